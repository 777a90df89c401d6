/*
 * Exercises the Live registration screens against the live server. @Before fills the phone's local
 * masters so the category and hierarchy spinners have entries. Each test then inserts its own
 * assets on the server, drives the list, registration, user-pick and user-list screens, and checks
 * both toasts and server rows. An edit goes list search, row edit button, detail fetch, then a
 * registration screen built from the started intent. RecyclerView rows exist only after a layout,
 * which row forces. Dialogs are confirmed, then the main looper is idled so the posted work runs.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.pick;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetListActivityClass;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationActivityLIVE;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SelectUserActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.UserAssignedList;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

/**
 * Asset registration from the Live side: a new asset saved from the menu tile's screen (op0015.2; a tag
 * on another asset refused), the asset list's edit (op0015.1, op0015.3) and delete (op0015.4; an asset
 * gone meanwhile refused), the master page's hierarchy break (op0015.59) and tag release (op0015.28), and
 * the info page's users: assigned list (op0063.10.69/1), search (op0048.1), assign (op0063.10/1) and
 * removal (op0063.10.4/1), and the photo of an asset opened for edit (downloadFile). Tags come from the
 * phone's NFC (reader index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationLiveServerTest extends LiveServerTest {

    /** The tag of the seeded "Laptop 1" (asset 4). */
    private static final byte[] TAG_IN_USE = {(byte) 0xE2, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xA0, 0x04};
    /**
     * A tag the server holds as free. FREE_TAG_HEX is the hex text its TAG row uses and the screen
     * shows after reading it.
     */
    private static final byte[] FREE_TAG = {(byte) 0xE2, (byte) 0xA7, 0x00, 0x01};
    private static final String FREE_TAG_HEX = "E2A70001";

    @Before
    public void mastersSyncedToThePhone() {
        // the masters as the master sync stores them (server column order), with the server's ids
        DBHelper db = new DBHelper(context);
        // Each array is one master row in server column order, led by the server's id, and the
        // registration spinners list these rows.
        db.addCompany(new String[] {"1", "Sample Co"});
        db.addDivision(new String[] {"1", "Operations", "", "", "", "", "", "1"});
        db.addSector(new String[] {"1", "North", "", "", "", "", "", "1", "1"});
        db.addLocation(new String[] {"1", "Warehouse", "", "", "", "", "", "1", "1", "1"});
        db.addDepartment(new String[] {"1", "Stores", "", "", "", "", "", "1", "1", "1", "1"});
        // Categories 129 and 130 are named Laptop and Chair. Picking "Laptop" therefore saves
        // CATEGORYID 129.
        db.addCategory(new String[] {"0", "129", "Laptop", "", "", "", "1"});
        db.addCategory(new String[] {"0", "130", "Chair", "", "", "", "1"});
        // Reader index 0 is the phone's NFC, the reader tapNfcTag feeds.
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as those a dialog button posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Read pressed, then the phone's NFC discovers the tag (Android pauses the screen around the intent). */
    private static void read(ActivityController<AssetRegistrationActivityLIVE> screen, byte[] uid) {
        screen.get().findViewById(R.id.btn_read_asset_registration_activity_main_ID).performClick();
        tapNfcTag(screen, uid);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout. The list is measured and laid out
        // at a fixed 1080×1920 first, or findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, then idles so its handler's work
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The asset list (its menu tile) searched by asset name, once it shows that many rows. */
    private static AssetListActivityClass list(String name, int rows) throws Exception {
        // The row count must match exactly, so each test searches a name prefix that only its own
        // assets carry.
        AssetListActivityClass list = Robolectric.buildActivity(AssetListActivityClass.class).setup().get();
        ((EditText) list.findViewById(R.id.et_level1)).setText(name);
        list.findViewById(R.id.buttonGo).performClick();
        RecyclerView found = list.findViewById(R.id.recyclerView);
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row's edit button: the asset's details (op0015.1), then the registration screen it starts. */
    private static ActivityController<AssetRegistrationActivityLIVE> edit(AssetListActivityClass list, int position)
            throws Exception {
        row(list.findViewById(R.id.recyclerView), position).findViewById(R.id.ibEdit).performClick();
        // The edit button first fetches the asset's details. The registration screen is started
        // only once they arrive, hence the wait.
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AssetRegistrationActivityLIVE.class, started).setup();
    }

    @Test
    public void newAssetIsSavedWithAFreeTagAndATagInUseIsRefused() throws Exception {
        // The free tag must exist on the server with CATEGORY 99, and the successful save later
        // sets it to 0.
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", FREE_TAG_HEX);
        ActivityController<AssetRegistrationActivityLIVE> screen =
                Robolectric.buildActivity(AssetRegistrationActivityLIVE.class).setup();
        AssetRegistrationActivityLIVE reg = screen.get();
        View page = reg.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID)).setText("RegNew Laptop");
        // Category and the whole location hierarchy are picked by their text from the synced
        // masters.
        pick(page, R.id.sp_category_asset_registration_master_fragment_ID, "Laptop");
        pick(page, R.id.sp_division_asset_registration_generic_fragment_ID, "Operations");
        pick(page, R.id.sp_sector_asset_registration_generic_fragment_ID, "North");
        pick(page, R.id.sp_location_asset_registration_generic_fragment_ID, "Warehouse");
        pick(page, R.id.sp_department_asset_registration_generic_fragment_ID, "Stores");

        // First comes the seeded Laptop 1 tag: the save is refused and no asset row appears.
        read(screen, TAG_IN_USE);
        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        await(() -> "Tag EPC Already Assigned to Asset.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exists("SELECT ASSETID FROM ASSET WHERE ASSETNM='RegNew Laptop'"));

        read(screen, FREE_TAG);
        // A read shows the tag as uppercase hex.
        assertEquals(FREE_TAG_HEX, ((TextView) reg.findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID))
                .getText().toString());
        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        // A successful save finishes the screen.
        await(reg::isFinishing);
        assertEquals("Asset Saved Successfully", ShadowToast.getTextOfLatestToast());
        // One concatenated string checks four columns in one query: the tag, category 129 for
        // Laptop, location 1 for Warehouse, and the registering user.
        assertEquals(FREE_TAG_HEX + " 129 1 901", value("SELECT TAGID || ' ' || CATEGORYID || ' ' || LOCATIONID || ' ' || IN_REGBY"
                + " FROM ASSET WHERE ASSETNM='RegNew Laptop'"));
        // Saving marks the tag taken, moving its CATEGORY from 99 to 0.
        assertEquals("0", value("SELECT CATEGORY FROM TAG WHERE TAGID=?", FREE_TAG_HEX));
    }

    @Test
    public void assetListEditsAnAssetAndDeletesOneStillThere() throws Exception {
        // Two untagged ('0') Chair assets under the full hierarchy, which the search finds in
        // insert order.
        for (String name : new String[] {"RegList Desk", "RegList Lamp"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID)"
                    + " VALUES(?, '0', 1, 1, 1, 1, 1, 130)", name);
        AssetListActivityClass list = list("RegList", 2);

        // Row 0 is the desk, and the edit screen loads its name.
        AssetRegistrationActivityLIVE reg = edit(list, 0).get();
        EditText name = reg.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID);
        assertEquals("RegList Desk", name.getText().toString());
        name.setText("RegList Standing Desk");
        reg.findViewById(R.id.btn_save_asset_registration_activity_main_ID).performClick();
        await(reg::isFinishing);
        assertEquals("Asset Updated Successfully", ShadowToast.getTextOfLatestToast());
        // Only the name changed, so category and department keep the loaded asset's values.
        assertEquals("130 1", value("SELECT CATEGORYID || ' ' || DEPARTMENTID FROM ASSET WHERE ASSETNM='RegList Standing Desk'"));

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        row(rows, 0).findViewById(R.id.ibRemove).performClick();
        confirm();
        await(() -> "Asset Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Delete keeps the row and sets STATUS to 6.
        assertEquals("6", value("SELECT STATUS FROM ASSET WHERE ASSETNM='RegList Standing Desk'"));

        // The list drops the deleted desk, leaving the lamp at row 0.
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Marking the lamp deleted on the server while the list still shows it makes the second
        // delete find nothing.
        sql("UPDATE ASSET SET STATUS=6 WHERE ASSETNM='RegList Lamp'");
        row(rows, 0).findViewById(R.id.ibRemove).performClick();
        confirm();
        await(() -> "Asset not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editOfAnAssetGoneMeanwhileTellsSoAndFreesTheList() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID)"
                + " VALUES('RegGone Shelf', '0', 1, 1, 1, 1, 1, 130)");
        AssetListActivityClass list = list("RegGone Shelf", 1);
        // The asset is marked deleted after the list has loaded, so the edit's detail fetch fails.
        sql("UPDATE ASSET SET STATUS=6 WHERE ASSETNM='RegGone Shelf'");
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.ibEdit).performClick();
        await(() -> "Unable to load asset details".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is closed and no registration screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).peekNextStartedActivityForResult());
    }

    @Test
    public void masterPageBreaksTheHierarchyAndReleasesTheTag() throws Exception {
        String tag = "E2000000000000000000B701";
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('RegHier Rack', '0', 1, 1, 1)");
        String rack = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='RegHier Rack'");
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 0, 130)", tag);
        // The box hangs under the rack through GROUP_MASTER and holds a tag whose TAG row has
        // CATEGORY 0.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, GROUP_MASTER, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID,"
                + " CATEGORYID) VALUES('RegHier Box', ?, ?, 1, 1, 1, 1, 1, 130)", tag, rack);

        ActivityController<AssetRegistrationActivityLIVE> screen = edit(list("RegHier Box", 1), 0);
        AssetRegistrationActivityLIVE reg = screen.get();
        // The edit screen shows the box's tag, and tv_group shows its parent's name.
        assertEquals(tag, ((TextView) reg.findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID))
                .getText().toString());
        assertEquals("RegHier Rack", ((TextView) reg.findViewById(R.id.tv_group)).getText().toString());

        reg.findViewById(R.id.hierachy).performClick();
        await(() -> "Hirerachy Breaked Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Breaking the hierarchy sets GROUP_MASTER to 0.
        assertEquals("0", value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETNM='RegHier Box'"));

        // Tag release asks for confirmation, then finishes the screen.
        reg.findViewById(R.id.tvReleaseTag).performClick();
        confirm();
        await(reg::isFinishing);
        assertEquals("Tag Released Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value("SELECT TAGID FROM ASSET WHERE ASSETNM='RegHier Box'"));
        // Release clears the asset's TAGID to '0' and puts the TAG row back to CATEGORY 99, the
        // value the free tag held before its save.
        assertEquals("99", value("SELECT CATEGORY FROM TAG WHERE TAGID=?", tag));
    }

    @Test
    public void infoPageListsAssignsAndRemovesUsers() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID)"
                + " VALUES('RegUser Printer', '0', 1, 1, 1, 1, 1, 129)");
        String asset = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='RegUser Printer'");
        // The admin (EMPID 1) is assigned beforehand, and the keeper is the user the search adds.
        String admin = value("SELECT USERID FROM USERS WHERE EMPID='1'");
        String keeper = value("SELECT USERID FROM USERS WHERE USERNM='Store Keeper'");
        sql("INSERT INTO USERS_TO_ASSET_RELATIONS(USERID, ASSETID) VALUES(?, ?)", admin, asset);

        AssetRegistrationActivityLIVE reg = edit(list("RegUser Printer", 1), 0).get();
        RecyclerView assigned = reg.findViewById(R.id.recyclerViewUser);
        // The assigned list loads from the server after the screen opens.
        await(() -> assigned.getAdapter() != null && assigned.getAdapter().getItemCount() == 1);
        assertEquals("Admin User", ((TextView) row(assigned, 0).findViewById(R.id.textUserName)).getText().toString());

        reg.findViewById(R.id.btnSelectUser).performClick();
        // The select screen is started for a result, and its intent is kept so the result can be
        // handed back.
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, pick).setup().get();
        ((EditText) select.findViewById(R.id.et_value_user)).setText("keeper");
        select.findViewById(R.id.btn_search_get_user).performClick();
        RecyclerView found = select.findViewById(R.id.recyclerViewSelectUser);
        // The search for "keeper" must match exactly one user.
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.chk_user_select).performClick();
        select.findViewById(R.id.btnOk).performClick();
        await(select::isFinishing);
        // OK assigns the ticked user on the server before the screen finishes.
        assertEquals("User Assigned Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(exists("SELECT ASSETID FROM USERS_TO_ASSET_RELATIONS WHERE USERID=? AND ASSETID=?", keeper, asset));
        // Returns the selection to the registration screen as the system would.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        reg.findViewById(R.id.btnUserList).performClick();
        UserAssignedList users = Robolectric.buildActivity(UserAssignedList.class, shadowOf(reg).getNextStartedActivity())
                .setup().get();
        RecyclerView listed = users.findViewById(R.id.recyclerViewUser);
        // Both users are now listed: the admin and the keeper.
        await(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 2);
        // Row 0 is the admin, whose relation row is gone afterwards.
        row(listed, 0).findViewById(R.id.imgbtnDelete).performClick();
        confirm();
        await(() -> "User Removed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exists("SELECT ASSETID FROM USERS_TO_ASSET_RELATIONS WHERE USERID=? AND ASSETID=?", admin, asset));
        await(() -> listed.getAdapter().getItemCount() == 1);
    }

    @Test
    public void usersTickedInTwoSearchesAreAllAssigned() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, CATEGORYID) VALUES('RegPick Scanner', '0', 1, 129)");
        String asset = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='RegPick Scanner'");
        // Built without an intent, the select screen gets the asset through SingletonClass. The
        // singleton is cleared before and after so its value does not carry over to other tests.
        SingletonClass.clearSingletonObject();
        SingletonClass.getInstance().setAssetId(asset);
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        RecyclerView found = select.findViewById(R.id.recyclerViewSelectUser);
        for (String name : new String[] {"Store Keeper", "Admin User"}) {
            ((EditText) select.findViewById(R.id.et_value_user)).setText(name);
            select.findViewById(R.id.btn_search_get_user).performClick();
            // The name is checked as well as the count, since the previous search's single row
            // would also satisfy a count of 1.
            await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1
                    && name.equals(((TextView) row(found, 0).findViewById(R.id.txtName)).getText().toString()));
            // The tick from the first search must survive the second one, and the count of 2 below
            // shows both users were assigned.
            row(found, 0).findViewById(R.id.chk_user_select).performClick();
        }
        select.findViewById(R.id.btnOk).performClick();
        await(select::isFinishing);
        SingletonClass.clearSingletonObject();
        assertEquals("2", value("SELECT COUNT(*) FROM USERS_TO_ASSET_RELATIONS WHERE ASSETID=?", asset));
    }

    @Test
    public void anEditedAssetsEndDateBeforeItsStoredStartIsRefused() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID,"
                + " WARRANTSTDATE) VALUES('RegDate Desk', '0', 1, 1, 1, 1, 1, 130, '2024-06-01 00:00:00')");
        AssetRegistrationActivityLIVE reg = edit(list("RegDate Desk", 1), 0).get();
        EditText end = reg.findViewById(R.id.edt_warranty_end_asset_registration_info_fragment_ID);
        end.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this is 1 January 2024, before the stored start of 1
        // June 2024.
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Select warranty End date after Start date", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the end field empty.
        assertEquals("", end.getText().toString());
    }

    @Test
    public void assetWithAPhotoOpensForEditWithoutItsFileAndWithItOnceUploaded() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID)"
                + " VALUES('RegPhoto Camera', '0', 1, 1, 1, 1, 1, 129)");
        String asset = value("SELECT ASSETID FROM ASSET WHERE ASSETNM='RegPhoto Camera'");
        // The PHOTO column names an image the server does not hold yet.
        String photo = "AssetId_" + asset + ".jpg";
        sql("UPDATE ASSET SET PHOTO=? WHERE ASSETID=?", photo, asset);
        AssetListActivityClass list = list("RegPhoto Camera", 1);
        // Without the file, the screen still opens with the asset's name.
        assertEquals("RegPhoto Camera", ((EditText) edit(list, 0).get()
                .findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID)).getText().toString());

        // the photo reaches the server as the app uploads an image (its name encrypted)
        File upload = new File(context.getCacheDir(), new MCrypt(context).encrypt1(photo));
        // A blank 200×100 JPEG, a 2:1 shape like the bitmap checked below.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", upload);
        // Sent through the app's own upload helper to the server's UploadImage endpoint on its
        // HTTP port.
        Util.uploadPictureToServer(upload.getPath(), "http://127.0.0.1:" + server.httpPort() + "/ANDYLITESERVER/UploadImage",
                context);
        // Opening for edit again fetches the now uploaded photo into SingletonClass.
        edit(list, 0);
        Bitmap shown = SingletonClass.getInstance().getBitmap();
        // The bitmap shown is 500×250, keeping the upload's 2:1 ratio at a larger size.
        assertEquals(500, shown.getWidth());
        assertEquals(250, shown.getHeight());
    }
}
