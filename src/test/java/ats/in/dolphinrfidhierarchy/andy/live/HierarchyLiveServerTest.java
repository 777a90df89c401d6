/*
 * Drives the asset-hierarchy screens end to end under Robolectric against the Live server that
 * LiveServerTest provides. Each test seeds ASSET and HIERARCHY_IN rows with sql, opens a screen
 * with Robolectric.buildActivity, feeds it tags through tapNfcTag, and then checks both the screen
 * and the server tables. Screens that start another for a result are chained by hand: the started
 * intent is taken from the shadow, the child is built from that intent, and the child's result is
 * handed back with receiveResult. Work that ends on the main looper or after a server reply is
 * waited for with await or drained with idle before asserting. Requests the app sends are
 * collected with sentRequests and picked out by operation with sentTo.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.TagPairLiveServerTest.body;
import static ats.in.dolphinrfidhierarchy.andy.live.TagPairLiveServerTest.sentRequests;
import static ats.in.dolphinrfidhierarchy.andy.live.TagPairLiveServerTest.sentTo;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.AddAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.AddHierarchyActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.ChangeCategoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.HierarchyCreation;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.InProcessActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.OutProcessActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.OutProcessVerifyHierarchy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.SelectGrMActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetailsExceptions;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyLocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.Flight1;
import ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200.SearchFlight;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * Asset hierarchies on the Live server: creation (op0015.65 the read tag's hierarchy, op0015.11 and op0015.73
 * members added, op0015.74 removed, op0015.42 and op0015.72 a new parent chosen), detection (the members
 * verified by reads, a stray tag an exception, op0015.69 its details, op1011.11 the reads uploaded), the
 * in-process (op0058.1, .15, .23, .62, .63) and out-process (op0058.1, .23, op0059.62, .63) audits, and the
 * aviation audit (AircraftService; a tile's asset deleted by AircraftHierarchyService; its flight search on the
 * Lite server). Tags come from the phone's NFC (reader index 0).
 */
@RunWith(RobolectricTestRunner.class)
public class HierarchyLiveServerTest extends LiveServerTest {

    /**
     * Runs every task queued on the main looper, so click handlers, posted toasts and dialog
     * callbacks have finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds an asset as the admin would; a group or sub-group is its own parent. */
    private static long asset(String name, String tag, int category, long group, long subGroup) throws Exception {
        // The row is written with company 1, location 1, quantity 1 and status 1, and its group
        // and sub-group columns are taken as given. A later test's expected location of 1 relies
        // on this fixed location.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, GROUP_MASTER, GROUP_SUB_MASTER,"
                + " ASSET_QUNTY, STATUS, WARRANTEDDATE, CRDATE) VALUES(?, ?, 1, 1, ?, ?, ?, 1, 1, '2030-01-01', '2024-01-01')",
                name, tag, category, group, subGroup);
        // The new id is looked up by its tag because the insert does not return it. It is needed
        // before a group or sub-group can point at itself.
        long id = Long.parseLong(value("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag));
        // Category 1 fills GROUP_MASTER and category 2 fills GROUP_SUB_MASTER with the row's own
        // id, overwriting the value passed in. Any other category keeps both columns as given. For
        // example, Trolley 71 is inserted with category 1 and group 0, then gets GROUP_MASTER set
        // to its own id. Drawer 71 keeps GROUP_MASTER set to the trolley and gets GROUP_SUB_MASTER
        // set to itself.
        if (category == 1 || category == 2)
            sql("UPDATE ASSET SET " + (category == 1 ? "GROUP_MASTER" : "GROUP_SUB_MASTER") + "=? WHERE ASSETID=?", id, id);
        return id;
    }

    /**
     * The cast means the id must name a TextView or one of its subclasses, such as the EditText
     * etName.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recently created dialog, so it must be called right
     * after the confirmation under test appears. The idle that follows lets the click's posted
     * work run.
     */
    private static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Scrolls a recycler view to the position and lays it out, so the row is bound, and returns it. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone binds nothing under Robolectric. The measure and layout pass at a fixed
        // 720 by 4000 size creates and binds the holders. findViewHolderForAdapterPosition returns
        // null for a position that is still not laid out, which would make this line throw.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Turns the checked exception from exists into an AssertionError, so the check can be used
     * inside an await lambda, which cannot throw checked exceptions.
     */
    private static boolean has(String sql, Object... params) {
        try {
            return exists(sql, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the latest toast is returned. Waits compare it against an exact message, so an older
     * toast with the same text would also satisfy them.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void creationShowsTheReadTagsHierarchyAndAddsAndRemovesMembers() throws Exception {
        // Builds a trolley group holding a drawer sub-group, with the spanner inside both. The
        // hammer belongs to no hierarchy.
        long trolley = asset("Trolley 71", "E20000000000000000007101", 1, 0, 0);
        long drawer = asset("Drawer 71", "E20000000000000000007102", 2, trolley, 0);
        asset("Spanner 71", "E20000000000000000007103", 129, trolley, drawer);
        long hammer = asset("Hammer 71", "E20000000000000000007104", 130, 0, 0);
        // The company preference is set to 2 while the seeded assets carry company 1, so companyId
        // 2 in a request proves it came from the preference.
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        // Requests sent from here on are searched later by operation name with sentTo.
        List<String> sent = sentRequests();

        ActivityController<HierarchyCreation> creation = Robolectric.buildActivity(HierarchyCreation.class).setup();
        HierarchyCreation screen = creation.get();
        ListView list = screen.findViewById(R.id.list);
        // Read is pressed before the tag is tapped so that the screen takes the tag as a read.
        screen.findViewById(R.id.ButtonRead).performClick();
        tapNfcTag(creation, "E20000000000000000007103");
        // Reading the spanner's tag loads its whole hierarchy: the group, the sub-group and the
        // spanner, which gives 3 rows.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Spanner 71", text(screen, R.id.etName));

        // the group's "+" adds the read hammer to it
        list.getAdapter().getView(0, null, list).findViewById(R.id.ibAdd).performClick();
        // The "+" button starts AddAssetsActivity for a result. Its intent is reused both to build
        // that screen and to deliver the result back.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<AddAssetsActivity> adding = Robolectric.buildActivity(AddAssetsActivity.class, add).setup();
        ListView read = adding.get().findViewById(R.id.list);
        adding.get().findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(adding, "E20000000000000000007104");
        await(() -> read.getAdapter().getCount() == 1);
        adding.get().findViewById(R.id.buttonUpdate).performClick();
        ok();
        // The update is confirmed only once the adding screen finishes, and only then is the
        // database checked.
        await(adding.get()::isFinishing);
        assertEquals(String.valueOf(trolley), value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", hammer));
        // Both the asset object and each entry of assetList must carry the preference's company,
        // not the asset's own.
        JSONObject update = new JSONObject(body(sentTo(sent, "op0015.73")));
        assertEquals(2, update.getJSONObject("asset").getInt("companyId"));
        assertEquals(2, update.getJSONArray("assetList").getJSONObject(0).getInt("companyId"));

        // Result code 222 with no data is relayed to the creation screen. The wait below shows
        // that this makes the list reload to 4 rows with the hammer included.
        shadowOf(screen).receiveResult(add, 222, null);
        await(() -> list.getAdapter().getCount() == 4);
        // the group's own items come before its sub-groups: the hammer is row 1, and its "-" takes it out
        assertEquals("Hammer 71", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvName)).getText());
        list.getAdapter().getView(1, null, list).findViewById(R.id.ibRemove).performClick();
        ok();
        // Both the toast and the shrunk count are waited for together, because the toast can
        // appear before the list reloads.
        await(() -> "Removed successfully".equals(toast()) && list.getAdapter().getCount() == 3);
        // Removal sets GROUP_MASTER back to 0, the value the hammer had before it was added.
        assertEquals("0", value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", hammer));

        // an asset in no hierarchy can't be taken out of one
        screen.findViewById(R.id.ButtonRead).performClick();
        tapNfcTag(creation, "E20000000000000000007104");
        // The hammer is now in no hierarchy, so the list holds only the hammer's own row.
        await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ibRemove).performClick();
        ok();
        // The same "-" button on an asset outside any hierarchy only shows this toast.
        await(() -> "Asset is not in a hierarchy".equals(toast()));
    }

    @Test
    public void markingAsSubGroupPutsTheAssetUnderTheGroupPickedFromTheList() throws Exception {
        long trolley = asset("Trolley 72", "E20000000000000000007201", 1, 0, 0);
        // The crate starts in no group. The test moves it under the trolley as a sub-group.
        long crate = asset("Crate 72", "E20000000000000000007202", 129, 0, 0);

        ActivityController<HierarchyCreation> creation = Robolectric.buildActivity(HierarchyCreation.class).setup();
        HierarchyCreation screen = creation.get();
        screen.findViewById(R.id.ButtonRead).performClick();
        tapNfcTag(creation, "E20000000000000000007202");
        await(() -> "Crate 72".equals(text(screen, R.id.etName)));
        screen.findViewById(R.id.ButtonMarkAsSGM).performClick();
        Intent mark = shadowOf(screen).getNextStartedActivityForResult().intent;
        // ChangeCategoryActivity is built from the intent that the Mark as sub-group button
        // started.
        ChangeCategoryActivity change = Robolectric.buildActivity(ChangeCategoryActivity.class, mark).setup().get();

        change.findViewById(R.id.buttonBrowsGM).performClick();
        Intent browse = shadowOf(change).getNextStartedActivityForResult().intent;
        SelectGrMActivity picker = Robolectric.buildActivity(SelectGrMActivity.class, browse).setup().get();
        RecyclerView groups = picker.findViewById(R.id.recyclerViewList);
        // The adapter is set only after the picker loads its groups, so the search has to wait for
        // it.
        await(() -> groups.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID)).setText("trolley 72");
        picker.findViewById(R.id.btn_search_asset_search_activity_ID).performClick();
        await(() -> groups.getAdapter().getItemCount() == 1);
        row(groups, 0).performClick();
        row(groups, 0); // the picked row is bound again, which is where the screen takes it
        picker.findViewById(R.id.btnOk).performClick();
        // The picker's result code and intent are relayed by hand, which is how etGM gets the
        // group name.
        shadowOf(change).receiveResult(browse, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Trolley 72", text(change, R.id.etGM));

        change.findViewById(R.id.buttonMark).performClick();
        ok();
        await(change::isFinishing);
        assertEquals("Category changed successfully", toast());
        // Marking changes the category to 2 and sets GROUP_MASTER to the chosen trolley.
        // GROUP_SUB_MASTER becomes the crate's own id, as asset gives a sub-group.
        assertEquals("2", value("SELECT CATEGORYID FROM ASSET WHERE ASSETID=?", crate));
        assertEquals(String.valueOf(trolley), value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", crate));
        assertEquals(String.valueOf(crate), value("SELECT GROUP_SUB_MASTER FROM ASSET WHERE ASSETID=?", crate));
    }

    @Test
    public void detectionVerifiesTheMembersCountsAStrayTagAndUploadsTheReads() throws Exception {
        // Sets up a kit group with two member assets. The detection test reads one member, then
        // the other, plus a stray tag.
        long kit = asset("Kit 73", "E20000000000000000007301", 1, 0, 0);
        asset("Meter 73", "E20000000000000000007302", 129, kit, 0);
        asset("Probe 73", "E20000000000000000007303", 129, kit, 0);
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        List<String> sent = sentRequests();

        ActivityController<HierarchyDetectionActivity> detection =
                Robolectric.buildActivity(HierarchyDetectionActivity.class).setup();
        HierarchyDetectionActivity screen = detection.get();
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(detection, "E20000000000000000007302");
        // Reading the meter loads the kit's hierarchy: 3 assets in total, of which the read meter
        // is counted as verified.
        await(() -> "3".equals(text(screen, R.id.tvTotalCount)) && "1".equals(text(screen, R.id.tvVerifiedCount)));
        assertEquals(2, new JSONObject(body(sentTo(sent, "op0015.65"))).getInt("companyId"));

        // Verify is pressed both before and after the taps, so the tags read in between are
        // counted as verification reads.
        screen.findViewById(R.id.buttonVerify).performClick();
        tapNfcTag(detection, "E20000000000000000007303");
        // This tag belongs to no seeded asset, so it is counted as an exception rather than as
        // verified.
        tapNfcTag(detection, "E200000000000000000073FF");
        screen.findViewById(R.id.buttonVerify).performClick();
        assertEquals("2", text(screen, R.id.tvVerifiedCount));
        // The meter and probe are verified. The kit group's own tag was never read, so it remains.
        assertEquals("1", text(screen, R.id.tvRemainigCount));
        assertEquals("1", text(screen, R.id.tvExceptionsCount));

        screen.findViewById(R.id.buttonUploadHierarchy).performClick();
        await(() -> "Upload Data Successfully".equals(toast()));
        assertTrue(exists("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", "E20000000000000000007303"));
        // a second upload sends no read again, and the server's refusal is not shown as a success
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.buttonUploadHierarchy).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Unable to upload data. No data to save", toast());
        // The probe still has exactly one upload row, so the second press wrote nothing more.
        assertEquals("1", value("SELECT COUNT(*) FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", "E20000000000000000007303"));

        screen.findViewById(R.id.exceptionCountLayout).performClick();
        Intent exceptions = shadowOf(screen).getNextStartedActivity();
        assertEquals(HierarchyDetailsExceptions.class.getName(), exceptions.getComponent().getClassName());
        // Exception tags are passed to the exceptions screen as one comma-terminated string, one
        // tag per entry.
        assertEquals("E200000000000000000073FF,", exceptions.getStringExtra("EXCEPTIONS"));
    }

    @Test
    public void savingExceptionsWithNoRowTickedSavesNothingAndSaysSo() throws Exception {
        // The tag is given in the same comma-terminated form that the detection screen sends. KEY
        // is given as well, the value savingTheTickedExceptionSays also passes.
        HierarchyDetailsExceptions screen = Robolectric.buildActivity(HierarchyDetailsExceptions.class,
                new Intent(context, HierarchyDetailsExceptions.class).putExtra("EXCEPTIONS", "E200000000000000000073FE,")
                        .putExtra("KEY", "InDocVerification")).setup().get();
        screen.findViewById(R.id.buttonUpload).performClick();
        // Select All is never clicked, so no row is ticked. The toast is checked after idle,
        // without any server wait.
        idle();
        assertEquals("Please select at least one Asset to upload.", toast());
    }

    /** A stray tag that the server holds on two assets: its row shows the last of them. */
    @Test
    public void exceptionTagOnTwoServerAssetsShowsItsDetails() throws Exception {
        // Both assets share one tag. The ids returned by asset are not used here.
        asset("Twin 74 one", "E20000000000000000007401", 129, 0, 0);
        asset("Twin 74 two", "E20000000000000000007401", 129, 0, 0);
        HierarchyDetailsExceptions screen = Robolectric.buildActivity(HierarchyDetailsExceptions.class,
                new Intent(context, HierarchyDetailsExceptions.class).putExtra("EXCEPTIONS", "E20000000000000000007401,"))
                .setup().get();
        // Select All ticks the only row before details are requested for it.
        screen.findViewById(R.id.cbSelectAll).performClick();
        screen.findViewById(R.id.buttonGetDetails).performClick();
        ListView list = screen.findViewById(R.id.list);
        // The wait ends only when row 0 shows the second asset's name, which is the last of the
        // two assets holding the tag.
        await(() -> "Twin 74 two".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tvAssetName)).getText().toString()));
    }

    /** Saving a ticked exception with no web server set says so and closes the dialog. */
    @Test
    public void savingExceptionsWithNoWebServerSetSaysSo() throws Exception {
        // Removing the preference leaves the app with no web server address to upload to.
        PreferenceConnector.getEditor(context).remove("WEB_SERVER_IP").commit();
        savingTheTickedExceptionSays("E200000000000000000073FD", "Please Enter Correct Server IP address in Web Settings");
    }

    /** Saving a ticked exception when the web server does not answer says so and closes the dialog. */
    @Test
    public void savingExceptionsWithTheWebServerDownSaysSo() throws Exception {
        // pointAtAClosedWebPort comes from LiveServerTest and makes the upload fail to connect,
        // which yields the other message.
        pointAtAClosedWebPort();
        savingTheTickedExceptionSays("E200000000000000000073FC", "Unable to Uploaded");
    }

    /** Opens the exceptions of a verification with the one tag, ticks it, saves, and sees the message and no dialog. */
    private void savingTheTickedExceptionSays(String tag, String message) throws Exception {
        // Each caller passes its own tag, so the two tests do not share an exception row.
        HierarchyDetailsExceptions screen = Robolectric.buildActivity(HierarchyDetailsExceptions.class,
                new Intent(context, HierarchyDetailsExceptions.class).putExtra("EXCEPTIONS", tag + ",")
                        .putExtra("KEY", "InDocVerification")).setup().get();
        screen.findViewById(R.id.cbSelectAll).performClick();
        screen.findViewById(R.id.buttonUpload).performClick();
        await(() -> message.equals(toast()));
        // Besides the message, the latest dialog must have been closed on the failure path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationUpdateMovesTheAssetToTheReadColumn() throws Exception {
        // The meter starts in no hierarchy. Only its location columns are checked afterwards.
        long meter = asset("Meter 76", "E20000000000000000007601", 129, 0, 0);
        // Location update talks to a Lite server. The server is closed in finally, so a failed
        // assertion still stops it.
        TdsServer lite = LiteServerFixture.start();
        try {
            // The same device name is registered on the server and set in the app by pointAppAt.
            ServerDb.registerDevice("hierarchy-location-device");
            LiteServerFixture.pointAppAt(context, lite, LiteServerFixture.PASSWORD, "hierarchy-location-device");
            // The asset to move is passed by id and name, with an empty group id.
            ActivityController<HierarchyLocationUpdateActivity> update = Robolectric.buildActivity(
                    HierarchyLocationUpdateActivity.class, new Intent(context, HierarchyLocationUpdateActivity.class)
                            .putExtra("GROUP_ID", "").putExtra("ASSET_ID", String.valueOf(meter))
                            .putExtra("ASSET_NM", "Meter 76")).setup();
            HierarchyLocationUpdateActivity screen = update.get();
            screen.findViewById(R.id.buttonReadTag).performClick();
            tapNfcTag(update, "E2000000000000000000C201"); // column C2S1 of Rack 1
            // The new column is read from the tapped tag, and Update is pressed only once the
            // label shows it.
            await(() -> text(screen, R.id.tvNewLocationColumn).endsWith("C2S1"));
            screen.findViewById(R.id.buttonUpdateLocation).performClick();
            await(screen::isFinishing);
            // The four columns are joined with spaces into one value. "1 2 1 1" means rack 1,
            // slave 2, location 1 and department 1 after the update.
            assertEquals("1 2 1 1", value("SELECT RACK_ID || ' ' || SLAVE_ID || ' ' || LOCATIONID || ' ' || DEPARTMENTID"
                    + " FROM ASSET WHERE ASSETID=?", meter));
        } finally {
            lite.close();
        }
    }

    @Test
    public void inProcessCreatesTheReadHierarchyThenVerifiesAndSavesIt() throws Exception {
        // The reader id the server gives the device is stored as READER_ID and written into the
        // local dock-door row, so the dock door is found for this reader.
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        new DBHelper(context).addDockdoordetails(new String[] {"1", String.valueOf(reader), "1", "IN"});
        // Sets up a box group with one cable member. Reading the cable's tag brings in both.
        long box = asset("Box 74", "E20000000000000000007401", 1, 0, 0);
        long cable = asset("Cable 74", "E20000000000000000007402", 129, box, 0);

        InProcessActivity list = Robolectric.buildActivity(InProcessActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewhierarchy);
        await(() -> rows.getAdapter() != null);
        shadowOf(list).clickMenuItem(R.id.item_add_hierarchy);
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<AddHierarchyActivity> creating = Robolectric.buildActivity(AddHierarchyActivity.class, create).setup();
        // Reading starts only after the dock door name is shown, since the hierarchy is created at
        // that door.
        await(() -> "Gate 1".equals(text(creating.get(), R.id.txtdockdoor)));
        creating.get().findViewById(R.id.btnReadHierarchy).performClick();
        tapNfcTag(creating, "E20000000000000000007402");
        RecyclerView read = creating.get().findViewById(R.id.recyclerViewhierarchyy);
        await(() -> read.getAdapter() != null && read.getAdapter().getItemCount() == 2);
        creating.get().findViewById(R.id.btnstart).performClick();
        await(creating.get()::isFinishing);
        // The created hierarchy is found by the read cable's tag. Its process table holds both the
        // box and the cable.
        String id = value("SELECT HIERARCHYID FROM HIERARCHY_IN WHERE TAGID=?", "E20000000000000000007402");
        assertEquals("2", value("SELECT COUNT(*) FROM HIERARCHY_IN_PROCESS WHERE HIERARCHYID=?", id));

        // The creation screen's result is relayed, so the list reloads and shows the new hierarchy
        // as its first row.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(creating.get()).getResultIntent());
        await(() -> rows.getAdapter().getItemCount() > 0
                && id.equals(((TextView) row(rows, 0).findViewById(R.id.txtHierarchyId)).getText().toString()));
        assertEquals("CREATED", ((TextView) row(rows, 0).findViewById(R.id.txtStatus)).getText().toString());
        row(rows, 0).findViewById(R.id.btnAction).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<AddHierarchyActivity> verifying = Robolectric.buildActivity(AddHierarchyActivity.class, open).setup();
        RecyclerView assets = verifying.get().findViewById(R.id.recyclerViewhierarchyy);
        await(() -> assets.getAdapter() != null && assets.getAdapter().getItemCount() == 2);

        // Start Verify is pressed again after the two taps, so both reads count toward
        // verification.
        verifying.get().findViewById(R.id.btnStartVerify).performClick();
        tapNfcTag(verifying, "E20000000000000000007401");
        tapNfcTag(verifying, "E20000000000000000007402");
        verifying.get().findViewById(R.id.btnStartVerify).performClick();
        // row lays out the recycler view so the read row is bound, which the existing remark says
        // Verify needs.
        row(assets, 0); // a read row, shown, lets Verify go
        int toasts = ShadowToast.shownToastCount();
        verifying.get().findViewById(R.id.btnVerify).performClick();
        // both answers in: the verification's, then the uploaded reads'
        await(() -> ShadowToast.shownToastCount() == toasts + 2 && "Verified Successfully".equals(toast()));
        assertTrue(has("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", "E20000000000000000007401"));
        // VERIFIEDBYIN is set to 1 for the read cable by the in-process verify.
        assertEquals("1", value("SELECT VERIFIEDBYIN FROM HIERARCHY_IN_PROCESS WHERE HIERARCHYID=? AND ASSETID=?", id, cable));
        verifying.get().findViewById(R.id.btnSave).performClick();
        await(verifying.get()::isFinishing);
        // Saving sets the hierarchy's status to 2 and returns "Success" under hierarchyresp.
        assertEquals("2", value("SELECT STATUS FROM HIERARCHY_IN WHERE HIERARCHYID=?", id));
        assertEquals("Success", shadowOf(verifying.get()).getResultIntent().getStringExtra("hierarchyresp"));
    }

    @Test
    public void inAndOutProcessListOnlyTheHierarchiesOfTheStoredLocation() throws Exception {
        // Two hierarchies are seeded alike except for location, 77 and 78.
        sql("INSERT INTO HIERARCHY_IN(HIERARCHYID, HIERARCHYNM, TAGID, LOCATIONID, DOCKDOORID, DOCKDOORNM, STATUS, IN_BY,"
                + " IN_SAVE_DATE, IN_COMPLETED_DATE) VALUES(7701, 'In Process : here', 'E20000000000000000007701', 77, 1,"
                + " 'Gate 1', 2, '901', '2024-01-01', '2024-01-02'), (7702, 'In Process : elsewhere',"
                + " 'E20000000000000000007702', 78, 1, 'Gate 1', 2, '901', '2024-01-01', '2024-01-02')");
        // The preference key is spelled LOCATIONN_ID. Both lists are expected to filter by this
        // stored location.
        PreferenceConnector.writeInteger(context, "LOCATIONN_ID", 77);

        // The same check is run on the in-process and the out-process lists. Each list must show
        // only hierarchy 7701.
        for (Class<? extends Activity> screen : Arrays.asList(InProcessActivity.class, OutProcessActivity.class)) {
            RecyclerView rows = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.recyclerViewhierarchy);
            await(() -> rows.getAdapter() != null);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals("7701", ((TextView) row(rows, 0).findViewById(R.id.txtHierarchyId)).getText().toString());
        }
    }

    @Test
    public void outProcessVerifiesTheAssetsThatCameInAndClosesTheHierarchy() throws Exception {
        long pallet = asset("Pallet 75", "E20000000000000000007501", 1, 0, 0);
        long crate = asset("Crate 75", "E20000000000000000007502", 129, pallet, 0);
        // Sets up hierarchy 7500 with status 2, holding the pallet and the crate, both marked
        // VERIFIEDBYIN 1 as if the in-process audit had already verified them.
        sql("INSERT INTO HIERARCHY_IN(HIERARCHYID, HIERARCHYNM, TAGID, LOCATIONID, DOCKDOORID, DOCKDOORNM, STATUS, IN_BY,"
                + " IN_SAVE_DATE, IN_COMPLETED_DATE) VALUES(7500, 'In Process : pallet 75', ?, 1, 1, 'Gate 1', 2, '901',"
                + " '2024-01-01', '2024-01-02')", "E20000000000000000007501");
        sql("INSERT INTO HIERARCHY_IN_PROCESS(HIERARCHYID, ASSETID, TAGID, CATEGORYTYPE, VERIFIEDBYIN) VALUES"
                + " (7500, ?, 'E20000000000000000007501', 'ASSET_GROUP', 1), (7500, ?, 'E20000000000000000007502', 'Laptop', 1)",
                pallet, crate);

        OutProcessActivity list = Robolectric.buildActivity(OutProcessActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewhierarchy);
        ((EditText) list.findViewById(R.id.edtValue)).setText("7500");
        // The search is by hierarchy id. Exactly one row must come back, and its status label
        // reads HIERARCHYIN.
        list.findViewById(R.id.btnSearch).performClick();
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("HIERARCHYIN", ((TextView) row(rows, 0).findViewById(R.id.txtStatus)).getText().toString());
        row(rows, 0).findViewById(R.id.btnAction).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<OutProcessVerifyHierarchy> verifying =
                Robolectric.buildActivity(OutProcessVerifyHierarchy.class, open).setup();
        RecyclerView assets = verifying.get().findViewById(R.id.recyclerViewhierarchyy);
        await(() -> assets.getAdapter() != null && assets.getAdapter().getItemCount() == 2);
        // Verify before any read only shows a toast, with no server wait, so it is asserted at
        // once.
        verifying.get().findViewById(R.id.btnVerify).performClick();
        assertEquals("Please Read Asset", toast());

        verifying.get().findViewById(R.id.btnStartVerify).performClick();
        // Only the crate is read. The pallet's tag is left out so the test can check that it is
        // not uploaded.
        tapNfcTag(verifying, "E20000000000000000007502");
        verifying.get().findViewById(R.id.btnStartVerify).performClick();
        // The crate is the second row, so row 1 is laid out and bound before Verify is pressed.
        row(assets, 1); // the read row, shown, lets Verify go
        verifying.get().findViewById(R.id.btnVerify).performClick();
        await(() -> "Verified Successfully".equals(toast()));
        await(() -> has("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", "E20000000000000000007502"));
        // the pallet's tag was not read, so it is not uploaded as detected
        assertTrue(!has("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", "E20000000000000000007501"));
        // After verify the hierarchy's status is 3. The read crate's VERIFIEDBYIN goes from 1 to
        // 2, and the unread pallet's stays 1.
        assertEquals("3", value("SELECT STATUS FROM HIERARCHY_IN WHERE HIERARCHYID=7500"));
        assertEquals("2", value("SELECT VERIFIEDBYIN FROM HIERARCHY_IN_PROCESS WHERE HIERARCHYID=7500 AND ASSETID=?", crate));
        assertEquals("1", value("SELECT VERIFIEDBYIN FROM HIERARCHY_IN_PROCESS WHERE HIERARCHYID=7500 AND ASSETID=?", pallet));
        verifying.get().findViewById(R.id.btnSave).performClick();
        await(verifying.get()::isFinishing);
        // Saving after the verify moves the status from 3 to 4.
        assertEquals("4", value("SELECT STATUS FROM HIERARCHY_IN WHERE HIERARCHYID=7500"));
    }

    @Test
    public void aviationAuditShowsTheAircraftOfTheReadTagAndRefusesAnUnknownTag() throws Exception {
        // The phone-state permission and the IMEI set below are granted here and are left out in
        // the test without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Sets up an aircraft group, a seat sub-group, a cushion inside the seat, and a category-0
        // trolley directly under the aircraft.
        long aircraft = asset("A330 VT-76", "E20000000000000000007601", 1, 0, 0);
        long seat = asset("Seat 1A 76", "E20000000000000000007602", 2, aircraft, 0);
        asset("Cushion 76", "E20000000000000000007603", 130, aircraft, seat);
        long trolley = asset("Galley Trolley 76", "E20000000000000000007604", 0, aircraft, 0);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        ActivityController<Flight1> flight = Robolectric.buildActivity(Flight1.class).setup();
        Flight1 screen = flight.get();
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(flight, "E200000000000000000076FF");
        // A tag on no asset gives this toast and no grid.
        await(() -> "No Flight data available".equals(toast()));

        // the seat's tag brings the whole aircraft: the grid shows the seat and the loose trolley
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(flight, "E20000000000000000007602");
        // The grid is looked up by id until it exists, since it appears only after the aircraft
        // loads.
        await(() -> screen.findViewById(R.id.gridView1) != null);
        GridView grid = screen.findViewById(R.id.gridView1);
        // The grid holds two tiles, the seat sub-group and the trolley that sits under no
        // sub-group. The cushion inside the seat is not a tile.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Seat 1A 76", ((HierarchyListItem) grid.getAdapter().getItem(0)).getName());
        assertEquals("Galley Trolley 76", ((HierarchyListItem) grid.getAdapter().getItem(1)).getName());
        // The list holds four rows, one for each seeded asset: aircraft, seat, cushion and
        // trolley.
        assertEquals(4, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());

        // the trolley's tile deletes it from the aircraft (AircraftHierarchyService)
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ok();
        await(() -> "Asset deleted Successfully".equals(toast()));
        // Both group columns are joined. "0 0" means the trolley is left in no group and no
        // sub-group.
        assertEquals("0 0", value("SELECT GROUP_MASTER || ' ' || GROUP_SUB_MASTER FROM ASSET WHERE ASSETID=?", trolley));
    }

    @Test
    public void aviationAuditWithoutThePhoneStatePermissionClosesItsProgress() throws Exception {
        // Nothing is seeded, no permission is granted and no device id is set. The test only
        // checks that the progress dialog does not stay open.
        ActivityController<Flight1> flight = Robolectric.buildActivity(Flight1.class).setup();
        flight.get().findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(flight, "E20000000000000000007602");
        // idle runs the queued work, and the latest alert dialog must then be closed.
        idle();
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void flightSearchSoftRightKeyStartsAFreshSearchOfTheReadTagsAircraft() throws Exception {
        // Sets up an aircraft with one trolley under it. The search runs against a Lite server
        // that is closed in finally.
        long aircraft = asset("A330 VT-79", "E20000000000000000007901", 1, 0, 0);
        asset("Galley Trolley 79", "E20000000000000000007902", 130, aircraft, 0);
        TdsServer lite = LiteServerFixture.start();
        try {
            ServerDb.registerDevice("flight-search-device");
            LiteServerFixture.pointAppAt(context, lite, LiteServerFixture.PASSWORD, "flight-search-device");
            ActivityController<SearchFlight> search = Robolectric.buildActivity(SearchFlight.class).setup();
            // A key-down of the soft right key starts a new search before the tag is tapped.
            search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
            tapNfcTag(search, "E20000000000000000007902");
            await(() -> "data saved locally".equals(toast()));
            // After the local save the list shows two rows, as many as the assets seeded, the
            // aircraft and its trolley.
            assertEquals(2, ((ListView) search.get().findViewById(R.id.list)).getAdapter().getCount());
        } finally {
            lite.close();
        }
    }

    @Test
    public void aviationAuditDeletesTheOxygenMaskTappedUnderASeat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // MERGE with KEY(CATEGORYID) inserts or updates categories 177 and 178 by id, so they
        // exist whether or not they were already present.
        sql("MERGE INTO CATEGORY(CATEGORY, CATEGORYID, CATEGORYNM) KEY(CATEGORYID) VALUES (0, 177, 'LIFE JACKET'), (0, 178, 'OXYGEN MASK')");
        // Sets up an aircraft with one seat sub-group. The seat holds a life jacket and an oxygen
        // mask.
        long aircraft = asset("A330 VT-78", "E20000000000000000007801", 1, 0, 0);
        long seat = asset("Seat 2B 78", "E20000000000000000007802", 2, aircraft, 0);
        long jacket = asset("Jacket 78", "E20000000000000000007803", 177, aircraft, seat);
        long mask = asset("Mask 78", "E20000000000000000007804", 178, aircraft, seat);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        ActivityController<Flight1> flight = Robolectric.buildActivity(Flight1.class).setup();
        Flight1 screen = flight.get();
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(flight, "E20000000000000000007802");
        await(() -> screen.findViewById(R.id.gridView1) != null);
        GridView grid = screen.findViewById(R.id.gridView1);
        // Tapping the seat tile, position 0, loads the seat's contents into a dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await(() -> "Seat data Loaded".equals(toast()));
        // idle makes sure the seat dialog has been shown before the shown dialogs are searched.
        idle();
        View oxygenMask = null;
        // Every shown dialog is checked, and the last one holding the oxygenmask view is kept. The
        // click below throws if none holds it.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.findViewById(R.id.oxygenmask) != null)
                oxygenMask = shown.findViewById(R.id.oxygenmask);
        oxygenMask.performClick();
        ok();
        await(() -> "Asset deleted Successfully".equals(toast()));
        // Only the mask leaves the aircraft. The jacket in the same seat keeps the aircraft as its
        // GROUP_MASTER.
        assertEquals("0", value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", mask));
        assertEquals(String.valueOf(aircraft), value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", jacket));
    }
}
