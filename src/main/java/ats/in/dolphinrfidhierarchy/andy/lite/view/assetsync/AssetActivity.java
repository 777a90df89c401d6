/*
 * Lets the user choose how assets are synced and enter the matching filter, passing the choices to
 * other code through fields on the application object. The spinner's choices are read from the
 * local database; picking one either shows the from/to rows (tableRow3 and tableRow4) or the
 * single value field with its label. Each text field copies its trimmed text into an application
 * field on every edit, so the application object always holds the latest input. The range fields
 * are left as empty strings in the ID modes and as null in the value modes.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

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
import android.widget.TableRow;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;

import java.util.List;

public class AssetActivity extends Activity implements AdapterView.OnItemSelectedListener {

	Spinner spSyncBy;
	EditText et_to, et_from, edtValue;
	TextView tvValueLable;
	/**
	 * Static, but reassigned in each onCreate before the listeners that use it are attached.
	 */
	private static DolphinLiteApplication app ;
	TableRow tableRow3,tableRow4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_asset_activity);
		app=(DolphinLiteApplication) getApplication();
		initialiseUIFields();
	}
	
	private void initialiseUIFields() {
		tableRow3=(TableRow) findViewById(R.id.tableRow3);
		tableRow4=(TableRow) findViewById(R.id.tableRow4);
		tvValueLable=(TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);
		
		//create object of database        
		DBHelper db = new DBHelper(getApplicationContext());
		
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);
		// Spinner entries come from the query result in the order the database returns them.
		// onItemSelected compares them with fixed labels, so the stored KEY_NAME values must match
		// those labels exactly.
		List<String> label = db.getAllLabels("SELECT KEY_NAME FROM SELECT_ASSET_ASSET_BY");  
		ArrayAdapter<String> dataAdapterSpin = new ArrayAdapter<String>(AssetActivity.this, android.R.layout.simple_spinner_item, label);
		dataAdapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(dataAdapterSpin);
		
		et_to=(EditText) findViewById(R.id.et_to);
		et_to.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, including the setText("") calls in onItemSelected, so the
				// application field is always the trimmed text, e.g. "  A100 " is stored as
				// "A100".
				app.asset_id_to=et_to.getText().toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		et_from=(EditText) findViewById(R.id.et_from);
		et_from.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				app.asset_id_from=et_from.getText().toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		edtValue=(EditText) findViewById(R.id.et_value_asset_asset_activity_ID);
		edtValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The value field's text is stored the same way, whichever criterion is active.
				app.edt_string=edtValue.getText().toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedPosition,long arg3) {
		String item = arg0.getItemAtPosition(selectedPosition).toString();
		// The raw label is stored even when it is "--SELECT--".
		app.asset_sync_by=item;
		if (!item.equals("--SELECT--")) {
			// ASSETID and TAGID differ only in the label text. Both clear the range fields and set
			// the range values to "" rather than null, which marks range mode.
			if(item.equals("ASSETID")) {
				et_to.setText("");
				et_from.setText("");
				app.asset_id_from=""; 
				app.asset_id_to="";
				edtValue.setVisibility(View.GONE);
				tvValueLable.setVisibility(View.GONE);
				tableRow3.setVisibility(View.VISIBLE);
				tableRow4.setVisibility(View.VISIBLE);
				// The input type is changed while the value field is hidden; it has no effect
				// until a value mode shows the field again.
				edtValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Aeet ID :");
			}
			else if(item.equals("TAGID")) {
				et_to.setText("");
				et_from.setText("");
				app.asset_id_from=""; 
				app.asset_id_to="";
				edtValue.setVisibility(View.GONE);
				tvValueLable.setVisibility(View.GONE);
				tableRow3.setVisibility(View.VISIBLE);
				tableRow4.setVisibility(View.VISIBLE);
				edtValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Tag ID :");
			}
			else if(item.equals("ASSETNM")) {
				// In the value modes the range values become null, and the range rows are hidden.
				app.asset_id_from=null; 
				app.asset_id_to=null;
				edtValue.setVisibility(View.VISIBLE);
				tvValueLable.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.GONE);
				tableRow4.setVisibility(View.GONE);
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Asset Name :");
			}
			else if(item.equals("ASSETDESC")) {
				app.asset_id_from=null; 
				app.asset_id_to=null;
				edtValue.setVisibility(View.VISIBLE);
				tvValueLable.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.GONE);
				tableRow4.setVisibility(View.GONE);
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				tvValueLable.setText("Description :");
			}
			else {
				app.asset_id_from=null; 
				app.asset_id_to=null;
				edtValue.setVisibility(View.VISIBLE);
				tvValueLable.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.GONE);
				tableRow4.setVisibility(View.GONE);
				edtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				tvValueLable.setText("Cost :");
			}
		}
		else if (item.equals("--SELECT--")) {
			tvValueLable.setText(this.getResources().getString(R.string.str_value_asset_asset_activity_ID));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

}
