/*
 * Shows the stored details of one maintenance asset on a read-only screen whose OK button closes
 * it. onCreate reads the asset ID from the launching Intent and wires up the value and label views
 * through initialiseUIFields. It then runs one query on the MAINTENANCE_ASSET table through
 * DBHelper and copies each returned column into its matching value view, passing the five date
 * columns through Util.getFormatedDate first. Captions come from LabelProperties keys rather than
 * being fixed in this class. The views must be looked up before any text is set, so
 * initialiseUIFields has to run before the query.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.text.ParseException;
import java.util.HashMap;

public class MaintennaceAssetInfo extends Activity{
	
	/**
	 * Value views, one per column of the query in onCreate; each is filled from the map entry
	 * keyed by the same column name.
	 */
	TextView tvAssetID,tvEPCCode,tvAssetName,tvUnitCost,tvQuantity,tvDescription,tvWarrantyStart,tvWarrantyEnd,tvAcquisitionDate,tvExpiryDate,
	tvMaintDate, tvCategory, tvBatchLot,tvManufacturer,tvVendor,tvDocRef,tvCompany,tvDivision,tvSector,tvLocation, tvDepartment, tvProductNo;
	
	/**
	 * Caption views beside the value views; their text is set only in initialiseUIFields, from
	 * LabelProperties.
	 */
	TextView lblEPCCode,lblAssetID,lblAssetName,lblUnitCost,lblQuantity,lblDescription,lblWarrantyStart,lblWarrantyEnd,lblAcquisitionDate,lblExpiryDate,
	lblMaintDate, lblCategory, lblBatchLot,lblManufacturer,lblVendor,lblDocRef,lblCompany,lblDivision,lblSector,lblLocation, lblDepartment, lblProductNo;
	
	
	
	/**
	 * Taken from the launching Intent's "assetID" extra; it stays null if the caller sent none.
	 */
	String assetID;
	
	Button btnOk;
	
	
	/**
	 * Starts empty but is replaced by whatever DBHelper.getTableData returns, so it can become
	 * null; a key missing from the map makes get return null, and that null is passed to setText.
	 */
	HashMap<String, String> hmAssetInfo = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_view_asset_details);
		
		assetID = getIntent().getStringExtra("assetID");
		
		// Must run before the query block, because the setText calls there use the view fields
		// assigned inside this method. If the fields were still null, the NullPointerException
		// would be caught below and the screen would show no values.
		initialiseUIFields();
		
		
		try {
			DBHelper dbh=new DBHelper(getBaseContext());
			
			System.out.println("assetID:::"+assetID);
			
			// DatabaseUtils.sqlEscapeString wraps the ID in single quotes and doubles any quote
			// inside it, so an ID A'7 becomes 'A''7' and cannot close the SQL string literal
			// early.
			String assetDetailsQuery = "SELECT DISTINCT TAG_ID,ASSET_ID,ASSETNM,COST,ASSET_QUNTY,ASSETDESC,WARRANTSTDATE,WARRANTED_DATE,AQUSATION_DATE,EXPIRY_DATE,MAINT_DATE,CATEGORYNM," +
					"BATCHNM,MANUFACTURENM,VENDORNM,DOCREFNAME,COMPANYNM,DIVISIONNM,SECTORNM,LOCATIONNM,DEPARTMENTNM,PRODUCTNO" +
					" FROM MAINTENANCE_ASSET WHERE ASSET_ID="+DatabaseUtils.sqlEscapeString(assetID);
			
			// The column-name array tells getTableData which result columns to place in the map.
			// Its names must match both the SELECT list above and the keys read below, so adding a
			// field means editing all three places.
			hmAssetInfo = dbh.getTableData(assetDetailsQuery, 
					new String[]{"TAG_ID","ASSET_ID","ASSETNM","COST","ASSET_QUNTY","ASSETDESC","WARRANTSTDATE","WARRANTED_DATE","AQUSATION_DATE","EXPIRY_DATE",
									"MAINT_DATE","CATEGORYNM","BATCHNM","MANUFACTURENM","VENDORNM","DOCREFNAME","COMPANYNM","DIVISIONNM","SECTORNM","LOCATIONNM","DEPARTMENTNM","PRODUCTNO"});
			
			System.out.println("receicved hmAssetInfo object::"+hmAssetInfo);
			
			// When the map is null, every value view keeps its text from the layout.
			if((hmAssetInfo != null))
			{
				tvEPCCode.setText(hmAssetInfo.get("TAG_ID"));
				tvAssetID.setText(hmAssetInfo.get("ASSET_ID"));
				tvAssetName.setText(hmAssetInfo.get("ASSETNM"));
				tvUnitCost.setText(hmAssetInfo.get("COST"));
				tvQuantity.setText(hmAssetInfo.get("ASSET_QUNTY"));
				tvDescription.setText(hmAssetInfo.get("ASSETDESC"));
				
				// If any call in this block throws, the remaining setText calls are skipped while
				// views already set keep their text. This is why the message below says only some
				// details could not be loaded.
				tvWarrantyStart.setText(Util.getFormatedDate(hmAssetInfo.get("WARRANTSTDATE")));
				tvWarrantyEnd.setText(Util.getFormatedDate(hmAssetInfo.get("WARRANTED_DATE")));
				tvAcquisitionDate.setText(Util.getFormatedDate(hmAssetInfo.get("AQUSATION_DATE")));
				tvExpiryDate.setText(Util.getFormatedDate(hmAssetInfo.get("EXPIRY_DATE")));
				tvMaintDate.setText(Util.getFormatedDate(hmAssetInfo.get("MAINT_DATE")));
				
				tvCategory.setText(hmAssetInfo.get("CATEGORYNM"));
				tvBatchLot.setText(hmAssetInfo.get("BATCHNM"));
				tvManufacturer.setText(hmAssetInfo.get("MANUFACTURENM"));
				tvVendor.setText(hmAssetInfo.get("VENDORNM"));
				tvDocRef.setText(hmAssetInfo.get("DOCREFNAME"));
				
				tvCompany.setText(hmAssetInfo.get("COMPANYNM"));
				tvDivision.setText(hmAssetInfo.get("DIVISIONNM"));
				tvSector.setText(hmAssetInfo.get("SECTORNM"));
				tvLocation.setText(hmAssetInfo.get("LOCATIONNM"));
				tvDepartment.setText(hmAssetInfo.get("DEPARTMENTNM"));
				tvProductNo.setText(hmAssetInfo.get("PRODUCTNO"));
			}	
		} catch (ParseException e) {
			// Both handlers only log and show the same message; the Activity stays open with
			// whatever was filled in before the failure.
			e.printStackTrace();
			Toast.makeText(this, "Some asset details could not be loaded", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Some asset details could not be loaded", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Looks up the OK button and every value and label view from the activity_view_asset_details
	 * layout, then sets each caption from LabelProperties.
	 */
	private void initialiseUIFields()
	{
		btnOk = (Button) findViewById(R.id.btn_ok_view_asset_activity_ID);
		// OK only finishes the Activity; no result is returned to the caller.
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//Value TextViews
		tvEPCCode = (TextView) findViewById(R.id.tv_epc_code_view_asset_details_activity_ID);
		tvAssetID = (TextView) findViewById(R.id.tv_asset_id_view_asset_details_activity_ID);
		tvAssetName = (TextView) findViewById(R.id.tv_asset_name_view_asset_details_activity_ID);
		tvUnitCost = (TextView) findViewById(R.id.tv_unit_cost_view_asset_details_activity_ID);
		tvQuantity = (TextView) findViewById(R.id.tv_quantity_view_asset_details_activity_ID);
		tvDescription = (TextView) findViewById(R.id.tv_description_view_asset_details_activity_ID);
		tvWarrantyStart = (TextView) findViewById(R.id.tv_warranty_start_view_asset_details_activity_ID);
		tvWarrantyEnd = (TextView) findViewById(R.id.tv_warranty_end_view_asset_details_activity_ID);
		tvAcquisitionDate = (TextView) findViewById(R.id.tv_acquisition_date_view_asset_details_activity_ID);
		tvExpiryDate = (TextView) findViewById(R.id.tv_expiry_date_view_asset_details_activity_ID);
		tvMaintDate = (TextView) findViewById(R.id.tv_maint_date_view_asset_details_activity_ID);
		tvCategory = (TextView) findViewById(R.id.tv_category_view_asset_details_activity_ID);
		tvBatchLot = (TextView) findViewById(R.id.tv_batch_lot_view_asset_details_activity_ID);
		tvManufacturer = (TextView) findViewById(R.id.tv_manufacturer_view_asset_details_activity_ID);
		tvVendor = (TextView) findViewById(R.id.tv_vendor_view_asset_details_activity_ID);
		tvDocRef = (TextView) findViewById(R.id.tv_doc_ref_view_asset_details_activity_ID);
		tvCompany = (TextView) findViewById(R.id.tv_company_view_asset_details_activity_ID);
		tvDivision = (TextView) findViewById(R.id.tv_division_view_asset_details_activity_ID);
		tvSector = (TextView) findViewById(R.id.tv_sector_view_asset_details_activity_ID);
		tvLocation = (TextView) findViewById(R.id.tv_location_view_asset_details_activity_ID);
		tvDepartment = (TextView) findViewById(R.id.tv_department_view_asset_details_activity_ID);
		tvProductNo = (TextView) findViewById(R.id.tv_product_no_view_asset_details_activity_ID);
		
		
		//Label TextViews
		lblEPCCode = (TextView) findViewById(R.id.lbl_epc_code_view_asset_details_activity_ID);
		lblAssetID = (TextView) findViewById(R.id.lbl_asset_id_view_asset_details_activity_ID);
		lblAssetName = (TextView) findViewById(R.id.lbl_asset_name_view_asset_details_activity_ID);
		lblUnitCost = (TextView) findViewById(R.id.lbl_unit_cost_view_asset_details_activity_ID);
		lblQuantity = (TextView) findViewById(R.id.lbl_quantity_view_asset_details_activity_ID);
		lblDescription = (TextView) findViewById(R.id.lbl_description_view_asset_details_activity_ID);
		lblWarrantyStart = (TextView) findViewById(R.id.lbl_warranty_start_view_asset_details_activity_ID);
		lblWarrantyEnd = (TextView) findViewById(R.id.lbl_warranty_end_view_asset_details_activity_ID);
		lblAcquisitionDate = (TextView) findViewById(R.id.lbl_acquisition_date_view_asset_details_activity_ID);
		lblExpiryDate = (TextView) findViewById(R.id.lbl_expiry_date_view_asset_details_activity_ID);
		lblMaintDate = (TextView) findViewById(R.id.lbl_maint_date_view_asset_details_activity_ID);
		lblCategory = (TextView) findViewById(R.id.lbl_category_view_asset_details_activity_ID);
		lblBatchLot = (TextView) findViewById(R.id.lbl_batch_lot_view_asset_details_activity_ID);
		lblManufacturer = (TextView) findViewById(R.id.lbl_manufacturer_view_asset_details_activity_ID);
		lblVendor = (TextView) findViewById(R.id.lbl_vendor_view_asset_details_activity_ID);
		lblDocRef = (TextView) findViewById(R.id.lbl_doc_ref_view_asset_details_activity_ID);
		lblCompany = (TextView) findViewById(R.id.lbl_company_view_asset_details_activity_ID);
		lblDivision = (TextView) findViewById(R.id.lbl_division_view_asset_details_activity_ID);
		lblSector = (TextView) findViewById(R.id.lbl_sector_view_asset_details_activity_ID);
		lblLocation = (TextView) findViewById(R.id.lbl_location_view_asset_details_activity_ID);
		lblDepartment = (TextView) findViewById(R.id.lbl_department_view_asset_details_activity_ID);
		lblProductNo = (TextView) findViewById(R.id.lbl_product_no_view_asset_details_activity_ID);
		
		// Failures here are only logged. A throw from any getName call leaves that label and every
		// label after it with the layout's text, while the value views are unaffected.
		try {
			lblEPCCode.setText(LabelProperties.getName("TAG_ID"));
			// These two captions are built by joining two keys with a space, and both use the
			// ASSET key, so changing that entry changes both captions.
			lblAssetID.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("ID"));
			lblAssetName.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("NAME"));
			lblUnitCost.setText(LabelProperties.getName("UNIT_COST"));
			lblQuantity.setText(LabelProperties.getName("QUANTITY"));
			lblDescription.setText(LabelProperties.getName("DESCRIPTION"));
			lblWarrantyStart.setText(LabelProperties.getName("WARRANTY_ST_DT"));
			lblWarrantyEnd.setText(LabelProperties.getName("WARRANTY_ED_DT"));
			lblAcquisitionDate.setText(LabelProperties.getName("ACQUISITION_DATE"));
			lblExpiryDate.setText(LabelProperties.getName("EXPIRY_DATE"));
			lblMaintDate.setText(LabelProperties.getName("MAINTENANCE_DATE"));
			lblCategory.setText(LabelProperties.getName("CATEGORY"));
			lblBatchLot.setText(LabelProperties.getName("BATCHLOTNO"));
			lblManufacturer.setText(LabelProperties.getName("MANUFACTURER"));
			lblVendor.setText(LabelProperties.getName("VENDOR"));
			lblDocRef.setText(LabelProperties.getName("DOCREFNO"));
			lblCompany.setText(LabelProperties.getName("COMPANY"));
			lblDivision.setText(LabelProperties.getName("DIVISION"));
			lblSector.setText(LabelProperties.getName("SECTOR"));
			lblLocation.setText(LabelProperties.getName("LOCATION"));
			lblDepartment.setText(LabelProperties.getName("DEPARTMENT"));
			lblProductNo.setText(LabelProperties.getName("PRODUCT_NO"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
