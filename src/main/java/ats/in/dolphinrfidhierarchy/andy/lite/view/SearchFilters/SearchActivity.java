/*
 * Builds a one-condition SQL filter for assets and opens SearchListActivity with it as the
 * "whereClause1" extra. Picking a field in spinner_level1 runs three check methods that show a
 * text box, a From/To date pair or a value spinner. For spinner-type fields the value spinner is
 * filled from DBHelper for the stored company id, and picking a name looks up its numeric id (and
 * for DocRefNo also sets inDOCref). Go tries the date, text and spinner branches in that order and
 * maps the chosen label to a column through getCriteria. The date boxes are filled by one shared
 * DatePickerDialog that writes into whichever field currentET names.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.SearchFilters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	Spinner spinner_level1;

	LinearLayout layout_spinner_value_level1;
	EditText et_level1;
	EditText et_From1, et_To1, et_From2, et_To2, et_From3, et_To3;
	Button buttonGo;
	ImageButton ib_From1, ib_To1;

	LinearLayout layoutFrom1, layoutTo1, layoutValue1;
	private int year;
	private int month;
	private int day;
	/**
	 * Label text currently chosen in spinner_level1; null until the first selection, and read by
	 * onClick and getCriteria.
	 */
	String criteriaLevel1 = null;

	String value1 = "";
	/**
	 * Kept between Go presses; each press overwrites it in whichever branch matches.
	 */
	String whereClause1 = "";
	/**
	 * Entry order is the position index that onItemSelected reads back with lables.get(position).
	 */
	List<String> lables = new ArrayList<String>();
	Spinner spinner_value_level1;
	ArrayAdapter<String> dataAdapter_spinner_value_level1;
	/**
	 * Holds the value spinner's items in adapter order, so getID can turn a selected position back
	 * into its name.
	 */
	List<String> values_spinner_value_level1;

	/**
	 * Id of the master row last picked in the value spinner; 0 when getID has no branch for the
	 * field.
	 */
	int id1;

	/**
	 * Set by getID for DocRefNo and read by getCriteria to choose between the IN_ and OUT_ column.
	 */
	boolean inDOCref;

	/**
	 * Passed to showDialog and matched in onCreateDialog; every date button uses this one id.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * Passed to UtilityMethods.SyncMasters in onCreate; each message handled here has its RESULT
	 * integer read from its data.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Integer.valueOf(msg.getData().getInt("RESULT"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initializUIcomponets();
		
		// Runs only after initializUIcomponets, once every view field has been found.
		UtilityMethods.SyncMasters(SearchActivity.this, handler);
	}

	public void initializUIcomponets() {
		spinner_level1 = (Spinner) findViewById(R.id.spinner_level1);
		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		et_level1 = (EditText) findViewById(R.id.et_level1);
		et_From1 = (EditText) findViewById(R.id.et_From1);
		et_To1 = (EditText) findViewById(R.id.et_To1);

		buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(this);

		ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
		ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
		ib_From1.setOnClickListener(this);
		ib_To1.setOnClickListener(this);

		layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
		layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
		layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);

		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);

		// The first label comes from LabelProperties, and getCriteria and checkForEdittext compare
		// against the same call, so all three agree on it.
		lables.add(LabelProperties.getName("ASSET"));
		lables.add("Asset ID");
		lables.add("EPC ID");
		lables.add("category Type");
		lables.add("Product No.");
		lables.add("BatchLotNo");
		lables.add("Division Name");
		lables.add("Sector Name");
		lables.add("Location Name");
		lables.add("Department Name");
		lables.add("Manufacturer Name");
		lables.add("Vendor Name");
		lables.add("DocRefNo");
		lables.add("UnitCost");
		lables.add("Asset Description");
		lables.add("WarrentyStDate");
		lables.add("WarrentyEndDate");
		lables.add("Maintenance Date");
		lables.add("Aquisition Date");
		lables.add("Expiry Date");
		lables.add("Created Date");
		lables.add("Modified Date");
		lables.add("Rack");
		lables.add("Column Shelve");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lables);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_level1.setAdapter(dataAdapter);
		// Both spinners share onItemSelected, which tells them apart by view id.
		spinner_level1.setOnItemSelectedListener(this);
		spinner_value_level1.setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_From1:
			// Remembers the target box so pickerListener writes the picked date into it.
			currentET = et_From1;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To1:
			currentET = et_To1;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_From2:
			currentET = et_From2;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To2:
			currentET = et_To2;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_From3:
			currentET = et_From3;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To3:
			currentET = et_To3;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.buttonGo:

			// Each check also resets row visibility as a side effect; every fixed label in lables
			// matches exactly one of the three checks.
			if (checkForDatePicker(criteriaLevel1, 1)) {
				// Both From and To are inclusive. Values are
				// compared as strings, so both must be in the yyyyMMdd form the picker writes. For
				// example, the first and the last day of one month as From and To cover
				// exactly that month.
				String criteria1 = getCriteria(1);

				// single quotes are doubled so typed text stays inside the SQL literal
				whereClause1 = criteria1
						+ " >= '"
						+ (et_From1.getText() != null ? et_From1.getText()
								.toString().replace("'", "''") : "")
						+ "' AND "
						+ criteria1
						+ " <= '"
						+ (et_To1.getText() != null ? et_To1.getText()
								.toString().replace("'", "''") : "") + "'";

			} else if (checkForEdittext(criteriaLevel1, 1)) {
				// For the ASSET label this gives ASSETNM, and for EPC ID it gives TAGID.
				String criteria1 = getCriteria(1);
				value1 = et_level1.getText() != null ? et_level1.getText()
						.toString() : "";
				// For example, typing it's on the ASSET label gives ASSETNM LIKE '%it''s%'; empty
				// text gives LIKE '%%'.
				whereClause1 = criteria1 + " LIKE '%" + value1.replace("'", "''") + "%'";
			} else if (checkForSpinner(criteriaLevel1, 1)) {
				String criteria = getCriteria(1);
				// The id goes in unquoted, for example DIVISIONID = 3; for DocRefNo the column
				// depends on inDOCref, so the value must be picked before Go.
				whereClause1 = criteria + " = " + id1;
			}
			Intent intent = new Intent(this, SearchListActivity.class);
			intent.putExtra("whereClause1", whereClause1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Maps a spinner label to a column name. A label with no branch comes back unchanged, and a
	 * level other than 1 leaves crt as "", so the result is "".
	 */
	public String getCriteria(int level) {

		String crt = "";
		switch (level) {
		case 1:
			crt = criteriaLevel1;
			break;
		}

		if (crt.equals(LabelProperties.getName("ASSET"))) {
			crt = "ASSETNM";
			return crt;

		} else if (crt.equals("Asset ID")) {
			crt = "ASSETID";
			return crt;

		} else if (crt.equals("Tag ID") || crt.equals("EPC ID")) {
			crt = "TAGID";
			return crt;
		} else if (crt.equals("Product No.")) {
			crt = "SERIALNO";
			return crt;
		} else if (crt.equals("UnitCost")) {
			crt = "COST";
			return crt;
		} else if (crt.equals("Asset Description")) {

			crt = "ASSETDESC";
			return crt;

		} else if (crt.equals("Rack")) {
			crt = "RACK_ID";
			return crt;

		} else if (crt.equals("Column Shelve")) {
			crt = "SLAVE_ID";
			return crt;
		} else if (crt.equals("WarrentyStDate")) {
			crt = "WARRANTSTDATE";
			return crt;

		} else if (crt.equals("WarrentyEndDate")) {
			crt = "WARRANTEDDATE";
			return crt;

		} else if (crt.equals("Maintenance Date")) {
			crt = "MAINTDATE";
			return crt;

		} else if (crt.equals("Aquisition Date")) {
			crt = "AQUSATIONDATE";
			return crt;

		} else if (crt.equals("Expiry Date")) {
			crt = "EXPIRYDATE";
			return crt;

		} else if (crt.equals("Created Date")) {
			crt = "CRDATE";
			return crt;

		} else if (crt.equals("Modified Date")) {
			crt = "MODDATE";
			return crt;
		} else if (crt.equals("category Type")) {
			crt = "CATEGORYID";
			return crt;

		} else if (crt.equals("DocRefNo")) {

			// inDOCref holds whatever the last DocRefNo pick in getID set; it is false until then.
			if (inDOCref)
				crt = "IN_DOCREFNO";
			else
				crt = "OUT_DOCREFNO";
			return crt;

		} else if (crt.equals("BatchLotNo")) {
			crt = "BATCHID";
			return crt;

		} else if (crt.equals("Division Name")) {
			crt = "DIVISIONID";
			return crt;

		} else if (crt.equals("Sector Name")) {
			crt = "SECTORID";
			return crt;

		} else if (crt.equals("Location Name")) {
			crt = "LOCATIONID";
			return crt;

		} else if (crt.equals("Department Name")) {
			crt = "DEPARTMENTID";
			return crt;

		} else if (crt.equals("Manufacturer Name")) {
			crt = "MANUFACTUREID";
			return crt;

		} else if (crt.equals("Vendor Name")) {
			crt = "VENDORID";
			return crt;

		}
		return crt;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinner_level1:

			// Running all three checks applies the visibility of whichever one matches; only
			// checkForSpinner also reloads the value spinner.
			criteriaLevel1 = lables.get(position);
			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1, 1);
			checkForSpinner(criteriaLevel1, 1);

			break;

		case R.id.spinner_value_level1:

			// Uses the list copied in showSpinnerContent, so the position refers to the same name
			// the spinner shows.
			id1 = getID(criteriaLevel1, 1, position);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	public boolean checkForSpinner(String crt, int level) {
		if (crt.equalsIgnoreCase("category Type")
				|| crt.equalsIgnoreCase("BatchLotNo")
				|| crt.equalsIgnoreCase("Division Name")
				|| crt.equalsIgnoreCase("Sector Name")
				|| crt.equalsIgnoreCase("Location Name")
				|| crt.equalsIgnoreCase("Department Name")
				|| crt.equalsIgnoreCase("DocRefNo")
				|| crt.equalsIgnoreCase("Manufacturer Name")
				|| crt.equalsIgnoreCase("Vendor Name") || crt.equalsIgnoreCase("Rack")
				|| crt.equalsIgnoreCase("Column Shelve")) {

			if (level == 1) {
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			// The list is reread from the database each time such a field is chosen.
			loadSpinnerData(crt, level);
			return true;
		}
		return false;
	}

	public void loadSpinnerData(String crt, int level) {

		// This local hides the field of the same name, so the first spinner's labels stay
		// untouched.
		List<String> lables = null;
		DBHelper db = new DBHelper(this);

		// When no company id is stored, the default of -1 is what the queries below filter on.
		int cmpID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		if (crt.equalsIgnoreCase("category Type")) {

			// Only rows whose CATEGORY column is 0 are listed.
			String sql = "SELECT CATEGORYNM FROM " + "CATEGORY"
					+ " WHERE " + "CATEGORY" + "=" + 0
					+ " AND COMPANYID=" + cmpID;
			lables = db.populateLables(sql);

		} else if (crt.equalsIgnoreCase("BatchLotNo")) {
			lables = db.populateBatchLotNo(cmpID, "batchlotno");

		} else if (crt.equalsIgnoreCase("Division Name")) {
			lables = db.populateCategory(cmpID, "Division");

		} else if (crt.equalsIgnoreCase("Sector Name")) {
			String sql = "SELECT DISTINCT SECTORNM FROM " + "SECTOR"
					+ " WHERE COMPANYID=" + cmpID;
			lables = db.populateLables(sql);

		} else if (crt.equalsIgnoreCase("Location Name")) {
			String sql = "SELECT DISTINCT LOCATIONNM FROM "
					+ "LOCATION" + " WHERE COMPANYID='" + cmpID + "'";
			lables = db.populateLables(sql);

		} else if (crt.equalsIgnoreCase("Department Name")) {
			String sql = "SELECT DISTINCT DEPARTMENTNM FROM "
					+ "DEPARTMENT" + " WHERE COMPANYID='" + cmpID + "'";
			lables = db.populateLables(sql);

		} else if (crt.equalsIgnoreCase("Manufacturer Name")) {
			lables = db.populateCategory(cmpID, "manufacture");

		} else if (crt.equalsIgnoreCase("Vendor Name")) {
			lables = db.populateCategory(cmpID, "Vendor");

		} else if (crt.equalsIgnoreCase("DocRefNo")) {
			// Rows for flag 0 come first, then rows for flag 1, and the spinner positions follow
			// that order.
			lables = db.populateDocRefNo(cmpID, "docrefno", 0);
			List<String> tempLables = db.populateDocRefNo(cmpID,
					"docrefno", 1);
			lables.addAll(tempLables);

		}
		else if (crt.equalsIgnoreCase("Rack")) {

			// The Rack and Column Shelve lists are not filtered by company.
			String sql = "SELECT RACK_NAME FROM " + "RACK_MASTER"
					+ " ";
			lables = db.populateLables(sql);

		}

        else if (crt.equalsIgnoreCase("Column Shelve")) {
			String sql = "SELECT CELL_NAME FROM " + "RACK_SLAVE"
					+ " ";
			lables = db.populateLables(sql);

		}

		// Only checkForSpinner calls this method, and its label set matches one branch above.
		showSpinnerContent(lables, level);
	}

	public void showSpinnerContent(List<String> lables, int level) {
		switch (level) {
		case 1:
			// The adapter and getID both index this copy.
			values_spinner_value_level1 = cloneList(lables);
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					values_spinner_value_level1);
			dataAdapter_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
			break;
		}
	}

	/**
	 * Copies the references into a new list of the same order; an empty input gives an empty list.
	 */
	public List<String> cloneList(List<String> list) {
		List<String> clone = new ArrayList<String>(list.size());
		for (String item : list)
			clone.add(item);
		return clone;
	}

	/**
	 * Handles the free-text labels, showing only the single value row.
	 */
	public boolean checkForEdittext(String crt, int level) {
		if (crt.equalsIgnoreCase(LabelProperties.getName("ASSET"))
				|| crt.equalsIgnoreCase("Asset ID")
				|| crt.equalsIgnoreCase("Tag ID")
				|| crt.equalsIgnoreCase("EPC ID")
				|| crt.equalsIgnoreCase("Product No.")
				|| crt.equalsIgnoreCase("UnitCost")
				|| crt.equalsIgnoreCase("Asset Description")) {
			if (level == 1) {
				layout_spinner_value_level1.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Handles the date labels, showing the From and To rows and hiding the rest.
	 */
	public boolean checkForDatePicker(String crt, int level) {
		if (crt.equalsIgnoreCase("WarrentyStDate")
				|| crt.equalsIgnoreCase("WarrentyEndDate")
				|| crt.equalsIgnoreCase("Maintenance Date")
				|| crt.equalsIgnoreCase("Aquisition Date")
				|| crt.equalsIgnoreCase("Expiry Date")
				|| crt.equalsIgnoreCase("Created Date")
				|| crt.equalsIgnoreCase("Modified Date")) {
			if (level == 1) {
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	// date picker code
	private EditText currentET;
	/**
	 * Stores the picked date back into year, month and day, so onCreateDialog skips its year == 0
	 * setup afterwards.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int month, int day) {
			SearchActivity.this.year = year;
			SearchActivity.this.month = month;
			SearchActivity.this.day = day;
			// Writes yyyyMMdd; the month from DatePicker is 0-based, so a month index of 2 and day
			// 5 become "03" and "05" after the four-digit year.
			currentET.setText(new StringBuilder().append(
					checkForSingleDigit(SearchActivity.this.year)).append(
					checkForSingleDigit(SearchActivity.this.month + 1))
					.append(checkForSingleDigit(SearchActivity.this.day)));
		}

		// Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
		public String checkForSingleDigit(int d) {

			return d < 10 ? "0" + d : "" + d;
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			// Starts at the year, month and day fields, which hold today's date until a date is
			// picked.
			// Activity keeps the dialog after the first showDialog, so later opens show the
			// dialog's own last date.
			if (year == 0) {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			return new DatePickerDialog(this, pickerListener, year, month, day);
		}
		return null;
	}

	/**
	 * Looks up the numeric id of the name at the given position in the master table for the field;
	 * names have their quotes doubled before being put into the SQL.
	 */
	public int getID(String crt, int level, int position) {
		List<String> values = null;
		switch (level) {
		case 1:
			values = values_spinner_value_level1;
			break;
		}
		// Stays 0 when crt matches none of the branches below.
		int id = 0;
		String sql;
		DBHelper db = new DBHelper(this);

		// fetching the compeny id from prefrence manager
		int cmpID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		if (crt.equals("category Type")) {
			sql = "SELECT CATEGORYID FROM " + "CATEGORY"
					+ " WHERE " + "COMPANYID" + "='" + cmpID + "' AND "
					+ "CATEGORYNM" + "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("DocRefNo")) {
			sql = "SELECT DOCREFNO FROM " + "DOCREFNO" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + "DOCREFNAME"
					+ "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);

			// checking the inside the DOCREFNO table
			String sql_docref = "select status from docrefno where status =  0"
					+ " and DOCREFNAME='" + values.get(position).replace("'", "''") + "'";
			String colums[] = { "status" };
			// inDOCref becomes true when a docrefno row with status 0 has this name, and false
			// when there is none.
			if (db.getTableData(sql_docref, colums).size() == 0) {
				inDOCref = false;
			} else
				inDOCref = true;

		} else if (crt.equals("BatchLotNo")) {
			sql = "SELECT BATCHID FROM " + "BATCHLOTNO" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + "BATCHNM" + "='"
					+ values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Division Name")) {
			sql = "SELECT DIVISIONID FROM " + "DIVISION" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + "DIVISIONNM"
					+ "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Sector Name")) {
			sql = "SELECT SECTORID FROM " + "SECTOR" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + " " + "SECTORNM"
					+ "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Location Name")) {
			sql = "SELECT LOCATIONID FROM " + "LOCATION"
					+ " WHERE " + "COMPANYID" + "='" + cmpID + "' AND "
					+ "LOCATIONNM" + "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Department Name")) {
			sql = "SELECT DEPARTMENTID FROM " + "DEPARTMENT" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + "DEPARTMENTNM"
					+ "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Manufacturer Name")) {
			sql = "SELECT MANUFACTUREID FROM " + "MANUFACTURE"
					+ " WHERE " + "COMPANYID" + "='" + cmpID + "' AND "
					+ "MANUFACTURENM" + "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);
		} else if (crt.equals("Vendor Name")) {
			sql = "SELECT VENDORID FROM " + "VENDOR" + " WHERE "
					+ "COMPANYID" + "='" + cmpID + "' AND " + "VENDORNM" + "='"
					+ values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);

		}
		else if (crt.equals("Rack")) {
			// Rack and Column Shelve ids are looked up by name alone, without a company filter.
			sql = "SELECT RACK_ID FROM " + "RACK_MASTER"
					+ " WHERE " + "RACK_NAME" + "='" + values.get(position).replace("'", "''")
					+ "'";
			id = db.populateID(sql);

		}else if (crt.equals("Column Shelve")) {
			sql = "SELECT SLAVE_ID FROM " + "RACK_SLAVE" + " WHERE "
					+ "CELL_NAME" + "='" + values.get(position).replace("'", "''") + "'";
			id = db.populateID(sql);

		} 
		return id;
	}
}
