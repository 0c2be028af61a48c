/*
 * Checks how a MapTile draws its cached image, and checks the TrigMath helpers. These cover
 * fixed-point sine, cosine and atan2 in degrees, string splitting, distance, angle wrapping,
 * random ranges and resetting a Graphics view. GameDriver.start runs once first, so the game's
 * static state exists before any check.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Constants;
import unnamed.MapTile;
import unnamed.TrigMath;

/** The map tile and the fixed-point trigonometry, with the tables the start builds. */
public class TileAndTrigTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
    }

    /** the colour at x, y after the tile draws on black */
    private static int[] drawTile(final boolean hidden, final int... points) {
        final MapTile tile = new MapTile(2, 1); // centre 60, standing on 51
        // The tile finds its image in Constants.imageCache under "7", the text of this index.
        tile.itemIndex = 7;
        final Image frame = Image.createImage(100, 100);
        final Graphics g = frame.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 100, 100);
        // hideTiles is set only for this one draw and cleared afterwards, so later draws show
        // tiles again.
        Game.hideTiles = hidden;
        tile.draw(g);
        Game.hideTiles = false;
        final int[] colours = new int[points.length / 2];
        for (int i = 0; i < colours.length; i++) {
            final int[] pixel = new int[1];
            frame.getRGB(pixel, 0, 1, points[2 * i], points[2 * i + 1], 1, 1);
            // getRGB returns ARGB values; the mask drops alpha so the results compare with plain
            // RGB values.
            colours[i] = pixel[0] & 0xFFFFFF;
        }
        return colours;
    }

    @Test
    public void aTileDrawsItsCachedImageCentredOnItsColumnAndStandingOnItsRow() {
        assertArrayEquals(new int[] {0}, drawTile(false, 59, 49)); // nothing cached yet
        final Image red = Image.createImage(4, 4);
        final Graphics paint = red.getGraphics();
        paint.setColor(0xFF0000);
        paint.fillRect(0, 0, 4, 4);
        Constants.imageCache.put("7", red);
        // The 4-by-4 image spans x 58 to 61, two pixels either side of the centre 60, and y 47 to
        // 50, ending just above row 51. So (58,47) and (61,50) are red, while (57,49), (62,49) and
        // (59,51) lie outside it.
        assertArrayEquals(new int[] {0xFF0000, 0xFF0000, 0, 0, 0}, drawTile(false, 58, 47, 61, 50, 57, 49, 62, 49, 59, 51));
        // With hideTiles set, nothing is drawn even though the image is cached.
        assertArrayEquals(new int[] {0}, drawTile(true, 59, 49));
    }

    @Test
    public void sinCosAndAtan2InEachQuadrant() {
        // Results are scaled by 1024, so sin 30 gives 512 and sin 90 gives 1024. 360 and negative
        // angles give the same results as their equivalents, as cos(-60) matches cos(60).
        assertArrayEquals(new int[] {512, 512, -512, -512, 1024, 0}, new int[] {
            TrigMath.sin(30), TrigMath.sin(150), TrigMath.sin(210), TrigMath.sin(330), TrigMath.sin(90), TrigMath.sin(360)});
        assertArrayEquals(new int[] {512, -512, -512, 512, 1024, 512}, new int[] {
            TrigMath.cos(60), TrigMath.cos(120), TrigMath.cos(240), TrigMath.cos(300), TrigMath.cos(0), TrigMath.cos(-60)});
        // atan2 returns degrees measured from the first argument's axis toward the second's. (5,
        // 0) gives 0, (0, 5) gives 90 and (-100, 100) gives 135, while (0, 0) gives 270.
        assertArrayEquals(new int[] {45, 135, 225, 315, 90, 270, 0}, new int[] {
            TrigMath.atan2(100, 100), TrigMath.atan2(-100, 100), TrigMath.atan2(-100, -100), TrigMath.atan2(100, -100),
            TrigMath.atan2(0, 5), TrigMath.atan2(0, 0), TrigMath.atan2(5, 0)});
        // cosMul(60, 200) is 200 times cos 60, which is 100; sinMul(390, -200) treats 390 as 30
        // and gives -100.
        assertEquals(100, TrigMath.cosMul(60, 200));
        assertEquals(-100, TrigMath.sinMul(390, -200));
    }

    @Test
    public void helpers() {
        // A trailing separator yields a final empty string, and text with no separator comes back
        // whole.
        assertArrayEquals(new String[] {"a", "b", ""}, TrigMath.splitString("a,b,", ",", 0));
        assertArrayEquals(new String[] {"ab"}, TrigMath.splitString("ab", ",", 0));
        // The points (1,1) and (4,5) differ by 3 and 4, so the distance is 5.
        assertEquals(5, TrigMath.distance(1, 1, 4, 5));
        assertEquals(0, TrigMath.distance(2, 2, 2, 2));
        // -10 wraps up by 360 to 350.
        assertEquals(350, TrigMath.normalizeAngle(-10));
        assertEquals(5, TrigMath.abs(-5));
        for (int i = 0; i < 50; i++) {
            final int r = TrigMath.randomRange(3, 6);
            // randomRange(3, 6) can return 3 but never 6, and randomInt(4) stays under 4; fifty
            // draws check both.
            assertTrue(r >= 3 && r < 6);
            assertTrue(TrigMath.randomInt(4) < 4);
        }
        final Graphics g = Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics();
        g.translate(7, 9);
        g.setClip(0, 0, 3, 3);
        // resetView clears a translation of (7, 9) and a 3-by-3 clip, leaving no offset and the
        // whole screen as the clip.
        TrigMath.resetView(g);
        assertArrayEquals(new int[] {0, 0, 0, 0, Game.screenWidth, Game.screenHeight}, new int[] {
            g.getTranslateX(), g.getTranslateY(), g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }
}
