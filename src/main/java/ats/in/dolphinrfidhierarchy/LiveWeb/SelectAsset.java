/*
 * Lets the user filter assets by one chosen criterion, fetch the matching assets page by page from
 * a web server, tick rows, and hand the ticked assets back to the calling screen. Picking a
 * criterion in the search-by spinner runs onItemSelected, which shows a free-text box, a pair of
 * from/to date boxes, or a value spinner filled from the local database (plus a shelf spinner for
 * Rack). The Search button sets value1 and the date bounds, then starts GetAssetListFromServer,
 * which posts a JSON filter through Volley; a successful response refills the list through
 * UpdateAssets and sets the page count. Ticked assets are gathered in arr, with hashMap keyed by
 * EPC code to keep out duplicates; the row checkboxes, the select-all box, addToCart and the
 * paging buttons all update both. Go returns arr to the caller with RESULT_OK.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-selected listener for all three spinners and as the click listener for the date
 * buttons, the paging buttons, Search and Go; both callbacks branch on the id of the view that
 * fired.
 */
public class SelectAsset extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener{

	String edtStrValue;
	TextView tvChecked, textView2;
	Button btnSearch, btnGo;

	private MyCustomAdapter adap;
	CheckBox cbSelectAll;
	/**
	 * Value shown in the checked label; most paths reset it to arr.size() after changing the
	 * selection.
	 */
	int checkCount;
	/**
	 * Static, so it is shared by every instance of this activity. Depending on the caller it holds
	 * either the size of arr or the size of the current page.
	 */
	static int arrCount;
	EditText edtValue;
	TextView tvValueLable , tvListed;
	TextView tv_checked, tv_listed;
	Spinner spSyncBy;
	
	Spinner spinner_value_level1 = null;
	Spinner spinner_column_shelf = null;
	private EditText currentET;
	LinearLayout layoutFrom1, layoutTo1, layoutValue1, layout_spinner_value_level1 , layout_spinner_column_shelf;

	List<String> values_spinner_value_level1 = null;
	List<String> value_shelf_spinner_value_level1 = null;
	ArrayAdapter<String> dataAdapter_shelf_spinner_value_level1;
	ArrayAdapter<String> dataAdapter_spinner_value_level1 = null;

	EditText et_From1, et_To1, et_From2, et_To2, et_From3, et_To3;
	ImageButton ib_From1, ib_To1;
	
	ImageButton imgBtnFullRewind,imgBtnSingleRewind,imgBtnFullForward,imgBtnSingleForward;
	TextView tvPageCount;

	int numberOfPages;
	int currentPageNumber;
	
	private int locationID;
	int companyId;
	
	
	/**
	 * Total match count taken from the server's totalAssetSearch, used to derive numberOfPages and
	 * the size of the last page.
	 */
	int numberOfValues ;
	
	/**
	 * Page size. For example, 60 matches give 60 / 25 = 2 full pages plus a remainder of 10, so 3
	 * pages.
	 */
	int limitNumber = 25;
	
	/**
	 * Epoch milliseconds sent as startDate and endDate. A date-criterion search overwrites both
	 * with the parsed picks from the from/to boxes.
	 */
	long  fromdt=Long.parseLong("1558863640753");
	long todt=Long.parseLong("1554198040753");

	/**
	 * arrAssetDetail backs the list adapter and holds only the page currently shown; onPreExecute
	 * replaces it with an empty list before each fetch.
	 */
	ArrayList<AssetDetailsForIssueReceive> arrAssetDetail, arrAssetDetail1 = new ArrayList<AssetDetailsForIssueReceive>(), arrAssetDetail2= new ArrayList<AssetDetailsForIssueReceive>();

	String str ="";
	
	boolean isButtonSearchClicked = false;
	
	/**
	 * Assets selected across all pages and searches; this is the list Go returns. hashMap holds
	 * the EPC code of each entry in arr, so a tag is never added twice.
	 */
	ArrayList<AssetDetailsForIssueReceive> arr = new ArrayList<AssetDetailsForIssueReceive>();
	HashMap<String, String> hashMap = new HashMap<String, String>();
	
	/**
	 * Request code passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_PICKER_ID = 1111;

	String STATUS;

	String user_search_by;

	/**
	 * Set and cleared by the select-all box so that Search can untick it before a new query.
	 */
	boolean isChecked = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The KEY extra picks a status SQL fragment and a title: ISSUE excludes status 6, RECEIVE
		// keeps only status 6, SEARCH adds none. A missing or unknown KEY leaves STATUS null and
		// the default title.
		if (getIntent() != null && getIntent().getStringExtra("KEY") != null) {
			if (getIntent().getStringExtra("KEY").equalsIgnoreCase("ISSUE")) {
				STATUS = "AND STATUS<>6";
				setTitle("Select Asset For Issue");
			} else if (getIntent().getStringExtra("KEY").equalsIgnoreCase(
					"RECEIVE")) {
				STATUS = "AND STATUS = 6";
				setTitle("Select Asset For Receive");
			}
		else if (getIntent().getStringExtra("KEY").equalsIgnoreCase(
			"SEARCH")) {
		STATUS = "";
			setTitle("Select Asset For Search");
		}
	}

		// The layout must be set before assignUIFields, which looks up every view with
		// findViewById.
		setContentView(R.layout.get_user_for_audit_activity1);

		// Read with a default of 1 here, while the other methods read the same key with a default
		// of -1.
		companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
		
		locationID=PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

		arrAssetDetail = new ArrayList<AssetDetailsForIssueReceive>();

		assignUIFields();

	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row taps only log; selection happens only through the row checkbox.
		Log.v("list item clicked "+position, "inside onListItemClick  "+arrAssetDetail.get(position).getAssetId());
		
		System.out.println("list item clicked::"+position);
	}
	
	/**
	 * criteriaLevel1 is the label picked in the search-by spinner, criteriaLevel12 the value
	 * picked in the value spinner, and criteriaLevel3 the cell picked in the shelf spinner.
	 */
	String criteriaLevel1 = null;
	String criteriaLevel12 = null;
	String criteriaLevel3 = null;
	

	/**
	 * Binds views and listeners, attaches the list adapter, and fills the search-by spinner. The
	 * listeners are attached after the adapters, so criteriaLevel1 is set once the spinner reports
	 * its first selection.
	 */
	private void assignUIFields() {
		
		
		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf = (LinearLayout) findViewById(R.id.layout_coloumn);
		
		// layout visibility
		layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
		layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
		layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);

		// Edittext
		et_From1 = (EditText) findViewById(R.id.et_From1);
		et_To1 = (EditText) findViewById(R.id.et_To1);
		ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
		ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
		
		ib_From1.setOnClickListener(this);
		ib_To1.setOnClickListener(this);
		
		tvPageCount= (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		imgBtnFullRewind= (ImageButton) findViewById(R.id.rewind_full_ID); imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward= (ImageButton) findViewById(R.id.forward_full_ID); imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward= (ImageButton) findViewById(R.id.forward_single_ID); imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind= (ImageButton) findViewById(R.id.rewind_single_ID);imgBtnSingleRewind.setOnClickListener(this);
		
		
		// Paging starts at page 1 of 0 until a response sets numberOfPages.
		currentPageNumber=1;
		numberOfPages=0;
		tvPageCount.setText("P(0/0)");

		// The adapter reads arrAssetDetail directly, so every change to that list needs
		// notifyDataSetChanged to redraw.
		adap =new MyCustomAdapter(getBaseContext());
		setListAdapter(adap);
		textView2  = (TextView) findViewById(R.id.textView2);textView2.setText(LabelProperties.getName("Sync_By1"));
		checkCount = 0;
		cbSelectAll = (CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);

		// Stays unfocusable until a response lists at least one row; UpdateAssets and
		// onPostExecute make it focusable.
		cbSelectAll.setFocusable(false);

		// Select-all acts only on the rows of the current page. Ticking adds each row whose EPC
		// code is not yet in hashMap; unticking removes each row of this page. Selections made on
		// other pages are kept either way.
		cbSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(((CheckBox) v).isChecked()){
					isChecked=true;	
					
					// Starting from arr's size keeps checkCount equal to arr.size() even when
					// every row on the page was already selected and nothing gets added.
					arrCount=	arr.size();
					
					for (AssetDetailsForIssueReceive bean : arrAssetDetail) {

						bean.setChecked(true);
						if (!hashMap.containsKey(bean.getEpcCode())) {
							
							
							hashMap.put(bean.getEpcCode(),
									bean.getEpcCode());
							arr.add(bean);
							arrCount=	arr.size();
							checkCount =  arrCount;
							tvChecked.setText(""+checkCount);
						}
					}

					checkCount =  arrCount;


				}
				else{
					isChecked=false;

					for (AssetDetailsForIssueReceive bean : arrAssetDetail) {

						bean.setChecked(false);

						if (hashMap.containsKey(bean.getEpcCode())) {

							hashMap.remove(bean.getEpcCode());
							if (!arr.isEmpty()) {
								// indexOFArry matches by asset id and returns arr.size() when
								// there is no match. Removing at that index throws, and the catch
								// lets the loop go on to the next row.
								int indexOFArry = indexOFArry(arr, bean);
								try{
									arr.remove(indexOFArry);	
								}catch(IndexOutOfBoundsException e){
									e.printStackTrace();
								}
								

							}
						}
					}


					// Recounted from arr so that the label matches the set left after the
					// removals.
					checkCount = arr.size();
					tvChecked.setText(""+checkCount);

				}
				
				// Redraws the rows so that each checkbox reflects its bean's new checked flag.
				try{
					adap.notifyDataSetChanged();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	
		edtValue = (EditText)findViewById(R.id.et_value_get_user_for_audit_ID);
		tvValueLable = (TextView)findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);
		tvListed = (TextView) findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);

		tv_listed  = (TextView) findViewById(R.id.tv_listed); tv_listed.setText(LabelProperties.getName("Listed1"));

		tvChecked = (TextView) findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);

		tv_checked  = (TextView) findViewById(R.id.tv_checked); tv_checked.setText(LabelProperties.getName("Checked1"));

		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_audit_ID);
		
		btnSearch = (Button) findViewById(R.id.btn_search_get_user_for_audit_ID);
		btnSearch.setOnClickListener(this);
		
		btnSearch.setText(LabelProperties.getName("Search1"));
		
		btnGo = (Button) findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
		btnGo.setOnClickListener(this);
		
		btnGo.setText(LabelProperties.getName("Go1"));
		
		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
		spinner_column_shelf = (Spinner) findViewById(R.id.spinner_coloumn);

		// spinner content
		labels.add("Asset Name");
		labels.add("Asset Id");
		labels.add("EPC Id");
		labels.add("Tag Id");
		labels.add("ProductNo");
		labels.add("Category Type");
		labels.add("BatchLotNo");
		labels.add("Division Name");
		labels.add("Sector Name");
		labels.add("Location Name");
		labels.add("Department Name");
		labels.add("Manufacturer Name");
		labels.add("Vendor Name");
		labels.add("IN DocRefNo");
		labels.add("OUT DocRefNo");
		labels.add("UnitCost");
		labels.add("Asset Description");
		labels.add("WarrantyStDt");
		labels.add("WarrantyEdDt");
		labels.add("MaintenanceDate");
		labels.add("AcquisitionDate");
		labels.add("ExpiryDate");
		labels.add("Created Date");
		labels.add("Modified Date");

		
		// The position of each entry in labels is what onItemSelected maps back with
		// labels.get(pos). These strings are the ones matched, ignoring case, by checkForEdittext,
		// checkForDatePicker and checkForSpinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(dataAdapter);
		spSyncBy.setOnItemSelectedListener(this);

		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_column_shelf.setOnItemSelectedListener(this);

	}

	/**
	 * Draws one row per asset in arrAssetDetail. Every item reports id 0, so row identity comes
	 * only from the position.
	 */
	public class  MyCustomAdapter extends BaseAdapter {

		@Override
		public long getItemId(int position) {
			return 0L;
		}
		@Override
		public int getCount() {
			return arrAssetDetail.size();
		}
		@Override
		public AssetDetailsForIssueReceive getItem(int position) {
			Log.v("inside getItem"+position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);

		}
		private LayoutInflater mInflater;
		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);
				holder = new ViewHolder();
				holder.userID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.icon.setVisibility(View.GONE);
				holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.userID);			
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.userName);
				convertView.setTag(R.id.tv_psn, holder.psn);

				convertView.setTag(R.id.checkBox1, holder.cb);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Final so that the click listener captures this row's bean. The listener is replaced
			// on every bind because a recycled view is reused for other positions.
			final AssetDetailsForIssueReceive tempObj = arrAssetDetail.get(position);

			holder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Ticking adds the bean to arr and hashMap when its EPC code is new. Unticking
					// removes the entry that has the same asset id. Either way the checked label
					// ends up showing arr.size().
					arrCount= arrAssetDetail.size();
					
					
					if (((CheckBox) v).isChecked()) {


						tempObj.setChecked(true);
						// This increment is replaced by arr.size() when the bean is newly added
						// just below.
						checkCount++;

						if (!hashMap.containsKey(tempObj.getEpcCode())) {

							hashMap.put(tempObj.getEpcCode(),
									tempObj.getEpcCode());
							arr.add(tempObj);
							arrCount= arr.size();
							checkCount =  arrCount;
							tvChecked.setText(""+checkCount);
						}
					} else {
						// remove from arraylist
						tempObj.setChecked(false);
						int indexOFArry = -1;
						// The second test is true only when arr holds an entry with the same asset
						// id, because indexOFArry returns arr.size() when there is none. This
						// keeps the removal within bounds.
						if (hashMap.containsKey(tempObj.getEpcCode()) && indexOFArry(arr, tempObj) < arr.size()) {
							hashMap.remove(tempObj.getEpcCode());
							if (!arr.isEmpty()) {
								indexOFArry = indexOFArry(arr, tempObj);
								arr.remove(indexOFArry);
							}
						}
						checkCount = arr.size();
						tvChecked.setText(""+checkCount);
					}
					adap.notifyDataSetChanged();
				}
			});
			// setChecked does not fire the OnClickListener, so restoring the box from the bean
			// while binding never changes arr.
			holder.cb.setTag(Integer.valueOf(position));
			holder.cb.setChecked(tempObj.isChecked());
			// The row shows the asset id followed by " - ", the name, and the serial number.
			holder.userID.setText(tempObj.getAssetId() + " - ");
			holder.userName.setText(tempObj.getAssetName());
			holder.psn.setText(tempObj.getSerialNO());

			return convertView;
		}
	}
	
	// returns the list size when no entry has the same asset id
	public int indexOFArry(ArrayList<AssetDetailsForIssueReceive> arr1,
													AssetDetailsForIssueReceive task1) {
		
		// Compares asset ids without regard to case and returns the first match. For example, with
		// ids A1 and B2 in the list, b2 gives 1 and C3 gives 2.
		for (int i = 0; i < arr1.size(); i++) {
			if (arr1
					.get(i)
					.getAssetId()
					.equalsIgnoreCase(task1.getAssetId())) {
				return i;
			}
		}
		return arr1.size();
	}

	/**
	 * Holds the child views of an inflated row so they are not looked up again when the row is
	 * recycled.
	 */
	static class ViewHolder {
		TextView userID, userName,psn;
		ImageView icon;
		CheckBox cb;
	}

	/**
	 * Both are built by the Search button. value1 is sent as searchValue and as every name field
	 * of the request.
	 */
	String whereClause1="", value1="";
	/**
	 * Dispatches on which spinner fired. For Rack, picking a value sets id1 and id3 and loads the
	 * shelf spinner, and picking a shelf then sets id2 from id1. So the value spinner must be
	 * picked before the shelf spinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		switch (parent.getId()) {
		case R.id.spinner_coloumn:
					
			// Looks up the SLAVE_ID of the chosen cell within the rack whose id is in id1.
			criteriaLevel3 = value_shelf_spinner_value_level1.get(pos);
			
			id2=getColumnId(criteriaLevel3, 1, pos,id1);
			
			System.out.println("id is "+id2);

			break;
		case R.id.spinner_value_level1:
			criteriaLevel12 = values_spinner_value_level1.get(pos);
			// id1 is the database id of the picked value under the search-by criterion.
			id1 = getID(criteriaLevel1, 1, pos);
			
			// Here the picked value itself is passed as the criterion. Unless that text equals one
			// of the label names, getID falls to its last branch, a RACK_MASTER lookup by name.
			id3 = getID(criteriaLevel12, 1, pos);
			checkForColumnSpinner(criteriaLevel12, 1,criteriaLevel1);
	
			break;
		case R.id.spinner_syncby_get_user_for_audit_ID:		
			// Each check shows its own layouts and hides the others, and a criterion matches at
			// most one of the three lists. checkForSpinner also clears the text box on every pick.
			criteriaLevel1 = labels.get(pos);
			checkForEdittext(criteriaLevel1, 1);
			checkForDatePicker(criteriaLevel1, 1);
			checkForSpinner(criteriaLevel1, 1);
			
			break;
		
		}
	}


	/**
	 * Hold the last date picked. onCreateDialog declares locals with the same names and does not
	 * read these.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * With managed dialogs, onCreateDialog runs only the first time an id is shown. Later
	 * showDialog calls reuse the same picker, still set to the last date chosen.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_PICKER_ID:

			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

			// Use the current date as the default date in the picker
			int year = calendar.get(Calendar.YEAR);
			// Calendar months run from zero, as the DatePickerDialog constructor expects.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(this, pickerListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Writes into whichever box onClick stored in currentET before calling showDialog.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// The month is zero-based, so one is added. The text takes the yyyy-MM-dd form that
			// Search parses; for example, month index 0 and day 5 give "-01-05" at the end.
			currentET.setText(new StringBuilder()
					.append(checkForSingleDigit(year) + "-")
					.append(checkForSingleDigit(month + 1) + "-")
					.append(checkForSingleDigit(day)));
			
		}

		// Pads values below ten with a leading zero: 3 gives "03" and 11 stays "11".
		public String checkForSingleDigit(int value) {
			if (value < 10) {
				return "0" + value;
			} else {
				return "" + value;
			}
		}
	};

	/**
	 * Free-text criteria show only the value box. A true result tells Search to build a LIKE
	 * clause. Only level 1 changes visibility; any other level still returns true.
	 */
	public boolean checkForEdittext(String criteria, int level) {

		if (criteria.equalsIgnoreCase("Asset Name")
				|| criteria.equalsIgnoreCase("Asset Id")
				|| criteria.equalsIgnoreCase("Tag Id")
				|| criteria.equalsIgnoreCase("EPC Id")
				|| criteria.equalsIgnoreCase("ProductNo")
				|| criteria.equalsIgnoreCase("UnitCost")
				|| criteria.equalsIgnoreCase("Asset Description")) {

			switch (level) {
			case 1:
				layout_spinner_value_level1.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.VISIBLE);


				break;

			}
			return true;
		}
		return false;
	}

	/**
	 * Date criteria show only the from/to boxes. A true result tells Search to parse both boxes as
	 * dates.
	 */
	public boolean checkForDatePicker(String criteria, int level) {

		if (criteria.equalsIgnoreCase("WarrantyStDt")
				|| criteria.equalsIgnoreCase("WarrantyEdDt")
				|| criteria.equalsIgnoreCase("MaintenanceDate")
				|| criteria.equalsIgnoreCase("AcquisitionDate")
				|| criteria.equalsIgnoreCase("ExpiryDate")
				|| criteria.equalsIgnoreCase("Created Date")
				|| criteria.equalsIgnoreCase("Modified Date")) {

			switch (level) {
			case 1:

				layoutFrom1.setVisibility(View.VISIBLE);
				layoutTo1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				layout_spinner_value_level1.setVisibility(View.GONE);

				break;
				
			}

			return true;
		}
		return false;
	}

	public boolean checkForSpinner(String criteria, int level) {
		
		// Runs before the match test, so any criterion change empties the text box. Search calls
		// this only after checkForEdittext has failed, so the clear never drops a text value being
		// searched.
		edtValue.getText().clear();
		
		if (criteria.equalsIgnoreCase("Category Type")
				|| criteria.equalsIgnoreCase("BatchLotNo")
				|| criteria.equalsIgnoreCase("Division Name")
				|| criteria.equalsIgnoreCase("Sector Name")
				|| criteria.equalsIgnoreCase("Location Name")
				|| criteria.equalsIgnoreCase("Department Name")
				|| criteria.equalsIgnoreCase("IN DocRefNo")
				|| criteria.equalsIgnoreCase("OUT DocRefNo")
				|| criteria.equalsIgnoreCase("Manufacturer Name")
				|| criteria.equalsIgnoreCase("Vendor Name") ||criteria.equalsIgnoreCase("Rack") ) {

			switch (level) {
			case 1:

				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.GONE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);
				break;
			}
			// Loads the values only after the spinner's layout has been made visible.
			loadSpinnerData(criteria, level);
			return true;
		}
		return false;
	}

	/**
	 * Chooses one query per criterion, scoped to the company id from preferences (default -1).
	 * Every criterion that checkForSpinner accepts has a branch here, so values is assigned before
	 * showSpinnerContent runs.
	 */
	public void loadSpinnerData(String criteria, int level) {

		DBHelper db = new DBHelper(this);
		List<String> values = null;
		
		int companyId = PreferenceConnector.readInteger(SelectAsset.this, "COMPANY_ID",
				-1);

		if (criteria.equalsIgnoreCase("Category Type")) {
			values = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="
					+ companyId);
		} else if (criteria.equalsIgnoreCase("BatchLotNo")) {
			values = db.populateBatchLotNo(companyId, "batchlotno");
		} else if (criteria.equalsIgnoreCase("Division Name")) {

			values = db.populateCategory(companyId, "Division");
		} else if (criteria.equalsIgnoreCase("Sector Name")) {
			values = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
					+ companyId);
		} else if (criteria.equalsIgnoreCase("Location Name") ) {
			values = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
					+ companyId + "'");

		} else if (criteria.equalsIgnoreCase("Department Name")) {
			values = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
					+ companyId + "'");
		} else if (criteria.equalsIgnoreCase("Manufacturer Name")) {
			values = db.populateCategory(companyId, "manufacture");
		} else if (criteria.equalsIgnoreCase("Vendor Name")) {
			values = db.populateCategory(companyId, "Vendor");
		} else if (criteria.equalsIgnoreCase("IN DocRefNo")) {

			// IN and OUT doc refs differ only in the last argument passed to populateDocRefNo.
			values = db.populateDocRefNo(companyId, "docrefno", 0);
		} else if (criteria.equalsIgnoreCase("OUT DocRefNo")) {
			values = db.populateDocRefNo(companyId, "docrefno", 1);
		}
		else if (criteria.equalsIgnoreCase("Rack")) {
			values = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
		} 
		else if (criteria.equalsIgnoreCase("Column Shelve")) {
			values = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
		} 
		showSpinnerContent(values, level);
	}

	 /**
	  * Copies the values so that the adapter and getID both read values_spinner_value_level1 by
	  * the same positions the spinner reports.
	  */
	 public void showSpinnerContent(List<String> values, int level) {

		switch (level) {
		case 1:
			values_spinner_value_level1 = cloneList(values);
			dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					values_spinner_value_level1);
			dataAdapter_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_value_level1
					.setAdapter(dataAdapter_spinner_value_level1);
			break;
		
		}
	}

	/**
	 * Makes a shallow copy in the same order; a null list throws.
	 */
	public List<String> cloneList(List<String> list) {
		List<String> clone = new ArrayList<String>(list.size());
		for (String item : list)
			clone.add(item);
		return clone;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * id1 is the value id under the search-by criterion, id2 the shelf SLAVE_ID, and id3 the rack
	 * id looked up by the value's name.
	 */
	int id1, id2, id3;

	List<String> labels = new ArrayList<String>();
	boolean inDOCref;

	/**
	 * Maps the value at pos in the value spinner's list to its numeric id with one query per
	 * criterion. Criteria are compared with the LabelProperties names using case-sensitive equals.
	 * Each value is quoted by sqlEscapeString, so O'Neil becomes 'O''Neil'. Level 0 leaves
	 * spinnerdata null.
	 */
	@SuppressWarnings("unused")
	public int getID(String criteria, int level, int pos) {

		List<String> spinnerdata = null;
		switch (level) {
		case 0:
			spinnerdata = null;

			break;

		case 1:
			spinnerdata = values_spinner_value_level1;

			break;
		}
		

		DBHelper Db = new DBHelper(this);
		int id = 0;
		int companyId = PreferenceConnector.readInteger(SelectAsset.this, "COMPANY_ID",
				-1);
		
		
		if (criteria.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			String categoryId = "SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"
					+ companyId
					+ "' AND CATEGORYNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("DOCREFNO"))) {

			String categoryId = "SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"
					+ companyId
					+ "' AND DOCREFNAME="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			id = Db.populateID(categoryId);
			// This branch also sets inDOCref: true when a doc ref with that name has status 0.
			// getCriteria uses the flag to choose IN_DOCREFNO or OUT_DOCREFNO.
			String[] columns = { "status" };
			HashMap<String, String> listPI = Db
					.getTableData(
							"select status from docrefno where status =  "
									+ 0 + " and DOCREFNAME="
									+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos)), columns);
			if (listPI.size() != 0) {
				inDOCref = true;

			} else {
				inDOCref = false;
			}

		} else if (criteria.equals(LabelProperties.getName("BATCHLOTNO"))) {

			String categoryId = "SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"
					+ companyId
					+ "' AND BATCHNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));

			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("DIVISION"))) {

			String categoryId = "SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
					+ companyId
					+ "' AND DIVISIONNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));

			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("SECTOR"))) {

			String categoryId = "SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
					+ companyId
					+ "' AND  SECTORNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));

			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("LOCATION_NAME"))) {

			String categoryId = "SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
					+ companyId
					+ "' AND LOCATIONNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			
			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {

			String categoryId = "SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
					+ companyId
					+ "' AND DEPARTMENTNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			id = Db.populateID(categoryId);

		} else if (criteria
				.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {

			String categoryId = "SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"
					+ companyId
					+ "' AND MANUFACTURENM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			
			
			id = Db.populateID(categoryId);

		} else if (criteria.equals(LabelProperties.getName("VENDOR_NAME"))) {

			String categoryId = "SELECT VENDORID FROM VENDOR WHERE COMPANYID='"
					+ companyId
					+ "' AND VENDORNM="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			
			
			id = Db.populateID(categoryId);

		} else if (criteria.equals("Rack")) {

			String categoryId = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			
			
			id = Db.populateID(categoryId);

		} else if (criteria.equals("Column Shelve")) {

			String categoryId = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
			
			
			id = Db.populateID(categoryId);

		} 
		else {
			
			 // Any criterion that matches no branch above is treated as a rack name and looked up
			 // in RACK_MASTER.
			 String categoryId = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME="
								+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos));
				id = Db.populateID(categoryId);
		}
		

		return id;

	}
 
	/**
	 * Turns the criterion for a level into a column name: level 1 reads criteriaLevel1 and level 2
	 * reads criteriaLevel3. Label comparisons are case-sensitive.
	 */
	public String getCriteria(int level) {

		// SLAVE_ID is used for "Column Shelve" and for any criteria without a mapping
		String filterCriteria = "SLAVE_ID";
		String criteria = "";

		switch (level) {
		case 0:
			criteria = "";
			break;

		case 1:
			criteria = criteriaLevel1;
			break;

		case 2:
			criteria = criteriaLevel3;

			break;
		}

		if (criteria.equals(LabelProperties.getName("ASSET"))) {
			filterCriteria = "ASSETNM";
		} else if (criteria.equals(LabelProperties.getName("AssetID1"))) {
			filterCriteria = "ASSETID";
		} else if (criteria.equals("Tag ID") || criteria.equals(LabelProperties.getName("EPCID"))) {
			filterCriteria = "TAGID";
		} else if (criteria.equals(LabelProperties.getName("PRODUCT_NO"))) {
			filterCriteria = "SERIALNO";
		} else if (criteria.equals(LabelProperties.getName("UNIT_COST"))) {
			filterCriteria = "COST";
		} else if (criteria.equals(LabelProperties.getName("ASSET_DISCRIPTION"))) {
			filterCriteria = "ASSETDESC";
		} else if (criteria.equals("Rack")) {
			filterCriteria = "RACK_ID";
		} else if (criteria.equals("Column Shelve")) {
			filterCriteria = "SLAVE_ID";
		} 
		else if (criteria.equals(LabelProperties.getName("WARRANTY_ST_DT"))) {
			filterCriteria = "WARRANTSTDATE";
		} else if (criteria.equals(LabelProperties.getName("WARRANTY_ED_DT"))) {
			filterCriteria = "WARRANTEDDATE";
		} else if (criteria.equals(LabelProperties.getName("MAINTENANCE_DATE"))) {
			filterCriteria = "MAINTDATE";
		} else if (criteria.equals(LabelProperties.getName("ACQUISITION_DATE"))) {
			filterCriteria = "AQUSATIONDATE";
		} else if (criteria.equals(LabelProperties.getName("EXPIRY_DATE"))) {
			filterCriteria = "EXPIRYDATE";
		} else if (criteria.equals(LabelProperties.getName("CREATED_DATE"))) {
			filterCriteria = "CRDATE";
		} else if (criteria.equals(LabelProperties.getName("MODIFIED_DATE"))) {
			filterCriteria = "MODDATE";
		} else if (criteria.equals(LabelProperties.getName("CATEGORY_NAME"))) {
			filterCriteria = "CATEGORYID";
		} else if (criteria.equals(LabelProperties.getName("DOCREFNO"))) {
			// Reflects the doc ref most recently looked up through getID's DOCREFNO branch.
			if (inDOCref) {
				filterCriteria = "IN_DOCREFNO";
			} else {
				filterCriteria = "OUT_DOCREFNO";
			}

		} else if (criteria.equals(LabelProperties.getName("BATCHLOTNO"))) {
			filterCriteria = "BATCHID";
		} else if (criteria.equals(LabelProperties.getName("DIVISION"))) {
			filterCriteria = "DIVISIONID";
		} else if (criteria.equals(LabelProperties.getName("SECTOR"))) {
			filterCriteria = "SECTORID";
		} else if (criteria.equals(LabelProperties.getName("LOCATION_NAME"))) {
			filterCriteria = "LOCATIONID";
		} else if (criteria.equals(LabelProperties.getName("DEPARTMENT_NAME"))) {
			filterCriteria = "DEPARTMENTID";
		} else if (criteria
				.equals(LabelProperties.getName("MANUFACTURER_NAME"))) {
			filterCriteria = "MANUFACTUREID";
		} else if (criteria.equals(LabelProperties.getName("VENDOR_NAME"))) {
			filterCriteria = "VENDORID";
		}

		return filterCriteria;

	}

	/**
	 * Runs on the main thread, where Volley delivers responses. It reads resData.assetList and the
	 * total from totalAssetSearch, refills the page, dismisses the progress dialog and refreshes
	 * both counters.
	 */
	private void UpdateAssets(JSONObject jsonResults_status, ProgressDialog dialog1) {

		try {

			JSONObject jsonObject = jsonResults_status.getJSONObject("resData");

			JSONArray assetData=jsonObject.getJSONArray("assetList");


			numberOfValues = Integer.parseInt(jsonObject.getString("totalAssetSearch"));
			
			// Appends to arrAssetDetail, which onPreExecute replaced with an empty list, so the
			// page shows only this response's rows.
			getStringArray(assetData);
			dialog1.dismiss(); 

			adap.notifyDataSetChanged();
			
			tvListed.setText(Integer.toString(arrAssetDetail.size()));
			
			tvChecked.setText(""+checkCount);
			
			if(arrAssetDetail.size()>0){
				cbSelectAll.setFocusable(true);
			}
			
			arrCount= arrAssetDetail.size();
			System.out.println("arrCount::"+arrCount);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


	}

	/**
	 * Builds one bean per array element. An element missing any of the seven keys throws
	 * JSONException and is skipped, while the remaining elements are still read.
	 */
	public void getStringArray(JSONArray data) {
		if (data != null) {
			int len = data.length();
			String[] result = new String[len];
			for (int i = 0; i < len; i++) {
				try {
					JSONObject jsonOBJ = data.getJSONObject(i);

					AssetDetailsForIssueReceive assetIssueReceive =new AssetDetailsForIssueReceive();
					
					assetIssueReceive.setAssetId(jsonOBJ.getString("assetId"));
					assetIssueReceive.setAssetName(jsonOBJ.getString("assetNm"));
					assetIssueReceive.setEpcCode(jsonOBJ.getString("tagId"));
					assetIssueReceive.setCategoryName(jsonOBJ.getString("categoryType"));
					assetIssueReceive.setCategoryId(jsonOBJ.getString("categoryId"));
					assetIssueReceive.setSerialNO(jsonOBJ.getString("serialNo"));
					assetIssueReceive.setLocationName(jsonOBJ.getString("locationName"));

					
					arrAssetDetail.add(assetIssueReceive);
					
					
					// Runs after every single add, so the whole page read so far is scanned again
					// each time.
					setChcked();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	private void setChcked() {


		// Marks each bean whose EPC code is in hashMap as checked, so selections survive paging.
		// runOnUiThread runs at once on the main thread, so select-all ends up matching the last
		// bean checked. For example, with rows A (selected) then B (not), it ends unticked. With
		// arr empty, select-all is left as it is.
		if (arrAssetDetail.size() > 0 && arr.size() > 0) {

			for (final AssetDetailsForIssueReceive bean : arrAssetDetail) {
				boolean isChecked = false;
				if (hashMap.containsKey(bean.getEpcCode())) {
					isChecked = true;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							cbSelectAll.setChecked(true);
							bean.setChecked(true);
						}
					});

				}

				if (!isChecked) {
					cbSelectAll.setChecked(false);
				}
			}
		}
	}


	/**
	 * Returns the SLAVE_ID of the cell at pos in the shelf spinner's list within rack operationID,
	 * or 0 when criteria is empty.
	 */
	public int getColumnId(String criteria, int level, int pos, int operationID) {

		List<String> spinnerdata = null;
		switch (level) {
		case 1:
			spinnerdata = value_shelf_spinner_value_level1;
			break;

		}


		DBHelper db = new DBHelper(this);
		int id = 0;

		if(!criteria.isEmpty()){

			String querySG = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME="
					+ DatabaseUtils.sqlEscapeString(spinnerdata.get(pos)) +" and RACK_ID = "+operationID;
			id = db.populateID(querySG);
		}

		return id;

	}


	/**
	 * Acts only when the search-by criterion is Rack and a value is picked: it shows both
	 * spinners, loads the rack's shelves and returns true; otherwise it returns false.
	 */
	private boolean checkForColumnSpinner(String criteria, int level,String criliteriaLEvel) {
		
		
		if (criteria.isEmpty() || !criliteriaLEvel.equalsIgnoreCase("Rack")) {

		} else {
			
			switch (level) {
			case 1:

				layout_spinner_value_level1.setVisibility(View.VISIBLE);
				layout_spinner_column_shelf.setVisibility(View.VISIBLE);
				layoutFrom1.setVisibility(View.GONE);
				layoutTo1.setVisibility(View.GONE);
				layoutValue1.setVisibility(View.GONE);

				break;

			}
			loadShelfSpinnerData(criteria, level);
			return true;
		}
		return false;
	}

	private void loadShelfSpinnerData(String value, int level) {
		
		DBHelper db = new DBHelper(this);
		
		// Loads shelves for the rack id in id1, not for the value passed in, so id1 must be set
		// first, as onItemSelected does.
		List<String> values = db.populateRackIDList(this.id1);

		if(!values.isEmpty()){
			
			showShelfSpinnerContent(values, level);}
		else{
			// A rack with no shelves hides the shelf spinner.
			layout_spinner_column_shelf.setVisibility(View.GONE);
		}
		
	}


	private void showShelfSpinnerContent(List<String> value, int level) {

		switch (level) {
		case 1:
			// The copy is the list getColumnId indexes by the shelf spinner's position.
			value_shelf_spinner_value_level1 = cloneList(value);

			dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_spinner_item,
					value_shelf_spinner_value_level1);

			dataAdapter_shelf_spinner_value_level1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			

			spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
			break;

		}
		
	}
		
	/**
	 * onPreExecute runs on the UI thread, shows the dialog and empties the page. doInBackground
	 * only builds and queues a Volley request and returns at once, so onPostExecute does not wait
	 * for the reply. The labels it sets are set again by UpdateAssets when the response arrives.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> {

		/**
		 * Non-null means no request was queued; onPostExecute then shows it and closes the dialog.
		 */
		String errorStr;
		boolean status = false;
		/**
		 * Dismissed by UpdateAssets on success, by the listener on a non-success code, by
		 * processErrorResponse on a Volley error, or by onPostExecute when errorStr is set.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SelectAsset.this);
		

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();
			arrAssetDetail= new ArrayList<AssetDetailsForIssueReceive>();

		}


		@Override
		protected String doInBackground(String... params) {

			// Callers pass the page, the page size, a numeric condition code and a search value.
			// The request body reads currentPageNumber and the activity's fields, so callers set
			// currentPageNumber before calling execute.
			String page =params[0];
			String pageLimit =params[1];
			int condition  =Integer.parseInt(params[2]);
			String searchValue=params[3];
			String searchBy=user_search_by;

			errorStr = null;
			status = false;
			
			int companyId = PreferenceConnector.readInteger(SelectAsset.this, "COMPANY_ID",
					-1);

			

			try {
				// Without a network, no request is queued; onPostExecute shows the message and
				// closes the dialog shown in onPreExecute.
				if (!UtilityMethods.checkNetworkConnection(SelectAsset.this)) {
					errorStr = "Network not available";
					return null;
				}
				


				// WEB_PROTOCOL 0 gives https and 1 gives http; any other value leaves the scheme
				// empty. The port defaults to 8080.
				String webServerIpAddress = PreferenceConnector.readString(
						SelectAsset.this, "WEB_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(SelectAsset.this,
						"WEB_SERVER_PORT", 8080);
				int webProtocol = PreferenceConnector.readInteger(SelectAsset.this,
						"WEB_PROTOCOL", 0);
				String protocol = "";
				if (webProtocol == 0)
					protocol = "https://";
				else if (webProtocol == 1)
					protocol = "http://";
				String requestURL = null;
				if (StringUtils.isNotEmpty(webServerIpAddress)) {

					// The endpoint suffix depends on intent extras: /3 for AuditKey "Audit", /1
					// for physicalKey "ph", and /2 when neither extra is present. If an extra is
					// present with another value, requestURL stays null.
					if (getIntent() != null && getIntent().getStringExtra("AuditKey") != null) {
						if (getIntent().getStringExtra("AuditKey").equalsIgnoreCase("Audit")){
							requestURL = protocol + webServerIpAddress + ":" + port
									+ "/EdgeWizard/op0015.23.1/3";
						}
					} else if(getIntent() != null && getIntent().getStringExtra("physicalKey") != null) {
						if (getIntent().getStringExtra("physicalKey").equalsIgnoreCase("ph")){
							requestURL = protocol + webServerIpAddress + ":" + port
									+  "/EdgeWizard/op0015.23.1/1";
						}
					} else {

						requestURL = protocol + webServerIpAddress + ":" + port
								+ "/EdgeWizard/op0015.23.1/2";
					}
					

					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					
					// assetSearchFilter2 repeats every field of assetSearchFilter1 with the same
					// values; companyId is sent as the string "1".
					JSONObject assetSearchFilter1=new JSONObject();					
					assetSearchFilter1.put("companyId", "1");
					assetSearchFilter1.put("currentPage", currentPageNumber);					
					assetSearchFilter1.put("searchBy", criteriaLevel1);	
					// searchValue carries value1 only when the text box is non-empty; otherwise it
					// is sent empty.
					if(edtValue.getText().toString().length()>0){
						assetSearchFilter1.put("searchValue", value1);
						
					}else{
						assetSearchFilter1.put("searchValue", "");
					}
					assetSearchFilter1.put("categoryType",value1);
					assetSearchFilter1.put("batchName", value1);
					assetSearchFilter1.put("divisionName", value1);
					assetSearchFilter1.put("sectorName", value1);
					assetSearchFilter1.put("locationName", value1);
					assetSearchFilter1.put("departmentName", value1);
					assetSearchFilter1.put("manufactureName", value1);
					assetSearchFilter1.put("vendorName", value1);
					assetSearchFilter1.put("inDocRef", value1);
					assetSearchFilter1.put("outDocRef", value1);
					// Both bounds are epoch milliseconds, taken from the fields or from the last
					// date search.
					assetSearchFilter1.put("startDate", fromdt);
					assetSearchFilter1.put("endDate", todt);
					assetSearchFilter1.put("locationId",locationID);
										
					JSONObject assetSearchFilter2=new JSONObject();					
					assetSearchFilter2.put("companyId", "1");
					assetSearchFilter2.put("currentPage", currentPageNumber);					
					assetSearchFilter2.put("searchBy", criteriaLevel1);	
					
					if(edtValue.getText().toString().length()>0){
						assetSearchFilter2.put("searchValue", value1);
					}else{
						assetSearchFilter2.put("searchValue", "");
					}
					assetSearchFilter2.put("categoryType",value1);
					assetSearchFilter2.put("batchName", value1);
					assetSearchFilter2.put("divisionName", value1);
					assetSearchFilter2.put("sectorName", value1);
					assetSearchFilter2.put("locationName", value1);
					assetSearchFilter2.put("departmentName", value1);
					assetSearchFilter2.put("manufactureName", value1);
					assetSearchFilter2.put("vendorName", value1);
					assetSearchFilter2.put("inDocRef", value1);
					assetSearchFilter2.put("outDocRef", value1);
					assetSearchFilter2.put("startDate", fromdt);
					assetSearchFilter2.put("endDate", todt);
					assetSearchFilter2.put("locationId",locationID);

			

					JSONObject assetList = new JSONObject();
					
					assetList.put("assetSearchFilter1", assetSearchFilter1);
					assetList.put("assetSearchFilter2", assetSearchFilter2);
					
		
					JsonObjectRequest jsBodyRequest = new JsonObjectRequest(
							Request.Method.POST, requestURL, assetList,
							new Response.Listener<JSONObject>() {
		
								@Override
								public void onResponse(JSONObject response) {
									
									System.out.println(response);
									Log.d("response",response.toString());
									
									try {
										
										// res0000 marks success. Any other code just closes the
										// dialog, leaving the emptied page.
										if(  response.getString("resCode").equalsIgnoreCase("res0000"))								
										{
											UpdateAssets(response,dialog);
																			
										}else
										{
											
											 dialog.dismiss();	
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
		
								// Uses numberOfValues from the last successful response. For
								// example, 51 matches give 51 / 25 = 2, and the remainder of 1
								// adds a page, for 3.
								numberOfPages = numberOfValues/ limitNumber;
								System.out.println("numberOfValues::"+numberOfValues);
								if (numberOfValues % limitNumber > 0) {
									numberOfPages++;
								}
								// With no results the label, like paging, counts one page.
								if (numberOfPages == 0) {
									numberOfPages = 1;
								}
								tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

								}
							}, new Response.ErrorListener() {
		
								@Override
								public void onErrorResponse(VolleyError error) {
									
									// Every Volley failure, timeouts included, ends in the same
									// dialog dismissal and toast.
									processErrorResponse(error, dialog);
									
								}

							}) {
		
						// below method to be overridden for JSON send and
						// receive
		
						@Override
						public String getBodyContentType() {
							// Declares the body as plain JSON.
							return "application/json";
						}
		
					};
					// Each attempt times out after 10000 ms, with Volley's default retry count and
					// backoff.
					jsBodyRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
					// The tag allows the queue to cancel this request by tag; caching is off so
					// that each search reaches the server.
					jsBodyRequest.setTag(this);
					jsBodyRequest.setShouldCache(false);
					requestQueue.add(jsBodyRequest);
					
				} else {
					// Set when no server address is saved; onPostExecute shows it.
					errorStr = "Please Enter Correct Server IP address in Web Settings";
				}
		
			} catch (Exception e) {
				
				e.printStackTrace();
				return null;
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only the no-network and missing-address paths set errorStr; otherwise the dialog
			// stays up until the Volley callback closes it.
			if (errorStr != null) {
				dialog.dismiss();
				Toast.makeText(SelectAsset.this, errorStr, Toast.LENGTH_SHORT).show();
			} else {

				tvListed.setText(Integer.toString(arrAssetDetail.size()));
				tvChecked.setText(""+checkCount);
				
				if(arrAssetDetail.size()>0){
					cbSelectAll.setFocusable(true);
				}
				
				arrCount= arrAssetDetail.size();
				System.out.println("arrCount::"+arrCount);

			}
		}


	}
	
	/**
	 * Moves the ticked rows of the current page into arr when their EPC code is new, clearing each
	 * bean's checked flag. Paging and Go call it first so that ticks on the page being left are
	 * kept.
	 */
	public void addToCart(){
		for (final AssetDetailsForIssueReceive bean : arrAssetDetail) {
		
			if(bean.isChecked()){
				if (!hashMap.containsKey(bean.getEpcCode())) {
					bean.setChecked(false);
					arr.add(bean);
					checkCount=  arr.size();
					tvChecked.setText(""+checkCount);
					hashMap.put(bean.getEpcCode(),
							bean.getEpcCode());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_From1:
			currentET = et_From1;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To1:
			currentET = et_To1;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_From2:
			currentET = et_From2;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To2:
			currentET = et_To2;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_From3:
			currentET = et_From3;
			showDialog(DATE_PICKER_ID);
			break;

		case R.id.ib_To3:
			currentET = et_To3;
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.btn_go_get_users_for_audit_activity_ID:
			
			// Collects any rows still ticked on this page before deciding whether anything was
			// selected.
			addToCart();
			
			if(this.arr != null && ! this.arr.isEmpty()){
							
				
				// arr goes through ResultIPC, and the value that setLargeData returns is put in
				// the result under bigdata:synccode.
				Intent i = new Intent();
				i.putExtra("bigdata:synccode", ResultIPC.get()
						.setLargeData(arr));
				this.setResult(RESULT_OK, i);
				this.finish();
			}else{
				Toast.makeText(getBaseContext(), "Please select Assets.", Toast.LENGTH_SHORT).show();
			}

			break;
			
		case R.id.btn_search_get_user_for_audit_ID:


			// setChecked does not fire the select-all listener, so unticking it here leaves arr
			// and hashMap intact; selections carry over into the new search.
			checkCount=0;
			
			if(isChecked){
				cbSelectAll.setChecked(false);
			}
			
			// The search-by spinner must not still show the Select1 label.
			if (criteriaLevel1.equals(LabelProperties.getName("Select1"))) {
				Toast.makeText(getBaseContext(), "Please select any value.",
						Toast.LENGTH_SHORT).show();

			} else {


				// For Rack, both spinners must be set. For example, shelf id 7 in rack 3 gives
				// SLAVE_ID = 7 AND RACK_ID = 3, since a cell name matches no label in getCriteria
				// and falls back to SLAVE_ID.
				if(criteriaLevel1.equalsIgnoreCase("Rack")){
					
					if(checkForColumnSpinner(criteriaLevel12, 1,criteriaLevel1)){

						if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
							Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
							return;
						}
						
						String colomnID = getCriteria(2);
						
						String categoryID = getCriteria(1);

						whereClause1 = colomnID+" = "+id2+" AND "+categoryID+" = "+id3;
						
						// Reapplies the remembered shelf, since checkForColumnSpinner has just
						// rebuilt the shelf adapter.
						if (criteriaLevel3!=null) {
							int indexfromAdapter = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
							spinner_column_shelf.setSelection(indexfromAdapter);
						}
						
						
					}
				}else{
				
				boolean checkForDatePicker = checkForDatePicker(criteriaLevel1, 1);
				if (checkForDatePicker) {

					String categoryID = getCriteria(1);

					// Text comparison on yyyy-MM-dd strings, the format onDateSet writes. The
					// lower and upper bounds are inclusive.
					whereClause1 = categoryID
							+ " >= '"
							+ (et_From1.getText() != null ? et_From1
									.getText().toString() : "")
							+ "' AND "
							+ categoryID
							+ " <= '"
							+ (et_To1.getText() != null ? et_To1.getText()
									.toString() : "") + "'";

					// An empty or mistyped box fails to parse, so both dates must be picked or the
					// search stops here with a toast.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date datePickFrom = null, datePickEnd = null;
					try {
						datePickFrom = sdf.parse(et_From1.getText()
								.toString());
						datePickEnd = sdf.parse(et_To1.getText().toString());
						fromdt = datePickFrom.getTime();
						todt =datePickEnd.getTime();

					} catch (ParseException e) {
						e.printStackTrace();
						Toast.makeText(this, "Please select valid dates.", Toast.LENGTH_SHORT).show();
						return;
					}

				} else {

					boolean checkForEdittext = checkForEdittext(
							criteriaLevel1, 1);
					if (checkForEdittext) {

						String categoryID = getCriteria(1);

						value1 = (edtValue.getText() != null ? edtValue
								.getText().toString() : "");

						// For example, a typed value of pump under Asset Name gives ASSETNM LIKE
						// '%pump%', provided the label names match.
						whereClause1 = categoryID + " LIKE '%" + value1
								+ "%'";

					} else {

						boolean checkForSpinner = checkForSpinner(
								criteriaLevel1, 1);

						if (checkForSpinner) {

							String retrieveId = getCriteria(1);

							whereClause1 = retrieveId + " = " + id1;

							
							// checkForSpinner reloaded the adapter just above, so the earlier pick
							// is selected again by text and value1 is read back from the list at
							// that index.
							if (criteriaLevel12!=null) {
								int indexfromAdapter = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
								spinner_value_level1.setSelection(indexfromAdapter);
								value1 = values_spinner_value_level1.get(indexfromAdapter);
							}
							

						}

					}

				}
				
			}
				// Every branch that does not return early starts a fetch of page 1. The category
				// criterion passes condition code 40 and all others pass 10.
				if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
					isButtonSearchClicked=true;
					this.currentPageNumber=1;
				new  GetAssetListFromServer().execute(String.valueOf(1),Integer.toString(limitNumber),"40",str);
	
				} else {
					
					isButtonSearchClicked=true;
					this.currentPageNumber=1;
				new  GetAssetListFromServer().execute(String.valueOf(1),Integer.toString(limitNumber),"10",str);
				}

			}

			break;

		case R.id.forward_full_ID:
			addToCart();
			System.out.println("inside imgBtnFullForward ");

			if (currentPageNumber < numberOfPages) {
				
				isButtonSearchClicked=false;
				

				currentPageNumber = numberOfPages;
				tvPageCount.setText("P("+this.currentPageNumber+"/"+this.numberOfPages+")");

				// Size of the last page: 60 matches leave a remainder of 10, giving 10, while 50
				// leave 0, giving the full 25.
				int limistNo=(numberOfValues%limitNumber ) > 0 ?(numberOfValues%limitNumber ) : limitNumber;
				
				new  GetAssetListFromServer().execute(String.valueOf(currentPageNumber),Integer.toString(limistNo),"30",str);
			}

			break;

		case R.id.rewind_full_ID:
			addToCart();
			System.out.println("inside imgBtnFullRewind ");
			// Jumps to page 1 only when not already there.
			if(currentPageNumber> 1 ){
				
				isButtonSearchClicked=false;
				
				currentPageNumber = 1;
				tvPageCount.setText("P("+this.currentPageNumber+"/"+this.numberOfPages+")");
				new  GetAssetListFromServer().execute(String.valueOf(currentPageNumber),Integer.toString(limitNumber),"10",str);
			}
			break;

		case R.id.forward_single_ID:
			addToCart();
			System.out.println("inside imgBtnSingleForward ");

			// Moves forward one page only while pages remain; numberOfPages comes from the last
			// response.
			if (currentPageNumber < numberOfPages) {
				
				isButtonSearchClicked=false;

				currentPageNumber = currentPageNumber + 1;
				tvPageCount.setText("P("+this.currentPageNumber+"/"+this.numberOfPages+")");
				new  GetAssetListFromServer().execute(String.valueOf(currentPageNumber),Integer.toString(limitNumber),"10",str);
			}

			break;

		case R.id.rewind_single_ID:
			addToCart();
			System.out.println("inside imgBtnSingleRewind ");

			// Moves back one page, never below page 1.
			if(currentPageNumber> 1 ){
				
				isButtonSearchClicked=false;
				currentPageNumber= currentPageNumber-1;
				tvPageCount.setText("P("+this.currentPageNumber+"/"+this.numberOfPages+")");
				new  GetAssetListFromServer().execute(String.valueOf(currentPageNumber),Integer.toString(limitNumber),"20",str);
			}
			break;

		}

	}
	
	/**
	 * Closes the progress dialog if present and shows one toast for any failure; exceptions raised
	 * while doing so are only printed.
	 */
	private void processErrorResponse(VolleyError error, ProgressDialog dialog) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(this,"Network connection not available", Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
}
