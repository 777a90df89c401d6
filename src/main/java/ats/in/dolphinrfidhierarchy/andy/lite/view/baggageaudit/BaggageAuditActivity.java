/*
 * Runs a baggage audit screen on top of the multi-read base activity. Get Baggage fetches the
 * expected items from GetBaggageForAuditActivity. onActivityResult indexes those items by tag ID
 * and resets the counters and both lists. Tag reads arrive through actionOnTag. An expected tag is
 * marked once, moving it from remaining to audited. An unexpected tag is added once to the
 * exception list, described from the local users table or by a placeholder. The options menu opens
 * the buzz time setting, or whichever reader selection screen suits the device model.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForUserInventory;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.lite.view.BuzzTimeSettingSeekBarActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.util.ArrayList;
import java.util.Hashtable;

public class BaggageAuditActivity extends BaseListActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to accept the returned list.
	 */
	private final static int GET_BAGGAGE_FOR_AUDIT = 10;
	
	private ListView listView;
	
	CheckBox cbProcess,cbUpload;
	TextView tvUsers,tvAudited,tvRemaining,tvExceptionAudit,tvLableBaggage;
	Button btnGetUsers,btnStart;
	LinearLayout llExceptionAudit;
	ListView lvExceptionUsers;
	boolean showExceptionList;
	/**
	 * When the received items arrive unselected, each is counted once, so audited plus remaining
	 * stays equal to users.
	 */
	int users,audited,remaining,exceptioAuditCount=0;
	BaggageAuditCustomAdapter adap,exceptionAdapter;
	ArrayList<UserDetailsForUserInventory> arrUserDetails = new ArrayList<>();
	ArrayList<UserDetailsForUserInventory> arrExceptionUserDetails = new ArrayList<>();
	
	/**
	 * Maps each expected tag ID to its item so a read needs one lookup; it is rebuilt on every
	 * accepted result.
	 */
	Hashtable<String, UserDetailsForUserInventory> htreadUser = new Hashtable<>(); 
	/**
	 * Tag IDs already in the exception list, so repeated reads of an unknown tag add only one row.
	 */
	Hashtable<String, UserDetailsForUserInventory> exceptionHTreadTag = new Hashtable<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_audit_activity);

		initialiseUIFields();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.menu_user_audit, menu);
		    return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
        switch (itemId)
        {
        
        case R.id.item_buzz_time:
        	startActivity(new Intent(getApplication(),BuzzTimeSettingSeekBarActivity.class));
        	break;
       
        case R.id.item_reader_selection:
        	String deviceModel = android.os.Build.MODEL;
    		// Models whose name contains "AT 911" or "AT911N" get the AT reader selection screen;
    		// all others get the general one.
    		if(deviceModel.contains("AT 911") || deviceModel.contains("AT911N")){
    			startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
    		}
    		else{
        	startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
    		}
        	break;
       
        }
        return(super.onMenuItemSelected(featureId, item));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The label is set in code, not left to the layout, and it is set again whenever the
		// activity comes back after being stopped.
		tvLableBaggage.setText("Baggages");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen restores the Start label through the base-class callback.
		changeButtonLableToStart();
	}
	private void initialiseUIFields(){
		showExceptionList=true;
		
		listView = (ListView) findViewById(R.id.list);
		cbProcess = (CheckBox)findViewById(R.id.cb_process_user_audit_activity_ID);
		cbUpload = (CheckBox)findViewById(R.id.cb_update_assets_asset_sync_activityID);
		tvUsers = (TextView)findViewById(R.id.tv_users_count_user_audit_activity_ID);
		tvAudited = (TextView)findViewById(R.id.tv_audited_count_user_audit_activity_ID);
		tvRemaining = (TextView)findViewById(R.id.tv_remain_count_user_audit_activity_ID);
		tvExceptionAudit = (TextView)findViewById(R.id.tv_exception_audit_user_audit_activity_ID);
		
		
		// The screen reuses the user-audit layout and its IDs; the label and button text switch
		// its wording to baggage.
		tvLableBaggage=(TextView)findViewById(R.id.tv_users);
		tvLableBaggage.setText("Baggages");
		
		lvExceptionUsers = (ListView)findViewById(R.id.listview_for_exception_list);
		btnGetUsers = (Button)findViewById(R.id.btn_get_users_user_audit_activity_ID);
		btnGetUsers.setOnClickListener(this);
		btnGetUsers.setText("Get Baggage");
		btnStart = (Button)findViewById(R.id.btn_start_user_audit_activity_ID);		
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnGetUsers) {
			Intent getUsersIntent = new Intent(getBaseContext(),GetBaggageForAuditActivity.class);
			startActivityForResult(getUsersIntent, GET_BAGGAGE_FOR_AUDIT);
		} else if (v == btnStart) {
			// Reading starts only after a non-empty list has been received.
			if (arrUserDetails.size() > 0)
				startMultiRead();
			else
				Toast.makeText(getBaseContext(), "Please Select Users.", Toast.LENGTH_LONG).show();
		} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == GET_BAGGAGE_FOR_AUDIT && resultCode == RESULT_OK) {

			// Tables and lists are replaced rather than cleared, so the new adapters start with a
			// fresh expected list and an empty exception list.
			htreadUser = new Hashtable<>();
			exceptionHTreadTag = new Hashtable<>();
			Bundle dataVB = intent.getExtras();
			arrUserDetails = new ArrayList<>();
			arrExceptionUserDetails = new ArrayList<>();
			// Without the "myarraylist" extra the expected list stays empty, and Start refuses to
			// read.
			if (dataVB != null && dataVB.containsKey("myarraylist"))
				arrUserDetails = dataVB.getParcelableArrayList("myarraylist");
			
			// If a tag ID appears twice, put keeps only the later item in the table, but both rows
			// still show.
			for(UserDetailsForUserInventory item: arrUserDetails)
				htreadUser.put(item.getUsertagid(), item);
			System.out.println("received arrlist::"+arrUserDetails);
			adap = new BaggageAuditCustomAdapter(BaggageAuditActivity.this,arrUserDetails);
			listView.setAdapter(adap);
			adap.notifyDataSetChanged();
			
			exceptionAdapter = new BaggageAuditCustomAdapter(BaggageAuditActivity.this, arrExceptionUserDetails);
			lvExceptionUsers.setAdapter(exceptionAdapter);
			exceptionAdapter.notifyDataSetChanged();
			
			// For example, 12 received items show 12 users, 0 audited and 12 remaining.
			users = remaining = arrUserDetails.size();
			audited=0;
			exceptioAuditCount=0;
			tvUsers.setText(""+ users);
			tvAudited.setText(""+ audited);
			tvRemaining.setText(""+ remaining);
			tvExceptionAudit.setText("Exception List("+ exceptioAuditCount +")");
		}
	}	
	@Override
	public void actionOnTag(String tagId) {
		// A new player is created for each read and released when it finishes, so the sound plays
		// even for tags already counted.
		final MediaPlayer mp1 = MediaPlayer.create(getBaseContext(), R.raw.tag_read);
		mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp1.start();
		if (htreadUser.containsKey(tagId)) {
			UserDetailsForUserInventory userDetails = htreadUser.get(tagId);
			// Repeat reads of an expected tag change nothing. The first read moves one count, for
			// example from 12 remaining to 11 remaining and from 0 audited to 1 audited.
			if (userDetails.isSelected() == false) {
				userDetails.updateStatus(true);
				audited++;
				tvAudited.setText( "" + audited);
				remaining--;
				tvRemaining.setText( "" + remaining);
				adap.notifyDataSetChanged();
			}
		} else if (exceptionHTreadTag.containsKey(tagId) == false) {
			DBHelper dbHelper = new DBHelper(getBaseContext());
			ArrayList<UserDetailsForUserInventory> exceptionUsers = new ArrayList<>();
			exceptionUsers = dbHelper.getUserDetailsForFilteredInventory(
					"SELECT userid,usernm,empid,usertagid,userphoto,mobileno FROM users WHERE usertagid='" + tagId.replace("'", "''") + "'");
			// Only the first matching user is used. Without a match, a placeholder with user ID
			// "0", name "No Name" and the read tag ID is listed instead.
			if (exceptionUsers.size() > 0) {
				arrExceptionUserDetails.add(exceptionUsers.get(0));
				exceptionHTreadTag.put(tagId, exceptionUsers.get(0));
				exceptioAuditCount++;
			} else {
				UserDetailsForUserInventory exceptionUserInfo = new UserDetailsForUserInventory("0", "No Name", "---", tagId, "---", "5550000000", false,null);
				 arrExceptionUserDetails.add(exceptionUserInfo);
				exceptionHTreadTag.put(tagId, exceptionUserInfo);
				exceptioAuditCount++;
			}
			// The adapter holds this same list object, so the notify shows the added row.
			exceptionAdapter.notifyDataSetChanged();
			tvExceptionAudit.setText("Exception List("+ exceptioAuditCount +")");
		}
		
	}
	@Override
	public void actionOnTag(String tagId, float rssi) {
		// The RSSI value is ignored; the read is handled like a plain tag read.
		actionOnTag(tagId);
		
	}
	@Override
	public void actionOnTag(String tagId, String antennaName, String macAddress, String antennaId) {
		// Antenna name, MAC address and antenna ID are ignored.
		actionOnTag(tagId);
		
	}
	@Override
	public void onSingleRead(String tagId) {
		
		
	}
	@Override
	public void onSingleRead(String tagId, float rssi) {
		
		
	}
	@Override
	public void onSingleRead(String tagId, String antennaName, String antennaMacAddress, String antennaId) {
		
		
	}
	@Override
	public void changeButtonLableToStart() {
		// Restores the start text from the string resource.
		btnStart.setText(R.string.str_btn_start_user_audit);
		
	}
	@Override
	public void changeButtonLableToStop() {
		btnStart.setText("Stop Audit");
		
	}
	

}
