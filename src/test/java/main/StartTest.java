/*
 * Checks that a first start opens the language screen and that, once English is confirmed by keys,
 * a restart goes straight to the main menu in English.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LanguageScreen;
import unnamed.SettingsStore;
import unnamed.Strings;

public class StartTest {
    @Test
    public void firstStartShowsTheLanguageScreenThenTheStoredLanguageShowsTheMainMenu() throws Exception {
        GameDriver.start();
        assertTrue(Game.currentScreen instanceof LanguageScreen);

        GameDriver.key('8'); // first row
        GameDriver.key('8'); // second row: English
        GameDriver.key(-5); // fire confirms
        // The restart reads the stored language index 1 and skips the language screen.
        GameDriver.restart();
        assertSame(Game.mainMenu, Game.currentScreen);
        assertEquals(1, SettingsStore.getInt("indLanguage"));
        assertEquals("Exit", Strings.exitLabel);
    }
}
