/*
 * Saves one maintenance record received as JSON into local SQLite tables. It writes a master row
 * in ASSET_MAINTENANCE, then one ASSET_MAINTENANCE_PART row for each required part and one
 * ASSET_MAINTENANCE_CHECKLIST row for each checklist item, each linked by the master row's ID.
 * Master fields come from MAINTENANCE.MAINTENANCE_MASTER; most missing keys become empty strings,
 * and the photo and signature paths are cut to file names. After the insert, the master ID is
 * found by querying the newest row with the same CURENT_DATE. The work runs inside a transaction
 * on the helper's writable database, and the result is a JSON string reporting success with the
 * ID, or an error.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceDataManager {
	Context context;
	String pathCaptuedImageFile=null;
	String signaturePath = null;
	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy.MM.dd HH:mm", Locale.ENGLISH);

	public MaintenanceDataManager(Context context)
	{
		this.context=context;
	}

	/**
	 * Gives an empty string instead of throwing when the key is absent, so missing optional fields
	 * still insert as blanks.
	 */
	String checkForKeyIsPresent(JSONObject json,String jsonKey) throws JSONException
	{
		if(json.has(jsonKey))
		{
			return json.getString(jsonKey);
		}else
			return "";

	}
	/**
	 * Returns the success response only when the master ID comes back positive and every later
	 * insert finishes. Any exception, or an ID of zero or less, falls through to the error
	 * response, and the transaction is then ended without being marked successful.
	 */
	public String savtToAssetMaintenance(JSONObject json,String photo,String signatureData)
	{
		String[] tableColumns = null;
		String[] updateVal = null;
		String partReqTableColumns[] = {"ASSET_MAINTENANCE_ID","PART_NAME","PART_COST"};
		String partreqUpdateVal[] = null;
		String queryString = "";
		JSONObject jsonMaintMaster = null;
		long maintenanceMasterTableID = 0;

		DBHelper dbHelper = new DBHelper(this.context);
		SQLiteDatabase db = null;
		try {
			// the master row and its parts and checklist are kept together or not at all
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			System.out.println("savtToAssetMaintenance::" + json);
			// MAINTENANCE and MAINTENANCE_MASTER must both be present; if either is missing, get
			// throws and the error response is returned.
			jsonMaintMaster = (JSONObject) json.get("MAINTENANCE");
			JSONObject maintenaceMasterObj = (JSONObject)jsonMaintMaster.get("MAINTENANCE_MASTER");
							
			String CLIENT = checkForKeyIsPresent(maintenaceMasterObj,"CLIENT");
			String PREVIOUS_MAINTENANCE_DATE = checkForKeyIsPresent(maintenaceMasterObj,"PREVIOUS_MAINTENANCE_DATE");
			String PHYSICAL_CONDITION_ID = checkForKeyIsPresent(maintenaceMasterObj,"PHYSICAL_CONDITION_ID");
			String PHYSICAL_CONDITION_VALUE = checkForKeyIsPresent(maintenaceMasterObj,"PHYSICAL_CONDITION_VALUE");
			String WORKING_CONDITION_ID = checkForKeyIsPresent(maintenaceMasterObj,"WORKING_CONDITION_ID");
			String WORKING_CONDITION_VALUE = checkForKeyIsPresent(maintenaceMasterObj,"WORKING_CONDITION_VALUE");
			String MAINTENANCE_REMARKS_ID = checkForKeyIsPresent(maintenaceMasterObj,"MAINTENANCE_REMARKS_ID");
			String MAINTENANCE_REMARKS_VALUE = checkForKeyIsPresent(maintenaceMasterObj,"MAINTENANCE_REMARKS_VALUE");
			String MAINTENANCE_COMMENTS = checkForKeyIsPresent(maintenaceMasterObj,"MAINTENANCE_COMMENTS");
			String PROBLEM_REMARKS_ID = checkForKeyIsPresent(maintenaceMasterObj,"PROBLEM_REMARKS_ID");
			String PROBLEM_REMARKS_VALUE = checkForKeyIsPresent(maintenaceMasterObj,"PROBLEM_REMARKS_VALUE");
			String PROBLEM_COMMENTS = checkForKeyIsPresent(maintenaceMasterObj,"PROBLEM_COMMENTS");
			// Unlike the other fields, this one stays null rather than empty when its key is
			// absent.
			String PART_REQUIREMENT_ID = null;
			if(maintenaceMasterObj.has("PART_REQUIREMENT_ID"))
				PART_REQUIREMENT_ID = checkForKeyIsPresent(maintenaceMasterObj,"PART_REQUIREMENT_ID");
			String APPROX_COST = checkForKeyIsPresent(maintenaceMasterObj,"APPROX_COST");
			// PART_REQUIREMENT_VALUE must exist and be an array; its items are read only after the
			// master row is inserted.
			JSONArray partRequirementRequiredRef = (JSONArray) maintenaceMasterObj.get("PART_REQUIREMENT_VALUE");
			// A blank cost counts as 0, while a non-numeric one throws and fails the save. The
			// inserted row stores the raw APPROX_COST string, not this parsed value.
			double approxCost = APPROX_COST.trim().isEmpty() ? 0 : Double.parseDouble(APPROX_COST);
			String STATUS_ID = checkForKeyIsPresent(maintenaceMasterObj,"STATUS_ID");
			String STATUS_VALUE = checkForKeyIsPresent(maintenaceMasterObj,"STATUS_VALUE");
			String STATUS_COMMENTS = checkForKeyIsPresent(maintenaceMasterObj,"STATUS_COMMENTS");
			String CURENT_DATE= checkForKeyIsPresent(maintenaceMasterObj,"CURENT_DATE");
			String NEXT_MAINTENANACE_DATE = checkForKeyIsPresent(maintenaceMasterObj,"NEXT_MAINTENANACE_DATE");
			
			
		
			String MAINTAIN_BY = checkForKeyIsPresent(maintenaceMasterObj,"MAINTAIN_BY");
			String AUTHORITY_NAME = checkForKeyIsPresent(maintenaceMasterObj,"AUTHORITY_NAME");
			String CONTACT_NO = checkForKeyIsPresent(maintenaceMasterObj,"CONTACT_NO");

			String WARRANTSTDATE = checkForKeyIsPresent(maintenaceMasterObj,"WARRANTSTDATE");
			String WARRANTEDDATE = checkForKeyIsPresent(maintenaceMasterObj,"WARRANTEDDATE");
			
			String ASSETID= checkForKeyIsPresent(maintenaceMasterObj,"ASSETID");
			String LATITUDE= checkForKeyIsPresent(maintenaceMasterObj,"LATITUDE");
			String LONGITUDE= checkForKeyIsPresent(maintenaceMasterObj,"LONGITUDE");
			String gcmReceivedDateTime="";
			if(maintenaceMasterObj.has("GCM_RECEIVED_DATE_TIME"))
				gcmReceivedDateTime =  checkForKeyIsPresent(maintenaceMasterObj,"GCM_RECEIVED_DATE_TIME");
			String STATUS_ACTION = checkForKeyIsPresent(maintenaceMasterObj,"STATUS_ACTION");

			// keep only the file names of photo and signature
			if(photo!=null && photo.trim().length()>0)
			{
				// For example, /storage/x/pic.jpg becomes pic.jpg; a value with no slash is kept
				// as it is.
				String photoArr[] = photo.split("/");
				photo = photoArr[photoArr.length-1];
			}
			
			
			if(signatureData!=null && signatureData.trim().length()>0)
			{
				String signatureArr[] = signatureData.split("/");
				signatureData = signatureArr[signatureArr.length-1];
			}
			
			
			// Columns and values are matched by position, and both arrays hold 31 entries, so a
			// new column must go at the same index in each.
			tableColumns = new String[]{
					"CLIENT",
					"ASSETID",
					"WARRANTSTDATE",
					"WARRANTEDDATE",
					"PREVIOUS_MAINTENANCE_DATE",
					"PHYSICAL_CONDITION_ID",
					"PHYSICAL_CONDITION_VALUE",
					"WORKING_CONDITION_ID",
					"WORKING_CONDITION_VALUE",
					"MAINTENANCE_REMARKS_ID",
					"MAINTENANCE_REMARKS_VALUE",
					"MAINTENANCE_COMMENTS",
					"PROBLEM_REMARKS_ID",
					"PROBLEM_REMARKS_VALUE",
					"PROBLEM_COMMENTS",
					"PART_REQUIREMENT_ID",
					"APPROX_COST",
					"STATUS_ID",
					"STATUS_VALUE",
					"STATUS_COMMENTS",
					"CURENT_DATE",
					"NEXT_MAINTENANACE_DATE",
					"MAINTAIN_BY",
					"AUTHORITY_NAME",
					"CONTACT_NO",
					"LATITUDE",
					"LONGITUDE",
					"SIGNATURE",
					"PHOTO",
					"GCM_RECEIVED_DATE_TIME",
					"STATUS_ACTION"
					
					
					};
			updateVal = new String[]{ 
					CLIENT,ASSETID,WARRANTSTDATE,WARRANTEDDATE, PREVIOUS_MAINTENANCE_DATE,
					PHYSICAL_CONDITION_ID, PHYSICAL_CONDITION_VALUE,
					WORKING_CONDITION_ID, WORKING_CONDITION_VALUE,
					MAINTENANCE_REMARKS_ID, MAINTENANCE_REMARKS_VALUE,MAINTENANCE_COMMENTS,
					PROBLEM_REMARKS_ID, PROBLEM_REMARKS_VALUE,PROBLEM_COMMENTS,
					PART_REQUIREMENT_ID,APPROX_COST,
					STATUS_ID, STATUS_VALUE,STATUS_COMMENTS,
					CURENT_DATE,NEXT_MAINTENANACE_DATE,MAINTAIN_BY,AUTHORITY_NAME,CONTACT_NO,
					LATITUDE, LONGITUDE,signatureData,photo,gcmReceivedDateTime,STATUS_ACTION
								
			};

			
			queryString = "INSERT INTO ASSET_MAINTENANCE" +
					"(" +
					"CLIENT, ASSETID, WARRANTSTDATE,WARRANTEDDATE," +
					"PREVIOUS_MAINTENANCE_DATE, PHYSICAL_CONDITION_ID,PHYSICAL_CONDITION_VALUE, " +
					"WORKING_CONDITION_ID, WORKING_CONDITION_VALUE, " +
					"MAINTENANCE_REMARKS_ID, MAINTENANCE_REMARKS_VALUE, MAINTENANCE_COMMENTS, " +
					"PROBLEM_REMARKS_ID,PROBLEM_REMARKS_VALUE, PROBLEM_COMMENTS," +
					"PART_REQUIREMENT_ID, APPROX_COST, " +
					"STATUS_ID, STATUS_VALUE, STATUS_COMMENTS, " +
					"CURENT_DATE, NEXT_MAINTENANACE_DATE, MAINTAIN_BY, AUTHORITY_NAME, " +
					"CONTACT_NO,LATITUDE,LONGITUDE, SIGNATURE, PHOTO, GCM_RECEIVED_DATE_TIME, " +
					"STATUS_ACTION" +
					") VALUES " +
					"('" +
					CLIENT + "'," +
					ASSETID + ",'" +
					WARRANTSTDATE + "','" +
					WARRANTEDDATE + "' ,'" +
					PREVIOUS_MAINTENANCE_DATE + "' ," +
					PHYSICAL_CONDITION_ID + ",'" +
					PHYSICAL_CONDITION_VALUE + "' ," +
					WORKING_CONDITION_ID + ",'" +
					WORKING_CONDITION_VALUE + "' ," +
					MAINTENANCE_REMARKS_ID +" , '" +
					MAINTENANCE_REMARKS_VALUE+"', '" +
					MAINTENANCE_COMMENTS +"'," +
					PROBLEM_REMARKS_ID + ",'" +
					PROBLEM_REMARKS_VALUE+"', '" +
					PROBLEM_COMMENTS+"'," +
					PART_REQUIREMENT_ID+",'" +
					approxCost+", "+
					STATUS_ID+",'" +
					STATUS_VALUE+"','"+
					STATUS_COMMENTS+"','"+
					CURENT_DATE+"', '"+					
					NEXT_MAINTENANACE_DATE+"','"+					
					MAINTAIN_BY+"','"+					
					AUTHORITY_NAME+"','"+					
					
					CONTACT_NO+"','"+					
					LATITUDE+"','"+					
					LONGITUDE+"', '"+	
					signatureData+"' , '"+	
					photo+"','"+
					gcmReceivedDateTime+"','"+
					STATUS_ACTION+
					"')";
			
			// The insert reports no row ID here, which is why the ID is looked up next.
			dbHelper.addDataInTable(updateVal, "ASSET_MAINTENANCE", tableColumns);
			System.out.println("query::::::::::" + queryString );
			// The new ID is taken as the highest ID with this CURENT_DATE, so two records saved
			// with the same date resolve to the later one. Quotes are doubled so that a date
			// containing ' still gives valid SQL.
			String query2 = "SELECT ID FROM ASSET_MAINTENANCE" + 
					" WHERE CURENT_DATE='"+CURENT_DATE.replace("'", "''")+"' ORDER BY ID DESC LIMIT 1";
			System.out.println("query2::" + query2);
			maintenanceMasterTableID = dbHelper.populateID(query2) ;

			// A non-positive ID skips the parts and checklist and leads to the error response.
			if(maintenanceMasterTableID>0)
			{
				int partsRequiredValueArr = partRequirementRequiredRef.length();
				System.out.println("partsRequiredValueArr.length()::" + partsRequiredValueArr);
				for (int k = 0; k < partsRequiredValueArr; k++)
				{
					// PART_NAME and PART_COST must be present as strings; a numeric value fails
					// the String cast and aborts the whole save.
					partreqUpdateVal = new String[]{Long.toString(maintenanceMasterTableID),
							(String) ((JSONObject) partRequirementRequiredRef.get(k)).get("PART_NAME"),
							(String) ((JSONObject) partRequirementRequiredRef.get(k)).get("PART_COST"),
					};
					System.out.println("updateVal::"+k+"::"+partreqUpdateVal);
					dbHelper.addDataInTable(partreqUpdateVal, "ASSET_MAINTENANCE_PART", partReqTableColumns);
				}

				// The checklist is read from MAINTENANCE, beside MAINTENANCE_MASTER rather than
				// inside it, and it must be present even when empty.
				JSONArray jsonMAINTENANCEMasterCheckListDataArr = (JSONArray) jsonMaintMaster.get("MAINTENANCE_MASTER_CHECKLIST");
				String CHECKLIST_COMMENT = null;
				int CHECKLIST_ISMANDATORY = 0;
				int CHECKLIST_STATUS = 0;
				String CHECKLIST_TYPE = null;
				String statusStr="";
				
				int jsonMAINTENANCEMasterCheckListDataArrLen = jsonMAINTENANCEMasterCheckListDataArr.length();
				System.out.println("jsonMAINTENANCEMasterCheckListDataArr.length()::" + jsonMAINTENANCEMasterCheckListDataArrLen);
				
				for (int k = 0; k < jsonMAINTENANCEMasterCheckListDataArrLen; k++)
				{

					tableColumns = new String[]{
							"ASSET_MAINTENANCE_ID",
							"CHECKLIST_COMMENT",
							"CHECKLIST_ISMANDATORY",
							"CHECKLIST_STATUS",
							"CHECKLIST_TYPE"
							
					};
					
					// Reset for each item, so a blank value doesn't carry over the previous item's
					// number.
					CHECKLIST_ISMANDATORY = 0;
					CHECKLIST_STATUS = 0;
				
					statusStr = (String) ((JSONObject) jsonMAINTENANCEMasterCheckListDataArr.get(k)).get("CHECKLIST_ISMANDATORY");
					// A blank string leaves 0: for example, "1" stores 1 and " " stores 0, while a
					// non-numeric string throws and fails the save.
					if(statusStr!=null && !statusStr.trim().isEmpty()){
						CHECKLIST_ISMANDATORY = Integer.parseInt(statusStr);
					}
					CHECKLIST_COMMENT = (String) ((JSONObject) jsonMAINTENANCEMasterCheckListDataArr.get(k)).get("CHECKLIST_COMMENT");
					CHECKLIST_TYPE = (String) ((JSONObject) jsonMAINTENANCEMasterCheckListDataArr.get(k)).get("CHECKLIST_TYPE");
					
					statusStr = (String) ((JSONObject) jsonMAINTENANCEMasterCheckListDataArr.get(k)).get("CHECKLIST_STATUS");
					if(statusStr!=null && !statusStr.trim().isEmpty()){					
						CHECKLIST_STATUS = Integer.parseInt(statusStr);
					}
					
					// Values follow the order of the five checklist columns, with the numbers
					// stored back as decimal text.
					updateVal = new String[]{Long.toString(maintenanceMasterTableID),CHECKLIST_COMMENT, ""+CHECKLIST_ISMANDATORY, ""+CHECKLIST_STATUS, CHECKLIST_TYPE
					};
					System.out.println("updateVal::"+k+"::"+updateVal);
					
					dbHelper.addDataInTable(updateVal, "ASSET_MAINTENANCE_CHECKLIST", tableColumns);
				}
				// Marked successful only after every part and checklist row has been added; the
				// return below still runs finally, which ends the transaction.
				db.setTransactionSuccessful();
				return "{\"RESPONSE\":\"SUCCESS-DATA Insert-"+maintenanceMasterTableID+"\"}";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db is null only if getWritableDatabase threw, in which case no transaction was
			// begun.
			if (db != null)
				db.endTransaction();
		}
		// Reached after any exception or when no positive master ID was found.
		return "{\"RESPONSE\":\"ERROR-Data Insert Error\"}";
		
		
	}
}
