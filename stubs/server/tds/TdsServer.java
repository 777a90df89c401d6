package server.tds;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import server.db.ServerDb;
import server.web.WebServer;

/**
 * A stand-in for the app's "Lite server", a Microsoft SQL Server Express instance named SQLEXPRESS.
 * It speaks the part of TDS 7.1 that the jTDS 1.3.1 driver uses (pre-login, login, SQL batches,
 * the prepared-statement and procedure RPCs) on a TCP port, answers the SQL Server Browser on
 * UDP port 1434 with that TCP port, and hands the SQL to the in-process H2 database of
 * {@link ServerDb}.
 *
 * jTDS always asks the Browser on port 1434 of the server address when the URL names an
 * instance, so the Browser port is fixed; to run more than one stand-in on a machine, give each
 * its own loopback address (127.0.0.1, 127.0.0.2, ...).
 */
public final class TdsServer implements Closeable {

    /** The instance name the Browser answers for. */
    public static final String INSTANCE = "SQLEXPRESS";

    /** The SQL Server Browser port; jTDS asks only there. */
    public static final int BROWSER_PORT = Integer.getInteger("server.tds.browserPort", 1434);

    final String database;
    final String user;
    final String password;
    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private volatile boolean closed;

    private TdsServer(String host, int port, String database, String user, String password) throws IOException {
        this.database = database;
        this.user = user;
        this.password = password;
        InetAddress address = InetAddress.getByName(host);
        udp = new DatagramSocket(null);
        ServerSocket server = null;
        try {
            udp.bind(new InetSocketAddress(address, BROWSER_PORT));
            server = new ServerSocket();
            server.bind(new InetSocketAddress(address, port));
        } catch (IOException e) {
            udp.close();
            if (server != null) {
                server.close();
            }
            throw e;
        }
        tcp = server;
    }

    /**
     * Starts the stand-in on host (e.g. "127.0.0.1") and port (0 picks a free one), accepting the
     * given database name, user and password. The Browser answer goes out on host:1434.
     */
    public static TdsServer start(String host, int port, String database, String user, String password)
            throws IOException {
        try {
            ServerDb.open().close();
        } catch (java.sql.SQLException e) {
            throw new IOException("database did not start", e);
        }
        TdsServer server = new TdsServer(host, port, database, user, password);
        server.thread("tds-accept", server::acceptLoop);
        server.thread("tds-browser", server::browserLoop);
        return server;
    }

    /** Starts on the first loopback address (127.0.0.1, .2, ...) whose Browser port is free. */
    public static TdsServer startOnLoopback(String database, String user, String password) throws IOException {
        IOException last = null;
        for (int i = 1; i < 40; i++) {
            try {
                return start("127.0.0." + i, 0, database, user, password);
            } catch (SocketException e) {
                last = e;
            }
        }
        throw last;
    }

    public String getHost() {
        return tcp.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return tcp.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = tcp.accept();
                thread("tds-session", () -> new TdsSession(this, s).run());
            } catch (IOException e) {
                if (!closed) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Answers the Browser's requests (CLNT_UCAST_EX 0x03, CLNT_UCAST_INST 0x04, and 0x02 as jTDS sends). */
    private void browserLoop() {
        byte[] buf = new byte[1024];
        while (!closed) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String info = "ServerName;" + "LITE" + ";InstanceName;" + INSTANCE
                        + ";IsClustered;No;Version;8.00.2039;tcp;" + getPort() + ";;";
                byte[] text = info.getBytes(StandardCharsets.US_ASCII);
                byte[] reply = new byte[text.length + 3];
                reply[0] = 0x05;
                reply[1] = (byte) text.length;
                reply[2] = (byte) (text.length >> 8);
                System.arraycopy(text, 0, reply, 3, text.length);
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (!closed) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Start command: {@code TdsServer [host] [port] [database] [user] [password] [deviceId...]}.
     * Defaults: 127.0.0.1 1433 lite sa sa. Each device id given is registered in reader_settings.
     * With -Dweb.encryptKey=<the app's ENCRIPT_KEY> the web stand-in (server.web.WebServer) starts too.
     */
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 1433;
        String db = args.length > 2 ? args[2] : "lite";
        String user = args.length > 3 ? args[3] : "sa";
        String pw = args.length > 4 ? args[4] : "sa";
        TdsServer server = start(host, port, db, user, pw);
        for (int i = 5; i < args.length; i++) {
            System.out.println("registered device " + args[i] + " as reader " + ServerDb.registerDevice(args[i]));
        }
        System.out.println("SQL Server stand-in: " + server.getHost() + ":" + server.getPort()
                + " instance " + INSTANCE + ", database " + db + ", user " + user);
        if (System.getProperty("web.encryptKey") != null) {
            // the web stand-in, in this process so that it shares the database
            WebServer.main(new String[0]);
        }
        Thread.currentThread().join();
    }
}
