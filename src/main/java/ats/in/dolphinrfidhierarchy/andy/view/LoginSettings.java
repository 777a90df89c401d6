package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

public class LoginSettings extends TabActivity {

	private DolphinLiteApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler is process-wide and is set before anything else, so that a crash during
		// setup is also caught. It holds a reference to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				LoginSettings.this));

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.login_settings_activity);

		mApp = (DolphinLiteApplication) getApplicationContext();

		TabHost mTabHost = getTabHost();
		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("LIVE");
		// Set the Tab name and Activity
		// that will be opened when particular Tab will be selected
		tabSpec1.setIndicator("LIVE");
		tabSpec1.setContent(new Intent(this, LiveSettingsTab.class));

		TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("LITE");
		// Set the Tab name and Activity
		// that will be opened when particular Tab will be selected
		 tabSpec2.setIndicator("LITE");
		tabSpec2.setContent(new Intent(this, LiteSettingsActivity.class));

		// Add both tabs to the TabHost
		mTabHost.addTab(tabSpec1);
		mTabHost.addTab(tabSpec2);
		// The indices are valid only after both tabs are added: 0 is LIVE and 1 is LITE. Without
		// live mode, the LIVE tab is disabled and LITE is shown.
		if (!Parameters.ISLIVE) {
			mTabHost.getTabWidget().getChildAt(0).setEnabled(false);
			mTabHost.setCurrentTab(1);
		}

		if (!Parameters.ISLITE)
			mTabHost.getTabWidget().getChildAt(1).setEnabled(false);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Makes this activity the static application context while it is in front.
		DolphinLiteApplication.applicationCon = this;

	}
}
