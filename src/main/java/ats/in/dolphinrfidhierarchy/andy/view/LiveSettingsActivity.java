/*
 * Shows a settings screen that switches feature flags on or off through a DBHelper and keeps
 * server hosts, ports and the web protocol in preferences. It can also fetch a version string from
 * either of two servers. initialiseUIFields binds every view and attaches listeners that persist
 * each change at once. Only then does it load the stored values into the views, so loading can
 * fire those listeners and write values back. DownloadVersionInfo builds a URL from the stored
 * protocol, host and port and queues a Volley POST tagged with the activity, which onDestroy
 * cancels. Nothing waits for a save step: each checkbox, radio or text change is written as it
 * happens.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps view references, the expand flag and the last version response; every setting shown here
 * is read from and written to a DBHelper or PreferenceConnector, not held in fields.
 */
public class LiveSettingsActivity extends Activity {

	/**
	 * Request code matched in onRequestPermissionsResult; results carrying any other code are
	 * ignored.
	 */
	private static final int REQUEST_CODE = 101;
	/**
	 * Filled in onCreate with the Settings.Secure.ANDROID_ID string and copied into edtImei;
	 * nothing here reads it from telephony.
	 */
	String IMEINumber;
	Button btn_getversion,btn_getversion_web;
	EditText edtIPAddress, edtPortNumber, edtImei, edtversion, edtversionweb,
			edtwebIPAddress, edtwebPortNumber;
	RadioGroup radioGroup;
	RadioButton rbhttps, rbhttp;
	LinearLayout l1;
	ImageView imageViewDown, imageViewUp;
	RelativeLayout r1;
	/**
	 * True while the web settings section l1 is expanded; only the r1 click handler flips it.
	 */
	boolean visibility = false;
	/**
	 * One-slot holder for the text of the latest successful version response, shared by both
	 * server types, so a later response overwrites an earlier one.
	 */
	final String[] version = { "" };
	/**
	 * One CheckBox per feature flag; initialiseUIFields binds each to a fixed DBHelper key whose
	 * value is "1" or "0".
	 */
	CheckBox cb_bluetooth,cb_assetList,cb_transferasset,cb_hierarchyaudit,cb_receiveasset,cb_AssetRegistration, cb_AuditCreation, cb_AssetTagPair, cb_AssetAudit, cb_GlobalAudit, cb_AssetVerification, cb_ReadTAGS,
			cb_MultipleTagRelease,cb_MobileReceive,cb_MobileIssue,cb_UpdatelabelProperty,cb_ResetlabelProperty,cb_Maintenance,cb_AdminPanel,
			cb_LiveAssetTagPair,cb_OnlineAssetSearch,cb_AdvanceSearch,cb_GlobalAssetSearch,cb_PhysicalAssetSearch,cb_InTransit,cb_LocationUpdate,
			cb_RackColoumn,cb_issue,cb_receive,cb_Quickissue,cb_Quickreceive,cb_WriteOnUHF,cbHierarchyCreation,cbHierarchyDetails,cb_RssiMeter,cb_Forklift,
			cb_DocRefVerification,cb_MoveRack,cb_LocationVerification,cb_UserAssetAssignment,cb_UserAssetVerification,cb_SendReceive,cb_Picklist, cb_aviation,
			cb_QuickAssetRegistration,cb_QuickAssetTagPair,cb_SiteAudit,cb_PendingList,cb_AssetUpdate;

	/**
	 * Stores the checked button's position among radioGroup's children, not its view id. The saved
	 * WEB_PROTOCOL therefore round-trips only while rb_https is child 0 and rb_http is child 1,
	 * matching the switches in initialiseUIFields and DownloadVersionInfo.
	 */
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// If the group is cleared, checkedId is -1, findViewById finds nothing, and
			// indexOfChild returns -1, which is then stored; neither switch case accepts -1.
			View radioButton = radioGroup.findViewById(checkedId);
			int idx = radioGroup.indexOfChild(radioButton);
			PreferenceConnector.writeInteger(LiveSettingsActivity.this,
					"WEB_PROTOCOL", idx);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the process-wide default handler, so uncaught exceptions on any thread without its
		// own handler reach ExceptionHandler, not only those raised by this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// requestWindowFeature must run before setContentView or the framework throws; the
		// full-screen flag then hides the status bar for this window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be inflated here, before initialiseUIFields, because every findViewById
		// there looks up views in it.
		setContentView(R.layout.activity_ip_settings);

		// Read once per creation; the value is shown but never sent or written to preferences by
		// this class.
		IMEINumber = Settings.Secure.getString(getBaseContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		initialiseUIFields();
	}

	@Override
	protected void onDestroy() {
		// Cancels every queued or running request tagged with this activity, so Volley will not
		// deliver a version response to views and dialogs after destroy.
		DolphinLiteApplication.volleyHelper.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Only REQUEST_CODE is handled, and only the first result is checked; a cancelled request
		// arrives with empty arrays and is reported as denied.
		switch (requestCode) {
			case REQUEST_CODE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Permission granted.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void initialiseUIFields() {
		// One DBHelper serves the whole screen; every checkbox listener below captures this
		// instance, so it lives as long as those listeners.
		final DBHelper db = new DBHelper(getApplicationContext());
		// Build.MODEL decides whether the four quick boxes are wired up. The test is a substring
		// match, so "AT 911" with a space or "AT911N" qualifies, while "AT911" alone matches
		// neither.
		final String model = Build.MODEL;
		btn_getversion = (Button) findViewById(R.id.btn_get_version);
		btn_getversion_web = (Button) findViewById(R.id.btn_get_version_web);
		edtversion = (EditText) findViewById(R.id.edt_version);
		edtversionweb = (EditText) findViewById(R.id.edt_version_web);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_protocol);
		rbhttps = (RadioButton) findViewById(R.id.rb_https);
		rbhttp = (RadioButton) findViewById(R.id.rb_http);
		l1 = (LinearLayout) findViewById(R.id.webSettingLinearlayout);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		imageViewDown = (ImageView) findViewById(R.id.down_imageView_live);
		imageViewUp = (ImageView) findViewById(R.id.up_imageView_live);
		// Toggles the web settings section. Expanding shows l1, swaps the down arrow for the up
		// arrow and tints r1 green; collapsing reverses each of those steps and restores the white
		// background.
		r1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (visibility == false) {
					l1.setVisibility(View.VISIBLE);
					r1.setBackgroundColor(getResources().getColor(
							R.color.green_color));
					imageViewDown.setVisibility(View.GONE);
					imageViewUp.setVisibility(View.VISIBLE);
					visibility = true;
				} else {
					l1.setVisibility(View.GONE);
					imageViewDown.setVisibility(View.VISIBLE);
					imageViewUp.setVisibility(View.GONE);
					r1.setBackgroundColor(getResources()
							.getColor(R.color.white));
					visibility = false;
				}
			}
		});
		// Attached before the saved protocol is restored near the end of this method, so
		// radioGroup.check there also fires this listener and writes the same index back.
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);

		// Every flag block below follows one pattern: attach a listener that writes "1" or "0"
		// under a fixed key, then read that key and set the box. Because the listener comes first,
		// setChecked calls it whenever the restored state differs from the box's current state,
		// writing the value just read back to the database.
		cb_bluetooth = (CheckBox) findViewById(R.id.cb_Bluetooth);
		cb_bluetooth.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("bluetooth", "1");
				}else{
					db.updateCheckboxValue("bluetooth", "0");
				}
			}
		});
		// Any stored value other than "1", compared case-insensitively, leaves the box unchecked.
		// The call assumes getCheckBoxValue returns a non-null string for each key used here.
		if(db.getCheckBoxValue("bluetooth").equalsIgnoreCase("1")){
			cb_bluetooth.setChecked(true);
		}else {
			cb_bluetooth.setChecked(false);
		}

		cb_AuditCreation = (CheckBox) findViewById(R.id.cb_auditCreation);
		cb_AuditCreation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("auditcreation", "1");
				}else{
					db.updateCheckboxValue("auditcreation", "0");
				}
			}
		});
		if(db.getCheckBoxValue("auditcreation").equalsIgnoreCase("1")){
			cb_AuditCreation.setChecked(true);
		}else {
			cb_AuditCreation.setChecked(false);
		}

		cb_assetList = (CheckBox) findViewById(R.id.cb_assetList);
		cb_assetList.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("assetlist", "1");
				}else{
					db.updateCheckboxValue("assetlist", "0");
				}
			}
		});
		if(db.getCheckBoxValue("assetlist").equalsIgnoreCase("1")){
			cb_assetList.setChecked(true);
		}else {
			cb_assetList.setChecked(false);
		}

		cb_transferasset = (CheckBox) findViewById(R.id.cb_transferasset);
		cb_transferasset.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("transferasset", "1");
				}else{
					db.updateCheckboxValue("transferasset", "0");
				}
			}
		});
		if(db.getCheckBoxValue("transferasset").equalsIgnoreCase("1")){
			cb_transferasset.setChecked(true);
		}else {
			cb_transferasset.setChecked(false);
		}

		cb_receiveasset = (CheckBox) findViewById(R.id.cb_receiveasset);
		cb_receiveasset.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("receiveasset", "1");
				}else{
					db.updateCheckboxValue("receiveasset", "0");
				}
			}
		});
		if(db.getCheckBoxValue("receiveasset").equalsIgnoreCase("1")){
			cb_receiveasset.setChecked(true);
		}else {
			cb_receiveasset.setChecked(false);
		}

		cb_hierarchyaudit = (CheckBox) findViewById(R.id.cb_hierarchyaudit);
		cb_hierarchyaudit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("hierarchyaudit", "1");
				}else{
					db.updateCheckboxValue("hierarchyaudit", "0");
				}
			}
		});
		if(db.getCheckBoxValue("hierarchyaudit").equalsIgnoreCase("1")){
			cb_hierarchyaudit.setChecked(true);
		}else {
			cb_hierarchyaudit.setChecked(false);
		}

		cb_AssetRegistration = (CheckBox) findViewById(R.id.cb_AssetRegistration);
		cb_AssetRegistration.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("assetregistration", "1");
						}else{
							db.updateCheckboxValue("assetregistration", "0");
						}
					}
				});
		// For example, a stored "1" makes setChecked(true) tick an unchecked box, its listener
		// runs and writes "1" again; a stored "0" on an unchecked box changes nothing and writes
		// nothing.
		if(db.getCheckBoxValue("assetregistration").equalsIgnoreCase("1")){
			cb_AssetRegistration.setChecked(true);
		}else {
			cb_AssetRegistration.setChecked(false);
		}

		// Quick variants are handled only on matching models. Elsewhere the box gets no listener
		// and is not loaded, so its stored flag keeps its value, and whether it shows depends on
		// the layout alone.
		cb_QuickAssetRegistration = (CheckBox) findViewById(R.id.cb_QuickAssetRegistration);
		if (model.contains("AT 911") || model.contains("AT911N")){
			cb_QuickAssetRegistration.setVisibility(View.VISIBLE);

			cb_QuickAssetRegistration.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						db.updateCheckboxValue("quickassetregistration", "1");
					}else{
						db.updateCheckboxValue("quickassetregistration", "0");
					}
				}
			});
			// On matching models this restore also runs after the listener is attached, so it can
			// write the stored value back like the other flags.
			if(db.getCheckBoxValue("quickassetregistration").equalsIgnoreCase("1")){
				cb_QuickAssetRegistration.setChecked(true);
			}else {
				cb_QuickAssetRegistration.setChecked(false);
			}
		}

		cb_AssetTagPair = (CheckBox) findViewById(R.id.cb_AssetTagPair);
		cb_AssetTagPair.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("assettagpair", "1");
						}else{
							db.updateCheckboxValue("assettagpair", "0");
						}
					}
				});
		if(db.getCheckBoxValue("assettagpair").equalsIgnoreCase("1")){
			cb_AssetTagPair.setChecked(true);
		}else {
			cb_AssetTagPair.setChecked(false);
		}

		// The same two model strings gate all four quick boxes, so a device has to match one of
		// them in each check to get every quick option.
		cb_QuickAssetTagPair = (CheckBox) findViewById(R.id.cb_QuickAssetTagPair);
		if (model.contains("AT 911") || model.contains("AT911N")){
			cb_QuickAssetTagPair.setVisibility(View.VISIBLE);

			cb_QuickAssetTagPair.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						db.updateCheckboxValue("quickassettagpair", "1");
					}else{
						db.updateCheckboxValue("quickassettagpair", "0");
					}
				}
			});
			if(db.getCheckBoxValue("quickassettagpair").equalsIgnoreCase("1")){
				cb_QuickAssetTagPair.setChecked(true);
			}else {
				cb_QuickAssetTagPair.setChecked(false);
			}
		}

		cb_LiveAssetTagPair = (CheckBox) findViewById(R.id.cb_LiveAssetTagPair);
		cb_LiveAssetTagPair.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("liveassettagpair", "1");
						}else{
							db.updateCheckboxValue("liveassettagpair", "0");
						}
					}
				});
		if(db.getCheckBoxValue("liveassettagpair").equalsIgnoreCase("1")){
			cb_LiveAssetTagPair.setChecked(true);
		}else {
			cb_LiveAssetTagPair.setChecked(false);
		}

		cb_AssetAudit = (CheckBox) findViewById(R.id.cb_AssetAudit);
		cb_AssetAudit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("assetaudit", "1");
						}else{
							db.updateCheckboxValue("assetaudit", "0");
						}
					}
				});
		if(db.getCheckBoxValue("assetaudit").equalsIgnoreCase("1")){
			cb_AssetAudit.setChecked(true);
		}else {
			cb_AssetAudit.setChecked(false);
		}

		cb_GlobalAudit = (CheckBox) findViewById(R.id.cb_GlobalAudit);
		cb_GlobalAudit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("globalaudit", "1");
						}else{
							db.updateCheckboxValue("globalaudit", "0");
						}
					}
				});
		if(db.getCheckBoxValue("globalaudit").equalsIgnoreCase("1")){
			cb_GlobalAudit.setChecked(true);
		}else {
			cb_GlobalAudit.setChecked(false);
		}

		cb_AssetVerification = (CheckBox) findViewById(R.id.cb_AssetVerification);
		cb_AssetVerification.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("assetverification", "1");
						}else{
							db.updateCheckboxValue("assetverification", "0");
						}
					}
				});
		if(db.getCheckBoxValue("assetverification").equalsIgnoreCase("1")){
			cb_AssetVerification.setChecked(true);
		}else {
			cb_AssetVerification.setChecked(false);
		}

		cb_ReadTAGS = (CheckBox) findViewById(R.id.cb_ReadTAGS);
		cb_ReadTAGS.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("readtag", "1");
						}else{
							db.updateCheckboxValue("readtag", "0");
						}
					}
				});
		if(db.getCheckBoxValue("readtag").equalsIgnoreCase("1")){
			cb_ReadTAGS.setChecked(true);
		}else {
			cb_ReadTAGS.setChecked(false);
		}

		// Keys are matched by exact text, so each one, such as "multipletagreleas", must be
		// written and read with the same spelling; changing it in one place leaves the value under
		// the old key unread.
		cb_MultipleTagRelease = (CheckBox) findViewById(R.id.cb_MultipleTagRelease);
		cb_MultipleTagRelease.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("multipletagreleas", "1");
						}else{
							db.updateCheckboxValue("multipletagreleas", "0");
						}
					}
				});
		if(db.getCheckBoxValue("multipletagreleas").equalsIgnoreCase("1")){
			cb_MultipleTagRelease.setChecked(true);
		}else {
			cb_MultipleTagRelease.setChecked(false);
		}

		cb_MobileIssue = (CheckBox) findViewById(R.id.cb_MobileIssue);
		cb_MobileIssue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("mobileissue", "1");
						}else{
							db.updateCheckboxValue("mobileissue", "0");
						}
					}
				});
		if(db.getCheckBoxValue("mobileissue").equalsIgnoreCase("1")){
			cb_MobileIssue.setChecked(true);
		}else {
			cb_MobileIssue.setChecked(false);
		}

		cb_MobileReceive = (CheckBox) findViewById(R.id.cb_MobileReceive);
		cb_MobileReceive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("mobilereceive", "1");
						}else{
							db.updateCheckboxValue("mobilereceive", "0");
						}
					}
				});
		if(db.getCheckBoxValue("mobilereceive").equalsIgnoreCase("1")){
			cb_MobileReceive.setChecked(true);
		}else {
			cb_MobileReceive.setChecked(false);
		}

		// The key here is "updatelableproperty", spelled differently from the "resetlabelproperty"
		// key below; each must be used exactly as written.
		cb_UpdatelabelProperty = (CheckBox) findViewById(R.id.cb_UpdatelabelProperty);
		cb_UpdatelabelProperty.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("updatelableproperty", "1");
						}else{
							db.updateCheckboxValue("updatelableproperty", "0");
						}
					}
				});
		if(db.getCheckBoxValue("updatelableproperty").equalsIgnoreCase("1")){
			cb_UpdatelabelProperty.setChecked(true);
		}else {
			cb_UpdatelabelProperty.setChecked(false);
		}

		cb_ResetlabelProperty = (CheckBox) findViewById(R.id.cb_ResetlabelProperty);
		cb_ResetlabelProperty.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("resetlabelproperty", "1");
						}else{
							db.updateCheckboxValue("resetlabelproperty", "0");
						}
					}
				});
		if(db.getCheckBoxValue("resetlabelproperty").equalsIgnoreCase("1")){
			cb_ResetlabelProperty.setChecked(true);
		}else {
			cb_ResetlabelProperty.setChecked(false);
		}

		cb_Maintenance = (CheckBox) findViewById(R.id.cb_Maintenance);
		cb_Maintenance.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("maintenance", "1");
						}else{
							db.updateCheckboxValue("maintenance", "0");
						}
					}
				});
		if(db.getCheckBoxValue("maintenance").equalsIgnoreCase("1")){
			cb_Maintenance.setChecked(true);
		}else {
			cb_Maintenance.setChecked(false);
		}

		cb_PendingList = (CheckBox) findViewById(R.id.cb_PendingList);
		cb_PendingList.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("pendinglist", "1");
						}else{
							db.updateCheckboxValue("pendinglist", "0");
						}
					}
				});
		if(db.getCheckBoxValue("pendinglist").equalsIgnoreCase("1")){
			cb_PendingList.setChecked(true);
		}else {
			cb_PendingList.setChecked(false);
		}

		cb_AdminPanel = (CheckBox) findViewById(R.id.cb_AdminPanel);
		cb_AdminPanel.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("adminpanel", "1");
						}else{
							db.updateCheckboxValue("adminpanel", "0");
						}
					}
				});
		if(db.getCheckBoxValue("adminpanel").equalsIgnoreCase("1")){
			cb_AdminPanel.setChecked(true);
		}else {
			cb_AdminPanel.setChecked(false);
		}

		cb_OnlineAssetSearch = (CheckBox) findViewById(R.id.cb_OnlineAssetSearch);
		cb_OnlineAssetSearch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("onlineassetsearch", "1");
						}else{
							db.updateCheckboxValue("onlineassetsearch", "0");
						}
					}
				});
		if(db.getCheckBoxValue("onlineassetsearch").equalsIgnoreCase("1")){
			cb_OnlineAssetSearch.setChecked(true);
		}else {
			cb_OnlineAssetSearch.setChecked(false);
		}

		cb_AdvanceSearch = (CheckBox) findViewById(R.id.cb_AdvanceSearch);
		cb_AdvanceSearch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("advancesearch", "1");
						}else{
							db.updateCheckboxValue("advancesearch", "0");
						}
					}
				});
		if(db.getCheckBoxValue("advancesearch").equalsIgnoreCase("1")){
			cb_AdvanceSearch.setChecked(true);
		}else {
			cb_AdvanceSearch.setChecked(false);
		}

		cb_GlobalAssetSearch = (CheckBox) findViewById(R.id.cb_GlobalAssetSearch);
		cb_GlobalAssetSearch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("globalassetsearch", "1");
						}else{
							db.updateCheckboxValue("globalassetsearch", "0");
						}
					}
				});
		if(db.getCheckBoxValue("globalassetsearch").equalsIgnoreCase("1")){
			cb_GlobalAssetSearch.setChecked(true);
		}else {
			cb_GlobalAssetSearch.setChecked(false);
		}

		cb_PhysicalAssetSearch = (CheckBox) findViewById(R.id.cb_PhysicalAssetSearch);
		cb_PhysicalAssetSearch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("physicalassetsearch", "1");
						}else{
							db.updateCheckboxValue("physicalassetsearch", "0");
						}
					}
				});
		if(db.getCheckBoxValue("physicalassetsearch").equalsIgnoreCase("1")){
			cb_PhysicalAssetSearch.setChecked(true);
		}else {
			cb_PhysicalAssetSearch.setChecked(false);
		}

		cb_InTransit = (CheckBox) findViewById(R.id.cb_InTransit);
		cb_InTransit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("intransit", "1");
						}else{
							db.updateCheckboxValue("intransit", "0");
						}
					}
				});
		if(db.getCheckBoxValue("intransit").equalsIgnoreCase("1")){
			cb_InTransit.setChecked(true);
		}else {
			cb_InTransit.setChecked(false);
		}

		cb_LocationUpdate = (CheckBox) findViewById(R.id.cb_LocationUpdate);
		cb_LocationUpdate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("locationupdate", "1");
						}else{
							db.updateCheckboxValue("locationupdate", "0");
						}
					}
				});
		if(db.getCheckBoxValue("locationupdate").equalsIgnoreCase("1")){
			cb_LocationUpdate.setChecked(true);
		}else {
			cb_LocationUpdate.setChecked(false);
		}

		cb_RackColoumn = (CheckBox) findViewById(R.id.cb_RackColoumn);
		cb_RackColoumn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("rackcoloumn", "1");
						}else{
							db.updateCheckboxValue("rackcoloumn", "0");
						}
					}
				});
		if(db.getCheckBoxValue("rackcoloumn").equalsIgnoreCase("1")){
			cb_RackColoumn.setChecked(true);
		}else {
			cb_RackColoumn.setChecked(false);
		}

		cb_issue = (CheckBox) findViewById(R.id.cb_issue);
		cb_issue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("issue", "1");
						}else{
							db.updateCheckboxValue("issue", "0");
						}
					}
				});
		if(db.getCheckBoxValue("issue").equalsIgnoreCase("1")){
			cb_issue.setChecked(true);
		}else {
			cb_issue.setChecked(false);
		}

		cb_receive = (CheckBox) findViewById(R.id.cb_receive);
		cb_receive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("receive", "1");
						}else{
							db.updateCheckboxValue("receive", "0");
						}
					}
				});
		if(db.getCheckBoxValue("receive").equalsIgnoreCase("1")){
			cb_receive.setChecked(true);
		}else {
			cb_receive.setChecked(false);
		}

		// Quick issue and quick receive use the same model gate as the other quick boxes, with
		// keys "quickissue" and "quickreceive".
		cb_Quickissue = (CheckBox) findViewById(R.id.cb_Quickissue);
		if (model.contains("AT 911") || model.contains("AT911N")){
			cb_Quickissue.setVisibility(View.VISIBLE);
			cb_Quickissue.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						db.updateCheckboxValue("quickissue", "1");
					}else{
						db.updateCheckboxValue("quickissue", "0");
					}
				}
			});
			if(db.getCheckBoxValue("quickissue").equalsIgnoreCase("1")){
				cb_Quickissue.setChecked(true);
			}else {
				cb_Quickissue.setChecked(false);
			}
		}

		cb_Quickreceive = (CheckBox) findViewById(R.id.cb_Quickreceive);
		if (model.contains("AT 911") || model.contains("AT911N")){
			cb_Quickreceive.setVisibility(View.VISIBLE);
			cb_Quickreceive
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								db.updateCheckboxValue("quickreceive", "1");
							}else{
								db.updateCheckboxValue("quickreceive", "0");
							}
						}
					});
			if(db.getCheckBoxValue("quickreceive").equalsIgnoreCase("1")){
				cb_Quickreceive.setChecked(true);
			}else {
				cb_Quickreceive.setChecked(false);
			}
		}

		cb_WriteOnUHF = (CheckBox) findViewById(R.id.cb_WriteOnUHF);
		cb_WriteOnUHF.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("writeonuhf", "1");
						}else{
							db.updateCheckboxValue("writeonuhf", "0");
						}
					}
				});
		if(db.getCheckBoxValue("writeonuhf").equalsIgnoreCase("1")){
			cb_WriteOnUHF.setChecked(true);
		}else {
			cb_WriteOnUHF.setChecked(false);
		}

		cbHierarchyDetails = (CheckBox) findViewById(R.id.cbHierarchyDetails);
		cbHierarchyDetails.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("hierarchydetails", "1");
						}else{
							db.updateCheckboxValue("hierarchydetails", "0");
						}
					}
				});
		if(db.getCheckBoxValue("hierarchydetails").equalsIgnoreCase("1")){
			cbHierarchyDetails.setChecked(true);
		}else {
			cbHierarchyDetails.setChecked(false);
		}

		cbHierarchyCreation = (CheckBox) findViewById(R.id.cbHierarchyCreation);
		cbHierarchyCreation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("hierarchycreation", "1");
						}else{
							db.updateCheckboxValue("hierarchycreation", "0");
						}
					}
				});
		if(db.getCheckBoxValue("hierarchycreation").equalsIgnoreCase("1")){
			cbHierarchyCreation.setChecked(true);
		}else {
			cbHierarchyCreation.setChecked(false);
		}

		cb_RssiMeter = (CheckBox) findViewById(R.id.cb_RssiMeter);
		cb_RssiMeter.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("rssimeter", "1");
						}else{
							db.updateCheckboxValue("rssimeter", "0");
						}
					}
				});
		if(db.getCheckBoxValue("rssimeter").equalsIgnoreCase("1")){
			cb_RssiMeter.setChecked(true);
		}else {
			cb_RssiMeter.setChecked(false);
		}

		// The forklift box reads and writes the key "forkit"; the view id does not decide the key,
		// the string literal does.
		cb_Forklift = (CheckBox) findViewById(R.id.cb_Forklift);
		cb_Forklift.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("forkit", "1");
				}else{
					db.updateCheckboxValue("forkit", "0");
				}
			}
		});
		if(db.getCheckBoxValue("forkit").equalsIgnoreCase("1")){
			cb_Forklift.setChecked(true);
		}else {
			cb_Forklift.setChecked(false);
		}

		// The stored key is "dockrefverification", which differs from the view id
		// cb_DocRefVerification; only the key string reaches the database.
		cb_DocRefVerification = (CheckBox) findViewById(R.id.cb_DocRefVerification);
		cb_DocRefVerification.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("dockrefverification", "1");
				}else{
					db.updateCheckboxValue("dockrefverification", "0");
				}
			}
		});
		if(db.getCheckBoxValue("dockrefverification").equalsIgnoreCase("1")){
			cb_DocRefVerification.setChecked(true);
		}else {
			cb_DocRefVerification.setChecked(false);
		}

		cb_MoveRack = (CheckBox) findViewById(R.id.cb_MoveRack);
		cb_MoveRack.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("moverack", "1");
				}else{
					db.updateCheckboxValue("moverack", "0");
				}
			}
		});
		if(db.getCheckBoxValue("moverack").equalsIgnoreCase("1")){
			cb_MoveRack.setChecked(true);
		}else {
			cb_MoveRack.setChecked(false);
		}

		cb_LocationVerification = (CheckBox) findViewById(R.id.cb_LocationVerification);
		cb_LocationVerification.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("locationverification", "1");
				}else{
					db.updateCheckboxValue("locationverification", "0");
				}
			}
		});
		if(db.getCheckBoxValue("locationverification").equalsIgnoreCase("1")){
			cb_LocationVerification.setChecked(true);
		}else {
			cb_LocationVerification.setChecked(false);
		}

		cb_UserAssetAssignment = (CheckBox) findViewById(R.id.cb_UserAssetAssignment);
		cb_UserAssetAssignment.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("userassetassignment", "1");
				}else{
					db.updateCheckboxValue("userassetassignment", "0");
				}
			}
		});
		if(db.getCheckBoxValue("userassetassignment").equalsIgnoreCase("1")){
			cb_UserAssetAssignment.setChecked(true);
		}else {
			cb_UserAssetAssignment.setChecked(false);
		}

		cb_UserAssetVerification = (CheckBox) findViewById(R.id.cb_UserAssetVerification);
		cb_UserAssetVerification.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("userassetverification", "1");
				}else{
					db.updateCheckboxValue("userassetverification", "0");
				}
			}
		});
		if(db.getCheckBoxValue("userassetverification").equalsIgnoreCase("1")){
			cb_UserAssetVerification.setChecked(true);
		}else {
			cb_UserAssetVerification.setChecked(false);
		}

		cb_SendReceive = (CheckBox) findViewById(R.id.cb_SendReceive);
		cb_SendReceive.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("sendreceive", "1");
				}else{
					db.updateCheckboxValue("sendreceive", "0");
				}
			}
		});
		if(db.getCheckBoxValue("sendreceive").equalsIgnoreCase("1")){
			cb_SendReceive.setChecked(true);
		}else {
			cb_SendReceive.setChecked(false);
		}

		cb_SiteAudit = (CheckBox) findViewById(R.id.cb_SiteAudit);
		cb_SiteAudit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("siteaudit", "1");
				}else{
					db.updateCheckboxValue("siteaudit", "0");
				}
			}
		});
		if(db.getCheckBoxValue("siteaudit").equalsIgnoreCase("1")){
			cb_SiteAudit.setChecked(true);
		}else {
			cb_SiteAudit.setChecked(false);
		}

		cb_AssetUpdate = (CheckBox) findViewById(R.id.cb_AssetUpdate);
		cb_AssetUpdate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("assetupdate", "1");
				}else{
					db.updateCheckboxValue("assetupdate", "0");
				}
			}
		});
		if(db.getCheckBoxValue("assetupdate").equalsIgnoreCase("1")){
			cb_AssetUpdate.setChecked(true);
		}else {
			cb_AssetUpdate.setChecked(false);
		}

		cb_Picklist = (CheckBox) findViewById(R.id.cb_Picklist);
		cb_Picklist.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					db.updateCheckboxValue("picklist", "1");
				}else{
					db.updateCheckboxValue("picklist", "0");
				}
			}
		});
		if(db.getCheckBoxValue("picklist").equalsIgnoreCase("1")){
			cb_Picklist.setChecked(true);
		}else {
			cb_Picklist.setChecked(false);
		}

		cb_aviation = (CheckBox) findViewById(R.id.cb_Aviation);
		cb_aviation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							db.updateCheckboxValue("aviation", "1");
						}else{
							db.updateCheckboxValue("aviation", "0");
						}
					}
				});
		if(db.getCheckBoxValue("aviation").equalsIgnoreCase("1")){
			cb_aviation.setChecked(true);
		}else {
			cb_aviation.setChecked(false);
		}

		// Restores the index the radio listener saved. 0, also the default when nothing is stored,
		// checks https and 1 checks http; any other value checks neither, leaving the group as the
		// layout set it.
		int idx = PreferenceConnector
				.readInteger(this, "WEB_PROTOCOL", 0);
		switch (idx){
			case 0:
				radioGroup.check(R.id.rb_https);
				break;
			case 1:
				radioGroup.check(R.id.rb_http);
				break;
		}
		// Shows the ANDROID_ID read in onCreate; edits to this field are not stored anywhere by
		// this class.
		edtImei = (EditText) findViewById(R.id.edt_imei_number_ip_setttings_ID);
		edtImei.setText(IMEINumber);
		edtIPAddress = (EditText) findViewById(R.id.et_server_ip_ip_settingts_ID);
		// Saves the trimmed host on every keystroke, so typing " server " stores "server". Empty
		// or whitespace-only text removes LIVE_SERVER_IP, and the version button then reads null
		// and refuses.
		edtIPAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtIPAddress.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(LiveSettingsActivity.this,
							"LIVE_SERVER_IP",
							edtIPAddress.getText().toString().trim());
				} else {
					// commit writes synchronously, so the removal is in storage before the version
					// button's next read.
					PreferenceConnector
							.getEditor(LiveSettingsActivity.this).remove(
									"LIVE_SERVER_IP")
							.commit();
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
		edtwebIPAddress = (EditText) findViewById(R.id.et_server_ip_ip_web);
		// Same rule as the live host, stored under WEB_SERVER_IP and read by btn_getversion_web.
		edtwebIPAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtwebIPAddress.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(LiveSettingsActivity.this,
							"WEB_SERVER_IP",
							edtwebIPAddress.getText().toString().trim());
				} else {
					PreferenceConnector
							.getEditor(LiveSettingsActivity.this).remove(
									"WEB_SERVER_IP")
							.commit();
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
		edtPortNumber = (EditText) findViewById(R.id.et_server_port_number_ip_settingts_ID);
		edtPortNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke stores the trimmed text as an int. Text that does not parse as an
				// int, including values past Integer.MAX_VALUE, leaves the stored port as it was.
				if (edtPortNumber.getText().toString().trim().length() != 0) {
					try {
					PreferenceConnector.writeInteger(
							LiveSettingsActivity.this,
							"LIVE_SERVER_PORT", Integer
									.parseInt(edtPortNumber.getText()
											.toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				} else {
					// Clearing the field removes the key, so a later readInteger returns its
					// caller's default: 0 for the version button, which then refuses, and 8070
					// when the screen reloads.
					PreferenceConnector
							.getEditor(LiveSettingsActivity.this).remove(
									"LIVE_SERVER_PORT")
							.commit();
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

		edtwebPortNumber = (EditText) findViewById(R.id.et_server_port_number_web);
		edtwebPortNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the live port: text that is not an int is not stored, and empty
				// text removes WEB_SERVER_PORT.
				if (edtwebPortNumber.getText().toString().trim().length() != 0) {
					try {
					PreferenceConnector.writeInteger(
							LiveSettingsActivity.this,
							"WEB_SERVER_PORT", Integer
									.parseInt(edtwebPortNumber.getText()
											.toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				} else {
					PreferenceConnector
							.getEditor(LiveSettingsActivity.this).remove(
									"WEB_SERVER_PORT")
							.commit();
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
		// Reads preferences, not the text fields, so it acts on what the watchers last stored.
		// Port text such as "80x" leaves the earlier stored port in force and that port is used.
		btn_getversion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String ipAddress = PreferenceConnector.readString(
						LiveSettingsActivity.this,
						"LIVE_SERVER_IP", null);
				Integer portNumber = PreferenceConnector.readInteger(
						LiveSettingsActivity.this,
						"LIVE_SERVER_PORT", 0);
				// A missing port reads as 0 and fails the port > 0 test, as does a stored negative
				// number; type 0 selects the live server path and edtversion.
				if (ipAddress != null && portNumber > 0) {
					DownloadVersionInfo(ipAddress, portNumber, 0);
				} else {
					// Also shown when the host key was removed because its field is empty.
					Toast.makeText(LiveSettingsActivity.this,
							"Please Enter correct Server IP and Port",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same checks for the web server; type 1 selects the EdgeWizard path and edtversionweb.
		btn_getversion_web.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String ipAddress = PreferenceConnector.readString(
						LiveSettingsActivity.this,
						"WEB_SERVER_IP", null);
				Integer portNumber = PreferenceConnector.readInteger(
						LiveSettingsActivity.this,
						"WEB_SERVER_PORT", 0);
				if (ipAddress != null && portNumber > 0) {
					DownloadVersionInfo(ipAddress, portNumber, 1);
				} else {
					Toast.makeText(LiveSettingsActivity.this,
							"Please Enter correct Server IP and Port",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Runs last, after all four TextWatchers are attached, so its setText calls fire them. A
		// missing LIVE_SERVER_PORT shows 8070 and the watcher then stores 8070; an empty host text
		// removes its key.
		readPreferenceSetting();
	}

	/**
	 * Fetches a version string by POST and writes it to the field for type: 0 fills edtversion
	 * from the live server, 1 fills edtversionweb from the web server. Both types use the single
	 * stored WEB_PROTOCOL, and a progress dialog stays up until the response or the error arrives.
	 */
	private void DownloadVersionInfo(String ipAddress, int portNumber, final int type) {
		try {
			// With no connection only a toast is shown; no dialog or request is created.
			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog pd_getversion_info = new ProgressDialog(
						this);
				pd_getversion_info.setMessage("Downloading Version Info");
				pd_getversion_info.setIndeterminate(true);
				// Not cancelable, so the user cannot dismiss it; only the two Volley callbacks
				// close it.
				pd_getversion_info.setCancelable(false);
				pd_getversion_info.show();
				// The protocol is read again here rather than from the radio buttons, so it
				// reflects the last value the radio listener stored.
				int idx = PreferenceConnector.readInteger(this,"WEB_PROTOCOL",0);
				String protocol = "";
				// Any index other than 0 or 1 leaves protocol empty, giving a URL that starts with
				// the host and has no scheme.
				switch (idx){
					case 0:
						protocol = "https://";
						break;
					case 1:
						protocol = "http://";
						break;
				}
				String url = "";
				if (StringUtils.isNotEmpty(ipAddress)) {
					if (type == 0) {
						url = protocol + ipAddress + ":" + portNumber
								+ "/ANDYLITESERVER/Version";
					} else if (type == 1) {
						url = protocol + ipAddress + ":" + portNumber
								+ "/EdgeWizard/Version";
					}
					// The shared application queue is used, so cancelling by tag in onDestroy
					// reaches this request.
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					// POST with no body parameters. Volley delivers both callbacks on the main
					// thread, which is why they can set text and dismiss the dialog directly.
					StringRequest myReq = new StringRequest(Request.Method.POST,
							url, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									// The same version slot serves both types, so it holds the
									// latest response whichever server sent it.
									version[0] = response;
									if (type == 0)
										edtversion.setText(version[0]);
									else if (type == 1)
										edtversionweb.setText(version[0]);
									pd_getversion_info.dismiss();
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Dismissed before the toast, so the error message is not hidden
							// behind the dialog.
							pd_getversion_info.dismiss();
							Toast.makeText(LiveSettingsActivity.this,
									"Error Occurred", Toast.LENGTH_SHORT).show();
						}
					});
					// Each attempt waits up to 10000 ms, with Volley's default retry count and
					// backoff multiplier, so an unreachable server can keep the dialog up longer
					// than a single timeout.
					myReq.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagging with the activity is what lets onDestroy's cancelAll(this) find this
					// request.
					myReq.setTag(this);
					// Keeps Volley from serving or storing this response in its cache, so each
					// press contacts the server.
					myReq.setShouldCache(false);
					requestQueue.add(myReq);
				}
			} else {
				// Reported only when checkNetworkConnection returns false; nothing else changes on
				// screen.
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// Any exception while building or queueing the request is printed and not rethrown, so
			// the click handler returns normally.
			e.printStackTrace();
		}

	}

	/**
	 * Fills the four server fields from preferences and, through the watchers, writes them back in
	 * the same form.
	 */
	private void readPreferenceSetting() {
		String ipAddress = PreferenceConnector.readString(this,
				"LIVE_SERVER_IP", null);
		String ipAddressweb = PreferenceConnector.readString(this,
				"WEB_SERVER_IP", null);
		// Ports default to 8070 for the live server and 8888 for the web server when their keys
		// are absent; the int is turned into text by concatenation.
		String portNumber = ""
				+ PreferenceConnector.readInteger(this,
						"LIVE_SERVER_PORT", 8070);
		String webportNumber = ""
				+ PreferenceConnector.readInteger(this,
				"WEB_SERVER_PORT", 8888);
		// A null host yields empty text, and the watcher then removes a key that was already
		// absent.
		edtIPAddress.setText(ipAddress);
		edtwebIPAddress.setText(ipAddressweb);
		// A stored 0 shows as empty text, and the port watcher then removes the key, so the next
		// visit shows 8070 instead. For example, stored 0 leads to empty text, the key is removed,
		// and the next load shows 8070, which is then stored.
		edtPortNumber.setText(portNumber.equals("0") ? null : portNumber);
		// Same rule for the web port, falling back to 8888 once the stored 0 has been removed.
		edtwebPortNumber.setText(webportNumber.equals("0") ? null : webportNumber);
	}
}
