/*
 * Five shared instances of the Font base class that differ only in the MIDP style, size and colour
 * passed to Font's constructor. The constructor is private, so these five are the only ones.
 * drawText, measure and wrap pass their arguments unchanged to Font's drawString, stringWidth and
 * wrapText, so every rule about anchors, widths and line breaks belongs to Font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * TextRenderer
 * the login screen's names for the text fonts
 */
public final class TextRenderer extends Font {

    /**
     * regular, bold, small and link use SIZE_SMALL; large uses SIZE_MEDIUM.
     */
    public static final TextRenderer regular = new TextRenderer(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
    public static final TextRenderer bold = new TextRenderer(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
    public static final TextRenderer large = new TextRenderer(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xFFFFFF);
    public static final TextRenderer small = new TextRenderer(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL, 0xC0C0C0);
    public static final TextRenderer link = new TextRenderer(javax.microedition.lcdui.Font.STYLE_UNDERLINED, javax.microedition.lcdui.Font.SIZE_SMALL, 0x80C0FF);

    private TextRenderer(final int style, final int size, final int color) {
        super(style, size, color);
    }

    public void drawText(final Graphics g, final String s, final int x, final int y, final int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public int measure(final String s) {
        return stringWidth(s);
    }

    public String[] wrap(final String s, final int width) {
        return wrapText(s, width);
    }
}
