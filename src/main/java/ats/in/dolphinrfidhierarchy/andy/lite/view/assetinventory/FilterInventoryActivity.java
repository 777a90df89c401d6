/*
 * Lets the user pick one search criterion and a value, date range or lookup entry, then lists the
 * matching assets from the local database. The search-by spinner's listener records the chosen
 * label on the application object and its position in selectedItemPosition, switches the input
 * fields, and refills the second spinner from a lookup table. The second spinner turns the picked
 * name into misc_sync_by_id. The search button maps selectedItemPosition to one SQL query, which
 * getDataFromDatabase runs; MyCustomAdapter then draws the result rows. The picked dates travel
 * through the application object as yyyy-MM-dd strings. A row tap opens AssetInfoActivity for that
 * asset.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory;

import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @description Activity to filter inventory search result according to user.
 * 
 */
public class FilterInventoryActivity extends ListActivity implements View.OnClickListener{

    Button btnSearch;
    Spinner spSearchBy, spSortBy;
    EditText edtSortBy;
    EditText edtValue;
    EditText edtFromDate;
    EditText edtToDate;
    
    TextView tvPageCount, tvListCount, tvCheckCount;
    
    TextView tvSortBy;
    TextView tvValue;
    
    /**
     * Items for the lookup spinner spSortBy; each new search-by selection replaces the list.
     */
    List<String> dataArrList;
    
    private MyCustomAdapter adap;
    /**
     * Position in the combined search-by list, kept so the search button's switch can pick a query
     * by case number rather than by label text.
     */
    int selectedItemPosition = 0;
    
    ImageButton btnFastForward, btnFastReverse, btnForward, btnReverse;
    
    /**
     * Set in each onCreate; its misc_sync_by, from_date and to_date fields carry the chosen
     * criterion and the picked dates between the listeners and the search code.
     */
    private static DolphinLiteApplication app;
    ArrayAdapter<String> innerDataAdapter;
    /**
     * Read from preferences in onCreate, -1 when the key is absent, and placed in every lookup
     * query as the companyid filter.
     */
    int companyID;
    ArrayList<AssetDetails> arrAssetDetail;
    
    /**
     * Id of the row picked in spSortBy, or 0 when that spinner shows "--SELECT--"; the join
     * queries for cases 6 to 15 filter on it.
     */
    int misc_sync_by_id;
    
    /**
     * Set by the from and to field click handlers just before a dialog opens, so that updateLabel
     * knows which field receives the picked date.
     */
    boolean booleanfromDate = false; // true => fromDate , false = toDate
        
    
    /**
     * One calendar seeds both date dialogs, so each dialog opens on the last date picked in either
     * field.
     */
    Calendar dateAndTime = Calendar.getInstance();
    
    Date fromDate,toDate;
    
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
	
	super.onCreate(savedInstanceState);
	
	app = (DolphinLiteApplication)getApplication();
        
	setContentView(R.layout.activity_filter_inventory);
	
	// Must run before initialiseUIFields, because the spinner listeners installed there build
	// their queries with companyID.
	companyID = PreferenceConnector.readInteger(this,"COMPANY_ID", -1);
	
	initialiseUIFields();
	
    }


    /* doubles single quotes so a value can be placed inside an SQL string literal */
    private static String sqlEscape(String value){
	// Example: it's becomes it''s. Every typed value or spinner label placed inside quotes in this
	// class passes through here first.
	return value.replace("'", "''");
    }
    
    
    /**
     * Binds all views, installs both spinner listeners and fills the search-by spinner. The date
     * fields begin hidden; only a date criterion shows them.
     */
    void initialiseUIFields(){
	

	edtSortBy = (EditText)findViewById(R.id.edt_sort_by_filter_inventory_activity_ID);/*here this is used as text box*/
	edtSortBy.setVisibility(View.VISIBLE);
	edtSortBy.clearFocus();
	edtValue = (EditText)findViewById(R.id.edt_value_filter_inventory_activity_ID);
	
	edtFromDate = (EditText)findViewById(R.id.edt_from_date_filter_inventory_activity_ID);
	edtFromDate.setVisibility(View.GONE);
	edtToDate = (EditText)findViewById(R.id.edt_to_date_filter_inventory_activity_ID);
	edtToDate.setVisibility(View.GONE);
	
	tvSortBy = (TextView)findViewById(R.id.tv_sort_by_filter_inventory_activity_ID);
	tvValue = (TextView)findViewById(R.id.tv_value_filter_inventory_activity_ID);
	
	tvPageCount = (TextView)findViewById(R.id.tv_page_count_filter_inventory_activity_ID);
	tvListCount = (TextView)findViewById(R.id.tv_listed_filter_inventory_activity_ID);
	tvCheckCount = (TextView)findViewById(R.id.tv_checked_filter_inventory_activity_ID);
	
	btnSearch = (Button)findViewById(R.id.btn_search_filter_inventory_activity_ID);
	btnSearch.setOnClickListener(this);
	
	btnFastForward = (ImageButton)findViewById(R.id.btn_forward_full_filter_inventory_ID);
	btnFastForward.setOnClickListener(this);
	btnFastReverse = (ImageButton)findViewById(R.id.btn_rewind_full_filter_inventory_ID);
	btnFastReverse.setOnClickListener(this);
	
	btnForward = (ImageButton)findViewById(R.id.btn_forward_single_page_filter_inventory_ID);
	btnForward.setOnClickListener(this);
	btnReverse = (ImageButton)findViewById(R.id.btn_rewind_single_filter_inventory_ID);
	btnReverse.setOnClickListener(this);
	
	DBHelper myHelper = new DBHelper(getApplicationContext());
	
	
	spSearchBy = (Spinner)findViewById(R.id.sp_search_by_filter_inventory_activity_ID);
	// Every selection resets the value field and the sort field, shows either free-text entry, the
	// lookup spinner or the two date fields, and finally puts a new adapter on spSortBy.
	spSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
		
		DBHelper myHelper = new DBHelper(getApplicationContext());
           
		String label = parent.getItemAtPosition(pos).toString();
		
		    
		System.out.println("selected position::"+pos);
		System.out.println("spSearchBy::"+label);
		
		// Stored on the application object because the spSortBy listener and the search button
		// both read it later to choose their SQL.
		app.misc_sync_by = label;
		selectedItemPosition = pos;
		
		// Exact, case-sensitive match, while the checks below use equalsIgnoreCase, so the lookup
		// labels match in any letter case.
		if(!label.equals("--SELECT--")){
		    
		    // Starts empty, so the free-text and date criteria leave spSortBy with no items.
		    dataArrList = new ArrayList<String>();
		    
		    if(label.equals("ASSETID")){
		    edtSortBy.setVisibility(View.VISIBLE);
		    // For the free-text criteria the sort field stays visible but can't be edited by
		    // touch; the value is typed into edtValue and the lookup spinner is hidden.
		    edtSortBy.setFocusableInTouchMode(false);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    
		    spSortBy.setVisibility(View.GONE);
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    tvValue.setText("Aeet ID");
		}
		else if(label.equals("ASSETNM")){
		    
		    edtSortBy.setVisibility(View.VISIBLE);
		    edtSortBy.setFocusableInTouchMode(false);
		    
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
	    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    spSortBy.setVisibility(View.GONE);
		    tvValue.setText("Asset Name");		    
		    
		}else if(label.equals("ASSETDESC")){
		    
		    edtSortBy.setVisibility(View.VISIBLE);
		    edtSortBy.setFocusableInTouchMode(false);
		    spSortBy.setVisibility(View.GONE);
		    tvSortBy.setText("Sort By");
		    
		    edtValue.setVisibility(View.VISIBLE);
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    tvValue.setText("Description");
		    
		}else if(label.equals("TAGID")){
		    
		    edtSortBy.setVisibility(View.VISIBLE);
		    edtSortBy.setFocusableInTouchMode(false);
		    spSortBy.setVisibility(View.GONE);
		    tvValue.setText("Tag ID");
		    tvSortBy.setText("Sort By");
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    edtValue.setFocusableInTouchMode(true);
		    
		}
		else if(label.equals("COST")){
		    
		    edtSortBy.setVisibility(View.VISIBLE);
		    edtSortBy.setFocusableInTouchMode(false);
		    spSortBy.setVisibility(View.GONE);
		    tvValue.setText("Cost");
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    edtValue.setText("");
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		}
		else if(label.equalsIgnoreCase("batchNo")){
		    // Lookup criteria hide the sort text box, show spSortBy and load its items from the
		    // matching table for this company.
		    edtSortBy.setVisibility(View.GONE);
		    spSortBy.setVisibility(View.VISIBLE);
		    tvValue.setText("batch No");
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    edtValue.setText("");
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    dataArrList = myHelper.populateBatchLotNo(companyID,"batchlotno");
		    
		}else if(label.equalsIgnoreCase("InDocRef")){
		    edtSortBy.setVisibility(View.GONE);
		    spSortBy.setVisibility(View.VISIBLE);
		    tvValue.setText("InDocRef");
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    // The third argument is 0 here and 1 for OutDocRef, the same values the search queries
		    // for cases 14 and 15 test against docrefno.status.
		    dataArrList = myHelper.populateDocRefNo(companyID,"docrefno",0);
		    
		}else if(label.equalsIgnoreCase("OutDocRef")){
		    edtSortBy.setVisibility(View.GONE);
		    spSortBy.setVisibility(View.VISIBLE);
		    tvValue.setText("OutDocRef");
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    dataArrList = myHelper.populateDocRefNo(companyID,"docrefno",1);
		    
		}else if(label.equalsIgnoreCase("manufacturer")){
		    edtSortBy.setVisibility(View.GONE);
		    spSortBy.setVisibility(View.VISIBLE);
		    tvValue.setText("manufacturer");
		    tvSortBy.setText("Sort By");
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    edtValue.setVisibility(View.VISIBLE);
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);
		    
		    dataArrList = myHelper.populateCategory(companyID,"manufacture");
		}/*all these lookup tables are handled the same way*/
		else if(label.equalsIgnoreCase("category") || label.equalsIgnoreCase("division") 
			|| label.equalsIgnoreCase("sector") || label.equalsIgnoreCase("location")
			|| label.equalsIgnoreCase("department") || label.equalsIgnoreCase("manufacture")
			|| label.equalsIgnoreCase("vendor")){
			
		    edtSortBy.setVisibility(View.GONE);
		    spSortBy.setVisibility(View.VISIBLE);
		    tvSortBy.setText("Sort By");
		    // The label is used as given, so "location" shows as "locationName".
		    tvValue.setText(label+"Name");
		    
		    edtValue.setVisibility(View.VISIBLE);
		    
		    // The label itself names the lookup table, so the entries come straight from the table
		    // the user picked.
		    dataArrList = myHelper.populateCategory(companyID,label);
		    edtValue.setFocusableInTouchMode(true);
		    edtSortBy.setText("");
		    edtValue.setText("");
		    
		    edtFromDate.setVisibility(View.GONE);
		    edtToDate.setVisibility(View.GONE);		    
		}
		else if(label.equalsIgnoreCase("WStartDate") || label.equalsIgnoreCase("WEndDate") || 
			label.equalsIgnoreCase("MaintainanceDate") || label.equalsIgnoreCase("Aquisition")
			|| label.equalsIgnoreCase("ExpiryDate") || label.equalsIgnoreCase("CreatedDate")
			|| label.equalsIgnoreCase("ModifiedDate") ){
		    
		    
		    edtSortBy.setText("");
		    edtValue.setText("");
		    // Date criteria hide both text inputs and show the from and to fields, which open a
		    // date picker instead of taking typed text.
		    edtValue.setVisibility(View.GONE);
		    edtSortBy.setVisibility(View.GONE);
		    
		    edtFromDate.setVisibility(View.VISIBLE);
		    edtToDate.setVisibility(View.VISIBLE);
		     
		    // The click listeners are installed again on each date selection; each new one
		    // replaces the previous one on the same view.
		    edtFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    booleanfromDate = true;
			    new DatePickerDialog(FilterInventoryActivity.this, dateSetListener,
				dateAndTime.get(Calendar.YEAR),
				    dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		       }	
		    );
		    
		    edtToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    booleanfromDate = false;
			    new DatePickerDialog(FilterInventoryActivity.this, dateSetListener,
				dateAndTime.get(Calendar.YEAR),
				    dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		    });
		    
		    // The two labels are reused here as captions for the from and to date fields.
		    spSortBy.setVisibility(View.GONE);
		    tvValue.setText("To Date");
		    tvSortBy.setText("From Date");
		    
		}
		    
		    // At most one entry counts as empty, so a list holding only one row is reported as
		    // missing data and the user is told to sync.
		    if(dataArrList.size() <= 1 && (label.equalsIgnoreCase("batchNo")||label.equalsIgnoreCase("InDocRef")
			|| label.equalsIgnoreCase("OutDocRef")|| label.equalsIgnoreCase("manufacturer") 
			||label.equalsIgnoreCase("category")|| label.equalsIgnoreCase("division") 
			|| label.equalsIgnoreCase("sector") || label.equalsIgnoreCase("location")
			|| label.equalsIgnoreCase("department") || label.equalsIgnoreCase("manufacture")
			|| label.equalsIgnoreCase("vendor"))){
			
			Toast.makeText(getBaseContext(), label+" info not available. Please do a full sync",Toast.LENGTH_LONG).show();
		    }
		    
	    
		}else{
		    /*for "--SELECT--" the value label goes back to its default text*/
		    tvValue.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));
		    // Gives spSortBy an empty adapter, so an item picked there earlier can't stay visible.
		    dataArrList = new ArrayList<String>();
		}
			
		// Built for every selection, including the empty cases, so spSortBy always shows the list
		// for the current criterion.
		innerDataAdapter = new ArrayAdapter<String>(FilterInventoryActivity.this, 
		  android.R.layout.simple_spinner_item, dataArrList);
				    
		innerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spSortBy.setAdapter(innerDataAdapter);
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
		
	    }
	    	
	});
	
	
	// The spinner lists the basic criteria first, then the misc table and then the date table, and
	// the search switch numbers its cases in that order. Adding, removing or reordering rows in
	// these tables changes which query a position runs.
	List<String> mList = myHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_ASSET_BY");
	List<String> mListMisc = myHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_BY_MISC");
	
	int size = mListMisc.size();
	
	// Starts at 1, so the first row of the misc table is skipped and only the first list's first
	// row stays; with 3 misc rows, 2 are appended.
	for(int k=1;k<size;k++){
	    mList.add(mListMisc.get(k));	    
	}
	
	mListMisc.clear();
	
	/*this is date view*/
	
	mListMisc = myHelper.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_BY_DATE");
	size = mListMisc.size();
	
	// Same rule for the date table: its first row is dropped.
	for(int k=1;k<size;k++){
	    mList.add(mListMisc.get(k));	    
	}
	mListMisc.clear();
	
	
	
	// Setting the adapter leads to a first selection callback; the listener above reads spSortBy,
	// which is assigned a few lines below, before that callback arrives.
	ArrayAdapter<String> adapterMenuSearchBy = new ArrayAdapter<String>(this,
		    android.R.layout.simple_spinner_item, mList);
		adapterMenuSearchBy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSearchBy.setAdapter(adapterMenuSearchBy);
	
	
	spSortBy = (Spinner)findViewById(R.id.sp_sort_by_filter_inventory_activity_ID);	
	spSortBy.setVisibility(View.GONE);	
	// Turns the lookup name picked in spSortBy into its row id for the join queries; "--SELECT--"
	// gives 0.
	spSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
		
		DBHelper myHelper = new DBHelper(getApplicationContext());
			
		String label = parent.getItemAtPosition(pos).toString();
		System.out.println("spSortBy Selected label::"+label);
		
		if(!label.equals("--SELECT--")){
	    
		    System.out.println("inside if condition Selected spSortBy label::"+label);
		    
		    if(app.misc_sync_by.equalsIgnoreCase("batchNo")){
			// Each branch reads the criterion stored by the search-by listener to know which table
			// the picked name belongs to.
			misc_sync_by_id = myHelper.populateID("select batchid from batchlotno where companyid="+companyID+" and batchnm='"+sqlEscape(label)+"'");
		    }
		    else if(app.misc_sync_by.equalsIgnoreCase("InDocRef")){
			// InDocRef and OutDocRef run the same lookup, by document name only; the search query
			// then applies the status filter.
			misc_sync_by_id = myHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+sqlEscape(label)+"'");
		    }else if(app.misc_sync_by.equalsIgnoreCase("OutDocRef")){
			misc_sync_by_id = myHelper.populateID("select docrefno from docrefno where companyid="+companyID+" and docrefname='"+sqlEscape(label)+"'");
		    }else if(app.misc_sync_by.equalsIgnoreCase("manufacturer")){
			misc_sync_by_id = myHelper.populateID("select manufactureid from manufacture where companyid="+companyID+" and manufacturenm='"+sqlEscape(label)+"'");
		    }else if(app.misc_sync_by.equalsIgnoreCase("category") || app.misc_sync_by.equalsIgnoreCase("division") 
			|| app.misc_sync_by.equalsIgnoreCase("sector") || app.misc_sync_by.equalsIgnoreCase("location")
			|| app.misc_sync_by.equalsIgnoreCase("department") || app.misc_sync_by.equalsIgnoreCase("manufacture")
			|| app.misc_sync_by.equalsIgnoreCase("vendor")){
			
			// Table and column names are formed from the label, for example vendor gives select
			// vendorid from vendor where ... vendornm='...'.
			misc_sync_by_id = myHelper.populateID("select "+app.misc_sync_by+"id from "+app.misc_sync_by+" where companyid="+companyID+" and "+app.misc_sync_by+"nm='"+sqlEscape(label)+"'");		        
		    }
		}else{
		    // 0 is the value the join queries receive when no lookup entry is picked.
		    misc_sync_by_id = 0;
		}
		
		Log.v("app.misc_sync_by::"+app.misc_sync_by,"  misc_sync_by_id:: "+misc_sync_by_id) ;
		
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {
		
	    }
	    	
	});
	
	
	
    }

    
    
    @Override
    protected void onListItemClick(ListView lst, View v, int position, long id) {
	
	  
	// The position indexes arrAssetDetail directly, which holds because the list adapter shows
	// that list in order.
	Log.v("list item clicked "+position,"inside onListItemClick  "+arrAssetDetail.get(position).getAssetID());
	    System.out.println("list item clicked::"+position);
	
	    // Only the asset id is passed on, under the extra key "assetID".
	    Intent myIntent = new Intent(getBaseContext(),AssetInfoActivity.class);
	    myIntent.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
	    startActivity(myIntent);

    }
    
   
    /**
     * Runs after each date pick and writes the date to the field chosen by booleanfromDate, in
     * both display and query form.
     */
    private void updateLabel() {
	
        Date date = dateAndTime.getTime();

        System.out.println("date::"+date);
                
        // These are two formats of the same date. dd-MMM-yyyy is shown in the field. yyyy-MM-dd
        // is kept on the application for the query and must match the pattern validateDateFields
        // parses. It is the form the stored dates take, so the text comparison of the query is
        // chronological. Locale.ENGLISH keeps the month abbreviation the same under any device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        
        String formatedDate = sdf.format(date);
        String formatedDate1 = sdf1.format(date);
        
        // The from branch and the to branch each fill only their own field, so picking one date
        // keeps the other one as it was.
        if(booleanfromDate){
            fromDate = date;
            app.from_date = formatedDate1;
            edtFromDate.setText(formatedDate);
            
        }else{
            // The picked dates live on the application object, so validateDateFields and the
            // search queries read them there, not from the text fields.
            app.to_date = formatedDate1;
            
            edtToDate.setText(formatedDate);
            toDate = date;
        }
        
    }

    
    // the callback received when the user "sets" the Date in the DatePickerDialog
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
				      int dayOfMonth) {
	    // DatePicker months are zero-based, like Calendar.MONTH, so the value is set without any
	    // offset.
	    dateAndTime.set(Calendar.YEAR, year);
	    dateAndTime.set(Calendar.MONTH, monthOfYear);
	    dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	    // Pushes the new calendar value into the field whose click opened this dialog.
	    updateLabel();
	}
    };

    
    
    
    @Override
    public void onClick(View view) {
	
	
        if(view == btnFastForward){
	    
	}
	else if(view == btnFastReverse){
	    
	}
	else if(view == btnForward){
	    
	}
	else if(view == btnReverse){
	    
	}else if(view == btnSearch){
	    
	    // Blocks a search until a criterion other than "--SELECT--" has been chosen in the
	    // search-by spinner.
	    if(app.misc_sync_by.equalsIgnoreCase("--SELECT--")){
		Toast.makeText(getBaseContext(), "Please select Search By criteriya.", Toast.LENGTH_SHORT).show();
	    }else{
	
		    try{
			
			// Cleared first, so a failed date check or an unmatched position leaves it empty and
			// no query runs.
			query = "";
			
			// Keyed by position in the combined spinner list, not by label; position 0 and any
			// position past 22 fall to default and run nothing.
			switch(selectedItemPosition){
			    
			    case 1:{	/*assyetID*/	
				// With an empty value every asset is listed; otherwise the value must parse as an
				// integer.
				if(edtValue.getText().toString().trim().length()>0){
				    // A non-numeric value throws NumberFormatException here, which the catch below
				    // turns into a numbers-only message.
				    query = "select assetid,assetnm,photo,cost,tagid from asset where assetid="+Integer.parseInt(edtValue.getText().toString().trim());
				}else{
				    query = "select assetid,assetnm,photo,cost,tagid from asset";
				}
			    }
			    break;
			    
			    case 2:{/*assetName*/
			    // A partial match on the typed text; an empty value gives like '%%', which matches
			    // every non-null name.
			    query = "select assetid,assetnm,photo,cost,tagid from asset where assetnm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'"; 
			    }
			    break;
			    
			case 3:{	/*assyetDescription*/
			    query = "select assetid,assetnm,photo,cost,tagid from asset where ASSETDESC like '%"+sqlEscape(edtValue.getText().toString().trim()) +"%'"; 	    
			}
			break;
			
			case 4:{	/*tagID*/
			    query = "select assetid,assetnm,photo,cost,tagid from asset where TAGID like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";	   			    
			}
			break;
			
			case 5:{	/*cost*/
			    // Cost is matched as exact text equal to the typed value, not as a range.
			    query = "select assetid,assetnm,photo,cost,tagid from asset where cost ='"+sqlEscape(edtValue.getText().toString().trim()) +"'"; 			    
			}
			break;
			
			case 6:{	/*Category*/
			    // Cases 6 to 13 join ASSET to the lookup table and filter on both the id from
			    // spSortBy and the typed name. With an empty value only the id filter narrows the
			    // result, and an id of 0 joins only assets whose foreign key is 0.
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN category C ON A.categoryid = C.categoryid where A.categoryid="+misc_sync_by_id+" and C.categorynm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";	   
			}
			break;
			
			case 7:{	/*batchLotNo*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN batchlotno B ON A.batchid = B.batchid where A.batchid="+misc_sync_by_id+" and B.batchnm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";
			}
			break;
			
			case 8:{	/*division*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN division D ON A.divisionid = D.divisionid where A.divisionid="+misc_sync_by_id+" and D.divisionnm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";    
			}
			break;
			
			case 9:{	/*sector*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN sector S ON A.sectorid = S.sectorid where A.sectorid="+misc_sync_by_id+" and S.sectornm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'"; 
			    
			}
			break;
			
			case 10:{	/*location*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN location L ON A.locationid = L.locationid where A.locationid="+misc_sync_by_id+" and L.locationnm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";	   
			}
			break;
			
			case 11:{	/*department*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN department D ON A.departmentid = D.departmentid where A.departmentid="+misc_sync_by_id +" and D.departmentnm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'"; 
			}
			break;
			
			case 12:{/*MANUFACTURE table & ASSET table contain column names manufactureNm & manufactureid*/
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN manufacture M ON A.manufactureid = M.manufactureid where A.manufactureid="+misc_sync_by_id +" and M.manufacturenm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'"; 
			}
			break;
			
			case 13:{/*VENDOR*/
			query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN vendor V ON A.vendorid = V.vendorid where A.vendorid="+misc_sync_by_id +" and V.vendornm like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";
				
			}
			break;
			
			case 14:{/*RELATION BETWEEN DOCREFNO TABLE AND ASSET TABLE*/
			    // status=0 restricts the join to inbound document references, the same value the
			    // lookup list was loaded with.
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN docrefno D ON A.in_docrefno = D.docrefno where D.status=0 and A.in_docrefno="+misc_sync_by_id +" and D.docrefname like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";    
			}
			break;
			
			case 15:{/*RELATION BETWEEN DOCREFNO TABLE AND ASSET TABLE*/
			    // Outbound references join on out_docrefno and need status=1.
			    query = "select A.assetid,A.assetnm,A.photo,A.cost,A.tagid from ASSET A INNER JOIN docrefno D ON A.out_docrefno = D.docrefno where D.status=1 and A.out_docrefno="+misc_sync_by_id +" and D.docrefname like '%"+sqlEscape(edtValue.getText().toString().trim())+"%'";     
			}
			break;
			
			case 16:{/*warranty date*/
			  
				if(validateDateFields()){
				    // The range is widened to whole days: from_date from 00:00:00.000 through
				    // to_date at 23:59:59.999, with both ends included. Both values come from
				    // updateLabel in yyyy-MM-dd form.
				    query = "select assetid,assetnm,photo,cost,tagid from asset where WARRANTSTDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			case 17:{/*warranty date*/
			    
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where WARRANTEDDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			case 18:{/*maintenance date*/
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where MAINTDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			case 19:{/*acquisition date*/
			    
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where AQUSATIONDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			case 20:{/*expiry date*/
			    
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where EXPIRYDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			case 21:{/*created date*/
			  
			    
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where CRDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
			
			
			case 22:{/*modified date*/
			    
			    if(validateDateFields()){
				    query = "select assetid,assetnm,photo,cost,tagid from asset where MODDATE between '"+app.from_date+" 00:00:00.000' and '"+app.to_date+" 23:59:59.999'";
				}
			}
			break;
						
			// Position 0 and any position past the last case reach this branch and leave the query
			// empty.
			default:
			{	
			}
			break;			
			}			
			
			// An empty query means a failed date check or an unhandled position; the list is then
			// left unchanged.
			if(query.length()>0){
				
				getDataFromDatabase(query);
			}
			
		    }catch(NumberFormatException e){
			e.printStackTrace();
			// Only case 1 parses a number, so this message applies to the asset id search.
			Toast.makeText(getBaseContext(), "Please enter number only.", Toast.LENGTH_SHORT).show();
    		    }
		    catch(Exception e){
		    	e.printStackTrace();
		    	Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		    }
		    
		    
	    }
	    
	}
	
    }

    
    
    
    /**
     * Holds the SQL built by the last search; onClick sets it to an empty string before each
     * search.
     */
    String query = null;
    
    /**
     * Returns true only when both dates are set, both parse as yyyy-MM-dd and to is on or after
     * from. Every failure except a parse error shows a toast.
     */
    private boolean validateDateFields(){
        
        // An empty string means that date has not been picked yet.
        if(app.from_date.length() != 0){
            
            if(app.to_date.length() != 0){
                
                try{
                
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		    
                    Date fD = sdf.parse(app.from_date);
                    Date tD = sdf.parse(app.to_date);
                    
                    // Equal dates pass, so a one-day range is allowed; the query's 00:00 to 23:59
                    // bounds then cover that whole day.
                    if (tD.after(fD) || tD.equals(fD)) {
                        
                    }else{
                        Toast.makeText(getBaseContext(), "toDate is before from date please check dates.", Toast.LENGTH_SHORT).show();                        
                        return false;
                    }
                    
                    
                }catch(ParseException pe){
                    // A parse failure returns false with no message, so the search does nothing.
                    pe.printStackTrace();
                    return false;
                }
            }else{
                Toast.makeText(getBaseContext(), "Please enter to date.", Toast.LENGTH_SHORT).show();
                return false;
            }
            
            
        }else{
            Toast.makeText(getBaseContext(), "Please enter from date.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    
    /**
     * Runs the query, replaces the whole result list and installs a new adapter, so earlier
     * results never mix with new ones.
     */
    private void getDataFromDatabase(String query){
	/*only corresponding data of matching criteria to be shown so take list again as below for arrAssetDetail*/
	
	arrAssetDetail = new ArrayList<AssetDetails>();
	
	DBHelper db = new DBHelper(getBaseContext()); 
	
	// The returned list replaces arrAssetDetail; the adapter and onListItemClick read it through
	// that field.
	arrAssetDetail = db.getAssetDetailsFromCriteria(query);	
	// A new adapter on each search; getCount reads arrAssetDetail, which is set just above.
	adap = new MyCustomAdapter(getBaseContext());
	setListAdapter(adap);
	adap.notifyDataSetChanged();    
	
    }
    
    
    /*to create variables for inside list addId and checkbox  and text fields  on click of listview item */
    static class ViewHolder {
	/**
	 * Holds the child views of one row so getView finds them once, when the row is inflated.
	 */
	TextView assetID;
        TextView assetName;
        TextView epcCode;
        TextView quantity;
	CheckBox cb;
	ImageView icon;
    }

    
    /**
     * Reads the outer arrAssetDetail field directly instead of a copy, so it shows whatever list
     * the last search stored.
     */
    public class MyCustomAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	public MyCustomAdapter(Context context) {
	    mInflater = LayoutInflater.from(context);
	    
	}
	   
	
	/**
	 * Only valid once arrAssetDetail has been assigned, which getDataFromDatabase does before
	 * creating the adapter.
	 */
	@Override
	public int getCount() { return arrAssetDetail.size(); }
		 
		@Override
		public AssetDetails getItem(int position){
		    
		    Log.v("inside getItem"+position, arrAssetDetail.get(position).toString());
				
			return arrAssetDetail.get(position);
		}
		
		
		/**
		 * Every row reports id 0, so the id given to onListItemClick is always 0 and rows are told
		 * apart by position.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls  to findViewById() on each row.
			ViewHolder holder;

			/*When convertView is not null, we can reuse it directly,
			 * there is no need to reinflate it. We only inflate a new
			 * View when the convertView supplied by ListView is null.*/
			if (convertView == null) { /*inflate the view*/
				
			    holder = new ViewHolder();
			    
			    // Inflated with a null parent, so the row's own layout params decide its size.
			    convertView = mInflater.inflate(R.layout.asset_row_layout, null);
			    holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID); // get child views
			    holder.icon = (ImageView)convertView.findViewById(R.id.iconImageView);
			    holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID); // get child views
			    holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID); // get child 
			    holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID); // get child views
			    holder.cb = (CheckBox)convertView.findViewById(R.id.checkBox1);
			    
			    /*make checkbox GONE as like, will not have anysignificance as of now*/
			    holder.cb.setVisibility(View.GONE);
			    
			    
			    // The holder is the default tag that a recycled row reads back; each child view is
			    // also stored under its own id as a key.
			    convertView.setTag(holder); // link ViewHolder with its tag                           
			    // cache row view fields into the tag
			    convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.assetID);
			    convertView.setTag(R.id.iconImageView, holder.icon);			    
			    convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.assetName);
			    convertView.setTag(R.id.tv_epccode_asset_row_layout_ID, holder.epcCode);
			    convertView.setTag(R.id.tv_quantity_asset_row_layout_ID, holder.quantity);//link them with tags
			} else { // recycle old view
			    // Recycled rows reuse the holder and have every field and the icon set again
			    // below, so no value from the previous row stays.
			    holder = (ViewHolder) convertView.getTag();
			}
			
			holder.assetID.setText(arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(arrAssetDetail.get(position).getAssetName());
			holder.quantity.setText(arrAssetDetail.get(position).getQuantity());
			holder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());
			
		    
			System.out.println("arrAssetDetail.get(positi).getIcon()::"+arrAssetDetail.get(position).getIcon());
		    
			// Asset photos are read from a fixed folder on external storage, under the file name
			// held in the row's icon field.
			File sdCard = Environment.getExternalStorageDirectory();
			String imgFilePath = sdCard.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/";
			
			// Built before the name is checked, so an empty icon name points at the folder itself.
			File myfile = new File(imgFilePath,arrAssetDetail.get(position).getIcon());
			boolean exists = myfile.exists();
		        if (exists){
		            System.out.println("file exists::"+myfile.toString());
		        }else{
		            System.out.println("file does not exists::"+myfile.toString());
		        }
			
			// Decodes only when the icon name is non-empty and the file exists; any other row
			// shows the no_photo image.
			if(arrAssetDetail.get(position).getIcon().length() > 0 && exists){
		                	    
			    try{
				Util utl = new Util();
				Bitmap bp = utl.new_decode(myfile.toString());
				holder.icon.setImageBitmap(bp);
			    }catch(OutOfMemoryError e){
				    // A bitmap too large for memory falls back to the no_photo image, so the row
				    // is still drawn.
				    e.printStackTrace();
				    holder.icon.setImageResource(R.drawable.no_photo);
			    }		      
			   
			}else{
			    holder.icon.setImageResource(R.drawable.no_photo);
			}			
				
			
			return convertView;
		}

    }
    
}
