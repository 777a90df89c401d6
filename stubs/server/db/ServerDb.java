package server.db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * A stand-in for the Lite server's SQL Server database: one in-memory H2 database in MSSQLServer
 * mode, shared in-process by the TDS stand-in (server.tds) and the web stand-in (server.web).
 * On first use it runs schema.sql and seed.sql from this folder, then the web stand-in's scripts
 * (web-*.sql, one a group of endpoints) when they exist (from stubs/server/db on disk, the folder named by the system
 * property server.db.dir, or the class path under /server/db/).
 */
public final class ServerDb {

    public static final String URL = "jdbc:h2:mem:lite;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

    private static final String[] SCRIPTS = {"schema.sql", "seed.sql", "web-schema.sql", "web-seed.sql",
            "web-registration.sql", "web-hierarchy.sql", "web-transfer.sql", "web-maintenance.sql", "web-eseal.sql"};

    private static boolean ready;

    private ServerDb() {
    }

    /** Opens a new connection to the shared database, creating and seeding it on first use. */
    public static synchronized Connection open() throws SQLException {
        Connection conn = DriverManager.getConnection(URL, "sa", "");
        if (!ready) {
            try (Statement st = conn.createStatement()) {
                for (String name : SCRIPTS) {
                    String sql = read(name);
                    if (sql != null) {
                        st.execute(sql);
                    }
                }
            }
            ready = true;
        }
        return conn;
    }

    /**
     * The server admin's step that registers a device: adds its id (IMEI or ANDROID_ID) to
     * reader_settings. Returns the device's reader id (the existing one if it was there already).
     */
    public static synchronized int registerDevice(String macid) throws SQLException {
        try (Connection conn = open()) {
            try (PreparedStatement ps = conn.prepareStatement("SELECT readerid FROM reader_settings WHERE macid=?")) {
                ps.setString(1, macid);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        return rs.getInt(1);
                    }
                }
            }
            int id;
            try (Statement st = conn.createStatement();
                 ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(readerid),0)+1 FROM reader_settings")) {
                rs.next();
                id = rs.getInt(1);
            }
            try (PreparedStatement ps = conn.prepareStatement(
                    "INSERT INTO reader_settings(readerid, readername, macid) VALUES(?,?,?)")) {
                ps.setInt(1, id);
                ps.setString(2, "HH" + id);
                ps.setString(3, macid);
                ps.executeUpdate();
            }
            return id;
        }
    }

    /**
     * The server procedure PR_ASSET_HIS (bound in schema.sql): marks the asset out of stock and
     * keeps a history row of the dock door it left through.
     */
    public static void assetHistory(Connection conn, long assetId, int status, int dockDoorId, String dockDoorName)
            throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO ASSET_HIS(ASSETID, STATUS, DOCKDOORID, DOCKDOORNAME, DATETIMES) VALUES(?,?,?,?,?)")) {
            ps.setLong(1, assetId);
            ps.setInt(2, status);
            ps.setInt(3, dockDoorId);
            ps.setString(4, dockDoorName);
            ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        }
        try (PreparedStatement ps = conn.prepareStatement(
                "UPDATE ASSET SET OUT_STOCK_DATETIME=?, MODDATE=? WHERE ASSETID=?")) {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            ps.setTimestamp(1, now);
            ps.setTimestamp(2, now);
            ps.setLong(3, assetId);
            ps.executeUpdate();
        }
    }

    private static String read(String name) {
        try {
            String dir = System.getProperty("server.db.dir");
            File f = dir != null ? new File(dir, name) : new File("stubs/server/db", name);
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            try (InputStream in = ServerDb.class.getResourceAsStream("/server/db/" + name)) {
                return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
