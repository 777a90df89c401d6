/*
 * Lets a user find audits on the live server, download one audit's asset rows into the local
 * database and open them for auditing, and refresh the local dockdoor master list. A filter is
 * chosen on screen (all active audits, this device, one dockdoor, or a date range when the
 * checkbox is ticked), and onClick turns it into a filter string for getAuditList. getAuditList
 * starts GetLiveAssetAuditDateFromServer, which fills arrAudits and the list adapter. Tapping a
 * row's button runs GetAuditAsset with that row's position; it reads the header back from
 * arrAudits, rewrites that audit's AUDIT_MAIN and AUDIT_PROCESS rows and then starts
 * LiveAssetAuditActivity. Each network task posts the device credentials plus one method-specific
 * value, and the three list and download tasks share pDialogMain as their blocking progress
 * dialog.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAuditActivity extends ListActivity implements View.OnClickListener{
	/**
	 * Replaced by a new instance after each successful audit list fetch; it wraps arrAudits itself
	 * rather than a copy of it.
	 */
	LiveAuditCustomAdapter adapter;
	/**
	 * Shared by both date fields. onDateSet writes only year, month and day into it, so the time
	 * of day stays the one from when the activity was created, and that time is part of the
	 * millisecond values stored in from_date and to_date.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	/**
	 * Dockdoor names in spinner order. A spinner position is used directly as an index into this
	 * list, so it must be the same list the spinner adapter was built from.
	 */
	List<String> lables ;
	RelativeLayout llForDD;
	Button btnUpdateDockdoorList,btnGetDetails,btnLocalAudits, btnHelp;
	EditText edtStartDate, edtEndDate;
	/**
	 * Epoch milliseconds as decimal strings, set only by updateLabel; they are joined with a comma
	 * to form the date-range filter.
	 */
	String from_date, to_date;
	/**
	 * Zero means no dockdoor is chosen; it is reset to 0 whenever the first spinner entry is
	 * selected.
	 */
	long selectdDockdoorID = 0;
	/**
	 * Each task's onPreExecute replaces this with a new non-cancelable dialog, and its
	 * onPostExecute dismisses whatever this field holds at that moment.
	 */
	private ProgressDialog pDialogMain;
	Spinner spDockdoor;
	TableLayout tl;
	RadioGroup radioGroup;
	RadioButton rbAllActiveAudits, rbThisDeviceOnly, rvSelectDockdoor;
	CheckBox cbOnlyForThisDevice;
	/**
	 * Position of the checked radio button among the group's children: 0 is all active audits, 1
	 * is this device only and 2 is pick a dockdoor. It therefore depends on the order of the
	 * buttons in the layout.
	 */
	int checkedIndex;TextView tvTotalCountDisplay;
	/**
	 * Set by whichever date field was tapped before the picker opens, and read by updateLabel to
	 * decide which field, and which of from_date or to_date, receives the picked day.
	 */
	boolean booleanStartDate = false;
	/**
	 * Filled by GetLiveAssetAuditDateFromServer and indexed by list position in GetAuditAsset, so
	 * row positions and the entries here must stay aligned.
	 */
	ArrayList<LiveAuditParameters> arrAudits = new ArrayList<LiveAuditParameters>();
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_audit_activity);

		// Initialize UI fields 
		initialiseUIFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the button reflects audits downloaded in the
		// meantime. With 3 rows in AUDIT_MAIN the label reads Show Audits(3), and with no rows the
		// button is hidden.
		int count = new DBHelper(getApplicationContext()).getCount("SELECT COUNT(*) FROM AUDIT_MAIN");
		if(count > 0){
			btnLocalAudits.setVisibility(View.VISIBLE);
			btnLocalAudits.setText("Show Audits("+count+")");	
		} else {
			btnLocalAudits.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds views and listeners, selects the first radio button and loads the spinner from the
	 * local dockdoor table.
	 */
	private void initialiseUIFields() {
		tl = (TableLayout) findViewById(R.id.tableLayout1);
		llForDD = (RelativeLayout) findViewById(R.id.ll_for_b);
		edtStartDate = (EditText) findViewById(R.id.edt_str_audit_start_date_live_audit_activity_ID);
		edtEndDate = (EditText) findViewById(R.id.edt_str_audit_end_date_live_audit_activity_ID);
		tvTotalCountDisplay = (TextView) findViewById(R.id.tv_received_data_count_display_ID);

		btnGetDetails = (Button)findViewById(R.id.btn_get_details_live_audit_activity_ID);
		btnGetDetails.setOnClickListener(this);
		btnLocalAudits = (Button)findViewById(R.id.btn_show_local_audits_live_audit_activity_ID);
		btnLocalAudits.setOnClickListener(this);
		btnHelp = (Button) findViewById(R.id.btn_help_live_audit_activity_ID);
		btnHelp.setText(LabelProperties.getName("HELP"));
		btnHelp.setOnClickListener(this);
		btnUpdateDockdoorList = (Button)findViewById(R.id.btn_update_dockdoor_list_live_audit_activity_ID);
		btnUpdateDockdoorList.setOnClickListener(this);
		spDockdoor = (Spinner) findViewById(R.id.sp_dock_door_live_audit_activity_ID);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		rbAllActiveAudits = (RadioButton) findViewById(R.id.rb_all_active_audits_live_audit_activity_ID);
		rbThisDeviceOnly = (RadioButton) findViewById(R.id.rb_this_device_only_live_audit_activity_ID);
		rvSelectDockdoor = (RadioButton) findViewById(R.id.rb_select_dockdoor_from_below_list_live_audit_activity_ID);
		// The change listener is attached before this call, so this check also runs it and hides
		// the dockdoor row; checkedIndex is then set explicitly to match the default button.
		radioGroup.check(R.id.rb_all_active_audits_live_audit_activity_ID);
		checkedIndex = 0;
		cbOnlyForThisDevice = (CheckBox) findViewById(R.id.cb_only_assigned_for_this_device_live_audit_activity_ID);
		// Ticking the box switches to date-range mode: the date table appears, and the radio group
		// and dockdoor row are hidden. The date fields get their picker listeners only here, so
		// before the first tick, tapping them opens no picker.
		cbOnlyForThisDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				if(cb.isChecked()){
					tl.setVisibility(View.VISIBLE);
					radioGroup.setVisibility(View.GONE);
					llForDD.setVisibility(View.GONE);
					spDockdoor.setVisibility(View.GONE);
					edtStartDate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							booleanStartDate = true;
							// The picker opens at the day last picked in either field, because
							// both fields share dateAndTime.
							new DatePickerDialog(LiveAuditActivity.this, dateSetListener,dateAndTime.get(Calendar.YEAR),
									dateAndTime.get(Calendar.MONTH),
									dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
						}
					});

					edtEndDate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							booleanStartDate = false;
							new DatePickerDialog(LiveAuditActivity.this, dateSetListener,dateAndTime.get(Calendar.YEAR),
									dateAndTime.get(Calendar.MONTH),
									dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
						}
					});
				}else{
					// Unticking restores the radio group. The dockdoor row comes back only when
					// the third option is still selected, since the radio listener is what
					// normally controls it.
					tl.setVisibility(View.GONE);
					radioGroup.setVisibility(View.VISIBLE);
					if(checkedIndex == 2){
						llForDD.setVisibility(View.VISIBLE);
						spDockdoor.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		spDockdoor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				Log.v("spPreviousMaintenanceDate", "selected  position::"+ position);
				System.out.println("selected dockdoor lables.get("+position+")"+lables.get(position));
				// Position 0 is treated as no selection. Any other position takes the name at that
				// position in lables and looks up the dockdoor id by name in the dockdoor table.
				if(position > 0){
					DBHelper db = new DBHelper(getApplicationContext());
					selectdDockdoorID = db.getIdFromTable("dockdoor", lables.get(position));
				}else{
					selectdDockdoorID = 0;
				}
				System.out.println("selectdDockdoorID::"+selectdDockdoorID);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		loadSpinnerData();
	}

	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener 
	= new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// indexOfChild gives the button's position in the group, which onClick maps to a
			// filter; only the third position enables and shows the dockdoor spinner.
			RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
			checkedIndex = radioGroup.indexOfChild(radioButton);
			System.out.println("checkedIndex::"+checkedIndex);
			if(checkedIndex == 2){
				spDockdoor.setEnabled(true);
				llForDD.setVisibility(View.VISIBLE);
				spDockdoor.setVisibility(View.VISIBLE);
			}else{
				spDockdoor.setEnabled(false);
				llForDD.setVisibility(View.GONE);
				spDockdoor.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Formats the picked day as day, three-letter English month and four-digit year for display,
	 * and stores the same instant as epoch milliseconds for the request. The text form is what
	 * onClick later parses to compare the two dates.
	 */
	private void updateLabel() {
		System.out.println("dateAndTime::"+dateAndTime);
		Date date = dateAndTime.getTime();
		System.out.println("date::"+date);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		String dateString = sdf.format(date);
		if(booleanStartDate){
			from_date= Long.toString(date.getTime());
			edtStartDate.setText(dateString);
		}else{
			to_date = Long.toString(date.getTime());
			edtEndDate.setText(dateString);
		}
	}

	/**
	 * Dispatches on the identity of the tapped button. For the audit search, date-range mode takes
	 * priority over the radio selection.
	 */
	public void onClick(View v) {
		if(v == btnGetDetails){
			if(cbOnlyForThisDevice.isChecked()){
				// Both fields must be filled before they are compared, and an empty start date is
				// reported before an empty end date.
				if(edtStartDate.getText().toString().length() != 0){
					if(edtEndDate.getText().toString().length() != 0){
						try {
							SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
							Date date1 = fmt.parse(edtStartDate.getText().toString());
							Date date2 = fmt.parse(edtEndDate.getText().toString());
							// The comparison uses the parsed day text, which is midnight of each
							// day, so picking the same day for both fields passes. The request
							// itself sends from_date and to_date, which carry the time of day from
							// dateAndTime.
							if(date2.after(date1) || date2.equals(date1)){
								String date_between="date between '"+ from_date + "  and "+to_date; 
								System.out.println("date::"+date_between);
								// The comma in this filter is what makes getAuditList choose the
								// date-wise server method.
								getAuditList(from_date+ ","+ to_date);
							} else { 
								Toast.makeText(getBaseContext(), "toDate is before from date please check dates.", Toast.LENGTH_SHORT).show();
							}
						} catch (ParseException e) {
							// A field that fails to parse is only logged; no request is sent and
							// no message is shown.
							e.printStackTrace();
						}	
					} else {
						Toast.makeText(getBaseContext(), "Please enter end date.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getBaseContext(), "Please enter start date.", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The server filter values are -1 for all active audits, 0 for audits of this
				// device, and otherwise the chosen dockdoor id as text.
				switch (checkedIndex) {
				// All Active Audits
				case 0:
					getAuditList("-1");
					break;

				// From This Device Only
				case 1:
					getAuditList("0");
					break;

				// Select Dockdoor From Below List
				case 2:
					// Zero here means the first spinner entry or no selection yet, so nothing is
					// requested.
					if(selectdDockdoorID == 0){
						Toast.makeText(getBaseContext(), "Please select any dockdoor.", Toast.LENGTH_SHORT).show();
					}else{
						getAuditList(Long.toString(selectdDockdoorID));
					}
					break;
				}
			}
		} else if ( v == btnHelp){

		} else if(v == btnUpdateDockdoorList){
			// Requests the dockdoor master data from the AssetAuditServlet; the port falls back to
			// 8070 when none is saved.
			if(Util.isHavingServerDetails(getBaseContext())){
				String url = "https://"+PreferenceConnector.readString(this, "LIVE_SERVER_IP", null)
						+":"+PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetAuditServlet";
				System.out.println("URL::"+url);
				UpdateDockdoorListFromServer getListFromServer = new UpdateDockdoorListFromServer();
				getListFromServer.execute(new String[]{url});
			}else{
				Toast.makeText(LiveAuditActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
			}
		} else if (v == btnLocalAudits){
			Intent intent = new Intent(getBaseContext(), LocalAudtisList.class);
			// START_FROM is written to preferences rather than to the intent, so the LIVE value
			// stays stored until something overwrites it.
			PreferenceConnector.writeString(getBaseContext(), "START_FROM", "LIVE");
			startActivity(intent);
		} 
	}

	/**
	 * Builds the servlet URL and picks the server method from the filter. Any comma means a
	 * from,to range of epoch milliseconds and selects getDateWiseAuditIdList; otherwise
	 * getAuditIdList is used. The method name travels as the label of the fourth posted value, and
	 * the filter is that value.
	 */
	private void getAuditList(String filter_criteria) {
		if(Util.isHavingServerDetails(getBaseContext())){
			String url = "https://"+PreferenceConnector.readString(this, "LIVE_SERVER_IP", null)
					+":"+PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetAuditServlet";
			System.out.println("URL::"+url);
			String method_name = "getAuditIdList";
			if(filter_criteria.contains(",")){
				System.out.println("datebetween contains comma::"+filter_criteria);
				method_name= "getDateWiseAuditIdList";
			}
			GetLiveAssetAuditDateFromServer getLiveAssetAuditList = new GetLiveAssetAuditDateFromServer();
			getLiveAssetAuditList.execute(new String[]{url,filter_criteria,method_name});	
		}else{
			Toast.makeText(LiveAuditActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
		}
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
		// adjustment.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};

	/**
	 * Reloads lables from the local dockdoor table and binds a fresh adapter to the spinner, so
	 * positions in the spinner and in lables match again.
	 */
	private void loadSpinnerData() {
		// database handler
		DBHelper db = new DBHelper(getApplicationContext());
		// Spinner Drop down elements
		lables = db.getAllLabels("SELECT DOCKDOORNAME FROM dockdoor");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, lables);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spDockdoor.setAdapter(dataAdapter);
	}
	/**
	 * Caches a row's child views so that recycled rows skip findViewById; getView stores it as the
	 * row's untagged tag.
	 */
	static class ViewHolder{
		TextView tvAuditId,tvAuditName,tvCreatedBy,tvCreatedDate;
		Button btnGetAuditData,btnDelete;
		LinearLayout ll;
	}
	
	/**
	 * Adapter over the list it is given, not a copy, so changes to arrAudits appear here once
	 * notifyDataSetChanged is called.
	 */
	public class LiveAuditCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		ArrayList<LiveAuditParameters> arrAuditList;

		public LiveAuditCustomAdapter(Context applicationContext,
				ArrayList<LiveAuditParameters> arrList) {
			this.mInflater = LayoutInflater.from(applicationContext);
			this.context = applicationContext;
			this.arrAuditList = new ArrayList<LiveAuditParameters>(arrList.size()); 
			this.arrAuditList = arrList;
		}

		public int getCount() {
			return arrAuditList.size();
		}

		/**
		 * Returns null instead of throwing for a position past the end.
		 */
		public LiveAuditParameters getItem(int position) {
			if (position < arrAuditList.size()) {
				return arrAuditList.get(position);
			} else {
				return null;
			}
		}

		/**
		 * Every row reports id 0, so rows are identified only by their position.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates and caches a row only when no recycled view is passed in, then fills the texts
		 * from the item at that position. The delete button and the inner layout are hidden at
		 * inflation, so they also stay hidden in recycled rows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_live_audit, null);
				holder = new ViewHolder();
				holder.tvAuditId = (TextView) convertView. findViewById(R.id.tv_audit_id_row_layout_for_live_audit_ID);
				holder.tvAuditName = (TextView) convertView. findViewById(R.id.tv_audit_name_row_layout_for_live_audit_ID);
				holder.tvCreatedBy = (TextView) convertView. findViewById(R.id.tv_created_by_row_layout_for_live_audit_ID);
				holder.tvCreatedDate = (TextView) convertView. findViewById(R.id.tv_created_date_row_layout_for_live_audit_ID);
				holder.btnGetAuditData = (Button) convertView. findViewById(R.id.btn_get_audit_data_row_layout_for_live_audit_ID);
				holder.btnDelete = (Button) convertView. findViewById(R.id.btn_delete_audit_data_row_layout_for_live_audit_ID);
				holder.btnDelete.setVisibility(View.GONE);
				holder.ll = (LinearLayout) convertView. findViewById(R.id.relativeLayout);
				holder.ll.setVisibility(View.GONE);

				convertView.setTag(holder);
				// Each child is also stored under its own view id as a keyed tag; getView itself
				// reads back only the holder.
				convertView.setTag(R.id.tv_audit_id_row_layout_for_live_audit_ID, holder.tvAuditId);
				convertView.setTag(R.id.tv_audit_name_row_layout_for_live_audit_ID, holder.tvAuditName);
				convertView.setTag(R.id.tv_created_by_row_layout_for_live_audit_ID, holder.tvCreatedBy);
				convertView.setTag(R.id.tv_created_date_row_layout_for_live_audit_ID, holder.tvCreatedDate);
				convertView.setTag(R.id.btn_get_audit_data_row_layout_for_live_audit_ID, holder.btnGetAuditData);
				convertView.setTag(R.id.btn_delete_audit_data_row_layout_for_live_audit_ID, holder.btnDelete);
				convertView.setTag(R.id.relativeLayout, holder.ll);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any failure while filling the texts is only printed, which can leave text from a
			// recycled row in place.
			try {
				LiveAuditParameters auditParameters=arrAuditList.get(position);
				holder.tvAuditId.setText(auditParameters.getAuditId());
				holder.tvAuditName.setText(auditParameters.getAuditName());
				holder.tvCreatedBy.setText("Created By: " +auditParameters.getCreatedBy());
				// A date that cannot be formatted is shown unformatted.
				holder.tvCreatedDate.setText(auditParameters.getCreatedDate());
				holder.tvCreatedDate.setText(Util.getFormatedDate(auditParameters.getCreatedDate()));
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is replaced on each bind, so a recycled row's button points at its
			// current position. The position is passed as the third task parameter so that
			// GetAuditAsset can fetch the audit header from arrAudits.
			holder.btnGetAuditData.setOnClickListener(new View.OnClickListener() {
				private int pos = position;
				@Override
				public void onClick(View v) {
					Log.v("list item clicked " + position, "inside convertView setOnClickListener");
					System.out.println(" arrAuditList.get(" + pos+ ").getAuditId()::"+ arrAuditList.get(pos).getAuditId());
					if(Util.isHavingServerDetails(getBaseContext())){
						String url = "https://"+PreferenceConnector.readString(LiveAuditActivity.this, "LIVE_SERVER_IP", null)
								+":"+PreferenceConnector.readInteger(LiveAuditActivity.this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetAuditServlet";
						System.out.println("URL::"+url);
						GetAuditAsset getFromServer = new GetAuditAsset();
						getFromServer.execute(new String[]{url,arrAuditList.get(pos).getAuditId(),Integer.toString(pos)});
					}else{
						Toast.makeText(LiveAuditActivity.this, "Please Check live settings.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Fetches the audit list for one filter and rebuilds the list adapter from it. arrAudits is
	 * cleared on the UI thread before the request, filled on the background thread, and bound on
	 * the UI thread in onPostExecute.
	 */
	class GetLiveAssetAuditDateFromServer extends AsyncTask<String, String, String> {
		String errorString; Date startTime, endTime; int size = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(LiveAuditActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();

			arrAudits.clear();
		}
		@Override
		protected String doInBackground(String... params) {
			System.out.println("inside doInBackground");
			try {
				// The fourth label is the server method name and its value is the filter string,
				// for example getAuditIdList paired with -1 for all active audits.
				String[] label={"IMEI","PASSWORD", "USER_NAME", params[2]};
				ArrayList<String> values= new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+ "  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				values.add(params[1].trim());
				String jsonString = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(params[0], values, label, getBaseContext()));
				JSONObject obj = new JSONObject(jsonString);
				System.out.println("received json::"+obj);
				JSONArray userArray= obj.getJSONArray("AUDITMAIN");
				// size counts every element, including empty objects that are skipped below, so an
				// array of three objects with one empty gives size 3 but two list entries.
				size = userArray.length();
				for(int i=0; i < size; i++){
					JSONObject jObj = userArray.getJSONObject(i);
					if(jObj.length()>0){
						System.out.println("inserting AUDIT IN ARRAY LIST jObj::"+jObj);
						LiveAuditParameters parameters = new LiveAuditParameters(jObj.getString("AUDITID"),// AuditId
								jObj.getString("AUDITNM"),// AuditName
								jObj.getString("AUDITDATETIME"),// CreatedDate
								jObj.getString("USERNM"),// CreatedBy
								jObj.getString("STATUS"),// Status
								jObj.getString("DOCDOOR_REFID"),// DockdoorRefId
								jObj.getString("AUDIT_TYPE"),// AuditType
								0, 0);
						arrAudits.add(parameters);
					}
				}

			} catch (JSONException e) {
				// Any JSON problem, including a missing AUDITMAIN array or field, is reported with
				// this generic message; entries added before the failing element stay in
				// arrAudits.
				errorString = "Received data is not proper.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// On error the list view keeps its previous adapter; only a successful response
			// replaces it.
			if(errorString != null){
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			}else{
				adapter = new LiveAuditCustomAdapter(LiveAuditActivity.this, arrAudits);
				setListAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				// Only an empty AUDITMAIN array produces the not-found message. An array made only
				// of empty objects binds an empty list without that message.
				if(size > 0){
					
				}else{
					Toast.makeText(getBaseContext(), "Audit does not found.", Toast.LENGTH_SHORT).show();
				}
			}
				// Dismissed on both the error and success paths.
				pDialogMain.dismiss();
		}
	}

	/**
	 * Downloads the dockdoor master and its reader details, replaces the local copies and reloads
	 * the spinner.
	 */
	class UpdateDockdoorListFromServer extends AsyncTask<String, String, String> {
		String errorString; Date startTime, endTime;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(LiveAuditActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}
		@Override
		protected String doInBackground(String... params) {
			DBHelper db = new DBHelper(getBaseContext());
			System.out.println("inside doInBackground");
			try {
				String[] label={"IMEI","PASSWORD", "USER_NAME", "getDockDoorMasterDetails"};
				ArrayList<String> values= new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+ "  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				// The currently selected dockdoor id, 0 when none is selected, is sent as the
				// value of the getDockDoorMasterDetails label.
				values.add(Long.toString(selectdDockdoorID));
				String jsonString = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(params[0], values, label, getBaseContext()));
				JSONObject obj = new JSONObject(jsonString);
				System.out.println("received json::"+obj);
				JSONArray userArray= obj.getJSONArray("DOCKDOOR");
				// Local tables are cleared through truncateAuditTables only when the server
				// returns at least one dockdoor, so an empty response keeps the existing data.
				if(userArray.length()>0){
					db.truncateAuditTables();
					System.out.println("truncateAuditTables from liveAuditActivity");
				}

				for(int i=0,size = userArray.length(); i < size; i++){
					JSONObject jObj = userArray.getJSONObject(i);
					// Each key array is sized to the object's field count and filled by position:
					// id, trimmed name, company id, business logic, inflow delay and outflow
					// delay.
					String[] keys = new String[jObj.length()];
					if(jObj.length()>0){
						System.out.println("inserting dockdoor jObj::"+jObj);
						keys[0] = jObj.getString("DOCKDOORID");
						// The name is trimmed because the spinner shows these names and
						// getIdFromTable later looks dockdoors up by them.
						keys[1] = jObj.getString("DOCKDOORNAME").trim();
						keys[2] = jObj.getString("COMPANYID");
						keys[3] = jObj.getString("BUSNESSLOGIC");
						keys[4] = jObj.getString("INFLOWDELAY");
						keys[5] = jObj.getString("OUTFLOWDELAY");

						db.addDockdoor(keys);
					}
				}
				System.out.println("dockDoor data inserted successfully");

				// Details are read only after the dockdoor rows are written, so a JSON error here
				// reports its message while the dockdoor rows already inserted remain.
				JSONArray detailsArray= obj.getJSONArray("DOCKDOORDETAILS");
				for(int i=0,size = detailsArray.length(); i < size; i++){
					JSONObject jObj = detailsArray.getJSONObject(i);
					// Each detail row has four fields: dockdoor id, reader id, channel id and
					// direction.
					String[] keys1 = new String[jObj.length()];
					if(jObj.length()>0){
						System.out.println("inserting dockdoordetails jObj::"+jObj);
						keys1[0] = jObj.getString("DOCKDOORID");
						keys1[1] = jObj.getString("READERID");
						keys1[2] = jObj.getString("CHANNELID");
						keys1[3] = jObj.getString("DIRECTION");

						db.addDockdoordetails(keys1);
					}
				}

			} catch (JSONException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(errorString!=null){
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			}else{
				// The spinner is reloaded only on success, from the rewritten dockdoor table.
				loadSpinnerData();
				Toast.makeText(getBaseContext(), "Dockdoor list updated successfully.", Toast.LENGTH_LONG).show();
			}
			pDialogMain.dismiss();
		}
	}

	/**
	 * Downloads one audit's asset rows, replaces that audit's rows in AUDIT_MAIN and
	 * AUDIT_PROCESS, and opens the audit screen once every row has been written. Its parameters
	 * are the URL, the audit id and the row position in arrAudits.
	 */
	class GetAuditAsset extends AsyncTask<String, String, String> {
		String errorString; Date startTime, endTime; int size = 0, insertCount = 0; String auditID;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(LiveAuditActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}
		/**
		 * Returns an empty string for an absent key, so asset fields the server omits are stored
		 * as empty text instead of failing the whole download.
		 */
		public String getValueFromJason(JSONObject jsonObject, String key) throws JSONException{
			String stringValue ="";
			if(jsonObject.has(key)){
				stringValue = jsonObject.getString(key);
			}
			return stringValue;
		}
		@Override
		protected String doInBackground(String... params) {
			DBHelper db = new DBHelper(LiveAuditActivity.this.getBaseContext());
			auditID = params[1].trim();
			System.out.println("inside doInBackground");
			try {
				String[] label={"IMEI","PASSWORD", "USER_NAME", "getAuditAssetList"};
				ArrayList<String> values= new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+ "  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				values.add(auditID);
				String jsonString = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(params[0], values, label,LiveAuditActivity.this.getBaseContext()));
				JSONObject obj = new JSONObject(jsonString);
				System.out.println("received json::"+obj);
				JSONArray userArray= obj.getJSONArray("AUDITPROCESS");

				size = userArray.length();
				// This audit's existing rows are deleted only when the server returns asset rows.
				// Downloading the same audit again therefore replaces its data instead of adding
				// to it, and an empty reply leaves local data untouched.
				if(size > 0){
					// sqlEscapeString wraps the id in single quotes and doubles any quote inside
					// it, so the id can be placed directly in the WHERE clause.
					String auditIdLiteral = DatabaseUtils.sqlEscapeString(auditID);
					int deleteCount = db.deleteValuesFromTable("AUDIT_MAIN", "AUDITID="+auditIdLiteral);
					System.out.println("deleteCount from AUDIT_MAIN::"+deleteCount);
					deleteCount = db.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID="+auditIdLiteral);
					System.out.println("deleteCount from AUDIT_PROCESS::"+deleteCount);

					// The header comes from the list entry the row was built from, not from this
					// response, so it relies on arrAudits not having been reloaded since the
					// button was tapped.
					LiveAuditParameters parameters = arrAudits.get(Integer.parseInt(params[2]));
					String[] AUDIT_MAIN_columns = {
							"AUDITID","AUDITNM",
							"AUDITDATETIME","AUDITBY","STATUS","DOCDOOR_REFID","AUDIT_TYPE"};
					db.addDataInTable(new String[]{
							parameters.getAuditId(),parameters.getAuditName(),parameters.getCreatedDate(),
							parameters.getCreatedBy(),parameters.getStatus(),parameters.getDockdoorRefId(),parameters.getAuditType()
					},"AUDIT_MAIN", AUDIT_MAIN_columns);
				}

				// Column order must match the value array below position by position. The JSON
				// keys GROUP_MASTER and GROUP_SUB_MASTER feed the GROUP_MASTER_NAME and
				// GROUP_SUB_MASTER_NAME columns.
				String[] keys={"AUDITID", "AUDITNM",
						"AUDITDATETIME","AUDITBY", "STATUS", "READERID", "CHANNELID", 
						"ASSETID", "ASSETNM", "GROUP_MASTER_NAME", 
						"GROUP_SUB_MASTER_NAME", "TAGID", "LOCATIONID", 
						"LOCATIONNM", "ASSET_QUNTY", "CATEGORYID", "CRDATE","COMPANYID", 
						"SENT_STATUS", "RACK_NAME", "CELL_NAME"};
				for(int i=0 ; i < size; i++){
					JSONObject jObj = userArray.getJSONObject(i);
					if(jObj.length() > 0){
						System.out.println("inserting AUDIT IN ARRAY LIST jObj::"+jObj);
						// Each non-empty object becomes one AUDIT_PROCESS row with SENT_STATUS
						// fixed to 0, and insertCount counts these calls.
						db.addDataInTable(new String[]{
								getValueFromJason(jObj, "AUDITID"),
								getValueFromJason(jObj, "AUDITNM"),
								getValueFromJason(jObj, "AUDITDATETIME"),
								getValueFromJason(jObj, "AUDITBY"),
								getValueFromJason(jObj, "STATUS"),
								getValueFromJason(jObj, "READERID"),
								getValueFromJason(jObj, "CHANNELID"),
								getValueFromJason(jObj, "ASSETID"),
								getValueFromJason(jObj, "ASSETNM"),
								getValueFromJason(jObj, "GROUP_MASTER"),
								getValueFromJason(jObj, "GROUP_SUB_MASTER"),
								getValueFromJason(jObj, "TAGID"),
								getValueFromJason(jObj, "LOCATIONID"),
								getValueFromJason(jObj, "LOCATIONNM"),
								getValueFromJason(jObj, "ASSET_QUNTY"),
								getValueFromJason(jObj, "CATEGORYID"),
								getValueFromJason(jObj, "CRDATE"),
								getValueFromJason(jObj, "COMPANYID"),
								"0",
								getValueFromJason(jObj, "RACK_NAME"),
								getValueFromJason(jObj, "CELL_NAME")
						}, "AUDIT_PROCESS",keys);
						insertCount ++;
					}
				}
			} catch (JSONException e) {
				// Any JSON failure, such as a missing AUDITPROCESS array, is reported with this
				// fixed message.
				errorString = "This tag is not registered on server.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(errorString != null){
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			}else{
				if(size > 0){
					// Success needs one insert per element. With five elements of which one is
					// empty, insertCount is 4, so the error message is shown instead of the audit
					// screen opening.
					if(insertCount == size){
						Toast.makeText(getBaseContext(), "Audit data inserted successfully.", Toast.LENGTH_SHORT).show();
						System.out.println("Audit data inserted successfully.");
						// The audit screen receives only the audit id, under the AUDIT_ID extra.
						Intent intent = new Intent(LiveAuditActivity.this, LiveAssetAuditActivity.class);
						intent.putExtra("AUDIT_ID", auditID);
						startActivity(intent);
					}else{
						Toast.makeText(getBaseContext(), "Error in inserting data in table.", Toast.LENGTH_SHORT).show();
						System.out.println("Error in inserting data in table.");
					}
				}else{
					Toast.makeText(getBaseContext(), "Audit does not found.", Toast.LENGTH_SHORT).show();
					System.out.println("Audit does not found.");
				}
			}
			pDialogMain.dismiss();
		}
	}
	
	
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromServer extends AsyncTask<String, String, String> {
		/**
		 * errorStr is cleared at the start of each background run and decides which message
		 * onPostExecute shows.
		 */
		String errorStr; String path;
		private Context mContext;
		/**
		 * Created when the task object is constructed, not in onPreExecute.
		 */
		private final ProgressDialog Downloaddialog  = new ProgressDialog(LiveAuditActivity.this);
		public DownloadFileFromServer(Context context) {
			this.mContext = context;
		}
		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Downloaddialog.setMessage("Downloading Image Please Wait...");
			Downloaddialog.setCancelable(false);
			Downloaddialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String ... f_url) {
			// The first parameter is the file path and the second the file name; the servlet URL
			// is built from the same live server settings as the other requests.
			errorStr = null;
			path = f_url[0];
			String url = "https://"+PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null)
					+":"+PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AuditFileDownloadServlet";
			System.out.println("sending file::"+f_url[0]);
			System.out.println("sending fileName::"+f_url[1]);
			// Util.downloadImageFromServer does the transfer using the getAuditAssetList method
			// name; this task returns no result of its own.
			Util.downloadImageFromServer(f_url[0], f_url[1], url,mContext,"getAuditAssetList");
			return null;
		}
		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * */
		@Override
		protected void onPostExecute(String result) {
			// Checked before dismissing in case the dialog is already closed.
			if (Downloaddialog.isShowing()) {
				Downloaddialog.dismiss();
			}
			if(errorStr != null){
				Toast.makeText(mContext,errorStr, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(mContext, "Data download process completed successfully.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
