/*
 * Drives a two-level choice: the first spinner picks a category from SELECT_ASSET_BY_MISC, and
 * each pick refills the second spinner with that category's values for the current company.
 * Picking a value in the second spinner looks up its numeric id and stores it in
 * app.misc_sync_by_id. The second listener depends on app.misc_sync_by having been set by the
 * first one, and both embed companyID in their queries. Shared results go in app.misc_sync_by,
 * app.misc_sort_by and app.misc_sync_by_id.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby;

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

public class AssetTagSyncByMiscActivity extends Activity{

	Spinner spSyncByMisc, spSortBy; 
	ArrayAdapter<String> innerDataAdapter;

	List<String> dataArrList;
	/**
	 * Read from the COMPANY_ID preference, and -1 when it is absent. Every lookup query below
	 * filters on it.
	 */
	int companyID ;
	private static DolphinLiteApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.asset_misc_activity);

		app = (DolphinLiteApplication)getApplication();

		// Read before assignUIFields because both spinner listeners build their queries with
		// companyID.
		companyID = PreferenceConnector.readInteger(AssetTagSyncByMiscActivity.this, "COMPANY_ID", -1);

		assignUIFields();
	}

	/**
	 * This method is used to assign the UI fields to XML layout
	 */
	private void assignUIFields() {

		DBHelper dbHelper = new DBHelper(getApplicationContext());

		// Spinner element
		spSyncByMisc = (Spinner) findViewById(R.id.spinner_syncby_asset_misc_activi_ID);

		// Spinner click listener
		spSyncByMisc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Uses spSortBy, which assignUIFields assigns after this listener is registered. The
			// category label is stored in app.misc_sync_by before the second spinner is refilled.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("inside on item selected view::"+view);

				DBHelper dbHelper = new DBHelper(getApplicationContext());

				String selectedLabel=parent.getItemAtPosition(position).toString();

				System.out.println("Selected label::"+selectedLabel);

				app.misc_sync_by = selectedLabel;

				if(!selectedLabel.equals("--SELECT--")){

					System.out.println("inside if condition Selected label::"+selectedLabel);

					// Assigns the field dataArrList. The local list declared further down in
					// assignUIFields, for the categories, is a separate variable.
					dataArrList = new ArrayList<String>();

					// Matching ignores case. batchNo reads batchlotno. InDocRef and OutDocRef both
					// read docrefno, with the last argument 0 or 1. manufacturer reads
					// manufacture. Any other label is passed as the table name itself.
					if(selectedLabel.equalsIgnoreCase("batchNo")){
						dataArrList = dbHelper.populateBatchLotNo(companyID, "batchlotno");
					}else if(selectedLabel.equalsIgnoreCase("InDocRef")){
						dataArrList = dbHelper.populateDocRefNo(companyID, "docrefno", 0);
					}else if(selectedLabel.equalsIgnoreCase("OutDocRef")){
						dataArrList = dbHelper.populateDocRefNo(companyID, "docrefno", 1);
					}else if(selectedLabel.equalsIgnoreCase("manufacturer")){
						dataArrList = dbHelper.populateCategory(companyID, "manufacture");					
					}else{
						dataArrList = dbHelper.populateCategory(companyID, selectedLabel);
					}

					// A list with one entry or none counts as no data. The toast asks for a full
					// sync, but the returned list is still put in the second spinner.
					if(dataArrList.size()<=1){
						Toast.makeText(getBaseContext(), selectedLabel+" info not available." +
								" Please do a full sync", Toast.LENGTH_LONG).show();
					}


				}else{
					dataArrList = new ArrayList<String>();
					System.out.println("inside else condition");

					// Choosing the placeholder clears the sort value. The second spinner then gets
					// an empty list below.
					app.misc_sort_by = "";
				}

				// A new adapter replaces the previous values each time, so the second spinner
				// always shows only the current category's entries.
				innerDataAdapter = new ArrayAdapter<String>(AssetTagSyncByMiscActivity.this, android.R.layout.simple_spinner_item, dataArrList);
				innerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSortBy.setAdapter(innerDataAdapter);

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Top-level categories; each KEY_NAME row becomes one entry of the first spinner.
		String syncbyString = "SELECT KEY_NAME FROM SELECT_ASSET_BY_MISC";
		// Spinner Drop down elements
		List<String> dataArrList = dbHelper.getAllLabels(syncbyString);

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataArrList);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncByMisc.setAdapter(dataAdapter);

		// Spinner element
		spSortBy = (Spinner) findViewById(R.id.spinner_sort_by_asset_misc_activity_ID);
		// Spinner click listener
		spSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				String selectedLabel=parent.getItemAtPosition(position).toString();

				System.out.println("spSyncBy Selected label::"+selectedLabel);

				// Set before the lookup, so misc_sort_by holds the raw label even for
				// "--SELECT--".
				app.misc_sort_by=selectedLabel;

				if(!selectedLabel.equals("--SELECT--")){
					System.out.println("inside if condition Selected label::"+selectedLabel);
					// Escape single quotes so the label is safe inside the SQL string literal
					String escapedLabel = selectedLabel.replace("'", "''");
					// Uses the same category-to-table mapping as the first spinner. InDocRef and
					// OutDocRef run the same query, because docrefname lookup does not depend on
					// direction.
					if(app.misc_sync_by.equalsIgnoreCase("batchNo")){
						app.misc_sync_by_id = dbHelper.populateID("select batchid from batchlotno where companyid="+companyID+" and batchnm='"+escapedLabel+"'");
					}else if(app.misc_sync_by.equalsIgnoreCase("InDocRef")){
						app.misc_sync_by_id = dbHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+escapedLabel+"'");
					}else if(app.misc_sync_by.equalsIgnoreCase("OutDocRef")){
						app.misc_sync_by_id = dbHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+escapedLabel+"'");
					}else if(app.misc_sync_by.equalsIgnoreCase("manufacturer")){
						app.misc_sync_by_id = dbHelper.populateID("select manufactureid from manufacture where companyid="+companyID+" and manufacturenm='"+escapedLabel+"'");					
					}else {
						// Builds the table and column names from the category label. For example,
						// companyID 3, category "location" and value "Store" give "select
						// locationid from location where companyid=3 and locationnm='Store'".
						app.misc_sync_by_id = dbHelper.populateID("select "+app.misc_sync_by+"id from "+app.misc_sync_by+" where " +
								"companyid="+companyID+" and "+app.misc_sync_by+"nm='"+escapedLabel+"'");
					}

				}else{
					// The placeholder maps to id 0.
					app.misc_sync_by_id = 0;
				}

				// The sync-by value is used as the log tag, and the message carries the sort value
				// and the resolved id.
				Log.v("app.misc_sync_by::"+app.misc_sync_by, "app.misc_sort_by::"+app.misc_sort_by+"  app.misc_sync_by_id:: " +
						app.misc_sync_by_id);


			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
}
