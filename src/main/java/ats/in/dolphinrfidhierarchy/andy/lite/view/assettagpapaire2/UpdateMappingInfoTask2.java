/*
 * Maps an RFID tag onto an asset on the lite server in a background task. The constructor takes
 * the tag ID, and execute takes the asset details, of which only the first element is used.
 * doInBackground needs a connected Wi-Fi network and stored server details. It confirms the tag is
 * free, then in one transaction writes the tag to the asset and resets the tag's rows in TAG,
 * HANDHELD_TAG_FLAGSET and TAG_PERMISSION. Its result code drives onPostExecute, which shows a
 * toast and, on success, passes the update count to the Handler given through setHandler.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateMappingInfoTask2 extends AsyncTask<AssetDetailsForIssueReceive, String, Integer> {
	
	Context context;
	private final ProgressDialog dialog;
	/**
	 * Stays null unless setHandler is called, yet onPostExecute uses it for any result other than
	 * 0 and -1, so it must be set before execute.
	 */
	private Handler handler;
	/**
	 * Bound into the free-tag lookup and into every one of the four updates.
	 */
	String TAGID;
	

	public UpdateMappingInfoTask2(Context context,String TAGID) {

		this.context = context;
		dialog = new ProgressDialog(context);
		this.TAGID = TAGID;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		dialog.show();
	}
	@Override
	protected Integer doInBackground(AssetDetailsForIssueReceive... servers) {
		
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int result=0;
		// If no company was stored, -1 is bound into both company filters of the lookup.
		int companyId =PreferenceConnector.readInteger(context, "COMPANY_ID", -1);
		int readerId=PreferenceConnector.readInteger(context, "READER_ID", -1);
		
		final ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		try {
			// Only Wi-Fi counts here; without it nothing is queried and the result stays 0.
			if (nf.isAvailable() == true && nf.isConnected() == true) {
				if(UtilityMethods.isHavingLiteServerDetails(context)){
					 conn = UtilityMethods.establishConnection(context);
					 System.out.println("conn::"+ conn);
					 if(conn!=null){
	    						// Only tags that are free (not bound to an asset, baggage or zone) qualify
	    						String cmmdStr="SELECT DISTINCT TOP(500) T.TAGSRID, T.TAGID , T.SRNO , T.TAGTYPE , T.TAGMEMORY , T.TAGFREQ , " +
	    								"T.TAGDESC,T.CRDATE,T.MODDATE, MF.MANUFACTURENM,VD.VENDORNM," +
	    								"CT.CATEGORYNM, DI.DIVISIONNM, SE.SECTORNM, LO.LOCATIONNM, DE.DEPARTMENTNM " +
	    								" FROM TAG AS T " +
	    								" INNER JOIN COMPANY AS CO ON CO.COMPANYID = T.COMPANYID"+
	    								" INNER JOIN DIVISION AS DI ON DI.DIVISIONID = T.DIVISIONID "+
	    								" INNER JOIN SECTOR AS SE ON SE.SECTORID = T.SECTORID "+
	    								" INNER JOIN LOCATION AS LO ON LO.LOCATIONID = T.LOCATIONID"+
	    								" INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = T.DEPARTMENTID"+
	    								" INNER JOIN MANUFACTURE AS MF ON MF.MANUFACTUREID = T.MANUFACTUREID "+
	    								" INNER JOIN VENDOR AS VD ON VD.VENDORID = T.VENDORID"+
	    								" INNER JOIN CATEGORY AS CT ON CT.CATEGORYID = T.CATEGORYID AND  CT.CATEGORY IN (0,99) AND T.CATEGORY IN(0,99) AND CT.COMPANYID=?"+
	    								" WHERE  TAGSRID>=0 AND" + 
	    								"   NOT EXISTS ( SELECT TAGID FROM ASSET AS A WHERE A.TAGID = T.TAGID ) " + 
	    								"AND NOT EXISTS ( SELECT EPCID FROM BAGGAGE AS B WHERE T.TAGID = B.EPCID ) " + 
	    								"AND NOT EXISTS ( SELECT TAGID FROM ZONE_TAGGING AS B WHERE T.TAGID COLLATE DATABASE_DEFAULT = B.TAGID COLLATE DATABASE_DEFAULT ) "
	    								+ "AND CO.COMPANYID=? AND T.TAGID =?";
	    						
	    						statement = conn.prepareStatement(cmmdStr);
	    						// Parameter 1 filters CATEGORY by company and parameter 2 filters
	    						// the tag's company, both with the same value; parameter 3 is the
	    						// tag.
	    						statement.setInt(1, companyId);
	    						statement.setInt(2, companyId);
	    						statement.setString(3, TAGID);
	    						rs = statement.executeQuery();
	    						// Every row shares the same TAGID, so only whether a first row
	    						// exists matters.
	    						if (rs.next()) {
	    							String tagId=checkForNull(rs.getString("tagid"));
									if(tagId.length() != 0){
										// With auto-commit off, the four updates commit together
										// at conn.commit, or are rolled back in the catch block if
										// any of them throws.
										conn.setAutoCommit(false);
										String tagUpdationQuery = "update ASSET set TAGID=?, CATEGORYID=? WHERE ASSETID=?";
										PreparedStatement assetStatement = conn.prepareStatement(tagUpdationQuery);
										assetStatement.setString(1, TAGID);
										// setObject binds the category ID as whatever type the
										// bean returns, while the asset ID is bound as a string.
										assetStatement.setObject(2, servers[0].getCategoryId());
										assetStatement.setString(3, String.valueOf(servers[0].getAssetId()));
										result = assetStatement.executeUpdate();
										// The other three tables are touched only when an ASSET
										// row with this ID was updated; with result 0 control
										// leaves the block and returns 0.
										if (result > 0) {
											// Category 0 is one of the two values the lookup
											// accepts, and location is forced to 1.
											String tagFlagSetQuery = "UPDATE TAG SET CATEGORY=0,CATEGORYID=?,LOCATIONID=1  WHERE TAGID=?";
											PreparedStatement tagStatement = conn.prepareStatement(tagFlagSetQuery);
											tagStatement.setObject(1, servers[0].getCategoryId());
											tagStatement.setString(2, TAGID);
											tagStatement.executeUpdate();
	
											// Sets all of C1 to C128 to 1 and MODDATE to the
											// server time for this tag's flag-set row.
											String hflagsetQuery ="UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID=?"
													+ ",C1=1,C2=1,C3=1,C4=1,C5=1,C6=1,C7=1,C8=1,C9=1,C10=1,C11=1,C12=1,C13=1,C14=1,C15=1,C16=1,C17=1,C18=1,C19=1,C20=1,C21=1,C22=1,C23=1,C24=1,C25=1,C26=1,C27=1,C28=1,C29=1,C30=1,C31=1,C32=1,C33=1,C34=1,C35=1,C36=1,C37=1,C38=1,C39=1,C40=1,C41=1,C42=1,C43=1,C44=1,C45=1,C46=1,C47=1,C48=1,C49=1,C50=1,C51=1,C52=1,C53=1,C54=1,C55=1,C56=1,C57=1,C58=1,C59=1,C60=1,C61=1,C62=1,C63=1,C64=1,C65=1,C66=1,C67=1,C68=1,C69=1,C70=1,C71=1,C72=1,C73=1,C74=1,C75=1,C76=1,C77=1,C78=1,C79=1,C80=1,C81=1,C82=1,C83=1,C84=1,C85=1,C86=1,C87=1,C88=1,C89=1,C90=1,C91=1,C92=1,C93=1,C94=1,C95=1,C96=1,C97=1,C98=1,C99=1,C100=1,C101=1,C102=1,C103=1,C104=1,C105=1,C106=1,C107=1,C108=1,C109=1,C110=1,C111=1,C112=1,C113=1,C114=1,C115=1,C116=1,C117=1,C118=1,C119=1,C120=1,C121=1,C122=1,C123=1,C124=1,C125=1,C126=1,C127=1,C128=1,MODDATE=GETDATE() WHERE TAGID=?";
											PreparedStatement flagsetStatement = conn.prepareStatement(hflagsetQuery);
											flagsetStatement.setObject(1, servers[0].getCategoryId());
											flagsetStatement.setString(2, TAGID);
	                                        flagsetStatement.executeUpdate();
	                                        
	                                        String tagPermission="UPDATE TAG_PERMISSION SET LOCATIONID=1 WHERE TAGID=?";
	                                        PreparedStatement permissionStatement = conn.prepareStatement(tagPermission);
	                                        permissionStatement.setString(1, TAGID);
	                                        permissionStatement.executeUpdate();
	                                        
	                                       
											// The finally block closes the connection again after
											// this return, and any exception from that is ignored.
											conn.commit();
											conn.close();
											return result;
										}
									}
									else{
										return -1;
									}
	    						}
	    						else{
	    							return -1;
	    						}
							}
					 else{
						 System.out.println("connection is null");
					 }
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes any uncommitted updates; the method then returns 0.
			if (conn != null) {
				try {
					conn.rollback();
				} catch (Exception ignored) {
				}
			}
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignored) {
				}
			}
		}
		return 0;
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// 0 shows no message at all, while -1 comes only from the free-tag check.
		if (result == -1) {
			Toast.makeText(context, "Tag is not registered/free on the server.", Toast.LENGTH_SHORT).show();
		} else if (result != 0) {
			Toast.makeText(context, "Asset Mapped Successfully", Toast.LENGTH_SHORT).show();
			if (result != 0) {

				// The handler gets the ASSET update count under the key "message".
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();

				bundle.putInt("message", result);

				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
		
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	/**
	 * Turns null into an empty string, so the length check on the tag ID cannot throw.
	 */
	public String checkForNull(String input)
	  {
	    String output = "";
	    if (input == null) {
	      output = "";
	    } else {
	      output = input;
	    }
	    return output;
	  }

}
