/*
 * Shows a signal-strength meter for one saved tag EPC. The user picks one of two readers, sets a
 * minimum RSSI for each of its two channels, and starts a multi-read. actionOnTag then counts only
 * reads of the saved EPC that come from the selected reader on an enabled channel and are above
 * that channel's cut-off, and it tracks the weakest, strongest and latest RSSI per channel.
 * Cut-offs and the saved EPC live in preferences, keyed by reader and channel, and are re-read on
 * every tag, so slider changes apply at once.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

public class AstraExDemoActivity extends BaseListActivity implements
		OnCheckedChangeListener {

	RadioButton radioAstra1, radioAstra2;
	EditText etEPC;
	ImageButton ibSave, ibClear;
	TextView tvChannel, tvCount, tvMinRSSI1, tvMinRSSI2, tvBestRSSI1,
			tvBestRSSI2, tvCurrentRSSI1, tvCurrentRSSI2, tvSelected1,
			tvSelected2;
	SeekBar seekBar1, seekBar2;
	CheckBox cbCH1, cbCH2;
	Button buttonRead;

	boolean ch1 = true, ch2 = true;
	/**
	 * Bounds in dBm that a slider value must fall within before it is stored as a cut-off.
	 */
	final int max = -30, min = -80;
	// 888 marks a channel for which no RSSI has been recorded yet
	int selectedReader = 1, count = 0, min1 = 888, max1 = 888, min2 = 888,
			max2 = 888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.astra_ex_demo_activity);
		setTitle("RSSI meter");
		mBeep = mp.load(this, com.speedata.deivice.R.raw.beep, 1);
		radioAstra1 = (RadioButton) findViewById(R.id.radioAstra1);
		radioAstra2 = (RadioButton) findViewById(R.id.radioAstra2);
		etEPC = (EditText) findViewById(R.id.etEPC);
		ibSave = (ImageButton) findViewById(R.id.ibSave);
		ibClear = (ImageButton) findViewById(R.id.ibClear);

		tvChannel = (TextView) findViewById(R.id.tvChannel);
		cbCH1 = (CheckBox) findViewById(R.id.cbCH1);
		cbCH2 = (CheckBox) findViewById(R.id.cbCH2);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvSelected1 = (TextView) findViewById(R.id.tvSelected1);
		tvSelected2 = (TextView) findViewById(R.id.tvSelected2);
		tvMinRSSI1 = (TextView) findViewById(R.id.tvMinRSSI1);
		tvBestRSSI1 = (TextView) findViewById(R.id.tvBestRSSI1);
		tvCurrentRSSI1 = (TextView) findViewById(R.id.tvCurrentRSSI1);
		tvMinRSSI2 = (TextView) findViewById(R.id.tvMinRSSI2);
		tvBestRSSI2 = (TextView) findViewById(R.id.tvBestRSSI2);
		tvCurrentRSSI2 = (TextView) findViewById(R.id.tvCurrentRSSI2);
		// Every view is bound before any listener is attached, because the setChecked calls below
		// can run onCheckedChanged, which writes to these views.
		buttonRead = (Button) findViewById(com.dravevan.embidroid.R.id.buttonRead);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);

		radioAstra1.setOnCheckedChangeListener(this);
		radioAstra2.setOnCheckedChangeListener(this);

		// Reader labels come from preferences and fall back to the given defaults when no name is
		// stored.
		radioAstra1.setText(PreferenceConnector.readString(this,
				"ASHTRA_EX_NAME1", "Astra EX 1"));
		radioAstra2.setText(PreferenceConnector.readString(this,
				"ASHTRA_EX_NAME2", "Astra EX 2"));

		if (selectedReader == 1) {
			radioAstra1.setChecked(true);
			radioAstra2.setChecked(false);
		} else {
			radioAstra1.setChecked(false);
			radioAstra2.setChecked(true);
		}

		etEPC.setText(PreferenceConnector.readString(this, "SAVED_EPC",
				""));

		ibSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is refused. An empty saved EPC has a special meaning in
				// actionOnTag: it means "capture the next EPC read".
				Editable eb = etEPC.getText();
				if (eb != null && eb.toString() != null
						&& eb.toString().length() > 0) {
					PreferenceConnector.writeString(AstraExDemoActivity.this,
							"SAVED_EPC", eb.toString());
					Toast.makeText(AstraExDemoActivity.this, "Saved",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AstraExDemoActivity.this,
							"Please enter valid epc", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		ibClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing the stored EPC switches actionOnTag back to filling the field with
				// whatever tag is read next, so the user can then save it.
				PreferenceConnector.writeString(AstraExDemoActivity.this,
						"SAVED_EPC", "");
				etEPC.setText("");

			}
		});

		// The checkboxes are set before their listeners are attached, so this initial state
		// triggers no callback.
		cbCH1.setChecked(ch1);
		cbCH2.setChecked(ch2);

		cbCH1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ch1 = isChecked;

				// Unchecking only blanks the labels. min1/max1 keep their values, so re-enabling
				// the channel continues the old extremes.
				if (!isChecked) {
					tvMinRSSI1.setText("CH1 longest range : ");
					tvBestRSSI1.setText("CH1 closest range : ");
					tvCurrentRSSI1.setText("CH1 current RSSI : ");
				}

			}
		});

		cbCH2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ch2 = isChecked;
				if (!isChecked) {
					tvMinRSSI2.setText("CH2 longest range : ");
					tvBestRSSI2.setText("CH2 closest range : ");
					tvCurrentRSSI2.setText("CH2 current RSSI : ");
				}
			}
		});

		buttonRead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reading itself is handled by startMultiRead. Tag results come back through
				// actionOnTag, and the button label is switched through
				// changeButtonLableToStart/Stop.
				startMultiRead();

			}

		});

		// Stored cut-offs default to -50 dBm, which puts the slider at progress 30.
		int rssi1 = PreferenceConnector.readInteger(AstraExDemoActivity.this,
				"ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50);

		if (selectedReader == 2) {

			rssi1 = PreferenceConnector.readInteger(AstraExDemoActivity.this,
					"ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50);

		}

		// seek bar progress 0 corresponds to -80 dBm
		int progress1 = rssi1 + 80;

		// The seek-bar listener is not attached yet, so this setProgress does not write the value
		// back to preferences.
		seekBar1.setProgress(progress1);
		tvSelected1.setText("selected RSSI cut off for channel 1 : " + rssi1
				+ " dBm");
		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Inverse of the +80 offset: progress 50 gives -30 dBm and progress 0 gives -80
				// dBm. A value outside [min, max] is not saved, and a toast is shown instead.
				int rssi = progress - 80;
				if (rssi >= min && rssi <= max) {

					// The write goes to the key of whichever reader is selected at this moment, so
					// the same slider edits EX1 or EX2 settings.
					if (selectedReader == 1) {
						PreferenceConnector.writeInteger(
								AstraExDemoActivity.this,
								"ASHTRA_EX1_CH1_RSSI_CUT_OFF", rssi);
					} else {
						PreferenceConnector.writeInteger(
								AstraExDemoActivity.this,
								"ASHTRA_EX2_CH1_RSSI_CUT_OFF", rssi);
					}
					tvSelected1.setText("selected RSSI cut off for channel 1 : "
							+ rssi + " dBm");
				} else {
					Toast.makeText(AstraExDemoActivity.this,
							"Please set valid RSSI", Toast.LENGTH_SHORT).show();
				}

			}
		});

		int rssi2 = PreferenceConnector.readInteger(AstraExDemoActivity.this,
				"ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50);
		if (selectedReader == 2) {

			rssi2 = PreferenceConnector.readInteger(AstraExDemoActivity.this,
					"ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50);

		}

		// Same +80 mapping as channel 1: a stored -65 dBm gives progress 15.
		int progress2 = rssi2 + 80;
		seekBar2.setProgress(progress2);
		tvSelected2.setText("selected RSSI cut off for channel 2 : " + rssi2
				+ " dBm");
		seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Mirrors the channel 1 handler but uses the channel 2 keys and label.
				int rssi = progress - 80;
				if (rssi >= min && rssi <= max) {

					if (selectedReader == 1) {
						PreferenceConnector.writeInteger(
								AstraExDemoActivity.this,
								"ASHTRA_EX1_CH2_RSSI_CUT_OFF", rssi);
					} else {
						PreferenceConnector.writeInteger(
								AstraExDemoActivity.this,
								"ASHTRA_EX2_CH2_RSSI_CUT_OFF", rssi);
					}
					tvSelected2.setText("selected RSSI cut off for channel 2 : "
							+ rssi + " dBm");
				} else {
					Toast.makeText(AstraExDemoActivity.this,
							"Please set valid RSSI", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Turns the dB gap between a reference level and a measured level into a distance ratio,
	 * 10^((ref - signal) / 20). With ref -40 and signal -60 this gives 10^(20/20) = 10. With equal
	 * levels it gives 1.
	 */
	double getDistance(int signalLevelInDb, int referenceLevelInDb) {
		return Math.pow(10.0,
				((double) referenceLevelInDb - signalLevelInDb) / 20.0);
	}

	@Override
	public void actionOnTag(String epcRvd, String reader, String channel,
			String rssi) {

		// When no EPC is saved, no reads are counted; the received EPC is only shown so it can be
		// saved.
		if (PreferenceConnector
				.readString(AstraExDemoActivity.this, "SAVED_EPC", "")
				.equalsIgnoreCase("")) {

			etEPC.setText(epcRvd);

		} else if (epcRvd.equalsIgnoreCase(PreferenceConnector.readString(
				AstraExDemoActivity.this, "SAVED_EPC", ""))) {

			// reader, channel and rssi must be decimal integer strings. Otherwise Integer.parseInt
			// throws NumberFormatException.
			int readerVal = Integer.parseInt(reader);
			int channelVal = Integer.parseInt(channel);
			int rssiVal = Integer.parseInt(rssi);

			// All four cut-offs are read on every tag, so slider changes since the last read take
			// effect without restarting.
			final int rssi1EX1ch1 = PreferenceConnector
					.readInteger(AstraExDemoActivity.this,
							"ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50);
			final int rssi1EX1ch2 = PreferenceConnector
					.readInteger(AstraExDemoActivity.this,
							"ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50);
			final int rssi1EX2ch1 = PreferenceConnector
					.readInteger(AstraExDemoActivity.this,
							"ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50);
			final int rssi1EX2ch2 = PreferenceConnector
					.readInteger(AstraExDemoActivity.this,
							"ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50);

			// A read is counted only when it comes from the selected reader, on channel 1, with
			// the channel enabled, and strictly above the cut-off. With a cut-off of -50, a read
			// at -50 is dropped and -49 is counted.
			if ((selectedReader == 1 && readerVal == 1 && channelVal == 1
					&& ch1 && rssiVal > rssi1EX1ch1)
					|| (selectedReader == 2 && readerVal == 2 && channelVal == 1
							&& ch1 && rssiVal > rssi1EX2ch1)) {
				count = count + 1;
				etEPC.setText(epcRvd);
				tvChannel.setText(" Current EPC read by channel : "
						+ channelVal);
				tvCount.setText("Read count : " + count);

				// The 888 sentinel means "no read yet", so the first accepted RSSI sets both
				// extremes. After that, min1 keeps the lowest value, shown as longest range, and
				// max1 keeps the highest, shown as closest range.
				if (min1 == 888) {
					min1 = rssiVal;
				} else {

					if (rssiVal < min1)
						min1 = rssiVal;
				}

				if (max1 == 888) {
					max1 = rssiVal;
				} else {

					if (rssiVal > max1)
						max1 = rssiVal;
				}

				tvMinRSSI1.setText("CH1 longest range : " + min1 + " dBm");
				tvBestRSSI1.setText("CH1 closest range : " + max1 + " dBm");
				tvCurrentRSSI1.setText("CH1 current RSSI : " + rssiVal + " dBm");
				// Plays the beep only for reads that passed the filter.
				actionOnTag(epcRvd);

			}

			// Same test as channel 1 but for channel 2. A reading matches at most one of the two
			// blocks because channelVal is a single value.
			if ((selectedReader == 1 && readerVal == 1 && channelVal == 2
					&& ch2 && rssiVal > rssi1EX1ch2)
					|| (selectedReader == 2 && readerVal == 2 && channelVal == 2
							&& ch2 && rssiVal > rssi1EX2ch2)) {
				// Both channels add to the same counter, so the read count is the total across
				// channels.
				count = count + 1;
				etEPC.setText(epcRvd);
				tvChannel.setText(" Current EPC read by channel : "
						+ channelVal);
				tvCount.setText("Read count : " + count);

				// Same sentinel handling as channel 1, kept separately so each channel has its own
				// extremes.
				if (min2 == 888) {
					min2 = rssiVal;
				} else {

					if (rssiVal < min2)
						min2 = rssiVal;
				}

				if (max2 == 888) {
					max2 = rssiVal;
				} else {

					if (rssiVal > max2)
						max2 = rssiVal;
				}

				tvMinRSSI2.setText("CH2 longest range : " + min2 + " dBm");
				tvBestRSSI2.setText("CH2 closest range : " + max2 + " dBm");
				tvCurrentRSSI2.setText("CH2 current RSSI : " + rssiVal + " dBm");
				actionOnTag(epcRvd);

			}

		}
	}

	@Override
	public void actionOnTag(String epc) {
		// Plays the sound id loaded into mBeep in onCreate.
		mp.play(mBeep, 1, 1, 0, 0, 1);
	}

	@Override
	public void changeButtonLableToStart() {
		buttonRead.setText("Start Read");
	}

	@Override
	public void changeButtonLableToStop() {
		buttonRead.setText("Stop Read");
	}

	public void showPasswordDialogue(Context ctx, String path) {

		// Shows a success message with the export path. The Ok button only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

		// set title
		alertDialogBuilder.setTitle("Exported successfully");

		alertDialogBuilder
				.setMessage("All records exported successfully at path : "
						+ path);

		// set positive button
		alertDialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alertDialogBuilder.show();

	}

	/**
	 * Single-read callbacks do nothing on this screen; only multi-read results in actionOnTag are
	 * used.
	 */
	@Override
	public void onSingleRead(String epc) {

	}

	@Override
	public void actionOnTag(String epc, float value) {

		// The float value is ignored; this overload only beeps.
		actionOnTag(epc);

	}

	@Override
	public void onSingleRead(String epc, float value) {
	}

	@Override
	public void onSingleRead(String epc, String reader, String channel,
			String rssi) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the two reader radio buttons are registered with this listener. The uncheck event
		// of the other button is skipped by the isChecked tests.
		switch (buttonView.getId()) {
		case R.id.radioAstra1:
			if (isChecked) {

				// selectedReader is set before the sliders are moved, so if the seek-bar listeners
				// fire they store the values under the newly selected reader's keys rather than
				// the old one's.
				selectedReader = 1;
				count = 0;
				// Switching readers resets the count and all four extremes to the 888 sentinel, so
				// statistics never mix the two readers.
				min1 = max1 = min2 = max2 = 888;
				tvChannel.setText(" Current EPC read by channel : ");
				tvCount.setText("Read count : " + count);
				tvMinRSSI1.setText("CH1 longest range : ");
				tvBestRSSI1.setText("CH1 closest range : ");
				tvCurrentRSSI1.setText("CH1 current RSSI : ");

				tvMinRSSI2.setText("CH2 longest range : ");
				tvBestRSSI2.setText("CH2 closest range : ");
				tvCurrentRSSI2.setText("CH2 current RSSI : ");
				tvSelected1.setText("selected RSSI cut off for channel 1 : "
						+ PreferenceConnector.readInteger(this,
								"ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50)
						+ " dBm");
				// The slider shows the stored EX1 channel 1 cut-off, for example -50 dBm at
				// progress 30.
				seekBar1.setProgress(PreferenceConnector.readInteger(this,
						"ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50) + 80);
				tvSelected2.setText("selected RSSI cut off for channel 2 : "
						+ PreferenceConnector.readInteger(this,
								"ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50)
						+ " dBm");
				seekBar2.setProgress(PreferenceConnector.readInteger(this,
						"ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50) + 80);
			}
			break;
		case R.id.radioAstra2:
			if (isChecked) {
				selectedReader = 2;
				count = 0;
				// Same reset as for reader 1, so reads from the previous reader do not carry over.
				min1 = max1 = min2 = max2 = 888;
				tvChannel.setText(" Current EPC read by channel : ");
				tvCount.setText("Read count : " + count);
				tvMinRSSI1.setText("CH1 longest range : ");
				tvBestRSSI1.setText("CH1 closest range : ");
				tvCurrentRSSI1.setText("CH1 current RSSI : ");

				tvMinRSSI2.setText("CH2 longest range : ");
				tvBestRSSI2.setText("CH2 closest range : ");
				tvCurrentRSSI2.setText("CH2 current RSSI : ");

				tvSelected1.setText("selected RSSI cut off for channel 1 : "
						+ PreferenceConnector.readInteger(this,
								"ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50)
						+ " dBm");
				// Loads the EX2 cut-offs, so the sliders now edit the EX2 keys.
				seekBar1.setProgress(PreferenceConnector.readInteger(this,
						"ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50) + 80);

				tvSelected2.setText("selected RSSI cut off for channel 2 : "
						+ PreferenceConnector.readInteger(this,
								"ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50)
						+ " dBm");
				seekBar2.setProgress(PreferenceConnector.readInteger(this,
						"ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50) + 80);
			}
			break;
		}

	}

}
