/*
 * Settings screen that lets the user pick the minimum and maximum symbol length for one symbology,
 * chosen through the inherited mSymbolType. onCreate inflates the layout and builds a SymbolLength
 * bound to that layout's min and max spinners, using the matching pair of parameter names. It then
 * loads the allowed ranges and current values from the inherited mParam. Pressing the set-option
 * button writes both selected lengths back through the same SymbolLength.
 */
package com.ellevio.app.barcode.scan2d911;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ellevio.R;
import com.ellevio.app.barcode.type.scan2d.SymbolLength;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;

public class OptionSymbolLength extends OptionSymbol implements View.OnClickListener {

	private SymbolLength		length;
	private Button				btnSetOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		// Must run before allocLength, because the SymbolLength constructor looks up R.id.min and
		// R.id.max among this activity's views, so those views have to exist by then.
		setContentView(R.layout.activity_option_2d_symbol_length);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);

		length = allocLength();
		
		btnSetOption = (Button)findViewById(R.id.set_option);
		btnSetOption.setOnClickListener(this);
		
		// Fills both spinners with their allowed ranges and then selects the device's current
		// values; it dereferences length, so it depends on allocLength having matched mSymbolType.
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
			// Writes min and max together in a single setParams call; the activity stays open
			// afterwards.
			length.save(mParam);
			break;
		}
	}

	private void loadOption() {
		
		length.load(mParam);
		
	}
	
	/**
	 * Each case pairs a symbol type with its own min and max parameter names and uses the
	 * constructor that does not fill, so the spinners stay empty until loadOption runs.
	 */
	private SymbolLength allocLength() {
		
		switch(mSymbolType) {
		
		case R2of5 :
			return new SymbolLength(
					this, 
					Param2dName.R2of5LengthMin, 
					Param2dName.R2of5LengthMax);
				
		case A2of5 :
			return new SymbolLength(
					this, 
					Param2dName.A2of5LengthMin, 
					Param2dName.A2of5LengthMax);
			
		case CodablockF :
			return new SymbolLength(
					this, 
					Param2dName.CodablockFLengthMin, 
					Param2dName.CodablockFLengthMax);
			
		case PlesseyCode :
			return new SymbolLength(
					this, 
					Param2dName.PlesseyCodeLengthMin, 
					Param2dName.PlesseyCodeLengthMax);
			
		case X2of5 :
			return new SymbolLength(
					this, 
					Param2dName.X2of5LengthMin, 
					Param2dName.X2of5LengthMax);
			
		case RSSExp :
			return new SymbolLength(
					this, 
					Param2dName.RSSExpLengthMin, 
					Param2dName.RSSExpLengthMax);
			
		case Code16K :
			return new SymbolLength(
					this, 
					Param2dName.Code16KLengthMin, 
					Param2dName.Code16KLengthMax);
			
		case Code49 :
			return new SymbolLength(
					this, 
					Param2dName.Code49LengthMin, 
					Param2dName.Code49LengthMax);
			
		case PDF417 :
			return new SymbolLength(
					this, 
					Param2dName.PDF417LengthMin, 
					Param2dName.PDF417LengthMax);
			
		case MicroPDF :
			return new SymbolLength(
					this, 
					Param2dName.MicroPDFLengthMin, 
					Param2dName.MicroPDFLengthMax);
		
		case ChinaPost :
			return new SymbolLength(
					this, 
					Param2dName.ChinaPostLengthMin, 
					Param2dName.ChinaPostLengthMax);
					
		case KoreaPost :
			return new SymbolLength(
					this, 
					Param2dName.KoreaPostLengthMin, 
					Param2dName.KoreaPostLengthMax);
			
		case QRCode :
			return new SymbolLength(
					this, 
					Param2dName.QRCodeLengthMin, 
					Param2dName.QRCodeLengthMax);
			
		case Matrix :
			return new SymbolLength(
					this, 
					Param2dName.MatrixLengthMin, 
					Param2dName.MatrixLengthMax);
			
		case MaxiCode :
			return new SymbolLength(
					this, 
					Param2dName.MaxiCodeLengthMin, 
					Param2dName.MaxiCodeLengthMax);
			
		}
		
		// Reached for any symbol type not listed above.
		return null;
	}
}
