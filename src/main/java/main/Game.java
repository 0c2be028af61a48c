package main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen2;
import unnamed.BotController;
import unnamed.Button;
import unnamed.ButtonListener;
import unnamed.ChatScreen;
import unnamed.Dialog;
import unnamed.GameState;
import unnamed.LanguageScreen;
import unnamed.LoginMenu;
import unnamed.LoginScreen;
import unnamed.MenuScreen;
import unnamed.SettingsStore;
import unnamed.Strings;

/**
 * Game
 * the game canvas: runs the frame loop, turns key and pointer events into flags, keeps the
 * screens and dialogs, and handles the shared actions 8882 (close the dialog) and 8885 (exit)
 */
public final class Game extends Canvas implements Runnable, ButtonListener {

    /** milliseconds per frame */
    private static final int FRAME_TIME = 50;

    /** key codes of the left and right soft keys */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Both hold the same canvas; the frame loop ends once instance names a newer Game.
     */
    public static Game listener, instance;

    /**
     * Read once from the full-screen canvas; centerX always equals halfScreenWidth.
     */
    public static int screenWidth, screenHeight, halfScreenWidth, centerX, centerY;

    /** the device has a pointer; small-screen layouts and touch labels follow it */
    public static boolean touchEnabled, isTouchScreen;

    /** 2 when the low graphic setting is on: the screens then draw background 0 */
    public static int screenMode;

    /** pressed since the last clear, by keypad digit: 2 up, 4 left, 6 right, 8 down, 5 fire */
    public static boolean[] keyStates, keyPressed, keys = keyStates = keyPressed = new boolean[10];

    /** a pointer was released this frame; it was a tap (released where it was pressed) */
    public static boolean pointerDown, pointerClicked;
    /**
     * Position of the last press or release; pointerIn tests it.
     */
    public static int pointerX, pointerY;
    /**
     * Where the last press began; a release within 10 pixels of it on both axes is a tap.
     */
    private static int pressX, pressY;

    /**
     * Frames since the loop started; the input field's cursor blinks by it.
     */
    public static int frameCount;

    /** the background drawn behind the menus */
    public static int background;

    public static BaseScreen2 currentScreen;
    /** the last screen shown by onShow: the field dialog returns to it */
    public static BaseScreen2 shownScreen;
    public static LoginMenu mainMenu;
    public static LoginScreen loginScreen;
    public static MenuScreen menu;
    public static Dialog dialog, inputDialog, activeDialog;
    public static ChatScreen fieldDialog;

    public static boolean useGprs, hideTiles;

    /**
     * False ends the frame loop; destroyApp and action 8885 clear it.
     */
    static boolean running;

    Game() {
        // Full screen first, so the sizes read below are those of the whole canvas.
        setFullScreenMode(true);
        instance = listener = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = halfScreenWidth = screenWidth / 2;
        centerY = screenHeight / 2;
        touchEnabled = isTouchScreen = hasPointerEvents();
        // lowGraphic 1 gives mode 2; any other value gives mode 1.
        screenMode = SettingsStore.getInt("lowGraphic") == 1 ? 2 : 1;
    }

    /** builds the screens, shows the first one and starts the frame loop */
    void start() {
        // The language is read before the screens are built, because their constructors take
        // labels from Strings.
        Strings.languageIndex = SettingsStore.getInt("indLanguage");
        Strings.load();
        menu = new MenuScreen();
        dialog = new Dialog();
        inputDialog = new Dialog();
        fieldDialog = new ChatScreen();
        mainMenu = new LoginMenu();
        loginScreen = new LoginScreen();
        // A negative index shows the language screen instead of the login menu.
        if (Strings.languageIndex < 0) {
            new LanguageScreen().onShow();
        } else {
            mainMenu.onShow();
        }
        // Set before the thread starts, or the loop would end at once.
        running = true;
        new Thread(this).start();
    }

    public static ButtonListener getListener() {
        return listener;
    }

    public void run() {
        while (running && instance == this) {
            final long start = System.currentTimeMillis();
            frame();
            repaint();
            serviceRepaints();
            // Sleeps for the rest of the 50 ms frame: a 35 ms frame sleeps 15 ms, and an overrun
            // frame still sleeps 1 ms so other threads run.
            final long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** one frame: the screen animates, the top-most of dialog, menu and screen takes the input */
    synchronized void frame() {
        frameCount++;
        if (currentScreen != null) {
            // The screen keeps animating under a menu or dialog; only the top one takes the input.
            currentScreen.update();
        }
        if (activeDialog != null) {
            activeDialog.update();
            activeDialog.handleInput();
        } else if (menu.visible) {
            menu.handleInput();
        } else if (currentScreen != null) {
            currentScreen.handleInput();
        }
        // Every flag is cleared after the frame, so a key or tap counts for one frame only.
        clearInput();
    }

    /** the screen that takes the input: the dialog, else the menu, else the current screen */
    public static BaseScreen2 topScreen() {
        return activeDialog != null ? activeDialog : menu.visible ? menu : currentScreen;
    }

    protected void paint(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        // A screen may leave a narrower clip; the menu and dialog draw over the whole canvas.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (menu != null && menu.visible) {
            menu.paint(g);
        }
        if (activeDialog != null) {
            activeDialog.paint(g);
        }
    }

    protected synchronized void keyPressed(final int keyCode) {
        int action = 0;
        try {
            // getGameAction throws for a key code that has no game action.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // a key with no game action
        }
        if (action == UP) {
            keys[2] = true;
        } else if (action == DOWN) {
            keys[8] = true;
        } else if (action == LEFT) {
            keys[4] = true;
        } else if (action == RIGHT) {
            keys[6] = true;
        } else if (action == FIRE) {
            keys[5] = true;
        }
        // KEY_NUM0 to KEY_NUM9 are the characters '0' to '9', so pressing '7' sets keys[7].
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            keys[keyCode - KEY_NUM0] = true;
        }
        final BaseScreen2 top = topScreen();
        if (top != null) {
            // Only the top screen gets the raw key code.
            top.onKey(keyCode);
        }
    }

    protected synchronized void pointerPressed(final int x, final int y) {
        // A press only records the position; whether it was a tap is decided on release.
        pressX = pointerX = x;
        pressY = pointerY = y;
    }

    protected synchronized void pointerReleased(final int x, final int y) {
        pointerX = x;
        pointerY = y;
        // Marks a release, not a held pointer.
        pointerDown = true;
        // Press (100,50) and release (108,57) is a tap; a release at (115,50) is not.
        pointerClicked = Math.abs(x - pressX) <= 10 && Math.abs(y - pressY) <= 10;
    }

    /**
     * When the host hides the canvas (for example for a native text box), the screen forgets the
     * held keys.
     */
    protected void hideNotify() {
        if (currentScreen != null) {
            currentScreen.onPause();
        }
    }

    public static boolean pointerIn(final int x, final int y, final int w, final int h) {
        // The right and bottom edges are excluded: x 2 and w 50 cover 2 to 51.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static boolean pointerInside(final int x, final int y, final int w, final int h) {
        return pointerIn(x, y, w, h);
    }

    public static boolean isPointerInRect(final int x, final int y, final int w, final int h) {
        return pointerIn(x, y, w, h);
    }

    /** forgets the keys and taps handled so far */
    public static void clearInput() {
        // keyStates and keyPressed are the same array, so they are cleared as well.
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
        pointerDown = pointerClicked = false;
    }

    public static void clearKeys() {
        clearInput();
    }

    public static void setBackground(final int id) {
        background = id;
    }

    /** the menus' background: its colour by id; clouds drift with the scroll in menu mode */
    public static void drawScene(final Graphics g) {
        // Ids 0 to 8 only; a larger id throws ArrayIndexOutOfBoundsException.
        g.setColor(BACKGROUND_COLORS[background]);
        g.fillRect(0, 0, screenWidth, GameState.viewHeight);
        // Background 0 is plain black with no clouds.
        if (background == 0) {
            return;
        }
        final int scroll = GameState.menuMode ? GameState.backgroundScroll : 0;
        g.setColor(0xFFFFFF);
        for (int i = 0; i < 4; i++) {
            // Four clouds half a screen apart drift at half the scroll speed over a strip two
            // screens wide; at width 240 and scroll 0 they sit at 120, 240, 360 and 480.
            final int x = (i * screenWidth / 2 - scroll / 2) % (screenWidth * 2) + screenWidth / 2;
            // Java's % keeps the sign, so x can fall far below 0; a cloud left of -60 is wholly
            // off screen and moves two screen widths right. Its y is 20 plus (i*17)%50: 20, 37,
            // 54, 21.
            g.fillRoundRect(x < -60 ? x + screenWidth * 2 : x, 20 + i * 17 % 50, 60, 16, 16, 16);
        }
    }

    public static void drawBackground(final Graphics g) {
        drawScene(g);
    }

    public static void paintBackground(final Graphics g) {
        drawScene(g);
    }

    private static final int[] BACKGROUND_COLORS = {
        0x000000, 0x5C94FC, 0x3A6EA5, 0xE08040, 0x2E8B57, 0x6A5ACD, 0x20B2AA, 0x8B4513, 0x4682B4
    };

    public static Image loadImage(final String path) {
        try {
            // Null when the resource is missing; callers must check for it.
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** a dialog with text and a yes and a no button (shown as yes and no when their labels are empty) */
    public static void showDialog(final String text, final Button yes, final Button no) {
        // Yes takes the left slot and no the right one; the centre stays empty.
        dialog.show(text, yes, null, no);
        activeDialog = dialog;
    }

    /** a message with a button that only closes it */
    public static void showAlert(final String text) {
        // The button has no listener, so pressing it only closes the dialog.
        dialog.show(text, null, new Button(Strings.okLabel, 0, null), null);
        activeDialog = dialog;
    }

    public static void showMessage(final String text) {
        showAlert(text);
    }

    /** a message whose button performs the action when it closes */
    public static void showAlertThen(final String text, final int action) {
        // The action goes to this canvas's onAction, where only 8882 and 8885 do anything.
        dialog.show(text, null, new Button(Strings.okLabel, instance, action, null), null);
        activeDialog = dialog;
    }

    /** a status while a request runs; its button cancels the wait */
    public static void setStatus(final String text) {
        // Cancel sends 8882, which only closes the dialog.
        dialog.show(text, null, null, new Button(Strings.cancelLabel, instance, 8882, null));
        activeDialog = dialog;
    }

    /** closes the open dialog, or the field dialog back to the screen under it */
    public static void closeDialog() {
        activeDialog = null;
        // The field dialog is shown as a screen, not as activeDialog, so closing it brings back
        // the last screen shown.
        if (currentScreen == fieldDialog) {
            currentScreen = shownScreen;
        }
    }

    /** closes the connection to the game server */
    public static void resetSession() {
        BotController.getInstance().reset();
    }

    public static void logout() {
        resetSession();
    }

    /** back to the state before a login: no connection, no dialog, no menu */
    public static void reset() {
        resetSession();
        activeDialog = null;
        menu.visible = false;
        // 0 is neither idleState nor any other state shown here.
        AngelChip.screenState = 0;
    }

    /** the login screen's labels are built once: build it again in the new language */
    public static void reloadStrings() {
        // The new login screen reads its labels in the current language.
        loginScreen = new LoginScreen();
    }

    public void onAction(final int action, final Object extra) {
        if (action == 8882) {
            closeDialog();
        } else if (action == 8885) {
            // The loop is stopped first; notifyDestroyed does not call destroyApp.
            running = false;
            AngelChip.midlet.notifyDestroyed();
        }
    }
}
