/*
 * Drives a screen for locating physical assets by RFID: the user picks assets through SelectAsset,
 * checks one or more rows, then starts a search that runs a single-tag search, a locate mode or a
 * multi-read, chosen by the reader index saved in preferences. Reader callbacks arrive in
 * onMessageSgtinReceived and the actionOnTag overloads. These mark matching assets audited, update
 * the audited and remaining counters and, on the signal paths, set a bar image, a percentage and a
 * tone in a full-screen dialog. arrUserDetails and htreadUser share the same asset objects, and
 * the checkbox handler keeps selectedAssetEpc, selectedAssetEpcHashMap, selectedAssetEpcid and
 * prev in step. A database connection is opened in the background on resume and restart and closed
 * on destroy.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import ats.in.dolphinrfidhierarchy.LiveWeb.SelectAsset;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.dravevan.embidroid.BTReaderListener;
import com.dravevan.embidroid.ConfigurationManager;

import java.io.File;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class PhysicalAssetSearchLIVE extends BaseListActivity implements View.OnClickListener, BTReaderListener {

	/**
	 * Request code for the SelectAsset launch; onActivityResult acts only on results that carry it
	 * together with RESULT_OK.
	 */
	private static final int GET_ASSETS_FOR_SEARCH = 0;

	private static final int HEXA_SIZE = 16;

	/**
	 * Assigned from the worker thread in createConnection and closed in onDestroy; it stays null
	 * while no connection exists.
	 */
	Connection conn = null;

	/**
	 * Volatile because it is set on the UI thread and cleared on the worker thread; while it is
	 * true, createConnection starts no second attempt.
	 */
	private volatile boolean isConnecting = false;

	TextView selectedAssetId;

	TextView tvAudited;

	TextView tvRemaining;

	TextView tvUsers;

	TextView tvNewReadedTagEpc;

	TextView selectedAssentName;

	Button btnGetAssets;

	Button btnStart;

	private ListView listView;

	RelativeLayout rlTitle;

	TextView tvExceptionAudit;

	LinearLayout llExceptionAudit;

	TextView lblSelectedAssetForSearch;

	TextView tvFILO;

	TextView tvFILOLable;

	TextView lblUsers;

	TextView tvLableBaggage;

	CheckBox cbShowRSSI;

	/**
	 * Assets shown in the list, holding no duplicate EPCs; a new list object is built each time a
	 * non-null selection result arrives.
	 */
	ArrayList<AssetDetailsForIssueReceive> arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();

	private UserAuditCustomAdapter customAdapter;

	/**
	 * Holds the same asset objects as arrUserDetails, keyed by exact EPC, so a reader callback
	 * finds an asset without scanning and an audited flag set through either structure is seen in
	 * both.
	 */
	Hashtable<String, AssetDetailsForIssueReceive> htreadUser = new Hashtable<String, AssetDetailsForIssueReceive>();

	/**
	 * After a load, audited plus remaining equals users; each asset is counted at most once,
	 * because the counters change only when an asset's audited flag goes from false to true.
	 */
	int audited, remaining, users;

	/**
	 * Holds one "assetId assetName," entry per checked asset and is shown in selectedAssetId; an
	 * empty buffer means nothing is selected, which startSearch and the checkbox handler both
	 * test.
	 */
	StringBuffer selectedAssetEpc = new StringBuffer("");

	/**
	 * Keys and values are both the EPC of a checked asset; actionOnTag uses it to decide whether
	 * to beep.
	 */
	HashMap<String, String> selectedAssetEpcHashMap = new HashMap<String, String>();

	/**
	 * EPC of the most recently checked asset; the index-16 path of startSearch hands it to
	 * DolphinLiteApplication.locateTag.
	 */
	private String selectedAssetEpcid;

	private CheckBox cbDownloadIamge;

	boolean isFromAudit = false;

	boolean isRSSISelected = false;

	boolean isDownlaodImage = false;

	/**
	 * Position in arrUserDetails of the asset used by the single-asset search paths; set when a
	 * row is checked in single-select mode and reset to 0 on each new list.
	 */
	int prev = 0;

	private ImageView imageRSSI;
	private TextView textTop;
	private TextView textBottom;
	private Dialog dialog;

	/**
	 * Ascending thresholds compared against the value decoded in compareSignal; each band between
	 * two neighbours maps to one bar image.
	 */
	private int SIGNAL_MIN = 1400000000, SIGNAL_MAUVAIS = 1500000000, SIGNAL_BON = 1600000000, SIGNAL_MAX = 1700000000;

	/**
	 * Must run after setContentView, since every lookup except the dialog's goes through the
	 * activity's content view. The RSSI dialog is built once here and reused by startSearch,
	 * compareSignal and the actionOnTag overloads.
	 */
	private void initialiseUIFields() {
		cbShowRSSI = (CheckBox) findViewById(R.id.cbShowRSSI);
		cbShowRSSI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The toast appears on every toggle, whether the box is being checked or
				// unchecked.
				Toast toast = Toast.makeText(getBaseContext(),
						"This feature is available only for AT911N/Dravevan/RFBlaster/DOT reader", Toast.LENGTH_LONG);
				toast.show();
				isRSSISelected = isChecked;
			}
		});
		cbDownloadIamge = (CheckBox) findViewById(R.id.cbDownloadImage);
		cbDownloadIamge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isDownlaodImage = isChecked;
			}
		});

		// The dialog fills the screen and has no title; its views are fetched once here and
		// written to on each signal update.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rssi);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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

		btnGetAssets = (Button) findViewById(R.id.btn_get_users_physical_asset_search_activity_ID);
		btnGetAssets.setOnClickListener(this);

		btnStart = (Button) findViewById(R.id.btn_start_physical_asset_search_activity_ID);
		changeButtonLableToStart();
		btnStart.setOnClickListener(this);

		// If a label lookup throws, the exception is printed and the layout's default texts stay.
		try {
			btnGetAssets.setText("Get " + LabelProperties.getName("ASSET"));
			lblUsers.setText(LabelProperties.getName("ASSET") + "s");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physical_asset_search_activity);

		// Sound ids are loaded once here; success1 to success5 are played for the 0% to 100%
		// signal bands, and mBeep is played for a read of a checked EPC.
		mBeep = mp.load(this, R.raw.beep, 1);
		success1 = mp.load(this, R.raw.success1, 1);
		success2 = mp.load(this, R.raw.success2, 1);
		success3 = mp.load(this, R.raw.success3, 1);
		success4 = mp.load(this, R.raw.success4, 1);
		success5 = mp.load(this, R.raw.success5, 1);

		initialiseUIFields();

		// The adapter reads arrUserDetails directly, so it starts empty and is replaced in
		// onActivityResult when a list arrives.
		customAdapter = new UserAuditCustomAdapter(PhysicalAssetSearchLIVE.this, arrUserDetails);
		listView.setAdapter(customAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// avoidDuplicate is false while the activity is in the foreground and set back to true in
		// onPause.
		avoidDuplicate = false;

		createConnection();
	}

	@Override
	protected void onPause() {
		super.onPause();
		avoidDuplicate = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is static, so it is cancelled here to keep its pending onFinish from updating
		// the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Util.closeQuietly(conn);
		conn = null;
	}

	private void createConnection() {
		// Runs only when there is no connection and no attempt is under way. The attempt is made
		// on a worker thread and needs Wi-Fi plus saved server details. Any failure leaves conn
		// null, so the next resume or restart tries again.
		if (conn == null && !isConnecting) {
			isConnecting = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (netInfo.isAvailable() && netInfo.isConnected()) {
						if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
							try {
								conn = UtilityMethods.establishConnection(PhysicalAssetSearchLIVE.this);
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
					isConnecting = false;
				}
			}).start();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Either hardware key acts like the start button; the event is still passed to the
		// superclass, so its default handling also runs.
		switch (keyCode) {
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				startSearch();
				break;
			case KeyEvent.KEYCODE_F9:
				startSearch();
				break;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onClick(View v) {

		if (v == btnGetAssets) {
			if (!isInventoryRunning) {
				Intent intent = new Intent(getBaseContext(), SelectAsset.class);
				intent.putExtra("KEY", "SEARCH");

				intent.putExtra("physicalKey", "ph");
				startActivityForResult(intent, GET_ASSETS_FOR_SEARCH);
				// The selection is cleared as soon as SelectAsset is launched, before any result
				// returns, so a cancelled pick still leaves no asset checked.
				selectedAssetEpcHashMap.clear();
				selectedAssetId.setText((selectedAssetEpc = new StringBuffer("")).toString());
				for (AssetDetailsForIssueReceive user : arrUserDetails) {
					user.setChecked(false);
				}
				customAdapter.notifyDataSetChanged();
			} else if (isInventoryRunning) {
				Toast.makeText(PhysicalAssetSearchLIVE.this, "Please Stop Read First", Toast.LENGTH_SHORT).show();
			}

		} else if (v == btnStart) {
			startSearch();
		}

	}

	public void startSearch() {
		// An empty list stops here with a toast, so every get(prev) below has at least one element
		// to read.
		if (arrUserDetails.size() > 0) {

			// The saved radio-button index picks the read mode; when nothing is saved the default
			// is 0, which falls through to the final else branch.
			int index = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

			// Indexes 5 and 16 need a selected asset. Index 5 shows the dialog only when a search
			// is starting with RSSI checked, dismisses it otherwise, and toggles the single-tag
			// search on the asset at prev. Index 16 sets locateTag to the last checked EPC and
			// calls locationingButtonClicked.
			if (index == 5 || index == 16) {

				if (selectedAssetEpc.toString().length() != 0) {
					if (index == 5) {
						textTop.setText(LabelProperties.getName("ASSET") + " ID : "
								+ arrUserDetails.get(prev).getAssetId() + "\n" + LabelProperties.getName("ASSET") + " NAME : "
								+ arrUserDetails.get(prev).getAssetName() + "\nEPC : " + arrUserDetails.get(prev).getEpcCode());
						if (!isInventoryRunning && isRSSISelected) {
							dialog.show();
						} else if (dialog.isShowing()) {
							dialog.dismiss();
						}
						serachTagThrougnBTreader();
					} else {
						DolphinLiteApplication.locateTag = selectedAssetEpcid;
						locationingButtonClicked();
					}

				} else {
					Toast.makeText(getBaseContext(), "Please Select Asset to be Searched.", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (index == 7 || index == 9 || index == 10 || index == 14) {

				// Indexes 7, 9, 10 and 14 also need a selection; they set the same dialog text,
				// then run startMultiRead.
				if (selectedAssetEpc.toString().length() != 0) {
					textTop.setText(LabelProperties.getName("ASSET") + " ID : "
							+ arrUserDetails.get(prev).getAssetId() + "\n" + LabelProperties.getName("ASSET") + " NAME : "
							+ arrUserDetails.get(prev).getAssetName() + "\nEPC : " + arrUserDetails.get(prev).getEpcCode());
					if (!isInventoryRunning && isRSSISelected) {
						dialog.show();
					} else {
						dialog.dismiss();
					}

					startMultiRead();
				} else {
					Toast.makeText(getBaseContext(), "Please Select Asset to be Searched.", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				// Every other index runs startMultiRead without requiring a selection.
				startMultiRead();
			}
		} else {
			Toast.makeText(getBaseContext(), "Please Select " + LabelProperties.getName("ASSET") + "s.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ASSETS_FOR_SEARCH && resultCode == RESULT_OK) {

			// The asset list is passed by a key and looked up through ResultIPC; -1 is used when
			// the extra is missing.
			final int dataKey = data.getIntExtra("bigdata:synccode", -1);

			ArrayList<AssetDetailsForIssueReceive> tempList = new ArrayList<AssetDetailsForIssueReceive>();

			// On a null result the previous list stays, and the task below clears its audited
			// flags along with resetting the counters.
			if ((tempList = ResultIPC.get().getLargeData(dataKey)) != null) {

				// A fresh list is built and htreadUser emptied, so only the assets of this result
				// are searched and counted.
				arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
				audited = 0;
				prev = 0;
				htreadUser.clear();
				arrUserDetails.clear();

				// skip duplicate EPCs
				for (AssetDetailsForIssueReceive user : tempList) {

					// Example: a result with EPCs A, B, A keeps the first A and B, giving users =
					// 2.
					if (!htreadUser.containsKey(user.getEpcCode())) {
						arrUserDetails.add(user);
						htreadUser.put(user.getEpcCode(), user);
					}
				}

			}

			// Image downloads, when enabled, run in doInBackground off the UI thread; the progress
			// dialog cannot be cancelled and stays up until onPostExecute.
			new AsyncTask<Void, Void, Void>() {
				private final ProgressDialog dialog = new ProgressDialog(PhysicalAssetSearchLIVE.this);

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialog.setMessage("Please Wait Getting Details....");
					dialog.setCancelable(false);
					dialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					for (AssetDetailsForIssueReceive user : arrUserDetails) {
						// Clears any checked and audited state left on the assets, matching the
						// selection cleared before SelectAsset was opened and the counters reset.
						user.setChecked(false);
						user.setAudited(false);
						// Images are fetched only when the download checkbox was checked and image
						// server details are saved; they are requested one asset at a time, in
						// list order.
						if (isDownlaodImage && UtilityMethods.isHavingImageServerDetails(PhysicalAssetSearchLIVE.this)) {
							UtilityMethods.downloadImage(PhysicalAssetSearchLIVE.this, user.getAssetImage(), "/Assets#/HH$$IMAGES/");
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// A new adapter is set so the list redraws from the current arrUserDetails.
					// The counters restart with remaining equal to the asset count; for example,
					// 12 assets give 12 users, 0 audited and 12 remaining.
					customAdapter = new UserAuditCustomAdapter(PhysicalAssetSearchLIVE.this, arrUserDetails);
					listView.setAdapter(customAdapter);
					customAdapter.notifyDataSetChanged();
					remaining = users = arrUserDetails.size();
					audited = 0;
					tvUsers.setText("" + users);
					tvAudited.setText("" + audited);
					tvRemaining.setText("" + remaining);
					if (dialog.isShowing())
						dialog.dismiss();
				}
			}.execute();
		}
	}

	@Override
	public void changeButtonLableToStart() {
		// The label change is posted through runOnUiThread, so this may be called from any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btnStart.setText(R.string.start_search);
			}
		});

	}

	@Override
	public void changeButtonLableToStop() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btnStart.setText(R.string.stop_search);
			}
		});

	}

	public void serachTagThrougnBTreader() {

		// Toggles: a first call starts a search for the asset at prev, and a second call stops the
		// reader.
		if (!isInventoryRunning) {
			isInventoryRunning = true;
			changeButtonLableToStop();
			customAdapter.notifyDataSetChanged();
			// The reader is reset and pointed at this activity, and the activity is set as its
			// listener before the search starts, so this activity's BTReaderListener callbacks
			// receive the reads.
			ConfigurationManager.clearTags();
			ConfigurationManager.setCurrentActivity(this);
			ConfigurationManager.init(getApplicationContext());
			ConfigurationManager.setListener(this);

			// Only a 24-character EPC is searched; any other length shows a toast, stops the
			// reader and restores the idle state set just above.
			if (arrUserDetails.get(prev).getEpcCode().length() == 24) {
				ConfigurationManager.startReaderForSearch(arrUserDetails.get(prev).getEpcCode());
			} else {
				Toast.makeText(getBaseContext(), "EPC is not valid.", Toast.LENGTH_SHORT).show();
				ConfigurationManager.stopReader();
				isInventoryRunning = false;
				changeButtonLableToStart();

			}
		} else {

			ConfigurationManager.stopReader();
			isInventoryRunning = false;
			changeButtonLableToStart();
		}

	}

	/**
	 * Static, so one timer is shared by every instance of this activity. getCountDownTimer builds
	 * it when none exists, and its onFinish updates the views of the instance that created it;
	 * onDestroy cancels and drops it.
	 */
	static CountDownTimer timer;

	@Override
	public void onMessageSgtinReceived(String[] sgtins) {
		// Each non-null entry is cut to its first 24 characters, the EPC, and handled as a read;
		// an entry shorter than 24 characters makes substring throw.
		for (String sgtin : sgtins) {
			if (sgtin != null) {
				actionOnTag(sgtin.substring(0, 24));
			}
		}
		// Only the first entry drives the signal display, and it must hold at least 32 characters
		// for compareSignal.
		if (sgtins != null && sgtins[0] != null) {
			compareSignal(sgtins[0]);
		}

	}

	// the signal strength follows the 24-character EPC as 8 hex digits
	void compareSignal(String rssi) {
		// The pending timeout is cancelled before each update and restarted at the end, so the
		// display falls back to 0% only when no reading arrives for a full second.
		getCountDownTimer().cancel();
		String value = rssi.substring(24, 32);
		BigInteger bi = new BigInteger(value, 16);
		// intValue keeps the low 32 bits, so hex values from 80000000 up become negative and land
		// in the 0% branch. Example: 60000000 hex is 1610612736, above SIGNAL_BON and below
		// SIGNAL_MAX, so it shows 75% and plays success4.
		int i = bi.intValue();
		if (i < SIGNAL_MAUVAIS && i > SIGNAL_MIN) {
			imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_1));
			textBottom.setText("25%");
			mp.play(success2, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} else if (i < SIGNAL_BON && i > SIGNAL_MAUVAIS) {
			imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_2));
			textBottom.setText("50%");
			mp.play(success3, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} else if (i < SIGNAL_MAX && i > SIGNAL_BON) {
			imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_3));
			textBottom.setText("75%");
			mp.play(success4, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} else if (i > SIGNAL_MAX) {
			imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_4));
			textBottom.setText("100%");
			mp.play(success5, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} else {
			imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_off));
			textBottom.setText("0%");
			mp.play(success1, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		}
		getCountDownTimer().start();

	}

	/**
	 * The countdown ticks every 100 ms but does nothing on a tick; only onFinish changes the
	 * display.
	 */
	CountDownTimer getCountDownTimer() {
		if (timer == null) {
			timer = new CountDownTimer(1000, 100) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_off));
					textBottom.setText("0%");
				}
			};
		}
		return timer;
	}

	/**
	 * Shows one row per asset with a checkbox; checking a row updates the activity's selection
	 * fields, and a green background marks audited assets.
	 */
	public class UserAuditCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private PhysicalAssetSearchLIVE context;

		public UserAuditCustomAdapter(PhysicalAssetSearchLIVE context, ArrayList<AssetDetailsForIssueReceive> userDetails) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Counts the activity's arrUserDetails field rather than a stored copy, so replacing that
		 * field changes what every adapter instance reports.
		 */
		public int getCount() {
			return arrUserDetails.size();
		}

		/**
		 * Returns null for a position past the end instead of throwing.
		 */
		public AssetDetailsForIssueReceive getItem(int position) {
			if (position < arrUserDetails.size()) {
				return arrUserDetails.get(position);
			} else {
				return null;
			}
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row view caches its child views in a ViewHolder, set as the untagged tag, and
			// also stores each child under its own view id.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);

				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.assetID);
				convertView.setTag(R.id.iconImageView, holder.icon);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.assetName);
				convertView.setTag(R.id.tv_epccode_asset_row_layout_ID, holder.epcCode);
				convertView.setTag(R.id.tv_quantity_asset_row_layout_ID, holder.quantity);
				convertView.setTag(R.id.checkBox1, holder.cb);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row drops its change listener before setChecked below, so copying the
				// asset's state cannot fire a stale listener.
				holder.cb.setOnCheckedChangeListener(null);
			}

			final AssetDetailsForIssueReceive user = arrUserDetails.get(position);

			// A new click listener is attached on each bind, capturing this row's position and
			// asset; it replaces the listener from the row's earlier use.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				private int pos = position;

				@Override
				public void onClick(View v) {

					// While a read runs, the selection fields are left unchanged and only a toast
					// is shown.
					if (!isInventoryRunning) {
						int index = PreferenceConnector.readInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

						// isInventoryRunning is false here, so this branch is taken for any saved
						// index outside 5, 7, 9, 10, 14 and 16, where several assets may be
						// checked at once.
						if (!(index == 5 || index == 7 || index == 9 || index == 10 || index == 14 || index == 16)
								|| isInventoryRunning) {

							if (!(index == 5 || index == 7 || index == 9 || index == 10 || index == 14)
									|| !isInventoryRunning) {
								// Checking appends the asset's entry and EPC and makes it the most
								// recent EPC; unchecking removes both, the text by string
								// replacement and the EPC from the map.
								if ((((CheckBox) v).isChecked())) {
									user.setChecked(true);
									selectedAssetEpc.append(arrUserDetails.get(pos).getAssetId() + " "
											+ arrUserDetails.get(pos).getAssetName() + ",");
									selectedAssetEpcHashMap.put(arrUserDetails.get(pos).getEpcCode(), arrUserDetails.get(pos)
											.getEpcCode());

									selectedAssetEpcid = arrUserDetails.get(pos).getEpcCode();

								} else {

									user.setChecked(false);
									selectedAssetEpc = new StringBuffer(selectedAssetEpc.toString().replace(
											arrUserDetails.get(pos).getAssetId() + " " + arrUserDetails.get(pos).getAssetName()
													+ ",", ""));

									selectedAssetEpcHashMap.remove(arrUserDetails.get(pos).getEpcCode());
								}
							} else {

								arrUserDetails.get(pos).setChecked(false);
								selectedAssetEpc = new StringBuffer(selectedAssetEpc.toString().replace(
										arrUserDetails.get(pos).getAssetId() + " " + arrUserDetails.get(pos).getAssetName() + ",", ""));

								selectedAssetEpcHashMap.remove(arrUserDetails.get(pos).getEpcCode());
								Toast.makeText(PhysicalAssetSearchLIVE.this, "Please Stop Search", Toast.LENGTH_SHORT).show();
								UserAuditCustomAdapter.this.notifyDataSetChanged();
							}

						} else if ((((CheckBox) v).isChecked())) {
							// only one asset can be searched with these readers: drop the previous selection
							arrUserDetails.get(prev).setChecked(false);
							selectedAssetEpc = new StringBuffer(selectedAssetEpc.toString().replace(
									arrUserDetails.get(prev).getAssetId() + " " + arrUserDetails.get(prev).getAssetName()
											+ ",", ""));

							selectedAssetEpcHashMap.remove(arrUserDetails.get(prev).getEpcCode());

							Toast.makeText(
									PhysicalAssetSearchLIVE.this,
									"Only One Asset Can be Searched for AT911N/Dravevan/RFBlaster/DOT Reader/Zenya Reader/Zebra reader",
									Toast.LENGTH_SHORT).show();
							UserAuditCustomAdapter.this.notifyDataSetChanged();

							// Example: with row 0 checked and prev at 0, checking row 3 unchecks
							// row 0 and removes its entry, then sets prev to 3 and adds row 3's
							// entry.
							prev = pos;
							user.setChecked(true);
							selectedAssetEpc.append(arrUserDetails.get(pos).getAssetId() + " "
									+ arrUserDetails.get(pos).getAssetName() + ",");
							selectedAssetEpcHashMap.put(arrUserDetails.get(pos).getEpcCode(), arrUserDetails.get(pos)
									.getEpcCode());

							selectedAssetEpcid = arrUserDetails.get(pos).getEpcCode();

						} else {

							user.setChecked(false);
							selectedAssetEpc = new StringBuffer(selectedAssetEpc.toString().replace(
									arrUserDetails.get(pos).getAssetId() + " " + arrUserDetails.get(pos).getAssetName()
											+ ",", ""));

							selectedAssetEpcHashMap.remove(arrUserDetails.get(pos).getEpcCode());
						}

						// The label mirrors the selection text after every change made above.
						selectedAssetId.setText(selectedAssetEpc.toString());

						// Unchecking the last asset also stops the reader and resets the button,
						// so no search keeps running with an empty selection.
						if (selectedAssetEpc.toString() != null && selectedAssetEpc.toString().length() == 0) {
							ConfigurationManager.stopReader();
							isInventoryRunning = false;
							changeButtonLableToStart();
						}
					}

					else {
						Toast.makeText(PhysicalAssetSearchLIVE.this, "Please stop Read", Toast.LENGTH_LONG).show();
					}

				}
			});

			holder.cb.setTag(Integer.valueOf(position));

			// The checkbox reflects the asset's own checked flag, so selections survive scrolling
			// and view recycling.
			holder.cb.setChecked(user.isChecked());

			holder.assetID.setText(user.getAssetId());
			holder.assetName.setText(user.getAssetName());

			holder.quantity.setVisibility(View.GONE);

			holder.epcCode.setText(user.getEpcCode());

			// The icon is looked up by the asset's image file name in a folder on external
			// storage; rows with no name or no such file get the no_photo image.
			File root = android.os.Environment.getExternalStorageDirectory();
			File file = new File(root.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/", user.getAssetImage());
			try {
				if (isFromAudit)
					holder.icon.setVisibility(View.GONE);
				else {
					if (user.getAssetImage().length() > 0 && file.exists()) {
						System.out.println("file exists::" + file.toString());
						Util u = new Util();
						holder.icon.setImageBitmap(u.new_decode(file.toString()));
					} else {
						holder.icon.setImageResource(R.drawable.no_photo);
					}
				}
			} catch (OutOfMemoryError ooe) {
				// An OutOfMemoryError while decoding is caught and printed, leaving whatever image
				// the recycled view held.
				ooe.printStackTrace();
			}

			// The colour is set on every bind, so a recycled view does not keep an earlier row's
			// background.
			if (user.isAudited()) {
				convertView.setBackgroundColor(Color.GREEN);
			} else {
				convertView.setBackgroundColor(Color.WHITE);

			}

			return convertView;

		}
	}

	/**
	 * Child views of one row, cached so a reused row skips findViewById.
	 */
	static class ViewHolder {
		TextView assetID;
		ImageView icon;
		TextView assetName;
		TextView epcCode;
		TextView quantity;
		CheckBox cb;
	}

	/**
	 * Handles one EPC from the reader: shows it, beeps for a checked asset unless savedReaderId is
	 * 5 or 16, and counts the asset as audited the first time its EPC is read.
	 */
	@Override
	public void actionOnTag(String epc) {
		tvNewReadedTagEpc.setText(epc);

		if (selectedAssetEpcHashMap.containsKey(epc) && savedReaderId != 5 && savedReaderId != 16) {
			mp.play(mBeep, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		}

		// The lookup uses the exact EPC, and repeated reads of an audited asset change no counter;
		// for example, three reads of the same listed EPC give audited = 1.
		if (htreadUser.containsKey(epc)) {
			AssetDetailsForIssueReceive user = htreadUser.get(epc);
			if (!user.isAudited()) {
				user.setAudited(true);
				audited++;
				tvAudited.setText("" + audited);
				tvRemaining.setText("" + (--remaining));
			}
		}

		// This pass compares without regard to case, marks only checked assets and touches no
		// counters.
		for (AssetDetailsForIssueReceive user : arrUserDetails) {

			if (user.isChecked()) {
				if (user.getEpcCode().equalsIgnoreCase(epc)) {

					user.setAudited(true);
				}
			}
		}

		customAdapter.notifyDataSetChanged();

	}

	/**
	 * Signal path for readers that report RSSI as a float; only a listed and checked asset updates
	 * the display and the counters.
	 */
	@Override
	public void actionOnTag(String epc, float rssi) {

		tvNewReadedTagEpc.setText(epc);

		if (htreadUser.containsKey(epc)) {
			AssetDetailsForIssueReceive user = htreadUser.get(epc);

			if (user.isChecked()) {
				// Each band's lower bound is inclusive. For example, -65 falls in [-69, -62) and
				// shows 50% with success3, while -80 shows 0% with success1.
				if (rssi < (-75f)) {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_off));
					textBottom.setText("0%");
					mp.play(success1, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);

				} else if ((-75f) <= rssi && rssi < (-69f)) {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_1));
					textBottom.setText("25%");
					mp.play(success2, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);

				} else if ((-69f) <= rssi && rssi < (-62f)) {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_2));
					textBottom.setText("50%");
					mp.play(success3, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);

				} else if ((-62f) <= rssi && rssi < (-55f)) {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_3));
					textBottom.setText("75%");
					mp.play(success4, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);

				} else if ((-55f) <= rssi) {
					imageRSSI.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_4));
					textBottom.setText("100%");
					mp.play(success5, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);

				}

				// As in the single-argument overload, each asset is counted once, so repeated
				// strong reads raise no counters.
				if (!user.isAudited()) {
					user.setAudited(true);
					audited++;
					tvAudited.setText("" + audited);
					tvRemaining.setText("" + (--remaining));
				}
			}
		}

		customAdapter.notifyDataSetChanged();
	}

	/**
	 * Single reads are ignored on this screen.
	 */
	@Override
	public void onSingleRead(String rfidTag) {

	}

	@Override
	public void onSingleRead(String rfidTag, float rssi) {

	}

	@Override
	public void actionOnTag(String epc, String tid, String user, String rssi) {
		// The RSSI text is parsed to a float; a non-numeric string makes parseFloat throw
		// NumberFormatException.
		actionOnTag(epc, Float.parseFloat(rssi));

	}

	@Override
	public void onSingleRead(String rfidTag, String tid, String user, String rssi) {

	}

}
