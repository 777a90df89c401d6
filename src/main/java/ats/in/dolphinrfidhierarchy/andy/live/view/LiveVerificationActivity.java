/*
 * Reads a single tag through the reader saved in preferences, looks up the matching asset row in a
 * remote SQL database, and shows the asset's name, document reference and stored photo while
 * speaking the name aloud. Reads arrive through onSingleRead, which fills the read-only tag field.
 * The details button then runs GetTagDetailsFromServer, which fills the shared fields assetid,
 * USERNM and USERPHOTO that later tasks reuse. Tapping the photo starts the camera. The update
 * button copies the saved image to an SMB share, and AddAssetImagePathInServer then writes the new
 * photo name into the asset row. A text-to-speech engine is created on each resume and shut down
 * on each pause.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.BuzzTimeSettingSeekBarActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.WriteSMSActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * Single reads come in through the onSingleRead callbacks; the actionOnTag overloads do nothing on
 * this screen. The reading state is tracked both by the inherited isInventoryRunning flag and by
 * the text of btnStartTransactions.
 */
public class LiveVerificationActivity extends BaseListActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
	
	TextView tvUserName , tvDepartment;
	ImageButton btnBuzz , btnLED , btnSMS , btnCall;
	EditText edtTagId;
	/**
	 * Set to true just before requestLED or requestBeap is called from the LED and buzz buttons.
	 */
	boolean connectForBuzz = false;
	final Context context = this;
	Button btnGetDetailsFromServer , btn_update;
	Button btnSelectReader;
	Button btnStartTransactions;
	TextView lblUserName ;
    TextView lblDepartment ;
	private TextToSpeech tts;
	
	/**
	 * Indexed by savedReaderId, which comes from the preference KEY_SAVED_RADIO_BUTTON_INDEX, so
	 * positions must match the index saved by the selection screen. There are 17 entries, so valid
	 * indexes run from 0 to 16; any other index throws when the name is shown. Index 2 is
	 * "Bluetooth", the only reader for which the LED and buzz buttons act.
	 */
	String []readerList = {"NFC","MINI-ME","Bluetooth","Barcode","vWand Bluetooth(NFC)","Embi Reader","QZTap","DOTEL","RFPrisma","RFPrisma","Astra EX","Grokker","AT911N","AT911N","Chainway","Audio Jack","Zebra"};
	TextView tvReaderLable , tvReaderName;
	LinearLayout llOfUser;
	
	// Capture Image
	private String USERNM ;
	/**
	 * Set from the last matching row of the details lookup and cleared before each new lookup. The
	 * name click, the uploaded file name and the photo update query all read it.
	 */
	String assetid = null;
	private String USERPHOTO;
	ImageView ivUserPhoto;
	private ProgressDialog pDialogMain;
	Dialog dialog;
	/**
	 * Holds the target path chosen in startCameraActivity. It is set to null if writing the
	 * returned bitmap fails, so the update button refuses to upload.
	 */
	private String captuedImageFilePath;
	/**
	 * Image server credentials read when the user confirms a new capture; here they only gate
	 * whether the camera opens.
	 */
	private String strUserName;
    private String strPassword;
    private String serverAddres;
    private ProgressDialog pddialog;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_transaction_cantroller_activity);
		
		getIntent();
		
		// Defaults to 0, which shows "NFC" when no reader has been chosen yet.
		savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		
		System.out.println("onClick::savedRadioIndex::"+savedReaderId);
		initialiseUIFields();
		dialog = new Dialog(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.menu_user_audit, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the two reader-related items are handled here; the item is still passed to the
		// superclass afterwards.
		switch (item.getItemId()) {
		
		
		case R.id.item_buzz_time:
			
			startActivity(new Intent(getApplication(), BuzzTimeSettingSeekBarActivity.class));
			break;
		case R.id.item_reader_selection:
			
			if(!isInventoryRunning){
				
				// The selection screen is picked by substring match on the device model. For
				// example, "C4050-Q4" contains "C4050" and opens ReaderSelectionActiityCW, and any
				// model not matched opens the generic screen.
				String model = android.os.Build.MODEL;
				if(model.contains("AT 911") || model.contains("AT911N")){
					
					startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
					
				}else if(model.contains("C4000")||model.contains("C4050")||model.contains("C4050-Q4")){
					startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
				}else{
					
					startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
				}
				
			}else{
				Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	
	
	private void initialiseUIFields() {
		btnLED = (ImageButton) findViewById(R.id.ib_led_user_transaction_monitor_activity_ID);
		btnBuzz = (ImageButton) findViewById(R.id.ib_buzz_user_transaction_monitor_activity_ID);
		btnSMS = (ImageButton) findViewById(R.id.ib_send_sms_user_transaction_monitor_activity_ID);
		btnCall = (ImageButton) findViewById(R.id.ib_phone_call_user_transaction_monitor_activity_ID);
		// The call, SMS, LED and buzz buttons start hidden. setDataInFields installs their
		// listeners, but nothing in this class makes them visible.
		btnCall.setVisibility(View.GONE);
		btnSMS.setVisibility(View.GONE);
		btnLED.setVisibility(View.GONE);
		btnBuzz.setVisibility(View.GONE);
		
		
		tvDepartment = (TextView) findViewById(R.id.tv_department_user_transaction_monitor_activity_ID);
		tvUserName = (TextView) findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID);
		tvUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// assetid stays null until a lookup returns a row, so tapping the name before that
				// does nothing.
				if (assetid != null)
				{
					Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
					intent.putExtra("assetID",assetid);
					startActivity(intent);
				}
				
			}
		});
		 
		
		ivUserPhoto = (ImageView) findViewById(R.id.iv_user_image_user_transaction_monitor_ID);
		ivUserPhoto.setOnClickListener(this);
		
		
		edtTagId = (EditText) findViewById(R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID);
		// The user cannot type into the tag field; only onSingleRead fills it, and starting a read
		// clears it.
		edtTagId.setFocusable(false);
		edtTagId.setFocusableInTouchMode(false);
		
		btnGetDetailsFromServer = (Button) findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID);
		btnGetDetailsFromServer.setOnClickListener(this);
		btn_update = (Button)findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		
		// The reader and start buttons get their click listener in onResume rather than here.
		btnSelectReader = (Button) findViewById(R.id.btn_select_dockdoor_name_user_transaction_cantroller_activity_ID);
		
		btnStartTransactions = (Button) findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID);
		tvReaderLable = (TextView) findViewById(R.id.tv_dockdoor_name);
		tvReaderLable.setText("Reader:");
		tvReaderName = (TextView) findViewById(R.id.tv_dockdoor_name_user_transaction_cantroller_activity_ID);
		tvReaderName.setText(readerList[savedReaderId]);
		
		 lblUserName = (TextView) findViewById(R.id.textView_user_name_user_transaction_monitor_activity_ID);
		 lblDepartment = (TextView)findViewById(R.id.textView_department_user_info_activity);
		// Label lookups can throw. The error is caught so the screen still opens with the layout's
		// default texts.
		try{
			btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
			
			lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
			lblDepartment.setText(LabelProperties.getName("DOCREFNO"));
		}catch(Exception e){
			System.out.println("exception for setting label property");
			e.printStackTrace();
			Logger.getLogger().appendLog(getClass(), e.getMessage());
		}
	}
	
	
 
	@Override
	public void onClick(View arg0) {		
		
		// Clicks are dispatched by comparing the view against each stored button reference.
		if(arg0 == btnSelectReader){
			
			if(isInventoryRunning){
				Toast.makeText(this, "Please Stop Verification ", Toast.LENGTH_SHORT).show();
			
				
			}else{
				// The labels are reset before the selection screen opens, so they are current when
				// the user comes back.
				btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
				lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
				if(!isInventoryRunning){

					String model = android.os.Build.MODEL;
					if(model.contains("AT 911") || model.contains("AT911N")){
						startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
					}else if(model.contains("C4000")||model.contains("C4050")||model.contains("C4050-Q4")){
						startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
					}else{
						startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
					}

				}else{
					Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
				}
			}

		}
		else if(arg0 == btnStartTransactions){
			// The button text stands in for the read state: "Read <asset label>" means idle and
			// "Stop" means reading. The comparison ignores case, so the "STOP" set by
			// changeButtonLableToStop also matches the stop branch.
			if(btnStartTransactions.getText().toString().equalsIgnoreCase("Read " + LabelProperties.getName("ASSET"))){
				// Old results are cleared first so a new read never shows the previous asset's
				// data.
				edtTagId.setText("");
				tvDepartment.setText("");
				tvUserName.setText("");
				ivUserPhoto.setImageResource(R.drawable.no_photo);
				
				startSingleRead();
				btnStartTransactions.setText("Stop");
			}
			else if( btnStartTransactions.getText().toString().equalsIgnoreCase("Stop")){
				// A stop only clears the shared flag and restores the label. If the flag is
				// already false, the text stays "Stop".
				if(isInventoryRunning){
					isInventoryRunning = false;
					btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
					
				}
			}
		}
		else if(btnGetDetailsFromServer == arg0){
			// A lookup needs a non-blank tag id, a connected Wi-Fi network and saved server
			// details. Otherwise only a toast is shown.
			if(edtTagId.getText().toString().trim().length() > 0){

				ConnectivityManager connMgr =(ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(mWifi.isAvailable() && mWifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())){
					GetTagDetailsFromServer getUserDetails = new GetTagDetailsFromServer();
					getUserDetails.execute(edtTagId.getText().toString().trim());
				}
				else{
					Toast.makeText(this, "Please Check settings.", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(this, "Please read tag First.", Toast.LENGTH_SHORT).show();
			}
		}else if(arg0 == ivUserPhoto){
			// A new photo may be captured only after a lookup has put an asset name on screen.
			if(tvUserName.getText().toString().trim().length() >0){
				btn_updateImageAlertDialog("Update Image?","Do you want to capture new image");
				
			}else{
				Toasty.error(this, "Please Read Tag and Get Details", Toast.LENGTH_LONG).show();
			}
		}
		else if (arg0 == btn_update)
		{
			// An upload needs a non-empty capture path. onActivityResult nulls the path when
			// saving the returned image fails.
			if (captuedImageFilePath != null && captuedImageFilePath.length() > 0)
			{
				UploadCapturedImageToServer uploadCapturedImageToServer = new UploadCapturedImageToServer();
				uploadCapturedImageToServer.execute();
			}else{
				Toasty.error(this, "Please capture image first", Toast.LENGTH_LONG).show();
			}
			
			
		}
	}
	
	/**
	 * On "Yes" the image server user name, password and address are read from preferences into
	 * fields, and the camera opens only when all three are non-null. "Cancel" just closes the
	 * dialog.
	 */
	private void btn_updateImageAlertDialog(final String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				strUserName = PreferenceConnector.readString(LiveVerificationActivity.this,
						"IMAGE_SERVER_USERNAME", null);
				strPassword = PreferenceConnector.readString(LiveVerificationActivity.this, "IMAGE_SERVER_PASSWORD",
						null);
				serverAddres = PreferenceConnector.readString(LiveVerificationActivity.this,
						"IMAGE_SERVER_IP", null);
				if (strUserName == null || strPassword == null || serverAddres == null) {
					Toast.makeText(LiveVerificationActivity.this, "Please enter image server details first.",
							Toast.LENGTH_SHORT).show();
				} else {
					startCameraActivity();
				}

			}

		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
	/**
	 * This method will call camera activity to get new image path
	 */
	private void startCameraActivity() {
		Log.i("MakeMachine", "startCameraActivity()");
		// mkdir creates only this one folder level under external storage.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
		if (!file.exists()) {
			file.mkdir();
		}
		// The file name is a 12-digit minute timestamp, an underscore and a Math.random() value,
		// which makes two captures in the same minute unlikely to clash.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.ENGLISH).format(new java.util.Date()) + "_" + Math.random();
		captuedImageFilePath = file + File.separator + timeStamp + ".jpg";
		Uri.fromFile(new File(captuedImageFilePath));
		// No output Uri is added to the intent, so the camera returns only a small bitmap in the
		// "data" extra, which onActivityResult saves to the chosen path.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1888);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are not checked; any result with extras is treated as a
		// camera image.
		if (data != null && data.getExtras() != null) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			FileOutputStream out = null;
			try {

				out = new FileOutputStream(captuedImageFilePath);
				// The bitmap is stored as PNG at a path ending in ".jpg". The quality value is
				// ignored for PNG because PNG is lossless.
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				captuedImageFilePath = null;
			} finally {
				Util.closeQuietly(out);
			}
		}
		// The preview is decoded from the saved path even when no image came back. Any error here
		// is logged instead of thrown.
		try {
			Util u = new Util();
			Bitmap bitmapForThisUserPhoto = u.new_decode(captuedImageFilePath);
			ivUserPhoto.setImageBitmap(bitmapForThisUserPhoto);
		} catch (OutOfMemoryError ex) {
			Log.v("message", String.valueOf(ex.getMessage()));
			Log.v("cause", String.valueOf(ex.getCause()));
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getLogger().appendLog(getClass(), e.fillInStackTrace().toString());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("inside onResume");
		// Listeners for the start and reader buttons are attached on every resume; setting them
		// again replaces the earlier ones.
		btnStartTransactions.setOnClickListener(this);
		btnSelectReader.setOnClickListener(this);
		// The reader may have been changed in the selection screen.
		savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		tvReaderName.setText(readerList[savedReaderId]);
		// The engine is built on a background thread and reports back through onInit on this
		// activity. Until then tts may be null, and speakOut swallows the resulting exception.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				tts = new TextToSpeech(LiveVerificationActivity.this, LiveVerificationActivity.this);
				return null;
			}
		}.execute();
	}

	@Override
	protected void onPause() {
		// The engine made on resume is shut down here; the next resume makes a new one.
		if (tts != null)
			tts.shutdown();
		super.onPause();
	}
	
	
	/**
	 * Each call replaces the four button listeners. The mobile number and tag id are captured as
	 * finals, so the buttons act on the asset shown most recently.
	 */
	private void setDataInFields(String username , String department , String photoname,final String mobileno,final String tagid){
		btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if( mobileno != null && mobileno.length() > 0){
					PhoneUtilityMethods phoneCall = new PhoneUtilityMethods();
					phoneCall.makePhoneCall(LiveVerificationActivity.this, mobileno);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		btnLED.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The LED and beep requests go out only when the saved reader index is 2, the
				// "Bluetooth" entry.
				if(savedReaderId == 2){
				if(tagid != null){
					connectForBuzz = true;
					requestLED(tagid);
				}
				}
			}
		});
		
		btnBuzz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(savedReaderId == 2){
				if(tagid != null){
					connectForBuzz = true;
					requestBeap(tagid);
				}}
			}
		});
		
		btnSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if( mobileno != null && mobileno.length() > 0){
					Intent in = new Intent(LiveVerificationActivity.this, WriteSMSActivity.class);
					in.putExtra("mobileNumber", mobileno);
					startActivity(in);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}

			}
		});

		tvDepartment.setText(department);
		tvUserName.setText(username);
		// The blue text marks the name as tappable; tapping it opens AssetDetailsInSearch for
		// assetid.
		tvUserName.setTextColor(Color.BLUE);

		//Work for Load and show User photo  				
		 File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/"+photoname);
		 // The caller only passes a non-null name, so toLowerCase is safe to call here. A name
		 // "Pump" is spoken as "pump detected".
		 speakOut(username.toLowerCase() + " detected");
		 
		 if(file.exists()){   
			 System.out.println("file exists::"+file.toString());
			 try{
			        Util u = new Util();
			    	    Bitmap bitmapForThisUserPhoto = u.new_decode(file.toString());
			       ivUserPhoto.setImageBitmap(bitmapForThisUserPhoto);			    	    
				      
		     }
		     catch(OutOfMemoryError ex)
		     {
		  	   ex.printStackTrace();
		     }
		 }
		 
	}
	
	
	private void speakOut(String textToSpeak) {
		try{
			System.out.println("text in speakOut::"+textToSpeak);
			// QUEUE_FLUSH drops any speech still queued, so only the latest detection is spoken.
			tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Runs the lookup off the main thread. It writes the outer assetid, USERNM and USERPHOTO, and
	 * keeps the document reference, mobile number and tag id in its own fields for onPostExecute.
	 */
	class GetTagDetailsFromServer extends AsyncTask<String, String, String> {

		Date startTime, endTime;
		String errorString;
		String USERTAGID ;
		String DOCREFNAME = null;
		String MOBILENO;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			// Outer state is cleared first so a lookup that finds no row cannot leave the previous
			// asset's id or photo behind.
			assetid = null;
			USERNM = null;
			USERPHOTO = null;
			tvUserName.setText("");
			startTime = new Date();
			pDialogMain = new ProgressDialog(LiveVerificationActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... aurl) {

			String tagId = aurl[0].trim();
			Connection conn = null;
			try {
				conn = UtilityMethods.establishConnection(LiveVerificationActivity.this);
				// With no connection nothing is queried. USERNM stays null, so onPostExecute
				// changes nothing on screen.
				if (conn != null) {
					try {
					new Date().getTime();
					// The INNER JOINs mean an asset missing any of its location, division,
					// company, sector, department, manufacturer, vendor or batch row returns no
					// result. The document reference, issued user and rack data are optional LEFT
					// JOINs. The tag id is bound as a parameter.
					String query = "select DREF.DOCREFNAME,A.assetid,A.ASSET_QUNTY,A.assetnm,A.GROUP_MASTER,A.GROUP_SUB_MASTER,C.companynm,A.serialno,L.locationnm,D.divisionnm,S.sectornm,DP.departmentnm,M.manufacturenm, A.cost,V.vendornm,B.batchnm,A.WARRANTSTDATE,A.WARRANTEDDATE,A.AQUSATIONDATE,A.EXPIRYDATE,A.STATUS,A.PHOTO,A.ASSETDESC,A.MAINTDATE, RM.RACK_NAME,RS.CELL_NAME,AUE.USERID from asset A LEFT JOIN DOCREFNO DREF ON DREF.DOCREFNO = A.IN_DOCREFNO  INNER JOIN location L ON A.locationid = L.locationid LEFT JOIN ASSETS_TO_USER_ISSUE AUE ON A.ASSETID = AUE.ASSETID INNER JOIN division D ON A.divisionid = D.divisionid INNER JOIN company C ON A.companyid = C.companyid INNER JOIN sector S ON A.sectorid = S.sectorid INNER JOIN department DP ON A.departmentid = DP.departmentid INNER JOIN manufacture M ON A.manufactureid = M.manufactureid INNER JOIN vendor V ON A.vendorid = V.vendorid INNER JOIN batchlotno B ON A.batchid = B.batchid LEFT JOIN RACK_MASTER RM ON RM.RACK_ID = A.RACK_ID LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID = A.SLAVE_ID WHERE A.tagid=?";
					System.out.println("query::" + query);
					PreparedStatement stmt = conn.prepareStatement(query);
					stmt.setString(1, tagId);
					ResultSet rs = stmt.executeQuery();
					rs.getMetaData().getColumnCount();

					// Several rows can come back when the asset is issued to more than one user.
					// Each row overwrites the fields, so the last row wins.
					while (rs.next()) {
						assetid = rs.getString("assetid");
						USERNM = rs.getString("assetnm");
						DOCREFNAME = rs.getString("DOCREFNAME");
					
						USERPHOTO = rs.getString("PHOTO");
						MOBILENO = "";
						USERTAGID = tagId;

					}

					// downloading data
					File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
				    if (!file.exists()) {
				        file.mkdir();
				    }
				    
				    file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
				    if (!file.exists()) {
				        file.mkdir();
				    }
					// The photo is downloaded only when the PHOTO value is longer than one
					// character and image server details are saved.
					if (USERPHOTO != null && USERPHOTO.length()> 1 && UtilityMethods.isHavingImageServerDetails(context) ) {
						UtilityMethods.downloadImage(context, USERPHOTO, "/Assets#/HH$$IMAGES/");
					}
					} finally {
						// The connection is closed in finally, even when the query or download
						// throws.
						conn.close();
					}
				}

			} catch (Exception e) {
				// An exception with no message leaves errorString null. In that case onPostExecute
				// falls through to the USERNM check.
				errorString = e.getMessage();
				e.printStackTrace();
			} 
			// The result value is unused; results reach onPostExecute through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String imageList) {
			super.onPostExecute(imageList);

			pDialogMain.dismiss();
			// An error message takes priority over any data. When no row matched, nothing is shown
			// beyond the name field already cleared.
			if (errorString != null) {
				Toast.makeText(LiveVerificationActivity.this, errorString, Toast.LENGTH_LONG).show();
			} else if (USERNM != null) {
				setDataInFields(USERNM, DOCREFNAME, USERPHOTO,MOBILENO,USERTAGID);
			}

		}
	}
		
		@Override
		public void onInit(int arg0) {
			// setLanguage runs on a background thread. On success, speakOut is called with null;
			// on failure, only a log line is written.
			if (arg0 == TextToSpeech.SUCCESS) {
				new AsyncTask<Void,Void,Integer>(){

					@Override
					protected Integer doInBackground(Void...arg0) {
						return tts.setLanguage(Locale.ENGLISH) ;
					}
					
					@Override
					protected void onPostExecute(Integer result) {
						
						super.onPostExecute(result);
						if (result == TextToSpeech.LANG_MISSING_DATA
								|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
							Log.e("TTS", "Language is not supported");
						} else {
							speakOut(null);
						}
					}
					
				}.execute();
				
			} else {
				Log.e("TTS", "Initilization Failed");
			}

		}

		/**
		 * Called by the base reader class when reading stops. It restores the idle label that
		 * onClick compares against.
		 */
		@Override
		public void changeButtonLableToStart(){
			
			btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
			lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
		}
		
		
		@Override
		public void changeButtonLableToStop(){
			// Upper case is fine because onClick compares this text ignoring case.
			btnStartTransactions.setText("STOP");
			
		}

		/**
		 * Both actionOnTag overloads delegate to the empty one-argument version, so continuous
		 * read events do nothing here.
		 */
		@Override
		public void actionOnTag(String tagid, float rssi) {
			actionOnTag(tagid);
		}

		@Override
		public void actionOnTag(String tagid, String tem1, String tem2,
				String tem3) {
			actionOnTag(tagid);
		}

		@Override
		public void onSingleRead(String tagId) {
			
			// Each single read beeps and puts the tag id into the read-only field, ready for the
			// details button.
			mp.play(mBeep, 1, 1, 0, 0, 1);
			edtTagId.setText(tagId);
			
			// If reading has already stopped, the idle label is restored. Otherwise the label is
			// left for the base class callbacks.
			if(!isInventoryRunning){
				
					btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
					lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
			}
		}
		

		/**
		 * Both extra single-read overloads drop their additional values and reuse the one-argument
		 * handler.
		 */
		@Override
		public void onSingleRead(String tagId, float rssi) {
			
			onSingleRead(tagId);
		}

		@Override
		public void onSingleRead(String tagId, String tem1, String tem2,
				String tem3) {
			
			onSingleRead(tagId);
		}

		@Override
		public void actionOnTag(String tagid) {
			
		}


		/**
		 * Copies the captured file to the image share and counts successes and missing files for
		 * the final message. The outer USERPHOTO is set to the new file name for the database
		 * update that follows.
		 */
		class UploadCapturedImageToServer extends AsyncTask<String, String, String> {
			String errorString = null;
			int uploadCount = 0;
			int imagesNotAvailable = 0;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pddialog = new ProgressDialog(LiveVerificationActivity.this);
				pddialog.setMessage("Uploading Image. Please wait...");
				pddialog.setCancelable(false);
				pddialog.setIndeterminate(false);
				pddialog.setMax(100);
				pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pddialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				try {
					// The credentials are read again here, along with the domain, because the
					// dialog only checked that they exist.
					String Domain = PreferenceConnector.readString(LiveVerificationActivity.this, "IMAGE_SERVER_DOMAIN", null);
					String strUserName  = PreferenceConnector.readString(LiveVerificationActivity.this, "IMAGE_SERVER_USERNAME", null);
					String strPassword  = PreferenceConnector.readString(LiveVerificationActivity.this, "IMAGE_SERVER_PASSWORD", null);
					String serverAddres = PreferenceConnector.readString(LiveVerificationActivity.this, "IMAGE_SERVER_IP", null);
					
					System.out.println("strUserName::"+strUserName + "     serverAddres::+"	+ serverAddres);
					
					
					
					// Two target folders on the same share get the same files. Only spaces are
					// escaped with %20 when forming the smb URLs.
					String pathsmpfile = "smb://"+ serverAddres + "/Assets#/HH$$IMAGES/";
					String assetsfile = "smb://"+ serverAddres + "/Assets#/";
					String pathsmpfilefixed = pathsmpfile.replaceAll(" ", "%20");
					String assetfilefixed = assetsfile.replaceAll(" ", "%20");
					
					
					NtlmPasswordAuthentication ntlm = new NtlmPasswordAuthentication(Domain,strUserName, strPassword);
					System.out.println("Path: " + pathsmpfilefixed);
					new DBHelper(LiveVerificationActivity.this);
					List<String> photonames = new ArrayList<String>();

					
						
						// Two remote names are used, for example assetid "42" and name "Pump A"
						// give "AssetId_42.jpg" and "Pump A.jpg". Only the first name is stored in
						// USERPHOTO.
						String path1 = "AssetId_"+assetid+".jpg";
							photonames.add(path1);
							USERPHOTO = path1;
							String path2 = USERNM+".jpg";
							photonames.add(path2);
					    

					int len = photonames.size();
					SmbFile sf = null;
					SmbFile sAssets= null;
					new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
					    	
					// The same local file is sent once for each name, and each pass writes to both
					// folders, so a full success makes four remote copies and uploadCount 2.
					for (int i = 0; i < len; i++) {
						
						String fileDirectory =captuedImageFilePath ;
						
					
						  File sourceDirectory = new File(fileDirectory);
						  
						    // A missing local file is counted once per name, so it gives
						    // imagesNotAvailable 2.
						    if(sourceDirectory.exists())
						    {
						    	boolean exist = sourceDirectory.exists();
						    	System.out.println("exist:::"+exist);
						    	 boolean isDirectory = sourceDirectory.isDirectory();
									System.out.println(":Directory:" + isDirectory);
								
								 boolean isFile = sourceDirectory.isFile();
										System.out.println(":file:" + isFile);
										 boolean isHidden = sourceDirectory.isHidden();
												System.out.println(":Hidden:" + isHidden);
												sf = new SmbFile(pathsmpfilefixed + photonames.get(i), ntlm);
												sAssets = new SmbFile(assetfilefixed + photonames.get(i), ntlm);
												
												
												long length = sourceDirectory.length();
												 System.out.println("directory size:::"+length);
												  FileInputStream fis = new FileInputStream(sourceDirectory);
												  
												SmbFileOutputStream sfos = null;
												SmbFileOutputStream sfosA = null;
												try {
												sfos = new SmbFileOutputStream(sf);

												sfosA = new SmbFileOutputStream(sAssets);
												System.out.println("sfos::"+sfos);
												Date d1 = new Date();
												System.out.println("start time::::" + d1);
												  // Copying file
												  byte[] buf = new byte[1024];
												  int j=0;
												  long l = 0;
												  while((j=fis.read(buf))!=-1) 
												  {
													  l = l + j;
													  // The percent comes from bytes sent over the file
													  // size; a 4096-byte file reports 50 after 2048
													  // bytes. Progress restarts from 0 for the second
													  // name. A zero-length file ends the loop at the
													  // first read, so no division runs.
													  int val = (int) ((l * 100)/length);
													  publishProgress(""+val);
													  
													   sfos.write(buf,0,j);
													   sfosA.write(buf,0,j);
													  sfos.flush();
													  sfosA.flush();
												  }
												
												  sfos.flush();
												  sfosA.flush();
												  sfos.close();
												  sfosA.close();
												} finally {
													Util.closeQuietly(fis);
													Util.closeQuietly(sfos);
													Util.closeQuietly(sfosA);
												}
												Date d2 = new Date();
												System.out.println("end time::" + d2);
												System.out.println("Successful");
												uploadCount++;
												String	values[] = { "ImageLocation" };
												String	values1[] = { "" };

											System.out.println("image update successfully :::"+photonames.get(i));
								}
						    else
						    {
						    	imagesNotAvailable++;
						    }
			      }
					
				} catch (jcifs.smb.SmbException smbEx) {

					errorString = smbEx.getMessage();
					smbEx.printStackTrace();

				} catch (MalformedURLException e) {
					errorString = e.getMessage();
					e.printStackTrace();
				} catch (UnknownHostException e) {
					errorString = e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					errorString = e.getMessage();
					e.printStackTrace();
				} catch (Exception e) {
					errorString = e.getMessage();
					Log.e("Error: ", String.valueOf(e.getMessage()));
				}

				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... progress) {
				// Progress values arrive as strings from publishProgress and are parsed back to a
				// percent.
				pddialog.setProgress(Integer.parseInt(progress[0]));
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (pddialog.isShowing()) {
					pddialog.dismiss();
				}
				if (errorString != null) {
					Toast.makeText(LiveVerificationActivity.this, errorString, Toast.LENGTH_SHORT).show();
				} else {
					// The database update starts only when no error message was recorded and no
					// file was missing.
					if (imagesNotAvailable > 0 && uploadCount > 0) {
						Toast.makeText(LiveVerificationActivity.this, uploadCount + " Images uploaded successfully. " + imagesNotAvailable
								+ " Images not found in SDCard.", Toast.LENGTH_LONG).show();
					} else if (imagesNotAvailable > 0 && uploadCount == 0) {
						Toast.makeText(LiveVerificationActivity.this, imagesNotAvailable + " Images not found in SDCard.", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LiveVerificationActivity.this, uploadCount + " Images uploaded successfully.", Toast.LENGTH_SHORT).show();
					AddAssetImagePathInServer addAssetImagePathInServer = new AddAssetImagePathInServer();
					addAssetImagePathInServer.execute();
					}
				}
			}
		}	
		
/***************** UPDATE SERVER DATA********************************************/		
		
		class AddAssetImagePathInServer extends AsyncTask<String, String, String> {
			String errorString = null;
			int uploadCount = 0;
			int imagesNotAvailable = 0;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pddialog = new ProgressDialog(LiveVerificationActivity.this);
				pddialog.setMessage("Updating Please wait...");
				pddialog.setCancelable(false);
				pddialog.setIndeterminate(false);
				pddialog.setMax(100);
				pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pddialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				try {
					PreferenceConnector.readInteger(LiveVerificationActivity.this, "COMPANY_ID", -1);
					PreferenceConnector.readInteger(LiveVerificationActivity.this, "READER_ID", -1);
					
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	
					try
					{
					
					// The photo update needs Wi-Fi and saved server details again. If they are
					// missing, the task ends without any message.
					if(mWifi.isAvailable() && mWifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(LiveVerificationActivity.this)){
					Connection conn = UtilityMethods.establishConnection(LiveVerificationActivity.this);
					System.out.println("conn::"+conn);
					if(conn != null){
						
						try {
						// Writes the "AssetId_" file name set by the upload task into the row of
						// the asset from the last lookup.
						PreparedStatement stmt = conn.prepareStatement("update Asset set PHOTO =?  where AssetID=?");
						stmt.setString(1, USERPHOTO);
						stmt.setString(2, assetid);
						stmt.executeUpdate();
						} finally {
						conn.close();
						}
					}
					}
					}catch (InstantiationException e) {
						e.printStackTrace();
					} 
					catch (SQLException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (DeviceNotRegisteredException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(String... progress) {
				pddialog.setProgress(Integer.parseInt(progress[0]));
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is only dismissed here. The dialog has no progress to show because
				// this task never publishes any.
				if (pddialog.isShowing()) {
					pddialog.dismiss();
				}
				
			}
		}




}
