// Stand-in of the app's backend long-connection side (the server end of mina.MinaService): plain text lines over
// TCP on 127.0.0.1. A client sends "login:<user id>"; the earlier connection of the same user is told "offline",
// as is the open connection of a user whose account logs in again over HTTP (kick).
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class MinaSide {
    private static ServerSocket server;
    /** User id -> that user's latest logged-in connection. */
    private static final Map<String, Socket> USERS = new HashMap<>();

    /** Listens on port once per JVM; the threads are daemons. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                read(socket);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Whether the user has a logged-in connection. */
    public static synchronized boolean online(String userId) {
        return USERS.containsKey(userId);
    }

    /** Tells the user's open connection that the account logged in elsewhere. */
    public static void kick(String userId) {
        Socket socket;
        synchronized (MinaSide.class) {
            socket = USERS.remove(userId);
        }
        if (socket != null) {
            send(socket, "offline");
        }
    }

    private static void read(Socket socket) {
        String user = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("login:")) {
                    user = line.substring("login:".length()).trim();
                    Socket earlier;
                    synchronized (MinaSide.class) {
                        earlier = USERS.put(user, socket);
                    }
                    if (earlier != null && earlier != socket) {
                        send(earlier, "offline");
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (MinaSide.class) {
                if (user != null && USERS.get(user) == socket) {
                    USERS.remove(user);
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void send(Socket socket, String line) {
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write((line + "\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void daemon(Runnable runnable) {
        Thread t = new Thread(runnable, "backend-mina");
        t.setDaemon(true);
        t.start();
    }
}
