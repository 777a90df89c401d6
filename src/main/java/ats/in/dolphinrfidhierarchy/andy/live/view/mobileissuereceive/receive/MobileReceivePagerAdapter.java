package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueChecklistFragment;

/**
 * The mobile receive pages: info (0, where the tag is read), photo and signature (1),
 * checklist (2). The checklist page is made when the photo page shows, after the asset is read,
 * so it shows that asset's checklist. The fragments are kept so tag reads reach the info page.
 */
public class MobileReceivePagerAdapter extends FragmentPagerAdapter {
	private final Fragment[] fragments = new Fragment[3];

	public MobileReceivePagerAdapter(FragmentManager fm) {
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
			return ReceiveInfoFragment.newInstance();
		case 1:
			return ReceivePhotoFragment.newInstance();
		default:
			return IssueChecklistFragment.newInstance();
		}
	}

	@Override
	public int getCount() {
		return 3;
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
