package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.TextUtils;
import unnamed.TrigMath;

/**
 * AngelChip
 * the MIDlet the host starts: reads the server addresses from the application properties
 * (the JAD or manifest), builds the game canvas and shows its first screen
 */
public class AngelChip extends MIDlet {

    /** the running MIDlet */
    public static AngelChip midlet;

    /** the server the next request goes to */
    public static String serverHost;
    public static int serverPort;

    /** the named servers */
    public static String bokkenHost, shurikenHost, tessenHost, kunaiHost, lienHost, localHost;

    /** the state of the screen flow: idleState while a request waits for the server */
    public static int screenState;
    public static final int idleState = 1;

    protected void startApp() {
        // startApp runs again when the host resumes the MIDlet; the canvas is already built, so it
        // is only shown again.
        if (midlet == this) {
            Display.getDisplay(this).setCurrent(AppConfig.mainScreen);
            return;
        }
        midlet = this;
        bokkenHost = getAppProperty("Server-Bokken");
        shurikenHost = getAppProperty("Server-Shuriken");
        tessenHost = getAppProperty("Server-Tessen");
        kunaiHost = getAppProperty("Server-Kunai");
        lienHost = getAppProperty("Server-Lien");
        localHost = getAppProperty("Server-Local");
        // A missing or non-numeric Server-Port makes parseInt throw, and the MIDlet does not
        // start.
        serverPort = Integer.parseInt(getAppProperty("Server-Port"));
        TrigMath.initTables();
        TextUtils.reloadAll();
        Game game = new Game();
        // Set before the canvas is shown, so a later startApp finds it.
        AppConfig.mainScreen = game;
        Display.getDisplay(this).setCurrent(game);
        game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        // The frame loop stops after its current frame.
        Game.running = false;
    }
}
