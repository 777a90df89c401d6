/*
 * Builds a six-tab screen from the platform TabHost, with each tab's content being a launched
 * activity. Only three activity classes back the six tabs: Master and Capture both open
 * AssetTagTagSyncByTagActivity, Generic and Upload both open AssetTagTagSyncByDateActivity, and
 * Info and DB both open AssetTagTagSyncByMiscActivity. The change listener must be registered
 * before the tabs are added, and it records the index of the visible tab in selectedTabIndex.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByDateActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByMiscActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby.AssetTagTagSyncByTagActivity;

public class AssetRegistrationMainActivity extends TabActivity {

	
	/**
	 * Index of the tab shown last, updated by the change listener each time the user switches
	 * tabs.
	 */
	int selectedTabIndex;
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize tab host
		tabHost = getTabHost();
		//Register onTabChangeListener
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {			
			// getCurrentTab reports the position in the order tabs were added, so switching to
			// Capture logs and stores 3, and DB stores 5.
			@Override
			public void onTabChanged(String tabId) {
				Log.i("***Selected Tab", "Im currently in tab with index::"+tabHost.getCurrentTab());
				selectedTabIndex = tabHost.getCurrentTab();
			}
		});

		// tab1
		TabHost.TabSpec tabspec1 = tabHost.newTabSpec("Master");
		tabspec1.setIndicator("Master", null);
		tabspec1.setContent(new Intent(this, AssetTagTagSyncByTagActivity.class));
		
		
		// tab2
		TabHost.TabSpec tabspec2 = tabHost.newTabSpec("Generic");
		tabspec2.setIndicator("Generic", null);
		tabspec2.setContent(new Intent(this, AssetTagTagSyncByDateActivity.class));
		
		// tab3
		TabHost.TabSpec tabspec3 = tabHost.newTabSpec("Info");
		tabspec3.setIndicator("Info", null);
		tabspec3.setContent(new Intent(this, AssetTagTagSyncByMiscActivity.class));
		
		// tab4
		TabHost.TabSpec tabspec4 = tabHost.newTabSpec("Capture");
		// This tab gets its own Intent but names the same class as Master, so it shows a second,
		// separate instance of that screen.
		tabspec4.setIndicator("Capture", null);
		tabspec4.setContent(new Intent(this, AssetTagTagSyncByTagActivity.class));
		
		// tab5
		TabHost.TabSpec tabspec5 = tabHost.newTabSpec("Upload");
		tabspec5.setIndicator("Upload", null);
		tabspec5.setContent(new Intent(this, AssetTagTagSyncByDateActivity.class));
		
		// tab6
		TabHost.TabSpec tabspec6 = tabHost.newTabSpec("DB");
		tabspec6.setIndicator("DB", null);
		tabspec6.setContent(new Intent(this, AssetTagTagSyncByMiscActivity.class));

		// add all tabs
		tabHost.addTab(tabspec1);
		tabHost.addTab(tabspec2);
		tabHost.addTab(tabspec3);
		tabHost.addTab(tabspec4);
		tabHost.addTab(tabspec5);
		tabHost.addTab(tabspec6);
		
		initialiseUIFields();
		
	}

	private void initialiseUIFields() {
		
		
	}

}
