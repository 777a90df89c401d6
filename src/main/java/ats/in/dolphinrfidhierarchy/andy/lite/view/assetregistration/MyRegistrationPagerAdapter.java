package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * The asset registration pages, in the tab order of AssetRegistrationMainActivity: master (0),
 * generic (1), info (2), capture (3), upload (4) and the local records (5). The fragments are
 * made once and kept, so the activity can hand tag reads and camera results to them.
 */
public class MyRegistrationPagerAdapter extends FragmentPagerAdapter {
	private final Fragment[] fragments = new Fragment[6];

	public MyRegistrationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments[position] == null) {
			fragments[position] = newPage(position);
		}
		return fragments[position];
	}

	private Fragment newPage(int position) {
		switch (position) {
		case 0:
			return new MasterFragment();
		case 1:
			return new GenericFragment();
		case 2:
			return new InfoFragment();
		case 3:
			return new CaptureFragment();
		case 4:
			return new UploadFragment();
		default:
			return new DBFragment();
		}
	}

	@Override
	public int getCount() {
		return 6;
	}

	/**
	 * Keeps the fragment the pager actually shows, also one the fragment manager gave back after
	 * a restart, so getFragment hands reads and results to the page on screen.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments[position] = fragment;
		return fragment;
	}

	/** The fragment of the page at position (made now if the pager has not asked for it yet). */
	public Fragment getFragment(int position) {
		return getItem(position);
	}
}
