/*
 * Builds its screen in code, a scan button above a list whose rows are "name\naddress" strings,
 * and fills the list with bonded devices in onCreate. A broadcast receiver, registered in
 * onCreate, appends devices found by a scan and, when discovery ends, restores the title and
 * re-enables the button. A tap cancels any scan, cuts the address out of the tapped row and
 * finishes with it. The receiver is registered only when a Bluetooth adapter exists, and onDestroy
 * unregisters under that same check.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Set;

/**
 * Picks the device SendReceive connects to: paired devices first, more after a scan. The chosen
 * device's address comes back as the DEVICE_ADDRESS extra with RESULT_OK.
 */
public class DeviceListActivity extends Activity {

	public static final String DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> devicesAdapter;
	private Button scanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select a device to connect");
		// Backing out leaves the result as cancelled.
		setResult(Activity.RESULT_CANCELED);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		scanButton = new Button(this);
		scanButton.setText("Scan for devices");
		layout.addView(scanButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView listView = new ListView(this);
		// Height 0 with weight 1 makes the list take all the space left below the button.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(devicesAdapter);
		listView.setOnItemClickListener(deviceClickListener);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without Bluetooth the screen closes at once with the cancelled result already set; the
		// scan listener and the receiver are never set up.
		if (bluetoothAdapter == null) {
			finish();
			return;
		}

		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDiscovery();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// The null check skips the loop when getBondedDevices returns no set, leaving the list
		// empty until a scan.
		if (pairedDevices != null) {
			for (BluetoothDevice device : pairedDevices) {
				devicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the early return in onCreate, since unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
			unregisterReceiver(receiver);
		}
	}

	private void doDiscovery() {
		// The button stays disabled until the receiver sees ACTION_DISCOVERY_FINISHED.
		scanButton.setEnabled(false);
		setTitle("Scanning for devices...");
		// A scan already running is cancelled first so that startDiscovery begins a fresh one.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			bluetoothAdapter.cancelDiscovery();
			// Each row is "name\naddress"; the address is the last line.
			String info = devicesAdapter.getItem(position);
			// For the row "Reader\n00:11:22:33:44:55" the last newline is at index 6, so the
			// substring from 7 is the address alone; taking the last line also works for names
			// that contain a newline.
			String address = info.substring(info.lastIndexOf('\n') + 1);
			Intent intent = new Intent();
			intent.putExtra(DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					// This row must match the paired rows' format exactly, because repeats are
					// found by string equality in getPosition; a device reported twice by one scan
					// is also listed once.
					String row = device.getName() + "\n" + device.getAddress();
					// Paired devices are already listed.
					if (devicesAdapter.getPosition(row) < 0) {
						devicesAdapter.add(row);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle("Select a device to connect");
				scanButton.setEnabled(true);
			}
		}
	};
}
