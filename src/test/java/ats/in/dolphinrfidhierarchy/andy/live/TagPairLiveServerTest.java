package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair.LiveAssetTagPair;

/**
 * Live asset-tag pair: the untagged-asset search (op0015.23.1/0), then the tag check (op0014.69), the
 * pairing (op0015.68) and the read's upload (op1011.11); a tag already assigned is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPairLiveServerTest extends LiveServerTest {

    private static final String TAG = "E2000000000000000000P001";

    @Test
    public void searchPairsAFreeTagAndRefusesItTwice() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('PairTest A', '0', 1, 1, 129)");
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('PairTest B', '0', 1, 1, 129)");
        sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES(?, 'UHF', 99, 99)", TAG);

        LiveAssetTagPair screen = Robolectric.buildActivity(LiveAssetTagPair.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        ((EditText) screen.findViewById(R.id.et_level1)).setText("PairTest");
        screen.findViewById(R.id.buttonGo).performClick();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        screen.onSingleRead(TAG);
        screen.findViewById(R.id.btn_pair_tag).performClick();
        await(() -> "Asset Tag Pair Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TAG, value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest A'"));
        assertEquals("0", value("SELECT CATEGORY FROM TAG WHERE TAGID=?", TAG));
        assertTrue(exists("SELECT ID FROM DUMP_DATATRAP_ANDROID WHERE TAGID=?", TAG));

        screen.onSingleRead(TAG);
        screen.findViewById(R.id.btn_pair_tag).performClick();
        await(() -> "Tag is already Assign".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", value("SELECT TAGID FROM ASSET WHERE ASSETNM='PairTest B'"));
    }
}
