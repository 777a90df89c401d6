/*
 * Stand-in for the missing part of the QZTap NFC reader demo (com.jalnefen): HeadsetPlugReceiver.
 * Only the members the present code calls.
 */
package com.jalnefen.si.smcnfcdemo305_QzTap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_HEADSET_PLUG; remembers whether something is plugged into the jack.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	private boolean connected;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			connected = intent.getIntExtra("state", 0) == 1;
		}
	}

	public boolean getConnectState() {
		return connected;
	}
}
