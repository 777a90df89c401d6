/*
 * Lists the audits saved in the local database, newest first, with total, audited and remaining
 * asset counts on each row. loadListData runs the AUDIT_MAIN query through DBHelper and hands the
 * rows to the inner adapter, which binds each row and wires its two buttons. Show Audit opens
 * LiveAssetAuditActivity for that audit and records the row in selectedAudit. When that activity
 * returns result code 101, onActivityResult writes the returned audited count into the same row.
 * Delete asks for confirmation, removes the audit from three tables and, if the AUDIT_MAIN row was
 * removed, finishes with the remaining audit count as its result.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.util.ArrayList;

public class LocalAudtisList extends ListActivity {
	/**
	 * Rows loaded by loadListData; the adapter keeps this same list object, so a change made
	 * through either is seen by both.
	 */
	ArrayList<LiveAuditParameters> arrAudits = new ArrayList<>();
	LiveAuditCustomAdapter adapter;
	/**
	 * Position of the row whose Show Audit button was last pressed; onActivityResult updates this
	 * row, so it must still index the same audit when the result arrives.
	 */
	int selectedAudit;
	/**
	 * Caches a row's views so a recycled row skips findViewById; stored as the row view's plain
	 * tag.
	 */
	static class ViewHolder {
		protected TextView tvAuditId, tvAuditName, tvCreatedBy, tvCreatedDate;
		protected Button btnGetAuditData, btnDelete;
		protected TextView tvlblAssets, tvTotalAssets, tvAuditedAssets, tvRemainingAssets;
	}
	/**
	 * Read from preferences in onCreate, defaulting to LITE when no value is stored.
	 */
	String START_FROM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_audit_list);
		
		START_FROM = PreferenceConnector.readString(getBaseContext(), "START_FROM", "LITE");
		
		
		this.loadListData();
	}
	
	/**
	 * DISTINCT over the seven selected columns drops only rows that match exactly; ORDER BY
	 * AUDITID DESC puts the highest id first. Each call builds a fresh adapter and replaces any
	 * earlier one.
	 */
	private void loadListData() {
		String sqlQuery = "SELECT DISTINCT AUDITID,AUDITNM,AUDITDATETIME,AUDITBY,STATUS,DOCDOOR_REFID,AUDIT_TYPE FROM AUDIT_MAIN ORDER BY AUDITID DESC ";
		arrAudits = new DBHelper(getBaseContext()).getAuditMainTable(sqlQuery);
		adapter = new LiveAuditCustomAdapter(LocalAudtisList.this, arrAudits);
		this.setListAdapter(adapter);
		adapter.notifyDataSetChanged(); 
	}
	
	public class LiveAuditCustomAdapter extends BaseAdapter {
		ArrayList<LiveAuditParameters> arrAuditList;
		private LayoutInflater mInflater;
		private Context context;
		public LiveAuditCustomAdapter(Context context,ArrayList<LiveAuditParameters> arrAuditList) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			// The sized list is replaced on the next line, so the adapter ends up holding the
			// caller's list itself.
			this.arrAuditList = new ArrayList<LiveAuditParameters>(arrAuditList.size());
			this.arrAuditList = arrAuditList;
		}

		@Override
		public int getCount() {
			return arrAuditList.size();
		}

		@Override
		public LiveAuditParameters getItem(int position) {
			// A position at or past the end gives null instead of throwing.
			if(position < arrAuditList.size()){
				return arrAuditList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a new row inflates the layout and looks up its views; the label texts set here
			// stay on the row when it is reused.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.row_layout_for_live_audit, null);
				holder = new ViewHolder();
				holder.tvAuditId = (TextView) convertView.findViewById(R.id.tv_audit_id_row_layout_for_live_audit_ID);
				holder.tvAuditName = (TextView) convertView.findViewById(R.id.tv_audit_name_row_layout_for_live_audit_ID);
				holder.tvCreatedBy = (TextView) convertView.findViewById(R.id.tv_created_by_row_layout_for_live_audit_ID);
				holder.tvCreatedDate = (TextView) convertView.findViewById(R.id.tv_created_date_row_layout_for_live_audit_ID);
				holder.btnGetAuditData = (Button) convertView.findViewById(R.id.btn_get_audit_data_row_layout_for_live_audit_ID);
				holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_audit_data_row_layout_for_live_audit_ID);
				holder.btnGetAuditData.setText("Show Audit");
				holder.tvTotalAssets = (TextView) convertView.findViewById(R.id.tv_total_assets_row_layout_for_live_audit_ID);
				holder.tvAuditedAssets = (TextView) convertView.findViewById(R.id.tv_audited_row_layout_for_live_audit_ID);
				holder.tvRemainingAssets = (TextView) convertView.findViewById(R.id.tv_remain_row_layout_for_live_audit_ID);
				holder.tvlblAssets = (TextView) convertView.findViewById(R.id.tv_total_assets);
				holder.tvlblAssets.setText("Assets");
				convertView.setTag(holder);
				// Each view is also tagged under its own id; getView reads back only the plain tag
				// set above.
				convertView.setTag(R.id.tv_audit_id_row_layout_for_live_audit_ID, holder.tvAuditId);
				convertView.setTag(R.id.tv_audit_name_row_layout_for_live_audit_ID, holder.tvAuditName);
				convertView.setTag(R.id.tv_created_by_row_layout_for_live_audit_ID, holder.tvCreatedBy);
				convertView.setTag(R.id.tv_created_date_row_layout_for_live_audit_ID, holder.tvCreatedDate);
				convertView.setTag(R.id.btn_get_audit_data_row_layout_for_live_audit_ID, holder.btnGetAuditData);
				convertView.setTag(R.id.btn_delete_audit_data_row_layout_for_live_audit_ID, holder.btnDelete);
				convertView.setTag(R.id.tv_total_assets_row_layout_for_live_audit_ID, holder.tvTotalAssets);
				convertView.setTag(R.id.tv_audited_row_layout_for_live_audit_ID, holder.tvAuditedAssets);
				convertView.setTag(R.id.tv_remain_row_layout_for_live_audit_ID, holder.tvRemainingAssets);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Remaining is derived rather than stored: total 50 and audited 20 show 30. Any
			// exception while binding is printed, and the row keeps whatever text it had.
			try {
				LiveAuditParameters live = arrAuditList.get(position);
				holder.tvAuditId.setText(live.getAuditId());
				holder.tvAuditName.setText(live.getAuditName());
				holder.tvTotalAssets.setText(live.getTotalAssets() +"");
				holder.tvAuditedAssets.setText(live.getAuditedAssets()+"");
				holder.tvRemainingAssets.setText((live.getTotalAssets() - live.getAuditedAssets()) +"");
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// The listeners are replaced on every bind, so a recycled row's buttons act on the
			// position the row now shows.
			holder.btnGetAuditData.setOnClickListener(new View.OnClickListener() {
				private int pos = position;
				@Override
				public void onClick(View v) {
					Log.v("list item clicked "+position,"inside convertView setOnClickListener");
					System.out.println(" arrAuditList.get("+pos+").getAuditId()::"+arrAuditList.get(pos).getAuditId());
					
					selectedAudit = pos;
					
					Intent intent = new Intent(LocalAudtisList.this, LiveAssetAuditActivity.class);
					intent.putExtra("AUDIT_ID", arrAuditList.get(pos).getAuditId());
					// Request code 1045 is passed, but onActivityResult checks only the result
					// code.
					startActivityForResult(intent, 1045);
				}
			});
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				private int pos = position;
				@Override
				public void onClick(View arg0) {
					Log.v("list item clicked "+position,"inside convertView setOnClickListener");
					System.out.println(" arrAuditList.get("+pos+").getAuditId()::"+arrAuditList.get(pos).getAuditId());
					
					AlertDialog.Builder builder = new AlertDialog.Builder(LocalAudtisList.this);
					builder.setMessage("Are you sure, You want to delete this audit");
					builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The same AUDITID condition is applied to AUDIT_MAIN, AUDIT_PROCESS
							// and AUDIT_EXCEPTION in that order; only the AUDIT_MAIN count decides
							// success.
							String whereClauseAuditId = "AUDITID=" + arrAuditList.get(pos).getAuditId();
							DBHelper dbhelper = new DBHelper(LocalAudtisList.this);
							int deleteCount1 = dbhelper.deleteValuesFromTable("AUDIT_MAIN", whereClauseAuditId);
							System.out.println("deleteCount from AUDIT_MAIN::"+deleteCount1);
							int deleteCount2 = dbhelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + arrAuditList.get(pos).getAuditId());
							dbhelper.deleteValuesFromTable("AUDIT_EXCEPTION", "AUDITID=" + arrAuditList.get(pos).getAuditId());
							System.out.println("deleteCount from AUDIT_PROCESS::"+deleteCount2);
							System.out.println("deleteCount::" + deleteCount1);
							// Success needs exactly one deleted AUDIT_MAIN row; zero or several
							// give the failure toast and keep the screen open.
							if (deleteCount1 == 1) {
								DBHelper d = new DBHelper(getApplicationContext());
								// Counted after the deletes, so it is the number of audits left.
								int auditCount = d.getCount("SELECT COUNT(*) FROM AUDIT_MAIN");
								Toast.makeText(getApplicationContext(), "Audit deleted successfully.", Toast.LENGTH_SHORT).show();
								// Return the remaining number of local audits to the caller
								Intent intent = new Intent();
								intent.putExtra("localAuditCount", auditCount);
								setResult(RESULT_OK, intent);
								LocalAudtisList.this.finish();
								
							}else{
								Toast.makeText(getApplicationContext(), "Fail to delete Audit.", Toast.LENGTH_SHORT).show();
							}
						}
					});
					builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getApplicationContext(), "Delete process cancel", Toast.LENGTH_SHORT).show();
						}
					});
					builder.show();
					
				}
			});
			
			return convertView;
		}

		public ArrayList<LiveAuditParameters> getArrAuditList() {
			return arrAuditList;
		}

		public void setArrAuditList(ArrayList<LiveAuditParameters> arrAuditList) {
			this.arrAuditList = arrAuditList;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the result code that carries the AUDITED extra; other codes leave the list as it
		// is. The count defaults to 0 when the extra is absent.
		if(resultCode == 101) {
			int auditedCount = data.getIntExtra("AUDITED", 0);
			adapter.getArrAuditList().get(selectedAudit).setAuditedAssets(auditedCount);
			adapter.notifyDataSetChanged();
		}
	}
	
}
