/*
 * Lists batch/lot records in a spinner; the constructor hands the context, row layout and list
 * straight to MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Batchlotno;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Batchlotno's getBatch_nm().
 */
public class BatchLotSpinnerAdapter extends MasterSpinnerAdapter<Batchlotno> {

	public BatchLotSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Batchlotno> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the batch name as it is, with no null check on the record.
	 */
	@Override
	protected String name(Batchlotno value) {
		return value.getBatch_nm();
	}
}
