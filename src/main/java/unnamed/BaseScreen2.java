package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * BaseScreen2
 * the base of every screen: three soft buttons, worked by the soft keys, fire (the centre
 * one) and taps
 */
public class BaseScreen2 {

    /** height of an item row and the gap between rows */
    public static int itemHeight, gap = itemHeight = 20;

    /** height of the header bar */
    public static int headerHeight = 20;

    /**
     * Any slot may be null; a null slot is never performed.
     */
    public Button leftCommand, centerCommand, rightCommand;

    /** makes this the current screen */
    public void onShow() {
        // shownScreen is the screen that closeDialog returns to from the field dialog.
        Game.currentScreen = Game.shownScreen = this;
    }

    /** per-frame animation; a screen overrides it */
    public void update() {
    }

    /** fire performs the centre button; a tap on a button performs it */
    public void handleInput() {
        // Fire is consumed so that nothing else sees it in this frame.
        if (Game.keys[5] && centerCommand != null) {
            Game.keys[5] = false;
            centerCommand.perform();
        } else if (Game.pointerDown && Game.pointerClicked) {
            final Button[] commands = {leftCommand, centerCommand, rightCommand};
            for (int i = 0; i < commands.length; i++) {
                final Button b = commands[i];
                if (b != null) {
                    // Placed on the first tap; after that x and y are no longer 0, so the button
                    // keeps that position.
                    b.place(i);
                }
                // A button with an empty label cannot be tapped; the first button hit takes the
                // tap.
                if (b != null && b.label.length() > 0 && Game.pointerIn(b.x, b.y, b.width(), Button.HEIGHT)) {
                    Game.pointerDown = false;
                    b.perform();
                    return;
                }
            }
        }
    }

    /** the soft keys perform the left and right buttons */
    public void onKey(final int key) {
        if (key == Game.SOFT_LEFT && leftCommand != null) {
            leftCommand.perform();
        } else if (key == Game.SOFT_RIGHT && rightCommand != null) {
            rightCommand.perform();
        }
    }

    /** draws the soft buttons while this screen takes the input */
    public void paint(final Graphics g) {
        // A screen under a menu or dialog does not draw its buttons.
        if (Game.topScreen() == this) {
            Painter.paintCommands(g, leftCommand, centerCommand, rightCommand);
        }
    }

    /** the canvas is hidden: keys held now are forgotten */
    public void onPause() {
        Game.clearInput();
    }
}
