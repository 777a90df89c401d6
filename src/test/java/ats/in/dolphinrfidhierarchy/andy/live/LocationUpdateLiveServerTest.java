/*
 * Drives LocationUpdateActivity, opened with Locationupdate "2", against the local server
 * database: an asset is chosen by reading its tag or from the asset search result, a new column is
 * chosen by reading a column tag or through the rack and column spinners, then the asset is
 * updated and de-linked. The results are checked in the server ASSET row's RACK_ID and SLAVE_ID.
 * Where a step changes no visible text, a Volley request listener counts finished requests by URL
 * suffix so that await has something to poll.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

/**
 * Rack/column update ("Rack Column" tile): a column tag read gives its rack and location (op0017.44; an
 * unregistered tag gives none), the read asset (op0015.11) is moved to that column (op0017.33), then
 * de-linked from it (op0017.59); an asset picked in the asset search is counted, moved and de-linked the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateLiveServerTest extends LiveServerTest {

    /**
     * ASSET_TAG is inserted fresh by the test below; COLUMN_C2S1 is the column tag the tests
     * expect to resolve to column C2S1, whose SLAVE_ID is 2, the same id the third test gives it
     * in the local rack slave table.
     */
    private static final String ASSET_TAG = "E200000000000000000C0001";
    private static final String COLUMN_C2S1 = "E2000000000000000000C201";
    private static final String UNREGISTERED = "E200000000000000000C9999";

    @Test
    public void assetMovesToTheReadColumnAndIsDelinked() throws Exception {
        // The saved radio index is written before each activity is built, so the screen starts
        // with it already set.
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        // The asset starts on rack 1, slave 1, so a move to slave 2 and a de-link to 0 both show
        // as changes.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, DEPARTMENTID, CATEGORYID, RACK_ID, SLAVE_ID)"
                + " VALUES('Spare Disk', ?, 1, 1, 1, 129, 1, 1)", ASSET_TAG);
        AtomicInteger rackLookups = new AtomicInteger(), locationLists = new AtomicInteger();
        // The listener sits on the app's shared queue, which LiveServerTest recreates for each
        // test, so the counts start from zero.
        DolphinLiteApplication.volleyHelper.getRequestQueue().addRequestEventListener((request, event) -> {
            // REQUEST_FINISHED is counted because an unregistered column tag changes no text,
            // leaving the end of the lookup as the only thing to wait for.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/op0017.44"))
                rackLookups.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/op0006.13"))
                locationLists.incrementAndGet();
        });

        ActivityController<LocationUpdateActivity> controller = Robolectric.buildActivity(LocationUpdateActivity.class,
                new Intent(context, LocationUpdateActivity.class).putExtra("Locationupdate", "2")).setup();
        LocationUpdateActivity screen = controller.get();
        ListView assets = screen.findViewById(R.id.list);
        TextView column = screen.findViewById(R.id.tvNewLocationColumn);

        screen.findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(controller, ASSET_TAG);
        // The asset row and at least one location-list fetch are awaited before a column is read.
        await(() -> assets.getAdapter().getCount() == 1 && locationLists.get() > 0);

        // a tag that is no column's gives no rack or location
        String noColumn = column.getText().toString();
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(controller, UNREGISTERED);
        // One finished lookup means the unregistered tag was answered, and the column text must
        // still match the value captured before.
        await(() -> rackLookups.get() == 1);
        assertEquals(noColumn, column.getText().toString());

        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(controller, COLUMN_C2S1);
        await(() -> "Column Shelves : C2S1".equals(column.getText().toString()));
        // back from the asset search: the location list is fetched again and the read column stays
        int fetched = locationLists.get();
        // Pausing and resuming the activity is enough to trigger another location-list fetch,
        // which must leave the read column in place.
        controller.pause().resume();
        await(() -> locationLists.get() > fetched);
        screen.findViewById(R.id.buttonUpdate).performClick();
        await(() -> "Rack_Column updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // SLAVE_ID 2 is the id of column C2S1, so the asset now sits on that column.
        assertEquals("2", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));

        screen.findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(controller, ASSET_TAG);
        await(() -> assets.getAdapter().getCount() == 1);
        screen.findViewById(R.id.buttonDeLink).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1 asset(s) de-linked successfully".equals(ShadowToast.getTextOfLatestToast()));
        // De-linking clears both the rack and the column of the asset to 0.
        assertEquals("0", value("SELECT RACK_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));
        assertEquals("0", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));
    }

    @Test
    public void assetPickedInTheSearchIsCountedMovedAndDelinked() throws Exception {
        String assetTag = "E200000000000000000C0004";
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, DEPARTMENTID, CATEGORYID, RACK_ID, SLAVE_ID)"
                + " VALUES('Spare Fan', ?, 1, 1, 1, 129, 1, 1)", assetTag);
        ActivityController<LocationUpdateActivity> controller = Robolectric.buildActivity(LocationUpdateActivity.class,
                new Intent(context, LocationUpdateActivity.class).putExtra("Locationupdate", "2")).setup();
        LocationUpdateActivity screen = controller.get();
        TextView column = screen.findViewById(R.id.tvNewLocationColumn);

        // the search screen hands back the asset as it lists it: id, name and tag
        screen.findViewById(R.id.btn_assset10).performClick();
        // The search is started for a result, so its intent is what receiveResult must answer.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        AssetDetailsForIssueReceive found = new AssetDetailsForIssueReceive();
        // ASSETID is generated by the server on insert, so it is read back rather than assumed.
        found.setAssetId(value("SELECT ASSETID FROM ASSET WHERE TAGID=?", assetTag));
        found.setAssetName("Spare Fan");
        found.setEpcCode(assetTag);
        ArrayList<AssetDetailsForIssueReceive> picked = new ArrayList<>();
        picked.add(found);
        // The picked list travels through ResultIPC under the key "bigdata:synccode", the way the
        // search screen returns it.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));
        // The count text is checked right after receiveResult with no await, since the result is
        // handled on the calling thread.
        assertEquals("Total Selected " + LabelProperties.getName("ASSET") + "s : 1",
                ((TextView) screen.findViewById(R.id.tvTotalAssets)).getText().toString());

        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(controller, COLUMN_C2S1);
        await(() -> "Column Shelves : C2S1".equals(column.getText().toString()));
        screen.findViewById(R.id.buttonUpdate).performClick();
        await(() -> "Rack_Column updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", assetTag));

        screen.findViewById(R.id.btn_assset10).performClick();
        search = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same asset is picked again before the de-link, so that step has an asset to act on.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));
        screen.findViewById(R.id.buttonDeLink).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1 asset(s) de-linked successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only SLAVE_ID is checked after this de-link.
        assertEquals("0", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", assetTag));
    }

    @Test
    public void columnPickedFromTheListMovesTheAsset() throws Exception {
        String assetTag = "E200000000000000000C0003";
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, DEPARTMENTID, CATEGORYID, RACK_ID, SLAVE_ID)"
                + " VALUES('Spare Cable', ?, 1, 1, 1, 129, 1, 1)", assetTag);
        DBHelper db = new DBHelper(context);
        // Location, department, rack and two column rows are stored in the local database, so the
        // spinners have entries without a server download.
        db.addLocation(new String[] {"1", "Warehouse", "", "", "", "", "", "1", "1", "1", "", ""});
        db.addDepartment(new String[] {"1", "Stores", "", "", "", "", "", "1", "1", "1", "1", "", ""});
        db.addRack_Master(new String[] {"1", "Rack 1", "E2000000000000000000R001", "1", "1", "", "2", "2", "C", "S"});
        db.addRack_Slave(new String[] {"1", "1", "C1S1", "1", "1", "E2000000000000000000C101", ""});
        db.addRack_Slave(new String[] {"2", "1", "C2S1", "2", "1", COLUMN_C2S1, ""});

        ActivityController<LocationUpdateActivity> controller = Robolectric.buildActivity(LocationUpdateActivity.class,
                new Intent(context, LocationUpdateActivity.class).putExtra("Locationupdate", "2")).setup();
        LocationUpdateActivity screen = controller.get();
        ListView assets = screen.findViewById(R.id.list);
        screen.findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(controller, assetTag);
        await(() -> assets.getAdapter().getCount() == 1);

        Spinner racks = screen.findViewById(R.id.sp_rack_name_asset_registration_master_fragment_ID);
        racks.setSelection(((ArrayAdapter<String>) racks.getAdapter()).getPosition("Rack 1"));
        // Idling runs the rack spinner's selection listener, which must fill the column spinner
        // before a column can be chosen.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner columns = screen.findViewById(R.id.sp_coloumnshelf_asset_registration_master_fragment_ID);
        // getPosition finds C2S1 among the columns loaded for Rack 1; the two label asserts
        // confirm both picks were applied.
        columns.setSelection(((ArrayAdapter<String>) columns.getAdapter()).getPosition("C2S1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rack : Rack 1", ((TextView) screen.findViewById(R.id.tvNewLocationRack)).getText().toString());
        assertEquals("Column Shelves : C2S1", ((TextView) screen.findViewById(R.id.tvNewLocationColumn)).getText().toString());

        screen.findViewById(R.id.buttonUpdate).performClick();
        await(() -> "Rack_Column updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The update stores the picked column's id, 2, as the asset's SLAVE_ID on the server.
        assertEquals("2", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", assetTag));
    }
}
