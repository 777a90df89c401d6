/*
 * Lets the user search the assets stored in the local database by one chosen field, then pages
 * through the matches and opens a tapped asset's details. The first spinner picks a label, and the
 * check methods use that label to decide whether a text box, a From/To date pair, a value spinner
 * or a rack-and-shelf pair is shown. Go turns the chosen label and value into the shared SQL
 * filter whereClause1. It then counts the matches, sets the page total and starts a background
 * load into arrAssetDetail, which the list adapter reads directly. The page buttons re-run that
 * load, anchored on the first or last asset id of the current page.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Handles the clicks of all its own buttons and the selections of all three spinners itself,
 * telling them apart by view id.
 */
public class LocalAssetSearch extends ListActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener

{
	// *********************************************
	// GUI related declaration start from here
	ImageButton imgBtnFullRewind, imgBtnSingleRewind, imgBtnFullForward,
			imgBtnSingleForward;

	Button btnSearch;
	TextView lblEnterAssetName;
	EditText edtAssetName;
	TextView tvPageCount, tvAssetCount, tvValueLable, tvLBLassetCount;

	/**
	 * Rows per page: it is the divisor for the page total and the limit passed to each page load.
	 */
	int limitNumber = 500;
	/**
	 * numberOfValues and numberOfPages are set only by getCountStatus; currentPageNumber is
	 * one-based once a search has run and 0 before it.
	 */
	int numberOfValues, numberOfPages, currentPageNumber;
	int assetID = 0;
	/**
	 * Replaced whole by each background load rather than changed in place; the adapter and the
	 * list click handler index into whichever list is current.
	 */
	public ArrayList<AssetDetails> arrAssetDetail = new ArrayList<AssetDetails>();

	private MyCustomAdapter customAdapter;

	// local search criteria

	String asset_search_by;
	Button buttonGo;
	ImageButton ib_From1,ib_To1;
	/**
	 * Matched against the asset name inside a LIKE pattern in the count query and passed as the
	 * fourth parameter of every page load.
	 */
	String searchStr = "";
	LinearLayout layoutFrom1,layoutTo1,layoutValue1,layout_spinner_value_level1,layout_spinner_column_shelf;
	Spinner spSyncBy,spinner_level1, spinner_value_level1,spinner_column_shelf;
	EditText et_level1,et_From1,et_To1;
	/**
	 * The date field that the shared date picker writes into; each calendar button sets it just
	 * before the picker opens.
	 */
	private EditText currentET;
	/**
	 * id1 holds the id of the value picked in the value spinner, id3 the rack id found for that
	 * same value name, and id2 the shelf id within rack id1.
	 */
	int id1, id2, id3;
	ArrayAdapter<String> dataAdapter_spinner_value_level1,dataAdapter_shelf_spinner_value_level1;
	List<String> values_spinner_value_level1,value_shelf_spinner_value_level1;
	/**
	 * Set by getID when a DocRefNo value is picked, and read by getCriteria to choose between the
	 * inward and outward document columns.
	 */
	boolean inDOCref;
	/**
	 * criteriaLevel1 is the chosen label, criteriaLevel12 the chosen value-spinner text and
	 * criteriaLevel3 the chosen shelf; whereClause1 is the filter that the count and every page
	 * load share.
	 */
	String criteriaLevel1 = null, criteriaLevel12 = null,criteriaLevel3 = null,value1 = "", whereClause1 = "";
	/**
	 * Order matters: onItemSelected maps the spinner position back to a label through this list,
	 * and getCriteria maps that label to a column.
	 */
	List<String> lables = new ArrayList<String>();
	/**
	 * The single dialog id used by all the From/To calendar buttons; currentET decides which field
	 * receives the date.
	 */
	static final int DATE_PICKER_ID = 1111;
	EditText et_From2;
	EditText et_From3;
	EditText et_To2;
	EditText et_To3;
	
	// Handler callback
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			int result = Integer.valueOf( msg.getData().getInt( "RESULT" ) );
		}
	};
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.asset_search_local );

		// Master data sync runs with the handler before any field is bound.
		UtilityMethods.SyncMasters(LocalAssetSearch.this,handler);		

		// The UI fields are bound before the search UI, and the list adapter is attached last,
		// over the still empty arrAssetDetail.
		initialiseUIFields();
		initializesearchui();
		// now load list view
		loadListData();
	}

	private void initializesearchui()
	{
			spinner_level1=(Spinner)findViewById(R.id.spinner_level1);
			layout_spinner_value_level1=(LinearLayout)findViewById(R.id.layout_spinner_value_level1);
			layout_spinner_column_shelf=(LinearLayout)findViewById(R.id.layout_coloumn);   		
			et_level1=(EditText)findViewById(R.id.et_level1);
			et_From1=(EditText)findViewById(R.id.et_From1);
			et_To1=(EditText)findViewById(R.id.et_To1);
			buttonGo=(Button)findViewById(R.id.buttonGo);
			buttonGo.setOnClickListener(this);
			ib_From1=(ImageButton)findViewById(R.id.ib_From1); 
			ib_To1=(ImageButton)findViewById(R.id.ib_To1); 
			ib_From1.setOnClickListener(this);
			ib_To1.setOnClickListener(this);
			layoutFrom1=(LinearLayout)findViewById(R.id.layoutFrom1);  
			layoutTo1=(LinearLayout)findViewById(R.id.layoutTo1);  
			layoutValue1=(LinearLayout)findViewById(R.id.layoutValue1);		
			spinner_value_level1=(Spinner)findViewById(R.id.spinner_value_level1);
			spinner_column_shelf=(Spinner)findViewById(R.id.spinner_coloumn);
			
       
			// The first label is read from LabelProperties, so getCriteria and checkForEdittext
			// compare against that same call to map it to ASSETNM.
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
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lables);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_level1.setAdapter(dataAdapter);
			// One listener serves all three spinners; the first selection of spinner_level1 sets
			// criteriaLevel1, which Go reads before it is given any other value.
			spinner_level1.setOnItemSelectedListener(this);			
			spinner_value_level1.setOnItemSelectedListener(this);	
			spinner_column_shelf.setOnItemSelectedListener(this);
	}


	/*
	 * initializing UI fields
	 */
	private void initialiseUIFields() {
		
		ImageButton helpbutton = (ImageButton)findViewById(R.id.btn_help); 
	       helpbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						// The help screen is told which help page to show through the HelpFile
						// extra.
						Intent intent=new Intent(LocalAssetSearch.this,HelpActivity.class);
						intent.putExtra("HelpFile","LocalAssetSearch");
						startActivity(intent);
				} 
			});
		
		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);
		tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		tvLBLassetCount = (TextView) findViewById(R.id.tv_lbl_asset_count);
		tvAssetCount = (TextView) findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);
		imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);
		
		tvLBLassetCount.setText("Total " + LabelProperties.getName("ASSET") + " in local DB= ");
		// now initialise page numbers
				currentPageNumber = 0;
				// Shows P(0/0) until getCountStatus runs after the first Go.
				tvPageCount.setText("P("+currentPageNumber+"/" + 0 + ")");
				
		edtAssetName = (EditText) findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
	}


	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The position indexes arrAssetDetail directly, because the adapter shows that list in the
		// same order.
		Log.v("list item clicked " + position,
				"inside onListItemClick  "
						+ arrAssetDetail.get(position).getAssetID());
		
		System.out
				.println("list item clicked::" + position);

		Intent intent = new Intent(getBaseContext(),
				AssetInfoActivity.class);
		// Only the asset id is handed on; AssetInfoActivity loads the rest itself.
		intent.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
		startActivity(intent);

	}

	@Override
	public void onClick( View v )
	{
		switch( v.getId() )
		{
			case R.id.buttonGo:
				
				// A non-Rack label is tried in turn as a date field, a text field and then a
				// spinner field, and the first check that matches builds whereClause1. Each check
				// also switches the visible inputs. If none matches, whereClause1 keeps its
				// previous value.
				if(!criteriaLevel1.equalsIgnoreCase("Rack"))
		       	{ 
		       		boolean check;
		      		// Example: for Expiry Date with From and To both holding the same yyyyMMdd
		      		// text, the filter matches the records dated on that one day.
		      		check = checkForDatePicker(criteriaLevel1,1);
		      		if(check)
		      		{
		      			String criteria = getCriteria(1);
		      			String level1DateF = (et_From1.getText() != null) ? et_From1.getText().toString() : "";
		      			String level1DateT = (et_To1.getText() != null) ? et_To1.getText().toString() : "";
		      			
		      			// Dates are stored as yyyyMMdd text, so string comparison orders them
		      			// correctly. Both bounds are inclusive, so a record dated on the To day
		      			// is kept. Doubling single
		      			// quotes keeps a typed quote inside the SQL literal.
		      			whereClause1 = criteria + " >= '" + level1DateF.replace("'", "''") + "' AND " + criteria + " <= '" + level1DateT.replace("'", "''") + "'";
		      		}
		      		else 
		      		{
		      			check = checkForEdittext(criteriaLevel1, 1);
		      			if(check)
		      			{
		      				String criteria = getCriteria(1);
		      				value1 = (et_level1.getText() != null) ? et_level1.getText().toString() : "";
		      				// Example: typing 42 for Asset ID gives ASSETID LIKE '%42%', which
		      				// also matches 142 and 420.
		      				whereClause1 = criteria + " LIKE '%" + value1.replace("'", "''") + "%'";
		      			}
		      			else
		      			{
		      				// checkForSpinner reloads the value spinner through loadSpinnerData,
		      				// and the new adapter moves the selection back to the first item.
		      				check = checkForSpinner(criteriaLevel1, 1);
		      				if(check)
		      				{
		      					// id1 was worked out in onItemSelected when the value was picked,
		      					// so the filter compares the mapped id column with that id rather
		      					// than with the text.
		      					whereClause1 = getCriteria(1) + " = " + id1;
		      					if(criteriaLevel12 != null)
		      					{
		      						// Restores the user's pick after the reload reset the
		      						// selection.
		      						int index = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
		      						spinner_value_level1.setSelection(index);
		      					}
		      				}
		      				
		      			}
		      		}
		      		
		       	}
				else
				{
					// apply where condition on rack & column shelf
					boolean check=checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1);
					// checkForColumnSpinner reloads the shelf spinner for rack id1 and returns
					// true only while the label is Rack and a value is chosen.
					if(check)
					{
						// --SELECT-- is compared as the placeholder entry of the rack list;
						// choosing it stops the search with a prompt and leaves the list
						// unchanged.
						if(criteriaLevel12.equalsIgnoreCase("--SELECT--"))
						{
							Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
							return;
						}
							// When the rack has no shelves, loadShelfSpinnerData cleared
							// criteriaLevel3, so the filter uses only the rack part.
							String RackID=criteriaLevel3 != null ? getCriteria(2) : null;
							String slaveID=getCriteria(1);
							
							// slaveID holds getCriteria(1), which for Rack is RACK_ID. For a shelf
							// name that equals no label, getCriteria(2) falls back to SLAVE_ID,
							// giving SLAVE_ID = id2 AND RACK_ID = id3.
							whereClause1=(RackID != null ? RackID+" = "+id2+ " AND " : "")+slaveID+" = "+id3;
							if(criteriaLevel3!= null)
							{
								// Reloading the shelf spinner reset its selection, so the chosen
								// shelf is selected again.
								int index = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
								spinner_column_shelf.setSelection(index);
							}
					}
				}
				// The count runs first and on the UI thread; it resets the page to 1 before the
				// first page load starts.
				getCountStatus(searchStr);
				new GetAssetListFromLocalDB().execute(new String[] { "3", Integer.toString(limitNumber), "10", searchStr });
				
				break;
			// Goes back to page 1 with the same fixed parameters that Go uses, and does nothing
			// when already on page 1.
			case R.id.rewind_full_ID:
				System.out.println("inside imgBtnFullRewind ");
				// now load form first page
				if ( currentPageNumber > 1 )
				{
					currentPageNumber = 1;
					tvPageCount.setText( "P(" + currentPageNumber + "/"	+ numberOfPages + ")" );
					new GetAssetListFromLocalDB().execute( new String[] { "3",
							Integer.toString( limitNumber ), "10",searchStr } );
				}
				break;
			case R.id.rewind_single_ID:
				System.out.println("inside imgBtnSingleRewind ");

				// The empty check guards the get(0) below, since an empty page has no anchor row.
				if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
					currentPageNumber = currentPageNumber - 1;
					tvPageCount.setText("P(" + currentPageNumber + "/"
							+ numberOfPages + ")");

				// Pages backward by anchoring on the first row's asset id of the current page,
				// which must hold at least one row.
				new GetAssetListFromLocalDB()
							.execute(new String[] {
									arrAssetDetail.get(0)
											.getAssetID(),
									Integer.toString(limitNumber),
									"20", searchStr });
				}

				break;
				
			// Every calendar button opens the same managed dialog; only the target field stored in
			// currentET differs.
			case R.id.ib_From1:
		    	 currentET=et_From1;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
		      case R.id.ib_To1:
		    	 currentET=et_To1;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
		      case R.id.ib_From2:
		    	 currentET=et_From2;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
		      case R.id.ib_To2: 
		    	 currentET=et_To2;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
		      case R.id.ib_From3:
		    	 currentET=et_From3;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
		      case R.id.ib_To3: 
		    	 currentET=et_To3;
		    	 showDialog(DATE_PICKER_ID);
		      	break;
			case R.id.forward_full_ID:
				System.out.println("inside imgBtnFullForward ");
				// Does nothing when already on the last page.
				if (currentPageNumber < numberOfPages) {

					// now load last page
					currentPageNumber = numberOfPages;
					tvPageCount.setText("P(" + currentPageNumber + "/"
							+ numberOfPages + ")");

					// the last page may hold fewer rows than the limit
					int newLimitNumber = (numberOfValues % limitNumber > 0) ? numberOfValues
							% limitNumber
							: limitNumber;

					new GetAssetListFromLocalDB()
					.execute(new String[] {
							"3",
							Integer.toString(newLimitNumber),
							"30", searchStr });

				}
				break;
			case R.id.forward_single_ID:
				System.out.println("inside imgBtnSingleForward ");

				// Moving on needs both a later page and a non-empty current page, because the last
				// row's id is the anchor.
				if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {
					// increasing page number by 1 to display
					currentPageNumber = currentPageNumber + 1;
					tvPageCount.setText("P(" + currentPageNumber + "/"
							+ numberOfPages + ")");

					// Pages forward by anchoring on the last row's asset id of the current page,
					// which must hold at least one row.
					new GetAssetListFromLocalDB()
					.execute(new String[] {
							arrAssetDetail.get(
									arrAssetDetail.size() - 1)
									.getAssetID(),
									Integer.toString(limitNumber),
									"10", searchStr });
				}

				break;
		}

	}

	 /**
	  * Activity.showDialog builds a managed dialog only once per id, so the picker opens on
	  * today's date the first time and on the last chosen date after that.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id) 
	    {
	      switch(id)
	      {
	        case DATE_PICKER_ID:
	           Calendar now=Calendar.getInstance(TimeZone.getDefault());
	           int currentYear = now.get(Calendar.YEAR);
	           int currentMonth = now.get(Calendar.MONTH); // Note: zero based!
	           int currentDay = now.get(Calendar.DAY_OF_MONTH);
	           return new DatePickerDialog(this,pickerListener,currentYear,currentMonth,currentDay);
	      }
	      // Any other id yields no dialog.
	      return null;
	    }

	  private int year, month, day;
	  /**
	   * Writes the picked date as zero-padded yyyyMMdd, the text form that the range filter
	   * compares as strings.
	   */
	  private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

	      @Override
	      public void onDateSet(DatePicker view, int selectedYear,
	          int selectedMonth, int selectedDay) {

	        year = selectedYear;
	        month = selectedMonth;
	        day = selectedDay;
	        // DatePicker months are zero-based, so one is added: month index 2 becomes 03, and day
	        // 7 becomes 07.
	        currentET.setText(new StringBuilder() 
	        .append(checkForSingleDigit(year))
	        .append(checkForSingleDigit((month + 1)))
	        .append(checkForSingleDigit(day)));
	      }
	      // Pads only values under 10 with a leading zero; longer values such as the year pass
	      // through as they are.
	      public  String checkForSingleDigit(int day)
	      {
	          if(day < 10)
	              return("0" + day);
	          else
	              return("" + day);
	      }
	    };

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		switch(parent.getId()){
		case R.id.spinner_level1:
			// Choosing a label only switches the visible inputs and, for spinner labels, loads the
			// value list; the filter itself is built on Go.
			criteriaLevel1 = lables.get(position);
			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1,1);
			checkForSpinner(criteriaLevel1, 1);

			break;
		case R.id.spinner_value_level1:
			// The same spinner position yields two ids: id1 is looked up through the chosen label,
			// and id3 through the value text. A value name matches none of getID's labels, so id3
			// is found by the rack-name lookup.
			criteriaLevel12 = values_spinner_value_level1.get(position);
			id1 = getID(criteriaLevel1, 1, position); 
			id3 = getID(criteriaLevel12, 1, position);
			// For the Rack label this fills and shows the shelf spinner for rack id1; for any
			// other label it does nothing.
			checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1);
			break;
		case R.id.spinner_coloumn:
			criteriaLevel3 = value_shelf_spinner_value_level1.get(position);
			// Looks up the shelf id by name within the rack in id1, so the rack must be picked
			// before the shelf.
			id2 = getColumnId(criteriaLevel3,1, position, id1); 
			System.out.println("id is "+id2);
			
		default:
			break;
		}    
	}

	/**
	 * Returns 0 for an empty shelf name without querying; the row is picked by position from the
	 * shelf list, and only level 1 has a list.
	 */
	public int getColumnId(String spinnerValue, int level, int position,
			int rackId) {
		List<String> listPassed = null; 
		if(level == 1){
			listPassed = value_shelf_spinner_value_level1;
		}
		DBHelper dbHelper = new DBHelper(this);
		if(!(spinnerValue.isEmpty())){
			return dbHelper.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+listPassed.get(position).replace("'", "''")+"' and RACK_ID = "+rackId);
		}
		else 
			return 0;
	}

	private boolean checkForColumnSpinner(String criteria,int level, String criteria1) {
		// Both conditions are needed: a non-empty value and the Rack label as the first criterion.
		if(!(criteria.isEmpty()) && criteria1.equalsIgnoreCase("Rack")){
			if(level == 1){
				// Shows both the rack and shelf spinners and hides the text and date inputs.
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			loadShelfSpinnerData(criteria, level);
			return true;
			
		}else return false;
		
	}

	private void loadShelfSpinnerData(String spinnerValue, int level) {
		DBHelper dbHelper = new DBHelper(this);
		// The shelf list is chosen by id1, the rack id; the spinnerValue argument is not used in
		// the query.
		List<String> list = dbHelper.populateRackIDList(id1);
		if(!(list.isEmpty()))
				showShelfSpinnerContent(list, level);
		else {
			// Clearing criteriaLevel3 makes Go build a rack-only filter, and hiding the spinner
			// stops a stale shelf from showing.
			criteriaLevel3 = null;
			layout_spinner_column_shelf.setVisibility(View.GONE);
		}
	}

	private void showShelfSpinnerContent(List<String> list, int level) {

		if(level == 1){
			// The adapter gets its own copy, so later changes to the database helper's list do not
			// reach the spinner.
			value_shelf_spinner_value_level1 = cloneList(list);

			dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value_shelf_spinner_value_level1);
			dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
		}
	
	}

	public boolean checkForEdittext(String spinnerValue,int level){
			// Labels searched by typed text. Tag ID is accepted here and mapped to TAGID by
			// getCriteria, though the label list offers EPC ID.
			if ( spinnerValue.equalsIgnoreCase( LabelProperties.getName( "ASSET" ) ) ||
			spinnerValue.equalsIgnoreCase( "Asset ID" ) ||
			spinnerValue.equalsIgnoreCase( "Tag ID" ) ||
			spinnerValue.equalsIgnoreCase( "EPC ID" ) ||
			spinnerValue.equalsIgnoreCase("Product No.") ||
			spinnerValue.equalsIgnoreCase("UnitCost")  ||
			spinnerValue.equalsIgnoreCase("Asset Description"))
			{
				if(level == 1){
					layout_spinner_value_level1.setVisibility(View.GONE);
					layoutFrom1.setVisibility(View.GONE);
					layout_spinner_column_shelf.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.VISIBLE);
				}
				
				return true;
			}	
			else return false;
		
	}

	public boolean checkForSpinner(String spinnerValue,int level){

		// Labels whose values come from a database list. Rack is one of them, so picking it first
		// shows the rack spinner, and the shelf spinner follows once a rack is chosen.
		if(spinnerValue.equalsIgnoreCase("category Type") ||
				spinnerValue.equalsIgnoreCase("BatchLotNo")||
				spinnerValue.equalsIgnoreCase("Division Name")||
				spinnerValue.equalsIgnoreCase("Sector Name")||
				spinnerValue.equalsIgnoreCase("Location Name")||
				spinnerValue.equalsIgnoreCase("Department Name")||
				spinnerValue.equalsIgnoreCase("DocRefNo")||
				spinnerValue.equalsIgnoreCase("Manufacturer Name")||
				spinnerValue.equalsIgnoreCase("Vendor Name")||
				spinnerValue.equalsIgnoreCase("Rack") ||
				spinnerValue.equalsIgnoreCase("Column Shelve"))
		{
			if(level == 1){
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			// Loading happens on every match, so each selection of one of these labels re-queries
			// the database.
			loadSpinnerData(spinnerValue,level);
			return true;
			
		}else return false;
	
	}

	public void loadSpinnerData(String spinnerValue,int level){
		List<String> list = null; 
		DBHelper db = new DBHelper(this);
		// With no stored company the id is -1, and the company-filtered lists then come back for
		// that id.
		int companyID = PreferenceConnector.readInteger(LocalAssetSearch.this, "COMPANY_ID", -1);

		// Every label accepted by checkForSpinner has a branch below, so list is always set when
		// called from there.
		if(spinnerValue.equalsIgnoreCase("category Type"))
		{
			list = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="+companyID);
		}
		else if(spinnerValue.equalsIgnoreCase("BatchLotNo"))
		{
			list = db.populateBatchLotNo(companyID,"batchlotno");
		}
		else if(spinnerValue.equalsIgnoreCase("Division Name"))
		{
			list = db.populateCategory(companyID,"Division");
		}
		else if(spinnerValue.equalsIgnoreCase("Sector Name"))
		{
			list = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="+companyID);
		}
		else if(spinnerValue.equalsIgnoreCase("Location Name"))
		{
			list = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+companyID+"'");
		}
		else if(spinnerValue.equalsIgnoreCase("Department Name"))
		{
			list = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+companyID+"'");
		}
		else if(spinnerValue.equalsIgnoreCase("Manufacturer Name"))
		{
			list = db.populateCategory(companyID,"manufacture");
		}
		else if(spinnerValue.equalsIgnoreCase("Vendor Name"))
		{
			list = db.populateCategory(companyID,"Vendor");
		}
		else if(spinnerValue.equalsIgnoreCase("DocRefNo"))
		{
			// Both document statuses, 0 and 1, are merged into one list, status 0 first.
			list = db.populateDocRefNo(companyID,"docrefno",0);
			list.addAll(db.populateDocRefNo(companyID,"docrefno",1));
		}
		else if(spinnerValue.equalsIgnoreCase("Rack"))
		{
			// Rack and shelf names are read without a company filter.
			list = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		}else if(spinnerValue.equalsIgnoreCase("Column Shelve"))
		{
			list = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		}

		showSpinnerContent(list,level);

	}

	public void showSpinnerContent(List<String> list,int level){
		if(level == 1){
			// A new adapter is set each time, which moves the value spinner's selection back to
			// its first item.
			values_spinner_value_level1 = cloneList(list);

			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values_spinner_value_level1);
			dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
		}

	}

	public List<String> cloneList(List<String> list) {
		// A shallow copy: the strings are shared, and only the list itself is new.
		List<String> clone = new ArrayList<String>(list.size());
		for (String item : list) clone.add(item);
		return clone;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	public String getCriteria(int level) {
		String criteria="";
		// Level 1 maps the chosen label, and level 2 maps criteriaLevel3, the chosen shelf text.
		if(level == 1){
			criteria = criteriaLevel1;
		}else if(level == 2){
			criteria = criteriaLevel3;
			
		}

		// The matches here are case-sensitive, unlike the case-insensitive check methods, so the
		// labels must match their spelling in lables exactly.
		if (criteria.equals(LabelProperties.getName("ASSET")))
			return criteria = "ASSETNM";
		else if (criteria.equals("Asset ID"))
			return criteria = "ASSETID";
		else if (criteria.equals("Tag ID") || criteria.equals("EPC ID"))
			return criteria = "TAGID";
		else if (criteria.equals("Product No."))
			return criteria = "SERIALNO";
		else if (criteria.equals("UnitCost"))
			return criteria = "COST";
		else if (criteria.equals("Asset Description"))
			return criteria = "ASSETDESC";
		else if (criteria.equals("Rack"))
			return criteria = "RACK_ID";
		else if (criteria.equals("Column Shelve"))
			return criteria = "SLAVE_ID";
		else if (criteria.equals("WarrentyStDate"))
			return criteria = "WARRANTSTDATE";
		else if (criteria.equals("WarrentyEndDate"))
			return criteria = "WARRANTEDDATE";
		else if (criteria.equals("Maintenance Date"))
			return criteria = "MAINTDATE";
		else if (criteria.equals("Aquisition Date"))
			return criteria = "AQUSATIONDATE";
		else if (criteria.equals("Expiry Date"))
			return criteria = "EXPIRYDATE";
		else if (criteria.equals("Created Date"))
			return criteria = "CRDATE";
		else if (criteria.equals("Modified Date"))
			return criteria = "MODDATE";
		else if (criteria.equals("category Type"))
			return criteria = "CATEGORYID";
		else if (criteria.equals("DocRefNo"))
			if(inDOCref)
				return criteria = "IN_DOCREFNO";
			else 
				return criteria = "OUT_DOCREFNO";
		else if (criteria.equals("BatchLotNo"))
			return criteria = "BATCHID";

		else if (criteria.equals("Division Name"))
			return criteria = "DIVISIONID";
		else if (criteria.equals("Sector Name"))
			return criteria = "SECTORID";
		else if (criteria.equals("Location Name"))
			return criteria = "LOCATIONID";
		else if (criteria.equals("Department Name"))
			return criteria = "DEPARTMENTID";

		else if (criteria.equals("Manufacturer Name"))
			return criteria = "MANUFACTUREID";
		else if (criteria.equals("Vendor Name"))
			return criteria = "VENDORID";

		// any other criterion falls back to the shelf column
		return criteria = "SLAVE_ID";
	}

	public boolean checkForDatePicker(String spinnerValue, int level) {

		// The date labels show the From/To inputs and hide the rest; they are tried first on Go.
		if(spinnerValue.equalsIgnoreCase("WarrentyStDate") ||
				spinnerValue.equalsIgnoreCase("WarrentyEndDate")||
				spinnerValue.equalsIgnoreCase("Maintenance Date")||
				spinnerValue.equalsIgnoreCase("Aquisition Date")||
				spinnerValue.equalsIgnoreCase("Expiry Date")||
				spinnerValue.equalsIgnoreCase("Created Date")||
				spinnerValue.equalsIgnoreCase("Modified Date"))
		{
			if(level == 1){
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);
			}

			return  true;

		}else return false;

	}

	public int getID(String criteria,int level, int position) { 

		List<String> listPassed = null; 

		// Only level 1 has a value list; the row is picked by spinner position from it.
		if(level == 1){

			listPassed = values_spinner_value_level1;
		}


		DBHelper db = new DBHelper(this);

		int companyID = PreferenceConnector.readInteger(LocalAssetSearch.this, "COMPANY_ID", -1);

		String sqliteQuery="";

		if(criteria.equals("category Type"))
		{ 
			// Each branch finds the id by the picked name within the stored company; the names are
			// quoted so that an apostrophe stays inside the literal.
			sqliteQuery="SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"+companyID+"' AND CATEGORYNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("DocRefNo"))
		{ 
			sqliteQuery="SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"+companyID+"' AND DOCREFNAME='"+listPassed.get(position).replace("'", "''")+"'";
			int docRefId = db.populateID(sqliteQuery);

			// The lookup below just tests whether any status 0 row exists for this name, so only
			// one column is asked for.
			String[] projection = { "status" };

			// status 0 marks an inward document reference
			java.util.Map<String, String> list = db.getTableData("select status from docrefno where status =  0 and DOCREFNAME='"+listPassed.get(position).replace("'", "''")+"'", projection );

			// Any inward row with this name makes the outward column unused, even when rows with
			// other statuses share the name.
			if(list.size() != 0)
				inDOCref=true;
			else
				inDOCref=false;

			return docRefId;
		}
		else if(criteria.equals("BatchLotNo"))
		{
			sqliteQuery="SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"+companyID+"' AND BATCHNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("Division Name"))
		{
			sqliteQuery="SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"+companyID+"' AND DIVISIONNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}else if(criteria.equals("Sector Name"))
		{
			sqliteQuery="SELECT SECTORID FROM SECTOR WHERE COMPANYID='"+companyID+"' AND  SECTORNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}else if(criteria.equals("Location Name"))
		{
			sqliteQuery="SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"+companyID+"' AND LOCATIONNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}else if(criteria.equals("Department Name"))
		{
			sqliteQuery="SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"+companyID+"' AND DEPARTMENTNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("Manufacturer Name"))
		{
			sqliteQuery="SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"+companyID+"' AND MANUFACTURENM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("Vendor Name"))
		{
			sqliteQuery="SELECT VENDORID FROM VENDOR WHERE COMPANYID='"+companyID+"' AND VENDORNM='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("Rack"))
		{
			// Rack and shelf lookups have no company filter, matching how their names were listed.
			sqliteQuery="SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		else if(criteria.equals("Column Shelve"))
		{
			sqliteQuery="SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+listPassed.get(position).replace("'", "''")+"'";
			return db.populateID(sqliteQuery);
		}
		// Any other criterion, such as a value name passed in for id3, is looked up as a rack
		// name.
		return  db.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+listPassed.get(position).replace("'", "''")+"'");
	}

	/**
	 * Counts the matching assets and resets the page indicator to the first page.
	 * @param string_search_text text matched against the asset name
	 */
	private void getCountStatus(String string_search_text) {
		// A missing company id reads as -1 and filters the count by that id.
		int companyID = PreferenceConnector.readInteger(LocalAssetSearch.this, "COMPANY_ID", -1);
		currentPageNumber=1;
	    // The count filters by asset name, company and the selected criterion in whereClause1.
	    numberOfValues = new DBHelper(getBaseContext()).getCount("SELECT COUNT(*) FROM ASSET where assetnm like '%"+string_search_text+"%' and companyid="+companyID+(whereClause1.length() > 0 ? " and "+whereClause1 : ""));
		System.out.println("numberOfValues::" + numberOfValues);
		// Example: 1234 matches with a limit of 500 give 1234 / 500 = 2, and the remainder of 234
		// adds a third page.
		numberOfPages = numberOfValues / limitNumber;
		if ((numberOfValues % limitNumber) > 0) {
			numberOfPages++;
		}
		 // Zero matches still show one page, P(1/1), so the paging buttons see a valid range.
		 numberOfPages=numberOfPages==0?1:numberOfPages;
		System.out.println("numberOfPages::" + numberOfPages);
		tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages
				+ ")");
		tvAssetCount.setText(numberOfValues+"");
	}

	private void loadListData() {
		// now use custom adapter to do rest
		customAdapter = new MyCustomAdapter(getBaseContext());
		setListAdapter(customAdapter);
	
	}

	/**
	 * Reads the activity's arrAssetDetail field on every call rather than keeping its own copy, so
	 * replacing that field changes what it shows.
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
			// Every row reports id 0, so onListItemClick works from the position rather than the
			// id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse the cached views.
			if (convertView == null) {
				System.out.println("convertView is null");
				// inflating the row
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder = new ViewHolder();

				//get asset details
				holder.assetID = (TextView) convertView
						.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView)convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);

				holder.cb = (CheckBox)convertView.findViewById(R.id.checkBox1);
				
				// The checkbox in the shared row layout is hidden on this screen.
				holder.cb.setVisibility(View.GONE);

				// set gained value to convert view
				convertView.setTag(holder);

			} else {
				System.out.println("convertView is NOT null");
				
				holder = (ViewHolder) convertView.getTag();

				System.out.println("convertView.getTag()::" + convertView.getTag().toString());
			}

			holder.assetID.setText(arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(arrAssetDetail.get(position).getAssetName());
			holder.quantity.setText(arrAssetDetail.get(position).getQuantity());
			holder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());
			System.out.println("arrAssetDetail.get(positi).getIcon()::"+arrAssetDetail.get(position).getIcon());
			
			File displayImage=null;
			try {
				File root = Environment.getExternalStorageDirectory();
				// The icon is looked up by file name in a fixed folder on external storage.
				displayImage = new File(root.getAbsolutePath()+ "/DolphinATSLite/HH$$IMAGES/",arrAssetDetail.get(position).getIcon());
				
				// An empty icon name or a missing file shows the no_photo placeholder.
				if(arrAssetDetail.get(position).getIcon().length()>0 && displayImage.exists())
				{
					System.out.println("file exists::"+displayImage.toString());
					Util myutil=new Util();
					 holder.icon.setImageBitmap(myutil.new_decode(displayImage.toString()));
				}
				else
				{
					System.out.println("file does not exists::"+displayImage.toString());
					holder.icon.setImageResource(R.drawable.no_photo);
				}
					
			}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			return convertView;
		}

	}

	/**
	 * Runs one page query off the UI thread; params are the anchor asset id, the row limit, the
	 * index value and the search text.
	 */
	class GetAssetListFromLocalDB extends AsyncTask<String, String, String> {
		private final ProgressDialog dialog = new ProgressDialog(LocalAssetSearch.this);
		String errorStr; 
		boolean status=false;
		ArrayList<AssetDetails> rows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// The list is emptied and redrawn on the UI thread before the query starts, so old
			// rows do not stay on screen while loading.
			arrAssetDetail = new ArrayList<AssetDetails>();
			customAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {

			String string_search_text=params[3];
			errorStr = null;
			status = false;

		    int companyID = PreferenceConnector.readInteger(LocalAssetSearch.this, "COMPANY_ID", -1);
			try {
				
				// get asset list to display on GUI
				DBHelper dbHelper = new DBHelper(getBaseContext());
				// params: asset id, limit, index
				rows = dbHelper.getAssetDetailsFromSQLite2(Integer.parseInt(params[0]),Integer.parseInt(params[1]), Integer.parseInt(params[2]),whereClause1);

			} catch (Exception ex) {
				ex.printStackTrace();
				// The message is kept for onPostExecute, which shows it instead of swapping in
				// rows.
				errorStr = ex.getMessage();

				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if( dialog.isShowing() )
			{
				dialog.dismiss();
			}
			if(errorStr != null){
				Toast.makeText(LocalAssetSearch.this, errorStr, Toast.LENGTH_SHORT).show();	
			}else {
				// On success the fetched rows replace the list, and a fresh adapter shows them.
				arrAssetDetail = rows;
				loadListData();
			}
		}
	}

	/**
	 * Caches one row's child views, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView assetID,epcCode;
		TextView assetName;
		TextView quantity;
		ImageView icon;
		CheckBox cb;
	}
}
