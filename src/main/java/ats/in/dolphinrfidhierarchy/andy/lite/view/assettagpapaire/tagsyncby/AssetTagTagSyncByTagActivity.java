/*
 * Lets the user pick which tag field to search by and type the value to match, and publishes both
 * through the shared application object. The spinner's choice goes to app.asset_sync_by, and the
 * trimmed text of the value box goes to app.edt_string on every text change. Choosing a field also
 * relabels the value box and sets its keyboard input type. The two stores are independent, so
 * other code reads whichever pair is current.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.tagsyncby;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

import java.util.ArrayList;
import java.util.List;

public class AssetTagTagSyncByTagActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	Spinner spSyncBy;
	EditText edtValue;
	private static DolphinLiteApplication app;
	TextView tvValueLable;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.asset_asset_activity);
		app = (DolphinLiteApplication) getApplication();
		initialiseUIFields();
	}

	private void initialiseUIFields() {

		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<String> list = new ArrayList<String>();
		list.add("--SELECT--");
		list.add("TagID");
		list.add("SrNo");
		list.add("TagType");
		list.add("TagFreq");
		list.add("TagDesc");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);

		edtValue = (EditText) findViewById(R.id.et_value_asset_asset_activity_ID);

		edtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the box itself rather than the CharSequence argument. Trimming means a
				// value of spaces only is stored as an empty string.
				app.edt_string = edtValue.getText().toString().trim();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// On selecting a spinner item
		String label = parent.getItemAtPosition(pos).toString();
		// Stored before the placeholder check, so "--SELECT--" itself is written when chosen.
		app.asset_sync_by = label;

		if (!label.equals("--SELECT--")) {
			if (label.equals("TagID")) {
				// Tag ID and Sr No use word capitalisation, which makes the keyboard capitalise
				// the first letter of each word. The other fields turn off keyboard suggestions.
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Tag ID :");
			} else if (label.equals("SrNo")) {
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Sr No :");
			} else if (label.equals("TagFreq")) {
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				tvValueLable.setText("Tag Freq:");
			} else if (label.equals("TagType")) {
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				tvValueLable.setText("Tag Type:");
			} else {
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				tvValueLable.setText("Tag Desc :");
			}
		} else {
			// Returning to the placeholder restores only the default label. The input type set by
			// the last real choice stays in effect.
			tvValueLable
					.setText(getResources()
							.getString(
									R.string.str_value_asset_asset_activity_ID));
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
