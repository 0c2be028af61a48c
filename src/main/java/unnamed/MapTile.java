package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;

/**
 * MapTile
 * a tile on a 24 pixel grid drawing the cached image of its item
 */
public final class MapTile {

    /** pixel position of the tile */
    private int pixelX, pixelY;
    
    /** index of the item */
    public int itemIndex;
    
    /**
     * constructor
     * converts the grid column and row to a pixel position
     */
    public MapTile(final int col, final int row) {
        // Each cell is 24 pixels; x is the cell's centre, so column 2 gives 60.
        this.pixelX = col * 24 + 12;
        // Rows start 24 pixels down plus 3 more; row 1 gives 24+24+3 = 51.
        this.pixelY = row * 24 + 24 + 3;
        
    }

    /**
     *
     * @return the cached image of the item, or null
     */
    private Object loadImage() {
        // The cache is keyed by the item index as a decimal string.
        return Constants.imageCache.get(String.valueOf(this.itemIndex));
    }

    /**
     * draws the map tile
     * draws nothing while tiles are hidden or no image is cached
     */
    public void draw(final Graphics gfx) {
        if (Game.hideTiles) {
            return;
        }
        if (loadImage() != null) {
            // The image is centred on pixelX and stands on pixelY.
            gfx.drawImage((Image)loadImage(), this.pixelX, this.pixelY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        
    }
}
