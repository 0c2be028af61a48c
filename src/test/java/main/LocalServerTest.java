package main;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import unnamed.Button;
import unnamed.SettingsStore;

/** The test account a/a adds LOCAL 44 to the server menus of the login screen and the main menu. */
public class LocalServerTest {

    private static String firstServer() throws Exception {
        // The label of the server menu's item 0.
        return ((Button) ((Vector<?>) GameDriver.get(Game.menu, "items")).elementAt(0)).label;
    }

    @Test
    public void theTestAccountAddsTheLocalServer() throws Exception {
        GameDriver.startKeypad();
        GameDriver.key(-5);
        // The server must be listening before the login, which is the first request.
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
        // After the a/a login, the local entry comes first and pushes the saved servers down one
        // row.
        assertEquals("LOCAL 44", firstServer());
        GameDriver.key(-5); // the saved Bokken, under the local entry
        assertEquals("login|a|a|1.1.9", GameDriver.request());
        // The stored index counts only the saved servers, so Bokken is still 0.
        assertEquals(0, SettingsStore.getInt("indServer"));

        synchronized (Game.instance) {
            Game.activeDialog = null;
            Game.mainMenu.onShow();
        }
        GameDriver.pick(3); // the server row, under continue
        assertEquals("LOCAL 44", firstServer());
        GameDriver.key('2'); // up from Bokken
        GameDriver.key(-5);
        // Choosing the local entry also replaces the port that listen set.
        assertEquals(AngelChip.localHost, AngelChip.serverHost);
        assertEquals(14444, AngelChip.serverPort);

        GameDriver.key(-5); // the server menu again, on the local entry
        // Six moves down from the local entry reach menu index 6, which is stored as 5 because the
        // local row is not counted.
        for (int i = 0; i < 6; i++) {
            GameDriver.key('8');
        }
        GameDriver.screenshot(); // the server row under the menu, with World chosen in it
        GameDriver.key(-5);
        assertEquals(5, SettingsStore.getInt("indServer"));
        GameDriver.screenshot();
        GameDriver.key(-5);
        assertEquals(6, Game.menu.selectedIndex);
    }
}
