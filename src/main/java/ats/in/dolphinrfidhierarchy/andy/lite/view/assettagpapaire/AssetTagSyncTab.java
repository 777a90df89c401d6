/*
 * Lets the user pull asset and tag records from a remote server into local pairing tables. On
 * creation the screen passes its handler to UtilityMethods.SyncMasters. The sync button is wired
 * up only when that handler receives a RESULT of 1. A tap checks for server settings and starts
 * AssetTagSyncInBackground. That task opens a JDBC connection, copies each matching asset row into
 * ASSET_PAIRING and each matching tag row into TAG_PAIRING unless the ID is already there, then
 * reports the counts or the error in a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AssetTagSyncTab extends Activity {
	Button btnSync;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assettag_pairing_assettagboth_sync_tab);
		UtilityMethods.SyncMasters(this, handler);
	}

	/**
	 * Created as a field initialiser, so it already exists when onCreate passes it to SyncMasters.
	 * A message without a RESULT key reads as 0, which leaves the screen without a working sync
	 * button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int result = msg.getData().getInt("RESULT");
			// Integer.valueOf is unboxed again for the comparison, so this is the same as result
			// == 1; any other value skips initialisation.
			if (Integer.valueOf(result) == 1) {
				initialiseUIFields();
			}
		}
	};

	private void initialiseUIFields() {
		 // Runs only after the handler's success message, so until then the button has no click
		 // listener.
		 btnSync=(Button)findViewById(R.id.btn_sync_asseta_tag_sync_activityID);
		 btnSync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The background task starts only when server details are configured; otherwise
				// the user is told to check settings and nothing runs.
				if(UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
				{
					new AssetTagSyncInBackground().execute();
				}
				else{
					Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	//Background task for retrieving data
		class AssetTagSyncInBackground extends AsyncTask<String, String, String> {
			/**
			 * Per-run state read by onPostExecute: errorStr holds the failure that ended the run,
			 * and the two counters count rows read from the server, including rows skipped locally
			 * as already present.
			 */
			String errorStr = null;
			private final ProgressDialog assetSyncDialog = new ProgressDialog(AssetTagSyncTab.this);
			int assetFetchCount = 0;
			int tagFetchCount = 0;
			// can use UI thread here
			protected void onPreExecute() {
				super.onPreExecute();
				errorStr = null;
				this.assetSyncDialog.setMessage("Fetching Information. Please wait...");
				// Not cancellable, so the dialog stays up until onPostExecute dismisses it.
				this.assetSyncDialog.setCancelable(false);
				this.assetSyncDialog.show();
			}

			// automatically done on worker thread (separate from UI thread)
			protected String doInBackground(final String... args) {
				DBHelper helper = new DBHelper(getBaseContext());
				Connection con = null;
				Statement stmt = null;
				try{
					con = UtilityMethods.establishConnection(getBaseContext());
					// One Statement serves both queries; the asset results are read and closed
					// before the same statement runs the tag query.
					stmt = con.createStatement();
					String query = "select  ASSETID,ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,IN_DOCREFNO,OUT_DOCREFNO,"+
							"CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE, EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,STATUS,"+
							"ASSE_TAG_HIS,FIRSTDATETIME, OUT_STOCK_DATETIME,ASSET_QUNTY,IN_REGBY,IN_REGDATE,IN_VERIFBY,IN_VERIFDATE,OUT_REGBY,OUT_REGDATE,OUT_VERIFBY,OUT_VERIFDATE,AUDITID"+ 
							" from asset where tagid='0' AND ASSETID>3";
					System.out.println("query::"+query);
				    String tagQuery = "SELECT TAGSRID,TAGID,SRNO,TAGTYPE,TAGMEMORY,TAGFREQ,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,CATEGORY,CATEGORYID,TAGDESC,CRDATE,MODDATE,TAGDESCRIPTION,TMID,ISS_REC FROM TAG where CATEGORY=99 AND CATEGORYID=99 AND TAGID!='0'";
					
					
					
					
					ResultSet result = stmt.executeQuery(query);

					int cols = result.getMetaData().getColumnCount();

					Log.v("Col count in assetSync "+cols, "result set count"+ result.getFetchSize());

					while (result.next()) {
						assetFetchCount++;
						// Columns are copied in select order, so JDBC columns 1..N fill indexes
						// 0..N-1 and dataArr[0] is ASSETID.
						String[] dataArr = new String[cols];
						for (int i = 1; i <= cols; i++) {
							dataArr[i - 1] = result.getString(i);
							Log.v("dataArr[" + i + "]", "" + dataArr[i - 1]);
						}
						// The local lookup by ASSETID keeps the copy from duplicating rows: an
						// asset already in ASSET_PAIRING is counted but not added again.
						String sQuery = "select ASSETID from ASSET_PAIRING WHERE ASSETID = '"+ dataArr[0] + "'";
						int existCount = helper.selectAsset(sQuery);
						if (existCount == 0)
						helper.addAsset(dataArr, "ASSET_PAIRING");
					}
					result.close();
					
					
					/* Tag Fetching */
					
					System.out.println("tagQuery::"+tagQuery);
					ResultSet tagResult = stmt.executeQuery(tagQuery);

					int tagCols = tagResult.getMetaData().getColumnCount();

					while (tagResult.next()) {
						tagFetchCount++;
						String[] dataArr = new String[tagCols];
						for (int i = 1; i <= tagCols; i++) {
							dataArr[i - 1] = tagResult.getString(i);
							Log.v("dataArr[" + i + "]", "" + dataArr[i - 1]);
						}
						
						// TAGID is the second selected column, hence dataArr[1]; tags already in
						// TAG_PAIRING are counted but not added again.
						String sQuery = "select TAGID from TAG_PAIRING WHERE TAGID = '"+ dataArr[1] + "'";
						int existCount = helper.selectAsset(sQuery);
						if (existCount == 0)
                        helper.addTag(dataArr, "TAG_PAIRING");
					}
					tagResult.close();
					stmt.close();
				}catch(InstantiationException i){
					errorStr = i.getMessage();
					i.printStackTrace();
				}catch(IllegalAccessException ia){
					errorStr = ia.getMessage();
					ia.printStackTrace();
				}catch(ClassNotFoundException c){
					errorStr = c.getMessage();
					c.printStackTrace();
				}catch(SQLException sq){
					errorStr = sq.getMessage();
					sq.printStackTrace();
				}catch (DeviceNotRegisteredException e) {
					 errorStr = e.getMessage();
					 e.printStackTrace();
				}catch (Exception e) {
					// toString is used here so the toast carries at least the exception class name
					// even when the message is null.
					errorStr = e.toString();
					e.printStackTrace();
				}finally{
					// Close failures are only printed, so they never replace errorStr or stop the
					// connection from being closed.
					try{ if(stmt != null) stmt.close(); }catch(SQLException s){ s.printStackTrace(); }
					try{ if(con != null) con.close(); }catch(SQLException s){ s.printStackTrace(); }
				}
				return null;
			}

			// can use UI thread here
			protected void onPostExecute(final String unused) {
				super.onPostExecute(unused);
				if (this.assetSyncDialog.isShowing()) {
					this.assetSyncDialog.dismiss();
				}
				// An error takes precedence over counts. Otherwise zero rows from both queries
				// gives the empty message, and, for example, 3 assets and 0 tags gives "3 Assets
				// and 0 Tags fetched".
				if(errorStr != null)
					Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
				else
					if((assetFetchCount == 0)&&(tagFetchCount==0))
						Toast.makeText(getBaseContext(), "No Asset and Tag found.", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getBaseContext(), assetFetchCount+" Assets and "+tagFetchCount+" Tags fetched", Toast.LENGTH_LONG).show();
			}
		}
		
}
