/*
 * Abstract base activity that connects its subclasses to a USB RFID reader and a Bluetooth reader.
 * onCreate registers usbReceiver for attach, detach and the permission action. onResume asks
 * permission for a matching attached device, and the granted broadcast binds mUsbCommunication,
 * marks the reader connected in preferences and sends the power-level and power-state commands.
 * For Bluetooth, initBluetoothService connects to a saved address, asks to enable the adapter, or
 * opens DeviceListActivity; onActivityResult saves the chosen address and connects. onPause ends
 * the Bluetooth service through stopReadingTags.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.BluetoothService;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.DeviceListActivity;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.BDevicesArray;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.VWand;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_AntPortOp;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_FwAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_PwrMgt;

import java.util.Iterator;

import org.apache.http.util.EncodingUtils;

public abstract class BaseActivity2 extends Activity {
	protected static final int VID = 4901; 
	protected static final int PID = 49193;

	/**
	 * Static, so every activity built on this class shares the same device list and vWand
	 * reference; each onCreate reassigns vWand from VWand.getInstance().
	 */
	public static BDevicesArray devices = new BDevicesArray(); 
	public static VWand vWand = null;
	public  BluetoothService mBluetoothService = null;
	protected static final int REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE = 1;
	protected static final int REQUEST_CONNECT_BLUETOOTH_DEVICE = 2;
	protected UsbManager mManager;
	protected SharedPreferences mSharedpref;
	protected PendingIntent mPermissionIntent;
	/**
	 * Stays false unless a subclass sets it; the permission handler reads the reader serial only
	 * when it is true.
	 */
	protected boolean bSavedInst = false;
	protected static final boolean DEBUG = false;
	/**
	 * Each command object in this class is built around this instance, and setUsbInterface rebinds
	 * it to the current device on attach or grant and clears it on detach.
	 */
	protected DolphinLiteApplication mUsbCommunication = DolphinLiteApplication.newInstance();
	/**
	 * Kept so onActivityResult can build a new BluetoothService after onPause has dropped the
	 * previous one.
	 */
	private Handler mBluetoothHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("inside BaseListActivity onCreate");
		mSharedpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		// The same custom action is added to the filter below, so the answer to requestPermission
		// comes back to usbReceiver.
		mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("in.dolphinrfid.andy.USB_PERMISSION"), 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction("in.dolphinrfid.andy.USB_PERMISSION");
		// Registered once per onCreate and unregistered in onDestroy; the two calls must stay
		// paired or the receiver leaks or unregistering throws.
		registerReceiver(usbReceiver, filter);
		
		vWand = VWand.getInstance();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first attached device matching both VID and PID is considered. Permission is
		// requested for it; a device that already has it gets the granted broadcast at once.
		Iterator<UsbDevice> iterator = mManager.getDeviceList().values().iterator();
		while (iterator.hasNext()) {
			UsbDevice device = iterator.next();
			if ((device.getProductId() == PID) && (device.getVendorId() == VID)) {
				mManager.requestPermission(device, mPermissionIntent);
				break;
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground drops the Bluetooth service. It stays absent until
		// initBluetoothService runs again or a device is chosen from the device list.
		stopReadingTags();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(usbReceiver);
	}
	
	/*
	 * Instantiating a new BroadcastReceiver which will track device's
	 * events on USB bus. We interested in device attachments/detachments and
	 * proper permission granting/revoking.
	 */
	public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
					UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// Attaching binds the interface and records the connection but sends no reader
					// commands; those are sent only after permission is granted.
					mUsbCommunication.setUsbInterface(mManager, device);
					setUsbState(true);
				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
					mUsbCommunication.setUsbInterface(null, null);
					setUsbState(false);
					// On detach the stored serial becomes "n/a" instead of the last reader's
					// value.
					getReaderSn(false);
				} else if ("in.dolphinrfid.andy.USB_PERMISSION".equals(action)) {
					Log.d("UsbControl", "permission");
					synchronized (this) {
						UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

						if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
							mUsbCommunication.setUsbInterface(mManager, device);
							PreferenceConnector.writeBoolean(
									BaseActivity2.this,
									"IS_MINI_ME_CONNECTED",
									true);
							// Gives the reader 400 ms after the interface is bound before the
							// first commands are sent to it.
							sleep(400);
							if(bSavedInst) {
								getReaderSn(true); // you must call it after mUsbCommunication.setUsbInterface
							}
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
	 * Disconnects the shared vWand; any failure is only logged.
	 */
	public void closevWandConnection(){
		try {
			vWand.disconnect();

		} catch (Exception e) {
			Log.e("TAG", "Failed to close client socket");
		}
	}
	
	protected void setUsbState(boolean state) {
		PreferenceConnector.writeBoolean(this,"IS_MINI_ME_CONNECTED",state);
	}
	
	protected final void setPowerLevel() {
		CMD_AntPortOp.RFID_AntennaPortSetPowerLevel cmd = new CMD_AntPortOp.RFID_AntennaPortSetPowerLevel(
				mUsbCommunication);
		// Sends a fixed power-level argument through the antenna-port command; nothing here makes
		// it configurable.
		cmd.setCmd((byte)18);
	}
	
	protected final void setPowerState() {
		CMD_PwrMgt.RFID_PowerEnterPowerState cmd = new CMD_PwrMgt.RFID_PowerEnterPowerState(mUsbCommunication);
		// The command is sent only when the "cfg_sleep_mode" preference is true (default false);
		// otherwise the object is built but nothing is sent and there is no 200 ms wait.
		if (mSharedpref.getBoolean("cfg_sleep_mode", false)) {
			cmd.setCmd(CMD_PwrMgt.PowerState.Sleep);
			sleep(200);
		}
	}
	
	/**
	 * With connected true, reads sixteen OEM bytes, one command per byte at 0x50 + i (i = 3 reads
	 * 0x53, the last reads 0x5F). A byte whose read fails stays 0, and the array is stored as an
	 * ASCII string.
	 */
	protected final void getReaderSn(boolean connected) {
		if (connected) {
			byte bytes[] = new byte[16];
			for (int i = 0; i < bytes.length; i++) {
				CMD_FwAccess.RFID_MacReadOemData cmd = new CMD_FwAccess.RFID_MacReadOemData(
						mUsbCommunication);
				if (cmd.setCmd(0x50 + i)) {
					bytes[i] = cmd.getData();
				}
			}
			// commit writes synchronously, so the serial is saved before the caller continues.
			mSharedpref.edit().putString("about_reader_sn_sum", EncodingUtils.getAsciiString(bytes)).commit();
		} else {
			mSharedpref.edit().putString("about_reader_sn_sum", "n/a").commit();
		}
	}
	
	/**
	 * An interrupt ends the wait early and is otherwise ignored.
	 */
	protected final void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * startActivityForResult returns at once, so the second isEnabled check sees the adapter as it
	 * is at that moment. If it is still off, this returns false and the flow resumes in
	 * onActivityResult. It returns true once a service has been created.
	 */
	public boolean initBluetoothService(Handler bluetoothHandler,Context context) {
		mBluetoothHandler = bluetoothHandler;
		// Get local Bluetooth adapter
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		System.out.println("mBluetoothAdapter::" + mBluetoothAdapter);

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(context, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			return false;
		}
		System.out.println("mBluetoothAdapter.isEnabled():0:"
				+ mBluetoothAdapter.isEnabled());
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent,
					REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE);
		}
		System.out.println("mBluetoothAdapter.isEnabled():1:"
				+ mBluetoothAdapter.isEnabled());
		if (mBluetoothAdapter.isEnabled()) {
			
			System.out.println("mBluetoothAdapter.isEnabled():2:"
					+ mBluetoothAdapter.isEnabled());
			mBluetoothService = new BluetoothService(context,
					bluetoothHandler);
			String deviceAddress = "";
			deviceAddress = PreferenceConnector.readString(context,
					"KEY_BLUETOOTH_READER_MAC_ADD", "");
			System.out
					.println("onClick::KEY_BLUETOOTH_READER_MAC_ADD::[" + deviceAddress + "]");
			// A saved, non-blank reader address connects directly; otherwise the user picks a
			// device, and the result lands in onActivityResult.
			if (deviceAddress != null && deviceAddress.trim().length() > 0) {
				startBluetoothService(deviceAddress);
			} else {
				
				Intent intent = new Intent(getBaseContext(),
						DeviceListActivity.class);
				startActivityForResult(intent,
						REQUEST_CONNECT_BLUETOOTH_DEVICE);
			}
			
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the request to enable Bluetooth returns
		switch (requestCode) {
		// Opens the device list whatever the enable request returned.
		case REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE:
			Intent intent = new Intent(getBaseContext(),
					DeviceListActivity.class);
			startActivityForResult(intent,
					REQUEST_CONNECT_BLUETOOTH_DEVICE);
			break;
		// When DeviceListActivity returns with a device to connect
		case REQUEST_CONNECT_BLUETOOTH_DEVICE:
			System.out.println("resultCode::"+ resultCode+":::"+"Activity.RESULT_OK::"+Activity.RESULT_OK);
			if (resultCode == Activity.RESULT_OK) {
				try {
					Log.v(" ActiveBluetoothReaderActivity onActivityResult ", "before address");
					// A null result intent or missing extras throw here; the catch below turns
					// that into the retry toast.
					String aaddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					Log.v(" ActiveBluetoothReaderActivity onActivityResult ", "" + aaddress);
					PreferenceConnector.writeString(getBaseContext(),"KEY_BLUETOOTH_READER_MAC_ADD", aaddress);
					// A new service can be built only if an earlier initBluetoothService stored
					// the handler; without one, startBluetoothService finds no service and does
					// nothing.
					if (mBluetoothService == null && mBluetoothHandler != null) {
						mBluetoothService = new BluetoothService(this, mBluetoothHandler);
					}
					startBluetoothService(aaddress);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getBaseContext(), "Unable to connect to bluetooth reader please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Does nothing for a null or blank address. Otherwise it connects, and if getState then
	 * returns 0, also calls start().
	 */
	protected void startBluetoothService(String deviceAddress){
		if (deviceAddress != null && deviceAddress.trim().length() > 0) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();

			// Get the BluetoothDevice object
			BluetoothDevice device = mBluetoothAdapter
					.getRemoteDevice(deviceAddress);

			// Attempt to connect to the device
			if (mBluetoothService != null) {
				mBluetoothService.connect(device);
				int state = mBluetoothService.getState();
				if (state == 0) {
					mBluetoothService.start();
				}
			}
		}
	}
	
	/**
	 * Stops and clears the service; further calls do nothing because of the null check.
	 */
	public void stopReadingTags(){
		if (mBluetoothService != null) {
			mBluetoothService.stop();
			 mBluetoothService = null;
		}
	}
}
