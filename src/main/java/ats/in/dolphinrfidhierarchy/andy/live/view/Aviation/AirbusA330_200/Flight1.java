/*
 * Reads one main RFID tag, posts its EPC to the configured server, decrypts the reply and turns
 * the returned asset hierarchy into HierarchyListItem rows held in arrayList. The ListView
 * adapter, the fragment in R.id.fragment_flight, the tag matcher and the PDF report all read that
 * one list. During a multi read, actionOnTag marks each matching row as found, timestamps it and
 * counts it, and it records tags that match no row as exceptions. changeButtonLableToStart tallies
 * rows by status code. The report button writes every row to an A4 PDF, colored by status code.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden single-read, multi-read and button-label methods below are reader callbacks
 * inherited through BaseListActivity; the click listener interface handles the three buttons.
 */
public class Flight1 extends BaseListActivity implements View.OnClickListener {

    CoordinatorLayout mRootLayout;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    Toolbar androidToolbar;
    EditText etTagID;
    /**
     * Static, so the last main tag and the last seat-selected EPC are shared by every instance in
     * the process; getepc exposes epc.
     */
    static String tagid, epc;

    /**
     * Request code that onActivityResult checks before reading the TAGID extra.
     */
    private static final int GET_TAG_ID = 10;


    private ListView listView;
    String locationname;

    /**
     * Reused as an index: the seat click sets it from a view tag, and changeButtonLableToStart
     * walks it from 0 and resets it to 0 afterwards.
     */
    int position = 0;
    /**
     * Set from totalepc after each server load; actionOnTag subtracts verifiedCount from it to get
     * remainigCount.
     */
    int totalCount = 0;
    /**
     * Filled by changeButtonLableToStart, which adds to them; the Read button sets all three back
     * to 0 before a multi read starts.
     */
    int verified = 0, expired = 0, missing = 0;
    Button PdfReport;
    Button ReadMainTag;
    Button Read;
    /**
     * Goes up once per row the first time its tag is read. Rows already marked YES are skipped, so
     * repeat reads of the same tag do not count again.
     */
    int verifiedCount = 0;
    int remainigCount = 0;
    static String gmid;
     /**
      * Appended to on each server load. Row order matches the ListView positions, the fragment's
      * "data1" argument and the report rows.
      */
     ArrayList<HierarchyListItem> arrayList = new ArrayList<HierarchyListItem>();
     ArrayList<HierarchyListItem> Childs = new ArrayList<HierarchyListItem>();
     /**
      * Reads arrayList directly, so notifyDataSetChanged is enough to show new statuses.
      */
     HierarchyListAdapter adapter = new HierarchyListAdapter();
    /**
     * EPCs treated as belonging to the hierarchy. The Read button pre-fills it with every row's
     * EPC, and a tag missing from it goes into hashMapExceptions.
     */
    HashMap<String, String> assets = new HashMap<String, String>();
    /**
     * Keyed by asset ID. A repeated assetId in a response replaces the earlier row object here but
     * still adds a second row to arrayList.
     */
    HashMap<String, Object> aircraftdata = new HashMap<>();
    final ArrayList<View> arr = new ArrayList<View>();
    private static String defaultPath;
    private String reportPdfPath;

    /**
     * Static and replaced by a new NewFragment on every load that yields rows. actionOnTag casts
     * it to NewFragment.
     */
    public static  Fragment fr= null;


    /**
     * Shows the clicked view's resource entry name. getResourceEntryName throws
     * Resources.NotFoundException for a view without a resource id. When rows exist, the view's
     * tag must be an Integer index into arrayList, and that row's EPC becomes the static epc.
     */
    public View.OnClickListener seatclicklistner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            String s = Flight1.this.getResources().getResourceEntryName(id);

            Toast.makeText(getBaseContext(), "" + s, Toast.LENGTH_SHORT).show();

            if (arrayList.size() > 0) {
                position = (Integer) v.getTag();
                epc = arrayList.get(position).getEpcCode();
            }

        }
    };
    /**
     * Evaluated once, when the activity object is constructed, before onCreate runs.
     */
    final  int totalcount = SearchFlight.totalcount();
    /**
     * Tags read during a multi read that match no EPC in assets; keys equal values, so a repeat
     * read stays a single entry.
     */
    HashMap<String, String> hashMapExceptions = new HashMap<>();
    /**
     * Number of rows whose EPC is longer than one character. It is added to on each load and is
     * never reset here.
     */
    private int totalepc = 0;


    /**
     * initialiseUIFields must run first so that listView is bound before setAdapter; the soft
     * keyboard stays hidden because tag IDs come from the reader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight1);
        initialiseUIFields();
        initToolbar();
        initInstances();

        listView.setAdapter(adapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * The toolbar home item acts like Back, and the item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds the three buttons to this activity's onClick. For example, with storage root "/sdcard"
     * the report path is "/sdcard/SampleLive/Reports//Aviation Audit Report.pdf"; java.io.File
     * collapses the doubled separator.
     */
    private void initialiseUIFields() {
        etTagID = (EditText) findViewById(R.id.etTagID);
        listView = (ListView) findViewById(R.id.list);

        ReadMainTag = (Button) findViewById(R.id.buttonReadTag);
        ReadMainTag.setOnClickListener(this);

        PdfReport = (Button) findViewById(R.id.pdfreport);
        PdfReport.setOnClickListener(this);

        Read = (Button) findViewById(R.id.Read);
        Read.setOnClickListener(this);
        defaultPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "SampleLive/Reports/";
        reportPdfPath = defaultPath + File.separator + "Aviation Audit Report.pdf";
    }

    /**
     * position indexes arrayList in list order; the chosen row's asset ID goes to
     * AssetDetailsInSearch as the "assetID" extra.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
        intent.putExtra("assetID", arrayList.get(position).getAssetId());
        startActivity(intent);
    }


    /**
     * Needs fr to be non-null, so call it only after a fragment has been created. The whole
     * arrayList goes in as a Serializable argument named "data1", and commit schedules the replace
     * rather than running it at once.
     */
    public void loadfragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putSerializable("data1", arrayList);
        fr.setArguments(args);
        ft.replace(R.id.fragment_flight, fr);
        ft.commit();
    }

    /**
     * Only clears the tag field; no activity is started.
     */
    public void startActivityForReadingTag() {
        etTagID.setText("");
    }


    /**
     * The progress dialog appears before the server checks, so each early exit after that (no
     * server IP, no READ_PHONE_STATE permission) dismisses it. With no network only a toast shows.
     * The POST is asynchronous: convertResponseToJSON or processErrorResponse runs later on the
     * main thread and dismisses the dialog.
     */
    private void getflightdatadromserver(String Tagid) {

        ProgressDialog progressDialog = null;
        try {

            Activity activity = this;
            if (UtilityMethods.checkNetworkConnection(activity)) {
                final ProgressDialog getmaintenanceDetailsFromServer = new ProgressDialog(activity);
                getmaintenanceDetailsFromServer.setMessage("Getting Flight data");
                getmaintenanceDetailsFromServer.setIndeterminate(true);
                getmaintenanceDetailsFromServer.setCancelable(false);
                getmaintenanceDetailsFromServer.show();
                progressDialog = getmaintenanceDetailsFromServer;

                String ipAddress = PreferenceConnector.readString(activity, "LIVE_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(activity, "LIVE_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(ipAddress)) {
                    String serverUrl = "https://" + ipAddress + ":" + port + "/ANDYLITESERVER/AircraftService?";

                    MCrypt mCrypt = new MCrypt(getApplicationContext());
                    TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        getmaintenanceDetailsFromServer.dismiss();
                        return;
                    }
                    final String deviceid = telephonyMgr.getDeviceId();
                    final String password = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
                    final String userName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);

                    // The form body carries only these three fields: the fixed operation name, the
                    // scanned EPC and company "1".
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("operation", "showAssetHierarchy");
                    params.put("epcId", Tagid);
                    params.put("companyId", "1");

                    RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    StringRequest stringPostRequest = new StringRequest(Request.Method.POST, serverUrl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("response", response.toString());
                                    convertResponseToJSON(response, mCrypt, getmaintenanceDetailsFromServer);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error: ", "" + error.getMessage());
                            processErrorResponse(error, getmaintenanceDetailsFromServer);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return params;
                        }
                    };
                    // Each attempt waits up to 10000 ms, with Volley's default retry count and
                    // backoff.
                    stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging the request with the activity lets RequestQueue.cancelAll(this) drop
                    // it; with caching off, each read asks the server again.
                    stringPostRequest.setTag(this);
                    stringPostRequest.setShouldCache(false); // Request will not be cached
                    mRequestQueue.add(stringPostRequest);

                } else {
                    getmaintenanceDetailsFromServer.dismiss();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }


    /**
     * The response body is encrypted text that MCrypt.decrypt1 turns into a JSON object. Rows are
     * added only when "assetHierarchy" is present and not null. Every branch, including both catch
     * blocks, dismisses the dialog passed in.
     */
    private void convertResponseToJSON(String response,
                                       MCrypt mcrypt,
                                       ProgressDialog getmaintenanceDetailsFromServer) {

        try {
            Log.d("RESPONSE", response);
            if (StringUtils.isNotEmpty(response)) {
                String decrypted = mcrypt.decrypt1(response);
                Log.d("RESPONSE Decrypted", decrypted);
                JSONObject clientListObj = new JSONObject(decrypted);
                if (clientListObj.has("assetHierarchy") && (!clientListObj.isNull("assetHierarchy"))) {
                    // The dialog is dismissed after the rows are added. A JSONException thrown
                    // while adding goes to the catch below, which also dismisses it.
                    addingJSONobjectToArray(clientListObj);
                    getmaintenanceDetailsFromServer.dismiss();
                } else {
                    // No asset hierarchy in response
                    getmaintenanceDetailsFromServer.dismiss();
                    Toast.makeText(this, "No Flight data available", Toast.LENGTH_SHORT).show();
                }
            } else {
                getmaintenanceDetailsFromServer.dismiss();
                Toast.makeText(this, "No Flight data available", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            getmaintenanceDetailsFromServer.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + e.getMessage(), Toast.LENGTH_LONG).show();
            //Error in parsing JSON
        } catch (Exception ex) {
            ex.printStackTrace();
            getmaintenanceDetailsFromServer.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + ex.getMessage(), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * org.json's getJSONArray throws rather than returning null when the key is missing. Each
     * element must have all nine keys, because get throws on a missing key; that stops the loop
     * and leaves the earlier elements of this response already in arrayList.
     */
    private void addingJSONobjectToArray(JSONObject clientListObj)
            throws JSONException {
        JSONArray vendorArray = clientListObj.getJSONArray("assetHierarchy");
        if (null != vendorArray) {
            for (int index = 0; index < vendorArray.length(); index++) {
                HierarchyListItem homeModel = new HierarchyListItem();
                JSONObject object = vendorArray.getJSONObject(index);

                homeModel.setAssetId(object.get("assetId").toString());
                homeModel.setGroupId(object.get("groupMaster").toString());
                homeModel.setSubgroupid(object.get("groupSubMaster").toString());
                homeModel.setName(object.get("assetName").toString());
                homeModel.setEpcCode(object.get("tagId").toString());
                homeModel.setCategory(object.get("categoryName").toString());
                homeModel.setWarrentyenddate(object.get("warrantyEndDate").toString());
                homeModel.setDate(object.get("creationDate").toString());
                homeModel.setStatus(object.get("status").toString());
                arrayList.add(homeModel);
                aircraftdata.put(object.get("assetId").toString(),homeModel);

            }

            // EPCs of length 0 or 1 count as no tag. Rows "E200A1", "" and "-" add 1 to totalepc.
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getEpcCode().toString().length() > 1) {

                        totalepc  = totalepc + 1;
                    }
                }
                // Status code 2 is what changeButtonLableToStart counts as verified and what the
                // report colors green.
                arrayList.get(0).setStatuscode(2);


            }
            totalCount = totalepc;
        }

        // A fresh fragment receives the current list only when there is at least one row; an empty
        // response leaves the old fragment in place.
        if (arrayList.size() > 0){

            fr = new NewFragment();
            loadfragment();
        }


    }

    /**
     * Every Volley failure, including timeouts and server error codes, shows the same network
     * toast after the dialog is dismissed.
     */
    private void processErrorResponse(VolleyError error, ProgressDialog getmaintenanceDetailsFromServer) {
        try {
            if (null != getmaintenanceDetailsFromServer) {
                getmaintenanceDetailsFromServer.dismiss();
            }
            Toast.makeText(this, "Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares EPCs without regard to case. For rows A and B, reads A, A, C give verifiedCount 1
     * with A marked YES and timestamped, while C goes into hashMapExceptions. A row whose server
     * status is already YES is never counted. fr is only reached after a match, which needs rows,
     * and rows mean a load has already created fr.
     */
    @Override
    public void actionOnTag(String tagID) {
        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1);
        // Same pattern the adapter's sdf1 parses, so the stored time can be shown in the list.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        for (HierarchyListItem item : arrayList) {
            if (item.getEpcCode().equalsIgnoreCase(tagID)) {
                if (!item.getStatus().equalsIgnoreCase("YES")) {
                    assets.put(tagID, tagID);
                    verifiedCount = verifiedCount + 1;

                    remainigCount = totalCount - verifiedCount;

                    item.setStatus("YES");

                    item.setDate(sdf.format(new Date()));
                    ((NewFragment) fr).checkAssetForWarranty();


                }
            }

        }
        if (!assets.containsKey(tagID)) {
            if (!hashMapExceptions.containsKey(tagID))
                hashMapExceptions.put(tagID, tagID);
        }


        adapter.notifyDataSetChanged();

    }


    /**
     * Only a GET_TAG_ID result with RESULT_OK and a TAGID extra triggers a load. The fragment
     * commit below uses the list as it was before the asynchronous response, so it shows rows from
     * earlier loads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_TAG_ID) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (null != bundle && bundle.containsKey("TAGID")) {
                    tagid = bundle.getString("TAGID");
                    etTagID.setText(tagid);
                    getflightdatadromserver(tagid);

                    if (arrayList.size() > 0){
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                        Bundle args = new Bundle();
                        // putParcelableArrayList needs HierarchyListItem to be Parcelable;
                        // loadfragment passes the same key as Serializable instead.
                        args.putParcelableArrayList("data1", arrayList);
                        fr.setArguments(args);
                        ft.replace(R.id.fragment_flight, fr);
                        ft.commit();
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

    }



    /**
     * Same flow as onActivityResult. getflightdatadromserver returns before the server answers, so
     * the size check sees only rows from earlier loads; rows from this read reach the screen
     * through addingJSONobjectToArray.
     */
    @Override
    public void onSingleRead(String tagid) {
        Flight1.tagid = tagid;

        etTagID.setText(tagid);
        getflightdatadromserver(Flight1.tagid);
        if (arrayList.size() > 0){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Bundle args = new Bundle();
            args.putParcelableArrayList("data1", arrayList);
            fr.setArguments(args);
            ft.replace(R.id.fragment_flight, fr);
            ft.commit();

        }

    }

    /**
     * Signal strength is ignored; the read is handled like a plain single read.
     */
    @Override
    public void onSingleRead(String tagId, float rssi) {
        onSingleRead(tagId);
    }

    /**
     * The whole response string is used as the tag ID; the first word, last word and RSSI are
     * ignored.
     */
    @Override
    public void onSingleRead(String strResponse, String strFirstWord, String strLastWord, String rssi) {
        onSingleRead(strResponse);
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("inside onResume");

    }

    /**
     * Strength is ignored; every read goes to the one-argument matcher.
     */
    @Override
    public void actionOnTag(String tagID, float strength) {
        actionOnTag(tagID);
    }


    private void initInstances() {
    }

    private void initToolbar() {
    }

    /**
     * The loop indexes rows by the field position rather than i. Only rows whose EPC is longer
     * than one character are counted: code 0 adds to missing, 1 to expired and 2 to verified, and
     * other codes are skipped. The log joins the counts as text, so missing 2, expired 0 and
     * verified 5 print "count :205".
     */
    @Override
    public void changeButtonLableToStart() {
        Read.setText("Read");
        position = 0;
        for (int i = 0; i < arrayList.size(); i++) {


                int statuscode = arrayList.get(position).getStatuscode();

                if (statuscode == 0 && arrayList.get(position).getEpcCode().length() > 1) {
                    missing = missing + 1;
                }
                else if (statuscode == 1 && arrayList.get(position).getEpcCode().length() > 1) {

                    expired = expired + 1;
                } else if (statuscode == 2 && arrayList.get(position).getEpcCode().length() > 1) {

                    verified = verified + 1;
                }

            position = position + 1;

        }
        position = 0;
        System.out.println("count :" + missing + expired + verified);
    }


    @Override
    public void changeButtonLableToStop() {
        Read.setText(R.string.str_stop_inventory);

    }


    /**
     * Reads that carry manufacturer and reference data are ignored.
     */
    @Override
    public void actionOnTag(String epcRead, String manufacturer, String refID, String rssi) {

    }


    /**
     * Buttons are told apart by comparing view identity with findViewById results.
     */
    @Override
    public void onClick(View v) {
        if (v == findViewById(R.id.buttonReadTag)) {
            startSingleRead();

        } else if (v == findViewById(R.id.Read)) {
            // The dialog does not block, so the code below runs at once whether or not OK is
            // pressed later.
            if (Read.getText().toString().equalsIgnoreCase("Stop")) {
                askForConfirmation(this);
            }
            // Pre-filling assets with every row's EPC means that only tags outside the hierarchy
            // reach hashMapExceptions during the read that startMultiRead begins.
            if (arrayList.size() > 0){
                for (HierarchyListItem item : arrayList) {
                    assets.put(item.getEpcCode(),item.getEpcCode());

                }

                verified = 0;
                expired = 0;
                missing = 0;
                startMultiRead();

            }else {
                Toast.makeText(getBaseContext(), "Please read Main tag first.", Toast.LENGTH_LONG).show();
            }

        } else if (v == findViewById(R.id.pdfreport)) {
            // The report is written on the UI thread, inside this click, before the file check
            // below.
            File pdfFile = getReportPDF(reportPdfPath);

            final Vector<File> files = new Vector<File>();

            if (pdfFile != null && pdfFile.exists()) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String path = pdfFile.getParent();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                files.add(pdfFile);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }
        }

    }

    /**
     * Pressing OK only enables the report button; Cancel leaves everything unchanged.
     */
    public void askForConfirmation(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Stop Audit")
                .setMessage("Will Stop Audit and generate report")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PdfReport.setEnabled(true);



                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    /**
     * Returns null only for an empty path. Otherwise the File is returned even when a later step
     * threw, because it is assigned before writing. The two exception handlers only log.
     */
    private File getReportPDF(String path) {
        File pdfFile = null;
        try {

            if (StringUtils.isNotEmpty(path)) {

                pdfFile = new File(path);
                // forceMkdir creates missing parent folders and throws IOException if it cannot.
                // createNewFile does nothing for an existing file, and FileOutputStream then
                // truncates it.
                FileUtils.forceMkdir(new File(pdfFile.getParent()));
                pdfFile.createNewFile();

                Document document = new Document(PageSize.A4);
                PdfWriter writer = PdfWriter.getInstance(document,
                        new FileOutputStream(pdfFile));
                String createdBy = PreferenceConnector.readString(this, "LOGIN_USER_NAME", "");

                HeaderFooter event = new HeaderFooter();
                event.setHeader("Aviation Audit Report");
                event.setCreatedBy(createdBy);
                event.setFooter("By: Sample Systems Ltd.");
                event.setTransactionDate(new Date());


                // In points on A4 (595 by 842), this art box leaves 36 on the left and right and
                // 54 at the top and bottom (842 - 788 = 54), for page events that read the "art"
                // box.
                writer.setBoxSize("art", new Rectangle(36, 54, 559, 788));
                writer.setPageEvent(event);



                // A string literal is interned, so this lock is shared with any other code in the
                // process that synchronizes on "TAG".
                synchronized ("TAG") {



                    document.open();

                    document.add(new Paragraph(""));
                    document.add(new Paragraph(""));

                    // table receives only the four header cells; table1 receives the same header
                    // cells plus one row per item. Both are added below, so the header appears
                    // twice.
                    PdfPTable table = new PdfPTable(4);
                    PdfPTable table1 = new PdfPTable(4);



                    // table header
                    PdfPCell assetid = new PdfPCell();
                    assetid.setBorderColor(BaseColor.WHITE);

                    assetid.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    assetid.setPhrase(new Phrase("Asset ID"));
                    table1.addCell(assetid);
                    table.addCell(assetid);

                    PdfPCell assetname = new PdfPCell();
                    assetname.setBorderColor(BaseColor.WHITE);

                    assetname.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    assetname.setPhrase(new Phrase("Asset Name"));
                    table1.addCell(assetname);
                    table.addCell(assetname);

                    PdfPCell category = new PdfPCell();
                    category.setBorderColor(BaseColor.WHITE);

                    category.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    category.setPhrase(new Phrase("category"));
                    table1.addCell(category);
                    table.addCell(category);


                    PdfPCell warrantyenddate = new PdfPCell();
                    warrantyenddate.setBorderColor(BaseColor.WHITE);

                    warrantyenddate.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    warrantyenddate.setPhrase(new Phrase("Warranty End Date"));
                    table1.addCell(warrantyenddate);
                    table.addCell(warrantyenddate);

                    // each column builds its own cell below
                    PdfPCell pdfPCell = warrantyenddate;

                    // Builds four cells per row in column order: asset ID, name, category and
                    // warranty end date. String.valueOf prints a null field as "null". With no
                    // rows, table1 holds only its header.
                    for(final HierarchyListItem eachData : arrayList) {

                        for (int i = 0; i < 4; i++) {

                            if (i == 0) {
                                pdfPCell = new PdfPCell();
                                pdfPCell.setBorderColor(BaseColor.WHITE);

                                Phrase phrase = new Phrase();
                                Font f = new Font();
                                f.setColor(BaseColor.BLACK);
                                phrase.setFont(f);
                                phrase.add(String.valueOf(eachData.getAssetId()));
                                pdfPCell.setPhrase(phrase);


                            } else if (i == 1) {
                                pdfPCell = new PdfPCell();
                                pdfPCell.setBorderColor(BaseColor.WHITE);

                                Phrase phrase = new Phrase();
                                Font f = new Font();
                                f.setColor(BaseColor.BLACK);
                                phrase.setFont(f);
                                phrase.add(String.valueOf(eachData.getName()));
                                pdfPCell.setPhrase(phrase);


                            } else if (i == 2) {
                                pdfPCell = new PdfPCell();
                                pdfPCell.setBorderColor(BaseColor.WHITE);

                                Phrase phrase = new Phrase();
                                Font f = new Font();
                                f.setColor(BaseColor.BLACK);
                                phrase.setFont(f);
                                phrase.add(String.valueOf(eachData.getCategory()));
                                pdfPCell.setPhrase(phrase);


                            } else if (i == 3) {
                                pdfPCell = new PdfPCell();
                                pdfPCell.setBorderColor(BaseColor.WHITE);

                                Phrase phrase = new Phrase();
                                Font f = new Font();
                                f.setColor(BaseColor.BLACK);
                                phrase.setFont(f);
                                phrase.add(String.valueOf(eachData.getWarrentyenddate()));
                                pdfPCell.setPhrase(phrase);


                            }

                            // Every cell in a row takes that row's status color: 1 red, 2 green, 3
                            // blue, and any other code (such as 0) yellow.
                            BaseColor color = BaseColor.YELLOW;
                            if (1 == eachData.getStatuscode()) {
                                color = BaseColor.RED;
                            } else if (2 == eachData.getStatuscode()) {
                                color = BaseColor.GREEN;
                            } else if (3 == eachData.getStatuscode()) {
                                color = BaseColor.BLUE;
                            }
                            pdfPCell.setBackgroundColor(color);
                            table1.addCell(pdfPCell);
                        }

                    }


                    // Repeats the header row on every page a table spans.
                    table1.setHeaderRows(1);
                    table.setHeaderRows(1);
                    document.add(new Phrase(""));
                    document.add(new Phrase(""));
                    document.add(new Paragraph("\n"));
                    document.add(table);
                    document.add(new Paragraph("\n"));

                    document.add(new Paragraph(""));



                    document.add(new Paragraph("\n"));
                    document.add(table1);

                    document.add(new Paragraph(""));
                    document.add(new Paragraph(""));


                    // Closing the document finishes the PDF file. The success toast is reached
                    // only when nothing above threw.
                    document.addCreationDate();
                    document.close();

                    Toast.makeText(Flight1.this,"Report Generated Successfully!!", Toast.LENGTH_SHORT).show();

                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pdfFile;
    }



    /**
     * Null until a seat view with a valid tag has been clicked while rows exist.
     */
    public static String getepc (){

        return epc;
    }



    /**
     * getCount follows arrayList live, while getItem and getItemId return fixed values;
     * onListItemClick reads arrayList itself instead.
     */
    class HierarchyListAdapter extends BaseAdapter  {

        /**
         * sdf is the display format, and sdf1 matches the storage format that actionOnTag writes.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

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

        /**
         * Reuses the row view and its ViewHolder when Android passes one back, so the inflate and
         * lookups happen only for new views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View vi = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = View.inflate(Flight1.this, R.layout.hierarchy_detection_listitem, null);
                holder.tvName = (TextView) vi.findViewById(R.id.tvName);
                holder.tvCategory = (TextView) vi.findViewById(R.id.tvCategory);
                holder.tvEPCcode = (TextView) vi.findViewById(R.id.tvEPCcode);
                holder.tvDT = (TextView) vi.findViewById(R.id.tvDT);
                holder.tvStatus = (TextView) vi.findViewById(R.id.tvStatus);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText("" + arrayList.get(position).getName());
            holder.tvName.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
            holder.tvCategory.setText("" + arrayList.get(position).getCategory());
            holder.tvCategory.setBackgroundColor(Color.parseColor(getColor(arrayList.get(position).getCategory())));
            // EPCs longer than 8 characters show only their last 8: "ABCDEFGHIJ" becomes
            // "...CDEFGHIJ".
            if (arrayList.get(position).getEpcCode().length() > 8) {
                holder.tvEPCcode.setText("..." + arrayList.get(position).getEpcCode().substring(arrayList.get(position).getEpcCode().length() - 8));
            } else {
                holder.tvEPCcode.setText(arrayList.get(position).getEpcCode());
            }
            holder.tvEPCcode.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
            holder.tvStatus.setText("" + arrayList.get(position).getStatus());
            holder.tvStatus.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));
            try {
                // A time shows only for YES rows with a non-empty date. It is converted from
                // yyyy-MM-dd HH:mm:ss to MM/dd HH:mm:ss, dropping the year, and a date in any
                // other form blanks the cell.
                if (!arrayList.get(position).getDate().equalsIgnoreCase("")
                        && arrayList.get(position).getStatus().equalsIgnoreCase("YES")) {
                    Date date = sdf1.parse(arrayList.get(position).getDate());
                    holder.tvDT.setText("" + sdf.format(date));
                } else {
                    holder.tvDT.setText("");
                }

            } catch (ParseException e) {
                e.printStackTrace();
                holder.tvDT.setText("");
            }
            holder.tvDT.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));


            return vi;
        }


        /**
         * Only YES (any case) gives green; NO and every other status give transparent.
         */
        int getColorForTV(String status) {

            if (status.equalsIgnoreCase("YES")) {
                return Color.GREEN;
            } else if (status.equalsIgnoreCase("NO")) {
                return Color.TRANSPARENT;
            }
            return Color.TRANSPARENT;
        }

        /**
         * Unknown categories fall back to white, the same as SERVICE; the result feeds
         * Color.parseColor.
         */
        String getColor(String category) {

            if (category.equalsIgnoreCase("ASSET_GROUP")) {
                return "#FA9E0A";
            } else if (category.equalsIgnoreCase("ASSET_SUBGROUP")) {
                return "#87DEF3";
            } else if (category.equalsIgnoreCase("SERVICE")) {
                return "#FFFFFF";
            }
            return "#FFFFFF";
        }

        /**
         * Holds the looked-up row views so that reused rows skip findViewById.
         */
        class ViewHolder {
            TextView tvName, tvCategory, tvEPCcode, tvDT, tvStatus, tvWarrentyenddate;
        }
    }

}
