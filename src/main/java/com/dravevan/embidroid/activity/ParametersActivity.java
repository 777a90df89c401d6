/*
 * Lets the user view and edit the settings of the connected reader: transmit power, region, q
 * value and, for devices whose name contains EMBC, Bluetooth mode and sound level. It reads a
 * shared parameter array from ConfigurationManager when the activity is built, and onCreate either
 * lays out the screen or ends the activity if that array is null. initLayout detects the device
 * type from its name, fills the labels and wires each label to a dialog. Each dialog writes the
 * user's choice straight into the parameters or embiconnectparameters arrays, and OK only
 * refreshes the label. Nothing is sent to the device until the save menu item calls
 * saveParameters, which writes the arrays back and then closes the screen.
 */
package com.dravevan.embidroid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;

/**
 * Allow to change all parameters of a device as power, quality, region, mode, sound ...
 */
public class ParametersActivity extends EmbiDroidActivity {

    /**
     * Power limits in whole dB per device type: EMRK allows 10 to 23 and EMRKP or EMBC allow 5 to
     * 30. The seek bar runs from 0 to max minus min, and the min is added back when reading it.
     */
    private static final int EMRK_MAX = 23;
    private static final int EMRK_MIN = 10;
    private static final int EMRKP_MAX = 30;
    private static final int EMRKP_MIN = 5;
    /**
     * One of "EMRK", "EMRKP" or "EMBC" as set by getTypeDevicePower, or null if the name matches
     * none of them. Each power, mode and sound branch tests this value.
     */
    String devicePowerType;
    /**
     * Filled when the activity object is built, before onCreate runs. Index 0 is power in
     * hundredths of a dB, index 1 is the region index (0 to 3) and index 2 is the q value (0 to
     * 6). The dialogs edit it in place, and saveParameters sends the whole array back.
     */
    int[] parameters = ConfigurationManager.getParameters();
    /**
     * Index 0 is the Bluetooth mode (0 SPP, 1 HID) and index 1 is the sound code (0 High to 3
     * Off). It is only loaded from the device for EMBC devices; otherwise both slots stay 0.
     */
    int[] embiconnectparameters = new int[2];
    private TextView textPowerSlide, textRegionSelection, textqValueSelection, textModeSelection, textSoundSelection, textReadingCycleSelection;
    private SeekBar powerSliderBar;
    private LayoutInflater inflater;

    /**
     * Holds whichever list dialog was opened most recently; each selection method replaces it.
     */
    AlertDialog levelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);

        // A null array ends the screen before any view is touched, after dropping the connection
        // through reset().
        if (parameters == null) {
            Toast.makeText(getApplicationContext(), R.string.text_low_battery, Toast.LENGTH_LONG).show();
            reset();
            finish();
        } else {
            initLayout();
        }
    }

    public void initLayout() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before the labels are filled, because it sets devicePowerType and, for EMBC,
        // loads embiconnectparameters.
        getTypeDevicePower();

        textPowerSlide = (TextView) findViewById(R.id.textpowerslidebar);
        // Stored power is in hundredths of a dB, so a stored 1800 shows as 18 with integer
        // division.
        textPowerSlide.setText(getString(R.string.text_power) + parameters[0] / 100 + getString(R.string.text_db));

        textRegionSelection = (TextView) findViewById(R.id.textRegionSelection);
        textRegionSelection.setText(getString(R.string.text_zone) + getZone(parameters[1]));

        textqValueSelection = (TextView) findViewById(R.id.textqValueSelection);
        textqValueSelection.setText(getString(R.string.text_country) + parameters[2]);

        textSoundSelection = (TextView) findViewById(R.id.textSoundSelection);
        textModeSelection = (TextView) findViewById(R.id.textModeSelection);
        // Only EMBC devices have mode and sound values to show; for other types these labels keep
        // their layout text and are hidden below.
        if (("EMBC").equals(devicePowerType)) {
            if (embiconnectparameters != null) {
                textModeSelection.setText(getString(R.string.text_mode) + getMode(embiconnectparameters[0]));
                textSoundSelection.setText(getString(R.string.text_sound) + getSound(embiconnectparameters[1]));
            }
        }

        textReadingCycleSelection = (TextView) findViewById(R.id.textReadingCycleSelection);
        // The reading cycle label is hidden for every device type, so its click listener below
        // only fires if something makes the label visible again.
        textReadingCycleSelection.setVisibility(View.GONE);

        if (!("EMBC").equals(devicePowerType)) {
            if (embiconnectparameters != null) {
                findViewById(R.id.viewFill).setVisibility(View.GONE);
                findViewById(R.id.textBluethoot).setVisibility(View.GONE);
                findViewById(R.id.text_sound_id).setVisibility(View.GONE);
                textModeSelection.setVisibility(View.GONE);
                textSoundSelection.setVisibility(View.GONE);
                textReadingCycleSelection.setVisibility(View.GONE);
            }

        }

        textPowerSlide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPowerSeekBar();
            }
        });

        textRegionSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionSelection();
            }
        });

        textqValueSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueSelection();
            }
        });
        textModeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModeSelection();

            }
        });
        textSoundSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundSelection();

            }
        });
        textReadingCycleSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readingCycleSelection();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);

        // Relies on the order of items in the shared menu resource: the first two are hidden and
        // the third, the save entry, is shown.
        MenuItem menuItem = menu.getItem(0);
        MenuItem menuItem1 = menu.getItem(1);

        MenuItem menuItem2 = menu.getItem(2);
        menuItem2.setVisible(true);

        menuItem.setVisible(false);
        menuItem1.setVisible(false);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Saving happens only from this menu item; leaving by the back key keeps the device
        // unchanged.
        if (id == R.id.save_parameters) {
            saveParameters();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * New dialog box to manage the power of device.
     */
    public void showPowerSeekBar() {

        // The inflated layout is given the dialog root found in this activity as its parent.
        View dialoglayout = inflater.inflate(R.layout.dialog_power_seekbar, (ViewGroup) findViewById(R.id.dialog_root_seekbar));

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.elvavikStyle));

        builder.setView(dialoglayout);

        final TextView progress = (TextView) dialoglayout.findViewById(R.id.progress_seek);
        final TextView min = (TextView) dialoglayout.findViewById(R.id.seek_bar_min);
        powerSliderBar = (SeekBar) dialoglayout.findViewById(R.id.powerSliderBar);

        // A devicePowerType that matches none of these branches leaves the seek bar with its
        // layout maximum and no min label.
        if (("EMRK").equals(devicePowerType)) {
            powerSliderBar.setMax(EMRK_MAX - EMRK_MIN);
            min.setText(Integer.toString(EMRK_MIN));
            // The progress label starts at the type's maximum. It changes only once the listener
            // set below sees a move.
            progress.setText(Integer.toString(EMRK_MAX));
        } else {
            if (("EMRKP").equals(devicePowerType) || ("EMBC").equals(devicePowerType)) {
                powerSliderBar.setMax(EMRKP_MAX - EMRKP_MIN);
                min.setText(Integer.toString(EMRKP_MIN));
                progress.setText(Integer.toString(EMRKP_MAX));
            }
        }

        // The slider is placed from the stored power only when the array has at least four
        // entries. Example for EMRK: stored 1800 gives power 18 and progress 18 - 10 = 8.
        if (parameters.length >= 4) {
            int power = 0;
            int powerEmbido = 0;
            if (("EMRK").equals(devicePowerType)) {
                power = parameters[0] / 100;
                powerEmbido = power - EMRK_MIN;

            } else {
                if (("EMRKP").equals(devicePowerType) || ("EMBC").equals(devicePowerType)) {
                    power = parameters[0] / 100;
                    powerEmbido = power - EMRKP_MIN;

                }
            }
            // The change listener is attached after this call, so placing the slider here does not
            // write back into parameters[0].
            powerSliderBar.setProgress(powerEmbido);
            textPowerSlide.setText(getString(R.string.text_power) + power + getString(R.string.text_db));
        }

        // A dialog that cannot be cancelled can only be closed with OK, which redraws the main
        // label from whatever power the slider last stored.
        builder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textPowerSlide.setText(getString(R.string.text_power) + parameters[0] / 100 + getString(R.string.text_db));
            }

        });

        AlertDialog dlg = builder.create();
        dlg.setTitle(getString(R.string.text_title_power));
        dlg.show();

        powerSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_selected, boolean fromUser) {

                if (("EMRK").equals(devicePowerType)) {
                    progress_selected += EMRK_MIN;
                    progress.setText(progress_selected + getString(R.string.text_db));
                    parameters[0] = progress_selected * 100;
                } else if (("EMRKP").equals(devicePowerType) || ("EMBC").equals(devicePowerType)) {
                    progress_selected += EMRKP_MIN;
                    progress.setText(progress_selected + getString(R.string.text_db));
                    parameters[0] = progress_selected * 100;
                }
            }
        });
    }

    /**
     * Region Selection allows user to modify the zone to scan tag.
     */
    protected void showRegionSelection() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.text_title_zone));
        dialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textRegionSelection.setText(getString(R.string.text_zone) + getZone(parameters[1]));
            }
        });
        // The current region index is the preselected row, so the list order in the
        // regionSelection array must match the 0 to 3 codes used by getZone.
        dialogBuilder.setSingleChoiceItems(ArrayAdapter.createFromResource(this, R.array.regionSelection, android.R.layout.simple_list_item_single_choice), parameters[1]
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Each tap is written at once, before OK, and list positions outside 0 to
                        // 3 leave the stored value unchanged.
                        switch (i) {

                            case 0:
                                parameters[1] = 0;
                                break;
                            case 1:
                                parameters[1] = 1;
                                break;
                            case 2:
                                parameters[1] = 2;
                                break;
                            case 3:
                                parameters[1] = 3;
                                break;
                            default:
                                break;
                        }
                    }
                });
        levelDialog = dialogBuilder.create();
        levelDialog.show();
    }

    /**
     * Allow user to change the q value (0-6).
     */
    protected void showValueSelection() {
        AlertDialog.Builder valueDialogBuilder = new AlertDialog.Builder(this);
        valueDialogBuilder.setTitle(getString(R.string.text_title_country));
        valueDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textqValueSelection.setText(getString(R.string.text_country) + parameters[2]);
            }
        });
        // The stored q value doubles as the preselected row, so it must stay within the 0 to 6
        // range of the list.
        valueDialogBuilder.setSingleChoiceItems(ArrayAdapter.createFromResource(this, R.array.qValueSelection, android.R.layout.simple_list_item_single_choice), parameters[2]
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row index is stored as the q value itself, so row 4 saves 4; rows
                        // past 6 are ignored.
                        switch (i) {
                            case 0:
                                parameters[2] = 0;
                                break;
                            case 1:
                                parameters[2] = 1;
                                break;
                            case 2:
                                parameters[2] = 2;
                                break;
                            case 3:
                                parameters[2] = 3;
                                break;
                            case 4:
                                parameters[2] = 4;
                                break;
                            case 5:
                                parameters[2] = 5;
                                break;
                            case 6:
                                parameters[2] = 6;
                                break;
                            default:
                                break;
                        }
                    }
                });
        levelDialog = valueDialogBuilder.create();
        levelDialog.show();

    }

    /**
     * Allow user to change the Bluetooth mode of the device (SPP or HID).
     */
    protected void showModeSelection() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.text_title_mode));
        dialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textModeSelection.setText(getString(R.string.text_mode) + getMode(embiconnectparameters[0]));
            }
        });
        // Preselects the current mode, which getMode shows as SPP for 0 and HID for 1.
        dialogBuilder.setSingleChoiceItems(ArrayAdapter.createFromResource(this, R.array.modeSelection, android.R.layout.simple_list_item_single_choice), embiconnectparameters[0]
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                embiconnectparameters[0] = 0;
                                break;
                            case 1:
                                embiconnectparameters[0] = 1;
                                break;
                            default:
                                break;
                        }
                    }
                });

        levelDialog = dialogBuilder.create();
        levelDialog.show();

    }

    /**
     * Allow user to change the sound level of the device.
     */
    protected void soundSelection() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.text_title_sound));
        dialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                textSoundSelection.setText(getString(R.string.text_sound) + getSound(embiconnectparameters[1]));
            }
        });

        // The list always opens with row 1 selected, whatever sound code is currently stored.
        dialogBuilder.setSingleChoiceItems(ArrayAdapter.createFromResource(this, R.array.soundSelection, android.R.layout.simple_list_item_single_choice), 1
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // List rows run in the reverse order of the stored codes. Row 0 stores 3,
                        // which getSound shows as Off, and row 3 stores 0, shown as High. For
                        // example row 1 stores 2, shown as Low.
                        switch (i) {
                            case 0:
                                embiconnectparameters[1] = 3;
                                break;
                            case 1:
                                embiconnectparameters[1] = 2;
                                break;
                            case 2:
                                embiconnectparameters[1] = 1;
                                break;
                            case 3:
                                embiconnectparameters[1] = 0;
                                break;
                            default:
                                break;
                        }
                    }
                });

        levelDialog = dialogBuilder.create();
        levelDialog.show();

    }

    /**
     * Reading cycle selection
     */
    protected void readingCycleSelection() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.text_reading_cycle));
        dialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Opens the reading cycle list with row 1 preselected.
        dialogBuilder.setSingleChoiceItems(ArrayAdapter.createFromResource(this, R.array.readingCycleSelectionSpinner, android.R.layout.simple_list_item_single_choice), 1
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        levelDialog = dialogBuilder.create();
        levelDialog.show();

    }

    /**
     * Save the parameter on the device.
     */
    protected void saveParameters() {

        // If writing the main parameters fails, nothing else happens and the screen stays open
        // with the edited values.
        if (ConfigurationManager.setParameters(parameters)) {
            // only change EmbiConnect parameters (Bluetooth Parameters)
            if ("EMBC".equals(devicePowerType)) {
                // The sound is written before the mode. Because of short-circuit evaluation, a
                // failed sound write means the mode is never sent, and either failure shows the
                // error toast instead of the success one.
                if ((embiconnectparameters.length != 0)
                        && ((!ConfigurationManager.setSound(embiconnectparameters[1])) || (!ConfigurationManager.setBluetoothMode(embiconnectparameters[0])))) {
                    finish();
                    // The toast uses the application context, so it still shows after finish()
                    // ends this activity.
                    Toast.makeText(getApplicationContext(), R.string.text_param_saved_error, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            finish();
            Toast.makeText(getApplicationContext(), R.string.text_param_saved, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Allow to user to check device connect is EmbiDevice or EmbiConnect.
     */
    public void getTypeDevicePower() {
        // The device is classified only by its name string. A name that matches none of the tests
        // leaves devicePowerType null.
        String deviceName = ConfigurationManager.getDevice().getName();

        // contains() is used here, unlike the startsWith() tests below, so a name with EMBC
        // anywhere loads the EmbiConnect values. A later EMRK or EMRKP match can still overwrite
        // the type.
        if (deviceName.contains("EMBC")) {
            devicePowerType = "EMBC";
            intitEmbiConnectParams();
        }
        if (deviceName.startsWith("EMRK")) {
            devicePowerType = "EMRK";
        }
        // This check must stay after the "EMRK" one: a name starting with "EMRKP" also starts with
        // "EMRK", and the later assignment wins.
        if (deviceName.startsWith("EMRKP")) {
            devicePowerType = "EMRKP";
        }
    }

    /**
     * Get parameters init from the EmbiConnect device values.
     */
    public void intitEmbiConnectParams() {
        // Reads the current mode and sound from the device so the dialogs and labels start from
        // live values.
        embiconnectparameters[0] = ConfigurationManager.getBluetoothMode();
        embiconnectparameters[1] = ConfigurationManager.getSound();
        if (embiconnectparameters != null) {
            // A value of 999 in either slot makes the screen drop the connection and close with an
            // error toast. finish() does not return here, so initLayout keeps running after this
            // method.
            if ((embiconnectparameters[0] == 999) || (embiconnectparameters[1] == 999)) {
                Toast.makeText(getApplicationContext(), R.string.text_impossible_embiconnect, Toast.LENGTH_LONG).show();
                reset();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.text_impossible_embiconnect, Toast.LENGTH_LONG).show();
            reset();
            finish();
        }

    }

    /**
     * Reset the connection with the device and clear the tags.
     */
    public void reset() {
        // Cancels any running operation, resets the device and marks it disconnected, in that
        // order, before clearing the tag list.
        ConfigurationManager.cancel();
        ConfigurationManager.resetDevice();
        ConfigurationManager.setDeviceConnected(false);

        // Checks for null before clearing, and skips the clear when the list is already empty.
        if ((ConfigurationManager.getTags() != null) && (!ConfigurationManager.getTags().isEmpty())) {
            ConfigurationManager.getTags().clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls finish() again after the framework has already begun destroying the activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        getBack();
    }

    /**
     * Runs the normal back handling, then ends this activity explicitly.
     */
    public void getBack() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void startMainActivity() {
        getBack();
    }

    /**
     * Reads parameters[1] directly instead of its argument; every caller passes that same value.
     * Example: 2 gives "RU", and anything outside 0 to 3 gives an empty string.
     */
    public String getZone(int value) {

        String zone_preferences = "";
        if (parameters[1] == 0) {
            zone_preferences = "EU";
        }
        if (parameters[1] == 1) {
            zone_preferences = "CN";
        }
        if (parameters[1] == 2) {
            zone_preferences = "RU";
        }
        if (parameters[1] == 3) {
            zone_preferences = "UK";
        }
        return zone_preferences;
    }

    /**
     * Maps the stored mode code to a label: 0 gives "SPP", 1 gives "HID", and any other code gives
     * an empty string.
     */
    public String getMode(int embiconnectparameters) {
        String connection_mode = "";
        // hid
        if (embiconnectparameters == 1) {
            connection_mode = "HID";
        }
        // spp
        if (embiconnectparameters == 0) {
            connection_mode = "SPP";
        }
        return connection_mode;
    }

    /**
     * Maps the stored sound code to a label from 0 "High" to 3 "Off". Any other code gives an
     * empty string, so the label shows only its prefix.
     */
    public String getSound(int embiconnectparameters) {
        String sound = "";
        if (embiconnectparameters == 0) {
            sound = "High";
        }
        if (embiconnectparameters == 1) {
            sound = "Medium";
        }
        if (embiconnectparameters == 2) {
            sound = "Low";
        }
        if (embiconnectparameters == 3) {
            sound = "Off";
        }
        return sound;
    }
}
