/*
 * Robolectric tests of the Lite jobs whose data stays on the phone, each opened from its menu tile
 * or from a tab's intent and driven through clicks, NFC taps and dialogs. loggedInToLite sets the
 * statics and preferences a local login leaves before every test. seedMasters, syncTag and
 * syncAsset store rows through the DBHelper calls the syncs use, and each test seeds before
 * opening its screen. Helpers run the main looper: idle runs it once, await polls until a
 * condition holds, and skipMasterSync answers the sync question. Results are checked in local
 * tables, toasts, screen texts, an exported sheet, or on test servers for the uploads.
 */
package ats.in.dolphinrfidhierarchy.andy.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.pick;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.VolleyHelper;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.DetailInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.IMScanSettings;
import ats.in.dolphinrfidhierarchy.andy.lite.view.LiteVerificationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.FilterInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.AssetTab;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.AssetTagPairingActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.TagTab;
import ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit.BaggageAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit.GetBaggageForAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch.GetAssetForSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch.PhysicalAssetSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportListActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.sitedata.SiteDataCollectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.stockCheck.LocalStockCheckActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;
import server.web.WebServer;

/**
 * The Lite jobs whose data stays on the phone, each driven as a user would from its screen (opened
 * from its Lite menu tile, or with the intent that tile or a tab sends), behind a checked licence and
 * a local login, to its result in the local database, the preferences or a file (a registration kept
 * here is then uploaded to the Lite server). Masters, assets, tags and users are seeded through the
 * DBHelper calls the syncs make. Tags come from the phone's NFC (reader index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteLocalJobTest {

    /**
     * The UID bytes an NFC tap delivers; TAG_HEX is the same four bytes in upper-case hex, the
     * form the screens show and the tables store.
     */
    private static final byte[] TAG_UID = {(byte) 0xE2, 0x00, 0x34, 0x12};
    private static final String TAG_HEX = "E2003412";

    private Application app;
    private DBHelper db;

    /**
     * Sets the login state: company id 1 and reader id 7, which saved rows later carry, and reader
     * index 0, which tapNfcTag drives.
     */
    @Before
    public void loggedInToLite() {
        app = RuntimeEnvironment.getApplication();
        // what a local Lite login leaves
        Parameters.ISLITE = true;
        Parameters.USER_NAME = "admin";
        Parameters.PASSWORD = "admin";
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "admin");
        PreferenceConnector.writeString(app, "LOGIN_PASSWORD", "admin");
        PreferenceConnector.writeString(app, "LOGIN_USER_ID", "admin");
        PreferenceConnector.writeBoolean(app, "LOGIN_SUCCESS", true);
        PreferenceConnector.writeString(app, "COMPANY_NAME", "ATS");
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeInteger(app, "READER_ID", 7);
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        new LabelProperties(app);
        db = new DBHelper(app);
    }

    /** The masters as the master sync (CommonMastersSync.insertData) stores them, in server column order. */
    private void seedMasters() {
        db.addCompany(new String[]{"1", "ATS"});
        // The IDs chain through the hierarchy: division 11 under company 1, sector 21 under
        // division 11, location 31 under sector 21, and department 41 under location 31, with each
        // row's trailing values naming its parents.
        db.addDivision(new String[]{"11", "North", "", "", "", "", "", "1"});
        db.addSector(new String[]{"21", "Plant", "", "", "", "", "", "1", "11"});
        db.addLocation(new String[]{"31", "Pune", "", "", "", "", "", "1", "11", "21"});
        db.addDepartment(new String[]{"41", "Stores", "", "", "", "", "", "1", "11", "21", "31"});
        db.addManufacture(new String[]{"51", "Acme", "", "", "", "", "", "", "", "1"});
        db.addVendor(new String[]{"61", "Supply Co", "", "", "", "", "", "", "", "1"});
        // Unlike the others, the category row puts its id second (71); test assets and paired tags
        // refer to category 71.
        db.addCategory(new String[]{"0", "71", "Laptop", "", "", "", "1"});
        db.addBatchlotno(new String[]{"81", "B-1", "", "", "", "", "", "", "", "1"});
        db.addDocrefno(new String[]{"91", "PO-1", "0", "", "", "", "1"});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the "Sync masters" question with Cancel: the masters already synced are used. */
    private static void skipMasterSync() {
        // Fails if the latest dialog is not the sync question, so a screen that stopped asking
        // shows up here.
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sync masters", shadowOf(sync).getTitle().toString());
        // idle runs what the dismissal posts before the caller goes on to the form.
        sync.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Taps the Lite menu tile (a {KEY} part is the app's label) and opens the screen with the intent it sends. */
    private static <T extends Activity> ActivityController<T> fromMenu(String tile, Class<T> screen) {
        // A fresh menu is built for each call; the tile's started intent is checked against the
        // expected screen before that screen is built from it.
        Activity menu = Robolectric.buildActivity(GeneralMenuActivity.class).setup().get();
        Intent next = LiveMainMenuTest.clickTile(menu, LiveMainMenuTest.label(tile));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Opens a tab's screen with the intent its tab holds. */
    private static <T extends Activity> ActivityController<T> tab(TabHost tabs, String tag, Class<T> screen) {
        // Reads the intent stored in the tab spec instead of switching tabs, so the tab's screen
        // is built as its own activity that the test controls.
        Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(screen.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(screen, content).setup();
    }

    /** Runs the main looper until the screen's background work has shown its result. */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds about 10 ms apart (roughly 10 s), running the main looper so results
        // posted to it appear; throws AssertionError with the given text on timeout.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(what);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps row i of a list the way a finger does (the rows' own click listeners). */
    private static void tapRow(ListView list, int i) {
        // Builds the row view fresh from the adapter and clicks it, so the listener the adapter
        // sets on the row runs, not the list's item click.
        list.getAdapter().getView(i, null, list).performClick();
        idle();
    }

    /** The tag as the tag syncs store it (TAG / TAG_PAIRING): TAGSRID, TAGID, SRNO, TAGTYPE ... CATEGORY, CATEGORYID. */
    private void syncTag(String table, String category, String categoryId) {
        // Fifteen values: TAGSRID 9, TAGID, SRNO 1 and type, then empty fields, ending with
        // CATEGORY and CATEGORYID, which tag pairing reads; 99 marks a free tag in these tests.
        db.addTag(new String[]{"9", TAG_HEX, "1", "Passive", "", "", "1", "", "", "", "", "", "", category, categoryId}, table);
    }

    /** An ASSET / ASSET_PAIRING row as the asset syncs store it (server columns in table order). */
    private void syncAsset(String table, int id, String name, String tag) {
        // Thirty-two columns all preset to empty strings so only the filled positions carry
        // values; for example row[9]=41 ties the asset to department Stores.
        String[] row = new String[32];
        Arrays.fill(row, "");
        row[0] = String.valueOf(id);
        row[1] = name;
        row[2] = tag;
        row[5] = "1";    // COMPANYID
        row[9] = "41";   // DEPARTMENTID (Stores)
        row[14] = "71";  // CATEGORYID (Laptop)
        row[31] = "1";   // ASSET_QUNTY
        db.addAsset(row, table);
    }

    /** Opens Asset Registration from its tile, keeps the synced masters, fills the form with them and presses Read. */
    private static ActivityController<AssetRegistrationMainActivityy> registrationRead(String name) {
        ActivityController<AssetRegistrationMainActivityy> screen =
                fromMenu("{ASSET_REG}", AssetRegistrationMainActivityy.class);
        AssetRegistrationMainActivityy reg = screen.get();
        // The sync question comes up as the screen opens, so it is answered before the form is
        // touched.
        skipMasterSync();
        View page = reg.getWindow().getDecorView();

        ((EditText) page.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID)).setText(name);
        // Each spinner entry is chosen by the name seeded in seedMasters, so seeding must come
        // first or these names are missing.
        pick(page, R.id.sp_category_asset_registration_master_fragment_ID, "Laptop");
        pick(page, R.id.sp_batch_lot_asset_registration_master_fragment_ID, "B-1");
        pick(page, R.id.sp_manufacturer_asset_registration_master_fragment_ID, "Acme");
        pick(page, R.id.sp_vendor_asset_registration_master_fragment_ID, "Supply Co");
        pick(page, R.id.sp_doc_ref_asset_registration_master_fragment_ID, "PO-1");
        pick(page, R.id.sp_company_asset_registration_master_fragment_ID, "ATS");
        pick(page, R.id.sp_division_asset_registration_generic_fragment_ID, "North");
        pick(page, R.id.sp_sector_asset_registration_generic_fragment_ID, "Plant");
        pick(page, R.id.sp_location_asset_registration_generic_fragment_ID, "Pune");
        pick(page, R.id.sp_department_asset_registration_generic_fragment_ID, "Stores");
        // Read comes after the form is filled; the caller's next NFC tap supplies the tag.
        reg.findViewById(R.id.btn_read_asset_registration_activity_main_ID).performClick();
        return screen;
    }

    @Test
    public void assetRegistrationSavesLocallyAndRefusesTheSameTag() throws Exception {
        seedMasters();
        ActivityController<AssetRegistrationMainActivityy> screen = registrationRead("Laptop 7");
        AssetRegistrationMainActivityy reg = screen.get();
        // The tap after Read fills the tag id field with TAG_HEX.
        tapNfcTag(screen, TAG_UID);
        assertEquals(TAG_HEX, ((TextView) reg.findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID)).getText().toString());

        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        assertEquals("Asset Saved Locally", ShadowToast.getTextOfLatestToast());
        // Category and department are stored as ids (71, 41), company by name, and CreatedBy as
        // the logged-in user.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE AssetName='Laptop 7' AND Tag='"
                + TAG_HEX + "' AND category='71' AND Department='41' AND Company='ATS' AND CreatedBy='admin'"));

        // Saving again with the same tag is refused with a toast, and the table keeps one row.
        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        assertEquals("Tag EPC Already Assigned to Asset.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getRowCount("HH_AssetRegistrationLocal"));
    }

    @Test
    public void registrationSavedWithItsMastersOnlyIsUploadedToTheLiteServer() throws Exception {
        seedMasters();
        // Starts the Lite test server; it is closed in finally so a failed assertion does not
        // leave it running.
        TdsServer server = LiteServerFixture.start();
        try {
            // The device is registered on the server before the app is pointed at that server
            // under the same device name.
            ServerDb.registerDevice("upload-test-device");
            LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "upload-test-device");
            ActivityController<AssetRegistrationMainActivityy> screen = registrationRead("Laptop 8");
            AssetRegistrationMainActivityy reg = screen.get();
            // A string tag id here instead of the byte UID, so the stored and uploaded tag is
            // E2007708.
            tapNfcTag(screen, "E2007708");
            reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
            assertEquals("Asset Saved Locally", ShadowToast.getTextOfLatestToast());

            ViewPager pages = reg.findViewById(R.id.pager);
            // idle after each page change runs what the change posts before the next page is
            // shown.
            for (int i = 1; i <= 4; i++) { // swiped page by page to the upload page
                pages.setCurrentItem(i);
                idle();
            }
            reg.findViewById(R.id.btn_upload_asset_asset_registration_upload_fragment_ID).performClick();
            // The upload runs in the background, so the success toast is awaited.
            await("no upload", () -> "Data uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
            try (Connection c = ServerDb.open(); PreparedStatement ps = c.prepareStatement(
                    "SELECT AssetName, category, Department, Qty FROM HH_AssetRegistrationLocal WHERE Tag='E2007708'")) {
                ResultSet rs = ps.executeQuery();
                rs.next();
                // On the server, category and department arrive as names (Laptop, Stores) rather
                // than the local ids 71 and 41, and Qty as 0.
                assertEquals("Laptop 8 Laptop Stores 0", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3)
                        + " " + rs.getString(4));
            }
            // Registered rows start with RowId 0, as in DBHelperTest; none is left with 0, so the
            // uploaded row changed or went away.
            assertEquals(0, db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE RowId=0"));
        } finally {
            server.close();
        }
    }

    @Test
    public void readAndExportRecordsAnNfcTagAndWritesTheSheet() throws Exception {
        ActivityController<ReadNExportActivity> screen = fromMenu("Read & Export", ReadNExportActivity.class);
        ReadNExportActivity read = screen.get();
        // Read is pressed before the tap so that the tag lands in the EPC field.
        read.findViewById(R.id.buttonRead).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals(TAG_HEX, ((EditText) read.findViewById(R.id.etEPC)).getText().toString());
        ((EditText) read.findViewById(R.id.etAddmissionNo)).setText("ADM-1");
        // Adding needs both the tapped EPC and the typed admission number; the total then shows
        // one row.
        read.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Successfully inserted into DB", ShadowToast.getTextOfLatestToast());
        assertEquals("Total : 1", ((TextView) read.findViewById(R.id.tvTotal)).getText().toString());

        read.findViewById(R.id.buttonShowList).performClick();
        Intent list = shadowOf(read).getNextStartedActivity();
        assertEquals(ReadNExportListActivity.class.getName(), list.getComponent().getClassName());
        ReadNExportListActivity export = Robolectric.buildActivity(ReadNExportListActivity.class, list).setup().get();
        // Export runs in the background; the loop below polls up to 500 times for the success
        // dialog by its title, since another dialog may be the latest meanwhile.
        export.findViewById(R.id.export).performClick();
        AlertDialog done = null;
        for (int i = 0; i < 500 && done == null; i++) {
            Thread.sleep(10);
            idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && "Exported successfully".equals(String.valueOf(shadowOf(latest).getTitle()))) {
                done = latest;
            }
        }
        assertNotNull("the export did not finish", done);
        String message = shadowOf(done).getMessage().toString();
        // The file path is the message text after "path : ", whose 7 characters are skipped.
        File sheet = new File(message.substring(message.indexOf("path : ") + 7));
        assertTrue(sheet.getName().startsWith("ReadNExport_Tag_List_"));
        assertTrue(sheet.length() > 0);
        // Reads the workbook with the jxl library and joins every cell with "|", so both values
        // can be found as whole cells.
        jxl.Sheet rows = jxl.Workbook.getWorkbook(sheet).getSheet(0);
        StringBuilder cells = new StringBuilder();
        for (int r = 0; r < rows.getRows(); r++) {
            for (jxl.Cell c : rows.getRow(r)) {
                cells.append(c.getContents()).append('|');
            }
        }
        // The cell dump is the assertion's message, shown if either value is missing.
        assertTrue(cells.toString(), cells.indexOf("ADM-1|") >= 0 && cells.indexOf(TAG_HEX + "|") >= 0);
    }

    @Test
    public void tagPairingPairsTheReadFreeTagWithAnUntaggedAssetLocally() throws Exception {
        seedMasters();
        // The asset's tag is "0", which leaves it untagged, so the pairing search can list it.
        syncAsset("ASSET_PAIRING", 101, "Pump 2", "0");
        syncTag("TAG_PAIRING", "99", "99"); // a free tag
        // The pairing screen asks about syncing masters too, so the question is answered before
        // the tabs are used.
        AssetTagPairingActivity pairing = fromMenu("{ASSET} Tag Pairing", AssetTagPairingActivity.class).get();
        skipMasterSync();
        TabHost tabs = pairing.getTabHost();

        AssetTab assets = tab(tabs, LabelProperties.getName("ASSET"), AssetTab.class).get();
        assets.findViewById(R.id.btn_serch_criteria_assettag_pairing_asset_tab_ID).performClick();
        // Tapping the asset row switches the host to the Tag tab and shows the chosen asset there.
        tapRow(assets.findViewById(R.id.list), 0);
        assertEquals("Tag", tabs.getCurrentTabTag());
        ActivityController<TagTab> tagTab = tab(tabs, "Tag", TagTab.class);
        TagTab tags = tagTab.get();
        assertEquals("Pump 2", text(tags, R.id.tv_asset_name_assettag_pairing_tag_tab_ID));

        tags.findViewById(R.id.btn_read_assettag_pairing_tag_tab_ID).performClick();
        tapNfcTag(tagTab, TAG_UID);
        // Selects the tag just read from the list before saving.
        tapRow(tags.findViewById(R.id.list), 0);
        tags.findViewById(R.id.btn_save_assettag_pairing_tag_tab_ID).performClick();
        assertEquals("Asset Tag Pairing Saved locally.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM ASSET_PAIRING WHERE ASSETID=101 AND TAGID='" + TAG_HEX + "'"));
        // The paired tag takes the asset's category (0 / 71) in place of 99.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM TAG_PAIRING WHERE TAGID='" + TAG_HEX
                + "' AND CATEGORY='0' AND CATEGORYID='71'"));
        // The paired tag drops out of the tag list.
        assertEquals(0, ((ListView) tags.findViewById(R.id.list)).getAdapter().getCount());

        // another free tag, saved without choosing an asset again, is refused
        db.addTag(new String[]{"10", "E2005678", "2", "Passive", "", "", "1", "", "", "", "", "", "", "99", "99"}, "TAG_PAIRING");
        // The search lists the new free tag, which is then selected.
        tags.findViewById(R.id.btn_serch_criteria_assettag_pairing_tag_tab_ID).performClick();
        tapRow(tags.findViewById(R.id.list), 0);
        tags.findViewById(R.id.btn_save_assettag_pairing_tag_tab_ID).performClick();
        // The asset choice is gone after the first save, so this save is refused; asset 101 keeps
        // its single pairing and the new tag stays free with category 99.
        assertEquals("Please check wether you have selected asset and tag.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM ASSET_PAIRING WHERE ASSETID=101"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM TAG_PAIRING WHERE TAGID='E2005678' AND CATEGORY='99'"));
    }

    @Test
    public void assetInventoryPagesTheSyncedAssetsAndOpensOne() throws Exception {
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        syncAsset("ASSET", 102, "Valve 9", "E2009999");
        final AssetInventoryActivity inventory = fromMenu("{ASSET} Inventory", AssetInventoryActivity.class).get();
        // The page loads in the background, so the test waits until both assets are in the
        // adapter.
        await("the page did not load", () -> inventory.getListAdapter() != null && inventory.getListAdapter().getCount() == 2);
        assertEquals("2", text(inventory, R.id.tv_asset_count_asset_inventory_activity_ID));
        // P(1/1): two assets fit on one page.
        assertEquals("P(1/1)", text(inventory, R.id.tv_page_count_asset_incentory_activity_ID));
        ListView list = inventory.getListView();
        View row = inventory.getListAdapter().getView(1, null, list);
        assertEquals("Valve 9", ((TextView) row.findViewById(R.id.tv_asset_name_asset_row_layout_ID)).getText().toString());

        // An item click at position 1 opens the asset info with that asset's id as a string extra.
        list.performItemClick(row, 1, 0);
        Intent info = shadowOf(inventory).getNextStartedActivity();
        assertEquals(AssetInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("102", info.getStringExtra("assetID"));
    }

    /** Opens the date picker of the field and sets the date (month from 0). */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        // Clicking the field opens a DatePickerDialog; the date is set through it and confirmed
        // with the positive button.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void inventoryFilterFindsTheAssetsWhoseWarrantyDatesFallInTheRange() throws Exception {
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        syncAsset("ASSET", 102, "Valve 9", "E2009999");
        // the dates as the asset sync stores the server's DATETIME columns
        db.getWritableDatabase().execSQL("UPDATE ASSET SET WARRANTSTDATE='2023-01-05 00:00:00.000',"
                + " WARRANTEDDATE='2024-03-10 00:00:00.000' WHERE ASSETID=101");
        // The dates are text in the server's DATETIME form, so the filter has to compare them as
        // dates.
        db.getWritableDatabase().execSQL("UPDATE ASSET SET WARRANTSTDATE='2023-06-05 00:00:00.000',"
                + " WARRANTEDDATE='2024-05-20 00:00:00.000' WHERE ASSETID=102");
        AssetInventoryActivity inventory = fromMenu("{ASSET} Inventory", AssetInventoryActivity.class).get();
        shadowOf(inventory).clickMenuItem(R.id.item_filter_data);
        FilterInventoryActivity filter = Robolectric.buildActivity(FilterInventoryActivity.class,
                shadowOf(inventory).getNextStartedActivity()).setup().get();

        pick(filter.getWindow().getDecorView(), R.id.sp_search_by_filter_inventory_activity_ID, "WEndDate");
        // Warranty end from 1 Mar to 30 Apr 2024 (month 2 is March): asset 101 (10 Mar 2024) falls
        // inside and asset 102 (20 May 2024) does not.
        pickDate(filter, R.id.edt_from_date_filter_inventory_activity_ID, 2024, 2, 1);
        pickDate(filter, R.id.edt_to_date_filter_inventory_activity_ID, 2024, 3, 30);
        filter.findViewById(R.id.btn_search_filter_inventory_activity_ID).performClick();
        assertEquals(1, filter.getListAdapter().getCount());
        assertEquals("101", ((AssetDetails) filter.getListAdapter().getItem(0)).getAssetID());

        // the warranty start date, from June 2023 to January 2024
        pick(filter.getWindow().getDecorView(), R.id.sp_search_by_filter_inventory_activity_ID, "WStartDate");
        // Warranty start from 1 Jun 2023 to 31 Jan 2024: asset 102 (5 Jun 2023) falls inside and
        // asset 101 (5 Jan 2023) does not.
        pickDate(filter, R.id.edt_from_date_filter_inventory_activity_ID, 2023, 5, 1);
        pickDate(filter, R.id.edt_to_date_filter_inventory_activity_ID, 2024, 0, 31);
        filter.findViewById(R.id.btn_search_filter_inventory_activity_ID).performClick();
        assertEquals(1, filter.getListAdapter().getCount());
        assertEquals("102", ((AssetDetails) filter.getListAdapter().getItem(0)).getAssetID());
    }

    @Test
    public void readTagsNamesTheAssetAndSavesTheReadsLocally() throws Exception {
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        ActivityController<DetailInventoryActivity> screen = fromMenu("Read Tags", DetailInventoryActivity.class);
        final DetailInventoryActivity read = screen.get();
        CheckBox details = read.findViewById(R.id.cb_details);
        // The details box must be visible in Lite; ticking it makes the read show the asset's
        // name.
        assertEquals(View.VISIBLE, details.getVisibility());
        details.setChecked(true);

        // This click starts reading; the second click of the same button, after the row check,
        // stops it before saving.
        read.findViewById(R.id.button_run_inventory).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals("1", text(read, R.id.tv_tag_count_display));
        ListView list = read.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pump 2", ((TextView) row.findViewById(R.id.tr_read_tag_asset_name)).getText().toString());
        read.findViewById(R.id.button_run_inventory).performClick();

        read.findViewById(R.id.btn_save_locally_minime_inventory_activity_ID).performClick();
        await("not saved", () -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));
        // The saved row takes company 1 and reader 7 from the login preferences.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM DUMP_DATATRAP WHERE TAGID='" + TAG_HEX
                + "' AND COMPANYID=1 AND READERID=7"));
        // The save button's label counts the rows kept locally.
        assertEquals("Save Locally (1)", text(read, R.id.btn_save_locally_minime_inventory_activity_ID));
    }

    @Test
    public void readTagsWithTheDetailsBoxUntickedNamesNoAsset() throws Exception {
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        ActivityController<DetailInventoryActivity> screen = fromMenu("Read Tags", DetailInventoryActivity.class);
        DetailInventoryActivity read = screen.get();
        CheckBox details = read.findViewById(R.id.cb_details);
        details.setChecked(true);
        read.findViewById(R.id.button_run_inventory).performClick();
        tapNfcTag(screen, TAG_UID);

        // Unticked before the second tap, so row 1 below is the read made without details and
        // shows an empty name.
        details.setChecked(false);
        tapNfcTag(screen, "E2005501");
        assertEquals("2", text(read, R.id.tv_tag_count_display));
        ListView list = read.findViewById(R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tr_read_tag_asset_name)).getText().toString());
    }

    @Test
    public void readTagsSavedLocallyAreUploadedFromAnEmptyScreenOnlyOnce() throws Exception {
        // Starts the test web server, which is stopped in finally.
        WebServer web = WebServer.start(0, 0, "SITEASITEBSITEC$");
        try {
            // the app's one Volley queue lives as long as its process; each test is a new process here
            java.lang.reflect.Field queue = VolleyHelper.class.getDeclaredField("mInstance");
            queue.setAccessible(true);
            // Clearing the singleton makes getInstance build a new queue on this test's
            // application before the screen uses it.
            queue.set(null, null);
            DolphinLiteApplication.volleyHelper = VolleyHelper.getInstance(app);
            PreferenceConnector.writeString(app, "LIVE_SERVER_IP", "127.0.0.1");
            PreferenceConnector.writeString(app, "WEB_SERVER_IP", "127.0.0.1");
            // The web server's actual port, read back from the running server.
            PreferenceConnector.writeInteger(app, "WEB_SERVER_PORT", web.httpPort());
            PreferenceConnector.writeInteger(app, "WEB_PROTOCOL", 1);
            ActivityController<DetailInventoryActivity> screen = fromMenu("Read Tags", DetailInventoryActivity.class);
            DetailInventoryActivity read = screen.get();
            read.findViewById(R.id.button_run_inventory).performClick();
            tapNfcTag(screen, TAG_UID);
            read.findViewById(R.id.button_run_inventory).performClick();
            read.findViewById(R.id.btn_save_locally_minime_inventory_activity_ID).performClick();
            await("not saved", () -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the screen leaves only the locally saved row for the upload to send.
            read.findViewById(R.id.btn_clear).performClick();
            // Reads already on the server are counted first, so the check after the upload needs
            // just one more.
            int sent = uploadedReads();

            View upload = read.findViewById(R.id.btn_upload_to_server_using_wifi_minime_inventory_activity_ID);
            upload.performClick(); // nothing on screen: the rows saved locally go
            await("no upload", () -> "Upload Data Successfully".equals(ShadowToast.getTextOfLatestToast()));
            // One more read on the server, the local table empty, and the save label without a
            // count.
            assertEquals(sent + 1, uploadedReads());
            assertEquals(0, db.getCount("SELECT COUNT(*) FROM DUMP_DATATRAP"));
            assertEquals("Save Locally", text(read, R.id.btn_save_locally_minime_inventory_activity_ID));
            upload.performClick();
            // A second upload, with nothing on screen and nothing stored, is refused with a toast
            // and no request.
            assertEquals("There is no tag to upload.", ShadowToast.getTextOfLatestToast());
        } finally {
            WebServer.stop();
        }
    }

    /** The reads of the test tag the web server holds. */
    private static int uploadedReads() throws Exception {
        // A parameterised query against the server database, counting rows for the test tag.
        try (Connection c = ServerDb.open(); PreparedStatement ps = c.prepareStatement(
                "SELECT COUNT(*) FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?")) {
            ps.setString(1, TAG_HEX);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void assetVerificationShowsTheStoredAssetOfTheReadTag() throws Exception {
        seedMasters();
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        // The tag is also stored in TAG with the asset's category 0 / 71, as a tag sync would
        // store it.
        syncTag("TAG", "0", "71");
        ActivityController<LiteVerificationActivity> screen = fromMenu("{ASSET} Verification", LiteVerificationActivity.class);
        final LiteVerificationActivity verify = screen.get();
        verify.findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals(TAG_HEX, text(verify, R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID));

        verify.findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID).performClick();
        // The details come back in the background; the asset's name appears in the name field of
        // the shared layout.
        await("no details shown", () -> "Pump 2".equals(text(verify, R.id.tv_user_name_user_transaction_monitor_activity_ID)));
        assertEquals("Stores", text(verify, R.id.tv_department_user_transaction_monitor_activity_ID));
        // Tapping the name opens the asset info for id 101.
        verify.findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID).performClick();
        Intent info = shadowOf(verify).getNextStartedActivity();
        assertEquals(AssetInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("101", info.getStringExtra("assetID"));
    }

    @Test
    public void userVerificationFindsALocalUsersTagAndRefusesAnUnknownOne() throws Exception {
        seedMasters();
        // A TAG row with only its first four values; the user is found through the users row's
        // usertagid.
        db.addTag(new String[]{"9", "E2007709", "1", "Passive"}, "TAG");
        // A users row in the named columns; department 41 gives the Stores text shown below.
        db.addDataInTable(new String[]{"U-7", "Ravi Rao", "E-7", "1", "41", "E2007709", ""}, "users",
                new String[]{"userid", "usernm", "empid", "companyid", "departmentid", "usertagid", "userphoto"});
        ActivityController<LiteVerificationActivity> screen = fromMenu("{USER} Verification", LiteVerificationActivity.class);
        LiteVerificationActivity verify = screen.get();
        View read = verify.findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID);
        View details = verify.findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID);

        read.performClick();
        tapNfcTag(screen, "E2007709");
        details.performClick();
        await("the user is not shown", () -> "Ravi Rao".equals(text(verify, R.id.tv_user_name_user_transaction_monitor_activity_ID)));
        assertEquals("Stores", text(verify, R.id.tv_department_user_transaction_monitor_activity_ID));

        // A second read of an unknown tag replaces the tag field; the details lookup then refuses
        // it with a toast (trailing space included) and empties the name.
        read.performClick();
        tapNfcTag(screen, "E2006601");
        assertEquals("E2006601", text(verify, R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID));
        details.performClick();
        await("the unknown tag is not refused", () -> "TAG details does not exists ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(verify, R.id.tv_user_name_user_transaction_monitor_activity_ID));
    }

    @Test
    public void siteDataIsSavedLocallyWhenThereIsNoWifi() throws Exception {
        seedMasters();
        syncAsset("ASSET", 101, "Meter 4", TAG_HEX);
        // A userpassword row for admin with user id 5, which the saved reading carries as USER_ID.
        db.addUserpassword(new String[]{"5", "1", "admin", "admin", "1"});
        // saved Lite and image server settings (never reached: there is no Wi-Fi)
        PreferenceConnector.writeString(app, "LITE_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeInteger(app, "LITE_SERVER_PORT", 1433);
        PreferenceConnector.writeString(app, "SERVER_DATABASE_NAME", "ATS");
        PreferenceConnector.writeString(app, "SERVER_DATABASE_USER_NAME", "sa");
        PreferenceConnector.writeString(app, "SERVER_DATABASE_PASSWORD", "sa");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_USERNAME", "ats");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_PASSWORD", "ats");
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported disconnected, so the save offers to keep the data locally.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        ActivityController<SiteDataCollectionActivity> screen = fromMenu("Site Data", SiteDataCollectionActivity.class);
        SiteDataCollectionActivity site = screen.get();
        site.findViewById(R.id.btn_read_tag_site_data_collection_activity_ID).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals(TAG_HEX, text(site, R.id.edt_read_tag_id_site_data_collection_activity_ID));
        // The local check finds the tag in ASSET and fills in the asset name.
        site.findViewById(R.id.btn_check_locally_site_data_collection_activity_ID).performClick();
        assertEquals("Meter 4", text(site, R.id.tv_asset_name_site_data_collection_activity_ID));
        ((EditText) site.findViewById(R.id.edt_user_details_site_data_collection_activity_ID)).setText("R. Rao");
        ((EditText) site.findViewById(R.id.edt_current_reading_site_data_collection_activity_ID)).setText("1234");
        ((EditText) site.findViewById(R.id.edt_confirm_current_reading_site_data_collection_activity_ID)).setText("1234");

        site.findViewById(R.id.btn_save_site_data_collection_activity_ID).performClick();
        AlertDialog local = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet connection is not available saving details locally.", shadowOf(local).getMessage().toString());
        // Confirming the dialog stores the row with reader 7, company 1 and user 5.
        local.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Status updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM SITE_DATA_COLLECTION WHERE TAG_ID='" + TAG_HEX
                + "' AND USER_DETAILS='R. Rao' AND CURRENT_READING='1234' AND READER_ID=7 AND COMPANYID=1 AND USER_ID='5'"));
        // The upload button counts the rows waiting, one here.
        assertEquals("Upload Local (1)", text(site, R.id.btn_upload_local_data_site_data_collection_activity_ID));
    }

    @Test
    public void siteDataUploadedOverWifiKeepsTheReadingSavedLocallyBefore() throws Exception {
        seedMasters();
        syncAsset("ASSET", 101, "Meter 4", TAG_HEX);
        db.addUserpassword(new String[]{"5", "1", "admin", "admin", "1"});
        PreferenceConnector.writeString(app, "IMAGE_SERVER_IP", "127.0.0.1");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_USERNAME", "ats");
        PreferenceConnector.writeString(app, "IMAGE_SERVER_PASSWORD", "ats");
        TdsServer server = LiteServerFixture.start();
        try {
            ServerDb.registerDevice("site-data-device");
            LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "site-data-device");
            ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            ActivityController<SiteDataCollectionActivity> screen = fromMenu("Site Data", SiteDataCollectionActivity.class);
            SiteDataCollectionActivity site = screen.get();
            // Reading 1234 is saved without Wi-Fi; Wi-Fi then comes back and reading 1250 is saved
            // with it, which uploads.
            for (String reading : new String[]{"1234", "1250"}) {
                site.findViewById(R.id.btn_read_tag_site_data_collection_activity_ID).performClick();
                tapNfcTag(screen, TAG_UID);
                site.findViewById(R.id.btn_check_locally_site_data_collection_activity_ID).performClick();
                ((EditText) site.findViewById(R.id.edt_user_details_site_data_collection_activity_ID)).setText("R. Rao");
                ((EditText) site.findViewById(R.id.edt_current_reading_site_data_collection_activity_ID)).setText(reading);
                ((EditText) site.findViewById(R.id.edt_confirm_current_reading_site_data_collection_activity_ID)).setText(reading);
                site.findViewById(R.id.btn_save_site_data_collection_activity_ID).performClick();
                if (reading.equals("1234")) { // no Wi-Fi: kept on the phone, then Wi-Fi comes back
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    idle();
                    shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                }
            }
            // The upload runs in the background, so the success toast is awaited.
            await("no upload", () -> "Data Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
            try (Connection c = ServerDb.open(); PreparedStatement ps = c.prepareStatement(
                    "SELECT COUNT(*) FROM SITE_DATA_COLLECTION WHERE TAG_ID=? AND CURRENT_READING='1250'")) {
                ps.setString(1, TAG_HEX);
                ResultSet rs = ps.executeQuery();
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
            // Only 1250 is checked on the server, and 1234 is still on the phone, so the earlier
            // local row was kept.
            assertEquals(1, db.getCount("SELECT COUNT(*) FROM SITE_DATA_COLLECTION WHERE TAG_ID='" + TAG_HEX
                    + "' AND CURRENT_READING='1234'"));
        } finally {
            server.close();
        }
    }

    @Test
    public void stockCheckCountsThePickedAssetsTheReaderFinds() throws Exception {
        syncAsset("ASSET", 101, "Pump 2", TAG_HEX);
        syncAsset("ASSET", 102, "Pump 3", "E2009999");
        ActivityController<LocalStockCheckActivity> screen = fromMenu("Stock Check", LocalStockCheckActivity.class);
        LocalStockCheckActivity stock = screen.get();
        stock.findViewById(R.id.btn_get_users_user_audit_activity_ID).performClick();
        // The picker is started for a result; the test builds it from that intent and later hands
        // its result intent back.
        ShadowActivity.IntentForResult pick = shadowOf(stock).getNextStartedActivityForResult();
        final GetAssetForSearch picker = Robolectric.buildActivity(GetAssetForSearch.class, pick.intent).setup().get();
        idle();
        // the first criterion, the asset name
        ((EditText) picker.findViewById(R.id.et_level1)).setText("Pump");
        picker.findViewById(R.id.buttonGo).performClick();
        // Both Pump assets match the name typed into the first criterion.
        await("no assets listed", () -> "2".equals(text(picker, R.id.tv_listed_count_get_users_for_audit_activity_ID)));
        picker.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        picker.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picked assets to the stock check as the framework would when the picker
        // returns.
        shadowOf(stock).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        stock.findViewById(R.id.btn_start_user_audit_activity_ID).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals("2", text(stock, R.id.tv_users_count_user_audit_activity_ID));
        // Only asset 101's tag is read: 2 picked, 1 audited, 1 remaining.
        assertEquals("1", text(stock, R.id.tv_audited_count_user_audit_activity_ID));
        assertEquals("1", text(stock, R.id.tv_remain_count_user_audit_activity_ID));
    }

    @Test
    public void assetSearchForgetsTheTickedAssetWhenAShorterListIsPicked() throws Exception {
        PhysicalAssetSearch search = Robolectric.buildActivity(PhysicalAssetSearch.class).setup().get();
        pickForSearch(search, new AssetDetails("101", "Pump 1", "E2009901"), new AssetDetails("102", "Pump 2", "E2009902"),
                new AssetDetails("103", "Pump 3", "E2009903"));
        // a reader that searches for one asset at a time
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
        ListView list = search.findViewById(R.id.list);
        // Ticks the third asset (103) of the three-asset list.
        list.getAdapter().getView(2, null, list).findViewById(R.id.checkBox1).performClick();
        pickForSearch(search, new AssetDetails("104", "Fan 1", "E2009904"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();
        // After the one-asset list replaces it, ticking row 0 leaves only 104 selected, so the
        // earlier tick of 103 at index 2 was dropped.
        assertEquals("104 Fan 1,", text(search, R.id.tv_selected_asset_id_physical_asset_search_activity_ID));
    }

    /** The assets picked in the asset picker that "Get assets" opens, handed back to the search. */
    private static void pickForSearch(PhysicalAssetSearch search, AssetDetails... assets) {
        search.findViewById(R.id.btn_get_users_physical_asset_search_activity_ID).performClick();
        Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
        // The picker's result is stood in for by an intent carrying the AssetDetails under
        // "myarraylist".
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("myarraylist", new ArrayList<>(Arrays.asList(assets))));
        idle();
    }

    @Test
    public void assetPickerPagesTheMatchingAssetsTenAtATime() throws Exception {
        // Twelve assets, Pump 1 to Pump 12, with tags E2009901 to E2009912.
        for (int i = 1; i <= 12; i++)
            syncAsset("ASSET", 100 + i, "Pump " + i, String.format("E20099%02d", i));
        GetAssetForSearch picker = Robolectric.buildActivity(GetAssetForSearch.class).setup().get();
        idle();
        ((EditText) picker.findViewById(R.id.et_level1)).setText("Pump");
        picker.findViewById(R.id.buttonGo).performClick();
        // Ten a page: page 1 of 2 lists 10 assets and page 2 the remaining 2.
        await("no assets listed", () -> "P(1/2)".equals(text(picker, R.id.tv_page_count_asset_incentory_activity_ID)));
        assertEquals("10", text(picker, R.id.tv_listed_count_get_users_for_audit_activity_ID));
        picker.findViewById(R.id.forward_single_ID).performClick();
        await("not paged forward", () -> "P(2/2)".equals(text(picker, R.id.tv_page_count_asset_incentory_activity_ID)));
        await("the second page is not listed", () -> "2".equals(text(picker, R.id.tv_listed_count_get_users_for_audit_activity_ID)));
    }

    @Test
    public void stockCheckReadKeyBeforePickingAssetsDoesNotCrashOnATag() throws Exception {
        ActivityController<LocalStockCheckActivity> screen = fromMenu("Stock Check", LocalStockCheckActivity.class);
        LocalStockCheckActivity stock = screen.get();
        String audited = text(stock, R.id.tv_audited_count_user_audit_activity_ID);
        // the reader's hardware key (keycode 2) pressed before any asset is picked
        stock.onKeyDown(2, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 2));
        tapNfcTag(screen, TAG_UID);
        // With no assets picked there is nothing to tick, so the tap must leave the audited count
        // as it was.
        assertEquals(audited, text(stock, R.id.tv_audited_count_user_audit_activity_ID));
    }

    @Test
    public void baggageAuditTicksThePickedBagTheReaderFinds() throws Exception {
        String[] columns = {"userid", "usernm", "empid", "companyid", "usertagid", "userphoto", "mobileno"};
        // Giving every source a media info lets the read sound's player prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the read sound plays
        // Bags are rows in users, with usertagid holding the bag's tag.
        db.addDataInTable(new String[]{"B-101", "Blue case", "P-1", "1", TAG_HEX, "", ""}, "users", columns);
        db.addDataInTable(new String[]{"B-102", "Red case", "P-1", "1", "E2009999", "", ""}, "users", columns);
        ActivityController<BaggageAuditActivity> screen = fromMenu("Baggage Audit", BaggageAuditActivity.class);
        BaggageAuditActivity audit = screen.get();
        audit.findViewById(R.id.btn_get_users_user_audit_activity_ID).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(audit).getNextStartedActivityForResult();
        GetBaggageForAuditActivity bags = Robolectric.buildActivity(GetBaggageForAuditActivity.class, pick.intent).setup().get();
        idle();
        ((EditText) bags.findViewById(R.id.et_value_get_user_for_audit_ID)).setText("B-1");
        // B-1 matches both bag ids, B-101 and B-102.
        bags.findViewById(R.id.btn_search_get_user_for_audit_ID).performClick();
        assertEquals("2", text(bags, R.id.tv_listed_count_get_users_for_audit_activity_ID));
        bags.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        bags.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();
        shadowOf(audit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(bags).getResultIntent());

        audit.findViewById(R.id.btn_start_user_audit_activity_ID).performClick();
        tapNfcTag(screen, TAG_UID);
        assertEquals("2", text(audit, R.id.tv_users_count_user_audit_activity_ID));
        assertEquals("1", text(audit, R.id.tv_audited_count_user_audit_activity_ID));
        assertEquals("1", text(audit, R.id.tv_remain_count_user_audit_activity_ID));
        // The read tag belongs to a picked bag, so it counts as no exception.
        assertEquals("Exception List(0)", text(audit, R.id.tv_exception_audit_user_audit_activity_ID));
    }

    @Test
    public void baggageSearchKeepsTheTypedTextWhenTheSearchModeChanges() throws Exception {
        String[] columns = {"userid", "usernm", "empid", "companyid", "usertagid", "userphoto", "mobileno"};
        db.addDataInTable(new String[]{"B-101", "Blue case", "P-1", "1", TAG_HEX, "", ""}, "users", columns);
        db.addDataInTable(new String[]{"B-102", "Red case", "P-1", "1", "E2009999", "", ""}, "users", columns);
        GetBaggageForAuditActivity bags = Robolectric.buildActivity(GetBaggageForAuditActivity.class).setup().get();
        idle();
        ((EditText) bags.findViewById(R.id.et_value_get_user_for_audit_ID)).setText("Blue");
        ((android.widget.Spinner) bags.findViewById(R.id.spinner_syncby_get_user_for_audit_ID)).setSelection(1); // Bag name
        idle();
        // Only Blue case matches, which shows the typed text survived the mode change.
        bags.findViewById(R.id.btn_search_get_user_for_audit_ID).performClick();
        assertEquals("1", text(bags, R.id.tv_listed_count_get_users_for_audit_activity_ID));
    }

    @Test
    public void scannerSettingsStoresTheReaderSleepMode() {
        PreferenceActivity settings = fromMenu("Scanner Settings", IMScanSettings.class).get();
        ListView list = settings.getListView();
        int sleep = 1; // after the "Reader" category
        // Clicks the preference row at position 1, which stores true under cfg_sleep_mode.
        list.performItemClick(list.getAdapter().getView(sleep, null, list), sleep, list.getAdapter().getItemId(sleep));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("cfg_sleep_mode", false));
    }
}
