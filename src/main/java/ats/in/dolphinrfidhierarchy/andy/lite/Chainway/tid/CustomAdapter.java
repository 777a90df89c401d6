/*
 * Adapter that renders DestinationData rows and filters them by the ports-covered text. The
 * constructor keeps a snapshot of the shared SelectDestination.destinationportname list. filter
 * refills that shared list in place from the snapshot and then notifies the adapter. The rows
 * therefore change only if that shared list is the one passed to the constructor.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomAdapter extends ArrayAdapter<DestinationData> implements View.OnClickListener {

	private ArrayList<DestinationData> dataSet;
	private Context mContext;

	// View lookup cache
	private static class ViewHolder {
		TextView portsCovered;
		TextView locationCode;
		TextView serialnumber;
	}

	/**
	 * The list passed in backs the adapter, while dataSet is replaced by a copy of the shared list
	 * taken now; items added to the shared list later are lost on the next filter.
	 */
	public CustomAdapter(ArrayList<DestinationData> data, Context context) {
		super(context, R.layout.row_item, data);
		this.dataSet = data;

		this.mContext = context;

		// keep an unfiltered copy of the shared list for filtering
		dataSet = new ArrayList<>();
		dataSet.addAll(SelectDestination.destinationportname);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

	}

	private int lastPosition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		DestinationData dataModel = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag

		final View result;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_item, parent, false);
			viewHolder.portsCovered = (TextView) convertView.findViewById(R.id.portsCovered);
			viewHolder.locationCode = (TextView) convertView.findViewById(R.id.locationCode);
			viewHolder.serialnumber = (TextView) convertView.findViewById(R.id.serialnumber);

			result = convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			result = convertView;
		}

		// Rows below the last one drawn slide up and rows above slide down: with lastPosition 4,
		// position 5 uses up_from_bottom and position 3 uses down_from_top; the initial -1 makes
		// row 0 slide up.
		Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		result.startAnimation(animation);
		lastPosition = position;

		if (dataModel != null) {
			// Ports covered "A" with port type "B" shows as "A-B".
			viewHolder.portsCovered.setText(dataModel.getPortsCovered() + "-" + dataModel.getPortType());
			viewHolder.locationCode.setText(dataModel.getLocationCode());
			viewHolder.serialnumber.setText(dataModel.getSrNo());
		}
		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Case-insensitive substring match using the default locale, so "ab" keeps an item covering
	 * "CAB-1"; empty text restores every snapshot item.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		SelectDestination.destinationportname.clear();
		if (charText.length() == 0) {
			SelectDestination.destinationportname.addAll(dataSet);
		} else {
			for (DestinationData mDestination : dataSet) {
				if (mDestination.getPortsCovered().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					SelectDestination.destinationportname.add(mDestination);
				}
			}
		}
		notifyDataSetChanged();

	}


}
