/*
 * Shows one asset record sent by the calling screen in an editable form, and posts the edited
 * record to the live server. onCreate takes the first map from the "array_list" intent extra.
 * initialiseUIFields copies its values into text fields, five date pickers and ten spinners whose
 * choices come from lists held on the DolphinLiteApplication object. The date fields share one
 * calendar and one listener, and updateDateField tells updateLabel which field gets the picked
 * date. Spinner listeners keep the integer id fields current, and the Update button builds a JSON
 * object from those ids and the text fields, which the UpdateAssetDetails task sends while a
 * progress dialog is shown.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.Company;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.BatchLotSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.CategorySpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.CompanySpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.DepartmentSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.DivisionSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.DocRefNoSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.LocationSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.ManufacturerSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.SectorSpinnerAdapter;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.VendorSpinnerAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the Cancel and Update buttons share one onClick method, which
 * tells them apart by comparing the clicked view with the stored button fields.
 */
public class UpdateAssetActivity extends Activity implements View.OnClickListener {
	/**
	 * One calendar shared by all five date pickers. Each pick overwrites its year, month and day
	 * before updateLabel formats it, so it holds only the latest picked date, not one per field.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	EditText edtWarrantyStart ,edtWarrantyEnd ,edtAcquisitionDate ,edtExpiryDate ,edtMaintDate;
	/**
	 * Selects the date field that gets the next picked date: 1 warranty start, 2 warranty end, 3
	 * acquisition, 4 expiry, 5 maintenance. Each field's click handler sets it before opening the
	 * picker; it starts at 0.
	 */
	int updateDateField = 0;
	/**
	 * Records received through the intent extra; only the element at index 0 is ever read.
	 */
	ArrayList<HashMap<String, String>> arl ;
	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0; 
	/**
	 * The asset record being edited. It supplies the starting value of every field, and the
	 * ASSETID, TAGID, COMPANYID and PHOTO values that onClick sends back unchanged.
	 */
	HashMap<String, String> hashMap;
	EditText edtEPCCode ,edtAssetID, edtAssetName, edtUnitCost, edtQuantity, edtDescription;	
	Button btnCancel, btnUpdate;
	ImageView ivAssetImage;
	//----spinner------
	private CategorySpinnerAdapter categoryAdapter;
	private BatchLotSpinnerAdapter batchlotAdapter;
	private ManufacturerSpinnerAdapter manufacturerAdapter;
	private VendorSpinnerAdapter vendorAdapter;
	private DocRefNoSpinnerAdapter docRefNoAdapter;
	
	private CompanySpinnerAdapter companyAdapter;
	private DivisionSpinnerAdapter divisionAdapter;
	private SectorSpinnerAdapter sectorAdapter;
	private LocationSpinnerAdapter locationAdapter;
	private DepartmentSpinnerAdapter departmentAdapter;
	
	Spinner spCategory, spBatchLot, spManufacturer, spVendor, spDocRef;
	Spinner spCompany, spDivision, spSector, spLocation, spDepartment;
	/**
	 * Ids of the currently chosen spinner items. Each is first parsed from the record, then
	 * overwritten by its spinner's listener, and onClick sends them as strings.
	 */
	int CATEGORYID, BATCHID, MANUFACTUREID, VENDORID, IN_DOCREFNO;
	/**
	 * COMPANYID is parsed in onCreate, but the request sends the record's own COMPANYID string
	 * instead; the other four follow the division, sector, location and department spinners.
	 */
	int COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID;
	//---------------
	private DolphinLiteApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before the layout is inflated, so an uncaught exception during the rest of
		// setup reaches ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_update_asset);
		
		//getting asset information in the form of Array List of HashMap
		arl = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("array_list");
		System.out.println("...serialized data.." + arl);
		application = (DolphinLiteApplication) this.getApplication() ;
		
		// The count is only printed. The form edits the first record whatever the size, and an
		// empty list makes get(0) below throw IndexOutOfBoundsException.
		int totalRfidCount = arl.size();
		System.out.println("size::"+totalRfidCount);
		
		hashMap = arl.get(0);
		// Integer.parseInt throws NumberFormatException when the key is missing (null) or not a
		// number; the same holds for every id parsed in initialiseUIFields.
		COMPANYID= Integer.parseInt(hashMap.get("COMPANYID"));
		// Must run after hashMap is set, because every field and spinner starts from its values.
		initialiseUIFields();
	}//end of onCreate()
	
	// DatePickerDialog.OnDateSetListener is a callback method to be invoked when the date is set in the DatePickerDialog
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Called by whichever of the five pickers was opened; the target field comes from
		// updateDateField, not from the picker view.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth) {

			// Calendar months are zero-based like the picker's monthOfYear, so the value is stored
			// as given; SimpleDateFormat adds one back when printing MM.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};
	
	//code for setting the picked date in the date field that opened the picker
	private void updateLabel() {
		Date date =  dateAndTime.getTime();
		System.out.println("date::"+date);
		String myFormat = "yyyy-MM-dd";
		// yyyy-MM-dd matches what the click handlers split on "-", so reopening a picker starts on
		// the date just chosen. For example, monthOfYear 11 and dayOfMonth 3 print as "12" and
		// "03".
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		String d = sdf.format(date);

		// A value outside 1 to 5, such as the starting 0, matches no case and the formatted date
		// is dropped.
		switch (updateDateField) {
		case 1:
			edtWarrantyStart.setText(d);
			break;
		case 2:
			edtWarrantyEnd.setText(d);
			break;
		case 3:
			edtAcquisitionDate.setText(d);
			break;
		case 4:
			edtExpiryDate.setText(d);
			break;
		case 5:
			edtMaintDate.setText(d);
			break;
		}
	}//end of updateLabel()
	
	private void initialiseUIFields() {
		//------initialising ImageView
		ivAssetImage = (ImageView) findViewById(R.id.iv_asset_image_update_asset_activity);
		// The asset image is hidden, and no photo is chosen here; onClick sends back the record's
		// stored photo value.
		ivAssetImage.setVisibility(View.GONE);
		//-----
		edtEPCCode = (EditText) findViewById(R.id.et_epc_code_update_asset_activity_ID);
		// TAGID and ASSETID are shown in editable fields, but onClick reads both from hashMap, so
		// edits to these two fields are not sent.
		edtEPCCode.setText(hashMap.get("TAGID"));
		
		edtAssetID = (EditText) findViewById(R.id.et_asset_id_update_asset_activity_ID);
		edtAssetID.setText(hashMap.get("ASSETID"));
		
		edtAssetName = (EditText) findViewById(R.id.et_asset_name_update_asset_activity_ID);
		edtAssetName.setText(hashMap.get("ASSETNM"));
		
		edtUnitCost = (EditText) findViewById(R.id.et_unit_cost_update_asset_activity_ID);
		edtUnitCost.setText(hashMap.get("COST"));
		
		edtQuantity = (EditText) findViewById(R.id.et_quantity_update_asset_activity_ID);
		edtQuantity.setText(hashMap.get("ASSET_QUNTY"));
		
		edtDescription = (EditText) findViewById(R.id.et_description_update_asset_activity_ID);
		edtDescription.setText(hashMap.get("ASSETDESC"));
		
		// The stored value is split at spaces and only the part before the first space (the date)
		// is shown. A value with no space is shown whole, and a missing key gives null, which
		// throws NullPointerException at split.
		String[] strWarrantStartDateTime = hashMap.get("WARRANTSTDATE").split(" ");
		edtWarrantyStart = (EditText) findViewById(R.id.et_warranty_start_update_asset_activity_ID);
		edtWarrantyStart.setText(strWarrantStartDateTime[0]);
		// The handler needs the field text to be three dash-separated numbers, year first. Any
		// other text makes parseInt throw NumberFormatException, or indexing throw
		// ArrayIndexOutOfBoundsException when there are fewer than three parts.
		edtWarrantyStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the dialog opens so the shared dateSetListener writes the chosen date
				// back to this field and not to the one picked last.
				updateDateField = 1;
				String date = edtWarrantyStart.getText().toString().trim();
				// Example: text with parts year, "01" and "15" gives month 1, passed to the picker
				// as 0, and day 15.
				String[] strDate = date.split("-");
				int year = Integer.parseInt(strDate[0]);
				// DatePickerDialog months are zero-based
				int month = Integer.parseInt(strDate[1]) - 1;
				int day = Integer.parseInt(strDate[2]);
				// A new dialog for each click, opening on the date the field shows now.
				new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, year, month,day).show();
			}
		});
		
		// Same pattern as warranty start; picks come back through updateDateField value 2.
		String[] strWarrantEndDateTime = hashMap.get("WARRANTEDDATE").split(" ");
		edtWarrantyEnd = (EditText) findViewById(R.id.et_warranty_end_update_asset_activity_ID);
		edtWarrantyEnd.setText(strWarrantEndDateTime[0]);
		edtWarrantyEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDateField = 2;
				String date = edtWarrantyEnd.getText().toString().trim();
				String[] strDate = date.split("-");
				int year = Integer.parseInt(strDate[0]);
				int month = Integer.parseInt(strDate[1]) - 1;
				int day = Integer.parseInt(strDate[2]);
				new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, year, month,day).show();
			}
		});
		
		// Same pattern; picks come back through updateDateField value 3.
		String[] strAcquisitionDateTime = hashMap.get("AQUSATIONDATE").split(" ");
		edtAcquisitionDate = (EditText) findViewById(R.id.et_acquisition_date_update_asset_activity_ID);
		edtAcquisitionDate.setText(strAcquisitionDateTime[0]);
		edtAcquisitionDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDateField = 3;
				String date = edtAcquisitionDate.getText().toString().trim();
				String[] strDate = date.split("-");
				int year = Integer.parseInt(strDate[0]);
				int month = Integer.parseInt(strDate[1]) - 1;
				int day = Integer.parseInt(strDate[2]);
				new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, year, month,day).show();
			}
		});
		
		// Same pattern; picks come back through updateDateField value 4.
		String[] strExpiryDateTime = hashMap.get("EXPIRYDATE").split(" ");
		edtExpiryDate = (EditText) findViewById(R.id.et_expiry_date_update_asset_activity_ID);
		edtExpiryDate.setText(strExpiryDateTime[0]);
		edtExpiryDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDateField = 4;
				String date = edtExpiryDate.getText().toString().trim();
				String[] strDate = date.split("-");
				int year = Integer.parseInt(strDate[0]);
				int month = Integer.parseInt(strDate[1]) - 1;
				int day = Integer.parseInt(strDate[2]);
				new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, year, month,day).show();
			}
		});
		
		// Same pattern; picks come back through updateDateField value 5.
		String[] strMaintDateTime = hashMap.get("MAINTDATE").split(" ");
		edtMaintDate = (EditText) findViewById(R.id.et_maint_date_update_asset_activity_ID);
		edtMaintDate.setText(strMaintDateTime[0]);
		edtMaintDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateDateField = 5;
				String date = edtMaintDate.getText().toString().trim();
				String[] strDate = date.split("-");
				int year = Integer.parseInt(strDate[0]);
				int month = Integer.parseInt(strDate[1]) - 1;
				int day = Integer.parseInt(strDate[2]);
				new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, year, month,day).show();
			}
		});
		
		//------setting spinner values for Category, BatchLot, Manufacturer, Vendor, Doc
		// Ref No
		
		CATEGORYID = Integer.parseInt(hashMap.get("CATEGORYID"));
		
		// A linear search for the record's category id in the shared list. When nothing matches,
		// the loop ends with index equal to size. Example: ids 4, 7, 9 with CATEGORYID 7 stop at
		// index 1, while CATEGORYID 5 ends at index 3.
		int size = application.arrCategory.size();
		int index=0;
		System.out.println("CATEGORYID::"+CATEGORYID);
		for (index = 0; index < size; index++) {
			System.out.println("application.arrCategory.get(index).getCategory_id()::"+application.arrCategory.get(index).getCategory_id());
			if(CATEGORYID==(application.arrCategory.get(index).getCategory_id())){
				System.out.println("same and break");
				break;
			}
		}
		System.out.println("index::"+index);
		spCategory = (Spinner)findViewById(R.id.spinner_category_update_asset_activity_ID);
		categoryAdapter = new CategorySpinnerAdapter(this,	android.R.layout.simple_spinner_item, application.arrCategory);
	    spCategory.setAdapter(categoryAdapter);
	    // A position is selected only when a match was found; otherwise the spinner keeps its
	    // default position.
	    if (index < size) {
	    	spCategory.setSelection(index);
	    }
	    
	    // position indexes application.arrCategory directly, which holds because the adapter was
	    // built on that same list. A Spinner also reports its starting selection through
	    // onItemSelected after layout, so an id with no match is replaced by the id of the item
	    // shown.
	    spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
	        	CATEGORYID = application.arrCategory.get(position).getCategory_id();
				Log.v("selected  position::"+position, "  CATEGORYID::"+CATEGORYID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    
	  //-------------
	    BATCHID = Integer.parseInt(hashMap.get("BATCHID"));
		
		// Same search-then-select pattern as category, against arrBatchLot. index and size are
		// shared by all the blocks, so each block resets them before its loop.
		size = application.arrBatchLot.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(BATCHID==(application.arrBatchLot.get(index).getBatch_id())){
				break;
			}
		}
		
		spBatchLot = (Spinner)findViewById(R.id.spinner_batch_lot_update_asset_activity_ID);
		batchlotAdapter = new BatchLotSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrBatchLot);
	    spBatchLot.setAdapter(batchlotAdapter);
	    if (index < size) {
	    	spBatchLot.setSelection(index);
	    }
	    spBatchLot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BATCHID = application.arrBatchLot.get(position).getBatch_id();
				Log.v("selected  position::"+position, "  BATCHID::"+BATCHID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    
	  //-------------
	    MANUFACTUREID = Integer.parseInt(hashMap.get("MANUFACTUREID"));
		
		// Same pattern for manufacturers; listener keeps MANUFACTUREID on the shown item.
		size = application.arrManufacturer.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(MANUFACTUREID == (application.arrManufacturer.get(index).getManufacture_id())){
				break;
			}
		}
		
		spManufacturer = (Spinner)findViewById(R.id.spinner_manufacturer_update_asset_activity_ID);
		manufacturerAdapter = new ManufacturerSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrManufacturer);
	    spManufacturer.setAdapter(manufacturerAdapter);
	    if (index < size) {
	    	spManufacturer.setSelection(index);
	    }
	    spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MANUFACTUREID = application.arrManufacturer.get(position).getManufacture_id();
				Log.v("selected  position::"+position, "  MANUFACTUREID::"+MANUFACTUREID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	 //------------- 
	    VENDORID = Integer.parseInt(hashMap.get("VENDORID"));
		
		// Same pattern for vendors; listener keeps VENDORID on the shown item.
		size = application.arrVendor.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(VENDORID == (application.arrVendor.get(index).getVendor_id())){
				break;
			}
		}
		
		spVendor = (Spinner)findViewById(R.id.spinner_vendor_update_asset_activity_ID);
		vendorAdapter = new VendorSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrVendor);
	    spVendor.setAdapter(vendorAdapter);
	    if (index < size) {
	    	spVendor.setSelection(index);
	    }
	    spVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				VENDORID = application.arrVendor.get(position).getVendor_id();
				Log.v("selected  position::"+position, "  VENDORID::"+VENDORID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	  //------------- 
	    IN_DOCREFNO = Integer.parseInt(hashMap.get("IN_DOCREFNO"));
		
		// Same pattern for document reference numbers, matched on getDocref_no.
		size = application.arrDocRefNo.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(IN_DOCREFNO == (application.arrDocRefNo.get(index).getDocref_no())){
				break;
			}
		}
		
		spDocRef = (Spinner)findViewById(R.id.spinner_doc_ref_update_asset_activity_ID);
		docRefNoAdapter = new DocRefNoSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrDocRefNo);
	    spDocRef.setAdapter(docRefNoAdapter);
	    if (index < size) {
	    	spDocRef.setSelection(index);
	    }
	    spDocRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				IN_DOCREFNO = application.arrDocRefNo.get(position).getDocref_no();
				Log.v("selected  position::"+position, "  IN_DOCREFNO::"+IN_DOCREFNO);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//------setting spinner values for Company, Division, Sector, Location, Department
		spCompany = (Spinner) findViewById(R.id.spinner_company_update_asset_activity_ID);
		// The company spinner gets no preselection from the record, and its listener only logs the
		// choice, so picking a company here changes nothing that is sent.
		companyAdapter = new CompanySpinnerAdapter(this , android.R.layout.simple_spinner_item , application.arrCompany);
		spCompany.setAdapter(companyAdapter);
		
		spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Company compnay = companyAdapter.getItem(position);
				Log.v("selected position::"+position, compnay.toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	//-------------	
		DIVISIONID = Integer.parseInt(hashMap.get("DIVISIONID"));
		
		// Same search-then-select pattern for divisions, starting from DIVISIONID.
		size = application.arrDivision.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(DIVISIONID == (application.arrDivision.get(index).getDivision_id())){
				break;
			}
		}
		
		spDivision = (Spinner)findViewById(R.id.spinner_division_update_asset_activity_ID);
		divisionAdapter = new DivisionSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrDivision);
	    spDivision.setAdapter(divisionAdapter);
	    if (index < size) {
	    	spDivision.setSelection(index);
	    }
	    spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DIVISIONID = application.arrDivision.get(position).getDivision_id();
				Log.v("selected  position::"+position, "  DIVISIONID::"+DIVISIONID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	  //-------------
	    SECTORID = Integer.parseInt(hashMap.get("SECTORID"));
		
		// Same pattern for sectors, starting from SECTORID.
		size = application.arrSector.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(SECTORID == (application.arrSector.get(index).getSector_id())){
				break;
			}
		}
		
		spSector = (Spinner)findViewById(R.id.spinner_sector_update_asset_activity_ID);
		sectorAdapter = new SectorSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrSector);
	    spSector.setAdapter(sectorAdapter);
	    if (index < size) {
	    	spSector.setSelection(index);
	    }
	    spSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SECTORID = application.arrSector.get(position).getSector_id();
				Log.v("selected  position::"+position, "  SECTORID::"+SECTORID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    //-------------
	    LOCATIONID = Integer.parseInt(hashMap.get("LOCATIONID"));
		
		// Same pattern for locations, matched on getLocationid.
		size = application.arrLocation.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(LOCATIONID == (application.arrLocation.get(index).getLocationid())){
				break;
			}
		}
		
		spLocation = (Spinner)findViewById(R.id.spinner_location_update_asset_activity_ID);
		locationAdapter = new LocationSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrLocation);
	    spLocation.setAdapter(locationAdapter);
	    if (index < size) {
	    	spLocation.setSelection(index);
	    }
	    spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LOCATIONID = application.arrLocation.get(position).getLocationid();
				Log.v("selected  position::"+position, "  LOCATIONID::"+LOCATIONID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	   //-------------
	    DEPARTMENTID = Integer.parseInt(hashMap.get("DEPARTMENTID"));
		
		// Same pattern for departments, starting from DEPARTMENTID.
		size = application.arrDepartment.size();
		index=0;
		for (index = 0; index < size; index++) {
			if(DEPARTMENTID == (application.arrDepartment.get(index).getDepartment_id())){
				break;
			}
		}
		
		spDepartment = (Spinner)findViewById(R.id.spinner_department_update_asset_activity_ID);
		departmentAdapter = new DepartmentSpinnerAdapter(this, android.R.layout.simple_spinner_item, application.arrDepartment);
	    spDepartment.setAdapter(departmentAdapter);
	    if (index < size) {
	    	spDepartment.setSelection(index);
	    }
	    spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DEPARTMENTID = application.arrDepartment.get(position).getDepartment_id();
				Log.v("selected  position::"+position, "  DEPARTMENTID::"+DEPARTMENTID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//-----
		btnCancel = (Button) findViewById(R.id.btn_cancel_update_asset_activity);
		// Both buttons use the activity itself as listener, so both clicks end up in onClick.
		btnCancel.setOnClickListener(this);
		
		btnUpdate = (Button) findViewById(R.id.btn_update_update_asset_activity);
		btnUpdate.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		
		// Identity comparison with the stored buttons picks the action; any other view does
		// nothing.
		if(view == btnCancel){
			// These ten lists live on the application object and back every spinner adapter here.
			// After clearing, any screen that reads them sees them empty until something fills
			// them again. The Update path leaves them as they are.
			application.arrBatchLot.clear();
			application.arrCategory.clear();
			application.arrCompany.clear();
			application.arrDepartment.clear();
			application.arrDivision.clear();
			application.arrDocRefNo.clear();
			application.arrLocation.clear();
			application.arrManufacturer.clear();
			application.arrSector.clear();
			application.arrVendor.clear();
			finish();
		}else if(view == btnUpdate){			
			//create json from textfields and spinners
			
			JSONObject startJsonObject = new JSONObject();
			
		  // The inner object holds the asset fields and is wrapped under the single top-level key
		  // ASSET.
		  JSONObject subJsonObject = new JSONObject();
		  try {
		   // Identity values come from the original record, not from the EPC and asset id text
		   // fields.
		   subJsonObject.put("ASSETID", hashMap.get("ASSETID"));
		   subJsonObject.put("ASSETNM", edtAssetName.getText().toString().trim());
		   subJsonObject.put("TAGID", hashMap.get("TAGID"));
		   subJsonObject.put("COMPANYID", hashMap.get("COMPANYID"));
		   
		   // Ids are sent as decimal strings, so an id of 12 is sent as "12".
		   subJsonObject.put("DIVISIONID",Integer.toString(DIVISIONID));
		   subJsonObject.put("SECTORID",Integer.toString(SECTORID));
		   subJsonObject.put("LOCATIONID",Integer.toString(LOCATIONID));
		   subJsonObject.put("DEPARTMENTID",Integer.toString(DEPARTMENTID));
		   subJsonObject.put("MANUFACTUREID",Integer.toString(MANUFACTUREID));
		   subJsonObject.put("VENDORID",Integer.toString(VENDORID));
		   subJsonObject.put("IN_DOCREFNO",Integer.toString(IN_DOCREFNO));
		   subJsonObject.put("CATEGORYID",Integer.toString(CATEGORYID));
		   subJsonObject.put("BATCHID",Integer.toString(BATCHID));
		   
		   subJsonObject.put("PHOTO", hashMap.get("PHOTO")); //sending old photo
		   subJsonObject.put("COST", edtUnitCost.getText().toString().trim());
		   // Start-type dates (warranty start, maintenance, acquisition) get " 00:00:00.000" and
		   // end-type dates (warranty end, expiry) get " 23:59:59.999", so an end date covers its
		   // whole day.
		   subJsonObject.put("WARRANTSTDATE", edtWarrantyStart.getText().toString().trim()+" 00:00:00.000");
		   subJsonObject.put("WARRANTEDDATE", edtWarrantyEnd.getText().toString().trim()+" 23:59:59.999");
		   
		   subJsonObject.put("MAINTDATE", edtMaintDate.getText().toString().trim()+" 00:00:00.000");
		   subJsonObject.put("AQUSATIONDATE", edtAcquisitionDate.getText().toString().trim()+" 00:00:00.000");
		   subJsonObject.put("EXPIRYDATE", edtExpiryDate.getText().toString().trim()+" 23:59:59.999");

		   subJsonObject.put("ASSETDESC", edtDescription.getText().toString().trim());
		   subJsonObject.put("ASSET_QUNTY", edtQuantity.getText().toString().trim());
		  
		   startJsonObject.put("ASSET", subJsonObject);
		   
		  } catch (JSONException e) {
		   // A JSONException is only printed; the request still goes out with whatever fields were
		   // put before the failure.
		   e.printStackTrace();
		  }
		  
		  // This JSON text becomes params[1] of the task and is sent as the assetInfoUpdate value.
		  String assetDetails = startJsonObject.toString();
		  
		  // The server IP comes from stored preferences. With none stored, the null default
		  // becomes the text "null" inside the URL.
		  String ip = PreferenceConnector.readString(this, "LIVE_SERVER_IP", null);
		// The port defaults to 8070, giving a URL ending in
		// ":8070/ANDYLITESERVER/AssetInfoServlet".
		int port = PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070);
		String url = "https://" + ip+ ":" + port+ "/ANDYLITESERVER/AssetInfoServlet";
				  
			// A new task for each click, because an AsyncTask instance can run only once. The URL
			// is params[0] and the JSON is params[1].
			new UpdateAssetDetails().execute(url , assetDetails);
		}
		
	}//end of onClick()
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Reached through showDialog(progress_bar_type) in the task; id 0 is the only one that
		// builds a dialog.
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user cannot close it while the request runs; onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}//end of onCreateDialog()
	
	//In this AsyncTask we send User's IMEI, Username, Password and the asset details to the server.
	//We receive the count of updated assets.
	
	class UpdateAssetDetails extends AsyncTask<String, String, String>{
		/**
		 * Null means the request and parsing succeeded; otherwise it holds the message of the
		 * caught exception.
		 */
		String errorString;
		/**
		 * Stays -1 unless a response count is parsed, so any failure shows as an error or a failed
		 * update.
		 */
		int updateCount = -1;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset on each run before the request starts.
			errorString = null;
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
			// the request starts.
			showDialog(progress_bar_type);
		}
		
		@Override
		protected String doInBackground(String... params) {
			System.out.println("inside doInBackground");
			String assetDetails = params[1];
			System.out.println("assetDetails in doInBackground::" + assetDetails );
			try {
				
				System.out.println("sending url and assetDetails to getJSONFromUrl::"+params[0] +":::"+assetDetails);
				// Names pair by position with arrValues, so the four adds below must keep this
				// order: IMEI, PASSWORD, USER_NAME, then the asset JSON.
				String[] parameters = {"IMEI", "PASSWORD", "USER_NAME", "assetInfoUpdate"};
				ArrayList<String> arrValues = new ArrayList<String>();
				arrValues.add(Parameters.IMEI);
				arrValues.add(Parameters.PASSWORD);
				arrValues.add(Parameters.USER_NAME);
				arrValues.add(assetDetails);
				// The result is turned into text with String.valueOf. A null result becomes
				// "null", which the JSONObject constructor rejects with JSONException.
				Object object = ServerHttpConnction
						.getInstance()
						.getDataFromUrl(
								params[0], arrValues, parameters,getBaseContext());
				JSONObject jsonObj = new JSONObject(String.valueOf(object));
				// getString throws JSONException if ASSET_UPDATE_COUNT is absent. A non-numeric
				// count makes parseInt throw NumberFormatException, which the final catch takes.
				String str = jsonObj.getString("ASSET_UPDATE_COUNT");
				updateCount = Integer.parseInt(str);}catch (JSONException e1) {
					errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (HttpHostConnectException e) {
				
				// For a refused connection the message is taken from the exception's cause, not
				// from the exception itself.
				errorString = e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e2) {
				errorString = e2.getMessage();
				
				e2.printStackTrace();
			} catch (ClientProtocolException e3) {
				errorString = e3.getMessage();
				
				
				e3.printStackTrace();
			} catch (IOException e4) {
				// IOException is caught after its subclasses HttpHostConnectException and
				// ClientProtocolException, because Java rejects a catch for a subclass placed
				// after its superclass.
				errorString = e4.getMessage();
				
				
				e4.printStackTrace();
			}
			catch (Exception e5) {
				// The last catch covers everything else, including NumberFormatException from the
				// count and runtime errors inside the connection call.
				errorString = e5.getMessage();
				
				
				e5.printStackTrace();
			}
			
			// Always returns null. The outcome reaches onPostExecute through the updateCount and
			// errorString fields instead.
			return null;
		}

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any message is shown, on both success and failure.
			dismissDialog(progress_bar_type);
			// An exception message takes priority; the count is checked only when nothing was
			// caught.
			if (errorString != null) {
				Toast.makeText(getBaseContext(), "exception occured::"
						+ errorString, Toast.LENGTH_LONG).show();
			}else{
				
				// Only a positive count counts as success. A count of 0 from the server shows the
				// failure message, and the activity stays open either way.
				if (updateCount > 0){
					Toast.makeText(getBaseContext(),
								 "Asset Datails are updated successfully.",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getBaseContext(),
							 "Asset updation failed.",
							  Toast.LENGTH_SHORT).show();
				}
			}
		}
	}//end of AsyncTask class UpdateAssetDetails

}//end of UpdateAssetActivity
