package main;

import javax.microedition.lcdui.Displayable;

/**
 * AppConfig
 * the game canvas that native screens (text boxes) return to
 */
public final class AppConfig {
    /**
     * Null until the first startApp builds the canvas.
     */
    public static Displayable mainScreen;
}
