/*
 * Reads one RFID tag, looks its tag ID up in a SQL database over JDBC and shows that asset's name,
 * serial number, EPC, location, rack, column and category. It also shows how many assets share its
 * rack, and how many share its rack and column. GetAssetDetailsTask does the lookup off the UI
 * thread and fills the text views in onPostExecute. The shared item field holds the last asset
 * found. The tvInfo1 tap handler and the update button read it. The button's label text doubles as
 * the read state. After a location update, the EPC shown in tvInfo3 is looked up again.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.BuzzTimeSettingSeekBarActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyLocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The overloaded onSingleRead and actionOnTag callbacks from BaseListActivity all forward to their
 * single-argument forms. Only onSingleRead does any work.
 */
public class LocationVerificationActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * Filled in order by onPostExecute: name, serial number, EPC, location, rack, column and
	 * category. tvInfo3 is read back in onActivityResult to repeat the lookup.
	 */
	TextView tvInfo1, tvInfo2, tvInfo3, tvInfo4, tvInfo5, tvInfo6, tvInfo7;
	Button btnStartTransactions, update;
	JSONObject jsonAssetDetailObj = null;
	JSONObject jsonUserDetailObj = null;
	boolean connectForBuzz = false;

	private ProgressDialog pDialogMain;
	Dialog dialog;
	final Context context = this;
	/**
	 * The last asset looked up. It is null before any lookup, while a lookup is running, and when
	 * no row matched or the query failed.
	 */
	UpdateLocationListItem  item;
	LinearLayout llOfUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Verify Location");
		setContentView(R.layout.location_verification_activity);
		getIntent();
		// savedReaderId is inherited from BaseListActivity and defaults to 0 when the preference
		// was never saved.
		savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("onClick::savedRadioIndex::" + savedReaderId);

		initialiseUIFields();
		dialog = new Dialog(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_audit, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_buzz_time:

			startActivity(new Intent(getApplication(),
					BuzzTimeSettingSeekBarActivity.class));
			break;
		case R.id.item_reader_selection:
			String deviceName = Build.MODEL;
			// Picks the AT reader-selection screen when the device model name contains either
			// AT911 spelling, and the generic one otherwise.
			if (deviceName.contains("AT 911")
					|| deviceName.contains("AT911N")) {
				startActivity(new Intent(getApplication(),
						ReaderSelectionActiityAT.class));
			} else
				startActivity(new Intent(getApplication(),
						ReaderSelectionActiity.class));
			break;
		
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void initialiseUIFields() {

		tvInfo1 = (TextView) findViewById(R.id.tvInfo1);
		tvInfo1.setTextColor(Color.BLUE);
		// A tap opens asset details only when isHavingLiteServerDetails is true and an asset with
		// an ID has been looked up. When the check is false, a toast is shown instead.
		tvInfo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (UtilityMethods.isHavingLiteServerDetails(LocationVerificationActivity.this)) {	
				if (item != null && item.getAssetId() != null) {
					Intent i = new Intent(getBaseContext(),AssetDetailsInSearch.class);
					i.putExtra("assetID", item.getAssetId());
					startActivity(i);
				}
				} else {
					Toast.makeText(LocationVerificationActivity.this,"Please Stop Reader First.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tvInfo2 = (TextView) findViewById(R.id.tvInfo2);
		tvInfo3 = (TextView) findViewById(R.id.tvInfo3);
		tvInfo4 = (TextView) findViewById(R.id.tvInfo4);
		tvInfo5 = (TextView) findViewById(R.id.tvInfo5);
		tvInfo6 = (TextView) findViewById(R.id.tvInfo6);
		tvInfo7 = (TextView) findViewById(R.id.tvInfo7);

		btnStartTransactions = (Button) findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID2);
		update = (Button) findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID1);
	}

	@Override
	public void onClick(View v) {
		// Every press first clears the shown asset and the JSON objects. The label then decides
		// the action: "Start Read" starts a single read and shows "Stop". "Stop" only resets when
		// inventory is running. With any other label, or with "Stop" while inventory is idle, only
		// the clearing happens.
		if (v == btnStartTransactions) {
			item = null;
			tvInfo1.setText("");
			tvInfo2.setText("");
			tvInfo3.setText("");
			tvInfo4.setText("");
			tvInfo5.setText("");
			tvInfo6.setText("");
			tvInfo7.setText("");
			jsonAssetDetailObj = null;
			jsonUserDetailObj = null;
			if (btnStartTransactions.getText().toString()
					.equalsIgnoreCase("Start Read")) {
				startSingleRead();
				btnStartTransactions.setText("Stop");
			} else if (btnStartTransactions.getText().toString()
					.equalsIgnoreCase("Stop") && isInventoryRunning) {
				isInventoryRunning = false;
				btnStartTransactions.setText("Start Read");
			}
		} else if (v == update) {
			// A group ID of "0" marks an asset that belongs to no group. Only such assets are
			// passed on, with an empty GROUP_ID extra.
			if (item != null && item.getGroupId().equalsIgnoreCase("0")) {
				Intent intent = new Intent(this, HierarchyLocationUpdateActivity.class);
				intent.putExtra("GROUP_ID", "");
				intent.putExtra("ASSET_ID", item.getAssetId());
				intent.putExtra("ASSET_NM", item.getAssetName());
				// Request code 987 is matched in onActivityResult to refresh the shown asset.
				startActivityForResult(intent, 987);
			} else {
				Toast.makeText(LocationVerificationActivity.this, "Only individual asset's location can be updated",Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("inside onResume");
		// Listeners are attached on each resume, not in onCreate.
		btnStartTransactions.setOnClickListener(this);
		update.setOnClickListener(this);
	}

	@Override
	public void changeButtonLableToStart() {
		btnStartTransactions.setText("Start Read");
	}

	@Override
	public void changeButtonLableToStop() {
		// Sets "STOP" in capitals. The label checks still match it because they use
		// equalsIgnoreCase.
		btnStartTransactions.setText("STOP");
	}

	@Override
	public void actionOnTag(String tagRead, float strength) {
		actionOnTag(tagRead);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// hardware scan keys
		case 2:
		case 139:
			// Does the same clear-and-toggle as the start button. It then falls through to super,
			// so the key's default handling also runs.
			item = null;
			tvInfo1.setText("");
			tvInfo2.setText("");
			tvInfo3.setText("");
			tvInfo4.setText("");
			tvInfo5.setText("");
			tvInfo6.setText("");
			tvInfo7.setText("");
			jsonAssetDetailObj = null;
			jsonUserDetailObj = null;
			if (btnStartTransactions.getText().toString()
					.equalsIgnoreCase("Start Read")) {
				startSingleRead();
				btnStartTransactions.setText("Stop");
			} else if (btnStartTransactions.getText().toString()
					.equalsIgnoreCase("Stop") && isInventoryRunning) {
				isInventoryRunning = false;
				btnStartTransactions.setText("Start Read");
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSingleRead(String tagID) {

		// The beep plays on every single read, before the server-details check.
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
		if(UtilityMethods.isHavingLiteServerDetails(this)) {
			// The lookup runs asynchronously, so the fields update later in onPostExecute. The
			// label goes back to "Start Read" only when inventory is no longer running.
			new GetAssetDetailsTask().execute(tagID);
			if (!isInventoryRunning) {
				btnStartTransactions.setText("Start Read");
			}
		} else {
			Toast.makeText(LocationVerificationActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
			if (!isInventoryRunning) {
				btnStartTransactions.setText("Start Read");
			}
		}
	}

	@Override
	public void actionOnTag(String tagId) {

	}

	@Override
	public void onSingleRead(String tagID, float tagRSSI) {

		onSingleRead(tagID);
	}
	@Override
	public void actionOnTag(String tagPC, String tagId,
			String tagRSSI, String tagData) {
		// Only tagPC is forwarded. The other arguments are dropped.
		actionOnTag(tagPC);
	}

	@Override
	public void onSingleRead(String tagPC, String tagCRC, String tagId,
			String tagRssi) {
		// Forwards tagPC as the tag ID used for the database lookup.
		onSingleRead(tagPC);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 987. The lookup then runs again with
		// the EPC still shown in tvInfo3, so the new location and counts appear.
		if (requestCode == 987 && resultCode == 987) {
			onSingleRead(tvInfo3.getText().toString());
		}
	}
	/**
	 * Returns the asset found for the given tag ID, or null. The rack and column counts are passed
	 * to onPostExecute through the arr field, not through the return value.
	 */
	class GetAssetDetailsTask extends
			AsyncTask<String, Integer, UpdateLocationListItem> {

		String tagID;
		String arr[];
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the previous asset and counts before the background work, so a failed lookup
			// leaves nothing stale behind.
			item = null;
			arr = null;
		}

		@Override
		protected UpdateLocationListItem doInBackground(
				String... params) {
			tagID = params[0];
			item = getAssetDetails(params[0]);
			if(item != null)
			{
				// Counts are only fetched when an asset was found. Otherwise arr stays null and
				// only the names would be shown.
				arr = getRCScount(item.getRackID(),item.getColumnID());
			}
			return item;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(UpdateLocationListItem result) {
			super.onPostExecute(result);
			// A null result, from no match or an error, leaves the views as they were last set.
			if (result != null) {
			tvInfo1.setText(result.getAssetName());
			tvInfo2.setText(result.getSERIALNO());
			tvInfo3.setText(result.getEpcCode());
			tvInfo4.setText(result.getLocationnm());
			// Adds the count in brackets when it is present. For example, a rack named R1 with
			// arr[0] = "12" shows "R1 (12)", while a null count shows "R1" alone.
			if(arr != null && arr.length > 0)
			tvInfo5.setText(result.getRackName()+(arr[0] != null ? " ("+arr[0]+")" : ""));
			else
			tvInfo5.setText(result.getRackName());
			if(arr != null && arr.length > 1)
			tvInfo6.setText(result.getColumnName()+(arr[1] != null ? " ("+arr[1]+")" : ""));
			else
			tvInfo6.setText(result.getColumnName());
			tvInfo7.setText(result.getCategory());
			}
		}
		public UpdateLocationListItem getAssetDetails(String barcodeStr) {
			
			// The company ID is read from preferences, defaulting to 0, and scopes both category
			// joins.
			int COMPANY_ID = PreferenceConnector.readInteger(LocationVerificationActivity.this, "COMPANY_ID",0);
			// Every join is a LEFT JOIN, so the asset row comes back even without a group,
			// category, location, rack or slave, and those columns are then null. The ASSETID > 0
			// conditions keep a group ID of 0 from matching any row.
			String query = " SELECT A.ASSETID,A.ASSETNM,A.SERIALNO,L.locationid,L.locationnm ,A.ASSET_QUNTY, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM, RM.RACK_NAME,RM.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME FROM ASSET AS A  LEFT JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 LEFT JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0 LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="+ COMPANY_ID +" LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="+ COMPANY_ID +" LEFT JOIN LOCATION L ON A.locationid = L.locationid  LEFT JOIN RACK_MASTER RM ON A.RACK_ID = RM.RACK_ID  LEFT JOIN RACK_SLAVE RS ON A.SLAVE_ID = RS.SLAVE_ID  WHERE A.TAGID = ?";
			Connection con = null;
			ResultSet rs;
			try {
				con = UtilityMethods.establishConnection(LocationVerificationActivity.this.getBaseContext());
				PreparedStatement statement = con.prepareStatement(query);
				statement.setString(1, barcodeStr);
				rs = statement.executeQuery();
				UpdateLocationListItem updateLocItem = null;
				// Only the first matching row is used, even if several assets share the tag ID.
				if (rs.next()) {
					updateLocItem = new UpdateLocationListItem();
					updateLocItem.setAssetId(rs.getString("ASSETID"));
					updateLocItem.setAssetName(rs.getString("ASSETNM"));
					updateLocItem.setGroupId(rs.getString("GROUP_MASTER_ID"));
					updateLocItem.setGroupName(rs.getString("GROUP_NAME"));
					updateLocItem.setSubGroupId(rs.getString("SUB_GROUP_MASTER_ID"));
					updateLocItem.setSubGroupName(rs.getString("SUB_GROUP_NAME"));
					updateLocItem.setCategory(rs.getString("ACCATEGORYNM"));
					updateLocItem.setQuantity(rs.getString("ASSET_QUNTY"));
					updateLocItem.setRackID(rs.getString("RACK_ID"));
					updateLocItem.setRackName(rs.getString("RACK_NAME"));
					updateLocItem.setColumnID(rs.getString("SLAVE_ID"));
					updateLocItem.setColumnName(rs.getString("CELL_NAME"));
					// The EPC is taken from the input tag ID, not from the database row.
					updateLocItem.setEpcCode(barcodeStr);
					updateLocItem.setSERIALNO(rs.getString("SERIALNO"));
					updateLocItem.setLocationid(rs.getString("locationid"));
					updateLocItem.setLocationnm(rs.getString("locationnm"));
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					// Stamps the lookup time in "yyyy-MM-dd HH:mm:ss" with an English locale.
					updateLocItem.setDate(sdf.format(new Date()));
				}

				con.close();
				return updateLocItem;

			} catch (Exception e) {
				e.printStackTrace();
				if (con != null) {

					// Rollback and close sit in separate try blocks, so close is still tried when
					// rollback fails. The method then returns null.
					try {
						con.rollback();

					} catch (SQLException END) {
						END.printStackTrace();
					}
					try {
						con.close();
					} catch (SQLException e3) {
						e3.printStackTrace();
					}

				}
			}
			return null;
		}
		/**
		 * Returns two counts: [0] is the number of assets in the rack, and [1] is the number in
		 * both that rack and that slave. It returns null when a query or the connection fails.
		 */
		public String[] getRCScount(String rackID, String columnID) {
			String queryRC = "select count(*) as R from ASSET where RACK_ID = "+rackID;
			String queryCS = "select count(*) as CS from ASSET where RACK_ID = "+rackID+" AND SLAVE_ID = "+columnID;
			// An element stays null when its query returns no row. The second query runs only
			// after the first returns a row.
			String[] arr = new String[2];
			Connection con = null;
			ResultSet rs;
			try {
				con = UtilityMethods.establishConnection(LocationVerificationActivity.this.getBaseContext());
				Statement statement = con.createStatement();
			    rs = statement.executeQuery(queryRC);
				if (rs.next()) {
					arr[0] = rs.getString("R");
					// The column count uses a new statement on the same connection, which closes
					// with it.
					rs = con.createStatement().executeQuery(queryCS);
					if (rs.next()) {
						arr[1] = rs.getString("CS");
					}	
				}	
				
				con.close();
				return arr;

			} catch (Exception e) {
				e.printStackTrace();
				if (con != null) {
					try {
						con.rollback();

					} catch (SQLException END) {
						END.printStackTrace();
					}
					try {
						con.close();
					} catch (SQLException e3) {
						e3.printStackTrace();
					}

				}
			}
			return null;
		}
	}
}
