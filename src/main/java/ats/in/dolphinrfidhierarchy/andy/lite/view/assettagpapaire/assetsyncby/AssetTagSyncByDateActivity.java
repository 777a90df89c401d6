/*
 * Collects a date range and a date-based sync option and publishes them on the shared application
 * object as formatted strings. Both date fields open a DatePickerDialog that reports to one shared
 * dateSetListener. The booleanfromDate flag, set in each click handler, tells updateLabel whether
 * the picked date goes to the "from" or the "to" side. Both dialogs open on the dateAndTime
 * calendar, which keeps the last date picked in either field. The spinner is filled from
 * SELECT_ASSET_BY_DATE, and each selection writes app.date_sync_by.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby;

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

public class AssetTagSyncByDateActivity extends Activity implements AdapterView.OnItemSelectedListener{

	EditText edtFromDate, edtToDate;
	Spinner spSyncBy, spFromDate, spToDate;
	Date fromDate, toDate;
	DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	/**
	 * A single calendar shared by both pickers. It starts at the current time and then holds the
	 * most recently picked date, so the second dialog opens on the first picked date.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	/**
	 * True while a date chosen in the "from" dialog is pending, and false for the "to" dialog.
	 * updateLabel reads it when the dialog returns.
	 */
	boolean booleanfromDate = false;
	private static DolphinLiteApplication app;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.asset_date_activty);

		app = (DolphinLiteApplication)getApplication();

		assignUIFields();

	}

	/**
	 * This method is used to assign the UI fields to XML layout
	 */
	private void assignUIFields() {

		edtFromDate = (EditText)findViewById(R.id.et_from_date_asset_date_activity_ID);
		edtFromDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Set before the dialog is shown because the result arrives later through the
				// shared listener, which has no other way to know the source field.
				booleanfromDate = true;
				// Calendar.MONTH is zero-based, the same as DatePickerDialog's month argument, so
				// it is passed through unchanged.
				new DatePickerDialog(AssetTagSyncByDateActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		edtToDate = (EditText)findViewById(R.id.et_to_date_asset_date_activity_ID);


		edtToDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				booleanfromDate=false;
				new DatePickerDialog(AssetTagSyncByDateActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		DBHelper dbHelper = new DBHelper(getApplicationContext());

		// Spinner Drop down elements
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_date_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);

		List<String> dataArrList;
		String syncbyString = "SELECT KEY_NAME FROM SELECT_ASSET_BY_DATE";
		dataArrList = dbHelper.getAllLabels(syncbyString);

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataArrList);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);

	}

	/**
	 * Field initializer, so the listener already exists when the click handlers in assignUIFields
	 * create dialogs with it.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {

			dateAndTime.set(Calendar.YEAR, year);
			// monthOfYear is zero-based like Calendar.MONTH, so a pick in March arrives as 2 and
			// is stored as 2.
			dateAndTime.set(Calendar.MONTH, monthOfYear); 
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			updateLabel();       	
		}
	};

	private void updateLabel()
	{

		// Only year, month and day were changed. The time of day is still the one captured when
		// the calendar was created.
		Date dater = dateAndTime.getTime();
		System.out.println("date::"+dater);
		// The pattern gives a two-digit day, an English month abbreviation and a four-digit year.
		// For example, day 5 of month index 0 formats as "05-Jan-" followed by the year.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
		String showDate = dateFormat.format(dater);

		// Routes the date by the flag. fromDate and toDate keep the Date objects, while
		// app.from_date and app.to_date get the formatted strings shown in the fields.
		if(booleanfromDate==true){
			fromDate = dater;
			app.from_date = showDate;
			edtFromDate.setText(showDate);

		} else {
			app.to_date=showDate;
			edtToDate.setText(showDate);
			toDate = dater;
		}

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// On selecting a spinner item
		String selectedLabel=parent.getItemAtPosition(position).toString();

		System.out.println("Selected label::"+selectedLabel);

		// Written on every selection, including the first one the Spinner reports on layout and
		// the "--SELECT--" entry if the table contains it.
		app.date_sync_by = selectedLabel;
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
