/*
 * Screen for finding tagged assets with an RFID reader and ticking them off as audited. The asset
 * list comes either from a picker screen started for a result or, in audit mode, from the
 * launching intent. Both paths fill `arrUserDetails` and the EPC-keyed table `htreadUser` with the
 * same objects, so a tag read that marks an asset also recolours its list row. Which start path
 * runs, and whether one or several assets may be ticked, depends on the reader index saved in
 * preferences. A database connection is opened in the background on resume and restart and closed
 * on destroy.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.dravevan.embidroid.BTReaderListener;
import com.dravevan.embidroid.ConfigurationManager;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.io.File;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class PhysicalAssetSearch extends BaseListActivity implements
		View.OnClickListener, BTReaderListener {

	TextView selectedAssentName;
	TextView selectedAssetId;
	TextView lblSelectedAssetForSearch;
	TextView lblUsers;
	TextView tvUsers;
	TextView tvAudited;
	TextView tvRemaining;
	TextView tvExceptionAudit;
	Button btnGetUsers;
	Button btnStart;

	CheckBox cbShowRSSI;
	TextView tvNewReadedTagEpc;

	/**
	 * Counters shown on screen. They are reset together whenever a list is loaded, with `users`
	 * and `remaining` set to the list size, and changed only when an unchecked asset is first
	 * read.
	 */
	int remaining;
	int audited;
	int users;
	RelativeLayout rlTitle;
	TextView tvLableBaggage;
	TextView tvFILO;
	TextView tvFILOLable;
	LinearLayout llExceptionAudit;
	/**
	 * Written by the worker thread in `createConnection` and closed in `onDestroy`; it stays null
	 * when Wi-Fi or server details are missing or the connection fails.
	 */
	Connection conn = null;
	/**
	 * Volatile, so the UI thread sees the worker reset it when the attempt ends, whether it worked
	 * or failed.
	 */
	volatile boolean connecting = false;
	private static final int GET_USERS_FOR_AUDIT = 0;
	/**
	 * Rows of the list. The adapter reads this field directly rather than the list passed to it,
	 * so replacing the field takes effect on the next redraw.
	 */
	ArrayList<AssetDetails> arrUserDetails = new ArrayList<AssetDetails>();
	/**
	 * Maps each EPC to the same `AssetDetails` object held in `arrUserDetails`. Duplicate EPCs
	 * keep only the last asset put in.
	 */
	Hashtable<String, AssetDetails> htreadUser = new Hashtable<String, AssetDetails>();
	private UserAuditCustomAdapter customAdapter;
	private ListView listView;
	/**
	 * Holds one "ID Name," entry per ticked asset. Entries are removed with a text replace of that
	 * exact entry, so an entry that is also a substring of another would be removed from both.
	 */
	StringBuffer selectedAssetEpc = new StringBuffer("");
	/**
	 * Used as a set of ticked EPCs, with each key mapped to itself; `actionOnTag(String)` checks
	 * it to decide whether to beep.
	 */
	HashMap<String, String> selectedAssetEpcHashMap = new HashMap<String, String>();
	private static final int HEXA_SIZE = 16;
	/**
	 * EPC of the most recently ticked asset. Unticking does not clear it; it is handed to the
	 * locating path for reader index 16.
	 */
	private String selectedAssetEpcid;
	/**
	 * True when the list came from the launching intent. Icons are then hidden and the first
	 * button reads "Done".
	 */
	boolean isFromAudit = false;
	private ImageView imageRSSI;
	private TextView textBottom, textTop;
	private Dialog dialog;
	/**
	 * Mirrors the RSSI check box; the signal dialog is shown at start only when this is true.
	 */
	boolean isRSSISelected = false;
	private CheckBox cbDownloadIamge;
	boolean isDownlaodImage = false;
	/**
	 * Index of the row ticked last in single-select mode. The BT reader path and the dialog text
	 * read the asset at this index, and it is reset to 0 whenever a new list is loaded.
	 */
	int prev = 0;
	/**
	 * Adapter that draws one row per asset and turns check box clicks into changes to the
	 * selection text, the EPC set and `prev`.
	 */
	public class UserAuditCustomAdapter extends BaseAdapter {
		private Bitmap mIcon1;
		private LayoutInflater mInflater;
		private PhysicalAssetSearch context;

		/**
		 * Only the activity is kept; the rows always come from the activity's `arrUserDetails`
		 * field.
		 */
		public UserAuditCustomAdapter(PhysicalAssetSearch onlineAudit,
				ArrayList<AssetDetails> arrAssetDetail) {
			mInflater = LayoutInflater.from(onlineAudit);
			this.context = onlineAudit;
		}

		public int getCount() {
			return arrUserDetails.size();
		}

		/**
		 * Returns null for a position at or past the end instead of throwing.
		 */
		public AssetDetails getItem(int position) {

			if (position < arrUserDetails.size()) {
				return arrUserDetails.get(position);
			} else {
				return null;
			}

		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds or reuses a row, installs a fresh click listener bound to this position, and then
		 * shows the asset's fields, its icon and a colour for its audit state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);

				// Creates a ViewHolder and stores references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView
						.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView
						.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView
						.findViewById(R.id.tv_quantity_asset_row_layout_ID);

				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID,
						holder.assetID);
				convertView.setTag(R.id.iconImageView, holder.icon);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID,
						holder.assetName);
				convertView.setTag(R.id.tv_epccode_asset_row_layout_ID,
						holder.epcCode);
				convertView.setTag(R.id.tv_quantity_asset_row_layout_ID,
						holder.quantity);

				convertView.setTag(R.id.checkBox1, holder.cb);

			} else {

				// Get the ViewHolder back to get fast access to the TextViews.
				System.out.println("convertView is NOT null");
				holder = (ViewHolder) convertView.getTag();

				// Removes any change listener from the reused check box, so the `setChecked` call
				// below cannot trigger it for another row.
				holder.cb.setOnCheckedChangeListener(null);

				System.out
						.println("convertView.getTag()::" + convertView.getTag().toString());
			}

			// Bind the data efficiently with the holder.

			final AssetDetails obj = arrUserDetails.get(position);

			// A new listener is set on every bind, so a recycled row never acts on the position it
			// showed before.
			holder.cb.setOnClickListener(new View.OnClickListener() {

				// Captures the position at bind time; the click handler uses it to find its own
				// row in `arrUserDetails`.
				private int pos = position;

				public void onClick(View v) {
					// For the listed reader indexes, a tick while no search runs replaces the
					// previous choice. The asset at `prev` is unticked and its text and EPC
					// removed, then this row becomes `prev` and is added. For example, with "A1
					// Pump," selected, ticking A2 "Valve" leaves "A2 Valve,".
					int selectedRadioButtonIndex = PreferenceConnector
							.readInteger(PhysicalAssetSearch.this,
									"KEY_SAVED_RADIO_BUTTON_INDEX", 0);
					// These readers can search for only one asset at a time
					if ((selectedRadioButtonIndex == 5 || selectedRadioButtonIndex == 7 || selectedRadioButtonIndex == 9 || selectedRadioButtonIndex == 10 || selectedRadioButtonIndex == 14 || selectedRadioButtonIndex == 16) && !isInventoryRunning) {
						if (((CheckBox) v).isChecked()) {
							// Runs on every tick in this mode, even when `prev` is this same row;
							// in that case the entry is removed and then added again.
							arrUserDetails.get(prev).setSelected(false);
							selectedAssetEpc = new StringBuffer(
									selectedAssetEpc
											.toString()
											.replace(
													(arrUserDetails.get(prev)
															.getAssetID()
															+ " " + arrUserDetails
																.get(prev)
																.getAssetName())
															+ ",", ""));
							selectedAssetEpcHashMap.remove(arrUserDetails.get(
									prev).getEpcCode());
							Toast.makeText(
									PhysicalAssetSearch.this,
									"Only One Asset Can be Searched for AT911N/Dravevan/RFBlaster/DOT Reader",
									Toast.LENGTH_SHORT).show();
							// Redraws the list so the box at the old `prev` row shows as unticked.
							UserAuditCustomAdapter.this.notifyDataSetChanged();
							prev = pos;
							obj.setSelected(true);
							selectedAssetEpc.append(arrUserDetails
									.get(pos).getAssetID()
									+ " "
									+ arrUserDetails.get(pos)
											.getAssetName()
									+ ",");
							selectedAssetEpcHashMap.put(arrUserDetails.get(pos)
									.getEpcCode(), arrUserDetails.get(pos)
									.getEpcCode());
							selectedAssetEpcid = arrUserDetails.get(pos)
									.getEpcCode();
						} else {
							obj.setSelected(false);
							selectedAssetEpc = new StringBuffer(selectedAssetEpc
									.toString().replace(
											(arrUserDetails.get(pos)
													.getAssetID()
													+ " "
													+ arrUserDetails.get(pos)
															.getAssetName() + ","),
											""));
							selectedAssetEpcHashMap.remove(arrUserDetails.get(
									pos).getEpcCode());
						}
					} else if ((selectedRadioButtonIndex == 5 || selectedRadioButtonIndex == 7 || selectedRadioButtonIndex == 9 || selectedRadioButtonIndex == 10 || selectedRadioButtonIndex == 14) && isInventoryRunning) {
						// While a search runs on these readers, any click drops this row from the
						// selection and asks the user to stop first. Index 16 is not in this test,
						// so while running it goes to the next branch.
						arrUserDetails.get(pos).setSelected(false);
						selectedAssetEpc = new StringBuffer(selectedAssetEpc
								.toString().replace(
										(arrUserDetails.get(pos).getAssetID()
												+ " "
												+ arrUserDetails.get(pos)
														.getAssetName() + ","),
										""));
						selectedAssetEpcHashMap.remove(arrUserDetails.get(pos)
								.getEpcCode());
						Toast.makeText(PhysicalAssetSearch.this,
								"Please Stop Search", Toast.LENGTH_SHORT).show();
						UserAuditCustomAdapter.this.notifyDataSetChanged();
					} else {

						// Any other reader allows many ticked assets; each tick appends its entry
						// and EPC, and each untick removes them.
						if (((CheckBox) v).isChecked()) {
							obj.setSelected(true);
							selectedAssetEpc.append(arrUserDetails.get(pos)
									.getAssetID()
									+ " "
									+ arrUserDetails.get(pos).getAssetName()
									+ ",");
							selectedAssetEpcHashMap.put(arrUserDetails.get(pos)
									.getEpcCode(), arrUserDetails.get(pos)
									.getEpcCode());
							selectedAssetEpcid = arrUserDetails.get(pos)
									.getEpcCode();
						} else {
							obj.setSelected(false);
							selectedAssetEpc = new StringBuffer(selectedAssetEpc
									.toString().replace(
											(arrUserDetails.get(pos)
													.getAssetID()
													+ " "
													+ arrUserDetails.get(pos)
															.getAssetName() + ","),
											""));
							selectedAssetEpcHashMap.remove(arrUserDetails.get(
									pos).getEpcCode());
						}
					}
					// Once the selection text is empty, the reader is stopped and the start button
					// label restored, so a search never goes on with nothing selected.
					selectedAssetId.setText(selectedAssetEpc.toString());
					if (selectedAssetEpc.toString() != null) {
						if (selectedAssetEpc.toString().length() == 0) {
							ConfigurationManager.stopReader();
							isInventoryRunning = false;
							changeButtonLableToStart();
						}
					}

				}
			});

			// Shows the saved selection state; no change listener is set at this point, so
			// `setChecked` does not run the click logic.
			holder.cb.setTag(position);// <- sets the tag
			holder.cb.setChecked(obj.isSelected());

			holder.assetID.setText(obj.getAssetID());
			holder.assetName.setText(obj.getAssetName());
			holder.quantity.setText(obj.getQuantity());
			holder.epcCode.setText(obj.getEpcCode());

			System.out.println("arrAssetDetail.get(positi).getIcon()::" + obj.getIcon());

			// Icons are read by file name from a fixed folder on external storage. An empty name
			// or a missing file shows a placeholder image.
			File sdCard = Environment.getExternalStorageDirectory();
			File externalImage = new File(sdCard.getAbsolutePath()
					+ "/DolphinATSLite/HH$$IMAGES/", obj.getIcon());

			// An out-of-memory error while decoding is printed and the row is returned anyway,
			// keeping the icon it had before.
			try {

				// In audit mode the icon is hidden and no file is read.
				if (isFromAudit)
					holder.icon.setVisibility(View.GONE);

				else if (obj.getIcon().length() > 0 && externalImage.exists()) {
					System.out.println("file exists::" + externalImage.toString());
					Util util = new Util();
					holder.icon.setImageBitmap(util.new_decode(externalImage.toString()));
				} else {
					System.out.println("file does not exists::" + externalImage.toString());
					holder.icon.setImageResource(R.drawable.no_photo);
				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			// Audited assets are shown in green
			if (obj.isChecked()) {
				// Rows whose asset is checked (already read) show green; all others are reset to
				// white, which also clears colour left on a recycled view.
				convertView.setBackgroundColor(Color.GREEN);

			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}

	}

	/**
	 * Caches the child views of a row, so a reused row is not searched with `findViewById` again.
	 */
	static class ViewHolder {
		TextView assetID;
		TextView assetName;
		TextView quantity;
		TextView epcCode;
		ImageView icon;
		CheckBox cb;

	}

	/**
	 * Initialise UI fields
	 * */
	private void initialiseUIFields() {

		// The RSSI box only stores its state for later use in `startSearch`. It shows its notice
		// on every change, whether the box is ticked or cleared.
		cbShowRSSI = (CheckBox) findViewById(R.id.cbShowRSSI);
		cbShowRSSI
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						Toast.makeText(
								getBaseContext(),
								"This feature is available only for AT911N/Dravevan/RFBlaster/DOT reader",
								Toast.LENGTH_LONG).show();
						isRSSISelected = arg1;

					}
				});

		cbDownloadIamge = (CheckBox) findViewById(R.id.cbDownloadImage);
		cbDownloadIamge
				.setVisibility(View.GONE);

		// A full-screen, untitled dialog shows the signal level; its image and text are changed by
		// `compareSignal` and `actionOnTag(String, float)`.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rssi);
		dialog.getWindow()
				.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		textBottom = (TextView) dialog.findViewById(R.id.textBottom);
		textTop = (TextView) dialog.findViewById(R.id.textTop);
		imageRSSI = (ImageView) dialog.findViewById(R.id.image);
		imageRSSI.setImageResource(R.drawable.ic_signal_off);
		listView = (ListView) findViewById(R.id.list);
		tvNewReadedTagEpc = (TextView) findViewById(R.id.read_tag_epc_physical_asset_search_activity_ID);
		selectedAssetId = (TextView) findViewById(R.id.tv_selected_asset_id_physical_asset_search_activity_ID);
		selectedAssentName = (TextView) findViewById(R.id.tv_selected_asset_name_physical_asset_search_activity_ID);
		lblSelectedAssetForSearch = (TextView) findViewById(R.id.lbl_filo_physical_asset_search_activity_ID);
		lblUsers = (TextView) findViewById(R.id.tv_users);
		tvUsers = (TextView) findViewById(R.id.tv_users_count_physical_asset_search_activity_ID);
		tvAudited = (TextView) findViewById(R.id.tv_audited_count_physical_asset_search_activity_ID);
		tvRemaining = (TextView) findViewById(R.id.tv_remain_count_physical_asset_search_activity_ID);
		tvExceptionAudit = (TextView) findViewById(R.id.tv_exception_audit_physical_asset_search_activity_ID);
		tvExceptionAudit.setVisibility(View.GONE);
		llExceptionAudit = (LinearLayout) findViewById(R.id.ll_for_exception_audit_ID);
		llExceptionAudit.setVisibility(View.GONE);
		btnGetUsers = (Button) findViewById(R.id.btn_get_users_physical_asset_search_activity_ID);
		btnGetUsers.setOnClickListener(this);
		btnStart = (Button) findViewById(R.id.btn_start_physical_asset_search_activity_ID);
		// Must follow the `btnStart` lookup, since the label is set on that field.
		changeButtonLableToStart();
		btnStart.setOnClickListener(this);
		// Any error from the label lookup is printed, and the buttons keep the text they already
		// have.
		try {
			btnGetUsers.setText("Get " + LabelProperties.getName("ASSET"));
			lblUsers.setText(LabelProperties.getName("ASSET") + "s");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ////////////////////// onCreate ///////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Sets the layout, may detach a reader event handler, loads sounds, binds views, loads an
		// audit list if one was passed in, and attaches the adapter last.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.physical_asset_search_activity);
		
		// For saved reader 16, removes the application-wide event handler from the connected
		// reader and clears it. Failures are only printed.
		if(savedReaderId==16){
			if(DolphinLiteApplication.mConnectedReader!=null){
				try {
					DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
					DolphinLiteApplication.eventHandler=null;
				} catch (InvalidUsageException e) {
					e.printStackTrace();
				} catch (OperationFailureException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The returned sound IDs are kept for the `play` calls in the signal and tag handlers.
		mBeep = mp.load(this, R.raw.beep, 1);

		// Initializing sounds
		success1 = mp.load(this, R.raw.success1, 1);
		success2 = mp.load(this, R.raw.success2, 1);
		success3 = mp.load(this, R.raw.success3, 1);
		success4 = mp.load(this, R.raw.success4, 1);
		success5 = mp.load(this, R.raw.success5, 1);

		// Views must be bound before the audit branch below writes to the counter labels and the
		// button.
		initialiseUIFields();

		if (getIntent() != null) {
			ArrayList<LiveAssetAuditTagDetails> searchAssets = (ArrayList<LiveAssetAuditTagDetails>) getIntent()
					.getSerializableExtra("searchAssetsList");

			// A non-empty list switches to audit mode. Each entry becomes an `AssetDetails` built
			// from its asset ID, name and tag ID, so the tag ID serves as the row's EPC.
			if (searchAssets != null && searchAssets.size() != 0) {
				isFromAudit = true;
				arrUserDetails = new ArrayList<AssetDetails>();
				for (LiveAssetAuditTagDetails tempAssets : searchAssets) {
					arrUserDetails.add(new AssetDetails(tempAssets
							.getAssetId(), tempAssets.getAssetName(),
							tempAssets.getTagId()));
				}

				// Keyed by the same EPC that tag reads are matched against in `actionOnTag`.
				htreadUser = new Hashtable<String, AssetDetails>();
				for (AssetDetails assetsOBJ : arrUserDetails) {
					htreadUser.put(assetsOBJ.getEpcCode(), assetsOBJ);
				}

				users = remaining = arrUserDetails.size();
				audited = 0;

				tvUsers.setText("" + users);
				tvAudited.setText("" + audited);
				tvRemaining.setText("" + remaining);

				// This text is the flag that makes `onClick` return results instead of opening the
				// picker.
				btnGetUsers.setText("Done");
			}

		}

		// Created after any audit list is loaded, although the adapter reads the field itself at
		// draw time.
		customAdapter = new UserAuditCustomAdapter(PhysicalAssetSearch.this,
				arrUserDetails);
		listView.setAdapter(customAdapter);

	}

	// ////////////////////////// onResume/////////////////////////
	@Override
	protected void onResume() {
		super.onResume();
		// Set false on resume and true again on pause.
		avoidDuplicate = false;
		createConnection();
	}

	// /////////////////on Pause //////////////////////
	@Override
	protected void onPause() {
		super.onPause();
		avoidDuplicate = true;

	}

	// /////////////// onRestart /////////////////
	@Override
	protected void onRestart() {
		super.onRestart();

		// Both `onResume` and `onRestart` call this; the guard inside stops a second attempt while
		// one runs or a connection exists.
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection and drops the reference.
		Util.closeQuietly(conn);
		conn = null;
	}

	/**
	 * Opening the database connection blocks, so it runs on a worker thread. It is tried only
	 * while conn is null and no attempt is running, Wi-Fi is connected and server details exist.
	 * Failures are logged and leave conn null, so a later resume or restart tries again.
	 */
	private void createConnection() {

		if (conn == null && !connecting) {
			// Set before the thread starts, so a call made right after this one sees an attempt in
			// progress.
			connecting = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					ConnectivityManager cm = (ConnectivityManager) getBaseContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifi = cm
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					// With no Wi-Fi connection or no stored server details, nothing is tried and
					// `conn` stays null.
					if ((wifi.isAvailable() && wifi.isConnected())
							&& UtilityMethods
									.isHavingLiteServerDetails(getBaseContext())) {
						try {
							conn = UtilityMethods
									.establishConnection(PhysicalAssetSearch.this);
							System.out.println("conn::" + conn);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (DeviceNotRegisteredException e) {
							e.printStackTrace();
						}

					}
					// Reset on every path, including after a caught exception, so a later call can
					// try again.
					connecting = false;
				}
			}).start();
		}

	}

	/**
	 * Handles the two buttons. The list button either returns the audit result or opens the asset
	 * picker, and the start button starts or stops a search.
	 */
	public void onClick(View v) {

		if (v == btnGetUsers) {

			// Audit mode returns the IDs of every asset read so far under "searchedAssets" with
			// result code 12, then closes.
			if (btnGetUsers.getText().equals("Done")) {
				Intent intent = new Intent();
				ArrayList<String> searchList = new ArrayList<String>();
				for (AssetDetails assetDetails : arrUserDetails) {
					if (assetDetails.isChecked()) {
						searchList.add(assetDetails.getAssetID());
					}
				}
				intent.putExtra("searchedAssets", searchList);
				setResult(12, intent);
				finish();
			} else {

				// Opens the picker; its answer arrives in `onActivityResult` with the request code
				// `GET_USERS_FOR_AUDIT`.
				Intent intent = new Intent(getBaseContext(),
						GetAssetForSearch.class);
				startActivityForResult(intent, GET_USERS_FOR_AUDIT);
			}

		} else if (v == btnStart) {
			startSearch();

		}
	}

	/**
	 * Key codes 2 and 139 start a search; every key, including these, is still passed to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case 2:
			startSearch();
			break;
		case 139:
			startSearch();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A fresh asset list replaces the list, the EPC map and the adapter, and resets the
		// counters and the ticked selection. Without the "myarraylist" extra, the list is empty.
		if (requestCode == GET_USERS_FOR_AUDIT && resultCode == RESULT_OK) {

			htreadUser = new Hashtable<String, AssetDetails>();
			// `prev` indexes the list, so it is reset to 0 along with the selection before the old
			// list is replaced.
			prev = 0;
			selectedAssetEpc = new StringBuffer("");
			selectedAssetEpcHashMap.clear();
			selectedAssetId.setText("");

			Bundle extras = intent.getExtras();

			arrUserDetails = new ArrayList<AssetDetails>();

			if (extras != null) {
				if (extras.containsKey("myarraylist")) {
					arrUserDetails = extras
							.getParcelableArrayList("myarraylist");
				}
			}

			// Rebuilds the EPC table from the new rows, so reads match only assets in the latest
			// list.
			for (AssetDetails assetsOBJ : arrUserDetails) {
				htreadUser.put(assetsOBJ.getEpcCode(), assetsOBJ);
			}

			System.out.println("received arrlist::" + arrUserDetails);

			customAdapter = new UserAuditCustomAdapter(PhysicalAssetSearch.this,
					arrUserDetails);
			listView.setAdapter(customAdapter);
			customAdapter.notifyDataSetChanged();

			// Counters always restart from the new list size, with nothing audited.
			users = remaining = arrUserDetails.size();
			audited = 0;

			tvUsers.setText("" + users);
			tvAudited.setText("" + audited);
			tvRemaining.setText("" + remaining);
			
		}
		
		
	}

	public void changeButtonLableToStart() {
		btnStart.setText(R.string.start_search);

	}

	public void changeButtonLableToStop() {
		btnStart.setText(R.string.stop_search);

	}

	/**
	 * Toggles a search on the BT reader. When starting, it clears earlier tags, points the reader
	 * manager at this screen and listener, then searches only for the asset at `prev`.
	 */
	public void serachTagThrougnBTreader() {

		if (!isInventoryRunning) {
			isInventoryRunning = true;
			changeButtonLableToStop();
			customAdapter.notifyDataSetChanged();
			ConfigurationManager.clearTags();
			ConfigurationManager.setCurrentActivity(PhysicalAssetSearch.this);
			ConfigurationManager.init(getApplicationContext());
			ConfigurationManager.setListener(this);
			// The search starts only for a 24-character EPC; any other length shows a toast and
			// leaves the search stopped.
			if (arrUserDetails.get(prev).getEpcCode().length() == 24) {
				ConfigurationManager
						.startReaderForSearch(arrUserDetails.get(prev)
								.getEpcCode());
			} else {
				Toast.makeText(getBaseContext(), "EPC is not valid.",
						Toast.LENGTH_SHORT).show();
				ConfigurationManager.stopReader();
				isInventoryRunning = false;
				changeButtonLableToStart();
			}
		} else {
			// A second call while running stops the reader and restores the start label.
			ConfigurationManager.stopReader();
			isInventoryRunning = false;
			changeButtonLableToStart();
		}

	}

	/**
	 * Each non-null message is cut to its first 24 characters and handled as a tag read. The first
	 * message then also drives the signal display, so it must hold at least 32 characters.
	 */
	@Override
	public void onMessageSgtinReceived(String[] messages) {

		for (String epc : messages) {
			if (epc == null)
				continue;
			epc = epc.substring(0, 24);
			actionOnTag(epc);
		}

		// for rssi message
		if (messages != null && messages[0] != null) {

			// Signal strength is read from the first message only, after every message has been
			// handled as a tag.
			compareSignal(messages[0]);
		}

	}

	/**
	 * These reader callbacks do nothing on this screen.
	 */
	@Override
	public void onSingleRead(String rw) {

	}

	@Override
	public void onSingleRead(String rw, float rssi) {

	}

	@Override
	public void onSingleRead(String rw, String pc, String crc, String rssi) {
	}

	/**
	 * Signal bands are compared against these bounds in `compareSignal`, lowest to highest.
	 */
	private int SIGNAL_MIN = 1400000000;
	private int SIGNAL_MAUVAIS = 1500000000;
	private int SIGNAL_BON = 1600000000;
	private int SIGNAL_MAX = 1700000000;

	/**
	 * Maps the signal field of a message to one of five levels, each with its own image,
	 * percentage and sound.
	 */
	void compareSignal(String data) {
		// The eight hexadecimal characters after the 24-character EPC hold the signal value.
		String signal = data.substring(24, 32);
		// `intValue` keeps only the low 32 bits, so a value with the top bit set turns negative
		// and falls to the 0% case.
		int tmp = new BigInteger(signal, HEXA_SIZE).intValue();

		// The bounds are strict. For example, 1,550,000,000 lies between 1,500,000,000 and
		// 1,600,000,000 and shows 50%, but exactly 1,500,000,000 matches no band and shows 0%.
		if (tmp < SIGNAL_MAUVAIS && tmp > SIGNAL_MIN) {
			imageRSSI.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_signal_1));
			textBottom.setText("25%");
			mp.play(success2, 1, 1, 0, 0, (float) 1.0);
		} else if (tmp < SIGNAL_BON && tmp > SIGNAL_MAUVAIS) {
			imageRSSI.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_signal_2));
			textBottom.setText("50%");
			mp.play(success3, 1, 1, 0, 0, (float) 1.0);
		} else if (tmp < SIGNAL_MAX && tmp > SIGNAL_BON) {
			imageRSSI.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_signal_3));
			textBottom.setText("75%");
			mp.play(success4, 1, 1, 0, 0, (float) 1.0);
		} else if (tmp > SIGNAL_MAX) {
			imageRSSI.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_signal_4));
			textBottom.setText("100%");
			mp.play(success5, 1, 1, 0, 0, (float) 1.0);
		} else {
			// Anything below the lowest band, or equal to a bound, shows the off icon and 0%.
			imageRSSI.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_signal_off));
			textBottom.setText("0%");
			mp.play(success1, 1, 1, 0, 0, (float) 1.0);
		}
	}

	/**
	 * Called with a numeric RSSI. Only a read of a ticked asset updates the signal dialog and its
	 * sound, and may mark that asset audited.
	 */
	@Override
	public void actionOnTag(String rdrName, float rssi) {

		tvNewReadedTagEpc.setText(rdrName);

		if (htreadUser.containsKey(rdrName)) {
			AssetDetails assetDetails = htreadUser.get(rdrName);
			if (assetDetails.isSelected()) {
				// The bands cover every value. For example, -65 meets -69 <= rssi < -62 and shows
				// 50% with the third sound, and -80 is below -75 and shows 0%.
				if (rssi < -75) {
					imageRSSI.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_signal_off));
					textBottom.setText("0%");
					mp.play(success1, 1, 1, 0, 0, (float) 1.0);
				} else if (-75 <= rssi && rssi < -69) {
					imageRSSI.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_signal_1));
					textBottom.setText("25%");
					mp.play(success2, 1, 1, 0, 0, (float) 1.0);
				} else if (-69 <= rssi && rssi < -62) {
					imageRSSI.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_signal_2));
					textBottom.setText("50%");
					mp.play(success3, 1, 1, 0, 0, (float) 1.0);
				} else if (-62 <= rssi && rssi < -55) {
					imageRSSI.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_signal_3));
					textBottom.setText("75%");
					mp.play(success4, 1, 1, 0, 0, (float) 1.0);
				} else if (-55 <= rssi) {
					imageRSSI.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_signal_4));
					textBottom.setText("100%");
					mp.play(success5, 1, 1, 0, 0, (float) 1.0);
				}

				// An asset is counted only on its first read; later reads leave the counters
				// alone.
				if (!assetDetails.isChecked()) {
					assetDetails.updateStatus(true);
					audited++;
					tvAudited.setText("" + audited);
					tvRemaining.setText("" + --remaining);
				}
			}

		}

		customAdapter.notifyDataSetChanged();

	}

	/**
	 * Handles a plain tag read. Any listed asset is marked audited, whether or not it is ticked,
	 * and ticked assets also beep.
	 */
	public void actionOnTag(String strEpc) {

		tvNewReadedTagEpc.setText(strEpc);

		if (selectedAssetEpcHashMap.containsKey(strEpc)) {
			// Readers 5 and 16 get no beep here.
			if (savedReaderId != 5 && savedReaderId != 16)
				mp.play(mBeep, 1, 1, 0, 0, (float) 1.0);
		}

		if (htreadUser.containsKey(strEpc)) {
			AssetDetails assetDetails = htreadUser.get(strEpc);
			// Counts an asset only the first time it is read. Reads of EPCs not in the list still
			// show on screen but change no counter.
			if (!assetDetails.isChecked()) {
				assetDetails.updateStatus(true);
				audited++;
				tvAudited.setText("" + audited);
				tvRemaining.setText("" + --remaining);
			}

		}

		// Redraws on every read, so newly audited rows turn green at once.
		customAdapter.notifyDataSetChanged();

	}

	/**
	 * Chooses how to search based on the saved reader index. Indexes 5, 7, 9, 10, 14 and 16 need a
	 * ticked asset first, while any other index starts a multi-read with no selection check.
	 */
	public void startSearch() {

		if (arrUserDetails.size() > 0) {
			int selectedRadioButtonIndex = PreferenceConnector
					.readInteger(getBaseContext(),
							"KEY_SAVED_RADIO_BUTTON_INDEX", 0);
			// Index 5 fills the dialog with the asset at `prev` and toggles the BT reader search.
			if (selectedRadioButtonIndex == 5) {
				if (selectedAssetEpc.toString().length() != 0) {

					textTop.setText(LabelProperties.getName("ASSET")
							+ " ID : "
							+ arrUserDetails.get(prev).getAssetID()
							+ "\n"
							+ LabelProperties.getName("ASSET")
							+ " NAME : "
							+ arrUserDetails.get(prev).getAssetName()
							+ "\nEPC : "
							+ arrUserDetails.get(prev).getEpcCode());
					// The dialog opens only when starting with RSSI ticked; otherwise a showing
					// dialog is closed, which also happens when stopping.
					if (!isInventoryRunning && isRSSISelected) {
						dialog.show();
					} else if (dialog.isShowing()) {
						dialog.dismiss();
					}

					serachTagThrougnBTreader();
				} else {
					Toast.makeText(getBaseContext(),
							"Please Select Asset to be Searched.",
							Toast.LENGTH_SHORT).show();
				}
			} else if (selectedRadioButtonIndex == 7 || selectedRadioButtonIndex == 9 || selectedRadioButtonIndex == 10 || selectedRadioButtonIndex == 14) {
				// These indexes show the same dialog text but hand the search to `startMultiRead`.
				if (selectedAssetEpc.toString().length() != 0) {

					textTop.setText(LabelProperties.getName("ASSET")
							+ " ID : "
							+ arrUserDetails.get(prev).getAssetID()
							+ "\n"
							+ LabelProperties.getName("ASSET")
							+ " NAME : "
							+ arrUserDetails.get(prev).getAssetName()
							+ "\nEPC : "
							+ arrUserDetails.get(prev).getEpcCode());

					if (!isInventoryRunning && isRSSISelected) {
						dialog.show();
					} else if (dialog.isShowing()) {
						dialog.dismiss();
					}

					startMultiRead();
				} else {
					Toast.makeText(getBaseContext(),
							"Please Select Asset to be Searched.",
							Toast.LENGTH_SHORT).show();
				}
			}else if(selectedRadioButtonIndex==16){
				if (selectedAssetEpc.toString().length() != 0) {
					// Index 16 stores the last ticked EPC on the application before calling
					// `locationingButtonClicked`.
					DolphinLiteApplication.locateTag = selectedAssetEpcid;
					locationingButtonClicked();
				} else {
					Toast.makeText(getBaseContext(),
							"Please Select Asset to be Searched.",
							Toast.LENGTH_SHORT).show();
				}
			}else {
				// Other readers start a multi-read with no check on the selection.
				startMultiRead();
			}
		} else {
			// Reached only when no list has been loaded.
			Toast.makeText(getBaseContext(), "Please Select "
					+ LabelProperties.getName("ASSET") + "s.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Parses the RSSI text as a float and passes it to the numeric handler; text that is not a
	 * number throws `NumberFormatException`.
	 */
	@Override
	public void actionOnTag(String rdrName, String field1, String field2,
			String rssi) {
		actionOnTag(rdrName, Float.parseFloat(rssi));
	}

}
