package ats.in.dolphinrfidhierarchy.andy.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The Lite settings pages. The database settings are the one page kept as a fragment; the
 * email, image and device settings are activities of their own (see LiteSettingsActivity).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new DatabaseSettingFragment();
	}

	@Override
	public int getCount() {
		return 1;
	}
}
