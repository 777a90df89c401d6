/*
 * Preference screen whose entries are loaded from the maintenance_settings XML resource when the
 * activity is created.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ats.in.dolphinrfidhierarchy.andy.R;

public class MaintenanceSettings extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.maintenance_settings);
	}
}
