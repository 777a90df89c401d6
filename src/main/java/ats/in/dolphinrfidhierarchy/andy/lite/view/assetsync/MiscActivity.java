/*
 * Shows two linked spinners: the first lists misc sync criteria read from SELECT_ASSET_BY_MISC,
 * and picking one refills the second with that criterion's values from the local database. Each
 * choice is written to the shared application object: misc_sync_by gets the criterion,
 * misc_sort_by gets the value and misc_sync_by_id gets the id looked up for that value, and the
 * sync tab reads all three. spSortBy is looked up after the first listener is set, and that
 * listener needs it assigned before the first selection callback arrives.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a misc sync criterion (batch no, in doc ref, out doc ref,
 * manufacturer, category) and one of its values.
 * 
 */
public class MiscActivity extends Activity {

	/**
	 * spSyncByMisc picks the criterion; spSortBy lists that criterion's values and is given a new
	 * adapter on every criterion change.
	 */
	Spinner spSyncByMisc,spSortBy;
	/**
	 * Read from preferences, -1 when COMPANY_ID was never saved; every query in this class filters
	 * on it.
	 */
	int companyID;
	/**
	 * Values shown in spSortBy; replaced, not appended to, on each criterion selection.
	 */
	List<String> dataArrList;
	ArrayAdapter<String> dataAdapter;
	/**
	 * Static, so each onCreate reassigns it; the listeners write the user's choices here.
	 */
	private static DolphinLiteApplication app;
	
	/** (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_misc_activity);
		
		app = (DolphinLiteApplication)this.getApplication();
		companyID= PreferenceConnector.readInteger(MiscActivity.this,"COMPANY_ID",-1);
		assignUIFields();
	}
	
	
	/**Initialize spinner contents
	 * 
	 */
	private void assignUIFields(){
		
		// Used only to load the criterion labels; each listener makes its own helper.
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		
		//sync by misc start
		spSyncByMisc = (Spinner) findViewById(R.id.spinner_syncby_asset_misc_activi_ID);
		
		spSyncByMisc.setOnItemSelectedListener(new OnItemSelectedListener() {
			/**
			 * Fills the sort-by spinner with the values of the selected
			 * sync-by category; --SELECT-- clears it.
			 * 
			 */
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("inside on item selected view::"+arg1);
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				// Stored as misc_sync_by before any check, so --SELECT-- is stored as well.
				String item = arg0.getItemAtPosition(arg2).toString();
				System.out.println("Selected label::"+item);
				app.misc_sync_by = item;
				// --SELECT-- is matched exactly, while the criterion names below ignore case, e.g.
				// BATCHNO still loads batch lots.
				if (!item.equals("--SELECT--")) {
					System.out.println("inside if condition Selected label::"+item);
					dataArrList = new ArrayList<String>();
					// InDocRef and OutDocRef both read the docrefno table and differ only by the
					// last argument, 0 or 1. Any label not listed here is passed to
					// populateCategory as the table name.
					if(item.equalsIgnoreCase("batchNo"))
						dataArrList = dbHelper.populateBatchLotNo(companyID, "batchlotno");
					else if(item.equalsIgnoreCase("InDocRef"))
						dataArrList = dbHelper.populateDocRefNo(companyID, "docrefno",0);
					else if(item.equalsIgnoreCase("OutDocRef"))
						dataArrList = dbHelper.populateDocRefNo(companyID, "docrefno",1);
					else if(item.equalsIgnoreCase("manufacturer"))
						dataArrList = dbHelper.populateCategory(companyID, "manufacture");
					else if(item.equalsIgnoreCase("category"))
						dataArrList = dbHelper.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="+companyID);
					else
						dataArrList = dbHelper.populateCategory(companyID, item);
					
					// One entry or none counts as missing data, so the user is told to run a full
					// sync; the list is still attached below.
					if(dataArrList.size()<=1){
						Toast.makeText(getBaseContext(), item+" info not available. Please do a full sync", Toast.LENGTH_LONG).show();
					}
				} else {
					// Picking --SELECT-- empties the value spinner and clears misc_sort_by.
					dataArrList = new ArrayList<String>();
					System.out.println("inside else condition");
					app.misc_sort_by = "";
				}

				// Setting a new adapter makes spSortBy select its first entry, which runs the
				// listener below with that entry.
				dataAdapter = new ArrayAdapter<String>(MiscActivity.this,
						android.R.layout.simple_spinner_item, dataArrList);
				// Drop down layout style - list view with radio button
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spSortBy.setAdapter(dataAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		List<String> labels = dbHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_BY_MISC");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncByMisc.setAdapter(dataAdapter);
		//sync by misc end
		
		//spiinner start
		
		spSortBy = (Spinner) findViewById(R.id.spinner_sort_by_asset_misc_activity_ID);
		spSortBy.setOnItemSelectedListener(new OnItemSelectedListener() {
			/**
			 * Looks up the id of the selected value for the chosen sync-by
			 * category; --SELECT-- resets it to 0.
			 * 
			 */
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				DBHelper dbHelper = new DBHelper(getApplicationContext());
				// Stored as misc_sort_by before the check, just as the criterion is above.
				String item = arg0.getItemAtPosition(arg2).toString();
				System.out.println("spSyncBy Selected label::"+item);
				app.misc_sort_by = item;
				if (!item.equals("--SELECT--")) {
					System.out.println("inside if condition Selected label::"+item);
					// escape quotes for the SQL string literal
					String quotedItem = item.replace("'", "''");
					
					// The id query mirrors the list above. Any other criterion name is used as the
					// table, with id and nm appended for the columns: criterion vendor and value X
					// give select vendorid from vendor where companyid=... and vendornm='X'.
					if(app.misc_sync_by.equalsIgnoreCase("batchNo"))
						app.misc_sync_by_id = dbHelper.populateID("select batchid from batchlotno where companyid="+companyID+" and batchnm='"+quotedItem+"'");
					else if(app.misc_sync_by.equalsIgnoreCase("InDocRef"))	
						app.misc_sync_by_id = dbHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+quotedItem+"'");
					else if(app.misc_sync_by.equalsIgnoreCase("OutDocRef"))
						app.misc_sync_by_id = dbHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+quotedItem+"'");
					else if(app.misc_sync_by.equalsIgnoreCase("manufacturer"))
						app.misc_sync_by_id = dbHelper.populateID("select manufactureid from manufacture where companyid="+companyID+" and manufacturenm='"+quotedItem+"'");
					else
						app.misc_sync_by_id = dbHelper.populateID("select "+app.misc_sync_by+"id"+" from "+app.misc_sync_by +" where companyid="+companyID+" and "+app.misc_sync_by+"nm='"+quotedItem+"'");
				} else {
					// 0 means no value is chosen; the misc branch of the sync tab turns this id
					// into its WHERE condition.
					app.misc_sync_by_id = 0;
				}
				Log.v("app.misc_sync_by::"+app.misc_sync_by,"app.misc_sort_by::"+app.misc_sort_by+"  app.misc_sync_by_id:: "+app.misc_sync_by_id);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});// spinner end	
	}
}
