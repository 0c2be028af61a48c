package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.AngelChip;

/**
 * AppSession
 * the connection to the game server: offline until a request opens it
 */
public final class AppSession {

    private static AppSession instance;

    /**
     * True until open succeeds; close sets it back before it closes the streams.
     */
    public boolean offline = true;

    /** the client version the last login gave */
    public String versionString = "";

    private StreamConnection connection;
    DataOutputStream out;

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /** opens the connection to AngelChip.serverHost:serverPort when none is open */
    void open() throws IOException {
        if (offline) {
            // The host is read when the connection opens; a later change of serverHost applies
            // only after close.
            connection = (StreamConnection) Connector.open("socket://" + AngelChip.serverHost + ":" + AngelChip.serverPort);
            out = connection.openDataOutputStream();
            // Cleared only after both opens succeed; if one throws, the session stays offline.
            offline = false;
        }
    }

    void close() {
        if (!offline) {
            // Set first, so a failed close still leaves the session counted as closed.
            offline = true;
            try {
                out.close();
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String debugInfo() {
        return "server " + AngelChip.serverHost + ":" + AngelChip.serverPort + (offline ? " offline" : " connected");
    }
}
