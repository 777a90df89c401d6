/*
 * Lets the user pick an asset field, enter a matching condition, page through matching rows of the
 * local ASSET table and return the checked rows to the activity that launched it. Choosing a field
 * in spinner_level1 shows a text box, a From/To date pair or value spinners loaded from DBHelper.
 * The Go button turns that choice into the SQL fragment whereClause1. GetAssetListFromServer runs
 * a count query and a page query in the background, then swaps the rows into arrAssetDetail for
 * MyCustomAdapter. Checked rows are gathered into arr by addToCart before each page change. btnGo
 * sends arr back as the result, so a field and value must be chosen before the first search.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The ListActivity is its own listener for the three spinners and for every button and image
 * button wired in the two setup methods.
 */
public class GetAssetForSearch extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	EditText et_level1;
	Button btnSearch,btnGo;
	int checkCount;
	TextView tvListed,tvChecked;
	int currentPageNumber;
	int numberOfPages,numberOfValues;
	/**
	 * Page size: each page query fetches at most this many rows, and the page count is the row
	 * total divided by it, rounded up.
	 */
	int limitNumber = 10;
	String str="";
	boolean isButtonSearchClicked = false;

	CheckBox cbSelectAll;

	/**
	 * Rows the user has kept across pages, returned on btnGo; hashMap holds their EPC codes so a
	 * row checked twice is added only once.
	 */
	ArrayList<AssetDetails> arr = new ArrayList<AssetDetails>();
	HashMap<String, String> hashMap=new HashMap<String, String>();
	ArrayList<AssetDetails> arrAssetDetail;
	private MyCustomAdapter adap;
	String query;

	/**
	 * Size of the page currently shown; the checkbox handlers compare checkCount with it to keep
	 * the select-all box in step.
	 */
	static int arrCount;
	String edtStrValue;
	/**
	 * Holds the chosen field label, the chosen value name and the chosen shelf cell name, in that
	 * order; Go reads all three.
	 */
	String criteriaLevel1 = null,criteriaLevel12 = null,criteriaLevel3 = null;
	TextView tvPageCount,tvValueLable;
	ImageButton imgBtnFullForward,imgBtnFullRewind,imgBtnSingleForward,imgBtnSingleRewind;

	LinearLayout layout_spinner_value_level1;
	LinearLayout layout_spinner_column_shelf;
	LinearLayout layoutFrom1, layoutTo1,layoutValue1;

	Spinner spinner_level1,spinner_value_level1,spinner_column_shelf;
	EditText et_From1,et_From2,et_From3,et_To1,et_To2,et_To3;
	ImageButton ib_From1,ib_To1;
	Button buttonGo;


	private int year;
	private int month;
	private int day;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_PICKER_ID = 1111; 
	int id1,id2,id3;

	/**
	 * The text box that the next picked date is written into; each calendar button sets it before
	 * opening the dialog.
	 */
	private EditText currentET;
	String value1 = "";
	/**
	 * SQL condition built by Go and read by both background queries, so it must be set before any
	 * page request.
	 */
	String whereClause1 = "";
	/**
	 * Set by getID when the chosen document reference has a status 0 row; getCriteria uses it to
	 * choose IN_DOCREFNO over OUT_DOCREFNO.
	 */
	boolean inDOCref;
	String criteriaColumn;

	List<String> lables = new ArrayList<String>();

	/**
	 * Writes the picked date into currentET as year, month and day digits with no separators, for
	 * example month index 0 and day 5 give "01" and "05".
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int selectedYear, int selectedMonth,
				int selectedDay) {

			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;
			String day_x  = checkForSingleDigit(day);

			// Calendar months start at 0, so one is added before padding; a four-digit year passes
			// through the padding unchanged.
			currentET.setText(new StringBuilder()	
			.append(checkForSingleDigit(year)).append(checkForSingleDigit(month + 1)).append(day_x));

		}
		// Left-pads values under 10 with a zero so every month and day takes two characters and
		// the stored strings compare in date order.
		public String checkForSingleDigit(int num){
			String str = "";
			if( num < 10 )
				str = "0" + num;
			else
				str = String.valueOf(num);

			return str;
		}
	};

	/**
	 * The list and paging controls are bound before the search controls, because the search
	 * handlers refresh the adapter and page label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.get_user_for_search);
		arrAssetDetail = new ArrayList<AssetDetails>();
		assignUIFields();
		initializesearchui();
	}

	/**
	 * Binds the search-condition views and fills spinner_level1 with the field labels;
	 * onItemSelected indexes lables by spinner position, so the two must stay in the same order.
	 */
	private void initializesearchui() {


		spinner_level1 = (Spinner)findViewById(R.id.spinner_level1);

		layout_spinner_value_level1 = (LinearLayout)findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf = (LinearLayout)findViewById(R.id.layout_coloumn);
		et_level1 = (EditText)findViewById(R.id.et_level1);
		et_From1 = (EditText)findViewById(R.id.et_From1);
		et_To1 = (EditText)findViewById(R.id.et_To1);
		buttonGo = (Button)findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(this);

		ib_From1 = (ImageButton)findViewById(R.id.ib_From1);
		ib_To1 = (ImageButton)findViewById(R.id.ib_To1);

		ib_From1.setOnClickListener(this);
		ib_To1.setOnClickListener(this);

		layoutFrom1 = (LinearLayout)findViewById(R.id.layoutFrom1);
		layoutTo1 = (LinearLayout)findViewById(R.id.layoutTo1);
		layoutValue1 = (LinearLayout)findViewById(R.id.layoutValue1);

		spinner_value_level1 = (Spinner)findViewById(R.id.spinner_value_level1);
		spinner_column_shelf = (Spinner)findViewById(R.id.spinner_coloumn);


		// Display names come from LabelProperties, and getCriteria and the check methods match
		// against these same names; "Rack" is the one literal label.
		lables.add(LabelProperties.getName("AssetNM1")); lables.add(LabelProperties.getName("AssetID1")); lables.add(LabelProperties.getName("EPCID"));
		lables.add(LabelProperties.getName("CATEGORY_NAME")); lables.add(LabelProperties.getName("PRODUCT_NO")); lables.add(LabelProperties.getName("BATCHLOTNO"));
		lables.add(LabelProperties.getName("DIVISION")); lables.add(LabelProperties.getName("SECTOR"));
		lables.add(LabelProperties.getName("LOCATION_NAME")); lables.add(LabelProperties.getName("DEPARTMENT_NAME")); lables.add(LabelProperties.getName("MANUFACTURER_NAME")); lables.add(LabelProperties.getName("VENDOR_NAME"));	
		lables.add(LabelProperties.getName("ASSET_DISCRIPTION")); lables.add(LabelProperties.getName("DOCREFNO")); lables.add(LabelProperties.getName("UNIT_COST"));
		lables.add(LabelProperties.getName("WARRANTY_ST_DT")); lables.add(LabelProperties.getName("WARRANTY_ED_DT")); lables.add(LabelProperties.getName("ACQUISITION_DATE")); lables.add(LabelProperties.getName("MAINTENANCE_DATE")); lables.add(LabelProperties.getName("EXPIRY_DATE"));
		lables.add(LabelProperties.getName("CREATED_DATE")); lables.add(LabelProperties.getName("MODIFIED_DATE")); lables.add("Rack");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_level1.setAdapter(dataAdapter);
		spinner_level1.setOnItemSelectedListener(this);
		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_column_shelf.setOnItemSelectedListener(this);


	}

  /**
   * Opens the detail screen for the tapped row, passing its asset id under "assetID".
   */
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    
	 
	  Log.v("list item clicked " + position, "inside onListItemClick  "+arrAssetDetail.get(position).getAssetID());
	  System.out.println("list item clicked::"+position);
	  Intent in = new Intent(getBaseContext(), AssetInfoActivity.class);
	  in.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
      
      startActivity(in);
 }
	
	/**
	 * Binds the paging buttons, page label, counters and select-all box, and attaches the row
	 * adapter while the list is still empty.
	 */
	private void assignUIFields() {
		tvPageCount=(TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		imgBtnFullRewind=(ImageButton)findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward=(ImageButton)findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward=(ImageButton)findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind=(ImageButton)findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);

		// Shows "P(0/0)" until the first search fills in the real page count.
		currentPageNumber = 0;
		tvPageCount.setText("P("+currentPageNumber+"/"+currentPageNumber+")");

		adap = new MyCustomAdapter(getBaseContext());
		setListAdapter(adap);
		adap.notifyDataSetChanged();

		checkCount = 0;

		cbSelectAll=(CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
		cbSelectAll.setFocusable(false);
		// Checks or unchecks every row on the current page and sets checkCount to match; rows on
		// other pages are not touched.
		cbSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(((CheckBox)v).isChecked()) {
					for(AssetDetails temp : arrAssetDetail) {
						temp.setChecked(true);
					}

					// On a loaded page checkCount becomes arrCount, so a later single-row uncheck
					// counts down from the full page size.
					if(!arrAssetDetail.isEmpty())
						checkCount = arrCount;
					else
						checkCount = 0;
				}
				else {
					for(AssetDetails temp : arrAssetDetail) {
						temp.setChecked(false);
					}
					checkCount = 0;
				}

				tvChecked.setText(""+checkCount);
				adap.notifyDataSetChanged();
			}
		});

		tvValueLable=(TextView)findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);
		tvListed=(TextView)findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
		tvChecked=(TextView)findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);
		btnGo=(Button)findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
		btnGo.setOnClickListener(this);



		// Reads the select-by key names, replaces the raw "ASSETNM" entry with its display label
		// and appends the product number label.
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		List<String> list = dbHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_ASSET_BY");
		int index = list.indexOf("ASSETNM");
		list.set(index, LabelProperties.getName("ASSET"));
		list.add(LabelProperties.getName("PRODUCT_NO"));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
	}

	/**
	 * Routes a selection from one of the three spinners; selecting a field reloads the value
	 * spinner, and selecting a value reloads the shelf spinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

		switch(parentView.getId()){


		// The three checks each show their own input layout only when the label matches, so
		// exactly one input style is left visible for known labels.
		case R.id.spinner_level1:
			criteriaLevel1 = lables.get(position);
			String criteria1 = criteriaLevel1;

			checkForEdittext(criteria1, 1);
			checkForDatePicker(criteria1,1);
			checkForSpinner(criteria1,1);

			break;


		case R.id.spinner_value_level1:
			// Reads from the same list the value spinner adapter was built on, so position maps to
			// the shown name.
			criteriaLevel12 = values_spinner_value_level1.get(position);

			// id1 is the database id of the chosen value, looked up by field type; Go uses it for
			// spinner fields and the shelf lookup uses it as the rack id.
			id1 = getID(criteriaLevel1,1,position);
			// Passes the value name itself as the label; a name matching no field label falls to
			// getID's rack-name lookup, so for Rack this is the rack id again.
			id3 = getID(criteriaLevel12,1,position);

			// For Rack this shows and fills the shelf spinner with the cells of rack id1; for
			// other fields it does nothing.
			checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1);


			break;


		case R.id.spinner_coloumn:

			criteriaLevel3 = value_shelf_spinner_value_level1.get(position);
			// Resolves the chosen cell to its SLAVE_ID within rack id1, so id1 must already be set
			// by a value selection.
			id2 = getColumnId(criteriaLevel3,1,position,id1);
           System.out.println("id is "+id2);
			break;

		}

	}
	/**
	 * Looks up the SLAVE_ID of the cell at positionSelected in the shelf list, limited to rack
	 * id1; an empty cell name returns 0 without querying.
	 */
	public int getColumnId(String str,int listNumber,int positionSelected, int id1){
		int id = 0;

		String selectQuery="";
		List<String> columns = null;

		if(listNumber == 1) columns = value_shelf_spinner_value_level1;

		DBHelper dbHelper = new DBHelper(this);

		if(!str.isEmpty()) {
			// Single quotes in the cell name are doubled so the name stays inside the SQL string
			// literal.
			selectQuery="SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+columns.get(positionSelected).replace("'", "''")+"' and RACK_ID = "+id1;
			id = dbHelper.populateID(selectQuery);

		}

		return id;

	}



	/**
	 * Handles the calendar buttons, Go, the four paging buttons and btnGo; the paging buttons save
	 * checked rows with addToCart before the page is replaced.
	 */
	@Override
	public void onClick(View v) {

		// Any click clears the select-all box, since the page it referred to may be about to
		// change.
		if(cbSelectAll.isChecked()) cbSelectAll.setChecked(false);

		switch(v.getId()) {

		// Each calendar button points currentET at its own text box before opening the shared date
		// dialog.
		case R.id.ib_From1:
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

		case R.id.ib_From3:
			currentET = et_From3;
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


		// Builds whereClause1 from the current field, then starts a fresh search from page one.
		case R.id.buttonGo:

			// Non-rack fields are tried as date range, then text, then spinner; each check also
			// resets the visible layout for that type.
			if(!criteriaLevel1.equalsIgnoreCase("Rack")) { 
				if(checkForDatePicker(criteriaLevel1,1)) {


					// Example: for the created-date label and inputs "20200101" and "20201231"
					// this gives CRDATE >= '20200101' AND CRDATE <= '20201231'.
					String criteria = getCriteria(1);
					String from = (et_From1.getText() != null)?et_From1.getText().toString():"";
					String to = (et_To1.getText() != null) ?et_To1.getText().toString():"";

					// Escape quotes so typed text stays inside the SQL literal
					whereClause1 = criteria+" >= '"+from.replace("'", "''")+"' AND "+criteria+" <= '"+to.replace("'", "''")+"'";

				}

				else if(checkForEdittext(criteriaLevel1,1)) {
					String criteria = getCriteria(1);
					value1 = (et_level1.getText() != null)?et_level1.getText().toString():"";

					// Text fields use a substring match, for example value abc on the asset name
					// label gives ASSETNM LIKE '%abc%'.
					whereClause1 = criteria+" LIKE '%"+value1.replace("'", "''")+"%'";

				}
				else if(checkForSpinner(criteriaLevel1,1)) {

					String criteria = getCriteria(1);
					// Spinner fields compare the mapped id column with id1, for example DIVISIONID
					// = 4 when the chosen division has id 4.
					whereClause1 = criteria+" = " + id1;

					if(criteriaLevel12 != null) {

						// checkForSpinner above reloaded the value adapter, which resets the
						// selection, so the chosen value is selected again.
						int index = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
						spinner_value_level1.setSelection(index);
					}

				}
			}
			else {


				// Rack searches need a rack name and a shelf; checkForColumnSpinner also reloads
				// the shelf spinner, so the shelf selection is restored below.
				if(checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1)) {

					// The placeholder entry means no rack was chosen, so the search stops with a
					// message and no query runs.
					if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
						Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
						return;
					}

					else {

						String criteria = getCriteria(2);
						String criteria1 = getCriteria(1);
						// criteria comes from the shelf cell name, which matches no field label
						// and so maps to SLAVE_ID, and criteria1 maps "Rack" to RACK_ID, giving
						// for example SLAVE_ID = 12 AND RACK_ID = 3.
						whereClause1 = criteria+" = " + id2 +" AND "+criteria1+" = "+id3;

					}

					if(criteriaLevel3 != null) {

						int index = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
						spinner_column_shelf.setSelection(index);
					}

				}

			}

			// Tells the background task to recount matching rows and reset the page number to 1
			// before fetching.
			isButtonSearchClicked = true;
			// Arguments are the lower ASSETID bound, the row limit, the query mode (10 is the next
			// page in ascending order) and a fourth string.
			new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(limitNumber),"10",str});

			break;

		// Jumps to page one by querying from the same lower bound that a new search uses, without
		// recounting rows.
		case R.id.rewind_full_ID:
			addToCart();
			System.out.println("inside imgBtnFullRewind ");
			if(currentPageNumber > 1){
				isButtonSearchClicked = false;

				currentPageNumber = 1;
				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

				new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(limitNumber),"10",str});
			}
			break;

		// Jumps to the last page, which may hold fewer rows than limitNumber.
		case R.id.forward_full_ID:
			addToCart();
			System.out.println("inside imgBtnFullForward ");
			if(currentPageNumber < numberOfPages){
				isButtonSearchClicked = false;

				currentPageNumber = numberOfPages;
				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
				// The last page holds the remainder rows, for example 23 matches with page size 10
				// give 3; an exact multiple such as 20 gives 0, which becomes a full page of 10.
				int offset = numberOfValues % limitNumber;

				offset = (offset > 0) ? offset: limitNumber;

				new GetAssetListFromServer().execute(new String[]{"3", Integer.toString(offset),"30",str});
			}
			break;

		// Next page: fetches rows with ids above the last shown id, so pages follow ASSETID order
		// rather than row offsets.
		case R.id.forward_single_ID:
			addToCart();
			System.out.println("inside imgBtnSingleForward ");
			if(currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()){
				isButtonSearchClicked = false;

				currentPageNumber = currentPageNumber + 1;
				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
				// Mode 10 with the last row's asset id as the exclusive lower bound.
				new GetAssetListFromServer().execute(new String[]{arrAssetDetail.get(arrAssetDetail.size()-1).getAssetID(),Integer.toString(limitNumber),"10",str});
			}
			break;

		// Previous page: fetches up to limitNumber rows with ids below the first shown id.
		case R.id.rewind_single_ID:
			addToCart();
			System.out.println("inside imgBtnSingleRewind ");
			if(currentPageNumber > 1 && !arrAssetDetail.isEmpty()){
				isButtonSearchClicked = false;
				currentPageNumber = currentPageNumber - 1;

				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
				// Mode 20 reads rows below the first shown id in descending order and re-sorts
				// them ascending.
				new GetAssetListFromServer().execute(new String[]{arrAssetDetail.get(0).getAssetID(),Integer.toString(limitNumber),"20",str});
			}
			break;

		}

		// btnGo is checked after the switch, so the select-all reset above still runs before the
		// activity closes.
		if(v == btnGo){


			addToCart();
			Intent myIntent = getIntent();
			// The kept rows are returned on the launching intent under "myarraylist" with
			// RESULT_OK, and this screen finishes.
			myIntent.putParcelableArrayListExtra("myarraylist", arr);

			setResult(RESULT_OK,myIntent);
			finish();
		}


	}

	/**
	 * Returns true only when a value is chosen and the field is Rack; in that case it shows both
	 * spinner layouts, hides the text and date inputs and reloads the shelf list for rack id1.
	 */
	private boolean checkForColumnSpinner(String criteriaLevel12, int i,
			String criteria) {
		boolean flag = true;
		
		if(!criteriaLevel12.isEmpty()) {

			if(criteria.equalsIgnoreCase("Rack")) {

				if(i == 1) {
					layout_spinner_value_level1.setVisibility(View.VISIBLE);
					layout_spinner_column_shelf.setVisibility(View.VISIBLE);

					layoutFrom1.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.GONE);
				
				}


				loadShelfSpinnerData(criteriaLevel12,i);
			}
			else {
				flag = false;
			}

		}
		else {
			flag = false;
		}

		return flag;
	}
	
	/**
	 * Fills the shelf spinner with the cells of rack id1; the str argument is not read.
	 */
	private void loadShelfSpinnerData(String str, int i) {
		
		List<String> list = null;
		
		DBHelper dbHelper=new DBHelper(this);
	
		list = dbHelper.populateRackIDList(id1);
		
		// A rack with no cells hides the shelf layout, leaving the old shelf adapter in place.
		if(!list.isEmpty()) {
			showShelfSpinnerContent(list,i);
			
			
		}
		else {

			layout_spinner_column_shelf.setVisibility(View.GONE);
		}
	
	}

	/**
	 * Copies the list and uses the copy for both the adapter and value_shelf_spinner_value_level1,
	 * so getColumnId indexes the same entries the spinner shows.
	 */
	private void showShelfSpinnerContent(List<String> list, int i) {

		
		if(i == 1) {
			 
			value_shelf_spinner_value_level1 = cloneList(list);
			dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value_shelf_spinner_value_level1);
			dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
			
		}
		
	}
	

	/**
	 * Maps a display label to the ASSET column used in whereClause1; 1 reads the field label, 2
	 * reads the shelf cell name, and any unmatched label yields SLAVE_ID.
	 */
	public String getCriteria(int number) {

		String str;

		if(number == 1) str = criteriaLevel1;

		else if(number == 2) str = criteriaLevel3;
		else str = "";

		// Default column, kept when no branch below matches, which is the normal case for a shelf
		// cell name.
		String criteria = "SLAVE_ID";

		if(str.equals(LabelProperties.getName("AssetNM1"))) criteria = "ASSETNM";
		else if(str.equals(LabelProperties.getName("AssetID1"))) criteria = "ASSETID";
		else if(str.equals("Tag ID") || str.equals(LabelProperties.getName("EPCID"))) criteria = "TAGID";
		else if(str.equals(LabelProperties.getName("PRODUCT_NO"))) criteria = "SERIALNO";

		else if(str.equals(LabelProperties.getName("UNIT_COST"))) criteria = "COST";
		else if(str.equals(LabelProperties.getName("ASSET_DISCRIPTION"))) criteria = "ASSETDESC";
		else if(str.equals("Rack")) criteria = "RACK_ID";
		else if(str.equals("Column Shelve")) criteria = "SLAVE_ID";


		else if(str.equals(LabelProperties.getName("WARRANTY_ST_DT"))) criteria = "WARRANTSTDATE";
		else if(str.equals(LabelProperties.getName("WARRANTY_ED_DT"))) criteria = "WARRANTEDDATE";
		else if(str.equals(LabelProperties.getName("MAINTENANCE_DATE"))) criteria = "MAINTDATE";
		else if(str.equals(LabelProperties.getName("ACQUISITION_DATE"))) criteria = "AQUSATIONDATE";
		else if(str.equals(LabelProperties.getName("EXPIRY_DATE"))) criteria = "EXPIRYDATE";
		else if(str.equals(LabelProperties.getName("CREATED_DATE"))) criteria = "CRDATE";
		else if(str.equals(LabelProperties.getName("MODIFIED_DATE"))) criteria = "MODDATE";


		else if(str.equals(LabelProperties.getName("CATEGORY_NAME"))) criteria = "CATEGORYID";
		else if(str.equals(LabelProperties.getName("DOCREFNO"))) 
		{
			// Depends on inDOCref from the last getID call for a document reference, so a value
			// must be picked before the column is chosen.
			if(inDOCref)
				criteria = "IN_DOCREFNO";	
			else
				criteria = "OUT_DOCREFNO";

		}
		else if(str.equals(LabelProperties.getName("BATCHLOTNO"))) criteria = "BATCHID";
		else if(str.equals(LabelProperties.getName("DIVISION"))) criteria = "DIVISIONID";
		else if(str.equals(LabelProperties.getName("SECTOR"))) criteria = "SECTORID";
		else if(str.equals(LabelProperties.getName("LOCATION_NAME"))) criteria = "LOCATIONID";
		else if(str.equals(LabelProperties.getName("DEPARTMENT_NAME"))) criteria = "DEPARTMENTID";
		else if(str.equals(LabelProperties.getName("MANUFACTURER_NAME"))) criteria = "MANUFACTUREID";
		else if(str.equals(LabelProperties.getName("VENDOR_NAME"))) criteria = "VENDORID";


		return criteria;

	}

	/**
	 * Returns true for fields searched by picking a named value, showing only the value spinner
	 * and reloading it from the database.
	 */
	public boolean checkForSpinner(String criteria,int i ) {
		boolean flag = true;

		if(criteria.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME")) || 
				criteria.equalsIgnoreCase(LabelProperties.getName("BATCHLOTNO")) ||
				criteria.equalsIgnoreCase("Division") ||
				criteria.equalsIgnoreCase("Sector") || 
				criteria.equalsIgnoreCase("Location Name") ||
				criteria.equalsIgnoreCase("Department Name") || 
				criteria.equalsIgnoreCase(LabelProperties.getName("DOCREFNO")) || 
				criteria.equalsIgnoreCase("Manufacturer Name") ||
				criteria.equalsIgnoreCase("Vendor Name") ||
				criteria.equalsIgnoreCase("Rack")
				) {

			if(i == 1) {
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}


			loadSpinnerData(criteria,i);
		}
		else {
			flag = false;
		}


		return flag;
	}

	/**
	 * Loads the names shown in the value spinner for the given field label, limited to the company
	 * stored in preferences where the query filters by company.
	 */
	public void loadSpinnerData(String str,int number) {

		List<String> list = null;

		DBHelper dbHelper = new DBHelper(this);

		// COMPANY_ID defaults to -1 when no company has been stored.
		int companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);

		if(str.equalsIgnoreCase("category Type")) list = dbHelper.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="+companyID);
		else if(str.equalsIgnoreCase("BatchLotNo")) list = dbHelper.populateBatchLotNo(companyID, "batchlotno");
		else if(str.equalsIgnoreCase("Division")) list = dbHelper.populateCategory(companyID, "Division");
		else if(str.equalsIgnoreCase("Sector")) list = dbHelper.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="+companyID);
		else if(str.equalsIgnoreCase("Location Name")) list = dbHelper.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+companyID+"'");

		else if(str.equalsIgnoreCase("Department Name")) list = dbHelper.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+companyID+"'");
		else if(str.equalsIgnoreCase("Manufacturer Name")) list = dbHelper.populateCategory(companyID, "manufacture");
		else if(str.equalsIgnoreCase("Vendor Name")) list = dbHelper.populateCategory(companyID, "Vendor");

		else if(str.equalsIgnoreCase("DocRefNo")) {	
			// Document references from both status 0 and status 1 are merged into one list.
			list = dbHelper.populateDocRefNo(companyID, "docrefno",0);
			list.addAll(dbHelper.populateDocRefNo(companyID, "docrefno",1));
		}
		else if(str.equalsIgnoreCase("Rack")) list = dbHelper.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		else if(str.equalsIgnoreCase("Column Shelve")) list = dbHelper.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		
		showSpinnerContent(list,number);
	}
	/**
	 * Copies the list and binds it to the value spinner; getID later indexes
	 * values_spinner_value_level1, which is this same copy.
	 */
	public void showSpinnerContent(List<String> list, int number) {

		if(number == 1) {
			values_spinner_value_level1 = cloneList(list);
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values_spinner_value_level1);
			dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
		}

	}
	/**
	 * Shallow copy into a new ArrayList presized to the source length.
	 */
	public List<String> cloneList(List<String> list) {
		List<String> clone = new ArrayList<String>(list.size());
		for(String item: list ) clone.add(item);
		return clone;
	}


	/**
	 * Adapters and backing lists for the value and shelf spinners, replaced on every reload; Go
	 * uses the adapters to restore selections.
	 */
	ArrayAdapter<String> dataAdapter_spinner_value_level1,dataAdapter_shelf_spinner_value_level1;
	List<String> values_spinner_value_level1,value_shelf_spinner_value_level1;

	/**
	 * Returns true for free-text fields, showing only the single text input when number is 1.
	 */
	public boolean checkForEdittext(String criteria,int number) {
		boolean flag = true;

		if(criteria.equalsIgnoreCase(LabelProperties.getName("AssetNM1")) || criteria.equalsIgnoreCase(LabelProperties.getName("AssetID1"))
				|| criteria.equalsIgnoreCase("Tag ID") || criteria.equalsIgnoreCase(LabelProperties.getName("EPCID")) 
				|| criteria.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO")) || criteria.equalsIgnoreCase(LabelProperties.getName("UNIT_COST")) || criteria.equalsIgnoreCase(LabelProperties.getName("ASSET_DISCRIPTION")))  {

			if(number == 1) {
				layout_spinner_value_level1.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);

			}



		}
		else flag = false;

		return flag;
	}


	/**
	 * Returns true for date fields, showing only the From and To inputs when number is 1.
	 */
	public boolean checkForDatePicker(String criteria,int number){
		boolean flag=true;

		if(criteria.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ST_DT")) || criteria.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ED_DT"))
				|| criteria.equalsIgnoreCase(LabelProperties.getName("MAINTENANCE_DATE")) || criteria.equalsIgnoreCase(LabelProperties.getName("ACQUISITION_DATE")) 
				|| criteria.equalsIgnoreCase(LabelProperties.getName("EXPIRY_DATE")) || criteria.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE")) || criteria.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE"))) {

			if(number == 1) {
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);

			}

		}

		else flag = false;

		return flag;
	}


	/**
	 * Builds the date dialog for DATE_PICKER_ID, starting on the current date in the default time
	 * zone; other ids get no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:


			// Get the calander
			Calendar c = Calendar.getInstance(TimeZone.getDefault());

			// From calander get the year, month, day data
			int year = c.get( Calendar.YEAR );
			int month = c.get( Calendar.MONTH );
			int day = c.get( Calendar.DAY_OF_MONTH );

			// Create the datepicker dialog		

			return new DatePickerDialog(this, pickerListener,year, month, day);


		}
		return null;
	}


	/**
	 * Finds the database id of the entry at positionSelected in the value list, choosing table and
	 * column by the field label in str; every query limits to the stored company except the rack
	 * and shelf lookups.
	 */
	public int getID(String str, int number, int positionSelected){
		int id = 0;

		String selectQuery = "";
		List<String> columns = null;


		if(number == 1) columns = values_spinner_value_level1;
		DBHelper dbHelper = new DBHelper(this);

		int companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);

		if(str.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			selectQuery="SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"+companyID+"' AND CATEGORYNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}
		else if(str.equals(LabelProperties.getName("DOCREFNO"))) {
			selectQuery="SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"+companyID+"' AND DOCREFNAME='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);

			String[] columns1 = {"status"};

			// A matching row with status 0 sets inDOCref, which sends the later search to
			// IN_DOCREFNO instead of OUT_DOCREFNO.
			if(dbHelper.getTableData("select status from docrefno where status =  0 and DOCREFNAME='"+columns.get(positionSelected).replace("'", "''")+"'",columns1).size() != 0)
				inDOCref = true;
			else 
				inDOCref = false;
		}

		else if(str.equals(LabelProperties.getName("BATCHLOTNO"))) {
			selectQuery="SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"+companyID+"' AND BATCHNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}
		else if(str.equals(LabelProperties.getName("DIVISION"))) {
			selectQuery="SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"+companyID+"' AND DIVISIONNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}
		else if(str.equals(LabelProperties.getName("SECTOR"))) {
			selectQuery="SELECT SECTORID FROM SECTOR WHERE COMPANYID='"+companyID+"' AND  SECTORNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}
		else if(str.equals(LabelProperties.getName("LOCATION_NAME"))) {
			selectQuery="SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"+companyID+"' AND LOCATIONNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}

		else if(str.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
			selectQuery="SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"+companyID+"' AND DEPARTMENTNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);
		}
		else if(str.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
			selectQuery="SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"+companyID+"' AND MANUFACTURENM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);	
		}
		else if(str.equals(LabelProperties.getName("VENDOR_NAME"))) {
			selectQuery="SELECT VENDORID FROM VENDOR WHERE COMPANYID='"+companyID+"' AND VENDORNM='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);	
		}

		else if(str.equals("Rack")) {
						
			selectQuery="SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);	
		}

		else if(str.equals("Column Shelve")) {
		    selectQuery="SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);	
		}
		else {

			// Any label matching none of the branches above is treated as a rack name.
			selectQuery="SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+columns.get(positionSelected).replace("'", "''")+"'";
			id = dbHelper.populateID(selectQuery);	

		}

		return id;

	}

	
	
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
		
	}

	/**
	 * Moves the checked rows of the current page into arr, unchecking each one moved; rows whose
	 * EPC code is already in hashMap are skipped.
	 */
	public void addToCart() {
		for(AssetDetails tempObj : arrAssetDetail) {
			// Keys on EPC code, so the same asset checked on two visits to a page is added once.
			if(tempObj.isChecked() && !hashMap.containsKey(tempObj.getEpcCode())) {
				tempObj.setChecked(false);
				arr.add(tempObj);
				hashMap.put(tempObj.getEpcCode(),tempObj.getEpcCode());
			}
		}
	}

	



	/**
	 * Loads one page of matching assets off the UI thread and hands it to the list in
	 * onPostExecute.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> {
		boolean status = false;
		String errorStr;
		ArrayList<AssetDetails> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String doInBackground(String... args) {

			// Arguments: ASSETID bound, row limit, query mode (10 next, 20 previous, 30 last) and
			// a fourth string that no query reads.
			String lastItemId = args[0];
			String loadLimitValue = args[1];
			int num = Integer.parseInt(args[2]);
			String searchStr = args[3];

			errorStr = null; 
			status = false;

			String finalQuery;

			// Only a new search recounts: for example 23 matches with page size 10 give 23/10 = 2
			// plus 1 for the remainder, so 3 pages; 0 matches still show as 1 page.
			if(isButtonSearchClicked) {

				currentPageNumber = 1;

				String selectQuery = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE "+whereClause1;
				DBHelper dbHelper = new DBHelper(getBaseContext());
				int totalNoOfRows = dbHelper.getTotalNoOfRows(selectQuery);
				numberOfValues = totalNoOfRows;

				numberOfPages = totalNoOfRows/limitNumber;
				if(totalNoOfRows % limitNumber > 0) numberOfPages++;
				if(numberOfPages == 0) numberOfPages = 1;
			}

			switch(num){	
			case 10:				 
				 // Keyset paging: rows after the bound in ascending id order, capped at the limit.
				 finalQuery= "SELECT ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID FROM ASSET  WHERE ASSETID>"+lastItemId+" AND "+whereClause1+" ORDER BY ASSETID ASC LIMIT "+loadLimitValue;
			  	  break;
			case 20:			
				
				// The inner query takes the rows just below the bound in descending order, and the
				// outer query puts them back in ascending order for display.
				finalQuery= "SELECT ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID FROM ( SELECT  ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID FROM ASSET WHERE ASSETID<"+lastItemId+" AND "+whereClause1+" Order By ASSETID DESC LIMIT "+loadLimitValue+" ) sub ORDER BY assetid ASC";
			     break;
			case 30:				 			
				 // Same reversal as mode 20 but with no bound, so it returns the highest ids,
				 // which make up the last page.
				 finalQuery= "SELECT ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID FROM ( SELECT  ASSETID,ASSETNM,PHOTO,ASSET_QUNTY,TAGID FROM ASSET WHERE "+whereClause1+" Order By ASSETID DESC LIMIT "+loadLimitValue+" ) sub ORDER BY assetid ASC";
			     break;
			
			default:
				 finalQuery=null;
				 break;
								
			}

			DBHelper dbHelper = new DBHelper(getBaseContext());
			 // This loads the new rows. They replace the list the adapter reads in
			 // onPostExecute on the UI thread, where the adapter is refreshed.
			 loaded= dbHelper.getAssetDetailsFromCriteria(finalQuery);

			return null;

		}
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// The list is swapped here on the UI thread, so the adapter never reads a list that is
			// still being filled.
			arrAssetDetail = loaded;
			checkCount = 0;

			adap.notifyDataSetChanged();		
			tvListed.setText(Integer.toString(arrAssetDetail.size()));
			tvChecked.setText(""+checkCount);
			if(arrAssetDetail.size() > 0) cbSelectAll.setFocusable(true);


			 // Records the new page size for the select-all and single-checkbox logic.
			 arrCount = arrAssetDetail.size();

			tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");



			if(errorStr != null) {
				Toast.makeText(GetAssetForSearch.this, errorStr, Toast.LENGTH_SHORT).show();
			}
			else {


				adap.notifyDataSetChanged();
				tvListed.setText(Integer.toString(arrAssetDetail.size()));
				tvChecked.setText(""+checkCount);
				if(arrAssetDetail.size() > 0) cbSelectAll.setFocusable(true);



				arrCount = arrAssetDetail.size();
				System.out.println("arrCount::"+arrCount);
			}

		}

	}



	/**
	 * Shows arrAssetDetail through the outer activity's field, so swapping that field and calling
	 * notifyDataSetChanged is enough to show a new page.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrAssetDetail.size();
		}

		@Override
		public AssetDetails getItem(int position) {
			Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Fills a row with the asset's id, name, quantity, EPC code, stored photo and checked
		 * state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row view inflates the layout and keeps its child views in a ViewHolder tag so
			// recycled rows skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder = new ViewHolder();
				holder.userID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.empID = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);

				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.userID);
				convertView.setTag(R.id.iconImageView, holder.icon);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.userName);
				convertView.setTag(R.id.tv_epccode_asset_row_layout_ID, holder.epcCode);
				convertView.setTag(R.id.tv_quantity_asset_row_layout_ID, holder.empID);
				convertView.setTag(R.id.checkBox1, holder.cb);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetDetails tempObj = arrAssetDetail.get(position);

			// The listener is replaced on every bind because rows are recycled and it must update
			// the asset now at this position.
			holder.cb.setOnClickListener( new View.OnClickListener() {  
				@Override
				public void onClick(View v) {  
					if(((CheckBox)v).isChecked()) {
						tempObj.setChecked(true);
						checkCount++;

						// When checks on this page reach the page size the select-all box is
						// checked too; dropping to zero clears it.
						if(checkCount == arrCount) cbSelectAll.setChecked(true);
					}
					else {
						tempObj.setChecked(false);
						checkCount--;
						if(checkCount == 0) cbSelectAll.setChecked(false);
					}
					tvChecked.setText(""+checkCount);
					adap.notifyDataSetChanged();
				}  
			}); 


			holder.cb.setTag(position);
			// The check state comes from the asset object, not the recycled view, so a reused row
			// does not keep the previous row's tick.
			holder.cb.setChecked(tempObj.isChecked());

			holder.userID.setText(tempObj.getAssetID());
			holder.userName.setText(tempObj.getAssetName());
			holder.empID.setText(tempObj.getQuantity());
			holder.epcCode.setText(tempObj.getEpcCode());

			// Photos are read from the DolphinATSLite folder on external storage by file name; an
			// empty name or a missing file shows the no_photo image.
			if(tempObj.getIcon() != null ) {
				System.out.println("tempObj.getIcon()::"+tempObj.getIcon());
				File root = Environment.getExternalStorageDirectory();
				File file = new File(root.getAbsolutePath()+"/DolphinATSLite/HH$$IMAGES/",tempObj.getIcon());

				if(file.exists()){

					System.out.println("file exists::"+file.toString());
				}
				else{
					System.out.println("file does not exists::"+file.toString());

				}

				if(tempObj.getIcon().length() > 0 && file.exists() ){
					holder.icon.setImageDrawable(Drawable.createFromPath(file.toString()));
				}
				else 
				   holder.icon.setImageResource(R.drawable.no_photo);

			}
			else {
				holder.icon.setImageResource(R.drawable.no_photo);
			}

			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView can fill a recycled row without calling findViewById
	 * again.
	 */
	static class ViewHolder {
		TextView userID,userName,empID,epcCode;
		ImageView icon;
		CheckBox cb;
	}

}
