/*
 * Lists departments in a spinner; the constructor forwards the context, row layout and list to
 * MasterSpinnerAdapter unchanged.
 */
package ats.in.dolphinrfidhierarchy.andy.view.customadapters;

import android.content.Context;

import ats.in.dolphinrfidhierarchy.andy.bean.Department;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Department's getDepartment_nm().
 */
public class DepartmentSpinnerAdapter extends MasterSpinnerAdapter<Department> {

	public DepartmentSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Department> values) {
		super(context, textViewResourceId, values);
	}

	/**
	 * Returns the department name as it is; a null record in the list throws here.
	 */
	@Override
	protected String name(Department value) {
		return value.getDepartment_nm();
	}
}
