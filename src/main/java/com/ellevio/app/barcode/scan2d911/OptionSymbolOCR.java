/*
 * Settings screen for OCR reading, with a spinner of five OCR font types and text fields for the
 * template, the two user variables G and H, and the check character. loadOption reads all five
 * parameters from mParam in one call. It shows them, or leaves the controls unfilled and disables
 * them when OCR is reported as OffAll. The set-option button sends all five values back in one
 * setParams call, closing with RESULT_OK on success and staying open with a toast on failure.
 */
package com.ellevio.app.barcode.scan2d911;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.widget.ValueSpinner;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.type.scan2d.OcrType;

public class OptionSymbolOCR extends OptionSymbol implements View.OnClickListener {

	private Button						btnSetOption;
	private ValueSpinner<OcrType> 		spnOcrType;
	private EditText					edtOcrTemplate;
	private EditText					edtVariableG;
	private EditText					edtVariableH;
	private EditText					edtCheckChar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_2d_symbol_ocr);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		spnOcrType = new ValueSpinner<OcrType>(this, R.id.ocr_type);
		// The order of this array sets the spinner positions, and OffAll is not among the items.
		spnOcrType.fill(new OcrType[] {
				OcrType.OcrA,
				OcrType.OcrB,
				OcrType.USCurrency,
				OcrType.MicrE13B,
				OcrType.SemiFont,
		});
		
		edtOcrTemplate = (EditText)findViewById(R.id.ocr_template);
		edtVariableG = (EditText)findViewById(R.id.user_defined_variable_g);
		edtVariableH = (EditText)findViewById(R.id.user_defined_variable_h);
		edtCheckChar = (EditText)findViewById(R.id.check_character);
		
		btnSetOption = (Button)findViewById(R.id.set_option);
		btnSetOption.setOnClickListener(this);
		
		loadOption();
		
	}
	
    @Override
    protected void onDestroy() {
    
        super.onDestroy();
        
    }
    
    @Override
	public void onClick(View v) {
	
		switch(v.getId()) {
		case R.id.set_option :
			
			Param2dValueList param = new Param2dValueList();
			param.add(Param2dName.OCR, spnOcrType.getValue());
			param.add(Param2dName.OCRTemplate, edtOcrTemplate);
			param.add(Param2dName.OCRVarG, edtVariableG);
			param.add(Param2dName.OCRVarH, edtVariableH);
			param.add(Param2dName.OCRCheckChar, edtCheckChar);
			
			// Only a successful write returns RESULT_OK to the caller and closes the screen, so a
			// failure leaves the user's edits in place for another try.
			if (mParam.setParams(param)) {
				setResult(RESULT_OK);
				finish();
			}
			else {
				Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	private void loadOption() {
		
		Param2dValueList param = mParam.getParams(new Param2dName[] {
				Param2dName.OCR,
				Param2dName.OCRTemplate,
				Param2dName.OCRVarG,
				Param2dName.OCRVarH,
				Param2dName.OCRCheckChar
			});
		
		OcrType ocr = (OcrType)param.getValueAt(Param2dName.OCR);
		// OffAll cannot be selected in the spinner, so in that case the controls keep their layout
		// defaults and are only disabled; any other type is shown and editable.
		boolean visible = (ocr != OcrType.OffAll);
		
		if (visible) {
			spnOcrType.setValue(ocr);
			edtOcrTemplate.setText((String)param.getValueAt(Param2dName.OCRTemplate));
			edtVariableG.setText((String)param.getValueAt(Param2dName.OCRVarG));
			edtVariableH.setText((String)param.getValueAt(Param2dName.OCRVarH));
			edtCheckChar.setText((String)param.getValueAt(Param2dName.OCRCheckChar));
		}
		
		spnOcrType.setEnabled(visible);
		edtOcrTemplate.setEnabled(visible);
		edtVariableG.setEnabled(visible);
		edtVariableH.setEnabled(visible);
		edtCheckChar.setEnabled(visible);
		
	}
}
