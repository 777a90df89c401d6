/*
 * Runs the screen for receiving a transfer of assets. When opened with a transfer id, it loads
 * that transfer's assets from the server and lists them, each with a check box. An asset counts as
 * verified when an RFID tag read matches its EPC or when the user ticks it. Shared state links the
 * steps: arrDetail holds every asset, arrDetail1 holds the selected ones (hashMap2, keyed by EPC,
 * stops duplicates), and checkCount is the selected count shown on screen. Loading chains into a
 * department request for the destination location, which fills the spinner. Receive then runs
 * verify, receive and tag upload in that order, each step only after the previous one reports
 * "res0000", and finishes with RESULT_OK.
 */
package ats.in.dolphinrfidhierarchy.andy.view.transferAssets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.Department;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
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
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag reading comes from BaseListActivity: startMultiRead begins it, and the base class reports
 * tags through the actionOnTag overloads and swaps the read button label through
 * changeButtonLableToStart and changeButtonLableToStop. The activity is also the department
 * spinner's selection listener.
 */
public class RecieveTransferredAssetsActivity extends BaseListActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Stays null until the transfer-data response builds a MyAssetAdapter over arrDetail, so null
     * checks or a loaded list are needed before notifying it.
     */
    RecyclerView.Adapter adapter;
    /**
     * Every asset of the loaded transfer, in server order. It backs the RecyclerView, and
     * verify_Asset sends the verification state of each entry.
     */
    public Vector<AssetDetailsForIssueReceive> arrDetail=new Vector<AssetDetailsForIssueReceive>();
    /**
     * Assets selected for receiving, each held once as long as every add goes through the hashMap2
     * check. recieveAsset sends their ids and uploads a tag record for each.
     */
    public ArrayList<AssetDetailsForIssueReceive> arrDetail1 = new ArrayList<AssetDetailsForIssueReceive>();
    /**
     * Assets matched by getReadtagDetails. The whole list is handed to ResultIPC after each match.
     */
    public ArrayList<AssetDetailsForIssueReceive> arrDetail2 = new ArrayList<AssetDetailsForIssueReceive>();
    public ArrayList<AssetDetailsForIssueReceive> listItems1 = new ArrayList<AssetDetailsForIssueReceive>();
    int id;
    boolean readAsset;
    /**
     * readtag ignores every reported tag while this is true.
     */
    boolean isSingleUserRead = false;
    private ListView listView;

    /**
     * Counts distinct EPCs reported by the reader, whether or not they match an asset.
     */
    private int countAssets = 0;
    /**
     * EPCs already handled by readtag, so a second read of the same tag does nothing.
     */
    HashMap<String, String> hashMap1 = new HashMap<String, String>();
    /**
     * EPC keys of the assets in arrDetail1. Each add path checks it first, and each removal path
     * deletes the key together with the list entry.
     */
    HashMap<String, String> hashMap2 = new HashMap<String, String>();
    HashMap<String, String> hashMap = new HashMap<String, String>();
    Context context;
    int checCountPerCurrentPage;
    /**
     * Selected count shown in tvcheckCount. Receive refuses to start unless it is above zero.
     */
    int checkCount;
    TextView textCount,txt_transfer_name,txt_from_location,txt_to_location;
    /**
     * Transfer id from the "transferId" intent extra. When it is null nothing is loaded and
     * readtag matches no tags.
     */
    String tranferId;
    /**
     * Static, so the flag outlives one instance. onCreate resets it, and it turns true when a
     * loaded asset is already verified or when a verify call succeeds.
     */
    static boolean verified;
    String tagIDforVerify;
    Button btn_Verify,btn_Rec;
    Spinner spinner;
    ArrayList<Department> dptList,dpIDtList;
    TextView tvcheckCount;
    SimpleDateFormat dateFormat;
    /**
     * transferToLocation is set from the transfer response and sent by getDepartMent as the
     * location whose departments are listed.
     */
    static int  arrCount,transferToLocation ;
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Department names in the same order as dptList, so a spinner position is also a dptList
     * index.
     */
    String dpName[];
    /**
     * dpId is the selected department's id. Id 0 is the "--SELECT--" placeholder, and the Receive
     * button rejects it. sync keeps the value returned by ResultIPC.setLargeData.
     */
    int dpId,sync;
    /**
     * Number of assets loaded for the transfer, written to textCount when the load response
     * finishes.
     */
    int totalCount=0;
    CheckBox cbSelectAll;
    Button readTag;
	boolean verAsset;
    List<AssetDetailsForIssueReceive> listitems;
    RecyclerView recyclerView;
    HashMap<Integer, Integer> hashCurrentPageSize = new HashMap<Integer, Integer>();
    boolean isChecked = false;

    /*ON CREATE*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recieve_transferred_assets);
        spinner = (Spinner) findViewById(R.id.spinerDept);
        txt_transfer_name  = (TextView)findViewById(R.id.tv_transfer_name);
        txt_from_location = (TextView)findViewById(R.id.tv_from_location);
        txt_to_location = (TextView)findViewById(R.id.tv_to_location);
        textCount = (TextView)findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
        cbSelectAll = (CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
        tvcheckCount = (TextView)findViewById(R.id.tv_checkedRec_read_count_ir_issue_fragment_ID);
        // The presence of this extra decides whether the screen loads anything at all.
        tranferId = getIntent().getStringExtra("transferId");
        dptList = new ArrayList<Department>();
        dpIDtList = new ArrayList<Department>();
        // The field is static and would otherwise keep the value from an earlier screen.
        verified = false;
        listitems = new ArrayList<AssetDetailsForIssueReceive>();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // Pattern used by recieveAsset to truncate upload timestamps to whole seconds.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // No adapter exists yet, so the list stays empty until the transfer-data response sets
        // one.
        recyclerView.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        // Without a transfer id the header texts stay as laid out and no request is made.
        if(tranferId!=null){
            verAsset = true;
            String tranferNm = getIntent().getStringExtra("transferNm");
            String from_location = getIntent().getStringExtra("transferFromLocation");
            String trans_to_loc = getIntent().getStringExtra("transferToLocation");
            txt_transfer_name.setText(tranferNm);
            txt_from_location.setText(from_location);
            txt_to_location.setText(trans_to_loc);
            // Asynchronous. The list, counts and department request are all set up later in the
            // response listener.
            getTransferAssetData(tranferId);
        }
        readAsset = false;
        btn_Verify = (Button)findViewById(R.id.btn_Verify);
        btn_Rec = (Button)findViewById(R.id.btn_transfer);
        // Verify sends status "1", which only records verification on the server and leaves the
        // screen open.
        btn_Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read button shows "Stop" while a multi-read is running, and verification is
                // refused in that state. readTag is assigned further down in onCreate, before any
                // click can arrive.
                if(!readTag.getText().toString().equalsIgnoreCase("Stop"))
                    verify_Asset(tranferId,"1");
                else
                    Toast.makeText(getApplicationContext(), "Please Stop read",Toast.LENGTH_SHORT ).show();
            }
        });
        // Receive checks three gates in order: no read in progress, at least one asset selected
        // (checkCount above zero), and a real department chosen (dpId not 0). Only then does it
        // ask for confirmation.
        btn_Rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!readTag.getText().toString().equalsIgnoreCase("Stop")){
                if(checkCount>0){
                    if(dpId!=0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RecieveTransferredAssetsActivity.this);
                        builder.setTitle("Recieve...");
                        builder.setMessage("Are you sure you want to Recieve?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Status "2" makes verify_Asset go on to recieveAsset after a
                                // successful verification instead of just reporting success.
                                verify_Asset(tranferId,"2");
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Please Select department",Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Please verify asset before Receive",Toast.LENGTH_LONG).show();
                    }
                }
                else
                    Toast.makeText(getApplicationContext(), "Please Stop read",Toast.LENGTH_SHORT ).show();
            }
        });
        readTag = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
        readTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the base class's continuous read. Each tag found comes back through
                // actionOnTag to readtag.
                startMultiRead();
            }
        });
        // Select-all acts on every loaded asset, not only the rows on screen.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkImg = ((CheckBox) v).isChecked();
                if (checkImg) {
                    // Starts at the total and is replaced by the size of arrDetail1 after each new
                    // add. Example: with 5 assets, 2 of them already selected, 3 are added,
                    // arrCount ends at 5, and checkCount shows 5. If all 5 were already selected,
                    // nothing is added and the starting value of 5 stands.
                    arrCount = arrDetail.size();
                    for(final AssetDetailsForIssueReceive tempObj : arrDetail){
                        tempObj.setChecked(true);
                        if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                            hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                            arrDetail1.add(tempObj);
                            // Source 2 marks a manual selection, while a tag read sets 1. The
                            // loader treats 1 or 2 coming from the server as already verified.
                            tempObj.setVerifiedBySource(2);
                            arrCount = arrDetail1.size();
                        }
                    }
                    checCountPerCurrentPage = arrDetail.size();
                    checkCount = arrCount;
                    tvcheckCount.setText(String.valueOf(checkCount));
                } else {
                    // Clearing select-all removes an asset only when it is both keyed in hashMap2
                    // and found in arrDetail1 by asset id.
                    for (final AssetDetailsForIssueReceive tempObj : arrDetail) {
                        tempObj.setChecked(false);
                        // indexOFArry returns the list size when nothing matches, so "less than
                        // size" means the asset is present.
                        if (hashMap2.containsKey(tempObj.getEpcCode()) && indexOFArry(arrDetail1, tempObj) < arrDetail1.size()) {
                            hashMap2.remove(tempObj.getEpcCode());
                            if (!arrDetail1.isEmpty()) {
                                int index = indexOFArry(arrDetail1, tempObj);
                                arrDetail1.remove(index);
                                // Source 0 makes verify_Asset report the asset as unverified and
                                // makes the row bind with the unverified colour.
                                tempObj.setVerifiedBySource(0);
                            }
                        }
                    }
                    // The count is recomputed from the selection list rather than decremented, so
                    // it matches arrDetail1 afterwards.
                    checkCount = arrDetail1.size();
                    tvcheckCount.setText(String.valueOf(checkCount));
                    checCountPerCurrentPage = 0;
                }
				verAsset = false;
                // Select-all can be clicked before the load response has created the adapter.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        // dpName was built from dptList in the same order, so the spinner position indexes dptList
        // directly. Position 0 is the placeholder with id 0, and setting the adapter selects it,
        // so dpId starts at 0.
        dpId= dptList.get(position).getDepartment_id();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    public void getTransferAssetData(final String tranferId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                // Missing settings default to port 8080 and protocol 0, which means https.
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String prepend = "";
                // A protocol value other than 0 or 1 leaves prepend empty, so the URL has no
                // scheme.
                if (WEB_PROTOCOL == 0) {
                    prepend = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    prepend = "http://";
                }

                // A missing or empty server IP stops here with a toast, and no dialog or request
                // is started.
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    EditDivisionPD.setMessage("Please wait...");
                    EditDivisionPD.setIndeterminate(true);
                    // The dialog cannot be dismissed by the user. Both the response and error
                    // listeners dismiss it.
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    // The transfer id is appended to the query string exactly as received from the
                    // intent.
                    String url = prepend + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0055.23?transferId=" + tranferId;
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                // Reading resMsg means a response without it jumps to the outer
                                // catch: the dialog closes, a toast appears, no adapter is built
                                // and departments are not requested.
                                String _resMsg = response.getString("resMsg");
                                try {
                                    String str = response.toString();
                                    // Re-parses the response text into a separate object for
                                    // walking resData.
                                    JSONObject json = new JSONObject(str);
                                    JSONArray resDataArray = json.getJSONArray("resData");
                                    JSONObject jsonOpt = null;
                                    for (int i = 0; i < resDataArray.length(); i++) {
                                        jsonOpt = resDataArray.getJSONObject(i);
                                        // Overwritten for each resData entry, so with several
                                        // entries the last one decides which location's
                                        // departments are loaded.
                                        transferToLocation = jsonOpt.getInt("transferToLocation");
                                        String to_LocationNM = jsonOpt.getString("transferToLocationNM");
                                        JSONArray processArray = jsonOpt.getJSONArray("transferProcesses");
                                        // Both arrays must be present. A missing key throws and
                                        // skips the rest of the parsing, though the adapter is
                                        // still built from whatever was added.
                                        JSONArray docArray = jsonOpt.getJSONArray("transferDockdoorRefs");
                                        for (int j = 0; j < processArray.length(); j++) {
                                            final AssetDetailsForIssueReceive listitem = new AssetDetailsForIssueReceive();
                                            JSONObject objAssets = processArray.getJSONObject(j);
                                            final String assetId = objAssets.getString("assetId");
                                            final String assetNm = objAssets.getString("assetNm");
                                            final String assetTagId = objAssets.getString("tagId");
                                            final int verifiedByDest = objAssets.getInt("verifiedByDest");
                                            // A server-side state of 1 or 2 means the asset was
                                            // already verified. It is pre-checked and joins the
                                            // selection once per tag id.
                                            if (verifiedByDest == 2 || verifiedByDest == 1) {
                                                verified = true;
                                                listitem.setChecked(true);
                                                if (!hashMap2.containsKey(assetTagId)) {
                                                    hashMap2.put(assetTagId, assetTagId);
                                                    // runOnUiThread runs the Runnable at once when
                                                    // already on the main thread and posts it otherwise.
                                                    // The selection list and checkCount are only changed
                                                    // through it here.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            arrDetail1.add(listitem);
                                                            checkCount ++;
                                                        }
                                                    });
                                                }
                                            }
                                            listitem.setAssetId(assetId);
                                            listitem.setAssetName(assetNm);
                                            listitem.setEpcCode(assetTagId);
                                            listitem.setVerifiedBySource(verifiedByDest);
                                            // Every asset, verified or not, is listed. totalCount
                                            // counts the same entries.
                                            arrDetail.add(listitem);
                                            totalCount ++;
                                        }
                                        // Written once per resData entry, after that entry's
                                        // assets are processed.
                                        tvcheckCount.setText(String.valueOf(checkCount));
                                        int ID = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
                                        Context ctx = getApplicationContext();
                                        DBHelper db = new DBHelper(ctx);
                                        // Looks up the dock door for the reader id stored in
                                        // preferences. A result of 0 hides the read button, so
                                        // only manual ticking remains, and asks the user to sync
                                        // master data.
                                        int dockdoorId = db.getDocdoorId(Integer.parseInt(String.valueOf(ID)));
                                        if (dockdoorId == 0) {
                                            readTag.setVisibility(View.GONE);
                                            Toast.makeText(getApplicationContext(), "Sync Master to get Dockdoor", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even after an inner parse error, so the list shows whatever
                                // assets were added before the failure.
                                adapter = new MyAssetAdapter(context, arrDetail);
                                recyclerView.setAdapter(adapter);
                                EditDivisionPD.dismiss();
                                // Departments are requested only after the transfer is parsed,
                                // because the request needs transferToLocation.
                                getDepartMent();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                EditDivisionPD.dismiss();
                                Toast.makeText(getApplicationContext(), "Unable to load transfer assets", Toast.LENGTH_SHORT).show();
                            }
                            // Runs on both the success path and the outer-catch path.
                            textCount.setText("" + totalCount);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EditDivisionPD.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to load transfer assets", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // 10-second timeout with Volley's default retry count and backoff.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging the request with the activity lets it be cancelled by tag through
                    // the queue.
                    jsonObjectRequest.setTag(this);
                    // Caching is off, so each load goes to the server.
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void  getDepartMent() {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String prepend = "";
                if (WEB_PROTOCOL == 0) {
                    prepend = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    prepend = "http://";
                }

                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    String url = prepend + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0005.31";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    // The location id is sent as a string, and companyId is fixed at 1.
                    jsonObject.put("locationId",String.valueOf(transferToLocation));
                    jsonObject.put("companyId",1);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response Dept", response.toString());
                            try {
                                String str = response.toString();
                                JSONObject json = new JSONObject(str);
                                JSONArray ticketsArray = json.getJSONArray("resData");
                                // The placeholder always sits at index 0 with id 0, so an
                                // untouched spinner leaves dpId at 0 and Receive stays blocked.
                                String name = "--SELECT--";
                                int department_id = 0;
                                Department dpm = new Department(department_id, name);
                                // Entries are appended to dptList, which is not cleared first.
                                dptList.add(dpm);
                                for (int i = 0; i < ticketsArray.length(); i++) {
                                    Department deprtObj = new Department();
                                    JSONObject objAssets = ticketsArray.getJSONObject(i);
                                    String depName = objAssets.getString("deptNm");
                                    String deptid = objAssets.getString("departmentId");
                                    // The server sends the id as a string, and it is parsed to an
                                    // int for the department.
                                    deprtObj.setDepartment_id(Integer.parseInt(deptid));
                                    deprtObj.setDepartment_nm(depName);
                                    dptList.add(deprtObj);
                                }
                                // Names are copied in dptList order so that spinner positions and
                                // dptList indexes line up.
                                dpName = new String[dptList.size()];
                                for (int i1 = 0; i1 < dptList.size(); i1++)
                                    dpName[i1] = dptList.get(i1).getDepartment_nm();

                                spinnerArrayAdapter = new ArrayAdapter<String>(RecieveTransferredAssetsActivity.this, android.R.layout.simple_spinner_item, dpName);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerArrayAdapter);

                                EditDivisionPD.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a toast appears, the spinner stays without entries,
                            // and dpId stays 0.
                            Toast.makeText(getApplicationContext(), "Unable to load departments", Toast.LENGTH_SHORT).show();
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
                    requestQueue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void verify_Asset(String transferId, final String status) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String prepend = "";
                if (WEB_PROTOCOL == 0) {
                    prepend = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    prepend = "http://";
                }
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    EditDivisionPD.setMessage("Verifying Asset");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    // The dialog is shown only for a plain verify. For status "2", recieveAsset
                    // shows its own dialog afterwards.
                    if(status.equalsIgnoreCase("1"))
                    EditDivisionPD.show();
                    String url = prepend + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0055.56";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObjectInner = null;
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Sends every loaded asset, not just the selected ones. verifiedByDest
                        // carries each asset's current source: 0 not verified, 1 read by tag, 2
                        // ticked by hand. receiveBy is always "0".
                        for (int i = 0; i < arrDetail.size(); i++) {
                            JSONObject transferProc = new JSONObject();
                            transferProc.put("assetId", arrDetail.get(i).getAssetId());
                            transferProc.put("verifiedByDest",arrDetail.get(i).getVerifiedBySource());
                            transferProc.put("receiveBy","0");
                            jsonArray.put(transferProc);
                        }
                        jsonObjectInner = new JSONObject();
                        jsonObjectInner.put("transferId", transferId);
                        jsonObjectInner.put("transferProcesses", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectInner, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response ASSET VERIFY", response.toString());
                            try {
                                String resCode = response.getString("resCode");
                                // For a plain verify, "res0000" stores a RESULT_OK result with the
                                // "transferedresp" extra but keeps the screen open. Any other code
                                // closes the dialog with no message.
                                if(status.equalsIgnoreCase("1")) {
                                    if (resCode.equalsIgnoreCase("res0000")) {
                                        verified =true;
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("transferedresp","SuccessVerified");
                                        setResult(RESULT_OK, resultIntent);
                                        Toast.makeText(getApplicationContext(), "Verified Successfully",Toast.LENGTH_SHORT ).show();
                                    }
                                }
                                else if (resCode.equalsIgnoreCase("res0000")) {
                                    verified = true;
                                    recieveAsset(tranferId);
                                }
                                // A response without resCode throws before this line and goes to
                                // the catch.
                                EditDivisionPD.dismiss();
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EditDivisionPD.dismiss();
                            Toast.makeText(getApplicationContext(), "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();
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
                    requestQueue.add(jsonObjectRequest);
                }
                else{
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void recieveAsset(String transferId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String prepend = "";
                if (WEB_PROTOCOL == 0) {
                    prepend = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    prepend = "http://";
                }
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    EditDivisionPD.setMessage("Receiving Asset");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    String url = prepend + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0055.57";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObjectInner = null;
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Only the selected assets are sent, by asset id, together with the
                        // department chosen in the spinner.
                        for (int i = 0; i < arrDetail1.size(); i++) {
                            JSONObject transferProc = new JSONObject();
                            transferProc.put("assetId", arrDetail1.get(i).getAssetId());
                            jsonArray.put(transferProc);
                        }
                        jsonObjectInner = new JSONObject();
                        jsonObjectInner.put("transferId", transferId);
                        jsonObjectInner.put("transferToDept", dpId);
                        jsonObjectInner.put("transferProcesses", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectInner, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response recieve", response.toString());
                            String _resCode = null;
                            try {
                                _resCode = response.getString("resCode");
                                // On success, one tag record is built for each received asset,
                                // ready for the upload step.
                                if (_resCode.equalsIgnoreCase("res0000")) {
                                    JSONArray recivedTagArry = new JSONArray();
                                    for(int i = 0; i<arrDetail1.size();i++) {
                                        AssetDetailsForIssueReceive tagDetails = arrDetail1.get(i);
                                        JSONObject recivedTagObj = new JSONObject();
                                        recivedTagObj.put("TAG_ID", tagDetails.getEpcCode());
                                        // Formats the current time to whole seconds and parses it
                                        // back, giving epoch milliseconds with the sub-second part
                                        // dropped, stored as a string. Example: a time ending
                                        // 12:00:05.750 becomes the millisecond value for
                                        // 12:00:05.000. Both formats use the default time zone, so
                                        // the instant itself is unchanged.
                                        recivedTagObj.put("DETECTED_DATE_TIME",""+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateFormat.format(new Date())).getTime());
                                        // Latitude and longitude are always sent as 0.0.
                                        recivedTagObj.put("LATTITUDE", 0.0);
                                        recivedTagObj.put("LONGITUDE", 0.0);
                                        recivedTagArry.put(recivedTagObj);
                                    }
                                    // The dialog is handed on, so it stays up through the upload
                                    // and is closed there.
                                    uploadTagsOverGPRS(recivedTagArry, EditDivisionPD);
                                } else {
                                    EditDivisionPD.dismiss();
                                    // A non-success code closes the dialog and keeps the screen
                                    // open with the selection unchanged.
                                    Toast.makeText(getApplicationContext(), "Receive failed. Please try again.", Toast.LENGTH_SHORT).show();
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
                            EditDivisionPD.dismiss();
                            Toast.makeText(getApplicationContext(), "Receive failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Receiving uses a 120-second timeout and 2 retries, longer than the 10-second
                    // default used by the other calls.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
                }else {
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadTagsOverGPRS(final JSONArray tagData, final ProgressDialog EditDivisionPD) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String prepend = "";
                if (WEB_PROTOCOL == 0) {
                    prepend = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    prepend = "http://";
                }
                if (org.apache.commons.lang.StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    String url = prepend + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op1011.11";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    // The body names a target table, the device IMEI from Parameters and the array
                    // of tag records.
                    jsonObject.put("tableName", "DUMP_DATATRAP_ANDROID");
                    jsonObject.put("imei", Parameters.IMEI);
                    jsonObject.put("data", tagData);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response uploadTagPD", response.toString());
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                String resMsg = json.getString("resMsg");
                                String resCode = json.getString("resCode");
                                // Success needs both the exact message (compared without case) and
                                // "res0000". Then the screen returns RESULT_OK with the
                                // "transferedresp" extra and closes. Any other reply leaves it
                                // open without a message.
                                if (resMsg.equalsIgnoreCase("Data saved successfully") && resCode.equalsIgnoreCase("res0000")) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("transferedresp","SuccessVerified");
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                    // The toast uses the application context, so it still shows
                                    // after finish.
                                    Toast.makeText(getApplicationContext(), "Recieved Successfully",Toast.LENGTH_SHORT ).show();
                                }

                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Closes the dialog after any parsed or unparsed reply, including
                            // non-success replies.
                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EditDivisionPD.dismiss();
                            Toast.makeText(getApplicationContext(), "Tag upload failed. Please try again.", Toast.LENGTH_SHORT).show();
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
                    requestQueue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the request throws, for example while filling the JSON body.
            Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onSingleRead(String epc) {

    }

    @Override
    public void onSingleRead(String epc, float rssi) {

    }

    private void readtag(String epc) {
        // Everything inside runs for each reported read, repeats included, up to the hashMap1
        // check.
        if(!isSingleUserRead){
            System.out.println("new red tagid==" + epc);
            mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
            // Each EPC is handled once per screen. A later read of the same tag changes nothing,
            // even if the user has unticked that asset in between.
            if (!hashMap1.containsKey(epc)) {
                hashMap1.put(epc, epc);
                countAssets += 1;
                if (tranferId != null) {
                    tagIDforVerify = epc;
                    // The EPC is compared without case against every loaded asset, and each match
                    // is handled.
                    for (int a = 0; a < arrDetail.size(); a++) {
                        if (tagIDforVerify.equalsIgnoreCase(arrDetail.get(a).getEpcCode())) {
                            readAsset = false;
                            final AssetDetailsForIssueReceive tempObj = arrDetail.get(a);

                            // Only assets not yet selected are added. A tag match sets source 1
                            // and ticks the row.
                            if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                                // The list, counter and text view are changed through
                                // runOnUiThread, which posts the work when the reader callback is
                                // off the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        arrDetail1.add(tempObj);
                                        tempObj.setChecked(true);
                                        tempObj.setVerifiedBySource(1);
                                        checkCount ++;
                                        tvcheckCount.setText(String.valueOf(checkCount));
                                    }
                                });
                            }
                            // arrDetail is filled in the same response handler that creates the
                            // adapter, so a match here means the adapter exists.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
    private void getReadtagDetails(String epc) {
        try {
            if(UtilityMethods.checkNetworkConnection(this))
            {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String WEB_SERVER_IP = PreferenceConnector.readString(this,"WEB_SERVER_IP",null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT",8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL",0);
                String prepend = "";
                if(WEB_PROTOCOL == 0)
                    prepend = "https://";
                else if(WEB_PROTOCOL == 1)
                    prepend = "http://";
                if(StringUtils.isNotEmpty(WEB_SERVER_IP)){
                    EditDivisionPD.setMessage("Tag Details");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    // The tag id is posted in the body rather than in the query string.
                    String url = prepend+WEB_SERVER_IP+":"+WEB_SERVER_PORT+"/EdgeWizard//op0015.11";

                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tagId",epc);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String _resMsg = response.getString("resMsg");
                                try {
                                    String str = response.toString();
                                    JSONObject json = new JSONObject(str);
                                    JSONArray resDataArray = json.getJSONArray("resData");
                                    JSONArray mainJsoArray = null;
                                    JSONObject jsonOpt = null;
                                    // Here resData is an array of arrays of assets, unlike the
                                    // transfer load where resData holds objects.
                                    for (int i = 0; i < resDataArray.length(); i++) {
                                        mainJsoArray = resDataArray.getJSONArray(i);
                                        for (int j = 0; j < mainJsoArray.length(); j++) {
                                            AssetDetailsForIssueReceive listitem = new AssetDetailsForIssueReceive();
                                            jsonOpt = mainJsoArray.getJSONObject(j);
                                            String assetId = jsonOpt.getString("assetId");
                                            String assetName = jsonOpt.getString("assetNm");
                                            String assetTagId = jsonOpt.getString("tagId");
                                            String locationId = jsonOpt.getString("locationId");

                                            // Each returned tag is matched without case against
                                            // the loaded assets. Matches are appended to
                                            // arrDetail2, which can gain the same asset on
                                            // repeated calls, and the whole list is passed to
                                            // ResultIPC.
                                            for(int abc=0;abc<arrDetail.size();abc++){
                                                if(assetTagId.equalsIgnoreCase(arrDetail.get(abc).getEpcCode())){
                                                    AssetDetailsForIssueReceive asset = arrDetail.get(abc);
                                                    arrDetail2.add(asset);
                                                    sync = ResultIPC.get().setLargeData(arrDetail2);
                                                    readAsset = true;
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                        // Errors are ignored and no message is shown.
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
                    requestQueue.add(jsonObjectRequest);
                }else{
                    Toast.makeText(RecieveTransferredAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(RecieveTransferredAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void changeButtonLableToStart() {
        // Restores the idle label. The Verify and Receive handlers only check for the "Stop" text.
        readTag.setText("Read Asset Tags");
    }

    @Override
    public void changeButtonLableToStop() {
        // While this label shows, Verify and Receive refuse to run.
        readTag.setText("Stop");
    }
    @Override
    public void onSingleRead(String epc, String bank, String startAddress, String bytesToRead) {
    }

    @Override
    public void actionOnTag(String epc) {
        // Every actionOnTag overload funnels here, so RSSI, bank and address data are dropped and
        // only the EPC matters.
        readtag(epc);
    }

    @Override
    public void actionOnTag(String epc, float rssi) {
        actionOnTag(epc);
    }

    @Override
    public void actionOnTag(String epc, String bank, String startAddress, String bytesToRead) {
        actionOnTag(epc);
    }
    // Returns the list size when no entry matches the asset id
    public int indexOFArry(ArrayList<AssetDetailsForIssueReceive> arr,AssetDetailsForIssueReceive tempObj){
        // Matches on asset id without case, not on EPC, and returns the first match. Example: for
        // ids [A7, B2], searching b2 gives 1 and searching C9 gives 2, the list size.
        int index;
        for(index=0;index<arr.size();index++){
            if (arr.get(index).getAssetId().equalsIgnoreCase(tempObj.getAssetId())){
                return index;
            }
        }
        return index;
    }
    /**
     * Keeps the same list object it is given, so changes to arrDetail appear after
     * notifyDataSetChanged.
     */
    private class MyAssetAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<AssetDetailsForIssueReceive> listItems;
        Context context;
        public MyAssetAdapter(Context context, List<AssetDetailsForIssueReceive> listItems) {
            this.context = context;
            this.listItems = listItems;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_asset_for_issue, parent, false);
            return new ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Drops any change listener from a recycled view. State is driven by the click
            // listener set below, which setChecked at the end of binding does not fire.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (listItems != null && listItems.size() != 0) {
                final AssetDetailsForIssueReceive tempObj = listItems.get(position);
                // A new click listener per bind captures the asset at this position, so a recycled
                // view acts on the asset it currently shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checkImg = ((CheckBox) v).isChecked();
                        // Ticking adds the asset to the selection once (guarded by hashMap2) with
                        // manual source 2 and raises the displayed count.
                        if (checkImg) {
                            tempObj.setChecked(true);
                            checkCount += 1;
                            tvcheckCount.setText(String.valueOf(checkCount));
                            // The refresh below rebinds every row, and binding sets the row
                            // layout's colour from the verification source.
                            holder.itemView.setBackgroundColor(Color.parseColor("#567845"));
                            if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                                arrDetail1.add(tempObj);
                                tempObj.setVerifiedBySource(2);
                                arrCount = arrDetail1.size();
                            }
                        } else {
                            tempObj.setChecked(false);
                            holder.itemView.setBackgroundColor(Color.parseColor("#DC143C"));
                            // Same removal rule as clearing select-all: the EPC key and an id
                            // match in the selection must both be present.
                            if (hashMap2.containsKey(tempObj.getEpcCode()) && indexOFArry(arrDetail1, tempObj) < arrDetail1.size()) {
                                hashMap2.remove(tempObj.getEpcCode());
                                if (!arrDetail1.isEmpty()) {
                                    int index = indexOFArry(arrDetail1, tempObj);
                                    arrDetail1.remove(index);
                                    tempObj.setVerifiedBySource(0);
                                }
                            }
                            checkCount -= 1;
                            tvcheckCount.setText(String.valueOf(checkCount));
                        }
                        readAsset = false;
                        // Redraws all rows, so counts and colours on screen follow the updated
                        // state.
                        adapter.notifyDataSetChanged();
                    }
                });
                // A verified asset is put into the selection while binding if it is not already
                // there, so drawing rows can also grow arrDetail1.
                if (tempObj.getVerifiedBySource() == 2 ||  tempObj.getVerifiedBySource() == 1) {
                    if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                        hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                arrDetail1.add(tempObj);

                            }
                        });
                    }
                    holder.rltclor.setBackgroundColor(Color.parseColor("#567845"));
                }
                else{
                    holder.rltclor.setBackgroundColor(Color.parseColor("#DC143C"));
                }
                holder.checkBox.setTag(position);
                // The box shows the stored flag, which tag reads, select-all, the loader and
                // clicks all keep up to date.
                holder.checkBox.setChecked(tempObj.isChecked());
                holder.assetid.setText(tempObj.getAssetId());
                holder.assetnm.setText(tempObj.getAssetName());
                // The transfer loader sets no serial number, so this shows whatever the bean holds
                // by default.
                holder.psn.setText(tempObj.getSerialNO());
            }
        }
        @Override
        public int getItemCount() {
            return listItems.size();
        }
    }

    /**
     * Caches the row views of the get_asset_for_issue layout. rltclor is the layout whose
     * background shows whether the asset is verified.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView assetid, assetnm,psn;
        CheckBox checkBox;
        RelativeLayout rltclor;
        public ViewHolder(View itemView) {
            super(itemView);
            assetid = (TextView) itemView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
            assetnm = (TextView) itemView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
            psn = (TextView)itemView.findViewById(R.id.tv_psn);
            checkBox =(CheckBox)itemView.findViewById(R.id.checkBox1);
            rltclor = (RelativeLayout)itemView.findViewById(R.id.rltclor);
        }
    }
}
