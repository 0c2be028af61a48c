/*
 * Runs the login start menu. It restores the saved server choice into AngelChip.serverHost and
 * Game.menu.selectedIndex, then reads the saved account to pick a three-entry layout (no account)
 * or a four-entry layout (with an account). It paints the entries with the current server name and
 * turns key or touch input into a highlighted row, whose button sends an action code back to
 * onAction. onShow must run before paint, update and handleInput, since it sets the labels, the
 * buttons and accountName. Game.menu.selectedIndex serves both as the current server index and as
 * the position in the server menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.AngelChip;
import main.Game;

public final class LoginMenu extends BaseScreen2
    implements ButtonListener
{

    /**
     * Restores the saved server choice; stored values 1 to 5 map to fixed hosts and
     * anything else falls back to Bokken.
     */
    public LoginMenu()
    {
        // -1 means no entry is highlighted.
        selectedIndex = -1;
        if(SettingsStore.loadInt("indServer") != 0)
        {
            if(SettingsStore.loadInt("indServer") == 1)
            {
                // Game.menu.selectedIndex also indexes serverNames when paint shows the current
                // server.
                Game.menu.selectedIndex = 1;
                AngelChip.serverHost = AngelChip.shurikenHost;
                return;
            }
            if(SettingsStore.loadInt("indServer") == 2)
            {
                Game.menu.selectedIndex = 2;
                AngelChip.serverHost = AngelChip.tessenHost;
                return;
            }
            if(SettingsStore.loadInt("indServer") == 3)
            {
                Game.menu.selectedIndex = 3;
                AngelChip.serverHost = AngelChip.kunaiHost;
                return;
            }
            if(SettingsStore.loadInt("indServer") == 4)
            {
                Game.menu.selectedIndex = 4;
                AngelChip.serverHost = AngelChip.lienHost;
                return;
            }
            if(SettingsStore.loadInt("indServer") == 5)
            {
                Game.menu.selectedIndex = 5;
                AngelChip.serverHost = "203.0.113.70";
                return;
            }
        }
        // Reached for a stored 0 and for any value outside 1 to 5, including the -1 that a local
        // server choice saves.
        Game.menu.selectedIndex = 0;
        AngelChip.serverHost = AngelChip.bokkenHost;
    }

    public final void onShow()
    {
        // The menu uses the full screen height.
        GameState.viewHeight = Game.screenHeight;
        // In screen mode 2 the background is always 0. Otherwise the background picked on the
        // previous showing is used, and a new one is chosen below for the next showing.
        if(Game.screenMode == 2)
            Game.setBackground(0);
        else
            Game.setBackground(Constants.backgroundId);
        super.onShow();
        if(GameState.current != null)
            GameState.current = null;
        // Takes the clock time modulo 9 (0 to 8), with 5 and 6 replaced by 4. For example, a
        // remainder of 6 gives background 4.
        if((Constants.backgroundId = (byte)(System.currentTimeMillis() % 9L)) == 5 || Constants.backgroundId == 6)
            Constants.backgroundId = 4;
        GameState.setMenuMode(true);
        GameState.backgroundScroll = 100;
        // The panel is 170x175, shrunk to 126x160 on 128-wide screens or screens at most 208 tall.
        width = 170;
        height = 175;
        if(Game.screenWidth == 128 || Game.screenHeight <= 208)
        {
            width = 126;
            height = 160;
        }
        // Centres the panel. On a 240x320 screen this gives menuX = 120 - 85 = 35 and menuY = 160
        // - 87 = 73.
        menuX = Game.screenWidth / 2 - width / 2;
        menuY = Game.screenHeight / 2 - height / 2;
        if(Game.screenHeight <= 250)
            menuY -= 10;
        // The exit command routes action 8885 to Game.instance rather than to this screen.
        super.rightCommand = new Button(Strings.exitLabel, Game.instance, 8885, null);
        selectedIndex = -1;
        // Key-driven devices start with the first entry highlighted, while touch devices start
        // with none.
        if(!Game.isTouchScreen)
            selectedIndex = 0;
        if(Game.isTouchScreen && Game.screenWidth >= 320)
            super.rightCommand.x = Game.screenWidth / 2 + 88;
        // The buttons are built once and kept in static fields across showings. On touch screens
        // their labels are empty.
        if(playButton == null)
        {
            playButton = new Button(Game.isTouchScreen ? "" : Strings.selectLabel, this, 1000, null);
            newAccountButton = new Button(Game.isTouchScreen ? "" : Strings.selectLabel, this, 1001, null);
            serverButton = new Button(Game.isTouchScreen ? "" : Strings.selectLabel, this, 1002, null);
            changePasswordButton = new Button(Game.isTouchScreen ? "" : Strings.selectLabel, this, 1003, null);
            // Row 0 matches the three-entry layout (1000, 1001, 1002). Row 1 matches the
            // four-entry layout, with 1003 first, so each button's position equals its label's
            // index.
            menuButtons = (new Button[][] {
                new Button[] {
                    playButton, newAccountButton, serverButton
                }, new Button[] {
                    changePasswordButton, playButton, newAccountButton, serverButton
                }
            });
        }
        accountName = SettingsStore.loadString("acc");
        password = SettingsStore.loadString("pass");
        // A missing stored value becomes "", so the later equals and startsWith calls on these
        // fields have a string to work on.
        if(accountName == null)
            accountName = "";
        if(password == null)
            password = "";
        // Four entries are shown when a saved account or a pending account name exists.
        if(accountName != null && !accountName.equals("") || !pendingAccountName.equals(""))
            menuLabels = (new String[] {
                "Chơi tiếp", "Chơi mới", "Đổi tài khoản", "Máy chủ: "
            });
        else
            menuLabels = (new String[] {
                "Chơi mới", "Đổi tài khoản", "Máy Chủ: "
            });
        // Re-reads the saved index on every showing, with the same mapping as the constructor, so
        // a server picked in onAction is restored the next time the menu opens.
        if(SettingsStore.loadInt("indServer") != 0)
        {
            if(SettingsStore.loadInt("indServer") == 1)
            {
                Game.menu.selectedIndex = 1;
                AngelChip.serverHost = AngelChip.shurikenHost;
            } else
            if(SettingsStore.loadInt("indServer") == 2)
            {
                Game.menu.selectedIndex = 2;
                AngelChip.serverHost = AngelChip.tessenHost;
            } else
            if(SettingsStore.loadInt("indServer") == 3)
            {
                Game.menu.selectedIndex = 3;
                AngelChip.serverHost = AngelChip.kunaiHost;
            } else
            if(SettingsStore.loadInt("indServer") == 4)
            {
                Game.menu.selectedIndex = 4;
                AngelChip.serverHost = AngelChip.lienHost;
            } else
            if(SettingsStore.loadInt("indServer") == 5)
            {
                Game.menu.selectedIndex = 5;
                AngelChip.serverHost = "203.0.113.70";
            } else
            {
                Game.menu.selectedIndex = 0;
                AngelChip.serverHost = AngelChip.bokkenHost;
            }
        } else
        {
            Game.menu.selectedIndex = 0;
            AngelChip.serverHost = AngelChip.bokkenHost;
        }
        // Stores a 12-digit name under "random" only when none is stored yet.
        if(SettingsStore.loadString("random") == null)
            SettingsStore.saveString("random", generateRandomName());
    }

    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Game.paintBackground(g);
        // The logo is centred horizontally, with its middle 10 pixels below the panel top.
        g.drawImage(Images.logo, Game.halfScreenWidth - Images.logo.getWidth() / 2, menuY + 10 - Images.logo.getHeight() / 2, 0);
        // A -1 is reset to 0 so that the serverNames lookup below has a valid index.
        if(Game.menu.selectedIndex == -1)
            Game.menu.selectedIndex = 0;
        // While the server menu is open with a local entry at its top, its positions are one past
        // the server indices.
        int serverIndex = Game.menu.selectedIndex;
        if(Game.menu.visible && serverIndex > 0 && LoginScreen.localServerMode != 0)
            serverIndex--;
        // Each entry is 28 pixels high and placed on a 35-pixel pitch, inset 10 pixels from the
        // panel sides. Entry 2, for example, starts at startY + 70.
        int startY = menuY + 50;
        for(int i = 0; i < menuLabels.length; i++)
        {
            g.setColor(Painter.itemColor);
            g.fillRect(menuX + 10, startY + i * 35, width - 20, 28);
            Painter.drawItemFrame(menuX + 10, startY + i * 35, width - 20, 28, g);
            // The highlighted entry is painted over with the selected colour and framed again.
            if(i == selectedIndex)
            {
                g.setColor(Painter.selectedItemColor);
                g.fillRect(menuX + 10, startY + i * 35, width - 20, 28);
                Painter.drawItemFrame(menuX + 10, startY + i * 35, width - 20, 28, g);
            }
            if(i < menuLabels.length)
            {
                // In the three-entry layout the server label is entry 2, and in the four-entry
                // layout it is entry 3.
                if(accountName.equals("") && pendingAccountName.equals(""))
                {
                    if(i == 2)
                        Font.normal.drawString(g, menuLabels[i] + serverNames[serverIndex], menuX + width / 2, startY + i * 35 + 8, 2);
                    else
                        Font.normal.drawString(g, menuLabels[i], menuX + width / 2, startY + i * 35 + 8, 2);
                } else
                if(i == 0)
                    Font.normal.drawString(g, menuLabels[i] + (!pendingAccountName.equals("") ? ": " + pendingAccountName : accountName.startsWith("tmpusr") ? "" : ": " + accountName), menuX + width / 2, startY + i * 35 + 8, 2);
                else
                if(i == 3)
                    Font.normal.drawString(g, menuLabels[i] + serverNames[serverIndex], menuX + width / 2, startY + i * 35 + 8, 2);
                else
                    Font.normal.drawString(g, menuLabels[i], menuX + width / 2, startY + i * 35 + 8, 2);
            }
        }

        // Commands are drawn only while no dialog is open.
        if(Game.activeDialog == null)
            Painter.paintCommands(g, super.leftCommand, centerCommand, super.rightCommand);
        super.paint(g);
    }

    public final void update()
    {
        // The centre command follows the highlighted row in the button row that matches the
        // layout. With -1 highlighted it keeps its previous button.
        if(accountName.equals("") && pendingAccountName.equals(""))
        {
            if(selectedIndex >= 0 && selectedIndex < menuButtons[0].length)
                centerCommand = menuButtons[0][selectedIndex];
        } else
        if(selectedIndex >= 0 && selectedIndex < menuButtons[1].length)
            centerCommand = menuButtons[1][selectedIndex];
        // The background offset climbs by 1 each frame and wraps to 100 once it passes three
        // screen widths plus 100. On a 240-wide screen it wraps after 820.
        if(++GameState.backgroundScroll > Game.screenWidth * 3 + 100)
            GameState.backgroundScroll = 100;
        super.update();
    }

    public final void handleInput()
    {
        // Keys 2 or 4 move the highlight up and keys 8 or 6 move it down, each wrapping around. In
        // the three-entry layout, moving up from 0 lands on 2.
        if(!Game.keyPressed[2] && !Game.keyPressed[4])
        {
            if(Game.keyPressed[8] || Game.keyPressed[6])
            {
                selectedIndex++;
                if(selectedIndex > menuLabels.length - 1)
                    selectedIndex = 0;
            }
        } else
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = menuLabels.length - 1;
        }
        // The touch area begins 45 pixels below the panel top and is 140 pixels tall. A click
        // picks row (pointerY - (menuY + 45)) / 35, so an offset of 75 gives row 2.
        if(Game.pointerDown && Game.isPointerInRect(menuX + 10, menuY + 45, width - 10, 140))
        {
            if(Game.pointerClicked)
                selectedIndex = (Game.pointerY - (menuY + 45)) / 35;
            // While the pointer is down, the highlighted row's button is performed. A row index
            // beyond the layout's button row is skipped by the bounds check.
            if(accountName.equals("") && pendingAccountName.equals(""))
            {
                if(selectedIndex >= 0 && selectedIndex < menuButtons[0].length)
                    menuButtons[0][selectedIndex].perform();
            } else
            if(selectedIndex >= 0 && selectedIndex < menuButtons[1].length)
                menuButtons[1][selectedIndex].perform();
        }
        super.handleInput();
        // Key state is cleared after every pass, so one press moves the highlight one step.
        Game.clearKeys();
    }

    /**
     * The server logout runs only when the session is online. Game.reset runs in every case.
     */
    private static void logoutAndReset()
    {
        if(!AppSession.getInstance().offline)
            Game.logout();
        Game.reset();
    }

    /**
     * A name starting with "tmpusr", or an empty name, counts as a guest account. A null name does
     * not.
     */
    public static boolean isGuestAccount()
    {
        if(accountName != null && (accountName.startsWith("tmpusr") || accountName.equals("")))
            return true;
        return false;
    }

    /**
     * Produces 12 digits, each 0 to 8, because the upper bound of randomRange is exclusive.
     */
    public static String generateRandomName()
    {
        String name = "";
        for(int i = 0; i < 12; i++)
        {
            name += TrigMath.randomRange(0, 9);
        }

        return name;
    }

    public final void onAction(int action, Object extra)
    {
        switch(action)
        {
        case 1000:
            // A guest with a saved name first gets a warning dialog. Its continue button sends
            // 10001 here, and its cancel button sends 8882 to Game.instance.
            if(isGuestAccount() && !accountName.equals(""))
                Game.showDialog("Tài khoản của bạn chưa được xác thực. Nếu bạn xóa trò chơi, hoặc đăng nhập tài khoản khác, nhân vật đang chơi của bạn sẽ mất vĩnh viễn.", new Button("Tiếp tục", this, 10001, null), new Button(Strings.cancelLabel, Game.instance, 8882, null));
            else
            {
                logoutAndReset();
                // Logs in with fixed guest credentials rather than the saved account.
                BotController.getInstance().login("-1", "12345", "1.1.9");
            }
            break;

        case 1001:
            // The warning is skipped when a pending account exists. Continue sends 10004, which
            // opens the login screen.
            if(isGuestAccount() && !accountName.equals("") && pendingAccountName.equals(""))
                Game.showDialog("Tài khoản của bạn chưa được xác thực. Nếu bạn xóa trò chơi, hoặc đăng nhập tài khoản khác, nhân vật đang chơi của bạn sẽ mất vĩnh viễn", new Button("Tiếp tục", this, 10004, null), new Button(Strings.cancelLabel, Game.instance, 8882, null));
            else
                Game.loginScreen.onShow();
            break;

        case 1003:
            logoutAndReset();
            // Pending credentials replace the saved ones and are persisted before the login, so
            // the login uses them.
            if(!pendingAccountName.equals(""))
            {
                accountName = pendingAccountName;
                password = pendingPassword;
                pendingAccountName = "";
                pendingPassword = "";
                SettingsStore.saveString("acc", accountName);
                SettingsStore.saveString("pass", password);
            }
            BotController.getInstance().login(accountName, password, "1.1.9");
            break;

        case 1002:
            Menu serverMenu = new Menu();
            // A local entry goes at the top only when localServerMode is 1 or 2. The remaining
            // entries follow the serverNames order.
            if(LoginScreen.localServerMode == 1)
                serverMenu.addElement(new Button("LOCAL 44", this, 200041, null));
            else
            if(LoginScreen.localServerMode == 2)
                serverMenu.addElement(new Button("LOCAL 46", this, 200042, null));
            serverMenu.addElement(new Button("Server Bokken", this, 20001, null));
            serverMenu.addElement(new Button("Server Shuriken", this, 20002, null));
            serverMenu.addElement(new Button("Server Tessen", this, 20003, null));
            serverMenu.addElement(new Button("Server Kunai", this, 20004, null));
            serverMenu.addElement(new Button(Strings.lienServerLabel, this, 20005, null));
            serverMenu.addElement(new Button("Server World", this, 20006, null));
            Game.menu.showMenu(serverMenu);
            // The saved index is used as the menu position, one further down when a local entry is
            // added at the top.
            if(SettingsStore.loadInt("indServer") != -1 && !Game.isTouchScreen)
                Game.menu.selectedIndex = SettingsStore.loadInt("indServer") + (LoginScreen.localServerMode != 0 ? 1 : 0);
            break;

        case 10001:
            // The guest login runs first, and any pending credentials are then promoted to saved
            // and stored.
            logoutAndReset();
            BotController.getInstance().login("-1", "12345", "1.1.9");
            if(!pendingAccountName.equals(""))
            {
                accountName = pendingAccountName;
                password = pendingPassword;
                pendingAccountName = "";
                pendingPassword = "";
                SettingsStore.saveString("acc", accountName);
                SettingsStore.saveString("pass", password);
            }
            break;

        case 10004:
            // Closes the warning dialog before opening the login screen.
            Game.activeDialog = null;
            Game.loginScreen.onShow();
            break;
            
        case 20001:
            // Each server case hides the menu, sets the host, and makes the stored index the one
            // paint uses for the server name.
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.bokkenHost;
            // The server index is saved (a local server saves -1), which the constructor and onShow
            // map back to a host.
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 0);
            break;
        case 20002:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.shurikenHost;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 1);
            break;
        case 20003:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.tessenHost;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 2);
            break;
        case 20004:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.kunaiHost;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 3);
            break;
        
        case 20005:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.lienHost;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 4);
            break;

        case 20006:
            Game.menu.visible = false;
            AngelChip.serverHost = "203.0.113.70";
            // Only this entry and the local entries set the port.
            AngelChip.serverPort = 14444;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = 5);
            break;

        case 100041:
            break;

        case 200041:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.localHost;
            AngelChip.serverPort = 14444;
            // Local servers save -1, so the constructor and onShow later map the stored value to
            // Bokken.
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = -1);
            break;

        case 200042:
            Game.menu.visible = false;
            AngelChip.serverHost = AngelChip.localHost;
            AngelChip.serverPort = 14446;
            SettingsStore.saveInt("indServer", Game.menu.selectedIndex = -1);
            break;
        }
        
    }

    /**
     * Panel size, set in onShow according to the screen size.
     */
    private int width;
    private int height;
    /**
     * Top-left corner of the panel, centred in onShow.
     */
    private int menuX;
    private int menuY;
    /**
     * Highlighted entry, from 0 to menuLabels.length - 1, or -1 for none.
     */
    private int selectedIndex;
    private static String menuLabels[];
    /**
     * Indexed by the saved server index 0 to 5. The order must match the mapping in the
     * constructor and onShow and the 20001 to 20006 cases.
     */
    private static String serverNames[] = {
        "Bokken", "Shuriken", "Tessen", "Kunai", "Liên Server", "World"
    };
    /**
     * Saved credentials, loaded in onShow. A non-empty pendingAccountName also selects the
     * four-entry layout, and actions 1003 and 10001 move the pending pair into these fields.
     */
    public static String accountName;
    public static String password;
    public static String pendingAccountName = "";
    public static String pendingPassword = "";
    /**
     * Shared across instances and created on the first onShow.
     */
    private static Button playButton = null;
    private static Button newAccountButton = null;
    private static Button changePasswordButton = null;
    private static Button serverButton = null;
    private static Button menuButtons[][] = null;
}
