/*
 * Collects a username and password, then logs the user in along one of two paths chosen by the
 * button pressed. The Lite path checks the credentials against local tables through
 * DBHelper.checkLocally and, when that returns 0, queries a remote database in
 * CheckLiteLoginStatusFromServer. The Live path posts the credentials with Volley in WebLogin,
 * then fetches permission IDs in getPermission, which writes checkbox flags through DBHelper
 * before opening LiveMainMenuActivity. On success, either path copies the trimmed credentials into
 * static Parameters fields and preferences and sets LOGIN_SUCCESS before starting its menu;
 * checkFields must succeed first, since it alone fills the userName and password fields the login
 * code reads. onResume separately reconnects up to two saved readers through
 * ReaderConnectionThread, which stores them in static BaseListActivity fields and binds
 * AstraEXConnectionService.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.permissions.UpdateUserPermissions;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.security.DatsKeyDecoder;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.sdcardbrowser.SDCardBrowserActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraEXConnectionService;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.thingmagic.ReaderConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity let user for input username and password for login.
 * authenticating it with server information.
 * if authenticates shows option for Lite and live assets.
 * on Lite click to GeneralMenuActivity
 * on Live click to LiveMainMenuActivity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Space characters typed into either field are stripped by the watchers attached in
	 * initialiseUIFields.
	 */
	EditText edtUserName, edtPassword;
	ImageButton btnLite, btnLive;
	/**
	 * Gate for onClick: false after initialiseUIFields and disableFields, true after enableFields;
	 * while false, taps on Lite and Live do nothing.
	 */
	boolean enableButtons;
	 /**
	  * Server user ID that getPermission places in its URL path; it is assigned only in WebLogin's
	  * response handler, from the LOGIN_USER_ID preference.
	  */
	 private String USERid;

	/**
	 * userName and password are filled only by checkFields, already trimmed. errorStr is shared by
	 * licenceValidate and the Live and Web login tasks, each of which resets it before its work.
	 * IMEINumber holds the ANDROID_ID setting read in onCreate.
	 */
	String userName, password, IMEINumber, errorStr;
    public static String LOGIN_TYPE = "EXPORTER";
	/**
	 * Progress dialog shared by WebLogin, CheckWebLoginStatusFromServer and getPermission; each
	 * login attempt replaces it with a new instance, and getPermission dismisses whichever one is
	 * current when its response arrives.
	 */
	ProgressDialog dialog;
	public static final boolean LOGINANDYLITE = false;
	boolean isOffline = false;
	/**
	 * tv is measured in onWindowFocusChanged; tvVersion shows the package version name.
	 */
	TextView tv, tvVersion;
	/**
	 * Static binding callback used by ReaderConnectionThread after a successful reader connect;
	 * once the service is bound, it calls doInBackground1 on the service instance taken from its
	 * LocalBinder1. Nothing happens on disconnect.
	 */
	public  static  ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			((AstraEXConnectionService.LocalBinder1) binder).getServiceInstance().doInBackground1();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	/**
	 * mappingID holds the last mappingId read from the permission response; mapID collects all of
	 * them in response order and is handed to setPermission.
	 */
	private int mappingID;
	ArrayList<Integer>mapID;
	/**
	 * Kept as a field so the single-choice listener in showLanguageSelectionDialogue can dismiss
	 * the dialog it belongs to.
	 */
	AlertDialog levelDialog = null;	
	
	/**
	 * Builds the screen and enables the inputs; no licence check runs here, so Lite and Live both
	 * start enabled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installed before anything else so failures in the rest of setup reach ExceptionHandler;
		// setDefaultUncaughtExceptionHandler is process-wide and covers every thread that has no
		// handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_login);
		System.out.println("onCreate");
		isOffline = false;
		// The new LabelProperties object is not stored; only the constructor call matters here.
		new LabelProperties(getApplicationContext());
		// ANDROID_ID is used wherever the code expects an IMEI: Parameters.IMEI, the Lite task
		// parameters, and the Web login body and URL.
		IMEINumber = Settings.Secure.getString(getBaseContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The storage check only logs or shows a toast; login goes ahead whether or not storage is
		// mounted.
		Boolean isSDPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		// Must come before enableFields, which sets icons and states on the buttons and edit texts
		// that initialiseUIFields looks up; in the other order those fields are still null.
		initialiseUIFields();

		enableFields();

		if (isSDPresent) {
			Log.v("memory", "memory card is available in this device");
			Logger.getLogger().appendLog(getClass(),
					"Memory card is available in this device");
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				Log.v("mExternalWriteable", "mExternalStorageWriteable");

			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				Log.v("mExternalAvailable", "mExternalStorageWriteable = false");

			}
		} else {
			Log.v("sory ", "memory card is not present00");
			Toast.makeText(getApplicationContext(),
					"Sorry Memory card is not availble", Toast.LENGTH_SHORT)
					.show();

		}

		// The result of getSQLiteVersion is not kept; the helper is only created and queried once
		// here.
		DBHelper helper = new DBHelper(getBaseContext());
		helper.getSQLiteVersion();

	}

	
	/**
	 * Method to handle all click listeners
	 */
	@Override
	public void onClick(View view) {
		// Both buttons are ignored while enableButtons is false. Each path first checks the raw
		// text with isLoginCredentialsEntered, then the trimmed text with checkFields, which also
		// stores userName and password for the later steps.
		if(enableButtons){
			 if (view == btnLite ){
				 if (isLoginCredentialsEntered(this)){
					 if(checkFields()) {
						 // Lite needs Parameters.ISLITE; enableFields sets it true in onCreate, so
						 // the licence toast below shows only if the flag is cleared later, for
						 // example by checkForSoftwareLicenceForExpiryDate.
						 if(Parameters.ISLITE){
							 // A null company name means none was chosen in settings; both the
							 // local and the remote queries filter on it.
							 String companyName=PreferenceConnector.readString(LoginActivity.this, "COMPANY_NAME", null );
							 if(companyName==null){
								 new UtilityMethods().showAlertDialog(LoginActivity.this, "", "Please select company name in settings -> LITE -> Company Name.");
							 }
							 else if(IMEINumber==null){
								  new UtilityMethods().showAlertDialog(LoginActivity.this, "", "Unable to get IMEI number. Please restart your device/Contact admin.");
							 }else{
								DBHelper helper= new DBHelper(getBaseContext());
								System.out.println("company name=="+companyName);
								// checkLocally decides the branch: 1 logs in from the local
								// tables, 0 falls back to the remote query when Lite server
								// details exist, and any other value repeats the company-name
								// alert.
								int result = helper.checkLocally(LoginActivity.this, userName, password,companyName);
								if(result==1){
									System.out.println("saving username and password in parameter IMEINumber.trim()::"+IMEINumber.trim());
									Parameters.USER_NAME = userName.trim();
									Parameters.PASSWORD = password.trim();
									Parameters.IMEI = IMEINumber.trim();
									PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME", userName.trim());
									PreferenceConnector.writeString(LoginActivity.this, "LOGIN_PASSWORD", password.trim());
									// Looks up the employee ID with SQL built by concatenation;
									// each single quote is doubled so the value stays inside its
									// literal, e.g. a password ab'c is written as ab''c.
									helper.populateID("SELECT empid FROM userpassword AS U INNER JOIN COMPANY C ON C.COMPANYID=U.COMPANYID  WHERE U.userid='"+Parameters.USER_NAME.replace("'", "''")+"' AND U.password='"+Parameters.PASSWORD.replace("'", "''")+"' AND C.COMPANYNM='"+companyName.replace("'", "''")+"'");
									// In the Lite path LOGIN_USER_ID is the typed user name; the
									// Web path stores the server's UserId under the same key
									// instead.
									PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_ID", userName.trim());
								
									 System.out.println("saving parameter::Parameters.USER_NAME::"+Parameters.USER_NAME);
									 
									Intent intent = new Intent(getBaseContext(), GeneralMenuActivity.class);
									PreferenceConnector.writeBoolean(LoginActivity.this, "LOGIN_SUCCESS", true);
									this.startActivity(intent);
								 }else if(result==0){
									 // Result 0 means no local match; the remote check runs on a
									 // background task and does its own navigation in
									 // onPostExecute.
									 if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){
										try {
											checkLiteLoginDetails();
										} catch (InstantiationException e) {
											e.printStackTrace();
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										} catch (ClassNotFoundException e) {
											e.printStackTrace();
										} catch (SQLException e) {
											e.printStackTrace();
										}
									 }else{
										 new UtilityMethods().showAlertDialog(LoginActivity.this, "", "Server Details are not available. Please check settings.");
									 }
								 }else{
									 new UtilityMethods().showAlertDialog(LoginActivity.this, "", "Please select company name in settings -> LITE -> Company Name.");
								 }
							 }
						 }else{
							 Toast.makeText(getBaseContext(),"Sorry you do not have license for LITE.", Toast.LENGTH_LONG).show();
						 }
					 }
				 }
			 }else if(view == btnLive){
				 if (isLoginCredentialsEntered(this)){
					 if(checkFields()) {
						 // Live login needs Parameters.ISLIVE and stored server details;
						 // Util.isHavingServerDetails can throw IOException, which is reported as
						 // an unfinished licence process.
						 if(Parameters.ISLIVE){
							try {
								 if(Util.isHavingServerDetails(getBaseContext())){
									 	checkWebLoginDetails();
									 }else{
									 new UtilityMethods().showAlertDialog(LoginActivity.this, "", "Server Details are not available. Please check settings.");
								 }
							} catch (StreamCorruptedException e) {
								e.printStackTrace();
							} catch (IOException e) {
								Toast.makeText(getBaseContext(),"Please complete license process first.", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						 }else{
							 Toast.makeText(getBaseContext(),"Sorry you do not have license for LIVE.", Toast.LENGTH_LONG).show();
						 }
					 }
				 }
			}
		}

	}

	/**
	 * Starts the Lite server check with userName, password and IMEINumber as parameters; the task
	 * binds only the first two in its query and takes the company name from preferences.
	 */
	private void checkLiteLoginDetails() throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SQLException {
		new CheckLiteLoginStatusFromServer(LoginActivity.this).execute(userName, password, IMEINumber);
	}

		/**
		 * Reads the licence from the private file androidLic and returns a status code: 0 when the
		 * expiry date has passed; 1 when exactly three site codes were found and the licence flags
		 * were copied into Parameters; 2 when the file is missing or unreadable or the site-code
		 * count is not three; 3 when the built key is already 15 characters long before another
		 * code is added. ClassNotFoundException, ParseException and both InvalidKeyException types
		 * propagate to the caller.
		 */
		public int checkForSoftwareLicenceForExpiryDate() throws ClassNotFoundException,
				InvalidKeyException, ParseException,
				ats.in.dolphinrfidhierarchy.andy.util.security.InvalidKeyException {
			try {
				FileInputStream fis = openFileInput("androidLic");
				ObjectInputStream ois = new ObjectInputStream(fis);

				// The file must contain a serialized BigInteger array, which DatsKeyDecoder takes
				// as its input.
				BigInteger biArray[] = (BigInteger[]) ois.readObject();

				DatsKeyDecoder keyDecoder = new DatsKeyDecoder(biArray);
				keyDecoder.decryptKey();

				int[] expiryDate = keyDecoder.getExpiryDate();

				// The year is built as expiryDate[2] * 100 + expiryDate[3], so parts 12 and 34
				// give 1234; day and month are not zero-padded, which the dd/MM/yyyy parser still
				// accepts.
				String dateInString = expiryDate[0] + "/" + expiryDate[1] + "/"
						+ (expiryDate[2] * 100 + (expiryDate[3]));

				System.out.println("expiryDate::"+dateInString);

				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
						Locale.ENGLISH);
				Date date = sdf.parse(dateInString);
				long expiryDateMille = date.getTime();
				long currentDateMille = System.currentTimeMillis();
				// The parsed date is midnight at the start of the expiry day in the device time
				// zone, so the licence already counts as expired during that day.
				if (expiryDateMille < currentDateMille) {
					System.out.println("\n\n Licence Expired \n\n ");
					return 0;
				}
				String SITECODES[] = keyDecoder.getSiteCodes();
				int count = keyDecoder.getNumSiteCodes();
				System.out.println("count : " + count);

				// Only the first count site codes are copied into _SITECODES, for logging; the key
				// below reads SITECODES directly.
				String _SITECODES[] = new String[count];
				System.out.println("Parameters.SITE$CODES counts: " + count);

				for (int i = 0; i < count; i++) {
					_SITECODES[i] = SITECODES[i];
					System.out.println("SITE$CODES[" + i + "]: \t "
							+ _SITECODES[i]);
				}
				StringBuffer key = new StringBuffer();
				
				// Builds the key from the site codes that are exactly five characters long and
				// ends it with $; for codes AAAAA, BBB and CCCCC the key is AAAAACCCCC$. The
				// length check runs before each append.
				if((count==3)){
					for (int i = 0; i < count; i++) {
						if(key.length()>=15){
							return 3;// invalid key
						}
						if(SITECODES[i].length()==5){
							key=key.append(SITECODES[i]);	
						}
					}
					String encriptKey = key.append("$").toString();
					// The key is kept both in Parameters and in the ENCRIPT_KEY preference.
					Parameters.ENCRIPT_KEY=encriptKey;
					PreferenceConnector.writeString(this, "ENCRIPT_KEY", encriptKey);
					// From here each licence field is copied from the decoder into a static
					// Parameters field.
					Parameters.COMPANY$NAME = keyDecoder.getCompanyName();
					System.out.println("Parameters.COMPANY$NAME: \t "
							+ Parameters.COMPANY$NAME);
					
					Parameters.ASSETTRACKING$SYSTEM = keyDecoder
							.getAssetTracking();
					System.out.println("ASSETTRACKING$SYSTEM: \t "
							+ Parameters.ASSETTRACKING$SYSTEM);
		            
					Parameters.VEHICLETRACKING$SYSTEM = keyDecoder
							.getVehicleTracking();
					System.out.println("VEHICLETRACKING$SYSTEM: \t "
							+ Parameters.VEHICLETRACKING$SYSTEM);
					
					Parameters.LAPTOPSECURITY$SYSTEM = keyDecoder
							.getLaptopSecurity();
					System.out.println("LAPTOPSECURITY$SYSTEM: \t "
							+ Parameters.LAPTOPSECURITY$SYSTEM);
					
					Parameters.FILEDOCUMENTTRACKING$SYSTEM = keyDecoder
							.getFileDocumentTracking();
					System.out.println("FILEDOCUMENTTRACKING$SYSTEM: \t "
							+ Parameters.FILEDOCUMENTTRACKING$SYSTEM);

					Parameters.HOSPITALMANAGEMENT$SYSTEM = keyDecoder
							.getHospitalManagement();
					System.out.println("HOSPITALMANAGEMENT$SYSTEM: \t "
							+ Parameters.HOSPITALMANAGEMENT$SYSTEM);
					
					Parameters.PEOPLEMOVEMENT$SYSTEM = keyDecoder
							.getPeopleMovement();
					System.out.println("PEOPLEMOVEMENT$SYSTEM: \t "
							+ Parameters.PEOPLEMOVEMENT$SYSTEM);
					
					Parameters.ACCESSCONTROL$SYSTEM = keyDecoder
							.getAccessControl();
					System.out.println("ACCESSCONTROL$SYSTEM: \t "
							+ Parameters.ACCESSCONTROL$SYSTEM);
					
					Parameters.CASUALTIESEVACUATION$SYSTEM = keyDecoder
							.getCasualtiesEvacuation();
					System.out.println("CASUALTIESEVACUATION$SYSTEM: \t "
							+ Parameters.CASUALTIESEVACUATION$SYSTEM);
					
					Parameters.PRODUCTIONSTATUSMONITORING$SYSTEM = keyDecoder
							.getProductionStatusMonitoring();
					System.out.println("PRODUCTIONSTATUSMONITORING$SYSTEM: \t "
							+ Parameters.PRODUCTIONSTATUSMONITORING$SYSTEM);
					
					Parameters.JEWELRYMONITORINGMANAGEMENT$SYSTEM = keyDecoder
							.getJewelryMonitoringManagement();
					System.out.println("JEWELRYMONITORINGMANAGEMENT$SYSTEM: \t "
							+ Parameters.JEWELRYMONITORINGMANAGEMENT$SYSTEM);
					Parameters.LAUNDRYMANAGEMENT$SYSTEM = keyDecoder
							.getLaundryManagement();
					System.out.println("Parameters.LAUNDRYMANAGEMENT$SYSTEM: \t "
							+ Parameters.LAUNDRYMANAGEMENT$SYSTEM);
					
					Parameters.MOBILEASSETSMONITORING$SYSTEM = keyDecoder
							.getMobileAssetsMonitoring();
					System.out.println("Parameters.MOBILEASSETSMONITORING$SYSTEM: \t "
							+ Parameters.MOBILEASSETSMONITORING$SYSTEM);
					
					//For ATID max assets count
					Parameters.ATIDS$MAX$ASSETS$COUNT = keyDecoder
							.getAtidMaxAssetsCount();
					Parameters.ASSETS$COUNT = keyDecoder
							.getAssetsCount();
					System.out.println("ATIDS$MAX$USERS$COUNT: \t "+Parameters.ATIDS$MAX$ASSETS$COUNT);
					// Lite is licensed when the scheduler value is positive and Live when the
					// schedular count is positive; a TNA value of 0 turns both off, whatever the
					// other two say.
					Parameters.SCHEDULAR = keyDecoder.getScheduler();
					if (Parameters.SCHEDULAR > 0) {
						Parameters.ISLITE =true;
					} else {
						Parameters.ISLITE =false;
					}
					

					Parameters.SCHEDUL$COUNT = keyDecoder.getNumSchedular();
					if (Parameters.SCHEDUL$COUNT > 0) {
						Parameters.ISLIVE = true;
					} else {
						Parameters.ISLIVE = false;
					}
					if(keyDecoder.getTNA()==0){
						Parameters.ISLITE = false;
						Parameters.ISLIVE = false;
					}
					return 1;
				}else{
					// A site-code count other than three yields status 2, the same code as a
					// missing file, after a short toast.
					Toast.makeText(getBaseContext(),
							"No  Data Transfer License key Found ",
							Toast.LENGTH_SHORT).show();
					return 2;
				}
			} catch (FileNotFoundException e) {
				// Missing, corrupt or unreadable licence files all map to status 2.
				e.printStackTrace();
				return 2;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				return 2;
			} catch (IOException e) {
				e.printStackTrace();
				return 2;
			}

		}

		
		@Override
		protected void onStart() {
				
			super.onStart();
			System.out.println("onStart");
			
			
		}
		
		/**
		 * Picks the dump table from the DUMP_TABLE preference (0 selects DUMP_DATATRAP, any other
		 * value DUMP_DATATRAP_ANDROID), then tries to reconnect saved readers. This runs on every
		 * resume, so the null checks below keep an already connected reader from being opened
		 * twice.
		 */
		@Override
		protected void onResume() {
				
			super.onResume();
			// Select which dump table to use
			Constants.DUMP_TABLE = PreferenceConnector.readInteger(this, "DUMP_TABLE", 0) == 0 ?
	                 "DUMP_DATATRAP" : "DUMP_DATATRAP_ANDROID";
	                 
			String savedIP1 = PreferenceConnector.readString(this, "ASHTRA_EX_READER_IP1", "");
			String savedIP2 = PreferenceConnector.readString(this, "ASHTRA_EX_READER_IP2", "");
	        boolean ip1Valid = validateIPAddress(savedIP1);
	        boolean ip2Valid = validateIPAddress(savedIP2);
	        // Only reader numbers 1 and 2 have branches; iterations 3 and 4 do nothing.
	        for (int rdr = 1; rdr <= 4; rdr++) {
	        	if (rdr == 1) {
	        		 // A reconnect starts only when all four conditions hold: the saved IP passes
	        		 // validateIPAddress, the static reader is still null, the reader is enabled,
	        		 // and auto-connect on restart is switched on.
	        		 if (ip1Valid && BaseListActivity.ashtraReader == null) {
	         	    	if(PreferenceConnector.readBoolean(this, "ASHTRA_EX_READER_ENABLED1", false)) {
	         	    		if(PreferenceConnector.readBoolean(this, "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART1",false)) {
	         	    			// Writes back the IP just read under the same key, so the stored
	         	    			// value is unchanged.
	         	    			PreferenceConnector.writeString(this, "ASHTRA_EX_READER_IP1", savedIP1);
	         	    			 String uri = "tmr://"+savedIP1;
	         	    			new ReaderConnectionThread(uri, "Connect").execute(rdr);
	         	    		} 
	         	    	} 
	        		 }
	        	} else if(rdr == 2) {
	        		if (ip2Valid && BaseListActivity.ashtraReader2 == null) {
	        	    	if(PreferenceConnector.readBoolean(this, "ASHTRA_EX_READER_ENABLED2", false)) {
	        	    		if(PreferenceConnector.readBoolean(this, "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART2",false)){
	        	    			PreferenceConnector.writeString(this, "ASHTRA_EX_READER_IP2", savedIP2);
	        	    			 String uri = "tmr://"+savedIP2;
	        	    			new ReaderConnectionThread(uri, "Connect").execute(rdr);
	        	    		} 	
	        	    	} 
	        		}
	        		
	        	}	
			}
			
		}	
		
		
		/**
		 * Scans every running service the ActivityManager reports and compares its class name with
		 * serviceClass; ReaderConnectionThread uses the result to skip binding
		 * AstraEXConnectionService when it is already running.
		 */
		public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if (serviceClass.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
			return false;
		}
		
		
		/**
		 * Accepts exactly four dot-separated decimal parts, each between 0 and 255. An empty
		 * string, three parts, a part of 256 or a non-numeric part such as x all return false, the
		 * last one through the caught NumberFormatException.
		 */
		public boolean validateIPAddress(String ipAddress) {
			   
			  if(ipAddress.length() == 0)
			   return false;
				  
			  String[] parts = ipAddress.split("\\.");
			   if(parts.length != 4)
			    return false;
			      
			   try {
				  
			       for(String s : parts){
			           int i = Integer.parseInt(s);
			           if((i < 0) || (i > 255)) {
			           	return false;
			           } 
			       }
			       	return true;
			   } catch (NumberFormatException e) {
				   return false;
			   }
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
	 * Turns the licence status into UI state: 1 enables the inputs; 2 shows a missing-licence
	 * alert and disables them; any other value (0 expired, 3 invalid key) disables them and shows
	 * the expiry alert. Exceptions from the check leave the inputs as they were and show their
	 * message in a toast.
	 */
	private void licenceValidate() {
		// Reset so the toast at the end reflects only this call.
		errorStr = null;
		try {
			int checkLicenceStatus = checkForSoftwareLicenceForExpiryDate();
			if (checkLicenceStatus == 1) {
					enableFields();
			} else if (checkLicenceStatus == 2) {
				new UtilityMethods().showAlertDialog(this,"Warning!!!",
						"License not present.Please Complete License process first.");
				disableFields();
			}else {
				disableFields();
				new UtilityMethods().showAlertDialog(this,"Warning!!!","<html><br>DATS 'Software License Key\ufffd is expired on your Mobile., <br> Please Update 'Software License Key\ufffd to continue working with DATS application.<br></html>");
			}
		

		} catch (ClassNotFoundException e) {
			errorStr = e.getMessage();
			e.printStackTrace();
		} catch (ats.in.dolphinrfidhierarchy.andy.util.security.InvalidKeyException e) {
			errorStr = e.getMessage();
			e.printStackTrace();
		} catch (ParseException e) {
			errorStr = e.getMessage();
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			errorStr = e.getMessage();
			e.printStackTrace();
		}
		 // A caught exception with a null message leaves errorStr null, so no toast appears for
		 // it.
		 if (errorStr != null) {
				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG)
						.show();
			}
	}
	/**
	 * Start location for the file chooser; it is updated with every chosen path.
	 */
	public static  String  path = "";

	private static final int FILE_SELECT_CODE = 0;

	/**
	 * Sets both licence flags to true before testing them, so the enabled icons and editable
	 * fields are always chosen here, and any flags set by the licence check are overwritten.
	 */
	private void enableFields() {

		Parameters.ISLITE = true;
		Parameters.ISLIVE = true;
		if (Parameters.ISLITE || Parameters.ISLIVE) {
			if (Parameters.ISLITE) {
				btnLite.setImageResource(R.drawable.lite_icon);
			} else {
				btnLite.setImageResource(R.drawable.lite_icon_disable);
			}
			if (Parameters.ISLIVE) {
				btnLive.setImageResource(R.drawable.live_icon_72);
			} else {
				btnLive.setImageResource(R.drawable.live_icon_64_dissable);
			}
			edtPassword.setEnabled(true);
			edtPassword.setFocusableInTouchMode(true);
			edtUserName.setFocusable(true);
			edtUserName.setEnabled(true);
			edtUserName.setFocusableInTouchMode(true);
			edtUserName.setFocusable(true);

			enableButtons = true;
		}else{
			disableFields();
		}
	}

	/**
	 * Grey icons plus enableButtons false make onClick ignore both buttons; the text fields also
	 * stop taking focus in touch mode.
	 */
	private void disableFields() {
		btnLite.setImageResource(R.drawable.lite_icon_disable);
		btnLive.setImageResource(R.drawable.live_icon_64_dissable);
		edtPassword.setEnabled(false);
		edtPassword.setFocusableInTouchMode(false);
		edtUserName.setEnabled(false);
		edtUserName.setFocusableInTouchMode(false);
		enableButtons = false;
	}

	/**
	 * Clears both fields whenever the user returns to this activity, for example after backing out
	 * of a menu, so earlier input is not left on screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isOffline = false;
		System.out.println("onRestart");
		edtPassword.setText("");
		edtUserName.setText("");
	}

	/**
	 * Checks only that the untrimmed text is non-empty and shows a toast for the first missing
	 * field; checkFields repeats the test on trimmed text.
	 */
	public boolean isLoginCredentialsEntered(Context mContext) {
		if ((edtUserName.getText() == null)
				|| (edtUserName.getText().toString().length() == 0)) {
			Toast.makeText(mContext, "Please Enter Username",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if ((edtPassword.getText() == null)
				|| (edtPassword.getText().toString().length() == 0)) {
			Toast.makeText(mContext, "Please Enter Password",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Looks up every view and attaches listeners; it must run before any method that touches the
	 * buttons, the edit texts or tv.
	 */
	private void initialiseUIFields() {

		ImageButton btn_help = (ImageButton) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent help_intent = new Intent(LoginActivity.this,
						HelpActivity.class);
				help_intent.putExtra("HelpFile", "Login");
				startActivity(help_intent);

			}
		});

		edtPassword = (EditText) findViewById(R.id.edt_password_loginActivity);
		edtUserName = (EditText) findViewById(R.id.edt_userName_loginActivity);

		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes space characters and rewrites the field when any were present; setText
				// fires this watcher again, but the second pass finds no spaces and stops. The
				// cursor is moved to the end because setText resets the selection. Only the space
				// character is removed; tabs and other whitespace stay.
				String sWithoutSpace = s.toString().replaceAll(" ", "");
				if (!s.toString().equals(sWithoutSpace)) {
					edtUserName.setText(sWithoutSpace);
					edtUserName.setSelection(sWithoutSpace.length());
				}
			}
		});
		edtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same space stripping as the user name field, with the same single re-entry of
				// the watcher.
				String sWithoutSpace = s.toString().replaceAll(" ", "");
				if (!s.toString().equals(sWithoutSpace)) {
					edtPassword.setText(sWithoutSpace);
					edtPassword.setSelection(sWithoutSpace.length());
				}
			}
		});

		btnLite = (ImageButton) findViewById(R.id.btn_lite_login_activity_ID);
		btnLite.setOnClickListener(this);

		btnLive = (ImageButton) findViewById(R.id.btn_live_login_activity_ID);
		btnLive.setOnClickListener(this);

		// The buttons stay inert until enableFields runs.
		enableButtons = false;
		tv = (TextView) findViewById(R.id.textView1);

		tvVersion = (TextView) findViewById(R.id.tv_version_name_login_activity_ID);
		try {
			// If the package info cannot be found, NameNotFoundException is caught and the version
			// label is left unchanged.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			System.out.println("version::"+version);
			tvVersion.setText("Version:"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores tv's measured height under the TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT
	 * preference on every focus change, gained or lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out.println("onWindowFocusChanged tv.getHeight()::"+tv.getHeight());
		PreferenceConnector.writeInteger(LoginActivity.this, "TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT", tv.getHeight());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_login, menu);
		return true;
	}

	/**
	 * Settings opens only when at least one licence flag is set; the licence and about screens
	 * open unconditionally, and the language entry shows the selection dialog. Every case still
	 * returns the superclass result.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			if (Parameters.ISLITE || Parameters.ISLIVE) {
				startActivity(new Intent(getBaseContext(), LiveSettingsTab.class));
			} else {
				// The literal 0 passed as the duration equals Toast.LENGTH_SHORT.
				Toast.makeText(
						getBaseContext(),
						"Please complete license process first.",
						0)
						.show();
			}
			
			break;

		case R.id.menu_license:
			startActivity(new Intent(getBaseContext(), SDCardBrowserActivity.class));
			 break;
		case R.id.item_language_selection:
			showLanguageSelectionDialogue();
			break;
		case R.id.menu_about:
			 startActivity(new Intent(getBaseContext(), AboutActivity.class));
			 break;	



		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	
	/**
	 * Opens a chooser starting at path and stores whatever the user picks in path. The extension
	 * is the text after the last dot of the last path segment, compared ignoring case: report.PDF
	 * passes, while a name without a dot is compared whole and fails. A rejected file only
	 * triggers a toast, and path keeps the rejected value.
	 */
	private void showFileChooser1(){
		new  ChooserDialog(this)
        .withStartFile(path)
        .withChosenListener(new ChooserDialog.Result() {
            @Override
            public void onChoosePath(String path1, File pathFile) {
            	path=path1;
            	String list[]= path.split("/");
            	int index= list.length-1;
            	String name[]= list[index].split("\\.");
            	int extension_index=name.length-1;
            	 if(!(name[extension_index].equalsIgnoreCase("xls")||name[extension_index].equalsIgnoreCase("xlsx")||name[extension_index].equalsIgnoreCase("doc")||name[extension_index].equalsIgnoreCase("docx")||name[extension_index].equalsIgnoreCase("pdf")||
                         name[extension_index].equalsIgnoreCase("ppt")||name[extension_index].equalsIgnoreCase("pptx")||name[extension_index].equalsIgnoreCase("csv")||name[extension_index].equalsIgnoreCase("xml")||
                         name[extension_index].equalsIgnoreCase("txt")||name[extension_index].equalsIgnoreCase("jpg")||name[extension_index].equalsIgnoreCase("dat")||name[extension_index].equalsIgnoreCase("bmp")||
                         name[extension_index].equalsIgnoreCase("img"))) {
            		 Toast.makeText(getApplicationContext(), "This file is not valid", Toast.LENGTH_SHORT).show();

            	 }
            }
        })
         .withOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) { Log.d("CANCEL", "CANCEL"); dialog.cancel();
            }
        })
        .build()
        .show();
	}
	
	/**
	 * Remote Lite login: doInBackground queries the remote database and copies the matching rows
	 * into local tables, and onPostExecute logs in or reports the failure on the UI thread.
	 */
	public class CheckLiteLoginStatusFromServer extends AsyncTask<String, String, String> {
		/**
		 * These userName, password and errorStr fields shadow the activity's fields; userName and
		 * password are filled from the result set, so onPostExecute trims and saves the database
		 * values, not the typed ones.
		 */
		String userName,password,companyName;
		String errorStr;
		/**
		 * Built along with the task and shown in onPreExecute; it is not cancelable, so the user
		 * waits until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
		Context context;
		String companyId=null,userId=null,userType=null;
		boolean status=false;

		public CheckLiteLoginStatusFromServer(Context context) {
			 this.context=context;
		}
		
		@Override
        protected void onPreExecute() {
		        super.onPreExecute();
		        dialog.setMessage("Please Wait...");
		        dialog.setCancelable(false);
		        dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
		  // status turns true on the first matching row and alone decides success in
		  // onPostExecute.
		  errorStr = null;
		  status=false;
		  Log.i("Android", " MySQL Connect Example.");
		  // The company name comes from preferences, not from params; params[2], the IMEI value,
		  // is not read.
		  companyName=PreferenceConnector.readString(LoginActivity.this, "COMPANY_NAME", null );
		  Connection connection = null;
		  try  {
			  long first_tme=new Date().getTime();
		    // establishConnection supplies the JDBC connection; the query binds user ID, password
		    // and company name as statement parameters.
		    connection = UtilityMethods.establishConnection(context);
	        String query = "SELECT UP.EMPID,UP.USERTYPE,UP.USERID,UP.PASSWORD,UP.COMPANYID,UP.CRDATE,UP.MODATE,C.COMPANYNM,U.USERNM  FROM USERPASSWORD AS UP INNER JOIN COMPANY AS C ON C.companyid=UP.companyid INNER JOIN USERS AS U ON U.USERID=UP.EMPID WHERE UP.USERID=? AND UP.PASSWORD=? and C.companynm=?";
	        System.out.println("query::"+query);
	        PreparedStatement stmt = connection.prepareStatement(query);
	        stmt.setString(1, params[0]);
	        stmt.setString(2, params[1]);
	        stmt.setString(3, companyName);
	        ResultSet rs = stmt.executeQuery();
	        
	        // Every column of each row is copied, in SELECT order, into values for
	        // addUserpassword, so changing the SELECT list changes what is stored locally.
	        int numberCol = rs.getMetaData().getColumnCount();
	        Log.v("Col count" +numberCol,"row count::" +rs.getRow()+"result set count"+rs.getFetchSize());
	        while (rs.next()){
	            String []values = new String[numberCol];
	             for (int i = 1; i <= numberCol; i++) {    
	                 values[i-1]=rs.getString(i);
		          }
	             // If several rows match, the fields end up holding the last row's values.
	             // COMPANY_ID is then parsed as an int; a non-numeric value throws
	             // NumberFormatException into the catch-all below.
	             userId=rs.getString("EMPID");
	             userName=rs.getString("USERID");
	             password=rs.getString("PASSWORD");
	             companyId=rs.getString("COMPANYID");
	             userType=rs.getString("USERTYPE");
	             System.out.println("resultset USERID::"+userName);
	             System.out.println("COMPANYID::"+companyId);
	             // saving company id in preference
	             PreferenceConnector.writeInteger(context, "COMPANY_ID", Integer.parseInt(rs.getString("COMPANYID")));
	             DBHelper dbHelper = new DBHelper(context);
	             dbHelper.addUserpassword(values);
				 
				  // status becomes true before the USER_NAMES insert, so an exception after this
				  // point still ends in the success branch of onPostExecute.
				  status=true; 
				  dbHelper.addDataInTable(new String[] { rs.getString("EMPID"), rs.getString("USERNM") }, "USER_NAMES",
						  new String[] { "EMPID", "USER_NAME" });
		          
	        }
	        long second_tme=new Date().getTime();
	        System.out.println("Time taken=="+(second_tme-first_tme));
	        // Permission tables are refreshed over the same connection for every user type except
	        // Super Admin (compared ignoring case); userType stays null when no row matched, which
	        // skips this step.
	        if (connection != null && userType!=null  && (!userType.equalsIgnoreCase("Super Admin"))) {
	        	new UpdateUserPermissions(context).updateAllPermisionTables(connection,userId);
	        }
	        
	        connection.close();
		  } catch (Exception e) {
		    // On any failure the connection is rolled back and closed; errorStr takes the
		    // exception message, which may be null.
		    e.printStackTrace();
		    errorStr = e.getMessage();
		    if (connection != null) {
		      try {
		        connection.rollback();
		      } catch (SQLException e1) {
		    	  errorStr = e.getMessage();
		        e1.printStackTrace();
		      } finally {
		        try {
		          connection.close();
		        } catch (SQLException e2) {
		          e2.printStackTrace();
		        }
		      }
		    }
		    Log.w("Error connection",""+e.getMessage());
		  }
		  // The result is always null; onPostExecute works only from status and errorStr.
		  return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
            	dialog.dismiss();
			// Saves the session from the database's user ID and password and the company name read
			// in doInBackground, the same way the local Lite login in onClick does.
			if(status){
				System.out.println("starting lite LiteTabActivity");
				System.out.println("saving username and password in parameter::");
				Parameters.USER_NAME = userName.trim();
				Parameters.PASSWORD = password.trim();
				Parameters.IMEI = IMEINumber.trim();
				PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME", userName.trim());
				PreferenceConnector.writeString(LoginActivity.this, "LOGIN_PASSWORD", password.trim());
				DBHelper helper= new DBHelper(getBaseContext());
				helper.populateID("SELECT empid FROM userpassword AS U INNER JOIN COMPANY C ON C.COMPANYID=U.COMPANYID  WHERE U.userid='"+Parameters.USER_NAME.replace("'", "''")+"' AND U.password='"+Parameters.PASSWORD.replace("'", "''")+"' AND C.COMPANYNM='"+companyName.replace("'", "''")+"'");
				System.out.println("saving parameter::Parameters.USER_NAME::"+Parameters.USER_NAME);
			    Intent intent = new Intent(context,GeneralMenuActivity.class);
			    PreferenceConnector.writeBoolean(LoginActivity.this, "LOGIN_SUCCESS", true);
				context.startActivity(intent);
			}else if(errorStr != null){
				Toast.makeText(context,errorStr,Toast.LENGTH_LONG).show();
			}else{
				// Reached when no row matched and nothing threw, or when an exception carried no
				// message.
				Toast.makeText(context,"Username or password does not match. Login Fail",Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Live login through ServerHttpConnction.getDataFromUrl; checkLiveLoginDetails starts it with
	 * the servlet URL as params[0]. Success depends on the RESPONSE string starting with SUCCESS.
	 */
	class CheckLiveLoginStatusFromServer extends AsyncTask<String, String, String> {
		long firstTime;
		String loginStatus = new String();
		private final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);

		@Override
        protected void onPreExecute() {
		        super.onPreExecute();
		        dialog.setMessage("Please Wait...");
		        dialog.setCancelable(false);
		        dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			 firstTime = new Date().getTime();
			 errorStr = null;
			try {
				// Values are added in the same order as the keys array below: IMEI, PASSWORD,
				// USER_NAME and Login, the last two both carrying the typed user name.
				ArrayList<String> values = new ArrayList<String>();
				values.add(IMEINumber);
				values.add(password);
				values.add(userName);
				values.add(userName);

				String[] keys = new String[] { "IMEI",
						"PASSWORD",
						"USER_NAME",
						"Login" };
				
				ServerHttpConnction connection = ServerHttpConnction.getInstance();
				
				// String.valueOf turns a null result into the text null, which the JSONObject
				// constructor rejects with JSONException; the catch maps that to the server-is-on
				// message.
				String dataObj = String.valueOf(connection.getDataFromUrl(params[0],values, keys,getBaseContext()));
				
				System.out.println("received dataObj class::"+String.valueOf(dataObj.getClass()));
				System.out.println("received dataObj::"+dataObj);

				JSONObject obj = new JSONObject(dataObj);
				System.out.println("received json::"+obj);
				 
				// RESPONSE is required; UserID and CompanyID are optional and saved only when
				// present, CompanyID as an int.
				loginStatus = obj.getString("RESPONSE");
				if(obj.has("UserID")){
					//setting user_id in preference for future use available from server
					PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_ID",obj.getString("UserID") );
				}
				
				if(obj.has("CompanyID")){
					PreferenceConnector.writeInteger(LoginActivity.this, "COMPANY_ID",Integer.parseInt(obj.getString("CompanyID")));
				}
				
			} catch (InvalidKeyException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (NullPointerException e) {
				errorStr = "Server is unabele to send data.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorStr = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				// SocketTimeoutException, HttpHostConnectException and ClientProtocolException are
				// subclasses of IOException, so they must be caught before the IOException clause
				// or the code would not compile; the timeout case sets a message without printing
				// a stack trace.
				errorStr = "Request time out. Please try again.";
			} catch (BadPaddingException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (EmptyStringException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = "Error occur: Please confirm server is on";
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing())
            	dialog.dismiss();
			long endTime=new Date().getTime();
			System.out.println("Time taken=="+(endTime-firstTime));
			// errorStr takes precedence over the server response; otherwise any RESPONSE not
			// starting with SUCCESS is shown as it is.
			if (errorStr != null) {
				 Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
			} else {
				System.out.println("loginStatus::"+loginStatus);
				if (loginStatus.startsWith("SUCCESS")) {
					System.out.println("saving username and password in parameter::");
					Parameters.USER_NAME = userName.trim();
					Parameters.PASSWORD = password.trim();
					Parameters.IMEI = IMEINumber.trim();
					PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME", userName.trim());
					PreferenceConnector.writeString(LoginActivity.this, "LOGIN_PASSWORD", password.trim());
					System.out.println("saving parameter::Parameters.USER_NAME::"+Parameters.USER_NAME);
			    		Intent intent = new Intent(getBaseContext(), LiveMainMenuActivity.class);
				    	PreferenceConnector.writeBoolean(LoginActivity.this, "LOGIN_SUCCESS", true);
				    	startActivity(intent);
				} else {
					Toast.makeText(getBaseContext(), loginStatus,Toast.LENGTH_LONG).show();
				}
			
			}
		}

	}
	
	/**
	 * Background-thread form of the Web login using getWebDataFromUrl; onPostExecute calls
	 * getPermission when resMsg starts with Welcome. onPreExecute replaces the activity's shared
	 * dialog field.
	 */
	class CheckWebLoginStatusFromServer extends AsyncTask<String, String, String> {
		long firstTime;
		String loginStatus = new String();
		@Override
        protected void onPreExecute() {
		        super.onPreExecute();
		        dialog = new ProgressDialog(LoginActivity.this);
		        dialog.setMessage("Please Wait...");
		        dialog.setCancelable(false);
		        dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			 firstTime = new Date().getTime();
			 errorStr = null;
			try {
				ArrayList<String> values = new ArrayList<>();
				
				// Values pair by position with the keys array: company ID fixed at 1, password,
				// user ID, solution name fixed at ATS, and the IMEI value.
				values.add("1"); //companyId
				values.add(password);
				values.add(userName);
				values.add("ATS"); //solutionName
				values.add(IMEINumber);
				
				String[] keys = new String[] {"companyId", "password", "userId","solutionName","imeiNumber"};
				ServerHttpConnction connection = ServerHttpConnction.getInstance();
				Object dataObj = connection.getWebDataFromUrl(params[0],values, keys,getBaseContext());

				JSONObject obj = new JSONObject(String.valueOf(dataObj));
				 
				if(obj.has("resMsg")){
					loginStatus = obj.getString("resMsg");
				}
				
				// Profile data in resData is read only when resCode is missing or differs from
				// res000 (ignoring case) and resData exists; only the first array element is used,
				// and each field is saved only if present.
				if((!obj.has("resCode") || !obj.getString("resCode").equalsIgnoreCase("res000")) && obj.has("resData") && obj.get("resData") != null ) {
					JSONArray resData = obj.getJSONArray("resData");
					
					if(resData != null && resData.length() > 0) {
						JSONObject object = resData.getJSONObject(0);
						
						if(object.has("readerId")){
							PreferenceConnector.writeInteger(LoginActivity.this, "READER_ID",object.getInt("readerId"));
						}
						
						if(object.has("UserId")){
							//setting user_id in preference for future use available from server
							PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_ID",object.getString("UserId") );
						}
						
						if(object.has("CompanyId")){
							PreferenceConnector.writeInteger(LoginActivity.this, "COMPANY_ID",Integer.parseInt(object.getString("CompanyId")));
						}
						
						if(object.has("UserLoginName")){
							PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME",object.getString("UserLoginName") );
						}
						
						// A bad locationId is caught here so it cannot reach the outer handlers
						// and set errorStr.
						try {
							if(object.has("locationId")){
								PreferenceConnector.writeInteger(LoginActivity.this, "LOCATIONN_ID", object.getInt("locationId"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (InvalidKeyException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (NullPointerException e) {
				errorStr = "Server is unabele to send data.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorStr = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorStr = "Request time out. Please try again.";
			} catch (BadPaddingException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (EmptyStringException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = "Error occur: Please confirm server is on";
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
				if (dialog.isShowing())
	            	dialog.dismiss();
			long endTime=new Date().getTime();
			System.out.println("Time taken=="+(endTime-firstTime));
			if (errorStr != null) {
				 Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
			} else {
				System.out.println("loginStatus::"+loginStatus);
				// A resMsg starting with Welcome counts as success and moves on to the permission
				// fetch.
				if (loginStatus.startsWith("Welcome")) {
					System.out.println("saving username and password in parameter::");
					Parameters.USER_NAME = userName.trim();
					Parameters.PASSWORD = password.trim();
					Parameters.IMEI = IMEINumber.trim();
					PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME", userName.trim());
					PreferenceConnector.writeString(LoginActivity.this, "LOGIN_PASSWORD", password.trim());
					System.out.println("saving parameter::Parameters.USER_NAME::"+Parameters.USER_NAME);
					getPermission();
				} else {
					Toast.makeText(getBaseContext(), loginStatus,Toast.LENGTH_LONG).show();
				}
			}
		}
	}
 
	/**
	 * Fetches the user's permission mapping IDs, writes them as checkbox flags, then opens
	 * LiveMainMenuActivity once a response arrives. It needs a network connection and a stored
	 * WEB_SERVER_IP; otherwise it only shows a toast. Volley delivers the listeners on the main
	 * thread, so they can use the database helper and start activities directly.
	 */
	private void getPermission() {     
        try {
            if (UtilityMethods.checkNetworkConnection(LoginActivity.this)) {
                final ProgressDialog DeleteBatchLotPD = new ProgressDialog(LoginActivity.this);

                String serverIP = PreferenceConnector.readString(LoginActivity.this, "WEB_SERVER_IP", null);
                final int serverPort = PreferenceConnector.readInteger(LoginActivity.this, "WEB_SERVER_PORT", 8080);
                // WEB_PROTOCOL 0 gives https and 1 gives http; any other value leaves the scheme
                // empty.
                int protocolType = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String protocol = "";
                // 0 = https, 1 = http
                if (protocolType == 0) {
                    protocol = "https://";
                } else if (protocolType == 1) {
                    protocol = "http://";
                }

                if (org.apache.commons.lang3.StringUtils.isNotEmpty(serverIP)) {

                    DeleteBatchLotPD.setMessage("Please Wait...");
                    DeleteBatchLotPD.setIndeterminate(true);
                    DeleteBatchLotPD.setCancelable(false);
                    // The path ends with USERid and the fixed segment 2, so a null USERid appears
                    // as the text null in the URL.
                    String url = protocol + serverIP + ":" + serverPort + "/EdgeWizard/op0013.70/" + USERid + "/"+"2";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObj = new JSONObject();
                    
                    // GET request with an empty JSON object; getBodyContentType below sets the
                    // content type to application/json.
                    JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.GET,
                            url, jsonObj,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response",response.toString());
                                    try {
                                        String resMsg = response.getString("resMsg");
                                        // res0000 means the list in resData is read; the text No
                                        // Data Found !!! clears every permission; any other
                                        // message sets every permission.
                                        if (resMsg.equalsIgnoreCase("res0000")) {
                                        	mapID = new ArrayList<Integer>();
                                            JSONArray resData = response.getJSONArray("resData");
                                            for (int i = 0; i < resData.length(); i++) {
                                            		JSONObject jObj = resData.getJSONObject(i);
                                            		mappingID=jObj.getInt("mappingId");
                                            		mapID.add(mappingID);
                                            }
                                            setPermission(mapID);
                                        }  else if (resMsg.equalsIgnoreCase("No Data Found !!!")) {
                                        	noPermission();
                                        } else {
                                        	resetPermission();
                                        }
									} catch (JSONException e) {
										e.printStackTrace();
									}

                                    // Dismissal and navigation run after every response, including
                                    // one that raised JSONException, so the menu opens even when
                                    // no permission was written.
                                    DeleteBatchLotPD.dismiss();
                                    
                                    if (dialog.isShowing())    
                                        dialog.dismiss();
                                    
                                    Intent intent = new Intent(getBaseContext(), LiveMainMenuActivity.class);
                                	PreferenceConnector.writeBoolean(LoginActivity.this, "LOGIN_SUCCESS", true);
                                	startActivity(intent);

                                }
                            }, 
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network or HTTP error only this progress dialog is
                                    // dismissed and the error shown; the menu is not opened.
                                    DeleteBatchLotPD.dismiss();   
                                    Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                                }
                            }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // 10000 ms socket timeout with Volley's default retry count and backoff
                    // multiplier; caching is off so each login fetches fresh permissions. The tag
                    // is the activity, which allows cancelling its requests by tag.
                    loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    loginRequest.setTag(this);
                    loginRequest.setShouldCache(false);
                    requestQueue.add(loginRequest);

                } else {
                    Toast.makeText(LoginActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "Network not available", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Writes 0 to all sixteen permission keys that setPermission handles.
	 */
	private void noPermission() {
			DBHelper helper = new DBHelper(getApplicationContext());
			String value="0";
			helper.updateCheckboxValue("auditcreation", value);
			helper.updateCheckboxValue("assetaudit", value);
			helper.updateCheckboxValue("readtag", value);
			helper.updateCheckboxValue("issue", value);
			helper.updateCheckboxValue("receive", value);
			helper.updateCheckboxValue("transferasset", value);
			helper.updateCheckboxValue("receiveasset", value);
			helper.updateCheckboxValue("assetlist", value);
			helper.updateCheckboxValue("liveassettagpair", value);
			helper.updateCheckboxValue("assetregistration", value);
			helper.updateCheckboxValue("physicalassetsearch", value);
			helper.updateCheckboxValue("hierarchycreation", value);
			helper.updateCheckboxValue("hierarchydetails", value);
			helper.updateCheckboxValue("hierarchyaudit", value);
			helper.updateCheckboxValue("locationupdate", value);
			helper.updateCheckboxValue("rackcoloumn", value);
		
	}
	
	/**
	 * Writes 1 to the same sixteen keys that noPermission clears.
	 */
	private void resetPermission() {
		DBHelper helper = new DBHelper(getApplicationContext());
		String value="1";
		helper.updateCheckboxValue("auditcreation", value);
		helper.updateCheckboxValue("assetaudit", value);
		helper.updateCheckboxValue("readtag", value);
		helper.updateCheckboxValue("issue", value);
		helper.updateCheckboxValue("receive", value);
		helper.updateCheckboxValue("transferasset", value);
		helper.updateCheckboxValue("receiveasset", value);
		helper.updateCheckboxValue("assetlist", value);
		helper.updateCheckboxValue("liveassettagpair", value);
		helper.updateCheckboxValue("assetregistration", value);
		helper.updateCheckboxValue("physicalassetsearch", value);
		helper.updateCheckboxValue("hierarchycreation", value);
		helper.updateCheckboxValue("hierarchydetails", value);
		helper.updateCheckboxValue("hierarchyaudit", value);
		helper.updateCheckboxValue("locationupdate", value);
		helper.updateCheckboxValue("rackcoloumn", value);
		
	}
	
	/**
	 * Each loop below maps one mapping ID to one or two checkbox keys: 24 to auditcreation and
	 * assetaudit, 27 readtag, 28 issue, 29 receive, 74 transferasset and receiveasset, 77
	 * assetregistration and assetlist, 78 liveassettagpair, 79 physicalassetsearch, 80
	 * hierarchycreation, 81 hierarchydetails, 82 hierarchyaudit, 83 locationupdate, 84
	 * rackcoloumn.
	 */
	private void setPermission(ArrayList<Integer> mapID) {	
			DBHelper helper = new DBHelper(getApplicationContext());
			String value="0";
            // An empty list writes nothing, so every key keeps its previous value.
            if(mapID.size()!=0){
		   // Each loop writes 0 for every entry before the match, then 1, and stops; the final
		   // value is 1 if the ID is present anywhere and 0 otherwise. For [27, 80], auditcreation
		   // gets 0 twice, readtag gets 1 at once, and hierarchycreation gets 0 then 1.
		   for(int i=0;i<mapID.size();i++){
		   	if(mapID.get(i)==24){
		   		helper.updateCheckboxValue("auditcreation", "1");
		   		helper.updateCheckboxValue("assetaudit", "1");
		   		break;
    		}else{
    			helper.updateCheckboxValue("auditcreation", value);
		   		helper.updateCheckboxValue("assetaudit", value);
    		}
		   }
		   
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==27){
			   		helper.updateCheckboxValue("readtag", "1");
	    			break;  
	    		}else{
	    			 helper.updateCheckboxValue("readtag", value);
	    		}
		   }		   
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==28){
			   		helper.updateCheckboxValue("issue", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("issue", value);
	    		}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==29){
			   		helper.updateCheckboxValue("receive", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("receive", value);
	    		}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==74){
			   		helper.updateCheckboxValue("transferasset", "1");
			   		helper.updateCheckboxValue("receiveasset", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("transferasset", value);
			   		helper.updateCheckboxValue("receiveasset", value);
			   	}
		    }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==77){
			   		helper.updateCheckboxValue("assetregistration", "1");
			   		helper.updateCheckboxValue("assetlist", "1");
			   		break;  
	    		}else{
	    			helper.updateCheckboxValue("assetregistration", value);
	    			helper.updateCheckboxValue("assetlist", value);
	    		}	
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==78){
			   		helper.updateCheckboxValue("liveassettagpair", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("liveassettagpair", value);
	    		}	
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==79){
			   		helper.updateCheckboxValue("physicalassetsearch", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("physicalassetsearch", value);
	    		}	
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==77){
			   		helper.updateCheckboxValue("assetregistration", "1");
			   		helper.updateCheckboxValue("assetlist", "1");
			   		break;  
	    		}else{
	    			helper.updateCheckboxValue("assetregistration", value);
			   		helper.updateCheckboxValue("assetlist", value);
			   	}	
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==80){
			   		helper.updateCheckboxValue("hierarchycreation", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("hierarchycreation", value);
	    		}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==81){
			   		helper.updateCheckboxValue("hierarchydetails", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("hierarchydetails", value);
	    		}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==82){
			   		helper.updateCheckboxValue("hierarchyaudit", "1");
			   		break;  
	    		}else{
	    			helper.updateCheckboxValue("hierarchyaudit", value);
			   	}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==83){
			   		helper.updateCheckboxValue("locationupdate", "1");
			   		break;  
	    		}else{
	    			helper.updateCheckboxValue("locationupdate", value);
			   	}
		   }
		   for(int i=0;i<mapID.size();i++){
			   	if(mapID.get(i)==84){
			   		helper.updateCheckboxValue("rackcoloumn", "1");
	    			break;  
	    		}else{
	    			helper.updateCheckboxValue("rackcoloumn", value);
	    		}
		   }
		   }
    	
	}	
    /**
     * Checks the trimmed text, naming both fields when both are empty, and on success stores the
     * trimmed values in userName and password for the login code.
     */
    private boolean checkFields() {

		if(((edtUserName.getText().toString().trim().length() == 0) && (edtPassword.getText().toString().trim().length() == 0))){
			Toast.makeText(getBaseContext(), "Please Enter Username & Password.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(edtUserName.getText().toString().trim().length()==0){
			Toast.makeText(getBaseContext(), "Please Enter Username.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(edtPassword.getText().toString().trim().length()==0){
			Toast.makeText(getBaseContext(), "Please Enter Password.", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			userName = edtUserName.getText().toString().trim();
			password = edtPassword.getText().toString().trim();
		}
		return true;
	} 
	
    /**
     * Preselects the stored LANGUAGE index; choosing an entry stores its index (0 or 1), clears
     * LabelProperties.isInitialize and dismisses the dialog.
     */
    public void showLanguageSelectionDialogue() {
    	final CharSequence[] languageLevels = {
    			" English ",
    			" Arabic "
        				};
    	AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
    	builder.setTitle("Select Language");
    	int lang = PreferenceConnector.readInteger(LoginActivity.this, "LANGUAGE", 0);
    	builder.setSingleChoiceItems(languageLevels, lang,
    	        new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, final int item) {
    					switch (item) {
    					case 0:
    						PreferenceConnector.writeInteger(LoginActivity.this,"LANGUAGE", 0);
    						break;
    					case 1:
    						PreferenceConnector.writeInteger(LoginActivity.this,"LANGUAGE", 1);
    						break;
    					}
    					LabelProperties.isInitialize = false;
    					levelDialog.dismiss();
    				}
    		}); 
    	levelDialog = builder.create();
    	levelDialog.show();
    }

	/**
	 * The transition override after finish applies the slide animation to this activity's exit.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}
	
	
	/**
	 * Builds an https URL to the servlet from LIVE_SERVER_IP and LIVE_SERVER_PORT (default 8070)
	 * and runs CheckLiveLoginStatusFromServer with it; a missing IP appears as null in the URL.
	 */
	private void checkLiveLoginDetails() {
		String serverIP=PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
		int serverPort=PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
		String URL = "https://"+serverIP+":"+serverPort+"/ANDYLITESERVER/AssetInfoServlet";
		System.out.println("URL::"+URL);
		new CheckLiveLoginStatusFromServer().execute(URL);
	}
	
	/**
	 * Builds and prints the login URL, then hands over to WebLogin, which reads the same
	 * preferences again and builds its own URL.
	 */
	private void checkWebLoginDetails() throws IOException {
		String serverIP=PreferenceConnector.readString(getBaseContext(), "WEB_SERVER_IP", null);
		int serverPort=PreferenceConnector.readInteger(getBaseContext(), "WEB_SERVER_PORT", 8888);
      	int protoco = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
        String protocol = protoco == 0 ? "https://" :
        					protoco == 1 ? "http://" : "";
		String URL = protocol + serverIP + ":" + serverPort + "/EdgeWizard/op0001?imeiNumber=" + IMEINumber;
		System.out.println("URL::"+URL);
		WebLogin();
	}
	
	/**
	 * Posts the credentials as JSON to the op0001 endpoint with the IMEI value in the query
	 * string, saves profile data from the reply, and on a Welcome message stores the session and
	 * calls getPermission, which opens the menu. The shared dialog is replaced by a new one for
	 * this attempt.
	 */
	private void WebLogin() {    
		// A one-element array so the anonymous response listener can assign the status, since
		// captured locals must be effectively final.
		final String[] loginStatus = {new String()};
        try {
            if (UtilityMethods.checkNetworkConnection(LoginActivity.this)) {
            	dialog = new ProgressDialog(this);
                String serverIP = PreferenceConnector.readString(LoginActivity.this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(LoginActivity.this, "WEB_SERVER_PORT", 8080);
                int protocolType = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String protocol = (protocolType == 0 ? "https://" :
                				protocolType == 1 ? "http://" : "");

                if (StringUtils.isNotEmpty(serverIP)) {

                    dialog.setMessage("Logging in....");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                    String url = protocol + serverIP + ":" + serverPort + "/EdgeWizard/op0001?imeiNumber=" + IMEINumber;
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();

                    // Body fields: companyId fixed at 1, the typed password and user ID,
                    // solutionName fixed at ATS, and the IMEI value; put can throw JSONException,
                    // which the outer handler catches.
                    jsonObject.put("companyId", 1); //companyId
                    jsonObject.put("password", password);
                    jsonObject.put("userId", userName);
                    jsonObject.put("solutionName", "ATS"); //solutionName
                    jsonObject.put("imeiNumber", IMEINumber);
                    
                    JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                            url, jsonObject,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
										if (response.has("resMsg")) {
											loginStatus[0] = response.getString("resMsg");
										}
										
										// resData is read only when resCode is absent or not
										// res000, is also not res0100 (optString yields an empty
										// string when absent), and resData exists; only its first
										// element is used.
										if ((!response.has("resCode") || !response.getString("resCode").equalsIgnoreCase("res000")) && response.has("resData") && response.get("resData") != null && 
												!response.optString("resCode").equalsIgnoreCase("res0100")) {
											JSONArray resData = response.getJSONArray("resData");
											
											if(resData != null && resData.length() > 0) {
												JSONObject object = resData.getJSONObject(0);
												
												if(object.has("readerId")){
													PreferenceConnector.writeInteger(LoginActivity.this, "READER_ID",object.getInt("readerId"));
												}
												
												if(object.has("UserId")){
													//setting user_id in preference for future use available from server
													PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_ID",object.getString("UserId") );
												}
												if(object.has("CompanyId")){
													PreferenceConnector.writeInteger(LoginActivity.this, "COMPANY_ID",Integer.parseInt(object.getString("CompanyId")));
												}
												
												if(object.has("UserLoginName")){
													PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME",object.getString("UserLoginName") );
												}
												
												try {
													if(object.has("locationId")){
														PreferenceConnector.writeInteger(LoginActivity.this, "LOCATIONN_ID", object.getInt("locationId"));
													}
												} catch (Exception e) {
													e.printStackTrace();
												}	
											}
										} 
											
										// LOGIN_USER_NAME may have just been set from
										// UserLoginName above; the write below replaces it with
										// the typed user name.
										if (loginStatus[0].startsWith("Welcome")) {
					                    	System.out.println("saving username and password in parameter::");
											Parameters.USER_NAME = userName.trim();
											Parameters.PASSWORD = password.trim();
											Parameters.IMEI = IMEINumber.trim();
											PreferenceConnector.writeString(LoginActivity.this, "LOGIN_USER_NAME", userName.trim());
											PreferenceConnector.writeString(LoginActivity.this, "LOGIN_PASSWORD", password.trim());
											System.out.println("saving parameter::Parameters.USER_NAME::"+Parameters.USER_NAME);
				                           
											// USERid comes from LOGIN_USER_ID, which holds the
											// server's UserId when the reply carried one and
											// otherwise whatever was stored earlier; getPermission
											// needs it for its URL.
											USERid=PreferenceConnector.readString(getApplicationContext(), "LOGIN_USER_ID", null );
													getPermission();
			
										} else {
											Toast.makeText(getBaseContext(), loginStatus[0], Toast.LENGTH_LONG).show();
										}
										
										// Dismissed right after the permission request is queued;
										// getPermission dismisses the dialog field again when its
										// reply arrives.
										dialog.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                        			dialog.dismiss();
                                }
                            }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    loginRequest.setTag(this);
                    loginRequest.setShouldCache(false);

                    requestQueue.add(loginRequest);


                } else {
                    Toast.makeText(LoginActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "Network not available", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Connects or disconnects reader 1 or 2 off the UI thread. The reader number arrives as the
	 * execute parameter, the URI and operation through the constructor; any operation text other
	 * than Connect (ignoring case) means disconnect.
	 */
	class ReaderConnectionThread extends AsyncTask<Integer, Void, String> {
	    private String uriString = "";
	    /**
	     * Cleared when the connect or disconnect throws; onPostExecute branches on it.
	     */
	    private boolean operationStatus = true;
	    private String operation;
	    /**
	     * Copied from params[0] in doInBackground so onPostExecute knows which reader was handled.
	     */
	    int readerNumber = 1;
	   
	    public ReaderConnectionThread(String uri, String operationIn) {
	    	uriString = uri;
	    	operation = operationIn;
	    }
	    @Override
	    protected void onPreExecute() {
	    	if(operation.equalsIgnoreCase("Connect")) {
	    		Toast.makeText(LoginActivity.this, "Connecting. Please wait...", Toast.LENGTH_SHORT).show();
	    	} else {
	    		Toast.makeText(LoginActivity.this, "DisConnecting. Please wait...", Toast.LENGTH_SHORT).show();
	    	}
		}
		@Override
		protected String doInBackground(Integer... params) {
	       
	    	String exexeptionStr = "Exception :";
	    	readerNumber = params[0];
	        
	    	// Connecting or disconnecting the selected ASTRA EX reader
	    	try {
	    		// Numbers other than 1 and 2 do nothing and count as success.
	    		if(params[0] == 1) {
		    		if(operation.equalsIgnoreCase("Connect")) {
		    			BaseListActivity.ashtraReader = ReaderConnect.connect(uriString);
		    		} else {
		    			// Disconnect destroys the reader and clears the static field so a later
		    			// onResume can reconnect.
		    			BaseListActivity.ashtraReader.destroy();
		    			BaseListActivity.ashtraReader = null;
		    		}
	    		} else if(params[0] == 2) {
	    			if(operation.equalsIgnoreCase("Connect")) {
	    				BaseListActivity.ashtraReader2 = ReaderConnect.connect(uriString);
		    		} else {
		    			BaseListActivity.ashtraReader2.destroy();
		    			BaseListActivity.ashtraReader2 = null;
		    		}
	    		}
	    	} catch (Exception e) {
				// The message is normalised to an empty string so contains works; a message such
				// as failed to connect: timeout yields Exception :Failed to connect, and any other
				// message is appended as it is.
				operationStatus = false;
				String message = e.getMessage() == null ? "" : e.getMessage();
				if(message.contains("Connection is not created") || message.contains("failed to connect")) {
					exexeptionStr = exexeptionStr + "Failed to connect ";
				} else {
					exexeptionStr = exexeptionStr + e.getMessage();
				}
	    	}
	        return exexeptionStr;
	    }

		@Override
		protected void onPostExecute(String result) {
			
	    	// A failed connect resets the matching static reader to null, which lets the next
	    	// onResume try again.
	    	if(!operationStatus) {
	    		if(operation.equalsIgnoreCase("Connect")) {
	    			if(readerNumber == 1) {
	    				BaseListActivity.ashtraReader = null;
	    			} else if(readerNumber == 2) {
	    				BaseListActivity.ashtraReader2 = null;
	    			}
	    		}
	    	}else {
	    		// A successful connect marks the reader in PreferenceConnector, announces it under
	    		// its stored name (default Astra EX 1 or 2), stores 10 as
	    		// KEY_SAVED_RADIO_BUTTON_INDEX and binds AstraEXConnectionService unless it is
	    		// already running.
	    		if(operation.equalsIgnoreCase("Connect")) {
	    			if(readerNumber == 1) {
		    			PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS = true;
		    			Toast.makeText(LoginActivity.this, PreferenceConnector.readString(LoginActivity.this, "ASHTRA_EX_NAME1", "Astra EX 1")+" Connected successfully",
		    					Toast.LENGTH_SHORT).show();
		    			PreferenceConnector.writeInteger(LoginActivity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
		    		} else if(readerNumber == 2) {
		    			PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS = true;
		    			Toast.makeText(LoginActivity.this, PreferenceConnector.readString(LoginActivity.this, "ASHTRA_EX_NAME2", "Astra EX 2")+" Connected successfully",
		    					Toast.LENGTH_SHORT).show();
		    			PreferenceConnector.writeInteger(LoginActivity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
		    		}
	    			Intent versionCheckService = new Intent(LoginActivity.this, AstraEXConnectionService.class);
					if (!LoginActivity.this.isMyServiceRunning(LoginActivity.this, AstraEXConnectionService.class)) {
						LoginActivity.this.bindService(versionCheckService, mConnection, BIND_AUTO_CREATE);
					}
    			} else {
    				if(readerNumber == 1) {
    					Toast.makeText(LoginActivity.this, "Astra 1 Disconnected successfully", Toast.LENGTH_SHORT).show();
    				} else if(readerNumber == 2) {
    					Toast.makeText(LoginActivity.this, "Astra 2 Disconnected successfully", Toast.LENGTH_SHORT).show();
    				}
    			}
	    	}
	    }
	}

}
