/*
 * Lets the user confirm the UHF reader and set its power from a fixed list of 10 to 30 dBm,
 * storing both in preferences. onCreate gets the RFIDWithUHF singleton, applies the saved
 * ASTRA_READER_POWER value and restores the saved reader id 14 into the radio group. Tapping the
 * power label calls setAstraExReaderPower. Its spinner writes the chosen position to the shared
 * index field, which the Done button reads to pick the power. The OK button returns
 * selectedReaderId as READER_ID.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.rscja.deviceapi.RFIDWithUHF;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.util.ArrayList;

public class ReaderSelectionActiityCW extends Activity {
	Button btnOk;
	RadioGroup radioGroup;

	int checkedIndex;
	RadioButton rbUHF;

	int selectedReaderId;

	public RFIDWithUHF mReader;
	TextView tvPower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ReaderSelectionActiityCW.this));

		setContentView(R.layout.activity_reader_selection_cw);
		try {
			mReader = RFIDWithUHF.getInstance();
		} catch (ConfigurationException e) {
			e.printStackTrace();
			// The screen cannot work without the reader, so it closes, and the return keeps the
			// code below from using a null mReader.
			finish();
			return;
		}

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		rbUHF = (RadioButton) findViewById(R.id.rb_uhf_reader_reader_selection_activity_at_ID);

		tvPower = (TextView) findViewById(R.id.tvPower);

		// Power here is in whole dBm with a default of 30, shown on the label without scaling.
		mReader.setPower(PreferenceConnector.readInteger(ReaderSelectionActiityCW.this,
				"ASTRA_READER_POWER", 30));
		tvPower.setText("Reader Power : "
				+ mReader.getPower() + "dBm");

		tvPower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAstraExReaderPower();
			}
		});

		// Attached before radioGroup.check below, so restoring the saved choice also fires the
		// listener, which writes the id and preference again.
		radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);

		selectedReaderId = PreferenceConnector.readInteger(ReaderSelectionActiityCW.this,
				"KEY_SAVED_RADIO_BUTTON_INDEX",
				14);

		System.out.println("savedRadioIndex::" + selectedReaderId);

		// 14 = UHF reader
		switch (selectedReaderId) {
		case 14:
			radioGroup.check(R.id.rb_uhf_reader_reader_selection_activity_at_ID);
			break;

		default:
			break;
		}

		btnOk = (Button) findViewById(R.id.btn_ok_reader_selection_activity_at_IP);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = getIntent();
				intent.putExtra("READER_ID", selectedReaderId);
				setResult(RESULT_OK, intent);

				// Only id 14 closes the screen; the result is set in every case.
				switch (selectedReaderId) {
				case 14:
					finish();
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * An inner class so that it can write the enclosing activity's index field, which the Done
	 * button later reads.
	 */
	public class OnSpinnerItemClicked implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
			// Code for performing any operation on clicking of spinner items
			index = position;

		}

		@Override
		public void onNothingSelected(AdapterView arg0) {

		}
	}

	/**
	 * Builds a dialog with a spinner of power values and applies the chosen value on Done. The
	 * value list and index are fields shared with the Done handler and OnSpinnerItemClicked, so
	 * they must be set before the dialog is used.
	 */
	public void setAstraExReaderPower() {

		View view = LayoutInflater.from(this).inflate(R.layout.my_dialog_layout, null);
		AlertDialog.Builder alertadd = new AlertDialog.Builder(this);
		alertadd.setView(view);

		alertadd.setTitle("Set Reader Power ");
		alertadd.setIcon(R.drawable.ic_launcher);
		alertadd.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Parses the selected entry, stores it and then reads it back to apply it; for
				// example, index 15 gives "25", so 25 is saved and sent to the reader.
				PreferenceConnector.writeInteger(ReaderSelectionActiityCW.this, "ASTRA_READER_POWER",
						Integer.parseInt(dataArrList.get(index)));
				mReader.setPower(PreferenceConnector.readInteger(ReaderSelectionActiityCW.this,
						"ASTRA_READER_POWER", 30));
				tvPower.setText("Reader Power : "
						+ mReader.getPower() + "dBm");
			}
		});

		AlertDialog alert = alertadd.create();
		Spinner spinner = (Spinner) view.findViewById(R.id.mySpinner);
		spinner.setOnItemSelectedListener(new OnSpinnerItemClicked());

		dataArrList = new ArrayList<String>();
		// Holds the entries "10" to "30", 21 items, so position i holds the string for 10 + i.
		for (int i = 10; i <= 30; i++) {
			dataArrList.add("" + i);
		}
		ArrayAdapter<String> spinnerNoArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataArrList);
		spinnerNoArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerNoArrayAdapter);
		// Starts the spinner on the saved power; for example, a saved 30 gives index 20 and the
		// default entry.
		index = dataArrList.indexOf("" + PreferenceConnector.readInteger(ReaderSelectionActiityCW.this,
				"ASTRA_READER_POWER", 30));
		spinner.setSelection(index);
		spinnerNoArrayAdapter.notifyDataSetChanged();
		alert.show();
		// Taps outside the dialog do not dismiss it, so it closes through Done or back.
		alert.setCanceledOnTouchOutside(false);
	}

	/**
	 * Spinner position of the chosen power. It is written by OnSpinnerItemClicked and
	 * setAstraExReaderPower and read by the Done button.
	 */
	int index = 0;
	ArrayList<String> dataArrList;

	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
			checkedIndex = radioGroup.indexOfChild(checkedRadioButton);

			System.out.println("checkedIndex::" + checkedIndex);
			// Only position 0 is mapped, to id 14; other positions leave the id and the preference
			// unchanged.
			if (checkedIndex == 0) {
				selectedReaderId = 14;
				PreferenceConnector.writeInteger(ReaderSelectionActiityCW.this,
						"KEY_SAVED_RADIO_BUTTON_INDEX",
						14);

			}

		}

	};
}
