/*
 * Reads tags from a Bluetooth reader and lists them, one row per tag id. A button click does one
 * of two things. While the inherited mBluetoothService is non-null it calls stopReadingTags.
 * Otherwise it clears the collected tags and calls initBluetoothService with mHandler. mHandler
 * turns incoming messages into toasts, a button label, or tag records: each data message is parsed
 * as an XtiveTag and merged into readTagsVec and htreadTag by its CID. The list is then rebound
 * through MyCustomAdapterBluetoorhTags, which reads readTagsVec directly. The other overridden
 * callbacks are empty or forward to the empty actionOnTag.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.BluetoothTagDetails;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.XtiveTag;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ActiveBluetoothReaderActivity extends BaseListActivity implements View.OnClickListener {

	Button btnReadTags;

	/**
	 * Rows in display order; the adapter indexes this by list position. The 10 is only the
	 * starting capacity.
	 */
	Vector<BluetoothTagDetails> readTagsVec = new Vector<BluetoothTagDetails>(
			10);
	/**
	 * Index of the same BluetoothTagDetails objects by CID, so a repeat read updates the existing
	 * row instead of adding one; it must change together with readTagsVec.
	 */
	Hashtable<String, BluetoothTagDetails> htreadTag = new Hashtable<String, BluetoothTagDetails>();
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_bluetooth_tags);
		assignUIFields();
	}
	
	private void assignUIFields() {
		listView = (ListView) findViewById(R.id.list);
		btnReadTags = (Button) findViewById(R.id.btn_read_bluetooth_tags_read_bluetooth_tags_activity_ID);
		btnReadTags.setOnClickListener(this);

		customAdapter = new MyCustomAdapterBluetoorhTags(this);
		listView.setAdapter(customAdapter);

	}

	@Override
	public void onClick(View v) {

		// Toggle: a non-null service takes the stop path. Otherwise old reads are cleared first,
		// so a new session starts with an empty list and no CID matches left from the previous
		// one.
		if (v == btnReadTags) {

			if (mBluetoothService != null)
				stopReadingTags();

			else {
				readTagsVec.clear();
				htreadTag.clear();

				super.initBluetoothService(mHandler, getBaseContext());
			}
			

		}

	}


	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it is bound
	 * to the main thread's looper and handleMessage may touch views. Codes: 1 ignored, 4 connected
	 * device name, 2 raw tag bytes with their count in arg1, 5 a toast text under "toast".
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			
			switch (msg.what) {
			case 1:
				// state change: nothing to do
				break;
			case 4:
				// save the connected device's name
				String mConnectedDeviceName = msg.getData().getString(
						"device_name");
				Toast.makeText(getBaseContext(),
						"Connected to " + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();
				// Only the connected message sets the stop label; onPause puts the start label
				// back.
				btnReadTags.setText("Stop Reading");
				break;
			case 2:
				byte[] readBuf = (byte[]) msg.obj;

				// Converting the byte[] to Hex
				String messageAsHex = bytesToHexString(readBuf, msg.arg1);

				// bytesToHexString returns null for a null buffer or an arg1 of zero or less, so
				// this check keeps XtiveTag from being built from an empty read.
				if (messageAsHex != null) {
					XtiveTag xTag = new XtiveTag(readBuf, msg.arg1);

					// Reads with no non-blank CID are dropped, since CID is the merge key.
					if (xTag.CID != null && xTag.CID.trim().length() > 0) {
						Date date = new Date();
						// The English locale keeps the month abbreviation the same on every
						// device; the '|' is a literal separator between date and time.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"dd-MMM-yy|HH:mm:ss", Locale.ENGLISH);
						BluetoothTagDetails tagDetails = new BluetoothTagDetails(
								xTag, formatter.format(date));
						String tagId = xTag.CID;
						// Repeat read: updateStatus refreshes the stored record in place and the
						// row keeps its position. The sound plays only when the updated record's
						// switch flag is set, and each MediaPlayer releases itself when playback
						// completes.
						if (htreadTag.containsKey(tagId)) {
							BluetoothTagDetails tag = htreadTag.get(tagId);
							tag.updateStatus(xTag, formatter.format(date));
							if(tag.isSw()){
								MediaPlayer tagSound = MediaPlayer.create(getBaseContext(),
									R.raw.tag_read);
								tagSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public void onCompletion(MediaPlayer mp) {
										mp.release();
									}
								});
								tagSound.start();
							}
							

						} else {
							// First read of this CID: appended at the end of the list and indexed,
							// both entries pointing at the same object.
							readTagsVec.add(tagDetails);
							htreadTag.put(xTag.CID, tagDetails);
							System.out.println("added object::" + tagDetails);
						}

						// Setting the same adapter again makes the ListView rebuild its rows from
						// readTagsVec.
						listView.setAdapter(customAdapter);
					}
				}
				break;
			case 5:
				Toast.makeText(getBaseContext(),
						msg.getData().getString("toast"),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

		// Two lowercase hex digits per byte, each followed by a space: for bytes 0x0A and 0xFF
		// with len 2 the result is "0a ff ". The & 0xFF maps negative bytes to 0..255, so 0xFF
		// gives "ff" and not "ffffffff", and single digits get a leading 0. Only the first len
		// bytes are read.
		public String bytesToHexString(byte[] bytes, int len) {

			StringBuilder stringBuilder = new StringBuilder("");

			if (bytes == null || len <= 0) {
				return null;
			}

			for (int i = 0; i < len; i++) {
				int v = bytes[i] & 0xFF;

				String hv = Integer.toHexString(v);

				if (hv.length() < 2) {
					stringBuilder.append(0);

				}
				stringBuilder.append(hv);
				stringBuilder.append(" ");

			}

			return stringBuilder.toString();
		}

	};
	

	private MyCustomAdapterBluetoorhTags customAdapter;

	/**
	 * Caches a row's TextViews in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvTagId, tvDateTime, tvCount, tvLQI, tvRSSI, tvSwitch,
				tvSensor, tvTemp, tvMoisture, tvMO;

	}

	public class MyCustomAdapterBluetoorhTags extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public MyCustomAdapterBluetoorhTags(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns the vector size; an empty vector gives 0 rows.
			if (readTagsVec.size() > 0) {
				return readTagsVec.size();
			} else {
				return 0;
			}

		}

		@Override
		public BluetoothTagDetails getItem(int position) {
			Log.v("inside getItem" + position, readTagsVec.get(position)
					.toString());
			return readTagsVec.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater
						.inflate(
								R.layout.row_layout_for_bluetooth_tag_details,
								null);
				holder = new ViewHolder();

				holder.tvTagId = (TextView) convertView
						.findViewById(R.id.tv_tagid_row_layout_for_bluetooth_tag_details_ID);
				holder.tvDateTime = (TextView) convertView
						.findViewById(R.id.tv_date_time_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.tv_count_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvRSSI = (TextView) convertView
						.findViewById(R.id.tv_rssi_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvLQI = (TextView) convertView
						.findViewById(R.id.tv_lqi_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvMO = (TextView) convertView
						.findViewById(R.id.tv_motion_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvSwitch = (TextView) convertView
						.findViewById(R.id.tv_switch_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvSensor = (TextView) convertView
						.findViewById(R.id.tv_senser_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvTemp = (TextView) convertView
						.findViewById(R.id.tv_temperature_of_tag_row_layout_for_bluetooth_tag_details_ID);
				holder.tvMoisture = (TextView) convertView
						.findViewById(R.id.tv_moisture_of_tag_row_layout_for_bluetooth_tag_details_ID);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			BluetoothTagDetails tagDetails = readTagsVec.get(position);
			holder.tvTagId.setText(tagDetails.getTagid());
			holder.tvDateTime.setText(tagDetails.getDateTime());
			holder.tvRSSI.setText(String.valueOf(tagDetails.getRssi()));
			holder.tvLQI.setText(String.valueOf(tagDetails.getLqi()));
			boolean motion = tagDetails.isMo();
			holder.tvMO.setText(String.valueOf(motion));
			// Each flag sets a colour when true and transparent when false. The false branch is
			// needed because a recycled row still carries the colour of the tag it showed before.
			if (motion)
				holder.tvMO.setBackgroundColor(Color.GRAY);
			else
				holder.tvMO.setBackgroundColor(Color.TRANSPARENT);
			boolean switchState = tagDetails.isSw();
			holder.tvSwitch.setText(String.valueOf(switchState));
			if (switchState)
				holder.tvSwitch.setBackgroundColor(Color.GREEN);
			else
				holder.tvSwitch.setBackgroundColor(Color.TRANSPARENT);
			boolean sensor = tagDetails.isSensor();
			holder.tvSensor.setText(String.valueOf(sensor));
			if (sensor)
				holder.tvSensor.setBackgroundColor(Color.RED);
			else
				holder.tvSensor.setBackgroundColor(Color.TRANSPARENT);
			// Two decimals in the device's default locale, so the separator may be a comma.
			holder.tvTemp.setText(String.format("%.2f", tagDetails.getTemp()));
			holder.tvMoisture.setText(String.format("%.2f",
					tagDetails.getMoisture()));
			holder.tvCount.setText(String.valueOf(tagDetails.getCount()));

			return convertView;
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Resets the button to its start label whenever the activity pauses.
		changeButtonLable();

	}

	private void changeButtonLable() {
		btnReadTags
				.setText(R.string.btn_read_tags_read_bluetooth_tags_activity);

	}




	@Override
	public void changeButtonLableToStop() {
		
		
	}

	@Override
	public void changeButtonLableToStart() {
		
		
	}

	@Override
	public void onSingleRead(String tagId, float rssi) {
		
	}

	@Override
	public void onSingleRead(String tagId) {
		
	}

	@Override
	public void onSingleRead(String tagId, String zone, String area,
			String location) {
		
	}

	@Override
	public void actionOnTag(String tagId, float readerrssi) {
		// Both overloads drop the RSSI or zone values and forward to the one-argument actionOnTag,
		// whose body is empty here.
		actionOnTag(tagId);
		
	}

	@Override
	public void actionOnTag(String tagid, String zone, String area,
			String location) {
		actionOnTag(tagid);
		
	}

	@Override
	public void actionOnTag(String tagid) {
		
	}
	

}
