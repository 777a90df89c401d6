/*
 * Edits the server database connection settings and keeps them in shared preferences through
 * PreferenceConnector. onCreate inflates the layout and calls initialiseUIFields, which wires each
 * control to a preference key. Each text field writes its trimmed value, or removes its key, on
 * every keystroke. The radio group stores the checked button's child index, and the spinner stores
 * the chosen company label. The two checkboxes are written back only in onPause. A ping button
 * starts a background thread that posts its results to the UI thread through a Handler.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the spinner's selection callbacks itself, so initialiseUIFields can register this
 * activity as the listener.
 */
public class DatabaseSettingActivity extends Activity implements AdapterView.OnItemSelectedListener {
	RadioGroup radioGroup;
	RadioButton rbUploadOverWifi,rbUploadOverGPRS;
	CheckBox checkBoxTruncateTableHistory,checkBoxIsLive;
	EditText edtServerIP,edtServerPort,edtDBName,edtDBUserName,edtDBPassword,etPingStatus;
	Spinner spinnerCompany;
	Button btnPing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates through the parent activity's context rather than this one's.
		View view1 = LayoutInflater.from(getParent()).inflate(R.layout.lite_database_settings,
				null);
		setContentView(view1);
		initialiseUIFields();
	}
	@Override
	protected void onPause() {
		// The checkboxes have no change listeners, so their state reaches preferences only here.
		// Both are hidden, so normally they still hold what readPerson loaded: true for truncate
		// history and false for online.
		super.onPause();
		System.out.println("inside onPause");
		if (checkBoxTruncateTableHistory.isChecked()){
			PreferenceConnector.writeBoolean(DatabaseSettingActivity.this, "BOOLIAN_TRUNCATE_HISTORY", true);
			Log.v("checkbox is checked", "checked" + checkBoxTruncateTableHistory.isChecked());
		}else{
			Log.v("checkbox is unchecked", "checked" + checkBoxTruncateTableHistory.isChecked());
			PreferenceConnector.writeBoolean(DatabaseSettingActivity.this, "BOOLIAN_TRUNCATE_HISTORY", false);
		}
		if (checkBoxIsLive.isChecked()){
			PreferenceConnector.writeBoolean(DatabaseSettingActivity.this, "BOOLIAN_IS_ONLINE", true);
		}else{
			PreferenceConnector.writeBoolean(DatabaseSettingActivity.this, "BOOLIAN_IS_ONLINE", false);
		}
	}
	private void initialiseUIFields() {
		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		rbUploadOverWifi = (RadioButton)findViewById(R.id.rb_upload_over_wifi_minime_inventory_activity_ID);
		rbUploadOverGPRS = (RadioButton)findViewById(R.id.rb_save_tag_locally_minime_inventory_activity_ID);
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		// The listener is attached before check() is called, so checking a button writes its child
		// index straight back to DUMP_TABLE. A stored value other than 0 or 1 leaves both buttons
		// unchecked.
		int dumpTable=PreferenceConnector.readInteger(DatabaseSettingActivity.this, "DUMP_TABLE", 0);
		switch (dumpTable) {
		case 0:
			radioGroup.check(R.id.rb_upload_over_wifi_minime_inventory_activity_ID);
			break;
		case 1:
			radioGroup.check(R.id.rb_save_tag_locally_minime_inventory_activity_ID);
			break;

		}

		checkBoxTruncateTableHistory=(CheckBox) findViewById(R.id.checkBox_truncate_table_history);
		checkBoxTruncateTableHistory.setVisibility(View.GONE);
		checkBoxIsLive=(CheckBox) findViewById(R.id.checkBox_isLive);
		checkBoxIsLive.setVisibility(View.GONE);
		edtServerIP=(EditText)findViewById(R.id.editText_ServerIP_Settings);
		// Runs on every keystroke, so the preference always mirrors the current text without a
		// save step.
		edtServerIP.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or whitespace-only text removes the key rather than storing a blank, so
				// readers fall back to their own default.
				if (edtServerIP.getText().toString().trim().length()!=0){
					PreferenceConnector.writeString(DatabaseSettingActivity.this, "LITE_SERVER_IP", edtServerIP.getText().toString().trim());
				}else{
					PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("LITE_SERVER_IP").commit();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		edtServerPort=(EditText)findViewById(R.id.editText_Server_Port_Settings);
		edtServerPort.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing "1433" stores 1433. Text such as "14a", or a number beyond int range,
				// throws and is ignored, so the previous port stays.
				if (edtServerPort.getText().toString().trim().length()!=0){
					try {
						PreferenceConnector.writeInteger(DatabaseSettingActivity.this, "LITE_SERVER_PORT", Integer.parseInt(edtServerPort.getText().toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				}else{
					PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("LITE_SERVER_PORT").commit();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});


		edtDBName=(EditText)findViewById(R.id.editText_Server_DB_Name_Settings);
		edtDBName.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtDBName.getText().toString().trim().length()!=0){
					PreferenceConnector.writeString(DatabaseSettingActivity.this, "SERVER_DATABASE_NAME", edtDBName.getText().toString().trim());
					Log.v("db name", edtDBName.getText().toString().trim());
				}else{
					PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_NAME").commit();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		edtDBUserName=(EditText)findViewById(R.id.editText_Server_DB_User_Name_Settings);
		edtDBUserName.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtDBUserName.getText().toString().trim().length()!=0){
					PreferenceConnector.writeString(DatabaseSettingActivity.this, "SERVER_DATABASE_USER_NAME", edtDBUserName.getText().toString().trim());
					Log.v("db edtDBUserName", edtDBUserName.getText().toString().trim());
				}else{
					PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_USER_NAME").commit();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		edtDBPassword=(EditText)findViewById(R.id.editText_Server_DB_Password_Settings);
		edtDBPassword.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptiness is judged on trimmed text, but the password is stored untrimmed. "  "
				// removes the key, while " pw " is saved with its spaces.
				if (edtDBPassword.getText().toString().trim().length()!=0){
					PreferenceConnector.writeString(DatabaseSettingActivity.this, "SERVER_DATABASE_PASSWORD", edtDBPassword.getText().toString());
				}else{
					PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_PASSWORD").commit();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		etPingStatus=(EditText)findViewById(R.id.tv_ping_ats_database_settingID);
		etPingStatus.setVisibility(View.GONE);
		btnPing=(Button)findViewById(R.id.btn_ping_ats_database_settingID);
		btnPing.setVisibility(View.GONE);
		btnPing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created inside onClick on the UI thread, so the Handler is bound to the main
				// looper and updateUI runs there.
				final Handler myHandler = new Handler();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Twenty rounds, each sleeping 2 seconds and then waiting up to 10 seconds
						// for a reply, so a full run lasts at least 40 seconds. Each round's text
						// is posted as soon as it is ready.
						for (int i=0;i<20;i++){
							final String res=doLongOperation();
							// Send the Runnable to the Handler
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									updateUI(res);
								}
							});
						}
					}
					private String doLongOperation() {
						String result;
						// The host is read again every round, so an edit made during polling
						// applies from the next ping.
						String host= edtServerIP.getText().toString().trim();
						System.out.println("Ping Poller Starts...");
						Date date=new Date();
						SimpleDateFormat sdf=new SimpleDateFormat("dd:MMM:yy HH:mm:ss");
						// Each result starts with a timestamp line, then a line with the outcome.
						result="at "+sdf.format(date)+"\n";
						try {
							// Wait 2 seconds before each ping.
							Thread.sleep(2000);
							InetAddress inet;
							inet = InetAddress.getByName(host);
							System.out.println("Sending Ping Request to " + host);
							if (inet.isReachable(10000)) {
								System.out.println("IP :" + host + " : is reachable");
								result +="IP :" + host + " : is reachable"+"\n";
							}else { 
								System.out.println("IP :" + host + " : is not reachable"); 
								result+="IP :" + host + " : is not reachable"+"\n";
							}
						} catch (UnknownHostException e) {
							System.err.println("Host does not exists");
							result +="Host does not exists"+"\n";
						} catch (IOException e) {
							System.err.println("Error in reaching the Host");
							result +="Error in reaching the Host"+"\n";
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
						return result;
					}
				}).start();		
			}
		});
		// The spinner is filled before readPerson runs, so the company list is in place when the
		// saved values are shown.
		spinnerCompany=(Spinner)findViewById(R.id.spinner_company_names_loginActivityID);
		spinnerCompany.setOnItemSelectedListener(this);
		loadSpinnerData();
		// Must come after every field is assigned, because it sets all of them. Each setText also
		// fires that field's watcher, which writes the same value back or removes an empty key.
		readPerson();
	}

	/**
	 * Builds the spinner from the company labels that DBHelper returns, shown with the platform's
	 * simple item and drop-down layouts.
	 */
	private void loadSpinnerData() {
		// database handler
		DBHelper db = new DBHelper(getApplicationContext());
		// Spinner Drop down elements
		List<String> lables = db.getAllCompanyLabels();
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinnerCompany.setAdapter(dataAdapter);
	}

	public void updateUI(String res) {
		// Prepends the new result, so the newest ping appears at the top of the status box.
		String temp = etPingStatus.getText().toString();
		etPingStatus.setText(res+"\n"+temp);
	}

	private void readPerson() {
		// A missing key yields null, which shows an empty field.
		edtServerIP.setText( PreferenceConnector.readString(DatabaseSettingActivity.this, "LITE_SERVER_IP", null));
		// An absent port shows 1433. A stored 0 becomes "0", which the next line turns into empty
		// text. Setting empty text then fires the port watcher, which removes the key.
		String strServerPort = ""+ PreferenceConnector.readInteger(DatabaseSettingActivity.this, "LITE_SERVER_PORT", 1433);
		edtServerPort.setText( (strServerPort.equals("0"))? null: strServerPort  );
		edtDBName.setText(PreferenceConnector.readString(DatabaseSettingActivity.this, "SERVER_DATABASE_NAME", null));
		edtDBUserName.setText(PreferenceConnector.readString(DatabaseSettingActivity.this, "SERVER_DATABASE_USER_NAME", null));
		edtDBPassword.setText(PreferenceConnector.readString(DatabaseSettingActivity.this, "SERVER_DATABASE_PASSWORD", null));
		// These defaults, truncate true and online false, are what onPause writes back while the
		// boxes stay hidden.
		checkBoxTruncateTableHistory.setChecked(PreferenceConnector.readBoolean(DatabaseSettingActivity.this, "BOOLIAN_TRUNCATE_HISTORY" , true));
		checkBoxIsLive.setChecked(PreferenceConnector.readBoolean(DatabaseSettingActivity.this, "BOOLIAN_IS_ONLINE", false));
	}
	/**
	 * Clears the connection keys and both checkbox flags, then reloads the form so it shows the
	 * defaults. COMPANY_NAME and DUMP_TABLE are left as they are.
	 */
	public void reset() {
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("LITE_SERVER_IP").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("LITE_SERVER_PORT").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_NAME").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_USER_NAME").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("SERVER_DATABASE_PASSWORD").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("BOOLIAN_TRUNCATE_HISTORY").commit();
		PreferenceConnector.getEditor(DatabaseSettingActivity.this).remove("BOOLIAN_IS_ONLINE").commit();
		readPerson();
	}
	/**
	 * Stores the label text at the chosen position, not the index, under COMPANY_NAME.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// store it to sharedPreference
		PreferenceConnector.writeString(DatabaseSettingActivity.this,"COMPANY_NAME",parent.getItemAtPosition(position).toString());	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * As a field initializer, this is built when the activity object is constructed, so it already
	 * exists when initialiseUIFields attaches it.
	 */
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
			// The stored value is the button's position among the group's children, so it matches
			// the switch cases only if the buttons sit in that order.
			int index = radioGroup.indexOfChild(radioButton);
			PreferenceConnector.writeInteger(DatabaseSettingActivity.this, "DUMP_TABLE", index);
		}
	};
}
