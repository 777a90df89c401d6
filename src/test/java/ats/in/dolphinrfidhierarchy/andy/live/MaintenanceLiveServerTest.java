/*
 * Robolectric tests drive the app's maintenance flow against a live server whose database each
 * test seeds and checks with the inherited sql, value and exists helpers, waiting on asynchronous
 * work with await. Screen tests first call openFromTheMenuTile, then read to tap a tag, then click
 * the fetch button, because the fetch uses the tag the last read left on the screen. Other screens
 * the app opens are taken from the app-wide started-activity queue by started and built by hand
 * from the intent found. Local-save and upload tests build a maintenance JSON with
 * localMaintenance and store it with MaintenanceDataManager. The service tests swap the upload
 * service's private timer by reflection so that its runs can be counted or timed.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.UpdateMaintenanceLongitudeLatitudeActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetHistoryActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.MaintenanceHistoryPreview;
import ats.in.dolphinrfidhierarchy.andy.live.view.localmaintenancehistory.LocalMaintenanceHistoryPreview;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.FRAG_History;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.RfidContainer;
import ats.in.dolphinrfidhierarchy.andy.services.UploadMaintenanceDataService;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.MaintenanceDataManager;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.ChecklistActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.HistoryListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceMainActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceSingletonClass;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.SelectChecklistTypes;
import server.db.ServerDb;

/**
 * Maintenance (AssetInfoServlet getMaintenaceInfo, setMaintenaceInfo, getMaintenaceHistroyInfo; UploadImage;
 * DownloadImage): a tag read over the phone's NFC fetches the asset with its maintenance choices (an
 * unknown tag is refused), the checklist is saved (not before its mandatory items are ticked), the photo
 * and signature are uploaded, and the history lists the maintenance and downloads both images again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class MaintenanceLiveServerTest extends LiveServerTest {

    /**
     * Re-arms NFC reading on the open maintenance screen and taps the tag with the given UID. The
     * order matters: the search button is clicked after the resume and before the tap, so the tap
     * arrives while the screen is waiting for a read.
     */
    private static void read(ActivityController<MaintenanceMainActivity> controller, byte[] uid) {
        controller.pause().resume(); // NFC read mode is armed on resume
        // The search button has to be clicked before the tap for the tapped UID to reach this
        // screen.
        controller.get().findViewById(R.id.btn_search_dispatch_vehicle_ID).performClick();
        tapNfcTag(controller, uid);
    }

    /** The maintenance screen as its menu tile opens it, with the phone's NFC as the reader. */
    private ActivityController<MaintenanceMainActivity> openFromTheMenuTile() {
        // NFC is declared as a system feature, as present and as switched on, so that the screen
        // finds the phone's reader when it is created.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        // Written before the screen is built, so every test starts the screen from the same saved
        // index.
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        // setup() runs create, start and resume. The extras mark the screen as not opened from the
        // list, with no EPC already given.
        return Robolectric.buildActivity(MaintenanceMainActivity.class,
                new Intent(context, MaintenanceMainActivity.class).putExtra("IS_MAINTENANCE_STARTING_FROM_LIST", false)
                        .putExtra("TAG_EPC", "")).setup();
    }

    /** The next screen of that class the app started (the started screens are queued app-wide), or null. */
    private static Intent started(Class<?> screen) {
        // Drains the queue: intents for other screens, and intents with no component, are taken
        // off and dropped. A later call therefore never sees them, and the result is null once the
        // queue is empty.
        Intent next;
        do
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    /**
     * End-to-end run: an unknown tag is refused, the registered one is fetched, the photo and
     * signature are added, the checklist is saved, the asset is read again and the history
     * downloads both images.
     */
    @Test
    public void maintenanceIsFetchedSavedUploadedAndListedInTheHistory() throws Exception {
        // A category 129 asset whose masters are all 1, with full warranty, maintenance and expiry
        // dates. Its TAGID is the tag read by the second read below.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, IN_DOCREFNO, CATEGORYID, BATCHID, SERIALNO, COST, WARRANTSTDATE, WARRANTEDDATE, MAINTDATE,"
                + " AQUSATIONDATE, EXPIRYDATE) VALUES('Service Laptop', '04112233', 1, 1, 1, 1, 1, 1, 1, 1, 129, 1, 'SN-9',"
                + " 500, '2024-01-01 00:00:00', '2027-01-01 00:00:00', '2025-01-01 00:00:00', '2024-01-01 00:00:00',"
                + " '2029-01-01 00:00:00')");
        // ASSETID is generated by the server's database, so it is read back by the tag.
        String assetId = value("SELECT ASSETID FROM ASSET WHERE TAGID='04112233'");
        ActivityController<MaintenanceMainActivity> controller = openFromTheMenuTile();
        MaintenanceMainActivity screen = controller.get();
        // This UID belongs to no asset, and the await below passes only on the server's
        // not-registered toast.
        read(controller, new byte[] {0x04, 0x66, 0x66, 0x66});
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        // This toast is the only sign that the unknown tag was refused. The asset fields stay
        // empty.
        await(() -> "This tag is not registered on server.".equals(ShadowToast.getTextOfLatestToast()));

        read(controller, new byte[] {0x04, 0x11, 0x22, 0x33});
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        TextView shownId = screen.findViewById(R.id.tv_asset_id_maintenance_tab_ID);
        // The fetch runs in the background, so the shown asset id is polled until it matches the
        // seeded row.
        await(() -> assetId.equals(shownId.getText().toString()));
        // Vendor 1 of the seeded asset is shown by the name the server returns for it.
        assertEquals("Vendor One", ((TextView) screen.findViewById(R.id.tv_client_maintenance_tab_ID)).getText().toString());

        // a photo from the camera and the authority's signature
        screen.findViewById(R.id.btn_capture_image_maintenance_tab_ID).performClick();
        // The camera intent was started for a result on the screen. Its EXTRA_OUTPUT URI names the
        // file that the screen will read the photo from.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs under Robolectric, so a JPEG is written to DolphinATSLive/ under the name
        // taken from the URI's last segment. It must exist before the result is delivered.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "DolphinATSLive/" + output.getLastPathSegment()));
        // RESULT_OK with no data: the screen takes the photo from the output file it named itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        screen.findViewById(R.id.btn_get_my_signature_maintenance_tab_ID).performClick();
        // The signature screen is not run; its result is faked with status "done" and the path of
        // a JPEG written here.
        File signature = new File(context.getExternalFilesDir(null), "signature.jpg");
        writeJpeg(signature);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("status", "done").putExtra("path", signature.getPath()));

        // Next opens the checklist screen, which is taken from the app's queue and built with the
        // same intent.
        screen.findViewById(R.id.btn_next_maintanance_tab_ID).performClick();
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class,
                started(ChecklistActivity.class)).setup().get();
        // Save before any item is ticked must be refused with the mandatory-fields toast, and
        // nothing is sent.
        checklist.findViewById(R.id.btn_save_fragment_check_list_ID).performClick();
        assertEquals("Kindly check all mandatory fields.", ShadowToast.getTextOfLatestToast());
        ListView items = checklist.findViewById(android.R.id.list);
        ListAdapter adapter = items.getAdapter();
        assertEquals(2, adapter.getCount()); // the standard checklist of laptops
        // Each item is ticked through a row view the adapter builds for its index, with no
        // recycled view.
        for (int i = 0; i < adapter.getCount(); i++)
            ((CheckBox) adapter.getView(i, null, items).findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID))
                    .performClick();
        checklist.findViewById(R.id.btn_save_fragment_check_list_ID).performClick();
        // The save and both image uploads finish asynchronously, so this waits for a row that has
        // both PHOTO and SIGNATURE.
        await(() -> found("SELECT ID FROM ASSET_MAINTENANCE WHERE ASSETID=? AND PHOTO IS NOT NULL AND SIGNATURE IS NOT NULL",
                Long.valueOf(assetId)));
        // Only one maintenance exists for this asset, so the query yields its id.
        String maintenanceId = value("SELECT ID FROM ASSET_MAINTENANCE WHERE ASSETID=?", Long.valueOf(assetId));
        // Both ticked items are stored with status '1' under the new maintenance.
        assertEquals("2", value("SELECT COUNT(*) FROM ASSET_MAINTENANCE_CHECKLIST WHERE ASSET_MAINTENANCE_ID=?"
                + " AND CHECKLIST_STATUS='1'", Long.valueOf(maintenanceId)));

        // the asset read again shows the maintenance as its previous one; then its history
        String done = Util.getFormatedDate(value("SELECT CURENT_DATE FROM ASSET_MAINTENANCE WHERE ID=?",
                Long.valueOf(maintenanceId)));
        // No new read is needed: the screen still holds the tag and fetches that asset again.
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        TextView previous = screen.findViewById(R.id.tv_previous_maintenance_date_maintenance_tab_ID);
        // The previous maintenance date is shown in the format Util.getFormatedDate gives the
        // server's CURENT_DATE.
        await(() -> done.equals(previous.getText().toString()));
        screen.findViewById(R.id.btn_history_maintenance_tab_ID).performClick();
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class,
                started(HistoryListActivity.class)).setup().get();
        // The history screen fetches the asset's maintenances from the server. The single row is
        // the maintenance saved above.
        history.findViewById(R.id.btn_get_asset_details_from_server_history_ID).performClick();
        ListView rows = history.getListView();
        await(() -> rows.getAdapter().getCount() == 1);
        // Opening the row downloads the photo and the signature, then starts AssetHistoryActivity.
        shadowOf(rows).performItemClick(0);
        await(() -> started(AssetHistoryActivity.class) != null);
        // its Maintenance History tab
        MaintenanceHistoryPreview preview = Robolectric.buildActivity(MaintenanceHistoryPreview.class).setup().get();
        // The preview is built without an intent, so the name it shows comes from what opening the
        // row left behind, not from extras.
        assertEquals("Service Laptop", ((TextView) preview.findViewById(R.id.tv_asset_name__maintenance_tab_ID)).getText().toString());
        File folder = new File(Environment.getExternalStorageDirectory(), "DolphinATSLive");
        // Both downloaded images are named by the maintenance id; for id 5 they are
        // ASSET_MAINTENANCE_ID_5.jpg and ASSET_MAINTENANCE_SIGNATURE_5.jpg.
        assertTrue(new File(folder, "ASSET_MAINTENANCE_ID_" + maintenanceId + ".jpg").length() > 0);
        assertTrue(new File(folder, "ASSET_MAINTENANCE_SIGNATURE_" + maintenanceId + ".jpg").length() > 0);
    }

    /**
     * The history of the maintenance screen's tag list (FRAG_History) for a maintenance without photo or signature:
     * the failed signature download is said, and the history opens all the same.
     */
    @Test
    public void aHistoryWithoutImagesSaysSoAndOpens() throws Exception {
        // The seeded maintenance has no PHOTO or SIGNATURE, so both downloads have nothing to
        // fetch.
        String assetId = assetWithAMaintenanceWithoutImages("Store Fan", "04556677");
        RfidContainer container = Robolectric.buildActivity(RfidContainer.class).setup().get();
        // The container's asset id has to be set before the fragment is added, since the
        // fragment's fetch uses it.
        container.setAssetID(assetId);
        container.getFragmentManager().beginTransaction().replace(R.id.TagLayout, FRAG_History.newInstance(3)).commit();
        // Runs the commit at once so the fragment and its view exist for the lookups below.
        container.getFragmentManager().executePendingTransactions();
        FRAG_History history = (FRAG_History) container.getFragmentManager().findFragmentById(R.id.TagLayout);
        history.getView().findViewById(R.id.btn_get_asset_details_from_server_history_ID).performClick();
        opensTheOnlyRowSayingTheImagesFailed(history.getListView());
    }

    /** The maintenance screen's history (HistoryListActivity) of a maintenance without photo or signature says so and opens. */
    @Test
    public void aHistoryListedWithoutImagesSaysSoAndOpens() throws Exception {
        String assetId = assetWithAMaintenanceWithoutImages("Hall Heater", "04556688");
        // HistoryListActivity takes the asset id from the singleton, so it is set before the
        // screen is built.
        MaintenanceSingletonClass.getInstance().setAssetID(assetId);
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        history.findViewById(R.id.btn_get_asset_details_from_server_history_ID).performClick();
        opensTheOnlyRowSayingTheImagesFailed(history.getListView());
    }

    /** An asset of category 129 on the server, with the masters set to 1; returns its id. */
    private static String serverAsset(String name, String tag) throws Exception {
        // Parameterised insert of the same kind of asset as the first test, without serial, cost
        // or dates.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, IN_DOCREFNO, CATEGORYID, BATCHID) VALUES(?, ?, 1, 1, 1, 1, 1, 1, 1, 1, 129, 1)", name, tag);
        // Relies on the tag being unique among the seeded rows.
        return value("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag);
    }

    /** An asset on the server with one maintenance that has no photo or signature; returns its id. */
    private String assetWithAMaintenanceWithoutImages(String name, String tag) throws Exception {
        String assetId = serverAsset(name, tag);
        // PHOTO and SIGNATURE are left out, so they are NULL. USER is the maintainer the server
        // knows.
        sql("INSERT INTO ASSET_MAINTENANCE(ASSETID, CLIENT, CURENT_DATE, MAINTAIN_BY) VALUES(?, 'Vendor One',"
                + " '2025-03-04 10:15:00', ?)", Long.valueOf(assetId), USER);
        return assetId;
    }

    /** Waits for the history's one row, opens it, and checks the history opens saying the images failed. */
    private void opensTheOnlyRowSayingTheImagesFailed(ListView rows) throws Exception {
        // The row appears only after the background fetch, so the count is polled.
        await(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        await(() -> started(AssetHistoryActivity.class) != null);
        // Failing to download the signature yields this toast, yet AssetHistoryActivity is still
        // started, as the await above shows.
        assertEquals("Image download failed.", ShadowToast.getTextOfLatestToast());
    }

    /** A checklist type picked again from the menu lists its items once. */
    @Test
    public void checklistTypePickedTwiceListsItsItemsOnce() throws Exception {
        // A category 129 asset; the server lists Monthly as its first checklist type.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, IN_DOCREFNO, CATEGORYID, BATCHID) VALUES('Desk Laptop', '04445566', 1, 1, 1, 1, 1, 1, 1, 1,"
                + " 129, 1)");
        ActivityController<MaintenanceMainActivity> controller = openFromTheMenuTile();
        MaintenanceMainActivity screen = controller.get();
        read(controller, new byte[] {0x04, 0x44, 0x55, 0x66});
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        TextView shownName = screen.findViewById(R.id.tv_asset_name__maintenance_tab_ID);
        // Waits for the fetch to fill the asset name before Next, so the checklist opens for this
        // asset.
        await(() -> "Desk Laptop".equals(shownName.getText().toString()));
        screen.findViewById(R.id.btn_next_maintanance_tab_ID).performClick();
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class,
                started(ChecklistActivity.class)).setup().get();

        // More options: Monthly, picked twice
        for (int i = 0; i < 2; i++) {
            // More options starts SelectChecklistTypes for a result. Its intent is taken from the
            // checklist screen's own queue.
            shadowOf(checklist).clickMenuItem(R.id.item_more_options);
            Intent pick = shadowOf(checklist).getNextStartedActivityForResult().intent;
            SelectChecklistTypes types = Robolectric.buildActivity(SelectChecklistTypes.class, pick).setup().get();
            ListView rows = types.getListView();
            assertEquals("Monthly", ((TextView) rows.getAdapter().getView(0, null, rows)
                    .findViewById(R.id.tv_type_row_layout_for_available_checklist_ID)).getText().toString());
            // Ticks Monthly, the first row, through a row view built for index 0.
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.cb_row_layout_for_available_checklist_ID).performClick();
            types.findViewById(R.id.btn_ok).performClick();
            // The picker's result intent is handed back to the checklist screen as if the picker
            // had finished.
            shadowOf(checklist).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
            // Picking a type loads its items behind a dialog, and the next pick must wait for it
            // to close.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // Shows only the Monthly items. After two picks of Monthly the list still holds its single
        // item once.
        checklist.findViewById(R.id.btn_monthly_new_maintenance_checklist_ID).performClick();
        ListView items = checklist.getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Battery test", ((TextView) items.getAdapter().getView(0, null, items)
                .findViewById(R.id.tv_question_row_layout_for_checklist_ID)).getText().toString());
    }

    /**
     * A second asset read after choices were picked for the first: its category has no maintenance choices and
     * no checklist types, and it goes on to its checklist with none of the first asset's choices or types.
     */
    @Test
    public void aSecondAssetKeepsNoneOfTheFirstAssetsChoices() throws Exception {
        // Two assets in one insert: the laptop in category 129, which has choices, and the chair
        // in category 130, which has none.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                + " VENDORID, IN_DOCREFNO, CATEGORYID, BATCHID) VALUES('Lab Laptop', '04778899', 1, 1, 1, 1, 1, 1, 1, 1, 129, 1),"
                + " ('Lab Chair', '04778800', 1, 1, 1, 1, 1, 1, 1, 1, 130, 1)");
        String chairId = value("SELECT ASSETID FROM ASSET WHERE TAGID='04778800'");
        ActivityController<MaintenanceMainActivity> controller = openFromTheMenuTile();
        MaintenanceMainActivity screen = controller.get();
        TextView shownName = screen.findViewById(R.id.tv_asset_name__maintenance_tab_ID);
        read(controller, new byte[] {0x04, 0x77, (byte) 0x88, (byte) 0x99});
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        await(() -> "Lab Laptop".equals(shownName.getText().toString()));
        Spinner physical = screen.findViewById(R.id.sp_physical_condition_maintenance_tab_ID);
        // Index 1 of the physical-condition spinner is the Damaged choice for the laptop.
        physical.setSelection(1); // Damaged
        // The spinner's selection listener fires through the main looper, so it is run before the
        // next read.
        shadowOf(Looper.getMainLooper()).idle();

        // The chair's tag is read on the same screen, without reopening it.
        read(controller, new byte[] {0x04, 0x77, (byte) 0x88, 0x00});
        screen.findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID).performClick();
        await(() -> "Lab Chair".equals(shownName.getText().toString()));
        screen.findViewById(R.id.btn_next_maintanance_tab_ID).performClick();
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class,
                started(ChecklistActivity.class)).setup().get();
        // The checklist screen shares the maintenance JSON being built through the singleton. The
        // master must hold the chair's id and no physical condition carried over from the laptop.
        JSONObject master = MaintenanceSingletonClass.getInstance().rootJsonObject.getJSONObject("MAINTENANCE")
                .getJSONObject("MAINTENANCE_MASTER");
        assertEquals(chairId, master.getString("ASSETID"));
        assertFalse(master.has("PHYSICAL_CONDITION_VALUE"));

        // More options: no checklist type to offer for the chair
        shadowOf(checklist).clickMenuItem(R.id.item_more_options);
        // The picker is built from the intent the checklist screen started for a result.
        SelectChecklistTypes types = Robolectric.buildActivity(SelectChecklistTypes.class,
                shadowOf(checklist).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(0, types.getListView().getAdapter().getCount());
    }

    /**
     * A maintenance saved on the device with a photo, uploaded from the position screen after the app was restarted
     * there (the login's Parameters are gone, its preferences stay): the server takes the maintenance but not the
     * photo, and the screen says so instead of counting it as uploaded.
     */
    @Test
    public void aPhotoTheServerRefusesIsReportedOnThePositionScreen() throws Exception {
        // The asset exists on the server, but the photo is refused there while the maintenance is
        // taken, as the assertions show.
        String assetId = serverAsset("Field Pump", "04998877");
        File photo = new File(Environment.getExternalStorageDirectory(), "DolphinATSLive/pump.jpg");
        writeJpeg(photo);
        JSONObject maintenance = localMaintenance("Pump checked");
        maintenance.getJSONObject("MAINTENANCE").getJSONObject("MAINTENANCE_MASTER").put("ASSETID", assetId);
        // Stored on the device with the photo path and no signature.
        new MaintenanceDataManager(context).savtToAssetMaintenance(maintenance, photo.getPath(), null);
        // The login's user name and password are cleared, as after a restart on this screen,
        // leaving only what the preferences hold.
        Parameters.USER_NAME = null;
        Parameters.PASSWORD = null;
        // The device id sent with the upload is the IMEI the server has on record.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        UpdateMaintenanceLongitudeLatitudeActivity screen =
                Robolectric.buildActivity(UpdateMaintenanceLongitudeLatitudeActivity.class).setup().get();
        screen.findViewById(R.id.btn_upload_update_maintenance_long_lat_activity_ID).performClick();
        // The result is known only from the toast shown once the upload ends.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(exists("SELECT ID FROM ASSET_MAINTENANCE WHERE ASSETID=?", Long.valueOf(assetId)));
        // The toast is also the failure message, so a wrong text appears in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("upload fail."));
    }

    /** A maintenance saved on the device whose photo file is gone: the service still uploads its signature. */
    @Test
    public void theServiceUploadsTheSignatureOfAMaintenanceWhosePhotoIsGone() throws Exception {
        // The signature exists on disk, while the photo path given below names a file that is
        // never written.
        String assetId = serverAsset("Gate Motor", "04887766");
        File signature = new File(Environment.getExternalStorageDirectory(), "DolphinATSLive/motor-sign.jpg");
        writeJpeg(signature);
        JSONObject maintenance = localMaintenance("Motor checked");
        maintenance.getJSONObject("MAINTENANCE").getJSONObject("MAINTENANCE_MASTER").put("ASSETID", assetId);
        new MaintenanceDataManager(context).savtToAssetMaintenance(maintenance,
                new File(signature.getParentFile(), "motor-gone.jpg").getPath(), signature.getPath());
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        // Called directly on the test thread. The assertion right after relies on it having
        // finished its uploads when it returns.
        Robolectric.buildService(UploadMaintenanceDataService.class).create().get().sendAllMaintenanceDaata();
        assertTrue(exists("SELECT ID FROM ASSET_MAINTENANCE WHERE ASSETID=? AND SIGNATURE IS NOT NULL",
                Long.valueOf(assetId)));
    }

    /**
     * Two maintenances saved on the device, the first for an asset the server has since removed: the service sends
     * the second, and the refused first keeps its whole checklist for a later run.
     */
    @Test
    public void aMaintenanceTheServerRefusesKeepsItsChecklistWhenTheNextIsSent() throws Exception {
        // ids[0] is the maintenance the server refuses, ids[1] the one it takes.
        String[] ids = saveARefusedAndASentMaintenance();

        // One direct service pass sends both maintenances.
        Robolectric.buildService(UploadMaintenanceDataService.class).create().get().sendAllMaintenanceDaata();
        assertRefusedKeptWhole(ids);
    }

    /** The same two maintenances uploaded from the update screen: the refused first keeps its checklist and part. */
    @Test
    public void aMaintenanceTheServerRefusesKeepsItsChecklistWhenTheScreenSendsTheNext() throws Exception {
        String[] ids = saveARefusedAndASentMaintenance();

        UpdateMaintenanceLongitudeLatitudeActivity screen =
                Robolectric.buildActivity(UpdateMaintenanceLongitudeLatitudeActivity.class).setup().get();
        screen.findViewById(R.id.btn_upload_update_maintenance_long_lat_activity_ID).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertRefusedKeptWhole(ids);
        // Besides its two checklist rows, the refused maintenance still has its one part, the Belt
        // row.
        assertEquals("1", new DBHelper(context).populateName(
                "SELECT COUNT(*) FROM ASSET_MAINTENANCE_PART WHERE ASSET_MAINTENANCE_ID='" + ids[0] + "'"));
    }

    /**
     * Stores two maintenances on the device, one for an asset id deleted from the server and one
     * for a live asset, and returns their local ids in that order.
     */
    private String[] saveARefusedAndASentMaintenance() throws Exception {
        String removedId = serverAsset("Old Fan", "04343434");
        // The asset is created and then deleted, so its id is one the server no longer has.
        sql("DELETE FROM ASSET WHERE ASSETID=?", Long.valueOf(removedId));
        String assetId = serverAsset("Roof Fan", "04353535");
        JSONObject refused = localMaintenance("Blades checked");
        // The refused maintenance carries one part and, below, a second checklist item, making two
        // checklist rows to keep.
        refused.getJSONObject("MAINTENANCE").getJSONObject("MAINTENANCE_MASTER").put("ASSETID", removedId)
                .put("PART_REQUIREMENT_VALUE", new JSONArray().put(new JSONObject().put("PART_NAME", "Belt")
                        .put("PART_COST", "40")));
        refused.getJSONObject("MAINTENANCE").getJSONArray("MAINTENANCE_MASTER_CHECKLIST").put(new JSONObject()
                .put("CHECKLIST_ISMANDATORY", "0").put("CHECKLIST_COMMENT", "Belt checked").put("CHECKLIST_STATUS", "1")
                .put("CHECKLIST_TYPE", "0"));
        JSONObject sent = localMaintenance("Roof fan checked");
        sent.getJSONObject("MAINTENANCE").getJSONObject("MAINTENANCE_MASTER").put("ASSETID", assetId);
        MaintenanceDataManager local = new MaintenanceDataManager(context);
        // RESPONSE holds a message ending with the new row's id. The greedy regex drops everything
        // up to the last hyphen, so a response ending in "-12" gives "12".
        String first = new JSONObject(local.savtToAssetMaintenance(refused, null, null)).getString("RESPONSE")
                .replaceAll(".*-", "");
        String second = new JSONObject(local.savtToAssetMaintenance(sent, null, null)).getString("RESPONSE")
                .replaceAll(".*-", "");
        // The IMEI is set only after both local saves, before either upload path runs.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        return new String[]{first, second};
    }

    /**
     * The sent maintenance must be gone from the device, and the refused one must still have both
     * of its checklist rows.
     */
    private void assertRefusedKeptWhole(String[] ids) {
        DBHelper dbh = new DBHelper(context);
        assertEquals(null, dbh.populateName("SELECT ID FROM ASSET_MAINTENANCE WHERE ID=" + ids[1]));
        assertEquals("2", dbh.populateName("SELECT COUNT(*) FROM ASSET_MAINTENANCE_CHECKLIST WHERE ASSET_MAINTENANCE_ID='"
                + ids[0] + "'"));
    }

    /** A maintenance whose checklist item cannot be read is not saved in part: saved again whole, it is there once. */
    @Test
    public void aMaintenanceThatFailsToSaveLocallyLeavesNothingBehind() throws Exception {
        // The added item has no CHECKLIST_TYPE, which makes the local insert fail.
        JSONObject maintenance = localMaintenance("Fan checked");
        maintenance.getJSONObject("MAINTENANCE").getJSONArray("MAINTENANCE_MASTER_CHECKLIST").put(new JSONObject()
                .put("CHECKLIST_ISMANDATORY", "0").put("CHECKLIST_COMMENT", "Belt checked").put("CHECKLIST_STATUS", "1"));
        MaintenanceDataManager local = new MaintenanceDataManager(context);
        // The failed save has to report the insert error without leaving a master row behind.
        String result = local.savtToAssetMaintenance(maintenance, null, null);
        assertTrue(result, result.contains("ERROR-Data Insert Error"));
        // The same maintenance without the bad item is saved whole. The counts of 1 show that the
        // failed save left no master or checklist row.
        result = local.savtToAssetMaintenance(localMaintenance("Fan checked"), null, null);
        assertTrue(result, result.contains("SUCCESS-DATA Insert"));
        DBHelper dbh = new DBHelper(context);
        assertEquals("1", dbh.populateName("SELECT COUNT(*) FROM ASSET_MAINTENANCE"));
        assertEquals("1", dbh.populateName("SELECT COUNT(*) FROM ASSET_MAINTENANCE_CHECKLIST"));
    }

    /** Saved on the device (no connection) with the cost left blank and no client: kept, with an empty client. */
    @Test
    public void maintenanceWithoutACostIsSavedLocally() throws Exception {
        JSONObject maintenance = localMaintenance("Fan checked");
        // APPROX_COST is blank and CLIENT is removed altogether. The save still succeeds, and the
        // client is stored as "".
        maintenance.getJSONObject("MAINTENANCE").getJSONObject("MAINTENANCE_MASTER").put("APPROX_COST", "").remove("CLIENT");
        String result = new MaintenanceDataManager(context).savtToAssetMaintenance(maintenance, null, null);
        assertTrue(result, result.contains("SUCCESS-DATA Insert"));
        String id = new JSONObject(result).getString("RESPONSE").replaceAll(".*-", "");
        assertEquals("", new DBHelper(context).populateName("SELECT CLIENT FROM ASSET_MAINTENANCE WHERE ID=" + id));
    }

    /** Two maintenances saved on the device in the same second each keep their own checklist. */
    @Test
    public void maintenancesSavedLocallyInTheSameSecondKeepTheirOwnChecklists() throws Exception {
        // localMaintenance fixes CURENT_DATE, so both saves carry the same second.
        MaintenanceDataManager local = new MaintenanceDataManager(context);
        String first = local.savtToAssetMaintenance(localMaintenance("Fan checked"), null, null);
        String second = local.savtToAssetMaintenance(localMaintenance("Filter changed"), null, null);
        // Distinct responses mean two distinct local ids.
        assertNotEquals(first, second);
        String id = new JSONObject(second).getString("RESPONSE").replaceAll(".*-", "");
        // The second id's checklist holds its own comment, not the first maintenance's.
        assertEquals("Filter changed", new DBHelper(context).populateName(
                "SELECT CHECKLIST_COMMENT FROM ASSET_MAINTENANCE_CHECKLIST WHERE ASSET_MAINTENANCE_ID='" + id + "'"));
    }

    /** The address of a locally saved maintenance's place, looked up while the geocoding service is out of reach. */
    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void theAddressOfALocalMaintenanceIsLookedUpOnceWhenOffline() throws Exception {
        // the history preview as onStart calls it with the stored place
        LocalMaintenanceHistoryPreview preview = Robolectric.buildActivity(LocalMaintenanceHistoryPreview.class).get();
        // The preview is only created, not started, and the lookup is called directly with the
        // stored coordinates and a main-thread handler.
        preview.getAddressFromLocation("73.85", "18.52", new Handler(Looper.getMainLooper()));
        // The lookup runs off the test thread, so the first geocoder call is awaited.
        await(() -> OfflineGeocoder.lookups.get() > 0);
        // Leaves time for any retry to happen before counting.
        Thread.sleep(300);
        assertEquals(1, OfflineGeocoder.lookups.get());
    }

    /** The geocoding service out of reach, as on a device without a connection (a few failures at most). */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself. It counts every
         * getFromLocation call made in this JVM.
         */
        static final AtomicInteger lookups = new AtomicInteger();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            // The first 20 calls throw, as an unreachable service does; after that null is
            // returned, so a lookup that keeps retrying still ends.
            if (lookups.incrementAndGet() > 20)
                return null;
            throw new IOException("Service not Available");
        }
    }

    /** The upload frequency set in the maintenance settings is when the service uploads next. */
    @Test
    public void theServiceUploadsAtTheFrequencySet() throws Exception {
        // A frequency of "30" minutes gives 30 × 60 × 1000 = 1,800,000 ms before the next upload;
        // "" falls back to 900,000 ms, that is 15 minutes.
        assertEquals(30 * 60 * 1000L, nextUploadAfterARun("30"));
        assertEquals(15 * 60 * 1000L, nextUploadAfterARun("")); // a cleared frequency: the default
    }

    /** A second start of the running service (a screen resumed) adds no second run to its timer. */
    @Test
    public void aSecondStartAddsNoSecondRun() throws Exception {
        // create() makes the service build its timer. It is swapped out below before any start
        // command.
        ServiceController<UploadMaintenanceDataService> controller =
                Robolectric.buildService(UploadMaintenanceDataService.class).create();
        // The service's private timer is reached by reflection. The real one is cancelled and then
        // replaced.
        Field timer = UploadMaintenanceDataService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(controller.get())).cancel();
        AtomicInteger runs = new AtomicInteger();
        // This timer only counts schedule calls, so no upload runs during the test.
        timer.set(controller.get(), new Timer() { // counts the runs scheduled
            @Override
            public void schedule(TimerTask task, long delay) {
                runs.incrementAndGet();
            }
        });
        // Two start commands in a row, as when a screen resumes the service that is already
        // running. Only the first may schedule a run.
        controller.startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, runs.get());
    }

    /** A stopped service's timer takes no more upload runs. */
    @Test
    public void theServiceUploadsNoMoreOnceStopped() throws Exception {
        // After create() the service's timer is read, and then the service is destroyed.
        ServiceController<UploadMaintenanceDataService> controller =
                Robolectric.buildService(UploadMaintenanceDataService.class).create();
        Field field = UploadMaintenanceDataService.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(controller.get());
        // Destroying the service has to leave its timer taking no more tasks.
        controller.destroy();
        AtomicInteger runs = new AtomicInteger();
        try {
            // On a cancelled java.util.Timer, schedule throws IllegalStateException, and that is
            // the expected path here.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runs.incrementAndGet();
                }
            }, 0);
        } catch (IllegalStateException cancelled) {
            // the timer ended with the service
        }
        // If schedule had been accepted, the task would run at once. Waiting lets it run before
        // the count is checked.
        Thread.sleep(300);
        assertEquals(0, runs.get());
    }

    /**
     * A pushed task the service fetches, with the asset's image as the maintenance settings ask: the notice says the
     * image came, and the task is acknowledged to the server.
     */
    @Test
    public void theServiceSaysWhenATasksImageCameAndAcknowledgesIt() throws Exception {
        // The task's asset on the server; its image is uploaded first so the service has something
        // to download.
        String assetId = serverAsset("Yard Pump", "04121212");
        // The image file is named with MCrypt's encrypt1 of "AssetId_<id>.jpg", in the cache
        // folder.
        File image = new File(context.getCacheDir(), new MCrypt(context).encrypt1("AssetId_" + assetId + ".jpg"));
        writeJpeg(image);
        // Uploads through the app's own helper to the server's UploadImage servlet on the local
        // HTTPS port.
        Util.uploadPictureToServer(image.getPath(), "https://127.0.0.1:" + server.httpsPort() + "/ANDYLITESERVER/UploadImage",
                context);
        // The task is assigned to the reader id that the server registers for this IMEI, so the
        // service's fetch returns it.
        sql("INSERT INTO MAINTENANCE_TASK(TASK_CODE, READERID, ASSETID, CHECKLIST_TYPE, MAINTENANCE_TYPE, ASSIGNED_BY,"
                + " TASK_DATE) VALUES('1', ?, ?, '0', '0', 'admin', '2026-02-01 00:00:00')", ServerDb.registerDevice(IMEI),
                Long.valueOf(assetId));
        String task = value("SELECT MAX(ID) FROM MAINTENANCE_TASK WHERE ASSETID=?", Long.valueOf(assetId));
        // Stores the pushed task on the device under this asset's tag, with the server task id
        // just read.
        new DBHelper(context).saveGCMMessageLocally("04121212", task, "1", "0", "Service due", "2026-02-01 10:00:00", 0, "");
        // This setting has the service download the asset's image along with the task.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefDownloadOriginalImageMaintenance", true)
                .commit();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        // The returned delay is not needed; the call is used only to make one service run happen.
        nextUploadAfterARun("30"); // one run of the service
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getAllNotifications().size() == 1);
        // The notice text is built from the label names for the asset id and the asset name,
        // followed by the id and the asset name.
        assertEquals(LabelProperties.getName("ASSET_ID") + " " + assetId + " " + LabelProperties.getName("ASSET_NAME")
                + " Yard Pump downloaded successfully.", shadowOf(notices).getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        // The server marks the task acknowledged, with ACK=1, after the service reports the
        // download.
        await(() -> found("SELECT ID FROM MAINTENANCE_TASK WHERE ID=? AND ACK=1", Long.valueOf(task)));
    }

    /** How long after its first run the service, started with that frequency, runs next. */
    private long nextUploadAfterARun(String frequency) throws Exception {
        // Cleared so the run is not skipped because of the data flag in the preferences.
        PreferenceConnector.writeBoolean(context, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
        // Sending is switched on and the frequency under test is stored. commit() writes it before
        // the service reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefSendMaintenance", true)
                .putString("prefUploadMaintenanceFrequency", frequency).commit();
        // setupService creates the service, which builds its own timer. That timer is cancelled
        // and replaced before any start.
        UploadMaintenanceDataService service = Robolectric.setupService(UploadMaintenanceDataService.class);
        List<Long> due = new ArrayList<>();
        Field timer = UploadMaintenanceDataService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(service)).cancel();
        // The first schedule call runs the task at once. A run that reschedules itself adds a
        // second delay without running again.
        timer.set(service, new Timer() { // runs the first run at once and notes when the next one is due
            @Override
            public void schedule(TimerTask task, long delay) {
                due.add(delay);
                if (due.size() == 1)
                    task.run();
            }
        });
        // One start command: it schedules the first run, and that run schedules the next.
        service.onStartCommand(null, 0, 1);
        ((Timer) timer.get(service)).cancel();
        // The last delay recorded is when the next upload is due; for "30" that is 1,800,000 ms.
        return due.get(due.size() - 1);
    }

    /** A maintenance as MaintenanceMainActivity and ChecklistActivity build it for the local save, at a fixed time. */
    private static JSONObject localMaintenance(String checked) throws Exception {
        // Fixed values for every local save: a time to the second, cost 120, client Vendor One, no
        // parts and asset "7", which the tests replace where the server must know the asset.
        JSONObject master = new JSONObject().put("CLIENT", "Vendor One").put("ASSETID", "7").put("APPROX_COST", "120")
                .put("CURENT_DATE", "2025-03-04 10:15:00").put("MAINTAIN_BY", USER)
                .put("PART_REQUIREMENT_VALUE", new JSONArray());
        // One mandatory, ticked item of type 0; the comment is what tells the saved checklists
        // apart.
        JSONArray checklist = new JSONArray().put(new JSONObject().put("CHECKLIST_ISMANDATORY", "1")
                .put("CHECKLIST_COMMENT", checked).put("CHECKLIST_STATUS", "1").put("CHECKLIST_TYPE", "0"));
        return new JSONObject().put("MAINTENANCE", new JSONObject().put("MAINTENANCE_MASTER", master)
                .put("MAINTENANCE_MASTER_CHECKLIST", checklist));
    }

    /**
     * Wraps the checked exceptions of exists so the check can be used inside await's lambdas.
     */
    private static boolean found(String sql, Object... params) {
        try {
            return exists(sql, params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a small real JPEG, an 8×8 bitmap at quality 90, creating missing folders first, so
     * the file is never empty.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
