package unnamed;

import javax.microedition.lcdui.Image;

import main.Game;

/**
 * Images
 * the shared images
 */
public final class Images {

    /**
     * Loaded when this class is first used; null if /tt.png is missing.
     */
    public static final Image logo = Game.loadImage("/tt.png");
}
