package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;

import java.util.ArrayList;

/**
 * Spinner adapter for the maintenance choices (physical and working condition, remarks, status).
 * Each row shows the entry's getValue1(), the same text the maintenance upload sends as the
 * selected value. Rows use the given item layout, so the theme's text colours apply.
 */
public class MaintenanceAdapter extends ArrayAdapter<MaintenanceSlave> {
	private ArrayList<MaintenanceSlave> values;

	public MaintenanceAdapter(Context context, int textViewResourceId,
			ArrayList<MaintenanceSlave> values) {
		super(context, textViewResourceId, values);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.values = values;
	}

	public int getCount() {
		return values.size();
	}

	public MaintenanceSlave getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getView(position, convertView, parent);
		label.setText(values.get(position).getValue1());
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getDropDownView(position, convertView, parent);
		label.setText(values.get(position).getValue1());
		return label;
	}
}
