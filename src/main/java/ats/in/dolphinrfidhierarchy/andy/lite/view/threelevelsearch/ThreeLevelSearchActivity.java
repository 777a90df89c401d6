/*
 * Builds a search screen with three criterion rows. Each row picks a field label from one shared
 * list, and that choice decides whether the row shows a free-text box, a From/To date pair or a
 * spinner of names loaded from the local database. Picking a name in a value spinner resolves it
 * to a database id at once through getID, which for DocRefNo also records whether the reference
 * has status 0. Pressing Go turns each row into an SQL condition fragment, with getCriteria
 * supplying the column name, and passes the three fragments as extras to
 * ThreeLevelSearchListActivity. All six date boxes share one picker dialog, one target field and
 * one remembered date.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.threelevelsearch;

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

public class ThreeLevelSearchActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	Spinner spinner_level1, spinner_level2, spinner_level3;
	Spinner spinner_value_level1, spinner_value_level2, spinner_value_level3;

	LinearLayout layout_spinner_value_level1, layout_spinner_value_level2,
			layout_spinner_value_level3;
	EditText et_level1, et_level2, et_level3;
	EditText et_From1, et_From2, et_From3;
	EditText et_To1, et_To2, et_To3;

	Button buttonGo;
	/**
	 * Set by getID when a DocRefNo name is picked and read by getCriteria to choose IN_DOCREFNO or
	 * OUT_DOCREFNO. One flag serves all three rows, so the last DocRefNo pick on any row decides
	 * the column for every row that uses DocRefNo.
	 */
	boolean inDOCref;

	ImageButton ib_From1, ib_From2, ib_From3;
	ImageButton ib_To1, ib_To2, ib_To3;

	LinearLayout layoutFrom1, layoutFrom2, layoutFrom3;
	LinearLayout layoutTo1, layoutTo2, layoutTo3;
	LinearLayout layoutValue1, layoutValue2, layoutValue3;

	/**
	 * Copies of the names shown in each value spinner. getID indexes them by the selected
	 * position, so each must stay in step with the adapter of the same row.
	 */
	List<String> values_spinner_value_level1, values_spinner_value_level2,
			values_spinner_value_level3;

	ArrayAdapter<String> dataAdapter_spinner_value_level1,
			dataAdapter_spinner_value_level2, dataAdapter_spinner_value_level3;

	/**
	 * Label text currently picked on each row, taken from lables; null until that row's level
	 * spinner reports a selection.
	 */
	String criteriaLevel1 = null, criteriaLevel2 = null,
			criteriaLevel3 = null;
	String value1 = "", value2 = "", value3 = "";

	/**
	 * Database ids resolved from each row's value spinner. getID returns 0 for a label it has no
	 * branch for, and the Go handler writes these ids into the condition without quotes.
	 */
	int id1, id2, id3;

	/**
	 * Condition fragments sent to the list screen. As fields they start empty and keep their last
	 * value, and Go overwrites only the fragment of a row whose branch runs.
	 */
	String whereClause1 = "";
	String whereClause2 = "";
	String whereClause3 = "";

	/**
	 * Display labels for the level spinners. A spinner position is an index into this list, and
	 * the exact strings are compared in getCriteria, getID and the three check methods, so
	 * changing a label means changing it in all of them.
	 */
	List<String> lables = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threelevel_search_activity);
		// Binds every view, fills the label list and attaches listeners; this activity is both the
		// click listener and the selection listener.
		initializUIcomponets();
		UtilityMethods.SyncMasters(this, handler);
	}

	public void initializUIcomponets() {

		spinner_level1 = (Spinner) findViewById(R.id.spinner_level1);
		spinner_level2 = (Spinner) findViewById(R.id.spinner_level2);
		spinner_level3 = (Spinner) findViewById(R.id.spinner_level3);

		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_value_level2 = (LinearLayout) findViewById(R.id.layout_spinner_value_level2);
		layout_spinner_value_level3 = (LinearLayout) findViewById(R.id.layout_spinner_value_level3);

		et_level1 = (EditText) findViewById(R.id.et_level1);
		et_level2 = (EditText) findViewById(R.id.et_level2);
		et_level3 = (EditText) findViewById(R.id.et_level3);

		et_From1 = (EditText) findViewById(R.id.et_From1);
		et_From2 = (EditText) findViewById(R.id.et_From2);
		et_From3 = (EditText) findViewById(R.id.et_From3);
		et_To1 = (EditText) findViewById(R.id.et_To1);
		et_To2 = (EditText) findViewById(R.id.et_To2);
		et_To3 = (EditText) findViewById(R.id.et_To3);

		buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(this);
		ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
		ib_From2 = (ImageButton) findViewById(R.id.ib_From2);
		ib_From3 = (ImageButton) findViewById(R.id.ib_From3);
		ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
		ib_To2 = (ImageButton) findViewById(R.id.ib_To2);
		ib_To3 = (ImageButton) findViewById(R.id.ib_To3);
		ib_From1.setOnClickListener(this);
		ib_From2.setOnClickListener(this);
		ib_From3.setOnClickListener(this);
		ib_To1.setOnClickListener(this);
		ib_To2.setOnClickListener(this);
		ib_To3.setOnClickListener(this);
		layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
		layoutFrom2 = (LinearLayout) findViewById(R.id.layoutFrom2);
		layoutFrom3 = (LinearLayout) findViewById(R.id.layoutFrom3);
		layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
		layoutTo2 = (LinearLayout) findViewById(R.id.layoutTo2);
		layoutTo3 = (LinearLayout) findViewById(R.id.layoutTo3);
		layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);
		layoutValue2 = (LinearLayout) findViewById(R.id.layoutValue2);
		layoutValue3 = (LinearLayout) findViewById(R.id.layoutValue3);
		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
		spinner_value_level2 = (Spinner) findViewById(R.id.spinner_value_level2);
		spinner_value_level3 = (Spinner) findViewById(R.id.spinner_value_level3);

		// The first label comes from LabelProperties, so its text is not fixed here; getCriteria
		// and checkForEdittext compare against the same call.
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

		// One adapter backs all three level spinners, so every row offers the same 24 labels in
		// the same order.
		ArrayAdapter<String> dataAdapterH = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lables);
		dataAdapterH
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_level1.setAdapter(dataAdapterH);
		spinner_level2.setAdapter(dataAdapterH);
		spinner_level3.setAdapter(dataAdapterH);

		spinner_level1.setOnItemSelectedListener(this);
		spinner_level2.setOnItemSelectedListener(this);
		spinner_level3.setOnItemSelectedListener(this);

		// Value spinners share the selection callback; onItemSelected tells them apart by view id.
		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_value_level2.setOnItemSelectedListener(this);
		spinner_value_level3.setOnItemSelectedListener(this);

	}

	/**
	 * For a level spinner, stores the label and runs the three classifiers. Among the fixed labels
	 * no string appears in two of their sets, so only one of them changes the row's visibility.
	 * For a value spinner, resolves the chosen name to an id for that row. Value spinners get
	 * items only in showSpinnerContent, after the row's label has been stored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinner_level1:
			criteriaLevel1 = lables.get(position);
			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1, 1);
			checkForSpinner(criteriaLevel1, 1);
			break;

		case R.id.spinner_level2:
			criteriaLevel2 = lables.get(position);
			checkForEdittext(criteriaLevel2, 2);
			checkForDatePicker(criteriaLevel2, 2);
			checkForSpinner(criteriaLevel2, 2);
			break;

		case R.id.spinner_level3:
			criteriaLevel3 = lables.get(position);
			checkForEdittext(criteriaLevel3, 3);
			checkForDatePicker(criteriaLevel3, 3);
			checkForSpinner(criteriaLevel3, 3);
			break;

		case R.id.spinner_value_level1:
			id1 = getID(criteriaLevel1, 1, position);
			break;

		case R.id.spinner_value_level2:
			id2 = getID(criteriaLevel2, 2, position);
			break;

		case R.id.spinner_value_level3:
			id3 = getID(criteriaLevel3, 3, position);
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Integer result = msg.getData().getInt("RESULT");
		}
	};

	// Maps a displayed label to its database column name
	public String getCriteria(int layoutNumber) {
		// A row whose label has not been set leaves criteria null, and the first equals call below
		// then throws NullPointerException.
		String criteria = "";
		switch (layoutNumber) {
		case 1:
			criteria = criteriaLevel1;
			break;
		case 2:
			criteria = criteriaLevel2;
			break;
		case 3:
			criteria = criteriaLevel3;
			break;
		default:
			break;
		}

		// A label with no match below is returned as it is. "Tag ID" is accepted beside "EPC ID",
		// though the spinners offer only the latter. List-type labels map to id columns, for
		// example Division Name to DIVISIONID, which fits the numeric id the Go handler compares
		// them with.
		if (criteria.equals(LabelProperties.getName("ASSET")))
			criteria = "ASSETNM";
		else if (criteria.equals("Asset ID"))
			criteria = "ASSETID";
		else if (criteria.equals("Tag ID") || criteria.equals("EPC ID"))
			criteria = "TAGID";
		else if (criteria.equals("Product No."))
			criteria = "SERIALNO";
		else if (criteria.equals("UnitCost"))
			criteria = "COST";
		else if (criteria.equals("Asset Description"))
			criteria = "ASSETDESC";
		else if (criteria.equals("Rack"))
			criteria = "RACK_ID";
		else if (criteria.equals("Column Shelve"))
			criteria = "SLAVE_ID";

		else if (criteria.equals("WarrentyStDate"))
			criteria = "WARRANTSTDATE";
		else if (criteria.equals("WarrentyEndDate"))
			criteria = "WARRANTEDDATE";
		else if (criteria.equals("Maintenance Date"))
			criteria = "MAINTDATE";
		else if (criteria.equals("Aquisition Date"))
			criteria = "AQUSATIONDATE";
		else if (criteria.equals("Expiry Date"))
			criteria = "EXPIRYDATE";
		else if (criteria.equals("Created Date"))
			criteria = "CRDATE";
		else if (criteria.equals("Modified Date"))
			criteria = "MODDATE";

		else if (criteria.equals("category Type"))
			criteria = "CATEGORYID";
		else if (criteria.equals("DocRefNo")) {
			// inDOCref comes from the last getID call for DocRefNo, so the column depends on which
			// reference was picked last, not on the row being built.
			if (inDOCref)
				criteria = "IN_DOCREFNO";
			else
				criteria = "OUT_DOCREFNO";
		} else if (criteria.equals("BatchLotNo"))
			criteria = "BATCHID";
		else if (criteria.equals("Division Name"))
			criteria = "DIVISIONID";
		else if (criteria.equals("Sector Name"))
			criteria = "SECTORID";
		else if (criteria.equals("Location Name"))
			criteria = "LOCATIONID";
		else if (criteria.equals("Department Name"))
			criteria = "DEPARTMENTID";
		else if (criteria.equals("Manufacturer Name"))
			criteria = "MANUFACTUREID";
		else if (criteria.equals("Vendor Name"))
			criteria = "VENDORID";
		return criteria;
	}

	/**
	 * Returns true for fields chosen from a list of stored names. When true, it shows the value
	 * spinner and reloads its entries from the database every time it is called.
	 */
	public boolean checkForSpinner(String criteria, int layoutNumber) {
		boolean result = false;

		// These eleven labels are exactly the ones loadSpinnerData handles, so its list is
		// assigned on every call made from this method.
		if (criteria.equalsIgnoreCase("category Type")
				|| criteria.equalsIgnoreCase("BatchLotNo")
				|| criteria.equalsIgnoreCase("Division Name")
				|| criteria.equalsIgnoreCase("Sector Name")
				|| criteria.equalsIgnoreCase("Location Name")
				|| criteria.equalsIgnoreCase("Department Name")
				|| criteria.equalsIgnoreCase("DocRefNo")
				|| criteria.equalsIgnoreCase("Manufacturer Name")
				|| criteria.equalsIgnoreCase("Vendor Name")
				|| criteria.equalsIgnoreCase("Rack")
				|| criteria.equalsIgnoreCase("Column Shelve")) {
			result = true;
			switch (layoutNumber) {
			case 1:
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				break;
			case 2:
				layout_spinner_value_level2.setVisibility(View.VISIBLE);
				layoutFrom2.setVisibility(View.GONE);
				layoutTo2.setVisibility(View.GONE);
				layoutValue2.setVisibility(View.GONE);
				break;
			case 3:
				layout_spinner_value_level3.setVisibility(View.VISIBLE);
				layoutFrom3.setVisibility(View.GONE);
				layoutTo3.setVisibility(View.GONE);
				layoutValue3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Runs after the layouts are switched. It replaces the row's value list and adapter,
			// so the row's value spinner starts over with fresh items.
			loadSpinnerData(criteria, layoutNumber);
		}
		return result;
	}

	/**
	 * Picks one query or DBHelper call per label. Every branch except Rack and Column Shelve uses
	 * the company id stored in preferences, which is -1 when none is stored; those two read their
	 * tables without a filter. A label not listed here leaves list null, so a caller must pass one
	 * of the labels from checkForSpinner.
	 */
	public void loadSpinnerData(String criteria, int layoutNumber) {
		DBHelper dbHelper = new DBHelper(this);
		List<String> list = null;
		int cmpnyID = PreferenceConnector.readInteger(ThreeLevelSearchActivity.this, "COMPANY_ID", -1);
		if (criteria.equalsIgnoreCase("category Type")) {
			// Only categories with CATEGORY=0 are listed, while getID looks a name up by
			// CATEGORYNM and company alone.
			String query = "SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="
					+ cmpnyID;
			list = dbHelper.populateLables(query);
		} else if (criteria.equalsIgnoreCase("BatchLotNo")) {
			list = dbHelper.populateBatchLotNo(cmpnyID, "batchlotno");
		} else if (criteria.equalsIgnoreCase("Division Name")) {
			list = dbHelper.populateCategory(cmpnyID, "Division");
		}

		else if (criteria.equalsIgnoreCase("Sector Name")) {
			String query = "SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
					+ cmpnyID;
			list = dbHelper.populateLables(query);
		} else if (criteria.equalsIgnoreCase("Location Name")) {
			// Here the company id is compared as a quoted string, whereas the Sector query
			// compares it as a bare number.
			String query = "SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
					+ cmpnyID + "'";
			list = dbHelper.populateLables(query);
		} else if (criteria.equalsIgnoreCase("Department Name")) {
			String query = "SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
					+ cmpnyID + "'";
			list = dbHelper.populateLables(query);
		} else if (criteria.equalsIgnoreCase("Manufacturer Name")) {
			list = dbHelper.populateCategory(cmpnyID, "manufacture");
		} else if (criteria.equalsIgnoreCase("Vendor Name")) {
			list = dbHelper.populateCategory(cmpnyID, "Vendor");
		} else if (criteria.equalsIgnoreCase("DocRefNo")) {
			// Names for flag 0 and flag 1 are joined into one list, the flag 0 names first; which
			// group a picked name belongs to is worked out again in getID.
			list = dbHelper
					.populateDocRefNo(cmpnyID, "docrefno", 0);
			List<String> list2 = dbHelper.populateDocRefNo(cmpnyID,
					"docrefno", 1);
			// addAll changes the list returned by the first call, so that call must return a
			// modifiable list.
			list.addAll(list2);
		}
		else if(criteria.equalsIgnoreCase("Rack")){
			String query = "SELECT RACK_NAME FROM RACK_MASTER ";
			list = dbHelper.populateLables(query);
		}
		else if(criteria.equalsIgnoreCase("Column Shelve")){
			String query = "SELECT CELL_NAME FROM RACK_SLAVE ";
			list = dbHelper.populateLables(query);
		}
		showSpinnerContent(list, layoutNumber);
	}

	/**
	 * Each row gets its own copy and a new adapter over it. getID later reads that copy by
	 * position, so the two match as long as neither is changed elsewhere.
	 */
	public void showSpinnerContent(List<String> list, int layoutNumber) {
		switch (layoutNumber) {
		case 1:
			values_spinner_value_level1 = cloneList(list);

			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					values_spinner_value_level1);
			dataAdapter_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);

			break;
		case 2:
			values_spinner_value_level2 = cloneList(list);

			dataAdapter_spinner_value_level2 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					values_spinner_value_level2);
			dataAdapter_spinner_value_level2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level2.setAdapter(dataAdapter_spinner_value_level2);

			break;
		case 3:
			values_spinner_value_level3 = cloneList(list);

			dataAdapter_spinner_value_level3 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					values_spinner_value_level3);
			dataAdapter_spinner_value_level3
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level3.setAdapter(dataAdapter_spinner_value_level3);

			break;

		default:
			break;
		}

	}

	/**
	 * Copies item by item into a list of matching size. A null list throws NullPointerException at
	 * list.size(), and an empty list gives an empty copy.
	 */
	public List<String> cloneList(List<String> list) {
		List<String> clone = new ArrayList<String>(list.size());
		for (String item : list)
			clone.add(item);
		return clone;
	}

	/**
	 * For text-box labels, shows only the row's value box and returns true. It compares ignoring
	 * case, unlike getCriteria and getID, which use equals; it also accepts "Tag ID".
	 */
	public boolean checkForEdittext(String criteria, int layoutNumber) {
		boolean result = false;
		if (criteria
				.equalsIgnoreCase(LabelProperties
						.getName("ASSET"))
				|| criteria.equalsIgnoreCase("Asset ID")
				|| criteria.equalsIgnoreCase("Tag ID")
				|| criteria.equalsIgnoreCase("EPC ID")
				|| criteria.equalsIgnoreCase("Product No.")
				|| criteria.equalsIgnoreCase("UnitCost")
				|| criteria.equalsIgnoreCase("Asset Description")) {
			result = true;
			switch (layoutNumber) {
			case 1:
				layout_spinner_value_level1.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_spinner_value_level2.setVisibility(View.GONE);
				layoutFrom2.setVisibility(View.GONE);
				layoutTo2.setVisibility(View.GONE);
				layoutValue2.setVisibility(View.VISIBLE);
				break;
			case 3:
				layout_spinner_value_level3.setVisibility(View.GONE);
				layoutFrom3.setVisibility(View.GONE);
				layoutTo3.setVisibility(View.GONE);
				layoutValue3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * For date labels, shows the row's From and To boxes, hides the others and returns true. It
	 * runs on selection and again from Go, where true makes Go build a range condition.
	 */
	public boolean checkForDatePicker(String criteria, int layoutNumber) {
		boolean result = false;
		if (criteria.equalsIgnoreCase("WarrentyStDate")
				|| criteria.equalsIgnoreCase("WarrentyEndDate")
				|| criteria.equalsIgnoreCase("Maintenance Date")
				|| criteria.equalsIgnoreCase("Aquisition Date")
				|| criteria.equalsIgnoreCase("Expiry Date")
				|| criteria.equalsIgnoreCase("Created Date")
				|| criteria.equalsIgnoreCase("Modified Date")) {
			result = true;
			switch (layoutNumber) {
			case 1:
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);
				break;
			case 2:
				layoutFrom2.setVisibility(View.VISIBLE);
				layoutTo2.setVisibility(View.VISIBLE);
				layoutValue2.setVisibility(View.GONE);
				layout_spinner_value_level2.setVisibility(View.GONE);
				break;
			case 3:
				layoutFrom3.setVisibility(View.VISIBLE);
				layoutTo3.setVisibility(View.VISIBLE);
				layoutValue3.setVisibility(View.GONE);
				layout_spinner_value_level3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Target box for the next picked date. onClick sets it before each showDialog, and onDateSet
	 * writes into it.
	 */
	private EditText currentET;
	/**
	 * Last picked date, shared by all six date boxes; year stays 0 until the first dialog is
	 * built.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Request id shared by showDialog and onCreateDialog.
	 */
	static final int DATE_PICKER_ID = 1111;

	/**
	 * Activity caches a managed dialog per id, so this runs on the first showDialog only; later
	 * openings reuse that dialog, which keeps its own last date.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			// A year of 0 means no date has been set yet, so the first dialog opens on today.
			// Month keeps Calendar's zero-based index, which DatePickerDialog also uses.
			if (year == 0) {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			return new DatePickerDialog(this, pickerListener, year, month, day);
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Stores the picked date and writes year, month and day into currentET run together with no
	 * separators. DatePicker's month is zero-based, hence month + 1. For month index 4 and day 7,
	 * the last four characters are 0507.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			currentET.setText(new StringBuilder()
					.append(checkForSingleDigit(year))
					.append(checkForSingleDigit((month + 1)))
					.append(checkForSingleDigit((day))));

		}

		// Pads values below 10 with one leading zero, so 5 gives 05 and 12 stays 12.
		public String checkForSingleDigit(int value) {
			String data = null;
			if (value < 10)
				data = "0" + value;
			else
				data = "" + value;
			return data;
		}
	};

	// Doubles single quotes so the value can sit inside an SQL string literal
	private String escapeQuotes(String value) {
		// The value a'b becomes a''b. A null value passes through unchanged, and concatenating it
		// later writes the text null into the query.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the name at position from the row's stored list and looks up that name's id in the
	 * table for the label. Rack and Column Shelve match on the name alone. Returns 0 for a label
	 * without a branch, such as a text or date label. A layout number outside 1 to 3 leaves
	 * thisList null, so any branch would then throw.
	 */
	public int getID(String criteria, int layoutNumber, int position) {
		int id = 0;
		List<String> thisList = null;
		switch (layoutNumber) {
		case 1:
			thisList = values_spinner_value_level1;
			break;
		case 2:
			thisList = values_spinner_value_level2;
			break;
		case 3:
			thisList = values_spinner_value_level3;
			break;
		default:
			break;
		}
		DBHelper dbHelper = new DBHelper(this);
		String name = null;
		int cmpnyID = PreferenceConnector.readInteger(ThreeLevelSearchActivity.this, "COMPANY_ID", -1);
		if (criteria.equals("category Type")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"
					+ cmpnyID + "' AND CATEGORYNM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("DocRefNo")) {
			// loadSpinnerData joined names of both flags into one list, so the same name can come
			// from either group.
			name = escapeQuotes(thisList.get(position));
			String query1 = "SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"
					+ cmpnyID + "' AND DOCREFNAME='" + name + "'";
			id = dbHelper.populateID(query1);
			
			// Column names passed to getTableData; only the size of the result is used.
			String[] field = {"status"};
			// This check matches on the name alone, so inDOCref is true whenever any row with that
			// name has status 0.
			String q1="select status from docrefno where status =  0 and DOCREFNAME='"+name+"'";
			if((dbHelper.getTableData(q1,field).size()!=0))
				inDOCref=true;
			else
				inDOCref=false;
			
		} else if (criteria.equals("BatchLotNo")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"
					+ cmpnyID + "' AND BATCHNM='" + name + "'";
			id = dbHelper.populateID(query);
		} else if (criteria.equals("Division Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
					+ cmpnyID + "' AND DIVISIONNM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("Sector Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
					+ cmpnyID + "' AND  SECTORNM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("Location Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
					+ cmpnyID + "' AND LOCATIONNM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("Department Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
					+ cmpnyID + "' AND DEPARTMENTNM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("Manufacturer Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"
					+ cmpnyID + "' AND MANUFACTURENM='" + name + "'";
			id = dbHelper.populateID(query);

		} else if (criteria.equals("Vendor Name")) {
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT VENDORID FROM VENDOR WHERE COMPANYID='"
					+ cmpnyID + "' AND VENDORNM='" + name + "'";
			id = dbHelper.populateID(query);

		}
		else if(criteria.equals("Rack")){
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+name+"'";
			id = dbHelper.populateID(query);
		}
		else if(criteria.equals("Column Shelve")){
			name = escapeQuotes(thisList.get(position));
			String query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+name+"'";
			id = dbHelper.populateID(query);
		}

		return id;
	}

	/**
	 * A spinner losing its selection keeps the previous criteria and id.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// Each date button points currentET at its own box before opening the shared picker, so
		// the picked date lands in the right field.
		switch (v.getId()) {
		case R.id.ib_From1:
			currentET = et_From1;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_From2:
			currentET = et_From2;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_From3:
			currentET = et_From3;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To1:
			currentET = et_To1;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To2:
			currentET = et_To2;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.ib_To3:
			currentET = et_To3;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.buttonGo:

			// Each level is classified again. Date fields are tested first, then text, then the
			// value spinner shown on selection. Each fragment has no leading WHERE or
			// AND.
			if (checkForDatePicker(criteriaLevel1, 1)) {
				// checkForDatePicker and checkForEdittext also reapply the row's visibility here.
				// For Maintenance Date, the fragment is MAINTDATE >= 'from' AND MAINTDATE <= 'to',
				// with each value quote-escaped; an empty box compares against an empty string.
				String criteria1 = getCriteria(1);
				String from1 = et_From1.getText() != null ? et_From1.getText()
						.toString() : "";
				String to1 = et_To1.getText() != null ? et_To1.getText()
						.toString() : "";
				// Both bounds are string literals, so they follow date order only when stored
				// values use the same zero-padded yyyyMMdd form. The To value is included: a row
				// equal to To matches.
				whereClause1 = criteria1 + " >= '" + escapeQuotes(from1) + "' AND "
						+ criteria1 + " <= '" + escapeQuotes(to1) + "'";
			} else if (checkForEdittext(criteriaLevel1, 1)) {
				// For UnitCost with 12 typed, this gives COST LIKE '%12%'; an empty box gives LIKE
				// '%%'.
				String criteria1 = getCriteria(1);
				value1 = et_level1.getText() != null ? et_level1.getText()
						.toString() : "";
				whereClause1 = criteria1 + " LIKE '%" + escapeQuotes(value1) + "%'";
			} else if (layout_spinner_value_level1.getVisibility() == View.VISIBLE) {
				// Checks visibility instead of calling checkForSpinner, which would reload the
				// list and replace the adapter. For Division Name with id1 of 4, this gives
				// DIVISIONID = 4.
				String criteria1 = getCriteria(1);
				whereClause1 = criteria1 + " = " + id1;
			}

			// Row 2 follows row 1 with its own boxes, id2 and whereClause2.
			if (checkForDatePicker(criteriaLevel2, 2)) {
				String criteria2 = getCriteria(2);
				String from2 = et_From2.getText() != null ? et_From2.getText()
						.toString() : "";
				String to2 = et_To2.getText() != null ? et_To2.getText()
						.toString() : "";
				whereClause2 = criteria2 + " >= '" + escapeQuotes(from2) + "' AND "
						+ criteria2 + " <= '" + escapeQuotes(to2) + "'";
			} else if (checkForEdittext(criteriaLevel2, 2)) {
				String criteria2 = getCriteria(2);
				value2 = et_level2.getText() != null ? et_level2.getText()
						.toString() : "";
				whereClause2 = criteria2 + " LIKE '%" + escapeQuotes(value2) + "%'";
			} else if (layout_spinner_value_level2.getVisibility() == View.VISIBLE) {
				String criteria2 = getCriteria(2);
				whereClause2 = criteria2 + " = " + id2;
			}

			// Row 3 does the same with id3 and whereClause3.
			if (checkForDatePicker(criteriaLevel3, 3)) {
				String criteria3 = getCriteria(3);
				String from3 = et_From3.getText() != null ? et_From3.getText()
						.toString() : "";
				String to3 = et_To3.getText() != null ? et_To3.getText()
						.toString() : "";
				whereClause3 = criteria3 + " >= '" + escapeQuotes(from3) + "' AND "
						+ criteria3 + " <= '" + escapeQuotes(to3) + "'";
			} else if (checkForEdittext(criteriaLevel3, 3)) {
				String criteria3 = getCriteria(3);
				value3 = et_level3.getText() != null ? et_level3.getText()
						.toString() : "";
				whereClause3 = criteria3 + " LIKE '%" + escapeQuotes(value3) + "%'";
			} else if (layout_spinner_value_level3.getVisibility() == View.VISIBLE) {
				String criteria3 = getCriteria(3);
				whereClause3 = criteria3 + " = " + id3;
			}

			// Each fragment goes under its own key. A row whose branch never ran sends either the
			// empty string or its fragment from an earlier press.
			Intent i = new Intent(this, ThreeLevelSearchListActivity.class);
			i.putExtra("whereClause1", whereClause1);
			i.putExtra("whereClause2", whereClause2);
			i.putExtra("whereClause3", whereClause3);
			startActivity(i);
			break;
		}
	}

}
