/*
 * Reads one tag, looks it up in the asset database and lists the asset's group hierarchy, then
 * checks later reads against that list. A single read (onSingleRead, or a tag returned to
 * onActivityResult) starts GetHieararchyTask. Its background step runs getGroupDetails,
 * processHierarchy and showGroupHierarchy in that order, each opening its own connection and
 * appending HierarchyListItem rows to the shared arrayList that HierarchyListAdapter draws. When
 * the task ends it sets the static counts, passes the scanned tag to actionOnTag and starts
 * Savedatatodb. During a multi read, actionOnTag marks listed tags as verified and collects
 * unlisted tags in hashMapExceptions. A separate connection, conn, is opened off the UI thread on
 * resume or restart, used by the Wi-Fi upload thread and closed on destroy.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetailsExceptions;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyLocationUpdateActivity;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * The activity is its own click listener, so onClick tells buttons apart by identity. Reader
 * callbacks (actionOnTag, onSingleRead, changeButtonLableToStart and changeButtonLableToStop) are
 * overrides of BaseListActivity methods.
 */
public class SearchFlight extends BaseListActivity implements
        View.OnClickListener {

    // Tag code activity requests
    private static final int GET_TAG_ID = 10;

    /**
     * Rows shown in the list, in the order the lookup methods append them. The read button and the
     * soft-right key clear it before a new read, and both the adapter and onListItemClick index it
     * by position.
     */
    ArrayList<HierarchyListItem> arrayList = new ArrayList<HierarchyListItem>();

    // custom adapter class object for the list item
    HierarchyListAdapter adapter = new HierarchyListAdapter();

    EditText etTagID;

    Button buttonVerify;

    Button buttonUpdateLocation, search,next;

    Button buttonReadTag;

    // verified count variable to keep track of number of tags successfully
    // verified
    int verifiedCount = 0;

    // uploaded count variable to keep track of uploaded tags
    int uploadedCount = 0;

    // views for total count, verified count and exceptions count
    TextView tvTotalCount, tvVerifiedCount, tvExceptionsCount;
    TextView tvRemaining;
    /**
     * Static, so the value is shared by all instances and readable through totalcount(). It is set
     * to the list size when a lookup finishes and zeroed by the soft-right key.
     */
    static int totalCount;
    /**
     * Set equal to totalCount when a lookup finishes; no shown code lowers it as tags are
     * verified.
     */
    static int remainigCount;
    LinearLayout exceptionCountLayout;

    private ListView listView;

    TextView tvTagEPC;

    /**
     * Must be ticked for uploadToServer to send anything.
     */
    CheckBox cbUpload;

    /**
     * Shows verified minus uploaded tags when onKeyDown resets the counts.
     */
    TextView tvUploadHold;

    // var to hold exceptions
    HashMap<String, String> hashMapExceptions = new HashMap<String, String>();


    // var to derive exceptions with the given tags list
    HashMap<String, String> assets = new HashMap<String, String>();

    /**
     * Server connection shared with the upload thread. createConnection opens it on a background
     * thread, and onDestroy clears the field and closes it.
     */
    Connection conn = null;
    /**
     * Volatile because the connecting thread writes it while the UI thread reads it in
     * createConnection.
     */
    volatile boolean connecting = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain list, etTagID, buttonReadTag, Searchflight and Next, because
        // initializeUIcomponents attaches listeners to them without null checks.
        setContentView(R.layout.flight_search);

        // initialize the ui components
        initializeUIcomponents();

        // set adapter
        listView.setAdapter(adapter);

        // make keyboard hidden at the startup
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * method to initialize UI components
     */
    public void initializeUIcomponents() {
        // Only the list, the tag field and three buttons are bound here.
        listView = (ListView) findViewById(R.id.list);


        etTagID = (EditText) findViewById(R.id.etTagID);

        buttonReadTag = (Button) findViewById(R.id.buttonReadTag);
        buttonReadTag.setOnClickListener(this);

        search = (Button) findViewById(R.id.Searchflight);
        search.setOnClickListener(this);

        next = (Button) findViewById(R.id.Next);
        next.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);

    }

    /**
     * choosing the item from the list
     */
    protected void onListItemClick(ListView lv, View v, int position, long id) {
        // The position indexes arrayList directly, which matches the rows because the adapter's
        // getCount is arrayList.size(); the row's asset id goes to the details screen.
        Intent intent = new Intent(getBaseContext(),
                AssetDetailsInSearch.class);
        intent.putExtra("assetID", arrayList.get(position).getAssetId());
        startActivity(intent);

    }


    /**
     * will show hierarchical data in listview
     *
     * @param tagid tag id of the scanned asset
     */
    public void showHierarchy(String tagid) {
        // A new task is made on each call because an AsyncTask instance can execute only once. The
        // database lookup then runs off the UI thread.
        GetHieararchyTask task = new GetHieararchyTask();
        task.execute(tagid);
    }

    /**
     * using this method we will display the sub items of hierarchy of asset
     *
     * @param subitems sub items found for the asset group
     */
    private void showGroupHierarchy(Vector<Vector<String>> subitems) {

        Statement st = null;
        Connection db_conn = null;
        try {
            // One connection and one Statement serve every sub-group query in the loop below; both
            // are closed once after the loop.
            db_conn = UtilityMethods.establishConnection(getBaseContext());
            st = db_conn.createStatement();
        } catch (Exception e) {
            e.printStackTrace();
            if (db_conn != null) {
                try {
                    db_conn.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Rows are walked in the order processHierarchy returned them, sorted by category and then
        // asset id.
        Enumeration<Vector<String>> items = subitems.elements();

        while (items.hasMoreElements()) {
            Vector<String> vString = items.nextElement();

            // Rows built by processHierarchy always carry eight values, so this check skips none
            // of them.
            if (vString.size() < 4) {
                continue;
            }
            String assetID = vString.get(0); //assetId
            String categID = vString.get(4); //categoryId
            String epccode = vString.get(2); //tagid

            // add group data to list
            HierarchyListItem hierarchyListItem = new HierarchyListItem();
            hierarchyListItem.setAssetId(assetID);
            // Index 6 is GROUP_MASTER and index 5 is CATEGORYNM, following the order in which
            // processHierarchy fills each row.
            hierarchyListItem.setGroupId(vString.get(6));
            hierarchyListItem.setCategory(vString.get(5));
            hierarchyListItem.setEpcCode(epccode);
            hierarchyListItem.setName(vString.get(1));// Asset name
            hierarchyListItem.setWarrentyenddate(vString.get(7));
            // Each member is appended before any of its own assets, so a sub-group is followed
            // directly by its contents. Example: members S (category 2) and X, with S holding
            // assets P and Q, give the order S, P, Q, X.
            arrayList.add(hierarchyListItem);


            // for sub group need to add groups and assets under that sub
            // group
            if (categID.trim().equalsIgnoreCase("2")) {


                // assets under this sub group
                String query = "SELECT "
                        + " A.*,A.WARRANTEDDATE,"
                        + "C.CATEGORYNM,A.ASSET_QUNTY AS AQ,"
                        + "L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME "
                        + "  FROM ASSET A"
                        + " LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
                        + PreferenceConnector
                        .readInteger(this,
                                "COMPANY_ID", 0)
                        + " LEFT OUTER JOIN LOCATION AS L ON L.LOCATIONID=A.LOCATIONID"
                        + "  LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
                        + " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID  AND RS.RACK_ID=RM.RACK_ID"
                        + " WHERE A.GROUP_SUB_MASTER > 0 AND  A.GROUP_SUB_MASTER = "
                        + assetID
                        + " AND A.CATEGORYID <> 2 ORDER BY A.CATEGORYID,A.ASSETID";

                try {
                    // Fetches assets whose GROUP_SUB_MASTER equals the sub-group's id, leaving out
                    // category 2 rows so nested sub-groups are not listed. LEFT JOINs keep assets
                    // that lack a category, location or rack match. A failing query drops only
                    // this sub-group's assets, and the loop goes on.
                    ResultSet rs = st.executeQuery(query);
                    while (rs.next()) {
                        String epcid = rs.getString("TAGID");
                        // add sub asset data to List
                        HierarchyListItem assets = new HierarchyListItem();
                        assets.setAssetId(rs.getString("ASSETID"));
                        assets.setGroupId(rs.getString("GROUP_MASTER"));
                        assets.setCategory(rs.getString("CATEGORYNM"));
                        assets.setEpcCode(epcid);
                        assets.setName(rs.getString("ASSETNM"));
                        assets.setWarrentyenddate(rs.getString("WARRANTEDDATE"));
                        arrayList.add(assets);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (db_conn != null) {
                        try {
                            db_conn.rollback();
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }

        // On failure a rollback is tried and the connection is closed a second time.
        try {
            st.close();
            db_conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (db_conn != null) {
                try {
                    db_conn.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                try {
                    db_conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * using this method we will get the sub items of hierarchy of asset
     *
     * @param assetDolphinMap group details of the scanned asset
     * @return the sub items of the group, or null if the query could not be run
     */
    public Vector<Vector<String>> processHierarchy(
            Vector<Object> assetDolphinMap) {

        Vector<Vector<String>> data = null;
        String assetid, query;
        // Index 2 of the getGroupDetails result is GROUP_MASTER_ID, so this is the scanned asset's
        // group. For an asset with no group it is 0, and the GROUP_MASTER > 0 condition then
        // returns no rows.
        assetid = assetDolphinMap.get(2).toString();
        long id = Long.parseLong(assetid);

        // query for tha asset to get its sub group assets
        query = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,"
                + "L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME "
                + "FROM ASSET A "
                + " INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="
                + PreferenceConnector
                .readInteger(this, "COMPANY_ID", 0)
                + " INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID "
                + " LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID  "
                + " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID  AND RS.RACK_ID=RM.RACK_ID"
                + " WHERE A.ASSETID <> " + id
                + " AND A.GROUP_MASTER > 0 AND A.GROUP_MASTER = " + id
                + " AND A.CATEGORYID <> 1 AND (A.CATEGORYID = 2 OR A.GROUP_SUB_MASTER = 0 OR (A.CATEGORYID > 128 AND A.GROUP_SUB_MASTER = 0 ) ) ORDER BY A.CATEGORYID,A.ASSETID";
        // The query keeps members of the group other than the group itself and drops category 1.
        // It keeps sub-groups (category 2) and assets not placed in a sub-group; assets inside
        // sub-groups are fetched later by showGroupHierarchy. Its INNER JOINs leave out any asset
        // whose category, for this company, or location has no match.
        Connection db_conn = null;

        // executing the query and getting the result
        try {
            db_conn = UtilityMethods.establishConnection(getBaseContext());
            Statement st = db_conn.createStatement();
            ResultSet rs = st.executeQuery(query);
            // data is created only after the query runs. A null return therefore means the
            // connection or query failed, while an empty vector means the group has no matching
            // members.
            data = new Vector<Vector<String>>();
            while (rs.next()) {
                Vector<String> item = new Vector<String>();
                item.add(rs.getString("ASSETID"));//0
                item.add(rs.getString("ASSETNM"));//1
                item.add(rs.getString("TAGID"));//2
                item.add(rs.getString("GROUP_SUB_MASTER"));//3
                item.add(rs.getString("CATEGORYID"));//4
                item.add(rs.getString("CATEGORYNM"));//5
                item.add(rs.getString("GROUP_MASTER"));//6
                item.add(rs.getString("WARRANTEDDATE"));//7
                data.add(item);
            }
            db_conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (db_conn != null) {
                try {
                    db_conn.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                try {
                    db_conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * using this method we will show all detail of asset selected for
     * displaying its details
     *
     * @param tagid tag id of the scanned asset
     * @return the asset's group details, or null if the tag is unknown
     */
    public Vector<Object> getGroupDetails(String tagid) {
        // Stays null unless a row matches the tag.
        Vector<Object> data = null;

        // query to find particular asset detail by passing its tagid
        String query = "SELECT A.ASSETID,A.ASSETNM,A.WARRANTEDDATE, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, "
                + "A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,"
                + "AGS.ASSETNM AS SUB_GROUP_NAME,"
                + "AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  "
                + " C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM FROM ASSET AS A "
                + " LEFT OUTER JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 "
                + " LEFT OUTER JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0 "
                + " LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="
                + PreferenceConnector
                .readInteger(this, "COMPANY_ID", 0)
                + " LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="
                + PreferenceConnector
                .readInteger(this, "COMPANY_ID", 0)
                + " WHERE A.TAGID = ?";
        // The tag is bound through the placeholder, while the company id from preferences is
        // joined into the text. Alias C joins on the group's category (AG), so CATEGORYNM holds
        // the group's category name; the asset's own category name comes back as ACCATEGORYNM,
        // which is not read.
        Connection db_conn = null;

        // executing the query
        try {
            db_conn = UtilityMethods.establishConnection(getBaseContext());
            PreparedStatement st = db_conn.prepareStatement(query);
            st.setString(1, tagid);
            ResultSet rs = st.executeQuery();
            // Only the first matching row is used if several assets share the tag.
            if (rs.next()) {
                // Eight values in fixed order: asset id, asset name, group id, group name,
                // sub-group id, sub-group name, group category name and warranty date.
                // processHierarchy reads index 2.
                data = new Vector<Object>();
                data.add(rs.getString("ASSETID"));
                data.add(rs.getString("ASSETNM"));
                data.add(rs.getString("GROUP_MASTER_ID"));
                data.add(rs.getString("GROUP_NAME"));
                data.add(rs.getString("SUB_GROUP_MASTER_ID"));
                data.add(rs.getString("SUB_GROUP_NAME"));
                data.add(rs.getString("CATEGORYNM"));
                data.add(rs.getString("WARRANTEDDATE"));

                // if this asset belongs to a group, the group itself is added to the list
                if (Integer.parseInt(rs.getString("GROUP_MASTER_ID")) != 0) {

                    // The group row takes the group's own id, tag and category name, but the
                    // warranty date is the scanned asset's. Either this row or the asset row in
                    // the else branch is appended, so the first list row is the group or the lone
                    // asset.
                    String epcid = rs.getString("AG_TAGID");

                    HierarchyListItem item1 = new HierarchyListItem();
                    item1.setAssetId(rs.getString("GROUP_MASTER_ID"));
                    item1.setGroupId(rs.getString("GROUP_MASTER_ID"));
                    item1.setCategory(rs.getString("CATEGORYNM"));
                    item1.setWarrentyenddate(rs.getString("WARRANTEDDATE"));
                    item1.setEpcCode(epcid);
                    item1.setName(rs.getString("GROUP_NAME"));
                    arrayList.add(item1);

                } else {

                    // filling the list with the data
                    HierarchyListItem item2 = new HierarchyListItem();
                    // A standalone asset is listed under the scanned tag, with category label
                    // ASSET and an empty group id.
                    item2.setAssetId(rs.getString("ASSETID"));
                    item2.setGroupId("");
                    item2.setCategory("ASSET");
                    item2.setEpcCode(tagid);
                    item2.setName(rs.getString("ASSETNM"));
                    item2.setWarrentyenddate(rs.getString("WARRANTEDDATE"));
                    arrayList.add(item2);

                }
            }
            db_conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (db_conn != null) {
                try {
                    db_conn.rollback();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                try {
                    db_conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return data;
    }

    public void startActivityForReadingTag() {
        // Clears the field first so the previous tag is not shown during the new read;
        // startSingleRead is inherited from BaseListActivity.
        etTagID.setText("");
        this.startSingleRead();
    }

    @Override
    public void actionOnTag(String tagid) {
        // mp and mBeep are inherited; the beep plays for every tag, whether it is listed or not.
        mp.play(mBeep, 1f, 1f, 0, 0, 1f);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // Matching ignores case. A row already marked YES is neither added again nor counted. If
        // several rows share the tag, each unmarked one adds 1 to verifiedCount.
        for (int i = 0; i < arrayList.size(); i++) {

            // if that tag is already scanned in the list
            if (arrayList.get(i).getEpcCode().equalsIgnoreCase(tagid)) {


                if (!arrayList.get(i).getStatus().equalsIgnoreCase("YES")) {

                    assets.put(tagid, tagid);
                    verifiedCount++;
                }

            }

        }

        // if tag scanned is not in the list of items to be scanned
        if (!assets.containsKey(tagid)) {
            // A tag becomes an exception only when assets lacks it. After the verify button fills
            // assets with every listed EPC, any unlisted tag that is read lands here, once per tag
            // since the map is keyed by tag. Example: list {A, B} with reads A and C leaves C as
            // the only exception.
            if (!hashMapExceptions.containsKey(tagid)) {
                hashMapExceptions.put(tagid, tagid);

            }
        }


        // Redraws the rows so any status change is shown.
        adapter.notifyDataSetChanged();


    }



    public void uploadToServer(String tagId) {

        // Nothing is sent unless the upload box is ticked; only the Wi-Fi network is queried, so
        // mobile data is never checked.
        if (cbUpload.isChecked()) {

            ConnectivityManager conMgr = (ConnectivityManager) getBaseContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uploads only go out over Wi-Fi, never mobile data.
            NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Server details are checked here, again in the condition below and once more inside
            // the upload thread, so the insert runs only when every check passes.
            if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                if (netInfo.isAvailable()
                        && netInfo.isConnected()
                        && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                    System.out.println("wifi is conneceted");

                    continuousUploadTagToServerOverWiFi(tagId);
                } else {

                    System.out.println("wifi is not connected");
                }
            } else {

                System.out.println("db details are not available");
            }
        }
    }

    private void continuousUploadTagToServerOverWiFi(final String tagId) {
        // A new thread per tag keeps the blocking JDBC insert off the UI thread. Wi-Fi and server
        // details are checked again there, since they may change before the thread starts.
        new Thread(new Runnable() {

            @Override
            public void run() {
                System.out.println("inside upload tag thread");

                if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                    // getting the WiFi service
                    Context context = getBaseContext();

                    // Get network info to check whether network is Wi-Fi or
                    // Mobile Data
                    Log.d("NwtworkChecker", "Checking for WI-FI Network");
                    NetworkInfo netInfo = ((ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    if (netInfo.isAvailable()
                            && netInfo.isConnected()
                            && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

                        System.out.println("wifi is available and connected");

                        // connecting and fetching data from the server
                        try {

                            // query to save tag data to dump
                            int readerId = PreferenceConnector.readInteger(
                                    SearchFlight.this,
                                    "READER_ID", 0);

                            // One row per tag, with the tag bound as a parameter, the reader id
                            // from preferences and the server's GETDATE() as the time. No column
                            // list is given, so the values must follow the table's column order.
                            String query = "INSERT INTO DUMP_DATATRAP"
                                    + " VALUES(" + 0 + "," + 0 + ","
                                    + "?" + "," + readerId + ", "
                                    + 1 + ",GETDATE(),'1'" + ")";

                            System.out.println("query::" + query);

                            // executing the query
                            PreparedStatement pst = conn
                                    .prepareStatement(query);
                            // Uses the shared conn from createConnection, not a new one. If conn
                            // is still null, the exception is caught and logged and no row is
                            // sent.
                            pst.setString(1, tagId);
                            // executeUpdate returns the row count, so each successful insert adds
                            // 1 to uploadedCount.
                            uploadedCount += pst.executeUpdate();

                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (conn != null) {
                                    conn.rollback();
                                }

                            } catch (SQLException e1) {
                                e1.printStackTrace();
                            }
                            Log.w("Error connection", "" + e.getMessage());
                        }

                        Log.i("NwtworkChecker", "Found WI-FI Network");
                    } else {
                        Log.e("NwtworkChecker", "WI-FI Network not Found");
                    }
                }
            }
        }).start();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The soft right key starts a fresh search. It zeroes all counters and the count views
        // the layout has (flight_search has none, so those stay null) and empties the list before
        // a new single read. With both counts at zero, the upload-hold view shows 0. The
        // exceptions and assets maps are not cleared here.
        if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {

            totalCount = 0;
            if (tvTotalCount != null) {
                tvTotalCount.setText("" + totalCount);
            }

            verifiedCount = 0;
            if (tvVerifiedCount != null) {
                tvVerifiedCount.setText("" + verifiedCount);
            }

            remainigCount = 0;
            if (tvRemaining != null) {
                tvRemaining.setText("" + remainigCount);
            }

            uploadedCount = 0;
            if (tvUploadHold != null) {
                tvUploadHold.setText("" + (verifiedCount - uploadedCount));
            }

            arrayList.clear();



            startActivityForReadingTag();
        }

        // super runs for every key, including soft-right, so default key handling still applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The exception list opens only when at least one unlisted tag has been recorded.
        if (v == exceptionCountLayout) {
            if (hashMapExceptions.size() != 0) {
                Intent intent = new Intent(SearchFlight.this,
                        HierarchyDetailsExceptions.class);
                // A comma follows every tag; for example, tags A and B give "A,B,". The order
                // follows the HashMap's key set and is not fixed.
                StringBuilder exceptions = new StringBuilder("");
                Set<String> set = hashMapExceptions.keySet();
                for (String string : set) {
                    exceptions.append(string + ",");
                }
                intent.putExtra("EXCEPTIONS", exceptions.toString());
                startActivity(intent);
            }
        } else if (v == buttonReadTag) {

            // isInventoryRunning comes from BaseListActivity, and a new single read is refused
            // while a multi read runs. Exceptions from the previous verify are kept, because only
            // assets and the list are cleared.
            if (!isInventoryRunning) {
                assets.clear();
                arrayList.clear();
                startActivityForReadingTag();
            } else {
                Toast.makeText(this, "Please Stop Verification First",
                        Toast.LENGTH_SHORT).show();
            }


        } else if (v == search) {

                Intent intent = new Intent(this, AviationAudit.class);
                startActivity(intent);


        }
        else if (v == next) {
            // next is disabled when a lookup finds no asset, and enabled again whenever the
            // adapter draws a row.
            Intent intent = new Intent(this, Flight1.class);
            startActivity(intent);


        }

        else if (v == buttonUpdateLocation) {
            if (arrayList.size() > 0) {

                Intent intent = new Intent(this,
                        HierarchyLocationUpdateActivity.class);
                // Sends the first row, which getGroupDetails appends before any member: the group,
                // or the asset itself when it has no group.
                intent.putExtra("GROUP_ID", arrayList.get(0));
                startActivity(intent);
            } else {
                Toast.makeText(getBaseContext(), "Please read the tag first.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (v == buttonVerify) {

            if (arrayList.size() > 0) {

                // Putting every listed EPC into assets before the multi read is what lets
                // actionOnTag treat any other tag as an exception.
                for (HierarchyListItem str : arrayList) {
                    assets.put(str.getEpcCode(), str.getEpcCode());

                }
                this.startMultiRead();


            } else {
                Toast.makeText(getBaseContext(), "Please read the tag first.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a TAGID extra is used; the tag fills the field and starts the
        // same lookup as a single read.
        if (requestCode == GET_TAG_ID) {
            if (resultCode == Activity.RESULT_OK) {


                Bundle extras = data.getExtras();

                if (extras != null && extras.containsKey("TAGID")) {
                    String tagId = extras.getString("TAGID");
                    etTagID.setText(tagId);
                    showHierarchy(tagId);
                }
            }
        }

    }

    /**
     * Reads reported with antenna, rssi and phase are ignored; only the rssi overload forwards to
     * actionOnTag.
     */
    @Override
    public void actionOnTag(String tagid, String antenna, String rssi,
                            String phase) {

    }

    @Override
    public void actionOnTag(String tagid, float rssi) {
        actionOnTag(tagid);
    }

    @Override
    public void changeButtonLableToStart() {
        // buttonVerify is not bound in initializeUIcomponents, so these label changes need it set
        // elsewhere.
        buttonVerify.setText("Verify");
    }

    @Override
    public void changeButtonLableToStop() {
        buttonVerify.setText("Stop");
    }

    private void createConnection() {
        // conn == null and the volatile connecting flag stop a second thread from starting while
        // one is already opening. connecting is cleared whether or not a connection was made, so a
        // later resume tries again.
        if (this.conn == null && !connecting) {
            connecting = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Check Internet Connectivity
                    ConnectivityManager conMgr = (ConnectivityManager) getBaseContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // Connects only over Wi-Fi with server details stored; otherwise, or if
                    // establishConnection throws, conn stays null and uploads cannot use it.
                    if (netInfo.isAvailable()
                            && netInfo.isConnected()
                            && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

                        // establishing connection
                        try {
                            conn = UtilityMethods.establishConnection(SearchFlight.this);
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
    protected void onResume() {
        super.onResume();
        // if the connection is not already initialized
        createConnection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared before closing, so code running afterwards sees no connection. The
        // close runs on its own thread, off the UI thread.
        final Connection c = conn;
        conn = null;
        if (c != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        c.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onRestart() {
        // onResume follows onRestart, so createConnection is called twice in that path. The
        // connecting flag makes the second call a no-op while the first is still opening.
        super.onRestart();

        // if the connection is not already initialized
        createConnection();
    }

    @Override
    public void onSingleRead(String tagid) {
        // Each single read shows the tag and starts a fresh lookup. Rows from earlier lookups stay
        // in arrayList unless the read button or the soft-right key cleared them.
        etTagID.setText(tagid);
        showHierarchy(tagid);

    }

    @Override
    public void onSingleRead(String tagid, float rssi) {
        onSingleRead(tagid);
    }

    @Override
    public void onSingleRead(String tagid, String antenna, String rssi,
                             String phase) {
        onSingleRead(tagid);
    }

    /**
     * Runs the three lookup methods in the background, then restores the list, sets the counts and
     * checks the scanned tag.
     */
    class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
        String tagID;

        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        private final ProgressDialog dialogUserSync = new ProgressDialog(
                SearchFlight.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUserSync.setMessage("Loading Flight data Please wait......");
            dialogUserSync.setCancelable(false);

            dialogUserSync.show();
            // While the adapter is detached, the ListView does not read arrayList as
            // doInBackground appends to it.
            listView.setAdapter(null);

        }

        @Override
        protected Void doInBackground(String... params) {
            // Kept for onPostExecute, which passes it to actionOnTag.
            tagID = params[0];

            // used to find the sub items to the tag
            Vector<Object> assetDolphinMap = getGroupDetails(params[0]);

            // for that sub item we are using this method to find its sub asset
            if (assetDolphinMap != null) {
                Vector<Vector<String>> subAssets = processHierarchy(assetDolphinMap);

                // This method is to display hierarchy
                if (subAssets != null) {
                    showGroupHierarchy(subAssets);
                }

            } else {
                // Reached when getGroupDetails returns null: the tag is unknown or the lookup
                // failed. A null from processHierarchy shows no message.
                publishProgress(1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Progress value 1 is the only code published. It disables next and tells the user to
            // search manually.
            if (values[0] == 1) {
                next.setEnabled(false);


                Toast.makeText(SearchFlight.this,
                        "Unable to get flight data from server",
                        Toast.LENGTH_SHORT).show();
                Toast.makeText(SearchFlight.this,
                        "You can search you flight manually", Toast.LENGTH_SHORT)
                        .show();

            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



            if (dialogUserSync.isShowing()) {
                dialogUserSync.dismiss();
            }
            // Reattaching the adapter makes the ListView redraw from the full list.
            listView.setAdapter(adapter);
            Log.d("=======","6");
            // Both counts take the full list size, group row included; for example, one group row
            // and four members give 5.
            totalCount = arrayList.size();
            remainigCount = totalCount;
            // Checks the scanned tag against the new list. A listed row not marked YES counts it
            // as verified; otherwise it is recorded as an exception.
            actionOnTag(tagID);

            new Savedatatodb().execute();





        }

    }
 /**
  * Static accessor, so other screens can read the last lookup's count without an instance.
  */
 public static int totalcount(){


     return totalCount;
 }
    /**
     * Shows a non-cancellable progress dialog, then dismisses it and shows a toast when done.
     * doInBackground calls onProgressUpdate directly, and that method only runs the superclass
     * version.
     */
    class Savedatatodb extends AsyncTask<String, Integer, Void> {

        String tagID;

        private final ProgressDialog dialogUserSync = new ProgressDialog(
                SearchFlight.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUserSync.setMessage("saving data locally");
            dialogUserSync.setCancelable(false);
            dialogUserSync.show();

        }

        @Override
        protected Void doInBackground(String... params) {

            onProgressUpdate(1);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (dialogUserSync.isShowing()) {
                dialogUserSync.dismiss();
            }
            Toast.makeText(getBaseContext(), "data saved locally",
                    Toast.LENGTH_SHORT).show();


        }


    }


        /**
         * Adapter for the hierarchy list view
         */

    class HierarchyListAdapter extends BaseAdapter {

        /**
         * dateFormat is the display pattern; dateFormatrr is the pattern used to parse each row's
         * date.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss",
                Locale.ENGLISH);

        SimpleDateFormat dateFormatrr = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        @Override
        public int getCount() {
            // The row count follows arrayList, so notifyDataSetChanged after a list change is
            // enough to refresh.
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; onListItemClick reads arrayList by
            // position and does not rely on them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // A new row view is inflated only when none is recycled, and its holder is stored with
            // setTag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(SearchFlight.this,
                        R.layout.hierarchy_detection_listitem, null);

                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.tvCategory = (TextView) view
                        .findViewById(R.id.tvCategory);
                holder.tvEPCcode = (TextView) view.findViewById(R.id.tvEPCcode);
                holder.tvDT = (TextView) view.findViewById(R.id.tvDT);
                holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                holder.tvWarrentyenddate = (TextView) view.findViewById(R.id.tvwarrentyenddate);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tvName.setText("" + arrayList.get(position).getName());
            // Drawing any row enables next again after a failed lookup disabled it.
            next.setEnabled(true);
            holder.tvName.setBackgroundColor(getColorForTV(arrayList
                    .get(position).getStatus()));

            holder.tvCategory.setText(""
                    + arrayList.get(position).getCategory());
            holder.tvWarrentyenddate.setText(""
                    + arrayList.get(position).getWarrentyenddate());



            holder.tvCategory.setBackgroundColor(Color.parseColor(getColor(arrayList
                    .get(position).getCategory())));

            // EPCs longer than 8 characters show "..." and their last 8; for example, a
            // 24-character EPC shows characters 17 to 24. Shorter codes are shown whole.
            if (arrayList.get(position).getEpcCode().length() > 8) {
                holder.tvEPCcode.setText("..."
                        + arrayList.get(position)
                        .getEpcCode()
                        .substring(
                                arrayList.get(position).getEpcCode()
                                        .length() - 8));
            } else {
                holder.tvEPCcode.setText(arrayList.get(position).getEpcCode());
            }
            holder.tvEPCcode.setBackgroundColor(getColorForTV(arrayList
                    .get(position).getStatus()));

            holder.tvStatus.setText("" + arrayList.get(position).getStatus());
            holder.tvStatus.setBackgroundColor(getColorForTV(arrayList
                    .get(position).getStatus()));


            try {
                // The time is shown only for rows with a non-empty date and status YES. An
                // unparseable date is blanked instead of failing.
                if (!arrayList.get(position).getDate().equalsIgnoreCase("")
                        && arrayList.get(position).getStatus()
                        .equalsIgnoreCase("YES")) {
                    Date d = dateFormatrr.parse(arrayList.get(position).getDate());
                    holder.tvDT.setText("" + dateFormat.format(d));
                } else {
                    holder.tvDT.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tvDT.setText("");
            }

            holder.tvDT.setBackgroundColor(getColorForTV(arrayList
                    .get(position).getStatus()));



            return view;
        }

        /**
         * Rows with status YES, in any letter case, turn green; all others stay transparent.
         */
        int getColorForTV(String str) {
            if (str.equalsIgnoreCase("YES")) {
                return Color.GREEN;
            } else {
                return Color.TRANSPARENT;
            }
        }

        /**
         * Category text picks the background. The group and sub-group labels have fixed colors,
         * and any other label, including ASSET from getGroupDetails, gets white. The comparison
         * ignores case.
         */
        String getColor(String str) {
            if (str.equalsIgnoreCase("ASSET_GROUP")) { // group
                return "#FA9E0A";
            } else if (str.equalsIgnoreCase("ASSET_SUBGROUP")) {
                return "#87DEF3";
            } else {// individual asset
                return "#FFFFFF";
            }
        }

        /**
         * Caches the row's views, stored with setTag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tvName;
            TextView tvCategory;
            TextView tvEPCcode;
            TextView tvDT;
            TextView tvStatus;
            TextView tvWarrentyenddate;
        }
    }




}
