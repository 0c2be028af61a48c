/*
 * Shows a popup list of Buttons while visible is true. showMenu sets the list and resets the
 * selection; selecting with action 1 hides the menu and then performs the chosen item, while
 * action 2 only hides it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/**
 * MenuScreen
 * the popup menu: keys 2/8 move, fire, the select key or a tap picks an item, which closes the
 * menu and performs the item's button; the right soft key closes it
 */
public final class MenuScreen extends BaseScreen2 implements ButtonListener {

    private static final int ROW = 24;

    public int selectedIndex;
    public boolean visible;
    private Menu items = new Menu();

    public MenuScreen() {
        // left and centre share one Button, so fire and the left soft key both select, and one
        // label change affects both.
        leftCommand = centerCommand = new Button(Strings.selectLabel, this, 1, null);
        rightCommand = new Button(Strings.closeLabel, this, 2, null);
    }

    public void showMenu(final Menu menu) {
        items = menu;
        // touch screens start with no item selected until one is tapped
        selectedIndex = Game.touchEnabled ? -1 : 0;
        leftCommand.label = Strings.selectLabel;
        rightCommand.label = Strings.closeLabel;
        visible = true;
    }

    private int top() {
        // centres the list: on a 320-high screen, 5 rows of 24 give (320 - 120) / 2 = 100.
        return (Game.screenHeight - items.size() * ROW) / 2;
    }

    public void handleInput() {
        if (Game.keys[2] || Game.keys[4]) {
            // moving back wraps from the first item, or from none (-1), to the last.
            selectedIndex = selectedIndex <= 0 ? items.size() - 1 : selectedIndex - 1;
        } else if (Game.keys[8] || Game.keys[6]) {
            selectedIndex = selectedIndex >= items.size() - 1 ? 0 : selectedIndex + 1;
        } else if (Game.pointerDown && Game.pointerClicked
                && Game.pointerIn(20, top(), Game.screenWidth - 40, items.size() * ROW)) {
            // a tap picks the row under it: pointerY 130 with top 100 gives 30 / 24 = 1; returning
            // skips the soft-button handling for the same tap.
            selectedIndex = (Game.pointerY - top()) / ROW;
            onAction(1, null);
            return;
        }
        super.handleInput();
    }

    public void onAction(final int action, final Object extra) {
        if (action == 2) {
            visible = false;
        } else if (selectedIndex >= 0 && selectedIndex < items.size()) {
            visible = false;
            ((Button) items.elementAt(selectedIndex)).perform();
        }
    }

    public void paint(final Graphics g) {
        final int y = top();
        Painter.drawPanel(16, y - 8, Game.screenWidth - 32, items.size() * ROW + 16, g);
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                g.setColor(Painter.colorSelected);
                g.fillRect(20, y + i * ROW, Game.screenWidth - 40, ROW - 2);
            }
            Font.defaultFont.drawString(g, ((Button) items.elementAt(i)).label, Game.centerX, y + i * ROW + 4, 2);
        }
        super.paint(g);
    }
}
