/*
 * Lets an operator read one tag with the chosen reader, look the tag up in the local database and
 * show the matching user or asset with its photo, a spoken phrase and contact or locate buttons.
 * The start button clears the last result and calls the inherited startMultiRead. The first tag
 * passed to any actionOnTag overload fills the tag field and calls startMultiRead again. The
 * details button runs GetTagDetailsFromDB off the UI thread, and its onPostExecute hands the found
 * fields to setDataInFields. The VERIFICATIONOFUSER extra picks the labels, image folder and
 * phrasing, and the saved reader index picks the reader name shown.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LiteVerificationActivity extends BaseListActivity implements OnClickListener,OnInitListener {

	EditText edtTagId;
	ImageView ivUserPhoto;
	Button btnGetDetailsFromServer;
	
	/**
	 * Set by GetTagDetailsFromDB from the ASSETID column and sent to AssetInfoActivity when the
	 * name is tapped; it stays null until a lookup finds a tag.
	 */
	String assetid;
	
	//Text to speech
	private TextToSpeech tts;
	
	Dialog dialog;
	final Context context = this;
	
	Button btnSelectReader,btnStartTransactions;
	TextView tvUserName,tvDepartment;
	
	TextView tvReaderLable,tvReaderName;
	ImageButton btnCall,btnSMS;
	ImageButton btnBuzz,btnLED;
	/**
	 * Set to true just before each LED or buzz request is sent.
	 */
	boolean connectForBuzz = false;

	 /**
	  * Created in onPreExecute and dismissed in onPostExecute, so it covers one lookup from start
	  * to end.
	  */
	 private ProgressDialog pDialogMain; 
		
	/**
	 * Comes from the VERIFICATIONOFUSER extra. True selects user labels, the call and SMS buttons,
	 * the HHU$$IMAGES folder and a "Welcome" phrase. False selects asset labels, the HH$$IMAGES
	 * folder and "detected" phrasing.
	 */
	boolean isUser;
	/**
	 * Index into readerList, read from KEY_SAVED_RADIO_BUTTON_INDEX with a default of 0 ("NFC").
	 * Only the value 2 ("Bluetooth") lets the LED and buzz buttons send requests.
	 */
	int savedReaderId;
	LinearLayout llOfUser;
	
	/**
	 * Indexed by savedReaderId, so the order matters. It has 17 entries, so a saved index outside
	 * 0..16 makes the lookups in initialiseUIFields and onResume throw
	 * ArrayIndexOutOfBoundsException.
	 */
	String readerList[]={"NFC","MINI-ME","Bluetooth","Barcode","vWand Bluetooth(NFC)","Embi Reader","QZTap","DOTEL","RFPrisma","RFPrisma","Astra EX","Grokker","AT911N","AT911N","Chainway","Audio Jack","Zebra"};
	TextView lblUserName,lblDepartment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_transaction_cantroller_activity);
		
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		isUser = getIntent().getExtras().getBoolean("VERIFICATIONOFUSER");
		System.out.println("verificationFor isUser::"+isUser);
		
		// Read before initialiseUIFields, because that method shows readerList[savedReaderId].
		savedReaderId=PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("onClick::savedRadioIndex::"+savedReaderId);
		
		// Must run after isUser is set, because the button visibility and labels depend on it.
		initialiseUIFields();
		
		dialog = new Dialog(context);
		// Initialisation is asynchronous; onInit below is called once the engine is ready or has
		// failed.
		tts = new TextToSpeech(this, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_audit, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
		case R.id.item_buzz_time:
			Intent intent_buzz_time = new Intent(this.getApplication(),BuzzTimeSettingSeekBarActivity.class);
			startActivity(intent_buzz_time);	
		break;
		case R.id.item_reader_selection:
			
			// The selection screen is chosen by substrings of Build.MODEL, with two device
			// families getting their own screens and every other device the default one. It is
			// refused while the inherited isInventoryRunning flag is set.
			if(!isInventoryRunning){
				String model = Build.MODEL;
					if(model.contains("AT 911") || model.contains("AT911N"))
						startActivity(new Intent(this.getApplication(), ReaderSelectionActiityAT.class));
					else if(model.contains("C4000") || model.contains("C4050") || model.contains("C4050-Q4"))
						startActivity(new Intent(this.getApplication(), ReaderSelectionActiityCW.class));
					else
						startActivity(new Intent(this.getApplication(), ReaderSelectionActiity.class));
				
			}else{

				Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
			}
			
		break;
		
		}
		
		// Called for every item, the handled ones included.
		return super.onMenuItemSelected(featureId, item);
	
	}

	private void initialiseUIFields() {
		
		btnCall = (ImageButton)findViewById(R.id.ib_phone_call_user_transaction_monitor_activity_ID);
		btnSMS = (ImageButton)findViewById(R.id.ib_send_sms_user_transaction_monitor_activity_ID);
		
		// Calling and texting only apply to users, so asset verification hides both buttons.
		if(isUser){
			btnCall.setVisibility(View.VISIBLE);
			btnSMS.setVisibility(View.VISIBLE);
		}else{
			btnCall.setVisibility(View.GONE);
			btnSMS.setVisibility(View.GONE);
		}
		
		
		tvDepartment = (TextView)findViewById(R.id.tv_department_user_transaction_monitor_activity_ID);
		tvUserName = (TextView)findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID);
		tvUserName.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				
				// Before any lookup has succeeded, assetid is null and the extra is sent as null.
				Intent intent_user_vehicle_details = new Intent(getBaseContext(), AssetInfoActivity.class);
				intent_user_vehicle_details.putExtra("assetID",assetid);		
				startActivity(intent_user_vehicle_details);
			}
			
		});
		
		
		
		ivUserPhoto = (ImageView)findViewById(R.id.iv_user_image_user_transaction_monitor_ID);
		edtTagId = (EditText)findViewById(R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID);
		// The field is filled only by actionOnTag, so typing into it is blocked.
		edtTagId.setFocusable(false);
		edtTagId.setFocusableInTouchMode(false);
		
		btnSelectReader = (Button) findViewById(R.id.btn_select_dockdoor_name_user_transaction_cantroller_activity_ID);
		btnStartTransactions = (Button)findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID);
		
		btnGetDetailsFromServer = (Button)findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID);
		
		// The start and select-reader buttons get their listeners in onResume, which always
		// follows onCreate.
		btnGetDetailsFromServer.setOnClickListener(this);
		
		tvReaderLable = (TextView)findViewById(R.id.tv_dockdoor_name);
		tvReaderLable.setText("Reader:");
		
		tvReaderName = (TextView)findViewById(R.id.tv_dockdoor_name_user_transaction_cantroller_activity_ID);
		tvReaderName.setText(readerList[savedReaderId]);
		
		lblUserName = (TextView)findViewById(R.id.textView_user_name_user_transaction_monitor_activity_ID);
		

		lblDepartment = (TextView)findViewById(R.id.textView_department_user_info_activity);
		
		// A LabelProperties failure is logged and leaves the default layout texts, so the screen
		// still opens.
		try{
			if(isUser)
			{
				btnStartTransactions.setText("Read "+LabelProperties.getName("USER"));
				lblUserName.setText(LabelProperties.getName("USER_NAME"));
				
			}
			else{
				btnStartTransactions.setText("Read "+LabelProperties.getName("ASSET"));
				lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
			}
			
			lblDepartment.setText(LabelProperties.getName("DEPARTMENT"));
		}
		catch(Exception e){System.out.println("exception for setting label property");e.printStackTrace();Logger.getLogger().appendLog(getClass(),e.getMessage());}

	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v == btnSelectReader){
			
			if(isInventoryRunning){ 
				
				Toast.makeText(this, "Please Stop Verification ", Toast.LENGTH_SHORT).show();
				
			}else{
				
				// Puts back the idle labels before leaving, with the same texts used in
				// initialiseUIFields and changeButtonLableToStart.
				if(isUser){
					btnStartTransactions.setText("Read "+LabelProperties.getName("USER"));
					lblUserName.setText(LabelProperties.getName("USER_NAME"));
				}
				else{
					btnStartTransactions.setText("Read "+LabelProperties.getName("ASSET"));
					lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
				}

				if(!isInventoryRunning){
					String model = Build.MODEL;
						if(model.contains("AT 911") || model.contains("AT911N"))
							startActivity(new Intent(this.getApplication(), ReaderSelectionActiityAT.class));
						else if(model.contains("C4000") || model.contains("C4050") || model.contains("C4050-Q4"))
							startActivity(new Intent(this.getApplication(), ReaderSelectionActiityCW.class));
						else
							startActivity(new Intent(this.getApplication(), ReaderSelectionActiity.class));
					
					
				}else{

					Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
				}
			}	
		}else if(v == btnStartTransactions){
			
			// Clears the previous result first. Resetting isTagRead lets actionOnTag accept the
			// first tag of this new session.
			edtTagId.setText("");
			tvDepartment.setText("");
			tvUserName.setText("");
			ivUserPhoto.setImageResource(R.drawable.no_photo);
			
			isTagRead=false;
			startMultiRead();
		
		}else if(btnGetDetailsFromServer == v ){
			
			// Sends the trimmed text of the read-only tag field, which holds the last tag accepted
			// by actionOnTag.
			new GetTagDetailsFromDB().execute(edtTagId.getText().toString().trim());
			
		}
		
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		System.out.println("inside onResume");

		// Attached on every resume; setting the same listener again only replaces it.
		btnStartTransactions.setOnClickListener(this);
		btnSelectReader.setOnClickListener(this);

		// The reader may have been changed in the selection screen.
		savedReaderId=PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		tvReaderName.setText(readerList[savedReaderId]);

	}

	@Override
	protected void onDestroy() {
		// Stops speech and releases the engine before the activity goes away.
		tts.stop();
		tts.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Called on the UI thread from onPostExecute. Each call replaces the button listeners, so the
	 * buttons act on the latest tag id and number. Because GetTagDetailsFromDB passes an empty
	 * mobileno, the call and SMS buttons show the not-available toast.
	 */
	private void setDataInFields(String username,String dept,String photoid,final String mobileno,final String tagid,String status){
		
		btnCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mobileno != null && mobileno.length() > 0){
				new PhoneUtilityMethods().makePhoneCall(LiteVerificationActivity.this,mobileno);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnLED = (ImageButton)findViewById(R.id.ib_led_user_transaction_monitor_activity_ID);
		
		btnLED.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The click does nothing unless the saved reader is index 2 and a tag id is known.
				if(savedReaderId == 2 && tagid != null){
					connectForBuzz = true;
					requestLED(tagid);
					
				}
				
			}
		});
		
		btnBuzz = (ImageButton)findViewById(R.id.ib_buzz_user_transaction_monitor_activity_ID);
		btnBuzz.setOnClickListener(new OnClickListener() 
		{			@Override
			public void onClick(View v) 
					{
				if(savedReaderId == 2 && tagid != null)
						{
							connectForBuzz = true;
							requestBeap(tagid);
						}
					}
		});
		
		// status holds the TAGTYPE column, and "Active" in any case shows LED and buzz. A null
		// status throws NullPointerException here.
		if(status.equalsIgnoreCase("Active")){
			btnLED.setVisibility(View.VISIBLE);
			btnBuzz.setVisibility(View.VISIBLE);
		}else{
			btnLED.setVisibility(View.GONE);
			btnBuzz.setVisibility(View.GONE);
		}
		
		
		btnSMS = (ImageButton)findViewById(R.id.ib_send_sms_user_transaction_monitor_activity_ID);
		btnSMS.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(mobileno != null && mobileno.length() > 0){
					Intent smsapp = new Intent(LiteVerificationActivity.this,WriteSMSActivity.class);
					smsapp.putExtra("mobileNumber",mobileno );
					startActivity(smsapp);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tvDepartment.setText(dept);
		tvUserName.setText(username);
		
		// Blue marks the name as tappable; it opens AssetInfoActivity.
		tvUserName.setTextColor(Color.BLUE);
		
		File imagePath = null;
		
		if(isUser){

			// For example, photoid "p1.jpg" gives <external
			// storage>/DolphinATSLite/HHU$$IMAGES/p1.jpg.
			imagePath = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/HHU$$IMAGES/"+photoid);

			speakOut("Welcome "+username.toLowerCase());
			
			
		}else{

			imagePath = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/HH$$IMAGES/"+photoid);

			speakOut(username.toLowerCase()+" detected");
			
			
		}
		
		
		// A missing file leaves the current image unchanged, which is no_photo if the read began
		// with the start button.
		if(imagePath.exists()){
			
			System.out.println("file exists::"+imagePath.toString());
			
			try{
			Util util = new Util();
			ivUserPhoto.setImageBitmap(util.new_decode(imagePath.toString()));
			
			}catch (OutOfMemoryError e) {
			e.printStackTrace();	
			}
		}
	}

	
	private void speakOut(String textToSpeak) {
		
		try {
			System.out.println("text in speakOut::"+textToSpeak);
			// QUEUE_FLUSH drops anything still queued, so a new result cuts off the previous
			// phrase.
			tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// If English is missing or unsupported, this is only logged, and later speakOut calls
			// still go to the engine.
			int result = tts.setLanguage(Locale.ENGLISH);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "Language is not supported");
			} else {

				speakOut(null);
			}

		} else {
			Log.e("TTS", "Initilization Failed");
		}
	}
	

	
	/**
	 * doInBackground fills the fields below from DBHelper, and onPostExecute reads them on the UI
	 * thread. The returned result is always null, so errors travel only through errorString.
	 */
	class GetTagDetailsFromDB extends AsyncTask<String, String, String> {

		String errorString;
		Date startTime,endTime;
		
		String USERNM=null;
		String DEPARTMENTID=null;
		String USERPHOTO;
		String MOBILENO;
		String USERTAGID;
		String tagType;
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Reset before each run so that onPostExecute sees only this run's error.
			errorString = null;
			startTime = new Date();

			pDialogMain = new ProgressDialog(LiteVerificationActivity.this);
			pDialogMain.setMessage("Please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		protected String doInBackground(String... args) {

			try 
			{

				DBHelper db = new DBHelper(getBaseContext());
				HashMap<String, String> tagDetails = db.getSingleAssetDetailsFromTagID(args[0]);
				

				if(tagDetails != null){
				
					// A map with one entry or none counts as not found, the same as null.
					if(tagDetails.size() > 1){
					
						USERNM = tagDetails.get("assetnm");
						
						DEPARTMENTID = tagDetails.get("departmentnm");
						
						USERPHOTO = tagDetails.get("PHOTO");
						
						MOBILENO ="";
						
						// The queried id is kept for the LED and buzz requests.
						USERTAGID = args[0];
						
						tagType = tagDetails.get("TAGTYPE");
						
						// Written from the background thread into the activity field read by the
						// name's click listener.
						assetid = tagDetails.get("ASSETID");
						
					}else
					{
						errorString = "TAG details does not exists ";
					}
					
					}else{
						errorString = "TAG details does not exists ";
					}
		 
			} catch(Exception e) {
				
				// If the exception has no message, errorString stays null while USERNM is also
				// null, and onPostExecute then shows nothing.
				errorString = e.getMessage();
				
				e.printStackTrace();
				
			} 
			
		 
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pDialogMain.dismiss();
			
			// An error takes precedence. If USERNM is null and there is no error, nothing changes
			// on screen.
			if (errorString != null) {
				
				Toast.makeText(LiteVerificationActivity.this, errorString, Toast.LENGTH_LONG).show();
			
			} else if(USERNM != null){
				
				
				// mkdir creates one level only, so the parent folder is made before HH$$IMAGES.
				File dir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/");

				
				if(!dir.exists()){					
						dir.mkdir();				
				}
				
				dir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/HH$$IMAGES/");
				if(!dir.exists()){					
					dir.mkdir();				
				}
			
				setDataInFields(USERNM, DEPARTMENTID, USERPHOTO,MOBILENO,USERTAGID,tagType);
				
				
			} 
			

		}
	}
	
	boolean isTagRead=false;
	@Override
	public void actionOnTag(String tagId) {
		
		// Beeps for every tag reported, including tags after the first.
		mp.play(mBeep,1,1, 0, 0, 1);
		// only the first tag of a read session is taken; the multi-read is toggled off again
		if(!isTagRead){
			isTagRead=true;
		
			startMultiRead();
			
		
		// Only the first tag of a session reaches the field; later tags are ignored until the
		// start button resets isTagRead.
		edtTagId.setText(tagId);
		}

	}

	@Override
	public void actionOnTag(String tagId,float RSSI) {

		// RSSI is ignored, so this read is treated as a plain read.
		actionOnTag(tagId);
	}

	/**
	 * Single reads are ignored on this screen.
	 */
	@Override
	public void onSingleRead(String tagId) {

	}

	@Override
	public void onSingleRead(String tagId,float RSSI) {
		
	}

	@Override
	public void changeButtonLableToStart() {
		
		// Restores the same start label used in initialiseUIFields once the read stops.
		if(isUser)
		{
			btnStartTransactions.setText("Read "+LabelProperties.getName("USER"));
			lblUserName.setText(LabelProperties.getName("USER_NAME"));
		}
		else{
			btnStartTransactions.setText("Read "+LabelProperties.getName("ASSET"));
			lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
		}
	}

	@Override
	public void changeButtonLableToStop() {
		
		btnStartTransactions.setText("STOP");
	}

	@Override
	public void actionOnTag(String tagId, String TID, String RESERVED,
			String PC) {
		
		// TID, RESERVED and PC are ignored; only the tag id is used.
		actionOnTag(tagId);
		
		
	}

	@Override
	public void onSingleRead(String tagId, String TID, String RESERVED,
			String PC) {
		
	}
	

}
