/*
 * Drives LiveAssetTagPair under Robolectric. Untagged assets and free tags are seeded with sql, a
 * search is run, and rows are paired with read tags. Each pairing is checked in the database and
 * in the requests the app's Volley queue finished. sentRequests registers a finish listener that
 * records each request as its URL, a newline and its body, and sentTo and body pick those records
 * apart. pair wraps the select, read and press steps and waits for the success toast. The second
 * test points the app at a closed web port and checks that the failed search closes its dialog.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;


import com.android.volley.AuthFailureError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair.LiveAssetTagPair;

/**
 * Live asset-tag pair: the untagged-asset search (op0015.23.1/0), then the tag check (op0014.69), the
 * pairing (op0015.68) and the read's upload (op1011.11); a tag already assigned is refused. The search and
 * the pairing ask for the stored company.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPairLiveServerTest extends LiveServerTest {

    /**
     * The first tag to be paired. It is read again later to show that pairing the same tag a
     * second time is refused.
     */
    private static final String TAG = "E2000000000000000000P001";

    @Test
    public void searchPairsAFreeTagAndRefusesItTwice() throws Exception {
        // Company 2 is stored before the screen is built, so the requests can be checked for
        // companyId 2.
        PreferenceConnector.writeInteger(context, "COMPANY_ID", 2);
        // Registered before any click, so the search request is captured too.
        List<String> sent = sentRequests();
        // Three untagged assets in company 2 share a prefix, so one search for 'PairTest' finds
        // all three.
        for (String name : new String[] {"PairTest A", "PairTest B", "PairTest C"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, '0', 2, 1, 129)", name);
        // Three free tags with CATEGORY 99. After pairing, the check for CATEGORY '0' shows that
        // the pairing changed the tag's row.
        for (String tag : new String[] {TAG, "E2000000000000000000P011", "E2000000000000000000P013"})
            sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", tag);

        LiveAssetTagPair screen = Robolectric.buildActivity(LiveAssetTagPair.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        ((EditText) screen.findViewById(R.id.et_level1)).setText("PairTest");
        screen.findViewById(R.id.buttonGo).performClick();
        // The adapter stays null until the first result arrives, so it is checked before getCount.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The search body is JSON with two filter objects, and each one must carry the stored
        // company.
        JSONObject search = new JSONObject(body(sentTo(sent, "op0015.23.1/0")));
        assertEquals("2", search.getJSONObject("assetSearchFilter1").getString("companyId"));
        assertEquals("2", search.getJSONObject("assetSearchFilter2").getString("companyId"));

        // Pairs row 1 (PairTest B) first. The pairing URL carries companyId and epcId as query
        // parameters.
        pair(screen, 1, "E2000000000000000000P011");
        assertTrue(sentTo(sent, "op0015.68/").contains("/?companyId=2&epcId=E2000000000000000000P011"));
        // Then row 0 gets TAG. The asset takes the tag, the tag's CATEGORY becomes '0', and a row
        // for the read lands in DUMP_DATATRAP_ANDROID.
        pair(screen, 0, TAG);
        assertEquals(TAG, value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest A'"));
        assertEquals("0", value("SELECT CATEGORY FROM TAG WHERE TAGID=?", TAG));
        assertTrue(exists("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", TAG));

        // Reading TAG again, with whatever row the screen now selects, must be refused and must
        // leave PairTest C untagged.
        screen.onSingleRead(TAG);
        screen.findViewById(R.id.btn_pair_tag).performClick();
        await(() -> "Tag is already Assign".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest C'"));

        pair(screen, -1, "E2000000000000000000P013"); // the row the screen selected next, past the tagged B
        assertEquals("E2000000000000000000P011", value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest B'"));
        assertEquals("E2000000000000000000P013", value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest C'"));
    }

    @Test
    public void aFailedSearchClosesItsWaitDialog() throws Exception {
        pointAtAClosedWebPort();

        LiveAssetTagPair screen = Robolectric.buildActivity(LiveAssetTagPair.class).setup().get();
        // Cleared after setup, so the toast the wait finds comes from the search.
        ShadowToast.reset();
        screen.findViewById(R.id.buttonGo).performClick();
        await(() -> "Network connection not available".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog must be closed on the failure path as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the row (unless -1), reads the tag and presses Pair; waits for the pairing to finish. */
    private static void pair(LiveAssetTagPair screen, int row, String tag) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        // -1 keeps the screen's own selection instead of clicking a row.
        if (row >= 0)
            list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        screen.onSingleRead(tag);
        // Cleared so an earlier success toast cannot satisfy the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_pair_tag).performClick();
        await(() -> "Asset Tag Pair Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From now on, each request the app's queue finishes: its URL, a new line and its body. */
    public static List<String> sentRequests() {
        // A CopyOnWriteArrayList lets sentTo iterate the list while the listener may still be
        // adding to it.
        List<String> sent = new CopyOnWriteArrayList<>();
        DolphinLiteApplication.volleyHelper.getRequestQueue().addRequestFinishedListener(request -> {
            try {
                // getBody can throw the checked AuthFailureError, which the listener lambda cannot
                // declare, so it is rethrown unchecked.
                byte[] body = request.getBody();
                // A null body is stored as empty, so every record holds at least the URL and a
                // newline, and body() still works on it.
                sent.add(request.getUrl() + "\n" + (body == null ? "" : new String(body, StandardCharsets.UTF_8)));
            } catch (AuthFailureError e) {
                throw new IllegalStateException(e);
            }
        });
        return sent;
    }

    /** The first sent request to the EdgeWizard operation. */
    public static String sentTo(List<String> sent, String operation) {
        for (String request : sent)
            if (request.contains("/EdgeWizard/" + operation))
                return request;
        // Failing here, instead of returning null, gives a clear message when the operation was
        // never called.
        throw new AssertionError("nothing sent to " + operation);
    }

    /** The body of a sent request. */
    public static String body(String request) {
        return request.substring(request.indexOf('\n') + 1);
    }
}
