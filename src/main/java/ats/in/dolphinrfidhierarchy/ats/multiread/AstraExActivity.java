/*
 * Lets the user view and edit the stored settings of two network RFID reader entries, with IDs 1
 * and 2, and connect or disconnect the selected one. Each entry's row in the ASTRA_EX_READER table
 * is loaded into an AstraExReader model and shown in the form. The checkbox listeners update that
 * model, and Save writes it back. Per-channel RSSI cut-off and read-mode values skip the model and
 * go straight to preferences, under keys chosen by selectedReaderID. Connecting runs
 * ReaderConnectionThread, which stores the live connection in BaseListActivity's static fields;
 * those fields decide the Connect button label on every reload.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.thingmagic.ReaderConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click, checked-change and item-selected listener for all of its views, and
 * each callback dispatches on the view ID.
 */
public class AstraExActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Read at callback time by the seek bar and spinner listeners to pick preference keys.
     * onItemSelected writes nothing for values other than 1 or 2, while the other branches treat
     * any value except 1 as reader 2.
     */
    int selectedReaderID = 1;// initially we assume its reader one
    SeekBar seekBar1;
    SeekBar seekBar2;
    Spinner spinnerHeader;
    Spinner spinnerHeader2;
    /**
     * Accepted RSSI cut-off range in dBm. Seek bar progress is offset by 80, so progress 0 maps to
     * -80 and progress 50 maps to -30.
     */
    final int min = -80;
    final int max = -30;
    TextView tvSelected1, tvSelected2;
    RadioButton radioAstra1;
    RadioButton radioAstra2;
    CheckBox cb1ch1, cb2ch1, cb3ch1, cb4ch1, cb1ch2, cb2ch2, cb3ch2, cb4ch2;
    EditText etID;
    EditText etName;
    EditText etIP;
    EditText etOPdurationCH1;
    EditText etOPdurationCH2;
    CheckBox cbEnable;
    CheckBox cbAutoConnectOnDeviceRestart;
    CheckBox cbAutoConnectOnAppRestart;
    Button buttonSave;
    Button buttonConnect;
    /**
     * Recreated on every loadDataInUI call and reused by the Save branch of onClick.
     */
    private DBHelper helper;
    /**
     * In-memory copy of the selected reader's table row. The checkbox listeners mutate it, and
     * only Save persists it, so unsaved checkbox changes are lost when another reader is loaded.
     */
    private AstraExReader exReader;

    public AstraExActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializaUI must run before loadDataInUI, because loading writes into the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astra_ex_activity);
        initializaUI();
        loadDataInUI(1);
    }

    /**
     * Fills the whole form for reader 1 or 2 from the table and preferences, and rebuilds exReader
     * and the seek bar listeners. It is called again whenever a radio button becomes checked.
     */
    public void loadDataInUI(int selectedReaderID) {
        // Assigned before the spinner selections below, so any onItemSelected callback they
        // trigger stores the position under this reader's keys and not the previous one's.
        this.selectedReaderID = selectedReaderID;
        if (selectedReaderID == 1) {
            spinnerHeader.setSelection(PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH1_SHOULD_READ", 0));
            spinnerHeader2.setSelection(PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH2_SHOULD_READ", 0));
        } else if (selectedReaderID == 2) {
            spinnerHeader.setSelection(PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH1_SHOULD_READ", 0));
            spinnerHeader2.setSelection(PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH2_SHOULD_READ", 0));
        }
        helper = new DBHelper(this);
        // The query selects exactly one row by ID. Every numeric column must come back as an
        // integer string, or the Integer.parseInt calls below throw.
        String sqlStatement = "SELECT READER_ID , READER_NAME , READER_IP ,ENABLED ,CONNECTED ," +
                "AUTOCONNECT_ON_DEVICE_RESTART ," +
                "AUTOCONNECT_ON_APP_RESTART" +
                " ,OP1CH1 ,OP2CH1 ,OP3CH1 ,OP4CH1 " +
                ",OP1CH2 ,OP2CH2 ,OP3CH2 ,OP4CH2" +
                ",CH1OP_DURATION ,CH2OP_DURATION " +
                "FROM ASTRA_EX_READER" +
                " WHERE READER_ID=" + selectedReaderID;
        String[] columnNames = {"READER_ID", "READER_NAME", "READER_IP", "ENABLED", "CONNECTED",
                "AUTOCONNECT_ON_DEVICE_RESTART", "AUTOCONNECT_ON_APP_RESTART",
                "OP1CH1", "OP2CH1", "OP3CH1", "OP4CH1",
                "OP1CH2", "OP2CH2", "OP3CH2", "OP4CH2",
                "CH1OP_DURATION", "CH2OP_DURATION"};
        HashMap<String, String> tableData = helper.getTableData(sqlStatement, columnNames);
        // Built before any setChecked call below, because each setChecked that changes state fires
        // onCheckedChanged, which writes into exReader. On the first load, a null exReader at that
        // point would throw.
        exReader = new AstraExReader(this,
                Integer.parseInt(tableData.get("READER_ID")),
                Integer.parseInt(tableData.get("ENABLED")),
                Integer.parseInt(tableData.get("CONNECTED")),
                Integer.parseInt(tableData.get("AUTOCONNECT_ON_DEVICE_RESTART")),
                Integer.parseInt(tableData.get("AUTOCONNECT_ON_APP_RESTART")),
                Integer.parseInt(tableData.get("OP1CH1")),
                Integer.parseInt(tableData.get("OP2CH1")),
                Integer.parseInt(tableData.get("OP3CH1")),
                Integer.parseInt(tableData.get("OP4CH1")),
                Integer.parseInt(tableData.get("OP1CH2")),
                Integer.parseInt(tableData.get("OP2CH2")),
                Integer.parseInt(tableData.get("OP3CH2")),
                Integer.parseInt(tableData.get("OP4CH2")),
                Integer.parseInt(tableData.get("CH1OP_DURATION")),
                Integer.parseInt(tableData.get("CH2OP_DURATION")),
                tableData.get("READER_NAME"),
                tableData.get("READER_IP"));

        etID.setText(tableData.get("READER_ID"));
        etName.setText(tableData.get("READER_NAME"));
        etIP.setText(tableData.get("READER_IP"));
        // Only a stored 1 checks the box; any other integer unchecks it.
        cbEnable.setChecked((Integer.parseInt(tableData.get("ENABLED")) == 1) ? true : false);
        cbAutoConnectOnAppRestart.setChecked((Integer.parseInt(tableData.get("AUTOCONNECT_ON_APP_RESTART")) == 1) ? true : false);
        cbAutoConnectOnDeviceRestart.setChecked((Integer.parseInt(tableData.get("AUTOCONNECT_ON_DEVICE_RESTART")) == 1) ? true : false);
        // Radio labels come from preferences, with a default when no name has been stored.
        radioAstra1.setText(PreferenceConnector.readString(this, "ASHTRA_EX_NAME1", "Astra EX 1"));
        radioAstra2.setText(PreferenceConnector.readString(this, "ASHTRA_EX_NAME2", "Astra EX 2"));

        // If checking the radio button changes its state, onCheckedChanged calls loadDataInUI
        // again with the same ID. The nested call finds the button already checked, so the
        // recursion stops after one level.
        if (selectedReaderID == 1) {
            radioAstra1.setChecked(true);
            radioAstra2.setChecked(false);
            tvSelected1.setText("selected RSSI cut off for channel 1 : " + PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50) + " dBm");
            // Stored cut-off plus 80 gives the progress. For the default -50 the progress is 30.
            // If the progress changes, onProgressChanged writes the same value straight back.
            seekBar1.setProgress(PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH1_RSSI_CUT_OFF", -50) + 80);
            tvSelected2.setText("selected RSSI cut off for channel 2 : " + PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50) + " dBm");
            seekBar2.setProgress(PreferenceConnector.readInteger(this, "ASHTRA_EX1_CH2_RSSI_CUT_OFF", -50) + 80);
        } else {
            radioAstra1.setChecked(false);
            radioAstra2.setChecked(true);
            tvSelected1.setText("selected RSSI cut off for channel 1 : " + PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50) + " dBm");
            seekBar1.setProgress(PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH1_RSSI_CUT_OFF", -50) + 80);
            tvSelected2.setText("selected RSSI cut off for channel 2 : " + PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50) + " dBm");
            seekBar2.setProgress(PreferenceConnector.readInteger(this, "ASHTRA_EX2_CH2_RSSI_CUT_OFF", -50) + 80);
        }

        // Each output flag is stored as 1 or 0, and only 1 checks its box.
        if (Integer.parseInt(tableData.get("OP1CH1")) == 1) {
            cb1ch1.setChecked(true);
        } else {
            cb1ch1.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP2CH1")) == 1) {
            cb2ch1.setChecked(true);
        } else {
            cb2ch1.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP3CH1")) == 1) {
            cb3ch1.setChecked(true);
        } else {
            cb3ch1.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP4CH1")) == 1) {
            cb4ch1.setChecked(true);
        } else {
            cb4ch1.setChecked(false);
        }

        if (Integer.parseInt(tableData.get("OP1CH2")) == 1) {
            cb1ch2.setChecked(true);
        } else {
            cb1ch2.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP2CH2")) == 1) {
            cb2ch2.setChecked(true);
        } else {
            cb2ch2.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP3CH2")) == 1) {
            cb3ch2.setChecked(true);
        } else {
            cb3ch2.setChecked(false);
        }
        if (Integer.parseInt(tableData.get("OP4CH2")) == 1) {
            cb4ch2.setChecked(true);
        } else {
            cb4ch2.setChecked(false);
        }
        etOPdurationCH1.setText(tableData.get("CH1OP_DURATION"));
        etOPdurationCH2.setText(tableData.get("CH2OP_DURATION"));

        // A non-null static connection means the reader is live. The label then reads "Connected",
        // which is not equal to "Connect", so pressing the button runs the disconnect path.
        if (selectedReaderID == 1) {
            if (BaseListActivity.ashtraReader != null) {
                buttonConnect.setText("Connected");
                // Save stays unclickable while that reader is connected.
                buttonSave.setClickable(false);
            } else {
                buttonConnect.setText("Connect");
                buttonSave.setClickable(true);
            }
        } else {
            if (BaseListActivity.ashtraReader2 != null) {
                buttonConnect.setText("Connected");
                buttonSave.setClickable(false);
            } else {
                buttonConnect.setText("Connect");
                buttonSave.setClickable(true);
            }
        }

        // A new listener replaces the previous one on every load. Each listener reads the
        // activity's current selectedReaderID when it fires.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress back to dBm. For example, progress 35 becomes -45, which is in
                // range, so it is saved and shown.
                progress = progress - 80;
                // An out-of-range value only shows a toast; nothing is stored and the label keeps
                // its old text.
                if (progress >= min && progress <= max) {
                    if (AstraExActivity.this.selectedReaderID == 1) {
                        PreferenceConnector.writeInteger(AstraExActivity.this,
                                "ASHTRA_EX1_CH1_RSSI_CUT_OFF", progress);
                    } else {
                        PreferenceConnector.writeInteger(AstraExActivity.this,
                                "ASHTRA_EX2_CH1_RSSI_CUT_OFF", progress);
                    }
                    tvSelected1.setText("selected RSSI cut off for channel 1 : " + progress + " dBm");
                } else {
                    Toast.makeText(AstraExActivity.this, "Please set valid RSSI", Toast.LENGTH_SHORT).show();
                }
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same conversion and range check as channel 1, but for the channel 2 keys and
                // label.
                progress = progress - 80;
                if (progress >= min && progress <= max) {
                    if (AstraExActivity.this.selectedReaderID == 1) {
                        PreferenceConnector.writeInteger(AstraExActivity.this,
                                "ASHTRA_EX1_CH2_RSSI_CUT_OFF", progress);
                    } else {
                        PreferenceConnector.writeInteger(AstraExActivity.this,
                                "ASHTRA_EX2_CH2_RSSI_CUT_OFF", progress);
                    }
                    tvSelected2.setText("selected RSSI cut off for channel 2 : " + progress + " dBm");
                } else {
                    Toast.makeText(AstraExActivity.this, "Please set valid RSSI", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up every view, wires it to this activity's listeners and leaves the form in read-only
     * mode.
     */
    public void initializaUI() {
        spinnerHeader = (Spinner) findViewById(R.id.spinnerHeader);
        spinnerHeader.setOnItemSelectedListener(this);
        spinnerHeader2 = (Spinner) findViewById(R.id.spinnerHeader2);
        spinnerHeader2.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> options = new ArrayList<String>();
        // Spinner positions 0 to 3 follow this order and are what onItemSelected stores, so
        // reordering the list changes the meaning of saved values.
        options.add("Read Both");
        options.add("Only Assets");
        options.add("Only Rack/Column-Shelve");
        options.add("Read none");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerHeader.setAdapter(dataAdapter);
        // Both spinners share one adapter and therefore the same option list.
        spinnerHeader2.setAdapter(dataAdapter);

        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        tvSelected1 = (TextView) findViewById(R.id.tvSelected1);
        tvSelected2 = (TextView) findViewById(R.id.tvSelected2);
        radioAstra1 = (RadioButton) findViewById(R.id.radioAstra1);
        radioAstra2 = (RadioButton) findViewById(R.id.radioAstra2);
        cb1ch1 = (CheckBox) findViewById(R.id.cb1ch1);
        cb2ch1 = (CheckBox) findViewById(R.id.cb2ch1);
        cb3ch1 = (CheckBox) findViewById(R.id.cb3ch1);
        cb4ch1 = (CheckBox) findViewById(R.id.cb4ch1);
        cb1ch2 = (CheckBox) findViewById(R.id.cb1ch2);
        cb2ch2 = (CheckBox) findViewById(R.id.cb2ch2);
        cb3ch2 = (CheckBox) findViewById(R.id.cb3ch2);
        cb4ch2 = (CheckBox) findViewById(R.id.cb4ch2);
        // Every checkbox and radio button reports to the single onCheckedChanged switch.
        radioAstra1.setOnCheckedChangeListener(this);
        radioAstra2.setOnCheckedChangeListener(this);
        cb1ch1.setOnCheckedChangeListener(this);
        cb2ch1.setOnCheckedChangeListener(this);
        cb3ch1.setOnCheckedChangeListener(this);
        cb4ch1.setOnCheckedChangeListener(this);
        cb1ch2.setOnCheckedChangeListener(this);
        cb2ch2.setOnCheckedChangeListener(this);
        cb3ch2.setOnCheckedChangeListener(this);
        cb4ch2.setOnCheckedChangeListener(this);
        etID = (EditText) findViewById(R.id.etID);
        etName = (EditText) findViewById(R.id.etName);
        etIP = (EditText) findViewById(R.id.etIP);
        etOPdurationCH1 = (EditText) findViewById(R.id.etOPdurationCH1);
        etOPdurationCH2 = (EditText) findViewById(R.id.etOPdurationCH2);
        cbEnable = (CheckBox) findViewById(R.id.cbEnable);
        cbAutoConnectOnDeviceRestart = (CheckBox) findViewById(R.id.cbAutoConnectOnDeviceRestart);
        cbAutoConnectOnAppRestart = (CheckBox) findViewById(R.id.cbAutoConnectOnAppRestart);
        cbEnable.setOnCheckedChangeListener(this);
        cbAutoConnectOnDeviceRestart.setOnCheckedChangeListener(this);
        cbAutoConnectOnAppRestart.setOnCheckedChangeListener(this);
        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonConnect = (Button) findViewById(R.id.buttonConnect);
        // setOnClickListener makes a view clickable, so it has to run before unblockUI(false).
        // Otherwise it would undo the setClickable call there.
        buttonSave.setOnClickListener(this);
        buttonConnect.setOnClickListener(this);
        // The button text doubles as the mode flag that onClick tests.
        buttonSave.setText("Edit Configuration");
        unblockUI(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.buttonSave:
                // The first press switches to edit mode; the second press validates and saves.
                if (buttonSave.getText().equals("Edit Configuration")) {
                    buttonSave.setText("Save Configuration");
                    unblockUI(true);
                } else {
                    // If validation fails, the form stays in edit mode and the toast explains
                    // which field is at fault.
                    if (validateDetails()) {
                        // Only name, IP and durations are copied from the form here. Flags and
                        // outputs are already in exReader from the checkbox listeners.
                        exReader.setREADER_NAME(etName.getText().toString());
                        if (exReader.getREADER_ID() == 1) {
                            radioAstra1.setText(PreferenceConnector.readString(this, "ASHTRA_EX_NAME1", "Astra EX 1"));
                        } else {
                            radioAstra2.setText(PreferenceConnector.readString(this, "ASHTRA_EX_NAME2", "Astra EX 2"));
                        }
                        exReader.setREADER_IP(etIP.getText().toString());
                        // validateDetails has already parsed both durations and required each to
                        // be at least 1.
                        exReader.setCH1_OP_DURATION(Integer.parseInt(etOPdurationCH1.getText().toString()));
                        exReader.setCH2_OP_DURATION(Integer.parseInt(etOPdurationCH2.getText().toString()));
                        // Values line up by index with columnSet, so both arrays must change
                        // together.
                        String valueSet[] = {exReader.getREADER_ID() + "",
                                exReader.getREADER_NAME() + "",
                                exReader.getREADER_IP() + "",
                                exReader.getENABLED() + "",
                                exReader.getCONNECTED() + "",
                                exReader.getAUTOCONNECT_ON_DEVICE_RESTART() + "",
                                exReader.getAUTOCONNECT_ON_APP_RESTART() + "",
                                exReader.getOP1CH1() + "",
                                exReader.getOP2CH1() + "",
                                exReader.getOP3CH1() + "",
                                exReader.getOP4CH1() + "",
                                exReader.getOP1CH2() + "",
                                exReader.getOP2CH2() + "",
                                exReader.getOP3CH2() + "",
                                exReader.getOP4CH2() + "",
                                exReader.getCH1_OP_DURATION() + "",
                                exReader.getCH2_OP_DURATION() + ""};
                        String columnSet[] = {"READER_ID", "READER_NAME", "READER_IP", "ENABLED", "CONNECTED",
                                "AUTOCONNECT_ON_DEVICE_RESTART", "AUTOCONNECT_ON_APP_RESTART",
                                "OP1CH1", "OP2CH1", "OP3CH1", "OP4CH1",
                                "OP1CH2", "OP2CH2", "OP3CH2", "OP4CH2",
                                "CH1OP_DURATION", "CH2OP_DURATION"};
                        // Updates only the row of the reader being edited.
                        String whereClause = "READER_ID=" + exReader.getREADER_ID();
                        long update = helper.updateTable("ASTRA_EX_READER", columnSet, valueSet, whereClause);
                        // A zero result is reported as failure, and any other value as success.
                        if (update != 0) {
                            Toast.makeText(this, "Configuration saved successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Failed to save configuration", Toast.LENGTH_SHORT).show();
                        }
                        // The form returns to read-only mode whether or not the update succeeded.
                        buttonSave.setText("Edit Configuration");
                        unblockUI(false);
                    }
                }
                break;
            case R.id.buttonConnect:
                // The host comes from exReader, which is the last loaded or saved IP, not unsaved
                // text in the IP field.
                String host = exReader.getREADER_IP();
                boolean readerIPValidation = validateIPAddress(host);
                // Connecting needs a matching reader ID, a valid IPv4 address and that reader's
                // enabled preference set to true. If any of these is missing, nothing starts; only
                // an invalid IP shows a toast.
                if (exReader.getREADER_ID() == 1 && readerIPValidation && PreferenceConnector.readBoolean(this, "ASHTRA_EX_READER_ENABLED1", false)) {
                    PreferenceConnector.writeString(this, "ASHTRA_EX_READER_IP1", host);
                    String uriString = "tmr://" + host;
                    // The current button label becomes the operation. "Connect" connects, and any
                    // other label disconnects.
                    new ReaderConnectionThread(uriString, buttonConnect.getText().toString()).execute(1);
                } else if (exReader.getREADER_ID() == 2 && readerIPValidation && PreferenceConnector.readBoolean(this, "ASHTRA_EX_READER_ENABLED2", false)) {
                    PreferenceConnector.writeString(this, "ASHTRA_EX_READER_IP2", host);
                    String uriString = "tmr://" + host;
                    new ReaderConnectionThread(uriString, buttonConnect.getText().toString()).execute(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.radioAstra1:
                if (isChecked) {
                    loadDataInUI(1);
                }
                break;
            case R.id.radioAstra2:
                if (isChecked) {
                    loadDataInUI(2);
                }
                break;
            // These flags change only the model; they reach the table on Save.
            case R.id.cbEnable:
                if (isChecked) {
                    exReader.setENABLED(1);
                } else {
                    exReader.setENABLED(0);
                }
                break;
            case R.id.cbAutoConnectOnDeviceRestart:
                if (isChecked) {
                    exReader.setAUTOCONNECT_ON_DEVICE_RESTART(1);
                } else {
                    exReader.setAUTOCONNECT_ON_DEVICE_RESTART(0);
                }
                break;
            case R.id.cbAutoConnectOnAppRestart:
                if (isChecked) {
                    exReader.setAUTOCONNECT_ON_APP_RESTART(1);
                } else {
                    exReader.setAUTOCONNECT_ON_APP_RESTART(0);
                }
                break;
            case R.id.cb1ch1:
                exReader.setOP1CH1((isChecked) ? 1 : 0);
                break;
            case R.id.cb2ch1:
                exReader.setOP2CH1((isChecked) ? 1 : 0);
                break;
            case R.id.cb3ch1:
                exReader.setOP3CH1((isChecked) ? 1 : 0);
                break;
            case R.id.cb4ch1:
                exReader.setOP4CH1((isChecked) ? 1 : 0);
                break;
            case R.id.cb1ch2:
                exReader.setOP1CH2((isChecked) ? 1 : 0);
                break;
            case R.id.cb2ch2:
                exReader.setOP2CH2((isChecked) ? 1 : 0);
                break;
            case R.id.cb3ch2:
                exReader.setOP3CH2((isChecked) ? 1 : 0);
                break;
            case R.id.cb4ch2:
                exReader.setOP4CH2((isChecked) ? 1 : 0);
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order: CH1 duration, CH2 duration, name, IP presence, then IP
     * format. It stops at the first failure with a toast. For example, a CH1 duration of 0 fails
     * the first check even if every other field is valid.
     */
    public boolean validateDetails() {
        IPAddressValidator ipAddressValidator = new IPAddressValidator();
        // The empty-length check runs before Integer.parseInt, so an empty field produces the
        // toast instead of a parse attempt.
        if (etOPdurationCH1.getText() != null && etOPdurationCH1.getText().toString().length() != 0 && Integer.parseInt(etOPdurationCH1.getText().toString()) >= 1) {
            if (etOPdurationCH2.getText() != null && etOPdurationCH2.getText().toString().length() != 0 && Integer.parseInt(etOPdurationCH2.getText().toString()) >= 1) {
                if (etName.getText() != null && etName.getText().toString().length() != 0) {
                    if (etIP.getText() != null && etIP.getText().toString().length() != 0) {
                        if (ipAddressValidator.validate(etIP.getText().toString())) {
                            return true;
                        } else {
                            Toast.makeText(this, "Please enter reader valid IP", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(this, "Please enter reader IP", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(this, "Please enter reader name", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(this, "Please enter valid output duration for CH2", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "Please enter valid output duration for CH1", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Returns true for four dot-separated decimal numbers, each from 0 to 255, and shows a toast
     * on every false result.
     */
    public boolean validateIPAddress(String ipAddress) {

        if (ipAddress.length() == 0) {
            Toast.makeText(this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The regex escapes the dot. For example, "10.0.0" gives three parts and is rejected.
        String[] ip = ipAddress.split("\\.");
        if (ip.length != 4) {

            Toast.makeText(this, "provide valid address", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            for (String a : ip) {

                int b = Integer.parseInt(a);

                if (b < 0 || b > 255) {
                    Toast.makeText(this, "provide valid address", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (NumberFormatException e) {

            Toast.makeText(this, "provide valid address", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Scans every running service the manager reports and matches on the fully qualified class
     * name of the requested class.
     */
    public boolean isMyServiceRunning(Context tcon, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) tcon.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void unblockUI(boolean flag) {
        // Connect is clickable only while the form is read-only, so a reader cannot be connected
        // mid-edit.
        buttonConnect.setClickable(!flag);
        etName.setEnabled(flag);
        etIP.setEnabled(flag);
        cbEnable.setEnabled(flag);
        cbAutoConnectOnDeviceRestart.setEnabled(flag);
        cbAutoConnectOnAppRestart.setEnabled(flag);
        cb1ch1.setEnabled(flag);
        cb2ch1.setEnabled(flag);
        cb3ch1.setEnabled(flag);
        cb4ch1.setEnabled(flag);
        cb1ch2.setEnabled(flag);
        cb2ch2.setEnabled(flag);
        cb3ch2.setEnabled(flag);
        cb4ch2.setEnabled(flag);
        etOPdurationCH1.setEnabled(flag);
        etOPdurationCH2.setEnabled(flag);
        seekBar1.setEnabled(flag);
        seekBar2.setEnabled(flag);
        spinnerHeader.setEnabled(flag);
        spinnerHeader2.setEnabled(flag);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.spinnerHeader:
                // IDs other than 1 or 2 store nothing.
                switch (selectedReaderID) {
                    case 1:
                        PreferenceConnector.writeInteger(this, "ASHTRA_EX1_CH1_SHOULD_READ", pos);
                        break;
                    case 2:
                        PreferenceConnector.writeInteger(this, "ASHTRA_EX2_CH1_SHOULD_READ", pos);
                        break;
                }
                break;
            case R.id.spinnerHeader2:
                switch (selectedReaderID) {
                    case 1:
                        PreferenceConnector.writeInteger(this, "ASHTRA_EX1_CH2_SHOULD_READ", pos);
                        break;
                    case 2:
                        PreferenceConnector.writeInteger(this, "ASHTRA_EX2_CH2_SHOULD_READ", pos);
                        break;
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * A single static connection shared by all instances. Once bound, it takes the service
     * instance from the binder and calls doInBackground1 on it.
     */
    public static ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder must be AstraEXConnectionService.LocalBinder1, or the cast throws.
            AstraEXConnectionService myService = ((AstraEXConnectionService.LocalBinder1) binder).getServiceInstance();
            myService.doInBackground1();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Connects or disconnects one reader off the UI thread. The integer passed to execute picks
     * reader 1 or 2, and the operation label picks connect or disconnect.
     */
    class ReaderConnectionThread extends AsyncTask<Integer, String, String> {

        private String uriString = "";
        private String operation;
        /**
         * Set to false when doInBackground catches an exception, and read by onPostExecute to
         * choose the button state.
         */
        private boolean operationStatus = true;
        /**
         * Overwritten from the execute argument in doInBackground; the default is used only before
         * that runs.
         */
        int readerNumber = 1;

        public ReaderConnectionThread(String uriString, String operation) {
            this.uriString = uriString;
            this.operation = operation;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows the exception message published from the background thread as a toast on the
            // UI thread.
            Toast.makeText(AstraExActivity.this, values[0], Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            // Both buttons are locked until onPostExecute decides their state.
            buttonConnect.setClickable(false);
            buttonSave.setClickable(false);
            if (operation.equalsIgnoreCase("Connect")) {
                Toast.makeText(AstraExActivity.this, "Connecting. Please wait...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AstraExActivity.this, "DisConnecting. Please wait...", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Integer... voids) {
            // Saved so onPostExecute, which has no access to the arguments, knows which reader's
            // static field to touch.
            readerNumber = voids[0];
            try {
                if (voids[0] == 1) {
                    // Case is ignored, so only a label equal to "connect" in any case connects;
                    // "Connected" and "Disconnect" both disconnect.
                    if (operation.equalsIgnoreCase("Connect")) {
                        BaseListActivity.ashtraReader = ReaderConnect.connect(uriString);
                    } else {
                        // destroy runs before the field is cleared. If destroy throws, the
                        // reference stays non-null, and onPostExecute uses that to keep Save
                        // locked.
                        BaseListActivity.ashtraReader.destroy();
                        BaseListActivity.ashtraReader = null;
                    }
                } else if (voids[0] == 2) {
                    if (operation.equalsIgnoreCase("Connect")) {
                        BaseListActivity.ashtraReader2 = ReaderConnect.connect(uriString);
                    } else {
                        BaseListActivity.ashtraReader2.destroy();
                        BaseListActivity.ashtraReader2 = null;
                    }
                }
            } catch (Exception e) {
                // Marks failure and shows the raw message before building the return text.
                operationStatus = false;
                publishProgress(e.getMessage());
                String message = e.getMessage() == null ? "" : e.getMessage();
                // Messages containing "Connection is not created" or "failed to connect" become
                // "Exception :Failed to connect ". Others are kept, and a null message becomes an
                // empty one.
                return (!message.contains("Connection is not created")&& !message.contains("failed to connect")) ? "Exception :" + message : "Exception :" + "Failed to connect ";
            }
            return "Exception :";

        }

        @Override
        protected void onPostExecute(String s) {
            // On a failed connect, the button returns to Connect and the reader's static field is
            // cleared so a half-made connection is not seen as live.
            if (!operationStatus) {
                if (operation.equalsIgnoreCase("Connect")) {
                    buttonConnect.setText("Connect");
                    buttonConnect.setClickable(true);
                    buttonSave.setClickable(true);
                    if (readerNumber == 1) {
                        BaseListActivity.ashtraReader = null;
                    } else if (readerNumber == 2) {
                        BaseListActivity.ashtraReader2 = null;
                    }
                } else {
                    buttonConnect.setClickable(true);
                    // After a failed disconnect, Save is unlocked only if that reader's static
                    // field is null.
                    buttonSave.setClickable(readerNumber == 1 ? BaseListActivity.ashtraReader == null : BaseListActivity.ashtraReader2 == null);
                }
            } else {
                if (operation.equalsIgnoreCase("Connect")) {
                    if (readerNumber == 1) {
                        // Sets the static success flag for the reader that was connected.
                        PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS = true;
                    } else if (readerNumber == 2) {
                        PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS = true;
                    }
                    Intent intService = new Intent(AstraExActivity.this, AstraEXConnectionService.class);
                    // Binds only when the service is not already running; mConnection then starts
                    // its work.
                    if (!isMyServiceRunning(AstraExActivity.this, AstraEXConnectionService.class)) {
                        bindService(intService, mConnection, BIND_AUTO_CREATE);
                    }
                    // The label "Disconnect" makes the next press take the disconnect path, and
                    // Save stays locked while connected.
                    buttonConnect.setText("Disconnect");
                    buttonConnect.setClickable(true);
                    buttonSave.setClickable(false);
                } else {
                    buttonConnect.setText("Connect");
                    buttonConnect.setClickable(true);
                    buttonSave.setClickable(true);
                }
            }
        }
    }
}
