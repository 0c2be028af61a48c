/*
 * Tests the client's link to a game server against a local ServerSocket. A login must open a
 * connection and send its request in the client's wire format, and Game.resetSession must close
 * that connection and go back offline. A port with no listener instead leaves the game offline and
 * shows Game.dialog.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppSession;
import unnamed.BotController;

public class ServerConnectionTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
    }

    /** one request as the client writes it: name, count, values */
    static String read(final DataInputStream in) throws Exception {
        // A request is a modified-UTF-8 name, an unsigned byte holding the count of values, then
        // that many UTF strings. They are joined here with '|' as the other tests expect, and a
        // count of 0 gives the name alone.
        final StringBuilder request = new StringBuilder(in.readUTF());
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            request.append('|').append(in.readUTF());
        }
        return request.toString();
    }

    @Test
    public void loginReachesTheServerWithItsValuesAndResetSessionClosesTheConnection() throws Exception {
        // Port 0 lets the system pick a free port, and the client is pointed at it.
        try (ServerSocket server = new ServerSocket(0)) {
            AngelChip.serverHost = "127.0.0.1";
            AngelChip.serverPort = server.getLocalPort();
            assertTrue(AppSession.getInstance().offline);

            BotController.getInstance().login("someone", "secret", "1.1.9");
            assertFalse(AppSession.getInstance().offline);
            assertEquals("1.1.9", AppSession.getInstance().versionString);
            try (Socket client = server.accept()) {
                final DataInputStream in = new DataInputStream(client.getInputStream());
                assertEquals("login|someone|secret|1.1.9", read(in));

                Game.resetSession();
                assertTrue(AppSession.getInstance().offline);
                // read returns -1 only at end of stream, which shows the client closed its side.
                assertEquals(-1, in.read());
            }
        }
    }

    @Test
    public void aServerThatCannotBeReachedLeavesTheGameOfflineWithAnAlert() throws Exception {
        final int closedPort;
        // Binding a socket and closing it yields a port on which nothing listens afterwards.
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        AngelChip.serverPort = closedPort;
        BotController.getInstance().register("someone", "a", "a");
        assertTrue(AppSession.getInstance().offline);
        assertTrue(Game.activeDialog == Game.dialog);
    }
}
