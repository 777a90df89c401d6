/*
 * Lets the user view and change the scanner's minimum and maximum lengths for D2of5. onCreate
 * binds the length widget and button, then loadOption reads both length parameters and shows them.
 * Pressing the set button writes both values back in one setParams call, returning RESULT_OK on
 * success or showing a toast and staying open on failure.
 */
package com.ellevio.app.barcode.SE4710;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.widget.SymbolLength;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d511MParameter;

public class OptionSymbolD2of5Activity extends Activity implements View.OnClickListener {

    private static final String TAG = "OptionSymbolD2of5Activity";

    private ATScanner                      mScanner;
    private ATScan2d511MParameter          mParam;

    private SymbolLength                   wgtLength;

    private Button                         btnSetOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_1d_symbol_discrete2of5);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mScanner = ATScanManager.getInstance();
        // The cast throws ClassCastException on creation if the scanner's parameter object is a
        // different type.
        mParam = (ATScan2d511MParameter)mScanner.getParameter();
        wgtLength = (SymbolLength)findViewById(R.id.length);
        btnSetOption = (Button)findViewById(R.id.set_option);
        btnSetOption.setOnClickListener(this);
        // Called only after the widget is bound, since it calls setLength on wgtLength.
        loadOption();
    }

    @Override
    protected void onDestroy() {
        ATScanManager.onDestroy();
        super.onDestroy();
    }

   @Override
   public void onClick(View v) {
       switch (v.getId()) {
       case R.id.set_option:
           SSIParamValueList params = new SSIParamValueList();
           // getLength1 is sent as the minimum and getLength2 as the maximum, mirroring the order
           // used in loadOption.
           params.add(SSIParamName.D2of5_Length_Min, wgtLength.getLength1());
           params.add(SSIParamName.D2of5_Length_Max, wgtLength.getLength2());
           if (mParam.setParams(params))
           {
               setResult(RESULT_OK);
               finish();
           }
           else
           {
               Toast.makeText(this, R.string.faile_to_set_symbologies, Toast.LENGTH_LONG).show();
           }
           break;
       }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
       // Respond to the action bar's Up/Home button
       case android.R.id.home:
           // No result is set here, so the caller sees RESULT_CANCELED and the lengths stay
           // unchanged.
           finish();
           return true;
       }
       return super.onOptionsItemSelected(item);
   }

   private void loadOption() {
       SSIParamValueList params = mParam.getParams(
               SSIParamName.D2of5_Length_Min,
               SSIParamName.D2of5_Length_Max
           );
       // Both values are unboxed from Integer; a null value would throw NullPointerException
       // before setLength runs.
       int length1 = (Integer)params.getValueAt(SSIParamName.D2of5_Length_Min);
       int length2 = (Integer)params.getValueAt(SSIParamName.D2of5_Length_Max);
       wgtLength.setLength(length1, length2);
   }
}
