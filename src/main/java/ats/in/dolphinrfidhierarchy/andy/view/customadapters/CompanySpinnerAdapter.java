/*
 * Lists companies in a spinner; the context, row layout and list go straight to
 * MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Company;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Company's getCompanynm().
 */
public class CompanySpinnerAdapter extends MasterSpinnerAdapter<Company> {

	public CompanySpinnerAdapter(Context context, int textViewResourceId, ArrayList<Company> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the company name as it is, with no null check on the record.
	 */
	@Override
	protected String name(Company value) {
		return value.getCompanynm();
	}
}
