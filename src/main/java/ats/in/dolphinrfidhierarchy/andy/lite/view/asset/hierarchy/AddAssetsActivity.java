/*
 * Lets the user read RFID tags and attach the matching assets to a parent hierarchy item passed in
 * the "OBJ" intent extra. onCreate turns the parent's category, or the "category Type" extra, into
 * a category code that later filters which looked-up assets get listed. Tag reads arrive through
 * actionOnTag in multi-read mode and through the onSingleRead overloads via actionOnTag2; each new
 * EPC is recorded in readtaghashmap and sent once to the server, and matching replies are appended
 * to arrayList1 behind the list adapter. GetAssetDetailsTask with getAssetDetails is a second,
 * local-database path into the same list and the same progress count. The add button asks for
 * confirmation, posts the parent plus the checked rows, and finishes with result 222 when the
 * server answers.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all read state in instance fields shared by the UI thread, Volley callbacks (delivered on
 * the main thread) and background work, so a new read path must go through readtaghashmap or
 * hashMap to avoid listing the same tag twice.
 */
public class AddAssetsActivity extends BaseListActivity implements View.OnClickListener {

    TextView tvInfo;
    /**
     * Filter code set once in onCreate: 1 for an ASSET_GROUP parent, 2 for ASSET_SUBGROUP, 0
     * otherwise, and 3 when the "category Type" extra is LIFE JACKET. getAssetDetails chooses its
     * WHERE clause from it and getReadtagDetails its accept rule.
     */
    int category;
    Button buttonStartRead, buttonUpdate;

    /**
     * Backs the adapter row for row; both server replies and GetAssetDetailsTask append here, and
     * each row's selected flag decides what askForConfirmation sends.
     */
    ArrayList<AddAssetsListItem> arrayList1 = new ArrayList<>();
    /**
     * EPC-keyed guard for the local lookup path only, so a tag whose details come back twice from
     * GetAssetDetailsTask is added to arrayList1 once.
     */
    HashMap<String, AddAssetsListItem> hashMap = new HashMap<>();
    /**
     * EPC-keyed guard for server lookups: a key present means a request was already sent. The
     * error listener removes the key so a later read of the same tag retries.
     */
    HashMap<String, String> readtaghashmap = new HashMap<>();
    UpdateLocationListAdapter adapter = new UpdateLocationListAdapter();
    private ListView listView;
    /**
     * Running count of checked rows, reset to the list size when GetAssetDetailsTask adds a row
     * and moved by one on each row tap.
     */
    int selectedAssets = 0;
    /**
     * Opened in the background by createConnection and closed in onDestroy.
     */
    Connection conn = null;
    /**
     * Volatile because the background thread in createConnection clears it while the UI thread
     * reads it to avoid starting a second connect thread.
     */
    volatile boolean connecting = false;
    /**
     * Shared progress dialog: shown by showProgressDialog after a multi-read stop and dismissed by
     * GetAssetDetailsTask once getitemcount drops back to zero.
     */
    ProgressDialog dialogUserSync;

    String selectedDept, selectedLocation;
    /**
     * Parent item the read assets will be attached to; its name labels the add button and its ids
     * form the "asset" part of the update request.
     */
    HierarchyListItem item = null;
    /**
     * Chooses which callback path accepts reads: actionOnTag ignores tags unless this is false.
     * Changed only through the radio listener, and only while no inventory runs.
     */
    boolean isSingleSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_add_assets_activity);

        // For the reader type saved as 16, the application-wide event listener is detached from
        // the connected reader and the shared handler is cleared before this screen starts
        // reading.
        if (savedReaderId == 16) {
            if (DolphinLiteApplication.mConnectedReader != null) {
                try {
                    DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
                    DolphinLiteApplication.eventHandler = null;
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                }
            }
        }

        tvInfo = (TextView) findViewById(R.id.tvInfo);

        Intent intent = getIntent();
        if (intent != null) {
            // The parent item is required: the category checks below and initializeUIcomponents
            // call methods on it directly.
            item = intent.getParcelableExtra("OBJ");
        }

        String catergory = intent.getStringExtra("category Type");

        // The group/subgroup check runs first, and the LIFE JACKET check below overrides both the
        // message and the code, so a LIFE JACKET type always ends as category 3.
        if (item.getCategory().equalsIgnoreCase("ASSET_GROUP")) {
            tvInfo.setText("Only sub groups and items will get read");
            category = 1;
        } else if (item.getCategory().equalsIgnoreCase("ASSET_SUBGROUP")) {
            tvInfo.setText("Only items will get read");
            category = 2;
        } else {
            category = 0;
        }

        if (catergory != null && catergory.equalsIgnoreCase("LIFE JACKET")) {
            tvInfo.setText("Only LIFE JACKET or OXYGEN MASK will get read");
            category = 3;
        }


        // Must run after item is set, since the update button's label is built from
        // item.getName().
        initializeUIcomponents();

        // HIDE THE SOFT KEYBOARD
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Stops a scrolling parent from taking the touch so the list can scroll by itself;
        // returning false leaves normal list handling intact.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * Looks up the views and wires the click and radio listeners; the radio fields are assigned
     * here, so onClick and the read callbacks depend on this having run.
     */
    public void initializeUIcomponents() {

        listView = (ListView) findViewById(R.id.list);

        TextView tvName = (TextView) findViewById(R.id.lbl_name);
        // The column heading comes from the configurable label for ASSET_NAME rather than a fixed
        // string.
        tvName.setText(LabelProperties.getName("ASSET_NAME"));

        buttonStartRead = (Button) findViewById(R.id.buttonStartRead);
        buttonStartRead.setOnClickListener(this);

        buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
        buttonUpdate.setText("Add to " + item.getName());
        buttonUpdate.setOnClickListener(this);


        rgChoice = (RadioGroup) findViewById(R.id.rgChoice);
        rgSingleRead = (RadioButton) findViewById(R.id.rbSingleRead);
        rgMultiread = (RadioButton) findViewById(R.id.rbMultiRead);
        rgChoice.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The start button toggles on its own label text, "Read" or "Stop", so any other label makes
     * both branches do nothing. The update button only proceeds once reading is stopped and at
     * least one row exists.
     */
    @Override
    public void onClick(View v) {
        if (v == buttonStartRead) {
            // Single read: "Read" starts a read and locks the mode radios; "Stop" only acts while
            // the inventory flag is set, clearing it and unlocking the radios.
            if (isSingleSelected) {
                if (buttonStartRead.getText().toString().equalsIgnoreCase("Read")) {
                    startSingleRead();
                    buttonStartRead.setText("Stop");
                    rgSingleRead.setEnabled(false);
                    rgMultiread.setEnabled(false);
                } else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop") && isInventoryRunning == true) {
                    isInventoryRunning = false;
                    buttonStartRead.setText("Read");
                    rgSingleRead.setEnabled(true);
                    rgMultiread.setEnabled(true);
                }
            } else {

                // Multi-read: "Read" starts and locks the radios. "Stop" calls startMultiRead
                // again only while inventory runs, then restores the label and radios.
                if (buttonStartRead.getText().toString().equalsIgnoreCase("Read")) {
                    startMultiRead();
                    buttonStartRead.setText("Stop");
                    rgSingleRead.setEnabled(false);
                    rgMultiread.setEnabled(false);
                } else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop")) {

                    if (isInventoryRunning == true) {
                        startMultiRead();
                        buttonStartRead.setText("Read");
                        rgSingleRead.setEnabled(true);
                        rgMultiread.setEnabled(true);

                    }
                    // Local lookups still pending when the user stops keep a blocking dialog up;
                    // GetAssetDetailsTask dismisses it when the last one finishes.
                    if (getitemcount != 0) {
                        showProgressDialog();
                    }

                }
            }
        } else if (v == buttonUpdate) {

            // Toast order sets priority: a running read blocks the update even if rows exist, and
            // an empty list blocks it otherwise.
            if (isInventoryRunning == true) {
                Toast.makeText(this, "Please stop readings first", Toast.LENGTH_SHORT).show();
            } else if (arrayList1.size() != 0) {
                askForConfirmation(this);
            } else {
                Toast.makeText(this, "Please read the assets first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new non-cancelable dialog each call and stores it in dialogUserSync, replacing the
     * reference GetAssetDetailsTask later dismisses.
     */
    private void showProgressDialog() {

        dialogUserSync = new ProgressDialog(this);
        dialogUserSync.setMessage("Please wait getting details...");
        dialogUserSync.setCancelable(false);
        dialogUserSync.show();

    }

    /**
     * Looks up one EPC in the local database over JDBC and returns the first matching row as a
     * list item, or null when no row matches or any step throws. Runs on a background thread
     * through GetAssetDetailsTask.
     */
    public AddAssetsListItem getAssetDetails(String epcCode) {

        int companyId = PreferenceConnector.readInteger(AddAssetsActivity.this, "COMPANY_ID", 0);
        // Base query used for category 0 and 2: only assets whose CATEGORYID is 0 or above 128
        // match. The self-joins add the group and subgroup names, and both CATEGORY joins are
        // limited to the stored company id, which is concatenated while the EPC is bound as a
        // parameter.
        String query = " SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM FROM ASSET AS A " +
                " LEFT JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 LEFT JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0" +
                " LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID=" + companyId +
                " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID=" + companyId +
                " WHERE A.TAGID = ? and (A.CATEGORYID=0 OR A.CATEGORYID>128) ";

        // Category 3 swaps the filter to CATEGORYID above 3 and category 1 to any CATEGORYID
        // except 1; the select list and joins stay the same, so the row mapping below fits every
        // variant.
        if (category == 3) {
            query = " SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM FROM ASSET AS A " +
                    " LEFT JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 LEFT JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0" +
                    " LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID=" + companyId +
                    " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID=" + companyId +
                    " WHERE A.TAGID = ? and A.CATEGORYID >3";
        }

        if (category == 1) {
            query = " SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM FROM ASSET AS A " +
                    " LEFT JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 LEFT JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0" +
                    " LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID=" + companyId +
                    " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID=" + companyId +
                    " WHERE A.TAGID = ? and A.CATEGORYID <> 1";
        }


        Connection con = null;
        try {
            con = UtilityMethods.establishConnection(getBaseContext());
            PreparedStatement statement = con.prepareStatement(query);
            statement.setString(1, epcCode);
            ResultSet rs = statement.executeQuery();
            AddAssetsListItem item = null;
            // Only the first row is used; the item's category is the asset's own category name
            // (ACCATEGORYNM), not the group's.
            if (rs.next()) {
                item = new AddAssetsListItem();
                item.setAssetId(rs.getString("ASSETID"));
                item.setAssetName(rs.getString("ASSETNM"));
                item.setGroupId(rs.getString("GROUP_MASTER_ID"));
                item.setGroupName(rs.getString("GROUP_NAME"));
                item.setSubGroupId(rs.getString("SUB_GROUP_MASTER_ID"));
                item.setSubGroupName(rs.getString("SUB_GROUP_NAME"));
                item.setCategory(rs.getString("ACCATEGORYNM"));
                item.setEpcCode(epcCode);


            }
            // The connection is closed on success before returning, and on failure in the catch,
            // so each call opens and releases its own connection.
            con.close();
            return item;

        } catch (Exception e) {
            e.printStackTrace();

            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                try {
                    con.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return null;
    }


    /**
     * Posts one tag id to the web server and, for parent category 1 or 2, appends each returned
     * asset that passes the category rule to arrayList1. For category 0 or 3 the reply is read but
     * nothing is added.
     */
    private void getReadtagDetails(String tagId, int cat) {
        try {
            if (UtilityMethods.checkNetworkConnection(AddAssetsActivity.this)) {
                final ProgressDialog progressDialog = new ProgressDialog(AddAssetsActivity.this);

                String serverIp = PreferenceConnector.readString(AddAssetsActivity.this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(AddAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(AddAssetsActivity.this, "WEB_PROTOCOL", 0);
                String strWebProtocol = "";

                if (webProtocol == 0) {
                    strWebProtocol = "https://";
                } else if (webProtocol == 1) {
                    strWebProtocol = "http://";
                }
                // No request is sent without a stored server address; the user gets a toast
                // instead.
                if (StringUtils.isNotEmpty(serverIp)) {
                    progressDialog.setMessage("Tag Details");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    String serverAddress = strWebProtocol + serverIp + ":" + serverPort + "/EdgeWizard/op0015.11";
                    //Caching volley request on requestQueue (main thread)
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    //getting request data in the form of org.json.JSONObject
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("tagId", tagId);


                    //POST: adding JSONObject to JsonObjectRequest
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                            serverAddress, jsonData,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());

                                    try {
                                        // A reply without "resMsg" throws here and skips all
                                        // parsing below.
                                        response.getString("resMsg");

                                        try {
                                            JSONObject jsonObject1 = new JSONObject(response.toString());
                                            // resData is an array of arrays; the first object of
                                            // each inner array holds the asset fields and its
                                            // categoryId decides whether the row is kept.
                                            JSONArray atsDataKeepArray = jsonObject1.getJSONArray("resData");
                                            for (int i = 0; i < atsDataKeepArray.length(); i++) {
                                                JSONArray atsDataArray = atsDataKeepArray.getJSONArray(i);
                                                new AssetDetailsForIssueReceive();
                                                JSONObject jsonObject2 = atsDataArray.getJSONObject(0);
                                                int categoryId = jsonObject2.getInt("categoryId");

                                                // Category 1 keeps anything whose categoryId is not
                                                // 1; e.g. ids 0, 2 and 5 are added and 1 is skipped.
                                                if (cat == 1) {
                                                    if (categoryId != 1) {

                                                        AddAssetsListItem addAssetsListItem = new AddAssetsListItem();
                                                        addAssetsListItem.setEpcCode(tagId);

                                                        String assetName = jsonObject2.getString("assetNm");
                                                        int assetId = jsonObject2.getInt("assetId");
                                                        int groupMaster = jsonObject2.getInt("groupMaster");
                                                        int groupSubMaster = jsonObject2.getInt("groupSubMaster");


                                                        // The group and subgroup names come from the object
                                                        // at index 1 of resData, while the ids come from the
                                                        // asset object itself.
                                                        JSONObject jsonObject = atsDataKeepArray.getJSONObject(1);

                                                        String groupMaster1 = jsonObject.getString("groupMaster");

                                                        String subGroupMaster = jsonObject.getString("subGroupType");

                                                        addAssetsListItem.setAssetName(assetName);
                                                        addAssetsListItem.setGroupName(groupMaster1);
                                                        addAssetsListItem.setSubGroupName(subGroupMaster);
                                                        addAssetsListItem.setCategory(String.valueOf(categoryId));
                                                        addAssetsListItem.setAssetId(String.valueOf(assetId));
                                                        addAssetsListItem.setGroupId(String.valueOf(groupMaster));
                                                        addAssetsListItem.setSubGroupId(String.valueOf(groupSubMaster));
                                                        arrayList1.add(addAssetsListItem);
                                                        // Added rows show up at once because the adapter
                                                        // reads arrayList1 directly.
                                                        adapter.notifyDataSetChanged();

                                                    }


                                                } else if (cat == 2) {


                                                    // Category 2 keeps categoryId 0 or anything above 2;
                                                    // e.g. 0 and 3 are added, 1 and 2 are skipped.
                                                    if (categoryId == 0 || categoryId > 2) {
                                                        AddAssetsListItem addAssetsListItem = new AddAssetsListItem();
                                                        addAssetsListItem.setEpcCode(tagId);

                                                        String assetName = jsonObject2.getString("assetNm");
                                                        int assetId = jsonObject2.getInt("assetId");
                                                        int groupMaster = jsonObject2.getInt("groupMaster");
                                                        int groupSubMaster = jsonObject2.getInt("groupSubMaster");


                                                        JSONObject jsonObject = atsDataKeepArray.getJSONObject(1);

                                                        String groupMaster1 = jsonObject.getString("groupMaster");

                                                        String subGroupMaster = jsonObject.getString("subGroupType");

                                                        addAssetsListItem.setAssetName(assetName);
                                                        addAssetsListItem.setGroupName(groupMaster1);
                                                        addAssetsListItem.setSubGroupName(subGroupMaster);
                                                        addAssetsListItem.setCategory(String.valueOf(categoryId));
                                                        addAssetsListItem.setAssetId(String.valueOf(assetId));
                                                        addAssetsListItem.setGroupId(String.valueOf(groupMaster));
                                                        addAssetsListItem.setSubGroupId(String.valueOf(groupSubMaster));
                                                        arrayList1.add(addAssetsListItem);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }

                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                        progressDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Forgetting the tag lets the next read of the same EPC send a fresh
                            // request.
                            readtaghashmap.remove(tagId);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            // Sends the content type without the charset suffix that
                            // JsonObjectRequest adds by default.
                            return "application/json";
                        }
                    };


                    //TimeOUT + RetryQ
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging with the activity lets its queued requests be cancelled as a group;
                    // caching is off so every lookup reaches the server.
                    jsonObjReq.setTag(this);
                    jsonObjReq.setShouldCache(false);

                    // Adding request to the queue
                    requestQueue.add(jsonObjReq);
                } else {

                    Toast.makeText(AddAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();

                }
            } else {

                Toast.makeText(AddAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Multi-read callback from the base class. It acts only when multi-read is chosen; once
     * inventory has stopped it resets the button and radios, beeps for every read, and asks the
     * server only on the first sighting of an EPC.
     */
    @Override
    public void actionOnTag(String epc) {


        if (isSingleSelected == false) {
            if (isInventoryRunning == false) {
                buttonStartRead.setText("Read");
                rgSingleRead.setEnabled(true);
                rgMultiread.setEnabled(true);

            }
            mp.play(mBeep, (float) 1, (float) 1, 0, 0, 1);
            // The membership test comes before the put, so only the first read of a tag starts a
            // lookup; repeat reads just beep.
            if (!readtaghashmap.containsKey(epc)) {
                getReadtagDetails(epc, category);
            }

            readtaghashmap.put(epc, epc);
        }
    }

    /**
     * Single-read path, reached from every onSingleRead overload. Unlike actionOnTag it always
     * beeps and looks up new tags; only the button and radio reset depend on single-read mode.
     */
    public void actionOnTag2(String epc) {

        if (isSingleSelected == true) {
            if (isInventoryRunning == false) {
                buttonStartRead.setText("Read");
                rgSingleRead.setEnabled(true);
                rgMultiread.setEnabled(true);

            }
        }
        mp.play(mBeep, (float) 1, (float) 1, 0, 0, 1);
        if (!readtaghashmap.containsKey(epc)) {
            getReadtagDetails(epc, category);
        }


        readtaghashmap.put(epc, epc);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The soft-right hardware key calls startMultiRead without changing the button label or
        // radios, then still passes the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            startMultiRead();
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Same single-read toggle as in onClick, but without locking or unlocking the mode radios.
     */
    public void startActivityForReadingTag() {

        if (buttonStartRead.getText().toString().equalsIgnoreCase("Read")) {
            startSingleRead();
            buttonStartRead.setText("Stop");
        } else if (buttonStartRead.getText().toString().equalsIgnoreCase("Stop") && isInventoryRunning == true) {
            isInventoryRunning = false;
            buttonStartRead.setText("Read");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onResume and onRestart ask for a connection; the guard in createConnection makes a
        // repeated call a no-op while one exists or is being opened.
        createConnection();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        createConnection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in the background when the screen is destroyed.
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the database connection off the UI thread. It is tried only over an available,
     * connected Wi-Fi network with lite server details stored; connecting is cleared afterwards
     * whether or not a connection was made, so a later resume can retry.
     */
    private void createConnection() {
        if (conn == null && !connecting) {
            connecting = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    NetworkInfo network = ((ConnectivityManager) getBaseContext().
                            getSystemService(Context.CONNECTIVITY_SERVICE)).
                            getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if ((network.isAvailable() && network.isConnected())
                            && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        try {
                            conn = UtilityMethods.establishConnection(AddAssetsActivity.this);
                            System.out.println("conn::" + conn);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (DeviceNotRegisteredException e) {
                            e.printStackTrace();
                        }
                    }
                    connecting = false;
                }


            }).start();
        }
    }

    @Override
    public void actionOnTag(String epc, float barcodeEPC) {

        // Reads carrying a float value are handled exactly like plain multi-read tags.
        actionOnTag(epc);
    }

    /**
     * Asks before sending, because the update replaces any earlier hierarchy of the chosen assets.
     * OK builds the request and hands it to addAssetTask; Cancel only closes the dialog.
     */
    public void askForConfirmation(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Hierarchy update")
                .setMessage("This will break the previous hierarchy, if any")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Request body: "asset" describes the parent and "assetList" holds one
                        // object per checked row, each carrying the stored company id.
                        JSONObject jsonData = new JSONObject();
                        JSONObject jsonAsset = new JSONObject();
                        int companyId = PreferenceConnector.readInteger(AddAssetsActivity.this, "COMPANY_ID", 0);

                        try {
                            // companyId is the stored COMPANY_ID, as in the local query.
                            // categoryId is the screen's code 0 to 3, not a category read from
                            // the parent item.
                            jsonAsset.put("companyId", companyId);
                            jsonAsset.put("assetId", item.getAssetId());
                            jsonAsset.put("categoryId", category);
                            jsonAsset.put("groupMaster", item.getGroupId());
                            jsonAsset.put("groupSubMaster", item.getSubgroupid());
                            jsonAsset.put("tagId", item.getEpcCode());
                            jsonData.put("asset", jsonAsset);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        JSONArray selectedAssetsArray = new JSONArray();
                        // Only rows whose selected flag is set go out; an unchecked row is left
                        // out even though it is still listed.
                        for (AddAssetsListItem a : arrayList1) {
                            if (a.isSelected()) {
                                JSONObject assetitem = new JSONObject();
                                try {
                                    assetitem.put("companyId", companyId);
                                    assetitem.put("assetId", a.getAssetId());
                                    assetitem.put("categoryId", a.getCategory());
                                    assetitem.put("groupMaster", a.getGroupId());
                                    assetitem.put("groupSubMaster", a.getSubGroupId());
                                    assetitem.put("tagId", a.getEpcCode());

                                    selectedAssetsArray.put(assetitem);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                        try {
                            jsonData.put("assetList", selectedAssetsArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        addAssetTask(jsonData);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the dialog without further action.
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Posts the hierarchy update built in askForConfirmation. A reply with a "resData" message
     * toasts it, sets result 222 and finishes; a network error toasts and leaves the screen open
     * so the user can try again.
     */
    private void addAssetTask(JSONObject jsonData) {
        try {
            if (UtilityMethods.checkNetworkConnection(AddAssetsActivity.this)) {
                final ProgressDialog progressDialog = new ProgressDialog(AddAssetsActivity.this);

                String serverIp = PreferenceConnector.readString(AddAssetsActivity.this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(AddAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(AddAssetsActivity.this, "WEB_PROTOCOL", 0);
                String strWebProtocol = "";

                // Same scheme choice as in getReadtagDetails: 0 for https, 1 for http, otherwise
                // none.
                if (webProtocol == 0) {
                    strWebProtocol = "https://";
                } else if (webProtocol == 1) {
                    strWebProtocol = "http://";
                }
                if (StringUtils.isNotEmpty(serverIp)) {

                    progressDialog.setMessage("Tag Details");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);

                    String serverAddress = strWebProtocol + serverIp + ":" + serverPort + "/EdgeWizard/op0015.73";

                    //Caching volley request on requestQueue (main thread)
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    //POST: adding JSONObject to JsonObjectRequest
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                            serverAddress, jsonData,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());

                                    try {
                                        // A reply without "resData" throws here, so the screen
                                        // neither toasts nor finishes.
                                        String msg = response.getString("resData");
                                        try {

                                            new JSONObject(response.toString());
                                            Toast.makeText(AddAssetsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            // Result 222 tells the calling screen that assets were
                                            // added.
                                            AddAssetsActivity.this.setResult(222);
                                            AddAssetsActivity.this.finish();
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                        progressDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AddAssetsActivity.this, "Unable to add assets, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };


                    //TimeOUT + RetryQ
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjReq.setTag(this);
                    jsonObjReq.setShouldCache(false);

                    // Adding request to the queue
                    requestQueue.add(jsonObjReq);
                } else {

                    Toast.makeText(AddAssetsActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();

                }
            } else {

                Toast.makeText(AddAssetsActivity.this, "Network not available", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void actionOnTag(String epcCode, String tidNumber, String tidMember, String barcode) {
        // Reads that carry TID and barcode data are handled on the plain EPC only.
        actionOnTag(epcCode);
    }

    /**
     * Empty; in this file the Read/Stop label is set only by onClick, startActivityForReadingTag,
     * actionOnTag and actionOnTag2.
     */
    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }

    @Override
    public void onSingleRead(String epcCode) {
        actionOnTag2(epcCode);
    }

    @Override
    public void onSingleRead(String epcCode, float barcodeEPC) {
        actionOnTag2(epcCode);

    }

    @Override
    public void onSingleRead(String epcCode, String tidNumber, String tidMember, String barcode) {
        actionOnTag2(epcCode);
    }

    /**
     * Binds arrayList1 rows into recycled views. Because getItem returns null and getItemId
     * returns 0, code using the adapter must read rows from arrayList1 by position.
     */
    class UpdateLocationListAdapter extends BaseAdapter {

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateFormatrr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        @Override
        public int getCount() {
            return arrayList1.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            final ViewHolder holder;

            // Inflates a row and caches its views in a holder only when no view can be reused;
            // reused views fetch the holder from their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(AddAssetsActivity.this, R.layout.add_assets_listitem, null);
                holder.cb = (CheckBox) v.findViewById(R.id.cbSelect);

                holder.tvAssetName = (TextView) v.findViewById(R.id.tvName);
                holder.tvGropupMaster = (TextView) v.findViewById(R.id.tvGroup);
                holder.tvSubGroup = (TextView) v.findViewById(R.id.tvSubGroup);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // Each bind draws the box from the item's selected flag. That flag and selectedAssets
            // change only when the row is tapped, toggling from the box's shown state.
            holder.cb.setChecked(arrayList1.get(position).isSelected());
            // Each field is prefixed with "" so a null value becomes the text "null", which
            // checkForNull then blanks.
            holder.tvAssetName.setText(checkForNull("" + arrayList1.get(position).getAssetName()));
            holder.tvGropupMaster.setText(checkForNull("" + arrayList1.get(position).getGroupName()));
            holder.tvSubGroup.setText(checkForNull("" + arrayList1.get(position).getSubGroupName()));


            // A new listener is set on every bind so it toggles the row at the current position,
            // not the row the recycled view first showed.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (holder.cb.isChecked()) {
                        holder.cb.setChecked(false);
                        arrayList1.get(position).setSelected(false);
                        selectedAssets--;
                    } else {
                        holder.cb.setChecked(true);
                        arrayList1.get(position).setSelected(true);
                        selectedAssets++;
                    }
                }
            });

            return v;
        }

        /**
         * Maps both a real null and the literal text "null" to an empty string; e.g. a null group
         * name arrives as "null" and is shown blank.
         */
        String checkForNull(String val) {
            String tmpS = val;
            if (val == null) {
                tmpS = "";
            } else if (val.equalsIgnoreCase("null")) {
                tmpS = "";
            }
            return tmpS;
        }

        class ViewHolder {
            TextView tvAssetName, tvGropupMaster, tvSubGroup;
            CheckBox cb;

        }
    }

    private void getReadTagDetails() {

    }

    /**
     * Shows a blocking dialog, opens a local connection and a statement and walks arrayList1 in
     * the background. onPostExecute then reports success and closes the screen with result 222
     * whether or not the background step threw.
     */
    class AddAssetsTask extends AsyncTask<String, Integer, Void> {
        /**
         * Its own dialog, separate from the activity's dialogUserSync field.
         */
        private final ProgressDialog dialogUserSync = new ProgressDialog(AddAssetsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUserSync.setMessage("Please wait...");
            dialogUserSync.setCancelable(false);
            dialogUserSync.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            Connection con = null;

            try {
                con = UtilityMethods.establishConnection(getBaseContext());
                con.createStatement();

                for (AddAssetsListItem item : arrayList1) {
                    item.isSelected();
                }
                con.close();

            } catch (Exception e) {
                e.printStackTrace();
                if (con != null) {
                    try {
                        con.rollback();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        con.close();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialogUserSync.isShowing()) {
                dialogUserSync.dismiss();
            }

            Toast.makeText(AddAssetsActivity.this, "Added successfully", Toast.LENGTH_SHORT).show();
            AddAssetsActivity.this.setResult(222);
            AddAssetsActivity.this.finish();
        }
    }

    /**
     * Number of GetAssetDetailsTask lookups in flight. Both changes happen in onPreExecute and
     * onPostExecute, which run on the main thread, so no locking is needed.
     */
    private int getitemcount = 0;

    /**
     * Runs getAssetDetails for one EPC in the background and adds the result to the list unless
     * that EPC is already known.
     */
    class GetAssetDetailsTask extends AsyncTask<String, Integer, AddAssetsListItem> {

        String tagID;

        public GetAssetDetailsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counted before the background work starts, so a stop pressed while it runs sees a
            // non-zero count and shows the progress dialog.
            getitemcount += 1;
        }

        @Override
        protected AddAssetsListItem doInBackground(String... epc) {
            tagID = epc[0];
            return getAssetDetails(tagID);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(AddAssetsListItem obj) {
            super.onPostExecute(obj);
            // The dialog closes only when the last pending lookup ends; e.g. with two running the
            // count drops 2 to 1 and the dialog stays, then 1 to 0 and it is dismissed.
            getitemcount -= 1;
            if (dialogUserSync != null && getitemcount == 0) {
                if (dialogUserSync.isShowing()) {
                    dialogUserSync.dismiss();
                }
            }

            // A null result, meaning no row or a failed query, adds nothing; hashMap keeps a tag
            // from being added twice.
            if (obj != null && !hashMap.containsKey(tagID)) {
                hashMap.put(tagID, obj);
                arrayList1.add(obj);
                // The selection count is set to the row count on each addition rather than changed
                // by one.
                selectedAssets = arrayList1.size();
                adapter.notifyDataSetChanged();
            }
        }
    }

    RadioGroup rgChoice;
    RadioButton rgSingleRead, rgMultiread;


    /**
     * Mode changes take effect only while no inventory runs. Picking multi-read during a read just
     * toasts; picking single read during a read toasts and checks the multi-read button again,
     * which calls this listener again with the multi-read id.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.rbMultiRead:
                    if (isInventoryRunning == false) {
                        isSingleSelected = false;
                    } else {
                        Toast.makeText(AddAssetsActivity.this, "Please Stop single Reading " + LabelProperties.getName("ASSET")+"s", Toast.LENGTH_SHORT).show();


                    }
                    break;
                case R.id.rbSingleRead:
                    if (isInventoryRunning == false) {
                        isSingleSelected = true;
                    } else {
                        Toast.makeText(AddAssetsActivity.this, "Please Stop Multi Read " + LabelProperties.getName("ASSET")+"s", Toast.LENGTH_SHORT).show();
                        group.check(R.id.rbMultiRead);
                    }
                    break;
            }
        }
    };

}
