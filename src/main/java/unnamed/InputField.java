package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import main.Game;

/**
 * InputField
 * a text field on the canvas: typed keys edit it, and its soft button (or a tap on it while
 * focused) opens the host's native text box for it
 */
public final class InputField implements ButtonListener, CommandListener {

    /** the MIDlet whose display shows the text box, and the screen the text box returns to */
    public static MIDlet midlet;
    /**
     * The screen commandAction returns to; set it before a text box opens.
     */
    public static Displayable mainScreen;

    public int x, y, width, height;
    public String label;
    public boolean focused;

    /** the soft button that opens the text box */
    public final Button command;

    private String text = "";
    private int maxLength;
    private int inputMode;

    private TextBox textBox;
    /**
     * Created once and added to each new text box.
     */
    private final Command okCommand = new Command("OK", Command.OK, 0);
    private final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    public InputField() {
        command = new Button(Strings.editLabel, this, 0, null);
    }

    /** letters and digits are allowed in an account name */
    public static boolean isValidChar(final char c) {
        // Only ASCII letters and digits; accented letters are refused.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    public void setText(final String text) {
        // Null is stored as empty, so getText never returns null.
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    /** 0: no limit */
    public void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }

    /** 0 any text, 2 a masked password, 3 an account name */
    public void setInputMode(final int mode) {
        this.inputMode = mode;
    }

    /** a tap on the focused field opens the text box, unless a menu or another dialog is over it */
    public void update() {
        // The field takes a tap only when no menu is open and either no dialog or its own dialog
        // is active.
        final boolean onTop = !Game.menu.visible && (Game.activeDialog == null || Game.activeDialog.field == this);
        if (onTop && focused && Game.pointerDown && Game.pointerClicked && Game.pointerIn(x, y, width, height)) {
            // The tap is consumed, so the dialog's buttons do not also act on it in this frame.
            Game.pointerDown = false;
            onAction(0, null);
        }
    }

    /** a typed character is added, backspace or clear removes the last one; a typed digit is
     *  text, not a move of the screen */
    public void onKey(final int key) {
        if ((key == 8 || key == -8) && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        } else if (key >= 32 && key != 127 && (maxLength == 0 || text.length() < maxLength)) {
            text += (char) key;
            if (key >= '0' && key <= '9') {
                // A typed digit is also cleared from the game keys, so it does not move a menu in
                // this frame.
                Game.keys[key - '0'] = false;
            }
        }
    }

    public void handleKey(final int key) {
        onKey(key);
    }

    public void draw(final Graphics g) {
        // The clip is saved and restored, so the narrower clip does not affect later drawing.
        final int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? Painter.colorSelected : Painter.colorNormal);
        g.drawRect(x, y, width - 1, height - 1);
        g.clipRect(x + 2, y, width - 4, height);
        String shown = text;
        // Mode 2 draws one star per character.
        if (inputMode == 2) {
            shown = "";
            for (int i = 0; i < text.length(); i++) {
                shown += '*';
            }
        }
        // the end of a long text stays in sight
        final int textWidth = Font.defaultFont.stringWidth(shown);
        // Width 100 and text 120 wide give textX = x - 24, so the text ends 4 pixels short of the
        // right edge.
        final int textX = textWidth > width - 8 ? x + width - 4 - textWidth : x + 4;
        // Centring assumes text 14 pixels high.
        Font.defaultFont.drawString(g, shown, textX, y + (height - 14) / 2, 0);
        // The cursor shows for 8 frames and hides for 8: 400 ms each at 50 ms per frame.
        if (focused && Game.frameCount / 8 % 2 == 0) {
            g.setColor(0xFFFFFF);
            g.drawLine(textX + textWidth + 1, y + 3, textX + textWidth + 1, y + height - 4);
        }
        g.setClip(cx, cy, cw, ch);
    }

    public void paint(final Graphics g) {
        draw(g);
    }

    /** opens the native text box with the field's text */
    public void onAction(final int action, final Object extra) {
        int constraints = TextField.ANY;
        if (inputMode == 2) {
            constraints = TextField.PASSWORD;
        } else if (inputMode == 3) {
            constraints = TextField.NON_PREDICTIVE;
        }
        // TextBox needs a positive maximum size, so no limit (0) becomes 100.
        textBox = new TextBox(label, text, maxLength == 0 ? 100 : maxLength, constraints);
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(this);
        // midlet must be set first; getDisplay rejects null.
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    public void commandAction(final Command c, final Displayable d) {
        if (c == okCommand) {
            // Cancel keeps the old text.
            setText(textBox.getString());
        }
        // Both commands return to the canvas.
        Display.getDisplay(midlet).setCurrent(mainScreen);
    }
}
