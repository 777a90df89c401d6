/*
 * Shows one row per reader device with its assigned, completed, remaining and revisit task counts,
 * all read from the local database. Tapping a row's name or its completed count opens a per-device
 * screen. getDataFromDB runs three grouped queries: per-device task totals as objects, plus status
 * '1' and status '2' counts as strings keyed by device id. It merges them into the shared
 * arrAdminDetail list and installs a fresh adapter that reads that list by position. The load runs
 * on create, on the refresh button and on restart.
 */
package ats.in.dolphinrfidhierarchy.andy.view.admin;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AdminDataClass;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminPanelActivity extends ListActivity{

	/**
	 * Replaced wholesale by getDataFromDB and read by the adapter on every call, so rows always
	 * reflect the latest assignment.
	 */
	ArrayList<AdminDataClass> arrAdminDetail=new ArrayList<AdminDataClass>();
	private MyCustomAdapterForAdminData customAdapter;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_panel_activity);
		((TextView)findViewById(R.id.tv_date_time_minime_inventory_ID)).setText("Device "+LabelProperties.getName("NAME"));	
		((Button)findViewById(R.id.btn_refresh_admin_panel_activity_ID)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromDB();
			}
		});
		getDataFromDB();
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Counts are queried again each time the activity returns to the foreground after being
		// stopped.
		getDataFromDB();
	}
	public void getDataFromDB() {
		DBHelper helper=new DBHelper(getApplicationContext());
		arrAdminDetail=new ArrayList<AdminDataClass>();
		// COUNT(RTS.DEVICE_ID) skips the NULLs a LEFT JOIN produces, so a device with no task rows
		// still appears, with a count of 0; grouping gives one row per device.
		arrAdminDetail=helper.getAdminMainPanelList("SELECT  COUNT (RTS.DEVICE_ID) AS TASK_COUNT, RN.DEVICE_ID, RN.DEVICE_NAME FROM READER_NAMES AS RN  " +
				" LEFT JOIN  READER_TASK_STATUS AS RTS ON RTS.DEVICE_ID=RN.DEVICE_ID " +
				" GROUP BY RN.DEVICE_ID");

		HashMap<String, String> rfidDataList=new HashMap<String, String>();
		// The status filter sits in the ON clause, not WHERE, so devices with no status '1' rows
		// keep a row with count 0 instead of dropping out.
		String completedQuery="SELECT RN.DEVICE_ID,COUNT (RTS.DEVICE_ID) AS COMPLETE_TASK_COUNT FROM READER_NAMES AS RN  "+ 
				" LEFT JOIN  READER_TASK_STATUS AS RTS ON RTS.DEVICE_ID=RN.DEVICE_ID "+ 
				" AND RTS.STATUS=\'1\' "+ 
				" GROUP BY RN.DEVICE_ID";
		// The map values are count strings, looked up below by device id and parsed as int.
		rfidDataList=helper.getMaintenanceMasterData(completedQuery); 
		HashMap<String,String> revisitInfoData=new HashMap<String, String>();
		String revisitQuery="SELECT RN.DEVICE_ID,COUNT (RTS.DEVICE_ID) AS PENDING_TASK_COUNT FROM READER_NAMES AS RN " +
				" LEFT JOIN  READER_TASK_STATUS AS RTS ON RTS.DEVICE_ID=RN.DEVICE_ID " +
				" AND RTS.STATUS='2'"+
				" GROUP BY RN.DEVICE_ID";
		revisitInfoData=helper.getMaintenanceMasterData(revisitQuery);
		int assignedTaskCount,completedTaskCount,remainingTaskCount,revisittaskCount;
		// Example: assigned 10, status '1' count 6, status '2' count 1 gives completed 6,
		// remaining 10 - 6 - 1 = 3 and revisit 1.
		for (int i = 0; i <arrAdminDetail.size(); i++) {
			// A device id missing from either map makes get return null and parseInt throw; since
			// all three setters come after both parses, that row keeps only what the helper filled
			// in.
			try {
				completedTaskCount=Integer.parseInt((rfidDataList.get(arrAdminDetail.get(i).getDeviceId())));
				assignedTaskCount=arrAdminDetail.get(i).getAssignedTaskCount();
				remainingTaskCount=assignedTaskCount-completedTaskCount;
				revisittaskCount=Integer.parseInt(revisitInfoData.get(arrAdminDetail.get(i).getDeviceId()));
				arrAdminDetail.get(i).setCompletedTaskCount(completedTaskCount);
				arrAdminDetail.get(i).setRemainingTaskCount(remainingTaskCount-revisittaskCount);
				arrAdminDetail.get(i).setNeedRepairOrRevisitTaskCount(revisittaskCount);
				System.out.println("arrAdminDetail["+i+"]== "+arrAdminDetail.get(i).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A new adapter is built on each refresh and bound to the freshly merged list.
		customAdapter = new MyCustomAdapterForAdminData(getBaseContext());		
		setListAdapter(customAdapter);
	}

	/**
	 * Binds each AdminDataClass to a row; the device name opens SingleDeviceTastListActivity, and
	 * the completed count opens CompletedTaskListActivity with the name and id.
	 */
	public class MyCustomAdapterForAdminData extends BaseAdapter{

		private LayoutInflater mInflater;



		public MyCustomAdapterForAdminData(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrAdminDetail.size();

		}

		@Override
		public AdminDataClass getItem(int position) {
			Log.v("inside getItem"+position,arrAdminDetail.get(position).toString());
			return arrAdminDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated and looked up only once; recycled rows reuse the cached
			// ViewHolder.
			if (convertView == null) {



				convertView = mInflater.inflate(R.layout.row_layout_for_admin_panel, null);
				holder = new ViewHolder();
				holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name_row_layout_for_admin_ID);
				holder.tvAssignedTask = (TextView) convertView.findViewById(R.id.tv_assigned_tasks_row_layout_for_admin_ID);
				holder.tvCompletedTask = (TextView) convertView.findViewById(R.id.tv_completed_tasks_row_layout_for_admin_ID);
				holder.tvRemainingTask = (TextView) convertView.findViewById(R.id.tv_remaining_tasks_row_layout_for_admin_ID);
				holder.tvNeedRevisit = (TextView) convertView.findViewById(R.id.tv_nned_revisit_tasks_row_layout_for_admin_ID);


				// The plain tag holds the ViewHolder that the else branch reads back; the keyed
				// tags store each text view separately.
				convertView.setTag(holder);

				convertView.setTag(R.id.tv_device_name_row_layout_for_admin_ID, holder.tvDeviceName);
				convertView.setTag(R.id.tv_assigned_tasks_row_layout_for_admin_ID, holder.tvAssignedTask);
				convertView.setTag(R.id.tv_completed_tasks_row_layout_for_admin_ID, holder.tvCompletedTask);
				convertView.setTag(R.id.tv_remaining_tasks_row_layout_for_admin_ID, holder.tvRemainingTask);
				convertView.setTag(R.id.tv_nned_revisit_tasks_row_layout_for_admin_ID, holder.tvNeedRevisit);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AdminDataClass adc = arrAdminDetail.get(position);

			holder.tvDeviceName.setText(adc.getDeviceName());
			// The empty-string prefix turns the int into text, because setText(int) would treat
			// the number as a resource id.
			holder.tvAssignedTask.setText(""+adc.getAssignedTaskCount());
			holder.tvRemainingTask.setText(""+adc.getRemainingTaskCount());
			holder.tvRemainingTask.setTextColor(Color.RED);
			holder.tvCompletedTask.setText(""+adc.getCompletedTaskCount());
			holder.tvCompletedTask.setTextColor(Color.parseColor("#006600"));
			holder.tvNeedRevisit.setText(""+adc.getNeedRepairOrRevisitTaskCount());
			
			// Listeners are set on every bind, so a recycled row always opens the device at its
			// current position.
			holder.tvDeviceName.setOnClickListener(new View.OnClickListener() {
				private int pos=position;
				@Override
				public void onClick(View v) {
					System.out.println("clicked position"+pos);
					Intent intent=new Intent(AdminPanelActivity.this,SingleDeviceTastListActivity.class);
					// The list is read at click time, so the name comes from whatever list is
					// current when tapped.
					intent.putExtra("DEVICE_NAME", arrAdminDetail.get(pos).getDeviceName());
					startActivity(intent);					
				}
			});
			holder.tvCompletedTask.setOnClickListener(new View.OnClickListener() {
				private int pos=position;
				@Override
				public void onClick(View v) {
					System.out.println("clicked position"+pos);
					Intent intent=new Intent(AdminPanelActivity.this,CompletedTaskListActivity.class);
					intent.putExtra("DEVICE_NAME", arrAdminDetail.get(pos).getDeviceName());
					intent.putExtra("DEVICE_ID", arrAdminDetail.get(pos).getDeviceId());
					startActivity(intent);					
				}
			});

			return convertView;

		}



	}
	/**
	 * Caches one row's five text views so getView skips repeated findViewById calls.
	 */
	static class ViewHolder {


		TextView tvDeviceName,tvAssignedTask,tvCompletedTask,tvRemainingTask,tvNeedRevisit;

	}
}
