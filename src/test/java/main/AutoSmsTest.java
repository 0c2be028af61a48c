/*
 * Drives the auto-SMS editor on a keypad phone. Saving must store the text both as the AutoSMS
 * setting and as ChatConfig.autoSmsLines, blank text and cancel must keep the old value, and the
 * text must survive a restart through the record store.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.ChatConfig;
import unnamed.SettingsStore;

/** The auto-SMS editor, opened from the login screen's settings menu on the keypad phone. */
public class AutoSmsTest {

    private static TextBox openEditor() throws InterruptedException {
        // Clears any dialog and shows the login screen while holding the game object's monitor,
        // then walks from the menu to settings (item 4) and on to auto-SMS (item 3).
        synchronized (Game.instance) {
            Game.activeDialog = null;
            Game.loginScreen.onShow();
        }
        GameDriver.key(Game.SOFT_LEFT); // the menu
        GameDriver.pick(4); // settings
        GameDriver.pick(3); // auto-SMS
        return (TextBox) GameDriver.shown();
    }

    @Test
    public void saveStoresTheLinesBlankAndCancelChangeNothingAndARestartShowsTheText() throws Exception {
        GameDriver.startKeypad();
        GameDriver.key(-5);
        GameDriver.pick(1); // change account
        GameDriver.key(Game.SOFT_LEFT); // the network

        // The typed /n is expected back as a line break in the setting, which is split into two
        // lines.
        openEditor().setString("hello/nsee you");
        GameDriver.command(Command.OK);
        assertSame(Game.instance, GameDriver.shown());
        assertEquals("hello\nsee you", SettingsStore.getString("AutoSMS"));
        assertArrayEquals(new String[] {"hello", "see you"}, ChatConfig.autoSmsLines);
        assertSame(Game.dialog, Game.activeDialog);

        openEditor().setString("   ");
        GameDriver.command(Command.OK);
        assertSame(Game.instance, GameDriver.shown());
        openEditor().setString("other");
        GameDriver.command(Command.CANCEL);
        assertSame(Game.instance, GameDriver.shown());
        assertEquals("hello\nsee you", SettingsStore.getString("AutoSMS"));
        assertArrayEquals(new String[] {"hello", "see you"}, ChatConfig.autoSmsLines);

        // Cleared by hand, so the final check can pass only from the stored setting.
        ChatConfig.autoSmsLines = null; // a new start of the phone's VM has none in memory
        GameDriver.restart();
        GameDriver.pick(1);
        assertEquals("hello\nsee you", openEditor().getString());
    }
}
