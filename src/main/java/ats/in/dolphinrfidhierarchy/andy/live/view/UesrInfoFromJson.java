/*
 * Shows one user's profile as pairs of caption and value text views. The record comes from the
 * "data" intent extra as JSON, or is built from a database query over Wi-Fi for the "USERID"
 * extra. onCreate binds the views first. Then loadData copies the shared jsonObj field into the
 * value views; on the query path an AsyncTask fills jsonObj in the background and calls loadData
 * afterwards. The call, SMS and LED buttons read the mobile number and tag ID back from their
 * views, and the LED button starts the Bluetooth service when it is absent.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.WriteSMSActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class UesrInfoFromJson extends BaseListActivity{

	/**
	 * Caption views. Only the first twelve set in initialiseUIFields (photo through user tag ID)
	 * get their text from LabelProperties; the others keep whatever text the layout gives them.
	 */
	TextView lblUserid, lblUsernm, lblEmpid, lblCompanyname, lblDivisionname,
			lblSectorname, lblLocationname, lblDepartmentname,lblDescription,
			lblCategoryname, lblUsertype, lblUsertagid, lblUserphoto, lblDob,
			lblGender, lblPhoneno, lblMobileno, lblEmailid, lblAddr,
			lblActdate, lblDeactdate;
	/**
	 * Value views written by loadData. tvMobileno and tvUsertagid are also read back at click time
	 * by the call, SMS and LED actions, so those actions use whatever loadData last wrote.
	 */
	TextView tvUserid, tvUsernm, tvEmpid, tvCompanyname, tvDivisionname,
			tvSectorname, tvLocationname, tvDepartmentname, tvCategoryname,tvDescription, 
			tvUsertype, tvUsertagid, tvUserphoto, tvDob, tvGender, tvPhoneno,
			tvMobileno, tvEmailid, tvAddr, tvActdate, tvDeactdate;

	/**
	 * User record shared between the load paths and loadData; it must be set before loadData runs.
	 * When built by the query, the COMPANYID through CATEGORYID keys hold display names rather
	 * than IDs.
	 */
	JSONObject jsonObj;
	
	LinearLayout llForButtons;
	ImageButton ibPhoneCall,ibSendSMS,ibLED;
	
	Button btnCancel;
	
	/**
	 * The views must be bound before either load path, because loadData and the click listeners
	 * use the fields. The "data" extra takes precedence over "USERID"; with neither extra the
	 * value views stay empty. Errors are only printed, which can leave the screen partly filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_info);
		
		try {
			
			initialiseUIFields();

			if (getIntent().getStringExtra("data")!=null) {
				 jsonObj = new JSONObject(getIntent().getStringExtra("data"));
				loadData() ;
			}else if(getIntent().getStringExtra("USERID")!=null){
				getUserDetails(getIntent().getStringExtra("USERID")) ;
			}
				

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Every key is read with getString, which throws JSONException for a missing key. An empty
	 * object stops at USERID and leaves every value view unchanged; one holding only USERPHOTO and
	 * USERID sets the user ID and then stops at USERNM. The three dates go through
	 * Util.getFormatedDate only when non-empty, so an empty DOB shows "" without calling it.
	 */
	public void loadData() throws JSONException, ParseException {

		tvUserid.setText(jsonObj.getString("USERID"));
		tvUsernm.setText(jsonObj.getString("USERNM"));
		tvEmpid.setText(jsonObj.getString("EMPID"));
		tvCompanyname.setText(jsonObj.getString("COMPANYID"));
		tvDivisionname.setText(jsonObj.getString("DIVISIONID"));
		tvSectorname.setText(jsonObj.getString("SECTORID"));
		tvLocationname.setText(jsonObj.getString("LOCATIONID"));
		tvDepartmentname.setText(jsonObj.getString("DEPARTMENTID"));
		tvCategoryname.setText(jsonObj.getString("CATEGORYID"));
		tvUsertype.setText(jsonObj.getString("USERTYPE"));
		tvUsertagid.setText(jsonObj.getString("USERTAGID"));
		tvDob.setText(jsonObj.getString("DOB").length() > 0 ? Util.getFormatedDate(jsonObj.getString("DOB")) : "");
		tvGender.setText(jsonObj.getString("GENDER"));
		tvPhoneno.setText(jsonObj.getString("PHONENO"));
		tvMobileno.setText(jsonObj.getString("MOBILENO"));
		tvEmailid.setText(jsonObj.getString("EMAILID"));
		tvAddr.setText(jsonObj.getString("ADDR"));
		tvActdate.setText(jsonObj.getString("ACTDATE").length() > 0 ? Util.getFormatedDate(jsonObj.getString("ACTDATE")) : "");
		tvDeactdate.setText(jsonObj.getString("DEACTDATE").length() > 0 ? Util.getFormatedDate(jsonObj.getString("DEACTDATE")) : "");
		tvDescription.setText(jsonObj.getString("DESCRIPTION"));

		// The path is the external storage root plus a fixed image folder plus the USERPHOTO name.
		// When that name is empty, the photo view is not touched at all.
		File baseDir = Environment.getExternalStorageDirectory();
		final File file = new File(baseDir.getAbsolutePath() + "/DolphinATSLite/HHU$$IMAGES/", jsonObj.getString("USERPHOTO"));
		if (jsonObj.getString("USERPHOTO").length() > 0) {

			// A file found on the device makes the name an underlined blue link that opens the
			// viewer. A missing file shows the name in plain black, with no click listener set.
			if (file.exists()) {
				System.out.println("file exists::"+file.toString());
				SpannableString content = new SpannableString(jsonObj.getString("USERPHOTO"));
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				tvUserphoto.setText(content);
				tvUserphoto.setTextColor(Color.BLUE);

				tvUserphoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImageInFullScreen(file.toString());
					}
				});
				
			} else {
				System.out.println("file does not exists::"+file.toString());
				tvUserphoto.setText(jsonObj.getString("USERPHOTO"));
				tvUserphoto.setTextColor(Color.BLACK);
			}

		} 
	}

	/**
	 * Needs a network, so the query runs on a background thread and the views are filled
	 * afterwards on the UI thread through loadData.
	 */
	public void getUserDetails(final String userid){
		AsyncTask<Void, Void, Void> task= new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {

				// Replaces jsonObj even when the query returns an empty object; loadData then
				// throws on the first key and the screen stays blank.
				jsonObj = getIssuedAssetListOverWiFi(userid);

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				try {
					// Runs on the UI thread after doInBackground, so touching the views here is
					// allowed; parse errors are only printed.
					loadData();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
			}
		};

		task.execute();
	}



	/**
	 * Returns an empty JSONObject unless Wi-Fi is available and connected, server details are
	 * stored, and a connection opens. Any exception is printed, and the keys already put are
	 * returned.
	 */
	private JSONObject getIssuedAssetListOverWiFi(String userid){
		JSONObject result_object = new JSONObject();
		
		ConnectivityManager connectionManager = (ConnectivityManager) getBaseContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);   

		NetworkInfo wifiCheck = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		try {

			if (wifiCheck.isAvailable() && wifiCheck.isConnected()) {
				if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())){

					Connection conn = null;
					conn = UtilityMethods.establishConnection(UesrInfoFromJson.this);
					System.out.println("conn::"+conn);
					if (conn != null) {
						ResultSet result = null;
						PreparedStatement sta = null;
						try {

						// The joins swap the user's company, division, sector, location,
						// department and category IDs for their names. The category row must have
						// CATEGORY 2 and the company read from preferences, which defaults to -1
						// when unset. The user ID is bound as a parameter rather than
						// concatenated.
						sta = conn.prepareStatement("SELECT USERID,USERNM,EMPID,CO.COMPANYNM,"
								+ "DI.DIVISIONNM,SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,"
								+ "ASSETID,USERTAGID,USERPHOTO,DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,"
								+ "ACTDATE,DEACTDATE,DESCRIPTION,U.CRDATE,U.MODATE "
								+ "FROM USERS AS U "
								+ "INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID "
								+ "INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID "
								+ "INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID "
								+ "INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID "
								+ "INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID "
								+ "INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID "
								+" and CA.CATEGORY =2 "
								
								+" and CA.COMPANYID= "+PreferenceConnector.readInteger(UesrInfoFromJson.this, "COMPANY_ID", -1)

								+ "INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID "

								+ " WHERE  USERID=?");
						sta.setString(1, userid);
						result = sta.executeQuery();

						Log.v("Col count"+result.getMetaData().getColumnCount(), "row count::"+result.getRow()+"result set count"+result.getFetchSize());

						// Only the first matching row is used. A photo download is requested
						// before the keys are filled.
						if (result.next()) {
							UtilityMethods.downloadImage(UesrInfoFromJson.this, result.getString("USERPHOTO"), "/Users#/HHU$$IMAGES/");

							// nonNull turns SQL NULL into "", because org.json's put with a null
							// value removes the key and loadData's getString would then throw. The
							// name columns are stored under the ID key names that loadData reads.
							result_object.put("USERPHOTO", nonNull(result.getString("USERPHOTO")));
							result_object.put("USERID", nonNull(result.getString("USERID")));
							result_object.put("USERNM", nonNull(result.getString("USERNM")));
							result_object.put("EMPID", nonNull(result.getString("EMPID")));
							result_object.put("COMPANYID", nonNull(result.getString("COMPANYNM")));
							result_object.put("DIVISIONID", nonNull(result.getString("DIVISIONNM")));
							result_object.put("SECTORID", nonNull(result.getString("SECTORNM")));
							result_object.put("LOCATIONID", nonNull(result.getString("LOCATIONNM")));
							result_object.put("DEPARTMENTID", nonNull(result.getString("DEPARTMENTNM")));
							result_object.put("CATEGORYID", nonNull(result.getString("CATEGORYNM")));
							result_object.put("USERTYPE", nonNull(result.getString("USERTYPE")));
							result_object.put("USERTAGID", nonNull(result.getString("USERTAGID")));
							result_object.put("GENDER", nonNull(result.getString("GENDER")));
							result_object.put("PHONENO", nonNull(result.getString("PHONENO")));
							result_object.put("MOBILENO", nonNull(result.getString("MOBILENO")));
							result_object.put("EMAILID", nonNull(result.getString("EMAILID")));
							result_object.put("ADDR", nonNull(result.getString("ADDR")));
							result_object.put("DESCRIPTION", nonNull(result.getString("DESCRIPTION")));

							result_object.put("DOB", nonNull(result.getString("DOB")));
							result_object.put("ACTDATE", nonNull(result.getString("ACTDATE")));
							result_object.put("DEACTDATE", nonNull(result.getString("DEACTDATE")));

						}

						} finally {
							// Each close is attempted on its own, so a failing result or statement
							// close does not stop the connection close. A failure of conn.close
							// reaches the outer catch and is printed.
							try { if (result != null) result.close(); } catch (Exception e) { e.printStackTrace(); }
							try { if (sta != null) sta.close(); } catch (Exception e) { e.printStackTrace(); }
							conn.close();
						}
					}				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result_object;
	}


	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}


	/**
	 * Binds every view and listener. Listeners read the value views only when clicked, so binding
	 * order within this method does not matter for them.
	 */
	private void initialiseUIFields(){


		llForButtons = (LinearLayout) findViewById(R.id.ll_for_buttons_user_info_activity_ID);
		
		ibPhoneCall = (ImageButton) findViewById(R.id.ib_phone_call_user_info_activity_ID);
		ibPhoneCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time and trimmed, so an empty or whitespace-only number falls to
				// the toast instead of dialling.
				String strPhoneNumber=tvMobileno.getText().toString().trim();
				
				if (strPhoneNumber != null && strPhoneNumber.length() > 0) {
					new PhoneUtilityMethods().makePhoneCall(UesrInfoFromJson.this, strPhoneNumber);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		
		ibSendSMS = (ImageButton) findViewById(R.id.ib_send_sms_user_info_activity_ID);
		ibSendSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//			read mobile number
				String strMobileNumber=tvMobileno.getText().toString().trim();
				
				if (strMobileNumber != null && strMobileNumber.length() > 0) {

					// Passes the trimmed number to WriteSMSActivity under the "mobileNumber"
					// extra.
					Intent intent = new Intent(UesrInfoFromJson.this, WriteSMSActivity.class);
					intent.putExtra("mobileNumber", strMobileNumber);
					startActivity(intent); 
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		ibLED = (ImageButton) findViewById(R.id.ib_led_user_info_activity_ID);
		ibLED.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				requestLED();
			}
		});
		
		lblUserphoto = (TextView) findViewById(R.id.textView_userphoto_user_info_activity);

		lblUserid = (TextView) findViewById(R.id.textView_user_id_user_info_activity);
		lblUsernm = (TextView) findViewById(R.id.textView_user_name_user_info_activity);
		lblEmpid = (TextView) findViewById(R.id.textView_empid_user_info_activity);
		lblCompanyname = (TextView) findViewById(R.id.textView_company_user_info_activity);
		lblDivisionname = (TextView) findViewById(R.id.textView_division_user_info_activity);
		lblSectorname = (TextView) findViewById(R.id.textView_sector_user_info_activity);
		lblLocationname = (TextView) findViewById(R.id.textView_location_user_info_activity);
		lblDepartmentname = (TextView) findViewById(R.id.textView_department_user_info_activity);
		lblCategoryname = (TextView) findViewById(R.id.textView_category_user_info_activity);
		lblUsertype = (TextView) findViewById(R.id.textView_usertype_user_info_activity);
		lblUsertagid = (TextView) findViewById(R.id.textView_usertagid_user_info_activity);
		lblDob = (TextView) findViewById(R.id.textView_dob_user_info_activity);
		lblGender = (TextView) findViewById(R.id.textView_gender_user_info_activity);
		lblPhoneno = (TextView) findViewById(R.id.textView_phonenumber_user_info_activity);
		lblMobileno = (TextView) findViewById(R.id.textView_mobile_number_user_info_activity);
		lblEmailid = (TextView) findViewById(R.id.textView_emailid_user_info_activity);
		lblAddr = (TextView) findViewById(R.id.textView_address_user_info_activity);
		lblActdate = (TextView) findViewById(R.id.textView_activation_date_user_info_activity);
		lblDeactdate = (TextView) findViewById(R.id.textView_deactivation_date_user_info_activity);
		lblDescription = (TextView) findViewById(R.id.textView_description_user_info_activity);
		
		
		/**
		 *  Setting label properties to text views...
		 */
			System.out.println("inside UesrInfoFromJson LabelProperties ");
		
			// A failure in any lookup is logged through Logger and skipped, so captions after it
			// keep their layout text. The value views below are still bound.
			try 
			{
				lblUserphoto.setText(LabelProperties.getName("PHOTO"));
				lblUserid.setText(LabelProperties.getName("USER_ID"));
				lblUsernm.setText(LabelProperties.getName("USER_NAME"));
				lblEmpid.setText(LabelProperties.getName("EMPID"));
				lblCompanyname.setText(LabelProperties.getName("COMPANY"));
				lblDivisionname.setText(LabelProperties.getName("DIVISION"));
				lblSectorname.setText(LabelProperties.getName("SECTOR"));
				lblLocationname.setText(LabelProperties.getName("LOCATION"));
				lblDepartmentname.setText(LabelProperties.getName("DEPARTMENT"));
				lblCategoryname.setText(LabelProperties.getName("CATEGORY"));
				lblUsertype.setText(LabelProperties.getName("USER_TYPE"));
				lblUsertagid.setText(LabelProperties.getName("USER_TAGID"));
			} 
			catch (Exception e) 
			{
				System.out.println("exception for setting label property");
				e.printStackTrace();
				Logger.getLogger().appendLog(this.getClass(), e.getMessage());
			}


		
		
		tvUserid = (TextView) findViewById(R.id.tv_user_id_user_info_activity_ID);
		tvUsernm = (TextView) findViewById(R.id.tv_user_name_user_info_activity_ID);
		tvEmpid = (TextView) findViewById(R.id.tv_empid_user_info_activity_ID);
		tvCompanyname = (TextView) findViewById(R.id.tv_company_user_info_activity_ID);
		tvDivisionname = (TextView) findViewById(R.id.tv_division_user_info_activity_ID);
		tvSectorname = (TextView) findViewById(R.id.tv_sector_user_info_activity_ID);
		tvLocationname = (TextView) findViewById(R.id.tv_location_user_info_activity_ID);
		tvDepartmentname = (TextView) findViewById(R.id.tv_department_user_info_activity_ID);
		tvCategoryname = (TextView) findViewById(R.id.tv_category_user_info_activity_ID);
		tvUsertype = (TextView) findViewById(R.id.tv_usertype_user_info_activity_ID);
		tvUsertagid = (TextView) findViewById(R.id.tv_usertagid_user_info_activity_ID);
		tvUserphoto = (TextView) findViewById(R.id.tv_userphoto_user_info_activity_ID);
		tvDob = (TextView) findViewById(R.id.tv_dob_user_info_activity_ID);
		tvGender = (TextView) findViewById(R.id.tv_gender_user_info_activity_ID);
		tvPhoneno = (TextView) findViewById(R.id.tv_phonenumber_user_info_activity_ID);
		tvMobileno = (TextView) findViewById(R.id.tv_mobile_number_user_info_activity_ID);
		tvEmailid = (TextView) findViewById(R.id.tv_emailid_user_info_activity_ID);
		tvAddr = (TextView) findViewById(R.id.tv_address_user_info_activity_ID);
		tvActdate = (TextView) findViewById(R.id.tv_activation_date_user_info_activity_ID);
		tvDeactdate = (TextView) findViewById(R.id.tv_deactivation_date_user_info_activity_ID);
		tvDescription = (TextView) findViewById(R.id.tv_description_user_info_activity_ID);
		
		
		// Closes this screen with no result.
		btnCancel=(Button)findViewById(R.id.btn_cancel_user_info_activity_ID);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	public void showImageInFullScreen(String filePath){


		 File file =new File(filePath.trim());
		
		 System.out.println("filePath in showImageInFullScreen::"+filePath);
		     
		     if(file.exists())
		     {
		      Intent intent=new Intent();

		      intent.setAction(android.content.Intent.ACTION_VIEW);

		      intent.setDataAndType(Uri.parse("file://"+filePath), "image/*");

		      startActivity(intent);

		     }
		
		
	}
	

	/**
	 * With a connected service, it asks it to light the LED of the tag whose ID is shown in
	 * tvUsertagid. Without one, it starts the service instead, passing mHandler so connection
	 * events come back to this screen.
	 */
	public void requestLED() {
		
		if(mBluetoothService!=null){

			String currentTagId=tvUsertagid.getText().toString().trim();
			
			Toast.makeText(this, "request led::tagid::"+currentTagId, Toast.LENGTH_SHORT).show();
			Log.v(currentTagId, currentTagId);
			String temp_string="";
    		if (currentTagId != null)  			
    			temp_string=currentTagId.trim();
    		
    		Log.v(temp_string, temp_string);
			// Only IDs longer than eight characters are sent. For example, "E2001234AB" (ten
			// characters) is sent, while "1234" ends after the first toast with no request.
			if (temp_string!=null &&  temp_string.length() > 8) {

					mBluetoothService.requestled(temp_string, true, true, false);
					Toast.makeText(this, "request led", Toast.LENGTH_SHORT).show();
			}
				
		}else{		
			// This press sends no request. mHandler calls requestLED again when it gets message 1
			// with arg1 3.
			super.initBluetoothService(mHandler, getBaseContext());
		}
	
		
	}


	/**
	 * Receives the Bluetooth service's messages on the main thread. what 1 with arg1 3 retries
	 * requestLED, so a press that had to start the service completes its request. 4 toasts the
	 * "device_name" value, 5 toasts the "toast" text, and other codes are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// connection state changed
			case 1:
				switch (msg.arg1) {
				// connected
				case 3:
					requestLED();
					break;
				}
				break;

			// connected device name
			case 4:
				String mConnectedDeviceName = msg.getData().getString(
						"device_name");
				Toast.makeText(getBaseContext(),
						"Connected to " + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();
				break;
			// toast message
			case 5:
				Toast.makeText(getBaseContext(),
						msg.getData().getString("toast"),
						Toast.LENGTH_SHORT).show();
				break;
			
			}
		}
		
		// Renders the first size bytes as two-digit lowercase hex, each followed by a space. For
		// example, {10, -1} with size 2 gives "0a ff ", since -1 & 0xFF is 255. Returns null when
		// src is null or size is not positive.
		public String bytesToHexString(byte[] src, int size) {
			String s = null;
			if (src != null && size > 0) {
				StringBuilder stringBuilder = new StringBuilder("");
				for (int i = 0; i < size; i++) {
					int v = src[i] & 0xFF;
					String hv = Integer.toHexString(v);
					if (hv.length() < 2) {
						stringBuilder.append(0);
					}
					stringBuilder.append(hv + " ");
				}
				s = stringBuilder.toString();
			}
			return s;
		}

	};

	/**
	 * Read callbacks from BaseListActivity; all three single-read forms do nothing on this screen.
	 */
	@Override
	public void onSingleRead(String data1, float data2) {
		
	}


	@Override
	public void onSingleRead(String tagid) {
		
	}


	@Override
	public void onSingleRead(String tagid, String data1, String data2,
			String data3) {
		
	}


	/**
	 * Forwards to the one-argument form, which is empty, so tag actions with distance have no
	 * effect here.
	 */
	@Override
	public void actionOnTag(String tagid, float obstacleDistance) {
		actionOnTag(tagid);
	}


	@Override
	public void actionOnTag(String tagid) {
		
	}


	@Override
	public void actionOnTag(String tagId, String locationId, String scanType,
			String ipAddress) {
		// Also forwards to the empty one-argument form, ignoring location, scan type and IP
		// address.
		actionOnTag(tagId);
	}


	/**
	 * Button-label callbacks are required by the base class and do nothing here.
	 */
	@Override
	public void changeButtonLableToStart() {
		
	}


	@Override
	public void changeButtonLableToStop() {
		
	}

	
	
}
