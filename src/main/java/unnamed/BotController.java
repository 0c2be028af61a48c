/*
 * Each public request packs its arguments into a string array and calls send, which opens the
 * shared AppSession connection if it is offline, writes the message and flushes it. A failed write
 * closes the session and shows the connection-error alert, so the next request opens a fresh
 * connection.
 */
package unnamed;

import java.io.IOException;

import main.Game;

/**
 * BotController
 * sends the account requests to the game server, each as one message: its name, the count of
 * its values, then the values (UTF strings)
 */
public final class BotController {

    private static BotController instance;

    public static BotController getInstance() {
        if (instance == null) {
            instance = new BotController();
        }
        return instance;
    }

    /** closes the connection */
    public void reset() {
        AppSession.getInstance().close();
    }

    public void login(final String user, final String password, final String version) {
        // the version is stored on the session before sending, so it is set even when the send
        // fails.
        AppSession.getInstance().versionString = version;
        send("login", new String[] {user, password, version});
    }

    public void connect(final String account, final String password, final String extra) {
        send("connect", new String[] {account, password, extra});
    }

    public void register(final String account, final String password, final String confirm) {
        send("register", new String[] {account, password, confirm});
    }

    public void sendHeader(final String text) {
        send("header", new String[] {text});
    }

    public void submitAccount(final String account, final String password, final String text, final String sessionId, final String deviceId) {
        send("submitAccount", new String[] {account, password, text, sessionId, deviceId});
    }

    private void send(final String name, final String[] values) {
        final AppSession session = AppSession.getInstance();
        try {
            session.open();
            session.out.writeUTF(name);
            // the count is written as one byte, so only its low eight bits go out; the requests
            // here carry one to five values.
            session.out.writeByte(values.length);
            for (int i = 0; i < values.length; i++) {
                // null values go out as empty strings, since writeUTF cannot take null.
                session.out.writeUTF(values[i] == null ? "" : values[i]);
            }
            session.out.flush();
        } catch (IOException e) {
            session.close();
            Game.showAlert(Strings.connectionError);
        }
    }
}
