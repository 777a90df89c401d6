/*
 * Base screen that runs an RFID reader and a barcode scanner on behalf of subclasses, turning each
 * read into a beep plus a call to actionOnBarcode or actiononOnUHF on the UI thread. The two
 * button methods toggle their device between running and stopped, tracked in isBarcodeRunning and
 * isUHFRunning. The read events flip the same flags again, so each start is ended by its first
 * read. onResume registers the reader listener, applies the stored power and obtains the scanner
 * in the background, and barcode scanning is possible only once that succeeds. A full wake lock is
 * held from onCreate to onDestroy.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.ellevio.app.rfid.view.base.ActionActivity;
import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.RfidReaderEventListener;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;

public abstract class ATReaderActivity extends ActionActivity implements
        RfidReaderEventListener, BarcodeEventListener {
    /**
     * Acquired in onCreate and released and nulled in onDestroy; the null check in onCreate keeps
     * a second lock from being acquired.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Scan manager
     */
    private ATScanner mScanner;

    @Override
    public void onStateChanged(EventType type) {
    }

    /**
     * Set only by onResume's background task once ATScanManager returns a scanner; until then the
     * barcode button just shows a wait toast.
     */
    private boolean isBarcodeReaderReady = false;

    @Override
    public void onDecodeEvent(final BarcodeType type, final String barcode) {
        // While decoding is running this takes the stop branch and clears isBarcodeRunning, so the
        // scan ends after one barcode; the beep and the subclass callback are then posted to the
        // UI thread, where the subclass updates its views.
        at991BarcodeReaderBtnAction();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                soundPool.play(mBeep, 1, 1, 0, 0, 1);
                actionOnBarcode(barcode);
            }
        });

    }

    protected boolean isUHFRunning = false;
    protected boolean isBarcodeRunning = false;
    /**
     * Single-stream pool whose sample id is mBeep from onCreate; it is released in onDestroy.
     */
    private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private int mBeep;

    /**
     * Starts decoding only when the scanner is ready and idle, stops it when running, and
     * otherwise only shows a toast. onDecodeEvent calls this too, so button presses and decode
     * events share one flag.
     */
    public void at991BarcodeReaderBtnAction() {
        if (!isBarcodeRunning && isBarcodeReaderReady) {
            isBarcodeRunning = true;
            mScanner.startDecode();
        } else if (isBarcodeRunning) {
            mScanner.stopDecode();
            isBarcodeRunning = false;
        } else if (!isBarcodeReaderReady) {
            Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The flag is flipped before startAction or stopAction runs, and onReaderReadTag calls this
     * again so that the first tag stops the inventory.
     */
    public void readButtonActionForUHF911() {
        if (!isUHFRunning) {
            isUHFRunning = true;
            startAction();
        } else {
            isUHFRunning = false;
            stopAction();
        }
    }

    /**
     * Called on the UI thread, after the beep, with the decoded text.
     */
    public abstract void actionOnBarcode(String barcode);

    /**
     * Receives the tag from onReaderReadTag on the UI thread, cut to its last 24 characters when
     * it is longer.
     */
    public abstract void actiononOnUHF(String epc);

    @Override
    public void onReaderStateChanged(ATRfidReader reader,
                                     ConnectionState state) {
        switch (state) {
            case Connected:
                break;
            case Disconnected:
                break;
            case Connecting:
                break;
        }

    }

    @Override
    public void onReaderActionChanged(ATRfidReader reader, ActionState state) {
    }

    @Override
    public void onReaderReadTag(ATRfidReader reader, String tag, float rssi, float phase) {
        // The first tag read while isUHFRunning is true calls stopAction and clears the flag,
        // which ends the inventory. Tags reported after that leave the reader stopped.
        if (isUHFRunning) {
            readButtonActionForUHF911();
        }

        // Keep only the last 24 characters of the tag
        if (tag != null && tag.length() >= 24) {
            // For example, a 32-character tag becomes substring(8), its final 24 characters;
            // shorter tags and null pass through unchanged.
            tag = tag.substring(tag.length() - 24);
        }
        // Copied to a final local because the anonymous Runnable can only capture final variables,
        // and tag is reassigned above.
        final String last3 = tag;


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                soundPool.play(mBeep, 1, 1, 0, 0, 1);
                actiononOnUHF(last3);
            }
        });
    }

    @Override
    public void onReaderResult(ATRfidReader reader, ResultCode code, ActionState state, String epc,
                               String data, float rssi, float phase) {
    }

    @Override
    protected void clear() {
    }

    @Override
    protected void startAction() {
        try {
            // Each start reapplies RSSI reporting and the stored power (default 300), so a newly
            // saved power takes effect on the next read. A failure in either only logs, and the
            // read still starts.
            mReader.setReportRssi(true);
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }
        try {
            mReader.setPower(PreferenceConnector.readInteger(ATReaderActivity.this, "AT_READER_POWER", 300));
        } catch (ATRfidReaderException e1) {
            e1.printStackTrace();
        }
        ResultCode c = mReader.readEpc6cTag();

        try {
            // Blocks the calling thread for one second after the read is started.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (c != ResultCode.NoError) {

        }
    }

    @Override
    protected void stopAction() {
        ResultCode c = mReader.stop();
        if (c != ResultCode.NoError) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBeep = soundPool.load(this, R.raw.beep, 1);

        if (mWakeLock == null) {
            PowerManager clsPower = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = clsPower.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakeLock");
            mWakeLock.acquire();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the sleep call in onStop.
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

        // Registered here and removed in onPause, so reader events reach this activity only
        // between resume and pause.
        mReader.setEventListener(this);
        try {
            mReader.setReportRssi(true);
        } catch (ATRfidReaderException e) {

            e.printStackTrace();
        }
        try {
            mReader.setPower(PreferenceConnector.readInteger(ATReaderActivity.this, "AT_READER_POWER", 300));
        } catch (ATRfidReaderException e) {

            e.printStackTrace();
        }
        // Obtain the barcode scanner off the UI thread
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                Toast.makeText(ATReaderActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                mScanner = ATScanManager.getInstance();
                return null;
            }

            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread after getInstance, and either shows the
                // error dialog or registers this activity as listener and sets
                // isBarcodeReaderReady.
                if (mScanner == null) {
                    showDeviceDialog();
                } else {
                    mScanner.setEventListener(ATReaderActivity.this);
                    isBarcodeReaderReady = true;
                    Toast.makeText(ATReaderActivity.this, "Ready to use Barcode Reader", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    /**
     * Both cancelling the dialog and pressing OK finish the activity.
     */
    private void showDeviceDialog() {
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

    @Override
    protected void onPause() {
        super.onPause();

        // Only the reader listener is removed here; the scanner listener stays until onDestroy.
        mReader.removeEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mScanner is still null if the background lookup failed or had not yet assigned it.
        if (mScanner != null) {
            mScanner.removeEvnetListener(this);
        }
        ATRfidManager.onDestroy();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        soundPool.release();
    }

}
