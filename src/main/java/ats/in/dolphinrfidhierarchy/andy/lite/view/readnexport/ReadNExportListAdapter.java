/*
 * Feeds ReadNExportListItem rows to a ListView, one row per item, adding a serial number column.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.util.ArrayList;

public class ReadNExportListAdapter extends BaseAdapter {

	ArrayList<ReadNExportListItem> arrayList = new ArrayList<ReadNExportListItem>();
	Context context;

	public ReadNExportListAdapter(ArrayList<ReadNExportListItem> arrayList, Context context) {
		super();
		this.arrayList = arrayList;
		this.context = context;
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
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// Inflates a row only when no recycled view is passed in. The row's text views are kept in
		// a ViewHolder on the view's tag, so reused rows skip the lookups.
		if (view == null) {

			holder = new ViewHolder();
			view = View.inflate(context, R.layout.readnexport_listitem, null);
			holder.tvAddNo = (TextView) view.findViewById(R.id.tvAddNo);
			holder.tvRollNo = (TextView) view.findViewById(R.id.tvRollNo);
			holder.tvEPC = (TextView) view.findViewById(R.id.tvEPC);
			holder.tvSRNo = (TextView) view.findViewById(R.id.tvSRNo);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvAddNo.setText("" + arrayList.get(position).getAddNo());
		holder.tvRollNo.setText("" + arrayList.get(position).getRollNo());
		holder.tvEPC.setText("" + arrayList.get(position).getEpc());
		// The serial number is the 1-based position, not a stored value; for example, position 0
		// shows 1.
		holder.tvSRNo.setText("" + (position + 1));

		return view;
	}

	class ViewHolder {
		TextView tvAddNo, tvRollNo, tvEPC, tvSRNo;
	}
}
