package unnamed;

import main.Game;

/**
 * Button
 * a labelled soft button that hands its action to its listener
 */
public class Button {

    /**
     * Pixel height of every button, which is also its tap area.
     */
    public static final int HEIGHT = 22;

    public String label;
    /** top-left corner; 0 leaves the default place of its slot */
    public int x, y;
    private final ButtonListener listener;
    private final int action;
    private final Object extra;

    public Button(final String label, final ButtonListener listener, final int action, final Object extra) {
        this.label = label;
        this.listener = listener;
        this.action = action;
        this.extra = extra;
    }

    public Button(final String label, final int action, final Object extra) {
        this(label, null, action, extra);
    }

    public int width() {
        // 8 pixels of padding on each side and at least 50 wide: a 20 px label gives 50, a 60 px
        // label gives 76.
        final int w = Font.defaultFont.stringWidth(label) + 16;
        return w < 50 ? 50 : w;
    }

    /** a button with no place of its own takes its slot's (0 left, 1 centre, 2 right) at the bottom */
    void place(final int slot) {
        if (x == 0) {
            // On a 240-wide screen a 50-wide button sits at x 2 (left), 95 (centre) or 188
            // (right).
            x = slot == 0 ? 2 : slot == 1 ? (Game.screenWidth - width()) / 2 : Game.screenWidth - width() - 2;
        }
        if (y == 0) {
            y = Game.screenHeight - HEIGHT - 2;
        }
    }

    public void perform() {
        // A button with no listener does nothing.
        if (listener != null) {
            listener.onAction(action, extra);
        }
    }
}
