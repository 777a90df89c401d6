/*
 * Lets the user choose one reader type from a radio group, saves the chosen child index under
 * KEY_SAVED_RADIO_BUTTON_INDEX, and hands that index back to the caller as READER_ID when OK is
 * pressed. That index, held in savedRadioIndex, drives everything else. onCreate restores it. The
 * change listener tears down the previous reader's state (ConfigurationManager, the Dot
 * controller, the ATRfidManager connection and wake lock, the static readers in BaseListActivity)
 * and prepares the new one. The range label opens a power dialog for that index, and the image
 * button starts that index's connection screen. Results from those screens come back to
 * onActivityResult, which branches on the index before the request code.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection.ReadersListFragment;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.DeviceListActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraEXConnectionService;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraExActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.PowerRangeAdapter;

import com.ellevio.app.rfid.dialog.WaitDialog;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.obsanor.lib.ATRfidManager;
import com.obsanor.lib.ATRfidReader;
import com.obsanor.lib.barcode.type.BarcodeType;
import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.rfid.event.ATRfidEventListener;
import com.obsanor.lib.rfid.exception.ATRfidReaderException;
import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.CommandType;
import com.obsanor.lib.rfid.type.RemoteKeyState;
import com.obsanor.lib.rfid.type.ResultCode;
import com.thingmagic.ReaderException;

import java.util.ArrayList;

public class ReaderSelectionActiity extends Activity implements ATRfidEventListener {

	Button btnOk;
	/**
	 * Position of the checked child in radioGroup. Every click handler and onActivityResult
	 * branches on it. It is loaded from preferences, where 15 and 16 stand for child indexes 12
	 * and 13.
	 */
	int savedRadioIndex;
	RadioButton rbNFC, rbMiniME, rbSyrisBT, rbBarcodeReader,
	rbBluetoothNFCReader, rbBatReader, rbQZNFCReader,
	rbDot,rb_blaster,rb_ashtra_ex,rb_zebra,rb_Grokker,rb_uhf_audio_jack,rb_blaster_uhf;
	/**
	 * One of "EMRK", "EMRKP", "EMBC", or empty when the device name matches none of them. Set by
	 * getTypeDevicePower each time the power slider opens.
	 */
	String devicePowerType;

	public static final String TAG_CONTENT_FRAGMENT = "ContentFragment";

	ImageButton btnSelectBluetoothReader;

	RadioGroup radioGroup;
	private BluetoothAdapter myBluetoothAdapter;
	TextView tvReaderRange;

	/**
	 * Maps slider progress to a transmit power in dB below maximum, so progress 3 gives -3. The
	 * slider max of 9 keeps progress inside the array.
	 */
	private static final int[] TX_POWER = {0, -1, -2, -3, -4, -5, -6, -7, -8, -9};
	/**
	 * Shared by the enable-Bluetooth request and the DeviceListActivity request for index 2. The
	 * literal 3 used when starting the device list is the same value, so both results land in the
	 * same case.
	 */
	private static final int REQUEST_CONNECT_BLUETOOTH_DEVICE = 3;
	/**
	 * Filled from ConfigurationManager.getParameters(). Element 0 holds power in hundredths of a
	 * dB, so 1800 means 18 dB.
	 */
	int[] parameters;
	/**
	 * Element 0 is the Bluetooth mode and element 1 is the sound setting, both read from
	 * ConfigurationManager. A value of 999 marks either one as unavailable.
	 */
	int[] embiconnectparameters = new int[2];

	/**
	 * Created the first time index 7 is chosen, then kept. Leaving index 7 disconnects it but does
	 * not discard it.
	 */
	private DotReaderController dotReaderController = null;

	/**
	 * Stores the default adapter in myBluetoothAdapter and asks the system to enable Bluetooth
	 * when it is off. The enable request returns later, so a caller that checks isEnabled() right
	 * after this call still sees the old state.
	 */
	public void startBluetooth() {
		// Initializes Bluetooth adapter.
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (myBluetoothAdapter == null) {
			Toast.makeText(getApplicationContext(), R.string.text_device_not_support_bluetooth, Toast.LENGTH_LONG).show();
		} else {
			if (!myBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 10);
			}
		}
	}

	/**
	 * @brief
	 * Setup Alert Dialog
	 */
	public void showPowerSeekBarForDot() {

		// Slider progress counts dB below maximum. On OK, TX_POWER[realProgress] is shown and sent
		// to the Dot controller if one exists, so progress 4 sends -4.
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_power_seekbar, (ViewGroup) findViewById(R.id.dialog_root_seekbar));
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ReaderSelectionActiity.this, R.style.elvavikStyle)).setView(layout);
		final TextView progressSeek = (TextView) layout.findViewById(R.id.progress_seek);
		final TextView seekBarMin = (TextView) layout.findViewById(R.id.seek_bar_min);
		SeekBar sb = (SeekBar) layout.findViewById(R.id.powerSliderBar);

		// The two labels mark the ends of the scale: progress 0 is full power and 9 is the lowest.
		sb.setMax(9);
		seekBarMin.setText("0 dB(MAX)");
		progressSeek.setText("-9 dB(MIN)");

		alertDialog.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvReaderRange.setText("Selected Reader Power : "+ TX_POWER[realProgress] +" db");
				if (dotReaderController!=null) {
					dotReaderController.sendSettingTxPower(TX_POWER[realProgress]);
				}
			}
		});


		AlertDialog alert = alertDialog.create();
		alert.setTitle(getString(R.string.text_title_power));
		alert.show();

		// The listener only records the position. The slider starts at 0 each time, so pressing OK
		// without moving it sends whatever realProgress held from an earlier dialog.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				realProgress = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Shared by the Dot slider listener and its OK button. It starts at 0 and keeps its value
	 * between dialogs.
	 */
	int realProgress;

	/**
	 * @brief
	 * Setup Alert Dialog
	 */
	public void showPowerSeekBarForEmbi() {

		// getTypeDevicePower may, for an EMBC device, load the sound and Bluetooth mode and finish
		// this activity if they are unavailable. It runs before the current parameters are read.
		devicePowerType = getTypeDevicePower();
		parameters = ConfigurationManager.getParameters();

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_power_seekbar, (ViewGroup) findViewById(R.id.dialog_root_seekbar));
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ReaderSelectionActiity.this, R.style.elvavikStyle)).setView(layout);
		final TextView progressSeek = (TextView) layout.findViewById(R.id.progress_seek);
		final TextView seekBarMin = (TextView) layout.findViewById(R.id.seek_bar_min);
		SeekBar sb = (SeekBar) layout.findViewById(R.id.powerSliderBar);

		// EMRK covers 10 to 23 dB (offset 10, max 13). EMRKP and EMBC cover 5 to 30 dB (offset 5,
		// max 25). Any other type leaves the slider at its default range.
		if ("EMRK".equals(devicePowerType)) {
			sb.setMax(13);
			seekBarMin.setText(Integer.toString(10));
			progressSeek.setText(Integer.toString(23));

		} else if ("EMRKP".equals(devicePowerType) || "EMBC".equals(devicePowerType)) {
			sb.setMax(25);
			seekBarMin.setText(Integer.toString(5));
			progressSeek.setText(Integer.toString(30));
		}

		// Places the slider at the stored power. For example, EMRK with parameters[0] = 1800 gives
		// 18 dB and progress 8. For an unmatched type, both values stay 0.
		if (parameters != null && parameters.length >= 4) {
			int power_db=0, progress =0;
			if ("EMRK".equals(devicePowerType)) {
				power_db = parameters[0] / 100;
				progress = power_db - 10;

			} else if ("EMRKP".equals(devicePowerType) || "EMBC".equals(devicePowerType)) {
				power_db = parameters[0] / 100;
				progress = power_db - 5;
			}

			sb.setProgress(progress);
			tvReaderRange.setText("Selected Reader Power : " + power_db + " db");
		}

		// By the time OK is pressed, the slider listener has already written the chosen power into
		// parameters[0]. This handler shows that value and passes the whole array to
		// saveParameters.
		alertDialog.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvReaderRange.setText("Selected Reader Power : " + parameters[0] / 100 + " db");
				saveParameters();
			}
		});


		AlertDialog alert = alertDialog.create();
		alert.setTitle(getString(R.string.text_title_power));
		alert.show();

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// Each move rewrites parameters[0] in hundredths of a dB. For example, EMRKP at
				// progress 12 gives 17 dB and stores 1700.
				if ("EMRK".equals(devicePowerType)) {
					int power_db = 10 + progress;
					progressSeek.setText(power_db + getString(R.string.text_db));
					parameters[0] = power_db * 100;
				} else if ("EMRKP".equals(devicePowerType) || "EMBC".equals(devicePowerType) ) {
					int power_db = 5 + progress;
					progressSeek.setText(power_db + getString(R.string.text_db));
					parameters[0] = power_db * 100;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * @return type connected device power (EMBC, EMRK or EMRKP)
	 */
	public String getTypeDevicePower() {
		// The checks run in order, and a later match overwrites an earlier one. A name starting
		// with "EMRKP" also starts with "EMRK", so it ends as EMRKP. A name matching none of them
		// yields "". Only the EMBC match loads extra settings as a side effect.
		String deviceName = ConfigurationManager.getDevice().getName();
		String typeDevicePower =  "";

		if (deviceName.contains("EMBC")) {
			typeDevicePower = "EMBC";
			intitEmbiConnectParams();
		}

		if (deviceName.startsWith("EMRK")) {
			typeDevicePower = "EMRK";
		}
		if (deviceName.startsWith("EMRKP")) {
			typeDevicePower = "EMRKP";
		}

		return typeDevicePower;
	}

	public void intitEmbiConnectParams(){
		// Loads both settings into the array. If either comes back as 999, the device is reset and
		// the screen closes, before any power dialog is built on it.
		embiconnectparameters[0] = ConfigurationManager.getBluetoothMode();
		embiconnectparameters[1] = ConfigurationManager.getSound();


		if(embiconnectparameters == null || embiconnectparameters[0] ==999 || embiconnectparameters[1]==999 ){
			Toast.makeText(getApplicationContext(),R.string.text_impossible_embiconnect,Toast.LENGTH_LONG).show();
			reset();
			finish();
		}
	}

	/**
	 * Cancels ConfigurationManager work, forgets the device, marks it disconnected, and empties
	 * any collected tag list. These are the same steps as clearConfigurationManager.
	 */
	public void reset() {
		ConfigurationManager.cancel();
		ConfigurationManager.resetDevice();
		ConfigurationManager.setDeviceConnected(false);

		if (ConfigurationManager.getTags() != null && !ConfigurationManager.getTags().isEmpty()) {
			ConfigurationManager.getTags().clear();
		}
	}

	protected void saveParameters() {

		// Nothing is reported unless the power parameters are accepted. For EMBC, the sound is
		// written before the Bluetooth mode, and the || stops early, so a failed sound write skips
		// the mode write. The success toast still follows the error toast in that case.
		if(ConfigurationManager.setParameters(parameters)){
			if(devicePowerType.equals("EMBC")){

				if(embiconnectparameters.length != 0 ){
					if(!ConfigurationManager.setSound(embiconnectparameters[1]) || !ConfigurationManager.setBluetoothMode(embiconnectparameters[0])) {
						Toast.makeText(getApplicationContext(), R.string.text_param_saved_error, Toast.LENGTH_LONG).show();
					}
				}
			}
			Toast.makeText(getApplicationContext(), R.string.text_param_saved, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Installed before the layout is set, so uncaught exceptions on any thread from here on
		// reach ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				ReaderSelectionActiity.this));
		setContentView(R.layout.activity_reader_selection);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		rbNFC = (RadioButton) findViewById(R.id.rb_nfc_reader_reader_selection_activity_ID);
		rb_Grokker = (RadioButton) findViewById(R.id.rb_Grokker);
		rb_uhf_audio_jack = (RadioButton) findViewById(R.id.rb_uhf_audio_jack);
		rbMiniME = (RadioButton) findViewById(R.id.rb_mini_me_reader_reader_selection_activity_ID);
		rbSyrisBT = (RadioButton) findViewById(R.id.rb_active_blutooth_reader_reader_selection_activity_ID);
		rbBarcodeReader = (RadioButton) findViewById(R.id.rb_active_barcode_reader_reader_selection_activity_ID);
		rbBluetoothNFCReader = (RadioButton) findViewById(R.id.rb_nfc_bluetooth_reader_selection_activity_ID);
		rbBatReader = (RadioButton) findViewById(R.id.rb_bt_reader_selection_activity_ID);
		rbQZNFCReader = (RadioButton) findViewById(R.id.rb_QZ_);
		rbDot = (RadioButton) findViewById(R.id.rb_dot);
		rb_blaster = (RadioButton) findViewById(R.id.rb_blaster);
		rb_blaster_uhf = (RadioButton) findViewById(R.id.rb_blaster_uhf);
		rb_ashtra_ex = (RadioButton) findViewById(R.id.rb_ashtra_ex);
		rb_zebra = (RadioButton) findViewById(R.id.rb_zebra);

		// Defaults to index 0 on first launch.
		savedRadioIndex=PreferenceConnector.readInteger(ReaderSelectionActiity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		
		// Index 12 is saved as 15 by the change listener, so 15 is turned back into child index 12
		// here. A saved 16 stays 16 and has its own case below.
		if(savedRadioIndex==15){
			savedRadioIndex=12;
		}
		
		tvReaderRange = (TextView) findViewById(R.id.tvReaderRange);
		// Opens the power dialog for the current index. Index 5 opens only while
		// ConfigurationManager reports a connected device. Indexes 8 and 9 share the gain list.
		// Other indexes do nothing.
		tvReaderRange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (savedRadioIndex) {
				case 5: //ClassicReader
					boolean isConnect = ConfigurationManager.isDeviceConnected();
					if(isConnect)
						showPowerSeekBarForEmbi();
					break;
				case 7://Dot
					showPowerSeekBarForDot();
					break;
				case 8: //Blaster
					showPowerGainDialog();
					break;
				case 9: //Blaster
					showPowerGainDialog();
					break;
				case 10:
					setAstraExReaderPower();

					break;

				default:
					break;
				}
			}
		});
		// Registered before the saved button is checked below. If setChecked changes the checked
		// button, this listener runs with the previous index equal to the saved value.
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);

		// Restores the checked button and the range label for the saved index. Index 10 leaves the
		// label's visibility as the layout set it.
		switch (savedRadioIndex) {
		case 0:
			rbNFC.setChecked(true);
			tvReaderRange.setVisibility(View.GONE);
			break;
		case 1:
			tvReaderRange.setVisibility(View.GONE);
			rbMiniME.setChecked(true);
			break;
		case 2:
			rbSyrisBT.setChecked(true);
			tvReaderRange.setVisibility(View.GONE);
			break;
		case 3:
			rbBarcodeReader.setChecked(true);
			tvReaderRange.setVisibility(View.GONE);
			break;
		case 4:
			tvReaderRange.setVisibility(View.GONE);
			rbBluetoothNFCReader.setChecked(true);
			break;

		case 5:
			boolean isDeviceConnectedClassic = ConfigurationManager.isDeviceConnected();
				tvReaderRange.setVisibility(View.VISIBLE);
				tvReaderRange.setText("Set Reader Power : ");
			rbBatReader.setChecked(true);
			break;

		case 6:
			tvReaderRange.setVisibility(View.GONE);
			rbQZNFCReader.setChecked(true);
			break;

		case 7:
			// The Dot controller is created once and kept. The listener creates it when Dot is
			// chosen later, and only disconnects it when another reader is chosen.
			if (dotReaderController == null) {
				dotReaderController = new DotReaderController(ReaderSelectionActiity.this, mHandlerDot);
			}

			tvReaderRange.setVisibility(View.VISIBLE);
			tvReaderRange.setText("Set Reader Power : ");
			rbDot.setChecked(true);
			break;

		case 8:
			tvReaderRange.setVisibility(View.VISIBLE);
			tvReaderRange.setText("Set Reader Power : ");
			// Indexes 8 and 9 share one ATRfidManager connection, so both keep the screen awake
			// and register this activity as the reader's event listener.
			setupAlwaysWakeup();
			initATRfidReader();
			rb_blaster.setChecked(true);
			break;

		case 9:
			tvReaderRange.setVisibility(View.VISIBLE);
			tvReaderRange.setText("Set Reader Power : ");
			setupAlwaysWakeup();
			initATRfidReader();
			rb_blaster_uhf.setChecked(true);
			break;

			case 10:
				rb_ashtra_ex.setChecked(true);
				break;

			case 11:
				rb_Grokker.setChecked(true);
				tvReaderRange.setVisibility(View.GONE);
				break;

			case 12:
				rb_uhf_audio_jack.setChecked(true);
				tvReaderRange.setVisibility(View.GONE);
				break;

			case 16:
				rb_zebra.setChecked(true);
				tvReaderRange.setVisibility(View.GONE);
				break;
		}


		btnOk = (Button) findViewById(R.id.btn_ok_reader_selection_activity_IP);
		// Returns the current index to the caller as READER_ID. Listed indexes then close the
		// screen. Index 2 first asks for Bluetooth to be enabled. A value with no case, such as
		// 16, sets the result but leaves the screen open.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final Intent intent = getIntent();
				// The result reuses the launching intent, so any extras the caller passed in
				// travel back with READER_ID.
				intent.putExtra("READER_ID", savedRadioIndex);
				setResult(Activity.RESULT_OK, intent);

				switch (savedRadioIndex) {
				case 0:
					finish();
					break;
				case 1:
					finish();
					break;
				case 2:
					final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					if (bluetoothAdapter == null) {
						Toast.makeText(view.getContext(),"Bluetooth is not available", Toast.LENGTH_LONG).show();
						break;
					} else {
						// Enable Bluetooth if not enabled
						if (!bluetoothAdapter.isEnabled()) {
							Intent enableRequest= new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult( enableRequest, REQUEST_CONNECT_BLUETOOTH_DEVICE);

						}

					}
					finish();
					break;
				case 3:
					finish();
					break;
				case 4:
					finish();
					break;
				case 5:
					finish();
					break;
				case 6:
					finish();
					break;
				case 7:
					finish();
					break;
				case 8:
					finish();
					break;
				case 9:
					finish();
					break;
				case 10:
					finish();
					break;
				case 11:
					finish();
					break;
				case 12:
					finish();
					break;
				case 13:
					finish();
					break;

				default:
					break;
				}

			}
		});

		/*
		 * SELECT EITHER BLUETOOTH READER OR ANDROID READER
		 */
		btnSelectBluetoothReader = (ImageButton) findViewById(R.id.btn_select_android_reader_ID);
		// Starts the connection flow for the current index. Results for request codes 1 and 3
		// return to onActivityResult.
		btnSelectBluetoothReader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// startBluetooth sets myBluetoothAdapter, which onActivityResult later uses
				// without a null check. Any earlier device state is cleared before
				// ConnectDeviceActivity opens with request code 1.
				if (savedRadioIndex == 5) {
					ConfigurationManager.init(getApplicationContext());
					ConfigurationManager.setCurrentActivity(ReaderSelectionActiity.this);
					startBluetooth();
					if (myBluetoothAdapter != null && myBluetoothAdapter.isEnabled()) {
						clearConfigurationManager();
						Intent intent = new Intent(getApplicationContext(), ConnectDeviceActivity.class);
						startActivityForResult(intent, 1);
					}
				} else if (savedRadioIndex == 2) {
					// Opens the device list only when Bluetooth is already on. Otherwise only the
					// enable request is made, and the user presses again.
					final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					if (bluetoothAdapter == null) {
						Toast.makeText(view.getContext(),"Bluetooth is not available", Toast.LENGTH_LONG).show();
					} else {
						// Enable Bluetooth if not enabled
						if (!bluetoothAdapter.isEnabled()) {
							Intent enableRequest= new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult( enableRequest, REQUEST_CONNECT_BLUETOOTH_DEVICE);

						}
						// If Bluetooth is enabled / turned on.
						if (bluetoothAdapter.isEnabled()) {
							final Intent intent = new Intent(view.getContext(),DeviceListActivity.class);
							startActivityForResult( intent, 3 );
						}
					}

				}else if(savedRadioIndex == 7){
					Intent intent = new Intent(ReaderSelectionActiity.this, DotReaderConnectorActivity.class);
					startActivity(intent);
				}
				else if (savedRadioIndex == 8 || savedRadioIndex == 9) {
					// The library opens its own device list. Its results reach onActivityResult
					// under request codes 1 to 3 while index 8 or 9 is selected.
					ATRfidManager.openDeviceListActivity(ReaderSelectionActiity.this);

				}
				else if (savedRadioIndex == 10) {
					Intent intent = new Intent(ReaderSelectionActiity.this, AstraExActivity.class);
					startActivity(intent);
				}
				else if (savedRadioIndex == 13) {
					// Replaces this whole screen's layout with a fragment host.
					startFragment();
				}
			}
		});


	}

	private void startFragment() {
		// The container gets id 1, which the add call below must match. Setting a new content view
		// drops the selection layout that the view fields point to.
		Fragment fragment = ReadersListFragment.newInstance();

		FrameLayout fl = new FrameLayout(this);
		fl.setId(1);
		setContentView(fl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(1, fragment).commit();
	}

	public boolean isMyServiceRunning(Context mContext, Class<?> mClass) {
		// Reports whether a running service has the same fully qualified class name as mClass.
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (mClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void clearConfigurationManager() {
		// Used before a new device is picked for index 5, and whenever index 5 is left.
		ConfigurationManager.cancel();
		ConfigurationManager.resetDevice();
		ConfigurationManager.setDeviceConnected(false);

		if (ConfigurationManager.getTags() != null && !ConfigurationManager.getTags().isEmpty()) {
			ConfigurationManager.getTags().clear();
		}
	}

	// Function to store data in SharedPreferences
	private void SavePreferences(String key, int value) {
		// Writes to its own preferences file with commit(), which blocks until written. This is
		// separate from the PreferenceConnector store used elsewhere.
		SharedPreferences sharedPreferences = getSharedPreferences("READER_SELECTION_SHARED_PREF",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// Function for retrieving values from SharedPreferences.
	private void LoadPreferences() {
		// Checks the child at savedRadioIndex, which runs the change listener just as a user click
		// would.
		SharedPreferences sharedPreferences = getSharedPreferences("READER_SELECTION_SHARED_PREF",Context.MODE_PRIVATE);
		RadioButton myRadioButton = (RadioButton) radioGroup.getChildAt(savedRadioIndex);
		myRadioButton.setChecked(true);
	}

	// Handle other activity's results
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.i("onActivityResult", "resultCode: " + resultCode);

		// Registered again because the other screen may have replaced the current activity in
		// ConfigurationManager.
		ConfigurationManager.setCurrentActivity(ReaderSelectionActiity.this);

		// Which branch handles a result depends on the currently selected reader, not only on the
		// request code. The Embi (5) and Bluetooth (2) readers share this branch.
		if (savedRadioIndex == 5 || savedRadioIndex == 2) {
			switch (requestCode) {
				// Result of ConnectDeviceActivity. If a device was picked, it tries to connect. On
				// failure, this screen finishes and starts afresh. With no device picked, a new
				// copy of this screen is started.
				case 1:
					if (ConfigurationManager.getDevice() != null) {
						if (myBluetoothAdapter.isEnabled()) {
							if (ConfigurationManager.connectReader()) {
								Toast.makeText(getApplicationContext(), R.string.text_device_connected, Toast.LENGTH_SHORT).show();
								ConfigurationManager.setDeviceConnected(true);

							} else {
								Toast.makeText(getApplicationContext(), R.string.text_device_disconnected, Toast.LENGTH_SHORT).show();
								ConfigurationManager.setDeviceConnected(false);
								this.finish();
								startActivity(getIntent());

							}
						}
					} else if (ConfigurationManager.getDevice() == null) {
						startActivity(getIntent());
					}
					break;
				case REQUEST_CONNECT_BLUETOOTH_DEVICE:
					System.out.println(this + "resultCode::" + resultCode + ":::Activity.RESULT_OK::" + Activity.RESULT_OK);
					// When DeviceListActivity returns with a device to connect (the enable-Bluetooth
					// request shares this code and returns no data)
					if (resultCode == Activity.RESULT_OK && data != null) {
						// Get the device MAC address
						String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
						// The MAC is saved for later use, then the screen closes.
						PreferenceConnector.writeString(this, "KEY_BLUETOOTH_READER_MAC_ADD", address);
						Toast.makeText(this, "BLUETOOTH_READER_MAC_ADD:"+ address, Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
			}
		}
		else if (savedRadioIndex == 8 || savedRadioIndex == 9){
			// Codes 1 to 3 go to the library first so it can complete its own flow. After a
			// successful pick (2 or 3), a wait dialog shows until onStateChanged reports
			// Connected. Cancelling the dialog drops the connection.
			switch (requestCode) {
				case 1:
				case 2:
				case 3:
					ATRfidManager.onActivityResult(requestCode, resultCode, data);

					if (requestCode == 2 || requestCode == 3) {
						if (resultCode == RESULT_OK) {
							WaitDialog.show(this, "Connecting Device....",new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									ATRfidManager.getInstance().disconnectDevice();
								}
							});
						}
					}
					break;
			}
		}
	}

	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// The order matters. Keep the previous index, compute the new one, save it, tear down
			// what the previous index used, then prepare the new one.
			RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

			int previousRadioButtonIndex = savedRadioIndex;
			// The index is the button's position in the group, so the layout order defines the
			// numbering that every switch in this class uses.
			savedRadioIndex = radioGroup.indexOfChild(checkedRadioButton);
			System.out.println("checkedIndex::" + savedRadioIndex);
			
			// Save the current Radio Button Index to preferences
			PreferenceConnector.writeInteger(ReaderSelectionActiity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", savedRadioIndex);
			// Index 12 is saved as 15 and index 13 as 16, overwriting the plain value just
			// written. onCreate turns 15 back into 12 and checks rb_zebra for 16.
			if(savedRadioIndex==12){
				// uhf audio jack is stored as 15
				PreferenceConnector.writeInteger(ReaderSelectionActiity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 15);
			}
			if(savedRadioIndex==13){
                // index 13 is stored as 16 (Zebra)
                PreferenceConnector.writeInteger(ReaderSelectionActiity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 16);
            }

			if(previousRadioButtonIndex == 5 && savedRadioIndex !=5) {
				clearConfigurationManager();
				tvReaderRange.setVisibility(View.GONE);
			}

			// Switching away from 7 closes the Dot controller's Bluetooth link but keeps the
			// object for later.
			if(previousRadioButtonIndex == 7 && savedRadioIndex !=7){
				if (dotReaderController != null) {
					dotReaderController.byeBluetoothDevice();
					dotReaderController.setConnectionStatus(false);
					tvReaderRange.setVisibility(View.GONE);
				}
			}

			// When the screen opened with another reader, the Dot controller is created here, so
			// the power chosen for it is sent.
			if (savedRadioIndex == 7 && dotReaderController == null) {
				dotReaderController = new DotReaderController(ReaderSelectionActiity.this, mHandlerDot);
			}

			if(savedRadioIndex == 5 || savedRadioIndex == 7){
				tvReaderRange.setVisibility(View.VISIBLE);
				tvReaderRange.setText("Set Reader Power : ");
			}

			// Switching between 8 and 9 skips setup, because the connection and wake lock already
			// exist. Coming from 9 to 8 changes nothing here.
			if(savedRadioIndex == 8 && previousRadioButtonIndex != 9){
				setupAlwaysWakeup();
				initATRfidReader();
				tvReaderRange.setVisibility(View.VISIBLE);
				tvReaderRange.setText("Set Reader Power : ");
			}

			if(savedRadioIndex == 9 && previousRadioButtonIndex != 8){
				setupAlwaysWakeup();
				initATRfidReader();
				tvReaderRange.setVisibility(View.VISIBLE);
				tvReaderRange.setText("Set Reader Power : ");
			}


			// The device is disconnected, and the wake lock released, only when leaving both 8 and
			// 9, never when switching between them.
			if(previousRadioButtonIndex == 8 && savedRadioIndex !=8 &&  savedRadioIndex !=9) {
				ATRfidManager.getInstance().disconnectDevice();
				releaseAlwaysWakeup();
			}

			if(previousRadioButtonIndex == 9 && savedRadioIndex !=8 &&  savedRadioIndex !=9) {
				ATRfidManager.getInstance().disconnectDevice();
				releaseAlwaysWakeup();
			}

			// Leaving index 10 destroys and clears both static readers and resets their connection
			// flags. The service is unbound only if it is found running.
			if(previousRadioButtonIndex == 10 && savedRadioIndex !=10) {
				if(BaseListActivity.ashtraReader != null){
					BaseListActivity.ashtraReader.destroy();
					BaseListActivity.ashtraReader = null;
				}

				if(BaseListActivity.ashtraReader2 != null) {
					BaseListActivity.ashtraReader2.destroy();
					BaseListActivity.ashtraReader2 = null;
				}

				PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS = false;
				PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS = false;
				if(isMyServiceRunning(ReaderSelectionActiity.this, AstraEXConnectionService.class))
				unbindService(mConnection);
			}
		}
	};

	/**
	 * Static, so the same connection object is used for binding and unbinding across instances of
	 * this activity. On connect, it casts the binder to LocalBinder1 and starts doInBackground1 on
	 * the service.
	 */
	public static ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			AstraEXConnectionService.LocalBinder1 myLocalBinder1 = (AstraEXConnectionService.LocalBinder1) iservice;
			myLocalBinder1.getServiceInstance().doInBackground1();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};

	/**
	 * Passed to every DotReaderController this screen creates. It ignores every message.
	 */
	private Handler mHandlerDot = new Handler() {
		@Override
		public void handleMessage(Message msg) {


		}
	};

	public void showPowerGainDialog() {
		// Lists the gain values ATRfidManager reports as its range. On show, it checks the current
		// gain. OK applies the checked value, and a failure to set it is ignored. Cancel changes
		// nothing.
		LinearLayout view 		= (LinearLayout)LinearLayout.inflate(this, R.layout.dialog_list_view, null);
		final ListView lvPower 	= (ListView)view.findViewById(R.id.list);

		final PowerRangeAdapter adapter = new PowerRangeAdapter(this, ATRfidManager.getInstance().getPowerGainRange(), android.R.layout.simple_list_item_single_choice);
		lvPower.setAdapter(adapter);
		lvPower.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		AlertDialog.Builder builder 		= new AlertDialog.Builder(ReaderSelectionActiity.this);
		builder.setTitle("Power gain");
		builder.setView(view);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				int pos = lvPower.getCheckedItemPosition();
				int value = adapter.getItemValue(pos);
				tvReaderRange.setText("Selected Reader Power : " + value + " db");
				try
				{
					ATRfidManager.getInstance().setPowerGain(value);
				}catch (ATRfidReaderException e) { }
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		AlertDialog dialog 					= builder.create();
		// The current gain is checked and scrolled to only once the dialog is showing. If reading
		// the gain fails, nothing is checked.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				int value = 0;
				try {
					value = ATRfidManager.getInstance().getPowerGain();
					int index = adapter.getItemPosition(value);
					lvPower.setItemChecked(index, true);
					lvPower.setSelectionFromTop(index, 0);
				} catch (ATRfidReaderException e) {
					e.printStackTrace();
				}
			}
		});

		dialog.show();
	}

	private void initATRfidReader() {

		// The context is set before any other ATRfidManager call. Without Bluetooth, the dialog
		// closes this screen on OK or cancel, and the method returns before this activity is
		// registered as listener.
		ATRfidManager.setContext(this);

		if (!ATRfidManager.isBluetoothSupported()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ReaderSelectionActiity.this);
			builder.setTitle("System Error");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("This device does not support Bluetooth.");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ReaderSelectionActiity.this.finish();
				}
			});
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					ReaderSelectionActiity.this.finish();
				}
			});
			builder.show();
			return;
		}

		ATRfidManager.checkEnableBluetooth(ReaderSelectionActiity.this);
		// Registering here is what routes connection changes to onStateChanged.
		ATRfidManager.getInstance().setEventListener(this);
	}

	/**
	 * Of the listener callbacks, only onStateChanged acts. The others accept events and ignore
	 * them.
	 */
	@Override
	public void onActionChanged(ATRfidReader arg0, ActionState arg1) {
	}

	@Override
	public void onCommandComplete(ATRfidReader arg0, CommandType arg1) {

	}

	@Override
	public void onDebugMessage(ATRfidReader sender, String msg) {

	}

	@Override
	public void onReadedTag(ATRfidReader reader, ActionState state, String epc, float rssi, float freq) {

	}

	@Override
	public void onAccessResult(ATRfidReader reader, ResultCode resultCode, ActionState state, String epc, String data, float rssi, float freq) {

	}

	@Override
	public void onDetactBarcode(ATRfidReader reader, BarcodeType type, String barcode, String scanData) {

	}

	@Override
	public void onLoadTag(ATRfidReader reader, String epcs) {

	}

	@Override
	public void onRemoteKeyStateChanged(ATRfidReader sender,
										RemoteKeyState remoteKeyState) {
		Log.d("", "");
	}

	/**
	 * Created on each Connecting event and dismissed after the Connected setup task finishes.
	 */
	ProgressDialog dialogStatus;
	@Override
	public void onStateChanged(ATRfidReader reader,
							   ConnectionState connectionState) {

		switch (connectionState) {

			// On disconnect, the hardware key action is turned off and the library connection is
			// closed.
			case Disconnected:
				ATRfidManager.getInstance().getResultCode();
				try {
					ATRfidManager.getInstance().setUseKeyAction(false);
				} catch (ATRfidReaderException e) {
					e.printStackTrace();
				}
				ATRfidManager.getInstance().disconnectDevice();
				break;
			case Connecting:
				dialogStatus = new ProgressDialog(this);
				dialogStatus.setMessage("Please wait...");
				dialogStatus.setCancelable(true);
				dialogStatus.show();
				break;
			case Connected:
				WaitDialog.hide();
				Toast.makeText(this, "Reader Connected", Toast.LENGTH_SHORT).show();

				// Runs the three reader settings off the main thread, pausing 500 ms after each.
				// Any exception skips the remaining settings, but onPostExecute still dismisses
				// the progress dialog on the main thread.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(Void result) {
						if (dialogStatus != null && dialogStatus.isShowing())
							dialogStatus.dismiss();
					}

					@Override
					protected Void doInBackground(Void... params) {
						try {
							ATRfidManager.getInstance().setReportRSSI(true);
							Thread.sleep(500);
							ATRfidManager.getInstance().setUseKeyAction(true);
							Thread.sleep(500);
							ATRfidManager.getInstance().setAutoOffTime(300);
							Thread.sleep(500);
						} catch (ATRfidReaderException e1) {
							e1.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}
				}.execute();
				break;
			default:
				break;
		}
	}

	/**
	 * A full wake lock held while index 8 or 9 is selected. Null means not held.
	 */
	private android.os.PowerManager.WakeLock wakeLock = null;
	private static final String APP_NAME = "rfid.reader.demo";
	private void setupAlwaysWakeup() {
		// The lock is acquired at most once until it is released. Repeat calls from onCreate and
		// the listener return here.
		if (wakeLock != null) {
			return;
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, APP_NAME);
		wakeLock.acquire();
	}

	/** Releases the lock, so choosing the Blaster again acquires it again. */
	private void releaseAlwaysWakeup() {
		// The lock is cleared even if it was not held, so the next setup makes a fresh one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	@Override
	protected void onDestroy() {
		// Releases the lock so it does not outlive the screen. The reader connection is left as it
		// is.
		releaseAlwaysWakeup();
		super.onDestroy();
	}

	public void setAstraExReaderPower(){

		// Offers read powers from 1000 to 3000 in steps of 100 and preselects the stored
		// ASTRA_READER_POWER, default 3000. On Done, the value is saved first and then sent to
		// each connected static reader. The saved value stays even if sending it throws.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.setTitle("Set Astra EX Reader Power ");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				PreferenceConnector.writeInteger(ReaderSelectionActiity.this, "ASTRA_READER_POWER", Integer.parseInt(dataArrList.get(index)));

				try {
					if(BaseListActivity.ashtraReader != null)
					BaseListActivity.ashtraReader.paramSet("/reader/radio/readpower", Integer.parseInt(dataArrList.get(index)));
					if(BaseListActivity.ashtraReader2 != null)
					BaseListActivity.ashtraReader2.paramSet("/reader/radio/readpower", Integer.parseInt(dataArrList.get(index)));

					// Shows the stored value, so the label matches what was just saved.
					tvReaderRange.setText("Selected Reader Power : " + PreferenceConnector.readInteger(ReaderSelectionActiity.this, "ASTRA_READER_POWER",3000));

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ReaderException e) {
					e.printStackTrace();
				}


			}
		});
		AlertDialog dialog = builder.create();

		Spinner spinner = (Spinner) dialogView.findViewById(R.id.mySpinner);
		// The listener is attached before the adapter, so the selection made below also updates
		// index.
		spinner.setOnItemSelectedListener(new ReaderSelectionActiity.OnSpinnerItemClicked());
		//create a list of items for the spinner.
		dataArrList = new ArrayList<String>();

		// Builds 21 strings: i = 10 gives "1000" and i = 30 gives "3000".
		for (int i=10;i<=30;i++){
			dataArrList.add(i*100+"");
		}

		//create an adapter to describe how the items are displayed, adapters are used in several places in android.
		//There are multiple variations of this, but this is the basic variant.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, dataArrList);
		//set the spinners adapter to the previously created one.
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Looks up by string form, so a stored 2500 becomes "2500" at position 15. A value not in
		// the list gives -1.
		index = dataArrList.indexOf(PreferenceConnector.readInteger(ReaderSelectionActiity.this, "ASTRA_READER_POWER",3000)+"");
		spinner.setSelection(index);
		adapter.notifyDataSetChanged();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Keeps index in step with the spinner, and the Done button reads index.
	 */
	public class OnSpinnerItemClicked implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			index = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Rebuilt each time the power dialog opens. index is a position in this list.
	 */
	ArrayList<String> dataArrList;
	int index =0;
}
