package com.dravevan.embidroid.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.BluetoothArrayAdapter;

import java.util.ArrayList;

/**
 * Lists nearby Bluetooth devices whose names start with "EMRK" or "EMBC". Choosing a device stores
 * it in ConfigurationManager and closes the activity.
 */
public class ConnectDeviceActivity extends EmbiDroidActivity {

	protected static final String TAG = ConnectDeviceActivity.class.getSimpleName();

	private BluetoothArrayAdapter bTArrayAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	private ListView myListView;
	private Thread t;
	private ProgressBar mProgress;
	private boolean receiverRegistered;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_device);

        mProgress=(ProgressBar)findViewById(R.id.searchProgress);
		displayDevices();

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					Log.i(TAG, "setDevice clicked for: " + bTArrayAdapter.getItem(position).getName());
					// The device is stored before finish(), so the next activity can pick it up.
					ConfigurationManager.setDevice(bTArrayAdapter.getItem(position));
					ConnectDeviceActivity.this.finish();
				
			}});
		
		// Polls every 500 ms and mirrors the discovery state in the progress bar. The loop runs as
		// long as mBluetoothAdapter is not null and the thread is not interrupted. Views are changed only through runOnUiThread,
		// because they may only be touched from the UI thread.
		t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				//Start the progress bar if the bluetooth's discovering or stop it if it's not when the activity starts
	            while (mBluetoothAdapter != null && !Thread.currentThread().isInterrupted()) {
	                if (!mBluetoothAdapter.isDiscovering()) {
	                    runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            mProgress.setVisibility(View.INVISIBLE);
	                        }
	                    });
	                } else {
	                    runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            mProgress.setVisibility(View.VISIBLE);
	                        }
	                    });
	                }
	                
	                try {
	                    Thread.sleep(500);
	                } catch (InterruptedException e) {
						// An interrupt logs and ends the loop.
						Log.e(TAG, "interrupted Thread");
						return;
	                }
	            }
			}
		});
		t.start();
		
	}
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.connect_menu, menu);
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        // Handle item selection
	        switch (item.getItemId()) {
	                case R.id.menu_refresh:
	                    refreshDevices();
	                    return true;
	                default:
	                    return super.onOptionsItemSelected(item);
	            }
	    }

		public void displayDevices(){
				Log.i(TAG, "displayDevices started");
				myListView = (ListView) findViewById(R.id.listView);

				// create the arrayAdapter that contains the BTDevices, and set it to the
				// ListView
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// A new empty adapter is made on every call, so any earlier list is dropped.
				bTArrayAdapter = new BluetoothArrayAdapter(this,new ArrayList<BluetoothDevice>());
				
				if (mBluetoothAdapter != null) {
						// If discovery is already running, it is cancelled and a new search
						// starts.
						if (mBluetoothAdapter.isDiscovering()) {
								mBluetoothAdapter.cancelDiscovery(); //If we already searched, we stop the previous search
						}
						if (bTArrayAdapter != null) {
								bTArrayAdapter.clear();
								Log.i(TAG, "bTArrayAdapter cleared: "+ bTArrayAdapter.getCount());
								mBluetoothAdapter.startDiscovery();
								// Found devices arrive only through bReceiver, and only while it
								// is registered here.
								if (!receiverRegistered) {
										registerReceiver(bReceiver, new IntentFilter(
														BluetoothDevice.ACTION_FOUND));
										receiverRegistered = true;
								}
						}
				}
				myListView.setAdapter(bTArrayAdapter);

	}
	
	// Update the list of devices
	public void refreshDevices() {
	
		if (bTArrayAdapter != null) {
			bTArrayAdapter.clear(); //clearing the arrayAdapter before searching again
		
			displayDevices();

		}	
	}

	// Cancel the search
	public void cancelReadDevices(final View view){
			if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
			}
	}

	@Override
	protected void onDestroy() {
			Log.i(TAG, "onDestroy: " + bReceiver);
			super.onDestroy();
			// The receiver is unregistered after super.onDestroy().
			t.interrupt();
			if (receiverRegistered) {
					unregisterReceiver(bReceiver);
					receiverRegistered = false;
			}
			if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
			}
	}

	final BroadcastReceiver bReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					Log.i(TAG, "BroadcastReceiver: " + action);
					// When discovery finds a device
					if (BluetoothDevice.ACTION_FOUND.equals(action)) {
							// Get the BluetoothDevice object from the Intent
							Log.i(TAG, "BroadcastReceiver: " + BluetoothDevice.ACTION_FOUND);
							BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
							// add the name the arrayAdapter to show in the listView
							if (device.getName() != null) {
								Log.i(TAG, "BroadcastReceiver: " + device.getName());
								if (device.getName().startsWith("EMRK") || device.getName().startsWith("EMBC")) {
										bTArrayAdapter.add(device);
										Log.i(TAG, "BroadcastReceiver: " + device.getName() + "adding in adapter");
										bTArrayAdapter.notifyDataSetChanged();
								}
							}
					}
			}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult: ");
		
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        getBack();
    }
	
	public void getBack()
	{
		// super.onBackPressed() is followed by an explicit finish().
		super.onBackPressed();
        finish();
	}

	@Override
	public void startMainActivity() {
		getBack();
		
	}
	

}
