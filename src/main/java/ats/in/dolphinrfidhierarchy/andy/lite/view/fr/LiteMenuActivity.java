/*
 * Shows the frag_general_menu layout and hands its ViewPager a pager adapter built on the support
 * fragment manager, so the pages come from that adapter.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.fr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import ats.in.dolphinrfidhierarchy.andy.R;

public class LiteMenuActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_general_menu);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
	    // The support manager matches the v4 FragmentActivity and fragments used here, not the
	    // android.app ones.
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    pager.setAdapter(new MyFragmentPagerAdapter(fragmentManager));
	}
}
