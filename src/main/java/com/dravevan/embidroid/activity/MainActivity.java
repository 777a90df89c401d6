/*
 * Drives the home screen of the reader app: it turns Bluetooth on, shows a grid of actions and a
 * bar naming the connected device, and sends taps and menu choices to child activities. Connection
 * state lives in the static ConfigurationManager, which every screen decision reads. This activity
 * sets its connected flag after connectReader succeeds and clears it on disconnect or exit.
 * initLayout redraws the screen from that state and runs from onCreate, from onStart and after
 * each state change. Child screens start with request codes 1, 2, 4, 5, 6 and 10, and
 * onActivityResult acts on 1, 5 and 10.
 */
package com.dravevan.embidroid.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.ImageScreenHomeAdapter;
import com.dravevan.embidroid.services.InfoTrackingDevice;

/**
 * Activity principal
 */
public class MainActivity extends ReaderActivity {
	
	private static final String TAG = MainActivity.class.getSimpleName();
	
	
	/** BluetoothAdapter Bluetooth Adapter */
    private BluetoothAdapter myBluetoothAdapter;
	/**
	 * Lets the anonymous listeners and dialog builders use this activity as their Context.
	 */
	final Context context = this;
	private TextView textView;
	private LinearLayout connectedDeviceLayout;
	/**
	 * Recomputed each time the options menu is prepared; no other method reads it.
	 */
	boolean isDebuggable = false;
	private GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setHomeButtonEnabled exists only from API 14, so older platforms skip these ActionBar
		// calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		
		setContentView(R.layout.activity_main);
		
		// The manager is set up with the application context, then this activity is registered as
		// the current one.
		ConfigurationManager.init(getApplicationContext());
		ConfigurationManager.setCurrentActivity(this);
		
    	// Bluetooth is started only while no device is marked connected, so a relaunch after a
    	// successful connection does not prompt again.
    	if (!ConfigurationManager.isDeviceConnected()) {
    		Log.i(TAG, "device not Connected: ");
    		this.startBluetooth();
    	}	
    	
    	// Registers the receiver on every create; onDestroy unregisters it, so the two calls must
    	// stay paired.
    	this.verifyDeviceConnected();
    	
    	initLayout();
		
		// goToActivity maps the tapped grid position to a screen.
		gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	           

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.i(TAG, "position: "+position);
				goToActivity(v,position);
			}
	  });
       
       
	}
	
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
		  
		 // Menu items are chosen by position: item 0 works only while connected and item 1 only in
		 // a debuggable build, so menu order matters.
		 if(!ConfigurationManager.isDeviceConnected()) {
			 menu.getItem(0).setEnabled(false);
		 } else {
			 menu.getItem(0).setEnabled(true);
		 }
		 
		 isDebuggable =  (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		 
		 if( isDebuggable) {
			 menu.getItem(1).setEnabled(true);  
		 } else {
			 menu.getItem(1).setEnabled(false);
		 }
		 
		 return true;
	  
	 
	 }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
   
		int id = item.getItemId();
		
		if (id == R.id.menu_parameters) {
			// While disconnected this branch returns nothing and the item falls through to super
			// instead of opening the parameters screen.
			if(ConfigurationManager.isDeviceConnected()) {
				item.setEnabled(true);
				goToParametersActivity();
				return true;
			}
			
		} else if (id == R.id.menu_about) {
			goToAboutActivity();
			return true;
		} 
		return super.onOptionsItemSelected(item);
    }
	 
	//cria broadcastReceiver
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
          // The receiver only logs the action; connection state is kept in ConfigurationManager,
          // not here.
          String action = arg1.getAction(); 
          Log.i(TAG, "onReceive: " + action);
        }
    };
	
	public void verifyDeviceConnected() {
		Log.i(TAG, "verifyDeviceConnected: ");
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
	registerReceiver(mReceiver, filter);
	}
	
	public void startBluetooth() {
		
		//inicializa o bluetooth adapter
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		Log.i(TAG, "Starting bluetooth: " + myBluetoothAdapter);
		
		//verifica se possui hardware de bluetooth
		if (myBluetoothAdapter == null) {
				
			Toast.makeText(getApplicationContext(),R.string.text_device_not_support_bluetooth,Toast.LENGTH_LONG).show();
		} else {
			// checkBluetoothOn dereferences the adapter without a check, so it must only be
			// reached through this non-null branch.
			checkBluetoothOn();
		}
	}

	
	public void initLayout() {
		
		Log.i(TAG, "initLayout ");
		textView = (TextView) findViewById(R.id.bluetoothDeviceText);
		connectedDeviceLayout = (LinearLayout) findViewById(R.id.bluetoothDeviceTextLayout);
		gridView = (GridView) findViewById(R.id.gridViewScreenHome);
		gridView.setAdapter(new ImageScreenHomeAdapter(this,this));
		
		// If the connected device has a null name, the text and the bar are left untouched and
		// keep whatever state they had before.
		if(ConfigurationManager.isDeviceConnected()) {
			Log.i(TAG, "initLayout Connected Mode");
			if(!(ConfigurationManager.getDevice().getName() == null)) {
				
				textView.setText(ConfigurationManager.getDevice().getName());
				
				connectedDeviceLayout.setOnClickListener(new View.OnClickListener() {
		
					public void onClick(View v) {
						showConfirmDisconnect(v);
					}
				});
				
				connectedDeviceLayout.setVisibility(View.VISIBLE);
				
			}
		} else {
			
			// Tracking can be sent from here and again after a connection, and both calls are
			// gated by isTrackingAlreadySent.
			if(!ConfigurationManager.isTrackingAlreadySent()) {
	    		
	    		sendTracking();
	    	}
			
			Log.i(TAG, "initLayout Disconnected Mode");
		
			gridView.setAdapter(new ImageScreenHomeAdapter(this,this));
			// INVISIBLE still reserves the bar's space in the layout, unlike GONE.
			connectedDeviceLayout.setVisibility(View.INVISIBLE);
			textView.setText("");
			
		}
	}
	
	public void sendTracking() {
		InfoTrackingDevice trackingDevice =  new InfoTrackingDevice(context);
		  	
		  	trackingDevice.execute();
	}
	
	
	private void goToActivityDevice(){
		
		// The device picker opens only while Bluetooth is enabled. Its request code 1 must match
		// the branch in onActivityResult. An instance created while connected never ran
		// startBluetooth, so the adapter is fetched here; a device without Bluetooth has none.
		if (myBluetoothAdapter == null) {
			myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (myBluetoothAdapter != null && myBluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(getApplicationContext(), ConnectDeviceActivity.class);
			startActivityForResult(intent, 1);
		}
		
	}
	
	private void goToReadActivity() {
		Intent intent = new Intent(getApplicationContext(), ReadActivity.class);
		// onActivityResult has no branch for codes 2, 4 and 6; on return, the screen is redrawn
		// only by the initLayout call in onStart.
		startActivityForResult(intent, 2);
	}
	
	private void goToFindActivity() {
		Intent intent = new Intent(getApplicationContext(), FindActivity.class);
		startActivityForResult(intent, 4);
	}
	
	private void goToWriteActivity() {
	}
	
	private void goToParametersActivity() {
		Intent intent = new Intent(getApplicationContext(), ParametersActivity.class);
		startActivityForResult(intent, 5);
	}
	
	private void goToAboutActivity() {
		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		startActivityForResult(intent, 6);
	}
	
	public void checkBluetoothOn() {
		// Requires a non-null adapter. If Bluetooth is already enabled, only a toast is shown;
		// otherwise the system prompt opens with code 10.
		if (!myBluetoothAdapter.isEnabled()) {
			Log.i(TAG, "myBluetoothAdapter: "+myBluetoothAdapter.isEnabled());
			Intent intentEnableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intentEnableBT, 10);
		} else {
			Toast.makeText(getApplicationContext(), R.string.text_bluetooth_already_on, Toast.LENGTH_LONG).show();
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		ConfigurationManager.setCurrentActivity(this);
		
		// Code 1 with a chosen device, for example, and Bluetooth still enabled: a successful
		// connectReader sets the flag, may send tracking and redraws, while a failed one clears
		// the flag and relaunches.
		if (requestCode == 1 && ConfigurationManager.getDevice() != null) {
			// The adapter is non-null here because goToActivityDevice launches the picker only
			// with one. If Bluetooth was turned off meanwhile, nothing happens.
			if (myBluetoothAdapter.isEnabled()) {		
				if (ConfigurationManager.connectReader()) {
					Log.i(TAG, "onReceive: ACTION_ACL_CONNECTED");
					Toast.makeText(getApplicationContext(), R.string.text_device_connected, Toast.LENGTH_SHORT).show();
					ConfigurationManager.setDeviceConnected(true);
					if(!ConfigurationManager.isTrackingAlreadySent()) {
			    		
			    		sendTracking();
			    		
			    	}
					initLayout();
				} else {
					Log.i(TAG, "onReceive: ACTION_ACL_DISCONNECTED");
					Toast.makeText(getApplicationContext(), R.string.text_device_disconnected, Toast.LENGTH_SHORT).show();
					ConfigurationManager.setDeviceConnected(false);
					// Finishing and restarting with the same intent reruns onCreate; with the flag
					// now false, startBluetooth runs again.
					finish();
					startActivity(getIntent());
				}
	
			}
		} else if (requestCode == 1 && ConfigurationManager.getDevice() == null) {
			
			// The picker returned without setting a device, so the activity restarts in the same
			// way.
			finish();
			startActivity(getIntent());
		
		} else if (requestCode == 10) {
			
			// Request code 10 is the enable-Bluetooth prompt. The activity closes and relaunches
			// itself whatever the result code is.
			finish();
			startActivity(getIntent());
		
		} else if (requestCode == 5  && !ConfigurationManager.isDeviceConnected()) {
			// After the parameters screen, the layout is redrawn only while disconnected.
			initLayout();
		}
	}
		
	public void showConfirmDisconnect(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.text_title_disconnect_device);
		// Because the dialog cannot be cancelled, back and outside taps do not dismiss it; only
		// Yes or No closes it.
		builder
			.setMessage(R.string.text_disconnect_device)
			.setCancelable(false)
			.setPositiveButton(R.string.text_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					off(v);
				}
			})
			.setNegativeButton(R.string.text_no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * After the state is cleared, initLayout takes the disconnected branch: it hides the bar and
	 * sends tracking if none was sent.
	 */
	public void off(View view){
		Log.i(TAG, "Bluetooth turned off");
		clearConfigurationManager();
		initLayout();
		Toast.makeText(getApplicationContext(), R.string.text_device_disconnected, Toast.LENGTH_LONG).show();
	
	}

	public void goToActivity(View view, int position ) {
				
		// Each check is separate, but the conditions exclude each other, so one tap starts at most
		// one screen. Position 0 while connected, or position 1 while disconnected, does nothing.
		if(position == 0 && !ConfigurationManager.isDeviceConnected()) {
			Log.i(TAG,"goToActivity: PROSTION_CONNECT_VIEW, Device is not connected");
			goToActivityDevice();
		}
		
		if(ConfigurationManager.isDeviceConnected() && position == 1) {
			Log.i(TAG,"goToActivity: PROSTION_READ_VIEW");
			goToReadActivity();
		}
		
		if(ConfigurationManager.isDeviceConnected() && position == 2) {
			Log.i(TAG,"goToActivity: PROSTION_FIND_VIEW");
			goToFindActivity();
		}
		
		if(ConfigurationManager.isDeviceConnected() && position == 3) {
			Log.i(TAG,"goToActivity: PROSTION_WRITE_VIEW");
			goToWriteActivity();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in verifyDeviceConnected.
		unregisterReceiver(mReceiver);
		// Clearing the shared state means the next launch starts disconnected and runs
		// startBluetooth.
		clearConfigurationManager();
        initLayout();
		Log.w(TAG,"App destoryed");
	    	
		finish();
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called, so Back never closes the activity by itself; it closes only after
		// Yes, which first clears the shared state.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.text_title_confirm_exit);
		builder
			.setMessage(R.string.text_confirm_exit)
			.setCancelable(false)
			.setPositiveButton(R.string.text_yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					 clearConfigurationManager();
				     initLayout();
				     finish();
				}
			})
			.setNegativeButton(R.string.text_no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the screen reflects state changed by other activities; on first
		// launch it runs right after the call in onCreate.
		initLayout();
		
	}
	
	public void clearConfigurationManager() {
		ConfigurationManager.cancel();
		ConfigurationManager.resetDevice();
		ConfigurationManager.setDeviceConnected(false);
		// The tag list is cleared only when it exists and has entries; a null list stays null.
		if(ConfigurationManager.getTags() != null && !ConfigurationManager.getTags().isEmpty()) {
			ConfigurationManager.getTags().clear();
		}
	}
	
}
