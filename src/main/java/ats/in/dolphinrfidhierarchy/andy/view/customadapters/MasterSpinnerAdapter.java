package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter over master beans that shows each one's name. The closed spinner uses white text
 * and the opened list uses black, as VendorSpinnerAdapter does.
 */
public abstract class MasterSpinnerAdapter<T> extends ArrayAdapter<T> {
	private Context context;
	private ArrayList<T> values;

	public MasterSpinnerAdapter(Context context, int textViewResourceId, ArrayList<T> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}

	/** The name shown for a master row. */
	protected abstract String name(T value);

	public int getCount() {
		return values.size();
	}

	public T getItem(int position) {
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
		label.setText(name(values.get(position)));
		return label;
	}

	// View for each entry of the opened drop-down list
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText(name(values.get(position)));
		return label;
	}
}
