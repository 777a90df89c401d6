/*
 * Runs one asset audit, listing the local AUDIT_PROCESS rows of the AUDIT_ID extra with their
 * counts, optionally narrowed by location. Each tag from the inherited actionOnTag callbacks
 * becomes a GetAssetDetailsTask on a thread pool. Under the activity's lock, that task marks a
 * listed row audited or saves an unlisted tag once as an exception. The list, the tag-keyed
 * Hashtable, the exception map and the counters are shared, and loadListData rebuilds them
 * together. Uploads post rows at SENT_STATUS=1 through Volley and set them to 2 on success; other
 * actions stop the audit, export an .xls file and copy it over SMB.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AuditedAssetsActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch.PhysicalAssetSearch;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import jxl.write.WriteException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

/**
 * Reader members used here but not declared in this class come from the superclass or the
 * implemented interfaces: isInventoryRunning, mp, mBeep, mSharedpref and startMultiRead. The
 * reader reports tags through the actionOnTag and onSingleRead overrides below.
 * OnExceptionalListener's onException starts a fresh upload.
 */
public class LiveAssetAuditActivity extends BaseListActivity implements OnClickListener, OnExceptionalListener {

    /**
     * onBackPressed sets this result code, with the AUDITED extra holding auditedAssetCount. The
     * stop-audit path returns RESULT_OK with a localAuditCount extra instead, so the caller can
     * tell the two exits apart.
     */
    public static final int AUDIT_DONE = 101;
    /**
     * Name of the SharedPreferences file that uploadAudited writes the "Start" key into, once a
     * reply has arrived and no error string was passed in.
     */
    public static final String PREFS_NAME = "StatusAuditStartStop";
    /**
     * The search screen must finish with this result code, not RESULT_OK, for onActivityResult to
     * apply its found assets. startActivityForResult uses the request code below.
     */
    public static final int ASSET_SEARCH_ACTIVITY_RESULT_CODE = 12;
    private static final int ASSET_SEARCH_ACTIVITY_REQUEST_CODE = 11;
    /**
     * Sizes the tag-processing pool from the core count. With 4 cores the pool keeps 5 threads and
     * may grow to 9, and extra threads that stay idle for 60 seconds are released.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);
    /**
     * result holds the verdict of the latest upload reply: 1 for success and 0 otherwise. Each
     * response listener resets it before judging. savedReaderId is read from preferences in
     * onCreate and only logged.
     */
    int result, savedReaderId;
    /**
     * auditId is joined unquoted into every SQL condition, so it is expected to be numeric text.
     * START_FROM defaults to LITE. In the detail dialog it decides whether full details come from
     * the live server ("LIVE") or from the AssetDetailsInSearch screen.
     */
    String auditId, START_FROM;
    /**
     * The list and the Hashtable hold the same detail objects. A status change made through
     * htAssetsDetails in the background task therefore shows up in the adapter after
     * notifyDataSetChanged. loadListData rebuilds both.
     */
    ArrayList<LiveAssetAuditTagDetails> arrAssetsDetails = new ArrayList<LiveAssetAuditTagDetails>();
    Hashtable<String, LiveAssetAuditTagDetails> htAssetsDetails = new Hashtable<String, LiveAssetAuditTagDetails>();
    /**
     * Tag ids already stored in AUDIT_EXCEPTION for this audit, used as a set (key and value are
     * the same id). An unknown tag is therefore saved once, not once per read.
     */
    HashMap<String, String> hashMapExceptions = new HashMap<String, String>();
    /**
     * Remaining is computed only on display, as totalAssetCount minus auditedAssetCount.
     * waitingForUploadAssetCount is totalAssetCount minus uploadedAssetCount and is recomputed
     * wherever uploadedAssetCount changes.
     */
    int auditedAssetCount = 0, totalAssetCount = 0, uploadedAssetCount = 0, waitingForUploadAssetCount = 0, exceptionsCount = 0;
    /**
     * The work queue is bounded at 128. A new task is refused with RejectedExecutionException once
     * the queue is full and all MAXIMUM_POOL_SIZE threads are busy, or after onDestroy has shut
     * the pool down. actionOnTag catches that exception, so that read is dropped.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    /**
     * Progress dialog of UploadLiveAuditAssetsToServer. GetTagDetailsFromServer declares its own
     * field of this name, so the two tasks do not share a dialog.
     */
    private ProgressDialog pDialogMain;
    private ListView listView;
    /**
     * List<String> lables will contain the location names shown in the spinner
     */
    List<String> lables;
    /***
     * Buttons for upload asset, searching and starting audit
     */
    Button btnUploadAseets, btnSearch, btnRunInventory;
    /**
     * location spinner
     */
    Spinner spLocations;
    /*** textViews for details */
    TextView tvTotalCount, tvAuditCount, tvRemainignCount,
            tvUploadCount, tvUploadRemainingCount, tvTotalAssetCount, tvLastUpdateDateTime,
            tvAssets, tvLblLocation, tv_exceptions, tv_lbl_exceptions,
            tv_audited,
            tv_audited_count_user_audit_activity_ID, tv_remain,
            tv_remain_count_user_audit_activity_ID;
    /**
     * Writable database handle taken in changeButtonLableToStop and handed by GetAssetDetailsTask
     * to the ASYNC DBHelper methods. It is null until that callback has run, and onBackPressed
     * closes it.
     */
    SQLiteDatabase db;
    Button stopaudit;
    /**
     * Replaced on every loadListData call together with the list it wraps, so its checkbox flag
     * starts false each time.
     */
    LiveAssetAuditCustomAdapter adapter;
    /***
     * Debouncing the click event to avoid multiple click within second
     */
    private long mLastClickTime = 0;
    /**
     * Each UploadAuditDataFromLite creates this in onPreExecute, and the user cannot cancel it.
     * Every path that ends an upload, including the Volley callbacks in uploadAuditedTags, has to
     * dismiss it.
     */
    private ProgressDialog dialogReaderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_asset_audit_activity);
        // The saved radio index defaults to 0 and is only printed below.
        savedReaderId = PreferenceConnector.readInteger(getBaseContext(),
                "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        System.out.println("onClick::savedRadioIndex::" + savedReaderId);
        // auditId must be set before initialiseUIFields, because its setLastUpdateDateTime builds
        // a query from it. The UI fields in turn must exist before loadListData fills the list and
        // count views.
        auditId = getIntent().getStringExtra("AUDIT_ID");
        START_FROM = PreferenceConnector.readString(getBaseContext(), "START_FROM", "LITE");
        /***
         * Initializing UI components
         */
        initialiseUIFields();

        /***
         * Displaying list with all the assets
         */
        loadListData("SELECT DISTINCT ASSETID ,ASSETNM ,TAGID,STATUS ,AUDITDATETIME,SENT_STATUS,RACK_NAME,CELL_NAME,ASSET_QUNTY,GROUP_MASTER_NAME,GROUP_SUB_MASTER_NAME,LOCATIONNM FROM AUDIT_PROCESS WHERE AUDITID="
                        + auditId + " ORDER BY cast(ASSETID  as Int) ASC",
                "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE STATUS=1 AND AUDITID="
                        + auditId,
                "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE SENT_STATUS=2 AND AUDITID="
                        + auditId,
                "SELECT COUNT(*) FROM AUDIT_EXCEPTION WHERE AUDITID="
                        + auditId);

        /***
         * Stop audit button
         */

        stopaudit = (Button) findViewById(R.id.btn_stop);
        // Stopping is refused while the reader runs. Otherwise the user confirms in a dialog and
        // stopAudit sends the request; "No" just closes the dialog.
        stopaudit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isInventoryRunning) {
                    Toast.makeText(LiveAssetAuditActivity.this, "Please Stop audit first ", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder;
                    // From Lollipop on, the dialog uses the platform Material alert theme; older
                    // versions get the default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(LiveAssetAuditActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(LiveAssetAuditActivity.this);
                    }
                    builder.setTitle("Stop Audit?")
                            .setMessage("Do you want to Stop Audit?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    stopAudit(auditId);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }
        });

        if (START_FROM.equalsIgnoreCase("LITE")) {
        } else {
        }
        // Exports arrAssetsDetails as currently loaded. When a location is chosen in the spinner,
        // only that location's rows go into the file.
        findViewById(R.id.btn_export).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The export runs off the UI thread. doInBackground reports false for a
                // WriteException or IOException, and onPostExecute then shows a toast instead of
                // the result dialog.
                new AsyncTask<Void, Void, Boolean>() {
                    String path;
                    private final ProgressDialog dialogStatus = new ProgressDialog(
                            LiveAssetAuditActivity.this);

                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialogStatus.setMessage("Please wait...");
                        dialogStatus.setCancelable(false);
                        dialogStatus.show();
                    }

                    ;

                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        try {
                            WriteExcelAudit exporter = new WriteExcelAudit(LiveAssetAuditActivity.this, true);
                            // SimpleDateFormat without a locale uses the device default, so the
                            // month part of the file name (pattern ddMMMyyyy_HH_mm_ss) follows the
                            // device language.
                            String timeStamp = new SimpleDateFormat("ddMMMyyyy_HH_mm_ss")
                                    .format(new Date());
                            // path first holds the intended file under the app-specific external
                            // folder DolphinATSLite. It is then replaced by whatever
                            // exporter.write returns, and that value is what the result dialog and
                            // the upload use.
                            exporter.setOutputFile(path = getExternalFilesDir("DolphinATSLite") + File.separator + "AUDIT_DETAILS" + timeStamp + ".xls");
                            exporter.setTagsToExport(arrAssetsDetails);
                            path = exporter.write();
                        } catch (WriteException e) {
                            return false;
                        } catch (IOException e) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // The wait dialog cannot be cancelled, so it is closed here on both
                        // outcomes.
                        if (dialogStatus.isShowing()) {
                            dialogStatus.dismiss();
                        }
                        if (result) {
                            showPasswordDialogue(LiveAssetAuditActivity.this, path);
                        } else {
                            Toast.makeText(LiveAssetAuditActivity.this, "Failed to export", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        });

    }

    /**
     * Asks the web server to stop the audit with the JSON body {"auditId": id}. Only the exact
     * reply message, compared ignoring case, deletes the audit's rows from AUDIT_MAIN,
     * AUDIT_PROCESS and AUDIT_EXCEPTION. Any other message is shown as a toast. Exceptions thrown
     * while building the request are printed.
     */
    private void stopAudit(String auditId) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {

                final ProgressDialog pDialog = new ProgressDialog(this);

                String WEB_SERVER_IP = PreferenceConnector.readString(this,
                        "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this,
                        "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this,
                        "WEB_PROTOCOL", 0);

                String protocol = "";
                if (WEB_PROTOCOL == 0) {
                    protocol = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    protocol = "http://";
                }
                // StringUtils.isNotEmpty is false for both null and "", so a missing server
                // address sends nothing.
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {

                    String url = protocol + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0024.16";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("auditId", auditId);

                    JsonObjectRequest jsonObjStopAudit = new JsonObjectRequest(
                            Request.Method.POST, url, jsonBody,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response StopAudit", response.toString());

                                    try {
                                        // The response is already a JSONObject; it is turned into
                                        // text and parsed again. A reply without resMsg throws
                                        // JSONException, which is only printed.
                                        String jsonObject = new JSONObject(String.valueOf(response)).getString("resMsg");
                                        if (jsonObject.equalsIgnoreCase("Asset audit stopped successfully.")) {
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "Asset audit stopped successfully.", Toast.LENGTH_LONG).show();

                                            DBHelper dbHelper = new DBHelper(LiveAssetAuditActivity.this);
                                            int deleteCount = dbHelper.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + auditId);
                                            System.out.println("deleteCount from AUDIT_MAIN::" + deleteCount);

                                            int deleteCountProcess = dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + auditId);
                                            dbHelper.deleteValuesFromTable("AUDIT_EXCEPTION", "AUDITID=" + auditId);
                                            System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCountProcess);


                                            System.out.println("deleteCount::" + deleteCount);
                                            // The screen closes only when exactly one AUDIT_MAIN
                                            // row was deleted. The caller then gets RESULT_OK with
                                            // the number of audits still stored locally.
                                            if (deleteCount == 1) {
                                                DBHelper dbHelper1 = new DBHelper(getApplicationContext());
                                                int count = dbHelper1.getCount("SELECT COUNT(*) FROM AUDIT_MAIN");
                                                Intent data = new Intent();
                                                data.putExtra("localAuditCount", count);
                                                setResult(RESULT_OK, data);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), jsonObject, Toast.LENGTH_LONG).show();
                                        }
                                        pDialog.dismiss();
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

                    // 10-second timeout with Volley's default retry count and backoff multiplier.
                    // That allows one retry, whose timeout grows to 20 seconds.
                    jsonObjStopAudit.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // default tag
                    jsonObjStopAudit.setTag(this);
                    // disabling volley request caching
                    jsonObjStopAudit.setShouldCache(false);
                    // Volley runs the request on its own network threads and calls the listeners
                    // on the main thread, so the toasts and finish calls in them need no posting.
                    requestQueue.add(jsonObjStopAudit);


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
     * Shows where the export was written. "Ok" only closes the dialog. "Upload" copies the file to
     * the configured network folder, but only over a connected Wi-Fi network and only when
     * image-server settings are present.
     */
    public void showPasswordDialogue(Context context, final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Exported successfully");
        builder.setMessage("All records exported successfully at path : " + path);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Upload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi-Fi interface is checked, so a device on mobile data alone gets the
                // "settings not available" toast.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!networkInfo.isAvailable() || !networkInfo.isConnected()
                        || UtilityMethods.isHavingImageServerDetails(LiveAssetAuditActivity.this) == false) {
                    Toast.makeText(LiveAssetAuditActivity.this, "Network folder settings not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                UploadCapturedImageToServer uploadCapturedImageToServer = new UploadCapturedImageToServer();
                // The file path becomes arg0[0] of the task.
                uploadCapturedImageToServer.execute(path);
            }
        });
        builder.show();
    }

    /**
     * @param queryForList    :- query for the assets displayed in the list
     * @param queryAuditCount :- query for the audited count
     * @param queryUpload     :- query for the uploaded count
     * @param queryException  :- query for the exceptions count
     */
    private void loadListData(String queryForList, String queryAuditCount, String queryUpload, String queryException) {
        // Rebuilds the list, the tag lookup and every counter from the database. totalAssetCount
        // is the size of the loaded list, not a query result. Example: 50 rows with 20 at STATUS=1
        // and 15 at SENT_STATUS=2 show 50 total, 20 audited, 30 remaining, 15 uploaded and 35
        // waiting.
        DBHelper dbHelper = new DBHelper(getBaseContext());
        arrAssetsDetails = dbHelper.getAssetsForLiveAudit(queryForList);

        /** Hashtable keyed by tag id, so tag details can be looked up directly
         * while processing read tags instead of iterating over the list
         */

        htAssetsDetails = new Hashtable<String, LiveAssetAuditTagDetails>();
        // Hashtable rejects null keys, so every loaded row needs a tag id. When two rows share a
        // tag id, the later row wins in the lookup while both stay in the list.
        for (LiveAssetAuditTagDetails details : arrAssetsDetails) {
            htAssetsDetails.put(details.getTagId(), details);
        }

        // The adapter keeps this same list, so later changes to the detail objects need only
        // notifyDataSetChanged.
        adapter = new LiveAssetAuditCustomAdapter(this, arrAssetsDetails);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The audited count comes from its own query. In the location view, both the list query
        // and this query carry the same location filter, so remaining stays total minus audited
        // for that location.
        auditedAssetCount = dbHelper.getCount(queryAuditCount);

        totalAssetCount = arrAssetsDetails.size();

        tvTotalCount.setText("" + totalAssetCount);

        tvTotalAssetCount.setText("" + totalAssetCount);

        tvAuditCount.setText("" + auditedAssetCount);

        tvRemainignCount.setText("" + (totalAssetCount - auditedAssetCount));

        uploadedAssetCount = dbHelper.getCount(queryUpload);

        // The exception query has no location filter, so the exceptions count covers the whole
        // audit whichever location is chosen.
        exceptionsCount = dbHelper.getCount(queryException);

        // Reloading the stored exceptions means tags already saved in an earlier session are not
        // saved again.
        hashMapExceptions = dbHelper.getExceptionsInAudit(auditId);

        tv_exceptions.setText("" + exceptionsCount);

        tvUploadCount.setText("" + uploadedAssetCount);

        waitingForUploadAssetCount = totalAssetCount - uploadedAssetCount;

        tvUploadRemainingCount.setText("" + waitingForUploadAssetCount);
    }

    /**
     * Binds the views and their listeners. The count and label views for exceptions, audited and
     * remaining open detail screens through onClick. The search button gets no listener here.
     */
    private void initialiseUIFields() {
        listView = (ListView) findViewById(R.id.list);

        /** Tool bar related data */
        ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
        // Opens the help screen with "Audit" as the help file name.
        btnHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent aboutActivity = new Intent(LiveAssetAuditActivity.this, HelpActivity.class);
                aboutActivity.putExtra("HelpFile", "Audit");
                startActivity(aboutActivity);
            }
        });
        /** Tool bar related data */

        tvLblLocation = (TextView) findViewById(R.id.tv_location_lbl_live_asset_audit_activity_ID);
        // Labels come from LabelProperties, so the asset and location wording follows configured
        // names. "s" is appended below for the plural headers.
        tvLblLocation.setText(LabelProperties.getName("LOCATION"));
        tvAuditCount = (TextView) findViewById(R.id.tv_audited_count_user_audit_activity_ID);
        tvRemainignCount = (TextView) findViewById(R.id.tv_remain_count_user_audit_activity_ID);
        tvTotalCount = (TextView) findViewById(R.id.tv_users_count_user_audit_activity_ID);
        tvUploadCount = (TextView) findViewById(R.id.tv_uploaded_count_user_audit_activity_ID);

        tv_exceptions = (TextView) findViewById(R.id.tv_exceptions);
        tv_exceptions.setOnClickListener(this);
        tv_lbl_exceptions = (TextView) findViewById(R.id.tv_lbl_exception);
        tv_lbl_exceptions.setOnClickListener(this);

        tv_audited = (TextView) findViewById(R.id.tv_audited);
        tv_audited.setOnClickListener(this);
        tv_audited_count_user_audit_activity_ID = (TextView) findViewById(R.id.tv_audited_count_user_audit_activity_ID);
        tv_audited_count_user_audit_activity_ID.setOnClickListener(this);
        tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_remain.setOnClickListener(this);
        tv_remain_count_user_audit_activity_ID = (TextView) findViewById(R.id.tv_remain_count_user_audit_activity_ID);
        tv_remain_count_user_audit_activity_ID.setOnClickListener(this);

        tvUploadRemainingCount = (TextView) findViewById(R.id.tv_waiting_for_upload_count_user_audit_activity_ID);
        tvAssets = (TextView) findViewById(R.id.tv_assets);
        tvTotalAssetCount = (TextView) findViewById(R.id.tv_total_assets_count_user_audit_activity_ID);

        TextView tvUsers = (TextView) findViewById(R.id.tv_users);
        tvUsers.setText(LabelProperties.getName("ASSET") + "s");
        tvAssets.setText(LabelProperties.getName("ASSET") + "s");

        tvLastUpdateDateTime = (TextView) findViewById(R.id.tv_last_upload_date_time_live_asset_audit_activity_ID);

        btnUploadAseets = (Button) findViewById(R.id.btn_upload_live_asset_audit_actiivty_ID);
        btnUploadAseets.setOnClickListener(this);

        btnRunInventory = (Button) findViewById(R.id.button_run_inventory);
        btnRunInventory.setOnClickListener(this);

        // btnSearch stays without a click listener until a reader run ends in onClick or
        // onKeyDown, and onActivityResult makes it non-clickable again.
        btnSearch = (Button) findViewById(R.id.btn_search_asset_audit_actiivty_ID);
        spLocations = (Spinner) findViewById(R.id.sp_location_name_live_asset_audit_activity_ID);
        // Index 0 is the "ALL" entry placed by loadSpinnerData; it reloads the whole audit sorted
        // by numeric asset id. Any other index filters on LOCATIONNM, where a location Bay 'A'
        // becomes Bay ''A'' inside the SQL literal. The filtered list query has no ORDER BY.
        spLocations.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,
                                       int index, long arg3) {
                System.out.println("selected dockdoor lables.get(" + index
                        + ")" + lables.get(index));
                if (index > 0) {
                    /** quotes are escaped so the location name stays a single SQL literal */
                    String location = lables.get(index).trim().replace("'", "''");
                    loadListData("SELECT DISTINCT ASSETID ,ASSETNM ,TAGID,STATUS ,AUDITDATETIME,SENT_STATUS,RACK_NAME,CELL_NAME,ASSET_QUNTY,GROUP_MASTER_NAME,GROUP_SUB_MASTER_NAME,LOCATIONNM FROM AUDIT_PROCESS WHERE AUDITID="
                                    + auditId + " AND LOCATIONNM='"
                                    + location + "'",
                            "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE STATUS=1 AND LOCATIONNM='"
                                    + location + "' AND AUDITID="
                                    + auditId,
                            "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE SENT_STATUS=2 AND LOCATIONNM='"
                                    + location + "' AND AUDITID="
                                    + auditId,
                            "SELECT COUNT(*) FROM AUDIT_EXCEPTION WHERE AUDITID="
                                    + auditId);

                } else {
                    loadListData("SELECT DISTINCT ASSETID ,ASSETNM ,TAGID,STATUS ,AUDITDATETIME,SENT_STATUS,RACK_NAME,CELL_NAME,ASSET_QUNTY,GROUP_MASTER_NAME,GROUP_SUB_MASTER_NAME,LOCATIONNM FROM AUDIT_PROCESS WHERE AUDITID="
                                    + auditId + " ORDER BY cast(ASSETID  as Int) ASC",
                            "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE STATUS=1 AND AUDITID="
                                    + auditId,
                            "SELECT COUNT(*) FROM AUDIT_PROCESS WHERE SENT_STATUS=2 AND AUDITID="
                                    + auditId,
                            "SELECT COUNT(*) FROM AUDIT_EXCEPTION WHERE AUDITID="
                                    + auditId);
                }
                System.out.println("selectd location::"
                        + lables.get(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Runs after spLocations has been found and its listener set.
        loadSpinnerData();
        /***
         * Default shared preferences
         */
        mSharedpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Runs before onCreate's loadListData, so totalAssetCount is still 0 here. loadListData
        // recomputes the waiting figure written here right after.
        setLastUpdateDateTime();
    }

    /**
     * Shows the last upload time stored in AUDIT_MAIN and refreshes the uploaded and waiting
     * counts. getAssetNameFromTag is used here to fetch that single column value. If formatting
     * throws, the exception is printed and the count refresh in the same try block is skipped.
     */
    private void setLastUpdateDateTime() {
        DBHelper dbHelper = new DBHelper(getBaseContext());
        String query = "SELECT DISTINCT LAST_UPLOAD_DATE_TIME FROM AUDIT_MAIN WHERE AUDITID="
                + auditId;
        String lastUploadDateTime = dbHelper.getAssetNameFromTag(query);
        try {
            System.out.println("lastUploadDateTime::" + lastUploadDateTime);
            tvLastUpdateDateTime.setText(Util.getFormatedDate(lastUploadDateTime));

            // This count covers the whole audit whatever location the spinner shows, while waiting
            // uses the current totalAssetCount.
            uploadedAssetCount = dbHelper.getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE SENT_STATUS=2 AND AUDITID="
                    + auditId);

            tvUploadCount.setText("" + uploadedAssetCount);

            waitingForUploadAssetCount = totalAssetCount - uploadedAssetCount;

            tvUploadRemainingCount.setText("" + waitingForUploadAssetCount);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Re-reads the exception count each time the screen comes back to the front, for example after
     * the exceptions screen opened from onClick is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        exceptionsCount = new DBHelper(getBaseContext()).getCount("SELECT COUNT(*) FROM AUDIT_EXCEPTION WHERE AUDITID="
                + auditId);

        tv_exceptions.setText("" + exceptionsCount);

        System.out.println("inside onResume");

        btnRunInventory.setOnClickListener(this);

        System.out.println("inside onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * shutdown lets queued tag tasks finish but refuses new ones. It is called before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /*
     * populating all location names into the spinner
     */
    private void loadSpinnerData() {

        // Spinner Drop down elements
        DBHelper locationdb = new DBHelper(getApplicationContext());
        // The location query has no AUDITID condition, so locations of every audit in
        // AUDIT_PROCESS are listed.
        lables = locationdb.getAllLabels("SELECT DISTINCT LOCATIONNM FROM AUDIT_PROCESS");
        // The first returned label is dropped and "ALL" is put at index 0, so [first, Store, Lab]
        // becomes [ALL, Store, Lab]. The selection listener treats index 0 as no filter. An empty
        // result makes remove(0) throw IndexOutOfBoundsException.
        lables.remove(0);
        lables.add(0, "ALL");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spLocations.setAdapter(dataAdapter);
    }

    /***
     * This method will contain the url to upload data to server
     */
    private void uploadDateToServer() {
        /** Check for the live settings, stop the functionality of generating url */
        if (Util.isHavingServerDetails(getBaseContext())) {
            // This URL is always https, with a port defaulting to 8070, unlike the web-server
            // URLs, which follow WEB_PROTOCOL.
            String url = "https://"
                    + PreferenceConnector.readString(LiveAssetAuditActivity.this, "LIVE_SERVER_IP", null)
                    + ":"
                    + PreferenceConnector.readInteger(LiveAssetAuditActivity.this, "LIVE_SERVER_PORT", 8070)
                    + "/ANDYLITESERVER/AssetAuditServlet";
            System.out.println("URL::" + url);

            // With no connected network nothing is sent, and a toast asks the user to check the
            // connection.
            if (isNetworkAvailable()) {
                /***
                 * uploading data to server
                 */
                new UploadLiveAuditAssetsToServer().execute(url);
            } else {
                Toast.makeText(LiveAssetAuditActivity.this, "Please Check Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LiveAssetAuditActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Views are told apart by identity, so each branch matches exactly the view fields bound in
     * initialiseUIFields.
     */
    @Override
    public void onClick(View v) {

        if (v == tv_exceptions || v == tv_lbl_exceptions) {
            /** show the activity with exceptions in audit */
            Intent exceptions = new Intent(this, AssetAuditExceptionsActivity.class);
            exceptions.putExtra("AUDITID", auditId);
            startActivity(exceptions);
        } else if (v == tv_audited || v == tv_audited_count_user_audit_activity_ID) {
            /** show activity with audited assets */
            Intent auditActivity = new Intent(this, AuditedAssetsActivity.class);
            auditActivity.putExtra("AUDIT_ID", auditId);
            // The AUDITED extra is 1 from the audited views and 0 from the remaining views;
            // otherwise both branches start the same screen.
            auditActivity.putExtra("AUDITED", 1);
            startActivity(auditActivity);
        } else if (v == tv_remain || v == tv_remain_count_user_audit_activity_ID) {
            Intent auditActivity = new Intent(this, AuditedAssetsActivity.class);
            auditActivity.putExtra("AUDIT_ID", auditId);
            auditActivity.putExtra("AUDITED", 0);
            startActivity(auditActivity);
        } else if (v == btnUploadAseets) {
            /***
             * Debounced event to avoid multiple clicks within a second
             */
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                // Example: a tap at 5,000 ms elapsed time is stored. Another at 5,600 ms gives
                // 600, which is less than 1,000, so it returns here; one at 6,100 ms is accepted.
                // elapsedRealtime keeps counting through wall-clock changes.
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            /**
             * this will not allow user to upload until or unless the audit is stopped
             */
            if (isInventoryRunning) {
                Toast.makeText(this, "Please stop audit first.", Toast.LENGTH_SHORT).show();
            } else {
                new UploadAuditDataFromLite(this).execute();
            }
        } else if (v == btnSearch) {
            // Only rows ticked in the list and still at status "0" go to the search screen. Ticked
            // rows that were audited meanwhile are left out.
            ArrayList<LiveAssetAuditTagDetails> tempList = new ArrayList<LiveAssetAuditTagDetails>();
            for (LiveAssetAuditTagDetails details : arrAssetsDetails) {
                if (details.isAssetSelectedForSearching()) {
                    if (details.getStatus().trim().equalsIgnoreCase("0")) {
                        tempList.add(details);
                    }
                }
            }
            if (tempList.size() != 0) {
                Intent intent = new Intent(this,
                        PhysicalAssetSearch.class);
                // The ArrayList travels as a Serializable extra, so LiveAssetAuditTagDetails must
                // be serializable for the intent to be delivered.
                intent.putExtra("searchAssetsList", tempList);
                startActivityForResult(intent,
                        ASSET_SEARCH_ACTIVITY_REQUEST_CODE);
            } else {
                Toast.makeText(getBaseContext(),
                        "No assets are available for searching.",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnRunInventory) {
            // After startMultiRead, a false isInventoryRunning flag enables searching: the search
            // button gets its listener and the row checkboxes appear.
            startMultiRead();
            if (!isInventoryRunning) {
                btnSearch.setClickable(true);
                btnSearch.setOnClickListener(this);
                adapter.setCheckboxVisible(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds {"auditInfo": {"AUDITID", "STATUS", "auditProcess": [{"TAGID", "AUDITDATETIME"},
     * ...]}} for the live upload. If getAuditMainData throws, the exception is printed and the
     * object is returned without auditInfo.
     */
    public org.json.simple.JSONObject getAuditedData() {
        org.json.simple.JSONObject data = new org.json.simple.JSONObject();
        try {
            data.put("auditInfo", getAuditMainData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private Object getJsonAuditProcessData() {
        DBHelper dbh = new DBHelper(getBaseContext());
        JSONArray obj1 = new JSONArray();
        // Only rows that are audited but not yet sent (STATUS=1, SENT_STATUS=1) are included. A
        // row leaves this set once an upload marks it SENT_STATUS=2.
        String query = "SELECT DISTINCT TAGID,AUDITDATETIME FROM AUDIT_PROCESS "
                + "WHERE SENT_STATUS=1 AND STATUS=1 AND AUDITID=" + auditId;
        JSONArray obj = dbh.getTableJsonArrayObject(query,
                new String[]{"TAGID", "AUDITDATETIME"});
        System.out.println("AuditProcessData json obejct::" + obj);
        return obj;
    }

    private Object getAuditMainData() {
        DBHelper dbh = new DBHelper(getBaseContext());
        org.json.simple.JSONObject obj1 = new org.json.simple.JSONObject();
        // Takes the AUDIT_MAIN row for this audit; the pending process rows are nested under
        // "auditProcess".
        String query = "SELECT DISTINCT AUDITID,STATUS FROM AUDIT_MAIN"
                + " WHERE AUDITID=" + auditId;
        org.json.simple.JSONObject obj = dbh.getTableJsonObject(query, new String[]{"AUDITID",
                "STATUS"});
        obj.put("auditProcess", getJsonAuditProcessData());
        System.out.println("AuditMainData json obejct::" + obj);

        return obj;
    }

    /**
     * Applies the assets found by the search screen. Each returned asset id is compared with every
     * listed row. A match marks the row audited in memory and in AUDIT_PROCESS, raises the audited
     * count and refreshes the counts. Afterwards searching is switched off and the checkboxes are
     * hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ASSET_SEARCH_ACTIVITY_REQUEST_CODE
                && resultCode == ASSET_SEARCH_ACTIVITY_RESULT_CODE
                && data != null) {

            ArrayList<String> foundTagsList = data.getStringArrayListExtra("searchedAssets");
            if (foundTagsList != null) {
                for (String value : foundTagsList) {
                    for (LiveAssetAuditTagDetails details : arrAssetsDetails) {
                        // Matching is by asset id, while the database row is then updated by tag
                        // id.
                        if (value.equals(details.getAssetId())) {
                            details.setStatus("1");
                            details.setAssetSelectedForSearching(false);
                            ++auditedAssetCount;
                            tvAuditCount.setText("" + auditedAssetCount);
                            tvRemainignCount.setText("" + (totalAssetCount - auditedAssetCount));
                            // The detect time is stored as epoch milliseconds in text form;
                            // insertInToDataDump later reads it back with Long.parseLong.
                            details.setLastDetectDateTime(Long.toString(new Date().getTime()));
                            /**
                             * Update the AUDIT_PROCESS
                             */
                            String[] columns = new String[]{"AUDITDATETIME", "STATUS", "SENT_STATUS"};
                            String[] values = new String[]{details.getLastDetectDateTime(), "1", "1"};
                            DBHelper dbHelper = new DBHelper(getBaseContext());
                            // The condition has only TAGID, so rows with this tag in any audit are
                            // updated. SENT_STATUS 1 queues the row for the next upload.
                            dbHelper.updateAuditProcessTable("AUDIT_PROCESS", columns, values, "TAGID='" + escapeSqlLiteral(details.getTagId()) + "'");
                        }
                    }
                }
            }
            btnSearch.setClickable(false);
            adapter.setCheckboxVisible(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while the reader runs, as with the stop and upload buttons.
        if (isInventoryRunning) {
            Toast.makeText(this, "Please Stop audit first ", Toast.LENGTH_SHORT).show();
        } else {
            if (db != null) {
                // Closes the handle taken in changeButtonLableToStop; it is null when no reader
                // run was started.
                db.close();
            }
            Intent data = new Intent();
            data.putExtra("AUDITED", auditedAssetCount);
            // The caller receives AUDIT_DONE with the audited count of the list last loaded.
            setResult(AUDIT_DONE, data);
            finish();
        }
    }

    @Override
    public void changeButtonLableToStart() {
        btnRunInventory.setText(R.string.btn_start_audit);
    }

    @Override
    public void changeButtonLableToStop() {
        btnRunInventory.setText(R.string.btn_stop_audit);
        // A writable handle is taken when the button switches to stop, so GetAssetDetailsTask has
        // a database to pass to the ASYNC helper methods.
        db = DBHelper.getInstance(getBaseContext()).getWritableDatabase();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The soft-right and F9 keys act like the run button. Afterwards the event is passed on to
        // super.onKeyDown in every case.
        switch (keyCode) {

            case KeyEvent.KEYCODE_SOFT_RIGHT:
                startMultiRead();
                if (!isInventoryRunning) {
                    btnSearch.setClickable(true);
                    btnSearch.setOnClickListener(this);
                    adapter.setCheckboxVisible(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case KeyEvent.KEYCODE_F9:
                startMultiRead();
                if (!isInventoryRunning) {
                    btnSearch.setClickable(true);
                    btnSearch.setOnClickListener(this);
                    adapter.setCheckboxVisible(true);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one asset's fields in a dialog. The parameters named assigned_To and assigned_Date
     * receive the rack name and column-shelve values from the adapter and are shown under those
     * labels.
     */
    void showDialogue(String assetID, String assetName, String QTY,
                      String GROUP_MASTER_NM, String GROUP_SUB_MASTER_NM,
                      String assigned_To, String assigned_Date, String EPC,
                      String location) {
        final Dialog dialogue = new Dialog(this);
        dialogue.setContentView(R.layout.audited_assets_listitem);
        dialogue.setTitle(assetName);
        ((TextView) dialogue.findViewById(R.id.tvID)).setText(LabelProperties.getName("ASSET") + " ID : " + assetID);
        ((TextView) dialogue.findViewById(R.id.tvQTY)).setText("QTY : " + QTY);
        ((TextView) dialogue.findViewById(R.id.tvName)).setText(LabelProperties.getName("ASSET") + " Name : " + assetName);
        ((TextView) dialogue.findViewById(R.id.tvGM)).setText("Group Master : " + GROUP_MASTER_NM);
        ((TextView) dialogue.findViewById(R.id.tvSGM)).setText("Sub Group Master : " + GROUP_SUB_MASTER_NM);
        ((TextView) dialogue.findViewById(R.id.tvRack)).setText("Rack : " + assigned_To);
        ((TextView) dialogue.findViewById(R.id.tvColumn)).setText("Column-Shelve : " + assigned_Date);
        ((TextView) dialogue.findViewById(R.id.tvEPC)).setText("EPC : " + EPC);
        ((TextView) dialogue.findViewById(R.id.tvAudited)).setVisibility(View.GONE);
        ((TextView) dialogue.findViewById(R.id.tvLocation)).setText("Location : " + location);

        ((TextView) dialogue.findViewById(R.id.tvCompleteDetails)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In LIVE mode the full details are fetched from the live server by EPC. Otherwise
                // the AssetDetailsInSearch screen is opened with the asset id. Both paths need a
                // connected network.
                if (START_FROM.equalsIgnoreCase("LIVE")) {
                    if (Util.isHavingServerDetails(LiveAssetAuditActivity.this)) {
                        String url = "https://"
                                + PreferenceConnector.readString(LiveAssetAuditActivity.this, "LIVE_SERVER_IP", null)
                                + ":"
                                + PreferenceConnector.readInteger(LiveAssetAuditActivity.this, "LIVE_SERVER_PORT", 8070)
                                + "/ANDYLITESERVER/AssetInfoServlet";

                        if (isNetworkAvailable()) {
                            GetTagDetailsFromServer getTagDetailsFromServer = new GetTagDetailsFromServer();
                            // The arguments are the URL, the EPC and the request key name that
                            // GetTagDetailsFromServer sends as its fourth key.
                            getTagDetailsFromServer.execute(url, EPC, "getAssetEPCInfo");
                        } else {
                            Toast.makeText(LiveAssetAuditActivity.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LiveAssetAuditActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isNetworkAvailable()) {
                        Intent i = new Intent(getBaseContext(), AssetDetailsInSearch.class);
                        i.putExtra("assetID", assetID);
                        startActivity(i);
                    } else {
                        Toast.makeText(LiveAssetAuditActivity.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialogue.show();
    }

    /** quotes are escaped so the value stays a single SQL literal */
    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote, so A'1 becomes A''1 inside a '...' literal. A null stays
        // null, and concatenating it puts the text null into the condition.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Any connected network type counts here, unlike the Wi-Fi-only check before the file upload.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onException() {
        // Starts a fresh upload task without the debounce and reader check of the upload button.
        new UploadAuditDataFromLite(this).execute();
    }

    /**
     * A tag is skipped here only when it is not in the list and is already recorded as an
     * exception. This read happens without the lock, so GetAssetDetailsTask checks again inside
     * it.
     */
    @Override
    public void actionOnTag(String tagId) {
        /** Checking the tag details is already performed with cache values or not */
        if (htAssetsDetails.containsKey(tagId) || !hashMapExceptions.containsKey(tagId)) {
            // The beep plays at once for each read that passes the check, before any database
            // work.
            mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1f);
            GetAssetDetailsTask task2;
            /** Asynctask to populate audited and remaining counts */
            task2 = new GetAssetDetailsTask();
            try {
                // executeOnExecutor runs the tasks in parallel on the pool instead of on
                // AsyncTask's default serial executor. A refused task drops that read after its
                // stack trace is printed.
                task2.executeOnExecutor(executor, tagId);
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload and the next ignore the RSSI and the extra values and forward only the tag id.
     */
    @Override
    public void actionOnTag(String tag, float rssi) {
        actionOnTag(tag);
    }

    @Override
    public void actionOnTag(String tag, String extra1, String extra2, String extra3) {
        actionOnTag(tag);
    }

    /***
     * This task will play a beep and get details of data from DATABASE and
     * changes the status of tag and update count.
     */
    private class GetAssetDetailsTask extends AsyncTask<String, String, String> {

        /**
         * Holds the tag of this task alone; each read gets its own task instance.
         */
        String tagId2;

        /**
         * Runs on the UI thread; the published string names the view to refresh. Counters are read
         * at display time, so a refresh may already show a value raised by a later task.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            if (values[0].equalsIgnoreCase("PLAY")) {
                mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1f);
            } else if (values[0].equalsIgnoreCase("tvAuditCount")) {
                tvAuditCount.setText("" + auditedAssetCount);
            } else if (values[0].equalsIgnoreCase("tvRemainignCount")) {
                tvRemainignCount.setText("" + (totalAssetCount - auditedAssetCount));
            } else if (values[0].equalsIgnoreCase("NOTIFY")) {
                adapter.notifyDataSetChanged();
            } else if (values[0].equalsIgnoreCase("tv_exceptions")) {
                tv_exceptions.setText("" + exceptionsCount);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            tagId2 = params[0];
            DBHelper helper = DBHelper.getInstance(getBaseContext());
            // Requests a beep from the UI thread through onProgressUpdate.
            publishProgress("PLAY");

            /** Tasks run in parallel: the check, the mark and the count go together */
            synchronized (LiveAssetAuditActivity.this) {
                // Example: two tasks run for the same listed tag. The first finds status "0", sets
                // "1" and counts it. The second then finds "1" and only refreshes the detect time,
                // so the audited count rises once.
                if (htAssetsDetails.containsKey(tagId2)) {
                    /** Only records that are not yet sent are updated */
                    if (htAssetsDetails.get(tagId2)
                            .getSent_status().equals("0")) {
                        LiveAssetAuditTagDetails details = htAssetsDetails.get(tagId2);
                        if (!details.getStatus().trim().equals("1")) {
                            details.setStatus("1");
                            auditedAssetCount = auditedAssetCount + 1;
                            publishProgress("tvAuditCount");
                            publishProgress("tvRemainignCount");
                        }
                        details.setLastDetectDateTime(Long.toString(new Date().getTime()));
                        // The update goes through the writable handle db from
                        // changeButtonLableToStop, with the tag escaped for the literal.
                        helper.updateAuditProcessTableASYNC("AUDIT_PROCESS", new String[]{"AUDITDATETIME", "STATUS", "SENT_STATUS"},
                                new String[]{details.getLastDetectDateTime(), "1", "1"},
                                "TAGID='" + escapeSqlLiteral(tagId2) + "'", db);
                        // A list redraw is requested even when only the time changed, so the list
                        // redraws on each accepted read.
                        publishProgress("NOTIFY");
                    }
                } else if (!hashMapExceptions.containsKey(tagId2)) {
                    // The id goes into the map before the insert. A later task for the same tag,
                    // once it holds the lock, therefore takes neither branch.
                    hashMapExceptions.put(tagId2, tagId2);
                    helper.saveExceptionsInAuditASYNC(tagId2, auditId, db);
                    ++exceptionsCount;
                    publishProgress("tv_exceptions");
                }
            }

            return null;
        }

    }


    /**
     * Background task that gets the asset details of a tag from the server
     * and opens the asset details screen
     */
    class GetTagDetailsFromServer extends AsyncTask<String, String, String> {
        /**
         * These fields carry asset values under these names: USERNM gets ASSETNM, DEPARTMENTID
         * gets DEPARTMENTNM, USERPHOTO gets PHOTO and USERTAGID gets TAGID, while MOBILENO is set
         * to "". A non-null USERNM later means details were found.
         */
        String USERNM = null, DEPARTMENTID = null, USERPHOTO, MOBILENO, USERTAGID;
        Date startTime, endTime;
        String tagType;
        String errorString;
        /**
         * This task's own dialog, separate from the activity's pDialogMain.
         */
        private ProgressDialog pDialogMain;
        private JSONObject jsonAssetDetailObj;

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // errorString is reset before each run; onPostExecute treats any non-null value as
            // failure.
            errorString = null;
            startTime = new Date();

            pDialogMain = new ProgressDialog(
                    LiveAssetAuditActivity.this);
            pDialogMain.setMessage("Downloading data please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        /**
         * Getting asset details in background thread
         */

        @Override
        protected String doInBackground(String... params) {
            System.out.println("inside doInBackground");
            // params holds the URL, the EPC (trimmed here) and the request key name, in that
            // order.
            String epc = params[1].trim();
            System.out.println("sending url and epc to getJSONFromUrl::"
                    + params[0] + ":::" + epc);
            try {
                // Keys and values pair up by position: IMEI, PASSWORD and USER_NAME come from
                // Parameters, then the EPC goes under the key name from params[2].
                String keys[] = {"IMEI", "PASSWORD", "USER_NAME", params[2]};
                ArrayList<String> values = new ArrayList<String>();
                System.out.println("IMEI::" + Parameters.IMEI
                        + "  USER_NAME::" + Parameters.USER_NAME);
                values.add(Parameters.IMEI);
                values.add(Parameters.PASSWORD);
                values.add(Parameters.USER_NAME);
                values.add(epc);
                /**Get the Tag details from server */
                Object response = ServerHttpConnction.getInstance()
                        .getDataFromUrl(params[0], values, keys,
                                LiveAssetAuditActivity.this);

                JSONObject json = new JSONObject(String.valueOf(response));

                System.out.println("received json::" + json);
                jsonAssetDetailObj = new JSONObject();
                JSONObject jObj = json.getJSONObject("assetDetails");
                System.out.println("asset jObj ::" + jObj.toString());

                // More than one field in assetDetails counts as a found asset. An object with one
                // field or none gives the "does not exist" error.
                if (jObj.length() > 1) {
                    USERNM = jObj.getString("ASSETNM");
                    DEPARTMENTID = jObj.getString("DEPARTMENTNM");
                    USERPHOTO = jObj.getString("PHOTO");
                    MOBILENO = "";// no mob for asset
                    USERTAGID = jObj.getString("TAGID");
                    jsonAssetDetailObj = jObj;
                } else {
                    errorString = "TAG details does not exists on server.";
                }

                // tagType is read after the asset branch. A reply without tagDetails throws
                // JSONException, whose handler replaces any earlier error text.
                tagType = json.getJSONObject("tagDetails").getString("TAGTYPE");
            } catch (JSONException e) {
                // The IOException subclasses (HttpHostConnectException,
                // UnsupportedEncodingException, SocketTimeoutException, ClientProtocolException)
                // are caught before IOException, because Java requires a subclass handler to come
                // first. A timeout sets its message without printing a trace.
                errorString = "This tag is not registered on server.";
                e.printStackTrace();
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

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before any toast or screen start.
            pDialogMain.dismiss();
            if (errorString != null) {
                jsonAssetDetailObj = null;
                Toast.makeText(LiveAssetAuditActivity.this, errorString, Toast.LENGTH_LONG)
                        .show();
            } else {

                if (USERNM == null) {

                } else {

                    /*
                     * Folder creation when downloading for the first time
                     */
                    File Ndirectory = new File(Environment.
                            getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
                    // File.mkdir creates only the last path level, so DolphinATSLite is created
                    // first and HH$$IMAGES can then be made inside it.
                    if (Ndirectory.exists()) {
                    } else {
                        Ndirectory.mkdir();
                    }

                    File directory = null;
                    String imageName = null;
                    try {
                        imageName = jsonAssetDetailObj.getString("PHOTO");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
                    if (directory.exists()) {
                    } else {
                        directory.mkdir();
                    }

                    // A photo name of one character or less counts as no photo.
                    if (imageName != null && imageName.length() > 1) {
                        System.out.println("imageName name::" + imageName);
                        DownloadImage imge = new DownloadImage(
                                LiveAssetAuditActivity.this);
                        imge.execute(directory.toString(), imageName);
                        // The details screen opens once the download has ended.
                        imge.whenDone(new Runnable() {
                            @Override
                            public void run() {
                                Intent myIntent = new Intent(getBaseContext(), AssetDetailsActivity.class);
                                myIntent.putExtra("data", jsonAssetDetailObj.toString());
                                LiveAssetAuditActivity.this.startActivity(myIntent);
                            }
                        });
                        // Returning here leaves the start of the details screen to the whenDone
                        // callback alone.
                        return;
                    }

                    // Without a photo, the details screen opens at once and receives the asset
                    // JSON as text in the "data" extra.
                    Intent myIntent = new Intent(getBaseContext(), AssetDetailsActivity.class);
                    myIntent.putExtra("data", jsonAssetDetailObj.toString());
                    LiveAssetAuditActivity.this.startActivity(myIntent);
                }
            }

        }

    }

    /**
     * Background task that uploads the audited data to the live server
     */
    class UploadLiveAuditAssetsToServer extends AsyncTask<String, String, String> {
        /**
         * RESPONSE keeps the server's RESPONSE field; onPostExecute reads it only when errorString
         * is null.
         */
        String RESPONSE;
        Date startTime, endTime;
        String errorString;

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            errorString = null;
            startTime = new Date();

            // This task uses the activity-level dialog field.
            pDialogMain = new ProgressDialog(
                    LiveAssetAuditActivity.this);
            pDialogMain.setMessage("Uploading data please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        /**
         * Uploading audit data in background thread
         */

        @Override
        protected String doInBackground(String... params) {
            System.out.println("inside doInBackground");
            try {
                // The whole pending audit goes as one JSON text under the key updateAudit, after
                // the same three credential values as the detail request.
                org.json.simple.JSONObject auditedData = getAuditedData();
                String keys[] = {"IMEI", "PASSWORD", "USER_NAME", "updateAudit"};
                ArrayList<String> values = new ArrayList<String>();
                System.out.println("IMEI::" + Parameters.IMEI
                        + "  USER_NAME::" + Parameters.USER_NAME);
                values.add(Parameters.IMEI);
                values.add(Parameters.PASSWORD);
                values.add(Parameters.USER_NAME);
                values.add(auditedData.toString());
                /**Upload the audit data to server */
                Object response = ServerHttpConnction.getInstance()
                        .getDataFromUrl(params[0], values, keys,
                                getBaseContext());

                JSONObject json = new JSONObject(String.valueOf(response));
                System.out.println("received json::" + json);
                // The cast needs RESPONSE to be a string. Any other type throws
                // ClassCastException, which the general handler turns into an error message.
                RESPONSE = (String) json.get("RESPONSE");
            } catch (JSONException e) {
                errorString = "This tag is not registered on server.";
                e.printStackTrace();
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

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (errorString != null) {
                Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG)
                        .show();
            } else {

                // "SUCCESS" is matched as a case-sensitive substring. On success every row at
                // SENT_STATUS=1 becomes 2, and that condition names no audit. AUDIT_MAIN gets the
                // time in yyyy-MM-dd HH:mm:ss:SSSZ form: milliseconds after a colon, then a zone
                // offset such as +0530.
                if (RESPONSE.contains("SUCCESS")) {
                    String[] columns = new String[]{"SENT_STATUS"};
                    String[] values = new String[]{"2"};
                    DBHelper dbhelper = new DBHelper(getBaseContext());
                    dbhelper.updateAuditProcessTable("AUDIT_PROCESS", columns, values, "SENT_STATUS=1");

                    String[] columnsMAIN = new String[]{"LAST_UPLOAD_DATE_TIME"};
                    String lastUpdateDateTime = "yyyy-MM-dd HH:mm:ss:SSSZ";
                    SimpleDateFormat sdf = new SimpleDateFormat(lastUpdateDateTime,
                            Locale.ENGLISH);
                    String date = sdf.format(new Date());

                    System.out.println("last upolad date time ::" + date);
                    dbhelper.updateAuditProcessTable("AUDIT_MAIN", columnsMAIN, new String[]{date}, "AUDITID=" + auditId);

                    Toast.makeText(getBaseContext(), "Audit Data Uploaded Successfully.",
                            Toast.LENGTH_LONG)
                            .show();
                    // Redraws the last-upload time and the uploaded counts from the updated
                    // tables.
                    setLastUpdateDateTime();
                } else {
                    Toast.makeText(getBaseContext(), RESPONSE, Toast.LENGTH_LONG)
                            .show();
                }
            }

            // The dialog is closed after either branch.
            pDialogMain.dismiss();
        }

    }

    /**
     * Shows each row with location, group, subgroup, quantity, rack and column, and colours it by
     * status. While checkboxes are on, the user can tick pending rows for searching. Ticks are
     * stored on the detail objects, not in the views.
     */
    public class LiveAssetAuditCustomAdapter extends BaseAdapter {
        ArrayList<LiveAssetAuditTagDetails> arrAuditList;
        private LayoutInflater mInflater;
        private Context context;
        private boolean isCheckboxVisible = false;

        public LiveAssetAuditCustomAdapter(Context context,
                                           ArrayList<LiveAssetAuditTagDetails> arrAssetsList) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            // The presized list is replaced at once by the caller's list, so the adapter and the
            // activity share one list.
            arrAuditList = new ArrayList<LiveAssetAuditTagDetails>(
                    arrAssetsList.size());
            arrAuditList = arrAssetsList;
        }

        @Override
        public int getCount() {
            return arrAuditList.size();
        }

        @Override
        public LiveAssetAuditTagDetails getItem(int index) {
            // An index at or past the end gives null instead of throwing.
            if (index < arrAuditList.size()) {
                return arrAuditList.get(index);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int index) {
            // Item ids are always 0, so rows cannot be told apart by id.
            return 0;
        }

        public boolean isCheckboxVisible() {
            return isCheckboxVisible;
        }

        public void setCheckboxVisible(boolean isCheckboxVisible) {
            this.isCheckboxVisible = isCheckboxVisible;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.row_for_live_asset_audit, null);

                holder = new ViewHolder();
                holder.tv_asset_id = (TextView) convertView
                        .findViewById(R.id.tv_asset_id);
                holder.tv_asset_QTY = (TextView) convertView
                        .findViewById(R.id.tv_asset_QTY);
                holder.tv_asset_group = (TextView) convertView
                        .findViewById(R.id.tv_asset_group);
                holder.cbAssetSelection = (CheckBox) convertView
                        .findViewById(R.id.cb_checked_row_for_live_asset_audit_ID);
                holder.tv_asset_subgroup = (TextView) convertView
                        .findViewById(R.id.tv_asset_subgroup);
                holder.tv_asset_rack = (TextView) convertView
                        .findViewById(R.id.tv_asset_rack);
                holder.tv_asset_column = (TextView) convertView
                        .findViewById(R.id.tv_asset_column);
                holder.tv_asset_location = (TextView) convertView
                        .findViewById(R.id.tv_asset_location);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                LiveAssetAuditTagDetails tagDetails = arrAuditList.get(index);

                holder.tv_asset_id.setText(tagDetails.getAssetId()
                        + " - " + tagDetails.getAssetName());

                holder.tv_asset_location.setText("L : " + tagDetails.getLocationName());
                holder.tv_asset_group.setText("G : " + tagDetails.getGmName());
                holder.tv_asset_subgroup.setText("S : " + tagDetails.getSgmName());
                holder.tv_asset_QTY.setText("Q : " + tagDetails.getQuantity());
                holder.tv_asset_rack.setText("R : " + chrckForNull(tagDetails.getRackName()));
                holder.tv_asset_column.setText("C : " + chrckForNull(tagDetails.getColumnShelve()));

                // Status "1" gets the first colour and never a checkbox. Any other status gets the
                // second colour, and a checkbox only while isCheckboxVisible is true.
                if (tagDetails.getStatus().trim().equals("1")) {
                    convertView.setBackgroundColor(Color
                            .parseColor("#99ffcc"));
                    holder.cbAssetSelection.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundColor(Color
                            .parseColor("#ffcccc"));
                    if (isCheckboxVisible) {
                        holder.cbAssetSelection.setVisibility(View.VISIBLE);
                        // The checked state is set explicitly on every call, because a recycled
                        // checkbox would otherwise keep the tick of the row it showed before.
                        if (arrAuditList.get(index).isAssetSelectedForSearching()) {
                            holder.cbAssetSelection.setChecked(true);
                        } else {
                            holder.cbAssetSelection.setChecked(false);
                        }
                        // A new listener on each call captures this row's index, so a tick goes to
                        // the row now displayed.
                        holder.cbAssetSelection.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (((CheckBox) v).isChecked()) {
                                    arrAuditList.get(index).setAssetSelectedForSearching(true);
                                } else {
                                    arrAuditList.get(index).setAssetSelectedForSearching(false);
                                }
                            }
                        });
                    } else {
                        holder.cbAssetSelection.setVisibility(View.GONE);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opening details is blocked while the reader runs.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isInventoryRunning) {
                        LiveAssetAuditTagDetails tagDetails = arrAuditList.get(index);

                        showDialogue(tagDetails.getAssetId(),
                                tagDetails.getAssetName(),
                                tagDetails.getQuantity(),
                                tagDetails.getGmName(),
                                tagDetails.getSgmName(),
                                tagDetails.getRackName(),
                                tagDetails.getColumnShelve(),
                                tagDetails.getTagId(),
                                tagDetails.getLocationName());
                    }
                }
            });
            return convertView;
        }

        /**
         * Turns null, or the text "null" in any letter case, into "", so "NULL" shows as an empty
         * rack.
         */
        String chrckForNull(String object) {
            if (object != null) {
                if (!object.equalsIgnoreCase("Null")) {
                    return object;
                }
                return "";
            } else {
                return "";
            }
        }

    }

    /**
     * Holds a row's child views, so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {

        TextView tv_asset_location, tv_asset_id, tv_asset_QTY, tv_asset_rack,
                tv_asset_group, tv_asset_column,
                tv_asset_subgroup;
        CheckBox cbAssetSelection;
    }

    class UploadAuditDataFromLite extends AsyncTask<String, String, String> {
        /**
         * isSuccess stays "fail" and is only returned. The outcome of the upload is reported by
         * the Volley callbacks in uploadAuditedTags.
         */
        String errorStr, isSuccess = "fail";
        OnExceptionalListener listener;
        int resultset = -1, readerID = -1;

        public UploadAuditDataFromLite(LiveAssetAuditActivity activity) {
            listener = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorStr = null;
            // The dialog is stored in the activity field because the Volley callbacks that finish
            // the upload run outside this task and must dismiss it.
            dialogReaderId = new ProgressDialog(LiveAssetAuditActivity.this);
            dialogReaderId.setMessage("Updating status. Please wait...");
            dialogReaderId.setCancelable(false);
            if (!dialogReaderId.isShowing())
                dialogReaderId.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each progress update adds one upload: with a total of 40 and 10 uploaded, it shows
            // 11 uploaded and 29 waiting.
            tvUploadCount.setText("" + ++uploadedAssetCount);
            waitingForUploadAssetCount = totalAssetCount - uploadedAssetCount;
            tvUploadRemainingCount.setText("" + waitingForUploadAssetCount);
        }

        @Override
        protected String doInBackground(String... param) {
            // The reader id defaults to 0 and is passed along as text.
            String readerId = "" + PreferenceConnector.readInteger(LiveAssetAuditActivity.this, "READER_ID", 0);
            try {
                if (isNetworkAvailable()) {
                    DBHelper dbHelper = new DBHelper(getBaseContext());
                    // Quotes in the company name are doubled for the SQL literal; a null name puts
                    // the text null into the condition.
                    String companyName = PreferenceConnector.readString(LiveAssetAuditActivity.this, "COMPANY_NAME", null);
                    if (companyName != null) {
                        companyName = companyName.replace("'", "''");
                    }
                    int compId = dbHelper.populateID("select companyid from company where companynm='" + companyName + "'");
                    JSONArray obj1 = new JSONArray();
                    // Rows with an empty tag id are left out, as are rows already sent
                    // (SENT_STATUS=2) and rows not yet audited.
                    String query = "SELECT DISTINCT TAGID,AUDITDATETIME FROM AUDIT_PROCESS "
                            + "WHERE SENT_STATUS=1 AND STATUS=1 AND TAGID!='' AND AUDITID=" + auditId;
                    insertInToDataDump(readerId, dbHelper, compId, query, new String[]{"TAGID", "AUDITDATETIME"});
                } else {
                    errorStr = "Network not available";
                }
            } catch (SQLException e) {
                errorStr = "EXCEPTION";
                e.printStackTrace();
            } catch (Exception e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            }
            return isSuccess;
        }

        /**
         * Turns each pending row into {TAG_ID, DETECTED_DATE_TIME, LATTITUDE, LONGITUDE}, with
         * DETECTED_DATE_TIME as the stored epoch value and both coordinates "0.0". It then hands
         * the array to uploadAuditedTags on the UI thread.
         */
        private synchronized void insertInToDataDump(String readerId, DBHelper dbh,
                                                     int compId, String query, String[] columns) throws SQLException {

            JSONArray array = dbh.getTableJsonArrayObject(query, columns);
            final org.json.JSONArray postArray = new org.json.JSONArray();
            for (int i = 0; i < array.size(); i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH);

                org.json.simple.JSONObject obj = (org.json.simple.JSONObject) array.get(i);
                System.out.println("obj::" + obj.toString());
                // AUDITDATETIME must be decimal text. Anything else throws NumberFormatException,
                // which doInBackground turns into errorStr, and nothing is posted.
                long longDate = Long.parseLong((String) obj.get("AUDITDATETIME"));
                System.out.println();
                String tagid = ((String) obj.get("TAGID"));
                long detectedTime = longDate == 0 ? System.currentTimeMillis() : longDate;
                Date date1 = new Date(detectedTime);

                try {
                    JSONObject postObj = new JSONObject();
                    postObj.put("TAG_ID", tagid);
                    postObj.put("DETECTED_DATE_TIME", longDate);
                    postObj.put("LATTITUDE", "" + 0.0);
                    postObj.put("LONGITUDE", "" + 0.0);
                    postArray.put(postObj);
                } catch (JSONException e) {
                }
                System.out.println("query::" + query);
            }

            // The upload shows toasts and closes the dialog, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadAuditedTags(postArray);
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing was sent: say why and close the dialog, which the user cannot cancel.
            if (errorStr != null) {
                dialogReaderId.dismiss();
                Toast.makeText(LiveAssetAuditActivity.this, errorStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts all pending reads in one JSON body: {"tableName": "DUMP_DATATRAP_ANDROID", "imei":
     * ..., "data": postArray}. An empty array is sent too. Success needs both the message and the
     * code res0000; each posted tag is then marked SENT_STATUS=2 and the stop button is enabled.
     */
    private void uploadAuditedTags(final org.json.JSONArray postArray) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                String WEB_SERVER_IP = PreferenceConnector.readString(this,
                        "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this,
                        "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this,
                        "WEB_PROTOCOL", 0);

                String protocol = "";
                if (WEB_PROTOCOL == 0) {
                    protocol = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    protocol = "http://";
                }
                // The older commons-lang StringUtils is used here; its isNotEmpty also treats null
                // and "" as empty.
                if (org.apache.commons.lang.StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    String url = protocol + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op1011.11";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("tableName", "DUMP_DATATRAP_ANDROID");
                    jsonBody.put("imei", Parameters.IMEI);
                    jsonBody.put("data", postArray);

                    JsonObjectRequest jsonObjUpdateTag = new JsonObjectRequest(
                            Request.Method.POST, url, jsonBody,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response uploadTagPD", response.toString());
                                    JSONObject jObj;
                                    try {
                                        jObj = new JSONObject(response.toString());
                                        String tatus = jObj.getString("resMsg");
                                        String resCode = jObj.getString("resCode");

                                        // Each reply decides alone; an earlier success must not count for this one.
                                        result = 0;
                                        if (tatus.equalsIgnoreCase("Data saved successfully") && resCode.equalsIgnoreCase("res0000")) {
                                            result = 1;
                                            stopaudit.setEnabled(true);
                                        }

                                        if (result != 1) {
                                            System.out.println("audit update Fail.");
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "audit update Fail.", Toast.LENGTH_LONG).show();
                                            if (dialogReaderId.isShowing()) {
                                                dialogReaderId.dismiss();
                                            }
                                        } else {
                                            DBHelper dbHelper = new DBHelper(getBaseContext());
                                            // Each posted TAG_ID sets SENT_STATUS=2 on all rows
                                            // with that tag. AUDIT_MAIN is stamped with the
                                            // current time on each pass, so the last pass sets the
                                            // stored time.
                                            for (int i = 0; i < postArray.length(); i++) {
                                                JSONObject object = postArray.getJSONObject(i);
                                                dbHelper.updateAuditProcessTable("AUDIT_PROCESS", new String[]{"SENT_STATUS"}, new String[]{"2"}, "TAGID='" + escapeSqlLiteral(object.getString("TAG_ID")) + "'");
                                                String[] columnsMAIN = new String[]{"LAST_UPLOAD_DATE_TIME"};
                                                String lastUpdateDateTime = "yyyy-MM-dd HH:mm:ss:SSSZ";
                                                SimpleDateFormat sdf = new SimpleDateFormat(lastUpdateDateTime, Locale.ENGLISH);
                                                String date = sdf.format(new Date());

                                                System.out.println("last upolad date time ::" + date);
                                                dbHelper.updateAuditProcessTable("AUDIT_MAIN", columnsMAIN, new String[]{date}, "AUDITID=" + auditId);
                                            }
                                            Toast.makeText(getBaseContext(), "Audit Uploaded successfully.", Toast.LENGTH_SHORT).show();
                                            setLastUpdateDateTime();
                                            if (dialogReaderId.isShowing()) {
                                                dialogReaderId.dismiss();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // No reply: nothing was saved, so say so and close the dialog, which the user cannot cancel.
                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "audit update Fail.", Toast.LENGTH_LONG).show();
                            if (dialogReaderId.isShowing()) {
                                dialogReaderId.dismiss();
                            }
                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };

                    jsonObjUpdateTag.setRetryPolicy(new DefaultRetryPolicy(10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // default tag
                    jsonObjUpdateTag.setTag(this);
                    // disabling volley request caching
                    jsonObjUpdateTag.setShouldCache(false);
                    requestQueue.add(jsonObjUpdateTag);
                } else {
                    // With no server address, or below with no network, the dialog from
                    // UploadAuditDataFromLite is closed here, since no Volley callback will close
                    // it.
                    dialogReaderId.dismiss();
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                dialogReaderId.dismiss();
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a single read (tag, reader id, detect time) with fixed companyid 0, channelid "1", id
     * "0" and wday "1". A success reply marks that tag SENT_STATUS=2 and stamps AUDIT_MAIN. After
     * that, whatever the reply, errorStr chooses the toast; a null errorStr also stores "Start" in
     * the PREFS_NAME preferences and closes the dialog.
     */
    private void uploadAudited(final String tagID, int readerId, long longDate, final String errorStr, final DBHelper dbhelper) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                String WEB_SERVER_IP = PreferenceConnector.readString(this,
                        "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(this,
                        "WEB_SERVER_PORT", 8080);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this,
                        "WEB_PROTOCOL", 0);

                String protocol = "";
                if (WEB_PROTOCOL == 0) {
                    protocol = "https://";
                } else if (WEB_PROTOCOL == 1) {
                    protocol = "http://";
                }
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    String url = protocol + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op1011.2";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("companyid", 0);
                    jsonBody.put("channelid", "1");
                    jsonBody.put("datetimes", longDate);
                    jsonBody.put("id", "0");
                    jsonBody.put("readerid", readerId);
                    jsonBody.put("tagid", tagID);
                    jsonBody.put("wday", "1");

                    JsonObjectRequest jsonObjUpdateTag = new JsonObjectRequest(
                            Request.Method.POST, url, jsonBody,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response uploadAuditPD", response.toString());
                                    JSONObject jObj;
                                    try {
                                        jObj = new JSONObject(response.toString());
                                        String tatus = jObj.getString("resMsg");
                                        // Each reply decides alone; an earlier success must not count for this one.
                                        result = 0;
                                        if (tatus.equalsIgnoreCase("Data saved successfully")) {
                                            result = 1;
                                            stopaudit.setEnabled(true);
                                        }

                                        if (result != 1) {
                                            System.out.println("audit update Fail.");
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "audit update Fail.", Toast.LENGTH_LONG).show();
                                        } else {
                                            dbhelper.updateAuditProcessTable("AUDIT_PROCESS", new String[]{"SENT_STATUS"}, new String[]{"2"}, "TAGID='" + escapeSqlLiteral(tagID) + "'");
                                            String[] columnsMAIN = new String[]{"LAST_UPLOAD_DATE_TIME"};
                                            String lastUpdateDateTime = "yyyy-MM-dd HH:mm:ss:SSSZ";
                                            SimpleDateFormat sdf = new SimpleDateFormat(lastUpdateDateTime, Locale.ENGLISH);
                                            String date = sdf.format(new Date());

                                            System.out.println("last upolad date time ::" + date);
                                            dbhelper.updateAuditProcessTable("AUDIT_MAIN", columnsMAIN, new String[]{date}, "AUDITID=" + auditId);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (errorStr != null) {
                                        // "EXCEPTION" is the marker UploadAuditDataFromLite sets
                                        // for an SQLException, and it is shown as a
                                        // slow-connection message.
                                        if (errorStr.equalsIgnoreCase("EXCEPTION")) {
                                            Toast.makeText(getBaseContext(), "Internet connection is slow please try again later", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("Start", "start");
                                        // commit writes the preference synchronously before the
                                        // toast.
                                        editor.commit();
                                        Toast.makeText(getBaseContext(), "Audit Uploaded successfully.", Toast.LENGTH_SHORT).show();
                                        setLastUpdateDateTime();
                                        if (dialogReaderId.isShowing()) {
                                            dialogReaderId.dismiss();
                                        }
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

                    jsonObjUpdateTag.setRetryPolicy(new DefaultRetryPolicy(10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // default tag
                    jsonObjUpdateTag.setTag(this);
                    // disabling volley request caching
                    jsonObjUpdateTag.setShouldCache(false);
                    requestQueue.add(jsonObjUpdateTag);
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
     * Stops the audit on the live server. The IMEI, user name, password and audit id are each
     * encrypted with MCrypt and sent as query parameters of a POST URL. The exact reply text,
     * ignoring case, deletes the audit's local rows. In both delete outcomes the screen then opens
     * LiveMainMenuActivity, with a toast that depends on whether one AUDIT_MAIN row was deleted.
     */
    private void StopAudit(final String auditid) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage("Stopping Audit");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.show();
                String LIVE_SERVER_IP = PreferenceConnector.readString(this,
                        "LIVE_SERVER_IP", null);
                int LIVE_SERVER_PORT = PreferenceConnector.readInteger(this,
                        "LIVE_SERVER_PORT", 8070);
                int WEB_PROTOCOL = PreferenceConnector.readInteger(this,
                        "WEB_PROTOCOL", 0);
                // Same mapping as for the web-server URLs: 0 gives https, 1 gives http, and
                // anything else gives no prefix.
                String protocol = WEB_PROTOCOL == 0 ? "https://" : WEB_PROTOCOL == 1 ? "http://" : "";
                MCrypt mCrypt = new MCrypt(this);
                String encryptedImei = mCrypt.encrypt1(Parameters.IMEI);
                String encryptedUserName = mCrypt.encrypt1(Parameters.USER_NAME);
                String encryptedPassword = mCrypt.encrypt1(Parameters.PASSWORD);
                String encryptedAuditId = mCrypt.encrypt1(auditid);
                if (StringUtils.isNotEmpty(LIVE_SERVER_IP)) {
                    String url = protocol + LIVE_SERVER_IP + ":" + LIVE_SERVER_PORT + "/ANDYLITESERVER/AssetAuditServlet?IMEI=" + encryptedImei
                            + "&USER_NAME=" + encryptedUserName + "&PASSWORD=" + encryptedPassword + "&stopAudit=" + encryptedAuditId;
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    StringRequest stopAuditRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d("success", response.toString());
                                    pDialog.dismiss();
                                    if (response.toString().equalsIgnoreCase("Audit Stoped Successfully")) {
                                        DBHelper dbHelper = new DBHelper(LiveAssetAuditActivity.this);
                                        int deleteCount = dbHelper.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + auditid);
                                        System.out.println("deleteCount from AUDIT_MAIN::" + deleteCount);
                                        int deleteCountProcess = dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + auditid);
                                        dbHelper.deleteValuesFromTable("AUDIT_EXCEPTION", "AUDITID=" + auditid);
                                        System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCountProcess);
                                        System.out.println("deleteCount::" + deleteCount);
                                        pDialog.dismiss();
                                        if (deleteCount == 1) {
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "Audit deleted successfully.", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(LiveAssetAuditActivity.this, LiveMainMenuActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Toast.makeText(LiveAssetAuditActivity.this.getApplicationContext(), "Fail to delete Audit.", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(LiveAssetAuditActivity.this, LiveMainMenuActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error", ": " + error.getMessage());
                            Toast.makeText(LiveAssetAuditActivity.this, "Fail to Stop Audit.", Toast.LENGTH_SHORT).show();
                            Toast.makeText(LiveAssetAuditActivity.this, "Error:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }
                    });
                    // Timeout of 100 seconds, up to 5 retries and a backoff multiplier of 1.0.
                    // Volley adds the timeout times the multiplier on each retry, so the six
                    // attempts wait 100, 200, 400, 800, 1600 and 3200 seconds.
                    stopAuditRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 5, 1.0f));
                    // default tag
                    stopAuditRequest.setTag(this);
                    // disabling volley request caching
                    stopAuditRequest.setShouldCache(false);
                    requestQueue.add(stopAuditRequest);
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-read results are ignored on this screen; audit marking happens only through
     * actionOnTag.
     */
    @Override
    public void onSingleRead(String tag) {
    }

    @Override
    public void onSingleRead(String tag, float rssi) {
    }

    @Override
    public void onSingleRead(String tag, String extra1, String extra2, String extra3) {
    }

    /**
     * Copies one local file, here the exported sheet, to the AssetDoc# folder of the configured
     * SMB share. It signs in with the image-server user name and password from preferences and
     * shows percent progress in a horizontal dialog.
     */
    class UploadCapturedImageToServer extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String errorString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LiveAssetAuditActivity.this);
            dialog.setMessage("Uploading file. Please wait...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                String strUserName = PreferenceConnector.readString(LiveAssetAuditActivity.this, "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(LiveAssetAuditActivity.this, "IMAGE_SERVER_PASSWORD", null);
                String serverAddres = PreferenceConnector.readString(LiveAssetAuditActivity.this, "IMAGE_SERVER_IP", null);
                System.out.println("strUserName::" + strUserName
                        + "     serverAddres::+" + serverAddres);
                String smbURL = "smb://\"\";" + (strUserName + ":" + strPassword) + "@" + serverAddres + "/AssetDoc#/";
                // Spaces become %20 so that a server address or credentials containing spaces
                // still form one URL.
                smbURL = smbURL.replaceAll(" ", "%20");
                // credentials in the form of username:password
                String credentialFileName = strUserName + ":" + strPassword;
                System.out.println("User: " + strUserName);
                // jcifs receives the credentials as one user:password string.
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentialFileName);

                // If the file does not exist, nothing is copied and no error is set.
                final File imageFile = new File(arg0[0]);

                // Upload the file to the network folder
                if (imageFile.exists()) {
                    System.out.println("exist:::" + imageFile.exists());
                    System.out.println(":Directory:" + imageFile.isDirectory());
                    System.out.println(":file:" + imageFile.isFile());
                    System.out.println(":Hidden:" + imageFile.isHidden());

                    SmbFile dFile = null;
                    SmbFileOutputStream sfos = null;
                    FileInputStream fis = null;
                    int read;
                    dFile = new SmbFile(smbURL + imageFile.getName(), auth);
                    System.out.println(":d:exist:::" + dFile.exists());
                    System.out.println(":d:Directory:" + dFile.isDirectory());
                    System.out.println(":d:file:" + dFile.isFile());
                    System.out.println(":d:Hidden:" + dFile.isHidden());

                    // fileLength is the divisor for the progress percent. For an empty file the
                    // loop body never runs, so no division takes place.
                    long fileLength = imageFile.length();
                    System.out.println("directory size:::" + fileLength);

                    System.out.println("imgFile::" + imageFile);
                    fis = new FileInputStream(imageFile);

                    System.out.println("fis::" + fis);
                    System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());
                    sfos = new SmbFileOutputStream(dFile);

                    System.out.println("sfos::" + sfos);

                    Date startDate = new Date();
                    System.out.println("start time::::" + startDate);
                    byte[] data = new byte[1024];

                    long total = 0;
                    while ((read = fis.read(data)) != -1) {
                        total += read;
                        // Progress is the integer percent of bytes read so far: after 3,072 of
                        // 10,240 bytes it is 30. The file is copied in 1,024-byte chunks, and each
                        // chunk is flushed after writing.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        sfos.write(data, 0, read);
                        sfos.flush();
                    }
                    sfos.flush();
                    sfos.close();
                    Date endDate = new Date();
                    System.out.println("end time::" + endDate);
                    System.out.println("Successful");
                }
            } catch (SmbException e) {

                errorString = e.getMessage();
                e.printStackTrace();
            } catch (MalformedURLException e) {

                errorString = e.getMessage();
                e.printStackTrace();
            } catch (UnknownHostException e) {

                errorString = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {

                errorString = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {

                errorString = e.getMessage();
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The published text is parsed back into the percent for the bar, whose maximum is
            // 100.
            dialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {

            // The dialog is closed before the result toast.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (errorString != null) {

                Toast.makeText(LiveAssetAuditActivity.this, errorString, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(LiveAssetAuditActivity.this, " File uploaded successfully.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
