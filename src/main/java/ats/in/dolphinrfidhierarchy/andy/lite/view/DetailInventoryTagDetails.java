/*
 * Displays one inventory tag's details: detection time, asset name, EPC and count, all read as
 * string extras from the starting Intent. An OK button closes the screen.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;

public class DetailInventoryTagDetails extends Activity {

	String dateTime,assetName,epc,count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_inventory_tag_details);
		
		Intent i = getIntent();
		dateTime = i.getStringExtra("tag_date_time");
		assetName = i.getStringExtra("tag_name");
		epc = i.getStringExtra("tag_epc");
		count = i.getStringExtra("tag_count");
		
		initialiseUIFields();
	}

	private void initialiseUIFields() {

		final TextView tvDateTime = (TextView) findViewById(R.id.tv_detect_date_time_detail_inventory_tag_details_ID);
		tvDateTime.setText(dateTime);
		
final TextView tvAssetName = (TextView) findViewById(R.id.tv_asset_name_detail_inventory_tag_details_ID);
		
		// A missing asset name is shown as N/A; the other fields are set exactly as received,
		// including null.
		if(assetName == null)
			tvAssetName.setText("N/A");
		
		else
			tvAssetName.setText(assetName);
		
final TextView tvEPC = (TextView) findViewById(R.id.tv_epc_detail_inventory_tag_details_ID);
		tvEPC.setText(epc);
		
final TextView tvCount = (TextView) findViewById(R.id.tv_count_detail_inventory_tag_details_ID);
		tvCount.setText(count);
		
		Button btnSubmit = (Button) findViewById(R.id.btn_ok_detail_inventory_tag_details_ID);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and returns no result to the caller.
				finish();
			}
		});
		
}
}
