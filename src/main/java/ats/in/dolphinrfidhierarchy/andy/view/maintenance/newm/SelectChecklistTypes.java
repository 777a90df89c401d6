/*
 * Lets the user pick which checklist frequencies to use for the asset currently held in
 * MaintenanceSingletonClass, then hands the picks back to the calling Activity. onCreate turns the
 * singleton's list of frequency codes into AvailableChecklistType rows. The inner adapter shows
 * each row with a checkbox that writes its state straight into that row object. The OK button then
 * collects the checked IDs into a comma-separated string and returns it as the "TYPES" extra with
 * RESULT_OK. The list field type is the state shared by all three parts.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AvailableChecklistType;

import java.util.ArrayList;
import java.util.List;

public class SelectChecklistTypes extends ListActivity {
	/**
	 * Backing list for the adapter; rows are added only in onCreate, and their checked flags
	 * change only through the checkbox listeners.
	 */
	List<AvailableChecklistType> type=new ArrayList<AvailableChecklistType>();
	Button btnOk;
	
	private MyCustomAdapterForListData customAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manish_drawer);
		
		initialiseUIFields();
	
		String assetID=MaintenanceSingletonClass.getInstance().getAssetID();
		
		// With no asset ID the list stays empty, so the screen shows no rows and OK returns no
		// IDs.
		if(assetID != null && assetID.length() > 0)
		{
			List typeList=MaintenanceSingletonClass.getInstance().getAvailableChecklistType();
			
			for (int i = 0; i < typeList.size(); i++)
			{
				try
				{
					// Each entry is cast to String and parsed as a number. A non-numeric entry
					// throws NumberFormatException and a non-String entry throws
					// ClassCastException; either is logged and only that entry is skipped.
					String s=(String)typeList.get(i);
					
					// Codes 1 to 7 map to fixed labels, with the row ID equal to the code; any
					// other number falls to default and adds nothing, and a repeated code adds a
					// repeated row.
					switch (Integer.parseInt(s))
					{
					case 1:
						type.add(new AvailableChecklistType(1, "Daily",false));
						break;
					case 2:
						type.add(new AvailableChecklistType(2, "Weekly",false));
						break;
					case 3:
						type.add(new AvailableChecklistType(3, "Fortnight",false));
						break;
					case 4:
						type.add(new AvailableChecklistType(4, "Monthly",false));
						break;
					case 5:
						type.add(new AvailableChecklistType(5, "Quaterly",false));
						break;
					case 6:
						type.add(new AvailableChecklistType(6, "Half Yearly",false));
						break;
					case 7:
						type.add(new AvailableChecklistType(7, "Yearly",false));
						break;
					default:
						break;
					}
				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();				
				}
			}
		}
		customAdapter=new MyCustomAdapterForListData(this);
		setListAdapter(customAdapter);
		
		
	}
	
	private void initialiseUIFields()
	{
		btnOk=(Button)findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Walks every row in order. With rows 2 and 4 checked, sb becomes "2,4," and the
				// trailing comma is removed below, giving "2,4".
				int size=type.size();
				boolean value;
				String checkIDS=null;
				StringBuilder sb=new StringBuilder();
				
				for (int i = 0; i < size; i++)
				{
					value=type.get(i).isChecked();				
					System.out.println("type["+i+"]=="+value);
					
					if(value)
					{
						sb.append(type.get(i).getId());
						sb.append(",");
					}
				}
				
				// The length check keeps deleteCharAt from being called with index -1, which would
				// throw when nothing is checked.
				if(sb.length() > 0)
					sb.deleteCharAt(sb.length()-1);
				
				checkIDS=sb.toString();
				System.out.println("check ids=="+checkIDS);
				
				// The launching Intent itself is reused as the result, so any extras the caller
				// passed in come back alongside TYPES.
				Intent intent = getIntent();
				intent.putExtra("TYPES", checkIDS);
				
				setResult(RESULT_OK, intent);
				
				finish();
			}
		});
	}
	
	
	
	
	
	/**
	 * Adapter over the outer type list; it keeps no rows of its own.
	 */
	public class MyCustomAdapterForListData extends BaseAdapter
	{
	    private LayoutInflater mInflater;
	    private Context ctx;
	    ViewHolder holder;

	    public MyCustomAdapterForListData(Context context)
	    {
            mInflater = LayoutInflater.from(context);
            ctx=context;
	    }
	    
	    public int getCount() {
	    	if(type.size() > 0)
	    		return type.size();
	    	else
	    		return 0;	    	
	    }

	    public AvailableChecklistType getItem(int position)
	    {
	    	Log.v("inside getItem"+position, type.get(position).toString());
	        return type.get(position);
	    }
	    
	   
	    
	    /**
	     * Every row reports the same ID 0; rows are looked up by position instead.
	     */
	    public long getItemId(int position) {
	        return 0;
	    }

	    /**
	     * Row views are recycled, so the listener is rebound and the checkbox state is reset from
	     * the row object on every call. Without this, a reused view would keep the previous row's
	     * tick and its clicks would update the wrong object.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        if (convertView == null)
	        {

	            convertView = mInflater.inflate(R.layout.row_layout_for_available_checklist_types, null);
            	holder = new ViewHolder();
            	
                holder.description = (TextView) convertView.findViewById(R.id.tv_type_row_layout_for_available_checklist_ID);
                holder.cbIsChecked = (CheckBox) convertView.findViewById(R.id.cb_row_layout_for_available_checklist_ID);

                convertView.setTag(holder);
	        }
	        else
                holder = (ViewHolder) convertView.getTag();
	        
	        final AvailableChecklistType tempObj=type.get(position);
	     
            // A click writes the new state into the row object and redraws the list, so OK reads
            // the row objects rather than the checkboxes.
            holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if(cb.isChecked())
                    	tempObj.setChecked(true);
                    else
                    	tempObj.setChecked(false);
                    customAdapter.notifyDataSetChanged();
                }
            });

            holder.cbIsChecked.setTag(position);
            holder.cbIsChecked.setChecked(tempObj.isChecked());
	        
            holder.description.setText(type.get(position).getType());
	        return convertView;
	    }
	}
	
	/**
	 * Caches the two child views of a row in its tag, so findViewById runs only when a row view is
	 * first inflated.
	 */
	static class ViewHolder
	{
        TextView description;
        CheckBox cbIsChecked;
    }
	
}
