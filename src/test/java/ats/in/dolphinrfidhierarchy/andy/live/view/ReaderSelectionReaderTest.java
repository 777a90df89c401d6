/*
 * Drives the reader choice screen under Robolectric. Each radio button click writes that reader's
 * index to the preference under KEY at once, and the tests read it back through stored(). The
 * @Before sets the static Parameters flags and the login preference first, so every test opens the
 * screen as it opens after a login. Several tests follow the screen into what it starts: the
 * Bluetooth enable request, DeviceListActivity and ConnectDeviceActivity. Shadows stand in for the
 * dialog, the Bluetooth adapter and the wake lock. ConfigurationManager keeps its device in static
 * state that outlives a test, so the test that sets it clears it at its end.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.activity.ConnectDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPowerManager;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.DeviceListActivity;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/** The reader choice screen of the Live menu: the chosen reader is stored as the index the read screens switch on. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSelectionReaderTest {

    /**
     * Preference key the screen writes the chosen reader index to. stored() reads it with a
     * default of -1, so "nothing written" differs from index 0, which the NFC reader stores.
     */
    private static final String KEY = "KEY_SAVED_RADIO_BUTTON_INDEX";

    /**
     * Runs before each test. The Parameters fields are static, so their values also stay set for
     * any later test in the same JVM.
     */
    @Before
    public void loggedInToLive() {
        // what a checked licence and a Live login leave
        Parameters.ISLIVE = true;
        Parameters.USER_NAME = "admin";
        PreferenceConnector.writeBoolean(RuntimeEnvironment.getApplication(), "LOGIN_SUCCESS", true);
    }

    private static int stored() {
        return PreferenceConnector.readInteger(RuntimeEnvironment.getApplication(), KEY, -1);
    }

    @Test
    public void choosingAReaderStoresTheIndexTheReadScreensUse() {
        // setup() takes the activity through create, start, resume and visible, so the views can
        // be looked up and clicked.
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        // Nothing is stored yet, so the NFC button is the one checked when the screen opens.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_nfc_reader_reader_selection_activity_ID)).isChecked());

        ((RadioButton) screen.findViewById(R.id.rb_active_barcode_reader_reader_selection_activity_ID)).performClick();
        // The click alone writes the index; no OK press is needed before reading it back.
        assertEquals(3, stored());
        ((RadioButton) screen.findViewById(R.id.rb_Grokker)).performClick();
        assertEquals(11, stored());
        // the audio jack reader and the Zebra reader are stored as 15 and 16
        ((RadioButton) screen.findViewById(R.id.rb_uhf_audio_jack)).performClick();
        assertEquals(15, stored());
        ((RadioButton) screen.findViewById(R.id.rb_zebra)).performClick();
        assertEquals(16, stored());

        // OK finishes the screen with RESULT_OK. The reader id travels as an int extra, and the -1
        // default makes a missing extra fail the assertion.
        screen.findViewById(R.id.btn_ok_reader_selection_activity_IP).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(13, shadowOf(screen).getResultIntent().getIntExtra("READER_ID", -1));
    }

    @Test
    public void theDotReadersPowerIsPickedInItsDialog() {
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_dot)).performClick();
        // Tapping the range text opens an AlertDialog holding a SeekBar; getLatestAlertDialog
        // returns that dialog.
        TextView power = screen.findViewById(R.id.tvReaderRange);
        power.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.powerSliderBar)).setProgress(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main thread, so the label is read after it has
        // been updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected Reader Power : -3 db", power.getText().toString());
    }

    @Test
    public void aStoredChoiceReopensCheckedAndKeepsItsIndex() {
        // The index is written before the screen opens, so the screen must restore the checked
        // button from the stored value.
        PreferenceConnector.writeInteger(RuntimeEnvironment.getApplication(), KEY, 15);
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_uhf_audio_jack)).isChecked());
        // The stored value is unchanged after opening, so restoring the selection does not write a
        // different index back.
        assertEquals(15, stored());

        PreferenceConnector.writeInteger(RuntimeEnvironment.getApplication(), KEY, 16);
        // A new activity instance is built so the second stored value is read on a fresh open.
        screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_zebra)).isChecked());
        assertEquals(16, stored());
    }

    @Test
    public void theBluetoothReaderPickedInTheDeviceListIsSaved() {
        // The permission is granted so the screen's Bluetooth calls can run. With the adapter off,
        // the first press asks for Bluetooth to be turned on instead of listing devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_active_blutooth_reader_reader_selection_activity_ID)).performClick();
        assertEquals(2, stored());

        // Bluetooth is off: the user lets it be turned on, then opens the device list again
        screen.findViewById(R.id.btn_select_android_reader_ID).performClick();
        // getNextStartedActivityForResult returns the recorded intent. receiveResult then hands it
        // back to the screen with the request code it was started with.
        Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The adapter is switched on before the result arrives, as the system would do after the
        // user accepts.
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
        // Accepting the enable request leaves the screen open, so the user can press the button
        // again.
        assertFalse(screen.isFinishing());

        // With Bluetooth on, the same button now opens DeviceListActivity for a result.
        screen.findViewById(R.id.btn_select_android_reader_ID).performClick();
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        // The returned address is written to the preference read below, and the screen then
        // finishes.
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK,
                new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:66"));
        assertEquals("00:11:22:33:44:66", PreferenceConnector.readString(RuntimeEnvironment.getApplication(),
                "KEY_BLUETOOTH_READER_MAC_ADD", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEmbiDeviceListSearchesWhileAnotherSearchRunsAndClosesAfterTheChoice() {
        // Scan permission is needed for the discovery this test starts and checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_bt_reader_selection_activity_ID)).performClick();
        assertEquals(5, stored());

        // a search started elsewhere is still running when the device list opens
        bluetooth.startDiscovery();
        screen.findViewById(R.id.btn_select_android_reader_ID).performClick();
        // This list is started without a result, so getNextStartedActivity is used rather than the
        // for-result variant.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConnectDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The connect list is built from the recorded intent, so it gets the same extras the
        // screen sent.
        ActivityController<ConnectDeviceActivity> list = Robolectric.buildActivity(ConnectDeviceActivity.class, next).setup();
        // Discovery is still running after the list opens, whichever of the two searches it
        // belongs to.
        assertTrue(bluetooth.isDiscovering());
        // refresh while the list's own search runs: it searches again
        shadowOf(list.get()).clickMenuItem(com.dravevan.embidroid.R.id.menu_refresh);
        assertTrue(bluetooth.isDiscovering());

        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("EMRK0042");
        // A found-device broadcast carries the device the way the system sends it. The idle lets
        // the list's receiver run and add the row.
        list.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = list.get().findViewById(com.dravevan.embidroid.R.id.listView);
        assertEquals(1, devices.getAdapter().getCount());

        // Tapping the only row hands that same device object to ConfigurationManager and finishes
        // the list.
        shadowOf(devices).performItemClick(0);
        assertSame(reader, ConfigurationManager.getDevice());
        assertTrue(list.get().isFinishing());
        // Taking the list through to destroy ends the discovery, as the next assertion shows.
        list.pause().stop().destroy();
        assertFalse(bluetooth.isDiscovering());
        // The chosen device is static in ConfigurationManager and would otherwise carry over into
        // other tests.
        ConfigurationManager.resetDevice();
    }

    @Test
    public void leavingTheBlasterReaderLetsTheScreenSleepAgain() {
        // Choosing this reader takes a wake lock. getLatestWakeLock returns the lock the click
        // created.
        ReaderSelectionActiity screen = Robolectric.buildActivity(ReaderSelectionActiity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_blaster)).performClick();
        assertEquals(8, stored());
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(awake.isHeld());

        ((RadioButton) screen.findViewById(R.id.rb_nfc_reader_reader_selection_activity_ID)).performClick();
        assertEquals(0, stored());
        assertFalse(awake.isHeld());
        assertFalse(screen.isFinishing());
    }
}
