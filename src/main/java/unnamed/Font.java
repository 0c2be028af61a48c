/*
 * Draws text in one colour with a small plain system font and measures it. wrapLines splits text
 * at line breaks, then fills each line with whole words, and wrapText copies that Vector into the
 * array the dialogs draw from.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Font
 * text drawn in one colour with a font of the host; anchors 0 left, 1 right, 2 centre
 */
public class Font {

    /**
     * the three fields start as one shared white instance.
     */
    public static Font normal, labelFont, defaultFont = normal = labelFont =
            new Font(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);

    private final javax.microedition.lcdui.Font font;
    private final int color;

    Font(final int style, final int size, final int color) {
        this.font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public void drawString(final Graphics g, final String s, final int x, final int y, final int anchor) {
        g.setFont(font);
        g.setColor(color);
        // text always hangs from its top edge; any anchor other than 1 or 2 aligns left.
        g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    public int stringWidth(final String s) {
        return font.stringWidth(s);
    }

    /** the text cut into lines no wider than width, at spaces and line breaks */
    public Vector wrapLines(final String s, final int width) {
        final Vector lines = new Vector();
        final String[] paragraphs = TrigMath.splitString(s, "\n", 0);
        for (int p = 0; p < paragraphs.length; p++) {
            String line = "";
            final String[] words = TrigMath.splitString(paragraphs[p], " ", 0);
            for (int i = 0; i < words.length; i++) {
                final String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // a word joins the line while the line stays within width, for example with width
                // 50, if "ab cd" measures 60 then "ab" is stored and "cd" starts the next line; a
                // break only follows a non-empty line, so a single word wider than width still
                // gets a line of its own.
                if (line.length() > 0 && stringWidth(next) > width) {
                    lines.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // each paragraph's last line is added even when it is empty.
            lines.addElement(line);
        }
        return lines;
    }

    public String[] wrapText(final String s, final int width) {
        final Vector lines = wrapLines(s, width);
        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
