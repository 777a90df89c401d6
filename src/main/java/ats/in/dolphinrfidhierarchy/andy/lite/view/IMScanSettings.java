/*
 * Shows the scan settings screen inflated from the scan_settings XML; PreferenceActivity saves the
 * chosen values to the default shared preferences.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ats.in.dolphinrfidhierarchy.andy.R;

public class IMScanSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.scan_settings);
		
	}
}
