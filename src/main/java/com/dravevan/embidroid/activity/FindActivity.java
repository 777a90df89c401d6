package com.dravevan.embidroid.activity;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;

import java.math.BigInteger;

/**
 * Searches for one tag by its 24-character SGTIN and shows the signal strength of each read as one
 * of five icons.
 */
public class FindActivity extends ReaderActivity {

    //<editor-fold desc="Variables">
    EditText editText;
    ImageButton imageButton;
    ImageView signalImage;
    ImageView searchedTagImage;

    boolean finderIsStarted;

    /*
    * These are the signal power in dB
    * min is -85dB
    * mauvais is -65dB
    * bon is -45dB
    * max is -35dB
    * */
    private int SIGNAL_MIN = -85;
    private int SIGNAL_MAUVAIS = -65;
    private int SIGNAL_BON = -45;
    private int SIGNAL_MAX = -35;
    // radix of hexadecimal strings
    private static final int HEXA_SIZE = 16;
    //</editor-fold>

    //<editor-fold desc="Overided methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        initLayout();

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStopButton();
            }
        });

        searchedTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasteSgtin();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Buttons">
    private void initLayout() {
        ConfigurationManager.setCurrentActivity(this);
        editText = (EditText) findViewById(R.id.searchedTagEditText);
        imageButton = (ImageButton) findViewById(R.id.startStopButton);
        signalImage = (ImageView) findViewById(R.id.signalImage);
        searchedTagImage = (ImageView) findViewById(R.id.searchedTagImage);

        finderStopped();
    }

    /*
    * Used with the click on the play/stop button
    * Check if the editText holds a 24 character SGTIN
    * Start the reader searching for that tag if the finder is stopped
    * Stop the reader if the finder is started
    * */
    private void startStopButton() {

        // Stopping always works. Only starting goes through the check that the field holds
        // exactly 24 characters.
        if (finderIsStarted) {
            ConfigurationManager.stopReader();
            finderStopped();
        } else if (editText.getText().toString().isEmpty() || editText.getText().toString().length() != 24) {
            Toast.makeText(getApplicationContext(), R.string.text_sgtin_finder, Toast.LENGTH_LONG).show();
        } else {
            {
                ConfigurationManager.startReaderForSearch(editText.getText().toString());

                finderStarted();
            }
        }
    }

    //Change color and icon for the finder started
    public void finderStarted() {
        finderIsStarted = true;
        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop));
        imageButton.setBackgroundColor(Color.parseColor("#CC0000"));
    }

    //Change color and icon for the finder stopped
    public void finderStopped() {
        finderIsStarted = false;
        imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_search));
        signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_off));
        imageButton.setBackgroundColor(Color.parseColor("#99CC00"));
    }

    /*
    * Called when RFID returned !
    *
    * If one SGTIN is found we check our signal strength
    * The signal power range is between -85dB and -35dB
    * */
    @Override
    public void onMessageSgtinReceived(String[] sgtinAccessList) {
        if (sgtinAccessList != null) {
            // Only the first entry is used. An array or first entry that is null is ignored.
            String sgtinAccess = sgtinAccessList[0];
            if (sgtinAccess != null)
                compareSignal(sgtinAccess);
        }
    }

    /*
    * Converts a String like "00FF" to a byte Array {0x00, 0xFF}
    * */
    public static byte[] getByteArrayFromHexaString(String hexNumber) {
        // Expects an even number of hex digits. An odd length makes charAt(i + 1) throw. Example:
        // "1A" gives (1 << 4) + 10 = 26.
        int len = hexNumber.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexNumber.charAt(i), HEXA_SIZE) << 4)
                    + Character.digit(hexNumber.charAt(i + 1), HEXA_SIZE));
        }
        return data;
    }
    //</editor-fold>

    //<editor-fold desc="Signal strength">
    /*
    * Setting the signal strength icon based on signal power
    * read from characters 24 to 32 of the SGTIN string
    * */
    void compareSignal(String sgtinSignalString) {

        // The string must be at least 32 characters long. Characters 24 to 31 hold the signal as 8
        // hex digits.
        String sgtinSignalStringTemp = sgtinSignalString.substring(24, 32);

        BigInteger signalValue = new BigInteger(sgtinSignalStringTemp, 16);
        // intValue() keeps the low 32 bits, so "FFFFFFB5" reads as -75 and selects ic_signal_1.
        int signalPower = signalValue.intValue();

        // All comparisons are strict. A value exactly at -85, -65, -45 or -35, or at or below -85,
        // shows ic_signal_off.
        if (signalPower < SIGNAL_MAUVAIS && signalPower > SIGNAL_MIN)
            signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_1));
        else if (signalPower < SIGNAL_BON && signalPower > SIGNAL_MAUVAIS)
            signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_2));
        else if (signalPower < SIGNAL_MAX && signalPower > SIGNAL_BON)
            signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_3));
        else if (signalPower > SIGNAL_MAX)
            signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_4));
        else
            signalImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_signal_off));
    }
    //</editor-fold>

    //<editor-fold desc="Overrided methods">
    @Override
    public void onBackPressed() {
        getBack();
    }

    public void getBack()
    {
        // The reader is stopped before finish() only while a search is running.
        if (finderIsStarted){
            ConfigurationManager.stopReader();
            finderStopped();
        }
        this.finish();
    }
    //</editor-fold>


    //<editor-fold desc="Clipboard methods">
    public void pasteSgtin()
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Pastes the clipboard text as it is. Its length is checked only when the start/stop
        // button is pressed.
        editText.setText(clipboard.getText());
    }
    //</editor-fold>

    @Override
    public void startMainActivity() {
        getBack();
    }
}
