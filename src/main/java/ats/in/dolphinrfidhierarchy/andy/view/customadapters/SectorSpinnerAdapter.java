/*
 * Gives MasterSpinnerAdapter the sector name, which it sets on a newly built TextView at each
 * position, in white when the spinner is closed and black in the drop-down.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Sector;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Sector's getSector_nm().
 */
public class SectorSpinnerAdapter extends MasterSpinnerAdapter<Sector> {

	public SectorSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Sector> values) {
		super(context, textViewResourceId, values);
	}

	@Override
	protected String name(Sector value) {
		return value.getSector_nm();
	}
}
