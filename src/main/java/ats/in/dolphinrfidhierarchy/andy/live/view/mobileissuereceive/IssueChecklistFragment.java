/*
 * Lists the issue/receive checklist held in the static
 * DolphinLiteApplication.arrIssueReceiveCheckList and lets the user tick entries. Ticking writes
 * the state back into the shared IssueReceiveChecklist objects, so other code reading that list
 * sees the choices. Each row shows a 1-based number, the comment text and a "compulsory" label for
 * mandatory items. Colours show progress: green when checked, red for an unchecked mandatory item,
 * black for an unchecked optional one. The lifecycle overrides only log. updateListView rebuilds
 * the adapter after the shared list changes.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.IssueReceiveChecklist;

public class IssueChecklistFragment extends ListFragment {
	/**
	 * Public and reassigned by updateListView, so click handlers always refresh whichever adapter
	 * is current.
	 */
	public MyCustomAdapterForList customAdapter;    
	View view;
	public static IssueChecklistFragment newInstance() {
		IssueChecklistFragment f = new IssueChecklistFragment();

		return f;
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v("onAttach", "IssueChecklistFragment" + " activity::" + activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("onCreate", "IssueChecklistFragment");

		// The adapter is attached before any view exists. ListFragment keeps it and applies it
		// once its list view is created.
		customAdapter = new MyCustomAdapterForList(getActivity());

		setListAdapter(customAdapter);
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment expects this layout to contain a ListView with the id android:id/list.
		view = inflater.inflate(R.layout.issue_checklist_fragment,
				container, false);

		Log.v("onCreateView", "IssueChecklistFragment");
		return view;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v("onActivityCreated", "IssueChecklistFragment");
	}



	@Override
	public void onStart() {
		super.onStart();
		Log.v("onStart", "IssueChecklistFragment");
	}



	@Override
	public void onResume() {
		super.onResume();
		Log.v("onResume", "IssueChecklistFragment");
	}



	@Override
	public void onPause() {
		super.onPause();
		Log.v("onPause", "IssueChecklistFragment");
	}



	@Override
	public void onStop() {
		super.onStop();
		Log.v("onStop", "IssueChecklistFragment");
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v("onDestroyView", "IssueChecklistFragment");
		
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("onDestroy", "IssueChecklistFragment");
	}



	@Override
	public void onDetach() {
		super.onDetach();
		Log.v("onDetach", "IssueChecklistFragment");
	}



	public class MyCustomAdapterForList extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;
		/**
		 * A single holder field is shared by all rows and overwritten on every getView call. It is
		 * valid only within the current call.
		 */
		ViewHolder holder;

		public MyCustomAdapterForList(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;


		}

		/**
		 * The number of items in the list is the number of checklist
		 * entries in the shared checklist array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {

			// Reads the shared list on every call, so changes to it show up on the next refresh.
			// The list must be non-null.
			if (DolphinLiteApplication.arrIssueReceiveCheckList.size() > 0) {
				return DolphinLiteApplication.arrIssueReceiveCheckList.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns the checklist entry at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public IssueReceiveChecklist getItem(int position) {

			Log.v("inside getItem" + position,
					"" + DolphinLiteApplication.arrIssueReceiveCheckList.get(position).toString());
			return DolphinLiteApplication.arrIssueReceiveCheckList.get(position);
		}

		/**
		 * Always returns 0.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.

			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.row_layout_for_checklist, null);
				holder = new ViewHolder();

				holder.count = (TextView) convertView
						.findViewById(R.id.tv_number_row_layout_for_checklist_ID);
				holder.compulsory = (TextView) convertView
						.findViewById(R.id.tv_condition_row_layout_for_checklist_ID);
				holder.description = (TextView) convertView
						.findViewById(R.id.tv_question_row_layout_for_checklist_ID);
				holder.cbIsChecked = (CheckBox) convertView
						.findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// This item is captured by the listener below. The listener is set again on every
			// bind, so a recycled checkbox always updates the item for its current position.
			final IssueReceiveChecklist tempObj = DolphinLiteApplication.arrIssueReceiveCheckList.get(position);


			// On click, the checkbox state is copied into the shared item. notifyDataSetChanged
			// then rebinds the rows so the text colours match the new state.
			holder.cbIsChecked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBoxTemp = (CheckBox) v;
					if(checkBoxTemp.isChecked()){
						tempObj.setChecked(true);
					}else{
						tempObj.setChecked(false);
					}
					customAdapter.notifyDataSetChanged();
				}
			} );

			holder.cbIsChecked.setTag(position);
			// setChecked does not fire OnClickListener, so restoring the state here does not start
			// a click-refresh loop.
			holder.cbIsChecked.setChecked(tempObj.isChecked());

			holder.description.setText(tempObj.getComment());
			holder.count.setText(Integer.toString(position + 1));

			
			// getIsMandatory must hold an integer string. A null, empty or non-numeric value
			// throws NumberFormatException while the row is being bound.
			int isManditory = Integer.parseInt(tempObj.getIsMandatory());
			// Worked example: a mandatory item ("1") that is unchecked shows red with the label.
			// Once ticked, it turns green. An optional item ("0") is black, or green when ticked,
			// and has no label.
			if (isManditory != 1) {
				holder.compulsory.setVisibility(View.GONE);
				if(tempObj.isChecked()){
					holder.count.setTextColor(Color.GREEN);
					holder.description.setTextColor(Color.GREEN);
				}else{
					holder.count.setTextColor(Color.BLACK);
					holder.description.setTextColor(Color.BLACK);
				}
			} else {
				holder.compulsory.setVisibility(View.VISIBLE);
				if(tempObj.isChecked()){
					holder.count.setTextColor(Color.GREEN);
					holder.description.setTextColor(Color.GREEN);
				}else{
					holder.count.setTextColor(Color.RED);
					holder.description.setTextColor(Color.RED);
				}
			}
			return convertView;
		}

	}

	static class ViewHolder {
		TextView count;
		TextView description;
		TextView compulsory;
		CheckBox cbIsChecked;
	}
	
	
	/**
	 * Logs the shared list, then installs a fresh adapter so the ListView reloads from the list's
	 * current contents.
	 */
	public void updateListView() {
		
		int s = DolphinLiteApplication.arrIssueReceiveCheckList.size();
		System.out.println("size of arrIssueReceiveCheckList::"+s);
		for (int i = 0; i < s; i++) {
			System.out.println("arrIssueReceiveCheckList::"+DolphinLiteApplication.arrIssueReceiveCheckList.get(i).toString());
		}
		customAdapter = new MyCustomAdapterForList(getActivity());
		
		setListAdapter(customAdapter);
		customAdapter.notifyDataSetChanged();
	}
	
}
