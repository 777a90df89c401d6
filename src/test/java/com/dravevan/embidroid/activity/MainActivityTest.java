package com.dravevan.embidroid.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Embi reader's main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The screen under a theme with a framework action bar, as its onCreate expects. */
    public static class ThemedMainActivity extends MainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void aDestroyedMainScreenLeavesNoReceiverRegistered() {
        ActivityController<ThemedMainActivity> controller = Robolectric.buildActivity(ThemedMainActivity.class).setup();
        controller.pause().stop().destroy();

        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)).isEmpty());
    }
}
