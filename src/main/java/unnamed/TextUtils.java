package unnamed;

/**
 * TextUtils
 * string helpers and the loading of the automatic SMS lines from their setting
 */
public final class TextUtils {

    /** the text with every from replaced by to */
    public static String replace(final String s, final String from, final String to) {
        final StringBuffer result = new StringBuffer();
        int start = 0;
        // Matches are found left to right and do not overlap: replace("aaa", "aa", "b") gives
        // "ba". from must not be empty, since the search resumes at at + from.length().
        for (int at = s.indexOf(from); at >= 0; at = s.indexOf(from, start)) {
            result.append(s.substring(start, at)).append(to);
            start = at + from.length();
        }
        return result.append(s.substring(start)).toString();
    }

    public static String[] split(final String s, final String separator) {
        return TrigMath.splitString(s, separator, 0);
    }

    /** drops the loaded lines */
    public static void clearCache() {
        ChatConfig.autoSmsLines = null;
    }

    /** reads the lines again from the AutoSMS setting */
    public static void reloadAll() {
        // With no AutoSMS setting, the lines already loaded are kept rather than cleared.
        final String text = SettingsStore.get("AutoSMS");
        if (text != null) {
            ChatConfig.autoSmsLines = split(text, "\n");
        }
    }
}
