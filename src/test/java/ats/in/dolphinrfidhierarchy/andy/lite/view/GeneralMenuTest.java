/*
 * Runs one test per Lite menu tile, using the rows from tiles(). Each row holds the tile's title
 * template, the target activity's class name (null for Logout), and the values expected after the
 * tap. Before each row, logInLite sets the Parameters statics and the preferences that a Lite
 * login leaves behind. The test builds GeneralMenuActivity, taps the tile whose resolved label
 * matches, and checks the started intent and its extras or preferences. It then builds the target
 * activity from that intent. For Logout it checks the confirmation dialog and the cleared login
 * flag instead.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.clickTile;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Arrays;
import java.util.Collection;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.SearchFilters.SearchActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AssetSyncActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.AssetTagPairingActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit.BaggageAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.sitedata.SiteDataCollectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.stockCheck.LocalStockCheckActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.writenfc.NFCTagWrite;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.LiveSettingsTab;

/**
 * Each Lite job's tile: after a Lite login, a tap on the tile opens the job's screen with the job's extras,
 * and that screen opens; Logout asks first and then ends the login. A title's {KEY} parts are the app's
 * labels (LabelProperties).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GeneralMenuTest {

    /**
     * The name pattern uses the first row element, the title template, as each test's display
     * name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> tiles() {
        // The Logout row is built by hand because tile() calls getName() on the class, which would
        // throw on null.
        return Arrays.asList(
                tile("{ASSET_REG}", AssetRegistrationMainActivityy.class),
                tile("{ASSET} Sync", AssetSyncActivity.class),
                tile("{ASSET} Tag Pairing", AssetTagPairingActivity.class),
                tile("{ASSET} Inventory", AssetInventoryActivity.class),
                tile("Read Tags", DetailInventoryActivity.class, "pref START_FROM=LITE"),
                tile("{USER} Verification", LiteVerificationActivity.class, "VERIFICATIONOFUSER=true"),
                tile("{ASSET} Verification", LiteVerificationActivity.class, "VERIFICATIONOFUSER=false"),
                tile("{USER} Registration", UserRegistrationActivity.class),
                tile("{Search1}", SearchActivity.class),
                tile("Read & Export", ReadNExportActivity.class),
                tile("Site Data", SiteDataCollectionActivity.class),
                tile("Stock Check", LocalStockCheckActivity.class),
                tile("Baggage Audit", BaggageAuditActivity.class),
                tile("NFC Write", NFCTagWrite.class),
                tile("Scanner Settings", IMScanSettings.class),
                tile("Settings", LiveSettingsTab.class),
                new Object[] {"Logout", null, new String[0]});
    }

    /**
     * Keeps the screen as a class name string, so the row can carry null for Logout. Each expected
     * entry is "KEY=value" for an intent extra, or "pref KEY=value" for a preference.
     */
    private static Object[] tile(String title, Class<?> screen, String... expected) {
        return new Object[] {title, screen.getName(), expected};
    }

    /**
     * Raw title template such as "{ASSET} Sync"; label() resolves its {KEY} parts before the tile
     * is looked up.
     */
    private final String title;
    /**
     * Fully qualified activity class name, or null for the Logout row.
     */
    private final String screen;
    private final String[] expected;

    /**
     * The runner passes the three row elements in the order tiles() builds them.
     */
    public GeneralMenuTest(String title, String screen, String[] expected) {
        this.title = title;
        this.screen = screen;
        this.expected = expected;
    }

    /** What a checked licence and a Lite login leave (the company name comes from the Lite settings). */
    @Before
    public void logInLite() {
        Application app = RuntimeEnvironment.getApplication();
        // These statics live for the whole JVM, so each row sets them again before its menu is
        // built.
        Parameters.ISLITE = true;
        Parameters.ENCRIPT_KEY = "SITEASITEBSITEC$";
        Parameters.USER_NAME = "litetester";
        Parameters.PASSWORD = "Lite@123";
        Parameters.IMEI = "358240051111110";
        // The preferences repeat the key and credentials set in Parameters above, as the login
        // stores them.
        PreferenceConnector.writeString(app, "ENCRIPT_KEY", "SITEASITEBSITEC$");
        PreferenceConnector.writeString(app, "COMPANY_NAME", "ATS");
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "litetester");
        PreferenceConnector.writeString(app, "LOGIN_PASSWORD", "Lite@123");
        PreferenceConnector.writeString(app, "LOGIN_USER_ID", "litetester");
        PreferenceConnector.writeBoolean(app, "LOGIN_SUCCESS", true);
        // Constructed only for its effect of loading the labels that label(title) and the menu
        // use; the instance is not kept.
        new LabelProperties(app);
        // the handheld's own NFC reader (NFC Write needs it)
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Both the package manager feature and the NFC adapter report NFC, so the NFC Write screen
        // can start.
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @Test
    public void tileOpensItsScreen() throws Exception {
        // setup() takes the menu through create, start and resume, so its tiles exist before the
        // click.
        Activity menu = Robolectric.buildActivity(GeneralMenuActivity.class).setup().get();
        // The result is the next started intent, or null when the tap started nothing.
        Intent next = clickTile(menu, label(title));

        if (screen == null) {
            // Logout starts no screen; it only shows a dialog.
            assertNull(next);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // The menu must stay open until the user confirms.
            assertFalse(menu.isFinishing());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the positive button posted to the main looper before the finish and
            // the preference are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(menu.isFinishing());
            // The default is true, so a missing key fails the check just as an unchanged flag
            // would.
            assertFalse(PreferenceConnector.readBoolean(menu, "LOGIN_SUCCESS", true));
            return;
        }
        assertNotNull(title + " opened nothing", next);
        assertEquals(title, screen, next.getComponent().getClassName());
        for (String extra : expected) {
            // Splits, for example, "pref START_FROM=LITE" into ["START_FROM", "LITE"]. The limit
            // -1 keeps an empty value, so "KEY=" gives ["KEY", ""].
            String[] kv = extra.replace("pref ", "").split("=", -1);
            // Entries with the "pref " prefix are read from preferences, and all others from the
            // intent's extras.
            Object value = extra.startsWith("pref ")
                    ? PreferenceConnector.readString(menu, kv[0], null) : next.getExtras().get(kv[0]);
            // String.valueOf makes the boolean extra true compare equal to "true", and makes a
            // missing value read "null".
            assertEquals(title + ": " + kv[0], kv[1], String.valueOf(value));
        }
        // Starts the target screen with the exact intent the menu sent. asSubclass throws if the
        // named class is not an Activity.
        Activity opened = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup().get();
        assertNotNull(opened.getWindow().getDecorView());
    }
}
