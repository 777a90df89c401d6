/*
 * Base activity that connects to a USB reader matching the VID and PID constants and hands it to
 * the shared DolphinLiteApplication object. onCreate gets the UsbManager, builds the permission
 * PendingIntent and registers usbReceiver, so it must run before onResume or any broadcast.
 * onResume asks permission for a matching attached device; the grant reaches usbReceiver, which
 * stores the interface, records the connected flag, waits, optionally reads the serial number,
 * then sends power level and power state commands. The "IS_MINI_ME_CONNECTED" preference is the
 * state shared by setUsbState and onPause.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_AntPortOp;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_FwAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_PwrMgt;

import org.apache.http.util.EncodingUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is created to abstract out some methods from MiniMe.
 * 
 * The methods which can be called from MiniMe parent can be mentioned here, so
 * that the activities can call them from here. <br />
 * 
 * Methods like <br />
 * 1. UsbInterface initialization<br />
 * 2. USB_Permission broadcast receiver
 * */

public class MiniMeBaseActivity extends Activity {

	protected static final int VID = 0x1325;
	protected static final int PID = 0xC029;
	protected static final boolean DEBUG = false;

	int selectedReaderIndex;

	protected boolean bSavedInst = false;

	protected SharedPreferences mSharedpref;

	protected DolphinLiteApplication mUsbCommunication = null;
	protected PendingIntent mPermissionIntent;
	protected UsbManager mManager;

	/**
	 * Runs before onCreate, so mUsbCommunication is ready before usbReceiver can fire.
	 */
	public MiniMeBaseActivity() {

		// create application class object
		mUsbCommunication = DolphinLiteApplication.newInstance();
	}

	/**
	 * Register USB state change broadcasts.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mManager = (UsbManager) getSystemService(Context.USB_SERVICE);

		// The custom action string must match the one added to the filter and the one tested in
		// usbReceiver, or the permission result never reaches the receiver.
		mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"in.dolphinrfid.andy.USB_PERMISSION"), 0);

		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction("in.dolphinrfid.andy.USB_PERMISSION");
		registerReceiver(usbReceiver, filter);

		mSharedpref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The loop stops at the first device whose product and vendor ids both match, so only one
		// permission request is made per resume; with no match nothing happens until an attach
		// broadcast.
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice dev = deviceIterator.next();
			if (dev.getProductId() == PID && dev.getVendorId() == VID) {
				mManager.requestPermission(dev, mPermissionIntent);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Acts only when the flag was set true, since the default for a missing key is false; the
		// interface is cleared before the flag is reset.
		if (PreferenceConnector.readBoolean(getBaseContext(),
				"IS_MINI_ME_CONNECTED", false)) {
			try {
				mUsbCommunication.setUsbInterface(null, null);
				PreferenceConnector.writeBoolean(MiniMeBaseActivity.this,
						"IS_MINI_ME_CONNECTED", false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(usbReceiver);
	}

	/**
	 * Handles USB attach, detach and permission broadcasts.
	 * */
	public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				// An attach passes the device straight to the application object and marks it
				// connected; unlike the permission path, it neither reads the serial number nor
				// sends power commands.
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
					UsbDevice DockDevice = (UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					mUsbCommunication.setUsbInterface(mManager, DockDevice);

					setUsbState(true);

				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
					// A detach clears the interface, resets the flag and writes "n/a" as the
					// serial number through getReaderSn(false).
					mUsbCommunication.setUsbInterface(null, null);

					setUsbState(false);
					getReaderSn(false);

				} else if ("in.dolphinrfid.andy.USB_PERMISSION".equals(action)) {
					Log.d("UsbControl", "permission");
					synchronized (this) {
						UsbDevice usbDevice = (UsbDevice) intent
								.getParcelableExtra(UsbManager.EXTRA_DEVICE);

						// Permission is treated as refused when the extra is absent, because the
						// default is false.
						if (intent.getBooleanExtra(
								UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

							mUsbCommunication.setUsbInterface(mManager,
									usbDevice);

							setUsbState(true);
							// wait for the reader to become ready
							sleep(400);

							// bSavedInst starts false, so the serial number is read only once it
							// has been set true.
							if (bSavedInst)
								getReaderSn(true);

							setPowerLevel();
							setPowerState();

						} else {
							// A refused permission closes the activity.
							finish();
						}

					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Writes the flag that onPause checks before clearing the interface.
	 */
	protected void setUsbState(boolean b) {

		Toast.makeText(getBaseContext(), "setUsbState::" + b,
				Toast.LENGTH_SHORT).show();
		PreferenceConnector.writeBoolean(this, "IS_MINI_ME_CONNECTED",
				b);
	}

	/**
	 * Method to set power
	 * */
	protected void setPowerLevel() {
		CMD_AntPortOp.RFID_AntennaPortSetPowerLevel PowerLevel = new CMD_AntPortOp.RFID_AntennaPortSetPowerLevel(
				mUsbCommunication);
		// Only the command byte is passed; no level value is set on this object.
		PowerLevel.setCmd((byte) 0x12);

	}

	/**
	 * Puts the reader into sleep state when sleep mode is configured.
	 * */
	protected void setPowerState() {
		CMD_PwrMgt.RFID_PowerEnterPowerState PowerState = new CMD_PwrMgt.RFID_PowerEnterPowerState(
				mUsbCommunication);

		// With "cfg_sleep_mode" unset or false, the command object is built but no command is
		// sent.
		boolean bPowerState = mSharedpref.getBoolean("cfg_sleep_mode", false);
		if (bPowerState == true) {

			PowerState.setCmd(CMD_PwrMgt.PowerState.Sleep);
			sleep(200);
		}

	}

	/**
	 * Method to get Serial number from the reader
	 * */
	@SuppressWarnings("deprecation")
	protected void getReaderSn(boolean bConnected) {
		if (bConnected == true) {
			byte bytLogicalPort;
			byte[] bytReaderSn = new byte[16];

			// Reads one byte per address from 80 to 95: i = 0 gives 80 and i = 15 gives 95. A read
			// whose setCmd returns false leaves that byte 0, and the 16 bytes are stored as one
			// ASCII string.
			for (byte i = 0; i < 16; i++) {
				bytLogicalPort = (byte) (i + 80);
				CMD_FwAccess.RFID_MacReadOemData ReadOemData = new CMD_FwAccess.RFID_MacReadOemData(
						mUsbCommunication);
				if (ReadOemData.setCmd(bytLogicalPort)) {
					bytReaderSn[i] = ReadOemData.getData();
				}
			}
			mSharedpref
					.edit()
					.putString("about_reader_sn_sum",
							EncodingUtils.getAsciiString(bytReaderSn)).commit();
		} else {
			mSharedpref.edit().putString("about_reader_sn_sum", "n/a").commit();
		}
	}

	/**
	 * Generic method that can be used to slow down the process.
	 * */
	protected void sleep(int ms) {
		// An interrupt ends the wait early and is swallowed, so the caller carries on as if the
		// full time had passed.
		try {

			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
