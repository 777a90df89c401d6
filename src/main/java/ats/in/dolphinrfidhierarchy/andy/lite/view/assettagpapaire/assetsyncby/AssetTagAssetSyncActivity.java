/*
 * Lets the user pick which asset field to sync by and type a value for it, and keeps both on the
 * shared application object for other screens to read. onCreate loads the layout, caches the
 * application, then initialiseUIFields fills the spinner from the SELECT_ASSET_ASSET_BY table
 * through DBHelper.getAllLabels and attaches a text watcher. Each spinner choice writes
 * app.asset_sync_by and switches the value field's input type and caption. Each edit writes the
 * trimmed text to app.edt_string.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire.assetsyncby;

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
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.util.List;

public class AssetTagAssetSyncActivity extends Activity implements AdapterView.OnItemSelectedListener{

	Spinner spSyncBy;
	TextView tvValueLable;
	EditText edtValue;
	/**
	 * Static, and assigned in onCreate before any listener is registered, so the spinner and text
	 * callbacks can write to it.
	 */
	private static DolphinLiteApplication app;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.asset_asset_activity);

		// Assigned before initialiseUIFields because the listeners set up there write into app.
		app = (DolphinLiteApplication)getApplication();

		initialiseUIFields();

	}

	/**
	 * This method is used to assign the UI elements to XML file
	 */
	private void initialiseUIFields() {
		tvValueLable = (TextView)findViewById(R.id.tv_select_item_value_asset_asset_activity);


		List<String> dataArrList;
		DBHelper dbHelper = new DBHelper(getApplicationContext());

		// Spinner Drop down elements
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		// The listener is attached before the adapter. A Spinner also reports its first selection
		// (position 0) without a user tap, so asset_sync_by gets a value as soon as the screen
		// lays out.
		spSyncBy.setOnItemSelectedListener(this);

		String syncbyString = "SELECT KEY_NAME FROM SELECT_ASSET_ASSET_BY";

		// Each KEY_NAME row returned by the query becomes one spinner entry, in the order
		// getAllLabels returns them.
		dataArrList = dbHelper.getAllLabels(syncbyString);

		// TAGID is not offered as a sync option here
		dataArrList.remove("TAGID");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataArrList);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);

		edtValue = (EditText) findViewById(R.id.et_value_asset_asset_activity_ID);
		edtValue.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {



			}

			// Copies the whole text on every change, so app.edt_string always matches the field.
			// For example, " 42 " is stored as "42". The other two watcher methods do nothing.
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

					app.edt_string = edtValue.getText().toString().trim();

			}
		});

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
	{
		String selectedLabel=parent.getItemAtPosition(position).toString();

		// Stored even when the placeholder "--SELECT--" is chosen, so readers of asset_sync_by may
		// see that placeholder text.
		app.asset_sync_by = selectedLabel;

		if(!selectedLabel.equals("--SELECT--")){

			if(selectedLabel.equals("ASSETID")){
				edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
				tvValueLable.setText("Aeet ID :");
			}else if(selectedLabel.equals("ASSETNM")){
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT );
				tvValueLable.setText("Asset Name :");
			}
			else if(selectedLabel.equals("ASSETDESC")){
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
				tvValueLable.setText("Description :");
			}else {

				edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
				tvValueLable.setText("Cost :");
			}

		}else{

			// The placeholder only restores the default caption from resources. The input type
			// stays whatever the last real choice set.
			tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));

		}
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
