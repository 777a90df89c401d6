/*
 * Lets the user search the users table by bag id prefix or by name fragment, list the matches with
 * checkboxes, and return the ticked records to the screen that launched it. Tapping a row opens
 * BaggageInfoActivity for that row's userid instead. The adapter reads the arrAssetDetail field
 * directly, so each search replaces that list and calls notifyDataSetChanged to redraw.
 * checkCount, the static arrCount and the select-all box are updated together by the select-all
 * handler, the per-row checkbox listeners and each search. Go only has rows to return after a
 * search has filled the list.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.UserDetailsForUserInventory;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.io.File;
import java.util.ArrayList;

public class GetBaggageForAuditActivity extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	/**
	 * The inner adapter holds no copy of its own; every getCount, getItem and getView call reads
	 * whatever list this field points to at that moment.
	 */
	ArrayList<UserDetailsForUserInventory> arrAssetDetail;
	private MyCustomAdapter adap;
	CheckBox cbSelectAll;
	Button btnGo,btnSearch;
	TextView tvValueLable,tvListed,tvChecked;
	Spinner spSyncBy;
	String user_search_by,edtStrValue;
	EditText edtValue;
	/**
	 * checkCount is the number of ticked rows in the current result; arrCount keeps the size of
	 * the last search result, and a row tick compares against it to decide when to tick
	 * select-all.
	 */
	int checkCount;static int arrCount;
	String query;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_user_for_audit_activity);
		arrAssetDetail = new ArrayList<UserDetailsForUserInventory>();
		assignUIFields();			
	}	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		// A tap on the row body ignores the checkbox state and opens the detail screen in "LITE"
		// mode for that one record.
		Log.v("list item clicked "+position,"inside onListItemClick  "+arrAssetDetail.get(position).getUserid());
		System.out.println("list item clicked::"+position);
		Intent returnIntent = new Intent(getBaseContext(), BaggageInfoActivity.class);
		returnIntent.putExtra("userID", arrAssetDetail.get(position).getUserid());
		returnIntent.putExtra("call_for", "LITE");
		startActivity(returnIntent);
	}
	private void assignUIFields() 
	{
		// The adapter is attached while the list is still empty, so the screen starts with zero
		// rows until the first search.
		adap=new MyCustomAdapter(getBaseContext());		
		setListAdapter(adap);
		adap.notifyDataSetChanged();		
		checkCount=0;
		cbSelectAll=(CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
		// Select-all stays unfocusable until a search returns at least one row.
		cbSelectAll.setFocusable(false);
		cbSelectAll.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				if(((CheckBox)v).isChecked())
				{
					// Ticking select-all sets the count straight to the size of the list shown
					// rather than counting the rows.
					checkCount=arrAssetDetail.size();
					for(UserDetailsForUserInventory obj:arrAssetDetail)
					{
						obj.setSelected(true);
					}
				}
				else
				{
					for(UserDetailsForUserInventory obj:arrAssetDetail)
					{
						obj.setSelected(false);
					}
					checkCount=0;
				}	
				tvChecked.setText(""+checkCount);
				adap.notifyDataSetChanged();
				
			}
		});
		edtValue=(EditText)findViewById(R.id.et_value_get_user_for_audit_ID);
		tvValueLable=(TextView)findViewById(R.id.tv_select_item_value_get_user_for_audit_ID);
		
		tvListed=(TextView)findViewById(R.id.tv_listed_count_get_users_for_audit_activity_ID);
		tvChecked=(TextView)findViewById(R.id.tv_checked_count_get_users_for_audit_activity_ID);
		
		spSyncBy=(Spinner)findViewById(R.id.spinner_syncby_get_user_for_audit_ID);
		spSyncBy.setOnItemSelectedListener(this);
		
		btnSearch=(Button)findViewById(R.id.btn_search_get_user_for_audit_ID);
		btnSearch.setOnClickListener(this);
		
		btnGo=(Button)findViewById(R.id.btn_go_get_users_for_audit_activity_ID);
		btnGo.setOnClickListener(this);
		
		// These labels must match the strings that onItemSelected and onClick compare against, or
		// neither query branch is chosen.
		String[] searchBy=new String[]{"Bag id","Bag name"};			
		ArrayAdapter arr=new ArrayAdapter(GetBaggageForAuditActivity.this,android.R.layout.simple_spinner_item,searchBy);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(arr);
		
		edtValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Keeps edtStrValue equal to the trimmed field text on every keystroke, so the
				// search reads it without touching the view.
				edtStrValue=edtValue.getText().toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos,long id) 
	{
		String option=parent.getItemAtPosition(pos).toString();
		// The label picked here decides which query onClick builds.
		user_search_by=option;
		if(!option.equals("--SELECT--"))
		{			
			if(option.equalsIgnoreCase("Bag id"))
			{
				tvValueLable.setText("Bag ID");
			}
			
			else if(option.equals("Bag name"))
				{
					tvValueLable.setText("Bag name");
				}
			// Refreshes the remembered search text from the field when the mode changes; typing
			// again refills it.
			edtStrValue=edtValue.getText().toString().trim();
		}
		
		else
			tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {	
		
	}
	@Override
	public void onClick(View v) 
	{
		if(v==btnSearch)
			{
				if(user_search_by.equals("--SELECT--"))
				{
					Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(cbSelectAll.isChecked())
					{
						cbSelectAll.setChecked(false);
					}
					// escape single quotes so the search text stays inside the SQL literal
					String safeValue=String.valueOf(edtStrValue).replace("'", "''");
					if(user_search_by.equals("Bag id"))
					{
						// Bag id is a prefix match: typing B12 builds LIKE 'B12%', which finds
						// B123 but not AB12.
						query="select userid,usernm,empid,usertagid,userphoto,mobileno from users where userId Like '"+safeValue+"%' ";
					}
					else if(user_search_by.equals("Bag name"))
						{
							// Bag name matches anywhere in usernm, because the value is wrapped in
							// % on both sides.
							query="select userid,usernm,empid,usertagid,userphoto,mobileno from users where usernm Like '%"+safeValue+"%' ";
						}
					System.out.println("query::"+query);
					DBHelper dbh=new DBHelper(getBaseContext());
					// A new result starts with a count of zero, and the adapter is told to redraw
					// only after the field points at the new list.
					checkCount=0;
					arrAssetDetail=null;
					arrAssetDetail=new ArrayList<UserDetailsForUserInventory>();
					arrAssetDetail=dbh.getUserDetailsForFilteredInventory(query);
					adap.notifyDataSetChanged();
					tvListed.setText(Integer.toString(arrAssetDetail.size()));
					tvChecked.setText(""+checkCount);
					if(arrAssetDetail.size()>0)
					{
						cbSelectAll.setFocusable(true);
					}
					arrCount=arrAssetDetail.size();
					System.out.println("arrCount::"+arrCount);
				}
			}
		
		else if(v==btnGo)
		{
			// Go gathers the ticked rows and clears their flags. The list goes back under
			// "myarraylist" on the launching intent with RESULT_OK, and then the screen closes.
			// For example, if 5 rows are listed and 2 are ticked, the caller gets a list of 2.
			ArrayList<UserDetailsForUserInventory> selectedUsers = new ArrayList<UserDetailsForUserInventory>();
			for(UserDetailsForUserInventory user: arrAssetDetail)
			{
				if(user.isSelected())
				{
					user.setSelected(false);
					selectedUsers.add(user);
				}				
			}
			System.out.println("selected users::" + selectedUsers);
			Intent returnIntent = getIntent();
			returnIntent.putParcelableArrayListExtra("myarraylist", selectedUsers);
			setResult(RESULT_OK,returnIntent);
			finish();	
		}
			
	}
	
	/**
	 * Builds each list row from arrAssetDetail and caches the row's child views in a ViewHolder,
	 * so recycled rows skip the findViewById lookups.
	 */
	public class MyCustomAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater; 
		public MyCustomAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		} 

		public int getCount() 
		{
			return arrAssetDetail.size();
		}

		public UserDetailsForUserInventory getItem(int position) 
		{ 
			Log.v("inside getItem"+position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position); 
		}

		public long getItemId(int position) 
		{ 
			return 0; 
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{  
			ViewHolder holder;
			// Only a newly inflated row looks up its views. A recycled row gets its holder back
			// from the tag set here.
			if (convertView == null) 
			{             
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder=new ViewHolder();
				holder.userID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.userName=(TextView)convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode=(TextView)convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.empID=(TextView)convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
				holder.cb=(CheckBox)convertView.findViewById(R.id.checkBox1);

				convertView.setTag(holder);
				convertView.setTag(R.id.tv_asset_ID_asset_row_layout_ID, holder.userID);
				convertView.setTag(R.id.iconImageView, holder.icon);
				convertView.setTag(R.id.tv_asset_name_asset_row_layout_ID, holder.userName);
				convertView.setTag(R.id.tv_epccode_asset_row_layout_ID, holder.epcCode);
				convertView.setTag(R.id.tv_quantity_asset_row_layout_ID, holder.empID);
				convertView.setTag(R.id.checkBox1, holder.cb);
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final UserDetailsForUserInventory tempObj =arrAssetDetail.get(position);

			// The listener is set again on every bind, so a recycled checkbox always changes the
			// record now shown in that row and not the one it showed before.
			holder.cb.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(((CheckBox)v).isChecked())
					{			
						tempObj.setSelected(true);
						checkCount=checkCount+1;
						// With arrCount 3, the third tick brings checkCount to 3 and ticks
						// select-all as well.
						if(checkCount==arrCount)
							cbSelectAll.setChecked(true);
					}
					else 
					{
						tempObj.setSelected(false);
						checkCount=checkCount-1;
						// Unticking the last ticked row brings the count to 0 and clears
						// select-all.
						if(checkCount==0)
							cbSelectAll.setChecked(false);
					}						
					tvChecked.setText(""+checkCount);
					adap.notifyDataSetChanged();
				}
			});

			holder.cb.setTag(position);
			// setChecked does not fire the OnClickListener, so redrawing a row restores its tick
			// without changing checkCount.
			holder.cb.setChecked(tempObj.isSelected());	
			holder.userID.setText(tempObj.getUserid());	
			holder.userName.setText(tempObj.getUsernm());
			holder.empID.setText(tempObj.getEmpid());			
			holder.epcCode.setText(tempObj.getUsertagid());
			System.out.println("tempObj.getIcon()::"+tempObj.getUserphoto());
			File dir = Environment.getExternalStorageDirectory();
			// Photos are looked up by file name in a fixed folder under external storage.
			File imgFile = new  File(dir.getAbsolutePath()+"/DolphinATSLite/HHU$$IMAGES/",tempObj.getUserphoto());
			if(imgFile.exists())
			{
				System.out.println("file exists::"+imgFile.toString());
			}
			else
				System.out.println("file does not exists::"+imgFile.toString());			
			// The photo name must be non-null, because length() is called on it. An empty name or
			// a missing file shows the no_photo drawable.
			if (tempObj.getUserphoto().length() > 0 && imgFile.exists()) 
			{			
				holder.icon.setImageDrawable(Drawable.createFromPath(imgFile.toString()));
			}
			else
			{				
				holder.icon.setImageResource(R.drawable.no_photo);
			}
			return convertView;
		}
		class ViewHolder 
		{	
			ImageView icon;
			TextView userID,userName,epcCode,empID;
			CheckBox cb;
		}
	}
}
