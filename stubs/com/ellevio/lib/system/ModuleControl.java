/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): module power lines
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system;

import android.util.Log;

/**
 * The module power lines are device hardware; there is none to switch here, so the calls are only
 * logged.
 */
public class ModuleControl {

	private static final String TAG = ModuleControl.class.getSimpleName();

	public static void power1dBarcodeDevice(boolean on) {
		Log.i(TAG, "INFO. power1dBarcodeDevice(" + on + ") - no module power control on this device");
	}

	public static void power2dBarcodeDevice(boolean on) {
		Log.i(TAG, "INFO. power2dBarcodeDevice(" + on + ") - no module power control on this device");
	}
}
