/*
 * Lets the user pick a search column from a spinner filled from the SELECT_ASSET_ASSET_BY table,
 * type a value, and page through matching assets 50 at a time, ticking rows to build a list of
 * codes that the Go button returns to the calling activity. Each search or page move runs
 * CollectInformationAsyncTask, whose background step calls getAssetDetailsFromSQLite to run a page
 * query and a count query over a java.sql connection, and whose UI steps swap the loaded rows into
 * arrAssetDetail and redraw the list. Paging goes by ASSETID, not by offsets: a forward page asks
 * for ids above the last row shown, a backward page for ids below the first. The selection list
 * belongs to the activity, survives page moves and is cleared only by a new search.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AssetListActivity extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
 
	EditText edtValue;
	TextView tvValueLable, tvListed, tvChecked;
	/**
	 * Trimmed text of the value field, kept current by the text watcher and read when Search
	 * builds criteriaValue.
	 */
	String edtStrValue;
	TextView tvPageCount;
	CheckBox cbSelectAll;
	Button btnSearch, btnGo;
	/**
	 * Rows of the page now shown; the adapter reads this field on every call, so replacing it and
	 * notifying the adapter is enough to show a new page.
	 */
	ArrayList<AssetDetails> arrAssetDetail;
	/**
	 * Codes the user has ticked, across every page visited since the last search; this is the list
	 * Go returns.
	 */
	ArrayList<String> selectedAssets;
	final int noOfAssetsPerPage = 50;
	/**
	 * currentPageNumber starts at 1; numberOfValues is the total match count from the last count
	 * query and is reset only when that query returns a row.
	 */
	int currentPageNumber, numberOfPages, numberOfValues;
	ImageButton imgBtnFullRewind, imgBtnFullForward, imgBtnSingleForward, imgBtnSingleRewind;
	/**
	 * criteria is the SQL fragment "column LIKE ?" appended to both the page query and the count
	 * query, so each query has exactly one placeholder.
	 */
	String user_search_by, query, criteria;
	/**
	 * Bound to that single placeholder, wrapped in % signs for a contains match.
	 */
	String criteriaValue;
	private MyCustomAdapter adap;
	Spinner spSyncBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_list_activity_layout);
		arrAssetDetail = new ArrayList<AssetDetails>();
		selectedAssets = new ArrayList<String>();
		assignUIFields();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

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
		
		adap = new MyCustomAdapter(getBaseContext());
		setListAdapter(adap);
		adap.notifyDataSetChanged();
		
		cbSelectAll = (CheckBox) findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);			
		cbSelectAll.setFocusable(false);		
		// Select All touches only the rows of the current page: ticking adds their codes without
		// duplicates, unticking removes just their codes, so ticks made on other pages are kept
		// and the counter shows the total over all pages.
		cbSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (((CheckBox) v).isChecked()) {

					for (AssetDetails lObjUserDetails : arrAssetDetail) {

						lObjUserDetails.setChecked(true);
						
						if(!selectedAssets.contains(lObjUserDetails.getEpcCode())) {
							
							selectedAssets.add(lObjUserDetails.getEpcCode());
						}
					}
				} else {

					for (AssetDetails lObjUserDetails : arrAssetDetail) {

						lObjUserDetails.setChecked(false);
						
						if(selectedAssets.contains(lObjUserDetails.getEpcCode())) {
							
							selectedAssets.remove(lObjUserDetails.getEpcCode());
						}
					}
				}
				
				tvChecked.setText("" + selectedAssets.size());
				adap.notifyDataSetChanged();
			}
		});

		edtValue = (EditText) findViewById(R.id.et_value_get_user_for_audit_ID);
		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);

		tvListed = (TextView) findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
		tvChecked = (TextView) findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);

		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_audit_ID);
		spSyncBy.setOnItemSelectedListener(this);

		btnSearch = (Button) findViewById(R.id.btn_search_get_user_for_audit_ID);
		btnSearch.setOnClickListener(this);

		btnGo = (Button) findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
		btnGo.setOnClickListener(this);

		// The spinner's choices come from the database, so the column names compared in
		// onItemSelected must match the KEY_NAME values stored there.
		DBHelper db = new DBHelper(getApplicationContext());

		// get all list which we want to show in spinner
		List<String> list = db.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_ASSET_BY");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);

		edtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				edtStrValue = edtValue.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		String item = parent.getItemAtPosition(pos).toString();
		// Stored even when the placeholder entry is chosen; the Search handler checks for it and
		// refuses to search.
		user_search_by = item;

		// Only the label changes here; the chosen text itself becomes the column name placed in
		// the LIKE clause.
		if (item.equals("--SELECT--") == false) {

			if (item.equals("ASSETID")) {
				tvValueLable.setText("Asset ID");

			} else if (item.equals("ASSETNM")) {
				tvValueLable.setText("Asset Name");

			} else if (item.equals("ASSETDESC")) {
				tvValueLable.setText("Asset Desc");

			} else if (item.equalsIgnoreCase("TAGID")) {
				tvValueLable.setText("Tag ID");

			} else if (item.equalsIgnoreCase("COST")) {
				tvValueLable.setText("Cost");
			}
			// Switching the search column reloads the stored value from the text shown in the
			// field. The text watcher keeps it current when the field is edited again.
			edtStrValue = edtValue.getText().toString().trim();

		} else {

			// The placeholder entry puts back the default label from resources.
			tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Loads one page off the UI thread. Parameters: start ASSETID, row limit, query number (10, 20
	 * or 30), and an optional fourth "BUTTON_SEARCH" that makes onPostExecute recompute the page
	 * count.
	 */
	class CollectInformationAsyncTask extends AsyncTask<String, Integer, ArrayList<AssetDetails>> {

		private final ProgressDialog dialogCollectInfo = new ProgressDialog(AssetListActivity.this);
		String buttonSearch = "";

		protected void onPreExecute() {

			super.onPreExecute();

			dialogCollectInfo.setMessage("Please Wait...");
			dialogCollectInfo.setCancelable(false);
			// The dialog cannot be cancelled, so the user cannot start another load until this one
			// ends.
			dialogCollectInfo.show();

			if (arrAssetDetail != null) {
				// Emptying the list here, on the UI thread before the background step starts, also
				// makes the single-step arrows ignore clicks until the new page arrives, since
				// they require a non-empty list.
				arrAssetDetail.clear();
				adap.notifyDataSetChanged();
			}
		}

		protected ArrayList<AssetDetails> doInBackground(String... param) {
			
			if (param.length > 3) {

				buttonSearch = param[3];
			}

			int lintCompanyID = PreferenceConnector.readInteger(AssetListActivity.this, "COMPANY_ID", -1);
			
			// This loads into a local list. onPostExecute puts it in the list field on the UI
			// thread and binds a new adapter to show the new rows.
			ArrayList<AssetDetails> lObjResult = getAssetDetailsFromSQLite(Integer.parseInt(param[0]), Integer.parseInt(param[1]), Integer.parseInt(param[2]), lintCompanyID);

			if (lObjResult.size() == 0) {

				// The toast cannot be shown from the background thread, so the empty case is
				// routed through publishProgress to onProgressUpdate on the UI thread.
				publishProgress(1);
			}
			return lObjResult;
		}

		protected void onProgressUpdate(Integer... progress) {

			super.onProgressUpdate(progress);

			if (progress[0] == 1) {

				Toast.makeText(AssetListActivity.this, "Unable to get information fron server", Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPostExecute(ArrayList<AssetDetails> result) {

			super.onPostExecute(result);
			if (dialogCollectInfo.isShowing()) {

				dialogCollectInfo.dismiss();
			}

			if (result != null) {

				arrAssetDetail = result;
				adap = new MyCustomAdapter(getBaseContext());
				setListAdapter(adap);
				adap.notifyDataSetChanged();

				cbSelectAll.setChecked(false);

				// Shown as rows on this page over total matches, e.g. "50/120".
				tvListed.setText(arrAssetDetail.size() + "/" + numberOfValues);

				// Page count is recomputed only after a new search; page moves keep the count from
				// that search even though the count query runs again each time.
				if (buttonSearch.equalsIgnoreCase("BUTTON_SEARCH")) {

					currentPageNumber = 1;
					// Ceiling division: 120 matches give 120/50 = 2, remainder 20 > 0, so 3 pages;
					// 100 matches give exactly 2 pages.
					numberOfPages = numberOfValues / noOfAssetsPerPage;
					if (numberOfValues % noOfAssetsPerPage > 0 ? true : false) {

						numberOfPages += 1;
					}

					// In case if there is no values in database
					if (numberOfPages == 0) {

						// Zero matches would give zero pages, so the display is held at P(1/1) and
						// both forward checks fail.
						numberOfPages = 1;
					}

					tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				}
			}
		}
	}

	/**
	 * Builds and runs the page query chosen by selectQueryNumber, then the count query, and
	 * returns the page rows; on any failure it returns whatever rows were read before the error
	 * and leaves numberOfValues unchanged.
	 */
	public ArrayList<AssetDetails> getAssetDetailsFromSQLite(int startIndex, int limit, int selectQueryNumber, int companyId) {

		int lintCompanyID = PreferenceConnector.readInteger(AssetListActivity.this, "COMPANY_ID", -1);
		ArrayList<AssetDetails> lObjAssetDetailList = new ArrayList<AssetDetails>();
		PreparedStatement lObjStatement = null;
		ResultSet lObjResultSet = null;			
		Connection con = null;
		String lStrSelectAssetQuery = null, lStrTotalRecords = null;

		// Same joins and filters as the page queries but without the ASSETID bound, so it counts
		// every match of the search rather than just one page.
		lStrTotalRecords = "SELECT COUNT(*) " + 
			    "\tFROM ASSET AS A " + 
		 		"INNER JOIN COMPANY AS CO ON CO.COMPANYID = A.COMPANYID " + 
		 		"\tINNER JOIN DIVISION AS DI ON DI.DIVISIONID = A.DIVISIONID " + 
		 		"\tINNER JOIN SECTOR AS SE ON SE.SECTORID = A.SECTORID  " + 
		 		"\tINNER JOIN LOCATION AS LO ON LO.LOCATIONID = A.LOCATIONID " + 
		 		"\tINNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = A.DEPARTMENTID " + 
		 		"\tINNER JOIN MANUFACTURE AS MA ON MA.MANUFACTUREID = A.MANUFACTUREID     " + 
				"INNER JOIN VENDOR AS VE ON VE.VENDORID = A.VENDORID  " + 
		 		"\tINNER JOIN CATEGORY AS CA ON CA.CATEGORYID = A.CATEGORYID and CA.CATEGORY = 0  " + 
		 		"and CA.COMPANYID=  " + lintCompanyID + 
				"\tINNER JOIN BATCHLOTNO AS BL ON BL.BATCHID = A.BATCHID " + 
		 		"INNER JOIN TAG AS TG ON TG.TAGID = A.TAGID " + 
		 		"\tINNER JOIN DOCREFNO AS INDR ON INDR.DOCREFNO = A.IN_DOCREFNO AND INDR.STATUS=0 " + 
				"\tINNER JOIN DOCREFNO AS OUTDR ON OUTDR.DOCREFNO = A.OUT_DOCREFNO AND OUTDR.STATUS=1 " + 
				"\tWHERE  ASSETID>0 AND   A.TAGID != '0' AND A.AUDITID >=0 AND A.STATUS NOT IN(6) " + 
				"\tAND  CO.COMPANYID=" + lintCompanyID + "  AND " + 
		 		criteria;
		
		// 10 is a forward page: the first limit rows with ASSETID above startIndex in ascending
		// order. Passing 0 starts from the first asset.
		if (selectQueryNumber == 10) {
			
			lStrSelectAssetQuery =  "SELECT TOP(" + limit + ") A.ASSETID, A.ASSETNM, A.TAGID, CA.CATEGORYNM, BL.BATCHNM, A.SERIALNO, MA.MANUFACTURENM, " + 
		 		"   VE.VENDORNM, DI.DIVISIONNM, SE.SECTORNM,  LO.LOCATIONNM, DE.DEPARTMENTNM , A.COST , A.ASSETDESC " + 
			    "\tFROM ASSET AS A " + 
		 		"INNER JOIN COMPANY AS CO ON CO.COMPANYID = A.COMPANYID " + 
		 		"\tINNER JOIN DIVISION AS DI ON DI.DIVISIONID = A.DIVISIONID " + 
		 		"\tINNER JOIN SECTOR AS SE ON SE.SECTORID = A.SECTORID  " + 
		 		"\tINNER JOIN LOCATION AS LO ON LO.LOCATIONID = A.LOCATIONID " + 
		 		"\tINNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = A.DEPARTMENTID " + 
		 		"\tINNER JOIN MANUFACTURE AS MA ON MA.MANUFACTUREID = A.MANUFACTUREID     " + 
				"INNER JOIN VENDOR AS VE ON VE.VENDORID = A.VENDORID  " + 
		 		"\tINNER JOIN CATEGORY AS CA ON CA.CATEGORYID = A.CATEGORYID and CA.CATEGORY = 0  " + 
		 		"and CA.COMPANYID=  " + lintCompanyID + 
				"\tINNER JOIN BATCHLOTNO AS BL ON BL.BATCHID = A.BATCHID " + 
		 		"INNER JOIN TAG AS TG ON TG.TAGID = A.TAGID " + 
		 		"\tINNER JOIN DOCREFNO AS INDR ON INDR.DOCREFNO = A.IN_DOCREFNO AND INDR.STATUS=0 " + 
				"\tINNER JOIN DOCREFNO AS OUTDR ON OUTDR.DOCREFNO = A.OUT_DOCREFNO AND OUTDR.STATUS=1 " + 
				"\tWHERE  ASSETID>" + startIndex + " AND   A.TAGID != '0' AND A.AUDITID >=0 AND A.STATUS NOT IN(6) " + 
				"\tAND  CO.COMPANYID=" + lintCompanyID + "  AND " + 
		 		criteria + " ORDER BY ASSETID  ASC ";
		
			
		} else if (selectQueryNumber == 20) {
			
			// 20 is a backward page: the limit rows just below startIndex, fetched in descending
			// order so TOP keeps the nearest ones.
			lStrSelectAssetQuery = "SELECT TOP(" + limit + ") A.ASSETID, A.ASSETNM, A.TAGID, CA.CATEGORYNM, BL.BATCHNM, A.SERIALNO, MA.MANUFACTURENM, " + 
		 		"   VE.VENDORNM, DI.DIVISIONNM, SE.SECTORNM,  LO.LOCATIONNM, DE.DEPARTMENTNM , A.COST , A.ASSETDESC " + 
			    "\tFROM ASSET AS A " + 
		 		"INNER JOIN COMPANY AS CO ON CO.COMPANYID = A.COMPANYID " + 
		 		"\tINNER JOIN DIVISION AS DI ON DI.DIVISIONID = A.DIVISIONID " + 
		 		"\tINNER JOIN SECTOR AS SE ON SE.SECTORID = A.SECTORID  " + 
		 		"\tINNER JOIN LOCATION AS LO ON LO.LOCATIONID = A.LOCATIONID " + 
		 		"\tINNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = A.DEPARTMENTID " + 
		 		"\tINNER JOIN MANUFACTURE AS MA ON MA.MANUFACTUREID = A.MANUFACTUREID     " + 
				"INNER JOIN VENDOR AS VE ON VE.VENDORID = A.VENDORID  " + 
		 		"\tINNER JOIN CATEGORY AS CA ON CA.CATEGORYID = A.CATEGORYID and CA.CATEGORY = 0  " + 
		 		"and CA.COMPANYID=  " + lintCompanyID + 
				"\tINNER JOIN BATCHLOTNO AS BL ON BL.BATCHID = A.BATCHID " + 
		 		"INNER JOIN TAG AS TG ON TG.TAGID = A.TAGID " + 
		 		"\tINNER JOIN DOCREFNO AS INDR ON INDR.DOCREFNO = A.IN_DOCREFNO AND INDR.STATUS=0 " + 
				"\tINNER JOIN DOCREFNO AS OUTDR ON OUTDR.DOCREFNO = A.OUT_DOCREFNO AND OUTDR.STATUS=1 " + 
				"\tWHERE  ASSETID<" + startIndex + " AND   A.TAGID != '0' AND A.AUDITID >=0 AND A.STATUS NOT IN(6) " + 
				"\tAND  CO.COMPANYID=" + lintCompanyID + "  AND " + 
		 		criteria + " ORDER BY ASSETID  DESC ";
		
			
			// The descending result is wrapped and sorted again ascending so the page reads in the
			// same order as forward pages; the wrapper keeps only the id, name and tag columns,
			// which are the first three read below.
			lStrSelectAssetQuery = "SELECT assetid,assetnm,tagid FROM (" + lStrSelectAssetQuery + ") sub ORDER BY assetid ASC";
		
		}   else if (selectQueryNumber == 30) {
			
			// 30 is the last page: with no id bound, TOP over a descending sort takes the limit
			// highest ids, e.g. the top 20 when 120 matches leave a 20-row last page.
			lStrSelectAssetQuery = "SELECT TOP(" + limit + ") A.ASSETID, A.ASSETNM, A.TAGID, CA.CATEGORYNM, BL.BATCHNM, A.SERIALNO, MA.MANUFACTURENM, " + 
			 		"   VE.VENDORNM, DI.DIVISIONNM, SE.SECTORNM,  LO.LOCATIONNM, DE.DEPARTMENTNM , A.COST , A.ASSETDESC " + 
				    "\tFROM ASSET AS A " + 
			 		"INNER JOIN COMPANY AS CO ON CO.COMPANYID = A.COMPANYID " + 
			 		"\tINNER JOIN DIVISION AS DI ON DI.DIVISIONID = A.DIVISIONID " + 
			 		"\tINNER JOIN SECTOR AS SE ON SE.SECTORID = A.SECTORID  " + 
			 		"\tINNER JOIN LOCATION AS LO ON LO.LOCATIONID = A.LOCATIONID " + 
			 		"\tINNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = A.DEPARTMENTID " + 
			 		"\tINNER JOIN MANUFACTURE AS MA ON MA.MANUFACTUREID = A.MANUFACTUREID     " + 
					"INNER JOIN VENDOR AS VE ON VE.VENDORID = A.VENDORID  " + 
			 		"\tINNER JOIN CATEGORY AS CA ON CA.CATEGORYID = A.CATEGORYID and CA.CATEGORY = 0  " + 
			 		"and CA.COMPANYID=  " + lintCompanyID + 
					"\tINNER JOIN BATCHLOTNO AS BL ON BL.BATCHID = A.BATCHID " + 
			 		"INNER JOIN TAG AS TG ON TG.TAGID = A.TAGID " + 
			 		"\tINNER JOIN DOCREFNO AS INDR ON INDR.DOCREFNO = A.IN_DOCREFNO AND INDR.STATUS=0 " + 
					"\tINNER JOIN DOCREFNO AS OUTDR ON OUTDR.DOCREFNO = A.OUT_DOCREFNO AND OUTDR.STATUS=1 " + 
					"\tWHERE  A.TAGID != '0' AND A.AUDITID >=0 AND A.STATUS NOT IN(6) " + 
					"\tAND  CO.COMPANYID=" + lintCompanyID + "  AND " + 
			 		criteria + " ORDER BY ASSETID  DESC ";
			 		
			lStrSelectAssetQuery = "SELECT assetid,assetnm,tagid FROM (" + lStrSelectAssetQuery + ") sub ORDER BY assetid ASC";

		}
		
		System.out.println("assetID::" + startIndex + "  limit count::" + limit + "  selectQueryNumber::" + selectQueryNumber);
		
		try {
			
			con = UtilityMethods.establishConnection(getBaseContext());
			lObjStatement = con.prepareStatement(lStrSelectAssetQuery);
			// Fills the one ? that criteria put into the query.
			lObjStatement.setString(1, criteriaValue);

			// Query for getting the assets of the page
			lObjResultSet = lObjStatement.executeQuery();
			while (lObjResultSet.next()) {

				// A row comes back already ticked when its third column is in selectedAssets,
				// which keeps ticks visible when the user returns to an earlier page.
				lObjAssetDetailList.add(new AssetDetails(lObjResultSet.getString(1), lObjResultSet.getString(2), lObjResultSet.getString(3), selectedAssets.contains(lObjResultSet.getString(3))));
			}

			lObjResultSet.close();
			lObjStatement.close();

			// Query for getting total no of Assets
			lObjStatement = con.prepareStatement(lStrTotalRecords);
			lObjStatement.setString(1, criteriaValue);
			lObjResultSet = lObjStatement.executeQuery();
			if (lObjResultSet.next()) {

				// Read as a string and parsed into the total used for the page count and the
				// listed counter.
				numberOfValues = Integer.parseInt(lObjResultSet.getString(1));
			}
			
			con.close();

		} catch (Exception e) {

			e.printStackTrace();

			if (con != null) {

				try {
					// Runs only when a connection was opened before the failure; the finally block
					// still closes result set, statement and connection.
					con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {

			try {
				if (lObjResultSet != null) {
					lObjResultSet.close();
				}
				if (lObjStatement != null) {
					lObjStatement.close();
				}
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}
		return lObjAssetDetailList;
	}

	@Override
	public void onClick(View v) {

		// Page moves set the counter before the load starts, so it shows the target page while the
		// dialog is up.
		if (v == imgBtnFullRewind) {
			
			System.out.println("inside imgBtnFullRewind ");
			if (currentPageNumber > 1) {
				currentPageNumber = 1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				// First page: same forward query as a new search, starting below every id.
				new CollectInformationAsyncTask().execute("0", Integer.toString(noOfAssetsPerPage), "10");
			}

		} else if (v == imgBtnFullForward) {

			System.out.println("inside imgBtnFullForward ");
			
			if (currentPageNumber < numberOfPages) {
				currentPageNumber = numberOfPages;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				int tempLimit = noOfAssetsPerPage;
				// The last page holds the remainder, e.g. 120 matches give 20 rows; when the total
				// divides evenly, e.g. 100, a full 50 is fetched.
				if (numberOfValues % noOfAssetsPerPage > 0) {
					tempLimit = numberOfValues % noOfAssetsPerPage;
				}

				new CollectInformationAsyncTask().execute("0", Integer.toString(tempLimit), "30");
			}

		} else if (v == imgBtnSingleForward) {

			System.out.println("inside imgBtnSingleForward ");
			if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {

				currentPageNumber += 1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				// Next page starts after the ASSETID of the last row shown, so the paging depends
				// on the list being sorted ascending by ASSETID.
				new CollectInformationAsyncTask().execute(arrAssetDetail.get(arrAssetDetail.size() - 1).getAssetID(), Integer.toString(noOfAssetsPerPage), "10");
			}

		} else if (v == imgBtnSingleRewind) {
			
			System.out.println("inside imgBtnSingleRewind ");
			if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
				
				currentPageNumber -= 1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				// Previous page ends before the ASSETID of the first row shown.
				new CollectInformationAsyncTask().execute(arrAssetDetail.get(0).getAssetID(), Integer.toString(noOfAssetsPerPage), "20");
			}

		}
		
		else if (v == btnSearch) {

			// The typed value is passed to the query as a parameter
			criteria = user_search_by + " LIKE ?";
			criteriaValue = "%" + edtStrValue + "%";
			// A new search drops every tick, since the codes chosen under the old search may not
			// appear in the new results.
			selectedAssets.clear();
			tvChecked.setText(""+selectedAssets.size());
			if (user_search_by.equals("--SELECT--")) {
	
				Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
	
			} else {
	
				// The fourth argument makes onPostExecute reset to page 1 and recompute the page
				// count from the new total.
				new CollectInformationAsyncTask().execute("0", Integer.toString(noOfAssetsPerPage), "10", "BUTTON_SEARCH");
			}
	
		}
		
		else if (v == btnGo) {
			
			// The launching intent is reused as the result, carrying the ticked codes under the
			// key "myarraylist".
			Intent returnIntent = getIntent();
		    returnIntent.putStringArrayListExtra("myarraylist", selectedAssets);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		
	}

	/**
	 * Binds arrAssetDetail rows to recycled row views; each row's checkbox writes its tick into
	 * both the row object and selectedAssets.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return arrAssetDetail.size();
		}

		@Override
		public AssetDetails getItem(int position) {

			Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// Views are looked up once per inflated row and cached in a ViewHolder kept as the
			// view's tag; recycled rows reuse it.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder = new ViewHolder();
				holder.userID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.empID = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.userID);
				convertView.setTag(R.id.iconImageView, holder.icon);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.userName);
				convertView.setTag(R.id.tv_epccode_asset_row_layout_ID, holder.epcCode);
				convertView.setTag(R.id.tv_quantity_asset_row_layout_ID, holder.empID);
				convertView.setTag(R.id.checkBox1, holder.cb);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			final AssetDetails tempObj = arrAssetDetail.get(position);
			// The listener is set again on every bind because a recycled row's checkbox may have
			// shown another asset; the new listener holds this position's object.
			holder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (((CheckBox) v).isChecked()) {

						tempObj.setChecked(true);
						if(!selectedAssets.contains(tempObj.getEpcCode())) {
	
							selectedAssets.add(tempObj.getEpcCode());
						}
						
					} else {

						tempObj.setChecked(false);
						if(selectedAssets.contains(tempObj.getEpcCode())) {
	
							selectedAssets.remove(tempObj.getEpcCode());
						}
					}
					
					tvChecked.setText(""+selectedAssets.size());
					adap.notifyDataSetChanged();
				}
			});

			holder.cb.setTag(Integer.valueOf(position));
			// setChecked does not fire an OnClickListener, so restoring the stored tick here never
			// changes selectedAssets.
			holder.cb.setChecked(tempObj.isChecked());

			holder.userID.setText(tempObj.getAssetID());
			holder.userName.setText(tempObj.getAssetName());
			holder.epcCode.setText(tempObj.getEpcCode());
			holder.icon.setImageResource(R.drawable.no_photo);
			
			return convertView;
		}
	}

	/**
	 * Holds the child views of one row so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	static class ViewHolder {

		ImageView icon;
		TextView userName, empID;
		TextView userID, epcCode;
		CheckBox cb;
	}
}
