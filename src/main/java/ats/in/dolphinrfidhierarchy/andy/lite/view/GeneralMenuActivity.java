/*
 * Shows the lite menu as a grid of tiles, each an icon with a caption, and opens an activity when
 * a tile is tapped. The tap is dispatched by comparing the tapped tile's caption with the same
 * caption expressions used to build the grid. Logout, from its tile or from Back, goes through a
 * Yes/Cancel dialog; Yes clears the LOGIN_SUCCESS preference and finishes the menu. A receiver
 * registered in onCreate and unregistered in onDestroy starts a two-minute timer on each logout
 * broadcast. When the timer fires, it starts LoginActivity and finishes the menu.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.Item;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.SearchFilters.SearchActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInventoryActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.AssetRegistrationMainActivityy;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.AssetSyncActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.AssetTagPairingActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.baggageaudit.BaggageAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.ReadNExportActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.sitedata.SiteDataCollectionActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.stockCheck.LocalStockCheckActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.writenfc.NFCTagWrite;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.view.LiveSettingsTab;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;
import ats.in.dolphinrfidhierarchy.andy.view.customadapters.CustomGridViewAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main menu of the lite mode, opened by LoginActivity and CheckLiteLoginStatusFromServer after a
 * lite login. It builds one grid tile per lite screen and opens the matching screen for the
 * tapped label, in the form of LiveMainMenuActivity.
 */
public class GeneralMenuActivity extends Activity {

	GridView gridView;
	/**
	 * Tiles in display order; the adapter is built over this list, so it must be filled before
	 * setAdapter.
	 */
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	/**
	 * Kept in a field so onDestroy can unregister it and cancel its pending timer.
	 */
	LogoutReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and it returns false when the
		// custom title is refused; in that case the title views are never looked up.
		Boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.general_menu_activity);
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.custom_title);
			TextView title_text = (TextView) findViewById(R.id.textV);
			ImageView titleimageview = (ImageView) findViewById(R.id.titleImage);
			title_text.setText("LITE MENU");
			title_text.setTextColor(Color.parseColor("#ff3333"));
			titleimageview.setImageResource(R.drawable.lite_icon);
		}
		// The seal count and the popup menu belong to the live menu only.
		TextView sealCount = (TextView) findViewById(R.id.remaningcount);
		// findViewById returns null when the layout has no such view, so the hide is skipped
		// instead of throwing.
		if (sealCount != null) {
			sealCount.setVisibility(View.GONE);
		}
		ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
		if (btnMenu != null) {
			btnMenu.setVisibility(View.GONE);
		}

		// Each icon is decoded once here and held by its Item for the life of the menu.
		Bitmap assetregistration = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_registration_icon);
		Bitmap assetsync = BitmapFactory.decodeResource(this.getResources(), R.drawable.sync_button_action);
		Bitmap assettagpair = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_tag_pair);
		Bitmap assetinventory = BitmapFactory.decodeResource(this.getResources(), R.drawable.inventory_btn_action);
		Bitmap readtag = BitmapFactory.decodeResource(this.getResources(), R.drawable.read_tags);
		Bitmap userverification = BitmapFactory.decodeResource(this.getResources(), R.drawable.user_inventory_button_action);
		Bitmap assetverification = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_verification);
		Bitmap userregistration = BitmapFactory.decodeResource(this.getResources(), R.drawable.user_sync_button_action);
		Bitmap search = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_local_asset_search);
		Bitmap readnexport = BitmapFactory.decodeResource(this.getResources(), R.drawable.xlsx);
		Bitmap sitedata = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_collect_sign);
		Bitmap stockcheck = BitmapFactory.decodeResource(this.getResources(), R.drawable.asset_audit_new);
		Bitmap baggageaudit = BitmapFactory.decodeResource(this.getResources(), R.drawable.lifejacket);
		Bitmap nfcwrite = BitmapFactory.decodeResource(this.getResources(), R.drawable.write);
		Bitmap scansettings = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_barcode);
		Bitmap settings = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_settings);
		Bitmap logout = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_lock);

		// The labels added here must equal, character for character, the labels tested in the
		// click handler below.
		gridArray.add(new Item(assetregistration, LabelProperties.getName("ASSET_REG")));
		// The caption is built at run time; for example, if getName("ASSET") gives "Asset", the
		// tile reads "Asset Sync", and the click handler rebuilds the same concatenation to match
		// it.
		gridArray.add(new Item(assetsync, LabelProperties.getName("ASSET") + " Sync"));
		gridArray.add(new Item(assettagpair, LabelProperties.getName("ASSET") + " Tag Pairing"));
		gridArray.add(new Item(assetinventory, LabelProperties.getName("ASSET") + " Inventory"));
		gridArray.add(new Item(readtag, "Read Tags"));
		gridArray.add(new Item(userverification, LabelProperties.getName("USER") + " Verification"));
		gridArray.add(new Item(assetverification, LabelProperties.getName("ASSET") + " Verification"));
		gridArray.add(new Item(userregistration, LabelProperties.getName("USER") + " Registration"));
		gridArray.add(new Item(search, LabelProperties.getName("Search1")));
		gridArray.add(new Item(readnexport, "Read & Export"));
		gridArray.add(new Item(sitedata, "Site Data"));
		gridArray.add(new Item(stockcheck, "Stock Check"));
		gridArray.add(new Item(baggageaudit, "Baggage Audit"));
		gridArray.add(new Item(nfcwrite, "NFC Write"));
		gridArray.add(new Item(scansettings, "Scanner Settings"));
		gridArray.add(new Item(settings, "Settings"));
		// The add order only sets where tiles appear; dispatch ignores position, so moving a tile
		// needs no change in the handler.
		gridArray.add(new Item(logout, "Logout"));

		gridView = (GridView) findViewById(R.id.gridView);
		customGridAdapter = new CustomGridViewAdapter(this,
				R.layout.grid_view_custom_item, gridArray);
		gridView.setAdapter(customGridAdapter);
		// open the screen that belongs to the tapped menu label
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The caption is read back from the tapped tile's label view; a caption that
				// matches no branch does nothing.
				TextView tv = (TextView) view.findViewById(R.id.label);
				String selectedOption = (String) tv.getText();
				// Branches are tested in order and the first equal caption wins, so two tiles with
				// the same caption would both open the first screen.
				if (selectedOption.equals(LabelProperties.getName("ASSET_REG"))) {
					startActivity(new Intent(getBaseContext(), AssetRegistrationMainActivityy.class));
				} else if (selectedOption.equals(LabelProperties.getName("ASSET") + " Sync")) {
					startActivity(new Intent(getBaseContext(), AssetSyncActivity.class));
				} else if (selectedOption.equals(LabelProperties.getName("ASSET") + " Tag Pairing")) {
					startActivity(new Intent(getBaseContext(), AssetTagPairingActivity.class));
				} else if (selectedOption.equals(LabelProperties.getName("ASSET") + " Inventory")) {
					startActivity(new Intent(getBaseContext(), AssetInventoryActivity.class));
				} else if (selectedOption.equals("Read Tags")) {
					// DetailInventoryActivity shows the lite options when START_FROM is LITE.
					PreferenceConnector.writeString(getBaseContext(), "START_FROM", "LITE");
					startActivity(new Intent(getBaseContext(), DetailInventoryActivity.class));
				} else if (selectedOption.equals(LabelProperties.getName("USER") + " Verification")) {
					Intent intent = new Intent(getBaseContext(), LiteVerificationActivity.class);
					// VERIFICATIONOFUSER true selects user verification and false selects asset
					// verification.
					intent.putExtra("VERIFICATIONOFUSER", true);
					startActivity(intent);
				} else if (selectedOption.equals(LabelProperties.getName("ASSET") + " Verification")) {
					Intent intent = new Intent(getBaseContext(), LiteVerificationActivity.class);
					// false here, against true in the branch above, is the only difference between
					// the two verification tiles.
					intent.putExtra("VERIFICATIONOFUSER", false);
					startActivity(intent);
				} else if (selectedOption.equals(LabelProperties.getName("USER") + " Registration")) {
					startActivity(new Intent(getBaseContext(), UserRegistrationActivity.class));
				} else if (selectedOption.equals(LabelProperties.getName("Search1"))) {
					startActivity(new Intent(getBaseContext(), SearchActivity.class));
				} else if (selectedOption.equals("Read & Export")) {
					startActivity(new Intent(getBaseContext(), ReadNExportActivity.class));
				} else if (selectedOption.equals("Site Data")) {
					startActivity(new Intent(getBaseContext(), SiteDataCollectionActivity.class));
				} else if (selectedOption.equals("Stock Check")) {
					startActivity(new Intent(getBaseContext(), LocalStockCheckActivity.class));
				} else if (selectedOption.equals("Baggage Audit")) {
					startActivity(new Intent(getBaseContext(), BaggageAuditActivity.class));
				} else if (selectedOption.equals("NFC Write")) {
					startActivity(new Intent(getBaseContext(), NFCTagWrite.class));
				} else if (selectedOption.equals("Scanner Settings")) {
					startActivity(new Intent(getBaseContext(), IMScanSettings.class));
				} else if (selectedOption.equals("Settings")) {
					startActivity(new Intent(getBaseContext(), LiveSettingsTab.class));
				} else if (selectedOption.equals("Logout")) {
					// Same confirmation as Back, so both paths log out identically.
					showAlertDialog2("Alert!!!",
							"Are you sure, you want to log out from application.");
				}
			}
		});
		// The logout broadcast comes while other screens are in front, so the receiver stays
		// registered until the menu is destroyed.
		receiver = new LogoutReceiver();
		// The action string must match the one tested in LogoutReceiver.onReceive and the one the
		// sender uses.
		registerReceiver(receiver, new IntentFilter("com.dolphinrfid.logout"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is null if onCreate failed before registering, and unregistering a receiver
		// that was never registered throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Cancels a pending countdown so LoginActivity is not started after the menu is gone.
			if (receiver.timer != null) {
				receiver.timer.cancel();
				receiver.timer = null;
			}
		}
	}

	/**
	 * Back does not leave directly. It asks for confirmation through showAlertDialog2 first.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the menu stays open unless Yes is chosen.
		showAlertDialog2("Alert!!!",
				"Are you sure, you want to log out from application.");
	}

	/**
	 * Returns to LoginActivity two minutes after a logout broadcast, as the live menu does.
	 */
	class LogoutReceiver extends BroadcastReceiver {

		/**
		 * The one pending logout task, replaced on each broadcast and cleared by onDestroy.
		 */
		private Timer timer;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("com.dolphinrfid.logout")) {
				// A repeated broadcast restarts the countdown: broadcasts at 0 s and at 90 s open
				// login at 210 s, not at 120 s.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// java.util.Timer runs its task on its own background thread, not on the main
				// thread.
				timer = new Timer();
				// Copied to a final local so the anonymous TimerTask can use it.
				final Context ctx = context;
				// The delay is 2 * 60 * 1000 = 120000 ms, computed in long arithmetic.
				long minutes = 2;
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent1 = new Intent(ctx.getApplicationContext(), LoginActivity.class);
						// CLEAR_TOP removes the activities above an existing LoginActivity in the
						// task; EXIT is passed to it as true.
						intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent1.putExtra("EXIT", true);
						ctx.startActivity(intent1);
						// This finish belongs to the enclosing GeneralMenuActivity, not to the
						// receiver.
						finish();
					}
				}, minutes * 60 * 1000);
			}
		}
	}

	/**
	 * Shows a Yes/Cancel confirmation. Only Yes logs out.
	 */
	private void showAlertDialog2(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is cleared before finish, so it is already false when the next screen
				// runs.
				PreferenceConnector.writeBoolean(GeneralMenuActivity.this,
						"LOGIN_SUCCESS", false);
				// Only this activity is finished; other activities in the task are left as they
				// are.
				finish();
			}
		});
		// Cancel only dismisses the dialog and leaves the menu open.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}
}
