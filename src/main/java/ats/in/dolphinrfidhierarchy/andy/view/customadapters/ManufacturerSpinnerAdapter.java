/*
 * Supplies the text MasterSpinnerAdapter draws for each position: the manufacturer name, shown in
 * white on the closed spinner and in black in the opened list.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Manufacture;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Manufacture's getManufacture_nm().
 */
public class ManufacturerSpinnerAdapter extends MasterSpinnerAdapter<Manufacture> {

	public ManufacturerSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Manufacture> values) {
		super(context, textViewResourceId, values);
	}

	@Override
	protected String name(Manufacture value) {
		return value.getManufacture_nm();
	}
}
