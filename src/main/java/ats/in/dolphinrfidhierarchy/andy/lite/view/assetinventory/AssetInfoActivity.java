/*
 * Looks up one asset by id in onStart with ASSET_DETAILS_QUERY, copies every column of the row
 * into a map keyed by upper-case column name, and fills the details layout from that map.
 * setLabels sets the captions once in onCreate. Because the query runs in onStart, the row is read
 * again each time the screen becomes visible. The database helper and cursor are opened and closed
 * within each onStart. The static helpers are public and take the activity and map as arguments,
 * so another screen with the same layout can reuse them.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.util.HashMap;

/**
 * Shows one asset of the local database, chosen by the intent extra "assetID" (a String or a
 * number). Master ids are shown by their names from the local master tables. A stored photo opens
 * in AssetImageDisplayActivity when the asset tile is tapped.
 */
public class AssetInfoActivity extends Activity {

	/**
	 * One asset with its master names. The same text runs on the local SQLite tables and on the
	 * server tables, which share these names. The asset id is its only parameter.
	 */
	public static final String ASSET_DETAILS_QUERY = "SELECT A.ASSETID, A.ASSETNM, A.TAGID, A.COST, A.ASSET_QUNTY,"
			+ " A.ASSETDESC, A.WARRANTSTDATE, A.WARRANTEDDATE, A.AQUSATIONDATE, A.EXPIRYDATE, A.MAINTDATE,"
			+ " A.SERIALNO, A.PHOTO, A.GROUP_MASTER, A.GROUP_SUB_MASTER, C.CATEGORYNM, B.BATCHNM, M.MANUFACTURENM,"
			+ " V.VENDORNM, DR.DOCREFNAME, CO.COMPANYNM, DI.DIVISIONNM, S.SECTORNM, L.LOCATIONNM, DE.DEPARTMENTNM,"
			+ " R.RACK_NAME, RS.CELL_NAME, G.ASSETNM AS GROUP_MASTER_NAME, SG.ASSETNM AS SUB_GROUP_MASTER_NAME"
			+ " FROM ASSET A"
			+ " LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
			+ " LEFT JOIN BATCHLOTNO B ON B.BATCHID=A.BATCHID"
			+ " LEFT JOIN MANUFACTURE M ON M.MANUFACTUREID=A.MANUFACTUREID"
			+ " LEFT JOIN VENDOR V ON V.VENDORID=A.VENDORID"
			+ " LEFT JOIN DOCREFNO DR ON DR.DOCREFNO=A.IN_DOCREFNO"
			+ " LEFT JOIN COMPANY CO ON CO.COMPANYID=A.COMPANYID"
			+ " LEFT JOIN DIVISION DI ON DI.DIVISIONID=A.DIVISIONID"
			+ " LEFT JOIN SECTOR S ON S.SECTORID=A.SECTORID"
			+ " LEFT JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID"
			+ " LEFT JOIN DEPARTMENT DE ON DE.DEPARTMENTID=A.DEPARTMENTID"
			+ " LEFT JOIN RACK_MASTER R ON R.RACK_ID=A.RACK_ID"
			+ " LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID"
			+ " LEFT JOIN ASSET G ON G.ASSETID=A.GROUP_MASTER"
			+ " LEFT JOIN ASSET SG ON SG.ASSETID=A.GROUP_SUB_MASTER"
			+ " WHERE A.ASSETID=?";

	/**
	 * The trimmed id from the intent; null means no id was given, and onStart then shows an error
	 * without querying.
	 */
	String assetID;
	/**
	 * The last row read; it is set only when a row is found, and showPhotoLink reads it
	 * afterwards.
	 */
	HashMap<String, String> hmAssetInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_asset_details);
		assetID = readAssetId(getIntent());
		setLabels(this);
		Button btnOk = (Button) findViewById(R.id.btn_ok_view_asset_activity_ID);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (assetID == null) {
			Toast.makeText(getBaseContext(), "Unable to fetch data.", Toast.LENGTH_LONG).show();
			return;
		}
		Cursor c = null;
		DBHelper dbHelper = null;
		try {
			dbHelper = new DBHelper(getBaseContext());
			// The id is a bind argument, not part of the text. The LEFT JOINs keep the asset row
			// when a master row is missing; for example, an asset with no vendor gets a null
			// VENDORNM, which is shown as empty.
			c = dbHelper.getReadableDatabase().rawQuery(ASSET_DETAILS_QUERY, new String[]{assetID});
			// moveToFirst is false when no row matches; when several match, only the first is
			// used.
			if (c.moveToFirst()) {
				hmAssetInfo = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Upper-casing keeps the keys the same whatever case the database returns. The
					// AS aliases in the query matter here: without them, the group rows' ASSETNM
					// would overwrite the asset's own ASSETNM in the map.
					hmAssetInfo.put(c.getColumnName(i).toUpperCase(), c.getString(i));
				}
				showAssetDetails(this, hmAssetInfo);
				// Must run after showAssetDetails, because it underlines the text that call has
				// just put into tvA.
				showPhotoLink();
			} else {
				Toast.makeText(getBaseContext(), LabelProperties.getName("ASSET") + " not found.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A master table that is absent makes rawQuery throw, which lands here and gives the
			// message about master details.
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Unable to fetch data.Please make sure you have all master details.", Toast.LENGTH_LONG).show();
		} finally {
			// The cursor is closed before its helper, on success and on error alike.
			if (c != null) {
				c.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * The asset tile is underlined and opens the photo when the asset has one stored.
	 */
	private void showPhotoLink() {
		final String photo = hmAssetInfo.get("PHOTO");
		TextView tvA = (TextView) findViewById(R.id.tvA);
		// Null, blank and the literal "null" all mean no photo; for example, "  " leaves the tile
		// plain and not clickable.
		if (photo != null && photo.trim().length() > 0 && !photo.equalsIgnoreCase("null")) {
			// The span covers the whole tile text, that is, the caption, name and id lines
			// together.
			SpannableString content = new SpannableString(tvA.getText());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvA.setText(content);
			tvA.setTextColor(Color.BLUE);
			tvA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AssetInfoActivity.this, AssetImageDisplayActivity.class);
					// The trimmed value is sent, so surrounding spaces in the stored name are
					// dropped.
					intent.putExtra("imageName", photo.trim());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Callers put the id as a String or as a number, so both are read.
	 */
	public static String readAssetId(Intent intent) {
		// Without extras there is no id; onStart then reports the failure.
		if (intent == null || intent.getExtras() == null) {
			return null;
		}
		// Bundle.get returns an Object, so a number such as Long 42 becomes "42", and " A1 "
		// becomes "A1".
		Object value = intent.getExtras().get("assetID");
		return value == null ? null : String.valueOf(value).trim();
	}

	/**
	 * Captions of the activity_view_asset_details layout from LabelProperties.
	 */
	public static void setLabels(Activity activity) {
		// One try covers every caption, so every id must be present in the layout; otherwise the
		// first missing view throws, and the captions after it keep their layout text.
		try {
			((TextView) activity.findViewById(R.id.lbl_epc_code_view_asset_details_activity_ID)).setText(LabelProperties.getName("TAG_ID"));
			((TextView) activity.findViewById(R.id.lbl_asset_id_view_asset_details_activity_ID)).setText(LabelProperties.getName("ASSET_ID"));
			((TextView) activity.findViewById(R.id.lbl_asset_name_view_asset_details_activity_ID)).setText(LabelProperties.getName("ASSET_NAME"));
			((TextView) activity.findViewById(R.id.lbl_unit_cost_view_asset_details_activity_ID)).setText(LabelProperties.getName("UNIT_COST"));
			((TextView) activity.findViewById(R.id.lbl_quantity_view_asset_details_activity_ID)).setText(LabelProperties.getName("QUANTITY"));
			((TextView) activity.findViewById(R.id.lbl_description_view_asset_details_activity_ID)).setText(LabelProperties.getName("DESCRIPTION"));
			((TextView) activity.findViewById(R.id.lbl_warranty_start_view_asset_details_activity_ID)).setText(LabelProperties.getName("WARRANTY_ST_DT"));
			((TextView) activity.findViewById(R.id.lbl_warranty_end_view_asset_details_activity_ID)).setText(LabelProperties.getName("WARRANTY_ED_DT"));
			((TextView) activity.findViewById(R.id.lbl_acquisition_date_view_asset_details_activity_ID)).setText(LabelProperties.getName("ACQUISITION_DATE"));
			((TextView) activity.findViewById(R.id.lbl_expiry_date_view_asset_details_activity_ID)).setText(LabelProperties.getName("EXPIRY_DATE"));
			((TextView) activity.findViewById(R.id.lbl_maint_date_view_asset_details_activity_ID)).setText(LabelProperties.getName("MAINTENANCE_DATE"));
			((TextView) activity.findViewById(R.id.lbl_category_view_asset_details_activity_ID)).setText(LabelProperties.getName("CATEGORY"));
			((TextView) activity.findViewById(R.id.lbl_batch_lot_view_asset_details_activity_ID)).setText(LabelProperties.getName("BATCHLOTNO"));
			((TextView) activity.findViewById(R.id.lbl_manufacturer_view_asset_details_activity_ID)).setText(LabelProperties.getName("MANUFACTURER"));
			((TextView) activity.findViewById(R.id.lbl_vendor_view_asset_details_activity_ID)).setText(LabelProperties.getName("VENDOR"));
			((TextView) activity.findViewById(R.id.lbl_doc_ref_view_asset_details_activity_ID)).setText(LabelProperties.getName("DOCREFNO"));
			((TextView) activity.findViewById(R.id.lbl_company_view_asset_details_activity_ID)).setText(LabelProperties.getName("COMPANY"));
			((TextView) activity.findViewById(R.id.lbl_division_view_asset_details_activity_ID)).setText(LabelProperties.getName("DIVISION"));
			((TextView) activity.findViewById(R.id.lbl_sector_view_asset_details_activity_ID)).setText(LabelProperties.getName("SECTOR"));
			((TextView) activity.findViewById(R.id.lbl_location_view_asset_details_activity_ID)).setText(LabelProperties.getName("LOCATION"));
			((TextView) activity.findViewById(R.id.lbl_department_view_asset_details_activity_ID)).setText(LabelProperties.getName("DEPARTMENT"));
			((TextView) activity.findViewById(R.id.lbl_product_no_view_asset_details_activity_ID)).setText(LabelProperties.getName("PRODUCT_NO"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills activity_view_asset_details from a row of ASSET_DETAILS_QUERY, keyed by upper-case
	 * column names. Missing values show as empty text.
	 */
	public static void showAssetDetails(Activity activity, HashMap<String, String> asset) {
		// Unlike setLabels, each value goes through setText, which skips views missing from the
		// layout.
		setText(activity, R.id.tv_epc_code_view_asset_details_activity_ID, asset.get("TAGID"));
		setText(activity, R.id.tv_asset_id_view_asset_details_activity_ID, asset.get("ASSETID"));
		setText(activity, R.id.tv_asset_name_view_asset_details_activity_ID, asset.get("ASSETNM"));
		setText(activity, R.id.tv_unit_cost_view_asset_details_activity_ID, asset.get("COST"));
		setText(activity, R.id.tv_quantity_view_asset_details_activity_ID, asset.get("ASSET_QUNTY"));
		setText(activity, R.id.tv_description_view_asset_details_activity_ID, asset.get("ASSETDESC"));
		setText(activity, R.id.tv_warranty_start_view_asset_details_activity_ID, asset.get("WARRANTSTDATE"));
		setText(activity, R.id.tv_warranty_end_view_asset_details_activity_ID, asset.get("WARRANTEDDATE"));
		setText(activity, R.id.tv_acquisition_date_view_asset_details_activity_ID, asset.get("AQUSATIONDATE"));
		setText(activity, R.id.tv_expiry_date_view_asset_details_activity_ID, asset.get("EXPIRYDATE"));
		setText(activity, R.id.tv_maint_date_view_asset_details_activity_ID, asset.get("MAINTDATE"));
		setText(activity, R.id.tv_category_view_asset_details_activity_ID, asset.get("CATEGORYNM"));
		setText(activity, R.id.tv_batch_lot_view_asset_details_activity_ID, asset.get("BATCHNM"));
		setText(activity, R.id.tv_manufacturer_view_asset_details_activity_ID, asset.get("MANUFACTURENM"));
		setText(activity, R.id.tv_vendor_view_asset_details_activity_ID, asset.get("VENDORNM"));
		setText(activity, R.id.tv_doc_ref_view_asset_details_activity_ID, asset.get("DOCREFNAME"));
		setText(activity, R.id.tv_company_view_asset_details_activity_ID, asset.get("COMPANYNM"));
		setText(activity, R.id.tv_division_view_asset_details_activity_ID, asset.get("DIVISIONNM"));
		setText(activity, R.id.tv_sector_view_asset_details_activity_ID, asset.get("SECTORNM"));
		setText(activity, R.id.tv_location_view_asset_details_activity_ID, asset.get("LOCATIONNM"));
		setText(activity, R.id.tv_department_view_asset_details_activity_ID, asset.get("DEPARTMENTNM"));
		setText(activity, R.id.tv_product_no_view_asset_details_activity_ID, asset.get("SERIALNO"));
		setText(activity, R.id.tv_rack_asset_info_activity_ID, asset.get("RACK_NAME"));
		setText(activity, R.id.tv_shelves_asset_info_activity_ID, asset.get("CELL_NAME"));
		// LASTDDTT, READER_AREA and READER_ZONE are not selected by ASSET_DETAILS_QUERY, so they
		// show empty when called from onStart; a caller's map that has these keys fills them.
		setText(activity, R.id.tv_last_detected_asset_info_activity_ID, asset.get("LASTDDTT"));
		// Each tile has three lines: caption, name, id. For example, GROUP_MASTER "G1" with no
		// matching asset row gives "Group", an empty line, then "G1".
		setText(activity, R.id.tvGM, "Group" + "\n" + checkForNull(asset.get("GROUP_MASTER_NAME")) + "\n" + checkForNull(asset.get("GROUP_MASTER")));
		setText(activity, R.id.tvSGM, "Sub Group" + "\n" + checkForNull(asset.get("SUB_GROUP_MASTER_NAME")) + "\n" + checkForNull(asset.get("GROUP_SUB_MASTER")));
		// This text is what showPhotoLink later underlines and makes clickable.
		setText(activity, R.id.tvA, LabelProperties.getName("ASSET") + "\n" + checkForNull(asset.get("ASSETNM")) + "\n" + checkForNull(asset.get("ASSETID")));
		setText(activity, R.id.tvArea, "Area" + "\n" + checkForNull(asset.get("READER_AREA")));
		setText(activity, R.id.tvZone, "Zone" + "\n" + checkForNull(asset.get("READER_ZONE")));
	}

	private static void setText(Activity activity, int id, String value) {
		TextView tv = (TextView) activity.findViewById(id);
		if (tv != null) {
			tv.setText(checkForNull(value));
		}
	}

	/**
	 * Turns null, and the text "null" a server column may give, into an empty string.
	 */
	public static String checkForNull(String value) {
		// The comparison ignores case, so "NULL" is also blanked, as is a value that is literally
		// the word null; any other text is returned unchanged.
		if (value == null || value.equalsIgnoreCase("null")) {
			return "";
		}
		return value;
	}
}
