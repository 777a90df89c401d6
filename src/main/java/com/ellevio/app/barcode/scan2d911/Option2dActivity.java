/*
 * Shows the 2D scanner's per-symbology settings as a list, opens a detail screen for one
 * symbology, and applies bulk default, enable-all and disable-all actions. onCreate takes the
 * parameter object from the shared ATScanManager scanner and wires the list and five buttons. It
 * then fills the list through initSymbolOptionList, which reads 33 symbology values in one
 * getParams call and hands them to the adapter. onClick disables every widget first. Bulk actions
 * refresh the list and re-enable the widgets themselves, while actions that launch another screen
 * rely on onActivityResult to re-enable them. Only a RESULT_OK from the enable-state screen
 * reloads the list.
 */
package com.ellevio.app.barcode.scan2d911;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.adapter.scan2d.SymbolOptionListAdapter;
import com.ellevio.app.barcode.type.scan2d.Scan2dSymbolOption;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;
import com.ellevio.lib.dev.barcode.type.scan2d.OcrType;

public class Option2dActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the enable-state screen, the only code onActivityResult acts on beyond
	 * re-enabling widgets.
	 */
	private final static int VIEW_ENABLE_STATE_SYMBOL = 1;

	/**
	 * Request codes for the per-symbology detail screens, passed to startActivityForResult;
	 * onActivityResult does not tell them apart, so returning from any of them only re-enables the
	 * widgets.
	 */
	private final static int VIEW_AZTECCODE_SYMBOL = 2;
	private final static int VIEW_CHINAPOST_SYMBOL = 3;
	private final static int VIEW_CODABAR_SYMBOL = 4;
	private final static int VIEW_CODABLOCKF_SYMBOL = 5;
	private final static int VIEW_CODE11_SYMBOL = 6;
	private final static int VIEW_CODE128_SYMBOL = 7;
	private final static int VIEW_CODE16K_SYMBOL = 8;
	private final static int VIEW_CODE39_SYMBOL = 9;
	private final static int VIEW_CODE49_SYMBOL = 10;
	private final static int VIEW_CODE93_SYMBOL = 11;
	private final static int VIEW_MATRIX_SYMBOL = 12;
	private final static int VIEW_EAN13_SYMBOL = 13;
	private final static int VIEW_EAN8_SYMBOL = 14;
	private final static int VIEW_COMCODE_SYMBOL = 15;
	private final static int VIEW_I2OF5_SYMBOL = 16;
	private final static int VIEW_KOREAPOST_SYMBOL = 17;
	private final static int VIEW_X2OF5_SYMBOL = 18;
	private final static int VIEW_MAXICODE_SYMBOL = 19;
	private final static int VIEW_MICROPDF_SYMBOL = 20;
	private final static int VIEW_MSI_SYMBOL = 21;
	private final static int VIEW_OCR_SYMBOL = 22;
	private final static int VIEW_PDF417_SYMBOL = 23;
	private final static int VIEW_PLANET_SYMBOL = 24;
	private final static int VIEW_PLESSEYCODE_SYMBOL = 25;
	private final static int VIEW_POSICODE_SYMBOL = 26;
	private final static int VIEW_POSTNET_SYMBOL = 27;
	private final static int VIEW_QRCODE_SYMBOL = 28;
	private final static int VIEW_RSSEXP_SYMBOL = 29;
	private final static int VIEW_A2OF5_SYMBOL = 30;
	private final static int VIEW_R2OF5_SYMBOL = 31;
	private final static int VIEW_TELEPEN_SYMBOL = 32;
	private final static int VIEW_UPCA_SYMBOL = 33;
	private final static int VIEW_UPCE0_SYMBOL = 34;
	
	/**
	 * Request code for the general configuration screen; its result does not trigger a list
	 * reload.
	 */
	private final static int VIEW_GENERAL = 35;

	/**
	 * onClick expects views with id detail_option to carry a Scan2dSymbolOption as their tag,
	 * which it uses to choose the detail screen.
	 */
	private ListView lstOptions;
	private SymbolOptionListAdapter adpOptions;

	private Button btnEnableStatus;
	private Button btnGeneral;
	private Button btnDefaultAllSymbol;
	private Button btnDisableAllSymbol;
	private Button btnEnableAllSymbol;

	/**
	 * mParam is the parameter object of the shared scanner; every read and write on this screen
	 * goes through it.
	 */
	private ATScanner mScanner;
	private ATScan2d911Parameter mParam;

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_option_main);

		// The up arrow this enables is handled in onOptionsItemSelected, which finishes without
		// setting a result.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		/* Scanner & Parameter */
		mScanner = ATScanManager.getInstance();
		// The cast assumes the current scanner is the 2D model; any other parameter type throws
		// ClassCastException here.
		mParam = (ATScan2d911Parameter) mScanner.getParameter();

		/* Symbol Options */
		lstOptions = (ListView) findViewById(R.id.symbol_list);
		adpOptions = new SymbolOptionListAdapter(this);
		lstOptions.setAdapter(adpOptions);

		/* Enable Status Button */
		btnEnableStatus = (Button) findViewById(R.id.set_enable_status);
		btnEnableStatus.setOnClickListener(this);

		/* Default All Button */
		btnDefaultAllSymbol = (Button) findViewById(R.id.default_all_symbologies);
		btnDefaultAllSymbol.setOnClickListener(this);

		/* Disable All Button */
		btnDisableAllSymbol = (Button) findViewById(R.id.disable_all_symbologies);
		btnDisableAllSymbol.setOnClickListener(this);

		/* Enable All Button */
		btnEnableAllSymbol = (Button) findViewById(R.id.enable_all_symbologies);
		btnEnableAllSymbol.setOnClickListener(this);

		/* General Button */
		btnGeneral = (Button) findViewById(R.id.gerneral_config);
		btnGeneral.setOnClickListener(this);

		// Runs after every widget field is assigned, because a failed read calls enableAllWidget,
		// which dereferences all six widgets.
		initSymbolOptionList();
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
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every returning screen and every result code, including cancel, to undo the
		// enableAllWidget(false) done in onClick before launching.
		enableAllWidget(true);

		// The enable-state screen can change which symbologies are on, so the list is re-read only
		// when it reports success.
		if (requestCode == VIEW_ENABLE_STATE_SYMBOL && resultCode == RESULT_OK) {
			initSymbolOptionList();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// Stays null for the three bulk buttons, which act in place without starting a screen.
		Intent intent = null;

		int viewId = v.getId();

		// Blocks repeated taps while a bulk call runs or a child screen starts; each handled
		// branch must re-enable, either directly or through onActivityResult.
		enableAllWidget(false);

		// A detail row maps its tag to a request code and a screen class. For example, tag Code39
		// gives request code 9 and OptionSymbolComplexLength.
		if (viewId == R.id.detail_option) {
			int nRequestCode = 0;
			Scan2dSymbolOption symbolOption = (Scan2dSymbolOption) v.getTag();

			// Postnet and Planet open the check-digit screen, UPCA, UPCE0, EAN13 and EAN8 open the
			// addenda screen, and OCR opens its own screen. The rest open either the length or the
			// complex-length screen.
			switch (symbolOption) {

			case Postnet:
				nRequestCode = VIEW_POSTNET_SYMBOL;
				intent = new Intent(this, OptionSymbolCheckDigit.class);
				break;
			case PlesseyCode:
				nRequestCode = VIEW_PLESSEYCODE_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case PosiCode:
				nRequestCode = VIEW_POSICODE_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case AztecCode:
				nRequestCode = VIEW_AZTECCODE_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case PDF417:
				nRequestCode = VIEW_PDF417_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case MaxiCode:
				nRequestCode = VIEW_MAXICODE_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case OCR:
				nRequestCode = VIEW_OCR_SYMBOL;
				intent = new Intent(this, OptionSymbolOCR.class);
				break;
			case RSSExp:
				nRequestCode = VIEW_RSSEXP_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case QRCode:
				nRequestCode = VIEW_QRCODE_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case KoreaPost:
				nRequestCode = VIEW_KOREAPOST_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case ChinaPost:
				nRequestCode = VIEW_CHINAPOST_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case Matrix:
				nRequestCode = VIEW_MATRIX_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case MicroPDF:
				nRequestCode = VIEW_MICROPDF_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case CodablockF:
				nRequestCode = VIEW_CODABLOCKF_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case Code16K:
				nRequestCode = VIEW_CODE16K_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case Code49:
				nRequestCode = VIEW_CODE49_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case UPCA:
				nRequestCode = VIEW_UPCA_SYMBOL;
				intent = new Intent(this, OptionSymbolAddenda.class);
				break;
			case UPCE0:
				nRequestCode = VIEW_UPCE0_SYMBOL;
				intent = new Intent(this, OptionSymbolAddenda.class);
				break;
			case EAN13:
				nRequestCode = VIEW_EAN13_SYMBOL;
				intent = new Intent(this, OptionSymbolAddenda.class);
				break;
			case EAN8:
				nRequestCode = VIEW_EAN8_SYMBOL;
				intent = new Intent(this, OptionSymbolAddenda.class);
				break;
			case Code128:
				nRequestCode = VIEW_CODE128_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case Code39:
				nRequestCode = VIEW_CODE39_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case Code11:
				nRequestCode = VIEW_CODE11_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case Code93:
				nRequestCode = VIEW_CODE93_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case MSI:
				nRequestCode = VIEW_MSI_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case ComCode:
				nRequestCode = VIEW_COMCODE_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case A2of5:
				nRequestCode = VIEW_A2OF5_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case I2of5:
				nRequestCode = VIEW_I2OF5_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case R2of5:
				nRequestCode = VIEW_R2OF5_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case X2of5:
				nRequestCode = VIEW_X2OF5_SYMBOL;
				intent = new Intent(this, OptionSymbolLength.class);
				break;
			case Codabar:
				nRequestCode = VIEW_CODABAR_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case Telepen:
				nRequestCode = VIEW_TELEPEN_SYMBOL;
				intent = new Intent(this, OptionSymbolComplexLength.class);
				break;
			case Planet:
				nRequestCode = VIEW_PLANET_SYMBOL;
				intent = new Intent(this, OptionSymbolCheckDigit.class);
				break;
			// Returns before putExtra, which would otherwise dereference the null intent for a tag
			// with no case.
			default:
				return;
			}

			// The enum is stored as a Serializable extra under "symbol_type" so the detail screen
			// knows which symbology to edit.
			intent.putExtra("symbol_type", symbolOption);

			startActivityForResult(intent, nRequestCode);
		} else if (viewId == R.id.set_enable_status) {
			intent = new Intent(this, OptionEnableStateActivity.class);
			startActivityForResult(intent, VIEW_ENABLE_STATE_SYMBOL);
		} else if (viewId == R.id.default_all_symbologies) {
			// defaultParams reports success as a boolean, which only selects the toast text.
			if (mParam.defaultParams()) {
				Toast.makeText(this, R.string.set_default_all_parameter, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.failed_to_default_all_parameter, Toast.LENGTH_LONG).show();
			}

			// The list is reloaded whether or not the reset succeeded, so it shows what the device
			// now reports.
			initSymbolOptionList();

			enableAllWidget(true);
		} else if (viewId == R.id.disable_all_symbologies) {
			// Disabling goes through the same 43-entry write as enabling, with OCR set to OffAll
			// instead of false.
			if (enableAllSymbol(false)) {
				Toast.makeText(this, R.string.disabled_all_symbologies, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.failed_to_disable_all_symbologies, Toast.LENGTH_LONG).show();
			}

			initSymbolOptionList();

			enableAllWidget(true);
		} else if (viewId == R.id.enable_all_symbologies) {
			if (enableAllSymbol(true)) {
				Toast.makeText(this, R.string.enabled_all_symbologies, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.failed_to_enable_all_symbologies, Toast.LENGTH_LONG).show();
			}

			initSymbolOptionList();

			enableAllWidget(true);
		} else if (viewId == R.id.gerneral_config) {
			// The general screen's result is ignored apart from the widget re-enable in
			// onActivityResult.
			intent = new Intent(this, OptionGeneralConfigActivity.class);
			startActivityForResult(intent, VIEW_GENERAL);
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

		// Only the action-bar home item is consumed; other items fall through to the framework.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * initialize symbol options
	 */
	private void initSymbolOptionList() {

		// Reads 33 symbologies. The ten extra names written by enableAllSymbol, such as UPCE1 and
		// RSS14, are not read, so they get no row here.
		Param2dValueList mList = mParam.getParams(
				Param2dName.AztecCode, Param2dName.ChinaPost, Param2dName.Codabar, Param2dName.CodablockF,
				Param2dName.Code11, Param2dName.Code128, Param2dName.Code16K, Param2dName.Code39,
				Param2dName.Code49, Param2dName.Code93, Param2dName.Matrix, Param2dName.EAN13,
				Param2dName.EAN8, Param2dName.ComCode, Param2dName.I2of5, Param2dName.KoreaPost,
				Param2dName.X2of5, Param2dName.MaxiCode, Param2dName.MicroPDF, Param2dName.MSI,
				Param2dName.OCR, Param2dName.PDF417, Param2dName.Planet, Param2dName.PlesseyCode,
				Param2dName.PosiCode, Param2dName.Postnet, Param2dName.QRCode, Param2dName.RSSExp,
				Param2dName.A2of5, Param2dName.R2of5, Param2dName.Telepen, Param2dName.UPCA,
				Param2dName.UPCE0);

		// A count of zero or less is treated as a failed read: the widgets are disabled and the
		// adapter keeps its previous list. When a bulk button leads here, onClick re-enables the
		// widgets right afterwards, so the disabled state persists only after onCreate or
		// onActivityResult.
		if (mList.getCount() <= 0) {
			enableAllWidget(false);
			Toast.makeText(this, R.string.failed_to_get_symbol_parameter, Toast.LENGTH_LONG).show();
			return;
		}

		// Replaces the adapter's contents only on a successful read.
		adpOptions.updateList(mList);
	}

	/**
	 * Toggles the list and all five buttons together, so no single control can stay active while
	 * others are blocked.
	 */
	private void enableAllWidget(boolean status) {
		lstOptions.setEnabled(status);
		btnEnableStatus.setEnabled(status);
		btnDefaultAllSymbol.setEnabled(status);
		btnDisableAllSymbol.setEnabled(status);
		btnEnableAllSymbol.setEnabled(status);
		btnGeneral.setEnabled(status);
	}

	/**
	 * Builds one value for each of 43 symbologies and writes them with a single setParams call.
	 * This covers the 33 shown in the list plus UPCE1, RSS14, RSSLimit, TriopticCode, TLC39 and
	 * five postal codes. OCR takes an OcrType rather than a boolean, so enable=true sets OcrA and
	 * enable=false sets OffAll.
	 */
	private boolean enableAllSymbol(boolean enable) {

		Param2dValueList mList = new Param2dValueList(
				new Param2dValue(Param2dName.AztecCode, enable), new Param2dValue(Param2dName.ChinaPost, enable),
				new Param2dValue(Param2dName.Codabar, enable), new Param2dValue(Param2dName.CodablockF, enable),
				new Param2dValue(Param2dName.Code11, enable), new Param2dValue(Param2dName.Code128, enable),
				new Param2dValue(Param2dName.Code16K, enable), new Param2dValue(Param2dName.Code39, enable),
				new Param2dValue(Param2dName.Code49, enable), new Param2dValue(Param2dName.Code93, enable),
				new Param2dValue(Param2dName.Matrix, enable), new Param2dValue(Param2dName.EAN13, enable),
				new Param2dValue(Param2dName.EAN8, enable), new Param2dValue(Param2dName.ComCode, enable),
				new Param2dValue(Param2dName.I2of5, enable), new Param2dValue(Param2dName.KoreaPost, enable),
				new Param2dValue(Param2dName.X2of5, enable), new Param2dValue(Param2dName.MaxiCode, enable),
				new Param2dValue(Param2dName.MicroPDF, enable), new Param2dValue(Param2dName.MSI, enable),
				new Param2dValue(Param2dName.OCR, enable ? OcrType.OcrA : OcrType.OffAll),
				new Param2dValue(Param2dName.PDF417, enable), new Param2dValue(Param2dName.Planet, enable),
				new Param2dValue(Param2dName.PlesseyCode, enable),
				new Param2dValue(Param2dName.PosiCode, enable), new Param2dValue(Param2dName.Postnet, enable),
				new Param2dValue(Param2dName.QRCode, enable), new Param2dValue(Param2dName.RSSExp, enable),
				new Param2dValue(Param2dName.A2of5, enable), new Param2dValue(Param2dName.R2of5, enable),
				new Param2dValue(Param2dName.Telepen, enable), new Param2dValue(Param2dName.UPCA, enable),
				new Param2dValue(Param2dName.UPCE0, enable), new Param2dValue(Param2dName.UPCE1, enable),
				new Param2dValue(Param2dName.RSS14, enable), new Param2dValue(Param2dName.RSSLimit, enable),
				new Param2dValue(Param2dName.TriopticCode, enable), new Param2dValue(Param2dName.TLC39, enable),
				new Param2dValue(Param2dName.BritishPost, enable), new Param2dValue(Param2dName.CanadianPost, enable),
				new Param2dValue(Param2dName.KixPost, enable), new Param2dValue(Param2dName.AustralianPost, enable),
				new Param2dValue(Param2dName.JapanesePost, enable)
		);

		// The boolean from setParams is the whole result; onClick uses it only to choose the
		// success or failure toast.
		return mParam.setParams(mList);
	}
}
