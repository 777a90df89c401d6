/*
 * Wraps an Android Spinner so it lists every LockType and converts between the selected row and a
 * LockType value. The constructor fills a SpinnerValueAdapter with each type's code and label
 * before attaching it. The getter and setter then map between row positions and codes through that
 * adapter.
 */
package com.ellevio.app.rfid.widgets;

import android.app.Activity;
import android.widget.Spinner;

import com.ellevio.app.rfid.adapter.SpinnerValueAdapter;
import com.ellevio.lib.dev.rfid.type.LockType;

public class LockTypeSpinner {
	
	/*---------------------------------------------------------------
	 * Field
	---------------------------------------------------------------*/
	
	private Spinner mSpinner;
	private SpinnerValueAdapter mAdapter;
	
	
	/*---------------------------------------------------------------
	 * Constructor
	---------------------------------------------------------------*/
	
	public LockTypeSpinner(Activity activity, int id) {
		
		mSpinner = (Spinner)activity.findViewById(id);
		mAdapter = new SpinnerValueAdapter(activity, android.R.layout.simple_list_item_1);
		
		// LockType.values() returns constants in declaration order, so row positions follow the
		// enum's order.
		for (LockType type:LockType.values()) {
			mAdapter.addItem(type.getCode(), type.toString());
		}
		
		mSpinner.setAdapter(mAdapter);
	}
	
	
	/*---------------------------------------------------------------
	 * Method
	---------------------------------------------------------------*/

	public void setEnabled(boolean enabled) {
		mSpinner.setEnabled(enabled);
	}
	
	public LockType getLockType() {
		
		// The adapter stores each type's code, and LockType.valueOf turns the code at the selected
		// row back into a LockType.
		int position = mSpinner.getSelectedItemPosition();
		return LockType.valueOf(mAdapter.getValue(position));
	}
	
	public void setLockType(LockType type) {
		
		// The adapter finds the row holding this type's code, and that row becomes the selection.
		int position = mAdapter.indexOf(type.getCode());
		mSpinner.setSelection(position);
	}
}
