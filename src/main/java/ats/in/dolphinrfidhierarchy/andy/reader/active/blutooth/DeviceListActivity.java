/*
 * Builds its screen in code: a title line, the device list and a scan button. Paired devices are
 * listed at once. A BroadcastReceiver adds each device found during a scan and turns the button
 * back on when the scan ends. mAddresses runs in step with the adapter's rows, so a tapped
 * position maps straight to the address that is returned.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices and, after "Scan", the discovered ones. Choosing a device
 * returns RESULT_OK with its MAC address under EXTRA_DEVICE_ADDRESS; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

    private static final String TAG = "DeviceListActivity";

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mDevicesAdapter;
    /**
     * Kept in the same order as the rows of mDevicesAdapter; addDevice is the only place either
     * list grows, which keeps the two in step.
     */
    private final ArrayList<String> mAddresses = new ArrayList<String>();
    private TextView mTitle;
    private Button mScanButton;
    /**
     * Set only once the receiver is registered, so onDestroy does not try to unregister a receiver
     * that was never registered when Bluetooth is missing.
     */
    private boolean mReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select a device");
        // Set first so that leaving by Back, or without choosing a device, reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setPadding(16, 16, 16, 16);
        layout.addView(mTitle);
        ListView listView = new ListView(this);
        // A height of 0 with weight 1 makes the list fill the space left between the title and the
        // button.
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mScanButton = new Button(this);
        mScanButton.setText("Scan for devices");
        layout.addView(mScanButton);
        setContentView(layout);

        mDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mDevicesAdapter);
        listView.setOnItemClickListener(mDeviceClickListener);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the screen stays an empty list with scanning disabled, and no
        // receiver is registered.
        if (mBtAdapter == null) {
            mTitle.setText("Bluetooth is not available");
            mScanButton.setEnabled(false);
            return;
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered here so that the results of any later scan reach the list.
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;

        try {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice device : pairedDevices) {
                    addDevice(device);
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to list paired devices", e);
        }
        mTitle.setText(mAddresses.isEmpty() ? "No devices have been paired" : "Paired devices");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mBtAdapter != null) {
                // Discovery runs on the adapter, not on the screen, so it is stopped when the
                // screen goes away.
                mBtAdapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to cancel discovery", e);
        }
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
    }

    private void addDevice(BluetoothDevice device) {
        String address = device.getAddress();
        // Duplicates are dropped by address, so a paired device that also turns up in a scan is
        // listed only once.
        if (address == null || mAddresses.contains(address)) {
            return;
        }
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to read the device name", e);
        }
        mAddresses.add(address);
        // The row text is the name and the address on two lines; "Unknown" stands in when the name
        // is missing or cannot be read.
        mDevicesAdapter.add((name != null ? name : "Unknown") + "\n" + address);
    }

    private void doDiscovery() {
        try {
            // A running scan is cancelled so the next one starts afresh. The button is disabled
            // only when startDiscovery accepts the request, and ACTION_DISCOVERY_FINISHED enables
            // it again.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            if (mBtAdapter.startDiscovery()) {
                mTitle.setText("Scanning for devices...");
                mScanButton.setEnabled(false);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to scan", e);
            mTitle.setText("Bluetooth scan is not permitted");
        }
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (mBtAdapter != null) {
                    // Scanning is stopped before the choice is returned.
                    mBtAdapter.cancelDiscovery();
                }
            } catch (SecurityException e) {
                Log.e(TAG, "no permission to cancel discovery", e);
            }
            Intent intent = new Intent();
            // position indexes mAddresses directly because both lists share the same order.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    addDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // ACTION_DISCOVERY_FINISHED also arrives when a scan is cancelled, and the button
                // is turned back on in either case.
                mTitle.setText(mAddresses.isEmpty() ? "No devices found" : "Select a device");
                mScanButton.setEnabled(true);
            }
        }
    };
}
