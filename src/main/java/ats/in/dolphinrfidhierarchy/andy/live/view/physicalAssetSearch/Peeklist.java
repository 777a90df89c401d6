/*
 * Lets the user pick a list of assets, then reads RFID tags and marks each checked asset as
 * audited when its EPC is read, keeping counts of total, audited and remaining. The picked list
 * comes back from SelectAssetForPicklist through onActivityResult, which takes it out of the
 * ResultIPC singleton by sync code and de-duplicates it by EPC into arrUserDetails and htreadUser.
 * A background task then clears the check marks and optionally downloads images. Every reader
 * callback ends in actionOnTag(String), which looks the EPC up in htreadUser and updates the
 * counters and the adapter row. A database connection is opened on a background thread when the
 * screen resumes and closed when it is destroyed.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.dravevan.embidroid.BTReaderListener;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class Peeklist extends BaseListActivity implements View.OnClickListener ,BTReaderListener{
	Button btnGetAssets, btnStart;
	TextView tvUsers, tvAudited, tvRemaining;
	LinearLayout llExceptionAudit;
	TextView tvExceptionAudit;
	Connection conn = null;
	/**
	 * Volatile because the connect thread clears it while the UI thread reads it; it stops a
	 * second connect thread from starting while one is still running.
	 */
	volatile boolean connecting = false;
	TextView lblUsers;
	private RecyclerView list;
	private UserAuditCustomAdapter customAdapter;
	private static final int GET_ASSETS_FOR_SEARCH = 0;
	private CheckBox cbDownloadImage;
	/**
	 * remaining is recomputed as users minus audited after each load, then changed by one for each
	 * new audit.
	 */
	int users = 0, audited = 0, remaining = 0;
	/**
	 * Row data for the adapter, which reads this field on every call, so giving it a new list
	 * object still shows up after a notify call.
	 */
	ArrayList<AssetDetailsForIssueReceive> arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
	/**
	 * Keyed by EPC and holding the same objects as arrUserDetails, so a flag set through a lookup
	 * here shows in the matching row.
	 */
	Hashtable<String, AssetDetailsForIssueReceive> htreadUser = new Hashtable<String, AssetDetailsForIssueReceive>();
	/**
	 * Used as a set: key and value are both the EPC. It holds the checked rows and decides which
	 * reads beep.
	 */
	HashMap<String, String> selectedAssetEpcHashMap = new HashMap<String, String>();
	private LinearLayoutManager linearLayoutManager;
	RelativeLayout rlTitle, ll_for_checkboxes;
	CheckBox cbShowRSSI;
	int prev = 0;
	Boolean isDownlaodImage = false;

	@Override
	public void actionOnTag(String epc) {

		// Any read of a checked EPC beeps, even when the asset was audited already; mp and mBeep
		// are inherited.
		if (selectedAssetEpcHashMap.containsKey(epc)) {
			mp.play(mBeep, 1, 1, 0, 0, 1);
		}
		if (htreadUser.containsKey(epc)) {

			AssetDetailsForIssueReceive userDetail = htreadUser.get(epc);
			// Only checked assets can be audited. Example: first read of a checked tag with 5
			// remaining gives audited 0 to 1 and remaining 5 to 4; a later read of the same tag
			// takes the else branch and only redraws the row.
			if (userDetail.isChecked() && !userDetail.isAudited()) {
				userDetail.setAudited(true);
				audited++;
				tvAudited.setText(audited + "");
				remaining--;
				tvRemaining.setText(remaining + "");
				// The row position is found by searching the list, and the rebind makes the row
				// blink.
				customAdapter.notifyItemChanged(arrUserDetails.indexOf(userDetail));
			}
			else if (userDetail.isChecked()) {
				customAdapter.notifyItemChanged(arrUserDetails.indexOf(userDetail));
			}

		}
	}

	private void initialiseUIFields(){

		ll_for_checkboxes = (RelativeLayout) findViewById(R.id.ll_for_checkboxes);
		ll_for_checkboxes.setVisibility(View.GONE);
		cbShowRSSI = (CheckBox)findViewById(R.id.cbShowRSSI);
		// The RSSI checkbox is given the label "Select all" and acts as a select-all toggle for
		// the rows.
		cbShowRSSI.setText("Select all");
		cbShowRSSI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Selection changes only while no inventory is running; otherwise a toast asks the
				// user to stop reading first.
				if(!isInventoryRunning){
					for (AssetDetailsForIssueReceive asset : arrUserDetails) {
						if(isChecked){
							asset.setChecked(true);
							selectedAssetEpcHashMap.put(asset.getEpcCode(), asset.getEpcCode());
						}else{
							asset.setChecked(false);
							selectedAssetEpcHashMap.remove(asset.getEpcCode());
						}
					}
					customAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(Peeklist.this, "Please Stop Reading First",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cbDownloadImage = (CheckBox) findViewById(R.id.cbDownloadImage);
		cbDownloadImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Read later in doInBackground, so it affects only lists loaded after it is set.
				isDownlaodImage = isChecked;
			}
		});

		list = (RecyclerView)findViewById(R.id.list);
		if(list!=null) {
			list.setHasFixedSize(true);

			linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setRecycleChildrenOnDetach(false);
			linearLayoutManager.setSmoothScrollbarEnabled(false);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			linearLayoutManager.scrollToPosition(0);
			list.setLayoutManager(linearLayoutManager);
			if (arrUserDetails == null)
				arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>(1);

			// The adapter takes its rows from the arrUserDetails field, not from a copy.
			customAdapter = new UserAuditCustomAdapter(this, arrUserDetails);
			list.setAdapter(customAdapter);
		}

		lblUsers = (TextView) findViewById(R.id.tv_users);

		tvUsers = (TextView) findViewById(R.id.tv_users_count_physical_asset_search_activity_ID);
		tvAudited = (TextView) findViewById(R.id.tv_audited_count_physical_asset_search_activity_ID);
		tvRemaining = (TextView) findViewById(R.id.tv_remain_count_physical_asset_search_activity_ID);
		tvExceptionAudit = (TextView) findViewById(R.id.tv_exception_audit_physical_asset_search_activity_ID);
		tvExceptionAudit.setVisibility(View.GONE);

		llExceptionAudit = (LinearLayout) findViewById(R.id.ll_for_exception_audit_ID);
		llExceptionAudit.setVisibility(View.GONE);

		btnGetAssets = (Button) findViewById(R.id.btn_get_users_physical_asset_search_activity_ID);
		btnGetAssets.setOnClickListener(this);
		btnStart = (Button) findViewById(R.id.btn_start_physical_asset_search_activity_ID);
		changeButtonLableToStart();
		btnStart.setOnClickListener(this);
		// LabelProperties lookups may throw; if they do, the buttons keep their layout text.
		try {
			btnGetAssets.setText("Get " + LabelProperties.getName("ASSET"));
			lblUsers.setText(LabelProperties.getName("ASSET") + "s");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}// initialiseUIFields

	/**
	 * Both the soft-right key and F9 start a search, and the event is still passed on to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				startSearch();
				break;
			case KeyEvent.KEYCODE_F9:
				startSearch();
				break;

		}

		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = Integer.valueOf(msg.getData().getInt("RESULT"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physical_asset_search_activity_live);
		// The master sync is given this activity's handler to post its result to.
		UtilityMethods.SyncMasters(this, handler);

		// Sound ids from the inherited pool, played later by id; only mBeep is played in this
		// class.
		mBeep = mp.load(this, R.raw.beep, 1);

		success1 = mp.load(this, R.raw.success1, 1);
		success2 = mp.load(this, R.raw.success2, 1);
		success3 = mp.load(this, R.raw.success3, 1);
		success4 = mp.load(this, R.raw.success4, 1);
		success5 = mp.load(this, R.raw.success5, 1);

		initialiseUIFields();
	}

	protected void onResume() {
		super.onResume();
		// avoidDuplicate is an inherited flag, cleared while the screen is in front and set again
		// in onPause.
		avoidDuplicate = false;
		createConnection();

	};

	protected void onPause() {
		super.onPause();
		avoidDuplicate = true;

	}// onPause

	/**
	 * onResume follows onRestart, but its createConnection call returns at once because connecting
	 * is already true.
	 */
	protected void onRestart() {
		super.onRestart();
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.closeQuietly(conn);
		conn = null;
	}

	private void createConnection() {
		// Both the check and the set of connecting run on the UI thread, so lifecycle callbacks
		// cannot start two connect threads.
		if (conn == null && !connecting) {
			connecting = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
							.getSystemService(CONNECTIVITY_SERVICE);

					NetworkInfo wifiInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					// A connection is tried only on a connected Wi-Fi network with lite server
					// details stored; otherwise conn stays null and the next resume tries again.
					if (wifiInfo.isAvailable() && wifiInfo.isConnected()) {

						if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){

							// Any of these failures leaves conn null, and the stack trace is only
							// printed.
							try {
								conn = UtilityMethods.establishConnection(Peeklist.this);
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
					}

					// Cleared after the attempt so that a later createConnection can retry while
					// conn is still null.
					connecting = false;
				}// run
			}).start();// Thread

		}// conn
	}// createConnection

	@Override
	public void onClick(View v) {
		if (v == btnGetAssets) {
			// The asset list cannot be replaced during a read.
			if (isInventoryRunning)
				Toast.makeText(this, "Please Stop read ", Toast.LENGTH_SHORT)
						.show();
			else{
				Intent i = new Intent(getBaseContext(),
						SelectAssetForPicklist.class);
				i.putExtra("KEY","SEARCH");
				startActivityForResult(i, GET_ASSETS_FOR_SEARCH);
			}
		} else if (v == btnStart) {
			startSearch();
		}
	}

	public void startSearch() {

		// Reading starts only when at least one asset is loaded; startMultiRead is inherited.
		if (arrUserDetails.size() > 0) {
			startMultiRead();
		} else {
			Toast.makeText(getBaseContext(), "Please Select " + LabelProperties.getName("ASSET")
					+ "s.", Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ASSETS_FOR_SEARCH) {
			if (resultCode == RESULT_OK) {
				// The list does not travel in the Intent; only an int key does. getLargeData
				// returns null unless the key equals ResultIPC's latest sync value, so a missing
				// extra (-1) or a later store gives null.
				int key = data.getIntExtra("bigdata:synccode", -1);
				ArrayList<AssetDetailsForIssueReceive> alUsers = new ArrayList<AssetDetailsForIssueReceive>();
				ArrayList<AssetDetailsForIssueReceive> finalTemp = ResultIPC.get().getLargeData(key);

				// On null the old list stays, and the task below still recomputes the counts from
				// it.
				if(finalTemp!=null){
					arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
					// Duplicates are dropped and the first one wins. Example: EPCs A, B, A give
					// two rows, A and B.
					audited=0;
					htreadUser.clear();
					selectedAssetEpcHashMap.clear();
					arrUserDetails.clear();

					for (AssetDetailsForIssueReceive model : finalTemp) {
						if(!htreadUser.containsKey(model.getEpcCode())){
							arrUserDetails.add(model);
							htreadUser.put(model.getEpcCode(), model);
						}
					}

				}

				new AsyncTask<Void, Void, Void>() {
					private final ProgressDialog dialog = new ProgressDialog(Peeklist.this);

					protected void onPreExecute() {
						super.onPreExecute();
						dialog.setMessage("Please Wait Getting Details....");
						dialog.setCancelable(false);
						dialog.show();
					}

					@Override
					protected Void doInBackground(Void... params) {
						if (finalTemp == null)
							return null;
						// Loops over finalTemp including duplicates; every loaded asset starts
						// unchecked, so no read can audit anything until rows are checked.
						for (AssetDetailsForIssueReceive user : finalTemp) {
							user.setChecked(false);

							// Images are downloaded one after another on the background thread
							// while the dialog blocks the screen.
							if (isDownlaodImage
									&& UtilityMethods.isHavingImageServerDetails(Peeklist.this)) {
								UtilityMethods.downloadImage(Peeklist.this,
										user.getAssetImage(),"/Assets#/HH$$IMAGES/");
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread, so the adapter and the count views can be touched
						// here.
						customAdapter.notifyDataSetChanged();

						// Example: 5 unique assets give users 5, audited 0 and remaining 5.
						users = arrUserDetails.size();
						audited = audited;
						remaining = users - audited;
						tvUsers.setText(users + "");
						tvAudited.setText(audited + "");
						tvRemaining.setText(remaining + "");

						if (dialog.isShowing())
							dialog.dismiss();
					}
				}.execute();
			}
		}

	}

	@Override
	public void changeButtonLableToStart() {
		btnStart.setText(R.string.start_search);
	}

	@Override
	public void changeButtonLableToStop() {
		btnStart.setText(R.string.stop_search);
	}

	/**
	 * Rows come straight from the enclosing activity's arrUserDetails on each call, so replacing
	 * that list needs only a notify call.
	 */
	public class UserAuditCustomAdapter extends RecyclerView.Adapter<UserAuditCustomAdapter.MyViewHolder> {

		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Peeklist context;
		int timeToBlink = 250;
		public UserAuditCustomAdapter(Peeklist context,
				ArrayList<AssetDetailsForIssueReceive> arrUsers
		) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context=context;

		}

		@Override
		public int getItemCount() {
			return arrUserDetails.size();
		}

		public AssetDetailsForIssueReceive getItem(int i) {
			return arrUserDetails.get(i);
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.asset_row_layout2, parent, false);
			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {

			// Everything the row shows is rebuilt on each bind, so a recycled view shows the new
			// asset's state.
			final AssetDetailsForIssueReceive _asset = arrUserDetails.get(position);
			holder.cb.setChecked(_asset.isChecked());
			holder.assetID.setText(_asset.getAssetId());
			holder.assetName.setText(_asset.getAssetName());
			holder.quantity.setVisibility(View.GONE);
			holder.location.setText("L : " + _asset.getLocationName());
			holder.epcCode.setText(_asset.getEpcCode());
			holder.rack.setText("R : " + _asset.getRackName());
			holder.column.setText("C : " + _asset.getColumnShelve());
			// A new listener is set on every bind; it keeps the bound asset and position, and the
			// position gives the EPC key for the selection map.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				private int pos = position;

				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						_asset.setChecked(true);
						selectedAssetEpcHashMap.put(
								arrUserDetails.get(pos).getEpcCode(),
								arrUserDetails.get(pos).getEpcCode());
					} else {
						_asset.setChecked(false);
						selectedAssetEpcHashMap.remove(arrUserDetails.get(pos).getEpcCode());
					}
				}

			});
			// The image is looked up by file name in a folder under external storage; an empty
			// name or a missing file shows the no-photo drawable.
			File externalStorageDir = Environment.getExternalStorageDirectory();
			File file = new File(externalStorageDir.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/",_asset.getAssetImage());
			try {
				if(_asset.getAssetImage().length() > 0 && file.exists()){
					System.out.println("file exists::" + file.toString());
					Util util = new Util();
					holder.icon.setImageBitmap(
							util.new_decode(file.toString()));
				}else{
					System.out.println("file does not exists::" + file.toString());
					holder.icon.setImageResource(R.drawable.no_photo);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Green marks an audited asset and white one still waiting.
			holder.rootView.setBackgroundColor(getColorForTV(_asset.isAudited()));
			holder.rootView.refreshDrawableState();
			// Runs on every bind, so each row refresh after a tag read makes that row flash.
			blink(holder.rootView);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {

			private View rootView;
			TextView assetID, assetName, quantity, location, epcCode, rack, column;
			ImageView icon;
			CheckBox cb;
			public MyViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;
				if(rootView!=null) {
					assetID = (TextView) rootView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
					icon = (ImageView) rootView.findViewById(R.id.iconImageView);
					assetName = (TextView) rootView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
					epcCode = (TextView) rootView.findViewById(R.id.tv_epccode_asset_row_layout_ID);

					quantity = (TextView) rootView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
					location = (TextView) rootView.findViewById(R.id.tv_location_asset_row_layout_ID);
					cb = (CheckBox) rootView.findViewById(R.id.checkBox1);
					rack = (TextView) rootView.findViewById(R.id.tv_rack_asset_row_layout_ID);

					column = (TextView) rootView.findViewById(R.id.tv_column_asset_row_layout_ID);
				}
			}
		}

		// Audited rows are shown in green, the rest in white
		int getColorForTV(boolean a) {
			if (a)
				return Color.GREEN;

			else
				return Color.WHITE;
		}

		//add blinking effect on new row insertion or scrolling
		private void blink(final View v) {
			// Created on the binding thread, the UI thread, so both posted visibility changes run
			// there.
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							v.setVisibility(View.INVISIBLE);
						}
					});
					try {
						// The row stays hidden for timeToBlink, 250 ms, before it is shown again.
						Thread.sleep(timeToBlink);
					} catch (Exception e) {
					}
					handler.post(new Runnable() {
						public void run() {
							v.setVisibility(View.VISIBLE);
						}
					});
				}
			}).start();
		}
	}//UserAuditCustomAdapter

	@Override
	public void actionOnTag(String epcCode, float rssi) {
		// The RSSI value is dropped; only the EPC matters for auditing.
		actionOnTag(epcCode);
	}

	@Override
	public void actionOnTag(String epc, String ip, String portNo, String rssi) {
		// The RSSI string must parse as a float, or Float.parseFloat throws NumberFormatException;
		// the IP and port are ignored.
		actionOnTag(epc,Float.parseFloat(rssi));
	}

	@Override
	public void onSingleRead(String epc) {

	}

	@Override
	public void onSingleRead(String epc, float rssi) {

	}

	@Override
	public void onSingleRead(String epc, String ip, String portNo, String rssi) {

	}

}
