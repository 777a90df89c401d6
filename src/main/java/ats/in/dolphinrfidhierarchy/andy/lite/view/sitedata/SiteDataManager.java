/*
 * Moves site-data records between JSON and the local SITE_DATA_COLLECTION table through DBHelper.
 * One method parses an incoming JSON string, takes the first element of its ASSET_ARRAY and stores
 * its nine fields as one row, answering with a small JSON status string. The other reads every row
 * of the table back into an ASSET_ARRAY wrapper for upload. Both methods use the same nine column
 * names in the same order.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.sitedata;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import org.json.JSONObject;
import org.json.simple.JSONArray;

public class SiteDataManager {

	Context context;
	
	public SiteDataManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Only element 0 of ASSET_ARRAY is stored, and any further elements are ignored. READER_ID,
	 * COMPANYID and USER_ID are read as ints and then turned into strings, so a non-numeric value
	 * throws. A missing key, an empty array or bad JSON all land in the catch and give the same
	 * error response as a failed insert.
	 */
	public String savtDataToDB(String jsonString) {
		DBHelper dbHelper = new DBHelper(context);
		try{
			System.out.println("jsonString::" + jsonString);
			JSONObject jsonObject ;
			org.json.JSONArray jsonArray;
			
			jsonObject = new JSONObject(jsonString);
			jsonArray = jsonObject.getJSONArray("ASSET_ARRAY") ;
			jsonObject = (JSONObject) jsonArray.get(0);
			// Each data[i] must line up with columnNames[i] below; for example data[5] is the
			// READER_ID value.
			String [] data= new String[9];
			data[0]=jsonObject.getString("TAG_ID");
			data[1]=jsonObject.getString("USER_DETAILS");
			data[2]=jsonObject.getString("CURRENT_READING");
			data[3]=jsonObject.getString("PHOTO");
			data[4]=jsonObject.getString("SIGNATURE");
			data[5]=jsonObject.getInt("READER_ID")+"";
			data[6]=jsonObject.getString("DATE_TIME");;
			data[7]=jsonObject.getInt("COMPANYID")+"";
			data[8]=jsonObject.getInt("USER_ID")+"";
			String [] columnNames = {"TAG_ID","USER_DETAILS","CURRENT_READING","PHOTO","SIGNATURE","READER_ID","DATE_TIME","COMPANYID","USER_ID"};

			long systemId = dbHelper.addDataInTable(data, "SITE_DATA_COLLECTION", columnNames);
			// Only -1 from addDataInTable counts as failure; any other row id is reported as
			// success.
			if(systemId==-1)
				return "{\"RESPONSE\":\"ERROR-Data Insert Error\"}";
			else
				return "{\"RESPONSE\":\"SUCCESS-DATA Insert\"}";
		}catch(Exception s){
			s.printStackTrace();
		}
		
		return "{\"RESPONSE\":\"ERROR-Data Insert Error\"}";
	}
	
	
	/**
	 * Returns null if anything in the try throws, because jsonString is only assigned at its end.
	 * Otherwise it returns an object whose ASSET_ARRAY key holds the array DBHelper builds from
	 * the query, which has the same key read back by savtDataToDB.
	 */
	public String getSiteDataToUploadFromLocalDB(){
		String jsonString = null;
		DBHelper dbHelper = new DBHelper(context);
		try {
			org.json.simple.JSONObject rootJsonObj = new org.json.simple.JSONObject();
			String [] columnNames = {"TAG_ID","USER_DETAILS","CURRENT_READING","PHOTO","SIGNATURE","READER_ID","DATE_TIME","COMPANYID","USER_ID"};
			 String query = "SELECT TAG_ID,USER_DETAILS,CURRENT_READING,PHOTO,SIGNATURE,READER_ID,DATE_TIME,COMPANYID,USER_ID FROM SITE_DATA_COLLECTION";
			 
				System.out.println("queryProcess getJsonObjTourUserAudit::" + query);
				JSONArray jsonArray;
			    jsonArray = dbHelper.getTableJsonArrayObject(query, columnNames);
				
				rootJsonObj.put(REQ_PARA_ASSET_ARRAY, jsonArray);
				System.out.println("jsonArray data:"+jsonArray);
				System.out.println("rootJsonObj data:"+rootJsonObj);
				jsonString = rootJsonObj.toString();
				System.out.println("jsonString sending:::" + jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	private static final String REQ_PARA_ASSET_ARRAY = "ASSET_ARRAY";
}
