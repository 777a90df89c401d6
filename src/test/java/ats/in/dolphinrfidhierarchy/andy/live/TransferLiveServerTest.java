/*
 * Exercises the asset-transfer screens under Robolectric against the shared database. The tests
 * cover a full save, send and receive run, paging in the location asset browser, the toasts and
 * dialogs when the web port is closed, and a receive where only some untagged assets are ticked.
 * Screens are chained by hand: a test clicks the control that starts the next screen, takes its
 * Intent from getNextStartedActivityForResult, builds the screen with it, and returns that
 * screen's result through receiveResult. STATUS in TRANSFER_MAIN is read after each stage: 1 once
 * saved, 2 once sent and 3 once received. The helpers open, receiveScreen, tick and yes reduce
 * list rows and confirmation dialogs to single calls.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.pick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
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

import java.lang.reflect.Field;
import java.util.Map;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.LocationAssetList;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.RecieveTransferredAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.RecieverListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.TransferAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.TransferListActivity;
import server.db.ServerDb;

/**
 * Asset transfer between locations: the source lists its transfers (op0055.1), saves a new one with the
 * assets browsed at its location (op0024.1, op0055.15), opens it again (op0055.23), verifies and sends it
 * (op0055.55, op0055.54); the destination lists what comes in, verifies and receives it into a department
 * (op0055.56, op0055.57). A transfer received already is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferLiveServerTest extends LiveServerTest {

    /**
     * The transfer name that open looks for among a list's rows, and the key the STATUS queries
     * use.
     */
    private static final String NAME = "Depot to Branch";

    @Test
    public void transferIsSavedSentAndReceivedOnlyOnce() throws Exception {
        // the sent transfer's PDF is shared through the app's FileProvider, whose roots last as long as the
        // process; each test is a new process here
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, hence the reflection. Clearing the map drops the
        // cached roots, so they are built again in this run.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The id the server assigns to the registered device is stored as READER_ID, and the
        // dock-door row below is keyed to that same id.
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        // the master sync left this reader at dock door 1 (Gate 1)
        new DBHelper(context).addDockdoordetails(new String[] {"1", String.valueOf(reader), "1", "IN"});
        // Each location takes MAX(LOCATIONID)+1, so its id is new whatever rows already exist. The
        // ids are then read back by name.
        for (String location : new String[] {"Depot", "Branch"})
            sql("INSERT INTO LOCATION(LOCATIONID, LOCATIONNM, COMPANYID, DIVISIONID, SECTORID)"
                    + " SELECT MAX(LOCATIONID)+1, ?, 1, 1, 1 FROM LOCATION", location);
        String depot = value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM='Depot'");
        String branch = value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM='Branch'");
        // Branch Stores is placed at Branch, the destination, so the receive screen can offer it
        // later.
        sql("INSERT INTO DEPARTMENT(DEPARTMENTID, DEPARTMENTNM, COMPANYID, LOCATIONID)"
                + " SELECT MAX(DEPARTMENTID)+1, 'Branch Stores', 1, ? FROM DEPARTMENT", branch);
        // charAt(7) is the letter after 'Pallet ', so the two tags end in 0A and 0B. Both pallets
        // start at Depot.
        for (String pallet : new String[] {"Pallet A", "Pallet B"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, ?, 1, ?, 129)", pallet,
                    "E200000000000000000D000" + pallet.charAt(7), depot);

        // the source: a new transfer from its list
        TransferListActivity transfers = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        // The add item starts TransferAssetsActivity for a result. Its intent is kept so the
        // draft's result can answer it.
        shadowOf(transfers).clickMenuItem(R.id.item_add_transfer);
        Intent create = shadowOf(transfers).getNextStartedActivityForResult().intent;
        TransferAssetsActivity draft = Robolectric.buildActivity(TransferAssetsActivity.class, create).setup().get();
        Spinner from = draft.findViewById(R.id.spinnerFrmLoc), to = draft.findViewById(R.id.spinnerToLoc),
                door = draft.findViewById(R.id.docDoorspinner);
        // All three spinners fill from the server, and picking from one before its adapter exists
        // would fail.
        await(() -> from.getAdapter() != null && to.getAdapter() != null && door.getAdapter() != null);
        pick(from, "Depot");
        pick(to, "Branch");
        // Browse starts LocationAssetList for the From location, and its result is fed back to the
        // draft by hand.
        draft.findViewById(R.id.browse_assets).performClick();
        Intent browse = shadowOf(draft).getNextStartedActivityForResult().intent;
        LocationAssetList atDepot = Robolectric.buildActivity(LocationAssetList.class, browse).setup().get();
        RecyclerView depotRows = atDepot.findViewById(R.id.recycleView);
        await(() -> depotRows.getAdapter() != null && depotRows.getAdapter().getItemCount() == 2);
        // Select all and then OK put both pallets into the browser's result intent.
        atDepot.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        atDepot.findViewById(R.id.btnOk).performClick();
        shadowOf(draft).receiveResult(browse, Activity.RESULT_OK, shadowOf(atDepot).getResultIntent());
        ListView draftRows = draft.findViewById(R.id.list);
        await(() -> draftRows.getAdapter().getCount() == 2);
        // Both rows are selected on the draft's own list as well before the draft is named and
        // saved.
        draft.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        ((EditText) draft.findViewById(R.id.tv_transfer_name)).setText(NAME);
        draft.findViewById(R.id.btn_Save).performClick();
        // Saving finishes the draft, and STATUS 1 shows the transfer was stored.
        await(draft::isFinishing);
        assertEquals("1", value("SELECT STATUS FROM TRANSFER_MAIN WHERE TRANSFERNM=?", NAME));

        // the source opens it from the reloaded list, verifies and sends it: the pallets are in transit
        shadowOf(transfers).receiveResult(create, Activity.RESULT_OK, shadowOf(draft).getResultIntent());
        TransferAssetsActivity outgoing = Robolectric.buildActivity(TransferAssetsActivity.class,
                open(transfers, R.id.recyclerView)).setup().get();
        ListView outgoingRows = outgoing.findViewById(R.id.list);
        await(() -> outgoingRows.getAdapter() != null && outgoingRows.getAdapter().getCount() == 2);
        outgoing.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        // Transfer asks for confirmation, and yes() presses the positive button.
        outgoing.findViewById(R.id.btn_Transfer).performClick();
        yes();
        await(outgoing::isFinishing);
        assertEquals("2", value("SELECT STATUS FROM TRANSFER_MAIN WHERE TRANSFERNM=?", NAME));
        // Once sent, the pallets sit at the transit location set in APPLICATION_TABLE, neither at
        // Depot nor at Branch.
        assertEquals(value("SELECT TRANSIT_LOCATION_ID FROM APPLICATION_TABLE"),
                value("SELECT LOCATIONID FROM ASSET WHERE ASSETNM='Pallet A'"));

        // the destination receives it into a department
        RecieverListActivity arrivals = Robolectric.buildActivity(RecieverListActivity.class).setup().get();
        // The same intent is reused below to open this arrival a second time.
        Intent arrival = open(arrivals, R.id.recyclerView);
        RecieveTransferredAssetsActivity incoming = receiveScreen(arrival);
        incoming.findViewById(R.id.btn_transfer).performClick();
        yes();
        await(incoming::isFinishing);
        // STATUS 3 after receiving. Pallet B now carries Branch as its location and Branch Stores
        // as its department.
        assertEquals("3", value("SELECT STATUS FROM TRANSFER_MAIN WHERE TRANSFERNM=?", NAME));
        assertEquals(branch, value("SELECT LOCATIONID FROM ASSET WHERE ASSETNM='Pallet B'"));
        assertEquals(value("SELECT DEPARTMENTID FROM DEPARTMENT WHERE DEPARTMENTNM='Branch Stores'"),
                value("SELECT DEPARTMENTID FROM ASSET WHERE ASSETNM='Pallet B'"));

        // received already: verifying it again is refused
        RecieveTransferredAssetsActivity again = receiveScreen(arrival);
        again.findViewById(R.id.btn_Verify).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("Verified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(again).getResultIntent());
    }

    @Test
    public void browsingALocationShowsItsTotalAndPages() throws Exception {
        for (String location : new String[] {"Crate Store", "Shed"})
            sql("INSERT INTO LOCATION(LOCATIONID, LOCATIONNM, COMPANYID, DIVISIONID, SECTORID)"
                    + " SELECT MAX(LOCATIONID)+1, ?, 1, 1, 1 FROM LOCATION", location);
        String yard = value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM='Crate Store'");
        // 26 crates at Crate Store and one ladder at Shed, so each location is checked against its
        // own count.
        for (int i = 1; i <= 26; i++)
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, ?, 1, ?, 129)",
                    "Crate " + i, String.format("E20000000000000000E0%04d", i), yard);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Ladder', ?, 1, ?, 129)",
                "E20000000000000000F00001", value("SELECT LOCATIONID FROM LOCATION WHERE LOCATIONNM='Shed'"));

        // 26 assets: a page of 25 and a page of 1, and the location's total on both
        LocationAssetList atYard = Robolectric.buildActivity(LocationAssetList.class,
                new Intent().putExtra("KEY", "Crate Store")).setup().get();
        RecyclerView rows = atYard.findViewById(R.id.recycleView);
        TextView total = atYard.findViewById(R.id.totalcnt);
        TextView pages = atYard.findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
        // 26 = 25 + 1, so page 1 shows 25 rows with 'P(1/2)' and page 2 shows 1 row with 'P(2/2)'.
        // The total stays 26 on both pages.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 25);
        assertEquals("26", total.getText().toString());
        assertEquals("P(1/2)", pages.getText().toString());
        atYard.findViewById(R.id.forward_single_ID).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("26", total.getText().toString());
        assertEquals("P(2/2)", pages.getText().toString());

        // one asset: one page
        LocationAssetList atShed = Robolectric.buildActivity(LocationAssetList.class,
                new Intent().putExtra("KEY", "Shed")).setup().get();
        RecyclerView shedRows = atShed.findViewById(R.id.recycleView);
        // A single asset gives one page, 'P(1/1)', and a total of 1.
        await(() -> shedRows.getAdapter() != null && shedRows.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) atShed.findViewById(R.id.totalcnt)).getText().toString());
        assertEquals("P(1/1)", ((TextView) atShed.findViewById(R.id.tv_page_count_asset_incentory_activity_ID))
                .getText().toString());
    }

    @Test
    public void transferScreensTellOfAnUnreachableServer() throws Exception {
        // Every server call in this test fails, so each screen's failure path is exercised.
        pointAtAClosedWebPort();

        // the transfer lists
        Robolectric.buildActivity(TransferListActivity.class).setup();
        // Both lists show the same text on failure.
        await(() -> "Unable to load transfer list".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the receiver list's identical toast is its own and not a leftover from the
        // first list.
        ShadowToast.reset();
        Robolectric.buildActivity(RecieverListActivity.class).setup();
        await(() -> "Unable to load transfer list".equals(ShadowToast.getTextOfLatestToast()));

        // a new transfer whose locations and dock door never came: Browse, Read and Save refuse
        TransferAssetsActivity draft = Robolectric.buildActivity(TransferAssetsActivity.class,
                new Intent().putExtra("status", "Transfer")).setup().get();
        // The draft's loads for locations and the dock door fail with this toast.
        await(() -> "Network connection not available".equals(ShadowToast.getTextOfLatestToast()));
        // With empty spinners, Browse and Read refuse at once with their own toasts, so they are
        // checked without await.
        draft.findViewById(R.id.browse_assets).performClick();
        assertEquals("Please Select From Location First", ShadowToast.getTextOfLatestToast());
        draft.findViewById(R.id.btn_read_tag_ir_issue_fragment_ID).performClick();
        assertEquals("Add Location", ShadowToast.getTextOfLatestToast());
        ((EditText) draft.findViewById(R.id.tv_transfer_name)).setText(NAME);
        // Save with a name but no locations leaves the draft open.
        draft.findViewById(R.id.btn_Save).performClick();
        assertFalse(draft.isFinishing());

        // an opened transfer that cannot be loaded: Verify's dialog goes with a word too
        TransferAssetsActivity outgoing = Robolectric.buildActivity(TransferAssetsActivity.class,
                new Intent().putExtra("transferId", "1").putExtra("transferNm", NAME)).setup().get();
        // The dialog shown while the opened transfer loads must close once the load fails.
        Dialog opening = ShadowDialog.getLatestDialog();
        await(() -> !opening.isShowing());
        ShadowToast.reset();
        // Verify opens its own dialog, which must close again and leave the network toast.
        outgoing.findViewById(R.id.btn_Verify).performClick();
        Dialog verifying = ShadowDialog.getLatestDialog();
        assertTrue(verifying.isShowing());
        await(() -> !verifying.isShowing());
        assertEquals("Network connection not available", ShadowToast.getTextOfLatestToast());

        // an arrival whose assets cannot be loaded: select-all meanwhile, then the dialog goes with a word
        RecieveTransferredAssetsActivity incoming = Robolectric.buildActivity(RecieveTransferredAssetsActivity.class,
                new Intent().putExtra("transferId", "1").putExtra("transferNm", NAME)).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Select-all is pressed while the load is still pending. The dialog must still close, with
        // its own toast.
        incoming.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        await(() -> !loading.isShowing());
        assertEquals("Unable to load transfer assets", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArrivalOfTwoUntaggedAssetsReceivesOnlyWhatIsTicked() throws Exception {
        // a sent transfer to the Warehouse: two untagged benches (both EPC '0') and a tagged cart
        String transfer = value("SELECT MAX(TRANSFERID)+1 FROM TRANSFER_MAIN");
        sql("INSERT INTO TRANSFER_MAIN(TRANSFERID, TRANSFERNM, FROM_LOCATIONID, TO_LOCATIONID, STATUS, COMPANYID)"
                + " VALUES(?, 'Benches', 2, 1, 2, 1)", transfer);
        for (String[] asset : new String[][] {{"Bench 1", "0"}, {"Bench 2", "0"}, {"Cart", "E20000000000000000C00001"}}) {
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, ?, 1, 2, 129)", asset[0], asset[1]);
            // Each process row takes the asset just inserted, through MAX(ASSETID), and marks it
            // sent with a quantity of 1.
            sql("INSERT INTO TRANSFER_PROCESS(TRANSFERID, ASSETID, TAGID, ASSET_QTY, SENT) SELECT ?, MAX(ASSETID), ?, 1, 1"
                    + " FROM ASSET", transfer, asset[1]);
        }
        RecieveTransferredAssetsActivity arrival = Robolectric.buildActivity(RecieveTransferredAssetsActivity.class,
                new Intent().putExtra("transferId", transfer).putExtra("transferNm", "Benches")).setup().get();
        Spinner department = arrival.findViewById(R.id.spinerDept);
        // Departments load from the server, so the spinner is picked only once its adapter exists.
        await(() -> department.getAdapter() != null);
        pick(department, "Stores");
        TextView ticked = arrival.findViewById(R.id.tv_checkedRec_read_count_ir_issue_fragment_ID);
        CheckBox all = arrival.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);

        // Bench 2 ticked, then all ticked and all unticked
        tick(arrival, 1);
        all.performClick();
        all.performClick();
        assertEquals("0", ticked.getText().toString());
        // both benches ticked, Bench 2 and then Bench 1 unticked, the cart ticked: the cart alone is received
        tick(arrival, 0);
        tick(arrival, 1);
        tick(arrival, 1);
        tick(arrival, 0);
        tick(arrival, 2);
        arrival.findViewById(R.id.btn_transfer).performClick();
        yes();
        await(arrival::isFinishing);
        // Only the tagged row is RECEIVED=1. A MAX of 0 over the '0' rows shows that neither bench
        // was received.
        assertEquals("1", value("SELECT RECEIVED FROM TRANSFER_PROCESS WHERE TRANSFERID=? AND TAGID<>'0'", transfer));
        assertEquals("0", value("SELECT MAX(RECEIVED) FROM TRANSFER_PROCESS WHERE TRANSFERID=? AND TAGID='0'", transfer));
    }

    /** Row i of a receive screen's list, bound as the list shows it, its box clicked. */
    private static void tick(Activity screen, int i) {
        // Binds row i into a fresh view holder of view type 0, so clicking its checkBox1 reaches
        // the adapter's handling for position i.
        RecyclerView rows = screen.findViewById(R.id.list);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, i);
        row.itemView.findViewById(R.id.checkBox1).performClick();
    }

    /** The transfer's row of a transfer list, its action button pressed: the screen it starts. */
    private static Intent open(Activity list, int rowsId) throws Exception {
        RecyclerView rows = list.findViewById(rowsId);
        // Waits for at least one row, then binds each row in turn and compares its name with NAME.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            if (NAME.equals(((TextView) row.itemView.findViewById(R.id.txtTransfer_Name)).getText().toString())) {
                // btnAction starts the transfer's screen for a result, and that request's intent
                // is returned to build the screen.
                row.itemView.findViewById(R.id.btnAction).performClick();
                return shadowOf(list).getNextStartedActivityForResult().intent;
            }
        }
        // Reached only when no row shows NAME.
        throw new AssertionError(NAME + " is not listed");
    }

    /** The receive screen with the transfer's assets and departments in, a department and all assets picked. */
    private static RecieveTransferredAssetsActivity receiveScreen(Intent arrival) throws Exception {
        RecieveTransferredAssetsActivity screen =
                Robolectric.buildActivity(RecieveTransferredAssetsActivity.class, arrival).setup().get();
        Spinner department = screen.findViewById(R.id.spinerDept);
        await(() -> department.getAdapter() != null);
        // Branch Stores is the department seeded at Branch. Select all then ticks every listed
        // asset.
        pick(department, "Branch Stores");
        screen.findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID).performClick();
        return screen;
    }

    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the caller starts
        // waiting on the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
