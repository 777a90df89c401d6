/*
 * Lets the user pair an asset with an RFID tag. A scanned barcode is looked up by asset name in
 * the ASSET table over a database connection, a tag read fills the EPC field, and pairing hands
 * both to UpdateMappingInfoTask2. The lookup result lives in obj, which is nulled when a lookup
 * starts and set only by the most recent lookup, so the pair action refuses until an asset with a
 * name has been found. On-screen buttons and repeated soft-right key presses step through the same
 * three actions. A Handler empties the fields whenever it gets a message, and the reader power is
 * shown and can be changed through a dialog that also stores it in preferences.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.ellevio.app.rfid.dialog.CommonDialog;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AssetTagPairActivity2 extends ATReaderActivity implements View.OnClickListener {
    Button buttonReadBarcode, buttonReadEPC, buttonPair;
    EditText etBarcode, etEPC;
    AssetDetailsForIssueReceive obj;
    TextView tvInfo;

    TextView tvPower;

    /** Latest barcode lookup; only its result is kept. */
    ConnectWithSeverDownloadAssetDate lookupTask;

    @Override
    protected void onResume() {

        super.onResume();

        try {
            // The reader value is divided by ten with integer division, so 300 shows as 30dBm and
            // 305 also as 30dBm; it runs after super.onResume has applied the stored power.
            tvPower.setText("Reader Power : " + mReader.getPower() / 10 + "dBm");
        } catch (ATRfidReaderException e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.asset_tag_pair_activity2);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        etBarcode = (EditText) findViewById(R.id.etBarcode);
        etEPC = (EditText) findViewById(R.id.etEPC);

        buttonReadBarcode = (Button) findViewById(R.id.buttonReadBarcode);
        buttonReadBarcode.setOnClickListener(this);
        buttonReadEPC = (Button) findViewById(R.id.buttonReadEPC);
        buttonReadEPC.setOnClickListener(this);
        buttonPair = (Button) findViewById(R.id.buttonPair);
        buttonPair.setOnClickListener(this);


        tvPower = (TextView) findViewById(R.id.tvPower);
        tvPower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The dialog starts at the stored power (default 300), offers the reader's own
                    // range and reports the choice to mPowerGainListener.
                    CommonDialog.showPowerGainDialog(AssetTagPairActivity2.this, R.string.power_gain, PreferenceConnector
                                    .readInteger(AssetTagPairActivity2.this, "AT_READER_POWER", 300),
                            mReader.getPowerRange(), mPowerGainListener);
                } catch (ATRfidReaderException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonReadBarcode:
                at991BarcodeReaderBtnAction();
                break;

            case R.id.buttonReadEPC:
                readButtonActionForUHF911();
                break;

            case R.id.buttonPair:
                // Pairing needs an asset with a non-empty name from the last lookup and a
                // non-empty EPC field. The task gets the EPC text and the asset, plus handler so
                // it can message back.
                if (obj != null && obj.getAssetName() != null && obj.getAssetName().length() > 0) {

                    if (etEPC.getText() != null && etEPC.getText().toString().length() > 0) {
                        UpdateMappingInfoTask2 mUpdateMappingTask = new UpdateMappingInfoTask2(this, etEPC.getText().toString());
                        mUpdateMappingTask.setHandler(handler);
                        mUpdateMappingTask.execute(obj);
                    } else {
                        Toast.makeText(getBaseContext(), "Please read tag first", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please read barcode first", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.item_select_reader) {
            String build = Build.MODEL;
            // Build.MODEL picks the reader selection screen: a model containing "AT 911" or
            // "AT911N" opens ReaderSelectionActiityAT, and any other model opens the generic one.
            if (build.contains("AT 911") || build.contains("AT911N")) {
                Intent i = new Intent(getApplication(), ReaderSelectionActiityAT.class);
                startActivity(i);

            } else {

                Intent i = new Intent(getApplication(), ReaderSelectionActiity.class);
                startActivity(i);
            }
            return super.onMenuItemSelected(featureId, item);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private CommonDialog.IPowerGainDialogListener mPowerGainListener = new CommonDialog.IPowerGainDialogListener() {

        @Override
        public void onSelected(final int value, final DialogInterface dialog) {

            try {
                // The reader is set first, so the value is saved to preferences only if setPower
                // does not throw.
                mReader.setPower(value);
                PreferenceConnector.writeInteger(AssetTagPairActivity2.this, "AT_READER_POWER",
                        value);
                tvPower.setText("Reader Power : " + mReader.getPower() / 10 + "dBm");
            } catch (ATRfidReaderException e) {
                e.printStackTrace();
                Toast.makeText(AssetTagPairActivity2.this, "Could not set reader power", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Counts soft-right presses across calls and is reset only on the third press; the on-screen
     * buttons do not change it.
     */
    int count = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Repeated presses: read barcode, then read tag, then pair
        if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            // Press one toggles barcode decoding, press two toggles RFID reading, and press three
            // tries the pair and resets the count, so a fourth press starts the cycle again.
            count++;
            if (count == 1) {
                at991BarcodeReaderBtnAction();
            } else if (count == 2) {
                readButtonActionForUHF911();
            } else if (count == 3) {
                count = 0;

                if (obj != null && obj.getAssetName() != null && obj.getAssetName().length() > 0) {

                    if (etEPC.getText() != null && etEPC.getText().toString().length() > 0) {
                        UpdateMappingInfoTask2 mUpdateMappingTask = new UpdateMappingInfoTask2(this, etEPC.getText().toString());
                        mUpdateMappingTask.setHandler(handler);
                        mUpdateMappingTask.execute(obj);
                    } else {
                        Toast.makeText(getBaseContext(), "Please read tag first", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please read barcode first", Toast.LENGTH_LONG).show();
                }


            }

        }

        // Every key, the soft-right one included, still goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The message contents are ignored: any message empties the barcode, EPC and status fields.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message aMessage) {

            etBarcode.setText("");
            etEPC.setText("");

            tvInfo.setText("");


        }

    };

    @Override
    public void actionOnBarcode(String barcode) {
        etBarcode.setText(barcode);
        // Each barcode starts a new lookup; if an earlier one is still running, its result is
        // discarded in onPostExecute.
        new ConnectWithSeverDownloadAssetDate().execute(barcode);

    }

    @Override
    public void actiononOnUHF(String epc) {
        etEPC.setText(epc);
    }


    /**
     * Looks up one asset by the barcode text on a background thread, then on the UI thread
     * publishes it to obj and shows whether it is free to pair.
     */
    class ConnectWithSeverDownloadAssetDate extends AsyncTask<String, String, String> {
        private String errorStr;
        private AssetDetailsForIssueReceive found;

        /**
         * Each lookup owns its own progress dialog, created with the task.
         */
        private final ProgressDialog dialogStatus = new ProgressDialog(AssetTagPairActivity2.this);


        String data, tagids;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialogStatus.setMessage("Please wait...");
            dialogStatus.setCancelable(true);
            dialogStatus.show();
            // obj is cleared and this task recorded as the latest before any work starts, so
            // pairing is blocked until this lookup finishes and an older lookup cannot overwrite
            // its result.
            obj = null;
            lookupTask = this;
        }

        @Override
        protected String doInBackground(String... params) {
            errorStr = null;
            data = new String();

            // The company filter comes from preferences with a default of 1. The query matches
            // ASSETNM to the trimmed barcode and leaves out rows with STATUS 6.
            int companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);

            Connection myConnection = null;
            try {
                myConnection = UtilityMethods.establishConnection(getBaseContext());

                String selectQuery = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,A.TAGID " +
                        "FROM " +
                        "ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID WHERE A.ASSETNM=? AND A.STATUS<>6 AND A.COMPANYID=?";

                PreparedStatement statement = myConnection.prepareStatement(selectQuery);
                statement.setString(1, params[0].trim());
                statement.setInt(2, companyId);

                System.out.println("selectQuery::" + selectQuery);
                ResultSet resultSet = statement.executeQuery();
                Log.v("Col count" + resultSet.getMetaData().getColumnCount(), "row count::" + resultSet.getRow() + "result set count" + resultSet.getFetchSize());

                // Only the first row is used, even if several match. The asset name is first set
                // to the trimmed barcode and then replaced by ASSETNM, and the detection time is
                // stamped as day-month-year with 24-hour time.
                if (resultSet.next()) {
                    AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
                    obj.setIsTagReadOrBrowsed(0);
                    obj.setAssetName(params[0].trim());
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                    obj.setDetectedDateTime(df.format(new Date()));
                    obj.setAssetId(resultSet.getString("ASSETID"));
                    obj.setAssetName(resultSet.getString("ASSETNM"));
                    obj.setAssetImage(resultSet.getString("PHOTO"));
                    obj.setCategoryName(resultSet.getString("CATEGORYNM"));
                    obj.setCategoryId(resultSet.getString("CATEGORYID"));
                    obj.setSerialNO(resultSet.getString("SERIALNO"));
                    obj.setEpcCode(resultSet.getString("TAGID"));
                    found = obj;


                }

                myConnection.close();
            } catch (Exception e) {
                e.printStackTrace();

                // Any failure leaves found null, so the UI reports the asset as not available.
                errorStr = e.getMessage();
                Log.w("Error connection", "" + e.getMessage());
            } finally {
                if (myConnection != null) {
                    try {
                        myConnection.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The outcome is passed through found, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String Result) {
            if (dialogStatus.isShowing())

                dialogStatus.dismiss();

            // Every task dismisses its own dialog, but only the task last recorded in lookupTask
            // may set obj and the status text.
            if (lookupTask != this) {
                return;
            }
            obj = found;

            if (obj == null) {
                Toast.makeText(getBaseContext(), "Asset details not available", Toast.LENGTH_LONG).show();
                tvInfo.setTextColor(Color.RED);
                tvInfo.setText("Asset details not available");
            } else if (obj.getEpcCode() != null && obj.getEpcCode().toString().length() <= 1) {
                tvInfo.setTextColor(Color.GREEN);
                tvInfo.setText("Asset available for pairing");
            } else {
                tvInfo.setTextColor(Color.RED);
                tvInfo.setText("Asset already paired");
            }

        }


    }
}
