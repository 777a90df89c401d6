/*
 * Shows and edits an asset's unit cost, quantity, description and five dates during asset
 * registration, and lists the users assigned to that asset. Each accepted edit is written straight
 * into the shared SingletonClass instance, which also seeds the fields. onCreateView binds the
 * views and listeners, then onActivityCreated fills the fields and turns stored millisecond dates
 * into yyyy-MM-dd text. Date fields open a picker whose choice goes through updateLabel, which
 * checks it against the warranty start date before storing it. Users come either from the server
 * through getUserList, shown in the RecyclerView with a delete button, or from the selection
 * screen through onActivityResult, drawn as plain rows; flag decides which path runs on the next
 * view creation.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragmentLIVE extends Fragment {

	/**
	 * Bound in onCreateView; onActivityCreated and updateLabel write into them, so they stay null
	 * until the view has been inflated.
	 */
	EditText edtUnitCost, edtQuantity, edtWarrantyStartDate, edtWarrantyEndDate,
			edtAquisationDate, edtExpiryDate, edtMaintDate, edtDescription;
	
	/**
	 * Captions whose text comes from LabelProperties in onCreateView.
	 */
	TextView tvUnitCost, tvQuantity,tvWarrantyStartDate, tvWarrantyEndDate,
	tvAquisationDate, tvExpiryDate, tvMaintDate, tvDescription;

	CheckBox cbStoreAdditionalInfo;

	/**
	 * Each holds the last date picked for its field, set before updateLabel's check, so a rejected
	 * pick is kept here too.
	 */
	String strWarrantyEndDate, strAquisationDate, strExpiryDate, strMaintDate,strDescription;

	/**
	 * The last picked date as yyyy-MM-dd, written by updateLabel and stored in SingletonClass when
	 * the pick is accepted.
	 */
	String sendDateString;
	/**
	 * Reused across picks: onDateSet overwrites only year, month and day, so the time of day stays
	 * from when the fragment was created; updateLabel drops it by formatting only the date.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	/**
	 * Scratch value used to seed the cost, quantity and description fields in onCreateView, with
	 * null shown as empty.
	 */
	private String currentValue;

	// which date field is being picked: 3 warranty start, 4 warranty end,
	// 5 acquisition, 6 expiry, 7 maintenance
	int updateLableId = 0;
	
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter mAdapter;
	
	/**
	 * Static, so it is shared by every instance of this fragment; getUserList fills it with the
	 * server's users and onActivityResult appends the chosen ones when an asset id is set.
	 */
	static ArrayList<UserModel> userModels = new ArrayList<>();

    String userName;
	private int userId;
	
	/**
	 * Holds the rows drawn by setLayoutForUser; it is never cleared, so rows from later calls are
	 * added under earlier ones.
	 */
	LinearLayout lm;
	
	Button btnSelectUser,btnUseList;
	
	/**
	 * Static list replaced by getUserList, which binds it to the adapter, and by onActivityResult,
	 * whose users are drawn as rows.
	 */
	static ArrayList<UserModel> userModels1 = new ArrayList<>();
	/**
	 * Overwritten for each element in getUserList, so afterwards it holds the last user's id.
	 */
	private int userID;
	
	/**
	 * This is the start date that updateLabel compares against until one is picked or seeded in
	 * onCreateView or onActivityCreated.
	 */
	String strWarrantyStartDate = "1900-00-00";
	
	/**
	 * Formatted dates from onActivityCreated; they stay null until it has run, which onCreateView
	 * checks when the view is recreated for the same instance.
	 */
	private String itemDateStr,itemDateStr1,itemDateStr2,itemDateStr3,itemDateStr4;
	
	 /**
	  * True on a fresh instance, so onCreateView fetches users from the server; onActivityResult
	  * sets it false so a later view creation redraws the selected users instead.
	  */
	 boolean flag=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		flag=true;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// Both branches draw the same list, so users picked in the selection screen reappear in
		// the new lm after the view is recreated.
		if(!flag){
			if(SingletonClass.getInstance().getAssetId()!=null){
				
				setLayoutForUser(userModels1);
				
				
			}else{
				setLayoutForUser(userModels1);
			}
		}
		
		
		// "0" is what the text watchers store for an emptied cost or quantity, so it is treated as
		// unset here rather than shown.
		if (SingletonClass.getInstance().getUnitCost() != null
				&& !SingletonClass.getInstance().getUnitCost()
				.equalsIgnoreCase("0")) {
			edtUnitCost.setText(SingletonClass.getInstance().getUnitCost());
		}
		if (SingletonClass.getInstance().getQuantity() != null
				&& !SingletonClass.getInstance().getQuantity()
				.equalsIgnoreCase("0")) {
			edtQuantity.setText(SingletonClass.getInstance().getQuantity());
		}
		// Description is stored trimmed even when empty, so an empty string passes this check and
		// is set as the field's text.
		if (SingletonClass.getInstance().getStrDescription() != null
				&& !SingletonClass.getInstance().getStrDescription()
				.equalsIgnoreCase("0")) {
			edtDescription.setText(SingletonClass.getInstance().getStrDescription());
		}
		
		// Dates are loaded only for a non-empty asset id. Each stored value must be epoch
		// milliseconds as a decimal string; the first one that is null or not a number throws, and
		// the catch skips it and every date after it, so a bad end date also leaves acquisition,
		// expiry and maintenance empty.
		if(SingletonClass.getInstance().getAssetId()!=null && !SingletonClass.getInstance().getAssetId().isEmpty()){
			
			if(SingletonClass.getInstance().getStrWarrantyStartDate()!=null && !SingletonClass.getInstance().getStrWarrantyStartDate().isEmpty()){
			try {
				
				
		// Dividing and then multiplying by 1000 drops the milliseconds: 1500 becomes 1 second and
		// then 1000 ms. SimpleDateFormat formats in the device's default time zone.
		long millisecondValue1=Long.parseLong(SingletonClass.getInstance().getStrWarrantyStartDate());
		
		long timestamp5 = millisecondValue1/1000;
		
		Date valueat=new Date(timestamp5*1000);
		
		itemDateStr=new SimpleDateFormat("yyyy-MM-dd").format(valueat);
				
				
		
		// 1900-01-01 marks an unset date and leaves the field empty. Only a shown start date
		// replaces strWarrantyStartDate, which later picks are checked against.
		if(!itemDateStr.equals("1900-01-01")){
		
			
			edtWarrantyStartDate.setText(itemDateStr);
			strWarrantyStartDate = itemDateStr;
		}
				
		
		
		
		long millisecondValue2=Long.parseLong(SingletonClass.getInstance().getStrWarrantyEndDate());
		
		long timestamp6 = millisecondValue2/1000;
		
		Date valueat1=new Date(timestamp6*1000);
		
		itemDateStr1=new SimpleDateFormat("yyyy-MM-dd").format(valueat1);
		
		if(!itemDateStr1.equals("1900-01-01")){
			
			edtWarrantyEndDate.setText(itemDateStr1);
			
		}
		
	
		long millisecondValue3=Long.parseLong(SingletonClass.getInstance().getStrAquisationDate());
		
		long timestamp7 = millisecondValue3/1000;
		
		Date valueat2=new Date(timestamp7*1000);
		
		itemDateStr2=new SimpleDateFormat("yyyy-MM-dd").format(valueat2);
		
		if(!itemDateStr2.equals("1900-01-01")){
			
		edtAquisationDate.setText(itemDateStr2);
		
		}
		
		long millisecondValue4=Long.parseLong(SingletonClass.getInstance().getStrExpiryDate());
		
		long timestamp8 = millisecondValue4/1000;
		
		Date valueat3=new Date(timestamp8*1000);
		
		itemDateStr3=new SimpleDateFormat("yyyy-MM-dd").format(valueat3);
		
		if(!itemDateStr3.equals("1900-01-01")){
		
			edtExpiryDate.setText(itemDateStr3);
		
		}
		long millisecondValue5=Long.parseLong(SingletonClass.getInstance().getStrMaintDate());
		
		long timestamp9 = millisecondValue5/1000;
		
		Date valueat4=new Date(timestamp9*1000);
		
		itemDateStr4=new SimpleDateFormat("yyyy-MM-dd").format(valueat4);
		

		if(!itemDateStr4.equals("1900-01-01")){
			
		edtMaintDate.setText(itemDateStr4);
		
		}
		
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
			
		}
		
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and bound here, before onActivityCreated runs and writes into these same
		// EditTexts.
		View v = inflater.inflate(R.layout.asset_registration_info_fragment,
				container, false);
		
		tvUnitCost=(TextView)v.findViewById(R.id.tv_unit_cost_asset_registration_info_fragment_ID);
		tvQuantity=(TextView)v.findViewById(R.id.tv_quantity_asset_registration_info_fragment_ID);
		tvWarrantyStartDate=(TextView)v.findViewById(R.id.tv_warranty_start_asset_registration_info_fragment_ID);
		tvWarrantyEndDate=(TextView)v.findViewById(R.id.tv_warranty_end_asset_registration_info_fragment_ID);
		tvAquisationDate=(TextView)v.findViewById(R.id.tv_acquisition_date_asset_registration_info_fragment_ID);
		tvExpiryDate=(TextView)v.findViewById(R.id.tv_expiry_date_asset_registration_info_fragment_ID);
		tvMaintDate=(TextView)v.findViewById(R.id.tv_maint_date_asset_registration_info_fragment_ID);
		tvDescription=(TextView)v.findViewById(R.id.tv_description_asset_registration_info_fragment_ID);

		lm = (LinearLayout)v.findViewById(R.id.lnr);

		btnSelectUser = (Button)v.findViewById(R.id.btnSelectUser);

		btnUseList = (Button)v.findViewById(R.id.btnUserList);
		
		
		
		 recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewUser);
		 recyclerView.setHasFixedSize(true);
		
		 layoutManager = new LinearLayoutManager(getActivity());
		 recyclerView.setLayoutManager(layoutManager);
		
		 // The assigned-users screen is offered whenever an asset id is set, even an empty one.
		 if(SingletonClass.getInstance().getAssetId() !=null){
			 btnUseList.setVisibility(View.VISIBLE);	
		 }else{
			 btnUseList.setVisibility(View.GONE);	
		 }

		// An exception from any label lookup is logged and leaves that caption and those after it
		// with the layout's own text.
		try{

			tvUnitCost.setText(LabelProperties.getName("UNIT_COST"));
			tvQuantity.setText(LabelProperties.getName("QUANTITY"));
			tvWarrantyStartDate.setText(LabelProperties.getName("WARRANTY_ST_DT"));
			tvWarrantyEndDate.setText(LabelProperties.getName("WARRANTY_ED_DT"));
			tvAquisationDate.setText(LabelProperties.getName("ACQUISITION_DATE"));
			tvExpiryDate.setText(LabelProperties.getName("EXPIRY_DATE"));
			tvMaintDate.setText(LabelProperties.getName("MAINTENANCE_DATE"));
			tvDescription.setText(LabelProperties.getName("DESCRIPTION"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cbStoreAdditionalInfo = (CheckBox) v
				.findViewById(R.id.cb_store_additional_info_asset_registration_info_fragment_ID);
		// The checkbox starts from the stored choice and writes every click straight back to
		// SingletonClass.
		cbStoreAdditionalInfo.setChecked(SingletonClass.getInstance()
				.isStoreAdditionalInfo());
		
		cbStoreAdditionalInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SingletonClass.getInstance().setStoreAdditionalInfo(((CheckBox)v).isChecked());
			}
		});

		edtUnitCost = (EditText) v
				.findViewById(R.id.edt_unit_cost_asset_registration_info_fragment_ID);

		currentValue = SingletonClass.getInstance().getUnitCost();
		
		if(currentValue == null){ currentValue = ""; }
		edtUnitCost.setText(currentValue);

		edtUnitCost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// A non-empty field stores its trimmed text; emptying it stores "0", which
				// onActivityCreated later treats as unset. beforeTextChanged also stores "0" while
				// the field is still empty, before the first character arrives.
				if (edtUnitCost.getText().toString().length() > 0) {
					SingletonClass.getInstance().setUnitCost(
							edtUnitCost.getText().toString().trim());
				} else if (edtUnitCost.getText().toString()
						.equalsIgnoreCase("")) {
					SingletonClass.getInstance().setUnitCost("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (edtUnitCost.getText().toString().equalsIgnoreCase("")) {
					SingletonClass.getInstance().setUnitCost("0");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtQuantity = (EditText) v
				.findViewById(R.id.edt_quantity_asset_registration_info_fragment_ID);

		currentValue = SingletonClass.getInstance().getQuantity();
		
		if(currentValue == null){ currentValue = ""; }		
		edtQuantity.setText(currentValue);

		edtQuantity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Same rule as unit cost: trimmed text when non-empty, "0" when empty.
				if (edtQuantity.getText().toString().length() > 0) {
					SingletonClass.getInstance().setQuantity(
							edtQuantity.getText().toString().trim());

				} else if (edtQuantity.getText().toString()
						.equalsIgnoreCase("")) {
					SingletonClass.getInstance().setQuantity("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (edtQuantity.getText().toString().equalsIgnoreCase("")) {
					SingletonClass.getInstance().setQuantity("0");
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtWarrantyStartDate = (EditText) v
				.findViewById(R.id.edt_warranty_start_asset_registration_info_fragment_ID);
		
		
		
		// itemDateStr is null on the first view of this instance, so this sets the stored value as
		// the text only on a recreated view; onActivityCreated then formats and sets it again.
		if(itemDateStr!=null && !itemDateStr.equals("1900-01-01")){
			
			edtWarrantyStartDate.setText(SingletonClass.getInstance().getStrWarrantyStartDate());
			
		}

		edtWarrantyEndDate = (EditText) v
				.findViewById(R.id.edt_warranty_end_asset_registration_info_fragment_ID);
			
		
		
		
		if(itemDateStr1!=null && !itemDateStr1.equals("1900-01-01")){
			
			edtWarrantyEndDate.setText(SingletonClass.getInstance().getStrWarrantyEndDate());
			
		}

		edtAquisationDate = (EditText) v
				.findViewById(R.id.edt_acquisition_date_asset_registration_info_fragment_ID);
		
		
		
		if(itemDateStr2!=null && !itemDateStr2.equals("1900-01-01")){
			
			edtAquisationDate.setText(SingletonClass.getInstance().getStrAquisationDate());
			
		}

		edtExpiryDate = (EditText) v
				.findViewById(R.id.edt_expiry_date_asset_registration_info_fragment_ID);
		
		
		
		if(itemDateStr3!=null && !itemDateStr3.equals("1900-01-01")){
			
			edtExpiryDate.setText(SingletonClass.getInstance().getStrExpiryDate());
			
		}

		edtMaintDate = (EditText) v
				.findViewById(R.id.edt_maint_date_asset_registration_info_fragment_ID);
		
		
		if(itemDateStr4!=null && !itemDateStr4.equals("1900-01-01")){
			
			edtMaintDate.setText(SingletonClass.getInstance().getStrMaintDate());
			
		}

		edtDescription = (EditText) v
				.findViewById(R.id.edt_description_asset_registration_info_fragment_ID);

		currentValue = SingletonClass.getInstance().getStrDescription();
		
		if(currentValue == null){ currentValue = ""; }
		edtDescription.setText(currentValue);

		edtDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Unlike cost and quantity, every change is stored as typed and trimmed, an empty
				// field as an empty string.
				SingletonClass
				.getInstance()
				.setStrDescription(
						edtDescription.getText().toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}
		});

		edtWarrantyStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateLableId = 3;
				showDateDialog();
			}
		});

		edtWarrantyEndDate.setOnClickListener(new View.OnClickListener() {

			
				@Override
			public void onClick(View v) {
					// An empty start field, or one reading 01-Jan-1900, blocks the end date picker
					// and shows a message instead.
					if (edtWarrantyStartDate.getText().toString() == null || edtWarrantyStartDate.getText().toString().isEmpty() || edtWarrantyStartDate.getText().toString().equals("01-Jan-1900") ){
					Toast.makeText(getActivity().getApplicationContext(),"Select Start warrenty Date First",Toast.LENGTH_LONG).show();
				} else {
					updateLableId = 4;
					showDateDialog();
				} 
			}
		});

		edtAquisationDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateLableId = 5;
				showDateDialog();
			}
		});

		edtExpiryDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateLableId = 6;
				showDateDialog();
			}
		});

		edtMaintDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateLableId = 7;
				showDateDialog();
			}
		});

		
		// Reads the start field as epoch milliseconds; text already in yyyy-MM-dd form, such as
		// 2024-05-10, throws NumberFormatException and strWarrantyStartDate keeps its value.
		if (edtWarrantyStartDate.getText().toString() == null || edtWarrantyStartDate.getText().toString().isEmpty() ){
			
		} else {
			try {
				String malaysianDate = edtWarrantyStartDate.getText().toString();
				strWarrantyStartDate = DateFormat.format("yyyy-MM-dd",new Date(Long.parseLong(malaysianDate))).toString();
			} catch (NumberFormatException e) {
			}
		}
		
		
		// Only a fresh instance fetches from the server; after a selection result flag is false
		// and onActivityCreated draws the chosen users instead.
		if(flag){
			getUserList();
		}
		
		
		btnSelectUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent =new Intent(getActivity(),SelectUserActivity.class);
				
				// Started on the host activity with request code 12345, the same code
				// onActivityResult checks for; the result is delivered to the activity's
				// onActivityResult.
				getActivity().startActivityForResult(intent, 12345); 
			}
		});
		
		btnUseList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),UserAssignedList.class);
				startActivity(intent);
			}
		});
		
		return v;
	}
	private void showDateDialog() {
		// The picker always opens on today's date, not on the date already in the field.
		Calendar mcurrentDate = Calendar.getInstance();
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, mYear, mMonth, mDay);
		datePickerDialog.show();
	}
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int mYear, int mMonth,
				int mDay) {
			// Only the date parts are set; the month is zero-based in both the picker and
			// Calendar, so they match without adjustment.
			dateAndTime.set(Calendar.YEAR, mYear);
			dateAndTime.set(Calendar.MONTH, mMonth);
			dateAndTime.set(Calendar.DAY_OF_MONTH, mDay);
			updateLabel();
		}
	};

	/**
	 * Formats the picked date as yyyy-MM-dd and, chosen by updateLableId, checks it against the
	 * warranty start date before storing it in SingletonClass and showing it. A rejected pick
	 * shows a message, and for every field except the start date it also clears that field. An id
	 * outside 3 to 7 does nothing.
	 */
	private void updateLabel() {
		Date date = dateAndTime.getTime();
		System.out.println("date::" + date);

		// datecheck and sendDateString hold the same text; one is shown in the field, the other
		// stored.
		String datecheck = new SimpleDateFormat("yyyy-MM-dd").format(dateAndTime.getTime());

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		sendDateString = dateFormat.format(date);

		System.out.println("sendDateString::" + sendDateString);
		Date warranty, aquision, exp, maint, end;
		switch (updateLableId) {
		case 3:
			// A new start date may not fall after a date already shown in another field.
			if (shownBefore(dateFormat, sendDateString, edtWarrantyEndDate, edtAquisationDate, edtExpiryDate, edtMaintDate)) {
				Toast.makeText(getActivity().getApplicationContext(), "Select warranty Start date on or before the other dates", Toast.LENGTH_LONG).show();
				break;
			}
			// Assigned only after the check, so a rejected start leaves the previous bound in
			// place for cases 4 to 7.
			strWarrantyStartDate = sendDateString;

			SingletonClass.getInstance().setStrWarrantyStartDate(sendDateString);
			edtWarrantyStartDate.setText(datecheck);
			break;
		case 4:
			// Equal dates are not before each other, so the same day passes: with start
			// 2024-05-10, an end of 2024-05-10 is stored while 2024-05-09 clears the field.
			strWarrantyEndDate = sendDateString;

			try {
				warranty = dateFormat.parse(strWarrantyStartDate);
				end = dateFormat.parse(strWarrantyEndDate);
				if (end.before(warranty)) {
					if (end.equals(warranty)) {
						SingletonClass.getInstance().setStrWarrantyEndDate(sendDateString);
						edtWarrantyEndDate.setText(datecheck);
					} else {
						Toast.makeText(getActivity()
								.getApplicationContext(),
								"Select warranty End date after Start date",
								Toast.LENGTH_LONG).show();
						edtWarrantyEndDate.setText("");
					}
				} else {
					SingletonClass.getInstance().setStrWarrantyEndDate(sendDateString);
					edtWarrantyEndDate.setText(datecheck);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			strAquisationDate = sendDateString;
			try {
				// Until a start date is set, strWarrantyStartDate is 1900-00-00, which the lenient
				// SimpleDateFormat rolls back into 1899, so any picked date passes.
				warranty = dateFormat.parse(strWarrantyStartDate);
				aquision = dateFormat.parse(strAquisationDate);
				if (aquision.before(warranty)) {
				
				
					Toast.makeText(getActivity().getApplicationContext(),"Select warranty Aquisation date after Start date",Toast.LENGTH_LONG).show();
				
					edtAquisationDate.setText("");
					
					
				} else {
					SingletonClass.getInstance().setStrAquisationDate(sendDateString);
					edtAquisationDate.setText(datecheck);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 6:
			// Expiry follows the acquisition rule: earlier than the start date clears the field,
			// otherwise it is stored.
			strExpiryDate = sendDateString;
			try {
				warranty = dateFormat.parse(strWarrantyStartDate);
				exp = dateFormat.parse(strExpiryDate);
				if (exp.before(warranty)) {
					Toast.makeText(getActivity().getApplicationContext(),"Select Expiry End date after Start date",Toast.LENGTH_LONG).show();
					edtExpiryDate.setText("");
				} else {
					SingletonClass.getInstance().setStrExpiryDate(sendDateString);
					edtExpiryDate.setText(datecheck);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 7:
			// Maintenance follows the same rule as acquisition and expiry.
			strMaintDate = sendDateString;
			try {
				warranty = dateFormat.parse(strWarrantyStartDate);
				maint = dateFormat.parse(strMaintDate);
				if (maint.before(warranty)) {
					Toast.makeText(getActivity().getApplicationContext(),"Select Maintenance End date after Start date",Toast.LENGTH_LONG).show();
					edtMaintDate.setText("");
				} else {
					SingletonClass.getInstance().setStrMaintDate(sendDateString);
					edtMaintDate.setText(datecheck);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	} 
	
	/**
	 * Returns true as soon as any non-empty field shows a date earlier than startDate, checking
	 * the fields in the order given.
	 */
	private boolean shownBefore(SimpleDateFormat format, String startDate, EditText... fields) {
		for (EditText field : fields) {
			try {
				// Equal dates are not earlier. Text that does not parse as yyyy-MM-dd is logged
				// and that field is skipped. With start 2024-05-10, an end field showing
				// 2024-05-01 returns true; with 2024-05-10 the loop moves on.
				if (field.getText().length() > 0 && format.parse(field.getText().toString()).before(format.parse(startDate))) {
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** ------- Get user details based on assetId -------- **/
	
	private void getUserList() {
		// Posts the current asset id to the server and fills the RecyclerView with the users it
		// returns. A missing network or server address only shows a toast; any exception while
		// building the request is logged and nothing is sent.
		try {
			if (UtilityMethods.checkNetworkConnection(getActivity())) {
				final ProgressDialog EditDivisionPD = new ProgressDialog(getActivity());

				String serverIP_NW, serverPort;
				int WEB_protocol;
				String protocol = "";

				// Protocol 0 gives https, 1 gives http, any other value no scheme; the port
				// defaults to 8080, so protocol 1 with port 9090 yields an http URL on port 9090
				// followed by the fixed path.
				serverIP_NW = PreferenceConnector.readString(getActivity(),"WEB_SERVER_IP", null);
				serverPort = String.valueOf(PreferenceConnector.readInteger(getActivity(), "WEB_SERVER_PORT", 8080));
				WEB_protocol = PreferenceConnector.readInteger(getActivity(),"WEB_PROTOCOL", 0);

				if (WEB_protocol == 0) {
					protocol = "https://";
				} else if (WEB_protocol == 1) {
					protocol = "http://";
				}

				if (StringUtils.isNotEmpty(serverIP_NW)) {
					EditDivisionPD.setMessage("Please Wait...");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);

					String url = protocol + serverIP_NW + ":" + serverPort
							+ "/EdgeWizard/op0063.10.69/1";

					RequestQueue queue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					// The body is {"assetIds":[id]}, a one-element array holding the asset id.
					JSONArray assetId = new JSONArray();
					assetId.put(SingletonClass.getInstance().getAssetId());
				

					JSONObject object = new JSONObject();

					object.put("assetIds", assetId);
				

					

					JsonObjectRequest sr = new JsonObjectRequest(Request.Method.POST,
							url, object, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {

									System.out.println(response);
									Log.d("response", response.toString());
									
                                    JSONArray users;
									try {
										// Expects resData.UserDetails; a missing key throws before
										// the lists are replaced, so the previous users stay.
										// userId arrives as a string and is parsed to int.
										users = new JSONObject(response.toString()).getJSONObject("resData").getJSONArray("UserDetails");
										
										// Both static lists are replaced, not appended to, so
										// users added from the selection screen drop out of
										// userModels on reload; userModels ends up holding the
										// same UserModel objects in a separate list.
										userModels1 = new ArrayList<>();
										
										userModels = new ArrayList<>();
										
										for (int k = 0; k < users.length(); k++) {
											UserModel userModel = new UserModel();
											JSONObject ujsonObject = users.getJSONObject(k);
											
											
										
											userID = Integer.parseInt(ujsonObject.getString("userId"));
											String username = ujsonObject.getString("userName");
											userModel.setUserId(userID);
											userModel.setUserName(username);
											
											userModels1.add(userModel);
										}
										
										userModels.addAll(userModels1);
										
										// The adapter keeps this list object, so a later
										// reassignment of userModels1 in onActivityResult does not
										// change what the RecyclerView shows.
										mAdapter = new MyCustomAdapter(userModels1);
										recyclerView.setAdapter(mAdapter);
										
										
									
									} catch (JSONException e1) {
								
										e1.printStackTrace();
									}
										
								
							

									// Reached even when parsing failed, because the JSONException
									// is caught above.
									EditDivisionPD.dismiss();
								}

							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// The callback can arrive after the fragment has detached, so
									// the toast is shown only while it still has an activity.
									if (getActivity() != null) {
										Toast.makeText(getActivity(), "Unable to load user list", Toast.LENGTH_SHORT).show();
									}
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// Each attempt times out after 10 seconds, with Volley's default retry count
					// and backoff; the tag lets the queue cancel requests by this fragment, and
					// caching is off so every call reaches the server.
					sr.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					sr.setTag(this);
					sr.setShouldCache(false);
					// Adding request to request queue
					queue.add(sr);
				} else {

					Toast.makeText(getActivity(),"Please Enter Correct Server IP address in Web Settings",Toast.LENGTH_SHORT).show();

				}
			} else {

				Toast.makeText(getActivity(),"Network not available",Toast.LENGTH_SHORT).show();

			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}
	
	/**
	 * Binds one row per user, with id, name and a delete button, to the list it was given.
	 */
	private class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter.MyViewHolder> {

		private ArrayList<UserModel> mDataset;
	

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView userId;
			public TextView userName;
			public ImageButton imgbtnDelete;
			public MyViewHolder(View v) {
				super(v);
				userId = (TextView) v.findViewById(R.id.textUserId);
				userName = (TextView) v.findViewById(R.id.textUserName);
				imgbtnDelete = (ImageButton)v.findViewById(R.id.imgbtnDelete);
			}
		}

		/**
		 * Uses only the list; the activity and layout id arguments are not kept.
		 */
		public MyCustomAdapter(FragmentActivity activity, int row_item, ArrayList<UserModel> myDataset2) {

			mDataset = myDataset2;

		}

		public MyCustomAdapter(ArrayList<UserModel> myDataset) {
			mDataset = myDataset;

		}

		// Create new views (invoked by the layout manager)
		@Override
		public MyCustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
			
			
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist1, parent, false);
			MyCustomAdapter.MyViewHolder vh = new MyCustomAdapter.MyViewHolder(v);
			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(MyCustomAdapter.MyViewHolder holder,final int position) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			
			holder.userId.setText(String.valueOf(mDataset.get(position).getUserId()));
			holder.userName.setText(mDataset.get(position).getUserName());
			
			// The delete button is enabled from the model's isEnabled field, read directly.
			holder.imgbtnDelete.setEnabled(mDataset.get(position).isEnabled);
			
			holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// position is captured at bind time; the click asks the server to delete that
					// row's user, and a successful reply reloads the whole list.
					deleteUser(mDataset.get(position).getUserId());
				}
			});
			
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			return mDataset.size();
		}

	}
	
	
	/**
	 * Appends one horizontal row per user to lm, showing id and name as separate TextViews; since
	 * lm is not cleared first, a second call with the same list shows each user twice. An empty
	 * list adds nothing.
	 */
	private void setLayoutForUser(ArrayList<UserModel> userModels){
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for(int i =0;i<userModels.size();i++){
			
			LinearLayout lm1 = new LinearLayout(getActivity());
			lm1.setOrientation(LinearLayout.HORIZONTAL);
			lm1.removeAllViews();
		
			TextView tvGrantedTo = new TextView(getActivity());
			tvGrantedTo.setText("UserId : ");
			lm1.addView(tvGrantedTo);
			TextView tv = new TextView(getActivity());
			tv.setText(String.valueOf(userModels.get(i).getUserId()) + "        ");
			lm1.addView(tv);
			TextView tvGrantedTo1 = new TextView(getActivity());
			tvGrantedTo1.setText("UserName : ");
			lm1.addView(tvGrantedTo1);
			TextView tv1 = new TextView(getActivity());
			tv1.setText(userModels.get(i).getUserName());
			lm1.addView(tv1);
			
			lm.addView(lm1);
		}
		
	}
	
	/**
	 * Asks the server to remove one user from the current asset, using the same server settings,
	 * checks and error handling as getUserList.
	 */
	private void deleteUser(int userID) {
		try {
			if (UtilityMethods.checkNetworkConnection(getActivity())) {
				final ProgressDialog EditDivisionPD = new ProgressDialog(getActivity());

				String serverIP_NW, serverPort;
				int WEB_protocol;
				String protocol = "";

				serverIP_NW = PreferenceConnector.readString(getActivity(),"WEB_SERVER_IP", null);
				serverPort = String.valueOf(PreferenceConnector.readInteger(getActivity(), "WEB_SERVER_PORT", 8080));
				WEB_protocol = PreferenceConnector.readInteger(getActivity(),"WEB_PROTOCOL", 0);

				if (WEB_protocol == 0) {
					protocol = "https://";
				} else if (WEB_protocol == 1) {
					protocol = "http://";
				}

				if (StringUtils.isNotEmpty(serverIP_NW)) {
					EditDivisionPD.setMessage("Please Wait...");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);

					String url = protocol + serverIP_NW + ":" + serverPort
							+ "/EdgeWizard/op0063.10.4/1";

					RequestQueue queue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONArray userId = new JSONArray();
					userId.put(userID);
					
					JSONObject object = new JSONObject();

					object.put("userIds", userId);
					// The body is {"userIds":[id],"assetIds":n}, with the asset id as a plain
					// number rather than an array; an id that is not an integer throws here, the
					// outer catch logs it, and no request is sent.
					object.put("assetIds",Integer.parseInt(SingletonClass.getInstance().getAssetId()));
					

					JsonObjectRequest sr = new JsonObjectRequest(Request.Method.POST,
							url, object, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {

									System.out.println(response);
									Log.d("response", response.toString());
									JSONObject jsonObj = null;
                                  
									try {
										
										jsonObj = new JSONObject(response.toString());
										
										String resCode = jsonObj.getString("resCode");
										
										// Only res0000 counts as success: the server message is
										// shown and the list is reloaded. Any other code only
										// shows the server message.
										if(resCode.equals("res0000")){
											
										String resMsg = jsonObj.getString("resMsg");
									
										if (getActivity() != null) {
											Toast.makeText(getActivity(), resMsg, Toast.LENGTH_LONG).show();
										}
										
									    getUserList();
										}else if (getActivity() != null) {
											Toast.makeText(getActivity(), jsonObj.optString("resMsg", "Unable to delete user"), Toast.LENGTH_LONG).show();
										}
									
									} catch (JSONException e1) {
								
										e1.printStackTrace();
									}
										
								
									// Reached even when the reply could not be parsed, because the
									// JSONException is caught above.
									EditDivisionPD.dismiss();
								}

							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									if (getActivity() != null) {
										Toast.makeText(getActivity(), "Unable to delete user", Toast.LENGTH_SHORT).show();
									}
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					sr.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					sr.setTag(this);
					sr.setShouldCache(false);
					// Adding request to request queue
					queue.add(sr);
				} else {

					Toast.makeText(getActivity(),"Please Enter Correct Server IP address in Web Settings",Toast.LENGTH_SHORT).show();

				}
			} else {

				Toast.makeText(getActivity(),"Network not available",Toast.LENGTH_SHORT).show();

			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 12345 is the code btnSelectUser starts the selection screen with; a result without data
		// is ignored.
		if(requestCode== 12345 && data!=null){

			// -1 when the extra is missing; the user list for that key is taken from ResultIPC.
			int usedId = data.getIntExtra("userData",-1);
			
			
			userModels1 = ResultIPC.get().getUserModels(usedId);
			
			int valuefound = userModels1.size();
		
			// With an asset id, the chosen users are also appended to userModels; in both branches
			// they are drawn as rows in lm.
			if(SingletonClass.getInstance().getAssetId() !=null){
				
				userModels.addAll(userModels1);
				setLayoutForUser(userModels1);
			}else{
				
				setLayoutForUser(userModels1); 
				
			}
			
				// Makes the next onCreateView skip the server fetch and the next onActivityCreated
				// redraw these users.
				flag=false;
	                  
		}
		
	}
	
	
}
