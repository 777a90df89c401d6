/*
 * Shows the audit asset records kept as encrypted .txt files in the app's secure directory, sorted
 * newest first, and lets the user filter and open them. onCreate wires the views, then
 * initFilesList decrypts each file and maps its JSON into an ILMSFileDispatch in assetFilesList,
 * and initRecyclerView attaches an adapter and a tap detector to that list. Pull-to-refresh runs
 * the same load again on the UI thread. A tap opens AuditAssetsActivity with request code 10, and
 * its result replaces the entry at the tapped position. The date pickers and search box build a
 * constraint string that is passed to the adapter's filter.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.adapters.AssetFileRecyclerViewAdapter;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.DocReferenceConstants;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.ILMSEncryptor;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.Utils;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Both the from and to date pickers report to the one onDateSetListener; the isFromDate flag, set
 * just before each picker opens, tells it which field to update.
 */
public class AuditAssetListActivity extends AppCompatActivity {

    private RecyclerView assetFilesRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ActionMode mActionMode;

    /**
     * Holds the decrypted records in display order. initFilesList clears and refills this same
     * instance, and onActivityResult indexes into it by row position.
     */
    private List<ILMSFileDispatch> assetFilesList;
    private LinearLayoutManager linearLayoutManager;
    private GestureDetectorCompat onGestureDetector;

    private AssetFileRecyclerViewAdapter filesListAdapter, filesSearchListAdapter;
    private List<ILMSFileDispatch> assetSearchFilesList;

    private EditText fromDateEditTextView, toDateEditTextView, searchEditTextView;
    /**
     * Parses created-date strings while sorting. getFilterResults declares a local variable with
     * the same name and a different pattern, so it does not use this one.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * The from calendar is kept at 00:00:00.000 and the to calendar at 23:59:59.999, so the range
     * covers both end days in full. currentDateCalendar only holds a picked date while it is being
     * checked.
     */
    private Calendar fromDateCalendar, toDateCalendar, currentDateCalendar;
    /**
     * True while the from-date picker is open and false while the to-date picker is open.
     */
    private boolean isFromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_asset_list);

        // Created before initFilesList, which sorts with it. A sort with this field still null
        // would fail while parsing.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_audit_assets_files_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = setToolBarAsActionBar(toolbar, true);
        if(actionBar != null)
            actionBar.setTitle(getString(R.string.app_audit_assets_list_text));

        initViews();
        filesListAdapter = new AssetFileRecyclerViewAdapter(this, assetFilesList);

        // Loading comes before initRecyclerView so the adapter built there is given the filled
        // list.
        initFilesList();
        initSwipeRefreshLayout();
        initRecyclerView();
    }

    /**
     * Any failure here is caught and printed, so a missing view would leave later fields null
     * without stopping the activity.
     */
    private void initViews() {
        try {
            assetFilesRecyclerView = (RecyclerView) findViewById(R.id.app_audit_asset_list_recycler_view);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.app_audit_assets_files_swipe_refresh_layout);

            fromDateEditTextView = (EditText) findViewById(R.id.app_audit_asset_from_date_edit_text);
            toDateEditTextView = (EditText) findViewById(R.id.app_audit_asset_to_date_edit_text);
            searchEditTextView = (EditText) findViewById(R.id.app_audit_asset_search_edit_text);

            // Both calendars are null on a first create, so these labels are written only when a
            // calendar already holds a value.
            if(fromDateCalendar != null)
                updateLable(fromDateEditTextView, fromDateCalendar);
            if(toDateCalendar != null)
                updateLable(toDateEditTextView, toDateCalendar);


            fromDateEditTextView.setOnClickListener(onClickListener);
            toDateEditTextView.setOnClickListener(onClickListener);

            FloatingActionButton filterFab = (FloatingActionButton) findViewById(R.id.app_audit_asset_filter_fab);
            FloatingActionButton clearFilterFab = (FloatingActionButton) findViewById(R.id.app_audit_asset_clear_filter_fab);

            filterFab.setOnClickListener(onClickListener);
            clearFilterFab.setOnClickListener(onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Rebuilds assetFilesList from disk and is called again on every pull-to-refresh. If the
     * secure directory does not exist, nothing is cleared or sorted and the list keeps what it
     * held before.
     */
    private void initFilesList() {
        if (assetFilesList == null)
            assetFilesList = new ArrayList<>(1);

        File baseDirectory = super.getFilesDir();
        File secureDirectory = new File(baseDirectory, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);

        if(secureDirectory.exists()) {
            File[] fileArray = null;
            fileArray = secureDirectory.listFiles();
            // Clears the list in place rather than replacing it, so the activity keeps the same
            // list object across reloads.
            assetFilesList.clear();

            ILMSEncryptor encryptor = new ILMSEncryptor(this);
            // FAIL_ON_UNKNOWN_PROPERTIES is off, so JSON fields that ILMSFileDispatch lacks are
            // skipped instead of rejecting the whole file.
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            for (File file : fileArray) {
                // Each file has its own try block, so a read, decrypt or parse failure skips only
                // that file. The loop goes on with the rest.
                try {
                    if (file.isFile()) {
                        // Only regular files whose extension is "txt", in any letter case, are
                        // read. Other files and subdirectories are ignored.
                        if ("txt".equalsIgnoreCase(FilenameUtils.getExtension(file.getName()))) {
                            String content = FileUtils.readFileToString(file, "UTF-8");
                            // The file text is decrypted with decrypt1 first, and the plain text
                            // is then read as JSON.
                            ILMSFileDispatch fileDispatchOne = mapper.readValue(encryptor.decrypt1(content), ILMSFileDispatch.class);
                            assetFilesList.add(fileDispatchOne);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (EmptyStringException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                }
            }
            // reverseOrder puts the newest created date first. Entries whose date is empty or cannot
            // be parsed come after dated ones. Among those, and for equal dates, the order falls back
            // to id, highest first.
            Collections.sort(assetFilesList,
                    Collections.reverseOrder(new Comparator<ILMSFileDispatch>() {

                        @Override
                        public int compare(final ILMSFileDispatch fileDispatch, final ILMSFileDispatch nextFileDispatch) {
                            int status = compareCreatedOn(fileDispatch, nextFileDispatch);
                            if(status == 0) {
                                status = compareWithFileGeneratedID(fileDispatch, nextFileDispatch);
                            }
                            return status;
                        }
                    }));
        }
    }

    /**
     * Works as an ascending comparator on id: 1 when the first id is larger, -1 when it is
     * smaller, 0 when they are equal.
     */
    private int compareWithFileGeneratedID(ILMSFileDispatch fileDispatch, ILMSFileDispatch nextFileDispatch) {
        int status = 0;
        if(fileDispatch.getId() != nextFileDispatch.getId()) {
            if(fileDispatch.getId() > nextFileDispatch.getId()) {
                status = 1;
            } else if(fileDispatch.getId() < nextFileDispatch.getId()) {
                status = -1;
            }
        }
        return status;
    }

    /**
     * Both dates must match the "dd-MMM-yyyy HH:mm:ss" field format. A date that is empty or fails
     * to parse ranks below any valid date. If neither parses, this returns 0, and the caller then
     * orders by id.
     */
    private int compareCreatedOn(ILMSFileDispatch fileDispatch, ILMSFileDispatch nextFileDispatch) {
        // Each call parses both strings again, so a sort of n records parses dates on the order of
        // n log n times.
        Date fileCreatedDate = parseCreatedDate(fileDispatch.getFileCreatedDate());
        Date nextFileCreatedDate = parseCreatedDate(nextFileDispatch.getFileCreatedDate());
        if(fileCreatedDate != null && nextFileCreatedDate != null) {
            return fileCreatedDate.compareTo(nextFileCreatedDate);
        }
        if(fileCreatedDate != null) {
            return 1;
        }
        if(nextFileCreatedDate != null) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns null for a null or empty string, and also when the text does not match the field
     * pattern. In that case the ParseException stack trace is printed first.
     */
    private Date parseCreatedDate(String createdDate) {
        if(StringUtils.isEmpty(createdDate)) {
            return null;
        }
        try {
            return simpleDateFormat.parse(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the vertical layout manager and the adapter around assetFilesList. It then routes
     * touches to a gesture detector so that a confirmed single tap opens a row.
     */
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

            // Keeps the adapter from getting a null list if initFilesList was skipped or failed
            // before it created one.
            if (assetFilesList == null)
                assetFilesList = new ArrayList<ILMSFileDispatch>(1);

            filesListAdapter = new AssetFileRecyclerViewAdapter(this, assetFilesList);
            assetFilesRecyclerView.setAdapter(filesListAdapter);

            onGestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
            // The item touch listener passes each event to onGestureDetector, which is why the
            // detector is created first.
            assetFilesRecyclerView.addOnItemTouchListener(onRecyclerViewItemTouchListener);

        }
    }

    private void initSwipeRefreshLayout() {
        if (mSwipeRefreshLayout != null) {
            // The refresh spinner cycles through these four colours in order.
            mSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(this, R.color.green_accent_color),
                    ContextCompat.getColor(this, R.color.red_accent_color),
                    ContextCompat.getColor(this, R.color.blue),
                    ContextCompat.getColor(this, R.color.orange_accent_color));

            if (mSwipeRefreshLayout != null) {
                // Turns 24 dp into pixels for the spinner's end offset. At a density of 2.0 that
                // is 48 px, and the cast to int truncates any fraction.
                mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                24, getResources().getDisplayMetrics()));
            }

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshDataAndUpdateRecyclerView();
                }
            });
        }
    }

    /**
     * Runs the whole reload on the UI thread. The spinner is shown and hidden again within this
     * one call, and swipe stays enabled before and after.
     */
    private void refreshDataAndUpdateRecyclerView() {
        onRefreshingStateChanged(true);
        enableDisableSwipeRefresh(true);
        initFilesList();

        // An empty result after a reload brings a short toast. The list view is still refreshed,
        // so it then shows no rows.
        if (assetFilesList == null || assetFilesList.isEmpty())
            Toast.makeText(this, getString(R.string.app_no_files_found), Toast.LENGTH_SHORT).show();

        if (assetFilesList != null) {
            // Redraws every row, since the reload may have changed, added or removed records
            // anywhere in the list.
            filesListAdapter.notifyDataSetChanged();
            assetFilesRecyclerView.refreshDrawableState();
        }
        onRefreshingStateChanged(false);
        enableDisableSwipeRefresh(true);
    }

    /**
     * Sets the 24 dp offset again before each state change, then turns the spinner on or off. Any
     * failure is logged and not thrown further.
     */
    protected void onRefreshingStateChanged(boolean refreshing) {
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                24, getResources().getDisplayMetrics()));
                mSwipeRefreshLayout.setRefreshing(refreshing);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("onRefreshingStateChange", e.getMessage());
        }
    }

    protected void enableDisableSwipeRefresh(boolean enable) {
        try {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("enablDisablSwipeRefresh", e.getMessage());
        }
    }

    /**
     * Installs the toolbar as the support action bar and turns the up arrow on or off. Returns
     * null when no bar is available or setup fails, so callers must check for null.
     */
    protected ActionBar setToolBarAsActionBar(Toolbar toolbar, boolean hasDisplayUpArrow) {
        ActionBar bar = null;
        try {

            this.setSupportActionBar(toolbar);
            bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(hasDisplayUpArrow);
                bar.setHomeButtonEnabled(hasDisplayUpArrow);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Contextual action mode callback. onActionItemClicked returns false for every item id, so no
     * menu item is handled here.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        // Called when the user selects a contextual menu item
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case -1:
                    break;
                default:
                    return false;
            }

            return false;
        }

        // Called when the user exits the action mode
        public void onDestroyActionMode(ActionMode mode) {
            destroyActionMode(mode);
        }
    };

    /**
     * Finishes both the mode passed in and the stored mActionMode, which may be the same object.
     * It then clears the reference and the adapter's row selections.
     */
    private void destroyActionMode(ActionMode actionMode) {
        if (actionMode != null)
            actionMode.finish();

        if (mActionMode != null)
            mActionMode.finish();

        mActionMode = null;
        filesListAdapter.clearSelections();
    }

    private class RecyclerViewOnGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Finds the row under the tap coordinates. The result is null if the tap lands outside
            // every row.
            View view = assetFilesRecyclerView.findChildViewUnder(event.getX(), event.getY());
            onAuditAssetsItemClicked(view);
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
    }

    /**
     * Only watches touches through the gesture detector. Returning false means the RecyclerView
     * keeps its own scrolling and child touch handling.
     */
    private RecyclerView.OnItemTouchListener onRecyclerViewItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (onGestureDetector != null)
                onGestureDetector.onTouchEvent(e);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Each row's view tag must hold its ILMSFileDispatch. The file opens only when no action mode
     * is active, so a tap during a selection mode does nothing here.
     */
    private void onAuditAssetsItemClicked(View view) {

        try {
            ILMSFileDispatch fileDispatch = (ILMSFileDispatch) view.getTag();
            if (fileDispatch != null) {
                // This layout position travels to AuditAssetsActivity and comes back in the
                // result, where it is used as the index into assetFilesList.
                int fileDispatchPosition = assetFilesRecyclerView.getChildLayoutPosition(view);
                if (mActionMode == null) {
                    openAuditAssetFile(fileDispatch, fileDispatchPosition);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("onContactClicked(View)", ex.getMessage());
        }
    }

    private void openAuditAssetFile(ILMSFileDispatch fileDispatch, int fileDispatchPosition) {
        try {
            // The object and its list position go out as extras with request code 10.
            // onActivityResult matches that code and reads the same two keys back.
            Intent auditAssetsIntent = new Intent(this, AuditAssetsActivity.class);
            auditAssetsIntent.putExtra(DocReferenceConstants._APPLICATION_FILE_ITEM_ID, fileDispatch.getId());
            auditAssetsIntent.putExtra(DocReferenceConstants._APPLICATION_FILE_NAME, fileDispatch.getFileName());
            auditAssetsIntent.putExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT, fileDispatch);
            auditAssetsIntent.putExtra(DocReferenceConstants._APPLICATION_SEND_OBJECT_POSITION, fileDispatchPosition);
            startActivityForResult(auditAssetsIntent, 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the filter constraint as "from<sep>to<sep>text", "from<sep>to" or just "text", where
     * <sep> is the separator string resource. The date part is added only when both date fields
     * have text and a calendar (text restored after recreation has none), so a single date on its
     * own is ignored. With nothing entered, the filter is not run and a toast is shown instead.
     */
    private void getFilterResults() {
        StringBuilder filterStringBuilder = null;
        // Shadows the field. This pattern keeps milliseconds, so the from bound writes as
        // "yyyy-MM-dd 00:00:00.000" and the to bound as "yyyy-MM-dd 23:59:59.999".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        if (toDateEditTextView != null && fromDateEditTextView != null) {
            if (StringUtils.isNotEmpty(toDateEditTextView.getText()) && StringUtils.isNotEmpty(fromDateEditTextView.getText()) && fromDateCalendar != null && toDateCalendar != null) {
                filterStringBuilder = new StringBuilder();

                filterStringBuilder.append(simpleDateFormat.format(fromDateCalendar.getTime()));
                filterStringBuilder.append(getString(R.string.app_seperator_dollor_sign));

                filterStringBuilder.append(simpleDateFormat.format(toDateCalendar.getTime()));
            }
        }

        // The search text goes at the end. When there is no date part it becomes the whole
        // constraint, with no separator in front.
        if (searchEditTextView != null) {
            if (StringUtils.isNotEmpty(searchEditTextView.getText())) {
                if (filterStringBuilder != null) {
                    filterStringBuilder.append(getString(R.string.app_seperator_dollor_sign));
                    filterStringBuilder.append(searchEditTextView.getText());
                } else {
                    filterStringBuilder = new StringBuilder();
                    filterStringBuilder.append(searchEditTextView.getText());
                }
            }
        }

        if (filterStringBuilder != null) {
            filesListAdapter.getFilter().filter(filterStringBuilder);
        } else {
            Toast.makeText(AuditAssetListActivity.this, getString(R.string.app_audit_asset_please_enter_valid_filter_constraint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties all three inputs and passes a null constraint to the adapter's filter. The calendars
     * are kept, so the next picker opens on the last chosen day.
     */
    private void clearFilters() {
        try {
            if (fromDateEditTextView != null)
                fromDateEditTextView.setText(null);
            if (toDateEditTextView != null)
                toDateEditTextView.setText(null);
            if (searchEditTextView != null)
                searchEditTextView.setText(null);

            filesListAdapter.getFilter().filter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On first use the from calendar starts at today at 00:00:00.000. Later it keeps the last
     * chosen date, so the picker opens there.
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
        int year = fromDateCalendar.get(Calendar.YEAR);
        int month = fromDateCalendar.get(Calendar.MONTH);
        int day = fromDateCalendar.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so the value
        // needs no adjustment.
        new DatePickerDialog(this, onDateSetListener, year, month, day).show();
    }

    /**
     * On first use the to calendar starts at today at 23:59:59.999, the last millisecond of the
     * day, so records created late that day stay inside the range.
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
        int year = toDateCalendar.get(Calendar.YEAR);
        int month = toDateCalendar.get(Calendar.MONTH);
        int day = toDateCalendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, onDateSetListener, year, month, day).show();
    }

    /**
     * Shows the day only, with an English month abbreviation, so the time-of-day bounds held in
     * the calendar are not displayed. Focus is cleared first.
     */
    private void updateLable(EditText dateTextViewEditText, Calendar calendar) {
        SimpleDateFormat sdfOne = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String lable = sdfOne.format(calendar.getTime());
        dateTextViewEditText.clearFocus();
        dateTextViewEditText.setText(lable);
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Handles only a date set while the picker view is on screen.
            if (view.isShown()) {
                // currentDateCalendar has the picked date but the current time of day, and it is
                // used only for the range check. The stored calendars are changed only after the
                // check passes.
                currentDateCalendar = Calendar.getInstance(Locale.getDefault());
                currentDateCalendar.set(Calendar.YEAR, year);
                currentDateCalendar.set(Calendar.MONTH, monthOfYear);
                currentDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isFromDate) {
                    // The range is checked only when the other field already has text. If
                    // Utils.isValidFromToDate returns false, the method returns and the calendar
                    // and label stay as they were.
                    if (!StringUtils.isEmpty(toDateEditTextView.getText())) {
                        if (!Utils.isValidFromToDate(AuditAssetListActivity.this, currentDateCalendar, toDateCalendar)) {
                            return;
                        }
                    }
                    fromDateCalendar.set(Calendar.YEAR, year);
                    fromDateCalendar.set(Calendar.MONTH, monthOfYear);
                    fromDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Resets the time to the start of the day after the date is copied, so the
                    // from bound stays at midnight whatever time the calendar held before.
                    fromDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    fromDateCalendar.set(Calendar.MINUTE, 0);
                    fromDateCalendar.set(Calendar.SECOND, 0);
                    fromDateCalendar.set(Calendar.MILLISECOND, 0);

                    updateLable(fromDateEditTextView, fromDateCalendar);
                } else {
                    if (!StringUtils.isEmpty(fromDateEditTextView.getText())) {
                        if (!Utils.isValidFromToDate(AuditAssetListActivity.this, fromDateCalendar, currentDateCalendar)) {
                            return;
                        }
                    }
                    toDateCalendar.set(Calendar.YEAR, year);
                    toDateCalendar.set(Calendar.MONTH, monthOfYear);
                    toDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Resets the time to the end of the day after the date is copied, so the to
                    // bound takes in the whole chosen day.
                    toDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    toDateCalendar.set(Calendar.MINUTE, 59);
                    toDateCalendar.set(Calendar.SECOND, 59);
                    toDateCalendar.set(Calendar.MILLISECOND, 999);
                    updateLable(toDateEditTextView, toDateCalendar);
                }
            }
        }
    };

    /**
     * One listener for all four clickable views, chosen by view id. Clicks on any other view are
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_audit_asset_filter_fab:
                    getFilterResults();
                    break;
                case R.id.app_audit_asset_clear_filter_fab:
                    clearFilters();
                    break;
                case R.id.app_audit_asset_from_date_edit_text:
                    showFromDateAlertView();
                    break;
                case R.id.app_audit_asset_to_date_edit_text:
                    showToDateAlertView();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the request code matches the one sent from openAuditAssetFile, the result
        // is OK, and the returned intent has both a position and the object.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ILMSFileDispatch fileDispatch = (ILMSFileDispatch) data.getParcelableExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT);
                    int position = data.getIntExtra(DocReferenceConstants._APPLICATION_SEND_OBJECT_POSITION, -1);
                    // -1 is the default when the position extra is missing, so no entry is
                    // replaced in that case.
                    if (position != -1) {
                        if (fileDispatch != null) {
                            // Replaces the entry in place rather than reloading from disk, so the
                            // list keeps its current order.
                            assetFilesList.set(position, fileDispatch);
                            filesListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
