/*
 * Shows a two-tab host, GPRS (tab 0, LiveSettingsActivity) and WiFi (tab 1, LiteSettingsActivity),
 * with a Live and a Lite button to choose between them. setupView wraps both buttons in
 * ButtonEntity objects. Their onClick either shows the tab strip and selects tab 0, or hides the
 * strip and selects tab 1. onCreate must call setupView before it builds the ButtonTab from
 * buttonGroup. The Parameters.ISLIVE and ISLITE flags decide the starting tab and which buttons
 * stay clickable.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * Tab host holding the GPRS and WiFi setting activities.
 */
public class LiveSettingsTab extends TabActivity implements View.OnClickListener {
	private DolphinLiteApplication mApp;
	TabHost tabHost;
	Button btnLive, btnLite;
	/**
	 * Index 0 is Live and index 1 is Lite, matching the tab indices they select.
	 */
	ButtonEntity[] buttonGroup;
	ButtonTab buttonTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_setting_xml);
		mApp = (DolphinLiteApplication) getApplicationContext();

		// setupView reads drawables through tabHost.getResources(), so tabHost must be assigned
		// first.
		tabHost = getTabHost();
		setupView();
		
		TextView textView = new TextView(this);
	    textView.setText("GPRS");
	    textView.setTextColor(Color.BLACK);
	    textView.setPadding(8, 9, 8, 9);
	    textView.setBackgroundResource(R.drawable.back);
	    textView.setTextSize(14);
	    textView.setGravity(Gravity.CENTER);
		
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("GPRS").setIndicator(textView).setContent(
				new Intent(this, LiveSettingsActivity.class));
		tabHost.addTab(tabSpec1);

		TextView textView1 = new TextView(this);
		textView1.setText("WiFi");
		textView1.setTextColor(Color.BLACK);
		textView1.setBackgroundResource(R.drawable.back);
		textView1.setPadding(8, 9, 8, 9);		
		textView1.setTextSize(14);
		textView1.setGravity(Gravity.CENTER);
		
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("WiFi").setIndicator(textView1).setContent(
				new Intent(this, LiteSettingsActivity.class));
		tabHost.addTab(tabSpec2);
		
		// The index is 0 (Live) when ISLIVE is true and 1 (Lite) otherwise; it is passed to
		// ButtonTab along with the two-button group.
		int startLite = Parameters.ISLIVE == true ? 0 : 1;
		buttonTab = new ButtonTab(buttonGroup, startLite);

		// Without live mode, the Live button cannot be clicked, the tab strip is hidden, WiFi is
		// shown, and the Lite button is highlighted to match.
		if (!Parameters.ISLIVE) {
			btnLive.setClickable(false);
			tabHost.getTabWidget().setVisibility(View.GONE);
			tabHost.setCurrentTab(1);
			buttonTab.setupHighlight(buttonTab.getButtonGroup()[1]);
		}

		// Only the Lite button's clickable flag changes; the current tab and the strip visibility
		// stay as already set.
		if (!Parameters.ISLITE) {
			btnLite.setClickable(false);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The static field is overwritten on each start, so it holds whichever of these activities
		// started last.
		DolphinLiteApplication.applicationCon = this;

	}

	@Override
	public void onClick(View v) {

		// Each case repeats the matching ButtonEntity handler from setupView, so both paths leave
		// the same tab and strip visibility.
		switch (v.getId()) {


		case R.id.buttonLite:

			tabHost.getTabWidget().setVisibility(View.GONE);
			tabHost.setCurrentTab(1);

			break;

		case R.id.buttonLive:
			tabHost.getTabWidget().setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(0);
			break;

		}

	}

	public void setupView() {
		
		btnLive = (Button) findViewById(R.id.buttonLive);
		btnLite = (Button) findViewById(R.id.buttonLite);

		ButtonEntity btnLiveEntity = new ButtonEntity(btnLive) {

			@Override
			public void onClick() {
				tabHost.getTabWidget().setVisibility(View.VISIBLE);
				tabHost.setCurrentTab(0);

			}
		};
		btnLiveEntity.setDefaultImage(tabHost.getResources().getDrawable(
				R.drawable.silver_button_left));
		btnLiveEntity.setHighlightImage(tabHost.getResources().getDrawable(
				R.drawable.green_button_left));
		btnLiveEntity.setTextColorDefault(Color.GRAY);
		btnLiveEntity.setTextColorHighlight(Color.WHITE);

		ButtonEntity btnLiteEntity = new ButtonEntity(btnLite) {

			@Override
			public void onClick() {
				tabHost.getTabWidget().setVisibility(View.GONE);
				tabHost.setCurrentTab(1);

			}
		};
		btnLiteEntity.setDefaultImage(tabHost.getResources().getDrawable(
				R.drawable.silver_button_right));
		btnLiteEntity.setHighlightImage(tabHost.getResources().getDrawable(
				R.drawable.green_button_right));
		btnLiteEntity.setTextColorDefault(Color.GRAY);
		btnLiteEntity.setTextColorHighlight(Color.WHITE);

		// This array order is the order ButtonTab receives, and onCreate's index 1 highlight
		// relies on Lite being second.
		buttonGroup = new ButtonEntity[] { btnLiveEntity, btnLiteEntity };
	}
}
