package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * Painter
 * panels, frames, check boxes and soft buttons drawn with the host's Graphics
 */
public final class Painter {

    /** frames and unselected items */
    public static int borderColor, itemColor, colorNormal = itemColor = borderColor = 0x7A5C3A;
    /** the selected item and highlights */
    public static int highlightColor, selectedItemColor, colorSelected = selectedItemColor = highlightColor = 0xD08A2E;

    /**
     * Fills the rounded panel, then draws two frames. The inner frame sits 2 px inside the outer
     * one on every side: for w = 100, the outer frame spans x..x+99 and the inner spans x+2..x+97.
     */
    public static void drawPanel(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(0x2A1E14);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(colorNormal);
        // drawRoundRect covers width + 1 pixels, so w - 1 keeps the outer frame inside the filled
        // w by h area.
        g.drawRoundRect(x, y, w - 1, h - 1, 10, 10);
        g.drawRoundRect(x + 2, y + 2, w - 5, h - 5, 8, 8);
    }

    /**
     * Draws exactly what drawPanel draws with the same arguments.
     */
    public static void drawBox(final int x, final int y, final int w, final int h, final Graphics g) {
        drawPanel(x, y, w, h, g);
    }

    /** a panel holding lines of text (the one caller passes no title: null) */
    public static void drawPanel(final Graphics g, final int x, final int y, final int w, final int h, final String[] lines, final String title) {
        // Lines start 8 px below the top, 13 px apart, at x + w / 2. The title argument takes no
        // part in the drawing. lines must not be null.
        drawPanel(x, y, w, h, g);
        for (int i = 0; i < lines.length; i++) {
            Font.defaultFont.drawString(g, lines[i], x + w / 2, y + 8 + i * 13, 2);
        }
    }

    public static void drawItemFrame(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(0xE0C090);
        // w - 1 and h - 1 make the outline cover exactly w by h pixels.
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * The box covers 12 by 12 pixels from (x, y). The check mark is two strokes, (2,6) to (5,9)
     * and (5,9) to (9,2), both relative to x and y.
     */
    public static void drawCheckbox(final Graphics g, final int x, final int y, final boolean checked, final boolean focused) {
        g.setColor(focused ? colorSelected : 0xFFFFFF);
        g.drawRect(x, y, 11, 11);
        if (checked) {
            g.drawLine(x + 2, y + 6, x + 5, y + 9);
            g.drawLine(x + 5, y + 9, x + 9, y + 2);
        }
    }

    /** the soft buttons; one with no place of its own takes its slot's at the bottom */
    public static void paintCommands(final Graphics g, final Button left, final Button center, final Button right) {
        // The index is the slot passed to place: 0 for left, 1 for center, 2 for right.
        final Button[] buttons = {left, center, right};
        for (int i = 0; i < buttons.length; i++) {
            final Button b = buttons[i];
            // A null button, or one with an empty label, draws nothing in its slot. A non-null
            // button's label must not be null.
            if (b == null || b.label.length() == 0) {
                continue;
            }
            final int w = b.width();
            // place runs on every paint, before b.x and b.y are read for this frame's drawing.
            b.place(i);
            g.setColor(colorNormal);
            g.fillRoundRect(b.x, b.y, w, Button.HEIGHT, 8, 8);
            g.setColor(0xE0C090);
            g.drawRoundRect(b.x, b.y, w - 1, Button.HEIGHT - 1, 8, 8);
            Font.defaultFont.drawString(g, b.label, b.x + w / 2, b.y + 4, 2);
        }
    }
}
