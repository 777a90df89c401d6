/*
 * Screen that either builds a new asset hierarchy from RFID reads or verifies and closes an
 * existing one, chosen by whether the intent carries a hierarchyID. In the new mode,
 * getDocDoorList picks the reader's dock door, each single tag read calls getHierarchy to append
 * that tag's assets to listitems, and Start posts them through startHierarchy. In the existing
 * mode, getHierarchyDetail loads the assets, multi-read tags pass through readtag into listitems1,
 * Verify runs verifyIn (which on success uploads a tag dump through uploadTagsOverGPRS) and Save
 * runs saveHierarchy. Two booleans enforce that order: flag, set while binding a verified row,
 * gates Verify, and flag1, set by a successful verify or a loaded verified asset, gates Save.
 * Every server call builds its URL from stored preferences and goes through the shared Volley
 * queue, and startHierarchy and saveHierarchy finish the activity with RESULT_OK on the code
 * res0000.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.DockDoorDetailsItem;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddHierarchyActivity extends BaseListActivity {

	/**
	 * Built anew by each getHierarchy or getHierarchyDetail response around the same listitems
	 * list, so it stays null until the first response arrives; readtag and the Clear button call
	 * notifyDataSetChanged on it.
	 */
	RecyclerView.Adapter adapter;

	RecyclerView recyclerView;
	/**
	 * btnStartVerify's label doubles as the multi-read state: changeButtonLableToStop sets it to
	 * Stop, and the Verify and Save handlers refuse to run while it reads Stop.
	 */
	Button btnstart, btnReadHierarchy, btnClose, btnClear, btnSave, btnVerify,
			btnStartVerify;
	LinearLayout lnrRead, lnrVer;
	EditText edtEPCid;
	TextView textHierarchyNm, txtdockdoor;
	Spinner docDoorspinner;
	Context context;
	/**
	 * Every asset row shown in the list. getHierarchy appends to it on each response, while
	 * getHierarchyDetail replaces its contents.
	 */
	ArrayList<HierarchyListItem> listitems = new ArrayList<HierarchyListItem>();
	/**
	 * Replaced with a new empty list on each dock door response.
	 */
	static ArrayList<DockDoorDetailsItem> docDoorList;
	ArrayAdapter docDoorAdapter;
	/**
	 * Assets confirmed by a tag read on this screen, in read order. readtag adds each EPC at most
	 * once, and verifyIn and saveHierarchy send only these assets, so a hierarchy loaded with no
	 * new reads sends an empty array.
	 */
	ArrayList<HierarchyListItem> listitems1 = new ArrayList<HierarchyListItem>();
	/**
	 * Timestamp text shared by the displayed name and the hierarchyInNM that startHierarchy sends,
	 * so both carry the same value; Clear regenerates it.
	 */
	String formattedDate;
	private String userID;
	/**
	 * hierarchyID picks the mode: null means a new hierarchy built from reads, non-null means an
	 * existing one loaded for verifying. dockDoorID and dockDoorNm are set only by getDocDoorList.
	 */
	String hierarchyID, dockDoorID, dockDoorNm;
	private int locationID;
	private static final int REQUEST_CODE = 121;
	String tagIDforVerify, hierarchyNM, outProcess;
	/**
	 * While true, readtag ignores every tag, without even beeping.
	 */
	boolean isSingleUserRead = false;
	/**
	 * Used as a set keyed by tag text: every tag readtag has already handled, so a repeated read
	 * only beeps.
	 */
	HashMap<String, String> hashMap1 = new HashMap<String, String>();
	/**
	 * Set of EPCs already marked verified, written by both readtag and the adapter's binding;
	 * whichever adds an EPC first skips the other's follow-up step for it.
	 */
	HashMap<String, String> hashMap2 = new HashMap<String, String>();
	SimpleDateFormat dateFormat;
	/**
	 * flag gates Verify and becomes true when a bound row has verifiedByIN 1; flag1 gates Save and
	 * becomes true on a res0000 verify reply or a loaded asset with verifiedByIN 1. Neither is set
	 * back to false within the activity.
	 */
	private boolean flag = false, flag1 = false;
	 Date d;
	/**
	 * Wires the views and picks the mode from the hierarchyID extra. Location and user are read
	 * from preferences before any request, because getHierarchy, startHierarchy and verifyIn send
	 * locationID and userID; their defaults are 0 and null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhierarchy);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewhierarchyy);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
				this.getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		textHierarchyNm = (TextView) findViewById(R.id.textHierarchyNm);
		txtdockdoor = (TextView) findViewById(R.id.txtdockdoor);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnClose = (Button) findViewById(R.id.btnClose);
		lnrRead = (LinearLayout) findViewById(R.id.lnrRead);
		lnrVer = (LinearLayout) findViewById(R.id.lnrVer);
		edtEPCid = (EditText) findViewById(R.id.edtEPCid);
		this.dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
				Locale.ENGLISH);
		btnstart = (Button) findViewById(R.id.btnstart);
		btnReadHierarchy = (Button) findViewById(R.id.btnReadHierarchy);
		hierarchyID = getIntent().getStringExtra("hierarchyID");
		btnVerify = (Button) findViewById(R.id.btnVerify);
		// Read with the exact key LOCATIONN_ID, defaulting to 0, which getHierarchy and
		// startHierarchy send as locationId.
		locationID = PreferenceConnector.readInteger(getApplicationContext(),
				"LOCATIONN_ID", 0);
		userID = PreferenceConnector.readString(getApplicationContext(),
				"LOGIN_USER_ID", null);
		// Existing mode: shows the Verify and Save controls, hides read, start and clear, and
		// loads the hierarchy's assets.
		if (hierarchyID != null) {
			hierarchyNM = getIntent().getStringExtra("hierarchyNM");
			textHierarchyNm.setText(hierarchyNM);
			// Removing the key listener makes the name read-only.
			textHierarchyNm.setKeyListener(null);
			getHierarchyDetail(hierarchyID);
			btnSave.setVisibility(View.VISIBLE);
			lnrVer.setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.GONE);
			btnstart.setVisibility(View.GONE);
			lnrRead.setVisibility(View.GONE);
			// OutProcess "1" requests the detail a second time; each response clears listitems
			// before refilling, so the rows are not doubled.
			if (getIntent().getStringExtra("OutProcess") != null) {
				if (getIntent().getStringExtra("OutProcess").equals("1")) {
					getHierarchyDetail(hierarchyID);
				}
			}
		} else {
			// New mode: the dock door is fetched first because startHierarchy sends dockDoorID and
			// dockDoorNm; the displayed name is "In Process : " followed by the current time in
			// dd-MM-yyyy HH:mm:ss form.
			getDocDoorList();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			formattedDate = df.format(c.getTime());
			textHierarchyNm.setText("In Process : " + formattedDate);
			textHierarchyNm.setKeyListener(null);
		}
		// Clear gives the next hierarchy a fresh timestamp and empties listitems and the EPC
		// field, while hashMap1 and hashMap2 keep their entries. It needs adapter to exist
		// already.
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat(
						"dd-MM-yyyy HH:mm:ss");
				formattedDate = df.format(c.getTime());
				textHierarchyNm.setText("In Process : " + formattedDate);
				listitems.clear();
				edtEPCid.setText("");
				adapter.notifyDataSetChanged();
			}
		});

		// Start sends whatever listitems holds at the moment of the click.
		btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startHierarchy();
			}
		});
		btnStartVerify = (Button) findViewById(R.id.btnStartVerify);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnStartVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startMultiRead();
			}
		});
		// Verify runs only when no multi-read is in progress (label not Stop) and flag is true,
		// meaning at least one row with verifiedByIN 1 has been bound.
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!btnStartVerify.getText().toString()
						.equalsIgnoreCase("Stop")) {
					if (flag) {
						verifyIn();
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Read Asset", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Stop read", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Save follows the same label check but needs flag1, which a successful verify or a loaded
		// verified asset sets.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!btnStartVerify.getText().toString()
						.equalsIgnoreCase("Stop")) {
					if (flag1) {
						saveHierarchy();
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Verify asset before Saving", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Stop read", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Toggles single reads by label text, ignoring case: Read Tag starts a read and relabels
		// to Stop; Stop clears isInventoryRunning only if it is set, so a Stop label with no
		// running inventory stays as it is.
		this.btnReadHierarchy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (AddHierarchyActivity.this.btnReadHierarchy.getText()
						.toString().equalsIgnoreCase("Read Tag")) {
					AddHierarchyActivity.this.startSingleRead();
					AddHierarchyActivity.this.btnReadHierarchy.setText("Stop");
				} else if (AddHierarchyActivity.this.btnReadHierarchy.getText()
						.toString().equalsIgnoreCase("Stop")) {
					if (AddHierarchyActivity.this.isInventoryRunning) {
						AddHierarchyActivity.this.isInventoryRunning = false;
						AddHierarchyActivity.this.btnReadHierarchy
								.setText("Read Tag");
					}
				}
			}
		});
	}

	/**
	 * Posts the assets in listitems1 to op0058.62 as verified by this user. Only a res0000 reply
	 * has an effect: flag1 is set, Save is shown and a tag dump for the same assets is uploaded.
	 * Other codes do nothing, and JSON or parse failures are only printed.
	 */
	private void verifyIn() {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final ProgressDialog loadPD = new ProgressDialog(
						AddHierarchyActivity.this);
				String serverIP = PreferenceConnector
						.readString(AddHierarchyActivity.this,
								"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_PROTOCOL", 0);
				String protocolName = "";
				// Protocol 0 (also the default) gives https, 1 gives http, and any other value
				// leaves no scheme, so the URL starts with the host.
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				// A null or empty server address stops here with a toast; no request is queued.
				if (StringUtils.isNotEmpty(serverIP)) {
					loadPD.setMessage("Logging in....");
					loadPD.setIndeterminate(true);
					loadPD.setCancelable(false);
					String URLAddress = protocolName + serverIP + ":" + portNo
							+ "/EdgeWizard/op0058.62";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();
					JSONObject reqJson = new JSONObject();
					JSONArray inputArray = new JSONArray();
					// One entry per verified asset: assetId, verifiedByIN 1 and hierarchyINBy set
					// to the stored user id. An empty listitems1 gives an empty array.
					for (int i = 0; i < listitems1.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("assetId",
								listitems1.get(i).getAssetId());
						jsonObject.put("verifiedByIN", 1);
						jsonObject.put("hierarchyINBy", userID);
						inputArray.put(jsonObject);
					}

					reqJson.put("hierarchyInProcesses", inputArray);
					reqJson.put("hierarchyInId", hierarchyID);
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(
							Request.Method.POST, URLAddress, reqJson,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									String resCode = "";
									try {
										JSONObject obj = new JSONObject(
												response.toString());
										resCode = obj.getString("resCode");

										if (resCode.equals("res0000")) {
											Toast.makeText(
													getApplicationContext(),
													"Verified Successfully", Toast.LENGTH_SHORT)
													.show();
											// Setting flag1 here is what lets the Save handler
											// proceed.
											flag1 = true;
											btnSave.setVisibility(View.VISIBLE);
											JSONArray elements = new JSONArray();

											// Build the tag dump for the verified assets
											for (int i = 0; i < listitems1
													.size(); i++) {
												HierarchyListItem listItem = listitems1.get(i);
												JSONObject dataItem = new JSONObject();

												String tagID = listItem.getEpcCode();
												dataItem.put("TAG_ID", tagID);
												// The detection time is sent as a millisecond count
												// in string form. The current time is formatted with
												// dateFormat (dd-MM-yyyy) and parsed with this
												// same pattern, so the two patterns must stay
												// equal. A ParseException
												// skips the whole upload.
												SimpleDateFormat fmt = new SimpleDateFormat(
														"dd-MM-yyyy HH:mm:ss",
														Locale.ENGLISH);
												// Formatting then parsing drops milliseconds, so a
												// time of 14:07:09.532 becomes a count ending in
												// 000. Each row gets its own reading of the clock.
												String urt = fmt
														.parse(dateFormat
																.format(new Date()))
														.getTime()
														+ "";
												dataItem.put("DETECTED_DATE_TIME",
														urt);
												// Latitude and longitude are sent as fixed 0.0.
												dataItem.put("LATTITUDE", 0.0);
												dataItem.put("LONGITUDE", 0.0);
												elements.put(dataItem);
											}
											// The dump is sent only after this verify reply, so a
											// failed or rejected verify uploads nothing.
											uploadTagsOverGPRS(elements, loadPD);
										}
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
									// The dialog is dismissed only on error, and the error text is
									// shown as a toast.
									loadPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Volley timeout of 10000 ms with one retry and multiplier 1.0: the retry
					// waits up to 10000 + 10000 × 1.0 = 20000 ms, so an unreachable server reaches
					// the error listener after about 30 s.
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
							1.0f));
					// Adding request to volley request queue
					jsonObjReq.setTag(this);
					// Volley keeps no cached copy of this reply.
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(
							AddHierarchyActivity.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHierarchyActivity.this,
						"Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception while building the request, such as a JSONException from put, is
			// printed and the user sees no message.
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Posts the tag dump rows to op1011.11 for table DUMP_DATATRAP_ANDROID, tagged with the device
	 * IMEI. It runs only after a successful verify. Server errors are shown as a toast.
	 */
	private void uploadTagsOverGPRS(JSONArray assets, final ProgressDialog pd) {
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				String serverIP = PreferenceConnector
						.readString(this, "WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger(this,
						"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(this,
						"WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				if (StringUtils.isNotEmpty(serverIP)) {
					String URLAddress = protocolName + serverIP + ":" + portNo
							+ "/EdgeWizard/op1011.11";
					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tableName", "DUMP_DATATRAP_ANDROID");
					jsonObject.put("imei", Parameters.IMEI);
					jsonObject.put("data", assets);
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(
							Request.Method.POST, URLAddress, jsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
					
									System.out.println(response);
									Log.d("response uploadTagPD",
											response.toString());
									try {
										JSONObject obj = new JSONObject(
												response.toString());
										String resMsg = obj.getString("resMsg");
										String resCode = obj
												.getString("resCode");
										// Success is shown only when both resMsg and resCode
										// match, ignoring case; any other reply is logged and
										// passes silently.
										if (resMsg
												.equalsIgnoreCase("Data saved successfully")
												&& resCode
														.equalsIgnoreCase("res0000")) {
											Toast.makeText(
													getApplicationContext(),
													"Verified Successfully", Toast.LENGTH_SHORT)
													.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
							1.0f));
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(
							this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Here, unlike the other calls, a failure while building the request also shows a
			// timeout toast.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Posts only the assetIds from listitems1 with hierarchyInId to op0058.63. On res0000 it
	 * returns hierarchyresp=Success with RESULT_OK and finishes; other codes leave the screen open
	 * with no message.
	 */
	private void saveHierarchy() {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final ProgressDialog loadPD = new ProgressDialog(
						AddHierarchyActivity.this);
				String serverIP = PreferenceConnector
						.readString(AddHierarchyActivity.this,
								"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				if (StringUtils.isNotEmpty(serverIP)) {
					loadPD.setMessage("Logging in....");
					loadPD.setIndeterminate(true);
					loadPD.setCancelable(false);
					String URLAddress = protocolName + serverIP + ":" + portNo
							+ "/EdgeWizard/op0058.63";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();
					JSONObject reqJson = new JSONObject();
					JSONArray inputArray = new JSONArray();
					// Unlike verifyIn, entries carry no verifiedByIN or user field.
					for (int i = 0; i < listitems1.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("assetId",
								listitems1.get(i).getAssetId());
						inputArray.put(jsonObject);
					}
					reqJson.put("hierarchyInProcesses", inputArray);
					reqJson.put("hierarchyInId", hierarchyID);
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(
							Request.Method.POST, URLAddress, reqJson,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									String resMsg = "";
									String resCode = "";
									try {
										JSONObject obj = new JSONObject(
												response.toString());
										resMsg = obj.getString("resMsg");
										resCode = obj.getString("resCode");
										if (resCode.equals("res0000")) {
											Intent intent = new Intent();
											intent.putExtra("hierarchyresp",
													"Success");
											setResult(RESULT_OK, intent);
											finish();
											// The toast uses the application context, which
											// outlives this finishing activity.
											Toast.makeText(
													getApplicationContext(),
													"HierarchyIn Stop successfully",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
									loadPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
							1.0f));
					// Adding request to volley request queue
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(
							AddHierarchyActivity.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHierarchyActivity.this,
						"Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Single-read callback: beeps, shows the tag in the EPC field and locks the field. Only in new
	 * mode does it fetch the tag's hierarchy, and each call, even for the same tag, sends a new
	 * getHierarchy whose assets are appended. The label returns to Read Tag once inventory has
	 * stopped.
	 */
	public void onSingleRead(String rfidTag) {
		AddHierarchyActivity.this.mp.play(
				AddHierarchyActivity.this.mBeep, 1.0F, 1.0F, 0, 0, 1.0F);
		AddHierarchyActivity.this.edtEPCid.setText(rfidTag);
		AddHierarchyActivity.this.edtEPCid.setKeyListener(null);
		if (hierarchyID == null)
			getHierarchy(rfidTag);
		if (!AddHierarchyActivity.this.isInventoryRunning) {
			AddHierarchyActivity.this.btnReadHierarchy.setText("Read Tag");
		}
	}

	@Override
	public void onSingleRead(String rfidTag, float rssi) {
		onSingleRead(rfidTag);
	}

	@Override
	public void onSingleRead(String rfid_tag, String barcode,
			String scanDateTime, String lattitude) {
		onSingleRead(rfid_tag);
	}

	@Override
	public void actionOnTag(String rfidTag) {
		readtag(rfidTag);
	}

	// Marks hierarchy assets whose EPC matches a newly read tag as verified
	private void readtag(String tag) {
		if (!isSingleUserRead) {
			System.out.println("new red tagid==" + tag);
			AddHierarchyActivity.this.mp.play(
					AddHierarchyActivity.this.mBeep, 1.0F, 1.0F, 0, 0, 1.0F);
			// Each distinct tag is handled once per activity; a repeat only beeps, since the beep
			// comes before this check.
			if (!hashMap1.containsKey(tag)) {
				hashMap1.put(tag, tag);
				// In new mode tags are recorded in hashMap1 but matched against nothing.
				if (hierarchyID != null) {
					tagIDforVerify = tag;
					// Compares the tag with every row's EPC ignoring case, so "e2ab" matches
					// "E2AB"; all matching rows are examined.
					for (int i = 0; i < listitems.size(); i++) {
						if (tagIDforVerify.equalsIgnoreCase(listitems.get(i)
								.getEpcCode())) {
							final HierarchyListItem tempObj = listitems.get(i);
							// Keeps an EPC from entering listitems1 twice when several rows share
							// it.
							if (!hashMap2.containsKey(tempObj.getEpcCode())) {
								hashMap2.put(tempObj.getEpcCode(),
										tempObj.getEpcCode());
								// The list change and item state are applied through
								// runOnUiThread; the verifiedByIN 1 set there is what later makes
								// the adapter set flag.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AddHierarchyActivity.this.listitems1
												.add(tempObj);
										tempObj.setStatus("verify");
										tempObj.setVerifiedByIN(1);
									}
								});
							}
							// Refreshes after every matching row, including one already verified.
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	@Override
	public void actionOnTag(String rfidTag, float rssi) {
		actionOnTag(rfidTag);
	}

	@Override
	public void actionOnTag(String rfid_tag, String barcode,
			String scanDateTime, String lattitude) {
		actionOnTag(rfid_tag);
	}

	/**
	 * Called by the base reader class when reading stops; both buttons share these labels and the
	 * click handlers compare against these exact strings.
	 */
	@Override
	public void changeButtonLableToStart() {
		this.btnStartVerify.setText("Read");
		this.btnReadHierarchy.setText("Read Tag");
	}

	@Override
	public void changeButtonLableToStop() {
		this.btnStartVerify.setText("Stop");
		this.btnReadHierarchy.setText("Stop");
	}

	/**
	 * Sends a GET to op0058.23 with a hierarchyId query and replaces listitems with its assets. A
	 * missing key raises JSONException, which is logged, and the adapter is then not set.
	 */
	private void getHierarchyDetail(String hID) {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final ProgressDialog loadPD = new ProgressDialog(
						AddHierarchyActivity.this);
				String serverIP = PreferenceConnector
						.readString(AddHierarchyActivity.this,
								"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				if (StringUtils.isNotEmpty(serverIP)) {
					loadPD.setMessage("Logging in....");
					loadPD.setIndeterminate(true);
					loadPD.setCancelable(false);
					// hID goes into the query as given; hID 42 gives
					// .../EdgeWizard/op0058.23?hierarchyId=42.
					String URLAddress = protocolName + serverIP + ":" + portNo
							+ "/EdgeWizard/op0058.23" + "?"
							+ "hierarchyId=" + hID;

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();

					JsonObjectRequest jsonObjReq = new JsonObjectRequest(
							Request.Method.GET, URLAddress, null,

							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										JSONObject obj = new JSONObject(
												response.toString());
										String resCode = obj
												.getString("resCode");
										JSONArray jsonArray = obj
												.getJSONArray("resData");
										// Clearing before the loop makes a repeated response
										// replace the rows instead of adding to them.
										listitems.clear();

										// Assets from every resData entry are collected; with
										// several entries the dock door shown is the last entry's.
										for (int i = 0; i < jsonArray.length(); i++) {
											
											JSONObject resObj = jsonArray
													.getJSONObject(i);
											String data = resObj
													.getString("hierarchyInNM");

											JSONArray dockDoorJsonArray = resObj
													.getJSONArray("hierarchyInDockDoorRefs");
											// Only the first dock door reference is used; an empty
											// array throws JSONException and the adapter is not
											// set.
											JSONObject dockDoorObj = dockDoorJsonArray
													.getJSONObject(0);
											String dockdoorId = dockDoorObj
													.getString("dockdoorId");
											String dockdoorNm = dockDoorObj
													.getString("dockdoorNm");
											txtdockdoor.setText(dockdoorNm);
											txtdockdoor.setKeyListener(null);
											JSONArray assetist = resObj
													.getJSONArray("hierarchyInProcesses");

											for (int j = 0; j < assetist
													.length(); j++) {
												HierarchyListItem listItem = new HierarchyListItem();
												JSONObject AssetObj = assetist
														.getJSONObject(j);
												listItem.setAssetId(AssetObj
														.getString("assetId"));
												listItem.setName(AssetObj
														.getString("assetNm"));
												listItem.setEpcCode(AssetObj
														.getString("tagId"));
												listItem.setVerifiedByIN(AssetObj.getInt("verifiedByIN"));
												// Any asset already verified on the server enables
												// Save without a new Verify.
												if (AssetObj.getInt("verifiedByIN")==1) {
													flag1=true;
												}
												listItem.setCategory(AssetObj
														.getString("categoryType"));
												listitems.add(listItem);
											}

										}
										adapter = new CustomHierarchyyAdapter(
												context, listitems);
										recyclerView.setAdapter(adapter);
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
									loadPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
							1.0f));
					// Adding request to volley request queue
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(
							AddHierarchyActivity.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHierarchyActivity.this,
						"Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Creates the hierarchy by posting to op0058.15 with the reader's dock door, locationID, the
	 * displayed timestamp name, the trimmed EPC field text, every asset in listitems and the user.
	 * On res0000 it shows resMsg, returns hierarchyresp=Success with RESULT_OK and finishes; other
	 * codes keep the screen open.
	 */
	private void startHierarchy() {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final ProgressDialog loadPD = new ProgressDialog(
						AddHierarchyActivity.this);
				String serverIP = PreferenceConnector
						.readString(AddHierarchyActivity.this,
								"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(
						AddHierarchyActivity.this,
						"WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				if (StringUtils.isNotEmpty(serverIP)) {
					loadPD.setMessage("Logging in....");
					loadPD.setIndeterminate(true);
					loadPD.setCancelable(false);
					String URLAddress = protocolName + serverIP + ":" + portNo
							+ "/EdgeWizard/op0058.15";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();
					JSONObject reqJson = new JSONObject();
					// If getDocDoorList matched no door, dockDoorNm and dockDoorID are null and
					// org.json's put leaves these keys out.
					reqJson.put("dockdoorNm", dockDoorNm);
					reqJson.put("dockdoorId", dockDoorID);
					JSONArray dockdoorarray = new JSONArray();
					dockdoorarray.put(reqJson);
					JSONArray inputArray = new JSONArray();
					for (int i = 0; i < listitems.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("assetId",
								listitems.get(i).getAssetId());
						jsonObject.put("tagId", listitems.get(i).getEpcCode());
						jsonObject.put("categoryType", listitems.get(i)
								.getCategory());
							inputArray.put(jsonObject);
					}
					JSONObject object= new JSONObject();
					// The dock door goes out twice: as a one-element hierarchyInDockDoorRefs array
					// and as the top-level dockDoorName and dockDoorId.
					object.put("hierarchyInDockDoorRefs",dockdoorarray);
					object.put("dockDoorName", dockDoorNm);
					object.put("dockDoorId", dockDoorID);
					object.put("locationId", locationID);
					// Reusing formattedDate makes the saved name equal the one on screen.
					object.put("hierarchyInNM", "In Process : " + formattedDate);
					// tagId is the last single-read tag, taken from the EPC field.
					object.put("tagId", edtEPCid.getText().toString().trim());
					object.put("hierarchyInProcesses", inputArray);
					object.put("hierarchyInBy", userID);
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(
							Request.Method.POST, URLAddress, object,

							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									String resMsg = "";
									String resCode = "";
									try {
										JSONObject obj = new JSONObject(
												response.toString());
										resMsg = obj.getString("resMsg");
										resCode = obj.getString("resCode");
										if (resCode.equals("res0000")) {
											Toast.makeText(
													getApplicationContext(),
													resMsg, Toast.LENGTH_LONG).show();
											Intent intent = new Intent();
											intent.putExtra("hierarchyresp",
													"Success");
											setResult(RESULT_OK, intent);
											finish();

										}
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
									loadPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
							1.0f));
					// Adding request to volley request queue
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(
							AddHierarchyActivity.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHierarchyActivity.this,
						"Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches dock doors for companyId "1" (a string here, a number in getHierarchy). It keeps the
	 * door whose dockDoorId matches DBHelper's door id for the stored READER_ID, which defaults to
	 * 0. With no match, dockDoorID stays null. Server errors are shown as a toast.
	 */
	private void getDocDoorList() {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final ProgressDialog loadDockDoorPD= new ProgressDialog(AddHierarchyActivity.this);
				String serverIP = PreferenceConnector.readString(AddHierarchyActivity.this,"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger( AddHierarchyActivity.this,"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AddHierarchyActivity.this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)
					protocolName = "https://";
				else if (protocol == 1)
					protocolName = "http://";
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(serverIP)) {
					String URLAddress = protocolName+ serverIP + ":" + portNo + "/EdgeWizard/op0018.1";
					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper
				            .getRequestQueue();
					JSONObject reqJson= new JSONObject();
					reqJson.put("companyId", "1");
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLAddress, reqJson,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response DockDoorList",response.toString());
									docDoorList = new ArrayList<DockDoorDetailsItem>();
									try {
										JSONObject obj = new JSONObject(response.toString());
										int selectedreaderId = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
										int selectedDocdoorId = new DBHelper(getApplicationContext()).getDocdoorId(Integer.parseInt(String.valueOf(selectedreaderId)));
										JSONArray jsonArray = null;													
										// A missing resData makes getJSONArray throw
										// JSONException, handled by the catch, and
										// loadDockDoorPD.dismiss is then skipped; an empty array
										// leaves dockDoorID unset.
										if (obj.getJSONArray("resData") != null && obj.getJSONArray("resData").length() > 0) {
										jsonArray = obj.getJSONArray("resData");
										// Pick the dock door assigned to this reader
										for (int i = 0; i < jsonArray.length(); i++) {
											DockDoorDetailsItem item = new DockDoorDetailsItem();
										
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											// Ids are compared as text ignoring case: database id
											// 3 becomes "3", which matches "3" but not "03"; if
											// several entries match, the last one wins.
											if(jsonObject.getString("dockDoorId").equalsIgnoreCase(String.valueOf(selectedDocdoorId))){
											dockDoorID=jsonObject.getString("dockDoorId");
											 dockDoorNm=jsonObject.getString("dockDoorName");
											 txtdockdoor.setText(dockDoorNm);
											 txtdockdoor.setKeyListener(null);
											}											
										}
									}
										loadDockDoorPD.dismiss();
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									}
								
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,
											error.toString(), Toast.LENGTH_LONG).show();
									loadDockDoorPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					// Adding request to volley request queue
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					mRequestQueue.add(jsonObjectRequest);
				}else {	Toast.makeText(AddHierarchyActivity.this,"Please Enter Correct Server IP address in Web Settings",Toast.LENGTH_SHORT).show();
						}
			}else {Toast.makeText(AddHierarchyActivity.this,"Network not available", Toast.LENGTH_SHORT).show();}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up one tag's hierarchy at op0015.65, with locationId in the query and companyId 1 plus
	 * tagId in the body. The assets are appended to listitems without clearing, so reading two
	 * tags shows both sets.
	 */
	private void getHierarchy(String tagID) {
		try {
			if (UtilityMethods.checkNetworkConnection(AddHierarchyActivity.this)) {
				final  ProgressDialog loadPD= new ProgressDialog(AddHierarchyActivity.this);
				String serverIP = PreferenceConnector.readString( AddHierarchyActivity.this,"WEB_SERVER_IP", null);
				int portNo = PreferenceConnector.readInteger( AddHierarchyActivity.this,"WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(
						AddHierarchyActivity.this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				if (protocol == 0)protocolName = "https://";
				else if (protocol == 1)protocolName = "http://";
				if (StringUtils.isNotEmpty(serverIP)) {
					loadPD.setMessage("Logging in....");
					loadPD.setIndeterminate(true);
					loadPD.setCancelable(false);
					// locationID 0, the preference default, gives
					// .../EdgeWizard/op0015.65?locationId=0.
					String URLAddress = protocolName + serverIP + ":" + portNo+ "/EdgeWizard/op0015.65"
							+ "?" + "locationId="+ locationID;
					RequestQueue mRequestQueue =  DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject obj= new JSONObject();
					obj.put("companyId", 1);
					obj.put("tagId", tagID);
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URLAddress, obj,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									try {
										JSONObject obj = new JSONObject(response.toString());
										JSONObject obj1=obj.getJSONObject("resData");
										JSONArray jsonArray = obj1.getJSONArray("hierarchyAssetList");
										for (int i = 0; i < jsonArray.length(); i++) {
											HierarchyListItem listItem = new HierarchyListItem();
											JSONObject AssetObj = jsonArray.getJSONObject(i);
											listItem.setAssetId(AssetObj.getString("assetId"));
											listItem.setName(AssetObj.getString("assetNm"));
											listItem.setEpcCode(AssetObj.getString("tagId"));
											listItem.setCategory(AssetObj.getString("categoryType"));				
											listitems.add(listItem);
											// Start and Clear appear only when at least one asset
											// came back.
											btnstart.setVisibility(View.VISIBLE);
											btnClear.setVisibility(View.VISIBLE);
										}
										// A new adapter wraps the same list on each response.
										adapter = new CustomHierarchyyAdapter(context, listitems);
										recyclerView.setAdapter(adapter);
									} catch (JSONException jsonException) {
										jsonException.printStackTrace();
									}
								}
							},new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(AddHierarchyActivity.this,error.toString(),Toast.LENGTH_LONG).show();
									loadPD.dismiss();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					jsonObjReq.setTag(this);
					jsonObjReq.setShouldCache(false);
					mRequestQueue.add(jsonObjReq);
				} else {
					Toast.makeText(AddHierarchyActivity.this,"Please Enter Correct Server IP address in Web Settings",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHierarchyActivity.this,"Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setColorByVerified(HierarchyListItem item, View itemView) {
	}

	/**
	 * Binds rows from the activity's list, held by reference, so clearing it and calling
	 * notifyDataSetChanged empties the view. Binding also sets flag, so Verify becomes possible
	 * only after a verified row has been bound.
	 */
	private class CustomHierarchyyAdapter extends
			RecyclerView.Adapter<CustomHierarchyyAdapter.ViewHolder> {
		List<HierarchyListItem> listItems;
		Context context;

		public CustomHierarchyyAdapter(Context context,
				List<HierarchyListItem> listItems) {
			this.context = context;
			this.listItems = listItems;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listitemshierarchyy, parent, false);
			return new ViewHolder(v);
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView txtAssetId, txtAsset_Name, txtEpc, txtCategory;
			

			public ViewHolder(View itemView) {
				super(itemView);
				txtAssetId = (TextView) itemView.findViewById(R.id.txtAssetId);
				txtAsset_Name = (TextView) itemView.findViewById(R.id.txtAsset_Name);
				txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
				txtEpc = (TextView) itemView.findViewById(R.id.txtEpc);
			}

		}

		@Override
		public void onBindViewHolder(CustomHierarchyyAdapter.ViewHolder holder,
				int position) {
			// The row's item is stored as the view's tag.
			holder.itemView.setTag(listItems.get(position));

			final HierarchyListItem item = listItems.get(position);
			holder.txtAssetId.setText(item.getAssetId());
			holder.txtAsset_Name.setText(item.getName());
			holder.txtCategory.setText(item.getCategory());
			holder.txtEpc.setText(item.getEpcCode());
			holder.txtEpc.setBackgroundColor(Color.parseColor("#FF4C33"));
			// Only the exact, case-sensitive categories ASSET_GROUP and ASSET_SUBGROUP set a
			// category background.
			if (item.getCategory().equals("ASSET_GROUP")) {
				holder.txtCategory.setBackgroundColor(Color
						.parseColor("#33FFFC"));
			} else if (item.getCategory().equals("ASSET_SUBGROUP")) {
				holder.txtCategory.setBackgroundColor(Color
						.parseColor("#F9FF33"));
			}
			
			// A row with status verify whose EPC is not yet in hashMap2 sets flag on the UI
			// thread; rows verified through readtag already have their EPC there, so for them flag
			// comes from the verifiedByIN check below.
			if (item.getStatus().equals("verify")) {
				if (!hashMap2.containsKey(item.getEpcCode())) {
					hashMap2.put(item.getEpcCode(),item.getEpcCode());
					AddHierarchyActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							flag=true;
						}
					});		
				}
				holder.txtEpc.setBackgroundColor(Color
						.parseColor("#3C33FF"));
			}
			// This chain always sets the EPC background last, so verifiedByIN decides the final
			// colour: 1 uses the verify colour and sets flag, 2 uses its own colour, and any other
			// value the default one.
			if (item.getVerifiedByIN()==1) {
				holder.txtEpc.setBackgroundColor(Color.parseColor("#3C33FF"));	
				flag=true;
			}else if(item.getVerifiedByIN()==2){
				holder.txtEpc.setBackgroundColor(Color.parseColor("#567845"));
			}
			else{
				holder.txtEpc.setBackgroundColor(Color.parseColor("#FF4C33"));
			}
		}

		@Override
		public int getItemCount() {
			return listItems.size();
		}

	}
}
