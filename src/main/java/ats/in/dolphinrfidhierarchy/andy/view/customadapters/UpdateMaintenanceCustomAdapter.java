/*
 * A list adapter for asset maintenance rows, showing serial number, asset ID, asset name and a
 * formatted maintenance date. A checkbox lets the user mark rows, and each click writes the
 * checked state into the row's data object. Because the selection lives in the data objects, it
 * survives view recycling and can be read from the list afterwards. Rows that already have a
 * latitude hide the checkbox. Tapping a row parses its id into the static
 * Parameters.SELECTED_HISTORY_ITEM_INDEX and then starts AssetLocalHistoryActivity, with no intent
 * extras.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.UpdateLonLatAssetDetails;
import ats.in.dolphinrfidhierarchy.andy.live.view.localmaintenancehistory.AssetLocalHistoryActivity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.text.ParseException;
import java.util.ArrayList;

public class UpdateMaintenanceCustomAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The empty list set here is always replaced by the constructor argument, which is kept by
	 * reference.
	 */
	ArrayList<UpdateLonLatAssetDetails> arrAssetDetail = new ArrayList<UpdateLonLatAssetDetails>();

	public UpdateMaintenanceCustomAdapter(Context context,
			ArrayList<UpdateLonLatAssetDetails> arrAssetDetail) {

		mInflater = LayoutInflater.from(context);

		this.context = context;
		this.arrAssetDetail = arrAssetDetail;
	}

	@Override
	public int getCount() {
		return arrAssetDetail.size();
	}

	@Override
	public UpdateLonLatAssetDetails getItem(int arg0) {
		Log.v("inside getItem" + arg0, arrAssetDetail.get(arg0).toString());
		return arrAssetDetail.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {

		ViewHolder holder = null;

		// Inflates the row and caches its child views in a ViewHolder only when there is no
		// recycled view. Otherwise the cached holder is reused.
		if (arg1 == null) {
			arg1 = mInflater.inflate(
					R.layout.row_layout_for_update_longitude_latitude, null);
			holder = new ViewHolder();

			holder.tvSrNo = (TextView) arg1
					.findViewById(R.id.tv_number_row_layout_for_update_long_lat_ID);
			holder.tvAssetId = (TextView) arg1
					.findViewById(R.id.tv_asset_id_row_layout_for_update_long_lat_ID);
			holder.tvAssetName = (TextView) arg1
					.findViewById(R.id.tv_asset_name_row_layout_for_update_long_lat_ID);

			holder.tvMaintenanceDate = (TextView) arg1
					.findViewById(R.id.tv_asset_maintenance_date_row_layout_for_update_long_lat_ID);

			holder.cbCkecked = (CheckBox) arg1
					.findViewById(R.id.cb_update_asset_long_lat_row_layout_for_update_long_lat_ID);

			arg1.setTag(holder);

		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		final UpdateLonLatAssetDetails tempObj = arrAssetDetail.get(position);

		// An OnClickListener fires only on user taps, not on setChecked. So restoring the state a
		// few steps below does not write back into the data object.
		holder.cbCkecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					tempObj.setSelected(true);
				} else {
					tempObj.setSelected(false);
				}

			}

		});
		holder.cbCkecked.setTag(position);

		// The checked state must be restored from the data object on every bind. Otherwise a
		// recycled checkbox would show the previous row's selection.
		holder.cbCkecked.setChecked(tempObj.isSelected());

		holder.tvSrNo.setText(tempObj.getSrNo());
		holder.tvAssetId.setText(tempObj.getAssetId());
		holder.tvAssetName.setText(tempObj.getAssetName());
		// If the date cannot be parsed, the stack trace is printed and the unformatted date text is
		// shown.
		try {
			// Util.getFormatedDate turns the stored date into display form. It can throw
			// ParseException, which is handled below.
			holder.tvMaintenanceDate.setText(Util.getFormatedDate(tempObj
					.getMaintenanceDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.tvMaintenanceDate.setText(tempObj.getMaintenanceDate());
		}

		// Rows that already have coordinates cannot be selected for update
		if (tempObj.getLatitude().length() > 0) {
			holder.cbCkecked.setVisibility(View.GONE);
		} else {
			holder.cbCkecked.setVisibility(View.VISIBLE);
		}

		arg1.setOnClickListener(new View.OnClickListener() {

			// Keeps this bind's position inside the listener for use when the row is tapped.
			private int pos = position;

			@Override
			public void onClick(View arg0) {

				System.out.println("item clicked::" + pos);

				// The static index must be set before the activity starts, because the intent
				// carries no data. A non-numeric id throws NumberFormatException here, and the
				// activity is then not started.
				Parameters.SELECTED_HISTORY_ITEM_INDEX = Integer
						.parseInt(arrAssetDetail.get(pos).getId());

				System.out.println(" arrAssetDetail.get(" + pos
						+ ").getAssetId()"
						+ arrAssetDetail.get(pos).getAssetId());
				System.out.println("arrAssetDetail.get(" + pos
						+ ").getMaintenanceDate()"
						+ arrAssetDetail.get(pos).getMaintenanceDate());

				Intent intent = new Intent(context,
						AssetLocalHistoryActivity.class);

				context.startActivity(intent);

			}
		});
		return arg1;

	}

	static class ViewHolder {
		CheckBox cbCkecked;
		TextView tvSrNo;
		TextView tvAssetId;
		TextView tvAssetName;
		TextView tvMaintenanceDate;
	}
}
