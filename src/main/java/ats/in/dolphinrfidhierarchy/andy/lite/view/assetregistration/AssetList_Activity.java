/*
 * Shows a paged list of assets fetched from a server and lets the user search, edit and delete
 * them. The "search by" spinner picks a criterion, and that choice shows a free-text box, a
 * From/To date range or a value spinner filled from the local database. Search and the paging
 * buttons both go through getAssetListFromServer, which posts the filter and rebuilds the adapter
 * from the reply. The filter is built from shared fields: criteriaLevel1, value1, fromdt/todt,
 * search and edtValue. Tapping edit on a row copies the asset's details, and its photo if it has
 * one, into SingletonClass before opening the registration screen. A single RFID read writes the
 * EPC into the search box.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetList_Activity extends BaseListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener   {

	/**
	 * Request id handed to showDialog for every date button; onCreateDialog switches on the
	 * literal 1111, so the two values must stay equal.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * EditDivisionPD is the wait dialog for the paged list request. updateDataPD is shown by
	 * getDataForUpdateAsset and dismissed either there or by getImageFromServer, so those two
	 * calls share it.
	 */
	ProgressDialog EditDivisionPD, updateDataPD;
	String STATUS;
	Context context;
	RecyclerView recyclerView;
	/**
	 * Null when onCreate attaches it; each list response replaces it with a new MyAssetListAdapter
	 * built over that response's rows.
	 */
	RecyclerView.Adapter adapter;
	/**
	 * Read from preferences in onCreate (default 0) and sent as locationId in both filters of
	 * every paged list request.
	 */
	private int locationID;
	int companyId;
	List<AssetDetailsForIssueReceive> listitems;
	boolean inDOCref;
	/**
	 * Rows of the page on screen. getAssetListFromServer assigns a fresh list on each response,
	 * and the current adapter holds that same list.
	 */
	ArrayList<AssetListDetailsModel> arrAssetDetail;
	TextView searchHeader, labelepcHead;
	// assetlistactivity.xml variables
	Button btn_read_tag;
	ImageButton imgBtnFullRewind;
	ImageButton imgBtnFullForward ;
	ImageButton	 imgBtnSingleForward ;
	ImageButton imgBtnSingleRewind;
	TextView tvPageCount;
	/**
	 * Total page count from the last list response. currentPageNumber, declared below, is 1-based,
	 * and the paging buttons keep it between 1 and this value.
	 */
	int numberOfPages;
	/**
	 * Attachment count taken from the asset-detail response and copied into SingletonClass. It is
	 * static, so the last value read is kept across instances.
	 */
	public static int assetDocumentCount;
	String  user_search_by;
	/**
	 * Row count written by UpdateAssets after a refresh; it is static and logged.
	 */
	static int arrCount;
	/**
	 * startDate and endDate in milliseconds, sent in every list request. A date search replaces
	 * both, but only when both date fields parse; until then these initial literals are sent.
	 */
	long fromdt = Long.parseLong("1558863640753");
	long todt = Long.parseLong("1554198040753");
	ArrayList<AssetDetailsForIssueReceive> arrAssetDetail1 = new ArrayList<>();
	// Page number variables
	int currentPageNumber;
	ArrayList<AssetDetailsForIssueReceive> arrAssetDetail2 = new ArrayList<>();
	int count,checkCount;
	private String photo;
	String edtStrValue;
	String text = "";
	/**
	 * numberOfValues holds totalAssetSearch from the server. limitNumber is the page size used
	 * only to turn that total into a page count.
	 */
	int numberOfValues, limitNumber = 25;
	boolean isButtonSearchClicked = false;
	ArrayList<AssetDetailsForIssueReceive> assetDetails = new ArrayList<>();
	HashMap<String, String> hashMap = new HashMap<>();
	/**
	 * criteriaLevel1 is the label chosen in the search-by spinner, criteriaLevel12 the entry
	 * picked in the value spinner, and criteriaLevel3 the entry in the shelf spinner. All stay
	 * null until their spinner reports a selection, and the paging and search handlers call
	 * methods on criteriaLevel1 directly.
	 */
	String criteriaLevel1 = null, criteriaLevel12 = null, criteriaLevel3 = null;
	TextView textView2;
	EditText edtValue;
	TextView tvValueLable, tvListed, tvChecked, tv_checked;
	/**
	 * Search-by options. A spinner position indexes this list, and the literal texts must match
	 * those tested in the checkFor* methods, in getCriteria and in onBindViewHolder.
	 */
	List<String> labels = new ArrayList<>();
	private String userLogin;
	
	Button  btnGo,btnSearch;
	/**
	 * Date field that the shared date dialog writes into. Each date button sets it before calling
	 * showDialog.
	 */
	private EditText currentET;
	LinearLayout layout_spinner_value_level1, layout_spinner_column_shelf;
	LinearLayout layoutFrom1,layoutTo1, layoutValue1;
	private int year,month,day;
	/**
	 * whereClause1 is a condition built on Search. value1 is the value that list requests send as
	 * searchValue and in every name field of the filter.
	 */
	String whereClause1 = "";
	String value1 = "";
	/**
	 * Lists backing the value and shelf spinner adapters; a selected position from either spinner
	 * is used as an index into these.
	 */
	List<String> values_spinner_value_level1,value_shelf_spinner_value_level1;
	boolean isChecked = false;
	Spinner spinner_value_level1, spinner_column_shelf, spSyncBy;
	ArrayAdapter<String> dataAdapter_spinner_value_level1,dataAdapter_shelf_spinner_value_level1;
	EditText et_To1, et_From1, et_From2,  et_From3, et_To2, et_To3;
	ImageButton ib_From1, ib_To1;

	/**
	 * id1 and id3 come from the value spinner and id2 from the shelf spinner; all are looked up in
	 * the local database.
	 */
	int id1 = 0, id2 = 0, id3 = 0;

	/**
	 * Becomes true on the first Search press and stays true. Before that, list requests send
	 * "Asset Id" as searchBy instead of criteriaLevel1.
	 */
	boolean search = false;
	
	/**
	 * Builds the screen, wires the paging and read buttons, binds the search widgets and then asks
	 * for page 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetlistactivity);
		listitems = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		btn_read_tag = (Button)findViewById(R.id.btn_read_tag);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// adapter is still null here; the first list response installs the real one.
		recyclerView.setAdapter(adapter);

		tvPageCount = (TextView)findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		imgBtnFullRewind = (ImageButton)findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward = (ImageButton)findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward = (ImageButton)findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind = (ImageButton)findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);
		searchHeader = (TextView) findViewById(R.id.searchHeader);
		labelepcHead = (TextView)findViewById(R.id.labelepcHead);

		// Assign initial value to current page number
		currentPageNumber = 1;
		// Before the first response, the forward buttons do nothing because currentPageNumber is
		// not below 0.
		numberOfPages = 0;

		// Toggles on the button's own label. "Read Tag" starts a single read; "Stop" resets the
		// label only while isInventoryRunning is true.
		this.btn_read_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(btn_read_tag.getText().toString().equalsIgnoreCase("Read Tag")
						){
					AssetList_Activity.this.startSingleRead();
					btn_read_tag.setText("Stop");
				} else if(btn_read_tag.getText().toString().equalsIgnoreCase("Stop") && isInventoryRunning) 
				{
					isInventoryRunning = false;
					btn_read_tag.setText("Read Tag");
				} 
			}
		});

		isButtonSearchClicked = false;
		// Must run before getAssetListFromServer, because building the request reads edtValue,
		// which is bound here.
		assignUIFields();
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID",0);
		// The first request goes out with search still false, so it asks for page 1 filtered by
		// "Asset Id" with whatever value1 holds (empty at start).
		getAssetListFromServer(currentPageNumber);
		// Read after the first request is queued. Only removeAsset uses it, and that can only run
		// after a user tap.
		userLogin = PreferenceConnector.readString(getBaseContext(),"LOGIN_USER_ID", null);
	}

	/**
	 * Binds the filter widgets, fills the search-by spinner and registers this activity as
	 * listener for all three spinners and the search and date buttons.
	 */
	private void assignUIFields() {
		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf = (LinearLayout) findViewById(R.id.layout_coloumn);
		layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
		layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
		layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);
		et_From1 = (EditText) findViewById(R.id.et_From1);
		et_To1 = (EditText) findViewById(R.id.et_To1);
		ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
		ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
		ib_From1.setOnClickListener(this);
		ib_To1.setOnClickListener(this);
		textView2 = (TextView) findViewById(R.id.textView2);
		checkCount = 0;
		edtValue = (EditText) findViewById(R.id.et_value_get_user_for_audit_ID);
		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_audit_ID);
		btnSearch = (Button) findViewById(R.id.btn_search_get_user_for_audit_ID);
		btnSearch.setOnClickListener(this);
		// The button text comes from LabelProperties rather than from a literal.
		btnSearch.setText(LabelProperties.getName("Search1"));
		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
		spinner_column_shelf = (Spinner) findViewById(R.id.spinner_coloumn);

		
				// Each entry falls in exactly one of the three groups tested by checkForEdittext,
				// checkForDatePicker and checkForSpinner, so every choice shows exactly one input
				// layout.
				labels.add("Asset Name");
				labels.add("Asset Id");
				labels.add("EPC Id");
				labels.add("Tag Id");
				labels.add("ProductNo");
				labels.add("Category Type");
				labels.add("BatchLotNo");
				labels.add("Division Name");
				labels.add("Sector Name");
				labels.add("Location Name");
				labels.add("Department Name");
				labels.add("Manufacturer Name");
				labels.add("Vendor Name");
				labels.add("IN DocRefNo");
				labels.add("OUT DocRefNo");
				labels.add("UnitCost");
				labels.add("Asset Description");
				labels.add("WarrantyStDt");
				labels.add("WarrantyEdDt");
				labels.add("MaintenanceDate");
				labels.add("AcquisitionDate");
				labels.add("ExpiryDate");
				labels.add("Created Date");
				labels.add("Modified Date");
				
				// Creating adapter for spinner
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, labels);

				// Drop down layout style - list view with radio button
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				spSyncBy.setAdapter(dataAdapter);
				// Android spinners report their initial selection once laid out. That is what
				// first sets criteriaLevel1, to "Asset Name".
				spSyncBy.setOnItemSelectedListener(this);
				spinner_value_level1.setOnItemSelectedListener(this);
				spinner_column_shelf.setOnItemSelectedListener(this);
		
	}


	/**
	 * Routes a selection by spinner id; after any selection, enables the read-tag button only when
	 * the criterion is "EPC Id".
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View itemSelected,int selectedItemPosition, long selectedId) {

		int spinnerId = spinner.getId();
		switch (spinnerId) {
		case R.id.spinner_value_level1:
			// The position indexes values_spinner_value_level1, the list the adapter was built on.
			criteriaLevel12 = values_spinner_value_level1.get(selectedItemPosition);
			// id1 is looked up under the criterion's table. id3 passes the picked value itself as
			// the table name, so it usually reaches getID's final branch, which is a rack-name
			// lookup.
			id1 = getID(criteriaLevel1, 1, selectedItemPosition);
			id3 = getID(criteriaLevel12, 1, selectedItemPosition);

			// Does anything only when the criterion is "Rack", in which case it loads the shelf
			// spinner for rack id1.
			checkForColumnSpinner(criteriaLevel12, 1, criteriaLevel1);
			break;

		case R.id.spinner_syncby_get_user_for_audit_ID:
			criteriaLevel1 = labels.get(selectedItemPosition);
			// All three checks run. Only the group that matches changes the layouts, and
			// checkForSpinner, which runs last, clears the search box every time.
			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1, 1);
			checkForSpinner(criteriaLevel1,1);
			break;
		case R.id.spinner_coloumn:
			criteriaLevel3 = value_shelf_spinner_value_level1.get(selectedItemPosition );
			// Resolves the chosen shelf within the rack selected earlier (id1).
			id2 = getColumnId(criteriaLevel3, 1, selectedItemPosition , id1);
			System.out.println("id is "+id2);
			break;
		default:
			break;
		}		
		// criteriaLevel1 is null until the search-by spinner has fired, so the button keeps its
		// state until then.
		if(criteriaLevel1!=null){
			if(criteriaLevel1.equalsIgnoreCase("EPC Id")){
				btn_read_tag.setEnabled(true);
				
			}else{
				btn_read_tag.setEnabled(false);
			}
		}
	}
	/**
	 * Returns true for criteria searched by typed text. With index 1 it also shows only the
	 * free-text row. The Search handler calls it again to choose the LIKE clause.
	 */
	public boolean checkForEdittext(String selectSearchBy,int index) {
		boolean result;
		if (selectSearchBy.equalsIgnoreCase("Asset Name")
				|| selectSearchBy.equalsIgnoreCase("Asset Id")
				|| selectSearchBy.equalsIgnoreCase("Tag Id")
				|| selectSearchBy.equalsIgnoreCase("EPC Id")
				|| selectSearchBy.equalsIgnoreCase("ProductNo")
				|| selectSearchBy.equalsIgnoreCase("UnitCost")
				|| selectSearchBy.equalsIgnoreCase("Asset Description")
				) {
			if (index == 1) {
				layout_spinner_value_level1.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns true for date criteria. With index 1 it shows the From and To rows and hides the
	 * others.
	 */
	public boolean checkForDatePicker(String selectSearchBy, int index) {
		boolean result;
		if (selectSearchBy.equalsIgnoreCase("WarrantyStDt")
				|| selectSearchBy.equalsIgnoreCase("WarrantyEdDt")
				|| selectSearchBy.equalsIgnoreCase("MaintenanceDate")
				|| selectSearchBy.equalsIgnoreCase("AcquisitionDate")
				|| selectSearchBy.equalsIgnoreCase("ExpiryDate")
				|| selectSearchBy.equalsIgnoreCase("Created Date")
				|| selectSearchBy.equalsIgnoreCase("Modified Date")) {

			if (index == 1) {
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns true for criteria chosen from a database list. For these it shows the value spinner
	 * and reloads its entries.
	 */
	public boolean checkForSpinner(String criteriaLevel1, int index) {
		
		// Runs before the test, so any call, matching or not, empties the search box.
		edtValue.getText().clear();
		boolean result;
		if (criteriaLevel1.equalsIgnoreCase("Category Type")
				|| criteriaLevel1.equalsIgnoreCase("BatchLotNo")
				|| criteriaLevel1.equalsIgnoreCase("Division Name")
				|| criteriaLevel1.equalsIgnoreCase("Sector Name")
				|| criteriaLevel1.equalsIgnoreCase("Location Name")
				|| criteriaLevel1.equalsIgnoreCase("Department Name")
				|| criteriaLevel1.equalsIgnoreCase("IN DocRefNo")
				|| criteriaLevel1.equalsIgnoreCase("OUT DocRefNo")
				|| criteriaLevel1.equalsIgnoreCase("Manufacturer Name")
				|| criteriaLevel1.equalsIgnoreCase("Vendor Name")
				|| criteriaLevel1.equalsIgnoreCase("Rack")) {

			if (index == 1) {
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			// Replaces the value spinner's adapter, which drops the earlier selection. The Search
			// handler therefore re-selects criteriaLevel12 afterwards.
			loadSpinnerData(criteriaLevel1,index);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Picks one local query per label and hands the result to showSpinnerContent. Every label
	 * accepted by checkForSpinner has a branch here, so tempListValue is set for those labels.
	 */
	public void loadSpinnerData(String label, int index) {

		List<String> tempListValue = null;
		DBHelper dbHelper = new DBHelper(this);
		// Default -1 when no company id is stored; it goes straight into the queries below.
		int companyId = PreferenceConnector.readInteger(this,
				"COMPANY_ID", -1);
		if (label.equalsIgnoreCase("Category Type")) {
			tempListValue = dbHelper
					.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="
							+ companyId);
		}else if (label.equalsIgnoreCase("BatchLotNo")) {
			tempListValue = dbHelper.populateBatchLotNo(companyId, "batchlotno");

		} else if (label.equalsIgnoreCase("Division Name")) {
			tempListValue = dbHelper
					.populateCategory(companyId,
							"Division");

		} else if (label.equalsIgnoreCase("Sector Name")) {
			tempListValue = dbHelper
					.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
							+ companyId);

		} else if (label.equalsIgnoreCase("Location Name")) {

			tempListValue = dbHelper
					.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
							+ companyId + "'");
		} else if (label.equalsIgnoreCase("Department Name")) {
			tempListValue = dbHelper
					.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
							+ companyId + "'");

		} else if (label.equalsIgnoreCase("Manufacturer Name")) {
			tempListValue = dbHelper
					.populateCategory(companyId,
							"manufacture");
			
		} else if (label.equalsIgnoreCase("Vendor Name")) {
			tempListValue = dbHelper
					.populateCategory(companyId,
							"Vendor");
			
		}else if (label.equalsIgnoreCase("IN DocRefNo")) {
			// The IN and OUT lists differ only in the last argument: 0 for IN and 1 for OUT.
			tempListValue = dbHelper.populateDocRefNo(companyId, "docrefno",0);
		} else if (label.equalsIgnoreCase("OUT DocRefNo")) {
			tempListValue = dbHelper.populateDocRefNo(companyId, "docrefno",1);
		} else if (label.equalsIgnoreCase("Rack")) {
			// The rack and shelf queries do not filter by company.
			tempListValue = dbHelper
					.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		}else if (label.equalsIgnoreCase("Column Shelve")) {
			tempListValue = dbHelper
					.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		}
		
		// Copies the list into the value spinner's backing list when index is 1.
		showSpinnerContent(tempListValue, index);
	}
	/**
	 * Only index 1 has a spinner; other indexes change nothing.
	 */
	public void showSpinnerContent(List<String> listItem, int index){
		if(index == 1){
			// The copy is shared with the adapter, so a position from onItemSelected indexes this
			// list directly.
			values_spinner_value_level1 = cloneList(listItem);
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, values_spinner_value_level1);
	
			dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
		}
	}
	/**
	 * The parameter shadows the constant of the same name. Only 1111 yields a dialog; any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int DATE_PICKER_ID) {

		switch (DATE_PICKER_ID) {
		case 1111:
			// open datepicker dialog set to the current date
			final Calendar c = Calendar.getInstance(TimeZone.getDefault());
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DATE);
			// Opens on today's date in the default time zone. pickerListener then writes the pick
			// into currentET.
			return new DatePickerDialog(this, pickerListener, y, m, d);
		}
		return null;
	}

	/**
	 * Shallow copy with the same order and size; a null list throws.
	 */
	public  List<String> cloneList(List<String> listItem) {
		List<String> listDate = new ArrayList<String>(listItem.size());
		for (String string : listItem) {
			listDate.add(string);
		}
		return listDate;
	}

	/**
	 * Returns the shelf (SLAVE_ID) whose CELL_NAME is the selected entry inside rack rackId, or 0
	 * when columnName is empty.
	 */
	public int getColumnId(String columnName, int index,int selectedItemPosition,int rackId)
	{
		int ColumnId = 0;
		List<String> spinnerArray = null;
		
		if (index == 1) {
			spinnerArray = value_shelf_spinner_value_level1;
		}
		
		DBHelper dbHelper = new DBHelper(this);
		
		if (!columnName.isEmpty()) {
			// Single quotes are doubled for SQL: a cell named A'1 becomes 'A''1'. spinnerArray is
			// set only when index is 1.
			ColumnId = dbHelper.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"
					+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "' and RACK_ID = "+rackId);
		}
		return ColumnId;
	}
	
	  /**
	   * True only when a value is picked and the criterion is "Rack". In that case both the rack
	   * and shelf spinners are shown and the shelves are reloaded.
	   */
	  private boolean checkForColumnSpinner(String columnName, int index, String selectSearchBy) {
	        boolean result = false;
	        if (!columnName.isEmpty()) {
	            if (selectSearchBy.equalsIgnoreCase("Rack")) {
	                if (index == 1) {
	                    layout_spinner_value_level1.setVisibility(View.VISIBLE);
	                    layout_spinner_column_shelf.setVisibility(View.VISIBLE);
	                    layoutFrom1.setVisibility(View.GONE);
	                    layoutTo1.setVisibility(View.GONE);
	                    layoutValue1.setVisibility(View.GONE);
	                }
	                // The Search handler relies on this reload and re-selects criteriaLevel3
	                // afterwards.
	                loadShelfSpinnerData(columnName, index);
	                result = true;
	            } else {
	                result = false;
	            }
	        }
	        return result;
	    }

	  /**
	   * The shelf list comes from id1, the rack id set by the value spinner; label does not take
	   * part.
	   */
	  private void loadShelfSpinnerData(String label, int index) {

	        List<String> labelList = null;
	        DBHelper dbHelper = new DBHelper(this);
	            labelList = dbHelper.populateRackIDList(id1);

	        // With no shelves for the rack, the shelf row is hidden and the spinner keeps its old
	        // entries.
	        if (!labelList.isEmpty()) {
	            showShelfSpinnerContent(labelList, index);
	        } else {
	            layout_spinner_column_shelf.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * Copies the shelves into the list behind the shelf spinner when index is 1.
	     */
	    private void showShelfSpinnerContent(List<String> listItem, int index) {

	        if (index == 1) {
	            value_shelf_spinner_value_level1 = cloneList(listItem);
	            dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value_shelf_spinner_value_level1);
	            dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	            spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
	        }
	    }
	   
	    /**
	     * Handles the four paging buttons, the date buttons and Search. Paging changes only
	     * currentPageNumber and the label before requesting that page with the current filter.
	     */
	    public void onClick(View v) {

			// getting current button id
			int  id = v.getId();

			switch (id){
			case R.id.rewind_full_ID:

				System.out.println("inside imgBtnFullRewind ");
				// Does nothing on page 1. Either branch below requests the same page; the response
				// rewrites the label as well.
				if(currentPageNumber>1){
					isButtonSearchClicked = false;
					currentPageNumber = 1;
					tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber
								);
						
					}else{
						getAssetListFromServer(currentPageNumber
								);
					}
				}
				break;

			case R.id.rewind_single_ID:

				System.out.println("inside imgBtnSingleRewind ");
				// From page 3 this moves to page 2; on page 1 it does nothing.
				if(currentPageNumber>1){

					isButtonSearchClicked = false;
					currentPageNumber = currentPageNumber - 1 ;
					tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber
								);
					}else{
						getAssetListFromServer(currentPageNumber
								);
					}
				}
				break;

			case R.id.forward_single_ID:

				System.out.println("inside imgBtnSingleForward ");
				// Steps forward only while below numberOfPages. With 3 pages, page 2 moves to 3,
				// and page 3 stays put.
				if(currentPageNumber<numberOfPages){

					isButtonSearchClicked = false;
					currentPageNumber = currentPageNumber + 1;
					tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
					getAssetListFromServer(currentPageNumber
							);
					}else{
						getAssetListFromServer(currentPageNumber
								);
					}
				}
				break;

			case R.id.forward_full_ID:

				System.out.println("inside imgBtnFullForward ");
				if(currentPageNumber<numberOfPages){
					isButtonSearchClicked = false;
					// Jumps straight to the last page. With 60 assets and 25 per page that is page
					// 3.
					currentPageNumber = numberOfPages;
					tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");
					int addPageValue = 0;
					int modValue = numberOfValues%limitNumber;
					if(modValue > 0)
					{
						addPageValue = modValue;
					}
					getAssetListFromServer(currentPageNumber
							);
				}
				break;
				
			case R.id.ib_From1:
					// Each date button aims the shared date dialog at its own field, then opens
					// it.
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
				
			// Turns a criterion choice into whereClause1 and, for spinner criteria, value1. It
			// then resets to page 1 and requests it.
			case R.id.btn_search_get_user_for_audit_ID:
				// From now on, list requests send criteriaLevel1 as searchBy.
				search = true;
				// Compares case-sensitively with the text from LabelProperties and stops with a
				// toast when they are equal.
				if(criteriaLevel1.equals(LabelProperties.getName("Select1"))){
					Toast.makeText(getBaseContext(),"Please select any value.",Toast.LENGTH_SHORT).show();
				} else {

					boolean result = false;
					// Rack search: needs a rack picked in the value spinner. It also rebuilds the
					// shelf list before reading the chosen shelf.
					if(criteriaLevel1.equalsIgnoreCase("Rack")){
						
						result = true;
						boolean isColumnSpinnerVisible = checkForColumnSpinner(
								criteriaLevel12, 1, criteriaLevel1);

						if (isColumnSpinnerVisible){
							
							// "--SELECT--" in the value spinner means no rack was picked yet.
							if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
								Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
								return;
							}
						
							String columnLabel2 = getCriteria(2);
							String columnLabel = getCriteria(1);

							// For example, shelf id 7 in rack 3 gives "SLAVE_ID = 7 AND RACK_ID =
							// 3" when getCriteria(2) finds no label match for the shelf name.
							whereClause1 = columnLabel2 + " = " + id2
									+ " AND " + columnLabel + " = " + id3;

							// checkForColumnSpinner reloaded the shelf adapter, so the earlier
							// shelf is selected again by its text.
							if (criteriaLevel3 != null) {
								int selectedIndex = UtilityMethods
										.getIndexfromAdapter(
												dataAdapter_shelf_spinner_value_level1,
												criteriaLevel3);
								spinner_column_shelf.setSelection(selectedIndex);
							}
						}
					} else {

						// The groups are tried in turn: dates, then free text, then spinner
						// values. The first match builds the clause.
						result = checkForDatePicker(criteriaLevel1, 1);

						if (result) {
							String columnLabel = getCriteria(1);

							// From and To are inclusive. Because yyyy-MM-dd strings sort
							// like the dates they name, a From of day A and a To of day B covers A
							// up to B.
							whereClause1 = columnLabel
									+ " >= '"
									+ (et_From1.getText() != null ? et_From1
											.getText().toString() : "")
									+ "' AND "
									+ columnLabel
									+ " <= '"
									+ (et_To1.getText() != null ? et_To1
											.getText().toString() : "") + "'";
						
		                    // Parsing uses the same yyyy-MM-dd form that pickerListener writes, at
		                    // midnight in the default time zone.
		                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		                    Date fromDate = null,toDate = null;
							try {
								fromDate = sdf.parse(et_From1.getText().toString());
			                    toDate = sdf.parse(et_To1.getText().toString());
			                    // Both assignments come after both parses, so an empty or
			                    // malformed field keeps the previous fromdt and todt.
			                    fromdt = fromDate.getTime();
			                    todt = toDate.getTime();
			                    System.out.println("Date (Long)" + String.valueOf(fromdt +" "+todt));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
						} else {
							result = checkForEdittext(criteriaLevel1,
									1);
							
							if (result) {
								String columnLabel = getCriteria(1);

								// value1 is captured only here and in the spinner branch. Later
								// page requests keep sending this value until the next Search.
								value1 = edtValue.getText() != null ? edtValue.getText().toString()
										: "";


								// Substring match: typing PUMP gives "<column> LIKE '%PUMP%'",
								// where the column comes from getCriteria.
								whereClause1 = columnLabel + " LIKE '%" + value1
										+ "%'";
								
								

							} else {
								// checkForSpinner also empties the search box. The request then
								// sends an empty searchValue and carries value1 only in the name
								// fields.
								result = checkForSpinner(criteriaLevel1, 1);
								if (result) {
									// id1 was set when the value was picked; for example, id1 4
									// gives "<column> = 4".
									whereClause1 = getCriteria(1)+" = "+id1;
									if(criteriaLevel12 != null){
										int selectedIndex = UtilityMethods.getIndexfromAdapter(
												dataAdapter_spinner_value_level1,criteriaLevel12);
										spinner_value_level1.setSelection(selectedIndex);
										// A negative index means the text was not found in the
										// reloaded list, and value1 keeps its old content.
										if(selectedIndex >=0)
											value1 = values_spinner_value_level1.get(selectedIndex);
									}
								}
							}
						}
					}


					// Both branches do the same: mark the search, return to page 1 and request it.
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						
						isButtonSearchClicked = true;
						currentPageNumber = 1;

						getAssetListFromServer(1);
					}else{
						isButtonSearchClicked = true;
						currentPageNumber = 1;
						
						getAssetListFromServer(1);
					}

				}
				break;
			}
		}
	
	/**
	 * Writes the picked date into currentET as yyyy-MM-dd, the form the Search handler parses.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int selectedYear,
						int selectedMonth, int selectedDay) {

					// setting the selected values to the global variables.
					year = selectedYear;
					month = selectedMonth;
					day = selectedDay;

					// DatePicker months start at 0, so month 2 becomes "03". With day 5 the text
					// ends in "-03-05".
					currentET.setText(new StringBuilder()
							.append(checkForSingleDigit(year) + "-").append(
									checkForSingleDigit(month + 1) + "-").append(
									checkForSingleDigit(day)));
				}

				// Left-pads values below 10 with one zero: 7 gives "07" and 12 stays "12".
				public String checkForSingleDigit(int digit) {
					String text = "";
					if (digit < 10) {
						text = text + "0" + digit;
					} else {
						text = text + digit;
					}
					return text;
				}
			};


	  /**
	   * Adds the add-asset action to the action bar.
	   */
	  public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.add_asset, menu);
	        return true;
	    }
	  
	  /**
	   * Every menu item opens the registration screen with no extras, so no existing asset is
	   * loaded there.
	   */
	  public boolean onMenuItemSelected(int featureId,final MenuItem item) {

	        startActivity(new Intent(getApplicationContext(), AssetRegistrationActivityLIVE.class));
	        return super.onMenuItemSelected(featureId, item);
	    }
	    // Listener method for onSingleRead
	    @Override
		public void onSingleRead(String epcId) {
	        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
	        edtValue.setText(epcId);

	        // Once the reader has stopped, the button label returns to "Read Tag" so the next tap
	        // starts a new read.
	        if (!isInventoryRunning) {
	        	btn_read_tag.setText("Read Tag");
	        }
	    }

	    /**
	     * The signal strength is dropped; only the EPC goes on.
	     */
	    @Override
		public void onSingleRead(String epcId, float rssi) {
	        onSingleRead(epcId);
	    }

	    /**
	     * Only the EPC hex goes on; source and barcode values are dropped.
	     */
	    @Override
	    public void onSingleRead(String epcHex, String sourceStr, String barcodeStr, String barcodeEmdedded){
	        onSingleRead(epcHex);
	    }


	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {

	    }

		/**
		 * Request code 111 from the edit screen reaches here; only the default handling runs.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);

		}


	// get Asset list
	private void getAssetList() {
		// Posts one flat filter to the list endpoint without a page suffix. When the screen was
		// opened with AuditKey "Audit", it builds a model for each row whose tagId is not "0". It
		// then rebuilds the adapter over arrAssetDetail.
		try{
			if (UtilityMethods.checkNetworkConnection(this)) {

				final ProgressDialog EditDivisionPD = new ProgressDialog(this);
				String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int selectedProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				// Protocol setting 0 gives https, 1 gives http, and any other value leaves the
				// scheme empty.
				if (selectedProtocol == 0) {
					protocolName = "https://";
				} else if (selectedProtocol == 1) {
					protocolName = "http://";
				}
				if (StringUtils.isNotEmpty(serverIp)) {

					String serverUrl = protocolName + serverIp + ":" + serverPort
							+ "/EdgeWizard/op0015.23";

					RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsObj = new JSONObject();
					jsObj.put("companyId", "1");
					jsObj.put("currentPage", "1");
					jsObj.put("searchBy", criteriaLevel1);
					// JSONObject.put replaces the earlier searchBy, so the literal "SELECT" is
					// sent as "Asset Id".
					if(!criteriaLevel1.equalsIgnoreCase("SELECT")){
						jsObj.put("searchBy", criteriaLevel1);
					}else{
						jsObj.put("searchBy", "Asset Id");
					}
					// value1 is sent only while the search box holds text; otherwise an empty
					// searchValue goes out.
					if(edtValue.getText().toString().length()>0) {
						jsObj.put("searchValue",value1);
					}else{
						jsObj.put("searchValue", "");
					}
					jsObj.put("categoryType", value1);
					jsObj.put("batchName",value1);
					jsObj.put("divisionName",value1);
					jsObj.put("sectorName", value1);
					jsObj.put("locationName",value1);
					jsObj.put("departmentName",value1);
					jsObj.put("manufactureName",value1);
					jsObj.put("vendorName",value1);
					jsObj.put("inDocRef",value1);
					jsObj.put("outDocRef",value1);
					jsObj.put("startDate",fromdt);
					jsObj.put("endDate",todt);

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response AssetList", response.toString());
							try {
								JSONObject jsonObject111 = new JSONObject(response.toString());
								JSONObject jsonObject = jsonObject111.getJSONObject("resData");

								JSONArray jsonArray = jsonObject.getJSONArray("assetList");

								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									// The extra is read each row; screens opened without it skip
									// every row.
									if(getIntent()!=null && getIntent().getStringExtra("AuditKey")!=null && getIntent().getStringExtra("AuditKey").equalsIgnoreCase("Audit")){
										String tagId = jsonObject1.getString("tagId");
										if(tagId != null && !tagId.equalsIgnoreCase("0")){
											AssetDetailsForIssueReceive assetListDetailsModel = new AssetDetailsForIssueReceive();
											assetListDetailsModel.setAssetId(jsonObject1.getString("assetId"));
											assetListDetailsModel.setAssetName(jsonObject1.getString("assetNm"));
											assetListDetailsModel.setEpcCode(jsonObject1.getString("tagId"));
											assetListDetailsModel.setCategoryName(jsonObject1.getString("categoryType"));
											assetListDetailsModel.setSerialNO(jsonObject1.getString("serialNo"));
											assetListDetailsModel.setLocationName(jsonObject1.getString("locationName"));
										}
									}
								}
								adapter = new MyAssetListAdapter(context, arrAssetDetail);
								recyclerView.setAdapter(adapter);
								EditDivisionPD.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					// Ten-second timeout with the default retry count. A backoff multiplier of 1
					// keeps the timeout at 10 s on each retry.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
					// Set tag to the request so that the same can be used to cancel the same
					jsObjRequest.setTag(this);
					// Set should cache to false
					jsObjRequest.setShouldCache(false);
					// Put the request in the requests queue
					mQueue.add(jsObjRequest);

				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Adapter
	public class MyAssetListAdapter extends RecyclerView.Adapter<MyAssetListAdapter.ViewHolder> {
		/**
		 * Binds AssetListDetailsModel rows. It also sets the activity's shared column headers from
		 * the current criterion, so every bind rewrites them with the same text.
		 */
		Context context;
		List<AssetListDetailsModel> listItems;
		/**
		 * Set by a row tap, which also redraws every row.
		 */
		int selectedPosition = -1;

		public MyAssetListAdapter(Context context, List<AssetListDetailsModel> listItems) {
			this.context = context;
			this.listItems = listItems;
		}    

		@Override
		public MyAssetListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

			// Rows are inflated from the parent's context, not the stored one.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listasset, viewGroup, false);
			return new MyAssetListAdapter.ViewHolder(view);

		}

		@Override
		public void onBindViewHolder(final MyAssetListAdapter.ViewHolder holder, final int position) {
			// The row's model is stored as its tag, replacing the position-based tag set in
			// ViewHolder.
			holder.itemView.setTag(listItems.get(position));

			final AssetListDetailsModel pu = listItems.get(position);
			holder.assetId.setText(pu.getAssetId());
			holder.assetNm.setText(pu.getAssetName());
			holder.category.setText(pu.getCategoryType());
			holder.product_No.setText(pu.getSerialNO());
			holder.epcCode.setText(pu.getEpcCode());

			// The extra column shows the field that matches the search criterion. Free-text and
			// date criteria not listed fall back to the location name. Nothing changes while
			// criteriaLevel1 is null or empty.
			if (criteriaLevel1 != null && !criteriaLevel1.isEmpty()) {
				if (criteriaLevel1.equalsIgnoreCase("BatchLotNo")) {
					searchHeader.setText("BatchLot");
					holder.searchval.setText(pu.getBatchName());
				} else if (criteriaLevel1.equalsIgnoreCase("Division Name")) {
					searchHeader.setText("Division Name");
					holder.searchval.setText(pu.getDivisionName());
				} else if (criteriaLevel1.equalsIgnoreCase("Sector Name")) {
					searchHeader.setText("Sector Name");
					holder.searchval.setText(pu.getSectorName());
				} else if (criteriaLevel1.equalsIgnoreCase("Location Name")) {
					searchHeader.setText("Location Name");
					holder.searchval.setText(pu.getLocationName());
				} else if (criteriaLevel1.equalsIgnoreCase("Department Name")) {
					searchHeader.setText("Department Name");
					holder.searchval.setText(pu.getDepartMentName());
				} else if (criteriaLevel1.equalsIgnoreCase("Manufacturer Name")) {
					searchHeader.setText("Manufacturer Name");
					holder.searchval.setText(pu.getManufactureName());
				} else if (criteriaLevel1.equalsIgnoreCase("IN DocRefNo")) {
					searchHeader.setText("IN DocRefNo");
					holder.searchval.setText(pu.getInDocRef());
				} else if (criteriaLevel1.equalsIgnoreCase("Vendor Name")) {
					searchHeader.setText("Vendor Name");
					holder.searchval.setText(pu.getVendorName());
				} else if (criteriaLevel1.equalsIgnoreCase("UnitCost")) {
					searchHeader.setText("UnitCost");
					holder.searchval.setText(pu.getUnitCost());
				} else if (criteriaLevel1.equalsIgnoreCase("Asset Description")) {
					searchHeader.setText("Description");
					holder.searchval.setText(pu.getDesc());
				}  else {
					searchHeader.setText("Location Name");
					holder.searchval.setText(pu.getLocationName());
				}
				// Only a "Tag Id" search relabels the code column; all others show "EPC ID".
				if (criteriaLevel1.equalsIgnoreCase("Tag Id")) {
					labelepcHead.setText("Tag Id");
				} else {
					labelepcHead.setText("EPC ID");
				}
			}


			holder.imgButtonEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The intent marks an update of this asset. getDataForUpdateAsset launches it
					// only after the asset's details, and any photo, have loaded.
					Intent intent = new Intent(getApplicationContext(),AssetRegistrationActivityLIVE.class);
					intent.putExtra("assetId",pu.getAssetId());
					intent.putExtra("Keyupdate","update");
					getDataForUpdateAsset(pu.assetId,intent);
				}
			});
			// Deletes only after the user confirms; the No button does nothing.
			holder.imgButtonRmove.setOnClickListener(new View.OnClickListener() {
				// remove asset getting the asset Id to be removed.

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder;
					// Lollipop and newer use the Material alert theme; older versions use the
					// default dialog style.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder = new AlertDialog.Builder(AssetList_Activity.this, android.R.style.Theme_Material_Dialog_Alert);
					} else {
						builder = new AlertDialog.Builder(AssetList_Activity.this);
					}
					builder.setTitle("Delete Asset?")
							.setMessage("Do you want to Delete Asset?")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									removeAsset(pu.getAssetId());
								}
							})
							.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// do nothing
								}
							})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();

				}
			});


			// This listener replaces the one set in the ViewHolder constructor.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					notifyDataSetChanged();


				}
			});
		}
		@Override
		public int getItemCount() {
			return listItems.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder{
			ImageButton imgButtonRmove, imgButtonEdit;
			TextView category, assetNm, assetId, product_No,epcCode, searchval;

			/**
			 * Looks up the row widgets once per holder.
			 */
			public ViewHolder(View itemView) {
				super(itemView);
				assetId = (TextView) itemView.findViewById(R.id.txtAssetId);
				assetNm = (TextView) itemView.findViewById(R.id.txtAsset_Name);
				category = (TextView) itemView.findViewById(R.id.txtCategory);
				product_No = (TextView)itemView.findViewById(R.id.txtProduct_No);
				epcCode = (TextView) itemView.findViewById(R.id.txtEpcCode);
				searchval=(TextView)itemView.findViewById(R.id.txtsearchValue);
				imgButtonRmove = (ImageButton) itemView.findViewById(R.id.ibRemove);
				imgButtonEdit = (ImageButton) itemView.findViewById(R.id.ibEdit);
				// Before binding, getAdapterPosition returns RecyclerView.NO_POSITION.
				// onBindViewHolder overwrites this tag with the row's model.
				itemView.setTag(getAdapterPosition());
				itemView.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
					}
				});
			}

		}
	}

	// remove asset
	private void removeAsset(String assetId) {
		// Posts the asset id with company "1" and the logged-in user id to the delete endpoint. On
		// "res0000" it shows resData and reloads page 1; on "res0100" it shows resMsg. Other codes
		// bring no message.
		try{
			if (UtilityMethods.checkNetworkConnection(this)) {

				ProgressDialog EditDivisionPD = new ProgressDialog(this);
				String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int selectedProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				if (selectedProtocol == 0) {
					protocolName = "https://";
				} else if (selectedProtocol == 1) {
					protocolName = "http://";
				}
				if (StringUtils.isNotEmpty(serverIp)) {

					String serverUrl = protocolName + serverIp + ":" + serverPort
							+ "/EdgeWizard/op0015.4";



					RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsObj = new JSONObject();
					jsObj.put("assetId",assetId);
					jsObj.put("companyId", "1");
					jsObj.put("inRegBy", userLogin);

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println(response);
								Log.d("response Dept", response.toString());
								JSONObject jsonObject111 = new JSONObject(response.toString());
								String resCode = jsonObject111.getString("resCode");
								String responseMessage = jsonObject111.getString("resMsg");

								if (resCode.equalsIgnoreCase("res0000")) {
									String resData = jsonObject111.getString("resData");
									Toast.makeText(getApplicationContext(),resData, Toast.LENGTH_LONG).show();
									EditDivisionPD.dismiss();
									// Clears the list the current adapter shows and notifies it,
									// so the screen is empty until the page-1 response installs a
									// new adapter.
									arrAssetDetail.clear();
									currentPageNumber = 1;
									getAssetListFromServer(currentPageNumber
											);
									adapter.notifyDataSetChanged();


								}else if (resCode.equalsIgnoreCase("res0100")) {

									Toast.makeText(getApplicationContext(),responseMessage,Toast.LENGTH_LONG).show();
								}
								EditDivisionPD.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
					// Set tag to the request so that the same can be used to cancel the same
					jsObjRequest.setTag(this);
					// Set should cache to false
					jsObjRequest.setShouldCache(false);
					// Put the request in the requests queue
					mQueue.add(jsObjRequest);

				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// get data for update Asset 
	private void getDataForUpdateAsset(String assetId, Intent intent) {
		// Loads one asset for editing. It shows updateDataPD, which cannot be cancelled, and posts
		// to the detail endpoint. Array items in resData are copied into SingletonClass. Then it
		// either fetches the photo or opens the edit screen with request code 111.
		try{
			if (UtilityMethods.checkNetworkConnection(this)) {

				updateDataPD = new ProgressDialog(this);
				String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int selectedProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				if (selectedProtocol == 0) {
					protocolName = "https://";
				} else if (selectedProtocol == 1) {
					protocolName = "http://";
				}
				if (StringUtils.isNotEmpty(serverIp)) {

					updateDataPD.setMessage("Please Wait...");
					updateDataPD.setIndeterminate(true);
					updateDataPD.setCancelable(false);
					updateDataPD.show();
					String serverUrl = protocolName + serverIp + ":" + serverPort
							+ "/EdgeWizard/op0015.1";


					RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsObj = new JSONObject();
					jsObj.put("assetId",assetId);
					jsObj.put("companyId","1");

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println(response);
								Log.d("response op0015.1", response.toString());
								JSONObject jo = new JSONObject(response.toString());
								JSONArray jsonArray = jo.getJSONArray("resData");

								for (int i = 0; i < jsonArray.length(); i++) {

									Object object3 = jsonArray.get(i);
								
									// resData mixes types. Nested arrays hold asset rows, objects
									// hold display names and attachments, and plain strings are
									// skipped.
									if (object3 instanceof JSONArray) {
										JSONArray tempArray = (JSONArray) object3;
										for (int j = 0; j < tempArray.length(); j++) {
											JSONObject jsonObject1 = tempArray.getJSONObject(j);
											// The results are dropped. Each call still throws
											// JSONException when its key is absent, which jumps to
											// the catch below.
											jsonObject1.getString("assetId");
											jsonObject1.getString("assetNm");
											jsonObject1.getString("assetQty");
											jsonObject1.getString("categoryId");
											jsonObject1.getString("cost");
											// Ids arrive as strings and are parsed with
											// Integer.parseInt; text that is not numeric throws
											// NumberFormatException, which the JSONException catch
											// does not handle.
											SingletonClass.getInstance().setDivisionId(Integer.parseInt(jsonObject1.getString("divisionId")));
											SingletonClass.getInstance().setSectorId(Integer.parseInt(jsonObject1.getString("sectorId")));
											SingletonClass.getInstance().setLocationId(Integer.parseInt(jsonObject1.getString("locationId")));
											SingletonClass.getInstance().setDepartmentId(Integer.parseInt(jsonObject1.getString("departmentId")));
											SingletonClass.getInstance().setAssetId(jsonObject1.getString("assetId"));
											SingletonClass.getInstance().setCategoryId(Integer.parseInt(jsonObject1.getString("categoryId")));
											SingletonClass.getInstance().setAssetName(jsonObject1.getString("assetNm"));
											SingletonClass.getInstance().setEpcCode(jsonObject1.getString("tagId"));
											SingletonClass.getInstance().setUnitCost(jsonObject1.getString("cost"));
											SingletonClass.getInstance().setQuantity(jsonObject1.getString("assetQty"));
											SingletonClass.getInstance().setStrWarrantyStartDate(jsonObject1.getString("warrantStDt"));
											SingletonClass.getInstance().setStrWarrantyEndDate(jsonObject1.getString("warrantEdDt"));
											SingletonClass.getInstance().setStrAquisationDate(jsonObject1.getString("aqsDate"));
											SingletonClass.getInstance().setStrExpiryDate(jsonObject1.getString("expiryDt"));
											SingletonClass.getInstance().setStrMaintDate(jsonObject1.getString("mainDt"));
											SingletonClass.getInstance().setOldMainDate(jsonObject1.getString("mainDt"));
											SingletonClass.getInstance().setStrDescription(jsonObject1.getString("assetDesc")); 
											SingletonClass.getInstance().setRackid(jsonObject1.getString("rackId"));
											SingletonClass.getInstance().setCellid(jsonObject1.getString("slaveId"));
											int groupMasterInt =jsonObject1.getInt("groupMaster");
											int subGroupMasterInt =jsonObject1.getInt("groupSubMaster");
											SingletonClass.getInstance().setGroupMaster(groupMasterInt);
											SingletonClass.getInstance().setSubGroupMaster(subGroupMasterInt);
										
											SingletonClass.getInstance().setSerialNo(jsonObject1.getString("serialNo"));
											// If resData has several rows, the last row's photo
											// field decides whether an image is fetched.
											photo = jsonObject1.getString("photo");
											
										}
									} else if (object3 instanceof JSONObject) {

										JSONObject jsonObject2 = (JSONObject) object3;
										SingletonClass.getInstance().setCategorynm(jsonObject2.getString("categoryName"));
										SingletonClass.getInstance().setBatchnm(jsonObject2.getString("batchName"));
										SingletonClass.getInstance().setManufacturernm(jsonObject2.getString("manufactureName"));
										SingletonClass.getInstance().setVendornm(jsonObject2.getString("vendorName"));
										SingletonClass.getInstance().setDocrefnm(jsonObject2.getString("docRefName"));
										SingletonClass.getInstance().setDivisionnm(jsonObject2.getString("divisionName"));
										SingletonClass.getInstance().setSecnm(jsonObject2.getString("sectorName"));
										SingletonClass.getInstance().setLocnm(jsonObject2.getString("locationName"));
										SingletonClass.getInstance().setDeptnm(jsonObject2.getString("departmentName"));

										// A missing or malformed attachments block is logged, and
										// the stored document count stays as it was.
										try {
											JSONObject assetAttachments= jsonObject2.getJSONObject("assetAttachments");
											assetDocumentCount= assetAttachments.getInt("assetDocumentCount"); 
											SingletonClass.getInstance().setDocCount(assetDocumentCount);
										} catch (Exception e) {
											e.printStackTrace();
										} 
										
										String groupMasterStr =jsonObject2.getString("groupMaster");
										String subGroupMaster =jsonObject2.getString("subGroupType");
										// org.json returns the text "null" for a JSON null. Both
										// that text and a real null store an empty name.
										if(groupMasterStr!=null && !groupMasterStr.equalsIgnoreCase("null")){
											SingletonClass.getInstance().setGroupMasterNm(groupMasterStr); 
										}else{
											SingletonClass.getInstance().setGroupMasterNm(""); 
										}
										if(subGroupMaster!=null && !subGroupMaster.equalsIgnoreCase("null")){
											SingletonClass.getInstance().setSubGroupMasterNm(subGroupMaster);
										}else{
											SingletonClass.getInstance().setSubGroupMasterNm(""); 
										}
										
									}else if (object3 instanceof String) {
										String stringValue = (String) object3;

									}
								}
								String assetId = SingletonClass.getInstance().getAssetId();

								// A non-empty photo value passes control to getImageFromServer,
								// which dismisses updateDataPD and opens the edit screen itself.
								if(!photo.equals("")){
									getImageFromServer(assetId,intent);
								}else{
									updateDataPD.dismiss();
									startActivityForResult(intent, 111);


								}

							} catch (JSONException e) {
								// A parse failure closes the wait dialog and does not open the
								// edit screen.
								e.printStackTrace();
								updateDataPD.dismiss();
								Toast.makeText(AssetList_Activity.this, "Unable to load asset details", Toast.LENGTH_SHORT).show();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, updateDataPD);
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
					// Set tag to the request so that the same can be used to cancel the same
					jsObjRequest.setTag(this);
					// Set should cache to false
					jsObjRequest.setShouldCache(false);
					// Put the request in the requests queue
					mQueue.add(jsObjRequest);

				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// get Images From Server 
	private void getImageFromServer(String assetId, Intent intent) {
		// Downloads the asset photo as base64 JSON, decodes it, scales it to at most 500 px and
		// stores it in SingletonClass. On success, parse failure or request error it dismisses
		// updateDataPD and opens the edit screen, so editing goes ahead without a photo when the
		// download fails.
		try{
			if (UtilityMethods.checkNetworkConnection(this)) {

				ProgressDialog EditDivisionPD = new ProgressDialog(this);
				String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int selectedProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolName = "";
				if (selectedProtocol == 0) {
					protocolName = "https://";
				} else if (selectedProtocol == 1) {
					protocolName = "http://";
				}
				if (StringUtils.isNotEmpty(serverIp)) {

					String serverUrl = protocolName + serverIp + ":" + serverPort
							+ "/EdgeWizard/downloadFile";



					RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsObj = new JSONObject();
					// The file name is built from the asset id: asset A12 asks for
					// "AssetId_A12.jpg".
					jsObj.put("imageName", "AssetId_"+assetId+".jpg");
					jsObj.put("downloadFrom", "ASSET");
					jsObj.put("imageId", assetId);
					jsObj.put("companyId", "1");

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								System.out.println(response);
								Log.d("response Image", response.toString());
								JSONObject jsonObject111 = new JSONObject(response.toString());
								JSONObject resMsgObj = jsonObject111.getJSONObject("resData");
								String dataBytes = resMsgObj.getString("image");
								// Base64.DEFAULT accepts the encoded text with or without line
								// breaks.
								byte[] bytes = Base64.decode(dataBytes, Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								Bitmap resizedBitmap = getResizedBitmap(bitmap, 500);
								SingletonClass.getInstance().setBitmap(resizedBitmap);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							updateDataPD.dismiss();
							startActivityForResult(intent, 111);

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							updateDataPD.dismiss();
							startActivityForResult(intent, 111);
						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}

					};
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
					// Set tag to the request so that the same can be used to cancel the same
					jsObjRequest.setTag(this);
					// Set should cache to false
					jsObjRequest.setShouldCache(false);
					// Put the request in the requests queue
					mQueue.add(jsObjRequest);

				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales so the longer side equals maxSize and the aspect ratio is kept. With 500: 1000x500
	 * (ratio 2) gives 500x250, 400x800 (ratio 0.5) gives 250x500, and a square gives 500x500.
	 * Smaller images are scaled up the same way, so 200x100 becomes 500x250.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float aspectRatio;
		aspectRatio = width / (float) height;
		int newWidth = 0;
		int newHeight = 0;

		if (aspectRatio > 1) {
			newHeight = (int) (maxSize / aspectRatio);
			newWidth = maxSize;
		} else {
			newHeight = maxSize;
			newWidth = (int) (maxSize * aspectRatio);
		}

		return Bitmap.createScaledBitmap(bm, newWidth,newHeight, true);
	}

	/** Dismisses the dialog and reports a failed request */
	private void processErrorResponse(VolleyError volleyError, ProgressDialog EditDivisionPD) {
		// Every Volley error, whatever its kind, shows the same network message after the dialog
		// is closed.
		try {
			if (EditDivisionPD != null) {
				EditDivisionPD.dismiss();
			}
			Toast.makeText(this, "Network connection not available", Toast.LENGTH_SHORT).show();
			volleyError.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// get the list of assets for the given page
	private void getAssetListFromServer(final int currentpage11) {
		// Requests one page with the current filter and shows a wait dialog that cannot be
		// cancelled. The body holds the filter twice, as assetSearchFilter1 and
		// assetSearchFilter2. The reply replaces arrAssetDetail and the adapter, then sets
		// numberOfPages and the page label.
		try {
				if (UtilityMethods.checkNetworkConnection(this)) {

					EditDivisionPD = new ProgressDialog(this);
					String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
					int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
					int selectedProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
					String protocolName = "";
					if (selectedProtocol == 0) {
						protocolName = "https://";
					} else if (selectedProtocol == 1) {
						protocolName = "http://";
					}
					if (StringUtils.isNotEmpty(serverIp)) {
						EditDivisionPD.setMessage("Please wait...");
						EditDivisionPD.setIndeterminate(true);
						EditDivisionPD.setCancelable(false);
						EditDivisionPD.show();

						String serverUrl = protocolName + serverIp + ":" + serverPort
								+ "/EdgeWizard/op0015.23/-1";

						RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

						JSONObject jsObj=new JSONObject();

						JSONObject jsObj1 = new JSONObject();
						jsObj1.put("companyId", "1");
						jsObj1.put("currentPage", currentpage11);
						// Before the first Search, "Asset Id" is sent instead of the chosen
						// criterion.
						if(search) {
							jsObj1.put("searchBy", criteriaLevel1);
						}else{
							jsObj1.put("searchBy", "Asset Id");
						}
						// The box's current text only decides whether value1 is sent. Text typed
						// after the last Search is not sent until Search runs again.
						if(edtValue.getText().toString().length()>0) {
							jsObj1.put("searchValue",value1);
						}else{
							jsObj1.put("searchValue", "");
						}
						jsObj1.put("categoryType", value1);
						jsObj1.put("batchName",value1);
						jsObj1.put("divisionName",value1);
						jsObj1.put("sectorName", value1);
						jsObj1.put("locationName",value1);
						jsObj1.put("departmentName",value1);
						jsObj1.put("manufactureName",value1);
						jsObj1.put("vendorName",value1);
						jsObj1.put("inDocRef",value1);
						jsObj1.put("outDocRef",value1);
						jsObj1.put("startDate",fromdt);
						jsObj1.put("endDate",todt);
						jsObj1.put("locationId", locationID);

						JSONObject jsObj2 = new JSONObject();
						jsObj2.put("companyId", "1");
						jsObj2.put("currentPage", currentpage11);
						if(search) {
							jsObj2.put("searchBy", criteriaLevel1);
						}else{
							jsObj2.put("searchBy", "Asset Id");
						}
						if(edtValue.getText().toString().length()>0) {
							jsObj2.put("searchValue",value1);
						}else{
							jsObj2.put("searchValue", "");
						}
						jsObj2.put("categoryType", value1);
						jsObj2.put("batchName",value1);
						jsObj2.put("divisionName",value1);
						jsObj2.put("sectorName", value1);
						jsObj2.put("locationName",value1);
						jsObj2.put("departmentName",value1);
						jsObj2.put("manufactureName",value1);
						jsObj2.put("vendorName",value1);
						jsObj2.put("inDocRef",value1);
						jsObj2.put("outDocRef",value1);
						jsObj2.put("startDate",fromdt);
						jsObj2.put("endDate",todt);
						jsObj2.put("locationId", locationID);

						// Both filter objects carry the same fields and values.
						jsObj.put("assetSearchFilter1",jsObj1);
						jsObj.put("assetSearchFilter2",jsObj2);

						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								Log.d("response", response.toString());


								try {
									// A reply without resMsg skips the list rebuild and leaves the
									// dialog open. The page math below still runs with the
									// previous numberOfValues.
									String resMsg1 = response.getString("resMsg");
									arrAssetDetail = new ArrayList<>();
									try {
										String responseText = response.toString();
										JSONObject jsonObject111 = new JSONObject(responseText);
										JSONObject jsonObject = jsonObject111.getJSONObject("resData");
										numberOfValues = Integer.parseInt(jsonObject.getString("totalAssetSearch"));
										JSONArray jsonArray = jsonObject.getJSONArray("assetList");

										// A row missing any key ends the loop through the inner
										// catch. Rows parsed before it are still shown.
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject1 = jsonArray.getJSONObject(i);
											AssetListDetailsModel ael = new AssetListDetailsModel();
											ael.setAssetId(jsonObject1.getString("assetId"));
											ael.setAssetName(jsonObject1.getString("assetNm"));
											ael.setEpcCode(jsonObject1.getString("tagId"));
											ael.setCategoryType(jsonObject1.getString("categoryType"));
											ael.setSerialNO(jsonObject1.getString("serialNo"));
											ael.setLocationName(jsonObject1.getString("locationName"));
											ael.setBatchName(jsonObject1.getString("batchName"));
											ael.setDivisionName(jsonObject1.getString("divisionName"));
											ael.setSectorName(jsonObject1.getString("sectorName"));
											ael.setDepartMentName(jsonObject1.getString("departmentName"));
											ael.setManufactureName(jsonObject1.getString("manufactureName"));
											ael.setVendorName(jsonObject1.getString("vendorName"));
											ael.setUnitCost(jsonObject1.getString("cost"));
											ael.setDesc(jsonObject1.getString("assetDesc"));
											ael.setInDocRef(jsonObject1.getString("inDocRef"));

											arrAssetDetail.add(ael);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

									// The adapter gets the activity's context field; its rows
									// inflate from their parent instead.
									adapter = new MyAssetListAdapter(context, arrAssetDetail);

									recyclerView.setAdapter(adapter);

									EditDivisionPD.dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Page count is the ceiling of numberOfValues / limitNumber: 60
								// assets at 25 per page give 60 / 25 = 2 with remainder 10, so 3
								// pages, while 50 give exactly 2. An empty result counts as one
								// page, in the label as in paging.
								numberOfPages =	numberOfValues / limitNumber;
								System.out.println("numberOfValues::"+numberOfValues);

								int modValue = numberOfValues % limitNumber;
								if(modValue > 0){
									numberOfPages = numberOfPages + 1;
								}
								if(numberOfPages == 0){
									numberOfPages = 1;
								}
								// The label shows the page that was requested, not
								// currentPageNumber.
								tvPageCount.setText("P(" + currentpage11 + "/" + numberOfPages + ")");
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								processErrorResponse(error, EditDivisionPD);
							}
						}) {
							@Override
							public String getBodyContentType() {
								return "application/json";
							}

						};
						jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
						// Set tag to the request so that the same can be used to cancel the same
						jsObjRequest.setTag(this);
						// Set should cache to false
						jsObjRequest.setShouldCache(false);
						// Put the request in the requests queue
						mQueue.add(jsObjRequest);

					} else {
						Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}

				}else {
					Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
				}

		}catch (Exception e) {
			// Any exception while building the request closes the list dialog.
			EditDivisionPD.dismiss();
			e.printStackTrace();
		}
	}


	public void addToCart(){
	}

	/**
	 * Walks the rows. Only when the screen was opened with AuditKey "Audit" does it build a model,
	 * and only for rows whose tagId is not "0".
	 */
	public void getStringArray(JSONArray jsonArray){

		if(jsonArray != null){
			int  US_Count = jsonArray.length();
			String[] locations = new String[US_Count];
			for (int i = 0; i < locations.length; i++) {
				JSONObject jsonObject1 = null;
				try {
					jsonObject1 = jsonArray.getJSONObject(i);
					if(getIntent()!=null && getIntent().getStringExtra("AuditKey")!=null && getIntent().getStringExtra("AuditKey").equalsIgnoreCase("Audit")){
						String tagId = jsonObject1.getString("tagId");
						if(tagId != null && !tagId.equalsIgnoreCase("0")){
							AssetDetailsForIssueReceive assetListDetailsModel = new AssetDetailsForIssueReceive();
							assetListDetailsModel.setAssetId(jsonObject1.getString("assetId"));
							assetListDetailsModel.setAssetName(jsonObject1.getString("assetNm"));
							assetListDetailsModel.setEpcCode(jsonObject1.getString("tagId"));
							assetListDetailsModel.setCategoryName(jsonObject1.getString("categoryType"));
							assetListDetailsModel.setSerialNO(jsonObject1.getString("serialNo"));
							assetListDetailsModel.setLocationName(jsonObject1.getString("locationName"));

						}}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}//end for loop

		}//end if condition


	}

	/**
	 * The four tag and button callbacks below are overrides of the base reader activity; this
	 * screen takes no action in them.
	 */
	@Override
	public void actionOnTag(String tagId) {
	}
	
	@Override
	public void actionOnTag(String tagId, float rssi) {
	}

	@Override
	public void changeButtonLableToStop() {
	}

	@Override
	public void changeButtonLableToStart() {
	}

	@Override
	public void actionOnTag(String tagId, String tagData1, String tagData2,
							String tagData3) {
	}


	/**
	 * Builds and queues a flat list request, and on a "res0000" reply passes it to UpdateAssets.
	 * doInBackground returns as soon as the request is queued, so onPostExecute usually runs
	 * before the reply arrives.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> {
		String errorStr;
		boolean status = false;
		private final ProgressDialog dialog = new ProgressDialog(AssetList_Activity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the page number as text and is sent unchanged as currentPage.
			String currentPage = params[0];
			String	fromWhichTime = user_search_by;
			errorStr = null;
			status = false;
			int companyId = PreferenceConnector.readInteger(
					AssetList_Activity.this, "COMPANY_ID", -1);
			try {
				if (UtilityMethods
						.checkNetworkConnection(AssetList_Activity.this)) {
					String serverIp = PreferenceConnector.readString(
							AssetList_Activity.this,
							"WEB_SERVER_IP", null);
					int serverPort = PreferenceConnector.readInteger(
							AssetList_Activity.this,
							"WEB_SERVER_PORT", 8080);
					int selectedProtocol = PreferenceConnector.readInteger(
							AssetList_Activity.this,
							"WEB_PROTOCOL", 0);
					String protocolName = "";
					if (selectedProtocol == 0) {
						protocolName = "https://";
					} else if (selectedProtocol == 1) {
						protocolName = "http://";
					}
					if (StringUtils.isNotEmpty(serverIp)) {
						String serverUrl = protocolName + serverIp + ":" + serverPort
								+ "/EdgeWizard/op0015.23";

						RequestQueue mQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

						JSONObject jsObj = new JSONObject();
						jsObj.put("companyId", "1");
						jsObj.put("currentPage", currentPage);
						if(search) {
							jsObj.put("searchBy", criteriaLevel1);
						}else{
							jsObj.put("searchBy", "Asset Id");
						}
						if(edtValue.getText().toString().length()>0) {
							jsObj.put("searchValue",value1);
						}else{
							jsObj.put("searchValue", "");
						}
						jsObj.put("categoryType", value1);
						jsObj.put("batchName",value1);
						jsObj.put("divisionName",value1);
						jsObj.put("sectorName", value1);
						jsObj.put("locationName",value1);
						jsObj.put("departmentName",value1);
						jsObj.put("manufactureName",value1);
						jsObj.put("vendorName",value1);
						jsObj.put("inDocRef",value1);
						jsObj.put("outDocRef",value1);
						jsObj.put("startDate",fromdt);
						jsObj.put("endDate",todt);


						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsObj, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								Log.d("response", response.toString());
								try {
									// The reply's resMsg field is compared against the code
									// "res0000".
									String resCode = response.getString("resMsg");
									if (resCode.equalsIgnoreCase("res0000")) {
										UpdateAssets(response, dialog);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								processErrorResponse(error, dialog);
							}
						}) {
							@Override
							public String getBodyContentType() {
								return "application/json";
							}

						};
						jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
						// Set tag to the request so that the same can be used to cancel the same
						jsObjRequest.setTag(this);
						// Set should cache to false
						jsObjRequest.setShouldCache(false);
						// Put the request in the requests queue
						mQueue.add(jsObjRequest);
					} else {
						Toast.makeText(AssetList_Activity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(AssetList_Activity.this, "Network not available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// errorStr is cleared at the start of each run.
			if (errorStr != null) {
				Toast.makeText(AssetList_Activity.this, errorStr,
						Toast.LENGTH_SHORT).show();

			} else {
				int count = arrAssetDetail.size();
				System.out.println("arrCount::" + arrCount);

			}
		}
	}

	/**
	 * Updates the page count and label from a reply, clears the current rows, walks the new ones
	 * with getStringArray and refreshes the adapter.
	 */
	private void UpdateAssets(JSONObject response,
							  final ProgressDialog pd) {

		try {
			JSONObject jsonObject111 = response;
			JSONObject jsonObject = jsonObject111.getJSONObject("resData");
			numberOfValues = Integer.parseInt(jsonObject.getString("totalAssetSearch"));
			JSONArray jsonArray = jsonObject.getJSONArray("assetList");
			// Runs only for totals above 1. With 26 assets, 26 / 25 = 1 remainder 1 gives 2 pages;
			// a total of 0 or 1 leaves numberOfPages as it was.
			if(numberOfValues>1){
				numberOfPages =	numberOfValues / limitNumber;
				System.out.println("numberOfValues::"+numberOfValues);

				int modValue = numberOfValues % limitNumber;
				if(modValue > 0){
					numberOfPages = numberOfPages + 1;
				}
				// The label is written before the zero-page clamp below.
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				if(numberOfPages == 0){
					numberOfPages = 1;
				}
			}
			arrAssetDetail.clear();
			getStringArray(jsonArray);

			adapter.notifyDataSetChanged();
			pd.dismiss();
			if(arrAssetDetail.size()>0){
				isButtonSearchClicked = false;
			}
			AssetList_Activity.arrCount = arrAssetDetail.size();
			System.out.println("arrCount::"+arrCount);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the selected entry of the value spinner into its database id. whichDataList is
	 * compared, case-sensitively, with LabelProperties texts to pick a table. Any text matching
	 * none of them falls through to a rack-name lookup. Single quotes are doubled, so Joe's
	 * becomes 'Joe''s'.
	 */
	public int getID(String whichDataList, int index,int selectedItemPosition) {
		int id = 0;
		List<String> spinnerArray = null;
		if (index == 1) {
			spinnerArray = values_spinner_value_level1;
		} 
		
		
		DBHelper dbHelper = new DBHelper(this);
		int companyId = PreferenceConnector.readInteger(this,
				"COMPANY_ID", -1);
		
		if (whichDataList.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			id = dbHelper
					.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"
							+ companyId + "' AND CATEGORYNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
			
		} else if (whichDataList.equals(LabelProperties.getName("DOCREFNO"))) {
			id = dbHelper
					.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"
							+ companyId
							+ "' AND DOCREFNAME='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
			
			// Also records whether the doc ref has a status-0 row. getCriteria uses this to choose
			// IN_DOCREFNO or OUT_DOCREFNO, so getID must run first.
			String[] columns = { "status" };
			HashMap<String, String> data = dbHelper
					.getTableData(
							"select status from docrefno where status =  0 and DOCREFNAME='"
									+ spinnerArray.get(selectedItemPosition).replace("'", "''")
									+ "'", columns);
			if (data.size() != 0) {
				inDOCref = true;
			} else {
				inDOCref = false;
			}
		}  else if (whichDataList.equals(LabelProperties.getName("BATCHLOTNO"))) {
			id = dbHelper
					.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"
							+ companyId
							+ "' AND BATCHNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		} else if (whichDataList.equals(LabelProperties.getName("DIVISION"))) {
			id = dbHelper
					.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
							+ companyId
							+ "' AND DIVISIONNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		} else if (whichDataList.equals(LabelProperties.getName("SECTOR"))) {
			id = dbHelper
					.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
							+ companyId
							+ "' AND  SECTORNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		} else if (whichDataList
				
				.equals(LabelProperties.getName("LOCATION_NAME"))) {
			id = dbHelper
					.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
							+ companyId
							+ "' AND LOCATIONNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		}

		else if (whichDataList.equals(LabelProperties
				.getName("DEPARTMENT_NAME"))) {
			id = dbHelper
					.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
							+ companyId
							+ "' AND DEPARTMENTNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		}

		else if (whichDataList.equals(LabelProperties
				.getName("MANUFACTURER_NAME"))) {
			id = dbHelper
					.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"
							+ companyId
							+ "' AND MANUFACTURENM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
		} else if (whichDataList.equals(LabelProperties.getName("VENDOR_NAME"))) {
			id = dbHelper
					.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='"
							+ companyId
							+ "' AND VENDORNM='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''") + "'");
			
		} else if (whichDataList.equals("Rack")) {
			id = dbHelper
					.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''")
							+ "'");
		}else if (whichDataList.equals("Column Shelve")) {
			id = dbHelper
					.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''")
							+ "'");
		} else {
			
			id = dbHelper
					.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
							+ spinnerArray.get(selectedItemPosition).replace("'", "''")
							+ "'");
		}

		return id;
	}

	/**
	 * Maps a criterion label to a column name: index 1 reads criteriaLevel1, index 2 reads
	 * criteriaLevel3. Comparisons are case-sensitive against LabelProperties texts. Any other
	 * index yields an empty criterion, which matches nothing and returns SLAVE_ID.
	 */
	public String getCriteria(int index) {
		String criteriaLevel = "";
		if (index == 1) {
			criteriaLevel = criteriaLevel1;
		} else if (index == 2) {
			criteriaLevel = criteriaLevel3;
		}
		// unmatched criteria fall back to the rack slave column
		String locationField = "SLAVE_ID";
		if (criteriaLevel.equals(LabelProperties.getName("ASSET"))) {
			locationField = "ASSETNM";
		} else if (criteriaLevel.equals(LabelProperties.getName("AssetID1"))) {
			locationField = "ASSETID";
		} else if (criteriaLevel.equals("Tag ID")
				|| criteriaLevel.equals(LabelProperties.getName("EPCID"))) {
			locationField = "TAGID";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("PRODUCT_NO"))) {
			locationField = "SERIALNO";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("UNIT_COST"))) {
			locationField = "COST";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("ASSET_DISCRIPTION"))) {
			locationField = "ASSETDESC";
		}else if (criteriaLevel.equals("Rack")) {
			locationField = "RACK_ID";
		}else if (criteriaLevel.equals("Column Shelve")) {
			// column shelves keep SLAVE_ID
        } else if (criteriaLevel.equals(LabelProperties
				.getName("WARRANTY_ST_DT"))) {
			locationField = "WARRANTSTDATE";

		} else if (criteriaLevel.equals(LabelProperties
				.getName("WARRANTY_ED_DT"))) {
			locationField = "WARRANTEDDATE";

		} else if (criteriaLevel.equals(LabelProperties
				.getName("MAINTENANCE_DATE"))) {
			locationField = "MAINTDATE";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("ACQUISITION_DATE"))) {
			locationField = "AQUSATIONDATE";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("EXPIRY_DATE"))) {
			locationField = "EXPIRYDATE";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("CREATED_DATE"))) {
			locationField = "CRDATE";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("MODIFIED_DATE"))) {
			locationField = "MODDATE";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("CATEGORY_NAME"))) {
			locationField = "CATEGORYID";
		} else if (criteriaLevel.equals(LabelProperties.getName("DOCREFNO"))) {
			// inDOCref comes from the last getID lookup of a doc ref.
			if (inDOCref) {
				locationField = "IN_DOCREFNO";
			} else {
				locationField = "OUT_DOCREFNO";
			}
		} else if (criteriaLevel
				.equals(LabelProperties.getName("BATCHLOTNO"))) {
			locationField = "BATCHID";
		} 
		else if (criteriaLevel.equals(LabelProperties
				.getName("DIVISION"))) {
			locationField = "DIVISIONID";
		}else if (criteriaLevel.equals(LabelProperties.getName("SECTOR"))) {
			locationField = "SECTORID";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("LOCATION_NAME"))) {
			locationField = "LOCATIONID";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("DEPARTMENT_NAME"))) {
			locationField = "DEPARTMENTID";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("MANUFACTURER_NAME"))) {
			locationField = "MANUFACTUREID";
		} else if (criteriaLevel.equals(LabelProperties
				.getName("VENDOR_NAME"))) {
			locationField = "VENDORID";
		}
		return locationField;
	}

}
