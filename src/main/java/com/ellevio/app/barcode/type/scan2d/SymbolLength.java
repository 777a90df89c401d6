/*
 * Binds a pair of spinners, R.id.min and R.id.max in the given activity, to two integer length
 * parameters of an ATScan2d911Parameter. fill populates each spinner with every integer in the
 * range the parameter reports, and load then selects the current values. save reads both
 * selections back and writes them in one setParams call. The parameter names given at construction
 * tie each spinner to its setting.
 */
package com.ellevio.app.barcode.type.scan2d;

import android.app.Activity;
import android.widget.Spinner;

import com.ellevio.R;
import com.ellevio.app.barcode.adapter.ValueAdapter;
import com.ellevio.app.barcode.adapter.ValueItem;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;
import com.ellevio.lib.dev.barcode.type.RangeIntValue;

public class SymbolLength {

	private Spinner							spnMin;
	private ValueAdapter<Integer>			adpMin;
	private Spinner							spnMax;
	private ValueAdapter<Integer>			adpMax;
	private Param2dName						min;
	private Param2dName						max;
	
	public SymbolLength(Activity activity, Param2dName min, Param2dName max) {
		
		spnMin = (Spinner)activity.findViewById(R.id.min);
		adpMin = new ValueAdapter<Integer>(activity);
		spnMin.setAdapter(adpMin);
		
		spnMax = (Spinner)activity.findViewById(R.id.max);
		adpMax = new ValueAdapter<Integer>(activity);
		spnMax.setAdapter(adpMax);
		
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Same as the three-argument constructor but fills the spinners at once, so a later load fills
	 * them again.
	 */
	public SymbolLength(Activity activity, Param2dName min, Param2dName max, ATScan2d911Parameter parameter) {
		
		spnMin = (Spinner)activity.findViewById(R.id.min);
		adpMin = new ValueAdapter<Integer>(activity);
		spnMin.setAdapter(adpMin);
		
		spnMax = (Spinner)activity.findViewById(R.id.max);
		adpMax = new ValueAdapter<Integer>(activity);
		spnMax.setAdapter(adpMax);
		
		this.min = min;
		this.max = max;
		
		fill(parameter);
	}

	public void load(ATScan2d911Parameter parameter) {
		
		// Filling has to come first, because setValue finds values by adapter position and an
		// empty adapter has nothing to select.
		fill(parameter);
		
		Param2dValueList param = parameter.getParams(new Param2dName[] { min, max });
		setValue(
				param.getValueAt(min),
				param.getValueAt(max));
		
	}
	
	public boolean save(ATScan2d911Parameter parameter) {
		
		Param2dValueList param = new Param2dValueList();
		param.add(getMin());
		param.add(getMax());
		
		if (parameter.setParams(param) == false) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Appends without clearing, so each call adds the whole range again.
	 */
	public void fill(ATScan2d911Parameter parameter)  {

		RangeIntValue min = parameter.getParamRange(this.min);
		fillValueAdapter(adpMin, min);

		RangeIntValue max = parameter.getParamRange(this.max);
		fillValueAdapter(adpMax, max);

	}
	
	public void setValue(Object min, Object max) {
		
		// A null value fails when it is unboxed, and a non-Integer value fails on the cast.
		selectSpinner(spnMin, adpMin, (Integer)min);
		selectSpinner(spnMax, adpMax, (Integer)max);
	}
	
	public Param2dValue getMin() {
		return new Param2dValue(min, Integer.valueOf(getValue(spnMin, adpMin)));
	}

	public Param2dValue getMax() {
		return new Param2dValue(max, Integer.valueOf(getValue(spnMax, adpMax)));
	}
	
	private void fillValueAdapter(ValueAdapter<Integer> adapter, RangeIntValue range) {
		
		// The range is inclusive at both ends: a range of 1 to 4 adds items labelled "1" to "4"
		// with values 1 to 4, and a max below min adds nothing.
		for(int ii = range.getMin(); ii <= range.getMax(); ii++) {
			adapter.add(new ValueItem<Integer>("" + ii, ii));
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void selectSpinner(Spinner spinner, ValueAdapter<Integer> adapter, int value) {
		
		spinner.setSelection(adapter.getPosition(value));
	}
	
	private int getValue(Spinner spinner, ValueAdapter<Integer> adapter) {
		
		Integer item = adapter.getItem(
				spinner.getSelectedItemPosition()
				);
		
		return item.intValue();
	}
	
}
