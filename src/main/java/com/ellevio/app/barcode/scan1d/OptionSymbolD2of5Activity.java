/*
 * Shows a screen for the scanner's D2of5 minimum and maximum length settings. On creation it reads
 * both values into the length widget. When the set button is pressed, it writes the edited pair
 * back. The scanner comes from ATScanManager.getInstance(), and its parameter object handles both
 * the read and the write. A successful write returns RESULT_OK and closes the screen; a failed one
 * shows a toast and leaves the screen open.
 */
package com.ellevio.app.barcode.scan1d;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.widget.SymbolLength;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.params.ATScan1dParameter;

public class OptionSymbolD2of5Activity extends Activity implements View.OnClickListener {
	private static final String TAG = OptionSymbolD2of5Activity.class.getSimpleName();

	private ATScanner mScanner;
	private ATScan1dParameter mParam;

	private SymbolLength wgtLength;
	private Button btnSetOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_option_1d_symbol_discrete2of5);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mScanner = ATScanManager.getInstance();
		// The cast throws ClassCastException if the scanner's parameter object is not an
		// ATScan1dParameter.
		mParam = (ATScan1dParameter) mScanner.getParameter();

		wgtLength = (SymbolLength) findViewById(R.id.length);

		btnSetOption = (Button) findViewById(R.id.set_option);
		btnSetOption.setOnClickListener(this);

		// This runs last because loadOption needs both mParam and wgtLength already assigned.
		loadOption();
	}

	@Override
	protected void onDestroy() {
		ATScanManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		SSIParamValueList param;

		switch (view.getId()) {
		case R.id.set_option:
			param = new SSIParamValueList();
			// Length1 maps to the minimum and Length2 to the maximum, mirroring setLength in
			// loadOption; both go in one list so a single setParams call applies them.
			param.add(SSIParamName.D2of5_Length_Min, wgtLength.getLength1());
			param.add(SSIParamName.D2of5_Length_Max, wgtLength.getLength2());

			if (mParam.setParams(param)) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void loadOption() {
		SSIParamValueList param = mParam.getParams(new SSIParamName[] { SSIParamName.D2of5_Length_Min,
				SSIParamName.D2of5_Length_Max });
		// The argument order is minimum then maximum, matching how onClick reads getLength1 and
		// getLength2 back.
		wgtLength.setLength((Integer) param.getValueAt(SSIParamName.D2of5_Length_Min),
				(Integer) param.getValueAt(SSIParamName.D2of5_Length_Max));
	}
}
