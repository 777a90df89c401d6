package ats.in.dolphinrfidhierarchy.andy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * The Lite login checked against the Lite server (SQL Server stand-in, through jTDS), as the
 * login screen runs it when the user is not known locally yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLiteServerTest {

    private static TdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
        ServerDb.registerDevice("login-test-device");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Types the user and password into the login screen and presses Lite: a user not held locally is
     * checked against the server. Returns the screen it opened, or null.
     */
    private static Intent serverLogin(String user, String password) throws InterruptedException {
        return serverLogin(user, password, "login-test-device");
    }

    private static Intent serverLogin(String user, String password, String device) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, device);
        PreferenceConnector.writeString(app, "COMPANY_NAME", "Sample Co");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edt_userName_loginActivity)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password_loginActivity)).setText(password);
        login.findViewById(R.id.btn_lite_login_activity_ID).performClick();
        LiteServerFixture.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void serverUserLogsInAndIsCopiedLocally() throws Exception {
        Intent next = serverLogin("admin", "admin");
        assertEquals(GeneralMenuActivity.class.getName(), next.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, PreferenceConnector.readInteger(app, "COMPANY_ID", 0));
        DBHelper db = new DBHelper(app);
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM userpassword WHERE USERID='admin'"));
        // the user's permissions came down with the login
        assertEquals(3, db.getCount("SELECT COUNT(*) FROM MOBILE_APP_USER_PERMISSIONS"));
    }

    @Test
    public void wrongUserPasswordIsRefused() throws Exception {
        assertNull(serverLogin("admin", "wrong"));
        assertEquals("Username or password does not match. Login Fail", ShadowToast.getTextOfLatestToast());
    }

    /** A device the server does not know: the user is told so, not that the password is wrong. */
    @Test
    public void unregisteredDeviceIsToldSo() throws Exception {
        assertNull(serverLogin("admin", "admin", "unregistered-device"));
        assertEquals("Device not registerd.Please contact Admin.", ShadowToast.getTextOfLatestToast());
    }
}
