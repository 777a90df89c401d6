package server.tds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

/**
 * For the tests of the app's JDBC jobs: the SQL Server stand-in, and the settings that
 * DatabaseSettingActivity would have written to point the app at it.
 */
public final class LiteServerFixture {

    public static final String DATABASE = "lite";
    public static final String USER = "sa";
    public static final String PASSWORD = "lite-pw";

    private LiteServerFixture() {
    }

    /** Starts the stand-in on a free loopback address (its Browser needs port 1434 there). */
    public static TdsServer start() throws Exception {
        return TdsServer.startOnLoopback(DATABASE, USER, PASSWORD);
    }

    /** The database settings of the Lite settings screen, pointing at the stand-in, and this device's id. */
    public static void pointAppAt(Context context, TdsServer server, String password, String androidId) {
        PreferenceConnector.writeString(context, "LITE_SERVER_IP", server.getHost());
        PreferenceConnector.writeInteger(context, "LITE_SERVER_PORT", server.getPort());
        PreferenceConnector.writeString(context, "SERVER_DATABASE_NAME", DATABASE);
        PreferenceConnector.writeString(context, "SERVER_DATABASE_USER_NAME", USER);
        PreferenceConnector.writeString(context, "SERVER_DATABASE_PASSWORD", password);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main looper until the condition holds (background AsyncTasks talk to the server meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
