/*
 * Hosts two tabs, maintenance history and maintenance checklist. Each tab runs its own activity,
 * MaintenanceHistoryPreview or MaintenanceChecklist, started from an Intent. Each tab's tag and
 * indicator title use the same text.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;

public class AssetHistoryActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so a failure while building the tabs also reaches
		// ExceptionHandler; it becomes the default for every thread of the process, not just this
		// screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(AssetHistoryActivity.this));

		setContentView(R.layout.activity_asset_history);
		
		
		TabHost tabHost = getTabHost();

		// Tab for maintenance history
		TabHost.TabSpec photospec = tabHost.newTabSpec("Maintenance History");
		// setting Title for the Tab
		photospec.setIndicator("Maintenance History");
		Intent photosIntent = new Intent(this, MaintenanceHistoryPreview.class);
		photospec.setContent(photosIntent);

		// Tab for maintenance checklist
		TabHost.TabSpec songspec = tabHost.newTabSpec("Maintenance Checklist");
		songspec.setIndicator("Maintenance Checklist");
		Intent songsIntent = new Intent(this, MaintenanceChecklist.class);
		songspec.setContent(songsIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(photospec);
		tabHost.addTab(songspec);
	}

	

}
