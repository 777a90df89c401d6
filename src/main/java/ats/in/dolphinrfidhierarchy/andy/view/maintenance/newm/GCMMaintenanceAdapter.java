package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Row adapter for MaintenanceData. It keeps its own reference to the list handed to super, so
 * getView and the click handler read the same backing list.
 */
public class GCMMaintenanceAdapter extends ArrayAdapter {
	private ArrayList<MaintenanceData> data;
	private Context ctx;

	public GCMMaintenanceAdapter(Context context, int textViewResourceId,
			ArrayList<MaintenanceData> obItem) {
		super(context, textViewResourceId, obItem);
		this.data = obItem;
		this.ctx = context;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// assign the view we are converting to a local variable
		View view = v;

		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.maintanance_list_item, null);
		}

		/*
		 * Recall that the variable position is sent in as an argument to this
		 * method. The variable simply refers to the position of the current
		 * object in the list. (The ArrayAdapter iterates through the list we
		 * sent it) Therefore, data refers to the current Item object.
		 */
		final MaintenanceData data = this.data.get(position);

		// A null item leaves the inflated or reused view untouched.
		if (data != null) {

			TextView txtSrNo = (TextView) view
					.findViewById(R.id.txtview_srno);
			TextView txtAssetId = (TextView) view
					.findViewById(R.id.txtview_assetid);
			TextView txtTaskId = (TextView) view
					.findViewById(R.id.txtview_taskid);
			TextView txtTaskCode = (TextView) view
					.findViewById(R.id.txtview_taskcode);
			TextView txtMsg = (TextView) view
					.findViewById(R.id.txtview_msg);
			TextView txtReceiveDate = (TextView) view
					.findViewById(R.id.txtview_recviedate);
			TextView txtActionDate = (TextView) view
					.findViewById(R.id.txtview_actiondate);
			TextView txtStatus = (TextView) view
					.findViewById(R.id.txtview_status);
			CheckBox cbox = (CheckBox) view
					.findViewById(R.id.checkbox_ack);
			
			// The serial number is 1-based, so position 0 shows "1".
			txtSrNo.setText(position + 1+"");
			txtAssetId.setText(data.getAssetId());
			txtTaskId.setText(data.getTokanId());
			txtTaskCode.setText(data.getTokanCode());
			txtMsg.setText(data.getMessageData());
			try 
			{
				// Parsing and re-formatting with the same pattern means the stored text must
				// already be dd-MM-yyyy HH:mm:ss. On a ParseException both dates are shown as the
				// stored text.
				SimpleDateFormat format=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
				txtReceiveDate.setText(format.format(format.parse(data.getReciveDate())));
				// An empty action date is shown blank without parsing, because parsing "" would
				// throw ParseException.
				if(data.getActionDate().equals(""))
				{
					txtActionDate.setText("");
				}else
				{
					txtActionDate.setText(format.format(format.parse(data.getActionDate())));
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
				txtReceiveDate.setText(data.getReciveDate());
				txtActionDate.setText(data.getActionDate());
			}
			txtStatus.setText(data.getStatus());
			cbox.setChecked(data.isAckDetails());

			cbox.setOnClickListener(new View.OnClickListener() {  

				@Override
				public void onClick(View v) {
					// Reads the item by position again instead of using the captured local, then
					// flips its ack flag. notifyDataSetChanged redraws the rows after each tap.
					if(GCMMaintenanceAdapter.this.data.get(position).isAckDetails())
					{
						GCMMaintenanceAdapter.this.data.get(position).setAckDetails(false);
					}else
					{
						GCMMaintenanceAdapter.this.data.get(position).setAckDetails(true);
					}

					notifyDataSetChanged();

				}
			});
		}

		// the view must be returned to our activity
		return view;

	}	

}
