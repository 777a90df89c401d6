/*
 * Collects a date range and a date field to filter by, and stores them as strings in fields of the
 * shared application object for other code to read. Tapping either date box sets a flag naming its
 * target and opens a date picker. The picker's callback writes the picked day into the single
 * shared Calendar, and updateLabel formats it and routes it to the from or to slot. Both pickers
 * open at that Calendar's current value, so the second one starts on whatever date was last picked
 * in either box.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssetTagTagSyncByDateActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	Spinner spSyncBy, spFromDate, spToDate;
	private static DolphinLiteApplication app;
	DateFormat fmtDateAndTime = DateFormat.getDateInstance();

	Calendar dateAndTime = Calendar.getInstance();
	EditText edtFromDate, edtToDate;
	/**
	 * Chooses the target updateLabel writes to: true routes the next picked date to the from slot,
	 * false to the to slot; each box's click handler sets it before showing the picker.
	 */
	boolean booleanfromDate = false;
	/**
	 * Date objects behind the formatted strings; each is set only when its box receives a pick, so
	 * either can still be null.
	 */
	Date fromDate, toDate;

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
				// Must be set before the dialog opens, because the shared dateSetListener cannot
				// tell which box launched it.
				booleanfromDate = true;
				new DatePickerDialog(AssetTagTagSyncByDateActivity.this,
						dateSetListener, dateAndTime
								.get(Calendar.YEAR), dateAndTime
								.get(Calendar.MONTH), dateAndTime
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		edtToDate = (EditText) findViewById(R.id.et_to_date_asset_date_activity_ID);
		edtToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				booleanfromDate = false;
				new DatePickerDialog(AssetTagTagSyncByDateActivity.this,
						dateSetListener, dateAndTime
								.get(Calendar.YEAR), dateAndTime
								.get(Calendar.MONTH), dateAndTime
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_date_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<String> list = new ArrayList<String>();
		list.add("--SELECT--");
		list.add("Created Date");
		list.add("Modified Date");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);

	}

	private void updateLabel() {
		// The Calendar still carries the time of day from when the activity was created, so the
		// Date includes that time, while the formatted string drops it.
		Date date = dateAndTime.getTime();
		System.out.println("date::" + date);
		String myFormat = "dd-MMM-yyyy";
		// Locale.ENGLISH keeps month abbreviations English whatever the device language, so the
		// stored text always has the same shape: two-digit day, three-letter month, four-digit
		// year, joined by dashes.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
		// This local String shadows the Calendar field of the same name for the rest of the
		// method.
		String dateAndTime = sdf.format(date);
		if (booleanfromDate) {
			fromDate = date;
			app.from_date = dateAndTime;
			edtFromDate.setText(dateAndTime);
		} else {
			app.to_date = dateAndTime;
			edtToDate.setText(dateAndTime);
			toDate = date;
		}

	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			// The picker's month is zero-based, as Calendar.MONTH is, so it is stored without
			// adjustment.
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// On selecting a spinner item

		String label = parent.getItemAtPosition(position).toString();
		System.out.println("Selected label::" + label);
		// The label is stored verbatim, so choosing the placeholder writes "--SELECT--" rather
		// than clearing the value.
		app.date_sync_by = label;

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
