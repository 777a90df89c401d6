/*
 * Lets the user search users by one of four fields and pick one, returning that user's id, name,
 * tag id and photo to the calling screen as the activity result. The spinner selection and the
 * typed text are written into fields on the shared DolphinLiteApplication object, and the search
 * button and the request builder read them back from there. A search starts a
 * GetUsersLiteFromServer task whose background step only queues a JSON POST with Volley. The list
 * is filled later by the Volley response callback, not when the task finishes. Tapping a row sets
 * the result and closes the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserFromList extends ListActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Replaced with a fresh adapter on every loadListData call.
	 */
	private UserDetailsCustomAdapter customAdapter;
	EditText edtValue;
	TextView tvValueLable, tvTotalUsers, tvTotalUsersno, textView2;
	Spinner spSyncBy;
	/**
	 * Assigned in onCreate; carries asset_sync_by and edt_string_userTabBar, the search state
	 * shared between the spinner, the text watcher and the search code.
	 */
	private static DolphinLiteApplication app;
	Button btnSearch;
	/**
	 * Backing list for the adapter, which reads this field on every call. It is replaced in
	 * onPreExecute and again on a successful server reply.
	 */
	ArrayList<UserDetailsForIssueReceive> arrUserDetail = new ArrayList<UserDetailsForIssueReceive>();
	/**
	 * SQL text and its single LIKE parameter, built by the search button and read only by
	 * getDataOverWiFi.
	 */
	private String query;
	private String queryValue;

	/**
	 * Read from the "LOCATIONN_ID" preference (default 0) and sent as locationId in the request
	 * body.
	 */
	private int locationID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_user_for_issue_receive);

		setTitle(LabelProperties.getName("Select_user1"));
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
		app = ((DolphinLiteApplication) getApplication());
		// The field lives on the application object and outlasts this activity, so it is cleared
		// here. Until the user types, a search sends an empty value.
		app.edt_string_userTabBar = "";
		assignUserFilterUIFields();
	}

	/******************************************************************************************************************
	 * It opens Filter option for USERS
	 ******************************************************************************************************************/
	private void assignUserFilterUIFields() {

		assignUIFields();
		btnSearch = (Button) findViewById(R.id.btn_search_user_tab_bar_ID);
		btnSearch.setText(LabelProperties.getName("Search1"));
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared selection is compared with the Select1 label, which is not one of the
				// spinner's own four items.
				if (app.asset_sync_by.equals(LabelProperties.getName("Select1"))) {
					Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The company id (default -1) is concatenated into the SQL as a number. Only
					// the search text is bound as a parameter.
					int cmpyID = PreferenceConnector.readInteger(SelectUserFromList.this, "COMPANY_ID", -1);
					if (app.asset_sync_by.equals(LabelProperties.getName("User_ID1"))) {
						// If the selection matches none of the four labels, query keeps its value
						// from the previous search.
						query = "select userid,usernm,empid,usertagid,userphoto,mobileno from users where USERID>0 AND COMPANYID=" + cmpyID + " AND userId Like ? ";
					} else if (app.asset_sync_by.equals(LabelProperties.getName("User_Name1"))) {
						query = "select userid,usernm,empid,usertagid,userphoto,mobileno from users where USERID>0 AND COMPANYID=" + cmpyID + " AND usernm Like ? ";
					} else if (app.asset_sync_by.equals(LabelProperties.getName("EMP_ID1"))) {
						query = "select userid,usernm,empid,usertagid,userphoto,mobileno from users where USERID>0 AND COMPANYID=" + cmpyID + " AND empid Like ? ";
					} else if (app.asset_sync_by.equals(LabelProperties.getName("Tag_ID1"))) {
						query = "select userid,usernm,empid,usertagid,userphoto,mobileno from users where USERID>0 AND COMPANYID=" + cmpyID + " AND usertagid Like ? ";
					}
					// Wraps the text for a substring match; for example, typing "ram" gives
					// "%ram%", and empty text gives "%%".
					queryValue = "%" + app.edt_string_userTabBar + "%";

					Log.d("=======================", query);
					// An AsyncTask instance can execute only once, so every click creates a new
					// one.
					new GetUsersLiteFromServer().execute();
				}
			}
		});

	}

	/******************************************************************************************************************
	 * Assigning UI Fields
	 ******************************************************************************************************************/
	private void assignUIFields() {

		textView2 = (TextView) findViewById(R.id.tv_sync_by_user_user_sync_tab_barID);
		textView2.setText(LabelProperties.getName("Sync_By1"));
		tvTotalUsers = (TextView) findViewById(R.id.tvTotalUsers);
		tvTotalUsersno = (TextView) findViewById(R.id.tvTotalUsersno);
		tvTotalUsers.setText(LabelProperties.getName("Total_Users1"));
		edtValue = (EditText) findViewById(R.id.edt_value_user_user_tab_barID);
		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_user_user_sync_tab_barID);
		tvValueLable.setText(LabelProperties.getName("VALUE1"));

		// spinner
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_user_user_tab_Bar_ID);
		// Spinner normally reports its initial item once the adapter is set, so asset_sync_by
		// starts as the first entry below.
		spSyncBy.setOnItemSelectedListener(this);

		// List order is the spinner order; the first entry is the default selection.
		List<String> list = new ArrayList<String>();
		list.add(LabelProperties.getName("User_ID1"));
		list.add(LabelProperties.getName("User_Name1"));
		list.add(LabelProperties.getName("EMP_ID1"));
		list.add(LabelProperties.getName("Tag_ID1"));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(dataAdapter);

		edtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the shared search value in step with the box, trimmed, on every keystroke.
				app.edt_string_userTabBar = edtValue.getText().toString().trim();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Shows a blocking dialog, runs getDataOverGPRS off the main thread and reports errors or
	 * refreshes the list afterwards. Because the background step only queues a Volley request,
	 * onPostExecute normally runs before the reply arrives.
	 */
	public class GetUsersLiteFromServer extends AsyncTask<String, String, String> {

		boolean status = false;
		/**
		 * Set by either fetch method when there is no network, no server IP or an exception. When
		 * it is non-null, onPostExecute shows a toast instead of refreshing the list.
		 */
		String errorStr;
		private final ProgressDialog dialog = new ProgressDialog(SelectUserFromList.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// Starts each search from an empty list so earlier results are not shown with the new
			// count.
			arrUserDetail = null;
			arrUserDetail = new ArrayList<>();

		}

		@Override
		protected String doInBackground(String... params) {

			errorStr = null;
			status = false;

			Log.i("Android", " MySQL Connect Example.");

			getDataOverGPRS();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (dialog.isShowing())
				dialog.dismiss();

			if (errorStr != null) {
				Toast.makeText(SelectUserFromList.this, errorStr, Toast.LENGTH_SHORT).show();
			} else {

				// At this point the list normally still holds what onPreExecute left. The response
				// listener refreshes the count and rows when the reply is delivered.
				tvTotalUsers.setText(LabelProperties.getName("Total_Users1"));
				tvTotalUsersno.setText(" : " + arrUserDetail.size());
				loadListData();
			}
		}

		/**
		 * Queries the users table directly over JDBC using query and queryValue. It only runs when
		 * Wi-Fi is available and connected and server details are stored; otherwise it adds
		 * nothing and leaves errorStr null.
		 */
		private void getDataOverWiFi() {

			final NetworkInfo mWifi = ((ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			try {

				if (mWifi.isAvailable() && mWifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					Connection conn = UtilityMethods.establishConnection(SelectUserFromList.this);

					System.out.println("conn::" + conn);

					if (conn != null) {// if connected to the server

						long st = new Date().getTime();

						// The statement has one placeholder, filled with the wrapped search text.
						PreparedStatement st1 = conn.prepareStatement(query);
						st1.setString(1, queryValue);
						ResultSet resultSet = st1.executeQuery();

						Log.v("Col count" + resultSet.getMetaData().getColumnCount(), "row count::" + resultSet.getRow() + "result set count" + resultSet.getFetchSize());
						// add user information to list
						UserDetailsForIssueReceive objUserDetails;
						while (resultSet.next()) {

							// Column values map to the constructor in the same order as the JSON
							// path: id, name, tag id, photo, employee id.
							objUserDetails = new UserDetailsForIssueReceive(resultSet.getString("USERID"), resultSet.getString("USERNM"), resultSet.getString("USERTAGID"),
									resultSet.getString("USERPHOTO"), resultSet.getString("empid"));

							arrUserDetail.add(objUserDetails);

						}
						resultSet.close();
						long et = new Date().getTime();
						System.out.println("Time taken==" + (et - st));
						conn.close();
					}
					// if unable to connect to server
					else {
						System.out.println("connection is null");
					}
				}

			}

			catch (Exception e) {
				e.printStackTrace();

				// Any JDBC or Wi-Fi failure is passed to onPostExecute as a toast message.
				errorStr = e.getMessage();
			}
		}

		/**
		 * Builds the server URL from stored settings and queues one POST with the search criteria.
		 * It returns at once; results arrive in the listener below.
		 */
		private void getDataOverGPRS() {

			try {
				if (UtilityMethods.checkNetworkConnection(SelectUserFromList.this)) {
					String IP_ADDRESS = PreferenceConnector.readString(SelectUserFromList.this, "WEB_SERVER_IP", null);
					// Defaults: port 8080 and mode 0.
					int PORT = PreferenceConnector.readInteger(SelectUserFromList.this, "WEB_SERVER_PORT", 8080);
					int NW_mode = PreferenceConnector.readInteger(SelectUserFromList.this, "WEB_PROTOCOL", 0);
					String protocolStr = "";
					// Mode 0 gives https and mode 1 gives http. Any other mode leaves the prefix
					// empty.
					if (NW_mode == 0) {
						protocolStr = "https://";
					} else if (NW_mode == 1) {
						protocolStr = "http://";
					}
					if (StringUtils.isNotEmpty(IP_ADDRESS)) {

						String searchBy = app.asset_sync_by;

						// Maps display labels to the server's searchBy terms, ignoring case. A
						// label that matches none of them is sent unchanged.
						if (searchBy.equalsIgnoreCase("User ID")) {
							searchBy = "USER Id";
						} else if (searchBy.equalsIgnoreCase("User Name")) {
							searchBy = "USER Name";
						} else if (searchBy.equalsIgnoreCase("EMP ID")) {
							searchBy = "Emp Id";
						} else if (searchBy.equalsIgnoreCase("User Tag ID")) {
							searchBy = "USER EPC";
						}

						String URL = protocolStr + IP_ADDRESS + ":" + PORT + "/EdgeWizard/op0048.1";

						RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

						JSONObject jsonObj = new JSONObject();
						// Only the search value, searchBy and locationId vary. companyId,
						// searchType and currentPage are fixed at "1", so only the first page is
						// requested.
						jsonObj.put("searchValue", String.valueOf(app.edt_string_userTabBar));
						jsonObj.put("currentPage", "1");
						jsonObj.put("companyId", "1");
						jsonObj.put("searchType", "1");
						jsonObj.put("searchBy", searchBy);
						jsonObj.put("locationId", locationID);

						// Volley delivers this callback on the main thread, which lets it update
						// views and the list directly.
						JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObj, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								Log.d("response", response.toString());
								try {
									// "res0000" marks success; any other code shows the server's
									// resMsg. A missing key throws a JSONException, which is only
									// printed.
									if (response.getString("resCode").equalsIgnoreCase("res0000")) {
										arrUserDetail = new ArrayList<UserDetailsForIssueReceive>();
										getuserdetails(response);

									} else {
										Toast.makeText(SelectUserFromList.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

								// Every Volley failure, including timeouts and error statuses,
								// shows the same toast.
								processErrorResponse(error);

							}
						}) {
							@Override
							public String getBodyContentType() {
								// Drops the charset parameter that Volley's JSON request adds to
								// the content type by default.
								return "application/json";
							};

						};
						// 10-second timeout, one retry, multiplier 1.0; the retry's timeout grows
						// to 20 seconds.
						jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
						// Tags the request with this task so it can be cancelled through the queue
						// by tag.
						jsonRequest.setTag(this);
						jsonRequest.setShouldCache(false);
						queue.add(jsonRequest);

					} else {
						errorStr = "Please Enter Correct Server IP address in Web Settings";
					}
				} else {
					errorStr = "Network not available";
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to toString when the exception has no message.
				errorStr = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}

		private void processErrorResponse(VolleyError error) {
			try {
				Toast.makeText(SelectUserFromList.this, "Network connection not available", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Expects the users under resData.userList. If either is missing, the exception is printed and
	 * the list stays empty.
	 */
	private void getuserdetails(JSONObject response) {
		try {
			JSONObject job = response.getJSONObject("resData");
			getStringArray(job.getJSONArray("userList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the users of the given JSON array to the list and refreshes it.
	 * 
	 * @param jArray
	 */
	public void getStringArray(JSONArray jArray) {

		if (jArray != null) {
			// pass through entire list
			int len = jArray.length();

			// Each item is parsed in its own try, so a malformed entry is skipped and the rest are
			// still added.
			for (int i = 0; i < len; i++) {
				try {
					JSONObject obj = jArray.getJSONObject(i);

					// Reads the keys userId, userName, tagId, userPhoto and empId; a missing key
					// skips that user.
					arrUserDetail.add(new UserDetailsForIssueReceive(obj.getString("userId"), obj.getString("userName"), obj.getString("tagId"), obj.getString("userPhoto"),
							obj.getString("empId")));
					// Runs once per item, so three users rebuild the adapter three times and the
					// count shows 1, 2, then 3.
					loadListData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Shows the current size and installs a new adapter, which reads arrUserDetail live.
	 */
	private void loadListData() {
		tvTotalUsersno.setText(" : " + arrUserDetail.size());
		customAdapter = new UserDetailsCustomAdapter(getBaseContext());
		setListAdapter(customAdapter);
	}

	public class UserDetailsCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public UserDetailsCustomAdapter(Context c) {

			mInflater = LayoutInflater.from(c);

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
		public int getCount() {
			return arrUserDetail.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Reuses a recycled row's holder when possible, avoiding repeated findViewById calls.
			if (convertView == null) {

				// Inflated without a parent, so layout params on the row's root element are not
				// applied.
				convertView = mInflater.inflate(R.layout.row_layout_for_asset_tag_pairing, null);
				holder = new ViewHolder();

				holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_asset_name_row_layout_for_asset_tag_pair_ID);

				holder.tvUserIdNo = (TextView) convertView.findViewById(R.id.tv_asset_ID_row_layout_for_asset_tag_pair_ID);
				holder.tvSrNo = (TextView) convertView.findViewById(R.id.tv_srno_row_layout_for_asset_tag_pair_ID);

				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_name_row_layout_for_asset_tag_pair_ID, holder.tvUserName);
				convertView.setTag(R.id.tv_asset_ID_row_layout_for_asset_tag_pair_ID, holder.tvUserIdNo);
				convertView.setTag(R.id.tv_srno_row_layout_for_asset_tag_pair_ID, holder.tvSrNo);

			} else {
				// Reads back the holder stored with setTag(holder); the keyed tags are not read in
				// this class.
				holder = (ViewHolder) convertView.getTag();

			}
			final UserDetailsForIssueReceive tempObj = arrUserDetail.get(position);
			holder.tvUserIdNo.setText(tempObj.getUserId());
			holder.tvUserName.setText(tempObj.getUserName());
			// The third line shows employee id and tag id, for example "E12 - T7".
			holder.tvSrNo.setText(tempObj.getEmpID() + " - " + tempObj.getUserTagId());

			// Re-bound on every call so a recycled row returns the user now at its position, not
			// the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				private int pos = position;

				@Override
				public void onClick(View v) {
					System.out.println("clicked position" + pos);
					Intent i = new Intent();
					Bundle b = new Bundle();
					// Id, name and tag id are trimmed; the photo value is passed as stored.
					b.putString("USER_ID", tempObj.getUserId().trim());
					b.putString("USER_NAME", tempObj.getUserName().trim());
					b.putString("USER_TAGID", tempObj.getUserTagId().trim());
					b.putString("USER_PHOTO", tempObj.getUserPhoto());
					i.putExtras(b);
					// The result must be set before finish so the caller receives RESULT_OK with
					// these extras.
					setResult(RESULT_OK, i);
					finish();

				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's three text views.
	 */
	static class ViewHolder {

		TextView tvUserName;

		TextView tvUserIdNo;

		TextView tvSrNo;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String selected = parent.getItemAtPosition(position).toString();
		// Stores the chosen label in shared state, where the search button and getDataOverGPRS
		// read it.
		app.asset_sync_by = selected;

		if (!selected.equals(LabelProperties.getName("Select1"))) {
			if (selected.equals(LabelProperties.getName("User_ID1"))) {
				tvValueLable.setText(LabelProperties.getName("User_ID1"));
			} else if (selected.equals(LabelProperties.getName("User_Name1"))) {
				tvValueLable.setText(LabelProperties.getName("User_Name1"));
			} else if (selected.equals(LabelProperties.getName("EMP_ID1"))) {
				tvValueLable.setText(LabelProperties.getName("EMP_ID1"));
			} else if (selected.equalsIgnoreCase(LabelProperties.getName("Tag_ID1"))) {
				tvValueLable.setText(LabelProperties.getName("Tag_ID1"));
			}

		} else {
			// Any other selection resets the caption to the generic value label.
			tvValueLable.setText(LabelProperties.getName("VALUE1"));
		}
	}

	/**
	 * Leaves the previous asset_sync_by in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
