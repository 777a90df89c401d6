/*
 * Loads the issue/receive settings from a database on a background thread, then checks that this
 * reader's dock door matches the configured one before the activity may go on. onPreExecute shows
 * a progress dialog. doInBackground runs three queries on one statement: the default settings row,
 * the category relations, and the dock door of the stored reader. It fills the shared setting
 * object and the dockDoorName field. onPostExecute then shows a toast for an error, or an alert
 * whose OK button finishes the activity when the dock door does not match. errorStr and
 * dockDoorName are written on the background thread and read afterwards on the UI thread.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class IRsettingsTask extends AsyncTask<Integer, String, IssueReceiveSettings.IssueReceiveSetting> {
	
	private final ProgressDialog dialog;
	/**
	 * Stays null when no dock door row exists for the reader, which onPostExecute treats as not
	 * configured.
	 */
	private String dockDoorName;
	/**
	 * Null means no exception was caught; otherwise it holds the caught exception's message.
	 */
	private String errorStr;
	private Activity _act ;
	/**
	 * Mode is 1 for issue and 2 for receive, as onPostExecute compares it; it is overwritten by
	 * the first argument passed to execute.
	 */
	int IR = 1;
	
	public IRsettingsTask(Activity act) {
		_act = act;
		dialog = new ProgressDialog(act);
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setMessage("Downloading Issue/Receive Settings. Please wait...");
		dialog.setCancelable(true);
		dialog.setIndeterminate(true);
		dialog.show();
	}

	@Override
	protected IssueReceiveSettings.IssueReceiveSetting doInBackground(Integer... IR) {
		// At least one argument is required, otherwise indexing IR[0] throws.
		this.IR = IR[0];
		// Cleared so that an error from an earlier run is not reported again.
		errorStr = null;
		// The setting object is filled in place and returned whether or not the queries succeed.
		IssueReceiveSettings.IssueReceiveSetting setting = IssueReceiveSettings.IssueReceiveSetting.getInstance();
		
		ConnectivityManager cm = (ConnectivityManager) _act.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		try {
				Connection conn = UtilityMethods.establishConnection(_act);
				// With a null connection no error is recorded and dockDoorName stays null, so
				// onPostExecute shows the not-configured alert.
				if(conn!=null){
					try {
					Statement stmt = conn.createStatement();
					
					// Both ids fall back to 1 when the preference is absent, and they are
					// concatenated directly into the queries below.
					int company_id = PreferenceConnector.readInteger(_act, "COMPANY_ID", 1);
					int readerid = PreferenceConnector.readInteger(_act, "READER_ID", 1);
					
					String query="SELECT IDS.*,IDDU.DOCKDOORNAME AS ISSUE_DD_USER,RDDU.DOCKDOORNAME AS RECEIVE_DD_USER,IDDA.DOCKDOORNAME AS ISSUE_DD_ASSET,RDDA.DOCKDOORNAME AS RECEIVE_DD_ASSET,CGM.GROUPNAME FROM ISSUERECEIVE_DEFAULT_SETTING IDS"
							+" LEFT JOIN DOCKDOOR IDDU ON IDS.ISSUED_DOCKID = IDDU.DOCKDOORID"
							+" LEFT JOIN DOCKDOOR RDDU ON IDS.RECEIVED_DOCKID = RDDU.DOCKDOORID"
							+" LEFT JOIN DOCKDOOR IDDA ON IDS.ISSUED_DOCKID_TOBOOK = IDDA.DOCKDOORID"
							+" LEFT JOIN DOCKDOOR RDDA ON IDS.RECEIVE_DOCKID_TOBOOK = RDDA.DOCKDOORID"
							+" LEFT JOIN COMMUNICATION_GROUP_MASTER CGM ON IDS.COMMUNICATION_GROUP_ID = CGM.GROUPID";
					
					
					// Only categories with CATEGORY = 0 belonging to this company are read, sorted
					// by name.
					String cataselectQuery="SELECT CATEGORY_ISSUE_RELATION.CATEGORYID,CATEGORY.CATEGORYNM,ISSUECOUNT,ISSAVED  FROM CATEGORY_ISSUE_RELATION "
										+" INNER JOIN CATEGORY ON CATEGORY.CATEGORYID=CATEGORY_ISSUE_RELATION.CATEGORYID AND CATEGORY.CATEGORY=0 and CATEGORY.COMPANYID="+company_id +" order by CATEGORY.CATEGORYNM ASC";
					
					System.out.println("get DOCKDOORID selectQuery=="+query);
					ResultSet res = stmt.executeQuery(query);
					
					// only the first settings row is used
					if(res.next()) {
						setting.setAssetIssueCount(res.getInt("ISSUECOUNT"));
						setting.setAssetsToUser(res.getInt("NOOFASSETS_TO_USER"));
						setting.setReturnDaysCount(res.getInt("ASSETRETURNDAYS"));
						setting.setEmailOption(res.getInt("EMAILOPTION_ENABLE"));
						setting.setSmsOption(res.getInt("SMSOPTION_ENABLE"));
						setting.setNotificationOption(res.getInt("NOTIFICATION_ENABLE"));
						setting.setPrintOption(res.getInt("PRINTOPTION_ENABLE"));
						setting.setTrasactionPassword(res.getInt("TRANSACTIONPSWD_ENABLE"));
						setting.setIssueDockDoorName_asset(res.getString("ISSUE_DD_ASSET"));
						setting.setReceiveDockDoorName_asset(res.getString("RECEIVE_DD_ASSET"));
						setting.setIssueDockDoorName_user(res.getString("ISSUE_DD_USER"));
						setting.setReceiveDockDoorName_user(res.getString("RECEIVE_DD_USER"));
						setting.setUserType(res.getInt("USERTYPE"));
						setting.setCommunicationGruopName(res.getString("GROUPNAME"));
						setting.setReIssueCountOption(res.getInt("REISSUE_COUNT_OPTION"));
						setting.setCheckUserDatesOption(res.getInt("CHECK_USER_DATES_OPTION"));
						setting.setDropboxTime(res.getInt("DROPBOX_TIME"));
						setting.setReceiptNote(res.getString("RECEIPT_NOTE"));
						setting.setDaysBeforeReminder(res.getInt("REMINDBEFOREDAYS"));
					}
					 // Runs even when no settings row was found; reusing the statement closes the
					 // earlier result set under JDBC rules.
					 setting.setVec(getAllRelations(stmt.executeQuery(cataselectQuery))); 
					
					String selectQuery_1="select D.dockdoorname from dockdoor D "
										+"inner join DOCKDOORDETAILS DD on D.dockdoorid = DD.dockdoorid "
										+"where DD.readerid = " + readerid;
					
					//checking dockdoor of reader
					ResultSet dockdoorRS = stmt.executeQuery(selectQuery_1);
					// Only the first dock door mapped to the reader is used.
					if(dockdoorRS.next()) {
						dockDoorName = dockdoorRS.getString("dockdoorname");
						
					}
					
					stmt.close();
					} finally {
						// Closes the connection even when a query throws; the exception then
						// reaches the catches below.
						conn.close();
					}
				}else{
					System.out.println("conn is null");
				}
		} catch (InstantiationException e) {
			// Each catch only logs and keeps the message, so a partly filled setting is still
			// returned.
			e.printStackTrace();
			errorStr = e.getMessage();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			errorStr = e.getMessage();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			errorStr = e.getMessage();
		} catch (SQLException e) {
			e.printStackTrace();
			errorStr = e.getMessage();
		} catch (DeviceNotRegisteredException e) {
			e.printStackTrace();
			errorStr = e.getMessage();
		}
		return setting;
	}
	
	/**
	 * Reads the cursor to its end and turns each row into a four-element vector: id, name, issue
	 * count and saved flag at indexes 0 to 3; an empty result gives an empty vector.
	 */
	public Vector <Vector <Object>> getAllRelations(ResultSet rs) throws SQLException {
        Vector <Vector<Object>> setCategories = new Vector <Vector<Object>>();
        
        while(rs.next()) {
        	Vector <Object> vec = new Vector <Object>();
        	vec.addElement(rs.getInt("CATEGORYID")); //0
        	vec.addElement(rs.getString("CATEGORYNM"));//1
        	vec.addElement(rs.getInt("ISSUECOUNT")); //2
        	vec.addElement(rs.getInt("ISSAVED")); //3
        	setCategories.addElement(vec);
        }
        return setCategories; 
     }
	
	
	
    @Override
	protected void onPostExecute(IssueReceiveSettings.IssueReceiveSetting setting) {
    	// Checked because the dialog is cancelable, so the user may already have closed it.
    	if (dialog.isShowing()) {
    		dialog.dismiss();
	    }
    	if(errorStr != null){
			Toast.makeText(_act, errorStr, Toast.LENGTH_SHORT).show();
		}else if(setting==null || dockDoorName==null){
			showAlertDialog("Can Not Do Issue/Receive", "Can Not Do Issue/Receive as this Reader is not configured in any DockDoor", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					_act.finish();
				}
			});
		}else{
			
			IssueReceiveSettings.IssueReceiveSetting setting1 = IssueReceiveSettings.IssueReceiveSetting.getInstance();
			
			
			// For issue, the reader's dock door must match both the asset and the user issue dock
			// door, ignoring case. For example, "Gate A" passes an asset door of "GATE A" but
			// fails on a user door of "Gate B". A null configured name always fails.
			if(IR==1 && !dockDoorName.equalsIgnoreCase(setting1.getIssueDockDoorName_asset())){
				showAlertDialog("Can Not Issue", "Can Not Issue "+LabelProperties.getName("ASSET")+"(s) to User, as this Reader is not configured as "+LabelProperties.getName("ASSET")+" Isssue DockDoor", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_act.finish();
					}
				});
			}
			else if(IR==1 && !dockDoorName.equalsIgnoreCase(setting1.getIssueDockDoorName_user())){
				showAlertDialog("Can Not Issue", "Can Not Issue "+LabelProperties.getName("ASSET")+"(s) to User, as this Reader is not configured as "+LabelProperties.getName("USER")+" Isssue DockDoor", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_act.finish();
					}
				});
			}
			else if(IR==2 && !dockDoorName.equalsIgnoreCase(setting1.getReceiveDockDoorName_asset())){
				showAlertDialog("Can Not Receive", "Can Not Receive "+LabelProperties.getName("ASSET")+"(s) from User, as this Reader is not configured as "+LabelProperties.getName("ASSET")+" Receive DockDoor", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_act.finish();
					}
				});
			}
			else if(IR==2 && !dockDoorName.equalsIgnoreCase(setting1.getReceiveDockDoorName_user())){
				showAlertDialog("Can Not Receive", "Can Not Receive "+LabelProperties.getName("ASSET")+"(s) from User, as this Reader is not configured as "+LabelProperties.getName("USER")+" Receive DockDoor", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_act.finish();
					}
				});
			}
		
		}
    }
    
    
	/**
	 * Builds a dialog with a single OK button wired to the given listener; every caller here
	 * passes a listener that finishes the activity.
	 */
	protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_act);
		alertDialog.setTitle(title); 			
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", listener);
		alertDialog.show();	
	}

}
