/*
 * Lets a user filter the locally stored assets, pick an untagged asset row, read an RFID tag into
 * a text field and pair that tag with the asset. Choosing a criterion in spinner_level1 runs
 * onItemSelected, which shows a text field, a From/To date pair or value spinners; the Go button
 * then builds whereClause1, and loadList reloads arrayList, which the adapter shares by reference.
 * The pair button starts UpdateMappingInfoTask, whose message reaches handler; handler writes the
 * tag into the local pair table and moves the selection to the next untagged row. When an image
 * was captured (request 1888), the bitmap is saved and uploaded to two SMB folders, and after a
 * clean upload the asset's PHOTO column is updated on the server. The local pair table is emptied
 * both in onCreate and in onBackPressed, so each visit starts from an empty table.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.DateUtils;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class AssetTagPairActivity extends BaseListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private ListView list;
	
	/**
	 * Request code for GetAssetActivity; onActivityResult reloads the list only when this code
	 * comes back with result code 112.
	 */
	public static final int REQ_GET_ASSET_ACTIVITY = 111;

	private Button btn_get_asset_;
	private Button btn_read_tag;
	private Button btn_pair_tag;
	

	private DBHelper db;
	/**
	 * Sort column and sort order that loadList passes to getAssetTagPairTableData on every reload.
	 */
	private String asset_sort_by = "ASSETID";
	private String orderByValue = "";
	
	private TextView tvValueLable;
	private TextView tvSelectedAsset;
	private EditText edt_value;
	private EditText etReadTAg;
	private String assetID;

	private ArrayList<AssetTagInfoItem> arrayList;
	private AssetTagPairListAdapter adapter;
	private Button btn_search;
	CheckBox cbCaptureImage;
	EditText et_level1,et_From1,et_To1;
	EditText et_From2,et_To2;
	EditText et_From3,et_To3;
	ImageButton ib_From1;
	
	ImageButton ib_To1;
	/**
	 * Local path of the saved captured image; onActivityResult sets it and
	 * UploadCapturedImageToServer reads the file from it.
	 */
	private String captuedImageFilePath;	
	/**
	 * id1 is the database ID of the value picked in the value spinner, looked up for the current
	 * criterion; for Rack it is the rack ID, and loadShelfSpinnerData and getColumnId use it as
	 * the rack.
	 */
	int id1;
	/**
	 * id2 is the SLAVE_ID of the picked shelf inside rack id1, and id3 is getID's result for the
	 * picked value name, used as RACK_ID in the Rack filter.
	 */
	int id2;
	int id3;
	ArrayAdapter<String> dataAdapter_shelf_spinner_value_level1;
	List<String> value_shelf_spinner_value_level1;
	Spinner spinner_column_shelf;
	LinearLayout layout_spinner_column_shelf;
	TextView tvTotalCount;
	TextView tvTaggedCount;
	TextView tvRemainigCount;
	TextView tvAssetNM;
	TextView lblSelectedAsset;
	private String USERNM;
	private String USERPHOTO;
	private ProgressDialog pddialog;
	private int companyID;
	private LinearLayoutManager linearLayoutManager;

	private int EDIT_FLAG = 0;

	Spinner spinner_level1,spinner_value_level1;
	LinearLayout layoutFrom1,layoutTo1,layoutValue1,layout_spinner_value_level1;
	
	/**
	 * Labels of the current selections: criteriaLevel1 from spinner_level1, criteriaLevel12 from
	 * the value spinner and criteriaLevel3 from the shelf spinner; Go uses them to restore the
	 * spinners after they are rebuilt.
	 */
	String criteriaLevel1 = null;
	String criteriaLevel12 = null;
	String criteriaLevel3 = null;
	String value1 = "";
	
	/**
	 * Filter used by loadList until Go or a GetAssetActivity result replaces it; with the empty
	 * pattern every row with a non-null ASSETNM matches.
	 */
	String whereClause1 = "ASSETNM LIKE '%%'";
	
	/**
	 * Position in this list is the spinner position, so onItemSelected reads the criterion as
	 * lables.get(position); entry 0 is the configured asset label, which onActivityResult selects
	 * again.
	 */
	List<String> lables = new ArrayList<String>();
	List<String> values_spinner_value_level1;
	ArrayAdapter<String> dataAdapter_spinner_value_level1;
	Button buttonGo;
	/**
	 * Set by getID for a DocRefNo value: true when a docref with that name has status 0.
	 * getCriteria then filters on IN_DOCREFNO instead of OUT_DOCREFNO.
	 */
	boolean inDOCref;

	/**
	 * Handler given to SyncMasters; it reads the RESULT int from the message but acts on nothing.
	 */
	Handler handlerr = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bndl = msg.getData();
			int abc = bndl.getInt("RESULT");

		}

	};

	/**
	 * Order matters: initialiseUIFields must bind list before the touch listener is attached, and
	 * arrayList and the adapter must exist before any loadList call from Go, handler or
	 * onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.asset_tag_pair_actiivty_layout);
		
		UtilityMethods.SyncMasters(AssetTagPairActivity.this, handlerr);

		db = new DBHelper(AssetTagPairActivity.this);
		// Every visit starts with an empty local pair table, and loadList reads its rows from this
		// table.
		db.deleteAssetTagPairTableData();
		initialiseUIFields();
		initialisespinnerui();
		companyID = PreferenceConnector.readInteger(AssetTagPairActivity.this, "COMPANY_ID", -1);

		// Asking the grandparent not to intercept touches lets the list scroll on its own inside a
		// scrolling parent; returning false leaves the list's own handling of the event in place.
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		 dobCalendar = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));

		arrayList = new ArrayList<AssetTagInfoItem>();
		
		// The adapter holds the same arrayList instance, so clearing and refilling that list
		// followed by notifyDataSetChanged is enough to refresh the rows.
		adapter = new AssetTagPairListAdapter(AssetTagPairActivity.this, arrayList, tvSelectedAsset);
		list.setAdapter(adapter);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}
	
	/**
	 * Binds the filter controls and fills spinner_level1 with the criterion labels. Each label
	 * must match a branch in checkForEdittext, checkForDatePicker or checkForSpinner, and in
	 * getCriteria, or it gets no input layout or column.
	 */
	private void initialisespinnerui() {
		spinner_level1=(Spinner) findViewById(R.id.spinner_level1);
		
		layout_spinner_value_level1=(LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf=(LinearLayout) findViewById(R.id.layout_coloumn);
		
		et_level1=(EditText) findViewById(R.id.et_level1);
		et_From1=(EditText) findViewById(R.id.et_From1);
		et_To1=(EditText) findViewById(R.id.et_To1);
		buttonGo=(Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(this);
		
		ib_From1 =(ImageButton) findViewById(R.id.ib_From1);
		ib_To1 =(ImageButton) findViewById(R.id.ib_To1);
		ib_From1.setOnClickListener(this);
		ib_To1.setOnClickListener(this);
	
		layoutFrom1=(LinearLayout) findViewById(R.id.layoutFrom1);
		layoutTo1=(LinearLayout) findViewById(R.id.layoutTo1);
		layoutValue1=(LinearLayout) findViewById(R.id.layoutValue1);
		spinner_value_level1=(Spinner) findViewById(R.id.spinner_value_level1);
		spinner_column_shelf=(Spinner) findViewById(R.id.spinner_coloumn);
		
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
		

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinner_level1.setAdapter(dataAdapter);
		// The same activity listens to all three spinners; onItemSelected tells them apart by view
		// ID.
		spinner_level1.setOnItemSelectedListener(this);
		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_column_shelf.setOnItemSelectedListener(this);
		
		
}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Devices whose model contains "AT 911" or "AT911N" get the menu with
		// item_select_reader_at; all other devices get the plain reader-selection menu.
		String model = Build.MODEL;
		System.out.println("model::"+model);
		if (model.contains("AT 911") || model.contains("AT911N")) {
			getMenuInflater().inflate(R.menu.menu_detail_inventory_activity_at,
					menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		}
		return true;

	}

	/**
	 * Opens the reader selection screen for the chosen menu item, then defers to the superclass so
	 * its default handling still runs.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		switch (item.getItemId()) {

		case R.id.item_select_reader:
			Intent intent = new Intent(getApplication(), ReaderSelectionActiity.class);
			startActivity(intent);
			break;
		case R.id.item_select_reader_at:
			Intent intent_at = new Intent(getApplication(), ReaderSelectionActiityAT.class);
			startActivityForResult(intent_at, 564);
			break;

		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	

	/**
	 * Binds the pairing controls and sets the asset-based captions from LabelProperties; it must
	 * run before onCreate uses list.
	 */
	private void initialiseUIFields() {
		ImageButton ib_help = (ImageButton) findViewById(R.id.btn_help);
		ib_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent helpIntent = new Intent(AssetTagPairActivity.this, HelpActivity.class);
				helpIntent.putExtra("HelpFile", "AssetTagReg");
				startActivity(helpIntent);
			}
		});
		cbCaptureImage=(CheckBox)findViewById(R.id.cb_capture_image);

		etReadTAg = (EditText) findViewById(R.id.etReadTAg);

		list = (ListView) findViewById(R.id.list);

		// Row clicks go to listener, which only lets untagged rows become the selected row.
		list.setOnItemClickListener(listener);

		btn_get_asset_ = (Button) findViewById(R.id.btn_get_asset_);
		btn_get_asset_.setText("Get "+LabelProperties.getName("ASSET"));
		btn_get_asset_.setOnClickListener(this);

		btn_read_tag = (Button) findViewById(R.id.btn_read_tag);
		btn_read_tag.setOnClickListener(this);
		
		btn_pair_tag = (Button) findViewById(R.id.btn_pair_tag);
		btn_pair_tag.setOnClickListener(this);

		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);

		tvSelectedAsset=(TextView)findViewById(R.id.tvSelectedAsset);
	
		tvTotalCount=(TextView)findViewById(R.id.tvTotalCount);
		tvTaggedCount=(TextView)findViewById(R.id.tvTaggedCount);
		tvRemainigCount=(TextView)findViewById(R.id.tvRemainigCount);
		
		tvAssetNM = (TextView) findViewById(R.id.tvAssetNM);
		tvAssetNM.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("NAME"));
		
		lblSelectedAsset = (TextView) findViewById(R.id.lblSelectedAsset);
		lblSelectedAsset.setText("Selected "+LabelProperties.getName("ASSET"));
		
		Arrays.asList(getResources().getStringArray(R.array.masters));
	}

	@Override
	public void onClick(View v) {

		// The if-chain handles the asset, read and pair buttons, and the switch below handles the
		// date buttons and Go. Both run on every click, but the view IDs differ, so only one part
		// acts.
		if (v.getId() == R.id.btn_get_asset_) {
			Intent selectItemIntent = new Intent(AssetTagPairActivity.this,GetAssetActivity.class);
			startActivityForResult(selectItemIntent, REQ_GET_ASSET_ACTIVITY);
		} else if (v.getId() == R.id.btn_read_tag) {
			// The read button toggles on its own caption. "Read Tag" starts a single read and
			// switches the caption to "Stop". "Stop" clears the base class's isInventoryRunning
			// flag and restores the caption, but only while a read is running.
			if(btn_read_tag.getText().toString().equalsIgnoreCase("Read Tag")){
				startActivityForReadingTag();
				btn_read_tag.setText("Stop");
				}else if(btn_read_tag.getText().toString().equalsIgnoreCase("Stop")){
					if (isInventoryRunning) {
						isInventoryRunning = false;
						btn_read_tag.setText("Read Tag");
						}
					}
				} else if (v.getId() == R.id.btn_pair_tag) {
					// Pairing needs a selected row index below the list size and a non-empty tag
					// field. After handler moves the index past the last row (index equal to
					// size), this check fails and the toast appears until another row is clicked.
					if(adapter.getIndex()<arrayList.size()&&etReadTAg.getText().toString().length()!=0){
					assetID=String.valueOf(arrayList.get(adapter.getIndex()).getASSETID());
					USERNM=arrayList.get(adapter.getIndex()).getASSETNM();
					// The two branches differ only in the capture flag passed to
					// UpdateMappingInfoTask, which comes from the checkbox.
					if(cbCaptureImage.isChecked()){
						UpdateMappingInfoTask updateTask = new UpdateMappingInfoTask(
								AssetTagPairActivity.this, etReadTAg.getText().toString(),true);
						// When the task reports back, handler stores the tag locally and advances
						// the selection.
						updateTask.setHandler(handler);
						updateTask.execute(arrayList.get(adapter.getIndex()));
					}else{
						UpdateMappingInfoTask updateTask = new UpdateMappingInfoTask(
								AssetTagPairActivity.this, etReadTAg.getText().toString(),false);
						updateTask.setHandler(handler);
						updateTask.execute(arrayList.get(adapter.getIndex()));
						}
					}else{
						Toast.makeText(AssetTagPairActivity.this, "Please read Tag first", Toast.LENGTH_SHORT).show();
					}
				}
		switch (v.getId()) {
		case R.id.ib_From1:

			// currentET tells pickerListener which field receives the picked date, so it must be
			// set before showDialog.
			currentET=et_From1;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_From2:

			currentET=et_From2;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_From3:

			currentET=et_From3;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To1:

			currentET=et_To1;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To2:

			currentET=et_To2;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To3:

			currentET=et_To3;
			showDialog(DATE_PICKER_ID);
			break;
			
		case R.id.buttonGo:
			
			// Any criterion except Rack builds a single-column clause from criteriaLevel1; Rack
			// has its own branch below that combines rack and shelf IDs.
			if(!criteriaLevel1.equalsIgnoreCase("Rack")){
			
			if (checkForDatePicker(criteriaLevel1, 1)) {
				String value = getCriteria(1);
				// Date filters cover a closed range: From and To are both included. The picker
				// writes yyyyMMdd text, so comparing strings gives the same order as comparing
				// dates. Single quotes are doubled so the value stays inside the SQL literal.
				whereClause1 = value +" >= '"+(et_From1.getText()!=null?et_From1.getText().toString().replace("'", "''"):"")+"'"+" AND "+value +" <= '"+(et_To1.getText()!=null?et_To1.getText().toString().replace("'", "''"):"")+"'";
			}else if(checkForEdittext(criteriaLevel1, 1)){
				String value = getCriteria(1);
				value1=(et_level1.getText()!=null?et_level1.getText().toString():"");
				// quotes in the typed value are doubled so they stay inside the SQL string literal
				whereClause1 = value +" LIKE '%"+value1.replace("'", "''")+"%'";
			}else{
				// Spinner criteria compare the mapped ID column with id1, for example DIVISIONID =
				// id1 for "Division Name". checkForSpinner has just rebuilt the value spinner's
				// adapter, so the previous value is found again by name and reselected.
				if(checkForSpinner(criteriaLevel1, 1)){
					String value = getCriteria(1);
					whereClause1 = value +" = "+id1;
					if(criteriaLevel12!=null){
					int indexFromAdapter=UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
					spinner_value_level1.setSelection(indexFromAdapter);
					}
				}
			}
			
		}else{
			
			// Rack filter. getCriteria(2) looks up the selected rack name, which matches no label,
			// so it falls through to the default SLAVE_ID. getCriteria(1) gives RACK_ID. The
			// result is SLAVE_ID = shelf id AND RACK_ID = rack id, or only the RACK_ID part when
			// the rack has no shelves.
			if(checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1)){
				
				// The "--SELECT--" entry means no rack was chosen, so Go stops here without
				// touching the filter or the list.
				if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
					Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
					return;
				}
				String value = getCriteria(2);
				String value12 = getCriteria(1);
				// The shelf layout is visible only when loadShelfSpinnerData found shelves for
				// rack id1; otherwise only the rack condition is used.
				if(layout_spinner_column_shelf.getVisibility()==View.VISIBLE){
				whereClause1 = value +" = "+id2 +" AND "+value12+" = "+id3;
				}else{
				whereClause1 = value12+" = "+id3;
				}
			
			// checkForColumnSpinner rebuilt the shelf adapter, so the previous shelf is found by
			// name and reselected.
			if(criteriaLevel3!=null){
				int indexFromAdapter=UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
				spinner_column_shelf.setSelection(indexFromAdapter);
				}
			}
		}
		
			
			// loadList fills arrayList with the result of the new filter, so the old rows are
			// cleared first.
			arrayList.clear();
			loadList();
			break;
	
		}
		
	}
	
	/**
	 * dobCalendar serves onDateSetListener; day, month and year keep the last date chosen through
	 * pickerListener.
	 */
	private Calendar dobCalendar;
	private int day;
	private int month;
	private int year;
	private int index;

	private EditText currentET;

	/**
	 * Dialog ID shared by all From/To buttons; every date button opens the same managed dialog.
	 */
	static final int DATE_PICKER_ID = 1111;


	/**
	 * Activity keeps a managed dialog after first creating it for an ID, so later showDialog calls
	 * reuse it and it opens at the last picked date rather than today.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			// open a date picker set to the current date
			final Calendar c = Calendar.getInstance(TimeZone.getDefault());
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(this, pickerListener, year, month, day);

		}
		return null;
	}

	/**
	 * Builds a UTC calendar from the picked date, stores it as edt_value's tag and shows it
	 * through Util.updateDisplay. It does nothing when the picker isn't shown or edt_value is
	 * null, and any exception is only printed.
	 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				if (view.isShown()) {
					dobCalendar = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));
					dobCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					dobCalendar.set(Calendar.MONTH, monthOfYear);
					dobCalendar.set(Calendar.YEAR, year);

					if (edt_value != null) {
						edt_value.setTag(dobCalendar);
						Util.updateDisplay(edt_value, dobCalendar, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Writes the date to currentET as yyyyMMdd with two-digit month and day. The picker's month is
	 * zero-based, hence month+1: month index 2 and day 5 give the suffix 0305.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker start_pickerListener, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			currentET.setText(new StringBuilder().append(checkForSingleDigit(year))
					.append(checkForSingleDigit(month+1)).append(checkForSingleDigit(day)));
		}

		// Pads values below 10 with one leading zero, so 3 gives "03"; a four-digit year comes
		// back unchanged.
		public String checkForSingleDigit(int s){
			if(s <10){
				return "0" + s;
			}
			return s +"";
		}
	};
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only untagged rows (TAGID "0", as fetched) can be selected; a click on a row that is already
			// paired changes nothing.
			if(arrayList.get(position).getTAGID().equals("0")){
			adapter.setIndex(position);
			adapter.notifyDataSetChanged();
			}
		}

	};
	String[] columnNames = { "ASSETID", "ASSETNM", "TAGID","DATETIME","CATEGORYID", "GROUP_MASTER", "GROUP_SUB_MASTER","COMPANYID","DIVISIONID","SECTORID","LOCATIONID","DEPARTMENTID","MANUFACTUREID","VENDORID",
			"IN_DOCREFNO","OUT_DOCREFNO","CATEGORYID","BATCHID","PHOTO","SERIALNO","COST","WARRANTSTDATE","WARRANTEDDATE","MAINTDATE","AQUSATIONDATE","EXPIRYDATE","ASSETDESC","CRDATE","MODDATE","STATUS",
			"ASSE_TAG_HIS","FIRSTDATETIME","OUT_STOCK_DATETIME","ASSET_QUNTY","IN_REGBY","IN_REGDATE","IN_VERIFBY","IN_VERIFDATE","OUT_REGBY","OUT_REGDATE","OUT_VERIFBY","OUT_VERIFDATE","AUDITID","RACK_ID","SLAVE_ID","TAX_VALUE"  };
	/**
	 * Runs when UpdateMappingInfoTask reports back. It stores the read tag on the selected row in
	 * the local pair table, empties the tag field, moves the selection down to the next untagged
	 * row and reloads.
	 * The pair button checks that the index is below the list size, so moving past the last row
	 * stops pairing until another row is picked.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DBHelper db = new DBHelper(AssetTagPairActivity.this);
			arrayList.get(adapter.getIndex()).setTAGID(etReadTAg.getText().toString());
			db.updateDataIntoAssetTagPairTable(arrayList.get(adapter.getIndex()));
			etReadTAg.setText("");
			// Skips rows that already have a tag: with the current index at 2, row 3 tagged and
			// row 4 still "0", next becomes 4. The index is computed on the rows before the
			// reload, so it stays right only if loadList returns them in the same order.
			int next = adapter.getIndex()+1;
			while(next<arrayList.size()&&!"0".equals(arrayList.get(next).getTAGID())){
				next++;
			}
			arrayList.clear();
			adapter.setIndex(next);
			loadList();
		}
	};
	
	/**
	 * Selecting a criterion runs all three checks; only the one whose labels match changes the
	 * layout, and checkForSpinner also reloads the value list. Selecting a value sets id1 and id3
	 * and, for Rack only, loads the shelves. Selecting a shelf sets id2 within rack id1.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		int adapterId=adapterView.getId();
		switch (adapterId) {
		case R.id.spinner_level1:
			criteriaLevel1=lables.get(position);
			checkForEdittext(criteriaLevel1,1);
			checkForDatePicker(criteriaLevel1,1);
			checkForSpinner(criteriaLevel1, 1);
			break;
		case R.id.spinner_value_level1:
			criteriaLevel12=values_spinner_value_level1.get(position);
			// For Rack, getID's "Rack" branch gives the rack ID. The value name passed next
			// usually matches no criterion, so getID falls through to its default rack-name
			// lookup, which is what fills id3.
			id1 = getID(criteriaLevel1,1,position);
			id3 = getID(criteriaLevel12,1,position);
			checkForColumnSpinner(criteriaLevel12,1,criteriaLevel1);
			
			break;
		case R.id.spinner_coloumn:
			criteriaLevel3=value_shelf_spinner_value_level1.get(position);
			id2 =  getColumnId(criteriaLevel3,1,position,id1);
			System.out.println("id is "+id2);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Returns true for the seven date labels and, for level 1, shows only the From/To fields. Go
	 * then builds a closed range on the column that getCriteria maps.
	 */
	public boolean checkForDatePicker(String criteriaLevel12,int i) {
		if(criteriaLevel12.equalsIgnoreCase("WarrentyStDate") ||
				criteriaLevel12.equalsIgnoreCase("WarrentyEndDate") ||
				criteriaLevel12.equalsIgnoreCase("Maintenance Date") ||
				criteriaLevel12.equalsIgnoreCase("Aquisition Date") ||
				criteriaLevel12.equalsIgnoreCase("Expiry Date")||
				criteriaLevel12.equalsIgnoreCase("Created Date")||criteriaLevel12.equalsIgnoreCase("Modified Date")){
			if(i==1){
				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);
			}
			return true;
		}
		
		return false;
	}
	/**
	 * Maps a UI label to its asset column: i 1 uses the criterion and i 2 uses the picked value.
	 * Matching here is exact and case-sensitive, while the check methods ignore case. Any label
	 * with no branch maps to SLAVE_ID.
	 */
	public String getCriteria(int i)
	{
		String cri="";
		String colName="SLAVE_ID";
		if(i==1){
			cri=criteriaLevel1;
		}else if(i==2) {
			cri=criteriaLevel12;
		
		}
		
		if((cri).equals(LabelProperties.getName("ASSET"))){
			colName = "ASSETNM";
		}else{
			if((cri).equals("Asset ID")){
			colName = "ASSETID";
		}else{
			if((cri).equals("Tag ID")||(cri).equals("EPC ID")){
				colName = "TAGID";
			}else{
				if((cri).equals("Product No.")){
					colName = "SERIALNO";
				}else{
					if((cri).equals("UnitCost")){
						colName = "COST";
					}else{
						if((cri).equals("Asset Description")){
							colName = "ASSETDESC";
						}else{
							if((cri).equals("Rack")){
								colName = "RACK_ID";
							}else{
								if((cri).equals("Column Shelve")){
									colName = "SLAVE_ID";
								}else{
									if((cri).equals("WarrentyStDate")){
										colName = "WARRANTSTDATE";
									}else{
										if((cri).equals("WarrentyEndDate")){
											colName = "WARRANTEDDATE";
										}else{
											if((cri).equals("Maintenance Date")){
												colName = "MAINTDATE";
											}else{
												if((cri).equals("Aquisition Date")){
													colName = "AQUSATIONDATE";
												}else{
													if((cri).equals("Expiry Date")){
														colName = "EXPIRYDATE";
													}else{
														if((cri).equals("Created Date")){
															colName = "CRDATE";
														}else{
															if((cri).equals("Modified Date")){
																colName = "MODDATE";
															}else{
																if((cri).equals("category Type")){
																	colName = "CATEGORYID";
																}else{
																	// The choice depends on inDOCref, which getID set
																	// when the DocRefNo value was last picked.
																	if((cri).equals("DocRefNo")){
																		if(inDOCref){
																			colName = "IN_DOCREFNO";
																		}else{
																			colName = "OUT_DOCREFNO";
																		}
																	}else{
																		if((cri).equals("BatchLotNo")){
																			colName = "BATCHID";
																		}else{
																			if((cri).equals("Division Name")){
																				colName = "DIVISIONID";
																			}else{
																				if((cri).equals("Sector Name")){
																					colName = "SECTORID";
																				}else{
																					if((cri).equals("Location Name")){
																						colName = "LOCATIONID";
																					}else{
																						if((cri).equals("Department Name")){
																							colName = "DEPARTMENTID";
																						}else{
																							if((cri).equals("Manufacturer Name")){
																								colName = "MANUFACTUREID";
																							}else{
																								if((cri).equals("Vendor Name")){
																									colName = "VENDORID";
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				
				}
			}
		}
		}
		return colName;
	}
	
	/**
	 * Looks up the ID for the entry at position k of values_spinner_value_level1, using a query
	 * chosen by the criterion and, for master tables, limited to the stored company. Quotes in the
	 * name are doubled so it stays inside the SQL literal. Any criterion with no branch uses the
	 * rack-name lookup.
	 */
	public int getID(String value,int i,int k)
	{
		List<String> values=null;
		
		if(i==1){
			values = values_spinner_value_level1;
		}
		DBHelper db = new DBHelper(this);
		int ID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		
		if(value.equals("category Type")){
			String query = "SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"+ID+"' AND CATEGORYNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("DocRefNo")){
			String query = "SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"+ID+"' AND DOCREFNAME='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			
			// Query to get status of docref...
			String docrefquery = "select status from docrefno where status =  0 and DOCREFNAME='"+values.get(k).replace("'", "''")+"'";
			String[] columns = {"status"};
			
			if(db.getTableData(docrefquery, columns).size()!=0){
				inDOCref=true;
			}else{
				inDOCref=false;
			}
			return smid;
			
		}else if(value.equals("BatchLotNo")){
			String query = "SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"+ID+"' AND BATCHNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Division Name")){
			String query = "SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"+ID+"' AND DIVISIONNM='"+values.get(k).replace("'", "''")+"'";
			
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Sector Name")){
			String query = "SELECT SECTORID FROM SECTOR WHERE COMPANYID='"+ID+"' AND  SECTORNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Location Name")){
			String query = "SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"+ID+"' AND LOCATIONNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Department Name")){
			String query = "SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"+ID+"' AND DEPARTMENTNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Manufacturer Name")){
			String query = "SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"+ID+"' AND MANUFACTURENM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Vendor Name")){
			String query = "SELECT VENDORID FROM VENDOR WHERE COMPANYID='"+ID+"' AND VENDORNM='"+values.get(k).replace("'", "''")+"'";
			int smid = db.populateID(query);
			return smid;
		}else if(value.equals("Rack")){
			String query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+values.get(k).replace("'", "''")+"'";
			int rackid = db.populateID(query);
			return rackid;
		}else if(value.equals("Column Shelve")){
			String query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+values.get(k).replace("'", "''")+"'";
			int rackid = db.populateID(query);
			return rackid;
		}else{
			String query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='"+values.get(k).replace("'", "''")+"'";
			int rackid = db.populateID(query);
			return rackid;
		}
		
	}
	
	/**
	 * Returns the SLAVE_ID of the shelf at position k of the shelf list, limited to rack id1, or 0
	 * when the shelf name is empty. It uses the db field that onCreate creates.
	 */
	public int getColumnId(String value,int i,int k,int id1)
	{
		List<String> values=null;
		int rackid = 0;
		if(i==1){
			values = value_shelf_spinner_value_level1;
		}
		if(!value.isEmpty()){
			String query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+values.get(k).replace("'", "''")+"' and RACK_ID = "+id1;
			 rackid = db.populateID(query);
		}
		
		return rackid;
	}

	/**
	 * Fills the value spinner from the table that belongs to the criterion. For DocRefNo, names
	 * with status 0 come first, followed by status 1 names from the same call pattern.
	 */
	public void loadSpinnerData(String criteriaLevel12,int i) {
		
		 DBHelper db = new DBHelper(this);
		 int ID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		 List<String> lables=null;
		 if(criteriaLevel12.equalsIgnoreCase("category Type")){
			 lables = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="+ID);
		 }else if(criteriaLevel12.equalsIgnoreCase("BatchLotNo")){
			 lables = db.populateBatchLotNo(ID, "batchlotno");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Division Name")){
			 lables = db.populateCategory(ID, "Division");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Sector Name")){
			 lables = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="+ID);
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Location Name")){
			 lables = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+ID+"'");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Department Name")){
			 lables = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+ID+"'");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Manufacturer Name")){
			 lables = db.populateCategory(ID, "manufacture");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("Vendor Name")){
			 lables = db.populateCategory(ID, "Vendor");
		 }
		 else if(criteriaLevel12.equalsIgnoreCase("DocRefNo")){
			 lables = db.populateDocRefNo(ID, "docrefno",0);
			 List<String> lables_out = db.populateDocRefNo(ID, "docrefno",1);
			 lables.addAll(lables_out);
		 }else if(criteriaLevel12.equalsIgnoreCase("Rack")){
			 lables = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		}else if(criteriaLevel12.equalsIgnoreCase("Column Shelve")){
			 lables = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		}

		
		showSpinnerContent(lables,i);
	}
	
	/**
	 * The copy becomes values_spinner_value_level1, the list that getID indexes with the spinner
	 * position, so the adapter's list and the lookup list are always the same list.
	 */
	public void showSpinnerContent(List<String> values, int i)
	{
		if(i==1){
			values_spinner_value_level1 = cloneList(values);
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,values_spinner_value_level1);
			dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
		}

	}
	
	//clone values for spinner
	public List<String> cloneList(List<String> source)
	{
		List<String> temp = new ArrayList<String>(source.size());
		for (String i : source)
		{
			temp.add(i);
		}
		return temp;
	}
	
	/**
	 * For the ten master and Rack criteria, shows the value spinner, hides the other inputs and
	 * rebuilds its list, which resets its selection.
	 */
	public boolean checkForSpinner(String criteriaLevel1,int i) {
		if(criteriaLevel1.equalsIgnoreCase("category Type") || 
				criteriaLevel1.equalsIgnoreCase("BatchLotNo") ||
				criteriaLevel1.equalsIgnoreCase("Division Name") ||
				criteriaLevel1.equalsIgnoreCase("Sector Name") ||
				criteriaLevel1.equalsIgnoreCase("Location Name") ||
				criteriaLevel1.equalsIgnoreCase("Department Name") ||
				criteriaLevel1.equalsIgnoreCase("DocRefNo") ||
				criteriaLevel1.equalsIgnoreCase("Manufacturer Name") ||
				criteriaLevel1.equalsIgnoreCase("Vendor Name") ||
				criteriaLevel1.equalsIgnoreCase("Rack")){
			if(i==1){
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			
			loadSpinnerData(criteriaLevel1, i);
			
			return true;
		}
		return false;
	
	}
	/**
	 * Applies only when the criterion is Rack and a value is picked: it shows both spinners and
	 * loads the shelves of rack id1.
	 */
	private boolean checkForColumnSpinner(String criteriaLevel12, int i,String criteriaLevel22) {
		if(!criteriaLevel12.isEmpty() && criteriaLevel22.equalsIgnoreCase("Rack")){
			if(i==1){
				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
			}
			loadShelfSpinnerData(criteriaLevel12, i);
			return true;
		}
		return false;
	}

	/**
	 * Shelves are looked up by id1, not by the name argument. An empty result hides the shelf
	 * layout, which makes Go use the rack condition alone.
	 */
	private void loadShelfSpinnerData(String criteriaLevel12,int i) {
		
		 DBHelper db = new DBHelper(this);
		 List<String> lables=null;
		 lables = db.populateRackIDList(id1);
		 
		 if(!lables.isEmpty()){
			 showShelfSpinnerContent(lables,i);
		 }else{
			 layout_spinner_column_shelf.setVisibility(View.GONE);
		 }
	}
	
	private void showShelfSpinnerContent(List<String> values, int i)
	{
		if(i==1){
			
			value_shelf_spinner_value_level1 = cloneList(values);
			dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,value_shelf_spinner_value_level1);
			dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
		}
	}
	
	/**
	 * Returns true for the free-text labels and shows only the text field; Go then builds a LIKE
	 * '%text%' clause on the mapped column.
	 */
	public boolean checkForEdittext(String criteriaLevel1,int i) {
		if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("ASSET")) ||
				criteriaLevel1.equalsIgnoreCase("Asset ID") ||
				criteriaLevel1.equalsIgnoreCase("Tag ID") ||
				criteriaLevel1.equalsIgnoreCase("EPC ID") ||
				criteriaLevel1.equalsIgnoreCase("Product No.") ||
				criteriaLevel1.equalsIgnoreCase("UnitCost") ||
				criteriaLevel1.equalsIgnoreCase("Asset Description") ){
			if(i==1){
				layout_spinner_value_level1.setVisibility(View.GONE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);
			}
			return true;
		}
		
		return false;
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Coming back from GetAssetActivity with 112 resets the filter to the asset criterion with
		// empty text and reloads. The column is ASSETNM only when the configured label is exactly
		// "Asset", because getCriteria matches case-sensitively.
		if (requestCode == REQ_GET_ASSET_ACTIVITY
				&& resultCode == 112) {
			spinner_level1.setSelection(0);
			et_level1.setText("");
			criteriaLevel1 = "Asset";
		
			if (checkForEdittext(criteriaLevel1, 1)) {
				String value = getCriteria(1);
				value1 = (et_level1.getText() != null ? et_level1.getText().toString() : "");
				whereClause1 = value + " LIKE '%" + value1.replace("'", "''") + "%'";
			}
			arrayList.clear();
			loadList();
		}

		/**
		 * for image capture
		 */
		if(requestCode==1888 && data!=null){
			Bitmap capturedImage;
			if(data.getExtras()!=null){
				capturedImage = (Bitmap) data.getExtras().get("data");
				FileOutputStream out = null;
				try{
					captuedImageFilePath=UpdateMappingInfoTask.captuedImageFilePathtoupload;
					out = new FileOutputStream(captuedImageFilePath);
					capturedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();	
				}catch(Exception ex){
					Util.closeQuietly(out);
					ex.printStackTrace();
					Toast.makeText(AssetTagPairActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}
			try{
				Util util=new Util();
				// assetID is set only when a pair is started, so without a pairing no upload runs.
				if(assetID!=null){
					new UploadCapturedImageToServer().execute();
				}
			}catch (OutOfMemoryError e) {
				Log.v("message", String.valueOf(e.getMessage()));
				Log.v("cause", String.valueOf(e.getCause()));
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
				Logger.getLogger().appendLog(this.getClass(),e.fillInStackTrace().toString());
			}
	}
	}
	/**
	 * The return value of getAssetTagPairTableData is the tagged count, and remaining is total
	 * minus tagged: 40 rows with 15 tagged show 25 remaining.
	 */
	public void loadList() {
		DBHelper db = new DBHelper(AssetTagPairActivity.this);

		int countOfTaggedItems=db.getAssetTagPairTableData(arrayList, asset_sort_by, orderByValue, 10, 500, "3", whereClause1);
		adapter.notifyDataSetChanged();
		
		tvTotalCount.setText(""+arrayList.size());
		tvTaggedCount.setText(""+countOfTaggedItems);
		int count=(arrayList.size()-countOfTaggedItems);
		tvRemainigCount.setText(""+count);
	}
	
	/**
	 * The tag comes back through the onSingleRead overloads below.
	 */
	public void startActivityForReadingTag(){
		startSingleRead();
	}

	/**
	 * Copies the one saved image file to two SMB folders under two names, AssetId_<assetID>.jpg
	 * and <asset name>.jpg, so a full success writes four remote files and counts 2 uploads. A
	 * missing local file counts as not available for each name.
	 */
	class UploadCapturedImageToServer extends AsyncTask<String, String, String> {

		String errorString = null;

		int uploadCount = 0;

		int imagesNotAvailable = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pddialog = new ProgressDialog(AssetTagPairActivity.this);
			pddialog.setMessage("Uploading Image. Please wait...");
			pddialog.setCancelable(false);
			pddialog.setIndeterminate(false);
			pddialog.setMax(100);
			pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pddialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {

				String domain, strUserName, strPassword, serverAddres;

				domain = PreferenceConnector.readString(AssetTagPairActivity.this, "IMAGE_SERVER_DOMAIN",null);
				strUserName = PreferenceConnector.readString(AssetTagPairActivity.this, "IMAGE_SERVER_USERNAME",null);
				strPassword = PreferenceConnector.readString(AssetTagPairActivity.this, "IMAGE_SERVER_PASSWORD",null);
				serverAddres = PreferenceConnector.readString(AssetTagPairActivity.this, "IMAGE_SERVER_IP", null);
				System.out.println("strUserName::" + strUserName + "     serverAddres::+"+serverAddres);


				// Both remote folders are built from the stored image server address, with spaces
				// replaced by %20 for the SMB URL.
				String password1 = "smb://" + serverAddres + "/Assets#/HH$$IMAGES/";
				String password2 = "smb://" + serverAddres + "/Assets#/";
				String path  = password1.replaceAll(" ", "%20");
				String path1 = password2.replaceAll(" ", "%20");
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(domain, strUserName, strPassword);

				System.out.println("Path: " + path);
				DBHelper db = new DBHelper(AssetTagPairActivity.this);

				List<String> userPhotoList = new ArrayList<String>();

					
						USERPHOTO="AssetId_" + assetID+".jpg";
                        userPhotoList.add(USERPHOTO);
                        userPhotoList.add(USERNM+".jpg");
		
				int count=userPhotoList.size();

				File imageDir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/");
				for(int i=0;i<count;i++)
				{
				// Every iteration reads the same local file; only the remote name changes.
				String userphotoPath=captuedImageFilePath;
					File imgFile = new File(userphotoPath);
					if(imgFile.exists()){
						System.out.println(":Directory:" + imgFile.isDirectory());
						System.out.println(":file:" + imgFile.isFile());
						System.out.println(":Hidden:" + imgFile.isHidden());

						SmbFile dFile = new SmbFile(path + userPhotoList.get(i), auth);
						SmbFile dFile1 = new SmbFile(path1 + userPhotoList.get(i), auth);
						System.out.println(":d:Directory:" + dFile.isDirectory());
						System.out.println(":d:file:" + dFile.isFile());
						System.out.println(":d:Hidden:" + dFile.isHidden());
						long size1 = imgFile.length();
						System.out.println("directory size:::" + size1);
						System.out.println("imgFile::" + imgFile);
						FileInputStream fis = new FileInputStream(imgFile);
						SmbFileOutputStream sfos = null;
						SmbFileOutputStream sfos1 = null;
						try {
						System.out.println("fis::" + fis);
						System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());
						sfos = new SmbFileOutputStream(dFile);
						sfos1 = new SmbFileOutputStream(dFile1);

						System.out.println("sfos::" + sfos);

						byte[] buffer = new byte[1024];
						int c;
						long fileSize1 = 0;

						Date start=new Date();
						System.out.println("start time::::"+start);

						// Progress is the percentage of bytes sent so far: with a 2048-byte file,
						// the first 1024-byte chunk reports 50.
						while ((c = fis.read(buffer)) != -1) {
							fileSize1 =fileSize1 + c;
							this.publishProgress("" +(int) ((fileSize1 * 100) / size1));
							sfos.write(buffer, 0, c);
							sfos1.write(buffer, 0, c);
							sfos.flush();
							sfos1.flush();
						}

						sfos.flush();
						sfos1.flush();

						sfos.close();
						sfos1.close();
						} finally {
							Util.closeQuietly(sfos);
							Util.closeQuietly(sfos1);
							Util.closeQuietly(fis);
						}

						Date start1=new Date();
						System.out.println("end time::"+start1);

						System.out.println("Successful");
						uploadCount++;

						String updateQuery[] ={"ImageLocation"};
							String value[] = {""};
							 System.out.println("image update successfully :::"+userPhotoList.get(i));
					}else{
						imagesNotAvailable++;
					}
									
				}

			} catch (SmbException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (MalformedURLException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (UnknownHostException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			pddialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * The PHOTO update runs only in the last branch: no error and no missing image. For
		 * example, a missing file with nothing uploaded shows only the not-found count.
		 */
		@Override
		protected void onPostExecute(String unused) {
			if (pddialog.isShowing()) {
				pddialog.dismiss();
			}
			if (errorString != null) {
				Toast.makeText(AssetTagPairActivity.this, errorString, Toast.LENGTH_SHORT).show();
			} else if(imagesNotAvailable>0 && uploadCount>0){
				Toast.makeText(AssetTagPairActivity.this, ""+uploadCount+" Images uploaded successfully. "+imagesNotAvailable+" Images not found in SDCard.", Toast.LENGTH_LONG).show();
			} else if(imagesNotAvailable>0 && uploadCount==0){
				Toast.makeText(AssetTagPairActivity.this, ""+imagesNotAvailable+" Images not found in SDCard.", Toast.LENGTH_LONG).show();
			} else{

				Toast.makeText(AssetTagPairActivity.this, ""+uploadCount+" Images uploaded successfully.", Toast.LENGTH_SHORT).show();
							
				new AddAssetImagePathInServer().execute();

			}

		}

	}

	/**
	 * Sets the PHOTO column of the asset with assetID to the AssetId_ file name on the server
	 * database. It works only when Wi-Fi is available and connected and server details are stored;
	 * otherwise it finishes without a message.
	 */
	class AddAssetImagePathInServer extends AsyncTask<String, String, String> {

		String errorString = null;

		int uploadCount = 0;

		int imagesNotAvailable = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pddialog = new ProgressDialog(AssetTagPairActivity.this);
			pddialog.setMessage("Updating Please wait...");
			pddialog.setCancelable(false);
			pddialog.setIndeterminate(false);
			pddialog.setMax(100);
			pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pddialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				Connection conn = null;
				int accessCompanyID = PreferenceConnector.readInteger(AssetTagPairActivity.this, "COMPANY_ID", -1);
				int accessReaderID = PreferenceConnector.readInteger(AssetTagPairActivity.this, "READER_ID", -1);
				
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo ethernetGPRS = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			    try {
			    	// The connection is attempted only when the Wi-Fi network is both available
			    	// and connected.
			    	if (ethernetGPRS.isAvailable() && ethernetGPRS.isConnected()) {
			    		if (UtilityMethods.isHavingLiteServerDetails(AssetTagPairActivity.this)) {

			    	 		conn = UtilityMethods.establishConnection(AssetTagPairActivity.this);
			    	 		System.out.println("conn::"+conn);
			    	 		if(conn!=null)
			    	 		{
			    	 		PreparedStatement s = conn.prepareStatement("update Asset set PHOTO = ? where AssetID = ?");
			    	 		s.setString(1, USERPHOTO);
			    	 		s.setString(2, assetID);
			    	 		s.executeUpdate();
			    	 			
			    	 		conn.close();
			    	 		}
			    	 	}
			    	 }
			    } catch (InstantiationException e) {
			    	errorString = e.toString();
			    	e.printStackTrace();
			    } catch (SQLException e) {
			    	errorString = e.toString();
			    	e.printStackTrace();
			    } catch (IllegalAccessException e) {
			    	errorString = e.toString();
			    	e.printStackTrace();
			    } catch (DeviceNotRegisteredException e) {
					errorString = e.toString();
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					errorString = e.toString();
					e.printStackTrace();
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				errorString = e.toString();
				e.printStackTrace();
			} 
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			pddialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			if (pddialog.isShowing()) {
				pddialog.dismiss();
			}
			if (errorString != null) {
				Toast.makeText(AssetTagPairActivity.this, errorString, Toast.LENGTH_SHORT).show();
			}

		}

	}
	
	/**
	 * Left empty because the read button's caption is handled in onClick and onSingleRead.
	 */
	@Override
	public void changeButtonLableToStart() {
	}

	@Override
	public void changeButtonLableToStop() {
	}

	/**
	 * Puts the read tag into the tag field that the pair button reads. The caption returns to
	 * "Read Tag" only when the base class reports no inventory running.
	 */
	@Override
	public void onSingleRead(String tagId) {
		mp.play(mBeep, 1, 1, 0, 0, 1);
		etReadTAg.setText(tagId);
		if (!isInventoryRunning) {
			btn_read_tag.setText("Read Tag");
		}
	}
	
	/**
	 * Reader variants that also report RSSI or decode details are sent to the one-argument
	 * version; the extra values are dropped.
	 */
	@Override
	public void onSingleRead(String tagData, float rssi) {
		onSingleRead(tagData);
	}

	@Override
	public void onSingleRead(String tagData,
			String mBeforeDecodeRSSIVal, String mAfterDecodeRSSIVal,
			String mReadTypeVal) {
		onSingleRead(tagData);
	}

	/**
	 * Both actionOnTag overloads lead to the empty one-argument version, so tags reported there
	 * change nothing on this screen.
	 */
	@Override
	public void actionOnTag(String tagId, float rssi) {
		actionOnTag(tagId);
	}

	@Override
	public void actionOnTag(String tagId, String mBeforeDecodeRSSIVal,
			String mAfterDecodeRSSIVal, String mReadTypeVal) {
		actionOnTag(tagId);
	}

	@Override
	public void actionOnTag(String tagId) {
		
	}

	/**
	 * Empties the local pair table before leaving, as onCreate does on entry.
	 */
	@Override
	public void onBackPressed() {
		new DBHelper(AssetTagPairActivity.this).deleteAssetTagPairTableData(); 
		super.onBackPressed();
	}
}
