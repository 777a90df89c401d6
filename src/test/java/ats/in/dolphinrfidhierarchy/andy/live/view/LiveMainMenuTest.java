/*
 * Checks each Live menu tile through a parameterized Robolectric runner: tiles() supplies one
 * title, target class and list of expectations per run, and the runner builds one LiveMainMenuTest
 * for each. Before every run, logInLive sets the static Parameters and preferences a Live login
 * leaves and switches the menu flags on through DBHelper. tileOpensItsScreen then builds
 * LiveMainMenuActivity, taps the tile whose label matches the title, checks the started intent's
 * class, extras and preferences, and builds the started screen from that intent. The public static
 * helpers clickTile, label, tapNfcTag and pick are shared with other tests; the Lite tag-pair test
 * imports tapNfcTag, for example.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.MastersMainMenu;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.AuditAssetListActivity;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.SendReceive;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainTest;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserRead;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserWrite;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.OrderSeals;
import ats.in.dolphinrfidhierarchy.andy.lite.view.DetailInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.HierarchyAudit;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.HierarchyCreation;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack.MoveRack;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.releasetag.TagReleaseActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetListActivityClass;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationActivityLIVE;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.LocalAssetSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2.AssetTagPairActivity2;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.AuditCreationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.forklift.ForkliftActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.globalsearch.GlobalSearchActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationVerificationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration.QuichAssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.threelevelsearch.ThreeLevelSearchActivity;
import ats.in.dolphinrfidhierarchy.andy.live.assetupdate.Assupdatewebview;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagPairActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.InTransit.InTransitActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair.LiveAssetTagPair;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.MobileIssueMainFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive.MobileReceiveMainFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.Peeklist;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.PhysicalAssetSearchLIVE;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.admin.AdminPanelActivity;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.IndocVerification;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.ReceiveActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick.QuickIssueActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick.QuickReceiveActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceMainActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenancePendingListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.RecieverListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.TransferListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssetVerification;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssignmentActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraExDemoActivity;

/**
 * Each Live job's tile: after a Live login (with every menu flag on, as the settings screen leaves them),
 * a tap on the tile opens the job's screen with the job's extras, and that screen opens. A title's
 * {KEY} parts are the app's labels (LabelProperties).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LiveMainMenuTest {

    /** Tiles the menu offers only on the AT911 handheld. */
    private static final String AT911 = "AT911";

    /**
     * The name pattern {0} reports each run under its title. After the class, an entry may add
     * "key=value" for an intent extra, "pref key=value" for a saved preference, or the AT911
     * marker, which logInLive turns into a device model.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> tiles() {
        return Arrays.asList(
                tile("Masters", MastersMainMenu.class),
                tile("Bluetooth", ActiveBluetoothReaderActivity.class),
                tile("AssetList", AssetListActivityClass.class),
                tile("{ASSET_REG}", AssetRegistrationActivityLIVE.class),
                tile("Quick {ASSET_REG}", QuichAssetRegistrationMainActivityy.class, AT911),
                tile("{ASSET} Tag Pair", AssetTagPairActivity.class),
                tile("Quick {ASSET} Tag Pair", AssetTagPairActivity2.class, AT911),
                tile("Live {ASSET} Tag Pair", LiveAssetTagPair.class),
                tile("{ASSET_AUDIT}", AuditActivity.class),
                tile("Audit Creation", AuditCreationActivity.class),
                tile("Global Audit", LiveAuditActivity.class),
                tile("{USER} Verification", OnlineVerificationActivity.class, "VERIFICATIONOFUSER=true"),
                tile("{ASSET} Verification", OnlineVerificationActivity.class, "VERIFICATIONOFUSER=false"),
                tile("Read Tags", DetailInventoryActivity.class, "pref START_FROM=LIVE"),
                tile("Seal Count", DetailInventoryActivity.class, "pref START_FROM=LIVE"),
                tile("Multiple Tag Release", TagReleaseActivity.class),
                tile("Mobile {ISSUE}", MobileIssueMainFragment.class),
                tile("Mobile {RECEIVE}", MobileReceiveMainFragment.class),
                tile("{MENU_MASTER_MAINTENANCE}", MaintenanceMainActivity.class,
                        "IS_MAINTENANCE_STARTING_FROM_LIST=false", "TAG_EPC="),
                tile("Pending List", MaintenancePendingListActivity.class),
                tile("Admin Panel", AdminPanelActivity.class),
                tile("Online {ASSET} Search", AssetSearch.class),
                tile("Advanced Search", ThreeLevelSearchActivity.class),
                tile("Quick {ASSET} Search", LocalAssetSearch.class),
                tile("Global {ASSET} Search", GlobalSearchActivity.class),
                tile("Physical {ASSET} Search", PhysicalAssetSearchLIVE.class),
                tile("In-Transit", InTransitActivity.class),
                tile("Location Update", LocationUpdateActivity.class, "Locationupdate=1"),
                tile("Rack Column", LocationUpdateActivity.class, "Locationupdate=2"),
                tile("{Issue1}", IssueActivity.class),
                tile("{receive1}", ReceiveActivity.class),
                tile("Quick {Issue1}", QuickIssueActivity.class, AT911),
                tile("Quick {receive1}", QuickReceiveActivity.class, AT911),
                tile("ReadTID", ChainTest.class),
                tile("Upload E seal data", ChainwayUserWrite.class),
                tile("Download E seal data", ChainwayUserRead.class),
                tile("Order Seals", OrderSeals.class),
                tile("Hierarchy Details", HierarchyDetectionActivity.class),
                tile("Hierarchy Creation", HierarchyCreation.class),
                tile("Hierarchy Audit", HierarchyAudit.class),
                tile("RSSI meter", AstraExDemoActivity.class),
                tile("Forklift", ForkliftActivity.class),
                tile("DocRef Verification", IndocVerification.class),
                tile("Move Rack", MoveRack.class),
                tile("Location Verification", LocationVerificationActivity.class),
                tile("User Asset Assignment", UserAssignmentActivity.class),
                tile("User Asset Verification", UserAssetVerification.class),
                tile("Send/Receive", SendReceive.class),
                tile("Site Audit", AuditAssetListActivity.class),
                tile("Asset Update", Assupdatewebview.class),
                tile("Picklist", Peeklist.class),
                tile("Aviation", AviationMenu.class),
                tile("Transfer", TransferListActivity.class),
                tile("Reciever", RecieverListActivity.class));
    }

    /**
     * The three slots reach the constructor in this order; the class is passed by name and
     * resolved again with Class.forName when the started screen is built.
     */
    private static Object[] tile(String title, Class<?> screen, String... expected) {
        return new Object[] {title, screen.getName(), expected};
    }

    private final String title;
    private final String screen;
    private final List<String> expected;

    public LiveMainMenuTest(String title, String screen, String[] expected) {
        this.title = title;
        this.screen = screen;
        // The copy matters because Arrays.asList returns a fixed-size list, and logInLive removes
        // the AT911 marker from it; removing from the asList view would throw
        // UnsupportedOperationException.
        this.expected = new ArrayList<String>(Arrays.asList(expected));
    }

    /** What a checked licence and a Live login leave, and the menu flags the settings screen sets. */
    @Before
    public void logInLive() {
        // The Parameters fields are static and outlive a single run, so every run sets them again
        // before building the menu.
        Application app = RuntimeEnvironment.getApplication();
        Parameters.ISLIVE = true;
        Parameters.ENCRIPT_KEY = "SITEASITEBSITEC$";
        Parameters.USER_NAME = "livetester";
        Parameters.PASSWORD = "Live@123";
        Parameters.IMEI = "358240051111110";
        PreferenceConnector.writeString(app, "ENCRIPT_KEY", "SITEASITEBSITEC$");
        PreferenceConnector.writeString(app, "LOGIN_USER_NAME", "livetester");
        PreferenceConnector.writeString(app, "LOGIN_PASSWORD", "Live@123");
        PreferenceConnector.writeString(app, "LOGIN_USER_ID", "901");
        PreferenceConnector.writeInteger(app, "COMPANY_ID", 1);
        PreferenceConnector.writeInteger(app, "READER_ID", 1);
        PreferenceConnector.writeInteger(app, "LOCATIONN_ID", 1);
        PreferenceConnector.writeBoolean(app, "LOGIN_SUCCESS", true);
        // As in the Lite test, the LabelProperties instance is dropped; it is constructed only for
        // its side effect, which the tile titles' {KEY} labels rely on.
        new LabelProperties(app);
        DBHelper db = new DBHelper(app);
        // Each space-separated word is one menu key set to "1" through DBHelper, so the tiles the
        // test looks for are offered. A tile that stays hidden makes clickTile fail with "no
        // tile".
        for (String flag : ("bluetooth assetlist assetregistration quickassetregistration assettagpair quickassettagpair"
                + " liveassettagpair assetaudit auditcreation globalaudit assetverification readtag multipletagreleas"
                + " mobileissue mobilereceive updatelableproperty resetlabelproperty maintenance pendinglist adminpanel"
                + " onlineassetsearch advancesearch globalassetsearch physicalassetsearch intransit locationupdate"
                + " rackcoloumn issue receive quickissue quickreceive writeonuhf hierarchydetails hierarchycreation"
                + " hierarchyaudit rssimeter forkit dockrefverification moverack locationverification"
                + " userassetassignment userassetverification sendreceive siteaudit assetupdate picklist aviation"
                + " transferasset receiveasset").split(" ")) {
            db.updateCheckboxValue(flag, "1");
        }
        // remove returns true only when the marker was present, and it also drops it, so the
        // extras loop never reads "AT911" as a key=value pair. ShadowBuild then makes Build.MODEL
        // report the model that unlocks these tiles.
        if (expected.remove(AT911)) {
            ShadowBuild.setModel("AT911N");
        }
    }

    @Test
    public void tileOpensItsScreen() throws Exception {
        // setup() runs the lifecycle through to visible, so the grid has its adapter before
        // clickTile reads it.
        Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
        Intent next = clickTile(menu, label(title));

        assertNotNull(title + " opened nothing", next);
        assertEquals(title, screen, next.getComponent().getClassName());
        // Worked case: "pref START_FROM=LIVE" becomes kv ["START_FROM", "LIVE"] and is read from
        // preferences. "TAG_EPC=" keeps its empty value only because split is given the limit -1,
        // giving ["TAG_EPC", ""]; a missing extra turns into the string "null" and fails the
        // comparison.
        for (String extra : expected) {
            String[] kv = extra.replace("pref ", "").split("=", -1);
            Object value = extra.startsWith("pref ")
                    ? PreferenceConnector.readString(menu, kv[0], null) : next.getExtras().get(kv[0]);
            assertEquals(title + ": " + kv[0], kv[1], String.valueOf(value));
        }
        // The started screen is built from the same intent, so it sees the extras just checked;
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity opened = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup().get();
        // This only shows that the screen got through setup without throwing.
        assertNotNull(opened.getWindow().getDecorView());
    }

    /** Taps the grid tile whose label reads title, as the user does; returns the screen it started. */
    public static Intent clickTile(Activity menu, String title) {
        // Each position is inflated fresh with getView(i, null, grid) rather than taken from the
        // grid's on-screen children, so tiles outside the visible area are still found. Only the
        // first match is clicked. getNextStartedActivity returns null if the click started
        // nothing, which the caller reports as "opened nothing".
        GridView grid = menu.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) tile.findViewById(R.id.label)).getText().toString())) {
                grid.performItemClick(tile, i, grid.getItemIdAtPosition(i));
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The title with each {KEY} replaced by the app's label for KEY. */
    public static String label(String title) {
        // Worked case: "Quick {ASSET} Tag Pair" matches ASSET, which is replaced by
        // LabelProperties.getName("ASSET"). The underscore counts as \w, so {ASSET_REG} matches
        // too, and a title without braces comes back unchanged.
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(title);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a label containing $ or \ from being read as a group
            // reference or an escape.
            m.appendReplacement(out, Matcher.quoteReplacement(LabelProperties.getName(m.group(1))));
        }
        return m.appendTail(out).toString();
    }

    /** The phone's NFC reader discovers the tag with this id; Android pauses the screen in front to hand it over. */
    public static void tapNfcTag(ActivityController<? extends Activity> screen, byte[] id) {
        // The mock tag declares no technologies, so a screen sees only the id and the Tag object.
        // Pause, then newIntent, then resume follows the order in which foreground NFC dispatch
        // reaches a running screen.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        screen.pause().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id)).resume();
        // Idling the main looper runs the work the new intent and resume posted, so the screen has
        // handled the tag when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same, for the tag whose id is written in hex. */
    public static void tapNfcTag(ActivityController<? extends Activity> screen, String hex) {
        // Worked case: "04510001" gives four bytes, 0x04 0x51 0x00 0x01. The length is halved with
        // integer division, so a trailing odd digit is dropped, and "FF" parses to 255, which the
        // cast stores as -1.
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++)
            id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        tapNfcTag(screen, id);
    }

    /** Chooses the spinner's entry that reads label, as the user does. */
    public static void pick(Spinner spinner, String label) {
        // Entries are compared with String equals against getItemAtPosition, so this only finds
        // adapters whose items equal the label text.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idling lets selection work posted by setSelection run before the caller checks
                // its effect.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The item count in the message helps tell an empty spinner from one that is missing only
        // this label.
        throw new AssertionError(label + " not offered; spinner holds " + spinner.getCount() + " items");
    }

    /**
     * The cast throws ClassCastException when the id belongs to a view that is not a Spinner.
     */
    public static void pick(View root, int spinnerId, String label) {
        pick((Spinner) root.findViewById(spinnerId), label);
    }
}
