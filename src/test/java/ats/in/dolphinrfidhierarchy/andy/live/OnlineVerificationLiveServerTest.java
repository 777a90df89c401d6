/*
 * Drives the verification screen against the live server in both modes. @Before seeds one tag for
 * a user and one for an asset, and turns on the phone's NFC. Each test then opens the screen,
 * reads a tag and asks the server for its details. A read always goes start button, NFC tap,
 * details button. Replies arrive asynchronously, so every check waits with await before it reads
 * the views.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.OnlineVerificationActivity;

/**
 * User and asset verification over the ANDYLITESERVER AssetInfoServlet: a tag read on the phone's NFC
 * reader, its user (getUserInfo) or asset (getAssetEPCInfo) shown; a tag the server doesn't know is
 * reported as not registered.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class OnlineVerificationLiveServerTest extends LiveServerTest {

    /**
     * Tag ids as the NFC reader delivers them. The first two are the bytes of the TAGID strings
     * '041C0001' and '041C0002' seeded below. The last has no TAG row, so the server does not know
     * it.
     */
    private static final byte[] USER_TAG = {0x04, 0x1C, 0x00, 0x01};
    private static final byte[] ASSET_TAG = {0x04, 0x1C, 0x00, 0x02};
    private static final byte[] UNKNOWN_TAG = {0x04, 0x1C, 0x00, 0x7F};

    @Before
    public void tagsAndReader() throws Exception {
        // The seed runs only while the user's tag is missing, so @Before, which runs for each
        // test, never inserts duplicate tags, users or assets.
        if (!exists("SELECT TAGID FROM TAG WHERE TAGID='041C0001'")) {
            sql("INSERT INTO TAG(TAGID, TAGTYPE, CATEGORY, CATEGORYID) VALUES('041C0001', 'Passive', 3, 3), ('041C0002', 'Passive', 0, 129)");
            sql("INSERT INTO USERS(USERNM, EMPID, COMPANYID, DEPARTMENTID, USERTAGID, MOBILENO) VALUES('Tagged User', '902', 1, 1, '041C0001', '9000000002')");
            sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, DEPARTMENTID, CATEGORYID) VALUES('Verified Drill', '041C0002', 1, 1, 1, 129)");
        }
        // Both the package feature and the adapter report NFC present and enabled, so the screen
        // finds a reader for tapNfcTag to feed.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        // Reader index 0 chooses the phone's NFC reader.
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
    }

    @Test
    public void userVerificationShowsTheTagsUser() throws Exception {
        ActivityController<OnlineVerificationActivity> screen = open(true);
        verify(screen, USER_TAG);
        TextView name = screen.get().findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID);
        // Name and department use the same two views in user and asset mode. The name is awaited
        // because the server reply lands after the click.
        await(() -> "Tagged User".equals(name.getText().toString()));
        assertEquals("1", ((TextView) screen.get().findViewById(R.id.tv_department_user_transaction_monitor_activity_ID))
                .getText().toString());
    }

    @Test
    public void assetVerificationShowsTheTagsAssetAndRefusesAnUnknownTag() throws Exception {
        ActivityController<OnlineVerificationActivity> screen = open(false);
        verify(screen, ASSET_TAG);
        TextView name = screen.get().findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID);
        await(() -> "Verified Drill".equals(name.getText().toString()));
        assertEquals("Stores", ((TextView) screen.get().findViewById(R.id.tv_department_user_transaction_monitor_activity_ID))
                .getText().toString());

        // The same screen is reused, so an unknown tag read after a known one must still end in
        // the not-registered toast.
        verify(screen, UNKNOWN_TAG);
        await(() -> ShadowToast.showedToast("This tag is not registered on server."));
    }

    /** The screen as the Live menu's "User/Asset Verification" tile opens it. */
    private ActivityController<OnlineVerificationActivity> open(boolean user) {
        // The VERIFICATIONOFUSER extra picks the mode: true for users, false for assets. setup()
        // takes the screen through create, start and resume.
        return Robolectric.buildActivity(OnlineVerificationActivity.class,
                new Intent(context, OnlineVerificationActivity.class).putExtra("VERIFICATIONOFUSER", user)).setup();
    }

    /** Reads the tag on the phone's NFC reader, then asks the server for its details. */
    private static void verify(ActivityController<OnlineVerificationActivity> screen, byte[] id) {
        // Start arms the read before the tap, and the details button then sends the tag just read.
        screen.get().findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID).performClick();
        tapNfcTag(screen, id);
        screen.get().findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID).performClick();
    }
}
