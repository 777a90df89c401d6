/*
 * Collects RFID tag reads into a checkable list of assets and moves the checked assets to the
 * configured transit location in a remote SQL database. Each tag reported by the base list
 * activity is looked up on a background task and added once per tag ID to both arrayList and
 * hashMap, which the adapter renders. The mark button checks server settings and WiFi, then runs
 * an upload task that, for each checked asset, updates the asset's location, inserts a tracking
 * row and updates the tag permission. A separate connection is opened in the background on resume
 * or restart and closed in onDestroy.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.InTransit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class InTransitActivity extends BaseListActivity implements OnClickListener {

	Button buttonMark, buttonRead;
	TextView tv_lbl_AssetName;
	TextView tv_lbl_Location;
	TextView tv_lbl_QTY;

	CheckBox checkBox, cbSubItems;
	private ListView listView;
	/**
	 * Set from cbSubItems; when true, the upload also moves assets whose GROUP_MASTER or
	 * GROUP_SUB_MASTER equals a checked asset's ID.
	 */
	boolean isConsiderAllSubItems = false;

	CustomAdapter adapter;
	/**
	 * Rows shown by the adapter and walked by the upload, in the order their lookups finished;
	 * only appended in GetAssetDetailsTask.onPostExecute on the UI thread.
	 */
	ArrayList<InTransitListItem> arrayList = new ArrayList<InTransitListItem>();
	/**
	 * Keyed by tag ID so a tag is listed at most once; nothing here removes entries, so a tag
	 * already seen is never re-added while the activity lives.
	 */
	HashMap<String, InTransitListItem> hashMap = new HashMap<String, InTransitListItem>();
	/**
	 * Opened by createConnection and closed in onDestroy; lookup and upload each open their own
	 * connection instead of using this one.
	 */
	Connection conn = null;
	/**
	 * Written on the opening thread and read on the UI thread, hence volatile; it stops a second
	 * opening thread from starting while one is still running.
	 */
	volatile boolean connecting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.in_transit_activity_layout);
		this.initializeUIComponents();
	}

	/**
	 * set ui property
	 */
	public void initializeUIComponents() {
		listView = (ListView) findViewById(R.id.list);

		tv_lbl_AssetName = (TextView) findViewById(R.id.tv_lbl_AssetName);
		tv_lbl_AssetName.setText(LabelProperties.getName("ASSET_NAME"));

		tv_lbl_Location = (TextView) findViewById(R.id.tv_lbl_Location);
		tv_lbl_Location.setText(LabelProperties.getName("LOCATION"));

		tv_lbl_QTY = (TextView) findViewById(R.id.tv_lbl_QTY);
		tv_lbl_QTY.setText(LabelProperties.getName("QUANTITY"));

		buttonMark = (Button) findViewById(R.id.buttonMark);
		buttonMark.setOnClickListener(this);

		buttonRead = (Button) findViewById(R.id.buttonRead);
		buttonRead.setOnClickListener(this);

		checkBox = (CheckBox) findViewById(R.id.cbSelectAll);

		// The listener reads the adapter field only when clicked, after it has been assigned at
		// the end of this method.
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckBox checkBox = (CheckBox) arg0;

				// Flags are set on every item and the list is refreshed, so getView rebinds each
				// visible row's checkbox from its item's flag.
				if (checkBox.isChecked()) {
					for (InTransitListItem item : arrayList) {
						item.setChecked(true);
					}
				} else {
					for (InTransitListItem item : arrayList) {
						item.setChecked(false);
					}
				}

				adapter.notifyDataSetChanged();
			}
		});
		cbSubItems = (CheckBox) findViewById(R.id.cbSubItems);

		cbSubItems.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckBox checkBox = (CheckBox) arg0;
				if (checkBox.isChecked()) {
					isConsiderAllSubItems = true;
				} else {
					isConsiderAllSubItems = false;

				}

			}
		});

		adapter = new CustomAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// Compares view identity, so only the two buttons registered above are handled here.
		if (v == buttonRead) {
			this.startMultiRead();
		} else if (v == buttonMark) {
			this.markAsInTramsit();
		}

	}

	/**
	 * Mark selected assets as in transit
	 */
	public void markAsInTramsit() {

		// Checks run in order: server details, then WiFi, then a non-empty list. The size check
		// counts all items, not checked ones, so with nothing checked the upload still runs and
		// ends with "Data Not Uploaded" because no tracking row is inserted.
		if (UtilityMethods.isHavingLiteServerDetails(this.getBaseContext())) {
			ConnectivityManager connManager = (ConnectivityManager) this
					.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mWifi.isAvailable()
					&& mWifi.isConnected()
					&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

				if(arrayList.size()>0) {
					saveTaghOverWiFi();
				}else{
					Toast.makeText(getBaseContext(),"There is no tag to upload.",Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getBaseContext(), "WiFi is not available.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getBaseContext(), "Please check DB settings.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mark selected assets as in transit using WiFi
	 */
	private void saveTaghOverWiFi() {

		new ConnectWithSeverUploadDate().execute();
	}

	/**
	 * Get Asset Details From Asset Tag ID
	 * 
	 * @param tagid
	 * @return the asset details, or null if the tag is unknown or the query fails
	 */
	public InTransitListItem getAssetDetails(String tagid) {
		// Runs on a background thread from GetAssetDetailsTask and opens a fresh connection per
		// call. The tag ID is not set on the result; the caller does that. Returns null when no
		// asset matches or any step throws, after rolling back and closing.
		String selectAssetSql = null;
		Connection connection = null;
		InTransitListItem item = null;

		selectAssetSql =  "SELECT A.ASSETID,A.ASSETNM,A.ASSET_QUNTY,L.LOCATIONNM FROM " +
				"ASSET A INNER JOIN LOCATION L ON A.LOCATIONID=L.LOCATIONID WHERE A.TAGID=?";

		try {
			connection = UtilityMethods.establishConnection(getBaseContext());

			PreparedStatement statement = connection.prepareStatement(selectAssetSql);
			statement.setString(1, tagid);
			ResultSet resultSet = statement.executeQuery();

			// Only the first matching row is used if several assets share the tag ID.
			if (resultSet.next()) {
				item = new InTransitListItem();
				item.setAssetID(resultSet.getString("ASSETID"));
				item.setAssetName(resultSet.getString("ASSETNM"));
				item.setQTY(resultSet.getString("ASSET_QUNTY"));
				item.setLocation(resultSet.getString("LOCATIONNM"));
			}

			connection.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			return null;
		}
		return item;
	}

	/**
	 * Single reads are ignored; only the actionOnTag variants add assets to the list.
	 */
	@Override
	public void onSingleRead(String cardno) {

	}

	@Override
	public void actionOnTag(String tagInfo) {
		Log.d("======================", "482");

		mp.play(mBeep, 1, 1, 0, 0, 1);
		Log.d("======================", "inside " + tagInfo);
		new GetAssetDetailsTask().execute(tagInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key still reaches super, so the base class's own handling also runs.
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
			this.startMultiRead();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * tagID is stored in doInBackground and read in onPostExecute; each execute() uses a new task
	 * instance, so reads never share it.
	 */
	class GetAssetDetailsTask extends
			AsyncTask<String, Integer, InTransitListItem> {
		String tagID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InTransitListItem doInBackground(String... params) {
			InTransitListItem item = null;
			tagID = params[0];
			item = getAssetDetails(tagID);
			if (item != null) {
				item.setTagID(tagID);
			}
			return item;
		}

		@Override
		protected void onPostExecute(InTransitListItem item) {
			super.onPostExecute(item);

			if (item != null) {

				// Runs on the UI thread, so two in-flight lookups of the same tag cannot both add
				// it; the later result is dropped.
				if (!hashMap.containsKey(tagID)) {
					hashMap.put(tagID, item);
					arrayList.add(item);
					adapter.notifyDataSetChanged();
				}

			}

		}
	}

	/**
	 * Binds arrayList rows by position; getItem and getItemId return placeholders, so callers must
	 * read arrayList directly.
	 */
	class CustomAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder viewHolder;

			// A new row view gets its child views cached in a ViewHolder; a recycled one reuses
			// them from its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = View.inflate(InTransitActivity.this,
						R.layout.in_transit_list_item, null);

				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvAssetName);
				viewHolder.tvQTY = (TextView) convertView
						.findViewById(R.id.tvQTY);
				viewHolder.tvLocation = (TextView) convertView
						.findViewById(R.id.tvLocation);

				viewHolder.cb = (CheckBox) convertView
						.findViewById(R.id.cbSelect);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvName.setText(""
					+ arrayList.get(position).getAssetName()); // asset_name

			viewHolder.tvQTY.setText(""
					+ arrayList.get(position).getQTY());

			viewHolder.tvLocation.setText(""
					+ arrayList.get(position).getLocation());

			// The listener is replaced on every bind, so a recycled checkbox writes to the item at
			// its current position rather than its previous one.
			viewHolder.cb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					if (checkBox.isChecked()) {
						arrayList.get(position).setChecked(true);
					} else {
						arrayList.get(position).setChecked(false);
					}

				}
			});

			// setChecked does not fire the click listener, so restoring the state here does not
			// write back to the item.
			if (arrayList.get(position).isChecked()) {
				viewHolder.cb.setChecked(true);
			} else {
				viewHolder.cb.setChecked(false);
			}
			return convertView;

		}

		@Override
		public int getCount() {

			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView tvName, tvQTY, tvLocation;
			CheckBox cb;

		}

	}

	/**
	 * Upload Data To Database Class
	 */
	class ConnectWithSeverUploadDate extends AsyncTask<String, String, String> {
		Connection connection1 = null;
		String data;
		@SuppressWarnings("unused")
		String tagids;
		int result = 0;
		/**
		 * Created when the task is constructed, which happens on the UI thread in
		 * saveTaghOverWiFi.
		 */
		private final ProgressDialog dialogStatus = new ProgressDialog(InTransitActivity.this);

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialogStatus.setMessage("Updating data. Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... params) {

			data = new String();

			Log.i("Android", " MySQL Connect Example.");

			try {

				String transit_location_id, company_id, division_id, sector_id;

				// Defaults apply when preferences are missing: company and reader 1, user ID
				// empty.
				int companyID = PreferenceConnector.readInteger(
						getBaseContext(), "COMPANY_ID", 1);

				int readerID = PreferenceConnector.readInteger(
						getBaseContext(), "READER_ID", 1);

				String loginuserID = PreferenceConnector.readString(getBaseContext(),
						"LOGIN_USER_ID", "");

				int listSize = arrayList.size();

				connection1 = UtilityMethods.establishConnection(getBaseContext());
				Statement st1 = connection1.createStatement();
				// Only the first row of this join is used. With no row, every value is empty, no
				// asset update is prepared, each checked item is skipped and result stays 0.
				ResultSet rs1 = st1
						.executeQuery("select AT.TRANSIT_LOCATION_ID,L.COMPANYID,L.DIVISIONID,L.SECTORID from APPLICATION_TABLE AT INNER JOIN LOCATION L ON L.LOCATIONID = AT.TRANSIT_LOCATION_ID");

				if (rs1.next()) {
					transit_location_id = rs1.getString("TRANSIT_LOCATION_ID");
					company_id = rs1.getString("COMPANYID");
					division_id = rs1.getString("DIVISIONID");
					sector_id = rs1.getString("SECTORID");

				} else {
					transit_location_id = "";
					company_id = "";
					division_id = "";
					sector_id = "";

				}

				// Walks only the items present when the task started, since listSize is read once.
				for (int i = 0; i < listSize; i++) {
					InTransitListItem item = arrayList.get(i);
					if (item.isChecked()) {

						PreparedStatement updateAsset = null;

						// The subquery matches assets whose GROUP_MASTER or GROUP_SUB_MASTER
						// equals the checked asset's ID, and the outer COMPANYID condition limits
						// them to the logged-in company.
						if (isConsiderAllSubItems && transit_location_id.length() > 0) {

							String updateAssetQuery = "UPDATE  ASSET SET LOCATIONID = ?,"
									+ "COMPANYID = ?," + "DIVISIONID = ?,"
									+ "SECTORID = ?," + "MODDATE = getDate()" + " "
									+ "WHERE ASSETID IN (SELECT ASSETID FROM ASSET "
									+ "WHERE ASSET.GROUP_MASTER = ? "
									+ "OR ASSET.GROUP_SUB_MASTER = ?)  "
									+ "AND COMPANYID = ?";

							updateAsset = connection1.prepareStatement(updateAssetQuery);
							updateAsset.setString(1, transit_location_id);
							updateAsset.setString(2, company_id);
							updateAsset.setString(3, division_id);
							updateAsset.setString(4, sector_id);
							updateAsset.setString(5, item.getAssetID());
							updateAsset.setString(6, item.getAssetID());
							updateAsset.setInt(7, companyID);

						} else if (transit_location_id.length() > 0) {

							String updateAssetQuery = "UPDATE  ASSET SET LOCATIONID = ?,"
									+ "COMPANYID = ?," + "DIVISIONID = ?,"
									+ "SECTORID = ?," + "MODDATE = getDate()" + " "
									+ "WHERE ASSETID = ? " + "AND COMPANYID = ?";

							updateAsset = connection1.prepareStatement(updateAssetQuery);
							updateAsset.setString(1, transit_location_id);
							updateAsset.setString(2, company_id);
							updateAsset.setString(3, division_id);
							updateAsset.setString(4, sector_id);
							updateAsset.setString(5, item.getAssetID());
							updateAsset.setInt(6, companyID);
						}

						// The tracking insert and tag permission update follow whenever an update
						// was prepared, whatever number of rows it changed.
						if (updateAsset != null) {
							updateAsset.executeUpdate();

							String insertQuery = "INSERT INTO TRANSIT_LOCATION_TRACKING(READER_ID,ASSETID,COMPANYID"
									+ ",USERID)" + "VALUES(?,?,?,?)";

							PreparedStatement insertTracking = connection1.prepareStatement(insertQuery);
							insertTracking.setInt(1, readerID);
							insertTracking.setString(2, item.getAssetID());
							insertTracking.setInt(3, companyID);
							insertTracking.setString(4, loginuserID);

							// Only tracking inserts are counted. The success toast appears if at
							// least one checked item produced a tracking row and none failed.
							result = result + insertTracking.executeUpdate();

							// Uses the tag ID that GetAssetDetailsTask set on the item, moving the
							// tag's permission record to the transit location.
							PreparedStatement tagPermissionUpdate = connection1.prepareStatement(
									"UPDATE TAG_PERMISSION SET LOCATIONID=? WHERE TAGID=?");
							tagPermissionUpdate.setString(1, transit_location_id);
							tagPermissionUpdate.setString(2, item.getTagID());
							tagPermissionUpdate.executeUpdate();

						}
					}
				}
				// Items already processed before a failure are not undone by this code path; only
				// the counter is reset below.
				connection1.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The failing item and the checked items after it were not marked, so the upload is
				// not reported as a success.
				result = 0;
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					if (connection1 != null) {
						connection1.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result1) {

			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			// Any non-zero count counts as success, even if only one of several checked items
			// inserted a tracking row.
			if (result != 0) {
				Toast.makeText(getBaseContext(), "Data Uploaded Successfully",
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getBaseContext(), "Data Not Uploaded",
						Toast.LENGTH_LONG).show();
			}
		}

	}


	@Override
	public void onSingleRead(String tag, float proximity) {

	}


	/**
	 * Proximity is ignored; the tag goes through the same lookup as a plain read.
	 */
	@Override
	public void actionOnTag(String tagInfo, float proximity) {
		this.actionOnTag(tagInfo);

	}


	@Override
	public void onSingleRead(String tag, String serial, String seal,
			String bytes) {

	}


	/**
	 * Only the tag value is used; serial, raw and user data are discarded.
	 */
	@Override
	public void actionOnTag(String tag, String serial, String raw, String userData) {
	 this.actionOnTag(tag);

	}

	@Override
	public void changeButtonLableToStart() {
		// Called by the base class to show the read button's state.
		this.buttonRead.setText("Start Read");

	}

	@Override
	public void changeButtonLableToStop() {
		this.buttonRead.setText("Stop Read");

	}


	@Override
	protected void onResume() {
		// Both onResume and onRestart call createConnection; the guard makes the second call a
		// no-op once a connection exists or is being opened.
		super.onResume();
		createConnection();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.closeQuietly(conn);
		// Cleared so the null check in createConnection sees no open connection.
		conn = null;
	}

	@SuppressWarnings("deprecation")
	private void createConnection() {
		// Check and set happen on the UI thread before the thread starts, so lifecycle callbacks
		// cannot start two opening threads.
		if (conn == null && !connecting) {
			connecting = true;
			new Thread(new Runnable() {
				@Override
				public void run() {

					ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					NetworkInfo mWifi = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					// Same WiFi and server-settings check as markAsInTramsit; without it conn
					// stays null.
					if (mWifi.isAvailable()
							&& mWifi.isConnected()
							&& UtilityMethods
									.isHavingLiteServerDetails(getBaseContext())) {

						try {
							conn = UtilityMethods
									.establishConnection(InTransitActivity.this);

							System.out.println("conn::" + conn);

						} catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException | DeviceNotRegisteredException e) {
							e.printStackTrace();
						}
					}
					// Reset whether opening succeeded or failed, allowing a later retry.
					connecting = false;
				}
			}).start();
		}
	}
}
