/*
 * Checks the device registration and database tabs against a TdsServer that LiteServerFixture
 * starts once for the class. check() points the app's settings at that server with a given
 * password and device id. It opens the Lite settings screens as the app does and builds
 * DeviceRegistrationActivity with LiteSettingsActivity as its parent. It then presses the button
 * and waits for the reader id to be filled. An unregistered device shows "0" with a toast, and
 * after ServerDb.registerDevice the screen shows the returned id. A wrong password surfaces the
 * server's login error as a toast. The database tab saves its fields as they are typed.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * The device registration tab checks this device against the Lite server (SQL Server stand-in,
 * through jTDS): an unregistered device and a wrong database password are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationLiteServerTest {

    /**
     * Shared by every test in the class. Registrations stay on it between tests, so each test uses
     * its own device id.
     */
    private static TdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Presses "get reader id" and returns the reader id the screen then shows. */
    private static String check(String password, String deviceId) throws InterruptedException {
        // Written before any screen is built, so the screens read this server, password and device
        // id when they open.
        LiteServerFixture.pointAppAt(RuntimeEnvironment.getApplication(), server, password, deviceId);
        // Settings (Lite only) -> Lite settings -> the "Additional" tab
        Parameters.ISLITE = true;
        Parameters.ISLIVE = false;
        Robolectric.buildActivity(LiveSettingsTab.class).setup();
        LiteSettingsActivity lite = Robolectric.buildActivity(LiteSettingsActivity.class).setup().get();
        // Robolectric does not start a tab's activity: the tab is built here with its tab host as parent
        ActivityController<DeviceRegistrationActivity> tab = Robolectric.buildActivity(DeviceRegistrationActivity.class);
        shadowOf(tab.get()).setParent(lite);
        DeviceRegistrationActivity screen = tab.setup().get();
        // Cleared so the toast read afterwards comes only from this press; with no toast it reads
        // null.
        ShadowToast.reset();
        TextView readerId = screen.findViewById(R.id.tv_readerId_ats_device_registration_activity);
        // Emptied so the wait below succeeds only once the press has filled the field, not on text
        // already shown.
        readerId.setText("");
        screen.findViewById(R.id.btn_getReaderID).performClick();
        // The lookup runs off the main thread, so the field is polled until the result arrives.
        LiteServerFixture.waitFor(() -> readerId.length() > 0);
        return readerId.getText().toString();
    }

    @Test
    public void unregisteredDeviceIsRefusedUntilTheAdminAddsIt() throws Exception {
        assertEquals("0", check(LiteServerFixture.PASSWORD, "reg-test-device"));
        assertEquals("Device not registerd.Please contact Admin.", ShadowToast.getTextOfLatestToast());

        // registerDevice returns the id the server assigned, which the screen must then show.
        int id = ServerDb.registerDevice("reg-test-device");
        assertEquals(String.valueOf(id), check(LiteServerFixture.PASSWORD, "reg-test-device"));
        // Null means the successful check raised no toast at all after the reset.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverPortTooLongForAnIntKeepsTheStoredPortAndThePasswordIsStoredAsTyped() {
        LiteServerFixture.pointAppAt(RuntimeEnvironment.getApplication(), server, LiteServerFixture.PASSWORD, "reg-test-device3");
        // The port is read before any edit, so the assertion below can show the edit left it
        // unchanged.
        int stored = PreferenceConnector.readInteger(RuntimeEnvironment.getApplication(), "LITE_SERVER_PORT", 0);
        Parameters.ISLITE = true;
        Parameters.ISLIVE = false;
        LiteSettingsActivity lite = Robolectric.buildActivity(LiteSettingsActivity.class).setup().get();
        ActivityController<DatabaseSettingActivity> tab = Robolectric.buildActivity(DatabaseSettingActivity.class);
        shadowOf(tab.get()).setParent(lite);
        DatabaseSettingActivity screen = tab.setup().get();
        ((EditText) screen.findViewById(R.id.editText_Server_Port_Settings)).setText("99999999999");
        assertEquals(stored, PreferenceConnector.readInteger(RuntimeEnvironment.getApplication(), "LITE_SERVER_PORT", 0));
        // a password is stored as typed, spaces and all
        ((EditText) screen.findViewById(R.id.editText_Server_DB_Password_Settings)).setText(" pass word ");
        // The value is read back with the leading and trailing spaces intact, so nothing trims it
        // on the way into storage.
        assertEquals(" pass word ", PreferenceConnector.readString(RuntimeEnvironment.getApplication(), "SERVER_DATABASE_PASSWORD", null));
    }

    @Test
    public void wrongDatabasePasswordIsRefusedAsSqlServerRefusesIt() throws Exception {
        ServerDb.registerDevice("reg-test-device2");
        check("not-the-password", "reg-test-device2");
        // The server's login failure text reaches the user unchanged as the toast.
        assertEquals("Login failed for user 'sa'.", ShadowToast.getTextOfLatestToast());
    }
}
