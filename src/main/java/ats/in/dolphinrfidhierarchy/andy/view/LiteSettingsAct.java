/*
 * Shows a ViewPager whose pages come from MyFragmentPagerAdapter, built on the support
 * FragmentManager.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import ats.in.dolphinrfidhierarchy.andy.R;

public class LiteSettingsAct extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lite_settings);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager mgr = getSupportFragmentManager();
		// The layout must hold R.id.pager; the adapter alone decides which pages appear.
		pager.setAdapter(new MyFragmentPagerAdapter(mgr));

	}
}
