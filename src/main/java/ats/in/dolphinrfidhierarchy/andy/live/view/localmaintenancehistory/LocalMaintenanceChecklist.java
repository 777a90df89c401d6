/*
 * Shows a read-only checklist for one locally stored maintenance record. onCreate queries
 * ASSET_MAINTENANCE_CHECKLIST through DBHelper and maps the rows into AssetMaintenancePart beans.
 * MyCustomAdapterForListData then renders each bean as a numbered row with a disabled checkbox and
 * an optional "compulsory" label. The record is selected by the static
 * Parameters.SELECTED_HISTORY_ITEM_INDEX, so it must be set before this activity starts.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.localmaintenancehistory;

import android.app.ListActivity;
import android.content.Context;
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
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenancePart;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.util.ArrayList;

public class LocalMaintenanceChecklist extends ListActivity {

	DolphinLiteApplication applicationObj;
	Button btnBack, btnNext, btnSave;
	private MyCustomAdapterForListData customAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.frag_check_list);
		// This must run after setContentView, because findViewById returns null until the layout
		// is inflated.
		initialseUIFields();

		DBHelper dbhelper;
		dbhelper = new DBHelper(getBaseContext());
		// The selected index is used directly as the ASSET_MAINTENANCE_ID filter. If no rows
		// match, the list is shown empty.
		String query = "SELECT ID ,ASSET_MAINTENANCE_ID , CHECKLIST_COMMENT , CHECKLIST_ISMANDATORY , CHECKLIST_STATUS , CRDATE FROM ASSET_MAINTENANCE_CHECKLIST WHERE ASSET_MAINTENANCE_ID="+ Parameters.SELECTED_HISTORY_ITEM_INDEX;

		// Rows come back as AssetMaintenancePart beans. The adapter reads getCrDate as the checked
		// flag, getPartCost as the mandatory flag and getPartName as the row text.
		ArrayList<AssetMaintenancePart> data = dbhelper.getMaintenancePart(query);
		customAdapter = new MyCustomAdapterForListData(LocalMaintenanceChecklist.this, data);
		setListAdapter(customAdapter);
	}

	private void initialseUIFields() {
		btnBack = (Button) findViewById(R.id.btn_back_fragment_check_list_ID);
		btnNext = (Button) findViewById(R.id.btn_next_fragment_check_list_ID);
		btnSave = (Button) findViewById(R.id.btn_save_fragment_check_list_ID);

		// The shared checklist layout has navigation and save buttons. They are hidden here
		// because this screen only displays saved data.
		btnBack.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		btnSave.setVisibility(View.INVISIBLE);

	}

	/**
	 * Binds the list of beans given at construction; the list is not reloaded after that.
	 */
	public class MyCustomAdapterForListData extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		ArrayList<AssetMaintenancePart> partRequirementArr;

		public MyCustomAdapterForListData(Context context,
				ArrayList<AssetMaintenancePart> Results) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
			partRequirementArr = Results;

		}

		/**
		 * The number of items in the list is the number of checklist
		 * entries in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// The list must be non-null because size() is called directly. An empty list yields 0
			// rows.
			if (partRequirementArr.size() > 0) {
				return partRequirementArr.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns the checklist entry at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public AssetMaintenancePart getItem(int position) {
			Log.v("inside getItem" + position, partRequirementArr.get(position)
					.toString());
			return partRequirementArr.get(position);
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
			ViewHolder holder;
			// Rows are inflated only when the ListView has no recycled view to offer. A recycled
			// row already holds its ViewHolder in its tag, and every field is rebound below.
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

				holder = (ViewHolder) convertView.getTag();
			}

			// Only the exact string "1" marks a row as checked, so "0", "true" or any other value
			// shows it unchecked. A null value throws.
			if (partRequirementArr.get(position).getCrDate().equals("1")) {
				holder.cbIsChecked.setChecked(true);
			} else {
				holder.cbIsChecked.setChecked(false);
			}


			// Numbering is 1-based, so position 0 shows "1".
			holder.count.setText(Integer.toString(position + 1));
			System.out.println("a.get(positi).getIsChecklistManditory()::"+ partRequirementArr.get(position).getPartCost());
			// The compulsory label is shown only when the value equals "1". GONE rather than
			// INVISIBLE lets the row collapse the label's space.
			if (!partRequirementArr.get(position).getPartCost().equals("1")) {
				System.out.println("View.GONE");
				holder.compulsory.setVisibility(View.GONE);
			} else {
				System.out.println("View.VISIBLE");
				holder.compulsory.setVisibility(View.VISIBLE);
			}
			holder.description.setText(partRequirementArr.get(position).getPartName());
			// The checkbox is disabled so the saved state cannot be changed on this screen.
			holder.cbIsChecked.setEnabled(false);
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView count;
		TextView description;
		TextView compulsory;
		CheckBox cbIsChecked;
	}

}
