/*
 * Drives the Global Audit screens against the local web server and the shared server database,
 * asserting on toasts, list rows and database rows. Each test seeds rows with sql() or the app's
 * DBHelper, builds activities with Robolectric, clicks their views and then polls with await()
 * until the asynchronous answer shows. The first test runs the whole path in order: dock-door
 * list, audit search, download, NFC reads, upload and exception lookup. Its steps depend on each
 * other, because each started activity is built from the intent the previous screen sent. The
 * helpers row and shows find a list row by any of its texts, and pickToday drives a date picker.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetAuditExceptionsActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveAssetAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveAuditActivity;
import server.db.ServerDb;

/**
 * Global Audit over the ANDYLITESERVER AssetAuditServlet: the dock-door list (getDockDoorMasterDetails),
 * the running audits of a date range (getDateWiseAuditIdList; none for this device's dock door,
 * getAuditIdList "0"), an audit's assets downloaded (getAuditAssetList); then the audit itself: tags read
 * over NFC, the reads uploaded (EdgeWizard op1011.11) and the audit's exceptions looked up (op0015.69,
 * an unknown tag shown as not registered).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class LiveAuditLiveServerTest extends LiveServerTest {

    /**
     * Tag ids fed to tapNfcTag in the first test; from these three reads the test expects an
     * audited count of 1 and an exception count of 2.
     */
    private static final byte[] SEEN = {0x04, 0x1A, 0x2B, 0x01};
    private static final byte[] SPARE = {0x04, 0x1A, 0x2B, 0x03};
    private static final byte[] UNKNOWN = {0x04, 0x1A, 0x2B, 0x7F};

    @Test
    public void globalAuditIsFoundDownloadedAuditedAndUploaded() throws Exception {
        // The server database outlives a test, so the dock door, its reader row and the three
        // assets are inserted once; audit 950 is created by the MERGE below, so its presence marks
        // a database where these rows already exist.
        if (!exists("SELECT AUDITID FROM AUDITMAIN WHERE AUDITID=950")) {
            sql("INSERT INTO DOCKDOOR VALUES (9, 'Gate 9', 1, '', '0', '0')");
            sql("INSERT INTO DOCKDOORDETAILS VALUES (9, 909, 1, 'IN')");
            for (String[] a : new String[][] {{"951", "Global seen", "041A2B01"}, {"952", "Global missing", "041A2B02"},
                    {"953", "Global spare", "041A2B03"}})
                sql("INSERT INTO ASSET(ASSETID, ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, ASSET_QUNTY) VALUES(?, ?, ?, 1, 1, 129, 1)",
                        Long.valueOf(a[0]), a[1], a[2]);
        }
        sql("DELETE FROM DOCKDOORDETAILS WHERE READERID=?", ServerDb.registerDevice(IMEI)); // this device stands at no dock door
        // Removing audit 950's process rows lets the insert below run on every pass without
        // duplicates and resets both STATUS values to 0 for the upload checks.
        sql("DELETE FROM AUDITPROCESS WHERE AUDITID=950");
        // MERGE with KEY(AUDITID) inserts or overwrites, so a rerun stamps the audit with the
        // current time again and keeps it inside today's search range.
        sql("MERGE INTO AUDITMAIN(AUDITID, AUDITNM, AUDITDATETIME, AUDITBY, STATUS, DOCKDOORID, AUDIT_TYPE) KEY(AUDITID)"
                + " VALUES(950, 'Global check', CURRENT_TIMESTAMP, '901', 1, 9, '0')");
        // Only assets 951 and 952 belong to the audit; 953 is left out so that reading its tag
        // counts as an exception, while 952 is never read and stays missing.
        sql("INSERT INTO AUDITPROCESS(AUDITID, ASSETID, STATUS) VALUES(950, 951, 0), (950, 952, 0)");

        LiveAuditActivity screen = Robolectric.buildActivity(LiveAuditActivity.class).setup().get();
        screen.findViewById(R.id.btn_update_dockdoor_list_live_audit_activity_ID).performClick();
        await(() -> ShadowToast.showedToast("Dockdoor list updated successfully."));
        Spinner doors = screen.findViewById(R.id.sp_dock_door_live_audit_activity_ID);
        assertTrue(adapterHolds(doors, "Gate 9"));

        // the running audits at this device's dock doors: none
        screen.findViewById(R.id.rb_this_device_only_live_audit_activity_ID).performClick();
        // The this-device search runs after this device's reader rows were deleted, so the server
        // finds no audit and the screen shows the toast awaited next.
        screen.findViewById(R.id.btn_get_details_live_audit_activity_ID).performClick();
        await(() -> ShadowToast.showedToast("Audit does not found."));

        // the running audits of today
        screen.findViewById(R.id.cb_only_assigned_for_this_device_live_audit_activity_ID).performClick();
        // Both ends of the range are set to today, which matches the current timestamp the MERGE
        // gave audit 950.
        pickToday(screen, R.id.edt_str_audit_start_date_live_audit_activity_ID);
        pickToday(screen, R.id.edt_str_audit_end_date_live_audit_activity_ID);
        screen.findViewById(R.id.btn_get_details_live_audit_activity_ID).performClick();
        ListView audits = screen.findViewById(android.R.id.list);
        // Rows arrive asynchronously, so the list is polled, then looked up again because the
        // condition yields only a boolean.
        await(() -> row(audits, "Global check") != null);
        View audit = row(audits, "Global check");
        // AUDITBY '901' is the EMPID of the USERS row inserted by LiveServerTest, so the creator
        // text comes from that row's name.
        assertEquals("Created By: Live Tester",
                ((TextView) audit.findViewById(R.id.tv_created_by_row_layout_for_live_audit_ID)).getText().toString());
        // Only the leading date is compared, formatted dd-MMM-yyyy in English to match the row's
        // month text regardless of the JVM locale.
        assertTrue(((TextView) audit.findViewById(R.id.tv_created_date_row_layout_for_live_audit_ID)).getText().toString()
                .startsWith(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date())));

        audit.findViewById(R.id.btn_get_audit_data_row_layout_for_live_audit_ID).performClick();
        await(() -> ShadowToast.showedToast("Audit data inserted successfully."));
        // The intent the list screen started is kept and used to build LiveAssetAuditActivity, so
        // that activity gets whatever extras the download put in it.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveAssetAuditActivity.class.getName(), open.getComponent().getClassName());
        // The local AUDIT_PROCESS table now holds one row per AUDITPROCESS row seeded on the
        // server for audit 950, here 2.
        assertEquals(2, new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE AUDITID=950"));

        // the audit on the phone's NFC reader: one asset of the audit, one of another, one unknown tag
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Robolectric reports no NFC hardware by default; the feature, the adapter and its enabled
        // state are all set before the activity is built.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        // The controller is kept, not just the activity, because tapNfcTag delivers each tag
        // through it.
        ActivityController<LiveAssetAuditActivity> auditing = Robolectric.buildActivity(LiveAssetAuditActivity.class, open).setup();
        LiveAssetAuditActivity live = auditing.get();
        live.findViewById(R.id.button_run_inventory).performClick();
        for (byte[] tag : new byte[][] {SEEN, SPARE, UNKNOWN})
            tapNfcTag(auditing, tag);
        TextView exceptions = live.findViewById(R.id.tv_exceptions);
        // Both counts are awaited together, since each read is handled asynchronously and either
        // text may settle first.
        await(() -> "1".equals(((TextView) live.findViewById(R.id.tv_audited_count_user_audit_activity_ID)).getText().toString())
                && "2".equals(exceptions.getText().toString()));
        live.findViewById(R.id.button_run_inventory).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the upload button ignores a click within 1 s of boot
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("Audit Uploaded successfully."));
        // After the upload the read asset is marked 1 on the server, while the audit's unread
        // asset keeps 0.
        assertEquals("1", value("SELECT STATUS FROM AUDITPROCESS WHERE AUDITID=950 AND ASSETID=951"));
        assertEquals("0", value("SELECT STATUS FROM AUDITPROCESS WHERE AUDITID=950 AND ASSETID=952"));

        exceptions.performClick();
        // Clicking the exception count starts the exceptions screen, and its intent is reused to
        // build that screen with the same extras.
        Intent exceptionsIntent = shadowOf(live).getNextStartedActivity();
        AssetAuditExceptionsActivity list = Robolectric.buildActivity(AssetAuditExceptionsActivity.class,
                exceptionsIntent).setup().get();
        list.findViewById(R.id.cbSelectAll).performClick();
        list.findViewById(R.id.buttonGetDetails).performClick();
        ListView tags = list.findViewById(R.id.list);
        // The tag of the asset outside the audit resolves to that asset's name, and the unknown
        // tag to a row showing 'Not Registerd'.
        await(() -> row(tags, "Global spare") != null && row(tags, "Not Registerd") != null);
    }

    /** Uploading the audit's exceptions with no web server set, then with the server not answering, says so and closes its dialog. */
    @Test
    public void exceptionsUploadWithNoWebServerSetSaysSo() throws Exception {
        // One exception for audit 960 is saved straight into the local database, so no download or
        // reading is needed first.
        new DBHelper(context).saveExceptionLocally("960", "041A2B60", "1", "Spare", "Warehouse", "", "", "1");
        // LiveServerTest wrote WEB_SERVER_IP in its setup; removing it makes the first upload fail
        // before any request.
        PreferenceConnector.getEditor(context).remove("WEB_SERVER_IP").commit();
        AssetAuditExceptionsActivity list = Robolectric.buildActivity(AssetAuditExceptionsActivity.class,
                new Intent().putExtra("AUDITID", "960")).setup().get();
        list.findViewById(R.id.cbSelectAll).performClick();
        list.findViewById(R.id.buttonUpload).performClick();
        await(() -> ShadowToast.showedToast("Please Enter Correct Server IP address in Web Settings"));
        // The progress dialog must be dismissed on this failure too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PreferenceConnector.writeString(context, "WEB_SERVER_IP", "127.0.0.1");
        // A freshly closed port gets a refused connection, giving a failure without waiting for a
        // timeout.
        pointAtAClosedWebPort();
        list.findViewById(R.id.buttonUpload).performClick();
        await(() -> ShadowToast.showedToast("Unable to Uploaded"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After one upload of the audit's reads went through, a refused upload (nothing left to send) says it failed. */
    @Test
    public void refusedUploadAfterASuccessfulOneSaysItFailed() throws Exception {
        // A local audit row with SENT_STATUS '1' is all the upload needs; the first upload sends
        // it and the server accepts.
        new DBHelper(context).getWritableDatabase().execSQL("INSERT INTO AUDIT_PROCESS(AUDITID, ASSETID, ASSETNM, TAGID,"
                + " STATUS, SENT_STATUS, AUDITDATETIME) VALUES(970, 971, 'Upload twice', '041A2B71', 1, '1', '0')");
        LiveAssetAuditActivity live = Robolectric.buildActivity(LiveAssetAuditActivity.class,
                new Intent().putExtra("AUDIT_ID", "970")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the upload button ignores a click within 1 s of boot
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("Audit Uploaded successfully."));
        // The one-second guard applies to each click, so the clock is advanced again before the
        // second upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("audit update Fail."));
    }

    /** Uploading the audit's reads with no network, with no web server set, then with the server not answering, says so and closes the dialog. */
    @Test
    public void auditUploadWithNoNetworkOrNoWebServerSaysSo() throws Exception {
        new DBHelper(context).getWritableDatabase().execSQL("INSERT INTO AUDIT_PROCESS(AUDITID, ASSETID, ASSETNM, TAGID,"
                + " STATUS, SENT_STATUS, AUDITDATETIME) VALUES(980, 981, 'Not sent', '041A2B81', 1, '1', '0')");
        LiveAssetAuditActivity live = Robolectric.buildActivity(LiveAssetAuditActivity.class,
                new Intent().putExtra("AUDIT_ID", "980")).setup().get();
        // The current network info is saved so it can be put back after the no-network case.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the upload is refused before the server settings are checked.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the upload button ignores a click within 1 s of boot
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("Network not available"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        PreferenceConnector.getEditor(context).remove("WEB_SERVER_IP").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("Please Enter Correct Server IP address in Web Settings"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PreferenceConnector.writeString(context, "WEB_SERVER_IP", "127.0.0.1");
        pointAtAClosedWebPort();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        live.findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID).performClick();
        await(() -> ShadowToast.showedToast("audit update Fail."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Three failed uploads leave the row's SENT_STATUS at '1', so nothing is marked as changed
        // locally.
        assertEquals("1", new DBHelper(context).populateName("SELECT SENT_STATUS FROM AUDIT_PROCESS WHERE AUDITID=980"));
    }

    /** A read tag that the server holds on two assets: its row shows the last of them, both counted as verified. */
    @Test
    public void exceptionTagOnTwoServerAssetsIsLookedUp() throws Exception {
        // Two server assets share the same tag; the check keeps reruns from adding more twins.
        if (!exists("SELECT ASSETID FROM ASSET WHERE TAGID='041A2B91'"))
            for (String name : new String[] {"Twin one", "Twin two"})
                sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, ASSET_QUNTY) VALUES(?, '041A2B91', 1, 1, 129, 1)",
                        name);
        // Only the audit id and tag are given, so every detail shown afterwards must come from the
        // server lookup.
        new DBHelper(context).saveExceptionLocally("990", "041A2B91", "", "", "", "", "", "");
        AssetAuditExceptionsActivity list = Robolectric.buildActivity(AssetAuditExceptionsActivity.class,
                new Intent().putExtra("AUDITID", "990")).setup().get();
        list.findViewById(R.id.cbSelectAll).performClick();
        list.findViewById(R.id.buttonGetDetails).performClick();
        // Both assets on the tag are counted as verified, so the count reaches 2 though only one
        // exception was saved.
        await(() -> "2".equals(((TextView) list.findViewById(R.id.tv_verified)).getText().toString()));
        assertTrue(row(list.findViewById(R.id.list), "Twin two") != null);
    }

    /** Opens the date field's picker and sets today. */
    private static void pickToday(LiveAuditActivity screen, int field) {
        screen.findViewById(field).performClick();
        // The click opened a DatePickerDialog, which is the latest dialog Robolectric tracks.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as updateDate expects, so the value is passed through
        // unchanged.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener write the picked date into the field
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Items are compared with equals against the label, so a spinner whose items are not Strings
     * never matches.
     */
    private static boolean adapterHolds(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (label.equals(spinner.getItemAtPosition(i)))
                return true;
        return false;
    }

    /** The list row one of whose texts is the given one, or null. */
    private static View row(ListView list, String text) {
        // A missing adapter ends the loop and returns null instead of throwing, so await can poll
        // before any data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // that are not laid out on screen are checked too.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text))
                return row;
        }
        return null;
    }

    /**
     * Depth-first search: a TextView, including subclasses such as Button, matches only on exact
     * text, a ViewGroup recurses into its children, and any other view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView)
            return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }
}
