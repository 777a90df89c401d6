/*
 * Opens five Live jobs from their menu tiles and checks the first step each takes with text from
 * its layout: an empty user, a tag field, a button label, a total label and its range spinner. One
 * Lite server is started for the whole class and closed after it, so rows one test leaves stay
 * there for the next. Before each test, logInLive writes a Live login into Parameters and
 * preferences, turns on the five tiles' flags in the local database and points the app at the
 * server. It also marks Wi-Fi as connected. fromMenu turns a tile label into the started screen,
 * and tags reach the screens through tapNfcTag.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserRead;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationVerificationActivity;
import ats.in.dolphinrfidhierarchy.andy.live.assetupdate.Assupdatewebview;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagPairActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.GetAssetActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueActivity;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * Live jobs whose first step turns on a text the screen's layout starts with: a label the code
 * compares, a field it checks for empty or parses. Each opens from its Live menu tile behind a
 * Live login; the JDBC ones use the Lite server's stand-in, tags come from the phone's NFC.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTextJobsTest {

    /**
     * Registered with the server once and passed to pointAppAt before every test, so the app
     * presents the same device each time.
     */
    private static final String DEVICE = "layout-text-device";
    /** Laptop 1's tag in the server's sample data, as the NFC reader reports its id. */
    private static final String LAPTOP_TAG = "E2000000000000000000A004";

    private static TdsServer server;
    /**
     * Set before every test; the preferences and the DBHelper both work on this application.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
        // The device is registered once, before any test points the app at it.
        ServerDb.registerDevice(DEVICE);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** What a checked licence and a Live login leave, the tiles' menu flags, and the Lite server settings. */
    @Before
    public void logInLive() {
        app = RuntimeEnvironment.getApplication();
        // Parameters holds static fields, so they are written again before every test rather than
        // trusted from an earlier one.
        Parameters.ISLIVE = true;
        Parameters.ENCRIPT_KEY = "SITEASITEBSITEC$";
        Parameters.USER_NAME = "livetester";
        Parameters.PASSWORD = "Live@123";
        PreferenceConnector.writeString(app, "ENCRIPT_KEY", "SITEASITEBSITEC$");
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "livetester");
        PreferenceConnector.writeString(app, "LOGIN_PASSWORD", "Live@123");
        // The login's user id, written as a string; the company id and the reader index below are
        // written as integers.
        PreferenceConnector.writeString(app, "LOGIN_USER_ID", "901");
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeBoolean(app, "LOGIN_SUCCESS", true);
        PreferenceConnector.writeString(app, "WEB_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeInteger(app, "WEB_SERVER_PORT", 8080);
        // Reader index 0 is the default; the E-seal test writes 15 before it opens its screen.
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        // Constructed only for its side effects; LabelProperties.getName is read statically later
        // in this class.
        new LabelProperties(app);
        DBHelper db = new DBHelper(app);
        // Each flag is set to "1" for the tile the tests below open.
        for (String flag : new String[] {"issue", "locationverification", "assetupdate", "writeonuhf", "assettagpair"})
            db.updateCheckboxValue(flag, "1");
        // Called after the preferences above are written.
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, DEVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set connected through setNetworkInfo for TYPE_WIFI, so screens that look up the
        // Wi-Fi network find it up.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The intent's target is checked before the screen is built, so a tile that starts the wrong
     * screen fails here rather than in a later step.
     */
    private static <T extends Activity> ActivityController<T> fromMenu(String tile, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
        Intent next = LiveMainMenuTest.clickTile(menu, LiveMainMenuTest.label(tile));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Works for any TextView subclass, so Buttons and EditTexts can be read with it too.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void issueWithNoUserPickedAsksForTheUser() {
        // The tile label is passed in its placeholder form and resolved by LiveMainMenuTest.label.
        IssueActivity issue = fromMenu("{Issue1}", IssueActivity.class).get();
        // With no user picked, Verify stops at the user check before anything else happens.
        issue.findViewById(R.id.btn_Verify).performClick();
        assertEquals("Please Select User First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationVerificationReadsATagAndShowsItsAsset() throws Exception {
        ActivityController<LocationVerificationActivity> screen =
                fromMenu("Location Verification", LocationVerificationActivity.class);
        LocationVerificationActivity verify = screen.get();
        // Start toggles its own label to "Stop" once reading has begun; the tag is tapped only
        // after that.
        Button start = verify.findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID2);
        start.performClick();
        assertEquals("Stop", start.getText().toString());
        // The controller is passed so the tag reaches the screen as an NFC intent.
        tapNfcTag(screen, LAPTOP_TAG);
        // The asset lookup runs off the UI thread, so the name is polled until it arrives; the
        // assertion after it repeats the check so that a timeout still reports the field's text.
        LiteServerFixture.waitFor(() -> "Laptop 1".equals(text(verify, R.id.tvInfo1)));
        assertEquals("Laptop 1", text(verify, R.id.tvInfo1));
        assertEquals(LAPTOP_TAG, text(verify, R.id.tvInfo3));
    }

    @Test
    public void assetUpdateReadsATagAndOpensItsPage() throws Exception {
        ActivityController<Assupdatewebview> screen = fromMenu("Asset Update", Assupdatewebview.class);
        Assupdatewebview update = screen.get();
        // The read button comes first, so the screen is waiting for a tag when it is tapped.
        update.findViewById(R.id.btn_read_tag_user_registration_activity_ID).performClick();
        tapNfcTag(screen, LAPTOP_TAG);
        assertEquals(LAPTOP_TAG, ((EditText) update.findViewById(R.id.edt_read_tag_id_user_registration_activity_ID))
                .getText().toString());
        // The WebView's shadow records the last URL the screen loaded.
        String url = shadowOf((WebView) update.findViewById(R.id.assetupdate_webview)).getLastLoadedUrl();
        // The URL is built from the server host and port in the preferences and ends with the read
        // EPC as epcId. The URL itself is the assertion message, so a mismatch shows what was
        // loaded.
        assertTrue(url, url.startsWith("https://127.0.0.1:8080/EdgeWizardUI/") && url.endsWith("&epcId=" + LAPTOP_TAG));
        // After the read, the button's label goes back to "Read tag".
        assertEquals("Read tag", text(update, R.id.btn_read_tag_user_registration_activity_ID));
    }

    /** The audio-jack UHF reader chosen: Read TID goes on to ask for the seal's EPC, none being read yet. */
    @Test
    public void downloadESealReadTidAsksForTheEpcFirst() {
        // Index 15 replaces the 0 written in logInLive and is written before fromMenu, so the
        // screen reads it when it opens.
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 15);
        ChainwayUserRead read = fromMenu("Download E seal data", ChainwayUserRead.class).get();
        // No EPC has been read yet, so Read TID answers with the toast instead of reading.
        read.findViewById(R.id.readTID).performClick();
        assertEquals("Please read EPC first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetTagPairCountsTheUntaggedAssetsIntoRanges() throws Exception {
        AssetTagPairActivity pair = fromMenu("{ASSET} Tag Pair", AssetTagPairActivity.class).get();
        // Get Asset starts GetAssetActivity for a result; it is built from that intent.
        pair.findViewById(R.id.btn_get_asset_).performClick();
        Intent next = shadowOf(pair).getNextStartedActivityForResult().intent;
        GetAssetActivity get = Robolectric.buildActivity(GetAssetActivity.class, next).setup().get();
        // The count arrives from the server asynchronously, so the label's prefix is polled.
        LiteServerFixture.waitFor(() -> text(get, R.id.tvTotalAssets).startsWith("Total Untagged"));

        // The expected count is read straight from the server's data: ASSET rows with TAGID '0'
        // and ASSETID above 3.
        int untagged;
        try (Connection c = ServerDb.open(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM ASSET WHERE TAGID='0' AND ASSETID>3")) {
            rs.next();
            untagged = rs.getInt(1);
        }
        // The label joins the ASSET label from LabelProperties, an "s" and the count.
        assertEquals("Total Untagged " + LabelProperties.getName("ASSET") + "s :" + untagged, text(get, R.id.tvTotalAssets));
        Spinner ranges = get.findViewById(R.id.spinner);
        // Ranges hold ten assets each. For example, 23 untagged assets give a first item "1 -->
        // 10" and (23+9)/10 = 3 ranges, while 7 give "1 --> 7" and 1 range.
        assertEquals("1 --> " + Math.min(untagged, 10), ranges.getItemAtPosition(0));
        assertEquals((untagged + 9) / 10, ranges.getCount());
        // The screen stays open after loading.
        assertFalse(get.isFinishing());
    }
}
