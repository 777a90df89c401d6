/*
 * Registers an asset on a remote SQL database by pairing an asset name, scanned as a barcode, with
 * a UHF tag ID read from the RFID reader. The user's selections are kept in the shared
 * SingletonClass: location, department, rack, cell, master IDs and optional extra details. The
 * screen reads them in onResume and again when saving. On creation the user is asked whether to
 * sync masters and then whether to use default values; that flag decides whether the chosen IDs
 * are validated and inserted or fixed values are used. Hardware key code 2 steps a counter through
 * barcode scan, tag read and registration. The Register button, an auto-registered tag read or the
 * third key press starts UploadDataToServer. It checks an asset limit, validates the selections,
 * inserts the ASSET row and updates the tag tables.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2.ATReaderActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import com.ellevio.app.rfid.dialog.CommonDialog;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The screen extends ATReaderActivity, which supplies the mReader device object and calls back
 * actionOnBarcode and actiononOnUHF with scan results.
 */
public class QuichAssetRegistrationMainActivityy extends ATReaderActivity implements View.OnClickListener{
	
	Button btnRead, btnSave;
	
	EditText edtAssetName;
	TextView lblTagid, tvSelectedLocation, tvSelectedDept,tvSelectedRack, tvSelectedCell, tvPower,tvInfo,tvAssetName;
	EditText tvtagid;
	private String msg;
	
	/**
	 * Step counter for key code 2: 1 means the barcode step ran, 2 means the tag read ran, and 3
	 * triggers a save and goes back to 0. The background task sets it to 1 when a tag is rejected,
	 * so the next press goes straight back to reading a tag.
	 */
	int count = 0;
	private static final int GET_BARCODE_ID = 11;
	private static final int GET_TAG_ID = 10;

	LinearLayout topLayout,tableRow17;
	
	CheckBox cbAutoRegister;
	
	/**
	 * Runs every time the screen returns to the foreground, so labels pick up changes made on the
	 * rack browser or settings screens without needing a restart.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The reader value is divided by 10 using integer division, so a stored power of 300
			// shows as "30dBm" and 305 also shows as 30.
			tvPower.setText("Reader Power : " + ( mReader.getPower() / 10 ) + "dBm");
		} catch (ATRfidReaderException e) {
			e.printStackTrace();
		}
		tvSelectedLocation.setText("Location : " + SingletonClass.getInstance().getLocnm());
		tvSelectedDept.setText("Department : " + SingletonClass.getInstance().getDeptnm());
		tvSelectedRack.setText("Rack : " + SingletonClass.getInstance().getRacknm());
		tvSelectedCell.setText("Col-She : " + SingletonClass.getInstance().getCellnm());
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_registration_fragment);
		
		tvSelectedLocation = (TextView) findViewById(R.id.tvSelectedLocation);
		tvSelectedDept = (TextView) findViewById(R.id.tvSelectedDept);
		tvSelectedRack = (TextView) findViewById(R.id.tvSelectedRack);
		tvSelectedCell = (TextView) findViewById(R.id.tvSelectedCell);
		cbAutoRegister = (CheckBox)findViewById(R.id.cbAutoRegister);
	    tvInfo = (TextView)findViewById(R.id.tvInfo);
		tvAssetName = (TextView)findViewById(R.id.tv_asset_name_asset_registration_master_fragment_ID);
		tvAssetName.setText(LabelProperties.getName("ASSET") + " " + LabelProperties.getName("NAME") + " (in barcode form only)");
		
		edtAssetName = (EditText)findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID);
		// Mirrors the trimmed name into SingletonClass on every edit, because saveDataToServerDB
		// reads the name from there and not from this EditText; barcode results written by
		// actionOnBarcode reach the singleton the same way.
		edtAssetName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				SingletonClass.getInstance().setAssetName(edtAssetName.getText().toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tableRow17 = (LinearLayout) findViewById(R.id.tableRow17);
		tableRow17.setOnClickListener(this);
		
		// Must run before the colour setup below, which uses btnRead and btnSave, and before any
		// dialog answer, because showAlertDialog1 changes the visibility of topLayout.
		initialiseUIFields();
		
		// Opens the sync prompt; whichever answer is chosen ends in the default-values prompt,
		// either directly or through the handler.
		showAlertDialog2();
		//change reader power
		tvPower = (TextView)findViewById(R.id.tvPower);
		// The gain dialog opens at the last saved power preference, or at 300 if none was ever
		// written, and reports the choice to mPowerGainListener.
		tvPower.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick( View v ) {
				try {
					CommonDialog.showPowerGainDialog(
							QuichAssetRegistrationMainActivityy.this, 
							R.string.power_gain, 
													PreferenceConnector.readInteger(QuichAssetRegistrationMainActivityy.this, "AT_READER_POWER", 300),
													mReader.getPowerRange(), 
							mPowerGainListener );
				} catch (ATRfidReaderException e) {
					e.printStackTrace();
				}
			}
		});
		
		 //to make default layout as focused
		 tableRow17.setBackgroundColor(Color.YELLOW);
		 btnRead.setBackgroundColor(Color.LTGRAY);
		 btnSave.setBackgroundColor(Color.LTGRAY);
		 
	}
	
	/**
	 * Applies the chosen gain to the reader, saves it under AT_READER_POWER so the dialog reopens
	 * at that value, then reads the power back from the reader for the label. If setPower throws,
	 * the preference is left unchanged and a toast is shown.
	 */
	private CommonDialog.IPowerGainDialogListener mPowerGainListener = new CommonDialog.IPowerGainDialogListener() {
		@Override
		public void onSelected( int gain, DialogInterface dialog ) {
			try {
				mReader.setPower( gain );
				PreferenceConnector.writeInteger(QuichAssetRegistrationMainActivityy.this, "AT_READER_POWER", gain);
				tvPower.setText("Reader Power : " + ( mReader.getPower() / 10 ) + "dBm");
			} catch ( ATRfidReaderException e ) {
				e.printStackTrace();
				Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Could not set reader power", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_user_audit3, menu);
		return true;
	}
	
	/**
	 * Only the reader-selection item is handled here, by opening the settings screen; every item
	 * still goes on to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item ) {
		if ( item.getItemId() == R.id.item_reader_selection ) {
			Intent intent2WifiInfo = new Intent( getApplication(), QuichAssetRegistrationSettingActivityy.class );
			startActivity( intent2WifiInfo );
		}
		return super.onMenuItemSelected( featureId, item );
	}
	
	/**
	 * Binds the buttons, the rack row and the tag field, and registers this activity as their
	 * click listener so they all go through onClick.
	 */
	private void initialiseUIFields(){
		btnRead = (Button) findViewById(R.id.btn_read_asset_registration_activity_main_ID);
		btnRead.setOnClickListener(this);
		
		
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		topLayout.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btn_save_asset_registration_activity_main_ID);
		btnSave.setText("Register");
		btnSave.setOnClickListener(this);
		
		tvtagid = (EditText) findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID);
		
		lblTagid = (TextView) findViewById(R.id.lbl_tag_id_asset_registration_activity_main_ID);
		// If the label lookup throws, the error is printed and the label keeps its layout text.
		try {
			lblTagid.setText(LabelProperties.getName("TAG_ID"));
		} catch (Exception e) {
			

			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("inside onDestroy");
		SingletonClass.clearSingletonObject();
	}
	
	
	/**
	 * Tells views apart by reference identity against the fields bound in onCreate and
	 * initialiseUIFields.
	 */
	public void onClick(View v) {
		
		
		if(v == btnRead){
			
			readButtonActionForUHF911();
			
		}else if(v == btnSave) {
			
			// The server-details check here only decides whether to start the task; the task
			// checks again on its background thread.
			if(UtilityMethods.isHavingLiteServerDetails(this)){
				saveDataToServer();
			} else {
				Toast.makeText(this,"Please check settings.",Toast.LENGTH_SHORT).show();
				tvInfo.setText("Please check settings.");
				tvInfo.setTextColor(Color.RED);
			}
			
		} else if(v == tableRow17){
			
			// With default values on, a barcode scan needs a rack and a column-shelf first. An ID
			// counts as unset when it is null, empty or the text "null" in any letter case.
			// Without defaults, the scan starts at once.
			if(SingletonClass.getInstance().isDefaultValueSet()){

				String rackid = SingletonClass.getInstance().getRackid();
		        String cellid = SingletonClass.getInstance().getCellid();
		        
		        if(rackid != null && rackid.length()!=0 && !rackid.equalsIgnoreCase("null"))
		        {
		        	if(cellid != null && cellid.length()!=0 && !cellid.equalsIgnoreCase("null")){
		        		
		        		//barcode reader
		        		at991BarcodeReaderBtnAction();
		        		
		        	} else {
		        		Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Please Select column-shelve",Toast.LENGTH_SHORT).show();
		        	}
		        }
		        else
		        {
		        	Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Please Select rack",Toast.LENGTH_SHORT).show();
		        }
				
			} else {
				//barcode reader
				at991BarcodeReaderBtnAction();
			}
		
		} else if(v == topLayout)
		{
			// The rack row opens the rack browser; it is made visible only when the user accepts
			// default values.
			Intent i1 = new Intent(getApplication(), BrowsRack.class);
			startActivity(i1);
		}
	}
	
	/**
	 * Key code 2 moves through three steps, with the highlighted control showing which step runs
	 * next; the event is passed to the superclass afterwards whatever the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// key code 2 steps through barcode scan, tag read and registration
		if (keyCode == 2) 
		{
			// The counter goes up before it is checked, so the first press after a reset runs step
			// 1.
			count++;
			if(count==1){
				
				tableRow17.setBackgroundColor(Color.LTGRAY);		
				btnRead.setBackgroundColor(Color.YELLOW);
				btnSave.setBackgroundColor(Color.LTGRAY);
				
				
				if(SingletonClass.getInstance().isDefaultValueSet()){

					String rackid = SingletonClass.getInstance().getRackid();
			        String cellid = SingletonClass.getInstance().getCellid();
			        
			        if(rackid != null && rackid.length()!=0 && !rackid.equalsIgnoreCase("null"))
			        {
			        	if(cellid != null && cellid.length()!=0 && !cellid.equalsIgnoreCase("null")){
			        		
			        		
			        		//barcode reader
			        		at991BarcodeReaderBtnAction();
			        		
			        	} else {
			        		// The counter is rolled back so the next press tries the barcode step
			        		// again and does not skip ahead to the tag read.
			        		count--;
			        		Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Please Select column-shelve",Toast.LENGTH_SHORT).show();
			        	}
			        }
			        else
			        {
			        	// Same rollback when no rack is chosen.
			        	count--;
			        	Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Please Select rack",Toast.LENGTH_SHORT).show();
			        }
					
				} else {
					//barcode reader
					at991BarcodeReaderBtnAction();
				}	
				
			}else if(count == 2){
				
				tableRow17.setBackgroundColor(Color.LTGRAY);		
				btnRead.setBackgroundColor(Color.LTGRAY);
				btnSave.setBackgroundColor(Color.YELLOW);

				
				// Second press reads a tag; the result comes back through actiononOnUHF, which
				// writes it into tvtagid.
				readButtonActionForUHF911();
				
			} else if(count == 3){
				
				//to make default layout as focused
				tableRow17.setBackgroundColor(Color.YELLOW);		
				btnRead.setBackgroundColor(Color.LTGRAY);
				btnSave.setBackgroundColor(Color.LTGRAY);
				
				// The counter is reset before the save starts, so a failed save still begins a new
				// cycle, unless the task sets it back to 1 for a rejected tag.
				count =0;
				
				if(UtilityMethods.isHavingLiteServerDetails(this)){
					saveDataToServer();
				} else {
					Toast.makeText(this,"Please check settings.",Toast.LENGTH_SHORT).show();
					tvInfo.setText("Please check settings.");
					tvInfo.setTextColor(Color.RED);
				}
			}
			
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void saveDataToServer(){
		
		// The string argument is not read by doInBackground; all input comes from the views and
		// SingletonClass.
		new UploadDataToServer().execute("");
	
	}
	
	/**
	 * Runs the registration off the UI thread. errorStr holds an exception message for
	 * onPostExecute, canRegister is cleared when the asset limit is reached, and resultset holds
	 * the insert row count.
	 */
	class UploadDataToServer extends AsyncTask<String, String, Integer>
	{
		private ProgressDialog dialogReaderId;
		String errorStr=null;
		int resultset = -1;
		int readerID = -1;
		boolean canRegister = true;
		
		/**
		 * The progress dialog cannot be cancelled, so the screen is blocked until onPostExecute
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorStr=null;
			dialogReaderId = new ProgressDialog(QuichAssetRegistrationMainActivityy.this);
			dialogReaderId.setMessage("Updating data. Please wait...");
			dialogReaderId.setCancelable(false);
			dialogReaderId.show();
		}
		
		@Override
		protected Integer doInBackground(String... arg0) 
		{
				// When server details are missing, the method returns 0 with no error text, so
				// onPostExecute takes the re-read branch.
				if(UtilityMethods.isHavingLiteServerDetails(QuichAssetRegistrationMainActivityy.this)) 
				{
					Connection con = null;
					Statement st = null;
					try{
						con = UtilityMethods.establishConnection(QuichAssetRegistrationMainActivityy.this);
						st=con.createStatement();
						
						// Counts every row in ASSET and compares the total with
						// Parameters.ASSETS$COUNT parsed as a long. For example, with a limit of
						// "100" and 100 rows, the limit message is published and nothing is
						// inserted. A limit that cannot be parsed throws and ends up in the
						// generic catch.
						ResultSet rsMobileResultSet = st.executeQuery("SELECT COUNT(*) AS TOTAL FROM ASSET");
						if(rsMobileResultSet.next()) 
						{
							long assetCount = rsMobileResultSet.getLong("TOTAL");
							if(assetCount < Long.parseLong(Parameters.ASSETS$COUNT)) 
							{
								// On this path the statement and connection are closed before
								// returning; the finally block closes them again, which JDBC
								// treats as a no-op on closed objects.
								resultset = saveDataToServerDB(con, st);
								st.close();
								con.close();
								return resultset;
							} 
							else 
							{
								canRegister = false;
								publishProgress(new String[]{"Maximum " + Parameters.ASSETS$COUNT + " Assets Are Allowed. Can't Register New Asset."});
							}
						}
						st.close();
						con.close();
					} catch (Fragment.InstantiationException e) {
						errorStr=e.getMessage();
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						errorStr=e.getMessage();
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						errorStr=e.getMessage();
						e.printStackTrace();
					} catch (SQLException e) {
						errorStr=e.getMessage();
						e.printStackTrace();
					} catch (DeviceNotRegisteredException e) {
						
						errorStr=e.getMessage();
						e.printStackTrace();
					}
					catch (Exception e) {
						
						errorStr=e.getMessage();
						e.printStackTrace();
					} finally {
						try {
							if(st != null) st.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						try {
							if(con != null) con.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				
			// Reached after the limit message, an empty count result, any caught exception, or
			// missing server details; 0 never counts as success.
			return 0;
		}
		
		/**
		 * Runs on the UI thread. This is how validation and tag messages published from the
		 * background thread reach the user: red text in tvInfo plus a toast.
		 */
		protected void onProgressUpdate(String... values) 
		{
			super.onProgressUpdate(values);
			tvInfo.setText(values[0]);
			tvInfo.setTextColor(Color.RED);
			
			Toast.makeText(QuichAssetRegistrationMainActivityy.this, values[0], Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Outcomes are checked in order: an exception message wins, then success needs both
		 * canRegister and a positive row count, and anything else highlights the Read button so
		 * the user can read another tag.
		 */
		@Override
		protected void onPostExecute(Integer result) 
		{
			if(dialogReaderId.isShowing()){
				dialogReaderId.dismiss();
			}
			
			if(errorStr != null) 
			{
				
				Toast.makeText(QuichAssetRegistrationMainActivityy.this,  errorStr, Toast.LENGTH_SHORT).show();
				
			} 
			else if(canRegister && result > 0) 
			{
				tvInfo.setText("Asset Registered Successfully on server");
				tvInfo.setTextColor(Color.parseColor("#00401A"));	
				Toast.makeText(QuichAssetRegistrationMainActivityy.this, "Asset Registered Successfully on server",Toast.LENGTH_SHORT) .show();

				// Clearing the name field also fires the text watcher, which writes an empty name
				// to SingletonClass before the explicit reset below.
				edtAssetName.setText("");
				tvtagid.setText("");

				SingletonClass.getInstance().setAssetName("");
			} 
			else 
			{
				tableRow17.setBackgroundColor(Color.LTGRAY);
				btnRead.setBackgroundColor(Color.YELLOW);
				btnSave.setBackgroundColor(Color.LTGRAY);
			}
		}
		
		/**
		 * Resolves the logged-in user and timestamp, validates the master and location selections,
		 * and requires the tag to exist in TAG but not yet in ASSET. It then picks one of four
		 * insert variants from the additional-info and default-value flags. It returns the ASSET
		 * insert row count, and 0 for any early exit after publishing a message. The tag,
		 * permission and flag-set updates do not affect the result.
		 */
		private int saveDataToServerDB(Connection con, Statement st) throws SQLException, IOException 
		{
			//save asset 
			int i = 0;
			DBHelper dbhelper1 = new DBHelper(getBaseContext());
			String  username= PreferenceConnector.readString(QuichAssetRegistrationMainActivityy.this, "LOGIN_USER_ID", null);
			String password= PreferenceConnector.readString(QuichAssetRegistrationMainActivityy.this, "LOGIN_PASSWORD", null);
			// The user ID comes from the local DBHelper using the stored login and password; it is
			// written later as IN_REGBY through String.valueOf, so a null ID is stored as the text
			// "null".
			String loginBy = dbhelper1.getUserID(username, password, null);
			
			String tagid = tvtagid.getText().toString().trim();

		    // Company ID defaults to 0 when no preference is stored; it is used only in the
		    // default-value inserts.
		    int compId = PreferenceConnector.readInteger(QuichAssetRegistrationMainActivityy.this, "COMPANY_ID", 0);
		    
		    // The timestamp is date-only in yyyy-MM-dd form and is reused for creation,
		    // modification and registration dates.
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String timeStamp = sdf.format(new Date());
			
			System.out.println("SingletonClass.getInstance().getCategoryId()::" + SingletonClass.getInstance().getCategoryId());
			
			String assetName = SingletonClass.getInstance().getAssetName();
			int categoryId = SingletonClass.getInstance().getCategoryId();
			int batchId = SingletonClass.getInstance().getBatchId();
			int manufacturerId = SingletonClass.getInstance().getManufacturerId();
			int vendorId = SingletonClass.getInstance().getVendorId();
			int docrefNoId = SingletonClass.getInstance().getDocrefNoId();
			
			// Validation stops at the first missing value and publishes only that message.
			if(!validateMaster(assetName, categoryId, batchId, manufacturerId, vendorId, docrefNoId)){
				return i;
			} else {
				System.out.println("All Mater Data is available ");
			}
			
			int divisionId = SingletonClass.getInstance().getDivisionId();
			int sectorId = SingletonClass.getInstance().getSectorId();
			int locationId = SingletonClass.getInstance().getLocationId();
			int departmentId = SingletonClass.getInstance().getDepartmentId();
			String rackid = SingletonClass.getInstance().getRackid();
	        String cellid = SingletonClass.getInstance().getCellid();
			
			if(!validateGeneric(divisionId, sectorId, locationId, departmentId, rackid, cellid)){
				return i;
			}
			
			
			// The tag must already exist on the server; an unknown tag is rejected with a message
			// below.
			PreparedStatement psTagInfo = con.prepareStatement("select tagid from tag where tagid = ?");
			psTagInfo.setString(1, tagid);
			ResultSet rsTagInfo=psTagInfo.executeQuery();
			if(rsTagInfo.next())
			{
				// check whether the tag is already assigned to an asset
				PreparedStatement psAsset = con.prepareStatement("select assetid from asset where tagid = ?");
				psAsset.setString(1, tagid);
				ResultSet rsAsset=psAsset.executeQuery();
		        // An empty result means no asset has this tag yet, so registration can go ahead.
		        if(!rsAsset.next())
		        {
		        	if(SingletonClass.getInstance().isStoreAdditionalInfo()){
		        		
		        		String unitCost			= SingletonClass.getInstance().getUnitCost();
		    			String quantity 		= SingletonClass.getInstance().getQuantity();
		    			String strWarrStDate	= SingletonClass.getInstance().getStrWarrantyStartDate();
		    			String strWarrEndDate 	= SingletonClass.getInstance().getStrWarrantyEndDate();
		    			String strAquisdate 	= SingletonClass.getInstance().getStrAquisationDate();
		    			String strExpDate 		= SingletonClass.getInstance().getStrExpiryDate();
		    			String strmaintDate 	= SingletonClass.getInstance().getStrMaintDate();
		    			String strDescription 	= SingletonClass.getInstance().getStrDescription();
		    			
		    			// Date checks run only in the additional-info branch and only when default
		    			// values are on.
		    			if(! validateInfo(strWarrStDate, strWarrEndDate, strAquisdate, strExpDate, strmaintDate)){
		    				
		    				return i;
		    				
		    			}
		        		
		    			
				        if(SingletonClass.getInstance().isDefaultValueSet())
				        {
				        	// Selected IDs are concatenated into the SQL as integers, while text
				        	// values are bound in order: 1 name, 2 tag, 3 cost, 4 warranty start,
				        	// 5 warranty end, 6 maintenance, 7 acquisition, 8 expiry, 9
				        	// description, 10 quantity, 11 user, 12 rack, 13 cell. OUT_DOCREFNO is
				        	// fixed at 5.
				        	PreparedStatement psInsert = con.prepareStatement("INSERT INTO ASSET (ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,ASSET_QUNTY,IN_REGBY,IN_REGDATE,RACK_ID,SLAVE_ID,TAX_VALUE) VALUES(?,?,0,0,"+compId+","+Integer.toString(divisionId)+","+Integer.toString(sectorId)+","+Integer.toString(locationId)+","+Integer.toString(departmentId)+","+Integer.toString(manufacturerId)+","+Integer.toString(vendorId)+","+Integer.toString(docrefNoId)+",5,"+Integer.toString(categoryId)+","+Integer.toString(batchId)+",'','0',?,?,?,?,?,?,?,'"+timeStamp+"','"+timeStamp+"',?,?,'"+timeStamp+"',?,?,0.0)");
				        	psInsert.setString(1, assetName);
				        	psInsert.setString(2, tagid);
				        	// String.valueOf turns a null cost into the text "null"; the
				        	// description at parameter 9 is handled the same way.
				        	psInsert.setString(3, String.valueOf(unitCost));
				        	psInsert.setString(4, strWarrStDate);
				        	psInsert.setString(5, strWarrEndDate);
				        	psInsert.setString(6, strmaintDate);
				        	psInsert.setString(7, strAquisdate);
				        	psInsert.setString(8, strExpDate);
				        	psInsert.setString(9, String.valueOf(strDescription));
				        	psInsert.setString(10, quantity);
				        	psInsert.setString(11, String.valueOf(loginBy));
				        	psInsert.setString(12, rackid);
				        	psInsert.setString(13, cellid);
				        	// Holds the number of rows inserted, normally 1; this becomes the
				        	// method's result.
				        	i=  psInsert.executeUpdate();
				        	// After the insert, the tag row takes the asset's category and
				        	// location, TAG_PERMISSION takes the location, and the flag-set row is
				        	// reset.
				        	PreparedStatement psUpdateTag = con.prepareStatement("UPDATE TAG SET CATEGORY=0,CATEGORYID="+Integer.toString(categoryId)+",LOCATIONID="+Integer.toString(locationId)+"  WHERE TAGID=?");
				        	psUpdateTag.setString(1, tagid);
				        	psUpdateTag.executeUpdate();
				        	PreparedStatement psUpdatePermission = con.prepareStatement("UPDATE TAG_PERMISSION SET LOCATIONID="+Integer.toString(locationId)+" WHERE TAGID=?");
				        	psUpdatePermission.setString(1, tagid);
				        	psUpdatePermission.executeUpdate();
									
				        	// Sets the category and zeroes columns C1 to C128 for this tag,
				        	// stamping MODDATE with the date string.
				        	PreparedStatement psUpdateFlagset = con.prepareStatement("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID="+Integer.toString(categoryId)+",C1=0,C2=0,C3=0,C4=0,C5=0,C6=0,C7=0,C8=0,C9=0,C10=0,C11=0,C12=0,C13=0,C14=0,C15=0,C16=0,C17=0,C18=0,C19=0,C20=0,C21=0,C22=0,C23=0,C24=0,C25=0,C26=0,C27=0,C28=0,C29=0,C30=0,C31=0,C32=0,C33=0,C34=0,C35=0,C36=0,C37=0,C38=0,C39=0,C40=0,C41=0,C42=0,C43=0,C44=0,C45=0,C46=0,C47=0,C48=0,C49=0,C50=0,C51=0,C52=0,C53=0,C54=0,C55=0,C56=0,C57=0,C58=0,C59=0,C60=0,C61=0,C62=0,C63=0,C64=0,C65=0,C66=0,C67=0,C68=0,C69=0,C70=0,C71=0,C72=0,C73=0,C74=0,C75=0,C76=0,C77=0,C78=0,C79=0,C80=0,C81=0,C82=0,C83=0,C84=0,C85=0,C86=0,C87=0,C88=0,C89=0,C90=0,C91=0,C92=0,C93=0,C94=0,C95=0,C96=0,C97=0,C98=0,C99=0,C100=0,C101=0,C102=0,C103=0,C104=0,C105=0,C106=0,C107=0,C108=0,C109=0,C110=0,C111=0,C112=0,C113=0,C114=0,C115=0,C116=0,C117=0,C118=0,C119=0,C120=0,C121=0,C122=0,C123=0,C124=0,C125=0,C126=0,C127=0,C128=0,MODDATE='"+timeStamp+"' WHERE TAGID=?");
				        	psUpdateFlagset.setString(1, tagid);
				        	psUpdateFlagset.executeUpdate();
				        	
				        } else {
				        	// Without default values, every ID column is fixed: mostly 1, with
				        	// CATEGORYID 0 and OUT_DOCREFNO 5. The three parameters after name and
				        	// tag are CRDATE, MODDATE and IN_REGDATE, all set to the same date,
				        	// and IN_REGBY is stored as '0'.
				        	PreparedStatement psInsert = con.prepareStatement("INSERT INTO ASSET (ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,ASSET_QUNTY,IN_REGBY,IN_REGDATE,RACK_ID,SLAVE_ID,TAX_VALUE) VALUES(?,?,0,0,1,1,1,1,1,1,1,1,5,0,1,'','0','0','','','','','','0',?,?,0,'0',?,1,1,0.0)");
				        	psInsert.setString(1, assetName);
				        	psInsert.setString(2, tagid);
				        	psInsert.setString(3, timeStamp);
				        	psInsert.setString(4, timeStamp);
				        	psInsert.setString(5, timeStamp);
				        	i=  psInsert.executeUpdate();
				        	// In this branch the tag gets category 1 and location 1.
				        	PreparedStatement psUpdateTag = con.prepareStatement("UPDATE TAG SET CATEGORY=0,CATEGORYID="+Integer.toString(1)+",LOCATIONID="+Integer.toString(1)+"  WHERE TAGID=?");
				        	psUpdateTag.setString(1, tagid);
				        	psUpdateTag.executeUpdate();
				        	PreparedStatement psUpdatePermission = con.prepareStatement("UPDATE TAG_PERMISSION SET LOCATIONID="+Integer.toString(1)+" WHERE TAGID=?");
				        	psUpdatePermission.setString(1, tagid);
				        	psUpdatePermission.executeUpdate();
									
				        	// Same flag-set reset as the default branch, except MODDATE is bound
				        	// as parameter 1 and the tag as parameter 2.
				        	PreparedStatement psUpdateFlagset = con.prepareStatement("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID=1,C1=0,C2=0,C3=0,C4=0,C5=0,C6=0,C7=0,C8=0,C9=0,C10=0,C11=0,C12=0,C13=0,C14=0,C15=0,C16=0,C17=0,C18=0,C19=0,C20=0,C21=0,C22=0,C23=0,C24=0,C25=0,C26=0,C27=0,C28=0,C29=0,C30=0,C31=0,C32=0,C33=0,C34=0,C35=0,C36=0,C37=0,C38=0,C39=0,C40=0,C41=0,C42=0,C43=0,C44=0,C45=0,C46=0,C47=0,C48=0,C49=0,C50=0,C51=0,C52=0,C53=0,C54=0,C55=0,C56=0,C57=0,C58=0,C59=0,C60=0,C61=0,C62=0,C63=0,C64=0,C65=0,C66=0,C67=0,C68=0,C69=0,C70=0,C71=0,C72=0,C73=0,C74=0,C75=0,C76=0,C77=0,C78=0,C79=0,C80=0,C81=0,C82=0,C83=0,C84=0,C85=0,C86=0,C87=0,C88=0,C89=0,C90=0,C91=0,C92=0,C93=0,C94=0,C95=0,C96=0,C97=0,C98=0,C99=0,C100=0,C101=0,C102=0,C103=0,C104=0,C105=0,C106=0,C107=0,C108=0,C109=0,C110=0,C111=0,C112=0,C113=0,C114=0,C115=0,C116=0,C117=0,C118=0,C119=0,C120=0,C121=0,C122=0,C123=0,C124=0,C125=0,C126=0,C127=0,C128=0,MODDATE=? WHERE TAGID=?");
				        	psUpdateFlagset.setString(1, timeStamp);
				        	psUpdateFlagset.setString(2, tagid);
				        	psUpdateFlagset.executeUpdate();
									
				        }
		        	} else {
		        		if(SingletonClass.getInstance().isDefaultValueSet())
				        {
				        	// Shorter insert with no cost, date, description, photo, quantity or
				        	// tax columns. Bound values are name, tag, user, rack and cell; the
				        	// three dates are concatenated.
				        	PreparedStatement psInsert = con.prepareStatement("INSERT INTO ASSET (ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,SERIALNO,CRDATE,MODDATE,IN_REGBY,IN_REGDATE,RACK_ID,SLAVE_ID) VALUES(?,?,0,0,"+compId+","+Integer.toString(divisionId)+","+Integer.toString(sectorId)+","+Integer.toString(locationId)+","+Integer.toString(departmentId)+","+Integer.toString(manufacturerId)+","+Integer.toString(vendorId)+","+Integer.toString(docrefNoId)+",5,"+Integer.toString(categoryId)+","+Integer.toString(batchId)+",'0','"+timeStamp+"','"+timeStamp+"',?,'"+timeStamp+"',?,?)");
				        	psInsert.setString(1, assetName);
				        	psInsert.setString(2, tagid);
				        	psInsert.setString(3, String.valueOf(loginBy));
				        	psInsert.setString(4, rackid);
				        	psInsert.setString(5, cellid);
				        	i=  psInsert.executeUpdate();
				        	PreparedStatement psUpdateTag = con.prepareStatement("UPDATE TAG SET CATEGORY=0,CATEGORYID="+Integer.toString(categoryId)+",LOCATIONID="+Integer.toString(locationId)+"  WHERE TAGID=?");
				        	psUpdateTag.setString(1, tagid);
				        	psUpdateTag.executeUpdate();
				        	PreparedStatement psUpdatePermission = con.prepareStatement("UPDATE TAG_PERMISSION SET LOCATIONID="+Integer.toString(locationId)+" WHERE TAGID=?");
				        	psUpdatePermission.setString(1, tagid);
				        	psUpdatePermission.executeUpdate();
									
				        	PreparedStatement psUpdateFlagset = con.prepareStatement("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID="+Integer.toString(categoryId)+",C1=0,C2=0,C3=0,C4=0,C5=0,C6=0,C7=0,C8=0,C9=0,C10=0,C11=0,C12=0,C13=0,C14=0,C15=0,C16=0,C17=0,C18=0,C19=0,C20=0,C21=0,C22=0,C23=0,C24=0,C25=0,C26=0,C27=0,C28=0,C29=0,C30=0,C31=0,C32=0,C33=0,C34=0,C35=0,C36=0,C37=0,C38=0,C39=0,C40=0,C41=0,C42=0,C43=0,C44=0,C45=0,C46=0,C47=0,C48=0,C49=0,C50=0,C51=0,C52=0,C53=0,C54=0,C55=0,C56=0,C57=0,C58=0,C59=0,C60=0,C61=0,C62=0,C63=0,C64=0,C65=0,C66=0,C67=0,C68=0,C69=0,C70=0,C71=0,C72=0,C73=0,C74=0,C75=0,C76=0,C77=0,C78=0,C79=0,C80=0,C81=0,C82=0,C83=0,C84=0,C85=0,C86=0,C87=0,C88=0,C89=0,C90=0,C91=0,C92=0,C93=0,C94=0,C95=0,C96=0,C97=0,C98=0,C99=0,C100=0,C101=0,C102=0,C103=0,C104=0,C105=0,C106=0,C107=0,C108=0,C109=0,C110=0,C111=0,C112=0,C113=0,C114=0,C115=0,C116=0,C117=0,C118=0,C119=0,C120=0,C121=0,C122=0,C123=0,C124=0,C125=0,C126=0,C127=0,C128=0,MODDATE='"+timeStamp+"' WHERE TAGID=?");
				        	psUpdateFlagset.setString(1, tagid);
				        	psUpdateFlagset.executeUpdate();
									
				        } else {
				        	// Same fixed-value insert as in the additional-info branch, because
				        	// without defaults the extra details are not written.
				        	PreparedStatement psInsert = con.prepareStatement("INSERT INTO ASSET (ASSETNM,TAGID,GROUP_MASTER,GROUP_SUB_MASTER,COMPANYID,DIVISIONID,SECTORID,LOCATIONID,DEPARTMENTID,MANUFACTUREID,VENDORID,IN_DOCREFNO,OUT_DOCREFNO,CATEGORYID,BATCHID,PHOTO,SERIALNO,COST,WARRANTSTDATE,WARRANTEDDATE,MAINTDATE,AQUSATIONDATE,EXPIRYDATE,ASSETDESC,CRDATE,MODDATE,ASSET_QUNTY,IN_REGBY,IN_REGDATE,RACK_ID,SLAVE_ID,TAX_VALUE) VALUES(?,?,0,0,1,1,1,1,1,1,1,1,5,0,1,'','0','0','','','','','','0',?,?,0,'0',?,1,1,0.0)");
				        	psInsert.setString(1, assetName);
				        	psInsert.setString(2, tagid);
				        	psInsert.setString(3, timeStamp);
				        	psInsert.setString(4, timeStamp);
				        	psInsert.setString(5, timeStamp);
				        	i=  psInsert.executeUpdate();
				        	PreparedStatement psUpdateTag = con.prepareStatement("UPDATE TAG SET CATEGORY=0,CATEGORYID="+Integer.toString(1)+",LOCATIONID="+Integer.toString(1)+"  WHERE TAGID=?");
				        	psUpdateTag.setString(1, tagid);
				        	psUpdateTag.executeUpdate();
				        	PreparedStatement psUpdatePermission = con.prepareStatement("UPDATE TAG_PERMISSION SET LOCATIONID="+Integer.toString(1)+" WHERE TAGID=?");
				        	psUpdatePermission.setString(1, tagid);
				        	psUpdatePermission.executeUpdate();
									
				        	PreparedStatement psUpdateFlagset = con.prepareStatement("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID=1,C1=0,C2=0,C3=0,C4=0,C5=0,C6=0,C7=0,C8=0,C9=0,C10=0,C11=0,C12=0,C13=0,C14=0,C15=0,C16=0,C17=0,C18=0,C19=0,C20=0,C21=0,C22=0,C23=0,C24=0,C25=0,C26=0,C27=0,C28=0,C29=0,C30=0,C31=0,C32=0,C33=0,C34=0,C35=0,C36=0,C37=0,C38=0,C39=0,C40=0,C41=0,C42=0,C43=0,C44=0,C45=0,C46=0,C47=0,C48=0,C49=0,C50=0,C51=0,C52=0,C53=0,C54=0,C55=0,C56=0,C57=0,C58=0,C59=0,C60=0,C61=0,C62=0,C63=0,C64=0,C65=0,C66=0,C67=0,C68=0,C69=0,C70=0,C71=0,C72=0,C73=0,C74=0,C75=0,C76=0,C77=0,C78=0,C79=0,C80=0,C81=0,C82=0,C83=0,C84=0,C85=0,C86=0,C87=0,C88=0,C89=0,C90=0,C91=0,C92=0,C93=0,C94=0,C95=0,C96=0,C97=0,C98=0,C99=0,C100=0,C101=0,C102=0,C103=0,C104=0,C105=0,C106=0,C107=0,C108=0,C109=0,C110=0,C111=0,C112=0,C113=0,C114=0,C115=0,C116=0,C117=0,C118=0,C119=0,C120=0,C121=0,C122=0,C123=0,C124=0,C125=0,C126=0,C127=0,C128=0,MODDATE=? WHERE TAGID=?");
				        	psUpdateFlagset.setString(1, timeStamp);
				        	psUpdateFlagset.setString(2, tagid);
				        	psUpdateFlagset.executeUpdate();
				        	
				        }
		        	}
			        
		        }
		        else
		        {
					
		        	// Setting count to 1 makes the next key-2 press read a tag again without
		        	// rescanning the barcode; the method still returns 0.
		        	publishProgress(new String[]{"Tag is already assigned to Asset. Please read different Tag"});
		        	count =1;
		        }
			}
			else
			{
				
				// Same handling for a tag missing from TAG: a message, and the step counter points
				// at the tag read.
				publishProgress(new String[]{"Tag is not registered on the server. Please read different Tag"});
				count =1;
			}
		    
		    return i;
		}
		
		/**
		 * With defaults off, this returns true without checking. Otherwise warranty start and end
		 * must both be set and start must come strictly before end, so equal dates fail.
		 * Acquisition, expiry and maintenance dates must also be set. A date that cannot be parsed
		 * is printed and returns false without a message.
		 */
		private boolean validateInfo(String strWarrStDate, String strWarrEndDate, String strAquisdate, String strExpDate, String strmaintDate) {

			if(SingletonClass.getInstance().isDefaultValueSet()){
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
				
				
				if(strWarrStDate != null){
					if(strWarrEndDate != null){
						
						try {
							
							// Both values are parsed as yyyy-MM-dd, and before is strict, so only
							// a start date earlier than the end date passes.
							if(sdf.parse(strWarrStDate).before(sdf.parse(strWarrEndDate))){
								
								System.out.println("waranty start is before end");
								
								if(strAquisdate!= null){
									
									if(strExpDate != null){
										if(strmaintDate != null){
											return true;
										} else {
											publishProgress(new String[]{"Please select maintenance date."});
											
										}
									} else {
										
										publishProgress(new String[]{"Please select expiry date."});
										
									}
								}else {
									
									publishProgress(new String[]{"Please select aquisation date."});
								
								}
								
							} else {
								
								publishProgress(new String[]{"Please check warranty start date and warranty end date."});
								
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					
					} else {
						publishProgress(new String[]{"Please select warranty end date ."});
						
					}
				
				} else {
					publishProgress(new String[]{"Please select warranty start date ."});
				
				}
			} else {
				return true;
			}
			return false;
		}
		/**
		 * With defaults on, division, sector, location and department must be non-zero, and rack
		 * and cell must not be null, empty or the text "null". The first failing check in that
		 * order is reported. With defaults off, this returns true.
		 */
		private boolean validateGeneric(int divisionId, int sectorId, int locationId, int departmentId, String rackid, String cellid) {
			if(SingletonClass.getInstance().isDefaultValueSet()){
				if(divisionId != 0)
				{
					if(sectorId != 0)
					{
						if(locationId != 0)
						{
							if(departmentId != 0)
							{
								if(rackid != null && rackid.length()!=0 && !rackid.equalsIgnoreCase("null"))
						        {
						        	if(cellid != null && cellid.length()!=0 && !cellid.equalsIgnoreCase("null")){
						        		return true;
						        	} else {
						        		publishProgress(new String[]{"Please Select column-shelve"});
						        	}
						        }
						        else
						        {
						        	publishProgress(new String[]{"Please Select rack"});
						        }
							}
							else
							{
								publishProgress(new String[]{"Please Select " + LabelProperties.getName("DEPARTMENT")});
							}
						}
						else
						{
							publishProgress(new String[]{"Please Select " + LabelProperties.getName("LOCATION")});
						}
					}
					else
					{
						publishProgress(new String[]{"Please Select " + LabelProperties.getName("SECTOR")});
					}
				}
				else
				{
					publishProgress(new String[]{"Please Select " + LabelProperties.getName("DIVISION")});
				}
			} else {
				return true;
			}
			
			return false;
		}

		/**
		 * An asset name is always required. Master IDs are checked only when defaults are on:
		 * category uses -1 as unset, so 0 passes, while batch, manufacturer, vendor and document
		 * reference use 0 as unset.
		 */
		private boolean validateMaster(String name, int categoryId, int batchId, int manufacturerId, int vendorId, int docrefNoId) {
			
	        if(name != null && name.length()>0)
	        {
	        	if(SingletonClass.getInstance().isDefaultValueSet()){
		        	if(categoryId != -1)
		        	{
		        		if(batchId != 0)
			        	{
			        		if(manufacturerId != 0)
				        	{
			        			if(vendorId != 0)
					        	{
			        				if(docrefNoId != 0)
						        	{
			        					return true;
						        	}
			        				else
						        	{
			        					publishProgress(new String[]{"Please Select " + LabelProperties.getName("DOCREFNO")});
						        	}
					        	}
			        			else
					        	{
			        				publishProgress(new String[]{"Please Select " + LabelProperties.getName("VENDOR")});
					        	}
				        	}
				        	else
				        	{
				        		publishProgress(new String[]{"Please Select " + LabelProperties.getName("MANUFACTURER")});
				        	}
			        	}
			        	else
			        	{
			        		publishProgress(new String[]{"Please Select " + LabelProperties.getName("BATCHLOTNO")});
			        		
			        	}
		        	}
		        	else
		        	{
		        		publishProgress(new String[]{"Please Select " + LabelProperties.getName("CATEGORY")});
		        	}
	        	} else {
	        		return true;
	        	}
	        }
	        else
	        {
	        	publishProgress(new String[]{"Please Enter " + LabelProperties.getName("ASSET")+ " Name."});
	        }
	        
	        return false;
		}
	}
	
	/**
	 * Receives the outcome of UtilityMethods.SyncMasters. It is built with the no-argument
	 * constructor, so it runs on the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			Bundle b =msg.getData();
			
			// Bundle.getInt returns 0 for a missing RESULT key, so only an explicit 1 leads on to
			// the default-values prompt.
			int value = Integer.valueOf(b.getInt("RESULT"));
			
			if(value == 1){
				
				//show alert dialog
				showAlertDialog1();
				
			}
			
		}
	};
	
	/**
	 * The answer sets the defaults flag that decides validation and the insert variant. Yes also
	 * shows the rack row and opens settings so defaults can be chosen; No hides the rack row.
	 */
	private void showAlertDialog1(){
		AlertDialog.Builder alert = new AlertDialog.Builder(QuichAssetRegistrationMainActivityy.this);    
			alert.setTitle("Default Values");
			alert.setMessage("Do you want to set default values for masters");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					SingletonClass.getInstance().setDefaultValueSet(true);
					topLayout.setVisibility(View.VISIBLE);
					
					  	Intent i1 = new Intent(getApplication(), QuichAssetRegistrationSettingActivityy.class);
			    		startActivity(i1);
			    	
				}
			});
		
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					SingletonClass.getInstance().setDefaultValueSet(false);
					topLayout.setVisibility(View.INVISIBLE);
				}
		    });
			alert.show();	
	}
	
	/**
	 * Puts the scanned barcode in the name field; the text watcher copies it into SingletonClass.
	 */
	@Override
	public void actionOnBarcode(String result) {
		edtAssetName.setText(result);
	}
	/**
	 * Yes starts the master sync, and the handler shows the defaults prompt only if the sync
	 * reports 1; No goes straight to the defaults prompt.
	 */
	private void showAlertDialog2(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);    
			alert.setTitle("Sync masters");
			alert.setMessage("Do you want to sync masters");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog,int whichButton) 
				{	
					
					UtilityMethods.SyncMasters(QuichAssetRegistrationMainActivityy.this, handler);
				
				}
		
			});
			
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					
					showAlertDialog1();
				}
		});
		alert.show();	
	}
	
	/**
	 * Shows the tag ID read by the reader. With auto-register checked, the step highlight and
	 * counter are reset and the save starts at once, so the next key-2 press begins with a barcode
	 * scan.
	 */
	@Override
	public void actiononOnUHF(String strTID) {
		tvtagid.setText(strTID);
		
		if(cbAutoRegister.isChecked()){
			tableRow17.setBackgroundColor(Color.YELLOW);
			btnRead.setBackgroundColor(Color.LTGRAY);
			btnSave.setBackgroundColor(Color.LTGRAY);
			
			count = 0;
		
			if(UtilityMethods.isHavingLiteServerDetails(this)){
				saveDataToServer();
			} else {
				Toast.makeText(this,"Please check settings.",Toast.LENGTH_SHORT).show();
				tvInfo.setText("Please check settings.");
				tvInfo.setTextColor(Color.RED);
			}
			
		}
		
	}
}
