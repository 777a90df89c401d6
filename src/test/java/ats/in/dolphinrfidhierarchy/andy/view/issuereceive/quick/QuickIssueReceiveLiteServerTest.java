package ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.LiveServerTest.sql;
import static ats.in.dolphinrfidhierarchy.andy.live.LiveServerTest.value;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectAssetsForIssue;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectUserFromList;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.WrongAssetsActivity;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * Quick issue and Quick receive on the Lite server, with no reader key pressed: the user is browsed, the
 * assets are searched by name on the server, Verify checks the issue/receive settings of this reader's dock
 * door, and the second press issues the assets (ASSETS_TO_USER_ISSUE, STATUS 6) or receives them back
 * (ASSETS_TO_USER_RECEIVED).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickIssueReceiveLiteServerTest {

    private static TdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void browsedAssetsAreIssuedToABrowsedUserAndReceivedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int reader = loggedIn("quick-ir-device");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the admin's settings: this reader stands at Gate 1, where assets are issued and received
        sql("INSERT INTO DOCKDOORDETAILS(DOCKDOORID, READERID, CHANNELID, DIRECTION) VALUES(1, ?, 1, 'IN')", reader);
        sql("INSERT INTO ISSUERECEIVE_DEFAULT_SETTING(ISSUED_DOCKID, ISSUED_DOCKID_TOBOOK, RECEIVED_DOCKID,"
                + " RECEIVE_DOCKID_TOBOOK, ISSUECOUNT, NOOFASSETS_TO_USER) VALUES(1, 1, 1, 1, 5, 5)");
        sql("INSERT INTO TAG(TAGID, CATEGORY, CATEGORYID) VALUES('QIR-USER', 2, 2), ('QIR-A', 0, 129), ('QIR-B', 0, 129)");
        // a user with no photo stored (USERPHOTO NULL)
        sql("INSERT INTO USERS(USERNM, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID, USERTAGID)"
                + " VALUES('Quick Borrower', 1, 1, 1, 1, 1, 2, 'QIR-USER')");
        String user = value("SELECT USERID FROM USERS WHERE USERNM='Quick Borrower'");
        for (String tag : new String[] {"QIR-A", "QIR-B"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, SERIALNO, STATUS)"
                    + " VALUES('Quarry Drill', ?, 1, 1, 129, 'SN', 1)", tag);
        // a third one is out with someone else (STATUS 6): the search for issue does not offer it
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, SERIALNO, STATUS)"
                + " VALUES('Quarry Drill', 'QIR-C', 1, 1, 129, 'SN', 6)");

        QuickIssueActivity issue = Robolectric.buildActivity(QuickIssueActivity.class).setup().get();
        browseUser(issue, user, "Quick Borrower", "QIR-USER");
        issue.findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID).performClick();
        Intent assets = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(SelectAssetsForIssue.class.getName(), assets.getComponent().getClassName());
        shadowOf(issue).receiveResult(assets, Activity.RESULT_OK, browseAssetsByName(assets, "Quarry Drill", 2));
        ListView issueList = issue.findViewById(R.id.list);
        LiteServerFixture.waitFor(() -> issueList.getAdapter().getCount() == 2);
        // the Lite server is down while the assets' dates are checked: they are not passed as checked
        issue.findViewById(R.id.btn_Verify).performClick();
        LiteServerFixture.waitFor(() -> shadowOf(issue).peekNextStartedActivityForResult() != null);
        Intent check = shadowOf(issue).getNextStartedActivityForResult().intent;
        TdsServer down = LiteServerFixture.start();
        down.close();
        LiteServerFixture.pointAppAt(app, down, LiteServerFixture.PASSWORD, "quick-ir-device");
        WrongAssetsActivity dates = Robolectric.buildActivity(WrongAssetsActivity.class, check).setup().get();
        LiteServerFixture.waitFor(dates::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dates).getResultCode());
        shadowOf(issue).receiveResult(check, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        assertEquals(LabelProperties.getName("Verify1"), ((Button) issue.findViewById(R.id.btn_Verify)).getText().toString());
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "quick-ir-device");
        verify(issue, LabelProperties.getName("Issue1"));
        // pressed with the Wi-Fi off: nothing is issued, it says why, and the assets stay listed
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        issue.findViewById(R.id.btn_Verify).performClick();
        LiteServerFixture.waitFor(() -> "WiFi is not connected.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WiFi is not connected.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, issueList.getAdapter().getCount());
        assertEquals("0", value("SELECT COUNT(*) FROM ASSETS_TO_USER_ISSUE WHERE USERID=?", user));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        issue.findViewById(R.id.btn_Verify).performClick();
        LiteServerFixture.waitFor(() -> "Asset Issued Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", value("SELECT COUNT(*) FROM ASSETS_TO_USER_ISSUE WHERE USERID=?", user));
        assertEquals("6", value("SELECT STATUS FROM ASSET WHERE TAGID='QIR-B'"));

        QuickReceiveActivity receive = Robolectric.buildActivity(QuickReceiveActivity.class).setup().get();
        browseUser(receive, user, "Quick Borrower", "QIR-USER");
        ListView issued = receive.findViewById(R.id.list);
        LiteServerFixture.waitFor(() -> issued.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++)
            issued.getAdapter().getView(i, null, issued).findViewById(R.id.checkBox1).performClick();
        verify(receive, LabelProperties.getName("receive1"));
        receive.findViewById(R.id.btn_Verify).performClick();
        LiteServerFixture.waitFor(() -> "Asset Received Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", value("SELECT COUNT(*) FROM ASSETS_TO_USER_ISSUE WHERE USERID=?", user));
        assertEquals("2", value("SELECT COUNT(*) FROM ASSETS_TO_USER_RECEIVED WHERE USERID=?", user));
        assertEquals("1", value("SELECT STATUS FROM ASSET WHERE TAGID='QIR-B'"));
    }

    /**
     * A tag read while a user is served that is none of that user's assets does not keep that asset from
     * being browsed in, and the next user, browsed and then read by the user tag, starts afresh: the
     * previous user's assets and stray reads no longer stand for the new user's asset tags.
     */
    @Test
    public void quickReceiveStrayReadsNeitherBlockBrowsingNorTheNextUsersAssets() throws Exception {
        loggedIn("quick-rcv-device");
        sql("INSERT INTO TAG(TAGID, CATEGORY, CATEGORYID) VALUES('QRC-K', 2, 2), ('QRC-L', 2, 2), ('QRC-K1', 0, 129),"
                + " ('QRC-L1', 0, 129)");
        // the holder and the lender each hold one auger issued to them
        for (String who : new String[] {"Holder", "Lender"}) {
            String tag = "QRC-" + who.charAt(0);
            sql("INSERT INTO USERS(USERNM, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID, USERTAGID)"
                    + " VALUES(?, 1, 1, 1, 1, 1, 2, ?)", "Quick " + who, tag);
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, SERIALNO, STATUS)"
                    + " VALUES(?, ?, 1, 1, 129, 'SN', 6)", who + " Auger", tag + "1");
            sql("INSERT INTO ASSETS_TO_USER_ISSUE(USERID, ASSETID, CATEGORY, ISS_STATUS, COMPANYID) SELECT U.USERID,"
                    + " A.ASSETID, 0, '1', 1 FROM USERS U, ASSET A WHERE U.USERNM=? AND A.ASSETNM=?", "Quick " + who, who + " Auger");
        }
        String holder = value("SELECT USERID FROM USERS WHERE USERNM='Quick Holder'");
        String lender = value("SELECT USERID FROM USERS WHERE USERNM='Quick Lender'");

        QuickReceiveActivity receive = Robolectric.buildActivity(QuickReceiveActivity.class).setup().get();
        ListView list = receive.findViewById(R.id.list);
        browseUser(receive, holder, "Quick Holder", "QRC-K");
        LiteServerFixture.waitFor(() -> list.getAdapter().getCount() == 1);
        receive.actiononOnUHF("QRC-L1"); // the lender's auger read while the holder is served
        // and browsed in to be received with the holder's
        receive.findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID).performClick();
        Intent assets = shadowOf(receive).getNextStartedActivityForResult().intent;
        shadowOf(receive).receiveResult(assets, Activity.RESULT_OK, browseAssetsByName(assets, "Lender Auger", 1));
        LiteServerFixture.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // on to Verify (its date check left open), then the next user is browsed and the reader reads the user's tag
        receive.findViewById(R.id.btn_Verify).performClick();
        assertEquals(WrongAssetsActivity.class.getName(),
                shadowOf(receive).getNextStartedActivityForResult().intent.getComponent().getClassName());
        browseUser(receive, lender, "Quick Lender", "QRC-L");
        LiteServerFixture.waitFor(() -> list.getAdapter().getCount() == 1);
        receive.actiononOnUHF("QRC-L");
        LiteServerFixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getCount());
        receive.actiononOnUHF("QRC-L1");
        assertTrue(receive.arrDetail.get(0).isPhysicallyVerified());
    }

    /** What a Lite login leaves, on a registered device with a network: returns its reader id. */
    private static int loggedIn(String device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int reader = ServerDb.registerDevice(device);
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, device);
        new LabelProperties(app);
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeInteger(app, "READER_ID", reader);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return reader;
    }

    /** "Browse user": the user that SelectUserFromList hands back, then looked up on the server. */
    private static void browseUser(Activity screen, String user, String userName, String userTag) throws Exception {
        screen.findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserFromList.class.getName(), browse.getComponent().getClassName());
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("USER_ID", user)
                .putExtra("USER_NAME", userName).putExtra("USER_TAGID", userTag).putExtra("USER_PHOTO", ""));
        TextView name = screen.findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
        LiteServerFixture.waitFor(() -> userName.equals(name.getText().toString()));
        assertEquals(userName, name.getText().toString());
    }

    /** "Browse assets": SelectAssetsForIssue searched by the criterion it opens with, the asset name; rows ticked, Go. */
    private static Intent browseAssetsByName(Intent start, String name, int rowCount) throws Exception {
        SelectAssetsForIssue select = Robolectric.buildActivity(SelectAssetsForIssue.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LabelProperties.getName("AssetNM1"),
                ((Spinner) select.findViewById(R.id.spinner_syncby_get_user_for_audit_ID)).getSelectedItem());
        ((EditText) select.findViewById(R.id.et_value_get_user_for_audit_ID)).setText(name);
        select.findViewById(R.id.btn_search_get_user_for_audit_ID).performClick();
        TextView listed = select.findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
        LiteServerFixture.waitFor(() -> String.valueOf(rowCount).equals(listed.getText().toString()));
        assertEquals(String.valueOf(rowCount), listed.getText().toString());
        ListView rows = select.getListView();
        for (int i = 0; i < rowCount; i++)
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.checkBox1).performClick();
        select.findViewById(R.id.btn_go_get_users_for_audit_activity_ID).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return shadowOf(select).getResultIntent();
    }

    /** Verify: the settings pass and the assets' dates are checked (WrongAssetsActivity finds none due). */
    private static void verify(Activity screen, String next) throws Exception {
        screen.findViewById(R.id.btn_Verify).performClick();
        LiteServerFixture.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WrongAssetsActivity.class.getName(), check.getComponent().getClassName());
        shadowOf(screen).receiveResult(check, Activity.RESULT_OK, null);
        assertEquals(next, ((Button) screen.findViewById(R.id.btn_Verify)).getText().toString());
    }
}
