/*
 * Builds a forklift move: RFID reads from up to two readers are filtered by signal strength,
 * looked up in the database, and collected into a list of assets (with their group hierarchy) and
 * a short list of rack or column-shelf locations; the selected assets are then written to the
 * chosen location. A read enters through the four-argument actionOnTag, GetAssetDetailsTask
 * resolves it off the UI thread and merges it into arrayListAsset/hashMapAsset/hashMapGM or
 * arrayListRCS/hashMapRCS, and each new asset row starts GetHieararchyTask to load its children
 * and recompute the totals. In auto mode CustomCountDownTimer polls the first reader's GPI pins
 * every 10 s: pin 1 going high starts reading, and going low stops it and calls confirm().
 * confirm() runs UpdateAssetLocationTask against the entry at RackOrColumnShelve.selectedIndex.
 * The clear button and a successful update reset the lists, maps, counters and labels together.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.forklift;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraExActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.thingmagic.Reader;
import com.thingmagic.ReaderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Activity that owns the read session; reading itself is started and stopped through
 * BaseListActivity, which calls back actionOnTag and the button-label hooks below.
 */
public class ForkliftActivity extends BaseListActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    ImageView ibSettings, ibClear;
    /**
     * Summary labels: tvTotalCount shows rows(rows plus children), tvTotalSelected shows selected
     * rows(selected rows plus their children), and the G, SG, IA and Read labels show the separate
     * counters filled in by the tasks below.
     */
    TextView tvNewLocationColumn, tvNewLocationRack, tvTotalCount, tvTotalGCount, tvTotalSGCount, tvTotalIACount, tvTotalRead, tvTotalSelected;

    ExpandableListView listViewAssets;
    GridView gridView;
    /**
     * Both adapters read arrayListAsset and arrayListRCS directly and keep no copy, so every
     * change to those lists must be followed by notifyDataSetChanged on the UI thread.
     */
    AssetListAdapter assetListAdapter = new AssetListAdapter();
    LocationListAdapter locationListAdapter = new LocationListAdapter();
    /**
     * Replaced in onResume and in CustomCountDownTimer.onFinish, so this field always points at
     * the timer that onDestroy has to cancel.
     */
    CustomCountDownTimer timer;
    LinearLayout layoutSelectedLocation;

    /**
     * Rows added in this session whose category is not "0" (groups) and rows whose category is "0"
     * (individual assets); both are set back to 0 by the clear button and by a successful update.
     */
    int totalGCount = 0;
    int totalIACount = 0;
    DolphinLiteApplication app;

    /**
     * Static, so the value survives the activity being recreated after setRequestedOrientation;
     * the orientation dialog is therefore shown once until onBackPressed sets it back to false.
     */
    static boolean isOrientationSelected;
    RadioButton cbAuto, cbManual;
    Button ibStart;

    /**
     * Keyed by the read tag ID; holds individual assets (category "0") so a repeat read of the
     * same tag does not add a second row.
     */
    HashMap<String, AssetsListItem> hashMapAsset = new HashMap<String, AssetsListItem>();
    /**
     * Keyed by group ID; holds group-level items so reading several member tags of one group adds
     * that group only once.
     */
    HashMap<String, AssetsListItem> hashMapGM = new HashMap<String, AssetsListItem>();
    /**
     * Keyed by location tag ID. getLocationDetails reads it on a background thread, so every
     * access here takes a lock on the map itself.
     */
    HashMap<String, RackOrColumnShelve> hashMapRCS = new HashMap<String, RackOrColumnShelve>();

    /**
     * Backs the expandable list; the index of a row in this list is handed to GetHieararchyTask as
     * the position it must fill.
     */
    ArrayList<AssetsListItem> arrayListAsset = new ArrayList<AssetsListItem>();
    /**
     * Backs the location grid, kept sorted by SortBasedOnRSSI; RackOrColumnShelve.selectedIndex
     * points into it.
     */
    ArrayList<RackOrColumnShelve> arrayListRCS = new ArrayList<RackOrColumnShelve>();

    /**
     * Auto mode by default: the timer polls GPI pins only while this is true, and the start button
     * and location panel stay unclickable.
     */
    boolean isAuto = true;
    /**
     * Remembers whether reading was started by GPI pin 1, so the poll acts only when the pin level
     * changes rather than on every 10 s tick.
     */
    boolean isDetectionStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Forklift");
        // The flag is set before the dialog is shown, so the recreation caused by choosing an
        // orientation does not ask again.
        if (!isOrientationSelected) {
            ForkliftActivity.isOrientationSelected = true;
            this.showAlertDialogforOrientation();
        }
        this.setContentView(R.layout.forklift_acivity);

        this.app = (DolphinLiteApplication) this.getApplicationContext();

        this.initializeUIcomponents();

        // Long-pressing either a group row or a child row opens AssetDetailsInSearch with the
        // pressed item's asset ID.
        this.listViewAssets.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adaptarView, View arg1, int position, long id) {
                ExpandableListView elv = (ExpandableListView) adaptarView;
                elv.getExpandableListAdapter();

                // The flat position covers the visible group and child rows together; converting
                // it to a packed position recovers the group index and, for a child, the child
                // index within that group.
                long pos = elv.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int childPosition = ExpandableListView.getPackedPositionChild(pos);

                    // get
                    // the
                    // child
                    // for
                    // that
                    // group
                    // and
                    // the
                    // child's
                    // position

                    Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);

                    intent.putExtra("assetID", ForkliftActivity.this.arrayListAsset.get(groupPosition).getChilds()
                            .get(childPosition).getAssetId());

                    ForkliftActivity.this.startActivity(intent);

                } else if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {

                    Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);

                    intent.putExtra("assetID", ForkliftActivity.this.arrayListAsset.get(groupPosition).getAssetId());

                    ForkliftActivity.this.startActivity(intent);

                }

                // Returning false leaves the long press unconsumed, so the list's own handling
                // still runs after the details screen is started.
                return false;
            }
        });
        // Stops the enclosing parent from taking over the touch stream so the list can scroll by
        // itself; returning false leaves the event to the list.
        this.listViewAssets.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        this.listViewAssets.setAdapter(this.assetListAdapter);

        // Same treatment for the location grid, so it can scroll inside its parent.
        this.gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Tapping a grid cell chooses that location: selectedIndex drives the grid highlight, the
        // two labels and the row UpdateAssetLocationTask writes to the assets.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The grid shows at most four entries, so the tapped position is always one of the
                // first four indices of arrayListRCS.
                RackOrColumnShelve.selectedIndex = arg2;
                ForkliftActivity.this.locationListAdapter.notifyDataSetChanged();

                ForkliftActivity.this.tvNewLocationRack.setText("R : "
                        + ForkliftActivity.this.arrayListRCS
                        .get(RackOrColumnShelve.selectedIndex).getRACK_NAME());

                ForkliftActivity.this.tvNewLocationColumn.setText("Col/She : "
                        + ForkliftActivity.this.arrayListRCS
                        .get(RackOrColumnShelve.selectedIndex).getCELL_NAME());
            }
        });
        this.gridView.setAdapter(this.locationListAdapter);

    }

    /**
     * Must run after setContentView, since every view is looked up in that layout; the mode radios
     * are set from isAuto, and all counters start at "0".
     */
    public void initializeUIcomponents() {

        this.ibSettings = (ImageView) this.findViewById(R.id.ibSettings);
        this.ibClear = (ImageView) this.findViewById(R.id.ibClear);
        this.ibSettings.setOnClickListener(this);
        this.ibClear.setOnClickListener(this);

        this.cbAuto = (RadioButton) this.findViewById(R.id.cbAuto);
        this.cbManual = (RadioButton) this.findViewById(R.id.cbManual);
        this.cbAuto.setChecked(ForkliftActivity.this.isAuto);
        this.cbManual.setChecked(!ForkliftActivity.this.isAuto);
        // Listeners are attached after setChecked so the initial state does not trigger
        // onCheckedChanged.
        this.cbAuto.setOnCheckedChangeListener(this);
        this.cbManual.setOnCheckedChangeListener(this);

        this.tvTotalCount = (TextView) this.findViewById(R.id.tvTotalCount);
        this.tvTotalGCount = (TextView) this.findViewById(R.id.tvTotalGCount);
        this.tvTotalSGCount = (TextView) this.findViewById(R.id.tvTotalSGCount);
        this.tvTotalIACount = (TextView) this.findViewById(R.id.tvTotalIACount);
        this.tvTotalRead = (TextView) this.findViewById(R.id.tvTotalRead);
        this.tvTotalSelected = (TextView) this.findViewById(R.id.tvTotalSelected);

        this.tvTotalCount.setText("0");
        this.tvTotalSelected.setText("0");
        this.tvTotalGCount.setText("0");
        this.tvTotalSGCount.setText("0");
        this.tvTotalIACount.setText("0");
        this.tvTotalRead.setText("0");

        this.tvNewLocationRack = (TextView) this.findViewById(R.id.tvNewLocationRack);
        this.tvNewLocationColumn = (TextView) this.findViewById(R.id.tvNewLocationColumn);

        this.listViewAssets = (ExpandableListView) this.findViewById(R.id.list);
        this.gridView = (GridView) this.findViewById(R.id.gridView1);

        TextView tvName = (TextView) this.findViewById(R.id.lbl_name);
        tvName.setText(LabelProperties.getName("ASSET_NAME"));

        this.ibStart = (Button) this.findViewById(R.id.ibStart);
        this.ibStart.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is turned off afterwards to
        // match the default auto mode; onCheckedChanged turns it back on for manual mode.
        this.ibStart.setClickable(false);

        // The panel showing the chosen location is also the button that asks to write that
        // location to the selected assets.
        this.layoutSelectedLocation = (LinearLayout) this.findViewById(R.id.layoutSelectedLocation);
        this.layoutSelectedLocation.setOnClickListener(this);
        this.layoutSelectedLocation.setClickable(false);
    }

    /**
     * Called for a read tag; plays the beep sound.
     *
     * @param epc tag EPC
     */
    @SuppressWarnings("deprecation")
    @Override
    public void actionOnTag(String epc) {
        this.mp.play(this.mBeep, 1f, 1f, 0, 0, 1f);

    }

    /**
     * Handles reads only while inventory is running. Reader, antenna and RSSI arrive as strings
     * and are parsed as ints. Each reader and antenna pair has its own cut-off, read from
     * preferences with a default of -50, and a read passes only when RSSI is strictly above it:
     * with the default, -45 passes and -50 is dropped. Pairs other than reader 1 or 2 with antenna
     * 1 or 2 are always dropped.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void actionOnTag(String epc, String reader, String antenna, String rssi) {

        if (this.isInventoryRunning) {
            int readerNo = Integer.parseInt(reader);
            int antennaNo = Integer.parseInt(antenna);
            int detectedRSSI = Integer.parseInt(rssi);

            int ashtraEX1Channel1CutOff = PreferenceConnector.readInteger(this,
                    "ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50);
            int ashtraEX1Channel2CutOff = PreferenceConnector.readInteger(this,
                    "ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50);

            int ashtraEX2Channel1CutOff = PreferenceConnector.readInteger(this,
                    "ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50);
            int ashtraEX2Channel2CutOff = PreferenceConnector.readInteger(this,
                    "ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50);

            boolean processRead = false;

            if (readerNo == 1 && antennaNo == 1 && detectedRSSI > ashtraEX1Channel1CutOff) {
                processRead = true;
            } else if (readerNo == 2 && antennaNo == 1 && detectedRSSI > ashtraEX2Channel1CutOff) {
                processRead = true;
            } else if (readerNo == 1 && antennaNo == 2 && detectedRSSI > ashtraEX1Channel2CutOff) {
                processRead = true;
            } else if (readerNo == 2 && antennaNo == 2 && detectedRSSI > ashtraEX2Channel2CutOff) {
                processRead = true;
            }

            if (processRead) {
                // The arguments must stay in the order reader, antenna, tag, RSSI, because
                // doInBackground reads them by index. execute() queues the lookup on AsyncTask's
                // serial executor, so lookups run one after another.
                new GetAssetDetailsTask().execute(reader, antenna, epc, rssi);
            }
        }

    }

    /**
     * Called when reading stops: mode switching is allowed again and the button shows it can
     * start.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void changeButtonLableToStart() {
        this.cbAuto.setEnabled(true);
        this.cbManual.setEnabled(true);

        this.app.speakOut("Detection stopped");
        this.ibStart.setText("Start Reading");
        this.ibStart.setBackgroundColor(Color.RED);
    }

    /**
     * Called when reading starts: the mode radios are disabled so the mode cannot change in the
     * middle of a read session.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void changeButtonLableToStop() {
        this.cbAuto.setEnabled(false);
        this.cbManual.setEnabled(false);

        this.app.speakOut("Detection started");
        this.ibStart.setText("Stop Reading");
        this.ibStart.setBackgroundColor(Color.parseColor("#008000"));
    }

    /**
     * Runs on a GetAssetDetailsTask background thread. It returns null when the tag matches no row
     * or when any step throws, so the caller treats the read as unknown.
     */
    public AssetsListItem getAssetDetails(String epcCode) {
        AssetsListItem assetsListItemDto = null;
        Connection dbConn = null;

        int companyID = PreferenceConnector.readInteger(ForkliftActivity.this,
                "COMPANY_ID", 0);

        // The WHERE clause resolves the read tag to its own row when its group_master is 0, and
        // otherwise to the row of its group master, so reading any member of a group returns the
        // group. AC counts that group's members with group_sub_master 0 and categoryid 0, and SC
        // counts its members with categoryid 2. The company ID from preferences, defaulting to 0,
        // limits both category joins.
        String query = " SELECT (select count(*) from asset where group_master = (select group_master from asset where tagid = ?"
                + ") and group_sub_master = 0 and categoryid = 0 ) as AC,"
                + "(select count(*) from asset where group_master = (select group_master from asset where tagid = ?"
                + ") and  categoryid = 2) as SC"
                + ",A.ASSETID,A.ASSETNM,A.ASSET_QUNTY, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,A.CATEGORYID AS ACATEGORYID,L.locationnm AS LNM,A.locationid AS LID ,A.serialno as psn"
                + ", C.CATEGORYNM"
                + ", AC.CATEGORYNM AS ACCATEGORYNM"
                + ", RM.RACK_NAME,RM.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME"
                + " FROM ASSET AS A "
                + " LEFT JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0"
                + " LEFT JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0"
                + " LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="
                + companyID
                + " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
                + companyID
                + " LEFT JOIN RACK_MASTER RM ON A.RACK_ID = RM.RACK_ID "
                + " LEFT JOIN RACK_SLAVE RS ON A.SLAVE_ID = RS.SLAVE_ID "
                + " LEFT JOIN LOCATION L ON A.locationid = L.locationid "
                + " WHERE A.tagid = CASE WHEN (select group_master from asset where tagid = ?"
                + ") = 0 THEN ?"
                + " ELSE (select tagid from asset where assetid = (select group_master from asset where tagid = ?"
                + ")) END";

        try {
            dbConn = UtilityMethods.establishConnection(this.getBaseContext());

            // The loop bound of 5 must match the number of ? marks: two in the AC and SC
            // subqueries and three in the WHERE clause.
            PreparedStatement statement = dbConn.prepareStatement(query);
            // the tag id fills every placeholder of the query
            for (int i = 1; i <= 5; i++) {
                statement.setString(i, epcCode);
            }

            ResultSet resultSet = statement.executeQuery();

            // Only the first matching row is used.
            if (resultSet.next()) {
                assetsListItemDto = new AssetsListItem();
                assetsListItemDto.setSubGroupsCount(resultSet.getString("SC"));
                assetsListItemDto.setAssetsCount(resultSet.getString("AC"));
                assetsListItemDto.setAssetId(resultSet.getString("ASSETID"));
                assetsListItemDto.setAssetName(resultSet.getString("ASSETNM"));
                assetsListItemDto.setGroupId(resultSet.getString("GROUP_MASTER_ID"));
                assetsListItemDto.setGroupName(resultSet.getString("GROUP_NAME"));
                assetsListItemDto.setSubGroupId(resultSet.getString("SUB_GROUP_MASTER_ID"));
                assetsListItemDto.setSubGroupName(resultSet.getString("SUB_GROUP_NAME"));
                assetsListItemDto.setCategory(resultSet.getString("ACATEGORYID"));
                assetsListItemDto.setQuantity(resultSet.getString("ASSET_QUNTY"));
                assetsListItemDto.setRackID(resultSet.getString("RACK_ID"));
                assetsListItemDto.setRackName(resultSet.getString("RACK_NAME"));
                assetsListItemDto.setColumnID(resultSet.getString("SLAVE_ID"));
                assetsListItemDto.setColumnName(resultSet.getString("CELL_NAME"));
                // The tag that was read is stored, not the group's own tag, so for a group reached
                // through a member tag this holds the member's tag; GetHieararchyTask later looks
                // up the hierarchy from this value.
                assetsListItemDto.setEpcCode(epcCode);
                assetsListItemDto.setLocationID(resultSet.getString("LID"));
                assetsListItemDto.setLocationNM(resultSet.getString("LNM"));
                assetsListItemDto.setPsn(resultSet.getString("psn"));
                // The timestamp is the moment of lookup on this device, formatted in English.
                assetsListItemDto.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH).format(new Date()));
            }

            dbConn.close();
        } catch (Exception e) {
            // Any failure discards a half-filled item, so the caller gets null rather than partial
            // data.
            e.printStackTrace();
            assetsListItemDto = null;
            try {
                if (dbConn != null) {
                    dbConn.rollback();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        } finally {
            closeConnection(dbConn);
        }
        return assetsListItemDto;
    }

    /**
     * Closes a connection that may be null and logs a SQLException instead of throwing it, so it
     * can run in every finally block.
     */
    private static void closeConnection(Connection dbConn) {
        try {
            if (dbConn != null) {
                dbConn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // The start button hands control to the base class's reading loop; the other three actions
        // are refused with a toast while reading is running.
        if (view == this.ibStart) {
            this.startMultiRead();
        } else if (view == this.layoutSelectedLocation) {
            if (!this.isInventoryRunning) {
                this.showConfirmAlertDialog("Confirmation Alert",
                        "Are you sure, you want to update location for these assets?");
            } else {
                Toast.makeText(this, "Please stop readings first", Toast.LENGTH_SHORT).show();
            }

        } else if (view == this.ibClear) {
            if (!this.isInventoryRunning) {
                // Children are emptied before the rows themselves are dropped. This reset matches
                // the one after a successful location update, and the two must be changed
                // together.
                for (AssetsListItem item : this.arrayListAsset) {
                    item.getChilds().clear();
                }

                this.arrayListAsset.clear();
                this.assetListAdapter.notifyDataSetChanged();

                this.arrayListRCS.clear();
                this.locationListAdapter.notifyDataSetChanged();

                this.tvTotalCount.setText("0");
                this.tvTotalGCount.setText("0");
                this.tvTotalSGCount.setText("0");
                this.tvTotalIACount.setText("0");
                this.tvTotalRead.setText("0");
                this.tvTotalSelected.setText("0");

                this.tvNewLocationRack.setText("R : ");
                this.tvNewLocationColumn.setText("Col/She : ");

                this.totalGCount = 0;
                this.totalIACount = 0;

                ForkliftActivity.this.hashMapAsset.clear();
                ForkliftActivity.this.hashMapGM.clear();
                // The location map is cleared under its lock because getLocationDetails may be
                // reading it on a background thread.
                synchronized (ForkliftActivity.this.hashMapRCS) {
                    ForkliftActivity.this.hashMapRCS.clear();
                }
            } else {
                Toast.makeText(this, "Please stop readings first", Toast.LENGTH_SHORT).show();
            }
        } else if (view == this.ibSettings) {
            if (!this.isInventoryRunning) {
                Intent intent = new Intent(this, AstraExActivity.class);
                this.startActivity(intent);
            } else {
                Toast.makeText(this, "Please stop readings first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A countdown of 1,000,000 ms with a 10 s interval gives about a hundred ticks; onFinish
     * starts a fresh one, so polling goes on until the timer is cancelled.
     */
    class CustomCountDownTimer extends CountDownTimer {

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The new timer replaces the field, so onResume and onDestroy cancel the one that is
            // actually running.
            ForkliftActivity.this.timer = new CustomCountDownTimer(1000000L,
                    10 * 1000);

            ForkliftActivity.this.timer.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // In manual mode a tick does nothing. In auto mode each tick starts a short task that
            // reads both readers' GPI pins off the UI thread.
            if (ForkliftActivity.this.isAuto) {
                AsyncTask<Void, Integer, Void> tagRead = new AsyncTask<Void, Integer, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {
                            if (ashtraReader != null) {
                                // Each pin is published as {reader number, pin index, 1 if high
                                // else 0}. A missing reader publishes {reader, 4}, and pin index 4
                                // matches no case below, so it is ignored.
                                Reader.GpioPin[] states = ashtraReader.gpiGet();

                                if (states != null && states.length != 0) {

                                    for (int i = 0; i < states.length; i++) {
                                        Reader.GpioPin state = states[i];

                                        Integer[] progress = {1, i, state.high ? 1 : 0};
                                        this.publishProgress(progress);
                                    }
                                }
                            } else {
                                Integer[] progress = {1, 4};
                                this.publishProgress(progress);
                            }

                            // Both readers are polled inside one try, so a ReaderException from
                            // the first reader skips the second reader for that tick.
                            if (ashtraReader2 != null) {
                                Reader.GpioPin[] states = ashtraReader2.gpiGet();

                                if (states != null && states.length != 0) {

                                    for (int i = 0; i < states.length; i++) {
                                        Reader.GpioPin state = states[i];

                                        Integer[] progress = {2, i, state.high ? 1 : 0};
                                        this.publishProgress(progress);
                                    }
                                }
                            } else {
                                Integer[] progress = {2, 4};
                                this.publishProgress(progress);
                            }

                        } catch (ReaderException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        // Only pin index 0 of reader 1 drives the session, and only on a change of
                        // level. Example over three ticks reading high, high, low: the first tick
                        // starts reading, the second does nothing, the third stops reading and
                        // calls confirm(). Because polling is every 10 s, a change can take up to
                        // 10 s to be noticed.
                        if (values[0] == 1) {
                            switch (values[1]) {
                                case 0:
                                    //GPI Port Pin 1
                                    if (values[2] == 1 && !ForkliftActivity.this.isDetectionStarted) {
                                        ForkliftActivity.this.isDetectionStarted = true;
                                        ForkliftActivity.this.startReadTagThrougnAshtraEX();
                                    } else if (values[2] == 0 && ForkliftActivity.this.isDetectionStarted) {
                                        ForkliftActivity.this.isDetectionStarted = false;
                                        ForkliftActivity.this.stopReadTagThrougnAshtraEX();
                                        confirm();
                                    }
                                    break;

                                case 1:
                                    //GPI Port Pin 2
                                    break;

                                case 2:
                                    //GPI Port Pin 3
                                    break;

                                case 3:
                                    //GPI Port Pin 4
                                    break;
                            }
                        } else if (values[0] == 2) {

                            // Reader 2's pins are read and published, but no case acts on them.
                            switch (values[1]) {
                                case 0:
                                    //GPI Port Pin 1
                                    break;

                                case 1:
                                    //GPI Port Pin 2
                                    break;

                                case 2:
                                    //GPI Port Pin 3
                                    break;

                                case 3:
                                    //GPI Port Pin 4
                                    break;
                            }
                        }
                    }
                };

                // Call executeOnExecutor method on AsyncTask object to run the
                // AsyncTask instances in parallel.
                tagRead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Any earlier timer is cancelled, then a new one is created and started on every resume.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new CustomCountDownTimer(1000000L, 10 * 1000);

        this.timer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that ticks do not keep polling the readers for a destroyed
        // activity.
        super.onDestroy();

        if (this.timer != null) {
            this.timer.cancel();
        }

    }


    /**
     * Runs on a background thread. A tag that is already cached is returned as the same object
     * with a new RSSI and timestamp; that object already sits in arrayListRCS, so a re-sort is
     * enough to move it. Otherwise the tag is looked up as a column or shelf first, then as a
     * rack, and null comes back when neither matches.
     */
    public RackOrColumnShelve getLocationDetails(String epcCode, String rssi) {
        RackOrColumnShelve rObj1 = null;

        synchronized (ForkliftActivity.this.hashMapRCS) {
            rObj1 = ForkliftActivity.this.hashMapRCS.get(epcCode);
            if (rObj1 != null) {
                // RSSI parses without error here because actionOnTag already parsed the same
                // string as an int before starting the task.
                rObj1.setRSSI(Integer.parseInt(rssi));
                rObj1.setDate(new Date().getTime());
            }
        }
        if (rObj1 != null) {
            return rObj1;
        } else {

            // query1 matches a column/shelf tag. query2 first matches a rack tag and is rebuilt
            // below to load the parent rack when a column/shelf is found.
            String query1 = "SELECT RS.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS WHERE RS.TAGID = ?";

            String query2 = "SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM "
                    + "INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID "
                    + "INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID WHERE RM.TAGID = ?";

            Connection dbConn = null;

            try {
                dbConn = UtilityMethods.establishConnection(this.getBaseContext());

                PreparedStatement statement = dbConn.prepareStatement(query1);
                statement.setString(1, epcCode);

                ResultSet resultSet = statement.executeQuery();

                if (resultSet.next()) {
                    rObj1 = new RackOrColumnShelve();
                    rObj1.setSLAVE_ID(resultSet.getString("SLAVE_ID"));
                    rObj1.setCELL_NAME(resultSet.getString("CELL_NAME"));

                    // For a column/shelf hit, the rack, location and department are loaded through
                    // the slave row's RACK_ID instead of through the tag.
                    query2 = "SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM "
                            + "INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID "
                            + "INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID WHERE RM.RACK_ID = "
                            + resultSet.getString("RACK_ID");

                    ResultSet resultSet2 = dbConn.createStatement().executeQuery(query2);

                    if (resultSet2.next()) {
                        rObj1.setRACK_ID(resultSet2.getString("RACK_ID"));
                        rObj1.setRACK_NAME(resultSet2.getString("RACK_NAME"));

                        // getInt returns 0 for a SQL NULL, so a missing location, department or
                        // division is stored as "0" rather than as null.
                        rObj1.setLOCATIONID(""
                                + resultSet2.getInt("LOCATIONID"));
                        rObj1.setLOCATIONNM(resultSet2
                                .getString("LOCATIONNM"));

                        rObj1.setDEPARTMENTID(""
                                + resultSet2.getInt("DEPARTMENTID"));
                        rObj1.setDEPARTMENTNM(resultSet2
                                .getString("DEPARTMENTNM"));

                        rObj1.setDIVISIONID(""
                                + resultSet2.getInt("DIVISIONID"));

                        rObj1.setSECTORID(resultSet2.getString("SECTORID"));
                    } else {
                        // A column/shelf whose rack has no matching row is kept with rack ID "1"
                        // and empty names and IDs.
                        rObj1.setRACK_ID("1");
                        rObj1.setRACK_NAME("");

                        rObj1.setLOCATIONID("");
                        rObj1.setLOCATIONNM("");

                        rObj1.setDEPARTMENTID("");
                        rObj1.setDEPARTMENTNM("");

                        rObj1.setDIVISIONID("");

                        rObj1.setSECTORID("");
                    }
                } else {
                    // No column/shelf matched, so the tag is tried as a rack; a rack hit gets
                    // slave ID "1" and an empty cell name.
                    PreparedStatement statement2 = dbConn.prepareStatement(query2);
                    statement2.setString(1, epcCode);
                    resultSet = statement2.executeQuery();

                    if (resultSet.next()) {
                        rObj1 = new RackOrColumnShelve();
                        rObj1.setSLAVE_ID("1");
                        rObj1.setCELL_NAME("");

                        rObj1.setRACK_ID(resultSet.getString("RACK_ID"));
                        rObj1.setRACK_NAME(resultSet.getString("RACK_NAME"));

                        rObj1.setLOCATIONID("" + resultSet.getInt("LOCATIONID"));
                        rObj1.setLOCATIONNM(resultSet.getString("LOCATIONNM"));

                        rObj1.setDEPARTMENTID(""
                                + resultSet.getInt("DEPARTMENTID"));
                        rObj1.setDEPARTMENTNM(resultSet
                                .getString("DEPARTMENTNM"));

                        rObj1.setDIVISIONID(""
                                + resultSet.getInt("DIVISIONID"));

                        rObj1.setSECTORID(resultSet.getString("SECTORID"));
                    }
                }

                dbConn.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } finally {
                closeConnection(dbConn);
            }

            // The read's RSSI and the current time are stamped on the new object; SortBasedOnRSSI
            // orders the grid by these two values.
            if (rObj1 != null) {
                rObj1.setRSSI(Integer.parseInt(rssi));
                rObj1.setDate(new Date().getTime());
            }

            return rObj1;
        }
    }

    /**
     * Orders newest read first, and only when two timestamps are equal by stronger RSSI first.
     * Example: two entries stamped in the same millisecond with RSSI -40 and -60 put -40 first.
     * Millisecond timestamps rarely tie, so in practice the most recently read location comes out
     * on top.
     */
    public class SortBasedOnRSSI implements Comparator<RackOrColumnShelve> {
        @Override
        public int compare(RackOrColumnShelve a, RackOrColumnShelve b) {
            if (a.getDate() > b.getDate()) {
                return -1;

            } else if (a.getDate() < b.getDate()) {
                return 1;

            } else if (a.getRSSI() > b.getRSSI()) {
                return -1;
            } else if (a.getRSSI() < b.getRSSI()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * One task per accepted read. doInBackground fills item and/or rcs by database lookup, and
     * onPostExecute merges them into the activity's lists on the UI thread.
     */
    class GetAssetDetailsTask extends AsyncTask<String, Integer, Void> {
        AssetsListItem item;
        RackOrColumnShelve rcs;
        String reader, antenna, tagID, RSSI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a lookup mode skipping one kind of lookup leaves that result null.
            this.item = null;
            this.rcs = null;
        }

        /**
         * The mode comes from the channel's *_SHOULD_READ preference, defaulting to 0: 0 looks up
         * both asset and location, 1 only the asset, 2 only the location, and any other value
         * looks up nothing, so the read falls through to status marking.
         */
        public void getDetails(int shouldReadId) {
            switch (shouldReadId) {
                case 0:
                    this.item = ForkliftActivity.this.getAssetDetails(this.tagID);
                    this.rcs = ForkliftActivity.this.getLocationDetails(this.tagID,
                            this.RSSI);
                    break;
                case 1:
                    this.item = ForkliftActivity.this.getAssetDetails(this.tagID);
                    break;
                case 2:
                    this.rcs = ForkliftActivity.this.getLocationDetails(this.tagID,
                            this.RSSI);
                    break;
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            this.reader = params[0];
            this.antenna = params[1];
            this.tagID = params[2];
            this.RSSI = params[3];

            // Reader and antenna select which preference supplies the lookup mode; any other pair
            // leaves both results null.
            if (this.reader.equalsIgnoreCase("1")
                    && this.antenna.equalsIgnoreCase("1")) {
                this.getDetails(PreferenceConnector.readInteger(
                        ForkliftActivity.this, "ASHTRA_EX1_CH1_SHOULD_READ", 0));
            } else if (this.reader.equalsIgnoreCase("1")
                    && this.antenna.equalsIgnoreCase("2")) {
                this.getDetails(PreferenceConnector.readInteger(
                        ForkliftActivity.this, "ASHTRA_EX1_CH2_SHOULD_READ", 0));
            } else if (this.reader.equalsIgnoreCase("2")
                    && this.antenna.equalsIgnoreCase("1")) {
                this.getDetails(PreferenceConnector.readInteger(
                        ForkliftActivity.this, "ASHTRA_EX2_CH1_SHOULD_READ", 0));
            } else if (this.reader.equalsIgnoreCase("2")
                    && this.antenna.equalsIgnoreCase("2")) {
                this.getDetails(PreferenceConnector.readInteger(
                        ForkliftActivity.this, "ASHTRA_EX2_CH2_SHOULD_READ", 0));
            }

            return null;
        }

        /**
         * Results are dropped if reading stopped before the lookup finished. The branches are
         * tried in order, and only the first that matches runs: a new individual asset, a new
         * group, a new location, a repeat location, and otherwise marking matching rows as read. A
         * tag that resolves to both an asset and a location is therefore handled as an asset when
         * an asset branch applies.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (ForkliftActivity.this.isInventoryRunning) {
                // New individual asset: category "0" and its tag not yet seen. It is added already
                // selected, so the next location update includes it.
                if (this.item != null
                        && this.item.getCategory().equalsIgnoreCase("0")
                        && !ForkliftActivity.this.hashMapAsset
                        .containsKey(this.tagID)) {

                    ForkliftActivity.this.hashMapAsset.put(this.tagID, this.item);

                    this.item.setSelected(true);

                    ForkliftActivity.this.arrayListAsset.add(this.item);

                    ForkliftActivity.this.assetListAdapter.notifyDataSetChanged();

                    // Within this branch the category is "0", so the individual-asset counter is
                    // the one that moves.
                    if (this.item.getCategory().equalsIgnoreCase("0")) {
                        ForkliftActivity.this.totalIACount++;
                    } else {
                        ForkliftActivity.this.totalGCount++;
                    }

                    ForkliftActivity.this.tvTotalGCount.setText(""
                            + ForkliftActivity.this.totalGCount);
                    ForkliftActivity.this.tvTotalIACount.setText(""
                            + ForkliftActivity.this.totalIACount);

                    // Arguments are the item's stored tag, the row's index in arrayListAsset as a
                    // string, and the tag that was read; GetHieararchyTask uses the index to put
                    // the children on this row.
                    GetHieararchyTask ght = new GetHieararchyTask();
                    ght.execute(this.item.getEpcCode(), ""
                            + ForkliftActivity.this.arrayListAsset
                            .indexOf(this.item), this.tagID);

                } else if (this.item != null
                        && !this.item.getCategory().equalsIgnoreCase("0")
                        && !ForkliftActivity.this.hashMapGM.containsKey(this.item
                        .getGroupId())) {

                    ForkliftActivity.this.hashMapGM.put(this.item.getGroupId(),
                            this.item);

                    this.item.setSelected(true);

                    ForkliftActivity.this.arrayListAsset.add(this.item);

                    ForkliftActivity.this.assetListAdapter.notifyDataSetChanged();

                    if (this.item.getCategory().equalsIgnoreCase("0")) {
                        ForkliftActivity.this.totalIACount++;
                    } else {
                        ForkliftActivity.this.totalGCount++;
                    }

                    ForkliftActivity.this.tvTotalGCount.setText(""
                            + ForkliftActivity.this.totalGCount);
                    ForkliftActivity.this.tvTotalIACount.setText(""
                            + ForkliftActivity.this.totalIACount);

                    GetHieararchyTask ght = new GetHieararchyTask();
                    ght.execute(this.item.getEpcCode(), ""
                            + ForkliftActivity.this.arrayListAsset
                            .indexOf(this.item), this.tagID);
                } else if (this.rcs != null
                        && !ForkliftActivity.this.hashMapRCS.containsKey(this.tagID)) {
                    // The map entry and the list entry are added and the list re-sorted under the
                    // same lock that getLocationDetails takes for the map.
                    synchronized (ForkliftActivity.this.hashMapRCS) {
                        ForkliftActivity.this.hashMapRCS.put(this.tagID, this.rcs);
                        ForkliftActivity.this.arrayListRCS.add(this.rcs);

                        Collections.sort(ForkliftActivity.this.arrayListRCS,
                                new SortBasedOnRSSI());
                    }

                    // The selection jumps back to the top entry after every location read, so a
                    // location picked in the grid is replaced by the next one read.
                    RackOrColumnShelve.selectedIndex = 0;
                    ForkliftActivity.this.locationListAdapter.notifyDataSetChanged();

                    ForkliftActivity.this.tvNewLocationRack.setText("R : "
                            + ForkliftActivity.this.arrayListRCS
                            .get(RackOrColumnShelve.selectedIndex)
                            .getRACK_NAME());

                    ForkliftActivity.this.tvNewLocationColumn
                            .setText("Col/She : "
                                    + ForkliftActivity.this.arrayListRCS
                                    .get(RackOrColumnShelve.selectedIndex)
                                    .getCELL_NAME());

                } else if (this.rcs != null
                        && ForkliftActivity.this.hashMapRCS.containsKey(this.tagID)) {

                    // A cached location was already given a new RSSI and time in place by
                    // getLocationDetails, so only a re-sort and a label refresh are needed.
                    synchronized (ForkliftActivity.this.hashMapRCS) {
                        Collections.sort(ForkliftActivity.this.arrayListRCS,
                                new SortBasedOnRSSI());
                    }

                    RackOrColumnShelve.selectedIndex = 0;
                    ForkliftActivity.this.locationListAdapter.notifyDataSetChanged();

                    if (ForkliftActivity.this.arrayListRCS != null
                            && ForkliftActivity.this.arrayListRCS.size() > 0) {

                        ForkliftActivity.this.tvNewLocationRack.setText("R : "
                                + ForkliftActivity.this.arrayListRCS
                                .get(RackOrColumnShelve.selectedIndex)
                                .getRACK_NAME());

                        ForkliftActivity.this.tvNewLocationColumn
                                .setText("Col/She : "
                                        + ForkliftActivity.this.arrayListRCS
                                        .get(RackOrColumnShelve.selectedIndex)
                                        .getCELL_NAME());
                    }

                } else if (ForkliftActivity.this.arrayListAsset != null) {
                    // Fallback for tags already shown, or not handled above: any group or child
                    // row with this tag is marked "YES", then the read total is counted again.
                    // Example: a row with three children where the row and one child are "YES"
                    // counts 2.
                    for (AssetsListItem assetsListItem : ForkliftActivity.this.arrayListAsset) {
                        if (assetsListItem.getEpcCode().equalsIgnoreCase(
                                this.tagID)) {
                            assetsListItem.setStatus("YES");
                        }

                        for (AssetsListItemChild child : assetsListItem
                                .getChilds()) {
                            if (child.getEpcCode()
                                    .equalsIgnoreCase(this.tagID)) {
                                child.setStatus("YES");
                            }
                        }
                    }

                    int readCount = 0;
                    for (AssetsListItem item : ForkliftActivity.this.arrayListAsset) {
                        if (item.getStatus().equalsIgnoreCase("YES")) {
                            readCount += 1;

                        }
                        for (AssetsListItemChild child : item.getChilds()) {
                            if (child.getStatus().equalsIgnoreCase("YES")) {
                                readCount += 1;

                            }
                        }
                    }
                    ForkliftActivity.this.tvTotalRead.setText("" + readCount);

                    ForkliftActivity.this.assetListAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Loads the children of one asset row in the background: getGroupDetails, then
     * processHierarchy, then showGroupHierarchy fill arrayList, and onPostExecute attaches that
     * list to the row and recomputes every total.
     */
    class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
        private final ProgressDialog dialogUserSync = new ProgressDialog(ForkliftActivity.this);
        ArrayList<AssetsListItemChild> arrayList;

        int groupPosition;
        String tagID, detectedEPC;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.arrayList = new ArrayList<AssetsListItemChild>();
            this.dialogUserSync.setMessage("Loading Hierarchy. Please wait...");
            this.dialogUserSync.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // arg0[0] is the item's stored tag used for the lookups, arg0[1] the row index, and
            // arg0[2] the tag that triggered the read.
            this.tagID = arg0[0];
            this.detectedEPC = arg0[2];
            this.groupPosition = Integer.parseInt(arg0[1]);

            // An individual asset whose group master is 0 gets groupId 0, and the GROUP_MASTER > 0
            // filter then returns an empty vector, so the row ends up with no children.
            Vector<Object> groupDetails = this.getGroupDetails(arg0[0]);
            Vector<Vector<String>> groupHierarchy = groupDetails != null
                    ? this.processHierarchy(groupDetails) : null;

            if (groupHierarchy != null) {
                this.showGroupHierarchy(groupHierarchy);
            } else {

                // Progress value 1 shows the failure toast; onPostExecute still runs and gives the
                // row the empty child list.
                this.publishProgress(1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (values[0] == 1) {
                Toast.makeText(ForkliftActivity.this,
                        "Unable to get information from server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.dialogUserSync.isShowing()) {
                this.dialogUserSync.dismiss();
            }

            // This replaces the children of the row at the position passed in. Nothing is done
            // when the asset list was cleared since that position was taken.
            if (this.groupPosition >= ForkliftActivity.this.arrayListAsset.size()
                    || !ForkliftActivity.this.arrayListAsset.get(this.groupPosition).getEpcCode()
                    .equalsIgnoreCase(this.tagID)) {
                return;
            }
            ForkliftActivity.this.arrayListAsset.get(this.groupPosition).setChilds(
                    this.arrayList);

            // totalSG adds up every row's SC count. Example: rows with counts "2" and "0" show 2.
            int totalSG = 0;
            for (AssetsListItem item : ForkliftActivity.this.arrayListAsset) {
                totalSG += Integer.parseInt(item.getSubGroupsCount());

                // The tag that triggered this lookup is marked as read here, because its row or
                // child did not exist when the read arrived.
                if (item.getEpcCode().equalsIgnoreCase(this.detectedEPC)) {
                    item.setStatus("YES");
                }

                for (AssetsListItemChild child : item.getChilds()) {
                    if (child.getEpcCode().equalsIgnoreCase(this.detectedEPC)) {
                        child.setStatus("YES");
                    }
                }
            }

            ForkliftActivity.this.tvTotalSGCount.setText("" + totalSG);

            // Example: two rows, the first selected with three children and the second unselected
            // with one, give tvTotalCount "2(6)" and tvTotalSelected "1(4)".
            int readCount = 0;
            int totalAssets = 0;
            int totalSelected = 0;
            int totalSS = 0;
            for (AssetsListItem item : ForkliftActivity.this.arrayListAsset) {
                totalAssets = totalAssets + 1;

                if (item.isSelected()) {
                    totalSelected += 1;
                    totalSS += item.getChilds().size();
                }

                if (item.getStatus().equalsIgnoreCase("YES")) {
                    readCount += 1;
                }

                for (AssetsListItemChild child : item.getChilds()) {
                    totalAssets = totalAssets + 1;
                    if (child.getStatus().equalsIgnoreCase("YES")) {
                        readCount += 1;
                    }
                }
            }
            ForkliftActivity.this.tvTotalCount.setText(""
                    + ForkliftActivity.this.arrayListAsset.size() + "("
                    + totalAssets + ")");

            ForkliftActivity.this.tvTotalRead.setText("" + readCount);
            ForkliftActivity.this.tvTotalSelected.setText(""
                    + totalSelected + "(" + (totalSelected + totalSS) + ")");
            ForkliftActivity.this.assetListAdapter.notifyDataSetChanged();
        };

        /**
         * One connection and one statement are reused for all the sub-group queries and closed
         * after the loop.
         */
        private void showGroupHierarchy(Vector<Vector<String>> groupHierarchy) {
            Connection dbConn = null;
            Statement statement = null;

            try {

                dbConn = UtilityMethods.establishConnection(ForkliftActivity.this.getBaseContext());
                statement = dbConn.createStatement();

            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }

            // Each vector follows processHierarchy's order: 0 ASSETID, 1 ASSETNM, 2 TAGID, 3
            // GROUP_SUB_MASTER, 4 CATEGORYID, 5 CATEGORYNM, 6 GROUP_MASTER, 7 psn, 8 AQ, 9
            // LOCATIONNM, 10 RACK_NAME, 11 CELL_NAME.
            for (Enumeration<Vector<String>> e = groupHierarchy.elements(); e
                    .hasMoreElements(); ) {

                Vector<String> hierarchy = e.nextElement();
                if (hierarchy.size() >= 4) {
                    String childID = hierarchy.get(0);
                    // subGroupID holds index 4, which is the CATEGORYID column, while the child's
                    // category is set from index 5, the category name that the adapter's colour
                    // check compares against.
                    String subGroupID = hierarchy.get(4);
                    String tagID = hierarchy.get(2);

                    AssetsListItemChild child = new AssetsListItemChild();
                    child.setAssetId(childID);
                    child.setGroupId(hierarchy.get(6));
                    child.setCategory(hierarchy.get(5));
                    child.setEpcCode(tagID);
                    child.setAssetName(hierarchy.get(1));

                    child.setPsn(hierarchy.get(7));
                    child.setQuantity(hierarchy.get(8));
                    child.setLocationNM(hierarchy.get(9));
                    child.setRackName(hierarchy.get(10));
                    child.setColumnName(hierarchy.get(11));

                    this.arrayList.add(child);

                    // A child with CATEGORYID "2" has its own members loaded and appended directly
                    // after it as further flat children. Example: child asset 15 brings in every
                    // asset whose GROUP_SUB_MASTER is 15 and whose category is not 2.
                    if (subGroupID.trim().equalsIgnoreCase("2")) {
                        String query = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME,A.serialno as psn "
                                + "  FROM ASSET A "
                                + "LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
                                + PreferenceConnector.readInteger(
                                ForkliftActivity.this, "COMPANY_ID", 0)
                                + " LEFT OUTER JOIN LOCATION AS L ON L.LOCATIONID=A.LOCATIONID"
                                + " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
                                + " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID "
                                + " AND RS.RACK_ID=RM.RACK_ID"
                                + " WHERE A.GROUP_SUB_MASTER > 0 AND  A.GROUP_SUB_MASTER = "
                                + childID
                                + " AND A.CATEGORYID <> 2 ORDER BY A.CATEGORYID,A.ASSETID";

                        try {
                            ResultSet subChildRS = statement
                                    .executeQuery(query);

                            while (subChildRS.next()) {
                                String tagIDSubChild = subChildRS
                                        .getString("TAGID");

                                AssetsListItemChild subChild = new AssetsListItemChild();
                                subChild.setAssetId(subChildRS
                                        .getString("ASSETID"));
                                subChild.setGroupId(subChildRS
                                        .getString("GROUP_MASTER"));
                                String subChildCategory = subChildRS
                                        .getString("CATEGORYNM");
                                // This query left-joins the category, so the name may be null; it
                                // is replaced with "" because the adapter calls equalsIgnoreCase
                                // on the category.
                                subChild.setCategory(subChildCategory != null
                                        ? subChildCategory : "");
                                subChild.setEpcCode(tagIDSubChild);
                                subChild.setAssetName(subChildRS
                                        .getString("ASSETNM"));

                                subChild.setPsn(subChildRS.getString("psn"));
                                subChild.setQuantity(subChildRS
                                        .getString("AQ"));
                                subChild.setLocationNM(subChildRS
                                        .getString("LOCATIONNM"));
                                subChild.setRackName(subChildRS
                                        .getString("RACK_NAME"));
                                subChild.setColumnName(subChildRS
                                        .getString("CELL_NAME"));

                                this.arrayList.add(subChild);
                            }

                        } catch (Exception e1) {
                            // A failed sub-group query is logged, and the loop continues with the
                            // next child.
                            e1.printStackTrace();
                            try {
                                if (dbConn != null) {
                                    dbConn.rollback();
                                }
                            } catch (SQLException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }

            }

            try {
                statement.close();
                dbConn.close();
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            } finally {
                closeConnection(dbConn);
            }
        }

        /**
         * Returns null on failure, which shows the error toast, and an empty vector when the group
         * has no matching members, which shows none.
         */
        public Vector<Vector<String>> processHierarchy(Vector<Object> groupDetails) {
            Vector<Vector<String>> groupAssets = null;

            long groupId = Long.parseLong(groupDetails.get(2).toString());

            // Selects members of the group other than the group row itself, leaving out category
            // 1, and keeps either category 2 sub-groups or assets not inside a sub-group; assets
            // inside a sub-group are added under it by showGroupHierarchy. The inner join on
            // category means the category name is never null here.
            String query = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME,A.serialno as psn FROM ASSET A "
                    + " INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
                    + PreferenceConnector.readInteger(
                    ForkliftActivity.this, "COMPANY_ID", 0)
                    + " LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
                    + " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
                    + " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID "
                    + " AND RS.RACK_ID=RM.RACK_ID"
                    + " WHERE A.ASSETID <> "
                    + groupId
                    + " AND A.GROUP_MASTER > 0 AND A.GROUP_MASTER = "
                    + groupId
                    + " AND A.CATEGORYID <> 1 AND (A.CATEGORYID = 2 OR A.GROUP_SUB_MASTER = 0 "
                    + "OR (A.CATEGORYID > 128 AND A.GROUP_SUB_MASTER = 0 ) ) ORDER BY A.CATEGORYID,A.ASSETID";

            Connection dbConn = null;
            try {
                dbConn = UtilityMethods.establishConnection(ForkliftActivity.this.getBaseContext());

                Statement statement = dbConn.createStatement();

                ResultSet resultSet = statement.executeQuery(query);

                // The vector is created only after the query succeeds, so an empty result and a
                // failure stay distinguishable.
                groupAssets = new Vector<Vector<String>>();
                while (resultSet.next()) {
                    Vector<String> childAsset = new Vector<String>();
                    childAsset.add(resultSet.getString("ASSETID"));
                    childAsset.add(resultSet.getString("ASSETNM"));
                    childAsset.add(resultSet.getString("TAGID"));
                    childAsset.add(resultSet
                            .getString("GROUP_SUB_MASTER"));
                    childAsset.add(resultSet.getString("CATEGORYID"));
                    childAsset.add(resultSet.getString("CATEGORYNM"));
                    childAsset.add(resultSet.getString("GROUP_MASTER"));

                    childAsset.add(resultSet.getString("psn"));
                    childAsset.add(resultSet.getString("AQ"));
                    childAsset.add(resultSet.getString("LOCATIONNM"));
                    childAsset.add(resultSet.getString("RACK_NAME"));
                    childAsset.add(resultSet.getString("CELL_NAME"));

                    groupAssets.add(childAsset);
                }

                dbConn.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } finally {
                closeConnection(dbConn);
            }
            return groupAssets;
        }

        /**
         * Returns a seven-element vector for the tag's own row, or null when no row matches or the
         * query fails; processHierarchy reads only index 2, the group master ID.
         */
        public Vector<Object> getGroupDetails(String epcCode) {
            Vector<Object> groupDetails = null;

            int companyID = PreferenceConnector.readInteger(ForkliftActivity.this,
                    "COMPANY_ID", 0);

            String query = "SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID, "
                    + " C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM "
                    + "FROM ASSET AS A  "
                    + "LEFT OUTER JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 "
                    + "LEFT OUTER JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0 "
                    + "LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="
                    + companyID
                    + " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
                    + companyID + " WHERE A.TAGID = ?";

            Connection dbConn = null;
            try {
                dbConn = UtilityMethods.establishConnection(ForkliftActivity.this.getBaseContext());

                PreparedStatement statement = dbConn.prepareStatement(query);
                statement.setString(1, epcCode);

                ResultSet resultSet = statement.executeQuery();

                if (resultSet.next()) {
                    groupDetails = new Vector<Object>();
                    groupDetails.add(resultSet.getString("ASSETID"));
                    groupDetails.add(resultSet.getString("ASSETNM"));
                    groupDetails.add(resultSet.getString("GROUP_MASTER_ID"));
                    groupDetails.add(resultSet.getString("GROUP_NAME"));
                    groupDetails.add(resultSet.getString("SUB_GROUP_MASTER_ID"));
                    groupDetails.add(resultSet.getString("SUB_GROUP_NAME"));
                    groupDetails.add(resultSet.getString("CATEGORYNM"));
                }

                dbConn.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } finally {
                closeConnection(dbConn);
            }

            return groupDetails;
        }

    }

    /**
     * Group rows are arrayListAsset entries and child rows are their getChilds() lists; both use
     * the forklift_assets_listitem layout and the same ViewHolder.
     */
    class AssetListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ForkliftActivity.this.arrayListAsset.get(groupPosition).getChilds()
                    .get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * A recycled view keeps its holder in the tag, so the lookups run only when a view is
         * first inflated.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final ArrayList<AssetsListItemChild> groupChilds = ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getChilds();

            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ForkliftActivity.this,
                        R.layout.forklift_assets_listitem, null);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cbSelect);
                holder.tvAssetName = (TextView) convertView
                        .findViewById(R.id.tvName);
                holder.tvGropupMaster = (TextView) convertView
                        .findViewById(R.id.tvGroup);
                holder.tvSubGroup = (TextView) convertView
                        .findViewById(R.id.tvSubGroup);

                holder.tvAssetName2 = (TextView) convertView
                        .findViewById(R.id.tvName2);
                holder.tvGropupMaster2 = (TextView) convertView
                        .findViewById(R.id.tvGroup2);
                holder.tvSubGroup2 = (TextView) convertView
                        .findViewById(R.id.tvSubGroup2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Child rows hide the checkbox: selection exists only at group level, and the location
            // update covers group members through their GROUP_MASTER.
            holder.cb.setVisibility(CheckBox.INVISIBLE);

            // A child's category is a category name from the database, so it is compared with
            // names here, while group rows compare numeric IDs.
            if (groupChilds.get(childPosition).getCategory()
                    .equalsIgnoreCase("ASSET_GROUP")) {

                holder.tvAssetName.setText(this
                        .checkForNull(groupChilds.get(childPosition)
                                .getAssetName())
                        + "("
                        + groupChilds.get(childPosition).getSubGroupsCount()
                        + ")("
                        + groupChilds.get(childPosition).getAssetsCount()
                        + ")");
            } else {
                holder.tvAssetName.setText(""
                        + this.checkForNull(groupChilds.get(childPosition)
                        .getAssetName()));
            }

            // The view names do not match their contents: the first row shows name, serial (psn)
            // and quantity, the second row location, rack and column.
            holder.tvGropupMaster.setText(""
                    + this.checkForNull(groupChilds.get(childPosition).getPsn()));

            holder.tvSubGroup.setText(""
                    + this.checkForNull(groupChilds.get(childPosition)
                    .getQuantity()));

            holder.tvAssetName2.setText(""
                    + this.checkForNull(groupChilds.get(childPosition)
                    .getLocationNM()));

            holder.tvGropupMaster2.setText(""
                    + this.checkForNull(groupChilds.get(childPosition)
                    .getRackName()));

            holder.tvSubGroup2.setText(""
                    + this.checkForNull(groupChilds.get(childPosition)
                    .getColumnName()));

            // The name cell is coloured by category, and the other five cells turn green once the
            // item's status is "YES".
            holder.tvAssetName.setBackgroundColor(Color
                    .parseColor(this.getColorForChildItem(groupChilds.get(
                            childPosition).getCategory())));

            holder.tvGropupMaster.setBackgroundColor(this
                    .getColorForTV(groupChilds.get(childPosition).getStatus()));

            holder.tvSubGroup.setBackgroundColor(this
                    .getColorForTV(groupChilds.get(childPosition).getStatus()));

            holder.tvAssetName2.setBackgroundColor(this
                    .getColorForTV(groupChilds.get(childPosition).getStatus()));

            holder.tvGropupMaster2.setBackgroundColor(this
                    .getColorForTV(groupChilds.get(childPosition).getStatus()));

            holder.tvSubGroup2.setBackgroundColor(this
                    .getColorForTV(groupChilds.get(childPosition).getStatus()));
            return convertView;
        }

        /**
         * A row with a null child list reports no children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<AssetsListItemChild> arrayList = ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getChilds();

            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ForkliftActivity.this.arrayListAsset.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return ForkliftActivity.this.arrayListAsset.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ForkliftActivity.this,
                        R.layout.forklift_assets_listitem, null);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cbSelect);
                holder.tvAssetName = (TextView) convertView
                        .findViewById(R.id.tvName);
                holder.tvGropupMaster = (TextView) convertView
                        .findViewById(R.id.tvGroup);
                holder.tvSubGroup = (TextView) convertView
                        .findViewById(R.id.tvSubGroup);

                holder.tvAssetName2 = (TextView) convertView
                        .findViewById(R.id.tvName2);
                holder.tvGropupMaster2 = (TextView) convertView
                        .findViewById(R.id.tvGroup2);
                holder.tvSubGroup2 = (TextView) convertView
                        .findViewById(R.id.tvSubGroup2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Category "0" shows only the name; any other category shows name(SC)(AC). Example: SC
            // "2" and AC "5" display as the name followed by (2)(5).
            if (ForkliftActivity.this.arrayListAsset.get(groupPosition).getCategory()
                    .equalsIgnoreCase("0")) {
                holder.tvAssetName
                        .setText(""
                                + this.checkForNull(ForkliftActivity.this.arrayListAsset
                                .get(groupPosition).getAssetName()));
            } else {
                holder.tvAssetName
                        .setText(this
                                .checkForNull(ForkliftActivity.this.arrayListAsset
                                        .get(groupPosition).getAssetName())
                                + "("
                                + ForkliftActivity.this.arrayListAsset.get(
                                groupPosition).getSubGroupsCount()
                                + ")(" + ForkliftActivity.this.arrayListAsset.get(groupPosition).getAssetsCount() + ")");
            }

            holder.tvGropupMaster
                    .setText(""
                            + this.checkForNull(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getPsn()));

            holder.tvSubGroup.setText(""
                    + this.checkForNull(ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getQuantity()));

            holder.tvAssetName2.setText(""
                    + this.checkForNull(ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getLocationNM()));

            holder.tvGropupMaster2.setText(""
                    + this.checkForNull(ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getRackName()));

            holder.tvSubGroup2.setText(""
                    + this.checkForNull(ForkliftActivity.this.arrayListAsset
                    .get(groupPosition).getColumnName()));

            holder.tvAssetName.setBackgroundColor(Color
                    .parseColor(this.getColorForGroupItem(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getCategory())));

            holder.tvGropupMaster.setBackgroundColor(this
                    .getColorForTV(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getStatus()));

            holder.tvSubGroup.setBackgroundColor(this
                    .getColorForTV(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getStatus()));

            holder.tvAssetName2.setBackgroundColor(this
                    .getColorForTV(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getStatus()));

            holder.tvGropupMaster2.setBackgroundColor(this
                    .getColorForTV(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getStatus()));

            holder.tvSubGroup2.setBackgroundColor(this
                    .getColorForTV(ForkliftActivity.this.arrayListAsset
                            .get(groupPosition).getStatus()));

            // The listener is replaced before setChecked below, so when a recycled box changes
            // state it writes this row's own stored value back rather than changing another row.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The selection is counted with the same formula that GetHieararchyTask uses
                    // for tvTotalSelected, so both paths show the same figure.
                    ForkliftActivity.this.arrayListAsset.get(groupPosition).setSelected(
                            isChecked);
                    int totalSelected = 0;
                    int totalSS = 0;
                    for (AssetsListItem item : ForkliftActivity.this.arrayListAsset) {
                        if (item.isSelected()) {
                            totalSelected += 1;
                            totalSS += item.getChilds().size();
                        }
                    }
                    ForkliftActivity.this.tvTotalSelected.setText(""
                            + totalSelected + "(" + (totalSelected + totalSS) + ")");

                    AssetListAdapter.this.notifyDataSetChanged();

                }
            });

            if (ForkliftActivity.this.arrayListAsset.get(groupPosition).isSelected()) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        class ViewHolder {
            CheckBox cb;
            TextView tvAssetName, tvGropupMaster, tvSubGroup;

            TextView tvAssetName2, tvGropupMaster2, tvSubGroup2;
        }

        /**
         * Both a real null and the text "null" are shown as an empty string.
         */
        String checkForNull(String str) {
            if (str == null) {
                return "";
            } else if (str.equalsIgnoreCase("null")) {
                return "";
            } else {
                return str;
            }
        }

        /**
         * Group rows are coloured by numeric category ID "1" or "2", and anything else is white.
         */
        String getColorForGroupItem(String category) {
            if (category.equalsIgnoreCase("1")) {
                return "#FA9E0A";
            } else if (category.equalsIgnoreCase("2")) {
                return "#87DEF3";
            } else {
                return "#FFFFFF";
            }
        }

        /**
         * Child rows are coloured by category name, matching the names that showGroupHierarchy
         * stores.
         */
        String getColorForChildItem(String category) {
            if (category.equalsIgnoreCase("ASSET_GROUP")) {
                return "#FA9E0A";
            } else if (category.equalsIgnoreCase("ASSET_SUBGROUP")) {
                return "#87DEF3";
            } else {
                return "#FFFFFF";
            }
        }

        /**
         * Only a case-insensitive "YES" counts as read.
         */
        int getColorForTV(String status) {
            if (status.equalsIgnoreCase("YES")) {
                return Color.GREEN;
            } else {
                return Color.TRANSPARENT;
            }
        }

    }

    /**
     * Grid of candidate locations, always drawn from the front of arrayListRCS, which is kept
     * newest first.
     */
    class LocationListAdapter extends BaseAdapter {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);

        @Override
        public int getCount() {
            // At most four cells are shown. Example: six cached locations show the four most
            // recent ones.
            if (ForkliftActivity.this.arrayListRCS.size() <= 4) {
                return ForkliftActivity.this.arrayListRCS.size();
            }

            return 4;
        }

        /**
         * The click handler works from the position alone, so no item or ID is returned.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ForkliftActivity.this,
                        R.layout.location_listitem, null);
                holder.tvAssetName = (TextView) convertView
                        .findViewById(R.id.tvName);
                holder.tvGropupMaster = (TextView) convertView
                        .findViewById(R.id.tvGroup);
                holder.tvSubGroup = (TextView) convertView
                        .findViewById(R.id.tvSubGroup);
                holder.tvDT = (TextView) convertView.findViewById(R.id.tvDT);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Unlike the asset adapter, this checkForNull shows "0" for missing values.
            holder.tvAssetName.setText("L:"
                    + this.checkForNull(ForkliftActivity.this.arrayListRCS
                    .get(position).getLOCATIONNM()));

            holder.tvGropupMaster.setText("R:"
                    + this.checkForNull(ForkliftActivity.this.arrayListRCS
                    .get(position).getRACK_NAME()));

            holder.tvSubGroup.setText("C/S:"
                    + this.checkForNull(ForkliftActivity.this.arrayListRCS
                    .get(position).getCELL_NAME()));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            holder.tvDT.setText(dateFormat.format(new Date(
                    ForkliftActivity.this.arrayListRCS.get(position).getDate())));
            // The cell at selectedIndex gets the highlighted background; this must be repainted on
            // every bind because views are recycled.
            if (RackOrColumnShelve.selectedIndex == position) {
                holder.layout.setBackgroundResource(R.drawable.layout_bg2);
            } else {
                holder.layout.setBackgroundResource(R.drawable.layout_bg);
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView tvAssetName, tvGropupMaster, tvSubGroup, tvDT;
        }

        String checkForNull(String str) {
            if (str == null) {
                return "0";
            } else if (str.equalsIgnoreCase("null")) {
                return "0";
            } else {
                return str;
            }
        }
    }

    /**
     * Writes the location at selectedIndex onto every selected asset row under a blocking progress
     * dialog. Progress codes: 1 shows a failure toast, 2 announces the count and resets the
     * session, 3 asks for a location.
     */
    class UpdateAssetLocationTask extends AsyncTask<String, Integer, Void> {
        private final ProgressDialog dialogUserSync = new ProgressDialog(ForkliftActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialogUserSync.setMessage("Updating asset location. Please wait...");
            this.dialogUserSync.setCancelable(false);
            this.dialogUserSync.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // The location is read from arrayListRCS on the background thread; confirm() has
            // already checked that the list is not empty.
            int updatedAssets = this
                    .updateLocationDetails(ForkliftActivity.this.arrayListRCS
                            .get(RackOrColumnShelve.selectedIndex));

            // Zero changed rows is reported with the same message as a failure, for example when
            // the selected asset IDs match no rows.
            if (updatedAssets != 0) {
                Integer[] progress = {2, updatedAssets};
                this.publishProgress(progress);
            } else {
                Integer[] progress = {1};
                this.publishProgress(progress);
            }
            return null;
        }

        /**
         * Returns the number of ASSET rows changed across all selected rows. Any failure part-way
         * returns 0, so the selection is kept.
         */
        public int updateLocationDetails(RackOrColumnShelve rcsObj) {
            int updatedAssets = 0;
            Connection dbConn = null;
            try {
                dbConn = UtilityMethods.establishConnection(ForkliftActivity.this.getBaseContext());

                Statement statement = dbConn.createStatement();

                // Only rows whose checkbox is selected are written; unselected rows are left as
                // they are.
                for (AssetsListItem assetItem : ForkliftActivity.this.arrayListAsset) {
                    if (assetItem.isSelected()) {
                        if (rcsObj != null) {
                            String query = "UPDATE ASSET SET RACK_ID = "
                                    + rcsObj.getRACK_ID()
                                    + ",SLAVE_ID = "
                                    + rcsObj.getSLAVE_ID()
                                    + ", LOCATIONID = "
                                    + rcsObj.getLOCATIONID()
                                    + ", departmentid = "
                                    + rcsObj.getDEPARTMENTID()
                                    + ", DIVISIONID = "
                                    + rcsObj.getDIVISIONID()
                                    + ", SECTORID = "
                                    + rcsObj.getSECTORID()
                                    + " WHERE ASSETID = " + assetItem.getAssetId();

                            // An individual asset updates its own row. Any other category updates
                            // every asset whose GROUP_MASTER is the item's asset ID, so one group
                            // row can change many rows.
                            if (!assetItem.getCategory().equalsIgnoreCase("0")) {
                                query = "UPDATE ASSET SET RACK_ID = "
                                        + rcsObj.getRACK_ID()
                                        + ",SLAVE_ID = "
                                        + rcsObj.getSLAVE_ID()
                                        + ", LOCATIONID = "
                                        + rcsObj.getLOCATIONID()
                                        + ", departmentid = "
                                        + rcsObj.getDEPARTMENTID()
                                        + ", DIVISIONID = "
                                        + rcsObj.getDIVISIONID()
                                        + ", SECTORID = "
                                        + rcsObj.getSECTORID()
                                        + " WHERE GROUP_MASTER = "
                                        + assetItem.getAssetId();
                            }

                            // executeUpdate returns the number of rows changed. Example: a group
                            // with five members and one individual asset add up to 6.
                            updatedAssets = updatedAssets
                                    + statement.executeUpdate(query);

                        } else {
                            // Without a location object, code 3 is published once for each
                            // selected row.
                            Integer[] progress = {3};
                            this.publishProgress(progress);
                        }
                    }
                }

                dbConn.close();
            } catch (Exception e) {
                e.printStackTrace();
                updatedAssets = 0;
                try {
                    if (dbConn != null) {
                        dbConn.rollback();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } finally {
                closeConnection(dbConn);
            }

            return updatedAssets;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread, so the lists and labels can be reset here directly.
            if (values[0] == 1) {
                Toast.makeText(ForkliftActivity.this,
                        "Unable to update information on server", Toast.LENGTH_SHORT).show();
            } else if (values[0] == 2) {

                ForkliftActivity.this.app.speakOut("Location updated successfully for "
                        + values[1] + " assets");

                Toast.makeText(ForkliftActivity.this,
                        "Location updated successfully for " + values[1]
                                + " assets", Toast.LENGTH_SHORT).show();

                // Same full reset as the clear button; after a success the next forklift load
                // starts from an empty session.
                for (AssetsListItem item : ForkliftActivity.this.arrayListAsset) {
                    item.getChilds().clear();
                }

                ForkliftActivity.this.arrayListAsset.clear();
                ForkliftActivity.this.assetListAdapter.notifyDataSetChanged();

                ForkliftActivity.this.arrayListRCS.clear();
                ForkliftActivity.this.locationListAdapter.notifyDataSetChanged();

                ForkliftActivity.this.tvTotalCount.setText("0");
                ForkliftActivity.this.tvTotalGCount.setText("0");
                ForkliftActivity.this.tvTotalSGCount.setText("0");
                ForkliftActivity.this.tvTotalIACount.setText("0");
                ForkliftActivity.this.tvTotalRead.setText("0");
                ForkliftActivity.this.tvTotalSelected.setText("0");

                ForkliftActivity.this.tvNewLocationRack.setText("R : ");
                ForkliftActivity.this.tvNewLocationColumn.setText("Col/She : ");

                ForkliftActivity.this.totalGCount = 0;
                ForkliftActivity.this.totalIACount = 0;

                ForkliftActivity.this.hashMapAsset.clear();
                ForkliftActivity.this.hashMapGM.clear();
                synchronized (ForkliftActivity.this.hashMapRCS) {
                    ForkliftActivity.this.hashMapRCS.clear();
                }

            } else if (values[0] == 3) {
                Toast.makeText(ForkliftActivity.this,
                        "Please Select Location & Department Both.",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed after doInBackground returns, which covers both success and failure.
            if (this.dialogUserSync.isShowing()) {
                this.dialogUserSync.dismiss();
            }
        }

    }

    /**
     * Called when GPI pin 1 falls and from the Yes button of the confirmation dialog. It starts an
     * update only when there is at least one asset row and at least one location, and otherwise
     * tells the user which is missing.
     */
    public void confirm() {
        if (ForkliftActivity.this.arrayListAsset.size() != 0) {

            if (ForkliftActivity.this.arrayListRCS.size() != 0) {
                UpdateAssetLocationTask updateALT = new UpdateAssetLocationTask();
                updateALT.execute("");
            } else {
                Toast.makeText(this, "Please read the Rack/Column-Shelve", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ForkliftActivity.this, "Please read the assets first",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the button that becomes checked acts; the radio being unchecked calls back with false
     * and is ignored. Manual mode makes the start button and location panel clickable, and auto
     * mode turns them off again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.cbAuto:
                if (isChecked) {
                    ForkliftActivity.this.isAuto = true;
                    this.ibStart.setClickable(false);
                    this.layoutSelectedLocation.setClickable(false);
                }
                break;

            case R.id.cbManual:
                if (isChecked) {
                    ForkliftActivity.this.isAuto = false;
                    this.ibStart.setClickable(true);
                    this.layoutSelectedLocation.setClickable(true);
                }
                break;
        }

    }

    private void showConfirmAlertDialog(String title, String message) {
        AlertDialog.Builder bulider = new AlertDialog.Builder(this);
        bulider.setTitle(title);
        bulider.setMessage(message);
        // Yes runs confirm(); Cancel only closes the dialog.
        bulider.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ForkliftActivity.this.confirm();

            }
        });
        bulider.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        bulider.show();

    }

    /**
     * Choosing either button calls setRequestedOrientation, which may recreate the activity; the
     * static isOrientationSelected keeps the dialog from coming back after that.
     */
    private void showAlertDialogforOrientation() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Select Screen Orientation");
        alert.setMessage("Please select screen orientation");
        alert.setPositiveButton("Portrait",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ForkliftActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                });
        alert.setNegativeButton("Landscape",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ForkliftActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after leaving, so the orientation question is asked the next time the screen
        // opens.
        isOrientationSelected = false;
    }

    /**
     * The single-read callbacks and the two-argument actionOnTag are left empty; this screen
     * handles reads only through the four-argument actionOnTag.
     */
    @Override
    public void onSingleRead(String epc) {

    }

    @Override
    public void onSingleRead(String epc, float rssi) {

    }

    @Override
    public void actionOnTag(String epc, float rssi) {

    }

    @Override
    public void onSingleRead(String epc, String reader, String antenna, String rssi) {

    }

}
