/*
 * Drives the asset-to-tag pairing screen end to end against a running Lite server. Rows are seeded
 * straight into the server's ASSET and TAG tables with sql, and the app is pointed at the server
 * with Wi-Fi and an enabled NFC adapter. The untagged assets are then fetched through
 * GetAssetActivity, whose result is handed back to the pair screen. Each pairing picks a list row,
 * simulates an NFC tap, presses Pair and waits for a toast as the sign the server has answered.
 * Outcomes are checked by reading the server's tables with value, not by reading the screen.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.LiveServerTest.sql;
import static ats.in.dolphinrfidhierarchy.andy.live.LiveServerTest.value;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/**
 * {ASSET} Tag Pair against the Lite server: the untagged assets (TAGID '0') are fetched, each is picked
 * and paired with a free tag (CATEGORY 99) read by the phone's NFC; a tag the server does not know is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetTagPairLiteServerTest {

    /**
     * The four UIDs differ only in their last byte, and the TAG rows inserted below carry their
     * hex forms (04510001, 04510002, 04510004); UNKNOWN has no TAG row, so it is the one the
     * server refuses.
     */
    private static final byte[] TAG_A = {0x04, 0x51, 0x00, 0x01};
    private static final byte[] TAG_B = {0x04, 0x51, 0x00, 0x02};
    private static final byte[] UNKNOWN = {0x04, 0x51, 0x00, 0x03};
    private static final byte[] TAG_C = {0x04, 0x51, 0x00, 0x04};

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
    public void fetchedAssetsArePairedWithFreeTagsAndAnUnknownTagIsRefused() throws Exception {
        // TAGID '0' is what the fetch lists as untagged; the three names are distinct, so each
        // SELECT ... WHERE ASSETNM below reads exactly one asset.
        for (String name : new String[] {"Pair Lite A", "Pair Lite B", "Pair Lite C"})
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES(?, '0', 1, 1, 129)", name);
        // CATEGORY 99 marks a free tag; after pairing, the assertions at the end expect the tag's
        // CATEGORY to be 0 and its CATEGORYID to be the asset's 129.
        for (String tag : new String[] {"04510001", "04510002", "04510004"})
            sql("INSERT INTO TAG(TAGID, TAGTYPE, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, MANUFACTUREID,"
                    + " VENDORID, CATEGORY, CATEGORYID) VALUES(?, 'NFC', 1, 1, 1, 1, 1, 1, 1, 99, 99)", tag);
        // Must run before the activity is built, because the screen reads these preferences and
        // shadows while it is created.
        prepareApp("tagpair-test-device");
        ActivityController<AssetTagPairActivity> pair = Robolectric.buildActivity(AssetTagPairActivity.class).setup();
        fetchUntaggedAssets(pair);

        // The refusal is checked first, while every seeded tag is still free; the asset's TAGID
        // has to remain '0' afterwards.
        pair(pair, "Pair Lite A", UNKNOWN);
        assertEquals("Tag is not registered/free on the server.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value("SELECT TAGID FROM ASSET WHERE ASSETNM='Pair Lite A'"));

        // B is paired before A, out of list order, so the automatic move to the next row after A's
        // pairing has to skip the already tagged B to land on C.
        pair(pair, "Pair Lite B", TAG_B);
        pair(pair, "Pair Lite A", TAG_A);
        readAndPair(pair, TAG_C); // the row the screen selected next, past the tagged B
        assertEquals("04510001", value("SELECT TAGID FROM ASSET WHERE ASSETNM='Pair Lite A'"));
        assertEquals("04510002", value("SELECT TAGID FROM ASSET WHERE ASSETNM='Pair Lite B'"));
        assertEquals("04510004", value("SELECT TAGID FROM ASSET WHERE ASSETNM='Pair Lite C'"));
        // Pairing uses up the tag: CATEGORY drops from 99 to 0 and CATEGORYID takes the asset's
        // category, so the tag no longer counts as free.
        assertEquals("0", value("SELECT CATEGORY FROM TAG WHERE TAGID='04510002'"));
        assertEquals("129", value("SELECT CATEGORYID FROM TAG WHERE TAGID='04510002'"));
    }

    /** Search comes back at once; the fetched rows fill the list when they arrive. */
    @Test
    public void searchReturnsAtOnceAndTheRowsFollow() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Pair Lite Wait', '0', 1, 1, 129)");
        // The finally block gives the row a nonzero TAGID, so it stops counting as untagged even
        // if an assertion fails, and it will not show up in a later fetch.
        try {
            prepareApp("tagpair-search-device");
            // Only create() runs here, so etNo can be set to 500 before start and resume; the
            // helper below calls this one block.
            ActivityController<GetAssetActivity> fetching = Robolectric.buildActivity(GetAssetActivity.class).create();
            GetAssetActivity fetch = fetching.get();
            ((EditText) fetch.findViewById(R.id.etNo)).setText("500");
            fetching.start().postCreate(null).resume().visible();
            TextView total = fetch.findViewById(R.id.tvTotalAssets);
            // Searching only after the Untagged total appears keeps the click from running before
            // the screen's first load has finished.
            LiteServerFixture.waitFor(() -> total.getText().toString().contains("Untagged"));
            ListView list = fetch.findViewById(R.id.listView);
            fetch.findViewById(R.id.btnSearch).performClick();
            // The adapter is still null right after the click, which shows the search result is
            // delivered later rather than inside performClick.
            assertNull(list.getAdapter()); // the click did not wait for the server
            LiteServerFixture.waitFor(() -> list.getAdapter() != null);
            // Every row is scanned, because other untagged assets may be listed alongside this
            // one.
            boolean shown = false;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                shown |= "Pair Lite Wait".equals(((TextView) list.getAdapter().getView(i, null, list)
                        .findViewById(R.id.tvAssetName)).getText().toString());
            assertTrue(shown);
        } finally {
            sql("UPDATE ASSET SET TAGID='04519999' WHERE ASSETNM='Pair Lite Wait'");
        }
    }

    /** What a Lite login leaves, the Lite server's settings, Wi-Fi, and the phone's NFC as the reader. */
    private static void prepareApp(String device) throws Exception {
        // Each test passes its own device name, which is registered on the server before
        // pointAppAt stores it in the app.
        Application app = RuntimeEnvironment.getApplication();
        ServerDb.registerDevice(device);
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, device);
        // The LabelProperties instance is dropped; only the side effect of constructing it with
        // the app is wanted.
        new LabelProperties(app);
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeInteger(app, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        // Constants.DUMP_TABLE is static, so this value stays set for any later test in the same
        // JVM.
        Constants.DUMP_TABLE = "DUMP_DATATRAP";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network is what the app's connectivity check sees before it
        // contacts the server.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // NFC takes three settings: the package feature, the hardware flag, and an enabled default
        // adapter; the hardware flag is set before getDefaultAdapter is asked for the adapter.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Get {ASSET}: fetches every untagged asset in one block into the pair screen's list. */
    private static void fetchUntaggedAssets(ActivityController<AssetTagPairActivity> pair) throws Exception {
        // Robolectric does not launch the next activity itself. The intent the pair screen started
        // is captured, a GetAssetActivity is built from it by hand, and the fetch screen's result
        // code is later fed back through receiveResult with no data intent.
        AssetTagPairActivity screen = pair.get();
        screen.findViewById(R.id.btn_get_asset_).performClick();
        Intent get = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<GetAssetActivity> fetching = Robolectric.buildActivity(GetAssetActivity.class, get).create();
        GetAssetActivity fetch = fetching.get();
        ((EditText) fetch.findViewById(R.id.etNo)).setText("500");
        fetching.start().postCreate(null).resume().visible();
        TextView total = fetch.findViewById(R.id.tvTotalAssets);
        LiteServerFixture.waitFor(() -> total.getText().toString().contains("Untagged"));
        fetch.findViewById(R.id.btnSearch).performClick();
        ListView rows = fetch.findViewById(R.id.listView);
        LiteServerFixture.waitFor(() -> rows.getAdapter() != null);
        // btnGo ends the fetch screen with a result code, which is then read from its shadow.
        fetch.findViewById(R.id.btnGo).performClick();
        shadowOf(screen).receiveResult(get, shadowOf(fetch).getResultCode(), null);
    }

    /** Picks the asset's row, reads the tag over NFC and presses Pair; waits for the server's answer. */
    private static void pair(ActivityController<AssetTagPairActivity> controller, String asset, byte[] uid)
            throws Exception {
        // Every row whose name matches gets clicked, not only the first; with the distinct seeded
        // names that is one row.
        AssetTagPairActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (asset.equals(((TextView) row.findViewById(R.id.tvAssetNM)).getText().toString()))
                list.performItemClick(row, i, 0);
        }
        readAndPair(controller, uid);
    }

    /** Reads the tag over NFC and presses Pair for the selected row; waits for the server's answer. */
    private static void readAndPair(ActivityController<AssetTagPairActivity> controller, byte[] uid) throws Exception {
        AssetTagPairActivity screen = controller.get();
        controller.pause().resume(); // NFC read mode is armed on resume
        // Read is pressed before the tap, so the screen is waiting for a tag when tapNfcTag
        // delivers it.
        screen.findViewById(R.id.btn_read_tag).performClick();
        tapNfcTag(controller, uid);
        // Clearing the last toast makes the wait below end only on a toast raised by this Pair
        // press; otherwise the previous pairing's toast would end it at once.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_pair_tag).performClick();
        LiteServerFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
