/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ATRfidManager,
 * the entry point that hands out the one ATRfidReader. Only the members the present code calls;
 * the device itself is not rebuilt.
 */
package com.obsanor.lib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.obsanor.lib.device.dialog.BleDeviceListActivity;
import com.obsanor.lib.device.dialog.DeviceList;
import com.obsanor.lib.diagnostics.ATLog;

/**
 * Request codes for the caller's onActivityResult: 1 enable Bluetooth, 2 pick a Bluetooth
 * device, 3 pick a Bluetooth LE device. The picked address is connected through the reader.
 */
public class ATRfidManager {

	private static final String TAG = ATRfidManager.class.getSimpleName();

	public static final int REQUEST_ENABLE_BT = 1;
	public static final int REQUEST_DEVICE = 2;
	public static final int REQUEST_BLE_DEVICE = 3;

	private static final int READER_ID = 0;

	private static Context sContext;
	private static ATRfidReader sReader;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Returns the reader, made on first use on the calling thread.
	 */
	public static synchronized ATRfidReader getInstance() {
		if (sReader == null) {
			sReader = new ATRfidReader(READER_ID);
		}
		return sReader;
	}

	public static boolean isBluetoothSupported() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	/**
	 * Asks the user to turn Bluetooth on when it is off.
	 */
	public static void checkEnableBluetooth(Activity activity) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || adapter.isEnabled())
			return;
		try {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} catch (RuntimeException e) {
			ATLog.e(TAG, e, "ERROR. checkEnableBluetooth() - Failed to request Bluetooth");
		}
	}

	/**
	 * Opens the Bluetooth LE device list; its choice comes back with REQUEST_BLE_DEVICE.
	 */
	public static void openDeviceListActivity(Activity activity) {
		Intent intent = new Intent(activity, BleDeviceListActivity.class);
		intent.putExtra(DeviceList.DEVICE_ID, READER_ID);
		try {
			activity.startActivityForResult(intent, REQUEST_BLE_DEVICE);
		} catch (ActivityNotFoundException e) {
			ATLog.e(TAG, e, "ERROR. openDeviceListActivity() - Failed to open device list");
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null)
			return;
		String address = data.getStringExtra(DeviceList.DEVICE_ADDRESS);
		if (address == null)
			return;
		switch (requestCode) {
		case REQUEST_DEVICE:
			getInstance().connectDevice(address);
			break;
		case REQUEST_BLE_DEVICE:
			getInstance().connectBleDevice(address);
			break;
		default:
			break;
		}
	}
}
