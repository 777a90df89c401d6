/*
 * Serves one client connection: run reads each TDS message, joining its packets by their 8-byte
 * headers, starts a fresh Tokens reply for it, dispatches on the packet type to pre-login, login,
 * batch or RPC handling, and sends the reply cut into 4096-byte packets. Login has to succeed
 * first, because it opens the H2 connection that batches and RPCs use; a failed login sends its
 * error tokens and ends the session. Handles made by sp_prepare and sp_prepexec stay in the
 * prepared map for the whole connection, so sp_execute can use them in later messages. Unlike SQL
 * Server, which streams packets as they fill, the whole reply is built in memory before any packet
 * goes out.
 */
package server.tds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.db.ServerDb;

/** One client connection of the SQL Server stand-in: TDS 7.1 messages in, H2 work, tokens out. */
final class TdsSession {

    private static final int PKT_BATCH = 0x01, PKT_RPC = 0x03, PKT_REPLY = 0x04, PKT_ATTENTION = 0x06,
            PKT_LOGIN7 = 0x10, PKT_PRELOGIN = 0x12;
    private static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10;
    private static final int TOK_DONE = 0xFD, TOK_DONEPROC = 0xFE, TOK_DONEINPROC = 0xFF;
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34}; // Latin1_General_CI_AS
    private static final Charset CP1252 = Charset.forName("windows-1252");
    private static final int PACKET_SIZE = 4096;
    private static final String GEN_KEYS = "_JTDS_GENE_R_ATED_KEYS_";
    private static final Pattern GEN_KEYS_SUFFIX = Pattern.compile(
            "(?is)\\s*SELECT\\s+(?:SCOPE_IDENTITY\\(\\)|@@IDENTITY)\\s+AS\\s+" + GEN_KEYS + "\\s*;?\\s*$");
    private static final Pattern SESSION_STMT = Pattern.compile(
            "(?i)\\A\\s*(SELECT\\s+@@MAX_PRECISION|SET\\s+IMPLICIT_TRANSACTIONS\\s+(?:ON|OFF)"
            + "|IF\\s+@@TRANCOUNT\\s*>\\s*0\\s+(?:COMMIT|ROLLBACK)\\s+TRAN(?:SACTION)?"
            + "|SET\\s+(?:TRANSACTION\\s+ISOLATION\\s+LEVEL|QUOTED_IDENTIFIER|TEXTSIZE|ANSI_\\w+|NOCOUNT|DATEFORMAT"
            + "|LANGUAGE|CHAINED|ARITHABORT|CONCAT_NULL_YIELDS_NULL|LOCK_TIMEOUT|ROWCOUNT)[^\\r\\n;]*)\\s*;?");

    private final TdsServer server;
    private final Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private Connection db;
    private final Map<Integer, String> prepared = new HashMap<>();
    private int nextHandle = 1;
    private Tokens tokens;

    TdsSession(TdsServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void run() {
        try {
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            int[] type = new int[1];
            byte[] msg;
            while ((msg = readMessage(type)) != null) {
                tokens = new Tokens();
                switch (type[0]) {
                    case PKT_PRELOGIN:
                        preLogin();
                        break;
                    case PKT_LOGIN7:
                        if (!login(msg)) {
                            send();
                            return;
                        }
                        break;
                    case PKT_BATCH:
                        batch(new String(msg, StandardCharsets.UTF_16LE));
                        break;
                    case PKT_RPC:
                        rpc(ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN));
                        break;
                    case PKT_ATTENTION:
                        tokens.done(TOK_DONE, 0x20, 0);
                        break;
                    default:
                        throw new IOException("unexpected TDS packet type " + type[0]);
                }
                send();
            }
        } catch (EOFException e) {
            // client went away
        } catch (IOException e) {
            if (!socket.isClosed()) {
                e.printStackTrace();
            }
        } finally {
            try {
                socket.close();
                if (db != null) {
                    db.close();
                }
            } catch (IOException | SQLException ignored) {
                // closing
            }
        }
    }

    // ---- packets ----

    private byte[] readMessage(int[] type) throws IOException {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        byte[] head = new byte[8];
        while (true) {
            try {
                in.readFully(head);
            } catch (EOFException e) {
                if (msg.size() == 0) {
                    return null;
                }
                throw e;
            }
            type[0] = head[0] & 0xFF;
            int len = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
            byte[] body = new byte[len - 8];
            in.readFully(body);
            msg.write(body);
            if ((head[1] & 0x01) != 0) {
                return msg.toByteArray();
            }
        }
    }

    private void send() throws IOException {
        byte[] data = tokens.toByteArray();
        int pos = 0, id = 1;
        do {
            int n = Math.min(PACKET_SIZE - 8, data.length - pos);
            boolean last = pos + n >= data.length;
            byte[] p = new byte[n + 8];
            p[0] = PKT_REPLY;
            p[1] = (byte) (last ? 1 : 0);
            p[2] = (byte) ((n + 8) >> 8);
            p[3] = (byte) (n + 8);
            // Bytes 4 and 5, the SPID, stay zero here, whereas SQL Server puts the session's
            // process id in the header of every reply packet.
            p[6] = (byte) id++;
            System.arraycopy(data, pos, p, 8, n);
            out.write(p);
            pos += n;
        } while (pos < data.length);
        out.flush();
    }

    // ---- pre-login and login ----

    private void preLogin() {
        // VERSION (6 bytes) and ENCRYPTION (1 byte): encryption not supported, so no TLS follows
        tokens.b(0x00).bes(11).bes(6).b(0x01).bes(17).bes(1).b(0xFF);
        tokens.b(8).b(0).bes(2039).bes(0).b(0x02);
    }

    private boolean login(byte[] m) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
        String user = loginString(b, 40, false);
        String pw = loginString(b, 44, true);
        String database = loginString(b, 68, false);
        if (!server.user.equalsIgnoreCase(user) || !server.password.equals(pw)) {
            tokens.error(18456, 1, 14, "Login failed for user '" + user + "'.");
            tokens.done(TOK_DONE, DONE_ERROR, 0);
            return false;
        }
        if (!database.isEmpty() && !server.database.equalsIgnoreCase(database)) {
            tokens.error(4060, 1, 11, "Cannot open database \"" + database
                    + "\" requested by the login. The login failed.");
            tokens.error(18456, 1, 14, "Login failed for user '" + user + "'.");
            tokens.done(TOK_DONE, DONE_ERROR, 0);
            return false;
        }
        try {
            db = ServerDb.open();
        } catch (SQLException e) {
            throw new IOException(e);
        }
        tokens.envString(1, server.database, "master");
        tokens.b(0xE3).s(8).b(7).b(5).raw(COLLATION).b(0);
        tokens.envString(2, "us_english", "");
        String prog = "Microsoft SQL Server";
        tokens.b(0xAD).s(1 + 4 + 1 + prog.length() * 2 + 4).b(1).b(0x71).b(0).b(0).b(0x01)
                .b(prog.length()).ucs(prog).b(8).b(0).bes(2039);
        tokens.envString(4, String.valueOf(PACKET_SIZE), String.valueOf(PACKET_SIZE));
        tokens.done(TOK_DONE, 0, 0);
        return true;
    }

    private static String loginString(ByteBuffer b, int at, boolean password) {
        int off = b.getShort(at) & 0xFFFF, len = (b.getShort(at + 2) & 0xFFFF) * 2;
        byte[] s = new byte[len];
        for (int i = 0; i < len; i++) {
            int c = b.get(off + i) & 0xFF;
            if (password) {
                c ^= 0xA5;
                c = ((c & 0x0F) << 4) | (c >> 4);
            }
            s[i] = (byte) c;
        }
        return new String(s, StandardCharsets.UTF_16LE);
    }

    // ---- SQL batches ----

    private void batch(String sql) {
        try {
            String rest = sql;
            Matcher m;
            while ((m = SESSION_STMT.matcher(rest)).find()) {
                sessionStatement(m.group(1).trim());
                rest = rest.substring(m.end());
            }
            if (!rest.trim().isEmpty()) {
                execute(rest, new Object[0], TOK_DONE);
            }
        } catch (SQLException e) {
            tokens.sqlError(e);
            tokens.done(TOK_DONE, DONE_ERROR, 0);
        }
        if (tokens.lastDone < 0) {
            tokens.done(TOK_DONE, 0, 0);
        }
        tokens.endLastDone();
    }

    private void sessionStatement(String s) throws SQLException {
        String u = s.toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
        if (u.startsWith("SELECT @@MAX_PRECISION")) {
            tokens.b(0x81).s(1).s(0).s(0x01).b(0x26).b(1).b(0);
            tokens.b(0xD1).b(1).b(38);
            tokens.done(TOK_DONE, DONE_COUNT | DONE_MORE, 0xC1, 1);
            return;
        }
        // Only IMPLICIT_TRANSACTIONS, COMMIT and ROLLBACK take effect here; the other SET
        // statements the pattern matches, such as NOCOUNT, ROWCOUNT, LOCK_TIMEOUT or the isolation
        // level, get a DONE and are otherwise ignored, while SQL Server applies them to the
        // session.
        if (u.startsWith("SET IMPLICIT_TRANSACTIONS")) {
            db.setAutoCommit(u.endsWith("OFF"));
        } else if (u.contains("COMMIT")) {
            if (!db.getAutoCommit()) {
                db.commit();
            }
        } else if (u.contains("ROLLBACK")) {
            if (!db.getAutoCommit()) {
                db.rollback();
            }
        }
        tokens.done(TOK_DONE, DONE_MORE, 0);
    }

    /**
     * Runs one statement of the client's T-SQL on H2: @Pn parameters become ?, the generated-key
     * query jTDS appends becomes an H2 generated-keys request.
     */
    private void execute(String sql, Object[] params, int doneToken) throws SQLException {
        Matcher gk = GEN_KEYS_SUFFIX.matcher(sql);
        boolean genKeys = gk.find();
        if (genKeys) {
            sql = sql.substring(0, gk.start());
        }
        List<Integer> order = new ArrayList<>();
        String h2sql = TsqlRewriter.rewrite(sql, order, this::dateColumns);
        try (PreparedStatement ps = genKeys ? db.prepareStatement(h2sql, Statement.RETURN_GENERATED_KEYS)
                : db.prepareStatement(h2sql)) {
            for (int i = 0; i < order.size(); i++) {
                int p = order.get(i);
                if (p >= params.length) {
                    throw new SQLException("Must declare the scalar variable \"@P" + p + "\".", "42000", 137);
                }
                ps.setObject(i + 1, params[p]);
            }
            boolean isResult = ps.execute();
            if (isResult) {
                try (ResultSet rs = ps.getResultSet()) {
                    tokens.resultSet(rs, doneToken);
                }
            } else {
                int count = ps.getUpdateCount();
                tokens.done(doneToken, DONE_COUNT | DONE_MORE, Math.max(count, 0));
                if (genKeys) {
                    try (ResultSet keys = ps.getGeneratedKeys()) {
                        BigDecimal key = keys.next() && keys.getObject(1) != null
                                ? new BigDecimal(keys.getObject(1).toString()) : null;
                        tokens.identity(key, doneToken);
                    }
                }
            }
        }
    }

    /** The upper-case names of the table's DATETIME columns (none when there is no such table). */
    private Set<String> dateColumns(String table) {
        Set<String> names = new HashSet<>();
        try (ResultSet rs = db.getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                if (rs.getInt("DATA_TYPE") == Types.TIMESTAMP) {
                    names.add(rs.getString("COLUMN_NAME").toUpperCase(Locale.ROOT));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    // ---- RPC ----

    private void rpc(ByteBuffer b) {
        while (b.hasRemaining()) {
            try {
                oneRpc(b);
            } catch (SQLException e) {
                tokens.sqlError(e);
                tokens.done(TOK_DONEPROC, DONE_ERROR | DONE_MORE, 0);
                break;
            } catch (RuntimeException e) {
                tokens.error(50000, 1, 16, "stand-in: " + e);
                tokens.done(TOK_DONEPROC, DONE_ERROR | DONE_MORE, 0);
                break;
            }
            if (b.hasRemaining() && ((b.get(b.position()) & 0xFF) == 0x80 || (b.get(b.position()) & 0xFF) == 0xFF)) {
                b.get();
            }
        }
        tokens.endLastDone();
    }

    private void oneRpc(ByteBuffer b) throws SQLException {
        int nameLen = b.getShort() & 0xFFFF;
        String proc;
        if (nameLen == 0xFFFF) {
            int id = b.getShort() & 0xFFFF;
            String[] ids = {"", "sp_cursor", "sp_cursoropen", "sp_cursorprepare", "sp_cursorexecute",
                    "sp_cursorprepexec", "sp_cursorunprepare", "sp_cursorfetch", "sp_cursoroption", "sp_cursorclose",
                    "sp_executesql", "sp_prepare", "sp_execute", "sp_prepexec", "sp_prepexecrpc", "sp_unprepare"};
            // Ids 1 to 9, the sp_cursor family, get a name here but no case in the switch below,
            // so they fall through to callProcedure as an H2 alias of that name, whereas SQL
            // Server runs them as server cursors.
            proc = id < ids.length ? ids[id] : "proc" + id;
        } else {
            proc = ucs(b, nameLen * 2);
        }
        b.getShort(); // option flags
        List<Object> values = new ArrayList<>();
        List<Boolean> outs = new ArrayList<>();
        while (b.hasRemaining()) {
            int next = b.get(b.position()) & 0xFF;
            if (next == 0x80 || next == 0xFF) {
                break;
            }
            int n = b.get() & 0xFF;
            ucs(b, n * 2); // parameter name
            int status = b.get() & 0xFF;
            values.add(TdsValues.read(b));
            outs.add((status & 0x01) != 0);
        }
        List<Object> returnValues = new ArrayList<>();
        switch (proc.toLowerCase(Locale.ROOT)) {
            case "sp_prepare": {
                int h = prepare((String) values.get(2));
                returnValues.add(h);
                break;
            }
            case "sp_prepexec": {
                int h = prepare((String) values.get(2));
                returnValues.add(h);
                execute(prepared.get(h), values.subList(3, values.size()).toArray(), TOK_DONEINPROC);
                break;
            }
            case "sp_execute": {
                String sql = prepared.get(((Number) values.get(0)).intValue());
                if (sql == null) {
                    throw new SQLException("Could not find prepared statement with handle " + values.get(0) + ".",
                            "S1000", 8179);
                }
                execute(sql, values.subList(1, values.size()).toArray(), TOK_DONEINPROC);
                break;
            }
            case "sp_executesql":
                execute((String) values.get(0), values.subList(Math.min(2, values.size()), values.size()).toArray(),
                        TOK_DONEINPROC);
                break;
            case "sp_unprepare":
                prepared.remove(((Number) values.get(0)).intValue());
                break;
            default:
                callProcedure(proc, values);
                break;
        }
        // The return status is always 0, where SQL Server sends the value the procedure actually
        // returned.
        tokens.b(0x79).i(0);
        int ordinal = 0;
        for (Object v : returnValues) {
            tokens.b(0xAC).s(ordinal++).b(0).b(0x01).s(0).s(0x01).b(0x26).b(4).b(4).i((Integer) v);
        }
        for (int i = 0; i < outs.size(); i++) {
            // output parameters of named procedures come back unchanged
            if (outs.get(i) && !proc.startsWith("sp_")) {
                tokens.returnValue(i, values.get(i));
            }
        }
        tokens.done(TOK_DONEPROC, DONE_MORE, 0);
    }

    private int prepare(String sql) {
        int h = nextHandle++;
        prepared.put(h, sql);
        return h;
    }

    /** A named procedure ({call NAME(...)}) runs as the H2 alias of that name. */
    private void callProcedure(String proc, List<Object> values) throws SQLException {
        String name = proc.replaceAll("^.*\\.", "").replaceAll("[\\[\\]]", "");
        StringBuilder sql = new StringBuilder("CALL ").append(name).append('(');
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(')');
        try (PreparedStatement ps = db.prepareStatement(sql.toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            ps.execute();
        }
    }

    private static String ucs(ByteBuffer b, int bytes) {
        byte[] s = new byte[bytes];
        b.get(s);
        return new String(s, StandardCharsets.UTF_16LE);
    }

    // ---- token stream ----

    /** The reply under construction. */
    static final class Tokens extends ByteArrayOutputStream {
        int lastDone = -1;

        Tokens b(int v) {
            write(v);
            return this;
        }

        Tokens s(int v) {
            write(v);
            write(v >> 8);
            return this;
        }

        Tokens bes(int v) {
            write(v >> 8);
            write(v);
            return this;
        }

        Tokens i(int v) {
            return s(v).s(v >> 16);
        }

        Tokens l(long v) {
            return i((int) v).i((int) (v >> 32));
        }

        Tokens raw(byte[] v) {
            write(v, 0, v.length);
            return this;
        }

        Tokens ucs(String v) {
            return raw(v.getBytes(StandardCharsets.UTF_16LE));
        }

        Tokens bvarchar(String v) {
            return b(v.length()).ucs(v);
        }

        void envString(int type, String value, String old) {
            b(0xE3).s(3 + 2 * (value.length() + old.length())).b(type).bvarchar(value).bvarchar(old);
        }

        void done(int token, int status, long count) {
            done(token, status, 0xC5, count);
        }

        /** cmd is the statement kind: 0xC1 after a SELECT (jTDS then reads no update count). */
        void done(int token, int status, int cmd, long count) {
            lastDone = size();
            b(token).s(status).s(cmd).i((int) count);
        }

        /** Clears DONE_MORE on the last DONE token: the reply ends there. */
        void endLastDone() {
            if (lastDone >= 0) {
                buf[lastDone + 1] &= ~DONE_MORE;
            }
        }

        void error(int number, int state, int severity, String message) {
            String srv = "LITE\\SQLEXPRESS";
            // The line number is always 1 and the procedure name is empty, where SQL Server
            // reports the real line and procedure.
            b(0xAA).s(4 + 1 + 1 + 2 + message.length() * 2 + 1 + srv.length() * 2 + 1 + 2)
                    .i(number).b(state).b(severity).s(message.length()).ucs(message).bvarchar(srv).b(0).s(1);
        }

        void sqlError(SQLException e) {
            System.err.println("SQL Server stand-in: " + e.getMessage());
            error(sqlServerNumber(e), 1, 16, e.getMessage());
        }

        private static int sqlServerNumber(SQLException e) {
            switch (e.getErrorCode()) {
                case 23505: return 2627;  // duplicate key
                case 23502: return 515;   // null into a not-null column
                case 23503: case 23506: return 547; // foreign key
                case 42102: case 42104: return 208; // invalid object name
                case 42122: return 207;   // invalid column name
                case 22001: return 8152;  // string or binary data would be truncated
                case 42000: case 42001: return 102; // syntax
                case 90046: case 22018: return 245; // conversion failed
                // H2 error codes below 50000 that have no case here pass through as the SQL Server
                // error number, so they need not mean what SQL Server means by that number.
                default: return e.getErrorCode() > 0 && e.getErrorCode() < 50000 ? e.getErrorCode() : 50000;
            }
        }

        void identity(BigDecimal key, int doneToken) {
            b(0x81).s(1).s(0).s(0x01).b(0x6A).b(17).b(38).b(0).bvarchar(GEN_KEYS);
            b(0xD1);
            TdsValues.writeDecimal(this, key, 0);
            done(doneToken, DONE_COUNT | DONE_MORE, 0xC1, 1);
        }

        void returnValue(int ordinal, Object v) {
            b(0xAC).s(ordinal).b(0).b(0x01).s(0).s(0x01);
            TdsValues.writeTypedValue(this, v);
        }

        void resultSet(ResultSet rs, int doneToken) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] kinds = new int[n];
            int[] scales = new int[n];
            b(0x81).s(n);
            for (int c = 1; c <= n; c++) {
                kinds[c - 1] = TdsValues.kind(md.getColumnType(c));
                scales[c - 1] = Math.max(0, Math.min(38, md.getScale(c)));
                s(0).s(0x01);
                TdsValues.writeTypeInfo(this, kinds[c - 1], scales[c - 1]);
                String label = md.getColumnLabel(c);
                bvarchar(label.length() > 128 ? label.substring(0, 128) : label);
            }
            long rows = 0;
            while (rs.next()) {
                b(0xD1);
                for (int c = 1; c <= n; c++) {
                    TdsValues.writeValue(this, kinds[c - 1], scales[c - 1], rs, c);
                }
                rows++;
            }
            done(doneToken, DONE_COUNT | DONE_MORE, 0xC1, rows);
        }
    }

    /** Reading RPC parameter values and writing column values in TDS 7.1 form. */
    static final class TdsValues {
        static final int K_INT = 0, K_BIGINT = 1, K_FLOAT = 2, K_BIT = 3, K_STRING = 4, K_DATETIME = 5,
                K_DECIMAL = 6, K_BINARY = 7;
        private static final LocalDate BASE = LocalDate.of(1900, 1, 1);

        static int kind(int sqlType) {
            switch (sqlType) {
                case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: return K_INT;
                case Types.BIGINT: return K_BIGINT;
                case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return K_FLOAT;
                case Types.BOOLEAN: case Types.BIT: return K_BIT;
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                    return K_DATETIME;
                case Types.DECIMAL: case Types.NUMERIC: return K_DECIMAL;
                case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return K_BINARY;
                default: return K_STRING;
            }
        }

        static void writeTypeInfo(Tokens t, int kind, int scale) {
            switch (kind) {
                // SMALLINT and TINYINT columns are sent as 4-byte INTN, where SQL Server describes
                // them with their own 2-byte and 1-byte lengths.
                case K_INT: t.b(0x26).b(4); break;
                case K_BIGINT: t.b(0x26).b(8); break;
                case K_FLOAT: t.b(0x6D).b(8); break;
                case K_BIT: t.b(0x68).b(1); break;
                case K_DATETIME: t.b(0x6F).b(8); break;
                // Every DECIMAL or NUMERIC column is described with precision 38, whatever its
                // declared precision, where SQL Server sends the column's own precision.
                case K_DECIMAL: t.b(0x6A).b(17).b(38).b(scale); break;
                case K_BINARY: t.b(0xA5).s(8000); break;
                default: t.b(0xE7).s(8000).raw(COLLATION); break;
            }
        }

        static void writeValue(Tokens t, int kind, int scale, ResultSet rs, int c) throws SQLException {
            switch (kind) {
                case K_INT: {
                    int v = rs.getInt(c);
                    if (rs.wasNull()) t.b(0); else t.b(4).i(v);
                    break;
                }
                case K_BIGINT: {
                    long v = rs.getLong(c);
                    if (rs.wasNull()) t.b(0); else t.b(8).l(v);
                    break;
                }
                case K_FLOAT: {
                    double v = rs.getDouble(c);
                    if (rs.wasNull()) t.b(0); else t.b(8).l(Double.doubleToLongBits(v));
                    break;
                }
                case K_BIT: {
                    boolean v = rs.getBoolean(c);
                    if (rs.wasNull()) t.b(0); else t.b(1).b(v ? 1 : 0);
                    break;
                }
                case K_DATETIME: {
                    Object o = rs.getObject(c);
                    LocalDateTime v = o == null ? null
                            : o instanceof java.sql.Date ? ((java.sql.Date) o).toLocalDate().atStartOfDay()
                            : o instanceof java.sql.Time ? ((java.sql.Time) o).toLocalTime().atDate(BASE)
                            : rs.getObject(c, LocalDateTime.class);
                    writeDateTime(t, v);
                    break;
                }
                case K_DECIMAL:
                    writeDecimal(t, rs.getBigDecimal(c), scale);
                    break;
                case K_BINARY: {
                    byte[] v = rs.getBytes(c);
                    // Binary values longer than 8000 bytes are cut to 8000, where SQL Server sends
                    // the whole value.
                    if (v == null) t.s(0xFFFF); else t.s(Math.min(v.length, 8000)).write(v, 0, Math.min(v.length, 8000));
                    break;
                }
                default: {
                    String v = rs.getString(c);
                    if (v == null) {
                        t.s(0xFFFF);
                    } else {
                        // Strings longer than 4000 characters are cut to 4000, where SQL Server
                        // sends the whole value.
                        if (v.length() > 4000) v = v.substring(0, 4000);
                        t.s(v.length() * 2).ucs(v);
                    }
                }
            }
        }

        static void writeDateTime(Tokens t, LocalDateTime v) {
            if (v == null) {
                t.b(0);
                return;
            }
            long days = ChronoUnit.DAYS.between(BASE, v.toLocalDate());
            long nanos = v.toLocalTime().toNanoOfDay();
            long ticks = Math.round(nanos * 300.0 / 1_000_000_000L);
            // A time that rounds up to a whole day is held at the last tick of the same day:
            // 23:59:59.999 gives 25919999.7, which rounds to 25920000 and is clamped to 25919999.
            // SQL Server's datetime instead rounds such a value to midnight of the next day.
            if (ticks >= 300L * 86400) {
                ticks = 300L * 86400 - 1;
            }
            t.b(8).i((int) days).i((int) ticks);
        }

        static void writeDecimal(Tokens t, BigDecimal v, int scale) {
            if (v == null) {
                t.b(0);
                return;
            }
            BigInteger u = v.setScale(scale, RoundingMode.HALF_UP).unscaledValue();
            byte[] be = u.abs().toByteArray();
            t.b(17).b(u.signum() < 0 ? 0 : 1);
            for (int i = 0; i < 16; i++) {
                int j = be.length - 1 - i;
                t.b(j >= 0 ? be[j] : 0);
            }
        }

        /** TYPE_INFO and value of an output parameter sent back. */
        static void writeTypedValue(Tokens t, Object v) {
            if (v instanceof Integer) {
                t.b(0x26).b(4).b(4).i((Integer) v);
            } else if (v instanceof Long) {
                t.b(0x26).b(8).b(8).l((Long) v);
            } else if (v == null) {
                t.b(0x26).b(4).b(0);
            } else {
                String s = v.toString();
                t.b(0xE7).s(8000).raw(COLLATION).s(s.length() * 2).ucs(s);
            }
        }

        /** Reads one TYPE_INFO and value of an RPC parameter. */
        static Object read(ByteBuffer b) {
            int type = b.get() & 0xFF;
            switch (type) {
                case 0x1F: return null;
                case 0x30: return b.get() & 0xFF;
                case 0x32: return b.get() != 0;
                case 0x34: return (int) b.getShort();
                case 0x38: return b.getInt();
                case 0x7F: return b.getLong();
                case 0x3B: return (double) b.getFloat();
                case 0x3E: return b.getDouble();
                case 0x3D: return dateTime(b.getInt(), b.getInt());
                case 0x3A: return BASE.plusDays(b.getShort() & 0xFFFF).atStartOfDay().plusMinutes(b.getShort() & 0xFFFF);
                case 0x3C: return money(b.getInt(), b.getInt());
                case 0x7A: return BigDecimal.valueOf(b.getInt(), 4);
                case 0x26: case 0x68: case 0x6D: case 0x6F: case 0x6E: case 0x24: {
                    b.get(); // max length
                    int len = b.get() & 0xFF;
                    if (len == 0) return null;
                    switch (type) {
                        case 0x26: return len == 1 ? (Object) (b.get() & 0xFF) : len == 2 ? (Object) (int) b.getShort()
                                : len == 4 ? (Object) b.getInt() : (Object) b.getLong();
                        case 0x68: return b.get() != 0;
                        case 0x6D: return len == 4 ? (double) b.getFloat() : b.getDouble();
                        case 0x6F: return len == 4
                                ? BASE.plusDays(b.getShort() & 0xFFFF).atStartOfDay().plusMinutes(b.getShort() & 0xFFFF)
                                : dateTime(b.getInt(), b.getInt());
                        case 0x6E: return len == 4 ? BigDecimal.valueOf(b.getInt(), 4) : money(b.getInt(), b.getInt());
                        default: {
                            byte[] g = new byte[len];
                            b.get(g);
                            return guid(g);
                        }
                    }
                }
                case 0x6A: case 0x6C: case 0x37: case 0x3F: {
                    b.get();
                    b.get(); // precision
                    int scale = b.get();
                    int len = b.get() & 0xFF;
                    if (len == 0) return null;
                    int sign = b.get();
                    byte[] mag = new byte[len - 1];
                    b.get(mag);
                    byte[] be = new byte[mag.length];
                    for (int i = 0; i < mag.length; i++) be[i] = mag[mag.length - 1 - i];
                    BigInteger u = new BigInteger(1, be);
                    return new BigDecimal(sign == 0 ? u.negate() : u, scale);
                }
                case 0x27: case 0x2F: case 0x25: case 0x2D: {
                    b.get();
                    int len = b.get() & 0xFF;
                    byte[] v = new byte[len];
                    b.get(v);
                    return type == 0x27 || type == 0x2F ? new String(v, CP1252) : v;
                }
                case 0xA7: case 0xAF: case 0xE7: case 0xEF: case 0xA5: case 0xAD: {
                    b.getShort();
                    if (type != 0xA5 && type != 0xAD) b.position(b.position() + 5);
                    int len = b.getShort() & 0xFFFF;
                    if (len == 0xFFFF) return null;
                    byte[] v = new byte[len];
                    b.get(v);
                    if (type == 0xE7 || type == 0xEF) return new String(v, StandardCharsets.UTF_16LE);
                    if (type == 0xA7 || type == 0xAF) return new String(v, CP1252);
                    return v;
                }
                case 0x23: case 0x63: case 0x22: {
                    b.getInt();
                    if (type != 0x22) b.position(b.position() + 5);
                    int len = b.getInt();
                    if (len < 0) return null;
                    byte[] v = new byte[len];
                    b.get(v);
                    if (type == 0x63) return new String(v, StandardCharsets.UTF_16LE);
                    if (type == 0x23) return new String(v, CP1252);
                    return v;
                }
                default:
                    throw new IllegalArgumentException("TDS type 0x" + Integer.toHexString(type) + " not handled");
            }
        }

        private static LocalDateTime dateTime(int days, int ticks) {
            return BASE.plusDays(days).atTime(LocalTime.ofNanoOfDay(Math.round(ticks * (1_000_000_000.0 / 300))));
        }

        private static BigDecimal money(int hi, int lo) {
            return BigDecimal.valueOf(((long) hi << 32) | (lo & 0xFFFFFFFFL), 4);
        }

        private static String guid(byte[] g) {
            return String.format("%02X%02X%02X%02X-%02X%02X-%02X%02X-%02X%02X-%02X%02X%02X%02X%02X%02X",
                    g[3], g[2], g[1], g[0], g[5], g[4], g[7], g[6], g[8], g[9], g[10], g[11], g[12], g[13], g[14], g[15]);
        }
    }
}
