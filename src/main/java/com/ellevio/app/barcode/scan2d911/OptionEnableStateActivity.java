/*
 * Edits the on/off state of 43 symbologies and writes them back to the 2D scanner. onCreate reads
 * all 43 through getParams and gives them to the adapter. The set button writes the adapter's
 * whole list in one setParams call. On success the screen returns RESULT_OK, which makes the
 * options screen reload its list. On failure it stays open with a toast so the user can retry.
 * Leaving with the up arrow sets no result, so the caller does not reload.
 */
package com.ellevio.app.barcode.scan2d911;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.adapter.scan2d.SymbolStateListAdapter;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;

public class OptionEnableStateActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "OptionEnableStateActivity";

	private ATScanner mScanner;
	private ATScan2d911Parameter mParam;

	private ListView lstSymbols;
	private Button btnSetOpton;
	private SymbolStateListAdapter adpSymbols;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_option_enable_state);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		/* Scanner & Parameter */
		mScanner = ATScanManager.getInstance();
		// The cast assumes the 2D scanner's parameter type; any other type throws
		// ClassCastException.
		mParam = (ATScan2d911Parameter) mScanner.getParameter();

		lstSymbols = (ListView) findViewById(R.id.symbols);
		adpSymbols = new SymbolStateListAdapter(this);
		lstSymbols.setAdapter(adpSymbols);

		/* Set Button */
		btnSetOpton = (Button) findViewById(R.id.set_option);
		btnSetOpton.setOnClickListener(this);

		// Called after the adapter is attached, so the list view shows the values as soon as
		// initList fills it.
		initSymbolStateList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		ATScanManager.onDestroy();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// set
		if (R.id.set_option == v.getId()) {
			// Sends back every entry the adapter holds, not only the ones the user changed.
			Param2dValueList mList = adpSymbols.getList();

			boolean canSet = mParam.setParams(mList);
			if (canSet) {
				// The result must be set before finish so the caller's onActivityResult receives
				// RESULT_OK and re-reads its list.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * initialize symbol status
	 */
	private void initSymbolStateList() {

		// Reads the same 43 names that the options screen's enable-all and disable-all write, in a
		// different order.
		Param2dValueList mList = mParam.getParams(Param2dName.Codabar, Param2dName.Code39, Param2dName.I2of5,
				Param2dName.Code93, Param2dName.R2of5, Param2dName.A2of5, Param2dName.X2of5, Param2dName.Code11,
				Param2dName.Code128, Param2dName.Telepen, Param2dName.UPCA, Param2dName.UPCE0, Param2dName.UPCE1,
				Param2dName.EAN13, Param2dName.EAN8, Param2dName.MSI, Param2dName.PlesseyCode, Param2dName.RSS14,
				Param2dName.RSSLimit, Param2dName.RSSExp, Param2dName.PosiCode, Param2dName.TriopticCode,
				Param2dName.CodablockF, Param2dName.Code16K, Param2dName.Code49, Param2dName.PDF417,
				Param2dName.MicroPDF, Param2dName.ComCode, Param2dName.TLC39, Param2dName.Postnet, Param2dName.Planet,
				Param2dName.BritishPost, Param2dName.CanadianPost, Param2dName.KixPost, Param2dName.AustralianPost,
				Param2dName.JapanesePost, Param2dName.ChinaPost, Param2dName.KoreaPost, Param2dName.QRCode,
				Param2dName.Matrix, Param2dName.MaxiCode, Param2dName.AztecCode, Param2dName.OCR);

		adpSymbols.initList(mList);
	}
}
