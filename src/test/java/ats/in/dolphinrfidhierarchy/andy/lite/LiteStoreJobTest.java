package ats.in.dolphinrfidhierarchy.andy.lite;

import static org.junit.Assert.assertEquals;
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.LiteVerificationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * Lite jobs that read back what the local store keeps for them, from their Lite menu tiles behind a
 * local login: a registration saved with its masters only is uploaded to the Lite server, and user
 * verification finds a local user by the tag the phone's NFC reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteStoreJobTest {

    private Application app;
    private DBHelper db;

    @Before
    public void loggedInToLite() {
        app = RuntimeEnvironment.getApplication();
        Parameters.ISLITE = true;
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "admin");
        PreferenceConnector.writeString(app, "LOGIN_PASSWORD", "admin");
        PreferenceConnector.writeBoolean(app, "LOGIN_SUCCESS", true);
        PreferenceConnector.writeString(app, "COMPANY_NAME", "ATS");
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        new LabelProperties(app);
        db = new DBHelper(app);
        db.addCompany(new String[]{"1", "ATS"});
        db.addDepartment(new String[]{"41", "Stores", "", "", "", "", "", "1", "11", "21", "31"});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(what, true, done.call());
    }

    private static <T extends Activity> ActivityController<T> fromMenu(String tile, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(GeneralMenuActivity.class).setup().get();
        Intent next = LiveMainMenuTest.clickTile(menu, LiveMainMenuTest.label(tile));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The phone's NFC reader discovers the tag with this id while the screen reads (Android pauses the screen to hand it over). */
    private static void tapNfcTag(ActivityController<? extends Activity> screen, int... uid) throws Exception {
        byte[] id = new byte[uid.length];
        for (int i = 0; i < uid.length; i++)
            id[i] = (byte) uid[i];
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, id, new int[0], new Bundle[0], 0L);
        screen.pause().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)).resume();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void registrationSavedWithItsMastersOnlyIsUploadedToTheLiteServer() throws Exception {
        db.addDivision(new String[]{"11", "North", "", "", "", "", "", "1"});
        db.addSector(new String[]{"21", "Plant", "", "", "", "", "", "1", "11"});
        db.addLocation(new String[]{"31", "Pune", "", "", "", "", "", "1", "11", "21"});
        db.addManufacture(new String[]{"51", "Acme", "", "", "", "", "", "", "", "1"});
        db.addVendor(new String[]{"61", "Supply Co", "", "", "", "", "", "", "", "1"});
        db.addCategory(new String[]{"0", "71", "Laptop", "", "", "", "1"});
        db.addBatchlotno(new String[]{"81", "B-1", "", "", "", "", "", "", "", "1"});
        db.addDocrefno(new String[]{"91", "PO-1", "0", "", "", "", "1"});
        TdsServer server = LiteServerFixture.start();
        try {
            ServerDb.registerDevice("upload-test-device");
            LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "upload-test-device");

            ActivityController<AssetRegistrationMainActivityy> screen =
                    fromMenu("{ASSET_REG}", AssetRegistrationMainActivityy.class);
            AssetRegistrationMainActivityy reg = screen.get();
            AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
            sync.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // the masters already here
            idle();
            View page = reg.getWindow().getDecorView();
            ((EditText) page.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID)).setText("Laptop 8");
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
            tapNfcTag(screen, 0xE2, 0x00, 0x77, 0x08);
            reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
            assertEquals("Asset Saved Locally", ShadowToast.getTextOfLatestToast());

            ViewPager pages = reg.findViewById(R.id.pager);
            for (int i = 1; i <= 4; i++) { // swiped page by page to the upload page
                pages.setCurrentItem(i);
                idle();
            }
            reg.findViewById(R.id.btn_upload_asset_asset_registration_upload_fragment_ID).performClick();
            await("no upload", () -> "Data uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
            try (Connection c = ServerDb.open(); PreparedStatement ps = c.prepareStatement(
                    "SELECT AssetName, category, Department, Qty FROM HH_AssetRegistrationLocal WHERE Tag='E2007708'")) {
                ResultSet rs = ps.executeQuery();
                rs.next();
                assertEquals("Laptop 8 Laptop Stores 0", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3)
                        + " " + rs.getString(4));
            }
            assertEquals(0, db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE RowId=0"));
        } finally {
            server.close();
        }
    }

    @Test
    public void userVerificationFindsALocalUsersTagAndRefusesAnUnknownOne() throws Exception {
        db.addTag(new String[]{"9", "E2007709", "1", "Passive"}, "TAG");
        db.addDataInTable(new String[]{"U-7", "Ravi Rao", "E-7", "1", "41", "E2007709", ""}, "users",
                new String[]{"userid", "usernm", "empid", "companyid", "departmentid", "usertagid", "userphoto"});
        ActivityController<LiteVerificationActivity> screen = fromMenu("{USER} Verification", LiteVerificationActivity.class);
        LiteVerificationActivity verify = screen.get();
        View read = verify.findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID);
        View details = verify.findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID);

        read.performClick();
        tapNfcTag(screen, 0xE2, 0x00, 0x77, 0x09);
        details.performClick();
        await("the user is not shown", () -> "Ravi Rao".equals(text(verify, R.id.tv_user_name_user_transaction_monitor_activity_ID)));
        assertEquals("Stores", text(verify, R.id.tv_department_user_transaction_monitor_activity_ID));

        read.performClick();
        tapNfcTag(screen, 0xE2, 0x00, 0x66, 0x01);
        assertEquals("E2006601", text(verify, R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID));
        details.performClick();
        await("the unknown tag is not refused", () -> "TAG details does not exists ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(verify, R.id.tv_user_name_user_transaction_monitor_activity_ID));
    }
}
