package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.VolleyHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import server.db.ServerDb;
import server.web.WebServer;

/**
 * What the Live tests share: the web stand-in running (EdgeWizard over http, ANDYLITESERVER over https,
 * its certificate trusted), and what a checked licence and a Live login leave: the server settings,
 * ENCRIPT_KEY, the login preferences and Parameters. Test data is added the way the server's admin would,
 * straight into the shared database.
 */
public abstract class LiveServerTest {

    /** The key a checked licence leaves in ENCRIPT_KEY (site codes and '$'); the stand-in uses the same. */
    protected static final String KEY = "SITEASITEBSITEC$";
    protected static final String USER = "livetester";
    protected static final String PASSWORD = "Live@123";
    protected static final String IMEI = "358240051111110";

    protected Context context;
    protected WebServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = WebServer.start(0, 0, KEY);
        server.trustIt();
        if (!exists("SELECT EMPID FROM USERPASSWORD WHERE USERID=?", USER)) {
            sql("INSERT INTO USERS(USERNM, EMPID, COMPANYID, LOCATIONID) VALUES('Live Tester', '901', 1, 1)");
            sql("INSERT INTO USERPASSWORD(EMPID, USERTYPE, USERID, PASSWORD, COMPANYID) VALUES('901', 'A', ?, ?, 1)",
                    USER, PASSWORD);
        }
        ServerDb.registerDevice(IMEI);

        context = RuntimeEnvironment.getApplication();
        // the app's one Volley queue lives as long as its process; each test is a new process here
        java.lang.reflect.Field queue = VolleyHelper.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        DolphinLiteApplication.volleyHelper = VolleyHelper.getInstance(context);
        PreferenceConnector.writeString(context, "WEB_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeInteger(context, "WEB_SERVER_PORT", server.httpPort());
        PreferenceConnector.writeInteger(context, "WEB_PROTOCOL", 1);
        PreferenceConnector.writeString(context, "LIVE_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeInteger(context, "LIVE_SERVER_PORT", server.httpsPort());
        PreferenceConnector.writeString(context, "ENCRIPT_KEY", KEY);
        PreferenceConnector.writeString(context, "LOGIN_USER_NAME", USER);
        PreferenceConnector.writeString(context, "LOGIN_PASSWORD", PASSWORD);
        PreferenceConnector.writeString(context, "LOGIN_USER_ID", "901");
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 1);
        PreferenceConnector.writeBoolean(context, "LOGIN_SUCCESS", true);
        new LabelProperties(context);
        Parameters.ISLIVE = true;
        Parameters.ENCRIPT_KEY = KEY;
        Parameters.USER_NAME = USER;
        Parameters.PASSWORD = PASSWORD;
        Parameters.IMEI = IMEI;
    }

    /** Runs the main looper (where Volley and AsyncTask deliver) until the condition holds, at most 30 s. */
    /** Points the app's web server port at a port that nothing listens on. */
    protected void pointAtAClosedWebPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            PreferenceConnector.writeInteger(context, "WEB_SERVER_PORT", socket.getLocalPort());
        }
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("no answer from the server in time");
    }

    public static void sql(String sql, Object... params) throws Exception {
        try (Connection conn = ServerDb.open(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static String value(String sql, Object... params) throws Exception {
        try (Connection conn = ServerDb.open(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    protected static boolean exists(String sql, Object... params) throws Exception {
        return value(sql, params) != null;
    }
}
