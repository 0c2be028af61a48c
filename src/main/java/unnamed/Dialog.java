package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * Dialog
 * a message box over the screen with up to three soft buttons, or an input box with one
 * field; a button closes the dialog before it performs its action
 */
public final class Dialog extends BaseScreen2 implements ButtonListener {

    /**
     * Empty until the first show, so no text is drawn before then.
     */
    private String[] lines = new String[0];

    /** the input box's field */
    public final InputField field = new InputField();
    private boolean hasField;

    /** a message; empty labels show as yes (left) and no (right) */
    public void show(final String text, final Button left, final Button center, final Button right) {
        hasField = false;
        // 20 pixels of margin on each side, inside the panel drawn 10 pixels from each edge.
        lines = Font.defaultFont.wrapText(text, Game.screenWidth - 40);
        leftCommand = wrap(left, Strings.yesLabel);
        // An empty centre label stays empty, and an empty label cannot be tapped.
        centerCommand = wrap(center, "");
        rightCommand = wrap(right, Strings.noLabel);
    }

    /** an input box: a field of the given input mode, a close button and the next button */
    public void show(final String title, final Button next, final int mode) {
        // Close goes in the left slot and next in the centre; the right slot is replaced by the
        // field's edit button below.
        show(title, new Button(Strings.closeLabel, 0, null), next, null);
        hasField = true;
        field.setText("");
        // 0 means no length limit.
        field.setMaxLength(0);
        field.setInputMode(mode);
        field.focused = true;
        field.width = Game.screenWidth - 60;
        field.height = BaseScreen2.itemHeight + 2;
        field.x = 30;
        field.label = title;
        rightCommand = field.command;
        // Unlike the message form, this form makes itself the active dialog; Game does that for
        // messages.
        Game.activeDialog = this;
    }

    private Button wrap(final Button b, final String emptyLabel) {
        if (b == null) {
            return null;
        }
        // The wrapper's listener is this dialog, so the dialog closes before the given button
        // acts; the given button travels as extra.
        return new Button(b.label.length() == 0 ? emptyLabel : b.label, this, 0, b);
    }

    public void onAction(final int action, final Object extra) {
        // Cleared only while this is still the active dialog; the dialog is closed before the
        // action, so a dialog the button opens stays open.
        if (Game.activeDialog == this) {
            Game.activeDialog = null;
        }
        ((Button) extra).perform();
    }

    public void update() {
        if (hasField) {
            field.update();
        }
    }

    public void onKey(final int key) {
        if (hasField) {
            // The field sees every key first; soft keys and arrows have negative codes, so they
            // add no text.
            field.onKey(key);
        }
        super.onKey(key);
    }

    public void paint(final Graphics g) {
        // 14 pixels per line plus 20 of padding, and 24 more for a field: two lines with a field
        // give 72.
        final int height = lines.length * 14 + (hasField ? 44 : 20);
        // above the soft buttons, leaving the screen's middle (the login screen's tips) in sight
        final int y = Game.screenHeight - height - Button.HEIGHT - 10;
        Painter.drawPanel(10, y, Game.screenWidth - 20, height, g);
        for (int i = 0; i < lines.length; i++) {
            Font.defaultFont.drawString(g, lines[i], Game.centerX, y + 10 + i * 14, 2);
        }
        if (hasField) {
            // The field sits just below the text lines.
            field.y = y + lines.length * 14 + 16;
            field.draw(g);
        }
        super.paint(g);
    }
}
