/*
 * A settings screen that reads five scanner options (linear-code security level, laser on time,
 * timeout between the same symbol, beep after good decode and beeper volume), shows them in
 * spinners and a checkbox, and writes the chosen values back in one batch when the set button is
 * clicked. onCreate fills every adapter with its full list of choices and only then calls
 * loadOption, which moves each widget to the value currently on the device. The parameter object
 * comes from the scanner held by ATScanManager. A successful write returns RESULT_OK and closes
 * the screen, and a failed one shows a toast and leaves it open.
 */
package com.ellevio.app.barcode.SE4710;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.adapter.ValueAdapter;
import com.ellevio.app.barcode.adapter.ValueItem;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d511MParameter;
import com.ellevio.lib.dev.barcode.type.ssi.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIScanAngleType;

public class OptionGeneralConfigActivity extends Activity implements View.OnClickListener {

	private static final String TAG = OptionGeneralConfigActivity.class.getSimpleName();

	/**
	 * The bounds count tenths of a second, so 5 to 99 gives spinner entries from 0.5 sec to 9.9
	 * sec.
	 */
	private static final int MIN_LASER_ON_TIME = 5;
	private static final int MAX_LASER_ON_TIME = 99;

	/**
	 * A lower bound of 0 puts a 0.0 sec entry first in the list, so the range runs from 0.0 to 9.9
	 * sec.
	 */
	private static final int MIN_TIMEOUT_BETWEEN_SAME_SYMBOL = 0;
	private static final int MAX_TIMEOUT_BETWEEN_SAME_SYMBOL = 99;

	private static final int MIN_AIM_DURATION = 0;
	private static final int MAX_AIM_DURATION = 99;

	private ATScanner mScanner;
	private ATScan2d511MParameter mParam;

	private ValueAdapter<LinearCodeTypeSecurityLevel> adpLevel;
	private ValueAdapter<Float> adpLaserOnTime;
	private ValueAdapter<Float> adpTimeout;
	private ValueAdapter<SSIBeepVolumeType> adpBeepVolume;

	private ValueAdapter<Float> adpAimDuration;
	private ValueAdapter<SSIScanAngleType> adpScanAngle;

	private Spinner spnLevel;
	private CheckBox chkBidirect;
	private Spinner spnLaserOnTime;
	private Spinner spnTimeout;
	private CheckBox chkBeep;
	private Spinner spnBeepVolume;
	private Button btnSetOption;
	private TextView txtLevel;

	private Spinner spnAimDuration;
	private Spinner spnScanAngle;
	private LinearLayout scanAngle_lnl;
	private LinearLayout aimDuration_lnl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_1d_general_config);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mScanner = ATScanManager.getInstance();
		// The cast requires the scanner's parameter object to be an ATScan2d511MParameter,
		// otherwise it throws ClassCastException.
		mParam = (ATScan2d511MParameter) mScanner.getParameter();

		spnLevel = (Spinner) findViewById(R.id.linear_code_type_security_level);
		adpLevel = new ValueAdapter<LinearCodeTypeSecurityLevel>(this);
		for (LinearCodeTypeSecurityLevel item : LinearCodeTypeSecurityLevel.values()) {
			adpLevel.add(new ValueItem(item.toString(), item));
		}
		spnLevel.setAdapter(adpLevel);

		chkBidirect = (CheckBox) findViewById(R.id.bidirectional_redundancy);

		spnScanAngle = (Spinner) findViewById(R.id.scan_angle);
		adpScanAngle = new ValueAdapter<SSIScanAngleType>(this);
		for (SSIScanAngleType item : SSIScanAngleType.values()) {
			adpScanAngle.add(new ValueItem(item.toString(), item));
		}
		spnScanAngle.setAdapter(adpScanAngle);

		spnLaserOnTime = (Spinner) findViewById(R.id.laser_on_time);
		adpLaserOnTime = new ValueAdapter<Float>(this);
		// This entry sits at position 0, before the generated times, and its value of 25.5f lies
		// outside their 0.5 to 9.9 range, so it never matches any of them.
		adpLaserOnTime.add(new ValueItem("Not Used", 25.5f));
		for (int i = MIN_LASER_ON_TIME; i <= MAX_LASER_ON_TIME; i++) {
			// Each step divides by 10f, so i = 5 yields the value 0.5f with the label "0.5 sec".
			adpLaserOnTime.add(new ValueItem(String.format("%.1f sec", i / 10f), i / 10f));
		}
		spnLaserOnTime.setAdapter(adpLaserOnTime);

		spnAimDuration = (Spinner) findViewById(R.id.aim_duration);
		adpAimDuration = new ValueAdapter<Float>(this);
		for (int i = MIN_AIM_DURATION; i <= MAX_AIM_DURATION; i++) {
			adpAimDuration.add(new ValueItem(String.format("%.1f sec", i / 10f), i / 10f));
		}
		spnAimDuration.setAdapter(adpAimDuration);

		spnTimeout = (Spinner) findViewById(R.id.time_out_between_same_symbol);
		adpTimeout = new ValueAdapter<Float>(this);
		for (int i = MIN_TIMEOUT_BETWEEN_SAME_SYMBOL; i <= MAX_TIMEOUT_BETWEEN_SAME_SYMBOL; i++) {
			adpTimeout.add(new ValueItem(String.format("%.1f sec", i / 10f), i / 10f));
		}
		spnTimeout.setAdapter(adpTimeout);

		chkBeep = (CheckBox) findViewById(R.id.beep_after_good_decode);

		spnBeepVolume = (Spinner) findViewById(R.id.beeper_volume);
		adpBeepVolume = new ValueAdapter<SSIBeepVolumeType>(this);
		for (SSIBeepVolumeType item : SSIBeepVolumeType.values()) {
			adpBeepVolume.add(new ValueItem(item.toString(), item));
		}
		spnBeepVolume.setAdapter(adpBeepVolume);

		btnSetOption = (Button) findViewById(R.id.set_option);
		btnSetOption.setOnClickListener(this);

		txtLevel = (TextView) findViewById(R.id.linear_code_type_security_level_txt);

		scanAngle_lnl = (LinearLayout) findViewById(R.id.scan_angle_lnl);
		aimDuration_lnl = (LinearLayout) findViewById(R.id.aim_duration_lnl);

		// The security level row is hidden, yet loadOption still selects its current value and
		// onClick sends that value back, so it is rewritten unchanged unless selected some other
		// way.
		txtLevel.setVisibility(View.GONE);
		spnLevel.setVisibility(View.GONE);
		chkBidirect.setVisibility(View.GONE);

		scanAngle_lnl.setVisibility(View.GONE);
		aimDuration_lnl.setVisibility(View.GONE);

		// The adapters must be filled before this call, because loadOption looks up each device
		// value's position in them.
		loadOption();
	}

	@Override
	protected void onDestroy() {
		// The manager is told to clean up before the framework's own teardown runs.
		ATScanManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (R.id.set_option == v.getId()) {
			// The list holds the same five names that loadOption reads, so every value shown on
			// screen is written back.
			SSIParamValueList list = new SSIParamValueList();
			list.add(SSIParamName.LinearCodeTypeSecurityLevels,
					adpLevel.getItem(spnLevel.getSelectedItemPosition()));
			list.add(SSIParamName.LaserOnTime, adpLaserOnTime.getItem(spnLaserOnTime.getSelectedItemPosition()));
			list.add(SSIParamName.TimeoutBetweenSameSymbol,
					adpTimeout.getItem(spnTimeout.getSelectedItemPosition()));
			list.add(SSIParamName.BeepAfterGoodDecode, chkBeep.isChecked());
			list.add(SSIParamName.BeeperVolume, adpBeepVolume.getItem(spnBeepVolume.getSelectedItemPosition()));

			// setParams reports success as a boolean. On failure the screen stays open with the
			// user's choices intact, so they can press the button again.
			if (mParam.setParams(list)) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow closes the screen without writing anything and sets no result, so the
		// caller receives the default RESULT_CANCELED.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Fetches all five values in one getParams call, then maps each back to a widget.
	 */
	private void loadOption() {
		SSIParamName[] names = new SSIParamName[] { SSIParamName.LinearCodeTypeSecurityLevels,
				SSIParamName.LaserOnTime, SSIParamName.TimeoutBetweenSameSymbol,
				SSIParamName.BeepAfterGoodDecode, SSIParamName.BeeperVolume, };
		SSIParamValueList val = mParam.getParams(names);

		// Enum and Float values are turned back into spinner positions by the adapters that
		// onCreate filled.
		spnLevel.setSelection(adpLevel.getPosition((LinearCodeTypeSecurityLevel) val
				.getValueAt(SSIParamName.LinearCodeTypeSecurityLevels)));
		spnLaserOnTime.setSelection(adpLaserOnTime.getPosition((Float) val.getValueAt(SSIParamName.LaserOnTime)));
		spnTimeout.setSelection(adpTimeout.getPosition((Float) val
				.getValueAt(SSIParamName.TimeoutBetweenSameSymbol)));
		// The value is unboxed from Boolean, so a null entry here would throw
		// NullPointerException.
		chkBeep.setChecked((Boolean) val.getValueAt(SSIParamName.BeepAfterGoodDecode));
		spnBeepVolume.setSelection(adpBeepVolume.getPosition((SSIBeepVolumeType) val
				.getValueAt(SSIParamName.BeeperVolume)));

	}
}
