/*
 * Lets a user search server-side assets by up to two criteria, pick an unpaired asset row, read an
 * RFID tag, and pair that tag with the asset over HTTP, with an optional captured photo copied to
 * an SMB share. The criterion spinners drive the checkFor* methods, which switch the input layouts
 * and fill the value spinners from the local DBHelper tables. The Go button turns the chosen
 * inputs into value1/value2 and date millis, and getAssetListFromServer posts them and rebuilds
 * the list 25 rows per page. Pairing chains tagStatus, then pairTag, then uploadTagsOverGPRS, and
 * the handler finally writes the EPC into the selected row and advances the adapter's index.
 * Shared mutable fields (criteria strings, value1/value2, ids, arrayList, adapter) carry state
 * between these steps, so most methods assume earlier callbacks have already set them.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetListDetailsModel;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.UpdateMappingInfoTask;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.DateUtils;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for every spinner and most buttons, so
 * onItemSelected and onClick tell the sources apart by view id. The tag-reading hooks it overrides
 * (onSingleRead, actionOnTag, the button-label callbacks) are the ones the base list activity
 * calls while scanning.
 */
public class LiveAssetTagPair extends BaseListActivity implements OnItemSelectedListener, OnClickListener {


    /**
     * Spinner positions index straight into this list, so its order must match the adapter built
     * from it; both criterion spinners share that one adapter.
     */
    List<String> lables = new ArrayList<String>();


    /**
     * onCreateDialog builds a dialog only for this id; the date buttons that pass the literal 1111
     * reach the same picker because the value is equal.
     */
    static final int DATE_PICKER_ID = 1111;
    /**
     * criteriaLevel1 and criteriaLevel2 hold the label text picked in the two criterion spinners;
     * criteriaLevel12 holds the level-1 value-spinner text; criteriaLevel3 is written both by the
     * level-2 value spinner and by the shelf-column spinner, so whichever fired last wins.
     */
    String criteriaLevel1 = null;
    String criteriaLevel2 = null;
    String criteriaLevel12 = null;
    String criteriaLevel3 = null;
    /**
     * Sent to the server as searchValue and copied into every name field of the matching filter;
     * Go sets them from the free-text box or the value spinner, and they keep their old value when
     * neither branch applies.
     */
    String value1 = "", value2 = "";
    /**
     * SQL fragments built on Go for the JDBC listing task; the HTTP search sends criteriaLevel and
     * value fields instead and does not read these.
     */
    String whereClause1 = "", whereClause2 = "";
    /**
     * Last tag data delivered by onSingleRead; the pair button passes this field, not the edit box
     * text, to tagStatus.
     */
    String tagID;
    /**
     * Epoch milliseconds sent as startDate/endDate in the level-1 filter; Go replaces both only
     * when a date criterion is chosen and both From/To texts parse, otherwise these starting
     * values go out unchanged.
     */
    long fromdt = Long.parseLong("1558863640753");
    long todt = Long.parseLong("1554198040753");
    /**
     * Same role as fromdt/todt for the level-2 filter and its From2/To2 boxes.
     */
    long fromdt2 = Long.parseLong("1558863640753");
    long todt2 = Long.parseLong("1554198040753");
    private Calendar dobCalendar;
    /**
     * Written by pickerListener each time a date is picked.
     */
    private int year;
    private int month;
    private int day;
    /**
     * currentET is the box the date picker writes into; each calendar button sets it just before
     * opening the dialog, so the picker itself never needs to know which box was tapped.
     */
    private EditText currentET, edt_value;
    EditText et_From1, et_To1, et_From2, et_To2, et_From3, et_To3, et_level1, et_level2;
    ImageButton ib_From1, ib_From2, ib_To1, ib_To2;
    Spinner spinner_level1, spinner_level2, spinner_value_level1, spinner_value_level2, spinner_rack, spinner_coloumn, spinner_column_shelf;
    LinearLayout layoutFrom1, layoutFrom2, layoutTo1, layoutTo2, layoutValue1, layoutValue2, layout_spinner_value_level1, layout_spinner_value_level2, layout_spinner_column_shelf, layoutrack, layoutcolumn;
    ArrayAdapter<String> dataAdapter_spinner_value_level1, dataAdapter_spinner_value_level2, dataAdapter_shelf_spinner_value_level1;
    Button buttonGo;
    List<String> values_spinner_value_level1, values_spinner_value_level2, value_shelf_spinner_value_level1;
    TextView searchHeader, labelepcHead;
    /**
     * Local database ids resolved from value-spinner selections; id1 doubles as the rack id when
     * shelf columns are listed and looked up.
     */
    int id1, id2, id3;
    /**
     * Set by getID when a DOCREFNO name is resolved, and read by getCriteria to choose between the
     * IN_ and OUT_ document-reference columns.
     */
    boolean inDOCref;
    /**
     * limitNumber is the page size; numberOfPages is derived from numberOfValues, e.g. 60 results
     * give 60/25 = 2 with remainder 10, so 3 pages.
     */
    int limitNumber = 25, numberOfPages, currentPageNumber, numberOfValues, colCnt2;
    /**
     * Cleared by each paging button before a page is fetched.
     */
    boolean isButtonSearchClicked = false;

    private Button btn_search, btn_pair_tag,btn_read_tag;
    private ProgressDialog pddialog;
    /**
     * Replaced by a new list on every search response; the adapter keeps a reference to the same
     * list, so the handler's setEpcCode on an element shows up in the ListView after
     * notifyDataSetChanged.
     */
    ArrayList<AssetListDetailsModel> arrayList;
    ArrayList<AssetDetailsForIssueReceive> arrAssetDetail;
    private ListView list;
    private EditText etReadTAg;
    TextView tvAssetNM, tvDateTime, tvValueLable, tvPageCount;
    ImageButton imgBtnFullRewind, imgBtnSingleForward, imgBtnSingleRewind, imgBtnFullForward;

    /**
     * Recreated with every new result list, which resets the selected index to 0; its index
     * decides which asset the pair button uses.
     */
    private AssetTagPairListAdapter adapter;
    private String asset_sort_by = "ASSETID", whereClause = "", orderByValue = "";

    TextView tvSelectedAsset, lblSelectedAsset;

    /**
     * captuedImageFilePath comes from UpdateMappingInfoTask's static path on the camera result;
     * assetID and USERNM are set by the pair button; USERPHOTO is built by the upload task and
     * then written to the Asset table by AddAssetImagePathInServer.
     */
    private String captuedImageFilePath, assetID, USERNM, USERPHOTO;
    CheckBox cbCaptureImage;

    private int EDIT_FLAG = 0;
    /**
     * Read once in onCreate; companyID defaults to -1 and locationID to 0 when the preference keys
     * are absent.
     */
    private DBHelper db;
    private int companyID, locationID;


    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat;

    /**
     * Flags set by tagStatus from the tag's status response.
     */
    boolean pair = false, assign = false;

    public static final int REQ_GET_ASSET_ACTIVITY = 111;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_tag_pair_actiivty_layout);
        setTitle("Live Asset Tag Pair");

        // DBHelper and the company/location preferences are read before any view setup so the
        // spinner loads and request builders can use them.
        db = new DBHelper(LiveAssetTagPair.this);
        companyID = PreferenceConnector.readInteger(LiveAssetTagPair.this, "COMPANY_ID", -1);
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // initialiseUIFields must run before the touch listener below because it is what assigns
        // list; intiialisespinnerui binds the layouts and spinners that every checkFor* method
        // toggles.
        initialiseUIFields();
        intiialisespinnerui();

        dobCalendar = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));


        list.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // keep the enclosing scroll containers from taking the list's touch events
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Keeps the soft keyboard closed when the screen opens, even though it contains edit
        // boxes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    /**
     * Binds the criterion, value, date and shelf widgets, fills the label list, and attaches the
     * adapters and listeners; the checkFor* methods assume all of these views are non-null.
     */
    public void intiialisespinnerui() {
        spinner_level1 = (Spinner) findViewById(R.id.spinner_level1);
        spinner_level2 = (Spinner) findViewById(R.id.spinner_level2);
        layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
        // layout_spinner_column_shelf and layoutcolumn both refer to the R.id.layout_coloumn view,
        // so hiding either hides the same layout.
        layout_spinner_column_shelf = (LinearLayout) findViewById(R.id.layout_coloumn);
        layout_spinner_value_level2 = (LinearLayout) findViewById(R.id.layout_spinner_value_level2);
        et_level1 = (EditText) findViewById(R.id.et_level1);
        et_level2 = (EditText) findViewById(R.id.et_level2);

        et_From1 = (EditText) findViewById(R.id.et_From1);
        et_From2 = (EditText) findViewById(R.id.et_From2);
        et_To1 = (EditText) findViewById(R.id.et_To1);
        et_To2 = (EditText) findViewById(R.id.et_To2);
        buttonGo = (Button) findViewById(R.id.buttonGo);
        buttonGo.setOnClickListener(this);

        ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
        ib_From2 = (ImageButton) findViewById(R.id.ib_From2);
        ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
        ib_To2 = (ImageButton) findViewById(R.id.ib_To2);
        ib_From1.setOnClickListener(this);
        ib_From2.setOnClickListener(this);
        ib_To1.setOnClickListener(this);
        ib_To2.setOnClickListener(this);

        layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
        layoutFrom2 = (LinearLayout) findViewById(R.id.layoutFrom2);
        layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
        layoutTo2 = (LinearLayout) findViewById(R.id.layoutTo2);
        layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);
        layoutValue2 = (LinearLayout) findViewById(R.id.layoutValue2);
        spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
        spinner_value_level2 = (Spinner) findViewById(R.id.spinner_value_level2);
        spinner_rack = (Spinner) findViewById(R.id.spinner_rack);
        spinner_coloumn = (Spinner) findViewById(R.id.spinner_coloumn);
        layoutrack = (LinearLayout) findViewById(R.id.layout_rack);
        layoutcolumn = (LinearLayout) findViewById(R.id.layout_coloumn);
        // spinner_column_shelf is the same view as spinner_coloumn, so its selections reach
        // onItemSelected under the R.id.spinner_coloumn case.
        spinner_column_shelf = (Spinner) findViewById(R.id.spinner_coloumn);
        searchHeader = (TextView) findViewById(R.id.searchHeader);
        labelepcHead = (TextView) findViewById(R.id.labelepcHead);
        // initialise variables

        currentPageNumber = 1;
        // Pages are 1-based; numberOfPages stays 0 until a search response sets it, and from then
        // on it is at least 1.
        numberOfPages = 0;


        // These strings must match the literals tested (case-insensitively) in checkForEdittext,
        // checkForSpinner, checkForDatePicker and the adapter's getView; getCriteria and getID
        // instead compare exactly against LabelProperties names.
        lables.add("Asset Name");
        lables.add("Asset Id");
        lables.add("EPC Id");
        lables.add("Tag Id");
        lables.add("ProductNo");
        lables.add("Category Type");
        lables.add("BatchLotNo");
        lables.add("Division Name");
        lables.add("Sector Name");
        lables.add("Location Name");
        lables.add("Department Name");
        lables.add("Manufacturer Name");
        lables.add("Vendor Name");
        lables.add("IN DocRefNo");
        lables.add("OUT DocRefNo");
        lables.add("UnitCost");
        lables.add("Asset Description");
        lables.add("WarrantyStDt");
        lables.add("WarrantyEdDt");
        lables.add("MaintenanceDate");
        lables.add("AcquisitionDate");
        lables.add("ExpiryDate");
        lables.add("Created Date");
        lables.add("Modified Date");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_level1.setAdapter(dataAdapter);
        // Both criterion spinners share one adapter, so they always offer the same labels in the
        // same order.
        spinner_level2.setAdapter(dataAdapter);

        // A Spinner reports its initial position-0 selection once laid out, so criteriaLevel1 and
        // criteriaLevel2 start as "Asset Name" before the user touches them; the paging and Go
        // handlers rely on criteriaLevel1 being non-null.
        spinner_level1.setOnItemSelectedListener(this);
        spinner_level2.setOnItemSelectedListener(this);
        spinner_value_level1.setOnItemSelectedListener(this);
        spinner_value_level2.setOnItemSelectedListener(this);
        spinner_column_shelf.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The device model string picks which menu resource is inflated; the two checked
        // substrings select the alternate reader-selection menu.
        String model = Build.MODEL;
        System.out.println("model::" + model);
        if (model.contains("AT 911")||model.contains("AT911N")) {
            getMenuInflater().inflate(R.menu.menu_detail_inventory_activity_at, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
        }

        return true;
    }


    /**
     * Opens one of two reader-selection screens; the second is started for a result, but
     * onActivityResult here acts only on request code 1888.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_select_reader:
                Intent intent = new Intent(getApplication(), ReaderSelectionActiity.class);
                startActivity(intent);
                break;
            case R.id.item_select_reader_at:
                Intent intent2 = new Intent(getApplication(), ReaderSelectionActiityAT.class);
                startActivityForResult(intent2, 564);
                break;
            default:
                break;

        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Binds the list, tag-reading and pagination widgets and attaches their listeners; the bottom
     * layouts are hidden and btn_search is made invisible.
     */
    private void initialiseUIFields() {

        LinearLayout bottomLayout1 = (LinearLayout) findViewById(R.id.bottomLayout1);
        LinearLayout bottomLayout2 = (LinearLayout) findViewById(R.id.bottomLayout2);
        bottomLayout1.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);


        ImageButton btn_help = (ImageButton) findViewById(R.id.btn_help);

        btn_help.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LiveAssetTagPair.this, HelpActivity.class);
                // The extra tells HelpActivity which help file to show.
                intent.putExtra("HelpFile", "AssetTagReg");
                startActivity(intent);

            }
        });

        etReadTAg = (EditText) findViewById(R.id.etReadTAg);

        list = (ListView) findViewById(R.id.list);
        // Row taps go through listener, which only moves the selection onto rows whose EPC is
        // still empty.
        list.setOnItemClickListener(listener);

        list.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long press shows the row's EPC and inbound document reference; returning false
                // leaves the long press unconsumed.
                showAlertDialog2(arrayList.get(arg2));

                return false;
            }
        });

        btn_search = (Button) findViewById(R.id.btn_get_asset_);
        btn_search.setVisibility(View.INVISIBLE);

        btn_read_tag = (Button) findViewById(R.id.btn_read_tag);

        cbCaptureImage = (CheckBox) findViewById(R.id.cb_capture_image);

        // Both tag buttons route to the activity's onClick, which checks their ids before the
        // switch.
        btn_read_tag.setOnClickListener(this);


        btn_pair_tag = (Button) findViewById(R.id.btn_pair_tag);

        btn_pair_tag.setOnClickListener(this);

        tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);
        tvSelectedAsset = (TextView) findViewById(R.id.tvSelectedAsset);

        tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);

        imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
        imgBtnFullRewind.setOnClickListener(this);
        imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
        imgBtnFullForward.setOnClickListener(this);
        imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
        imgBtnSingleForward.setOnClickListener(this);
        imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
        imgBtnSingleRewind.setOnClickListener(this);


        lblSelectedAsset = (TextView) findViewById(R.id.lblSelectedAsset);
        // The label uses the configured display name for ASSET rather than a fixed word.
        lblSelectedAsset.setText("Selected " + LabelProperties.getName("ASSET"));

        ArrayList<String> assetList = new ArrayList<>();
        assetList.add("--SELECT--");


    }

    /**
     * Only rows without an EPC can be selected; tapping a row that is already paired leaves the
     * current selection where it is.
     */
    OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Fresh rows get an empty EPC when parsed, so every row in a new page starts out
            // selectable.
            if (arrayList.get(position).getEpcCode().length() == 0) {
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
            }

        }
    };
    Handler handlerr = new Handler() {
        public void handleMessage(Message msg) {
            Integer success = msg.getData().getInt("RESULT");
            switch (success) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For request 1888 with result data, the returned thumbnail bitmap is saved to the shared
     * upload path and then uploaded if an asset has been chosen for pairing; any other request
     * code is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1888 && data != null) {

            if (data.getExtras() != null) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                FileOutputStream out = null;
                try {
                    // The target path is taken from UpdateMappingInfoTask's static field, so it
                    // must have been set before the camera result arrives.
                    captuedImageFilePath = UpdateMappingInfoTask.captuedImageFilePathtoupload;
                    out = new FileOutputStream(captuedImageFilePath);
                    // The quality argument has no effect for PNG, which is lossless.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LiveAssetTagPair.this, "Unable to save captured image", Toast.LENGTH_SHORT).show();
                    // Returning here skips the upload, so a failed save never sends a stale or
                    // partial file.
                    return;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            try {
                Util util = new Util();

                // assetID stays null until the pair button has been pressed with a selected row,
                // so no upload starts before that.
                if (assetID != null) {

                    UploadCapturedImageToServer uploadImage = new UploadCapturedImageToServer();
                    uploadImage.execute();

                }

            } catch (OutOfMemoryError e) {
                Log.v("message", String.valueOf(e.getMessage()));
                Log.v("cause", String.valueOf(e.getCause()));
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getLogger().appendLog(this.getClass(), e.fillInStackTrace().toString());
            }

        }

    }


    /**
     * Builds a read-only info dialog for one row: the asset name as title, then its EPC and
     * inbound document reference; OK only closes it.
     */
    private void showAlertDialog2(AssetListDetailsModel assetDetailsForIssueReceive) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LiveAssetTagPair.this);

        // Setting Dialog Title
        alertDialog.setTitle(assetDetailsForIssueReceive.getAssetName());

        // Setting Dialog Message
        alertDialog.setMessage("EPC : " + assetDetailsForIssueReceive.getEpcCode() +
                "\n" + LabelProperties.getName("DOCREFNO") + " : " + assetDetailsForIssueReceive.getInDocRef());


        // Setting Positive "OK" Button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Posts both search filters to the server for the given page, then on success rebuilds
     * arrayList and the adapter from resData and recomputes the page count shown in tvPageCount.
     */
    @SuppressLint("NewApi")
    private void getAssetListFromServer(int pagenumber) {

        try {
            boolean networkStatus = UtilityMethods.checkNetworkConnection(LiveAssetTagPair.this);
            if (networkStatus) {

                final ProgressDialog EditDivisionPD = new ProgressDialog(LiveAssetTagPair.this);

                String server_ip = PreferenceConnector.readString(LiveAssetTagPair.this, "WEB_SERVER_IP", null);
                int server_port = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_SERVER_PORT", 8080);
                // Protocol 0 gives https, 1 gives http, and any other stored value leaves the
                // prefix empty, so the URL then starts with the bare host.
                int server_protocol = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_PROTOCOL", 0);
                String pro = "";
                if (server_protocol == 0) {
                    pro = "https://";
                } else if (server_protocol == 1) {
                    pro = "http://";
                }

                // With no stored server IP, no request or progress dialog is created; only a toast
                // is shown.
                if (StringUtils.isNotEmpty(server_ip)) {
                    EditDivisionPD.setMessage("Please Wait...");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    String end_url = pro + server_ip + ":" + server_port + "/EdgeWizard/op0015.23.1/0";

                    RequestQueue queue1 = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    // Filter 1 sends companyId as a string, searchBy as the level-1 label text,
                    // and value1 in every name field whatever the criterion, plus the date millis
                    // and location id.
                    JSONObject assetSearchFilter1 = new JSONObject();
                    assetSearchFilter1.put("companyId", String.valueOf(companyID));
                    assetSearchFilter1.put("currentPage", pagenumber);
                    assetSearchFilter1.put("searchBy", criteriaLevel1);
                    // searchValue carries value1 only while the level-1 text box has text; e.g.
                    // for "Category Type" checkForSpinner clears that box, so searchValue is ""
                    // and categoryType carries the spinner value instead.
                    if (et_level1.getText().toString().length() > 0) {
                        assetSearchFilter1.put("searchValue", value1);
                    } else {
                        assetSearchFilter1.put("searchValue", "");
                    }
                    assetSearchFilter1.put("categoryType", value1);
                    assetSearchFilter1.put("batchName", value1);
                    assetSearchFilter1.put("divisionName", value1);
                    assetSearchFilter1.put("sectorName", value1);
                    assetSearchFilter1.put("locationName", value1);
                    assetSearchFilter1.put("departmentName", value1);
                    assetSearchFilter1.put("manufactureName", value1);
                    assetSearchFilter1.put("vendorName", value1);
                    assetSearchFilter1.put("inDocRef", value1);
                    assetSearchFilter1.put("outDocRef", value1);

                    assetSearchFilter1.put("startDate", fromdt);
                    assetSearchFilter1.put("endDate", todt);
                    assetSearchFilter1.put("locationId", locationID);


                    // Filter 2 mirrors filter 1 using the level-2 criterion, text box, value2 and
                    // the fromdt2/todt2 range.
                    JSONObject assetSearchFilter2 = new JSONObject();
                    assetSearchFilter2.put("companyId", String.valueOf(companyID));
                    assetSearchFilter2.put("currentPage", pagenumber);
                    assetSearchFilter2.put("searchBy", criteriaLevel2);
                    if (et_level2.getText().toString().length() > 0) {
                        assetSearchFilter2.put("searchValue", value2);
                    } else {
                        assetSearchFilter2.put("searchValue", "");
                    }
                    assetSearchFilter2.put("categoryType", value2);
                    assetSearchFilter2.put("batchName", value2);
                    assetSearchFilter2.put("divisionName", value2);
                    assetSearchFilter2.put("sectorName", value2);
                    assetSearchFilter2.put("locationName", value2);
                    assetSearchFilter2.put("departmentName", value2);
                    assetSearchFilter2.put("manufactureName", value2);
                    assetSearchFilter2.put("vendorName", value2);
                    assetSearchFilter2.put("inDocRef", value2);
                    assetSearchFilter2.put("outDocRef", value2);
                    assetSearchFilter2.put("startDate", fromdt2);
                    assetSearchFilter2.put("endDate", todt2);
                    assetSearchFilter2.put("locationId", locationID);


                    // The request body therefore has the shape {"assetSearchFilter1": {...},
                    // "assetSearchFilter2": {...}}.
                    JSONObject mainObject = new JSONObject();
                    mainObject.put("assetSearchFilter1", assetSearchFilter1);
                    mainObject.put("assetSearchFilter2", assetSearchFilter2);

                    final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, end_url, mainObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());


                            try {
                                // If resMsg is absent, getString throws and control goes to the
                                // outer catch, skipping the list rebuild; the page counter below
                                // is still updated.
                                String resMsg = response.getString("resMsg");


                                // A new list is built for every response, so rows (and their
                                // paired EPCs) from the previous page are dropped.
                                arrayList = new ArrayList<AssetListDetailsModel>();
                                AssetListDetailsModel assetListDetails;

                                try {
                                    JSONObject jsonObj = new JSONObject(response.toString());
                                    JSONObject jsonData = jsonObj.getJSONObject("resData");
                                    JSONObject jsonObjectCount = jsonData;

                                    // totalAssetSearch is the total match count across all pages;
                                    // if parsing fails inside this try, numberOfValues keeps its
                                    // old value and any rows parsed so far are still shown.
                                    numberOfValues = Integer.parseInt(jsonObjectCount.getString("totalAssetSearch"));
                                    // Getting JSON Array node
                                    JSONArray jarray = jsonData.getJSONArray("assetList");

                                    // looping through all assets
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject c = jarray.getJSONObject(i);

                                        assetListDetails = new AssetListDetailsModel();
                                        // EPC starts empty so every row is shown unpaired and can
                                        // be selected for pairing.
                                        assetListDetails.setEpcCode("");
                                        assetListDetails.setAssetId(c.getString("assetId"));
                                        assetListDetails.setAssetName(c.getString("assetNm"));
                                        assetListDetails.setCategoryType(c.getString("categoryType"));
                                        assetListDetails.setSerialNO(c.getString("serialNo"));
                                        assetListDetails.setLocationName(c.getString("locationName"));
                                        assetListDetails.setBatchName(c.getString("batchName"));
                                        assetListDetails.setDivisionName(c.getString("divisionName"));
                                        assetListDetails.setSectorName(c.getString("sectorName"));
                                        assetListDetails.setDepartMentName(c.getString("departmentName"));
                                        assetListDetails.setManufactureName(c.getString("manufactureName"));
                                        assetListDetails.setVendorName(c.getString("vendorName"));
                                        assetListDetails.setUnitCost(c.getString("cost"));
                                        assetListDetails.setDesc(c.getString("assetDesc"));
                                        assetListDetails.setInDocRef(c.getString("inDocRef"));
                                        arrayList.add(assetListDetails);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // The new adapter starts with index 0, so the first unpaired row
                                // becomes the selected asset.
                                adapter = new AssetTagPairListAdapter(LiveAssetTagPair.this, arrayList, tvSelectedAsset);
                                list.setAdapter(adapter);
                                EditDivisionPD.dismiss();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Ceiling division: 0 results give 0 pages, which becomes 1 below, so
                            // the label reads P(1/1) instead of P(1/0).
                            numberOfPages = numberOfValues / limitNumber;
                            System.out.println("numberOfValues::" + numberOfValues);
                            if (numberOfValues % limitNumber > 0) {
                                numberOfPages++;
                            }

                            if (numberOfPages == 0) {
                                numberOfPages = 1;
                            }

                            // Shows the requested page; the callers pass currentPageNumber, so
                            // this matches the paging state.
                            tvPageCount.setText("P(" + pagenumber + "/" + numberOfPages + ")");

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Every Volley failure, timeouts included, dismisses the dialog and
                            // shows the same network toast.
                            processErrorResponse(error, EditDivisionPD);

                        }

                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Each attempt waits 10000 ms, with Volley's default retry count and backoff
                    // multiplier.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging with the activity lets queued requests be cancelled by tag; caching
                    // is turned off so each page is fetched fresh.
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    queue1.add(jsObjRequest);


                } else {
                    Toast.makeText(LiveAssetTagPair.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveAssetTagPair.this, "Network not available", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two criterion spinners re-run all three checkFor* methods; each of the 24 labels matches
     * exactly one of them, so only that method changes the layouts. Value and shelf spinners
     * instead record the chosen text and its database id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_level1:
                criteriaLevel1 = lables.get(position);
                checkForEdittext(criteriaLevel1, 1);
                checkForDatePicker(criteriaLevel1, 1);
                checkForSpinner(criteriaLevel1, 1);
                break;
            case R.id.spinner_level2:
                criteriaLevel2 = lables.get(position);
                checkForEdittext(criteriaLevel2, 2);
                checkForDatePicker(criteriaLevel2, 2);
                checkForSpinner(criteriaLevel2, 2);
                break;
            case R.id.spinner_value_level1:
                // Resolves the chosen level-1 value to a local id via getID, which matches
                // criteriaLevel1 against LabelProperties names.
                id1 = getID(criteriaLevel1, 1, position);
                criteriaLevel12 = values_spinner_value_level1.get(position);
                break;
            case R.id.spinner_value_level2:
                id2 = getID(criteriaLevel2, 2, position);
                criteriaLevel3 = values_spinner_value_level2.get(position);
                break;

            // A shelf-column pick overwrites criteriaLevel3 and id2, and looks up the column
            // within the rack identified by id1.
            case R.id.spinner_coloumn:
                criteriaLevel3 = value_shelf_spinner_value_level1.get(position);
                id2 = getColumnId(criteriaLevel3, 1, position, id1);
                System.out.println("id is " + id2);
                break;


            default:
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Looks up a rack cell's SLAVE_ID by name within rack id; p must be 1, since that is the only
     * case that selects a value list, and an empty criteriaLevel returns 0 without querying.
     */
    public int getColumnId(String criteriaLevel, int p, int position, int id) {

        int ID = 0;
        List<String> values = null;
        switch (p) {
            case 1:
                values = value_shelf_spinner_value_level1;
                break;
            default:
                break;
        }
        DBHelper dp = new DBHelper(LiveAssetTagPair.this);
        if (!criteriaLevel.isEmpty()) {
            // Names are quoted through escapeQuotes, so a cell named A'1 is sent as 'A''1'.
            ID = dp.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='" + escapeQuotes(values.get(position)) + "' and RACK_ID = " + id);
        }
        return ID;
    }


    /**
     * Maps a selected value name to its id by choosing the table from the criterion label; p picks
     * which value list position indexes into. A label matching none of the names falls through to
     * the final branch, which treats the value as a rack name.
     */
    public int getID(String criteriaLevel, int p, int position)
    {
        int ID = 0;
        List<String> values = null;
        switch (p) {
            case 1:
                values = values_spinner_value_level1;
                break;
            case 2:
                values = values_spinner_value_level2;
                break;
            default:
                break;
        }
        DBHelper dp = new DBHelper(LiveAssetTagPair.this);

        // Re-reads the company id from preferences with the same key and default as the companyID
        // field.
        int COMPANY_ID = PreferenceConnector.readInteger(LiveAssetTagPair.this, "COMPANY_ID", -1);

        if (criteriaLevel.equals(LabelProperties.getName("CATEGORY_NAME"))) {
            ID = dp.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "CATEGORYNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("DOCREFNO"))) {
            ID = dp.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "DOCREFNAME='" + escapeQuotes(values.get(position)) + "'");

            // Besides the id, the DOCREFNO branch sets inDOCref when a row with status 0 and that
            // name exists, which later makes getCriteria use IN_DOCREFNO instead of OUT_DOCREFNO.
            String colums[] = {"status"};
            if (dp.getTableData("select " + colums[0] + " from docrefno where status =  0 and DOCREFNAME='" + escapeQuotes(values.get(position)) + "'", colums).size() != 0) {
                inDOCref = true;
            } else {
                inDOCref = false;
            }
        } else if (criteriaLevel.equals(LabelProperties.getName("BATCHLOTNO"))) {
            ID = dp.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "BATCHNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("DIVISION"))) {
            ID = dp.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "DIVISIONNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("SECTOR"))) {
            ID = dp.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    " SECTORNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("LOCATION_NAME"))) {
            ID = dp.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "LOCATIONNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
            ID = dp.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "DEPARTMENTNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
            ID = dp.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "MANUFACTURENM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals(LabelProperties.getName("VENDOR_NAME"))) {
            ID = dp.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='" + COMPANY_ID + "' AND " +
                    "VENDORNM='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals("Rack")) {
            ID = dp.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + escapeQuotes(values.get(position)) + "'");
        } else if (criteriaLevel.equals("Column Shelve")) {
            ID = dp.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='" + escapeQuotes(values.get(position)) + "'");
        } else {
            ID = dp.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + escapeQuotes(values.get(position)) + "'");
        }
        return ID;
    }

    @Override
    public void onClick(View v) {
        // The read and pair buttons are handled here before the switch; their ids match no case
        // below, so the switch falls through to default for them.
        if (v.getId() == R.id.btn_read_tag) {
            // The button text is the state: "Read Tag" starts a single read and shows "Stop";
            // "Stop" resets the label only while the inherited isInventoryRunning flag is set.
            if (btn_read_tag.getText().toString().equalsIgnoreCase("Read Tag")) {

                startActivityForReadingTag();
                btn_read_tag.setText("Stop");
            } else if (btn_read_tag.getText().toString().equalsIgnoreCase("Stop")) {
                if (isInventoryRunning) {
                    isInventoryRunning = false;
                    btn_read_tag.setText("Read Tag");
                }
            }
        } else if (v.getId() == R.id.btn_pair_tag) {
            if (arrayList != null && arrayList.size() > 0) {
                // Pairing needs a selected index inside the list (the handler can advance it to
                // size after the last row) and some text in the read-tag box.
                if (adapter.getIndex() < arrayList.size() && etReadTAg.getText().toString().length() != 0) {

                    // assetID and USERNM are kept for the photo upload that may follow; tagStatus
                    // gets the tagID field, while pairTag later puts the box text in its URL.
                    assetID = String.valueOf(arrayList.get(adapter.getIndex()).getAssetId());
                    USERNM = arrayList.get(adapter.getIndex()).getAssetName();
                    tagStatus(tagID);
                } else {
                    Toast.makeText(this, "Please read Tag first", Toast.LENGTH_SHORT).show();
                }

            }

        }
        switch (v.getId()) {


            // Full rewind jumps to page 1 when not already there; the label is updated at once,
            // before the response arrives.
            case R.id.rewind_full_ID:
                System.out.println("inside imgBtnFullRewind ");

                if (currentPageNumber > 1) {
                    isButtonSearchClicked = false;
                    currentPageNumber = 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                    // criteriaLevel1 must be non-null here, which the spinner's initial selection
                    // ensures.
                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))) {
                        getAssetListFromServer(currentPageNumber);
                    } else {
                        getAssetListFromServer(currentPageNumber);
                    }


                }

                break;

            case R.id.rewind_single_ID:
                System.out.println("inside imgBtnSingleRewind ");

                // Single rewind only moves while above page 1, so the page never drops below 1.
                if (currentPageNumber > 1) {
                    isButtonSearchClicked = false;
                    currentPageNumber = currentPageNumber - 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))) {
                        getAssetListFromServer(currentPageNumber);
                    } else {
                        getAssetListFromServer(currentPageNumber);
                    }


                }
                break;
            case R.id.forward_single_ID:
                System.out.println("inside imgBtnSingleForward ");

                // Single forward is bounded by numberOfPages from the last response; before any
                // response that is 0, so nothing happens.
                if (currentPageNumber < numberOfPages) {
                    isButtonSearchClicked = false;
                    currentPageNumber = currentPageNumber + 1;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))) {
                        getAssetListFromServer(currentPageNumber);
                    } else {
                        getAssetListFromServer(currentPageNumber);
                    }


                }
                break;

            case R.id.forward_full_ID:
                System.out.println("inside imgBtnFullForward ");

                if (currentPageNumber < numberOfPages) {
                    isButtonSearchClicked = false;
                    currentPageNumber = numberOfPages;
                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                    int numberOfValuesInCurrentPage = 0;
                    // Remainder of the last page, e.g. 60 results give 60 % 25 = 10 rows on page
                    // 3.
                    if (numberOfValues % limitNumber > 0) {
                        numberOfValuesInCurrentPage = numberOfValues % limitNumber;
                    }

                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))) {
                        getAssetListFromServer(currentPageNumber);
                    } else {
                        getAssetListFromServer(currentPageNumber);
                    }


                }
                break;

            case R.id.buttonGo:
                // Non-rack criteria build a date, text or id clause for each level; the rack path
                // instead builds a combined rack/column clause.
                if (!criteriaLevel1.equalsIgnoreCase("Rack")) {


                    // Calling the checkFor* methods again re-applies their layouts; for spinner
                    // criteria that also reloads the value spinner, which is why its selection is
                    // restored afterwards.
                    if (checkForDatePicker(criteriaLevel1, 1)) {
                        String selColumnValue1 = getCriteria(1);

                        // The range is half-open: rows on the From date are included, rows on the
                        // To date are not.
                        whereClause1 = selColumnValue1 + " >= '" + escapeQuotes(et_From1.getText() != null ? et_From1.getText().toString() : "") + "'"

                                + " AND " + selColumnValue1 + " <  '" + escapeQuotes(et_To1.getText() != null ? et_To1.getText().toString() : "") + "'";
                        // Both dates are parsed before either field is assigned, so if either text
                        // fails to parse, fromdt and todt both keep their previous values.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date da = df.parse(et_From1.getText().toString());
                            Date da1 = df.parse(et_To1.getText().toString());

                            fromdt = da.getTime();
                            todt = da1.getTime();

                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                    } else if (checkForEdittext(criteriaLevel1, 1)) {
                        String selColumnValue2 = getCriteria(1);


                        // The typed text becomes value1 for the server filter and a %value% LIKE
                        // pattern for the SQL clause.
                        value1 = et_level1.getText() != null ? et_level1.getText().toString() : "";


                        whereClause1 = selColumnValue2 + " LIKE '%" + escapeQuotes(value1) + "%'";
                    } else if (checkForSpinner(criteriaLevel1, 1)) {
                        // checkForSpinner just replaced the value adapter, which resets its
                        // selection, so the previously chosen text is looked up in the new adapter
                        // and reselected; value1 is updated only for a non-negative index.
                        whereClause1 = getCriteria(1) + " = " + id1;
                        if (criteriaLevel12 != null) {
                            int indexfromAdapter = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
                            spinner_value_level1.setSelection(indexfromAdapter);
                            if (indexfromAdapter >= 0) {
                                value1 = values_spinner_value_level1.get(indexfromAdapter);
                            }
                        }
                    }

                    // Level 2 repeats the same three-way choice using et_From2/et_To2, et_level2,
                    // id2 and criteriaLevel3.
                    if (checkForDatePicker(criteriaLevel2, 2)) {
                        String selColumnValue1 = getCriteria(2);
                        whereClause2 = selColumnValue1 + " >= '" + escapeQuotes(et_From2.getText() != null ? et_From2.getText().toString() : "") + "'"

                                + " AND " + selColumnValue1 + " <  '" + escapeQuotes(et_To2.getText() != null ? et_To2.getText().toString() : "") + "'";
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date da = df.parse(et_From2.getText().toString());
                            Date da1 = df.parse(et_To2.getText().toString());

                            fromdt2 = da.getTime();
                            todt2 = da1.getTime();

                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                    } else if (checkForEdittext(criteriaLevel2, 2)) {
                        String selColumnValue2 = getCriteria(2);

                        value2 = et_level2.getText() != null ? et_level2.getText().toString() : "";


                        whereClause2 = selColumnValue2 + " LIKE '%" + escapeQuotes(value2) + "%'";
                    } else if (checkForSpinner(criteriaLevel2, 2)) {
                        whereClause2 = getCriteria(2) + " = " + id2;
                        if (criteriaLevel3 != null) {
                            int indexfromAdapter = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level2, criteriaLevel3);
                            spinner_value_level2.setSelection(indexfromAdapter);
                            if (indexfromAdapter >= 0) {
                                value2 = values_spinner_value_level2.get(indexfromAdapter);
                            }
                        }
                    }

                } else {
                    // The rack path needs a rack already chosen in the level-1 value spinner; the
                    // "--SELECT--" placeholder stops here with a toast, so no request is sent.
                    if (checkForColumnSpinner(criteriaLevel12, 1, criteriaLevel1)) {
                        if (criteriaLevel12.equalsIgnoreCase("--SELECT--")) {
                            Toast.makeText(LiveAssetTagPair.this, "Please select Rack Name", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Combines the level-2 column with id2 and the level-1 column with id3
                        // into a single clause.
                        whereClause1 = getCriteria(2) + " = " + id2 + " AND " + getCriteria(1) + " = " + id3;
                        if (criteriaLevel3 != null) {
                            int indexfromAdapter = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
                            spinner_column_shelf.setSelection(indexfromAdapter);
                        }
                    }

                }


                // Every Go restarts at page 1, since the result count may have changed with the
                // new filters.
                currentPageNumber = 1;
                getAssetListFromServer(currentPageNumber);

                break;

            // Each date button first records its target box; showDialog then reuses the managed
            // dialog after its first creation, so onCreateDialog's current-date setup runs once.
            case R.id.ib_To2:
                currentET = et_To2;
                showDialog(1111);
                break;
            case R.id.ib_From2:
                currentET = et_From2;
                showDialog(1111);
                break;
            case R.id.ib_From1:
                currentET = et_From1;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_To1:
                currentET = et_To1;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_From3:
                currentET = et_From3;
                showDialog(1111);
                break;
            case R.id.ib_To3:
                currentET = et_To3;
                showDialog(1111);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the pairing request for one asset; on a success code it immediately posts the tag
     * record through uploadTagsOverGPRS, handing over the same progress dialog so it stays visible
     * until that upload ends.
     */
    private void pairTag(String assetID, String tagID) {
        try {
            boolean networkStatus = UtilityMethods.checkNetworkConnection(LiveAssetTagPair.this);

            if (networkStatus) {

                final ProgressDialog DeleteBatchLotPD = new ProgressDialog(LiveAssetTagPair.this);

                String server_ip = PreferenceConnector.readString(LiveAssetTagPair.this, "WEB_SERVER_IP", null);
                int server_port = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_SERVER_PORT", 8080);
                int server_protocol = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_PROTOCOL", 0);
                String pro = "";
                if (server_protocol == 0) {
                    pro = "https://";
                } else if (server_protocol == 1) {
                    pro = "http://";
                }

                if (StringUtils.isNotEmpty(server_ip)) {
                    DeleteBatchLotPD.setMessage("Pairing Tag");
                    DeleteBatchLotPD.setIndeterminate(true);
                    DeleteBatchLotPD.setCancelable(false);
                    DeleteBatchLotPD.show();

                    // The asset id goes in the path and the company id and box text in the query
                    // string, e.g. .../op0015.68/42/?companyId=7&epcId=<box text>.
                    String end_url = pro + server_ip + ":" + server_port + "/EdgeWizard/op0015.68/" + assetID +
                            "/?companyId=" + companyID + "&epcId=" + etReadTAg.getText().toString();

                    RequestQueue queue1 = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    // PUT with an empty JSON object as body; all inputs travel in the URL.
                    final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.PUT, end_url, new JSONObject(), new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());


                            try {
                                JSONObject jsonObj = new JSONObject(response.toString());
                                // The result code is read from the resMsg key and compared with
                                // the known codes below.
                                String resCode = jsonObj.getString("resMsg");

                                // res0000 continues to the tag upload, res0100 reports the tag as
                                // already assigned, and any other value is shown to the user as it
                                // is.
                                if (resCode.equalsIgnoreCase("res0000")) {

                                    JSONArray jsonArray = new JSONArray();

                                    JSONObject json = new JSONObject();
                                    json.put("TAG_ID", tagID);
                                    // Formatting to whole seconds and parsing back drops the
                                    // milliseconds, e.g. a time ending in :05.789 is sent as the
                                    // millis value for :05.000, as a decimal string.
                                    json.put("DETECTED_DATE_TIME", "" + dateFormat.parse(dateFormat.format(new Date())).getTime());
                                    // No location is taken here, so both coordinates are sent as
                                    // 0.0.
                                    json.put("LATTITUDE", 0.0d);
                                    json.put("LONGITUDE", 0.0d);
                                    jsonArray.put(json);


                                    uploadTagsOverGPRS(jsonArray, DeleteBatchLotPD);
                                } else if (resCode.equalsIgnoreCase("res0100")) {
                                    DeleteBatchLotPD.dismiss();
                                    Toast.makeText(LiveAssetTagPair.this, "Tag is already assigned ", Toast.LENGTH_SHORT).show();
                                } else {
                                    DeleteBatchLotPD.dismiss();
                                    Toast.makeText(LiveAssetTagPair.this, resCode, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                DeleteBatchLotPD.dismiss();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            processErrorResponse(error, DeleteBatchLotPD);

                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    queue1.add(jsObjRequest);


                } else {
                    Toast.makeText(LiveAssetTagPair.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveAssetTagPair.this, "Network not available", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the tag records to the server under a fixed table name with the device IMEI; on
     * success the handler marks the selected row as paired, and the shared dialog is dismissed
     * once any response is parsed.
     */
    private void uploadTagsOverGPRS(JSONArray dataArray, final ProgressDialog TagPairPD) {
        try {
            boolean networkStatus = UtilityMethods.checkNetworkConnection(LiveAssetTagPair.this);
            if (networkStatus) {
                String serverIP = PreferenceConnector.readString(LiveAssetTagPair.this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_SERVER_PORT", 8080);
                int server_protocol = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_PROTOCOL", 0);
                String pro = "";
                if (server_protocol == 0) {
                    pro = "https://";
                } else if (server_protocol == 1) {
                    pro = "http://";
                }

                // Uses the commons-lang StringUtils here, whose isNotEmpty has the same meaning as
                // the lang3 one used elsewhere: false for null or "".
                if (org.apache.commons.lang.StringUtils.isNotEmpty(serverIP)) {

                    String end_url = pro + serverIP + ":" + serverPort + "/EdgeWizard/op1011.11";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    // Body shape: {"tableName": "DUMP_DATATRAP_ANDROID", "imei": <device IMEI>,
                    // "data": [ {TAG_ID, DETECTED_DATE_TIME, LATTITUDE, LONGITUDE} ]}.
                    JSONObject mainObject = new JSONObject();
                    mainObject.put("tableName", "DUMP_DATATRAP_ANDROID");
                    mainObject.put("imei", Parameters.IMEI);
                    mainObject.put("data", dataArray);

                    final String SEND_DATA_SUCCESS = "Data saved successfully";

                    final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, end_url, mainObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response uploadTagPD", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                String resMsg = jsonObject.getString("resMsg");
                                String resCode = jsonObject.getString("resCode");
                                // Success needs both the exact message (case-insensitive) and code
                                // res0000; any other pair leaves the row unchanged without a
                                // message.
                                if (resMsg.equalsIgnoreCase(SEND_DATA_SUCCESS) && resCode.equalsIgnoreCase("res0000")) {
                                    // The bundle content is not read by handler; the message only
                                    // triggers the row update on the main thread.
                                    Message msg = handler.obtainMessage();
                                    Bundle bd = new Bundle();
                                    bd.putInt("message", 1);
                                    msg.setData(bd);
                                    handler.sendMessage(msg);

                                    Toast.makeText(LiveAssetTagPair.this, "Asset Tag Pair Success", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reached after every parsed response, success or not, so the pairing
                            // dialog closes in both cases.
                            TagPairPD.dismiss();


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, TagPairPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);


                } else {
                    Toast.makeText(LiveAssetTagPair.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveAssetTagPair.this, "Network not available", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Doubles single quotes for SQL string literals, e.g. Bob's becomes Bob''s; null becomes an
     * empty string.
     */
    private static String escapeQuotes(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Shared Volley error path: closes the caller's dialog if one was given and shows one generic
     * network toast.
     */
    private void processErrorResponse(VolleyError error, ProgressDialog dialog) {

        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(LiveAssetTagPair.this, "Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-empty name when the level-1 criterion is "Rack"; it then shows
     * the rack and shelf pickers for level 1 and loads the shelf list. name must be non-null.
     */
    private boolean checkForColumnSpinner(String name, int level, String rack_cloumn) {
        if (!name.isEmpty()) {
            if (rack_cloumn.equalsIgnoreCase("Rack")) {
                if (level == 1) {
                    layout_spinner_value_level1.setVisibility(View.VISIBLE);

                    layout_spinner_column_shelf.setVisibility(View.VISIBLE);
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                }
                loadShelfSpinnerData(name, level);
                return true;
            }
        }

        return false;
    }


    /**
     * The shelf list comes from the rack id in id1, not from name; if that rack has no cells the
     * shelf layout is hidden and the previous shelf adapter stays attached.
     */
    private void loadShelfSpinnerData(String name, int level) {
        DBHelper dbHelper = new DBHelper(LiveAssetTagPair.this);
        List<String> answerList = dbHelper.populateRackIDList(id1);

        if (!answerList.isEmpty()) {
            showShelfSpinnerContent(answerList, level);
        } else {
            layout_spinner_column_shelf.setVisibility(View.GONE);
        }


    }


    /**
     * Copies the cells into value_shelf_spinner_value_level1, which onItemSelected indexes by
     * position, and attaches a new adapter for level 1; other levels are ignored.
     */
    private void showShelfSpinnerContent(List<String> answerList, int level) {


        switch (level) {

            case 1:
                value_shelf_spinner_value_level1 = cloneList(answerList);
                dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value_shelf_spinner_value_level1);
                dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the date picker starting on today's date in the device time zone; ids other than
     * DATE_PICKER_ID return null, so showDialog shows nothing for them.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:

                // open datepicker dialog.
                // set date picker for current date
                // add pickerListener listner to date picker
                final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, pickerListener, mYear, mMonth, mDay);

        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            currentET.setText(new StringBuilder()
                    .append(checkForSingleDigit(year) + "-")

                            // Month is 0 based so add 1
                    .append(checkForSingleDigit((month + 1)) + "-")
                    .append(checkForSingleDigit(day)));
        }

        // Pads 0 to 9 with a leading zero so the text parses with the "yyyy-MM-dd" pattern used on
        // Go.
        public String checkForSingleDigit(int digit) {
            if (digit < 10)
                return "0" + digit + "";
            else
                return digit + "";
        }
    };

    /**
     * Returns true for free-text criteria and shows the value box for that level; Go then builds a
     * LIKE clause from the typed text. Level 1 also hides the shelf column layout.
     */
    public boolean checkForEdittext(String criteriaLevel, int level) {

        if (criteriaLevel.equalsIgnoreCase("Asset Name") || criteriaLevel.equalsIgnoreCase("Asset Id")
                || criteriaLevel.equalsIgnoreCase("Tag Id") || criteriaLevel.equalsIgnoreCase("EPC Id") ||
                criteriaLevel.equalsIgnoreCase("ProductNo") || criteriaLevel.equalsIgnoreCase("UnitCost") ||
                criteriaLevel.equalsIgnoreCase("Asset Description")) {
            switch (level) {
                case 1:

                    layout_spinner_value_level1.setVisibility(View.GONE);
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layout_spinner_column_shelf.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    layout_spinner_value_level2.setVisibility(View.GONE);
                    layoutFrom2.setVisibility(View.GONE);
                    layoutTo2.setVisibility(View.GONE);
                    layoutValue2.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
        return false;
    }


    /**
     * Returns true for criteria picked from a list, clears the level's text box so searchValue
     * goes out empty, shows the value spinner and reloads its items from the local tables.
     */
    public boolean checkForSpinner(String criteriaLevel, int level) {

        if (criteriaLevel.equalsIgnoreCase("Category Type") || criteriaLevel.equalsIgnoreCase("BatchLotNo") ||
                criteriaLevel.equalsIgnoreCase("Division Name") || criteriaLevel.equalsIgnoreCase("Sector Name") ||
                criteriaLevel.equalsIgnoreCase("Location Name") || criteriaLevel.equalsIgnoreCase("Department Name") ||
                criteriaLevel.equalsIgnoreCase("IN DocRefNo") || criteriaLevel.equalsIgnoreCase("OUT DocRefNo") ||
                criteriaLevel.equalsIgnoreCase("Manufacturer Name") || criteriaLevel.equalsIgnoreCase("Vendor Name") ||
                criteriaLevel.equalsIgnoreCase("Rack")) {

            switch (level) {
                case 1:
                    et_level1.getText().clear();
                    layout_spinner_value_level1.setVisibility(View.VISIBLE);
                    layout_spinner_column_shelf.setVisibility(View.GONE);
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    break;
                case 2:
                    et_level2.getText().clear();
                    layout_spinner_value_level2.setVisibility(View.VISIBLE);
                    layoutFrom2.setVisibility(View.GONE);
                    layoutTo2.setVisibility(View.GONE);
                    layoutValue2.setVisibility(View.GONE);

                    break;
            }
            loadSpinnerData(criteriaLevel, level);
            return true;
        }
        return false;

    }

    /**
     * Loads the value names for a list criterion; name must be one of the labels below, since an
     * unmatched name leaves answerList null and the copy in showSpinnerContent fails.
     */
    public void loadSpinnerData(String name, int level) {
        List<String> answerList = null;


        DBHelper dbHelper = new DBHelper(LiveAssetTagPair.this);

        int COMPANY_ID = PreferenceConnector.readInteger(LiveAssetTagPair.this, "COMPANY_ID", -1);

        if (name.equalsIgnoreCase("Category Type")) {
            // Category names are restricted to rows with CATEGORY = 0 for this company.
            answerList = dbHelper.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID=" + COMPANY_ID);
        } else if (name.equalsIgnoreCase("BatchLotNo")) {
            answerList = dbHelper.populateBatchLotNo(COMPANY_ID, "batchlotno");
        } else if (name.equalsIgnoreCase("Division Name")) {
            answerList = dbHelper.populateCategory(COMPANY_ID, "Division");
        } else if (name.equalsIgnoreCase("Sector Name")) {
            answerList = dbHelper.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + COMPANY_ID);
        } else if (name.equalsIgnoreCase("Location Name")) {
            answerList = dbHelper.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='" + COMPANY_ID + "'");
        } else if (name.equalsIgnoreCase("Department Name")) {
            answerList = dbHelper.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='" + COMPANY_ID + "'");
        } else if (name.equalsIgnoreCase("Manufacturer Name")) {
            answerList = dbHelper.populateCategory(COMPANY_ID, "manufacture");
        } else if (name.equalsIgnoreCase("Vendor Name")) {
            answerList = dbHelper.populateCategory(COMPANY_ID, "Vendor");
        } else if (name.equalsIgnoreCase("IN DocRefNo")) {
            // Inbound and outbound document references come from the same table, told apart by the
            // last argument, 0 or 1.
            answerList = dbHelper.populateDocRefNo(COMPANY_ID, "docrefno", 0);

        } else if (name.equalsIgnoreCase("OUT DocRefNo")) {
            answerList = dbHelper.populateDocRefNo(COMPANY_ID, "docrefno", 1);
        } else if (name.equalsIgnoreCase("Rack")) {
            answerList = dbHelper.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
        } else if (name.equalsIgnoreCase("Column Shelve")) {
            answerList = dbHelper.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
        }



        showSpinnerContent(answerList, level);


    }


    /**
     * Copies the names into the level's value list, which onItemSelected and Go index by position,
     * and attaches a new adapter; replacing the adapter resets the spinner's selection.
     */
    public void showSpinnerContent(List<String> answerList, int level) {


        switch (level) {
            case 1:
                values_spinner_value_level1 = cloneList(answerList);
                dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values_spinner_value_level1);
                dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
                break;

            case 2:
                values_spinner_value_level2 = cloneList(answerList);
                dataAdapter_spinner_value_level2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values_spinner_value_level2);
                dataAdapter_spinner_value_level2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_value_level2.setAdapter(dataAdapter_spinner_value_level2);
                break;
            default:
                break;
        }

    }

    /**
     * Shallow copy into a new list so the spinner adapter does not share the caller's list;
     * answerList must be non-null.
     */
    public List<String> cloneList(List<String> answerList) {
        List<String> values = new ArrayList<String>(answerList.size());
        for (String answer : answerList) {
            values.add(answer);
        }
        return values;
    }


    /**
     * Maps a level's criterion label to an ASSET column name by exact match against
     * LabelProperties names; a level other than 1 or 2 leaves criteriaVal empty, and the criterion
     * for the chosen level must be non-null.
     */
    public String getCriteria(int level) {
        // a selection that matches no known label falls back to the shelf column
        String criteria = "SLAVE_ID";
        String criteriaVal = "";
        switch (level) {
            case 1:
                criteriaVal = criteriaLevel1;
                break;
            case 2:
                criteriaVal = criteriaLevel2;
                break;
            default:
                break;
        }

        if (criteriaVal.equals(LabelProperties.getName("ASSET"))) {
            criteria = "ASSETNM";
        } else if (criteriaVal.equals(LabelProperties.getName("AssetID1"))) {
            criteria = "ASSETID";
        } else if (criteriaVal.equals("Tag ID") || criteriaVal.equals(LabelProperties.getName("EPCID"))) {
            criteria = "TAGID";
        } else if (criteriaVal.equals(LabelProperties.getName("PRODUCT_NO"))) {
            criteria = "SERIALNO";
        }else if (criteriaVal.equals(LabelProperties.getName("UNIT_COST"))) {
            criteria = "COST";
        } else if (criteriaVal.equals(LabelProperties.getName("ASSET_DISCRIPTION"))) {
            criteria = "ASSETDESC";
        } else if (criteriaVal.equals("Rack")) {
            criteria = "RACK_ID";
        } else if (criteriaVal.equals("Column Shelve")) {
            criteria = "SLAVE_ID";
        } else if (criteriaVal.equals(LabelProperties.getName("WARRANTY_ST_DT"))) {
            criteria = "WARRANTSTDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("WARRANTY_ED_DT"))) {
            criteria = "WARRANTEDDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("MAINTENANCE_DATE"))) {
            criteria = "MAINTDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("ACQUISITION_DATE"))) {
            criteria = "AQUSATIONDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("EXPIRY_DATE"))) {
            criteria = "EXPIRYDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("CREATED_DATE"))) {
            criteria = "CRDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("MODIFIED_DATE"))) {
            criteria = "MODDATE";
        } else if (criteriaVal.equals(LabelProperties.getName("CATEGORY_NAME"))) {
            criteria = "CATEGORYID";
        } else if (criteriaVal.equals(LabelProperties.getName("DOCREFNO"))) {
            // Uses the flag from the most recent DOCREFNO lookup in getID, so that lookup must run
            // before this is called.
            if (inDOCref) {
                criteria = "IN_DOCREFNO";
            } else {
                criteria = "OUT_DOCREFNO";
            }
        } else if (criteriaVal.equals(LabelProperties.getName("BATCHLOTNO"))) {
            criteria = "BATCHID";
        } else if (criteriaVal.equals(LabelProperties.getName("DIVISION"))) {
            criteria = "DIVISIONID";
        } else if (criteriaVal.equals(LabelProperties.getName("SECTOR"))) {
            criteria = "SECTORID";
        } else if (criteriaVal.equals(LabelProperties.getName("LOCATION_NAME"))) {
            criteria = "LOCATIONID";
        } else if (criteriaVal.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
            criteria = "DEPARTMENTID";
        } else if (criteriaVal.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
            criteria = "MANUFACTUREID";
        } else if (criteriaVal.equals(LabelProperties.getName("VENDOR_NAME"))) {
            criteria = "VENDORID";
        }
        return criteria;
    }


    /**
     * Hides all level-1 inputs for "Rack" or "Column Shelve" and returns true; level 2 returns
     * true without changing the layout.
     */
    public boolean checkForRackPicker(String name, int level) {
        if (name.equalsIgnoreCase("Rack") || name.equalsIgnoreCase("Column Shelve")) {
            switch (level) {
                case 1:
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    layout_spinner_value_level1.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for date criteria and shows that level's From/To boxes while hiding the other
     * inputs; level 1 also hides the shelf layout.
     */
    public boolean checkForDatePicker(String criteriaLevel, int level) {
        if (criteriaLevel.equalsIgnoreCase("WarrantyStDt") || criteriaLevel.equalsIgnoreCase("WarrantyEdDt")
                || criteriaLevel.equalsIgnoreCase("MaintenanceDate") || criteriaLevel.equalsIgnoreCase("AcquisitionDate")
                || criteriaLevel.equalsIgnoreCase("ExpiryDate") || criteriaLevel.equalsIgnoreCase("Created Date")
                || criteriaLevel.equalsIgnoreCase("Modified Date")) {
            switch (level) {
                case 1:
                    layoutFrom1.setVisibility(View.VISIBLE);
                    layoutTo1.setVisibility(View.VISIBLE);
                    layout_spinner_column_shelf.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    layout_spinner_value_level1.setVisibility(View.GONE);
                    break;


                case 2:
                    layoutFrom2.setVisibility(View.VISIBLE);
                    layoutTo2.setVisibility(View.VISIBLE);
                    layoutValue2.setVisibility(View.GONE);
                    layout_spinner_value_level2.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * To Invoke Single Scan
     */
    public void startActivityForReadingTag() {
        // Delegates to the inherited single-read start; results arrive through onSingleRead.
        startSingleRead();
    }

    @Override
    public void onSingleRead(String tagData) {

        // Plays the inherited beep, puts the tag data into the read box, and stores it in tagID
        // for the pair button.
        mp.play(mBeep, 1f, 1f, 0, 0, 1);
        etReadTAg.setText(tagData + "");
        tagID = tagData;
        // The button label returns to "Read Tag" only when inventory is no longer running.
        if (isInventoryRunning == false) {

            btn_read_tag.setText("Read Tag");
        }
    }


    @Override
    public void actionOnTag(String tagData) {

    }

    /**
     * The overloads with extra reader data drop it and forward only the EPC to the single-argument
     * handlers.
     */
    @Override
    public void onSingleRead(String epc, float rssi) {
        onSingleRead(epc);

    }

    @Override
    public void actionOnTag(String epc, float rssi) {
        actionOnTag(epc);
    }

    @Override
    public void onSingleRead(String epcId, String asset, String esn,
                             String batteryStatus) {
        onSingleRead(epcId);

    }

    @Override
    public void actionOnTag(String epcId, String asset, String esn, String packStatus) {
        actionOnTag(epcId);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == 2) { // key code 2 starts a single read
            startSingleRead();
        }

        // The key is still passed to super, so default handling goes on after a read starts.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }


    /**
     * Runs after a successful tag upload: stores the box text as the selected row's EPC, clears
     * the box and the label, and moves the index to the next row with an empty EPC. E.g. index 1
     * with row 2 already paired and row 3 empty moves to 3; with no empty row left the index
     * becomes the list size, which stops the pair button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            arrayList.get(adapter.getIndex()).setEpcCode(etReadTAg.getText().toString());
            etReadTAg.setText("");
            tvSelectedAsset.setText("");
            int next = adapter.getIndex() + 1;
            while (next < arrayList.size() && arrayList.get(next).getEpcCode().length() != 0) {
                next++;
            }
            adapter.setIndex(next);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Queries the server for the tag's current status; a category of 99 in the returned array
     * triggers pairTag for the chosen asset, 0 reports that the tag is already assigned, an object
     * clears both flags, and a string reports the tag as not registered.
     */
    private void tagStatus(final String tagID) {

        try {
            boolean networkStatus = UtilityMethods.checkNetworkConnection(LiveAssetTagPair.this);
            if (networkStatus) {

                final ProgressDialog EditDivisionPD = new ProgressDialog(LiveAssetTagPair.this);

                String server_ip = PreferenceConnector.readString(LiveAssetTagPair.this, "WEB_SERVER_IP", null);
                int server_port = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_SERVER_PORT", 8080);
                int server_protocol = PreferenceConnector.readInteger(LiveAssetTagPair.this, "WEB_PROTOCOL", 0);
                String pro = "";
                if (server_protocol == 0) {
                    pro = "https://";
                } else if (server_protocol == 1) {
                    pro = "http://";
                }

                if (StringUtils.isNotEmpty(server_ip)) {

                    // The tag id is appended to the query string as it is, e.g.
                    // ...op0014.69?epcId=<tag data>.
                    String end_url = pro + server_ip + ":" + server_port + "/EdgeWizard/op0014.69" +
                            "?epcId=" + tagID;

                    RequestQueue queue1 = DolphinLiteApplication.volleyHelper.getRequestQueue();


                    // GET with no body; the response type of resData decides the branch below.
                    final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, end_url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {


                            System.out.println(response);
                            Log.d("response tagStatus", response.toString());


                            try {


                                Object obj = new JSONObject(response.toString()).get("resData");

                                if (obj instanceof JSONArray) {
                                    JSONArray jsonArr = (JSONArray) obj;
                                    // Each array element is checked on its own, so the flags and
                                    // toasts reflect the last element that matched 0 or 99.
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject object1 = jsonArr.getJSONObject(i);

                                        String categoryId = object1.getString("category");

                                        if (categoryId.equalsIgnoreCase("0")) {
                                            pair = false;
                                            assign = true;
                                            Toast.makeText(getApplicationContext(), "Tag is already Assign", Toast.LENGTH_LONG).show();
                                        }


                                        if (categoryId.equalsIgnoreCase("99")) {
                                            etReadTAg.setText(tagID + "");
                                            pair = true;
                                            assign = false;
                                            pairTag(assetID, tagID);
                                        }
                                    }
                                } else if (obj instanceof JSONObject) {
                                    JSONObject jObject = (JSONObject) obj;
                                    pair = false;
                                    assign = false;
                                } else if (obj instanceof String) {
                                    String str = (String) obj;
                                    Toast.makeText(getApplicationContext(), "Tag is not registerd", Toast.LENGTH_LONG).show();
                                    pair = false;
                                    assign = false;
                                }
                                // Reached only when parsing succeeded; a JSONException skips it.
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
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    queue1.add(jsObjRequest);


                } else {
                    Toast.makeText(LiveAssetTagPair.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LiveAssetTagPair.this, "Network not available", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the shared asset list to rows and tracks the selected row in index; getItem and
     * getItemId return fixed values, so callers read rows from arrayList by position.
     */
    public class AssetTagPairListAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first unpaired row is highlighted when the adapter is created.
         */
        private int index = 0;

        private Context context;
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        ArrayList<AssetListDetailsModel> arrayList = new ArrayList<AssetListDetailsModel>();
        TextView textView;

        /**
         * Keeps the caller's list reference rather than copying it, so updates made through the
         * activity's arrayList are seen here.
         */
        public AssetTagPairListAdapter(Context context, ArrayList<AssetListDetailsModel> arrayList, TextView tvSelectedAsset) {
            this.textView = tvSelectedAsset;
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
            imageLoader = new ImageLoader(context.getApplicationContext());
            this.arrayList = arrayList;
        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard ViewHolder reuse: child views are looked up once per inflated row and read
            // back from the row's tag afterwards.
            ViewHolder holder;
            if (convertView == null) {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(R.layout.asset_teag_pair_list_item, null);
                holder = new ViewHolder();

                holder.assetId = (TextView) convertView.findViewById(R.id.txtAssetId);
                holder.assetNm = (TextView) convertView.findViewById(R.id.txtAsset_Name);
                holder.category = (TextView) convertView.findViewById(R.id.txtCategory);
                holder.product_No = (TextView) convertView.findViewById(R.id.txtProduct_No);
                holder.epcCode = (TextView) convertView.findViewById(R.id.txtEpcCode);
                holder.searchval = (TextView) convertView.findViewById(R.id.txtsearchValue);


                convertView.setTag(holder);
            } else {
                System.out.println("convertView is NOT null");
                holder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::" + convertView.getTag().toString());
            }

            AssetListDetailsModel listModel = arrayList.get(position);

            holder.assetId.setText(listModel.getAssetId());
            holder.assetNm.setText(listModel.getAssetName());
            holder.category.setText(listModel.getCategoryType());
            holder.product_No.setText(listModel.getSerialNO());

            holder.epcCode.setText(listModel.getEpcCode());
            // The extra column and its shared header follow the level-1 criterion; criteria
            // without their own case, text criteria among them, show the location name.
            if (criteriaLevel1 != null && !criteriaLevel1.isEmpty()) {
                if (criteriaLevel1.equalsIgnoreCase("BatchLotNo")) {
                    searchHeader.setText("BatchLot");
                    holder.searchval.setText(listModel.getBatchName());
                } else if (criteriaLevel1.equalsIgnoreCase("Division Name")) {
                    searchHeader.setText("Division Name");
                    holder.searchval.setText(listModel.getDivisionName());
                } else if (criteriaLevel1.equalsIgnoreCase("Sector Name")) {
                    searchHeader.setText("Sector Name");
                    holder.searchval.setText(listModel.getSectorName());
                } else if (criteriaLevel1.equalsIgnoreCase("Location Name")) {
                    searchHeader.setText("Location Name");
                    holder.searchval.setText(listModel.getLocationName());
                } else if (criteriaLevel1.equalsIgnoreCase("Department Name")) {
                    searchHeader.setText("Department Name");
                    holder.searchval.setText(listModel.getDepartMentName());
                } else if (criteriaLevel1.equalsIgnoreCase("Manufacturer Name")) {
                    searchHeader.setText("Manufacturer Name");
                    holder.searchval.setText(listModel.getManufactureName());
                } else if (criteriaLevel1.equalsIgnoreCase("IN DocRefNo")) {
                    searchHeader.setText("IN DocRefNo");
                    holder.searchval.setText(listModel.getInDocRef());
                } else if (criteriaLevel1.equalsIgnoreCase("Vendor Name")) {
                    searchHeader.setText("Vendor Name");
                    holder.searchval.setText(listModel.getVendorName());
                } else if (criteriaLevel1.equalsIgnoreCase("UnitCost")) {
                    searchHeader.setText("UnitCost");
                    holder.searchval.setText(listModel.getUnitCost());
                } else if (criteriaLevel1.equalsIgnoreCase("Asset Description")) {
                    searchHeader.setText("Description");
                    holder.searchval.setText(listModel.getDesc());
                } else {
                    searchHeader.setText("Location Name");
                    holder.searchval.setText(listModel.getLocationName());
                }
                // The EPC column header reads "Tag Id" only for that criterion.
                if (criteriaLevel1.equalsIgnoreCase("Tag Id")) {
                    labelepcHead.setText("Tag Id");
                } else {
                    labelepcHead.setText("EPC ID");
                }
            }


            //row highlighted here
            if (index == position && arrayList.get(index).getEpcCode().length() == 0) {

                // The selected row is highlighted only while its EPC is empty, and its asset name
                // is copied into the selected-asset label.
                textView.setText("" + arrayList.get(index).getAssetName());
                convertView.setBackgroundColor(Color.parseColor("#FF0033"));
            } else if (arrayList.get(position).getEpcCode().length() != 0) {
                // Paired rows get the second colour; if the selected index sits on a paired row it
                // moves on by one while drawing, so a later unpaired row drawn in the same pass
                // can become the highlighted one.
                convertView.setBackgroundColor(Color.parseColor("#0A7D16"));
                if (index == position) {
                    setIndex(index + 1);
                }
            } else {

                // Unpaired rows that are not selected get no background colour.
                convertView.setBackgroundColor(Color.TRANSPARENT);

                if (index == position) {
                    setIndex(index + 1);
                }
            }

            return convertView;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        class ViewHolder {
            TextView assetId, assetNm, category, tvTagId, tvDateTime, product_No, searchval, epcCode;
        }
    }


    /**
     * JDBC variant of the asset lookup: with Wi-Fi connected and lite-server details stored, it
     * runs a LIKE query on the given column and value, then binds whatever arrayList holds to a
     * new adapter.
     */
    public class GetAssetFromServerTask extends AsyncTask<String, String, ArrayList<AssetListDetailsModel>> {
        Context context;
        private final ProgressDialog dialog;

        public GetAssetFromServerTask(Context context) {
            this.context = context;
            dialog = new ProgressDialog(this.context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clears the shared list before the query so the adapter built in onPostExecute never
            // shows rows from an earlier search.
            arrayList = new ArrayList<AssetListDetailsModel>();

            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<AssetListDetailsModel> doInBackground(
                String... dtStrs) {
            Connection conn = null;

            boolean status = false;
            int device_id = PreferenceConnector.readInteger(context, "COMPANY_ID", -1);

            ConnectivityManager conMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is checked; if getNetworkInfo returns null, the isAvailable
            // call inside the try throws and lands in the catch.
            NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try {
                if (activeNetwork.isAvailable() && activeNetwork.isConnected() && UtilityMethods.isHavingLiteServerDetails(context)) {
                    conn = UtilityMethods.establishConnection(context);
                    System.out.println("conn::" + conn);
                    if (conn != null) {
                        // The column name from dtStrs[0] is placed into the SQL text for both the
                        // WHERE and the ORDER BY, while the search value is bound as a parameter;
                        // only rows with TAGID '0' and ASSETID above 3 are returned, at most 100.
                        String selectQuery = "SELECT top 100 A.ASSETID,A.ASSETNM,A.CATEGORYID,D.DOCREFNAME,D.DOCREFNO FROM ASSET A " +
                                "inner join DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE " + dtStrs[0] + " LIKE ? and TAGID = '0' AND ASSETID>3 ORDER BY " + dtStrs[0];
                        System.out.println("query::" + selectQuery);
                        PreparedStatement stmt = conn.prepareStatement(selectQuery);
                        // The value is wrapped in wildcards, e.g. pump becomes %pump%.
                        stmt.setString(1, "%" + dtStrs[1] + "%");
                        ResultSet rs = stmt.executeQuery();
                        while (rs.next()) {


                        }
                        conn.close();
                        status = true;
                    } else {
                        System.out.println("connection is null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<AssetListDetailsModel> result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            adapter = new AssetTagPairListAdapter(LiveAssetTagPair.this, arrayList, tvSelectedAsset);
            list.setAdapter(adapter);

        }


        /**
         * Turns null into an empty string for display.
         */
        public String checkForNull(String data) {
            if (data != null)
                return data;
            else
                return "";
        }
    }


    /**
     * JDBC page loader driven by the stored where clauses: dtStrs[0] is the boundary asset id,
     * dtStrs[1] the row limit, and dtStrs[2] the type, 10, 20 or 30.
     */
    public class GetAssetListFromServer extends
            AsyncTask<String, String, String> {
        private final ProgressDialog dialog = new ProgressDialog(LiveAssetTagPair.this);
        String errorStr;
        boolean status = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            arrayList = new ArrayList<AssetListDetailsModel>();
        }

        @Override
        protected String doInBackground(String... dtStrs) {
            Connection conn = null;
            String assetId = dtStrs[0];
            String lmt = dtStrs[1];
            // Parsed outside the try, so a missing or non-numeric third argument throws from
            // doInBackground.
            int type = Integer.parseInt(dtStrs[2]);
            errorStr = null;
            status = false;
            int deviceCompanyID_Auth_Count = PreferenceConnector.readInteger(LiveAssetTagPair.this, "COMPANY_ID", -1);

            ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try {
                String selectQuery = "";

                String valueStr1 = value1;
                String valueStr2 = value2;
                System.out.println(valueStr1 + " - " + valueStr2);

                conn = UtilityMethods.establishConnection(LiveAssetTagPair.this);
                System.out.println("conn::" + conn);
                if (conn != null) {
                    long startDateTime = new Date().getTime();

                    Statement stmt = conn.createStatement();

                    // The count uses only whereClause1, so the page count ignores the level-2
                    // clause.
                    String selectQueryCount = "SELECT COUNT(*) AS ASSET_COUNT" +
                            " FROM ASSET WHERE " + whereClause1;
                    System.out.println("query::" + selectQueryCount);

                    ResultSet rsCount = stmt.executeQuery(selectQueryCount);

                    int colCnt = rsCount.getMetaData().getColumnCount();
                    int rowCnt = rsCount.getRow();
                    int fetchSize = rsCount.getFetchSize();
                    Log.v("Col count" + colCnt, "row count::" + rowCnt + "result set count" + fetchSize);
                    while (rsCount.next()) {
                        // COUNT(*) yields one row, so this runs once and sets the total used for
                        // the page math below.
                        numberOfValues = Integer.parseInt(rsCount.getString("ASSET_COUNT"));
                    }


                    System.out.println("numberOfValues::" + numberOfValues);
                    numberOfPages = numberOfValues / limitNumber;
                    if (numberOfValues % limitNumber > 0) {
                        numberOfPages++;
                    }
                    if (numberOfPages == 0) {
                        numberOfPages = 1;
                    }

                    // For created/modified dates, whereClause1 is rebuilt with the A. alias only
                    // after the count has run, so the count used the unprefixed form and the
                    // joined queries use the prefixed one.
                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE"))
                            || criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE"))) {
                        String selColumnValue1 = getCriteria(1);

                        whereClause1 = "A." + selColumnValue1 + " >= '" + escapeQuotes(et_From1.getText() != null ? et_From1.getText().toString() : "") + "'"

                                + " AND A." + selColumnValue1 + " <  '" + escapeQuotes(et_To1.getText() != null ? et_To1.getText().toString() : "") + "'";
                    }
                    whereClause = whereClause1 + " AND " + whereClause2;

                    if (type == 10) {
                        // Type 10 fetches the next page: up to lmt rows with ASSETID above the
                        // boundary id that match both clauses and have TAGID '0'.
                        selectQuery = "SELECT TOP " + lmt + " A.ASSETID,A.ASSETNM,A.CATEGORYID,A.PHOTO,A.TAGID,A.ASSET_QUNTY,D.DOCREFNAME,D.DOCREFNO" +
                                "  FROM ASSET A inner join DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE A.ASSETID>" + assetId + " AND " + whereClause + "and TAGID = '0' AND ASSETID>3 ";
                    } else if (type == 20) {
                        // Type 20 fetches the previous page: the lmt rows just below the boundary
                        // id, taken in descending order and then re-sorted ascending; e.g.
                        // boundary 100 with limit 25 returns ids nearest below 100, listed lowest
                        // first.
                        selectQuery = "SELECT ASSETID,CATEGORYID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP " + lmt + " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET " +
                                "WHERE ASSETID<" + assetId + " AND " + whereClause1 + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                    } else if (type == 30) {
                        // Type 30 uses the same descending-then-ascending pattern without a
                        // boundary id.
                        selectQuery = "SELECT A.ASSETID,A.CATEGORYID,A.ASSETNM,A.HOTO,A.TAGID,A.ASSET_QUNTY ,D.DOCREFNAME,D.DOCREFNO " +
                                "FROM ( SELECT TOP " + lmt + " A.ASSETID,A.ASSETNM,A.PHOTO,A.TAGID,A.ASSET_QUNTY " +
                                " FROM ASSET A INNER JOIN DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE " + whereClause1 + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                    } else {
                        selectQuery = null;
                    }

                    System.out.println("selectQuery::" + selectQuery);
                    ResultSet rs = stmt.executeQuery(selectQuery);
                    // colCnt2 is checked in onPostExecute before the total toast is shown.
                    colCnt2 = rs.getMetaData().getColumnCount();
                    rowCnt = rs.getRow();
                    fetchSize = rs.getFetchSize();
                    Log.v("Col count" + colCnt2, "row count::" + rowCnt + "result set count" + fetchSize);
                    while (rs.next()) {

                        System.out.println("ASSETID::" + rs.getString("ASSETID") + "   ASSETNM::" + rs.getString("ASSETNM"));


                    }
                    long endDateTime = new Date().getTime();
                    long diff = endDateTime - startDateTime;
                    System.out.println("Time taken==" + diff);

                    conn.close();
                } else {
                    System.out.println("connection is null");
                }


            } catch (Exception e) {
                e.printStackTrace();
                errorStr = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Shows the current criteria and values run together in one toast.
            Toast.makeText(getApplicationContext(), "" + criteriaLevel1 + criteriaLevel2 + value1 + value2 + criteriaLevel3 + criteriaLevel12, Toast.LENGTH_LONG).show();

            System.out.println("numberOfPages::" + numberOfPages);

            // Rebinds a new adapter to arrayList, which onPreExecute emptied, so the list reflects
            // only what this run added.
            adapter = new AssetTagPairListAdapter(LiveAssetTagPair.this, arrayList, tvSelectedAsset);
            list.setAdapter(adapter);

            if (colCnt2 > 0 && arrayList.size() > 0) {

                Toast.makeText(LiveAssetTagPair.this,
                        "Total: "
                                + arrayList.size(),
                        Toast.LENGTH_LONG).show();

            }

            // A message caught in doInBackground is shown after the list is rebound.
            if (errorStr != null) {
                Toast.makeText(LiveAssetTagPair.this, errorStr, Toast.LENGTH_SHORT).show();
            }

        }


        public String checkForNull(String data) {
            if (data != null)
                return data;
            else
                return "";
        }
    }

    /**
     * Writes the uploaded photo's file name into the Asset row's PHOTO column for the paired
     * asset, over a direct JDBC connection when Wi-Fi and lite-server details are available; it
     * runs only after a fully successful image upload.
     */
    class AddAssetImagePathInServer extends AsyncTask<String, String, String> {
        String errorString = null;
        int uploadCount = 0;
        int imagesNotAvailable = 0;

        protected void onPreExecute() {
            super.onPreExecute();

            pddialog = new ProgressDialog(LiveAssetTagPair.this);
            pddialog.setMessage("Updating Please wait...");
            pddialog.setCancelable(false);
            pddialog.setIndeterminate(false);
            pddialog.setMax(100);
            pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pddialog.show();
        }


        protected String doInBackground(String... aurl) {
            try {
                int COMPANY_ID = PreferenceConnector.readInteger(LiveAssetTagPair.this, "COMPANY_ID", -1);
                int staffID = PreferenceConnector.readInteger(LiveAssetTagPair.this, "READER_ID", -1);
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                Connection conn = null;
                boolean status = false;
                try {

                    if (activeNetwork.isAvailable() && activeNetwork.isConnected() && UtilityMethods.isHavingLiteServerDetails(LiveAssetTagPair.this)) {
                        conn = UtilityMethods.establishConnection(LiveAssetTagPair.this);

                        System.out.println("conn::" + conn);
                        if (conn != null) {
                            // Both values are bound parameters, so quotes in the names need no
                            // escaping here.
                            PreparedStatement stmt = conn.prepareStatement("update Asset set PHOTO = ? where AssetID = ?");
                            stmt.setString(1, USERPHOTO);
                            stmt.setString(2, assetID);

                            stmt.executeUpdate();


                            conn.close();
                        }
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (DeviceNotRegisteredException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Progress arrives as a percentage string and is parsed back to an int for the bar.
            pddialog.setProgress(Integer.parseInt(progress[0]));
        }

        protected void onPostExecute(String unused) {
            if (pddialog.isShowing()) {
                pddialog.dismiss();
            }


        }
    }


    /**
     * Copies the captured image to the SMB share under two file names, one built from the asset id
     * and one from the asset name, writing each into two folders; onPostExecute reports the counts
     * and, on full success, records the file name in the database.
     */
    class UploadCapturedImageToServer extends AsyncTask<String, String, String> {
        String errorString = null;
        int uploadCount = 0;
        int imagesNotAvailable = 0;

        protected void onPreExecute() {
            super.onPreExecute();

            pddialog = new ProgressDialog(LiveAssetTagPair.this);
            pddialog.setMessage("Uploading Image. Please wait...");
            pddialog.setCancelable(false);
            pddialog.setIndeterminate(false);
            pddialog.setMax(100);
            pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pddialog.show();
        }


        protected String doInBackground(String... aurl) {
            try {
                String strDomainName = PreferenceConnector.readString(LiveAssetTagPair.this, "IMAGE_SERVER_DOMAIN", null);
                String strUserName = PreferenceConnector.readString(LiveAssetTagPair.this, "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(LiveAssetTagPair.this, "IMAGE_SERVER_PASSWORD", null);
                String serverAddres = PreferenceConnector.readString(LiveAssetTagPair.this, "IMAGE_SERVER_IP", null);

                System.out.println("strUserName::" + strUserName + "     serverAddres::+" + serverAddres);

                // Both share paths are built from the stored image-server address, with spaces
                // turned into %20 across the whole path.
                String imagePath = "smb://" + serverAddres + "/Assets#/HH$$IMAGES/";
                String imagePath1 = "smb://" + serverAddres + "/Assets#/";
                String newPath = imagePath.replaceAll(" ", "%20");
                String newPath1 = imagePath1.replaceAll(" ", "%20");
                // The domain, user name and password read from preferences authenticate every SMB
                // file opened below.
                NtlmPasswordAuthentication auth = new jcifs.smb.NtlmPasswordAuthentication(strDomainName, strUserName, strPassword);
                System.out.println("Path: " + newPath);

                DBHelper dbHelper = new DBHelper(LiveAssetTagPair.this);

                SmbFile dFile = null;
                SmbFile dBaseFile = null;
                List<String> imageFileList = new ArrayList<String>();
                int count = 0;

                // USERPHOTO is set on the background thread and read later by
                // AddAssetImagePathInServer, which starts only from this task's onPostExecute.
                USERPHOTO = "AssetId_" + assetID + ".jpg";

                // Two target names mean two iterations, each copying the same captured file.
                imageFileList.add(USERPHOTO);
                imageFileList.add(USERNM + ".jpg");

                count = imageFileList.size();


                File mainfolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/");


                FileInputStream fis;
                SmbFileOutputStream sfos;
                SmbFileOutputStream sfosBase;
                for (int i = 0; i < count; i++) {

                    String currentAssetPicFilePath;
                    currentAssetPicFilePath = captuedImageFilePath;
                    // Every iteration reads the same captured file; if it is missing, each name
                    // counts as not available, giving 2.
                    File imgFile = new File(currentAssetPicFilePath);

                    if (imgFile.exists()) {


                        System.out.println(":Directory:" + imgFile.isDirectory());
                        System.out.println(":file:" + imgFile.isFile());
                        System.out.println(":Hidden:" + imgFile.isHidden());


                        // dFile is inside the HH$$IMAGES subfolder and dBaseFile in its parent
                        // folder, so each name is written twice.
                        dFile = new SmbFile(newPath + imageFileList.get(i), auth);
                        dBaseFile = new SmbFile(newPath1 + imageFileList.get(i), auth);
                        System.out.println(":d:Directory:" + dFile.isDirectory());
                        System.out.println(":d:file:" + dFile.isFile());
                        System.out.println(":d:Hidden:" + dFile.isHidden());

                        long fileSize = imgFile.length();
                        System.out.println("directory size:::" + fileSize);
                        System.out.println("imgFile::" + imgFile);
                        fis = new FileInputStream(imgFile);
                        sfos = null;
                        sfosBase = null;
                        try {
                        System.out.println("fis::" + fis);
                        System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());
                        sfos = new SmbFileOutputStream(dFile);
                        sfosBase = new SmbFileOutputStream(dBaseFile);
                        System.out.println("sfos::" + sfos);
                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        long dataLength = 0;

                        Date startTime = new Date();

                        System.out.println("start time::::" + startTime);

                        // Each chunk of up to 1024 bytes is written and flushed to both targets
                        // before the next read.
                        while ((len = fis.read(buf)) != -1) {
                            dataLength += len;
                            // Percent of the file sent so far, e.g. 2048 of 4096 bytes gives 50; a
                            // zero-length file never enters the loop, so no division by zero
                            // happens.
                            int progress = (int) ((dataLength * 100) / fileSize);

                            publishProgress(progress + "");

                            sfos.write(buf, 0, len);
                            sfosBase.write(buf, 0, len);
                            sfos.flush();
                            sfosBase.flush();
                        }
                        sfos.flush();
                        sfosBase.flush();

                        sfos.close();
                        sfosBase.close();
                        } finally {
                            // Closes the input and both SMB outputs even when a write fails; the
                            // exception still propagates to the outer catches and stops the
                            // remaining names.
                            fis.close();
                            if (sfos != null) {
                                sfos.close();
                            }
                            if (sfosBase != null) {
                                sfosBase.close();
                            }
                        }
                        Date endTime = new Date();
                        System.out.println("end time::" + endTime);
                        System.out.println("Successful");
                        // Counts names written, so a complete upload gives 2.
                        uploadCount++;
                        String whereClause[] = {"ImageLocation"};
                        String newValue[] = {""};


                        System.out.println("image update successfully :::" + imageFileList.get(i));

                    } else {
                        imagesNotAvailable++;
                    }
                }

            } catch (SmbException e) {
                // SmbException, MalformedURLException and UnknownHostException are IOException
                // subclasses, so they must come before the IOException catch; each records the
                // message for onPostExecute.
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
                Log.e("Error: ", "" + e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            pddialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Any error message wins; otherwise partial and all-missing results get their own toasts,
         * and only a run with nothing missing reports success and starts the database update of
         * the photo name.
         */
        protected void onPostExecute(String unused) {
            if (pddialog.isShowing()) {
                pddialog.dismiss();
            }

            if (errorString != null) {
                Toast.makeText(LiveAssetTagPair.this, errorString, Toast.LENGTH_SHORT).show();
            } else if (imagesNotAvailable > 0 && uploadCount > 0) {
                Toast.makeText(LiveAssetTagPair.this, uploadCount + " Images uploaded successfully. " + imagesNotAvailable + " Images not found in SDCard.", Toast.LENGTH_LONG).show();
            } else if (imagesNotAvailable > 0 && uploadCount == 0) {
                Toast.makeText(LiveAssetTagPair.this, imagesNotAvailable + " Images not found in SDCard.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(LiveAssetTagPair.this, uploadCount + " Images uploaded successfully.", Toast.LENGTH_SHORT).show();
                AddAssetImagePathInServer addImagePathServer = new AddAssetImagePathInServer();
                addImagePathServer.execute();
            }

        }
    }


}
