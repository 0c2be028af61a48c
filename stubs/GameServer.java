/*
 * Stand-in for the game server, which cannot be had. It listens on this machine (on every
 * address: the servers in AngelChip.jad are 127.0.0.1 to 127.0.0.5), reads the
 * client's messages (a request name, the count of its values, then the values, each as Java
 * modified UTF-8) and prints each request with its values on one line. It answers nothing.
 *
 * Start: java stubs/GameServer.java [port]   (port 14444 by default, as in AngelChip.jad)
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("game server stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                Socket client = server.accept();
                new Thread(() -> serve(client)).start();
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket socket = client; DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                StringBuilder line = new StringBuilder(in.readUTF());
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    line.append(" \"").append(in.readUTF()).append('"');
                }
                System.out.println(line);
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            System.out.println("connection error: " + e.getMessage());
        }
    }
}
