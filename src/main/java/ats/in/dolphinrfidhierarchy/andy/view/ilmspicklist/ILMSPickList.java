/*
 * Shows a pick list read from a database table over WiFi, filtered by a date range, a search text
 * and a demand number, and lets the user copy picked rows into a second table. Choosing both dates
 * and pressing the filter button runs GetAssetListFromServer, which clears and refills the static
 * assetFilesList shown by the static adapter and totals the issued quantity. A single tap on a row
 * opens ILMSRFPickList with the row's position, and a double tap lists the row's locations beside
 * their stock. onResume counts the hash map entries of every row as picked items. The upload
 * button runs ConnectWithSeverUploadDate, which copies each row that has hash map entries into
 * ILMS_PICK_LIST_SELECTED unless its ID is already there.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.Utils;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ILMSPickList extends AppCompatActivity {

    private ActionMode mActionMode;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView assetFilesRecyclerView;

    /**
     * The two date fields open pickers on click and only display the chosen day; the query dates
     * come from the calendars, not from this text. The first search field is matched against
     * SearchCriteria and the second against DemandNo.
     */
    private EditText fromDateEditTextView, toDateEditTextView, searchEditTextView, searchEditTextView2;

    /**
     * Set just before a picker opens, so the one shared onDateSetListener knows whether the picked
     * day belongs to the from or the to calendar.
     */
    private boolean isFromDate;
    /**
     * Static, so it outlives this instance and other screens can reach rows by index; the fetch
     * task clears and refills the same list object, and onDestroy empties it.
     */
    public static List<ILMSObject> assetFilesList;
    public static ILMSAdapter filesListAdapter;
    /**
     * The from and to calendars start null and are created by the show*AlertView methods, so no
     * date filter exists until a picker is opened. The from calendar is kept at 00:00:00.000 and
     * the to calendar at 23:59:59.999 of its day. currentDateCalendar only holds a candidate pick
     * while it is checked.
     */
    private Calendar currentDateCalendar, fromDateCalendar, toDateCalendar;

    TextView tvInfo1,tvInfo2,tvInfo3;
    Button btnUpload;

    private GestureDetectorCompat onGestureDetector;
    /**
     * totalPickedUP is recomputed in onResume from the rows' hash maps. totalIssued is reset
     * before each fetch, summed from ISSUE_Qty on the background thread, and then shown in
     * tvInfo3.
     */
    int totalPickedUP = 0;
    float totalIssued = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilms_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_audit_assets_files_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = setToolBarAsActionBar(toolbar, true);
        if (actionBar != null) {
            actionBar.setTitle("Picklist");
        }

        // Views are looked up first because initRecyclerView needs the RecyclerView reference and
        // getFilterResults reads the filter fields.
        initViews();
        filesListAdapter = new ILMSAdapter(this, assetFilesList);
        initRecyclerView();

        // On a new instance both calendars are still null here, so this first call only shows the
        // "enter a valid filter" toast and does not query.
        getFilterResults();

    }

    /**
     * Routes every clickable view to the one onClickListener, which dispatches on view ID. The
     * labels are only restored when a calendar already exists; any lookup failure is printed and
     * leaves its reference null.
     */
    private void initViews() {
        try {
            btnUpload=(Button)findViewById(R.id.buttonUpload);
            btnUpload.setOnClickListener(onClickListener);

            tvInfo1=(TextView)findViewById(R.id.tvInfo1);
            tvInfo2=(TextView)findViewById(R.id.tvInfo2);
            tvInfo3=(TextView)findViewById(R.id.tvInfo3);

            assetFilesRecyclerView = (RecyclerView) findViewById(R.id.app_audit_asset_list_recycler_view);
            fromDateEditTextView = (EditText) findViewById(R.id.app_audit_asset_from_date_edit_text);
            toDateEditTextView = (EditText) findViewById(R.id.app_audit_asset_to_date_edit_text);
            searchEditTextView = (EditText) findViewById(R.id.app_audit_asset_search_edit_text);
            searchEditTextView2 = (EditText) findViewById(R.id.app_audit_asset_search_edit_text2);
            if (fromDateCalendar != null) {
                updateLable(fromDateEditTextView, fromDateCalendar);
            }
            if (toDateCalendar != null) {
                updateLable(toDateEditTextView, toDateCalendar);
            }
            fromDateEditTextView.setOnClickListener(onClickListener);
            toDateEditTextView.setOnClickListener(onClickListener);
            FloatingActionButton filterFloatingActionButton = (FloatingActionButton) findViewById(R.id.app_audit_asset_filter_fab);
            FloatingActionButton clearFilterFloatingActionButton = (FloatingActionButton) findViewById(R.id.app_audit_asset_clear_filter_fab);
            filterFloatingActionButton.setOnClickListener(onClickListener);
            clearFilterFloatingActionButton.setOnClickListener(onClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ========================================== with server conn ========================================================*/
    private void initFilesList(String fromDate, String toDate, String searchCriteria, String demandNo) {
        // Creates the shared list on first use, so onPreExecute can clear it without a null check.
        if (assetFilesList == null) {
            assetFilesList = new ArrayList<>(1);
        }
        // do background processing for of files list here
        GetAssetListFromServer getAssetListFromServer = new GetAssetListFromServer();
        // Positional contract with doInBackground: index 0 and 1 become the BETWEEN bounds, index
        // 2 the SearchCriteria pattern and index 3 the DemandNo pattern.
        String[] filterStringArray = new String[4];
        filterStringArray[0] = fromDate;
        filterStringArray[1] = toDate;
        filterStringArray[2] = searchCriteria;
        filterStringArray[3] = demandNo;

        // execute() uses AsyncTask's serial executor, so repeated filter presses queue fetches one
        // after another instead of running them at once.
        getAssetListFromServer.execute(filterStringArray);
    }

    /**
     * Fetch task. It clears the list on the UI thread, fills it from the database in the
     * background, and refreshes the adapter and counters back on the UI thread. errorStr carries
     * an exception message from the background thread to onPostExecute.
     */
    public class GetAssetListFromServer extends AsyncTask<String, String, String> {
        boolean status = false;
        String errorStr;

        private final ProgressDialog dialog = new ProgressDialog(ILMSPickList.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage("Please Wait...");
            // Not cancelable, so the list cannot be used while it is being cleared and refilled.
            dialog.setCancelable(false);
            dialog.show();

            // Cleared before the background work starts so rows from the previous filter are not
            // mixed with the new ones; the issued total restarts from zero for the same reason.
            assetFilesList.clear();
            totalIssued = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            errorStr = null;
            status = false;

            PreferenceConnector.readInteger(ILMSPickList.this, "COMPANY_ID", -1);
            ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifis = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            try {

                // Without a connected WiFi network or saved server details nothing is queried and
                // errorStr stays null. onPostExecute then shows an empty list with a count of 0
                // instead of an error.
                if (mWifis.isAvailable() && mWifis.isConnected()) {
                    if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        Connection con = UtilityMethods.establishConnection(ILMSPickList.this);
                        if (con != null) {
                            try {
                            // Each search text is wrapped in %, so it matches anywhere in the
                            // column, and an empty field gives "%%", which matches any non-null
                            // value. The dates are bound as "yyyy-MM-dd HH:mm:ss" strings. Because
                            // the from time is 00:00:00 and the to time 23:59:59, BETWEEN covers
                            // both end days in full.
                            PreparedStatement st = con.prepareStatement("select * from ILMS_PICK_LIST  where SearchCriteria like ? and DemandNo like ? and IssueDateTime between ? and ? ");
                            st.setString(1, "%" + params[2] + "%");
                            st.setString(2, "%" + params[3] + "%");
                            st.setString(3, params[0]);
                            st.setString(4, params[1]);
                            ResultSet rs = st.executeQuery();

                            while (rs.next()) {
                                ILMSObject item = new ILMSObject();
                                item.setRowid(rs.getString("ID"));
                                item.setDemandno(rs.getString("DemandNo"));
                                item.setDesc(rs.getString("ItemDesc"));
                                item.setItemcode(rs.getString("ISSUE_ItemCode"));
                                item.setLocation(rs.getString("LocationMarking"));
                                item.setQty(rs.getString("ISSUE_Qty"));
                                item.setStock(rs.getString("QtyGround"));

                                assetFilesList.add(item);
                                // Quantities are parsed as float, so rows with 2 and 2.5 add up to
                                // 4.5. A null or non-numeric quantity throws, which ends the loop
                                // through the outer catch and sets errorStr.
                                totalIssued+=Float.parseFloat(item.getQty());
                            }
                            } finally {
                                // Closing in finally releases the connection even when the query
                                // or parsing fails; the exception still reaches the outer catch.
                                con.close();
                            }

                        } else {
                            System.out.println("connection is null");
                        }
                    }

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

            // Dismissed before either branch so a failed fetch does not leave the screen blocked.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // On error only the message is shown; the adapter is not notified and the counters
            // keep their old text.
            if(errorStr!=null){
                Toast.makeText(ILMSPickList.this,errorStr,Toast.LENGTH_SHORT).show();
            }else {
                filesListAdapter.notifyDataSetChanged();
                // tvInfo1 gets the row count and tvInfo3 the summed quantity, so rows with
                // ISSUE_Qty 2 and 3.5 show 2 and 5.5.
                tvInfo1.setText("" + assetFilesList.size());
                tvInfo3.setText("" + totalIssued);
            }
        }
    }

    /* ========================================= server conn ends =========================================================*/

    private void initRecyclerView() {
        // Guarded because initViews swallows lookup failures and would leave this reference null.
        if (assetFilesRecyclerView != null) {
            assetFilesRecyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setRecycleChildrenOnDetach(false);
            linearLayoutManager.setSmoothScrollbarEnabled(false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.scrollToPosition(0);

            assetFilesRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is bound to the same list object that the fetch task clears and fills,
            // so notifyDataSetChanged is enough to show new rows. Assigning a new list to the
            // field would leave the adapter showing the old one.
            if (assetFilesList == null) {
                assetFilesList = new ArrayList<>(1);
            }
            filesListAdapter = new ILMSAdapter(this, assetFilesList);
            assetFilesRecyclerView.setAdapter(filesListAdapter);
            // Row taps reach this activity only through this detector, which
            // onRecyclerViewItemTouchListener feeds.
            onGestureDetector = new GestureDetectorCompat(this, new AuditAssetsRecyclerViewOnGestureListener());
            RecyclerView.OnItemTouchListener onItemTouchListener = onRecyclerViewItemTouchListener;
            assetFilesRecyclerView.addOnItemTouchListener(onItemTouchListener);

        }
    }

    /**
     * Installs the toolbar as the action bar and enables the up button. Returns null if that
     * fails, so callers must null-check it, as onCreate does.
     */
    protected ActionBar setToolBarAsActionBar(Toolbar toolBar, boolean isDisplayHomeAsUpEnabled) {
        ActionBar actionBar = null;
        try {
            setSupportActionBar(toolBar);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled);
                actionBar.setHomeButtonEnabled(isDisplayHomeAsUpEnabled);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return actionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing only its position under "KEY".
     */
    private void onAuditAssetsItemClicked(View view) {

        try {
            int position = assetFilesRecyclerView.getChildLayoutPosition(view);

            // Rejects the -1 returned for a view that is not in the adapter, and any index past
            // the current list size.
            if (position >= 0 && position < assetFilesList.size()) {
                Intent intent = new Intent(this, ILMSRFPickList.class);
                intent.putExtra("KEY", position);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("onContactClicked(View)", e.getMessage());
        }
    }

    /**
     * Builds the filter from the fields and starts a fetch only when both dates are chosen; the
     * two search fields are optional and default to empty strings.
     */
    private void getFilterResults() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String fromDateStr = null;
        String toDateStr = null;

        // Date field text is only set by updateLable from its calendar, or cleared to null.
        // Text restored after recreation may have no calendar, so the calendars are checked too.
        if (toDateEditTextView != null && fromDateEditTextView != null && StringUtils.isNotEmpty(toDateEditTextView.getText()) &&
                StringUtils.isNotEmpty(fromDateEditTextView.getText()) && fromDateCalendar != null && toDateCalendar != null) {
            fromDateStr = simpleDateFormat.format(fromDateCalendar.getTime());
            toDateStr = simpleDateFormat.format(toDateCalendar.getTime());
        }

        String searchStr = "";

        if (searchEditTextView != null && StringUtils.isNotEmpty(searchEditTextView.getText())) {
            searchStr = searchEditTextView.getText().toString();
        }
        String searchStr2 = "";

        if (searchEditTextView2 != null && StringUtils.isNotEmpty(searchEditTextView2.getText())) {
            searchStr2 = searchEditTextView2.getText().toString();
        }

        // Both date strings are set together or not at all above, so this branch covers every case
        // where either date is missing.
        if (fromDateStr == null && toDateStr == null) {
            Toast.makeText(this, getString(R.string.app_audit_asset_please_enter_valid_filter_constraint), Toast.LENGTH_SHORT).show();
        } else {
            initFilesList(fromDateStr, toDateStr, searchStr, searchStr2);
        }
    }

    /**
     * Only the field texts are cleared. The calendars keep their values, so the next picker opens
     * on the previous day, and the shown list stays until the next filter runs.
     */
    private void clearFilters() {
        try {
            if (fromDateEditTextView != null) {
                fromDateEditTextView.setText(null);
            }
            if (toDateEditTextView != null) {
                toDateEditTextView.setText(null);
            }
            if (searchEditTextView != null) {
                searchEditTextView.setText(null);
            }

            if (searchEditTextView2 != null) {
                searchEditTextView2.setText(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use at today 23:59:59.999, so the picker opens on today and the upper bound
     * covers that whole day.
     */
    private void showToDateAlertView() {
        isFromDate = false;
        if (toDateCalendar == null) {
            toDateCalendar = Calendar.getInstance(Locale.getDefault());
            toDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
            toDateCalendar.set(Calendar.MINUTE, 59);
            toDateCalendar.set(Calendar.SECOND, 59);
            toDateCalendar.set(Calendar.MILLISECOND, 999);
        }
        new DatePickerDialog(this, onDateSetListener,
                toDateCalendar.get(Calendar.YEAR), toDateCalendar.get(Calendar.MONTH),
                toDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Created on first use at today 00:00:00.000, so the picker opens on today and the lower bound
     * starts at the beginning of that day.
     */
    private void showFromDateAlertView() {
        isFromDate = true;
        if (fromDateCalendar == null) {
            fromDateCalendar = Calendar.getInstance(Locale.getDefault());
            fromDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
            fromDateCalendar.set(Calendar.MINUTE, 0);
            fromDateCalendar.set(Calendar.SECOND, 0);
            fromDateCalendar.set(Calendar.MILLISECOND, 0);
        }
        new DatePickerDialog(this, onDateSetListener,
                fromDateCalendar.get(Calendar.YEAR), fromDateCalendar.get(Calendar.MONTH),
                fromDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    //onDate set
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Ignores the callback when the picker view is no longer shown.
            if (view.isShown()) {
                // The pick goes into a fresh calendar first so it can be checked against the other
                // bound. If the check fails the method returns, and the stored calendar and label
                // keep their old values.
                currentDateCalendar = Calendar.getInstance(Locale.getDefault());
                currentDateCalendar.set(Calendar.YEAR, year);
                currentDateCalendar.set(Calendar.MONTH, monthOfYear);
                currentDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isFromDate) {
                    // The range check runs only when the to field shows text, since an empty field
                    // means no upper bound has been chosen.
                    if (!StringUtils.isEmpty(toDateEditTextView.getText())) {
                        if (!Utils.isValidFromToDate(ILMSPickList.this, currentDateCalendar, toDateCalendar)) {
                            return;
                        }
                    }

                    // Writing the date and resetting the time keeps the lower bound at the very
                    // start of the chosen day.
                    fromDateCalendar.set(Calendar.YEAR, year);
                    fromDateCalendar.set(Calendar.MONTH, monthOfYear);
                    fromDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    fromDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    fromDateCalendar.set(Calendar.MINUTE, 0);
                    fromDateCalendar.set(Calendar.SECOND, 0);
                    fromDateCalendar.set(Calendar.MILLISECOND, 0);
                    updateLable(fromDateEditTextView, fromDateCalendar);
                } else {
                    // The range check runs only when the from field shows text; otherwise any day
                    // is accepted as the upper bound.
                    if (!StringUtils.isEmpty(fromDateEditTextView.getText())) {
                        if (!Utils.isValidFromToDate(ILMSPickList.this, fromDateCalendar, currentDateCalendar)) {
                            return;
                        }
                    }

                    // Writing the date and setting the time to 23:59:59.999 makes the upper bound
                    // the last moment of the chosen day.
                    toDateCalendar.set(Calendar.YEAR, year);
                    toDateCalendar.set(Calendar.MONTH, monthOfYear);
                    toDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    toDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    toDateCalendar.set(Calendar.MINUTE, 59);
                    toDateCalendar.set(Calendar.SECOND, 59);
                    toDateCalendar.set(Calendar.MILLISECOND, 999);
                    updateLable(toDateEditTextView, toDateCalendar);
                }
            }
        }
    };

    //OnClick listener
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both date fields, the upload button and both floating buttons,
            // so it branches on the view ID.
            switch (v.getId()) {
                case R.id.app_audit_asset_clear_filter_fab:
                    clearFilters();
                    break;
                case R.id.app_audit_asset_from_date_edit_text:
                    showFromDateAlertView();
                    break;
                case R.id.app_audit_asset_to_date_edit_text:
                    showToDateAlertView();
                    break;
                case R.id.app_audit_asset_filter_fab:
                    getFilterResults();
                    break;
                case R.id.buttonUpload:
                    // Upload needs saved server details, a connected WiFi network and at least one
                    // fetched row. Each missing condition gets its own toast and no task starts.
                    if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifis = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        if (mWifis.isAvailable() && mWifis.isConnected()
                                && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                            if (assetFilesList.size() > 0) {
                                saveTaghOverWiFi();
                            } else {
                                Toast.makeText(getBaseContext(), "There is no data to upload.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "WiFi is not available.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Please check DB settings.", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    /**
     * Upload task. For each row with hash map entries it inserts a copy of the matching
     * ILMS_PICK_LIST row into ILMS_PICK_LIST_SELECTED, skipping rows whose ID is already stored
     * there, so pressing upload twice does not duplicate rows.
     */
    class ConnectWithSeverUploadDate extends AsyncTask<String, String, String> {
        private String errorStr;
        private List<ILMSObject> items;

        private final ProgressDialog dialogStatus = new ProgressDialog(ILMSPickList.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The copy is taken on the UI thread before the background work starts, so the loop
            // runs over a fixed set of rows.
            items = new ArrayList<>(assetFilesList);
            dialogStatus.setMessage("Updating data. Please wait...");
            // Cancelable: dismissing the dialog only hides it, and the task keeps running and
            // still shows its result toast.
            dialogStatus.setCancelable(true);
            dialogStatus.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            errorStr = null;

            Log.i("Android", " MySQL Connect Example.");
            Connection con = null;
            try {
                // The loop reads a copy taken on the UI thread, so a fetch that clears the shared
                // list does not affect it.
                int size = items.size();

                // One connection serves all rows and is closed in finally.
                con = UtilityMethods.establishConnection(getBaseContext());
                for (int i = 0; i < size; i++) {
                    ILMSObject item = items.get(i);
                    // Only rows whose hash map has at least one entry are uploaded; these are the
                    // same entries onResume counts as picked.
                    if (item.getHashMap() != null && item.getHashMap().size() > 0) {
                        String searchQ = "select * from ILMS_PICK_LIST_SELECTED  where pickListId = ?";

                        PreparedStatement st = con.prepareStatement(searchQ);
                        st.setString(1, item.getRowid());
                        ResultSet rs = st.executeQuery();
                        // An existing row with this pickListId means the row was uploaded before,
                        // so the insert is skipped.
                        boolean status = rs.next();
                        rs.close();
                        st.close();

                        if (!status) {
                            // INSERT ... SELECT copies the columns straight from ILMS_PICK_LIST on
                            // the server, so only the row ID is sent from the device. The source
                            // ID is stored as pickListId, the key the existence check above
                            // searches. Both column lists must keep the same order.
                            PreparedStatement preparedStatement1 = con.prepareStatement("INSERT INTO ILMS_PICK_LIST_SELECTED " +
                                    " (" +
                                    "CustomerCode_Customer_Name      " +
                                    ",DemandNo      " +
                                    ",IssueDateTime      " +
                                    ",ISSUE_ItemCode      " +
                                    ",CRPCategory      " +
                                    ",PriorityCode      " +
                                    ",ItemDesc      " +
                                    ",LedgerNo_Folio      " +
                                    ",ItemDeno      " +
                                    ",DateTimeOBD      " +
                                    ",ISSUE_Qty      " +
                                    ",QtyLogical      " +
                                    ",ClosingCode      " +
                                    ",Demand_Qty      " +
                                    ",StockSerial      " +
                                    ",BatchNo      " +
                                    ",LocationMarking      " +
                                    ",QtyGround      " +
                                    ",SearchCriteria" +
                                    ",pickListId" +
                                    ")" +
                                    " (select CustomerCode_Customer_Name      " +
                                    ",DemandNo      " +
                                    ",IssueDateTime      " +
                                    ",ISSUE_ItemCode      " +
                                    ",CRPCategory      " +
                                    ",PriorityCode      " +
                                    ",ItemDesc      " +
                                    ",LedgerNo_Folio      " +
                                    ",ItemDeno      " +
                                    ",DateTimeOBD      " +
                                    ",ISSUE_Qty      " +
                                    ",QtyLogical      " +
                                    ",ClosingCode      " +
                                    ",Demand_Qty      " +
                                    ",StockSerial      " +
                                    ",BatchNo      " +
                                    ",LocationMarking      " +
                                    ",QtyGround      " +
                                    ",SearchCriteria" +
                                    ",ID from ILMS_PICK_LIST where ID = ?)");

                            preparedStatement1.setString(1, item.getRowid());
                            preparedStatement1.executeUpdate();
                            preparedStatement1.close();
                        }
                    }
                }
            } catch (Exception e) {
                // The first failing row stops the loop; rows inserted before it remain, and the
                // message is shown by onPostExecute.
                e.printStackTrace();
                errorStr = e.getMessage();
            } finally {
                if (con != null) {
                    try {
                        con.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            if (dialogStatus.isShowing()) {
                dialogStatus.dismiss();
            }

            if (errorStr == null) {
                Toast.makeText(getBaseContext(), "Data Uploaded Successfully" , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), "exception occer:-" + errorStr, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void saveTaghOverWiFi() {
        ConnectWithSeverUploadDate connectWithSever = new ConnectWithSeverUploadDate();
        // Runs on the thread pool, so an upload is not queued behind a fetch on the serial
        // executor and the two can overlap. The copy made in onPreExecute keeps the upload's rows
        // fixed when that happens.
        connectWithSever.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callback with no menu items: creating the mode succeeds, no item is handled, and destroying
     * the mode goes through destroyActionMode.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            destroyActionMode(mode);
        }
    };

    /**
     * Finishes both the given mode and the stored one, then clears the field so the stored mode is
     * not finished again.
     */
    private void destroyActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (mActionMode != null) {
            mActionMode.finish();
        }
        mActionMode = null;
    }

    /**
     * Shows the day as day, short English month and year, separate from the format sent to the
     * database. Clearing focus first keeps the field from staying focused after a pick.
     */
    private void updateLable(EditText editText, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        editText.clearFocus();
        editText.setText(sdf.format(calendar.getTime()));
    }

    /**
     * onSingleTapConfirmed fires only when no second tap follows, so a double tap shows the
     * locations dialog without also opening the detail screen.
     */
    private class AuditAssetsRecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = assetFilesRecyclerView.findChildViewUnder(e.getX(), e.getY());
            onAuditAssetsItemClicked(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View view = assetFilesRecyclerView.findChildViewUnder(e.getX(), e.getY());
            int position = assetFilesRecyclerView.getChildLayoutPosition(view);

            if (position >= 0 && position < assetFilesList.size()) {
                ILMSObject item = assetFilesList.get(position);
                showAlertDialog2("Available at locations", item);
            }
            return super.onDoubleTap(e);
        }
    }

    /**
     * Every touch event goes to the gesture detector, and false is returned, so the RecyclerView
     * still handles scrolling itself.
     */
    private RecyclerView.OnItemTouchListener onRecyclerViewItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            if (onGestureDetector != null) {
                onGestureDetector.onTouchEvent(motionEvent);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    };

    /**
     * Pairs the i-th line of the location string with the i-th line of the stock string: location
     * "A1\nB2" and stock "4\n7" give "A1 : 4" and "B2 : 7". The stock string needs at least as
     * many lines as the location string.
     */
    private void showAlertDialog2(String title, ILMSObject item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        String locations=item.getLocation();
        String stocks=item.getStock();

        String[] sp1=locations.split("\n");
        String[] sp2=stocks.split("\n");

        StringBuffer sb=new StringBuffer("");
        for(int i=0;i<sp1.length;i++){
            sb.append(sp1[i]+" : "+sp2[i]);
            sb.append("\n");
        }

        builder.setMessage(sb);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Recomputed on every resume so the count reflects changes made while another screen was open:
     * rows with 2 and 3 hash map entries show 5.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(assetFilesList!=null){
            totalPickedUP=0;
            for(ILMSObject item:assetFilesList){
                if(item.getHashMap()!=null){
                    totalPickedUP+=item.getHashMap().size();
                }
            }
            tvInfo2.setText(""+totalPickedUP);
        }
    }

    @Override
    protected void onDestroy() {
        // Emptying the static list here means the next instance of this screen starts without this
        // screen's rows.
        super.onDestroy();
        if (filesListAdapter != null) {
            filesListAdapter = null;
        }
        if (assetFilesList != null) {
            assetFilesList.clear();
        }
    }
}
