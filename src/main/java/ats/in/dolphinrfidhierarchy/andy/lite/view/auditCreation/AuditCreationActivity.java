/*
 * Lets a user pick assets and a dock door, creates an audit on the web server, copies that audit
 * into the local database and then opens the live audit screen. When the screen opens, it fetches
 * the dock door list into a spinner, and the spinner's selection is kept in static fields. Assets
 * come back from SelectAsset through onActivityResult into arrUserDetails, which also feeds the
 * list view. Starting an audit runs three POST requests in a chain: createAudit saves the audit,
 * getAudit stores matching audits in AUDIT_MAIN, and loadAuditData stores each process row in
 * AUDIT_PROCESS. One progress dialog, progressAudit, is shown at the start of the chain and is
 * dismissed on the error paths or at the end of the last step. Each request builds its URL from
 * the server IP, port and protocol preferences.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.LiveWeb.SelectAsset;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveAssetAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.view.AssetAuditActivity;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditCreationActivity extends Activity  {
    /**
     * Assets returned by SelectAsset. Start Audit refuses to run while this is null or empty, and
     * createAudit sends each entry's asset ID as assetSet.
     */
    ArrayList<AssetDetailsForIssueReceive> arrUserDetails;
    /**
     * Filled only by CollectInformationAsyncTask from the local ASSET query, as a new list on each
     * run.
     */
    ArrayList<AssetDetailsItem> arrAssets;
    /**
     * Request code for the SelectAsset launch; onActivityResult only handles results that carry
     * it.
     */
    private static final int GET_ASSETS_FOR_SEARCH = 0;
    ArrayList<String> selectedAssets;
    TextView tvCount, tv_dockdoor_name;
    UserAuditCustomAdapter customAdapter;
    private ListView listView;
    EditText etAuditName;
    TextView tvAuditID, textdocDooor;
    Button buttonAdd;
    Button buttonStartAudit;
    Button buttonGetAsset;
    Button btnGet;
    Button btn_select_dockdoor;
    List<String> lables;
    /**
     * userId comes from the LOGIN_USER_ID preference and is sent as auditBy. auditID and auditNAme
     * are written by getAudit, and the last matching entry in the response wins.
     */
    String userId, auditID, auditNAme;
    /**
     * Set only by the dock door dialog. These are separate from the spinner's static docDoorId and
     * docDoorName, which are the values createAudit sends.
     */
    Long dockdoorId;
    String dockdoorName;

    TextView tvTotalCount;
    TextView tvVerifiedCount;
    TextView tvRemaining;
    TextView tvUploadHold;

    /**
     * Shared by createAudit, getAudit and loadAuditData. It is created and shown in createAudit,
     * and a later step in the chain dismisses it, so it stays visible across all three requests.
     */
    ProgressDialog progressAudit;

    int totalCount = 0, verifiedCount = 0, remainigCount = 0, uploadedCount = 0, tvTotalCnt = 0;
    /**
     * Each getAudit run appends to this list, and nothing in this class clears it.
     */
    ArrayList<LiveAuditParameters> arrAudits = new ArrayList<>();
    ArrayAdapter docDoorAdapter;
    /**
     * Static, so the last spinner selection outlives this activity instance. Both values stay null
     * until the spinner reports a selection.
     */
    static String docDoorName;
    static String docDoorId;
    Spinner docDoorspinner;
    /**
     * Static list, replaced each time the dock door response arrives. Spinner positions index
     * straight into it, which works only because the spinner's adapter is built from this same
     * list in the same order.
     */
    static ArrayList<DockDoorDetailsItem> docDoorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_creation_activity_lauout);
        // Must run before the listeners below are set, because buttonStartAudit, buttonGetAsset
        // and docDoorspinner are looked up there; setting a listener on an unassigned view would
        // throw.
        initializeUIcomponents();
        // Keeps the soft keyboard hidden when the screen opens, even though the audit name field
        // is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        // tvCount is looked up only here, not in initializeUIcomponents; onActivityResult writes
        // the selected asset count into it.
        tvCount = (TextView) findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AssetAuditActivity.class);
                startActivity(intent);
            }
        });
        // Null when the preference is missing. It is sent as auditBy later.
        userId  = PreferenceConnector.readString(getBaseContext(),"LOGIN_USER_ID",null);

        // Asynchronous, so the spinner has no entries until the response arrives. The listener
        // below can be set now because it only fires once the adapter is attached.
        loadDocdoorList();
        docDoorspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            //Performing action onItemSelected and onNothing selected
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // The position maps straight to docDoorList, because the spinner's name list was
                // built from that list in the same order.
                docDoorName=docDoorList.get(position).getDockdoorname();
                docDoorId=docDoorList.get(position).getDockdoorid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        buttonStartAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etAuditName.getText().toString();
                // Assets must be fetched first. A null list (nothing returned yet) and an empty
                // one are treated the same way.
                if (arrUserDetails != null && !arrUserDetails.isEmpty()) {
                    // The name is trimmed before the emptiness test, so a name made only of spaces
                    // is rejected with the "Add Audit name" toast.
                    if (etAuditName.getText().toString().trim() != null && !etAuditName.getText().toString().trim().isEmpty()) {
                            createAudit();
                    } else {
                        Toast.makeText(AuditCreationActivity.this.getApplicationContext(), "Add Audit name", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(AuditCreationActivity.this.getApplicationContext(), "Get Asset first", Toast.LENGTH_LONG).show();
                }


            }
        });

        buttonGetAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SEARCH and Audit extras tell SelectAsset how to behave. The chosen assets
                // come back in onActivityResult under GET_ASSETS_FOR_SEARCH.
                Intent intent = new Intent(getBaseContext(), SelectAsset.class);
                intent.putExtra("KEY", "SEARCH");
                intent.putExtra("AuditKey", "Audit");
                startActivityForResult(intent, GET_ASSETS_FOR_SEARCH);
            }
        });
    }


    /**
     * Final step of a successful chain. The dialog cannot be cancelled, so OK is the only way out.
     * OK opens LiveAssetAuditActivity with the audit ID and finishes this activity, which takes it
     * off the back stack.
     */
    private void showCustomDialog(final String auditID) {
        // Inflating against the content view with attach set to false gives the dialog layout
        // proper layout params without adding it to the screen.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i=new Intent(getApplicationContext(), LiveAssetAuditActivity.class);
                i.putExtra("AUDIT_ID",auditID);
                startActivity(i);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shown when the server saved the audit but the selected dock door is not this reader's door.
     * OK just closes the screen, without downloading the audit.
     */
    private void showCustomDialogForOtherDocDoor() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * First request of the chain. It posts the selected assets and audit details and, on "Audit
     * Saved", decides whether to continue to getAudit based on the dock door check.
     */
    private void createAudit() {


        try {
            // Without a network connection no request is built and only a toast is shown; the same
            // check opens every request method here.
            if (UtilityMethods.checkNetworkConnection(AuditCreationActivity.this)) {
                final ProgressDialog pd = new ProgressDialog(AuditCreationActivity.this);
                progressAudit = new ProgressDialog(AuditCreationActivity.this);
                // The IP preference defaults to null, which fails isNotEmpty below and produces
                // the "correct Server IP" toast instead of a request.
                String webServerIp = PreferenceConnector.readString(AuditCreationActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_SERVER_PORT", 8080);
                int URL_INDEX = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_PROTOCOL", 0);
                // Protocol index 0 gives https, 1 gives http, and any other value gives no scheme
                // prefix at all.
                String new_url = "";
                if (URL_INDEX == 0) {
                    new_url = "https://";
                } else if (URL_INDEX == 1) {
                    new_url = "http://";
                } else {
                    new_url = "";
                }
                if (StringUtils.isNotEmpty(webServerIp)) {
                    // Shown before the request is queued and left up. The response handlers decide
                    // when to dismiss it.
                    progressAudit.setMessage("Saving Audit..");
                    progressAudit.setIndeterminate(true);
                    progressAudit.setCancelable(false);
                    progressAudit.show();
                    String url = new_url+ webServerIp + ":" + webServerPort + "/EdgeWizard/op0024.22";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject json = new JSONObject();

                    JSONArray assetIdArray = new JSONArray();

                    // The asset IDs go into assetSet in the same order as the list shown on
                    // screen.
                    for (int i = 0; i < arrUserDetails.size(); i++) {
                        assetIdArray.put(arrUserDetails.get(i).getAssetId());
                    }
                    try {
                        json = json.put("assetSet", assetIdArray);
                        // companyId, auditType and status are fixed strings here, not values read
                        // from preferences.
                        json.put("companyId", "1");
                        json.put("auditName", etAuditName.getText().toString().trim());
                        json.put("auditType", "0");
                        // Android's JSONObject.put removes the key when the value is null. So if
                        // the spinner never reported a selection, dockDoorId and dockDoorName are
                        // left out of the body.
                        json.put("dockDoorId", docDoorId);
                        json.put("auditBy", userId);
                        json.put("status", "1");
                        json.put("dockDoorName", docDoorName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A POST carrying the JSON body. Volley delivers the response and error
                    // callbacks on the main thread, so they can touch views and dialogs directly.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response CreateAudit", response.toString());
                            String responseText = null;
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                // getString throws if resMsg is missing, which lands in the catch
                                // below and dismisses the progress dialog.
                                responseText = jsonObject.getString("resMsg");
                                // The comparison ignores case. Any other message is shown to the
                                // user as a toast and ends the chain.
                                if(responseText.equalsIgnoreCase("Audit Saved")){
                                    //get Audit Data

                                    int reader_id=PreferenceConnector.readInteger(getBaseContext(),"READER_ID",0);
                                    DBHelper dbHelper=new DBHelper(AuditCreationActivity.this.getApplicationContext());
                                    // Parsing String.valueOf of an int gives back the same int, so
                                    // the lookup receives reader_id unchanged.
                                    int docDoorNameDb=dbHelper.getDocdoorId(Integer.parseInt(String.valueOf(reader_id)));

                                    // The chain continues only when the spinner's door equals the
                                    // reader's door, and progressAudit stays shown for getAudit.
                                    // For example, a reader door of 3 with docDoorId "3"
                                    // continues, while "5" or null dismisses the dialog and shows
                                    // the other-door dialog.
                                    if(docDoorId!=null && Integer.compare(docDoorNameDb,Integer.parseInt(docDoorId))==0)
                                        getAudit();
                                    else{
                                        progressAudit.dismiss();
                                        showCustomDialogForOtherDocDoor();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(), responseText, Toast.LENGTH_LONG).show();
                                    progressAudit.dismiss();
                                }
                                pd.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressAudit.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server failure ends the chain: the dialog goes away and a
                            // toast reports it.
                            progressAudit.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to save audit", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }


                    };
                    // Each attempt times out after 10000 ms, with Volley's default retry count and
                    // backoff multiplier.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tags the request with this activity, so requests can be matched by tag in
                    // the shared queue.
                    jsonObjectRequest.setTag(this);
                    // Disables Volley's response cache, so each call reaches the server.
                    jsonObjectRequest.setShouldCache(false);
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the chain. It fetches the audit list, keeps the audits whose dock door is
     * this reader's door, stores them in AUDIT_MAIN and then calls loadAuditData with the
     * resulting auditID.
     */
    private void getAudit() {
        try {
            if (UtilityMethods.checkNetworkConnection(AuditCreationActivity.this)) {
                final ProgressDialog pd = new ProgressDialog(AuditCreationActivity.this);
                String webServerIp = PreferenceConnector.readString(AuditCreationActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_SERVER_PORT", 8080);
                int URL_INDEX = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_PROTOCOL", 0);
                String new_url = "";
                if (URL_INDEX == 0) {
                    new_url = "https://";
                } else if (URL_INDEX == 1) {
                    new_url = "http://";
                } else {
                    new_url = "";
                }
                if (StringUtils.isNotEmpty(webServerIp)) {
                    pd.setMessage("Audit Data");
                    pd.setIndeterminate(true);
                    pd.setCancelable(false);
                    String url = new_url+ webServerIp + ":" + webServerPort + "/EdgeWizard/op0024.13";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    // No request body is sent; Volley posts with an empty body when the JSON
                    // argument is null.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response AuditDAta", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // getJSONArray throws JSONException when resData is absent, so
                                // that case goes to the catch below and dismisses progressAudit.
                                if (jsonObject.getJSONArray("resData") != null) {
                                    JSONArray auditMainArray = jsonObject.getJSONArray("resData");
                                    int reader_id=PreferenceConnector.readInteger(getBaseContext(),"READER_ID",0);
                                    DBHelper dbHelper=new DBHelper(AuditCreationActivity.this.getApplicationContext());
                                    // The same reader-to-dock-door lookup as createAudit, repeated
                                    // here to filter the audit list.
                                    int docDoorNameDb=dbHelper.getDocdoorId(Integer.parseInt(String.valueOf(reader_id)));


                                    for (int i = 0; i < auditMainArray.length(); i++) {
                                        LiveAuditParameters liveAuditParameters = new LiveAuditParameters();
                                        JSONObject auditObj = auditMainArray.getJSONObject(i);

                                        // The IDs are compared as text. For example, reader door 3
                                        // matches "3" but not "03".
                                        if(auditObj.getString("dockDoorId").equalsIgnoreCase(String.valueOf(docDoorNameDb))){
                                            // Overwritten on every match, so when several audits
                                            // belong to this door, the last one in the response
                                            // order is the one loadAuditData fetches.
                                            auditID = auditObj.getString("auditId");
                                            auditNAme = auditObj.getString("auditName");
                                        liveAuditParameters.setAuditName(auditObj.getString("auditName"));
                                        liveAuditParameters.setAuditId(auditObj.getString("auditId"));
                                        liveAuditParameters.setStatus(auditObj.getString("status"));
                                        arrAudits.add(liveAuditParameters);
                                        DBHelper Ch = new DBHelper(getBaseContext());
                                        // Columns and values pair up by position. Only the audit
                                        // ID and name are filled; the other five columns get empty
                                        // strings.
                                        String[] strMainCols = {"AUDITID", "AUDITNM", "AUDITDATETIME", "AUDITBY", "STATUS", "DOCDOOR_REFID", "AUDIT_TYPE"};
                                        String[] strAllMainData = {auditObj.getString("auditId"), auditObj.getString("auditName"), "", "", "", "", ""};
                                        Ch.addDataInTable(strAllMainData, "AUDIT_MAIN", strMainCols);
                                    }
                                }

                                }
                                // Runs whether or not any entry matched. With no match, auditID
                                // keeps its previous value, which is null the first time.
                                loadAuditData(auditID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressAudit.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressAudit.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to load audit list", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }


                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the chain. It fetches the process rows for one audit, writes each row into
     * AUDIT_PROCESS and then shows the dialog that opens the live audit.
     */
    private void loadAuditData(final String auditID) {
        try {
            if (UtilityMethods.checkNetworkConnection(AuditCreationActivity.this)) {
                final ProgressDialog pd = new ProgressDialog(AuditCreationActivity.this);
                String webServerIp = PreferenceConnector.readString(AuditCreationActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_SERVER_PORT", 8080);
                int URL_INDEX = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_PROTOCOL", 0);
                String new_url = "";
                if (URL_INDEX == 0) {
                    new_url = "https://";
                } else if (URL_INDEX == 1) {
                    new_url = "http://";
                } else {
                    new_url = "";
                }
                if (StringUtils.isNotEmpty(webServerIp)) {
                    pd.setMessage("Audit Data");
                    pd.setIndeterminate(true);
                    pd.setCancelable(false);
                    String url = new_url+ webServerIp + ":" + webServerPort + "/EdgeWizard/op0024.14";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject json = new JSONObject();

                    try {
                        // The same auditID is passed to showCustomDialog later, so the stored rows
                        // and the opened audit share one ID.
                        json.put("auditId", auditID);
                        json.put("companyId", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response AuditDAta", response.toString());
                            try {
                                LiveAssetAuditTagDetails liveAssetAuditTagDetails = null;
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // The rows sit under resData.listOfAuditProcess. If either level
                                // is missing, getJSONObject or getJSONArray throws and no rows are
                                // stored.
                                JSONArray auditMainArray = jsonObject.getJSONObject("resData").getJSONArray("listOfAuditProcess");
                                for (int i = 0; i < auditMainArray.length(); i++) {
                                    liveAssetAuditTagDetails = new LiveAssetAuditTagDetails();
                                    JSONObject auditObjProcess = auditMainArray.getJSONObject(i);

                                    DBHelper Ch = new DBHelper(getBaseContext());
                                    // Holds 23 values whose order must match strAuditHeaderNames
                                    // exactly, because addDataInTable pairs values and columns by
                                    // position.
                                    ArrayList<String> auditDataToAdd = new ArrayList<>();
                                    auditDataToAdd.add(auditID);
                                    auditDataToAdd.add(auditObjProcess.getString("auditName"));
                                    auditDataToAdd.add(auditObjProcess.getString("auditDateTime"));
                                    auditDataToAdd.add(auditObjProcess.getString("auditBy"));
                                    auditDataToAdd.add(auditObjProcess.getString("status"));
                                    auditDataToAdd.add(auditObjProcess.getString("readerId"));
                                    auditDataToAdd.add(auditObjProcess.getString("channelId"));
                                    auditDataToAdd.add(auditObjProcess.getString("assetId"));
                                    auditDataToAdd.add(auditObjProcess.getString("assetNm"));
                                    auditDataToAdd.add(auditObjProcess.getString("groupMaster"));
                                    auditDataToAdd.add(auditObjProcess.getString("groupSubMaster"));
                                    auditDataToAdd.add(auditObjProcess.getString("tagId"));
                                    auditDataToAdd.add(auditObjProcess.getString("locationId"));
                                    auditDataToAdd.add(auditObjProcess.getString("locationName"));
                                    auditDataToAdd.add(auditObjProcess.getString("assetQuantity"));
                                    auditDataToAdd.add(auditObjProcess.getString("categoryId"));
                                    auditDataToAdd.add(auditObjProcess.getString("crDate"));
                                    auditDataToAdd.add(auditObjProcess.getString("companyId"));
                                    auditDataToAdd.add(auditObjProcess.getString("rackName"));
                                    auditDataToAdd.add(auditObjProcess.getString("cellName"));
                                    // The last three columns are not in the response. The two
                                    // group name columns get empty strings, and SENT_STATUS starts
                                    // at "0".
                                    auditDataToAdd.add(""); //grp master
                                    auditDataToAdd.add(""); //grp sub master
                                    auditDataToAdd.add("0"); //sent status

                                    // Copies the list into an array for addDataInTable; the two
                                    // loops also print every value for debugging.
                                    String[] strRows = new String[auditDataToAdd.size()];
                                    for (int x = 0; x < auditDataToAdd.size(); x++) {
                                        strRows[x] = auditDataToAdd.get(x);
                                        System.out.println("array value :  count :" + String.valueOf(x) + " Value :  --  " + auditDataToAdd.get(x) + " VAlue : " + strRows[x] + " Size : " + auditDataToAdd.size());
                                    }
                                    for(int x=0;x<strRows.length;x++)
                                    {
                                        System.out.println("DataArray :  "+x+"  "+strRows[x]);
                                    }
                                    String strAuditHeaderNames[] = {"AUDITID", "AUDITNM", "AUDITDATETIME", "AUDITBY", "STATUS", "READERID", "CHANNELID", "ASSETID", "ASSETNM", "GROUP_MASTER", "GROUP_SUB_MASTER", "TAGID", "LOCATIONID", "LOCATIONNM", "ASSET_QUNTY", "CATEGORYID", "CRDATE", "COMPANYID", "RACK_NAME", "CELL_NAME", "GROUP_MASTER_NAME", "GROUP_SUB_MASTER_NAME", "SENT_STATUS"};
                                    // The returned count is only printed, so a failed insert does
                                    // not stop the loop.
                                    long count = Ch.addDataInTable(strRows, "AUDIT_PROCESS", strAuditHeaderNames);
                                    System.out.println("Count DB ---- "+count);

                                }

                            } catch (JSONException e) {
                                // A parse error partway through abandons the remaining rows. Rows
                                // already inserted stay in the table.
                                e.printStackTrace();
                            }
                            // Reached after both a full parse and a parse error, so the user is
                            // moved on to the audit in either case.
                            progressAudit.dismiss();
                            moveTOAudit(auditID);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure ends the chain here, and no rows are written.
                            progressAudit.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to load audit data", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveTOAudit(String auditID) {
        // Only forwards to showCustomDialog, which offers the hand-off to the live audit screen.
        showCustomDialog(auditID);
    }

    /**
     * Fetches all dock doors for company "1" and fills the spinner and the static docDoorList. It
     * is called once from onCreate.
     */
    private void loadDocdoorList() {
        try {
            if (UtilityMethods.checkNetworkConnection(AuditCreationActivity.this)) {
                final ProgressDialog pd = new ProgressDialog(AuditCreationActivity.this);
                String webServerIp = PreferenceConnector.readString(AuditCreationActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_SERVER_PORT", 8080);
                int URL_INDEX = PreferenceConnector.readInteger(AuditCreationActivity.this, "WEB_PROTOCOL", 0);
                String new_url = "";
                if (URL_INDEX == 0) {
                    new_url = "https://";
                } else if (URL_INDEX == 1) {
                    new_url = "http://";
                } else {
                    new_url = "";
                }
                if (StringUtils.isNotEmpty(webServerIp)) {
                    String url = new_url+ webServerIp + ":" + webServerPort + "/EdgeWizard/op0018.1";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject json = new JSONObject();


                    // JSONObject.put declares JSONException; here it is caught by the outer catch,
                    // which only logs it.
                    json.put("companyId", "1");

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response DockDoorList", response.toString());
                            // The old list is replaced before parsing, so a parse failure leaves
                            // an empty list while the spinner keeps its previous adapter.
                            docDoorList=new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());

                                // An empty resData array leaves the spinner untouched, which means
                                // no dock door can be selected.
                                if (jsonObject.getJSONArray("resData") != null && jsonObject.getJSONArray("resData").length()>0) {
                                    DockDoorDetailsItem dockDoorList;
                                    JSONArray resData = jsonObject.getJSONArray("resData");
                                    for(int i=0 ;i <resData.length();i++){
                                         dockDoorList=new DockDoorDetailsItem();
                                        JSONObject jsonObj = resData.getJSONObject(i);

                                        dockDoorList.setDockdoorname(jsonObj.getString("dockDoorName"));
                                        dockDoorList.setDockdoorid(jsonObj.getString("dockDoorId"));
                                        docDoorList.add(dockDoorList);
                                    }


                                    // Only names are shown in the spinner. The IDs stay in
                                    // docDoorList at the same positions.
                                    ArrayList list = new ArrayList();
                                    for(int size=0;size<docDoorList.size();size++)
                                        list.add(docDoorList.get(size).getDockdoorname());

                                    docDoorAdapter = new ArrayAdapter(AuditCreationActivity.this, android.R.layout.simple_spinner_item, list);
                                    docDoorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Attaching the adapter is what allows the spinner to report
                                    // selections into docDoorName and docDoorId.
                                    docDoorspinner.setAdapter(docDoorAdapter);
                                    docDoorAdapter.notifyDataSetChanged();
                                }
                                pd.dismiss();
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
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run after setContentView, since every lookup searches the layout set there.
     */
    public void initializeUIcomponents() {
        listView = (ListView) findViewById(R.id.list);
        etAuditName = (EditText) findViewById(R.id.etAuditName);
        tvAuditID = (TextView) findViewById(R.id.tvAuditID);
        tv_dockdoor_name=(TextView) findViewById(R.id.tv_dockdoor_name);
        btn_select_dockdoor=(Button)findViewById(R.id.btn_select_dockdoor);
        buttonAdd = (Button) findViewById(R.id.buttonAdd);
        buttonGetAsset = (Button) findViewById(R.id.buttonGetAsset);
        buttonStartAudit = (Button) findViewById(R.id.buttonStartAudit);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvVerifiedCount = (TextView) findViewById(R.id.tvVerifiedCount);
        tvRemaining = (TextView) findViewById(R.id.tvRemainigCount);
        tvUploadHold = (TextView) findViewById(R.id.tvUploadHoldCount);
        textdocDooor=(TextView)findViewById(R.id.textdocDooor);
        docDoorspinner=(Spinner)findViewById(R.id.docDoorspinner);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == GET_ASSETS_FOR_SEARCH && resultCode == Activity.RESULT_OK) {
            // The asset list is not carried in the intent. Only a sync code is, defaulting to -1
            // when it is absent.
            int syncCode = intent.getIntExtra("bigdata:synccode", -1);
            ArrayList<String> observationList = new ArrayList<String>();
            // ResultIPC hands back the list stored under that sync code.
            ArrayList<AssetDetailsForIssueReceive> selectedAssetDetails = ResultIPC.get().getLargeData(syncCode);
            // When nothing is found for the code, the previous selection and list stay as they
            // were.
            if (selectedAssetDetails != null) {
                // A fresh list replaces the earlier selection, so assets picked before are not
                // kept.
                arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
                arrUserDetails.clear();

                Iterator<AssetDetailsForIssueReceive> items = selectedAssetDetails.iterator();
                while (items.hasNext()) {
                    AssetDetailsForIssueReceive temp = items.next();
                    arrUserDetails.add(temp);
                    // The adapter keeps a reference to arrUserDetails itself, so it shows the full
                    // list once the loop ends.
                    customAdapter = new UserAuditCustomAdapter(AuditCreationActivity.this, arrUserDetails);
                    listView.setAdapter(customAdapter);
                    customAdapter.notifyDataSetChanged();
                }
                // For example, returning three assets sets tvTotalCnt to 3 and shows "3" in
                // tvCount.
                tvTotalCnt = arrUserDetails.size();
                tvCount.setText(String.valueOf(tvTotalCnt));
            }

        }

    }

    /**
     * Shows a cancellable list of dock door names taken from lables, which must be non-null before
     * this is called. A tap stores the chosen door's ID and name in the instance fields.
     */
    private void showDockdoorListDialog() {
        final Dialog dialog = new Dialog(AuditCreationActivity.this);
        dialog.setContentView(R.layout.dockdoor_list);
        dialog.setTitle("Please select dockdoor");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires when the dialog is cancelled by back or an outside touch, not when it is
                // dismissed after a selection.
                Toast.makeText(AuditCreationActivity.this, "OnCancelListener", Toast.LENGTH_LONG).show();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        final ListView dockdoorlist = (ListView) dialog.findViewById(R.id.dialoglist);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AuditCreationActivity.this, android.R.layout.simple_list_item_1, lables);
        dockdoorlist.setAdapter(adapter);
        dockdoorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                DBHelper dbh = new DBHelper(AuditCreationActivity.this.getApplicationContext());
                // The ID is found by looking up the clicked name in the dockdoor table, so two
                // doors with the same name would resolve to whatever the lookup returns for that
                // name.
                AuditCreationActivity.this.dockdoorId = dbh.getIdFromTable("dockdoor", parent.getItemAtPosition(position).toString());
                AuditCreationActivity.this.dockdoorName = parent.getItemAtPosition(position).toString();
                tv_dockdoor_name.setText("Selected Dockdoor : " + AuditCreationActivity.this.dockdoorName);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds asset rows for the selection list. It keeps a reference to the caller's list rather
     * than a copy.
     */
    public class UserAuditCustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<AssetDetailsForIssueReceive> assetDetailsItems;
        private Context context;

        public UserAuditCustomAdapter(Context _context, ArrayList<AssetDetailsForIssueReceive> users) {
            this.mInflater = LayoutInflater.from(_context);
            context = _context;
            assetDetailsItems = users;
        }

        @Override
        public int getCount() {
            return assetDetailsItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup arg2) {
            ViewHolder holder = null;
            // New rows are inflated and their views cached in a holder stored in the tag. Recycled
            // rows reuse that holder, so the lookups run only once per row view.
            if (convertView == null) {
                // Inflated with a null root, so layout params from the row's root element are not
                // applied.
                convertView = mInflater.inflate(R.layout.audit_creation_listitem, null);
                holder = new ViewHolder();
                holder.assetID = ((TextView) convertView.findViewById(R.id.tvAssetId));
                holder.assetName = ((TextView) convertView.findViewById(R.id.tvName));
                holder.category = ((TextView) convertView.findViewById(R.id.tvCategory));
                holder.epcCode = ((TextView) convertView.findViewById(R.id.tvEPCcode));
                holder.rackName=((TextView)convertView.findViewById(R.id.tvRackName));
                holder.columnShelf=((TextView)convertView.findViewById(R.id.tvColumnShelf));
                holder.location = ((TextView) convertView.findViewById(R.id.tvLocation));
                holder.quantity = ((TextView) convertView.findViewById(R.id.tvQuantity));
                convertView.setTag(holder);
            } else {
                System.out.println("convertView is NOT null");
                holder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::" + convertView.getTag().toString());
            }
            // The position must be within the list's current size, which getCount reports.
            AssetDetailsForIssueReceive ver = assetDetailsItems.get(position);
            holder.assetID.setText(ver.getAssetId());
            holder.rackName.setText(ver.getRackName());
            holder.location.setText(ver.getLocationName());
            holder.columnShelf.setText(ver.getColumnShelve());
            holder.assetName.setText(ver.getAssetName());
            holder.epcCode.setText(ver.getEpcCode());
            holder.category.setText(ver.getCategoryName());

            return convertView;
        }

        class ViewHolder {
            TextView assetName, category, epcCode, location, quantity,assetID,rackName,columnShelf;
        }
    }

    /**
     * Looks up local asset details for a set of tag IDs, then rebinds the list view. The query
     * runs in doInBackground, off the main thread.
     */
    class CollectInformationAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Created with the activity, so the task must be created while the activity is alive.
         */
        private final ProgressDialog dialogCollectInfo = new ProgressDialog(AuditCreationActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogCollectInfo.setMessage("Please Wait...");
            dialogCollectInfo.setCancelable(false);
            dialogCollectInfo.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = null;
            // params[0] is placed verbatim inside IN ( ), so the caller must pass a
            // comma-separated list of values already formatted for SQL. The company ID preference
            // defaults to -1.
            String query = " SELECT A.ASSETID,A.ASSETNM,A.ASSET_QUNTY,A.TAGID,C.CATEGORYNM,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM ASSET A " +
                    "INNER JOIN CATEGORY C ON A.CATEGORYID = C.CATEGORYID AND C.COMPANYID="+PreferenceConnector.readInteger(AuditCreationActivity.this,"COMPANY_ID",-1)+" AND C.CATEGORY IN (0) " +
                    " INNER JOIN LOCATION L ON A.LOCATIONID = L.LOCATIONID " +
                    "INNER JOIN RACK_MASTER RM ON A.RACK_ID = RM.RACK_ID INNER JOIN RACK_SLAVE RS ON A.SLAVE_ID = RS.SLAVE_ID " +
                    " WHERE A.TAGID IN  ( " + params[0] + " )";
            try {
                // Opens the database connection used for the statement below; it is closed in
                // finally even if the query fails.
                conn = UtilityMethods.establishConnection(getBaseContext());
                Statement statement = conn.createStatement();
                ResultSet rset = statement.executeQuery(query);
                arrAssets = new ArrayList<AssetDetailsItem>();

                while (rset.next()) {

                    // The sixth argument joins RACK_NAME and CELL_NAME with no separator. For
                    // example, "R1" and "C2" give "R1C2".
                    AssetDetailsItem assetModel = new AssetDetailsItem(rset.getString("ASSETID"), rset.getString("ASSETNM"), rset.getString("ASSET_QUNTY"),
                            rset.getString("TAGID"), rset.getString("LOCATIONNM"), rset.getString("RACK_NAME")+rset.getString("CELL_NAME"), rset.getString("CATEGORYNM"));

                    arrAssets.add(assetModel);
                }
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // On failure, a rollback is tried before the finally block closes the
                    // connection.
                    if (conn != null)
                        conn.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } finally {
                try {
                    if (conn != null)
                        conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
            // Always returns null; the results are passed on only through arrAssets.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks isShowing before dismissing, since the dialog may already be gone.
            if (dialogCollectInfo.isShowing()) dialogCollectInfo.dismiss();
                // Rebinds the list view to arrUserDetails, the assets chosen through SelectAsset.
                customAdapter = new UserAuditCustomAdapter(AuditCreationActivity.this, arrUserDetails);
                listView.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
        }
    }


}
