/*
 * Lists document reference records in a spinner; the context, row layout and list pass straight to
 * MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Docrefno;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Docrefno's getDoc_ref_name().
 */
public class DocRefNoSpinnerAdapter extends MasterSpinnerAdapter<Docrefno> {

	public DocRefNoSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Docrefno> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the reference name as it is; a null record throws here.
	 */
	@Override
	protected String name(Docrefno value) {
		return value.getDoc_ref_name();
	}
}
