/*
 * Lets the user view and change the 2D scanner's general settings: read timeout, re-read delay,
 * illumination, aimer mode and aimer delay. onCreate takes the shared scanner from ATScanManager,
 * casts its parameter object to ATScan2d911Parameter, binds the widgets and calls loadOption.
 * loadOption first limits the three number fields to the ranges the parameter object reports, then
 * fills every control with its current value. Pressing the set button gathers all five values into
 * one Param2dValueList and applies them in one setParams call, closing with RESULT_OK on success
 * or staying open with a toast on failure.
 */
package com.ellevio.app.barcode.scan2d911;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.widget.ValueSpinner;
import com.ellevio.app.barcode.widget.filter.InputFilterIntMinMax;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;
import com.ellevio.lib.dev.barcode.type.RangeIntValue;
import com.ellevio.lib.dev.barcode.type.scan2d.AimerMode;

public class OptionGeneralConfigActivity extends Activity implements View.OnClickListener {
	private static final String TAG = OptionGeneralConfigActivity.class.getSimpleName();

	//===========================================================
	// Member
	//===========================================================

	// UI Component
	private EditText edtReadTimeout;
	private EditText edtRereadDelay;
	private CheckBox chkIllumination;
	private ValueSpinner<AimerMode> spnAimerMode;
	private EditText edtAimerDelay;
	private Button btnSetOpton;

	// Scan Manager & Parameter
	private ATScan2d911Parameter mParam;
	/**
	 * Shared scanner instance from ATScanManager; mParam is its parameter object, set once in
	 * onCreate and read by both loadOption and onClick.
	 */
	private ATScanner mScanner;

	//===========================================================
	// Override Methods
	//===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_2d_general_config);

		// Shows the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Initialize AT Scanner
		mScanner = ATScanManager.getInstance();
		// The cast requires the scanner's parameter object to be an ATScan2d911Parameter; any
		// other type throws ClassCastException here.
		mParam = (ATScan2d911Parameter)mScanner.getParameter();

		// Initialize UI Component
		edtReadTimeout = (EditText)findViewById(R.id.read_timeout);
		edtRereadDelay = (EditText)findViewById(R.id.reread_delay);
		chkIllumination = (CheckBox)findViewById(R.id.illumination_lights);
		// The aimer mode choices are every AimerMode constant, and the spinner wraps the view with
		// id aimer_mode itself rather than using findViewById.
		spnAimerMode = new ValueSpinner<AimerMode>(this, R.id.aimer_mode, AimerMode.values());
		edtAimerDelay = (EditText)findViewById(R.id.aimer_delay);
		btnSetOpton = (Button)findViewById(R.id.set_option);
		btnSetOpton.setOnClickListener(this);

		// Must run after every widget above is bound, since it sets their filters and their
		// values.
		loadOption();
	}

	@Override
	protected void onDestroy() {
		ATScanManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int nResId = v.getId();
		if(R.id.set_option == nResId) {
			Param2dValueList paramValues = new Param2dValueList();

			// Read Timeout
			int nReadTimeout = 0;
			// An empty or non-numeric field leaves the value at 0, and that 0 is still sent to the
			// scanner; the two fields below behave the same way.
			try {
				nReadTimeout = Integer.parseInt(edtReadTimeout.getText().toString());
			} catch(NumberFormatException nfe) {
			}

			// Re-read Delay
			int nRereadDelay = 0;
			try {
				nRereadDelay = Integer.parseInt(edtRereadDelay.getText().toString());
			} catch(NumberFormatException nfe) {
			}

			// Aimer Delay
			int nAimerDelay = 0;
			try {
				nAimerDelay = Integer.parseInt(edtAimerDelay.getText().toString());
			} catch(NumberFormatException nfe) {
			}

			// All five values go into one list so a single setParams call applies them together;
			// illumination is sent as a boolean and aimer mode as the spinner's selected value.
			paramValues.add(Param2dName.ReadTimeout, nReadTimeout);
			paramValues.add(Param2dName.RereadDelay, nRereadDelay);
			paramValues.add(Param2dName.IlluminationLights, chkIllumination.isChecked());
			paramValues.add(Param2dName.AimerMode, spnAimerMode.getValue());
			paramValues.add(Param2dName.AimerDelay, nAimerDelay);
			// On failure the activity stays open with the entered values, so the user can press
			// the button again.
			if(mParam.setParams(paramValues)) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Implementation Action Bar 'Options Item Selected'
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			// The Up button closes the screen without applying anything, so the result stays at
			// the default RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//===========================================================
	// Implementation Methods
	//===========================================================

	private void loadOption() {
		// Get Parameter Ranges
		Param2dValueList paramRanges = mParam.getParamRanges(new Param2dName[] {
				Param2dName.ReadTimeout,
				Param2dName.RereadDelay,
				Param2dName.AimerDelay
				});
		// Setup Read Timeout Ranges
		RangeIntValue readTimeoutRanges = (RangeIntValue)paramRanges.getValueAt(Param2dName.ReadTimeout);
		// The range filters are installed before loadOption writes the current values below, and
		// TextView applies its input filters to setText as well as to typing.
		edtReadTimeout.setFilters(InputFilterIntMinMax.getFilters(readTimeoutRanges.getMin(), readTimeoutRanges.getMax()));

		// Setup Re-read Delay Ranges
		RangeIntValue rangeRereadDelay = (RangeIntValue)paramRanges.getValueAt(Param2dName.RereadDelay);
		edtRereadDelay.setFilters(InputFilterIntMinMax.getFilters(rangeRereadDelay.getMin(), rangeRereadDelay.getMax()));

		// Setup Aimer Delay Ranges
		RangeIntValue aimerDelayRanges = (RangeIntValue)paramRanges.getValueAt(Param2dName.AimerDelay);
		edtAimerDelay.setFilters(InputFilterIntMinMax.getFilters(aimerDelayRanges.getMin(), aimerDelayRanges.getMax()));

		// Intializes Parameters
		Param2dValueList paramValues = mParam.getParams(new Param2dName[] {
				Param2dName.ReadTimeout,
				Param2dName.RereadDelay,
				Param2dName.IlluminationLights,
				Param2dName.AimerMode,
				Param2dName.AimerDelay
				});
		// Concatenating with an empty string turns the Integer into its decimal text, for example
		// 5 becomes "5".
		edtReadTimeout.setText("" + (Integer)paramValues.getValueAt(Param2dName.ReadTimeout));
		edtRereadDelay.setText("" + (Integer)paramValues.getValueAt(Param2dName.RereadDelay));
		chkIllumination.setChecked((Boolean)paramValues.getValueAt(Param2dName.IlluminationLights));
		spnAimerMode.setValue(paramValues.getValueAt(Param2dName.AimerMode));
		edtAimerDelay.setText("" + (Integer)paramValues.getValueAt(Param2dName.AimerDelay));
	}
}
