/*
 * Backs the fetched-assets ListView, showing each item's id and name with a checkbox bound to its
 * selection flag. Rows reuse inflated views through ViewHolder tags. The list is the same object
 * the activity keeps, so changes made here are visible to the activity's select-all and to the
 * data written when Go is pressed.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;

public class GetAssetListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	public ImageLoader imageLoader;

	ArrayList<AssetTagInfoItem> arrayList;

	public GetAssetListAdapter(Context context, ArrayList<AssetTagInfoItem> arrayList) {

		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.arrayList = arrayList;

	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A new view is inflated and its child views cached in a tag only when there is no
		// recycled view; recycled views reuse the cached holder.
		if (convertView == null) {
			System.out.println("convertView is null");

			convertView = mInflater.inflate(R.layout.get_asset_list_item, null);

			holder = new ViewHolder();

			holder.assetID = (TextView) convertView.findViewById(R.id.tvAssetId);
			holder.assetName = (TextView) convertView.findViewById(R.id.tvAssetName);

			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);

			convertView.setTag(holder);

		} else {
			System.out.println("convertView is NOT null");
			holder = (ViewHolder) convertView.getTag();
			System.out.println("convertView.getTag()::" + convertView.getTag().toString());

		}

		holder.assetID.setText(arrayList.get(position).getASSETID() + "");
		holder.assetName.setText(arrayList.get(position).getASSETNM() + "");

		// Both branches are needed because a recycled checkbox keeps the state of whatever row it
		// showed before.
		if (arrayList.get(position).isSelected()) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		// The listener is rebound on every call so it captures the current position rather than
		// the one from the view's previous use.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((CheckBox) v).isChecked()) {

					arrayList.get(position).setSelected(true);

				} else {

					arrayList.get(position).setSelected(false);

				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView assetID;
		TextView assetName;

		CheckBox cb;
	}
}
