/*
 * Reads an RFID tag, loads the asset hierarchy (group, subgroup and member assets) linked to that
 * tag, lists it, and then checks off list rows as their tags are read. Pressing Read Tag sets
 * isSingleRead. The first tag then goes through actionOnTag to getHieararchy, which posts to the
 * web server and appends the reply to arrayList. That same tag is then fed back to actionOnTag as
 * a verification. Each later read marks matching rows YES, updates the counters and queues a JSON
 * detection in jsonArray. When the checkbox is set, each detection is also inserted over the
 * shared JDBC connection that createConnection opens in the background. Tags that match no row are
 * collected as exceptions, and Upload posts the queued detections. GetHieararchyTask builds the
 * same list from the database through getGroupDetails, processHierarchy and showGroupHierarchy.
 * conn and uploadedCount are shared with background threads and are guarded by the activity's
 * monitor.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button and the exceptions counter send their clicks to onClick, which tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class HierarchyDetectionActivity extends BaseListActivity implements View.OnClickListener {

	EditText etTagID;
	ListView listView;
	Button buttonReadTag, buttonVerify, buttonUpload;

	/**
	 * Set in actionOnTag to the tag whose hierarchy was last requested.
	 */
	private String KEYID;

	/**
	 * Rows of the current hierarchy. The adapter and the item click listener both index this list
	 * directly, so each change must be followed by notifyDataSetChanged.
	 */
	ArrayList<HierarchyListItem> arrayList = new ArrayList<HierarchyListItem>();
	ArrayList<HierarchyListItem> arrayList1 = new ArrayList<HierarchyListItem>();
	HierarchyListAdapter adapter = new HierarchyListAdapter();
	/**
	 * totalCount is the number of rows loaded and verifiedCount the number marked YES;
	 * remainigCount is totalCount minus verifiedCount. uploadedCount counts rows inserted into the
	 * dump table, and tvUploadHold shows verifiedCount minus uploadedCount. Example: 10 loaded, 4
	 * verified and 3 inserted gives 6 remaining and 1 on hold.
	 */
	int totalCount = 0, verifiedCount = 0, remainigCount = 0, uploadedCount = 0;
	/**
	 * Used as a set, with key equal to value. It holds tags that were read but are neither listed
	 * nor verified, and its size is the exceptions count.
	 */
	HashMap<String, String> hashMapExceptions = new HashMap<String, String>();
	/**
	 * Used as a set of EPC codes. Verify and the hardware keys fill it with every listed tag, and
	 * actionOnTag adds each verified tag; a tag found here is never counted as an exception.
	 */
	HashMap<String, String> assets = new HashMap<String, String>();
	TextView tvTagEPC, tvTotalCount, tvVerifiedCount, tvRemaining, tvExceptionsCount, tvUploadHold;
	Button buttonUpdateLocation;
	/**
	 * Opened on a background thread by createConnection and used by the upload tasks. Assigning it
	 * and detaching it in onDestroy both happen under the activity's monitor.
	 */
	Connection conn = null;
	LinearLayout exceptionCountLayout;
	CheckBox cbUpload;
	/**
	 * True from pressing Read Tag until the first tag arrives. While it is true, actionOnTag
	 * treats the tag as the key for loading the hierarchy instead of as a verification.
	 */
	boolean isSingleRead = false;
	SimpleDateFormat dateFormat;
	private int locationID;
	/**
	 * Detections waiting to be uploaded. dropUploaded replaces this array with a new one instead
	 * of changing it in place, which lets a reply check whether the array it sent is still the
	 * current one.
	 */
	JSONArray jsonArray = new JSONArray();

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hierarchy_detection);
		initializeUIcomponents();
		listView.setAdapter(adapter);

		// keep the soft keyboard hidden
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Read once per creation of the activity and sent as the locationId query parameter; it is
		// 0 when the preference is absent.
		locationID = PreferenceConnector.readInteger(getApplicationContext(),
				"LOCATIONN_ID", 0);

	}

	public void initializeUIcomponents() {
		listView = (ListView) findViewById(R.id.list);
		// The clicked position indexes arrayList, which is the same list the adapter draws, so the
		// row and the asset id always match.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parentView, View itemView, int poition,
									long itemId) {
				Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
				intent.putExtra("assetID", arrayList.get(poition).getAssetId());
				startActivity(intent);
			}
		});

		tvExceptionsCount = (TextView) findViewById(R.id.tvExceptionsCount);
		exceptionCountLayout = (LinearLayout) findViewById(R.id.exceptionCountLayout);
		// Tapping the exceptions counter opens the list of unknown tags (see onClick).
		exceptionCountLayout.setOnClickListener(this);

		((TextView) findViewById(R.id.lbl_Name))
				.setText(LabelProperties.getName("NAME"));

		((TextView) findViewById(R.id.lbl_Category))
				.setText(LabelProperties.getName("CATEGORY"));

		etTagID = (EditText) findViewById(R.id.etTagID);
		tvTagEPC = (TextView) findViewById(R.id.tvTagEPC);

		tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
		tvVerifiedCount = (TextView) findViewById(R.id.tvVerifiedCount);
		tvRemaining = (TextView) findViewById(R.id.tvRemainigCount);
		tvUploadHold = (TextView) findViewById(R.id.tvUploadHoldCount);

		buttonReadTag = (Button) findViewById(R.id.buttonReadTag);
		buttonReadTag.setOnClickListener(this);
		buttonVerify = (Button) findViewById(R.id.buttonVerify);
		buttonVerify.setOnClickListener(this);

		buttonUpdateLocation = (Button) findViewById(R.id.buttonUpdateLocation);
		buttonUpdateLocation.setOnClickListener(this);

		buttonUpload = (Button) findViewById(R.id.buttonUploadHierarchy);
		buttonUpload.setOnClickListener(this);

		cbUpload = (CheckBox) findViewById(R.id.cbUpload);
		cbUpload.setChecked(false);

		// Shadowed inside actionOnTag by a local format with the same pattern.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The soft-right key and F9 both act like the Verify button: every listed EPC goes into
		// assets and multi-read starts; with an empty list a toast is shown instead. The event is
		// always passed on to super afterwards.
		switch (keyCode) {
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				if (arrayList.size() > 0) {
					for (HierarchyListItem tag : arrayList) {
						assets.put(tag.getEpcCode(), tag.getEpcCode());
					}
					startMultiRead();
				} else {
					Toast.makeText(getBaseContext(), "Please read the tag first.",
							Toast.LENGTH_LONG).show();
				}

				break;

			case KeyEvent.KEYCODE_F9:
				if(arrayList.size() > 0)
				{
					for (HierarchyListItem tag : arrayList) {
						assets.put(tag.getEpcCode(), tag.getEpcCode());
					}
					startMultiRead();
				}
				else
				{
					Toast.makeText(getBaseContext(), "Please read the tag first.",
							Toast.LENGTH_LONG).show();
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Entry point used by both single-read paths; it delegates to the server fetch.
	 */
	public void showHierarchy(String tagIdReadFromServer) {
		getHieararchy(tagIdReadFromServer);
	}


	private void getHieararchy(final String tagIdReadFromServer) {
	try {

		if (UtilityMethods.checkNetworkConnection(HierarchyDetectionActivity.this)) {
			final ProgressDialog dialog = new ProgressDialog(HierarchyDetectionActivity.this);
			String webIp = PreferenceConnector.readString(HierarchyDetectionActivity.this, "WEB_SERVER_IP", null);
			// Falls back to port 8080 when none is stored.
			String webPort = String.valueOf(PreferenceConnector.readInteger(HierarchyDetectionActivity.this, "WEB_SERVER_PORT", 8080));
			int protocol = PreferenceConnector.readInteger(HierarchyDetectionActivity.this, "WEB_PROTOCOL", 0);
			String http = "";
			if (protocol == 0) {
				http = "https://";
			} else if (protocol == 1) {
				http = "http://";
			}
			// A null or empty server address sends nothing and only shows a toast.
			if (StringUtils
					.isNotEmpty(webIp)) {
				dialog.setMessage("Logging in....");
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);

				String url = http + webIp
						+ ":" + webPort
						+ "/EdgeWizard/op0015.65" + "?" + "locationId" + "=" + locationID;
				RequestQueue queue = DolphinLiteApplication.volleyHelper
						.getRequestQueue();

				// The body carries the company id (0 when unset) and the scanned tag.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("companyId", PreferenceConnector.readInteger(HierarchyDetectionActivity.this,
						"COMPANY_ID", 0));
				jsonObject.put("tagId",tagIdReadFromServer);

				JsonObjectRequest request = new JsonObjectRequest(
						Request.Method.POST, url,  jsonObject,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Appends one row for each entry of resData.hierarchyAssetList
								// without clearing the list first, because Read Tag has already
								// cleared it. The numeric group ids arrive as ints and are stored
								// as strings. If a key is missing, a JSONException ends the loop:
								// rows parsed so far stay in the list, but the counters and the
								// adapter are not refreshed.
								try {
									JSONObject jsonObject = new JSONObject(response.toString());
									JSONArray jsonArray1 = jsonObject.getJSONObject("resData").getJSONArray("hierarchyAssetList");
									for (int i = 0; i < jsonArray1.length(); i++) {
										HierarchyListItem data = new HierarchyListItem();
										JSONObject object = jsonArray1.getJSONObject(i);
										data.setAssetId(object.getString("assetId"));
										data.setName(object.getString("assetNm"));
										data.setEpcCode(object.getString("tagId"));
										data.setGroupId(String.valueOf(object.getInt("grpMaster")));
										data.setSubgroupid(String.valueOf(object.getInt("grpSubMaster")));
										data.setCategory(object.getString("categoryType"));
										data.setQTY(object.getString("assetQunty"));
										data.setRacknm(object.getString("rackNm"));
										data.setCellnm(object.getString("cellNm"));
										arrayList.add(data);
									}
									// A fresh load starts with nothing verified and every row
									// remaining.
									totalCount = arrayList.size();
									tvTotalCount.setText(totalCount + "");
									verifiedCount = 0;
									tvVerifiedCount.setText(verifiedCount + "");

									remainigCount = totalCount;
									tvRemaining.setText(remainigCount + "");

									// uploadedCount is also written by upload tasks on pool
									// threads, so it is reset under the same lock.
									synchronized (HierarchyDetectionActivity.this) {
										uploadedCount = 0;
									}
									tvUploadHold.setText((verifiedCount - uploadedCount) + "");
									adapter.notifyDataSetChanged();
									// isSingleRead is already false here, so the scanned tag goes
									// through the verification branch. Its row is marked YES, or
									// the tag becomes an exception if the reply did not list it.
									actionOnTag(tagIdReadFromServer);
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(HierarchyDetectionActivity.this,
											"Unable to get information from server", Toast.LENGTH_LONG).show();
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(HierarchyDetectionActivity.this,
								error.toString(), Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				}) {

					// Sends the body type as plain "application/json", overriding the type Volley
					// sets by default.
					@Override
					public String getBodyContentType() {
						return "application/json";
					}
				};
				// 10 second timeout, default retry count
				request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
				// The request is tagged with the activity, and caching is off so that every read
				// reaches the server.
				request.setTag(this);
				request.setShouldCache(false);
				queue.add(request);
			} else {
				Toast.makeText(
						HierarchyDetectionActivity.this,
						"Please Enter Correct Server IP address in Web Settings",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(HierarchyDetectionActivity.this, "Network not available",
					Toast.LENGTH_SHORT).show();

		}
	}catch(Exception e){
		e.printStackTrace();
	}
	}



	/**
	 * Turns each row of grpDet into a list item, using the column order built by processHierarchy:
	 * 0 id, 1 name, 2 tag, 3 sub master, 4 category id, 5 category name, 6 group master, 7 rack, 8
	 * cell, 9 quantity. A row whose category id is 2 also gets its members appended right after
	 * it. Runs from GetHieararchyTask.doInBackground and opens its own connection instead of using
	 * the shared conn.
	 */
	private void showGroupHierarchy(Vector<Vector<String>> grpDet) {
		Statement stmt = null;
		Connection conn = null;
		try
		{

			conn = UtilityMethods.establishConnection(getBaseContext());
			stmt = conn.createStatement();
		}catch(Exception ex){
			ex.printStackTrace();
			if(conn!=null)
			{
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		Enumeration<Vector<String>> enmObj = grpDet.elements();
		while (enmObj.hasMoreElements()) {
			Vector<String> asstDets = enmObj.nextElement();
			if (asstDets.size() >= 4) {
				String sGrp = asstDets.get(0);
				// gMaster holds index 4, which is CATEGORYID in processHierarchy's row layout.
				String gMaster = asstDets.get(4);
				String tagid = asstDets.get(2);

				HierarchyListItem data = new HierarchyListItem();
				data.setAssetId(sGrp);
				data.setGroupId(asstDets.get(6));
				data.setRacknm(asstDets.get(7));
				data.setCellnm(asstDets.get(8));
				data.setQTY(asstDets.get(9));
				data.setCategory(asstDets.get(5));
				data.setEpcCode(tagid);
				data.setName(asstDets.get(1));
				arrayList.add(data);

				// Category 2 rows are expanded here: their members are the assets whose
				// GROUP_SUB_MASTER equals this row's asset id, excluding category 2 itself.
				if (gMaster.trim().equalsIgnoreCase("2")) {

					// The members come back ordered by category and then asset id. The LEFT JOINs
					// keep assets that have no category, location, rack or cell, and those columns
					// are null for them.
					String sqlAddAssetToList = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME AS RACK_NAME,RS.CELL_NAME AS CELL_NAME FROM "
							+ "ASSET"
							+ " A LEFT JOIN "
							+ "CATEGORY"
							+ " C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
							+ PreferenceConnector.readInteger(HierarchyDetectionActivity.this,
							"COMPANY_ID", 0)
							+ " LEFT OUTER JOIN "
							+ "LOCATION"
							+ " AS L ON L.LOCATIONID=A.LOCATIONID  LEFT JOIN "
							+ "RACK_MASTER"
							+ " RM ON RM.RACK_ID=A.RACK_ID  LEFT JOIN "
							+ "RACK_SLAVE"
							+ " RS ON RS.SLAVE_ID=A.SLAVE_ID AND RS.RACK_ID=RM.RACK_ID"
							+ " WHERE A.GROUP_SUB_MASTER > 0 AND  A.GROUP_SUB_MASTER = "
							+ sGrp + " AND A.CATEGORYID <> 2 ORDER BY A.CATEGORYID,A.ASSETID";

					ResultSet rs;
					String sql = sqlAddAssetToList;
					try {
						// A failing query only skips the members of this row; the loop carries on
						// with the remaining rows.
						rs = stmt.executeQuery(sql);
						while (rs.next()) {
							//Retrieve by column name

							String epcCode = null;



								epcCode = rs.getString("TAGID");

							HierarchyListItem data11 = new HierarchyListItem();
							data11.setAssetId(rs.getString("ASSETID"));
							// Member rows take their group id from GROUP_MASTER, while the parent
							// row above takes it from index 6.
							data11.setGroupId(rs.getString("GROUP_MASTER"));
							data11.setCategory(rs.getString("CATEGORYNM"));
							data11.setEpcCode(epcCode);
							data11.setName(rs.getString("ASSETNM"));
							data11.setRacknm(rs.getString("RACK_NAME"));
							data11.setCellnm(rs.getString("CELL_NAME"));
							data11.setQTY(rs.getString("AQ"));
							arrayList.add(data11);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(conn!=null)
						{
							try {
								conn.rollback();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
		}
		// The statement and the connection are closed once, after every row has been handled.
		try
		{
			stmt.close();
			conn.close();
		}catch(Exception ex){
			ex.printStackTrace();
			if(conn!=null)
			{
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the group master id (index 2) and subgroup master id (index 4) from getGroupDetails'
	 * result and queries the assets under them. A null or non-numeric id makes parseLong throw
	 * before the try block, so the exception leaves this method. Each result row is a vector of
	 * ten strings in a fixed order that showGroupHierarchy relies on.
	 */
	public Vector<Vector<String>> processHierarchy(Vector<Object> assetHier) {
		String gpmaster = assetHier.get(2).toString();
		String gpsubmaster = assetHier.get(4).toString();
		long gpM = Long.parseLong(gpmaster);
		long gpS = Long.parseLong(gpsubmaster);
		// build query for masters if exist
		String masterSql = "";
		String subMasterSql = null;
		int companyID = PreferenceConnector.readInteger(HierarchyDetectionActivity.this,
				"COMPANY_ID", 0);
		// When the scanned asset has a group master, masterSql lists the group's other members in
		// any category except 1 whose GROUP_SUB_MASTER is 0. The second branch of that OR already
		// implies the first, so the filter amounts to GROUP_SUB_MASTER = 0. subMasterSql adds the
		// group's category 2 members.
		if (gpM != 0) {
			masterSql = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM "
					+ "ASSET"
					+ " A "
					+ " INNER JOIN "
					+ "CATEGORY"
					+ " C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN "
					+ "LOCATION"
					+ " L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN " + "RACK_MASTER" + " RM ON RM.RACK_ID=A.RACK_ID "
					+ "  LEFT JOIN " + "RACK_SLAVE" + " RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + gpM
					+ " AND A.GROUP_MASTER > 0 AND A.GROUP_MASTER = " + gpM
					+ " AND A.CATEGORYID <> 1"
					+ " AND (A.GROUP_SUB_MASTER = 0 OR (A.CATEGORYID > 128 AND A.GROUP_SUB_MASTER = 0 ))"
					+ " ORDER BY A.CATEGORYID,A.ASSETID";

			subMasterSql = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM "
					+ "ASSET"
					+ " A "
					+ " INNER JOIN "
					+ "CATEGORY"
					+ " C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN "
					+ "LOCATION"
					+ " L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN " + "RACK_MASTER" + " RM ON RM.RACK_ID=A.RACK_ID "
					+ "  LEFT JOIN " + "RACK_SLAVE" + " RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + gpM
					+ " AND A.GROUP_MASTER > 0 AND A.GROUP_MASTER = " + gpM
					+ " AND A.CATEGORYID <> 1 AND A.CATEGORYID = 2"
					+ " ORDER BY A.CATEGORYID,A.ASSETID";
		} else {
			// Without a group master, only the subgroup's members are listed. Taken together, the
			// conditions reduce to category not 2 and GROUP_MASTER equal to 0. subMasterSql stays
			// null, so the second query is skipped.
			masterSql = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM "
					+ "ASSET"
					+ " A "
					+ " INNER JOIN "
					+ "CATEGORY"
					+ " C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN "
					+ "LOCATION"
					+ " L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN " + "RACK_MASTER" + " RM ON RM.RACK_ID=A.RACK_ID "
					+ "  LEFT JOIN " + "RACK_SLAVE" + " RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + gpS
					+ " AND A.GROUP_SUB_MASTER > 0 AND A.GROUP_SUB_MASTER = " + gpS
					+ " AND A.CATEGORYID !=2"
					+ " AND A.CATEGORYID <> 2"
					+ " AND (A.CATEGORYID = 2"
					+ " OR A.GROUP_MASTER = 0"
					+ " OR (A.CATEGORYID > 128 AND A.GROUP_MASTER = 0 ) )"
					+ " ORDER BY A.CATEGORYID,A.ASSETID";
		}
		Connection conn = null;
		// Stays null if the connection or the first query fails. If the second query fails, the
		// rows from the first one are still returned.
		Vector<Vector<String>> getDetailsResult = null;
		try {

			conn = UtilityMethods.establishConnection(getBaseContext());

			Statement stmt = conn.createStatement();
			// execute statement
			ResultSet rs = stmt.executeQuery(masterSql);
			getDetailsResult = new Vector<Vector<String>>();
			while (rs.next()) {
				Vector<String> getDetailsRow = new Vector<String>();
				getDetailsRow.add(rs.getString("ASSETID"));
				getDetailsRow.add(rs.getString("ASSETNM"));
				getDetailsRow.add(rs.getString("TAGID"));
				getDetailsRow.add(rs.getString("GROUP_SUB_MASTER"));
				getDetailsRow.add(rs.getString("CATEGORYID"));
				getDetailsRow.add(rs.getString("CATEGORYNM"));
				getDetailsRow.add(rs.getString("GROUP_MASTER"));
				getDetailsRow.add(rs.getString("RACK_NAME"));
				getDetailsRow.add(rs.getString("CELL_NAME"));
				// Reads the raw ASSET_QUNTY column rather than its AQ alias; both hold the same
				// value.
				getDetailsRow.add(rs.getString("ASSET_QUNTY"));
				// add row to resultset
				getDetailsResult.add(getDetailsRow);
			}

			if (subMasterSql != null) {
				// execute statement
				ResultSet rssub = stmt.executeQuery(subMasterSql);

				while (rssub.next()) {
					Vector<String> getDetailsRow1 = new Vector<String>();
					getDetailsRow1.add(rssub.getString("ASSETID"));
					getDetailsRow1.add(rssub.getString("ASSETNM"));
					getDetailsRow1.add(rssub.getString("TAGID"));
					getDetailsRow1.add(rssub.getString("GROUP_SUB_MASTER"));
					getDetailsRow1.add(rssub.getString("CATEGORYID"));
					getDetailsRow1.add(rssub.getString("CATEGORYNM"));
					getDetailsRow1.add(rssub.getString("GROUP_MASTER"));
					getDetailsRow1.add(rssub.getString("RACK_NAME"));
					getDetailsRow1.add(rssub.getString("CELL_NAME"));
					getDetailsRow1.add(rssub.getString("ASSET_QUNTY"));
					// add row to resultset
					getDetailsResult.add(getDetailsRow1);
				}
			}

			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(conn!=null)
			{
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

		return getDetailsResult;

	}

	/**
	 * Looks up the scanned asset by TAGID, bound as a parameter, and joins its group master (AG),
	 * its subgroup master (AGS), the rack and cell of each, and their category names. Returns ten
	 * strings: 0 asset id, 1 name, 2 group id, 3 group name, 4 subgroup id, 5 subgroup name, 6
	 * group category, 7 rack, 8 cell, 9 quantity. Returns null when no row matches or the
	 * connection fails. Only the first matching row is used. As a side effect it adds the top item
	 * of the hierarchy to arrayList.
	 */
	public Vector<Object> getGroupDetails(String tagId) {
		int companyID = PreferenceConnector.readInteger(HierarchyDetectionActivity.this,
				"COMPANY_ID", 0);

		String sql = "SELECT A.ASSETID,A.ASSETNM,A.ASSET_QUNTY, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME,AG.ASSET_QUNTY AS AG_ASSET_QUNTY, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AGS.TAGID AS AGS_TAGID,AGS.ASSET_QUNTY AS AGS_ASSET_QUNTY,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID, "
				+ " C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM ,RM.RACK_NAME AS RACK_NAME ,RS.CELL_NAME AS CELL_NAME, RMG.RACK_NAME AS G_RACK_NAME,RSG.CELL_NAME AS G_CELL_NAME, RMS.RACK_NAME AS S_RACK_NAME,RSS.CELL_NAME AS S_CELL_NAME, CS.CATEGORYNM AS CSCATEGORYNM "
				+ "FROM "
				+ "ASSET"
				+ " AS A "
				+ " LEFT OUTER JOIN "
				+ "ASSET"
				+ " AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0"
				+ " LEFT OUTER JOIN " + "ASSET" + " AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0"
				+ " LEFT JOIN " + "RACK_MASTER" + " RM ON RM.RACK_ID=A.RACK_ID"
				+ " LEFT JOIN " + "RACK_SLAVE" + " RS ON RS.SLAVE_ID=A.SLAVE_ID "
				+ " AND RS.RACK_ID=RM.RACK_ID"
				+ " LEFT JOIN " + "RACK_MASTER" + " RMG ON RMG.RACK_ID=AG.RACK_ID "
				+ " LEFT JOIN " + "RACK_SLAVE" + " RSG ON RSG.SLAVE_ID=AG.SLAVE_ID "
				+ " AND RSG.RACK_ID=RMG.RACK_ID "
				+ " LEFT JOIN " + "RACK_MASTER" + " RMS ON RMS.RACK_ID=AGS.RACK_ID"
				+ " LEFT JOIN " + "RACK_SLAVE" + " RSS ON RSS.SLAVE_ID=AGS.SLAVE_ID "
				+ " AND RSS.RACK_ID=RMS.RACK_ID "
				+ " LEFT JOIN "
				+ "CATEGORY"
				+ " AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="
				+ companyID
				+ " LEFT JOIN "
				+ "CATEGORY"
				+ " C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
				+ companyID
				+ " LEFT JOIN "
				+ "CATEGORY"
				+ " CS ON CS.CATEGORYID=AGS.CATEGORYID AND CS.CATEGORY=0  AND CS.COMPANYID="
				+ companyID
				+ " WHERE A.TAGID = ?";

		Vector<Object> getDetailsResult = null;
		Connection conn = null;
		try {
			conn = UtilityMethods.establishConnection(getBaseContext());

			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, tagId);
			// execute statement
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				 getDetailsResult = new Vector<Object>();
				getDetailsResult.add(rs.getString("ASSETID"));
				getDetailsResult.add(rs.getString("ASSETNM"));
				getDetailsResult.add(rs.getString("GROUP_MASTER_ID"));
				getDetailsResult.add(rs.getString("GROUP_NAME"));
				getDetailsResult.add(rs.getString("SUB_GROUP_MASTER_ID"));
				getDetailsResult.add(rs.getString("SUB_GROUP_NAME"));
				// CATEGORYNM comes from alias C, which is joined on the group master's category,
				// not on the scanned asset's own category (ACCATEGORYNM).
				getDetailsResult.add(rs.getString("CATEGORYNM"));
				getDetailsResult.add(rs.getString("RACK_NAME"));
				getDetailsResult.add(rs.getString("CELL_NAME"));

			

				getDetailsResult.add(rs.getString("ASSET_QUNTY"));

				// If group master exists, list the group master itself
				if (Integer.parseInt(rs.getString("GROUP_MASTER_ID")) != 0) {
					 String epcCode = null;


						epcCode = rs.getString("AG_TAGID");


					HierarchyListItem data = new HierarchyListItem();
					data.setAssetId(rs.getString("GROUP_MASTER_ID"));
					// The group master's item uses its own id as the group id. Update Location
					// later sends this value for the first row.
					data.setGroupId(rs.getString("GROUP_MASTER_ID"));
					data.setCategory(rs.getString("CATEGORYNM"));
					data.setEpcCode(epcCode);
					data.setName(rs.getString("GROUP_NAME"));
					data.setRacknm(rs.getString("G_RACK_NAME"));
					data.setCellnm(rs.getString("G_CELL_NAME"));
					data.setQTY(rs.getString("AG_ASSET_QUNTY"));
					arrayList.add(data);
				} else if (Integer.parseInt(rs.getString("GROUP_MASTER_ID")) == 0) {
					// If group master not exist show its sub master details

					if (Integer.parseInt(rs.getString("SUB_GROUP_MASTER_ID")) != 0) {
						 String epcCode = null;


							epcCode = rs.getString("AGS_TAGID");


						HierarchyListItem data = new HierarchyListItem();
						data.setAssetId(rs.getString("SUB_GROUP_MASTER_ID"));
						// A subgroup item gets the group id "0" and a stand-alone asset gets "".
						// Both are passed on as GROUP_ID when the row is first in the list.
						data.setGroupId("0");
						data.setCategory(rs.getString("CSCATEGORYNM"));
						data.setEpcCode(epcCode);
						data.setName(rs.getString("SUB_GROUP_NAME"));
						data.setRacknm(rs.getString("S_RACK_NAME"));
						data.setCellnm(rs.getString("S_CELL_NAME"));
						data.setQTY(rs.getString("AGS_ASSET_QUNTY"));
						arrayList.add(data);

					} else {

						HierarchyListItem data = new HierarchyListItem();
						data.setAssetId(rs.getString("ASSETID"));
						data.setGroupId("");
						data.setCategory(rs.getString("ACCATEGORYNM"));
						// A stand-alone asset takes its EPC from the scanned tag rather than from
						// a column.
						data.setEpcCode(tagId);
						data.setName(rs.getString("ASSETNM"));
						data.setRacknm(rs.getString("RACK_NAME"));
						data.setCellnm(rs.getString("CELL_NAME"));
						data.setQTY(rs.getString("ASSET_QUNTY"));
						arrayList.add(data);
					}
				}


			}
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(conn!=null)
			{
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

		return getDetailsResult;

	}

	/**
	 * Clears the tag field before starting a single read in the base reader.
	 */
	public void startActivityForReadingTag1() {
		etTagID.setText("");
		startSingleRead();

	}

	@Override
	public void actionOnTag(String tagIdFromThread) {
		if (isSingleRead) {
			isSingleRead = false;
			startMultiRead();
			etTagID.setText(tagIdFromThread);
			showHierarchy(tagIdFromThread);
			KEYID = tagIdFromThread;
			if (!isInventoryRunning)
				buttonReadTag.setText("Read Tag");
		}

		else {
			mp.play(mBeep, 1, 1, 0, 0, 1);

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			tvTagEPC.setText("Tag : " + tagIdFromThread);

			// Every row is checked and the loop does not stop at the first match, so each row
			// carrying this EPC is marked.
			for (HierarchyListItem tag : arrayList) {
				if (tag.getEpcCode().equalsIgnoreCase(tagIdFromThread)
						&& !tag.getStatus().equalsIgnoreCase("YES")) {
					assets.put(tagIdFromThread, tagIdFromThread);

					verifiedCount++;
					tvVerifiedCount.setText(verifiedCount + "");
					remainigCount = totalCount - verifiedCount;
					tvRemaining.setText(remainigCount + "");

					tag.setStatus("YES");
					tag.setDate(simpleDateFormat.format(new Date()));

					// if upload cb is selected else offline
					if (cbUpload.isChecked()) {
						uploadToServer(tagIdFromThread);
					}

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("TAG_ID", tag.getEpcCode());
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss",
								Locale.ENGLISH);
						// Formats now to whole seconds and parses it back, so the epoch value
						// loses its milliseconds: a read at 789 ms past a second yields a value
						// ending in 000.
						long date_time = 0;
						date_time = dateFormat.parse(
								simpleDateFormat.format(new Date())).getTime();
						jsonObject.put("DETECTED_DATE_TIME", "" + date_time);
						// Position is always sent as 0.0, 0.0.
						jsonObject.put("LATTITUDE", 0.0);
						jsonObject.put("LONGITUDE", 0.0);

						// Entries build up until an upload is answered, which drops the entries
						// it sent, so Upload sends every detection not yet uploaded.
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}

			// A tag is counted as an exception only when it is neither in assets nor already an
			// exception, so each unknown tag is counted once however often it is read.
			if (!assets.containsKey(tagIdFromThread)
					&& !hashMapExceptions.containsKey(tagIdFromThread)) {

				hashMapExceptions.put(tagIdFromThread, tagIdFromThread);
				tvExceptionsCount.setText(hashMapExceptions.size() + "");

			}

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Inserts the tag only when server details are stored and Wi-Fi is connected. In every other
	 * case it just prints a line, and the tag stays counted in the on-hold figure.
	 */
	public void uploadToServer(String tagIdFromThread) {
		ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
			if (mWifi.isAvailable() && mWifi.isConnected()
					&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
				System.out.println("wifi is conneceted");
				continuousUploadTagToServerOverWiFi(tagIdFromThread);

			} else {
				System.out.println("wifi is not connected");
			}
		} else {
			System.out.println("db details are not available");
		}
	}

	/**
	 * Each call runs one insert on the shared thread pool, so several inserts can run at the same
	 * time on the shared conn. If conn has not been opened yet, the call fails, lands in the
	 * catch, and leaves the tag on hold.
	 */
	private void continuousUploadTagToServerOverWiFi(
		final String tagIdFromThread) {
		final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Runs on the UI thread after each insert attempt and refreshes the on-hold count.
				tvUploadHold.setText((verifiedCount - uploadedCount) + "");
			}

			@Override
			protected Void doInBackground(Void... params) {

				if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					try {
						int readerID = PreferenceConnector.readInteger(
								HierarchyDetectionActivity.this,
								"READER_ID", 0);

						// The reader id from preferences is written straight into the SQL text and
						// the tag is bound as a parameter. The row gets channel 1 and the database
						// server's current time.
						String query = "INSERT INTO " + Constants.DUMP_TABLE
								+ " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY) "
								+ " VALUES(0,0,?,"
								+ readerID + ", 1,GETDATE(),'1')";

						System.out.println("query::" + query);

						PreparedStatement stmt = conn.prepareStatement(query);
						try {
							stmt.setString(1, tagIdFromThread);

							int inserted = stmt.executeUpdate();
							// The lock keeps concurrent tasks and the UI-thread resets from losing
							// updates to uploadedCount.
							synchronized (HierarchyDetectionActivity.this) {
								uploadedCount = uploadedCount + inserted;
							}
						} finally {
							// The statement is closed even when executeUpdate throws.
							stmt.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
						publishProgress();
						try {
							if(conn!=null)
								conn.rollback();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
						Log.w("Error connection", "" + e.getMessage());
					}
				}
				return null;
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
			return true;
		} else
			return super.onKeyUp(keyCode, event);

	}

	@Override
	public void onClick(View view) {
		// Opens the exceptions screen only when there are exceptions and no reading is running.
		// The tags are joined with a trailing comma, so A and B become "A,B," or "B,A,", because
		// HashMap order is not defined.
		if (view == exceptionCountLayout) {
			if (hashMapExceptions.size() != 0) {
				if (!isInventoryRunning) {
					Intent intent = new Intent(this,
							HierarchyDetailsExceptions.class);
					StringBuilder expBuilder = new StringBuilder("");
					Iterator<String> iterator = hashMapExceptions.keySet().iterator();
					while (iterator.hasNext()) {
						expBuilder.append(iterator.next() + ",");
					}

					intent.putExtra("EXCEPTIONS", expBuilder.toString());

					startActivity(intent);
				} else {
					Toast.makeText(this, "Please Stop Reading First",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		else if (view == buttonReadTag) {

			// The button label doubles as its state. "Read Tag" resets every counter, the
			// exceptions and the list, then arms a single read. "Stop" ends reading by clearing
			// isInventoryRunning. jsonArray is not reset, so detections that have not been
			// uploaded survive a new read.
			if (buttonReadTag.getText().toString()
					.equalsIgnoreCase("Read Tag")) {
				if (!isInventoryRunning) {
					isSingleRead = true;
					hashMapExceptions.clear();
					assets.clear();

					tvExceptionsCount.setText("0");
					totalCount = 0;
					tvTotalCount.setText(totalCount + "");

					verifiedCount = 0;
					tvVerifiedCount.setText(verifiedCount + "");

					remainigCount = 0;
					tvRemaining.setText(remainigCount + "");

					synchronized (this) {
						uploadedCount = 0;
					}
					tvUploadHold.setText((verifiedCount - uploadedCount) + "");

					arrayList.clear();
					adapter.notifyDataSetChanged();

					// The reset comes before the read starts, so the rows the server sends are
					// appended to an empty list.
					startMultiRead();
					buttonReadTag.setText("Stop");

				} else {
					Toast.makeText(this, "Please Stop Verification First",
							Toast.LENGTH_SHORT).show();
				}

			} else if (buttonReadTag.getText().toString()
					.equalsIgnoreCase("Stop")) {

				if (isInventoryRunning) {
					isInventoryRunning = false;
					buttonReadTag.setText("Read Tag");
					if (buttonVerify.getText().toString()
							.equalsIgnoreCase("Stop")) {
						buttonVerify.setText("Verify");
					}
				}
			}
		} else if (view == buttonUpdateLocation) {

			// Sends the first row's ids and name. That row is the top item from getGroupDetails or
			// the first entry of the server's reply.
			if(arrayList.size() > 0) {

				if (!isInventoryRunning) {
					Intent intent = new Intent(this, HierarchyLocationUpdateActivity.class);
					intent.putExtra("GROUP_ID", arrayList.get(0).getGroupId());
					intent.putExtra("ASSET_ID", arrayList.get(0).getAssetId());
					intent.putExtra("ASSET_NM", arrayList.get(0).getName());
					startActivity(intent);
				} else {
					Toast.makeText(this, "Please Stop Reading First",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getBaseContext(), "Please read the tag first.",
						Toast.LENGTH_LONG).show();
			}
		} else if (view == buttonVerify) {
			// Loads every listed EPC into assets so that these tags are never counted as
			// exceptions, then starts verification reads.
			if (arrayList.size() > 0) {
				for (HierarchyListItem tag : arrayList) {
					assets.put(tag.getEpcCode(), tag.getEpcCode());
				}

				startMultiRead();

			} else {
				Toast.makeText(getBaseContext(), "Please read the tag first.",
						Toast.LENGTH_LONG).show();
			}

		}

		// for upload operation
		else if (view == buttonUpload) {
			if (arrayList.size() > 0) {
				uploadTagsOverGPRS(jsonArray);
			} else {
				Toast.makeText(getBaseContext(), "Please read the tag first.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Removes the first sentCount entries, but only if jsonArray is still the same object that was
	 * sent. Detections added while the request was in flight sit at index sentCount and after, so
	 * they are kept. Example: 3 sent and 2 added since leaves entries 3 and 4. If the array has
	 * been replaced in the meantime, nothing changes.
	 */
	private void dropUploaded(JSONArray sent, int sentCount) {
		if (jsonArray != sent) {
			return;
		}
		JSONArray remaining = new JSONArray();
		for (int i = sentCount; i < sent.length(); i++) {
			remaining.put(sent.opt(i));
		}
		jsonArray = remaining;
	}

	/**
	 * Posts the detections gathered in jsonArray with the device IMEI. The success toast appears
	 * when the reply's resMsg and resCode say the data was saved, and the detections sent are then
	 * dropped from jsonArray; any other reply or a failed request shows a toast.
	 */
	private void uploadTagsOverGPRS(JSONArray assets) {
		try {

			if (UtilityMethods.checkNetworkConnection(HierarchyDetectionActivity.this)) {
				String webIp = PreferenceConnector.readString(HierarchyDetectionActivity.this, "WEB_SERVER_IP", null);
				String webPort = String.valueOf(PreferenceConnector.readInteger(HierarchyDetectionActivity.this, "WEB_SERVER_PORT", 8080));
				int protocol = PreferenceConnector.readInteger(HierarchyDetectionActivity.this, "WEB_PROTOCOL", 0);
				String http = "";
				if (protocol == 0) {
					http = "https://";
				} else if (protocol == 1) {
					http = "http://";
				}
				if (StringUtils.isNotEmpty(webIp)) {

					//! For Send Request To Server
					String url = http + webIp
							+ ":" + webPort
							+ "/EdgeWizard/op1011.11";
					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					// JSON data to send as parameters
					JSONObject jsonObject = new JSONObject();
					// The target table name is fixed, and the device IMEI comes from Parameters.
					jsonObject.put("tableName", "DUMP_DATATRAP_ANDROID");
					jsonObject.put("imei", Parameters.IMEI);
					jsonObject.put("data", assets);
					// The array reference and its length are captured now, so that a successful
					// reply drops exactly what was sent.
					final JSONArray sentArray = assets;
					final int sentCount = assets.length();

					JsonObjectRequest request = new JsonObjectRequest(
							Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response uploadTagPD", response.toString());
									try {
										JSONObject jsonObject = new JSONObject(response.toString()
										);

										String resMsg = jsonObject.getString("resMsg");
										String resCode = jsonObject.getString("resCode");
										// Both the message and the code must match, ignoring case;
										// any other reply keeps the detections for a later upload.
										if (resMsg.equalsIgnoreCase("Data saved successfully") && resCode.equalsIgnoreCase("res0000")) {
											Toast.makeText(getApplicationContext(), "Upload Data Successfully", Toast.LENGTH_LONG).show();
											dropUploaded(sentArray, sentCount);
										} else {
											Toast.makeText(HierarchyDetectionActivity.this,
													"Unable to upload data. " + resMsg, Toast.LENGTH_LONG).show();
										}


									} catch (JSONException e) {

										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(HierarchyDetectionActivity.this,
									"Unable to upload data. " + error.toString(), Toast.LENGTH_LONG).show();
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// 10 second timeout, default retry count
					request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));

					request.setTag(this);
					request.setShouldCache(false);
					queue.add(request);
				}  else {
					Toast.makeText(
							HierarchyDetectionActivity.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();}
			}  else {
				Toast.makeText(HierarchyDetectionActivity.this, "Network not available",
						Toast.LENGTH_SHORT).show();


			}

		} catch (Exception e) {
			// Failures while building the request, such as JSONObject.put, end here and show the
			// time-out toast.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Draws arrayList by position. getItem returns null and getItemId returns 0, so callers go by
	 * position. Rows with status YES are drawn green and all others transparent; the category
	 * cell's colour depends on its category string.
	 */
	class HierarchyListAdapter extends BaseAdapter {
		/**
		 * Stored timestamps use the full pattern below, and the list shows them in the short
		 * month/day form without the year.
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH);

		SimpleDateFormat dateFormatrr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// New row views are inflated once, and their child views are cached in a ViewHolder
			// that later reuse retrieves from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(HierarchyDetectionActivity.this,
						R.layout.hierarchy_detection_listitem, null);

				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tvCategory = (TextView) convertView
						.findViewById(R.id.tvCategory);
				viewHolder.tvEPCcode = (TextView) convertView
						.findViewById(R.id.tvEPCcode);
				viewHolder.tvDT = (TextView) convertView
						.findViewById(R.id.tvDT);
				viewHolder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				viewHolder.tvQTY = (TextView) convertView
						.findViewById(R.id.tvQTY);
				viewHolder.tvRack = (TextView) convertView
						.findViewById(R.id.tvRack);
				viewHolder.tvCell = (TextView) convertView
						.findViewById(R.id.tvCell);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Concatenating with "" makes a null field show the text "null" instead of throwing.
			viewHolder.tvQTY.setText(""+arrayList.get(position).getQTY());

			viewHolder.tvRack.setText(""+arrayList.get(position).getRacknm());

			viewHolder.tvCell.setText(""+arrayList.get(position).getCellnm());

			viewHolder.tvName.setText(""+arrayList.get(position).getName());
			viewHolder.tvName.setBackgroundColor(getColorForTV(arrayList.get(position)
					.getStatus()));
			viewHolder.tvCategory.setText(""+arrayList.get(position).getCategory());
			viewHolder.tvCategory.setBackgroundColor(Color.parseColor(getColor(arrayList.get(position).getCategory())));

			// EPCs longer than 8 characters show only their last 8 after "...". For example, a
			// 24-character EPC shows "..." plus characters 16 to 23.
			if (arrayList.get(position).getEpcCode().length() > 8) {
				viewHolder.tvEPCcode.setText("..."
						+ arrayList
						.get(position)
						.getEpcCode()
						.substring(
								arrayList.get(position).getEpcCode()
										.length() - 8));
			} else {
				viewHolder.tvEPCcode.setText(arrayList.get(position)
						.getEpcCode());
			}
			viewHolder.tvEPCcode.setBackgroundColor(getColorForTV(arrayList
					.get(position).getStatus()));
			viewHolder.tvStatus.setText(""+arrayList.get(position).getStatus());
			viewHolder.tvStatus.setBackgroundColor(getColorForTV(arrayList
					.get(position).getStatus()));

			try {
				// A time is shown only for verified rows with a stored date; an unparsable date
				// leaves the cell blank.
				if(!arrayList.get(position).getDate().equalsIgnoreCase("") && arrayList.get(position).getStatus().equalsIgnoreCase("YES")) {
					Date d = dateFormatrr.parse(arrayList.get(position).getDate());

					viewHolder.tvDT.setText("" + dateFormat.format(d));
				}
				else
				{
					viewHolder.tvDT.setText("");

				}
			} catch (ParseException e) {
				e.printStackTrace();

				viewHolder.tvDT.setText("");
			}

			viewHolder.tvDT.setBackgroundColor(getColorForTV(arrayList.get(
					position).getStatus()));
			viewHolder.tvQTY.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
			viewHolder.tvRack.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
			viewHolder.tvCell.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));

			return convertView;
		}

		/**
		 * Only status YES, ignoring case, gives green; a null status would throw here.
		 */
		int getColorForTV(String status) {
			if (status.equalsIgnoreCase("YES"))
				return Color.GREEN;

			return Color.TRANSPARENT;

		}

		/**
		 * ASSET_GROUP and ASSET_SUBGROUP, ignoring case, get their own colours, and every other
		 * category gets white.
		 */
		String getColor(String category) {
			if (category.equalsIgnoreCase("ASSET_GROUP"))
				return "#FA9E0A";
			else if (category.equalsIgnoreCase("ASSET_SUBGROUP"))
				return "#87DEF3";
			return "#FFFFFF";

		}



		class ViewHolder {
			TextView tvName, tvCategory, tvEPCcode, tvDT, tvStatus,tvQTY,tvRack,tvCell;
		}
	}

	@Override
	public void changeButtonLableToStart() {
		buttonVerify.setText("Verify");
	}

	@Override
	public void changeButtonLableToStop() {
		buttonVerify.setText("Stop");
	}

	/**
	 * Opens the shared connection on a new thread, and only when Wi-Fi is connected and server
	 * details are stored. onResume and onRestart can both trigger it, so two threads may open
	 * connections at once. The synchronized check keeps the first one and closes the extra. On any
	 * failure the exception is printed and conn stays null.
	 */
	private void createConnection() {
		if (conn == null) {
			Thread t = new Thread(new Runnable() {
				public void run() {

					ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					NetworkInfo mWifi = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (mWifi.isAvailable() && mWifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

						try {

							Connection opened = UtilityMethods.establishConnection(HierarchyDetectionActivity.this);
							synchronized (HierarchyDetectionActivity.this) {
								if (conn == null) {
									conn = opened;
									opened = null;
								}
							}
							if (opened != null) {
								opened.close();
							}
							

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
			});

			t.start();
		}

	}



	@Override
	protected void onResume() {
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
		// conn is detached under the lock so that no other thread can take it, and it is closed on
		// a separate thread.
		super.onDestroy();
		final Connection toClose;
		synchronized (this) {
			toClose = conn;
			conn = null;
		}
		if (toClose != null) {
			new Thread(new Runnable() {
				public void run() {
					try {
						toClose.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void actionOnTag(String tagFromStack, float distance) {
		actionOnTag(tagFromStack);
	}

	@Override
	public void actionOnTag(String tagFromStack, String state, String antenna, String rssi) {
		actionOnTag(tagFromStack);
	}


	@Override
	public void onSingleRead(String tagIdFromThread) {
		mp.play(mBeep, 1, 1, 0, 0, 1);
		etTagID.setText(tagIdFromThread);
		showHierarchy(tagIdFromThread);

		if (!isInventoryRunning)
			buttonReadTag.setText("Read Tag");

	}

	@Override
	public void onSingleRead(String tagFromStack, float distance) {
		onSingleRead(tagFromStack);
	}

	@Override
	public void onSingleRead(String tagFromString, String state, String antenna,
							 String rssi) {
		onSingleRead(tagFromString);
	}

	/**
	 * Builds the hierarchy from the database instead of the web server. It shows a blocking
	 * dialog, then looks up the tag, queries the group and subgroup rows, and appends them to
	 * arrayList on the worker thread. If the tag is not found, progress code 1 makes the UI thread
	 * show a toast.
	 */
	class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
		private final ProgressDialog dialogUserSync = new ProgressDialog(HierarchyDetectionActivity.this);

		String tagID;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Loading Hierarchy. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			Vector<Vector<String>> grpDet = null;
			tagID = params[0];
			Vector<Object> assetHier = getGroupDetails(params[0]);
			if(assetHier!=null)
			{
				grpDet = processHierarchy(assetHier);
				showGroupHierarchy(grpDet);
			}else
			{
				publishProgress(1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			switch(values[0])
			{
				case 1:
					Toast.makeText(HierarchyDetectionActivity.this,"Unable to get information from server",Toast.LENGTH_SHORT).show();
					break;

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}Log.d("=======", "6");
			// Resets the counters the same way the server path does, once the rows are in place.
			totalCount = arrayList.size();
			tvTotalCount.setText(totalCount + "");
			verifiedCount = 0;
			tvVerifiedCount.setText(verifiedCount + "");
			remainigCount = totalCount;
			tvRemaining.setText(remainigCount + "");

			synchronized (HierarchyDetectionActivity.this) {
				uploadedCount = 0;
			}
			tvUploadHold.setText((verifiedCount - uploadedCount) + "");
			adapter.notifyDataSetChanged();
			// The loaded tag is then processed as a verification read, exactly as in the server
			// path.
			actionOnTag(tagID);
		}
	}


}
