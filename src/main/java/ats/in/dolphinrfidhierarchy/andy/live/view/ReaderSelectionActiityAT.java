/*
 * Lets the user pick one of two reader types and set the RFID reader's transmit power, and saves
 * both choices in preferences. onCreate applies the saved power to the shared reader from
 * ATRfidManager. It also restores the saved reader id (12 or 13) into the radio group and wires up
 * the power label, the radio group and the OK button. The radio listener updates selectedReaderId
 * and the preference, and the OK button returns that id as READER_ID. onActivityResult saves a
 * Bluetooth device address picked in DeviceListActivity.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.DeviceListActivity;

import com.ellevio.app.rfid.dialog.CommonDialog;
import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;

public class ReaderSelectionActiityAT extends Activity {
	Button btnOk;
	RadioGroup radioGroup;

	/**
	 * Position of the checked button within radioGroup, as found by the last check-change
	 * callback.
	 */
	int checkedIndex;
	RadioButton rbBarcode, rbUHF;
	ImageButton btnSelectBluetoothReader;
	public static final int REQUESTCODE_READER_AT = 564;

	/**
	 * Reader id returned to the caller: 12 or 13 from the radio group, otherwise whatever the
	 * saved preference held.
	 */
	int selectedReaderId;

	protected static final int REQUEST_CONNECT_DEVICE = 2;

	private static final int REQUEST_CONNECT_BLUETOOTH_DEVICE = 3; /** Unique code for requestCode */
	private ATRfidReader mReader;
	TextView tvPower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installed process-wide each time onCreate runs, so from here on uncaught exceptions on
		// any thread go to ExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ReaderSelectionActiityAT.this));

		setContentView(R.layout.activity_reader_selection_at);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		rbBarcode = (RadioButton) findViewById(R.id.rb_mini_me_reader_reader_selection_activity_ID);
		rbUHF = (RadioButton) findViewById(R.id.rb_nfc_reader_reader_selection_activity_ID);

		mReader = ATRfidManager.getInstance();

		tvPower = (TextView) findViewById(R.id.tvPower);

		// Reader power is kept in tenths of a dBm
		try {
			// The default 300 shows as 300 / 10 = 30 dBm; integer division drops the fraction, so
			// a stored 305 also displays as 30.
			mReader.setPower(PreferenceConnector.readInteger(ReaderSelectionActiityAT.this, "AT_READER_POWER", 300));
			tvPower.setText("Reader Power : " + mReader.getPower() / 10 + "dBm");
		} catch (ATRfidReaderException e1) {
			e1.printStackTrace();
		}

		tvPower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Opens the dialog preset to the current power within the reader's range. The
					// choice arrives in mPowerGainListener, a field initialised when the instance
					// is built, so it already exists here.
					CommonDialog.showPowerGainDialog(ReaderSelectionActiityAT.this, R.string.power_gain, mReader.getPower(),
							mReader.getPowerRange(), mPowerGainListener);
				} catch (ATRfidReaderException e) {
					e.printStackTrace();
				}
			}
		});

		// Attached before radioGroup.check below, so the programmatic check fires the listener.
		// That call may rewrite selectedReaderId and the saved preference from the checked
		// button's position.
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);

		selectedReaderId = PreferenceConnector.readInteger(ReaderSelectionActiityAT.this,
				"KEY_SAVED_RADIO_BUTTON_INDEX",
				12);

		System.out.println("savedRadioIndex::" + selectedReaderId);

		// 12 = UHF reader, 13 = barcode reader
		switch (selectedReaderId) {
		case 12:
			radioGroup.check(R.id.rb_uhf_reader_reader_selection_activity_at_ID);
			break;
		case 13:
			radioGroup.check(R.id.rb_barcode_me_reader_reader_selection_activity_at_ID);
			break;

		default:
			break;
		}

		btnOk = (Button) findViewById(R.id.btn_ok_reader_selection_activity_at_IP);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The extra goes on the intent that started this activity, which is then handed
				// back as the result.
				Intent intent = getIntent();
				intent.putExtra("READER_ID", selectedReaderId);
				setResult(RESULT_OK, intent);

				// Only ids 12 and 13 close the screen; any other id keeps it open with the result
				// already set.
				switch (selectedReaderId) {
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

	}

	private CommonDialog.IPowerGainDialogListener mPowerGainListener = new CommonDialog.IPowerGainDialogListener() {
		@Override
		public void onSelected(int power, DialogInterface dialog) {
			// The preference is written only if setPower succeeds; on failure the old value and
			// label stay and a message is shown.
			try {
				mReader.setPower(power);
				PreferenceConnector.writeInteger(ReaderSelectionActiityAT.this, "AT_READER_POWER", power);
				tvPower.setText("Reader Power : " + mReader.getPower() / 10 + "dBm");
			} catch (ATRfidReaderException e) {
				e.printStackTrace();
				Toast.makeText(ReaderSelectionActiityAT.this, "Could not set reader power", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Maps the checked button's position to a reader id: position 0 gives 12 and position 1 gives
	 * 13, and any other position changes nothing.
	 */
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
			checkedIndex = radioGroup.indexOfChild(checkedRadioButton);

			System.out.println("checkedIndex::" + checkedIndex);
			switch (checkedIndex) {
			case 0:
				selectedReaderId = 12;
				PreferenceConnector.writeInteger(ReaderSelectionActiityAT.this,
						"KEY_SAVED_RADIO_BUTTON_INDEX",
						12);
				break;
			case 1:
				selectedReaderId = 13;
				PreferenceConnector.writeInteger(ReaderSelectionActiityAT.this,
						"KEY_SAVED_RADIO_BUTTON_INDEX",
						13);

				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("onActivityResult", "resultCode: " + resultCode);

		// Only REQUEST_CONNECT_BLUETOOTH_DEVICE is handled; every other request code goes to super
		// only.
		switch (requestCode) {

		// code in response from result of device list activity
		case REQUEST_CONNECT_BLUETOOTH_DEVICE:
			System.out.println(this + "resultCode::" + resultCode + ":::Activity.RESULT_OK::" + Activity.RESULT_OK);
			// Only a successful pick is handled: the returned address is stored under
			// KEY_BLUETOOTH_READER_MAC_ADD, and then this screen closes too.
			if (resultCode == Activity.RESULT_OK) {

				String address = data.getExtras()
						.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

				PreferenceConnector.writeString(ReaderSelectionActiityAT.this,
						"KEY_BLUETOOTH_READER_MAC_ADD",
						address);

				Toast.makeText(ReaderSelectionActiityAT.this, "BLUETOOTH_READER_MAC_ADD:" + address, Toast.LENGTH_SHORT).show();

				finish();
				break;

			}
		}

	}
}
