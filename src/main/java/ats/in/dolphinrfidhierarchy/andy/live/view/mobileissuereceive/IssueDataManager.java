/*
 * savtToLocalDB copies one issue or receive record from a JSON object into
 * MOBILE_ISSUE_RETURN_ASSET. It then finds the new row's MI_ID by querying on CURENT_DATE and adds
 * one MOBILE_ISSUE_RETURN_CHECKLIST row per checklist entry, linked by that id. The result is a
 * small JSON string reporting success with the id, or an error.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves mobile issue/receive data and its checklist into the local database.
 */
public class IssueDataManager{
	Context context;

	public IssueDataManager(Context con) {
		this.context = con;
	}

	/**
	 * Any exception inside the try block, or an MI_ID that is not positive, produces the error
	 * string. Rows inserted before the failure remain in the database.
	 */
	public String savtToLocalDB(JSONObject response, String pathCaptuedImageFile ,
			String signaturePath,String isIssued) {
		String fileName , signatureFileName;
		fileName=pathCaptuedImageFile;
		signatureFileName=signaturePath;
		DBHelper dbHelperObj = new DBHelper(context);
		long mobileIssueReceiveId=-1;

		try {


			System.out.println("savtToAssetMaintenance::"+response);
			
			String[] temp;

			// keep only the file names of the image and signature paths
			if(fileName!=null && fileName.trim().length()>0){
				// Keeps only the part after the last slash. For example, "/sdcard/pics/a.jpg"
				// becomes "a.jpg", and a name without a slash is kept unchanged.
				temp = fileName.split("/");
				fileName=temp[temp.length-1];   
			}
			if(signatureFileName!=null && signatureFileName.trim().length()>0){
				temp = signatureFileName.split("/");
				signatureFileName=temp[temp.length-1];   
			}

			System.out.println("pathCaptuedImageFile2::"+fileName);
			System.out.println("signaturePath2::"+signatureFileName);

			// Each key must exist and hold a String. A missing key throws JSONException and a
			// non-string value throws ClassCastException, and either one leads to the error
			// result.
			String CUSTOMER_ID =	(String) response.get("CUSTOMER_ID");
			String ID = (String) response.get("ID");
			String TAG_ID  = (String) response.get("TAG_ID");
			String CURENT_DATE  = (String) response.get("CURENT_DATE");
			String CUSTOMER_NAME  = (String) response.get("CUSTOMER_NAME");
			String CUSTOMER_ADDRESS  = (String) response.get("CUSTOMER_ADDRESS");
			String EMAIL_ID  = (String) response.get("EMAIL_ID");
			String DEPARTMENT =(String) response.get("DEPARTMENT");                             
			String CUSTOMER_AUTHORITY_NAME =(String) response.get("CUSTOMER_AUTH_NAME");
			String CUSTOMER_AUTHORITY_NUMBER =(String) response.get("CUSTOMER_AUTHORITY_NUMBER");       
			String ASSET_ID=  (String) response.get("ASSET_ID");
			String LATITUDE =(String) response.get("LATITUDE");
			String LONGITUDE =(String) response.get("LONGITUDE");
			String OPERATOR_BY =(String) response.get("OPERATOR_BY");
			String RECEIVED_FROM=  (String) response.get("RECEIVED_FROM");

			// Values and column names are matched by index, so both arrays must keep the same
			// order and length. The value from the CUSTOMER_AUTH_NAME key goes into
			// CUSTOMER_AUTHORITY_NAME, and isIssued goes into STATUS.
			String[] updateVal = new String[]{CUSTOMER_NAME ,CUSTOMER_ADDRESS,EMAIL_ID,DEPARTMENT,CUSTOMER_AUTHORITY_NAME,CUSTOMER_AUTHORITY_NUMBER,CURENT_DATE,OPERATOR_BY,ASSET_ID,CUSTOMER_ID,signatureFileName,fileName,ID,TAG_ID,LATITUDE,LONGITUDE,isIssued, RECEIVED_FROM};
			String[] colList=new String[] {"CUSTOMER_NAME" ,"CUSTOMER_ADDRESS","EMAIL_ID","DEPARTMENT","CUSTOMER_AUTHORITY_NAME","CUSTOMER_AUTHORITY_NUMBER","CURENT_DATE","OPERATOR_BY","ASSET_ID","CUSTOMER_ID","SIGNATURE","PHOTO","ID","TAG_ID","LATITUDE","LONGITUDE","STATUS","RECEIVED_FROM"};
			String tableName = "MOBILE_ISSUE_RETURN_ASSET";

			dbHelperObj.addDataInTable(updateVal, tableName, colList);

			// escape quotes so the date value cannot alter the query
			String query = "SELECT MI_ID FROM "+tableName+" WHERE CURENT_DATE='"+String.valueOf(CURENT_DATE).replace("'", "''")+"' ORDER BY MI_ID DESC LIMIT 1";
			System.out.println("query2::"+query);
			mobileIssueReceiveId = dbHelperObj.populateID(query);

			if (mobileIssueReceiveId > 0) {
				JSONArray totalCheckListCnt =null;
				// "1" selects ISSUE_CHECKLIST and any other value selects RECEIVE_CHECKLIST. A
				// null isIssued throws before either is read.
				if(isIssued.equals("1")){
					totalCheckListCnt = (JSONArray) response.get("ISSUE_CHECKLIST");
				}else{
					totalCheckListCnt = (JSONArray) response.get("RECEIVE_CHECKLIST") ;
				}
				int totChecklist=totalCheckListCnt.length();
				System.out.println("totalCheckListCnt.length()::"+totChecklist);
				for (int i=0;i<totChecklist;i++){
					colList =(new String[] {"MOBILE_ISSUE_RETURN_ID","CHECKLIST_COMMENT", "CHECKLIST_ISMANDATORY","CHECKLIST_STATUS"});

                    JSONObject mobileIssueReceiveChecklist = (JSONObject) totalCheckListCnt.get(i);

                    String isMandatoryStr = (String) mobileIssueReceiveChecklist.get("CHECKLIST_ISMANDATORY");

                    // A null or blank flag is stored as 0. A non-numeric flag throws, stopping the
                    // loop after the earlier entries have been stored.
                    int isMandatory =0;
                    if(isMandatoryStr!=null&&!isMandatoryStr.trim().isEmpty()){
                        isMandatory=Integer.parseInt(isMandatoryStr);
                    }

					String comment = (String) mobileIssueReceiveChecklist.get("CHECKLIST_COMMENT");
                    String status = (String) mobileIssueReceiveChecklist.get("CHECKLIST_STATUS");
                    int statusInt =0;
                    if(status!=null&&!status.trim().isEmpty()){
                        statusInt=Integer.parseInt(status);
                    }
				    // Each checklist row carries the parent MI_ID, so its entries can be looked up
				    // by MOBILE_ISSUE_RETURN_ID.
				    updateVal = new String[]{Long.toString(mobileIssueReceiveId), comment,""+isMandatory,""+statusInt};
					System.out.println("updateVal::"+i+"::"+updateVal);
					dbHelperObj.addDataInTable(updateVal, "MOBILE_ISSUE_RETURN_CHECKLIST", colList);

				}
				// For example, an MI_ID of 12 returns {"RESPONSE":"SUCCESS-DATA Insert-12"}.
				return "{\"RESPONSE\":\"SUCCESS-DATA Insert-" + mobileIssueReceiveId + "\"}";
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "{\"RESPONSE\":\"ERROR-Data Insert Error\"}";

	}
}
