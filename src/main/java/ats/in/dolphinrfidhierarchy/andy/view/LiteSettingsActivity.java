package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueReceiveSettings;

/**
 * Tab host for the lite settings. Each tab runs its own activity, in this order: Database (0),
 * Email (1), Image (2), Additional (3), Issue/Receive (4). The Additional tab shows
 * DeviceRegistrationActivity.
 */
public class LiteSettingsActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_settings_xml);
		TabHost tabHost = getTabHost();
		
		// Each tab label is a styled TextView rather than plain text, so that all the indicators
		// share the same background, colour and padding.
		TextView textView = new TextView(this);
		textView.setText("Database Settings");
		textView.setTextColor(Color.BLACK);
		textView.setPadding(8, 9, 8, 9);
		textView.setBackgroundResource(R.drawable.back);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		
		// The tab tag is the identifier used to look up the tab, while the TextView is only its
		// label.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("Database").setIndicator(textView).setContent(
				new Intent(this, DatabaseSettingActivity.class));
		tabHost.addTab(tabSpec);
		
		
		
		TextView textView2 = new TextView(this);
		textView2.setText("Email Settings");
		textView2.setTextColor(Color.BLACK);
		textView2.setBackgroundResource(R.drawable.back);
		textView2.setPadding(8, 9, 8, 9);		
		textView2.setTextSize(14);
		textView2.setGravity(Gravity.CENTER);
		
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Email").setIndicator(textView2).setContent(new Intent(this, EmailSettingActivity.class));
		tabHost.addTab(tabSpec2);
		
		//Image
		
		TextView textView3 = new TextView(this);
		textView3.setText("Image");
		textView3.setTextColor(Color.BLACK);
		textView3.setPadding(8, 9, 8, 9);
		textView3.setBackgroundResource(R.drawable.back);
		textView3.setTextSize(14);
		textView3.setGravity(Gravity.CENTER);
		
		TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Image").setIndicator(textView3).setContent(new Intent(this, ImageServerSettingActivity.class));
		tabHost.addTab(tabSpec3);
		
		TextView textView4 = new TextView(this);
		textView4.setText("Additional");
		textView4.setTextColor(Color.BLACK);
		textView4.setPadding(8, 9, 8, 9);
		textView4.setBackgroundResource(R.drawable.back);
		textView4.setTextSize(14);
		textView4.setGravity(Gravity.CENTER);
		
		// The tab order sets the indices that setCurrentTab uses. Adding a tab before this one
		// shifts Additional to a different index.
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("Additional").setIndicator(textView4).setContent(new Intent(this, DeviceRegistrationActivity.class));
		tabHost.addTab(tabSpec4);

		// Issue/Receive shows, read-only, the settings that the quick issue and receive
		// screens load from the server.
		TextView textView5 = new TextView(this);
		textView5.setText("Issue/Receive");
		textView5.setTextColor(Color.BLACK);
		textView5.setPadding(8, 9, 8, 9);
		textView5.setBackgroundResource(R.drawable.back);
		textView5.setTextSize(14);
		textView5.setGravity(Gravity.CENTER);

		TabHost.TabSpec tabSpec5 = tabHost.newTabSpec("IssueReceive").setIndicator(textView5).setContent(new Intent(this, IssueReceiveSettings.class));
		tabHost.addTab(tabSpec5);
	}
}
