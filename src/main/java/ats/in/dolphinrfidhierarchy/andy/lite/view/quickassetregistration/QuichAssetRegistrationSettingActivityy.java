/*
 * Hosts a pager of quick-registration pages supplied by QuickRegistrationPagerAdapter. It also
 * offers an options menu whose reader-selection item opens one of two reader selection screens,
 * chosen by the device model.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;

public class QuichAssetRegistrationSettingActivityy extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quick_reg_activity);
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		// The adapter is given the support fragment manager, which this support FragmentActivity
		// provides.
		pager.setAdapter(new QuickRegistrationPagerAdapter(fm));
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		System.out.println("inside onStop");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		return true;
	}
	
	@Override	
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{	
		// A model string containing "AT 911" or "AT911N" opens ReaderSelectionActiityAT and any
		// other model opens ReaderSelectionActiity. Either way the call then falls through to the
		// superclass handler.
		if (item.getItemId() == R.id.item_select_reader)
		{
			String s = Build.MODEL;
			if(s.contains("AT 911") || s.contains("AT911N"))
			{
				startActivity(new Intent(getApplication(),ReaderSelectionActiityAT.class));
			}
			else
			{
				startActivity(new Intent(getApplication(),ReaderSelectionActiity.class));						
			}
			
		}
		
		return super.onMenuItemSelected(featureId, item);
	}
	
}
