/*
 * Checks the online asset search against a live TDS server. startServer starts one server for the
 * class and registers the device once, before any test runs. The test points the app at the
 * server, loads the labels and company id, and marks Wi-Fi as connected. It then picks the second
 * "sync by" option, enters a name, and presses search. The test waits for the count label to show
 * a number, then checks that the count and the list both show the two matches.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/** The online asset search pages the Lite server's ASSET table through jTDS. */
@RunWith(RobolectricTestRunner.class)
public class AssetSearchLiteServerTest {

    /**
     * Static so the class-level start and stop methods can reach it.
     */
    private static TdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
        // Registered once here, so every test can point the app at "search-test-device".
        ServerDb.registerDevice("search-test-device");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void searchByNameCountsAndListsMatchingAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app at the running server using the fixture's password and the registered
        // device name.
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "search-test-device");
        // what the Lite login leaves: the labels and the user's company
        new LabelProperties(app);
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        // Reports a connected Wi-Fi network, so the app sees itself as online when the search
        // runs.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // setup() creates and resumes the screen, filling in its spinner and views before they are
        // used.
        AssetSearch search = Robolectric.buildActivity(AssetSearch.class).setup().get();
        ((Spinner) search.findViewById(R.id.spinner_syncby_asset_asset_activity_ID)).setSelection(1);
        // Runs the spinner's selection callback that was posted to the main looper before the name
        // is entered.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID)).setText("Laptop");
        // The search runs off the main thread, so the count is not ready right after the click.
        search.findViewById(R.id.btn_search_asset_search_activity_ID).performClick();

        TextView count = search.findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);
        // Waits until the label shows only digits, which means the search has set the count.
        LiteServerFixture.waitFor(() -> count.getText().toString().matches("\\d+"));
        assertEquals("2", count.getText().toString());
        ListView list = search.getListView();
        // The list adapter holds one row per match, the same two that the count label reports.
        assertEquals(2, list.getAdapter().getCount());
    }
}
