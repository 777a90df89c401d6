/*
 * Shows a list of RFID tag EPCs passed in the launching intent as one comma-separated string, and
 * lets the user check rows individually or all at once. For each checked row, Get Details posts
 * the tag to a web endpoint and writes the returned asset name, rack, column, quantity and
 * location back into that row. When the intent marks document verification, a second button runs a
 * background task that packs the checked tags into a JSON array and posts it to an upload
 * endpoint. The static arrayList, selectedCount and dialogStatus are shared by the activity, its
 * adapter, the Volley callbacks and the tasks. A JDBC task can fill the same row fields from a
 * direct database query.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.live.view.AuditExceptionsItem;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HierarchyDetailsExceptions extends Activity implements OnClickListener {

	ListView listView;
	TextView tv_total, tv_selected;
	Button buttonGetDetails, buttonUpload;
	CheckBox checkBox;
	CustomAdapter adapter;
	/**
	 * Static and replaced on every loadListData call. The adapter, the Volley callbacks and both
	 * tasks all read this same list directly, so a change is only seen on screen after
	 * notifyDataSetChanged.
	 */
	public static ArrayList<AuditExceptionsItem> arrayList;
	/**
	 * Kept in step by hand: the select-all box sets it to the list size or 0, and each row
	 * checkbox adds or subtracts 1. It is never recounted from the items' checked flags.
	 */
	int selectedCount = 0;
	/**
	 * Created and shown by the upload task's onPreExecute; uploadExceptionalTags dismisses it from
	 * its callbacks, so it must run after that task has started.
	 */
	ProgressDialog dialogStatus;
	JSONObject jsonAssetDetailObj = null;
	/**
	 * Rebuilt for each upload with every checked EPC quoted and followed by a comma, e.g.
	 * 'A1','B2',.
	 */
	StringBuilder sb;
	/**
	 * Reset to 0 before each upload, then raised by 1 for each checked row packed into the
	 * payload.
	 */
	private int uploadedCount;
	/**
	 * Raised by 1 for each asset record in any detail reply; nothing here resets it.
	 */
	private int verifiedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_exceptions);
		// Must run before loadListData, which uses listView and tv_total.
		initializeUIComponents();

		loadListData();
	}

	/**
	 * Splits the EXCEPTIONS extra on commas into items with only the EPC set, e.g. "E1,E2" gives
	 * two rows. An empty extra still yields one row with an empty EPC, and "E1,,E2" yields an
	 * empty middle row.
	 */
	private void loadListData() {
		arrayList = new ArrayList<AuditExceptionsItem>();
		if (getIntent() != null && getIntent().getStringExtra("EXCEPTIONS") != null) {
			String exceptionString = getIntent().getStringExtra("EXCEPTIONS");
			String[] epcList = exceptionString.split(",");

			for (String epc : epcList) {
				AuditExceptionsItem item = new AuditExceptionsItem();
				item.setEpc(epc);
				arrayList.add(item);
			}
		}
		// The adapter reads the static list itself, so it is created only after the list is
		// filled.
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_total.setText(arrayList.size() + "");

	}

	public void initializeUIComponents() {

		TextView tvEpcId = (TextView) findViewById(R.id.tv_lbl_EPC);
		tvEpcId.setText(LabelProperties.getName(("EPCID")));
		TextView tvAssetName = (TextView) findViewById(R.id.tv_lbl_AssetName);
		tvAssetName.setText(LabelProperties.getName(("ASSET_NAME")));
		TextView tvRack = (TextView) findViewById(R.id.tv_lbl_Rack);
		// Rack and column headings are fixed text; the other headings come from LabelProperties.
		tvRack.setText("Rack");
		TextView tvcolumn = (TextView) findViewById(R.id.tv_lbl_Column);
		tvcolumn.setText("Column-Shelves");
		TextView tvQty = (TextView) findViewById(R.id.tv_lbl_QTY);
		tvQty.setText(LabelProperties.getName(("QUANTITY")));
		TextView tvLocation = (TextView) findViewById(R.id.tv_lbl_Location);
		tvLocation.setText(LabelProperties.getName(("LOCATION")));
		listView = (ListView) findViewById(R.id.list);
		buttonGetDetails = (Button) findViewById(R.id.buttonGetDetails);
		buttonGetDetails.setOnClickListener(this);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_selected = (TextView) findViewById(R.id.tv_selected);

		buttonUpload = (Button) findViewById(R.id.buttonUpload);
		buttonUpload.setOnClickListener(this);
		Intent intent = getIntent();
		// The upload button appears only when KEY equals InDocVerification, ignoring case; for any
		// other or missing KEY it is removed from the layout.
		if (intent != null && intent.getStringExtra("KEY") != null && intent.getStringExtra("KEY").equalsIgnoreCase("InDocVerification")) {
			buttonUpload.setVisibility(View.VISIBLE);
			buttonUpload.setText("Save Exceptions");
		} else {
			buttonUpload.setVisibility(View.GONE);
		}

		checkBox = (CheckBox) findViewById(R.id.cbSelectAll);
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// Select-all sets every row's flag and sets the counter to the full size, or
					// clears both, rather than adding to the current count.
					selectedCount = arrayList.size();
					tv_selected.setText("" + selectedCount);
					for (AuditExceptionsItem audit : arrayList) {
						audit.setChecked(true);
					}
				} else {
					selectedCount = 0;
					tv_selected.setText("" + selectedCount);
					for (AuditExceptionsItem audit : arrayList) {
						audit.setChecked(false);
					}
				}
				// Redraws rows so each row checkbox picks up the new flag in getView.
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {

		if (v == buttonGetDetails) {

			// One request per checked row; the row index goes with the request so each reply
			// writes into its own row, whatever order the replies arrive in.
			for (int i = 0; i < arrayList.size(); i++) {

				if (arrayList.get(i).isChecked()) {
					getTagDetails1(arrayList.get(i).getEpc(), i);
				}
			}
		} else if (v == buttonUpload) {
			// Uses the selectedCount counter, not the items' flags, to decide whether anything is
			// selected.
			if (selectedCount != 0) {
				uploadedCount = 0;
				if (arrayList.size() > 0) {
					saveTaghOverWiFi();
				} else
					Toast.makeText(getBaseContext(), "There is no tag to upload.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Please select at least one Asset to upload.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Queues an asynchronous detail lookup for one tag and returns at once; the reply fills row
	 * index of the static list. Preference reads and JSON building errors are caught and only
	 * printed.
	 */
	private void getTagDetails1(String tagId, final int index) {

		try {

			if (UtilityMethods.checkNetworkConnection(HierarchyDetailsExceptions.this)) {

				ProgressDialog pd = new ProgressDialog(HierarchyDetailsExceptions.this);

				String mServeriP = PreferenceConnector.readString(HierarchyDetailsExceptions.this, "WEB_SERVER_IP", null);

				int mPortNo = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "WEB_SERVER_PORT", 8080);
				String mWebUrl = "";
				int mprotocol = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "WEB_PROTOCOL", 0);
				// Protocol 0 means https and 1 means http; any other value leaves the URL without
				// a scheme.
				if(mprotocol == 0){
					mWebUrl = "https://";
				}else if(mprotocol == 1){
					mWebUrl = "http://";
				}

				if (StringUtils.isNotEmpty(mServeriP)) {

					pd.setMessage("Getting Tag Details");
					pd.setIndeterminate(true);
					pd.setCancelable(false);
					mWebUrl = mWebUrl + mServeriP + ":" + mPortNo + "/EdgeWizard//op0015.69";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					// The body asks about one tag at a time: categoryId "0", compId "1" and a
					// one-element tagIds array.
					JSONObject sendObj = new JSONObject();

					JSONArray jsonArray = new JSONArray();
					jsonArray.put(tagId);
					sendObj.put("categoryId", "0");
					sendObj.put("compId", "1");
					sendObj.put("tagIds", jsonArray);

					JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, mWebUrl, sendObj, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());

							try {

								// Only a reply whose resMsg is res0000, ignoring case, changes the
								// row; any other reply leaves it as it was.
								if (response.getString("resMsg").equalsIgnoreCase("res0000")) {

									JSONObject resultData = new JSONObject(response.toString());
									Object data = resultData.get("resData");
									// resData is an array of asset records when the tag is known
									// and a string when it is not.
									if (data instanceof JSONArray) {

										JSONArray assetArray = (JSONArray) data;
										for (int i = 0; i < assetArray.length(); i++) {
											AuditExceptionsItem item = new AuditExceptionsItem();
											JSONObject assetObj = assetArray.getJSONObject(i);
											// Every record overwrites the same row, so with
											// several records the last one wins. The asset ID is
											// not set here, so a row filled this way cannot open
											// asset details.
											arrayList.get(index).setAssetName(assetObj.getString("assetNm") + "");
											arrayList.get(index).setRack(assetObj.getString("rackName") + "");
											arrayList.get(index).setColumn(assetObj.getString("cellName") + "");
											arrayList.get(index).setQTY(assetObj.getString("assetQty") + "");
											arrayList.get(index).setLocation(assetObj.getString("locationName") + "");
											System.out.println(arrayList.get(index).getAssetName());
											verifiedCount++;
										}
									} else if (data instanceof String) {
										String assetArray = (String) data;
										AuditExceptionsItem item = new AuditExceptionsItem();
										item.setAssetName("Tag Not Registerd" + "");
										item.setRack("" + "");
										item.setColumn("" + "");
										item.setQTY("" + "");
										item.setLocation("" + "");
										// Marks the row as unknown through its asset name, which
										// also lets a click on it open the asset details screen.
										arrayList.get(index).setAssetName("Not Registerd" + "");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after every parsed reply, including failed ones, so the list
							// always reflects the latest state.
							adapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						// A failed request changes nothing and shows nothing, so the row keeps its
						// previous details.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// Ten-second timeout per attempt, with Volley's default retry count and
					// backoff.
					jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagged with the activity so queued requests can be cancelled by that tag;
					// caching is turned off so every lookup reaches the server.
					jsonRequest.setTag(this);
					jsonRequest.setShouldCache(false);
					// Adding request to request queue
					requestQueue.add(jsonRequest);
				} else {
					Toast.makeText(HierarchyDetailsExceptions.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HierarchyDetailsExceptions.this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts the task; the network call is made later from the task through
	 * uploadExceptionalTags.
	 */
	private void saveTaghOverWiFi() {

		new ConnectWithSeverUploadDate().execute();
	}

	/**
	 * Builds the upload payload off the UI thread and then queues the Volley upload. Of the
	 * replies, only success dismisses the dialog shown here; a failed request, no network or no
	 * server address also closes it. onPostExecute does nothing.
	 */
	class ConnectWithSeverUploadDate extends AsyncTask<String, String, Boolean> {

		String data;
		String tagids;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus = new ProgressDialog(HierarchyDetailsExceptions.this);
			dialogStatus.setMessage("Updating data. Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			data = new String();
			Log.i("Android", " MySQL Connect Example.");

			int mReaderID = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "READER_ID", 0);

			try {

				int size = arrayList.size();

				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				Date date = new Date();
				dateFormat.format(date);

				sb = new StringBuilder();

				AuditExceptionsItem item;

				final JSONArray tagsArray = new JSONArray();
				JSONObject tagObject = null;

				// Packs only checked rows; an unchecked row adds nothing to the payload, the count
				// or the quoted EPC list.
				for (int i = 0; i < size; i++) {

					item = arrayList.get(i);
					if (item.isChecked()) {
						uploadedCount++;
						if (size > 0) {
							sb.append("'");
							sb.append(item.getEpc());
							sb.append("'");
							sb.append(",");
						}
						DateFormat sdf = null;
						Date sendDate = null;
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
						// Formatting with a seconds pattern and parsing back drops the
						// milliseconds, e.g. 12:00:00.750 becomes 12:00:00.000, so
						// DETECTED_DATE_TIME is epoch millis rounded down to a whole second.
						sendDate = sdf.parse(sdf.format(new Date()));
						try {
							tagObject = new JSONObject();
							tagObject.put("TAG_ID", arrayList.get(i).getEpc());
							// Latitude and longitude are always sent as the string "0.0".
							tagObject.put("DETECTED_DATE_TIME", sendDate.getTime());
							tagObject.put("LATTITUDE", "0.0");
							tagObject.put("LONGITUDE", "0.0");
							tagsArray.put(tagObject);
						} catch (JSONException e1) {

						}
					}
				}

				// The upload shows toasts and closes the dialog, so it runs on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploadExceptionalTags(tagsArray);
					}
				});
				// True only means the payload was built and the upload handed to the UI thread,
				// not that the server saved it.
				return true;

			} catch (Exception e) {
				e.printStackTrace();
				Log.w("Error connection", "" + e.getMessage());
				// Reached when date parsing or any other step throws; no upload is started in that
				// case.
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}
	
	
	/**
	 * Fills the checked rows from a direct database connection instead of the web service, and is
	 * the only code here that sets the asset ID.
	 */
	class ConnectWithSeverDownloadAssetDate extends AsyncTask<String, String, String> {

		String data;
		/**
		 * A private dialog of its own that hides the activity's dialogStatus field, so this task
		 * only ever dismisses the one it showed.
		 */
		private final ProgressDialog dialogStatus = new ProgressDialog(HierarchyDetailsExceptions.this);
		String tagids;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... params) {

			int companyId = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "COMPANY_ID", 0);
			data = new String();
			Log.i("Android", " MySQL Connect Example.");

			try {

				int size = arrayList.size();
				Connection conn = UtilityMethods.establishConnection(getBaseContext());
				// One query per checked row over a single connection, which is closed after the
				// loop.
				for (int j = 0; j < size; j++) {

					if (arrayList.get(j).isChecked()) {

						// The tag is bound as a parameter; the company ID read from preferences is
						// written into the SQL text. Inner joins mean an asset with no matching
						// location, rack or slave row returns nothing and leaves the row
						// unchanged.
						String query = "SELECT DISTINCT A.ASSETID,A.ASSETNM,A.ASSET_QUNTY,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME" + " FROM ASSET A INNER JOIN LOCATION L ON A.LOCATIONID=L.LOCATIONID "
								+ "INNER JOIN RACK_MASTER RM ON A.RACK_ID = RM.RACK_ID " + "INNER JOIN RACK_SLAVE RS ON A.SLAVE_ID = RS.SLAVE_ID " + "WHERE A.TAGID=?"
								+ " AND A.COMPANYID=" + companyId;
						PreparedStatement stmt = conn.prepareStatement(query);
						stmt.setString(1, arrayList.get(j).getEpc());
						System.out.println("selectQuery::" + query);
						ResultSet rs1 = stmt.executeQuery();
						String colcount = "Col count" + rs1.getMetaData().getColumnCount();
						String rowcount = "row count::" + rs1.getRow() + "result set count" + rs1.getFetchSize();
						Log.v(colcount, rowcount);
						// Each result row overwrites the same list row, so with duplicates the
						// last row read wins.
						while (rs1.next()) {

							arrayList.get(j).setAssetID(rs1.getString("ASSETID"));
							arrayList.get(j).setQTY(rs1.getString("ASSET_QUNTY"));
							arrayList.get(j).setAssetName(rs1.getString("ASSETNM"));
							arrayList.get(j).setLocation(rs1.getString("LOCATIONNM"));
							arrayList.get(j).setRack(rs1.getString("RACK_NAME"));
							arrayList.get(j).setColumn(rs1.getString("CELL_NAME"));

						}

					}
				}

				// Skipped when a query throws, since the catch below only logs; rows filled before
				// the failure keep their values.
				conn.close();

			} catch (Exception e) {
				e.printStackTrace();
				Log.w("Error connection", "" + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread after the queries, so the refresh shows whatever rows the
			// background step filled.
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			adapter.notifyDataSetChanged();
		}

	}

	

	/**
	 * Runs on the UI thread and posts the prepared tag array in a single request. It closes the
	 * upload task's dialog itself on a success reply, a failed request, no network or no server
	 * address.
	 */
	private void uploadExceptionalTags(JSONArray tagsArray) {

		try {

			if (UtilityMethods.checkNetworkConnection(HierarchyDetailsExceptions.this)) {

				String mServeriP = PreferenceConnector.readString(HierarchyDetailsExceptions.this, "WEB_SERVER_IP", null);
				int mPortNo = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "WEB_SERVER_PORT", 8080);
				String mWebUrl = "";
				int mprotocol = PreferenceConnector.readInteger(HierarchyDetailsExceptions.this, "WEB_PROTOCOL", 0);
				if(mprotocol == 0){
					mWebUrl = "https://";
				}else if(mprotocol == 1){
					mWebUrl = "http://";
				}


				// Same scheme, address and port rules as the detail lookup, with a different
				// endpoint path.
				if (org.apache.commons.lang.StringUtils.isNotEmpty(mServeriP)) {

					mWebUrl = mWebUrl + mServeriP + ":" + mPortNo + "/EdgeWizard/op1011.11";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					// The body names the target table, the device IMEI from Parameters and the
					// array of tag objects.
					JSONObject sendObj = new JSONObject();

					sendObj.put("tableName", "DUMP_DATATRAP_ANDROID");
					sendObj.put("imei", Parameters.IMEI);
					sendObj.put("data", tagsArray);

					JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, mWebUrl, sendObj, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response uploadTagPD", response.toString());

							boolean flag = false;
							try {

								JSONObject resultData =new JSONObject(response.toString());
								String resMsg = resultData.getString("resMsg");
								String resCode = resultData.getString("resCode");
								
								// Both checks must pass, ignoring case: resMsg must be "Data saved
								// successfully" and resCode must be res0000; either alone counts
								// as failure.
								if(resMsg.equalsIgnoreCase("Data saved successfully") && resCode.equalsIgnoreCase("res0000")){
									flag = true;
								}

								if (flag) {

									Toast.makeText(getBaseContext(), " Data Uploaded Successfully", Toast.LENGTH_LONG).show();
									if (dialogStatus.isShowing()) {
										dialogStatus.dismiss();
									}
								}

								else {
									Toast.makeText(getBaseContext(), "Unable to Uploaded", Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// No reply (timeout, refused connection or an HTTP error): nothing was saved.
							if (dialogStatus.isShowing()) {
								dialogStatus.dismiss();
							}
							Toast.makeText(getBaseContext(), "Unable to Uploaded", Toast.LENGTH_LONG).show();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonRequest.setTag(this);
					jsonRequest.setShouldCache(false);
					// Adding request to request queue
					requestQueue.add(jsonRequest);
				} else {
					// With no server address or no network, no request is queued, so the dialog
					// has to be closed here.
					dialogStatus.dismiss();
					Toast.makeText(HierarchyDetailsExceptions.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				dialogStatus.dismiss();
				Toast.makeText(HierarchyDetailsExceptions.this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the static list to the exception rows and keeps each row checkbox in step with the
	 * item flag and selectedCount.
	 */
	class CustomAdapter extends BaseAdapter {

		Context context;

		public CustomAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount() {

			return arrayList.size();
		}

		/**
		 * Rows are handled by position alone; getItem and getItemId give no real data.
		 */
		@Override
		public Object getItem(int i) {
			return null;
		}

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent){

			View vi = convertView;
			ViewHolder holder;
			// A recycled view reuses its cached holder; only a new view is inflated and looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				vi = View.inflate(HierarchyDetailsExceptions.this, R.layout.exception_audit_listitem, null);

				holder.tvEPCcode = (TextView) vi.findViewById(R.id.tvEPC);
				holder.tvName = (TextView) vi.findViewById(R.id.tvAssetName);
				holder.tvRack = (TextView) vi.findViewById(R.id.tvRack);
				holder.tvColumn = (TextView) vi.findViewById(R.id.tvColumn);
				holder.tvQTY  = (TextView) vi.findViewById(R.id.tvQTY);
				holder.tvLocation = (TextView) vi.findViewById(R.id.tvLocation);
				holder.cb = (CheckBox) vi.findViewById(R.id.cbSelect);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			// An EPC over 8 characters shows as "..." plus its last 8, e.g. E2003412ABCD1234
			// becomes ...ABCD1234; 8 or fewer characters show whole.
			if(arrayList.get(position).getEpc().length()>8){
				holder.tvEPCcode.setText("..."
						+ arrayList.get(position).getEpc()
						.subSequence(arrayList.get(position).getEpc().length() - 8, arrayList.get(position).getEpc().length()));
			}else{
				holder.tvEPCcode.setText(arrayList.get(position).getEpc());
			}
			
			// Adding "" turns a null field into the text null instead of throwing, so rows still
			// without details show "null".
			holder.tvName.setText(arrayList.get(position).getAssetName() + "");
			holder.tvRack.setText(arrayList.get(position).getRack() + "");
			holder.tvColumn.setText(arrayList.get(position).getColumn() + "");
			holder.tvQTY.setText(arrayList.get(position).getQTY() + "");
			holder.tvLocation.setText(arrayList.get(position).getLocation() + "");

			// Set again on every bind because a recycled view now stands for a different position.
			holder.cb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (((CheckBox) v).isChecked()) {
						arrayList.get(position).setChecked(true);
						selectedCount++;
					}
					else {
						arrayList.get(position).setChecked(false);
						selectedCount--;
					}

					tv_selected.setText("" + selectedCount);
				}
			});

			// setChecked does not fire the click listener, so rebinding a row does not change
			// selectedCount.
			if (arrayList.get(position).isChecked()) {
				holder.cb.setChecked(true);
			}else{
				holder.cb.setChecked(false);
			}

			// A row opens the asset details screen only when its asset name is not empty, passing
			// the stored asset ID.
			vi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!arrayList.get(position).getAssetName().equalsIgnoreCase("")) {

						Intent 	intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
						intent.putExtra("assetID", arrayList.get(position).getAssetID());
						startActivity(intent);
					}
				}
			});

			return vi;
		}

		
		/**
		 * Holds the row's views once they are found, so a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView tvEPCcode, tvName, tvRack, tvColumn, tvQTY, tvLocation;
			CheckBox cb;
		}
	}

}
