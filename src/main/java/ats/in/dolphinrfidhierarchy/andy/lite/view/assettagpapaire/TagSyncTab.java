/*
 * Hosts three tabs, Tag, Date and Misc, each showing its own activity, plus a sync button that
 * copies matching tag rows from a remote server into the local TAG_PAIRING table. The tabs and
 * buttons are set up only after the handler passed to UtilityMethods.SyncMasters receives a RESULT
 * of 1. A tab listener keeps selectedTabIndex current. On a tap, the button reads selection fields
 * held on the shared DolphinLiteApplication object and builds one extra WHERE condition for the
 * selected tab. TagSyncInBackground runs the finished query, inserts each tag not already paired
 * and reports the count in a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByDateActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByMiscActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByTagActivity;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TagSyncTab extends TabActivity  {
	Button btnSync;
	TabHost tabHost;
	/**
	 * Defaults to 0, which is the Tag tab because that tab is added first; the switch in the sync
	 * handler follows the same 0, 1, 2 order as the addTab calls.
	 */
	int selectedTabIndex;
	/**
	 * Static, so shared by every instance; it is assigned in the handler before the buttons are
	 * wired, which lets the click code rely on it being set.
	 */
	private static DolphinLiteApplication app;
	RadioGroup rgModes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assettag_pairasset_sync_tab);
		UtilityMethods.SyncMasters(this, handler);
		
	}

	/**
	 * Same contract as the field initialiser pattern: built before onCreate hands it to
	 * SyncMasters, and a RESULT other than 1, including a missing key read as 0, leaves the tabs
	 * and buttons unset.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
             
			int result = msg.getData().getInt("RESULT");
			if (Integer.valueOf(result) == 1) {
				app =(DolphinLiteApplication)getApplication();
				tabHost = getTabHost();
				// Registered before any tab is added, so every later tab change updates
				// selectedTabIndex.
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					
					@Override
					public void onTabChanged(String tabId) {
						Log.i("***Selected Tab","Im currently in tab with index::"+tabHost.getCurrentTab());
						selectedTabIndex=tabHost.getCurrentTab();
					}
				});
				TabHost.TabSpec tagSpec = tabHost.newTabSpec("Tag");
				tagSpec.setIndicator("Tag", null);
				// Each tab hosts a separate activity launched through its Intent; this class never
				// reads their views, only the fields on app.
				tagSpec.setContent(new Intent(TagSyncTab.this, AssetTagTagSyncByTagActivity.class));
				TabHost.TabSpec dateSpec = tabHost.newTabSpec("Date");
				dateSpec.setIndicator("Date", null);
				dateSpec.setContent(new Intent(TagSyncTab.this, AssetTagTagSyncByDateActivity.class));
				
				
				TabHost.TabSpec miscSpec=tabHost.newTabSpec("Misc");
				miscSpec.setIndicator("Misc",null);
				miscSpec.setContent(new Intent(TagSyncTab.this, AssetTagTagSyncByMiscActivity.class));
				
				
				
				tabHost.addTab(tagSpec);
				tabHost.addTab(dateSpec);
				tabHost.addTab(miscSpec);
				// Buttons are wired last, after app and the tabs exist.
				initialiseUIFields();
			}
		}
	};

	private void initialiseUIFields() {
		ImageButton imgHelp=(ImageButton)findViewById(R.id.btn_help);
		imgHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(TagSyncTab.this,HelpActivity.class);
				// HelpActivity receives the help topic through the HelpFile extra.
				i.putExtra("HelpFile", "UnAssignedTagSync");
				startActivity(i);
			}
		});
		 btnSync=(Button)findViewById(R.id.btn_sync_asseta_sync_activityID);
		 btnSync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each case builds a different condition, appended with "and" to the same fixed
				// TAG query; indexes outside 0 to 2 do nothing.
				switch (selectedTabIndex) {
				case 0:
					if(UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
					{
						// --SELECT-- is the unchosen placeholder; a column to match must be picked
						// before a query is built.
						if(app.asset_sync_by.equals("--SELECT--"))
						{
							Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
						}
						else
						{
						// quotes in the typed text are doubled so they stay inside the SQL literal
						String searchText = app.edt_string == null ? null : app.edt_string.replace("'", "''");
						// The selection is used directly as the column name and the typed text as
						// a prefix: for text O'Neil the clause becomes the column followed by Like
						// 'O''Neil%'.
						String query2 = app.asset_sync_by + " Like '" + searchText + "%'";
						
						String query="SELECT TAGSRID,TAGID,SRNO,TAGTYPE,TAGMEMORY,TAGFREQ,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,CATEGORY,CATEGORYID,TAGDESC,CRDATE,MODDATE,TAGDESCRIPTION,TMID,ISS_REC FROM TAG where CATEGORY=99 AND CATEGORYID=99 AND TAGID!='0' and "+query2;

						new TagSyncInBackground().execute(query);
					}
					}
					else{
						Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
					}
					
					break;
					
				case 1:
					if(UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
				    {
					if(app.date_sync_by.equals("--SELECT--"))
					{
						Toast.makeText(getBaseContext(), "Please select sync bt value.", Toast.LENGTH_SHORT).show();
					}else{
						// Both dates must be non-empty before parsing, and each missing one gets
						// its own message.
						if(app.from_date.length() != 0)
						{
							if(app.to_date.length() != 0)
							{
								// Locale.ENGLISH makes month abbreviations parse the same whatever
								// the device language.
								SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
								
								try {
									Date fromDate = sdf.parse(app.from_date);
									Date toDate = sdf.parse(app.to_date);
									
									// Equal dates are accepted, so a single-day range works.
									if(toDate.after(fromDate) || toDate.equals(fromDate))
									{
										String query2 ="";
										// Reformatting the parsed dates hands SQL the canonical
										// dd-MMM-yyyy text rather than the text as typed.
										String fromText = sdf.format(fromDate);
										String toText = sdf.format(toDate);
										// Created Date filters on CRDATE and any other choice on
										// MODDATE. The appended times stretch the range from the
										// start of the from day to the last millisecond of the to
										// day, with both ends included.
										if(app.date_sync_by.equals("Created Date"))
											query2 = "CRDATE  between '"+fromText+" 00:00:00.000' and '"+toText+" 23:59:59.999'";
										else
											query2 = "MODDATE  between '"+fromText+" 00:00:00.000' and '"+toText+" 23:59:59.999'";
										
										String query="SELECT TAGSRID,TAGID,SRNO,TAGTYPE,TAGMEMORY,TAGFREQ,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,CATEGORY,CATEGORYID,TAGDESC,CRDATE,MODDATE,TAGDESCRIPTION,TMID,ISS_REC FROM TAG where CATEGORY=99 AND CATEGORYID=99 AND TAGID!='0' and "+query2;
										
										new TagSyncInBackground().execute(query);
									}
									else{
										Toast.makeText(getBaseContext(), "toDate is before from date please check dates.", Toast.LENGTH_SHORT).show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
									// A ParseException from either date lands here, and no task is
									// started.
									Toast.makeText(getBaseContext(), "Please enter dates as dd-MMM-yyyy.", Toast.LENGTH_SHORT).show();
								}
								
							}
							else{
								Toast.makeText(getBaseContext(), "Please enter to date.", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(getBaseContext(), "Please enter from date.", Toast.LENGTH_SHORT).show();
						}
					   }
				    }else{
				    	Toast.makeText(getBaseContext(), "Please Check settings.", Toast.LENGTH_SHORT).show();
				    }
					break;
				case 2:
					
					
					// Both a sync-by and a sort-by choice are required before the query is built.
					if(app.misc_sync_by.equals("--SELECT--"))
					{
						Toast.makeText(getBaseContext(), "Please select sync by.", Toast.LENGTH_SHORT).show();
					}
					else if(app.misc_sort_by.equals("--SELECT--"))
					{
						Toast.makeText(getBaseContext(), "Please select sort by.", Toast.LENGTH_SHORT).show();
					}
					else{
						System.out.println("all values are available");
						
						String whereCondition ="";
						// Manufacturer maps to the MANUFACTUREID column. Any other choice becomes
						// a column name by appending id, so Vendor gives "Vendorid =" followed by
						// misc_sync_by_id, which is concatenated without quotes.
						if(app.misc_sync_by.equals("Manufacturer"))
						{
							whereCondition = "MANUFACTUREID =" + app.misc_sync_by_id;
						}else
						{
							whereCondition=app.misc_sync_by+"id ="+app.misc_sync_by_id;
						}
						
						String query="SELECT TAGSRID,TAGID,SRNO,TAGTYPE,TAGMEMORY,TAGFREQ,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,CATEGORY,CATEGORYID,TAGDESC,CRDATE,MODDATE,TAGDESCRIPTION,TMID,ISS_REC FROM TAG where CATEGORY=99 AND CATEGORYID=99 AND TAGID!='0' and "+whereCondition;
						
						new TagSyncInBackground().execute(query);
					}

					break;
				default:
					break;
				}
			}
		});
	}
	
	
	//Background task for retrieving data
			class TagSyncInBackground extends AsyncTask<String, String, String> {
				/**
				 * errorStr is reset in onPreExecute and set by whichever catch ends the run;
				 * fetchCount counts every row read, whether inserted or skipped.
				 */
				String errorStr = null;
				private final ProgressDialog assetSyncDialog = new ProgressDialog(TagSyncTab.this);
				int fetchCount = 0;
				// can use UI thread here
				protected void onPreExecute() {
					super.onPreExecute();
					errorStr = null;
					this.assetSyncDialog.setMessage("Fetching Information. Please wait...");
					this.assetSyncDialog.setCancelable(false);
					// Not cancellable, so the dialog stays until onPostExecute dismisses it.
					this.assetSyncDialog.show();
				}

				// automatically done on worker thread (separate from UI thread)
				protected String doInBackground(final String... args) {
					DBHelper helper = new DBHelper(getBaseContext());
					Connection con = null;
					Statement stmt = null;
					ResultSet result = null;
					try{
						con = UtilityMethods.establishConnection(getBaseContext());
						stmt = con.createStatement();
						System.out.println("query::"+args[0]);
						// Only args[0] is used; it is the complete query built by the click
						// handler.
						result = stmt.executeQuery(args[0]);

						int cols = result.getMetaData().getColumnCount();

						Log.v("Col count in assetSync "+cols, "result set count"+ result.getFetchSize());

						while (result.next()) {
							fetchCount++;
							// Columns are copied in select order, so JDBC columns 1..N fill
							// indexes 0..N-1.
							String[] dataArr = new String[cols];
							for (int i = 1; i <= cols; i++) {
								dataArr[i - 1] = result.getString(i);
								Log.v("dataArr[" + i + "]", "" + dataArr[i - 1]);
							}
							// TAGID is the second selected column in every query built above, so
							// dataArr[1] is the key checked against TAG_PAIRING.
							String sQuery = "select TAGID from TAG_PAIRING WHERE TAGID = '"+ dataArr[1] + "'";
							int existCount = helper.selectAsset(sQuery);
							// Tags that already exist are counted in fetchCount but not inserted
							// again.
							if (existCount == 0)
							helper.addTag(dataArr, "TAG_PAIRING");
						}
						result.close();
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
						// toString keeps at least the exception class name in the toast when the
						// message is null.
						errorStr = e.toString();
						e.printStackTrace();
					}finally{
						// Each resource is closed on its own, innermost first, and close failures
						// are swallowed so one failure cannot prevent the next close.
						try { if (result != null) result.close(); } catch (SQLException ignored) {}
						try { if (stmt != null) stmt.close(); } catch (SQLException ignored) {}
						try { if (con != null) con.close(); } catch (SQLException ignored) {}
					}
					return null;
				}

				// can use UI thread here
				protected void onPostExecute(final String unused) {
					super.onPostExecute(unused);
					if (this.assetSyncDialog.isShowing()) {
						this.assetSyncDialog.dismiss();
					}
					// An error is shown first, then the empty-result message; otherwise the count
					// is shown, so 4 rows gives "4 Tags fetched."
					if(errorStr != null)
						Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
					else
						if(fetchCount == 0)
							Toast.makeText(getBaseContext(), "No Tag found.", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getBaseContext(), fetchCount+" Tags fetched.", Toast.LENGTH_LONG).show();
				}
			}
	
	
	}
