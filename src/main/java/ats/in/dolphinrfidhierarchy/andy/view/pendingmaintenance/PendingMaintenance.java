/*
 * Lists assets whose chosen date column falls before, after, on or between user-picked dates, and
 * lets RFID reads either fill that list tag by tag or mark and count assets already listed.
 * Spinner and date-picker callbacks store the column label, comparator and dd-MM-yyyy dates in
 * fields. generateValidQuery turns those fields into SQL in query, and GetAssetListFromLocal runs
 * it off the UI thread and updates arrAssetDetail, which MyCustomAdapter renders. readClickedFirst
 * chooses the mode: List Details clears it so a full query replaces the list, while Read on an
 * empty list sets it so each scanned tag runs the same filter narrowed to that tag. Export writes
 * the current list to an .xls file in the background.
 */
package ats.in.dolphinrfidhierarchy.andy.view.pendingmaintenance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jxl.write.WriteException;

/***
 * Pending maintenance activity
 */
public class PendingMaintenance extends BaseListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    ListView list;
    TextView tvDateHeader, tvCount;
    Spinner spinnerHeader, spinnerCompare;
    EditText etDate1, etDate2, etDate3;
    /**
     * Shared by all three date fields: each dialog opens on the last date picked in any field, and
     * onDateSet writes the new pick back here before updateLabel formats it.
     */
    Calendar dateAndTime = Calendar.getInstance();
    private ArrayList<AssetDetails> arrAssetDetail;
    private MyCustomAdapter customAdapter;
    private SQLiteDatabase db;
    Button buttonListDetails, buttonRead, buttonExport;
    /**
     * Tells updateLabel which field the open date dialog belongs to: 1 for the single compare
     * date, 2 for the range start and 3 for the range end. Each field's click handler sets it just
     * before showing the dialog.
     */
    int datePickerIndex = 1;
    /**
     * Rebuilt from scratch on every generateValidQuery call; actionOnTag appends its tag filter to
     * a copy of the text, not to this buffer.
     */
    private StringBuffer query;
    /**
     * Captured once in onCreate, so the overdue or remaining days in the list are counted from
     * when the screen opened, not from when a row is drawn.
     */
    private Date today;
    /**
     * date_sync_by holds the displayed label of the chosen date column and stays null until the
     * header spinner reports a selection. The three dates are kept as dd-MM-yyyy text; an empty
     * string means not yet picked, which generateValidQuery reports with a toast.
     */
    private String date_sync_by, from_date = "", to_date = "", compare_date = "";
    String comparator;
    RadioButton radio1, radio2;
    /**
     * True means scanned tags are looked up in the database and added to the list; false means
     * they only raise counters on assets already listed.
     */
    boolean readClickedFirst = false;
    /**
     * EPCs already added in lookup mode, so each asset is added once. It is created fresh only
     * when Read is pressed on an empty list.
     */
    HashMap<String, String> hashmap;

    /**
     * Connects the list to arrAssetDetail through the adapter before any data exists, opens the
     * database and attaches the listeners. No query runs until List Details is pressed or a tag is
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pending_maintenance);

        today = new Date();
        arrAssetDetail = new ArrayList<>();
        list = findViewById(R.id.list);
        customAdapter = new MyCustomAdapter(this);
        list.setAdapter(customAdapter);
        DBHelper dbHelper = DBHelper.getInstance(getBaseContext());
        // This writable handle is reused by the per-tag lookups in GetAssetListFromLocal.
        db = dbHelper.getWritableDatabase();

        buttonListDetails = findViewById(R.id.buttonListDetails);
        buttonListDetails.setOnClickListener(this);

        buttonRead = findViewById(R.id.buttonRead);
        buttonRead.setOnClickListener(this);

        buttonExport = findViewById(R.id.buttonExport);
        buttonExport.setOnClickListener(this);

        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);

        // Each listener unchecks the other radio button when its own becomes checked, so at most
        // one mode is active: radio1 for a single compared date, radio2 for a from-to range.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    radio2.setChecked(false);
            }
        });

        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    radio1.setChecked(false);
            }
        });

        //by default selected radio1
        radio1.setChecked(true);

        spinnerHeader = findViewById(R.id.spinnerHeader);
        spinnerHeader.setOnItemSelectedListener(this);

        // These labels are the same strings generateValidQuery compares date_sync_by against to
        // pick the column, so both places follow LabelProperties alike.
        List<String> headersList = new ArrayList<String>();
        headersList.add(LabelProperties.getName("WARRANTY_ST_DT"));
        headersList.add(LabelProperties.getName("WARRANTY_ED_DT"));
        headersList.add(LabelProperties.getName("MAINTENANCE_DATE"));

        headersList.add(LabelProperties.getName("ACQUISITION_DATE"));
        headersList.add(LabelProperties.getName("EXPIRY_DATE"));
        headersList.add(LabelProperties.getName("CREATED_DATE"));
        headersList.add(LabelProperties.getName("MODIFIED_DATE"));

        ArrayAdapter<String> dataAdapterHeaders = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, headersList);
        dataAdapterHeaders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerHeader.setAdapter(dataAdapterHeaders);

        spinnerCompare = findViewById(R.id.spinnerCompare);
        spinnerCompare.setOnItemSelectedListener(this);

        // The chosen symbol is inserted verbatim as the SQL operator between the column's datetime
        // and the compare date.
        List<String> compareList = new ArrayList<String>();
        compareList.add("<");
        compareList.add(">");
        compareList.add("=");

        ArrayAdapter<String> dataAdapterCompare = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, compareList);
        dataAdapterCompare.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCompare.setAdapter(dataAdapterCompare);

        etDate1 = findViewById(R.id.etDate1);
        tvDateHeader = findViewById(R.id.tvDateHeader);
        tvCount = findViewById(R.id.tvCount);
        etDate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickerIndex = 1;
                new DatePickerDialog(PendingMaintenance.this, dateSetListener,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etDate2 = findViewById(R.id.etDate2);
        etDate2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickerIndex = 2;//from date
                new DatePickerDialog(PendingMaintenance.this, dateSetListener,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etDate3 = findViewById(R.id.etDate3);
        etDate3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickerIndex = 3;//to date
                new DatePickerDialog(PendingMaintenance.this, dateSetListener,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only year, month and day are overwritten; the time of day left in the calendar does
            // not matter because updateLabel formats only the date.
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Formats the picked date twice. dd-MM-yyyy is stored for query building, because
     * generateValidQuery slices it by fixed character positions, while dd-MMM-yyyy with an English
     * month abbreviation is shown in the field. An index outside 1 to 3 changes nothing.
     */
    private void updateLabel() {
        Date myDate = dateAndTime.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf_new = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String date = sdf.format(myDate);
        String date_new_format = sdf_new.format(myDate);

        switch (datePickerIndex) {
            case 1:
                compare_date = date;
                etDate1.setText(date_new_format);
                break;
            case 2:
                from_date = date;
                etDate2.setText(date_new_format);
                break;
            case 3:
                to_date = date;
                etDate3.setText(date_new_format);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the view id decides whether the text becomes the
        // SQL comparator or the date column label, which is also echoed in tvDateHeader.
        String item = parent.getItemAtPosition(position).toString();
        switch (parent.getId()) {

            case R.id.spinnerCompare:
                comparator = item;
                break;
            case R.id.spinnerHeader:
                date_sync_by = item;
                tvDateHeader.setText(item);
                break;

        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The single-read callbacks are left empty; this screen reacts to tags only through
     * actionOnTag.
     */
    @Override
    public void onSingleRead(String tag) {
    }

    @Override
    public void onSingleRead(String epc, float rssi) {
    }

    @Override
    public void onSingleRead(String epc, String tid, String user, String memoryBank) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonExport:
                /***
                 * Export the details to excel
                 */
                new AsyncTask<Void, Void, Boolean>() {
                    String path;
                    private final ProgressDialog dialogStatus = new ProgressDialog(PendingMaintenance.this);

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialogStatus.setMessage("Please wait...");
                        dialogStatus.setCancelable(false);
                        dialogStatus.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            //write all details into excel
                            WriteExcel objExcelFile = new WriteExcel(PendingMaintenance.this, date_sync_by, arrAssetDetail);
                            // The timestamp makes each export file name differ to the second: day,
                            // month abbreviation and year, then hours, minutes and seconds joined
                            // by underscores.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy_HH_mm_ss");
                            Date date = new Date();
                            String dateName = dateFormat.format(date);
                            //output file path
                            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/" + "Due_Maintenance_Details_" + dateName + ".xls";
                            objExcelFile.setOutputFile(path);
                            objExcelFile.write();
                        } catch (WriteException e) {
                            return false;
                        } catch (IOException e) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (dialogStatus.isShowing()) {
                            dialogStatus.dismiss();
                        }
                        if (result) {
                            // path was assigned in doInBackground, which has finished before
                            // onPostExecute runs, so it holds the written file's location here.
                            showPasswordDialogue(PendingMaintenance.this, path);
                        } else {
                            Toast.makeText(PendingMaintenance.this, "Failed to export", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
                break;
            case R.id.buttonListDetails:
                // isInventoryRunning comes from the base class, and a full listing is refused
                // while the reader runs. Clearing readClickedFirst makes GetAssetListFromLocal
                // replace the whole list and makes later reads only update counts.
                if (!isInventoryRunning) {
                    readClickedFirst = false;
                    //generate valid query and get all the details of which maintenance date is due
                    boolean isValidQuery = generateValidQuery();
                    if (isValidQuery) {
                        new GetAssetListFromLocal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query.toString());
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please stop reading first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buttonRead:
                //when called for first time then initialise needed components for sync
                if (arrAssetDetail.size() == 0) {
                    // Read on a non-empty list leaves readClickedFirst unchanged, so after List
                    // Details, reads only mark and count listed assets. On an empty list it
                    // switches to lookup mode with a new dedup map.
                    hashmap = new HashMap<>();
                    readClickedFirst = true;
                }
                //start reading
                startMultiRead();
                break;
            default:
                break;
        }
    }

    /***
     * Validate the user input and build the query
     */
    public boolean generateValidQuery() {
        // Builds the SELECT for the chosen column first, then appends the comparison. The returned
        // flag says whether query is complete; every false path has already shown a toast, except
        // a failed date parse or neither radio button being checked.
        query = new StringBuffer("");
        //set of queries among which required query will be picked based on user selection
        if (date_sync_by.equals(LabelProperties.getName("WARRANTY_ST_DT"))) {
            query.append("select assetid,assetnm,WARRANTSTDATE,tagid from asset where datetime(ASSET.WARRANTSTDATE)");
        } else if (date_sync_by.equals(LabelProperties.getName("WARRANTY_ED_DT"))) {
            query.append("select assetid,assetnm,WARRANTEDDATE,tagid from asset where datetime(ASSET.WARRANTEDDATE)");
        } else if (date_sync_by.equals(LabelProperties.getName("MAINTENANCE_DATE"))) {
            query.append("select assetid,assetnm,MAINTDATE,tagid from asset where datetime(ASSET.MAINTDATE)");
        } else if (date_sync_by.equals(LabelProperties.getName("ACQUISITION_DATE"))) {
            query.append("select assetid,assetnm,AQUSATIONDATE,tagid from asset where datetime(ASSET.AQUSATIONDATE)");
        } else if (date_sync_by.equals(LabelProperties.getName("EXPIRY_DATE"))) {
            query.append("select assetid,assetnm,EXPIRYDATE,tagid from asset where datetime(ASSET.EXPIRYDATE)");
        } else if (date_sync_by.equals(LabelProperties.getName("CREATED_DATE"))) {
            query.append("select assetid,assetnm,CRDATE,tagid from asset where datetime(ASSET.CRDATE)");
        } else {
            query.append("select assetid,assetnm,MODDATE,tagid from asset where datetime(ASSET.MODDATE)");
        }

        if (date_sync_by.equals("--SELECT--")) {
            Toast.makeText(getBaseContext(), "Please select date header.", Toast.LENGTH_SHORT).show();
        } else if (radio2.isChecked()) {
            if (from_date.length() != 0) {
                if (to_date.length() != 0) {
                    try {
                        SimpleDateFormat sdf_modify = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        Date d1 = sdf_modify.parse(from_date);
                        Date d2 = sdf_modify.parse(to_date);

                        // Equal dates are accepted, so a one-day range passes.
                        if (d2.after(d1) || d2.equals(d1)) {
                            // Each bound rebuilds ISO order from the dd-MM-yyyy text with SQLite's
                            // 1-based substr: for DD-MM-YYYY, positions 7 to 10 give YYYY, 4 to 5
                            // give MM and 1 to 2 give DD, joined as YYYY-MM-DD and passed to
                            // datetime(). The time text appended to each date lies past those
                            // positions and is not read.
                            query.append(" between (SELECT  datetime( " +
                                    "(SELECT substr('" + from_date + " 00:00:00.000', 7, 4)) || '-' ||  " +
                                    "(SELECT substr('" + from_date + " 00:00:00.000', 4, 2)) || '-' ||  " +
                                    "(SELECT substr('" + from_date + " 00:00:00.000', 1, 2))  )) " +
                                    "and (SELECT  datetime( " +
                                    "         (SELECT substr('" + to_date + " 23:59:59.999', 7, 4))" +
                                    " || '-' ||         (SELECT substr('" + to_date + " 23:59:59.999', 4, 2)) " +
                                    "|| '-' ||         (SELECT substr('" + to_date + " 23:59:59.999', 1, 2))" +
                                    "      ))");
                            return true;
                        } else {
                            Toast.makeText(getBaseContext(), "toDate is before from date please check dates."
                                    , Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please enter to date.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getBaseContext(), "Please enter from date.", Toast.LENGTH_SHORT).show();
            }
        } else if (radio1.isChecked()) {
            if (compare_date.length() != 0) {
                // Same YYYY-MM-DD rebuild as the range case, with the spinner's <, > or = placed
                // between the column value and the compare date.
                query.append(" " + comparator + " (SELECT  datetime( " +
                        "(SELECT substr('" + compare_date + " 00:00:00.000', 7, 4)) || '-' ||  " +
                        "(SELECT substr('" + compare_date + " 00:00:00.000', 4, 2)) || '-' ||  " +
                        "(SELECT substr('" + compare_date + " 00:00:00.000', 1, 2))  )) ");
                return true;
            } else {
                Toast.makeText(getBaseContext(), "Please select any date.", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /***
     * handles a scanned tag
     */
    @Override
    public void actionOnTag(final String epc) {
        mp.play(mBeep, 1, 1, 0, 0, 1);

        // In lookup mode the filter is rebuilt from the current inputs for every tag, so changing
        // the dates or the column while reading changes which tags qualify.
        if (readClickedFirst) {
            boolean isValidQuery = generateValidQuery();
            if (isValidQuery) {
                // Single quotes in the EPC are doubled so the value stays one SQL string literal,
                // for example AB'C becomes 'AB''C'.
                final String query2 = query.toString() + " and tagid = '" + epc.replace("'", "''") + "'";
                PendingMaintenance.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //query to get additional details from mobile database
                        //use runOnUiThread as any further changes to UI will work on UI thread
                        new GetAssetListFromLocal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query2);
                        customAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            //when just increase the counter of already displayed tag
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onProgressUpdate(Void... values) {
                    super.onProgressUpdate(values);
                    customAdapter.notifyDataSetChanged();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Every listed asset whose EPC matches, ignoring case, is counted and flagged
                    // selected, which getView shows as a highlighted row. The loop runs on a pool
                    // thread, and publishProgress hands the refresh back to the UI thread.
                    for (AssetDetails asset : arrAssetDetail) {
                        String assetTag = asset.getEpcCode();
                        if (assetTag.equalsIgnoreCase(epc)) {
                            asset.setCount(asset.getCount() + 1);
                            asset.setSelected(true);
                        }
                    }

                    publishProgress();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            customAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void actionOnTag(String epc, float rssi) {
        // RSSI is ignored; every read goes through the single-argument handler.
        actionOnTag(epc);
    }

    @Override
    public void actionOnTag(String epc, String tid, String user, String memoryBank) {
        // TID, user and memory bank data are ignored; only the EPC drives the lookup or count.
        actionOnTag(epc);
    }

    @Override
    public void changeButtonLableToStart() {
        buttonRead.setText("Read");
    }

    @Override
    public void changeButtonLableToStop() {
        buttonRead.setText("Stop");
    }

    /***
     * handle the listview and its parameters
     */
    public class MyCustomAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyCustomAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Reads the field on every call, so replacing arrAssetDetail with a new list is picked
            // up on the next notifyDataSetChanged.
            return arrAssetDetail.size();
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

            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its five text views cached in a
            // ViewHolder tag only when no recycled view is offered.
            if (convertView == null) {
                System.out.println("convertView is null");
                convertView = mInflater.inflate(R.layout.listitem_pending_maintenance, null);
                holder = new ViewHolder();
                holder.tv_asset_id = convertView.findViewById(R.id.tv_asset_id);
                holder.tv_asset_count = convertView.findViewById(R.id.tv_asset_count);
                holder.tv_asset_name = convertView.findViewById(R.id.tv_asset_name);
                holder.tv_asset_maintenance_date = convertView.findViewById(R.id.tv_asset_maintenance_date);
                holder.tv_asset_remark = convertView.findViewById(R.id.tv_asset_remark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AssetDetails assetDetail = arrAssetDetail.get(position);
            holder.tv_asset_id.setText(assetDetail.getAssetID());
            holder.tv_asset_count.setText("" + assetDetail.getCount());
            holder.tv_asset_name.setText(assetDetail.getAssetName());

            // Assets counted by a read get a solid background; other rows are reset to transparent
            // because a recycled row may still carry the previous item's color.
            if (assetDetail.isSelected()) {
                convertView.setBackgroundColor(Color.parseColor("#1DAB38"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            //convert date format to new format
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                Date date = sdf.parse(assetDetail.getDate());
                SimpleDateFormat sdf_new = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                holder.tv_asset_maintenance_date.setText("" + sdf_new.format(date));

                // Whole days from the parsed date at midnight to the moment the screen opened,
                // truncated toward zero. 3.5 days overdue gives 3 and Already Due-by 3 day(s); 1.5
                // days ahead gives -1 and Going to be due in 1 day(s); a date on the opening day
                // itself is less than a day behind, gives 0 and is reported as due in 0 days.
                long daysBetween = (today.getTime() - date.getTime()) / (1000 * 60 * 60 * 24);

                if (daysBetween > 0) {
                    holder.tv_asset_remark.setText("Already Due-by " + daysBetween + " day(s)");
                    // Remark and color code are written back into the bean as a side effect of
                    // drawing, so they are set only for rows that have been rendered.
                    assetDetail.setRemark("Already Due-by " + daysBetween + " day(s)");
                    holder.tv_asset_maintenance_date.setBackgroundColor(Color.parseColor("#FD000F"));
                    assetDetail.setColor(1);
                } else {
                    daysBetween = Math.abs(daysBetween);
                    holder.tv_asset_remark.setText("Going to be due in " + daysBetween + " day(s)");
                    assetDetail.setRemark("Going to be due in " + daysBetween + " day(s)");
                    holder.tv_asset_maintenance_date.setBackgroundColor(Color.parseColor("#F9FD00"));
                    assetDetail.setColor(2);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_asset_id, tv_asset_count, tv_asset_name, tv_asset_maintenance_date, tv_asset_remark;
        }
    }

    /***
     * Asynctask for asynchronous operations on database
     */
    public class GetAssetListFromLocal extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            customAdapter.notifyDataSetChanged();
            tvCount.setText("Total Assets : " + arrAssetDetail.size());
        }

        @Override
        protected String doInBackground(String... params) {

            DBHelper dbHelper = DBHelper.getInstance(getBaseContext());
            if (readClickedFirst) {
                // Lookup mode uses the shared db handle and keeps only the first matching row,
                // since the query is already narrowed to one tag.
                final ArrayList<AssetDetails> tempArr = dbHelper.getAssetMaintenanceDetailsFromCriteriaASYNC(params[0], db);
                if (tempArr != null && tempArr.size() != 0) {
                    String epcCode = tempArr.get(0).getEpcCode();
                    boolean isNew;
                    // Several lookups can run at once on the thread pool, so the check and the
                    // insert into hashmap happen together under the activity's lock; only the task
                    // that inserts the EPC adds the asset.
                    synchronized (PendingMaintenance.this) {
                        isNew = !hashmap.containsKey(epcCode);
                        if (isNew) {
                            hashmap.put(epcCode, epcCode);
                        }
                    }
                    if (isNew) {
                        //use runOnUiThread as any further changes to UI will work on UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                arrAssetDetail.add(tempArr.get(0));
                                customAdapter.notifyDataSetChanged();
                            }
                        });
                        // Queued on the UI thread after the runnable above, so the total shown in
                        // onProgressUpdate includes the added asset.
                        publishProgress("");
                    }
                }
            } else {
                // List mode replaces the list object on the UI thread rather than merging into it,
                // so earlier counts and selections are dropped.
                final ArrayList<AssetDetails> loaded = dbHelper.getAssetMaintenanceDetailsFromCriteria(params[0]);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrAssetDetail = loaded;
                        customAdapter.notifyDataSetChanged();
                    }
                });
                publishProgress("");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only reports the export path; the Ok button just closes the dialog.
     */
    public void showPasswordDialogue(Context current, String path) {
        AlertDialog.Builder alert = new AlertDialog.Builder(current);
        alert.setTitle("Exported successfully");
        alert.setMessage("All due maintenance details exported successfully at path : " + path);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }
}
