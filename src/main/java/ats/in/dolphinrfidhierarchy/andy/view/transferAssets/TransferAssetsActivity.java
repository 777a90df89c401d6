/*
 * Drives an Android screen that moves RFID-tagged assets from one location to another, in one of
 * two modes chosen by whether a transferId extra arrives. Without the extra, the user picks source
 * and destination locations and a dock door from server lists, gathers assets by browsing the
 * source location or by reading tags, ticks rows and posts a new transfer. With the extra, the
 * stored transfer's assets are loaded, tag reads tick matching rows, and Verify or Transfer send
 * the ticks back. Every server call is a Volley JSON request built from a host, port and protocol
 * kept in preferences, and each response handler updates the shared row lists and counters that
 * the list adapter draws. A confirmed transfer runs a chain of three requests (verify, transfer,
 * tag upload) that ends by returning a result, handing the ticked rows to PDF_generator and
 * opening the resulting file.
 */
package ats.in.dolphinrfidhierarchy.andy.view.transferAssets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.AssetDetailsItem;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.DockDoorDetailsItem;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.LocationListItem;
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
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Extends BaseListActivity, which supplies startMultiRead and the tag callbacks overridden at the
 * end of this class. Reads come in through actionOnTag into readtag, and browse results come in
 * through onActivityResult; both feed the same row list, arrDetail.
 */
public class TransferAssetsActivity extends BaseListActivity {

    /**
     * The label of readTag also serves as the reading state. changeButtonLableToStop sets it to
     * "Stop", and the Verify, Transfer and Save handlers check for that exact text, ignoring case,
     * and refuse to act until reading stops.
     */
    Button btn_browse_assets, readTag, btn_Verify, btn_Transfer, btn_Save;
    String tagIDforVerify;
    TextView tv_locationfrom, tv_to_location;
    private ListView listView;
    private MyCustomAdapter customAdapter;
    /**
     * These three are filled only from intent extras when an existing transfer is opened.
     * uploadTagsOverGPRS later builds the PDF file name from transferNm and passes the two
     * location names to PDF_generator.
     */
    private String transferFromLocation, transferToLocation, transferNm;
    /**
     * Read from the "LOCATIONN_ID" preference with a default of 0, and sent as locationId by
     * getLocationList only. The destination list request leaves it out.
     */
    private int locationID;
    ArrayList<AssetDetailsForIssueReceive> arrUserDetails = new ArrayList<AssetDetailsForIssueReceive>();
    HashMap<String, String> selectedAssetEpcHashMap = new HashMap<String, String>();
    /**
     * Every row the list shows; MyCustomAdapter.getCount returns its size and getView indexes it
     * directly. Rows come from the stored transfer, from browse results and from tag lookups, and
     * they stay in the order they were added.
     */
    public Vector<AssetDetailsForIssueReceive> arrDetail = new Vector<AssetDetailsForIssueReceive>();

    public ArrayList<AssetDetailsForIssueReceive> arrDetail2 = new ArrayList<>();

    EditText edt_transfer_name;
    Context context;
    TextView tvTagCount, textToLoc, textFrmoLoc;
    /**
     * The ticked subset of arrDetail, holding the same object references. addTransfer and
     * transferAsset send only these rows, and the PDF is built from them. A row enters only when
     * its EPC is not yet in hashMap2, so the two structures grow together.
     */
    public ArrayList<AssetDetailsForIssueReceive> arrDetail1 = new ArrayList<>();
    public ArrayList<AssetDetailsForIssueReceive> listItems1 = new ArrayList<>();
    HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * EPCs already taken in through addEpcOnce, with the EPC as both key and value. Nothing in
     * this class removes entries, so a second read of the same tag, or a read of a tag that came
     * in by browsing, is ignored.
     */
    HashMap<String, String> hashMap1 = new HashMap<String, String>();
    /**
     * Number of rows appended to arrDetail, shown in tvTagCount. It is incremented at each append
     * and is not recomputed from the list size.
     */
    int totalCount = 0;
    /**
     * EPCs of the rows currently in arrDetail1. The key is the EPC, not the asset id, so when two
     * rows share an EPC only the first of them can be ticked into arrDetail1.
     */
    HashMap<String, String> hashMap2 = new HashMap<String, String>();
    String userLogin;
    private String userLoginName;
    /**
     * Null selects the new-transfer mode in onCreate and in readtag; a value means a stored
     * transfer is being verified or transferred.
     */
    String tranferId;
    boolean isSingleUserRead = false;
    private int countAssets = 0;
    /**
     * Static, and replaced by whichever of the two location responses arrives last. The spinners
     * do not read it; they use the name and id lists built alongside it.
     */
    static ArrayList<LocationListItem> locList;
    boolean read = false;
    boolean verifyAsset = false;
    /**
     * Set to true only in the new-transfer branch of onCreate. Row colouring in setColorByread and
     * in the row click handler runs only while it is false, so colours appear only when a stored
     * transfer is opened.
     */
    boolean verAsset = false;

    ArrayList<AssetDetailsItem> assetDetailsItems = new ArrayList<>();
    static ArrayList<DockDoorDetailsItem> docDoorList;
    Spinner spinnerFrmLoc, spinnerToLoc;
    Button btn_from_location, btn_to_location, btnStopAsset;
    ArrayAdapter LocAdapter, docDoorAdapter;
    String[] listItems;
    String[] listItemsLocID;
    ArrayList<String> arrayListLocNAme, arrayListLocID, arrayListLocNAme1, arrayListLocID1;
    String locfromId, locToId, locFromName, locToName;
    TextView docDoorText;
    /**
     * Static, so the values outlive this activity instance. They are set by the dock door spinner
     * in the new-transfer mode or by the dockdoor refs of a stored transfer, and addTransfer sends
     * them.
     */
    static String docDoorId, docDoorName;
    static int arrCount;
    Spinner docDoorspinner;
    String toLoc;
    boolean readAsset;
    /**
     * checkCount is the tick count shown in tvcheckCount, and Transfer needs it above zero. Row
     * ticks, tag matches and ticked rows of a stored transfer raise it; select-all sets it to the
     * full row count, and unticking lowers it.
     */
    int checkCount, checCountPerCurrentPage;
    int currentPageNumber, sync;
    TextView tvcheckCount, lbl_select_assets;
    CheckBox cbSelectAll;
    /**
     * Static, so onCreate resets it; otherwise a success from an earlier screen would carry over.
     */
    static boolean verified;
    /**
     * Second-precision formatter in the English locale, used to truncate detection timestamps in
     * transferAsset.
     */
    SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_assets);
        btn_browse_assets = (Button) findViewById(R.id.browse_assets);
        tv_locationfrom = (TextView) findViewById(R.id.tv_from_location);
        tv_to_location = (TextView) findViewById(R.id.tv_to_location);
        edt_transfer_name = (EditText) findViewById(R.id.tv_transfer_name);
        tvTagCount = (TextView) findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
        listView = (ListView) findViewById(R.id.list);
        btn_Verify = (Button) findViewById(R.id.btn_Verify);
        btn_Transfer = (Button) findViewById(R.id.btn_Transfer);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        readTag = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
        docDoorspinner = (Spinner) findViewById(R.id.docDoorspinner);
        spinnerFrmLoc = (Spinner) findViewById(R.id.spinnerFrmLoc);
        spinnerToLoc = (Spinner) findViewById(R.id.spinnerToLoc);
        docDoorText = (TextView) findViewById(R.id.docDoorText);
        tvcheckCount = (TextView) findViewById(R.id.tv_checked_read_count_ir_issue_fragment_ID);
        cbSelectAll = (CheckBox) findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
        // Falls back to 0 when the preference is absent, and that 0 is then sent to the location
        // request.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                java.util.Locale.ENGLISH);

        arrDetail.clear();

        // Static field, so it is cleared on every creation instead of keeping the value from a
        // previous transfer.
        verified = false;
        tranferId = getIntent().getStringExtra("transferId");

        // A non-empty status extra hides Verify and Transfer and shows Save and browse, whichever
        // mode follows. Both ifs below run independently, so a stored transfer opened with a
        // status shows the Save path.
        String statusVal = getIntent().getStringExtra("status");
        if (statusVal != null && !statusVal.isEmpty()) {
            btn_Verify.setVisibility(View.GONE);
            btn_Transfer.setVisibility(View.GONE);
            btn_Save.setVisibility(View.VISIBLE);
            btn_browse_assets.setVisibility(View.VISIBLE);
            readTag.setEnabled(true);
        }
        // Stored-transfer mode. Clearing the key listener makes the name read-only. The spinners
        // are hidden in favour of plain texts, and locFromName is set so the read button's check
        // passes. locfromId stays null, so browse refuses to open. The adapter is created only
        // when the transfer data response arrives.
        if (tranferId != null) {
            transferNm = getIntent().getStringExtra("transferNm");
            transferFromLocation = getIntent().getStringExtra("transferFromLocation");
            transferToLocation = getIntent().getStringExtra("transferToLocation");

            edt_transfer_name.setText(transferNm);
            edt_transfer_name.setKeyListener(null);
            tv_locationfrom.setVisibility(View.VISIBLE);
            tv_to_location.setVisibility(View.VISIBLE);
            tv_locationfrom.setText(transferFromLocation);
            tv_to_location.setText(transferToLocation);
            locFromName = transferFromLocation;
            docDoorText.setVisibility(View.VISIBLE);
            docDoorspinner.setVisibility(View.INVISIBLE);
            spinnerFrmLoc.setVisibility(View.INVISIBLE);
            spinnerToLoc.setVisibility(View.INVISIBLE);
            getTransferAssetData(tranferId);
        } else {
            // New-transfer mode. The three list requests run independently and may answer in any
            // order. The adapter is attached at once over the empty arrDetail so that later
            // notifyDataSetChanged calls have a target.
            verAsset = true;
            getLocationList();
            getLocationListToloc();
            customAdapter = new MyCustomAdapter(getBaseContext());
            listView.setAdapter(customAdapter);
            getDocDoorList();
        }

        btn_Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readTag.getText().toString().equalsIgnoreCase("Stop")) {
                    // Mode "1" shows a progress dialog and reports success with a toast. It does
                    // not move on to transferAsset.
                    verifyAsset(tranferId, "1");
                } else
                    Toast.makeText(getApplicationContext(), "Please Stop read", Toast.LENGTH_SHORT).show();

            }
        });

        btn_Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readTag.getText().toString().equalsIgnoreCase("Stop")) {
                    // checkCount counts ticks, so a screen with nothing ticked asks the user to
                    // verify first instead of opening the dialog.
                    if (checkCount > 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(TransferAssetsActivity.this);
                        builder.setTitle("Transfer...");
                        builder.setMessage("Are you sure you want to Transfer?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Mode "2" verifies and, on the exact success reply, calls
                                // transferAsset, which then uploads tags and closes the screen.
                                verifyAsset(tranferId, "2");
                            }
                        });

                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    } else
                        Toast.makeText(getApplicationContext(), "Please verify asset before transfer", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "Please Stop read", Toast.LENGTH_SHORT).show();

            }
        });

        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readTag.getText().toString().equalsIgnoreCase("Stop")) {
                    // The checks run in this order and stop at the first failure: no active read,
                    // a dock door list loaded, a non-blank name, both locations chosen, at least
                    // one row, at least one ticked row. Only then does addTransfer post.
                    if (docDoorList != null && docDoorList.size() > 0) {
                        if (edt_transfer_name.getText().toString().trim().length() > 0) {
                            // "-1" is the id paired with the "--SELECT--" placeholder in both
                            // location lists; null means a spinner has not yet reported a
                            // selection, which also holds before the location lists arrive.
                            if (locfromId == null || locToId == null || locfromId.equalsIgnoreCase("-1") || locToId.equalsIgnoreCase("-1")) {
                                Toast.makeText(getApplicationContext(), "Add Locations", Toast.LENGTH_SHORT).show();
                            } else {
                                if (arrDetail.size() > 0) {
                                    if (arrDetail1.size() > 0) {
                                        addTransfer();
                                    } else
                                        Toast.makeText(getApplicationContext(), "Select Assets", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Add Assets", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Add transfer Name", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Sync Masters to get DockDoor", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Please Stop read", Toast.LENGTH_SHORT).show();
            }
        });

        btn_browse_assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAsset = false;
                // Browsing requires a real source id. LocationAssetList is started with request
                // code 0, which onActivityResult matches, and it receives the location name under
                // "KEY".
                if (locfromId != null && !locfromId.equalsIgnoreCase("-1")) {Intent intent = new Intent(getBaseContext(), LocationAssetList.class);
                intent.putExtra("KEY", locFromName);
                startActivityForResult(intent, 0);}else {
                    Toast.makeText(TransferAssetsActivity.this,"Please Select From Location First",Toast.LENGTH_LONG).show();
                }
            }
        });

        readTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read = true;
                // Compares the source name, not the id, so in stored-transfer mode the name taken
                // from the extra is enough to allow reading. The tags found then arrive through
                // actionOnTag.
                if (locFromName != null && !locFromName.equalsIgnoreCase("--SELECT--")) {
                    startMultiRead();

                } else
                    Toast.makeText(getApplicationContext(), "Add Location", Toast.LENGTH_SHORT).show();
            }
        });

        docDoorspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes docDoorList directly, because the adapter's names list is
                // built from docDoorList in the same order.
                docDoorName = docDoorList.get(position).getDockdoorname();
                docDoorId = docDoorList.get(position).getDockdoorid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerFrmLoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Android reports the initial selection once the adapter is set, so locfromId
                    // becomes "-1" from the placeholder at position 0 before the user picks
                    // anything.
                    locFromName = arrayListLocNAme.get(position);
                    locfromId = arrayListLocID.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerToLoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same pairing as the source spinner: position 0 yields the placeholder name and
                // "-1", which Save rejects.
                locToName = arrayListLocNAme1.get(position);
                locToId = arrayListLocID1.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checked
                if (((CheckBox) view).isChecked()) {

                    // Checked branch. Every row is ticked and given verifiedBySource 2, and rows
                    // whose EPC is new are added to arrDetail1. For example, with 5 rows of which
                    // 2 are already ticked, 3 are added, arrDetail1 holds 5 and checkCount becomes
                    // 5.
                    arrCount = arrDetail.size();
                    Iterator<AssetDetailsForIssueReceive> iterator1 = arrDetail.iterator();
                    while (iterator1.hasNext()) {
                        AssetDetailsForIssueReceive beanObj = iterator1.next();
                        beanObj.setChecked(true);
                        beanObj.setVerifiedBySource(2);

                        if (!hashMap2.containsKey(beanObj.getEpcCode())) {
                            hashMap2.put(beanObj.getEpcCode(), beanObj.getEpcCode());
                            arrDetail1.add(beanObj);
                            arrCount = arrDetail.size();
                        }
                    }
                    checCountPerCurrentPage = arrDetail.size();
                    // checkCount is set to the total row count, not to arrDetail1's size, so rows
                    // that share an EPC are counted even though only one of them was added.
                    checkCount = arrCount;
                    tvcheckCount.setText(String.valueOf(checkCount));
                }
                //UnChecked
                else {
                    // Unchecked branch. Each row is unticked and reset to verifiedBySource 0. It
                    // is removed from arrDetail1 only when its EPC is recorded and indexOFArry
                    // finds its asset id, and checkCount is updated only after such a removal.
                    Iterator<AssetDetailsForIssueReceive> iterator1 = arrDetail.iterator();
                    while (iterator1.hasNext()) {
                        AssetDetailsForIssueReceive beanObj = iterator1.next();
                        beanObj.setChecked(false);
                        beanObj.setVerifiedBySource(0);
                        if (hashMap2.containsKey(beanObj.getEpcCode()) && indexOFArry(arrDetail1, beanObj) < arrDetail1.size()) {
                            hashMap2.remove(beanObj.getEpcCode());

                            if (!arrDetail1.isEmpty()) {
                                int index = indexOFArry(arrDetail1, beanObj);
                                arrDetail1.remove(index);
                                checkCount = arrDetail1.size();
                            }
                        }
                    }
                    tvcheckCount.setText(String.valueOf(checkCount));
                    checCountPerCurrentPage = 0;
                }
                // Redraws the rows so their checkboxes pick up the setChecked values made above.
                customAdapter.notifyDataSetChanged();
            }
        });

        // userLogin is sent as transferBy by addTransfer; userLoginName goes only to the PDF.
        userLogin=PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_ID", null);
        userLoginName=PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);


    }

    /**
     * Loads the dock door list in the new-transfer mode and keeps only the door that the local
     * database links to this reader's id. The spinner, and through it the static docDoorId and
     * docDoorName, are filled from what remains.
     */
    private void getDocDoorList() {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog loadDockDoorPD = new ProgressDialog(this);

                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                // Protocol 0 gives https, 1 gives http, and any other value leaves the prefix
                // empty, so the URL then starts with the bare host. The same mapping is repeated
                // in every request method below.
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }

                if (StringUtils.isNotEmpty(web_server_ip)) {

                    // The URL is the prefix, the host, a colon, the port (default 8080), then the
                    // EdgeWizard path and the operation code.
                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0018.1";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();

                    // The company id goes as the string "1" here, while the location requests send
                    // the number 1.
                    jsonObject.put("companyId", "1");

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response DockDoorList", response.toString());
                            // Replaced before parsing, so a failed parse leaves an empty list and
                            // Save then asks for a master sync instead of using stale doors.
                            docDoorList = new ArrayList<DockDoorDetailsItem>();
                            try {

                                JSONObject jsonObjectDockDoor = new JSONObject(response.toString());
                                int readerID = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
                                DBHelper dbHelper = new DBHelper(getApplicationContext());
                                // This local int shadows the static docDoorId field, so the field
                                // is not changed here; it changes only when the spinner reports a
                                // selection.
                                int docDoorId = dbHelper.getDocdoorId(Integer.parseInt(String.valueOf(readerID)));

                                // An absent resData throws JSONException and falls into the catch
                                // below without updating the spinner; an empty one also skips the
                                // spinner update.
                                if (jsonObjectDockDoor.getJSONArray("resData") != null && jsonObjectDockDoor.getJSONArray("resData").length() > 0) {

                                    JSONArray jsonArrayDokDoor = jsonObjectDockDoor.getJSONArray("resData");

                                    // Only keep the dock door assigned to this reader
                                    for (int i = 0; i < jsonArrayDokDoor.length(); i++) {
                                        DockDoorDetailsItem dockDoorDetailsItem = new DockDoorDetailsItem();
                                        JSONObject jsonObjectSingleDockDoor = jsonArrayDokDoor.getJSONObject(i);
                                        if (jsonObjectSingleDockDoor.getString("dockDoorId").equalsIgnoreCase(String.valueOf(docDoorId))) {
                                            dockDoorDetailsItem.setDockdoorname(jsonObjectSingleDockDoor.getString("dockDoorName"));
                                            dockDoorDetailsItem.setDockdoorid(jsonObjectSingleDockDoor.getString("dockDoorId"));

                                            docDoorList.add(dockDoorDetailsItem);
                                        }
                                    }
                                    // Built in the same order as docDoorList, so a spinner
                                    // position maps straight back to a list entry.
                                    ArrayList<String> names = new ArrayList<String>();
                                    for (int i = 0; i < docDoorList.size(); i++) {
                                        names.add(docDoorList.get(i).getDockdoorname());
                                    }
                                    docDoorAdapter = new ArrayAdapter(TransferAssetsActivity.this, android.R.layout.simple_spinner_item, names);
                                    docDoorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    docDoorspinner.setAdapter(docDoorAdapter);
                                    docDoorAdapter.notifyDataSetChanged();
                                }
                                loadDockDoorPD.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, loadDockDoorPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // 10-second socket timeout with Volley's default retry count and backoff
                    // multiplier; the same policy is used by every request here except
                    // transferAsset.
                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging with the activity lets the queue cancel these requests by that tag;
                    // turning caching off makes each call reach the server.
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Resolves one read EPC to asset rows in the new-transfer mode. The response's resData is an
     * array of arrays of asset objects, and each object becomes a row only when it passes the
     * filter below.
     */
    private void getReadtagDetails(String tagId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {

                    EditDivisionPD.setMessage("Tag Details");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard/" + "/op0015.11";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tagId", tagId);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                // Reading resMsg throws when it is missing, which skips the parse
                                // and the redraw; the tag count text below is still set.
                                response.getString("resMsg");

                                try {
                                    JSONObject obj = new JSONObject(response.toString());
                                    JSONArray jsonArray = obj.getJSONArray("resData");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONArray anotherArray = jsonArray.getJSONArray(i);

                                        for (int j = 0; j < anotherArray.length(); j++) {

                                            AssetDetailsForIssueReceive tempObj = new AssetDetailsForIssueReceive();

                                            JSONObject object = anotherArray.getJSONObject(j);
                                            String assetId = object.getString("assetId");
                                            String assetNm = object.getString("assetNm");
                                            String epcCode = object.getString("tagId");
                                            String locId = object.getString("locationId");
                                            String assetStatus = object.getString("status");
                                            // getDouble accepts a numeric string or a number, and
                                            // it throws when the key is absent, which ends parsing
                                            // of the remaining entries.
                                            double assetQty = object.getDouble("assetQty");

                                            // Only keep assets not in status 6 that belong to the source location
                                            if (!(assetStatus.equalsIgnoreCase("6"))) {

                                                // Only assets whose locationId equals the chosen
                                                // source id, compared as strings ignoring case, are
                                                // added. Assets read at another location are dropped
                                                // without any message.
                                                if (locId.equalsIgnoreCase(locfromId)) {
                                                    tempObj.setAssetId(assetId);
                                                    tempObj.setAssetName(assetNm);
                                                    tempObj.setEpcCode(epcCode);
                                                    tempObj.setQty(assetQty);
                                                    arrDetail.add(tempObj);
                                                    totalCount++;
                                                }
                                            }
                                            // Set after every entry, whether or not it was added.
                                            readAsset = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The existing adapter is refreshed rather than replaced, since
                                // the new-transfer mode attached it in onCreate.
                                customAdapter.notifyDataSetChanged();


                                EditDivisionPD.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Outside the inner try, so the count is refreshed even when parsing
                            // failed halfway.
                            tvTagCount.setText(totalCount + "");

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Posts a new transfer made of the dock door ref, the name, both location ids, the user id and
     * one process entry per ticked row. On "res0000" it returns "TransferSaved" to the caller and
     * finishes; any other code only closes the dialog.
     */
    private void addTransfer() {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";

                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }

                if (StringUtils.isNotEmpty(web_server_ip)) {

                    EditDivisionPD.setMessage("Adding Transfer");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);

                    EditDivisionPD.show();

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0055.15";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONArray jsonArrayParantTransferAsset = new JSONArray();
                    JSONObject jsonObjectParantTransferAsset = new JSONObject();
                    // The dock door is wrapped in a one-element array under transferDockdoorRefs,
                    // the same shape that getTransferAssetData later reads back.
                    jsonObjectParantTransferAsset.put("dockdoorId", docDoorId);
                    jsonObjectParantTransferAsset.put("dockdoorNm", docDoorName);
                    jsonArrayParantTransferAsset.put(jsonObjectParantTransferAsset);

                    JSONArray jsonArrayTransferAsset = new JSONArray();

                    // Each process entry holds the asset id, the quantity under assetQuntySource
                    // and the EPC under tagId. Unticked rows are not sent.
                    for (int i = 0; i < arrDetail1.size(); i++) {

                        JSONObject jsonObjectTransferAsset = new JSONObject();

                        jsonObjectTransferAsset.put("assetId", arrDetail1.get(i).getAssetId());
                        jsonObjectTransferAsset.put("assetQuntySource", arrDetail1.get(i).getQty());
                        jsonObjectTransferAsset.put("tagId", arrDetail1.get(i).getEpcCode());
                        jsonArrayTransferAsset.put(jsonObjectTransferAsset);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transferDockdoorRefs", jsonArrayParantTransferAsset);
                    jsonObject.put("transferNm", edt_transfer_name.getText().toString().trim());
                    jsonObject.put("transferFromLocation", locfromId);
                    jsonObject.put("transferToLocation", locToId);
                    jsonObject.put("transferBy", userLogin);
                    jsonObject.put("transferProcesses", jsonArrayTransferAsset);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response ASSET VERIFY", response.toString());

                            try {
                                String rescode = response.getString("resCode");
                                // Only this result code counts as success. finish() does not stop
                                // the method, so the toast after it still shows.
                                if (rescode.equalsIgnoreCase("res0000")) {
                                    Intent intentFromTransfer = new Intent();
                                    intentFromTransfer.putExtra("transferedresp", "TransferSaved");
                                    setResult(RESULT_OK, intentFromTransfer);

                                    finish();

                                    Toast.makeText(getApplicationContext(), "Transfer save Successfully", Toast.LENGTH_SHORT).show();
                                }
                                EditDivisionPD.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Sends the verification state of every row for a stored transfer. The verify argument selects
     * the follow-up: "1" reports success with a toast, and "2" starts transferAsset after the same
     * success reply.
     */
    private void verifyAsset(String transferId, String verify) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }

                if (StringUtils.isNotEmpty(web_server_ip)) {

                    EditDivisionPD.setMessage("Please Wait");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    // The dialog is shown only in mode "1"; dismissing it in mode "2" has no
                    // visible effect, and transferAsset shows its own dialog.
                    if (verify.equalsIgnoreCase("1"))
                        EditDivisionPD.show();

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0055.55";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONArray jsonArrayTransferAsset = new JSONArray();

                    // Uses all rows, not just the ticked ones. Each entry carries the row's
                    // current verifiedBySource: 2 after a checkbox or select-all tick, 1 after a
                    // tag read, 0 after unticking, or the value loaded from the server.
                    for (int i = 0; i < arrDetail.size(); i++) {

                        JSONObject jsonObjectTransferAsset = new JSONObject();

                        jsonObjectTransferAsset.put("assetId", arrDetail.get(i).getAssetId());
                        jsonObjectTransferAsset.put("verifiedBySource", arrDetail.get(i).getVerifiedBySource());
                        jsonArrayTransferAsset.put(jsonObjectTransferAsset);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transferId", transferId);
                    jsonObject.put("transferProcesses", jsonArrayTransferAsset);
                    System.out.println("Request Verify :   " + jsonObject.toString());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response ASSET VERIFY", response.toString());

                            try {
                                String opcode = response.getString("opcode");
                                String resMsg = response.getString("resMsg");
                                // Success means this exact opcode together with this exact
                                // message, both compared ignoring case. Any other reply only
                                // closes the dialog, with no message.
                                if (verify.equalsIgnoreCase("1")) {

                                    if (opcode.equalsIgnoreCase("op0055.55") && resMsg.equalsIgnoreCase("Asset Verified By Source successfully.")) {
                                        verified = true;
                                        Toast.makeText(getApplicationContext(), "Verified Successfully", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (opcode.equalsIgnoreCase("op0055.55") && resMsg.equalsIgnoreCase("Asset Verified By Source successfully.")) {
                                        verified = true;
                                        // Uses the field tranferId, which holds the same value as
                                        // the parameter when it is called from the Transfer
                                        // button.
                                        transferAsset(tranferId);
                                    }
                                }
                                EditDivisionPD.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Commits a stored transfer for the ticked rows. On the exact success reply it builds one
     * detection record per ticked EPC and hands both the records and its still-open dialog to
     * uploadTagsOverGPRS, which closes the dialog when done.
     */
    private void transferAsset(String transferId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {

                    EditDivisionPD.setMessage("Please Wait");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0055.54";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONArray jsonArrayTransferAsset = new JSONArray();

                    // Only asset ids are sent here; quantities and EPCs are not.
                    for (int i = 0; i < arrDetail1.size(); i++) {

                        JSONObject jsonObjectTransferAsset = new JSONObject();

                        jsonObjectTransferAsset.put("assetId", arrDetail1.get(i).getAssetId());
                        jsonArrayTransferAsset.put(jsonObjectTransferAsset);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transferId", transferId);
                    jsonObject.put("transferProcesses", jsonArrayTransferAsset);
                    System.out.println("Request Verify :   " + jsonObject.toString());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response ASSET VERIFY", response.toString());

                            try {
                                String opcode = response.getString("opcode");
                                String resMsg = response.getString("resMsg");

                                if (opcode.equalsIgnoreCase("op0055.54") && resMsg.equalsIgnoreCase("Transfer saved successfully.")) {
                                    // Upload the transferred tags as detected now
                                    JSONArray jsonArayDatatrapTags = new JSONArray();
                                    for (int i = 0; i < arrDetail1.size(); i++) {
                                        AssetDetailsForIssueReceive tempObj = arrDetail1.get(i);
                                        JSONObject jsonObjectDatatrapTagsInsert = new JSONObject();
                                        jsonObjectDatatrapTagsInsert.put("TAG_ID", tempObj.getEpcCode());
                                        // The current time is formatted to whole seconds and
                                        // parsed back, giving epoch milliseconds with the fraction
                                        // dropped. For example, a clock at 10:15:30.750 gives the
                                        // millisecond count for 10:15:30.000. That number is
                                        // stored as a string.
                                        jsonObjectDatatrapTagsInsert.put("DETECTED_DATE_TIME", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).parse(dateFormat.format(new Date())).getTime());
                                        // No location fix is taken; both coordinates are sent as
                                        // 0.0.
                                        jsonObjectDatatrapTagsInsert.put("LATTITUDE", 0.0);
                                        jsonObjectDatatrapTagsInsert.put("LONGITUDE", 0.0);

                                        jsonArayDatatrapTags.put(jsonObjectDatatrapTagsInsert);
                                    }
                                    // The dialog stays open across the upload; the upload's
                                    // response or error handler closes it.
                                    uploadTagsOverGPRS(jsonArayDatatrapTags, EditDivisionPD);
                                } else {
                                    // A reply that is not the exact success pair closes the dialog
                                    // and shows the server's message as it stands.
                                    EditDivisionPD.dismiss();
                                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                EditDivisionPD.dismiss();
                                Toast.makeText(getApplicationContext(), "Transfer failed", Toast.LENGTH_SHORT).show();
                            } catch (ParseException e) {
                                e.printStackTrace();
                                EditDivisionPD.dismiss();
                                Toast.makeText(getApplicationContext(), "Transfer failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // A longer 120-second timeout with two retries, against the 10 seconds used
                    // elsewhere.
                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(120000, 2,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Posts the detection records to the upload operation under the table name
     * "DUMP_DATATRAP_ANDROID" with the device IMEI. On the exact success pair it returns
     * "SuccessTransfered", finishes, then builds and opens the transfer PDF.
     */
    private void uploadTagsOverGPRS(final JSONArray jsonArayDatatrapTags, final ProgressDialog EditDivisionPD) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {

                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);

                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";

                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }

                // Uses the older commons-lang StringUtils; its isNotEmpty likewise rejects null
                // and "".
                if (org.apache.commons.lang.StringUtils.isNotEmpty(web_server_ip)) {

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op1011.11";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("tableName", "DUMP_DATATRAP_ANDROID");
                    jsonObject.put("imei", Parameters.IMEI);
                    jsonObject.put("data", jsonArayDatatrapTags);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response uploadTagPD", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                String rmsg = jsonObject.getString("resMsg");
                                String rescode = jsonObject.getString("resCode");
                                // Both the message and the code must match, each ignoring case;
                                // any other reply only closes the dialog.
                                if (rmsg.equalsIgnoreCase("Data saved successfully") && rescode.equalsIgnoreCase("res0000")) {
                                    Intent i = new Intent();
                                    i.putExtra("transferedresp", "SuccessTransfered");
                                    setResult(RESULT_OK, i);
                                    // finish() only queues the close, so the PDF building and the
                                    // viewer launch below still run.
                                    finish();
                                    Toast.makeText(getApplicationContext(), "Transfered Successfully", Toast.LENGTH_SHORT).show();
                                    // getExternalFilesDir returns an app-specific folder, so no
                                    // storage permission is needed to write into it.
                                    File folder = getExternalFilesDir("TransferPdf");

                                   // PDF_generator receives the folder, the ticked rows and the
                                   // transfer's id, name, both locations and the user name. The
                                   // path below is rebuilt from the same id and name: for
                                   // transferId "12" and name "Dock", the file is
                                   // 12Dock_TransferDetails.pdf.
                                   new PDF_generator(folder,arrDetail1,tranferId,transferNm,transferFromLocation,transferToLocation,userLoginName);
                                    String fileName = tranferId + transferNm + "_TransferDetails.pdf";
                                    File pdfFile = new File(folder + File.separator + fileName);


                                    // FileProvider accepts only an authority declared by a
                                    // provider in the manifest whose paths cover this folder;
                                    // otherwise getUriForFile throws, and the outer catch logs it.
                                    Uri uri = FileProvider.getUriForFile(TransferAssetsActivity.this, "ats.in.dolphinrfidhierarchy.andy.provider", pdfFile);
                                    Log.i("Fragment2", String.valueOf(uri));
                                    Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
                                    pdfViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    // The read grant lets the viewer app open the content URI
                                    // without any storage permission of its own.
                                    pdfViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    pdfViewIntent.setDataAndType(uri, "application/pdf");

                                    // When no app can show PDFs, ActivityNotFoundException is
                                    // caught and nothing is shown.
                                    try {
                                        startActivity(pdfViewIntent);
                                    } catch (ActivityNotFoundException e) {

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reached after a success and after a failure reply alike, so the
                            // dialog from transferAsset always closes here when a response
                            // arrives.
                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception raised while building or queueing the request shows this timeout
            // message, whatever its cause.
            Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads a stored transfer with a GET that carries the id in the query string. Each resData
     * entry provides process rows and dockdoor refs. Rows the server marks 1 or 2 arrive ticked,
     * and the read button is hidden when this reader's dock door differs from the transfer's.
     */
    public void getTransferAssetData(String tranferId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {

                    EditDivisionPD.setMessage("Adding Transfer");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0055.23" + "?transferId=" + tranferId;
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                // A missing resMsg throws and skips the parse and the adapter
                                // set-up; only the count text below is refreshed.
                                response.getString("resMsg");

                                try {
                                    JSONObject obj = new JSONObject(response.toString());
                                    JSONArray jsonArray = obj.getJSONArray("resData");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject anotherArrayAndObject = jsonArray.getJSONObject(i);

                                        // getJSONArray throws for either missing array, which ends
                                        // parsing at that entry; rows added before it stay.
                                        JSONArray anotherArray = anotherArrayAndObject.getJSONArray("transferProcesses");
                                        JSONArray anotherArrDock = anotherArrayAndObject.getJSONArray("transferDockdoorRefs");

                                        for (int j = 0; j < anotherArray.length(); j++) {


                                            AssetDetailsForIssueReceive listitem = new AssetDetailsForIssueReceive();

                                            JSONObject object = anotherArray.getJSONObject(j);
                                            String assetId = object.getString("assetId");
                                            String assetNm = object.getString("assetNm");
                                            String epcCode = object.getString("tagId");
                                            double assetQty = object.getDouble("assetQuntySource");
                                            int existBySarver = object.getInt("verifiedBySource");
                                            // Values 1 and 2 both count as already verified: the
                                            // row arrives ticked, and verified is set so the
                                            // transfer counts as verified.
                                            if (existBySarver == 2 || existBySarver == 1) {
                                                verified = true;
                                                listitem.setChecked(true);

                                                if (!hashMap2.containsKey(epcCode)) {
                                                    hashMap2.put(epcCode, epcCode);
                                                    // The object reference is queued now and its fields
                                                    // are filled in below. Because arrDetail1 holds the
                                                    // same object that arrDetail gets, the ticked copy
                                                    // always shows the final values.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            arrDetail1.add(listitem);
                                                            checkCount++;

                                                        }
                                                    });
                                                }
                                            }

                                            listitem.setAssetId(assetId);
                                            listitem.setAssetName(assetNm);
                                            listitem.setEpcCode(epcCode);
                                            listitem.setQty(assetQty);
                                            listitem.setVerifiedBySource(existBySarver);
                                            arrDetail.add(listitem);
                                            totalCount++;
                                        }
                                        // Set after each entry; checkCount is raised inside the
                                        // posted runnables, so this text shows the count as it
                                        // stands at that moment.
                                        tvcheckCount.setText(String.valueOf(checkCount));

                                        // Show the dock door of the transfer
                                        for (int j = 0; j < anotherArrDock.length(); j++) {
                                            AssetDetailsForIssueReceive listitem = new AssetDetailsForIssueReceive();
                                            JSONObject object1 = anotherArrDock.getJSONObject(j);
                                            // With several refs, the last one wins, both in the
                                            // text and in the static fields.
                                            docDoorId = object1.getString("dockdoorId");
                                            docDoorName = object1.getString("dockdoorNm");
                                            docDoorText.setText(docDoorName);
                                            docDoorText.setKeyListener(null);

                                        }

                                        // Hide the read button if this reader's dock door doesn't match the transfer's
                                        int ReaderId = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
                                        // The reader's id comes from the "READER_ID" preference,
                                        // default 0, and its door id from the local database. The
                                        // two are compared as strings, so "5" and "05" differ.
                                        int DocdoorId = new DBHelper(getApplicationContext()).getDocdoorId(Integer.parseInt(String.valueOf(ReaderId)));
                                        if (!(String.valueOf(DocdoorId).equalsIgnoreCase(docDoorId))) {
                                            readTag.setVisibility(View.GONE);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The adapter is attached only now, so the list stays empty until
                                // the response is parsed.
                                customAdapter = new MyCustomAdapter(getBaseContext());
                                listView.setAdapter(customAdapter);
                                EditDivisionPD.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            tvTagCount.setText(totalCount + "");

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An adapter is attached on failure as well, so later
                            // notifyDataSetChanged calls and tag matches have an adapter to work
                            // with.
                            customAdapter = new MyCustomAdapter(getBaseContext());
                            listView.setAdapter(customAdapter);
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Called from getView for each bound row. Beyond colouring, it also adds rows marked 1 or 2 to
     * the selection when their EPC is new, so ticked rows join arrDetail1 as they are drawn.
     */
    private void setColorByread(AssetDetailsForIssueReceive tempObj, View convertView) {

        if (tempObj.getVerifiedBySource() == 2 || tempObj.getVerifiedBySource() == 1) {

            if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrDetail1.add(tempObj);
                    }
                });
            }
            // Both colours apply only when verAsset is false, that is, when a stored transfer was
            // opened; new transfers keep the layout's background.
            if (!verAsset) {
                convertView.setBackgroundColor(Color.parseColor("#567845"));
            }
        } else {
            if (!verAsset) {
                convertView.setBackgroundColor(Color.parseColor("#DC143C"));
            }
        }
    }

    /**
     * Returns the position of the first row whose assetId equals the given one, ignoring case, or
     * listItem.size() when none matches. For three rows and no match it returns 3, and
     * ArrayList.remove(3) on a three-row list throws IndexOutOfBoundsException. Callers therefore
     * remove only an asset it finds: two rows can share an EPC (untagged assets carry '0'), so an
     * EPC in hashMap2 does not mean this asset id is in arrDetail1.
     */
    public int indexOFArry(ArrayList<AssetDetailsForIssueReceive> listItem, AssetDetailsForIssueReceive listItem1) {

        int i = 0;
        for (i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getAssetId().equalsIgnoreCase(listItem1.getAssetId())) {
                return i;
            }
        }
        return i;
    }

    /**
     * Receives the browse result from LocationAssetList (request code 0). The picked rows travel
     * through ResultIPC under a sync code instead of inside the intent, and they are merged in a
     * background task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // -1 is the fallback when the extra is absent; it is passed to ResultIPC as it is.
            final int syncCode = i.getIntExtra("bigdata:synccode", -1);

            final ArrayList<AssetDetailsForIssueReceive> bigData = new ArrayList<AssetDetailsForIssueReceive>();
            ResultIPC.get().getLargeData(syncCode);
            final AsyncTask<Void, Void, Void> initializeBigHashMap = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    final int syncCode = i.getIntExtra("bigdata:synccode", -1);

                    final ArrayList<AssetDetailsForIssueReceive> bigData = new ArrayList<AssetDetailsForIssueReceive>();
                    // A null result ends the task early; onPostExecute still runs and redraws with
                    // the unchanged rows.
                    ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(syncCode);
                    if (picked == null)
                        return null;
                    bigData.addAll(picked);
                    for (final AssetDetailsForIssueReceive bean : bigData) {

                        // addEpcOnce is synchronized because this runs on the AsyncTask's
                        // background thread while tag callbacks may call it too. An EPC that was
                        // already read or browsed is skipped.
                        if (addEpcOnce(bean.getEpcCode())) {
                            // arrDetail and totalCount are changed on the UI thread, where the
                            // adapter reads them. These runnables are posted before doInBackground
                            // returns, ahead of onPostExecute.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Browsed rows always arrive unticked, whatever state they had
                                    // on the browse screen.
                                    bean.setChecked(false);
                                    arrDetail.add(bean);
                                    totalCount++;
                                }
                            });
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    tvTagCount.setText(totalCount + "");
                    customAdapter.notifyDataSetChanged();
                }
            };

            initializeBigHashMap.execute();
        }
    }

    /**
     * Fills the source spinner with locations for the company and the stored location id. The list
     * starts with a "--SELECT--" placeholder whose id is "-1", and entries named TRANSIENT are
     * left out.
     */
    private void getLocationList() {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDepartmentPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {
                    EditDepartmentPD.setMessage("Getting Locations");
                    EditDepartmentPD.setIndeterminate(true);
                    EditDepartmentPD.setCancelable(false);
                    EditDepartmentPD.show();
                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0006.13";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    // The numeric company id 1 plus locationID; the destination request sends only
                    // the company id, so its list can differ.
                    jsonObject.put("companyId", 1);
                    jsonObject.put("locationId", locationID);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String rmsg = response.getString("resMsg");
                                // Only "SUCCESS", ignoring case, fills the spinner; any other
                                // message is shown as a toast.
                                if (rmsg.equalsIgnoreCase("SUCCESS")) {

                                    EditDepartmentPD.dismiss();
                                    locList = new ArrayList<LocationListItem>();
                                    JSONArray jsonarry = response.getJSONArray("resData");

                                    for (int i = 0; i < jsonarry.length(); i++) {
                                        LocationListItem locListItem = new LocationListItem();
                                        JSONObject obj = jsonarry.getJSONObject(i);
                                        locListItem.setLocaNm(obj.getString("locationNm"));
                                        locListItem.setLocID(obj.getString("locationId"));
                                        locList.add(locListItem);
                                    }

                                    arrayListLocNAme = new ArrayList<>();
                                    arrayListLocID = new ArrayList<>();

                                    // The placeholder sits at index 0 of both lists, so spinner
                                    // positions keep the names and ids aligned.
                                    arrayListLocNAme.add("--SELECT--");
                                    arrayListLocID.add("-1");

                                    for (int j = 0; j < locList.size(); j++) {
                                        // Names equal to TRANSIENT, ignoring case, are not
                                        // offered. Their ids are dropped too, so the two lists
                                        // stay parallel.
                                        if (!(locList.get(j).getLocaNm().equalsIgnoreCase("TRANSIENT"))) {

                                            arrayListLocNAme.add(locList.get(j).getLocaNm());
                                            arrayListLocID.add(locList.get(j).getLocID());
                                        }

                                    }


                                    // LocAdapter is a shared field that the destination request
                                    // also overwrites; each spinner keeps the adapter it was
                                    // given.
                                    LocAdapter = new ArrayAdapter(TransferAssetsActivity.this, android.R.layout.simple_spinner_item, arrayListLocNAme);
                                    LocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerFrmLoc.setAdapter(LocAdapter);
                                    LocAdapter.notifyDataSetChanged();


                                } else {
                                    EditDepartmentPD.dismiss();
                                    Toast.makeText(TransferAssetsActivity.this, rmsg, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDepartmentPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Fills the destination spinner the same way as getLocationList, but the request carries only
     * the company id. It builds its own parallel lists, arrayListLocNAme1 and arrayListLocID1,
     * which spinnerToLoc's listener reads.
     */
    private void getLocationListToloc() {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDepartmentPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {
                    EditDepartmentPD.setMessage("Getting Locations");
                    EditDepartmentPD.setIndeterminate(true);
                    EditDepartmentPD.setCancelable(false);
                    EditDepartmentPD.show();
                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard" + "/op0006.13";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("companyId", 1);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String rmsg = response.getString("resMsg");
                                if (rmsg.equalsIgnoreCase("SUCCESS")) {

                                    EditDepartmentPD.dismiss();
                                    locList = new ArrayList<LocationListItem>();
                                    JSONArray jsonarry = response.getJSONArray("resData");

                                    for (int i = 0; i < jsonarry.length(); i++) {
                                        LocationListItem locListItem = new LocationListItem();
                                        JSONObject obj = jsonarry.getJSONObject(i);
                                        locListItem.setLocaNm(obj.getString("locationNm"));
                                        locListItem.setLocID(obj.getString("locationId"));
                                        locList.add(locListItem);
                                    }

                                    arrayListLocNAme1 = new ArrayList<>();
                                    arrayListLocID1 = new ArrayList<>();

                                    arrayListLocNAme1.add("--SELECT--");
                                    arrayListLocID1.add("-1");

                                    for (int j = 0; j < locList.size(); j++) {
                                        if (!(locList.get(j).getLocaNm().equalsIgnoreCase("TRANSIENT"))) {

                                            arrayListLocNAme1.add(locList.get(j).getLocaNm());
                                            arrayListLocID1.add(locList.get(j).getLocID());
                                        }

                                    }


                                    LocAdapter = new ArrayAdapter(TransferAssetsActivity.this, android.R.layout.simple_spinner_item, arrayListLocNAme1);
                                    LocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerToLoc.setAdapter(LocAdapter);
                                    LocAdapter.notifyDataSetChanged();


                                } else {
                                    EditDepartmentPD.dismiss();
                                    Toast.makeText(TransferAssetsActivity.this, rmsg, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDepartmentPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Passes resData to getStringArray and closes the dialog. Despite its name, the code shown
     * writes nothing to a database. A missing resData leaves the dialog open.
     */
    private void insertresponseintoDB(JSONObject response, final ProgressDialog EditDepartmentPD) {
        try {
            JSONArray jsonarry = response.getJSONArray("resData");
            getStringArray(jsonarry);
            EditDepartmentPD.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views on the row itself, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        CheckBox cb;
        TextView assetName, assetID, psn;
        ImageView icon;
        RelativeLayout rltclor;
    }

    /**
     * Adapter over arrDetail. getItem returns null and getItemId returns 0, so callers must read
     * rows from arrDetail by position. Tick handling lives in the checkbox click listener bound in
     * getView.
     */
    public class MyCustomAdapter extends BaseAdapter {
        private Context context;
        int selectedindex = 0;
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);
                // Disables the source spinner once the first row is drawn, because every row was
                // filtered against the chosen source, and changing it would mix locations.
                spinnerFrmLoc.setEnabled(false);
                holder = new ViewHolder();
                holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
                holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
                holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
                holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);
                holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.rltclor = (RelativeLayout) convertView.findViewById(R.id.rltclor);

                convertView.setTag(holder);
                // The checkbox is also stored under its own id key, alongside the holder kept as
                // the plain tag.
                convertView.setTag(R.id.checkBox1, holder.cb);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clears any checked-change listener before setChecked below, so rebinding a
                // recycled row cannot fire old handlers. Ticks are handled by the click listener
                // instead.
                holder.cb.setOnCheckedChangeListener(null);
            }
            final AssetDetailsForIssueReceive tempObj = arrDetail.get(position);

            if (arrDetail != null && arrDetail.size() != 0) {
                final ViewHolder holder1 = holder;
                final View convertView1 = convertView;
                // A new click listener is bound on each getView, tied to this position's row and
                // view, so a recycled row never acts on its previous row.
                holder.cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (holder1.cb.isChecked()) {
                            tempObj.setChecked(true);
                            // The count rises on every tick, even when the EPC is already selected
                            // and nothing is added to arrDetail1.
                            checkCount++;
                            tvcheckCount.setText(String.valueOf(checkCount));
                            // Keep selected assets in a separate list
                            if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());

                                arrDetail1.add(tempObj);
                                // verifiedBySource 2 is set only when the row is newly added;
                                // verifyAsset later sends this value.
                                tempObj.setVerifiedBySource(2);
                                if (!verAsset) {
                                    convertView1.setBackgroundColor(Color.parseColor("#567845"));
                                }
                                arrCount = arrDetail1.size();
                            }
                        } else {
                            tempObj.setChecked(false);
                            // Unticking any single row clears select-all, so the header box never
                            // shows checked over a partial selection.
                            cbSelectAll.setChecked(false);
                            // The second test guards remove(): indexOFArry returns the list size
                            // when the asset id is absent, which happens when the EPC was recorded
                            // for a different row.
                            if (hashMap2.containsKey(tempObj.getEpcCode()) && indexOFArry(arrDetail1, tempObj) < arrDetail1.size()) {
                                hashMap2.remove(tempObj.getEpcCode());

                                if (!arrDetail1.isEmpty()) {
                                    int index = indexOFArry(arrDetail1, tempObj);
                                    arrDetail1.remove(index);
                                    tempObj.setVerifiedBySource(0);
                                    if (!verAsset)
                                        convertView1.setBackgroundColor(Color.parseColor("#DC143C"));
                                    selectedindex = position;

                                }
                            }
                            // The count drops on every untick, even when nothing was removed from
                            // arrDetail1.
                            checkCount--;
                            tvcheckCount.setText(String.valueOf(checkCount));
                        }
                        verifyAsset = false;
                        // Redraws all rows, so rows that share an EPC with this one refresh too.
                        customAdapter.notifyDataSetChanged();
                    }
                });

                // Runs before setChecked on every bind, so scrolling a row marked 1 or 2 into view
                // can add it to arrDetail1.
                setColorByread(tempObj, convertView);
                holder.cb.setTag(Integer.valueOf(position));
                // setChecked does not fire OnClickListener, so restoring the row's state here does
                // not count as a tick.
                holder.cb.setChecked(tempObj.isChecked());
                holder.assetID.setText(tempObj.getAssetId() + " - ");
                holder.assetName.setText(tempObj.getAssetName());
                // The serial number comes straight from the row; rows built in this class never
                // set it.
                holder.psn.setText(tempObj.getSerialNO());
            }
            return convertView;
        }
    }

    /**
     * Turns a location array into two parallel arrays, listItems with names and listItemsLocID
     * with ids. Each object must carry all twelve keys; a missing one throws JSONException, and
     * that row is skipped while later rows are kept.
     */
    public void getStringArray(JSONArray jsonarr) {
        ArrayList<String> array = new ArrayList<String>();
        ArrayList<String> arrayLocId = new ArrayList<String>();
        if (jsonarr != null) {

            String[] strarray = new String[jsonarr.length()];
            for (int i = 0; i < jsonarr.length(); i++) {
                try {
                    JSONObject obj = jsonarr.getJSONObject(i);
                    // obj.get throws for any absent key, so the order of these reads does not
                    // change which rows survive.
                    String fields[] = new String[12];
                    fields[0] = String.valueOf(obj.get("locationId"));
                    fields[1] = String.valueOf(obj.get("locationNm"));
                    fields[2] = String.valueOf(obj.get("contPer"));
                    fields[3] = String.valueOf(obj.get("contactNumber"));
                    fields[4] = String.valueOf(obj.get("email"));
                    fields[5] = String.valueOf(obj.get("address"));
                    fields[6] = String.valueOf(obj.get("remark"));
                    fields[7] = String.valueOf(obj.get("companyId"));
                    fields[8] = String.valueOf(obj.get("divisionId"));
                    fields[9] = String.valueOf(obj.get("sectorId"));
                    fields[10] = String.valueOf(obj.get("crDate"));
                    fields[11] = String.valueOf(obj.get("modDate"));
                    String locaId = fields[0];
                    String locaName = fields[1];
                    String contPer = fields[2];
                    String contNo = fields[3];
                    String emai = fields[4];
                    String add = fields[5];
                    String remark = fields[6];
                    String companyId = fields[7];
                    String divisionId = fields[8];
                    String sectorName = fields[9];
                    String crDate = fields[10];
                    String modDate = fields[11];
                    array.add(fields[1]);
                    arrayLocId.add(fields[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sized from the collected names, so skipped rows leave no gaps and index k pairs a
            // name with its id.
            listItems = new String[array.size()];
            listItemsLocID = new String[array.size()];
            for (int k = 0; k < array.size(); k++) {
                listItems[k] = array.get(k);
                listItemsLocID[k] = arrayLocId.get(k);
            }
        }
    }

    /**
     * Shared Volley error handler: it closes the given dialog if there is one and shows the same
     * network message for any VolleyError, whether a timeout, a server error or no connection.
     */
    private void processErrorResponse(VolleyError error,
                                      ProgressDialog EditDepartmentPD) {
        try {
            if (EditDepartmentPD != null) {
                EditDepartmentPD.dismiss();
            }
            Toast.makeText(TransferAssetsActivity.this, "Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles one EPC from the reader. A new EPC is matched against the stored transfer's rows
     * when tranferId is set, or looked up on the server in the new-transfer mode. Repeats of an
     * EPC are dropped by addEpcOnce.
     */
    private void readtag(String tagIDforVerify) {
        if (!isSingleUserRead) {
            System.out.println("new red tagid==" + tagIDforVerify);
            mp.play(mBeep, 1.0F, 1.0F, 0, 0, 1.0F);
            // countAssets counts distinct EPCs read; it is not shown anywhere.
            if (addEpcOnce(tagIDforVerify)) {
                countAssets++;
                if (tranferId != null) {
                    this.tagIDforVerify=tagIDforVerify;
                    // Every row with this EPC is checked, but hashMap2 lets only the first one
                    // into the selection.
                    for (int i = 0; i < arrDetail.size(); i++) {

                        if (this.tagIDforVerify.equalsIgnoreCase(arrDetail.get(i).getEpcCode())) {
                            readAsset = false;
                            final AssetDetailsForIssueReceive tempObj=arrDetail.get(i);

                            if (!hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The row gets verifiedBySource 1, which marks a tick made
                                        // by reading, unlike 2 from the checkbox. Verify sends
                                        // that value.
                                        arrDetail1.add(tempObj);
                                        tempObj.setChecked(true);
                                        tempObj.setVerifiedBySource(1);
                                        checkCount++;
                                        tvcheckCount.setText(String.valueOf(checkCount));
                                    }
                                });

                            }
                            // Called once for each matching row; getView redraws the ticks when
                            // the posted runnable has run.
                            customAdapter.notifyDataSetChanged();
                        }
                    }
                } else getReadtagDetails(tagIDforVerify);
            }
        }
    }

    /**
     * Records an EPC and reports whether it was new. The lock on hashMap1 makes the check and the
     * insert one step, so the reader callbacks and the browse task cannot both add the same EPC.
     */
    private boolean addEpcOnce(String epc) {
        synchronized (hashMap1) {
            if (hashMap1.containsKey(epc)) {
                return false;
            }
            hashMap1.put(epc, epc);
            return true;
        }
    }

    // Creates a pdf with the given text and opens it
    public void createandDisplayPdf(String text) {

        // Writes text as one centred paragraph to a fixed file in external storage, replacing it
        // each time, then opens it with viewPdf.
        Document doc = new Document();

        try {

            // Uses the shared external storage root, not the app-specific folder used for transfer
            // PDFs.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DolphineDocuments1";

            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            // The same name every time, so each call overwrites the previous file.
            File file = new File(dir, "newFile.pdf");
            FileOutputStream fOut = new FileOutputStream(file);

            PdfWriter.getInstance(doc, fOut);

            doc.open();

            Paragraph p1 = new Paragraph(text);
            Font paraFont = new Font();

            p1.setAlignment(Paragraph.ALIGN_CENTER);

            p1.setFont(paraFont);

            doc.add(p1);


        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        } finally {
            // Closing in finally releases the document even after a DocumentException or
            // IOException; the viewer is launched in either case.
            doc.close();
        }

        viewPdf("newFile.pdf", "DolphineDocuments1");
    }

    // Opens a pdf file in an external viewer
    private void viewPdf(String file, String directory) {

        // Rebuilds the path from the storage root, the folder and the file name, matching the path
        // createandDisplayPdf wrote.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + directory + "/" + file);
        // The authority is the package name plus a fixed suffix and must match a provider declared
        // in the manifest. The intent grants no read permission on the URI.
        Uri path = FileProvider.getUriForFile(context, context.getApplicationContext()
                .getPackageName() + ".ats.in.dolphinrfid.andy", pdfFile);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // A missing PDF viewer shows a toast here instead of failing silently.
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Can't read pdf file", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Looks up one tag like getReadtagDetails, but adds rows of any status, with only the asset id
     * and name, and shows each found asset as a toast. The adapter is replaced after the response,
     * whether or not anything was added.
     */
    private void getReadTagDetailsFromServer(String tagId) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDepartmentPD = new ProgressDialog(this);
                String web_server_ip = PreferenceConnector.readString(TransferAssetsActivity.this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(TransferAssetsActivity.this, "WEB_PROTOCOL", 0);
                String prefix = "";
                if (webProtocol == 0) {
                    prefix = "https://";
                } else if (webProtocol == 1) {
                    prefix = "http://";
                }
                if (StringUtils.isNotEmpty(web_server_ip)) {

                    String url = prefix + web_server_ip + ":" + webServerPort + "/EdgeWizard/" + "/op0015.11";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tagId", tagId);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response op0015.11", response.toString());

                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                JSONArray jsonArray = obj.getJSONArray("resData");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONArray anotherArray = jsonArray.getJSONArray(i);

                                    for (int j = 0; j < anotherArray.length(); j++) {

                                        AssetDetailsForIssueReceive tempObj = new AssetDetailsForIssueReceive();

                                        JSONObject object = anotherArray.getJSONObject(j);
                                        String locationId = object.getString("locationId");

                                        // The same source-location filter as getReadtagDetails;
                                        // rows from other locations are still announced by the
                                        // toast below.
                                        if (locationId.equalsIgnoreCase(locfromId)) {
                                            tempObj.setAssetId(object.getString("assetId"));
                                            tempObj.setAssetName(object.getString("assetNm"));
                                            arrDetail.add(tempObj);
                                        }
                                        Toast.makeText(getApplicationContext(), object.getString("assetId") + object.getString("assetNm") + locationId, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Attaches a fresh adapter instead of notifying the existing one; both
                            // read the same arrDetail.
                            customAdapter = new MyCustomAdapter(getBaseContext());
                            listView.setAdapter(customAdapter);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDepartmentPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsonObjectRequest
                            .setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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

    @Override
    public void actionOnTag(String location) {
        readtag(location);
    }

    /**
     * Single reads are ignored; only continuous reads through actionOnTag reach readtag.
     */
    @Override
    public void onSingleRead(String location) {
        
    }

    @Override
    public void actionOnTag(String epc, float rssi) {
        // The signal strength is dropped; only the EPC is used.
        actionOnTag(epc);
    }

    @Override
    public void actionOnTag(String epc, String rssi, String pc, String phase) {
        // The extra reader data is dropped; only the EPC is passed on.
        actionOnTag(epc);
    }

    @Override
    public void onSingleRead(String epc, float rssi) {
        
    }

    @Override
    public void onSingleRead(String epc, String rssi, String pc, String phase) {
        
    }

    @Override
    public void changeButtonLableToStart() {
        // Restoring this label lifts the "Stop" block on the Verify, Transfer and Save buttons.
        readTag.setText("Read Asset Tags");
        readAsset = false;
    }

    @Override
    public void changeButtonLableToStop() {
        // This exact text, compared ignoring case, is what blocks Verify, Transfer and Save while
        // a read is running.
        readTag.setText("Stop");
    }
    private void getTeansferdetail() {
    }
}
