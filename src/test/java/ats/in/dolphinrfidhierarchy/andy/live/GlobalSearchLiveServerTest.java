/*
 * Drives GlobalSearchActivity against the live server in name-search mode, chosen by spinner
 * position 1. The first test checks that a wrong password yields no count. It then checks that two
 * matching assets are counted and listed, that clicking the untagged one is refused, and that the
 * tagged one starts AssetDetailsActivity carrying its JSON. The second test checks that a missing
 * photo is toasted while the details still open. The third seeds 501 assets to get two pages and
 * checks that a failed page load empties the list. The started helper drains the app-wide queue of
 * started activities.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.lite.view.globalsearch.GlobalSearchActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetDetailsActivity;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * Global asset search (InventoryServlet getAssetCountQuery, getAssetSearchQuery; AssetInfoServlet
 * getAssetEPCInfo): a search by asset name counts and lists the matches; an untagged match is refused
 * on the server, a tagged one opens its details, filled though its optional dates are unset; a wrong
 * password gets no list.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class GlobalSearchLiveServerTest extends LiveServerTest {

    /**
     * Types the text and presses search; each press sends a new request.
     */
    private static void search(GlobalSearchActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID)).setText(text);
        screen.findViewById(R.id.btn_search_asset_search_activity_ID).performClick();
    }

    /** The next screen of that class the app started (the started screens are queued app-wide), or null. */
    private static Intent started(Class<?> screen) {
        // Each getNextStartedActivity call removes one intent, so the loop stops at the first
        // screen of that class, or at null once the queue is empty.
        Intent next;
        do
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    @Test
    public void searchListsTheMatchesAndOpensATaggedOne() throws Exception {
        // Globe Pump's tag is also put in TAG so the server knows it, while Globe Valve's TAGID
        // '0' is the untagged row clicked later.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, SERIALNO, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Globe Pump', 'E2000000000000000000G001', 'GP-1', 1, 1, 129)");
        sql("INSERT INTO ASSET(ASSETNM, TAGID, SERIALNO, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Globe Valve', '0', 'GV-1', 1, 1, 129)");
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES('E2000000000000000000G001', 'UHF', 0, 129)");

        GlobalSearchActivity screen = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner_syncby_asset_asset_activity_ID)).setSelection(1); // by asset name
        // Idling the main looper lets the spinner's selection callback run before any search.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = screen.findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);

        // With a wrong password the reply lacks AssetCount, and the screen toasts the org.json
        // message for that missing key.
        Parameters.PASSWORD = "Wrong@123";
        search(screen, "Globe");
        await(() -> "No value for AssetCount".equals(ShadowToast.getTextOfLatestToast()));
        Parameters.PASSWORD = PASSWORD;

        search(screen, "Globe");
        ListView list = screen.getListView();
        // The count label and the list are both awaited, because the count and the rows come from
        // separate queries.
        await(() -> "2".equals(count.getText().toString()) && list.getAdapter().getCount() == 2);

        // Rows follow the order the search returns, with Globe Valve second.
        shadowOf(list).performItemClick(1); // Globe Valve, no tag
        await(() -> "This tag is not registered on server.".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(list).performItemClick(0);
        Intent[] details = new Intent[1];
        // A lambda can only capture effectively final locals, so a one-slot array keeps the intent
        // that the await took off the queue.
        await(() -> (details[0] = started(AssetDetailsActivity.class)) != null);
        // The details travel as a JSON string under data.
        assertEquals("Globe Pump", new JSONObject(details[0].getStringExtra("data")).getString("ASSETNM"));

        // the asset has none of its optional dates: the fields after them fill all the same
        AssetDetailsActivity shown = Robolectric.buildActivity(AssetDetailsActivity.class, details[0]).setup().get();
        // The warranty start is blank, and the fields after it still fill from the server's
        // category and location rows.
        assertEquals("", ((TextView) shown.findViewById(R.id.tv_warranty_start_view_asset_details_activity_ID)).getText().toString());
        assertEquals("Laptop", ((TextView) shown.findViewById(R.id.tv_category_view_asset_details_activity_ID)).getText().toString());
        assertEquals("Warehouse", ((TextView) shown.findViewById(R.id.tv_location_view_asset_details_activity_ID)).getText().toString());
        assertEquals("GP-1", ((TextView) shown.findViewById(R.id.tv_product_no_view_asset_details_activity_ID)).getText().toString());
    }

    /** An asset whose photo the server does not have: its details open, and the failed download is said. */
    @Test
    public void aPhotoTheServerLacksIsReportedAndTheDetailsOpen() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, SERIALNO, COMPANYID, LOCATIONID, CATEGORYID, PHOTO)"
                + " VALUES('Reading Lamp', 'E2000000000000000000R001', 'RL-1', 1, 1, 129, 'reading-lamp.jpg')");
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES('E2000000000000000000R001', 'UHF', 0, 129)");
        GlobalSearchActivity screen = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner_syncby_asset_asset_activity_ID)).setSelection(1); // by asset name
        shadowOf(Looper.getMainLooper()).idle();
        search(screen, "Reading Lamp");
        ListView list = screen.getListView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // One click must both start the details screen and toast the failed photo download, since
        // the server has no file for that photo name.
        shadowOf(list).performItemClick(0);
        await(() -> started(AssetDetailsActivity.class) != null);
        assertEquals("Image download failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatFailsToLoadLeavesNoRowsAndPagingFromItStaysPut() throws Exception {
        // SYSTEM_RANGE(1, 501) yields 501 rows; at 500 rows a page the search has two pages, with
        // page 2 holding the one left over.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, SERIALNO, COMPANYID, LOCATIONID, CATEGORYID)"
                + " SELECT 'Orbit ' || X, '0', 'OB-' || X, 1, 1, 129 FROM SYSTEM_RANGE(1, 501)");
        // The finally block removes the Orbit rows even when an assertion fails, so they do not
        // swell other searches.
        try {
            GlobalSearchActivity screen = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
            ((Spinner) screen.findViewById(R.id.spinner_syncby_asset_asset_activity_ID)).setSelection(1); // by asset name
            shadowOf(Looper.getMainLooper()).idle();
            TextView page = screen.findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
            ListView list = screen.getListView();
            search(screen, "Orbit");
            await(() -> "P(1/2)".equals(page.getText().toString()) && list.getAdapter().getCount() == 500);

            Parameters.PASSWORD = "Wrong@123";
            // The toast record is reset so the await below fires on the new failure's toast,
            // whatever its text.
            ShadowToast.reset();
            screen.findViewById(R.id.forward_single_ID).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failed load clears page 1's rows, though the page label has already moved to 2,
            // as the next check shows.
            assertEquals(0, list.getCount()); // the list shows none of page 1's rows any more
            // With no rows on screen, paging back does nothing and the label stays at P(2/2).
            screen.findViewById(R.id.rewind_single_ID).performClick(); // no row to page back from
            assertEquals("P(2/2)", page.getText().toString());

            Parameters.PASSWORD = PASSWORD;
            // Rewinding to the first page with the right password reloads all 500 rows.
            screen.findViewById(R.id.rewind_full_ID).performClick();
            await(() -> "P(1/2)".equals(page.getText().toString()) && list.getCount() == 500);
        } finally {
            sql("DELETE FROM ASSET WHERE ASSETNM LIKE 'Orbit %'");
        }
    }
}
