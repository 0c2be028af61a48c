package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Starts the MIDlet the way the host does (MicroEmulator's headless runner, in-memory record
 * store) and drives it through the game's own key and pointer handlers.
 */
public class GameDriver {

    /** MicroEmulator's default phone: it has a pointer */
    public static void start() throws Exception {
        // The in-memory record store survives restart within this JVM, but each JVM starts with it
        // empty.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--propertiesjad", "AngelChip.jad", "main.AngelChip"});
        waitForStart(null);
    }

    /** the same phone without a pointer (the keypad layouts) */
    public static void startKeypad() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--device", "org/microemu/device/default/keypad.xml",
                "--propertiesjad", "AngelChip.jad", "main.AngelChip"});
        waitForStart(null);
    }

    /** the MIDlet has ended: the host holds no context for it */
    public static boolean ended() throws InterruptedException {
        // Polls for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(AngelChip.midlet) != null; i++) {
            Thread.sleep(20);
        }
        return MIDletBridge.getMIDletContext(AngelChip.midlet) == null;
    }

    /** exits the game and starts it again from the emulator's launcher, keeping the record store */
    public static void restart() throws Exception {
        // Keeping the old instance lets waitForStart wait for a new Game rather than return at
        // once.
        final Game before = Game.instance;
        if (MIDletBridge.getMIDletContext(AngelChip.midlet) != null) {
            Game.instance.onAction(8885, null);
            ended();
        }
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitForStart(before);
    }

    private static void waitForStart(final Game before) throws InterruptedException {
        // Waits up to 250 × 20 ms = 5 s for a new running Game, then three frames so its first
        // screen is painted.
        for (int i = 0; i < 250 && (Game.instance == before || !Game.running); i++) {
            Thread.sleep(20);
        }
        frames(3);
    }

    /** waits until the frame loop has run n more frames */
    public static void frames(final int n) throws InterruptedException {
        final int end = Game.frameCount + n;
        // Waits at most 500 × 10 ms = 5 s, and stops early when the game stops running.
        for (int i = 0; i < 500 && Game.frameCount < end && Game.running; i++) {
            Thread.sleep(10);
        }
    }

    public static void key(final int keyCode) throws InterruptedException {
        // Calls the handler directly on the test thread. No key release is sent.
        Game.instance.keyPressed(keyCode);
        frames(2);
    }

    public static void type(final String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            // Each character is passed as its own key code.
            Game.instance.keyPressed(text.charAt(i));
        }
        frames(2);
    }

    public static void tap(final int x, final int y) throws InterruptedException {
        Game.instance.pointerPressed(x, y);
        Game.instance.pointerReleased(x, y);
        frames(2);
    }

    private static final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

    /** a server on this machine takes the game's requests from now on */
    public static void listen() throws IOException {
        // Port 0 takes a free port. Setting serverPort sends the game's later connections here, so
        // call this again after each restart.
        final ServerSocket server = new ServerSocket(0);
        AngelChip.serverPort = server.getLocalPort();
        final Thread accept = new Thread(() -> {
            try {
                while (true) {
                    final DataInputStream in = new DataInputStream(server.accept().getInputStream());
                    // Each connection gets its own reader thread. All requests go into the one
                    // queue in the order they arrive.
                    new Thread(() -> {
                        try {
                            while (true) {
                                requests.add(ServerConnectionTest.read(in));
                            }
                        } catch (Exception e) {
                            // the game closed the connection
                        }
                    }).start();
                }
            } catch (IOException e) {
                // the test JVM ends
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** the next request the server received: name|value|value..., or null after two seconds */
    public static String request() throws InterruptedException {
        // A test that asserts null here waits the full 2 s.
        return requests.poll(2, TimeUnit.SECONDS);
    }

    /** moves down a menu to item i and picks it (keys) */
    public static void pick(final int i) throws InterruptedException {
        for (int n = 0; n < i; n++) {
            // Each '8' moves one item down the menu, and -5 picks the item.
            key('8');
        }
        key(-5);
    }

    /** the text of the open dialog */
    public static String dialogText() throws Exception {
        // Game.activeDialog must not be null.
        return String.join(" ", (String[]) get(Game.activeDialog, "lines"));
    }

    /** a private field of the game's object, read as a test reads the program's state */
    public static Object get(final Object object, final String name) throws Exception {
        // getDeclaredField finds only fields of the object's own class, not of its superclasses.
        final Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** the phone's native screen now shown (a text box), or the game canvas */
    public static Displayable shown() {
        return Display.getDisplay(AngelChip.midlet).getCurrent();
    }

    /** performs the command of the given type (Command.OK, CANCEL) of the native screen shown */
    public static void command(final int type) throws Exception {
        final Displayable screen = shown();
        // These two methods of the emulator's Displayable are private, hence reflection.
        final Method commands = Displayable.class.getDeclaredMethod("getCommands");
        final Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (final Object c : (Vector<?>) commands.invoke(screen)) {
            // The first command of that type runs, on the test thread.
            if (((Command) c).getCommandType() == type) {
                ((CommandListener) listener.invoke(screen)).commandAction((Command) c, screen);
                frames(2);
                return;
            }
        }
        throw new AssertionError("no command of type " + type);
    }

    /** the game's frame painted into an image */
    public static Image screenshot() {
        // A fresh image the size of the screen, so nothing from earlier frames shows through.
        final Image image = Image.createImage(Game.screenWidth, Game.screenHeight);
        final Graphics g = image.getGraphics();
        Game.instance.paint(g);
        return image;
    }
}
