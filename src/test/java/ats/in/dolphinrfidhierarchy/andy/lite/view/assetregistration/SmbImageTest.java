/*
 * Tests the photo upload to the Samba image server and the download back to the phone. startSamba
 * runs the start script once per class and fails the class if the script times out or exits with
 * an error. Before each test, setUp writes the image server preferences, puts a uniquely named
 * photo on external storage, and adds the registration row that points to it. uploadImages then
 * clicks "Upload images" on a fresh UploadFragment and returns the task's toast. The tests check
 * the file on the share, the count of pending rows, and the downloaded copy.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * The image server: the Lite registration's "Upload images" sends a pending photo over jcifs to the
 * Samba stand-in (stubs/samba), and UtilityMethods.downloadImage brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbImageTest {

    /**
     * Host directory behind the share's Assets folder, read directly to check that the uploaded
     * bytes arrived.
     */
    private static final File SHARE_ASSETS = new File("/tmp/ats-samba/shares/Assets");
    /**
     * Rows whose ImageLocation is not empty still have a photo waiting to upload; a successful
     * upload clears it.
     */
    private static final String PENDING = "SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE ImageLocation!=''";

    private Application app;
    private DBHelper db;
    private String imageName;
    private byte[] image;

    /** Starts Samba through its start script (a no-op when it runs); the test fails if it cannot. */
    @BeforeClass
    public static void startSamba() throws Exception {
        // The script's output goes to a temp file so it can be shown in the failure message.
        File log = File.createTempFile("samba-start", ".log");
        // Merges stderr into stdout, so the one log holds both.
        Process p = new ProcessBuilder("bash", "stubs/samba/start.sh")
                .redirectErrorStream(true).redirectOutput(log).start();
        // Gives the script up to 60 seconds; if it hangs, it is killed so the class fails instead
        // of blocking.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("stubs/samba/start.sh did not finish in 60 s");
        }
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // A non-zero exit fails the class, with the script's full output in the message.
        assertEquals("stubs/samba/start.sh failed: " + out, 0, p.exitValue());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Parameters.ISLITE = true;
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "admin");
        new LabelProperties(app);
        // Host and port of the SMB server that the upload and download connect to.
        PreferenceConnector.writeString(app, "IMAGE_SERVER_IP", "127.0.0.1:4450");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_USERNAME", "atsimage");
        // a photo taken on the capture page waits in DolphinATSLite/ for its registration row
        imageName = "smbtest_" + System.nanoTime() + ".jpg";
        // The content includes the name, so each run's bytes differ and a stale file would fail
        // the byte comparison.
        image = ("photo " + imageName).getBytes(StandardCharsets.UTF_8);
        File dir = new File(Environment.getExternalStorageDirectory(), "DolphinATSLite");
        // The directory may not exist yet on the test's external storage.
        dir.mkdirs();
        Files.write(new File(dir, imageName).toPath(), image);
        db = new DBHelper(app);
        // The tag ends with the name's length, so a 27-character name gives "...27".
        db.addDataInTable(new String[] {"Pump 1", imageName, "E2000000000000000000" + imageName.length()},
                "HH_AssetRegistrationLocal", new String[] {"AssetName", "ImageLocation", "Tag"});
    }

    /** Clicks "Upload images" on the upload page and waits for the task's toast. */
    private String uploadImages() throws InterruptedException {
        // A plain FragmentActivity hosts the page, so only UploadFragment's own behaviour is under
        // test.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UploadFragment page = new UploadFragment();
        // commitNow attaches the fragment at once, so getView() returns its layout on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.btn_upload_image_asset_registration_upload_fragment_ID).performClick();
        // Polls up to 600 × 50 ms, which is 30 s, idling the main looper each time so the toast
        // posted by the background task gets shown.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the upload did not finish", ShadowToast.getTextOfLatestToast());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadedPhotoLandsInShareAndDownloadsBack() throws Exception {
        // The password must be right before the upload runs; the other test sets a wrong one.
        PreferenceConnector.writeString(app, "IMAGE_SERVER_PASSWORD", "imgpass123");
        assertEquals("1 Images uploaded successfully.", uploadImages());
        File landed = new File(SHARE_ASSETS, imageName);
        // The finally block removes the file from the share even if a check fails, so the share
        // does not keep growing across runs.
        try {
            assertArrayEquals(image, Files.readAllBytes(landed.toPath()));
            // No pending rows remain, because the upload cleared this row's ImageLocation.
            assertEquals(0, db.getCount(PENDING));

            // The call returns "success" and stores the file under HH$$IMAGES in DolphinATSLite,
            // which is compared below.
            assertEquals("success", UtilityMethods.downloadImage(app, imageName, "/Assets#/"));
            File back = new File(Environment.getExternalStorageDirectory(), "DolphinATSLite/HH$$IMAGES/" + imageName);
            assertArrayEquals(image, Files.readAllBytes(back.toPath()));
        } finally {
            landed.delete();
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndPhotoStaysPending() throws Exception {
        PreferenceConnector.writeString(app, "IMAGE_SERVER_PASSWORD", "wrongpass");
        // The toast carries the SMB error text, which contains "Logon failure" when the password
        // is rejected.
        assertTrue(uploadImages().contains("Logon failure"));
        assertFalse(new File(SHARE_ASSETS, imageName).exists());
        // The row is still pending, so a later upload with the right password would send it.
        assertEquals(1, db.getCount(PENDING));
    }
}
