/*
 * Screen that reads one RFID tag, fetches the asset hierarchy that tag belongs to, and lists its
 * assets with controls to add members, detach them, or re-mark the scanned asset's category. A
 * single read hands an EPC to onSingleRead, which clears arrayList and calls getHieararchy; the
 * web response appends rows to arrayList, records the scanned asset in the
 * ASSETID/ASSETNM/catID/CATEGORYNM/tagid fields, and setData then sets the checkboxes and which
 * mark buttons accept clicks. The list adapter reads arrayList directly, so every change to that
 * list needs notifyDataSetChanged afterwards. A second path builds the same tree from a JDBC
 * connection through GetHieararchyTask, getGroupDetails, processHierarchy and showGroupHierarchy,
 * each appending to the shared arrayList. Child activities return result code 222, which
 * onActivityResult turns into a reload for the current tagid.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseListActivity, which supplies the reader members used here without a declaration
 * (startSingleRead, isInventoryRunning, mp, mBeep) and calls back into the actionOnTag and
 * onSingleRead overrides.
 */
public class HierarchyCreation extends BaseListActivity implements OnClickListener {

	/**
	 * The text of ButtonRead is also its state: onClick decides between starting and stopping by
	 * comparing it with "Read" and "Stop".
	 */
	Button ButtonRead, ButtonMarkAsGM, ButtonMarkAsSGM, ButtonMarkAsI;
	private ListView listView;
	EditText etEPC, etName;
	CheckBox cbGM, cbSGM, cbItem;
	/**
	 * The one list behind the adapter, shared by the web callbacks, the JDBC helpers and the
	 * tasks. GetHieararchyTask swaps in a new instance, which the adapter still sees because
	 * getCount and getView read this field on every call.
	 */
	ArrayList<HierarchyListItem> arrayList = new ArrayList<HierarchyListItem>();
	/**
	 * Read from preferences in onCreate (default 0) and sent as the locationId query parameter of
	 * each hierarchy request.
	 */
	int locationID;
	HierarchyListAdapter adapter = new HierarchyListAdapter();
	Spinner spItemCategory;
	/**
	 * Category chosen in the spinner for ButtonMarkAsI; -1 while the spinner is on its first
	 * entry, and onClick refuses to mark in that state.
	 */
	int categoryId = -1;
	/**
	 * Group links of the scanned asset, written only by getDetectedTagDetails and never reset
	 * here. When the category is 3 or higher, a non-zero value in either one makes setData and
	 * GetDetectedTagDetailsTask turn off clicks on all three mark buttons.
	 */
	int customgpid = 0;
	int customsbid = 0;
	/**
	 * Identity of the scanned asset, passed to ChangeCategoryActivity. The web response sets all
	 * but CATEGORYID; GetDetectedTagDetailsTask sets all five. Before either runs they are null.
	 */
	String ASSETID, ASSETNM, CATEGORYID, CATEGORYNM, tagid;
	/**
	 * Numeric category of the scanned asset from the web response; setData picks the checkbox and
	 * button states from it.
	 */
	int catID;

	/**
	 * Rebuilds the view bindings when a message whose data bundle has RESULT equal to 1 arrives on
	 * the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().getInt("RESULT") == 1) {
				initialiseUIFields();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hierarchy_creation);
		initialiseUIFields();
		// Read after the views are bound; the preference key is used as it stands and a missing
		// value gives 0.
		locationID = PreferenceConnector.readInteger(getApplicationContext(),
				"LOCATIONN_ID", 0);
	}

	/**
	 * Binds the views, registers this activity as click listener for the four buttons, fills the
	 * category spinner from the local database and keeps categoryId in step with the spinner.
	 * Calling it again re-binds everything and resets the spinner's adapter.
	 */
	private void initialiseUIFields() {
		etEPC = (EditText) findViewById(R.id.etEPC);
		etName = (EditText) findViewById(R.id.etName);
		ButtonRead = (Button) findViewById(R.id.ButtonRead);
		ButtonMarkAsGM = (Button) findViewById(R.id.ButtonMarkAsGM);
		ButtonMarkAsSGM = (Button) findViewById(R.id.ButtonMarkAsSGM);
		ButtonMarkAsI = (Button) findViewById(R.id.ButtonMarkAsI);
		ButtonRead.setOnClickListener(this);
		ButtonMarkAsGM.setOnClickListener(this);
		ButtonMarkAsSGM.setOnClickListener(this);
		ButtonMarkAsI.setOnClickListener(this);

		cbGM = (CheckBox) findViewById(R.id.cbGM);
		cbSGM = (CheckBox) findViewById(R.id.cbSGM);
		cbItem = (CheckBox) findViewById(R.id.cbItem);

		// Final because the spinner listener below captures it for its ID lookup.
		final DBHelper db = new DBHelper(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		// In the label query SQL's AND binds tighter than OR, so rows match when (CATEGORY=0 and
		// categoryid>=129) or (categoryid=0 and companyid=1). The listener treats whatever label
		// lands at position 0 as meaning no category.
		spItemCategory = (Spinner) findViewById(R.id.sp_category_asset_registration_master_fragment_ID1);
		// Spinner Drop down elements
		final List<String> lablesCategory = db
				.populateLables("   SELECT  categorynm FROM category where CATEGORY= 0 and  categoryid >=129 or categoryid=0  and companyid=1 ");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterCategory = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, lablesCategory);
		dataAdapterCategory
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spItemCategory.setAdapter(dataAdapterCategory);
		spItemCategory
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position 0 maps to -1, which blocks ButtonMarkAsI until a real category
						// is picked.
						if (position == 0) {
							categoryId = -1;
						} else {
							// Looks the ID up by its label. Single quotes are doubled so the name
							// stays inside the SQL string literal: a label Men's Wear becomes
							// 'Men''s Wear'.
							categoryId = db
									.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='1' AND CATEGORYNM='"
											+ lablesCategory.get(position).replace("'", "''")
											+ "'");
							System.out.println("categoryId::"+categoryId);
						}						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; every other id is ignored.
		switch (v.getId()) {
		case R.id.ButtonRead:
			// Read starts a single read and relabels the button Stop. Stop only resets the label
			// when the base class reports an inventory running; otherwise onSingleRead sets the
			// label back to Read once a tag arrives.
			if (ButtonRead.getText().toString().equalsIgnoreCase("Read")) {
				startSingleRead();
				ButtonRead.setText("Stop");
			} else if (ButtonRead.getText().toString().equalsIgnoreCase("Stop")) {
				if (isInventoryRunning) {
					isInventoryRunning = false;
					ButtonRead.setText("Read");
				}
			}
			break;
		case R.id.ButtonMarkAsGM:
			// A non-empty name field is the sign that a tag has been resolved, since only setData
			// and GetDetectedTagDetailsTask fill it.
			if (!etName.getText().toString().equalsIgnoreCase("")) {
				// Marks with value 1; ButtonMarkAsSGM below uses 2, and ButtonMarkAsI passes the
				// spinner's category id.
				changeCategory(1);
			} else {
				Toast.makeText(this, "Please Read tag", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ButtonMarkAsSGM:
			if (!etName.getText().toString().equalsIgnoreCase("")) {
				changeCategory(2);
			} else {
				Toast.makeText(this, "Please Read tag", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ButtonMarkAsI:
			if (!etName.getText().toString().equalsIgnoreCase("")) {
				// Item marking also needs a spinner choice; without one a toast asks for it and
				// nothing starts.
				if (categoryId != -1) {
					changeCategory(categoryId);
				} else {
					Toast.makeText(this, "Please select asset category",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Please Read tag", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Hands the scanned asset's fields and the mark value to ChangeCategoryActivity, passing
	 * whatever the fields hold at the time. Request code 444 lets onActivityResult refresh both
	 * the tag details and the hierarchy when the child returns 222.
	 */
	public void changeCategory(int markAs) {
		Intent i = new Intent(this, ChangeCategoryActivity.class);
		i.putExtra("ASSETID", ASSETID);
		i.putExtra("ASSETNM", ASSETNM);
		i.putExtra("CATEGORYID", CATEGORYID);
		i.putExtra("CATEGORYNM", CATEGORYNM);
		i.putExtra("tagid", tagid);
		i.putExtra("MARKAS", markAs);
		startActivityForResult(i, 444);
	}

	/**
	 * Delegates to getHieararchy. The request is asynchronous and its response is delivered later
	 * on the main thread, so a caller that clears arrayList right after this call still clears it
	 * before the new rows are appended.
	 */
	public void showHierarchy(String tagid){
		ArrayList<HierarchyListItem> tagNumbers=new ArrayList<HierarchyListItem>();
		getHieararchy(tagid);
	}
	
	/**
	 * Posts {companyId: 1, tagId} to the hierarchy service and, when resCode is res0000, appends
	 * one row per entry of resData.hierarchyAssetList to arrayList and shows the result via
	 * setData. It needs a network connection and a stored server IP; without either it only shows
	 * a toast.
	 */
	private void getHieararchy( final String tagID) {
		try {
			if(UtilityMethods.checkNetworkConnection(HierarchyCreation.this)){
				final ProgressDialog EditDivisionPD;
				EditDivisionPD  = new ProgressDialog(HierarchyCreation.this);
				String webServerIP = PreferenceConnector.readString(HierarchyCreation.this, "WEB_SERVER_IP", null);
				int webServerPort = PreferenceConnector.readInteger(HierarchyCreation.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(HierarchyCreation.this, "WEB_PROTOCOL", 0);
				String WEB_PROTOCOL = "";
				if(protocol==0)
					WEB_PROTOCOL = "https://";
				else if(protocol==1)
					WEB_PROTOCOL = "http://";

				// A null or empty IP shows a toast instead of sending anything.
				if (StringUtils.isNotEmpty(webServerIP)) {
					EditDivisionPD.setMessage("Logging in....");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);
					
					// The location goes in the query string; company and tag go in the JSON body.
					String url = WEB_PROTOCOL + webServerIP+ ":" + webServerPort + "/EdgeWizard/op0015.65?locationId="+locationID;
					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
			        JSONObject jsonBody = new JSONObject();
			        jsonBody.put("companyId", 1); //Your JSON params..
			        jsonBody.put("tagId", tagID); //Your JSON params..

			        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,url,jsonBody,
			        		new Response.Listener<JSONObject>() {
			        	@Override
			        	public void onResponse(JSONObject response) {
			        		try {
			        			// Reparses the response text into a new JSONObject before reading
			        			// from it.
			        			JSONObject dhis_response = new JSONObject(response.toString());

			        			String resCode = dhis_response.getString("resCode");
			        			// Any code other than res0000 empties the list and keeps only the
			        			// scanned EPC in the EPC field, leaving the name and the
			        			// scanned-asset fields untouched.
			        			if(resCode.equals("res0000")){
			        				JSONObject dataObject = dhis_response.getJSONObject("resData");
			        				JSONArray loginRes = dataObject.getJSONArray("hierarchyAssetList");
			        				// Rows are appended, never replaced, so callers clear
			        				// arrayList first. A missing key throws JSONException, which
			        				// ends the loop; rows added before it stay in arrayList and
			        				// notifyDataSetChanged is not called.
			        				for(int cntr=0; cntr<loginRes.length(); cntr++){
			        					HierarchyListItem HLI = new HierarchyListItem();
			        					JSONObject ItemObject = loginRes.getJSONObject(cntr);
			        					HLI.setAssetId(ItemObject.getString("assetId"));
			        					HLI.setName(ItemObject.getString("assetNm"));
			        					HLI.setCategoryID(ItemObject.getInt("categoryId"));
			        					HLI.setEpcCode(ItemObject.getString("tagId"));
			        					// A case-insensitive match on the scanned tag picks out
			        					// the scanned asset. If several entries match, the last
			        					// one wins; if none match, the fields keep their earlier
			        					// values.
			        					if(tagID.equalsIgnoreCase(ItemObject.getString("tagId"))){
			        						ASSETID = ItemObject.getString("assetId");
			    							ASSETNM = ItemObject.getString("assetNm");
			    							catID = ItemObject.getInt("categoryId");
			    							CATEGORYNM = ItemObject.getString("categoryType");
			    							tagid = ItemObject.getString("tagId");
			        					}
			        					HLI.setGroupId(String.valueOf(ItemObject.getInt("grpMaster")));
			        					HLI.setSubgroupid(String.valueOf(ItemObject.getInt("grpSubMaster")));
			        					HLI.setCategory(ItemObject.getString("categoryType"));
			        					HLI.setQTY(ItemObject.getString("assetQunty"));
			        					HLI.setRacknm(ItemObject.getString("rackNm"));
			        					HLI.setCellnm(ItemObject.getString("cellNm"));
			        					arrayList.add(HLI);
			        				}
			        				// Flags every row whose EPC equals tagid with status YES,
			        				// which the adapter paints green. tagid is compared as set by
			        				// the loop above, or as left from an earlier scan.
			        				for(HierarchyListItem ittttem : arrayList){

					    				if(ittttem.getEpcCode().equalsIgnoreCase(tagid)){
					    					if(!ittttem.getStatus().equalsIgnoreCase("YES")){
					    						ittttem.setStatus("YES");
					    					}
					    				}
					    			}
			        				
			        				// The adapter is refreshed first, then setData fills the
			        				// header fields, since arrayList is non-empty only when the
			        				// service returned rows.
			        				adapter.notifyDataSetChanged();
			        				setData(arrayList);
			        			}else{
			        				// An unknown tag or a server-side failure clears the list so
			        				// rows from an earlier scan do not linger.
			        				arrayList.clear();
			        				adapter.notifyDataSetChanged();
			        				etEPC.setText(tagID);
			        			}
			        		} catch (JSONException e) {
			        			e.printStackTrace();
			        		}
			        	}
			        }, new Response.ErrorListener() {
			        	@Override
			        	public void onErrorResponse(VolleyError error) {
			        		// Network or HTTP errors show the error text; the list and fields are
			        		// left as they were.
			        		Toast.makeText(HierarchyCreation.this, error.toString(), Toast.LENGTH_LONG).show();
			        		EditDivisionPD.dismiss();
			        	}
			        }){
			        	// Sends the body with the plain application/json content type instead of
			        	// Volley's default JSON type string.
			        	@Override  
			        	public String getBodyContentType() {   
			        		return "application/json";   
			        	}
			        };
			        // 10 s timeout, one retry, backoff multiplier 1.0: the retry waits another 10
			        // s, so one call takes at most two attempts and about 20 s.
			        req.setRetryPolicy(new DefaultRetryPolicy(
			        		10000,
			        		1,
			        		1.0f));
			        // Tags the request with the activity so all of its requests can be cancelled
			        // together through that tag.
			        req.setTag(this);
			        // Caching is off so each scan reaches the server.
			        req.setShouldCache(false);
			        queue.add(req);
				}else{
					Toast.makeText(HierarchyCreation.this, 
							"Please Enter Correct Server IP "
							+ "address in Web Settings", 
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(HierarchyCreation.this, "Network not available", 
						Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			// Failures while building the request, such as JSONObject.put, are only logged.
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header from the scanned asset and sets the checkboxes and mark buttons from catID.
	 * catID 0 checks cbItem with all buttons clickable; 1 checks cbGM and turns off
	 * ButtonMarkAsGM; 2 checks cbSGM and turns off ButtonMarkAsSGM. An empty or null list resets
	 * everything.
	 */
	private void setData(ArrayList<HierarchyListItem> list) {
		if (list != null && list.size() > 0) {
			etName.setText(ASSETNM);
			etEPC.setText(tagid);
			// Categories 3 and up always check cbItem. Clicks stay on only if both custom group
			// links are 0: catID 130 with customgpid 5 leaves all three buttons unclickable.
			if(catID>=3){
				if(customgpid==0 && customsbid==0){
					cbGM.setChecked(false);
					cbSGM.setChecked(false);
					cbItem.setChecked(true);
					ButtonMarkAsGM.setClickable(true);
					ButtonMarkAsSGM.setClickable(true);
					ButtonMarkAsI.setClickable(true);
					spItemCategory.setSelection(0);
				}
				else{
					cbGM.setChecked(false);
					cbSGM.setChecked(false);
					cbItem.setChecked(true);
					ButtonMarkAsGM.setClickable(false);
					ButtonMarkAsSGM.setClickable(false);
					ButtonMarkAsI.setClickable(false);
					spItemCategory.setSelection(0);
				}

			}else{
				// A negative catID matches no case, so checkboxes and buttons keep their previous
				// states.
				switch (catID) {
				case 0:
					cbGM.setChecked(false);
					cbSGM.setChecked(false);
					cbItem.setChecked(true);
					ButtonMarkAsGM.setClickable(true);
					ButtonMarkAsSGM.setClickable(true);
					ButtonMarkAsI.setClickable(true);
					spItemCategory.setSelection(0);
					break;
				case 1:
					cbGM.setChecked(true);
					cbSGM.setChecked(false);
					cbItem.setChecked(false);
					ButtonMarkAsGM.setClickable(false);
					ButtonMarkAsSGM.setClickable(true);
					ButtonMarkAsI.setClickable(true);
					spItemCategory.setSelection(0);
					break;
				case 2:
					cbGM.setChecked(false);
					cbSGM.setChecked(true);
					cbItem.setChecked(false);
					ButtonMarkAsGM.setClickable(true);
					ButtonMarkAsSGM.setClickable(false);
					ButtonMarkAsI.setClickable(true);
					spItemCategory.setSelection(0);
					break;
				}
			}
		} else {
			// Clears the list as well, so an empty result cannot leave stale rows on screen.
			etName.setText("");
			arrayList.clear();
			adapter.notifyDataSetChanged();
			cbGM.setChecked(false);
			cbSGM.setChecked(false);
			cbItem.setChecked(false);
			ButtonMarkAsGM.setClickable(false);
			ButtonMarkAsSGM.setClickable(false);
			ButtonMarkAsI.setClickable(false);
			spItemCategory.setSelection(0);
		}
	}

	/**
	 * Builds the hierarchy from the JDBC connection rather than the web service. onPreExecute
	 * starts a fresh list, doInBackground appends the parent row and the member rows, and
	 * onPostExecute highlights the scanned tag and refreshes the adapter.
	 */
	class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
		String tagID;
		private final ProgressDialog dialogUserSync = new ProgressDialog(
				HierarchyCreation.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new list instance drops rows from the previous load. The adapter sees it because
			// it reads the field on each call.
			arrayList = new ArrayList<HierarchyListItem>();
			dialogUserSync.setMessage("Loading Hierarchy. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			super.onProgressUpdate(params);
			// Progress value 1 means getGroupDetails returned null: no asset has that tag, or the
			// query failed before filling anything.
			if (params[0].intValue() == 1) {
				Toast.makeText(HierarchyCreation.this,
						"Unable to get information from server",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			tagID = params[0];
			// Besides returning the asset's group ids, getGroupDetails appends the top row of the
			// tree (group, sub-group or the asset itself) to arrayList.
			Vector<Object> groupDetails = getGroupDetails(params[0]);

			if (groupDetails != null) {

				// processHierarchy returns the member rows, and showGroupHierarchy turns them into
				// list items placed after the top row.
				Vector<Vector<String>> groupHierarchy = processHierarchy(groupDetails);

				showGroupHierarchy(groupHierarchy);

			} else {
				publishProgress(1);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialogUserSync != null && dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			// Timestamp format stored on rows that become flagged here.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

			// Matches on the tagid field. A row that is already YES keeps its earlier date, so the
			// timestamp records the first time it was flagged.
			for(HierarchyListItem item : arrayList){

				if(item.getEpcCode().equalsIgnoreCase(tagid)){
					if(!item.getStatus().equalsIgnoreCase("YES")){
						item.setStatus("YES");
						item.setDate(sdf.format(new Date()));
					}
				}
			}
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Asks before detaching the row at position; OK sends that row's asset id and numeric category
	 * to deleteAssetFromHierarchy, and Cancel does nothing.
	 */
	public void askForConfirmation(Context cntx, final int position) {
		new AlertDialog.Builder(cntx).setTitle("Hierarchy update")
				.setMessage("This will get removed from its hierarchy")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteAssetFromHierarchy(arrayList.get(position).getAssetId(), arrayList.get(position).getCategoryID());
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Detaches an asset through the JDBC connection. params[0] is the asset id and params[1] is
	 * its category name; both must be present or doInBackground throws before connecting.
	 */
	class DeleteAssetFromHierarchyTask extends AsyncTask<String, Integer, Void> {

		private final ProgressDialog dialogUserSync = new ProgressDialog(
				HierarchyCreation.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			Connection connection = null;
			try {
				connection = UtilityMethods
						.establishConnection(getBaseContext());
				// The default clears both group links. A row whose category is ASSET_SUBGROUP
				// keeps its sub-group link and loses only its group master.
				String query = "update asset set GROUP_MASTER = 0 , GROUP_SUB_MASTER = 0 where assetid = ?";
				if (params[1].equalsIgnoreCase("ASSET_SUBGROUP")) {
					query = "update asset set GROUP_MASTER = 0  where assetid = ?";
				}
				PreparedStatement st = connection.prepareStatement(query);
				st.setString(1, params[0]);
				// Members are updated only when exactly one asset row changed. Example: sub-group
				// 40 in group 7 with members 41 and 42 ends with GROUP_MASTER 0 on all three,
				// while 41 and 42 keep GROUP_SUB_MASTER 40.
				int row = st.executeUpdate();

				// a detached sub-group also detaches its members from the group master
				if (row == 1) {
					if (params[1].equalsIgnoreCase("ASSET_SUBGROUP")) {
						query = "update asset set GROUP_MASTER = 0 where GROUP_SUB_MASTER = ?"
								+ " and assetid != ?";
						PreparedStatement members = connection.prepareStatement(query);
						members.setString(1, params[0]);
						members.setString(2, params[0]);
						members.executeUpdate();
					}
				}
				// On any exception the catch block rolls back and closes the connection, ignoring
				// errors from either call.
				connection.close();
			} catch (Exception exp) {
				exp.printStackTrace();
				if (connection != null) {
					try {
						connection.rollback();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						connection.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialogUserSync != null && dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			// Shows the toast and reloads the tag details for the current tagid once the
			// background work ends.
			Toast.makeText(HierarchyCreation.this, "Removed successfully", Toast.LENGTH_SHORT).show();
			new GetDetectedTagDetailsTask().execute(tagid);
		}

	}

	/**
	 * Web counterpart of the detach: posts {assetId, categoryId} to the detach service, then
	 * reloads the hierarchy for tagid through getHieararchy, both on success and on error.
	 */
	private void deleteAssetFromHierarchy(final String assetId, final int categoryID) {
		try {
			if(UtilityMethods.checkNetworkConnection(HierarchyCreation.this)){
				final ProgressDialog EditDivisionPD;
				EditDivisionPD  = new ProgressDialog(HierarchyCreation.this);
				String webServerIP = PreferenceConnector.readString(HierarchyCreation.this, "WEB_SERVER_IP", null);
				int webServerPort = PreferenceConnector.readInteger(HierarchyCreation.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(HierarchyCreation.this, "WEB_PROTOCOL", 0);
				String WEB_PROTOCOL = "";
				if(protocol==0)
					WEB_PROTOCOL = "https://";
				else if(protocol==1)
					WEB_PROTOCOL = "http://";

				// isNotEmpty is false for both null and "", matching the check in getHieararchy.
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(webServerIP)) {
					EditDivisionPD.setMessage("Tag Details");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);
					
					String url = WEB_PROTOCOL + webServerIP+ ":" + webServerPort + "/EdgeWizard/op0015.74";
					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonBody = new JSONObject();
					jsonBody.put("assetId", assetId); //Your JSON params..
					jsonBody.put("categoryId", categoryID); //Your JSON params..
					JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,url, jsonBody, 

							new Response.Listener<JSONObject>() {
								
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());
							try {
								// The resData value is read as a string and shown as the toast. If
								// it is absent, the outer catch logs it and no reload happens.
								String resCode = response.getString("resData");
								try {
									JSONObject dhis_response = new JSONObject(response.toString());
									Toast.makeText(getApplicationContext(), resCode, Toast.LENGTH_LONG).show();
									// Cleared before the reload because getHieararchy appends to
									// the list.
									arrayList.clear();
									getHieararchy(tagid);
								}catch (JSONException e) {
									e.printStackTrace();
								}
								EditDivisionPD.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(HierarchyCreation.this, error.toString(), Toast.LENGTH_LONG).show();
							EditDivisionPD.dismiss();
							// An error also reloads, so the list reflects whatever the server
							// holds after a partial or failed call.
							arrayList.clear();
							getHieararchy(tagid);
						}
					})// End of Error Listener
					{
						@Override  
						public String getBodyContentType() {   
							return "application/json";   
						}
					};
					req.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							1,
							1.0f));
					// Tagged with the activity, like the hierarchy request, so both can be
					// cancelled together.
					req.setTag(this);
					req.setShouldCache(false);
					queue.add(req);
				}else{
					Toast.makeText(HierarchyCreation.this, 
							"Please Enter Correct Server IP "
							+ "address in Web Settings", 
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(HierarchyCreation.this, "Network not available", 
						Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Renders arrayList directly: the count and every row come from the outer field, so there is
	 * no copy to keep in step.
	 */
	class HierarchyListAdapter extends BaseAdapter {

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss",
				Locale.ENGLISH);
		SimpleDateFormat sdfrr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.ENGLISH);

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView tvName, tvCategory, tvEPCcode;
			ImageButton ibAdd, ibRemove;
		}

		/**
		 * Reuses recycled rows through the ViewHolder kept in the view tag, inflating only when
		 * convertView is null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(HierarchyCreation.this,
						R.layout.hierarchy_creation_listitem, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvCategory = (TextView) convertView
						.findViewById(R.id.tvCategory);				
				holder.tvEPCcode = (TextView) convertView
						.findViewById(R.id.tvEPCcode);
				holder.ibAdd = (ImageButton) convertView
						.findViewById(R.id.ibAdd);
				holder.ibRemove = (ImageButton) convertView
						.findViewById(R.id.ibRemove);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(arrayList.get(position).getName()
					+ "");
			// Rows flagged YES for the scanned tag get a green name and EPC background.
			holder.tvName.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
			holder.tvCategory.setText(arrayList.get(position).getCategory()
					+ "");
			holder.tvCategory.setBackgroundColor(Color.parseColor(getColor(arrayList.get(position).getCategory())));
			// Listeners are set again on each bind so they capture this call's position, even when
			// the row view is reused for another item. Add opens AddAssetsActivity with the row
			// object under request code 111.
			holder.ibAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HierarchyCreation.this, AddAssetsActivity.class);
					i.putExtra("OBJ", arrayList.get(position));
					startActivityForResult(i, 111);
				}
			});

			holder.ibRemove.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					askForConfirmation(HierarchyCreation.this, position);
				}
			});

			// ASSET_GROUP rows can only take members, ASSET_SUBGROUP rows can take members or be
			// detached, and every other category can only be detached. INVISIBLE keeps the
			// button's space, so columns stay aligned.
			if (arrayList.get(position).getCategory()
					.equalsIgnoreCase("ASSET_GROUP")) {
				holder.ibAdd.setVisibility(View.VISIBLE);
				holder.ibRemove.setVisibility(View.INVISIBLE);
			} else if (arrayList.get(position).getCategory()
					.equalsIgnoreCase("ASSET_SUBGROUP")) {
				holder.ibAdd.setVisibility(View.VISIBLE);
				holder.ibRemove.setVisibility(View.VISIBLE);
			} else {
				holder.ibAdd.setVisibility(View.INVISIBLE);
				holder.ibRemove.setVisibility(View.VISIBLE);
			}
			
			// EPCs longer than 8 characters show only their last 8 after "...": a 24-character EPC
			// shows "..." followed by its characters 17 to 24.
			if (arrayList.get(position).getEpcCode().length() > 8){
				holder.tvEPCcode.setText("..."+arrayList.get(position).getEpcCode().substring(arrayList.get(position).getEpcCode().length()-8));
			}
			else
				holder.tvEPCcode.setText(arrayList.get(position).getEpcCode());
			
			holder.tvEPCcode.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
			
			return convertView;
		}

		/**
		 * Any status other than YES, in any letter case, leaves the background transparent.
		 */
		int getColorForTV(String status) {
			if (status.equalsIgnoreCase("YES")) 
				return Color.GREEN;			
			return Color.TRANSPARENT;
		}
		
		/**
		 * Group rows are orange, sub-group rows light blue, and any other category white; the
		 * result is a hex string for Color.parseColor.
		 */
		String getColor(String category) {
			if (category.equalsIgnoreCase("ASSET_GROUP")) 
				return "#FA9E0A";
			else if (category.equalsIgnoreCase("ASSET_SUBGROUP")) 
				return "#87DEF3";			
			return "#FFFFFF";
		}

	}

	/**
	 * Inventory callbacks from the base class have no effect on this screen; it reacts only to
	 * single reads.
	 */
	@Override
	public void actionOnTag(String epc) {

	}

	@Override
	public void actionOnTag(String epc, float rssi) {

	}

	@Override
	public void actionOnTag(String epc, String tid, String userData,
			String panums) {

	}

	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	/**
	 * Beeps, shows the EPC, clears the list and requests the hierarchy for that tag. The button
	 * goes back to Read only when the base class reports no inventory running.
	 */
	@Override
	public void onSingleRead(String epc) {
		mp.play(mBeep, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0); 			
		etEPC.setText(epc);
		arrayList.clear();
		showHierarchy(epc);
		
		if(!isInventoryRunning){
			ButtonRead.setText("Read");
		}		
	}

	/**
	 * Signal strength is ignored; the read is handled like a plain EPC.
	 */
	@Override
	public void onSingleRead(String epc, float rssi) {
		onSingleRead(epc);
	}

	/**
	 * TID, user data and the extra field are ignored; only the EPC is used.
	 */
	@Override
	public void onSingleRead(String epc, String tid, String userData,
			String panums) {
		onSingleRead(epc);
	}

	/**
	 * onPostExecute expects a vector in the layout of getDetectedTagDetails: asset id, name,
	 * category id, category name, tag. It fills the scanned-asset fields and widgets with the same
	 * rules as setData, keyed on the parsed category id, then starts GetHieararchyTask. A null or
	 * empty vector resets the screen.
	 */
	class GetDetectedTagDetailsTask extends AsyncTask<String, Integer, Vector<Object>> {
		String tagID;
		private final ProgressDialog dialogUserSync = new ProgressDialog(
				HierarchyCreation.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			dialogUserSync.setMessage("Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Vector<Object> doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Vector<Object> v) {
			super.onPostExecute(v);
			if (dialogUserSync != null && dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			
			if (v != null && v.size() > 0) {
				// Index order must match getDetectedTagDetails: 0 id, 1 name, 2 category id, 3
				// category name, 4 tag.
				ASSETID = v.get(0).toString();
				ASSETNM = v.get(1).toString();
				CATEGORYID = v.get(2).toString();
				CATEGORYNM = v.get(3).toString();
				tagid=v.get(4).toString();
				
				etName.setText(v.get(1).toString());
				etEPC.setText(v.get(4).toString());
				// Same rule as setData: categories 3 and up check cbItem, and the custom group
				// links decide whether the mark buttons accept clicks.
				if(Integer.parseInt(v.get(2).toString())>=3){
					if(customgpid==0 && customsbid==0){
						cbGM.setChecked(false);
						cbSGM.setChecked(false);
						cbItem.setChecked(true);
						ButtonMarkAsGM.setClickable(true);
						ButtonMarkAsSGM.setClickable(true);
						ButtonMarkAsI.setClickable(true);
						spItemCategory.setSelection(0);
					}
					else{
						cbGM.setChecked(false);
						cbSGM.setChecked(false);
						cbItem.setChecked(true);
						ButtonMarkAsGM.setClickable(false);
						ButtonMarkAsSGM.setClickable(false);
						ButtonMarkAsI.setClickable(false);
						spItemCategory.setSelection(0);
					}

				}else{
					switch (Integer.parseInt(v.get(2).toString())) {
					case 0:
						cbGM.setChecked(false);
						cbSGM.setChecked(false);
						cbItem.setChecked(true);
						ButtonMarkAsGM.setClickable(true);
						ButtonMarkAsSGM.setClickable(true);
						ButtonMarkAsI.setClickable(true);
						spItemCategory.setSelection(0);
						break;
					case 1:
						cbGM.setChecked(true);
						cbSGM.setChecked(false);
						cbItem.setChecked(false);
						ButtonMarkAsGM.setClickable(false);
						ButtonMarkAsSGM.setClickable(true);
						ButtonMarkAsI.setClickable(true);
						spItemCategory.setSelection(0);
						break;
					case 2:
						cbGM.setChecked(false);
						cbSGM.setChecked(true);
						cbItem.setChecked(false);
						ButtonMarkAsGM.setClickable(true);
						ButtonMarkAsSGM.setClickable(false);
						ButtonMarkAsI.setClickable(true);
						spItemCategory.setSelection(0);
						break;
					}
				}
				
				// Chains the JDBC hierarchy load for the tag that was just resolved.
				new GetHieararchyTask().execute(tagid);
			} else {
				// No result clears the name, the list, all checkboxes and button clicks.
				etName.setText("");
				arrayList.clear();
				adapter.notifyDataSetChanged();
				cbGM.setChecked(false);
				cbSGM.setChecked(false);
				cbItem.setChecked(false);
				ButtonMarkAsGM.setClickable(false);
				ButtonMarkAsSGM.setClickable(false);
				ButtonMarkAsI.setClickable(false);
				spItemCategory.setSelection(0);
			}
		}
	}

	/**
	 * Both child screens return 222 on success. 111 (add members) reloads the hierarchy; 444
	 * (category change) also reloads the tag details. The clears run before the asynchronous
	 * response adds the fresh rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == 222){
			showHierarchy(tagid);
			arrayList.clear();
			adapter.notifyDataSetChanged();
		}else if (requestCode == 444 && resultCode == 222) {					
			new GetDetectedTagDetailsTask().execute(tagid);
			showHierarchy(tagid);
			arrayList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes the vector from getGroupDetails (index 2 group master id, index 4 sub-group id) and
	 * returns member rows as seven strings: asset id, name, tag, sub-group, category id, category
	 * name, group master. Returns null if the connection or the first query fails.
	 */
	public Vector<Vector<String>> processHierarchy(Vector<Object> objGroupDetail) {
		// Both ids are parsed to long before being placed in the SQL text, so only digits reach
		// the query; a null column throws NumberFormatException here.
		long groupMasterID = Long.parseLong(objGroupDetail.get(2).toString());
		long groupSubMasterID = Long.parseLong(objGroupDetail.get(4).toString());

		int companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", 0);
		String queryGroupMaster = null;
		String subGroupQueryMaster = null;

		// With a group master, the first query returns direct members whose GROUP_SUB_MASTER is 0
		// (the OR inside reduces to that) and whose category is not 1. The second returns the
		// category 2 members of the same group.
		if (groupMasterID != 0) {
			// items directly under the group master
			queryGroupMaster = "SELECT A.*,C.CATEGORYNM,"
					+ "A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME "
					+ "FROM ASSET A "
					+ " INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
					+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + groupMasterID 
					+ " AND A.GROUP_MASTER > 0 "
					+ " AND A.CATEGORYID <> 1 "
					+ " AND ( A.GROUP_SUB_MASTER = 0 OR (A.CATEGORYID > 128 AND A.GROUP_SUB_MASTER = 0)) "
					+ " AND A.GROUP_MASTER = " + groupMasterID 
					+ "  ORDER BY A.CATEGORYID,A.ASSETID";
			
			// sub-groups under the group master
			subGroupQueryMaster = "SELECT A.*,C.CATEGORYNM,"
					+ "A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME "
					+ "FROM ASSET A "
					+ " INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
					+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + groupMasterID 
					+ " AND A.GROUP_MASTER > 0 "
					+ " AND A.GROUP_MASTER = " + groupMasterID 
					+ " AND A.CATEGORYID <> 1 "
					+ " AND   A.CATEGORYID = 2 "
					+ "  ORDER BY A.CATEGORYID,A.ASSETID";
			
		} else {
			// Without a group master, the rows must belong to this sub-group and have category
			// other than 2. Combined with the bracketed condition, only assets with CATEGORYID
			// above 128 and GROUP_MASTER 0 are returned.
			queryGroupMaster = "SELECT A.*,C.CATEGORYNM,"
					+ "A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME "
					+ "FROM ASSET A "
					+" INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
					+ companyID
					+ " INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID "
					+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
					+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID "
					+ " AND RS.RACK_ID=RM.RACK_ID"
					+ " WHERE A.ASSETID <> " + groupSubMasterID
					+ " AND A.GROUP_SUB_MASTER = " + groupSubMasterID 
					+ " AND A.CATEGORYID !=2 AND A.CATEGORYID <> 2  AND (A.CATEGORYID = 2 AND A.GROUP_MASTER = 0 OR (A.CATEGORYID > 128 AND A.GROUP_MASTER = 0 AND A.GROUP_SUB_MASTER > 0 ) )"
					+ " ORDER BY A.CATEGORYID,A.ASSETID";
		}

		Connection connection = null;
		Statement statement = null;
		ResultSet rsHierarchy = null;
		Vector<Vector<String>> itemsVector = null;
		Vector<String> items = null;

		try {
			connection = UtilityMethods.establishConnection(getBaseContext());
			statement = connection.createStatement();
			rsHierarchy = statement.executeQuery(queryGroupMaster);
			// Created only after the first query runs. An exception before this point returns
			// null; a failure in the second query still returns the first query's rows.
			itemsVector = new Vector<Vector<String>>();

			while (rsHierarchy.next()) {
				items = new Vector<String>();
				items.add(rsHierarchy.getString("ASSETID"));
				items.add(rsHierarchy.getString("ASSETNM"));
				items.add(rsHierarchy.getString("TAGID"));
				items.add(rsHierarchy.getString("GROUP_SUB_MASTER"));
				items.add(rsHierarchy.getString("CATEGORYID"));
				items.add(rsHierarchy.getString("CATEGORYNM"));
				items.add(rsHierarchy.getString("GROUP_MASTER"));
				itemsVector.add(items);
			
			}
			
			// Only the group-master case has a second query. Re-executing the same Statement
			// closes its previous ResultSet, which has already been fully read.
			if (subGroupQueryMaster != null) {
			
				rsHierarchy = statement.executeQuery(subGroupQueryMaster);
				
				while (rsHierarchy.next()) {
					items = new Vector<String>();
					items.add(rsHierarchy.getString("ASSETID"));
					items.add(rsHierarchy.getString("ASSETNM"));
					items.add(rsHierarchy.getString("TAGID"));
					items.add(rsHierarchy.getString("GROUP_SUB_MASTER"));
					items.add(rsHierarchy.getString("CATEGORYID"));
					items.add(rsHierarchy.getString("CATEGORYNM"));
					items.add(rsHierarchy.getString("GROUP_MASTER"));
					itemsVector.add(items);
					
				}	
			}
		
			connection.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return itemsVector;
	}

	/**
	 * Looks up the asset carrying tagID and returns seven values: asset id, name, group master id,
	 * group name, sub-group id, sub-group name, group category name. As a side effect it appends
	 * one top row to arrayList: the group master if set, else the sub-group if set, else the asset
	 * itself. Returns null when no asset carries the tag.
	 */
	public Vector<Object> getGroupDetails(String tagID) {

		int companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", 0);

		String query = "SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AGS.TAGID AS AGS_TAGID,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,"
			+" A.TAGID,  C.CATEGORYNM,"
			+" AC.CATEGORYNM AS ACCATEGORYNM , CS.CATEGORYNM AS CSCATEGORYNM"
			+" FROM ASSET AS A "
			+" LEFT OUTER JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 "
			+" LEFT OUTER JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0 "
			+" LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="
			+ companyID
			+" LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
			+ companyID
			+" LEFT JOIN CATEGORY CS ON CS.CATEGORYID=AGS.CATEGORYID AND CS.CATEGORY=0  AND CS.COMPANYID="
			+ companyID 
			+" WHERE A.TAGID = ?";
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rsGroups = null;
		Vector<Object> items = null;

		try {
			connection = UtilityMethods.establishConnection(getBaseContext());
			statement = connection.prepareStatement(query);
			statement.setString(1, tagID);
			rsGroups = statement.executeQuery();
			
			// only the first matching asset is used
			if (rsGroups.next()) {
				items = new Vector<Object>();
				items.add(rsGroups.getString("ASSETID"));
				items.add(rsGroups.getString("ASSETNM"));
				items.add(rsGroups.getString("GROUP_MASTER_ID"));
				items.add(rsGroups.getString("GROUP_NAME"));
				items.add(rsGroups.getString("SUB_GROUP_MASTER_ID"));
				items.add(rsGroups.getString("SUB_GROUP_NAME"));
				items.add(rsGroups.getString("CATEGORYNM"));

				// A null group id makes parseInt throw; the catch then returns the already filled
				// vector without adding a top row.
				if (Integer.parseInt(rsGroups.getString("GROUP_MASTER_ID")) != 0) {
					String groupTagNumber = rsGroups.getString("AG_TAGID");
					HierarchyListItem hli = new HierarchyListItem();
					hli.setAssetId(rsGroups.getString("GROUP_MASTER_ID"));
					hli.setGroupId(rsGroups.getString("GROUP_MASTER_ID"));
					hli.setCategory(rsGroups.getString("CATEGORYNM"));
					hli.setEpcCode(groupTagNumber);
					hli.setName(rsGroups.getString("GROUP_NAME"));
					arrayList.add(hli);
				} else {
					if (Integer.parseInt(rsGroups
							.getString("GROUP_MASTER_ID")) == 0) {

						if (Integer.parseInt(rsGroups
								.getString("SUB_GROUP_MASTER_ID")) != 0) {
							String subGroupTagNumber = rsGroups
									.getString("AGS_TAGID");
							HierarchyListItem hli = new HierarchyListItem();
							hli.setAssetId(rsGroups
									.getString("SUB_GROUP_MASTER_ID"));
							// Sub-group top rows get group id "0" and a standalone asset gets "",
							// so neither reports a parent group.
							hli.setGroupId("0");
							hli.setCategory(rsGroups
									.getString("CSCATEGORYNM"));
							hli.setEpcCode(subGroupTagNumber);
							hli.setName(rsGroups
									.getString("SUB_GROUP_NAME"));
							arrayList.add(hli);
						} else {
							HierarchyListItem hli = new HierarchyListItem();
							hli.setAssetId(rsGroups
									.getString("ASSETID"));
							hli.setGroupId("");
							hli.setCategory(rsGroups
									.getString("ACCATEGORYNM"));
							hli.setEpcCode(tagID);
							hli.setName(rsGroups
									.getString("ASSETNM"));
							arrayList.add(hli);
						}

					}
				}
			}
			connection.close();
		} catch (Exception exp) {
			
			exp.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return items;
	}
	
	/**
	 * Appends one list item per row from processHierarchy. Right after each category 2 row it
	 * appends that sub-group's own non-sub-group members, giving depth-first order: rows [item 11,
	 * sub-group 20] become 11, 20, then 20's members. It runs on the task's background thread.
	 */
	private void showGroupHierarchy(Vector<Vector<String>> groupHierarchy) {
		Statement statement = null;
		Connection connection = null;
		ResultSet rsHierarchy = null;
		try {
			connection = UtilityMethods.establishConnection(getBaseContext());
			statement = connection.createStatement();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		Enumeration<Vector<String>> e = groupHierarchy.elements();

		while (e.hasMoreElements()) {
			Vector<String> vValue = e.nextElement();
			// Rows from processHierarchy always hold seven values, so indexes 0 to 6 are present.
			if (vValue.size() >= 4) {
				String assetId = vValue.get(0);
				String categoryId = vValue.get(4);
				String tagNumber = vValue.get(2);
				
				HierarchyListItem hli = new HierarchyListItem();
				hli.setAssetId(assetId);
				hli.setGroupId(vValue.get(6));
				hli.setCategory(vValue.get(5));
				hli.setEpcCode(tagNumber);
				hli.setName(vValue.get(1));
				arrayList.add(hli);
				// sub-groups also list their own members
				if (categoryId.trim().equalsIgnoreCase("2")) {
					String query = "SELECT A.*,C.CATEGORYNM,"
						+ "A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME " 
						+ "  FROM ASSET A " 
						+ " LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="+ PreferenceConnector.readInteger(this, "COMPANY_ID", 0)
						+ " LEFT OUTER JOIN LOCATION AS L ON L.LOCATIONID=A.LOCATIONID "
						+ " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
						+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID"
						+ " AND RS.RACK_ID=RM.RACK_ID"
						+ " WHERE A.GROUP_SUB_MASTER > 0 AND  A.GROUP_SUB_MASTER = ?"
						+ " AND A.CATEGORYID <> 2" 
						+ " ORDER BY A.CATEGORYID,A.ASSETID";

					try {
						PreparedStatement subGroupStatement = connection.prepareStatement(query);
						// The sub-group's asset id is bound as a string parameter, not
						// concatenated into the SQL.
						subGroupStatement.setString(1, assetId);
						rsHierarchy = subGroupStatement.executeQuery();
						while (rsHierarchy.next()) {
							String tagNumber1 = rsHierarchy.getString("TAGID");
							HierarchyListItem hli1 = new HierarchyListItem();
							hli1.setAssetId(rsHierarchy.getString("ASSETID"));
							hli1.setGroupId(rsHierarchy.getString("GROUP_MASTER"));
							hli1.setCategory(rsHierarchy.getString("CATEGORYNM"));
							hli1.setEpcCode(tagNumber1);
							hli1.setName(rsHierarchy.getString("ASSETNM"));
							arrayList.add(hli1);
						}	
					} catch (Exception exp) {
						exp.printStackTrace();
						if (connection != null) {
							try {
								connection.rollback();
							} catch (SQLException ex) {
								ex.printStackTrace();
							}
						}
					}
					
				}
			}
		}

		// Closes the shared statement and connection once after all sub-group queries, rolling
		// back if closing fails.
		try {
			statement.close();
			connection.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Returns asset id, name, category id, category name and tag for the asset carrying tagID, in
	 * the order GetDetectedTagDetailsTask reads them, or null when none matches. The company is
	 * fixed at 1 in the SQL.
	 */
	public Vector<Object> getDetectedTagDetails(String tagID) {
        Vector<Object> items = null;
        
        int companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", 0);
        
        String query = "SELECT A.ASSETID,A.ASSETNM, C.CATEGORYID , C.CATEGORYNM,A.tagid"
                        +"\t FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID WHERE A.TAGID = ?"
                        +" AND C.CATEGORY=0  AND A.COMPANYID=1";

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rsTagDetails = null;
        

        try {
                connection = UtilityMethods.establishConnection(getBaseContext());
                statement = connection.prepareStatement(query);
                statement.setString(1, tagID);
                rsTagDetails = statement.executeQuery();
                String s=null;
                if (rsTagDetails.next()) {
                        items = new Vector <Object>();
                        items.add(rsTagDetails.getString("ASSETID"));
                        s=rsTagDetails.getString("ASSETID");
                        items.add(rsTagDetails.getString("ASSETNM"));
                        items.add(rsTagDetails.getString("CATEGORYID"));
                        items.add(rsTagDetails.getString("CATEGORYNM"));
                        items.add(rsTagDetails.getString("tagid"));
                }
                
                // custom category assets keep their group links in customgpid / customsbid
                if(s != null)
                {
                	// Runs only when an asset was found. If the asset is not above category 128 no
                	// row comes back and both custom fields keep their previous values.
                	PreparedStatement customStatement = connection.prepareStatement("SELECT ASSETID,GROUP_MASTER,GROUP_SUB_MASTER FROM ASSET WHERE CATEGORYID>128 AND ASSETID=? AND COMPANYID=1");
                	customStatement.setString(1, s);
                	ResultSet rsData = customStatement.executeQuery();
                	
                	while (rsData.next()) {
                		customgpid=rsData.getInt("GROUP_MASTER");
                		customsbid=rsData.getInt("GROUP_SUB_MASTER");
                	}
                	
                }
                
                connection.close();
        } 
        catch (Exception exp) {
                exp.printStackTrace();
                if (connection != null) {
                        try {
                                connection.rollback();
                        } catch (SQLException exp1) {
                                exp1.printStackTrace();
                        }
                        try {
                                connection.close();
                        } catch (SQLException exp1) {
                                exp1.printStackTrace();
                        }
                }
        }
        return items;
	}
}
