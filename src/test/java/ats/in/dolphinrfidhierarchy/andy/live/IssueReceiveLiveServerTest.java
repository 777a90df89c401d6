/*
 * Drives the issue and receive screens under Robolectric against the Live server's data. Each test
 * seeds users and assets with the inherited sql helper and opens the screen it needs. The helpers
 * chooseUser and chooseDrill answer the screens' browse requests directly instead of opening the
 * pickers. The test then waits with await for a toast or a list size and checks the issue and
 * receive tables with value and exists. Network loss is simulated by swapping the
 * ConnectivityManager's active network info, which the main test saves first and restores
 * afterwards.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.ReceiveActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectUserFromList;

/**
 * Issue of an asset to a user and its receive back: the user's issued assets (op0048.11), the issue
 * (op0048.2; an asset issued already is refused) and the receive (op0048.21).
 */
@RunWith(RobolectricTestRunner.class)
public class IssueReceiveLiveServerTest extends LiveServerTest {

    /**
     * The drill's EPC is written to the server row and handed to the screen by chooseDrill, so the
     * asset the screen issues is the same row the assertions read back.
     */
    private static final String DRILL_TAG = "E200000000000000000B0001";
    /**
     * A separate tag used only by the unreachable-server test.
     */
    private static final String SPARE_DRILL_TAG = "E200000000000000000B0002";

    /**
     * One flow across three screens: issue to the engineer, a refused second issue to the guard,
     * then receive back from the engineer. Later steps depend on the rows the earlier ones leave.
     */
    @Test
    public void assetIsIssuedOnceAndReceivedBack() throws Exception {
        // Both users get USERTAGID '0', the same tag value chooseUser passes back as USER_TAGID.
        for (String user : new String[] {"Field Engineer", "Night Guard"})
            sql("INSERT INTO USERS(USERNM, COMPANYID, LOCATIONID, USERTAGID) VALUES(?, 1, 1, '0')", user);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, SERIALNO) VALUES('Drill 1', ?, 1, 1, 129, 'SN-D1')",
                DRILL_TAG);
        // The INSERTs leave the ids to the database, so they are read back by name or tag rather
        // than assumed.
        String engineer = value("SELECT USERID FROM USERS WHERE USERNM='Field Engineer'");
        String guard = value("SELECT USERID FROM USERS WHERE USERNM='Night Guard'");
        String drill = value("SELECT ASSETID FROM ASSET WHERE TAGID=?", DRILL_TAG);

        // setup() takes the activity through create, start and resume before any view is touched.
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        chooseUser(issue, engineer, "Field Engineer");
        chooseDrill(issue, drill, DRILL_TAG);
        // Verify is pressed only after both a user and a drill have been picked.
        issue.findViewById(R.id.btn_Verify).performClick();
        // The toast text names the count and the user, so it confirms which user the one asset
        // went to.
        await(() -> "1 asset(s) issued to Field Engineer".equals(ShadowToast.getTextOfLatestToast()));
        // The issue table now links the drill to the engineer.
        assertEquals(engineer, value("SELECT USERID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", drill));
        // Issuing changes the asset's STATUS to 6; the receive at the end brings it back to 1.
        assertEquals("6", value("SELECT STATUS FROM ASSET WHERE ASSETID=?", drill));

        // the drill is out with the engineer: issuing it to the guard is refused
        IssueActivity another = Robolectric.buildActivity(IssueActivity.class).setup().get();
        // A fresh IssueActivity carries no state from the first one, so the refusal can only come
        // from the server's existing issue row.
        chooseUser(another, guard, "Night Guard");
        chooseDrill(another, drill, DRILL_TAG);
        another.findViewById(R.id.btn_Verify).performClick();
        // The refusal toast uses the asset name, here "Drill 1", not the user.
        await(() -> "Drill 1 is already issued".equals(ShadowToast.getTextOfLatestToast()));
        // The refused issue leaves the engineer's row unchanged.
        assertEquals(engineer, value("SELECT USERID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", drill));

        // received back from the engineer: the issued drill is listed (op0048.11), ticked and received
        ReceiveActivity receive = Robolectric.buildActivity(ReceiveActivity.class).setup().get();
        chooseUser(receive, engineer, "Field Engineer");
        ListView issued = receive.findViewById(R.id.list);
        // The issued list loads asynchronously once the user is set. Exactly one row is expected,
        // the drill issued above.
        await(() -> issued.getAdapter().getCount() == 1);
        // Row 0 is built from the adapter with no convertView, and its checkbox is clicked to tick
        // the drill for receiving.
        View row = issued.getAdapter().getView(0, null, issued);
        row.findViewById(R.id.checkBox1).performClick();
        // pressed while the phone is offline: told so, and the wait dialog goes
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected state is kept so it can be put back after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A Wi-Fi network info in the DISCONNECTED state becomes the active network, so the
        // screen's connectivity check sees the phone as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receive.findViewById(R.id.btn_Verify).performClick();
        await(() -> "Network not available".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog shown for the press must already be closed after the offline toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is received while offline, so the drill is still issued to the engineer.
        assertEquals(engineer, value("SELECT USERID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", drill));
        // The saved network info is restored before the second press.
        shadowOf(cm).setActiveNetworkInfo(online);
        receive.findViewById(R.id.btn_Verify).performClick();
        // The same button, now online, receives the ticked drill.
        await(() -> "1 asset(s) received from Field Engineer".equals(ShadowToast.getTextOfLatestToast()));
        // The success is also reported in an alert dialog, read through its shadow for the title.
        AlertDialog received = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Assets Received Successfully", shadowOf(received).getTitle().toString());
        // Receiving removes the issue row, writes a received row for the engineer and sets STATUS
        // back to 1.
        assertFalse(exists("SELECT ASSETID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", drill));
        assertEquals(engineer, value("SELECT USERID FROM ASSETS_TO_USER_RECEIVED WHERE ASSETID=?", drill));
        assertEquals("1", value("SELECT STATUS FROM ASSET WHERE ASSETID=?", drill));
    }

    @Test
    public void userSearchWithoutANetworkSaysSo() throws Exception {
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        // The browse button starts SelectUserFromList for a result. Its intent is taken from the
        // shadow and checked by class name.
        issue.findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID).performClick();
        Intent browse = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserFromList.class.getName(), browse.getComponent().getClassName());
        // The picker is built from the very intent the issue screen started, as the system would
        // open it.
        SelectUserFromList select = Robolectric.buildActivity(SelectUserFromList.class, browse).setup().get();
        // Work posted while the picker set itself up runs before the network is taken away, so
        // only the search meets the offline state.
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no network at all, which differs from the disconnected
        // Wi-Fi used in the first test.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The picker's search button leads to the same "Network not available" toast as the
        // receive screen.
        select.findViewById(R.id.btn_search_user_tab_bar_ID).performClick();
        await(() -> "Network not available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void issueWithTheServerUnreachableClosesItsWaitDialog() throws Exception {
        // The user and the drill are seeded the same way as in the main test, but the drill uses
        // SPARE_DRILL_TAG.
        sql("INSERT INTO USERS(USERNM, COMPANYID, LOCATIONID, USERTAGID) VALUES('Site Engineer', 1, 1, '0')");
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, SERIALNO) VALUES('Drill 1', ?, 1, 1, 129, 'SN-D1')",
                SPARE_DRILL_TAG);
        String engineer = value("SELECT USERID FROM USERS WHERE USERNM='Site Engineer'");
        String drill = value("SELECT ASSETID FROM ASSET WHERE TAGID=?", SPARE_DRILL_TAG);

        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        chooseUser(issue, engineer, "Site Engineer");
        chooseDrill(issue, drill, SPARE_DRILL_TAG);
        // The web port is changed only after both picks, so only the Verify call meets it.
        pointAtAClosedWebPort();
        issue.findViewById(R.id.btn_Verify).performClick();
        // An unreachable server gives "Network connection not available", while a missing network
        // gives "Network not available".
        await(() -> "Network connection not available".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes from the failed request, so its closing is polled rather than asserted
        // straight away.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No issue row is written when the call does not reach the server.
        assertFalse(exists("SELECT ASSETID FROM ASSETS_TO_USER_ISSUE WHERE ASSETID=?", drill));
    }

    @Test
    public void aUserTagThatMatchesNoUserLeavesNoUserToIssueTo() throws Exception {
        sql("INSERT INTO USERS(USERNM, COMPANYID, LOCATIONID, USERTAGID) VALUES('Day Guard', 1, 1, '0')");
        String guard = value("SELECT USERID FROM USERS WHERE USERNM='Day Guard'");
        // The NFC system feature, the adapter's hardware and its enabled state are all set, so the
        // read button takes the NFC path.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);

        // The controller is kept because tapNfcTag delivers the tag through it rather than through
        // the activity.
        ActivityController<IssueActivity> controller = Robolectric.buildActivity(IssueActivity.class).setup();
        IssueActivity issue = controller.get();
        // A user is chosen first, so the test shows the unknown tag clears that choice.
        chooseUser(issue, guard, "Day Guard");
        // then the user tag of someone the server does not know is read with the phone's NFC
        issue.findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID).performClick();
        // No USERS row has this tag id.
        tapNfcTag(controller, "04DEAD01");
        await(() -> "No User Found".equals(ShadowToast.getTextOfLatestToast()));
        // The user name field is emptied, so no user is left to issue to.
        assertEquals("", ((TextView) issue.findViewById(R.id.tv_user_name_ir_issue_fragment_ID)).getText().toString());
        // Browsing assets is now refused because no user is set.
        issue.findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID).performClick();
        // The message is built around the USER label taken from LabelProperties, so it follows
        // whatever that label is.
        assertEquals("Please Read/Brows " + LabelProperties.getName("USER") + " Tag First",
                ShadowToast.getTextOfLatestToast());
    }

    /** "Browse user": the user that SelectUserFromList hands back. */
    private static void chooseUser(Activity screen, String userId, String name) {
        // The browse click only records a started-for-result intent. The result is fed straight
        // back with the picker's extras, so SelectUserFromList is never built here. USER_TAGID "0"
        // matches the seeded users' tag.
        screen.findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("USER_ID", userId)
                .putExtra("USER_NAME", name).putExtra("USER_TAGID", "0").putExtra("USER_PHOTO", ""));
    }

    /** "Browse assets": the drill as the asset search (SelectAsset) hands it back. */
    private static void chooseDrill(IssueActivity screen, String drill, String tag) throws Exception {
        // The asset browse is answered the same way: the result carries the list under the int key
        // that ResultIPC.setLargeData returns, and the screen looks the list up by that key. The
        // bean's category 129 matches the CATEGORYID seeded on the server rows.
        screen.findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
        AssetDetailsForIssueReceive asset = new AssetDetailsForIssueReceive();
        asset.setAssetId(drill);
        asset.setAssetName("Drill 1");
        asset.setEpcCode(tag);
        asset.setCategoryName("Laptop");
        asset.setCategoryId("129");
        asset.setSerialNO("SN-D1");
        ArrayList<AssetDetailsForIssueReceive> picked = new ArrayList<>();
        picked.add(asset);
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));
        ListView rows = screen.findViewById(R.id.list);
        // The screen adds the returned asset to its list; the helper waits until exactly that one
        // row is there.
        await(() -> rows.getAdapter().getCount() == 1);
    }
}
