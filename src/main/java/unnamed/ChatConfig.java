package unnamed;

/**
 * ChatConfig
 * the lines of the automatic SMS text, null until they are loaded
 */
public final class ChatConfig {
    /**
     * Readers must test for null before using it.
     */
    public static String[] autoSmsLines;
}
