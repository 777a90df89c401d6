/*
 * Lists the audits assigned to this device's dock door and downloads a chosen one into the local
 * tables for later auditing. "Get details" posts to the web server through Volley, keeps only the
 * audits whose dock door matches the one mapped from the stored reader id, and fills a full list
 * plus PC and handheld subsets; the device radio group then swaps the list adapter between them. A
 * row's download button starts DownloadService with a DownloadResultReceiver, and the service
 * reports back through onReceiveResult. The dock door list that feeds the spinner can be refreshed
 * from the server into the local database. The local audits button shows the AUDIT_MAIN row count
 * and is recounted after each download or return from the local list.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.DownloadResultReceiver.Receiver;
import ats.in.dolphinrfidhierarchy.andy.live.view.LocalAudtisList;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListActivity whose list adapter is replaced whenever a different audit list is shown; as a
 * Receiver it gets the result codes sent by DownloadService.
 */
public class AuditActivity extends ListActivity implements OnClickListener, Receiver {

	/**
	 * Whichever adapter is installed at the moment; reassigned on every list switch, so onResume's
	 * notifyDataSetChanged acts on the list that adapter wraps.
	 */
	LiveAuditCustomAdapter adapter;
	Button btnGetDetails, btnHelp, btnUpdateDockdoorList, btnLocalAudits;
	RadioGroup radioGroupAudit,radioGroupDevice;
	RadioButton rbAllActiveAudits, rbThisDeviceOnly, rvSelectDockdoor, rb_pc, rb_handheld;
	CheckBox cbOnlyForThisDevice;
	Spinner spDockdoor;
	RelativeLayout llForDD;
	TableLayout tableLayout;
	EditText edtStartDate, edtEndDate;
	/**
	 * Set by whichever date field was tapped; updateLabel reads it to decide whether the picked
	 * date becomes the start date or the end date, since both pickers share one listener.
	 */
	boolean booleanStartDate=false;
	/**
	 * Local id of the dock door picked in the spinner; the first spinner entry sets it to 0
	 * without a lookup.
	 */
	long selectdDockdoorID=0;
	/**
	 * One Calendar shared by both date pickers, so each dialog opens on the last date picked in
	 * either field.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	/**
	 * Full filtered audit list; the PC and handheld lists below hold the same LiveAuditParameters
	 * objects, not copies.
	 */
	ArrayList<LiveAuditParameters> arrAudits = new ArrayList<LiveAuditParameters>();
	ArrayList<LiveAuditParameters> arrAudits_pc = new ArrayList<LiveAuditParameters>();
	ArrayList<LiveAuditParameters> arrAudits_hand_held = new ArrayList<LiveAuditParameters>();
	String from_date, to_date;
	static int id;
	/**
	 * Replaced with every AUDIT_MAIN row each time isAuditPresentAlready runs.
	 */
	ArrayList<LiveAuditParameters> arrayList = new ArrayList<LiveAuditParameters>();
	Date dtFromDate, dtToDate;
	/**
	 * Dock door names in spinner order; onItemSelected indexes it with the spinner position, so it
	 * must be reloaded together with the spinner adapter.
	 */
	List<String> lables;
	private static final int NEW_PROGRESS = 123;
	/**
	 * Updated from the booleans carried by result codes 0 and 3 in onReceiveResult.
	 */
	boolean isDownloadCompleted = true; 
	int complete;
	/**
	 * Shared by the two JDBC list tasks: each creates a new dialog in onPreExecute and dismisses
	 * it in onPostExecute, so two such tasks running together would leave the first dialog open.
	 */
	private ProgressDialog pDialogMain;
	/**
	 * Read once in onCreate from the "LOCATIONN_ID" preference (0 when absent) and sent both in
	 * the URL and in the body of the audit list request.
	 */
	private int locationID;
	/**
	 * 0 while the first device radio button (PC) is checked, 1 otherwise;
	 * GetLiteAuditListFromServer uses it to pick which subset to rebuild.
	 */
	int audit_type;
	/**
	 * checkedIndexAudit is set to 0 in initialiseUIFields and not changed by the audit radio
	 * listener; GetLiteAuditListFromServer only switches to a device subset when it equals 2.
	 */
	int checkedIndexAudit,checkedIndexDevice;

	/**
	 * A message whose "RESULT" int is 1 recounts the local audits and refreshes their button; any
	 * other message is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().getInt("RESULT") == 1) {
				displayShowAuditButtonLable();
			}
		}
	};
	
	/**
	 * The adapter is installed before initialiseUIFields because checking the device radio there
	 * can call loadListpc; that call does nothing while arrAudits is empty. The spinner is filled
	 * afterwards because spDockdoor is only found in initialiseUIFields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_audit_activity);
		this.setListAdapter(adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits));
		initialiseUIFields();
		loadSpinnerData();
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
	}
	/**
	 * Empties the full audit list each time the screen comes back. Only an adapter backed by
	 * arrAudits loses its rows; a PC or handheld adapter keeps them. Because loadListpc and
	 * loadListhandheld need arrAudits to be non-empty, switching device does nothing until audits
	 * are fetched again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		arrAudits.clear();
		adapter.notifyDataSetChanged();
		displayShowAuditButtonLable();
	}
	/**
	 * Binds the views and sets the defaults: all active audits, PC device, date table hidden until
	 * the checkbox is ticked.
	 */
	private void initialiseUIFields() {
		tableLayout = (TableLayout) findViewById(R.id.tableLayout1);
		llForDD = (RelativeLayout) findViewById(R.id.ll_for_b);
		edtStartDate = (EditText) findViewById(R.id.edt_str_audit_start_date_live_audit_activity_ID);
		edtEndDate = (EditText) findViewById(R.id.edt_str_audit_end_date_live_audit_activity_ID);
		btnGetDetails = (Button) findViewById(R.id.btn_get_details_live_audit_activity_ID);
		btnGetDetails.setOnClickListener(this);
		btnLocalAudits = (Button) findViewById(R.id.btn_show_local_audits_live_audit_activity_ID);
		btnLocalAudits.setOnClickListener(this);
		btnHelp = (Button) findViewById(R.id.btn_help_live_audit_activity_ID);
		btnHelp.setText(LabelProperties.getName("HELP"));
		btnHelp.setOnClickListener(this);
		btnUpdateDockdoorList = (Button) findViewById(R.id.btn_update_dockdoor_list_live_audit_activity_ID);
		btnUpdateDockdoorList.setOnClickListener(this);
		spDockdoor = (Spinner) findViewById(R.id.sp_dock_door_live_audit_activity_ID);
		radioGroupAudit = (RadioGroup) findViewById(R.id.radiogroup2);
		radioGroupAudit.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener1);
		rbAllActiveAudits = (RadioButton) findViewById(R.id.rb_all_active_audits_live_audit_activity_ID);
		rbThisDeviceOnly = (RadioButton) findViewById(R.id.rb_this_device_only_live_audit_activity_ID);
		rvSelectDockdoor = (RadioButton) findViewById(R.id.rb_select_dockdoor_from_below_list_live_audit_activity_ID);
		radioGroupDevice= (RadioGroup) findViewById(R.id.radiogroup);
		radioGroupDevice.setOnCheckedChangeListener(radioGroupDeviceCheckedChangeListener);
		rb_pc = (RadioButton) findViewById(R.id.rb_pc_asset_audit_activity_ID);
		rb_handheld = (RadioButton) findViewById(R.id.rb_handheld_asset_audit_activity_ID);
		radioGroupAudit.check(R.id.rb_all_active_audits_live_audit_activity_ID);
		radioGroupDevice.check(R.id.rb_pc_asset_audit_activity_ID);
		// These assignments run after the check() calls, so they end at 0 whether or not the
		// device listener fired during those calls.
		checkedIndexAudit = 0;
		checkedIndexDevice = 0;
		audit_type=0;
		cbOnlyForThisDevice = (CheckBox) findViewById(R.id.cb_only_assigned_for_this_device_live_audit_activity_ID);
		// Ticking shows the date table and hides the audit options and dock door row; unticking
		// brings back the audit options, and the dock door row only when the select-dockdoor
		// option is checked. The date field listeners are attached on every tick, each one
		// replacing the previous listener.
		cbOnlyForThisDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(((CheckBox) v).isChecked()){
					tableLayout.setVisibility(View.VISIBLE);
					radioGroupAudit.setVisibility(View.GONE);
					llForDD.setVisibility(View.GONE);
					spDockdoor.setVisibility(View.GONE);

					edtStartDate.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Marks this pick as the start date before the dialog opens;
							// updateLabel reads the flag when the date is set.
							booleanStartDate=true;
							new DatePickerDialog(AuditActivity.this, dateSetListener, 
									dateAndTime.get(Calendar.YEAR), 
									dateAndTime.get(Calendar.MONTH),
									dateAndTime.get(Calendar.DAY_OF_MONTH)).show();		
						}
					});
					
					edtEndDate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the flag so the shared listener writes the picked date to the
							// end date field.
							booleanStartDate=false;
							new DatePickerDialog(AuditActivity.this, dateSetListener, 
									dateAndTime.get(Calendar.YEAR), 
									dateAndTime.get(Calendar.MONTH),
									dateAndTime.get(Calendar.DAY_OF_MONTH)).show();		
						}
					});

				}else{
					tableLayout.setVisibility(View.GONE);
					radioGroupAudit.setVisibility(View.VISIBLE);
					if(radioGroupAudit.getCheckedRadioButtonId() == R.id.rb_select_dockdoor_from_below_list_live_audit_activity_ID){
						llForDD.setVisibility(View.VISIBLE);
						spDockdoor.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		// Maps the chosen spinner row to a dock door id. For example, labels ["A","B"] with
		// position 1 looks up "B" in the dockdoor table, while position 0 gives 0.
		spDockdoor.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("selected dockdoor lables.get("+position+")"+lables.get(position));
				if(position>0){
					// A new DBHelper is built on each selection, using the application context
					// rather than the activity.
					DBHelper dbhelper=new DBHelper(getApplicationContext());
					selectdDockdoorID	=	dbhelper.getIdFromTable("dockdoor", lables.get(position));
				}else{
					selectdDockdoorID=0;
				}
				System.out.println("selectdDockdoorID::"+selectdDockdoorID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * The dock door row is visible only while the select-dockdoor option is checked; the other two
	 * options hide it.
	 */
	OnCheckedChangeListener radioGroupOnCheckedChangeListener1=new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_this_device_only_live_audit_activity_ID:
				llForDD.setVisibility(View.GONE);
				spDockdoor.setVisibility(View.GONE);
				break;
			case R.id.rb_select_dockdoor_from_below_list_live_audit_activity_ID:
				llForDD.setVisibility(View.VISIBLE);
				spDockdoor.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_all_active_audits_live_audit_activity_ID:
				llForDD.setVisibility(View.GONE);
				spDockdoor.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The index is the checked button's position among all children of the group, so the layout
	 * order decides the meaning: index 0 is PC (audit_type 0), and any other index is handheld
	 * (audit_type 1). The this-device-only option is shown only for PC.
	 */
	OnCheckedChangeListener radioGroupDeviceCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {					
			RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
			checkedIndexDevice = group.indexOfChild(checkedRadioButton);
			System.out.println("checkedIndexDevice::"+checkedIndexDevice);
			if(checkedIndexDevice == 0){
				audit_type =0;
				rbThisDeviceOnly.setVisibility(View.VISIBLE);
				loadListpc();			
			}else{
				audit_type =1;
				rbThisDeviceOnly.setVisibility(View.GONE);
				loadListhandheld();
			}
		}
	};
	
	/**
	 * Counts AUDIT_MAIN rows; 3 rows give the label "Show Audits(3)", and 0 rows hide the button.
	 */
	private void displayShowAuditButtonLable() {
		DBHelper dbhelper=new DBHelper(getApplicationContext());
		String selectQuery="SELECT COUNT(*) FROM AUDIT_MAIN";
		int count=dbhelper.getCount(selectQuery);
		if(count>0){
			btnLocalAudits.setVisibility(View.VISIBLE);
			btnLocalAudits.setText("Show Audits("+count+")");
		}else{
			btnLocalAudits.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the spinner from every DOCKDOORNAME in the local dockdoor table. It runs on create
	 * and after each dock door refresh, which keeps lables and the spinner positions aligned.
	 */
	private void loadSpinnerData() {
		DBHelper dbHelper=new DBHelper(getApplicationContext());
		lables= dbHelper.getAllLabels("SELECT DOCKDOORNAME FROM dockdoor");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDockdoor.setAdapter(dataAdapter);
	}

	private void loadListpc() {
		// The view switches to a filtered list only after audits have been loaded. The PC and
		// handheld lists are filled with the audit list in getAuditListfromServer.
		if (arrAudits.size() != 0) {
			this.setListAdapter(adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits_pc));
		}
	}
	/**
	 * Same rule as loadListpc: the handheld subset is shown only after a fetch has filled
	 * arrAudits.
	 */
	private void loadListhandheld() {
		if (arrAudits.size() != 0) {
			this.setListAdapter(adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits_hand_held));
		}
	}

	/**
	 * Both strings use the day-abbreviated month-four digit year pattern in English, so the month
	 * abbreviation does not change with the device locale, and the display and server forms are
	 * identical.
	 */
	private void updateLabel() {
		System.out.println("dateAndTime::"+dateAndTime);
		Date date=dateAndTime.getTime();
		System.out.println("date::"+date);
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		String serverFormat=new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);
		String disPlayFormat =sdf.format(date);
		// The flag set by the tapped field decides whether from_date or to_date, and which text
		// field, receives the value.
		if(booleanStartDate){
			this.dtFromDate=date;
			from_date=serverFormat;
			edtStartDate.setText(""+disPlayFormat);
		}else{
			this.dtToDate=date;
			to_date=serverFormat;
			edtEndDate.setText(""+disPlayFormat);
		}

	}
	/**
	 * The picker's zero-based month goes straight into Calendar.MONTH, which is also zero-based;
	 * the time of day stays as it was in dateAndTime.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};

	/**
	 * Buttons are matched by identity. Help does nothing. A dock door refresh needs saved server
	 * details. The local audits list cannot open while DownloadService is running, and request
	 * code 1 matches the case in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnGetDetails) {
			getAuditListfromServer();
		} else if (v == btnHelp) {

		} else if (v == btnUpdateDockdoorList) {
			if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){
				getDocDoorList(this);
			}else{
				Toast.makeText(AuditActivity.this, "Please Check settings."
						, Toast.LENGTH_SHORT).show();	
			}
		} else if (v == btnLocalAudits) {
			if(isMyServiceRunning(DownloadService.class)==false){
				Intent intent=new Intent(getBaseContext(), LocalAudtisList.class);
				PreferenceConnector.writeString(getBaseContext(), "START_FROM", "LITE");
				startActivityForResult(intent, 1);
			}else{
				Toast.makeText(AuditActivity.this, "Please wait Audit is dowloading."
						, Toast.LENGTH_SHORT).show();
			}
		}

	}
	public void getDocDoorList(final Context context){
		try {
			if(UtilityMethods.checkNetworkConnection(context)){
				String ip=	PreferenceConnector.readString(context, "WEB_SERVER_IP",null); 
				int webPort=PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
				int protocol=PreferenceConnector.readInteger(context, "WEB_PROTOCOL", 0);
				String protocolType="";
				if(protocol==0){
					protocolType="https://";
				}else if(protocol==1){
					protocolType="http://";
				}

				String url = "";
				if(StringUtils.isNotEmpty(ip)){

					url = protocolType+ip+":"+webPort+"/EdgeWizard/op0018.1";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject object = new JSONObject();
					// The body always asks for company "1".
					object.put("companyId", "1");

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object,
							new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response op0015.37", response.toString());								
							JSONObject json = null;
							try {
								DBHelper db=new DBHelper(context);
								json = new JSONObject(response.toString());

								// Each resData entry becomes one dock door row with six fields in
								// this order, followed by one details row for each item in its
								// dockDoorDetailsList.
								JSONArray docDoorListArray=json.getJSONArray("resData");

								for (int i = 0; i < docDoorListArray.length(); i++) {

									JSONObject docDoorListJsonObject = docDoorListArray.getJSONObject(i);

									String[] docDoorListValues={String.valueOf(docDoorListJsonObject.get("dockDoorId")),String.valueOf(docDoorListJsonObject.get("dockDoorName")),
											String.valueOf(docDoorListJsonObject.get("companyId")),String.valueOf(docDoorListJsonObject.get("businessLogic")),
											String.valueOf(docDoorListJsonObject.get("inflowdelay")),String.valueOf(docDoorListJsonObject.get("outFlowdelay"))};

									db.addDockdoor(docDoorListValues);
									JSONArray docdoordetailsListArray = docDoorListJsonObject.getJSONArray("dockDoorDetailsList");

									for(int j=0; j<docdoordetailsListArray.length(); j++){	
										JSONObject docDoorDetailsJsonObject = docdoordetailsListArray.getJSONObject(j);
										String[] docDoorDetailsValues={String.valueOf(docDoorDetailsJsonObject.get("dockDoorId")),String.valueOf(docDoorDetailsJsonObject.get("readerId")),
												String.valueOf(docDoorDetailsJsonObject.get("channelId")),String.valueOf(docDoorDetailsJsonObject.get("direction"))};
										db.addDockdoordetails(docDoorDetailsValues);

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getBaseContext(), "Dockdoor list update failed.", Toast.LENGTH_LONG).show();
								return;
							}
							loadSpinnerData();
							Toast.makeText(getBaseContext(), "Dockdoor list updated successfully.", Toast.LENGTH_LONG).show();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(context, "Dockdoor list update failed.", Toast.LENGTH_SHORT).show();
						}
					}) { 

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// 10 second timeout with Volley's default retry count and backoff; caching is
					// off, so each press asks the server again.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjectRequest.setTag(context);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				}else{
					Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getAuditListfromServer() {
		try{
			if(UtilityMethods.checkNetworkConnection(this)){
				final ProgressDialog dialog = new ProgressDialog(this);
				String ip=	PreferenceConnector.readString(this, "WEB_SERVER_IP",null); 
				int webPort=PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int protocol=PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolType="";
				if(protocol==0){
					protocolType="https://";
				}else if(protocol==1){
					protocolType="http://";
				}

				String url = "";
				if(StringUtils.isNotEmpty(ip)){

					// Same URL building as getDocDoorList; the location id goes both in the query
					// string and in the JSON body.
					url = protocolType+ip+":"+webPort+"/EdgeWizard/op0024.13?locationId="+ locationID;
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject object = new JSONObject();
					object.put("locationId", locationID);

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object,
							new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response All Audit", response.toString());								
							JSONObject json = null;
							// The fields get new lists instead of being cleared. The current
							// adapter keeps its own list until a non-empty result installs a new
							// adapter below.
							arrAudits=new ArrayList<LiveAuditParameters>();
							arrAudits_pc=new ArrayList<LiveAuditParameters>();
							arrAudits_hand_held=new ArrayList<LiveAuditParameters>();
							
							try {
								json = new JSONObject(response.toString());
								String resMsg=json.getString("resMsg");
								
								// The server's "Audit not found." message is shown as a toast, and
								// in that case the lists stay empty and the current adapter is
								// kept.
								if(!resMsg.equalsIgnoreCase("Audit not found.")){
									JSONArray auditListArray=json.getJSONArray("resData");
									Context context = getBaseContext();
									// The stored READER_ID is mapped through the local tables to a
									// dock door id. For example, if reader 7 maps to dock door 3,
									// only entries whose dockDoorId string is "3" are kept.
									int core_dockdoor_id = PreferenceConnector.readInteger(context, "READER_ID", 0);
									DBHelper dbhelper=new DBHelper(getApplicationContext());
									int  dockdoor_id= dbhelper.getDocdoorId(Integer.parseInt(String.valueOf(core_dockdoor_id)));
									
									try {
										for(int i=0; i<auditListArray.length(); i++){
											LiveAuditParameters liveAuditParameters=new LiveAuditParameters();
											JSONObject auditListObject=auditListArray.getJSONObject(i);
											String dockdoorId = auditListObject.getString("dockDoorId");
											// Only the name, id and status are copied from each
											// matching entry.
											if(dockdoorId.equalsIgnoreCase(String.valueOf(dockdoor_id))){
												liveAuditParameters.setAuditName(auditListObject.getString("auditName"));
												liveAuditParameters.setAuditId(auditListObject.getString("auditId"));
												liveAuditParameters.setStatus(auditListObject.getString("status"));
			
												arrAudits.add(liveAuditParameters);
												// Audit type "0" is a PC audit and "1" a handheld one,
												// for the device radio buttons.
												if ("0".equals(auditListObject.optString("auditType"))) {
													arrAudits_pc.add(liveAuditParameters);
												}else if ("1".equals(auditListObject.optString("auditType"))) {
													arrAudits_hand_held.add(liveAuditParameters);
												}
											}
										}
			
										// The full matching list is shown whatever device is
										// selected; an empty result shows a toast and keeps the
										// previous adapter.
										if(arrAudits!=null && arrAudits.size()>0){
											adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits);
											setListAdapter(adapter);
										}else{
											Toast.makeText(AuditActivity.this, "Audit not found."
													, Toast.LENGTH_LONG).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_LONG).show();
								}
								// Reached when parsing succeeds, whether or not audits were found.
								dialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						// A network or server error only shows a toast, and all three lists keep
						// their freshly emptied state.
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(AuditActivity.this, "Unable to get audit list.", Toast.LENGTH_SHORT).show();
						}
					}) { 

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					requestQueue.add(jsonObjectRequest);
				}else{
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a caller's list by reference (the presized list is replaced at once by the argument),
	 * so changes to that list appear after notifyDataSetChanged.
	 */
	@SuppressWarnings("hiding")
	public class LiveAuditCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		ArrayList<LiveAuditParameters> arrAuditList;

		public LiveAuditCustomAdapter(Context ctx, ArrayList<LiveAuditParameters> arrList) {
			mInflater = LayoutInflater.from(ctx);
			context = ctx;
			arrAuditList = new ArrayList<LiveAuditParameters>(arrList.size());
			arrAuditList = arrList;

		}

		@Override
		public int getCount() {
			int count = 0;
			count = arrAuditList.size();
			return count;
		}

		@Override
		public LiveAuditParameters getItem(int position) {
			// Positions past the end return null instead of throwing.
			if (position < arrAuditList.size()) {
				LiveAuditParameters val = arrAuditList.get(position);
				return val;
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_live_audit, null);
				holder = new ViewHolder();
				holder.tvAuditId = (TextView) convertView.findViewById(R.id.tv_audit_id_row_layout_for_live_audit_ID);
				holder.tvAuditName = (TextView) convertView.findViewById(R.id.tv_audit_name_row_layout_for_live_audit_ID);
				holder.tvCreatedBy = (TextView) convertView.findViewById(R.id.tv_created_by_row_layout_for_live_audit_ID);
				holder.tvCreatedDate = (TextView) convertView.findViewById(R.id.tv_created_date_row_layout_for_live_audit_ID);
				holder.btnGetAuditData = (Button) convertView.findViewById(R.id.btn_get_audit_data_row_layout_for_live_audit_ID);
				holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_audit_data_row_layout_for_live_audit_ID);
				holder.btnDelete.setVisibility(View.GONE);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.relativeLayout);
				holder.layout.setVisibility(View.GONE);
				convertView.setTag(holder);
				convertView.setTag(R.id.tv_audit_id_row_layout_for_live_audit_ID, holder.tvAuditId);
				convertView.setTag(R.id.tv_audit_name_row_layout_for_live_audit_ID, holder.tvAuditName);
				convertView.setTag(R.id.tv_created_by_row_layout_for_live_audit_ID, holder.tvCreatedBy);
				convertView.setTag(R.id.tv_created_date_row_layout_for_live_audit_ID, holder.tvCreatedDate);
				convertView.setTag(R.id.btn_get_audit_data_row_layout_for_live_audit_ID, holder.btnGetAuditData);
				convertView.setTag( R.id.btn_delete_audit_data_row_layout_for_live_audit_ID, holder.btnDelete);
				convertView.setTag(R.id.relativeLayout, holder.layout);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A failure while binding is logged. A date that cannot be formatted is shown unformatted.
			try {
				LiveAuditParameters liveAuditParameters = arrAuditList.get(position);
				holder.tvAuditId.setText(liveAuditParameters.getAuditId());
				holder.tvAuditName.setText(liveAuditParameters.getAuditName());
				holder.tvCreatedDate.setText(liveAuditParameters.getCreatedDate());
				holder.tvCreatedDate.setText(Util.getFormatedDate(liveAuditParameters.getCreatedDate()));
				
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is set again on every bind so that the captured position always matches
			// the row being shown. RUNNING_ID is written as "1" before the network check; result
			// code 3 resets it to "0".
			holder.btnGetAuditData.setOnClickListener(new OnClickListener() {
				private int pos = position;

				@Override
				public void onClick(View v) {
					PreferenceConnector.writeString(AuditActivity.this,PreferenceConnector.RUNNING_ID,"1");
					if (UtilityMethods.checkNetworkConnection(getApplicationContext())) {		
						Log.v("list item clicked " + position, "inside convertView setOnClickListener");
						System.out.println(" arrAuditList.get("+pos+").getAuditId()::"+arrAuditList.get(pos).getAuditId());

						// Only one download at a time: a running DownloadService blocks the click,
						// and so does an audit id already in AUDIT_MAIN.
						if(isMyServiceRunning(DownloadService.class)){
							Toast.makeText(AuditActivity.this, "Please wait Service is running", Toast.LENGTH_SHORT).show();
						}else{

							if(isAuditPresentAlready(arrAuditList.get(pos).getAuditId())==false){
								Toast.makeText(AuditActivity.this, "downloading Audit", Toast.LENGTH_LONG).show();
								// A fresh receiver is made for each download and stored in the
								// preferences, in PreferenceStrore and in the intent, so the
								// service can reach this activity through any of them.
								mReceiver = new DownloadResultReceiver(new Handler());
								mReceiver.setReceiver(AuditActivity.this);
								final Intent intent = new Intent(AuditActivity.this,DownloadService.class);
								intent.putExtra("Id", arrAuditList.get(pos).getAuditId());
								// The service gets the audit id, the whole list, the chosen item
								// in a bundle and its position as a string.
								intent.putExtra("Item", arrAuditList);
								Bundle bundle = new Bundle();
								intent.putExtra("receiver", mReceiver);
								bundle.putSerializable("LiveAuditParameters",arrAuditList.get(pos));
								PreferenceConnector.writeString(AuditActivity.this,PreferenceConnector.AUDIT_ID,arrAuditList.get(pos).getAuditId());
								PreferenceConnector.setLiveauditpameterObject(arrAuditList.get(pos));
								PreferenceConnector.setRECEIVER(AuditActivity.this, mReceiver);
								PreferenceStrore.getInstance().setResultReceiver(mReceiver);
								String po = String.valueOf(pos);
								bundle.putString("pos", po);
								intent.putExtras(bundle);
								startService(intent);
							}else{
								Toast.makeText(AuditActivity.this, "Audit is already downloaded", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
					}						
				}
			});		
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvAuditId, tvAuditName, tvCreatedDate, tvCreatedBy;
		Button btnGetAuditData,btnDelete;
		LinearLayout layout;
	}

	/**
	 * Copies the whole dock door and dock door details tables over JDBC into the local database.
	 * truncateAuditTables runs before the connection is opened, so it runs even when the
	 * connection fails.
	 */
	class UpdateDockdoorListFromServer extends AsyncTask<String, String, String> {
		Date startTime, endTime;
		String errorString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(AuditActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... params) {
			DBHelper dbhelper=new DBHelper(getBaseContext());
			System.out.println("inside doInBackground");
			Connection con=null;
			try {
				dbhelper.truncateAuditTables();
				con=UtilityMethods.establishConnection(getBaseContext());

				Statement stmt=con.createStatement();
				String dockdoorSelectQuery="SELECT DOCKDOORID,DOCKDOORNAME,COMPANYID,BUSNESSLOGIC,INFLOWDELAY,OUTFLOWDELAY FROM DOCKDOOR";
				ResultSet dockdoorResultSet=stmt.executeQuery(dockdoorSelectQuery);
				// The column count comes from the result metadata, so each row array has one slot
				// per selected column, filled from JDBC's 1-based index into 0-based slots.
				int numOfCol=dockdoorResultSet.getMetaData().getColumnCount();
				System.out.println("result::"+dockdoorResultSet);  
				while(dockdoorResultSet.next()){ 
					String[] colStrings=new String[numOfCol];
					int colIndex=1;
					while(colIndex<=numOfCol){
						colStrings[colIndex-1]=dockdoorResultSet.getString(colIndex);
						colIndex++;
					}
					dbhelper.addDockdoor(colStrings);
				}
				dockdoorResultSet.close();
				System.out.println("dockDoor data inserted successfully");

				String dockdoorDetailsSelectQuery="SELECT DOCKDOORID,READERID,CHANNELID,DIRECTION FROM DOCKDOORDETAILS";
				ResultSet dockdoorDetailsResultSet=stmt.executeQuery(dockdoorDetailsSelectQuery);
				int numOfColDD=dockdoorDetailsResultSet.getMetaData().getColumnCount();
				System.out.println("result::"+dockdoorDetailsResultSet);  
				while(dockdoorDetailsResultSet.next()){ 
					String[] colStrings=new String[numOfColDD];
					int colIndex=1;
					while(colIndex<=numOfColDD){
						colStrings[colIndex-1]=dockdoorDetailsResultSet.getString(colIndex);
						colIndex++;
					}
					dbhelper.addDockdoordetails(colStrings);
				}
				dockdoorDetailsResultSet.close();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} finally {
				try {
					if (con != null) con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any exception message becomes a toast; otherwise the spinner is reloaded from the
			// new rows.
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			} else {
				loadSpinnerData();
				Toast.makeText(getBaseContext(), "Dockdoor list updated successfully.", Toast.LENGTH_LONG).show();
			}
			pDialogMain.dismiss();
		}
	}

	/**
	 * Runs a query string passed in params[0] over JDBC and rebuilds arrAudits from the rows. The
	 * list is cleared on the UI thread in onPreExecute and filled in doInBackground.
	 */
	class GetLiteAuditListFromServer extends AsyncTask<String, String, String> {
		Date startTime, endTime;
		String errorString;
		int size = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(AuditActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
			arrAudits.clear();
		}

		/**
		 * Maps "DEFAULT" in any case to "ADMIN" and returns any other value unchanged; for
		 * example, "default" becomes "ADMIN" and "X" stays "X".
		 */
		public String checkForADMIN(String param) {
			return param.equalsIgnoreCase("DEFAULT") ? "ADMIN" : param;

		}

		@Override
		protected String doInBackground(String... params) {
			errorString = null;
			Log.i("Android", " MySQL Connect Example.");
			Connection con = null;
			try {
				con=UtilityMethods.establishConnection(AuditActivity.this);
				Statement stmt;
				stmt = con.createStatement();
				System.out.println("query::"+params[0]);
				ResultSet rs = stmt.executeQuery(params[0]);
				int colCount = rs.getMetaData().getColumnCount();
				Log.v("Col count" + colCount, "row count::" + rs.getRow()+ "result set count"+ rs.getFetchSize());
				while (rs.next()) {

					// The first seven columns fill the parameters in query order, the fourth
					// passing through checkForADMIN, and the last two arguments are fixed at 0.
					LiveAuditParameters parameters = new LiveAuditParameters(
							rs.getString(1), 
							rs.getString(2), rs.getString(3),
							checkForADMIN(rs.getString(4)),
							rs.getString(5),
							rs.getString(6),
							rs.getString(7),0,0);
					arrAudits.add(parameters);
				}
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				errorString = e.getMessage();
				if (con != null) {
					try {
						con.rollback();
					} catch (SQLException e1) {
						errorString = e.getMessage();
						e1.printStackTrace();
					} finally {
						try {
							con.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}
				Log.w("Error connection", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			} else {
				// The full list is installed first. When checkedIndexAudit is 2, the subset for
				// the current audit_type is rebuilt and installed over it; otherwise the subsets
				// are refilled and the full list stays on screen.
				adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits);
				setListAdapter(adapter);
				adapter.notifyDataSetChanged();

				System.out.print("handheld size"+arrAudits_hand_held.size());
				System.out.print("pc size"+arrAudits_pc.size());

				// audit type "0" goes to the PC list and "1" to the handheld list; here
				// getAuditType is compared ignoring case.
				if (checkedIndexAudit == 2) {
					if (audit_type == 0) {
						arrAudits_pc.clear();
					}else if(audit_type == 1){
						arrAudits_hand_held.clear();
					}
					for (int i = 0; i < arrAudits.size(); i++) {
						if (audit_type == 0){
							if (arrAudits.get(i).getAuditType().equalsIgnoreCase("0")) {
								arrAudits_pc.add(arrAudits.get(i));
							}
						}else if(audit_type == 1){
							if(arrAudits.get(i).getAuditType().equalsIgnoreCase("1")){
								arrAudits_hand_held.add(arrAudits.get(i));
							}
						}
					}
					if (audit_type == 0) {
						adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits_pc);
						setListAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else if(audit_type == 1){
						adapter = new LiveAuditCustomAdapter(AuditActivity.this, arrAudits_hand_held);
						setListAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}else{
					if (audit_type == 0) {
						arrAudits_pc.clear();
					}else if (audit_type == 1) {
						arrAudits_hand_held.clear();
					}
					for (int i = 0; i < arrAudits.size(); i++) {
						if ("0".equals(arrAudits.get(i).getAuditType())) {
							arrAudits_pc.add(arrAudits.get(i));
						}else if ("1".equals(arrAudits.get(i).getAuditType())) {
							arrAudits_hand_held.add(arrAudits.get(i));
						}
					}
				}
				// The toast covers an empty result; the dialog is dismissed on both the error and
				// success paths.
				if(arrAudits.size()<=0){
					Toast.makeText(getBaseContext(), "Audit does not found.", Toast.LENGTH_SHORT).show();
				}
			}
			pDialogMain.dismiss();
		}

	}

	/**
	 * Downloads an audit and its assets from the server into the local tables.
	 */	
	class GetAssetAuditDateFromServer extends AsyncTask<String, String, String> {
		/**
		 * isSuccess and the two -1 counters are set here only; errorStr decides the outcome in
		 * onPostExecute.
		 */
		String isSuccess = "fail", errorStr;
		int resultset = -1, readerID = -1; 
		private final ProgressDialog dialogReaderId = new ProgressDialog(AuditActivity.this);
		@Override
		protected void onProgressUpdate(String... progress) {
			dialogReaderId.setMessage(progress[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorStr = null;
			dialogReaderId.setMessage("Downloading audit. Please wait...");
			dialogReaderId.setCancelable(false);
			dialogReaderId.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the audit id and params[1] is its position in arrAudits as a string;
			// the position must index the list as it is currently filled.
			errorStr = null;
			Log.i("Android", " MySQL Connect Example.");
			DBHelper db=new DBHelper(getBaseContext());
			Connection con = null;
			try {
				con=UtilityMethods.establishConnection(AuditActivity.this);

				/* deleting old data for same Audit ID before storing it again */
				System.out.println("audit id::"+params[0]);
				// sqlEscapeString quotes the id, so the filter compares against a string literal.
				// The old rows go first so that downloading the same audit again does not
				// duplicate it.
				int rowDeleted = db.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + DatabaseUtils.sqlEscapeString(params[0]));
				System.out.println("deleteCount from AUDIT_MAIN::" + rowDeleted);
				
				int deleteCount = db.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + DatabaseUtils.sqlEscapeString(params[0]));
				System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCount);
				
				//to insert data in audit main table
				LiveAuditParameters liveAuditParameters = arrAudits.get(Integer.parseInt(params[1]));
				String[] auditMainTableColumns = {"AUDITID", "AUDITNM", "AUDITDATETIME", "AUDITBY", "STATUS","DOCDOOR_REFID","AUDIT_TYPE"};
				String[] auditValues = new String[auditMainTableColumns.length];
				auditValues = new String[] { liveAuditParameters.getAuditId(),
						liveAuditParameters.getAuditName(),
						liveAuditParameters.getCreatedDate(),
						liveAuditParameters.getCreatedBy(),
						liveAuditParameters.getStatus(),
						liveAuditParameters.getDockdoorRefId(),
						liveAuditParameters.getAuditType() 
				};
				db.addDataInTable(auditValues, "AUDIT_MAIN", auditMainTableColumns);
				PreparedStatement stmt;
				//to get data from audit process table
				String auditProcessQuery1 = "SELECT A.AUDITID,A.AUDITNM,A.AUDITDATETIME,A.AUDITBY,A.STATUS,A.READERID,A.CHANNELID,A.ASSETID,A.ASSETNM,A.GROUP_MASTER,A.GROUP_SUB_MASTER,A.TAGID,A.LOCATIONID,A.LOCATIONNM,A.ASSET_QUNTY,A.CATEGORYID,A.CRDATE,A.COMPANYID,RM.RACK_NAME,RS.CELL_NAME,AONE.ASSETNM AS GROUP_MASTER_NAME,ATWO.ASSETNM AS GROUP_SUB_MASTER_NAME  FROM AUDIT_PROCESS A LEFT JOIN ASSET AS AONE ON AONE.ASSETID=A.GROUP_MASTER LEFT JOIN ASSET AS ATWO ON ATWO.ASSETID=A.GROUP_SUB_MASTER LEFT JOIN RACK_MASTER RM ON RM.RACK_ID = A.RACK_ID LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID = A.SLAVE_ID WHERE A.AUDITID=?";
				stmt=con.prepareStatement(auditProcessQuery1);
				stmt.setString(1, params[0]);
				System.out.println("INNER auditProcessQuery::"+auditProcessQuery1);
				ResultSet rs = stmt.executeQuery();
				int colCount = rs.getMetaData().getColumnCount();
				Log.v("Col count2" + colCount, "row count::" + rs.getRow()+ "result set count"+ rs.getFetchSize());
				int assetCount=0;
				//to insert data in audit process table
				while (rs.next()) { 
					assetCount++;	
					// Integer division by 2: after 10 rows the message shows 5. The same counter
					// keeps running through the asset rows below.
					String count = "downloading "+LabelProperties.getName("ASSET")+"  "+assetCount/2;
					publishProgress(new String[]{count});

					// The query selects 22 columns; the extra slot holds SENT_STATUS "0", so the
					// 23 names below must stay in the same order as the SELECT list.
					String values[] = new String[colCount+1];
					int i=1;
					while(i<=colCount){
						values[i-1]=rs.getString(i);
						i++;
					}
					values[colCount]="0";
					String[] auditProcessTableColumns = {"AUDITID", "AUDITNM", "AUDITDATETIME", "AUDITBY", "STATUS",
							"READERID", "CHANNELID", "ASSETID", "ASSETNM","GROUP_MASTER","GROUP_SUB_MASTER","TAGID", "LOCATIONID","LOCATIONNM",
							"ASSET_QUNTY","CATEGORYID", "CRDATE" , "COMPANYID","RACK_NAME","CELL_NAME","GROUP_MASTER_NAME","GROUP_SUB_MASTER_NAME","SENT_STATUS" };
					db.addDataInTable(values, "AUDIT_PROCESS", auditProcessTableColumns);
				}
				
				// Only assets listed in AUDIT_PROCESS for this audit whose tag exists in TAG are
				// copied, with every ASSET column in the server's column order.
				String assetQuery="SELECT ASSET.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID WHERE ASSETID in (select assetid from audit_process where auditid = ?)";
				stmt=con.prepareStatement(assetQuery);
				stmt.setString(1, params[0]);
				ResultSet rs1 = stmt.executeQuery();
				int colCount1 = rs1.getMetaData().getColumnCount();
				while (rs1.next()) { 
					assetCount++;	
					String count = "downloading "+LabelProperties.getName("ASSET")+"  "+assetCount/2;
					publishProgress(new String[]{count});
					String values1[] = new String[colCount1];
					int i=1;
					while(i<=colCount1){
						values1[i-1]=rs1.getString(i);
						i++;
					}
					db.addAsset(values1, "ASSET");
				}

				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = e.getMessage();
				// The rollback acts on the server connection only; local rows already deleted or
				// inserted stay as they are.
				if (con != null) {
					try {
						con.rollback();
					} catch (SQLException e1) {
						errorStr = e.getMessage();
						e1.printStackTrace();
					} finally {
						try {
							con.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}
				Log.w("Error connection", "" + e.getMessage());
			}
			return null;
		}

		/**
		 * The dialog is closed before the result toast; a successful download also recounts the
		 * local audits button.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (dialogReaderId.isShowing()) {
				dialogReaderId.dismiss();
			}
			if (errorStr != null) {
				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
			} else {
				//update audit button lable
				displayShowAuditButtonLable();
				Toast.makeText(getBaseContext(), "Audit downloaded successfully.", Toast.LENGTH_LONG).show();
			}			
		}
	}

	// Checks whether the given service is currently running
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		// Compares fully qualified class names against every running service the system reports
		// (Integer.MAX_VALUE asks for all of them).
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			Log.e ("ALL SERVICE",service.service.getClassName().toString());
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the given query on the JDBC list task; the result replaces arrAudits in onPostExecute.
	 */
	private void getAuditList(String query) {
		System.out.println("query in getAuditList::"+query);
		new GetLiteAuditListFromServer().execute(query);
	}

	private DownloadResultReceiver mReceiver;
	/**
	 * Code 0 updates the download flag, 3 marks the download finished (resetting RUNNING_ID and
	 * recounting local audits), and 2 reports a connection problem; other codes are ignored.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
		case 0:
			isDownloadCompleted = resultData.getBoolean("isDownloaded");
			break;
		case 3:
			isDownloadCompleted = resultData.getBoolean("Downloaded");
			PreferenceConnector.writeString(this,PreferenceConnector.RUNNING_ID,"0");
			displayShowAuditButtonLable();
			Toast.makeText(getBaseContext(), "Asset Audit downloaded Successfully", Toast.LENGTH_SHORT).show();
			break;
		case 2:

			Toast.makeText(getBaseContext(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Reads every AUDIT_MAIN row and compares audit ids ignoring case; the first match ends the
	 * loop.
	 */
	private boolean isAuditPresentAlready(String auditId) {
		DBHelper dbhelper=new DBHelper(getBaseContext());
		arrayList = dbhelper.getAuditMainTable("SELECT DISTINCT AUDITID,AUDITNM,AUDITDATETIME,AUDITBY,STATUS,DOCDOOR_REFID,AUDIT_TYPE FROM AUDIT_MAIN ORDER BY AUDITID DESC ");
		boolean b = false;			
		for(int i=0;i<arrayList.size();i++){
			if(arrayList.get(i).getAuditId().equalsIgnoreCase(auditId)){
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Request code 1 comes from the local audits button. The returned count is not used; the label
	 * is recounted from AUDIT_MAIN instead.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case (1) : {
			if (resultCode == Activity.RESULT_OK) {
				data.getIntExtra("localAuditCount", 0);
				displayShowAuditButtonLable();
			}
		}  
		}
	}
}
