/*
 * Turns a scanner parameter set into a list of symbology option rows and renders them as Android
 * list rows. updateList rebuilds the rows from scratch: one row per enabled symbology, in the
 * order of its checks, with the six UPC/EAN flags folded into one row and the three composite
 * flags into another. getView inflates a row view or reuses a recycled one, binds it to the
 * matching item, and has the item fill in the label and tag. Each row's button reports clicks to
 * the Context passed to the constructor, so that Context must implement View.OnClickListener.
 */
package com.ellevio.app.barcode.adapter.scan1d.Extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ellevio.R;
import com.ellevio.app.barcode.type.scan1d.Extend.Scan1dSymbolOption;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;

import java.util.ArrayList;

public class SymbolOptionListAdapter extends BaseAdapter {

	private static final String TAG = "SymbolOptionListAdapter";

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Rows in display order; updateList replaces the whole contents, and getCount, getItem and
	 * getView all index into it.
	 */
	private ArrayList<SymbolOptionListAdapter.SymbolOptionListItem> list;

	public SymbolOptionListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = new ArrayList<SymbolOptionListAdapter.SymbolOptionListItem>();
	}

	/**
	 * Each flag is cast to Boolean and unboxed, so a missing (null) value throws
	 * NullPointerException and a non-Boolean value throws ClassCastException; either leaves the
	 * list partly rebuilt and skips the change notification.
	 */
	public void updateList(SSIParamValueList parameters) {
		list.clear();

		// Any one of these six flags yields a single UpcEan row; for example UPC_A false and
		// EAN_13 true still adds just one row, and the || stops reading flags at the first true
		// one.
		if ((Boolean) parameters.getValueAt(SSIParamName.UPC_A) || (Boolean) parameters.getValueAt(SSIParamName.UPC_E)
				|| (Boolean) parameters.getValueAt(SSIParamName.UPC_E1) || (Boolean) parameters.getValueAt(SSIParamName.EAN_8)
				|| (Boolean) parameters.getValueAt(SSIParamName.EAN_13) || (Boolean) parameters.getValueAt(SSIParamName.Bookland_EAN)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.UpcEan));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Code128)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Code128));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Code39)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Code39));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Code93)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Code93));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Code11)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Code11));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.I2of5)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.I2of5));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.D2of5)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.D2of5));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Ch2of5)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Ch2of5));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Codabar)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Codabar));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.MSI)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Msi));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Aztec)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Aztec));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Data_Matrix)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Data_Matrix));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Maxicode)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Maxicode));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.MicroPDF417)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.MicroPDF417));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.MicroQR)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.MicroQR));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.PDF417)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.PDF417));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.QRCode)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.QRCode));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Matrix2of5)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Matrix2of5));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Korea_3of5)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Korea_3of5));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.US_Postnet)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.US_Postnet));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.US_Planet)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.US_Planet));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Japan_Postal)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Japan_Postal));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Australia_Post)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Australia_Post));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.Netherlands_KIX_Code)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Netherlands_KIX_Code));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.USPS_4CB_OneCode_Inteligent_Mail)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.USPS_4CB_OneCode_Inteligent_Mail));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.UPU_FICS_Postral)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.UPU_FICS_Postral));
		}

		// The three composite flags likewise collapse to one Composite row, however many of them
		// are enabled.
		if ((Boolean) parameters.getValueAt(SSIParamName.Composite_CC_C) || (Boolean) parameters.getValueAt(SSIParamName.Composite_CC_AB)
				|| (Boolean) parameters.getValueAt(SSIParamName.Composite_TLC_39)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.Composite));
		}

		if ((Boolean) parameters.getValueAt(SSIParamName.ISSN_EAN)) {
			list.add(new SymbolOptionListItem(Scan1dSymbolOption.ISSN_EAN));
		}

		// Makes the attached list view query getCount and getView again; without it the screen
		// keeps showing the previous rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {		
		return list.size();
	}

	@Override
	public Scan1dSymbolOption getItem(int position) {		
		// Returns the option itself rather than the row wrapper; position must lie in 0 to
		// getCount() - 1 or the list throws.
		return list.get(position).getOption();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same option can get a different id after updateList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items outlive their views: the view passed in may have last shown a different item, or
		// be null when a new row is needed.
		SymbolOptionListItem item = list.get(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_symbol_option_list, parent, false);
			// A freshly inflated row is bound at once, so the identity check below finds it
			// already bound and skips rebinding.
			item.setView(convertView);
		}

		// Rebind when the row view was recycled from another item
		if (item.getView() != convertView) {
			item.setView(convertView);
		}

		// Safe only because one of the branches above has always bound a view, so the cached
		// symbol and button are set.
		item.displayItem();

		return convertView;
	}

	/**
	 * Pairs one option with the row view currently showing it and caches that view's label and
	 * button, saving repeated lookups when the same item is redrawn on the same view.
	 */
	private class SymbolOptionListItem {
		private Scan1dSymbolOption option;

		private View view;
		private TextView symbol;
		private Button button;

		public SymbolOptionListItem(Scan1dSymbolOption option) {
			this.option = option;
		}

		public Scan1dSymbolOption getOption() {
			return this.option;
		}

		public View getView() {
			return this.view;
		}

		/**
		 * Casting context throws ClassCastException if the Context does not implement
		 * View.OnClickListener; the listener is set again on each rebind, replacing the one on the
		 * recycled button.
		 */
		public void setView(View view) {
			this.view = view;
			this.symbol = (TextView) this.view.findViewById(R.id.symbol);
			this.button = (Button) this.view.findViewById(R.id.detail_option);
			this.button.setOnClickListener((View.OnClickListener) context);
		}

		public void displayItem() {
			this.symbol.setText(this.option.getName());
			// The tag lets the shared click handler identify the clicked option through the
			// button's getTag, since a single listener serves all rows.
			this.button.setTag(this.option);
		}
	}
}
