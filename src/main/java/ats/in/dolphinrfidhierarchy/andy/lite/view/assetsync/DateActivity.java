/*
 * Collects a date range and a sync-by choice for asset sync and stores them on the application
 * object as from_date, to_date and date_sync_by. Tapping either date field opens a
 * DatePickerDialog. Its callback writes into one shared Calendar, and updateLabel then formats
 * that date and routes it to whichever field opened the dialog, tracked by booleanfromDate. The
 * spinner's choices come from the KEY_NAME column of SELECT_ASSET_BY_DATE, and each selection is
 * copied straight to the application object.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetTextI18n")
public class DateActivity extends Activity implements AdapterView.OnItemSelectedListener {

    @SuppressLint("SimpleDateFormat")
    DateFormat fmtDateAndTime = DateFormat.getDateInstance();
    /**
     * Shared by both pickers, so a dialog opens on whichever date was picked last, or on today
     * before any pick.
     */
    Calendar dateAndTime = Calendar.getInstance();

    Spinner spFromDate, spToDate, spSyncBy;
    EditText edtFromDate, edtToDate;
    boolean booleanfromDate = false;

    Date fromDate, toDate;

    /**
     * Static and set in onCreate; updateLabel and onItemSelected write through it, so they rely on
     * onCreate having run first.
     */
    private static DolphinLiteApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_date_activty);
        app = (DolphinLiteApplication) getApplication();
        assignUIFields();
    }

    private void assignUIFields() {

        edtFromDate = (EditText) findViewById(R.id.et_from_date_asset_date_activity_ID);
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which field opened the dialog; updateLabel reads this flag when the date
                // is set.
                booleanfromDate = true;
                new DatePickerDialog(DateActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        edtToDate = (EditText) findViewById(R.id.et_to_date_asset_date_activity_ID);
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booleanfromDate = false;
                new DatePickerDialog(DateActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        DBHelper dbHelper = new DBHelper(getApplicationContext());
        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_date_activity_ID);
        spSyncBy.setOnItemSelectedListener(this);
        List<String> labels = dbHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_BY_DATE");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncBy.setAdapter(dataAdapter);
    }

    private void updateLabel() {
        Date date = dateAndTime.getTime();
        System.out.println("date::" + date);
        String myFormat = "dd-MMM-yyyy";
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device locale, so
        // day 5 of the third month formats as 05-Mar followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        String myFormatdate = sdf.format(date);
        if (booleanfromDate == true){
            app.from_date = myFormatdate;
            edtFromDate.setText(myFormatdate);
            // Also keeps the Date object, the same instant as the text, in fromDate or toDate.
            fromDate = date;
        }
        else{
            app.to_date = myFormatdate;
            edtToDate.setText(myFormatdate);
            toDate = date;
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
            // unchanged; March arrives as 2.
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DATE, dayOfMonth);
            updateLabel();
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String label = parent.getItemAtPosition(position).toString();
        System.out.println("Selected label::" + label);
        // Stores the label text, not the position, so the value follows whatever KEY_NAME rows the
        // table held.
        app.date_sync_by = label;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
