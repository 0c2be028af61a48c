package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

import main.AngelChip;

/**
 * UrlUtil
 * web addresses opened by the phone, the terms text shipped with the game, and the ids sent
 * with an account
 */
public final class UrlUtil {

    public static String termsText;

    /** the 12-digit name made once at the first start */
    public static String sessionId = SettingsStore.getString("random");

    /**
     * Null when the platform does not report the property.
     */
    public static String deviceId = System.getProperty("microedition.platform");

    public static void open(final String url) {
        try {
            // The boolean platformRequest returns is ignored. An unknown scheme is only printed.
            AngelChip.midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** reads /terms.txt (UTF-8) into termsText */
    public static void loadTerms() {
        try {
            final InputStream in = UrlUtil.class.getResourceAsStream("/terms.txt");
            // At most 4096 bytes are read. A longer file is cut there, possibly inside a UTF-8
            // character.
            final byte[] buffer = new byte[4096];
            int length = 0;
            // read returns 0 once the buffer is full, and -1 at the end of the file. Either one
            // ends the loop.
            for (int n; (n = in.read(buffer, length, buffer.length - length)) > 0;) {
                length += n;
            }
            in.close();
            termsText = new String(buffer, 0, length, "UTF-8");
        } catch (IOException e) {
            // On failure, termsText keeps its earlier value.
            e.printStackTrace();
        }
    }
}
