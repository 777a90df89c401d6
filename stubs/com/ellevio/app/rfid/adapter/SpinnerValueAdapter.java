/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): spinner value adapter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.rfid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows of (value, name); the row layout must hold a TextView with id android.R.id.text1.
 */
public class SpinnerValueAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int mLayout;
	private final ArrayList<Integer> mValues = new ArrayList<Integer>();
	private final ArrayList<String> mNames = new ArrayList<String>();

	public SpinnerValueAdapter(Activity activity, int layout) {
		mInflater = LayoutInflater.from(activity);
		mLayout = layout;
	}

	public void addItem(int value, String name) {
		mValues.add(value);
		mNames.add(name);
	}

	public int getValue(int position) {
		return mValues.get(position);
	}

	public int indexOf(int value) {
		return mValues.indexOf(value);
	}

	@Override
	public int getCount() {
		return mValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(mLayout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(mNames.get(position));
		return view;
	}
}
