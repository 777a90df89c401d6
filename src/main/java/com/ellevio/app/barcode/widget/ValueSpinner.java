/*
 * Pairs a Spinner found by id with a ValueAdapter, so callers can select and read typed values
 * instead of positions. Items come either as plain values, labelled by toString, or as ready
 * ValueItems. The constructors that take items fill the adapter before attaching it, while the
 * plain one attaches an empty adapter for a later fill.
 */
package com.ellevio.app.barcode.widget;

import android.app.Activity;
import android.widget.Spinner;

import com.ellevio.app.barcode.adapter.ValueAdapter;
import com.ellevio.app.barcode.adapter.ValueItem;

public class ValueSpinner<T> {

	private Spinner			mSpinner;
	private ValueAdapter<T>	mAdapter;

	public ValueSpinner(Activity activity, int id) {
		
		mSpinner = (Spinner)activity.findViewById(id);
		mAdapter = new ValueAdapter<T>(activity);
		mSpinner.setAdapter(mAdapter);
	}

	public ValueSpinner(Activity activity, int id, T[] items) {
		
		mSpinner = (Spinner)activity.findViewById(id);
		mAdapter = new ValueAdapter<T>(activity);
		
		fill(items);
		
		mSpinner.setAdapter(mAdapter);
	}

	public ValueSpinner(Activity activity, int id, ValueItem<T>[] items) {
		
		mSpinner = (Spinner)activity.findViewById(id);
		mAdapter = new ValueAdapter<T>(activity);

		fill(items);

		mSpinner.setAdapter(mAdapter);
	}

	public void fill(T[] items) {

		for(T item : items) {
			// Each label is the value's toString, so a null item throws here.
			mAdapter.add(new ValueItem<T>(item.toString(), item));
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	public void fill(ValueItem<T>[] items) {
	
		for(ValueItem<T> item : items) {
			mAdapter.add(item);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	public Spinner getSpinner() {
	
		return mSpinner;
	}
	
	public ValueAdapter<T> getAdapter() {
		
		return mAdapter;
	}
	
	public void setValue(Object v) {
		
		// getValue reverses this by reading the item at the selected position.
		int pos = mAdapter.getPosition((T)v);
		mSpinner.setSelection(pos);
	}
	
	public T getValue() {
		
		int pos = mSpinner.getSelectedItemPosition();
		return mAdapter.getItem(pos);
		
	}
	
	public void setEnabled(boolean state) {
		mSpinner.setEnabled(state);
	}
	
	public void setVisibility(int visibility) {
		mSpinner.setVisibility(visibility);
	}
}
