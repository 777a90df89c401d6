/*
 * Collects one site reading for an RFID-tagged asset. The user reads a tag, looks up the asset
 * name in the local ASSET table, enters a reading twice, and can capture a photo and a signature.
 * Save builds a JSON object whose ASSET_ARRAY holds one record. With Wi-Fi connected, the
 * ConnectWithSeverUploadDate task inserts it through a JDBC connection and copies the photo to an
 * SMB share. Without Wi-Fi, after a dialog, the record is stored through SiteDataManager. Stored
 * rows are counted on the Upload Local button each time the screen resumes, and are later sent as
 * one batch by the same task, which then deletes them locally.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.sitedata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.view.signature.CaptureSignatureActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this is site data collection module activity
 * to aquire the site data
 * so we have to read the tag and take the site image and also user signature .
 *
 */
public class SiteDataCollectionActivity extends BaseListActivity implements View.OnClickListener{
	TextView lblTagId,lblUserDetails,lblImage,lblCurrentReading,lblConfirmCurrentReading,lblAssetName,tvAssetName;
	Button btnReadTag,btnCaptureImage,btnSave,btnClientSignature,btnCheckLocally,btnLocalDB;
	ImageView ivAsetImage,ivSignature;
	/**
	 * Request code that onActivityResult uses to tell a camera result apart from a signature
	 * result.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int SIGNATURE_ACTIVITY = 19;
	/**
	 * captuedImageFilePath holds the full path chosen for the photo before the camera starts;
	 * signaturePath is taken from the signature screen's result. Both are null when nothing was
	 * captured, both are reset after a successful save, and only their last path segment goes into
	 * the JSON.
	 */
	String captuedImageFilePath=null,signaturePath=null;
	EditText edtTagId,edtUserDetails,edtCurrentReading,edtConfirmCurrentReading;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_data_collection_activity);
		System.out.println("onCreate");
		initialiseUIFields();
			
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");	
		// onResume runs every time the screen returns to the foreground, so the button count stays
		// current after records are saved locally or uploaded from other paths.
		updateUploadLocalButtonLable();
	}
	
	/**
	 * Counts rows in the local SITE_DATA_COLLECTION table: with 3 rows the button reads "Upload
	 * Local (3)"; with 0 rows it is hidden completely.
	 */
	private void updateUploadLocalButtonLable() {
		DBHelper helper = new DBHelper(getApplicationContext());
		int count= helper.getCount("SELECT COUNT(*) FROM SITE_DATA_COLLECTION");
		if(count>0){
			btnLocalDB.setVisibility(View.VISIBLE);
			btnLocalDB.setText("Upload Local ("+count+")");
		}else{
			btnLocalDB.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart");		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop");
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		System.out.println("onDestroy");
	}

	
	/**
	 * initialise all the UI fields
	 */
	private void initialiseUIFields() {
		/**
		 * handle the help button
		 */
		ImageButton ibHelp=(ImageButton) findViewById(R.id.btn_help);
		// The HelpFile extra "SiteDataCollection" tells HelpActivity which help content to show.
		ibHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent helpIntent= new Intent(SiteDataCollectionActivity.this, HelpActivity.class);
				helpIntent.putExtra("HelpFile", "SiteDataCollection");
				startActivity(helpIntent);
			}
		});
		
		btnReadTag=(Button) findViewById(R.id.btn_read_tag_site_data_collection_activity_ID); 
		btnReadTag.setOnClickListener(this);
		btnCaptureImage=(Button) findViewById(R.id.btn_capture_image_site_data_collection_activity_ID); 
		btnCaptureImage.setOnClickListener(this);
		btnClientSignature=(Button) findViewById(R.id.btn_get_client_signature_site_data_collection_activity_ID); 
		btnClientSignature.setOnClickListener(this);
		btnSave =(Button) findViewById(R.id.btn_save_site_data_collection_activity_ID);
		btnSave.setOnClickListener(this);
		
		btnCheckLocally=(Button) findViewById(R.id.btn_check_locally_site_data_collection_activity_ID); 
		btnCheckLocally.setOnClickListener(this);
		
		btnLocalDB=(Button) findViewById(R.id.btn_upload_local_data_site_data_collection_activity_ID); 
		btnLocalDB.setOnClickListener(this);
		
		lblTagId=(TextView) findViewById(R.id.lbl_tag_id_site_data_collection_activity_ID);
		lblUserDetails=(TextView) findViewById(R.id.lbl_user_details_site_data_collection_activity_ID);
		lblImage=(TextView) findViewById(R.id.lbl_image_site_data_collection_activity_ID);
		lblCurrentReading=(TextView) findViewById(R.id.lbl_current_reading_site_data_collection_activity_ID);
		lblConfirmCurrentReading=(TextView) findViewById(R.id.lbl_confirm_current_reading_site_data_collection_activity_ID);
		lblAssetName=(TextView) findViewById(R.id.lbl_asset_name_site_data_collection_activity_ID);
		
		tvAssetName=(TextView) findViewById(R.id.tv_asset_name_site_data_collection_activity_ID);
		
		edtTagId=(EditText) findViewById(R.id.edt_read_tag_id_site_data_collection_activity_ID);
		edtUserDetails=(EditText) findViewById(R.id.edt_user_details_site_data_collection_activity_ID);
		edtCurrentReading=(EditText) findViewById(R.id.edt_current_reading_site_data_collection_activity_ID);
		edtConfirmCurrentReading=(EditText) findViewById(R.id.edt_confirm_current_reading_site_data_collection_activity_ID);
		
		ivAsetImage=(ImageView) findViewById(R.id.iv_asset_image_site_data_collection_activity_ID);
		ivSignature=(ImageView) findViewById(R.id.iv_client_signature_site_data_collection_activity_ID);
		// Both image views open their picture full screen when tapped, so they share this
		// activity's click handler.
		ivSignature.setOnClickListener(this);
		ivAsetImage.setOnClickListener(this);
		
		// Must run after the label views above are bound, because setLabelProperty writes into
		// them.
		setLabelProperty();
	}
	/**
	 * Builds label texts from the names configured in LabelProperties, e.g. the ASSET and NAME
	 * entries joined by a space. Any exception is printed and ignored, so a label whose lookup
	 * fails keeps its layout text.
	 */
	private void setLabelProperty() {
		try {
			lblAssetName.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("NAME"));
			lblTagId.setText(LabelProperties.getName("TAG_ID"));
			lblUserDetails.setText(LabelProperties.getName("USER")+" Details");
			lblImage.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("PHOTO"));		
			
		} catch (Exception e) {e.printStackTrace();}
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail_inventory_activity,	menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(final int featureId,final MenuItem item) {
		// Device models whose name contains "AT 911" or "AT911N" get the AT reader selection
		// screen; every other model gets the generic one. The call to super runs for every menu
		// item, including this one.
		if (item.getItemId() == R.id.item_select_reader) {
			String Device_Model = Build.MODEL;
			if(Device_Model.contains("AT 911")||Device_Model.contains("AT911N")){
				startActivity(new Intent(getApplication(),ReaderSelectionActiityAT.class));
				}else{
				startActivity(new Intent(getApplication(),ReaderSelectionActiity.class));
				}
		}
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The soft-right hardware key toggles reading exactly like the Read Tag button, and the
		// event is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
			startActivityForReadTag();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * doubles single quotes so the value can be placed inside a quoted SQL literal
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil. A null value stays null, and
		// when concatenated into a query it appears as the text null.
		return value==null?null:value.replace("'", "''");
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view identity, so every view registered with this listener must be one of
		// the fields compared here.
		if(v==btnCaptureImage){
			startCameraActivity();
		}else if(v==btnClientSignature){
			Intent intent=new Intent(getBaseContext(),CaptureSignatureActivity.class); 
			startActivityForResult(intent, SIGNATURE_ACTIVITY);	
			
		}else if(v==btnReadTag){
			startActivityForReadTag();
			
		}else if(v==btnSave){
			// Save runs three gates in order: field validation, then the lite server settings,
			// then the image server settings. Each failed settings check stops with its own toast.
			if(checkFields()){
				if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){
					if(UtilityMethods.isHavingImageServerDetails(getBaseContext())){
						// The reader id defaults to 0 and the company id to -1 when they are not
						// stored in preferences.
						int readerId=PreferenceConnector.readInteger(SiteDataCollectionActivity.this, "READER_ID", 0);
						int companyId=PreferenceConnector.readInteger(SiteDataCollectionActivity.this, "COMPANY_ID", -1);	
						String userName=PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);
						String password=PreferenceConnector.readString(getBaseContext(), "LOGIN_PASSWORD", null);
						// The employee id is looked up in the local userpassword table using the
						// stored login name, password and company, and is sent as USER_ID.
						String query="SELECT EMPID FROM userpassword WHERE userid='"+escapeSql(userName)+"' AND password='"+escapeSql(password)+"' AND companyid="+companyId;
						DBHelper dbHelper=new DBHelper(getBaseContext());
						int userID=dbHelper.populateID(query);
						// Second-resolution timestamp. The upload task later uses it together with
						// TAG_ID to find the id of the server row it just inserted.
						SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
						String currentDate=dateFormat.format(new Date());

						String tagId=edtTagId.getText().toString().trim();
						String userDetails=edtUserDetails.getText().toString().trim();
						String currentReading=edtCurrentReading.getText().toString().trim();
						
											
						// Only the file name is kept, e.g. "/sdcard/DolphinATSLive/x.jpg" becomes
						// "x.jpg", and null becomes "". The upload task resolves this name against
						// the DolphinATSLive folder again.
						String photoName = captuedImageFilePath==null?"":captuedImageFilePath.split("/")[captuedImageFilePath.split("/").length-1];;
						String signatureName=signaturePath==null?"":signaturePath.split("/")[signaturePath.split("/").length-1];;
						try {

							// Produces {"ASSET_ARRAY":[{...}]}. This is the shape doInBackground
							// parses, and the locally stored batch is read in the same shape, so
							// one task handles both single and batch uploads.
							JSONObject jObject = new JSONObject();
							JSONObject object = new JSONObject();
							object.put("TAG_ID", tagId);
							object.put("USER_DETAILS", userDetails);
							object.put("CURRENT_READING", currentReading);
							object.put("PHOTO", photoName);
							
							object.put("SIGNATURE", signatureName);
							object.put("READER_ID", readerId);

							object.put("DATE_TIME", currentDate);
							object.put("COMPANYID", companyId);
							object.put("USER_ID", userID);
							
							JSONArray jsArray = new JSONArray();
							jsArray.put(object);
							jObject.put("ASSET_ARRAY", jsArray);
							
							String jsonData = jObject.toString();
							System.out.println("jsonString sending:::"+jsonData);
							
							// Only Wi-Fi counts as a connection here. Any other network leads to
							// the local-save dialog.
							ConnectivityManager connManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (mWifi.isAvailable() && mWifi.isConnected()) {
								System.out.println("wifi is available json data==="+jsonData);
								new ConnectWithSeverUploadDate().execute(jsonData);
							} else{
								System.out.println("wifi not available");
								showDialog(jsonData);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(getBaseContext(), "Please check image server settings.", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getBaseContext(), "Please check settings.", Toast.LENGTH_LONG).show();
				}
			}			
			
		}else if(v==ivSignature){
			// Opens full screen only when a non-blank path is stored; otherwise a toast is shown.
			if(signaturePath!=null&&signaturePath.trim().length()>0){
				new UtilityMethods(SiteDataCollectionActivity.this).showImageInFullScreen(signaturePath);
			}else{
				Toast.makeText(SiteDataCollectionActivity.this , "Sorry image is not available Currently.", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v==ivAsetImage){
			if(captuedImageFilePath!=null&&captuedImageFilePath.trim().length()>0){
				new UtilityMethods(SiteDataCollectionActivity.this).showImageInFullScreen(captuedImageFilePath);
			}else{
				Toast.makeText(SiteDataCollectionActivity.this , "Sorry image is not available Currently.", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v==btnCheckLocally){
			// Clears the reading, photo, signature and asset name before the lookup but keeps the
			// tag id, so a previous capture is discarded whenever the asset is checked again.
			if(edtTagId.getText().toString().trim().length()>0){
				clearFieldsAfetSuccessfullyUpload();
				getAssetDataFromLocalDB(edtTagId.getText().toString().trim());
			}else{
				Toast.makeText(SiteDataCollectionActivity.this , "Please read tag First.", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v==btnLocalDB){
			// Batch upload also requires Wi-Fi. A null JSON from SiteDataManager is reported as a
			// database error.
			ConnectivityManager connManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isAvailable() && mWifi.isConnected()) {
				SiteDataManager dataManager= new SiteDataManager(getBaseContext());
				String json=dataManager.getSiteDataToUploadFromLocalDB();
				if(json!=null){
					SiteDataCollectionActivity.ConnectWithSeverUploadDate task=new SiteDataCollectionActivity.ConnectWithSeverUploadDate();
					// Must be set before execute, because doInBackground reads it on the worker
					// thread to decide whether to delete the uploaded rows locally.
					task.fromLocalDB=true;
					task.execute(json);
				}else{
					Toast.makeText(getBaseContext(), "Error in retriving data from db.", Toast.LENGTH_LONG).show();
				}
			}else{
				System.out.println("wifi not available");
				Toast.makeText(getBaseContext(), "wifi not available", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	/**
	 * The button text acts as the toggle state. "Read Tag" starts a single read in the base class
	 * and switches to "Stop". "Stop" switches back only while isInventoryRunning is true. Renaming
	 * either label breaks the toggle.
	 */
	public void startActivityForReadTag(){
		if(btnReadTag.getText().toString().equalsIgnoreCase("Read Tag")){
			startSingleRead();
			btnReadTag.setText("Stop");
		}else if(btnReadTag.getText().toString().equalsIgnoreCase("Stop")){
			if(isInventoryRunning){
				isInventoryRunning=false;
				btnReadTag.setText("Read Tag");
			}
		}
		
	}
	
	/**
	 * read asset detail from local db
	 * @param tagID tag id of the asset to look up
	 * 
	 */
	private void getAssetDataFromLocalDB(String tagID){
		// getTableData returns a map keyed by the requested field names. An empty map means no
		// asset has this tag. The shown asset name is later required by checkFields, so a failed
		// lookup blocks saving.
		HashMap<String, String> assetDetailsMap= new HashMap<String, String>();
		DBHelper dbHelper=new DBHelper(SiteDataCollectionActivity.this);
		String query="SELECT ASSETID , ASSETNM FROM ASSET  WHERE TAGID='"+escapeSql(tagID)+"'";
		String[] fieldNamesArray={"ASSETID","ASSETNM"};
		assetDetailsMap=dbHelper.getTableData(query, fieldNamesArray);
		if(!assetDetailsMap.isEmpty()){
			tvAssetName.setText(assetDetailsMap.get("ASSETNM"));
		}else{
			Toast.makeText(getBaseContext(), LabelProperties.getName("ASSET")+" details are not available." , Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * show dialog and save the data locally when it is confirmed.
	 * @param jsonString data to save in the local db
	 */
	private void showDialog(final String jsonString) {
		
		// The dialog has only an OK button, and the record is stored only when OK is pressed.
		// Dismissing the dialog any other way keeps the entered fields and saves nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(SiteDataCollectionActivity.this);
		builder.setMessage("Internet connection is not available saving details locally.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {	
				@Override
			public void onClick(DialogInterface dialog, int which) {
				SiteDataManager dataManager= new SiteDataManager(getBaseContext());					
				// Success is recognised by the substring "SUCCESS-DATA Insert" in the returned
				// text. Any other non-null text counts as a failed insert, and null means the save
				// itself failed.
				String result=dataManager.savtDataToDB(jsonString);	
				if(result!=null){
					System.out.println("result::"+result);
					if(result.contains("SUCCESS-DATA Insert")){
						updateUploadLocalButtonLable();
						Toast.makeText(getBaseContext(), "Status updated successfully.", Toast.LENGTH_SHORT).show();
						// The tag id is cleared separately here because
						// clearFieldsAfetSuccessfullyUpload leaves it in place.
						edtTagId.setText("");
						clearFieldsAfetSuccessfullyUpload();
					}else{
						Toast.makeText(getBaseContext(), "Status update failed.", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getBaseContext(), "Problem occued.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		builder.show();
	
		
	}
	/**
	 *  clear all filds after successfully upload data
	 */
	protected void clearFieldsAfetSuccessfullyUpload() {
		edtConfirmCurrentReading.setText("");
		edtCurrentReading.setText("");
		edtUserDetails.setText("");
		captuedImageFilePath=null;
		signaturePath=null;
		tvAssetName.setText("");
		ivAsetImage.setImageBitmap(null);
		ivSignature.setImageBitmap(null);
	}
	/**
	 * Checks in order: tag id, asset name, reading, confirm reading, then equality. The first
	 * failing check shows its toast and returns false. Values are compared after trimming, so "12
	 * " matches "12", but "12" does not match "12.0".
	 */
	private boolean checkFields() {
		if(edtTagId.getText().toString().trim().length()>0){
			if(tvAssetName.getText().toString().trim().length()>0){
				if(edtCurrentReading.getText().toString().trim().length()>0){
					if(edtConfirmCurrentReading.getText().toString().trim().length()>0){
						if(edtCurrentReading.getText().toString().trim().equals(edtConfirmCurrentReading.getText().toString().trim())){
							return true;
						}else{
	                   		Toast.makeText(getBaseContext(), "reading mismatch.", Toast.LENGTH_SHORT).show();
							return false;
	                	}
					}else{
						Toast.makeText(getBaseContext(), "Please enter confirm current reading.", Toast.LENGTH_SHORT).show();
						return false;
					}
				}else{
					Toast.makeText(getBaseContext(), "Please enter current reading.", Toast.LENGTH_SHORT).show();
					return false;
				}
			}else{
				Toast.makeText(getBaseContext(), "Please check asset details.", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			Toast.makeText(getBaseContext(), "Please read tag first.", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * start camera activity for capturing the image
	 */
	private void startCameraActivity() {
			// The target path is chosen and stored before launching, because the camera writes to
			// EXTRA_OUTPUT and onActivityResult reopens the file from this field. The name is the
			// timestamp yyyy.MM.ddHHmm, then "_" and Math.random(), then ".jpg", so two captures
			// in the same minute get different files. mkdir creates only the last folder level.
			Log.i("MakeMachine", "startCameraActivity()");
	        File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/"); 
	        if (!file.exists()) {
	             file.mkdir();
	        }
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.ddHHmm", Locale.ENGLISH);
	        Date date = new Date();
	        captuedImageFilePath=dateFormat.format(date)+"_"+Math.random();
	        File mediaFile = new File(file +File.separator+ captuedImageFilePath+".jpg");
	        captuedImageFilePath=file +File.separator+ captuedImageFilePath+".jpg";
	        Uri outputFileUri = Uri.fromFile(mediaFile);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("inside onActivityResult");
		// The signature screen returns "status" and "path" extras. The preview is shown only when
		// the status equals "done" (ignoring case) and the file exists.
		if (requestCode==SIGNATURE_ACTIVITY && resultCode==RESULT_OK){
			Bundle extras = data.getExtras();
			if(extras.getString("status").equalsIgnoreCase("done")){
							
				signaturePath  = extras.getString("path");		
				File file_signaturePath=new File(signaturePath);
				if(file_signaturePath.exists()){
					System.out.println("signature file existsat::"+signaturePath);
					Bitmap bm=BitmapFactory.decodeFile(signaturePath);
					ivSignature.setImageBitmap(bm);
				}else{
					System.out.println("signature file does not exists at::"+signaturePath);
				}
			 
			}
			
		} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			switch (resultCode) {
			case RESULT_OK:
				// On success the photo is decoded and rewritten over the same file as JPEG at
				// quality 50, which shrinks it before upload. If decoding returns null, the file
				// is left as taken. I/O and out-of-memory errors are only printed, and the preview
				// below is still attempted.
				if(captuedImageFilePath==null){
					break;
				}
				File file=new File(captuedImageFilePath);
				System.out.println("captuedImageFilePath::"+captuedImageFilePath);
				if(file.exists()){
					try {
						Bitmap b=BitmapFactory.decodeFile(captuedImageFilePath);
						if(b!=null){
							FileOutputStream out = new FileOutputStream(file);
							b.compress(Bitmap.CompressFormat.JPEG, 50, out);
							out.flush();
							out.close();
							b.recycle();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					} catch (OutOfMemoryError e3) {
						e3.printStackTrace();
					}
					// Preview loading goes through UtilityMethods.decodeFile2; out-of-memory and
					// other errors leave the image view unchanged.
					File file1=new File(captuedImageFilePath);
					try {
						UtilityMethods util=new UtilityMethods();
						if(util.decodeFile2(captuedImageFilePath)!=null){
							ivAsetImage.setImageBitmap(util.decodeFile2(captuedImageFilePath));
						}
					}catch (OutOfMemoryError ex) {
						Log.v("message", String.valueOf(ex.getMessage()));
						Log.v("cause", String.valueOf(ex.getCause()));
						ex.printStackTrace();
					}catch (Exception ex2) {
						ex2.printStackTrace();
					}
				}
				break;
			case RESULT_CANCELED:
				Log.i("capture image", "User cancelled");
				break;
			}
		}
	}	
	
	@Override
	public void onSingleRead(String strTag) {
		// Every single-read overload ends here: it plays the beep, puts the tag into the field,
		// and resets the button only when the base class reports that inventory is no longer
		// running.
		mp.play(mBeep, 1, 1, 0, 0, (float) 1);// play the tag alert sound
		edtTagId.setText(strTag);
		if (!isInventoryRunning) {
			btnReadTag.setText("Read Tag");
		}
	}

	/**
	 * The frequency is ignored, so this read is handled like a plain tag read.
	 */
	@Override
	public void onSingleRead(String strTag, float frequency) {	
		onSingleRead(strTag);
	}

	/**
	 * UII, BID and RSSI are ignored; only the tag string is used.
	 */
	@Override
	public void onSingleRead(String strTag, String strUII, String strBID, String strRSSI) {
		onSingleRead(strTag);
	}

	/**
	 * This screen reacts only to single reads, so these inventory callbacks required by the base
	 * class do nothing here.
	 */
	@Override
	public void changeButtonLableToStart() {}
	@Override
	public void changeButtonLableToStop() {}
	@Override
	public void actionOnTag(String epc, float frequency) {}
	@Override
	public void actionOnTag(String epc) {}
	@Override
	public void actionOnTag(String epc, String uii, String bid, String rssi) {}

	/**
	 *  class for connecting with server
	 *  for uploading the site data collection data to the server db
	 *  the signature file saved in SDcard is stored in the server db.
	 *  using the tagid and date time the new id is read back
	 *  the image is uploaded to the given path with a name made from the id
	 *	data uploaded from the local db is removed there
	 *
	 */
	class ConnectWithSeverUploadDate extends AsyncTask<String, String, String> {
		/**
		 * The dialog is cancelable, but cancelling only hides it; the background work keeps
		 * running.
		 */
		private final ProgressDialog dialogStatus = new ProgressDialog(SiteDataCollectionActivity.this);
		String data;
		/**
		 * errorStr stays null on success. Otherwise it holds the exception message that
		 * onPostExecute shows.
		 */
		String errorStr;
		/**
		 * Comma-separated list of quoted tag ids that were inserted, used to delete local rows
		 * after a batch upload.
		 */
		String tagids;
		boolean fromLocalDB;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Updating data. Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Connection conn = null;
			errorStr = null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			try {

				JSONArray jsonArray = new JSONObject(params[0])	.getJSONArray("ASSET_ARRAY");
				int jsonArrayLenght= jsonArray.length();
				
				conn=UtilityMethods.establishConnection(getBaseContext());
				StringBuilder tagIds= new StringBuilder();

				for (int i = 0; i <jsonArrayLenght; i++) {
					JSONObject json_assetObject = (JSONObject) jsonArray.get(i);
					
					String tagid = json_assetObject.getString("TAG_ID");
					String userDetails = json_assetObject.getString("USER_DETAILS");
					String currentReading = json_assetObject.getString("CURRENT_READING");					
					String image = json_assetObject.getString("PHOTO");
					String signature = json_assetObject.getString("SIGNATURE");
					int readerId = json_assetObject.getInt("READER_ID");
				
					String date_time = json_assetObject.getString("DATE_TIME");
					int companyId = json_assetObject.getInt("COMPANYID");				
					int useid = json_assetObject.getInt("USER_ID");
					
					try {
						int result=0;
						// A signature name longer than one character whose file exists is stored
						// as bytes in the SIGNATURE column. Otherwise the row is inserted without
						// a signature through saveDataToServerDB.
						if(signature!=null && signature.length()>1){
							File sPath=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");
					        File fileString=new File(sPath,signature);
					        if(fileString.exists()){
					        	InputStream fin = new FileInputStream(fileString);
					        	int length=(int) fileString.length();
					        	byte[] b= new byte[length];
					        	try {
					        		int off=0;
					        		// read may return fewer bytes than requested, so the loop
					        		// keeps filling from offset off until length bytes are read or
					        		// the end of the file is reached.
					        		for (int n; off<length && (n=fin.read(b, off, length-off))!=-1;) {
					        			off+=n;
					        		}
					        	} finally {
					        		fin.close();
					        	}
					        	System.out.println("signature byte::::"+b);
					        	System.out.println("length::"+length);

								String queryUpdate="INSERT INTO SITE_DATA_COLLECTION (TAG_ID,USER_DETAILS,CURRENT_READING,PHOTO,READER_ID,DATE_TIME,USER_ID,COMPANYID,SIGNATURE)values(?,?,?,?,?,?,?,?,?)";
								PreparedStatement preparedStatement = conn.prepareStatement(queryUpdate);
								preparedStatement.setString(1, tagid);
								preparedStatement.setString(2, userDetails);
								preparedStatement.setString(3, currentReading);
								preparedStatement.setString(4, image);
								preparedStatement.setInt(5, readerId);
								preparedStatement.setString(6, date_time);
								preparedStatement.setInt(7, useid);
								preparedStatement.setInt(8, companyId);
								preparedStatement.setBytes(9, b);
								
								result = preparedStatement.executeUpdate();							
								System.out.println("result::"+result);							
								preparedStatement.clearParameters();
								preparedStatement.close();	
								
					        }else{
					        	result=saveDataToServerDB(conn, tagid, userDetails, currentReading, image, readerId, date_time, useid, companyId,result);		
					        }					
						}else{
							result=saveDataToServerDB(conn, tagid, userDetails, currentReading, image, readerId, date_time, useid,	companyId,result);		
						}
						
						// An insert count above zero marks success. The tag is quoted and escaped,
						// e.g. A1 and B'2 give 'A1','B''2',; the trailing comma is removed after
						// the loop.
						if(result>0){
							tagIds.append("'");
							tagIds.append(escapeSql(tagid));
							tagIds.append("'");
							tagIds.append(",");
														
							PreparedStatement statement = conn.prepareStatement("SELECT ID FROM SITE_DATA_COLLECTION WHERE TAG_ID=? AND DATE_TIME=?");
							statement.setString(1, tagid);
							statement.setString(2, date_time);
							ResultSet resultSet = statement.executeQuery();
							String id=null;
							// If several rows share this tag and timestamp, the last ID returned
							// wins.
							while (resultSet.next()) {
								id = resultSet.getString(1);
							}
							System.out.println("id::"+id);
							statement.close();
							
							if (image!= null && image.length() > 1) {
								File imgPath= new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");
								File imgFile = new File(imgPath, image);
								if(imgFile.exists()){
									// The server photo is named after the row id, e.g. id 12 gives
									// SITE_DATA_12.JPG. The upload result is only printed, so a
									// failed photo upload still counts the record as uploaded.
									String imgFileName="SITE_DATA_"+id+".JPG";
									boolean imgUploaded=uploadCapturedImageToServer(imgFile.toString(), imgFileName);			                            		
		                            System.out.println("image uploaded successfully::"+imgUploaded);
		                         }
							}				                            				
						}
						
					} catch (SQLException ex) {
						throw ex;
					}						
				}
				if(tagIds.length()>0){
					tagIds.deleteCharAt(tagIds.length()-1);
	            }
	            tagids=new String(tagIds);			
							
				// Runs only for batch uploads. It deletes every local row whose TAG_ID is in the
				// list, so all local records for an uploaded tag are removed together.
				if(fromLocalDB&&tagids!=null&&tagids.length()>0){
					DBHelper helper=new DBHelper(getBaseContext());
					helper.deleteValuesFromTable("SITE_DATA_COLLECTION", "TAG_ID in (" + tagids + ")");
				}
				conn.close();
			} catch (Exception e) {
					e.printStackTrace();
					errorStr=e.getMessage();
					Log.w("Error connection", "" + e.getMessage());	
			} finally {
				if(conn!=null){
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		/**
		 *upload the site image to server path
		 * @param strInputFilePath local path of the image
		 * @param strFileName file name used on the server share
		 * @return true if the image was written to the share
		 */
		private boolean uploadCapturedImageToServer(String strInputFilePath, String strFileName) {

           	   String strUserName = PreferenceConnector.readString(SiteDataCollectionActivity.this, "IMAGE_SERVER_USERNAME", null);
     	   	   String strPassword = PreferenceConnector.readString(SiteDataCollectionActivity.this, "IMAGE_SERVER_PASSWORD", null);
     	   	   String strServerIP = PreferenceConnector.readString(SiteDataCollectionActivity.this, "IMAGE_SERVER_IP", null);
		       System.out.println("strUserName::"+strUserName+"     serverAddres::+"+strServerIP);
		       
				// The share folder "/share/" is fixed, and the spaces in the assembled URL are
				// encoded as %20 before it is used.
				String strUrl="smb://"+ "\"\"" +";"+strUserName +":"+strPassword +"@" + strServerIP + 
						"/share/";
			strUrl=strUrl.replaceAll(" ", "%20");
          String user = strUserName+":"+strPassword;
           	System.out.println("User: " + strUserName);
 	        // The credentials are passed to jcifs as a single "user:password" string.
 	        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(user);
				
		
		
			try{
				File imgFile = new File(strInputFilePath);
				if(imgFile.exists()){   
					System.out.println("exist:::"+String.valueOf(imgFile.exists()));
    	   		    System.out.println(":Directory:"+imgFile.isDirectory());
    	   		    System.out.println(":file:"+imgFile.isFile());
    	   		    System.out.println(":Hidden:"+imgFile.isHidden());
    	   		
		               
		    	   	// The existence and type checks on the share are only printed; none of them
		    	   	// stops the upload.
		    	   	SmbFile s = new SmbFile(strUrl, auth);
		    	   	System.out.println(":d:exist:::"+String.valueOf(s.exists()));
    	   		    System.out.println(":d:Directory:"+s.isDirectory());
    	   		    System.out.println(":d:file:"+s.isFile());
    	   		    System.out.println(":d:Hidden:"+s.isHidden());
		    	   	
		    	   	long total = imgFile.length();
		    	   	System.out.println("directory size:::"+total);
		            
		            System.out.println("imgFile::"+imgFile);
		            FileInputStream fis = new FileInputStream(imgFile);
		            System.out.println("fis::"+fis);
		            SmbFileOutputStream sfos = null;
		            try {
		            // The destination is the share's canonical path followed by the file name,
		            // e.g. the share folder plus SITE_DATA_12.JPG.
		            sfos =new SmbFileOutputStream(s.getCanonicalPath()+ strFileName);
		            System.out.println("sfos::"+sfos);
		            
		            Date start = new Date();
		    	   	System.out.println("start time::::"+start);
		            
		            byte[] buffer = new byte[1024];
		            long transferSum  = 0;
		    	   	
	            	for (int len; (len = fis.read(buffer)) != -1;) { 
	            		  
	            		    transferSum += len;
		                // Percent sent so far, e.g. 512000 of 1024000 bytes gives 50. For an empty
		                // file, the first read returns -1, so this division never runs.
		                publishProgress(""+(int)(transferSum*100/total));
		                sfos.write(buffer, 0, len);
		                sfos.flush();
		            }
		            sfos.flush();
		            } finally {
		            	try {
		            		if(sfos!=null) sfos.close();
		            	} finally {
		            		fis.close();
		            	}
		            }

		            Date end = new Date();
		    	   	System.out.println("end time::"+end);
		            
		            System.out.println("Successful");
		            System.out.println("image update successfully :::"+strFileName);
		            return true;
				}else{
					return false;
				}
		            
        }catch(Exception e){
           e.printStackTrace();
           return false;
           }
		}
		
		/**
		 * create a query and save data to server db
		 * @param conn DB Connection
		 * @param tagid tag id of the asset
		 * @param userDetails Read User details
		 * @param currentReading current reading entered
		 * @param image captured image file name
		 * @param readerId reader id
		 * @param dateTime current date taken
		 * @param useid user id
		 * @param companyId company id
		 * @param result initial result value
		 * @return number of inserted rows
		 * @throws SQLException
		 */

		private int saveDataToServerDB(Connection conn, String tagid,
				String userDetails, String currentReading, String image,
				int readerId, String dateTime, int useid,
				int companyId, int result) throws SQLException {			
			// Same insert as the signature path but without the SIGNATURE column. The incoming
			// result value is replaced by the count from executeUpdate, and SQL errors propagate
			// to doInBackground.
			try{
				
				String queryUpdate="INSERT INTO SITE_DATA_COLLECTION (TAG_ID,USER_DETAILS,CURRENT_READING,PHOTO,READER_ID,DATE_TIME,USER_ID,COMPANYID)values(?,?,?,?,?,?,?,?)";
				PreparedStatement preparedStatement = conn.prepareStatement(queryUpdate);
				preparedStatement.setString(1, tagid);
				preparedStatement.setString(2, userDetails);
				preparedStatement.setString(3, currentReading);
				preparedStatement.setString(4, image);
				preparedStatement.setInt(5, readerId);
				preparedStatement.setString(6, dateTime);
				preparedStatement.setInt(7, useid);
				preparedStatement.setInt(8, companyId);
				result = preparedStatement.executeUpdate();							
				preparedStatement.clearParameters();
				preparedStatement.close();				
			
			} catch (SQLException ex) {
				throw ex;
			}	
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			if (errorStr==null) {
					edtTagId.setText("");
					clearFieldsAfetSuccessfullyUpload();
	        		Toast.makeText(getBaseContext(),"Data Uploaded Successfully" , Toast.LENGTH_LONG).show();                            	
            }else{
            		Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
            }
		}

	}
	
}
