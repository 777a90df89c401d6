/*
 * Robolectric tests of DummyActivity reading through the reader index saved in preferences before
 * the screen is built. Each test first sets the Live login state and installs a listener that
 * collects the tags it is handed into reads. The tests cover phone NFC, absent Zebra and AT911
 * readers, an SD60 without its module and a Bluetooth NFC reader. They check the toasts, dialogs,
 * finishing, wake lock and registered receivers each one leaves.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * The read screen the pick list opens (a BaseListActivity): it reads through the reader chosen in
 * reader selection and hands each tag to the pick list's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DummyActivityReaderTest {

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> reads = new ArrayList<>();

    @Before
    public void loggedInToLive() {
        // what a checked licence and a Live login leave
        Parameters.ISLIVE = true;
        // These statics outlive a single test, so each test sets them again before the screen is
        // built.
        Parameters.USER_NAME = "admin";
        PreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "LOGIN_SUCCESS", true);
        // as ILMSRFPickList does before it opens the screen
        DummyActivity.listener = new DummyListener() {
            @Override
            public void onReadTag(String tagValue) {
                reads.add(tagValue);
            }
        };
    }

    /**
     * The index is written before setup because the screen picks its reader while it is being
     * created.
     */
    private static ActivityController<DummyActivity> openWithReader(int readerIndex) {
        PreferenceConnector.writeInteger(RuntimeEnvironment.getApplication(), "KEY_SAVED_RADIO_BUTTON_INDEX", readerIndex);
        return Robolectric.buildActivity(DummyActivity.class).setup();
    }

    @Test
    public void phoneNfcDeliversTheTagIdAsTheRead() {
        // The feature flag, the hardware and an enabled default adapter are all set, so the phone
        // NFC path finds a working adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ActivityController<DummyActivity> controller = openWithReader(0);
        DummyActivity screen = controller.get();

        // The stop button toggles reading: this first press starts it and relabels the button
        // "Stop read".
        screen.findViewById(R.id.buttonStop).performClick();
        assertEquals("Ready to read NFC tag.", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop read", ((Button) screen.findViewById(R.id.buttonStop)).getText().toString());

        // The tag id is expected as two uppercase hex digits per byte, in order: 0x04 gives "04"
        // and 0xA2 gives "A2", so the read is "04A21BF0".
        byte[] id = {0x04, (byte) 0xA2, 0x1B, (byte) 0xF0};
        tapNfcTag(controller, id);

        assertEquals(1, reads.size());
        assertEquals("04A21BF0", reads.get(0));

        // the screen closed leaves none of its USB reader receivers behind
        screen.findViewById(R.id.buttonStop).performClick();
        controller.pause().stop().destroy();
        // Checks each registered receiver's filter for the USB permission action after destroy.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction("in.dolphinrfid.andy.USB_PERMISSION"));
        }
    }

    @Test
    public void anAbsentZebraReaderShowsNotConnected() {
        // Index 16 is the Zebra reader, with none attached.
        DummyActivity screen = openWithReader(16).get();

        screen.findViewById(R.id.buttonStop).performClick();
        // Idling runs the work the press posted, so its toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The Reader is not connected", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, reads.size());
    }

    @Test
    public void anAbsentAt911ReaderShowsTheDeviceErrorAndOkCloses() throws InterruptedException {
        // The model is set before the screen is built, since index 12 on this model sets up the
        // AT911 reader.
        ShadowBuild.setModel("AT911N");
        ActivityController<DummyActivity> controller = openWithReader(12);
        DummyActivity screen = controller.get();
        AlertDialog error = null;
        // the AT911 reader and scanner are set up off the main thread
        for (int i = 0; i < 300 && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            error = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(error);
        assertEquals(screen.getString(R.string.filaed_to_device), shadowOf(error).getMessage().toString());

        // Pressing OK on the error dialog finishes the screen.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // the screen keeps the device awake while it is open, and no longer once it is closed
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anSd60WithoutItsUhfModuleSaysSoAndTheScreenStillCloses() {
        ShadowBuild.setModel("SD60");
        // On an SD60 with index 0, the missing-module toast appears during setup with no button
        // pressed.
        ActivityController<DummyActivity> controller = openWithReader(0);
        assertEquals("Module does not exist", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        assertEquals(0, reads.size());
    }

    @Test
    public void theBluetoothNfcReaderAsksForBluetoothAndTakesTheAnswer() {
        // Bluetooth is off: the vWand reader asks for it to be switched on
        DummyActivity screen = openWithReader(4).get();
        screen.findViewById(R.id.buttonStop).performClick();
        // With Bluetooth off, index 4 (vWand) asks for it through a started-for-result enable
        // request.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

        // the user switches it on; the answer carries no data and is no tag
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, reads.size());
        assertFalse(screen.isFinishing());
    }
}
