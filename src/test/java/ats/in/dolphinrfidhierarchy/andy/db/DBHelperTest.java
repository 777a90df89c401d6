/*
 * Robolectric tests of DBHelper against the local SQLite store. Robolectric gives each test a new
 * application, so rows do not carry over between tests. The tests cover master rows and their
 * replacement on resync, ID lookups that give -1 on no match, and refusal of repeated tags in
 * registration and read-and-export. They also cover audit reads and exception rows, local login
 * checks for users stored by a login or by the master sync, user ID lookup against the saved login
 * preferences, and menu checkbox flags. Every insert passes values by position, so each array must
 * follow the column order its call expects.
 */
package ats.in.dolphinrfidhierarchy.andy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;

/**
 * The local store on Robolectric's SQLite, driven with the arguments the app's callers pass
 * (CommonMastersSync, MasterFragment, AssetRegistrationMainActivityy, LiveAuditActivity,
 * LiveAssetAuditActivity, ReadNExportActivity, LoginActivity, LiveSettingsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Rebuilt by openStore before each test.
     */
    private DBHelper db;

    @Before
    public void openStore() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    // ---- masters ----

    @Test
    public void masterSyncRowsAreReadBackByTheMasterScreens() {
        // rows as CommonMastersSync.insertData hands them over, in the server table's column order
        db.addCompany(new String[]{"1", "Acme", "Ravi", "99", "a@acme", "Pune", "", "2020-01-01 00:00:00.0", null});
        // The eighth value is the company: division 3 belongs to company 1 and division 4 to
        // company 2, so a lookup for company 1 must leave out Elsewhere.
        db.addDivision(new String[]{"3", "North", "", "", "", "", "", "1", "2020-01-01 00:00:00.0", null});
        db.addDivision(new String[]{"4", "Elsewhere", "", "", "", "", "", "2", "2020-01-01 00:00:00.0", null});
        // an incremental sync sends the changed row again: it replaces the old one
        db.addDivision(new String[]{"3", "North Zone", "", "", "", "", "", "1", "2020-01-01 00:00:00.0", "2021-01-01 00:00:00.0"});

        // The list starts with the DBHelper.SELECT placeholder and is followed by the names. Only
        // North Zone appears because the resend replaced division 3 instead of adding a second
        // row.
        assertEquals(Arrays.asList(DBHelper.SELECT, "North Zone"), db.populateCategory(1, "Division"));
        // populateID runs the raw SQL and returns the first column as an int; here it finds
        // division 3 by its new name.
        assertEquals(3, db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='1' AND DIVISIONNM='North Zone'"));
        assertEquals(1, db.populateID("select companyid from company where companynm='Acme'"));
    }

    @Test
    public void populateIDGivesMinusOneWhenNoRowMatches() {
        // -1 marks no match, which no real ID takes.
        assertEquals(-1, db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='1' AND VENDORNM='Nobody'"));
    }

    // ---- registration ----

    private long register(String assetName, String tagId) {
        // Columns and values pair by index; Tag is index 12, the value that must be unique.
        String[] columns = {"AssetName", "category", "BatchLot", "Manufacturer", "Vendor", "DocRef", "Company", "Division",
                "Sector", "Location", "Department", "ImageLocation", "Tag", "RowId", "GROUP_MASTER", "GROUP_SUB_MASTER",
                "RACK_ID", "SLAVE_ID", "SERIALNO", "ReaderId", "CreatedDate", "CreatedBy"};
        String[] values = {assetName, "7", "0", "0", "0", "0", "Acme", "3", "0", "0", "0", "", tagId, "0", "0", "0",
                "1", "1", "SN1", "0", "01/02/2021 10:00:00 AM", "ravi"};
        return db.addDataInTable(values, "HH_AssetRegistrationLocal", columns);
    }

    @Test
    public void registeringATagTwiceGivesMinusOne() {
        // A second row with the same tag gives -1 even under a different asset name, while a new
        // tag is accepted again.
        assertNotEquals(-1, register("Laptop", "E200001"));
        assertEquals(-1, register("Printer", "E200001"));
        assertNotEquals(-1, register("Printer", "E200002"));
    }

    // ---- audit ----

    private void storeAuditRow(String auditId, String assetId, String tagId) {
        // Keys and values pair by position: AUDITID is first, ASSETID eighth and TAGID twelfth.
        String[] keys = {"AUDITID", "AUDITNM", "AUDITDATETIME", "AUDITBY", "STATUS", "READERID", "CHANNELID", "ASSETID",
                "ASSETNM", "GROUP_MASTER_NAME", "GROUP_SUB_MASTER_NAME", "TAGID", "LOCATIONID", "LOCATIONNM",
                "ASSET_QUNTY", "CATEGORYID", "CRDATE", "COMPANYID", "SENT_STATUS", "RACK_NAME", "CELL_NAME"};
        db.addDataInTable(new String[]{auditId, "Yearly", "", "ravi", "0", "1", "1", assetId, "Asset " + assetId, "", "",
                tagId, "2", "Store", "1", "7", "2021-01-01", "1", "0", "", ""}, "AUDIT_PROCESS", keys);
    }

    @Test
    public void auditReadMarksItsAssetAndAnUnknownTagIsCountedAsException() {
        storeAuditRow("5", "10", "E10");
        storeAuditRow("5", "11", "E11");
        // The ASYNC methods take the database handle from the caller, so one writable handle is
        // shared by all of them.
        SQLiteDatabase sqlite = db.getWritableDatabase();

        // a read of an asset of the audit
        db.updateAuditProcessTableASYNC("AUDIT_PROCESS", new String[]{"AUDITDATETIME", "STATUS", "SENT_STATUS"},
                new String[]{"1612345678000", "1", "1"}, "TAGID='E10'", sqlite);
        // Only the row whose TAGID is E10 got STATUS 1; the E11 row keeps 0, so the count is 1.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE STATUS=1 AND AUDITID=5"));

        // a tag that is no asset of the audit, read twice, and one of another audit
        db.saveExceptionsInAuditASYNC("E99", "5", sqlite);
        db.saveExceptionsInAuditASYNC("E99", "5", sqlite);
        db.saveExceptionsInAuditASYNC("E98", "6", sqlite);
        // E99 saved twice for audit 5 leaves a single row, and E98 under audit 6 is not counted,
        // so audit 5 has 1 exception.
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM AUDIT_EXCEPTION WHERE AUDITID=5"));
        assertTrue(db.getExceptionsInAudit("5").containsKey("E99"));
    }

    // ---- read and export ----

    @Test
    public void readAndExportRefusesARepeatedTagOrField() {
        // saveTagForExport gives -1 when it refuses a save.
        assertNotEquals(-1, db.saveTagForExport("E300", "ADM-1", "R1"));
        assertTrue(db.isTagPresentInReadNExport("E300"));
        assertTrue(db.isAddmissionNoPresentInReadNExport("ADM-1"));
        assertFalse(db.isAddmissionNoPresentInReadNExport("ADM-2"));
        // A repeated tag is refused even with a new admission number, and the table keeps one row.
        assertEquals(-1, db.saveTagForExport("E300", "ADM-2", ""));
        assertEquals(1, db.getRowCount("READNEXPORT"));
    }

    // ---- login ----

    @Test
    public void checkLocallyAcceptsTheStoredUserAndRefusesAWrongPassword() {
        // the row LoginActivity stores after the server accepted the login
        db.addUserpassword(new String[]{"E01", "Admin", "ravi", "secret", "1", "2020-01-01", "2020-01-01", "Acme", "Ravi K"});
        // Only built, not started; checkLocally just takes it as its activity argument.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();

        // Gives 1 for a match and 0 otherwise; a wrong password and a different company both give
        // 0.
        assertEquals(1, db.checkLocally(login, "ravi", "secret", "Acme"));
        assertEquals(0, db.checkLocally(login, "ravi", "wrong", "Acme"));
        assertEquals(0, db.checkLocally(login, "ravi", "secret", "Other Co"));
    }

    @Test
    public void checkLocallyAcceptsAUserOfTheMasterSync() {
        // the master sync's userpassword row ends with USERNM, the company comes with the COMPANY master
        db.addCompany(new String[]{"1", "Acme", "", "", "", "", "", "2020-01-01", null});
        // This row has eight values and ends with the display name, with no company, so the
        // company name has to come from the COMPANY master.
        db.addUserpassword(new String[]{"E02", "User", "mina", "pw2", "1", "2020-01-01", "2020-01-01", "Mina S"});

        assertEquals(1, db.checkLocally(Robolectric.buildActivity(LoginActivity.class).get(), "mina", "pw2", "Acme"));
    }

    @Test
    public void getUserIDTakesALiteLoginsNameOrTheUserIdALiveLoginLeaves() {
        db.addUserpassword(new String[]{"E01", "Admin", "ravi", "secret", "1", "2020-01-01", "2020-01-01", "Acme", "Ravi K"});
        // a Lite login leaves the login name in LOGIN_USER_ID
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "LOGIN_USER_ID", "ravi");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "LOGIN_PASSWORD", "secret");
        // Name and password match the local row, so its first value E01 comes back; a wrong
        // password gives null.
        assertEquals("E01", db.getUserID("ravi", "secret", null));
        assertNull(db.getUserID("ravi", "wrong", null));
        // a Live login leaves the web login's UserId, with no local row of its user
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "LOGIN_USER_ID", "901");
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "LOGIN_PASSWORD", "Live@123");
        // With no local row for 901, the id comes back when it and the password match the saved
        // preferences; another id or a wrong password gives null.
        assertEquals("901", db.getUserID("901", "Live@123", null));
        assertNull(db.getUserID("902", "Live@123", null));
        assertNull(db.getUserID("901", "wrong", null));
    }

    // ---- menu flags ----

    @Test
    public void getCheckBoxValueReflectsUpdateCheckboxValue() {
        // A new database starts with this flag at "1".
        assertEquals("1", db.getCheckBoxValue("assetaudit"));
        db.updateCheckboxValue("assetaudit", "0");
        assertEquals("0", db.getCheckBoxValue("assetaudit"));
        // A second DBHelper over the same database reads another flag that was never updated,
        // which also holds "1".
        assertEquals("1", new DBHelper(RuntimeEnvironment.getApplication()).getCheckBoxValue("readtag"));
        // Setting it back to "1" shows that the update works in both directions.
        db.updateCheckboxValue("assetaudit", "1");
        assertEquals("1", db.getCheckBoxValue("assetaudit"));
    }
}
