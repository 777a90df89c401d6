/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D symbol enable-state list adapter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.adapter.scan2d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.type.scan2d.OcrType;

/**
 * One checkable row per symbology; tapping a row flips its state. getList gives the states as
 * they now stand (OCR as OcrA or OffAll).
 */
public class SymbolStateListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Param2dValueList list;

	public SymbolStateListAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = new Param2dValueList();
	}

	public void initList(Param2dValueList parameters) {
		list = new Param2dValueList();
		for (int i = 0; i < parameters.getCount(); i++) {
			Param2dValue value = parameters.get(i);
			list.add(value.getName(), value.getValue());
		}
		notifyDataSetChanged();
	}

	public Param2dValueList getList() {
		return list;
	}

	private static boolean isEnabled(Object value) {
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof OcrType)
			return value != OcrType.OffAll;
		return false;
	}

	private void toggle(int position) {
		Param2dValue value = list.get(position);
		boolean enable = !isEnabled(value.getValue());
		if (value.getValue() instanceof OcrType)
			value.setValue(enable ? OcrType.OcrA : OcrType.OffAll);
		else
			value.setValue(enable);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.getCount();
	}

	@Override
	public Param2dValue getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		CheckedTextView view = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		Param2dValue value = list.get(position);
		view.setText(value.getName().toString());
		view.setChecked(isEnabled(value.getValue()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(position);
			}
		});
		return convertView;
	}
}
