/*
 * Keeps the four Lite menu pages of a ViewPager, building a fresh fragment for the page asked for
 * and reporting a fixed page count.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The Lite menu pages: general (0), user (1), asset (2) and vehicle (3) menus.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 gives the vehicle menu, and getCount of 4 keeps the
		// pager to positions 0 through 3.
		switch (position) {
		case 0:
			return new GeneralMenuFragment();
		case 1:
			return new UserMenuFragment();
		case 2:
			return new AssetMenuFragment();
		default:
			return new VehicleMenuFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
