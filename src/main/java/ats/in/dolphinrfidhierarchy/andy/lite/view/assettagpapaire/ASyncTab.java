/*
 * Hosts three tabs (asset, date and misc), each running its own activity that writes the user's
 * choices into fields of the shared application object. The sync button reads those fields for the
 * tab in selectedTabIndex, builds a WHERE condition, and appends it to a fixed query on the
 * server's asset table, limited to untagged assets of this company. AssetSyncInBackground runs
 * that query over a JDBC connection off the UI thread, copies each row that is not already in the
 * local ASSET_PAIRING table, and reports either the row count or the error in a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby.AssetTagAssetSyncActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby.AssetTagSyncByDateActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby.AssetTagSyncByMiscActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class to show different modes of asset sync tags
 * 
 */
@SuppressWarnings("deprecation")
public class ASyncTab extends TabActivity {

	Button btnSync;
	TabHost tabHost;
	RadioGroup rgModes;

	/**
	 * -1 when COMPANY_ID was never saved; it is appended to every query as COMPANYID=.
	 */
	int companyID;
	/**
	 * Set only by the tab-change listener. It starts at 0, the first tab added, so the asset
	 * branch works before any tab change.
	 */
	int selectedTabIndex;
	private static DolphinLiteApplication app;

	/**
	 * onCreate method
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assettag_pairasset_sync_tab);

		app = (DolphinLiteApplication) getApplication();
		companyID = PreferenceConnector.readInteger(ASyncTab.this,
				"COMPANY_ID", -1);

		tabHost = getTabHost();// get tab host
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			/**
			 * OnTabChangeListener method to get current tab index
			 */
			public void onTabChanged(String tabId) {
				Log.i("***Selected Tab", "Im currently in tab with index::"
						+ tabHost.getCurrentTab());
				selectedTabIndex = tabHost.getCurrentTab();
			}
		});

		// The order of the addTab calls below sets the indexes the sync switch relies on: 0 asset,
		// 1 date, 2 misc. Reordering the tabs means changing the switch cases to match.
		TabHost.TabSpec tab1Spec = tabHost.newTabSpec(LabelProperties
				.getName("ASSET"));
		tab1Spec.setIndicator(LabelProperties.getName("ASSET"), null);
		tab1Spec.setContent(new Intent(this, AssetTagAssetSyncActivity.class));

		TabHost.TabSpec tab2Spec = tabHost.newTabSpec("Date");
		tab2Spec.setIndicator("Date", null);
		tab2Spec.setContent(new Intent(this, AssetTagSyncByDateActivity.class));

		TabHost.TabSpec tab3Spec = tabHost.newTabSpec("Misc");
		tab3Spec.setIndicator("Misc", null);
		tab3Spec.setContent(new Intent(this, AssetTagSyncByMiscActivity.class));

		tabHost.addTab(tab1Spec);
		tabHost.addTab(tab2Spec);
		tabHost.addTab(tab3Spec);

		initialiseUIFields();
	}

	/**
	 * Sets up the sync button, which builds the asset query from the
	 * criteria of the selected tab
	 */
	private void initialiseUIFields() {

		btnSync = (Button) findViewById(R.id.btn_sync_asseta_sync_activityID);
		btnSync.setOnClickListener(new OnClickListener() {
			/**
			 * OnClickListener method
			 */
			public void onClick(View v) {

				switch (selectedTabIndex) {
				case 0:// sync by asset tab
					// The asset and date branches check the server settings first; the misc branch
					// goes straight to the query.
					if (UtilityMethods
							.isHavingLiteServerDetails(getBaseContext()) == true) {

						// asset_sync_by names the column to search, and edt_string holds the typed
						// prefix.
						if (app.asset_sync_by.equals("--SELECT--")) {
							Toast.makeText(getBaseContext(),
									"Please select any value.",
									Toast.LENGTH_SHORT).show();
						} else {
							// Column ASSETNM and text ab'c give ASSETNM Like 'ab''c%', a prefix
							// match.
							String condition = "";
							// escape quotes for the SQL string literal
							condition = app.asset_sync_by + " Like '"
									+ String.valueOf(app.edt_string).replace("'", "''") + "%'";
							// tagid='0' keeps only assets without a tag, and ASSETID>3 leaves out
							// ids 3 and below; the tab's condition is joined with and.
							new AssetSyncInBackground()
									.execute("select  ASSETID,ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,"
											+ "IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,"
											+ " EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,STATUS,ASSE_TAG_HIS,FIRSTDATETIME, OUT_STOCK_DATETIME,ASSET_QUNTY,IN_REGBY,IN_REGDATE,"
											+ "IN_VERIFBY,IN_VERIFDATE,OUT_REGBY,OUT_REGDATE,OUT_VERIFBY,OUT_VERIFDATE,AUDITID from asset where tagid='0' AND ASSETID>3 AND COMPANYID="
											+ companyID
											+ " and "
											+ condition);
						}
					} else {
						Toast.makeText(getBaseContext(),
								"Please Check settings.", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1:// sync by date tab
					if (UtilityMethods
							.isHavingLiteServerDetails(getBaseContext()) == true) {
						// The checks run in order: a date field chosen, from date present, to date
						// present, then both dates must parse.
						if (app.date_sync_by.equals("--SELECT--")) {
							Toast.makeText(getBaseContext(),
									"Please select sync bt value.",
									Toast.LENGTH_SHORT).show();
						} else if (app.from_date.length() != 0) {
							if (app.to_date.length() != 0) {
								// Expects a two-digit day, an English three-letter month and a
								// four-digit year.
								SimpleDateFormat sdfInput = new SimpleDateFormat(
										"dd-MMM-yyyy", Locale.ENGLISH);
								try {
									Date fromDate = sdfInput.parse(app.from_date);
									Date ToDate = sdfInput.parse(app.to_date);
									// Parsing and then formatting gives the pattern's exact text,
									// e.g. a one-digit day comes back padded to two digits.
									String fromDateStr = sdfInput.format(fromDate);
									String toDateStr = sdfInput.format(ToDate);

									// Equal dates are accepted and give a one-day window.
									if (ToDate.after(fromDate)
											|| ToDate.equals(fromDate)) {

										// The chosen option picks the date column, and the range
										// runs from 00:00:00.000 on the from date to 23:59:59.999
										// on the to date, so both end days are included. Any name
										// not listed falls through to MODDATE.
										String dateCondition = "";
										if (app.date_sync_by
												.equals("WStartDate"))
											dateCondition = "WARRANTSTDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("WEndDate"))
											dateCondition = "WARRANTEDDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("MaintainanceDate"))
											dateCondition = "MAINTDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("Aquisition"))
											dateCondition = "AQUSATIONDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("WStartDate"))
											dateCondition = "WARRANTSTDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("ExpiryDate"))
											dateCondition = "EXPIRYDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else if (app.date_sync_by
												.equals("CreatedDate"))
											dateCondition = "CRDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";
										else
											dateCondition = "MODDATE  between '"
													+ fromDateStr
													+ " 00:00:00.000' and '"
													+ toDateStr
													+ " 23:59:59.999'";

										new AssetSyncInBackground()
												.execute("select  ASSETID,ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,"
														+ "IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,"
														+ " EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,STATUS,ASSE_TAG_HIS,FIRSTDATETIME, OUT_STOCK_DATETIME,ASSET_QUNTY,IN_REGBY,IN_REGDATE,"
														+ "IN_VERIFBY,IN_VERIFDATE,OUT_REGBY,OUT_REGDATE,OUT_VERIFBY,OUT_VERIFDATE,AUDITID from asset where tagid='0' AND ASSETID>3 AND COMPANYID="
														+ companyID
														+ " and "
														+ dateCondition);
									} else {
										Toast.makeText(
												getBaseContext(),
												"toDate is before from date please check dates.",
												Toast.LENGTH_SHORT).show();
									}
								} catch (ParseException e1) {
									// An unparseable date is logged and reported to the user, and
									// nothing is fetched.
									e1.printStackTrace();
									Toast.makeText(getBaseContext(),
											"Please enter dates as dd-MMM-yyyy.",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(getBaseContext(),
										"Please enter to date.",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getBaseContext(),
									"Please enter from date.",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getBaseContext(),
								"Please Check settings.", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 2://sync by misc tab
					
					// Both the criterion and its value must be chosen on the misc tab before
					// anything is fetched.
					if (app.misc_sync_by.equals("--SELECT--")) {
						Toast.makeText(getBaseContext(),"Please select sync by.", Toast.LENGTH_SHORT).show();
					} else if (app.misc_sort_by.equals("--SELECT--")) {
						Toast.makeText(getBaseContext(),"Please select sort by.", Toast.LENGTH_SHORT).show();
					}else{
						System.out.println("all values are available");
						String condition = "";
						
						// Maps the criterion to the asset column holding its id, in the same order
						// as MiscActivity's lookup. Other names get id appended, e.g. vendor gives
						// vendorid =7. The id is numeric, so it is not quoted.
						if(app.misc_sync_by.equalsIgnoreCase("batchNo"))
							condition = "BATCHID =" +app.misc_sync_by_id;
						else if(app.misc_sync_by.equalsIgnoreCase("InDocRef"))
							condition = "IN_DOCREFNO =" +app.misc_sync_by_id;
						else if(app.misc_sync_by.equalsIgnoreCase("OutDocRef"))
							condition = "OUT_DOCREFNO =" +app.misc_sync_by_id;
						else if(app.misc_sync_by.equalsIgnoreCase("manufacturer"))
							condition = "MANUFACTUREID =" +app.misc_sync_by_id;
						else
							condition = app.misc_sync_by+"id"+" =" +app.misc_sync_by_id;
						
						new AssetSyncInBackground()
								.execute("select  ASSETID,ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,"
								+ "IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,"
								+ " EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,STATUS,ASSE_TAG_HIS,FIRSTDATETIME, OUT_STOCK_DATETIME,ASSET_QUNTY,IN_REGBY,IN_REGDATE,"
								+ "IN_VERIFBY,IN_VERIFDATE,OUT_REGBY,OUT_REGDATE,OUT_VERIFBY,OUT_VERIFDATE,AUDITID from asset where tagid='0' AND ASSETID>3 AND COMPANYID="
										+ companyID
										+ " and "
										+ condition);
					}
					break;
				}

			}
		});
	}

	/**
	 * AsyncTask AssetSyncInBackground() sync the data based on condition
	 * provide from the user in different tab
	 * 
	 */
	class AssetSyncInBackground extends AsyncTask<String, String, String> {

		/**
		 * Made with the task; each sync click creates a new task and therefore a new dialog.
		 */
		private final ProgressDialog assetSyncDialog = new ProgressDialog(
				ASyncTab.this);
		/**
		 * Counts every fetched row, including rows skipped because ASSET_PAIRING already holds
		 * them.
		 */
		int fetchCount = 0;
		/**
		 * Null means success; set in doInBackground and read in onPostExecute.
		 */
		String errorStr;

		/**
		 * Runs on the UI thread before doInBackground(Params...).
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared first so that the task's outcome depends only on this run.
			errorStr = null;
			assetSyncDialog.setMessage("Fetching Information. Please wait...");
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			assetSyncDialog.setCancelable(false);
			assetSyncDialog.show();
		}

		/**
		 * Runs the query on the server and stores each asset not yet in
		 * ASSET_PAIRING in the local database.
		 */
		@Override
		protected String doInBackground(String... paramsArr) {
			ResultSet rsValues = null;
			Statement stmt = null;
			Connection con = null;

			DBHelper dbHelper = new DBHelper(getBaseContext());
			try {
				// Connection failures and an unregistered device come out as the exceptions caught
				// below.
				con = UtilityMethods.establishConnection(getBaseContext());
				stmt = con.createStatement();
				System.out.println("query::" + paramsArr[0]);
				// The only query is paramsArr[0], built by the sync button.
				rsValues = stmt.executeQuery(paramsArr[0]);
				ResultSetMetaData rsMetaData = rsValues.getMetaData();
				int colCount = rsMetaData.getColumnCount();
				int intIndex;
				Log.v("Col count in assetSync " + colCount,
						"result set count" + rsValues.getFetchSize());
				String[] dataArr;
				while (rsValues.next()) {

					fetchCount++;
					// JDBC columns start at 1 and the array at 0, so column 1, ASSETID, goes to
					// dataArr[0]. The array keeps the select-list order, and addAsset receives the
					// values in that order.
					dataArr = new String[colCount];
					for (int colIndex = 1; colIndex <= colCount; colIndex++) {
						intIndex = colIndex - 1;
						dataArr[intIndex] = rsValues.getString(colIndex);
						Log.v("dataArr[" + colIndex + "]", "" + dataArr[intIndex]);
					}

					// The row is inserted only when selectAsset returns 0 for this ASSETID, so
					// running the same sync again does not add duplicates.
					String condition = "select ASSETID from ASSET_PAIRING WHERE ASSETID = '" + String.valueOf(dataArr[0]).replace("'", "''")+ "'";
					int selectAssetID = dbHelper.selectAsset(condition);
					if (selectAssetID == 0) {
						dbHelper.addAsset(dataArr, "ASSET_PAIRING");
					}
				}

			} catch (InstantiationException e) {
				// Each catch records its message, and onPostExecute shows that message instead of
				// the count, even if some rows were already stored.
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (SQLException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (DeviceNotRegisteredException e) {
				errorStr = e.getMessage(); 
				e.printStackTrace();
			}catch (Exception e) {

				// Any other exception also sets errorStr, so the user sees an error rather than
				// the fetch count reached so far.
				errorStr = e.toString();
				e.printStackTrace();
			} finally {
				// Closes in reverse order of opening; a failure here is only printed and does not
				// set errorStr.
				try {
					if (rsValues != null)
						rsValues.close();
					if (stmt != null)
						stmt.close();
					if (con != null)
						con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// The result is unused; onPostExecute reads fetchCount and errorStr instead.
			return null;
		}

		/**
		 * onPostExecute on the UI thread, displaying a notice to the user. The
		 * method is passed the result of the computation.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the toast, whichever outcome follows.
			if (assetSyncDialog != null && assetSyncDialog.isShowing())
				assetSyncDialog.dismiss();
			
			if(errorStr != null)
			{
				Toast.makeText(getBaseContext(), errorStr,Toast.LENGTH_LONG).show();
				
			}else{
			// Zero rows with no error means the query matched nothing; otherwise the toast shows
			// the row count, e.g. 12 Assets fetched.
			if (fetchCount == 0)
				Toast.makeText(getBaseContext(), "No asset found.",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getBaseContext(), fetchCount + " Assets fetched.",Toast.LENGTH_LONG).show();
		}
	}
}
}
