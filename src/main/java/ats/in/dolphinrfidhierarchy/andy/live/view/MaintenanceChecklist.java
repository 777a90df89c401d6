/*
 * Shows one stored maintenance checklist history entry, read-only, split into tabs by checklist
 * type. The items and the list of types present are read from static lists on
 * DolphinLiteApplication at Parameters.SELECTED_HISTORY_ITEM_INDEX, so both must be filled before
 * this screen starts. Types are strings "0" to "7", standard through yearly. Each type present
 * makes its button visible, and the first type in the list is shown at start. A button press
 * filters the full item list to that type and refreshes the adapter, which reads the filtered list
 * from the activity field, then highlights that button alone.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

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
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenanceChecklistHistory;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceChecklist extends ListActivity implements View.OnClickListener {

	/**
	 * Created only when at least one type exists; otherwise it stays null.
	 */
	private MyCustomAdapterForListData customAdapter;
	Button btnStandared, btnDaily, btnWeekly, btnFortnight, btnMonthly, btnQuaterly, btnHalfYearly, btnYearly;
	Button btnBack, btnNext, btnSave;
	/**
	 * All items of the selected history entry, of every type.
	 */
	ArrayList<AssetMaintenanceChecklistHistory> arrCompleteAssetMaintenanceCheckList;
	/**
	 * Items of the currently chosen type; rebuilt as a new list on each selection and read
	 * directly by the adapter.
	 */
	ArrayList<AssetMaintenanceChecklistHistory> arrTypeAssetMaintenanceCheckList;
	/**
	 * Raw list whose elements are cast to String and parsed as integers.
	 */
	List checklistType;
	DolphinLiteApplication applicationObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_checklist_new);
		applicationObj = (DolphinLiteApplication)getApplication();
		
		initialseUIFields();
	}

	private void initialseUIFields() {
		btnBack = (Button)findViewById(R.id.btn_back_fragment_check_list_ID);
		// Back, Next and Save are hidden because this screen only views history.
		btnBack.setVisibility(View.INVISIBLE);
		
		btnNext = (Button)findViewById(R.id.btn_next_fragment_check_list_ID);
		btnNext.setVisibility(View.INVISIBLE);
		
		btnSave = (Button)findViewById(R.id.btn_save_fragment_check_list_ID);
		btnSave.setVisibility(View.INVISIBLE);
		
		btnStandared = (Button)findViewById(R.id.btn_standared_new_maintenance_checklist_ID);
		btnStandared.setOnClickListener(this);
		btnDaily = (Button)findViewById(R.id.btn_daily_new_maintenance_checklist_ID);
		btnDaily.setOnClickListener(this);
		btnWeekly = (Button)findViewById(R.id.btn_weekly_new_maintenance_checklist_ID);
		btnWeekly.setOnClickListener(this);
		btnFortnight = (Button)findViewById(R.id.btn_fortnight_new_maintenance_checklist_ID);
		btnFortnight.setOnClickListener(this);
		btnMonthly = (Button)findViewById(R.id.btn_monthly_new_maintenance_checklist_ID);
		btnMonthly.setOnClickListener(this);
		btnQuaterly = (Button)findViewById(R.id.btn_quaterly_new_maintenance_checklist_ID);
		btnQuaterly.setOnClickListener(this);
		btnHalfYearly = (Button)findViewById(R.id.btn_half_yearly_new_maintenance_checklist_ID);
		btnHalfYearly.setOnClickListener(this);
		btnYearly = (Button)findViewById(R.id.btn_yearly_new_maintenance_checklist_ID);
		btnYearly.setOnClickListener(this);
		
		checklistType = new ArrayList<>();
		arrCompleteAssetMaintenanceCheckList = new ArrayList<>();
		// Both lookups use the same index, so the item list and the type list must line up entry
		// for entry.
		arrCompleteAssetMaintenanceCheckList = DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.get(Parameters.SELECTED_HISTORY_ITEM_INDEX);
		checklistType = DolphinLiteApplication.listOfChecklistType.get(Parameters.SELECTED_HISTORY_ITEM_INDEX);
		int listSize = checklistType.size();
		System.out.println("list size=="+listSize);
		for (int i = 0; i < listSize; i++) {
			// Each type must be a numeric string or parseInt throws; a value outside 0 to 7 shows
			// no button.
			int checklistTypeValue = Integer.parseInt((String)checklistType.get(i));
			switch (checklistTypeValue) {
				case 0:
					//standard
					btnStandared.setVisibility(View.VISIBLE);
					break;
				case 1:
					//Daily
					btnDaily.setVisibility(View.VISIBLE);
					break;
				case 2:
					//Weekly
					btnWeekly.setVisibility(View.VISIBLE);
					break;
				case 3:
					//Fortnight
					btnFortnight.setVisibility(View.VISIBLE);
					break;
				case 4:
					//Monthly
					btnMonthly.setVisibility(View.VISIBLE);
					break;
				case 5:
					//Quarterly
					btnQuaterly.setVisibility(View.VISIBLE);
					break;
				case 6:
					//HalfYearly
					btnHalfYearly.setVisibility(View.VISIBLE);
					break;
				case 7:
					//Yearly
					btnYearly.setVisibility(View.VISIBLE);
					break;
			}
		}
		// With no types, no adapter is set and the list stays empty. The adapter is built before
		// filtering so the filter step can notify it. The filtered list is filled before
		// setListAdapter, so getCount has data on first use.
		if (listSize > 0) {
			String selectedType = (String)checklistType.get(0);
			customAdapter = new MyCustomAdapterForListData(this);
			getArrayListForSelectedType(selectedType);
			setListAdapter(customAdapter);
		}
	}

	/**
	 * Keeps the items whose getChecklistType() equals the given string; choosing "2" keeps only
	 * items of type "2". It then repaints the buttons for the chosen type.
	 */
	private void getArrayListForSelectedType(String selectedType) {
		System.out.println("selectedType:::"+selectedType);
		int listSize = arrCompleteAssetMaintenanceCheckList.size();
		
		arrTypeAssetMaintenanceCheckList = new ArrayList<>();
		for (int i = 0; i < listSize; i++) {
			if (selectedType.equals(arrCompleteAssetMaintenanceCheckList.get(i).getChecklistType())) {
				arrTypeAssetMaintenanceCheckList.add(arrCompleteAssetMaintenanceCheckList.get(i));
			}
		}
		// Guards against a call made before any adapter exists.
		if (customAdapter!=null) {
			customAdapter.notifyDataSetChanged();
		}
		
		setButtonImages(Integer.parseInt(selectedType));
	}

	@Override
	public void onClick(View v) {
		// Each button maps to the same type string the setup loop used to make it visible: "0" for
		// standard through "7" for yearly.
		switch (v.getId()) {
		case R.id.btn_standared_new_maintenance_checklist_ID:
			getArrayListForSelectedType("0");
			break;
		case R.id.btn_daily_new_maintenance_checklist_ID:
			getArrayListForSelectedType("1");
			break;
		case R.id.btn_weekly_new_maintenance_checklist_ID:
			getArrayListForSelectedType("2");
			break;
		case R.id.btn_fortnight_new_maintenance_checklist_ID:
			getArrayListForSelectedType("3");
			break;
		case R.id.btn_monthly_new_maintenance_checklist_ID:
			getArrayListForSelectedType("4");
			break;
		case R.id.btn_quaterly_new_maintenance_checklist_ID:
			getArrayListForSelectedType("5");
			break;
		case R.id.btn_half_yearly_new_maintenance_checklist_ID:
			getArrayListForSelectedType("6");
			break;
		case R.id.btn_yearly_new_maintenance_checklist_ID:
			getArrayListForSelectedType("7");
			break;
		}
	}
	
	public class MyCustomAdapterForListData extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		
		public MyCustomAdapterForListData(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// The filtered list must already exist; setup fills it before the adapter is attached.
			if(arrTypeAssetMaintenanceCheckList.size() > 0){
				return arrTypeAssetMaintenanceCheckList.size();
			}
			return 0;
		}

		@Override
		public AssetMaintenanceChecklistHistory getItem(int pos) {
			Log.v("inside getItem"+pos, arrTypeAssetMaintenanceCheckList.get(pos).toString());
			
			return arrTypeAssetMaintenanceCheckList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView= mInflater.inflate(R.layout.row_layout_for_checklist, null);
				holder = new ViewHolder();
				holder.count = (TextView) convertView.findViewById(R.id.tv_number_row_layout_for_checklist_ID);
				holder.compulsory = (TextView) convertView.findViewById(R.id.tv_condition_row_layout_for_checklist_ID);
				holder.description = (TextView) convertView.findViewById(R.id.tv_question_row_layout_for_checklist_ID);
				holder.cbIsChecked = (CheckBox) convertView.findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Status 1 checks the box and any other value clears it. Both branches set the box, so
			// a reused row carries no old state.
			if(arrTypeAssetMaintenanceCheckList.get(position).getChecklistStatus() == 1){
				holder.cbIsChecked.setChecked(true);
			}else{
				holder.cbIsChecked.setChecked(false);
			}
			
			// Numbering starts at 1 within the filtered type, so the first item shows 1.
			holder.count.setText(Integer.toString(position+1));
			System.out.println("a.get(positi).getIsChecklistManditory()::"+arrTypeAssetMaintenanceCheckList.get(position).getIsChecklistManditory());
			// A mandatory flag of 1 shows the compulsory marker; any other value removes the
			// marker from the layout with GONE.
			if (arrTypeAssetMaintenanceCheckList.get(position).getIsChecklistManditory() == 1) {
				System.out.println("View.VISIBLE");
				holder.compulsory.setVisibility(View.VISIBLE);
			}else{
				System.out.println("View.GONE");
				holder.compulsory.setVisibility(View.GONE);
			}
			holder.description.setText(arrTypeAssetMaintenanceCheckList.get(position).getChecklistComment());
			
			// History view is read-only
			holder.cbIsChecked.setEnabled(false);
			return convertView;
		}
		
	}
	
	/**
	 * Holds one checklist row's views; stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView count; 
		TextView compulsory;
		TextView description;
		CheckBox cbIsChecked;
	}

	/**
	 * Resets all eight buttons to their unselected images before setting the chosen one, so
	 * exactly one is highlighted for 0 to 7 and none for any other value.
	 */
	private void setButtonImages(int selectedType){
		btnStandared.setBackgroundDrawable(getResources().getDrawable(R.drawable.standard_un_selected));
		btnDaily.setBackgroundDrawable(getResources().getDrawable(R.drawable.daily_unselected));
		btnWeekly.setBackgroundDrawable(getResources().getDrawable(R.drawable.weekly_un_selected));
		btnFortnight.setBackgroundDrawable(getResources().getDrawable(R.drawable.fortnight_un_selected));
		btnMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthly_un_selected));
		btnQuaterly.setBackgroundDrawable(getResources().getDrawable(R.drawable.quarterly_un_selected));
		btnHalfYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yearly_un_selected));
		btnYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.yearly_un_selected));
		System.out.println("selectedType in setButtonImages::"+selectedType);
		switch (selectedType) {
		case 0:
			//standard
			btnStandared.setBackgroundDrawable(getResources().getDrawable(R.drawable.standard_selected));
			break;
		case 1:
			//Daily
			btnDaily.setBackgroundDrawable(getResources().getDrawable(R.drawable.daily_selected));
			break;
		case 2:
			//Weekly
			btnWeekly.setBackgroundDrawable(getResources().getDrawable(R.drawable.weekly_selected));
			break;
		case 3:
			//Fortnight
			btnFortnight.setBackgroundDrawable(getResources().getDrawable(R.drawable.fortnight_selected));
			break;
		case 4:
			//Monthly
			btnMonthly.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthly_selected));
			break;
		case 5:
			//Quarterly
			btnQuaterly.setBackgroundDrawable(getResources().getDrawable(R.drawable.quarterly_selected));
			break;
		case 6:
			//HalfYearly
			btnHalfYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yearly_selected));
			break;
		case 7:
			//Yearly
			btnYearly.setBackgroundDrawable(getResources().getDrawable(R.drawable.yearly_selected));
			break;
		}
	}
}
