/*
 * Registers a new user from a form: the user enters personal fields, reads a tag through the base
 * class's single-read callbacks (checked against the local TAG_PAIRING table), and can take a
 * camera photo. Save validates the form and runs SaveDataToServer. That task inserts a USERS row
 * in the remote database, filling blanks from DEFAULT_USERS, and updates the TAG row. If a photo
 * exists, UploadCapturedImageToServer then copies the photo and a compressed copy to an SMB share
 * under the new user id, and clears the form. captuedImageFilePath is the shared state:
 * startCameraActivity sets it, onActivityResult and both tasks read it, and clearDataFields resets
 * it.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class UserRegistrationActivity extends BaseListActivity implements
		View.OnClickListener {

	/**
	 * Path of the photo the camera was asked to write; null until the camera is started and again
	 * after a successful upload clears the form. It is saved in onSaveInstanceState and restored
	 * in onCreate so onActivityResult can still find the file if the activity is recreated while
	 * the camera runs.
	 */
	String captuedImageFilePath = null; 
	
	//CONTROLS
	EditText edtUserName , edtempId , edtCompanyName , edtContactNo , edtEmailId , edtTagId;
	Button btnReadTag , btnCaptureImage , btnSave;
	TextView tvTagDetails;
	ImageView ivImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before the layout is built; the key must match the one written in
			// onSaveInstanceState.
			captuedImageFilePath = savedInstanceState.getString("captuedImageFilePath");
		}
		setContentView(R.layout.user_registration_activity);
		initialiseUIFields();

	}

	/**
	 * initialises the all UI fields and components. 
	 */
	private void initialiseUIFields() {
		btnReadTag = (Button) findViewById(R.id.btn_read_tag_user_registration_activity_ID);
		btnReadTag.setOnClickListener(this);
		
		btnCaptureImage = (Button) findViewById(R.id.btn_capture_image_user_registration_activity_ID) ;
		btnCaptureImage.setOnClickListener(this) ;
		
		btnSave = (Button) findViewById(R.id.btn_save_user_registration_activity_ID) ;
		btnSave.setOnClickListener(this);
		
		edtUserName = (EditText) findViewById(R.id.edt_user_name_user_registration_activity_ID);
		
		edtempId = (EditText) findViewById(R.id.edt_emp_id_user_registration_activity_ID);
		
		edtCompanyName = (EditText) findViewById(R.id.edt_company_name_user_registration_activity_ID) ;
		
		edtContactNo = (EditText) findViewById(R.id.edt_contact_number_user_registration_activity_ID) ;
		
		edtEmailId = (EditText) findViewById(R.id.edt_user_email_address_user_registration_activity_ID) ;
		
		edtTagId = (EditText) findViewById(R.id.edt_read_tag_id_user_registration_activity_ID) ;
		// Runs on every text change, whether typed or set by onSingleRead, so the tag status label
		// always reflects the current tag id; blank text is skipped, so clearing the field leaves
		// the label untouched.
		edtTagId.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(edtTagId.getText().toString().trim().length()!=0)
				{
					checkTagLocally(edtTagId.getText().toString().trim());
				}
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		tvTagDetails = (TextView) findViewById(R.id.tv_tag_status_user_registration_activity_ID);
		
		ivImage = (ImageView) findViewById(R.id.iv_asset_user_registration_activity_ID);
		
	}

	/**
	 * Ties the camera launch in startCameraActivity to the matching branch in onActivityResult.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == btnCaptureImage) {

			startCameraActivity();
		}
		else if(v == btnReadTag)
		{
			startSingleRead() ;
		}
		else if (v == btnSave)
		{
			// The email is validated only when one was typed; an empty email goes straight to the
			// save, because SaveDataToServer then substitutes the default email.
			if(checkCompulsaryFields())
			{
				if (edtEmailId.getText().toString().trim().length() > 0) {

					if (new UtilityMethods().EmailValidation(edtEmailId
							.getText().toString().trim())) {
						saveDataToServer();
					} else {
						Toast.makeText(getBaseContext(), "Please check email id.", Toast.LENGTH_SHORT)
								.show();
					}

				} else {

					saveDataToServer();
				}
			}
		}
	}

	/**
	 * Argument order is a contract with SaveDataToServer.doInBackground: args[0] user name, [1]
	 * company name, [2] contact number, [3] email, [4] employee id, [5] tag id.
	 */
	private void saveDataToServer() 
	{
	

		String userName = edtUserName.getText().toString().trim();
		String companyId = edtCompanyName.getText().toString().trim();
		String contactNo = edtContactNo.getText().toString().trim();
		String emailId = edtEmailId.getText().toString().trim();
		String empId = edtempId.getText().toString().trim();
		String tagId = edtTagId.getText().toString().trim();
		
		new SaveDataToServer().execute(userName,companyId,contactNo,emailId,empId,tagId);
		
	}

	/**
	 * Checks run in order user name, employee id, tag id, tag status, and only the first failing
	 * one shows a toast. The status check relies on checkTagLocally's wording: "This tag is not
	 * valid." contains "not" and is rejected, while "Valid tag." passes.
	 */
	private boolean checkCompulsaryFields() {
		if(edtUserName.getText().toString().trim().length()>0)
		{
			if(edtempId.getText().toString().trim().length()>0)
			{
				if(edtTagId.getText().toString().trim().length()>0)
				{
					if(tvTagDetails.getText().toString().trim().contains("not"))
					{
						Toast.makeText(getBaseContext(), "Please read valid tag.", Toast.LENGTH_SHORT).show();
						return(false) ;
					}
					else
					{
						return(true);
						
					}
				}
				else
				{
					Toast.makeText(getBaseContext(), "Please read tag.", Toast.LENGTH_SHORT).show();
					return(false) ;
				}
			}
			else
			{
				Toast.makeText(getBaseContext(), "Please enter employee id.", Toast.LENGTH_SHORT).show();
				return(false) ;
			}
		}
		else
		{
			Toast.makeText(getBaseContext(), "Please enter user name first.", Toast.LENGTH_SHORT).show();
			return(false) ;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Opens reader selection but still hands the item to the superclass so other menu items
		// keep their default handling.
		if (item.getItemId() == R.id.item_select_reader) {
			startActivity(new Intent(getApplication(),
					ReaderSelectionActiity.class));
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * starts the camera activity
	 */
	private void startCameraActivity() {
		Log.i("MakeMachine", "startCameraActivity()");
		// mkdir creates only the last path element, which is enough here because the parent is the
		// external storage root.
		File root = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "DolphinATSLive/");

		if (!root.exists()) {
			root.mkdir();
		}

		java.util.Date date = new java.util.Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.ddHHmm",
				Locale.ENGLISH);
		// The name is the time to the minute in the pattern yyyy.MM.ddHHmm, then "_" and a random
		// double, so two captures in the same minute still get different files.
		String imageName = (fmt.format(date)) + "_" + Math.random();

		// The path is stored before the camera starts because EXTRA_OUTPUT makes the camera write
		// the full image to this file, and onActivityResult reads it from here rather than from
		// the returned intent.
		captuedImageFilePath = root + File.separator + imageName + ".jpg";
		File file = new File(captuedImageFilePath);
		Uri outputFileUri = Uri.fromFile(file);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * override method to get the call back from the camera activity so that the
	 * captured image can be compressed, shown and stored as a further
	 * compressed copy for the later upload.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("inside onActivityResult");
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				File imgFile = new File(captuedImageFilePath);
				System.out.println("captuedImageFilePath::"
						+ captuedImageFilePath);
				Bitmap b = null;
				// The captured file is re-encoded in place at JPEG quality 50, shrinking the copy
				// later uploaded as the full photo. It is then decoded through Util.new_decode for
				// the preview, with an out-of-memory error logged instead of crashing the
				// activity.
				if (imgFile.exists()) {
					Bitmap image = BitmapFactory
							.decodeFile(captuedImageFilePath);
					if (image != null) {
					try {
						FileOutputStream outStream = new FileOutputStream(
								imgFile);
						image.compress(Bitmap.CompressFormat.JPEG, 50,
								outStream);
						outStream.flush();
						outStream.close();
						image.recycle();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
					new File(captuedImageFilePath);
					try {
						Util u = new Util();
						b = u.new_decode(captuedImageFilePath);
						ivImage.setImageBitmap(b);
					} catch (OutOfMemoryError error) {
						Log.v("message", String.valueOf(error.getMessage()));
						Log.v("cause", String.valueOf(error.getCause()));
						error.printStackTrace();

					} catch (Exception e1) {
						e1.printStackTrace();
						Logger.getLogger().appendLog(getClass(),
								e1.fillInStackTrace().toString());
					}
				}

				// Decoded again after the in-place re-encode; b is null if the camera wrote no
				// file, and then no compressed copy is produced.
				b = BitmapFactory.decodeFile(captuedImageFilePath);

				File root = new File(Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "DolphinATSLive/");

				if (!root.exists()) {
					root.mkdir();
				}
				// The parent DolphinATSLive directory is created first because mkdir on the nested
				// CompressedImage path fails when its parent is missing.
				File rootCompreesed = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ File.separator + "DolphinATSLive/CompressedImage/");

				if (!rootCompreesed.exists()) {
					rootCompreesed.mkdir();
				}
				System.out.println("compress image ");
				// The compressed copy always uses the fixed name UserId_1.jpg, so each new capture
				// overwrites the last one. UploadCapturedImageToServer reads this same name and
				// renames it to the real user id on the server.
				File compressedFile = new File(rootCompreesed,
						"UserId_1.jpg");
				FileOutputStream fos;

				if (b != null) {
				try {
					fos = new FileOutputStream(compressedFile);
					// Quality 20 makes this a smaller second copy alongside the quality-50
					// original.
					b.compress(Bitmap.CompressFormat.JPEG, 20, fos);

					fos.flush();
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				}

			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the image capture
				Log.i("capture image", "User cancelled");
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("captuedImageFilePath", captuedImageFilePath);
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value)
	{
		// For example, A'B becomes A''B, so the tag id cannot close the quoted literal in
		// checkTagLocally's query.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Looks up the tag in the local TAG_PAIRING table and treats a result of -1 as no pairing. The
	 * label text and colour it sets are what checkCompulsaryFields later inspects.
	 */
	private void checkTagLocally(String str)
	{
		DBHelper helper=new DBHelper(getBaseContext());
		int id=helper.populateID("SELECT TAGSRID FROM TAG_PAIRING WHERE TAGID='"+escapeSql(str)+"'");
		System.out.println("id is=="+id);
		if(id==-1)
		{
			tvTagDetails.setText("This tag is not valid.");	
			tvTagDetails.setTextColor(Color.RED);	
		}
		else
		{
			tvTagDetails.setText("Valid tag.");	
			tvTagDetails.setTextColor(Color.GREEN);
		}
	}

	/**
	 * Resetting captuedImageFilePath and the preview stops a later save from uploading the
	 * previous user's photo; clearing the tag field does not re-run checkTagLocally because the
	 * text watcher skips blank text.
	 */
	private void clearDataFields()
	{
		edtCompanyName.setText("") ;
		edtContactNo.setText("") ;
		edtEmailId.setText("") ;
		edtempId.setText("");
		edtTagId.setText("");
		edtUserName.setText("");
		tvTagDetails.setText("");
		
		captuedImageFilePath = null ;
		ivImage.setImageDrawable(null);
		
	}
	
	@Override
	public void onSingleRead(String tagId) {
		mp.play(mBeep, 1f, 1f, 0, 0, 1f);
		// Setting the text already fires the text watcher's check, so the explicit call below runs
		// the same local lookup a second time.
		edtTagId.setText(tagId);
		checkTagLocally(tagId) ;
    
	}

	@Override
	public void onSingleRead(String tagId, float rssi) {
		// The signal strength is dropped; every single-read variant funnels into the one-argument
		// form.
		onSingleRead(tagId);
    
	}

	@Override
	public void onSingleRead(String tagId, String Seen, String Count,
			String Session) {
		onSingleRead(tagId);
    
	}

	/**
	 * Continuous-read callbacks from the base class are left empty; only single reads feed this
	 * screen.
	 */
	@Override
	public void actionOnTag(String paramString) {

	}

	@Override
	public void actionOnTag(String paramString, float paramFloat) {

	}

	@Override
	public void actionOnTag(String paramString1, String paramString2,
			String paramString3, String paramString4) {

	}

	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	/**
	 * errorStr is reset in onPreExecute and is non-null only when doInBackground caught an
	 * exception. serverUserid receives the new row's USERID and is handed to the image upload.
	 */
	class SaveDataToServer extends AsyncTask<String, String, String> {

		  String errorStr ;
		  int fetchCount = 0 ;
		  private final ProgressDialog assetSyncDialog = new ProgressDialog(UserRegistrationActivity.this);
		  String serverUserid ;
		  @Override
		  protected void onPreExecute() {
			super.onPreExecute();
			errorStr = null ;
			assetSyncDialog.setMessage("Fetching Information. Please wait...");
			assetSyncDialog.setCancelable(false);
			assetSyncDialog.show();
		  }
		  @Override
		  protected String doInBackground(String... args) {

			Connection con = null;
			try {
				con = UtilityMethods
						.establishConnection(UserRegistrationActivity.this);
				System.out.println("connection in GetUserFromReader::" + con);
				Statement st = con.createStatement();
				StringBuilder query = new StringBuilder();
				// Only the last row of DEFAULT_USERS survives the loop below, since dataArr is
				// replaced for each row. With no rows dataArr stays null, the first dataArr access
				// throws NullPointerException, and the generic catch turns it into errorStr.
				query.append("SELECT COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,CATEGORYID,DOB,GENDER,PHONENO,MOBILENO,EMAILID,ADDR,ACTDATE,DEACTDATE,DESCRIPTION,CRDATE,MODATE FROM DEFAULT_USERS");
				System.out.println("query::" + query);
				ResultSet rs = st.executeQuery(query.toString());
				int columnCount = rs.getMetaData().getColumnCount();
				Log.v("Col count in assetSync " + columnCount, "result set count"
						+ rs.getFetchSize());
				String[] dataArr = null;
				while (rs.next()) {
					
					fetchCount++;
					dataArr = new String[columnCount];
					for (int i = 1; i <= columnCount; i++) {

						dataArr[i - 1] = rs.getString(i);
						Log.v("dataArr[" + i + "]", "" + dataArr[i - 1]);
					}
				}
				
				String contactNo = "" ;
				String emailId = "" ;
				// A blank contact number or email falls back to the default MOBILENO (index 9) or
				// EMAILID (index 10), per the column order of the SELECT above.
				if(args[2]!=null && args[2].length()>0)
				{
					contactNo = args[2] ;
				}
				else
				{
					contactNo = dataArr[9] ;
				}
				
				if(args[3]!=null && args[3].length()>0)
				{
					emailId = args[3] ;
				}
				else
				{
					emailId = dataArr[10] ;
				}
				
				final String ADD_USER_QUERY = "INSERT INTO USERS (USERNM,EMPID,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,CATEGORYID,USERTYPE,ASSETID,USERTAGID,USERPHOTO,DOB,GENDER,PHONENO,MOBILENO,EMAILID,ADDR,ACTDATE,DEACTDATE,DESCRIPTION,CRDATE,MODATE) VALUES (?,?,?,?,?,?,?,?,'User',0,?,NULL,?,?,?,?,?,?,?,?,?,?,?)";
				
				System.out.println("insertQuery::"+ADD_USER_QUERY);
				PreparedStatement st1 = con.prepareStatement(ADD_USER_QUERY);
				// Twenty values for twenty placeholders, in column order. The user fields fill
				// USERNM, EMPID and USERTAGID; the contact number goes to MOBILENO; the company
				// name field lands in DESCRIPTION; every other column takes the default row's
				// value, with index 14 unused.
				String[] insertValues = { args[0], args[4], dataArr[0],
						dataArr[1], dataArr[2], dataArr[3], dataArr[4],
						dataArr[5], args[5], dataArr[6], dataArr[7],
						dataArr[8], contactNo, emailId, dataArr[11],
						dataArr[12], dataArr[13], args[1], dataArr[15],
						dataArr[16] };
				for (int i = 0; i < insertValues.length; i++) {
					st1.setString(i + 1, insertValues[i]);
				}
				int resultToInsert = st1.executeUpdate();
				System.out.println("insert result==" + resultToInsert);
				
				// The follow-up steps run only when exactly one row was inserted. The USERID
				// lookup keys on the tag id, and if several users share the tag, the last row
				// returned wins.
				if(resultToInsert==1)
				{
					
					String id = null ;
					
					PreparedStatement stIdQuery = con.prepareStatement("SELECT USERID FROM USERS WHERE USERTAGID=?");
					stIdQuery.setString(1, args[5]);
					ResultSet rs1 = stIdQuery.executeQuery() ;
					
					
					while (rs1.next()) 
					{
						id = rs1.getString(1);
					}
					
					System.out.println("id::" + id);
					stIdQuery.close() ;
					
					// Marks the tag record with fixed category values; the update count is only
					// logged.
					PreparedStatement st11 = con.prepareStatement("UPDATE TAG SET CATEGORY=2 , CATEGORYID=1 WHERE TAGID=?");
					st11.setString(1, args[5]);
					int updateTag = st11.executeUpdate() ;
					System.out.println("TAG TABLE UPDATED id11::" + updateTag);
					st11.close() ;
					
					if(id!=null)
					{
						serverUserid = id ;
						// The stored photo name UserId_<id>.jpg matches the name
						// UploadCapturedImageToServer writes on the share, so the row and the file
						// line up.
						if(captuedImageFilePath!=null && new File(captuedImageFilePath).exists())
						{
							PreparedStatement stPhoto = con.prepareStatement("UPDATE USERS SET USERPHOTO=? WHERE USERID=?");
							stPhoto.setString(1, "UserId_" + id + ".jpg");
							stPhoto.setString(2, id);
							int updateImageNmae = stPhoto.executeUpdate();
							stPhoto.close();
							System.out.println("updateImageNmae::"+updateImageNmae) ;
							stIdQuery.close() ;
						}
					}
					
					
				}
				
				rs.close();
				st.close();
				st1.close();
				con.close();
				
			} catch (InstantiationException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (SQLException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (DeviceNotRegisteredException e) {
				errorStr = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorStr = e.toString();

				e.printStackTrace();
			} finally {
				// The connection is closed here as well so it is released when an exception skips
				// the closes above; closing an already closed JDBC connection has no effect.
				if (con != null) {
					try {
						con.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		  }

		protected void onPostExecute(String str) {
			super.onPostExecute(str);

			if (assetSyncDialog.isShowing()) {
				assetSyncDialog.dismiss();

			}

			// Success here means only that no exception was thrown; the insert count is not
			// checked. The upload starts only when a photo file still exists.
			if (errorStr != null) {

				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG)
						.show();
			} else {
				
				Toast.makeText(getBaseContext(), "Data inserted successfully", Toast.LENGTH_LONG)
				.show();
				
				System.out.println("captuedImageFilePath::"+captuedImageFilePath) ;
				
				if(captuedImageFilePath!=null && new File(captuedImageFilePath).exists())
				{
					new UploadCapturedImageToServer().execute(serverUserid);
				}
			}
		}
	}
	
	class UploadCapturedImageToServer extends AsyncTask<String, String, String> {

		  /**
		   * Horizontal dialog from 0 to 100, driven by the percentages published during both
		   * copies.
		   */
		  private final ProgressDialog dialog = new ProgressDialog(UserRegistrationActivity.this);

		  String errorString = null ;
		  @Override
		  protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Uploading file. Please wait...");
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setMax(100);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.show();
		  }
		  @Override
		  protected String doInBackground(String... args) {

			FileInputStream fis = null;
			SmbFileOutputStream sfos = null;
			FileInputStream fe1 = null;
			SmbFileOutputStream sfosCom = null;
			try {
				Date curr = new Date();
				System.out.println("start time::::" + curr);
				// Server user name, password and address come from preferences; a missing key
				// yields null and ends up literally in the URL.
				String strUserName = PreferenceConnector.readString(
						UserRegistrationActivity.this, "IMAGE_SERVER_USERNAME",
						null);
				String strPassword = PreferenceConnector.readString(
						UserRegistrationActivity.this, "IMAGE_SERVER_PASSWORD",
						null);
				String serverAddres = PreferenceConnector.readString(
						UserRegistrationActivity.this, "IMAGE_SERVER_IP", null);
				System.out.println("strUserName::" + strUserName
						+ "     serverAddres::+"+serverAddres);
				// The URL carries an empty quoted domain, then user:password@server and the Users#
				// share. Spaces are replaced by %20 so credentials or addresses containing spaces
				// still form a valid URL.
				String path = ("smb://" + "\"\"" + ";" + strUserName + ":"
						+ strPassword + "@" + serverAddres + "/" + "Users#" + "/")
						.replaceAll(" ", "%20");

				String user = strUserName + ":" + strPassword;

				System.out.println("User: " + strUserName);

				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(
						user);

				File imgFile = new File(captuedImageFilePath);
				System.out.println("exist:::" + String.valueOf(imgFile.exists()));
				System.out.println(":Directory:" + imgFile.isDirectory());
				System.out.println(":file:" + imgFile.isFile());
				System.out.println(":Hidden:" + imgFile.isHidden());

				SmbFile d = new SmbFile(path, auth);
				System.out.println(":d:exist:::" + String.valueOf(d.exists()));
				System.out.println(":d:Directory:" + d.isDirectory());
				System.out.println(":d:file:" + d.isFile());
				System.out.println(":d:Hidden:" + d.isHidden());

				long dirSize = imgFile.length();
				System.out.println("directory size:::" + dirSize);
				System.out.println("imgFile::" + imgFile);

				fis = new FileInputStream(imgFile);
				System.out.println("fis::" + fis);

				// The full photo is written under the share root as UserId_<id>.jpg, using the id
				// passed from SaveDataToServer.
				sfos = new SmbFileOutputStream(
						d.getCanonicalPath() + "UserId_" + args[0] + ".jpg");
				System.out.println("sfos::" + sfos);

				byte[] buffer1 = new byte[4096];
				int len;
				long trasferDataSize = 0;
				while ((len = fis.read(buffer1)) != -1) {
					trasferDataSize += len;
					// Percent sent so far: for example, 4096 of 8192 bytes gives 50. A zero-length
					// file never enters the loop, so the division by dirSize cannot run with zero.
					publishProgress("" + (int) ((trasferDataSize * 100) / dirSize));
					sfos.write(buffer1, 0, len);
					sfos.flush();
				}
				sfos.flush();
				sfos.close();

				/* Compressed image upload */
				long compressedImgsize = 0l ;
				
				String serverPathCompresedImage = ("smb://" + "\"\"" + ";" + strUserName + ":"
						+ strPassword + "@" + serverAddres + "/" + "Users#" + "/HHU$$IMAGES/")
						.replaceAll(" ", "%20");
				File rootPhotoDir = new File(Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "DolphinATSLive/CompressedImage/");

				// Reads the fixed-name compressed copy written by onActivityResult. If it is
				// missing, FileInputStream throws FileNotFoundException, which is reported as an
				// error even though the full photo was already uploaded.
				File compressedImageFile = new File(rootPhotoDir,"UserId_1.jpg");
				
				SmbFile dCompreesedImgFile = new SmbFile(serverPathCompresedImage, auth);
				dCompreesedImgFile.exists();

				compressedImgsize = compressedImageFile.length();
				fe1 = new FileInputStream(compressedImageFile);
				sfosCom = new SmbFileOutputStream(
						dCompreesedImgFile.getCanonicalPath() + "UserId_" + args[0] + ".jpg");
				
				byte[] bbuf = new byte[4096];
				int len1;
				long trasferDataSize1 = 0;
				while ((len1 = fe1.read(bbuf)) != -1) {
					trasferDataSize1 += len1;
					// The progress bar restarts from 0 for this second copy, using the same
					// percentage formula with the compressed file's size.
					publishProgress(""+(int)((trasferDataSize1*100)/compressedImgsize));
					sfosCom.write(bbuf, 0, len1);
					sfosCom.flush();
				}
				sfosCom.flush();
				sfosCom.close();

				Date curr1 = new Date();
				System.out.println("end time::" + curr1);
				
				
				System.out.println("Successful");

			} catch (SmbException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (MalformedURLException e2) {
				errorString = e2.getMessage();
				e2.printStackTrace();
			} catch (UnknownHostException e1) {
				errorString = e1.getMessage();
				e1.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception g) {
				
				errorString = String.valueOf(g);
				Log.e("Error: ", errorString);
			} finally {
				// All four streams are passed on whether the copies finished or failed part way.
				Util.closeQuietly(fis);
				Util.closeQuietly(sfos);
				Util.closeQuietly(fe1);
				Util.closeQuietly(sfosCom);
			}
			return null;
		  }
		  
		  protected void onProgressUpdate(String... args) {
				// Progress arrives as a decimal string from publishProgress and is parsed back
				// into the dialog's 0 to 100 range.
				dialog.setProgress(Integer.parseInt(args[0]));
			}

		  protected void onPostExecute(String str) {
			if (dialog.isShowing()) {
			  dialog.dismiss();

			}
			
			// The form is cleared only after a successful upload. On failure the fields and photo
			// path stay, so the message is shown with the user's entries still in place.
			if (errorString == null) {
				Toast.makeText(getBaseContext(),
						"Image uploaded successfully.", Toast.LENGTH_SHORT)
						.show();
				
				clearDataFields() ;
			} else {
				
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT)
						.show();
			}
			
		  }

		}
}
