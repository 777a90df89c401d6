/*
 * Runs the audit screens against the live server, seeding its tables with sql and the app's local
 * database through DBHelper. The creation test registers a reader, saves its dock door locally and
 * picks two assets through a simulated picker result. A name already in AUDITMAIN is refused; a
 * new name saves the audit, whose rows are checked on both sides, and the audit is then stopped
 * from LiveAssetAuditActivity. Other tests cover a save that fails to connect, the Asset Audit
 * tile's dock-door update, audit list, PC/handheld filter and download service, AssetAuditActivity
 * with 24 assets and with an early tag read, and ConnectivityChangeReceiver's network-lost toast.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.ConnectivityChangeReceiver;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.DownloadService;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.AuditCreationActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveAssetAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.view.AssetAuditActivity;
import server.db.ServerDb;

/**
 * Audit creation and stop: dock doors (op0018.1), the audit saved (op0024.22, a name in use refused),
 * found for this reader's dock door (op0024.13) and downloaded (op0024.14), then stopped from the
 * live audit screen (op0024.16). The "Asset Audit" tile: the dock-door list updated (op0018.1), the
 * running audits of this reader's dock door listed (op0024.13; none at first), shown by PC or handheld,
 * and one downloaded by DownloadService (op0024.14).
 */
@RunWith(RobolectricTestRunner.class)
public class AuditLiveServerTest extends LiveServerTest {

    /**
     * Builds a picker result row holding only the asset id and EPC, the fields the creation screen
     * is handed here.
     */
    private static AssetDetailsForIssueReceive asset(String id, String epc) {
        AssetDetailsForIssueReceive asset = new AssetDetailsForIssueReceive();
        asset.setAssetId(id);
        asset.setEpcCode(epc);
        return asset;
    }

    @Test
    public void auditIsCreatedDownloadedAndStopped() throws Exception {
        // The reader id goes into preferences under READER_ID, which the screens read to find this
        // reader's dock door.
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        // the local dock-door list as the master sync leaves it: this reader at dock door 1
        new DBHelper(context).addDockdoordetails(new String[] {"1", String.valueOf(reader), "1", "IN"});
        // Audit 900 already holds the name Stocktake, so the first save below must be refused; its
        // STATUS 2 is the value a stop sets further on.
        sql("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, STATUS, DOCKDOORID) VALUES(900, 'Stocktake', 2, 1)");

        AuditCreationActivity screen = Robolectric.buildActivity(AuditCreationActivity.class).setup().get();
        Spinner doors = screen.findViewById(R.id.docDoorspinner);
        // The spinner is filled after setup returns, so the test waits for at least one dock door
        // before going on.
        await(() -> doors.getAdapter() != null && doors.getAdapter().getCount() > 0);

        // Get Asset starts the picker for a result, which the test then answers itself.
        screen.findViewById(R.id.buttonGetAsset).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<AssetDetailsForIssueReceive> picked = new ArrayList<>();
        picked.add(asset("4", "E2000000000000000000A004"));
        picked.add(asset("5", "E2000000000000000000A005"));
        // The picked list is handed over through ResultIPC, and the intent carries only the value
        // setLargeData returns, under bigdata:synccode.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));

        EditText name = screen.findViewById(R.id.etAuditName);
        name.setText("Stocktake");
        screen.findViewById(R.id.buttonStartAudit).performClick();
        // The name check compares against AUDITMAIN on the server, where audit 900 is named
        // Stocktake.
        await(() -> "Audit name already exists".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("Stocktake Gate 1");
        // The second name is new, so the audit is saved on the server and then downloaded into the
        // local database.
        screen.findViewById(R.id.buttonStartAudit).performClick();
        // the audit's dialog follows the progress dialogs once the download is in
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The audit id is assigned on the server, so it is found by name; AUDITPROCESS must then
        // hold one row per picked asset, two in all.
        String auditId = value("SELECT AUDITID FROM AUDITMAIN WHERE AUDITNM='Stocktake Gate 1'");
        assertEquals("2", value("SELECT COUNT(*) FROM AUDITPROCESS WHERE AUDITID=?", auditId));
        // AUDIT_PROCESS, with an underscore, is the local table the download fills, and it must
        // match the server's two rows.
        assertEquals(2, new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE AUDITID=" + auditId));

        // The positive button leads on to the live audit screen; idling the main looper lets that
        // pending work run before the started intents are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The asset picker started earlier is in the same queue, so intents are taken until
        // LiveAssetAuditActivity's turns up.
        Intent live = shadowOf(screen).getNextStartedActivity();
        while (!live.getComponent().getClassName().equals(LiveAssetAuditActivity.class.getName()))
            live = shadowOf(screen).getNextStartedActivity(); // past the asset picker
        // The live screen receives the saved audit's id under AUDIT_ID.
        assertEquals(auditId, live.getStringExtra("AUDIT_ID"));

        LiveAssetAuditActivity audit = Robolectric.buildActivity(LiveAssetAuditActivity.class, live).setup().get();
        // Stop first asks for confirmation, and the dialog's positive button sends the stop.
        audit.findViewById(R.id.btn_stop).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the stop is done, so the test waits on isFinishing.
        await(audit::isFinishing);
        // STATUS 2 on the server marks the audit stopped, and the local AUDIT_MAIN table is
        // emptied along with it.
        assertEquals("2", value("SELECT STATUS FROM AUDITMAIN WHERE AUDITID=?", auditId));
        assertTrue(new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_MAIN") == 0);
    }

    @Test
    public void startAuditWithTheServerUnreachableClosesItsProgress() throws Exception {
        // No reader or dock door is set up here; a name and one picked asset are enough to reach
        // the save.
        AuditCreationActivity screen = Robolectric.buildActivity(AuditCreationActivity.class).setup().get();
        screen.findViewById(R.id.buttonGetAsset).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<AssetDetailsForIssueReceive> picked = new ArrayList<>();
        picked.add(asset("4", "E2000000000000000000A004"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));
        ((EditText) screen.findViewById(R.id.etAuditName)).setText("Stocktake offline");
        pointAtAClosedWebPort();

        screen.findViewById(R.id.buttonStartAudit).performClick();
        // The progress dialog is taken right after the click, while it is still the latest dialog;
        // the failed save must dismiss it as well as toasting.
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !progress.isShowing());
        assertEquals("Unable to save audit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetAuditTileListsTheDockDoorsAuditAndDownloadsIt() throws Exception {
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        // the Lite settings the tile's dock-door update asks for
        PreferenceConnector.writeString(context, "LITE_SERVER_IP", "127.0.0.1");
        // Port, database name, user name and an empty password complete the Lite connection
        // settings that the dock-door update reads from preferences.
        PreferenceConnector.writeInteger(context, "LITE_SERVER_PORT", 1433);
        PreferenceConnector.writeString(context, "SERVER_DATABASE_NAME", "lite");
        PreferenceConnector.writeString(context, "SERVER_DATABASE_USER_NAME", "sa");
        PreferenceConnector.writeString(context, "SERVER_DATABASE_PASSWORD", "");
        // MERGE keyed on DOCKDOORID lets dock door 10 be inserted again on every run, and the
        // delete-then-insert of DOCKDOORDETAILS leaves this reader at that door alone.
        sql("MERGE INTO DOCKDOOR KEY(DOCKDOORID) VALUES (10, 'Gate 10', 1, '', '0', '0')");
        sql("DELETE FROM DOCKDOORDETAILS WHERE READERID=?", reader);
        sql("INSERT INTO DOCKDOORDETAILS VALUES (10, ?, 1, 'IN')", reader);
        // Audit 960 is cleared first, so the tile finds no running audit for door 10 until one is
        // inserted below.
        sql("DELETE FROM AUDITMAIN WHERE AUDITID=960");
        sql("DELETE FROM AUDITPROCESS WHERE AUDITID=960");

        AuditActivity screen = Robolectric.buildActivity(AuditActivity.class).setup().get();
        screen.findViewById(R.id.btn_update_dockdoor_list_live_audit_activity_ID).performClick();
        // showedToast checks every toast shown so far, not only the latest, so a later toast
        // cannot mask this one.
        await(() -> ShadowToast.showedToast("Dockdoor list updated successfully."));
        screen.findViewById(R.id.btn_get_details_live_audit_activity_ID).performClick();
        // With nothing yet for door 10, the listing reports Audit not found.
        await(() -> ShadowToast.showedToast("Audit not found."));

        // STATUS 1 makes audit 960 a running one and AUDIT_TYPE '0' the PC kind, going by the
        // filter test below; it gets two assets.
        sql("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, AUDITDATETIME, AUDITBY, STATUS, DOCKDOORID, AUDIT_TYPE)"
                + " VALUES(960, 'Gate 10 count', CURRENT_TIMESTAMP, '901', 1, 10, '0')");
        sql("INSERT INTO AUDITPROCESS(AUDITID, ASSETID, STATUS) VALUES(960, 4, 0), (960, 6, 0)");
        screen.findViewById(R.id.btn_get_details_live_audit_activity_ID).performClick();
        ListView audits = screen.findViewById(android.R.id.list);
        await(() -> audits.getAdapter().getCount() == 1);
        // getView builds the row on demand, so its name and button can be used without laying out
        // the list.
        View row = audits.getAdapter().getView(0, null, audits);
        assertEquals("Gate 10 count", ((TextView) row.findViewById(R.id.tv_audit_name_row_layout_for_live_audit_ID))
                .getText().toString());

        // The row's button starts DownloadService rather than downloading in the activity, so the
        // test runs the queued service intent itself through handleIntent.
        row.findViewById(R.id.btn_get_audit_data_row_layout_for_live_audit_ID).performClick();
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        await(() -> ShadowToast.showedToast("Asset Audit downloaded Successfully"));
        // Both of audit 960's assets must reach the local AUDIT_PROCESS table.
        assertEquals(2, new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE AUDITID=960"));
        // Setting STATUS 2 ends the audit, so later runs against the same server do not list it as
        // running.
        sql("UPDATE AUDITMAIN SET STATUS=2 WHERE AUDITID=960");
    }

    @Test
    public void assetAuditTileShowsThePcOrHandheldAuditsChosen() throws Exception {
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        // This reader is placed at dock door 11 in the local list.
        new DBHelper(context).addDockdoordetails(new String[] {"11", String.valueOf(reader), "1", "IN"});
        // The two audits at door 11 differ only in AUDIT_TYPE: '0' for the PC one and '1' for the
        // handheld one.
        sql("DELETE FROM AUDITMAIN WHERE AUDITID IN (970, 971)");
        sql("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, AUDITDATETIME, AUDITBY, STATUS, DOCKDOORID, AUDIT_TYPE)"
                + " VALUES(970, 'Gate 11 PC', CURRENT_TIMESTAMP, '901', 1, 11, '0'),"
                + " (971, 'Gate 11 handheld', CURRENT_TIMESTAMP, '901', 1, 11, '1')");

        AuditActivity screen = Robolectric.buildActivity(AuditActivity.class).setup().get();
        screen.findViewById(R.id.btn_get_details_live_audit_activity_ID).performClick();
        ListView audits = screen.findViewById(android.R.id.list);
        // Before a filter is picked, both running audits are listed.
        await(() -> audits.getAdapter().getCount() == 2);

        // Each radio button filters the already loaded list, and the count is asserted at once,
        // with no wait.
        screen.findViewById(R.id.rb_handheld_asset_audit_activity_ID).performClick();
        assertEquals(1, audits.getAdapter().getCount());
        assertEquals("Gate 11 handheld", ((LiveAuditParameters) audits.getAdapter().getItem(0)).getAuditName());
        screen.findViewById(R.id.rb_pc_asset_audit_activity_ID).performClick();
        assertEquals(1, audits.getAdapter().getCount());
        assertEquals("Gate 11 PC", ((LiveAuditParameters) audits.getAdapter().getItem(0)).getAuditName());
        // Both audits are ended, so they drop out of later listings.
        sql("UPDATE AUDITMAIN SET STATUS=2 WHERE AUDITID IN (970, 971)");
    }

    @Test
    public void addedAuditOfMoreThan23AssetsListsThemAll() throws Exception {
        // the audit the creation screen's "Add" opens (AssetAuditActivity loads audit 33)
        sql("DELETE FROM AUDITPROCESS WHERE AUDITID=33");
        // The process rows are deleted before the audit itself, and both are rebuilt each run so
        // the count below is exact.
        sql("DELETE FROM AUDITMAIN WHERE AUDITID=33");
        sql("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, AUDITDATETIME, AUDITBY, STATUS, DOCKDOORID, AUDIT_TYPE)"
                + " VALUES(33, 'Hall count', CURRENT_TIMESTAMP, '901', 1, 1, '0')");
        // This loop makes 24 assets, one more than 23, each tagged by its loop index padded to
        // four digits; for i = 7 the tag ends in 0007. An asset is inserted only if its tag is
        // missing from ASSET, while a process row is added every time.
        for (int i = 0; i < 24; i++) {
            String tag = String.format("E2000000000000000033%04d", i);
            if (!exists("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag))
                sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, ?, 1, 1, 0)", "Chair " + i, tag);
            sql("INSERT INTO AUDITPROCESS(AUDITID, ASSETID, STATUS) SELECT 33, ASSETID, 0 FROM ASSET WHERE TAGID=?", tag);
        }

        AssetAuditActivity screen = Robolectric.buildActivity(AssetAuditActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // All 24 rows must be listed.
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void aTagReadBeforeTheAddedAuditIsLoadedIsIgnored() throws Exception {
        pointAtAClosedWebPort();
        AssetAuditActivity screen = Robolectric.buildActivity(AssetAuditActivity.class).setup().get();

        // A tag read that arrives before the audit has loaded must be dropped; the sleep and the
        // looper idle give any work it started time to run and post back.
        screen.actionOnTag("E20000000000000000330099");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The list still has no adapter, so the read neither loaded the audit nor built a list.
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void aWifiOnlyPhoneLosingItsWifiIsToldTheNetworkIsLost() {
        // a Wi-Fi-only device has no mobile network info
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null for TYPE_MOBILE models a device without a mobile network, so the receiver has to
        // cope with that null.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The receiver is called directly with the connectivity broadcast; with Wi-Fi disconnected
        // and no mobile info, it must toast Network is lost.
        new ConnectivityChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Network is lost", ShadowToast.getTextOfLatestToast());
    }
}
