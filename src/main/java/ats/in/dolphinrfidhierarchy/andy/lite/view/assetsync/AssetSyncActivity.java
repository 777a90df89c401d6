/*
 * Pulls asset records from the server into the local database through a four-tab screen, which is
 * built only after UtilityMethods.SyncMasters reports success through the activity's handler. The
 * sync button turns the current tab's inputs, which are held in fields of the application object,
 * into an SQL WHERE fragment stored in criteria, and then starts AssetSyncInBackground. When new
 * assets are requested, that task checks local capacity and then either warns or asks for
 * confirmation. Otherwise it goes straight to AssetSyncInBackground1, which builds the full-mode
 * or controlled-mode query and hands it to FullModeSync or ControlledModeSync. The mode comes from
 * the radio group, and the capacity labels are refreshed after setup and after every sync.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.AssetIsetrionFail;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.assetsync.ControlledModeSync;
import ats.in.dolphinrfidhierarchy.andy.lite.assetsync.FullModeSync;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Listens for its own button clicks and mode radio changes, but none of these listeners is
 * attached until the master-sync handler has run.
 */
public class AssetSyncActivity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener 
{
	Button btnHelp,btnSync;
	CheckBox cbDownloadImages,cbUpdateAssets,cbNewAssets;
	RadioGroup rgModes;
	TabHost tabHost;
	/**
	 * Set only when the master sync succeeds; onClick and the tasks read the sync inputs from it,
	 * and because the listeners are attached after it is set, a click can't reach it first.
	 */
	private static DolphinLiteApplication app;
	TextView tvTotal,tvOccupied,tvAvailable;
	/**
	 * Index of the visible tab, updated by the tab listener; onClick switches on it, so it must
	 * follow the order in which tabs are added.
	 */
	int selectedTabIndex;
	RelativeLayout rlCommon;
	/**
	 * Message of the last exception raised inside AssetSyncInBackground1; it is cleared before
	 * each run and, when not null afterwards, is shown instead of the summary.
	 */
	String errorStr=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_sync_activity);
		// Tabs and listeners are set up only when this reports back through handler with RESULT 1;
		// on any other result the screen stays without tabs or working buttons.
		UtilityMethods.SyncMasters(AssetSyncActivity.this, handler);  
		
	}
	
	// Builds the tabs once the masters have been synced (RESULT == 1)
	Handler handler=new Handler()
	   {
		   public void handleMessage(Message msg) 
			{
		 	   int value=Integer.valueOf(msg.getData().getInt("RESULT"));
				if(value==1)
				{
					app=(DolphinLiteApplication)getApplication();
					
					rlCommon=(RelativeLayout)findViewById(R.id.rl_for_common_buttons_ID);
					tabHost=getTabHost();
							
					tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
					{
					    @Override
						public void onTabChanged(String tabId)
					    {
							
					    	Log.i("***Selected Tab", "Im currently in tab with index::"+tabHost.getCurrentTab());
					    	selectedTabIndex=tabHost.getCurrentTab();
				    		// Index 2 is Audit, which has no sync case in onClick; hiding the
				    		// common button bar there keeps the sync button out of reach on that
				    		// tab.
				    		if(selectedTabIndex==2)
							{
				    			rlCommon.setVisibility(View.GONE);
							}
				    		else
				    		{
				    			rlCommon.setVisibility(View.VISIBLE);
				    		}
					    
					    }
						});
					
					TabHost.TabSpec specAsset,specDate,specAudit,specMisc;
					Intent intent;
					
					specAsset=tabHost.newTabSpec(LabelProperties.getName("ASSET"));
					specAsset.setIndicator(LabelProperties.getName("ASSET"),null); 
					intent=new Intent(AssetSyncActivity.this, AssetActivity.class);
					specAsset.setContent(intent);
					
					specDate=tabHost.newTabSpec("Date");
					specDate.setIndicator("Date",null); 
					intent=new Intent(AssetSyncActivity.this, DateActivity.class);
					specDate.setContent(intent); 
					
					specAudit=tabHost.newTabSpec("Audit");
					specAudit.setIndicator("Audit",null); 
					intent=new Intent(AssetSyncActivity.this, AuditActivity.class);
					specAudit.setContent(intent); 
					
					specMisc=tabHost.newTabSpec("Misc");
					specMisc.setIndicator("Misc",null); 
					intent=new Intent(AssetSyncActivity.this, MiscActivity.class);
					specMisc.setContent(intent); 
					
					// The add order fixes the indices that onClick and the listener above test:
					// Asset is 0, Date 1, Audit 2 and Misc 3.
					tabHost.addTab(specAsset);
					tabHost.addTab(specDate);
					tabHost.addTab(specAudit);
					tabHost.addTab(specMisc);
					// Must run before refreshLocalDBcapacityDetails, which writes into the
					// TextViews looked up here.
					initialiseUIFields();
					refreshLocalDBcapacityDetails();
					
				}
			}
	   };
		
		private void initialiseUIFields() 
		{
			tvTotal=(TextView)findViewById(R.id.tvTotal);
			tvOccupied=(TextView)findViewById(R.id.tvOccupied);
			tvAvailable=(TextView)findViewById(R.id.tvAvailable);
			btnHelp=(Button)findViewById(R.id.btnHelp_asset_sync_activity);
			btnHelp.setOnClickListener(this);
			
			btnSync=(Button)findViewById(R.id.btn_sync_asseta_sync_activityID);
			btnSync.setOnClickListener(this);
			
			cbDownloadImages=(CheckBox)findViewById(R.id.cb_download_images_asset_sync_activityID);
			cbUpdateAssets=(CheckBox)findViewById(R.id.cb_update_assets_asset_sync_activityID);
			cbNewAssets=(CheckBox)findViewById(R.id.cb_new_assets_asset_sync_activityID);
			// If the label lookup throws, the two checkboxes keep the text from the layout.
			try {
				cbUpdateAssets.setText("Update "+LabelProperties.getName("ASSET"));
				cbNewAssets.setText("New "+LabelProperties.getName("ASSET"));
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			rgModes=(RadioGroup)findViewById(R.id.radioGroup1);
			rgModes.setOnCheckedChangeListener(this);
			
		}

		// Doubles single quotes so a value can be placed inside an SQL string literal
		private static String escapeSql(String value)
		{
			// For example, a'b becomes a''b; null is passed through unchanged.
			return value==null ? null : value.replace("'", "''");
		}

		@Override
		public void onClick(View v) 
		{
			if(v==btnHelp)
			{
				Intent intentHelpActivity=new Intent(AssetSyncActivity.this, HelpActivity.class);
				intentHelpActivity.putExtra("HelpFile", "AssetSync");
				startActivity(intentHelpActivity);
			}
			else if(v==btnSync)
			{
				PreferenceConnector.readInteger(AssetSyncActivity.this, "READER_ID",0);
				// Each case validates its tab's inputs, stores a WHERE fragment in criteria, and
				// only then starts AssetSyncInBackground, which reads criteria later; a failed
				// check shows a toast and starts nothing.
				switch (selectedTabIndex) 
				{
					case 0:
						// The Asset and Date tabs require server details to be configured before
						// any input is checked.
						if(UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
						{
							System.out.println("modeSelected:::"+modeSelected);
							if(app.asset_sync_by.equals("--SELECT--"))
							{
								Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
							}
							else if(app.asset_id_from!=null && app.asset_id_to!=null)
							{
								if(app.asset_sync_by.equals("ASSETID"))
								{
									if(app.asset_id_from.length()==0 || app.asset_id_to.length()==0)
									{
										Toast.makeText(AssetSyncActivity.this, "Please enter Assset ID From & To both", Toast.LENGTH_SHORT).show();
									}
									else
									{
										if(app.asset_id_from.length()!=0 && app.asset_id_to.length()!=0)
										{
											// The comparison is numeric, so from 9 to 10 is
											// accepted; from must be strictly less than to, so
											// equal values are rejected.
											if(Long.parseLong(app.asset_id_from)<Long.parseLong(app.asset_id_to))
											{
												criteria="ASSET.ASSETID  between '"+app.asset_id_from+"' and '"+app.asset_id_to+"' ";
												new AssetSyncInBackground().execute();
											}
											else
											{
												Toast.makeText(this, "Please enter valid Asset ID range.", Toast.LENGTH_SHORT).show();
											}
										}
									}
									
								}
								else if(app.asset_sync_by.equals("TAGID"))
								{
									if(app.asset_id_from.length()==0 || app.asset_id_to.length()==0)
									{
										Toast.makeText(AssetSyncActivity.this, "Please enter TAGID From & To both", Toast.LENGTH_SHORT).show();
									}
									else
									{
										
										if(app.asset_id_from.length()!=0 && app.asset_id_to.length()!=0)
										{
											// The comparison is case-insensitive text, not
											// numeric: from A10 to A9 is accepted because 1 sorts
											// before 9, while equal values are rejected.
											if(app.asset_id_from.compareToIgnoreCase(app.asset_id_to)<0)
											{
												criteria="ASSET.TAGID  between '"+escapeSql(app.asset_id_from)+"' and '"+escapeSql(app.asset_id_to)+"' ";
												new AssetSyncInBackground().execute();
											}
											else
											{
												Toast.makeText(this, "Please enter valid TAGID range.", Toast.LENGTH_SHORT).show();
											}
											
										}
										
									}
									
								}
								
							}
							else
							{
								// The column is named by asset_sync_by itself; an edt_string of
								// abc gives Like '%abc%', which matches abc anywhere in the value.
								criteria="ASSET."+app.asset_sync_by+" Like '%"+escapeSql(app.edt_string)+"%'";
								new AssetSyncInBackground().execute();
							}
						}
						else
						{
							Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						if(UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
						{
							System.out.println("modeSelected:::"+modeSelected);
							if(app.date_sync_by.equals("--SELECT--"))
							{
								Toast.makeText(getBaseContext(), "Please select sync by value.", Toast.LENGTH_SHORT).show();
							}
							else if(app.from_date.length()==0)
							{
								Toast.makeText(getBaseContext(), "Please enter from date.", Toast.LENGTH_SHORT).show();
							}
							else if(app.to_date.length()==0)
							{
								Toast.makeText(getBaseContext(), "Please enter to date.", Toast.LENGTH_SHORT).show();
							}
							else
							{
								try {
						    		SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
						    		Date d1=sdf.parse(app.from_date);
						    		Date d2=sdf.parse(app.to_date);
						    		// Equal dates pass, which gives a one-day window.
						    		if(d2.after(d1) || d2.equals(d1))
						    		{
						    			// Maps the chosen date type to its ASSET column, and any
						    			// unmatched value falls back to MODDATE; the appended
						    			// times cover the whole of both end days.
						    			if(app.date_sync_by.equals("WStartDate"))
										{
						    				criteria="ASSET.WARRANTSTDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("WEndDate"))
										{
											criteria="ASSET.WARRANTEDDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("MaintainanceDate"))
										{
											criteria="ASSET.MAINTDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("Aquisition"))
										{
											criteria="ASSET.AQUSATIONDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("WStartDate"))
										{
											criteria="ASSET.WARRANTSTDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("ExpiryDate"))
										{
											criteria="ASSET.EXPIRYDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else if(app.date_sync_by.equals("CreatedDate"))
										{
											criteria="ASSET.CRDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
										else
										{
											criteria="ASSET.MODDATE  between '"+escapeSql(app.from_date)+" 00:00:00.000' and '"+escapeSql(app.to_date)+" 23:59:59.999'";
										}
						    			new AssetSyncInBackground().execute();
						    		}
						    		else
						    		{
						    			Toast.makeText(getBaseContext(), "toDate is before from date please check dates.", Toast.LENGTH_SHORT).show();
						    		}
								} catch (ParseException e) 
								{
									
									e.printStackTrace();
									// Reached when either date doesn't parse in the English
									// dd-MMM-yyyy format; no sync starts.
									Toast.makeText(getBaseContext(), "Please enter dates as dd-MMM-yyyy.", Toast.LENGTH_SHORT).show();
								}
							}
							
						}
						else
						{
							Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
						}
						break;
						
					// Misc tab; the Audit tab (index 2) has no case, so the sync button does
					// nothing there.
					case 3:
						if(app.misc_sync_by.equals("--SELECT--"))
						{
							Toast.makeText(getBaseContext(), "Please select sync by.", Toast.LENGTH_SHORT).show();
						}
						else if(app.misc_sort_by.equals("--SELECT--"))
						{
							Toast.makeText(getBaseContext(), "Please select sort by.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							System.out.println("all values are available");
							if(app.misc_sync_by.equalsIgnoreCase("batchNo"))
							{
								// The id is appended without quotes, so the comparison is numeric.
								criteria="ASSET.BATCHID ="+app.misc_sync_by_id;
							}
							else if(app.misc_sync_by.equalsIgnoreCase("InDocRef"))
							{
								criteria="ASSET.IN_DOCREFNO ="+app.misc_sync_by_id;
							}
							else if(app.misc_sync_by.equalsIgnoreCase("OutDocRef"))
							{
								criteria="ASSET.OUT_DOCREFNO ="+app.misc_sync_by_id;
							}
							else if(app.misc_sync_by.equalsIgnoreCase("manufacturer"))
							{
								criteria="ASSET.MANUFACTUREID ="+app.misc_sync_by_id;
							}
							else
							{
								// Other choices build the column name by appending id to the
								// chosen value: a value X yields ASSET.Xid.
								criteria="ASSET."+app.misc_sync_by+"id ="+app.misc_sync_by_id;
							}
							new AssetSyncInBackground().execute();
						}
						break;
				}
				
			}
			
		}
		 /**
		  * The limit comes from Parameters as a string parsed to long, and available is the limit
		  * minus the rows in the local ASSET table; for example, 500 and 120 give 380, and the
		  * figure goes negative if the table holds more than the limit.
		  */
		 public void refreshLocalDBcapacityDetails()
  	    {
  	    	DBHelper dbHelper=new DBHelper(this.getBaseContext());
  	    	long occupied = dbHelper.getTotalAssetFromAsset();
  	    	tvTotal.setText("Total local DB capacity : "+Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT));
  	    	tvOccupied.setText("Occupied : "+occupied);
  	    	long availableToSync=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT)-occupied ;
  	    	tvAvailable.setText("Available to sync : "+availableToSync);
  	    }
		String query;
		String data;
		String query1;
		/**
		 * WHERE fragment written by onClick and read by AssetSyncInBackground1 when it builds its
		 * queries; it keeps its value between syncs.
		 */
		String criteria;
		/**
		 * Changed only by the radio group; any value other than full mode makes
		 * AssetSyncInBackground1 use the controlled queries.
		 */
		String modeSelected="full mode";
		/**
		 * Performs the actual download; its Long parameter is the most new assets to fetch, and it
		 * reaches the assetSync calls as params[0].
		 */
		class AssetSyncInBackground1 extends AsyncTask<Long, Long, String>
		{
			long recordCount;
			/**
			 * Combined into the toast in onPostExecute; each stays 0 when its step is skipped or
			 * fails.
			 */
			long updatedAssetsCount=0,deletedAssetsCount=0,newAssetsCount=0;
			int fetchCount=0;

			private final ProgressDialog assetSyncDialog=new ProgressDialog(AssetSyncActivity.this);
					
				@Override
				protected void onPreExecute() 
				{
					super.onPreExecute();
					errorStr=null;
					assetSyncDialog.setMessage("Fetching Information. Please wait...");
					assetSyncDialog.setCancelable(false);
					assetSyncDialog.show();
				}

				/**
				 * Created when the task is built on the UI thread; the sync helpers post messages
				 * here, and each message becomes a progress update, with what as the phase code
				 * and PROGRESS and TOTAL as the counters.
				 */
				Handler handler=new Handler()
				{
					public void handleMessage(Message msg)
					{
						publishProgress(new Long(msg.what),msg.getData().getLong("PROGRESS"),msg.getData().getLong("TOTAL"));
					}
				};
				@Override
				protected void onProgressUpdate(Long... values) 
				{
					super.onProgressUpdate(values);
					// Codes 1 and 4 mean download, 2 and 5 update, 3 and 6 delete; for example,
					// (2, 40, 100) shows updating Asset 40/100, and any other code leaves the
					// message unchanged.
					if(values[0]==1)
					{
						assetSyncDialog.setMessage("downloading Asset "+values[1]+"/"+values[2]);
					}
					else if(values[0]==2)
					{
						assetSyncDialog.setMessage("updating Asset "+values[1]+"/"+values[2]);
					}
					else if(values[0]==3)
					{
						assetSyncDialog.setMessage("deleting Asset "+values[1]+"/"+values[2]);
					}
					else if(values[0]==4)
					{
						assetSyncDialog.setMessage("downloading Asset "+values[1]+"/"+values[2]);
					}
					else if(values[0]==5)
					{
						assetSyncDialog.setMessage("updating Asset "+values[1]+"/"+values[2]);
					}
					else if(values[0]==6)
					{
						assetSyncDialog.setMessage("deleting Asset "+values[1]+"/"+values[2]);
					}
				}
				
				@Override
				protected String doInBackground(Long... params) 
				{
					DBHelper dbHelper=new DBHelper(AssetSyncActivity.this.getBaseContext());
					Connection connection=null;
					Statement statement=null,statement1=null;
					
					try 
					{
						connection=UtilityMethods.establishConnection(AssetSyncActivity.this.getBaseContext());
						
						statement=connection.createStatement();
						statement1=connection.createStatement();
						
						// The reader id selects the per-reader flag column: reader 7 reads C7, and
						// only rows whose flag is 1 or 2 are synced.
						int readerId=PreferenceConnector.readInteger(AssetSyncActivity.this, "READER_ID",0);
						System.out.println("inside cbNewAssets::"+cbNewAssets.isChecked()+"::cbUpdateAssets::"+cbUpdateAssets.isChecked());
						if(modeSelected.equals("full mode"))
						{
							// TOP caps the rows at the local capacity limit, assetid>3 skips the
							// lowest ids, and rows are ordered by asset id; query1 counts the same
							// rows without the cap.
							query="SELECT TOP "+Parameters.ATIDS$MAX$ASSETS$COUNT+" ASSET.*,TAG.*,HANDHELD_TAG_FLAGSET.C"+readerId+
	        	      			" FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID INNER JOIN HANDHELD_TAG_FLAGSET ON " +
	          					   		"HANDHELD_TAG_FLAGSET.TAGID = TAG.TAGID "+
	          					   		"where assetid>3 and "+criteria+" AND C"+readerId+" IN (1,2) order by ASSET.assetid";
							
							query1="SELECT  COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID INNER JOIN HANDHELD_TAG_FLAGSET ON " +
	      					   		"HANDHELD_TAG_FLAGSET.TAGID = TAG.TAGID "+
	      					   		"where assetid>3 and "+criteria+" AND C"+readerId+" IN (1,2) ";
							
							System.out.println("query:::"+query);
							
							
							// In full mode with both boxes ticked, existing rows are updated and
							// deleted first, and new ones are added after that.
							if(cbNewAssets.isChecked() && cbUpdateAssets.isChecked())
							{
								
								updatedAssetsCount=FullModeSync.updatedAssetSync(handler, query, statement, statement1, dbHelper, readerId,query1);
								deletedAssetsCount=FullModeSync.deletedAssetSync( handler, statement, statement1, dbHelper, readerId);
								newAssetsCount=FullModeSync.assetSync(handler, params[0], statement , dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
							}
							else if(cbNewAssets.isChecked())
							{
								newAssetsCount=FullModeSync.assetSync(handler, params[0], statement , dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
							}
							else if(cbUpdateAssets.isChecked())
							{
								updatedAssetsCount=FullModeSync.updatedAssetSync(handler, query, statement, statement1, dbHelper, readerId,query1);
								deletedAssetsCount=FullModeSync.deletedAssetSync(handler, statement, statement1, dbHelper, readerId);
							}
							else if(!cbNewAssets.isChecked() && !cbUpdateAssets.isChecked())
							{
								// With neither box ticked, local ASSET rows and TAG rows with
								// CATEGORYID=0 are cleared, and then everything matching is
								// downloaded again.
								dbHelper.clearAssetTable();
								dbHelper.deleteValuesFromTable("TAG", "CATEGORYID=0");
								newAssetsCount=FullModeSync.assetSync( handler, params[0], statement, dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
							}
						}
						else
						{
							int companyId=PreferenceConnector.readInteger(AssetSyncActivity.this, "COMPANY_ID",0);
							// Controlled mode also joins handheld_assets and restricts rows to the
							// saved company and this reader.
							query="select TOP "+Parameters.ATIDS$MAX$ASSETS$COUNT+" asset.*,tag.*,handheld_tag_flagset.C"+readerId+" from asset " +
								"inner join tag on asset.tagid=tag.tagid " +
								"inner join  handheld_assets on handheld_assets.assetid=asset.assetid " +
								"inner join HANDHELD_TAG_FLAGSET on HANDHELD_TAG_FLAGSET.tagid=tag.tagid "+
								"where asset.COMPANYID="+companyId+"  AND "+criteria +" AND " +
								"READERID ="+readerId+" AND C"+readerId+" IN (1,2) order by ASSET.assetid";
							
							query1="select COUNT(asset.assetid) from asset " +
								"inner join tag on asset.tagid=tag.tagid " +
								"inner join  handheld_assets on handheld_assets.assetid=asset.assetid " +
								"inner join HANDHELD_TAG_FLAGSET on HANDHELD_TAG_FLAGSET.tagid=tag.tagid "+
								"where asset.COMPANYID="+companyId+"  AND "+criteria +" AND " +
								"READERID ="+readerId+" AND C"+readerId+" IN (1,2) ";
							
							System.out.println("query:::"+query);
							if(cbNewAssets.isChecked() && cbUpdateAssets.isChecked())
							{
								// Here new assets are added before updates and deletions, the
								// opposite order to full mode.
								newAssetsCount=ControlledModeSync.assetSync(handler, params[0], statement, dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
								updatedAssetsCount=ControlledModeSync.updatedAssetSync(handler, query, statement, statement1, dbHelper, readerId,query1);
								deletedAssetsCount=ControlledModeSync.deletedAssetSync( handler, statement, statement1, dbHelper, readerId);
							}
							else if(cbNewAssets.isChecked())
							{
								newAssetsCount=ControlledModeSync.assetSync(handler, params[0], statement, dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
							}
							else if(!cbNewAssets.isChecked() && !cbUpdateAssets.isChecked())
							{
								// With neither box ticked, only the ASSET table is emptied before
								// the reload.
								dbHelper.truncateSingleTable("ASSET");
								newAssetsCount=ControlledModeSync.assetSync(handler, params[0], statement, dbHelper, readerId, cbNewAssets.isChecked(), criteria, getBaseContext(), cbDownloadImages.isChecked());
							}
							else if(cbUpdateAssets.isChecked())
							{
								updatedAssetsCount=ControlledModeSync.updatedAssetSync(handler, query, statement, statement1, dbHelper, readerId,query1);
								deletedAssetsCount=ControlledModeSync.deletedAssetSync( handler, statement, statement1, dbHelper, readerId);
							}
						}
						statement.close();
					} 
					catch (InstantiationException e) 
					{
						// Each caught failure only records its message in errorStr, which
						// onPostExecute then reports.
						errorStr=e.getMessage();
						e.printStackTrace();
					} 
					catch (IllegalAccessException e) 
					{
						errorStr=e.getMessage();
						e.printStackTrace();
					} 
					catch (ClassNotFoundException e) 
					{
						errorStr=e.getMessage();
						e.printStackTrace();
					} 
					catch (SQLException e) 
					{
						errorStr=e.getMessage();
						e.printStackTrace();
					} 
					catch (DeviceNotRegisteredException e) 
					{
						errorStr=e.getMessage();
						e.printStackTrace();
					} 
					catch (AssetIsetrionFail e) 
					{
						errorStr=e.getMessage();
						e.printStackTrace();
					}
					finally
					{
						// Closes whatever was opened, whether or not the sync threw.
						try
						{
							if(statement!=null) statement.close();
							if(statement1!=null) statement1.close();
							if(connection!=null) connection.close();
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
					}
					// The result is unused; the outcome travels through errorStr and the count
					// fields.
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) 
				{
					super.onPostExecute(result);
					
					// The capacity labels are refreshed whether or not the sync failed.
					refreshLocalDBcapacityDetails();
					if(assetSyncDialog.isShowing())
					{
						assetSyncDialog.dismiss();
					}
					if(errorStr!=null)
					{
						Toast.makeText(AssetSyncActivity.this.getBaseContext(), "exception occer:-"+errorStr, Toast.LENGTH_LONG).show();
					}
					else
					{
						// For example, 3 updated, 0 deleted and 5 new give 3 assets updated
						// followed by 5 new asset added; when all three counts are 0, a no-updates
						// toast is shown.
						String message="";
						if(updatedAssetsCount>0)
						{
							message=updatedAssetsCount+" assets updated\n";
						}
						if(deletedAssetsCount>0)
						{
							message=message+deletedAssetsCount+" assets deleted\n";
						}
						if(newAssetsCount>0)
						{
							message=message+newAssetsCount+" new asset added";
						}
						if(updatedAssetsCount>0 || deletedAssetsCount>0 || newAssetsCount>0)
						{
							
							Toast.makeText(AssetSyncActivity.this.getBaseContext(), message, Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(AssetSyncActivity.this.getBaseContext(), "NO updates available", Toast.LENGTH_SHORT).show();
						}
						System.out.println("message::"+message);
					}
				}

		}
		/**
		 * Capacity gate that runs before AssetSyncInBackground1; isNew records whether new assets
		 * were requested.
		 */
		class AssetSyncInBackground extends AsyncTask<Void,Long,Void>
		{
			boolean isNew=false;
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				// Both branches act the same: whenever new assets are requested, capacity is
				// checked; with only updates, or with neither box ticked, nothing happens here.
				if(cbNewAssets.isChecked() && cbUpdateAssets.isChecked())
				{
					isNew=true;
					checkForLocalDBcapacityOverloaded();
				}
				else if(cbNewAssets.isChecked())
				{
					isNew=true;
					checkForLocalDBcapacityOverloaded();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				// When new assets were requested the sync is not started here; it starts only from
				// the Continue button of showDialogue2, and not at all when capacity is full.
				if(!isNew)
				{
					// Without new assets, the cap passed on is the full capacity limit.
					new AssetSyncInBackground1().execute(Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT));
				}
			}
			@Override
			protected void onProgressUpdate(Long... values) 
			{
				super.onProgressUpdate(values);
				// Dialogs must be built on the UI thread, so the background check signals through
				// publishProgress: code 1 means full, and code 2 carries the remaining room.
				if(values[0]==1)
				{
					showDialogue();
				}
				else if(values[0]==2)
				{
					showDialogue2(values[1]);
				}
			}
			public void checkForLocalDBcapacityOverloaded()
			{
				DBHelper dbHelper=new DBHelper(AssetSyncActivity.this.getBaseContext());
				long value=dbHelper.getTotalAssetFromAsset();
				// For example, with a limit of 500, 500 or more stored rows give code 1, while 480
				// stored give code 2 with 20.
				if(value>=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT))
				{
					publishProgress(new Long(1));
				}
				else if(value<Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT))
				{
					publishProgress(new Long(2),Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT)-value);
				}
			}
			
			
		}
		/**
		 * Informational only: Ok just closes the dialog, and no sync starts.
		 */
		public void showDialogue()
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			
			builder.setTitle("Warning");
			builder.setMessage("Local DB capacity exceeds. Can't sync "+LabelProperties.getName("ASSET")+"s");
			
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			
			builder.show();
		}
		/**
		 * available becomes the cap on new assets: Continue passes it to goForSync, and No closes
		 * the dialog without syncing.
		 */
		public void showDialogue2(final long available)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			
			builder.setTitle("Warning");
			builder.setMessage("Maximum "+available+" "+LabelProperties.getName("ASSET")+"s Will Get Synced.");
			
			builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try 
					{
						goForSync(available);
					} catch (SQLException e)
					{
						e.printStackTrace();
					} catch (AssetIsetrionFail e)
					{
						e.printStackTrace();
					}
					
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.show();
		}
		
		/**
		 * Starts AssetSyncInBackground1 capped at availableCapacity and returns at once, since the
		 * task runs asynchronously.
		 */
		public void goForSync(long availableCapacity) throws SQLException, AssetIsetrionFail
		{
			new AssetSyncInBackground1().execute(availableCapacity);
		}
		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// radio0 selects full mode and radio1 controlled mode; any other id leaves the mode as it
		// was.
		switch (checkedId) 
		{
			case R.id.radio0:
				modeSelected="full mode";
				System.out.println("modeSelected::"+modeSelected);
				break;
	
			case R.id.radio1:
				modeSelected="controlled mode";
				System.out.println("modeSelected::"+modeSelected);
				break;
		}
		
	}
	
}
