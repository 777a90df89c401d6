/*
 * Checks the Lite user registration screen against a live TDS server. The server is shared by the
 * class and started before any test runs. The first test fills in the form with a tag already
 * stored locally, presses save, and waits for the toast. It then reads the new USERS row straight
 * from the server database. The second test needs no server: it makes the camera photo exist,
 * recreates the activity, and delivers the result to the new instance.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/** Lite {USER} Registration: a user with a free tag is saved on the Lite server with the server's DEFAULT_USERS. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationLiteServerTest {

    /**
     * Static so the class-level start and stop methods can reach it.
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

    @Test
    public void userIsSavedWithTheServersDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is registered before the app is pointed at the server under the same name.
        ServerDb.registerDevice("user-reg-device");
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "user-reg-device");
        new LabelProperties(app);
        // The company id the save relies on, which a Lite login would normally write.
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        // the free tag as the tag sync keeps it on the phone
        new DBHelper(app).addTag(new String[] {"7", "0451AB01"}, "TAG_PAIRING");

        // Built only after the labels, company and tag are in place, so the screen reads them as
        // it is set up.
        UserRegistrationActivity screen = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_user_name_user_registration_activity_ID)).setText("New Joiner");
        ((EditText) screen.findViewById(R.id.edt_emp_id_user_registration_activity_ID)).setText("E-77");
        ((EditText) screen.findViewById(R.id.edt_read_tag_id_user_registration_activity_ID)).setText("0451AB01");
        // The save runs in the background, so the result shows up later as a toast rather than
        // right after the click.
        screen.findViewById(R.id.btn_save_user_registration_activity_ID).performClick();
        // Waits until any toast exists; its text is then checked for the success message.
        LiteServerFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Data inserted successfully", ShadowToast.getTextOfLatestToast());
        // Reads the saved row straight from the server database, independent of the app's
        // connection.
        try (Connection conn = ServerDb.open(); Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("SELECT EMPID, USERTAGID, DIVISIONID, CATEGORYID FROM USERS WHERE USERNM='New Joiner'")) {
            rs.next();
            // Joins the four columns into one string, so a single mismatch shows every value.
            // DIVISIONID 1 and CATEGORYID 2 are expected from the server's defaults, since the
            // form never sets them.
            assertEquals("E-77 0451AB01 1 2", rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getInt(4));
        }
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedDoesNotCrashIt() throws Exception {
        // setup() creates and resumes the screen so its capture button can be clicked.
        ActivityController<UserRegistrationActivity> controller = Robolectric.buildActivity(UserRegistrationActivity.class).setup();
        controller.get().findViewById(R.id.btn_capture_image_user_registration_activity_ID).performClick();
        // The capture click starts an activity for result, and that intent carries the output file
        // Uri in MediaStore.EXTRA_OUTPUT.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // the camera writes the photo while the screen behind it is recreated
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // Writes a real 8×8 JPEG at quality 90, so the file exists and can be decoded when the
            // result arrives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Destroys the activity and creates a new instance, which is the state the result will
        // reach.
        controller.recreate();
        // Sends the result, with null data, to the recreated instance. The test passes as long as
        // this call does not throw.
        controller.get().onActivityResult(100, Activity.RESULT_OK, null);
    }
}
