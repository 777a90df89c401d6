/*
 * Lets the user view and change the scanner's Code 39 and Code 32 decoding settings. On creation
 * it binds six checkboxes and a length widget, then loadOption reads eight parameters from the
 * scanner's parameter object and shows them. Pressing the set button gathers the same eight values
 * into one list and writes them back in a single setParams call. On success the activity returns
 * RESULT_OK and closes; on failure it shows a toast and stays open.
 */
package com.ellevio.app.barcode.SE4710;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ellevio.R;
import com.ellevio.app.barcode.widget.SymbolLength;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.params.ATScan2d511MParameter;

public class OptionSymbolCode39Activity extends Activity implements View.OnClickListener {

    private static final String TAG = "OptionSymbolCode39Activity";

    private ATScanner                      mScanner;
    /**
     * Parameter object from the shared scanner; loadOption reads through it and onClick writes
     * through it, so both sides see the same device settings.
     */
    private ATScan2d511MParameter          mParam;

    private CheckBox                       chkTrioptic;
    private CheckBox                       chkConvert;
    private CheckBox                       chkPrefix;
    private CheckBox                       chkCheckDigitVerify;
    private CheckBox                       chkCheckDigit;
    private CheckBox                       chkFullAscii;

    private SymbolLength                   wgtLength;

    private Button                         btnSetOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_1d_symbol_code39);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mScanner = ATScanManager.getInstance();
        // The cast throws ClassCastException during creation if the scanner's parameter object is
        // not an ATScan2d511MParameter.
        mParam = (ATScan2d511MParameter)mScanner.getParameter();
        chkTrioptic = (CheckBox)findViewById(R.id.trioptic_code_39);
        chkConvert = (CheckBox)findViewById(R.id.convert_code_39_to_code_32);
        chkPrefix = (CheckBox)findViewById(R.id.code_32_prefix);
        chkCheckDigitVerify = (CheckBox)findViewById(R.id.code_39_check_digit_verification);
        chkCheckDigit = (CheckBox)findViewById(R.id.transmit_code_39_check_digit);
        chkFullAscii = (CheckBox)findViewById(R.id.code_39_full_ascii);
        wgtLength = (SymbolLength)findViewById(R.id.length);
        btnSetOption = (Button)findViewById(R.id.set_option);
        btnSetOption.setOnClickListener(this);
        // Must run after every findViewById above, because loadOption calls setChecked and
        // setLength on these fields and would hit null views if run earlier.
        loadOption();
    }

    @Override
    protected void onDestroy() {
        // The manager's static cleanup is called before super.onDestroy, as in the other option
        // screens of this package.
        ATScanManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_option:
            // A fresh list with all eight values is sent each time, so unchanged settings are
            // rewritten along with the edited ones.
            SSIParamValueList params = new SSIParamValueList();
            params.add(SSIParamName.Trioptic_Code39, chkTrioptic.isChecked());
            params.add(SSIParamName.Convert_Code39_To_Code32, chkConvert.isChecked());
            params.add(SSIParamName.Code32_Prefix, chkPrefix.isChecked());
            params.add(SSIParamName.Code39_CheckDigitVerification, chkCheckDigitVerify.isChecked());
            params.add(SSIParamName.Transmit_Code39_CheckDigit, chkCheckDigit.isChecked());
            params.add(SSIParamName.Code39_Full_ASCII_Conversion, chkFullAscii.isChecked());
            // getLength1 is sent as the minimum and getLength2 as the maximum, the same order
            // loadOption passes to setLength.
            params.add(SSIParamName.Code39_Length_Min, wgtLength.getLength1());
            params.add(SSIParamName.Code39_Length_Max, wgtLength.getLength2());
            if (mParam.setParams(params))
            {
                setResult(RESULT_OK);
                finish();
            }
            else
            {
                // On failure nothing is finished, so the user's checkbox and length edits stay on
                // screen for another attempt.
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
            // Leaving by Up does not call setResult, so the caller gets Android's default
            // RESULT_CANCELED and no setting is written.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadOption() {
        // Requests the same eight names that onClick writes, so the form shows exactly what a save
        // would send back.
        SSIParamValueList params = mParam.getParams(
                SSIParamName.Trioptic_Code39,
                SSIParamName.Convert_Code39_To_Code32,
                SSIParamName.Code32_Prefix,
                SSIParamName.Code39_CheckDigitVerification,
                SSIParamName.Transmit_Code39_CheckDigit,
                SSIParamName.Code39_Full_ASCII_Conversion,
                SSIParamName.Code39_Length_Min,
                SSIParamName.Code39_Length_Max
            );
        // Each value is cast to Boolean and auto-unboxed by setChecked; a missing value returned
        // as null would throw NullPointerException here.
        chkTrioptic.setChecked((Boolean)params.getValueAt(SSIParamName.Trioptic_Code39));
        chkConvert.setChecked((Boolean)params.getValueAt(SSIParamName.Convert_Code39_To_Code32));
        chkPrefix.setChecked((Boolean)params.getValueAt(SSIParamName.Code32_Prefix));
        chkCheckDigitVerify.setChecked((Boolean)params.getValueAt(SSIParamName.Code39_CheckDigitVerification));
        chkCheckDigit.setChecked((Boolean)params.getValueAt(SSIParamName.Transmit_Code39_CheckDigit));
        chkFullAscii.setChecked((Boolean)params.getValueAt(SSIParamName.Code39_Full_ASCII_Conversion));
        
        // Integers are unboxed the same way; the minimum goes first and the maximum second into
        // setLength.
        int length1 = (Integer)params.getValueAt(SSIParamName.Code39_Length_Min);
        int length2 = (Integer)params.getValueAt(SSIParamName.Code39_Length_Max);
        wgtLength.setLength(length1, length2);
    }
}
