/*
 * Drives the login screen and the account dialog with GameDriver taps, keys and typing, then
 * checks the fields, the settings and the requests the client queues. The class start picks a
 * language. Before each test the main menu is shown again and its change-account row is tapped, so
 * every test begins on the login screen. The network question appears only on the first such show;
 * answerTheNetwork clears it when a test other than the network one runs first.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.InputField;
import unnamed.SettingsStore;
import unnamed.Strings;

/** The login screen and the two-field dialog on the default phone, worked by taps (176x220). */
public class LoginTouchTest {

    /**
     * The soft buttons sit in a row at y 205, near the bottom of the 220-pixel screen, with the
     * left one at x 20 and the right one at x 160; a tap at x 88 on that row hits the middle one.
     */
    private static final int SOFT_Y = 205, LEFT_X = 20, RIGHT_X = 160;

    /**
     * The class start taps row 0 of the language screen, at y 68, before calling
     * GameDriver.listen.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        GameDriver.tap(88, MainMenuTest.row(0));
        GameDriver.listen();
    }

    /**
     * Clears any dialog and the menu under the Game.instance lock, shows the main menu and waits
     * two frames. It then taps the change-account row: row 1 (y 103) when no account is stored and
     * the menu has three rows, otherwise row 2 (y 138).
     */
    @Before
    public void showLoginScreen() throws Exception {
        synchronized (Game.instance) {
            Game.activeDialog = null;
            Game.menu.visible = false;
            Game.mainMenu.onShow();
        }
        GameDriver.frames(2);
        GameDriver.tap(88, MainMenuTest.row(SettingsStore.getString("acc") == null || SettingsStore.getString("acc").length() == 0 ? 1 : 2));
    }

    /** the network dialog of the first show, when this test comes first */
    private static void answerTheNetwork() throws InterruptedException {
        // Any dialog open at this point is taken to be the network question, and the left soft
        // button answers it.
        if (Game.activeDialog != null) {
            GameDriver.tap(LEFT_X, SOFT_Y);
        }
    }

    private static InputField field(final String name) throws Exception {
        return (InputField) GameDriver.get(Game.loginScreen, name);
    }

    @Test
    public void theNetworkIsAskedOnTheFirstShowOnly() throws Exception {
        // Once isGPRS is back at 0, the next show asks the question again.
        if (Game.activeDialog == null) { // another test showed the login screen first
            SettingsStore.set("isGPRS", 0);
            showLoginScreen();
        }
        assertEquals(Strings.networkTitle, GameDriver.dialogText());
        GameDriver.tap(LEFT_X, SOFT_Y); // 3G/Wifi
        assertNull(Game.activeDialog);
        // The left answer stores 2 and turns GPRS off; with an answer stored, a second show asks
        // nothing.
        assertEquals(2, SettingsStore.getInt("isGPRS"));
        assertEquals(false, Game.useGprs);
        showLoginScreen();
        assertNull(Game.activeDialog);
    }

    @Test
    public void tapsFocusTheFieldsToggleRememberAndOpenTheTextBox() throws Exception {
        answerTheNetwork();
        // A single tap on an unfocused field only focuses it, so the typed text goes to the
        // password field and the account field stays empty.
        GameDriver.tap(100, 130); // the password field
        GameDriver.type("pw");
        assertEquals("pw", field("passwordField").getText());
        assertEquals("", field("accountField").getText());

        final Object remember = GameDriver.get(Game.loginScreen, "rememberLogin");
        GameDriver.tap(60, 160); // the remember box
        // Only inequality is checked, so the tap must flip the remember flag, in either direction.
        assertNotEquals(remember, GameDriver.get(Game.loginScreen, "rememberLogin"));

        GameDriver.tap(100, 95); // the account field
        GameDriver.tap(100, 95); // again, now focused: its text box
        // The second tap hands editing to a TextBox. OK copies its string into the field, and a
        // later CANCEL leaves the field as it was.
        final TextBox box = (TextBox) GameDriver.shown();
        box.setString("zed");
        GameDriver.command(Command.OK);
        assertEquals("zed", field("accountField").getText());
        GameDriver.tap(100, 95);
        GameDriver.command(Command.CANCEL);
        assertEquals("zed", field("accountField").getText());
    }

    @Test
    public void theTwoFieldDialogFocusesByKeysAndTapsAndItsConfirmationByTaps() throws Exception {
        answerTheNetwork();
        GameDriver.key(Game.SOFT_LEFT); // the menu
        // y 86 equals MainMenuTest.item(2), the third of seven rows 24 pixels apart.
        GameDriver.tap(88, 86); // its third item: the account dialog
        assertSame(Game.fieldDialog, Game.currentScreen);
        final InputField first = Game.fieldDialog.firstItem, second = Game.fieldDialog.secondItem;
        GameDriver.type("a");
        // Focus starts in the first field. Key -2 moves it to the second and key -1 moves it back,
        // so "a" and "c" land in the first field and "b" in the second.
        GameDriver.key(-2);
        GameDriver.type("b");
        GameDriver.key(-1);
        GameDriver.type("c");
        // A tap 5 pixels inside a field's corner focuses that field at once, adding "d" to the
        // second and "e" to the first, which gives "ace" and "bd".
        GameDriver.tap(second.x + 5, second.y + 5);
        GameDriver.type("d");
        GameDriver.tap(first.x + 5, first.y + 5);
        GameDriver.type("e");
        assertEquals("ace", first.getText());
        assertEquals("bd", second.getText());

        GameDriver.tap(88, SOFT_Y); // next
        assertTrue(GameDriver.dialogText().contains("ace"));
        // Answering no closes the confirmation and sends no request.
        GameDriver.tap(RIGHT_X, SOFT_Y); // no
        assertNull(Game.activeDialog);
        assertNull(GameDriver.request());

        GameDriver.key(Game.SOFT_LEFT);
        GameDriver.tap(88, 86);
        // The reopened dialog starts empty: "ace" fills the first field, and the request below
        // shows the second field blank.
        GameDriver.type("ace");
        GameDriver.tap(88, SOFT_Y);
        GameDriver.tap(LEFT_X, SOFT_Y); // yes
        // Answering yes queues a header request before submitAccount, whose values begin with the
        // first field's text followed by the empty second field.
        assertTrue(GameDriver.request().startsWith("header|"));
        assertTrue(GameDriver.request().startsWith("submitAccount|ace||"));
    }
}
