package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.bean.Division;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Division's getDivision_nm(). The closed spinner uses white text
 * and the opened list uses black, as VendorSpinnerAdapter does.
 */
public class DivisionSpinnerAdapter extends ArrayAdapter<Division> {
	private Context context;
	private ArrayList<Division> values;

	public DivisionSpinnerAdapter(Context context, int textViewResourceId,
			ArrayList<Division> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}

	public int getCount() {
		return values.size();
	}

	public Division getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// View for the closed ("passive") state of the spinner
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is ignored in both views.
		TextView label = new TextView(context);
		label.setTextColor(Color.WHITE);
		label.setText(values.get(position).getDivision_nm());

		return label;
	}

	// View for each entry of the opened drop-down list
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);

		label.setText(values.get(position).getDivision_nm());

		return label;
	}

}
