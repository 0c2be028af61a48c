/*
 * Shows a centred box of language entries over a scrolling background and saves the chosen entry's
 * index. onShow resets menu state, sizes and centres the box, builds the buttons and picks the
 * background for the next showing; update scrolls the background; handleInput moves the selection
 * by key or touch; onAction with 1000 stores the choice, reloads strings, saves the settings and
 * opens the main menu. selectedIndex is shared by paint, handleInput and onAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.Game;

/**
 * LanguageScreen
 *
 * lets the user pick a language from a list; the choice is saved to the settings
 */
public final class LanguageScreen extends BaseScreen2 implements ButtonListener {

    /**
     * selectedIndex -1 means no entry is highlighted, which is where touch devices start.
     */
    private int width, height, x, y, selectedIndex =-1;

    /**
     * Screen mode 2 (low graphics) draws background 0; any other mode draws the background held in
     * backgroundId before that id is chosen again below.
     */
    public void onShow() {
        GameState.viewHeight = Game.screenHeight;
        if (Game.screenMode == 2)
            Game.setBackground(0);
        else
            Game.setBackground(Constants.backgroundId);

        super.onShow();
        if (GameState.current != null) {
            GameState.current = null;
        }

        // pseudo-random id from 0 to 8, with 5 and 6 replaced by 4
        if (((Constants.backgroundId = (byte)(System.currentTimeMillis()%9)) == 6) || (Constants.backgroundId == 5))
            Constants.backgroundId = 4;
        // The background id is picked from the clock modulo 9, so it runs 0 to 8, and 5 or 6 becomes
        // 4.
        GameState.setMenuMode(true);

        GameState.backgroundScroll = 100;

        width = 170;
        height = 175;

        if((Game.screenWidth == 128) || (Game.screenHeight <= 208)) {
            width = 126;
            height = 160;
        }
        // Centring example: a 240x320 screen with the 170x175 box gives x = 120 - 85 = 35 and y =
        // 160 - 87 = 73.
        x = (Game.screenWidth / 2) - (width / 2);
        y = ((Game.screenHeight / 2) - (height / 2));
        if (Game.screenHeight <= 250) {
            y -= 10;
        }

        // On touch screens the centre button has an empty label; its action 1000 comes back to
        // onAction here.
        centerCommand = new Button((Game.touchEnabled)? "" :Strings.labelStart, this, 1000, null);

        rightCommand = new Button(Strings.exitLabel, Game.listener, 8885, null);

        selectedIndex = -1;
        // Key devices start on the first entry so a choice is always highlighted.
        if(!Game.touchEnabled) {
            selectedIndex = 0;
        }
        if(Game.touchEnabled && (Game.screenWidth >= 320)) {
            centerCommand.x= (Game.screenWidth / 2) - 35;
            rightCommand.x= (Game.screenWidth / 2) + 88;
            centerCommand.y = rightCommand.y = (Game.screenHeight - 26);
        }
    }

    public void paint(final Graphics gfx) {

        gfx.setColor(0x000000);
        gfx.fillRect(0, 0,Game.screenWidth, Game.screenHeight);
        Game.drawBackground(gfx);
        Painter.drawBox(x, y , width, height , gfx);

        gfx.setColor(Painter.colorNormal);
        // The title badge is the title width plus 22 wide, starting 12 pixels left of half the
        // title width from the centre.
        gfx.drawRoundRect(Game.centerX - Font.defaultFont.stringWidth(Strings.title)/2 - 12, y + 7 , Font.defaultFont.stringWidth(Strings.title) + 22, 24, 6, 6);
        gfx.setColor(Painter.colorSelected);
        gfx.fillRoundRect(Game.centerX - Font.defaultFont.stringWidth(Strings.title)/2 - 12, y + 7 , Font.defaultFont.stringWidth(Strings.title) + 22, 24, 6, 6);
        Font.defaultFont.drawString(gfx, Strings.title, Game.centerX, y + 12, 2);
        String[] languages = Strings.languages;
        int yStart = y+ 50;
        // Rows are 28 pixels high and 35 apart, leaving a 7 pixel gap between entries.
        for ( int i =0; i < languages.length; ++i) {
            gfx.setColor(Painter.colorNormal);
            gfx.fillRect(x + 10, yStart + (i * 35 ), width - 20, 28);
            gfx.setColor(0x574949);
            gfx.drawRect(x + 10, yStart+ (i * 35 ), width - 20, 28);

                if (i == selectedIndex) {
                    gfx.setColor(Painter.colorSelected);
                    gfx.fillRect(x + 10, yStart+ (i * 35 ), width - 20, 28);
                    gfx.setColor(0xA8A8A8);
                    gfx.drawRect(x + 10, yStart+ (i * 35 ), width - 20, 28);
                }

            Font.labelFont.drawString(gfx, languages[i], x + width/2, yStart + (i * 35 ) + 8  , 2);
        }
        super.paint(gfx);
        Painter.paintCommands(gfx, leftCommand, centerCommand, rightCommand);

    }

    public void update() {
        GameState.backgroundScroll ++ ;

        // For a 240 wide screen the scroll runs from 100 up to 820, then wraps back to 100.
        if(GameState.backgroundScroll > ((Game.screenWidth * 3 ) + 100)) {
            GameState.backgroundScroll =  100;
        }
        super.update();
    }
    /**
     * Handles user input.
     */
    public void handleInput() {
        // any of the keys 2, 4, 6 and 8 toggles between the two entries
        if (Game.keyStates[2] || Game.keyStates[4] || Game.keyStates[6] || Game.keyStates[8]) {
            // Only two entries are handled; from -1 the first key press selects entry 0.
            selectedIndex = (selectedIndex == 0)? 1 : 0;
        }

        int yStart = y + 45;

        if(Game.pointerDown && Game.pointerInside(x + 10,yStart,  width - 10, 70)) {
            if(Game.pointerClicked) {
                // The row comes from the pointer's distance below yStart: 40 pixels gives 40 / 35
                // = 1, the second entry.
                selectedIndex = (Game.pointerY - (yStart)) / 35;
            }
            // Any press inside the area runs the action at once, clicked or not.
            onAction(1000, null);
        }
        super.handleInput();
        Game.clearInput();
    }

    /**
     * Handles menu actions; 1000 stores the selected language and returns to the main menu.
     */
    public void onAction(final int action, final Object extra) {
        switch (action) {
            case 1000 :
                Game.currentScreen = null;
                // Any index other than 0, including -1, stores language 1.
                SettingsStore.set("indLanguage", (Strings.languageIndex =  (selectedIndex == 0) ? 0 : 1));
                Strings.load();
                SettingsStore.save();
                Game.reloadStrings();
                Game.mainMenu.onShow();
                break;
            
            default:
                break;
        }
    }
}
