/*
 * Shows the stored details of one asset. onCreate first binds every TextView and sets the captions
 * from LabelProperties. It then parses the JSON text passed in the intent extra "data" and copies
 * its fields into the value views, formatting dates through Util by way of formatDate. Several
 * views combine a caption with one or two record fields on separate lines. The OK button only
 * finishes the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond its views and the parsed record; everything is set once in onCreate and
 * not updated afterwards.
 */
public class AssetDetailsActivity extends Activity {

	TextView tvEPCCode,tvAssetID,tvAssetName,tvUnitCost,tvQuantity,tvDescription;
	TextView tvWarrantyStart,tvWarrantyEnd,tvAcquisitionDate,tvExpiryDate,tvMaintDate,tvCategory;
	TextView tvBatchLot,tvManufacturer,tvVendor,tvDocRef,tvCompany,tvDivision;
	TextView tvSector,tvLocation,tvDepartment,tvProductNo,tvRack,tvShelves,tvLastDetectesd;
	/**
	 * Caption views whose text comes from LabelProperties, not from the record.
	 */
	TextView lblEPCCode,lblAssetID,lblAssetName,lblUnitCost,lblQuantity,lblDescription;
	TextView lblWarrantyStart,lblWarrantyEnd,lblAcquisitionDate,lblExpiryDate,lblMaintDate,lblCategory;
	TextView lblBatchLot,lblManufacturer,lblVendor,lblDocRef,lblCompany,lblDivision;
	/**
	 * tvGM, tvSGM, tvA, tvArea and tvZone, though declared among the labels, are value views:
	 * onCreate writes a caption and record values into each.
	 */
	TextView lblSector,lblLocation,lblDepartment,lblProductNo,tvGM,tvSGM,tvA,tvArea,tvZone;
	Button btnOk; 
	/**
	 * The parsed record; it stays null if the extra is not valid JSON.
	 */
	JSONObject jsonObj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_asset_details);
		// Must run before the filling below: until then every view field is null and the first
		// setText would throw.
		initialiseUIFields();
		// optString gives "" for a key the record lacks (an unused optional field), and formatDate
		// leaves an empty date empty, so such a field shows blank and the rest still fill. Only
		// data that is no JSON, or a date in another format (ParseException), ends the filling:
		// fields set before it keep their values, and all later ones keep the layout text.
		try {
			// The extra holds the whole record as JSON text; values are read by key, so the order
			// of fields in that text does not matter.
			jsonObj = new JSONObject(getIntent().getStringExtra("data"));
			System.out.println("receicved json object::" + jsonObj);
			tvEPCCode.setText(jsonObj.optString("TAGID"));
			tvAssetID.setText(jsonObj.optString("ASSETID"));
			tvAssetName.setText(jsonObj.optString("ASSETNM"));
			tvUnitCost.setText(jsonObj.optString("COST"));
			tvQuantity.setText(jsonObj.optString("ASSET_QUNTY"));
			tvDescription.setText(jsonObj.optString("ASSETDESC"));
			// These dates go through getFormatedDateWithoutTime. LASTDDTT further down uses
			// getFormatedDate instead (formatDate's second argument).
			tvWarrantyStart.setText(formatDate(jsonObj.optString("WARRANTSTDATE"), false));
			tvWarrantyEnd.setText(formatDate(jsonObj.optString("WARRANTEDDATE"), false));
			tvAcquisitionDate.setText(formatDate(jsonObj.optString("AQUSATIONDATE"), false));
			tvExpiryDate.setText(formatDate(jsonObj.optString("EXPIRYDATE"), false));
			tvMaintDate.setText(formatDate(jsonObj.optString("MAINTDATE"), false));
			tvCategory.setText(jsonObj.optString("CATEGORYNM"));
			tvBatchLot.setText(jsonObj.optString("BATCHNM"));
			tvManufacturer.setText(jsonObj.optString("MANUFACTURENM"));
			tvVendor.setText(jsonObj.optString("VENDORNM"));
			tvDocRef.setText(jsonObj.optString("DOCREFNAME"));
			tvCompany.setText(jsonObj.optString("COMPANYNM"));
			tvDivision.setText(jsonObj.optString("DIVISIONNM"));
			tvSector.setText(jsonObj.optString("SECTORNM"));
			tvLocation.setText(jsonObj.optString("LOCATIONNM"));
			tvDepartment.setText(jsonObj.optString("DEPARTMENTNM"));
			
			// SERIALNO is written only when the key exists. Without it the product number view
			// keeps its layout text, rather than being blanked like the optString fields.
			if(jsonObj.has("SERIALNO")){
				tvProductNo.setText(checkForNull(jsonObj.getString("SERIALNO")));	
			}
			
			tvRack.setText((jsonObj.optString("RACK_NAME")));
			tvShelves.setText(jsonObj.optString("CELL_NAME"));

			// Each tile is three lines: caption, name, id. For GROUP_MASTER_NAME "Tools" and
			// GROUP_MASTER "G1" the text is "Group\nTools\nG1"; a missing key leaves its line
			// empty.
			tvGM.setText("Group" + "\n" + jsonObj.optString("GROUP_MASTER_NAME") + "\n" + jsonObj.optString("GROUP_MASTER"));
			tvSGM.setText("Sub Group" + "\n" + jsonObj.optString("SUB_GROUP_MASTER_NAME") + "\n" + jsonObj.optString("GROUP_SUB_MASTER"));
			// The asset tile repeats the ASSETNM and ASSETID values already shown in their own
			// views above.
			tvA.setText("Asset" + "\n" + jsonObj.optString("ASSETNM") + "\n" + jsonObj.optString("ASSETID"));
			// LASTDDTT keeps its time of day; an empty value stays blank.
			tvLastDetectesd.setText(formatDate(jsonObj.optString("LASTDDTT"), true));
			// Zone and area are two-line tiles: caption, then value.
			tvZone.setText("Zone" + "\n" + jsonObj.optString("READER_ZONE"));
			tvArea.setText("Area" + "\n" + jsonObj.optString("READER_AREA"));


		} catch (JSONException e) {
			// The stack trace is the only record of a bad extra; the screen still opens with
			// whatever was filled before the failure.
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Binds all views by id, hooks the OK button, then sets the captions. It must be called after
	 * setContentView, or findViewById finds no views.
	 */
	private void initialiseUIFields() {

		// OK just closes this screen; nothing is saved or returned to the caller.
		btnOk = (Button)findViewById(R.id.btn_ok_view_asset_activity_ID);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AssetDetailsActivity.this.finish();
			}
		});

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
		tvRack = (TextView) findViewById(R.id.tv_rack_asset_info_activity_ID);
		tvShelves = (TextView) findViewById(R.id.tv_shelves_asset_info_activity_ID);
		tvLastDetectesd = (TextView) findViewById(R.id.tv_last_detected_asset_info_activity_ID);
		tvGM = (TextView) findViewById(R.id.tvGM);
		tvSGM = (TextView) findViewById(R.id.tvSGM);
		tvA = (TextView) findViewById(R.id.tvA);
		tvArea = (TextView) findViewById(R.id.tvArea);
		tvZone = (TextView) findViewById(R.id.tvZone);
		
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

		// Captions come from LabelProperties by key. Compound captions join two keys with one
		// space: "ASSET" and "ID" give the asset id caption. Any exception stops the rest, so
		// captions set before it keep their new text and later ones keep the layout's text.
		try {

			lblEPCCode.setText(LabelProperties.getName("TAG_ID"));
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
	
	/**
	 * Maps null to the empty string and returns any other string unchanged.
	 */
	public String checkForNull(String inputString){
		return inputString == null ? "" : inputString;  
	}

	/**
	 * A server date for display, with its time when withTime is set. An empty date (an optional
	 * date never set) stays empty instead of failing the parse.
	 */
	private static String formatDate(String date, boolean withTime) throws ParseException {
		// Returns the empty string as it is. Only non-empty text reaches Util, and a
		// ParseException from there propagates to the catch in onCreate.
		if (date.length() == 0)
			return date;
		return withTime ? Util.getFormatedDate(date) : Util.getFormatedDateWithoutTime(date);
	}

}
