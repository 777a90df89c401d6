/*
 * Lists the tagged assets that match one line of a pick list and lets the user pick them, up to
 * that line's issued quantity. onCreate reads the parent line's index from the intent and copies
 * its quantity and item code. It then sets up the views and list and starts GetAssetListFromServer
 * with the two filter fields. That task queries the database off the UI thread, reuses objects
 * already held in the parent's children, and publishes the rows into assetFilesList and the
 * tag-keyed assets map. Tag reads come back through onReadTag and mark checked rows as detected. A
 * double tap adds or removes a row from the parent's children list and its ASSETID-to-index map,
 * which live in the static ILMSPickList.assetFilesList shared with that screen.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the DummyListener that the reader screen calls, so tag reads land in onReadTag on this
 * instance.
 */
public class ILMSRFPickList extends AppCompatActivity implements DummyListener {
    TextView tvInfo1, tvInfo2, tvInfo3, tvInfo4;
    CheckBox cb;

    private RecyclerView assetFilesRecyclerView;
    private EditText searchEditTextView1;
    private EditText searchEditTextView2;
    Button buttonRead;

    /**
     * The adapter holds this same list instance, so each query clears and refills it in place
     * instead of replacing it.
     */
    private List<ILMSRFObject> assetFilesList;

    private GestureDetectorCompat onGestureDetector;
    private ActionMode mActionMode;

    /**
     * Maps TAGID to row so a tag read finds its row directly; when two rows share a tag, the row
     * put last wins.
     */
    HashMap<String, ILMSRFObject> assets = new HashMap<String, ILMSRFObject>();


    /**
     * Handles the filter, clear-filter, settings and read buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Intent intent;
            switch (v.getId()) {
                case R.id.app_audit_asset_filter_fab:
                    getFilterResults();
                    break;
                case R.id.app_audit_asset_clear_filter_fab:
                    clearFilters();
                    break;
                case R.id.settings_fab:

                    // the reader selection screen depends on the device model
                    String deviceName = Build.MODEL;

                    // The first matching model group wins, and any model that matches no check
                    // opens the generic reader selection screen.
                    if (deviceName.contains("AT 911") || deviceName.contains("AT911N")) {


                        intent = new Intent(getApplication(), ReaderSelectionActiityAT.class);
                        startActivity(intent);
                    } else if ((deviceName.contains("C4000")) || (deviceName.contains("C4050")) || (deviceName.contains("C4050-Q4"))) {
                        intent = new Intent(getApplication(), ReaderSelectionActiityCW.class);
                        startActivity(intent);

                    } else {

                        intent = new Intent(getApplication(), ReaderSelectionActiity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.buttonRead:
                    final Intent int3 = new Intent(ILMSRFPickList.this, DummyActivity.class);
                    // The listener is set in a static field before the reader screen starts, so
                    // that screen can report reads back to this activity.
                    DummyActivity.listener = (DummyListener) ILMSRFPickList.this;
                    startActivity(int3);
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * itemCode goes into the name LIKE pattern, and issuedQTY caps addedTOkart. detected counts
     * distinct detected rows, and parentIndex selects the row in ILMSPickList.assetFilesList.
     */
    String itemCode = null;
    float issuedQTY = 0;
    int addedTOkart = 0, detected = 0;
    int parentIndex = 0;

    /**
     * One stream at a time, so a new beep can cut off a previous one; the pool is released in
     * onDestroy.
     */
    protected SoundPool mp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    protected int mBeep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilms_rf_list);

        // The sample loads asynchronously; mBeep is only the sound id that onReadTag passes to
        // play.
        mBeep = mp.load(this, R.raw.beep, 1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_audit_assets_files_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = setToolBarAsActionBar(toolbar, true);
        if (actionBar != null) {
            actionBar.setTitle("Picklist");
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("KEY")) {
            parentIndex = intent.getIntExtra("KEY", 0);

            // The quantity string is parsed as a float, so "5" becomes 5.0, and a non-numeric
            // value throws here in onCreate.
            issuedQTY = Float.parseFloat(ILMSPickList.assetFilesList.get(parentIndex).getQty());
            itemCode = ILMSPickList.assetFilesList.get(parentIndex).getItemcode();

        }


        // initViews must run first because initRecyclerView and getFilterResults use the views it
        // looks up; the final call starts the first query with both filters empty.
        initViews();
        filesListAdapter = new ILMSRFAdapter(ILMSRFPickList.this, assetFilesList);
        initRecyclerView();
        getFilterResults();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }


    private void initViews() {
        try {
            tvInfo1 = (TextView) findViewById(R.id.tvInfo1);
            tvInfo2 = (TextView) findViewById(R.id.tvInfo2);
            tvInfo3 = (TextView) findViewById(R.id.tvInfo3);
            tvInfo4 = (TextView) findViewById(R.id.tvInfo4);
            cb = (CheckBox) findViewById(R.id.cb);
            // The select-all box sets every row's checked flag, and only checked rows respond to
            // tag reads in onReadTag.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (ILMSRFObject ap : assetFilesList) {
                        ap.setChecked(isChecked);
                    }
                    filesListAdapter.notifyDataSetChanged();

                }
            });
            assetFilesRecyclerView = (RecyclerView) findViewById(R.id.app_audit_asset_list_recycler_view);
            searchEditTextView1 = (EditText) findViewById(R.id.app_audit_asset_search_edit_text);
            searchEditTextView2 = (EditText) findViewById(R.id.app_audit_asset_search_edit_text2);
            buttonRead = (Button) findViewById(R.id.buttonRead);

            buttonRead.setOnClickListener(onClickListener);


            FloatingActionButton filterFab = (FloatingActionButton) findViewById(R.id.app_audit_asset_filter_fab);
            FloatingActionButton settingsFab = (FloatingActionButton) findViewById(R.id.settings_fab);

            FloatingActionButton clearFilterFab = (FloatingActionButton) findViewById(R.id.app_audit_asset_clear_filter_fab);

            filterFab.setOnClickListener(onClickListener);
            settingsFab.setOnClickListener(onClickListener);
            clearFilterFab.setOnClickListener(onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The list is created here before the task's onPreExecute clears it; param1 filters rack name
     * and param2 filters cell name.
     */
    private void initFilesList(String param1, String param2) {
        if (assetFilesList == null) {
            assetFilesList = new ArrayList<>(1);
        }

        // Each call starts a new task, and the task clears the shared list and counters before it
        // loads again.
        new GetAssetListFromServer().execute(param1, param2);
    }


    private void initRecyclerView() {
        if (assetFilesRecyclerView != null) {

            assetFilesRecyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setRecycleChildrenOnDetach(false);
            linearLayoutManager.setSmoothScrollbarEnabled(false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.scrollToPosition(0);
            assetFilesRecyclerView.setLayoutManager(linearLayoutManager);

            if (assetFilesList == null) {
                assetFilesList = new ArrayList<>(1);
            }
            // The adapter is rebuilt around the now non-null list so that it and the activity
            // share one list.
            filesListAdapter = new ILMSRFAdapter(ILMSRFPickList.this, assetFilesList);
            assetFilesRecyclerView.setAdapter(filesListAdapter);
            // The detector only interprets touches the recycler view passes through the item touch
            // listener below.
            onGestureDetector = new GestureDetectorCompat(ILMSRFPickList.this, new AuditAssetsRecyclerViewOnGestureListener());

            assetFilesRecyclerView.addOnItemTouchListener(onRecyclerViewItemTouchListener);
        }
    }

    private LinearLayoutManager linearLayoutManager;

    private RecyclerView.OnItemTouchListener onRecyclerViewItemTouchListener = new RecyclerView.OnItemTouchListener() {

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning false lets the recycler view keep its own scrolling while the detector
            // just observes events.
            if (onGestureDetector != null) {
                onGestureDetector.onTouchEvent(e);
            }

            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Returns null if the toolbar can't be installed or no action bar exists; onCreate checks for
     * null before setting the title.
     */
    protected ActionBar setToolBarAsActionBar(Toolbar toolBar, boolean homeButtonEnabled) {
        ActionBar actionBar = null;
        try {
            setSupportActionBar(toolBar); //sets toolbar as ActionBar
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(homeButtonEnabled);
                actionBar.setHomeButtonEnabled(homeButtonEnabled);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return actionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ILMSRFAdapter filesListAdapter;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            destroyActionMode(mode);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {

                case 0:

                    break;
                default:
                    break;
            }

            return false;
        }
    };


    /**
     * Finishes both the given mode and the stored one, then clears the field so a finished mode
     * isn't reused.
     */
    private void destroyActionMode(ActionMode mainActionMode) {
        if (mainActionMode != null) {
            mainActionMode.finish();
        }

        if (mActionMode != null) {
            mActionMode.finish();
        }
        mActionMode = null;
    }


    /**
     * A missing or empty field leaves "" and becomes the pattern "%%". For example, rack text R1
     * becomes "%R1%". Rows whose rack or cell is NULL from the left joins never match LIKE, so
     * they never appear.
     */
    private void getFilterResults() {
        String name = "", cell = "";

        if (searchEditTextView1 != null && StringUtils.isNotEmpty(searchEditTextView1.getText()))
            name = searchEditTextView1.getText().toString();

        if (searchEditTextView2 != null && StringUtils.isNotEmpty(searchEditTextView2.getText()))
            cell = searchEditTextView2.getText().toString();

        initFilesList(name, cell);


    }


    /**
     * Only empties the fields; the list keeps its rows until the next filter tap runs the query
     * again.
     */
    private void clearFilters() {
        try {
            if (searchEditTextView1 != null) {
                searchEditTextView1.setText(null);
            }
            if (searchEditTextView2 != null) {
                searchEditTextView2.setText(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Writes the calendar's date into the field as two-digit day, English short month and
     * four-digit year, separated by hyphens.
     */
    private void updateLable(EditText editText, Calendar calendar) {
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(calendar.getTime());
        editText.clearFocus();
        editText.setText(date);
    }

    /**
     * The query runs in doInBackground, while the list, maps and counters change only in
     * onPreExecute and onPostExecute on the UI thread.
     */
    public class GetAssetListFromServer extends AsyncTask<String, String, String> {
        private final ProgressDialog dialog = new ProgressDialog(ILMSRFPickList.this);
        boolean status = false;
        String errorStr;
        /**
         * Rows are gathered in these task-local collections and merged into the shared ones only
         * after the background work ends.
         */
        ArrayList<ILMSRFObject> results = new ArrayList<>();
        HashMap<String, ILMSRFObject> found = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Please Wait...");
            this.dialog.setCancelable(false);
            dialog.show();
            // The list is cleared before the query, so it stays empty while the dialog is shown;
            // addedTOkart is reset here and then recomputed from the parent's map.
            assetFilesList.clear();
            assets.clear();
            addedTOkart = 0;
            detected = 0;
        }

        @Override
        protected String doInBackground(String... arg0) {
            errorStr = null;
            status = false;
            PreferenceConnector.readInteger(ILMSRFPickList.this, "COMPANY_ID", (-1));
            ConnectivityManager cm =
                    (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only Wi-Fi is checked; without it or without stored server details, no rows and no
            // error are produced, and onPostExecute reports "No records found".
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            try {

                if (netInfo.isAvailable() && netInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                    Connection connection = UtilityMethods.establishConnection(ILMSRFPickList.this);

                    if (connection != null) {
                        try {
                        // assets of the item code, filtered by rack and cell name
                        PreparedStatement statement = connection.prepareStatement("select A.ASSETID,A.ASSETNM,A.TAGID,A.ASSETDESC,RM.RACK_NAME,RS.CELL_NAME from ASSET A left join RACK_MASTER RM on A.RACK_ID = RM.RACK_ID left join RACK_SLAVE RS on A.SLAVE_ID = RS.SLAVE_ID where assetnm like ? and RM.RACK_NAME like ? and RS.CELL_NAME like ?");
                        // Parameter 1 narrows asset names to the parent's item code, and
                        // parameters 2 and 3 are the rack and cell filters.
                        statement.setString(1, "%" + itemCode + "%");
                        statement.setString(2, "%" + arg0[0] + "%");
                        statement.setString(3, "%" + arg0[1] + "%");

                        ResultSet rs = statement.executeQuery();

                        ArrayList<ILMSRFObject> list = ILMSPickList.assetFilesList.get(parentIndex).getChilds();
                        HashMap<String, Integer> hash = ILMSPickList.assetFilesList.get(parentIndex).getHashMap();
                        // The count starts from the assets already in the parent's map, so picks
                        // made on earlier visits count toward the cap. For example, 2 earlier
                        // picks with issued 3.0 leave room for one more.
                        addedTOkart = hash != null ? hash.size() : 0;

                        while (rs.next()) {


                            ILMSRFObject assetDetails = new ILMSRFObject();
                            assetDetails.setASSETID(rs.getString("ASSETID"));
                            assetDetails.setASSETNM(rs.getString("ASSETNM"));
                            assetDetails.setTAGID(rs.getString("TAGID"));
                            assetDetails.setASSETDESC(rs.getString("ASSETDESC"));

                            assetDetails.setRACK_NAME(rs.getString("RACK_NAME"));
                            assetDetails.setCELL_NAME(rs.getString("CELL_NAME"));
                            // already picked assets reuse the object stored in the parent
                            if (hash != null && hash.containsKey(rs.getString("ASSETID"))) {
                                assetDetails = list.get(hash.get(rs.getString("ASSETID")));
                            }

                            // Detected and checked are reset for reused parent objects too, so
                            // tags read before a new query must be read again.
                            assetDetails.setDetected(false);
                            assetDetails.setChecked(false);
                            results.add(assetDetails);
                            // Keyed by tag so onReadTag can look up rows.
                            found.put(assetDetails.getTAGID(), assetDetails);
                        }

                        } finally {
                            // The connection closes in finally even when the query throws; the
                            // exception then reaches the outer catch and becomes errorStr.
                            connection.close();
                        }
                    } else {
                        System.out.println("connection is null");
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                // If the exception has no message, errorStr stays null and the success branch
                // below runs.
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
            // Rows loaded before an error are still shown, because merging happens before the
            // error check.
            assetFilesList.addAll(results);
            assets.putAll(found);

            // On error the toast shows, and the counters keep their previous text.
            if (errorStr != null) {
                filesListAdapter.notifyDataSetChanged();
                Toast.makeText(ILMSRFPickList.this, errorStr, Toast.LENGTH_SHORT).show();
            } else {
                filesListAdapter.notifyDataSetChanged();
                tvInfo1.setText("" + assetFilesList.size());
                tvInfo2.setText("" + detected);
                tvInfo3.setText("" + addedTOkart);
                // The issued quantity prints as a float, so 5 shows as "5.0".
                tvInfo4.setText("" + issuedQTY);
                if (assetFilesList.size() == 0) {
                    Toast.makeText(ILMSRFPickList.this, "No records found", Toast.LENGTH_SHORT).show();
                }
            }


        }
    }


    @Override
    public void onReadTag(String barcode) {
        // The barcode is compared with TAGID values. Unknown tags and unchecked rows are ignored.
        if (assets.containsKey(barcode)) {
            ILMSRFObject asset = assets.get(barcode);
            if (asset.isChecked()) {
                // The beep plays on every read of a checked row, but detected rises only on that
                // row's first read. Three reads of one tag give three beeps and a count of 1.
                mp.play(mBeep, 1, 1, 0, 0, 1);
                if (!asset.isDetected()) {
                    detected++;
                    tvInfo2.setText("" + detected);
                }
                asset.setDetected(true);
                // indexOf finds the row so that only its view is redrawn.
                filesListAdapter.notifyItemChanged(assetFilesList.indexOf(asset));
            }
        }
    }

    private class AuditAssetsRecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // A tap between rows resolves to no position. The range check skips it, as it does any
            // index outside the list.
            View child = assetFilesRecyclerView.findChildViewUnder(e.getX(), e.getY());
            int position = assetFilesRecyclerView.getChildLayoutPosition(child);
            if (position >= 0 && position < assetFilesList.size()) {
                ILMSRFObject note = assetFilesList.get(position);
                // A single tap flips only the checked flag, which decides whether tag reads count
                // for this row.
                note.setChecked(!note.isChecked());
                filesListAdapter.notifyItemChanged(position);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap toggles whether the row is in the parent's pick.
            View child = assetFilesRecyclerView.findChildViewUnder(e.getX(), e.getY());
            onAuditAssetsItemClicked(child);
            return super.onDoubleTap(e);
        }


    }


    /**
     * Toggles kart membership for the tapped row. On removal the asset leaves the parent's
     * children and map; on addition it is appended, unless addedTOkart has reached issuedQTY.
     * Errors such as an invalid position are caught and logged.
     */
    private void onAuditAssetsItemClicked(View v) {
        try {
            int adapterPosition = assetFilesRecyclerView.getChildLayoutPosition(v);
            ILMSRFObject asset = assetFilesList.get(adapterPosition);


            if (asset.isAddedToKart()) {
                addedTOkart--;

                asset.setAddedToKart(false);

                // The parent is updated only when its map already holds this ASSETID, so both
                // collections stay in step.
                if (ILMSPickList.assetFilesList.get(parentIndex) != null && ILMSPickList.assetFilesList.get(parentIndex).getHashMap() != null && ILMSPickList.assetFilesList.get(parentIndex).getHashMap().containsKey(asset.getASSETID())) {
                    ILMSPickList.assetFilesList.get(parentIndex).getChilds().remove(asset);
                    ILMSPickList.assetFilesList.get(parentIndex).getHashMap().remove(asset.getASSETID());
                    ArrayList<ILMSRFObject> childs = ILMSPickList.assetFilesList.get(parentIndex).getChilds();
                    // Removing a child shifts later indices, so the map is rebuilt. Children
                    // [A,B,C] mapped 0,1,2 become [B,C], and B and C are remapped to 0 and 1.
                    for (int i = 0; i < childs.size(); i++) {
                        ILMSPickList.assetFilesList.get(parentIndex).getHashMap().put(childs.get(i).getASSETID(), i);
                    }
                }
            } else if (addedTOkart < issuedQTY) {
                addedTOkart++;
                asset.setAddedToKart(true);

                if (ILMSPickList.assetFilesList.get(parentIndex) != null && ILMSPickList.assetFilesList.get(parentIndex).getHashMap() != null && !ILMSPickList.assetFilesList.get(parentIndex).getHashMap().containsKey(asset.getASSETID())) {
                    ILMSPickList.assetFilesList.get(parentIndex).getChilds().add(asset);
                    // After the append, indexOf gives the asset's new last position, which is
                    // stored as its map index.
                    ILMSPickList.assetFilesList.get(parentIndex).getHashMap().put(asset.getASSETID(), ILMSPickList.assetFilesList.get(parentIndex).getChilds().indexOf(asset));
                }
            } else {
                Toast.makeText(ILMSRFPickList.this, "Can not pick up more than issued quantity", Toast.LENGTH_SHORT).show();
            }
            // The pick count is refreshed on every path, including a refused pick where it is
            // unchanged.
            tvInfo3.setText("" + addedTOkart);
            filesListAdapter.notifyItemChanged(adapterPosition);
            // Redraws the parent row in the pick list screen through its static adapter so its
            // state reflects this change.
            ILMSPickList.filesListAdapter.notifyItemChanged(parentIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("onContactClicked(View)", ex.getMessage());
        }
    }
}
