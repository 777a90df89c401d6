/*
 * Shows a two-tab screen: the first tab embeds LocalMaintenanceHistoryPreview and the second
 * embeds LocalMaintenanceChecklist, each started as a child activity from an Intent. An
 * uncaught-exception handler is installed before the layout is inflated.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.localmaintenancehistory;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;

public class AssetLocalHistoryActivity extends TabActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler also applies
		// to every other thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_asset_history);

		TabHost tabHost = getTabHost();
		// Tab for the maintenance history
		TabHost.TabSpec localHistoryPreviewspec = tabHost.newTabSpec("Maintenance History");
		// setting Title for the Tab
		localHistoryPreviewspec.setIndicator("Maintenance History");
		Intent localHistoryPreviewIntent = new Intent(this, LocalMaintenanceHistoryPreview.class);
		localHistoryPreviewspec.setContent(localHistoryPreviewIntent);

		// Tab for the maintenance checklist
		TabHost.TabSpec checklistIntent = tabHost.newTabSpec("Maintenance Checklist");        
		checklistIntent.setIndicator("Maintenance Checklist");
		Intent intent2 = new Intent(this, LocalMaintenanceChecklist.class);
		checklistIntent.setContent(intent2);
		
		// Tabs appear in the order they are added, and TabHost makes the first added tab current.
		// The history tab therefore opens first.
		tabHost.addTab(localHistoryPreviewspec);
		tabHost.addTab(checklistIntent);
	}
}
