/*
 * Drives the Live menu tiles whose jobs work against the Lite server. A server is started before
 * each test and closed after it; whether its data is reset is not relied on, which is why some
 * seeds are guarded with exists. The setup also points the app at the server, marks Wi-Fi
 * connected, switches NFC on and enables the tiles' flags. Each test seeds rows with sql and opens
 * its screen with tile or builds it directly. It then acts through helpers that press dialog
 * buttons and push scans, UHF reads or NFC taps, and idles the main looper so posted work has run.
 * It waits with await for a visible outcome and reads the server rows back. Two tests hold a row
 * lock from a second JDBC connection to make one server update fail, then roll it back.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.pick;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.time.LocalDate;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.AuditAssetListActivity;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.SendReceive;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.releasetag.TagReleaseActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2.ATReaderActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2.AssetTagPairActivity2;
import ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration.BrowsRack;
import ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration.QuichAssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration.QuichAssetRegistrationSettingActivityy;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.live.view.InTransit.InTransitActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.Peeklist;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.SelectAssetForPicklist;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.BrowsIndoc;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.IndocVerification;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssetVerification;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssignmentActivity;
import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.BarcodeEventManager;
import com.ellevio.lib.dev.event.RfidReaderEventListener;
import com.ellevio.lib.dev.event.RfidReaderEventManager;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * The Live menu's tiles whose jobs work on the Lite server (the SQL Server stand-in, through jTDS) after
 * a Live login, which leaves the web login's UserId in LOGIN_USER_ID: DocRef Verification of a release
 * doc through Generate File, Quick tag pair and Quick registration on the AT911 (its scanner and UHF
 * reader report through the SDK's event managers), the Picklist, User Asset Assignment and Verification and
 * In-Transit. The server's data is added as its admin would; tags of the DocRef and In-Transit jobs come from the
 * phone's NFC (reader index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteServerTilesLiveServerTest extends LiveServerTest {

    /**
     * Registered with each new server and passed to pointAppAt, so the app identifies as this
     * device.
     */
    private static final String DEVICE = "live-tiles-device";

    /**
     * A new server object for each test, closed in liteServerDown.
     */
    private TdsServer lite;

    @Before
    public void liteServerSetUp() throws Exception {
        lite = LiteServerFixture.start();
        ServerDb.registerDevice(DEVICE);
        // The app is pointed at this test's server with the fixture's password; the release-doc
        // test later points it again with a wrong one.
        LiteServerFixture.pointAppAt(context, lite, LiteServerFixture.PASSWORD, DEVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is marked connected here; the tag release test turns the same network off to get
        // its refusal.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // NFC is enabled as a feature, as hardware and on the default adapter, so screens accept
        // tags from tapNfcTag.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        DBHelper db = new DBHelper(context);
        // The flags are space-separated and each is set to "1" in the local database.
        for (String flag : "dockrefverification sendreceive siteaudit quickassettagpair quickassetregistration picklist intransit".split(" "))
            db.updateCheckboxValue(flag, "1");
    }

    @After
    public void liteServerDown() {
        lite.close();
    }

    /**
     * Robolectric holds posted main-thread work until the looper is idled, so each step that posts
     * to the UI is followed by this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the Live menu's tile and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> tile(String title, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
        Intent next = LiveMainMenuTest.clickTile(menu, LiveMainMenuTest.label(title));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
        // Work the screen posted while it opened has run, including any dialogs that answer later
        // presses.
        idle();
        return opened;
    }

    /** The screen started for a result by the last tap, opened. */
    private static <T extends Activity> ActivityController<T> startedForResult(Activity from, Class<T> screen) {
        // getNextStartedActivityForResult removes the entry, so callers that still need the
        // request intent peek at it before calling this.
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Presses a button on the most recent alert dialog. Successive calls must follow the order in
     * which the screen shows its dialogs.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The AT911 scanner decodes a barcode: the SDK's event manager raises it to the screen. */
    private static void scan(BarcodeEventListener screen, String barcode) {
        // A new manager with the screen as its only listener raises one Code128 decode of the
        // given text, as the scanner would.
        BarcodeEventManager events = new BarcodeEventManager();
        events.addEventListener(screen);
        events.raiseOnDecodeEvent(BarcodeType.Code128, barcode);
        idle();
    }

    /** The AT911 UHF reader reads a tag: the SDK's event manager reports it to the screen. */
    private static void readUhf(RfidReaderEventListener screen, String epc) {
        // Reports a single tag read to the screen through a new manager, with the SDK's
        // ATRfidManager instance as the reader.
        RfidReaderEventManager events = new RfidReaderEventManager();
        events.addEventListener(screen);
        events.onReaderReadTag(ATRfidManager.getInstance(), epc, -60.5f, 0f);
        idle();
    }

    @Test
    public void releaseDocIsVerifiedAtRndFiledThenSentAndAudited() throws Exception {
        // The tag id is passed to tapNfcTag as raw bytes here, while the other tests pass strings.
        byte[] uid = {(byte) 0xE2, 0x00, 0x61, 0x01};
        // The doc's dates are set to now, so the doc is among those the browse's search lists.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The kit and tray exist first because the probe's GROUP_MASTER and GROUP_SUB_MASTER are
        // filled with their ids by the INSERT ... SELECT.
        for (String name : new String[] {"Rel Kit", "Rel Kit Tray"})
            sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, 1, 1, 1)", name);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, GROUP_MASTER, GROUP_SUB_MASTER, COMPANYID, LOCATIONID, CATEGORYID, ASSETDESC)"
                + " SELECT 'Rel Probe', 'E2006101', G.ASSETID, S.ASSETID, 1, 1, 129, 'Test probe' FROM ASSET G, ASSET S"
                + " WHERE G.ASSETNM='Rel Kit' AND S.ASSETNM='Rel Kit Tray'");
        // The doc row is inserted with positional values, with id 61 and name REL-61.
        sql("INSERT INTO DOCREFNO VALUES(61, 'REL-61', 2, '', ?, ?, 1)", now, now);
        // released at the warehouse (by the admin), not yet at RND
        sql("INSERT INTO ILMS_WH_RELESASE SELECT 61, ASSETID, '1', ?, NULL, '1900-01-01' FROM ASSET WHERE ASSETNM='Rel Probe'",
                now);

        ActivityController<IndocVerification> controller = tile("DocRef Verification", IndocVerification.class);
        IndocVerification screen = controller.get();
        releaseDocAtRnd(screen, "REL-61");
        // Loading REL-61 at RND lists its one released probe.
        await(() -> "1".equals(text(screen, R.id.tvTotalCount)));

        screen.findViewById(R.id.buttonVerify).performClick();
        // The probe's tag is tapped while verification is running.
        tapNfcTag(controller, uid);
        await(() -> "1".equals(text(screen, R.id.tvVerifiedCount)));
        // The upload writes the verification back to the server.
        screen.findViewById(R.id.buttonUpload).performClick();
        await(() -> screen.getString(R.string.app_audit_data_upload_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // The RND release is recorded under the Live login's user id, 901.
        assertEquals("901", value("SELECT RND_RELEASEBY FROM ILMS_WH_RELESASE WHERE DOCREFNO=61"));

        // A RecyclerView creates view holders only once it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these calls.
        RecyclerView list = screen.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb)).setChecked(true);
        // Starts recorded earlier are cleared, so the peek below sees only what Generate File
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.buttonGenerateFile).performClick();
        // The file is generated in the background; the test waits until it starts the next screen.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("File generated successfully", ShadowToast.getTextOfLatestToast());
        // The file id ties the doc's row in ILSM_SH_FILE_DETAILS to the file row, whose creator is
        // again 901.
        String fileId = value("SELECT FILEID FROM ILSM_SH_FILE_DETAILS WHERE DOCREFNO=61");
        assertEquals("901", value("SELECT FILECREATEDBY FROM ILSM_FILE_DETAILS WHERE ID=?", fileId));

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendReceive.class.getName(), send.getComponent().getClassName());
        SendReceive sendReceive = Robolectric.buildActivity(SendReceive.class, send).setup().get();
        // The file name is built as fileId_docId_docName.txt; for a file id of 5 it reads
        // "5_61_REL-61.txt".
        assertEquals("Selected file : " + fileId + "_61_REL-61.txt", text(sendReceive, R.id.tvInfo2));

        // After the file, Site Audit lists exactly one asset.
        AuditAssetListActivity audit = tile("Site Audit", AuditAssetListActivity.class).get();
        assertEquals(1, ((RecyclerView) audit.findViewById(R.id.app_audit_asset_list_recycler_view)).getAdapter().getItemCount());
    }

    /** The same tag read again before its verification has run in the background counts once. */
    @Test
    public void releaseDocTagReadTwiceQuicklyIsVerifiedOnce() throws Exception {
        // The same setup as the first release test, with doc 63 and tag E2006301.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (String name : new String[] {"Rel3 Kit", "Rel3 Kit Tray"})
            sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, 1, 1, 1)", name);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, GROUP_MASTER, GROUP_SUB_MASTER, COMPANYID, LOCATIONID, CATEGORYID, ASSETDESC)"
                + " SELECT 'Rel3 Probe', 'E2006301', G.ASSETID, S.ASSETID, 1, 1, 129, 'Test probe' FROM ASSET G, ASSET S"
                + " WHERE G.ASSETNM='Rel3 Kit' AND S.ASSETNM='Rel3 Kit Tray'");
        sql("INSERT INTO DOCREFNO VALUES(63, 'REL-63', 2, '', ?, ?, 1)", now, now);
        // Here the last column is NULL, where the first test stores a fixed early date. Both load
        // with a total of 1.
        sql("INSERT INTO ILMS_WH_RELESASE SELECT 63, ASSETID, '1', ?, NULL, NULL FROM ASSET WHERE ASSETNM='Rel3 Probe'", now);

        ActivityController<IndocVerification> controller = tile("DocRef Verification", IndocVerification.class);
        IndocVerification screen = controller.get();
        releaseDocAtRnd(screen, "REL-63");
        await(() -> "1".equals(text(screen, R.id.tvTotalCount)));

        screen.findViewById(R.id.buttonVerify).performClick();
        // the background work waits until both reads are in
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        tapNfcTag(controller, "E2006301");
        tapNfcTag(controller, "E2006301");
        // Both queued tasks run, and then idle delivers their results to the UI thread.
        background.runAll();
        idle();
        // One verified and none remaining, so the second read of the same tag did not count again.
        assertEquals("1", text(screen, R.id.tvVerifiedCount));
        assertEquals("0", text(screen, R.id.tvRemainigCount));
    }

    @Test
    public void siteAuditFilterAfterTheScreenTurnsWithPickedDatesKeepsTheScreen() throws Exception {
        ActivityController<AuditAssetListActivity> controller = tile("Site Audit", AuditAssetListActivity.class);
        // Each date field opens a DatePickerDialog, which is accepted with its preset date.
        for (int field : new int[] {R.id.app_audit_asset_from_date_edit_text, R.id.app_audit_asset_to_date_edit_text}) {
            controller.get().findViewById(field).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        controller.recreate(); // the date fields' text comes back
        AuditAssetListActivity audit = controller.get();
        // The to-date field's text is still there after recreation.
        assertEquals(false, text(audit, R.id.app_audit_asset_to_date_edit_text).isEmpty());

        audit.findViewById(R.id.app_audit_asset_filter_fab).performClick();
        // Filtering on the recreated screen answers with the validation message.
        assertEquals(audit.getString(R.string.app_audit_asset_please_enter_valid_filter_constraint),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickTagPairPairsAScannedAssetWithAFreeTag() throws Exception {
        String epc = "E2000000000000000000F901";
        // The free-tag category 99 is inserted only when absent.
        if (!exists("SELECT CATEGORYID FROM CATEGORY WHERE CATEGORYID=99"))
            sql("INSERT INTO CATEGORY VALUES (99, 99, 'Free Tag', '', NULL, NULL, 1, '')");
        // A UHF tag in category 99 that no asset holds yet, which the scan and read will pair.
        sql("INSERT INTO TAG(TAGID, TAGTYPE, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 1, 1, 1, 1, 1, 1, 1, 99, 99)", epc);
        // The asset is created with no TAGID, in category 130.
        sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES('QTP Cabinet', 1, 1, 130)");
        // ShadowBuild.setModel changes Build.MODEL, which the screen reads as it opens, so it is
        // set before tile().
        ShadowBuild.setModel("AT911N");

        AssetTagPairActivity2 screen = tile("Quick {ASSET} Tag Pair", AssetTagPairActivity2.class).get();
        // The asset is scanned by its name.
        scan(screen, "QTP Cabinet");
        await(() -> "Asset available for pairing".equals(text(screen, R.id.tvInfo)));
        // Read EPC is pressed first, so the screen is reading when the UHF tag is reported.
        screen.findViewById(R.id.buttonReadEPC).performClick();
        readUhf(screen, epc);
        assertEquals(epc, text(screen, R.id.etEPC));
        screen.findViewById(R.id.buttonPair).performClick();
        await(() -> "Asset Mapped Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The asset now holds the tag and keeps category 130, for example
        // "E2000000000000000000F901 130".
        assertEquals(epc + " 130", value("SELECT TAGID || ' ' || CATEGORYID FROM ASSET WHERE ASSETNM='QTP Cabinet'"));
        // The tag row moves from CATEGORY 99 to 0 and takes the asset's category 130 as its
        // CATEGORYID.
        assertEquals("0 130", value("SELECT CATEGORY || ' ' || CATEGORYID FROM TAG WHERE TAGID=?", epc));
    }

    @Test
    public void quickTagPairPairsAFreeTagOfTheSecondCompany() throws Exception {
        String epc = "E2000000000000000000F921";
        // The second company and its categories are inserted only when absent. The free-tag
        // category again uses 99 as its first value, now under CATEGORYID 299, and the desk
        // category is 230.
        if (!exists("SELECT COMPANYID FROM COMPANY WHERE COMPANYID=2"))
            sql("INSERT INTO COMPANY(COMPANYID, COMPANYNM) VALUES(2, 'Second Co')");
        if (!exists("SELECT CATEGORYID FROM CATEGORY WHERE CATEGORYID=299")) {
            sql("INSERT INTO CATEGORY VALUES (99, 299, 'Free Tag', '', NULL, NULL, 2, '')");
            sql("INSERT INTO CATEGORY VALUES (0, 230, 'Desk', '', NULL, NULL, 2, '')");
        }
        // The tag belongs to company 2 with category 99 and CATEGORYID 299, matching the free-tag
        // category above.
        sql("INSERT INTO TAG(TAGID, TAGTYPE, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 2, 1, 1, 1, 1, 1, 1, 99, 299)", epc);
        sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES('QTP Desk', 2, 1, 230)");
        // COMPANY_ID 2 is written before the tile opens, so the screen works as the second
        // company.
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        ShadowBuild.setModel("AT911N");

        AssetTagPairActivity2 screen = tile("Quick {ASSET} Tag Pair", AssetTagPairActivity2.class).get();
        scan(screen, "QTP Desk");
        await(() -> "Asset available for pairing".equals(text(screen, R.id.tvInfo)));
        screen.findViewById(R.id.buttonReadEPC).performClick();
        readUhf(screen, epc);
        // Toasts are cleared, so the wait below sees only the pair's own toast, and the assertion
        // then reports its text if it is a different one.
        ShadowToast.reset();
        screen.findViewById(R.id.buttonPair).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Asset Mapped Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(epc, value("SELECT TAGID FROM ASSET WHERE ASSETNM='QTP Desk'"));
    }

    @Test
    public void quickTagPairReadStaysStoppedWhenSeveralTagsAreReported() throws Exception {
        ShadowBuild.setModel("AT911N");
        AssetTagPairActivity2 screen = tile("Quick {ASSET} Tag Pair", AssetTagPairActivity2.class).get();
        screen.findViewById(R.id.buttonReadEPC).performClick();
        // Two different EPCs are reported after a single Read press.
        readUhf(screen, "E2000000000000000000F911");
        readUhf(screen, "E2000000000000000000F912");
        // isUHFRunning is a private field of ATReaderActivity, the class that declares it. It is
        // read by reflection and must be false after the two reads.
        Field reading = ATReaderActivity.class.getDeclaredField("isUHFRunning");
        reading.setAccessible(true);
        assertFalse(reading.getBoolean(screen));
    }

    @Test
    public void userAssetVerificationCountsOnlyTheNextUsersAssets() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES('UAV Kit', 1, 1, 1)");
        // The kit's id is used as both GROUP_MASTER and GROUP_SUB_MASTER of every asset below.
        String kit = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='UAV Kit'");
        // the first user's drill verified earlier, the second user's tape not yet
        String[][] assets = {{"UAV One", "UAV Drill", "2"}, {"UAV One", "UAV Saw", "1"}, {"UAV Two", "UAV Tape", "1"}};
        for (String[] a : assets) {
            // UAV One appears twice, so each user is inserted only once, with the tag "U-" plus
            // the name.
            if (!exists("SELECT USERID FROM USERS WHERE USERNM=?", a[0]))
                sql("INSERT INTO USERS(USERNM, EMPID, COMPANYID, USERTAGID) VALUES(?, '', 1, ?)", a[0], "U-" + a[0]);
            // Each asset is tagged "E2-" plus its name and already carries an incoming
            // verification by 901.
            sql("INSERT INTO ASSET(ASSETNM, TAGID, STATUS, COMPANYID, LOCATIONID, CATEGORYID, GROUP_MASTER, GROUP_SUB_MASTER,"
                    + " IN_VERIFBY, IN_VERIFDATE) VALUES(?, ?, ?, 1, 1, 129, ?, ?, '901', '2024-01-01 10:00:00')",
                    a[1], "E2-" + a[1], a[2], kit, kit);
            // The user and asset are linked by name through an INSERT ... SELECT.
            sql("INSERT INTO USERS_TO_ASSET_RELATIONS(USERID, ASSETID, COMPANYID) SELECT U.USERID, A.ASSETID, 1"
                    + " FROM USERS U, ASSET A WHERE U.USERNM=? AND A.ASSETNM=?", a[0], a[1]);
        }

        UserAssetVerification screen = Robolectric.buildActivity(UserAssetVerification.class).setup().get();
        for (String user : new String[] {"UAV One", "UAV Two"}) { // the next user browsed without Clear
            screen.findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID).performClick();
            Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
            // Only USER_TAGID is returned, unlike browseUser, which also passes the id and the
            // name.
            shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("USER_TAGID", "U-" + user));
            // The totals expected are 2 for UAV One and then 1 for UAV Two.
            String total = user.equals("UAV One") ? "2" : "1";
            await(() -> total.equals(text(screen, R.id.tvTotalCount)));
        }
        // After the switch, UAV One's verified drill is not counted for UAV Two: none verified and
        // one remaining.
        assertEquals("0", text(screen, R.id.tvVerifiedCount));
        assertEquals("1", text(screen, R.id.tvRemainigCount));
    }

    /** A user whose tag the user lookup finds (with its masters and user category), holding one asset. */
    private static void userWithAsset(String user, String asset, String epc, String verifiedAt) throws Exception {
        // The sample asset 'Laptop 1' serves as the group masters.
        String kit = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='Laptop 1'");
        // The user's tag is also a TAG row in category 2, the same CATEGORYID the user row is
        // given.
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 2, 2)", "U-" + user);
        sql("INSERT INTO USERS(USERNM, EMPID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID,"
                + " USERTAGID) VALUES(?, '', 1, 1, 1, 1, 1, 2, ?)", user, "U-" + user);
        // verifiedAt may be null, which leaves IN_VERIFDATE empty, as the cannot-read test needs.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, STATUS, COMPANYID, LOCATIONID, CATEGORYID, GROUP_MASTER, GROUP_SUB_MASTER,"
                + " IN_VERIFBY, IN_VERIFDATE) VALUES(?, ?, '1', 1, 1, 129, ?, ?, '901', ?)",
                asset, epc, kit, kit, verifiedAt);
        sql("INSERT INTO USERS_TO_ASSET_RELATIONS(USERID, ASSETID, COMPANYID) SELECT U.USERID, A.ASSETID, 1"
                + " FROM USERS U, ASSET A WHERE U.USERNM=? AND A.ASSETNM=?", user, asset);
    }

    /** The user picked from the browse list, as SelectUserFromList returns it. */
    private static void browseUser(Activity screen, String userTag) throws Exception {
        screen.findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The user name is the tag without its "U-" prefix: "U-UA One" gives "UA One".
        String user = userTag.substring(2);
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("USER_TAGID", userTag)
                .putExtra("USER_ID", value("SELECT USERID FROM USERS WHERE USERNM=?", user)).putExtra("USER_NAME", user));
    }

    @Test
    public void userAssetVerificationListAndNameFollowTheLoadedUser() throws Exception {
        userWithAsset("UAV Three", "UAV Drill Three", "E2-UAV-3", "2024-01-01 10:00:00");
        ActivityController<UserAssetVerification> controller = Robolectric.buildActivity(UserAssetVerification.class).setup();
        UserAssetVerification screen = controller.get();
        ListView list = screen.findViewById(R.id.list);
        browseUser(screen, "U-UAV Three");
        // whenever the UI thread turns, the list holds what its adapter holds
        for (int i = 0; i < 1500 && !"1".equals(text(screen, R.id.tvTotalCount)); i++) {
            assertEquals(list.getAdapter().getCount(), list.getCount());
            idle();
            Thread.sleep(20);
        }
        // The name shown is the browsed user's.
        assertEquals("UAV Three", text(screen, R.id.tv_user_name_ir_issue_fragment_ID));

        screen.findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID).performClick();
        assertEquals(0, list.getCount()); // the list lets go of the previous user's rows with its adapter
        tapNfcTag(controller, "0BAD0BAD"); // a tag that is no user's
        // The unknown tag's lookup closes its dialog, and the name is then left empty.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(screen, R.id.tv_user_name_ir_issue_fragment_ID));
    }

    @Test
    public void userAssetVerificationThatCannotReadAnAssetSaysSoAndListsNone() throws Exception {
        // The asset has no verification date, so the screen cannot read it from the server.
        userWithAsset("UAV Four", "UAV Saw Four", "E2-UAV-4", null); // its verification has no date
        UserAssetVerification screen = Robolectric.buildActivity(UserAssetVerification.class).setup().get();
        browseUser(screen, "U-UAV Four");
        await(() -> "Unable to get information from server".equals(ShadowToast.getTextOfLatestToast()));
        // No asset is listed, so the total stays 0.
        assertEquals("0", text(screen, R.id.tvTotalCount));
    }

    @Test
    public void userAssetVerificationReadOfAVerifiedAssetWithoutReverifyIsNoException() throws Exception {
        userWithAsset("UAV Five", "UAV Drill Five", "E2000000000000000000DA05", "2024-01-01 10:00:00");
        // STATUS 2 marks the asset as verified earlier, so it counts as verified as soon as it
        // loads.
        sql("UPDATE ASSET SET STATUS='2' WHERE ASSETNM='UAV Drill Five'"); // verified earlier
        ActivityController<UserAssetVerification> controller = Robolectric.buildActivity(UserAssetVerification.class).setup();
        UserAssetVerification screen = controller.get();
        browseUser(screen, "U-UAV Five");
        await(() -> "1".equals(text(screen, R.id.tvTotalCount)));
        assertEquals("1", text(screen, R.id.tvVerifiedCount));

        screen.findViewById(R.id.buttonVerify).performClick(); // reverify left unticked
        // The verified asset's own tag is read again, and then a tag held by no asset of this
        // user.
        tapNfcTag(controller, "E2000000000000000000DA05");
        tapNfcTag(controller, "E2000000000000000000DA99"); // no asset of this user
        // Only the unknown tag becomes an exception; re-reading the verified asset adds none.
        assertEquals("1", text(screen, R.id.tvExceptionsCount));
    }

    @Test
    public void userAssignmentListsTheUsersAssetsAndTakesThemAgainForTheNextUser() throws Exception {
        userWithAsset("UA One", "UA Lamp", "E2000000000000000000DA01", "2024-01-01 10:00:00");
        userWithAsset("UA Two", "UA Fan", "E2000000000000000000DA02", "2024-01-01 10:00:00");
        ActivityController<UserAssignmentActivity> controller = Robolectric.buildActivity(UserAssignmentActivity.class).setup();
        UserAssignmentActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list);
        browseUser(screen, "U-UA One");
        // The wait ends when the lookup dialog closes, and UA One's lamp is then the only row.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getCount());

        browseUser(screen, "U-UA Two"); // the lamp goes to the next user instead
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This read button differs from the user-tag read button.
        screen.findViewById(R.id.btn_read_tag_ir_issue_fragment_ID).performClick();
        // The tag read is UA One's lamp, read while UA Two is loaded.
        tapNfcTag(controller, "E2000000000000000000DA01");
        // The lamp joins UA Two's fan in the list, making two rows.
        await(() -> list.getCount() == 2);
    }

    @Test
    public void quickRegistrationRegistersWithTheLoggedInUser() throws Exception {
        String epc = "E2000000000000000000F902";
        // A free UHF tag in category 99 for the new asset.
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", epc);
        QuichAssetRegistrationMainActivityy screen = quickRegistrationWithDefaultValues();

        BrowsRack racks = browseRacks(screen);
        // The search mode is picked by its text, and the cell name is searched for.
        pick(racks.getWindow().getDecorView(), R.id.spinner_syncby_asset_asset_activity_ID, "Column-Shelve");
        ((EditText) racks.findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID)).setText("C1S1");
        racks.findViewById(R.id.btn_search_asset_search_activity_ID).performClick();
        ListView cells = racks.findViewById(R.id.list);
        // The adapter stays null until the search returns, so it is checked before its count.
        await(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1);
        // The one matching cell is picked by an item click on a row built from the adapter.
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        racks.findViewById(R.id.btnDone).performClick();

        register(screen, "QR Drill", epc);
        // The saved asset holds the tag, category 129, rack 1, cell 1 and the login's user 901,
        // all joined with spaces.
        assertEquals(epc + " 129 1 1 901", value("SELECT TAGID || ' ' || CATEGORYID || ' ' || RACK_ID || ' ' || SLAVE_ID"
                + " || ' ' || IN_REGBY FROM ASSET WHERE ASSETNM='QR Drill'"));
    }

    /** A read column-shelve of a rack in another location and department registers the asset there. */
    @Test
    public void quickRegistrationAtAReadColumnShelveTakesItsRacksLocation() throws Exception {
        // The new location, department, rack and cell each take their table's highest id plus one
        // and are read back by name.
        String epc = "E2000000000000000000F904";
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", epc);
        sql("INSERT INTO LOCATION(LOCATIONID, LOCATIONNM, COMPANYID, DIVISIONID, SECTORID)"
                + " SELECT MAX(LOCATIONID)+1, 'Yard', 1, 1, 1 FROM LOCATION");
        String yard = value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM='Yard'");
        sql("INSERT INTO DEPARTMENT(DEPARTMENTID, DEPARTMENTNM, COMPANYID, LOCATIONID)"
                + " SELECT MAX(DEPARTMENTID)+1, 'Yard Stores', 1, ? FROM DEPARTMENT", yard);
        String yardStores = value("SELECT DEPARTMENTID FROM DEPARTMENT WHERE DEPARTMENTNM='Yard Stores'");
        sql("INSERT INTO RACK_MASTER(RACK_ID, RACK_NAME, TAGID, LOCATIONID, DEPARTMENTID)"
                + " SELECT MAX(RACK_ID)+1, 'Yard Rack', 'E2000000000000000000R083', ?, ? FROM RACK_MASTER", yard, yardStores);
        String rack = value("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='Yard Rack'");
        sql("INSERT INTO RACK_SLAVE(SLAVE_ID, RACK_ID, CELL_NAME, TAGID)"
                + " SELECT MAX(SLAVE_ID)+1, ?, 'Y1S1', 'E2000000000000000000C831' FROM RACK_SLAVE", rack);
        String cell = value("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='Y1S1'");
        QuichAssetRegistrationMainActivityy screen = quickRegistrationWithDefaultValues();

        BrowsRack racks = browseRacks(screen);
        // The cell's tag is fed to BrowsRack's onSingleRead, as a reader would report it.
        racks.onSingleRead("E2000000000000000000C831");
        // Reading the cell shows its rack's location, Yard.
        await(() -> "Location : Yard".equals(text(racks, R.id.tvSelectedLocation)));
        racks.findViewById(R.id.btnDone).performClick();

        register(screen, "QR Crate", epc);
        // The asset takes the rack, the cell and the rack's location and department, not the
        // Warehouse and Stores picked as defaults.
        assertEquals(String.join(" ", rack, cell, yard, yardStores), value("SELECT RACK_ID || ' ' || SLAVE_ID || ' '"
                + " || LOCATIONID || ' ' || DEPARTMENTID FROM ASSET WHERE ASSETNM='QR Crate'"));
    }

    /** Opens Quick registration with its default values picked (Warehouse, Stores). */
    private QuichAssetRegistrationMainActivityy quickRegistrationWithDefaultValues() throws Exception {
        // the masters as the master sync stores them (server column order), with the server's ids
        DBHelper db = new DBHelper(context);
        // Every master uses id "1", except the category, which is 129, so the local picks match
        // the server's rows.
        db.addCompany(new String[] {"1", "Sample Co"});
        db.addDivision(new String[] {"1", "Operations", "", "", "", "", "", "1"});
        db.addSector(new String[] {"1", "North", "", "", "", "", "", "1", "1"});
        db.addLocation(new String[] {"1", "Warehouse", "", "", "", "", "", "1", "1", "1"});
        db.addDepartment(new String[] {"1", "Stores", "", "", "", "", "", "1", "1", "1", "1"});
        db.addCategory(new String[] {"0", "129", "Laptop", "", "", "", "1"});
        db.addBatchlotno(new String[] {"1", "Batch A", "", "", "", "", "", "", "", "1"});
        db.addManufacture(new String[] {"1", "Maker One", "", "", "", "", "", "", "", "1"});
        db.addVendor(new String[] {"1", "Vendor One", "", "", "", "", "", "", "", "1"});
        db.addDocrefno(new String[] {"1", "DOC-001", "0", "", "", "", "1"});
        Parameters.ASSETS$COUNT = "1000"; // the licence's asset cap
        // The model is set before the tile opens, as in the tag-pair tests.
        ShadowBuild.setModel("AT911N");

        QuichAssetRegistrationMainActivityy screen = tile("Quick {ASSET_REG}", QuichAssetRegistrationMainActivityy.class).get();
        answer(DialogInterface.BUTTON_NEGATIVE); // no master sync
        answer(DialogInterface.BUTTON_POSITIVE); // default values
        // The positive answer starts the settings screen with a plain start, not for a result, so
        // it is taken with getNextStartedActivity.
        Intent settingsIntent = shadowOf(screen).getNextStartedActivity();
        ActivityController<QuichAssetRegistrationSettingActivityy> settings =
                Robolectric.buildActivity(QuichAssetRegistrationSettingActivityy.class, settingsIntent).setup();
        // The settings' spinners are filled from posted work before any item is picked.
        idle();
        // The spinners sit on separate pages, so pick searches the whole window from its decor
        // view.
        View pages = settings.get().getWindow().getDecorView();
        pick(pages, R.id.sp_category_asset_registration_master_fragment_ID, "Laptop");
        pick(pages, R.id.sp_batch_lot_asset_registration_master_fragment_ID, "Batch A");
        pick(pages, R.id.sp_manufacturer_asset_registration_master_fragment_ID, "Maker One");
        pick(pages, R.id.sp_vendor_asset_registration_master_fragment_ID, "Vendor One");
        pick(pages, R.id.sp_doc_ref_asset_registration_master_fragment_ID, "DOC-001");
        pick(pages, R.id.sp_division_asset_registration_generic_fragment_ID, "Operations");
        pick(pages, R.id.sp_sector_asset_registration_generic_fragment_ID, "North");
        pick(pages, R.id.sp_location_asset_registration_generic_fragment_ID, "Warehouse");
        pick(pages, R.id.sp_department_asset_registration_generic_fragment_ID, "Stores");
        // The settings screen is taken through pause, stop and destroy, as a user leaving it
        // would, before the main screen is used.
        settings.pause().stop().destroy();
        return screen;
    }

    private static BrowsRack browseRacks(QuichAssetRegistrationMainActivityy screen) {
        // Tapping the top layout starts BrowsRack with a plain start, and it is built from that
        // intent.
        screen.findViewById(R.id.topLayout).performClick();
        return Robolectric.buildActivity(BrowsRack.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Scans the name, reads the tag and saves, until the server has the asset. */
    private static void register(QuichAssetRegistrationMainActivityy screen, String name, String epc) throws Exception {
        scan(screen, name);
        screen.findViewById(R.id.btn_read_asset_registration_activity_main_ID).performClick();
        readUhf(screen, epc);
        screen.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        // Success shows on tvInfo rather than as a toast.
        await(() -> "Asset Registered Successfully on server".equals(text(screen, R.id.tvInfo)));
    }

    @Test
    public void quickRegistrationWithoutDefaultValuesDatesTheAssetToday() throws Exception {
        String epc = "E2000000000000000000F903";
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", epc);
        Parameters.ASSETS$COUNT = "1000"; // the licence's asset cap
        ShadowBuild.setModel("AT911N");

        QuichAssetRegistrationMainActivityy screen = tile("Quick {ASSET_REG}", QuichAssetRegistrationMainActivityy.class).get();
        answer(DialogInterface.BUTTON_NEGATIVE); // no master sync
        // With both questions answered no, nothing is picked and the asset is saved with the
        // screen's own values.
        answer(DialogInterface.BUTTON_NEGATIVE); // no default values
        scan(screen, "QR Saw");
        screen.findViewById(R.id.btn_read_asset_registration_activity_main_ID).performClick();
        readUhf(screen, epc);
        screen.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        await(() -> "Asset Registered Successfully on server".equals(text(screen, R.id.tvInfo)));
        // The creation date is formatted on the server and compared with today's local date.
        assertEquals(LocalDate.now().toString(), value("SELECT FORMATDATETIME(CRDATE, 'yyyy-MM-dd') FROM ASSET WHERE ASSETNM='QR Saw'"));
    }

    @Test
    public void picklistPicksAssetsByNameAndStarts() throws Exception {
        // Two assets whose names share the "Pick Drill" prefix.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES"
                + " ('Pick Drill 1', 'E2000000000000000000D701', 1, 1, 129), ('Pick Drill 2', 'E2000000000000000000D702', 1, 1, 129)");

        Peeklist peeklist = tile("Picklist", Peeklist.class).get();
        answer(DialogInterface.BUTTON_NEGATIVE); // no master sync
        peeklist.findViewById(R.id.btn_get_users_physical_asset_search_activity_ID).performClick();
        // The request is only peeked at, so startedForResult can still take it. It is kept for
        // handing the picker's result back.
        Intent request = shadowOf(peeklist).peekNextStartedActivityForResult().intent;
        SelectAssetForPicklist select = startedForResult(peeklist, SelectAssetForPicklist.class).get();
        idle(); // the first criterion, the asset name
        ((EditText) select.findViewById(R.id.et_level1)).setText("Pick Drill");
        // Go searches with the name typed in the first criterion.
        select.findViewById(R.id.buttonGo).performClick();
        // Both assets match the prefix.
        await(() -> select.getListView().getAdapter().getCount() == 2);
        select.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        // Ticking all and pressing Go sets the picker's result.
        select.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();

        // Activities built separately are not linked, so the picker's result code and intent are
        // passed to the picklist by hand.
        shadowOf(peeklist).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        await(() -> "2".equals(text(peeklist, R.id.tv_users_count_physical_asset_search_activity_ID)));
        // Start changes its label to the stop_search string.
        peeklist.findViewById(R.id.btn_start_physical_asset_search_activity_ID).performClick();
        assertEquals(peeklist.getString(R.string.stop_search), text(peeklist, R.id.btn_start_physical_asset_search_activity_ID));
    }

    @Test
    public void picklistKeepsTheTickedAssetAfterANextPageWithNoMorePages() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES"
                + " ('Pick Saw 1', 'E2000000000000000000D711', 1, 1, 129), ('Pick Saw 2', 'E2000000000000000000D712', 1, 1, 129)");

        Peeklist peeklist = tile("Picklist", Peeklist.class).get();
        answer(DialogInterface.BUTTON_NEGATIVE); // no master sync
        peeklist.findViewById(R.id.btn_get_users_physical_asset_search_activity_ID).performClick();
        SelectAssetForPicklist select = startedForResult(peeklist, SelectAssetForPicklist.class).get();
        idle(); // the first criterion, the asset name
        ((EditText) select.findViewById(R.id.et_level1)).setText("Pick Saw");
        select.findViewById(R.id.buttonGo).performClick();
        ListView list = select.getListView();
        await(() -> list.getAdapter().getCount() == 2);
        // The first row's EPC is noted before its checkbox is ticked.
        String ticked = ((AssetDetailsForIssueReceive) list.getAdapter().getItem(0)).getEpcCode();
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();
        select.findViewById(R.id.forward_single_ID).performClick(); // page 1 of 1: nothing more to load
        select.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();

        // The result intent carries the ResultIPC key; -1 is returned when the extra is missing.
        ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(
                shadowOf(select).getResultIntent().getIntExtra("bigdata:synccode", -1));
        // Only the ticked asset comes back, even after the extra Next press.
        assertEquals(1, picked.size());
        assertEquals(ticked, picked.get(0).getEpcCode());
    }

    @Test
    public void picklistPickerReturningNoListFreesTheScreen() throws Exception {
        Peeklist peeklist = tile("Picklist", Peeklist.class).get();
        answer(DialogInterface.BUTTON_NEGATIVE); // no master sync
        peeklist.findViewById(R.id.btn_get_users_physical_asset_search_activity_ID).performClick();
        Intent request = shadowOf(peeklist).getNextStartedActivityForResult().intent;

        // An OK result with an empty intent carries no asset list.
        shadowOf(peeklist).receiveResult(request, Activity.RESULT_OK, new Intent());
        // The screen's dialog closes, and the count stays 0.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", text(peeklist, R.id.tv_users_count_physical_asset_search_activity_ID));
    }

    @Test
    public void tagReleaseWithoutWifiKeepsTheReadTagsAndReleasesNothing() throws Exception {
        ActivityController<TagReleaseActivity> controller = tile("Multiple Tag Release", TagReleaseActivity.class);
        TagReleaseActivity screen = controller.get();
        screen.findViewById(R.id.buttonRead).performClick();
        tapNfcTag(controller, "E2000000000000000000A004"); // Laptop 1
        // arrDetail is read directly; one tapped tag gives one entry.
        await(() -> screen.arrDetail.size() == 1);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set disconnected through the same setNetworkInfo used in setup, not through the
        // active network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        screen.findViewById(R.id.buttonRelease).performClick();
        await(() -> "Please connect to WiFi and enter lite settings.".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the read tag in the list.
        assertEquals(1, screen.arrDetail.size());
    }

    @Test
    public void releaseDocListsAssetsNotYetReleasedAtRndAndWhatTheServerRefusesSaysSo() throws Exception {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (String name : new String[] {"Rel2 Kit", "Rel2 Kit Tray"})
            sql("INSERT INTO ASSET(ASSETNM, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, 1, 1, 1)", name);
        // Two probes, A and B, each tagged "E200620" plus its letter.
        for (String probe : new String[] {"A", "B"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, GROUP_MASTER, GROUP_SUB_MASTER, COMPANYID, LOCATIONID, CATEGORYID, ASSETDESC)"
                    + " SELECT ?, ?, G.ASSETID, S.ASSETID, 1, 1, 129, 'Test probe' FROM ASSET G, ASSET S"
                    + " WHERE G.ASSETNM='Rel2 Kit' AND S.ASSETNM='Rel2 Kit Tray'", "Rel2 Probe " + probe, "E200620" + probe);
        sql("INSERT INTO DOCREFNO VALUES(62, 'REL-62', 2, '', ?, ?, 1)", now, now);
        // released at the warehouse, not yet at RND: no RND release date
        sql("INSERT INTO ILMS_WH_RELESASE SELECT 62, ASSETID, '1', ?, NULL, NULL FROM ASSET WHERE ASSETNM LIKE 'Rel2 Probe%'",
                now);

        ActivityController<IndocVerification> controller = tile("DocRef Verification", IndocVerification.class);
        IndocVerification screen = controller.get();
        // The browse screen is kept so its intent and result can be used again after the settings
        // change.
        BrowsIndoc browse = releaseDocAtRnd(screen, "REL-62");
        Intent browseIntent = browse.getIntent();
        // Both probes are listed as not yet released at RND.
        await(() -> "2".equals(text(screen, R.id.tvTotalCount)));

        // both probes released at RND, but another user's open change holds the second one's row, so
        // its update times out on the server
        screen.findViewById(R.id.buttonVerify).performClick();
        tapNfcTag(controller, "E200620A");
        tapNfcTag(controller, "E200620B");
        // Both taps are verified before the upload starts.
        await(() -> "2".equals(text(screen, R.id.tvVerifiedCount)));
        try (Connection other = ServerDb.open()) {
            // With autocommit off, the no-op update takes probe B's row and holds it until the
            // rollback.
            other.setAutoCommit(false);
            other.createStatement().executeUpdate("UPDATE ILMS_WH_RELESASE SET RND_RELEASEBY=RND_RELEASEBY"
                    + " WHERE ASSETID=(SELECT ASSETID FROM ASSET WHERE ASSETNM='Rel2 Probe B')");
            // Toasts are cleared so that the assertion after the block reads the upload's own
            // toast.
            ShadowToast.reset();
            screen.findViewById(R.id.buttonUpload).performClick();
            // The lock is held until the upload's dialog has closed, and only then rolled back.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            other.rollback();
        }
        // Probe A may go through, but the screen reports the upload as a whole.
        assertEquals("Data Not Uploaded", ShadowToast.getTextOfLatestToast());

        // a wrong database password in the settings: the server refuses the browse
        LiteServerFixture.pointAppAt(context, lite, "wrong-pw", DEVICE);
        // A new browse screen is built from the saved intent, now using the wrong password.
        BrowsIndoc again = Robolectric.buildActivity(BrowsIndoc.class, browseIntent).setup().get();
        again.findViewById(R.id.buttonSearch).performClick();
        await(() -> "Unable to get information from server".equals(ShadowToast.getTextOfLatestToast()));
        // and so does loading the doc picked before
        ShadowToast.reset();
        // The doc picked in the first browse is handed back again, so loading it at RND also goes
        // to the server.
        shadowOf(screen).receiveResult(browseIntent, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        idle();
        answer(DialogInterface.BUTTON_POSITIVE); // RND
        await(() -> "Unable to get information from server".equals(ShadowToast.getTextOfLatestToast()));
        // The total drops from 2 to 0, so the failed load does not keep the previous doc's count.
        assertEquals("0", text(screen, R.id.tvTotalCount));
    }

    /** Release Doc, the doc picked from the docs created since yesterday, then RND: returns the browse screen. */
    private BrowsIndoc releaseDocAtRnd(IndocVerification screen, String doc) throws Exception {
        answer(DialogInterface.BUTTON_POSITIVE); // Release Doc
        screen.findViewById(R.id.browsIndoc).performClick();
        // The request intent is peeked so startedForResult can still take it; it is kept for
        // handing the result back.
        Intent browseIntent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        BrowsIndoc browse = startedForResult(screen, BrowsIndoc.class).get();
        // The browse screen's posted setup runs before Search is pressed.
        idle();
        browse.findViewById(R.id.buttonSearch).performClick(); // created since yesterday
        ListView docs = browse.findViewById(R.id.list);
        await(() -> docs.getAdapter().getCount() > 0);
        // Every row is built from the adapter and compared by its tvCategory text; each row with
        // that text is clicked, and if none has it, nothing is picked.
        for (int i = 0; i < docs.getAdapter().getCount(); i++) {
            View row = docs.getAdapter().getView(i, null, docs);
            if (doc.equals(((TextView) row.findViewById(R.id.tvCategory)).getText().toString()))
                docs.performItemClick(row, i, 0);
        }
        // The browse result is handed back to the verification screen by hand, as in the picklist
        // test.
        shadowOf(screen).receiveResult(browseIntent, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        idle();
        answer(DialogInterface.BUTTON_POSITIVE); // RND
        return browse;
    }

    @Test
    public void inTransitMarkThatFailsPartWaySaysNotUploaded() throws Exception {
        // Each transit asset is inserted only when its tag is absent and is named after the tag's
        // last four characters, for example "Transit B801".
        for (String tag : new String[] {"E2000000000000000000B801", "E2000000000000000000B802"})
            if (!exists("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag))
                sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, ASSET_QUNTY) VALUES(?, ?, 1, 1, 129, 1)",
                        "Transit " + tag.substring(20), tag);
        ActivityController<InTransitActivity> controller = tile("In-Transit", InTransitActivity.class);
        InTransitActivity screen = controller.get();
        screen.findViewById(R.id.buttonRead).performClick();
        tapNfcTag(controller, "E2000000000000000000B801");
        tapNfcTag(controller, "E2000000000000000000B802");
        ListView list = screen.findViewById(R.id.list);
        // Both reads show up as rows before everything is selected.
        await(() -> list.getAdapter().getCount() == 2);
        screen.findViewById(R.id.cbSelectAll).performClick();

        // another user's open change holds the second asset's row, so its update times out on the server
        try (Connection other = ServerDb.open()) {
            // The no-op update on B802's asset row holds its lock while Mark runs.
            other.setAutoCommit(false);
            other.createStatement().executeUpdate("UPDATE ASSET SET ASSETNM=ASSETNM WHERE TAGID='E2000000000000000000B802'");
            // Toasts are cleared, so the wait below ends on Mark's first toast.
            ShadowToast.reset();
            screen.findViewById(R.id.buttonMark).performClick();
            await(() -> ShadowToast.shownToastCount() > 0);
            // The lock is released only after a toast has shown.
            other.rollback();
        }
        assertEquals("Data Not Uploaded", ShadowToast.getTextOfLatestToast());
    }
}
