/*
 * Lists divisions in a spinner; the context, row layout and list go unchanged to
 * MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Division;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Division's getDivision_nm().
 */
public class DivisionSpinnerAdapter extends MasterSpinnerAdapter<Division> {

	public DivisionSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Division> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the division name as it is, with no null check on the record.
	 */
	@Override
	protected String name(Division value) {
		return value.getDivision_nm();
	}
}
