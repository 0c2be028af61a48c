/*
 * Tests the login screen on a keypad phone, using one game started in the class setup and a local
 * server that records each request as name|value|value. Before each test the remembered account
 * and password are set, the strings are reloaded and the login screen is shown again. The left
 * soft button opens the screen's menu, whose items 0 to 6 are register, recover, verify account,
 * website, settings, terms and exit. Tests that end the game restart it and start a new listener,
 * so later tests still find a running game and server.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.InputField;
import unnamed.LanguageScreen;
import unnamed.SettingsStore;
import unnamed.Strings;
import unnamed.UrlUtil;

/** The login screen on a phone without a pointer: keys, typed text and the soft buttons. */
public class LoginScreenTest {

    private static final BlockingQueue<String> urls = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void startGame() throws Exception {
        // Each emulator message is queued by its last word, which the website test reads as the
        // address the phone was asked to open.
        Message.addListener((level, title, text, e) -> urls.add(text.substring(text.lastIndexOf(' ') + 1)));
        GameDriver.startKeypad();
        GameDriver.key(-5); // the first language
        GameDriver.listen();
    }

    /** a login screen as the main menu's change account shows it */
    @Before
    public void showLoginScreen() throws Exception {
        showLoginScreen("", "");
    }

    /**
     * Stores the given login under acc and pass. Then, under the game object's monitor, it closes
     * any dialog, hides the menu, reloads the strings and shows the screen; the left soft button
     * answers the network dialog if one appears.
     */
    private static void showLoginScreen(final String account, final String password) throws Exception {
        synchronized (Game.instance) {
            SettingsStore.set("acc", account);
            SettingsStore.set("pass", password);
            Game.activeDialog = null;
            Game.menu.visible = false;
            Game.reloadStrings();
            Game.loginScreen.onShow();
        }
        GameDriver.frames(2);
        if (Game.activeDialog != null) {
            GameDriver.key(Game.SOFT_LEFT); // the network, asked on the first show
        }
    }

    private static Object screen(final String name) throws Exception {
        return GameDriver.get(Game.loginScreen, name);
    }

    /**
     * Opens the screen's menu and picks an item by pressing down that many times.
     */
    private static void menu(final int item) throws InterruptedException {
        GameDriver.key(Game.SOFT_LEFT);
        GameDriver.pick(item);
    }

    @Test
    public void logInSendsTheTrimmedLowerCaseAccountAndThePasswordAndKeepsThemOnlyWhenRemembered() throws Exception {
        // The account is typed with spaces and a capital; the request below shows it trimmed and
        // in lower case, while the password keeps its case.
        GameDriver.type(" Alice ");
        GameDriver.key(-2); // down: the password
        GameDriver.type("Secret");
        GameDriver.key(-5); // log in: the server menu
        assertTrue(Game.menu.visible);
        GameDriver.key(-5); // Bokken
        assertEquals("login|alice|Secret|1.1.9", GameDriver.request());
        assertSame(Game.dialog, Game.activeDialog);
        assertEquals(Strings.loggingInStatus, GameDriver.dialogText());
        assertNotNull(screen("tipLines"));
        assertEquals("alice", SettingsStore.getString("acc"));
        assertEquals("Secret", SettingsStore.getString("pass"));

        GameDriver.key(Game.SOFT_RIGHT); // cancel the wait; the login put the focus back on the account
        GameDriver.key(-2);
        GameDriver.key(-2); // the remember box
        GameDriver.key(-5); // its button: forget
        assertEquals(Boolean.FALSE, screen("rememberLogin"));
        // Up from the remember box to the password, then log in and pick the first server again.
        GameDriver.key(-1);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals("login|alice|Secret|1.1.9", GameDriver.request());
        // With remembering off, the login is stored as empty strings rather than removed.
        assertEquals("", SettingsStore.getString("acc"));
        assertEquals("", SettingsStore.getString("pass"));
    }

    @Test
    public void aRememberedLoginIsFilledInWhenTheScreenIsShownAgain() throws Exception {
        // check = 1 turns remembering on, so the stored login fills both fields.
        SettingsStore.set("check", 1);
        showLoginScreen("carol", "Pw");
        assertEquals("carol", ((InputField) screen("accountField")).getText());
        assertEquals("Pw", ((InputField) screen("passwordField")).getText());
    }

    @Test
    public void focusKeysWrapOverAccountPasswordAndRemember() throws Exception {
        // Focus indices are 0 account, 1 password and 2 remember; up and down wrap around at both
        // ends.
        GameDriver.key(-1); // up from the account: the remember box
        assertEquals(2, screen("focusIndex"));
        GameDriver.key(-2); // down from it: the account again
        GameDriver.type("x");
        assertEquals("x", ((InputField) screen("accountField")).getText());
    }

    @Test
    public void anEmptyPasswordMovesTheFocusToThePasswordField() throws Exception {
        GameDriver.type("bob");
        // Logging in with no password sends nothing, and the focus moves to the password field,
        // which takes the typed text.
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertNull(GameDriver.request());
        GameDriver.type("pw");
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals("login|bob|pw|1.1.9", GameDriver.request());
    }

    @Test
    public void theSoftButtonOfAFieldEditsItInTheNativeTextBox() throws Exception {
        // The right soft button on the password field opens a native text box with the PASSWORD
        // constraint; its OK brings back the canvas with the text copied in.
        GameDriver.key(-2);
        GameDriver.key(Game.SOFT_RIGHT);
        final TextBox box = (TextBox) GameDriver.shown();
        assertEquals(TextField.PASSWORD, box.getConstraints() & TextField.PASSWORD);
        box.setString("typed");
        GameDriver.command(Command.OK);
        assertSame(Game.instance, GameDriver.shown());
        assertEquals("typed", ((InputField) screen("passwordField")).getText());
    }

    @Test
    public void registerChecksEachFieldThenSendsTheRegistration() throws Exception {
        menu(0);
        assertEquals(Boolean.TRUE, screen("registerMode"));
        // The arrow character stands for the down key and \b for backspace. The alerts follow in
        // this order: empty account; the # in ab#; no password once the backspace leaves ab; no
        // confirmation; no email; ab shorter than 5 characters; then cde makes abcde and the
        // passwords pw and px differ.
        final String[][] steps = {
            {"", Strings.enterAccountAlert},
            {"ab#", Strings.invalidCharsAlert},
            {"\b", Strings.enterPasswordAlert},
            {"\u2193pw", Strings.enterConfirmAlert},
            {"\u2193px", Strings.requiredAlert},
            {"\u2193e@x", Strings.shortAccountAlert},
            {"\u2193cde", Strings.mismatchAlert},
        };
        for (int i = 0; i < steps.length; i++) {
            for (final char c : steps[i][0].toCharArray()) {
                if (c == '\u2193') {
                    GameDriver.key(-2);
                } else {
                    Game.instance.keyPressed(c);
                }
            }
            GameDriver.key(-5); // submit
            assertEquals(steps[i][0], steps[i][1], GameDriver.dialogText());
            GameDriver.key(-5); // OK closes the alert
        }
        // Two downs from the account reach the confirmation, where backspace and w turn px into
        // pw.
        GameDriver.key(-2);
        GameDriver.key(-2); // the confirmation: px becomes pw
        GameDriver.type("\bw");
        GameDriver.key(-5);
        assertTrue(GameDriver.dialogText().contains("abcde"));
        // Cancel on the confirmation sends nothing; submitting again and taking OK sends the
        // account, password and email.
        GameDriver.key(Game.SOFT_RIGHT); // cancel
        assertNull(GameDriver.request());
        GameDriver.key(-5);
        GameDriver.key(Game.SOFT_LEFT); // OK
        assertEquals("connect|abcde|pw|e@x", GameDriver.request());

        GameDriver.key(Game.SOFT_RIGHT);
        GameDriver.key(Game.SOFT_LEFT); // back
        assertEquals(Boolean.FALSE, screen("registerMode"));
    }

    @Test
    public void recoverAsksTheAccountThenTheNewPasswordTwice() throws Exception {
        menu(1);
        GameDriver.key(-5); // next with no account
        assertEquals(Strings.enterAccountAlert, GameDriver.dialogText());
        GameDriver.key(-5);

        menu(1);
        GameDriver.type("alice");
        GameDriver.key(-5);
        assertSame(Game.fieldDialog, Game.currentScreen);
        GameDriver.key(Game.SOFT_LEFT); // close
        assertSame(Game.loginScreen, Game.currentScreen);

        menu(1);
        GameDriver.type("alice");
        GameDriver.key(-5);
        GameDriver.key(-5); // next with no password
        assertEquals(Strings.enterPasswordAlert, GameDriver.dialogText());
        GameDriver.key(-5);

        menu(1);
        GameDriver.type("alice");
        GameDriver.key(-5);
        GameDriver.type("new");
        GameDriver.key(-2);
        GameDriver.type("new");
        GameDriver.key(-5);
        assertEquals(Strings.format(Strings.registerFormat, "alice"), GameDriver.dialogText());
        GameDriver.key(Game.SOFT_LEFT); // yes
        assertEquals("register|alice|new|new", GameDriver.request());
    }

    @Test
    public void theAccountDialogSendsTheTermsWithTheAccount() throws Exception {
        menu(2);
        assertSame(Game.fieldDialog, Game.currentScreen);
        GameDriver.key(-5);
        assertEquals(Strings.enterAccountAlert, GameDriver.dialogText());
        GameDriver.key(-5);
        GameDriver.type("alice");
        GameDriver.key(-2);
        GameDriver.type("a@b.c");
        GameDriver.key(-5);
        assertEquals(Strings.format(Strings.confirmFormat, "alice"), GameDriver.dialogText());
        GameDriver.key(Game.SOFT_LEFT);
        // The terms go out in two requests: the first 200 characters in a header, and the rest
        // with the account, the email, the random setting and the platform property; the terms
        // must be longer than 200 characters for this test.
        assertEquals("header|" + UrlUtil.termsText.substring(0, 200), GameDriver.request());
        assertEquals("submitAccount|alice|a@b.c|" + UrlUtil.termsText.substring(200) + "|"
                + SettingsStore.getString("random") + "|" + System.getProperty("microedition.platform"), GameDriver.request());
    }

    @Test
    public void lowGraphicsTakeEffectAtTheNextStart() throws Exception {
        menu(4);
        GameDriver.pick(0); // low graphics
        // The setting is written at once and the hint's OK ends the game; after the restart the
        // main menu shows with background 0.
        assertEquals(1, SettingsStore.getInt("lowGraphic"));
        assertEquals(Strings.restartHint, GameDriver.dialogText());
        GameDriver.key(-5);
        assertTrue(GameDriver.ended());

        GameDriver.restart();
        assertSame(Game.mainMenu, Game.currentScreen);
        assertEquals(0, Game.background);
        showLoginScreen();
        menu(4);
        // The same menu entry now sets high graphics again, restoring the setting before the
        // restart.
        GameDriver.pick(0); // high graphics
        assertEquals(0, SettingsStore.getInt("lowGraphic"));
        GameDriver.key(-5);
        GameDriver.restart();
        GameDriver.listen();
    }

    @Test
    public void theNetworkEntryAsksTheNetworkAgain() throws Exception {
        menu(4);
        GameDriver.pick(1);
        assertEquals(Strings.networkTitle, GameDriver.dialogText());
        // The right soft button picks GPRS, which is stored as isGPRS 1 and also set in
        // Game.useGprs.
        GameDriver.key(Game.SOFT_RIGHT); // GPRS
        assertEquals(1, SettingsStore.getInt("isGPRS"));
        assertTrue(Game.useGprs);
    }

    @Test
    public void theLanguageEntryForgetsTheLanguageAndEndsTheGame() throws Exception {
        menu(4);
        GameDriver.pick(2);
        GameDriver.key(Game.SOFT_LEFT); // OK
        // With the language reset to -1, the restart opens the language screen, and -5 picks the
        // first language as the class setup did.
        assertEquals(-1, SettingsStore.getInt("indLanguage"));
        assertTrue(GameDriver.ended());
        GameDriver.restart();
        GameDriver.listen();
        assertTrue(Game.currentScreen instanceof LanguageScreen);
        GameDriver.key(-5);
    }

    @Test
    public void websiteAndTermsOpenTheirAddresses() throws Exception {
        urls.clear();
        menu(3);
        assertEquals("http://game.example", urls.poll(2, TimeUnit.SECONDS));
        menu(5);
        // The terms are shown on the login screen itself; the right soft button opens their page
        // and the left one goes back.
        assertEquals(Boolean.TRUE, screen("showingTerms"));
        GameDriver.key(Game.SOFT_RIGHT);
        assertEquals("http://studio.example/terms.htm", urls.poll(2, TimeUnit.SECONDS));
        GameDriver.key(Game.SOFT_LEFT); // back
        assertEquals(Boolean.FALSE, screen("showingTerms"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        menu(6);
        assertTrue(GameDriver.ended());
        GameDriver.restart();
        GameDriver.listen();
    }
}
