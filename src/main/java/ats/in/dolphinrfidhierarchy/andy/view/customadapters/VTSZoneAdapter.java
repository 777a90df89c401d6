/*
 * A spinner adapter over a list of DataPair items that shows each item's value in black text. Both
 * the closed spinner and the drop-down entries build a new plain TextView on every call instead of
 * reusing convertView. getItemId returns the position, so an item's ID is its index in the list.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;

import java.util.ArrayList;

public class VTSZoneAdapter extends ArrayAdapter<DataPair> {
	private Context context;
	/**
	 * The same list is passed to the superclass and kept here; the overridden methods read this
	 * reference.
	 */
	private ArrayList<DataPair> values;

	public VTSZoneAdapter(Context context, int textViewResourceId,
			ArrayList<DataPair> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}

	public int getCount() {
		return values.size();
	}

	public DataPair getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// View for the closed ("passive") state of the spinner
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is a bare TextView with no layout resource, so it has the platform's default size
		// and padding.
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText(values.get(position).getValue());

		return label;
	}

	// View for each entry of the opened drop-down list
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);

		label.setText(values.get(position).getValue());

		return label;
	}

}
