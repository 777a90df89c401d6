/*
 * Drives an RFID screen that issues assets to a person. A user is chosen by reading a user tag or
 * picking from a list, the server's current assignments for that user are loaded, more assets are
 * added by reading their tags or browsing, and the non-issued ones are posted to the web server as
 * an issue request. Everything on screen lives in arrDetail, drawn by MyCustomAdapter, while
 * hashMap holds the EPC codes already in that list so a tag read twice, or browsed after being
 * read, is looked up and added once. isSingleUserRead decides whether a single tag read from the
 * reader base class is the user's tag or an asset tag, and countAssets counts asset lookups still
 * waiting for the server so the progress dialog closes when the last one answers. Volley requests
 * to the configured web server do most of the work; some helpers instead open a direct database
 * connection through UtilityMethods or read the local DBHelper database.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.LiveWeb.SelectAsset;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.live.view.UesrInfoFromJson;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader callbacks overridden from the base list activity (actionOnTag, onSingleRead,
 * changeButtonLableToStart/Stop) feed tags in, and the click and item listeners handle the buttons
 * and list rows.
 */
@SuppressWarnings("deprecation")
public class IssueActivity extends BaseListActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener {
    
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int SELECT_USER_FROM_LIST = 10;
    private static final int SELECT_ASSETS_FROM_LIST = 30;
    public static final int WRONG_ASSETS_REQ = 111;
    Connection conn = null;
    /**
     * Assets shown in the list, in the order added. The adapter reads this field on every call, so
     * clearing it and replacing it with a new Vector (as GetUserTagDetailsFromServer does) both
     * show on the next notifyDataSetChanged.
     */
    public Vector<AssetDetailsForIssueReceive> arrDetail = new Vector<AssetDetailsForIssueReceive>();
    private MyCustomAdapter customAdapter;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Request code for the asset browser opened by browseAssets; onActivityResult tests it after
     * its switch rather than as a case.
     */
    private static final int GET_ASSETS_FOR_SEARCH = 0;
    public static final int REQUEST_ENABLE_BT = 3;
    public static final int REQUEST_CONNECT = 4;
    /**
     * Count shown in tvTagCount. Some paths set it from arrDetail.size(), while the browse paths
     * increment it and the delete dialog decrements it.
     */
    int totalCount = 0;
    private CheckBox cbDownloadImage;
    boolean deleted = false;
    /**
     * EPC codes already in arrDetail, used as a set with the same code as key and value; cleared
     * when a new user is read or browsed so the new list starts empty.
     */
    HashMap<String, String> hashMap = new HashMap<String, String>();
    ProgressDialog progressDialog;
    String errorStr;
    /**
     * Progress dialog of IssueAssetsWebService, kept on the activity so the Volley listeners,
     * which run after doInBackground has returned, can dismiss it.
     */
    private ProgressDialog dialog;
    private JSONObject jsonObject;
    /**
     * Result code of the last issue response, read inside the runnable posted from the response
     * listener.
     */
    String resMsg = null;
    /**
     * Filled by checkConfirmPassword from the newest stored row and compared, ignoring case, in
     * showPasswordDialogue.
     */
    private String password = "";
    /**
     * Set by checkCategoryCount to the issue limit of the first asset whose category count exceeds
     * it.
     */
    int categorySettingCount;
    /**
     * Position in arrDetail of the asset that failed checkCategoryCount.
     */
    int index;
    int localTagCount;
    /**
     * maintenanceDt is copied from the op0048.14 response by insertresponseintoDB(JSONObject,
     * ProgressDialog).
     */
    int maintenanceDt, savedReaderId;
    int expDt;
    /**
     * True while the next single read belongs to the user; onSingleRead and actionOnTag both
     * branch on it.
     */
    boolean isSingleUserRead = false;
    private ListView listView;
    /**
     * Asset lookups sent but not yet answered; raised in actionOnTag and lowered by each answer,
     * error or empty result of the lookup.
     */
    private int countAssets = 0;
    String userId, userName, userTagId, userphoto;
    int companyId, readerID, dockdoorid;
    TextView tvUserName, tvTagCount, tvEmployeeID, lblEmployeeID,
	    tvUserTagID, lbl_select_assets;
    Button btn_Verify, btnBrowseAssets, btnReadAssets, btnReadUser,btnBrouseUser;
    CheckBox cbSingleRead;
    private ImageButton btn_remove;
    String userLogin;
    private ImageView ivUser;
    /**
     * Thumbnail cache keyed by asset id. A null value marks a download already requested, so
     * containsKey, not the value, decides whether to ask again.
     */
    private final HashMap<String, Bitmap> assetImages = new HashMap<String, Bitmap>();
    /**
     * Sent as locationId in both tag lookups.
     */
    private int locationID ;
    /**
     * Reads company, reader and location ids from preferences, wires the views and the list
     * adapter, and resolves the dock door for the reader from the local database.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_issue_activity);
	setTitle(LabelProperties.getName("Issue1"));
	progressDialog = new ProgressDialog(this);
	mBeep = mp.load(this, R.raw.beep, 1);
	localTagCount = 0;
	// companyId (default 1) is used in the direct database queries; the JSON requests in this
	// class put a literal company value instead.
	companyId = PreferenceConnector.readInteger(getBaseContext(),
		"COMPANY_ID", 1);
	readerID = PreferenceConnector.readInteger(getBaseContext(),
				"READER_ID", 0);
	locationID = PreferenceConnector.readInteger(getApplicationContext(),"LOCATIONN_ID", 0);
	initialiseUIFields();
	customAdapter = new MyCustomAdapter(getBaseContext());
	listView.setAdapter(customAdapter);
	listView.setOnItemClickListener(this);
	readerID = PreferenceConnector.readInteger(getBaseContext(),
		"READER_ID", 0);
	// dockdoorid is resolved once here and later sent as issueDockDoorId for every asset in the
	// issue request.
	dockdoorid = new DBHelper(getApplicationContext())
		.getDocdoorId(Integer.parseInt(String.valueOf(readerID)));
	// Login user id; IssueAssetsWebService parses it with Integer.parseInt for issueBy and empId,
	// so a null or non-numeric value makes the issue request fail and its exception message is
	// shown as a toast.
	userLogin = PreferenceConnector.readString(getBaseContext(),
		"LOGIN_USER_ID", null);
    }
    /**
     * Fetches maintenance and expiry settings by posting an empty JSON body to the server's
     * op0048.14 path. A response whose resMsg is res0000 goes to insertresponseintoDB, which
     * copies both values and closes the dialog; a transport error also closes it.
     */
    private void updateMaitanenceDate() {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog dialog = new ProgressDialog(this);
                String serverIP = PreferenceConnector.readString(
                        IssueActivity.this,
                        "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(
                        IssueActivity.this,
                        "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(
                        IssueActivity.this,
                        "WEB_PROTOCOL", 0);
                String protocolType = "";
                // The WEB_PROTOCOL preference picks the scheme: 0 gives https, 1 gives http, and
                // any other value leaves the URL without a scheme. Every request builder in this
                // class uses the same mapping.
                if (protocol == 0) {
                    protocolType = "https://";
                } else if (protocol == 1) {
                    protocolType = "http://";
                }
                // Without a stored server IP no request is sent and only a toast is shown.
                if (StringUtils.isNotEmpty(serverIP)) {
                    dialog.setMessage("Updating Settings");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                    String url = protocolType
                            + serverIP
                            + ":"
                            + serverPort
                            + "/EdgeWizard/op0048.14";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper
                            .getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(
                                        JSONObject responseObject) {
                                    System.out.println(responseObject);
                                    Log.d("response",
                                            responseObject.toString());
                                    try {
                                        if (responseObject.getString("resMsg")
                                                .equalsIgnoreCase("res0000")) {
                                            insertresponseintoDB(
                                                    responseObject, dialog);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialog.dismiss();
                                }
                            }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Ten-second timeout per attempt with Volley's default retry count and backoff
                    // multiplier; every request in this class is given the same policy.
                    jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonArrayRequest.setTag(this);
                    // Responses are not cached, so each call reaches the server.
                    jsonArrayRequest.setShouldCache(false);
                    queue.add(jsonArrayRequest);
                } else {
                    Toast.makeText(
                            this,
                            "Please Enter Correct Server IP address in Web Settings",
                            Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(this, "Network not available",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Overload used by updateMaitanenceDate; the one-argument overload of the same name handles
     * the assigned-asset list instead. Both values are read from resData and cast to Integer.
     */
    private void insertresponseintoDB(JSONObject response, ProgressDialog dialog) {
        try {
            JSONObject data = response.getJSONObject("resData");
            maintenanceDt = (Integer) data.get("maintenanceDt");
            expDt = (Integer) data.get("expDt");
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.issue_activity, menu);
	return true;
    }

    /**
     * Opens the reader selection screen that matches the device. Substrings of Build.MODEL pick
     * one of two device-specific variants, and any other model gets the generic screen. super is
     * called for every item, this one included.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	if (item.getItemId() == R.id.ir_item_reader_selection) {
	    String model = android.os.Build.MODEL;
	    System.out.println("model::" + model);
	    if (model.contains("AT 911") || model.contains("AT911N")) {
		startActivity(new Intent(getApplication(),
			ReaderSelectionActiityAT.class));
	    } else if (model.contains("C4000") || model.contains("C4050")
		    || model.contains("C4050-Q4")) {
		startActivity(new Intent(getApplication(),
			ReaderSelectionActiityCW.class));
	    }

	    else {
		startActivity(new Intent(getApplication(),
			ReaderSelectionActiity.class));
	    }
	}
	return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Binds views and sets labels through LabelProperties. onClick compares button text against
     * these same label keys to tell idle from reading, so a changed key or label changes that
     * logic.
     */
    private void initialiseUIFields() {
	cbSingleRead = (CheckBox) findViewById(R.id.cbSingleRead);
	cbSingleRead.setVisibility(View.VISIBLE);
	listView = (ListView) findViewById(R.id.list);
	btn_remove = (ImageButton) findViewById(R.id.btn_remove);
	btn_remove.setOnClickListener(this);
	tvUserName = (TextView) findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
	tvUserName.setOnClickListener(this);
	tvTagCount = (TextView) findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
	lbl_select_assets = (TextView) findViewById(R.id.lbl_select_assets_ir_issue_fragment_ID);
	lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1"));
	ivUser = (ImageView) findViewById(R.id.ivUser);
	tvUserTagID = (TextView) findViewById(R.id.tvUserTagID);
	tvEmployeeID = (TextView) findViewById(R.id.tvEmployeeID);
	lblEmployeeID = (TextView) findViewById(R.id.lblEmployeeID);
	btnReadUser = (Button) findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);
	btnReadUser.setOnClickListener(this);
	btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
	btnBrouseUser = (Button) findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID);
	btnBrouseUser.setOnClickListener(this);
	btnReadAssets = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
	btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	btnReadAssets.setOnClickListener(this);
	btn_Verify = (Button) findViewById(R.id.btn_Verify);
	btn_Verify.setOnClickListener(this);
	btn_Verify.setText(LabelProperties.getName("Issue1"));
	btnBrowseAssets = (Button) findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID);
	btnBrowseAssets.setOnClickListener(this);
    }

    /**
     * Button labels double as state: each read button shows its start label when idle and a stop
     * label while reading, and the handlers refuse to start one kind of read while the other
     * button shows its stop label.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_Verify:
	    // Issuing is refused while the reader base class reports an inventory in progress.
	    if (!isInventoryRunning) {
		// A user counts as chosen when tvUserName shows any text.
		if (tvUserName.getText() == null
			|| tvUserName.getText().toString().length() == 0) {
		    Toast.makeText(this, "Please Select User First",
			    Toast.LENGTH_SHORT).show();
		} else {
		    String verifyBtnText = btn_Verify.getText().toString();
		    // Issuing happens only while the button shows the Issue label. After the
		    // direct-database path it shows Verify, and clicks do nothing until WRONG_ASSETS_REQ
		    // returns OK and restores the label.
		    if (verifyBtnText.equalsIgnoreCase(LabelProperties
			    .getName("Issue1"))) {
			if (arrDetail.size() != 0) {
			    issueAssetToUser();
			} else {
			    Toast.makeText(this,
				    "Please Select At Least One Asset",
				    Toast.LENGTH_SHORT).show();
			}

		    }

		}

	    } else {
		Toast.makeText(
			this,
			"Please Stop Reading "
				+ LabelProperties.getName("ASSET") + "s",
			Toast.LENGTH_SHORT).show();

	    }

	    break;

	case R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID:
		String btnUserTxt1 = btnReadUser.getText().toString();		
		// Browsing a user is allowed only while no user tag read is running; the list and set are
		// emptied first because the new user's assignments replace them.
		if (btnUserTxt1.equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {
	    arrDetail.clear();
	    customAdapter.notifyDataSetChanged();
	    hashMap.clear();
	    brouseUser();
		}else{
			Toast.makeText(this, "Please stop reading " +LabelProperties.getName("USER") +" Tag First", Toast.LENGTH_SHORT).show();

		}
	    break;
	case R.id.btn_browse_asset_ir_issue_fragment_ID:

	    if (tvUserName.getText() == null
		    || tvUserName.getText().toString().length() == 0) {
		Toast.makeText(
			this,
			"Please Read/Brows " + LabelProperties.getName("USER")
				+ " Tag First", Toast.LENGTH_SHORT).show();
	    }else{
	    	
	    	String btnVarifyTxt = btn_Verify.getText().toString();
		    if (btnVarifyTxt.equalsIgnoreCase("Issue")) {
			browseAssets();
		    } else {
			browseAssets();
		    }
	    }

	    break;

	case R.id.btn_read_tag_ir_issue_fragment_ID:
	    if (tvUserName.getText() == null
		    || tvUserName.getText().toString().length() == 0) {
		Toast.makeText(
			this,
			"Please Read/Brows " + LabelProperties.getName("USER")
				+ " Tag First", Toast.LENGTH_SHORT).show();
	    } else {
	    	String btnUserTxt = btnReadUser.getText().toString();
		    if (btnUserTxt.equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {
		    	
	    String btnAssetTxt = btnReadAssets.getText().toString();
	    if (btnAssetTxt.equalsIgnoreCase(LabelProperties
		    .getName("Read_Asset_Tags1"))) {
		// Both branches clear isSingleUserRead so that onSingleRead treats the coming tag as an
		// asset.
		if (cbSingleRead.isChecked()) {
		    isSingleUserRead = false;
		    startSingleRead();
		} else {
		    isSingleUserRead = false;
		    startMultiRead();
		}
		btnReadAssets.setText(LabelProperties.getName("Stop_Reading1"));
	    } else if (btnAssetTxt.equalsIgnoreCase(LabelProperties
		    .getName("Stop_Reading1"))) {
		// Stopping a single read only resets isInventoryRunning and the label.
		if (cbSingleRead.isChecked()) {

		    if (isInventoryRunning) {
			isInventoryRunning = false;
			btnReadAssets.setText(LabelProperties
				.getName("Read_Asset_Tags1"));
		    }
		} else {

		    if (isInventoryRunning) {
			// toggles the running multi read off
			startMultiRead();
			btnReadAssets.setText(LabelProperties
				.getName("Read_Asset_Tags1"));
		    }
		}
	    }
		    } else {
				Toast.makeText(this, "Please stop reading " +LabelProperties.getName("USER") +" Tag First", Toast.LENGTH_SHORT).show();
	
			}
	    }

	    break;
	case R.id.btn_read_user_tag_id_ir_issue_fragment_ID:

	    // A user tag read is refused while asset reading is active, judged by the asset button's
	    // label.
	    String btnAssetTxt2 = btnReadAssets.getText().toString();
	    if (btnAssetTxt2.equalsIgnoreCase(LabelProperties
		    .getName("Read_Asset_Tags1"))) {
	    String btnUserTxt = btnReadUser.getText().toString();
	    if (btnUserTxt.equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {
		// The list and the set are emptied before the user read because the tag that arrives
		// selects a new user. Unlike the other labels, "Stop" is a literal here, and the branch
		// below compares against the same literal.
		arrDetail.clear();
		customAdapter.notifyDataSetChanged();
		hashMap.clear();
		readUserTagId();
		btnReadUser.setText("Stop");
	    } else if (btnUserTxt.equalsIgnoreCase("Stop")) {
		if (isInventoryRunning) {
		    isInventoryRunning = false;
		    btnReadUser.setText(LabelProperties
			    .getName("Read_User_Tag1"));
		}
	    }
	    }else{
	    	Toast.makeText(this, "Please stop reading asset first", Toast.LENGTH_SHORT).show();
	    }

	    break;
	case R.id.btn_remove:
	    showAlertDialog();
	    break;
	case R.id.tv_user_name_ir_issue_fragment_ID:
	    // jsonObject is filled only by getIssuedAssetListOverWiFi, so after a user found through
	    // the web requests the tap does nothing.
	    if (jsonObject != null) {
		Intent intent = new Intent(getBaseContext(),
			UesrInfoFromJson.class);
		intent.putExtra("data", jsonObject.toString());
		startActivity(intent);
	    }

	    break;
	default:
	    break;
	}// end of switch
    }

    /**
     * Starts the web lookup for one asset tag. The notifyDataSetChanged here runs before the
     * answer arrives; getassetdetails adds the row and redraws later.
     */
    private void getReadTagDetailsFromServer(final String readTagID) {
	System.out.println("uploadDataMode==0");
	getDetailsOVerGPRS(readTagID);
	customAdapter.notifyDataSetChanged();
    }

    /**
     * Direct-database lookup run as ConnectWithSeverDownloadAssetData, whose onPostExecute lowers
     * countAssets.
     */
    private void getDetailsOverWiFI(String readTagID) {
	new ConnectWithSeverDownloadAssetData().execute(readTagID);
    }

    /**
     * Posts the tag to op0015.23 as an EPC ID search in page 1. A res0000 resCode goes to
     * getassetdetails, which adds the asset and lowers countAssets. Any other code, and a
     * transport error, call assetLookupAnswered so the pending count still drops.
     */
    private void getDetailsOVerGPRS(String readTagID) {
	try {
	    if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {
		String serverIP = PreferenceConnector.readString(
			IssueActivity.this, "WEB_SERVER_IP",
			null);
		int serverPort = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_SERVER_PORT", 8080);
		int protocol = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_PROTOCOL", 0);
		String protocolType = "";
		if (protocol == 0) {
		    protocolType = "https://";
		} else if (protocol == 1) {
		    protocolType = "http://";
		}
		if (StringUtils.isNotEmpty(serverIP)) {
		    String url = protocolType
			    + serverIP
			    + ":"
			    + serverPort
			    + "/EdgeWizard/op0015.23";
		    RequestQueue queue = DolphinLiteApplication.volleyHelper
			    .getRequestQueue();
		    JSONObject jsonObject = new JSONObject();
		    jsonObject.put("searchValue", String.valueOf(readTagID));
		    jsonObject.put("currentPage", "1");
		    jsonObject.put("companyId", "1");
		    jsonObject.put("searchType", "1");
		    jsonObject.put("searchBy", "EPC ID");
		    jsonObject.put("locationId", locationID);
		    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
			    Request.Method.POST, url, jsonObject,
			    new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject responseObject) {
				    System.out.println(responseObject);
				    Log.d("response", responseObject.toString());
				    try {
					// Success is judged by resCode here, while the user-assignment and settings
					// requests test resMsg.
					if (responseObject.getString("resCode")
						.equalsIgnoreCase(
							"res0000")) {
					    getassetdetails(responseObject);
					} else {
					    assetLookupAnswered();
					    Toast.makeText(
						    IssueActivity.this,
						    responseObject
							    .getString("resMsg"),
						    Toast.LENGTH_LONG).show();
					}
				    } catch (JSONException e) {
					e.printStackTrace();
				    }
				}
			    }, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				    assetLookupAnswered();
				    processErrorResponse(error);
				}
			    }) {
			@Override
			public String getBodyContentType() {
			    return "application/json";
			}
		    };
		    jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
			    10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    jsonArrayRequest.setTag(this);
		    jsonArrayRequest.setShouldCache(false);
		    queue.add(jsonArrayRequest);
		} else {
		    Toast.makeText(
			    this,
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
     * Marks one lookup as answered and closes the progress dialog when none remain. Example: three
     * new tags raise countAssets to 3; after the third answer it reaches 0 and the dialog that
     * changeButtonLableToStart showed is dismissed.
     */
    private void assetLookupAnswered() {
	countAssets--;
	if (countAssets == 0) {
	    if (progressDialog.isShowing()) {
		progressDialog.dismiss();
	    }
	}
    }

    /**
     * Builds a bean from the first entry of assetList only and marks it as tag-read: issue type R,
     * ISS_STATUS 0, unchecked. An empty list adds nothing but still counts the lookup as answered.
     * errorStr is the activity field that ConnectWithSeverDownloadAssetData sets; while it is
     * non-null the count label is left alone and the message is shown instead.
     */
    private void getassetdetails(JSONObject responseObject) {
	JSONArray assetJsonArray;
	try {
	    assetJsonArray = responseObject.getJSONObject("resData")
		    .getJSONArray("assetList");
	    if (assetJsonArray.length() > 0) {
		JSONObject jsonObject = assetJsonArray.getJSONObject(0);
		AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
		obj.setIsTagReadOrBrowsed(0);
		// Detection time in dd-MM-yyyy HH:mm:ss, the format Util.getFormatedDateForIssueReceive
		// reads in the direct-database issue path.
		obj.setDetectedDateTime(new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
		obj.setEpcCode(jsonObject.getString("tagId"));
		obj.setAssetId(jsonObject.getString("assetId"));
		obj.setAssetName(jsonObject.getString("assetNm"));
		obj.setAssetImage(jsonObject.getString("photo"));
		obj.setCategoryName(jsonObject.getString("categoryName"));
		obj.setCategoryId(jsonObject.getString("categoryId"));
		obj.setSerialNO(jsonObject.getString("serialNo"));
		obj.setISS_STATUS("0");
		obj.setChecked(false);
		obj.setIssuType("R");
		arrDetail.add(obj);
		customAdapter.notifyDataSetChanged();
		countAssets--;
		if (countAssets == 0) {
		    if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		    }
		}
		if (errorStr == null) {
		    totalCount = arrDetail.size();
		    tvTagCount.setText("" + totalCount);
		} else {
		    Toast.makeText(getBaseContext(),
			    "exception occer:-" + errorStr, Toast.LENGTH_LONG)
			    .show();
		}
	    } else {
		countAssets--;
		if (countAssets == 0) {
		    if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		    }
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Opens SelectAsset in SEARCH mode; the picks come back under GET_ASSETS_FOR_SEARCH.
     */
    private void browseAssets() {
	Intent intent = new Intent(getBaseContext(), SelectAsset.class);
	intent.putExtra("KEY", "SEARCH");
	startActivityForResult(intent, GET_ASSETS_FOR_SEARCH);
    }

    /**
     * Needs at least one list entry and a userId. userId is null after GetUserTagDetailsFromServer
     * clears it and before getuserdetails sets it. The issue time is now and the return time is
     * now plus ISSUE_RECEIVE_ASSET_RETURN_DAYS days (default 1), both in dd-MM-yyyy HH:mm:ss. With
     * 7 configured, the return time falls a week later at the same clock time.
     */
    private void issueAssetToUser() {

	if (arrDetail.size() > 0) {
	    System.out.println("arrDetail.size()==" + arrDetail.size());
	    if (userId != null) {

		SimpleDateFormat sdf = new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
		int numberOfDays = PreferenceConnector.readInteger(
			getBaseContext(),
			"ISSUE_RECEIVE_ASSET_RETURN_DAYS", 1);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DATE, numberOfDays);
		String returnDate = sdf.format(c.getTime());
		new IssueAssetsWebService().execute(userId,
			sdf.format(new Date()), returnDate);
	    } else {
		Toast.makeText(
			getBaseContext(),
			"Please read " + LabelProperties.getName("USER")
				+ " to issue.", Toast.LENGTH_LONG).show();
	    }
	} else {
	    Toast.makeText(
		    getBaseContext(),
		    "Please read at least one "
			    + LabelProperties.getName("ASSET") + " to issue.",
		    Toast.LENGTH_LONG).show();

	}
    }

    /**
     * Flags the next single read as the user's tag; onSingleRead routes it to actionOnReadUserTag.
     */
    private void readUserTagId() {

	isSingleUserRead = true;
	startSingleRead();
    }

    /**
     * The picked user comes back under SELECT_USER_FROM_LIST.
     */
    private void brouseUser() {
	Intent myIntent = new Intent(this, SelectUserFromList.class);
	startActivityForResult(myIntent, SELECT_USER_FROM_LIST);
    }

    /**
     * Registers the asset read button listener again on every resume.
     */
    @Override
    protected void onResume() {
	super.onResume();
	System.out.println("inside onResume");
	btnReadAssets.setOnClickListener(this);
    }

    /**
     * Handles the results of the user picker, the wrong-asset check and two asset browsers. Asset
     * lists come through ResultIPC: the intent carries only the sync code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	switch (requestCode) {

	case SELECT_USER_FROM_LIST:

	    // A picked user replaces the current one; onClick already emptied the list before the
	    // picker opened. The user's current assignments and photo are then requested.
	    if (resultCode == Activity.RESULT_OK) {
		Bundle localBundle = data.getExtras();
		// Extras without USER_TAGID are ignored, and the previous user fields stay as they were.
		if (localBundle != null && localBundle.containsKey("USER_TAGID")) {
		    userTagId = localBundle.getString("USER_TAGID");
		    userId = localBundle.getString("USER_ID");
		    userName = localBundle.getString("USER_NAME");
		    userphoto = localBundle.getString("USER_PHOTO");
		    tvUserName.setText(userName);
		    tvEmployeeID.setText(userId);
		    tvUserName.setTextColor(Color.BLUE);
		    GetUserAssignedAssets(userId);
		    downloadUserImage(userId);
		}
	    }

	    break;

	// Return from WrongAssetsActivity: an OK result restores the Issue label, which onClick needs
	// before it will issue.
	case WRONG_ASSETS_REQ:
	    if (resultCode == Activity.RESULT_OK) {

		Toast.makeText(this, "Assets Verified Successfully",
			Toast.LENGTH_SHORT).show();
		btn_Verify.setText(LabelProperties.getName("Issue1"));
		btn_Verify.setBackgroundColor(Color.GREEN);
	    }
	    break;

	case SELECT_ASSETS_FROM_LIST:
	    if (resultCode == Activity.RESULT_OK) {

		final Intent finalData = data;

		// Merges the handed-over list off the UI thread. The set check and totalCount++ run in the
		// background, but each list append is posted to the UI thread because the adapter reads
		// arrDetail there.
		new AsyncTask<Void, Void, Void>() {
		    int bigdataSyncCode = -1;
		    ArrayList<AssetDetailsForIssueReceive> arrTempDetail;

		    @Override
		    protected Void doInBackground(Void... arg0) {

			// The list is fetched by its sync code; a null list (unknown code) adds nothing.
			bigdataSyncCode = finalData.getIntExtra(
				"bigdata:synccode", -1);
			arrTempDetail = new ArrayList<AssetDetailsForIssueReceive>();
			arrTempDetail = ResultIPC.get().getLargeData(
				bigdataSyncCode);
			if (arrTempDetail == null)
			    return null;

			for (final AssetDetailsForIssueReceive bean : arrTempDetail) {
			    if (!hashMap.containsKey(bean.getEpcCode())) {
				hashMap.put(bean.getEpcCode(),
					bean.getEpcCode());
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
					bean.setChecked(false);
					// Browsed entries get issue type M, tag reads get R; the value is sent as
					// issueType in the issue request.
					bean.setIssuType("M");
					arrDetail.add(bean);
					customAdapter.notifyDataSetChanged();
				    }
				});

				totalCount++;
				// Image files are downloaded only when image-server details are configured.
				if (UtilityMethods
					.isHavingImageServerDetails(IssueActivity.this)) {
				    UtilityMethods
					    .downloadImage(
						    IssueActivity.this,
						    bean.getAssetImage(),
						    "/Users#/HH$$IMAGES/");
				}
			    }
			}
			return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) {
			tvTagCount.setText("" + totalCount);
			customAdapter.notifyDataSetChanged();
		    }
		}.execute();

	    }

	    break;
	}

	// Same merge as above for SelectAsset results, without the image download.
	if (requestCode == GET_ASSETS_FOR_SEARCH) {
	    if (resultCode == Activity.RESULT_OK) {

		// The list is fetched on the UI thread before the task starts, and the task only walks it.
		int bigdataSyncCode = data.getIntExtra("bigdata:synccode", -1);
		ResultIPC.get().getLargeData(bigdataSyncCode);
		final ArrayList<AssetDetailsForIssueReceive> finalArrTempDetail = ResultIPC
			.get().getLargeData(bigdataSyncCode);

		new AsyncTask<Void, Void, Void>() {

		    @Override
		    protected Void doInBackground(Void... arg0) {

			if (finalArrTempDetail == null)
			    return null;
			for (final AssetDetailsForIssueReceive bean : finalArrTempDetail) {
			    if (!hashMap.containsKey(bean.getEpcCode())) {
				hashMap.put(bean.getEpcCode(),
					bean.getEpcCode());
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
					bean.setChecked(false);
					bean.setIssuType("M");
					arrDetail.add(bean);
					customAdapter.notifyDataSetChanged();
				    }
				});

				totalCount++;
			    }
			}
			return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) {
			tvTagCount.setText("" + totalCount);
			customAdapter.notifyDataSetChanged();
		    }
		}.execute();

	    }
	}
    }

    /**
     * Draws arrDetail rows. getCount reads the field on each call, so the adapter follows a
     * replaced Vector.
     */
    public class MyCustomAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public MyCustomAdapter(Context context) {
	    mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
	    return arrDetail.size();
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
	    ViewHolder holder;
	    // A new row is inflated only when there is no recycled view; the holder and the checkbox
	    // are stored in the row's tags so later binds skip findViewById.
	    if (convertView == null) {
		System.out.println("convertView is null");

		convertView = mInflater.inflate(R.layout.get_asset_for_issue,
			null);
		holder = new ViewHolder();
		holder.assetID = (TextView) convertView
			.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
		holder.icon = (ImageView) convertView
			.findViewById(R.id.iconImageView);
		holder.assetName = (TextView) convertView
			.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
		holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);

		holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
		convertView.setTag(holder);
		convertView.setTag(R.id.checkBox1, holder.cb);

	    } else {

		holder = (ViewHolder) convertView.getTag();
	    }

	    final AssetDetailsForIssueReceive tempObj = arrDetail.get(position);
	    holder.assetID.setText(tempObj.getAssetId() + " - ");
	    holder.assetName.setText(tempObj.getAssetName());
	    holder.psn.setText(tempObj.getSerialNO());
	    // The listener is bound again on every call, so a recycled row's checkbox updates the bean
	    // it now shows, not the one it showed before.
	    holder.cb.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		    CheckBox cb = (CheckBox) v;

		    if (cb.isChecked()) {
			tempObj.setChecked(true);
		    } else {
			tempObj.setChecked(false);
		    }

		    notifyDataSetChanged();

		}
	    });

	    // assets already issued by the server cannot be unchecked
	    if (tempObj.getVerifiedBySource() == 1) {
		tempObj.setEnabled(false);
	    }

	    holder.cb.setTag(position);
	    // Checked and enabled state come from the bean on every bind because the view may be
	    // recycled.
	    holder.cb.setChecked(tempObj.isChecked());
	    holder.cb.setEnabled(tempObj.isEnabled());
	    // setAssetImage returns a cached bitmap or null; a null row gets its image when the
	    // download's notifyDataSetChanged draws it again.
	    Bitmap img = setAssetImage(tempObj.getAssetId());
	    holder.icon.setImageBitmap(img);
	    return convertView;
	}

    }

    /**
     * Row views found once per inflated row and kept in its tag.
     */
    static class ViewHolder {
	TextView assetID;
	TextView psn;
	ImageView icon;
	TextView assetName;
	CheckBox cb;
    }

    /**
     * Resolves a read user tag. onPreExecute clears the user and starts a fresh list,
     * doInBackground queues the op0048.1 request through getDataOverGPRS and returns at once, and
     * the result arrives later in getuserdetails. getIssuedAssetListOverWiFi is the
     * direct-database alternative that fills the user fields, the detail JSON and the issued
     * assets itself.
     */
    public class GetUserTagDetailsFromServer extends
	    AsyncTask<String, String, String> {
	String errorStr;
	boolean status = false;

	private final ProgressDialog dialog = new ProgressDialog(
		IssueActivity.this);

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    this.dialog.setMessage("Please Wait...");
	    this.dialog.setCancelable(false);
	    this.dialog.show();
	    tvUserName.setText("");
	    tvUserName.setTextColor(Color.BLUE);
	    tvUserTagID.setText("");
	    tvEmployeeID.setText(" : ");
	    userId = null;
	    userName = null;
	    // A new Vector rather than clear(); the adapter picks it up because it reads the field.
	    arrDetail = new Vector<AssetDetailsForIssueReceive>();
	}

	@Override
	protected String doInBackground(String... args) {
	    errorStr = null;
	    status = false;

	    Log.i("Android", " MySQL Connect Example.");
	    // Runs on the worker thread, which is why getDataOverGPRS reports settings errors through
	    // showToastOnUiThread.
	    getDataOverGPRS(args[0]);
	    return null;
	}

	/**
	 * errorStr here is this task's own field, written only by getIssuedAssetListOverWiFi. Because
	 * the web request is usually still pending, userName is still null and setUserNameToView does
	 * nothing; getuserdetails fills the view when the answer arrives.
	 */
	@Override
	protected void onPostExecute(String msg) {
	    super.onPostExecute(msg);
	    if (this.dialog.isShowing()) {
		this.dialog.dismiss();
	    }
	    if (errorStr != null) {
		Toast.makeText(IssueActivity.this, errorStr, Toast.LENGTH_SHORT)
			.show();
	    } else {
		
		setUserNameToView();
	    }
	}

	/**
	 * Works only over Wi-Fi with lite-server details. The first query finds the user matching
	 * whereClause among users whose category has CATEGORY 2 in the configured company, and the
	 * second loads that user's assets with ISS_STATUS 1. It returns true whenever a connection was
	 * made, even if no user matched. An exception stores its message in errorStr and closes the
	 * connection.
	 */
	private boolean getIssuedAssetListOverWiFi(String whereClause) {
	    int companyID = PreferenceConnector.readInteger(IssueActivity.this,
		    "COMPANY_ID", -1);
	    ConnectivityManager cm = (ConnectivityManager) getBaseContext()
		    .getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    Connection conn = null;
	    try {
		if (netInfo.isAvailable()
			&& netInfo.isConnected()
			&& UtilityMethods
				.isHavingLiteServerDetails(getBaseContext())) {
		    conn = UtilityMethods
			    .establishConnection(IssueActivity.this);
		    System.out.println("conn::" + conn);
		    if (conn != null) {

			long startTime = new Date().getTime();
			Statement st = conn.createStatement();
			ResultSet rs;
			String userQurey = "SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,USERTAGID,USERPHOTO,DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,ACTDATE,DEACTDATE,DESCRIPTION,U.CRDATE,U.MODATE FROM USERS AS U INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID  and CA.CATEGORY =2  and CA.COMPANYID= "
				+ PreferenceConnector.readInteger(
					IssueActivity.this,
					"COMPANY_ID", -1)
				+ "INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID "
				+ " WHERE  " + whereClause;

			rs = st.executeQuery(userQurey);
			Log.v("Col count" + rs.getMetaData().getColumnCount(),
				"row count::" + rs.getRow() + "result set count"
					+ rs.getFetchSize());

			// Only the first matching user row is used.
			if (rs.next()) {

			    userId = rs
				    .getString("USERID");
			    userName = rs
				    .getString("USERNM");
			    userTagId = rs
				    .getString("USERTAGID");
			    userphoto = rs
				    .getString("USERPHOTO");

			    if (UtilityMethods
				    .isHavingImageServerDetails(IssueActivity.this)) {
				String userPhoto = rs
					.getString("USERPHOTO");
				UtilityMethods
					.downloadImage(
						IssueActivity.this,
						userPhoto,
						"/Users#/HHU$$IMAGES/");
			    }
			    // Detail map shown by UesrInfoFromJson when the name is tapped; the keys ending in
			    // ID hold names from the joined tables, not ids.
			    jsonObject = new JSONObject();
			    jsonObject.put("USERPHOTO",
				    rs.getString("USERPHOTO"));
			    jsonObject.put("USERID",
				    rs.getString("USERID"));
			    jsonObject
				    .put("USERNM",
					    rs.getString("USERNM"));
			    jsonObject
				    .put("EMPID",
					    rs.getString("EMPID"));

			    jsonObject
				    .put("COMPANYID",
					    rs.getString("COMPANYNM"));
			    jsonObject
				    .put("DIVISIONID",
					    rs.getString("DIVISIONNM"));
			    jsonObject
				    .put("SECTORID",
					    rs.getString("SECTORNM"));
			    jsonObject
				    .put("LOCATIONID",
					    rs.getString("LOCATIONNM"));
			    jsonObject
				    .put("DEPARTMENTID",
					    rs.getString("DEPARTMENTNM"));
			    jsonObject
				    .put("CATEGORYID",
					    rs.getString("CATEGORYNM"));

			    jsonObject
				    .put("USERTYPE",
					    rs.getString("USERTYPE"));

			    jsonObject.put("USERTAGID",
				    rs.getString("USERTAGID"));
			    jsonObject.put("GENDER",
				    rs.getString("GENDER"));
			    jsonObject
				    .put("PHONENO",
					    rs.getString("PHONENO"));
			    jsonObject
				    .put("MOBILENO",
					    rs.getString("MOBILENO"));
			    jsonObject
				    .put("EMAILID",
					    rs.getString("EMAILID"));
			    jsonObject
				    .put("ADDR",
					    rs.getString("ADDR"));
			    jsonObject
				    .put("DESCRIPTION",
					    rs.getString("DESCRIPTION"));

			    jsonObject
				    .put("DOB",
					    rs.getString("DOB"));
			    jsonObject
				    .put("ACTDATE",
					    rs.getString("ACTDATE"));
			    jsonObject
				    .put("DEACTDATE",
					    rs.getString("DEACTDATE"));

			} else {
			    // Empty strings rather than null, so the length test below skips the asset query.
			    userId = "";
			    userName = "";
			    userTagId = "";
			    userphoto = "";
			}

			if (userId.length() > 0) {

			    String ASUTRQuery = "SELECT DISTINCT AI.ASSETID,A.ASSETNM,A.TAGID,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,AI.ISS_DTTIME,AI.ISS_BY,AI.ISS_RFDTTIME,AI.ISS_DOCKDOORID,AI.ISS_STATUS,A.serialno "
				    + " FROM ASSETS_TO_USER_ISSUE AI INNER JOIN ASSET A ON A.ASSETID=AI.ASSETID INNER JOIN CATEGORY C ON C.CATEGORYID="
				    + "A.CATEGORYID AND C.CATEGORY = 0"
				    + " WHERE AI.USERID=?"
				    + " AND AI.ISS_STATUS = 1 AND AI.COMPANYID=?";
			    System.out.println("query::" + ASUTRQuery);
			    PreparedStatement assetStatement = conn
				    .prepareStatement(ASUTRQuery);
			    assetStatement.setString(1, userId);
			    assetStatement.setInt(2, companyID);
			    rs = assetStatement.executeQuery();
			    rs.getMetaData().getColumnCount();
			    while (rs.next()) {
				final AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
				obj.setDetectedDateTime(new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
					.format(new Date()));
				obj.setAssetId(rs
					.getString("ASSETID"));
				obj.setSerialNO(rs.getString("serialno"));
				obj.setAssetName(rs
					.getString("ASSETNM"));
				obj.setAssetImage(rs
					.getString("PHOTO"));
				obj.setCategoryName(rs
					.getString("CATEGORYNM"));
				obj.setCategoryId(rs
					.getString("CATEGORYID"));
				obj.setEpcCode(rs
					.getString("TAGID"));
				obj.setISS_DTTIME(rs
					.getString("ISS_DTTIME"));
				obj.setISS_BY(rs
					.getString("ISS_BY"));
				obj.setISS_RFDTTIME(rs
					.getString("ISS_RFDTTIME"));
				obj.setISS_DOCKDOORID(rs
					.getString("ISS_DOCKDOORID"));
				obj.setISS_STATUS(rs
					.getString("ISS_STATUS"));
				// Each append runs on the UI thread, while the set entry is added on this worker
				// thread straight away.
				runOnUiThread(new Runnable() {

				    @Override
				    public void run() {
					arrDetail.add(obj);
					customAdapter.notifyDataSetChanged();
				    }
				});

				hashMap.put(obj.getEpcCode(), obj.getEpcCode());

				if (UtilityMethods
					.isHavingImageServerDetails(IssueActivity.this)) {
				    UtilityMethods
					    .downloadImage(
						    IssueActivity.this,
						    rs.getString("PHOTO"),
						    "/Assets#/HH$$IMAGES/");
				}

			    }

			    rs.close();

			    long endTime = new Date().getTime();
			    System.out.println("Time taken==" + (endTime - startTime));
			    conn.close();
			}
			return true;
		    } else {
			System.out.println("connection is null");
		    }
		}
		return false;
	    } catch (Exception e) {
		e.printStackTrace();
		errorStr = e.getMessage();
		try {
		    if (conn != null) {
			conn.close();
		    }
		} catch (SQLException e3) {
		    e3.printStackTrace();
		}
		return false;
	    }
	}

    }

    /**
     * Takes the first entry of userList. userId and userName are reset first, so a missing list or
     * key leaves userId null and nothing more happens. When a user is found, the name is shown,
     * which also starts the photo download, and the assignments are requested.
     */
    private void getuserdetails(JSONObject responseObject) {
	JSONArray jsonArray;
	JSONObject jsonObject = null;
	userId = null;
	userName = null;
	try {
	    jsonArray = responseObject.getJSONObject("resData")
		    .getJSONArray("userList");
	    jsonObject = jsonArray.getJSONObject(0);
	    userId = jsonObject.getString("userId");
	    userName = jsonObject.getString("userName");
	    userTagId = jsonObject.getString("tagId");
	    userphoto = jsonObject.getString("userPhoto");

	} catch (JSONException e) {

	    e.printStackTrace();
	}

	if (userId != null) {
	    setUserNameToView();
	    GetUserAssignedAssets(userId);
	}

    }

    /**
     * Posts userId to op0048.11. On res0000, resData is either the exact text the server sends
     * when nothing is assigned, which zeroes the count, or an array handed to
     * insertresponseintoDB(JSONObject).
     */
    private void GetUserAssignedAssets(String userId) {
	try {
	    if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {
		String serverIP = PreferenceConnector.readString(
			IssueActivity.this,
			"WEB_SERVER_IP", null);
		int serverPort = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_SERVER_PORT", 8080);
		int protocol = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_PROTOCOL", 0);
		String protocolType = "";
		if (protocol == 0) {
		    protocolType = "https://";
		} else if (protocol == 1) {
		    protocolType = "http://";
		}
		if (StringUtils.isNotEmpty(serverIP)) {

		    String url = protocolType
			    + serverIP
			    + ":"
			    + serverPort
			    + "/EdgeWizard/op0048.11";

		    RequestQueue queue = DolphinLiteApplication.volleyHelper
			    .getRequestQueue();
		    JSONObject jsonObject = new JSONObject();

		    jsonObject.put("companyId", "1");
		    jsonObject.put("userId", userId);

		    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
			    Request.Method.POST, url, jsonObject,
			    new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(
					JSONObject responseObject) {
				    System.out.println(responseObject);
				    Log.d("response",
					    responseObject.toString());
				    try {
					if (responseObject.getString(
						"resMsg")
						.equalsIgnoreCase(
							"res0000")) {

					    if (responseObject
						    .getString("resData") != null
						    && responseObject
							    .getString(
								    "resData")
							    .equalsIgnoreCase(
								    "Asset is not assigen to  user")) {
						totalCount = 0;
						tvTagCount.setText(""
							+ totalCount);
					    } else {
						insertresponseintoDB(responseObject);
					    }

					}
				    } catch (JSONException e) {

					e.printStackTrace();
				    }
				}
			    }, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				    processErrorResponse(error);

				}
			    }) {
			@Override
			public String getBodyContentType() {

			    return "application/json";
			}
		    };
		    jsonArrayRequest
			    .setRetryPolicy(new DefaultRetryPolicy(10000,
				    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    jsonArrayRequest.setTag(this);
		    jsonArrayRequest.setShouldCache(false);
		    queue.add(jsonArrayRequest);

		} else {
		    Toast.makeText(
			    this,
			    "Please Enter Correct Server IP address in Web Settings",
			    Toast.LENGTH_SHORT).show();

		}
	    } else {
		Toast.makeText(this, "Network not available",
			Toast.LENGTH_SHORT).show();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Every Volley failure is shown as a missing network, whatever the VolleyError holds.
     */
    private void processErrorResponse(VolleyError error) {
	try {
	    Toast.makeText(IssueActivity.this,
		    "Network connection not available", Toast.LENGTH_SHORT)
		    .show();
	    error.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Throws, and only logs, when resData is not a JSON array.
     */
    private void insertresponseintoDB(JSONObject responseObject) {
	JSONArray assetJsonArray;
	try {
	    assetJsonArray = responseObject.getJSONArray("resData");
	    getStringArray(assetJsonArray);
	} catch (JSONException e) {

	    e.printStackTrace();
	}

    }

    /**
     * Turns each assigned asset into a bean marked as already issued: ISS_STATUS 1, checked, and
     * verifiedBySource 1. That disables its checkbox, keeps it out of the delete dialog and leaves
     * it out of the next issue request. String.valueOf turns a JSON null into the text null rather
     * than failing, and an entry that throws JSONException is skipped while the rest still load.
     */
    public void getStringArray(JSONArray jsonArray) {
	if (jsonArray != null) {
	    int len = jsonArray.length();
	    String[] stringArray = new String[len];
	    for (int i = 0; i < len; i++) {
		try {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);

		    final AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
		    obj.setDetectedDateTime(new SimpleDateFormat(
			    "dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
			    .format(new Date()));
		    obj.setAssetId(String.valueOf(jsonObject
			    .get("assetId")));
		    obj.setSerialNO(String.valueOf(jsonObject
			    .get("serialNumber")));
		    obj.setAssetName(String.valueOf(jsonObject
			    .get("assetNm")));
		    obj.setAssetImage(String.valueOf(jsonObject
			    .get("photo")));
		    obj.setCategoryName(String.valueOf(jsonObject
			    .get("categoryName")));
		    obj.setCategoryId(String.valueOf(jsonObject
			    .get("categoryId")));
		    obj.setEpcCode(String.valueOf(jsonObject
			    .get("TagId")));
		    obj.setISS_DTTIME(String.valueOf(jsonObject
			    .get("assetIssueDate")));
		    obj.setISS_RFDTTIME(String.valueOf(jsonObject
			    .get("assetReturnDate")));
		    obj.setISS_STATUS("1");
		    obj.setChecked(true);
		    obj.setVerifiedBySource(1);

		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    arrDetail.add(obj);
			    customAdapter.notifyDataSetChanged();
			}
		    });
		    hashMap.put(obj.getEpcCode(), obj.getEpcCode());

		} catch (final JSONException e) {
		    e.printStackTrace();
		}
	    }
	    // Called from the Volley listener on the main thread, where runOnUiThread runs each append
	    // at once, so this size includes the batch just added.
	    if (arrDetail.size() > 0) {
		totalCount = arrDetail.size();
		tvTagCount.setText("" + totalCount);
	    } else {
		totalCount = 0;
		tvTagCount.setText("" + totalCount);
	    }
	}

    }

    /**
     * Returns a cached thumbnail or starts a download. The null placeholder stored before the
     * request stops repeated getView calls from sending duplicate requests for the same asset. On
     * success the base64 image in resData.image is decoded, scaled to 150 px by getResizedBitmap,
     * cached, and the list is drawn again.
     */
    private Bitmap setAssetImage(final String assetId) {
	if (assetImages.containsKey(assetId)) {
	    return assetImages.get(assetId);
	}
	final Bitmap[] converetdImage = new Bitmap[1];
	try {
	    if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {
		final ProgressDialog dialog = new ProgressDialog(this);
		String serverIP = PreferenceConnector.readString(
			IssueActivity.this,
			"WEB_SERVER_IP", null);
		int serverPort = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_SERVER_PORT", 8080);
		int protocol = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_PROTOCOL", 0);
		String protocolType = "";
		if (protocol == 0) {
		    protocolType = "https://";
		} else if (protocol == 1) {
		    protocolType = "http://";
		}
		if (StringUtils.isNotEmpty(serverIP)) {
		    String url = protocolType
			    + serverIP
			    + ":"
			    + serverPort
			    + "/EdgeWizard/downloadFile";
		    RequestQueue queue = DolphinLiteApplication.volleyHelper
			    .getRequestQueue();

		    JSONObject jsonObject = new JSONObject();
		    jsonObject.put("imageName", "AssetId_" + assetId + ".jpg");
		    jsonObject.put("downloadFrom", "ASSET");
		    jsonObject.put("imageId", assetId);
		    assetImages.put(assetId, null);
		    jsonObject.put("companyId", "1");
		    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
			    Request.Method.POST, url, jsonObject,
			    new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(
					JSONObject responseObject) {
				    System.out.println(responseObject);
				    Log.d("response Image",
					    responseObject.toString());

				    try {
					JSONObject jsonObject = new JSONObject(
						responseObject.toString());
					JSONObject responsejsonObject = jsonObject
						.getJSONObject("resData");
					String base64Image = responsejsonObject
						.getString("image");
					byte[] imageAsBytes = Base64.decode(
						base64Image.getBytes(), 0);
					Bitmap decodedImage = BitmapFactory
						.decodeByteArray(imageAsBytes,
							0, imageAsBytes.length);

					converetdImage[0] = getResizedBitmap(
						decodedImage, 150);
					assetImages.put(assetId, converetdImage[0]);
					customAdapter.notifyDataSetChanged();

					dialog.dismiss();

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
		    jsonArrayRequest
			    .setRetryPolicy(new DefaultRetryPolicy(10000,
				    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    jsonArrayRequest.setTag(this);
		    jsonArrayRequest.setShouldCache(false);
		    queue.add(jsonArrayRequest);

		} else {
		    Toast.makeText(
			    this,
			    "Please Enter Correct Server IP address in Web Settings",
			    Toast.LENGTH_SHORT).show();

		}
	    } else {
		Toast.makeText(this, "Network not available",
			Toast.LENGTH_SHORT).show();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// the request is asynchronous, so this is usually still null here
	return converetdImage[0];
    }

    private void showAlertDialog(String title, String msg) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(title);
	builder.setMessage(msg);
	builder.setPositiveButton("OK", null);
	builder.show();
    }

    /**
     * Deletes checked rows after confirmation, except those with ISS_STATUS 1, which come from the
     * server's existing assignments. Removal goes through the iterator so the Vector is not
     * changed under the loop, and the EPC leaves hashMap so reading that tag again adds it back.
     * Example: five rows, three checked of which one is issued, gives two removals and totalCount
     * lowered by two.
     */
    private void showAlertDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Warning!!!");
	builder.setMessage("Are you sure, you want to delete these "
		+ LabelProperties.getName("ASSET") + "s from list.");
	builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {

		deleted = false;
		Iterator<AssetDetailsForIssueReceive> it = arrDetail.iterator();
		while (it.hasNext()) {
		    AssetDetailsForIssueReceive tempObj = it.next();

		    if (tempObj.isChecked()) {
			if (!tempObj.getISS_STATUS().equalsIgnoreCase("1")) {
			    it.remove();
			    hashMap.remove(tempObj.getEpcCode());
			    totalCount--;
			    deleted = true;
			}
		    }

		}

		if (deleted) {
		    customAdapter.notifyDataSetChanged();
		    Toast.makeText(IssueActivity.this,
			    "Selected asset has deleted", Toast.LENGTH_LONG)
			    .show();
		}

		// The count label is refreshed even when nothing was removed.
		tvTagCount.setText("" + totalCount);

	    }
	});
	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int arg1) {
		// do not delete
	    }
	});
	builder.show();
    }

    /**
     * Handles an asset tag: it beeps for every read, and a tag not yet in hashMap is recorded at
     * once and looked up, which raises countAssets. Because the set entry is made before the
     * answer, a tag the server does not know is not looked up again. Reads that arrive while
     * isSingleUserRead is set are skipped here.
     */
    @Override
    public void actionOnTag(String readTagID) {
	if (!isSingleUserRead) {
	    System.out.println("new red tagid==" + readTagID);
	    mp.play(mBeep, 1, 1, 0, 0, 1);

	    if (!hashMap.containsKey(readTagID)) {
		hashMap.put(readTagID, readTagID);
		countAssets++;
		getReadTagDetailsFromServer(readTagID);
	    }

	    // The labels are reset once the base class reports that reading has stopped.
	    if (!isInventoryRunning) {
		btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	    }

	}
    }

    /**
     * Override called from the reader base class. It resets the label and, while lookups are
     * pending, shows the progress dialog until countAssets falls to 0.
     */
    @Override
    public void changeButtonLableToStart() {
	btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	progressDialog.setMessage("Please wait Getting Asset Data");
	progressDialog.setCancelable(false);
	if (countAssets > 0) {
	    progressDialog.show();
	}
    }

    @Override
    public void changeButtonLableToStop() {
	btnReadAssets.setText(LabelProperties.getName("Stop_Reading1"));
    }

    /**
     * Opens the asset detail screen for the tapped row's asset id.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
	    long arg3) {
	Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
	intent.putExtra("assetID", arrDetail.get(position).getAssetId());
	startActivity(intent);
    }

    /**
     * Direct-database form of the asset lookup, started by getDetailsOverWiFI. It matches the
     * trimmed tag against ASSET.TAGID within companyId, leaving out STATUS 6, the value the
     * direct-database issue path writes. Only the first row is used, and unlike getassetdetails it
     * sets no issue type, status or checked flag.
     */
    class ConnectWithSeverDownloadAssetData extends
	    AsyncTask<String, String, String> {
	String tagids;
	String data;

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
	    // errorStr is the activity field and is reset for each lookup, so only the latest lookup's
	    // error is shown.
	    errorStr = null;
	    data = new String();

	    Connection conn = null;
	    try {

		conn = UtilityMethods
			.establishConnection(getBaseContext());
		Statement st = conn.createStatement();
		ResultSet rs;
		// Single quotes in the tag are doubled to keep the SQL literal intact.
		String selectQuery = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID WHERE A.TAGID='"
			+ args[0].trim().replace("'", "''")
			+ "' AND A.STATUS<>6"
			+ " AND A.COMPANYID="
			+ companyId;
		System.out.println("selectQuery::" + selectQuery);

		rs = st.executeQuery(selectQuery);
		Log.v("Col count" + rs.getMetaData().getColumnCount(),
			"row count::" + rs.getRow() + "result set count"
				+ rs.getFetchSize());
		if (rs.next()) {
		    final AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
		    obj.setIsTagReadOrBrowsed(0);
		    obj.setEpcCode(args[0].trim());
		    obj.setDetectedDateTime(new SimpleDateFormat(
			    "dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
			    .format(new Date()));
		    obj.setAssetId(rs.getString("ASSETID"));
		    obj.setAssetName(rs
			    .getString("ASSETNM"));
		    obj.setAssetImage(rs
			    .getString("PHOTO"));
		    obj.setCategoryName(rs
			    .getString("CATEGORYNM"));
		    obj.setCategoryId(rs
			    .getString("CATEGORYID"));
		    obj.setSerialNO(rs.getString("SERIALNO"));

		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    arrDetail.add(obj);
			    customAdapter.notifyDataSetChanged();
			}
		    });

		    if (UtilityMethods
			    .isHavingImageServerDetails(IssueActivity.this)) {
			UtilityMethods
				.downloadImage(
					IssueActivity.this,
					rs.getString("PHOTO"),
					"/Assets#/HH$$IMAGES/");
		    }

		}

		conn.close();
	    } catch (Exception e) {
		e.printStackTrace();
		errorStr = e.getMessage();
		try {

		    if (conn != null) {
			// Rollback and close sit in separate try blocks, so a failed rollback still leads to
			// the close.
			conn.rollback();
		    }

		} catch (SQLException e1) {
		    errorStr = e.getMessage();
		    e1.printStackTrace();
		}
		try {
		    if (conn != null) {
			conn.close();
		    }
		} catch (SQLException e3) {
		    e3.printStackTrace();
		}
		Log.w("Error connection", "" + e.getMessage());
	    }
	    return null;
	}

	/**
	 * The lookup counts as answered whether a row was found, none matched, or an error occurred.
	 */
	@Override
	protected void onPostExecute(final String msg) {

	    countAssets--;
	    if (countAssets == 0) {
		if (progressDialog.isShowing()) {
		    progressDialog.dismiss();
		}
	    }

	    customAdapter.notifyDataSetChanged();
	    if (errorStr == null) {
		totalCount = arrDetail.size();
		tvTagCount.setText("" + totalCount);
	    } else {
		Toast.makeText(getBaseContext(),
			"exception occer:-" + errorStr, Toast.LENGTH_LONG)
			.show();
	    }
	}

    }

    /**
     * Same download request as setAssetImage but for a USER image. The decoded bitmap, when
     * non-null, is scaled and put straight into ivUser without caching. It is called from the user
     * picker result and from setUserNameToView.
     */
    private void downloadUserImage(final String userID) {
	try {
	    if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {
		final ProgressDialog dialog = new ProgressDialog(this);
		String serverIP = PreferenceConnector.readString(
			IssueActivity.this,
			"WEB_SERVER_IP", null);
		int serverPort = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_SERVER_PORT", 8080);
		int protocol = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_PROTOCOL", 0);
		String protocolType = "";
		if (protocol == 0) {
		    protocolType = "https://";
		} else if (protocol == 1) {
		    protocolType = "http://";
		}
		if (StringUtils.isNotEmpty(serverIP)) {
		    String url = protocolType
			    + serverIP
			    + ":"
			    + serverPort
			    + "/EdgeWizard/downloadFile";
		    RequestQueue queue = DolphinLiteApplication.volleyHelper
			    .getRequestQueue();

		    JSONObject jsonObject = new JSONObject();
		    jsonObject.put("imageName", "UserId_" + userID + ".jpg");
		    jsonObject.put("downloadFrom", "USER");
		    jsonObject.put("imageId", userID);
		    jsonObject.put("companyId", "1");
		    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
			    Request.Method.POST, url, jsonObject,
			    new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(
					JSONObject responseObject) {
				    System.out.println(responseObject);
				    Log.d("response Image",
					    responseObject.toString());

				    try {
					JSONObject jsonObject = new JSONObject(
						responseObject.toString());
					JSONObject responsejsonObject = jsonObject
						.getJSONObject("resData");
					String base64Image = responsejsonObject
						.getString("image");
					byte[] imageAsBytes = Base64.decode(
						base64Image.getBytes(), 0);
					Bitmap bm = BitmapFactory
						.decodeByteArray(imageAsBytes,
							0, imageAsBytes.length);

					if (bm != null) {
					    Bitmap resized = getResizedBitmap(bm,
						    150);
					    ivUser.setImageBitmap(resized);
					}

					dialog.dismiss();

				    } catch (JSONException e) {

					e.printStackTrace();
				    }

				}

			    },
			    new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			    }) {
			@Override
			public String getBodyContentType() {

			    return "application/json";
			}
		    };
		    jsonArrayRequest
			    .setRetryPolicy(new DefaultRetryPolicy(10000,
				    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    jsonArrayRequest.setTag(this);
		    jsonArrayRequest.setShouldCache(false);
		    queue.add(jsonArrayRequest);

		} else {
		    Toast.makeText(
			    this,
			    "Please Enter Correct Server IP address in Web Settings",
			    Toast.LENGTH_SHORT).show();

		}
	    } else {
		Toast.makeText(this, "Network not available",
			Toast.LENGTH_SHORT).show();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Scales so the longer side becomes newHeight and keeps the aspect ratio, truncating to whole
     * pixels. Example: 300×200 with 150 gives ratio 1.5 and so 150×100; 200×400 gives ratio 0.5
     * and so 75×150; a square stays 150×150.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
	int width = bm.getWidth();
	int height = bm.getHeight();
	float aspRatio = (float) width / (float) height;
	int newWidth = newHeight;
	if (aspRatio > 1) {
	    int temp = newWidth;
	    newHeight = (int) (temp / aspRatio);
	} else {
	    int temp = newHeight;
	    newWidth = (int) (temp * aspRatio);
	}
	Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth,
		newHeight, true);
	return resizedBitmap;
    }

    /**
     * The soft-right and F9 keys call startMultiRead once a user is chosen; the event is passed to
     * super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

	switch (keyCode) {
	case KeyEvent.KEYCODE_SOFT_RIGHT:
	case KeyEvent.KEYCODE_F9:
	    if (tvUserName.getText() == null
		    || tvUserName.getText().toString().length() == 0) {
		Toast.makeText(
			this,
			"Please Read/Brows " + LabelProperties.getName("USER")
				+ " Tag First", Toast.LENGTH_SHORT).show();
	    } else {
		isSingleUserRead = false;
		startMultiRead();
	    }
	    break;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the user for a tag by posting it to op0048.1 as a User EPC search. A res0000
     * resCode leads to getuserdetails; otherwise the server's resMsg is shown. It runs from
     * GetUserTagDetailsFromServer.doInBackground, so settings errors use showToastOnUiThread,
     * while Volley still delivers the response on the main thread.
     */
    private void getDataOverGPRS(final String devicetagid) {
	try {
	    if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {
		String serverIP = PreferenceConnector.readString(
			IssueActivity.this,
			"WEB_SERVER_IP", null);
		int serverPort = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_SERVER_PORT", 8080);
		int protocol = PreferenceConnector.readInteger(
			IssueActivity.this,
			"WEB_PROTOCOL", 0);
		String protocolType = "";
		if (protocol == 0) {
		    protocolType = "https://";
		} else if (protocol == 1) {
		    protocolType = "http://";
		}
		if (StringUtils.isNotEmpty(serverIP)) {
		    String url = protocolType
			    + serverIP
			    + ":"
			    + serverPort
			    + "/EdgeWizard/op0048.1";

		    RequestQueue queue = DolphinLiteApplication.volleyHelper
			    .getRequestQueue();
		    JSONObject jsonObject = new JSONObject();
		    jsonObject.put("searchValue", String.valueOf(devicetagid));
		    jsonObject.put("currentPage", "1");
		    jsonObject.put("companyId", "1");
		    jsonObject.put("searchType", "1");
		    jsonObject.put("searchBy", "User EPC");
		    jsonObject.put("locationId", locationID);
		    JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
			    Request.Method.POST, url, jsonObject,
			    new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(
					JSONObject responseObject) {
				    System.out.println(responseObject);
				    Log.d("response",
					    responseObject.toString());

				    try {
					if (responseObject.getString("resCode")
						.equalsIgnoreCase(
							"res0000")) {
					    getuserdetails(responseObject);
					} else {
					    Toast.makeText(
						    IssueActivity.this,
						    responseObject
							    .getString("resMsg"),
						    Toast.LENGTH_LONG).show();
					}
				    } catch (JSONException e) {

					e.printStackTrace();
				    }
				}
			    }, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				    processErrorResponse(error);
				}
			    }) {
			@Override
			public String getBodyContentType() {

			    return "application/json";
			}
		    };
		    jsonArrayRequest
			    .setRetryPolicy(new DefaultRetryPolicy(10000,
				    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    jsonArrayRequest.setTag(this);
		    jsonArrayRequest.setShouldCache(false);
		    queue.add(jsonArrayRequest);

		} else {
		    showToastOnUiThread("Please Enter Correct Server IP address in Web Settings");

		}
	    } else {
		showToastOnUiThread("Network not available");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Direct-database issue path that needs Wi-Fi and lite-server details. For each listed asset
     * the user has no ASSETS_TO_USER_ISSUE row for yet, it inserts one, then sets the asset's
     * STATUS to 6 and its tag's ISS_REC to 1. Its arguments are userId, issue time and return
     * time, in the order and format issueAssetToUser passes to IssueAssetsWebService. On success
     * it reports the count, switches the button to Verify and clears the screen.
     */
    class UploadCapturedImageToServer extends
	    AsyncTask<String, String, String> {
	String errorString = null;
	private final ProgressDialog dialog = new ProgressDialog(
		IssueActivity.this);

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    this.dialog.setMessage("Uploading data. Please wait...");
	    this.dialog.setCancelable(false);
	    this.dialog.setIndeterminate(true);
	    this.dialog.show();
	}

	@Override
	protected String doInBackground(String... args) {
	    String userID = args[0];
	    String issueDate = args[1];
	    String returnDate = args[2];

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    if (netInfo.isAvailable() && netInfo.isConnected()
		    && UtilityMethods.isHavingLiteServerDetails(IssueActivity.this)) {

		Connection conn = null;
		try {

		    conn = UtilityMethods
			    .establishConnection(IssueActivity.this);
		    if (conn != null) {
			System.out.println("conn::" + conn);
			Statement st = conn.createStatement();
			ResultSet rs = null;
			
			// The dock door of the configured reader (default 1) fills ISS_DOCKDOORID; without a
			// matching row the value 1 is used.
			String selectQuery ="SELECT DOCKDOORID FROM DOCKDOORDETAILS WHERE READERID=" +PreferenceConnector.readInteger(IssueActivity.this,"READER_ID", 1);
			System.out.println("get DOCKDOORID selectQuery=="+selectQuery);
			
			rs = st.executeQuery(selectQuery);
			
			int locationId =1;
			
			if(rs.next()){
				
				locationId = rs.getInt("DOCKDOORID");
			}

			for (int i = 0; i < arrDetail.size(); i++) {
			    AssetDetailsForIssueReceive obj = arrDetail.get(i);
			    System.out
				    .println("arrDetail.get(" + i + ")::" + obj.toString());

			    // ISS_BY comes from UtilityMethods.getIdOfUser.
			    int empIdOfUser = new UtilityMethods(
				    IssueActivity.this).getIdOfUser();
			    try {
				String str = "SELECT ASSETID FROM ASSETS_TO_USER_ISSUE WHERE USERID = ?"
					+ " AND ASSETID = ?";
				PreparedStatement issueCheck = conn.prepareStatement(str);
				// An existing row for this user and asset, whatever its status, makes the loop
				// skip the asset.
				issueCheck.setInt(1, Integer.parseInt(userID));
				issueCheck.setString(2, obj.getAssetId());
				rs = issueCheck.executeQuery();

				if (!rs.next()) {

				    // Util.getFormatedDateForIssueReceive converts dd-MM-yyyy HH:mm:ss values.
				    // ISS_RFDTTIME is the row's detection time, REC_RFDTTIME a fixed placeholder,
				    // and ISS_STATUS 1 is the value getIssuedAssetListOverWiFi queries for.
				    String insertQuery1 = "INSERT INTO ASSETS_TO_USER_ISSUE (USERID,ASSETID,CATEGORY,"
					    + "ISS_DTTIME,ISS_BY,ISS_RFDTTIME,ISS_DOCKDOORID,ISS_STATUS,REC_RFDTTIME,REC_DOCKDOOR,"
					    +"RETURN_DATE,COMPANYID,RETDATE_ST)"
					    + " VALUES("
					    + Integer.parseInt(userID)
					    + ","
					    + Integer.parseInt(obj
						    .getAssetId())
					    + ",2,'"
					    + Util.getFormatedDateForIssueReceive(issueDate)
					    + "',"
					    + empIdOfUser
					    + ",'"
					    + Util.getFormatedDateForIssueReceive(obj
						    .getDetectedDateTime()) + "',"
					    + locationId + ",1,'"
					    + Util.getFormatedDateForIssueReceive("01-01-1900 00:00:00")
					    + "',0,"
					    + "'"+Util.getFormatedDateForIssueReceive(returnDate)
					    + "',"
					    + companyId
					    + ",0)";
				    System.out.println("inser query==" + insertQuery1);
				    int queryStatus = st.executeUpdate(insertQuery1);

				    System.out.println("insert ASSETS_TO_USER_ISSUE result::"
					    + queryStatus);
				    // The asset and tag updates run only after exactly one row has been inserted.
				    if (queryStatus == 1) {
					String updateAssetQuery = "UPDATE ASSET SET STATUS=6"
						+ " WHERE ASSETID ="
						+ Integer.parseInt(obj
							.getAssetId());
					queryStatus = st
						.executeUpdate(updateAssetQuery);

					System.out.println("UPDATE ASSET result-=="
						+ queryStatus);
					if (queryStatus != 1) {

					    errorStr = "ASSET Status Updation Fail.";

					}

					String updateTagQuery = "UPDATE TAG SET ISS_REC=1"
						+ " WHERE TAGID ='"
						+ String.valueOf(obj.getEpcCode()).replace("'", "''") + "'";
					queryStatus = st
						.executeUpdate(updateTagQuery);
					System.out.println("UPDATE TAG result-=="
						+ queryStatus);

					if (queryStatus != 1) {
					    errorStr = "TAG Status Updation Fail.";

					}

				    } else {

					System.out.println("asset update Fail.");
					errorStr = "asset update Fail.";
				    }

				}

			    } catch (SQLException e) {
				// A failure on one asset is recorded and the loop goes on with the next, so
				// errorString holds the last failure.
				errorString = e.getMessage();
				e.printStackTrace();

			    } catch (ParseException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			    }
			}// for loop

			st.close();
			conn.close();
		    } else {
			System.out.println("conn is null");
		    }

		} catch (InstantiationException e) {
		    errorString = e.getMessage();
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    errorString = e.getMessage();
		    e.printStackTrace();
		} catch (ClassNotFoundException e) {
		    errorString = e.getMessage();
		    e.printStackTrace();
		} catch (SQLException e) {
		    errorString = e.getMessage();
		    e.printStackTrace();
		} catch (DeviceNotRegisteredException e) {
		    errorString = e.getMessage();
		    e.printStackTrace();
		} finally {
		    try {
			if (conn != null) {
			    conn.close();
			}
		    } catch (SQLException e3) {
			e3.printStackTrace();
		    }
		}
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(final String result) {
	    if (this.dialog.isShowing()) {
		this.dialog.dismiss();
	    }
	    if (errorString != null) {
		Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT)
			.show();
	    } else {
		// The count is arrDetail.size(), read before the list is cleared below.
		String dataAndTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
		try {
		    showAlertDialog("Assets Issued Successfully", arrDetail
			    .size()
			    + " "
			    + LabelProperties.getName("ASSET")
			    + "(s) Issued to "
			    + userName
			    + " Successfully on "
			    + Util.getFormatedDate(dataAndTime));
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		btn_Verify.setText(LabelProperties.getName("Verify1"));
		btn_Verify.setBackgroundColor(Color.LTGRAY);
		arrDetail.clear();
		tvTagCount.setText("");
		customAdapter.notifyDataSetChanged();
		ivUser.setImageDrawable(getResources().getDrawable(
			R.drawable.no_photo));
		tvUserTagID.setText("");
		tvEmployeeID.setText("");
		tvUserName.setText("");
	    }
	}
    }

    /**
     * Web issue path used by issueAssetToUser. doInBackground only builds and queues the op0048.2
     * request, so onPostExecute handles setup errors and the Volley listeners handle the answer.
     * The payload holds one entry per asset whose ISS_STATUS is not 1, plus the matching asset
     * names, the user name and the login id as empId.
     */
    class IssueAssetsWebService extends AsyncTask<String, String, String> {
	String errorString = null;

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    dialog = new ProgressDialog(IssueActivity.this);
	    dialog.setMessage("Issuing Assets. Please wait...");
	    dialog.setCancelable(false);
	    dialog.setIndeterminate(true);
	    dialog.show();
	    // Cleared so the listener's runnable never sees the code of an earlier request.
	    resMsg = null;
	}

	@Override
	protected String doInBackground(String... args) {
	    String userID = args[0];
	    String issueDate = args[1];
	    String returnDate = args[2];

	    try {
		if (UtilityMethods.checkNetworkConnection(IssueActivity.this)) {

		    String serverIP = PreferenceConnector.readString(
			    IssueActivity.this,
			    "WEB_SERVER_IP", null);
		    int serverPort = PreferenceConnector.readInteger(
			    IssueActivity.this,
			    "WEB_SERVER_PORT", 8080);
		    int protocol = PreferenceConnector.readInteger(
			    IssueActivity.this,
			    "WEB_PROTOCOL", 0);
		    String protocolType = "";
		    if (protocol == 0) {
			protocolType = "https://";
		    } else if (protocol == 1) {
			protocolType = "http://";
		    }
		    if (StringUtils.isNotEmpty(serverIP)) {
			String url = protocolType
				+ serverIP
				+ ":"
				+ serverPort
				+ "/EdgeWizard/op0048.2";

			ArrayList<AssetDetailsForIssueReceive> arrTemprDetail = new ArrayList<AssetDetailsForIssueReceive>();
			RequestQueue queue = DolphinLiteApplication.volleyHelper
				.getRequestQueue();
			JSONObject jsonObject = new JSONObject();

			JSONArray jsonArray = new JSONArray();

			JSONArray jsonArrayForAssetName = new JSONArray();
			for (int i = 0; i < arrDetail.size(); i++) {
			    
			    AssetDetailsForIssueReceive obj = arrDetail.get(i);

			    // only assets not yet issued to the user are sent
			    if(!obj.getISS_STATUS().equalsIgnoreCase("1")){
			    
			    JSONObject jsonObject2 = new JSONObject();
			    jsonObject2.put("userId", userID);
			    jsonObject2.put("assetId", obj.getAssetId());
			    jsonObject2.put("category",
				    obj.getCategoryId());
			    jsonObject2.put("issueDockDoorId", dockdoorid);
			    jsonObject2.put("issueBy", Integer.parseInt(userLogin));
			    jsonObject2.put("companyId", 1);
			    jsonObject2.put("issueType", obj.getIssuType());

			    jsonArray.put(jsonObject2);
			    
			    jsonArrayForAssetName.put(obj.getAssetName());
			}
			    
			}
			jsonObject.put("assetToUserIssues", jsonArray);
			jsonObject.put("assetNameList", jsonArrayForAssetName); 
			jsonObject.put("userName", userName);
			jsonObject.put("companyName", "");
			jsonObject.put("emailid", "");
			jsonObject.put("mobileNo", "");
			jsonObject.put("empId", Integer.parseInt(userLogin)); 

			JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

				    @Override
				    public void onResponse(
					    JSONObject responseObject) {
					System.out.println(responseObject);
					Log.d("response Image",
						responseObject.toString());

					try {
					    final JSONObject jsonObject2 =  new JSONObject(responseObject.toString());
					    resMsg = jsonObject2
						    .getString("resMsg");
					    runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
						    // res0000 shows the server's issueMessage and clears the list and the
						    // user display; res0100 shows resData as the error and keeps the list;
						    // other codes change nothing on screen.
						    if (resMsg.equals("res0000")) {
								
							    try {
								
								String issueMsg = jsonObject2
									.getJSONObject("resData")
									.getString("issueMessage");
								Toast.makeText(IssueActivity.this,issueMsg ,Toast.LENGTH_LONG).show();
								arrDetail.clear();
								tvTagCount.setText("");
								customAdapter.notifyDataSetChanged();
								ivUser.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
								tvUserTagID.setText("");
								tvEmployeeID.setText("");
								tvUserName.setText("");
								
							    } catch (JSONException e) {
			    
								e.printStackTrace();
							    }
							   
							} else if (resMsg
							    .equals("res0100")) {
							    try {

								String errorMsg = jsonObject2
									.getString("resData");

								Toast.makeText(IssueActivity.this,errorMsg ,Toast.LENGTH_LONG).show();
								if (dialog.isShowing()) {
									dialog.dismiss();
							    }
								
							    } catch (JSONException e) {
			    
								e.printStackTrace();
							    }
							   
							}
						}
					    });

					} catch (JSONException e) {
					   
					    e.printStackTrace();
					}
					
					// The dialog is closed after any answer, including one whose JSON could not be
					// read.
					if (dialog.isShowing()) {
						dialog.dismiss();
				    }
					
				    }

				},
				new Response.ErrorListener() {

				    @Override
				    public void onErrorResponse(
					    VolleyError error) {
					if (dialog.isShowing()) {
					    dialog.dismiss();
					}
					processErrorResponse(error);
					
				    }
				}) {
			    @Override
			    public String getBodyContentType() {

				return "application/json";
			    }
			};
			jsonArrayRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			jsonArrayRequest.setTag(this);
			jsonArrayRequest.setShouldCache(false);
			queue.add(jsonArrayRequest);

		    } else {
			errorString = "Please Enter Correct Server IP address in Web Settings";

		    }
		} else {
		    errorString = "Network not available";
		}
	    } catch (Exception e) {
		e.printStackTrace();
		errorString = String.valueOf(e.getMessage());
	    }

	    return null;
	}

	/**
	 * The request's answer arrives later in the Volley callback; here the dialog is only closed
	 * when the request could not be sent.
	 */
	@Override
	protected void onPostExecute(String result) {
	    if (errorString != null) {
		Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT)
			.show();
		if (dialog.isShowing()) {
		    dialog.dismiss();
		}
	    }
	}
    }

    /**
     * doInBackground returns 1 with no other check, so after the dialog closes the asset ids are
     * gathered and issueAssetToUser runs. The two onProgressUpdate branches act only if a progress
     * value is published.
     */
    void validateSetting() {
	new AsyncTask<Void, String, Integer>() {
	    private final ProgressDialog dialog = new ProgressDialog(
		    IssueActivity.this);

	    @Override
	    protected void onPreExecute() {
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		dialog.show();
	    }

	    @Override
	    protected void onProgressUpdate(String... values) {
		if (values[0].equalsIgnoreCase("ERROR_PASSWORD")) {
		    showPasswordDialogue();
		} else {
		    showAlertDialog("Error", values[0]);
		}
	    }

	    @Override
	    protected Integer doInBackground(Void... arg0) {
		return 1;
	    }

	    @Override
	    protected void onPostExecute(Integer result) {
		if (dialog.isShowing()) {
		    dialog.dismiss();
		}
		if (result == 1) {

		    ArrayList<String> list = new ArrayList<String>();
		    for (final AssetDetailsForIssueReceive receive : arrDetail) {
			String assetIds = receive.getAssetId();
			list.add(assetIds);
		    }
		    issueAssetToUser();
		} else {
		    Toast.makeText(IssueActivity.this,
			    "Please Check Default Settings.", Toast.LENGTH_SHORT)
			    .show();
		}
	    }

	}.execute();

    }

    /**
     * Compares the entry, ignoring case, with password as last loaded by checkConfirmPassword. A
     * match opens WrongAssetsActivity with the listed asset ids under WRONG_ASSETS_REQ, and a
     * mismatch shows a toast and opens the dialog again. An empty entry only shows a toast, and
     * the dialog closes.
     */
    public void showPasswordDialogue() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Password");
	builder.setMessage("Please Enter Password");

	// Set an EditText view to get user input
	final EditText input = new EditText(this);
	input.setTransformationMethod(PasswordTransformationMethod.getInstance());
	builder.setView(input);

	builder.setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
			String t1 = input.getText().toString();
			if (t1.length() != 0) {
			    if (t1.equalsIgnoreCase(password)) {

				ArrayList<String> list = new ArrayList<String>();
				for (final AssetDetailsForIssueReceive receive : arrDetail) {
				    String assetIds = receive.getAssetId();
				    list.add(assetIds);
				}

				Intent intent = new Intent(
					IssueActivity.this,
					WrongAssetsActivity.class);
				intent.putStringArrayListExtra("ASSET_IDS",
					list);
				startActivityForResult(intent,
					WRONG_ASSETS_REQ);
			    } else {
				Toast.makeText(IssueActivity.this,
					"Wrong Password", Toast.LENGTH_SHORT)
					.show();
				showPasswordDialogue();
			    }
			} else {
			    Toast.makeText(IssueActivity.this,
				    "Please Enter Password", Toast.LENGTH_SHORT)
				    .show();
			}
		    }
		});
	builder.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {

		    }
		});
	builder.show();
    }

    /**
     * For each asset in list order, compares how often it was received under its category in
     * ASSETS_TO_USER_RECEIVED with that category's ISSUECOUNT. The first asset over its limit
     * stores the limit and its position and returns false. Example: limit 3 and count 4 gives
     * categorySettingCount 3. An empty list returns true. Each asset opens two connections, and
     * non-numeric ids throw NumberFormatException to the caller.
     */
    private boolean checkCategoryCount() throws NumberFormatException,
	    InstantiationException, IllegalAccessException,
	    ClassNotFoundException, SQLException,
	    DeviceNotRegisteredException {
	int totalArrDetailCount = arrDetail.size();
	for (int i = 0; i < totalArrDetailCount; i++) {
	    int totalCategoryIssueCount = getTotalCategoryIssueCount(
		    Long.parseLong(arrDetail.get(i).getAssetId()),
		    Integer.parseInt(arrDetail.get(i).getCategoryId()));
	    int totalCategoryRelationCount = getTotalCategoryRelationCount(Integer
		    .parseInt(arrDetail.get(i).getCategoryId()));
	    if (totalCategoryIssueCount > totalCategoryRelationCount) {

		categorySettingCount = totalCategoryRelationCount;
		index = i;
		return false;
	    }
	}
	return true;
    }

    /**
     * A stored row with PASSWORD_REQUIRED 1 keeps its password and returns true. Any other value
     * returns false. When no row is found, the vector size 0 is used as the flag, so the result is
     * false and password stays as it was.
     */
    protected boolean checkConfirmPassword(long userID) {
	boolean shouldCheckPassword = false;
	Vector<Object> infoVec = checkPassword(userID);
	int passwordRequired = 0;
	if (infoVec.size() > 0) {
	    password = infoVec.get(0).toString();
	    passwordRequired = Integer.parseInt(infoVec.get(1).toString());
	} else {
	    passwordRequired = infoVec.size();
	}
	if (passwordRequired == 1) {
	    shouldCheckPassword = true;
	}
	return shouldCheckPassword;
    }

    /**
     * True when the user's ACTDATE to DEACTDATE window covers the database server's current time
     * from GETDATE. A query error returns false, and the connection is closed in finally.
     */
    public boolean checkUserDate(Long userID) throws InstantiationException,
	    IllegalAccessException, ClassNotFoundException, SQLException,
	    DeviceNotRegisteredException {
	boolean status = true;

	Connection conn = UtilityMethods
		.establishConnection(getBaseContext());
	Statement statement = conn.createStatement();
	String checkUserDateQuery = "SELECT * FROM USERS"
		+ " WHERE USERS.ACTDATE<=" + "CONVERT(datetime,GETDATE())"
		+ " AND " + " USERS.DEACTDATE >=" + "CONVERT(datetime,GETDATE())"
		+ " AND USERS.USERID=" + userID;
	try {
	    ResultSet result = statement.executeQuery(checkUserDateQuery);
	    if (result.next()) {
		status = true;
	    } else {
		status = false;
	    }
	    statement.close();
	    return status;
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	} finally {
	    try {
		conn.close();
	    } catch (SQLException e3) {
		e3.printStackTrace();
	    }
	}
    }

    /**
     * Counts result groups, not rows: the query groups by return_date, so five received rows
     * spread over two return dates give 2. Any query error returns 0.
     */
    public int getTotalUserIssueCount(Long userID)
	    throws InstantiationException, IllegalAccessException,
	    ClassNotFoundException, SQLException,
	    DeviceNotRegisteredException {
	Connection conn = UtilityMethods
		.establishConnection(getBaseContext());
	Statement statement = conn.createStatement();
	int totalCountOfAsset = 0;
	String totalCountQuery = "SELECT COUNT(USERID) AS TOTAL_ISSUE_COUNT FROM ASSETS_TO_USER_RECEIVED"
		+ " WHERE USERID=" + userID + " group by return_date";
	try {
	    ResultSet result = statement.executeQuery(totalCountQuery);
	    while (result.next()) {
		totalCountOfAsset++;
	    }
	    statement.close();
	    return totalCountOfAsset;
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		conn.close();
	    } catch (SQLException e3) {
		e3.printStackTrace();
	    }
	}
	return 0;
    }

    /**
     * Number of received rows for this asset and category; 0 when the query fails.
     */
    public int getTotalCategoryIssueCount(Long assetId, int categoryId)
	    throws InstantiationException, IllegalAccessException,
	    ClassNotFoundException, SQLException,
	    DeviceNotRegisteredException {
	Connection conn = UtilityMethods
		.establishConnection(getBaseContext());
	Statement statement = conn.createStatement();
	int totalCountOfCategory = 0;
	String totalCategoryCountQuery = "SELECT COUNT(CATEGORY) AS TOTAL_ISSUE_COUNT FROM ASSETS_TO_USER_RECEIVED"
		+ " WHERE ASSETID=" + assetId + " and CATEGORY=" + categoryId;

	try {
	    ResultSet result = statement.executeQuery(totalCategoryCountQuery);
	    if (result.next()) {
		totalCountOfCategory = result.getInt(1);
	    } else {
		totalCountOfCategory = 0;
	    }
	    statement.close();
	    return totalCountOfCategory;
	} catch (Exception e) {
	    e.printStackTrace();
	    return 0;
	} finally {
	    try {
		conn.close();
	    } catch (SQLException e3) {
		e3.printStackTrace();
	    }
	}
    }

    /**
     * ISSUECOUNT of the first CATEGORY_ISSUE_RELATION row for the category, or 0 when there is
     * none or the query fails.
     */
    public int getTotalCategoryRelationCount(int categoryId)
	    throws InstantiationException, IllegalAccessException,
	    ClassNotFoundException, SQLException,
	    DeviceNotRegisteredException {
	Connection conn = UtilityMethods
		.establishConnection(getBaseContext());
	Statement statement = conn.createStatement();
	int totalCategoryRelationCount = 0;
	String totalCategoryRelationCountQuery = "select CATEGORY_ISSUE_RELATION.ISSUECOUNT from CATEGORY_ISSUE_RELATION where CATEGORY_ISSUE_RELATION.CATEGORYID="
		+ categoryId;
	try {
	    ResultSet result = statement
		    .executeQuery(totalCategoryRelationCountQuery);
	    if (result.next()) {
		totalCategoryRelationCount = result.getInt(1);
	    } else {
		totalCategoryRelationCount = 0;
	    }
	    statement.close();
	    return totalCategoryRelationCount;
	} catch (Exception e) {
	    e.printStackTrace();
	    return 0;
	} finally {
	    try {
		conn.close();
	    } catch (SQLException e3) {
		e3.printStackTrace();
	    }
	}
    }

    /**
     * Reads PASSWORD and PASSWORD_REQUIRED from the user's row with the latest MODIFIED_DATE and
     * returns them in that order. It returns an empty vector when no row matches or any error
     * occurs.
     */
    public Vector<Object> checkPassword(long userID) {
	Vector<Object> infoVec = new Vector<Object>();
	Connection conn = null;
	Statement statement = null;
	try {
	    conn = UtilityMethods.establishConnection(getBaseContext());
	    statement = conn.createStatement();
	    String selectQuery1 = "SELECT PASSWORD,PASSWORD_REQUIRED FROM POS_PASS_AMT_ACTIVITY "
		    + " WHERE USER_ID="
		    + userID
		    + " AND "
		    + "MODIFIED_DATE="
		    + "(select max(MODIFIED_DATE) FROM POS_PASS_AMT_ACTIVITY where USER_ID="
		    + userID + ") ";
	    System.out
		    .println("selectQuery from POS_PASS_AMT_ACTIVITY Table"
			    + selectQuery1);
	    ResultSet rs2 = statement.executeQuery(selectQuery1);
	    if (rs2.next()) {
		infoVec.add(rs2.getString("PASSWORD"));
		infoVec.add(rs2.getInt("PASSWORD_REQUIRED"));
	    }
	    System.out.println("infoVec size:::" + infoVec.size());
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (statement != null)
		try {
		    statement.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    if (conn != null)
		try {
		    conn.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}
	return infoVec;
    }

    /**
     * Passes the tag on to actionOnTag(String), ignoring the signal strength.
     */
    @Override
    public void actionOnTag(String readTagID, float rssi) {
	actionOnTag(readTagID);
    }

    /**
     * Passes its first parameter on to actionOnTag(String).
     */
    @Override
    public void actionOnTag(String rssi, String readCount, String strChannel, String stringEPC) {
	actionOnTag(rssi);
    }

	/**
	 * Routes a single read: when isSingleUserRead is set, the tag becomes userTagId and is
	 * resolved as a user; otherwise it is handled as an asset tag. The labels are reset once no
	 * inventory is running.
	 */
	@Override
    public void onSingleRead(String readTagID) {
		
	if (isSingleUserRead) {

	    mp.play(mBeep, 1, 1, 0, 0, 1);
	    userTagId = readTagID;
	    System.out.println("received tagid::" + userTagId);
	    actionOnReadUserTag(userTagId);
	} else {// asset read
	    actionOnTag(readTagID);
	}
	if (!isInventoryRunning) {
	    btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
	    btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	}
    }
    /**
     * Passes its first parameter on to onSingleRead(String).
     */
    @Override
    public void onSingleRead(String rssi, float strChannel) {
    	onSingleRead(rssi);
    	
    }
    /**
     * Passes its first parameter on to onSingleRead(String).
     */
    @Override
    public void onSingleRead(String strChannel, String rssi, String stringEPC, String stringTID) {
    	onSingleRead(strChannel);
    	
    }

    /**
     * The lookup result arrives through getuserdetails after the web response.
     */
    private void actionOnReadUserTag(String userTagId) {
	new GetUserTagDetailsFromServer().execute(userTagId);
    }

    /**
     * Local lookup: finds the tag in the DBHelper USERS table for the configured company, with
     * single quotes doubled. On a match it fills the user fields and the view; otherwise nothing
     * changes.
     */
    private void getUserTagDetailsFromLocalDB(String userTagId) {
	int companyID = PreferenceConnector.readInteger(IssueActivity.this,
		"COMPANY_ID", -1);
	DBHelper dbHelper = new DBHelper(getBaseContext());
	String[] columns = { "USERID",
		"USERNM", "USERPHOTO" };
	HashMap<String, String> userMap = dbHelper.getTableData(
		"SELECT USERID,USERNM,USERPHOTO FROM USERS WHERE USERTAGID='"
			+ String.valueOf(userTagId).replace("'", "''") + "'"
			+ " AND COMPANYID=" + companyID, columns);
	if (!userMap.isEmpty()) {
	    this.userTagId = userTagId;
	    userId = userMap.get("USERID");
	    userName = userMap.get("USERNM");
	    userphoto = userMap.get("USERPHOTO");
	    setUserNameToView();
	}
    }

    /**
     * Shows the name underlined in blue and " : userId", clears the tag id label, sets the count
     * from the list and starts the photo download. Does nothing while userName is null.
     */
    private void setUserNameToView() {
	if (userName != null) {
	    SpannableString content = new SpannableString(userName);
	    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	    tvUserName.setText(content);
	    tvUserName.setTextColor(Color.BLUE);
	    tvUserTagID.setText("");
	    tvEmployeeID.setText(" : " + userId);
	    totalCount = arrDetail.size();
	    tvTagCount.setText("" + totalCount);

	    downloadUserImage(userId);
	}
    }

}// end of class
