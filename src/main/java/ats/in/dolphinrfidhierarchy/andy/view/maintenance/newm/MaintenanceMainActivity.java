/*
 * Screen for recording maintenance on one asset found by its tag id. The id comes from the base
 * activity's single-read callbacks or is typed in. Asset details and maintenance options load
 * either from a server reply, fetched by an AsyncTask, or from local database tables. They fill
 * spinners, a checkable part list and several text views. The user can also attach a photo, a
 * signature, a GPS position and its address. Each load goes through clearFields first and then
 * setDataInFields and setPartRequirementDataInList. Class-level strings hold the loaded asset, the
 * arr* lists back the spinners and part list, and MaintenanceSingletonClass carries the asset,
 * comments, location, checklist and the JSON built by createJSONString on to ChecklistActivity.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetDetailsActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.BluetoothService;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.gps.DisplayLocationOnMap;
import ats.in.dolphinrfidhierarchy.andy.util.gps.GPSTracker;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.AboutActivity;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.MaintenanceAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.MaintenanceSettings;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace.PartDetailsListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.signature.CaptureSignatureActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag reads arrive through the base activity's onSingleRead overloads. Every button this screen
 * registers with setOnClickListener(this) is handled in the single onClick below, which compares
 * the clicked view with each field by identity.
 */
public class MaintenanceMainActivity extends BaseListActivity implements
        View.OnClickListener {

    /**
     * Holds the picked next maintenance date as "dd:MMM:yyyy" text; updateLabel writes it only
     * after checkDateFields accepts the date.
     */
    String nextMaintenenceDate;
    /**
     * Request code for the camera intent. onActivityResult tells it apart from SIGNATURE_ACTIVITY
     * (19), so the two codes must stay different.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Kept as a field so that onPreExecute can show the dialog and onPostExecute can dismiss it on
     * either outcome.
     */
    private ProgressDialog pDialogMain;
    /**
     * Asset details passed to AssetDetailsActivity when the asset name is tapped. It is the
     * "ASSET" object of the server reply, or an object built from local columns by the local
     * loaders, and is null while no asset is loaded.
     */
    JSONObject jsonMaintenanceAssetObj = null;
    Button btnHistory;
    Button btnReadTag, btnGetTagDetailsFromServer, btnCheckLocally, btnCaptureImage,
               btnCaptureSignamture, btnClose, btnNext, btnNextMaintenanceDate,
               btnPartReplaceCount, btnGetGPSLocation, btnClearGPSLocation;

    TextView tvUsbState, tvTagCount, tvAssetID, tvAssetName, tvClientName,
             tvCategory, tvWarrantyStartDate, tvWarrantyEndDate, tvCurrentDate,
             tvLastMaintenanceDate, tvPreviousMaintenanceDate, tvNextMaintenanceDate,
             tvBy, tvLongitude, tvLatitude, tvLocation, tvImageSize;
    EditText edtTagID, edtMaintenanceComments, edtProblemComments,
             edtStatusComments, edtAuthorityName, edtContactNo, edtApproxCost;
    ListView list;
    GPSTracker gps;
    ImageButton iBtnDisplayLocationOnMap;
    int mStackLevel = 1;
    Spinner spMaintenanceRemark, spWorkingCondition, spPhysicalCondition,
            spStatus, spProblemaRemark;
    private MaintenanceAdapter maMaintenanceRemark, maWorkingCondition,
            maPhysicalCondition, maStatus, maProblemaRemark, maPartRequirement;
    /**
     * Spinner positions into the matching arr* lists; -1 means nothing has been chosen, and
     * createJSONString then writes null for both the id and the value. intPartRequirement has no
     * initializer, so it is 0 and is the index used for PART_REQUIREMENT_ID.
     */
    int intPhysicalCondition = -1,
        intWorkingCondition = -1,
        intMaintenanceRemark = -1,
        intProbRemark = -1,
        intStatus = -1,
        intPartRequirement;

    /**
     * Starts at the current time and is the initial value of the date picker. onDateSet overwrites
     * its year, month and day, so the picker reopens on the last chosen date.
     */
    Calendar dateAndTime = Calendar.getInstance();
    /**
     * Lists backing the five spinners and the part list. They are filled and cleared in place and
     * never reassigned, because the adapters hold these same instances; setSpinnerData then builds
     * new adapters over them.
     */
    public ArrayList<MaintenanceSlave>
            arrMaintenanceRemarks = new ArrayList<MaintenanceSlave>(),
            arrWorkingCondition = new ArrayList<MaintenanceSlave>(),
            arrPhysicalCondition = new ArrayList<MaintenanceSlave>(),
            arrStatus = new ArrayList<MaintenanceSlave>(),
            arrPartRequirement = new ArrayList<MaintenanceSlave>(),
            arrProblemRemarks = new ArrayList<MaintenanceSlave>();
    /**
     * Adapter for the part-requirement ListView; setPartRequirementDataInList replaces it after
     * each load.
     */
    private MyCustomAdapterForRadTag customAdapter;
    /**
     * One checked flag per arrPartRequirement entry, read and written by position in getView and
     * read in createJSONString. It is recreated only when a load leaves the part list non-empty,
     * so it must be rebuilt whenever arrPartRequirement changes size.
     */
    boolean[] partRequirementSelections;
    static int totalCount;
    /**
     * Number of parts currently checked. The row checkbox listener adds or removes one,
     * clearFields resets it to 0, and tvTotapPartRequirementCount shows it.
     */
    int checkCount;
    /**
     * Running sum of the VALUE2 costs of checked parts, set to 0.0 by clearFields. For example,
     * checking parts costing "120" and "80.5" gives 200.5, and unchecking the first leaves 80.5.
     */
    Double approximateCost;

    TextView tvMaintenanceRemarks, tvWorkingCondition, tvPhysicalCondition,
             tvStatus, tvPartRequirement, tvProblemRemarks,
             tv_maintenance_comments, tv_problem_comments, tv_status_comments,
             tvTotapPartRequirementCount, lblWarrantyStartDate, lblFAQ, lblAssetId;
    ImageView ivAssetImage, ivSignature;
    CheckBox cbDeleteImageOnSuccess;
    /**
     * Paths of the captured photo and the signature image; null until one is taken, and reset to
     * null by clearData for each new tag.
     */
    String captuedImageFilePath = null, signaturePath = null;
    /**
     * Size text of the last photo after recompression, either a whole number of kilobytes such as
     * "683.0 Kb" or megabytes with two decimals such as "1.46 Mb".
     */
    String displayImageSize;
    String tagId = "";
    boolean isLocally = false, isOnline = false, isTagRead = false;
    /**
     * Request code passed to CaptureSignatureActivity and checked in onActivityResult.
     */
    public static final int SIGNATURE_ACTIVITY = 19;
    String errorStr;
    RadioGroup radioGroup;
    RadioButton rbCompleted, rbNeedRepair;
    LinearLayout llForpartRequrement;
    /**
     * Read from the launching intent in onCreate; false when the extra is absent.
     */
    boolean IS_MAINTENANCE_STARTING_FROM_LIST;
    ArrayList<HashMap<String, String>> tagLi;
    int selectedReaderIndex;
    String tagEpcReceivedFromCallerActivity = null;
    String receivedDateTime = null;
    BluetoothService mBluetoothService = null;

    /**
     * Current asset and label values copied from the server reply or from local rows, then read by
     * setDataInFields and createJSONString. clearData nulls the asset fields but not VENDORNM,
     * CATEGORYNM or the seven label strings, which keep their last values until the next
     * successful load. The local loaders never set PARTS_REPLACE, so after a local load it stays
     * null and the part-replace button stays hidden.
     */
    String VENDORNM, CATEGORYNM, LOCATIONID, MAINTDATE, PREVIOUS_MAINTENANCE_DATE,
            BATCHID, WARRANTSTDATE, CATEGORYID, DEPARTMENTID, VENDORID, IN_DOCREFNO,
            DIVISIONID, EXPIRYDATE, ASSET_QUNTY, ASSETNM, ASSETDESC, MANUFACTUREID,
            SECTORID, AQUSATIONDATE, COST, TAGID, WARRANTEDDATE, COMPANYID, ASSETID,
            PHOTO, PARTS_REPLACE, checkList, maintenanceRemarks,
            workingCondition, physicalCondition, status, partRequirement, problemRemarks;

    /**
     * Only builds the screen; nothing loads until a tag is read and a fetch button is pressed.
     * While arrPartRequirement is empty, getCount returns 0, so getView, which reads
     * partRequirementSelections, is not called before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manitanance_manitanance_tab);
        IS_MAINTENANCE_STARTING_FROM_LIST = getIntent().getBooleanExtra(
                "IS_MAINTENANCE_STARTING_FROM_LIST", false);
        // Must run before the adapter is set, because the ListView field is looked up inside it.
        initialseUIFields();
        customAdapter = new MyCustomAdapterForRadTag(this);
        list.setAdapter(customAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.maintenance_menu_option, menu);
        return true;
    }

    /**
     * Each case starts a screen or finishes; every selection, handled or not, is still passed to
     * the superclass afterwards.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_about:
                startActivity(new Intent(getBaseContext(), AboutActivity.class));
                break;
            case R.id.item_quit:
                finish();
                break;
            case R.id.item_reader_selection: {
                // The device model string picks between two reader-selection screens; a model
                // containing either of the tested substrings opens ReaderSelectionActiityAT, and
                // any other model opens ReaderSelectionActiity.
                String MODEL = Build.MODEL;
                System.out.println("model::" + MODEL);
                if (MODEL.contains("AT 911") || MODEL.contains("AT911N")) {
                    startActivity(new Intent(getApplication(),
                            ReaderSelectionActiityAT.class));
                } else {
                    startActivity(new Intent(getApplication(),
                            ReaderSelectionActiity.class));
                }
                break;
            }
            case R.id.menu_settings:
                startActivity(new Intent(this,
                        MaintenanceSettings.class));
                break;
        }

        return super.onMenuItemSelected(featureId, item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 2 toggles tag reading exactly as the Read Tag button does; the event is still
        // passed on to the superclass.
        if (keyCode == 2) {
            startActivityForReadingTag();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every view and wires its listener, attaches the spinner adapters over the arr*
     * lists, and applies the text from LabelProperties. It runs once, from onCreate.
     */
    private void initialseUIFields() {
        list = (ListView) findViewById(R.id.list);
        ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        MaintenanceMainActivity.this,
                        HelpActivity.class);
                i.putExtra("HelpFile", "Maintenance");
                MaintenanceMainActivity.this.startActivity(i);
            }
        });
        // Underlines the whole "FAQ" text so the label looks like a link.
        SpannableString content = new SpannableString("FAQ");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        lblFAQ = (TextView) findViewById(R.id.lbl_faq_maintenamce_tab_ID);
        lblFAQ.setText(content);
        lblFAQ.setTextColor(Color.BLUE);
        // The FAQ link only shows a notice; no screen is opened.
        lblFAQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(
                        getBaseContext(),
                        "This function is under construction will available shortly.",
                        Toast.LENGTH_LONG).show();

            }
        });

        System.out.println("initialseUIFields");
        ivAssetImage = (ImageView) findViewById(R.id.iv_asset_maintenance_tab_ID);
        // Tapping the photo opens it full screen only when a non-blank path is set; otherwise a
        // toast explains that there is no image yet.
        ivAssetImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (captuedImageFilePath == null
                        || captuedImageFilePath.trim().length() <= 0) {
                    Toast.makeText(MaintenanceMainActivity.this,
                            "Sorry image is not available Currently.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showImageInFullScreen(captuedImageFilePath);
                }

            }
        });
        // Decodes through Util.new_decode. An OutOfMemoryError is caught and printed, which leaves
        // the view empty instead of ending the screen.
        if (captuedImageFilePath != null) {
            try {
                Util obj = new Util();
                ivAssetImage.setImageBitmap(obj
                        .new_decode(captuedImageFilePath));
            } catch (OutOfMemoryError e) {

                e.printStackTrace();
            }

        }
        ivSignature = (ImageView) findViewById(R.id.iv_authority_signamture_ID);
        ivSignature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (signaturePath == null
                        || signaturePath.trim().length() <= 0) {
                    Toast.makeText(MaintenanceMainActivity.this,
                            "Sorry image is not available Currently.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showImageInFullScreen(signaturePath);
                }

            }
        });
        if (signaturePath != null) {
            try {
                Util obj = new Util();
                ivSignature.setImageBitmap(obj.new_decode(signaturePath));
            } catch (OutOfMemoryError e) {

                e.printStackTrace();
            }

        }

        cbDeleteImageOnSuccess = (CheckBox) findViewById(R.id.cb_delete_image_after_successful_upload_ID);
        // Checked by default. Its state is copied into the singleton when Next is pressed.
        cbDeleteImageOnSuccess.setChecked(true);

        edtMaintenanceComments = (EditText) findViewById(R.id.et_maintenance_comments_maintenanec_tab_ID);
        edtProblemComments = (EditText) findViewById(R.id.et_problem_comments_maintenanec_tab_ID);
        edtStatusComments = (EditText) findViewById(R.id.et_status_comments_maintenanec_tab_ID);
        edtAuthorityName = (EditText) findViewById(R.id.et_authority_name_maintenance_tab_ID);
        edtContactNo = (EditText) findViewById(R.id.et_contact_no_maintainance_tab_ID);
        edtApproxCost = (EditText) findViewById(R.id.edt_approximate_cost_maintenance_tab_ID);

        tvMaintenanceRemarks = (TextView) findViewById(R.id.tv_maintenence_remark_maintenence_tab_ID);
        tvWorkingCondition = (TextView) findViewById(R.id.tv_working_condition_maintenance_tab_ID);
        tvPhysicalCondition = (TextView) findViewById(R.id.tv_physical_condition_maintenance_tab_ID);
        tvStatus = (TextView) findViewById(R.id.tv_status_maintenamce_tab_ID);
        tvPartRequirement = (TextView) findViewById(R.id.tv_part_requirement_maintenence_tab_ID);
        tvProblemRemarks = (TextView) findViewById(R.id.tv_problem_remark_maintenamce_tab_ID);

        tv_maintenance_comments = (TextView) findViewById(R.id.tv_maintenance_comments);
        tv_problem_comments = (TextView) findViewById(R.id.tv_problem_comments);
        tv_status_comments = (TextView) findViewById(R.id.tv_status_comments);

        // Holds the tag id. onSingleRead writes it, and every lookup, including the server fetch
        // and the part list, uses its trimmed text.
        edtTagID = (EditText) findViewById(R.id.edt_vehicle_name_dispatch_vehicle_ID);

        tvImageSize = (TextView) findViewById(R.id.tv_image_size_maintenance_tab_ID);
        tvAssetID = (TextView) findViewById(R.id.tv_asset_id_maintenance_tab_ID);
        tvAssetName = (TextView) findViewById(R.id.tv_asset_name__maintenance_tab_ID);
        tvAssetName.setOnClickListener(this);

        tvClientName = (TextView) findViewById(R.id.tv_client_maintenance_tab_ID);
        tvCategory = (TextView) findViewById(R.id.tv_category_maintenance_tab_ID);

        tvWarrantyStartDate = (TextView) findViewById(R.id.tv_warranty_start_date_maintenance_tab_ID);
        tvWarrantyEndDate = (TextView) findViewById(R.id.tv_warranty_end_date_maintenance_tab_ID);
        tvCurrentDate = (TextView) findViewById(R.id.tv_current_date_maintenance_tab_ID);

        tvLastMaintenanceDate = (TextView) findViewById(R.id.tv_last_maintenance_date_maintenance_tab_ID);
        tvPreviousMaintenanceDate = (TextView) findViewById(R.id.tv_previous_maintenance_date_maintenance_tab_ID);
        tvNextMaintenanceDate = (TextView) findViewById(R.id.tv_next_maintenance_date_maintenance_tab_ID);
        tvBy = (TextView) findViewById(R.id.tv_by_maintenance_tab_ID);

        tvTotapPartRequirementCount = (TextView) findViewById(R.id.tv_part_requirement_count_maintenence_tab_ID);
        btnPartReplaceCount = (Button) findViewById(R.id.btn_part_to_replace_count_maintenance_tab_ID);
        btnPartReplaceCount.setTextColor(Color.BLUE);
        // Hidden until setDataInFields finds a non-empty PARTS_REPLACE value.
        btnPartReplaceCount.setVisibility(View.GONE);

        btnPartReplaceCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // PARTS_REPLACE is parsed as an integer, and the part list opens only when the
                // count is above zero. Asset id, asset name and tag text go along as extras.
                if (Integer.parseInt(PARTS_REPLACE) > 0) {

                    Intent i = new Intent(MaintenanceMainActivity.this,
                            PartDetailsListActivity.class);
                    i.putExtra("ASSET_ID", tvAssetID.getText().toString()
                            .trim());
                    i.putExtra("ASSET_NAME", tvAssetName.getText().toString()
                            .trim());
                    i.putExtra("EPC", edtTagID.getText().toString().trim());
                    startActivity(i);
                }

            }
        });

        // History opens HistoryListActivity without passing an asset; anything it needs must come
        // from shared state.
        btnHistory = (Button) findViewById(R.id.btn_history_maintenance_tab_ID);
        btnHistory.setOnClickListener(this);
        tvLongitude = (TextView) findViewById(R.id.tv_longitude_maintenance_tab_ID);
        tvLatitude = (TextView) findViewById(R.id.tv_latitude_maintenance_tab_ID);
        tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);

        tvUsbState = (TextView) findViewById(R.id.tv_usbstate);

        PreferenceConnector.readBoolean(
                MaintenanceMainActivity.this, "IS_MINI_ME_CONNECTED", false);

        // Read Tag and Stop are the same button; startActivityForReadingTag decides what to do
        // from its current text.
        btnReadTag = (Button) findViewById(R.id.btn_search_dispatch_vehicle_ID);
        btnReadTag.setOnClickListener(this);

        btnGetTagDetailsFromServer = (Button) findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID);
        btnGetTagDetailsFromServer.setOnClickListener(this);

        btnCheckLocally = (Button) findViewById(R.id.btn_get_tag_details_locally_maintenance_tab_ID);
        btnCheckLocally.setOnClickListener(this);

        btnClose = (Button) findViewById(R.id.btn_close_maintanance_tab_ID);
        btnClose.setOnClickListener(this);

        btnNext = (Button) findViewById(R.id.btn_next_maintanance_tab_ID);
        btnNext.setOnClickListener(this);

        btnGetGPSLocation = (Button) findViewById(R.id.btn_gps_location_maintanance_tab_ID);
        btnGetGPSLocation.setOnClickListener(this);

        btnClearGPSLocation = (Button) findViewById(R.id.btn_clear_gps_location_maintanance_tab_ID);
        btnClearGPSLocation.setOnClickListener(this);

        btnCaptureImage = (Button) findViewById(R.id.btn_capture_image_maintenance_tab_ID);
        btnCaptureImage.setOnClickListener(this);

        btnCaptureSignamture = (Button) findViewById(R.id.btn_get_my_signature_maintenance_tab_ID);
        btnCaptureSignamture.setOnClickListener(this);

        btnNextMaintenanceDate = (Button) findViewById(R.id.btn_next_maintenance_date_ID);
        btnNextMaintenanceDate.setOnClickListener(this);

        iBtnDisplayLocationOnMap = (ImageButton) findViewById(R.id.ibtn_location_on_map_maintenance_tab_ID);
        iBtnDisplayLocationOnMap.setOnClickListener(this);

        // The map and clear-location buttons are hidden while no latitude is shown.
        // btnGetGPSLocation shows them again once a non-zero latitude is read.
        if (tvLatitude.getText().toString().trim().length() <= 0) {
            iBtnDisplayLocationOnMap.setVisibility(View.GONE);
            btnClearGPSLocation.setVisibility(View.GONE);
        }
        spPhysicalCondition = (Spinner) findViewById(R.id.sp_physical_condition_maintenance_tab_ID);
        // Each spinner gets an adapter over its arr* list and a listener that stores the chosen
        // position into the matching int field. setSpinnerData later replaces these adapters but
        // keeps the listeners.
        maPhysicalCondition = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrPhysicalCondition);
        spPhysicalCondition.setAdapter(maPhysicalCondition);

        spPhysicalCondition
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        Log.v("spPreviousMaintenanceDate", "selected  position::"
                                + arg2);
                        // This position indexes arrPhysicalCondition in createJSONString, so the
                        // list must not change between the selection and Next.
                        intPhysicalCondition = arg2;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spWorkingCondition = (Spinner) findViewById(R.id.sp_working_condition_maintenance_tab_ID);
        maWorkingCondition = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrWorkingCondition);
        spWorkingCondition.setAdapter(maWorkingCondition);

        spWorkingCondition
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        Log.v("spWorkingCondition", "selected  position::"
                                + arg2);
                        intWorkingCondition = arg2;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spMaintenanceRemark = (Spinner) findViewById(R.id.sp_maintenance_remark_maintenance_tab_ID);
        maMaintenanceRemark = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrMaintenanceRemarks);
        spMaintenanceRemark.setAdapter(maMaintenanceRemark);
        // Sets the initial selection to 0; at this point the list is still empty.
        spMaintenanceRemark.setSelection(0);

        spMaintenanceRemark
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        Log.v("spMaintenanceRemark", "selected  position::"
                                + arg2);
                        intMaintenanceRemark = arg2;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spProblemaRemark = (Spinner) findViewById(R.id.sp_problem_remark_maintenance_tab_ID);
        maProblemaRemark = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrProblemRemarks);
        spProblemaRemark.setAdapter(maProblemaRemark);

        spProblemaRemark
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        Log.v("spProblemaRemark", "selected  position::"
                                + arg2);
                        intProbRemark = arg2;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        // setListHeight resizes this container to fit the part rows.
        llForpartRequrement = (LinearLayout) findViewById(R.id.ll_for_part_requirement_ID);
        spStatus = (Spinner) findViewById(R.id.sp_status_maintenance_tab_ID);
        maStatus = new MaintenanceAdapter(MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrStatus);
        spStatus.setAdapter(maStatus);
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                Log.v("spStatus", "selected  position::" + arg2);
                intStatus = arg2;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbCompleted = (RadioButton) findViewById(R.id.rb_completed_maintenance_activity_ID);
        rbNeedRepair = (RadioButton) findViewById(R.id.rb_need_repair_maintenance_activity_ID);
        // Completed is preselected, which createJSONString sends as STATUS_ACTION 1.
        radioGroup.check(R.id.rb_completed_maintenance_activity_ID);

        lblAssetId = (TextView) findViewById(R.id.lbl_asset_id_maintenance_tab_ID);
        TextView lblAssetName = (TextView) findViewById(R.id.lbl_asset_name__maintenance_tab_ID);
        TextView lblAuthorityNm = (TextView) findViewById(R.id.textView201);
        TextView lblClient = (TextView) findViewById(R.id.lbl_client_maintenance_tab_ID);
        TextView lblCategory = (TextView) findViewById(R.id.lbl_category_maintenance_tab_ID);
        lblWarrantyStartDate = (TextView) findViewById(R.id.lbl_warranty_start_date_maintenance_tab_ID);
        TextView lblWarrantyEndDate = (TextView) findViewById(R.id.lbl_warranty_end_date_maintenance_tab_ID);
        TextView lblAssetImage = (TextView) findViewById(R.id.lbl_asset_image_maintenance_tab_ID);

        // Labels come from LabelProperties. If any lookup throws, the catch below skips the labels
        // after it, and the rest of the screen still works.
        try {
            lblAssetId.setText(LabelProperties.getName("ASSET_ID"));
            lblAssetName.setText(LabelProperties.getName("ASSET") + " "
                    + LabelProperties.getName("NAME"));
            lblAuthorityNm.setText("Authority "
                    + LabelProperties.getName("NAME"));
            lblCategory.setText(LabelProperties.getName("CATEGORY"));
            lblWarrantyStartDate.setText(LabelProperties
                    .getName("WARRANTY_ST_DT"));
            lblWarrantyEndDate.setText(LabelProperties.getName("WARRANTY_ED_DT"));
            lblAssetImage.setText(LabelProperties.getName("ASSET") + " "
                    + LabelProperties.getName("PHOTO"));

            tvMaintenanceRemarks.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_MAINT"));
            tvWorkingCondition.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_WORKCONDITION"));
            tvStatus.setText(LabelProperties.getName("MAINTENANCE_MASTER_STATUS"));
            tvPartRequirement.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_PARTREQ"));
            tvProblemRemarks.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_PROB_REMARKS"));

            tv_maintenance_comments.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_MAINT_COMMENTS"));
            tv_problem_comments.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_PROB_REMARKS_COMMENTS"));
            tv_status_comments.setText(LabelProperties
                    .getName("MAINTENANCE_MASTER_STATUS_COMMENTS"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On return from another screen, the form is cleared only when the shared asset id is null.
     * clearFields itself stores an empty string rather than null, so a cleared form does not
     * trigger this.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        System.out.println("MaintenanceSingletonClass.getInstance()::"
                + MaintenanceSingletonClass.getInstance());
        if (MaintenanceSingletonClass.getInstance().getAssetID() == null) {
            clearFields();
            customAdapter.notifyDataSetChanged();
            btnPartReplaceCount.setVisibility(View.GONE);
        }

    }

    /**
     * Opens an image file in an external viewer. Nothing happens when the file is missing, and a
     * toast is shown when no app can view it.
     */
    public void showImageInFullScreen(String fullScreenFilePath) {
        System.out.println("filePath::" + fullScreenFilePath);
        File file = new File(fullScreenFilePath.trim());
        try {
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName()
                                        + ".provider", file);
                        intent.setDataAndType(contentUri, "image/*");
                    }
                } else {
                    // Before Android N a plain file URI is accepted by other apps.
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                }
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "No activity found to open this attachment.",
                    Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Dispatches by comparing the clicked view with each button field; views that match none of
     * the branches are ignored.
     */
    @Override
    public void onClick(View view) {

        if (view == btnReadTag) {
            startActivityForReadingTag();
        } else if (view == btnGetTagDetailsFromServer) {
            // A server lookup needs a tag id and stored server settings; each missing precondition
            // gets its own toast.
            if (edtTagID.getText().toString().trim().length() > 0) {
                if (Util.isHavingServerDetails(MaintenanceMainActivity.this)) {
                    // Records in the singleton that this asset's data came from the server.
                    MaintenanceSingletonClass.getInstance().setDataFechFrom(
                            "SERVER");
                    String srvAddr = PreferenceConnector.readString(
                            MaintenanceMainActivity.this, "LIVE_SERVER_IP", null);
                    int srvPort = PreferenceConnector.readInteger(
                            MaintenanceMainActivity.this, "LIVE_SERVER_PORT",
                            8070);
                    String URL = "https://" + srvAddr + ":" + srvPort
                            + "/ANDYLITESERVER/AssetInfoServlet";
                    System.out.println("URL::" + URL);
                    // Clears the form before the task starts, so values from the previous asset
                    // cannot mix with the new reply. onPreExecute clears the lists and checklist
                    // again on the UI thread.
                    clearFields();
                    new GetMaintenanceTagDetailsFromServer()
                            .execute(URL, edtTagID.getText().toString().trim());
                } else {
                    Toast.makeText(this, "Please Check settings.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please read tag First.",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (view == btnCheckLocally) {
            // The local lookup passes null for the date and the type, so getAssetDataFromLocalDB
            // runs its query by tag alone.
            if (edtTagID.getText().toString().trim().length() > 0) {
                MaintenanceSingletonClass.getInstance().setDataFechFrom("LOCAL");
                getAssetDataFromLocalDB(edtTagID.getText().toString().trim(),
                        null, null);
            } else {
                Toast.makeText(this, "Please read tag First.",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (view == btnNextMaintenanceDate) {
            // The picker opens only after a load, because setDataInFields fills the current date
            // and clearFields empties it.
            if (tvCurrentDate.getText().toString().trim().length() > 0) {
                new DatePickerDialog(MaintenanceMainActivity.this, d,
                        dateAndTime.get(Calendar.YEAR), dateAndTime
                        .get(Calendar.MONTH), dateAndTime
                        .get(Calendar.DAY_OF_MONTH)).show();
            }

        } else if (view == btnNext) {
            // The JSON and the singleton values are written only when an asset id is shown.
            // ChecklistActivity opens either way, and without an asset it gets whatever the
            // singleton already holds.
            if (tvAssetID.getText().toString().trim().length() > 0) {
                // Runs before the comments are copied, but createJSONString reads them from the
                // EditTexts directly, so this order does not change its output.
                createJSONString();
                MaintenanceSingletonClass.getInstance().setMaintenanceComment(
                        edtMaintenanceComments.getText().toString());
                MaintenanceSingletonClass.getInstance().setProblemComment(
                        edtProblemComments.getText().toString());
                MaintenanceSingletonClass.getInstance().setStateComment(
                        edtStatusComments.getText().toString());
                MaintenanceSingletonClass.getInstance()
                        .setDeleteImageAfterUploadChecked(
                                cbDeleteImageOnSuccess.isChecked());
                MaintenanceSingletonClass.getInstance().setLongitude(
                        tvLongitude.getText().toString().trim());
                MaintenanceSingletonClass.getInstance().setLatitude(
                        tvLatitude.getText().toString());
                tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
                MaintenanceSingletonClass.getInstance().setLocationAddress(
                        tvLocation.getText().toString());
                System.out.println("getMaintenanceComment()::"
                        + MaintenanceSingletonClass.getInstance()
                        .getMaintenanceComment());
                System.out.println("MaintenanceSingletonClass.getInstance().checklistType:::" + MaintenanceSingletonClass.getInstance().checklistType.toString());
            }
            // Started outside the if, so Next always opens the checklist screen.
            startActivity(new Intent(MaintenanceMainActivity.this,
                    ChecklistActivity.class));
        } else if (view == btnClose) {
            finish();
        } else if (view == btnGetGPSLocation) {
            // A GPS read is attempted only when ConnectionDetector reports internet access;
            // otherwise a toast is shown.
            if ((new ConnectionDetector(this)).canConnectToInternet()) {
                // A new tracker is created for each press and released again by clearLocation
                // below.
                gps = new GPSTracker(this);

                // check if GPS enabled
                if (gps.canGetLocation()) {
                    Location location = gps.getLocation();
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    String locationProvider = gps.getProviderName();
                    tvLatitude.setText(Double.toString(latitude));
                    tvLongitude.setText(Double.toString(longitude));
                    tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
                    tvLocation.setText("");
                    System.out.println("locationProvider::" + locationProvider);
                    Toast.makeText(this,
                            "Location Provider:-" + locationProvider,
                            Toast.LENGTH_LONG).show();
                    // A latitude of exactly 0 is taken as no fix. The map and clear buttons stay
                    // hidden and no address lookup starts, although the 0 values are still shown.
                    if (latitude != 0) {
                        iBtnDisplayLocationOnMap.setVisibility(View.VISIBLE);
                        btnClearGPSLocation.setVisibility(View.VISIBLE);
                        getAddressFromLocation(location, handler);
                        Toast.makeText(this,
                                "Collecting location address please wait.",
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
                // Stops the tracker after this single reading.
                gps.clearLocation();// for stop fetching location
            } else {
                Toast.makeText(MaintenanceMainActivity.this,
                        "Internet Connection is not available.",
                        Toast.LENGTH_LONG).show();

            }

        } else if (view == btnClearGPSLocation) {
            clearLocationData();
        } else if (view == btnCaptureImage) {
            startCameraActivity();
        } else if (view == btnCaptureSignamture) {
            // The result arrives in onActivityResult under SIGNATURE_ACTIVITY, with the status and
            // path in the extras.
            Intent intent = new Intent(MaintenanceMainActivity.this,
                    CaptureSignatureActivity.class);
            startActivityForResult(intent, SIGNATURE_ACTIVITY);
        } else if (view == tvAssetName) {
            // The blue underlined name acts as a link; it opens the details only when a name is
            // shown and asset JSON is loaded.
            if (tvAssetName.getText().toString().trim().length() > 0) {
                System.out.println("jsonMaintenanceAssetObj::"
                        + jsonMaintenanceAssetObj);
                if (jsonMaintenanceAssetObj != null) {
                    Intent intent = new Intent(MaintenanceMainActivity.this,
                            AssetDetailsActivity.class);
                    intent.putExtra("data", jsonMaintenanceAssetObj.toString());
                    startActivity(intent);
                }
            }
        } else if (view == iBtnDisplayLocationOnMap) {
            // The shown coordinate texts are parsed back to doubles for the map screen.
            if (tvLatitude.getText().toString().trim().length() > 0) {
                Intent intent = new Intent(MaintenanceMainActivity.this,
                        DisplayLocationOnMap.class);
                intent.putExtra("longitude", Double.parseDouble(tvLongitude
                        .getText().toString().trim()));
                intent.putExtra("latitude", Double.parseDouble(tvLatitude
                        .getText().toString().trim()));
                startActivity(intent);
            }
        } else if (view == btnHistory) {
            startActivity(new Intent(MaintenanceMainActivity.this,
                    HistoryListActivity.class));
        }

    }

    /**
     * Toggles on the button text, which is compared case-insensitively. "Read Tag" clears the tag
     * and form, starts a single read and switches the text to "Stop". "Stop" reverts only if the
     * base activity still reports an inventory running. Renaming the button texts breaks this
     * toggle.
     */
    public void startActivityForReadingTag() {
        if (btnReadTag.getText().toString().equalsIgnoreCase("Read Tag")) {
            edtTagID.setText("");
            clearFields();
            startSingleRead();
            btnReadTag.setText("Stop");
        } else if (btnReadTag.getText().toString().equalsIgnoreCase("Stop")) {
            // isInventoryRunning belongs to the base activity; resetting it here is how a running
            // read is stopped from this screen.
            if (isInventoryRunning) {
                isInventoryRunning = false;
                btnReadTag.setText("Read Tag");
            }

        }
    }

    /**
     * Launches the camera so it writes the full-size photo to a new file in a folder on external
     * storage. onActivityResult then recompresses and shows that file.
     */
    private void startCameraActivity() {
        Log.i("MakeMachine", "startCameraActivity()");
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + File.separator + "DolphinATSLive/");
        // mkdir creates only the last folder level; the external storage root itself is expected
        // to exist.
        if (!file.exists()) {
            file.mkdir();
        }

        // The name is the time to the minute in the pattern yyyy.MM.ddHHmm, then "_" and a random
        // double, so two shots in the same minute still get different files.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.ddHHmm",
                Locale.ENGLISH);
        Date now = new Date();
        String fileName = sdf.format(now) + "_" + Math.random();

        // The path is stored before the camera starts, because the camera's result intent does not
        // return it; onActivityResult reads this field instead.
        captuedImageFilePath = file + File.separator + fileName + ".jpg";
        File photo = new File(captuedImageFilePath);

        Uri uriSavedImage;
        // The same Android N rule as in showImageInFullScreen: the camera app gets a FileProvider
        // content URI instead of a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriSavedImage = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    photo);
        } else {
            uriSavedImage = Uri.fromFile(photo);

        }

        // With EXTRA_OUTPUT set, the camera writes the full image to the given URI rather than
        // returning a small thumbnail in the result intent.
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(intentCamera,
                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * onPreExecute clears the lists and checklist on the UI thread. doInBackground fills the
     * checklist and collects the other lists from the reply, and onPostExecute copies them in and
     * shows them only on success.
     */
    class GetMaintenanceTagDetailsFromServer extends
            AsyncTask<String, String, String> {
        /**
         * startTime is set in onPreExecute; endTime is never assigned in the shown code.
         */
        Date startTime, endTime;
        String errorString;
        /**
         * The reply's option lists are collected here on the worker thread and merged into the
         * adapter-backed arr* lists only in onPostExecute, so those lists change only on the UI
         * thread.
         */
        ArrayList<MaintenanceSlave> newPhysicalCondition = new ArrayList<MaintenanceSlave>(),
                newWorkingCondition = new ArrayList<MaintenanceSlave>(),
                newMaintenanceRemarks = new ArrayList<MaintenanceSlave>(),
                newProblemRemarks = new ArrayList<MaintenanceSlave>(),
                newPartRequirement = new ArrayList<MaintenanceSlave>(),
                newStatus = new ArrayList<MaintenanceSlave>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-null errorString after doInBackground marks a failed fetch; it is reset for
            // each run.
            errorString = null;
            startTime = new Date();
            // Not cancelable, so the user cannot leave the dialog until onPostExecute dismisses
            // it.
            pDialogMain = new ProgressDialog(MaintenanceMainActivity.this);
            pDialogMain.setMessage("Downloading data please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
            // The shared checklist and its types are emptied before the reply refills them on the
            // worker thread.
            MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist
                    .clear();
            MaintenanceSingletonClass.getInstance().checklistType.clear();

            // Clears in place so that the adapters still hold the same list instances.
            arrMaintenanceRemarks.clear();
            arrWorkingCondition.clear();
            arrPhysicalCondition.clear();
            arrStatus.clear();
            arrPartRequirement.clear();
            arrProblemRemarks.clear();
            customAdapter.notifyDataSetChanged();
            // Cleared so that a failed fetch leaves no details from the previous asset to open.
            jsonMaintenanceAssetObj = null;

        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("inside doInBackground");
            // params[0] is the servlet URL and params[1] is the tag id.
            String epcCode = params[1].trim();
            System.out.println("sending url and epc to getJSONFromUrl::"
                    + params[0] + ":::" + epcCode);
            try {
                // Names and values pair up by position: IMEI, PASSWORD and USER_NAME take the
                // stored login values, and getMaintenaceInfo carries the tag id. Both sequences
                // must keep the same order.
                String[] nameValuePairs = {"IMEI", "PASSWORD", "USER_NAME",
                        "getMaintenaceInfo",};
                ArrayList<String> valuesForGet = new ArrayList<String>();
                System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::"
                        + Parameters.USER_NAME);
                valuesForGet.add(Parameters.IMEI);
                valuesForGet.add(Parameters.PASSWORD);
                valuesForGet.add(Parameters.USER_NAME);
                valuesForGet.add(epcCode);

                // If the call returns null, String.valueOf yields the text "null". JSONObject
                // rejects that text with a JSONException, which is then reported as an
                // unregistered tag.
                String serverResponseAfterPost = String.valueOf(ServerHttpConnction
                        .getInstance().getDataFromUrl(params[0], valuesForGet,
                                nameValuePairs, MaintenanceMainActivity.this));

                // The reply needs VENDORNM, CATEGORYNM, an ASSET object, and
                // MAINTENANCE.MaintenanceInfo holding MAINTENANCE_MASTER and MAINTENANCE_SLAVE.
                // getString and getJSONArray throw on any missing key, which ends the parse with
                // the unregistered-tag message.
                JSONObject jObjRoot = new JSONObject(serverResponseAfterPost);
                System.out.println("received json::" + jObjRoot);
                VENDORNM = jObjRoot.getString("VENDORNM");
                CATEGORYNM = jObjRoot.getString("CATEGORYNM");
                System.out.println("VENDORNM::" + VENDORNM + "  CATEGORYNM::"
                        + CATEGORYNM);
                // The casts throw ClassCastException when these values are not objects; the final
                // catch shows the exception message.
                jsonMaintenanceAssetObj = (JSONObject) jObjRoot.get("ASSET");
                JSONObject jObjSubMaintenanceInfo = (JSONObject) (((JSONObject) jObjRoot
                        .get("MAINTENANCE")).get("MaintenanceInfo"));
                LOCATIONID = jsonMaintenanceAssetObj.getString("LOCATIONID");
                MAINTDATE = jsonMaintenanceAssetObj.getString("MAINTDATE");
                BATCHID = jsonMaintenanceAssetObj.getString("BATCHID");
                WARRANTSTDATE = jsonMaintenanceAssetObj
                        .getString("WARRANTSTDATE");
                CATEGORYID = jsonMaintenanceAssetObj.getString("CATEGORYID");
                DEPARTMENTID = jsonMaintenanceAssetObj
                        .getString("DEPARTMENTID");
                VENDORID = jsonMaintenanceAssetObj.getString("VENDORID");
                IN_DOCREFNO = jsonMaintenanceAssetObj.getString("IN_DOCREFNO");
                DIVISIONID = jsonMaintenanceAssetObj.getString("DIVISIONID");
                EXPIRYDATE = jsonMaintenanceAssetObj.getString("EXPIRYDATE");
                ASSET_QUNTY = jsonMaintenanceAssetObj.getString("ASSET_QUNTY");
                ASSETNM = jsonMaintenanceAssetObj.getString("ASSETNM");
                PARTS_REPLACE = jsonMaintenanceAssetObj
                        .getString("PARTS_REPLACE");
                ASSETDESC = jsonMaintenanceAssetObj.getString("ASSETDESC");
                MANUFACTUREID = jsonMaintenanceAssetObj
                        .getString("MANUFACTUREID");
                SECTORID = jsonMaintenanceAssetObj.getString("SECTORID");
                AQUSATIONDATE = jsonMaintenanceAssetObj
                        .getString("AQUSATIONDATE");
                COST = jsonMaintenanceAssetObj.getString("COST");
                TAGID = jsonMaintenanceAssetObj.getString("TAGID");
                WARRANTEDDATE = jsonMaintenanceAssetObj.getString("WARRANTEDDATE");
                COMPANYID = jsonMaintenanceAssetObj.getString("COMPANYID");
                ASSETID = jsonMaintenanceAssetObj.getString("ASSETID");
                PHOTO = jsonMaintenanceAssetObj.getString("PHOTO");
                System.out.println("LOCATIONID" + LOCATIONID + "  MAINTDATE=" + MAINTDATE);
                // The master object maps the keys "1" to "7" to the heading texts for physical
                // condition, working condition, maintenance remarks, problem remarks, part
                // requirement, status and checklist. The slave rows use the same numbers in KEYID.
                JSONObject jsonMaintenanceMaster = (JSONObject) jObjSubMaintenanceInfo
                        .get("MAINTENANCE_MASTER");
                maintenanceRemarks = (jsonMaintenanceMaster.getString("3"));
                workingCondition = (jsonMaintenanceMaster.getString("2"));
                physicalCondition = (jsonMaintenanceMaster.getString("1"));
                checkList = (jsonMaintenanceMaster.getString("7"));
                status = (jsonMaintenanceMaster.getString("6"));
                partRequirement = jsonMaintenanceMaster.getString("5");
                problemRemarks = jsonMaintenanceMaster.getString("4");
                // The singleton gets the asset id and name before the option rows are parsed, so a
                // later parse failure leaves these set even though the form stays empty.
                MaintenanceSingletonClass.getInstance().setAssetID(ASSETID);
                MaintenanceSingletonClass.getInstance().setAssetName(ASSETNM);
                MaintenanceSingletonClass.getInstance().setTagID(
                        edtTagID.getText().toString().trim());
                System.out.println("workingCondition::" + workingCondition);
                // History is optional. Without it the previous date becomes "", and
                // setDataInFields passes that on to Util.getFormatedDate.
                if (jObjSubMaintenanceInfo.has("MAINTENANCE_HISTORY")) {
                    JSONObject jsonMaintenaceHistory = (JSONObject) jObjSubMaintenanceInfo
                            .get("MAINTENANCE_HISTORY");
                    PREVIOUS_MAINTENANCE_DATE = jsonMaintenaceHistory.getString("DoneDate");
                } else {
                    PREVIOUS_MAINTENANCE_DATE = "";
                }
                // clearFields empties availableChecklistType before the fetch. Types from the reply
                // are added without duplicates, and the list is sorted.
                if (jObjSubMaintenanceInfo.has("AVAILABLE_CHECKLIST_TYPES")) {
                    String avilableChecklist = jObjSubMaintenanceInfo.getString("AVAILABLE_CHECKLIST_TYPES");
                    // The list is comma-split without trimming. For example, "3,1,3" adds "3" and
                    // "1" and sorts them to ["1","3"], while "1, 2" would store " 2" with its
                    // leading space.
                    String checkedChecklist[] = avilableChecklist.split(",");
                    for (int i = 0; i < checkedChecklist.length; i++) {
                        if (!MaintenanceSingletonClass.getInstance().availableChecklistType.contains(checkedChecklist[i])) {
                            MaintenanceSingletonClass.getInstance().availableChecklistType.add(checkedChecklist[i]);
                        }
                    }
                    // The sort is by string order, so "10" comes before "2".
                    Collections.sort(MaintenanceSingletonClass.getInstance().availableChecklistType);
                }
                // Each row carries KEYID, SLAVEID, VALUE1 to VALUE3 and an optional VALUE4; KEYID
                // decides which list it joins.
                JSONArray jMaintenanceData = jObjSubMaintenanceInfo
                        .getJSONArray("MAINTENANCE_SLAVE");
                int jmntDataCount = jMaintenanceData.length();
                for (int i = 0; i < jmntDataCount; i++) {
                    JSONObject jObj = jMaintenanceData.getJSONObject(i);

                    // VALUE4 becomes null when the row has no such key. A non-numeric KEYID or
                    // SLAVEID throws NumberFormatException, which the final catch reports.
                    MaintenanceSlave tempObj = new MaintenanceSlave(Integer.parseInt(jObj
                            .getString("KEYID")), Integer.parseInt(jObj
                            .getString("SLAVEID")), jObj.getString("VALUE1"),
                            jObj.getString("VALUE2"), jObj.getString("VALUE3"),
                            jObj.has("VALUE4") ? jObj.getString("VALUE4") : null, false);


                    // Keys 1 to 6 are collected into the temporary lists, key 7 goes to the shared
                    // checklist, and any other KEYID is dropped.
                    switch (Integer.parseInt(jObj.getString("KEYID"))) {

                        case 1: {
                            newPhysicalCondition.add(tempObj);
                            break;
                        }
                        case 2: {
                            newWorkingCondition.add(tempObj);
                            break;
                        }
                        case 3: {
                            newMaintenanceRemarks.add(tempObj);
                            break;
                        }
                        case 4: {
                            newProblemRemarks.add(tempObj);
                            break;
                        }
                        case 5: {
                            newPartRequirement.add(tempObj);
                            break;
                        }
                        case 6: {
                            newStatus.add(tempObj);
                            break;
                        }
                        case 7: {
                            System.out.println("jObj.getString(VALUE3)::" + jObj.getString("VALUE3"));
                            if (jObj.getString("VALUE3") == null || jObj.getString("VALUE3").equals("null")) {
                                // VALUE3 not available
                            } else {
                                // 1==VALUE3 selected as checked
                                if (Integer.parseInt(jObj.getString("VALUE3")) == 1) {
                                    // Only checklist rows whose VALUE3 is 1 are kept. Their VALUE4
                                    // is added to checklistType once per distinct value, so VALUE4
                                    // values "2", "1", "2" give ["2","1"], which the sort below
                                    // turns into ["1","2"].
                                    MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.add(tempObj);
                                    if (!MaintenanceSingletonClass.getInstance().checklistType.contains(tempObj.getValue4())) {
                                        MaintenanceSingletonClass.getInstance().checklistType.add(tempObj.getValue4());
                                    }
                                }
                            }
                        }
                    }
                }
                // Sorted after all rows are in, so ChecklistActivity sees the types in ascending
                // string order.
                Collections
                        .sort(MaintenanceSingletonClass.getInstance().checklistType);
            } catch (JSONException e) {
                // Any JSON problem, including a missing key or a reply that is not JSON, is shown
                // as an unregistered tag.
                errorString = "This tag is not registered on server.";
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                // Raised when the TCP connection to the host is refused or cannot be made.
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
                // A socket timeout gets a retry message and no stack trace.
                errorString = "Request time out. Please try again.";
            } catch (ClientProtocolException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {
                // The specific catches above all extend IOException, so they must stay before this
                // one; Java rejects a catch for a subclass placed after its superclass. Any other
                // failure, such as a NumberFormatException, falls to the final Exception catch.
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }

            // The result value is not used; onPostExecute reads the outcome from errorString.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, and the dialog is dismissed on both branches.
            super.onPostExecute(result);
            // On error, setDataInFields is skipped and the spinner and part lists stay empty.
            // Strings and checklist entries already filled before the failure still keep their
            // partial values.
            if (errorString != null) {
                Toast.makeText(MaintenanceMainActivity.this, errorString,
                        Toast.LENGTH_LONG).show();
            } else {
                // Merged into the same list instances the adapters hold; setDataInFields then
                // rebuilds the spinner adapters over them.
                arrPhysicalCondition.addAll(newPhysicalCondition);
                arrWorkingCondition.addAll(newWorkingCondition);
                arrMaintenanceRemarks.addAll(newMaintenanceRemarks);
                arrProblemRemarks.addAll(newProblemRemarks);
                arrPartRequirement.addAll(newPartRequirement);
                arrStatus.addAll(newStatus);
                // Copies the loaded strings into the views and, through setSpinnerData, attaches
                // the now-filled lists to the spinners.
                setDataInFields();
                // Must follow the merge, because it sizes partRequirementSelections from
                // arrPartRequirement.
                setPartRequirementDataInList();
                System.out.println("MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.toString()::"+MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist.toString());
                System.out.println("MaintenanceSingletonClass.getInstance().checklistType.toString()::"+MaintenanceSingletonClass.getInstance().checklistType.toString());
            }
            // Dismissed after both branches, so a failed fetch does not leave the blocking dialog
            // on screen.
            pDialogMain.dismiss();
        }

    }

    /**
     * Loads an asset from MAINTENANCE_ASSET by tag id, narrowed by the GCM_RECEIVED_DATE and
     * MAINTENANCE_TYPE columns when a date is given. With no matching row it falls back to
     * getAssetData, which reads the plain ASSET table.
     */
    private void getAssetDataFromLocalDB(String tagID, String GCMReceivedDate, String maintenanceType) {

        // Resets the form and the shared state before reading, so a miss leaves nothing from the
        // previous asset.
        clearFields();
        jsonMaintenanceAssetObj = null;
        HashMap<String, String> assetDatObject = new HashMap<String, String>();
        DBHelper db = new DBHelper(MaintenanceMainActivity.this);
        // The stored date and type are compared only when a date is given. onClick passes null, so
        // the button path always takes the tag-only query.
        if (GCMReceivedDate != null) {
            // Quotes inside the tag are doubled before it is wrapped in single quotes, so tag AB'C
            // becomes 'AB''C'. The type goes through sqlLiteral; a null type becomes
            // MAINTENANCE_TYPE=NULL, which in SQL matches no row.
            String queryForGCM = "SELECT LOCATION_ID,MAINT_DATE,BATCH_ID,WARRANTST_DATE,CATEGORY_ID,DEPARTMENT_ID,VENDOR_ID,IN_DOCREFNO,DIVISION_ID,EXPIRY_DATE,ASSET_QUNTY,ASSETNM,ASSETDESC,MANUFACTURE_ID,SECTOR_ID,AQUSATION_DATE,COST,TAG_ID,WARRANTED_DATE,COMPANY_ID,ASSET_ID,PHOTO,VENDORNM,CATEGORYNM,BATCHNM,MANUFACTURENM,DOCREFNAME,COMPANYNM,DIVISIONNM,LOCATIONNM,SECTORNM,DEPARTMENTNM,GCM_RECEIVED_DATE,ID,MAINTENANCE_TYPE FROM MAINTENANCE_ASSET " + "WHERE TAG_ID='" + tagID.replace("'", "''") + "'" + " AND GCM_RECEIVED_DATE=" + DatabaseUtils.sqlEscapeString(GCMReceivedDate) + " AND MAINTENANCE_TYPE=" + sqlLiteral(maintenanceType);
            // The key names differ from the selected column names (LOCATION_ID becomes
            // LOCATIONID), so the keys pair with the SELECT list by position. A new column needs a
            // key at the same place in this array.
            assetDatObject = db.getTableData(queryForGCM, new String[]{"LOCATIONID", "MAINTDATE", "BATCHID", "WARRANTSTDATE", "CATEGORYID", "DEPARTMENTID", "VENDORID", "IN_DOCREFNO", "DIVISIONID", "EXPIRYDATE", "ASSET_QUNTY", "ASSETNM", "ASSETDESC", "MANUFACTUREID", "SECTORID", "AQUSATIONDATE", "COST", "TAGID", "WARRANTEDDATE", "COMPANYID", "ASSETID", "PHOTO", "VENDORNM", "CATEGORYNM", "BATCHNM", "MANUFACTURENM", "DOCREFNAME", "COMPANYNM", "DIVISIONNM", "LOCATIONNM", "SECTORNM", "DEPARTMENTNM", "GCM_RECEIVED_DATE", "ID", "MAINTENANCE_TYPE"});
        } else {
            // Without a date, any MAINTENANCE_ASSET row with this tag can match.
            String queryForProxyServer = "SELECT LOCATION_ID,MAINT_DATE,BATCH_ID,WARRANTST_DATE,CATEGORY_ID,DEPARTMENT_ID,VENDOR_ID,IN_DOCREFNO,DIVISION_ID,EXPIRY_DATE,ASSET_QUNTY,ASSETNM,ASSETDESC,MANUFACTURE_ID,SECTOR_ID,AQUSATION_DATE,COST,TAG_ID,WARRANTED_DATE,COMPANY_ID,ASSET_ID,PHOTO,VENDORNM,CATEGORYNM,BATCHNM,MANUFACTURENM,DOCREFNAME,COMPANYNM,DIVISIONNM,LOCATIONNM,SECTORNM,DEPARTMENTNM,GCM_RECEIVED_DATE,ID,MAINTENANCE_TYPE FROM MAINTENANCE_ASSET " + "WHERE TAG_ID='" + tagID.replace("'", "''") + "'";
            assetDatObject = db.getTableData(queryForProxyServer, new String[]{"LOCATIONID", "MAINTDATE", "BATCHID", "WARRANTSTDATE", "CATEGORYID", "DEPARTMENTID", "VENDORID", "IN_DOCREFNO", "DIVISIONID", "EXPIRYDATE", "ASSET_QUNTY", "ASSETNM", "ASSETDESC", "MANUFACTUREID", "SECTORID", "AQUSATIONDATE", "COST", "TAGID", "WARRANTEDDATE", "COMPANYID", "ASSETID", "PHOTO", "VENDORNM", "CATEGORYNM", "BATCHNM", "MANUFACTURENM", "DOCREFNAME", "COMPANYNM", "DIVISIONNM", "LOCATIONNM", "SECTORNM", "DEPARTMENTNM", "GCM_RECEIVED_DATE", "ID", "MAINTENANCE_TYPE"});
        }

        // An empty map means no row was found.
        if (!assetDatObject.isEmpty()) {
            // Kept so that createJSONString can send the row's received date and maintenance type.
            gcmReceivedDateTime = assetDatObject.get("GCM_RECEIVED_DATE");
            gcmMaintenanceType = assetDatObject.get("MAINTENANCE_TYPE");
            // The row's ID keys the per-row labels read from GCM_MAINTENANCE_MASTER below.
            String maintenanceMasterRowId = assetDatObject.get("ID");
            System.out.println("gcmReceivedDateTime::" + gcmReceivedDateTime);
            System.out.println("assetDatObject in getAssetDataFromLocalDB::"
                    + assetDatObject);
            VENDORNM = assetDatObject.get("VENDORNM");
            CATEGORYNM = assetDatObject.get("CATEGORYNM");
            System.out.println("VENDORNM::" + VENDORNM + "  CATEGORYNM::"
                    + CATEGORYNM);
            LOCATIONID = assetDatObject.get("LOCATIONID");
            MAINTDATE = assetDatObject.get("MAINTDATE");
            BATCHID = assetDatObject.get("BATCHID");
            WARRANTSTDATE = assetDatObject.get("WARRANTSTDATE");
            CATEGORYID = assetDatObject.get("CATEGORYID");
            DEPARTMENTID = assetDatObject.get("DEPARTMENTID");
            VENDORID = assetDatObject.get("VENDORID");
            IN_DOCREFNO = assetDatObject.get("IN_DOCREFNO");
            DIVISIONID = assetDatObject.get("DIVISIONID");
            EXPIRYDATE = assetDatObject.get("EXPIRYDATE");
            ASSET_QUNTY = assetDatObject.get("ASSET_QUNTY");
            ASSETNM = assetDatObject.get("ASSETNM");
            ASSETDESC = assetDatObject.get("ASSETDESC");
            MANUFACTUREID = assetDatObject.get("MANUFACTUREID");
            SECTORID = assetDatObject.get("SECTORID");
            AQUSATIONDATE = assetDatObject.get("AQUSATIONDATE");
            COST = assetDatObject.get("COST");
            TAGID = assetDatObject.get("TAGID");
            WARRANTEDDATE = assetDatObject.get("WARRANTEDDATE");
            COMPANYID = assetDatObject.get("COMPANYID");
            ASSETID = assetDatObject.get("ASSETID");
            PHOTO = assetDatObject.get("PHOTO");
            String BATCHNM = assetDatObject.get("BATCHNM");
            String MANUFACTURENM = assetDatObject.get("MANUFACTURENM");
            String DOCREFNAME = assetDatObject.get("DOCREFNAME");
            String COMPANYNM = assetDatObject.get("COMPANYNM");
            String DIVISIONNM = assetDatObject.get("DIVISIONNM");
            String LOCATIONNM = assetDatObject.get("LOCATIONNM");
            String SECTORNM = assetDatObject.get("SECTORNM");
            String DEPARTMENTNM = assetDatObject.get("DEPARTMENTNM");

            // Reads the seven heading labels stored for this asset row, keyed by KEYID as text,
            // "1" to "7".
            String query2 = "SELECT DISTINCT KEYID,KEY_NAME FROM GCM_MAINTENANCE_MASTER WHERE ROW_ID=" + sqlLiteral(maintenanceMasterRowId);
            System.out.println("query2:::" + query2);
            HashMap<String, String> maintenenceMaster = new HashMap<String, String>();
            maintenenceMaster = db.getMaintenanceMasterData(query2);
            // With no stored labels a toast asks for a sync, and the label strings keep their
            // values from the last load because clearData does not reset them.
            if (!maintenenceMaster.isEmpty()) {
                maintenanceRemarks = maintenenceMaster.get("3");
                workingCondition = maintenenceMaster.get("2");
                physicalCondition = maintenenceMaster.get("1");
                checkList = maintenenceMaster.get("7");
                status = maintenenceMaster.get("6");
                partRequirement = maintenenceMaster.get("5");
                problemRemarks = maintenenceMaster.get("4");
            } else {
                // Loading continues after this toast; only the headings are missing.
                Toast.makeText(this, "Please sync Maintenance master table",
                        Toast.LENGTH_SHORT).show();
            }

            // The shared asset id and name are set before the options load, matching the server
            // path.
            MaintenanceSingletonClass.getInstance().setAssetID(ASSETID);
            MaintenanceSingletonClass.getInstance().setAssetName(ASSETNM);
            MaintenanceSingletonClass.getInstance().setTagID(
                    edtTagID.getText().toString().trim());
            ArrayList<MaintenanceSlave> attMaintenanceSlave = new ArrayList<MaintenanceSlave>();
            // SQL binds AND before OR, so this keeps rows with KEYID from 1 to 6, plus any joined
            // row whose VALUE4 is 0 or this record's maintenance type. With type '2', checklist
            // rows of types 0 and 2 are kept. A null type adds NULL to the IN list, and NULL
            // matches nothing, leaving only type 0.
            String query3 = "SELECT DISTINCT KEYID,SLAVEID,VALUE1,VALUE2,VALUE3,VALUE4 FROM GCM_MAINTENANCE_SLAVE as ms INNER JOIN MAINTENANCE_ASSET ON MAINTENANCE_ASSET.CATEGORY_ID = ms.CATEGORYID AND MAINTENANCE_ASSET.ASSET_ID ="
                    + sqlLiteral(ASSETID) + " WHERE KEYID < 7 AND KEYID > 0 OR VALUE4 IN (0," + sqlLiteral(gcmMaintenanceType) + ") ORDER BY SLAVEID, KEYID";
            // Rows arrive ordered by SLAVEID then KEYID, and that order becomes the order of the
            // spinner items.
            attMaintenanceSlave = db.getMaintenanceSlaveData(query3);
            System.out.println("attMaintenanceSlave::" + attMaintenanceSlave);
            for (int i = 0, j = attMaintenanceSlave.size(); i < j; i++) {
                // Same KEYID mapping as the server path. A null VALUE3 is skipped; a non-numeric
                // one throws in parseInt.
                switch (attMaintenanceSlave.get(i).getKeyId()) {

                    case 1: {
                        arrPhysicalCondition.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 2: {
                        arrWorkingCondition.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 3: {
                        arrMaintenanceRemarks.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 4: {
                        arrProblemRemarks.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 5: {
                        arrPartRequirement.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 6: {
                        arrStatus.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 7: {

                        if (attMaintenanceSlave.get(i).getValue3() != null
                                && Integer.parseInt(attMaintenanceSlave.get(i)
                                .getValue3()) == 1) {
                            MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist
                                    .add(attMaintenanceSlave.get(i));
                            if (!MaintenanceSingletonClass.getInstance().checklistType
                                    .contains(attMaintenanceSlave.get(i).getValue4())) {
                                MaintenanceSingletonClass.getInstance().checklistType
                                        .add(attMaintenanceSlave.get(i).getValue4());
                            }
                        }
                        break;
                    }


                }

            }
            // Sorted once after all rows are in, as on the server path.
            Collections
                    .sort(MaintenanceSingletonClass.getInstance().checklistType);

            System.out
                    .println("MaintenanceSingletonClass.getInstance()..arrMaintenanceChecklist.toString()::"
                            + MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist
                            .toString());
            System.out.println("arrMaintenanceRemarks.toString()::"
                    + arrMaintenanceRemarks.toString());
            System.out.println("arrWorkingCondition.toString()::"
                    + arrWorkingCondition.toString());
            System.out.println("arrPhysicalCondition.toString()::"
                    + arrPhysicalCondition.toString());
            System.out.println("arrStatus.toString()::" + arrStatus.toString());
            System.out.println("arrPartRequirement.toString()::"
                    + arrPartRequirement.toString());
            System.out.println("arrProblemRemarks.::"
                    + arrProblemRemarks.toString());
            // The views are filled first, then the part list and its selection flags are rebuilt
            // from arrPartRequirement.
            setDataInFields();
            setPartRequirementDataInList();
            // Builds the details object from local columns. It uses display names such as BATCHNM
            // and COMPANYNM where the server object carries ids.
            jsonMaintenanceAssetObj = new JSONObject();
            try {
                jsonMaintenanceAssetObj.put("TAGID", TAGID);
                jsonMaintenanceAssetObj.put("ASSETID", ASSETID);
                jsonMaintenanceAssetObj.put("ASSETNM", ASSETNM);
                jsonMaintenanceAssetObj.put("COST", COST);
                jsonMaintenanceAssetObj.put("ASSET_QUNTY", ASSET_QUNTY);
                jsonMaintenanceAssetObj.put("ASSETDESC", ASSETDESC);
                jsonMaintenanceAssetObj.put("WARRANTSTDATE", WARRANTSTDATE);
                jsonMaintenanceAssetObj.put("WARRANTEDDATE", WARRANTEDDATE);
                jsonMaintenanceAssetObj.put("AQUSATIONDATE", AQUSATIONDATE);
                jsonMaintenanceAssetObj.put("EXPIRYDATE", EXPIRYDATE);
                jsonMaintenanceAssetObj.put("MAINTDATE", MAINTDATE);
                jsonMaintenanceAssetObj.put("CATEGORYNM", CATEGORYNM);
                jsonMaintenanceAssetObj.put("BATCHNM", BATCHNM);
                jsonMaintenanceAssetObj.put("MANUFACTURENM", MANUFACTURENM);
                jsonMaintenanceAssetObj.put("VENDORNM", VENDORNM);
                jsonMaintenanceAssetObj.put("DOCREFNAME", DOCREFNAME);
                jsonMaintenanceAssetObj.put("COMPANYNM", COMPANYNM);
                jsonMaintenanceAssetObj.put("DIVISIONNM", DIVISIONNM);
                jsonMaintenanceAssetObj.put("LOCATIONNM", LOCATIONNM);
                jsonMaintenanceAssetObj.put("SECTORNM", SECTORNM);
                jsonMaintenanceAssetObj.put("DEPARTMENTNM", DEPARTMENTNM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("jsonMaintenanceAssetObj::"
                    + jsonMaintenanceAssetObj.toString());
        } else {
            // No stored row for this tag: fall back to the general asset tables, which run
            // clearFields again first.
            getAssetData(tagID);
        }

        // Runs after both branches; after a successful load it repeats the rebuild done above,
        // giving a fresh adapter and all-false flags.
        setPartRequirementDataInList();

    }

    /**
     * Loads an asset from the ASSET table by tag id, with names from ten lookup tables, and the
     * options configured for its category. It is reached when no MAINTENANCE_ASSET row matches.
     */
    private void getAssetData(String tagID) {

        // Clears everything again, because this method can also be called on its own.
        clearFields();
        jsonMaintenanceAssetObj = null;
        // Each lookup is an INNER JOIN, so an asset missing any one of the ten links returns no
        // row and the "not available locally" toast is shown.
        String query1 = "SELECT A.LOCATIONID,MAINTDATE,A.BATCHID,A.WARRANTSTDATE,A.CATEGORYID,A.DEPARTMENTID,A.VENDORID,A.IN_DOCREFNO,A.DIVISIONID,A.EXPIRYDATE,A.ASSET_QUNTY,A.ASSETNM,A.ASSETDESC,A.MANUFACTUREID,A.SECTORID,A.AQUSATIONDATE,A.COST,A.TAGID,A.WARRANTEDDATE,A.COMPANYID,A.ASSETID,A.PHOTO,V.VENDORNM,C.CATEGORYNM,B.batchnm,M.manufacturenm,DR.docrefname,CO.companynm,D.divisionnm,L.locationnm,S.sectornm,DP.departmentnm FROM ASSET AS A "
                + "INNER JOIN VENDOR V ON A.VENDORID=V.VENDORID "
                + "INNER JOIN CATEGORY C ON A.CATEGORYID=C.CATEGORYID "
                + "INNER JOIN batchlotno B ON A.batchid = B.batchid "
                + "INNER JOIN manufacture M ON A.manufactureid = M.manufactureid "
                + "INNER JOIN DOCREFNO DR ON A.IN_DOCREFNO= DR.DOCREFNO "
                + "INNER JOIN company CO ON A.companyid = CO.companyid "
                + "INNER JOIN division D ON A.divisionid = D.divisionid "
                + "INNER JOIN location L ON A.locationid = L.locationid "
                + "INNER JOIN sector S ON A.sectorid = S.sectorid "
                + "INNER JOIN department DP ON A.departmentid = DP.departmentid "
                + "WHERE TAGID='" + tagID.replace("'", "''") + "'";

        // The keys pair with the SELECT list by position, in the same way as in
        // getAssetDataFromLocalDB.
        String columnArray1[] = new String[]{"LOCATIONID", "MAINTDATE",
                "BATCHID", "WARRANTSTDATE", "CATEGORYID", "DEPARTMENTID",
                "VENDORID", "IN_DOCREFNO", "DIVISIONID", "EXPIRYDATE",
                "ASSET_QUNTY", "ASSETNM", "ASSETDESC", "MANUFACTUREID",
                "SECTORID", "AQUSATIONDATE", "COST", "TAGID", "WARRANTEDDATE",
                "COMPANYID", "ASSETID", "PHOTO", "VENDORNM", "CATEGORYNM",
                "BATCHNM", "MANUFACTURENM", "DOCREFNAME", "COMPANYNM",
                "DIVISIONNM", "LOCATIONNM", "SECTORNM", "DEPARTMENTNM"};
        HashMap<String, String> assetDatObject = new HashMap<String, String>();
        DBHelper db = new DBHelper(MaintenanceMainActivity.this);

        assetDatObject = db.getTableData(query1, columnArray1);

        if (!assetDatObject.isEmpty()) {

            // An empty date and type "0" mark a record that did not come from MAINTENANCE_ASSET;
            // createJSONString sends them as they are.
            gcmReceivedDateTime = "";
            gcmMaintenanceType = "0";
            System.out.println("gcmReceivedDateTime::" + gcmReceivedDateTime);
            System.out.println("assetDatObject in getAssetDataFromLocalDB::"
                    + assetDatObject);
            VENDORNM = assetDatObject.get("VENDORNM");
            CATEGORYNM = assetDatObject.get("CATEGORYNM");
            System.out.println("VENDORNM::" + VENDORNM + "  CATEGORYNM::"
                    + CATEGORYNM);
            LOCATIONID = assetDatObject.get("LOCATIONID");
            MAINTDATE = assetDatObject.get("MAINTDATE");
            BATCHID = assetDatObject.get("BATCHID");
            WARRANTSTDATE = assetDatObject.get("WARRANTSTDATE");
            CATEGORYID = assetDatObject.get("CATEGORYID");
            DEPARTMENTID = assetDatObject.get("DEPARTMENTID");
            VENDORID = assetDatObject.get("VENDORID");
            IN_DOCREFNO = assetDatObject.get("IN_DOCREFNO");
            DIVISIONID = assetDatObject.get("DIVISIONID");
            EXPIRYDATE = assetDatObject.get("EXPIRYDATE");
            ASSET_QUNTY = assetDatObject.get("ASSET_QUNTY");
            ASSETNM = assetDatObject.get("ASSETNM");
            ASSETDESC = assetDatObject.get("ASSETDESC");
            MANUFACTUREID = assetDatObject.get("MANUFACTUREID");
            SECTORID = assetDatObject.get("SECTORID");
            AQUSATIONDATE = assetDatObject.get("AQUSATIONDATE");
            COST = assetDatObject.get("COST");
            TAGID = assetDatObject.get("TAGID");
            WARRANTEDDATE = assetDatObject.get("WARRANTEDDATE");
            COMPANYID = assetDatObject.get("COMPANYID");
            ASSETID = assetDatObject.get("ASSETID");
            PHOTO = assetDatObject.get("PHOTO");
            String BATCHNM = assetDatObject.get("BATCHNM");
            String MANUFACTURENM = assetDatObject.get("MANUFACTURENM");
            String DOCREFNAME = assetDatObject.get("DOCREFNAME");
            String COMPANYNM = assetDatObject.get("COMPANYNM");
            String DIVISIONNM = assetDatObject.get("DIVISIONNM");
            String LOCATIONNM = assetDatObject.get("LOCATIONNM");
            String SECTORNM = assetDatObject.get("SECTORNM");
            String DEPARTMENTNM = assetDatObject.get("DEPARTMENTNM");

            // Headings come from APP_LABEL text joined on KEY_NAME, limited to CATEGORY 0, and
            // keyed by KEYID.
            String query2 = "SELECT DISTINCT MM.KEYID,AL.LABELVALUE FROM MAINTENANCE_MASTER AS MM "
                    + "INNER JOIN APP_LABEL AL ON AL.LABELKEY=MM.KEY_NAME "
                    + "WHERE CATEGORY IN (0)  ORDER BY KEYID";

            HashMap<String, String> maintenenceMaster = new HashMap<String, String>();
            maintenenceMaster = db.getMaintenanceMasterData(query2);
            // As in the other local loader, an empty result only warns; the option lists below
            // still load.
            if (!maintenenceMaster.isEmpty()) {
                maintenanceRemarks = maintenenceMaster.get("3");
                workingCondition = maintenenceMaster.get("2");
                physicalCondition = maintenenceMaster.get("1");
                checkList = maintenenceMaster.get("7");
                status = maintenenceMaster.get("6");
                partRequirement = maintenenceMaster.get("5");
                problemRemarks = maintenenceMaster.get("4");
            } else {
                Toast.makeText(this, "Please sync Maintenance master table",
                        Toast.LENGTH_SHORT).show();
            }

            MaintenanceSingletonClass.getInstance().setAssetID(ASSETID);
            MaintenanceSingletonClass.getInstance().setAssetName(ASSETNM);
            MaintenanceSingletonClass.getInstance().setTagID(
                    edtTagID.getText().toString().trim());
            ArrayList<MaintenanceSlave> attMaintenanceSlave = new ArrayList<MaintenanceSlave>();
            // AND binds before OR, so this keeps rows with KEYID from 1 to 6 plus checklist rows
            // (KEYID 7) of type '0'. Checklists of other types appear only in the
            // availableChecklist query below.
            String query3 = "SELECT KEYID,SLAVEID,VALUE1,VALUE2,VALUE3,VALUE4 FROM MAINTENANCE_SLAVE as ms INNER JOIN ASSET ON ASSET.CATEGORYID = ms.CATEGORYID AND ASSETID ="
                    + sqlLiteral(ASSETID) + " WHERE KEYID < 7 AND KEYID > 0 OR KEYID=7 AND VALUE4='0' ORDER BY SLAVEID, KEYID";
            attMaintenanceSlave = db.getMaintenanceSlaveData(query3);
            System.out.println("attMaintenanceSlave::" + attMaintenanceSlave);
            for (int i = 0, j = attMaintenanceSlave.size(); i < j; i++) {
                switch (attMaintenanceSlave.get(i).getKeyId()) {

                    case 1: {
                        arrPhysicalCondition.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 2: {
                        arrWorkingCondition.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 3: {
                        arrMaintenanceRemarks.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 4: {
                        arrProblemRemarks.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 5: {
                        arrPartRequirement.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 6: {
                        arrStatus.add(attMaintenanceSlave.get(i));
                        break;
                    }

                    case 7: {
                        if (attMaintenanceSlave.get(i).getValue3() != null
                                && Integer.parseInt(attMaintenanceSlave.get(i)
                                .getValue3()) == 1) {
                            MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist
                                    .add(attMaintenanceSlave.get(i));
                            if (!MaintenanceSingletonClass.getInstance().checklistType
                                    .contains(attMaintenanceSlave.get(i).getValue4())) {
                                MaintenanceSingletonClass.getInstance().checklistType
                                        .add(attMaintenanceSlave.get(i).getValue4());
                            }
                        }
                        break;
                    }


                }

            }
            Collections
                    .sort(MaintenanceSingletonClass.getInstance().checklistType);
            // Collects the distinct VALUE4 values from '1' to '7' offered for this asset's
            // category; these become the checklist types the user may pick.
            List<String> availableChecklist = new ArrayList<String>();
            availableChecklist = db.getAllLabels(" SELECT value4 FROM MAINTENANCE_SLAVE as ms " +
                    " INNER JOIN ASSET ON ASSET.CATEGORYID = ms.CATEGORYID AND ASSETID =" + sqlLiteral(ASSETID) +
                    " WHERE VALUE4 IN ('1','2','3','4','5','6','7') group by value4 ");
            // Removes the "--SELECT--" entry if getAllLabels included one, so only real types
            // reach the singleton.
            availableChecklist.remove("--SELECT--");
            // Replaces the empty list that clearFields stored.
            MaintenanceSingletonClass.getInstance().setAvailableChecklistType(availableChecklist);
            System.out
                    .println("MaintenanceSingletonClass.getInstance()..arrMaintenanceChecklist.toString()::"
                            + MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist
                            .toString());
            System.out.println("arrMaintenanceRemarks.toString()::"
                    + arrMaintenanceRemarks.toString());
            System.out.println("arrWorkingCondition.toString()::"
                    + arrWorkingCondition.toString());
            System.out.println("arrPhysicalCondition.toString()::"
                    + arrPhysicalCondition.toString());
            System.out.println("arrStatus.toString()::" + arrStatus.toString());
            System.out.println("arrPartRequirement.toString()::"
                    + arrPartRequirement.toString());
            System.out.println("arrProblemRemarks.::"
                    + arrProblemRemarks.toString());
            // Fills the views, then rebuilds the part list from arrPartRequirement.
            setDataInFields();
            setPartRequirementDataInList();
            jsonMaintenanceAssetObj = new JSONObject();
            try {
                jsonMaintenanceAssetObj.put("TAGID", TAGID);
                jsonMaintenanceAssetObj.put("ASSETID", ASSETID);
                jsonMaintenanceAssetObj.put("ASSETNM", ASSETNM);
                jsonMaintenanceAssetObj.put("COST", COST);
                jsonMaintenanceAssetObj.put("ASSET_QUNTY", ASSET_QUNTY);
                jsonMaintenanceAssetObj.put("ASSETDESC", ASSETDESC);
                jsonMaintenanceAssetObj.put("WARRANTSTDATE", WARRANTSTDATE);
                jsonMaintenanceAssetObj.put("WARRANTEDDATE", WARRANTEDDATE);
                jsonMaintenanceAssetObj.put("AQUSATIONDATE", AQUSATIONDATE);
                jsonMaintenanceAssetObj.put("EXPIRYDATE", EXPIRYDATE);
                jsonMaintenanceAssetObj.put("MAINTDATE", MAINTDATE);
                jsonMaintenanceAssetObj.put("CATEGORYNM", CATEGORYNM);
                jsonMaintenanceAssetObj.put("BATCHNM", BATCHNM);
                jsonMaintenanceAssetObj.put("MANUFACTURENM", MANUFACTURENM);
                jsonMaintenanceAssetObj.put("VENDORNM", VENDORNM);
                jsonMaintenanceAssetObj.put("DOCREFNAME", DOCREFNAME);
                jsonMaintenanceAssetObj.put("COMPANYNM", COMPANYNM);
                jsonMaintenanceAssetObj.put("DIVISIONNM", DIVISIONNM);
                jsonMaintenanceAssetObj.put("LOCATIONNM", LOCATIONNM);
                jsonMaintenanceAssetObj.put("SECTORNM", SECTORNM);
                jsonMaintenanceAssetObj.put("DEPARTMENTNM", DEPARTMENTNM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("jsonMaintenanceAssetObj::"
                    + jsonMaintenanceAssetObj.toString());
        } else {
            // Reached when the tag matches no row in either local source.
            Toast.makeText(this,
                    "Sorry Asset details are not available locally.",
                    Toast.LENGTH_LONG).show();
        }
        // Runs even on a miss; with an empty list it installs an empty adapter and keeps the old
        // flags array.
        setPartRequirementDataInList();

    }

    /**
     * Turns a value into an SQL literal: null becomes the bare word NULL, and anything else is
     * single-quoted with inner quotes doubled, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Resets the whole form for a new tag. It zeroes the counters and the cost, nulls the
     * class-level asset data, blanks the singleton fields, empties the views, restores the default
     * headings, clears the location and rebuilds the spinner adapters over the now-empty lists.
     * The local loaders and the server button depend on it running first.
     */
    public void clearFields() {
        checkCount = 0;
        gcmReceivedDateTime = null;
        gcmMaintenanceType = null;
        // All five spinner positions go back to -1, so a Next press before any selection sends
        // null ids. intPartRequirement is not reset.
        intPhysicalCondition = intWorkingCondition = intMaintenanceRemark = intProbRemark = intStatus = -1;
        tvTotapPartRequirementCount.setText(checkCount + "");
        approximateCost = 0.0;
        edtApproxCost.setText("" + approximateCost);
        // Must run before setSpinnerData at the end, so that the new adapters are built over empty
        // lists.
        clearData();
        System.out.println("MaintenanceSingletonClass.getInstance():::"
                + MaintenanceSingletonClass.getInstance());
        MaintenanceSingletonClass.getInstance().setAssetID("");
        MaintenanceSingletonClass.getInstance().setAssetName("");
        MaintenanceSingletonClass.getInstance().setTagID("");
        MaintenanceSingletonClass.getInstance().setMaintenanceComment("");
        MaintenanceSingletonClass.getInstance().setProblemComment("");
        MaintenanceSingletonClass.getInstance().setStateComment("");
        MaintenanceSingletonClass.getInstance().setLongitude("");
        MaintenanceSingletonClass.getInstance().setLatitude("");
        MaintenanceSingletonClass.getInstance().setLocationAddress("");
        // New lists are assigned rather than cleared, so any code still holding the previous list
        // objects keeps their old contents.
        MaintenanceSingletonClass.getInstance().checklistType = new ArrayList<String>();
        MaintenanceSingletonClass.getInstance().availableChecklistType = new ArrayList<String>();
        ivAssetImage.setImageDrawable(null);
        ivSignature.setImageDrawable(null);
        edtMaintenanceComments.setText("");
        edtProblemComments.setText("");
        edtStatusComments.setText("");
        edtAuthorityName.setText("");
        edtContactNo.setText("");
        edtAuthorityName.setText("");
        edtContactNo.setText("");
        tvClientName.setText("");
        tvCategory.setText("");

        tvWarrantyStartDate.setText("");
        tvWarrantyEndDate.setText("");
        tvLastMaintenanceDate.setText("");
        tvNextMaintenanceDate.setText("");
        tvPreviousMaintenanceDate.setText("");
        tvBy.setText("");
        tvCurrentDate.setText("");
        // Headings go back to their LabelProperties defaults, replacing the per-asset labels that
        // setDataInFields may have shown.
        tvMaintenanceRemarks.setText(LabelProperties.getName("MAINTENANCE_MASTER_MAINT"));
        tvWorkingCondition.setText(LabelProperties.getName("MAINTENANCE_MASTER_WORKCONDITION"));
        tvStatus.setText(LabelProperties.getName("MAINTENANCE_MASTER_STATUS"));
        tvPartRequirement.setText(LabelProperties.getName("MAINTENANCE_MASTER_PARTREQ"));
        tvProblemRemarks.setText(LabelProperties.getName("MAINTENANCE_MASTER_PROB_REMARKS"));
        tv_maintenance_comments.setText(LabelProperties.getName("MAINTENANCE_MASTER_MAINT_COMMENTS"));
        tv_problem_comments.setText(LabelProperties.getName("MAINTENANCE_MASTER_PROB_REMARKS_COMMENTS"));
        tv_status_comments.setText(LabelProperties.getName("MAINTENANCE_MASTER_STATUS_COMMENTS"));
        tvAssetID.setText("");
        tvAssetName.setText("");
        // The part-replace count and button are reset together, since setDataInFields decides
        // again whether to show the button.
        btnPartReplaceCount.setText("" + 0);
        btnPartReplaceCount.setVisibility(View.GONE);
        tvImageSize.setText("");
        // Also hides the map and clear-location buttons.
        clearLocationData();
        // With the lists empty, the spinners show nothing until setDataInFields calls this again.
        setSpinnerData();
    }

    // clear class level data for new tag
    void clearData() {
        // Photo and signature paths are forgotten, but their files stay on disk.
        captuedImageFilePath = null;
        signaturePath = null;
        LOCATIONID = null;
        MAINTDATE = null;
        PREVIOUS_MAINTENANCE_DATE = null;
        BATCHID = null;
        WARRANTSTDATE = null;
        CATEGORYID = null;
        DEPARTMENTID = null;
        VENDORID = null;
        IN_DOCREFNO = null;
        DIVISIONID = null;
        EXPIRYDATE = null;
        ASSET_QUNTY = null;
        ASSETNM = null;
        ASSETDESC = null;
        MANUFACTUREID = null;
        SECTORID = null;
        AQUSATIONDATE = null;
        COST = null;
        TAGID = null;
        WARRANTEDDATE = null;
        COMPANYID = null;
        ASSETID = null;
        PHOTO = null;
        PARTS_REPLACE = null;
        // The shared checklist gets a new list; onPreExecute later clears the shared list in place
        // instead.
        MaintenanceSingletonClass.getInstance().arrMaintenanceChecklist = new ArrayList<MaintenanceSlave>();
        // The arr* lists are cleared in place because the adapters hold these instances.
        arrMaintenanceRemarks.clear();
        arrWorkingCondition.clear();
        arrPhysicalCondition.clear();
        arrStatus.clear();
        arrPartRequirement.clear();
        arrProblemRemarks.clear();

    }

    /**
     * Handles the results of the camera and signature screens, told apart by request code. Other
     * request codes are left to the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "resultCode: " + resultCode);

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Uses the path stored by startCameraActivity, because the camera's result does
                // not carry it.
                File photo = new File(captuedImageFilePath);
                System.out.println("captuedImageFilePath::"
                        + captuedImageFilePath);
                // A missing file, for example when the camera wrote nothing, skips all processing
                // without a message.
                if (photo.exists()) {
                    Bitmap bMap = BitmapFactory
                            .decodeFile(captuedImageFilePath);
                    try {
                        // Overwrites the camera's file with the recompressed image, so the
                        // original full-quality JPEG is lost.
                        FileOutputStream out = new FileOutputStream(photo);
                        try {
                            // Quality 50 out of 100 shrinks the file before it is sized and
                            // uploaded.
                            bMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // Frees the decoded full-size bitmap as soon as it has been written, since
                        // it can be large.
                        bMap.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    File file = new File(captuedImageFilePath);
                    // file.length() / 1024 is long division, so the size is whole kilobytes. For
                    // example, 700,000 bytes gives 683.0 and "683.0 Kb", and 1,536,000 bytes gives
                    // 1500.0, shown as "1.46 Mb".
                    double fileSize = file.length() / 1024; // in KB
                    if (fileSize < 1024) {
                        displayImageSize = "" + fileSize + " Kb";
                        Log.v("size", displayImageSize);

                    } else {
                        displayImageSize = ""
                                + String.format("%.2f", fileSize / 1024.0)
                                + " Mb";
                        Log.v("size", displayImageSize);
                    }
                    // The warning uses the recompressed size and appears above 500 KB; the photo
                    // is still shown either way.
                    if (file.length() / 1024 > 500) {
                        showAlertDialog(displayImageSize);
                    }

                    try {
                        Util obj = new Util();
                        ivAssetImage.setImageBitmap(obj
                                .new_decode(captuedImageFilePath));
                        // The shared path is updated only when the preview decoded without error.
                        MaintenanceSingletonClass.getInstance()
                                .setCaptuedImageFilePath(captuedImageFilePath);
                    } catch (OutOfMemoryError e) {
                        Log.v("message", String.valueOf(e.getMessage()));
                        Log.v("cause", String.valueOf(e.getCause()));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getLogger().appendLog(this.getClass(),
                                e.fillInStackTrace().toString());
                    }
                    tvImageSize.setText(displayImageSize);
                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled capture keeps captuedImageFilePath pointing at a file the camera may
                // not have written.
                Log.i("capture image", "User cancelled");

            }
        } else if (requestCode == SIGNATURE_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // CaptureSignatureActivity returns a "status" extra and, when it is "done", the
                // image path in "path".
                Bundle bundle = data.getExtras();
                String status = bundle.getString("status");
                if (status.equalsIgnoreCase("done")) {
                    // The path is stored even when the file turns out to be missing; only the
                    // preview and the singleton depend on the file existing.
                    signaturePath = bundle.getString("path");
                    File file = new File(signaturePath);
                    if (file.exists()) {
                        System.out.println("signature file existsat::"
                                + signaturePath);
                        Bitmap myBitmap = BitmapFactory
                                .decodeFile(signaturePath);
                        // Decoded at full size with BitmapFactory, unlike the photo, which goes
                        // through Util.new_decode.
                        ivSignature.setImageBitmap(myBitmap);
                        MaintenanceSingletonClass.getInstance()
                                .setSignaturePath(signaturePath);
                    } else {
                        System.out
                                .println("signature file does not exists at::"
                                        + signaturePath);
                    }

                }

            }
        }
    }

    /**
     * Warns that the photo is over the size limit. YES starts a new capture under a new file name;
     * "Continue anyway" keeps the current photo.
     */
    private void showAlertDialog(String imageSize) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set a title for alert dialog
        builder.setTitle("Warning!!!");

        // set a message for alert dialog
        builder.setMessage("This Image size is("
                + imageSize
                + ") too large to upload. Would you like to take new Image with low resolution.");

        // A retake replaces captuedImageFilePath, and the earlier oversized file stays on disk.
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCameraActivity();
                    }
                });

        builder.setNegativeButton("Continue anyway", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }

    // fetching location from latitude and longitude
    public void getAddressFromLocation(final Location location,
                                       final Handler handler) {
        // Geocoder lookups block, so they run on a separate thread. The outcome returns through
        // the given handler, whose messages run on the thread the handler belongs to.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Addresses are requested in the device's default locale.
                Geocoder geocoder = new Geocoder(
                        MaintenanceMainActivity.this, Locale.getDefault());
                String result = null;
                try {
                    System.out.println("double latitude = [" + location.getLatitude() + "]\tdouble longitude = " + location.getLongitude());
                    // Asks for at most one address at these coordinates.
                    List<Address> list = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    System.out.println("<Address> list::" + list);
                    if (list != null && list.size() > 0) {
                        for (int i = 0, j = list.size(); i < j; i++) {
                            Address address = list.get(i);
                            System.out.println("address::" + i + "::"
                                    + address);
                            // Up to the first three lines are used, joined with ", ". If none
                            // qualify, result stays null.
                            if (address != null
                                    && address.getMaxAddressLineIndex() >= 0) {
                                result = address.getAddressLine(0);
                                for (int l = 1; l <= Math.min(2, address.getMaxAddressLineIndex()); l++)
                                    result += ", " + address.getAddressLine(l);
                                System.out.println("result::" + i + "::"
                                        + result);
                                break;
                            }

                        }

                    }
                } catch (IOException e) {
                    Log.e("TAG", "Impossible to connect to Geocoder", e);
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so the handler hears back even after an IOException; the
                    // "address" value is then null.
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it belongs to the
     * main thread and handleMessage may update views. A null address shows a retry toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String result = message.getData().getString("address");
            if (result != null) {
                tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
                tvLocation.setText(result);
            } else {
                Toast.makeText(MaintenanceMainActivity.this,
                        "Unable to get location address please try again.",
                        Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Stores the chosen day in dateAndTime and hands it to updateLabel, which validates it before
     * showing it.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Formats the chosen date as "dd:MMM:yyyy", the same pattern as the current date. For example,
     * day 5 of March becomes "05:Mar:" followed by the year. The date is shown only if
     * checkDateFields accepts it.
     */
    private void updateLabel() {
        Date tempdate = dateAndTime.getTime();
        System.out.println("date::" + tempdate);
        SimpleDateFormat format = new SimpleDateFormat("dd:MMM:yyyy",
                Locale.ENGLISH);
        String afterAdding = format.format(tempdate);
        // A rejected date has already been cleared from the view by checkDateFields, and
        // nextMaintenenceDate keeps its previous value.
        if (checkDateFields(afterAdding)) {
            tvNextMaintenanceDate.setText(afterAdding);
            nextMaintenenceDate = tvNextMaintenanceDate.getText().toString().trim();
        }
    }

    /**
     * Returns true only when the given "dd:MMM:yyyy" date is strictly after the shown current
     * date. Picking today is rejected and clears the next-date view. With no current date, or text
     * that fails to parse, it returns false.
     */
    private boolean checkDateFields(String nextMaintenanceDate) {
        boolean isOK = false;
        if (tvCurrentDate.getText().toString().trim().length() > 0) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(
                        "dd:MMM:yyyy", Locale.ENGLISH);
                Date currentDate = format.parse(tvCurrentDate.getText()
                        .toString().trim());
                Date nextDate = format.parse(nextMaintenanceDate);

                // after() is strict, and both dates parse to midnight, so any day later than today
                // passes.
                if (nextDate.after(currentDate)) {
                    isOK = true;
                } else {
                    tvNextMaintenanceDate.setText("");
                    Toast.makeText(this,
                            "next maintenance date is not right.",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (ParseException e) {
                // A parse failure returns false without a toast.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Please enter current date.",
                    Toast.LENGTH_SHORT).show();
        }
        return isOK;
    }

    /**
     * Set by the local loaders and read by createJSONString. clearFields sets both to null, and the
     * server path never sets them.
     */
    String gcmReceivedDateTime, gcmMaintenanceType;

    /**
     * Builds the maintenance record as MAINTENANCE, then MAINTENANCE_MASTER, then the fields, and
     * stores it in the singleton's rootJsonObject for the next screens. Spinner positions map to
     * slave ids and VALUE1 texts, checked parts become an array, and dates are converted to
     * "yyyy-MM-dd HH:mm:ss".
     */
    private void createJSONString() {
        SimpleDateFormat formatOld = new SimpleDateFormat("dd:MMM:yyyy", Locale.ENGLISH);
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Both objects are replaced first. Because MAINTENANCE is put into the root only as the
        // last step, any exception leaves rootJsonObject empty.
        MaintenanceSingletonClass.getInstance().rootJsonObject = new JSONObject();
        MaintenanceSingletonClass.getInstance().subJsonObject = new JSONObject();
        JSONObject jMaintenanceData = new JSONObject();
        try {
            // Each checked part becomes {PART_NAME: VALUE1, PART_COST: VALUE2}, in list order.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < arrPartRequirement.size(); i++) {
                // Indexes the flags by the same position as arrPartRequirement, which holds only
                // while setPartRequirementDataInList has run since the last fill.
                if (partRequirementSelections[i]) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("PART_NAME", arrPartRequirement.get(i).getValue1());
                    jsonObject.put("PART_COST", arrPartRequirement.get(i).getValue2());
                    jsonArray.put(jsonObject);
                }

            }

            // org.json drops a key whose value is put as null, so for a server-loaded asset, where
            // this field is null, the key is missing from the output. The same holds for every
            // null put below.
            jMaintenanceData.put("GCM_RECEIVED_DATE_TIME", gcmReceivedDateTime);
            // The radio buttons map to 1 for completed and 2 for repair needed. 3 is sent only
            // when neither button is checked.
            int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            switch (selectedRadioButtonId) {
                case R.id.rb_completed_maintenance_activity_ID:
                    jMaintenanceData.put("STATUS_ACTION", 1);
                    break;
                case R.id.rb_need_repair_maintenance_activity_ID:
                    jMaintenanceData.put("STATUS_ACTION", 2);
                    break;
                default:
                    jMaintenanceData.put("STATUS_ACTION", 3);
            }
            System.out.println("arrPhysicalCondition::" + arrPhysicalCondition.size());

            System.out.println("radiogroup selected id==" + selectedRadioButtonId);
            // "0" for an ASSET-table load, the row's type for a MAINTENANCE_ASSET load, and absent
            // (null) for a server load.
            jMaintenanceData.put("MAINTENANCE_TYPE", gcmMaintenanceType);
            jMaintenanceData.put("CLIENT", tvClientName.getText().toString().trim());
            jMaintenanceData.put("ASSETID", tvAssetID.getText().toString().trim());
            jMaintenanceData.put("WARRANTSTDATE", WARRANTSTDATE);
            jMaintenanceData.put("WARRANTEDDATE", WARRANTEDDATE);
            // PREVIOUS_MAINTENANCE_DATE carries MAINTDATE, the date shown as the last maintenance,
            // not PREVIOUS_MAINTENANCE_DATE.
            jMaintenanceData.put("PREVIOUS_MAINTENANCE_DATE", MAINTDATE);
            // A position of -1 puts null for both keys, so both keys are absent from the output.
            if (intPhysicalCondition < 0) {
                jMaintenanceData.put("PHYSICAL_CONDITION_ID", null);
                jMaintenanceData.put("PHYSICAL_CONDITION_VALUE", null);
            } else {
                jMaintenanceData.put("PHYSICAL_CONDITION_ID",
                        Integer.toString(arrPhysicalCondition.get(
                                intPhysicalCondition).getSlaveId()));
                jMaintenanceData.put("PHYSICAL_CONDITION_VALUE", arrPhysicalCondition.get(intPhysicalCondition).getValue1());
            }
            if (intWorkingCondition < 0) {
                jMaintenanceData.put("WORKING_CONDITION_ID", null);
                jMaintenanceData.put("WORKING_CONDITION_VALUE", null);
            } else {
                jMaintenanceData.put("WORKING_CONDITION_ID",
                        Integer.toString(arrWorkingCondition.get(intWorkingCondition).getSlaveId()));
                jMaintenanceData.put("WORKING_CONDITION_VALUE", arrWorkingCondition.get(intWorkingCondition).getValue1());
            }
            if (intMaintenanceRemark < 0) {
                jMaintenanceData.put("MAINTENANCE_REMARKS_ID", null);
                jMaintenanceData.put("MAINTENANCE_REMARKS_VALUE", null);
            } else {
                jMaintenanceData.put("MAINTENANCE_REMARKS_ID", Integer
                        .toString(arrMaintenanceRemarks.get(intMaintenanceRemark).getSlaveId()));
                jMaintenanceData.put("MAINTENANCE_REMARKS_VALUE", arrMaintenanceRemarks.get(intMaintenanceRemark).getValue1());
            }
            if (intProbRemark < 0) {
                jMaintenanceData.put("PROBLEM_REMARKS_ID", null);
                jMaintenanceData.put("PROBLEM_REMARKS_VALUE", null);
            } else {
                jMaintenanceData.put("PROBLEM_REMARKS_ID", Integer.toString(
                        arrProblemRemarks.get(intProbRemark).getSlaveId()));
                jMaintenanceData.put("PROBLEM_REMARKS_VALUE", arrProblemRemarks.get(intProbRemark).getValue1());
            }
            if (intStatus < 0) {
                jMaintenanceData.put("STATUS_ID", null);
                jMaintenanceData.put("STATUS_VALUE", null);
            } else {
                jMaintenanceData.put("STATUS_ID", Integer
                        .toString(arrStatus.get(intStatus).getSlaveId()));
                jMaintenanceData.put("STATUS_VALUE", arrStatus.get(intStatus).getValue1());
            }
            jMaintenanceData.put("MAINTENANCE_COMMENTS", edtMaintenanceComments
                    .getText().toString().trim());
            jMaintenanceData.put("PROBLEM_COMMENTS", edtProblemComments
                    .getText().toString().trim());
            // With no parts, the id is dropped and an empty array is sent. Otherwise the id is the
            // slave id at intPartRequirement, which is 0 unless assigned, so the first part's id.
            if (arrPartRequirement.size() <= 0) {
                jMaintenanceData.put("PART_REQUIREMENT_ID", null);
                jMaintenanceData.put("PART_REQUIREMENT_VALUE", jsonArray);
            } else {
                jMaintenanceData.put("PART_REQUIREMENT_ID", Integer
                        .toString(arrPartRequirement.get(intPartRequirement)
                                .getSlaveId()));
                jMaintenanceData.put("PART_REQUIREMENT_VALUE", jsonArray);
            }
            jMaintenanceData.put("APPROX_COST", edtApproxCost.getText()
                    .toString().trim());
            jMaintenanceData.put("STATUS_COMMENTS", edtStatusComments
                    .getText().toString().trim());

            // CURENT_DATE is the moment Next is pressed, not the date shown on screen.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date resultdate = new Date();
            String currentDate = sdf.format(resultdate);
            jMaintenanceData.put("CURENT_DATE", currentDate);

            // Reformats the shown next date. For example, "05:Mar:YYYY" becomes "YYYY-03-05
            // 00:00:00", and an empty field sends "".
            jMaintenanceData.put("NEXT_MAINTENANACE_DATE", tvNextMaintenanceDate
                    .getText().toString().trim().length() > 0 ? formatNew.format(formatOld.parse(tvNextMaintenanceDate
                    .getText().toString().trim())) : "");
            jMaintenanceData.put("MAINTAIN_BY", tvBy.getText().toString().trim());
            jMaintenanceData.put("AUTHORITY_NAME", edtAuthorityName.getText()
                    .toString().trim());
            jMaintenanceData.put("CONTACT_NO", edtContactNo.getText().toString().trim());
            // The signature image is not embedded here; SIGNATURE is always sent empty, and PHOTO
            // is the asset's PHOTO field, not the captured photo.
            jMaintenanceData.put("SIGNATURE", "");
            jMaintenanceData.put("PHOTO", PHOTO);
            jMaintenanceData.put("LATITUDE", tvLatitude.getText().toString().trim());
            jMaintenanceData.put("LONGITUDE", tvLongitude.getText().toString().trim());
            // Builds the nesting root → MAINTENANCE → MAINTENANCE_MASTER.
            MaintenanceSingletonClass.getInstance().subJsonObject.put("MAINTENANCE_MASTER", jMaintenanceData);
            MaintenanceSingletonClass.getInstance().rootJsonObject.put("MAINTENANCE", MaintenanceSingletonClass.getInstance().subJsonObject);
            System.out.println("starting async task==" + MaintenanceSingletonClass.getInstance().rootJsonObject.toString());
        } catch (JSONException e) {
            // A JSON or date-parse failure is only printed; onClick still opens ChecklistActivity.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each spinner a new adapter over its arr* list so that it shows the lists' current
     * contents. With a non-empty list the spinner selects position 0 and reports it to its
     * listener, which overwrites the -1 left by clearFields.
     */
    private void setSpinnerData() {
        maPhysicalCondition = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrPhysicalCondition);
        spPhysicalCondition.setAdapter(maPhysicalCondition);
        maWorkingCondition = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrWorkingCondition);
        spWorkingCondition.setAdapter(maWorkingCondition);
        maMaintenanceRemark = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrMaintenanceRemarks);
        spMaintenanceRemark.setAdapter(maMaintenanceRemark);
        maProblemaRemark = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrProblemRemarks);
        spProblemaRemark.setAdapter(maProblemaRemark);
        maStatus = new MaintenanceAdapter(
                MaintenanceMainActivity.this,
                android.R.layout.simple_spinner_item, arrStatus);
        spStatus.setAdapter(maStatus);
    }

    /**
     * Empties the coordinates and address and hides the map and clear buttons. It touches only the
     * views, not the singleton's stored location.
     */
    private void clearLocationData() {
        tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
        tvLatitude.setText("");
        tvLongitude.setText("");
        tvLocation.setText("");
        iBtnDisplayLocationOnMap.setVisibility(View.GONE);
        btnClearGPSLocation.setVisibility(View.GONE);
    }

    /**
     * Copies the loaded class-level strings into the views, then refreshes the spinners and
     * restores the comments and location from the singleton. Callers run it after the arr* lists
     * are filled.
     */
    public void setDataInFields() {
        edtAuthorityName.setText("");
        edtContactNo.setText("");
        {

            // Today's date in "dd:MMM:yyyy" becomes the current date that checkDateFields compares
            // against.
            Date dateobj = new Date();
            SimpleDateFormat df = new SimpleDateFormat("dd:MMM:yyyy", Locale.ENGLISH);

            // Replaces the default headings with the labels loaded for this asset; a null label
            // clears its heading.
            tvMaintenanceRemarks.setText(maintenanceRemarks);
            tvWorkingCondition.setText(workingCondition);
            tvPhysicalCondition.setText(physicalCondition);
            tvStatus.setText(status);
            tvPartRequirement.setText(partRequirement);
            tvProblemRemarks.setText(problemRemarks);

            tvAssetID.setText(ASSETID);

            // Any non-empty PARTS_REPLACE shows the button. For example, "3" gives "1(P) & 2(C)":
            // the count minus one is shown with (C), beside a fixed 1 with (P).
            if (PARTS_REPLACE != null && PARTS_REPLACE.length() > 0) {
                btnPartReplaceCount.setVisibility(View.VISIBLE);
                // A non-numeric value throws NumberFormatException here, outside the try below.
                int replacedPart = Integer.parseInt(PARTS_REPLACE) - 1;

                btnPartReplaceCount.setText("1(P) & " + replacedPart + "(C)");
            } else {
                btnPartReplaceCount.setText("0");
                btnPartReplaceCount.setVisibility(View.GONE);
            }
            try {
                // The name is shown underlined in blue because tapping it opens the asset details.
                if (ASSETNM != null && ASSETNM.length() > 0) {
                    SpannableString assetNameContent = new SpannableString(
                            ASSETNM);
                    assetNameContent.setSpan(new UnderlineSpan(), 0,
                            assetNameContent.length(), 0);
                    tvAssetName.setText(assetNameContent);
                    tvAssetName.setTextColor(Color.BLUE);
                }
                // A ParseException from any of these dates skips the date lines after it, but the
                // client, category, user and current date below are still set.
                tvWarrantyStartDate.setText(Util.getFormatedDate(WARRANTSTDATE));
                tvWarrantyEndDate.setText(Util
                        .getFormatedDate(WARRANTEDDATE));
                tvLastMaintenanceDate.setText(Util.getFormatedDate(MAINTDATE));
                // "notDone" (any case) and null leave the previous-date view empty.
                if (PREVIOUS_MAINTENANCE_DATE != null && !PREVIOUS_MAINTENANCE_DATE.equalsIgnoreCase("notDone")) {
                    tvPreviousMaintenanceDate.setText(Util
                            .getFormatedDate(PREVIOUS_MAINTENANCE_DATE));
                }

            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(this, "Date format exception.",
                        Toast.LENGTH_SHORT).show();
            }

            tvClientName
                    .setText(VENDORNM);
            tvCategory
                    .setText(CATEGORYNM);
            // The maintainer is the logged-in user from Parameters.USER_NAME.
            tvBy.setText(Parameters.USER_NAME);
            // Filling this view enables the next-date picker.
            tvCurrentDate.setText(df.format(dateobj));
            // Rebuilds the spinners over the filled lists, then setListHeight restores the
            // comments and location from the singleton.
            setSpinnerData();
            setListHeight();
        }
    }

    /**
     * Installs a new parts adapter and, when parts exist, a new all-false flags array of the same
     * size. With no parts the old array is kept, and getView is never called because getCount is
     * 0.
     */
    private void setPartRequirementDataInList() {
        // A new adapter is used so that the ListView drops row views recycled from the previous
        // asset.
        customAdapter = new MyCustomAdapterForRadTag(MaintenanceMainActivity.this);
        list.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        int size = arrPartRequirement.size();
        setListHeight();
        // The flags are created after the adapter is set; this still works because rows are bound
        // later, during layout.
        if (size > 0) {
            partRequirementSelections = new boolean[size];
            System.out.println("created new partRequirementSelections");
            for (int i = 0; i < size; i++) {
                partRequirementSelections[i] = false;
            }
        }
    }

    /**
     * Pushes the singleton's comments and location back into their views, then sizes the part list
     * container to fit every row. Each row is given twice the stored text-view height, in pixels.
     */
    private void setListHeight() {
        String maintenanceComment = MaintenanceSingletonClass.getInstance()
                .getMaintenanceComment();
        System.out
                .println("MaintenanceSingletonClass.getInstance().getMaintenanceComment()::"
                        + maintenanceComment);
        // These values come from the singleton, so after clearFields they are empty strings.
        edtMaintenanceComments.setText(maintenanceComment);
        edtProblemComments.setText(MaintenanceSingletonClass.getInstance()
                .getProblemComment());
        edtStatusComments.setText(MaintenanceSingletonClass.getInstance()
                .getStateComment());
        tvLongitude.setText(MaintenanceSingletonClass.getInstance()
                .getLongitude());
        tvLatitude.setText(MaintenanceSingletonClass.getInstance()
                .getLatitude());
        tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
        tvLocation.setText(MaintenanceSingletonClass.getInstance()
                .getLocationAddress());
        int size = arrPartRequirement.size();
        System.out.println("size of arr part requirement=" + size);
        // Height per text line from preferences, 40 when unset.
        int textViewHeight = PreferenceConnector
                .readInteger(
                        this,
                        "TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT",
                        40);
        int total = 0;
        // For example, 3 parts at the default 40 give 3 × 40 × 2 = 240 pixels, and no parts
        // collapses the container to 0.
        total = size * textViewHeight * 2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, total);
        llForpartRequrement.setLayoutParams(lp);
        // Shows the checked-part count, which is 0 right after clearFields.
        tvTotapPartRequirementCount.setText(checkCount + "");

    }

    /**
     * Handles a single tag read: beeps, shows the id and stores it in the singleton. Asset data
     * loads only when one of the fetch buttons is pressed.
     */
    @Override
    public void onSingleRead(String tagId) {
        // mp and mBeep belong to the base activity.
        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
        System.out.println("received tagid::" + tagId);
        edtTagID.setText(tagId);
        MaintenanceSingletonClass.getInstance().setTagID(tagId);
        // The button returns to "Read Tag" only once the base activity reports the read has
        // finished.
        if (!isInventoryRunning) {
            btnReadTag.setText("Read Tag");
        }
    }

    /**
     * The signal strength is ignored; the read is handled like a plain single read.
     */
    @Override
    public void onSingleRead(String tagId, float rssi) {
        onSingleRead(tagId);
    }

    /**
     * The extra fields are ignored; only the tag id is used.
     */
    @Override
    public void onSingleRead(String tagId, String embdStr, String chipId, String panId) {
        onSingleRead(tagId);
    }


    /**
     * This screen uses only single reads, so these inventory callbacks and the label-change
     * callbacks below do nothing.
     */
    @Override
    public void actionOnTag(String tagId) {

    }

    @Override
    public void actionOnTag(String tag, float rssi) {

    }

    @Override
    public void actionOnTag(String tag, String embdStr, String chipId, String panId) {

    }

    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }

    String checklistType = null;

    /**
     * Caches a part row's views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {

        TextView tvPartName, tvCost;
        CheckBox cbIsRequired;

    }

    /**
     * Adapter for the part-requirement rows. It reads arrPartRequirement and
     * partRequirementSelections of the enclosing activity directly, so both must match in size
     * whenever rows are bound.
     */
    public class MyCustomAdapterForRadTag extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Only the inflater is kept; all data comes from the activity's fields.
         */
        public MyCustomAdapterForRadTag(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int count = 0;

            // Returns 0 for an empty list, so no row binding reaches the flags array before it
            // exists.
            if (arrPartRequirement.size() > 0) {
                count = arrPartRequirement.size();
            }
            return count;
        }

        /**
         * Logs and returns the part at the given position; throws IndexOutOfBoundsException
         * outside the list.
         */
        @Override
        public MaintenanceSlave getItem(int position) {
            Log.v("inside getItem" + position, arrPartRequirement.get(position)
                    .toString());
            return arrPartRequirement.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; every item reports 0.
            return 0;
        }

        /**
         * Binds one part row: name from VALUE1, cost from VALUE2, and the checkbox state from
         * partRequirementSelections at the same position.
         */
        @Override
        public View getView(final int positi, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A fresh row is inflated and its views cached; otherwise the recycled row's cached
            // holder is reused.
            if (convertView == null) {

                convertView = mInflater.inflate(
                        R.layout.row_layout_for_part_requirement, null);

                holder = new ViewHolder();
                holder.tvPartName = (TextView) convertView
                        .findViewById(R.id.tv_part_name_rl_for_part_requirement_ID);
                holder.tvCost = (TextView) convertView
                        .findViewById(R.id.tv_part_cost_rl_for_part_requirement_ID);
                holder.cbIsRequired = (CheckBox) convertView
                        .findViewById(R.id.cb_is_part_required_rl_for_part_requirement_ID);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tag stores the position, but the click listener below uses the captured position
            // instead.
            holder.cbIsRequired.setTag(positi);
            System.out.println("partRequirementSelections[" + positi + "]=="
                    + partRequirementSelections[positi]);
            // setChecked does not fire the OnClickListener, so rebinding a recycled row leaves the
            // count and cost unchanged.
            holder.cbIsRequired.setChecked(partRequirementSelections[positi]);
            holder.tvPartName.setText(arrPartRequirement.get(positi).getValue1());
            holder.tvCost.setText(arrPartRequirement.get(positi).getValue2());
            // A new listener is attached on each bind, so it always refers to the position this
            // row currently shows.
            holder.cbIsRequired.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // isChecked already reflects the click, so checked means the part was just
                    // added.
                    if (cb.isChecked()) {
                        partRequirementSelections[positi] = true;
                        checkCount++;
                        // The part's VALUE2 text is parsed as its cost; a non-numeric cost throws
                        // NumberFormatException.
                        approximateCost = approximateCost
                                + Double.parseDouble(arrPartRequirement.get(
                                positi).getValue2());
                    } else {
                        // Unchecking undoes exactly what checking added, so count and cost return
                        // to their earlier values.
                        partRequirementSelections[positi] = false;
                        checkCount--;
                        approximateCost = approximateCost
                                - Double.parseDouble(arrPartRequirement.get(
                                positi).getValue2());
                    }
                    System.out.println("part requirement check count=="
                            + checkCount);
                    System.out.println("next partRequirementSelections["
                            + positi + "]=="
                            + partRequirementSelections[positi]);
                    // Overwrites the cost field with the running sum, replacing any value the user
                    // typed by hand.
                    edtApproxCost.setText(approximateCost + "");
                    tvTotapPartRequirementCount.setText(checkCount + "");

                }
            });

            return convertView;
        }
    }

}
