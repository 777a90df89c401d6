/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D symbol option list adapter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.adapter.scan2d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ellevio.R;
import com.ellevio.app.barcode.type.scan2d.Scan2dSymbolOption;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.type.scan2d.OcrType;

import java.util.ArrayList;

/**
 * One row per enabled symbology that has an option screen. Each row's detail button carries its
 * Scan2dSymbolOption as tag and clicks go to the context, which must be a View.OnClickListener.
 */
public class SymbolOptionListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Scan2dSymbolOption> list;

	public SymbolOptionListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = new ArrayList<Scan2dSymbolOption>();
	}

	public void updateList(Param2dValueList parameters) {
		list.clear();
		for (int i = 0; i < parameters.getCount(); i++) {
			Param2dValue value = parameters.get(i);
			if (!isEnabled(value.getValue()))
				continue;
			Scan2dSymbolOption option = findOption(value.getName().name());
			if (option != null)
				list.add(option);
		}
		notifyDataSetChanged();
	}

	private static boolean isEnabled(Object value) {
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof OcrType)
			return value != OcrType.OffAll;
		return false;
	}

	private static Scan2dSymbolOption findOption(String name) {
		for (Scan2dSymbolOption option : Scan2dSymbolOption.values()) {
			if (option.name().equals(name))
				return option;
		}
		return null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Scan2dSymbolOption getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_symbol_option_list, parent, false);
			((Button) convertView.findViewById(R.id.detail_option)).setOnClickListener((View.OnClickListener) context);
		}
		Scan2dSymbolOption option = list.get(position);
		((TextView) convertView.findViewById(R.id.symbol)).setText(option.toString());
		convertView.findViewById(R.id.detail_option).setTag(option);
		return convertView;
	}
}
