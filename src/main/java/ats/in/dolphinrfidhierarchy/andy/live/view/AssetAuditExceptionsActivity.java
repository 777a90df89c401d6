/*
 * Lists the audit exceptions stored locally for one audit, lets the user tick rows, fills ticked
 * rows with asset details fetched one tag at a time, and uploads ticked tags to the web server,
 * deleting uploaded rows locally when the server confirms. arrayList is the single data source
 * shared by the adapter, the click listeners and every background task, and selectedCount,
 * verifiedCount and uploadedCount are counters kept beside it for the summary views. An upload
 * runs in order: the Upload button starts ConnectWithSeverUploadDate, which builds the JSON off
 * the UI thread and hands it to uploadExceptionalTags on the UI thread, which posts it with Volley
 * and deletes the rows in the response listener. The upload task creates the activity-level
 * dialogStatus that uploadExceptionalTags later dismisses, so that method must only run after the
 * task's onPreExecute.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons share the activity as their listener, and onClick tells them apart by comparing
 * view references.
 */
public class AssetAuditExceptionsActivity extends Activity implements OnClickListener{
	/**
	 * Read by ConnectWithSeverDownloadAssetDate, position for position alongside arrayList.
	 */
	Vector<AuditExceptionsItem> arrayList1 = new Vector<AuditExceptionsItem>();
	// ListView with checkbox
	ListView listView;
	// Buttons for getting tag details and uploading
	Button buttonGetDetails,buttonUpload;
	// ArrayList as a datasource of listview

	ArrayList<AuditExceptionsItem> arrayList;
	// Adapter for listview
	CustomAdapter adapter;
	// Count TextViews
	TextView tv_total, tv_selected,tv_verified,tv_uploaded;
	// CheckBox for select all
	CheckBox checkBox;

	/**
	 * Kept in step by the select-all box and the per-row boxes rather than recounted from the
	 * list; the Upload button refuses to start while it is zero.
	 */
	int selectedCount = 0;

	/**
	 * Written by GetTagDetailsFromServer: reset to an empty object before the reply is parsed and
	 * replaced only when assetDetails has more than one key; onPostExecute opens the details
	 * screen whenever it is non-null.
	 */
	JSONObject jsonAssetDetailObj = null;

	/**
	 * Reset to zero by the Get Details button, raised by one per resData entry in getTagDetails1,
	 * and overwritten with a database count by updateVerifiedCount.
	 */
	int verifiedCount ;

	/**
	 * Reset on each Upload click, raised once per ticked row by the upload task, and shown by the
	 * upload response listener; UpdateUploadedCount overwrites it with a database count.
	 */
	private int uploadedCount;
	/**
	 * Created by ConnectWithSeverUploadDate.onPreExecute and dismissed by uploadExceptionalTags;
	 * the download and GPRS tasks declare their own field of the same name, which hides this one
	 * inside them.
	 */
	ProgressDialog dialogStatus;
	/**
	 * Used as the loop variable of ConnectWithSeverDownloadAssetDate; getTagDetails1 has a
	 * parameter of the same name that hides it there.
	 */
	int index;
	StringBuilder sb;
	/**
	 * Holds the quoted, comma-separated IN list of the last confirmed upload, set in the
	 * uploadExceptionalTags response listener.
	 */
	String tagids;
	String START_FROM;
	/**
	 * Taken from the AUDITID extra and concatenated straight into SQL; UpdateUploadedCount and
	 * updateVerifiedCount pass it to Integer.parseInt, so it has to be numeric text there.
	 */
	String auditid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_exceptions);
		// When the extra is absent, auditid stays null and loadListData is skipped, so arrayList
		// is not assigned here.
		auditid = getIntent().getStringExtra("AUDITID");
		START_FROM = PreferenceConnector.readString(getBaseContext(),
				"START_FROM", "LITE");
		// Must run before loadListData, which writes into listView and tv_total that are only
		// bound here.
		initializeUIComponents();

		// DISTINCT across all seven columns, so two rows with the same tag but, say, different QTY
		// both appear.
		if (auditid != null)
		loadListData("SELECT DISTINCT ASSETID,TAGID,LOCATIONNM,QTY,RACK_NAME,ASSETNM,CELL_NAME FROM AUDIT_EXCEPTION WHERE AUDITID="
				+ auditid);
	}

	/**
	 * Replaces arrayList with the rows the query returns and binds a fresh adapter; the adapter
	 * reads the arrayList field on every call, not a copy, so later in-place edits to the list
	 * show after notifyDataSetChanged.
	 */
	private void loadListData(String query) {

		arrayList = new DBHelper(getBaseContext()).getAuditExceptions(query);
		adapter = new CustomAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// The empty-string prefix turns the count into text; passing a bare int to setText would
		// be taken as a string resource id.
		tv_total.setText("" + arrayList.size());
	}

	/**
	 * Sets the header captions (from LabelProperties, except Rack and Column-Shelves, which are
	 * fixed text), binds the count views and both buttons, and installs the select-all listener.
	 */
	public void initializeUIComponents() {
		((TextView) findViewById(R.id.tv_lbl_EPC)).setText(LabelProperties.getName("EPCID"));
		((TextView) findViewById(R.id.tv_lbl_AssetName)).setText(LabelProperties.getName("ASSET_NAME"));
		((TextView) findViewById(R.id.tv_lbl_Rack)).setText("Rack");
		((TextView) findViewById(R.id.tv_lbl_Column)).setText("Column-Shelves");
		((TextView) findViewById(R.id.tv_lbl_QTY)).setText(LabelProperties.getName("QUANTITY"));
		((TextView) findViewById(R.id.tv_lbl_Location)).setText(LabelProperties.getName("LOCATION"));
			listView = (ListView) findViewById(R.id.list);
	
			buttonGetDetails = (Button) findViewById(R.id.buttonGetDetails);
			buttonGetDetails.setOnClickListener(this);

			tv_total = (TextView) findViewById(R.id.tv_total);

			tv_selected = (TextView) findViewById(R.id.tv_selected);
			tv_verified = (TextView) findViewById(R.id.tv_verified);

			tv_uploaded = (TextView) findViewById(R.id.tv_Uploaded);

			buttonUpload = (Button) findViewById(R.id.buttonUpload);
			buttonUpload.setOnClickListener(this);
			checkBox = (CheckBox) findViewById(R.id.cbSelectAll);
			// The box's checked state has already flipped when onClick runs, so isChecked gives
			// the new state.
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						// Setting the count to the full size keeps the per-row counter consistent,
						// since every row is now ticked; for example 5 rows, 2 ticked before,
						// gives 5 rather than 7.
						selectedCount = arrayList.size();
						tv_selected.setText("" + selectedCount);
						for (AuditExceptionsItem bean : arrayList) {
							bean.setChecked(true);
						}
					} else {
						selectedCount = 0;

						tv_selected.setText("" + selectedCount);
						for (AuditExceptionsItem bean : arrayList) {
							bean.setChecked(false);
						}
					}
					// Redraws the rows so each row's checkbox follows its item's new state.
					adapter.notifyDataSetChanged();
				}
			});
		

	}
	
	
	@Override
	public void onClick(View v) {
		if (v == buttonGetDetails) {
				// Each ticked row fires its own asynchronous request carrying its position, so
				// replies can arrive in any order and each one updates verifiedCount on its own.
				verifiedCount=0;
				// For example with rows 0 and 2 ticked, two requests go out, one tagged with index
				// 0 and one with index 2.
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.get(i).isChecked())
						getTagDetails1(arrayList.get(i).getEpc(),i);
				}
		} else if (v == buttonUpload) {
			if (selectedCount != 0) {
				uploadedCount = 0;
				// Only reached when something was ticked; an empty list shows the no-tag toast
				// instead.
				if (arrayList.size() > 0) {
					saveTaghOverWiFi();
				} else
					Toast.makeText(getBaseContext(),
							"There is no tag to upload.", Toast.LENGTH_SHORT)
							.show();
			} else {
				Toast.makeText(this,
						"Please select at least one Asset to upload.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds a TAGS array of {TAG_ID, DETECTED_DATE_TIME} for every ticked row plus a quoted,
	 * comma-separated id list, then runs ConnectWithSeverUploadDateOverGPRS with the URL, the JSON
	 * and that list; when canConnectToInternet is false nothing happens and no message is shown.
	 */
	private void saveTagOverGPRS() {

		ConnectionDetector cd = new ConnectionDetector(getBaseContext());
		if (cd.canConnectToInternet()) {
			JSONObject obj = new JSONObject();
			try {

				StringBuilder sb = new StringBuilder();
				JSONArray jsArray = new JSONArray();
				for (int i = 0, tagVectorSize = arrayList.size(); i < tagVectorSize; i++) {
					AuditExceptionsItem item = arrayList.get(i);
					if (item.isChecked == true) {
						JSONObject localObject = new JSONObject();
						localObject.put("TAG_ID", item.getEpc());
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
						// Formatting and parsing back drops the milliseconds, so a time of
						// 12:00:00.789 is sent as the epoch millisecond value for 12:00:00.000.
						Date date = df.parse(df.format(new Date()));
						localObject.put("DETECTED_DATE_TIME", date.getTime());
						// sqlEscapeString wraps the value in single quotes and doubles inner
						// quotes, so EPC AB1 becomes 'AB1', ready for an SQL IN list.
						sb.append(DatabaseUtils.sqlEscapeString(item.getEpc()));
						sb.append(",");
						System.out.println("obj::" + cd);
						jsArray.put(localObject);
					}
				}
				// Removes the trailing comma, turning 'A1','B2', into 'A1','B2'; on an empty
				// builder nothing is removed.
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				obj.put("TAGS", jsArray);
				String selectedTagIds = sb.toString();
				System.out.println("tagids::" + selectedTagIds);
				String jsonString = obj.toString();
				String IP_ADDRESS = PreferenceConnector.readString(
						getBaseContext(), "LIVE_SERVER_IP", null);
				// Reads the live server address and port from preferences, with 8070 as the
				// default port; the scheme is always https here.
				int PORT = PreferenceConnector.readInteger(getBaseContext(),
						"LIVE_SERVER_PORT", 8070);

				String url = "https://" + IP_ADDRESS + ":" + PORT
						+ "/ANDYLITESERVER/TagUploadServlet";
				System.out.println("jsonString::" + jsonString);
				// Argument order matters: doInBackground reads index 0 as the URL, 1 as the JSON
				// body and 2 as the id list used for the local delete.
				new AssetAuditExceptionsActivity.ConnectWithSeverUploadDateOverGPRS()
						.execute(url, jsonString, selectedTagIds);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the upload task with no arguments; all input comes from arrayList.
	 */
	private void saveTaghOverWiFi() {
		new AssetAuditExceptionsActivity.ConnectWithSeverUploadDate().execute();
	}

	/**
	 * POSTs {tableName, imei, data} to op1011.11. It counts as success only when resMsg and
	 * resCode both match the expected text. On success the rows listed in tagList (this upload's
	 * tags) are deleted locally.
	 */
	private void uploadExceptionalTags(JSONArray jsArray, final StringBuilder tagList) {
		try {
			// Every exit that skips the request dismisses dialogStatus, which the calling upload
			// task has already shown.
			if (UtilityMethods.checkNetworkConnection(this)) {
				String IP_ADDRESS = PreferenceConnector.readString(this,
						"WEB_SERVER_IP", null);
				int PORT = PreferenceConnector.readInteger(this,
						"WEB_SERVER_PORT", 8080);
				// 0 selects https and 1 selects http; any other value leaves the prefix empty,
				// giving a URL such as <ip>:8080/EdgeWizard/op1011.11 with no scheme.
				int PROTOCOL = PreferenceConnector.readInteger(this,
						"WEB_PROTOCOL", 0);
				String protocolStr = "";
				if (PROTOCOL == 0)
					protocolStr = "https://";
				else if (PROTOCOL == 1)
					protocolStr = "http://";

				// commons-lang isNotEmpty is false for both null and "", so a missing
				// WEB_SERVER_IP preference takes the else branch.
				if (StringUtils.isNotEmpty(IP_ADDRESS)) {
					String URL = protocolStr + IP_ADDRESS + ":" + PORT
							+ "/EdgeWizard/op1011.11";
					RequestQueue queue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();

					// Prepare JSON request to upload the selected tags
					JSONObject jsobj = new JSONObject();
					// The body carries the target table name, the device IMEI and the tag array
					// built by the upload task.
					jsobj.put("tableName", "DUMP_DATATRAP_ANDROID");
					jsobj.put("imei", Parameters.IMEI);
					jsobj.put("data", jsArray);
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST, URL, jsobj,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response uploadTagPD",
											response.toString());

									boolean isStatus = false;
									try {
										JSONObject object = new JSONObject(
												response.toString());
										String TAGNAME = "resMsg";
										String TAGCODE = "resCode";
										// getString throws JSONException when either key is
										// missing; the catch below only logs it, so no toast
										// appears for that reply.
										String resMsg = object
												.getString(TAGNAME);
										String resCode = object
												.getString(TAGCODE);
										// Both texts are compared without regard to case, and both
										// must match for the upload to count.
										if (resMsg
												.equalsIgnoreCase("Data saved successfully")
												&& resCode
														.equalsIgnoreCase("res0000")) {
											isStatus = true;

											// tagList holds this upload's tags, filled by
											// ConnectWithSeverUploadDate, and it still ends with a
											// comma. Dropping it gives an IN list such as
											// 'A1','B2'.
											if (tagList.length() > 0)
												tagList.deleteCharAt(tagList.length() - 1);

											// Kept in the tagids field as well as used for the
											// delete that follows.
											tagids = tagList.toString();
											if (tagids != null
													&& tagids.length() > 0)
												new DBHelper(getBaseContext())
														.deleteValuesFromTable(
																"AUDIT_EXCEPTION",
																"TAGID in ("
																		+ tagids
																		+ ")");
											// Shows the number of ticked rows counted by the
											// upload task for this batch.
											tv_uploaded.setText(""
													+ uploadedCount);
										}

										if (isStatus) {
											Toast.makeText(
													getBaseContext(),
													" Data Uploaded Successfully",
													Toast.LENGTH_LONG).show();
											// Of the replies, success and a failed request dismiss
											// the dialog. The upload task made it cancelable, so the
											// user can close it otherwise.
											if (dialogStatus.isShowing()) {
												dialogStatus.dismiss();
											}
										} else {
											Toast.makeText(getBaseContext(),
													"Unable to Uploaded",
													Toast.LENGTH_LONG).show();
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
									Toast.makeText(getBaseContext(), "Unable to Uploaded",
											Toast.LENGTH_LONG).show();
								}
							}) {

						// Send the request body as JSON
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					// 10-second timeout, one retry, backoff multiplier 1.0; Volley grows the
					// retry's timeout by the multiplier, so the retry waits 20 seconds before the
					// error listener runs.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							1,
							1.0f));
					// Tagging with the activity lets all its requests be cancelled together
					// through the queue's cancelAll.
					jsObjRequest.setTag(this);
					// POST replies are not cached, so every upload reaches the server.
					jsObjRequest.setShouldCache(false);
					queue.add(jsObjRequest);
				} else {
					dialogStatus.dismiss();
					Toast.makeText(this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				dialogStatus.dismiss();
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces uploadedCount with the database's exception count for this audit and shows it.
	 */
	private void UpdateUploadedCount() {
		uploadedCount = new DBHelper(getBaseContext())
				.getExceptionCount(Integer.parseInt(auditid));
		tv_uploaded.setText("" + uploadedCount);
	}

	/**
	 * Only starts the download task when UtilityMethods reports the lite server settings are
	 * present; otherwise a toast asks for them.
	 */
	private void getReadTagDetailsFromServer() {
		if (UtilityMethods.isHavingLiteServerDetails(this))
			getDetailsOverWiFI();
		else
			Toast.makeText(getBaseContext(), "Please enter lite settings.",
					Toast.LENGTH_LONG).show();
	}

	private void getDetailsOverWiFI() {
			new AssetAuditExceptionsActivity.ConnectWithSeverDownloadAssetDate().execute();
	}
	 /**
	  * Posts one EPC to op0015.69 and, on a res0000 reply, writes the returned asset name, rack,
	  * cell, quantity and location into the row at the given position, then redraws the list.
	  */
	 private void getTagDetails1(final String strEPC,final int index) {

		    // Read WEB server connection settings from preferences.
		    try {
		      // First check if the network is available or not.
		      if (UtilityMethods.checkNetworkConnection(this)) {
		        final ProgressDialog pd = new ProgressDialog(this);
		        String IP_ADDRESS = PreferenceConnector.readString(this,
		                "WEB_SERVER_IP", null);
		        int PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT",
		                8080);
		        int PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL",
		                0);
		        String protocolStr = "";
		        if (PROTOCOL == 0)
		          protocolStr = "https://";
		        else if (PROTOCOL == 1)
		          protocolStr = "http://";

		        if (org.apache.commons.lang3.StringUtils.isNotEmpty(IP_ADDRESS)) {
		          pd.setMessage("Getting Tag Details");
		          pd.setIndeterminate(true);
		          pd.setCancelable(false);
		          String URL = protocolStr + IP_ADDRESS + ":" + PORT
		                  + "/EdgeWizard//op0015.69";
		          RequestQueue queue = DolphinLiteApplication.volleyHelper
		                  .getRequestQueue();

		          JSONObject jsobj = new JSONObject();

		          JSONArray array = new JSONArray();
		          // The server takes a list of tag ids; this request always sends a one-element
		          // list with fixed categoryId "0" and compId "1".
		          array.put(strEPC);
		          
		          jsobj.put("categoryId", "0");
		          jsobj.put("compId", "1");
		          jsobj.put("tagIds", array);

		          JsonObjectRequest jsObjRequest = new JsonObjectRequest(
		                  Request.Method.POST, URL, jsobj,
		                  new Response.Listener<JSONObject>() {
		                    @Override
		                    public void onResponse(JSONObject response) {
		                      System.out.println(response);
		                      Log.d("response", response.toString());
		                      try {
		                        String TAGNAME = "resMsg";
		                        String TAG_RESDATA = "resData";

		                        JSONObject object = null;
		                        String resMsg = response.getString(TAGNAME);

		                        // Success is judged here by resMsg equal to res0000, ignoring
		                        // case; any other value leaves the row unchanged.
		                        if (resMsg.equalsIgnoreCase("res0000")) {
		                          object = new JSONObject(response.toString());
		                          Object resDataobj = object
		                                  .get(TAG_RESDATA);
		                          // resData comes back either as an array of asset objects or as
		                          // plain text; the two branches handle each form.
		                          if (resDataobj instanceof JSONArray) {
		                            JSONArray resDataArray = (JSONArray) resDataobj;
		                            // Each entry writes into the same row at index and adds one to
		                            // verifiedCount, so a reply with two entries raises the count
		                            // by two.
		                            for (int i = 0; i < resDataArray.length(); i++) {
		                              AuditExceptionsItem item = new AuditExceptionsItem();
		                              JSONObject j = resDataArray
		                                      .getJSONObject(i);
		                              // A missing key makes getString throw; the catch below logs
		                              // it and the redraw after it still runs.
		                              arrayList.get(index).setAssetName(
		                            		  	j.getString("assetNm"));
		                            		  	arrayList.get(index).setRack(j.getString("rackName"));
		                            		  	arrayList.get(index).setColumn(j.getString("cellName"));
		                            		  	arrayList.get(index).setQTY(j.getString("assetQty"));
		                            		  	arrayList.get(index).setLocation(j.getString("locationName"));
		                              
		  		                      System.out.println(arrayList.get(index).getAssetName());

		                              verifiedCount++;
		                              tv_verified.setText("" + verifiedCount);
		                            }
		                          } else if (resDataobj instanceof String) {

		                        	  String dataString = (String) resDataobj;
		                              
		                              AuditExceptionsItem item = new AuditExceptionsItem();
		                              item.setAssetName("Tag Not Registerd");
		                      		  item.setRack("");
		                    		  item.setColumn("");
		                    		  item.setQTY("");
		                    		  item.setLocation("");
		                              arrayList.get(index).setAssetName("Not Registerd");
		                          }
		                        }

		                      } catch (JSONException e) {
		                        e.printStackTrace();
		                      }
		                      // Sits after the try/catch so the list is redrawn even when parsing
		                      // fails.
		                      adapter.notifyDataSetChanged();

		                    }
		                  }, new Response.ErrorListener() {
		            // A failed request leaves the row unchanged and shows no message.
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            }
		          }) {

		            // Send the request body as JSON
		            @Override
		            public String getBodyContentType() {
		              return "application/json";
		            }

		          };
		          jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
		                  10000,
		                  1,
		                  1.0f));
		          jsObjRequest.setTag(this);
		          jsObjRequest.setShouldCache(false);
		          queue.add(jsObjRequest);
		        } else {
		          Toast.makeText(this,
		                  "Please Enter Correct Server IP address in Web Settings",
		                  Toast.LENGTH_SHORT).show();
		        }
		      } else {
		        Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT)
		                .show();
		      }
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		  }

	/**
	 * Posts a single tagId to op0015.11; resData is read as an array of arrays of asset objects,
	 * and each inner object appends a new row to arrayList holding only its asset name.
	 */
	private void getTagDetails(String tagId) {

		// Read WEB server connection settings from preferences.
		try {
			// First check if the network is available or not.
			if (UtilityMethods.checkNetworkConnection(this)) {

				String IP_ADDRESS = PreferenceConnector.readString(this,
						"WEB_SERVER_IP", null);
				int PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT",
						8080);
				int PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL",
						0);
				String protocolStr = "";
				if (PROTOCOL == 0)
					protocolStr = "https://";
				else if (PROTOCOL == 1)
					protocolStr = "http://";

				if (org.apache.commons.lang3.StringUtils.isNotEmpty(IP_ADDRESS)) {

					String URL = protocolStr + IP_ADDRESS + ":" + PORT
							+ "/EdgeWizard//op0015.11";
					

					RequestQueue queue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();

					JSONObject jsobj = new JSONObject();
					jsobj.put("tagId", tagId);

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST, URL, jsobj,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										// The value is unused; this call only makes a reply
										// without resMsg throw, which skips both the parsing and
										// the redraw through the outer catch.
										response.getString("resMsg");

										try {
											JSONObject object = new JSONObject(
													response.toString());
											JSONArray jarray = object
													.getJSONArray("resData");
											// For example resData [[a, b], [c]] appends three new
											// rows.
											for (int i = 0; i < jarray.length(); i++) {

												JSONArray jarray2 = jarray
														.getJSONArray(i);
												for (int j = 0; j < jarray2
														.length(); j++) {

													AuditExceptionsItem item = new AuditExceptionsItem();
													JSONObject innerLevOBJ = jarray2
															.getJSONObject(j);
													String assetId = innerLevOBJ
															.getString("assetId");
													String assetNM = innerLevOBJ
															.getString("assetNm");
													String tagId = innerLevOBJ
															.getString("tagId");
													String locationId = innerLevOBJ
															.getString("locationId");

													item.setAssetName(assetNM);
													arrayList.add(item);

												}

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Needed because rows were appended to the adapter's data
										// source.
										adapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							}) {

						// Send the request body as JSON
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							1,
							1.0f));
					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					queue.add(jsObjRequest);
				} else {
					Toast.makeText(this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same database count as UpdateUploadedCount, but stored as verifiedCount and shown in the
	 * verified view.
	 */
	private void updateVerifiedCount() {
		verifiedCount = new DBHelper(getBaseContext())
				.getExceptionCount(Integer.parseInt(auditid));
		tv_verified.setText("" + verifiedCount);
	}

	/**
	 * Shows its own non-cancelable dialog, runs its list work in the background, then dismisses
	 * the dialog and reloads the verified count from the database.
	 */
	class ConnectWithSeverDownloadAssetDate extends
			AsyncTask<String, String, String> {
		String data;
		String tagids;
		/**
		 * This field hides the activity's dialogStatus inside the task, so dismissing it here
		 * never touches the upload dialog.
		 */
		private final ProgressDialog dialogStatus = new ProgressDialog(
				AssetAuditExceptionsActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(false);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			int COMPANY_ID = PreferenceConnector.readInteger(
					AssetAuditExceptionsActivity.this, "COMPANY_ID", 0);
			data = new String();
			Log.i("Android", " MySQL Connect Example.");

			// Any exception from the loops is logged and the task still returns null, so
			// onPostExecute runs in every case.
			try {

				int size = arrayList.size();
				for (index = 0; index < size; index++) {

					arrayList.get(index).isChecked();

				}

				for (int i = 0; i < arrayList.size(); i++) {
					arrayList.get(index).setAssetID(
							arrayList1.get(i).getAssetName());

				}

			} catch (Exception je) {
				je.printStackTrace();
				Log.w("Error connection", "" + je.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog cannot be cancelled, so it is still showing here and the count update
			// runs.
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
				updateVerifiedCount();
			}
		}

	}

	/**
	 * Collects every ticked row into a JSON array and a quoted id list in the background, then
	 * passes both to uploadExceptionalTags on the UI thread.
	 */
	class ConnectWithSeverUploadDate extends
			AsyncTask<String, String, Boolean> {
		String data;
		String tagids;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Assigns the activity-level dialog, which uploadExceptionalTags dismisses later; it
			// is cancelable, so the user can close it while the request is pending.
			dialogStatus = new ProgressDialog(
					AssetAuditExceptionsActivity.this);
			dialogStatus.setMessage("Updating data. Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();

		}

		@Override
		protected Boolean doInBackground(String... urls) {

			data = new String();
			Log.i("Android", " MySQL Connect Example.");

			int READER_ID = PreferenceConnector.readInteger(
					AssetAuditExceptionsActivity.this, "READER_ID", 0);

			try {
				int tagVectorSize = arrayList.size();
				AuditExceptionsItem item;
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

				// A fresh builder for each upload, handed to the upload, so the IN list used for
				// the delete in the response listener holds only the tags of this batch.
				final StringBuilder sb = new StringBuilder();

				JSONArray jsArray = new JSONArray();

				for (int i = 0; i < tagVectorSize; i++) {
					item = arrayList.get(i);
					if (item.isChecked == true) {
						// Counted on the background thread and shown later by the response
						// listener; for example 3 ticked rows give uploadedCount 3.
						uploadedCount++;
						if (tagVectorSize > 0) {
							sb.append(DatabaseUtils.sqlEscapeString(item.getEpc()));
							sb.append(",");
						}

						// As in the GPRS path, format and parse drop the milliseconds from the
						// detection time.
						Date date = df.parse(df.format(new Date()));

						try {
							JSONObject localObject = new JSONObject();

							localObject.put("TAG_ID", arrayList.get(i)
									.getEpc());
							localObject.put("DETECTED_DATE_TIME",
									date.getTime());
							// Location is always sent as the text 0.0 for both coordinates.
							localObject.put("LATTITUDE", "0.0");
							localObject.put("LONGITUDE", "0.0");

							jsArray.put(localObject);
						} catch (JSONException localJSONException) {
						}

					}
				}
				// The upload shows toasts and closes the dialog, so it runs on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The Runnable captures jsArray and sb; neither is reassigned after
						// creation, which Java requires for capture by an inner class.
						uploadExceptionalTags(jsArray, sb);
					}
				});
				// Returns as soon as the work is handed to the UI thread, before the server
				// replies; onPostExecute ignores the result.
				return true;
			}
			catch (Exception je) {
				je.printStackTrace();
				Log.w("Error connection", "" + je.getMessage());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}

	/**
	 * Expects three arguments, URL, JSON body and quoted id list; on a non-null RESPONSE it
	 * reports success and deletes the listed rows from AUDIT_EXCEPTION.
	 */
	class ConnectWithSeverUploadDateOverGPRS extends
			AsyncTask<String, String, String> {
		String data;
		String tagids;
		private final ProgressDialog dialogStatus = new ProgressDialog(
				AssetAuditExceptionsActivity.this);
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Updating data. Please wait...");
			dialogStatus.setCancelable(false);
			dialogStatus.show();

		}

		@Override
		protected String doInBackground(String... inputData) {
			try {

				// Saved before the request so onPostExecute can build the delete's IN list.
				tagids = inputData[2];

				// keyName and valueList are paired by position: IMEI, password and user name, then
				// the JSON body under getTagInfo.
				String[] keyName = new String[] { "IMEI", "PASSWORD",
						"USER_NAME", "getTagInfo" };
				ArrayList<String> valueList = new ArrayList<String>();
				valueList.add(Parameters.IMEI);
				valueList.add(Parameters.PASSWORD);
				valueList.add(Parameters.USER_NAME);
				valueList.add(inputData[1]);
				// String.valueOf turns a null result into the text null, which the JSONObject
				// constructor rejects with JSONException, ending in a null result.
				String url = String.valueOf(ServerHttpConnction.getInstance()
						.getDataFromUrl(inputData[0], valueList, keyName,
								getBaseContext()));
				JSONObject json = new JSONObject(url);
				System.out.println("json::" + json);
				response = json.getString("RESPONSE");

				return response;
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (EmptyStringException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after any caught exception, which leads onPostExecute to the failure toast.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			// Runs on both outcomes, before the success check.
			UpdateUploadedCount();
			if (result != null) {

				Toast.makeText(getBaseContext(),
						"Data Uploaded Successfully", Toast.LENGTH_LONG)
						.show();
				// tagids already carries quoted values, so it drops straight into the IN clause.
				if (tagids != null && tagids.length() > 0)
					new DBHelper(getBaseContext()).deleteValuesFromTable(
							"AUDIT_EXCEPTION", "TAGID in (" + tagids + ")");

			} else {
				Toast.makeText(getBaseContext(), "Unable to Uploaded",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Takes the URL, an EPC (trimmed) and the key name the EPC is sent under, and opens
	 * AssetDetailsActivity with the returned asset details.
	 */
	class GetTagDetailsFromServer extends AsyncTask<String, String, String> {

		private ProgressDialog pDialogMain;
		String errorString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			pDialogMain = new ProgressDialog(AssetAuditExceptionsActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... inputData) {

			System.out.println("inside doInBackground");
			String url = inputData[0];
			String epc = inputData[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::" + url
					+ ":::" + epc);
			try {

				String[] keyName = new String[] { "IMEI", "PASSWORD",
						"USER_NAME", inputData[2] };
				ArrayList<String> valueList = new ArrayList<String>();
				System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::"
						+ Parameters.USER_NAME);
				valueList.add(Parameters.IMEI);
				valueList.add(Parameters.PASSWORD);
				valueList.add(Parameters.USER_NAME);
				valueList.add(epc);
				String resultJson = String.valueOf(ServerHttpConnction
						.getInstance().getDataFromUrl(url, valueList, keyName,
								AssetAuditExceptionsActivity.this));

				JSONObject json = new JSONObject(resultJson);

				System.out.println("received json::" + json);

				// get asset details oBJ
				jsonAssetDetailObj = new JSONObject();
				JSONObject assetDetailsObj = json.getJSONObject("assetDetails");
				System.out.println("asset jObj ::"
						+ assetDetailsObj.toString());

				// An assetDetails object with one key or none is treated as no details and only
				// sets errorString.
				if (assetDetailsObj.length() > 1) {
					jsonAssetDetailObj = assetDetailsObj;
				} else {
					errorString = "TAG details does not exists on server.";
				}

			} catch (JSONException e1) {
				errorString = "This tag is not registered on server.";
				e1.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {

				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			// Always returns null; the outcome travels through jsonAssetDetailObj and errorString.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pDialogMain.dismiss();
			if (jsonAssetDetailObj != null) {
				// The details travel as a JSON string in the data extra.
				Intent i = new Intent(getBaseContext(), AssetDetailsActivity.class);
				i.putExtra("data", jsonAssetDetailObj.toString());
				startActivity(i);
			}
		}
	}

	/**
	 * Fetches details for every ticked row one blocking request at a time, publishing each reply
	 * with its row position; onProgressUpdate, on the UI thread, fills the row and saves it
	 * locally.
	 */
	class GetTagDetailsOverGPRS extends AsyncTask<String, String, String> {

		private ProgressDialog pDialogMain;
		String errorString;

		/**
		 * Replies handled so far, shown against selectedCount in the dialog.
		 */
		int count = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			pDialogMain = new ProgressDialog(AssetAuditExceptionsActivity.this);
			pDialogMain.setMessage("Downloading " + count + "/"
					+ selectedCount);
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected void onProgressUpdate(String... inputData) {
			super.onProgressUpdate(inputData);
			// For example with selectedCount 3, the first reply changes the message to Downloading
			// 1/3.
			count++;
			pDialogMain.setMessage("Downloading " + count + "/"
					+ selectedCount);

			try {
				JSONObject json = new JSONObject(inputData[0]);

				// get asset details oBJ
				JSONObject assetDetailsObj = json.getJSONObject("assetDetails");
				// Same rule as GetTagDetailsFromServer: more than one key is required before the
				// row is filled.
				if (assetDetailsObj.length() > 1) {
					loadData(assetDetailsObj, Integer.parseInt(inputData[1]));
				} else {
					errorString = "TAG details does not exists on server.";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Copies the seven reply fields into the row at position, including the EPC from TAGID,
		 * and stores the same values with auditid through saveExceptionLocally.
		 */
		void loadData(JSONObject obj, int position) {
			DBHelper helper = new DBHelper(getBaseContext());
			try {
				arrayList.get(position).setAssetID(
						checkForNull(obj.getString("ASSETID")));
				arrayList.get(position).setEpc(
						checkForNull(obj.getString("TAGID")));
				arrayList.get(position).setAssetName(
						checkForNull(obj.getString("ASSETNM")));
				arrayList.get(position).setQTY(
						checkForNull(obj.getString("ASSET_QUNTY")));
				arrayList.get(position).setLocation(
						checkForNull(obj.getString("LOCATIONNM")));

				arrayList.get(position).setRack(
						checkForNull(obj.getString("RACK_NAME")));
				arrayList.get(position).setColumn(
						checkForNull(obj.getString("CELL_NAME")));

				helper.saveExceptionLocally(auditid,
						checkForNull(obj.getString("TAGID")),
						checkForNull(obj.getString("ASSETID")),
						checkForNull(obj.getString("ASSETNM")),
						checkForNull(obj.getString("LOCATIONNM")),
						checkForNull(obj.getString("RACK_NAME")),
						checkForNull(obj.getString("CELL_NAME")),
						checkForNull(obj.getString("ASSET_QUNTY")));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Maps null to an empty string so the row and the database never receive null.
		 */
		String checkForNull(String value) {
			return value == null ? "" : value;
		}

		@Override
		protected String doInBackground(String... inputData) {

			System.out.println("inside doInBackground");

			try {

				// The EPC goes under the key name given as the second argument; the first three
				// keys pair with IMEI, password and user name by position.
				String[] keyName = new String[] { "IMEI", "PASSWORD",
						"USER_NAME", inputData[1] };

				for (int i = 0; i < arrayList.size(); i++) {
					AuditExceptionsItem item = arrayList.get(i);

					if (item.isChecked()) {
						ArrayList<String> valueList = new ArrayList<String>();
						valueList.add(Parameters.IMEI);
						valueList.add(Parameters.PASSWORD);
						valueList.add(Parameters.USER_NAME);
						valueList.add(item.getEpc());

						String resultJson = String
								.valueOf(ServerHttpConnction
										.getInstance()
										.getDataFromUrl(inputData[0], valueList,
												keyName,
												AssetAuditExceptionsActivity.this));
						// The position travels as text and is parsed back with Integer.parseInt in
						// onProgressUpdate, which tells loadData which row to fill.
						publishProgress(resultJson, i + "");

					}
				}
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {

				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			pDialogMain.dismiss();
			// Redraws the filled rows, then replaces verifiedCount with the database count.
			adapter.notifyDataSetChanged();
			updateVerifiedCount();
		}
	}

	/**
	 * Reads the activity's arrayList on every call; rows are addressed by position there, which is
	 * why getItem and getItemId return placeholders.
	 */
	class CustomAdapter extends BaseAdapter {

		Context context;

		public CustomAdapter(Context context) {
			this.context = context;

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(AssetAuditExceptionsActivity.this,
						R.layout.exception_audit_listitem, null);
				holder.tvEPCcode = (TextView) convertView
						.findViewById(R.id.tvEPC);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvAssetName);
				holder.tvRack = (TextView) convertView
						.findViewById(R.id.tvRack);
				holder.tvColumn = (TextView) convertView
						.findViewById(R.id.tvColumn);
				holder.tvQTY = (TextView) convertView.findViewById(R.id.tvQTY);
				holder.tvLocation = (TextView) convertView
						.findViewById(R.id.tvLocation);

				holder.cb = (CheckBox) convertView.findViewById(R.id.cbSelect);
				convertView.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows only the last 8 characters of a long EPC; a 24-character EPC appears as ...
			// followed by characters 16 to 23.
			if (arrayList.get(position).getEpc().length() > 8)
				holder.tvEPCcode.setText("..."
						+ arrayList.get(position).getEpc()
								.substring(arrayList.get(position).getEpc().length() - 8));
			else
				holder.tvEPCcode.setText(arrayList.get(position).getEpc());

			holder.tvName.setText("" + arrayList.get(position).getAssetName());
			holder.tvRack.setText("" + arrayList.get(position).getRack());
			holder.tvColumn.setText("" + arrayList.get(position).getColumn());
			holder.tvQTY.setText("" + arrayList.get(position).getQTY());
			holder.tvLocation.setText("" + arrayList.get(position).getLocation());

			// Set again on every bind, because a recycled view would otherwise keep the listener,
			// and so the position, of the row it showed before.
			holder.cb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click has already toggled the box, so isChecked gives the new state; the
					// counter moves by one each way.
					if (((CheckBox) v).isChecked()) {
						arrayList.get(position).setChecked(true);
						selectedCount++;
					} else {
						arrayList.get(position).setChecked(false);
						selectedCount--;
					}
					tv_selected.setText("" + selectedCount);
				}
			});

			// setChecked does not fire the OnClickListener, so restoring the state during binding
			// leaves selectedCount unchanged.
			if (arrayList.get(position).isChecked()) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views so binding avoids repeated lookups.
		 */
		class ViewHolder {
			TextView tvEPCcode, tvName,tvRack,tvColumn,tvQTY, tvLocation;
			CheckBox cb;
		}

	}
}
