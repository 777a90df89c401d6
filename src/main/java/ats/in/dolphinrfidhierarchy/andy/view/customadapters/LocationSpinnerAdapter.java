/*
 * Lists location records in a spinner; the constructor forwards the context, row layout and list
 * to MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Location;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Location's getLocationnm().
 */
public class LocationSpinnerAdapter extends MasterSpinnerAdapter<Location> {

	public LocationSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Location> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the location name as it is, with no null check on the record.
	 */
	@Override
	protected String name(Location value) {
		return value.getLocationnm();
	}
}
