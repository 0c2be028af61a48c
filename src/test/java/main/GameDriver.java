package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Starts the MIDlet the way the host does (MicroEmulator's headless runner, in-memory record
 * store) and drives it through the game's own key and pointer handlers.
 */
public class GameDriver {

    public static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--propertiesjad", "AngelChip.jad", "main.AngelChip"});
        waitForStart(null);
    }

    /** exits the game and starts it again from the emulator's launcher, keeping the record store */
    public static void restart() throws Exception {
        final Game before = Game.instance;
        Game.instance.onAction(8885, null);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitForStart(before);
    }

    private static void waitForStart(final Game before) throws InterruptedException {
        for (int i = 0; i < 250 && (Game.instance == before || !Game.running); i++) {
            Thread.sleep(20);
        }
        frames(3);
    }

    /** waits until the frame loop has run n more frames */
    public static void frames(final int n) throws InterruptedException {
        final int end = Game.frameCount + n;
        for (int i = 0; i < 500 && Game.frameCount < end && Game.running; i++) {
            Thread.sleep(10);
        }
    }

    public static void key(final int keyCode) throws InterruptedException {
        Game.instance.keyPressed(keyCode);
        frames(2);
    }

    public static void type(final String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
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
        final ServerSocket server = new ServerSocket(0);
        AngelChip.serverPort = server.getLocalPort();
        final Thread accept = new Thread(() -> {
            try {
                while (true) {
                    final DataInputStream in = new DataInputStream(server.accept().getInputStream());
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
        return requests.poll(2, TimeUnit.SECONDS);
    }

    /** the game's frame painted into an image */
    public static Image screenshot() {
        final Image image = Image.createImage(Game.screenWidth, Game.screenHeight);
        final Graphics g = image.getGraphics();
        Game.instance.paint(g);
        return image;
    }
}
