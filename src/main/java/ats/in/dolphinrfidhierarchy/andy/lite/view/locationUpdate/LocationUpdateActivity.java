/*
 * Lets a handheld reader move RFID-tagged assets to a new place, or de-link them. The target is
 * either a rack and column shelf, when the launching intent carries Locationupdate "2", or a
 * location and department. Assets are gathered in two ways: single or multi tag reads post each
 * new tag to the server and add the returned item to arrayList1, while picking assets in
 * SelectAsset replaces that list. The target comes from reading a rack tag, which fills vec with
 * ten fields, or from the location and department spinners, which onResume and a location choice
 * fill from the server. Update and De-Link send the ticked items and, on a res0000 reply, clear
 * the list, the seen-tag map and the target labels.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.LiveWeb.SelectAsset;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader callbacks, the isInventoryRunning flag, mp and mBeep come from BaseListActivity.
 * Button captions double as the read state, so the text checks in onClick and onKeyDown must match
 * exactly the texts set elsewhere, including the ASSET label.
 */
public class LocationUpdateActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private ListView listView;
	/**
	 * Column shelf name last chosen in spColoumnShelf; displayColoumnShelf reselects it when the
	 * shelf adapter is rebuilt for another rack.
	 */
	String columnSlave;
	Spinner spSyncBy, spRack, spColoumnShelf, spinner_department;

	Button buttonReadTag, buttonStartRead, buttonDeLink, buttonUpdate, bt;
	TextView tvTotalAssets, tvNewLocationColumn, tvNewLocationRack, tvLocation, tvDepartment;
	RadioGroup rgChoice;
	EditText etTagID;
	/**
	 * True while the Single radio button is chosen. It decides whether reads go through
	 * startSingleRead or startMultiRead, and actionOnTag ignores multi-read callbacks while it is
	 * true.
	 */
	boolean isSingleSelected = true;
	/**
	 * Set by Read Tag and cleared by Read Assets. It tells onSingleRead whether the next tag names
	 * the target rack, looked up through getLocationDetails, or an asset to add to the list, and
	 * makes actionOnTag drop multi-read tags.
	 */
	boolean readTagForLocation = false;
	/**
	 * Assets listed on screen, each with a selected flag. The adapter reads this field on every
	 * call, so onActivityResult can swap in a new list without resetting the adapter.
	 */
	ArrayList<UpdateLocationListItem> arrayList1 = new ArrayList<UpdateLocationListItem>();
	/**
	 * Last position found by getIndexFromAdapter.
	 */
	int index = 0;
	/**
	 * Tags already sent for lookup, keyed and valued by tag id, so repeated reads of one tag add
	 * it once. It is cleared only after a successful update or de-link, and a failed lookup
	 * removes its tag so that tag can be read again.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();

	/**
	 * Locations from the server, keyed by display name; each Location also carries the department
	 * name-to-id map that getdepartment fills for it. Because names are keys, two locations with
	 * the same name keep only the last one put.
	 */
	HashMap<String, Location> hashMapLocation = new HashMap<String, Location>();

	UpdateLocationListAdapter adapter = new UpdateLocationListAdapter();
	/**
	 * Target of a rack update: ten entries in fixed order. Index 0 is slave id, 1 cell name, 2
	 * rack id, 3 rack name, 4 location id, 5 location name, 6 department id, 7 department name, 8
	 * division id and 9 sector id. Null or any other size means no rack target, and
	 * updateLocationDetails then uses the spinners.
	 */
	Vector<Object> vec = null;
	/**
	 * Count of ticked rows shown in tvTotalAssets; it is set from the list size when items arrive
	 * and stepped by one on each row tap.
	 */
	int selectedAssets = 0;
	/**
	 * JDBC connection filled by createConnection on a background thread; the catch blocks roll it
	 * back when it is set.
	 */
	Connection conn = null;

	private long mLastClickTime = 0;
	ProgressDialog progressDialog;
	/**
	 * Tags handed to getAssetDetails and not yet finished; GetAssetDetailsTask counts it down and
	 * closes progressDialog when it reaches zero.
	 */
	private int countAssets = 0;
	/**
	 * Pool sizes follow the processor count: with 4 processors the core size is 5 and the maximum
	 * is 9.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 * Set by updateLocationDetails to rackresp or locresp for the branch last used, and read by
	 * the update reply to choose the success message.
	 */
	private String resp;
	/**
	 * Location the device is limited to, read from preferences in onCreate. A value of 0 means any
	 * location; otherwise getLocationDetails and getAssetDetails keep only server entries whose
	 * locationId equals it.
	 */
	private int locationID;
	/**
	 * Request code that ties the SelectAsset result back to onActivityResult.
	 */
	private static final int GET_ASSETS_FOR_SEARCH = 0;
	ScrollView verticleScrollView;
	ArrayList<AssetDetailsForIssueReceive> arrUserDetails;
	/**
	 * Names chosen in the two spinners, or null while their placeholder entry is chosen; a
	 * location update needs both to be set.
	 */
	String selectedLocation, selectedDept;
	String slavNM;
	ArrayAdapter<String> rackDataAdapter;
	List<String> labelsColoumnShelf, lablesRack, lablesTagId;
	int companyID, reackID, slaveID;

	/**
	 * Work queue for the executor below.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

	/**
	 * A ThreadPoolExecutor adds threads beyond the core size only once the 128-slot queue is full,
	 * and threads above the core size end after 60 idle seconds. When the queue is full and the
	 * maximum is reached, a new task is rejected with RejectedExecutionException. Because the
	 * queue is static, the executors of every instance share it.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60, TimeUnit.SECONDS,
			sPoolWorkQueue);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_location_update_activity);
		// initializeUIcomponents needs the layout set above. It must also run before the listView
		// calls below, because it is what assigns listView.
		initializeUIcomponents();
		progressDialog = new ProgressDialog(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A view keeps one touch listener, so this replaces the one initializeUIcomponents
		// installed. It stops the parent from intercepting touches for the rest of the gesture, so
		// the list scrolls inside the outer ScrollView.
		listView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside
			// ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The key is spelled as it is stored in preferences; the value is 0 when absent.
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
		LinearLayout rack_column = (LinearLayout) findViewById(R.id.rack_column);
		LinearLayout tableRow1 = (LinearLayout) findViewById(R.id.tableRow1);
		LinearLayout tableRow1121 = (LinearLayout) findViewById(R.id.tableRow1121);
		RelativeLayout seperatortableRow1 = (RelativeLayout) findViewById(R.id.seperator1);
		// Locationupdate "2" shows the rack and column panel; any other value, or none, shows the
		// location and department rows instead.
		if (getIntent().getStringExtra("Locationupdate") != null
				&& getIntent().getStringExtra("Locationupdate").equals("2")) {
			rack_column.setVisibility(View.VISIBLE);

			// getActionBar returns null when the theme has no action bar, and the catch keeps that
			// from failing onCreate.
			try {
				getActionBar().setTitle("RACK_COLUMN UPDATE");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tableRow1.setVisibility(View.VISIBLE);
			tableRow1121.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(adapter);
	}

	
	/**
	 * Returns the position of value in the adapter, or -1 when it is not there, and also stores
	 * that position in the index field.
	 */
	public int getIndexFromAdapter(ArrayAdapter<String> adapter, String value) {
		index = adapter.getPosition(value);
		return index;
	}
	/**
	 * Binds views and listeners. The activity itself handles the location and department spinners,
	 * the radio group and the four buttons, while the rack spinner, the shelf spinner and the
	 * search button get their own listeners.
	 */
	public void initializeUIcomponents() {
		listView = (ListView) findViewById(R.id.list);
		((TextView) findViewById(R.id.lbl_name)).setText(LabelProperties.getName("ASSET_NAME"));
		((TextView) findViewById(R.id.QTY)).setText(LabelProperties.getName("QUANTITY"));
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);
		spinner_department = (Spinner) findViewById(R.id.spinner_department);
		spinner_department.setOnItemSelectedListener(this);
		etTagID = (EditText) findViewById(R.id.etTagID);

		tvNewLocationRack = (TextView) findViewById(R.id.tvNewLocationRack);
		tvNewLocationColumn = (TextView) findViewById(R.id.tvNewLocationColumn);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvTotalAssets = (TextView) findViewById(R.id.tvTotalAssets);

		buttonReadTag = (Button) findViewById(R.id.buttonReadTag);
		buttonReadTag.setOnClickListener(this);
		buttonStartRead = (Button) findViewById(R.id.buttonStartRead);
		buttonStartRead.setOnClickListener(this);
		
		buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
		buttonUpdate.setOnClickListener(this);
		buttonDeLink = (Button) findViewById(R.id.buttonDeLink);
		buttonDeLink.setOnClickListener(this);

		rgChoice = (RadioGroup) findViewById(R.id.rgChoice);
		rgChoice.setOnCheckedChangeListener(checkedChangeListener);

		buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
		verticleScrollView = (ScrollView) findViewById(R.id.vertical_scrollView);
		// This DBHelper reads the local rack tables; the rack listener below keeps using this same
		// instance.
		DBHelper db = new DBHelper(this);
		// The list is replaced below by the rack names from the local database. companyID is not
		// assigned anywhere in this class, so that query gets 0.
		lablesRack = new ArrayList<String>();
		// Spinner element
		spRack = (Spinner) findViewById(R.id.sp_rack_name_asset_registration_master_fragment_ID);
		spColoumnShelf = (Spinner) findViewById(R.id.sp_coloumnshelf_asset_registration_master_fragment_ID);

		// Loading spinner data from database
		lablesRack = db.populateCategory1(companyID, "RACK_MASTER", "RACK");

		// Creating adapter for spinner
		rackDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lablesRack);

		// Drop down layout style - list view with radio button
		rackDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spRack.setAdapter(rackDataAdapter);
		spRack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 clears the rack id and leaves the shelf spinner as it was. Any other
				// position looks up the rack id by its name and reloads that rack's distinct cell
				// names into the shelf spinner.
				if (position == 0) {
					reackID = 0;
				} else {
					String sql = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+lablesRack.get(position)+"'";
					reackID = db.populateID(sql);
					System.out.println("reackID::" + reackID);
					String sql1 = "SELECT DISTINCT CELL_NAME FROM RACK_SLAVE WHERE RACK_ID ="+ reackID;
					labelsColoumnShelf = db.populateLables(sql1);
					spColoumnShelf.setVisibility(View.VISIBLE);
					displayColoumnShelf(db);
				}
				// The chosen rack id, 0 for the first entry, is stored in SingletonClass as text.
				SingletonClass.getInstance().setRackid(String.valueOf(reackID));
			}
		});
		// Blocks the ScrollView from taking the gesture while a finger is on the list, and hands
		// control back when the finger lifts.
		listView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside
			// ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				verticleScrollView.requestDisallowInterceptTouchEvent(true);
				if (event.getActionMasked() == MotionEvent.ACTION_UP)

					verticleScrollView.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		bt = (Button) findViewById(R.id.btn_assset10);

		// Opens SelectAsset in search mode; the chosen assets come back through onActivityResult
		// under GET_ASSETS_FOR_SEARCH.
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(LocationUpdateActivity.this.getBaseContext(), SelectAsset.class);
				in.putExtra("KEY", "SEARCH");
				in.putExtra("LocationUpdateKey", "Luk");
				startActivityForResult(in, GET_ASSETS_FOR_SEARCH);
			}

		});
	

	}

	/**
	 * Rebuilds the shelf spinner from labelsColoumnShelf, which the rack listener loads first. It
	 * then reselects columnSlave if that name is still in the new list; getIndexFromAdapter gives
	 * -1 when it is not.
	 */
	private void displayColoumnShelf(DBHelper db) {
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(LocationUpdateActivity.this,
				android.R.layout.simple_spinner_item, labelsColoumnShelf);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spColoumnShelf.setAdapter(dataAdapter1);
		if (columnSlave != null && !dataAdapter1.isEmpty()) {
			int position = getIndexFromAdapter(dataAdapter1, columnSlave);
			spColoumnShelf.setSelection(position);
		}
		spColoumnShelf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// columnSlave is updated before the branch, so even the first entry is remembered
				// for the next rebuild.
				columnSlave = labelsColoumnShelf.get(position);
				// The first entry sets slave id 0. When SingletonClass holds an asset id, the
				// entry equal to slavNM, ignoring case, is selected instead, and that selection
				// fires this listener again with its own position.
				if (position == 0) {
					slaveID = 0;
					if (SingletonClass.getInstance().getAssetId() != null) {
						for (int i = 0; i < labelsColoumnShelf.size(); i++) {
							if (slavNM != null && !slavNM.isEmpty()) {
								if (slavNM.equalsIgnoreCase(labelsColoumnShelf.get(i))) {
									spColoumnShelf.setSelection(i);
								}
							}
						}
					}
				} else {
					// Any other entry looks up the slave id for this rack and cell, then loads the
					// rack's location and department into vec.
					String sql = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE RACK_ID=" + reackID+" AND CELL_NAME='"+labelsColoumnShelf.get(position)+"'";
					slaveID = db.populateID(sql);
					vec = new Vector<Object>();
					vec.add(slaveID);
					vec.add(columnSlave);
					String query1 = "SELECT RM.RACK_ID,RM.RACK_NAME,L.LOCATIONID,L.LOCATIONNM,D.DEPARTMENTID,D.DEPARTMENTNM,L.DIVISIONID,L.SECTORID FROM "
							+ "RACK_MASTER RM INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID "
							+ "INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID WHERE RM.RACK_ID ="+ reackID;
					// The labels below read indices 1, 3, 5 and 7, the same layout
					// getLocationDetails builds from the server.
					vec = db.populateList(query1, vec);
					tvNewLocationRack.setText("Rack : "+vec.get(3));
					tvNewLocationColumn.setText("Column Shelves : "+vec.get(1));
					tvLocation.setText("Location : "+vec.get(5));
					tvDepartment.setText("Department : "+vec.get(7));
				}
				// The shelf id, 0 for the first entry, is stored in SingletonClass as text.
				SingletonClass.getInstance().setCellid(String.valueOf(slaveID));
			}
		});

	}

	/**
	 * Switching to single read is refused while a read is running, and the check goes back to
	 * multi read. Switching to multi read is always accepted.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbSingleRead:
				if (!isInventoryRunning) {
					isSingleSelected = true;
				}
				else {
					Toast.makeText(LocationUpdateActivity.this, "Please Stop Reading "+LabelProperties.getName("ASSET")+"s", Toast.LENGTH_SHORT).show();
					group.check(R.id.rbMultiRead);
				}
			break;

			case R.id.rbMultiRead:
				isSingleSelected = false;
			break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ASSETS_FOR_SEARCH && resultCode == RESULT_OK) {
			// The large list travels through ResultIPC rather than in the intent; the intent
			// carries only the sync code, which is -1 when absent.
			int synccode = data.getIntExtra("bigdata:synccode", -1);
			ArrayList<AssetDetailsForIssueReceive> listSearched = new ArrayList<AssetDetailsForIssueReceive>();
			ArrayList<AssetDetailsForIssueReceive> bigGroupL = ResultIPC.get()
					.getLargeData(synccode);
			// A null list leaves the screen unchanged. Otherwise arrayList1 is replaced, not
			// extended, so assets read earlier leave the list. hashMap still keeps their tags, so
			// later reads of those tags are skipped.
			if (bigGroupL != null) {
				arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
				arrayList1 = new ArrayList<UpdateLocationListItem>();
				arrUserDetails.clear();
				arrayList1.clear();
				// Each searched asset becomes a row stamped with the current time, in the format
				// the adapter parses. Group and subgroup names are not copied, so those columns
				// show blank.
				for (AssetDetailsForIssueReceive assetMaster : bigGroupL) {
					UpdateLocationListItem assetDetailsForIssueReceive = new UpdateLocationListItem();
					arrUserDetails.add(assetMaster);
					assetDetailsForIssueReceive.setAssetId(assetMaster.getAssetId());
					assetDetailsForIssueReceive.setEpcCode(assetMaster.getEpcCode());
					// listed ticked, as a read asset is, so Update and De-Link take it
					assetDetailsForIssueReceive.setSelected(true);
					assetDetailsForIssueReceive.setAssetName(assetMaster.getAssetName());
					assetDetailsForIssueReceive.setRackName(assetMaster.getRackName());
					assetDetailsForIssueReceive.setQuantity(String.valueOf(assetMaster.getQty()));
					assetDetailsForIssueReceive.setColumnName(assetMaster.getColumnShelve());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					String currentDateandTime = sdf.format(new Date());
					assetDetailsForIssueReceive.setDate(currentDateandTime);
					arrayList1.add(assetDetailsForIssueReceive);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				// Every row starts ticked, so the count equals the list size.
				selectedAssets = arrayList1.size();
				tvTotalAssets.setText("Total Selected " + LabelProperties.getName("ASSET") + "s : " + selectedAssets);
			}
		}

	}

	/**
	 * Posts companyId 1 and the location id to the department endpoint. Each resData entry gives
	 * deptNm and departmentId, which are stored as a name-to-id map on the Location under locname,
	 * and the department spinner is rebuilt with a placeholder first. hashMapLocation must already
	 * hold locname; this holds for names the location spinner shows, since both come from
	 * getlocation.
	 */
	public void getdepartment(String locationId, String locname) {

		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				// Protocol 0, the default, gives an https scheme, 1 gives http, and any other
				// value leaves the URL without a scheme.
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				// Without a stored server address nothing is sent, and the user is asked to set
				// one.
				if (StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0005.31";
					String passWord = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
					String userName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("companyId", 1);
					jsonObject.put("locationId", locationId);
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									HashMap<String, Integer> hashMap = new HashMap<>();
									try {
										JSONObject sendPriority = new JSONObject(response.toString());
										JSONArray jsonArray = sendPriority.getJSONArray("resData");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject objectFromJSONArray = jsonArray.getJSONObject(i);
											hashMap.put(objectFromJSONArray.getString("deptNm"),
													objectFromJSONArray.getInt("departmentId"));
											// The same map is set on each pass, so after the loop
											// the Location holds every department in the reply.
											// With an empty resData, the Location keeps its
											// previous map.
											hashMapLocation.get(locname).setHashMapDEPT(hashMap);

										}
										// Keys come from a HashMap, so department order is not the
										// server's order. The placeholder stays first, and
										// onItemSelected treats it as no choice.
										List<String> list = new ArrayList<String>();

										list.add("--SELECT DEPARTMENT--");
										list.addAll(hashMapLocation.get(locname).getHashMapDEPT().keySet());
										ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationUpdateActivity.this,
												android.R.layout.simple_spinner_item, list);
										adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										spinner_department.setAdapter(adapter);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {

								// A failed request is dropped with no message, and the department
								// spinner keeps its old contents.
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					// First timeout 10 s, one retry, multiplier 1.0. Volley adds timeout times
					// multiplier on a retry, so the retry waits 20 s, about 30 s in all before the
					// error listener runs.
					jsonObjectRequest.setRetryPolicy(
							new DefaultRetryPolicy(10000, 1, 1.0f));
					// Tagged with the activity so that pending requests can be cancelled as a
					// group; caching is off so each post reaches the server.
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches every location of company 1 and stores each under its name in hashMapLocation, with
	 * its company, division, location and sector ids as text. It then rebuilds the location
	 * spinner with a placeholder first. Entries are only added or overwritten, never removed, so a
	 * name the server stops returning stays listed.
	 */
	public void getlocation() {
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				if (StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0006.13";
					String passWord = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
					String userName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("companyId", 1);

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										JSONObject sendPriority = new JSONObject(response.toString());
										JSONArray jsonArray = sendPriority.getJSONArray("resData");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject objectFromJSONArray = jsonArray.getJSONObject(i);

											Location location = new Location();
											location.setCompany(objectFromJSONArray.getString("companyId"));
											location.setDivision(objectFromJSONArray.getString("divisionId"));
											location.setLocation(objectFromJSONArray.getString("locationId"));
											location.setSector(objectFromJSONArray.getString("sectorId"));
											hashMapLocation.put(objectFromJSONArray.getString("locationNm"), location);

										}
										

										List<String> list = new ArrayList<String>();

										list.add("--SELECT LOCATION--");

										list.addAll(hashMapLocation.keySet());

										ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationUpdateActivity.this,
												android.R.layout.simple_spinner_item, list);
										adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										spSyncBy.setAdapter(adapter);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsonObjectRequest.setRetryPolicy(
							new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves both the location and department spinners, told apart by view id. Choosing a location
	 * records its name and fetches its departments. Choosing a department records only its name;
	 * its id is looked up in the chosen location's map when the update is built. The placeholder
	 * sets the matching name back to null.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String item = parent.getItemAtPosition(position).toString();
		Spinner spinner = (Spinner) parent;
		if (spinner.getId() == R.id.spinner_syncby_asset_asset_activity_ID) {
			if (item != null && !item.equals("--SELECT LOCATION--")) {
				this.selectedLocation = item;
				if (selectedLocation != null) {
					// hashMapLocation holds every name the location spinner lists, since both come
					// from the same getlocation reply.
					getdepartment(hashMapLocation.get(item).getLocation(), item);
				}
			} else {
				this.selectedLocation = null;
			}
		} else if (spinner.getId() == R.id.spinner_department) {
			if (item != null && !item.equals("--SELECT DEPARTMENT--")) {
				this.selectedDept = item;
			} else {
				this.selectedDept = null;
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Button captions hold the read state. Read Assets and Read Tag exclude each other: each
	 * refuses to start while the other shows its stop caption.
	 */
	@Override
	public void onClick(View v) {
		if (v == buttonStartRead) {
			if (buttonReadTag.getText().toString().equalsIgnoreCase("Read Tag")) {
				// A single read stops only by clearing isInventoryRunning. A multi read starts and
				// stops through the same startMultiRead call, which serves as a toggle here.
				if (isSingleSelected) {
					if (buttonStartRead.getText().toString()
							.equalsIgnoreCase("Read " + LabelProperties.getName("ASSET") + "s")) {
						// Reads started here are assets, so the next single read goes to the list,
						// not to the rack lookup.
						readTagForLocation = false;
						startActivityForReadingTag();
						buttonStartRead.setText("Stop Read");
					} else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop Read")) {
						if (isInventoryRunning) {
							isInventoryRunning = false;
							buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
						}
					}
				}
				else
				{
					if (buttonStartRead.getText().toString()
							.equalsIgnoreCase("Read " + LabelProperties.getName("ASSET") + "s")) {
						readTagForLocation = false;
						startMultiRead();
						buttonStartRead.setText("Stop Read");
						
					} else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop Read")) {
						// The caption returns to its idle text only if a read was actually
						// running; otherwise it stays at Stop Read.
						if (isInventoryRunning) {
							startMultiRead();
							buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
						}
					}
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Please stop read tag first", Toast.LENGTH_SHORT).show();
			}
		} else if (v == buttonReadTag) {
			if (buttonStartRead.getText().toString()
					.equalsIgnoreCase("Read " + LabelProperties.getName("ASSET") + "s")) {
				if (buttonReadTag.getText().toString().equalsIgnoreCase("Read Tag")) {
					// Clearing vec drops the previous rack target before the new rack tag is read,
					// so a lookup that finds nothing leaves no old target behind.
					vec=null;
					readTagForLocation = true;
					startActivityForReadingTag();
					buttonReadTag.setText("Stop");
				} else if (buttonReadTag.getText().toString().equalsIgnoreCase("Stop")) {
					if (isInventoryRunning) {
						isInventoryRunning = false;
						buttonReadTag.setText("Read Tag");
					}
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Please Stop Reading Assets", Toast.LENGTH_SHORT).show();
			}

		} else if (v == buttonUpdate) {
			// Rack mode goes straight to the update with whatever vec holds; location mode needs
			// both spinner choices first.
			if (!isInventoryRunning) {
				if (arrayList1.size() != 0) {
					if ("2".equals(getIntent().getStringExtra("Locationupdate"))) {
						updateLocationDetails(vec);
					} else if (selectedLocation != null) {
						if (selectedDept != null) {
							updateLocationDetails(vec);
						} else {
							Toast.makeText(getApplicationContext(), "Please Select Department", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "Please Select Location", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(LocationUpdateActivity.this, "Please read the assets first", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isInventoryRunning) {
					Toast.makeText(LocationUpdateActivity.this, "Please stop reading First", Toast.LENGTH_SHORT).show();
				}

			}
		} else if (v == buttonDeLink) {
			if (!isInventoryRunning) {
				if (arrayList1.size() != 0) {

					// De-Link asks for confirmation first; YES sends the id of every ticked item.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle("De-Link");
					alertDialog.setMessage("Are you sure, you want to De-Link these " + LabelProperties.getName("ASSET") + "s ?");
					alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							updateDlinkDetails(vec);
						}

					});
					alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
				} else {
					Toast.makeText(LocationUpdateActivity.this, "Please read the assets first", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isInventoryRunning) {
					Toast.makeText(LocationUpdateActivity.this, "Please stop reading First", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Posts the rack tag id. When the reply arrives, vec is replaced with the fields described at
	 * the vec field, taken from the first rackSlave entry of each resData item. The method itself
	 * returns vec as it stands when the request is queued, so the new target is available through
	 * vec only after the reply.
	 */
	public Vector<Object> getLocationDetails(String tagId) {
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				if (StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0017.44";
					String passWord = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
					String userName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
					HashMap<String,String> hashMap1 = new HashMap<>();
					hashMap1.put("tagId", tagId);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tagId", tagId);

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										JSONObject sendPriority = new JSONObject(response.toString());
										JSONArray jsonArray = sendPriority.getJSONArray("resData");
										vec = new Vector();
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject objectFromJSONArray = jsonArray.getJSONObject(i);
											JSONArray gt = objectFromJSONArray.getJSONArray("rackSlave");
											JSONObject assetObjectFromJSONArray = gt.getJSONObject(0);

											int locationId = objectFromJSONArray.getInt("locationId");
											// With no location limit every item is taken;
											// otherwise only items of the device's location are
											// taken.
											if (locationID == 0) {
												vec.add(assetObjectFromJSONArray.getString("slaveId"));
												vec.add(assetObjectFromJSONArray.getString("cellName"));
												vec.add(objectFromJSONArray.getString("rackId"));
												vec.add(objectFromJSONArray.getString("rackName"));
												vec.add(objectFromJSONArray.getInt("locationId"));
												vec.add(objectFromJSONArray.getString("locationName"));
												vec.add(objectFromJSONArray.getInt("departmentId"));
												vec.add(objectFromJSONArray.getString("departmentName"));
												vec.add(objectFromJSONArray.getInt("divsionId"));
												vec.add(objectFromJSONArray.getString("sectorId"));

											} else {
												if (locationID == locationId) {
													vec.add(assetObjectFromJSONArray.getString("slaveId"));
													vec.add(assetObjectFromJSONArray.getString("cellName"));
													vec.add(objectFromJSONArray.getString("rackId"));
													vec.add(objectFromJSONArray.getString("rackName"));
													vec.add(objectFromJSONArray.getInt("locationId"));
													vec.add(objectFromJSONArray.getString("locationName"));
													vec.add(objectFromJSONArray.getInt("departmentId"));
													vec.add(objectFromJSONArray.getString("departmentName"));
													vec.add(objectFromJSONArray.getInt("divsionId"));
													vec.add(objectFromJSONArray.getString("sectorId"));
												}

											}

										}
										// Exactly ten entries means one matching item. Two
										// matching items give 20 entries and none give 0. In
										// either case the labels clear, and updateLocationDetails
										// does not use vec as a rack target.
										if (vec.size() == 10) {

											tvNewLocationRack.setText("Rack : "+vec.get(3));
											tvNewLocationColumn.setText("Column Shelves : "+vec.get(1));
											tvLocation.setText("Location : "+vec.get(5));
											tvDepartment.setText("Department : "+vec.get(7));

										} else {

											tvNewLocationRack.setText("Rack : ");
											tvNewLocationColumn.setText("Column Shelves : ");
											tvLocation.setText("Location : ");
											tvDepartment.setText("Department : ");
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsonObjectRequest.setRetryPolicy(
							new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vec;
	}

	/**
	 * Builds one JSON object per ticked item and posts the array through updateRackLocation;
	 * unticked items are skipped. A ten-entry vec makes every object a rack move. Otherwise the
	 * chosen location and department are used with rack and slave 0, and items are left out when
	 * either choice is missing. Returns 0 on every path.
	 */
	public int updateLocationDetails(Vector<Object> vec) {
		try {
			JSONArray arr=new JSONArray();
			
			Location location = null;
			for (UpdateLocationListItem item : arrayList1) {
				if (item.isSelected()) {

					// Example: three items, two of them ticked, with a rack tag read. The result
					// is an array of two objects that share rack, slave, location, department,
					// sector and division ids and differ in assetId and tagId.
					if (vec != null && vec.size() == 10) {
						JSONObject jsonObject=new JSONObject();

						jsonObject.put("assetId", item.getAssetId());
						// Indices follow the vec layout: 2 rack, 0 slave, 4 location, 6
						// department, 9 sector, 8 division. All values are sent as text.
						jsonObject.put("rackId", vec.get(2).toString());
						jsonObject.put("slaveId", vec.get(0).toString());
						jsonObject.put("locationId", vec.get(4).toString());
						jsonObject.put("departmentId", vec.get(6).toString());
						jsonObject.put("sectorId", vec.get(9).toString());
						jsonObject.put("divisionId", vec.get(8).toString());
						jsonObject.put("tagId", item.getEpcCode());
						jsonObject.put("companyId", 1);
						
						arr.put(jsonObject);

						resp="rackresp";
					} else {

						if (selectedLocation != null) {
							if (selectedDept != null) {
								location = hashMapLocation.get(selectedLocation);
								JSONObject jsonObject=new JSONObject();

								jsonObject.put("assetId", item.getAssetId());
								jsonObject.put("rackId", 0);
								jsonObject.put("slaveId", 0);
								jsonObject.put("locationId", location.getLocation());
								// The department id comes from the map getdepartment stored on
								// this location. A name missing from that map leaves departmentId
								// out of the object, because JSONObject.put with a null value
								// removes the key.
								jsonObject.put("departmentId", location.getHashMapDEPT().get(selectedDept));
								jsonObject.put("sectorId", location.getSector());
								jsonObject.put("divisionId", location.getDivision());
								jsonObject.put("tagId", item.getEpcCode());
								jsonObject.put("companyId", 1);
								
								arr.put(jsonObject);

								resp="locresp";
							}
						}
					}
				}
			}
			
			// The array is posted even when it is empty, for example when no item is ticked.
			updateRackLocation(arr);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// conn is the field that createConnection fills, not a connection opened in this
			// method.
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Posts the array under the key asset. Only a reply with resCode res0000 clears the screen.
	 * Any other code leaves the list and target unchanged with no message, and a network error
	 * shows the Volley error text.
	 */
	private void updateRackLocation(JSONArray arr) {


		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				if (org.apache.commons.lang.StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0017.33";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					String postUrl = url;
					JSONObject objectjson = new JSONObject();
					objectjson.put("asset", arr);
					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, postUrl, objectjson,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										JSONObject sendPriority = new JSONObject(response.toString());
										String resCode = sendPriority.getString("resCode");
										if (resCode.equals("res0000")) {
											String resData = sendPriority.getString("resData");
											// vec is the same for every item in a batch, so all
											// items take one branch and resp names it.
											if ("rackresp".equalsIgnoreCase(resp)) {
												Toast.makeText(getApplicationContext(), "Rack_Column updated successfully", Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(getApplicationContext(), "Location updated successfully", Toast.LENGTH_SHORT)
														.show();
											}
											// Clearing hashMap lets the same tags be read again.
											// The spinners return to their placeholders and vec to
											// null, so the next update needs a new target.
											hashMap.clear();
											arrayList1.clear();
											adapter.notifyDataSetChanged();
											selectedAssets = 0;
											tvNewLocationRack.setText("Rack : ");
											tvNewLocationColumn.setText("Column Shelves : ");
											tvLocation.setText("Location : ");
											tvDepartment.setText("Department : ");
											etTagID.setText("");
											tvTotalAssets.setText("");
											spinner_department.setSelection(0);
											spSyncBy.setSelection(0);
											vec = null;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(LocationUpdateActivity.this, error.toString(), Toast.LENGTH_LONG).show();
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					// Add the request to the RequestQueue.
					jsonObjRequest
							.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjRequest.setTag(this);
					jsonObjRequest.setShouldCache(false);
					requestQueue.add(jsonObjRequest);

				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Collects the ids of ticked items as numbers. An id that is not a whole number throws, the
	 * catch prints it, and nothing is posted.
	 */
	public void updateDlinkDetails(Vector<Object> vec) {
		try {
			JSONArray arr=new JSONArray();
			
			for (UpdateLocationListItem item : arrayList1) {
				if (item.isSelected()) {
					arr.put(Integer.valueOf(item.getAssetId()));
				}
			}
			
			updatedelink(arr);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the ids under the key assetId. On res0000 it shows the server's resData text and
	 * clears the list, seen tags, labels and spinners. Unlike the update path it keeps vec, so a
	 * rack tag read earlier still counts as the target for the next update.
	 */
	private void updatedelink(JSONArray arr) {


		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				if (org.apache.commons.lang.StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0017.59";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					String postUrl = url;
					JSONObject objectjson = new JSONObject();
					objectjson.put("assetId", arr);
					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, postUrl, objectjson,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										JSONObject sendPriority = new JSONObject(response.toString());
										String resCode = sendPriority.getString("resCode");
										if (resCode.equals("res0000")) {
											
											String resData =  sendPriority.getString("resData");
											Toast.makeText(getApplicationContext(), resData, Toast.LENGTH_SHORT)
														.show();
											hashMap.clear();
											arrayList1.clear();
											adapter.notifyDataSetChanged();
											selectedAssets = 0;
											tvNewLocationRack.setText("Rack : ");
											tvNewLocationColumn.setText("Column Shelves : ");
											tvLocation.setText("Location : ");
											tvDepartment.setText("Department : ");
											etTagID.setText("");
											tvTotalAssets.setText("");
											spinner_department.setSelection(0);
											spSyncBy.setSelection(0);
											
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(LocationUpdateActivity.this, error.toString(), Toast.LENGTH_LONG).show();
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					// Add the request to the RequestQueue.
					jsonObjRequest
							.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjRequest.setTag(this);
					jsonObjRequest.setShouldCache(false);
					requestQueue.add(jsonObjRequest);

				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Posts one tag id and, on a res0000 reply, appends the asset to arrayList1 and refreshes the
	 * count and the list. The real item is built in the listener. The method returns the blank
	 * item created before the request, because the reply arrives later on the main thread.
	 */
	public UpdateLocationListItem getAssetDetails(String cellname) {
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", 0);

		// A one-element array lets the anonymous listener replace the item, since captured locals
		// must be effectively final.
		UpdateLocationListItem[] listItem = { null };
		listItem[0] = new UpdateLocationListItem();
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String httpString = "";
				if (protocol == 0) {
					httpString = "https://";
				} else if (protocol == 1) {
					httpString = "http://";
				}
				if (StringUtils.isNotEmpty(ip)) {
					String url = httpString + ip + ":" + port + "/EdgeWizard/op0015.11";
					String passWord = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
					String userName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
					HashMap<String,String> hashMap = new HashMap<>();

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tagId", cellname);
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										JSONObject root = new JSONObject(response.toString());
										String resCode = root.getString("resCode");
										if (resCode.equals("res0000")) {
                                            // resData holds two parts. Element 0 is an array whose
                                            // first object has the ids, quantity and name. Element
                                            // 1 is an object with the display names of group,
                                            // subgroup, category, rack and column.
                                            JSONArray jsonarray = root.getJSONArray("resData");
                                            JSONObject jsonarray1 = jsonarray.getJSONObject(1);
											JSONArray jsonArray = jsonarray.getJSONArray(0);
											new AssetDetailsForIssueReceive();
											JSONObject objectFromJSONArray = jsonArray.getJSONObject(0);
											// A locationID of 0 accepts any asset. A positive
											// locationID accepts only assets of that location and
											// otherwise shows No data found. A negative value adds
											// nothing.
											if (locationID == 0) {
												listItem[0] = new UpdateLocationListItem();
												listItem[0].setAssetId(objectFromJSONArray.getString("assetId"));
												listItem[0].setAssetName(objectFromJSONArray.getString("assetNm"));

												listItem[0].setGroupId(objectFromJSONArray.getString("groupMaster"));
												listItem[0].setGroupName(jsonarray1.getString("groupMaster"));
												listItem[0].setSubGroupId(objectFromJSONArray.getString("groupSubMaster"));
												listItem[0].setSubGroupName(jsonarray1.getString("subGroupType"));
												listItem[0].setCategory(jsonarray1.getString("categoryName"));
												listItem[0].setQuantity(objectFromJSONArray.getString("assetQty"));
												listItem[0].setRackID(objectFromJSONArray.getString("rackId"));
												listItem[0].setRackName(jsonarray1.getString("rackName"));
												listItem[0].setColumnID(objectFromJSONArray.getString("slaveId"));
												listItem[0].setColumnName(jsonarray1.getString("columnName"));
												// The tag that was read becomes the EPC code, which
												// the update sends as tagId.
												listItem[0].setEpcCode(cellname);
												// listed ticked (the row shows checked and is counted), so Update and De-Link take it
												listItem[0].setSelected(true);

												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
														Locale.ENGLISH);
												String currentDateandTime = sdf.format(new Date());
												listItem[0].setDate(currentDateandTime);

												arrayList1.add(listItem[0]);
												selectedAssets = arrayList1.size();

												tvTotalAssets.setText(
														"Total Selected " + LabelProperties.getName("ASSET") + "s : " + selectedAssets);

												adapter.notifyDataSetChanged();

											} else if (locationID > 0) {
												int locationId = objectFromJSONArray.getInt("locationId");
												if (locationId == locationID) {
													listItem[0] = new UpdateLocationListItem();
													listItem[0].setAssetId(objectFromJSONArray.getString("assetId"));
													listItem[0].setAssetName(objectFromJSONArray.getString("assetNm"));

													listItem[0].setGroupId(objectFromJSONArray.getString("groupMaster"));
													listItem[0].setGroupName(jsonarray1.getString("groupMaster"));
													listItem[0].setSubGroupId(objectFromJSONArray.getString("groupSubMaster"));
													listItem[0].setSubGroupName(jsonarray1.getString("subGroupType"));
													listItem[0].setCategory(jsonarray1.getString("categoryName"));
													listItem[0].setQuantity(objectFromJSONArray.getString("assetQty"));
													listItem[0].setRackID(objectFromJSONArray.getString("rackId"));
													listItem[0].setRackName(jsonarray1.getString("rackName"));
													listItem[0].setColumnID(objectFromJSONArray.getString("slaveId"));
													listItem[0].setColumnName(jsonarray1.getString("columnName"));
													listItem[0].setEpcCode(cellname);
													// listed ticked (the row shows checked and is counted), so Update and De-Link take it
													listItem[0].setSelected(true);

													SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
															Locale.ENGLISH);
													String currentDateandTime = sdf.format(new Date());
													listItem[0].setDate(currentDateandTime);

													arrayList1.add(listItem[0]);
													selectedAssets = arrayList1.size();

													tvTotalAssets.setText("Total Selected "
															+ LabelProperties.getName("ASSET") + "s : " + selectedAssets);

													adapter.notifyDataSetChanged();
												} else {
													Toast.makeText(LocationUpdateActivity.this, "No data found",
															Toast.LENGTH_SHORT).show();
												}
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// A failed request forgets the tag, so a later read of it is
									// tried again; a reply with another resCode keeps the tag.
									LocationUpdateActivity.this.hashMap.remove(cellname);
									Toast.makeText(LocationUpdateActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsonObjectRequest.setRetryPolicy(
							new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(LocationUpdateActivity.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LocationUpdateActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		return listItem[0];
	}

	/**
	 * Multi-read callback. It does nothing in single mode or while a rack tag is awaited.
	 * Otherwise it beeps for every read, even repeats, and sends a tag for lookup only the first
	 * time hashMap sees it.
	 */
	@Override
	public void actionOnTag(String tagId) {
		if (!isSingleSelected) {
			if(readTagForLocation) {
				//do nothing
			}
			else {
				mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
				if (!hashMap.containsKey(tagId)) {
					hashMap.put(tagId, tagId);
					countAssets++;
					try {
						getAssetDetails(tagId);
					} catch (RejectedExecutionException ree) {
						ree.printStackTrace();
						if (countAssets > 0) {
							countAssets--;
						}
					}
				}
				// Once the reader has stopped, the caption goes back to its idle text.
				if (!isInventoryRunning) {
					buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
				}
			}
		}
	}

	/**
	 * Single-read path for an asset tag, called from onSingleRead. It works like actionOnTag but
	 * without the mode checks. This beep and the one in onSingleRead both play for each read.
	 */
	public void actionOnTag2(String tagId) {
	
			mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
			if (!hashMap.containsKey(tagId)) {
				hashMap.put(tagId, tagId);
				countAssets++;
				try {
					getAssetDetails(tagId);
				} catch (RejectedExecutionException ree) {
					ree.printStackTrace();
					if (countAssets > 0) {
						countAssets--;
					}
				}
			}
			if (!isInventoryRunning) {
				buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
			}
		
	}

	/**
	 * The SOFT_RIGHT and F9 keys act as the Read Assets button, but they neither check the Read
	 * Tag caption nor reset readTagForLocation. After a rack tag read, a trigger press therefore
	 * still sends the next single read to the rack lookup. The event is always passed on to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_F9:
			if (isSingleSelected) {
				if (buttonStartRead.getText().toString()
						.equalsIgnoreCase("Read " + LabelProperties.getName("ASSET") + "s")) {
					startActivityForReadingTag();
					buttonStartRead.setText("Stop Read");
				} else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop Read")) {
					if (isInventoryRunning) {
						isInventoryRunning = false;
						buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
					}
				}
			} else {
				if (buttonStartRead.getText().toString()
						.equalsIgnoreCase("Read " + LabelProperties.getName("ASSET") + "s")) {
					startMultiRead();
					buttonStartRead.setText("Stop Read");
				} else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop Read")) {
					if (isInventoryRunning) {
						startMultiRead();
						buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
					}
				}
			}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Single reads come back through onSingleRead.
	 */
	public void startActivityForReadingTag() {
		startSingleRead();
	}

	/**
	 * Locations are fetched again on every resume, which rebuilds the location spinner.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getlocation();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Opens the JDBC connection once, on a background thread, and only while Wi-Fi is connected
	 * and the lite server details are stored. Any failure is printed and conn stays null.
	 */
	private void createConnection() {
		if (conn == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager cm = (ConnectivityManager) getBaseContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (netInfo.isAvailable() && netInfo.isConnected()) {
						if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
							try {
								conn = UtilityMethods.establishConnection(LocationUpdateActivity.this);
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
				}
			}).start();
		}
	}

	/**
	 * Both overloads drop the extra reader values and use only the tag id.
	 */
	@Override
	public void actionOnTag(String tagId, float value) {
		actionOnTag(tagId);
	}

	@Override
	public void actionOnTag(String tagId, String extra1, String extra2, String extra3) {
		actionOnTag(tagId);
	}

	/**
	 * Routes a single read. After Read Tag, the tag is shown in etTagID and looked up as a rack;
	 * otherwise it goes to the asset list. Both captions return to idle once the reader has
	 * stopped.
	 */
	@Override
	public void onSingleRead(String tagId) {
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
		if (readTagForLocation) {
			etTagID.setText("" + tagId);
			getLocationDetails(tagId);
		} else {
			actionOnTag2(tagId);
		}
		if (!isInventoryRunning) {
			buttonReadTag.setText("Read Tag");
			buttonStartRead.setText("Read " + LabelProperties.getName("ASSET") + "s");
		}
	}

	@Override
	public void onSingleRead(String tagId, float value) {
		onSingleRead(tagId);
	}

	@Override
	public void onSingleRead(String tagId, String extra1, String extra2, String extra3) {
		onSingleRead(tagId);
	}

	/**
	 * Left empty; captions change in onClick, onKeyDown and the read callbacks instead.
	 */
	@Override
	public void changeButtonLableToStart() {
	}

	@Override
	public void changeButtonLableToStop() {
	}

	/**
	 * Runs getAssetDetails with the tag given to execute. Back on the main thread it counts
	 * countAssets down, closes progressDialog once the count reaches zero, and appends the
	 * returned item when it is not null.
	 */
	class GetAssetDetailsTask extends AsyncTask<String, Integer, UpdateLocationListItem> {
		String tagID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UpdateLocationListItem doInBackground(String... params) {
			tagID = params[0];
			return getAssetDetails(tagID);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(UpdateLocationListItem result) {
			super.onPostExecute(result);
			if (countAssets > 0) {
				countAssets--;
			}
			if (countAssets == 0 && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				arrayList1.add(result);
				selectedAssets = arrayList1.size();
				tvTotalAssets.setText("Total Selected " + LabelProperties.getName("ASSET") + "s : " + selectedAssets);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows a blocking dialog and runs updateLocationDetails in the background. Progress code 1
	 * reports failure, 2 success with the count in the second value, and 3 a missing location or
	 * department. A result of 2 clears the screen.
	 */
	class UpdateAssetDelink extends AsyncTask<String, Integer, Integer> {
		private final ProgressDialog dialogUserSync = new ProgressDialog(LocationUpdateActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("DeLinking... Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// updateLocationDetails returns 0 on every path, so this publishes 1 and returns -1.
			int result = updateLocationDetails(vec);
			if (result != 0) {
				publishProgress(2, result);
				return 2;
			} else {
				publishProgress(1);
				return -1;
			}

		}

		/**
		 * Opens a JDBC connection, gathers the ticked ids into a list and closes the connection
		 * again. It returns 0 whether or not that succeeds.
		 */
		public int updateDlinkDetails(Vector<Object> vec) {
			Connection connection = null;
			try {
				connection = UtilityMethods.establishConnection(getBaseContext());
				connection.createStatement();
				
				ArrayList<Integer> assetIDs = new ArrayList<Integer>();
				
				for (UpdateLocationListItem item : arrayList1) {
					if (item.isSelected()) {
						assetIDs.add(Integer.valueOf(item.getAssetId()));
					}
				}
				connection.close();
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (connection != null) {
						connection.rollback();
					}
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[0] == 1) {
				Toast.makeText(LocationUpdateActivity.this, "Unable to update information on server", Toast.LENGTH_SHORT)
						.show();
			} else if (values[0] == 2) {
				Toast.makeText(LocationUpdateActivity.this, "Location updated successfully for " + values[1] + " assets",
						Toast.LENGTH_SHORT).show();
			}else if (values[0] == 3) {
				Toast.makeText(LocationUpdateActivity.this, "Please Select Location & Department Both.",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			if (result == 2) {
				hashMap.clear();
				arrayList1.clear();
				adapter.notifyDataSetChanged();
				selectedAssets = 0;
				tvNewLocationRack.setText("Rack : ");
				tvNewLocationColumn.setText("Column Shelves : ");
				tvLocation.setText("Location : ");
				tvDepartment.setText("Department : ");
				etTagID.setText("");
				tvTotalAssets.setText("");
				spinner_department.setSelection(0);
				spSyncBy.setSelection(0);
				
			}
		}
	}

	/**
	 * Holds the ids of one location as text, empty until set, plus its department names mapped to
	 * ids; getdepartment and BrowsDepartmentTask replace that map.
	 */
	public class Location {
		HashMap<String, Integer> hashMapDEPT = new HashMap<String, Integer>();
		String location = "";
		String company = "";
		String division = "";
		String sector = "";

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getDivision() {
			return division;
		}

		public void setDivision(String division) {
			this.division = division;
		}

		public String getSector() {
			return sector;
		}

		public void setSector(String sector) {
			this.sector = sector;
		}

		public HashMap<String, Integer> getHashMapDEPT() {
			return hashMapDEPT;
		}

		public void setHashMapDEPT(HashMap<String, Integer> hashMapDEPT) {
			this.hashMapDEPT = hashMapDEPT;
		}

	}

	/**
	 * Runs getLocationDetails for the tag given to execute. It reports 2 when the returned value
	 * is non-null and 1 when it is null, and fills the labels from it when it has ten entries.
	 */
	class GetLocationTask extends AsyncTask<String, Integer, Vector<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Vector<Object> doInBackground(String... params) {
			vec = getLocationDetails(params[0]);
			if (vec != null) {
				publishProgress(2);
			} else {
				publishProgress(1);
			}
			return vec;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[0] == 1) {
				Toast.makeText(LocationUpdateActivity.this, "Tag not registered for Rack/Column-Shelves",
						Toast.LENGTH_SHORT).show();
			} else if (values[0] == 2) {
				Toast.makeText(LocationUpdateActivity.this, "Tag is registered for Rack/Column-Shelves", Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		protected void onPostExecute(Vector<Object> result) {
			super.onPostExecute(result);
			if (result != null && vec.size() == 10) {
				tvNewLocationRack.setText("Rack : "+vec.get(3));
				tvNewLocationColumn.setText("Column Shelves : "+vec.get(1));
				tvLocation.setText("Location : "+vec.get(5));
				tvDepartment.setText("Department : "+vec.get(7));

			} else {

				tvNewLocationRack.setText("Rack : ");
				tvNewLocationColumn.setText("Column Shelves : ");
				tvLocation.setText("Location : ");
				tvDepartment.setText("Department : ");
			}
		}
	}

	/**
	 * Reads the company's locations straight from the database, taking the company id from
	 * preferences with 1 as the default. It fills hashMapLocation and the location spinner in the
	 * same way getlocation does.
	 */
	class BrowsLocationTask extends AsyncTask<String, Integer, HashMap<String, Location>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Location> doInBackground(String... params) {
			Connection connection = null;
			try {
				int companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
				connection = UtilityMethods.establishConnection(getBaseContext());
				// The LIKE pattern works out to '%%', which any non-null name matches, so every
				// location of the company is returned in id order.
				String sql = "SELECT LOCATION.LOCATIONID,LOCATION.LOCATIONNM,LOCATION.CONTPER,LOCATION.CONTNO,LOCATION.EMAIL,"
						+ "LOCATION.ADDR,SECTOR.SECTORID,DIVISION.DIVISIONID,LOCATION.REMARK,COMPANY.COMPANYNM,DIVISION.DIVISIONNM,SECTOR.SECTORNM FROM "
						+ "LOCATION INNER JOIN COMPANY ON COMPANY.COMPANYID=LOCATION.COMPANYID "
						+ "INNER JOIN DIVISION ON DIVISION.DIVISIONID=LOCATION.DIVISIONID "
						+ "INNER JOIN SECTOR ON SECTOR.SECTORID=LOCATION.SECTORID " + "WHERE LOCATION.LOCATIONNM like '%"
						+ "%' and LOCATION.COMPANYID=" + companyId + " ORDER BY LOCATION.LOCATIONID ASC";

				Statement stmt = connection.createStatement();
				ResultSet rst = stmt.executeQuery(sql);

				while (rst.next()) {

					Location location = new Location();
					location.setCompany("" + companyId);
					location.setDivision(rst.getString("DIVISIONID"));
					location.setLocation(rst.getString("LOCATIONID"));
					location.setSector(rst.getString("SECTORID"));
					hashMapLocation.put(rst.getString("LOCATIONNM"), location);
				}
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
				// conn is rolled back, while the connection opened here is closed.
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}

			return hashMapLocation;
		}

		@Override
		protected void onPostExecute(HashMap<String, Location> result) {
			super.onPostExecute(result);
			if (result != null) {
				List<String> list = new ArrayList<String>();

				list.add("--SELECT LOCATION--");

				list.addAll(result.keySet());

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationUpdateActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSyncBy.setAdapter(adapter);
			}
		}
	}

	/**
	 * Expects the location name first and then its id. It loads that location's departments from
	 * the database into its Location and rebuilds the department spinner. The name must already be
	 * a key of hashMapLocation.
	 */
	class BrowsDepartmentTask extends AsyncTask<String, Integer, HashMap<String, Location>> {
		String key;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, Location> doInBackground(String... params) {
			key = params[0];
			Connection connection = null;
			try {

				int companyId = PreferenceConnector.readInteger(LocationUpdateActivity.this.getBaseContext(),
						"COMPANY_ID", 1);
				connection = UtilityMethods.establishConnection(getBaseContext());
				String sql = "SELECT DEPARTMENTNM,DEPARTMENTID FROM DEPARTMENT" + " WHERE LOCATIONID = " + params[1]
						+ " AND COMPANYID=" + companyId + " ORDER BY DEPARTMENTID ASC";
				Statement stmt = connection.createStatement();
				ResultSet rst = stmt.executeQuery(sql);
				HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
				while (rst.next()) {
					hashMap.put(rst.getString("DEPARTMENTNM"), rst.getInt("DEPARTMENTID"));
				}
				hashMapLocation.get(params[0]).setHashMapDEPT(hashMap);
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}

			return hashMapLocation;
		}

		@Override
		protected void onPostExecute(HashMap<String, Location> result) {
			super.onPostExecute(result);
			if (result != null) {
				List<String> list = new ArrayList<String>();

				list.add("--SELECT DEPARTMENT--");

				list.addAll(result.get(key).getHashMapDEPT().keySet());
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationUpdateActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_department.setAdapter(adapter);
			}
		}
	}

	/**
	 * Lists the rows of arrayList1. getItem and getItemId return fixed values, so rows are reached
	 * through arrayList1 directly by position.
	 */
	class UpdateLocationListAdapter extends BaseAdapter {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH);
		SimpleDateFormat simpleDateFormatrr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		@Override
		public int getCount() {
			return arrayList1.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View row = convertView;
			// Rows are recycled through the ViewHolder stored in the view tag. Every field below
			// must therefore be set on each call, or a reused row shows the old item's values.
			if (row == null) {
				holder = new ViewHolder();
				row = View.inflate(LocationUpdateActivity.this, R.layout.update_location_listitem, null);
				holder.cb = (CheckBox) row.findViewById(R.id.cbSelect);
				holder.tvAssetName = (TextView) row.findViewById(R.id.tvName);
				holder.tvDT = (TextView) row.findViewById(R.id.tvDate);
				holder.tvGropupMaster = (TextView) row.findViewById(R.id.tvGroup);
				holder.tvSubGroup = (TextView) row.findViewById(R.id.tvSubGroup);
				holder.tvRack = (TextView) row.findViewById(R.id.tvRack);
				holder.tvColumn = (TextView) row.findViewById(R.id.tvColumn);
				holder.tvQTY = (TextView) row.findViewById(R.id.tvQTY);
			
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			
			// Each row's checkbox shows its item's selection when bound. Tapping a row flips its
			// checkbox, its item's selection and the selected count together.
			holder.cb.setChecked(arrayList1.get(position).isSelected());
			holder.tvAssetName.setText("" + checkForNull(arrayList1.get(position).getAssetName()));
			holder.tvGropupMaster.setText("" + checkForNull(arrayList1.get(position).getGroupName()));
			holder.tvSubGroup.setText("" + checkForNull(arrayList1.get(position).getSubGroupName()));
			holder.tvRack.setText("" + checkForNull(arrayList1.get(position).getRackName()));
			holder.tvColumn.setText("" + checkForNull(arrayList1.get(position).getColumnName()));
			holder.tvQTY.setText("" + checkForNull(arrayList1.get(position).getQuantity()));

			try {
				// Dates are stored as yyyy-MM-dd HH:mm:ss and shown as MM/dd HH:mm:ss, dropping
				// the year; an empty or unparsable date shows blank.
				if (!arrayList1.get(position).getDate().equalsIgnoreCase("")) {
					Date dddateformat = simpleDateFormatrr.parse(arrayList1.get(position).getDate());
					holder.tvDT.setText("" + simpleDateFormat.format(dddateformat));
				} else {
					holder.tvDT.setText("");
				}

			} catch (ParseException e) {
				e.printStackTrace();
				holder.tvDT.setText("");
			}

			// A new click listener is set on each bind, so it refers to the current position and
			// holder.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.cb.isChecked()) {
						holder.cb.setChecked(false);
						arrayList1.get(position).setSelected(false);
						selectedAssets--;
					} else {
						holder.cb.setChecked(true);
						arrayList1.get(position).setSelected(true);
						selectedAssets++;
					}
					tvTotalAssets.setText("Total Selected " + LabelProperties.getName("ASSET") + "s : " + selectedAssets);
				}
			});
			return row;
		}

		/**
		 * Turns null, and the text null in any letter case, into an empty string so missing fields
		 * show blank.
		 */
		String checkForNull(String data) {
			if (data == null) {
				return "";
			} else {
				if (String.valueOf(data).equalsIgnoreCase("null")) {
					return "";
				} else {
					return data;
				}
			}
		}

		class ViewHolder {
			CheckBox cb;
			TextView tvAssetName, tvDT, tvGropupMaster, tvSubGroup, tvRack, tvColumn, tvQTY;
		}
	}
}
