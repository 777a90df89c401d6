/*
 * Drives the SelectAsset picker and the PhysicalAssetSearchLIVE screen under Robolectric against
 * the database reached through sql, exists and value. Seeding is guarded by a marker row, so a
 * later run reuses the rows an earlier one left. Each test builds the screen from an Intent like
 * the one its caller sends, fills it in through search or pickInto, and waits with await on the
 * page label, an adapter count or a toast before it asserts anything. The picker's result travels
 * as an int under "bigdata:synccode", and ResultIPC maps that int back to the list of
 * AssetDetailsForIssueReceive. pickInto fakes that same hand-off in the other direction.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ats.in.dolphinrfidhierarchy.LiveWeb.SelectAsset;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.PhysicalAssetSearchLIVE;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;

/**
 * The asset picker over EdgeWizard op0015.23.1 as the physical search opens it (/1, tagged assets
 * only): a search by name in pages of 25, the next page, a picked asset handed back through
 * ResultIPC; a name nothing matches lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAssetLiveServerTest extends LiveServerTest {

    @Test
    public void searchPagesAndReturnsThePickedAsset() throws Exception {
        // Seeding is guarded by the last row, 'Picker 27', so the database holds exactly 27 tagged
        // pickers and one untagged one. With pages of 25, 27 gives a full first page and a second
        // page of 2.
        if (!exists("SELECT ASSETID FROM ASSET WHERE ASSETNM='Picker 27'")) {
            // %02d pads to two digits and %03d to three, so i=7 gives the name 'Picker 07' and a
            // tag ending PK007.
            for (int i = 1; i <= 27; i++)
                sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, ?, 1, 1, 129)",
                        String.format("Picker %02d", i), String.format("E200000000000000000PK%03d", i));
            // TAGID '0' marks this asset untagged. The page-2 count of 2 only holds if the picker
            // leaves this row out (25 + 2 = 27 tagged).
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Picker untagged', '0', 1, 1, 129)");
        }
        // as PhysicalAssetSearchLIVE's "Get assets" opens it
        Intent pick = new Intent(context, SelectAsset.class).putExtra("KEY", "SEARCH").putExtra("physicalKey", "ph");
        // setup() runs create, start and resume, so the views can be found right after it.
        SelectAsset screen = Robolectric.buildActivity(SelectAsset.class, pick).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        TextView page = screen.findViewById(R.id.tv_page_count_asset_incentory_activity_ID);

        // A name that matches nothing still gives one page, 'P(1/1)', and an empty adapter.
        search(screen, "No such picker");
        await(() -> "P(1/1)".equals(page.getText().toString()));
        assertEquals(0, list.getAdapter().getCount());

        // 27 matches at 25 per page gives 2 pages, and the first page holds 25 rows.
        search(screen, "Picker");
        await(() -> "P(1/2)".equals(page.getText().toString()) && list.getAdapter().getCount() == 25);
        // Forward loads page 2, which holds 27 - 25 = 2 rows, so Picker 27 is expected at index 1.
        screen.findViewById(R.id.forward_single_ID).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Picker 27", ((AssetDetailsForIssueReceive) list.getAdapter().getItem(1)).getAssetName());

        // getView with a null convertView inflates a fresh row bound to position 1. Clicking its
        // checkBox1 ticks that asset through the adapter, without a laid-out list row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1).performClick();
        // Go finishes the picker with RESULT_OK and hands the ticked assets back.
        screen.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries only the int key, and getLargeData turns it back into the
        // list.
        ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(
                shadowOf(screen).getResultIntent().getIntExtra("bigdata:synccode", -1));
        assertEquals(1, picked.size());
        assertEquals("E200000000000000000PK027", picked.get(0).getEpcCode());
        // The id is read back by name because the database assigned it when the row was inserted.
        assertEquals(value("SELECT ASSETID FROM ASSET WHERE ASSETNM='Picker 27'"), picked.get(0).getAssetId());
    }

    @Test
    public void untickingTheSecondOfTwoUntaggedAssetsKeepsTheFirstPicked() throws Exception {
        // Guarded by 'Stool 2', so reruns keep exactly two stools.
        if (!exists("SELECT ASSETID FROM ASSET WHERE ASSETNM='Stool 2'"))
            for (int i = 1; i <= 2; i++)
                sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, '0', 1, 1, 129)", "Stool " + i);
        // as Issue's "Browse assets" opens it (/2, untagged assets too): both stools carry the EPC '0'
        Intent pick = new Intent(context, SelectAsset.class).putExtra("KEY", "SEARCH");
        SelectAsset screen = Robolectric.buildActivity(SelectAsset.class, pick).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        search(screen, "Stool");
        // Both stools match 'Stool', and no physicalKey is sent, so the untagged rows are listed.
        await(() -> list.getAdapter().getCount() == 2);

        // The clicks tick Stool 1, tick Stool 2, then untick Stool 2. Both stools share the EPC
        // '0', so the untick must drop only the second row, and the result must still hold Stool
        // 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox1).performClick();
        screen.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();
        ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(
                shadowOf(screen).getResultIntent().getIntExtra("bigdata:synccode", -1));
        assertEquals(1, picked.size());
        assertEquals("Stool 1", picked.get(0).getAssetName());
    }

    @Test
    public void withoutAServerAddressTheSearchSaysSoAndFreesTheScreen() throws Exception {
        // An empty server address makes the search stop with a toast.
        PreferenceConnector.writeString(context, "WEB_SERVER_IP", "");
        Intent pick = new Intent(context, SelectAsset.class).putExtra("KEY", "SEARCH").putExtra("physicalKey", "ph");
        SelectAsset screen = Robolectric.buildActivity(SelectAsset.class, pick).setup().get();

        search(screen, "Picker");
        await(() -> ShadowToast.showedToast("Please Enter Correct Server IP address in Web Settings"));
        // The latest dialog the screen opened must be closed again, so the screen is not left
        // blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oneAtATimeSearchTicksARowOfAShorterListPickedAfterARowFarDown() throws Exception {
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 7); // one asset at a time
        // The radio index is written before the screen is built, so the screen reads it during
        // setup.
        PhysicalAssetSearchLIVE search = Robolectric.buildActivity(PhysicalAssetSearchLIVE.class).setup().get();
        ListView list = search.findViewById(R.id.list);

        // Five assets come in and row 4 (Asset 5) is ticked. Then a list of two replaces them and
        // row 0 (Asset 1) is ticked. The earlier tick, at a position past the end of the new list,
        // must not carry over.
        pickInto(search, 5);
        list.getAdapter().getView(4, null, list).findViewById(R.id.checkBox1).performClick();
        pickInto(search, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();

        // The label shows the two strings of each picked asset with a comma after each, so only
        // 'A1 Asset 1,' may appear.
        assertEquals("A1 Asset 1,", ((TextView) search.findViewById(
                R.id.tv_selected_asset_id_physical_asset_search_activity_ID)).getText().toString());
    }

    @Test
    public void locatingWithNoZebraReaderConnectedLeavesTheSearchAsItIs() throws Exception {
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 16); // Zebra, none connected
        PhysicalAssetSearchLIVE search = Robolectric.buildActivity(PhysicalAssetSearchLIVE.class).setup().get();
        ListView list = search.findViewById(R.id.list);
        pickInto(search, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1).performClick();
        Button start = search.findViewById(R.id.btn_start_physical_asset_search_activity_ID);
        String label = start.getText().toString();

        // With no reader connected, Start must change nothing visible: the label stays the same
        // and the screen does not finish.
        start.performClick();
        assertEquals(label, start.getText().toString());
        assertFalse(search.isFinishing());
    }

    /** Get assets, and the picker hands back n assets through ResultIPC. */
    private void pickInto(PhysicalAssetSearchLIVE search, int n) throws Exception {
        // Get assets starts SelectAsset for a result. The test takes that request and answers it
        // without running the picker.
        search.findViewById(R.id.btn_get_users_physical_asset_search_activity_ID).performClick();
        Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
        ArrayList<AssetDetailsForIssueReceive> assets = new ArrayList<AssetDetailsForIssueReceive>();
        // Each fake asset i gets 'A'+i, 'Asset '+i and a tag padded to three digits, so i=2 gives
        // 'A2', 'Asset 2' and a tag ending PS002.
        for (int i = 1; i <= n; i++)
            assets.add(new AssetDetailsForIssueReceive(1, "A" + i, "Asset " + i,
                    String.format("E200000000000000000PS%03d", i), "Tools", "", null, "129", false));
        // setLargeData stores the list and returns the int key that the screen reads back under
        // 'bigdata:synccode'.
        shadowOf(search).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(assets)));
        TextView users = search.findViewById(R.id.tv_users_count_physical_asset_search_activity_ID);
        // The users count shows n once the result is handled, so later clicks act on the new list.
        await(() -> String.valueOf(n).equals(users.getText().toString()));
    }

    private static void search(SelectAsset screen, String name) {
        // Picks 'Asset Name' by its label rather than by position. If no entry matches, the
        // spinner keeps its current selection.
        Spinner by = screen.findViewById(R.id.spinner_syncby_get_user_for_audit_ID);
        for (int i = 0; i < by.getCount(); i++)
            if ("Asset Name".equals(by.getItemAtPosition(i)))
                by.setSelection(i);
        // Idling the main looper delivers the spinner's selection before the name is typed and
        // Search is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_value_get_user_for_audit_ID)).setText(name);
        screen.findViewById(R.id.btn_search_get_user_for_audit_ID).performClick();
    }
}
