/*
 * Hosts the maintenance screens in one activity: fragments are swapped into a single container by
 * showFragment, driven by the options menu and by the tag selection and long-press callbacks from
 * MaintenanceFragment. Fragments share form state through the activity's getters and setters: tag
 * ID, location, asset, image and signature paths, and comments. A Timer refreshes a clock text
 * view every second. NFC reading is opt-in: enableNFCReadMode turns on foreground dispatch,
 * onNewIntent passes one discovered tag UID to the MaintenanceFragment, and onPause turns dispatch
 * off again.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.CheckListFragment;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.MaintenanceFragment;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.MaintenanceSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RfidContainer extends Activity implements MaintenanceFragment.OnTagSelectedListener {
	private NfcAdapter mAdapter;
	/**
	 * Set by enableNFCReadMode and cleared by the first tag intent, so each enable hands exactly
	 * one tag to the fragment.
	 */
	private boolean mInWriteMode;
	/**
	 * Reloaded in onRestart, so a value changed while this screen was stopped is picked up on
	 * return.
	 */
	int selectedReaderIndex;
	private TextView tv_time, tv_usbstate;
	private SharedPreferences mSharedpref;

	String TagID;
	String latitude;
	String longitude;
	String locationAddress;
	String assetID;
	String assetName;
	String captuedImageFilePath = null;
	String signaturePath = null;

	String maintenanceComment;
	String problemComment;
	String stateComment;

	private Fragment objFragment;
	private FragmentTransaction ft;
	/**
	 * Container view ID that showFragment replaces; iMenu is the menu resource inflated in
	 * onCreateOptionsMenu.
	 */
	private int iLayout;
	private int iMenu;
	private Timer timer;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the process-wide default handler, so it covers every thread that has no handler of
		// its own, not just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.mini_me_rfid_container);
		this.mAdapter = NfcAdapter.getDefaultAdapter(this);
		mSharedpref = PreferenceManager.getDefaultSharedPreferences(this);

		selectedReaderIndex = PreferenceConnector.readInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("savedRadioIndex::" + selectedReaderIndex);
		tv_usbstate = (TextView) findViewById(R.id.tv_usbstate);
		tv_time = (TextView) findViewById(R.id.tv_current_date_time);

		timer = new Timer();
		// Runs every 1000 ms with no initial delay, on the Timer's own thread; the text view may
		// only be touched on the UI thread, hence runOnUiThread.
		TimerTask hourlyTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// update TextView here!
						Date date = new Date();
						// Locale.ENGLISH keeps the month abbreviation in English whatever the
						// device language is.
						SimpleDateFormat sdf = new SimpleDateFormat("dd:MMM:yy HH:mm:ss", Locale.ENGLISH);
						tv_time.setText(sdf.format(date));
					}
				});

			}
		};
		timer.schedule(hourlyTask, 0l, 1000);

		// The try body only assigns resource constants, so DetailLayout and the xlarge menu are
		// what is used; the catch branch would pick TagLayout and a menu chosen by
		// Parameters.SELECT_UI, leaving iMenu at 0 if neither value matches.
		try {
			iLayout = R.id.DetailLayout;
			iMenu = R.menu.menu_option_xlarge;
		} catch (Exception e) {
			iLayout = R.id.TagLayout;

			if (Parameters.SELECT_UI.equals("MAINTENANCE")) {
				iMenu = R.menu.maintenance_menu_option;
			} else if (Parameters.SELECT_UI.equals("UPDATEASSET")) {
				iMenu = R.menu.update_asset_menu_option;
			}

			e.printStackTrace();
		}
		// Shows the tag list as the first screen.
		showFragment(Fragments.Tag, 0, null);
	}

	private void disableReadMode() {
		if (this.mAdapter != null) {
			this.mAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Tag intents that arrive while read mode is off are ignored.
		if (this.mInWriteMode) {
			this.mInWriteMode = false;
			// The tag's UID bytes are turned into a hex string by Util.
			String tagUID = Util.ConvertbyteArrayToHexString(((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG))
					.getId());

			System.out.println("inside onNewIntent tagUID::" + tagUID);
			// The fragment in TagLayout must be a MaintenanceFragment; the cast and the call rely
			// on it.
			MaintenanceFragment maintenanceFragment = ((MaintenanceFragment) getFragmentManager().findFragmentById(
					R.id.TagLayout));
			maintenanceFragment.performSomeTask(tagUID);
		}
	}

	public void enableNFCReadMode() {
		this.mInWriteMode = true;
		setUpPendingIntent();
	}

	private void setUpPendingIntent() {
		// Relaunches this same activity with SINGLE_TOP, so a discovered tag reaches the running
		// instance through onNewIntent rather than starting a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// Only the generic tag-discovered action is matched, so any NFC tag type triggers it.
		IntentFilter[] intentFiltersArray = new IntentFilter[] { new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED) };

		System.out.println("inside  setUpPendingIntent mAdapter::" + mAdapter);
		// Three outcomes: no adapter, adapter turned off, or dispatch enabled; only the last can
		// ever deliver a tag, though mInWriteMode stays true in all three.
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				mAdapter.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, null);
				Toast.makeText(RfidContainer.this, "Ready to read NFC tag.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RfidContainer.this, "NFC settings are not enablesd. Please check settings.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(
					RfidContainer.this,
					"NFC reader is not availabe in this device. Please select other reader from option.",
					Toast.LENGTH_SHORT).show();
			System.out.println("NFC reader is not availabe in this device.");
		}

	}

	public void setAssetID(String asset_Id) {
		this.assetID = asset_Id;
	}

	public String getAssetId() {

		return assetID;
	}

	public String getAssetName() {

		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getTagID() {
		return TagID;
	}

	public void setTagID(String tagID) {
		this.TagID = tagID;
	}

	public String getCaptuedImageFilePath() {
		return captuedImageFilePath;
	}

	public void setCaptuedImageFilePath(String captuedImageFilePath) {
		this.captuedImageFilePath = captuedImageFilePath;
	}

	public String getSignaturePath() {
		return signaturePath;
	}

	public void setSignaturePath(String signaturePath) {
		this.signaturePath = signaturePath;
	}

	public String getMaintenanceComment() {
		return maintenanceComment;
	}

	public void setMaintenanceComment(String maintenanceComment) {
		this.maintenanceComment = maintenanceComment;
	}

	public String getProblemComment() {
		return problemComment;
	}

	public void setProblemComment(String problemComment) {
		this.problemComment = problemComment;
	}

	public String getStateComment() {
		return stateComment;
	}

	public void setStateComment(String stateComment) {
		this.stateComment = stateComment;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Foreground dispatch may only be active while the activity is resumed; nothing turns it
		// back on in a resume, so another enableNFCReadMode call is needed after a pause.
		disableReadMode();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("inside onRestart of RfidContainer");
		selectedReaderIndex = PreferenceConnector.readInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("savedRadioIndex::" + selectedReaderIndex);
	}

	@Override
	protected void onDestroy() {
		// Stops the clock task so it no longer posts updates to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private enum Fragments {
		About, Config, Detail, Tag, Web, CheckList, History
	}

	// Event Handlers

	@Override
	public void onTagSelected(int index, String id) {
		// A tap opens the detail view for the chosen item.
		showFragment(Fragments.Detail, index, id);
	}

	@Override
	public void onTagLongPress(int index, String id) {
		// A long press opens the web view, which showFragment refuses when no URL is configured.
		showFragment(Fragments.Web, index, id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(iMenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Each branch handles its item and then still falls through to the superclass call below.
		switch (item.getItemId()) {
		case R.id.item_tag:
			showFragment(Fragments.Tag, 0, null);
			break;
		case R.id.item_config:
			showFragment(Fragments.Config, 0, null);
			break;
		case R.id.item_about:
			showFragment(Fragments.About, 0, null);
			break;
		case R.id.item_reader_selection:
			Intent readerSelection = new Intent(getApplication(), ReaderSelectionActiity.class);
			startActivity(readerSelection);
			break;
		case R.id.item_quit:
			finish();
			break;
		case R.id.menu_settings:
			Intent intent2 = new Intent(this, MaintenanceSettings.class);
			startActivity(intent2);

			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Builds the fragment for newSelection and replaces the contents of iLayout with it; CheckList
	 * and History leave objFragment unchanged, so the previous fragment is placed again.
	 */
	private void showFragment(Fragments newSelection, int index, String dataTag) {
		switch (newSelection) {
		case Tag:
			objFragment = MaintenanceFragment.newInstance();
			break;
		case Config:
			objFragment = FRAG_Config.newInstance();
			break;
		case About:
			objFragment = FRAG_About.newInstance();
			break;
		case Detail:
			objFragment = FRAG_Details.newInstance(index, dataTag);
			break;
		case Web:
			// An unset URL reads as the empty default, so the user gets a toast and the method
			// returns before any transaction starts.
			if (mSharedpref.getString("cfg_web_url", "").isEmpty()) {
				Toast.makeText(RfidContainer.this, "Please fill the web url in the configuration page.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			objFragment = FRAG_Web.newInstance(index, dataTag);
			break;
		case CheckList:
			break;
		case History:
			break;
		}

		ft = getFragmentManager().beginTransaction();
		ft.replace(iLayout, objFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Only in the TagLayout case does opening Detail go on the back stack, so Back returns to
		// the list; with DetailLayout nothing is stacked.
		if (iLayout == R.id.TagLayout) {
			if (!newSelection.equals(Fragments.Detail)) {
			} else {
				ft.addToBackStack(null);
			}
		}
		ft.commit();
	}

	/**
	 * Puts a new CheckListFragment into DetailLayout on the back stack, so Back restores the
	 * fragment it replaced.
	 */
	public void goToSecondFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		CheckListFragment fragment = new CheckListFragment();
		fragmentTransaction.replace(R.id.DetailLayout, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

}
