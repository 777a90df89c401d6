/*
 * A screen for RFID multi-read with a single button that starts reading. Every tag reported
 * through any actionOnTag overload ends in the one-argument version, which passes the tag value to
 * the static listener. When the base class switches the button back to "Start read", reading is
 * over and the activity finishes itself. Single-read callbacks are ignored. The inherited
 * avoidDuplicate flag is cleared on resume and set on pause.
 */
package ats.in.dolphinrfidhierarchy.andy.view.ilmspicklist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

public class DummyActivity extends BaseListActivity {
	/**
	 * This must be assigned before reading starts. Only one listener exists for all instances.
	 */
	public static DummyListener listener;
	Button buttonStop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		buttonStop = (Button) findViewById(R.id.buttonStop);
		buttonStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts multi-read. The base class then reports progress through the label-change
				// callbacks below.
				startMultiRead();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		avoidDuplicate = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		avoidDuplicate = true;
	}

	@Override
	public void actionOnTag(String tagValue) {
		listener.onReadTag(tagValue);
	}

	@Override
	public void onSingleRead(String tagValue) {

	}

	@Override
	public void changeButtonLableToStart() {
		buttonStop.setText("Start read");
		// The activity closes as soon as reading stops, so the screen lasts for one read session
		// only.
		finish();
	}

	@Override
	public void changeButtonLableToStop() {
		buttonStop.setText("Stop read");
	}

	@Override
	public void actionOnTag(String tagValue, float rssi) {
		actionOnTag(tagValue);
	}

	@Override
	public void onSingleRead(String tagValue, float rssi) {

	}

	@Override
	public void actionOnTag(String tagValue, String usrDt, String tempLog, String modDt) {
		// modDt is parsed as the float argument, and the one-argument overload then ignores it. A
		// value that is not a number throws NumberFormatException, and the tag is then not
		// forwarded.
		actionOnTag(tagValue,Float.parseFloat(modDt));
	}

	@Override
	public void onSingleRead(String tagValue, String usrDt, String tempLog, String modDt) {

	}
}
