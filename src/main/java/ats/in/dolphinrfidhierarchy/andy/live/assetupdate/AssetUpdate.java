/*
 * Lets the user read a tag and see that asset's details fetched from a server, on a form whose
 * dropdowns are filled from the local database. onCreate starts a master-data sync through
 * UtilityMethods.SyncMasters, and the handler builds the form only when that sync reports RESULT
 * 1. The division, sector, location and department spinners form a chain: choosing an entry in one
 * queries the rows for the next, builds a new adapter for it and shows it, while choosing the
 * first entry hides the spinners below. Each selection stores its id both in a field of this
 * activity and in SingletonClass. A tag read posts the tag to the AssetInfoServlet through Volley,
 * and the reply fills the text fields and may start a photo download.
 */
package ats.in.dolphinrfidhierarchy.andy.live.assetupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseListActivity, which supplies startSingleRead and whose reader callbacks are
 * overridden below; clicks on the help, read and save buttons all arrive in onClick.
 */
public class AssetUpdate extends BaseListActivity implements View.OnClickListener{
	View section1, section2, section3, section4;
	ImageButton btnHelp;
	Button btnRead, btnSave;
	TextView tvtagid, lblTagid;
	private TextView tvAssetName, tvCategory, tvBatchLot, tvManufacturer, tvVendor, tvDocRef, tvCompany;
	private ImageView ivUserPhoto;
	EditText et_PSR, edtAssetName, edtUnitCost ,edtQuantity ,
	edtWarrantyStartDate ,edtWarrantyEndDate ,edtAquisationDate ,
	edtExpiryDate ,edtMaintDate ,edtDescription ;

	Spinner spCategory, spBatchlot, spManufacturer, spVendor, spDocRef, spCompany, spDivision, spSector, spLocation, spDepartment;

	/**
	 * Ids chosen in the spinners. categoryId starts at -1 and the rest start at 0, which is also
	 * the value most listeners assign when the first entry is chosen. divisionId, sectorId and
	 * locationId are spliced into the queries of the levels below them, so each must be set before
	 * the next spinner's listener runs.
	 */
	int companyID, sectorId, locationId, divisionId, departmentId, categoryId = -1, batchId, manufacturerId, vendorId, docrefNoId;
	/**
	 * Photo file name from the latest server reply. The download callback reads this field when it
	 * runs, so it uses whatever name is stored at that moment.
	 */
	private String imageName;

	/**
	 * Backing lists for the three dependent spinners; each is replaced by a fresh query result
	 * whenever the level above it changes.
	 */
	List<String> lablesSector = new ArrayList<>(),lablesLocation = new ArrayList<>(),lablesDepartment = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetupdatelayout);
		// The form is not built here. initialiseUIFields runs from the handler once the master
		// sync reports success, so until then no view has a listener or data.
		UtilityMethods.SyncMasters(AssetUpdate.this, handler);
	}

	//Handler to handle the master sync status
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any RESULT other than 1, including a missing key, which getInt reads as 0, leaves
			// the form without listeners or data.
			int response = Integer.valueOf(msg.getData().getInt("RESULT"));
			if (1 == response) {

				initialiseUIFields();
			}
		}
	};

	/**
	 * Finds every view, wires the collapsible headers and buttons, and fills each master-data
	 * spinner from DBHelper using companyID read from preferences. The sector, location and
	 * department spinners are only looked up here; they get their data later from the division
	 * listener.
	 */
	private void initialiseUIFields() {

		section1 = findViewById(R.id.section1);
		section2 = findViewById(R.id.section2);
		section3 = findViewById(R.id.section3);
		section4 = findViewById(R.id.section4);

		// Each header toggles its section between GONE and VISIBLE. Any other state, such as
		// INVISIBLE, counts as shown, so a click sets it to GONE.
		findViewById(R.id.header1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (section1.getVisibility()==View.GONE) {
					section1.setVisibility(View.VISIBLE);
				} else {
					section1.setVisibility(View.GONE);
				}
			}
		});

		findViewById(R.id.header2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (section2.getVisibility()==View.GONE) {
					section2.setVisibility(View.VISIBLE);
				} else {
					section2.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.header3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (section3.getVisibility()==View.GONE) {
					section3.setVisibility(View.VISIBLE);
				} else {
					section3.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.header4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (section4.getVisibility()==View.GONE) {
					section4.setVisibility(View.VISIBLE);
				} else {
					section4.setVisibility(View.GONE);
				}
			}
		});
		btnHelp = (ImageButton) findViewById(R.id.btn_help_asset_registration_activity_main_ID);
		btnHelp.setOnClickListener(this);

		ivUserPhoto = (ImageView) findViewById(R.id.iv_asset_image_asset_registration_capture_activity_ID);

		btnRead = (Button) findViewById(R.id.btn_read_asset_registration_activity_main_ID);
		btnRead.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btn_save_asset_registration_activity_main_ID);
		// The layout's save button is relabelled for this screen.
		btnSave.setText("Update");
		btnSave.setOnClickListener(this);

		tvtagid = (TextView) findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID);

		lblTagid = (TextView) findViewById(R.id.lbl_tag_id_asset_registration_activity_main_ID);

		// If the label lookup fails, the error is printed and the text from the layout stays in
		// place.
		try{
			//Set the label for Tag ID
			lblTagid.setText(LabelProperties.getName("TAG_ID"));
		}catch(Exception e){
			e.printStackTrace();
		}

		tvAssetName = (TextView) findViewById(R.id.tv_asset_name_asset_registration_master_fragment_ID);
		tvCategory = (TextView) findViewById(R.id.tv_category_asset_registration_master_fragment_ID);
		tvBatchLot = (TextView) findViewById(R.id.tv_batch_lot_asset_registration_master_fragment_ID);
		tvManufacturer = (TextView) findViewById(R.id.tv_manufacturer_asset_registration_master_fragment_ID);
		tvVendor = (TextView) findViewById(R.id.tv_vendor_asset_registration_master_fragment_ID);
		tvDocRef = (TextView) findViewById(R.id.tv_doc_ref_asset_registration_master_fragment_ID);
		tvCompany = (TextView) findViewById(R.id.tv_company_asset_registration_master_fragment_ID);

		edtAssetName = (EditText) findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID);

		et_PSR = (EditText) findViewById(R.id.et_PSR);

		edtUnitCost = (EditText) findViewById(R.id.edt_unit_cost_asset_registration_info_fragment_ID);
		edtQuantity = (EditText) findViewById(R.id.edt_quantity_asset_registration_info_fragment_ID);

		edtWarrantyStartDate = (EditText) findViewById(R.id.edt_warranty_start_asset_registration_info_fragment_ID);
		edtWarrantyEndDate = (EditText) findViewById(R.id.edt_warranty_end_asset_registration_info_fragment_ID);
		edtAquisationDate = (EditText) findViewById(R.id.edt_acquisition_date_asset_registration_info_fragment_ID);
		edtExpiryDate = (EditText) findViewById(R.id.edt_expiry_date_asset_registration_info_fragment_ID);
		edtMaintDate = (EditText) findViewById(R.id.edt_maint_date_asset_registration_info_fragment_ID);
		edtDescription = (EditText) findViewById(R.id.edt_description_asset_registration_info_fragment_ID);

		final DBHelper db =  new DBHelper(AssetUpdate.this);

		// -1 is used when no company is stored, and that value is spliced into every query below.
		companyID =  PreferenceConnector.readInteger(AssetUpdate.this, "COMPANY_ID", -1);

		spCategory = (Spinner) findViewById(R.id.sp_category_asset_registration_master_fragment_ID);
		// The listener maps the chosen position back to an id by looking up the label at that
		// position, so the list order and the labels must stay as returned here.
		final List<String> lablesCategory = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY="+0+" AND COMPANYID="+companyID);
		ArrayAdapter<String> dataAdapterSector = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesCategory);
		dataAdapterSector.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(dataAdapterSector);

		spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long id) {
				// Position 0 is treated as no choice. The singleton first gets 0 and then, at the
				// shared call below, categoryId's -1, so -1 is the value it keeps.
				if (position == 0) {
					categoryId = -1;
					SingletonClass.getInstance().setCategoryId(0);
				} else {
					// Ids are found by name. Quotes are doubled, so a name such as O'Neil enters
					// the SQL literal as O''Neil and the string stays closed.
					categoryId = db.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='" + companyID + "' AND CATEGORYNM='" + String.valueOf(lablesCategory.get(position)).replace("'", "''") + "'");
					System.out.println("categoryId::" + categoryId);
				}
				SingletonClass.getInstance().setCategoryId(categoryId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spBatchlot = (Spinner) findViewById(R.id.sp_batch_lot_asset_registration_master_fragment_ID);

		// The batch, manufacturer, vendor and document-reference lists come from DBHelper helpers
		// keyed by a table name. Their listeners follow the same rule as category, position 0 for
		// no choice and a name lookup otherwise, but they store 0 rather than -1.
		final List<String> lablesBatchLot =db.populateBatchLotNo(companyID, "batchlotno");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterBatchLot = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesBatchLot);
		dataAdapterBatchLot.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spBatchlot.setAdapter(dataAdapterBatchLot);
		spBatchlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0) {
					batchId = 0;
				} else {
					batchId = db.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='" + companyID + "' AND BATCHNM='" + String.valueOf(lablesBatchLot.get(position)).replace("'", "''") + "'");
					System.out.println("batchId::" +batchId);
				}
				SingletonClass.getInstance().setBatchId(batchId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spManufacturer = (Spinner) findViewById(R.id.sp_manufacturer_asset_registration_master_fragment_ID);
		//Populating Manufacturer
		final List<String> lablesManufacturer = db.populateCategory(companyID, "manufacture");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterManufacturer = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesManufacturer);
		dataAdapterManufacturer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spManufacturer.setAdapter(dataAdapterManufacturer);

		spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0) {
					manufacturerId = 0;
				} else {
					manufacturerId = db.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='" + companyID + "' AND MANUFACTURENM='" + String.valueOf(lablesManufacturer.get(position)).replace("'", "''") + "'");
					System.out.println("manufacturerId::" +manufacturerId);
				}
				SingletonClass.getInstance().setManufacturerId(manufacturerId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spVendor = (Spinner) findViewById(R.id.sp_vendor_asset_registration_master_fragment_ID);
		//Populating Vendor
		final List<String> lablesVendor = db.populateCategory(companyID, "Vendor");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterVendor = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesVendor);
		dataAdapterVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spVendor.setAdapter(dataAdapterVendor);

		spVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0) {
					vendorId = 0;
				} else {
					vendorId = db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='" + companyID + "' AND VENDORNM='" + String.valueOf(lablesVendor.get(position)).replace("'", "''") + "'");
					System.out.println("vendorId::" +vendorId);
				}
				SingletonClass.getInstance().setVendorId(vendorId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spDocRef = (Spinner) findViewById(R.id.sp_doc_ref_asset_registration_master_fragment_ID);
		//populating doc-ref-no
		final List<String> lablesDocRef = db.populateDocRefNo(companyID, "docrefno", 0);

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterDocRef = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesDocRef);
		dataAdapterDocRef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDocRef.setAdapter(dataAdapterDocRef);

		spDocRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (position == 0) {
					docrefNoId = 0;
				} else {
					// The id read here is the DOCREFNO column, matched by DOCREFNAME within the
					// company.
					docrefNoId = db.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='" + companyID + "' AND DOCREFNAME='" + String.valueOf(lablesDocRef.get(position)).replace("'", "''") + "'");
					System.out.println("docrefNoId::" +docrefNoId);
				}
				SingletonClass.getInstance().setDocrefNoId(docrefNoId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spCompany = (Spinner) findViewById(R.id.sp_company_asset_registration_master_fragment_ID);

		//populating companies
		final List<String> lablesCompany = db.getAllCompanyLabels();
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterCompany = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesCompany);
		dataAdapterCompany.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCompany.setAdapter(dataAdapterCompany);

		spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			// The company spinner stores the chosen label itself, not an id, and has no position-0
			// case. The companyID used in the queries still comes from preferences, not from this
			// spinner.
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				SingletonClass.getInstance().setCompanyName(lablesCompany.get(position));
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spSector = (Spinner) findViewById(R.id.sp_sector_asset_registration_generic_fragment_ID);
		spLocation = (Spinner) findViewById(R.id.sp_location_asset_registration_generic_fragment_ID);
		spDepartment = (Spinner) findViewById(R.id.sp_department_asset_registration_generic_fragment_ID);
		//Populating Division

		spDivision = (Spinner) findViewById(R.id.sp_division_asset_registration_generic_fragment_ID);
		// Division heads the location chain. Its listener calls displaySector, whose listener
		// calls displayLocation, whose listener calls displayDepartment.
		final List<String> lablesDivision = db.populateCategory(companyID, "Division");
		ArrayAdapter<String> dataAdapterDivision = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesDivision);
		dataAdapterDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDivision.setAdapter(dataAdapterDivision);

		spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				// Choosing the first division hides all three dependent spinners but leaves their
				// adapters and ids alone. sectorId, locationId and departmentId, and their values
				// in the singleton, keep whatever was chosen before.
				if (position == 0) {
					divisionId = 0;
					spSector.setVisibility(View.INVISIBLE);
					spLocation.setVisibility(View.INVISIBLE);
					spDepartment.setVisibility(View.INVISIBLE);
				} else {
					divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM='" + String.valueOf(lablesDivision.get(position)).replace("'", "''") + "'");
					System.out.println("divisionId::" + divisionId);
					// clear empties the list the previous sector adapter was built on, and then
					// the field is pointed at the new query result.
					lablesSector.clear();
					lablesSector =  db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="+companyID+" AND DIVISIONID ="+divisionId);
					spSector.setVisibility(View.VISIBLE);
					// A new adapter is built on the fresh list instead of updating the old one,
					// and a new listener is attached with it.
					displaySector(db);
				}
				SingletonClass.getInstance().setDivisionId(divisionId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	//Method to display sector name
	private void displaySector(final DBHelper db){
		// Android's Spinner normally reports the initial position 0 to a newly set listener. The
		// branch below then hides location and department until a real sector is chosen.
		ArrayAdapter<String> dataAdapterSector = new ArrayAdapter<String>(AssetUpdate.this,
				android.R.layout.simple_spinner_item, lablesSector);
		dataAdapterSector.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSector.setAdapter(dataAdapterSector);
		spSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent,
									   View view, int position, long id) {

				// Position 0 hides the levels below sector; locationId and departmentId keep their
				// earlier values.
				if (position == 0) {
					sectorId = 0;
					spLocation.setVisibility(View.INVISIBLE);
					spDepartment.setVisibility(View.INVISIBLE);
				} else {

					// The sector id, like the location and department lookups, also filters by the
					// id chosen above it.
					sectorId =db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
							+ companyID + "' AND DIVISIONID =" + divisionId + " AND  SECTORNM='"
							+ String.valueOf(lablesSector.get(position)).replace("'", "''") + "'");
					// The location query filters by company, division and the sector just
					// resolved, so sectorId has to be assigned before this line.
					lablesLocation.clear();
					lablesLocation = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+companyID+"' AND DIVISIONID = "+divisionId+" AND SECTORID="+sectorId);
					spLocation.setVisibility(View.VISIBLE);
					displayLocation(db);
				}
				SingletonClass.getInstance().setSectorId(sectorId);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	//Method to display Location name
	private void displayLocation(final DBHelper db) {
		// Same pattern one level down: the adapter wraps lablesLocation as filled by the sector
		// listener, and the listener resolves locationId and then loads departments for it.
		ArrayAdapter<String> dataAdapterLocation = new ArrayAdapter<String>(
				AssetUpdate.this, android.R.layout.simple_spinner_item,
				lablesLocation);
		dataAdapterLocation
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLocation.setAdapter(dataAdapterLocation);
		spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Choosing the first location hides only the department spinner.
				if (position == 0) {
					locationId = 0;
					spDepartment.setVisibility(View.INVISIBLE);
				} else {
					locationId =db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
							+ companyID
							+ "' AND DIVISIONID="
							+ divisionId
							+ " AND SECTORID=" +
							sectorId +" AND LOCATIONNM='" +
							String.valueOf(lablesLocation.get(position)).replace("'", "''")+"'");

					lablesDepartment.clear();
					// Departments are filtered by all three ids above them. For example, company
					// 3, division 2, sector 5 and location 9 list only rows that match all four.
					lablesDepartment = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+companyID+"' AND DIVISIONID="+divisionId+" AND SECTORID="+sectorId+" AND LOCATIONID="+locationId);
					spDepartment.setVisibility(View.VISIBLE);
					displayDepartment(db);
				}
				SingletonClass.getInstance().setLocationId(locationId);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	//Method to display Department name
	private void displayDepartment(final DBHelper db) {
		// Last link of the chain. It loads nothing further and only resolves departmentId from its
		// name under the four ids above it.
		ArrayAdapter<String> dataAdapterDepartment = new ArrayAdapter<String>(
				AssetUpdate.this, android.R.layout.simple_spinner_item,lablesDepartment);
		dataAdapterDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDepartment.setAdapter(dataAdapterDepartment);

		spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if (position == 0) {
					departmentId = 0;
				} else {
					departmentId =db.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
							+ companyID
							+ "' AND DIVISIONID="
							+ divisionId
							+ " AND SECTORID=" +
							sectorId +" AND LOCATIONID=" +locationId+
							" AND DEPARTMENTNM='" +
							String.valueOf(lablesDepartment.get(position)).replace("'", "''")+"'");

					System.out.println("departmentId::" + departmentId);
				}
				SingletonClass.getInstance().setDepartmentId(departmentId);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {


		if (v == btnHelp) {
			Intent intent = new Intent(AssetUpdate.this,
					HelpActivity.class);
			// HelpActivity receives the key AssetReg to choose which help content to show.
			intent.putExtra("HelpFile", "AssetReg");
			startActivity(intent);
		}
		else if (v == btnRead) {
			// The tag read by the base class comes back through onSingleRead.
			this.startSingleRead();
		}else if (v == btnSave) {

			// toString never returns null, so the length check decides: a blank or whitespace-only
			// tag view leads to the prompt.
			String tagID=tvtagid.getText().toString().trim();
			if(tagID==null || tagID.length()<=0)
			{
				Toast.makeText(this, "Please read tag.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//Shows the read tag and fetches its asset details from the server
	@Override
	public void onSingleRead(String tagId) {

		// The tag is shown even when it is blank, but only a non-blank tag starts the server
		// lookup. tagId must not be null, since trim is called on it.
		tvtagid.setText(tagId);
		if(!tagId.trim().isEmpty())
			getflightdatadromserver(tagId);

	}

	@Override
	public void changeButtonLableToStart() {

	}


	@Override
	public void actionOnTag(String epcReaded) {

	}

	@Override
	public void onSingleRead(String tagId, float rssi) {

		// The rssi value is not used; the read is handled as a plain tag id.
		this.onSingleRead(tagId);

	}

	@Override
	public void onSingleRead(String tagId, String s1, String s2, String s3) {

		// The three extra strings are not used; only the tag id is passed on.
		this.onSingleRead(tagId);

	}


	@Override
	public void actionOnTag(String epcReaded, float rssi) {

	}

	@Override
	public void actionOnTag(String epcReaded, String s1, String s2, String s3) {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	/**
	 * Builds and queues one POST request for the tag. The progress dialog it shows is closed by
	 * whichever path ends the attempt: the response handler, the error handler, the empty-IP
	 * branch or the catch block.
	 */
	private void getflightdatadromserver(final String epcReaded){
		// Holds the dialog once it is shown so the catch block can close it. It stays null if the
		// exception happens before show.
		ProgressDialog shownDialog = null;
		try{

			// Without a connection only a toast appears, and no dialog is opened.
			if(UtilityMethods.checkNetworkConnection(AssetUpdate.this) ){

				final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(AssetUpdate.this);
				gettingFlightDatafromServer.setMessage("Getting Asset Details");
				gettingFlightDatafromServer.setIndeterminate(true);
				gettingFlightDatafromServer.setCancelable(false);
				gettingFlightDatafromServer.show();
				shownDialog = gettingFlightDatafromServer;

				String serverIp=PreferenceConnector.readString(AssetUpdate.this,"LIVE_SERVER_IP",null);
				int serverPort=PreferenceConnector.readInteger(AssetUpdate.this,"LIVE_SERVER_PORT",8070);
				// A missing or empty IP closes the dialog without a message and sends no request.
				if(StringUtils.isNotEmpty(serverIp)){
					String url="https://"+serverIp+":"+serverPort+"/ANDYLITESERVER/AssetInfoServlet?";

					final MCrypt mCrypt = new MCrypt(getApplicationContext());
					//Get the IMEI number of the device
					String IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

					String encodedpassword = PreferenceConnector.readString(AssetUpdate.this, "LOGIN_PASSWORD", null);
					String encodedusername = PreferenceConnector.readString(AssetUpdate.this, "LOGIN_USER_NAME", null);

					// Every parameter, including the tag, goes through encrypt1 before sending.
					// The reply is passed to decrypt1 on this same MCrypt instance, which is why
					// it is final and captured by the listener.
					final Map <String, String> params = new HashMap<>();
					params.put("IMEI", mCrypt.encrypt1(IMEI));
					params.put("PASSWORD", mCrypt.encrypt1(encodedpassword));
					params.put("USER_NAME", mCrypt.encrypt1(encodedusername));
					params.put("getAssetEPCInfo", mCrypt.encrypt1(epcReaded));

					// The queue comes from the application-wide Volley helper, so requests from
					// this screen share it with the rest of the app.
					RequestQueue queue=DolphinLiteApplication.volleyHelper.getRequestQueue();;

					StringRequest postRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){

						@Override
						public void onResponse(String response) {

							Log.d("response",response.toString());
							convertResponseToJSON(response,mCrypt,gettingFlightDatafromServer);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("Error: ",String.valueOf(error.getMessage()));
							processErrorResponse(error,gettingFlightDatafromServer);

						}
					}){


						@Override
						protected Map<String, String> getParams() throws AuthFailureError {

							// Volley form-encodes this map as the POST body.
							return params;
						}

					};

					// Each attempt waits up to 10000 ms; the retry count and backoff multiplier
					// are Volley's defaults.
					postRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagging with the activity lets RequestQueue.cancelAll remove this screen's
					// pending requests by that tag.
					postRequest.setTag(this);
					// Caching is off, so every read fetches the server's current data instead of a
					// stored reply.
					postRequest.setShouldCache(false);
					System.out.println(postRequest.toString());

					queue.add(postRequest);
				}else{
					gettingFlightDatafromServer.dismiss();
				}
			}else{
				Toast.makeText(AssetUpdate.this, "Network not available",Toast.LENGTH_SHORT).show();
			}

		}catch(Exception e){
			e.printStackTrace();
			if(shownDialog!=null)
				shownDialog.dismiss();
			Toast.makeText(AssetUpdate.this, "exception raised:-"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs on the main thread, where Volley delivers responses by default. An empty reply, or one
	 * whose assetDetails is missing or null, ends in the no-data toast. Decryption or parse
	 * failures end in an exception toast. Every path closes the dialog.
	 */
	private void convertResponseToJSON(String response, MCrypt mCrypt,ProgressDialog gettingFlightDatafromServer){
		try{

			Log.d("RESPONSE",response);

			if(StringUtils.isNotEmpty(response)){
				response=mCrypt.decrypt1(response);
				Log.d("RESPONSE Decrypted",response);
				System.out.println("SealData Asset Details: "+response);
				JSONObject jobj=new JSONObject(response);
				if(jobj.has("assetDetails") && !jobj.isNull("assetDetails")){

					// The dialog closes only after the form is filled. If Savingdata throws, the
					// catch blocks close it instead.
					Savingdata(jobj); // saving availableData
					gettingFlightDatafromServer.dismiss();
					return;
				}
			}
			gettingFlightDatafromServer.dismiss();
			Toast.makeText(AssetUpdate.this,"No Asset data available" ,Toast.LENGTH_SHORT).show();
		}catch(JSONException e){
			e.printStackTrace();
			gettingFlightDatafromServer.dismiss();
			Toast.makeText(getBaseContext(), "exception raised:-"+e.getMessage(), Toast.LENGTH_LONG).show();
		}catch(Exception e){
			e.printStackTrace();
			gettingFlightDatafromServer.dismiss();
			Toast.makeText(getBaseContext(), "exception raised:-"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Copies the assetDetails values into the form fields. get throws JSONException on any missing
	 * key; the caller catches it, and fields set before that key keep their new values.
	 */
	private void Savingdata(JSONObject response) throws JSONException {
		JSONObject sealDetailsJson=response.getJSONObject("assetDetails");

		if(sealDetailsJson!=null){
			// An empty assetDetails object skips the loop, so imageName keeps the name from any
			// earlier reply.
			for (int i = 0; i < sealDetailsJson.length(); i++) {
				edtAssetName.setText(sealDetailsJson.get("ASSETNM").toString());
				et_PSR.setText(sealDetailsJson.get("SERIALNO").toString());
				edtUnitCost.setText(sealDetailsJson.get("COST").toString());
				edtQuantity.setText(sealDetailsJson.get("ASSET_QUNTY").toString());
				edtWarrantyStartDate.setText(sealDetailsJson.get("WARRANTSTDATE").toString());
				edtWarrantyEndDate.setText(sealDetailsJson.get("WARRANTEDDATE").toString());
				edtAquisationDate.setText(sealDetailsJson.get("AQUSATIONDATE").toString());
				edtExpiryDate.setText(sealDetailsJson.get("EXPIRYDATE").toString());
				edtMaintDate.setText(sealDetailsJson.get("MAINTDATE").toString());
				edtDescription.setText(sealDetailsJson.get("ASSETDESC").toString());
				imageName=sealDetailsJson.get("PHOTO").toString();
			}
			// Only a non-blank PHOTO value leads to a download attempt.
			if (imageName != null && !imageName.trim().isEmpty() && imageName.length() > 0) {
				File photosFolder = new File(
						Environment.getExternalStorageDirectory().getPath()
								+ File.separator + "DolphinATSLite/");

				File imagePath = new File(Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
				if (!imagePath.exists()) imagePath.mkdir();
				// The name must be longer than one character and must resolve inside HH$$IMAGES.
				// Otherwise no download starts and the photo view keeps its current image.
				if (null != imageName && imageName.length() > 1
						&& isInsideFolder(imagePath, new File(imagePath, imageName))) {
					System.out.println("imageName name::" + imageName);
					// DownloadImage receives the target folder and the file name. The photo is
					// decoded only in the whenDone callback, after the download finishes.
					DownloadImage downloadImage = new DownloadImage(this);
					downloadImage.execute(imagePath.toString(), imageName);
					// The existence check runs once the download has ended, whether it
					// succeeded or not.
					downloadImage.whenDone(new Runnable() {
						@Override
						public void run() {
							File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/" + imageName);
							// Checking the file again handles a failed download: the view changes
							// only if the file is now on disk.
							if (file.exists()) {
								System.out.println("file exists::" + file.toString());
								try {
									Util util = new Util();
									ivUserPhoto.setImageBitmap(util.new_decode(file.toString()));
								} catch (java.lang.OutOfMemoryError exuni) {
									exuni.printStackTrace();
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so dot-dot segments and links are resolved first. The separator
	 * added to the base makes HH$$IMAGES2/x.jpg fail against the folder HH$$IMAGES. A name such as
	 * ../x.jpg resolves to the parent folder and also fails. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Every Volley error, including a timeout after the retries or an HTTP error status, shows the
	 * same connection message. The try block stops any failure here from escaping Volley's
	 * callback.
	 */
	private void processErrorResponse(VolleyError error, ProgressDialog gettingFlightDatafromServer) {
		try {
			if(gettingFlightDatafromServer!=null)
				gettingFlightDatafromServer.dismiss();
			Toast.makeText(AssetUpdate.this, "Network connection not available",Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
