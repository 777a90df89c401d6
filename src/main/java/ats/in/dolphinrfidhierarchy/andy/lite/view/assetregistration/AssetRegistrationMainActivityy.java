/*
 * Registers an asset against an RFID tag. onCreate only inflates the layout and starts a master
 * sync; the pager and buttons are wired once the handler gets a RESULT of 1. The Read button
 * starts a single read in the base class, and onSingleRead puts the tag into the tag field or
 * hands it to the Master fragment. Save reads the values held in SingletonClass, checks master
 * then generic fields, and inserts one row into HH_AssetRegistrationLocal, with the columns
 * depending on isStoreAdditionalInfo. SingletonClass is cleared when the activity is destroyed.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AssetRegistrationMainActivityy extends BaseListActivity implements View.OnClickListener {
	ImageButton btnHelp;
	Button btnRead,btnSave;
	TextView tvtagid,lblTagid;
	int readerIndex;
	/**
	 * Set by startSingleReadForFragment and reset by the next onSingleRead, so exactly one read is
	 * routed to the Master fragment instead of the tag field.
	 */
	boolean isFromFragment = false;
	/**
	 * Current pager page, kept by onPageSelected; it picks which fragment receives a forwarded tag
	 * read or activity result.
	 */
	int pageIndex;
	MyRegistrationPagerAdapter pagerAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_registration_activity_main);
		// The views are not looked up here; initialiseUIFields runs from the handler when the sync
		// posts RESULT 1, so until then the buttons and pager are not wired.
		UtilityMethods.SyncMasters(this, handler);
		
	}
	private void initialiseUIFields() {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        // The adapter is held in a field because onSingleRead and onActivityResult fetch fragments
        // through getFragment(pageIndex).
        pagerAdapter = new MyRegistrationPagerAdapter(fm);
		pager.setAdapter(pagerAdapter);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
			}
		});	
		btnHelp=(ImageButton)findViewById(R.id.btn_help_asset_registration_activity_main_ID);
		btnHelp.setOnClickListener(this);
		btnRead =(Button) findViewById(R.id.btn_read_asset_registration_activity_main_ID);
		btnRead.setOnClickListener(this);
		btnSave=(Button)findViewById(R.id.btn_save_asset_registration_activity_main_ID);
		btnSave.setOnClickListener(this);
		tvtagid=(TextView)findViewById(R.id.tv_readed_tag_id_asset_registration_activity_main_ID);
		lblTagid=(TextView)findViewById(R.id.lbl_tag_id_asset_registration_activity_main_ID);
		// If the label lookup throws, the stack trace is printed and the label keeps the text from
		// the layout.
		try {
			lblTagid.setText(LabelProperties.getName("TAG_ID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	 @Override
		protected void onStop() {
			 super.onStop();
			 System.out.println("inside onStop");
		 }
	 
	  @Override
			protected void onDestroy() {
				// Clearing SingletonClass here keeps the values entered for this asset from
				// carrying into the next time the screen opens.
				super.onDestroy();
				System.out.println("inside onDestroy");
				//clearing the Singleton Obj
				SingletonClass.clearSingletonObject();
			 }
	  @Override
		public boolean onCreateOptionsMenu(Menu m) {
			getMenuInflater().inflate(R.menu.menu_user_audit2, m);
			return true;
		}
		
		
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			if(item.getItemId() == R.id.item_select_reader) {
				// Models whose name contains "AT 911" or "AT911N" open ReaderSelectionActiityAT
				// and all others open ReaderSelectionActiity; super is still called afterwards for
				// every item.
				String model = Build.MODEL;
			if(model.contains("AT 911") || model.contains("AT911N")){
				startActivity(new Intent(getApplication(),ReaderSelectionActiityAT.class));
			} else {
				startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
			}
				
				
			} 
			return super.onMenuItemSelected(featureId, item);
		}
		
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}
		
	
	@Override
	public void onClick(View v) {
		if(v==btnHelp){
			Intent intent=new Intent(this,HelpActivity.class);
			intent.putExtra("HelpFile", "AssetReg");
			startActivity(intent);
		}else if(v==btnRead){
			// The button's label is its state: "Read" starts a single read and switches to "Stop";
			// "Stop" only clears isInventoryRunning and restores "Read" when a read is running,
			// otherwise the label stays "Stop".
			if(btnRead.getText().toString().equalsIgnoreCase("Read")){
				startSingleRead();
				btnRead.setText("Stop");
			} else if(btnRead.getText().toString().equalsIgnoreCase("Stop")){
				if(isInventoryRunning){
				isInventoryRunning = false;
				btnRead.setText("Read");
			}
			}

		}else if(v==btnSave){
			saveDataToDB();
		}
		
	}
	
	private void saveDataToDB() {
		// Trimming first means a field holding only spaces counts as empty and gives the "Please
		// read tag." message.
		String tagId=tvtagid.getText().toString().trim();
			if(tagId!=null && tagId.length()>0){
			//validating all master data
			String assetName=SingletonClass.getInstance().getAssetName();
			System.out.println("SingletonClass.getInstance().getCategoryId()::"+SingletonClass.getInstance().getCategoryId());
			int categoryId=SingletonClass.getInstance().getCategoryId();
			int batchLot=SingletonClass.getInstance().getBatchId();
			int manufacturer=SingletonClass.getInstance().getManufacturerId();
			int vendor=SingletonClass.getInstance().getVendorId();
			int docrefNo=SingletonClass.getInstance().getDocrefNoId();
			// Master fields are checked before generic ones, and each validator stops at the first
			// missing field with one toast, so a save attempt shows at most one message.
			if(validateMaster(assetName,categoryId,batchLot,manufacturer,vendor,docrefNo)){
				System.out.println("All Master Data is available ");
			
				
				//validating all Generic data
				int division=SingletonClass.getInstance().getDivisionId();
				int sector=SingletonClass.getInstance().getSectorId();
				int location=SingletonClass.getInstance().getLocationId();
				int department=SingletonClass.getInstance().getDepartmentId();
				if(validateGeneric(division,sector,location,department)){
					System.out.println("All Generic Data is available ");
					
					String pathCaptuedImageFile=SingletonClass.getInstance().getImagePath();
					// keep only the file name of the captured image
					if(pathCaptuedImageFile!=null && pathCaptuedImageFile.trim().length()>0){
						// Keeps the last path segment, so "/sdcard/pics/a.jpg" becomes "a.jpg"; a
						// path without "/" is stored unchanged.
						String[] imageFile=pathCaptuedImageFile.split("/");
						pathCaptuedImageFile=imageFile[imageFile.length-1];
					}
					System.out.println("pathCaptuedImageFile::"+pathCaptuedImageFile);
					//getting all info details
					String unitCost=SingletonClass.getInstance().getUnitCost();
					String qty=SingletonClass.getInstance().getQuantity();
					String wStartDt=SingletonClass.getInstance().getStrWarrantyStartDate();
					String wEndDt=SingletonClass.getInstance().getStrWarrantyEndDate();
					String aquisationDt=SingletonClass.getInstance().getStrAquisationDate();
					String expiryDt=SingletonClass.getInstance().getStrExpiryDate();
					String maintDt=SingletonClass.getInstance().getStrMaintDate();
					String description=SingletonClass.getInstance().getStrDescription();
					
					System.out.println("wStartDt::"+wStartDt+"   wEndDt::"+wEndDt);
					
					
					//saving data to db
					if(SingletonClass.getInstance().isStoreAdditionalInfo()){
						//ALL INFORMATION IS PRESENT
						System.out.println("all dates are available with warranty start date and end date validation");
						// columns and values are parallel arrays of 30 entries each and must keep
						// the same order, since each value is written to the column at its
						// position.
						int readerId = PreferenceConnector.readInteger(this, "READER_ID", 0);
						String loggedinUser = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
						DBHelper dbHelper=new DBHelper(getBaseContext());
						// Uses a 12-hour clock with an AM/PM marker, in the device's default
						// locale and time zone.
						String createdDate =new  SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
						System.out.println("CreatedDate::"+createdDate);
						String[] columns={"AssetName","category","BatchLot","Manufacturer","Vendor","DocRef","Company","Division","Sector","Location","Department","UnitCost","Qty","WarrantyStartDt","WarrantyEndDt","AcquisitionDt","ExpiryDt","MaintDt","Description","ImageLocation","Tag","RowId","GROUP_MASTER","GROUP_SUB_MASTER","RACK_ID","SLAVE_ID","SERIALNO","ReaderId","CreatedDate","CreatedBy"};
						String[] values={assetName,Integer.toString(categoryId),Integer.toString(batchLot),Integer.toString(manufacturer)
								,Integer.toString(vendor),Integer.toString(docrefNo),SingletonClass.getInstance().getCompanyName(),
								Integer.toString(division),Integer.toString(sector),Integer.toString(location),Integer.toString(department),unitCost,qty,wStartDt,wEndDt,aquisationDt,
								expiryDt,maintDt,description,pathCaptuedImageFile,tagId,"0","0","0","0","0",
								SingletonClass.getInstance().getSerialNo(),Integer.toString(readerId),createdDate,loggedinUser};
						String tableName="HH_AssetRegistrationLocal";
						// A result of -1 is reported as the tag EPC already being assigned; any
						// other value is treated as a successful save.
						long flag=dbHelper.addDataInTable(values, tableName, columns);
						if(flag==-1){
							Toast.makeText(this, "Tag EPC Already Assigned to Asset.", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "Asset Saved Locally", Toast.LENGTH_SHORT).show();
							
						}
						
					}else{
						//ALL INFORMATION IS NOT PRESENT --ONLY MASTER AND GENERIC IS AVAILABLE
						int readerId = PreferenceConnector.readInteger(this, "READER_ID", 0);
						String loggedinUser = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
						DBHelper dbHelper=new DBHelper(getBaseContext());
						String createdDate =new  SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
						System.out.println("CreatedDate::"+createdDate);
						// Same as the other branch without the eight info columns, giving 22
						// entries each; here RACK_ID and SLAVE_ID are stored as "1" instead of
						// "0".
						String[] columns={"AssetName","category","BatchLot","Manufacturer","Vendor","DocRef","Company","Division","Sector","Location","Department","ImageLocation","Tag","RowId","GROUP_MASTER","GROUP_SUB_MASTER","RACK_ID","SLAVE_ID","SERIALNO","ReaderId","CreatedDate","CreatedBy"};
						String[] values={assetName,Integer.toString(categoryId),Integer.toString(batchLot),Integer.toString(manufacturer)
								,Integer.toString(vendor),Integer.toString(docrefNo),SingletonClass.getInstance().getCompanyName(),
								Integer.toString(division),Integer.toString(sector),Integer.toString(location),Integer.toString(department)
								,pathCaptuedImageFile,tagId,"0","0","0","1","1",SingletonClass.getInstance().getSerialNo(),Integer.toString(readerId),createdDate,loggedinUser};
						String tableName="HH_AssetRegistrationLocal";
						long flag=dbHelper.addDataInTable(values, tableName, columns);
						if(flag==-1){
						Toast.makeText(this, "Tag EPC Already Assigned to Asset.", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, "Asset Saved Locally", Toast.LENGTH_SHORT).show();
						
					}
				}
				}
				
				
			}
		}else{Toast.makeText(this, "Please read tag.", Toast.LENGTH_SHORT).show();}
		
	}

	private boolean validateGeneric(int division, int sector, int location,
			int department) {
		// Zero means not selected for each id; they are checked in the order division, sector,
		// location, department, so division 3 with sector 0 shows the sector message and returns
		// false.
		if(division!=0){
			if(sector!=0){
				if(location!=0){
					if(department!=0){
						return true;
					}else{
						Toast.makeText(this, "Please Select "+LabelProperties.getName("DEPARTMENT"), Toast.LENGTH_SHORT).show();
						return false;
					}
				}else{
					Toast.makeText(this, "Please Select "+LabelProperties.getName("LOCATION"), Toast.LENGTH_SHORT).show();
					return false;
				}
			}else{
				Toast.makeText(this, "Please Select "+LabelProperties.getName("SECTOR"), Toast.LENGTH_SHORT).show();
				return false;
			}
			
		}else{
			Toast.makeText(this, "Please Select "+LabelProperties.getName("DIVISION"), Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	private boolean validateMaster(String assetName, int categoryId,
			int batchLot, int manufacturer, int vendor, int docrefNo) {
		if(assetName!=null && assetName.length()>0){
			// Category uses -1 as its unselected marker while the other ids use 0, so a categoryId
			// of 0 passes this check.
			if(categoryId!=-1){
				if(batchLot!=0){
					if(manufacturer!=0){
						if(vendor!=0){
							if(docrefNo!=0){
								return true;
							}else{
								Toast.makeText(this, "Please Select "+LabelProperties.getName("DOCREFNO"), Toast.LENGTH_SHORT).show();
								return false;
							}
						}else{
							Toast.makeText(this, "Please Select "+LabelProperties.getName("VENDOR"), Toast.LENGTH_SHORT).show();
							return false;
						}
					}else{
						Toast.makeText(this, "Please Select "+LabelProperties.getName("MANUFACTURER"), Toast.LENGTH_SHORT).show();
						return false;
					}
				}else{
					Toast.makeText(this, "Please Select "+LabelProperties.getName("BATCHLOTNO"), Toast.LENGTH_SHORT).show();
					
					return false;
				}
			}else{
				Toast.makeText(this, "Please Select "+LabelProperties.getName("CATEGORY"), Toast.LENGTH_SHORT).show();
				return false;
			}
			
		}else{
			Toast.makeText(this, "Please Enter "+LabelProperties.getName("ASSET")+" Name.", Toast.LENGTH_SHORT).show();
			return false;
		}
		
	}
	/**
	 * A RESULT key missing from the message bundle reads as 0 and is ignored; each message with 1
	 * builds a new adapter and wires the views again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Integer result = Integer.valueOf(msg.getData().getInt("RESULT"));
			if (result == 1) {
				// New Master/Data got added
				initialiseUIFields();
			} 
		}
	};

	/**
	 * The flag is set before the read starts so that the onSingleRead it triggers goes to the
	 * fragment.
	 */
	public void startSingleReadForFragment() {
		isFromFragment = true;
		startSingleRead();
	}


	@Override
	public void actionOnTag(String id) {

	}

	@Override
	public void actionOnTag(String id, float rssi) {

	}

	@Override
	public void actionOnTag(String id, String address, String name, String rssi) {

	}

	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void changeButtonLableToStop() {

	}

	@Override
	public void onSingleRead(String id) {
		// mp and mBeep come from the base class. With the flag set, the id goes to the Master
		// fragment only when page 0 is shown and is dropped on any other page; the flag is cleared
		// in either case.
		mp.play(mBeep, 1, 1, 0, 0, 1);
		if(isFromFragment){
			isFromFragment = false;
			if(pageIndex==0){
				MasterFragment mFragment = (MasterFragment) pagerAdapter.getFragment(pageIndex);
				mFragment.onSingleRead(id);
			}
		} else {
			tvtagid.setText(id);
		}
		
		// The label is restored only when no inventory is running, so it keeps "Stop" while one
		// is.
		if(!isInventoryRunning) {
			btnRead.setText("Read");
		}

	}

	@Override
	public void onSingleRead(String id, float rssi) {
		// The rssi, address and name overloads pass just the id on, so every read source follows
		// the same routing.
		onSingleRead(id);

	}

	/**
	 * Copies the saved reader index, default 0, into readerIndex so that resetSavedReaderId can
	 * later write it back after setSavedReaderId has replaced it.
	 */
	public void backupSavedReaderId() {
		readerIndex = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

	}

	public void setSavedReaderId(int readerIndex) {
		savedReaderId = readerIndex;
		PreferenceConnector.writeInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", readerIndex);

	}

	public void resetSavedReaderId() {
		savedReaderId = readerIndex;
		PreferenceConnector.writeInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", savedReaderId);

	}


	@Override
	public void onSingleRead(String id, String address, String name, String rssi) {
		onSingleRead(id);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are passed on, to the fragment at pageIndex cast to
		// CaptureFragment, so the capture page must be the one shown when the result arrives.
		if(resultCode == Activity.RESULT_OK) {
			CaptureFragment mFragment = (CaptureFragment) pagerAdapter.getFragment(pageIndex);
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
