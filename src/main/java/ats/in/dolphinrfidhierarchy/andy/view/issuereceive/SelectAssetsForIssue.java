/*
 * Lets the user filter assets in a remote database by one chosen field, list the matches, tick
 * rows, and return the ticked rows to the caller. The intent's KEY extra picks a status fragment
 * that is appended to the list query. Choosing a field in spSyncBy switches which input panel is
 * shown: free text, a From/To date range, a value spinner, or rack plus shelf spinners. Spinner
 * choices fill shared fields (criteriaLevel1, criteriaLevel12, criteriaLevel3, id1–id3, inDOCref),
 * and Search reads them to build whereClause1, so a field and value must be chosen before
 * searching. GetAssetListFromServer runs the JDBC queries off the UI thread, and MyCustomAdapter
 * shows the rows. Go collects the ticked rows and hands them back.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own spinner and click listener, so onItemSelected and onClick tell the
 * widgets apart by view id.
 */
public class SelectAssetsForIssue extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{

    /**
     * These four panels (value spinner, shelf spinner, From/To dates, free-text value) are shown
     * or hidden by the check methods, depending on the chosen field.
     */
    LinearLayout layout_spinner_value_level1, layout_spinner_column_shelf, layoutFrom1, layoutTo1, layoutValue1;

    Spinner spinner_value_level1, spinner_column_shelf , spSyncBy;

    TextView tvValueLable , tvChecked , tvListed , tvPageCount , textView2;

    EditText edtValue , et_From1 , et_To1, et_From2 , et_To2 , et_From3 , et_To3;

	ImageButton ib_From1 ,ib_To1 , imgBtnSingleRewind , imgBtnSingleForward , imgBtnFullRewind , imgBtnFullForward;

	TextView tv_listed;
	TextView tv_checked;

    Button btnSearch , btnGo;

    CheckBox cbSelectAll;

    /**
     * Number of ticked rows in the current list. Select-all and the row checkboxes keep it up to
     * date, and every new search resets it to 0.
     */
    int checkCount;
    /**
     * List size last seen. It is compared with checkCount to decide whether the select-all box
     * should appear ticked. Because it is static, every instance of the activity shares it.
     */
    static int arrCount;
    /**
     * Page size used to work out the page count. For example, 1234 matches gives 1234/500 = 2 with
     * remainder 234, so there are 3 pages.
     */
    int limitNumber = 500;

    /**
     * The adapter reads arrAssetDetail through the outer instance on every call, so replacing that
     * field and calling notifyDataSetChanged is enough to refresh the list.
     */
    private MyCustomAdapter adap;

    String user_search_by ;

    /**
     * Rows currently on screen. onPreExecute empties it before each search, and onPostExecute
     * replaces it with the newly loaded list.
     */
    ArrayList<AssetDetailsForIssueReceive> arrAssetDetail=new ArrayList<AssetDetailsForIssueReceive>();

    ArrayList<AssetDetailsForIssueReceive> arrAssetDetail1=new ArrayList<AssetDetailsForIssueReceive>();
    ArrayList<AssetDetailsForIssueReceive> arrAssetDetail2=new ArrayList<AssetDetailsForIssueReceive>();

    String str ="";
    /**
     * SQL fragment appended to the list query to filter by status. It stays null when KEY is
     * missing or unrecognised, and the query builder then adds nothing.
     */
    String STATUS;
    /**
     * When true, the task also runs the count query and resets the page to 1. Search sets it
     * before every execute.
     */
    boolean isButtonSearchClicked = false;
    int companyId;

    /**
     * Shown as P(current/total) in tvPageCount. Both are 0 until the first search completes.
     */
    int numberOfPages, currentPageNumber;
    /**
     * Match count returned by the last count query.
     */
    int numberOfValues;

    String edtStrValue;

    /**
     * The cart: ticked rows gathered across searches by addToCart and returned by Go.
     */
    ArrayList<AssetDetailsForIssueReceive> arr =new ArrayList<>();
    /**
     * Used as a set of EPC codes already in arr, so the same asset is never added to the cart
     * twice.
     */
    HashMap<String , String> hashMap = new HashMap<>();

    /**
     * Entries of the field spinner. onItemSelected indexes this list with the spinner position, so
     * the list order must match the adapter.
     */
    List<String> labels = new ArrayList<>();
    /**
     * Values shown in the value spinner. getID indexes this list with the spinner position, so it
     * must be the same list the adapter was built from.
     */
    List<String> values_spinner_value_level1;
    ArrayAdapter<String> dataAdapter_spinner_value_level1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If KEY is absent or matches none of the three cases, STATUS stays null and the default
        // title is kept.
        if(getIntent()!=null && getIntent().getStringExtra("KEY")!=null)
        {
            if(getIntent().getStringExtra("KEY").equalsIgnoreCase("ISSUE"))
            {
                STATUS="AND STATUS<>6";
                setTitle("Select Asset For Issue");
            }
            else if(getIntent().getStringExtra("KEY").equalsIgnoreCase("RECEIVE"))
            {
                STATUS="AND STATUS = 6";
                setTitle("Select Asset For Receive");
            }
            else if(getIntent().getStringExtra("KEY").equalsIgnoreCase("SEARCH"))
            {
                STATUS="";
                setTitle("Select Asset For Search");
            }
        }

        // The layout must be set before assignUIFields, because assignUIFields looks up every
        // widget with findViewById.
        setContentView(R.layout.get_user_for_audit_activity1);

        // The default here is 1. loadSpinnerData and getID read the same preference with a default
        // of -1.
        companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
        // A fresh list is assigned before assignUIFields builds the adapter that reads it.
        arrAssetDetail = new ArrayList<>();
        assignUIFields();

    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Only logs the click. Rows are ticked through their own checkbox listeners instead.
        Log.v("list item clicked "+position, "inside onListItemClick  "+ arrAssetDetail.get(position).getAssetId());
        System.out.println("list item clicked::"+position);
    }

    /**
     * id1 is the database id of the value chosen under criteriaLevel1, such as a category or rack
     * id. id2 is the shelf cell's SLAVE_ID. id3 comes from getID with the chosen value itself
     * passed as the field name, which usually falls to getID's last branch and looks the value up
     * as a rack name.
     */
    int id1, id2 , id3=0;
    /**
     * Assign the widget fields
     */
    private void assignUIFields()
    {
        layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
        layout_spinner_column_shelf = (LinearLayout) findViewById(R.id.layout_coloumn);

        layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
        layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
        layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);

        et_From1 = (EditText) findViewById(R.id.et_From1);
        et_To1= (EditText) findViewById(R.id.et_To1);
        ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
        ib_To1 = (ImageButton) findViewById(R.id.ib_To1);

        ib_From1.setOnClickListener(this);
        ib_To1.setOnClickListener(this);

        tvPageCount=(TextView)findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
        imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
        imgBtnFullRewind.setOnClickListener(this);
        imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
        imgBtnFullForward.setOnClickListener(this);

        imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
        imgBtnSingleForward.setOnClickListener(this);
        imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
        imgBtnSingleRewind.setOnClickListener(this);

        // The page counter reads P(0/0) until a search finishes.
        currentPageNumber=0;
        tvPageCount.setText("P(0/0)");

        // The list is empty at first. MyCustomAdapter inflates rows with a LayoutInflater taken
        // from this context.
        adap=new MyCustomAdapter(getBaseContext());
        //set ListAdapter
        setListAdapter(adap);
        adap.notifyDataSetChanged();

        textView2 =(TextView)findViewById(R.id.textView2);
        textView2.setText(LabelProperties.getName("Sync_By1"));


        checkCount=0;
        cbSelectAll=(CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
        // Not focusable until a search has listed at least one row; onPostExecute turns focus back
        // on.
        cbSelectAll.setFocusable(false);
        cbSelectAll.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
                CheckBox userCbBox=(CheckBox)v;
				
				boolean ischecked = userCbBox.isChecked();
				if(ischecked)
				{
					// Ticking select-all marks every row and sets checkCount to the list size.
					// Unticking clears every row and sets checkCount to 0. isChecked remembers the
					// state so Search can clear the box later.
					arrCount=arrAssetDetail.size();
					
					isChecked = true;
                    checkCount = arrCount;
					for(AssetDetailsForIssueReceive aseetDeatil:arrAssetDetail)
					{
						aseetDeatil.setChecked(true);
					}
				}
				else
				{
					isChecked = false;
					for(AssetDetailsForIssueReceive aseetDeatil:arrAssetDetail)
					{
						aseetDeatil.setChecked(false);
					}
                    checkCount=0;
				}
				
				tvChecked.setText(checkCount+"");
				
				adap.notifyDataSetChanged();
				
			}
		});
		
		edtValue = (EditText) findViewById(R.id.et_value_get_user_for_audit_ID);

        tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);

        tvListed=(TextView) findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
        tv_listed=(TextView)findViewById(R.id.tv_listed);
        tv_listed.setText(LabelProperties.getName("Listed1"));

        tvChecked=(TextView) findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);
        tv_checked=(TextView)findViewById(R.id.tv_checked);
        tv_checked.setText(LabelProperties.getName("Checked1"));

        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_audit_ID);

        btnSearch = (Button) findViewById(R.id.btn_search_get_user_for_audit_ID);
        btnSearch.setOnClickListener(this);
        btnSearch.setText(LabelProperties.getName("Search1"));

        //****************************************************************************
        btnGo = (Button) findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
        btnGo.setOnClickListener(this);	
        btnGo.setText(LabelProperties.getName("Go1"));

        //****************************************************************************
        spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
        spinner_column_shelf = (Spinner)findViewById(R.id.spinner_coloumn);

        //****************************************************************************
        labels.add(LabelProperties.getName("AssetNM1"));
        labels.add(LabelProperties.getName("AssetID1"));
        labels.add(LabelProperties.getName("EPCID"));
        labels.add(LabelProperties.getName("CATEGORY_NAME"));
        labels.add(LabelProperties.getName("PRODUCT_NO"));
        labels.add(LabelProperties.getName("BATCHLOTNO"));
        labels.add(LabelProperties.getName("DIVISION"));
        labels.add(LabelProperties.getName("SECTOR"));
        labels.add(LabelProperties.getName("LOCATION_NAME"));
        labels.add(LabelProperties.getName("DEPARTMENT_NAME"));
        labels.add(LabelProperties.getName("MANUFACTURER_NAME"));
        labels.add(LabelProperties.getName("VENDOR_NAME"));
        labels.add(LabelProperties.getName("ASSET_DISCRIPTION"));
        labels.add(LabelProperties.getName("DOCREFNO"));
        labels.add(LabelProperties.getName("UNIT_COST"));
        labels.add(LabelProperties.getName("WARRANTY_ST_DT"));
        labels.add(LabelProperties.getName("WARRANTY_ED_DT"));
        labels.add(LabelProperties.getName("ACQUISITION_DATE"));
        labels.add(LabelProperties.getName("MAINTENANCE_DATE"));
        labels.add(LabelProperties.getName("EXPIRY_DATE"));
        labels.add(LabelProperties.getName("CREATED_DATE"));
        labels.add(LabelProperties.getName("MODIFIED_DATE"));
        labels.add("Rack");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spSyncBy.setAdapter(dataAdapter);
        // criteriaLevel1 is only ever set through this listener, in onItemSelected.
        spSyncBy.setOnItemSelectedListener(this);
        spinner_value_level1.setOnItemSelectedListener(this);
        spinner_column_shelf.setOnItemSelectedListener(this);
    }

    //****************************************************************************

    public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                               long arg3)
    {
        int id_parent = parent.getId();

        // The three spinners share this callback, and the switch on the parent's id tells them
        // apart.
        switch (id_parent)
        {
            case R.id.spinner_syncby_get_user_for_audit_ID:

                // Each check method changes the panels only when the field belongs to its group. A
                // field that matches no group leaves the panels as they were.
                criteriaLevel1 = this.labels.get(pos);
                checkForEdittext(criteriaLevel1 , 1);
                checkForDatePicker(criteriaLevel1 , 1);
                checkForSpinner(criteriaLevel1 , 1);

                break;

            case R.id.spinner_value_level1:

                // criteriaLevel12 holds the chosen value. id1 is resolved through the table of the
                // main field. Then checkForColumnSpinner loads that rack's shelf cells, but only
                // when the main field is "Rack".
                criteriaLevel12  = values_spinner_value_level1.get(pos);
                id1 = getID(criteriaLevel1, 1, pos);
                id3 = getID(criteriaLevel12, 1, pos);
                checkForColumnSpinner(criteriaLevel12 , 1,criteriaLevel1);
                break;

            case R.id.spinner_coloumn:
                // The chosen shelf cell is resolved to a SLAVE_ID inside rack id1.
                criteriaLevel3  = value_shelf_spinner_value_level1.get(pos);
                id2 = getColumnId(criteriaLevel3, 1,pos,id1);
                System.out.println("id is "+id2);
                break;

            default:
                break;
        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    //*************************************************************************************

    boolean inDOCref;

    /**
     * Check for edittext
     */
    public boolean checkForEdittext(String criteriaLevel , int lvlNumber)
    {
        boolean flag = false ;

        if( (criteriaLevel.equalsIgnoreCase(LabelProperties.getName("AssetNM1"))))
        {
            flag = true;
            if( lvlNumber==1)
            {
                layout_spinner_value_level1.setVisibility(View.GONE);
                layoutFrom1.setVisibility(View.GONE);

                layout_spinner_column_shelf.setVisibility(View.GONE);
                layoutTo1.setVisibility(View.GONE);
                layoutValue1.setVisibility(View.VISIBLE);
            }
        }
        else if(criteriaLevel.equalsIgnoreCase(LabelProperties.getName("AssetID1")) ||
                criteriaLevel.equalsIgnoreCase("Tag ID") ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("EPCID")) ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO")) || criteriaLevel.equalsIgnoreCase(LabelProperties.getName("UNIT_COST")) ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("ASSET_DISCRIPTION")) )
        {
            flag = true;
            if( lvlNumber==1)
            {
                layout_spinner_value_level1.setVisibility(View.GONE);
                layoutFrom1.setVisibility(View.GONE);

                layout_spinner_column_shelf.setVisibility(View.GONE);
                layoutTo1.setVisibility(View.GONE);
                layoutValue1.setVisibility(View.VISIBLE);
            }
        }

        return flag;
    }

    //*************************************************************************************

    /**
     * Check for date picker
     */

    public boolean checkForDatePicker(String criteriaLevel , int lvlNumber)
    {
        boolean flag = false ;

        if(criteriaLevel.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ST_DT")) || criteriaLevel.equalsIgnoreCase(LabelProperties.getName("WARRANTY_ED_DT")) ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("MAINTENANCE_DATE")) || criteriaLevel.equalsIgnoreCase(LabelProperties.getName("ACQUISITION_DATE")) ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("EXPIRY_DATE")) ||criteriaLevel.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE")) ||
                criteriaLevel.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE")))
        {
            flag = true;
            if( lvlNumber==1)
            {
                layoutFrom1.setVisibility(View.VISIBLE);
                layoutTo1.setVisibility(View.VISIBLE);
                layout_spinner_column_shelf.setVisibility(View.GONE);
                layoutValue1.setVisibility(View.GONE);
                layout_spinner_value_level1.setVisibility(View.GONE);
            }
        }

        return flag;
    }

    //*************************************************************************************

    /**
     * Check for spinner
     */

    public boolean checkForSpinner(String criteriaLevel , int lvlNumber)
    {

        boolean flag = false ;

        if( criteriaLevel.equalsIgnoreCase("category Type") || criteriaLevel.equalsIgnoreCase("BatchLotNo") ||
                criteriaLevel.equalsIgnoreCase("Division") ||criteriaLevel.equalsIgnoreCase("Sector") ||
                criteriaLevel.equalsIgnoreCase("Location Name") || criteriaLevel.equalsIgnoreCase("Department Name") ||
                criteriaLevel.equalsIgnoreCase("DocRefNo")|| criteriaLevel.equalsIgnoreCase("Manufacturer Name")||
                criteriaLevel.equalsIgnoreCase("Vendor Name") || criteriaLevel.equalsIgnoreCase("Rack"))
        {
            flag = true;
            if( lvlNumber==1)
            {
                layout_spinner_value_level1.setVisibility(View.VISIBLE);

                layout_spinner_column_shelf.setVisibility(View.GONE);
                layoutFrom1.setVisibility(View.GONE);
                layoutTo1.setVisibility(View.GONE);
                layoutValue1.setVisibility(View.GONE);
            }

            loadSpinnerData(criteriaLevel , lvlNumber);
        }
        return flag;
    }

    /**
     * Populate spinner with values
     */

    public void loadSpinnerData(String criteriaLevel, int lvlNumber) {

        List<String> valueTobeSet = null;
        DBHelper db = new DBHelper(this);

        int companyId = PreferenceConnector.readInteger(this,"COMPANY_ID",-1);

        if( criteriaLevel.equalsIgnoreCase("category Type"))
        {
            valueTobeSet = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID=" + companyId);
        }
        else if(criteriaLevel.equalsIgnoreCase("BatchLotNo"))
        {
            valueTobeSet = db.populateBatchLotNo(companyId , "batchlotno");

        }
        else if(criteriaLevel.equalsIgnoreCase("Division"))
        {
            valueTobeSet = db.populateCategory(companyId , "Division");

        }
        else if(criteriaLevel.equalsIgnoreCase("Sector"))
        {
            valueTobeSet = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyId);
        }

        else if(criteriaLevel.equalsIgnoreCase("Location Name"))
        {
            valueTobeSet = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+companyId+"'");

        }

        else if(criteriaLevel.equalsIgnoreCase("Department Name"))
        {
            valueTobeSet = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+companyId+"'");

        }

        else if(criteriaLevel.equalsIgnoreCase("Manufacturer Name"))
        {

            valueTobeSet = db.populateCategory(companyId , "manufacture");
        }
        else if(criteriaLevel.equalsIgnoreCase("Vendor Name"))
        {
            valueTobeSet = db.populateCategory(companyId , "Vendor");
        }

        else if(criteriaLevel.equalsIgnoreCase("DocRefNo"))
        {
            // Lists the flag-0 names and then the flag-1 names in one spinner. When a name is
            // picked, getID later checks whether it has a status-0 row and uses that to choose
            // between the IN and OUT columns.
            valueTobeSet = db.populateDocRefNo(companyId ,"docrefno",0);
            List<String> valueTobeSet1 = db.populateDocRefNo(companyId ,"docrefno",1);
            valueTobeSet.addAll(valueTobeSet1);
        }

        else if(criteriaLevel.equalsIgnoreCase("Rack"))
        {

            valueTobeSet = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");
        }
        else if(criteriaLevel.equalsIgnoreCase("Column Shelve"))
        {

            valueTobeSet = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");
        }

        showSpinnerContent(valueTobeSet , lvlNumber);
    }
	
	/**
	 *  Show Spinner content
	**/

    public void showSpinnerContent(List<String> valueTobeSet , int levelType)
    {

        if(levelType==1)
        {
            values_spinner_value_level1 = cloneList(valueTobeSet);

            // Creating adapter for spinner
            dataAdapter_spinner_value_level1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, values_spinner_value_level1);

            // Drop down layout style
            dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
        }

    }

    //************************************************************************************************
    //------------------------------------Date Picker-----------------------------------------------

    static final int DATE_PICKER_ID = 1111;
    // Variables for storing the selected date
    private int day, month, year;
    /**
     * The date field the picker writes into. The button handler sets it just before showDialog is
     * called.
     */
    private EditText currentET;

    // Date Picker
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity-managed dialogs are cached per id, so this normally runs only on the first
        // showDialog call. The picker then starts on that day's date.
        switch (id)
        {

            case DATE_PICKER_ID:

                // open date picker dialog set to the current date

                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, pickerListener, year, month, day);

        }
        return null;
    }

    // Listener
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        // provide day , month and year values in this method

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // The picked values are written as one yyyyMMdd string. For example, month index 0
            // (January) with day 5 produces the digits 01 and 05 after the four-digit year.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // written as yyyyMMdd, each part zero-padded to two digits
            currentET.setText(new StringBuilder()
                    .append(checkForSingleDigit(year))
                    .append(checkForSingleDigit(month + 1))
                    .append(checkForSingleDigit(day)));

        }

        /**
         * checked for single digit value
         *
         * @param inputVal
         * @return if input value is less than 10 then append '0' before value.
         */

        public String checkForSingleDigit(int inputVal)
        {
            // Values 0 to 9 get a leading zero, so every part is two digits wide and the finished
            // strings compare in date order.
            if (inputVal < 10)
            {
                return "0" + inputVal;
            } else
            {
                return  inputVal + "";
            }
        }
    };

    /**
     * Make a shallow copy of the list
     *
     * @param list
     * @return
     */
    public List<String> cloneList(List<String> list) {
        List<String> valueList = new ArrayList<String>(list.size());
        for (String item : list)
            valueList.add(item);
        return valueList;
    }

    //------------------------------------------------------------------------------------------------------------

    /**
     * Get column id
     *
     * @param str
     * @param levelNumber
     * @param pos
     * @param id rack id
     * @return
     */
    public int getColumnId(String str , int levelNumber , int pos,int id) 
	{
        int columnId = 0;

        List<String> list = null;
        if(levelNumber==1)
        {
            list = value_shelf_spinner_value_level1;
        }

        DBHelper db1 = new DBHelper(this);
        if(!str.isEmpty())
        {
            // Single quotes are doubled so a cell name containing an apostrophe stays inside the
            // SQL string literal.
            columnId = db1.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='"+ list.get(pos).replace("'", "''")+ "' and RACK_ID = "+id);
        }
        return columnId;
    }

    /**
     * Shelf cells of the chosen rack and the adapter built from them. getColumnId reads the same
     * list by position.
     */
    List<String> value_shelf_spinner_value_level1;
    ArrayAdapter<String> dataAdapter_shelf_spinner_value_level1;

    /**
     * Check for column spinner
     */

    private boolean checkForColumnSpinner(String criteriaLevel , int lvlNumberm ,String criteriaMain)
    {
        boolean flag = false;

        if( !criteriaLevel.isEmpty() && criteriaMain.equalsIgnoreCase("Rack"))
        {
            flag = true;
            if( lvlNumberm==1)
            {
                layout_spinner_value_level1.setVisibility(View.VISIBLE);
                layout_spinner_column_shelf.setVisibility(View.VISIBLE);
                layoutFrom1.setVisibility(View.GONE);
                layoutTo1.setVisibility(View.GONE);
                layoutValue1.setVisibility(View.GONE);
            }

            loadShelfSpinnerData(criteriaLevel , lvlNumberm);
        }
        return flag;
    }

    /**
     *   loadShelfSpinnerData
     * @param criteria
     * @param level
     */

    private void loadShelfSpinnerData(String criteria, int level) {

        // Uses id1, the rack chosen last, rather than the criteria argument. If the rack has no
        // cells, the shelf panel is hidden and the previous shelf adapter stays in place.
        DBHelper db = new DBHelper(this);

        List<String> list = db.populateRackIDList(id1);
        if( ! list.isEmpty())
        {
            showShelfSpinnerContent(list , level);
        }
        else
        {
            layout_spinner_column_shelf.setVisibility(View.GONE);
        }
    }

    /**
     * showShelfSpinnerContent
     * @param list
     * @param levelType
     */
    private void showShelfSpinnerContent(List<String> list, int levelType) 
	{

        // Copies the list and rebuilds the shelf spinner's adapter. As with the value spinner,
        // only level 1 is handled.
        if(levelType==1)
        {
            value_shelf_spinner_value_level1 = cloneList(list);

            // Creating adapter for spinner
            dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, value_shelf_spinner_value_level1);

            // Drop down layout style
            dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
        }

    }

    /**
     * Each ticked row whose EPC code is not yet in the cart is unticked, added to arr, and
     * recorded in hashMap. For example, if rows A and B are ticked and A's code is already in the
     * cart, only B is added, and A stays ticked.
     */
    public void addToCart()
    {
        for(AssetDetailsForIssueReceive assetDetailsForIssueReceive : arrAssetDetail)
        {
            if(assetDetailsForIssueReceive.isChecked() && !hashMap.containsKey(assetDetailsForIssueReceive.getEpcCode()))
            {
                assetDetailsForIssueReceive.setChecked(false);
                arr.add(assetDetailsForIssueReceive);
                hashMap.put(assetDetailsForIssueReceive.getEpcCode(),assetDetailsForIssueReceive.getEpcCode());
            }
        }
    }

    //********************************************************************************************************************
    boolean isChecked  = false;
    String criteriaLevel1 = null;
    String criteriaLevel12 = null;
    String criteriaLevel3 = null;

    String value1="" ;

    String whereClause1 = "" ;
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_search_get_user_for_audit_ID:

                // Clears the select-all box so it does not stay ticked over the new results.
                if(isChecked)
                {
                    cbSelectAll.setChecked(false);
                }

                // A field equal to the Select1 label is rejected with a toast and no search is
                // run.
                if( criteriaLevel1.equals(LabelProperties.getName("Select1")) )
                {
                    Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!criteriaLevel1.equalsIgnoreCase("Rack"))
                    {
                        // Builds an inclusive range. For example, ASSETNM-style column MAINTDATE
                        // with From 20200101 and To 20201231 becomes MAINTDATE >= '20200101' AND
                        // MAINTDATE <= '20201231'. Because the picker writes fixed-width yyyyMMdd
                        // text, comparing the strings gives date order.
                        if(   checkForDatePicker(criteriaLevel1 , 1) )
                        {
                            String str = getCriteria(1);

                            /**
                            * Create the where clause on a specific column
                            */

                            String from = "";
                            String to = "";

                            if( et_From1.getText()!=null)
                            {
                                from = et_From1.getText().toString();
                            }
                            if(et_To1.getText()!=null)
                            {
                                to = et_To1.getText().toString();
                            }
                            // Single quotes are doubled so typed text cannot end the SQL literal
                            // early.
                            whereClause1 = str+" >= '"+from.replace("'", "''")+"' AND "+str+" <= '"+to.replace("'", "''")+"'";
                        }
                        else if(checkForEdittext(criteriaLevel1 ,1))
                        {
                            String str = getCriteria(1);

                            /**
                            * Create the where clause on the column
                            */

                            if( edtValue.getText()!=null)
                            {
                                value1 = edtValue.getText().toString();
                            }
                            else
                            {
                                value1 = "";
                            }
                            // Surrounding the value with % makes this a contains-match. For
                            // example, "pump" matches "Water Pump 2". An empty value gives '%%',
                            // which matches every non-null value.
                            whereClause1 = str+" LIKE '%"+value1.replace("'", "''")+"%'";
                        }
                        else if(checkForSpinner(criteriaLevel1 , 1))
                        {
                            String str = getCriteria(1);
                            // The column is compared with id1 from the value spinner.
                            // checkForSpinner has just rebuilt the value spinner's adapter, so the
                            // stored value is selected again to restore the user's choice.
                            whereClause1 = str+" = "+id1;

                            if( criteriaLevel12 !=null)
                            {
                                int spinnerPos = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
                                spinner_value_level1.setSelection(spinnerPos);
                            }
                        }
                    }
                    else
                    {
                        if(   checkForColumnSpinner(criteriaLevel12 , 1,criteriaLevel1))
                        {
                            // "--SELECT--" is treated as the placeholder entry, so the search
                            // stops with a toast.
                            if(criteriaLevel12.equalsIgnoreCase("--SELECT--"))
                            {
                                Toast.makeText(this, "Please select Rack Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String str2 = getCriteria(2);
                            String str3 = getCriteria(1);
                            // getCriteria(2) maps the cell name in criteriaLevel3 to SLAVE_ID, and
                            // getCriteria(1) maps "Rack" to RACK_ID. The result is "SLAVE_ID = id2
                            // AND RACK_ID = id3".
                            whereClause1 = str2+" = "+id2 +" AND "+str3+" = "+id3;

                            // checkForColumnSpinner has just reloaded the shelf adapter, so the
                            // stored cell is selected again.
                            if( criteriaLevel3 !=null)
                            {
                                int spinnerPos = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
                                spinner_column_shelf.setSelection(spinnerPos);
                            }
                        }
                    }

                    // The category field uses query type 40 and every other field uses type 10.
                    // The first argument "3" becomes the lower bound on ASSETID.
                    if( criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME")) )
                    {
                        isButtonSearchClicked = true;
                        new GetAssetListFromServer().execute("3", Integer.toString(limitNumber), 40+"", str);
                    }
                    else
                    {
                        isButtonSearchClicked = true;
                        new GetAssetListFromServer().execute("3", Integer.toString(limitNumber), 10+"", str);
                    }
                }
                break;

            // Each date button records which field to fill and then opens the shared picker
            // dialog.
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

            // Ticked rows are added to the cart first. The intent then carries the value returned
            // by ResultIPC's setLargeData for arr, under bigdata:synccode, rather than the list
            // itself.
            case R.id.btn_go_get_users_for_audit_activity_ID:
                addToCart();
                Intent intent = new Intent();
                intent.putExtra("bigdata:synccode", ResultIPC.get().setLargeData(arr));
                setResult(RESULT_OK , intent);
                finish();

        }
    }

    /**
     * Get the id of the selected value
     * @param str
     * @param levelNumber
     * @param pos
     * @return
     */
    public int getID(String str , int levelNumber , int pos)
    {
        int id = 0;

        List<String> list = null;

        if(levelNumber==1)
        {
            list = values_spinner_value_level1;
        }

        DBHelper db1 = new DBHelper(this);
        int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
        // The name comes from the value list at pos, not from str; str only decides which table is
        // queried. Quotes are doubled before the name is placed in SQL.
        String name = list.get(pos).replace("'", "''");
        if(str.equals(LabelProperties.getName("CATEGORY_NAME")))
        {
            id = db1.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"+companyId+"' AND CATEGORYNM='"+ name+ "'");
        }
        else if(str.equals(LabelProperties.getName("DOCREFNO")))
        {
            id = db1.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"+companyId+"' AND DOCREFNAME='"+ name+ "'");
            String[] attr = {"status"};
            String qry = "select status from docrefno where status =  0 and DOCREFNAME='"+ name+ "'";
            // inDOCref becomes true when the name has a row with status 0. That makes getCriteria
            // filter on IN_DOCREFNO instead of OUT_DOCREFNO.
            if( db1.getTableData(qry, attr).size()!=0)
            {
                inDOCref = true;
            }
            else
            {
                inDOCref = false;
            }
        }
        else if(str.equals(LabelProperties.getName("BATCHLOTNO")))
        {
            id = db1.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"+companyId+"' AND BATCHNM='" + name+ "'");
        }
        else if(str.equals(LabelProperties.getName("DIVISION")))
        {
            id = db1.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"+companyId+"' AND DIVISIONNM='" + name+ "'");
        }
        else if(str.equals(LabelProperties.getName("SECTOR")))
        {
            id = db1.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"+companyId+"' AND  SECTORNM='" + name+ "'");
        }

        else if(str.equals(LabelProperties.getName("LOCATION_NAME")))
        {
            id = db1.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"+companyId+"' AND LOCATIONNM='"+ name+ "'");
        }

        else if(str.equals(LabelProperties.getName("DEPARTMENT_NAME")))
        {
            id = db1.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"+companyId+"' AND DEPARTMENTNM='"+ name+ "'");
        }

        else if(str.equals(LabelProperties.getName("MANUFACTURER_NAME")))
        {
            id = db1.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"+companyId+"' AND MANUFACTURENM='" + name+ "'");
        }
        else if(str.equals(LabelProperties.getName("VENDOR_NAME")))
        {
            id = db1.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='"+companyId+"' AND VENDORNM='" + name+ "'");
        }
        else if(str.equals("Rack"))
        {
            id = db1.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + name+ "'");
        }
        else if(str.equals("Column Shelve"))
        {
            id = db1.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='" + name+ "'");
        }
        else
        {
            id = db1.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + name+ "'");
        }

        return id;
    }
    //-------------------------------------------------------------------------------------------------------

    /**
     * Get criteria column on the basis of hierarchy level
     *
     * @param lvl
     * @return str
     */
    public String getCriteria(int lvl)
    {
        String str = "";

        if(lvl ==1)
        {
            str = criteriaLevel1;
        }
        else if(lvl==2)
        {
            str = criteriaLevel3;
        }

        //---------------
        if(str.equals(LabelProperties.getName("AssetNM1")))
        {
            str= "ASSETNM";
        }
        else if(str.equals(LabelProperties.getName("AssetID1")))
        {
            str= "ASSETID";
        }
        else if(str.equals("Tag ID") || str.equals(LabelProperties.getName("EPCID")))
        {
            str= "TAGID";
        }
        else if(str.equals(LabelProperties.getName("PRODUCT_NO")))
        {
            str= "SERIALNO";
        }
        else if(str.equals(LabelProperties.getName("UNIT_COST")))
        {
            str= "COST";
        }
        else if(str.equals(LabelProperties.getName("ASSET_DISCRIPTION")))
        {
            str= "ASSETDESC";
        }
        else if(str.equals("Rack"))
        {
            str= "RACK_ID";
        }
        else if(str.equals("Column Shelve"))
        {
            str= "SLAVE_ID";
        }
        else if(str.equals(LabelProperties.getName("WARRANTY_ST_DT")))
        {
            str= "WARRANTSTDATE";
        }
        else if(str.equals(LabelProperties.getName("WARRANTY_ED_DT")))
        {
            str= "WARRANTEDDATE";
        }
        else if(str.equals(LabelProperties.getName("MAINTENANCE_DATE")))
        {
            str= "MAINTDATE";
        }
        else if(str.equals(LabelProperties.getName("ACQUISITION_DATE")))
        {
            str= "AQUSATIONDATE";
        }
        else if(str.equals(LabelProperties.getName("EXPIRY_DATE")))
        {
            str= "EXPIRYDATE";
        }
        else if(str.equals(LabelProperties.getName("CREATED_DATE")))
        {
            str= "CRDATE";
        }
        else if(str.equals(LabelProperties.getName("MODIFIED_DATE")))
        {
            str= "MODDATE";
        }
        else if(str.equals(LabelProperties.getName("CATEGORY_NAME")))
        {
            str = "CATEGORYID";
        }
        else if(str.equals(LabelProperties.getName("DOCREFNO")))
        {
            // This depends on getID having already run for the chosen DocRefNo value.
            if(inDOCref)
            {
                str= "IN_DOCREFNO";
            }
            else
            {
                str= "OUT_DOCREFNO";
            }
        }
        else if(str.equals(LabelProperties.getName("BATCHLOTNO")))
        {
            str= "BATCHID";
        }
        else if(str.equals(LabelProperties.getName("DIVISION")))
        {
            str= "DIVISIONID";
        }
        else if(str.equals(LabelProperties.getName("SECTOR")))
        {
            str= "SECTORID";
        }
        else if(str.equals(LabelProperties.getName("LOCATION_NAME")))
        {
            str = "LOCATIONID";
        }
        else if(str.equals(LabelProperties.getName("DEPARTMENT_NAME")))
        {
            str= "DEPARTMENTID";
        }
        else if(str.equals(LabelProperties.getName("MANUFACTURER_NAME")))
        {
            str = "MANUFACTUREID";
        }
        else if(str.equals(LabelProperties.getName("VENDOR_NAME")))
        {
            str= "VENDORID";
        }
        else
        {
            // anything else (e.g. a shelf cell name) maps to the shelf column
            str= "SLAVE_ID";
        }
        return str;

    }

    //********************************************************************************************************************

    public class GetAssetListFromServer extends AsyncTask<String, String, String>
    {
        private final ProgressDialog dialog = new ProgressDialog(SelectAssetsForIssue.this);
        String errorStr;
        boolean status = false;
        /**
         * Filled on the background thread and handed to the adapter only in onPostExecute on the
         * UI thread, so the list never shows a half-loaded result.
         */
        ArrayList<AssetDetailsForIssueReceive> loadedAssets = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();

            // Empties the shown list and the checked count before the request, so earlier ticks do
            // not carry over into the new results.
            arrAssetDetail = new ArrayList<>();
            checkCount = 0;
            tvChecked.setText(checkCount + "");
            adap.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String lastAssetId = params[0];
            String limit = params[1];
            // Throws on non-numeric text. The callers shown pass "10" or "40".
            int numericQueryType = Integer.parseInt(params[2]);

            String target = params[3];

            //---------------------------------------------------
            String str5 = null ;

            errorStr = null;
            status = false;

            PreferenceConnector.readInteger(SelectAssetsForIssue.this,"COMPANY_ID",-1);

            ConnectivityManager mgr = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
            mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            Connection conn = null;
            try
            {
                // If no connection is returned, nothing is queried and errorStr stays null, so an
                // empty list is shown with no toast.
                conn = UtilityMethods.establishConnection(SelectAssetsForIssue.this);
                System.out.println("conn::" + conn);
                if (conn != null)
                {
                    long startTimetTime = new Date().getTime();
                    Statement st = conn.createStatement();


                    // The count query runs against the unprefixed whereClause1 and sets the page
                    // total. Zero matches still gives 1 page, shown as P(1/1).
                    if( isButtonSearchClicked )
                    {
                        currentPageNumber=1;

                        str5 = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE "+whereClause1;

                        System.out.println("query::" + str5);
                        ResultSet rs = st.executeQuery(str5);

                        String res = "row count::" + rs.getRow() + "result set count" + rs.getFetchSize();
                        Log.v("Col count" + rs.getMetaData().getColumnCount(), res);

                        // COUNT(*) returns a single row, so the loop stores that one value.
                        while (rs.next())
                        {
                            numberOfValues = Integer.parseInt(rs.getString("ASSET_COUNT"));

                        }
                        System.out.println("numberOfValues::" + numberOfValues);
                        numberOfPages = numberOfValues / limitNumber;

                        if (numberOfValues % limitNumber > 0)
                            numberOfPages++;

                        if (numberOfPages == 0)
                        {
                            numberOfPages = 1;
                        }
                    }
                    // For created and modified dates, whereClause1 is rebuilt with an "A." prefix
                    // so the column refers to the ASSET alias in the joined list query. Later
                    // searches on these fields rebuild it again in onClick.
                    if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE")) || criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE")))
                    {
                        String str = getCriteria(1);

                        /**
                        * Create the where clause on a specific column
                        */

                        String from = "";
                        String to = "";

                        if( et_From1.getText()!=null)
                        {
                            from = et_From1.getText().toString();
                        }
                        if(et_To1.getText()!=null)
                        {
                            to = et_To1.getText().toString();
                        }
                        whereClause1 = "A."+str+" >= '"+from.replace("'", "''")+"' AND A."+str+" <= '"+to.replace("'", "''")+"'";
                    }

                    String selectQuery = null ;
                    switch (numericQueryType)
                    {
                        // Type 10 joins CATEGORY rows whose CATEGORY flag is 0. It keeps assets
                        // above lastAssetId with a tag other than '0', then adds the STATUS
                        // fragment when one is set.
                        case 10:
                            selectQuery = "SELECT DISTINCT A.ASSETID,A.ASSETNM,A.CATEGORYID,C.CATEGORYNM,A.PHOTO,A.SERIALNO ,A.TAGID," +
                                    "A.ASSET_QUNTY FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID = A.CATEGORYID AND C.CATEGORY = 0 " +
                                    " WHERE A.ASSETID>"+lastAssetId+" AND "+whereClause1+" AND ASSETID>3 AND A.TAGID <> '0'" + (STATUS != null ? " " + STATUS : "");
                            break;

                        case 20:
                            selectQuery="SELECT ASSETID,CATEGORYID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP " + limit+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<"+lastAssetId+" AND A.TAGID <> '0' "+whereClause1+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                            break;
                        case 30:
                            selectQuery="SELECT A.ASSETID,A.CATEGORYID,A.ASSETNM,A.HOTO,A.TAGID,A.ASSET_QUNTY ,D.DOCREFNAME,D.DOCREFNO " +
                                    "FROM ( SELECT TOP " + limit+ " A.ASSETID,A.ASSETNM,A.PHOTO,A.TAGID,A.ASSET_QUNTY  FROM ASSET A INNER JOIN DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO " +
                                    "WHERE "+whereClause1+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";
                            break;

                        case 40:
                            selectQuery="SELECT DISTINCT A.ASSETID,A.ASSETNM,A.CATEGORYID,C.CATEGORYNM,A.PHOTO,A.SERIALNO ,A.TAGID," +
                                    "A.ASSET_QUNTY FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID = A.CATEGORYID AND C.CATEGORY = 0 " +
                                    " WHERE A.ASSETID>"+lastAssetId+" AND A. "+whereClause1+" AND ASSETID>3 AND A.TAGID <> '0' " + (STATUS != null ? STATUS : "");
                            break;

                    }

                    System.out.println("selectQuery::" + selectQuery);
                    ResultSet rs = st.executeQuery(selectQuery);

                    String res = "row count::" + rs.getRow() + "result set count" + rs.getFetchSize();
                    Log.v("Col count" + rs.getMetaData().getColumnCount(), res);

                    while (rs.next())
                    {
                        System.out.println("ASSETID::" + rs.getString("ASSETID") + "   ASSETNM::" + rs.getString("ASSETNM"));
                        // Every row starts unticked. The row reads CATEGORYNM and SERIALNO, which
                        // appear in the select lists of types 10 and 40.
                        loadedAssets.add(new AssetDetailsForIssueReceive(1, rs.getString("ASSETID"), rs.getString("ASSETNM"), rs.getString("TAGID"), rs.getString("CATEGORYNM"), rs.getString("PHOTO"), null, rs.getString("CATEGORYID"), false,rs.getString("SERIALNO")));
                    }

                    long stopTime = new Date().getTime();
                    System.out.println("Time taken==" + (stopTime - startTimetTime));

                    conn.close();
                } else
                {
                    System.out.println("connection is null");
                }
            } catch (Exception e)
            {
                // The exception message is shown as a toast later. Rows read before the failure
                // are still kept in loadedAssets and displayed.
                e.printStackTrace();
                errorStr = e.getMessage();
            }
            finally
            {
                if (conn != null)
                {
                    try
                    {
                        conn.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The result value is not used. onPostExecute reads errorStr and the outer fields
            // instead.
            return null;
        }

        /**
         * Runs on the UI thread after the background work, so it can update the widgets directly.
         */
        @Override
        protected void onPostExecute(final String success) {
            // dismiss the dialog once done
            super.onPostExecute(success);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The list is swapped in whether or not an error occurred, so a failed search shows
            // whatever rows were loaded.
            arrAssetDetail = loadedAssets;
            adap.notifyDataSetChanged();

            tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

            if (errorStr != null)
            {
                Toast.makeText(SelectAssetsForIssue.this , errorStr, Toast.LENGTH_SHORT).show();
            } else
            {
                adap.notifyDataSetChanged();
                tvListed.setText(Integer.toString(arrAssetDetail.size()));
                tvChecked.setText(checkCount + "");

                // Select-all becomes focusable once at least one row is listed.
                if (arrAssetDetail.size() > 0)
                {
                    cbSelectAll.setFocusable(true);
                }
                // Records the new list size, which the row checkboxes compare against to decide
                // the select-all state.
                arrCount = arrAssetDetail.size();
                System.out.println("arrCount::" + arrCount);
            }

        }

    }

    /**
     * Backs the ListActivity's list. Every call reads the outer arrAssetDetail, so the adapter
     * always reflects the latest list.
     */
    public class MyCustomAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return arrAssetDetail.size();
		}

		@Override
		public AssetDetailsForIssueReceive getItem(int arg0)
		{
			Log.v("inside getItem"+arg0, arrAssetDetail.get(arg0).toString());
			return arrAssetDetail.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			// Every row reports id 0. Rows are identified by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view. The holder is stored in
			// the view's default tag so later binds can skip the findViewById calls.
			if(convertView==null)
			{
				convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);

				holder= new ViewHolder();

				holder.userID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.userName= (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.icon = (ImageView)convertView.findViewById(R.id.iconImageView);
                holder.icon.setVisibility(View.GONE);
                holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);

				holder.cb=(CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);

				// The same widgets are also stored under tags keyed by their view ids. Binding
				// reads only the holder in the default tag.
				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.userID);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.userName);
				convertView.setTag(R.id.tv_psn, holder.psn);
				convertView.setTag(R.id.checkBox1, holder.cb);
			}
			else
			{
				holder=(ViewHolder) convertView.getTag();
			}

			final AssetDetailsForIssueReceive tempObj =arrAssetDetail.get(position);

			// The listener is attached again on every bind so it captures this position's tempObj.
			// A recycled row would otherwise toggle the asset it showed before.
			holder.cb.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					CheckBox userCbBox=(CheckBox)v;
                    // Select-all is ticked when checkCount reaches the list size and unticked as
                    // soon as any row is unticked. For example, ticking the third of 3 rows gives
                    // 3 == 3 and ticks select-all.
                    arrCount  = arrAssetDetail.size();
					if(userCbBox.isChecked())
					{
						tempObj.setChecked(true);
						checkCount++;

						if(checkCount==arrCount)
						{
							cbSelectAll.setChecked(true);
						}
					}
					else
					{
						tempObj.setChecked(false);
						checkCount--;
						
						if(checkCount==0)
						{
							cbSelectAll.setChecked(false);
						}
						else
						{
							if(checkCount<arrCount)
							{
								cbSelectAll.setChecked(false);
							}
						}
					}
					
					tvChecked.setText(checkCount+"");

					adap.notifyDataSetChanged();
				}
			});

			holder.cb.setTag(position);
			// setChecked does not fire the OnClickListener, so restoring the row's state here
			// leaves checkCount unchanged.
			holder.cb.setChecked(tempObj.isChecked());  

			String lable = "";

			// The asset id is shown with a trailing " - ", followed by the name in its own view.
			lable = tempObj.getAssetId()+" - ";
			holder.userID.setText(lable);

			holder.userName.setText(tempObj.getAssetName());

            holder.psn.setText(tempObj.getSerialNO());

			return convertView;
		}

	}

    /**
     * Holds the row widgets found once at inflation. The icon is hidden in every row.
     */
    static class ViewHolder
	{
		TextView userID;
		TextView userName, psn;
		ImageView icon;
		CheckBox cb;
	}
}
