/*
 * Builds a two-level filter. The first spinner lists the key names read from SELECT_ASSET_BY_MISC.
 * Picking one loads that category's values for the current company into the second spinner.
 * Picking a value then looks up its numeric id in the database and stores it in
 * app.misc_sync_by_id. The two listeners share state through app.misc_sync_by, which the first
 * writes and the second reads to choose the table to query. companyID is read once in onCreate,
 * with -1 when the preference is absent, and is used in every lookup.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

public class AssetTagTagSyncByMiscActivity extends Activity {
	private static DolphinLiteApplication app;
	Spinner spSyncByMisc, spSortBy;
	int companyID;
	List<String> dataArrList;
	ArrayAdapter<String> innerDataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_misc_activity);
		app = (DolphinLiteApplication) getApplication();
		// Read before assignUIFields so that both spinner listeners see the company id when
		// building their queries.
		companyID = PreferenceConnector.readInteger(
				AssetTagTagSyncByMiscActivity.this, "COMPANY_ID", -1);
		assignUIFields();
	}

	private void assignUIFields() {
		final DBHelper dbhelper = new DBHelper(getApplicationContext());
		spSyncByMisc = (Spinner) findViewById(R.id.spinner_syncby_asset_misc_activi_ID);
		spSyncByMisc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("inside on item selected view::" + view);
				// This fresh helper shadows the final dbhelper declared in assignUIFields.
				DBHelper dbhelper = new DBHelper(getApplicationContext());
				String label = parent.getItemAtPosition(position).toString();
				System.out.println("Selected label::" + label);
				app.misc_sync_by = label;
				// The placeholder check is case-sensitive, while the category checks below ignore
				// case.
				if (!label.equals("--SELECT--")) {
					System.out.println("inside if condition Selected label::"
							+ label);

					dataArrList = new ArrayList<String>();
					if (label.equalsIgnoreCase("batchNo")) {
						dataArrList = dbhelper.populateBatchLotNo(companyID,
								"batchlotno");
					} else if (label.equalsIgnoreCase("InDocRef")) {
						// InDocRef and OutDocRef read the same table and column and differ only in
						// the third argument, 0 here and 1 for OutDocRef.
						dataArrList = dbhelper.populateDocRefNo(companyID,
								"docrefno", 0);
					} else if (label.equalsIgnoreCase("OutDocRef")) {
						dataArrList = dbhelper.populateDocRefNo(companyID,
								"docrefno", 1);
					} else if (label.equalsIgnoreCase("manufacturer")) {
						dataArrList = dbhelper.populateCategory(companyID,
								"manufacture");
					} else {
						dataArrList = dbhelper.populateCategory(companyID,
								label);
					}

					// A list of zero or one entries counts as no data, and the user is told to run
					// a full sync. The list is still installed in the second spinner below.
					if (dataArrList.size() <= 1) {
						Toast.makeText(
								AssetTagTagSyncByMiscActivity.this.getBaseContext(),
								label
										+ " info not available. Please do a full sync",
								Toast.LENGTH_LONG).show();
					}

				} else {
					dataArrList = new ArrayList<String>();
					System.out.println("inside else condition");
					// Resetting the placeholder clears the sort value, and the second spinner is
					// given an empty list.
					app.misc_sort_by = "";
				}
				innerDataAdapter = new ArrayAdapter<String>(
						AssetTagTagSyncByMiscActivity.this, android.R.layout.simple_spinner_item,
						dataArrList);

				// Drop down layout style - list view with radio button
				innerDataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				spSortBy.setAdapter(innerDataAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		List<String> spinnerArray = dbhelper
				.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_BY_MISC");
		// List.remove(Object) matches with case-sensitive equals and removes only the first match,
		// so an entry spelled differently, or missing, stays in the list.
		spinnerArray.remove("BatchNo");
		spinnerArray.remove("InDocRef");
		spinnerArray.remove("OutDocRef");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerArray);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncByMisc.setAdapter(dataAdapter);

		spSortBy = (Spinner) findViewById(R.id.spinner_sort_by_asset_misc_activity_ID);
		spSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				DBHelper dbhelper = new DBHelper(getApplicationContext());
				String label = parent.getItemAtPosition(position).toString();
				System.out.println("spSyncBy Selected label::" + label);
				app.misc_sort_by = label;
				if (!label.equals("--SELECT--")) {
					System.out.println("inside if condition Selected label::"
							+ label);
					// quotes are doubled so the name can sit inside an SQL string literal
					String escapedLabel = label.replace("'", "''");

					// Each branch maps the chosen category to its table, id column and name
					// column, then asks populateID for the id of the row whose name equals the
					// selected value.
					if (app.misc_sync_by.equalsIgnoreCase("batchNo")) {
						app.misc_sync_by_id = dbhelper.populateID("select "
								+ "batchid" + " from " + "batchlotno"
								+ " where companyid=" + companyID + " and "
								+ "batchnm" + "='" + escapedLabel + "'");
					} else if (app.misc_sync_by.equalsIgnoreCase("InDocRef")) {
						app.misc_sync_by_id = dbhelper.populateID("select "
								+ "docrefno" + " from " + "docrefno"
								+ " where companyid=" + companyID + " and "
								+ "docrefname" + "='" + escapedLabel + "'");
					} else if (app.misc_sync_by.equalsIgnoreCase("OutDocRef")) {
						app.misc_sync_by_id = dbhelper.populateID("select "
								+ "docrefno" + " from " + "docrefno"
								+ " where companyid=" + companyID + " and "
								+ "docrefname" + "='" + escapedLabel + "'");
					} else if (app.misc_sync_by
							.equalsIgnoreCase("manufacturer")) {
						app.misc_sync_by_id = dbhelper.populateID("select "
								+ "manufactureid" + " from " + "manufacture"
								+ " where companyid=" + companyID + " and "
								+ "manufacturenm" + "='" + escapedLabel + "'");
					} else {
						// The table and columns are derived from the category key itself. For
						// example, key "dept", company 3 and value "Store" give: select deptid
						// from dept where companyid=3 and deptnm='Store'.
						app.misc_sync_by_id = dbhelper.populateID("select "
								+ app.misc_sync_by + "id" + " from "
								+ app.misc_sync_by + " where companyid="
								+ companyID + " and " + app.misc_sync_by
								+ "nm" + "='" + escapedLabel + "'");
					}

				} else {
					// The placeholder resets the id to 0, which is also the state before any value
					// has been picked.
					app.misc_sync_by_id = 0;
				}

				// The log tag carries the sync-by key, and the message carries the sort value and
				// the id found.
				Log.v("app.misc_sync_by::" + app.misc_sync_by,
						"app.misc_sort_by::" + app.misc_sort_by
								+ "  app.misc_sync_by_id:: "
								+ app.misc_sync_by_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

}
