/*
 * Lets the user stamp the current GPS position onto stored assets and push pending maintenance
 * records to the live server. onCreate stops UploadMaintenanceDataService, clears the
 * BOOLIAN_IS_MAINTENANCEDATA_LOCAKED preference and loads assets from DBHelper into the list
 * adapter. onPause clears the flag again and restarts the service if it is not running, so that
 * service is held off only while this screen is in front. Save writes the shown coordinates to the
 * ticked assets through saveDataLocally, and Upload saves and then runs UploadData. UploadData
 * sends every ASSET_MAINTENANCE row as JSON built by getJsonObjAssetMaintenance, deletes each row
 * the server accepts, and sends that row's photo and signature files through uploadImage.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.UpdateLonLatAssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.services.UploadMaintenanceDataService;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.gps.GPSTracker;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.UpdateMaintenanceCustomAdapter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A ListActivity, so setListAdapter binds the asset rows to the layout's list. It is also the
 * click listener for the three buttons, and onClick tells them apart by comparing view references.
 */
public class UpdateMaintenanceLongitudeLatitudeActivity extends ListActivity implements OnClickListener{
	
	CheckBox cbStopBackgroundUpload,cbSelectAll;
	TextView tvLongitude,tvLatitude;
	Button btnSave,btnColletGPSLocation,btnUploadData;
	/**
	 * The adapter shows these same objects, so the select-all handler and saveDataLocally read and
	 * change the selection state the user sees. The list is replaced wholesale after each accepted
	 * upload.
	 */
	ArrayList<UpdateLonLatAssetDetails> arrAssetDetail;
	private UpdateMaintenanceCustomAdapter adap;
	GPSTracker gps;
	SimpleDateFormat formatter= new SimpleDateFormat("yyyy.MM.dd HH:mm",Locale.ENGLISH);
	/**
	 * Both paths are set as a side effect of getJsonObjAssetMaintenance and read afterwards by
	 * UploadData and uploadImage, so they hold only the most recently built row's files.
	 */
	String pathCaptuedImageFile=null,signaturePath=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_maintenance_longitude_latitude_activity);
		// The flag is reset before the service is stopped, so a value left true by an earlier
		// Upload does not survive into this visit.
		PreferenceConnector.writeBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
		Intent    intent = new Intent(UpdateMaintenanceLongitudeLatitudeActivity.this, UploadMaintenanceDataService.class);
		// The background upload stays stopped while this screen is open and is started again only
		// in onPause.
		stopService(intent);
		arrAssetDetail=new ArrayList<UpdateLonLatAssetDetails>();
		DBHelper dbh=new DBHelper(getBaseContext());
		// Replaces the empty list made just above with the assets DBHelper returns for location
		// update.
		arrAssetDetail=dbh.getAssetsForUpdaLocation();
		initialiseUIFields();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PreferenceConnector.writeBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
		
		// Skips the start when a running instance of the service is found, and only logs in that
		// case.
		if(isMyMaintenanceServiceRunning()==false){  			
			System.out.println("UploadMaintenanceDataService starting from Splash screen");
			Intent pushIntent = new Intent(UpdateMaintenanceLongitudeLatitudeActivity.this, UploadMaintenanceDataService.class);
			startService(pushIntent);
		}
		else{
			System.out.println("isMyMaintenanceServiceRunning service running already");
		}
	}
	
	private void initialiseUIFields() {
		// The adapter gets the same list instance, so later changes to its items show after
		// notifyDataSetChanged.
		adap=new UpdateMaintenanceCustomAdapter(UpdateMaintenanceLongitudeLatitudeActivity.this,arrAssetDetail);
		setListAdapter(adap);
		adap.notifyDataSetChanged();
		
		cbSelectAll=(CheckBox)findViewById(R.id.cb_select_all_update_maintenance_long_lat_activity_ID);
		cbSelectAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox)v).isChecked();
		           // Checking "select all" ticks only the assets whose latitude string is empty,
		           // i.e. those still without a location. Assets that already have coordinates
		           // keep their current state.
		           if(isChecked){
		        	 int count=arrAssetDetail.size();
		        	   for (int index = 0; index < count; index++) {
		        		   //if latitude is not available then it means that location is not selected
		        		   System.out.println("arrAssetDetail.get(index).getLatitude().length()::"+arrAssetDetail.get(index).getLatitude().length());
		        		   if(arrAssetDetail.get(index).getLatitude().length()<=0){
		        			   arrAssetDetail.get(index).setSelected(true);
		        		   }
						}
		           }
		           else{
		        		// Unchecking clears every asset, including ones the user ticked one by
		        		// one.
		        		for (UpdateLonLatAssetDetails lonLatAssetDetails : arrAssetDetail) {
		        			lonLatAssetDetails.setSelected(false);
						}
		        	}
		        	adap.notifyDataSetChanged();
			}
		});
		
		cbStopBackgroundUpload=(CheckBox)findViewById(R.id.cb_stop_uploading_data_from_background_update_maintenance_long_lat_activity_ID);
		cbStopBackgroundUpload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes the flag and reads it back only to log it. The read's default differs
				// between the two branches but does not affect what is stored.
				if(((CheckBox) v).isChecked()){
					PreferenceConnector.writeBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", true);
					Boolean isDataLock=PreferenceConnector.readBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this.getBaseContext(), "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
		    		System.out.println("cbStopBackgroundUpload isDataLock::"+isDataLock );
				}
				else{
					PreferenceConnector.writeBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", false);
					Boolean isDataLock=PreferenceConnector.readBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this.getBaseContext(), "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", true);
		    		System.out.println("cbStopBackgroundUpload isDataLock::"+isDataLock );
				}
			}
		});
		// The checkbox is hidden, so the user cannot change the flag through it on this screen.
		cbStopBackgroundUpload.setVisibility(View.GONE);
		/////initialise TextView
		tvLongitude=(TextView)findViewById(R.id.tv_longitude_update_maintenance_long_lat_activity_ID);
		tvLatitude=(TextView)findViewById(R.id.tv_latitude_update_maintenance_long_lat_activity_ID);
		
		btnSave=(Button)findViewById(R.id.btn_save_update_maintenance_long_lat_activity_ID);
		btnSave.setOnClickListener(this);
		
		btnColletGPSLocation=(Button)findViewById(R.id.btn_get_gps_location_update_maintenance_long_lat_activity_ID);
		btnColletGPSLocation.setOnClickListener(this);
		
		btnUploadData=(Button)findViewById(R.id.btn_upload_update_maintenance_long_lat_activity_ID);
		btnUploadData.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Collecting a location is refused unless ConnectionDetector reports internet access, even
		// though the coordinates come from GPSTracker.
		if(v==btnColletGPSLocation){
			Boolean isConnected=new ConnectionDetector(this.getApplicationContext()).canConnectToInternet();
			if(isConnected){
				gps = new GPSTracker(getBaseContext());
				if (gps.canGetLocation()) {
					// Refreshes the fix before the coordinates are read. The values are only shown
					// in the TextViews and are stored when Save or Upload calls saveDataLocally.
					gps.getLocation();
					double latitude = gps.getLatitude();
					double longitude = gps.getLongitude();
					String locationProvider=gps.getProviderName();
					tvLatitude.setText(Double.toString(latitude));
					tvLongitude.setText(Double.toString(longitude));
					System.out.println("locationProvider::"+locationProvider);
					Toast.makeText(getBaseContext(), "Location Provider:-"+locationProvider, Toast.LENGTH_LONG).show();
					
				}
				else {
					// generates the alert of settings for gps's 
					gps.showSettingsAlert();
				}
			}
			else{
				Toast.makeText(getBaseContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
			}
			
		}
		else if(v==btnSave){
			int msgCode=saveDataLocally();
			// Maps saveDataLocally's codes to messages. Only success (1) closes the screen, and
			// the other codes keep it open so the user can correct the input.
			switch (msgCode) {
			case 1:
				Toast.makeText(getBaseContext(), " assets locations updated successfully. ", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 2:
				Toast.makeText(getBaseContext(), "Asset Location is not updated. ", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getBaseContext(), "No asset is selected to update location.", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getBaseContext(), "Please collect GPS location first.", Toast.LENGTH_LONG).show();
				break;
				
			default:
				break;
			}
		}
		else if(v==btnUploadData){
			// The result is ignored, so the upload runs even when nothing was saved. UploadData
			// sends all ASSET_MAINTENANCE rows whatever is selected here.
			saveDataLocally();
			// Set before the connectivity check, so it stays true even when the upload is not
			// started, until onPause resets it.
			PreferenceConnector.writeBoolean(UpdateMaintenanceLongitudeLatitudeActivity.this, "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", true);
			boolean isConnected=new ConnectionDetector(getApplicationContext()).canConnectToInternet();
			boolean isServerDetailsAvailable=Util.isHavingServerDetails(getBaseContext());
			if(isConnected  && isServerDetailsAvailable){
					new UploadData().execute();
			}
			else{
				System.out.println("internet connection is not available");
				Toast.makeText(getBaseContext(), "Internet connection or server details is not available.", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Returns 1 when the update changed rows, 2 when it changed none, 3 when no asset is ticked
	 * and 4 when no latitude has been collected. Only the latitude text is checked; longitude is
	 * taken as shown.
	 */
	private int saveDataLocally() {
		if(tvLatitude.getText().toString().trim().length()>0){
			StringBuilder selelctedAssetIDbuilder=new StringBuilder();
			int countSize=arrAssetDetail.size();
			for (int index = 0; index < countSize; index++) {
				if(arrAssetDetail.get(index).isSelected()){
					selelctedAssetIDbuilder.append(arrAssetDetail.get(index).getId()+",");
				}
			}
			if(selelctedAssetIDbuilder.length()>0){
				// Drops the trailing comma from the joined ids. For example, ticked ids 5 and 9
				// build "5,9," and become "5,9".
				selelctedAssetIDbuilder.deleteCharAt(selelctedAssetIDbuilder.length()-1);
				String selelctedAssetIDS=new String(selelctedAssetIDbuilder);
				System.out.println("selelctedAssetIDS::"+selelctedAssetIDS);
				DBHelper dbh=new DBHelper(getBaseContext());
				// Both coordinates are written as trimmed display text for every id in the comma
				// list at once. A positive count is treated as success.
				long outT=dbh.updateAssetMaintenance(tvLongitude.getText().toString().trim(),tvLatitude.getText().toString().trim(),selelctedAssetIDS);
				if(outT>0){
					return 1;
				}
				else{
					return 2;
				}
			}
			else{
				return 3;
			}
		}
		else{
			return 4;
	}
}
	
	//for uploading maintenance data
		
		private Object getJsonObjAssetMaintenance(String assetTableAutoId) {

			// Builds the upload payload for one ASSET_MAINTENANCE row as {"MAINTENANCE_MASTER":
			// row columns plus PART_REQUIREMENT_VALUE, "MAINTENANCE_MASTER_CHECKLIST": checklist
			// rows}. The id is appended to the SQL text as given, and all three queries key on it.
			JSONObject rootJsonDatObject=new JSONObject();
			JSONObject rootJsonDataOfMainData=new JSONObject();
			StringBuilder queryBuildMain=new StringBuilder();
			
			
			DBHelper dbh=new DBHelper(getApplicationContext());
			
			// The same array is passed to getTableJsonObject, so these 30 names are both the
			// SELECT list and the JSON keys. Adding a column here adds it to both.
			String[] mainDataColumns={"CLIENT",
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
					"STATUS_ACTION"
					};
			
			queryBuildMain.append("SELECT ");
			
			// Joins every name but the last with ", " and appends the last one bare. For id 12
			// this gives "SELECT CLIENT, ASSETID, … STATUS_ACTION FROM ASSET_MAINTENANCE WHERE
			// ID=12".
			for (int index = 0; index < mainDataColumns.length-1; index++) {
				queryBuildMain.append(mainDataColumns[index]);
				queryBuildMain.append(", ");	
			}
			queryBuildMain.append(mainDataColumns[mainDataColumns.length-1]);
			queryBuildMain.append(" FROM ASSET_MAINTENANCE WHERE ");
			
			queryBuildMain.append("ID=");
			queryBuildMain.append(assetTableAutoId);
			
			String queryProcess=new String(queryBuildMain);
			rootJsonDataOfMainData=dbh.getTableJsonObject(queryProcess,mainDataColumns);
			
			// Side effect that UploadData depends on: it reads these fields after this call
			// returns to decide which image files to send for the row.
			pathCaptuedImageFile=(String) rootJsonDataOfMainData.get("PHOTO");
			signaturePath=(String) rootJsonDataOfMainData.get("SIGNATURE");
			System.out.println("pathCaptuedImageFile::"+pathCaptuedImageFile);
			System.out.println("signaturePath::"+signaturePath);
			
			
			//part required recored
			StringBuilder queryBuildPartRequired=new StringBuilder();
			queryBuildPartRequired.append("SELECT  PART_NAME,PART_COST ");
			queryBuildPartRequired.append("FROM ASSET_MAINTENANCE_PART");
			queryBuildPartRequired.append(" AS AMP ");
			queryBuildPartRequired.append(" WHERE ");
			queryBuildPartRequired.append("AMP.ASSET_MAINTENANCE_ID=");
			queryBuildPartRequired.append(assetTableAutoId);
			
			
			String queryPartRequired=new String(queryBuildPartRequired);
			String[] columnsPartRequired={"PART_NAME","PART_COST"};
			System.out.println("queryPartRequired::"+queryPartRequired);
			JSONArray jsonArrayDataPartRequired=dbh.getTableJsonArrayObject(queryPartRequired,columnsPartRequired);
								
			// The part list is attached even when it is empty, so PART_REQUIREMENT_VALUE is
			// present in every payload.
			rootJsonDataOfMainData.put("PART_REQUIREMENT_VALUE", jsonArrayDataPartRequired);
			System.out.println("jsonArray data:"+jsonArrayDataPartRequired);
			System.out.println("ASSET_MAINTENANCE json obejct::"+rootJsonDataOfMainData);
			rootJsonDatObject.put("MAINTENANCE_MASTER", rootJsonDataOfMainData);
			
			
			//checklist
			StringBuilder queryBuildCheckList=new StringBuilder();
			queryBuildCheckList.append("SELECT CHECKLIST_STATUS,CHECKLIST_ISMANDATORY,CHECKLIST_COMMENT,CHECKLIST_TYPE");
			queryBuildCheckList.append(" FROM ASSET_MAINTENANCE_CHECKLIST ");
			
			queryBuildCheckList.append(" WHERE ");
			queryBuildCheckList.append("ASSET_MAINTENANCE_ID=");
			queryBuildCheckList.append(assetTableAutoId);
			
			
			String queryProcess2CheckList=new String(queryBuildCheckList);
			String[] columnsMaintenanceChecklist={"CHECKLIST_STATUS","CHECKLIST_ISMANDATORY","CHECKLIST_COMMENT",
											"CHECKLIST_TYPE"};
			System.out.println("queryProcess getJsonObjTourUserAudit::"+queryProcess2CheckList);
			JSONArray jsonArrayDataCheckList=dbh.getTableJsonArrayObject(queryProcess2CheckList,columnsMaintenanceChecklist);
			
			// Unlike the parts, the checklist key is left out entirely when the row has no
			// checklist entries.
			if(jsonArrayDataCheckList.size()!=0){
				rootJsonDatObject.put("MAINTENANCE_MASTER_CHECKLIST", jsonArrayDataCheckList);
			}
			System.out.println("jsonArray data:"+jsonArrayDataCheckList);
			
			System.out.println("rootJsonDatObject data:"+rootJsonDatObject);
			
			return rootJsonDatObject;
		}
		
		// A failed upload is thrown on to UploadData, which shows it instead of the success count:
		// the maintenance row is already deleted, so the photo or signature is not sent again.
		private void uploadImage(String string0, String string1, String string2) throws Exception {
			System.out.println("inside uploadImage string0 ::"+string0+"  string1::"+string1+"  string2::"+string2);
			// The server port falls back to 8070 when none is stored. Images go to the UploadImage
			// endpoint on the same host as the data upload.
			String url="https://"+PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/UploadImage";
			File extStore=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive");
			// string1 is a file name relative to the DolphinATSLive folder on external storage.
			// Nothing is sent, and no error is raised, when that file is absent.
			File fileBck=new File (extStore,string1);
			if(fileBck.exists()){
				MCrypt mCrypt;
				try {
					mCrypt = new MCrypt(getBaseContext());
					// The name carries the kind and the server id. For example, ("ID", "p.jpg",
					// "57") gives "ASSET_MAINTENANCE_ID_57.jpg", and ("SIGNATURE", …, "57") gives
					// "ASSET_MAINTENANCE_SIGNATURE_57.jpg".
					String fileName="ASSET_MAINTENANCE_"+string0+"_"+string2+".jpg";
					String encrFileName=mCrypt.encrypt1(fileName);
					System.out.println("encrFileName::"+encrFileName);
					File to = new File(extStore+File.separator,encrFileName);
					System.out.println("to::"+to.toString());
					// The local file is renamed to the encrypted name before sending. From here on
					// it exists only under that name, whether or not the upload succeeds.
					fileBck.renameTo(to);
					System.out.println("sending file::"+to.toString());
					String dataStr=String.valueOf(Util.uploadPictureToServer(to.toString(), url, getBaseContext()));
					System.out.println("received dataStr::"+dataStr);
					System.out.println("error null");
					if(dataStr.contains("SUCCESS")){
						
							// A photo name contains "ASSET_MAINTENANCE_ID" and a signature name
							// does not, which is how the two branches are chosen.
							if(fileName.contains("ASSET_MAINTENANCE_ID")){
								System.out.println("Image Uploaded Successfully");
								
								//delete file from folder after uploading to server	
								File delFile = new File(extStore,encrFileName);
								if(delFile.exists()){
									delFile.delete();
								}
								
								//signature
								if(signaturePath!=null && signaturePath.trim().length()>0){
									File file = new File(extStore,signaturePath.trim());
							        System.out.println("signaturePath file path::"+file.toString());
									if(file.exists()){
									    System.out.println("signature is present");
									    // After a successful photo upload the signature is sent by
									    // recursion with kind "SIGNATURE". A signature failure
									    // therefore surfaces from the photo call.
									    uploadImage("SIGNATURE", signaturePath.trim(),string2);
									}
									else{
									    System.out.println("signature is NOT present");
									}
								}
								
							    
							}
							else{
								System.out.println("Signature Uploaded Successfully");
								//delete file from folder after uploading to server
								File delFile = new File(extStore,encrFileName);
								if(delFile.exists()){
									delFile.delete();
								}
							}	
							
					}
					else{
						if(fileName.contains("ASSET_MAINTENANCE_ID")){
							System.out.println("Image Upload fail.");
						}
						else{
							System.out.println("Signature Upload fail.");
						}
						// Any reply without "SUCCESS" becomes an IOException carrying the plain
						// file name, which UploadData shows as its error message.
						throw new IOException(fileName+" upload fail.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			else{
				System.out.println("file does not exists");
			}
			
		}	
		
		
		private boolean isMyMaintenanceServiceRunning() {
		    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		    // Scans every running service and matches the class name exactly. It returns false
		    // when none matches.
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if (UploadMaintenanceDataService.class.getName().equals(service.service.getClassName())) {
		            return true;
		        }
		    }
		    return false;
		}
		
		/**
		 * Runs the upload off the UI thread with a blocking progress dialog. The counters below
		 * are read in onPostExecute once the loop ends or fails.
		 */
		class UploadData extends AsyncTask<String, String, String> { 

			/**
			 * Built when the task object is created, which onClick does on the UI thread.
			 */
			private final ProgressDialog dialogReaderId = new ProgressDialog(UpdateMaintenanceLongitudeLatitudeActivity.this);

			/**
			 * Counts rows the server accepted. It is only shown when no error occurred.
			 */
			int assetCount=0;
			/**
			 * Stays null on success. Any caught exception sets it, and it then replaces the
			 * success count in the final toast.
			 */
			String errorStr=null;
			@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        this.dialogReaderId.setMessage("Uploading Please wait...");
		        // Not cancelable, so the user cannot leave mid-upload through the dialog.
		        this.dialogReaderId.setCancelable(false);
		        this.dialogReaderId.show();
		        
		    }
	  @Override
	         protected String doInBackground(String... params) {
	    	  System.out.println("all conditions are true in Maintenance servce");
	    	  try {
	    		  String imeiNo= ( (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE) ).getDeviceId();
					// A missing device id or the all-zero value falls back to ANDROID_ID, so IMEI
					// is always sent with a value from one of the two sources.
					if(imeiNo== null || imeiNo.equalsIgnoreCase("000000000000000")){
							imeiNo = Settings.Secure.getString(getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);
				  		}
					String userNameStr=PreferenceConnector.readString(UpdateMaintenanceLongitudeLatitudeActivity.this.getBaseContext(), "LOGIN_USER_NAME", null);
		    		String passwordStr=PreferenceConnector.readString(UpdateMaintenanceLongitudeLatitudeActivity.this.getBaseContext(), "LOGIN_PASSWORD", null);
		    			    					

					
					System.out.println("data in service userName::"+userNameStr);
					DBHelper dbh=new DBHelper(getApplicationContext());
										
					// Selects every stored maintenance row, not only the ones ticked on screen.
					// Each pair's key is used as the row id.
					String queryTourLocationId="select ID,ASSETID from ASSET_MAINTENANCE";						
					ArrayList<DataPair> arrLocationID=new ArrayList<DataPair>();
					arrLocationID=dbh.getTourIdAndLocationIDData(queryTourLocationId);
					int count=arrLocationID.size();
					for (int index = 0; index < count; index++) {
						
						String responceDataStr=new String();
						
						// Cleared for each row so that a previous row's photo or signature path is
						// not reused when this row has none.
						pathCaptuedImageFile=null;
						signaturePath=null;
						
						JSONObject jsonObjectRootASSET_MAINTENANCETag=new JSONObject();
						// getJsonObjAssetMaintenance must run before the path fields are read
						// below, because it is what fills them.
						jsonObjectRootASSET_MAINTENANCETag.put("MAINTENANCE", getJsonObjAssetMaintenance(arrLocationID.get(index).getKey()));
						
						String jsonDataStr=jsonObjectRootASSET_MAINTENANCETag.toString();
						String url = "https://"+PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetInfoServlet";
						System.out.println("json data string to send ::"+jsonDataStr);
									
						// Keys and values are matched by position: IMEI, password, user name, then
						// the JSON payload under setMaintenaceInfo.
						String[] key={"IMEI","PASSWORD","USER_NAME","setMaintenaceInfo"};
						ArrayList<String> value=new ArrayList<String>();
						value.add(imeiNo);
						value.add(passwordStr);
						value.add(userNameStr);
						value.add(jsonDataStr);							
						responceDataStr=String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(url, value, key, getBaseContext()));
						System.out.println("responceDataStr::"+responceDataStr+"  index::"+index);
						
						// The reply must be JSON with a RESPONSE field. Any other reply throws,
						// and the catch blocks below end the whole loop.
						org.json.JSONObject jsonobject = new org.json.JSONObject(responceDataStr);
						String status = jsonobject.getString("RESPONSE");
						// Only this exact text counts as rejection. The row is kept and retried on
						// a later upload, and every other RESPONSE is treated as accepted.
						if(status.equals("ERROR-Data Insert Error")){
							System.out.println("ERROR-Data Insert Error");
						}
						else{
							assetCount=assetCount+1;
							System.out.println("Data Updated successfully....");
							// An accepted row is removed along with its checklist and part rows,
							// so it is never sent twice.
							dbh.deleteAssetOrTag("ASSET_MAINTENANCE", Integer.parseInt(arrLocationID.get(index).getKey()));
							dbh.getWritableDatabase().delete("ASSET_MAINTENANCE_CHECKLIST", "ASSET_MAINTENANCE_ID=?", new String[]{arrLocationID.get(index).getKey()});
							dbh.getWritableDatabase().delete("ASSET_MAINTENANCE_PART", "ASSET_MAINTENANCE_ID=?", new String[]{arrLocationID.get(index).getKey()});
							System.out.println("data deleted from table");
							// The list can only be rebuilt on the UI thread. It reloads from the
							// database after each accepted row.
							UpdateMaintenanceLongitudeLatitudeActivity.this.runOnUiThread(new Runnable() {
		                        @Override
		                        public void run() {
		                      		DBHelper dbh=new DBHelper(getBaseContext());
		                      		arrAssetDetail=new ArrayList<UpdateLonLatAssetDetails>();
		                      		
		                      		arrAssetDetail=dbh.getAssetsForUpdaLocation();
		                      		adap=new UpdateMaintenanceCustomAdapter(getBaseContext(),arrAssetDetail);
		                      		setListAdapter(adap);
		                      		adap.notifyDataSetChanged();
		                        }
		                	});
							//uploading image or signature
							//image path
							File extStore=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");
							// The part after the last "-" is the server id used in image names.
							// For example, a RESPONSE of "X-57" gives "57".
							String[] arrStr=status.split("-");
							int lenArr=arrStr.length;
							
							// When a photo path is set, the signature is sent only from inside
							// uploadImage after the photo succeeds. This branch sends it directly
							// only when the row has no photo path.
							if(pathCaptuedImageFile!=null && pathCaptuedImageFile.trim().length()>0){
								File file = new File(extStore,pathCaptuedImageFile.trim());
								System.out.println("image file Path  path::"+file.toString());
								if(file.exists()){
								    uploadImage("ID", pathCaptuedImageFile.trim(), arrStr[lenArr-1]);
								}
							}
							else{
								if(signaturePath!=null && signaturePath.trim().length()>0){
									File file = new File(extStore,signaturePath.trim());
									System.out.println("signaturePath file path::"+file.toString());
									if(file.exists()){
									    uploadImage("SIGNATURE", signaturePath.trim(), arrStr[lenArr-1]);
									}
								}													
							}							
						}				
					}			

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					errorStr=e.getMessage();
				}
				catch (HttpHostConnectException e) {
					System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
					System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
					e.printStackTrace();
					errorStr=e.getMessage();							
				}
				catch (UnsupportedEncodingException e) {
					errorStr=e.getMessage();
					e.printStackTrace();
				}
				catch (ClientProtocolException e) {
					errorStr=e.getMessage();
					e.printStackTrace();
				}
				catch (NumberFormatException e) {
					errorStr=e.getMessage();
					e.printStackTrace();
				}
				catch (IOException e) {
					errorStr=e.getMessage();
					e.printStackTrace();
				}
				catch (Exception e) {					
					errorStr=String.valueOf(e);
					e.printStackTrace();
				}
		            
		            // The result is unused; onPostExecute reads errorStr and assetCount instead.
		            return null;
	    	  
	    	  }
	          
	          @Override
	          protected void onPostExecute(String result) {
	              
	              // dismiss the dialog after uploading the data
	              if (this.dialogReaderId.isShowing()) {
	                  this.dialogReaderId.dismiss();
	              }
	              // An error message hides how many rows were accepted before the failure.
	              if(errorStr!=null){
	            	  Toast.makeText(getBaseContext(), errorStr , Toast.LENGTH_SHORT).show();
	              }
	              else{
	            	  Toast.makeText(getBaseContext(), assetCount+" assets uploaded successfully" , Toast.LENGTH_SHORT).show();	  
	              }
	              
	            
	          }
	      }
}
