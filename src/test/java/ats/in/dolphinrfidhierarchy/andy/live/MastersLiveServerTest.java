/*
 * Drives the master-data screens through Robolectric against a live server and checks the rows
 * they leave behind. startSyncMasters presses the Live menu's Sync Masters tile and confirms its
 * question, and syncMasters also waits for the result. open builds whichever activity a Masters
 * menu tile starts. fill and submit operate the add and edit form dialogs, while row and shows
 * find a list row by its exact text. addEditDelete chains these into one refused-add, add, rename
 * and delete cycle per master, waiting through await after every step. Forms with parent spinners
 * need their parents present first, either from syncMasters or from rows seeded through DBHelper.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.MastersMainMenu;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;

/**
 * The master data over EdgeWizard: the "Sync Masters" download of every master list (op0003.13,
 * op0004.31, op0005.31, op0006.31, op0007.10, op0008.13, op0009.13, op0010.43, op0011.13, op0017.37,
 * op0018.1), and per master screen of the Masters menu its add (.2), list (.13), edit (.3) and delete
 * (.4), a name already in use refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MastersLiveServerTest extends LiveServerTest {

    @Test
    public void syncMastersFillsTheLocalMasters() throws Exception {
        syncMasters();
        DBHelper db = new DBHelper(context);
        // The sector, location and department queries also require parent id 1, so they prove the
        // cascade linked each row to a parent and not just that the row exists.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM DIVISION WHERE DIVISIONNM='Operations'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM SECTOR WHERE SECTORNM='North' AND DIVISIONID=1"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM LOCATION WHERE LOCATIONNM='Warehouse' AND SECTORID=1"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM DEPARTMENT WHERE DEPARTMENTNM='Stores' AND LOCATIONID=1"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM CATEGORY WHERE CATEGORYNM='Laptop'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM BATCHLOTNO WHERE BATCHNM='Batch A'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM DOCREFNO WHERE DOCREFNAME='DOC-001'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM VENDOR WHERE VENDORNM='Vendor One'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM MANUFACTURE WHERE MANUFACTURENM='Maker One'"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM RACK_SLAVE WHERE CELL_NAME='C2S1' AND RACK_ID=1"));
        // SQLite matches table names without regard to case, so the lowercase dockdoor finds the
        // table however it was declared.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM dockdoor WHERE DOCKDOORNAME='Gate 1'"));
    }

    @Test
    public void syncMastersWithNoWebServerSetClosesItsDialog() throws Exception {
        // With WEB_SERVER_IP removed, the sync has no address to call and must stop with the
        // settings toast.
        PreferenceConnector.getEditor(context).remove("WEB_SERVER_IP").commit();
        startSyncMasters();
        await(() -> ShadowToast.showedToast("Please Enter Correct Server IP address in Web Settings"));
        // The latest dialog must end up dismissed, so a failed sync never leaves a progress dialog
        // blocking the menu.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncMastersThatTheServerDoesNotAnswerClosesItsDialog() throws Exception {
        // Here the address exists but nothing answers, which covers the failed-request path rather
        // than the missing-address one.
        pointAtAClosedWebPort();
        startSyncMasters();
        await(() -> ShadowToast.showedToast("Masters sync failed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void division() throws Exception {
        Activity screen = open("Division");
        addEditDelete(screen, R.id.item_add_division, R.id.edt_division_name, R.id.btn_edit_division,
                "Operations", "Projects", "Projects East");
        // The LIKE pattern covers both the added name and its rename, so a row left behind under
        // either name fails the test.
        assertNull(value("SELECT DIVISIONID FROM DIVISION WHERE DIVISIONNM LIKE 'Projects%'"));
    }

    @Test
    public void sector() throws Exception {
        // The sync supplies Operations for the division spinner and North as the name that must be
        // refused.
        syncMasters();
        Activity screen = open("Sector");
        addEditDelete(screen, R.id.item_add_sector, R.id.edt_sector_name, R.id.btn_edit_sector,
                "North", "South", "South Coast", R.id.sp_division, "Operations");
        assertNull(value("SELECT SECTORID FROM SECTOR WHERE SECTORNM LIKE 'South%'"));
    }

    @Test
    public void location() throws Exception {
        syncMasters();
        Activity screen = open("Location");
        addEditDelete(screen, R.id.item_add_location, R.id.edt_location_name, R.id.btn_edit_location,
                "Warehouse", "Yard", "Yard West", R.id.sp_division, "Operations", R.id.sp_sector, "North");
        assertNull(value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM LIKE 'Yard%'"));
    }

    @Test
    public void department() throws Exception {
        syncMasters();
        Activity screen = open("Department");
        // Picks go parent first, division then sector then location, matching the order submit
        // applies them with a looper idle after each.
        addEditDelete(screen, R.id.item_add_department, R.id.edt_Department_name, R.id.btn_edit_department,
                "Stores", "Workshop", "Workshop Two", R.id.sp_division, "Operations", R.id.sp_sector, "North",
                R.id.splocation, "Warehouse");
        assertNull(value("SELECT DEPARTMENTID FROM DEPARTMENT WHERE DEPARTMENTNM LIKE 'Workshop%'"));
    }

    /** A login of another company: what its masters' forms add is that company's. */
    @Test
    public void sectorAndDepartmentAreAddedForTheStoredCompany() throws Exception {
        // The company id is stored before any screen opens, so every form below reads 2.
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        DBHelper db = new DBHelper(context);
        // Parents are written straight into the local database instead of syncing, so the spinners
        // offer Harbour, Quay and Dock under company 2.
        db.addDivision(new String[] {"2", "Harbour", "", "", "", "", "", "2"});
        db.addSector(new String[] {"2", "Quay", "", "", "", "", "", "2", "2"});
        db.addLocation(new String[] {"2", "Dock", "", "", "", "", "", "2", "2", "2"});

        Activity departments = open("Department");
        fill(departments, R.id.item_add_department, R.id.edt_Department_name, R.id.btn_edit_department,
                "Cargo", R.id.sp_division, "Harbour", R.id.sp_sector, "Quay", R.id.splocation, "Dock");
        // Saving completes asynchronously, so the row must appear before its company is queried.
        await(() -> row(departments, "Cargo") != null);
        assertEquals("2", value("SELECT COMPANYID FROM DEPARTMENT WHERE DEPARTMENTNM='Cargo'"));

        Activity sectors = open("Sector");
        fill(sectors, R.id.item_add_sector, R.id.edt_sector_name, R.id.btn_edit_sector, "Pier",
                R.id.sp_division, "Harbour");
        await(() -> row(sectors, "Pier") != null);
        assertEquals("2", value("SELECT COMPANYID FROM SECTOR WHERE SECTORNM='Pier'"));
    }

    /** The same for the other masters' forms (the doc ref form posts to the batch lot service). */
    @Test
    public void otherMastersAreAddedForTheStoredCompany() throws Exception {
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        DBHelper db = new DBHelper(context);
        // ids no server division or sector takes, so the location added here blocks no later delete
        db.addDivision(new String[] {"90", "Harbour", "", "", "", "", "", "2"});
        db.addSector(new String[] {"90", "Quay", "", "", "", "", "", "2", "90"});
        // Location is the one master here with parent spinners, picked from the division and
        // sector seeded just above.
        addedForCompanyTwo("Location", R.id.item_add_location, R.id.edt_location_name, R.id.btn_edit_location,
                "Berth", "LOCATION", "LOCATIONNM", R.id.sp_division, "Harbour", R.id.sp_sector, "Quay");
        addedForCompanyTwo("Vendor", R.id.item_add_vendor, R.id.edt_vendor_name, R.id.btn_edit_vendor,
                "Tugs Ltd", "VENDOR", "VENDORNM");
        addedForCompanyTwo("Manufacturer", R.id.item_add_manufacturer, R.id.edt_manufacturer_name,
                R.id.btn_edit_Manufacturer, "Anchor Works", "MANUFACTURE", "MANUFACTURENM");
        addedForCompanyTwo("Batch Lot", R.id.item_add_batch_lot, R.id.edt_BatchLot_name, R.id.btn_edit_BatchLot,
                "Lot Seven", "BATCHLOTNO", "BATCHNM");
        // The doc ref name is looked up in BATCHLOTNO, because that form posts to the batch lot
        // service.
        addedForCompanyTwo("Doc Ref No", R.id.item_Add_doc_ref, R.id.edt_DocRef_name, R.id.btn_edit_DocRef,
                "Manifest Seven", "BATCHLOTNO", "BATCHNM");
        addedForCompanyTwo("Division", R.id.item_add_division, R.id.edt_division_name, R.id.btn_edit_division,
                "Marine", "DIVISION", "DIVISIONNM");
    }

    @Test
    public void batchLot() throws Exception {
        Activity screen = open("Batch Lot");
        // Batch A is the name that must be refused, and the Batch Q names are the ones added and
        // renamed.
        addEditDelete(screen, R.id.item_add_batch_lot, R.id.edt_BatchLot_name, R.id.btn_edit_BatchLot,
                "Batch A", "Batch Q", "Batch Q2");
        assertNull(value("SELECT BATCHID FROM BATCHLOTNO WHERE BATCHNM LIKE 'Batch Q%'"));
    }

    @Test
    public void vendor() throws Exception {
        Activity screen = open("Vendor");
        addEditDelete(screen, R.id.item_add_vendor, R.id.edt_vendor_name, R.id.btn_edit_vendor,
                "Vendor One", "Supplies Ltd", "Supplies Pvt Ltd");
        assertNull(value("SELECT VENDORID FROM VENDOR WHERE VENDORNM LIKE 'Supplies%'"));
    }

    @Test
    public void manufacturer() throws Exception {
        Activity screen = open("Manufacturer");
        addEditDelete(screen, R.id.item_add_manufacturer, R.id.edt_manufacturer_name, R.id.btn_edit_Manufacturer,
                "Maker One", "Forge Works", "Forge Works II");
        assertNull(value("SELECT MANUFACTUREID FROM MANUFACTURE WHERE MANUFACTURENM LIKE 'Forge%'"));
    }

    /**
     * The Live menu's "Sync Masters" tile, answered "All masters", until the sync reports done and its
     * cascade (divisions, their sectors, their locations, their departments) reached the departments.
     */
    private void syncMasters() throws Exception {
        startSyncMasters();
        DBHelper db = new DBHelper(context);
        // The toast alone can appear before the cascade finishes, so the wait also requires the
        // department row, the last level the cascade fills.
        await(() -> ShadowToast.showedToast("Masters synced successfully")
                && db.getCount("SELECT COUNT(*) FROM DEPARTMENT WHERE DEPARTMENTNM='Stores'") > 0);
    }

    private static void startSyncMasters() {
        // A fresh menu activity is built on each call, so no state from an earlier screen carries
        // over.
        Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
        LiveMainMenuTest.clickTile(menu, "Sync Masters");
        // The tile opens a question dialog, and its positive button starts the sync of all
        // masters.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The master screen the Masters menu opens for its tile. */
    private static Activity open(String tile) throws Exception {
        Activity menu = Robolectric.buildActivity(MastersMainMenu.class).setup().get();
        // clickTile returns the Intent the tile started, and its component names the screen's
        // class.
        Intent next = LiveMainMenuTest.clickTile(menu, tile);
        // asSubclass rejects any class that is not an Activity, and the activity is built with the
        // same Intent so it sees whatever extras the menu put in.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Adds a master through the option menu's form (the name in use is refused first), sees it in the
     * list, renames it through its row's edit form, then deletes it through its row's remove button.
     * picks: spinner id, label, ... chosen in the forms (the parent masters).
     */
    private static void addEditDelete(Activity screen, int addItem, int nameField, int saveButton, String taken,
            String name, String renamed, Object... picks) throws Exception {
        // The taken name goes through the same add form first, so a duplicate is shown to be
        // refused before anything is actually added.
        fill(screen, addItem, nameField, saveButton, taken, picks);
        await(() -> ShadowToast.showedToast(taken + " already exists"));

        fill(screen, addItem, nameField, saveButton, name, picks);
        await(() -> row(screen, name) != null);

        // row returns a view the adapter builds anew rather than the one on screen, so the click
        // reaches whatever listener getView attached to it.
        row(screen, name).findViewById(R.id.ibEdit).performClick();
        submit(nameField, saveButton, renamed, picks);
        // Both conditions are needed, because a rename that added a second row instead of
        // replacing the first would still show the new name.
        await(() -> row(screen, renamed) != null && row(screen, name) == null);

        row(screen, renamed).findViewById(R.id.ibRemove).performClick();
        // Remove asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> row(screen, renamed) == null);
    }

    /** Adds the name through the master's form and sees the server hold it under company 2. */
    private static void addedForCompanyTwo(String tile, int addItem, int nameField, int saveButton, String name,
            String table, String nameColumn, Object... picks) throws Exception {
        Activity screen = open(tile);
        fill(screen, addItem, nameField, saveButton, name, picks);
        // These screens are judged by their form closing rather than by a list row, and the
        // company column is then checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The name is the assertion message, so a failure names the master whose company was
        // wrong.
        assertEquals(name, "2", value("SELECT COMPANYID FROM " + table + " WHERE " + nameColumn + "=?", name));
    }

    private static void fill(Activity screen, int addItem, int nameField, int saveButton, String name, Object... picks) {
        // The shadow clicks the item in the activity's options menu, which opens the add form as a
        // dialog.
        shadowOf(screen).clickMenuItem(addItem);
        submit(nameField, saveButton, name, picks);
    }

    /** Fills the open form: its parent spinners, then the name; saves. */
    private static void submit(int nameField, int saveButton, String name, Object... picks) {
        // The form is taken as the latest dialog, so it must be the one the add item or edit
        // button just opened.
        Dialog form = ShadowDialog.getLatestDialog();
        // Picks are read in pairs of an Integer spinner id and a label, so an odd count or a
        // non-Integer id throws.
        for (int i = 0; i < picks.length; i += 2) {
            Spinner spinner = form.findViewById((Integer) picks[i]);
            // An item matches only if equals holds against the label. No match leaves the
            // selection as it was, and a repeated label ends on its last position.
            for (int p = 0; p < spinner.getCount(); p++)
                if (picks[i + 1].equals(spinner.getItemAtPosition(p)))
                    spinner.setSelection(p);
            // Idling runs the selection listeners before the next spinner is searched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) form.findViewById(nameField)).setText(name);
        form.findViewById(saveButton).performClick();
    }

    /** The list row showing the name, or null. */
    private static View row(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.list);
        // A list with no adapter yet counts as having no rows, so row returns null until the list
        // has loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Every call builds a new view for each position, and each await retry repeats this.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, name))
                return row;
        }
        return null;
    }

    /**
     * The search goes depth first, and a TextView, including an EditText, matches only on its
     * exact text, so a row showing "Yard West" does not match "Yard".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView)
            return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }
}
