/*
 * Lets the user pick a document reference from the server and hands it back to the calling screen.
 * The search button builds a SQL condition from either a date range or a name pattern, according
 * to the second spinner. It then runs the query on a GetHieararchyTask background thread through
 * getIndocList, which adds a per-row count. In onPostExecute the task swaps the results into
 * arrayList and refreshes HierarchyListAdapter. The from and to dates live in the shared
 * application object, set by updateLabel, and the static IndocVerification.TYPE picks both the
 * status filter and the count query.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BrowsIndoc extends Activity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Only dateAndTime and the English dd-MMM-yyyy formatters are read in this class; this field
	 * is not.
	 */
	DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	Calendar dateAndTime = Calendar.getInstance();


	Date fromDate, toDate;
	/**
	 * The criteria switch reads this: 1 means a creation-date range and 3 means a name match. It
	 * starts at 1, matching the first sync-by entry.
	 */
	int index = 1;

	HierarchyListAdapter adapter = new HierarchyListAdapter();
	ArrayList<BrowsIndocListitem> arrayList = new ArrayList<BrowsIndocListitem>();
	Button buttonSearch;
	ListView list;
	EditText et_name;
	Spinner spinner_type, spSyncBy;
	EditText edtFromDate, edtToDate;
	/**
	 * Static and reassigned in each onCreate; from_date and to_date on it carry the picked dates
	 * from updateLabel to the search handler.
	 */
	private static DolphinLiteApplication app;
	TableRow tableRow2, tableRow3, tableRow33;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select DocRef");
		setContentView(R.layout.brows_indoc);

		app = (DolphinLiteApplication)this.getApplication();
		// Both dates are cleared first, so a search can never use dates left over from an earlier
		// visit before updateLabel refills them.
		app.from_date ="";
	    app.to_date ="";
		
		// The date fields must exist before updateLabel runs below, because it writes into
		// edtFromDate and edtToDate.
		assignUIFields();

	    int syear   = dateAndTime.get(Calendar.YEAR);
	    int smonth  = dateAndTime.get(Calendar.MONTH);
	    int sday    = dateAndTime.get(Calendar.DAY_OF_MONTH);

	    dateAndTime.set(Calendar.YEAR, syear);
	    dateAndTime.set(Calendar.MONTH, smonth);
	    dateAndTime.set(Calendar.DAY_OF_MONTH, sday);
	    // booleanfromDate starts true, so this first updateLabel fills the from side with
	    // yesterday's date.
	    dateAndTime.add(Calendar.DATE, -1);
	    updateLabel();
	    
	    // The calendar goes back to today and the flag flips, so the second updateLabel fills the
	    // to side; the default range is yesterday to today.
	    dateAndTime.add(Calendar.DATE, +1);
	    booleanfromDate=false;
	    updateLabel();
	    
	   
	}

	private void assignUIFields() {
		tableRow2 = (TableRow) findViewById(R.id.tableRow2);
		tableRow3 = (TableRow) findViewById(R.id.tableRow3);
		tableRow33 = (TableRow) findViewById(R.id.tableRow33);
		

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen row's number, name and raw creation date go back to the caller with
				// result code 102, and the screen closes.
				Intent intent = new Intent();
				intent.putExtra("DOCREFNO", arrayList.get(position).getDOCREFNO());
				intent.putExtra("DOCREFNAME", arrayList.get(position).getDOCREFNAME());
				intent.putExtra("CRDATE", arrayList.get(position).getCRDATE());
				setResult(102, intent);
				finish();

			}
		});
		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without server settings no connection could be opened, so the search stops here.
				if (!UtilityMethods
						.isHavingLiteServerDetails(getBaseContext())) {
					Toast.makeText(getBaseContext(),
							"Please Check settings.", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				String criteria = null;
				String nameArg = null;
				switch (index) {
				
				case 1:
					if(app.from_date.length()!=0){
						if(app.to_date.length()!=0){
							try {
								// Parsing uses the same English dd-MMM-yyyy pattern that
								// updateLabel writes, so the stored strings round-trip.
								SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
								Date date1 = sdf.parse(app.from_date);
								Date date2 = sdf.parse(app.to_date);
								// Equal dates are accepted, giving a single-day range; if the to
								// date is earlier, criteria stays null and the "Invalid criteria"
								// toast follows as well.
								if (date2.after(date1) || date2.equals(date1)) {
									// The bounds cover the whole of both days: from midnight on
									// the from date to the last millisecond of the to date.
									criteria = "D.crdate  between " + "'"+ app.from_date+" 00:00:00.000"+"'"+ " and " + "'"+ app.to_date+" 23:59:59.999"+"'";		
								} 
								else {
									Toast.makeText(
											getBaseContext(),
											"toDate is before from date please check dates.",
											Toast.LENGTH_SHORT).show();
								}
								
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
						}else{
							Toast.makeText(getBaseContext(), "Please enter to date.", Toast.LENGTH_SHORT).show();	
						}
					}else{
						Toast.makeText(getBaseContext(), "Please enter from date.", Toast.LENGTH_SHORT).show();	
					}
					
					break;
				
				case 3:
					// An empty field passes this check and becomes the pattern "%%", which matches
					// every name.
					Editable aa = et_name.getText();
					if (aa != null && aa.toString() != null) {
						// the name is bound as a statement parameter
						criteria = "D.DOCREFNAME " + " like ?";
						nameArg = "%" + aa.toString() + "%";
					} else {
						Toast.makeText(getBaseContext(),
								"Please enter docref name",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				if (criteria != null) {
					String query;
					 // The release type lists only references that have rows in the release table;
					 // the other types filter on status equal to TYPE. Both variants return at
					 // most 50 rows.
					 if(IndocVerification.TYPE == 2){//if Release Doc selected
					
					query = "select top 50 * from DOCREFNO D where  D.DOCREFNO in (select ILMS.DocRefNo  from ILMS_WH_RELESASE ILMS " + 
					 				" group by ILMS.DocRefNo) and " + criteria;
						
					}else{
						query = "select top 50 * from DOCREFNO D where status = " + IndocVerification.TYPE + " and "
								+ criteria;
					}
					if (query != null) {
						// Only the name search has a ? placeholder, so only it passes the pattern
						// as a second task parameter to bind.
						if (nameArg != null)
							new GetHieararchyTask().execute(query, nameArg);
						else
							new GetHieararchyTask().execute(query);
					} else
						Toast.makeText(getBaseContext(), "Invalid query",
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(getBaseContext(), "Invalid criteria",
							Toast.LENGTH_SHORT).show();
			}
		});

		edtFromDate = (EditText) this	.findViewById(R.id.et_from_date_asset_date_activity_ID);
		edtFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag tells updateLabel, via dateSetListener, which side the picked date
				// belongs to.
				booleanfromDate=true;
				new DatePickerDialog(BrowsIndoc.this, dateSetListener,
						dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		et_name=(EditText) this.findViewById(R.id.et_name);
		
		edtToDate = (EditText) this.findViewById(R.id.et_to_date_asset_date_activity_ID);
		edtToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				booleanfromDate=false;
				new DatePickerDialog(BrowsIndoc.this, dateSetListener,
						dateAndTime.get(Calendar.YEAR),
						dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		new DBHelper(getApplicationContext());
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		spinner_type.setOnItemSelectedListener(this);
		List<String> spList = new ArrayList<String>();
		spList.add("In Doc");
		spList.add("Out Doc");
		spList.add("Release Doc");
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spList);
		spAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		spinner_type.setAdapter(spAdapter);
		// Spinner positions 0, 1 and 2 line up with the TYPE values set in onItemSelected, so the
		// current type is preselected.
		spinner_type.setSelection(IndocVerification.TYPE);
		
		
		
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_date_activity_ID);
		// Both spinners share this activity as their listener; onItemSelected tells them apart by
		// view id.
		spSyncBy.setOnItemSelectedListener(this);

		// These locals named list and adapter hide the fields of the same names, so the results
		// ListView and its adapter are left as they were.
		List<String> list = new ArrayList<String>();
		list.add("Creation Date");
		list.add("Name");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		spSyncBy.setAdapter(adapter);
	

		
	}

	// updates the date in the TextBoxes
	boolean booleanfromDate=true;
	/**
	 * Formats the shared calendar as dd-MMM-yyyy and stores it in the app object, which the search
	 * reads, and in the field and Date for the side chosen by booleanfromDate.
	 */
	private void updateLabel() {
		Date d = dateAndTime.getTime();
		System.out.println("date::"+d);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
		String df = dateFormat.format(d);

		if(booleanfromDate){
			fromDate=d;
			app.from_date = df;
			edtFromDate.setText(df);
	
		}else{
			app.to_date = df;
			edtToDate.setText(df);
			toDate=d;
		}
	}

	

	// set the date picker values to the calendar fields
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {  
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's month is zero-based like Calendar.MONTH, so it is set unchanged. Both
			// pickers share this calendar, so each dialog opens on the last date picked.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
			
			
		}
	};
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		Spinner spinner = (Spinner) parent;
		// The sync-by spinner sets index for the search switch and shows only the input rows that
		// the chosen mode needs.
		if (spinner.getId() == R.id.spinner_syncby_asset_date_activity_ID) {
			if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase("Creation Date")) {
				index = 1;
			
				tableRow2.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.VISIBLE);
				tableRow33.setVisibility(View.GONE);
				
			}  
			
			else if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase("Name")) {
				index = 3;
			
				tableRow2.setVisibility(View.GONE);
				tableRow3.setVisibility(View.GONE);
				tableRow33.setVisibility(View.VISIBLE);
				
				
			}
			
				
		
		}else if (spinner.getId() == R.id.spinner_type) {
			// The type spinner writes the static TYPE: 0 for In Doc, 1 for Out Doc, 2 for Release
			// Doc. Both query building and the count query in getIndocList read it.
			if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase("In Doc")) {
				IndocVerification.TYPE = 0;
			} else if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase("Out Doc")) {
				IndocVerification.TYPE = 1;
			} else if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase("Release Doc")) {
				IndocVerification.TYPE = 2;
			}
		
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Draws rows straight from arrayList by position; getItem and getItemId carry no data, so the
	 * click handler indexes arrayList itself.
	 */
	class HierarchyListAdapter extends BaseAdapter {
		/**
		 * sdff parses the server's creation date and sdf formats it for display; for example, the
		 * text 2 digits-first yyyy-MM-dd HH:mm:ss form comes out as dd-MMM-yyyy HH:mm:ss.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;

			// Recycled rows keep their ViewHolder in the tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				v = View.inflate(BrowsIndoc.this, R.layout.brows_indoc_listitem,
						null);
				holder.tvName = (TextView) v.findViewById(R.id.tvName);
				holder.tvCategory = (TextView) v.findViewById(R.id.tvCategory);
				holder.tvEPCcode = (TextView) v.findViewById(R.id.tvEPCcode);
				holder.tvDT = (TextView) v.findViewById(R.id.tvDT);
				holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
				
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			// Appending "" shows a null column as the literal text null rather than failing.
			holder.tvName.setText(arrayList.get(position).getDOCREFNO() + "");
			holder.tvCategory.setText(arrayList.get(position).getDOCREFNAME() + "");
			holder.tvEPCcode.setText(arrayList.get(position).getCOUNT() + "");
			holder.tvStatus.setText(arrayList.get(position).getREMARK() + "");
			try {
				
				// An empty date shows blank, and a date that does not start with the sdff pattern
				// also shows blank through the catch.
				if(!arrayList.get(position).getCRDATE().equalsIgnoreCase("")){
					Date date = sdff.parse(arrayList.get(position).getCRDATE());
					String sd = sdf.format(date);
					holder.tvDT.setText(""+sd);
				}else{
					holder.tvDT.setText("");
				}
			} catch (ParseException e) {
				
				e.printStackTrace();
				holder.tvDT.setText("");
			}
			v.setPadding(10, 10, 10, 10);
			return v;
		}

		@Override
		public int getCount() {

			return arrayList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		class ViewHolder {
			TextView tvName, tvCategory, tvEPCcode, tvDT,tvStatus;
		}

	}

	public ArrayList<BrowsIndocListitem> getIndocList(String query) {
		// Runs a query with no bound parameters through the overload below.
		return getIndocList(query, new String[0]);
	}

	/**
	 * Binds args in order to the query's ? placeholders, then runs a count query for each row. On
	 * any exception (server unreachable, query failed) it returns null. It is called from
	 * GetHieararchyTask's background thread.
	 */
	private ArrayList<BrowsIndocListitem> getIndocList(String query, String[] args) {
	
		ArrayList<BrowsIndocListitem> list = new ArrayList<BrowsIndocListitem>();
		Connection conn = null;
		try {

			conn = UtilityMethods.establishConnection(getBaseContext());

			PreparedStatement st = conn.prepareStatement(query);
			for (int i = 0; i < args.length; i++) {
				// JDBC parameter indexes are 1-based, so args[0] fills the first ?.
				st.setString(i + 1, args[i]);
			}
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				BrowsIndocListitem item = new BrowsIndocListitem(rs.getString("DOCREFNO"),
						rs.getString("DOCREFNAME"), 
						rs.getString("STATUS"), 
						rs.getString("REMARK"),
						rs.getString("CRDATE"),
						rs.getString("MODATE"),						
						rs.getString("COMPANYID"));
						
				// Each row gets its own count query: asset rows for its reference, or
				// release-table rows when TYPE is 2. COUNT stays "0" if no result row comes back.
				String cc = "select count(*) as C from asset where IN_DOCREFNO = ?";
				if(IndocVerification.TYPE == 2){
					cc = "select count(*) as C from ILMS_WH_RELESASE where DocRefNo = ?";
				}
				PreparedStatement st2 = conn.prepareStatement(cc);
				st2.setString(1, item.getDOCREFNO());
				ResultSet rs2 = st2.executeQuery();
				if(rs2.next()){
					item.setCOUNT(rs2.getString("C"));
				}
				st2.close();
				list.add(item);
			}
			// The connection is closed only after every row has been counted, because the count
			// queries reuse it.
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, in the main query or in a count query, rolls back, closes and returns
			// null, discarding rows already built.
			if (conn != null) {
				try {
					conn.rollback();

				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			return null;
		}
		return list;
	}

	/**
	 * Runs the search off the UI thread behind a non-cancelable progress dialog. Parameters are
	 * the query followed by its bind values.
	 */
	class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
		private final ProgressDialog dialogUserSync = new ProgressDialog(BrowsIndoc.this);
		private ArrayList<BrowsIndocListitem> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// display a progress dialog
			dialogUserSync.setMessage("Loading data. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// load the list from the server
			String[] args = new String[params.length - 1];
			System.arraycopy(params, 1, args, 0, args.length);
			// Kept in the task until onPostExecute hands it to the adapter on the UI thread.
			loaded = getIndocList(params[0], args);
			// A failed search says so and leaves no rows to pick from.
			if (loaded == null) {
				// The toast must be shown on the UI thread, so the failure is reported through
				// onProgressUpdate.
				publishProgress(1);
				loaded = new ArrayList<BrowsIndocListitem>();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// unable to make server call show a toast
			if (progress[0] == 1) {
				Toast.makeText(BrowsIndoc.this,	"Unable to get information from server", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// hide the progress dialog
			super.onPostExecute(result);
			if (dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			// done with sync notify the adapter about data set
			// changes.
			arrayList = loaded;
			adapter.notifyDataSetChanged();
		}
	}

}
