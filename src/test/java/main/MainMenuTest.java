/*
 * Checks the language screen and the main menu through taps at computed rows and through keys,
 * then reads the settings, the current screen, the server host and the resulting login requests.
 * The class start taps English. Each test begins from showMainMenu, which stores an account and
 * password, clears any dialog and the menu, and shows the main menu again. Tests that end the game
 * restart it, so the tests after them still find it running. The menu has three rows with no
 * account (new game, change account, server) and four with one, where continue comes first.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LanguageScreen;
import unnamed.LoginMenu;
import unnamed.SettingsStore;

/** The language screen and the main menu (176x220 touch screen: rows 35 pixels apart). */
public class MainMenuTest {

    /** the y of a tap on row i of the language list and of the main menu */
    static int row(final int i) {
        // Row 0 is at y 68 and each later row 35 pixels lower, so row 1 is at 103 and row 2 at
        // 138.
        return 13 + 45 + 35 * i + 10;
    }

    /** the y of a tap on item i of the seven-item server menu */
    static int item(final int i) {
        // Seven 24-pixel items centred in 220 pixels start at y 26; adding 12 aims at an item's
        // middle, so item 0 is at 38, item 2 at 86 and item 4 at 134.
        return (220 - 7 * 24) / 2 + 24 * i + 12;
    }

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        GameDriver.tap(88, row(1)); // English
        GameDriver.listen();
    }

    @Before
    public void noAccount() throws Exception {
        showMainMenu("", "");
    }

    /**
     * The settings and the screen change together under the Game.instance lock, and two frames
     * then pass before the test acts on the menu.
     */
    static void showMainMenu(final String account, final String password) throws InterruptedException {
        synchronized (Game.instance) {
            SettingsStore.set("acc", account);
            SettingsStore.set("pass", password);
            Game.activeDialog = null;
            Game.menu.visible = false;
            Game.mainMenu.onShow();
        }
        GameDriver.frames(2);
    }

    @Test
    public void aTappedLanguageIsStoredAndTheRightButtonOfTheLanguageScreenEndsTheGame() throws Exception {
        // The class start's tap on row 1 stored index 1.
        assertEquals(1, SettingsStore.getInt("indLanguage"));
        synchronized (Game.instance) {
            new LanguageScreen().onShow();
        }
        // Tapping row 0 stores index 0 and moves straight to the main menu.
        GameDriver.tap(88, row(0));
        assertEquals(0, SettingsStore.getInt("indLanguage"));
        assertSame(Game.mainMenu, Game.currentScreen);

        new LanguageScreen().onShow();
        // The right soft button of the language screen ends the game; restarting and listening
        // again leave a running game for the tests that follow.
        GameDriver.key(Game.SOFT_RIGHT);
        assertTrue(GameDriver.ended());
        GameDriver.restart();
        GameDriver.listen();
    }

    @Test
    public void withNoAccountThreeRowsWrapAndNewGameLogsInAsGuest() throws Exception {
        GameDriver.key('2'); // from no row up to the last: the server row
        GameDriver.key(-5);
        // Fire on the server row opens the menu, and the right soft button closes it.
        assertTrue(Game.menu.visible);
        GameDriver.key(Game.SOFT_RIGHT);
        assertFalse(Game.menu.visible);

        GameDriver.key('8'); // past the last row back to the first: new game
        GameDriver.key(-5);
        // A guest login sends -1 and 12345 in the places of account and password, followed by the
        // version.
        assertEquals("login|-1|12345|1.1.9", GameDriver.request());
    }

    @Test
    public void withASavedAccountFourRowsAndContinueLogsInWithIt() throws Exception {
        showMainMenu("alice", "pw");
        GameDriver.key('4'); // up from no row: the fourth row, the server
        GameDriver.key(-5);
        assertTrue(Game.menu.visible);
        GameDriver.key(Game.SOFT_RIGHT);

        GameDriver.key('6'); // down past the fourth: continue
        GameDriver.key(-5);
        assertEquals("login|alice|pw|1.1.9", GameDriver.request());

        // A pending name and password set on LoginMenu take precedence over the stored ones:
        // continue logs in with them and stores the new name as acc.
        LoginMenu.pendingAccountName = "bob";
        LoginMenu.pendingPassword = "pw2";
        showMainMenu("alice", "pw");
        GameDriver.tap(88, row(0));
        assertEquals("login|bob|pw2|1.1.9", GameDriver.request());
        assertEquals("bob", SettingsStore.getString("acc"));
    }

    @Test
    public void aGuestIsWarnedBeforeNewGameAndChangeAccount() throws Exception {
        // A tmpusr1 account counts as a guest, so new game first shows Game.dialog, and cancelling
        // that dialog sends no request.
        showMainMenu("tmpusr1", "x");
        GameDriver.tap(88, row(1)); // new game
        assertSame(Game.dialog, Game.activeDialog);
        GameDriver.key(Game.SOFT_RIGHT); // cancel
        assertNull(Game.activeDialog);
        assertNull(GameDriver.request());

        GameDriver.tap(88, row(1));
        GameDriver.key(Game.SOFT_LEFT); // continue
        assertEquals("login|-1|12345|1.1.9", GameDriver.request());

        showMainMenu("tmpusr1", "x");
        // Change account for a guest also stops at a warning; the main menu stays current until
        // the left button goes on to the login screen.
        GameDriver.tap(88, row(2)); // change account
        assertSame(Game.mainMenu, Game.currentScreen);
        GameDriver.key(Game.SOFT_LEFT);
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    public void theExitButtonEndsTheGame() throws Exception {
        GameDriver.key(Game.SOFT_RIGHT);
        assertTrue(GameDriver.ended());
        GameDriver.restart();
        GameDriver.listen();
    }

    @Test
    public void changeAccountWithNoAccountShowsTheLoginScreen() throws Exception {
        // With no account, row 1 is change account, and it opens the login screen with no warning.
        GameDriver.tap(88, row(1));
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    public void aChosenServerIsUsedShownAndRestoredAfterARestart() throws Exception {
        GameDriver.tap(88, row(2));
        GameDriver.tap(88, item(2)); // Tessen
        assertEquals("127.0.0.3", AngelChip.serverHost);
        assertEquals(2, SettingsStore.getInt("indServer"));

        GameDriver.restart();
        GameDriver.listen();
        // After a restart the stored index is read back: the main menu is shown, its selection is
        // 2 and the host is unchanged.
        assertSame(Game.mainMenu, Game.currentScreen);
        assertEquals(2, Game.menu.selectedIndex);
        assertEquals("127.0.0.3", AngelChip.serverHost);
        GameDriver.tap(88, row(0));
        assertEquals("login|-1|12345|1.1.9", GameDriver.request());

        showMainMenu("", "");
        GameDriver.tap(88, row(2));
        GameDriver.tap(88, item(4)); // Lien
        // Showing the menu again keeps the chosen index 4 and its host.
        showMainMenu("", ""); // shown again
        assertEquals(4, Game.menu.selectedIndex);
        assertEquals("127.0.0.5", AngelChip.serverHost);

        GameDriver.tap(88, row(2));
        GameDriver.tap(88, item(0)); // Bokken
        assertEquals("127.0.0.1", AngelChip.serverHost);
    }

    @Test
    public void theFirstRowShowsTheAccountButNotAGuestName() throws Exception {
        assertTrue(rowZeroDiffers("alice", "bob"));
        assertFalse(rowZeroDiffers("tmpusr1", "tmpusr2"));
    }

    /**
     * Two account names give different pixels only if the first row draws the name; equal pixels
     * show that neither name is drawn.
     */
    private static boolean rowZeroDiffers(final String first, final String second) throws InterruptedException {
        return !java.util.Arrays.equals(rowZero(first), rowZero(second));
    }

    private static int[] rowZero(final String account) throws InterruptedException {
        showMainMenu(account, "x");
        final Image frame;
        synchronized (Game.instance) {
            frame = GameDriver.screenshot();
        }
        final int[] pixels = new int[150 * 28];
        // Copies a 150-by-28 block from x 13, y 63, which covers y 68 where a tap on row 0 lands;
        // the block holds one int per pixel with a scan length of 150.
        frame.getRGB(pixels, 0, 150, 13, 63, 150, 28);
        return pixels;
    }
}
