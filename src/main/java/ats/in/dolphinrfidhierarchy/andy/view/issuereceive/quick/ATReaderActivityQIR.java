/*
 * Base activity for screens that read UHF RFID tags, driving the reader mReader inherited from
 * ActionActivity through the activity lifecycle while subclasses supply actiononOnUHF and
 * actionOnBarcode. onCreate loads a beep sound and takes a full wake lock that onDestroy releases.
 * onStart and onStop wake and put the RFID manager to sleep, and onResume and onPause attach and
 * detach this activity as the reader's listener. readButtonActionForUHF911 toggles a read through
 * isUHFRunning, and the first tag reported stops the read and hands the last 24 EPC characters to
 * actiononOnUHF on the UI thread.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.ellevio.app.rfid.view.base.ActionActivity;
import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.event.RfidReaderEventListener;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;

public abstract class ATReaderActivityQIR extends ActionActivity implements RfidReaderEventListener {

    private PowerManager.WakeLock mWakeLock = null;

    /**
     * True while a read is in progress; the toggle and the tag handler read and change it inside
     * one synchronized(this) block so the check and the change happen as one step, and startAction
     * clears it when the read fails to start.
     */
    protected volatile boolean isUHFRunning = false;

    /**
     * Plays one stream at a time; mBeep is the sound ID returned by load in onCreate and used by
     * play in the tag handler.
     */
    private SoundPool mp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private int mBeep;

    @Override
    protected void clear() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBeep = mp.load(this, R.raw.beep, 1);


        // The null check stops a second lock on the same instance; onDestroy releases it and sets
        // it back to null so it is released once.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakeLock");
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ATRfidManager.wakeUp();
    }

    @Override
    protected void onStop() {

        ATRfidManager.sleep();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onPause, so this activity receives reader
        // events only while it is in the foreground.
        mReader.setEventListener(this);

        try {
            mReader.setReportRssi(true);
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }

        // Set power to the level stored in shared preferences
        try {
            // Reads AT_READER_POWER from preferences, using 300 when nothing is stored; each
            // setting has its own try so a failed RSSI call does not skip the power call.
            mReader.setPower(PreferenceConnector.readInteger(ATReaderActivityQIR.this,
                    "AT_READER_POWER", 300));
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mReader.removeEventListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ATRfidManager.onDestroy();

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        mp.release();
    }

    //----------------- start Action

    public void readButtonActionForUHF911() {
        // Flips the running flag: a first press sees false, sets true and starts; the next press
        // sees true, sets false and stops.
        boolean start;
        synchronized (this) {
            start = !isUHFRunning;
            isUHFRunning = start;
        }
        if (start) {
            startAction();

        } else {
            stopAction();

        }
    }

    @Override
    protected void startAction() {

        try {
            mReader.setReportRssi(true);
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }

        // Set power to the level stored in shared preferences
        try {
            mReader.setPower(PreferenceConnector.readInteger(ATReaderActivityQIR.this,
                    "AT_READER_POWER", 300));
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }

        // Starts the EPC read, then holds the calling thread for one second before checking the
        // result; on an error the flag is reset so the next press starts a read again instead of
        // stopping.
        ResultCode resultCode = mReader.readEpc6cTag();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (resultCode != ResultCode.NoError) {
            isUHFRunning = false;
        }

    }

    @Override
    protected void stopAction() {

        ResultCode resultCode = mReader.stop();
        if (resultCode != ResultCode.NoError) {
        }

    }
//UHF Methods
    @Override
    public void onReaderStateChanged(ATRfidReader reader, ConnectionState state) {

        switch (state) {
            case Connected:
                break;
            case Connecting:
                break;
            case Disconnected:

                break;

        }

    }

    @Override
    public void onReaderActionChanged(ATRfidReader reader, ActionState state) {

    }

    @Override
    public void onReaderResult(ATRfidReader reader, ResultCode resultCode, ActionState action, String epc,
                               String data, float rssi, float temper) {

    }

    @Override
    public void onReaderReadTag(ATRfidReader reader, String epc, float rssi, float temper) {

        // The first reported tag stops a running read, so one press normally yields one tag.
        boolean stop;
        // Clearing the flag under the lock means only the first tag of a read calls stopAction;
        // tags that arrive before the stop takes effect still beep and reach actiononOnUHF.
        synchronized (this) {
            stop = isUHFRunning;
            isUHFRunning = false;
        }
        if (stop) {
            stopAction();
        }

        String label = epc;
        // Keep only the last 24 characters of the EPC
        if (epc != null && epc.length() >= 24) {
            label = label.substring(epc.length() - 24);
        }
        final String last3 = label;
        // The beep and the subclass callback are posted to the UI thread so the subclass can
        // update views.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mp.play(mBeep, 1, 1, 0, 0, 1);//code for beep sound for UHF

                actiononOnUHF(last3);//Action perform on 24 limit epc

            }
        });

    }

    //Abstract Methods from UHF
    public abstract void actiononOnUHF(String epc);
    public abstract void actionOnBarcode(String epc);

    /**
     * Both OK and cancelling the dialog finish the activity.
     */
    private void showDeviceDialog() {
        // init error dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.device_error);
        builder.setMessage(R.string.filaed_to_device);
        builder.show();
    }

}
