/*
 * Runs a screen that finds untagged assets on a remote SQL server and pairs each one with an RFID
 * tag read on the device. The user picks up to two criteria in the level spinners, and
 * onItemSelected and the checkFor methods then swap in a text box, a date range or a value spinner
 * filled from local DBHelper tables; chosen values resolve to ids through getID and getColumnId.
 * buttonGo turns those inputs into whereClause1 and whereClause2, and GetAssetListFromServer loads
 * the matches into arrayList, which AssetTagPairListAdapter shows with one current row kept in its
 * index. A single read fills etReadTAg, the pair button hands the current row to
 * UpdateMappingInfoTask, and that task's message to handler stores the tag and moves on to the
 * next untagged row. A captured image returned with request code 1888 is saved, copied to an SMB
 * share by UploadCapturedImageToServer, and then recorded in the Asset PHOTO column by
 * AddAssetImagePathInServer.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.liveassettagpair;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagInfoItem;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.UpdateMappingInfoTask;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.DateUtils;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * One activity is the listener for every spinner and button it wires, so onItemSelected and
 * onClick both branch on the id of the view that fired. Reader callbacks such as onSingleRead and
 * actionOnTag come from BaseListActivity, whose startSingleRead, isInventoryRunning, mp and mBeep
 * this class also uses.
 */
@SuppressWarnings("ALL")
public class LiveAssetTagPairJd extends BaseListActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    public static final int REQ_GET_ASSET_ACTIVITY = 111;
    private DBHelper db;


    private Button btn_pair_tag, btn_read_tag;
    private EditText edt_value, etReadTAg;
    TextView tvValueLable, tvDateTime, tvAssetNM, tvSelectedAsset, lblSelectedAsset;
    private Button btn_search;
    /**
     * Rows currently listed. Each search task replaces this with a new list in onPreExecute and
     * hands that same list to a new adapter, so tags that handler writes here show up in the list
     * without any copying.
     */
    ArrayList<AssetTagInfoItem> arrayList;
    /**
     * Null until the first search finishes, which is why the pair branch of onClick checks it
     * before reading the current index.
     */
    private AssetTagPairListAdapter adapter;
    private int EDIT_FLAG = 0;
    private ListView list;
    private int companyID;
    /**
     * USERNM holds the asset name of the row being paired and names the second uploaded copy of
     * the image. USERPHOTO is built in the upload task as AssetId_ plus assetID plus .jpg, and it
     * is the value later written to the PHOTO column.
     */
    private String USERNM, USERPHOTO;
    /**
     * Set only by the pair branch of onClick. onActivityResult starts the image upload only when
     * this is non-null, and both the upload and the PHOTO update key on it.
     */
    private String assetID;
    /**
     * Copied from UpdateMappingInfoTask.captuedImageFilePathtoupload when a captured image
     * arrives; the upload task reads this path for every file name it writes.
     */
    private String captuedImageFilePath;
    /**
     * Shared by both image tasks. Each onPreExecute replaces it with a new dialog, so only the
     * dialog of the task that started last is reachable from here.
     */
    private ProgressDialog pddialog;

    Spinner spinner_level1, spinner_level2, spinner_value_level1, spinner_value_level2, spinner_rack, spinner_coloumn, spinner_column_shelf;
    LinearLayout layout_spinner_value_level1,layout_spinner_column_shelf, layout_spinner_value_level2, layoutFrom1, layoutTo1, layoutFrom2, layoutTo2, layoutValue1, layoutValue2, layoutrack, layoutcolumn;

    /**
     * Criterion labels for both level spinners. onItemSelected maps a spinner position straight
     * back into this list, so its order fixes what each position means. Every entry except the
     * last comes from LabelProperties, so getCriteria and getID compare against the resolved label
     * text.
     */
    List<String> lables = new ArrayList<String>();
    /**
     * Adapters for the value spinners. buttonGo passes them to UtilityMethods.getIndexfromAdapter
     * to find a previously chosen value again after its spinner has been reloaded.
     */
    ArrayAdapter<String> dataAdapter_spinner_value_level1;
    ArrayAdapter<String> dataAdapter_shelf_spinner_value_level1;
    ArrayAdapter<String> dataAdapter_spinner_value_level2;
    /**
     * Backing lists of the value spinners, rebuilt by showSpinnerContent and
     * showShelfSpinnerContent. onItemSelected reads them by position, so each must stay the same
     * list its spinner's adapter was built on.
     */
    List<String> values_spinner_value_level1;
    List<String> value_shelf_spinner_value_level1;
    List<String> values_spinner_value_level2;
    /**
     * Date field the picker writes into. Each date image button sets it just before showDialog,
     * and pickerListener writes into whichever field it names when the date is set.
     */
    private EditText currentET;
    /**
     * Last date chosen in the picker, kept as separate parts; month is the zero-based Calendar
     * month.
     */
    private int year, month, day;
    private Calendar dobCalendar;
    /**
     * Page figures derived in GetAssetListFromServer from the ASSET_COUNT for whereClause1:
     * numberOfPages is the count divided by limitNumber, rounded up, and never less than 1.
     */
    private int numberOfPages;
    private int numberOfValues;
    /**
     * Row cap passed to the list query as its TOP value. With 2500 matching assets the page count
     * works out to 2 full pages plus a remainder of 500, giving 3.
     */
    private int limitNumber = 1000;
    private String asset_sort_by = "ASSETID";

    private String orderByValue = "";


    /**
     * criteriaLevel1 and criteriaLevel2 hold the labels chosen in the two level spinners and stay
     * null until each spinner reports a selection. buttonGo and GetAssetListFromServer call
     * methods on criteriaLevel1, so a selection must have arrived first.
     */
    String criteriaLevel1 = null;
    String criteriaLevel2 = null;
    /**
     * criteriaLevel12 is the name picked in the first value spinner, such as a rack name.
     * criteriaLevel3 is written by both the second value spinner and the column spinner, so it
     * holds whichever of them reported last.
     */
    String criteriaLevel12 = null;
    String criteriaLevel3 = null;


    /**
     * Free text typed for each level, read from et_level1 and et_level2 only when buttonGo builds
     * a LIKE clause.
     */
    String value1 = "";
    String value2 = "";

    /**
     * Set by getID when the chosen DocRefNo name has a row with status 0. getCriteria then filters
     * on IN_DOCREFNO instead of OUT_DOCREFNO, so getID must run for that value before buttonGo
     * builds the clause.
     */
    boolean inDOCref;

    /**
     * SQL condition fragments for the two criteria, built by buttonGo. whereClause2 is cleared on
     * each press and stays empty when the second criterion matches no input type.
     */
    String whereClause1 = "", whereClause2 = "";
    /**
     * Both fragments joined with AND by GetAssetListFromServer, or whereClause1 alone when
     * whereClause2 is empty.
     */
    private String whereClause = "";
    EditText et_level1, et_level2;
    EditText et_From1, et_To1, et_From2, et_To2, et_From3, et_To3;
    Button buttonGo;
    /**
     * Dialog id handed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_PICKER_ID = 1111;

    ImageButton ib_From1, ib_To1, ib_From2, ib_To2;
    /**
     * Column count of the last list result set; onPostExecute shows the Total toast only when it
     * is above zero.
     */
    int colCnt2;
    /**
     * Ids resolved for the chosen values. id1 comes from the first value spinner and also serves
     * as the rack id for shelf lookups. id2 comes from either the second value spinner or the
     * column spinner, whichever fired last.
     */
    int id1,id2,id3;
    /**
     * Its state picks the boolean passed to UpdateMappingInfoTask when pairing.
     */
    CheckBox cbCaptureImage;


    /**
     * Passed to UtilityMethods.SyncMasters in onCreate; each message it receives is read for its
     * RESULT int.
     */
    Handler handlerr = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        Integer.valueOf(msg.getData().getInt("RESULT"));

        }
    };

    /**
     * Starts the master data sync with handlerr and then builds the views. initialiseUIFields must
     * run before the touch listener below, because that method is what assigns list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_tag_pair_actiivty_layout);
        setTitle("Live Asset Tag Pair");
        UtilityMethods.SyncMasters(LiveAssetTagPairJd.this, handlerr);
        db = new DBHelper(this);
        // Defaults to -1 when no company has been stored.
        companyID = PreferenceConnector.readInteger(this, "COMPANY_ID",
                -1);


        initialiseUIFields();
        intiialisespinnerui();
        // UTC calendar from DateUtils; the date picker builds its own local-time calendar in
        // onCreateDialog instead.
        dobCalendar = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));

        // Returning false still hands the event to the ListView itself. The disallow call goes
        // exactly two parents up, so it depends on the list sitting two levels below the view that
        // intercepts touches.
        list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Keeps the soft keyboard hidden when the window gains focus, even though the layout
        // contains edit texts.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

    }

    /**
     * Binds the criteria area and fills both level spinners. R.id.layout_coloumn and
     * R.id.spinner_coloumn are each looked up twice, so layoutcolumn and
     * layout_spinner_column_shelf are the same layout, and spinner_coloumn and
     * spinner_column_shelf are the same spinner.
     */
    public void intiialisespinnerui(){
        spinner_level1=(Spinner)findViewById(R.id.spinner_level1);
        spinner_level2=(Spinner)findViewById(R.id.spinner_level2);
        layout_spinner_value_level1=(LinearLayout)findViewById(R.id.layout_spinner_value_level1);
        layout_spinner_column_shelf=(LinearLayout)findViewById(R.id.layout_coloumn);
        layout_spinner_value_level2=(LinearLayout)findViewById(R.id.layout_spinner_value_level2);
        et_level1=(EditText)findViewById(R.id.et_level1);
        et_level2=(EditText)findViewById(R.id.et_level2);
        et_From1=(EditText)findViewById(R.id.et_From1);
        et_From2=(EditText)findViewById(R.id.et_From2);
        et_To1=(EditText)findViewById(R.id.et_To1);
        et_To2=(EditText)findViewById(R.id.et_To2);
        buttonGo=(Button)findViewById(R.id.buttonGo);
        buttonGo.setOnClickListener(LiveAssetTagPairJd.this);



        ib_From1=(ImageButton)findViewById(R.id.ib_From1);
        ib_From2=(ImageButton)findViewById(R.id.ib_From2);
        ib_To1=(ImageButton)findViewById(R.id.ib_To1);
        ib_To2=(ImageButton)findViewById(R.id.ib_To2);

        // Go and the four date buttons all go to onClick, which tells them apart by view id.
        ib_From1.setOnClickListener(this);
        ib_From2.setOnClickListener(this);
        ib_To1.setOnClickListener(this);
        ib_To2.setOnClickListener(this);


        layoutFrom1=(LinearLayout)findViewById(R.id.layoutFrom1);
        layoutFrom2=(LinearLayout)findViewById(R.id.layoutFrom2);
        layoutTo1=(LinearLayout)findViewById(R.id.layoutTo1);
        layoutTo2=(LinearLayout)findViewById(R.id.layoutTo2);

        layoutValue1=(LinearLayout)findViewById(R.id.layoutValue1);
        layoutValue2=(LinearLayout)findViewById(R.id.layoutValue2);




        spinner_value_level1=(Spinner)findViewById(R.id.spinner_value_level1);
        spinner_value_level2=(Spinner)findViewById(R.id.spinner_value_level2);


        spinner_rack=(Spinner)findViewById(R.id.spinner_rack);
        spinner_coloumn=(Spinner)findViewById(R.id.spinner_coloumn);
        layoutrack=(LinearLayout)findViewById(R.id.layout_rack);
        layoutcolumn=(LinearLayout)findViewById(R.id.layout_coloumn);

        spinner_column_shelf =(Spinner)findViewById(R.id.spinner_coloumn);

        lables.add(LabelProperties.getName("AssetNM1"));
        lables.add(LabelProperties.getName("AssetID1"));
        lables.add(LabelProperties.getName("EPCID"));
        lables.add(LabelProperties.getName("CATEGORY_NAME"));
        lables.add(LabelProperties.getName("PRODUCT_NO"));
        lables.add(LabelProperties.getName("BATCHLOTNO"));
        lables.add(LabelProperties.getName("DIVISION"));
        lables.add(LabelProperties.getName("SECTOR"));
        lables.add(LabelProperties.getName("LOCATION_NAME"));
        lables.add(LabelProperties.getName("DEPARTMENT_NAME"));
        lables.add(LabelProperties.getName("MANUFACTURER_NAME"));
        lables.add(LabelProperties.getName("VENDOR_NAME"));
        lables.add(LabelProperties.getName("ASSET_DISCRIPTION"));
        lables.add(LabelProperties.getName("DOCREFNO"));
        lables.add(LabelProperties.getName("UNIT_COST"));
        lables.add(LabelProperties.getName("WARRANTY_ST_DT"));
        lables.add(LabelProperties.getName("WARRANTY_ED_DT"));
        lables.add(LabelProperties.getName("ACQUISITION_DATE"));
        lables.add(LabelProperties.getName("MAINTENANCE_DATE"));
        lables.add(LabelProperties.getName("EXPIRY_DATE"));
        lables.add(LabelProperties.getName("CREATED_DATE"));
        lables.add(LabelProperties.getName("MODIFIED_DATE"));
        // Added as plain text rather than through LabelProperties, so checkForSpinner,
        // getCriteria, getID and buttonGo all detect it by the literal Rack.
        lables.add("Rack");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_level1.setAdapter(dataAdapter);
        // Both spinners share one adapter over lables, so a given position means the same
        // criterion at either level.
        spinner_level2.setAdapter(dataAdapter);
        // Spinner click listener
        spinner_level1.setOnItemSelectedListener(this);
        // All five spinners report to onItemSelected, which switches on the spinner's id. The
        // column spinner arrives under R.id.spinner_coloumn, because that is its view id.
        spinner_level2.setOnItemSelectedListener(this);
        spinner_value_level1.setOnItemSelectedListener(this);
        spinner_value_level2.setOnItemSelectedListener(this);
        spinner_column_shelf.setOnItemSelectedListener(this);

    }


    /**
     * Picks the reader menu by device. When Build.MODEL contains either of the two model strings
     * tested, the menu with item_select_reader_at is inflated; otherwise the one with
     * item_select_reader is used.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        String model = Build.MODEL;
        System.out.println("model::" + model);
        if (model.contains("AT 911") || model.contains("AT911N")) {
            getMenuInflater().inflate(R.menu.menu_detail_inventory_activity_at,
                    menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_detail_inventory_activity,
                    menu);
        }


        return true;
    }

    /**
     * item_select_reader opens ReaderSelectionActiity. item_select_reader_at opens
     * ReaderSelectionActiityAT for a result with request code 564, which onActivityResult here
     * passes only to the superclass, since it acts on 1888 alone. Every item then also goes to the
     * superclass handler.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_select_reader:
                startActivity(new Intent(getApplication(),
                        ReaderSelectionActiity.class));
                break;
            case R.id.item_select_reader_at:
                startActivityForResult(new Intent(getApplication(),
                        ReaderSelectionActiityAT.class), 564);
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Hides both bottom panels, wires the help button, list clicks and the read and pair buttons,
     * and sets label text from LabelProperties.
     */
    private void initialiseUIFields() {
        LinearLayout bottomLayout = findViewById(R.id.bottomLayout1);
        LinearLayout bottomLayout2 = findViewById(R.id.bottomLayout2);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        ImageButton btnHelp=findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help screen picks its content from the HelpFile extra.
                Intent intent=new Intent(LiveAssetTagPairJd.this, HelpActivity.class);
                intent.putExtra("HelpFile","AssetTagReg");
                startActivity(intent);
            }
        });
        etReadTAg = (EditText) findViewById(R.id.etReadTAg);
        list = (ListView) findViewById(R.id.list);
        // A plain tap only moves the current row to an untagged asset; see listener.
        list.setOnItemClickListener(listener);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press shows the row's EPC and document reference. It reads the row from
                // arrayList, which is filled by the time any row exists to press.
                showAlertDialog2(arrayList.get(position));

                return false;
            }

        });

        Button btn_get_asset = (Button) findViewById(R.id.btn_get_asset_);
        // INVISIBLE rather than GONE, so the hidden button keeps its space in the layout.
        btn_get_asset.setVisibility(View.INVISIBLE);
        btn_read_tag = (Button) findViewById(R.id.btn_read_tag);
        cbCaptureImage = (CheckBox) findViewById(R.id.cb_capture_image);

        btn_read_tag.setOnClickListener(this);
        btn_pair_tag = (Button) findViewById(R.id.btn_pair_tag);
        btn_pair_tag.setOnClickListener(this);

        tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);

        tvSelectedAsset = (TextView) findViewById(R.id.tvSelectedAsset);

        tvAssetNM = (TextView) findViewById(R.id.tvAssetNM);
        tvAssetNM.setText(LabelProperties.getName("ASSET") + " " + LabelProperties.getName("NAME"));

        lblSelectedAsset = (TextView) findViewById(R.id.lblSelectedAsset);
        lblSelectedAsset.setText("Selected " + LabelProperties.getName("ASSET"));

        ArrayList<String> couponsList = new ArrayList<>();
        couponsList.add("--SELECT--");


    }

    /**
     * Acts only on request code 1888 with a non-null intent. The bitmap in the data extra is
     * written as PNG to the path UpdateMappingInfoTask prepared, and the upload then starts. When
     * writing fails, the method shows a toast and returns, so no upload runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1888) {
            if (data != null) {
                if (data.getExtras() != null) {
                    Bitmap pic = (Bitmap) data.getExtras().get("data");
                    FileOutputStream fos = null;
                    try {
                        captuedImageFilePath = UpdateMappingInfoTask.captuedImageFilePathtoupload;
                        fos = new FileOutputStream(captuedImageFilePath);
                        // compress returns false when it cannot encode; turning that into an
                        // IOException sends it through the same close-and-toast path as a write
                        // error. The quality value 100 has no effect for PNG, which is lossless.
                        if (!pic.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            throw new IOException("Image compression failed");
                        }
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        Util.closeQuietly(fos);
                        Toast.makeText(this, "Unable to save captured image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                try {
                    Util u = new Util();
                    // An upload only follows a pairing, since assetID is set only there and it
                    // names the uploaded files.
                    if (assetID != null) {
                        new UploadCapturedImageToServer().execute();
                    }

                } catch (OutOfMemoryError E) {
                    Log.v("message", String.valueOf(E.getMessage()));
                    Log.v("cause", String.valueOf(E.getCause()));
                    E.printStackTrace();
                } catch (Exception E) {
                    E.printStackTrace();
                    Logger.getLogger().appendLog(getClass(),
                            E.fillInStackTrace().toString());
                }
            }
        }

    }



    /**
     * Read-only details for a long-pressed row: the title is the asset name, and the message is
     * the tag id and the document reference name. The OK handler does nothing itself; pressing the
     * button dismisses the dialog.
     */
    private void showAlertDialog2(final AssetTagInfoItem mapInfo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LiveAssetTagPairJd.this);
        alertDialogBuilder.setTitle(mapInfo.getASSETNM());

        alertDialogBuilder
                .setMessage("EPC : "
                        + mapInfo.getTAGID() + "\n" +
                        LabelProperties.getName("DOCREFNO")+" : " +mapInfo.getDocfreNM());


        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * A tap makes a row current only when its TAGID is empty; tapping a paired row changes
     * nothing. notifyDataSetChanged redraws the rows, and getView then highlights the new current
     * row and copies its name into tvSelectedAsset.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (arrayList.get(position).getTAGID().length() == 0) {
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives the message UpdateMappingInfoTask sends and does not read its content. It writes
     * the read text into whichever row is current when the message arrives, clears the read and
     * selected fields, and moves the index to the next row without a tag. With rows 0 to 3, row 2
     * already paired and row 1 current, row 1 gets the tag and the scan skips row 2 to land on row
     * 3. With no untagged row left, the index equals the list size, which blocks the pair branch
     * of onClick.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            arrayList.get(adapter.getIndex()).setTAGID(etReadTAg.getText().toString());
            etReadTAg.setText("");
            tvSelectedAsset.setText("");
            int next = adapter.getIndex() + 1;
            while (next < arrayList.size() && arrayList.get(next).getTAGID().length() != 0) {
                next++;
            }
            adapter.setIndex(next);
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * List adapter that paints each asset row and keeps the current row in index. getView also
     * moves index: drawing the current row when it already has a tag bumps index by one, so as
     * rows draw in order the current row slides forward to the next untagged one.
     */
    public class AssetTagPairListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        /**
         * The same list object the activity holds in its own arrayList field when the adapter is
         * built, so tag changes made through either reference are shared.
         */
        ArrayList<AssetTagInfoItem> arrayList;
        /**
         * Position of the current row. It starts at 0 for each new adapter, so every search begins
         * at the first row.
         */
        private int index=0;
        /**
         * Label that receives the current asset's name whenever that row is drawn; the activity
         * passes tvSelectedAsset.
         */
        TextView textView;
        public AssetTagPairListAdapter(Context ctx,
                                       ArrayList<AssetTagInfoItem> resultList,TextView tv) {
            textView=tv;
            context = ctx;
            mInflater = LayoutInflater.from(ctx);
            imageLoader = new ImageLoader(
                    ctx.getApplicationContext());

            arrayList = resultList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Both of these return placeholders, because the activity reads rows straight from
         * arrayList by position instead of going through the adapter.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given; otherwise it inflates the row
         * and tags it with a new holder. It then fills the three texts and picks the row
         * background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(
                        R.layout.asset_teag_pair_list_item, null);
                holder = new ViewHolder();
                holder.tvAssetId = (TextView) convertView
                        .findViewById(R.id.tvAssetId);
                holder.tvAssetNM = (TextView) convertView
                        .findViewById(R.id.tvAssetNM);

                holder.tvTagId = (TextView) convertView
                        .findViewById(R.id.tvTagId);
                convertView.setTag(holder);
            } else {
                System.out.println("convertView is NOT null");

                holder = (ViewHolder) convertView.getTag();
                System.out.println("convertView.getTag()::"
                        + convertView.getTag());

            }

            holder.tvAssetId.setText(arrayList.get(position).getASSETID() + "");
            holder.tvAssetNM.setText(arrayList.get(position).getASSETNM() + "");
            holder.tvTagId.setText(arrayList.get(position).getTAGID() + "");

            // The current untagged row gets the highlight color and puts its name in textView. A
            // tagged row gets the paired color and, if it was current, passes the index on.
            // Example: with index 0 and row 0 tagged, drawing row 0 shows it as paired and sets
            // index to 1, so drawing row 1 next highlights it if it is untagged.
            if (index ==position && arrayList.get(index).getTAGID().length()==0) {
                textView.setText(arrayList.get(index).getASSETNM()+"");
                convertView.setBackgroundColor(Color.parseColor("#FF0033"));

            }else if (arrayList.get(position).getTAGID().length()!=0) {
                convertView.setBackgroundColor(Color.parseColor("#0A7D16"));
                if (index == position) {
                    index++;
                }

            }else{

                convertView.setBackgroundColor(Color.TRANSPARENT);
                if (index == position) {
                    index++;
                }

            }

            return convertView;
        }

        /**
         * Caches the row's views so reused rows skip findViewById.
         */
        class ViewHolder {
            TextView tvAssetId, tvAssetNM, tvTagId, tvDateTime;
        }

        /**
         * Read by handler and onClick after the draw pass has moved it, so it reflects the last
         * getView calls.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Level spinners store the label and run the three check methods; each method shows its own
     * input only when the label matches, and checkForSpinner also reloads the value spinner. Value
     * spinners resolve the picked name to an id through getID. The column spinner looks up the
     * shelf within the rack held in id1.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long id) {
        // On selecting a spinner item
        switch (arg0.getId()) {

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

                // getID runs before criteriaLevel12 is set; for DocRefNo it also updates inDOCref,
                // which getCriteria reads later.
                id1 = getID(criteriaLevel1, 1, position);
                criteriaLevel12 = values_spinner_value_level1.get(position);

                break;

            case R.id.spinner_value_level2:
                id2 = getID(criteriaLevel2, 2, position);
                criteriaLevel3 = values_spinner_value_level2.get(position);

                break;

            // Shelf ids depend on id1, so the rack must have been chosen in the first value
            // spinner before a shelf is picked.
            case R.id.spinner_coloumn:
                criteriaLevel3=value_shelf_spinner_value_level1.get(position);
                id2 =getColumnId(criteriaLevel3,1,position,id1);
                System.out.println("id is "+id2);
                break;

        }

    }

    /**
     * Resolves a shelf name to its SLAVE_ID within one rack, and only level 1 has a backing list.
     * An empty name returns 0 without querying. Otherwise the picked name, with its quotes
     * doubled, is matched on CELL_NAME together with the given rack id, and DBHelper.populateID
     * supplies the result.
     */
    public int getColumnId(String criteriaLevel2,int level,int position,int rackid) {
        List<String> temp = null;
        switch (level) {
            case 1:
                temp = value_shelf_spinner_value_level1;
                break;
        }
        DBHelper db = new DBHelper(LiveAssetTagPairJd.this);

        if (criteriaLevel2.isEmpty()) {
            return 0;
        }
        // Reads the name from the backing list by position; the criteriaLevel2 parameter only
        // gates the empty check above.
        String name = quoteLiteral(temp.get(position));
        String query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"
                + name + "'"+" and RACK_ID = "+rackid;
        return db.populateID(query);
    }

    /**
     * Maps the chosen criterion label to its master table and looks up the id for the name picked
     * at that level, limited to the stored company where the table has a company column. Labels
     * come from LabelProperties except Rack and Column Shelve, which are literals. Any label not
     * listed falls through to the RACK_MASTER lookup, the same as Rack. The comparisons use exact
     * equals, so a label must match its resolved text in full.
     */
    public int getID(String criteriaLevel2, int level, int position) {
        int id = 0;
        List<String> temp = null;
        switch (level) {
            case 1:
                temp = values_spinner_value_level1;
                break;
            case 2:
                temp = values_spinner_value_level2;
                break;
        }
        DBHelper db = new DBHelper(LiveAssetTagPairJd.this);
        String query = "";

        int COMPANYID = PreferenceConnector.readInteger(this,"COMPANY_ID", -1);
        // quoteLiteral doubles single quotes before the name goes inside a quoted SQL literal.
        String name = quoteLiteral(temp.get(position));

        if (criteriaLevel2.equals(LabelProperties.getName("CATEGORY_NAME"))) {
            query = "SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND CATEGORYNM='"
                    + name + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties.getName("DOCREFNO"))) {
            query = "SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND DOCREFNAME='" + name
                    + "'";
            id = db.populateID(query);

            // Runs apart from the id query. inDOCref becomes true when any status 0 row has this
            // name, which later makes getCriteria use IN_DOCREFNO.
            String str_query = "select status from docrefno where status =  0 and DOCREFNAME='"
                    + name + "'";
            String columns[] = {"status"};
            if (db.getTableData(str_query, columns).size() != 0) {
                inDOCref = true;
            } else {
                inDOCref = false;
            }


        } else if (criteriaLevel2
                .equals(LabelProperties.getName("BATCHLOTNO"))) {
            query = "SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND BATCHNM='" + name
                    + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties.getName("DIVISION"))) {
            query = "SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND DIVISIONNM='"
                    + name + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties.getName("SECTOR"))) {
            query = "SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + COMPANYID
                    + "'" + " AND  SECTORNM='" + name + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2
                .equals(LabelProperties.getName("LOCATION_NAME"))) {
            query = "SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND LOCATIONNM='" + name
                    + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties
                .getName("DEPARTMENT_NAME"))) {
            query = "SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND DEPARTMENTNM='"
                    + name + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties
                .getName("MANUFACTURER_NAME"))) {
            query = "SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"
                    + COMPANYID + "'" + " AND MANUFACTURENM='"
                    + name + "'";
            id = db.populateID(query);
        } else if (criteriaLevel2.equals(LabelProperties
                .getName("VENDOR_NAME"))) {
            query = "SELECT VENDORID FROM VENDOR WHERE COMPANYID='" + COMPANYID
                    + "'" + " AND VENDORNM='" + name + "'";
            id = db.populateID(query);
        }else if (criteriaLevel2.equals("Rack")) {
            query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
                    + name + "'";
            id = db.populateID(query);
        }else if (criteriaLevel2.equals("Column Shelve")) {
            query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"
                    + name + "'";
            id = db.populateID(query);
        } else {
            query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
                    + name + "'";
            id = db.populateID(query);
        }

        return id;
    }

    /**
     * Doubles each single quote so the text can sit inside a quoted SQL literal; it's becomes
     * it''s. A null value passes through as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Handles every button. Read Tag starts a single read and relabels itself Stop; Stop only
     * reverts when isInventoryRunning is set, and onSingleRead also reverts the label once a read
     * arrives. Pairing needs an adapter, a current index inside the list and non-empty read text.
     * The switch below then runs for every click, matching only Go and the date buttons.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_read_tag) {
            if (btn_read_tag.getText().toString().equalsIgnoreCase("Read Tag")) {
                startActivityForReadingTag();
                btn_read_tag.setText("Stop");
            } else if (btn_read_tag.getText().toString().equalsIgnoreCase("Stop") && isInventoryRunning) {
                isInventoryRunning = false;
                btn_read_tag.setText("Read Tag");
            }

        } else if (v.getId() == R.id.btn_pair_tag) {
            if (adapter != null && adapter.getIndex() < arrayList.size()&& etReadTAg.getText().toString().length()!=0) {
                assetID = String.valueOf(arrayList.get(adapter.getIndex()).getASSETID());
                USERNM = arrayList.get(adapter.getIndex()).getASSETNM();
                // The two branches differ only in the boolean, which is true when the capture box
                // is ticked. The task is given handler, whose message moves the list on to the
                // next untagged row.
                if (cbCaptureImage.isChecked()) {

                    UpdateMappingInfoTask task = new UpdateMappingInfoTask(this,
                            etReadTAg.getText().toString(), true);
                    task.setHandler(handler);
                    task.execute(arrayList.get(adapter.getIndex()));
                } else {
                    UpdateMappingInfoTask task = new UpdateMappingInfoTask(this,
                            etReadTAg.getText().toString(), false);
                    task.setHandler(handler);
                    task.execute(arrayList.get(adapter.getIndex()));
                }
            }else{
                // Also shown when every row is paired, because the index has then reached the list
                // size.
                Toast.makeText(this,"Please read Tag first",Toast.LENGTH_SHORT).show();
            }

        }


        switch (v.getId()) {
            case R.id.buttonGo:
                boolean b;
                whereClause2 = "";
                // Rack filters take their own path. checkForColumnSpinner shows the column spinner
                // and reloads the shelves for rack id1 each time Go is pressed.
                if(criteriaLevel1.equalsIgnoreCase("Rack")){
                    if(checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1)){
                        // --SELECT-- counts as no rack chosen, and nothing is searched.
                        if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
                            Toast.makeText(
                                    LiveAssetTagPairJd.this,
                                    "Please select Rack Name",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // While the column spinner is still visible, meaning the rack has shelves,
                        // both ids are combined. With rack id 4, id2 equal to 9 and getCriteria(2)
                        // naming SLAVE_ID, this gives SLAVE_ID = 9 AND RACK_ID = 4. Otherwise only
                        // the rack id filters. getCriteria(2) takes its column from
                        // criteriaLevel2, the second level's label.
                        String assetColumn2 = getCriteria(2);

                        String assetColumn = getCriteria(1);
                        if (layout_spinner_column_shelf.getVisibility() == View.VISIBLE) {
                        whereClause1 = assetColumn2 + " = " + id2 +" "+ "AND"+" "+assetColumn +" = "+id1;
                        } else {
                        whereClause1 = assetColumn +" = "+id1;
                        }
                        // Reloading the shelves replaced the adapter, so the previously chosen
                        // shelf is selected again by value.
                        if (criteriaLevel3 != null) {
                            int index = UtilityMethods.getIndexfromAdapter(
                                    dataAdapter_shelf_spinner_value_level1, criteriaLevel3);

                            spinner_column_shelf.setSelection(index);
                        }

                    }
                }else {
                    // Typed text goes into SQL literals, so single quotes are doubled
                    b =checkForDatePicker(criteriaLevel1,1);
                    // Level 1 tries the input types in the order date range, free text, value
                    // spinner, and the first check that matches builds whereClause1. Each check
                    // also re-applies its layout, and checkForSpinner reloads the value spinner,
                    // which is why the earlier choice is selected again by value. If nothing
                    // matches, whereClause1 keeps its earlier value.
                    if (b) {
                        String assetColumn = getCriteria(1);
                        String from = et_From1.getText() != null ? et_From1.getText().toString() : "";
                        String to = et_To1.getText() != null ? et_To1.getText().toString() : "";
                        // Picker dates are yyyyMMdd strings compared as text, and both ends of the
                        // range are inclusive.
                        whereClause1 = assetColumn + " >= '" + from.replace("'", "''") + "'" + " AND " + assetColumn + " <= '" + to.replace("'", "''") + "'";
                    }else{
                        b=checkForEdittext(criteriaLevel1,1);
                        if(b){
                            String assetColumn = getCriteria(1);
                            value1=et_level1.getText() != null ? et_level1.getText().toString() : "";

                            // Matches the typed text anywhere in the column.
                            whereClause1 = assetColumn + " LIKE '%" + value1.replace("'", "''") + "%'";
                        }else{
                            b = checkForSpinner(criteriaLevel1, 1);
                            if (b) {
                                String assetColumn = getCriteria(1);
                                // Spinner criteria compare the stored id rather than the name, so
                                // id1 must come from the value spinner's selection.
                                whereClause1 = assetColumn + " = " + id1;

                                if (criteriaLevel12 != null) {
                                    int index = UtilityMethods.getIndexfromAdapter(
                                            dataAdapter_spinner_value_level1, criteriaLevel12);

                                    spinner_value_level1.setSelection(index);
                                }
                            }
                        }
                    }

                    // Level 2 follows the same order. When nothing matches, whereClause2 stays
                    // empty and only level 1 filters.
                    b = checkForDatePicker(criteriaLevel2, 2);
                    if (b) {
                        String assetColumn = getCriteria(2);
                        String from = et_From2.getText() != null ? et_From2.getText().toString() : "";
                        String to = et_To2.getText() != null ? et_To2.getText().toString() : "";
                        whereClause2 = assetColumn + " >= '" + from.replace("'", "''") + "'" + " AND " + assetColumn + " <= '" + to.replace("'", "''") + "'";
                    }
                    else{
                        b=checkForEdittext(criteriaLevel2,2);
                        if(b){
                            String assetColumn = getCriteria(2);
                            value2=et_level2.getText() != null ? et_level2.getText().toString() : "";

                            whereClause2 = assetColumn + " LIKE '%" + value2.replace("'", "''") + "%'";
                        }else{
                            b = checkForSpinner(criteriaLevel2, 2);
                            if (b) {
                                String assetColumn = getCriteria(2);
                                whereClause2 = assetColumn + " = " + id2;

                                if (criteriaLevel3 != null) {
                                    int index = UtilityMethods.getIndexfromAdapter(
                                            dataAdapter_spinner_value_level2, criteriaLevel3);

                                    spinner_value_level2.setSelection(index);
                                }
                            }
                        }
                    }

                }


                // The params are the starting asset id 3, the TOP row count and 10, which picks
                // the first query shape in GetAssetListFromServer.
                GetAssetListFromServer task = new GetAssetListFromServer();
                String params[] ={"3", Integer.toString(limitNumber), "10"};
                task.execute(params);

                break;
            // Each date button records its field before opening the shared picker dialog.
            case R.id.ib_From1:
                currentET=et_From1;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_To1:
                currentET=et_To1;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_From2:
                currentET=et_From2;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_To2:
                currentET=et_To2;
                showDialog(DATE_PICKER_ID);
                break;

            case R.id.ib_From3:
                currentET=et_From3;
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.ib_To3:
                currentET=et_To3;
                showDialog(DATE_PICKER_ID);
                break;

        }

    }

    /**
     * Shows the column spinner for level 1 only when a rack name is given and the level-1
     * criterion is Rack, then loads that rack's shelves; it returns whether this happened. The
     * value argument only gates the check, because shelves are loaded by id1.
     */
    private boolean checkForColumnSpinner(String value, int i, String criteriaLevel1) {
        boolean b = false;

        if (!value.isEmpty() && criteriaLevel1.equalsIgnoreCase("Rack")) {

            b = true;
            switch (i) {
                case 1:
                    layout_spinner_value_level1.setVisibility(View.VISIBLE);
                    layout_spinner_column_shelf.setVisibility(View.VISIBLE);
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    break;

            }
            loadShelfSpinnerData(value, i);

        } else {
            b = false;
        }
        return b;
    }

    /**
     * Asks DBHelper for the shelf names of rack id1. When there are none, the column layout is
     * hidden again, which makes buttonGo filter on the rack alone.
     */
    private void loadShelfSpinnerData(String value, int i) {
        List<String> lables = null;
        DBHelper db = new DBHelper(LiveAssetTagPairJd.this);
        lables =db.populateRackIDList(id1);
        if (lables.size()!=0) {
            showShelfSpinnerContent(lables, i);
        }else {
            layout_spinner_column_shelf.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the names and builds a fresh adapter for the column spinner. onItemSelected reads
     * value_shelf_spinner_value_level1 by position, so the list and the adapter are set together.
     */
    private void showShelfSpinnerContent(List<String> lables2, int i) {
        switch (i) {
            case 1:
                value_shelf_spinner_value_level1 = cloneList(lables2);
                dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item,
                        value_shelf_spinner_value_level1);
                dataAdapter_shelf_spinner_value_level1
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
                break;

        }
    }

    /**
     * Builds the shared date picker for DATE_PICKER_ID and returns null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DATE_PICKER_ID:
                // The picker opens on today's date
                final Calendar nowCal = Calendar.getInstance(TimeZone.getDefault());
                int nowYear = nowCal.get(Calendar.YEAR);
                int nowMonth = nowCal.get(Calendar.MONTH);
                int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

                // showDialog keeps a dialog after first creating it, so today's date is read only
                // the first time; later openings show the dialog as it was last left.
                return new DatePickerDialog(this, pickerListener, nowYear, nowMonth, nowDay);
        }
        return null;
    }

    /**
     * Writes the chosen date into currentET as yyyyMMdd. Adding 1 turns the zero-based month into
     * 1 to 12, and single digits get a leading zero, so month index 2 and day 5 become 03 and 05.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            currentET.setText(new StringBuilder().append(checkForSingleDigit(year)).append(checkForSingleDigit(month + 1)).append(checkForSingleDigit(day)));
        }

        // Pads values below 10 with one zero: 7 gives 07 and 12 stays 12. A four-digit year passes
        // through unchanged.
        public String checkForSingleDigit(int digit){
            if(digit<10){
                return "0"+digit;
            }else{
                return digit+"";
            }
        }
    };

    /**
     * Returns true for criteria entered as free text and shows the text box for that column,
     * hiding its value spinner and date range; column 1 also hides the shelf spinner. Matching
     * ignores case.
     */
    public boolean checkForEdittext(String criteria, int col) {
        boolean b = false;
        if (criteria.equalsIgnoreCase(LabelProperties.getName("ASSET")) || criteria.equalsIgnoreCase(LabelProperties.getName("AssetID1")) || criteria.equalsIgnoreCase("Tag ID")
                || criteria.equalsIgnoreCase(LabelProperties.getName("EPCID"))|| criteria.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO")) || criteria.equalsIgnoreCase(LabelProperties.getName("UNIT_COST"))
                || criteria.equalsIgnoreCase(LabelProperties.getName("ASSET_DISCRIPTION"))) {
            b = true;
            switch (col) {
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
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Returns true for criteria chosen from a list, shows that column's value spinner and fills it
     * through loadSpinnerData. The names are fixed English texts rather than LabelProperties
     * lookups, so a criterion is recognised only when its label text equals one of them, ignoring
     * case.
     */
    public boolean checkForSpinner(String value, int i) {
        boolean b = false;
        if (value.equalsIgnoreCase("Category Type") || value.equalsIgnoreCase("BatchLotNo") || value.equalsIgnoreCase("Division")
                || value.equalsIgnoreCase("Sector") || value.equalsIgnoreCase("Location Name") || value.equalsIgnoreCase("Department Name")
                ||value.equalsIgnoreCase("DocRefNo") || value.equalsIgnoreCase("Manufacturer Name")
                || value.equalsIgnoreCase("Vendor Name") || value.equalsIgnoreCase("Rack")) {
            b = true;
            switch (i) {
                case 1:
                    layout_spinner_value_level1.setVisibility(View.VISIBLE);
                    layout_spinner_column_shelf.setVisibility(View.GONE);
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    break;

                case 2:
                    layout_spinner_value_level2.setVisibility(View.VISIBLE);
                    layoutFrom2.setVisibility(View.GONE);
                    layoutTo2.setVisibility(View.GONE);
                    layoutValue2.setVisibility(View.GONE);
                    break;

            }
            loadSpinnerData(value, i);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Fills a value spinner for the given criterion from local DBHelper tables, limited to the
     * stored company where a company column is used. DocRefNo joins the status 0 list and the
     * status 1 list, with status 0 first. Rack and Column Shelve list every rack or cell name
     * without a company filter.
     */
    public void loadSpinnerData(String value, int i) {
        List<String> lables = null;
        DBHelper db = new DBHelper(LiveAssetTagPairJd.this);
        int COMPANYID = PreferenceConnector.readInteger(this,"COMPANY_ID", -1);

        if (value.equalsIgnoreCase("Category Type")) {
            lables = db
                    .populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="
                            + COMPANYID);
        } else if (value.equalsIgnoreCase("BatchLotNo")) {
            lables = db.populateBatchLotNo(COMPANYID, "batchlotno");
        } else if (value.equalsIgnoreCase("Division")) {
            lables = db.populateCategory(COMPANYID, "Division");
        }

        else if (value.equalsIgnoreCase("Sector")) {
            lables = db
                    .populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
                            + COMPANYID);

        } else if (value.equalsIgnoreCase("Location Name")) {
            lables = db
                    .populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
                            + COMPANYID + "'");

        } else if (value.equalsIgnoreCase("Department Name")) {
            lables = db
                    .populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
                            + COMPANYID + "'");

        } else if (value.equalsIgnoreCase("Manufacturer Name")) {
            lables = db.populateCategory(COMPANYID, "manufacture");
        } else if (value.equalsIgnoreCase("Vendor Name")) {
            lables = db.populateCategory(COMPANYID, "Vendor");
        }else if (value.equalsIgnoreCase("DocRefNo")) {
            lables = db.populateDocRefNo(COMPANYID, "docrefno", 0);
            lables.addAll(db.populateDocRefNo(COMPANYID, "docrefno", 1));
        }else if (value.equalsIgnoreCase("Rack")) {
            lables = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
        }else if (value.equalsIgnoreCase("Column Shelve")) {
            lables = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
        }

        showSpinnerContent(lables, i);
    }

    /**
     * Level 1 and level 2 each get a copied list and a new adapter. The copy kept in the field is
     * what onItemSelected indexes, so it must match the adapter built on it.
     */
    public void showSpinnerContent(List<String> lables2, int i) {
        switch (i) {
            case 1:
                values_spinner_value_level1 = cloneList(lables2);
                dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item,
                        values_spinner_value_level1);
                dataAdapter_spinner_value_level1
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
                break;

            case 2:
                values_spinner_value_level2 = cloneList(lables2);
                dataAdapter_spinner_value_level2 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item,
                        values_spinner_value_level2);
                dataAdapter_spinner_value_level2
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_value_level2.setAdapter(dataAdapter_spinner_value_level2);
                break;

        }
    }

    /**
     * Shallow copy into a new ArrayList sized to the source, so later changes to the source list
     * do not reach the spinner's data.
     */
    public List<String> cloneList(List<String> list) {
        List<String> clone = new ArrayList<String>(list.size());
        for (String item : list)
            clone.add(item);
        return clone;
    }

    /**
     * Maps a criterion label to the ASSET column used in the WHERE clause for level 1 or 2. The
     * comparisons are exact and case-sensitive, unlike those in the checkFor methods. DocRefNo
     * picks IN_DOCREFNO or OUT_DOCREFNO from inDOCref, as last set by getID.
     */
    public String getCriteria(int level) {
        // "Column Shelve" and criteria without a known column map to SLAVE_ID
        String columnName = "SLAVE_ID";
        String temp = "";
        switch (level) {

            case 1:
                temp = criteriaLevel1;
                break;
            case 2:
                temp = criteriaLevel2;
                break;
        }
        if (temp.equals(LabelProperties.getName("ASSET"))) {
            columnName = "ASSETNM";
        } else if (temp.equals(LabelProperties.getName("AssetID1"))) {
            columnName = "ASSETID";
        } else if (temp.equals("Tag ID")
                || temp.equals(LabelProperties.getName("EPCID"))) {
            columnName = "TAGID";
        } else if (temp.equals(LabelProperties.getName("PRODUCT_NO"))) {
            columnName = "SERIALNO";
        } else if (temp.equals(LabelProperties.getName("UNIT_COST"))) {
            columnName = "COST";
        } else if (temp.equals(LabelProperties.getName("ASSET_DISCRIPTION"))) {
            columnName = "ASSETDESC";
        } else if (temp.equals("Rack")) {
            columnName = "RACK_ID";
        }else if (temp.equals("Column Shelve")) {
            columnName = "SLAVE_ID";
        }
        // Date Section
        else if (temp.equals(LabelProperties.getName("WARRANTY_ST_DT"))) {
            columnName = "WARRANTSTDATE";
        } else if (temp.equals(LabelProperties.getName("WARRANTY_ED_DT"))) {
            columnName = "WARRANTEDDATE";
        } else if (temp.equals(LabelProperties.getName("MAINTENANCE_DATE"))) {
            columnName = "MAINTDATE";
        } else if (temp.equals(LabelProperties.getName("ACQUISITION_DATE"))) {
            columnName = "AQUSATIONDATE";
        } else if (temp.equals(LabelProperties.getName("EXPIRY_DATE"))) {
            columnName = "EXPIRYDATE";
        } else if (temp.equals(LabelProperties.getName("CREATED_DATE"))) {
            columnName = "CRDATE";
        } else if (temp.equals(LabelProperties.getName("MODIFIED_DATE"))) {
            columnName = "MODDATE";

        }
        // Drop down List Section
        else if (temp.equals(LabelProperties.getName("CATEGORY_NAME"))) {
            columnName = "CATEGORYID";
        }else if (temp.equals(LabelProperties.getName("DOCREFNO"))) {
            if (inDOCref) {
                columnName = "IN_DOCREFNO";
            } else {
                columnName = "OUT_DOCREFNO";
            }
        } else if (temp.equals(LabelProperties.getName("BATCHLOTNO"))) {
            columnName = "BATCHID";
        } else if (temp.equals(LabelProperties.getName("DIVISION"))) {
            columnName = "DIVISIONID";
        } else if (temp.equals(LabelProperties.getName("SECTOR"))) {
            columnName = "SECTORID";
        } else if (temp.equals(LabelProperties.getName("LOCATION_NAME"))) {
            columnName = "LOCATIONID";
        } else if (temp.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
            columnName = "DEPARTMENTID";
        } else if (temp.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
            columnName = "MANUFACTUREID";
        } else if (temp.equals(LabelProperties.getName("VENDOR_NAME"))) {
            columnName = "VENDORID";
        }
        return columnName;
    }

    /**
     * Returns true for Rack or Column Shelve and hides all level-1 inputs when i is 1; other
     * levels only get the boolean.
     */
    public boolean checkForRackPicker(String value, int i) {
        boolean b = false;

        if (value.equalsIgnoreCase("Rack") || value.equalsIgnoreCase("Column Shelve")) {

            b = true;
            switch (i) {
                case 1:
                    layoutFrom1.setVisibility(View.GONE);
                    layoutTo1.setVisibility(View.GONE);
                    layoutValue1.setVisibility(View.GONE);
                    layout_spinner_value_level1.setVisibility(View.GONE);
                    break;

            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Returns true for date criteria and shows that column's From and To fields, hiding its text
     * box and value spinner; column 1 also hides the shelf spinner.
     */
    public boolean checkForDatePicker(String value, int i) {
        boolean b = false;

        if (value.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ST_DT")) || value.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ED_DT"))
                || value.equalsIgnoreCase(LabelProperties.getName("MAINTENANCE_DATE")) || value.equalsIgnoreCase(LabelProperties.getName("ACQUISITION_DATE"))
                || value.equalsIgnoreCase(LabelProperties.getName("EXPIRY_DATE")) || value.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE"))
                || value.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE"))) {

            b = true;
            switch (i) {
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
        } else {
            b = false;
        }
        return b;
    }


    /**
     * Delegates to startSingleRead from BaseListActivity; the tag comes back through onSingleRead.
     */
    public void startActivityForReadingTag() {


        startSingleRead();

    }

    /**
     * Plays the beep loaded in BaseListActivity, puts the tag into etReadTAg for the pair button
     * to use, and restores the Read Tag label when no inventory is running.
     */
    @Override
    public void onSingleRead(String value) {
        mp.play(mBeep, (float) 1.0, // Playback volume.
                (float) 1.0, // Playback volume.
                0, // Priority.
                0, // Play once, i.e. no repeats.
                (float) 1.0); // Normal rate (range 0.5 - 2.0).
        etReadTAg.setText(value + "");
        //für SingleRead
        if (!isInventoryRunning) {
                btn_read_tag.setText("Read Tag");

        }

    }

    /**
     * The signal strength is dropped; only the tag is used.
     */
    @Override
    public void onSingleRead(String tag, float __rssi) {
        onSingleRead(tag);
    }

    /**
     * Key code 2 triggers a single read, as the Read Tag button does. Every key is still passed to
     * the superclass, so other keys behave as usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 2) {
            startSingleRead();
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Copies the captured image file to the image server over SMB, using NTLM credentials stored
     * in preferences, and reports progress to pddialog. The one local file is written under two
     * names, USERPHOTO and the asset name plus .jpg, and each write goes to both a subfolder path
     * and the share root path. Any exception ends the loop and is kept in errorString for
     * onPostExecute.
     */
    class UploadCapturedImageToServer extends AsyncTask<String, String, String> {

        /**
         * Per-run tallies read only in onPostExecute. Both loop passes check the same file, so
         * without an error either both count as uploaded or both count as not found.
         */
        int uploadCount = 0;
        String errorString = null;
        int imagesNotAvailable = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pddialog = new ProgressDialog(LiveAssetTagPairJd.this);
            pddialog.setMessage("Uploading Image. Please wait...");
            pddialog.setCancelable(false);
            pddialog.setIndeterminate(false);
            pddialog.setMax(100);
            pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pddialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {

                //fetch main image server details
                String strServerDomain = PreferenceConnector.readString(LiveAssetTagPairJd.this, "IMAGE_SERVER_DOMAIN", null);
                String strUserName = PreferenceConnector.readString(LiveAssetTagPairJd.this, "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(LiveAssetTagPairJd.this, "IMAGE_SERVER_PASSWORD", null);
                String serverAddres = PreferenceConnector.readString(LiveAssetTagPairJd.this, "IMAGE_SERVER_IP", null);

                System.out.println("strUserName::" + strUserName + "     serverAddres::+" + serverAddres);
                // Target folders on the share. Spaces in the server address become %20 so the SMB
                // URL parses.
                String localPath = "smb://" + serverAddres + "/Assets#/HH$$IMAGES/";
                String localPathRootFolder = "smb://" + serverAddres + "/Assets#/";


                localPath = localPath.replaceAll(" ", "%20");
                localPathRootFolder = localPathRootFolder.replaceAll(" ", "%20");
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(strServerDomain, strUserName, strPassword);
                System.out.println("Path: " + localPath);
                DBHelper helper = new DBHelper(LiveAssetTagPairJd.this);
                List<String> imageros = new ArrayList<String>();
                // Remote file name that AddAssetImagePathInServer later writes to PHOTO.
                USERPHOTO = "AssetId" + "_" + assetID + ".jpg";

                imageros.add(USERPHOTO);
                imageros.add(USERNM + ".jpg");


                int len = imageros.size();
                File pDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");

                for (int i = 0; i < len; i++) {

                    // Every name uses the same local file, captuedImageFilePath.
                    String filepath = captuedImageFilePath;
                    File imageFile = new File(filepath);

                    if (imageFile.exists()) {
                        System.out.println(":Directory:" + imageFile.isDirectory());
                        System.out.println(":file:" + imageFile.isFile());
                        System.out.println(":Hidden:" + imageFile.isHidden());

                        SmbFile dFile = new SmbFile(localPath + imageros.get(i), auth);
                        SmbFile dFile2 = new SmbFile(localPathRootFolder + imageros.get(i), auth);

                        System.out.println(":d:Directory:" + dFile.isDirectory());
                        System.out.println(":d:file:" + dFile.isFile());
                        System.out.println(":d:Hidden:" + dFile.isHidden());

                        // The file length is the 100 percent mark for progress.
                        long dir_size = imageFile.length();
                        System.out.println("directory size:::" + dir_size);
                        System.out.println("imgFile::" + imageFile);
                        FileInputStream fis = new FileInputStream(imageFile);
                        System.out.println("fis::" + fis);

                        System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());
                        SmbFileOutputStream sfos = null;
                        SmbFileOutputStream sfos2 = null;
                        try {
                            sfos = new SmbFileOutputStream(dFile);
                            sfos2 = new SmbFileOutputStream(dFile2);

                            System.out.println("sfos::" + sfos);
                            Date D = new Date();

                            System.out.println("start time::::" + D);
                            byte[] buffer = new byte[1024];
                            long progress = 0;

                            int len1I = 0;
                            // Each 1024-byte chunk goes to both streams and is flushed; for a
                            // 2048-byte file, progress reads 50 and then 100. The multiplication
                            // by 100 is done in long, so large files do not overflow it. An empty
                            // file returns -1 at once and writes nothing.
                            while ((len1I = fis.read(buffer)) != -1) {
                                progress = progress + len1I;
                                int progressPercentage = (int) ((progress * 100) / dir_size);
                                publishProgress("" + progressPercentage);
                                sfos.write(buffer, 0, len1I);
                                sfos2.write(buffer, 0, len1I);
                                sfos.flush();
                                sfos2.flush();
                            }
                            sfos.flush();
                            sfos2.flush();
                            sfos.close();
                            sfos2.close();
                            fis.close();
                        } catch (Exception e) {
                            Util.closeQuietly(sfos);
                            Util.closeQuietly(sfos2);
                            Util.closeQuietly(fis);
                            throw e;
                        }

                        Date D1 = new Date();
                        System.out.println("end time::" + D1);


                        System.out.println("Successful");

                        uploadCount++;

                        String where[] = new String[1];
                        String val[] = new String[1];
                        val[0] = "ImageLocation";
                        where[0] = "";

                        System.out.println("image update successfully :::" + imageros.get(i));

                    } else {
                        imagesNotAvailable++;
                    }

                }

            } catch (SmbException e3) {
                errorString = e3.getMessage();
                e3.printStackTrace();
            } catch (MalformedURLException e4) {
                errorString = e4.getMessage();
                e4.printStackTrace();
            } catch (UnknownHostException e5) {
                errorString = e5.getMessage();
                e5.printStackTrace();
            } catch (IOException e6) {
                errorString = e6.getMessage();
                e6.printStackTrace();
            } catch (Exception E) {
                errorString = E.getMessage();
                Log.e("Error: ", E.getMessage());
            }

            // Results travel through the task's fields, not through the return value.
            return null;
        }

        /**
         * Runs on the UI thread; the string is the percentage published by doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

            pddialog.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * Dismisses the dialog and reports the outcome. Only the branch with no error and no
         * missing file starts AddAssetImagePathInServer, so PHOTO is set only after an upload.
         */
        @Override
        protected void onPostExecute(String unused) {

            if (pddialog.isShowing()) {
                pddialog.dismiss();
            }
            if (errorString != null) {
                Toast.makeText(LiveAssetTagPairJd.this, errorString, Toast.LENGTH_SHORT).show();
            } else if (imagesNotAvailable > 0 && uploadCount > 0) {
                Toast.makeText(
                        LiveAssetTagPairJd.this,
                        uploadCount
                                + " Images uploaded successfully. " + imagesNotAvailable + " Images not found in SDCard.",
                        Toast.LENGTH_LONG).show();
            } else if (imagesNotAvailable > 0 && uploadCount == 0) {
                Toast.makeText(
                        LiveAssetTagPairJd.this, imagesNotAvailable
                                + " Images not found in SDCard.", Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(LiveAssetTagPairJd.this,
                        uploadCount + " Images uploaded successfully.",
                        Toast.LENGTH_SHORT).show();

                new AddAssetImagePathInServer().execute();

            }

        }

    }

    /**
     * Writes USERPHOTO into the PHOTO column of the asset whose id is assetID, using a prepared
     * statement. This happens only when Wi-Fi is available and connected and server details are
     * stored; otherwise the task does nothing and reports no error. Any failure text goes to
     * errorString and is shown as a toast in onPostExecute.
     */
    class AddAssetImagePathInServer extends AsyncTask<String, String, String> {
        int uploadCount = 0;
        String errorString = null;
        int imagesNotAvailable = 0;


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pddialog = new ProgressDialog(LiveAssetTagPairJd.this);
            pddialog.setMessage("Updating Please wait...");
            pddialog.setCancelable(false);
            pddialog.setIndeterminate(false);
            pddialog.setMax(100);
            pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pddialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                int COMPANYID = PreferenceConnector.readInteger(LiveAssetTagPairJd.this,
                        "COMPANY_ID", -1);
                int READERID = PreferenceConnector.readInteger(LiveAssetTagPairJd.this,
                        "READER_ID", -1);

                // The Wi-Fi NetworkInfo alone decides whether the update is attempted.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                try {
                    if (networkInfo.isAvailable() && networkInfo.isConnected()
                            && UtilityMethods.isHavingLiteServerDetails(LiveAssetTagPairJd.this)) {
                        Connection conn = UtilityMethods
                                .establishConnection(LiveAssetTagPairJd.this);
                        System.out.println("conn::" + conn);

                        if (conn != null) {

                            // Both values are bound as parameters, so quotes inside them need no
                            // escaping.
                            String selectQuery = "update Asset set PHOTO = ?  where AssetID= ?";
                            PreparedStatement stmt = conn.prepareStatement(selectQuery);
                            stmt.setString(1, USERPHOTO);
                            stmt.setString(2, assetID);
                            stmt.executeUpdate();
                            conn.close();

                        } else {
                            errorString = "Unable to connect to server";
                        }

                    }

                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                    errorString = e2.toString();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                    errorString = e2.toString();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                    errorString = e2.toString();
                } catch (DeviceNotRegisteredException e2) {

                    e2.printStackTrace();
                    errorString = e2.toString();
                } catch (ClassNotFoundException e2) {

                    e2.printStackTrace();
                    errorString = e2.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorString = e.toString();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            pddialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String unused) {

            if (pddialog.isShowing()) {

                pddialog.dismiss();
            }
            if (errorString != null) {
                Toast.makeText(LiveAssetTagPairJd.this, errorString, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Loads up to 100 untagged assets whose column params[0] contains params[1], joined to
     * DOCREFNO on the in-document number, and only over Wi-Fi. onPreExecute replaces arrayList
     * before the query and onPostExecute builds a new adapter on it, so a failed or skipped query
     * shows an empty list.
     */
    public class GetAssetFromServerTask extends AsyncTask<String, String, ArrayList<AssetTagInfoItem>> {
        Context context;
        private final ProgressDialog dialog;

        public GetAssetFromServerTask(Context c) {
            context = c;
            dialog = new ProgressDialog(c);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            arrayList = new ArrayList<AssetTagInfoItem>();
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected ArrayList<AssetTagInfoItem> doInBackground(
                String... params) {
            int COMPANYID = PreferenceConnector.readInteger(context,
                    "COMPANY_ID", -1);

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try {
                if (networkInfo.isAvailable() && networkInfo.isConnected()
                        && UtilityMethods.isHavingLiteServerDetails(context)) {
                    Connection conn = UtilityMethods.establishConnection(context);
                    System.out.println("conn::" + conn);

                    if (conn != null) {

                        Statement stmt = conn.createStatement();
                        // Untagged means TAGID equals the text 0, and asset ids of 3 and below are
                        // left out. params[0] names the column for both the filter and the
                        // ordering.
                        String selectQuery = "SELECT top 100 A.ASSETID,A.ASSETNM,A.CATEGORYID,D.DOCREFNAME,D.DOCREFNO FROM ASSET A " +
                                "inner join DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO " +
                                "WHERE " + params[0] + " LIKE '%" + params[1] + "%' and TAGID = '0' AND ASSETID>3" +
                                " ORDER BY " + params[0];
                        System.out.println("query::" + selectQuery);
                        ResultSet rs = stmt.executeQuery(selectQuery);

                        while (rs.next()) {

                            AssetTagInfoItem assetTagInfoItem = new AssetTagInfoItem(
                                    checkForNull(rs.getString("ASSETID")), checkForNull(rs
                                    .getString("ASSETNM")), checkForNull(rs
                                    .getString("CATEGORYID")));

                            assetTagInfoItem.setDocfreNM(checkForNull(rs.getString("DOCREFNAME")));
                            arrayList.add(assetTagInfoItem);
                        }
                        conn.close();

                    } else {

                        System.out.println("connection is null");

                    }

                }
            } catch (Exception e) {
                // Errors are only printed; the list keeps whatever rows were added before the
                // failure.
                e.printStackTrace();

            }

            return arrayList;

        }

        @Override
        protected void onPostExecute(ArrayList<AssetTagInfoItem> result) {
            super.onPostExecute(result);
            if (dialog.isShowing())
                dialog.dismiss();

            adapter = new AssetTagPairListAdapter(LiveAssetTagPairJd.this,
                    arrayList, tvSelectedAsset);

            list.setAdapter(adapter);
        }

        /**
         * Turns a null column value into an empty string, so row fields never hold null.
         */
        public String checkForNull(String value) {
            if (value != null) {
                return value;
            } else {
                return "";
            }
        }

    }

    /**
     * Runs the search built by buttonGo against the remote server. It counts matches with
     * whereClause1, works out the page count, joins the two clauses and loads rows into a fresh
     * arrayList. It connects without the Wi-Fi gate the other tasks use. The params are the
     * starting asset id, the TOP row count and a query shape selector.
     */
    public class GetAssetListFromServer extends AsyncTask<String, String, String> {
        boolean status = false;
        String errorStr = null;
        private final ProgressDialog dialog = new ProgressDialog(LiveAssetTagPairJd.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            arrayList = new ArrayList<AssetTagInfoItem>();
        }

        @Override
        protected String doInBackground(String... params) {


            String assetid = params[0];
            String pageNum = params[1];
            int pN = Integer.parseInt(params[2]);
            String query = null;
            // Reset here as well as in their declarations, so onPostExecute sees only this run's
            // error.
            errorStr = null;
            status = false;
            int COMPANYID = PreferenceConnector.readInteger(LiveAssetTagPairJd.this,
                    "COMPANY_ID", -1);

            ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            Connection conn = null;
            try {

                conn = UtilityMethods.establishConnection(LiveAssetTagPairJd.this);
                System.out.println("conn::" + conn);

                if (conn != null) {

                    long start = (new Date()).getTime();

                    Statement stmt = conn.createStatement();
                    // Counts with whereClause1 alone, so the second criterion does not affect
                    // numberOfValues.
                    String countQuery = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE "
                            + whereClause1;
                    System.out.println("query::" + countQuery);
                    ResultSet rs1 = stmt.executeQuery(countQuery);

                    int columns1 = rs1.getMetaData().getColumnCount();
                    Log.v("Col count" + columns1, "row count::" + rs1.getRow() + "result set count" + rs1.getFetchSize());
                    while (rs1.next()) {
                        numberOfValues = Integer.parseInt(rs1.getString("ASSET_COUNT"));
                    }

                    System.out.println("numberOfValues::" + numberOfValues);
                    // Rounds up: 2500 assets with a limit of 1000 give 2, plus 1 for the
                    // remainder, so 3. A count of 0 is raised to 1 page.
                    numberOfPages = numberOfValues / limitNumber;
                    if ((numberOfValues % limitNumber) > 0) {
                        numberOfPages++;
                    }
                    if (numberOfPages == 0) {
                        numberOfPages = 1;
                    }


                    // For created or modified date, whereClause1 is rebuilt with the A alias for
                    // the joined query; the count above used the unqualified column.
                    if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE")) || criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE"))) {
                        String assetColumn = getCriteria(1);
                        String from = et_From1.getText() != null ? et_From1.getText().toString() : "";
                        String to = et_To1.getText() != null ? et_To1.getText().toString() : "";
                        whereClause1 = "A." + assetColumn + " >= '" + from.replace("'", "''") + "'" + " AND A." + assetColumn + " <= '" + to.replace("'", "''") + "'";

                    }

                    // With whereClause2 empty, only whereClause1 is used, so no trailing AND is
                    // left.
                    whereClause = whereClause2.isEmpty() ? whereClause1 : whereClause1 + " AND " + whereClause2;

                    // Case 10 is the shape buttonGo requests: the first pageNum untagged assets
                    // above the given id, filtered by both criteria and carrying their document
                    // reference name. Cases 20 and 30 use whereClause1 only, inside reverse-order
                    // subqueries.
                    switch (pN) {
                        case 10: {
                            query = "SELECT TOP "
                                    + pageNum
                                    + " A.ASSETID,A.ASSETNM,A.CATEGORYID,A.PHOTO,A.TAGID,A.ASSET_QUNTY,D.DOCREFNAME,D.DOCREFNO " +
                                    " FROM ASSET A inner join DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO " +
                                    "WHERE A.ASSETID>" + assetid + " AND " + whereClause + "and TAGID = '0' AND ASSETID>3 ";
                            break;
                        }
                        case 20: {
                            query = "SELECT ASSETID,CATEGORYID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY " +
                                    "FROM ( SELECT TOP "
                                    + pageNum
                                    + " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY "
                                    + "FROM ASSET " +
                                    "WHERE ASSETID<" + assetid + " AND " + whereClause1 + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                            break;
                        }
                        case 30: {
                            query = "SELECT A.ASSETID,A.CATEGORYID,A.ASSETNM,A.HOTO,A.TAGID,A.ASSET_QUNTY " +
                                    ",D.DOCREFNAME,D.DOCREFNO " +
                                    "FROM ( SELECT TOP " + pageNum
                                    + " A.ASSETID,A.ASSETNM,A.PHOTO,A.TAGID,A.ASSET_QUNTY " +
                                    " FROM ASSET A INNER JOIN DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE " + whereClause1
                                    + " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                            break;
                        }
                    }

                    System.out.println("selectQuery::" + query);

                    ResultSet rs = stmt.executeQuery(query);

                    // Recorded for onPostExecute, which reports a total only when this is above
                    // zero.
                    colCnt2 = rs.getMetaData().getColumnCount();
                    Log.v("Col count" + colCnt2, "row count::" + rs.getRow() + "result set count" + rs.getFetchSize());
                    while (rs.next()) {
                        System.out.println("ASSETID::" + rs.getString("ASSETID") + "   ASSETNM::" + rs.getString("ASSETNM"));
                        // Each row keeps the id, name and category, plus the document reference
                        // name shown on long press.
                        AssetTagInfoItem assetInfoItem = new AssetTagInfoItem(
                                checkForNull(rs.getString("ASSETID")), checkForNull(rs
                                .getString("ASSETNM")), checkForNull(rs
                                .getString("CATEGORYID")));
                        assetInfoItem.setDocfreNM(checkForNull(rs.getString("DOCREFNAME")));
                        arrayList.add(assetInfoItem);

                    }
                    long endT = (new Date()).getTime();
                    System.out.println("Time taken==" + (endT - start));

                    // Closed here on success and again in finally; closing an already closed JDBC
                    // Connection does nothing, and the finally block covers failures.
                    conn.close();
                } else {

                    System.out.println("connection is null");

                }
            } catch (Exception e) {
                e.printStackTrace();
                errorStr = e.getMessage();
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException ignored) {
                    }
                }
            }

            return null;
        }

        /**
         * Always builds a new adapter on arrayList, even after an error, which resets the current
         * row to 0. The Total toast appears only when rows were read.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            System.out.println("numberOfPages::" + numberOfPages);


            adapter = new AssetTagPairListAdapter(LiveAssetTagPairJd.this, arrayList, tvSelectedAsset);

            list.setAdapter(adapter);
            if (colCnt2 > 0) {
                if (arrayList.size() > 0) {

                    Toast.makeText(LiveAssetTagPairJd.this, "Total: " + arrayList.size(), Toast.LENGTH_LONG).show();
                }
            }

            if (errorStr != null) {
                Toast.makeText(LiveAssetTagPairJd.this, errorStr, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Same null-to-empty conversion as in GetAssetFromServerTask.
         */
        public String checkForNull(String value) {
            if (value != null) {
                return value;
            } else {
                return "";
            }
        }

    }

    /**
     * Continuous inventory tags are ignored on this screen. The other actionOnTag overloads funnel
     * into this one, dropping the signal strength and extra fields.
     */
    @Override
    public void actionOnTag(String scannedBarcode) {

    }

    @Override
    public void actionOnTag(String scannedBarcode, float __rssi) {
        actionOnTag(scannedBarcode);
    }

    @Override
    public void actionOnTag(String scannedBarcode, String _qty,
                            String _productNo, String _batchLotNo) {
        actionOnTag(scannedBarcode);
    }

    /**
     * The extra read fields are dropped, and only the tag goes on to onSingleRead.
     */
    @SuppressWarnings("unused")
    @Override
    public void onSingleRead(String scannedBarcode, String _qty,
                             String _productNo, String _batchLotNo) {

        onSingleRead(scannedBarcode);
    }

    /**
     * Does nothing, because this screen updates the Read Tag label itself in onClick and
     * onSingleRead.
     */
    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }

    /**
     * Does nothing, so the criteria and ids from the last selection remain in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }


}
