package main;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import unnamed.Button;

/** The test account a/a adds LOCAL 44 to the server menus of the login screen and the main menu. */
public class LocalServerTest {

    private static String firstServer() throws Exception {
        return ((Button) ((Vector<?>) GameDriver.get(Game.menu, "items")).elementAt(0)).label;
    }

    @Test
    public void theTestAccountAddsTheLocalServer() throws Exception {
        GameDriver.startKeypad();
        GameDriver.key(-5);
        GameDriver.listen();
        GameDriver.pick(1); // change account
        GameDriver.key(Game.SOFT_LEFT); // the network
        GameDriver.key(-5);
        assertEquals("Server Bokken", firstServer());
        GameDriver.key(Game.SOFT_RIGHT);

        GameDriver.type("a");
        GameDriver.key(-2);
        GameDriver.type("a");
        GameDriver.key(-5);
        GameDriver.key(-5); // Bokken
        assertEquals("login|a|a|1.1.9", GameDriver.request());
        GameDriver.key(Game.SOFT_RIGHT);
        GameDriver.key(-5);
        assertEquals("LOCAL 44", firstServer());
        GameDriver.key(Game.SOFT_RIGHT);

        synchronized (Game.instance) {
            Game.activeDialog = null;
            Game.mainMenu.onShow();
        }
        GameDriver.pick(3); // the server row, under continue
        assertEquals("LOCAL 44", firstServer());
        GameDriver.key(-5);
        assertEquals(AngelChip.localHost, AngelChip.serverHost);
        assertEquals(14444, AngelChip.serverPort);
    }
}
