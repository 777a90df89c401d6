/*
 * Lists categories in a spinner; the context, row layout and list pass unchanged to
 * MasterSpinnerAdapter.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Category;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Category's getCategory_nm().
 */
public class CategorySpinnerAdapter extends MasterSpinnerAdapter<Category> {

	public CategorySpinnerAdapter(Context context, int textViewResourceId, ArrayList<Category> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the category name as it is; a null record in the list throws here.
	 */
	@Override
	protected String name(Category value) {
		return value.getCategory_nm();
	}
}
