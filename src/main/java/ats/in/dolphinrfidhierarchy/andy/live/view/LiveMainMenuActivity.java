/*
 * Builds the live main menu as a grid of tiles and opens the screen behind whichever tile is
 * tapped. In onCreate, each feature flag read from DBHelper adds an Item to gridArray when it
 * equals "1", and some tiles also depend on Build.MODEL. The click listener then matches the
 * tapped tile's label text against the same label strings, so a label built in onCreate and the
 * label tested in the listener must stay identical. Alongside the grid sit a task that replaces
 * the APP_LABEL rows with labels from the server, a broadcast receiver that sends the user back to
 * LoginActivity two minutes after a logout broadcast, a countdown timer that restarts itself, and
 * Volley requests for permissions and seal counts. onResume starts the maintenance upload service
 * when it is not already running and registers the receiver, and onDestroy unregisters the
 * receiver and cancels both timers.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.LiveWeb.Masters.MastersMainMenu;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.AuditAssetListActivity;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.SendReceive;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainTest;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserRead;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserWrite;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.OrderSeals;
import ats.in.dolphinrfidhierarchy.andy.lite.view.DetailInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.HierarchyAudit;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.HierarchyCreation;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.moverack.MoveRack;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.releasetag.TagReleaseActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetListActivityClass;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationActivityLIVE;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.LocalAssetSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2.AssetTagPairActivity2;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.AuditCreationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.forklift.ForkliftActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.globalsearch.GlobalSearchActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationVerificationActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration.QuichAssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.threelevelsearch.ThreeLevelSearchActivity;
import ats.in.dolphinrfidhierarchy.andy.live.assetupdate.Assupdatewebview;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagPairActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.InTransit.InTransitActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair.LiveAssetTagPair;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.MobileIssueMainFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive.MobileReceiveMainFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.Peeklist;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.PhysicalAssetSearchLIVE;
import ats.in.dolphinrfidhierarchy.andy.services.UploadMaintenanceDataService;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;
import ats.in.dolphinrfidhierarchy.andy.view.admin.AdminPanelActivity;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.CustomGridViewAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.IndocVerification;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.ReceiveActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick.QuickIssueActivity;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick.QuickReceiveActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceMainActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenancePendingListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.RecieverListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.transferAssets.TransferListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssetVerification;
import ats.in.dolphinrfidhierarchy.andy.view.userassignment.UserAssignmentActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraExDemoActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainMenuActivity extends Activity {

	GridView gridView;
	/**
	 * Tiles in display order; a tile's grid position is its index here, and the adapter built at
	 * the end of onCreate receives this same list.
	 */
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();
	Context context;
	int selectedPosition;
	ImageView btnMenu;
	/**
	 * Stays null until the first onResume, so onDestroy has to null-check it before unregistering.
	 */
	LogoutReceiver receiver;
	/**
	 * Overwritten by every element of resData in getPermission, so after a response it holds the
	 * mappingId of the last element; an empty array leaves the earlier value.
	 */
	private int mappingID;
	/**
	 * Holds the countdown that is currently running; MyTimer.onFinish replaces it with a new
	 * instance so that onDestroy cancels the live one rather than an expired one.
	 */
	MyTimer timer;
	/**
	 * Bound in onCreate; Savingdata writes the remaining count and its colour into it.
	 */
	TextView SealCount;

	private void getPermission(){
		try{
			if(UtilityMethods.checkNetworkConnection(LiveMainMenuActivity.this)){
				// Created before the IP check but shown only when a request is actually sent, so
				// the empty-IP branch never shows a dialog that nothing would dismiss.
				final ProgressDialog DeleteBatchLotPD = new ProgressDialog(this);
				String WEB_SERVER_IP = PreferenceConnector.readString(LiveMainMenuActivity.this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(LiveMainMenuActivity.this, "WEB_SERVER_PORT", 8080);
				String webUrl = "";
				// 0 maps to https and 1 to http; any other stored value leaves webUrl empty, so
				// the URL starts directly with the IP.
				int protocol = PreferenceConnector.readInteger(LiveMainMenuActivity.this, "WEB_PROTOCOL", 0);
				if(protocol == 0) {
					webUrl = "https://";
				} else if (protocol == 1) {
					webUrl = "http://";
				}
				// StringUtils.isNotEmpty is false for both null and "", so a missing preference
				// (default null) and a blank one both end up at the toast below.
				if(StringUtils.isNotEmpty(WEB_SERVER_IP)) {
					DeleteBatchLotPD.setMessage("Please Wait...");
					DeleteBatchLotPD.setIndeterminate(true);
					// Not cancelable, so the user is blocked until the success or error listener
					// dismisses it.
					DeleteBatchLotPD.setCancelable(false);
					DeleteBatchLotPD.show();
					int menuId = 6;

					final int roleId =2;
					String url = webUrl + WEB_SERVER_IP
							+ ":" + WEB_SERVER_PORT+"/EdgeWizard/op0013.70/"+menuId+"/"+roleId;
					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject = new JSONObject();

					final JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET,url, jsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										String resMsg = response.getString("resMsg");
										// Only the "res0000" result code leads into the loop over
										// resData; any other code simply falls through to the
										// dismiss.
										if(resMsg.equalsIgnoreCase("res0000")){

											JSONArray jsonArray = response.getJSONArray("resData");
											for(int i = 0;i<jsonArray.length();i++){
												JSONObject perObject = jsonArray.getJSONObject(i);
												mappingID=perObject.getInt("mappingId");
												// Each element must carry both mappingId and
												// permissionId, otherwise getInt or getString throws
												// and the catch below stops the loop.
												String permissionId = perObject.getString("permissionId");
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Placed after the try/catch so the dialog is dismissed even
									// when parsing throws a JSONException.
									DeleteBatchLotPD.dismiss();
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The dialog is the only thing undone on failure; no message is shown,
							// so a failed permission call looks the same to the user as a finished
							// one.
							DeleteBatchLotPD.dismiss();
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// 10000 ms timeout per attempt, with Volley's default retry count and backoff
					// multiplier.
					postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagging the request with the activity lets queue.cancelAll(this) drop it by
					// tag.
					postRequest.setTag(LiveMainMenuActivity.this);
					// The response is never taken from Volley's cache, so every call reaches the
					// server.
					postRequest.setShouldCache(false);
					queue.add(postRequest);



				} else {
					Toast.makeText(LiveMainMenuActivity.this,"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else{
				Toast.makeText(LiveMainMenuActivity.this,"Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void updateSealCountFromServer(){
		try{

			if(UtilityMethods.checkNetworkConnection(LiveMainMenuActivity.this)){
				String WEB_SERVER_IP = PreferenceConnector.readString(LiveMainMenuActivity.this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(LiveMainMenuActivity.this, "WEB_SERVER_PORT", 8080);
				final String IECNO = PreferenceConnector.readString(LiveMainMenuActivity.this, "IEC_CODE","IEC");
				String webUrl = "";
				int protocol = PreferenceConnector.readInteger(LiveMainMenuActivity.this, "WEB_PROTOCOL", 0);
				if(protocol == 0) {
					webUrl = "https://";
				} else if (protocol == 1) {
					webUrl = "http://";
				}
				if(StringUtils.isNotEmpty(WEB_SERVER_IP)) {

					String url = webUrl + WEB_SERVER_IP
							+ ":" + WEB_SERVER_PORT + "/EdgeWizard/op0014.52?IECNo="+IECNO;
					// Left empty, so the body argument is an empty JSON object and the log line
					// below prints "{}" for it.
					HashMap<String, String> params = new HashMap<String, String>();

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					final JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET,url, new JSONObject(params),
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Log.d("response", response.toString());
									convertdonloadedResponseToJSON(response);
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("Error: ", String.valueOf(error.getMessage()));
							processErrorResponse(error);
						}
					}){
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							HashMap<String, String> headerParams = new HashMap<String, String>();
							headerParams.put("Content-Type", "application/json; charset=utf-8");

							return headerParams;
						}
					};
					postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					postRequest.setTag(LiveMainMenuActivity.this);
					postRequest.setShouldCache(false);
					System.out.println(postRequest.toString() +":"+ params.toString());
					queue.add(postRequest);



				}


			} else{
				Toast.makeText(LiveMainMenuActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the same two toasts whatever kind of VolleyError arrives, whether a timeout, an auth
	 * failure or a server error, and then prints its trace.
	 */
	private void processErrorResponse(VolleyError error) {
		try{
			Toast.makeText(LiveMainMenuActivity.this, "Network connection not available", Toast.LENGTH_SHORT).show();
			Toast.makeText(LiveMainMenuActivity.this, "Unable to fetch Remaining count", Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the seal-count response carries resData before handing it to Savingdata. isNull
	 * is true both for a missing key and for an explicit JSON null, and either case shows "No Data
	 * available" instead of touching SealCount.
	 */
	private void convertdonloadedResponseToJSON(JSONObject result) {
		try {
			if (StringUtils.isNotEmpty(result.toString())) {
				Log.d("RESPONSE Decrypted", result.toString());
				System.out.println("SealData Asset Details: " + result);
				if (!result.isNull("resData")) {
					Savingdata(result);
				} else {
					Toast.makeText(LiveMainMenuActivity.this, "No Data available ", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(LiveMainMenuActivity.this, "No data available", Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException jex){
			// Exceptions from Savingdata end up here or in the general catch below, and their
			// message is shown in a long toast rather than changing the seal label.
			jex.printStackTrace();
			Toast.makeText(getBaseContext(), "exception raised:-" + jex.getMessage(), Toast.LENGTH_LONG).show();
		}
		catch (Exception ex){
			ex.printStackTrace();
			Toast.makeText(getBaseContext(), "exception raised:-" + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Casts resData straight to int, so the server must send a JSON integer; a string or decimal
	 * value raises ClassCastException, which the caller's general catch reports. For example, 5
	 * displays "Remaining Seal Count:5" in green, 0 displays it in red, and a negative value sets
	 * the text but leaves the colour unchanged.
	 */
	private void Savingdata(org.json.JSONObject result) throws JSONException {

		int resData = (int)result.get("resData");
		SealCount.setText("Remaining Seal Count:"+resData);
		if(resData > 0) {
			SealCount.setTextColor(Color.parseColor("#04f708"));
		} else if (resData == 0) {
			SealCount.setTextColor(Color.parseColor("#f73131"));

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView; Android rejects a feature
		// request once content has been added.
		Boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.general_menu_activity);
		// The custom title views only exist when the feature was granted, so the title text and
		// icon are set only in that case.
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);
			TextView title_text=(TextView) findViewById(R.id.textV);
			ImageView titleimageview=(ImageView) findViewById(R.id.titleImage);
			title_text.setText("DOLPHIN ATS LIVE MENU");
			title_text.setTextColor(Color.parseColor("#ff3333"));
			titleimageview.setImageResource(R.drawable.live_icon_72);
		}
		SealCount = (TextView)findViewById(R.id.remaningcount) ;
		// Created on the main thread in onCreate, so it handles messages there; it is handed to
		// UtilityMethods.Sync when the Sync Masters tile is tapped, and each message's RESULT
		// integer is read from its bundle.
		Handler threadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b1 = msg.getData();
				Integer r1 = b1.getInt("RESULT");
			}
		};

		btnMenu = (ImageView)findViewById(R.id.btnMenu);

		// Builds a popup with one entry; the item listener does not check which item was picked,
		// so any selection opens ChangePasswordActivity.
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//creating a popup menu
				PopupMenu popup = new PopupMenu(getApplicationContext(), v);
				//adding click listener

				popup.getMenu().add("Change Password");
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Intent intent;
						intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
						startActivity(intent);
						return true;
					}
				});
				//displaying the popup
				popup.show();

			}
		});

		// Every icon is decoded once here, and several tiles reuse the same Bitmap object
		// (maintenance_new, icon_update_location and others back more than one tile).
		Bitmap masterBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.masters);
		Bitmap globalassetAuditBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_audit_new);
		Bitmap asseetAuditBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_audit_new);
		Bitmap maintenanceBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.maintenance_new);
		Bitmap assettaggmaintenanca = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.bluetooth);
		Bitmap userassverification = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.asset_verification);
		Bitmap readtag = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.read_tags);

		Bitmap forklift = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.forklift);

		Bitmap mobileissue = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.mobile_issue);
		Bitmap mobilereceive = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.mobile_receive);

		Bitmap updatelableproperty = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.update_label);
		Bitmap resetlabelproperty = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.reset_lable);

		Bitmap cprepairing = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.maintenance_new);

		Bitmap assetupdate = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.maintenance_new);

		Bitmap onlineassetsearch = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_online_asset_search);
		Bitmap intransit= BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_in_transit);

		Bitmap hierarchycreation = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_hierarchy_update);
		Bitmap hierarchyDetails = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_hierarchy);
		Bitmap audit_creation = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_audit_creation);

		Bitmap locationupdate = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_update_location);
		Bitmap rackcolumn = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_update_location);
		Bitmap issue = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_issue1);
		Bitmap receive = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_receive1);

		Bitmap assettagpair = BitmapFactory.decodeResource(this.getResources(),R.drawable.asset_tag_pair);

		Bitmap sign = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_collect_sign);
		Bitmap quickassetsearch = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_local_asset_search);
		Bitmap advanceassetsearch = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_local_asset_search);
		Bitmap writeonuhf = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_uhf_write);
		Bitmap quickassetregistratio = BitmapFactory.decodeResource(this.getResources(),R.drawable.asset_registration_icon);
		Bitmap assetregistration = BitmapFactory.decodeResource(this.getResources(),R.drawable.asset_registration_icon);

		Bitmap assetlist = BitmapFactory.decodeResource(this.getResources(),R.drawable.asset_registration_icon);
		Bitmap moverackbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_move_rack);
		Bitmap siteaudit = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_site_audit);
		Bitmap sendreceive = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_send_receive);
		Bitmap doc_ref_verification = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_doc_ref_verification);

		Bitmap aviationmenu = BitmapFactory.decodeResource(this.getResources(), R.drawable.flighticon);

		Bitmap quickissue = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_update_location);
		Bitmap quickreceive = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_update_location);

		Bitmap picklist = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_update_location);
		Bitmap hierarchyaudit = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_update_location);

		Bitmap transfer = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_move_rack);
		Bitmap reciever = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_move_rack);
		Bitmap updateMastersBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.masters);


		// Each feature key is read with getCheckBoxValue and compared case-insensitively with "1";
		// any other value hides the tile. The returned string is dereferenced directly, so each
		// key has to yield a non-null value.
		DBHelper db = new DBHelper(getApplicationContext());
		// Quick tiles are added only when the model contains one of the two model substrings
		// tested below; the click listener repeats the same test before opening those screens.
		String myDevice = Build.MODEL;
		// Sync Masters is always added, and always first, whatever the stored flags say. Masters
		// has no flag either.
		gridArray.add(new Item(updateMastersBitmap, "Sync Masters"));
		gridArray.add(new Item(masterBitmap, "Masters"));
		String bluetoothvalue = db.getCheckBoxValue("bluetooth");
		if (bluetoothvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assettaggmaintenanca, "Bluetooth"));
		}
		String assetlistvalue = db.getCheckBoxValue("assetlist");
		if (assetlistvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assetlist, "AssetList"));
		}
		String assetregistrationvalue = db.getCheckBoxValue("assetregistration");
		if (assetregistrationvalue.equalsIgnoreCase("1")) {
			// The tile text comes from LabelProperties, and the listener compares against a fresh
			// LabelProperties.getName call, so both must resolve to the same value at creation
			// time and at tap time.
			gridArray.add(new Item(assetregistration, LabelProperties.getName("ASSET_REG")));
		}
		String quickassetregistrationvalue = db.getCheckBoxValue("quickassetregistration");
		if (quickassetregistrationvalue.equalsIgnoreCase("1")) {
			// Both the flag and the device model must pass; with the flag on but another model,
			// the tile is simply not added.
			if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
				gridArray.add(new Item(quickassetregistratio, "Quick "+LabelProperties.getName("ASSET_REG")));
			}
		}
		String assettagpairvalue = db.getCheckBoxValue("assettagpair");
		if(assettagpairvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assettagpair, LabelProperties.getName("ASSET")+" Tag Pair"));
		}
		String quickassettagpairvalue = db.getCheckBoxValue("quickassettagpair");
		if (quickassettagpairvalue.equalsIgnoreCase("1")) {
			if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
				// The text differs from the plain tag-pair tile only by the "Quick " prefix, and
				// that prefix alone is what the listener uses to pick AssetTagPairActivity2
				// instead of AssetTagPairActivity.
				gridArray.add(new Item(assettagpair, "Quick "+LabelProperties.getName("ASSET")+" Tag Pair"));
			}
		}
		String liveassettagpairvalue = db.getCheckBoxValue("liveassettagpair");
		if (liveassettagpairvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assettagpair, "Live "+LabelProperties.getName("ASSET")+" Tag Pair"));
		}
		String assetauditvalue = db.getCheckBoxValue("assetaudit");
		if (assetauditvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(asseetAuditBitmap, LabelProperties.getName("ASSET_AUDIT")));
		}
		String auditcreation = db.getCheckBoxValue("auditcreation");
		if (auditcreation.equalsIgnoreCase("1")) {
			gridArray.add(new Item(audit_creation, "Audit Creation"));
		}
		String globalaudit = db.getCheckBoxValue("globalaudit");
		if (globalaudit.equalsIgnoreCase("1")) {
			gridArray.add(new Item(globalassetAuditBitmap, "Global Audit"));
		}
		String assetverification = db.getCheckBoxValue("assetverification");
		if (assetverification.equalsIgnoreCase("1")) {
			// One flag adds two tiles; both open OnlineVerificationActivity and differ only in the
			// VERIFICATIONOFUSER extra set on tap.
			gridArray.add(new Item(userassverification, LabelProperties.getName("USER") + " Verification"));
			gridArray.add(new Item(userassverification, LabelProperties.getName("ASSET") + " Verification"));
		}
		String readtagvalue = db.getCheckBoxValue("readtag");
		if (readtagvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(readtag, "Read Tags"));
			// Seal Count has no flag of its own and opens the same screen.
			gridArray.add(new Item(readtag, "Seal Count"));
		}
		String multipletagreleasvalue = db.getCheckBoxValue("multipletagreleas");
		if (multipletagreleasvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assettagpair, "Multiple Tag Release"));
		}
		String mobileissuevalue = db.getCheckBoxValue("mobileissue");
		if (mobileissuevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(mobileissue, "Mobile "+LabelProperties.getName("ISSUE")));
		}
		String mobilereceivevalue = db.getCheckBoxValue("mobilereceive");
		if (mobilereceivevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(mobilereceive, "Mobile "+LabelProperties.getName("RECEIVE")));
		}
		String  updatelablepropertyvalue = db.getCheckBoxValue("updatelableproperty");
		if (updatelablepropertyvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(updatelableproperty, "Update Label property"));
		}

		String  resetlabelpropertyvalue = db.getCheckBoxValue("resetlabelproperty");
		if (resetlabelpropertyvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(resetlabelproperty, "Reset Label property"));
		}

		String  cpmaintenancevalue = db.getCheckBoxValue("maintenance");
		if (cpmaintenancevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(maintenanceBitmap, LabelProperties.getName("MENU_MASTER_MAINTENANCE")));
		}

		String  pendinglistvalue = db.getCheckBoxValue("pendinglist");
		if (pendinglistvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(cprepairing, "Pending List"));
		}

		// The key read here is "adminpanel" even though the variable is named for asset update;
		// this flag controls the Admin Panel tile.
		String assetupdatevalue = db.getCheckBoxValue("adminpanel");
		if (assetupdatevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(masterBitmap, "Admin Panel"));
		}
		String onlineassetsearchvalue = db.getCheckBoxValue("onlineassetsearch");
		if (onlineassetsearchvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(onlineassetsearch, "Online "+LabelProperties.getName("ASSET") + " Search"));
		}
		String advanceassetsearchvalue = db.getCheckBoxValue("advancesearch");
		if (advanceassetsearchvalue.equalsIgnoreCase("1")) {
			// Advanced Search opens ThreeLevelSearchActivity, while the Quick search tile added
			// under the same flag opens LocalAssetSearch.
			gridArray.add(new Item(advanceassetsearch, "Advanced Search"));
			// Quick search has no flag of its own; it goes with the other local-criteria search.
			gridArray.add(new Item(quickassetsearch, "Quick "+LabelProperties.getName("ASSET") + " Search"));
		}
		String globalassetsearchvalue = db.getCheckBoxValue("globalassetsearch");
		if (globalassetsearchvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(onlineassetsearch, "Global "+LabelProperties.getName("ASSET") + " Search"));
		}

		String physicalAssetsearchvalue = db.getCheckBoxValue("physicalassetsearch");
		if (physicalAssetsearchvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(onlineassetsearch, "Physical "+LabelProperties.getName("ASSET") + " Search"));
		}


		String intransitvalue = db.getCheckBoxValue("intransit");
		if (intransitvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(intransit, "In-Transit"));
		}
		String locationupdatevalue = db.getCheckBoxValue("locationupdate");
		if (locationupdatevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(locationupdate, "Location Update"));
		}

		// The flag key is looked up exactly as written, so the stored flag name must use this same
		// spelling for Rack Column to appear.
		String rackcolumnvalue = db.getCheckBoxValue("rackcoloumn");
		if (rackcolumnvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(rackcolumn, "Rack Column"));
		}

		String issuevalue = db.getCheckBoxValue("issue");
		if (issuevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(issue, LabelProperties.getName("Issue1")));
		}
		String receivevalue = db.getCheckBoxValue("receive");
		if (receivevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(receive, LabelProperties.getName("receive1")));
		}

		String quickissuevalue = db.getCheckBoxValue("quickissue");
		if (quickissuevalue.equalsIgnoreCase("1")) {
			if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
				gridArray.add(new Item(issue, "Quick "+LabelProperties.getName("Issue1")));
			}
		}

		String quickreceivevalue = db.getCheckBoxValue("quickreceive");
		if (quickreceivevalue.equalsIgnoreCase("1")) {
			if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
				gridArray.add(new Item(receive, "Quick "+LabelProperties.getName("receive1")));
			}
		}

		// Of the five tiles under this flag, the listener opens screens for the last four; "Write
		// On UHF" itself only shows a toast.
		String writeonuhfvalue = db.getCheckBoxValue("writeonuhf");
		if (writeonuhfvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(writeonuhf, "Write On UHF"));
			// The e-seal tiles have no flag of their own; they read and write UHF tag memory.
			gridArray.add(new Item(readtag, "ReadTID"));
			gridArray.add(new Item(writeonuhf, "Upload E seal data"));
			gridArray.add(new Item(readtag, "Download E seal data"));
			gridArray.add(new Item(sign, "Order Seals"));
		}

		String hierarchyDetailsvalue = db.getCheckBoxValue("hierarchydetails");
		if(hierarchyDetailsvalue.equalsIgnoreCase("1") ){
			gridArray.add(new Item(hierarchyDetails,"Hierarchy Details"));
		}

		String hierarchycreationvalue = db.getCheckBoxValue("hierarchycreation");
		if(hierarchycreationvalue.equalsIgnoreCase("1") ){
			gridArray.add(new Item(hierarchycreation,"Hierarchy Creation"));
		}

		String hierarchyauditvalue = db.getCheckBoxValue("hierarchyaudit");
		if(hierarchyauditvalue.equalsIgnoreCase("1") ){
			gridArray.add(new Item(hierarchycreation,"Hierarchy Audit"));
		}

		String rssimetervalue = db.getCheckBoxValue("rssimeter");
		if (rssimetervalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(onlineassetsearch, "RSSI meter"));
		}

		// The key "forkit" is what controls the Forklift tile.
		String forkliftvalue = db.getCheckBoxValue("forkit");
		if (forkliftvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(forklift, "Forklift"));
		}
		String docrefverification = db.getCheckBoxValue("dockrefverification");
		if (docrefverification.equalsIgnoreCase("1")) {
			gridArray.add(new Item(doc_ref_verification, "DocRef Verification"));
		}
		String moverack = db.getCheckBoxValue("moverack");
		if (moverack.equalsIgnoreCase("1")) {
			gridArray.add(new Item(moverackbitmap, "Move Rack"));
		}

		String locationverification = db.getCheckBoxValue("locationverification");
		if (locationverification.equalsIgnoreCase("1")) {
			gridArray.add(new Item(locationupdate, "Location Verification"));
		}
		String userassasignment = db.getCheckBoxValue("userassetassignment");
		if (userassasignment.equalsIgnoreCase("1")) {
			gridArray.add(new Item(userassverification, "User Asset Assignment"));
		}
		String userassverificationvalue = db.getCheckBoxValue("userassetverification");
		if (userassverificationvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(userassverification, "User Asset Verification"));
		}
		String sendreceivevalue = db.getCheckBoxValue("sendreceive");
		if (sendreceivevalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(sendreceive, "Send/Receive"));
		}
		String siteauditvalue = db.getCheckBoxValue("siteaudit");
		if (siteauditvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(siteaudit, "Site Audit"));
		}

		String assetupdatevalue1 = db.getCheckBoxValue("assetupdate");
		if (assetupdatevalue1.equalsIgnoreCase("1")) {
			gridArray.add(new Item(assetupdate, "Asset Update"));
		}

		String picklistvalue = db.getCheckBoxValue("picklist");
		if (picklistvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(picklist, "Picklist"));
		}

		String aviationvalue = db.getCheckBoxValue("aviation");
		if (aviationvalue.equalsIgnoreCase("1")) {
			gridArray.add(new Item(aviationmenu, "Aviation"));
		}

		String transferasset = db.getCheckBoxValue("transferasset");
		if (transferasset.equalsIgnoreCase("1")) {
			gridArray.add(new Item(transfer, "Transfer"));
		}

		String receiveasset = db.getCheckBoxValue("receiveasset");
		if (receiveasset.equalsIgnoreCase("1")) {
			// The label spelling "Reciever" is what the listener compares, so changing the text in
			// one place only would leave the tile doing nothing.
			gridArray.add(new Item(reciever, "Reciever"));
		}

		// The adapter is built after every flag has been checked, so later changes to gridArray
		// would not show until the adapter is notified.
		gridView = (GridView) findViewById(R.id.gridView);
		customGridAdapter = new CustomGridViewAdapter(this,
				R.layout.grid_view_custom_item, gridArray);
		gridView.setAdapter(customGridAdapter);


		// open the screen that belongs to the tapped menu label
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Dispatch goes by the label text in the tapped view, not by position, so the
				// branches below work no matter which tiles the flags hid. The cast assumes the
				// adapter set a String on the label. The first equals that matches wins; a label
				// matching no branch does nothing.
				TextView tv = (TextView)view.findViewById(R.id.label);
				String selectedOption = (String)tv.getText();


				if (selectedOption.equals("Masters")) {
					Intent intent = new Intent(
							getBaseContext(),
							MastersMainMenu.class);
					startActivity(intent);
				} else if (selectedOption.equals("Sync Masters")) {
					// Runs the sync through UtilityMethods with threadHandler instead of opening a
					// screen.
					UtilityMethods.Sync(LiveMainMenuActivity.this,threadHandler);

				} else if (selectedOption.equals("Bluetooth")) {
					Intent intent = new Intent(getBaseContext(),
							ActiveBluetoothReaderActivity.class);
					startActivity(intent);

				} else if (selectedOption.equals("AssetList")) {
					Intent intent = new Intent(getBaseContext(),
							AssetListActivityClass.class);
					startActivity(intent);
				} else if (selectedOption.equals(LabelProperties.getName("ASSET_REG"))) {
					startActivity(new Intent(getBaseContext(),
							AssetRegistrationActivityLIVE.class));
				}else if (selectedOption.equals("Asset"+" Update")) {
					startActivity(new Intent(getBaseContext(),
							Assupdatewebview.class));
				} else if (selectedOption.equals(LabelProperties.getName("ASSET_AUDIT"))) {
					Intent intent = new Intent(getBaseContext(),
							AuditActivity.class);
					startActivity(intent);
				}else if (selectedOption.equals("Global Audit")) {
					Intent intent = new Intent(getBaseContext(),
							LiveAuditActivity.class);
					startActivity(intent);
				}else if (selectedOption.equals("Quick "+LabelProperties.getName("ASSET_REG"))) {
					// The model is checked again at tap time, so the screen opens only on the same
					// models that allowed the tile in onCreate.
					String myDevice = Build.MODEL;
					if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
						startActivity(new Intent(getBaseContext(),
								QuichAssetRegistrationMainActivityy.class));
					} else {
						Toast.makeText(LiveMainMenuActivity.this, "This feature is not available for this device", Toast.LENGTH_SHORT).show();

					}
				} else if (selectedOption.equals("Advanced Search")) {
					Intent intent = new Intent(getBaseContext(),
							ThreeLevelSearchActivity.class);
					startActivity(intent);
				} else if (selectedOption.equals("Quick "+LabelProperties.getName("ASSET") + " Search")) {
					Intent intent = new Intent(getBaseContext(),
							LocalAssetSearch.class);
					startActivity(intent);
				} else if (selectedOption.equals(LabelProperties.getName("USER") + " Verification")) {
					Intent intent = new Intent(getBaseContext(),
							OnlineVerificationActivity.class);
					// true opens the screen for user verification; the Asset Verification branch
					// below opens the same activity with false.
					intent.putExtra("VERIFICATIONOFUSER", true);
					startActivity(intent);
				} else if (selectedOption.equals(LabelProperties.getName("ASSET") + " Verification")) {
					Intent intent = new Intent(getBaseContext(),
							OnlineVerificationActivity.class);
					intent.putExtra("VERIFICATIONOFUSER", false);
					startActivity(intent);
				} else if (selectedOption.equals("Read Tags") || selectedOption.equals("Seal Count")) {
					// Written to preferences before DetailInventoryActivity starts, for both Read
					// Tags and Seal Count, since the two tiles share this branch.
					PreferenceConnector.writeString(getBaseContext(), "START_FROM","LIVE");
					Intent intent = new Intent(getBaseContext(),DetailInventoryActivity.class);
					startActivity(intent);
				} else if (selectedOption.equals("Mobile "+LabelProperties.getName("ISSUE"))) {
					Intent intent = new Intent(getBaseContext(),
							MobileIssueMainFragment.class);
					startActivity(intent);
				} else if (selectedOption.equals("Mobile "+LabelProperties.getName("RECEIVE"))) {
					Intent intent = new Intent(getBaseContext(),
							MobileReceiveMainFragment.class);
					startActivity(intent);
				}else if (selectedOption.equals("Update Label property")) {
					// Checks connectivity before starting the label download; without it a toast
					// is shown and nothing else happens.
					ConnectionDetector cd = new ConnectionDetector(
							getBaseContext());

					boolean status = cd.canConnectToInternet();
					if (status) {
						final String WEB_SERVER_IP = PreferenceConnector.readString(getBaseContext(),"LIVE_SERVER_IP", null);
						final int WEB_SERVER_PORT = PreferenceConnector.readInteger(getBaseContext(),"LIVE_SERVER_PORT", 8070);
						final String webUrl = "https://" + WEB_SERVER_IP+ ":" + WEB_SERVER_PORT+ "/ANDYLITESERVER/MobileIssueReturnServlet";

						UpdatelablePropertiesFromServer task = new UpdatelablePropertiesFromServer();
						task.execute(webUrl);
					}
					else {
						Toast.makeText(getBaseContext(),"Internet connection is not available please check settings.", Toast.LENGTH_SHORT).show();
					}

				} else if (selectedOption.equals("Reset Label property")) {
					// Deletes every APP_LABEL row on the main thread at once, with no confirmation
					// dialog, and then asks the user to restart.
					deleteValuesFromAppLableTable();
					Toast.makeText(getBaseContext(), "Lables reset successfully. Please RESTART your device.", Toast.LENGTH_LONG).show();

				} else if (selectedOption.equals(LabelProperties.getName("MENU_MASTER_MAINTENANCE"))) {
					Intent intent = new Intent(getBaseContext(),MaintenanceMainActivity.class);
					// Starts maintenance from the menu rather than from the pending list, with an
					// empty TAG_EPC.
					intent.putExtra("IS_MAINTENANCE_STARTING_FROM_LIST", false);
					intent.putExtra("TAG_EPC","");
					startActivity(intent);
				} else if(selectedOption.equals("Pending List")) {
					Intent intent = new Intent(getBaseContext(),MaintenancePendingListActivity.class);
					startActivity(intent);
				} else if (selectedOption.equals("Quick "+LabelProperties.getName("ASSET") + " Tag Pair")) {
					String myDevice = Build.MODEL;
					if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
						startActivity(new Intent(getBaseContext(),AssetTagPairActivity2.class));
					} else {
						Toast.makeText(LiveMainMenuActivity.this, "This feature is not available for this device", Toast.LENGTH_SHORT).show();
					}

				} else if (selectedOption.equals("Admin Panel")) {
					startActivity(new Intent(getBaseContext(),AdminPanelActivity.class));
				} else if (selectedOption.equals("Online "+LabelProperties.getName("ASSET") + " Search")) {
					startActivity(new Intent(getBaseContext(),AssetSearch.class));
				} else if (selectedOption.equals("Global "+LabelProperties.getName("ASSET") + " Search")) {
					startActivity(new Intent(getBaseContext(),GlobalSearchActivity.class));
				} else if (selectedOption.equals("Physical "+LabelProperties.getName("ASSET") + " Search")) {
					startActivity(new Intent(getBaseContext(),PhysicalAssetSearchLIVE.class));
				} else if (selectedOption.equals("Picklist")){

					startActivity(new Intent(getBaseContext(),Peeklist.class));

				} else if (selectedOption.equals("In-Transit")){

					startActivity(new Intent(getBaseContext(),InTransitActivity.class));

				} else if (selectedOption.equals("Hierarchy Details")){


					startActivity(new Intent(getBaseContext(),HierarchyDetectionActivity.class));
				} else if (selectedOption.equals("Hierarchy Creation")){

					startActivity(new Intent(getBaseContext(), HierarchyCreation.class));
				} else if(selectedOption.equals("Location Update")) {
					Intent intent = new Intent(getBaseContext(),LocationUpdateActivity.class);
					// Location Update and Rack Column open the same activity and differ only in
					// this extra, "1" here and "2" for Rack Column.
					intent.putExtra("Locationupdate","1");
					startActivity(intent);
				} else if(selectedOption.equals("Rack Column")) {
					Intent intent = new Intent(getBaseContext(),LocationUpdateActivity.class);
					intent.putExtra("Locationupdate","2");
					startActivity(intent);
				} else if(selectedOption.equals("Audit Creation")){

					startActivity(new Intent(getBaseContext(), AuditCreationActivity.class));
				}else if(selectedOption.equals(LabelProperties.getName("Issue1"))){

					startActivity(new Intent(getBaseContext(), IssueActivity.class));
				}else if(selectedOption.equals(LabelProperties.getName("receive1"))){

					startActivity(new Intent(getBaseContext(), ReceiveActivity.class));
				} else if(selectedOption.equals(LabelProperties.getName("ASSET")+" Tag Pair")){

					startActivity(new Intent(getBaseContext(), AssetTagPairActivity.class));
				} else if (selectedOption.equals("Write On UHF")){
					// On every device model this branch only shows the not-available toast; no
					// screen is opened.
					String myDevice = Build.MODEL;
					Toast.makeText(LiveMainMenuActivity.this, "This feature is not available for this device", Toast.LENGTH_SHORT).show();
				}else if(selectedOption.equals("Multiple Tag Release")){
					startActivity(new Intent(getBaseContext(), TagReleaseActivity.class));
				} else if(selectedOption.equals("Forklift")){
					startActivity(new Intent(getBaseContext(),
							ForkliftActivity.class));
				} else if(selectedOption.equals("RSSI meter")){
					startActivity(new Intent(getBaseContext(),
							AstraExDemoActivity.class));
				}else if(selectedOption.equals("DocRef Verification")){
					startActivity(new Intent(getBaseContext(),
							IndocVerification.class));
				}
				else if(selectedOption.equals("Move Rack")){
					startActivity(new Intent(getBaseContext(),
							MoveRack.class));
				}
				else if(selectedOption.equals("Location Verification")){
					startActivity(new Intent(getBaseContext(),
							LocationVerificationActivity.class));
				}
				else if(selectedOption.equals("User Asset Assignment")){
					startActivity(new Intent(getBaseContext(),
							UserAssignmentActivity.class));
				}
				else if(selectedOption.equals("User Asset Verification")){
					startActivity(new Intent(getBaseContext(),
							UserAssetVerification.class));
				}
				else if(selectedOption.equals("Send/Receive")){
					startActivity(new Intent(getBaseContext(),
							SendReceive.class));
				}
				else if(selectedOption.equals("Site Audit")){
					Intent intent = new Intent(getBaseContext(),
							AuditAssetListActivity.class);
					startActivity(intent);
				} else if (selectedOption.equals("Live "+LabelProperties.getName("ASSET") + " Tag Pair")) {
					startActivity(new Intent(getBaseContext(),LiveAssetTagPair.class));
				} else if (selectedOption.equals("Quick "+LabelProperties.getName("Issue1"))) {
					String myDevice = Build.MODEL;
					if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
						startActivity(new Intent(getBaseContext(),QuickIssueActivity.class));
					} else {
						Toast.makeText(LiveMainMenuActivity.this, "This feature is not available for this device", Toast.LENGTH_SHORT).show();
					}
				}
				else if (selectedOption.equals("Quick "+LabelProperties.getName("receive1"))) {
					String myDevice = Build.MODEL;
					if(myDevice.contains("AT 911") || myDevice.contains("AT911N") ) {
						startActivity(new Intent(getBaseContext(),QuickReceiveActivity.class));
					} else {
						Toast.makeText(LiveMainMenuActivity.this, "This feature is not available for this device", Toast.LENGTH_SHORT).show();
					}
				}
				else if (selectedOption.equals("ReadTID")) {

					startActivity(new Intent(getBaseContext(),ChainTest.class));
				}
				else if (selectedOption.equals("Upload E seal data")) {
					startActivity(new Intent(getBaseContext(),ChainwayUserWrite.class));

				}
				else if (selectedOption.equals("Download E seal data")) {
					startActivity(new Intent(getBaseContext(),ChainwayUserRead.class));
				}
				else if (selectedOption.equals("Order Seals")) {

					startActivity(new Intent(getBaseContext(),OrderSeals.class));
				}
				else if (selectedOption.equals("Aviation")) {

					startActivity(new Intent(getBaseContext(),AviationMenu.class));
				}
				else if (selectedOption.equals("Transfer")) {

					startActivity(new Intent(getBaseContext(),TransferListActivity.class));

				}
				else if (selectedOption.equals("Reciever")) {


					startActivity(new Intent(getBaseContext(),RecieverListActivity.class));

				}else if (selectedOption.equals("Hierarchy Audit")) {


					startActivity(new Intent(getBaseContext(),HierarchyAudit.class));

				}
			}
		});
		// Counts down 10*60*1000 = 600000 ms in ticks of 10*1000 = 10000 ms; onTick does nothing,
		// and onFinish starts a fresh instance.
		timer = new MyTimer(10*60*1000,10*1000);
		timer.start();
	}




	/**
	 * Downloads label properties and rewrites the APP_LABEL table. onPreExecute shows a blocking
	 * dialog, doInBackground fetches and stores the labels off the main thread, and onPostExecute
	 * hides the dialog and reports the result through errorStr. On success it also finishes this
	 * activity.
	 */
	class UpdatelablePropertiesFromServer extends
			AsyncTask<String, String, String> {

		/**
		 * Created with the activity as its context when the task object is constructed, which
		 * happens on each tap of Update Label property.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				LiveMainMenuActivity.this);
		/**
		 * Written on the background thread and read in onPostExecute on the main thread; null
		 * means success. doInBackground always returns null, so the outcome travels only through
		 * this field.
		 */
		String errorStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// Cleared at the start of every run so a previous run's error cannot be reported
			// again.
			errorStr = null;

			System.out.println("received url==" + arg0[0]);
			try {
				ArrayList<String> getValues = new ArrayList<String>();
				// getValues and reqPragms are parallel arrays matched by index: IMEI, PASSWORD and
				// USER_NAME come from Parameters, and the last entry is the literal
				// "getLabelProperties" both as name and as value.
				getValues.add(Parameters.IMEI);
				getValues.add(Parameters.PASSWORD);
				getValues.add(Parameters.USER_NAME);
				getValues.add("getLabelProperties");
				String reqPragms[] = { "IMEI",
						"PASSWORD", "USER_NAME",
						"getLabelProperties" };
				// The response is turned into text and parsed as a JSON object; any parse failure
				// lands in the JSONException catch and becomes errorStr.
				String dataObj = String.valueOf(ServerHttpConnction.getInstance()
						.getDataFromUrl(arg0[0], getValues, reqPragms,
								getBaseContext()));

				System.out.println("received dataObj class::"+dataObj.getClass());
				System.out.println("received dataObj::"+dataObj);



				JSONObject jsonObject = new JSONObject(dataObj);
				System.out.println("received json::"+jsonObject);
				// If LabelProperties is missing this throws before anything is deleted, so the
				// stored labels stay as they were.
				JSONArray propertiesArray = jsonObject.getJSONArray("LabelPropertiesList");

				int size = propertiesArray.length();

				System.out.println("size:::"+size);

				DBHelper dbHelper = new DBHelper(getBaseContext());

				// replace the stored labels with the ones from the server
				if (size > 0) {
					deleteValuesFromAppLableTable();
					for (int i = 0; i < size; i++) {
						// Each element must carry LABELKEY and LABELVALUE; a missing key throws
						// after the table has already been cleared and partly refilled.
						JSONObject obj = (JSONObject) propertiesArray.get(i);
						System.out.println("JSONObject obj::"+obj);
						String[] insertvalues = { obj.getString("LABELKEY"),obj.getString("LABELVALUE") };
						String[] tableCoulms = {"LABELKEY", "LABELVALUE" };
						dbHelper.addDataInTable(insertvalues, "APP_LABEL",tableCoulms);
					}
				}

				// Runs after the label rows are written, so a missing HIERARCHY object reports an
				// error in onPostExecute even though APP_LABEL has already been replaced.
				JSONObject jsonObject1 = jsonObject.getJSONObject("HIERARCHY");
				// The size test only counts keys; each of the five getString calls still needs its
				// own key, and a missing one throws after the earlier rows are inserted.
				if(jsonObject1.length() >= 4) {
					String []tableCoulms1 = {"LABELKEY", "LABELVALUE" };
					// Hierarchy names go into APP_LABEL under fixed keys (COMPANY, DIVISION,
					// SECTOR, LOCATION, DEPARTMENT) in the same two columns as the other labels.
					String []insertable1 = { "COMPANY", jsonObject1.getString("COMPANY")};
					dbHelper.addDataInTable(insertable1, "APP_LABEL",tableCoulms1);

					String []insertable2 = { "DIVISION", jsonObject1.getString("DIVISION")};
					dbHelper.addDataInTable(insertable2, "APP_LABEL",tableCoulms1);

					String []insertable3 = { "SECTOR", jsonObject1.getString("SECTOR")};
					dbHelper.addDataInTable(insertable3, "APP_LABEL",tableCoulms1);

					String []insertable4 = { "LOCATION", jsonObject1.getString("LOCATION")};
					dbHelper.addDataInTable(insertable4, "APP_LABEL",tableCoulms1);

					String []insertable5 = { "DEPARTMENT", jsonObject1.getString("DEPARTMENT")};
							dbHelper.addDataInTable(insertable5, "APP_LABEL",tableCoulms1);
				}


			} catch (InvalidKeyException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (NullPointerException e) {
				errorStr = e.getMessage();

				e.printStackTrace();

			} catch (HttpHostConnectException e) {
				// HttpHostConnectException, SocketTimeoutException and ClientProtocolException are
				// all subclasses of IOException, so their catches must come before the IOException
				// catch; Java rejects a subclass catch placed after its superclass.
				errorStr = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				// Replaced with a fixed retry message, and unlike the other catches no stack trace
				// is printed.
				errorStr = "Request time out. Please try again.";

			} catch (BadPaddingException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (EmptyStringException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(final String success) {

			// isShowing guards the dismiss in case the dialog was already closed.
			if (dialog.isShowing())
				dialog.dismiss();

			if(errorStr != null) {

				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getBaseContext(), "Lables updated successfully. Please RESTART your device.", Toast.LENGTH_LONG).show();
				// Closes the menu after a successful update so that the new labels take effect
				// once the app is started again.
				finish();
			}

		}

	}

	/**
	 * Deletes every row of APP_LABEL and prints the count returned. Called on the main thread by
	 * the Reset tile and on the worker thread by the update task.
	 */
	private void deleteValuesFromAppLableTable() {
		DBHelper dbHelper = new DBHelper(getBaseContext());
		int count = dbHelper.deleteValuesFromTable("APP_LABEL");
		System.out.println("delete count=="+count);
	}

	/**
	 * Checked on every resume. When the maintenance upload service is not running, the
	 * BOOLIAN_IS_MAINTENANCEDATA_LOCAKED flag is set to false first and then the service is
	 * started; when it is running, the flag is left alone.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		UtilityMethods utilityMethods = new UtilityMethods();
		boolean isServiceAlive = utilityMethods.isMyMaintenanceServiceRunning(this);
		if(!isServiceAlive) {
			System.out.println("maintenance service starting from LiveMainMenuActivity");
			PreferenceConnector.writeBoolean(this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
			startService(new Intent(this, UploadMaintenanceDataService.class));
		} else {
			System.out.println("maintenance service running already");
		}

		// Both values are read on every resume; isPlayInstalled is only printed.
		String registrationId = PreferenceConnector.readString(getApplicationContext(), "GCM_REGISTRATION_ID", null);
		final Boolean isPlayInstalled = PreferenceConnector.readBoolean(getBaseContext(), "IS_GOOGLE_PLAY_STORE_INSTALLED", false);
		System.out.println("isPlayInstalled::"+isPlayInstalled);

		// The receiver is created and registered once, on the first resume, for the
		// com.dolphinrfid.logout action only.
		if (receiver == null) {
			receiver = new LogoutReceiver();
			registerReceiver(receiver, new IntentFilter("com.dolphinrfid.logout"));
		}

	}

	private void registerGCMRegistrationId(final String regid) {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				String msg = "";
				try {

					String webServCALURL = "https://"+PreferenceConnector.readString(LiveMainMenuActivity.this, "LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(LiveMainMenuActivity.this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/CloudAuthenticationServlet";
					TelephonyManager telephonyManager = ((TelephonyManager) LiveMainMenuActivity.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
					String imeI = telephonyManager.getDeviceId();
					// A null device id, or one that is fifteen zeros, is replaced by the
					// ANDROID_ID from Settings.Secure, so a device id value is sent either way.
					if(imeI == null || imeI.equalsIgnoreCase("000000000000000")) {
						imeI = Settings.Secure.getString(LiveMainMenuActivity.this.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
					}

					// Parallel with getValues by index: the device id, password and user name, and
					// regid under the name saveDeviceRegistrationID.
					String[] reqPragms = { "IMEI", "PASSWORD", "USER_NAME", "saveDeviceRegistrationID"};
					ArrayList<String> getValues = new ArrayList<String>();
					getValues.add(imeI);
					getValues.add(Parameters.PASSWORD);
					getValues.add(Parameters.USER_NAME);
					getValues.add(regid);
					String dataObj = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(webServCALURL, getValues, reqPragms, LiveMainMenuActivity.this.getApplicationContext()));
					JSONObject jsonObject = new JSONObject(dataObj);
					System.out.println("received json::"+jsonObject);
					// Set only after the reply parses as a JSON object; what it contains is
					// printed but never checked.
					msg = "Sent registration";

				} catch (IOException ex) {
					// I/O failures are turned into the toast message without a printed stack
					// trace, unlike the other catches.
					msg = "Error :" + ex.getMessage();
				} catch (InvalidKeyException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (BadPaddingException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (EmptyStringException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (JSONException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}.execute(Parameters.USER_NAME);
	}

	/**
	 * super is not called, so Back never closes the menu directly; only the Yes button of the
	 * dialog does.
	 */
	@Override
	public void onBackPressed() {
		showAlertDialog2("Alert!!!",
				"Are you sure, you want to log out from application.");

	}

	/**
	 * Each logout broadcast cancels any pending logout and schedules a new one two minutes later,
	 * so repeated broadcasts push it back. For example, broadcasts at 0 s and 90 s lead to a
	 * logout at 210 s, not at 120 s.
	 */
	class LogoutReceiver extends BroadcastReceiver {

		/**
		 * A java.util.Timer runs its task on its own background thread, not the main thread;
		 * onDestroy cancels it through this field.
		 */
		private Timer timer;

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("com.dolphinrfid.logout")) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				timer = new Timer();

				LogOutTimerTask logOutTimeTask = new LogOutTimerTask(context);
				long minutes = 2;
				// 2 * 60 * 1000 = 120000 ms until the task runs.
				timer.schedule(logOutTimeTask, minutes * 60 * 1000); // delay in milliseconds

			}


		}

		/**
		 * Runs on the Timer thread. It starts LoginActivity with an EXIT extra and then finishes
		 * the menu activity; finish here resolves to LiveMainMenuActivity.this through the inner
		 * class chain.
		 */
		private class LogOutTimerTask extends TimerTask {
			Context context;
			public LogOutTimerTask(Context context)
			{
				this.context = context;
			}
			@Override
			public void run() {
				Intent intent1 = new Intent(context.getApplicationContext(), LoginActivity.class);
				// CLEAR_TOP removes the activities above LoginActivity when it is already in the
				// task.
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.putExtra("EXIT", true);
				context.startActivity(intent1);
				finish();

			}
		}


	}

	/**
	 * Asks the user to confirm logging out. Yes sets LOGIN_SUCCESS to false before finishing, so
	 * the stored login state is cleared before the activity closes. Cancel does nothing beyond
	 * closing the dialog, which AlertDialog buttons do on their own.
	 */
	private void showAlertDialog2(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferenceConnector.writeBoolean(LiveMainMenuActivity.this,
						"LOGIN_SUCCESS", false);
				finish();

			}

		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();

	}

	/**
	 * onTick is empty and onFinish starts a fresh ten-minute countdown, so while the activity
	 * lives there is always one countdown running.
	 */
	class MyTimer extends CountDownTimer
	{
		public MyTimer(long startTime,long interval)
		{
			super(startTime,interval);
		}

		// restarts itself every ten minutes
		@Override
		public void onFinish()
		{
			// The new instance is stored in the outer field so that onDestroy cancels the current
			// countdown and not the expired one.
			timer = new MyTimer(10*60*1000,10*1000);
			timer.start();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
		}
	}
	/**
	 * Unregisters the receiver only if onResume created it, cancels any pending logout on the
	 * receiver's Timer, and then cancels the countdown so that it stops restarting itself after
	 * the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null)
			unregisterReceiver(receiver);
		if(receiver != null && receiver.timer != null)
			receiver.timer.cancel();
		if(timer != null)
			timer.cancel();

	}
}
