package ats.in.dolphinrfidhierarchy.andy.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportListActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * The Lite jobs whose data stays on the phone, each driven as a user would from its screen, behind
 * a checked licence and a local login, to its result in the local database or a file. Masters and
 * assets are seeded through the DBHelper calls the master and asset syncs make. Tags come from the
 * phone's NFC (reader index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteLocalJobTest {

    private static final byte[] TAG_UID = {(byte) 0xE2, 0x00, 0x34, 0x12};
    private static final String TAG_HEX = "E2003412";

    private Application app;
    private DBHelper db;

    @Before
    public void loggedInToLite() {
        app = RuntimeEnvironment.getApplication();
        // what a checked licence and a local Lite login leave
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
        db.addDivision(new String[]{"11", "North", "", "", "", "", "", "1"});
        db.addSector(new String[]{"21", "Plant", "", "", "", "", "", "1", "11"});
        db.addLocation(new String[]{"31", "Pune", "", "", "", "", "", "1", "11", "21"});
        db.addDepartment(new String[]{"41", "Stores", "", "", "", "", "", "1", "11", "21", "31"});
        db.addManufacture(new String[]{"51", "Acme", "", "", "", "", "", "", "", "1"});
        db.addVendor(new String[]{"61", "Supply Co", "", "", "", "", "", "", "", "1"});
        db.addCategory(new String[]{"0", "71", "Laptop", "", "", "", "1"});
        db.addBatchlotno(new String[]{"81", "B-1", "", "", "", "", "", "", "", "1"});
        db.addDocrefno(new String[]{"91", "PO-1", "0", "", "", "", "1"});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the "Sync masters" question with Cancel: the masters already synced are used. */
    private static void skipMasterSync() {
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sync masters", shadowOf(sync).getTitle().toString());
        sync.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** The phone's NFC reader discovers a tag while the screen reads. */
    private static void tapNfcTag(ActivityController<? extends Activity> screen) throws Exception {
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, TAG_UID, new int[0], new Bundle[0], 0L);
        Intent discovered = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        screen.newIntent(discovered);
        idle();
    }

    private static void pick(View root, int spinnerId, String label) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered; spinner holds " + spinner.getCount() + " items");
    }

    @Test
    public void assetRegistrationSavesLocallyAndRefusesTheSameTag() throws Exception {
        seedMasters();
        ActivityController<AssetRegistrationMainActivityy> screen =
                Robolectric.buildActivity(AssetRegistrationMainActivityy.class).setup();
        AssetRegistrationMainActivityy reg = screen.get();
        skipMasterSync();
        View page = reg.getWindow().getDecorView();

        ((EditText) page.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID)).setText("Laptop 7");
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

        reg.findViewById(R.id.btn_read_asset_registration_activity_main_ID).performClick();
        tapNfcTag(screen);
        assertEquals(TAG_HEX, ((TextView) reg.findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID)).getText().toString());

        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        assertEquals("Asset Saved Locally", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE AssetName='Laptop 7' AND Tag='"
                + TAG_HEX + "' AND category='71' AND Department='41' AND Company='ATS' AND CreatedBy='admin'"));

        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        assertEquals("Tag EPC Already Assigned to Asset.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getRowCount("HH_AssetRegistrationLocal"));
    }

    @Test
    public void readAndExportRecordsAnNfcTagAndWritesTheSheet() throws Exception {
        ActivityController<ReadNExportActivity> screen = Robolectric.buildActivity(ReadNExportActivity.class).setup();
        ReadNExportActivity read = screen.get();
        read.findViewById(R.id.buttonRead).performClick();
        tapNfcTag(screen);
        assertEquals(TAG_HEX, ((EditText) read.findViewById(R.id.etEPC)).getText().toString());
        ((EditText) read.findViewById(R.id.etAddmissionNo)).setText("ADM-1");
        read.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Successfully inserted into DB", ShadowToast.getTextOfLatestToast());
        assertEquals("Total : 1", ((TextView) read.findViewById(R.id.tvTotal)).getText().toString());

        read.findViewById(R.id.buttonShowList).performClick();
        Intent list = shadowOf(read).getNextStartedActivity();
        assertEquals(ReadNExportListActivity.class.getName(), list.getComponent().getClassName());
        ReadNExportListActivity export = Robolectric.buildActivity(ReadNExportListActivity.class, list).setup().get();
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
        File sheet = new File(message.substring(message.indexOf("path : ") + 7));
        assertTrue(sheet.getName().startsWith("ReadNExport_Tag_List_"));
        assertTrue(sheet.length() > 0);
        jxl.Sheet rows = jxl.Workbook.getWorkbook(sheet).getSheet(0);
        StringBuilder cells = new StringBuilder();
        for (int r = 0; r < rows.getRows(); r++) {
            for (jxl.Cell c : rows.getRow(r)) {
                cells.append(c.getContents()).append('|');
            }
        }
        assertTrue(cells.toString(), cells.indexOf("ADM-1|") >= 0 && cells.indexOf(TAG_HEX + "|") >= 0);
    }
}
