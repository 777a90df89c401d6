/*
 * Lets the user search assets on a remote SQL database by one criterion, page through the matches
 * 500 at a time, tick rows across pages and send the ticked assets back to the calling screen.
 * onCreate reads the KEY extra to choose a STATUS filter and a title. When a spinner selection
 * changes, onItemSelected shows the matching input (text box, date range, value spinner or rack
 * plus shelf) and resolves names to ids through the local DBHelper. onClick builds whereClause1
 * from that input and starts GetAssetListFromServer, whose numeric query-type code picks the
 * paging direction; its onPostExecute swaps in the new page and re-applies saved ticks. Ticks
 * persist across pages through hashMap2 and arrAssetDetailcheckedList, while addToCart copies the
 * current page's ticks into arr, which the Go button returns through ResultIPC before finishing.
 * Most state lives in shared fields that the background task both reads and writes.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own spinner and click listener, so every spinner selection arrives in
 * onItemSelected and every registered button in onClick, each dispatching on the view id.
 */
public class SelectAssetForPicklist extends ListActivity implements
		OnItemSelectedListener, OnClickListener {

	/**
	 * The only list adapter; it reads the arrAssetDetail field directly, so the list refreshes
	 * when code replaces that field and then calls notifyDataSetChanged.
	 */
	private MyCustomAdapter adap;
	Button btnSearch, buttonGo, btnGo;
	EditText edtValue;
	ImageButton ib_From1, ib_To1;

	// for date picker
	private int year;
	private int month;
	private int day;
	/**
	 * id1 holds the id of the value picked in the value spinner, resolved with the level-one
	 * criterion as the lookup table. id2 holds the shelf SLAVE_ID inside rack id1. id3 holds the
	 * id resolved with the picked name itself as the criterion, which falls through to the
	 * RACK_MASTER lookup for an ordinary name. These ids are pasted straight into whereClause1.
	 */
	int id1;
	int id2;
	int id3;
	int companyId;

	/**
	 * Rows of the page currently shown. onPreExecute replaces it with an empty list and
	 * onPostExecute with the fetched rows.
	 */
	ArrayList<AssetDetailsForIssueReceive> arrAssetDetail;
	CheckBox cbSelectAll;
	TextView tvPageCount;
	ImageButton imgBtnFullRewind, imgBtnSingleRewind, imgBtnFullForward,
			imgBtnSingleForward;
	TextView tvListed, tvChecked;
	TextView tv_listed, tv_checked;
	TextView tvValueLable;
	/**
	 * currentPageNumber stays 0 until the first search and is 1-based after it. numberOfPages and
	 * numberOfValues come from the COUNT query that runs only for a new search.
	 */
	int currentPageNumber, numberOfPages, numberOfValues;
	/**
	 * Page size, used both as the TOP value of the queries and in the page-count arithmetic.
	 */
	int limitNumber = 500;
	static int arrCount;
	/**
	 * Assets ticked on any page since the last search, kept in step with hashMap2, which is keyed
	 * by EPC code. Entries are removed by looking up their position through the asset id.
	 */
	ArrayList<AssetDetailsForIssueReceive> arrAssetDetailcheckedList = new ArrayList<AssetDetailsForIssueReceive>();
	/**
	 * checkCount is the running total of ticks across pages; checCountPerCurrentPage counts ticks
	 * on the shown page and is saved per page in hashCurrentPageSize.
	 */
	int checkCount, checCountPerCurrentPage;

	String str = "";
	String user_search_by;

	/**
	 * When true, the background task first runs the COUNT query and resets the page to 1. Every
	 * paging button sets it back to false.
	 */
	boolean isButtonSearchClicked = false;

	Spinner spSyncBy;
	String edtStrValue;
	/**
	 * The cart handed back on Go. hashMap holds the EPC codes already in arr so that an asset is
	 * added only once.
	 */
	ArrayList<AssetDetailsForIssueReceive> arr = new ArrayList<AssetDetailsForIssueReceive>();
	HashMap<String, String> hashMap = new HashMap<String, String>();
	HashMap<String, String> hashMap2 = new HashMap<String, String>();
	/**
	 * Remembers the select-all checkbox state for each page number, keyed by the page number as a
	 * string, so it can be restored when the page is loaded again.
	 */
	HashMap<String, Boolean> hashMapSelectStat = new HashMap<String, Boolean>();
	HashMap<Integer, Integer> hashCurrentPageSize = new HashMap<Integer, Integer>();

	/**
	 * SQL fragment appended to every query, chosen in onCreate: ISSUE excludes status 6, RECEIVE
	 * keeps only status 6, and SEARCH and TRANSFER add nothing.
	 */
	String STATUS;

	Spinner spinner_level1;
	LinearLayout layout_spinner_value_level1, layout_spinner_column_shelf,
			layoutFrom1, layoutTo1, layoutValue1;
	/**
	 * Dialog id shared by every date button; onCreateDialog builds the picker for it.
	 */
	static final int DATE_PICKER_ID = 1111;
	EditText et_From1, et_To1, et_From2, et_To2, et_From3, et_To3,
			et_level1;
	/**
	 * The EditText that receives the next picked date; each date button sets it before showing the
	 * dialog.
	 */
	private EditText currentET;
	/**
	 * criteriaLevel1 is the label chosen in the first spinner, criteriaLevel12 the value chosen in
	 * the value spinner, and criteriaLevel3 the shelf name chosen in the column spinner.
	 */
	String criteriaLevel1 = null, criteriaLevel12 = null,criteriaLevel3 = null;
	String value1 = "";
	Spinner spinner_column_shelf, spinner_value_level1;
	ArrayAdapter<String> dataAdapter_spinner_value_level1;
	ArrayAdapter<String> dataAdapter_shelf_spinner_value_level1;
	/**
	 * Condition text inserted into every search query. It is rebuilt on each search and, for
	 * created or modified dates, again inside the background task.
	 */
	String whereClause1 = "";

	/**
	 * Copies that back the value and shelf spinner adapters; positions reported by onItemSelected
	 * index into these lists.
	 */
	List<String> values_spinner_value_level1, value_shelf_spinner_value_level1;
	/**
	 * Labels for the criterion spinner. onItemSelected maps a position back to its label through
	 * this list, so the list must stay in the same order as the adapter.
	 */
	List<String> lables = new ArrayList<String>();
	TextView textView2;
	boolean isChecked=false;
	boolean iscountZero=false;
	/**
	 * Set by getID when a DocRefNo value is picked; getCriteria uses it to choose IN_DOCREFNO or
	 * OUT_DOCREFNO.
	 */
	boolean inDOCref;
	/**
	 * The KEY extra is read before the layout is set. If the extra is absent, STATUS and the
	 * default title are left untouched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getStringExtra("KEY") != null) {
			if (getIntent().getStringExtra("KEY").equalsIgnoreCase("ISSUE")) {
				STATUS = "AND STATUS<>6";
				setTitle("Select Asset For Pick list");
			} else if (getIntent().getStringExtra("KEY").equalsIgnoreCase(
					"RECEIVE")) {
				STATUS = "AND STATUS = 6";
				setTitle("Select Asset For Receive");
			} else if (getIntent().getStringExtra("KEY").equalsIgnoreCase(
					"SEARCH")) {
				STATUS = "";
				setTitle("Select Asset For Pick list");
			} else if (getIntent().getStringExtra("KEY").equalsIgnoreCase(
					"TRANSFER")) {
				STATUS = "";
				setTitle("Select Asset For Transfer");
			}
		}
		
		setContentView(R.layout.get_user_for_search);
		// This field defaults to 1 when the preference is missing, whereas the lookups and the
		// background task each read their own company id with a default of -1.
		companyId = PreferenceConnector.readInteger(getBaseContext(),
				"COMPANY_ID", 1);
		arrAssetDetail = new ArrayList<AssetDetailsForIssueReceive>();

		// The adapter created in assignUIFields reads arrAssetDetail at once, so the list must be
		// created on the line above first. Wiring the spinners afterwards lets Android report the
		// initial spinner selection, which normally fills criteriaLevel1 before any button press.
		assignUIFields();
		initializeuiforspinner();// for spinner

	}

	/**
	 * Finds the criterion views, fills the criterion spinner with the label list, and routes all
	 * three spinners to onItemSelected.
	 */
	private void initializeuiforspinner() {
		spinner_level1 = (Spinner) findViewById(R.id.spinner_level1);

		// To get linearlayout reference
		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf = (LinearLayout) findViewById(R.id.layout_coloumn);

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
		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);// level1
		// spinner
		spinner_column_shelf = (Spinner) findViewById(R.id.spinner_coloumn);
		// level1 spinner data
		lables.add(LabelProperties.getName("AssetNM1"));
		lables.add(LabelProperties.getName("AssetID1"));
		lables.add(LabelProperties.getName("EPCID"));
		lables.add(LabelProperties.getName("CATEGORY_NAME"));
		lables.add(LabelProperties.getName("PRODUCT_NO"));
		lables.add(LabelProperties.getName("BATCHLOTNO"));
		lables.add(LabelProperties.getName("DIVISION"));
		lables.add(LabelProperties.getName("SECTOR"));
		lables.add(LabelProperties.getName("LOCATION_NAME"));
		lables.add(LabelProperties.getName("DEPARTMENT_NAME"));
		lables.add(LabelProperties.getName("MANUFACTURER_NAME"));
		lables.add(LabelProperties.getName("VENDOR_NAME"));
		lables.add(LabelProperties.getName("ASSET_DISCRIPTION"));
		lables.add(LabelProperties.getName("DOCREFNO"));
		lables.add(LabelProperties.getName("UNIT_COST"));
		lables.add(LabelProperties.getName("WARRANTY_ST_DT"));
		lables.add(LabelProperties.getName("WARRANTY_ED_DT"));
		lables.add(LabelProperties.getName("ACQUISITION_DATE"));
		lables.add(LabelProperties.getName("MAINTENANCE_DATE"));
		lables.add(LabelProperties.getName("EXPIRY_DATE"));
		lables.add(LabelProperties.getName("CREATED_DATE"));
		lables.add(LabelProperties.getName("MODIFIED_DATE"));
		// Rack is added as a literal rather than as a LabelProperties name; checkForSpinner,
		// checkForColumnSpinner, getCriteria and the Go handler compare against this same literal.
		lables.add("Rack");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_level1.setAdapter(dataAdapter);

		// All three spinners share this listener; onItemSelected tells them apart by the parent
		// view id.
		spinner_level1.setOnItemSelectedListener(this);// level1 spinner
		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_column_shelf.setOnItemSelectedListener(this);
	}

	/**
	 * Only logs the tapped asset; ticking is handled by the row checkbox listeners in getView.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Log.v("list item clicked "+position, "inside onListItemClick  "+this.arrAssetDetail.get(position).getAssetId());
		System.out.println("list item clicked::"+position);
	}

	/**
	 * Wires the paging buttons, the list adapter, the select-all checkbox, the counters and the Go
	 * button.
	 */
	private void assignUIFields() {
		tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);

		// Before any search the label reads P(0/0); the paging buttons then do nothing, because
		// their page checks fail at 0.
		currentPageNumber = 0;

		tvPageCount.setText("P(" + currentPageNumber + "/" + 0 + ")");

		adap = new MyCustomAdapter(getBaseContext());
		setListAdapter(adap);

		adap.notifyDataSetChanged();

		checkCount = 0;
		checCountPerCurrentPage = 0;
		cbSelectAll = (CheckBox) findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
		// Kept unfocusable here; onPostExecute makes it focusable once a loaded page has rows.
		cbSelectAll.setFocusable(false);
		cbSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticking select-all marks every row on the page and adds to the cross-page list
				// each row whose EPC is not yet in hashMap2. For example, on a 500-row page with
				// 20 rows already ticked, 480 entries are added, and checkCount becomes the size
				// of the whole cross-page list.
				if (((CheckBox) v).isChecked()) // object checkbox clicked
				{
					isChecked = true;
					arrCount = arrAssetDetail.size();
					for (AssetDetailsForIssueReceive objUserSearch : arrAssetDetail) {
						objUserSearch.setChecked(true);
						if(hashMap2.containsKey(objUserSearch.getEpcCode())==false)
						{
						hashMap2.put(objUserSearch.getEpcCode(),objUserSearch.getEpcCode());
						arrAssetDetailcheckedList.add(objUserSearch);
						arrCount=arrAssetDetailcheckedList.size();
						}
					}
					

					// All rows on this page now count as ticked, and that count is saved for the
					// page so getView can restore it.
					checCountPerCurrentPage = arrAssetDetail.size();
					checkCount = arrCount;
					hashCurrentPageSize.put(currentPageNumber,
							checCountPerCurrentPage);

				} else {
					// Unticking select-all removes only this page's rows from hashMap2 and the
					// cross-page list; ticks from other pages stay counted in checkCount.
					isChecked=false;
					for (AssetDetailsForIssueReceive objUserSearch : arrAssetDetail) {
						objUserSearch.setChecked(false);
						if(hashMap2.containsKey(objUserSearch.getEpcCode())==true)
						{
							hashMap2.remove(objUserSearch.getEpcCode());
							if(!arrAssetDetailcheckedList.isEmpty()){
								int indexOFArry=indexOFArry(arrAssetDetailcheckedList, objUserSearch);
								arrAssetDetailcheckedList.remove(indexOFArry);
								}	
						}
					}
					checkCount=arrAssetDetailcheckedList.size();
					checCountPerCurrentPage = 0;
					hashCurrentPageSize.put(currentPageNumber,
							checCountPerCurrentPage);
				}
				// Saved under the current page number so that onPostExecute restores the box when
				// this page is loaded again.
				hashMapSelectStat.put(String.valueOf(currentPageNumber), isChecked);
				tvChecked.setText("" + checkCount);
				adap.notifyDataSetChanged();

			}
		});

		tvListed = (TextView) findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
		// Label properties

		tv_listed = (TextView) findViewById(R.id.tv_listed);
		tv_listed.setText(LabelProperties.getName("Listed1"));
		tvChecked = (TextView) findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);
																	
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_checked.setText(LabelProperties.getName("Checked1"));

		// Go button: adds the current page's ticks to the cart and returns the cart to the caller.
		btnGo = (Button) findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
		btnGo.setOnClickListener(this);
		btnGo.setText(LabelProperties.getName("Go1"));
	}
	/**
	 * Linear scan that returns the first index whose asset id matches obj's, ignoring case. When
	 * nothing matches, the loop runs to its end and the returned value is arr.size().
	 */
	public int indexOFArry(ArrayList<AssetDetailsForIssueReceive> arr,AssetDetailsForIssueReceive obj)
	{
		int j=0;
				for(j=0;j<arr.size();j++)
				{
					if(arr.get(j).getAssetId().equalsIgnoreCase(obj.getAssetId()))
					{
						
					return j;
					}		
				}
				return j;
	}
	/**
	 * Reconciles the current page with the cart. A ticked row not yet in hashMap is appended to
	 * arr and its tick cleared. An unticked row already in the cart is removed from arr and
	 * hashMap and its tick set again. Ticked rows already in the cart and unticked rows outside it
	 * are left alone. Every paging button calls this before the page is replaced, and Go calls it
	 * before returning, so the shown page's ticks reach arr.
	 */
	public void addToCart() {
		for (AssetDetailsForIssueReceive objUserSearch : arrAssetDetail) {
			if (objUserSearch.isChecked()
					&& !hashMap.containsKey(objUserSearch.getEpcCode())) {
				objUserSearch.setChecked(false);
				arr.add(objUserSearch);
				hashMap.put(objUserSearch.getEpcCode(),
						objUserSearch.getEpcCode());
			} else if (!objUserSearch.isChecked()
					&& hashMap.containsKey(objUserSearch.getEpcCode())) {
				objUserSearch.setChecked(true);
				if (!arr.isEmpty()) {
					int indexOFArry = indexOFArry(arr, objUserSearch);
					arr.remove(indexOFArry);
					hashMap.remove(objUserSearch.getEpcCode());
				}
			}
		}

	}

	@Override
	public void onClick(View v) {

		// Two switches run in turn: the first handles Go and the four paging buttons, the second
		// the date buttons and the search button. Each case leaves through break, return or
		// finish.
		switch (v.getId()) {
		case R.id.btn_go_get_users_for_audit_activity_ID:
																										
			addToCart();
			cbSelectAll.setChecked(false);

			// The cart goes into ResultIPC, and the value it returns is put in the result extra
			// under "bigdata:synccode" for the caller to look up.
			Intent data = new Intent();
			data.putExtra("bigdata:synccode", ResultIPC.get().setLargeData(arr));
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.forward_full_ID:
			// Each paging button first saves the select-all state of the page being left.
			hashMapSelectStat.put(String.valueOf(currentPageNumber),cbSelectAll.isChecked());
			System.out.println("inside imgBtnFullForward ");
			if (currentPageNumber < numberOfPages) {
				addToCart();
				isButtonSearchClicked = false;
				// Jumps to the last page with "3" as the lower asset-id bound. Query types 60 and
				// 30 take the highest ids in descending order and re-sort them ascending. For
				// example, 1234 matches give 3 pages and a remainder of 234, so the last page
				// fetches 234 rows; with exactly 1000 matches the remainder is 0 and limit stays
				// 500.
				currentPageNumber = numberOfPages;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				int limit = limitNumber;
				if (numberOfValues % limitNumber > 0) {
					limit = numberOfValues % limitNumber;
				}

				// Both branches ask for the remainder computed above.
				if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))) {
					new GetAssetListFromServer().execute("3",Integer.toString(limit), "60", str);
																									
				} else {
					new GetAssetListFromServer().execute("3",Integer.toString(limit), "30", str);
																									
				}
			}
			break;

		case R.id.forward_single_ID:
			hashMapSelectStat.put(String.valueOf(currentPageNumber),cbSelectAll.isChecked());
			System.out.println("inside imgBtnSingleForward ");
			// Keyset paging forward: the last asset id of the shown page becomes the lower bound,
			// and types 40 and 10 fetch the next 500 ids in ascending order. The page must be
			// non-empty because that last row is read.
			if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {
				addToCart();
				isButtonSearchClicked = false;
				currentPageNumber = currentPageNumber + 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				if (criteriaLevel1.equalsIgnoreCase(LabelProperties
						.getName("CATEGORY_NAME"))) {
					new GetAssetListFromServer().execute(
							arrAssetDetail.get(arrAssetDetail.size() - 1)
									.getAssetId(),
							Integer.toString(limitNumber),
							"40", str);
																										
				} else {
					new GetAssetListFromServer().execute(arrAssetDetail.get(
							arrAssetDetail.size() - 1).getAssetId(), Integer
							.toString(limitNumber), "10", str);
																									
				}
			}
			break;

		case R.id.rewind_full_ID:
			hashMapSelectStat.put(String.valueOf(currentPageNumber),cbSelectAll.isChecked());
			System.out.println("inside imgBtnFullRewind ");
			// Returns to page 1 by querying ascending from asset id 3 again, the same start a new
			// search uses.
			if (currentPageNumber > 1) {
				addToCart();
				isButtonSearchClicked = false;
				currentPageNumber = 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				if (criteriaLevel1.equalsIgnoreCase(LabelProperties
						.getName("CATEGORY_NAME"))) {
					new GetAssetListFromServer().execute("3",Integer.toString(limitNumber), "40", str);
																									
				} else {
					new GetAssetListFromServer().execute("3",Integer.toString(limitNumber), "10", str);
				}
			}
			break;

		case R.id.rewind_single_ID:
			hashMapSelectStat.put(String.valueOf(currentPageNumber),cbSelectAll.isChecked());
			System.out.println("inside imgBtnSingleRewind ");
			// Paging back: the first asset id of the shown page becomes the upper bound; types 50
			// and 20 take the 500 ids just below it, in descending order, then re-sort them
			// ascending.
			if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
				addToCart();
				isButtonSearchClicked = false;
				currentPageNumber = currentPageNumber - 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				if (criteriaLevel1.equalsIgnoreCase(LabelProperties
						.getName("CATEGORY_NAME"))) {
					new GetAssetListFromServer()
							.execute(arrAssetDetail.get(0).getAssetId(),
									Integer.toString(limitNumber), "50", str);
																									
				} else {
					new GetAssetListFromServer()
							.execute(arrAssetDetail.get(0).getAssetId(),
									Integer.toString(limitNumber), "20", str);
				}
			}
			break;

		}
		switch (v.getId()) {
		
		// Each date button points currentET at its own field before opening the shared picker
		// dialog.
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

		// Search button: starts a new search and discards every tick, the cart and all per-page
		// state from the previous one.
		case R.id.buttonGo:
			
			
			// The select-all box is cleared only if the last select-all action ticked it.
			if(isChecked==true)
			{
				cbSelectAll.setChecked(false);
			}
			arrAssetDetailcheckedList=new ArrayList<>();
			hashMapSelectStat.clear();
			hashCurrentPageSize.clear();
			checkCount=0;
			hashMap.clear();
			hashMap2.clear();
			arr.clear();	
			// Seeds page 1's saved select-all state, because onPostExecute reads this map for the
			// page it loads.
			hashMapSelectStat.put("1", cbSelectAll.isChecked());

			// Any criterion other than Rack becomes a single-column condition: a date range, a
			// text match or an id equality.
			if (!criteriaLevel1.equalsIgnoreCase("Rack")) {

				boolean isDatePicker = checkForDatePicker(criteriaLevel1, 1);

				if (isDatePicker == true) {

					// Date fields hold yyyyMMdd text from the picker, so the range compares
					// strings of equal length.
					String criteria = getCriteria(1);
					// quotes are doubled so typed text cannot break out of the SQL literal
					String s1 = (et_From1.getText() != null ? et_From1.getText()
							.toString() : "").replace("'", "''");
					String s2 = (et_To1.getText() != null ? et_To1
							.getText().toString() : "").replace("'", "''");
					// From and To are both inclusive, so picking the same day for both
					// matches that day.
					whereClause1 = criteria + " >= '" + s1 + "' AND "
							+ criteria + " <= '" + s2 + "'";
				} else {
					// Free text becomes a substring match on the mapped column; typing pump for
					// the asset-name criterion gives A.ASSETNM LIKE '%pump%'.
					boolean isEditText = checkForEdittext(criteriaLevel1, 1);
					if (isEditText == true) {
						String criteria = getCriteria(1);
						value1 = et_level1.getText() != null ? et_level1
								.getText().toString() : "";
						// quotes are doubled so typed text cannot break out of the SQL literal
						whereClause1 = "A." + criteria + " LIKE '%"
								+ value1.replace("'", "''") + "%'";

					
					} else {
						// Lookup criteria compare the column with id1, resolved when the value was
						// picked. The category clause carries no A. alias because the category
						// query types add it themselves.
						boolean isSpinner = checkForSpinner(criteriaLevel1,
								1);
						if (isSpinner == true) {
							if (criteriaLevel1
									.equalsIgnoreCase(LabelProperties
											.getName("CATEGORY_NAME"))) {
								whereClause1 = getCriteria(1) + " = "
										+ id1 ;
							} else {
								whereClause1 = "A." + getCriteria(1)
										+ " = " + id1 ;
							}
							// Re-selects the chosen value in the value spinner, using the adapter
							// index UtilityMethods finds for it.
							if (criteriaLevel12 != null) {
								int indexfromAdapter = UtilityMethods
										.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
								spinner_value_level1
										.setSelection(indexfromAdapter);
							}
						}
					}
				}
			} else {
				// Rack criterion: this call shows the rack and shelf spinners again and reloads
				// the shelves of rack id1 before the condition is built.
				boolean isspinner1 = checkForColumnSpinner(
						criteriaLevel12, 1, criteriaLevel1);
				if (isspinner1 == true) {
					// The placeholder entry stops the search with a prompt, without changing the
					// list.
					if (criteriaLevel12
							.equalsIgnoreCase("--SELECT--")) {
						Toast.makeText(this,
								"Please select Rack Name", Toast.LENGTH_LONG)
								.show();
						return;
					}
					// getCriteria(2) maps the shelf name; a shelf name normally matches no label,
					// so it ends at SLAVE_ID. For example, id2 7 and id3 3 give A.SLAVE_ID = 7 AND
					// A. RACK_ID = 3.
					String criteria1 = getCriteria(2);
					String criteria2 = getCriteria(1);
					whereClause1 = "A." + criteria1 + " = " + id2
							+ " AND A. " + criteria2 + " = " + id3;
					

					// Re-selects the chosen shelf in the shelf spinner, using the adapter index
					// UtilityMethods finds for it.
					if (criteriaLevel3 != null) {
						int indexfromAdapter = UtilityMethods
								.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
						spinner_column_shelf.setSelection(indexfromAdapter);
					}
				}

			}

		
			// The flag makes the task count matches and reset to page 1 before fetching; type 40
			// is used for category and 10 for everything else.
			if (criteriaLevel1.equalsIgnoreCase(LabelProperties
					.getName("CATEGORY_NAME"))) {

				isButtonSearchClicked = true;
				new GetAssetListFromServer().execute("3",	Integer.toString(limitNumber), "40", str);
																								
				
			} else {
				isButtonSearchClicked = true;
				new GetAssetListFromServer().execute("3",Integer.toString(limitNumber), "10", str);
																								
				
			}
			break;

		}

	}

	/**
	 * Maps a displayed label to its ASSET column name: level 1 uses criteriaLevel1 and level 2
	 * uses criteriaLevel3. A label matching none of the branches, including any shelf name, ends
	 * up as SLAVE_ID. Matching here is case-sensitive.
	 */
	public String getCriteria(int level) {
		String column = "";
		switch (level) {
		case 1:
			column = criteriaLevel1;
			break;
	
		case 2:
			column = criteriaLevel3;
			break;

		}

		if (column.equals(LabelProperties.getName("AssetNM1"))) {
			column = "ASSETNM";
		} else if (column.equals(LabelProperties.getName("AssetID1"))) {
			column = "ASSETID";
		} else if (column.equals("Tag ID")
				|| column.equals(LabelProperties.getName("EPCID"))) {
			column = "TAGID";
		} else if (column.equals(LabelProperties.getName("WARRANTY_ST_DT"))) {
			column = "WARRANTSTDATE";
		} else if (column.equals(LabelProperties.getName("WARRANTY_ED_DT"))) {
			column = "WARRANTEDDATE";
		} else if (column.equals(LabelProperties.getName("PRODUCT_NO"))) {
			column = "SERIALNO";
		} else if (column.equals(LabelProperties.getName("UNIT_COST"))) {
			column = "COST";
		} else if (column
				.equals(LabelProperties.getName("ASSET_DISCRIPTION"))) {
			column = "ASSETDESC";
		} else if (column.equals(LabelProperties.getName("MAINTENANCE_DATE"))) {
			column = "MAINTDATE";
		} else if (column.equals(LabelProperties.getName("ACQUISITION_DATE"))) {
			column = "AQUSATIONDATE";
		} else if (column.equals(LabelProperties.getName("EXPIRY_DATE"))) {
			column = "EXPIRYDATE";
		} else if (column.equals(LabelProperties.getName("CREATED_DATE"))) {
			column = "CRDATE";
		} else if (column.equals(LabelProperties.getName("MODIFIED_DATE"))) {
			column = "MODDATE";
		} else if (column.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			column = "CATEGORYID";

		} else if (column.equals(LabelProperties.getName("DOCREFNO"))) {
			// inDOCref comes from the last getID call for a DocRefNo value.
			if(inDOCref){
				column = "IN_DOCREFNO";
			}else{
				column = "OUT_DOCREFNO";
			}
			
		} else if (column.equals(LabelProperties.getName("BATCHLOTNO"))) {
			column = "BATCHID";
		} else if (column.equals(LabelProperties.getName("DIVISION"))) {
			column = "DIVISIONID";
		} else if (column.equals(LabelProperties.getName("SECTOR"))) {
			column = "SECTORID";
		} else if (column.equals(LabelProperties.getName("LOCATION_NAME"))) {
			column = "LOCATIONID";
		} else if (column.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
			column = "DEPARTMENTID";
		} else if (column.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
			column = "MANUFACTUREID";
		} else if (column.equals(LabelProperties.getName("VENDOR_NAME"))) {
			column = "VENDORID";
		} else if (column.equals("Rack")) {
			column = "RACK_ID";
		} else if (column.equals("Column Shelve")) {
			column = "SLAVE_ID";
		} else {
			column = "SLAVE_ID";
		}

		return column;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Dispatches on the spinner that reported the selection.
		switch (parent.getId()) {

		case R.id.spinner_level1:
			// Each check method changes the layouts only when the label belongs to its group, so
			// calling all three leaves the layout of the one group that matches. checkForSpinner
			// also loads that group's values.
			criteriaLevel1 = lables.get(pos);

			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1, 1);
			
			checkForSpinner(criteriaLevel1, 1);
			break;

		case R.id.spinner_value_level1:
			// id1 is resolved first because checkForColumnSpinner loads shelves for rack id1.
			// Setting a new adapter on this spinner normally reports a fresh selection and runs
			// this case again.
			criteriaLevel12 = values_spinner_value_level1.get(pos);
			id1 = getID(criteriaLevel1, 1, pos);
			id3 = getID(criteriaLevel12, 1, pos);
			checkForColumnSpinner(criteriaLevel12, 1, criteriaLevel1);
			break;
	
		case R.id.spinner_coloumn:
			// Shelf chosen: id2 becomes the SLAVE_ID of the shelf with this name inside rack id1.
			criteriaLevel3 = value_shelf_spinner_value_level1.get(pos);
			id2 = getColumnId(criteriaLevel3, 1, pos, id1);
			System.out.println("id is "+ id2);
			break;
		}

	}

	/**
	 * Only level 1 is handled. An empty value returns 0 without a query; otherwise the shelf name
	 * at pos in the shelf list is looked up within the given rack.
	 */
	public int getColumnId(String value, int level, int pos, int rackNameId) {

		List<String> values = null;

		switch (level) {
		case 1:
			values = value_shelf_spinner_value_level1;
			break;
		
		}

		int id3 = 0;
		DBHelper db = new DBHelper(this);

		if (!value.isEmpty()) {
			id3 = db.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+ sqlLiteral(values.get(pos)) + "' and RACK_ID = "
					+ rackNameId);
		}

		return id3;
	}

	// doubles single quotes so a stored name stays inside its SQL string literal
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns true only when a value is present and the criterion is Rack. It then shows the rack
	 * and shelf spinners, hides the date and text inputs, and reloads the shelf list.
	 */
	private boolean checkForColumnSpinner(String valueAt, int level,String criteriaLevel) {

		if (!valueAt.isEmpty() && criteriaLevel.equalsIgnoreCase("Rack")) {
			if (level == 1) {
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				
				layoutValue1.setVisibility(View.GONE);
			}
			loadShelfSpinnerData(valueAt, level);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * valueAt is not used: shelves are loaded for rack id1, so id1 must be set first. An empty
	 * result hides the shelf row instead of installing an empty adapter.
	 */
	private void loadShelfSpinnerData(String valueAt, int level) {
		DBHelper db = new DBHelper(this);
		List<String> values;

			 values = db.populateRackIDList(id1);

		if (!values.isEmpty()) {
			showShelfSpinnerContent(values, level);
		} else {

			layout_spinner_column_shelf.setVisibility(View.GONE);
		}

	}

	/**
	 * The copied list becomes the adapter's own data, and installing a new adapter resets the
	 * shelf selection.
	 */
	private void showShelfSpinnerContent(List<String> values, int level) {
		// Creating adapter for spinner
		switch (level) {

		case 1:
			value_shelf_spinner_value_level1 = cloneList(values);
			dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,	value_shelf_spinner_value_level1);

			// Drop down layout style - list view with radio button
			dataAdapter_shelf_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
			break;

		}

	}

	/**
	 * Compares against fixed English labels, so the spinner path is taken only when
	 * LabelProperties returns these same words. Any other label returns false with no layout
	 * change.
	 */
	public boolean checkForSpinner(String valueAt, int level) {
		if (!valueAt.equalsIgnoreCase("category Type")
				&& !valueAt.equalsIgnoreCase("BatchLotNo")
				&& !valueAt.equalsIgnoreCase("Division")
				&& !valueAt.equalsIgnoreCase("Sector")
				&& !valueAt.equalsIgnoreCase("Location Name")
				&& !valueAt.equalsIgnoreCase("Department Name")
				&& !valueAt.equalsIgnoreCase("DocRefNo")
				&& !valueAt.equalsIgnoreCase("Manufacturer Name")
				&& !valueAt.equalsIgnoreCase("Vendor Name")
				&& !valueAt.equalsIgnoreCase("Rack")
				
					) {// check a value for spinner to be populated
			return false;
		}

		if (level == 1) {
			layout_spinner_value_level1.setVisibility(View.VISIBLE);// to enable the level1 spinner
			layout_spinner_column_shelf.setVisibility(View.GONE);// to disable the coloumn spinner if any
			layoutFrom1.setVisibility(View.GONE);// to disable the level1 datePicker box
			layoutTo1.setVisibility(View.GONE);// to disable the level1 to datePicker box
			layoutValue1.setVisibility(View.GONE);

		}

		loadSpinnerData(valueAt, level);// to load spinner values from DB

		return true;
	}

	/**
	 * Fills the value spinner for a lookup criterion from the local database, filtered by company
	 * where the table has one. For DocRefNo the list from the call with 0 comes first and the list
	 * from the call with 1 is appended.
	 */
	public void loadSpinnerData(String valueAt, int level) {// load spinner
																// values from
																// DB

		// Spinner Drop down elements
		List<String> values = null;

		DBHelper db = new DBHelper(this);
		int pid;
		pid = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		
		if (valueAt.equalsIgnoreCase("category Type")) {
			values = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="
					+ pid);// and category =0 to fetch get only sigle category
							// not department
		} else if (valueAt.equalsIgnoreCase("BatchLotNo")) {
			values = db.populateBatchLotNo(pid, "batchlotno");
		} else if (valueAt.equalsIgnoreCase("Division")) {
			values = db.populateCategory(pid, "Division");
		} else if (valueAt.equalsIgnoreCase("Sector")) {
			values = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
					+ pid);
		} else if (valueAt.equalsIgnoreCase("Location Name")) {
			values = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
					+ pid + "'");
		} else if (valueAt.equalsIgnoreCase("Department Name")) {
			values = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
					+ pid + "'");
		} else if (valueAt.equalsIgnoreCase("Manufacturer Name")) {
			values = db.populateCategory(pid, "manufacture");
		} else if (valueAt.equalsIgnoreCase("Vendor Name")) {
			values = db.populateCategory(pid, "Vendor");
		} else if (valueAt.equalsIgnoreCase("DocRefNo")) {
			
			values = db.populateDocRefNo(pid, "docrefno",0);
			values.addAll(db.populateDocRefNo(pid, "docrefno",1));
			
		} else if (valueAt.equalsIgnoreCase("Rack")) {
			values = db
					.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		} else if (valueAt.equalsIgnoreCase("Column Shelve")) {
			values = db
					.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		}
		showSpinnerContent(values, level);
	}

	/**
	 * Installs a fresh adapter on a copy of the values, so the positions reported later index into
	 * values_spinner_value_level1.
	 */
	public void showSpinnerContent(List<String> values, int level) {
		// Creating adapter for spinner
		switch (level) {

		case 1:
			values_spinner_value_level1 = cloneList(values);
			// data adapter for level1 spinner
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					values_spinner_value_level1);

			// Drop down layout style - list view with radio button
			dataAdapter_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to level1 spinner
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
			break;

		}

	}

	/**
	 * Copies the list element by element; the strings themselves are shared.
	 */
	public List<String> cloneList(List<String> list) {
		// clone list for the convinience of adding in different list
		List<String> comparableList = new ArrayList<String>(list.size());

		for (String object : list) {
			comparableList.add(object);
		}
		return comparableList;

	}

	/**
	 * Free-text criteria show only the value box; any other label returns false and leaves the
	 * layouts unchanged.
	 */
	public boolean checkForEdittext(String valueAt, int level) {
		if (!valueAt.equalsIgnoreCase(LabelProperties.getName("AssetNM1"))
				&& !valueAt.equalsIgnoreCase(LabelProperties.getName("AssetID1"))
				&& !valueAt.equalsIgnoreCase("Tag ID")
				&& !valueAt.equalsIgnoreCase(LabelProperties.getName("EPCID"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties.getName("UNIT_COST"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties
								.getName("ASSET_DISCRIPTION"))
								
								) {

			return false;
		}
		if (level == 1) {
			layout_spinner_value_level1.setVisibility(View.GONE);
			layout_spinner_column_shelf.setVisibility(View.GONE);
			layoutFrom1.setVisibility(View.GONE);
			layoutTo1.setVisibility(View.GONE);
			
			layoutValue1.setVisibility(View.VISIBLE);
			
		}
		return true;
	}

	/**
	 * Date criteria show the From and To boxes and hide the other inputs; any other label returns
	 * false.
	 */
	public boolean checkForDatePicker(String valueAt, int level) {
		if (!valueAt
				.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ST_DT"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties
								.getName("WARRANTY_ED_DT"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties
								.getName("MAINTENANCE_DATE"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties
								.getName("ACQUISITION_DATE"))
				&& !valueAt
						.equalsIgnoreCase(LabelProperties
								.getName("EXPIRY_DATE"))
				&& !valueAt.equalsIgnoreCase(LabelProperties
							.getName("CREATED_DATE"))
				&& !valueAt.equalsIgnoreCase(LabelProperties
						.getName("MODIFIED_DATE"))
								
								) {
			return false;
		}
		if (level == 1) {
			layoutFrom1.setVisibility(View.VISIBLE);
			layout_spinner_column_shelf.setVisibility(View.GONE);
			layoutTo1.setVisibility(View.VISIBLE);
			
			layoutValue1.setVisibility(View.GONE);
			layout_spinner_value_level1.setVisibility(View.GONE);
			
		}
		return true;
	}

	/**
	 * The picker opens on today's date in the default time zone. Because showDialog reuses the
	 * dialog it created for an id, later openings keep the date the dialog last held.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case DATE_PICKER_ID:
			final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, pickerListener, currentYear, currentMonth, currentDay);
		}
		return null;
	}

	/**
	 * Writes the picked date into currentET as yyyyMMdd with no separators. Month is zero-based in
	 * the callback, so month index 2 becomes 03 and day 5 becomes 05.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			currentET.setText(new StringBuilder().append(checkForSingleDigit(year))
					.append(checkForSingleDigit(month + 1))
					.append(checkForSingleDigit(day)));

		}

		// Pads the values 0 to 9 to two digits; the year and any value of 10 or more are returned
		// unchanged.
		public String checkForSingleDigit(int data) {
			if (data >= 10) {
				return "" + data;
			} else {
				return "0" + data;
			}
		}
	};

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Turns the name at pos in the value list into its id by querying the table that matches the
	 * criterion label. Names are escaped by sqlLiteral. A criterion that matches no branch is
	 * looked up as a rack name. For DocRefNo it also sets inDOCref when a row with that name has
	 * status 0.
	 */
	public int getID(String value, int level, int pos) {
		// Spinner Drop down elements
		List<String> values = null;

		switch (level) {
		case 1:
			values = values_spinner_value_level1;
			break;
			
		}

		int id3 = 0;
		DBHelper db = new DBHelper(this);
		int pid = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);

		if (value.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			id3 = db.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"
					+ pid
					+ "' AND CATEGORYNM='"
					+ sqlLiteral(values.get(pos))
					+ "'");
		} else if (value.equals(LabelProperties.getName("DOCREFNO"))) {
			id3 = db.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"
					+ pid
					+ "' AND DOCREFNAME='"
					+ sqlLiteral(values.get(pos))
					+ "'" );
			String [] col={"status"};
			if(db.getTableData("select status from docrefno where status =  0 and DOCREFNAME='"+sqlLiteral(values.get(pos))+"'", col).size()!=0){
				inDOCref=true;
			}else{
				inDOCref=false;
			}
		} else if (value.equals(LabelProperties.getName("BATCHLOTNO"))) {
			id3 = db.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"
					+ pid + "' AND BATCHNM='" + sqlLiteral(values.get(pos)) + "'");
		} else if (value.equals(LabelProperties.getName("DIVISION"))) {
			id3 = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
					+ pid
					+ "' AND DIVISIONNM='"
					+ sqlLiteral(values.get(pos))
					+ "'");
		} else if (value.equals(LabelProperties.getName("SECTOR"))) {
			id3 = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
					+ pid + "' AND  SECTORNM='" + sqlLiteral(values.get(pos)) + "'");
		} else if (value.equals(LabelProperties.getName("LOCATION_NAME"))) {
			id3 = db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
					+ pid
					+ "' AND LOCATIONNM='"
					+ sqlLiteral(values.get(pos))
					+ "'");
		} else if (value.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
			id3 = db.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
					+ pid
					+ "' AND DEPARTMENTNM='"
					+ sqlLiteral(values.get(pos))
					+ "'");
		} else if (value.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
			id3 = db.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"
					+ pid
					+ "' AND MANUFACTURENM='"
					+ sqlLiteral(values.get(pos))
					+ "'");
		} else if (value.equals(LabelProperties.getName("VENDOR_NAME"))) {
			id3 = db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='"
					+ pid + "' AND VENDORNM='" + sqlLiteral(values.get(pos)) + "'");
		} else if (value.equals("Rack")) {
			id3 = db.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
					+ sqlLiteral(values.get(pos)) + "'");
		} else if (value.equals("Column Shelve")) {
			id3 = db.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"
					+ sqlLiteral(values.get(pos)) + "'");
		}else {
			id3 = db.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"
					+ sqlLiteral(values.get(pos)) + "'");
		}
		return id3;
	}

	/**
	 * Marks each row whose asset id, ignoring case, appears in the cross-page ticked list. The
	 * check is a nested scan, so 500 rows against 1000 ticked assets take 500,000 comparisons, and
	 * the adapter is notified once per row.
	 */
	private void checkForSlectedAsset(ArrayList<AssetDetailsForIssueReceive> arrAssetDetail2) {
		for(int i=0;i<arrAssetDetail2.size();i++)
		{
			for(int j=0;j<arrAssetDetailcheckedList.size();j++)
			{
				if(arrAssetDetail2.get(i).getAssetId().equalsIgnoreCase(arrAssetDetailcheckedList.get(j).getAssetId()))	
				{
					arrAssetDetail2.get(i).setChecked(true);
				}
			}
			adap.notifyDataSetChanged();
		}
		
	}

	/**
	 * Background page loader. Its parameters are an asset-id bound, a row limit, a query-type code
	 * and a search text. Types 10 and 40 fetch the next rows after the bound, 20 and 50 the rows
	 * just before it, and 30 and 60 the highest rows; the 40, 50 and 60 forms prefix whereClause1
	 * with the A. alias.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> {

		boolean status = false;
		String errorStr;
		/**
		 * Rows collected on the worker thread; they become the shown page only in onPostExecute,
		 * on the UI thread.
		 */
		ArrayList<AssetDetailsForIssueReceive> fetched = new ArrayList<AssetDetailsForIssueReceive>();
		/**
		 * The progress dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		 * dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SelectAssetForPicklist.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// Emptying the shown list first means the list stays blank while loading, and stays
			// blank if the query fails.
			arrAssetDetail = new ArrayList<AssetDetailsForIssueReceive>();
			adap.notifyDataSetChanged();

		}

		@Override
		protected String doInBackground(String... params) {
			String lastAssetId = params[0], limitVal = params[1];
			int queryType = Integer.parseInt(params[2]);
			String searchText = params[3];
			user_search_by = SelectAssetForPicklist.this.user_search_by;

			errorStr = null;
			status = false;

			int companyId = PreferenceConnector.readInteger(
					SelectAssetForPicklist.this, "COMPANY_ID", -1);

			ConnectivityManager conMgr = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			Connection conn = null;
			try {

				// When no connection is returned, the task only logs, and an empty page is shown
				// without an error message.
				conn = UtilityMethods
						.establishConnection(SelectAssetForPicklist.this);

				System.out.println("conn::" + conn);
				if (conn != null) {

					long start = new Date().getTime();

					Statement stmt = conn.createStatement();

					// For created and modified dates, whereClause1 is rebuilt on this worker
					// thread with the A. alias on both sides, replacing the version onClick built.
					if (criteriaLevel1
							.equalsIgnoreCase(LabelProperties
									.getName("CREATED_DATE"))
							|| criteriaLevel1
									.equalsIgnoreCase(LabelProperties
											.getName("MODIFIED_DATE"))) {

						String criteria = getCriteria(1);
						// quotes are doubled so typed text cannot break out of the SQL literal
						String s1 = (et_From1.getText() != null ? et_From1
								.getText().toString() : "").replace("'", "''");

						String s2 = (et_To1.getText() != null ? et_To1
								.getText().toString() : "").replace("'", "''");
						whereClause1 = "A." + criteria + " >= '" + s1
								+ "' AND A." + criteria + " <= '" + s2 + "'";
					}
					
					String query = "";
					// The count runs only for a new search; paging reuses numberOfValues and
					// numberOfPages from that search.
					if (isButtonSearchClicked == true) {
						currentPageNumber = 1;
						if (criteriaLevel1
								.equalsIgnoreCase(LabelProperties
										.getName("CATEGORY_NAME"))) {
							// Both count forms apply the same filters as the fetch queries, so the
							// page count matches the rows the pages can return.
							query = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 "
									+ "WHERE A.ASSETID > "
									+ lastAssetId
									+ " AND A."
									+ whereClause1
									+ "  AND A.TAGID <> '0' "
									+ STATUS
									+ " AND A.COMPANYID=" + companyId;

						} else {
							query = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 "
									+ "WHERE A.ASSETID > "
									+ lastAssetId
									+ " AND "
									+ whereClause1
									+ "  AND A.TAGID <> '0' "
									+ STATUS
									+ " AND A.COMPANYID=" + companyId;
						}
						System.out.println("query::" + query);
						ResultSet rs = stmt.executeQuery(query);
						Log.v("Col count" + rs.getMetaData().getColumnCount(),
								"row count::" + rs.getRow() + "result set count"
										+ rs.getFetchSize());
						// COUNT yields a single row, whose value becomes the total.
						while (rs.next()) {
							numberOfValues = Integer.parseInt(rs
									.getString("ASSET_COUNT"));
						}

						System.out.println("numberOfValues::" + numberOfValues);
						// Ceiling division with a floor of one page: 1234 matches give 2 pages
						// plus 1 for the remainder, 1000 give exactly 2, and 0 give 1, so an empty
						// search still shows P(1/1).
						numberOfPages = numberOfValues / limitNumber;
						if (numberOfValues % limitNumber > 0)
							numberOfPages += 1;
						if (numberOfPages == 0)
							numberOfPages = 1;
					}

					if (queryType == 10) {
						// Next page ascending: the first limitVal assets above the bound, ordered
						// by ASSETID, which is what the forward button relies on when it reads the
						// last row.
						query = "SELECT DISTINCT TOP " + limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
								"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
								"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
								"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
								"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
								" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
								"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
								"AND RS.SLAVE_ID=A.SLAVE_ID " +
								" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID " +
								"WHERE ASSETID>"
								+ lastAssetId + " AND " + whereClause1
								+ " AND A.ASSETID > 3  AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId + " ORDER BY A.ASSETID";
					} else if (queryType == 20) {
						// Previous page: the inner query takes the limitVal ids just below the
						// bound in descending order, and the outer query puts them back in
						// ascending order for display.
						query = "SELECT"
								+ " ASSETID,ASSETNM,PHOTO,TAGID,SERIALNO," +
										"CATEGORYNM,CATEGORYID,TAGID,RACK_NAME,RACK_ID ," +
										"SLAVE_ID,CELL_NAME,SERIALNO,LOCATIONID," +
										"LOCATIONNM FROM "
								+ "(SELECT DISTINCT TOP "
								+ limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
										"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
										"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
										"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
										"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
										" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
										"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
										"AND RS.SLAVE_ID=A.SLAVE_ID " +
										" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID "+
										"WHERE ASSETID < "
								+ lastAssetId + " AND "
										+ whereClause1 + " AND A.ASSETID > 3  AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId
								+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
					} else if (queryType == 30) {
						// Last page: with the bound 3, the descending inner query picks the
						// highest limitVal ids, and the outer query re-sorts them ascending.
						query = "SELECT"
								+ " ASSETID,ASSETNM,PHOTO,TAGID,SERIALNO," +
										"CATEGORYNM,CATEGORYID,TAGID,RACK_NAME,RACK_ID ," +
										"SLAVE_ID,CELL_NAME,SERIALNO,LOCATIONID," +
										"LOCATIONNM FROM "
								+ "(SELECT DISTINCT TOP "
								+ limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
										"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
										"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
										"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
										"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
										" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
										"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
										"AND RS.SLAVE_ID=A.SLAVE_ID " +
										" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID" +
										" WHERE ASSETID>"
								+ lastAssetId + " AND " 
										+ whereClause1 + " AND A.ASSETID > 3  AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId
								+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
					} else if (queryType == 40) {
						// The category form of type 10, with the A. alias inserted before
						// whereClause1.
						query = "SELECT DISTINCT TOP " + limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
								"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
								"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
								"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
								"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
								" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
								"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
								"AND RS.SLAVE_ID=A.SLAVE_ID " +
								" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID" +
								" WHERE ASSETID>"
								+ lastAssetId + " AND A." + whereClause1
								+ " AND A.ASSETID > 3 " + "AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId + " ORDER BY A.ASSETID";
						
					} else if (queryType == 50) {
						// The category form of type 20.
						query = "SELECT"
								+ " ASSETID,ASSETNM,PHOTO,TAGID,SERIALNO," +
										"CATEGORYNM,CATEGORYID,TAGID,RACK_NAME,RACK_ID ," +
										"SLAVE_ID,CELL_NAME,SERIALNO,LOCATIONID," +
										"LOCATIONNM FROM "
								+ "(SELECT DISTINCT TOP "
								+ limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
										"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
										"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
										"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
										"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
										" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
										"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
										"AND RS.SLAVE_ID=A.SLAVE_ID " +
										" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID" +
										" WHERE ASSETID < "
								+ lastAssetId + " AND A." + whereClause1
								+ " AND A.ASSETID > 3  AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId
								+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
					} else if (queryType == 60) {
						// The category form of type 30.
						query = "SELECT"
								+ " ASSETID,ASSETNM,PHOTO,TAGID,SERIALNO," +
										"CATEGORYNM,CATEGORYID,TAGID,RACK_NAME,RACK_ID ," +
										"SLAVE_ID,CELL_NAME,SERIALNO,LOCATIONID," +
										"LOCATIONNM FROM "
								+ "(SELECT DISTINCT TOP "
								+ limitVal
								+ " A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM," +
										"A.CATEGORYID,A.TAGID,R.RACK_NAME,A.RACK_ID," +
										"A.SLAVE_ID,RS.CELL_NAME,A.SERIALNO,A.LOCATIONID," +
										"L.LOCATIONNM FROM ASSET A INNER JOIN CATEGORY C " +
										"ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 " +
										" LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID " +
										"LEFT JOIN RACK_SLAVE RS ON RS.RACK_ID=A.RACK_ID " +
										"AND RS.SLAVE_ID=A.SLAVE_ID " +
										" LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID" +
										" WHERE ASSETID>"
								+ lastAssetId + " AND A." + whereClause1
								+ " AND A.ASSETID > 3  AND A.TAGID <> '0'"
								+ STATUS + " AND A.COMPANYID=" + companyId
								+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";
					} else {
						query = null;
					}

					System.out.println("selectQuery::" + query);
					ResultSet rs = stmt.executeQuery(query);
					Log.v("Col count" + rs.getMetaData().getColumnCount(),
							"row count::" + rs.getRow() + "result set count"
									+ rs.getFetchSize());
					// Each result row is copied into a new AssetDetailsForIssueReceive and
					// appended to fetched.
					while (rs.next()) {
						System.out.println("ASSETID::"+rs.getString("ASSETID")+"   ASSETNM::"+rs.getString("ASSETNM"));
						
						fetched.add(new AssetDetailsForIssueReceive(
								1, rs.getString("ASSETID"), rs
										.getString("ASSETNM"), rs.getString("TAGID"), rs
										.getString("CATEGORYNM"), rs.getString("PHOTO"), null,
								rs.getString("CATEGORYID"), false, rs
										.getString("SERIALNO"),rs.getString("RACK_NAME"),rs.getString("CELL_NAME"),rs.getString("LOCATIONNM")));
					}

					long end = new Date().getTime();
					System.out.println("Time taken==" + (end - start));

					conn.close();
				} else {

					System.out.println("connection is null");
				}
			} catch (Exception e) {
				// The error message is kept so that onPostExecute shows it instead of replacing
				// the page.
				e.printStackTrace();
				errorStr = e.getMessage();
			} finally {
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages
					+ ")");
			if (errorStr != null) {
				Toast.makeText(SelectAssetForPicklist.this, errorStr,
						Toast.LENGTH_SHORT).show();
			} else {
				// Restores the select-all state saved for this page; a page never visited shows
				// the box unticked.
				arrAssetDetail = fetched;
				if (hashMapSelectStat.containsKey(String
						.valueOf(currentPageNumber))) {
					cbSelectAll.setChecked(hashMapSelectStat.get(String
							.valueOf(currentPageNumber)));
				} else {
					cbSelectAll.setChecked(false);
					
				}
				// A ticked select-all box pulls every row of the new page into the cross-page
				// list. If the last row action brought the total to zero, this page's rows are
				// dropped from tracking instead.
				if(cbSelectAll.isChecked()){
					addInHashMap2();
					checkCount = arrAssetDetailcheckedList.size();
				}else if(iscountZero){
					removedFromhashMap2();
				}
				
				// Rows ticked on earlier visits are re-marked by asset id, since the fetched
				// objects are new.
				if(!arrAssetDetailcheckedList.isEmpty()){
					checkForSlectedAsset(arrAssetDetail);
				}
				 adap.notifyDataSetChanged();

				tvListed.setText(Integer.toString(arrAssetDetail.size()));
				tvChecked.setText("" + checkCount);
				if (arrAssetDetail.size() > 0) {
					cbSelectAll.setFocusable(true);
				}

				// arrCount is later compared with checkCount when a row is unticked, to decide
				// whether select-all must be cleared.
				if (cbSelectAll.isChecked()) {
					arrCount = arrAssetDetailcheckedList.size();
				} else if(iscountZero){
					arrCount = arrAssetDetail.size();
					System.out.println("arrCount::"+arrCount);
				}else{
					arrCount = arrAssetDetailcheckedList.size();
				}

			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}
	/**
	 * Adds the page's rows that are not yet in hashMap2 to the cross-page list; the rows get their
	 * ticks afterwards from checkForSlectedAsset.
	 */
	private void addInHashMap2(){
		for(AssetDetailsForIssueReceive objUserSearch : arrAssetDetail){
			if(hashMap2.containsKey(objUserSearch.getEpcCode())==false)
			{
			hashMap2.put(objUserSearch.getEpcCode(),objUserSearch.getEpcCode());
			arrAssetDetailcheckedList.add(objUserSearch);
			
			}
		}
	}
	
	/**
	 * Drops every row of the shown page from hashMap2 and the cross-page list, locating each entry
	 * through indexOFArry.
	 */
	private void removedFromhashMap2(){
		for(AssetDetailsForIssueReceive objUserSearch : arrAssetDetail){
			if(hashMap2.containsKey(objUserSearch.getEpcCode())==true)
			{
				hashMap2.remove(objUserSearch.getEpcCode());
				if(!arrAssetDetailcheckedList.isEmpty()){
					int indexOFArry=indexOFArry(arrAssetDetailcheckedList, objUserSearch);
					arrAssetDetailcheckedList.remove(indexOFArry);
					}	
			}
			adap.notifyDataSetChanged();
		}
	}
	/**
	 * Adapter over the outer arrAssetDetail field, read on every call. getItemId returns 0 for
	 * every row.
	 */
	public class MyCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return arrAssetDetail.size();
		}

		public AssetDetailsForIssueReceive getItem(int position) {
			Log.v("inside getItem" + position, arrAssetDetail.get(position)
					.toString());
			return arrAssetDetail.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles row views through ViewHolder. A new click listener is attached on every bind,
		 * capturing that row's asset, so a recycled view updates the right object.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.get_asset_for_issue,
						null);
				holder = new ViewHolder();
				holder.userID = (TextView) convertView
						.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.userName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				holder.icon.setVisibility(View.GONE);
				holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID,
						holder.userID);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID,
						holder.userName);
				convertView.setTag(R.id.tv_psn, holder.psn);
				convertView.setTag(R.id.checkBox1, holder.cb);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (arrAssetDetail == null || arrAssetDetail.size() == 0) {
				return convertView;
			}

			final AssetDetailsForIssueReceive tempObj = arrAssetDetail.get(position);
			// Restores the saved per-page tick count so the row listeners continue from it.
			if (hashCurrentPageSize.containsKey(currentPageNumber)) {
				checCountPerCurrentPage = hashCurrentPageSize
						.get(currentPageNumber);
			}

			holder.cb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iscountZero=false;
					// A tick raises both counters and records the asset. When the page count
					// reaches the page size, select-all is ticked: on a 500-row page the 500th
					// tick sets it.
					if (((CheckBox) v).isChecked()) // object checkbox clicked
					{
						tempObj.setChecked(true);
						checkCount++;
						checCountPerCurrentPage++;
						if(hashMap2.containsKey(tempObj.getEpcCode())==false)
						{
							hashMap2.put(tempObj.getEpcCode(),tempObj.getEpcCode());
							arrAssetDetailcheckedList.add(tempObj);
							arrCount=arrAssetDetailcheckedList.size();
							}		
						if (checCountPerCurrentPage == arrAssetDetail.size()) {
							cbSelectAll.setChecked(true);
						}

					} else {
						// Untick: clears the asset, removes it from tracking by EPC and asset id,
						// and lowers both counters.
						tempObj.setChecked(false);
						
						if(hashMap2.containsKey(tempObj.getEpcCode())==true)
						{	
							hashMap2.remove(tempObj.getEpcCode());
							if(!arrAssetDetailcheckedList.isEmpty()){
							int indexOFArry=indexOFArry(arrAssetDetailcheckedList, tempObj);
							arrAssetDetailcheckedList.remove(indexOFArry);
							}	
						}
						
						checkCount--;
						checCountPerCurrentPage--;
						// When the total reaches zero, the whole page is dropped from tracking and
						// iscountZero makes the next loaded page do the same in onPostExecute.
						if (checkCount == 0) {
							cbSelectAll.setChecked(false);
							removedFromhashMap2();
							iscountZero=true;
						} else if (checkCount < arrCount) {
							cbSelectAll.setChecked(false);
							iscountZero=false;
						}

						// Any page with fewer ticks than rows cannot keep select-all ticked.
						if (checCountPerCurrentPage < arrAssetDetail.size()) {
							cbSelectAll.setChecked(false);
						} else if (checCountPerCurrentPage == 0) {
							cbSelectAll.setChecked(false);
						}
					}
					// Saves the page's tick count and refreshes the counter label.
					hashCurrentPageSize.put(currentPageNumber,
							checCountPerCurrentPage);
					tvChecked.setText("" + checkCount);

					adap.notifyDataSetChanged();
				}
			});

			// setChecked on the line below does not fire the click listener, so binding a row
			// never changes the counters.
			holder.cb.setTag(position);
			holder.cb.setChecked(tempObj.isChecked());

			holder.userID.setText(tempObj.getAssetId() + " - ");
			holder.userName.setText(tempObj.getAssetName());
			holder.psn.setText(tempObj.getSerialNO());

			return convertView;
		}

	}

	/**
	 * Caches the row views found in getView so a recycled row is rebound without searching for its
	 * views again.
	 */
	static class ViewHolder {
		TextView userID, userName, psn;
		ImageView icon;
		CheckBox cb;
	}
}
