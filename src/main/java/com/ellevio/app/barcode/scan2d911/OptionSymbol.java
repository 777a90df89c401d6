/*
 * Base screen for setting up one barcode symbology on the 2D scanner. onCreate reads the chosen
 * Scan2dSymbolOption from the launching intent under SYMBOL_TYPE and titles the screen with it. It
 * then takes the shared scanner and its ATScan2d911Parameter from ATScanManager; the protected
 * fields keep these for subclasses. It sets no layout itself.
 */
package com.ellevio.app.barcode.scan2d911;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.ellevio.R;
import com.ellevio.app.barcode.type.scan2d.Scan2dSymbolOption;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;

public class OptionSymbol extends Activity {
	/**
	 * Intent extra key; the caller must put a Scan2dSymbolOption under it, since onCreate calls
	 * toString on the value without a null check.
	 */
	public static final String SYMBOL_TYPE = "symbol_type";

	//===========================================================
	// Member
	//===========================================================

	// Symbol Type
	protected Scan2dSymbolOption mSymbolType;

	// Parameter & Scan Manager
	protected ATScan2d911Parameter mParam;
	protected ATScanner mScanner;

	//===========================================================
	// Override Methods
	//===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initailize Symbol Type
		mSymbolType = (Scan2dSymbolOption)getIntent().getSerializableExtra(SYMBOL_TYPE);

		// Initialize Action Bar
		setTitle(mSymbolType.toString() + " " + getResources().getString(R.string.symbol_config));

		// Initialize AT Scanner
		mScanner = ATScanManager.getInstance();
		// As on the general config screen, this cast requires the scanner's parameter object to be
		// an ATScan2d911Parameter.
		mParam = (ATScan2d911Parameter)mScanner.getParameter();
	}

	@Override
	protected void onDestroy() {
		ATScanManager.onDestroy();
		super.onDestroy();
	}

	//===========================================================
	// Action Bar
	//===========================================================

	/**
	 * Implementation Action Bar 'Options Item Selected'
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
