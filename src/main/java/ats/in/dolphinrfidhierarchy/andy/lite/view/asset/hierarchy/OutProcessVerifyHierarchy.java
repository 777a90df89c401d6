/*
 * Loads one hierarchy's assets from the server, lets the user match them by RFID reads, then posts
 * a verification and a save in that order. onCreate takes the hierarchy id from the intent and
 * fetches the details, which fill the shown list and the subset whose verifiedByIN is 1. Tag reads
 * from the base reader arrive in actionOnTag and go to readTag, which matches them against that
 * subset and collects hits in listitems3. Binding a verified row sets flag, which enables Verify;
 * a successful verifyOut sets flag1, which enables Save, and uploads the read tags. saveHierarchy
 * posts listitems3's asset ids and closes the screen with RESULT_OK on success.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutProcessVerifyHierarchy extends BaseListActivity {

	/**
	 * Created only when the detail reply arrives; readTag refreshes it after each match.
	 */
	RecyclerView.Adapter adapter;
	/**
	 * Every asset from the detail reply; this is the list the adapter shows.
	 */
	ArrayList<HierarchyListItem> listitems = new ArrayList<HierarchyListItem>();
	/**
	 * Only assets whose verifiedByIN was 1 on load; readTag matches tags against these alone.
	 */
	ArrayList<HierarchyListItem> listitems1 = new ArrayList<HierarchyListItem>();
	/**
	 * Assets matched by reads in this session; the payload for verify, tag upload and save.
	 */
	ArrayList<HierarchyListItem> listitems3 = new ArrayList<HierarchyListItem>();

	/**
	 * readTag handles tags only while this is false.
	 */
	boolean isSingleUserRead = false;
	String tagIDforVerify;
	Context context;
	RecyclerView recyclerView;
	TextView textHierarchyNm;
	TextView txtdockdoor;
	Button btnstart;
	Button btnSave;
	Button btnClear;
	Button btnClose;
	Button btnVerify;
	Button btnReadHierarchy;
	Button btnStartVerify;
	SimpleDateFormat dateFormat;
	LinearLayout lnrRead;
	LinearLayout lnrVer;
	/**
	 * Used as a set of every tag id already handled, so repeated reads of one tag are ignored.
	 */
	HashMap<String, String> hashMap1 = new HashMap<>();
	/**
	 * Used as a set of EPCs already added to listitems3; the adapter also writes to it when it
	 * binds a verified row.
	 */
	HashMap<String, String> hashMap2 = new HashMap<>();

	private String hierarchyID;
	private String hierarchyNM;
	private String docdoorID;
	private String docdoorNm;
	private String userID;
	/**
	 * Gates Save. Set by a successful verify, or on load when any asset already has verifiedByIN
	 * 2.
	 */
	private boolean flag1 = false;
	/**
	 * Gates Verify. Set while binding a row that shows as verified.
	 */
	private boolean flag =false;
	/**
	 * Binds the views and button handlers; details are fetched only when the intent carries a
	 * hierarchyID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outprocessverify);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewhierarchyy);
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager1);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		textHierarchyNm = (TextView) findViewById(R.id.textHierarchyNm);
		txtdockdoor = (TextView) findViewById(R.id.txtdockdoor);
		btnstart = (Button) findViewById(R.id.btnstart);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnClose = (Button) findViewById(R.id.btnClose);
		lnrRead = (LinearLayout) findViewById(R.id.lnrRead);
		lnrVer = (LinearLayout) findViewById(R.id.lnrVer);
		btnVerify = (Button) findViewById(R.id.btnVerify);
		// Used by verifyOut to build the per-tag detection time.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		// Without this extra nothing is loaded, the list stays empty and readTag ignores every
		// read.
		hierarchyID = getIntent().getStringExtra("hierarchyID");
		if (hierarchyID != null) {
			hierarchyNM = getIntent().getStringExtra("hierarchyNM");
			textHierarchyNm.setText(hierarchyNM);
			getHierarchyDetailOutProcess(hierarchyID);
			// Switches to verify mode: Save and the verify panel show, the read panel and its
			// Start/Clear buttons hide.
			btnSave.setVisibility(View.VISIBLE);
			lnrVer.setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.GONE);
			btnstart.setVisibility(View.GONE);
			lnrRead.setVisibility(View.GONE);
		}

		// Sent as hierarchyOUTBy on each verified asset.
		userID = PreferenceConnector.readString(getApplicationContext(), "LOGIN_USER_ID", null);

		btnStartVerify = (Button) findViewById(R.id.btnStartVerify);
		btnStartVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The base reader flips this button's label through changeButtonLableToStart and
				// changeButtonLableToStop.
				startMultiRead();
			}
		});

		btnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button label doubles as the reading state; "Stop" means a read is running,
				// so verifying is refused.
				if (btnStartVerify.getText().toString().equalsIgnoreCase("Stop")) {
					Toast.makeText(getApplicationContext(), "Please Stop read", Toast.LENGTH_SHORT).show();
				} else if(flag) {
					verifyOut();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Please Read Asset",Toast.LENGTH_SHORT).show();
				}

            }
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same label check as Verify: no save while a read runs.
				if (btnStartVerify.getText().toString().equalsIgnoreCase("Stop")) {
					Toast.makeText(getApplicationContext(), "Please Stop read", Toast.LENGTH_SHORT).show();
				} else if(flag1) {

					saveHierarchy();
				}else {
					Toast.makeText(getApplicationContext(), "Please Verify asset before Saving", Toast.LENGTH_SHORT).show();
				}
            }
		});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * Posts the asset ids collected in listitems3 with the hierarchy id; on resCode res0000 it
	 * returns RESULT_OK with hierarchyresp "Success" and closes.
	 */
	private void saveHierarchy() {


		try {
			if (UtilityMethods.checkNetworkConnection(OutProcessVerifyHierarchy.this)) {
				final ProgressDialog EditDivisionPD = new ProgressDialog(OutProcessVerifyHierarchy.this);
				String serverIP = PreferenceConnector.readString(OutProcessVerifyHierarchy.this, "WEB_SERVER_IP", null);
				// The port is stored as an int (default 8080) and turned into text for the URL.
				String serverPort = "" + PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_SERVER_PORT", 8080);
				int protocolSpinnerPos = PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_PROTOCOL", 0);
				String protocolTxt = "";
				// Position 0 gives https and 1 gives http; any other value leaves the prefix
				// empty.
				if (protocolSpinnerPos == 0) {
					protocolTxt = "https://";
				} else if (protocolSpinnerPos == 1) {
					protocolTxt = "http://";
				}

				// A null or empty server address shows a toast and sends nothing.
				if (StringUtils.isNotEmpty(serverIP)) {

					EditDivisionPD.setMessage("Logging in....");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);

					String sb = protocolTxt + serverIP + ":" + serverPort + "/EdgeWizard/op0059.63";

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONObject JObject = new JSONObject();


					// Each entry carries only the asset id, as the string held by the item.
					JSONArray array_4 = new JSONArray();
					for (int j = 0; j < listitems3.size(); j++) {


						JSONObject JObject_4 = new JSONObject();

						JObject_4.put("assetId",listitems3.get(j).getAssetId());
						array_4.put(JObject_4);
					}


					JObject.put("hierarchyInProcesses", array_4);
						JObject.put("hierarchyInId", hierarchyID);


					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
							Request.Method.POST, sb, JObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									try {
										JSONObject jObj = new JSONObject(response.toString());

										// Only resCode res0000 closes the activity with
										// RESULT_OK. A reply without resCode throws, and the
										// activity stays open.
										String resCode = jObj.getString("resCode");
										if (!resCode.equals("res0000")) {
											Toast.makeText(getApplicationContext(), "HierarchyOut stop failed", Toast.LENGTH_SHORT).show();
											return;
										}

										Toast.makeText(getApplicationContext(), "HierarchyOut stop successfully", Toast.LENGTH_SHORT).show();

										Intent output = new Intent();
										output.putExtra("hierarchyresp", "Success");
										setResult(RESULT_OK, output);
										finish();


									} catch (JSONException e) {
										e.printStackTrace();

									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							Toast.makeText(OutProcessVerifyHierarchy.this, error.toString(), Toast.LENGTH_LONG).show();
							EditDivisionPD.dismiss();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// 10-second timeout with Volley's default retry count and backoff.
					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjRequest.setTag(OutProcessVerifyHierarchy.this);
					// Responses are not cached, so each call reaches the server.
					jsonObjRequest.setShouldCache(false);

					requestQueue.add(jsonObjRequest);
				} else {
					Toast.makeText(OutProcessVerifyHierarchy.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OutProcessVerifyHierarchy.this, "Network not available", Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Posts the dock door and every matched asset as verified; on resCode res0000 it sets flag1
	 * and hands the matched tags to uploadTagsOverGPRS. Other codes do nothing, so Save stays
	 * blocked.
	 */
	private void verifyOut() {


		try {
			if (UtilityMethods.checkNetworkConnection(OutProcessVerifyHierarchy.this)) {
				final ProgressDialog EditDivisionPD = new ProgressDialog(OutProcessVerifyHierarchy.this);
				String serverIP = PreferenceConnector.readString(OutProcessVerifyHierarchy.this, "WEB_SERVER_IP", null);
				String serverPort = "" + PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_SERVER_PORT", 8080);
				int protocolSpinnerPos = PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_PROTOCOL", 0);
				String protocolTxt = "";
				if (protocolSpinnerPos == 0) {
					protocolTxt = "https://";
				} else if (protocolSpinnerPos == 1) {
					protocolTxt = "http://";
				}

				if (StringUtils.isNotEmpty(serverIP)) {

					EditDivisionPD.setMessage("Logging in....");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);

					String sb = protocolTxt + serverIP + ":" + serverPort + "/EdgeWizard/op0059.62";

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONObject JObject = new JSONObject();



					JSONObject jsonobj_1 = new JSONObject();
					jsonobj_1.put("dockdoorNm", docdoorNm);
					// If the details have not arrived, docdoorID is null and parseInt throws; the
					// outer catch logs it and no request is sent.
					jsonobj_1.put("dockdoorId", Integer.parseInt(docdoorID));

					JSONArray jsonArray = new JSONArray();
					// The dock door goes out as a one-element array under hierarchyInDockDoorRefs.
					jsonArray.put(jsonobj_1);


					JSONArray array_4 = new JSONArray();
					for (int j = 0; j < listitems3.size(); j++) {


						JSONObject JObject_4 = new JSONObject();

						// Here the asset id is sent as a number, unlike saveHierarchy, which sends
						// the string.
						JObject_4.put("assetId", Integer.parseInt(listitems3.get(j).getAssetId()));
						// The same fixed values go on every asset, along with the logged-in user
						// id.
						JObject_4.put("verifiedByOUT", 3);
						JObject_4.put("hierarchyOUTBy", userID);
						JObject_4.put("verifiedByIN", 2);
						array_4.put(JObject_4);
					}


					JObject.put("hierarchyInDockDoorRefs", jsonArray);
					JObject.put("hierarchyInProcesses", array_4);
					JObject.put("hierarchyInId", hierarchyID);


					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
							Request.Method.POST, sb, JObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									try {
										JSONObject jObj = new JSONObject(response.toString());

										String resCode = jObj.getString("resCode");


										if (resCode.equals("res0000")) {

											// The verify reply itself never dismisses the dialog;
											// the upload reply or error does that.
											Toast.makeText(getApplicationContext(), "Verified Successfully", Toast.LENGTH_SHORT).show();

											flag1=true;

											// Upload the tags of the items read in this session
											JSONArray jTagArray = new JSONArray();

											// This covers only the items read during this session
											// (listitems3).
											for (int i = 0; i < listitems3.size(); i++) {
												HierarchyListItem listitem = listitems3.get(i);
												JSONObject jobj1 = new JSONObject();

												jobj1.put("TAG_ID", listitem.getEpcCode());
												// Formatting now to seconds and parsing it back
												// drops the milliseconds, giving epoch millis as
												// text. For example, a time of 10:15:30.789 becomes
												// the value for 10:15:30.000, ending in 000. Both
												// steps use the default time zone, so the instant is
												// kept.
												String result = "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateFormat.format(new Date())).getTime();
												jobj1.put("DETECTED_DATE_TIME", result);
												// Coordinates are always sent as 0.0.
												jobj1.put("LATTITUDE", 0.0);
												jobj1.put("LONGITUDE", 0.0);

												jTagArray.put(jobj1);

											}
											// The dialog is passed on so the upload reply or error
											// can dismiss it.
											uploadTagsOverGPRS(jTagArray,EditDivisionPD);

										}

									} catch (JSONException e) {
										e.printStackTrace();

									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							Toast.makeText(OutProcessVerifyHierarchy.this, error.toString(), Toast.LENGTH_LONG).show();
							EditDivisionPD.dismiss();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjRequest.setTag(OutProcessVerifyHierarchy.this);
					jsonObjRequest.setShouldCache(false);

					requestQueue.add(jsonObjRequest);
				} else {
					Toast.makeText(OutProcessVerifyHierarchy.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OutProcessVerifyHierarchy.this, "Network not available", Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Posts tag detections to the dump table under this device's IMEI. Both the reply and an
	 * error dismiss the dialog; an error is also shown.
	 */
	private void uploadTagsOverGPRS(final JSONArray jTagArray, final ProgressDialog EditDivisionPD) {

		try {
			if (UtilityMethods.checkNetworkConnection(OutProcessVerifyHierarchy.this)) {
				String serverIP = PreferenceConnector.readString(OutProcessVerifyHierarchy.this, "WEB_SERVER_IP", null);
				String serverPort = "" + PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_SERVER_PORT", 8080);
				int protocolSpinnerPos = PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_PROTOCOL", 0);
				String protocolTxt = "";
				if (protocolSpinnerPos == 0) {
					protocolTxt = "https://";
				} else if (protocolSpinnerPos == 1) {
					protocolTxt = "http://";
				}

				if (StringUtils.isNotEmpty(serverIP)) {

					String sb = protocolTxt + serverIP + ":" + serverPort + "/EdgeWizard/op1011.11";

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONObject JObject = new JSONObject();

					// The body names the target table, this device's IMEI from Parameters, and the
					// tag array.
					JObject.put("tableName", "DUMP_DATATRAP_ANDROID");
					JObject.put("imei", Parameters.IMEI);

					JObject.put("data", jTagArray);

					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, sb,
							JObject, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response uploadTagPD", response.toString());

							try {
								JSONObject jObj = new JSONObject(response.toString());

								String resMsg = jObj.getString("resMsg");
								String resCode = jObj.getString("resCode");

								// Both checks lead to an empty block, so a successful save has no
								// visible effect beyond the dismiss below.
								if(resMsg.equalsIgnoreCase("Data saved successfully")){
									if(resCode.equalsIgnoreCase("res0000"))
									{

									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after the try, so the dialog is dismissed even when the reply
							// has no resMsg or resCode.
							EditDivisionPD.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(OutProcessVerifyHierarchy.this, error.toString(), Toast.LENGTH_LONG).show();
							EditDivisionPD.dismiss();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";

						}
					};

					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjRequest.setTag(OutProcessVerifyHierarchy.this);
					jsonObjRequest.setShouldCache(false);

					requestQueue.add(jsonObjRequest);
				} else {
					Toast.makeText(OutProcessVerifyHierarchy.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OutProcessVerifyHierarchy.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception raised while building or queueing the request lands here and shows
			// this message.
			Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Fetches the hierarchy by id with a GET and fills listitems, listitems1 and the dock door
	 * fields, then attaches the adapter. A reply missing resData or any expected key throws, and
	 * the list gets no adapter.
	 */
	private void getHierarchyDetailOutProcess(final String hierarchyId) {

		try {
			if (UtilityMethods.checkNetworkConnection(OutProcessVerifyHierarchy.this)) {
				final ProgressDialog EditDivisionPD = new ProgressDialog(OutProcessVerifyHierarchy.this);
				String serverIP = PreferenceConnector.readString(OutProcessVerifyHierarchy.this, "WEB_SERVER_IP", null);
				String serverPort = "" + PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_SERVER_PORT", 8080);
				int protocolSpinnerPos = PreferenceConnector.readInteger(OutProcessVerifyHierarchy.this, "WEB_PROTOCOL", 0);
				String protocolTxt = "";
				if (protocolSpinnerPos == 0) {
					protocolTxt = "https://";
				} else if (protocolSpinnerPos == 1) {
					protocolTxt = "http://";
				}

				if (StringUtils.isNotEmpty(serverIP)) {

					EditDivisionPD.setMessage("Logging in....");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);

					// The id goes in the query string; the GET has no body.
					String sb = protocolTxt + serverIP + ":" + serverPort + "/EdgeWizard/op0058.23?hierarchyId=" + hierarchyId;

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();


					JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
							Request.Method.GET, sb, null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									try {

										JSONObject jObj = new JSONObject(response
												.toString());

										String resCode = jObj.getString("resCode");

										// Each resData entry adds its assets to the same lists;
										// the dock door fields keep the values of the last entry.
										JSONArray jArray = jObj.getJSONArray("resData");
										for(int i = 0 ; i<jArray.length();i++)
										{

											JSONObject jObj_1 = jArray.getJSONObject(i);

											String hierarchyInNM = jObj_1.getString("hierarchyInNM");

											JSONArray jArray_3 = jObj_1.getJSONArray("hierarchyInDockDoorRefs");

											// Only the first dock door is used; an empty array
											// throws and stops the parse.
											JSONObject jObj_3 = jArray_3.getJSONObject(0);

											docdoorID = jObj_3.getString("dockdoorId");
											docdoorNm = jObj_3.getString("dockdoorNm");
											txtdockdoor.setText(docdoorNm);
											// Clearing the key listener stops typing in the dock
											// door field.
											txtdockdoor.setKeyListener(null);

											JSONArray jArray_1 = jObj_1.getJSONArray("hierarchyInProcesses");


											for (int j = 0; j < jArray_1.length(); j++) {
												HierarchyListItem item = new HierarchyListItem();
												JSONObject jObj_2 = jArray_1.getJSONObject(j);

												item.setAssetId(jObj_2.getString("assetId"));
												item.setName(jObj_2.getString("assetNm"));
												item.setEpcCode(jObj_2.getString("tagId"));
												item.setCategory(jObj_2.getString("categoryType"));
												item.setVerifiedByIN(jObj_2.getInt("verifiedByIN"));

												// An asset already at verifiedByIN 2 enables Save
												// without a new verify.
												if(jObj_2.getInt("verifiedByIN")== 2)
												{
													flag1=true;
												}

												// Items verified as IN can be verified as OUT
												if(jObj_2.getInt("verifiedByIN")== 1)
												{
													listitems1.add(item);
												}

												// Every asset is shown, whatever its verifiedByIN
												// value.
												listitems.add(item);
											}
										}


										// The adapter shares item objects with listitems1 and
										// listitems3, so changes made in readTag show up on the
										// next refresh.
										adapter = new CustomHierarchyOutAdapter(context, listitems);

										recyclerView.setAdapter(adapter);

									} catch (JSONException e) {
										e.printStackTrace();

									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							Toast.makeText(OutProcessVerifyHierarchy.this, error.toString(), Toast.LENGTH_LONG).show();
							EditDivisionPD.dismiss();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjRequest.setTag(OutProcessVerifyHierarchy.this);
					jsonObjRequest.setShouldCache(false);

					requestQueue.add(jsonObjRequest);
				} else {
					Toast.makeText(OutProcessVerifyHierarchy.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OutProcessVerifyHierarchy.this, "Network not available", Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Every reader callback overload ends here.
	 */
	@Override
	public void actionOnTag(String tagId) {

		readTag(tagId);
	}


	/**
	 * Matches a read tag to a loadable asset once: it marks it verified, adds it to listitems3 and
	 * refreshes the list. Reads are ignored when isSingleUserRead is set, when the tag was seen
	 * before, or when no hierarchy was loaded.
	 */
	private void readTag(String tagIDforVerify)
	{
		if (!isSingleUserRead) {


			System.out.println("new red tagid=="+tagIDforVerify);

			// Beeps for every read, duplicates included, before the repeat check.
			mp.play(mBeep, 1, 1, 0, 0, 1);


			// Each tag is handled only once
			if(!hashMap1.containsKey(tagIDforVerify)) {
				hashMap1.put(tagIDforVerify,tagIDforVerify);
			if(hierarchyID!=null){
			this.tagIDforVerify = tagIDforVerify;

			for (int i = 0; i < listitems1.size(); i++) {
				// Tags are compared to EPCs ignoring case.
				if (this.tagIDforVerify.equalsIgnoreCase(listitems1.get(i).getEpcCode())) {

					final HierarchyListItem tempObj = listitems1.get(i);

					// Keeps an asset from entering listitems3 twice, even if two tags match it
					// case-insensitively.
					if (!hashMap2.containsKey(tempObj.getEpcCode())) {
						hashMap2.put(tempObj.getEpcCode(),tempObj.getEpcCode());
						// The list append and the status change are posted to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								listitems3.add(tempObj);
								tempObj.setStatus("verify");
								tempObj.setVerifiedByIN(2);
							}
						});
					}
					// listitems1 is filled only in the reply that creates the adapter, so a match
					// means the adapter exists.
					adapter.notifyDataSetChanged();
				}

			}
		   }
		  }
		}
	}

	/**
	 * Signal strength is dropped; the read is handled like a plain tag.
	 */
	@Override
	public void actionOnTag(String tagId, float power) {
		actionOnTag(tagId);
	}



	/**
	 * Verify and Save compare against "Stop", so any other label allows them.
	 */
	@Override
	public void changeButtonLableToStart() {
		btnStartVerify.setText("Read");
	}



	@Override
	public void changeButtonLableToStop() {
		btnStartVerify.setText("Stop");
	}

	/**
	 * Single reads are not used on this screen.
	 */
	@Override
	public void onSingleRead(String tagId)
	{

	}

	@Override
	public void onSingleRead(String tagId, float power)
	{

	}

	/**
	 * The extra fields are dropped; only the tag id is used.
	 */
	@Override
	public void actionOnTag(String tagId, String assetid, String lot_no, String strip_qty) {
		actionOnTag(tagId);

	}

	@Override
	public void onSingleRead(String tagId, String assetid, String lot_no,
							 String strip_qty) {

	}

	/**
	 * Shows each asset with its id, name, category and EPC, colouring the category by group type
	 * and the EPC by verification state. Binding also sets flag and writes to hashMap2.
	 */
	private class CustomHierarchyOutAdapter extends RecyclerView.Adapter<CustomHierarchyOutAdapter.ViewHolder> {

		List<HierarchyListItem> listItems;
		Context context;

		public CustomHierarchyOutAdapter(Context context, List<HierarchyListItem> listItems2) {
			this.context = context;
			this.listItems = listItems2;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitemshierarchyy, viewGroup, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int i) {
			// The item is stored as the row view's tag.
			viewHolder.itemView.setTag(listItems.get(i));

			final HierarchyListItem listItem = listItems.get(i);

			viewHolder.txtAssetId.setText(listItem.getAssetId());
			viewHolder.txtAsset_Name.setText(listItem.getName());
			viewHolder.txtCategory.setText(listItem.getCategory());
			viewHolder.txtEpc.setText(listItem.getEpcCode());

			// Only the two group categories get a category colour.
			if(listItem.getCategory().equals("ASSET_GROUP"))
			{
				viewHolder.txtCategory.setBackgroundColor(Color.parseColor("#33FFFC"));
			}
			else if(listItem.getCategory().equals("ASSET_SUBGROUP"))
			{
				viewHolder.txtCategory.setBackgroundColor(Color.parseColor("#F9FF33"));


			}
			// A row marked verify in readTag sets flag, so Verify becomes available once it is
			// bound.
			if(listItem.getStatus().equals("verify"))
			{

				if(!hashMap2.containsKey(listItem.getEpcCode())) {
					hashMap2.put(listItem.getEpcCode(),listItem.getEpcCode());


					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							flag = true;

						}
					});
				}
               viewHolder.txtEpc.setBackgroundColor(Color.parseColor("#567845"));

			}

          // This colour is set after the verify colour, so it wins; read items have verifiedByIN 2
          // and get the same colour either way.
          if(listItem.getVerifiedByIN()==1)
			{
				viewHolder.txtEpc.setBackgroundColor(Color.parseColor("#3C33FF"));
			}
			else if(listItem.getVerifiedByIN()==2)
			{
				viewHolder.txtEpc.setBackgroundColor(Color.parseColor("#567845"));
				// Loaded assets already at 2 also enable Verify once bound.
				flag=true;
			}

			else {
				// Any other verifiedByIN value gets this colour.
				viewHolder.txtEpc.setBackgroundColor(Color.parseColor("#FF4C33"));


			}

		}

		@Override
		public int getItemCount() {
			return listItems.size();
		}

		/**
		 * Caches the four text views of a row so binding does not look them up again.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView txtAssetId;
			TextView txtAsset_Name;
			TextView txtCategory;
			TextView txtEpc;

			public ViewHolder(View view) {
				super(view);

				txtAssetId = (TextView) view.findViewById(R.id.txtAssetId);
				txtAsset_Name = (TextView) view.findViewById(R.id.txtAsset_Name);
				txtCategory = (TextView) view.findViewById(R.id.txtCategory);
				txtEpc = (TextView) view.findViewById(R.id.txtEpc);
			}
		}
	}

}
