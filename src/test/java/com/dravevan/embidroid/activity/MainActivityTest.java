/*
 * Runs MainActivity through Robolectric's lifecycle controller and shadows. Each test sets the
 * Bluetooth adapter, the BLUETOOTH_CONNECT permission and ConfigurationManager's static device
 * state before it builds the screen. The checks are that a destroyed screen leaves no
 * ACL-connected receiver, that after a disconnect the connect tile starts ConnectDeviceActivity
 * for a result, and that cancelling either the enable-Bluetooth prompt or the device picker starts
 * a new MainActivity and finishes the current one.
 */
package com.dravevan.embidroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.dravevan.embidroid.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The Embi reader's main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aDestroyedMainScreenLeavesNoReceiverRegistered() {
        // setup() takes the screen through create, start and resume; pause, stop and destroy then
        // take it through the full teardown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();

        // The shadow application lists the receivers that would match an ACL-connected intent; an
        // empty list means no registration for that action outlives the destroyed screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)).isEmpty());
    }

    @Test
    public void aScreenOpenedWhileConnectedOpensTheDevicePickerAfterADisconnect() {
        // The device has a name and is marked as connected before the screen is built, so the
        // screen starts in the connected state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("EMRK0042");
        ConfigurationManager.setDevice(reader);
        ConfigurationManager.setDeviceConnected(true);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the user confirms the disconnect, then taps the connect tile
        screen.off(null);
        // Null stands in for the clicked view in both calls; tile index 0 is used.
        screen.goToActivity(null, 0);

        // getNextStartedActivityForResult only returns activities started for a result; had the
        // picker been started with a plain startActivity, this would be null and the test would
        // fail here.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ConnectDeviceActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void aScreenThatRestartsItselfAfterThePromptOrPickerClosesFirst() {
        // The adapter is off and no device is stored, so on setup the screen's first request for a
        // result is the enable-Bluetooth prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConfigurationManager.resetDevice();
        ConfigurationManager.setDeviceConnected(false);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the user leaves the enable-Bluetooth prompt
        Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
        // receiveResult delivers RESULT_CANCELED to the screen for the prompt's intent, as it
        // would arrive after a dismissal.
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // the user leaves the device picker without choosing a device
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A new screen is built because the first one is finishing; that it is not finishing shows
        // an enabled adapter doesn't make it restart itself on start.
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        screen.goToActivity(null, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
