/*
 * Shows one user's stored record, looked up by the user id in the launching intent, and offers
 * actions on it. onCreate binds the caption and value views and wires the buttons. onStart fills
 * the value views from DBHelper each time the screen becomes visible, and makes the photo name
 * clickable when its file exists. The call, SMS and LED actions read their input from the
 * displayed mobile-number and tag-id text, so they rely on onStart having filled those views. The
 * LED action goes through the Bluetooth service inherited from BaseListActivity. If that service
 * is absent, the action starts it with mHandler, whose state messages can call back into
 * requestLED.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.userinventory;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.lite.view.WriteSMSActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;


public class UserInfoActivity extends BaseListActivity {

	/**
	 * Read once in onCreate from the "userID" extra and used by onStart as the lookup key; if the
	 * extra is missing, null is passed to the query.
	 */
	String userID;
	/**
	 * Replaced on every onStart by the DBHelper result, and the initial empty map is overwritten
	 * before any read; the display code reads column-like keys such as "mobileno" and "userphoto".
	 */
	HashMap<String, String> hmUserInfo = new HashMap<String, String>();

	LinearLayout llForButtons;
	ImageButton ibPhoneCall;
	ImageButton ibSendSMS;
	ImageButton ibLED;
	Button btnCancel;

	/**
	 * Twelve of these captions get their text from LabelProperties in initialiseUIFields; the
	 * other nine keep whatever text the layout gives them.
	 */
	TextView lblUserid,           lblUsernm,         lblEmpid,      lblCompanyname,    lblDivisionname,
	         lblSectorname,       lblLocationname,   lblDepartmentname,   lblCategoryname,  lblUsertype, lblUsertagid,
	         lblUserphoto,        lblDob,            lblGender,     lblPhoneno,        lblMobileno,
	         lblEmailid,          lblAddr,           lblActdate,    lblDeactdate,      lblDescription;

	/**
	 * Filled in onStart; tvMobileno and tvUsertagid also supply the input for the call, SMS and
	 * LED actions at click time.
	 */
	TextView tvUserid,            tvUsernm,           tvEmpid,      tvCompanyname,      tvDivisionname,
	         tvSectorname,              tvLocationname,    tvDepartmentname,  tvCategoryname, tvUsertype, tvUsertagid,
	         tvUserphoto,        tvDob,            tvGender,   tvPhoneno,        tvMobileno,
	         tvEmailid,          tvAddr,           tvActdate,  tvDeactdate,      tvDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		Intent intent=getIntent();
		userID = intent.getStringExtra("userID");

		// A view id missing from the layout shows up as a NullPointerException from
		// setOnClickListener. It is only printed, so the views after it stay unbound, and
		// onStart's setText calls then land in its NullPointerException handler.
		try{
			initialiseUIFields();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void initialiseUIFields() {

		
		llForButtons = (LinearLayout) findViewById(R.id.ll_for_buttons_user_info_activity_ID);
		
		ibPhoneCall = (ImageButton) findViewById(R.id.ib_phone_call_user_info_activity_ID);
		// The number comes from the displayed text at click time rather than from hmUserInfo, so
		// it matches what is on screen; an empty field shows a toast instead of dialing.
		ibPhoneCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileNumber = tvMobileno.getText().toString().trim();
				if((mobileNumber != null) && (mobileNumber.length() > 0)){
					PhoneUtilityMethods phoneUtilityMethods = new PhoneUtilityMethods();
					phoneUtilityMethods.makePhoneCall(UserInfoActivity.this, mobileNumber);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ibSendSMS = (ImageButton) findViewById(R.id.ib_send_sms_user_info_activity_ID);
		// Uses the same number source and empty check as the call button, and hands the number to
		// WriteSMSActivity as the "mobileNumber" extra.
		ibSendSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileNumber = tvMobileno.getText().toString().trim();
				if((mobileNumber != null) && (mobileNumber.length() > 0)){
					Intent intent = new Intent(UserInfoActivity.this, WriteSMSActivity.class);
				    intent.putExtra("mobileNumber", mobileNumber);
				    startActivity(intent);
				}else{
					Toast.makeText(getBaseContext(), "Mobile number is not available ",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ibLED = (ImageButton) findViewById(R.id.ib_led_user_info_activity_ID);
		ibLED.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLED();
			}
		});

		//table head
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
		lblUserphoto = (TextView) findViewById(R.id.textView_userphoto_user_info_activity);
		lblDob = (TextView) findViewById(R.id.textView_dob_user_info_activity);
		lblGender = (TextView) findViewById(R.id.textView_gender_user_info_activity);
		lblPhoneno = (TextView) findViewById(R.id.textView_phonenumber_user_info_activity);
		lblMobileno = (TextView) findViewById(R.id.textView_mobile_number_user_info_activity);
		lblEmailid = (TextView) findViewById(R.id.textView_emailid_user_info_activity);
		lblAddr = (TextView) findViewById(R.id.textView_address_user_info_activity);
		lblActdate = (TextView) findViewById(R.id.textView_activation_date_user_info_activity);
		lblDeactdate = (TextView) findViewById(R.id.textView_deactivation_date_user_info_activity);
		lblDescription = (TextView) findViewById(R.id.textView_description_user_info_activity);
		System.out.println("inside UserInfoActivity LabelProperties ");
		// All captions are set in one try block, so an exception on one key stops the rest. For
		// example, a failure on "COMPANY" also leaves DIVISION through USER_TAGID at their layout
		// text.
		try {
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

		} catch (Exception e) {
			System.out.println("exception for setting label property");
			e.printStackTrace();
			Logger.getLogger().appendLog(getClass(), e.getMessage());
		}
		
		
		//table data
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
		
		btnCancel = (Button) findViewById(R.id.btn_cancel_user_info_activity_ID);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on every start, not only at creation, so returning from the dialer, the SMS screen or
	 * the image viewer reloads the record. A new DBHelper is built on each call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		DBHelper dbHelper = new DBHelper(getBaseContext());

		System.out.println("userID:::"+userID);
		try{
			// The second argument names the column matched against userID. A null result skips
			// every field, so the value views keep their previous or layout text.
			hmUserInfo = dbHelper.getSingleUserDetails(userID, "userid");
			System.out.println("hmmm:::"+hmUserInfo);
			if(hmUserInfo != null){
				tvUserid.setText(hmUserInfo.get("userid"));
				tvUsernm.setText(hmUserInfo.get("usernm"));
				tvEmpid.setText(hmUserInfo.get("empid"));
				tvCompanyname.setText(hmUserInfo.get("companynm"));

				tvDivisionname.setText(hmUserInfo.get("divisionnm"));
				tvSectorname.setText(hmUserInfo.get("sectornm"));
				tvLocationname.setText(hmUserInfo.get("locationnm"));
				tvDepartmentname.setText(hmUserInfo.get("departmentnm"));
				tvCategoryname.setText(hmUserInfo.get("categorynm"));
				tvUsertype.setText(hmUserInfo.get("usertype"));
				tvUsertagid.setText(hmUserInfo.get("usertagid"));
				// Only the three date fields go through Util.getFormatedDate; every other field is
				// shown exactly as stored.
				tvDob.setText(Util.getFormatedDate(hmUserInfo.get("dob")));
				tvGender.setText(hmUserInfo.get("gender"));
				tvPhoneno.setText(hmUserInfo.get("phoneno"));
				tvMobileno.setText(hmUserInfo.get("mobileno"));
				tvEmailid.setText(hmUserInfo.get("emailid"));
				tvAddr.setText(hmUserInfo.get("addr"));
				tvActdate.setText(Util.getFormatedDate(hmUserInfo.get("actdate")));
				tvDeactdate.setText(Util.getFormatedDate(hmUserInfo.get("deactdate")));
				tvDescription.setText(hmUserInfo.get("description"));

				File directory = Environment.getExternalStorageDirectory();


				// The photo block runs only when a non-empty "userphoto" entry is present.
				if(hmUserInfo.get("userphoto") != null && hmUserInfo.get("userphoto").length() > 0){
					// Declared final so the click listener below can capture it. The two-argument
					// File constructor joins the fixed external-storage folder with the stored
					// file name.
					final File myFile = new File(directory.getAbsolutePath()+"/DolphinATSLite/HHU$$IMAGES/",hmUserInfo.get("userphoto"));
					if(myFile.exists()){
						System.out.println("file exists::"+myFile.toString());
						// underlined blue text marks the photo name as clickable
						SpannableString content = new SpannableString(hmUserInfo.get("userphoto"));
						content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
						tvUserphoto.setText(content);
						tvUserphoto.setTextColor(Color.BLUE);

						tvUserphoto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showImageInFullScreen(myFile.toString());
							}
						});
					}else {
						System.out.println("file does not exists::"+myFile.toString());
						tvUserphoto.setText(hmUserInfo.get("userphoto"));
						tvUserphoto.setTextColor(Color.BLACK);
					}
				}
			}
		}catch(SQLException se){
			se.printStackTrace();
			Toast.makeText(getBaseContext(), "Please make sure you have all master details.", Toast.LENGTH_LONG).show();
		}catch (NullPointerException npe) {
			npe.printStackTrace();
			Toast.makeText(getBaseContext(), "Unable to fetch data.Please make sure you have all master details.", Toast.LENGTH_LONG).show();
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void showImageInFullScreen(String filePath) {
		File f = new File(filePath.trim());
		System.out.println("filePath in showImageInFullScreen::" + filePath);
		if (f.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://"+filePath),"image/*");
			startActivity(intent);
		}
	}


	//Bluetooth handling
	private final Handler mHandler = new Handler() {

		// Message codes: 1 carries a state in arg1, 4 carries a device name under "device_name",
		// and 5 carries text under "toast". Any other code is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					// state change; state 3 asks for the LED again
					if(msg.arg1 == 3){
						requestLED();
					}
					break;
				case 4:
					String connected_device = msg.getData().getString("device_name");
					Toast.makeText(getBaseContext(), "Connected to "+ connected_device, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(getBaseContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
					break;
			}

		}

		// Formats the first len bytes as two-digit lowercase hex, each followed by a space; for
		// example, {0x0A, (byte)0xFF} with len 2 gives "0a ff ". Masking with 0xFF stops the
		// negative byte -1 from becoming "ffffffff". Returns null for a null array or a len of
		// zero or less, and a len past the array end throws ArrayIndexOutOfBoundsException.
		public String bytesToHexString(byte[] src, int len) {
			StringBuilder stringBuilder = new StringBuilder("");
			if (src == null || len <= 0) {
				return null;
			}
			int i;
			for (i = 0; i < len; i++) {
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
				stringBuilder.append(" ");
			}
			return stringBuilder.toString();
		}

	};



	/**
	 * With a service present, the on-screen tag id is sent to requestled only when it is longer
	 * than 8 characters; shorter ids get just the toast. Without a service, this call only starts
	 * one through the base class with mHandler and sends no LED request; a later state message
	 * with arg1 3 calls back here to try again.
	 */
	public void requestLED() {
		// mBluetoothService is not declared here, so it comes from BaseListActivity.
		if(mBluetoothService != null){
			String tagToLocate = tvUsertagid.getText().toString().trim();
			Toast.makeText(this, "request led::tagid::"+tagToLocate, Toast.LENGTH_SHORT).show();
			Log.v(tagToLocate, tagToLocate);
			if(tagToLocate != null)
				tagToLocate = tagToLocate.trim();
			else
				tagToLocate = "";
			Log.v(tagToLocate, tagToLocate);
			if((tagToLocate != null) && (tagToLocate.length() > 8)){
				mBluetoothService.requestled(tagToLocate, true, true, false);
				Toast.makeText(this, "request led", Toast.LENGTH_SHORT).show();
			}
		}else{
			super.initBluetoothService(mHandler,getBaseContext());
		}
	}

	public UserInfoActivity() {
		super();
	}

	/**
	 * These read and button-label callbacks required by BaseListActivity are left empty, so tag
	 * reads reported to this screen have no effect.
	 */
	@Override
	public void onSingleRead(String tag) {
	}

	@Override
	public void onSingleRead(String tag, float rssi) {
	}

	@Override
	public void changeButtonLableToStart() {
	}

	@Override
	public void changeButtonLableToStop() {
	}

	@Override
	public void actionOnTag(String tag) {
	}

	/**
	 * Forwards to the single-argument actionOnTag, which is empty, so this overload also does
	 * nothing.
	 */
	@Override
	public void actionOnTag(String tag, float rssi) {
		actionOnTag(tag);

	}

	/**
	 * Drops status, error code and pc and forwards only the tag, so it has no effect either.
	 */
	@Override
	public void actionOnTag(String tag, String status, String errorCode, String pc) {
		actionOnTag(tag);

	}

	@Override
	public void onSingleRead(String tag, String status, String errorCode, String pc) {
	}
}
