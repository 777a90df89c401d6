/*
 * Shows a serial-number read and then a write in a text view, appending a line before and after
 * each TestEmbiSDKUtility call. An InstantiationException stops the remaining calls, and its trace
 * is printed.
 */
package com.dravevan.embidroid.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravevan.embidroid.R;
import com.dravevan.embidroid.TestEmbiSDKUtility;

public class AboutActivity extends EmbiDroidActivity {

	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// callMethods appends to this view, so it must be found before that call.
		mTextView = (TextView) findViewById(R.id.textDeviceAbout);
		
			try {
				callMethods();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
	}
	
	private void callMethods() throws InstantiationException {
		
		// Call method getSerialNumber

		mTextView.append("Calling method boolean getSerialNumber() / 0x3B" + "\n");
		
		String result = TestEmbiSDKUtility.getSerialNumber();
	
		mTextView.append("Returning from boolean getSerialNumber() / 0x3B  with in" + "getSerialNumber " + result + "\n");
		
		// Call method setSerialNumber
		
		mTextView.append("Calling method boolean setSerialNumber(char[] serialNumber) / 0x3A"+ "\n");
		
		// The read comes before the write, so the serial shown above is the value from before
		// setSerialNumber runs.
		String info =TestEmbiSDKUtility.setSerialNumber();
		
		mTextView.append("Returning from boolean setSerialNumber(char[] serialNumber) / 0x3A" + "  with infos " + info + "\n");
		
	}

}
