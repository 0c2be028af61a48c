package unnamed;

import javax.microedition.lcdui.Image;

/**
 * GameState
 * what the screens share about the view: its height, the last game frame, the background scroll
 */
public final class GameState {

    /**
     * Height of the area the background fills.
     */
    public static int viewHeight;

    /** the last frame of the game, dropped by the menus */
    public static Image current;

    /** runs from 100 to three screen widths plus 100 while a menu shows */
    public static int backgroundScroll;

    /** a menu is shown: the background scrolls */
    public static boolean menuMode;

    /**
     * Only sets the flag; backgroundScroll is left unchanged.
     */
    public static void setMenuMode(final boolean on) {
        menuMode = on;
    }
}
