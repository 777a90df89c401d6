/*
 * Shows the stored details of one bag, looked up by the "userID" extra, on a user-details layout
 * whose captions are renamed for bags and whose date-of-birth and gender rows are hidden. onCreate
 * binds the views and wires the call, SMS, LED and cancel buttons. onStart queries DBHelper each
 * time the screen becomes visible and fills the value views. It also turns the photo name into an
 * underlined link when that image file exists in external storage. The LED button and the
 * Bluetooth handler both go through requestLED, which either asks the Bluetooth service to light
 * the displayed tag or first starts that service with this screen's handler.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit;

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
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetImageDisplayActivity;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Relies on BaseListActivity for mBluetoothService and initBluetoothService; tag-read callbacks
 * from that base class are accepted but ignored here.
 */
public class BaggageInfoActivity extends BaseListActivity{

	//Fields widgets
	TextView lblUserid,lblUsernm,lblEmpid,lblCompanyname,lblDivisionname,lblSectorname,lblLocationname;
	/**
	 * The lbl views are captions, set or hidden once in initialiseUIFields; the tv views below
	 * hold the values that onStart refills.
	 */
	TextView lblDepartmentname,lblCategoryname,lblUsertype,lblUsertagid,lblUserphoto,lblDob,lblGender;
	TextView lblPhoneno,lblMobileno,lblEmailid,lblAddr,lblActdate,lblDeactdate,lblDescription;
	/**
	 * tvMobileno is read by the call and SMS buttons and tvUsertagid by requestLED, so those
	 * actions use whatever onStart last displayed.
	 */
	TextView tvUserid,tvUsernm,tvEmpid,tvCompanyname,tvDivisionname,tvSectorname,tvLocationname;
	TextView tvDepartmentname,tvCategoryname,tvUsertype,tvUsertagid,tvUserphoto,tvDob,tvGender;
	TextView tvPhoneno,tvMobileno,tvEmailid,tvAddr,tvActdate,tvDeactdate,tvDescription;
	
	LinearLayout llForButtons;
	ImageButton ibPhoneCall,ibSendSMS,ibLED;
	Button btnCancel;
	
	//Some variables
	String userID;
	
	//An object to hold details
	HashMap<String, String> hmUserInfo = new HashMap<String,String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		// A missing extra leaves userID null, and that null is passed unchanged to the database
		// query in onStart.
		userID =	getIntent().getStringExtra("userID");
		// Only a NullPointerException is caught, such as a view id absent from the layout; views
		// bound before the failure stay set and later ones stay null, so onStart's own catch then
		// reports the failure.
		try {
			initialiseUIFields();
		} catch (NullPointerException e) {
			e.printStackTrace();
			
		}
		
		
	}
	
	
	// The Handler that gets information back from the BluetoothService in BaseListActivity
    private final Handler mHandler = new Handler() {
        // When code 1 arrives with arg1 equal to 3, the LED request is sent again, so a first LED
        // tap that only had to start the service still lights the tag once this message comes
        // through.
        @Override
        public void handleMessage(Message msg) {
            
                // Message codes and states as sent by the Bluetooth service
                switch (msg.what) {
                case 1:
                    if (msg.arg1 == 3) {
                       requestLED();
                    }
                    break;
                // Code 4 carries the connected device's name in its data bundle under the key
                // "device_name".
                case 4:
                    // the connected device's name
                    String mConnectedDeviceName = msg.getData().getString("device_name");
                	String string = "Connected to " 
    					   + mConnectedDeviceName;
                	
                        Toast.makeText(getBaseContext(), string, Toast.LENGTH_SHORT).show();
                    break;
                // Code 5 carries ready-made text under the key "toast", which is shown as it is.
                case 5:
                	
                        Toast.makeText(getBaseContext(), msg.getData().getString("toast"),
                                       Toast.LENGTH_SHORT).show();
                    break;
                }
            
        }
        
      // Turns the first len bytes into lowercase two-digit hex, each followed by a space; for
      // example {0x0A, (byte)0xFF} with len 2 gives "0a ff ". A null buffer or a len of zero or
      // less returns null, and a len longer than the array throws.
      public  String bytesToHexString(byte[] buffer,int len) {
		    StringBuilder sb = new StringBuilder("");
		    if (buffer != null && len > 0) {
		    	
		    	for (int i = 0; i < len; i++) {
					
		    		// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
		    		// "ffffffff".
		    		String hex=Integer.toHexString(buffer[i] & 0xFF);
		    		// Single-digit values get a leading zero, so 0x0A prints as "0a", not "a".
		    		if(hex.length()<2){
		    			sb.append(0);
		    		}
		    			
		    		sb.append(hex);
		    		sb.append(" ");
				}
			    return sb.toString();
		    }else{
		    	return null;
		    }
		}
    };

	
    
    
  //Function to initialise all UI fields
  	private void initialiseUIFields() {
  		llForButtons	=	(LinearLayout) findViewById(R.id.ll_for_buttons_user_info_activity_ID);
  		
  		ibPhoneCall	=	(ImageButton) findViewById(R.id.ib_phone_call_user_info_activity_ID);
  		
  		ibPhoneCall.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				//Getting mobile number
  				String mobileNumber	= tvMobileno.getText().toString().trim();
  				
  				// Blank or whitespace-only text trims to length 0 and shows the toast instead of
  				// dialling.
  				if(mobileNumber!=null&&mobileNumber.length()>0)
  				{
  					new PhoneUtilityMethods().makePhoneCall(BaggageInfoActivity.this, mobileNumber);
  				}
  				else
  				{
  					Toast.makeText(getBaseContext(), "MObile number is not ", Toast.LENGTH_SHORT).show();
  				}
  				
  			}
  		});
  		
  		ibSendSMS	=	(ImageButton) findViewById(R.id.ib_send_sms_user_info_activity_ID);
  		
  		ibSendSMS.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View view) {
  				//Getting mobile number
  				String mobileNumber	= tvMobileno.getText().toString().trim();
  				
  				if(mobileNumber!=null&&mobileNumber.length()>0)
  				{
  					// The trimmed number goes to WriteSMSActivity under the extra key
  					// "mobileNumber".
  					Intent intent	=	new Intent(BaggageInfoActivity.this, WriteSMSActivity.class);
  					intent.putExtra("mobileNumber", mobileNumber);
  					startActivity(intent);
  				}
  				else
  				{
  					Toast.makeText(getBaseContext(), "MObile number is not ", Toast.LENGTH_SHORT).show();
  				}
  				
  			}
		});
  		
  		ibLED	=	(ImageButton) findViewById(R.id.ib_led_user_info_activity_ID);
  		
  		ibLED.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				requestLED();
  				
  			}
		});
  		
  		lblUserid	=	(TextView) findViewById(R.id.textView_user_id_user_info_activity);
  		// The captions are overwritten in code with bag wording; captions that are not set here
  		// keep the text from the layout.
  		lblUserid.setText("Bag Id");
  		
  		lblUsernm	=	(TextView) findViewById(R.id.textView_user_name_user_info_activity);
  		lblUsernm.setText("Bag Name");
  		
  		lblEmpid		=	(TextView) findViewById(R.id.textView_empid_user_info_activity);
  		lblCompanyname	=	(TextView) findViewById(R.id.textView_company_user_info_activity);
  		lblDivisionname	=	(TextView) findViewById(R.id.textView_division_user_info_activity);
  		lblSectorname	=	(TextView) findViewById(R.id.textView_sector_user_info_activity);
  		lblLocationname	=	(TextView) findViewById(R.id.textView_location_user_info_activity);
  		lblDepartmentname	=	(TextView) findViewById(R.id.textView_department_user_info_activity);
  		lblCategoryname	=	(TextView) findViewById(R.id.textView_category_user_info_activity);
  		lblUsertype	=	(TextView) findViewById(R.id.textView_usertype_user_info_activity);
  		lblUsertype.setText("Bag Type");
  		
  		lblUsertagid		=	(TextView) findViewById(R.id.textView_usertagid_user_info_activity);
  		lblUsertagid.setText("Bag Tag Id");
  		
  		lblUserphoto		=	(TextView) findViewById(R.id.textView_userphoto_user_info_activity);
  		lblUserphoto.setText("Bag Photo");
  		
  		lblDob			=	(TextView) findViewById(R.id.textView_dob_user_info_activity);
  		// Date of birth and gender are hidden both as caption and as value (see tvDob and tvGender
  		// below), yet onStart still fills the value views.
  		lblDob.setVisibility(View.GONE);
  		lblGender		=	(TextView) findViewById(R.id.textView_gender_user_info_activity);
  		lblGender.setVisibility(View.GONE);
  		
  		lblPhoneno		=	(TextView) findViewById(R.id.textView_phonenumber_user_info_activity);
  		lblMobileno		=	(TextView) findViewById(R.id.textView_mobile_number_user_info_activity);
  		lblEmailid		=	(TextView) findViewById(R.id.textView_emailid_user_info_activity);
  		lblAddr			=	(TextView) findViewById(R.id.textView_address_user_info_activity);
  		lblActdate		=	(TextView) findViewById(R.id.textView_activation_date_user_info_activity);
  		lblDeactdate	=	(TextView) findViewById(R.id.textView_deactivation_date_user_info_activity);
  		lblDescription	=	(TextView) findViewById(R.id.textView_description_user_info_activity);
  		
  		
  		tvUserid		=	(TextView) findViewById(R.id.tv_user_id_user_info_activity_ID);
  		tvUsernm		=	(TextView) findViewById(R.id.tv_user_name_user_info_activity_ID);
  		tvEmpid			=	(TextView) findViewById(R.id.tv_empid_user_info_activity_ID);
  		tvCompanyname	=	(TextView) findViewById(R.id.tv_company_user_info_activity_ID);
  		tvDivisionname	=	(TextView) findViewById(R.id.tv_division_user_info_activity_ID);
  		tvSectorname	=	(TextView) findViewById(R.id.tv_sector_user_info_activity_ID);
  		tvLocationname	=	(TextView) findViewById(R.id.tv_location_user_info_activity_ID);
  		tvDepartmentname	=	(TextView) findViewById(R.id.tv_department_user_info_activity_ID);
  		tvCategoryname	=	(TextView) findViewById(R.id.tv_category_user_info_activity_ID);
  		tvUsertype		=	(TextView) findViewById(R.id.tv_usertype_user_info_activity_ID);
  		tvUsertagid		=	(TextView) findViewById(R.id.tv_usertagid_user_info_activity_ID);
  		tvUserphoto		=	(TextView) findViewById(R.id.tv_userphoto_user_info_activity_ID);
  		tvDob			=	(TextView) findViewById(R.id.tv_dob_user_info_activity_ID);
  		tvDob.setVisibility(View.GONE);
  		tvGender		=	(TextView) findViewById(R.id.tv_gender_user_info_activity_ID);
  		tvGender.setVisibility(View.GONE);
  		
  		tvPhoneno		=	(TextView) findViewById(R.id.tv_phonenumber_user_info_activity_ID);
  		tvMobileno		=	(TextView) findViewById(R.id.tv_mobile_number_user_info_activity_ID);
  		tvEmailid		=	(TextView) findViewById(R.id.tv_emailid_user_info_activity_ID);
  		tvAddr			=	(TextView) findViewById(R.id.tv_address_user_info_activity_ID);
  		tvActdate		=	(TextView) findViewById(R.id.tv_activation_date_user_info_activity_ID);
  		tvDeactdate		=	(TextView) findViewById(R.id.tv_deactivation_date_user_info_activity_ID);
  		tvDescription	=	(TextView) findViewById(R.id.tv_description_user_info_activity_ID);
  		
  		btnCancel	=	(Button) findViewById(R.id.btn_cancel_user_info_activity_ID);
  		
  		//Setting on click listener for button
  		btnCancel.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				// finish() closes only this screen and returns to the one that started it.
  				finish();
  			}
  		});
  		
  	}
  	
  	
  	/**
  	 * Both the rssi form and the category form forward to the single-argument form, which is
  	 * empty, so tag reads never change this screen.
  	 */
  	@Override
	public void actionOnTag(String tagid, float rssi) {
		actionOnTag(tagid);

	}

	@Override
	public void actionOnTag(String tagid, String category, String forTag,
			String senseurNM) {
		actionOnTag(tagid);

	}

	@Override
	public void actionOnTag(String tagid) {

	}

	/**
	 * No start or stop button exists on this screen, so the label callbacks have nothing to
	 * update.
	 */
	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	@Override
	public void onSingleRead(String tagid) {

	}

	@Override
	public void onSingleRead(String tagid, float rssi) {

	}

	@Override
	public void onSingleRead(String tagid, String category, String forTag,
			String senseurNM) {

	}
	
	
	/**
	 * Runs on every return to the foreground, so edits saved on another screen appear when the
	 * user comes back; each pass builds a new DBHelper and looks up userID in the "userid" column.
	 */
	@Override
  	protected void onStart() {
  		super.onStart();
  		DBHelper dbHelper	=	new DBHelper(getBaseContext());
  		System.out.println("userID:::"+userID);
  		try {
  			hmUserInfo	=	dbHelper.getSingleUserDetails(userID, "userid");
  			System.out.println("hmmm:::"+hmUserInfo);
  			//Setting information
  			if(hmUserInfo!=null)
  			{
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
		        // Dates are passed through Util.getFormatedDate before display.
		        tvDob.setText(Util.getFormatedDate(hmUserInfo.get("dob")));
		        tvGender.setText(hmUserInfo.get("gender"));
		        tvPhoneno.setText(hmUserInfo.get("phoneno"));
		        tvMobileno.setText(hmUserInfo.get("mobileno"));
		        tvEmailid.setText(hmUserInfo.get("emailid"));
		        tvAddr.setText(hmUserInfo.get("addr"));
		        tvActdate.setText(Util.getFormatedDate(hmUserInfo.get("actdate")));
		        tvDeactdate.setText(Util.getFormatedDate(hmUserInfo.get("deactdate")));
		        tvDescription.setText(hmUserInfo.get("description"));
		        
		        // The photo is looked up as the external storage root +
		        // "/DolphinATSLite/HHU$$IMAGES/" + the stored photo name.
		        File dirRoot = Environment.getExternalStorageDirectory();
		      
		        // A missing or empty name skips the photo handling, so the photo view keeps its
		        // earlier text.
		        if(hmUserInfo.get("userphoto")!=null && hmUserInfo.get("userphoto").length()>0)
		        {
		        	File fileExist	= new File(dirRoot.getAbsolutePath()+"/DolphinATSLite/HHU$$IMAGES/",hmUserInfo.get("userphoto"));
		        	
		        	if(fileExist.exists()){
		    			System.out.println("file exists::"+fileExist.toString());
		    			
		    			// An underline across the whole name together with blue text makes the
		    			// name look like a link, and the click listener below makes it act like
		    			// one.
		    			SpannableString spannableString=new SpannableString(hmUserInfo.get("userphoto"));
		    			spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
		    			tvUserphoto.setText(spannableString);
		    			tvUserphoto.setTextColor(Color.BLUE);
		    			tvUserphoto.setOnClickListener(new View.OnClickListener() {
		  					
		  					@Override
		  					public void onClick(View v) {
		  						Intent intent  = new Intent(getBaseContext(), AssetImageDisplayActivity.class);
		  				        // Only the displayed text, which is the bare photo file name, goes
		  				        // to AssetImageDisplayActivity under the "imageName" extra.
		  				        intent.putExtra("imageName", tvUserphoto.getText().toString());
		  				        startActivity(intent);
		  					}
		  				});
		    		}
		    		else{
		    			// When the file is missing, the name is shown as plain black text.
		    			System.out.println("file does not exists::"+fileExist.toString());
		    			tvUserphoto.setText(hmUserInfo.get("userphoto"));
		    			tvUserphoto.setTextColor(Color.BLACK);
	        		}
		        	
		        }
	        } 
  		}
  		catch (SQLException e) {
  			// A database failure asks the user to check that the master details are loaded.
  			e.printStackTrace();
  			Toast.makeText(getBaseContext(), "Please make sure you have all master details.", Toast.LENGTH_LONG).show();
  		}
  		catch (NullPointerException e) {
  			// A NullPointerException, for example from a view that was never bound in onCreate,
  			// gets a similar message.
  			e.printStackTrace();
  			Toast.makeText(getBaseContext(), "Unable to fetch data.Please make sure you have all master details.", Toast.LENGTH_LONG).show();
  		}catch (Exception e) {
  			// Any other failure shows the exception's own message.
  			e.printStackTrace();
  			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
  		}
  	}
  	
public void showImageInFullScreen(String filePath) {
		
		File imageFile	=	new File(filePath.trim());
		System.out.println("filePath in showImageInFullScreen::"+filePath);
		if(imageFile.exists()){
			
			
			Intent imageIntent = new Intent();
			imageIntent.setAction(android.content.Intent.ACTION_VIEW);
			String finalFilePath = "file://"+filePath;
			imageIntent.setDataAndType(Uri.parse(finalFilePath), "image/*");
			startActivity(imageIntent);
		}
		
	}
	
	
	
	/**
	 * With a service present it sends an LED request for the displayed tag id; without one it
	 * starts the service, and the request is made later from mHandler.
	 */
	public void requestLED(){
		
		if(mBluetoothService!=null){
			// The tag id comes from the on-screen value, so it matches the record that onStart
			// last loaded.
			String hexTagID = tvUsertagid.getText().toString().trim();
			
			Toast.makeText(this,"request led::tagid::"+hexTagID, Toast.LENGTH_SHORT).show();
			
			Log.v(hexTagID,hexTagID);
			if(hexTagID!=null){
				hexTagID = hexTagID.trim();
			}else{
				hexTagID = "";
			}
			Log.v(hexTagID,hexTagID);
			// Only ids longer than 8 characters are sent; an empty or 8-character value shows just
			// the first toast and sends nothing.
			if(hexTagID!=null && hexTagID.length()>8){
				mBluetoothService.requestled(hexTagID,true,true,false);
				Toast.makeText(this,"request led", Toast.LENGTH_SHORT).show();
			}
		}else{
			 // Passing mHandler means the service's state and toast messages come back to this
			 // screen's handler, which is what triggers the later LED retry.
			 super.initBluetoothService(mHandler,
		        		this.getBaseContext());
		}
		
	}
}
