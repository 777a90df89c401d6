/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): value adapter of the option spinners
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner rows showing each item's name; getItem gives the item's value.
 */
public class ValueAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<ValueItem<T>> mItems = new ArrayList<ValueItem<T>>();

	public ValueAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void add(ValueItem<T> item) {
		mItems.add(item);
	}

	/** Position of the first item holding an equal value, or -1. */
	public int getPosition(T value) {
		for (int i = 0; i < mItems.size(); i++) {
			T v = mItems.get(i).getValue();
			if (v == null ? value == null : v.equals(value))
				return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		if (position < 0 || position >= mItems.size())
			return null;
		return mItems.get(position).getValue();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		View view = convertView != null ? convertView : mInflater.inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(mItems.get(position).getName());
		return view;
	}
}
