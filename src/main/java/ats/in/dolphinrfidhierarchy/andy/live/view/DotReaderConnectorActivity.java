/*
 * Lists nearby Bluetooth devices and connects to the one the user taps, through
 * DotReaderController. The controller reports back through mHandler: MSG_REFRESH_LIST carries a
 * fresh device list in the message bundle under "DEVICE_LIST", and MSG_BT_CONNECTED closes the
 * screen. The list is cleared before scanning starts in onCreate.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;

/**
 * This activity connects the device to a Dot Reader.
 */
public class DotReaderConnectorActivity extends Activity {

	private BaseAdapter mAdapterDevice;
	/**
	 * The adapter reads this field directly, so when the handler replaces the list,
	 * notifyDataSetChanged picks up the new one.
	 */
	private ArrayList<BluetoothDeviceDetail> mArrBtDevice;
	ListView mListDevice;

	DotReaderController dotReaderController;

	// Scanned BT Device
	public static final int MSG_REFRESH_LIST = 101;
	// Bluetooth connected, finish this activity
	public static final int MSG_BT_CONNECTED = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dot_reader_connector);
		// mHandler is a field initializer, so it already exists when the controller receives it
		// here.
		dotReaderController = new DotReaderController(
				DotReaderConnectorActivity.this, mHandler);

		mListDevice = (ListView) findViewById(R.id.list_btdevice);
		mArrBtDevice = new ArrayList<BluetoothDeviceDetail>();

		mAdapterDevice = new CustomAdapter();
		mListDevice.setAdapter(mAdapterDevice);
		mListDevice.setOnItemClickListener(mDeviceClickListener);

		Toast.makeText(DotReaderConnectorActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
		
		resetBtDeviceList(); // 1. reset the List before scanning a device
		dotReaderController.scanBluetoothDevice(); // 2. Scan now

	}
	

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
			// Discovery is stopped before connecting, whatever the checks below decide.
			dotReaderController.getmR900Manager().stopDiscovery();
			BluetoothDeviceDetail blueDevice = mArrBtDevice.get(pos);
			if (blueDevice == null) {
				return;
			}

			String devAddress = blueDevice.getAddress();
			if (devAddress == null) {
				return;
			}
         
			dotReaderController.setEnabledLinkCtrl(false);
			dotReaderController.connectToBluetoothDevice(devAddress,
					DotReaderController.MY_UUID);

		}
	};

	private void resetBtDeviceList() {
		mArrBtDevice.clear();
		mAdapterDevice.notifyDataSetChanged();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = null;

			switch (msg.what) {
			case MSG_REFRESH_LIST:
				bundle = msg.getData();
				// This replaces the list instead of merging into it. When the bundle yields null,
				// the adapter is not notified.
				mArrBtDevice = bundle.getParcelableArrayList("DEVICE_LIST");
				if (mArrBtDevice != null) {
					mAdapterDevice.notifyDataSetChanged();
				}
				break;
			case MSG_BT_CONNECTED:
				// Once connected, the screen closes and control returns to the one that opened it.
				finish();
				break;
			default:
				break;
			}

		}
	};
	
    class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrBtDevice.size();
		}

		@Override
		public Object getItem(int position) {
			// The adapter supplies no items or IDs; the click listener reads mArrBtDevice by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is made for every row, ignoring convertView. It shows the address,
			// then the name on a second line.
			TextView view = new TextView(DotReaderConnectorActivity.this);
			view.setText(mArrBtDevice.get(position).getAddress()
					+ "\n"
					+ mArrBtDevice.get(position).getName());
			return view;
		}

	};

}
