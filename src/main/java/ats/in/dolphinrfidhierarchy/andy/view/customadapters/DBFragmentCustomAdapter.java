/*
 * Fills a list with one row per DataPair and reuses recycled rows through a ViewHolder kept as the
 * row's tag. The list passed in is held by reference, not copied. The count, items and ids all
 * read that same list, and each row's id is its position.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the locally registered assets: each DataPair holds the asset name (key) and its image
 * file (value), a name under DolphinATSLite/ on external storage, empty once uploaded.
 */
public class DBFragmentCustomAdapter extends BaseAdapter {

	private ArrayList<DataPair> arrValues;
	private LayoutInflater mInflater;

	public DBFragmentCustomAdapter(Context context, ArrayList<DataPair> arrValues) {
		mInflater = LayoutInflater.from(context);
		this.arrValues = arrValues;
	}

	@Override
	public int getCount() {
		return arrValues.size();
	}

	@Override
	public DataPair getItem(int position) {
		return arrValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated and set up only when no recycled view is given. A recycled row keeps
		// its hidden views and holder, so only the name and picture are set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.asset_row_layout, null);
			holder = new ViewHolder();
			holder.assetName = (TextView) convertView
					.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
			// The row layout's id, EPC, quantity and check box have nothing to show here.
			convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID).setVisibility(View.GONE);
			((CheckBox) convertView.findViewById(R.id.checkBox1)).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DataPair obj = arrValues.get(position);
		holder.assetName.setText(obj.getKey());

		String imageLocation = obj.getValue();
		// A null value becomes an empty child name only so the File can be built. The check below
		// rejects that case before isFile() is reached.
		File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "DolphinATSLite", imageLocation == null ? "" : imageLocation);
		// The picture loads only for a non-empty name that points to an existing regular file.
		// Otherwise, for example an uploaded asset with an empty value, no_photo is shown, which
		// also replaces any picture left on a recycled row.
		if (imageLocation != null && imageLocation.length() > 0 && imageFile.isFile()) {
			holder.icon.setImageDrawable(Drawable.createFromPath(imageFile.toString()));
		} else {
			holder.icon.setImageResource(R.drawable.no_photo);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView assetName;
		ImageView icon;
	}
}
