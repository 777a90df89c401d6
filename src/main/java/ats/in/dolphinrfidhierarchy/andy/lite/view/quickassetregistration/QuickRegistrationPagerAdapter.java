/*
 * Keeps the two quick registration settings pages of a ViewPager, building a new fragment on each
 * request.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The quick registration settings pages: master (0) and generic (1).
 */
public class QuickRegistrationPagerAdapter extends FragmentPagerAdapter {
	public QuickRegistrationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 gives the generic page, and getCount of 2 keeps the pager to
		// positions 0 and 1.
		switch (position) {
		case 0:
			return new QuickMasterFragment();
		default:
			return new QuickGenericFragment();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}
}
