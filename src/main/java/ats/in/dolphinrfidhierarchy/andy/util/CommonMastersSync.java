/*
 * Copies master tables from a remote SQL database into the local store through DBHelper, sending
 * progress text to the caller's Handler. syncAppDB opens one connection and one Statement and
 * passes the Statement to updateTable for nineteen tables in a fixed order. Each table name is
 * paired with an index that insertData later uses to pick the DBHelper insert call. updateTable
 * builds its query from the mode field (1 for whole tables, 2 for rows changed since the stored
 * MASTERS_SYNCED_DT), reads every row as strings and hands the rows to insertData. Afterwards the
 * permission tables may be fetched and the logged-in user's permissions are refreshed through
 * UpdateUserPermissions.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.permissions.UpdateUserPermissions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class CommonMastersSync
{
	/**
	 * Receives one Message per table and one per inserted row, each carrying its progress text
	 * under the Bundle key "MSG". It is set by syncAppDB, so updateTable and insertData need that
	 * call first.
	 */
	Handler handlerMSG;

	/**
	 * Read by updateTable to choose the query: 1 downloads whole tables, 2 only rows created or
	 * modified since the last masters sync. Any other value leaves the query unset.
	 */
	int mode;

	/**
	 * Returns the text from updateAllPermisionTables on success, or else the message of the
	 * exception that stopped the sync. An SQLException from one updateTable skips all later
	 * tables, so tables earlier in the order have already been written locally when a failure
	 * occurs.
	 */
	public String syncAppDB(Context context, int mode, Handler handlerMSG)
	{
		this.handlerMSG =handlerMSG; 
		this.mode=mode;
		 Connection con=null;
				  
		 Log.i("Android"," MySQL Connect Example.");
		 try
		 {
			 // establishConnection can throw DeviceNotRegisteredException, whose message is
			 // returned to the caller unchanged.
			 con =UtilityMethods.establishConnection(context);
			 // This single Statement is shared by every updateTable call, which runs its query on
			 // it one table after another.
			 Statement st = con.createStatement();
			 DBHelper dbHelper =new DBHelper(context);
			
			// The first argument is the index insertData switches on, so it must stay paired with
			// its table name. For example, 12 with "userpassword" selects addUserpassword plus the
			// extra USER_NAMES insert.
			updateTable(0,"company",st, dbHelper, context);
			updateTable(1,"division",st, dbHelper, context);
			updateTable(2,"sector",st, dbHelper, context);
			updateTable(3,"Location",st, dbHelper, context);
			updateTable(4,"department",st, dbHelper, context);
			updateTable(5,"manufacture",st, dbHelper, context);
			updateTable(6,"vendor",st, dbHelper, context);
			updateTable(7,"category",st, dbHelper, context);
			updateTable(8,"batchlotno",st, dbHelper, context);
			updateTable(9,"docrefno",st, dbHelper, context);
			updateTable(10,"verification_indoc_master",st, dbHelper, context);
			updateTable(11,"dockdoordetails",st, dbHelper, context);
			updateTable(12,"userpassword",st, dbHelper, context);
			updateTable(13,"dockdoor",st, dbHelper, context);
			updateTable(14,"APP_LABEL",st, dbHelper, context);
			
			updateTable(15,"MAINTENANCE_MASTER",st, dbHelper, context);
			updateTable(16,"MAINTENANCE_SLAVE",st, dbHelper, context);
			updateTable(17,"RACK_MASTER",st, dbHelper, context);
			updateTable(18,"RACK_SLAVE",st, dbHelper, context);
					
			// The permission tables are downloaded only while the local MOBILE_APP_WINDOWS table
			// is empty. After that, only the per-user permissions below are refreshed.
			if(dbHelper.getCount("SELECT COUNT(*) FROM MOBILE_APP_WINDOWS")<=0)
			{
				fetchPermissionTables(con, context);
			}
			
			String LOGIN_USER_NAME=PreferenceConnector.readString(context, "LOGIN_USER_NAME", null);
			String LOGIN_PASSWORD=PreferenceConnector.readString(context, "LOGIN_PASSWORD", null);
			String COMPANY_NAME=PreferenceConnector.readString(context, "COMPANY_NAME", null);
			// The stored login values find the local user ID that the permission update is run
			// for.
			String userID=dbHelper.getUserID(LOGIN_USER_NAME, LOGIN_PASSWORD, COMPANY_NAME);
			/*update user permissions*/
			UpdateUserPermissions userPermissions=new UpdateUserPermissions(context);
			String permisionMsg=userPermissions.updateAllPermisionTables(con, userID);
			con.close();
			
			return permisionMsg;
		 } 
		 catch(DeviceNotRegisteredException e)
		 {
			 e.getMessage();
			 return e.getMessage();
		 }
		 catch (SQLException ex1) 
		 {
			 // handle any errors
			 String returnMSG =ex1.getMessage(); 
			 ex1.printStackTrace();
			 
			 return returnMSG;
		 }
		 catch (Exception ex) 
		 {
			 ex.printStackTrace();
			 String returnMSG =ex.getMessage();

			// Only this general path attempts a rollback. If the rollback also fails, the message
			// of the original exception is still returned.
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException e1) {
					returnMSG =ex.getMessage();
					e1.printStackTrace();
				}
			}

			Log.w("Error connection", "" + ex.getMessage());
			return returnMSG;
		}
		 finally
		 {
			 // Runs after every return path and closes the connection if one was opened.
			 try {
				 if (con != null) con.close();
			 } catch (SQLException e2) {
				 e2.printStackTrace();
			 }
		 }
	}

	
	/**
	 * Fetch user permissions tables.
	 * 
	 * @param con
	 *            the con
	 * @param context
	 *            the context
	 */
	public void fetchPermissionTables(Connection con,Context context)
	{
		// Copies three permission tables with one Statement and the same pattern each time.
		// SQLException is caught here and shown as a Toast, so syncAppDB still goes on to the user
		// permission update.
		try
		{
			
			ResultSet resultSet=null;
			
			// Each executeQuery below reuses this Statement, which under JDBC closes the previous
			// ResultSet.
			Statement statement= con.createStatement();
			DBHelper dbHelper =new DBHelper(context);
			String query="SELECT PERMISSIONID,PERMISSIONNM FROM MOBILE_APP_PERMISSIONS";
			System.out.println("query::"+query);
			resultSet=statement.executeQuery(query);
			
			// These names serve both as the ResultSet column labels and as the local column names
			// given to addMastersInTable, so they must match in both databases.
			String[] PERMISSIONS={"PERMISSIONID","PERMISSIONNM"};
			Log.v("Col count"+resultSet.getMetaData().getColumnCount(), "row count::"+resultSet.getRow()+"result set count"+resultSet.getFetchSize());
			//delete old values in the local table  
			boolean deleted=false;
			while(resultSet.next())
			{
				// The local table is cleared on the first fetched row rather than before the loop.
				// An empty remote result therefore leaves the existing local rows in place.
				if(!deleted)
				{
					dbHelper.deleteValuesFromTable("MOBILE_APP_PERMISSIONS");
					deleted=true;
				}
				String[] values={resultSet.getString(PERMISSIONS[0]),resultSet.getString(PERMISSIONS[1])};
				dbHelper.addMastersInTable(values, "MOBILE_APP_PERMISSIONS", PERMISSIONS);
			}
			
			query="SELECT WINDOWID,WINDOWNM,WINDOW_TABID FROM MOBILE_APP_WINDOWS";
			System.out.println("query2::"+query);
			resultSet=statement.executeQuery(query);
			
			String[] MOBILE_APP_WINDOWS={"WINDOWID","WINDOWNM","WINDOW_TABID"};
			Log.v("Col count"+resultSet.getMetaData().getColumnCount(), "row count::"+resultSet.getRow()+"result set count"+resultSet.getFetchSize());
			//delete old values in the local table  
			deleted=false;
			while(resultSet.next())
			{
				if(!deleted)
				{
					dbHelper.deleteValuesFromTable("MOBILE_APP_WINDOWS");
					deleted=true;
				}
				String[] values={resultSet.getString(MOBILE_APP_WINDOWS[0]),resultSet.getString(MOBILE_APP_WINDOWS[1]),resultSet.getString(MOBILE_APP_WINDOWS[2])};
				dbHelper.addMastersInTable(values, "MOBILE_APP_WINDOWS", MOBILE_APP_WINDOWS);
			}
			
			query="SELECT ID,WINDOWID,PERMISSIONID FROM MOBILE_APP_PERMISSION_MAPPING";
			System.out.println("query3::"+query);
			resultSet=statement.executeQuery(query);
			
			String[] MOBILE_APP_PERMISSION_MAPPING={"ID","WINDOWID","PERMISSIONID"};
			Log.v("Col count"+resultSet.getMetaData().getColumnCount(), "row count::"+resultSet.getRow()+"result set count"+resultSet.getFetchSize());
			//delete old values in the local table  
			deleted=false;
			while(resultSet.next())
			{
				if(!deleted)
				{
					dbHelper.deleteValuesFromTable("MOBILE_APP_PERMISSION_MAPPING");
					deleted=true;
				}
				String[] values={resultSet.getString(MOBILE_APP_PERMISSION_MAPPING[0]),resultSet.getString(MOBILE_APP_PERMISSION_MAPPING[1]),resultSet.getString(MOBILE_APP_PERMISSION_MAPPING[2])};
				dbHelper.addMastersInTable(values, "MOBILE_APP_PERMISSION_MAPPING", MOBILE_APP_PERMISSION_MAPPING);
			}
			
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
			Toast.makeText(context, "Fail to update user permissions.", Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Sends a "downloading <table>" message and builds the query for the current mode. It reads
	 * each row into a String array ordered like the SELECT list, passes all rows to insertData and
	 * returns them.
	 */
	public ArrayList<String[]> updateTable(int i,String tablename ,Statement st ,DBHelper dbHelper,Context context) throws SQLException
	{

		Message msg = new Message();
		Bundle b2 = new Bundle();
		b2.putString("MSG", "downloading "+tablename+" ");
		msg.setData(b2);
		handlerMSG.sendMessage(msg);
		ArrayList<String[]> arrayList=null;
		
		ResultSet resultSet=null;			
		// When no COMPANY_ID is stored, 0 is used, so the company filters then match only rows
		// with COMPANYID=0.
		int COMPANYID=PreferenceConnector.readInteger(context, "COMPANY_ID", 0);
		String query=null;
		// Mode 2 compares table names ignoring case, while mode 1 uses exact equals. The names
		// passed by syncAppDB match the mode 1 spellings exactly.
		switch (mode) 
		{
		case 2:
			{
				// only rows created or modified since the last masters sync
				if(tablename.equalsIgnoreCase("VERIFICATION_INDOC_MASTER")||tablename.equalsIgnoreCase("DOCKDOOR"))
				{
					// These two tables are always downloaded in full for the company, even in mode
					// 2, with no date filter.
					query = "select * from "+tablename+" where COMPANYID="+COMPANYID;
				}
				else if(tablename.equalsIgnoreCase("dockdoordetails")||tablename.equalsIgnoreCase("RACK_SLAVE")||tablename.equalsIgnoreCase("RACK_MASTER"))
				{
					// These tables get no company or date filter, so every remote row is fetched.
					query = "select * from "+tablename;			
				}
				else if(tablename.equalsIgnoreCase("APP_LABEL"))
				{
					// The default "1900-01-01 00:00:00.000" makes the first incremental sync
					// select every row. Afterwards, rows updated at or after the stored time are
					// selected because the test is >=.
					query ="SELECT LABELKEY,LABELVALUE,ID FROM APP_LABEL where " +
							" UPDATE_DATETIME >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"'";						
				}
				else if(tablename.equalsIgnoreCase("MAINTENANCE_MASTER"))
				{
					// The maintenance tables are filtered by the MODDATE column and have no
					// company filter.
					query="SELECT KEYID ,KEY_NAME ,CATEGORY ,MODDATE ,CRDATE FROM MAINTENANCE_MASTER " +
						"WHERE (CRDATE >= '" +PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"' " +
						"OR MODDATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"')";
					
				}
				else if(tablename.equalsIgnoreCase("MAINTENANCE_SLAVE"))
				{
					query="SELECT SLAVEID ,KEYID , CATEGORYID , VALUE1 , VALUE2 , VALUE3 , VALUE4 , VALUE5 , MODDATE , CRDATE " +
						"FROM MAINTENANCE_SLAVE where  (CRDATE >= '" +PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"' " +
						"OR MODDATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"')";
				}
				else if(tablename.equalsIgnoreCase("userpassword"))
				{
					query="SELECT UP.EMPID,UP.USERTYPE,UP.USERID,UP.PASSWORD,UP.COMPANYID,UP.CRDATE, UP.MODATE,U.USERNM " +
							"FROM USERPASSWORD AS UP INNER JOIN USERS AS U ON U.USERID=UP.EMPID "+
							"WHERE UP.COMPANYID="+COMPANYID +" and " +
							"(UP.CRDATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"' " +
									"OR UP.MODATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"')";		
				}
				else
				{
					// For example, COMPANY_ID 5 and table vendor give "select * from vendor where
					// COMPANYID=5 and (CRDATE >= '<synced>' OR MODATE >= '<synced>')".
					query = "select * from "+tablename+" where COMPANYID="+COMPANYID+" and " +
						"(CRDATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"' " +
								"OR MODATE >= '"+PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000")+"')";
				}
			}
				break;
			case 1:
				{
					// full download of the table
					if(tablename.equals("dockdoordetails")||tablename.equals("RACK_SLAVE")||tablename.equals("RACK_MASTER"))
					{
						query = "select * from "+tablename;
					}
					else if(tablename.equals("APP_LABEL"))
					{
						
						query ="SELECT LABELKEY,LABELVALUE,ID FROM APP_LABEL";
					}
					else if(tablename.equals("MAINTENANCE_MASTER"))
					{
						query="SELECT KEYID ,KEY_NAME ,CATEGORY ,MODDATE ,CRDATE FROM MAINTENANCE_MASTER";	
					}
					else if(tablename.equals("MAINTENANCE_SLAVE"))
					{
						query="SELECT SLAVEID ,KEYID , CATEGORYID , VALUE1 , VALUE2 , VALUE3 , " +
								"VALUE4 , VALUE5 , MODDATE , CRDATE FROM MAINTENANCE_SLAVE";
					}
					else if(tablename.equals("userpassword"))
					{
						query="SELECT UP.EMPID,UP.USERTYPE,UP.USERID,UP.PASSWORD,UP.COMPANYID,UP.CRDATE, UP.MODATE,U.USERNM " +
								"FROM USERPASSWORD AS UP INNER JOIN USERS AS U ON U.USERID=UP.EMPID "+
								"WHERE UP.COMPANYID="+COMPANYID;		
					}
					else
					{
						// Every other table in full mode is limited to the stored company.
						query = "select * from "+tablename+" where COMPANYID="+COMPANYID;
					}
				}
					break;
		
			default:
				break;
		}

		resultSet=st.executeQuery(query);
					
				ResultSetMetaData metaData = resultSet.getMetaData();
				// JDBC columns are 1-based, so column j goes to values[j-1]. For APP_LABEL that
				// places LABELKEY at 0, LABELVALUE at 1 and ID at 2.
				int columnCount=metaData.getColumnCount();
				arrayList = new ArrayList<String[]>(); 
				String[] values=null;
				// getFetchSize is a driver hint, not the number of rows returned.
				Log.v("Col count"+columnCount,"result set count"+resultSet.getFetchSize());
				while(resultSet.next())
				{
					values=new String[columnCount];
					//for each row loop through all columns
					for(int j=1;j<=columnCount;j++)
					{
						values[j-1]=resultSet.getString(j);
							
					}
					arrayList.add(values);
				}
				resultSet.close();
				// Local inserts start only after every remote row has been read and the result set
				// closed.
				insertData(i,arrayList, dbHelper, tablename);
		
		return arrayList;
	}

	/**
	 * Sends one progress message per row, so the second of ten vendor rows shows "downloading
	 * vendor  2/10". Returns false only for a null list. An empty list returns true without
	 * sending any messages, and an index with no case inserts nothing.
	 */
	public boolean insertData(int i,ArrayList<String[]> arrayList, DBHelper dbHelper, String tablename)
	{
		if(arrayList!=null)
		{
			int size = arrayList.size();
			for (int j = 0; j < size; j++)
			{
				Message msg = new Message();
				Bundle b2 = new Bundle();
				b2.putString("MSG", "downloading "+tablename+"  "+(j+1)+"/"+size);
				msg.setData(b2);
				handlerMSG.sendMessage(msg);
				String[] values=arrayList.get(j);
				
				//pass values to dbhelper to insert value in corresponding table 
				switch (i)
				{
					case 0:
						dbHelper.addCompany(values);
						break;
					case 1:
						dbHelper.addDivision(values);
						break;
					case 2:
						dbHelper.addSector(values);
						break;
					case 3:
						dbHelper.addLocation(values);
						break;	
					case 4:
						dbHelper.addDepartment(values);
						break;	
					case 5:
						dbHelper.addManufacture(values);
						break;	
					case 6:
						dbHelper.addVendor(values);
						break;
					case 7:
						dbHelper.addCategory(values);
						break;	
					case 8:
						dbHelper.addBatchlotno(values);
						break;	
					case 9:
						dbHelper.addDocrefno(values);
						break;	
					case 10:
						dbHelper.addVerification_indoc_master(values);
						break;
					case 11:
						dbHelper.addDockdoordetails(values);
						break;		
					case 12:
						{
							dbHelper.addUserpassword(values);
							
							// EMPID and USERNM columns of the userpassword query
							String[] values2={values[0],values[7]};
							dbHelper.addMastersInTable(values2, "USER_NAMES", new String[]{"EMPID", "USER_NAME"});
						}
						break;		
					case 13:
						{
							dbHelper.addDockdoor(values);
						}
						break;
					case 14:
						{
							// The column name arrays in cases 14 to 16 follow the SELECT order
							// used by both modes, so each value lands in its named column.
							dbHelper.addMastersInTable(values, "APP_LABEL", new String[]{"LABELKEY", "LABELVALUE", "ID"});
						}
						break;
					case 15:
						{
							dbHelper.addMastersInTable(values, "MAINTENANCE_MASTER",new String[]{"KEYID", "KEY_NAME", "CATEGORY", "MODDATE", "CRDATE"});
						}
						break;
					case 16:
						{
							dbHelper.addMastersInTable(values, "MAINTENANCE_SLAVE", new String[]{"SLAVEID", "KEYID", "CATEGORYID", "VALUE1", "VALUE2", "VALUE3",
									"VALUE4", "VALUE5", "MODDATE", "CRDATE"});
						}
						break;
					case 17:
						dbHelper.addRack_Master(values);
						break;
					case 18:
						dbHelper.addRack_Slave(values);
						break;
					default:
						break;
				}
			}
			return true;
		}
		return false;
	}
}
