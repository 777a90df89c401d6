/*
 * Lets subclasses start and stop tag reading through one of many reader kinds, chosen by the saved
 * index savedReaderId (preference "KEY_SAVED_RADIO_BUTTON_INDEX") and by the device's Build.MODEL.
 * The lifecycle methods set up and release the hardware that fits that index and model.
 * startMultiRead sends each start/stop press to a per-reader method. Each reader's callback,
 * handler or worker thread passes its tag id to one of the three actionOnTag1 overloads. These
 * move delivery to the UI thread and call the abstract actionOnTag, or, for a single read, stop
 * reading and call onSingleRead. The shared flag isInventoryRunning is the on/off state that most
 * delivery paths and read loops test.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.DotReaderController;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.BluetoothService;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.DeviceListActivity;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.XtiveTag;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.BDevicesArray;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.ConnectActivity;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.Tag;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.Util;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand.VWand;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_AntPortOp;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_FwAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_Iso18k6cTagAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_PwrMgt;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.MtiCmd;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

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
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.dotel.rfid.MaskActivity;
import com.dravevan.embidroid.BTReaderListener;
import com.dravevan.embidroid.ConfigurationManager;
import com.obsanor.lib.rfid.event.ATRfidEventListener;
import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.CommandType;
import com.obsanor.lib.rfid.type.RemoteKeyState;
import com.obsanor.lib.rfid.type.ResultCode;
import com.zaldador.ru01.ZaldaDorAdapter;
import com.zaldador.ru01.ZaldaDorService;
import com.zaldador.ru01.ZaldaDorStatus;
import com.rscja.deviceapi.RFIDWithUHF;
import com.jalnefen.si.smcnfcdemo305_QzTap.CommonUtil;
import com.jalnefen.si.smcnfclib.MsgReaderGetTagUID;
import com.jalnefen.si.smcnfclib.SmcNfcDevice305;
import com.speedata.deivice.R;
import com.thingmagic.ReadExceptionListener;
import com.thingmagic.ReadListener;
import com.thingmagic.Reader;
import com.thingmagic.ReaderException;
import com.thingmagic.SimpleReadPlan;
import com.thingmagic.TagProtocol;
import com.thingmagic.TagReadData;
import com.thingmagic.util.LoggerUtil;
import com.nordalio.api.Ugi;
import com.nordalio.api.UgiInventory;
import com.nordalio.api.UgiInventoryDelegate;
import com.nordalio.api.UgiRfidConfiguration;
import com.nordalio.api.UgiTag;
import com.nordalio.api.UgiUiUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

/**
 * Implements the listener interfaces of several reader libraries, so the activity itself receives
 * their callbacks; most callbacks trim or convert the tag id and pass it to actionOnTag1 only
 * while isInventoryRunning is true.
 */
@SuppressWarnings("deprecation")
public abstract class BaseListActivity2 extends ActionActivity implements CWReadTagListener, BTReaderListener, ATRfidEventListener, RfidReaderEventListener, BarcodeEventListener, UgiInventoryDelegate, UgiInventoryDelegate.InventoryTagFoundListener, ZaldaDorAdapter {

    /**
     * A null value means no Bluetooth reader session; startMultiRead case 2 uses null versus
     * non-null as its toggle state, and stopReadingTags stops the service and sets this back to
     * null.
     */
    public BluetoothService mBluetoothService = null;
    /**
     * Request code for the Bluetooth enable prompt that activateBluetoothNFC starts.
     */
    public static final int REQUEST_ENABLE_BT = 3;

    /**
     * Equal to REQUEST_FOR_PERMISSION, which initBluetoothService uses for its Bluetooth enable
     * prompt. That prompt's result therefore lands in this case of onActivityResult, which opens
     * DeviceListActivity whatever the result code was.
     */
    protected static final int REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE = 1;
    /**
     * Result of DeviceListActivity; onActivityResult saves the chosen address under
     * "KEY_BLUETOOTH_READER_MAC_ADD" and connects to it.
     */
    protected static final int REQUEST_CONNECT_BLUETOOTH_DEVICE = 2;
    protected static final boolean DEBUG = false;

    /**
     * A pool of one stream for the beep sound; mBeep holds the sound id returned by load, and
     * onDestroy releases the pool.
     */
    protected SoundPool mp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    protected int mBeep;
    protected SharedPreferences mSharedpref;
    /**
     * Passed to setStoredMode when the UHF inventory starts in readTagThrougnRFBlasterUHF.
     */
    protected boolean avoidDuplicate = true;
    /**
     * Same values as the literal strings in the model checks of onCreate, onResume and onDestroy;
     * because "C4050" is a substring of "C4050-Q4", contains("C4050") already matches the third
     * model.
     */
    public final static String CWMODEL1 = "C4000";
    public final static String CWMODEL2 = "C4050";
    public final static String CWMODEL3 = "C4050-Q4";
    /**
     * Used both for the RECORD_AUDIO request, whose answer comes to onRequestPermissionsResult,
     * and for the Bluetooth enable prompt in initBluetoothService, whose answer comes to
     * onActivityResult as REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE.
     */
    private static final int REQUEST_FOR_PERMISSION = 1;
    /**
     * Request code for ConnectActivity; a RESULT_OK while inventory is running starts the vWand
     * read loop.
     */
    public static final int REQUEST_CONNECT = 4;
    /**
     * Read only by usbReceiver in this class: when true, a granted USB permission also reads the
     * reader's serial number.
     */
    protected boolean bSavedInst = false;
    /**
     * Selects the reader in startMultiRead and in several lifecycle branches. Its default when the
     * preference is absent differs by place: 0 in initializeReaders, 12 in onResume (models
     * matched by the "AT 911" check also turn a stored 0 into 12), and 14 for the CW models.
     */
    protected int savedReaderId;
    /**
     * USB channel shared by every MtiCmd command in this class; setUsbInterface binds it to a
     * device on attach or granted permission and unbinds it on detach.
     */
    protected DolphinLiteApplication mUsbCommunication = DolphinLiteApplication.newInstance();
    /**
     * Vendor and product ids that onResume looks for when asking for USB permission.
     */
    protected static final int VID = 4901;
    protected static final int PID = 49193;
    protected UsbManager mManager;
    // There must be done an USB permission.
    protected PendingIntent mPermissionIntent;
    /**
     * Registered in onCreate only on models outside the "AT 911" and CW groups, and unregistered
     * in onDestroy under the same condition. Attach binds the device and sets the connected flag.
     * Detach unbinds, clears the flag and stores "n/a" as serial. The permission action binds,
     * configures power, or finishes the activity when permission is denied.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            try {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED
                        .equals(action)) {
                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Binds without a permission check; setUsbState then records the flag that
                    // startMultiRead case 1 tests before it starts reading.
                    mUsbCommunication.setUsbInterface(mManager, device);
                    setUsbState(true);
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED
                        .equals(action)) {
                    mUsbCommunication.setUsbInterface(null, null);
                    setUsbState(false);
                    // With false, getReaderSn sends no command and only stores "n/a" under
                    // "about_reader_sn_sum".
                    getReaderSn(false);
                } else if ("in.dolphinrfid.andy.USB_PERMISSION".equals(action)) {
                    Log.d("UsbControl", "permission");
                    // Locks the receiver object itself, not the activity.
                    synchronized (this) {
                        UsbDevice device = (UsbDevice) intent
                                .getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        if (intent.getBooleanExtra(
                                UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            mUsbCommunication.setUsbInterface(mManager, device);
                            PreferenceConnector.writeBoolean(
                                    BaseListActivity2.this, "IS_MINI_ME_CONNECTED",
                                    true);

                            // Blocks the receiver, which runs on the main thread, for 400 ms
                            // before the first command goes to the newly bound reader.
                            sleep(400);

                            if (bSavedInst) {
                                getReaderSn(true);
                            }

                            // Antenna power level first, then the optional sleep state; both are
                            // sent over mUsbCommunication, which was bound just above.
                            setPowerLevel();
                            setPowerState();

                        } else {
                            // A denied USB permission closes the activity.
                            finish();
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Central on/off state: every start/stop method in startMultiRead flips it, the loops in
     * readBluetoothNFCTag and onStartButtonClick end once it is false, and most tag paths drop
     * tags while it is false. Background threads read it while the UI thread writes it.
     */
    protected boolean isInventoryRunning = false;
    private AudioManager audioMa;
    private SmcNfcDevice305 mNfcDevice;
    private MtiCmd mMtiCmd;
    private NfcAdapter mAdapter;
    /**
     * Set by enableNFCReadMode and consumed by onNewIntent, so after one handled NFC intent later
     * ones return early until it is set again, as each onResume does.
     */
    private boolean mInWriteMode;
    /**
     * Created and acquired in onResume only for models matched by the "AT 911" check; onPause
     * releases it and sets it to null.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private ATScanner mScanner;
    /**
     * Reset in every onResume and set by that resume's background task once mScanner exists;
     * at991BarcodeReaderBtnAction will not start decoding until it is true.
     */
    private boolean isBarcodeReaderReady = false;
    /**
     * Same value as REQUEST_ENABLE_BT. The result of the Bluetooth enable request in
     * activateBluetoothNFC therefore reaches the barcode case of onActivityResult, which takes
     * only a result that carries data.
     */
    private static final int READ_BARCODE_ACTIVITY_REQUEST_CODE = 3;
    private DotReaderController dotReaderController;
    /**
     * TagThread loops while this is true; startreadUHFbyCW sets it after a successful start and
     * stopreadUHFbyCW clears it to end the loop.
     */
    private boolean loopFlag = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Music volume saved in initializeReaders before it is forced to the maximum, and restored in
     * onDestroy; both happen only outside the "AT 911" models.
     */
    private int lastMusicVolume;
    private int maxMusicVolume = 0;
    private static final int HEXA_SIZE = 16;
    /**
     * Set by startSingleRead. The first tag delivered through actionOnTag1 then toggles reading
     * off and goes to onSingleRead, and while it is true the button label helpers do nothing.
     */
    private boolean isSingleRead = false;
    private DBHelper dbHelper;
    /**
     * Static, so it outlives this activity; activateBluetoothNFC refills it with the bonded
     * devices before it opens ConnectActivity.
     */
    public static BDevicesArray devices = new BDevicesArray();
    public static VWand vWand = null;
    /**
     * Two static readers used by ReadThread, the Ashtra read methods and setGPIO; each of those
     * skips a reader that is null, except setGPIO.
     */
    public static Reader ashtraReader = null;
    public static Reader ashtraReader2 = null;
    /**
     * Obtained in onCreate only on the CW models; readUHFbyCW and TagThread use it, and onDestroy
     * frees it.
     */
    public RFIDWithUHF ChReader;
    /**
     * The current ReadThread. Its listeners reach the running task through this field, and the
     * Ashtra stop paths end the read by clearing its reading flag.
     */
    private static ReadThread readThread;

    /**
     * Audio-jack reader service, created in onResume (or after RECORD_AUDIO is granted) when
     * savedReaderId is 15, and closed in onDestroy.
     */
    protected ZaldaDorService service;
    protected int success1;
    protected int success2;
    protected int success3;
    protected int success4;
    protected int success5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the beep into the pool; initializeReaders loads it again and replaces the id.
        mBeep = mp.load(this, R.raw.beep, 1);
        mSharedpref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        mManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // Broadcast PendingIntent for USB permission; its custom action is one of those
        // usbReceiver listens for.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                "in.dolphinrfid.andy.USB_PERMISSION"), 0);

        dbHelper = new DBHelper(this);
        // Models matched by the "AT 911" check skip both setups below; the CW models get the
        // RFIDWithUHF singleton; all other models register usbReceiver for attach, detach and
        // permission events.
        String model = android.os.Build.MODEL;
        if (!model.contains("AT 911") && !model.contains("AT911N")) {

            if (model.contains("C4000") || model.contains("C4050") || model.contains("C4050-Q4")) {
                //connect CW reader
                try {
                    ChReader = RFIDWithUHF.getInstance();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (ChReader != null) {
                    // Runs ChReader.init on a background thread only when the singleton was
                    // obtained.
                    new InitTask().execute();
                }
            } else {

                IntentFilter filter = new IntentFilter();
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                filter.addAction("in.dolphinrfid.andy.USB_PERMISSION");
                registerReceiver(usbReceiver, filter);

            }
        }

        // Fetched for every model; the vWand path in startMultiRead case 4 uses this static
        // instance.
        vWand = VWand.getInstance();

        // Gets the NFC adapter, forces music volume to the maximum and opens the Ugi connection
        // when index 11 is saved.
        initializeReaders();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the barcode button waits for the scanner set up during this resume.
        isBarcodeReaderReady = false;
        // Requests permission for the first attached device whose vendor and product ids both
        // match; the answer arrives as a broadcast handled by usbReceiver.
        for (UsbDevice dev : mManager.getDeviceList().values()) {
            if ((dev.getProductId() != PID) || (dev.getVendorId() != VID)) {
                continue;
            }

            mManager.requestPermission(dev, mPermissionIntent);
            break;
        }


        // Re-read on each resume so a reader chosen elsewhere takes effect; 12 is the default
        // here.
        savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 12);
        String model = android.os.Build.MODEL;
        System.out.println("model::" + model);
        if (model.contains("AT 911") || model.contains("AT911N")) {
            // The null check means the wake lock is created and acquired only when none is held.
            // onPause releases it, so each resume acquires it again.
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakeLock");
                mWakeLock.acquire();

            }

            // A stored 0 (or a missing value read as 12) ends up as 12 on these models.
            if (savedReaderId == 0) {
                savedReaderId = 12;
            }

            // Indexes 12 and 13 need the inherited mReader and the barcode scanner, which are set
            // up on a pool thread while a toast asks the user to wait.
            if (savedReaderId == 12 || savedReaderId == 13) {
                AsyncTask<Void, Void, Void> aTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        Toast.makeText(BaseListActivity2.this, "Please Wait", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // A null scanner here leads onPostExecute to the device error dialog,
                        // which closes the activity.
                        mScanner = ATScanManager.getInstance();
                        mReader.setEventListener(BaseListActivity2.this);
                        try {
                            mReader.setReportRssi(true);
                        } catch (ATRfidReaderException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Power comes from "AT_READER_POWER", 300 when unset; exceptions from
                            // RSSI or power setup are printed and setup goes on.
                            mReader.setPower(PreferenceConnector.readInteger(BaseListActivity2.this, "AT_READER_POWER", 300));
                            mReader.getPower();
                            Log.d("", "");
                        } catch (ATRfidReaderException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {

                        if (mScanner == null) {
                            showDeviceDialog();
                            return;
                        }

                        // Only now can at991BarcodeReaderBtnAction start decoding, since it also
                        // checks isBarcodeReaderReady.
                        mScanner.setEventListener(BaseListActivity2.this);
                        isBarcodeReaderReady = true;
                        Toast.makeText(BaseListActivity2.this, "Ready to use Barcode Reader", Toast.LENGTH_SHORT).show();
                    }
                };

                aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (model.contains("C4000") || model.contains("C4050") || model.contains("C4050-Q4")) {
            // Re-reads the index with 14 as default; with a stored value the result matches the
            // earlier read, and only a missing preference changes it from 12 to 14.
            savedReaderId = PreferenceConnector.readInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", 14);


        } else {
            // Index 15 is the audio-jack reader; the service is opened at most once, since the
            // null checks stop a second open on later resumes.
            if (savedReaderId == 15) {
                // From API 23, RECORD_AUDIO must be granted before ZaldaDorService is opened.
                // Otherwise the service is opened in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_PERMISSION);
                    } else if (service == null) {
                        service = new ZaldaDorService(this, this, 1);
                        service.open();
                    }
                } else if (service == null) {
                    service = new ZaldaDorService(this, this, 1);
                    service.open();
                }
            } else {

                // Other indexes share the NFC device singleton whose UID results go to mHandlerQZ;
                // index 7 also builds a new DotReaderController on each resume, and index 11
                // forwards the resume to Ugi.
                mNfcDevice = SmcNfcDevice305.getInstance();
                mNfcDevice.setHandler(mHandlerQZ);

                if (savedReaderId == 7) {
                    dotReaderController = new DotReaderController(this, mHandlerDot);
                } else if (savedReaderId == 11) {
                    getUgi().activityOnResume(this);
                }

            }

        }


        System.out.println("onClick::savedReaderId::" + savedReaderId);

        // Re-enables NFC foreground dispatch on every resume, since onPause disables it.
        enableNFCReadMode();


        // Indexes 8 and 9 both use the ATRfidManager, so its listener is set and its stored tags
        // cleared before reading.
        if (savedReaderId == 8 || savedReaderId == 9) {
            initATRfidReader();
        }
    }

    /**
     * Creates the Ugi singleton on first use with this activity as context, then always returns
     * the singleton.
     */
    public Ugi getUgi() {
        if (Ugi.getSingleton() == null) {
            Ugi.createSingleton(this);
        }
        return (Ugi.getSingleton());
    }


    /**
     * Swaps the case of every letter instead of only raising it: "e2aB" becomes "E2Ab", and digits
     * pass through unchanged because toLowerCase leaves them as they are. For all-lowercase hex
     * input the result is all uppercase.
     */
    public String convetrToCapital(String tagId) {
        StringBuilder tagNewId = new StringBuilder(tagId);
        for (int i = 0; i < tagNewId.length(); i++) {
            char value = tagNewId.charAt(i);
            if (Character.isLowerCase(value))
                tagNewId.setCharAt(i, Character.toUpperCase(value));
            else
                tagNewId.setCharAt(i, Character.toLowerCase(value));
        }
        return tagNewId.toString();
    }

    private Handler mHandlerDot = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Message 102 carries "TAGID" and "RSSI" strings; the id is case-swapped by
            // convetrToCapital and delivered with the parsed RSSI while inventory runs.
            if (msg.what == 102) {
                if ((msg.getData() != null) && (msg.getData().getString("TAGID") != null)) {

                    float rssi = Float.parseFloat(msg.getData().getString("RSSI"));
                    if (isInventoryRunning == true) {
                        actionOnTag1(convetrToCapital(msg.getData().getString("TAGID")), rssi);
                    }
                }
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the Bluetooth session and NFC dispatch on every pause, so reading does not
        // continue in the background.
        stopReadingTags();
        disableReadMode();
        // Released and set to null so the next onResume creates and acquires a new lock.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        String model = android.os.Build.MODEL;
        if (!(model.contains("AT 911") || model.contains("AT911N"))) {
            // The NFC device is released only while inventory is running.
            if (isInventoryRunning == true && mNfcDevice != null) {
                mNfcDevice.relesetDevice();
            }
        }

        // Ugi is told of the pause only when index 11 is saved, matching the resume and destroy
        // calls.
        if (savedReaderId == 11) {
            getUgi().activityOnPause(this);
        }
    }

    private Handler mHandlerQZ = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 10 holds a MsgReaderGetTagUID; a status of -1 is ignored.
            if (msg.what == 10) {
                MsgReaderGetTagUID msgReaderGetTagUID = (MsgReaderGetTagUID) msg.obj;
                String info = String.format(",%02X", msgReaderGetTagUID.status);
                if (msgReaderGetTagUID.status != -1) {
                    byte[] tagUID = msgReaderGetTagUID.uid;
                    String tagUIDStr = CommonUtil.BytesToHexString(tagUID);
                    // Requests the next UID before delivering this one, so reading repeats after
                    // each success until readTagThrougnQZTapReader sends stopMessage.
                    mNfcDevice.startReaderGetTagUID();

                    if (isInventoryRunning == true) {
                        actionOnTag1(tagUIDStr);
                    }
                }
            }
        }
    };

    /**
     * Any exception from disconnect is caught and ignored, so this can be called whether or not a
     * connection exists.
     */
    public void closevWandConnection() {
        try {
            vWand.disconnect();
        } catch (Exception exception) {

        }
    }

    /**
     * Stores the connected flag under "IS_MINI_ME_CONNECTED", which startMultiRead case 1 reads.
     */
    protected void setUsbState(boolean state) {
        PreferenceConnector.writeBoolean(BaseListActivity2.this, "IS_MINI_ME_CONNECTED",
                state);
    }

    /**
     * Sends the antenna power-level command over the USB channel; the result of setCmd is not
     * checked.
     */
    protected final void setPowerLevel() {
        new CMD_AntPortOp.RFID_AntennaPortSetPowerLevel(mUsbCommunication)
                .setCmd((byte) 18);
    }

    /**
     * Only when the "cfg_sleep_mode" preference is true is the Sleep state sent, followed by a 200
     * ms pause; otherwise the command object is built and nothing is sent.
     */
    protected final void setPowerState() {
        final CMD_PwrMgt.RFID_PowerEnterPowerState finalCmd = new CMD_PwrMgt.RFID_PowerEnterPowerState(
                mUsbCommunication);

        if (mSharedpref.getBoolean("cfg_sleep_mode", false)) {
            finalCmd.setCmd(CMD_PwrMgt.PowerState.Sleep);
            sleep(200);
        }
    }

    /**
     * With enable true, reads 16 OEM bytes one command each and stores them as an ASCII string;
     * with false, stores "n/a". Either way the value goes under "about_reader_sn_sum" with a
     * synchronous commit.
     */
    protected final void getReaderSn(boolean enable) {

        String sn = "n/a";
        if (enable) {
            byte[] u8buffer = new byte[16];

            // Index i reads OEM address i + 0x50, so the loop covers 0x50 for i = 0 through 0x5F
            // for i = 15; a failed read leaves that byte at 0.
            for (int i = 0; i < 16; i++) {
                final CMD_FwAccess.RFID_MacReadOemData finalCmd = new CMD_FwAccess.RFID_MacReadOemData(
                        mUsbCommunication);

                if (finalCmd.setCmd(i + 0x50)) {
                    u8buffer[i] = finalCmd.getData();
                }
            }

            sn = EncodingUtils.getAsciiString(u8buffer);
        }

        mSharedpref.edit().putString("about_reader_sn_sum", sn)
                .commit();
    }

    /**
     * Interruption ends the pause early and is ignored; the catch clears the thread's interrupted
     * status.
     */
    protected final void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Returns true only when Bluetooth is already enabled at the check, after creating a
     * BluetoothService with the given handler. It then connects to the saved address or, when none
     * is saved, opens DeviceListActivity. With no adapter it shows a toast and returns false.
     */
    public boolean initBluetoothService(Handler handler, Context mContext) {
        // Get local Bluetooth adapter
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        System.out.println("mBluetoothAdapter::" + mBluetoothAdapter);
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(mContext, "Bluetooth is not available",
                    Toast.LENGTH_LONG)
                    .show();

        } else {
            System.out.println("mBluetoothAdapter.isEnabled():0:" + mBluetoothAdapter.isEnabled());
            // The enable prompt is asynchronous, so the isEnabled check just below sees the state
            // before the user answers; the answer arrives in onActivityResult as request code 1,
            // which opens DeviceListActivity.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_FOR_PERMISSION);
            }
            System.out.println("mBluetoothAdapter.isEnabled():1:" + mBluetoothAdapter.isEnabled());
            if (mBluetoothAdapter.isEnabled()) {
                System.out.println("mBluetoothAdapter.isEnabled():2:" + mBluetoothAdapter.isEnabled());
                mBluetoothService = new BluetoothService(mContext, handler);
                String readerMac = PreferenceConnector.readString(mContext, "KEY_BLUETOOTH_READER_MAC_ADD", "");

                System.out.println("onClick::KEY_BLUETOOTH_READER_MAC_ADD::[" + readerMac + "]");


                // A blank or missing saved address opens the device picker, whose result is
                // handled under REQUEST_CONNECT_BLUETOOTH_DEVICE.
                if (readerMac != null && readerMac.trim().length() > 0) {
                    startBluetoothService(readerMac);
                } else {
                    startActivityForResult(new Intent(getBaseContext(),
                                    DeviceListActivity.class),
                            REQUEST_CONNECT_BLUETOOTH_DEVICE);
                }

                return true;
            }

        }
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart only by request code; REQUEST_ENABLE_BT and
        // REQUEST_FOR_PERMISSION share values with other cases, so those prompts end up in the
        // barcode and device-list cases.
        switch (requestCode) {

            case READ_BARCODE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                    // Handle successful scan
                    Log.i("xZing", "contents: " + contents + " format: " + format);
                    Toast.makeText(getBaseContext(),
                            "contents: " + contents, Toast.LENGTH_LONG)
                            .show();

                    // While inventory runs, each scanned code is delivered and the scan activity
                    // started again, so scanning goes on one code per launch until a cancel.
                    if (isInventoryRunning == true) {
                        actionOnTag1(contents);
                    }

                    if (isInventoryRunning == true) {
                        Intent intent = new Intent(
                                "com.google.zxing.client.android.SCAN");
                        startActivityForResult(intent,
                                READ_BARCODE_ACTIVITY_REQUEST_CODE);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Handle cancel
                    isInventoryRunning = false;
                    changeButtonLableToStart1();
                }
                break;
            // Saves the chosen address so the next initBluetoothService connects without the
            // picker, then creates the service with mHandler if needed. A null data intent or a
            // failing connect is caught and shown as a toast.
            case REQUEST_CONNECT_BLUETOOTH_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle mExtra = data.getExtras();
                        String readerMac = mExtra
                                .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        PreferenceConnector.writeString(getBaseContext(), "KEY_BLUETOOTH_READER_MAC_ADD", readerMac);
                        if (mBluetoothService == null) {
                            mBluetoothService = new BluetoothService(this, mHandler);
                        }
                        startBluetoothService(readerMac);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(
                                getBaseContext(),
                                "Unable to connect to bluetooth reader please try again.",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // Opens the device picker for any result code, cancel included.
            case REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE:
                startActivityForResult(new Intent(getBaseContext(),
                        DeviceListActivity.class), REQUEST_CONNECT_BLUETOOTH_DEVICE);
                break;
            // Starts the vWand loop only when ConnectActivity returned OK and inventory is still
            // on; startMultiRead case 4 turned the flag on earlier.
            case REQUEST_CONNECT:
                if (resultCode == Activity.RESULT_OK && isInventoryRunning) {
                    readBluetoothNFCTag(handler);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing for a null or blank address. Otherwise it connects and then calls start only
     * when getState() returns 0. getRemoteDevice throws IllegalArgumentException for an invalid
     * address, which the caller in onActivityResult catches.
     */
    protected void startBluetoothService(String readerMac) {

        if (readerMac != null && readerMac.trim().length() > 0) {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            BluetoothDevice device = mBluetoothAdapter
                    .getRemoteDevice(readerMac);

            if (mBluetoothService != null) {
                mBluetoothService.connect(device);
            }

            if (mBluetoothService != null && mBluetoothService.getState() == 0) {
                mBluetoothService.start();
            }
        }


    }

    /**
     * Stops and discards the Bluetooth session; the next press in case 2 builds a new one through
     * initBluetoothService.
     */
    public void stopReadingTags() {
        if (mBluetoothService != null) {
            mBluetoothService.stop();
            mBluetoothService = null;
        }
    }

    private void initializeReaders() {
        // Reloads the beep; the new id replaces the one from onCreate.
        mBeep = mp.load(this, R.raw.beep, 1);
        // check adapter
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        String model = android.os.Build.MODEL;
        if (!(model.contains("AT 911") || model.contains("AT911N"))) {
            // Outside the "AT 911" models the music volume is saved, then set to the maximum with
            // no UI flag; onDestroy puts the saved volume back.
            audioMa = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            lastMusicVolume = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxMusicVolume = audioMa.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume,
                    0);
            // Reads the index with 0 as default; onResume reads it again with its own default.
            savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

            // For Ugi the connection is opened only if one is not already open, then the activity
            // is registered.
            if (savedReaderId == 11) {
                if (!getUgi().isInOpenConnection()) {
                    getUgi().openConnection();
                }

                getUgi().activityOnCreate(this, true);
            }
        }
    }


    /**
     * Grants of RECORD_AUDIO open the audio-jack service; denial closes the activity; other codes
     * go to the superclass. Only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    service = new ZaldaDorService(this, this, 1);
                    service.open();
                } else {
                    Toast.makeText(this, "audio record perssion denied.", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back navigation is blocked with a toast while reading runs, so a reader cannot be left
     * running behind a closed screen.
     */
    @Override
    public void onBackPressed() {
        if (isInventoryRunning) {
            Toast.makeText(this, "Please Stop read ", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessageSgtinReceived(String[] mTagIDs) {

        // Null entries are skipped; each remaining id is cut to its first 24 characters and
        // delivered on its own.
        for (String strTemp : mTagIDs) {

            if (strTemp != null) {
                String epc = strTemp.substring(0, 24);
                if (isInventoryRunning == true) {
                    actionOnTag1(epc);
                }
            }
        }
    }

    /**
     * Connection state changes need no action here.
     */
    @Override
    public void onReaderStateChanged(ATRfidReader reader, ConnectionState newState) {
        switch (newState) {
            default:
                break;
        }
    }

    /**
     * Ids of 24 characters or more keep only their last 24, so a 28-character id loses its first
     * 4; shorter or null ids pass through unchanged.
     */
    @Override
    public void onReaderReadTag(ATRfidReader reader, String tag, float rssi, float phase) {
        if ((tag != null) && (tag.length() >= 24)) {
            tag = tag.substring(tag.length() - 24);
        }

        if (isInventoryRunning == true) {
            actionOnTag1(tag, rssi);
        }
    }

    /**
     * Starts tag inventory on the inherited mReader on a background task, since the call may
     * block.
     */
    @Override
    protected void startAction() {
        AsyncTask<Void, Void, Void> aTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                mReader.inventory6cTag();
                com.ellevio.lib.dev.rfid.type.ResultCode eRet = com.ellevio.lib.dev.rfid.type.ResultCode.NoError;
                return null;
            }
        };

        aTask.execute();
    }

    /**
     * Stops the inherited mReader on the calling thread; the result code is not acted on.
     */
    @Override
    protected void stopAction() {
        com.ellevio.lib.dev.rfid.type.ResultCode eRet = mReader.stop();
        if (eRet == com.ellevio.lib.dev.rfid.type.ResultCode.NoError) {
        }
    }

    @Override
    public void onReaderActionChanged(ATRfidReader reader, com.ellevio.lib.dev.rfid.type.ActionState actionState) {

    }

    @Override
    public void onReaderResult(ATRfidReader reader, com.ellevio.lib.dev.rfid.type.ResultCode errorCode, com.ellevio.lib.dev.rfid.type.ActionState actionState, String tagId, String bank, float power, float frequency) {

    }

    @Override
    public void onDecodeEvent(BarcodeType eventType, String data) {
        // Restarts decoding before delivering, so the scanner keeps decoding while inventory runs;
        // the barcode type is not used.
        if (isInventoryRunning == true) {
            mScanner.startDecode();
            actionOnTag1(data);
        }
    }

    @Override
    public void onStateChanged(EventType eventType) {
    }

    /**
     * The context is set before getInstance, and the stored tag list is cleared so stored mode
     * starts without earlier tags.
     */
    protected void initATRfidReader() {
        com.obsanor.lib.ATRfidManager.setContext(BaseListActivity2.this);
        com.obsanor.lib.ATRfidManager.getInstance().setEventListener(BaseListActivity2.this);
        com.obsanor.lib.ATRfidManager.getInstance().removeAllStoredTags();
    }

    /**
     * Same trimming to the last 24 characters as onReaderReadTag, then delivery while inventory
     * runs.
     */
    @Override
    public void onReadedTag(com.obsanor.lib.ATRfidReader reader, ActionState actionState, String tagId, float rssi, float frequency) {
        if ((tagId != null) && (tagId.length() >= 24)) {
            tagId = tagId.substring(tagId.length() - 24);
        }

        if (isInventoryRunning == true) {
            actionOnTag1(tagId, rssi);
        }

    }

    /**
     * NoRead results are ignored; otherwise decoding is restarted and the decoded text, not the
     * raw data, is delivered.
     */
    @Override
    public void onDetactBarcode(com.obsanor.lib.ATRfidReader reader, com.obsanor.lib.barcode.type.BarcodeType barcode, String data, String decoding) {

        if (barcode != com.obsanor.lib.barcode.type.BarcodeType.NoRead) {

            if (isInventoryRunning == true) {
                com.obsanor.lib.ATRfidManager.getInstance().startDecode();
                actionOnTag1(decoding);
            }
        }
    }

    @Override
    public void onAccessResult(com.obsanor.lib.ATRfidReader reader, ResultCode code, ActionState actionState, String tagId, String bank, float power, float frequency) {

    }

    @Override
    public void onLoadTag(com.obsanor.lib.ATRfidReader reader, String tagId) {

    }

    @Override
    public void onCommandComplete(com.obsanor.lib.ATRfidReader reader, CommandType commandType) {

    }

    @Override
    public void onRemoteKeyStateChanged(com.obsanor.lib.ATRfidReader reader, RemoteKeyState keyState) {
        Log.d("", "");
    }

    @Override
    public void onDebugMessage(com.obsanor.lib.ATRfidReader reader, String message) {

    }

    /**
     * On Disconnected the manager's result code is fetched and the device disconnected; other
     * states are ignored.
     */
    @Override
    public void onStateChanged(com.obsanor.lib.ATRfidReader reader, com.obsanor.lib.device.type.ConnectionState state) {
        switch (state) {
            case Disconnected: {
                com.obsanor.lib.ATRfidManager.getInstance().getResultCode();
                ResultCode code = ResultCode.NotSupportFirmware;
                com.obsanor.lib.ATRfidManager.getInstance().disconnectDevice();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onConnect(String model) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onActionChanged(com.obsanor.lib.ATRfidReader reader, ActionState actionState) {
    }

    /**
     * The byte EPC is converted to a hex string and delivered even when isInventoryRunning is
     * false.
     */
    @Override
    public void onInventory(byte[] epc) {
        actionOnTag1(ats.in.dolphinrfidhierarchy.andy.util.Util.ConvertbyteArrayToHexString(epc));
    }

    /**
     * The "AT 911" models wake the RFID manager on start and put it to sleep in onStop, before
     * super.onStop runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String model = Build.MODEL;
        if (model.contains("AT 911") || model.contains("AT911N")) {
            ATRfidManager.wakeUp();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        String model = Build.MODEL;
        if (model.contains("AT 911") || model.contains("AT911N")) {
            ATRfidManager.sleep();
        }
        super.onStop();
    }


    /**
     * Teardown mirrors onCreate by model: the CW group frees ChReader, the models outside the "AT
     * 911" and CW groups unregister usbReceiver, and outside the "AT 911" group the saved music
     * volume is restored and Ugi notified for index 11.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
        String model = android.os.Build.MODEL;
        if (model.contains("AT 911") || model.contains("AT911N")) {

        } else if (model.contains("C4000") || model.contains("C4050") || model.contains("C4050-Q4")) {
            if (ChReader != null) {
                ChReader.free();
            }

        } else {
            unregisterReceiver(usbReceiver);
        }
        if (!(model.contains("AT 911") || model.contains("AT911N"))) {
            audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, lastMusicVolume,
                    0);
            if (savedReaderId == 11) {
                getUgi().activityOnDestroy(this);
            }
        }

        // The audio-jack service is closed and cleared only for index 15.
        if (savedReaderId == 15 && service != null) {
            service.close();
            service = null;
        }


    }


    /**
     * Each press toggles the reader chosen by savedReaderId; each case has its own start/stop
     * method or inline branch. Values outside 0 to 15 show an alert about reader settings.
     */
    public void startMultiRead() {
        switch (savedReaderId) {
            // Index 0 only flips the flag and label; tags then arrive through NFC foreground
            // dispatch in onNewIntent.
            case 0:
                if (isInventoryRunning == false) {
                    if (mAdapter != null) {
                        // checking for NFC availability
                        if (mAdapter.isEnabled()) {
                            isInventoryRunning = true;
                            changeButtonLableToStop1();
                            Toast.makeText(this, "Ready to read NFC tag.", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(
                                    this,
                                    "NFC settings are not enablesd. Please check settings.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // If not available
                        Toast.makeText(
                                this,
                                "NFC reader is not availabe in this device. Please select other reader from option.",
                                Toast.LENGTH_SHORT).show();

                        System.out
                                .println("NFC reader is not availabe in this device.");
                    }
                } else {
                    isInventoryRunning = false;
                    changeButtonLableToStart1();
                }

                break;

            // Index 1 starts the USB inventory loop only when usbReceiver has marked the reader
            // connected; otherwise a toast is shown and the flag is unchanged.
            case 1:
                boolean isConnected = PreferenceConnector.readBoolean(
                        getBaseContext(), "IS_MINI_ME_CONNECTED", false);

                if (isConnected) {
                    if (isInventoryRunning == false) {
                        isInventoryRunning = true;
                        changeButtonLableToStop1();
                        onStartButtonClick(handler);
                    } else {
                        isInventoryRunning = false;
                        changeButtonLableToStart1();
                    }
                } else {
                    Toast.makeText(getBaseContext(),
                            "The Reader is not connected", Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            // Index 2 toggles on the service itself; starting does not set isInventoryRunning,
            // which mHandler sets when the connected-device message arrives.
            case 2:

                if (mBluetoothService != null) {
                    stopReadingTags();
                    isInventoryRunning = false;
                    changeButtonLableToStart1();
                } else {
                    initBluetoothService(mHandler, getBaseContext());
                }
                break;

            // Index 3 sets the flag before startBarcodeScanning, which launches the scanner only
            // while the flag is true.
            case 3:

                if (isInventoryRunning == false) {
                    isInventoryRunning = true;
                    startBarcodeScanning();
                    changeButtonLableToStop1();
                } else {

                    isInventoryRunning = false;

                    changeButtonLableToStart1();
                }
                break;

            // Index 4 sets the flag and Stop label before Bluetooth is checked; tags come only
            // after ConnectActivity returns OK.
            case 4:
                if (isInventoryRunning) {
                    isInventoryRunning = false;
                    closevWandConnection();
                    changeButtonLableToStart1();
                } else {
                    isInventoryRunning = true;
                    changeButtonLableToStop1();
                    activateBluetoothNFC();

                }

                break;
            case 5:
                readTagThrougnBTreader();
                break;

            case 6:
                readTagThrougnQZTapReader();
                break;

            case 7:

                readTagThrougnDotReader();

                break;
            case 8:
                readTagThrougnRFBlasterBarcode();
                break;

            case 9:
                readTagThrougnRFBlasterUHF();
                break;

            case 10:
                readTagThrougnAshtraEX();
                break;

            case 11:

                readTagThrougnGrokker();

                break;

            case 12:

                readButtonActionForUHF911();

                break;
            case 13:

                at991BarcodeReaderBtnAction();

                break;

            case 14:
                readUHFbyCW();

                break;
            case 15:
                readTagThrougnAudioJackUHF();
                break;

            default:

                new UtilityMethods().showAlertDialog(this, "Alert!!!",
                        "Please check reader settings.");

                break;
        }

    }

    /**
     * Start and stop each run on a new thread that calls setReadEpcStatus with 1 or 0. A null
     * service means the reader was never opened, so only a toast is shown.
     */
    public void readTagThrougnAudioJackUHF() {
        if (service != null) {
            if (isInventoryRunning == false) {
                isInventoryRunning = true;
                changeButtonLableToStop1();

                Thread ivrThrad = new Thread(new StartTask());
                ivrThrad.start();

            } else {
                isInventoryRunning = false;
                changeButtonLableToStart1();

                Thread ivrThrad = new Thread(new StopTask());
                ivrThrad.start();
            }
        } else {
            Toast.makeText(this, "Reader not connected. Please reinsert audio jack reader.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The scan result returns to onActivityResult, which delivers it and relaunches the scanner
     * while inventory runs.
     */
    public void startBarcodeScanning() {
        if (isInventoryRunning) {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            startActivityForResult(intent, READ_BARCODE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * With Bluetooth off, starts the enable prompt. With it on, copies the bonded devices into the
     * static devices list, after clearing it, and opens ConnectActivity. With no bonded devices or
     * no adapter nothing is launched.
     */
    public void activateBluetoothNFC() {
        System.out.println("inside activateBluetoothNFC");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter != null) {
            // If BT is not on, request that it be enabled.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                // Otherwise, setup the session
            } else {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                        .getBondedDevices();
                if (pairedDevices.size() > 0) {
                    devices.clearDevices();

                    for (BluetoothDevice device : pairedDevices) {
                        devices.saveDevice(device);
                    }
                    startConnectActivity();
                }
            }
        }
    }

    public void startConnectActivity() {
        System.out.println("inside startConnectActivity");
        Intent newIntent = new Intent(BaseListActivity2.this, ConnectActivity.class);
        startActivityForResult(newIntent, REQUEST_CONNECT);
    }

    /**
     * Runs on its own thread and sends each detected UID to the given handler as "tagid", then
     * pauses 1 s. Exceptions are logged and the loop goes on. The do-while makes at least one pass
     * even if the flag is already false.
     */
    private void readBluetoothNFCTag(final Handler handler) {

        System.out.println("inside readBluetoothNFCTag");
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        vWand.startvWand();

                        Tag tag = vWand.startDetectCard();
                        if (tag != null) {

                            // The hex form of the tag UID is built from the bytes Util.getHexValue
                            // returns.
                            String tagId = new String(Util.getHexValue(tag.get_uid()));

                            System.out.println("read tagId::" + tagId);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("tagid", tagId);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            Thread.sleep(1000);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Log.e("TAG", "Failed to read tag");

                    }
                } while (isInventoryRunning);
            }
        }).start();

    }

    /**
     * Creates the Bluetooth service on demand and returns quietly if that fails; a null message is
     * sent as an empty string and others are trimmed.
     */
    public void requestBeap(String message) {
        if (this.mBluetoothService == null) {
            initBluetoothService(mHandler, getBaseContext());
        }
        if (this.mBluetoothService == null) {
            return;
        }
        if (message != null) {
            message = message.trim();
        } else {
            message = "";
        }

        int timeinsec = PreferenceConnector.readInteger(this,
                "BUZZ_TIME_IN_SEC", 50);
        System.out.println("sending beep time::" + timeinsec);

        // If initBluetoothService could not create the service, the method has returned above.
        // Buzz time comes from "BUZZ_TIME_IN_SEC" and defaults to 50.
        mBluetoothService.requestBeep(message, timeinsec);
        Toast.makeText(this, "requestBeap", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the LED request, then stopReadingTags stops and discards the session, so the next
     * request builds a new service through initBluetoothService.
     */
    public void requestLED(String message) {
        if (this.mBluetoothService == null) {
            initBluetoothService(mHandler, getBaseContext());
        }
        if (this.mBluetoothService == null) {
            return;
        }

        if (message != null) {
            message = message.trim();
        } else {
            message = "";
        }

        mBluetoothService.requestled(message, true, true, false);
        Toast.makeText(this, "request led", Toast.LENGTH_SHORT).show();
        stopReadingTags();

    }

    /**
     * Counterpart of setUpPendingIntent; called from onPause.
     */
    private void disableReadMode() {
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // check if readed tag should be ignored in write mode
        if (!mInWriteMode) {
            return;
        }

        // Consumed before the checks below, so a tag seen while not reading still uses up the read
        // mode.
        mInWriteMode = false;

        System.out
                .println("onNewIntent  isInventoryRunning::" + isInventoryRunning + "  savedReaderId::" + savedReaderId);
        // Only index 0 with inventory running turns the NFC tag id into a hex string and delivers
        // it.
        if (isInventoryRunning == true && savedReaderId == 0) {

            android.nfc.Tag nfcTag = intent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);

            String tagUID = ats.in.dolphinrfidhierarchy.andy.util.Util.ConvertbyteArrayToHexString(nfcTag.getId());
            System.out.println("inside onNewIntent tagUID::" + tagUID);

            if (isInventoryRunning == true) {
                actionOnTag1(tagUID);
            }
        }

    }

    /**
     * Arms onNewIntent and turns on foreground dispatch.
     */
    public void enableNFCReadMode() {
        mInWriteMode = true;
        setUpPendingIntent();
    }

    /**
     * Foreground dispatch sends discovered tags back to this activity's own class with
     * FLAG_ACTIVITY_SINGLE_TOP, so they arrive in onNewIntent instead of starting a new activity.
     * It is enabled only when the adapter exists and is on.
     */
    private void setUpPendingIntent() {
        // setup all the NFC I/O
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Only ACTION_TAG_DISCOVERED is filtered, and the tech list is null.
        IntentFilter tagDiscovered = new IntentFilter(
                NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter[] intentFiltersArray = new IntentFilter[]{tagDiscovered,};

        // set the intent filter to capture all the NFC traffic
        System.out.println("inside  setUpPendingIntent mAdapter::" + mAdapter);

        if (mAdapter != null && mAdapter.isEnabled()) {

            mAdapter.enableForegroundDispatch(this, pendingIntent,
                    intentFiltersArray, null);
        }
    }

    /**
     * Worker loop that runs while isInventoryRunning is true, building a new inventory command for
     * each pass. Each id found goes to the given handler as "tagid". After the loop ends it
     * reapplies the sleep power state.
     */
    private void onStartButtonClick(final Handler handler) {
        new Thread(new Runnable() {
            String tagId;

            @Override
            public void run() {
                while (isInventoryRunning) {
                    try {
                        mMtiCmd = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(mUsbCommunication);
                        final CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory finalCmd = (CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory) mMtiCmd;

                        if (finalCmd.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory)) {
                            tagId = finalCmd.getTagId();

                            // Spaces in the id are removed, so "E2 00 12" becomes "E20012".
                            tagId = tagId.replaceAll(" ", "");

                            Logger.getLogger().appendLog(
                                    BaseListActivity2.class,
                                    "tagId::" + tagId);

                            Logger.getLogger().appendLog(
                                    BaseListActivity2.class,
                                    "finalCmd.getTagNumber()::"
                                            + finalCmd.getTagNumber());
                            // Only when the command reports at least one tag is the id sent,
                            // followed by GetAllTags.
                            if (finalCmd.getTagNumber() > 0) {
                                Logger.getLogger().appendLog(
                                        BaseListActivity2.class,
                                        "before if tagId::" + tagId);
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("tagid", tagId);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                finalCmd.setCmd(CMD_Iso18k6cTagAccess.Action.GetAllTags);
                            }
                        }
                    } catch (Exception e) {
                        Log.v("Error", e.toString());
                    }
                }

                setPowerState();
            }
        }).start();
    }

    /**
     * May be called from any thread; the subclass callback always runs on the UI thread. In
     * single-read mode startMultiRead runs first, while isSingleRead is still true. It turns
     * reading off without changing the button label, then onSingleRead gets the tag.
     */
    public void actionOnTag1(final String tagId) {
        if (isSingleRead) {
            startMultiRead();
            isSingleRead = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSingleRead(tagId);
                }
            });

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionOnTag(tagId);
                }
            });

        }
    }

    /**
     * Same single/multi routing as the one-argument overload, carrying reader number, antenna and
     * RSSI as strings from ReadThread.
     */
    public void actionOnTag1(final String tagId, final String readerId, final String antennaId, final String rssi) {
        if (isSingleRead) {
            startMultiRead();
            isSingleRead = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSingleRead(tagId, readerId, antennaId, rssi);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionOnTag(tagId, readerId, antennaId, rssi);
                }
            });
        }
    }

    /**
     * Same routing for readers that report a float RSSI.
     */
    public void actionOnTag1(final String tagId, final float rssi) {
        if (isSingleRead) {
            startMultiRead();
            isSingleRead = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSingleRead(tagId, rssi);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionOnTag(tagId, rssi);
                }
            });
        }
    }

    /**
     * Leaves the label alone during a single read, so the button keeps showing its multi-read
     * state.
     */
    public void changeButtonLableToStart1() {
        if (isSingleRead == false) {
            changeButtonLableToStart();
        }
    }

    public void changeButtonLableToStop1() {
        if (isSingleRead == false) {
            changeButtonLableToStop();
        }
    }

    /**
     * Starts only when nothing runs; isSingleRead is set before startMultiRead so the first tag
     * ends the read and the label stays unchanged.
     */
    public void startSingleRead() {
        if (isInventoryRunning == false) {
            isSingleRead = true;
            startMultiRead();

        } else {
            if (isSingleRead) {
                Toast.makeText(this, "Single read is already running",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Multi read is already running",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Enables continuous and stored modes before the inventory starts; a failure there is printed
     * and the inventory still starts.
     */
    public void readTagThrougnRFBlasterUHF() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            try {
                com.obsanor.lib.ATRfidManager.getInstance().setContinuousMode(true);
                com.obsanor.lib.ATRfidManager.getInstance().setStoredMode(avoidDuplicate);
            } catch (com.obsanor.lib.rfid.exception.ATRfidReaderException e) {
                e.printStackTrace();
            }
            com.obsanor.lib.ATRfidManager.getInstance().inventory();
            ResultCode aa = ResultCode.NoError;
        } else {
            isInventoryRunning = false;
            com.obsanor.lib.ATRfidManager.getInstance().stop();
            ResultCode bb = ResultCode.NoError;
            changeButtonLableToStart1();
        }

    }

    /**
     * Decoding on the ATRfidManager; results come to onDetactBarcode.
     */
    public void readTagThrougnRFBlasterBarcode() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            com.obsanor.lib.ATRfidManager.getInstance().startDecode();
        } else {
            isInventoryRunning = false;
            com.obsanor.lib.ATRfidManager.getInstance().stopDecode();
            changeButtonLableToStart1();

        }
    }

    /**
     * Start runs on a background task through startAction; stop runs on the UI thread through
     * stopAction.
     */
    public void readButtonActionForUHF911() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            startAction();
        } else {
            isInventoryRunning = false;
            stopAction();
            changeButtonLableToStart1();

        }
    }

    /**
     * Start needs isBarcodeReaderReady; a stop is always allowed while running; a press before the
     * scanner is ready only shows a wait toast.
     */
    public void at991BarcodeReaderBtnAction() {
        if (isInventoryRunning == false && isBarcodeReaderReady) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            mScanner.startDecode();
        } else {
            if (isInventoryRunning) {
                isInventoryRunning = false;
                mScanner.stopDecode();
                changeButtonLableToStart1();
            } else if (!isBarcodeReaderReady) {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts or stops the CW inventory; tags come through TagThread and cwHandler.
     */
    public void readUHFbyCW() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            startreadUHFbyCW();

        } else if (isInventoryRunning) {
            isInventoryRunning = false;
            stopreadUHFbyCW();
            changeButtonLableToStart1();
        }
    }

    /**
     * Does nothing unless the loop is running. Clearing loopFlag ends TagThread at its next check;
     * a failed stopInventory shows a toast.
     */
    private void stopreadUHFbyCW() {
        if (loopFlag) {
            loopFlag = false;
            boolean result = ChReader.stopInventory();

            if (!result) {
                UIHelper.ToastMessage(this, "uhf_msg_inventory_stop_fail");
            }
        }
    }

    /**
     * On success a TagThread polls the buffer every 75 ms. On failure the inventory is stopped and
     * a toast shown, while readUHFbyCW has already set the flag and Stop label, so the next press
     * only resets them.
     */
    private void startreadUHFbyCW() {
        boolean result = ChReader.startInventoryTag(0, 0);

        if (result) {

            loopFlag = true;

            new TagThread(75).start();
        } else {
            ChReader.stopInventory();

            UIHelper.ToastMessage(this, "uhf_msg_inventory_open_fail");
        }

    }

    /**
     * Nothing to clear in this class.
     */
    @Override
    protected void clear() {

    }

    /**
     * Reports audio-jack connection states as toasts; while detecting, a dialog asks for maximum
     * music volume when the current volume is lower.
     */
    @Override
    public void onStatusChange(ZaldaDorStatus status) {
        switch (status) {
            case ijsDetecting:
                Toast.makeText(this, "Device detecting...", Toast.LENGTH_SHORT).show();
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (maxVolume != volume) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Please set the volume to maximum!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
                break;
            case ijsRecognized:
                Toast.makeText(this, "Device connected.", Toast.LENGTH_SHORT).show();
                break;
            case ijsUnRecognized:
                Toast.makeText(this, "Device unrecognized.", Toast.LENGTH_SHORT).show();
                break;
            case ijsPlugout:
                Toast.makeText(this, "Device disconnected.", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Runs ChReader.init off the main thread; the boolean result is passed to the superclass only.
     */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean ifOpen = ChReader.init();
            return ifOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs on the main thread and splits the "@"-joined string built by TagThread into fields, so
     * "A@B@C" becomes three fields for onUHFReadByVW.
     */
    Handler cwHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String[] strCardNo;
            strCardNo = new String("" + msg.obj).split("@");
            onUHFReadByVW(strCardNo);

        }
    };

    /**
     * Subclass hooks; actionOnTag1 calls them on the UI thread, the onSingleRead versions once per
     * single read.
     */
    public abstract void onSingleRead(String tagId);

    public abstract void onSingleRead(String tagId, String readerId, String antenna, String rssiVal);

    public abstract void onSingleRead(String tagId, float rssi);

    /**
     * Multi-read tag handlers, called on the UI thread for every delivered tag while not in
     * single-read mode.
     */
    public abstract void actionOnTag(String tagId, String readerId, String antenna, String rssiVal);

    public abstract void actionOnTag(String tagId);

    public abstract void actionOnTag(String tagId, float rssi);

    /**
     * Label hooks, reached only through the ...1 helpers, which skip them during a single read.
     */
    public abstract void changeButtonLableToStart();

    public abstract void changeButtonLableToStop();

    /**
     * Start clears stored tags and then sets the activity, context and listener before the
     * inventory starts; tags arrive through the listener callbacks.
     */
    public void readTagThrougnBTreader() {
        if (isInventoryRunning == false) {

            isInventoryRunning = true;
            changeButtonLableToStop1();

            ConfigurationManager.clearTags();
            ConfigurationManager.setCurrentActivity(this);
            ConfigurationManager.init(getApplicationContext());
            ConfigurationManager.setListener(this);
            ConfigurationManager.startReaderForInventory();
        } else {
            isInventoryRunning = false;
            ConfigurationManager.stopReader();

            changeButtonLableToStart1();
        }
    }

    /**
     * Starts a Ugi inventory with the INVENTORY_DISTANCE configuration; stop shows a waiting UI
     * with an empty completion, and the label changes right away.
     */
    public void readTagThrougnGrokker() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            final UgiRfidConfiguration ackReader = UgiRfidConfiguration.INVENTORY_DISTANCE;

            getUgi().startInventory(this, ackReader);
        } else {
            isInventoryRunning = false;
            UgiUiUtil.stopInventoryWithCompletionShowWaiting(this, new UgiInventory.StopInventoryCompletion() {
                @Override
                public void exec() {
                }
            });
            changeButtonLableToStart1();
        }
    }

    /**
     * dotReaderController is built in onResume only for index 7. The mask is cleared when masks
     * are off or when Type is 1 and the selected bank is 4. Reporting format, multi-read mode and
     * parameters are then sent before the inventory command.
     */
    public void readTagThrougnDotReader() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();

            MaskActivity.SelectMask select = MaskActivity.getSelectMask();
            if (!MaskActivity.UseMask || (MaskActivity.Type == 1 && select.Bank == 4))
                MaskActivity.clearSelectMask();

            dotReaderController.sendInventoryReportingFormat(0, 1);
            dotReaderController.setSingleRead(false);
            dotReaderController.setupOperationParameter();
            dotReaderController.sendCmdInventory();
        } else {
            isInventoryRunning = false;
            dotReaderController.sendCmdStop();
            changeButtonLableToStart1();
        }
    }

    /**
     * Start requests one UID; mHandlerQZ requests the next after each success until stopMessage(0)
     * ends it.
     */
    public void readTagThrougnQZTapReader() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            mNfcDevice.startReaderGetTagUID();
        } else {
            isInventoryRunning = false;
            mNfcDevice.stopMessage(0);
            changeButtonLableToStart1();

        }
    }

    /**
     * Shared by the USB loop and the vWand loop; both put the id under "tagid".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tagId = msg.getData().getString("tagid");
            if (isInventoryRunning == true) {
                actionOnTag1(tagId);
            }
        }
    };
    /**
     * Handles BluetoothService messages by what code: 2 is raw tag data, 4 a connection, 5 a
     * toast; code 1 and others are ignored.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // tag data read from the reader
                case 2:
                    // arg1 is the count of valid bytes in readBuf.
                    byte[] readBuf = (byte[]) msg.obj;
                    // The hex string is used only as a null check: null or empty input skips the
                    // message.
                    String code = bytesToHexString(readBuf, msg.arg1);

                    if (code != null) {
                        // XtiveTag parses the raw bytes; only a non-blank CID is delivered.
                        XtiveTag currentTag = new XtiveTag(readBuf,
                                msg.arg1);

                        if (currentTag != null
                                && currentTag.CID != null
                                && currentTag.CID.trim().length() > 0) {
                            String tagId = currentTag.CID;
                            if (isInventoryRunning == true) {
                                actionOnTag1(tagId);
                            }
                        }
                    }

                    break;
                // connected device name
                case 4:
                    String mConnectedDeviceName = msg.getData().getString(
                            "device_name");
                    Toast.makeText(getBaseContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();

                    // Connecting switches the button to Stop and starts taking tags.
                    isInventoryRunning = true;
                    changeButtonLableToStop1();
                    break;
                // toast text
                case 5:
                    Toast.makeText(getBaseContext(), msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;


            }
        }

        // Writes each of the first size bytes as two lowercase hex digits and a space, so {0x0A,
        // 0xFF} with size 2 gives "0a ff ". A null array or a size of zero or less returns null.
        public String bytesToHexString(byte[] src, int size) {
            StringBuilder stringBuilder = new StringBuilder("");
            if (src == null || size <= 0) {
                return null;
            }
            for (int i = 0; i < size; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting.
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
                stringBuilder.append(" ");
            }
            return stringBuilder.toString();
        }

    };

    /**
     * False by default; decides which field of a CW read onUHFReadByVW delivers.
     */
    protected boolean isTID = false;

    @Override
    public void onUHFReadByVW(String[] epc) {
        // Field order depends on whether TagThread dropped a zero EPC. For "E2001234@X@Y", isTID
        // delivers "E2001234" and otherwise "X". For "X@Y", "X" is delivered either way. Unlike
        // the other paths, this delivery does not check isInventoryRunning.
        String tagId = epc[0];
        String tagId2 = epc.length > 2 ? epc[1] : epc[0];
        if (isTID) {
            actionOnTag1(tagId);
        } else {
            actionOnTag1(tagId2);
        }

    }

    /**
     * Polls the CW reader buffer while loopFlag is true and posts each read to cwHandler, so
     * delivery happens on the main thread.
     */
    class TagThread extends Thread {

        HashMap<String, String> map;
        /**
         * Pause between polls; the constructor replaces the default of 80 ms.
         */
        private int mBetween = 80;

        public TagThread(int between) {
            mBetween = between;
        }

        @Override
        public void run() {


            while (loopFlag) {
                // A null result means no tag was buffered, and the thread only pauses.
                String[] res = ChReader.readTagFromBuffer();
                if (res != null) {
                    String strEPCTag = res[0];
                    String preEPCTag = "";
                    // An EPC of 16 or 24 zeros is dropped from the message, leaving only the other
                    // two fields; this changes which field onUHFReadByVW picks.
                    if (!(strEPCTag.equals("0000000000000000") || strEPCTag.equals("000000000000000000000000"))) {
                        preEPCTag = strEPCTag + "@";
                    }
                    Message msg = cwHandler.obtainMessage();
                    msg.obj = preEPCTag + res[1] + "@" + res[2];
                    cwHandler.sendMessage(msg);
                }


                try {
                    // Resolves to Thread.sleep, inherited by this thread class, not to the
                    // activity's sleep helper, which is why InterruptedException is caught here.
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

    }


    /**
     * Reads from the two static readers. "syncRead" does one 1000 ms read per reader; any other
     * operation attaches listeners, starts continuous reading and waits until reading is false.
     * Tags and errors go through publishProgress to the UI thread.
     */
    public class ReadThread extends AsyncTask<Void, String, Void> {

        private String operation;

        ReadExceptionListener exceptionListener = new TagReadExceptionReceiver();
        ReadListener readListener = new PrintListener();
        ReadExceptionListener exceptionListener2 = new TagReadExceptionReceiver();
        ReadListener readListener2 = new PrintListener();
        private boolean exceptionOccur = false;
        private String exception = "";
        /**
         * Cleared by the Ashtra stop methods or by a serious read exception; the wait loop in
         * doInBackground ends once it is false.
         */
        private boolean reading = true;

        public ReadThread(String operation) {
            this.operation = operation;
        }

        @Override
        protected void onPreExecute() {
            exceptionOccur = false;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                if (operation.equalsIgnoreCase("syncRead")) {
                    if (ashtraReader != null) {
                        TagReadData[] trd = ashtraReader.read(1000); // read for
                        // 1sec
                        for (TagReadData d : trd) {
                            parseTag(d, false);
                        }
                    }

                    if (ashtraReader2 != null) {
                        TagReadData[] trd = ashtraReader2.read(1000); // read for
                        // 1sec
                        for (TagReadData d : trd) {
                            parseTag(d, false);
                        }
                    }
                } else {
                    // Set before the readers start so a stop issued earlier does not end this read
                    // at once.
                    setReading(true);
                    if (ashtraReader != null) {
                        ashtraReader.addReadExceptionListener(exceptionListener);
                        ashtraReader.addReadListener(readListener);
                        ashtraReader.startReading(); // start the read
                    }

                    if (ashtraReader2 != null) {
                        ashtraReader2.addReadExceptionListener(exceptionListener2);
                        ashtraReader2.addReadListener(readListener2);
                        ashtraReader2.startReading(); // start the read
                    }

                    // Checks the flag every 5 ms; continuous reads feed tags through PrintListener
                    // while this thread waits.
                    while (isReading()) {
                        Thread.sleep(5);
                    }
                    // Readers are stopped and listeners removed once the loop ends, whether or
                    // not an exception ended it.
                    if (ashtraReader != null) {
                        ashtraReader.stopReading();
                        ashtraReader.removeReadListener(readListener);
                        ashtraReader.removeReadExceptionListener(exceptionListener);
                    }
                    if (ashtraReader2 != null) {
                        ashtraReader2.stopReading();
                        ashtraReader2.removeReadListener(readListener2);
                        ashtraReader2.removeReadExceptionListener(exceptionListener2);
                    }
                }
            } catch (Exception ex) {
                // The message is both shown at once through progress and kept for onPostExecute.
                exception = ex.getMessage();
                publishProgress("exception", ex.getMessage());
                exceptionOccur = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... para) {
            // A first element of "exception" marks an error message; any other progress is an EPC
            // with reader number, antenna and RSSI.
            if (para[0].equalsIgnoreCase("exception")) {
                Toast.makeText(BaseListActivity2.this, para[1], Toast.LENGTH_SHORT).show();
            } else {
                if (BaseListActivity2.this.isInventoryRunning == true) {
                    actionOnTag1(para[0], para[1], para[2], para[3]);
                }
            }

        }

        /**
         * Shows the stored exception again when one occurred; it logs the exception field in every
         * case.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (exceptionOccur) {
                Toast.makeText(BaseListActivity2.this, exception, Toast.LENGTH_SHORT).show();
            }
            Log.e("!!!!!!!!!!!!!!!!", exception);
            if (exceptionOccur && exception != null && exception.equalsIgnoreCase("No connected antennas found")) {
            }
        }

        /**
         * Used in sync/async read. Extracts EPC, reader number, antenna and RSSI
         * from tag read data and publishes them.
         */
        private void parseTag(TagReadData readData, boolean callfromListener) {
            String EPC;
            EPC = readData.getTag().epcString();
            Reader odlreader = readData.getReader();
            int rssi = 0;
            int antennaid = readData.getAntenna();
            String moduleName = "";

            // Reader number 1 or 2 comes from matching the tag's reader object against the two
            // static readers, and 0 if neither matches.
            int reader_num = 0;
            if (odlreader == ashtraReader) {
                moduleName = "astra 1";
                reader_num = 1;
            } else if (odlreader == ashtraReader2) {
                moduleName = "astra 2";
                reader_num = 2;
            }

            rssi = readData.getRssi();
            Log.d("@@@@@@@@@@@@@", moduleName + "  : antenna " + antennaid);

            publishProgress(EPC, "" + reader_num, "" + antennaid, "" + rssi);
        }

        /**
         * Read by the wait loop; set from the UI thread and from the exception listener.
         */
        public boolean isReading() {
            return reading;
        }

        public void setReading(boolean reading) {
            this.reading = reading;
        }

        /**
         * Messages about high return loss, a full tag id buffer or no tags found are ignored; any
         * other error is stored and ends reading through the static readThread.
         */
        class TagReadExceptionReceiver implements ReadExceptionListener {

            @Override
            public void tagReadException(com.thingmagic.Reader r, ReaderException re) {
                String message = re.getMessage() == null ? "" : re.getMessage();
                if (!((message.contains("The module has detected high return loss"))
                        || (message.contains("Tag ID buffer full")) || (message.contains("No tags found")))) {

                    exception = message;
                    exceptionOccur = true;
                    readThread.setReading(false); // cancel the operation
                }
            }

        }

        /**
         * Forwards each continuous read to parseTag of the task held in readThread.
         */
        class PrintListener implements ReadListener {
            @Override
            public void tagRead(com.thingmagic.Reader r, TagReadData tr) {
                readThread.parseTag(tr, true);
            }
        }
    }


    /**
     * Before reading, each non-null reader gets a read plan based on its reported model: antennas
     * 1 and 2 when the model is "M6e Micro" or "unknown", antenna 1 alone for "M6e Nano", and no
     * change for any other model. Then a new ReadThread runs in continuous mode.
     */
    public void readTagThrougnAshtraEX() {
        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();

            try {

                if (ashtraReader != null) {
                    String model = (String) ashtraReader.paramGet("/reader/version/model");
                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int path1[] = {1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int path1[] = {1};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    }
                }
                if (ashtraReader2 != null) {
                    String model = (String) ashtraReader2.paramGet("/reader/version/model");
                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int path1[] = {1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int path1[] = {1};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    }
                }


                readThread = new ReadThread("asyncRead");
                readThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception ex) {

                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                LoggerUtil.error("ReaderView", "Exception", ex);
            }
        } else {
            // Stop only clears the task's reading flag; the task then stops the readers and
            // removes its listeners.
            isInventoryRunning = false;
            if (readThread != null)
                readThread.setReading(false);
            changeButtonLableToStart1();
        }
    }

    /**
     * Start-only form of readTagThrougnAshtraEX; it does nothing while reading already runs.
     */
    public void startReadTagThrougnAshtraEX() {

        if (isInventoryRunning == false) {
            isInventoryRunning = true;
            changeButtonLableToStop1();

            try {

                if (ashtraReader != null) {
                    String model = (String) ashtraReader.paramGet("/reader/version/model");
                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int path1[] = {1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int path1[] = {1};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    }
                }
                if (ashtraReader2 != null) {
                    String model = (String) ashtraReader2.paramGet("/reader/version/model");
                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int path1[] = {1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int path1[] = {1};
                        SimpleReadPlan plan = new SimpleReadPlan(path1, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    }
                }


                readThread = new ReadThread("asyncRead");
                readThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception ex) {

                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                LoggerUtil.error("ReaderView", "Exception", ex);
            }
        }

    }


    /**
     * Stop-only form; clears the flag and label even if no read is running.
     */
    public void stopReadTagThrougnAshtraEX() {

        isInventoryRunning = false;
        if (readThread != null)
            readThread.setReading(false);
        changeButtonLableToStart1();
    }


    /**
     * Turns the mapped output pins of reader 1 or 2 on, waits duration seconds, then turns them
     * off, all on a pool thread. Other reader numbers set nothing.
     */
    public void setGPIO(final int readernumber, final ArrayList<Integer> outputs, final int duration) {
        AsyncTask<Void, Void, Void> aTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Reader.GpioPin[] gpoList = new Reader.GpioPin[outputs.size()];
                Reader.GpioPin[] gpoList_off = new Reader.GpioPin[outputs.size()];
                int pin = 0;
                for (int i = 0; i < outputs.size(); i++) {
                    outputs.get(i).intValue();
                    pin = 0;
                    // Outputs map as 1 to pin 0, 2 to 1, 3 to 2, 4 to 5; any other value falls
                    // back to pin 0. For outputs [2, 4] pins 1 and 5 switch together.
                    if (outputs.get(i).intValue() == 1) {
                        pin = 0;
                    } else if (outputs.get(i).intValue() == 2) {
                        pin = 1;
                    } else if (outputs.get(i).intValue() == 3) {
                        pin = 2;
                    } else if (outputs.get(i).intValue() == 4) {
                        pin = 5;
                    }

                    gpoList[i] = new Reader.GpioPin(pin, true);
                    gpoList_off[i] = new Reader.GpioPin(pin, false);

                    String inputs = "" + outputs.get(i);
                    long time = new Date().getTime();

                    String[] fields = {"READERID", "OUTPUTID", "DURATION", "DTTIME"};

                }
                try {


                    switch (readernumber) {
                        case 1:
                            ashtraReader.gpoSet(gpoList);
                            Thread.sleep(duration * 1000);
                            ashtraReader.gpoSet(gpoList_off);
                            break;

                        case 2:
                            ashtraReader2.gpoSet(gpoList);
                            Thread.sleep(duration * 1000);
                            ashtraReader2.gpoSet(gpoList_off);
                            break;

                    }

                } catch (ReaderException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Error dialog for a missing scanner; both OK and cancel close the activity.
     */
    private void showDeviceDialog() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(BaseListActivity2.this);
        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface args0) {
                BaseListActivity2.this.finish();
            }
        });
        mBuilder.setPositiveButton(ats.in.dolphinrfidhierarchy.andy.R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface args0, int args1) {
                BaseListActivity2.this.finish();
            }
        });
        mBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        mBuilder.setTitle(ats.in.dolphinrfidhierarchy.andy.R.string.device_error);
        mBuilder.setMessage(ats.in.dolphinrfidhierarchy.andy.R.string.filaed_to_device);
        mBuilder.show();
    }


    /**
     * Runs on a new thread from readTagThrougnAudioJackUHF; status 1 starts EPC reading and
     * StopTask's 0 stops it.
     */
    class StartTask implements Runnable {
        @Override
        public void run() {
            service.setReadEpcStatus((byte) 1);
        }
    }

    class StopTask implements Runnable {
        @Override
        public void run() {
            service.setReadEpcStatus((byte) 0);
        }
    }


    /**
     * Delivers the tag's EPC as a string while inventory runs; per-read details are not used.
     */
    @Override
    public void inventoryTagFound(UgiTag ugiTag, UgiInventory.DetailedPerReadData[] detailedPerReadData) {
        if (isInventoryRunning) {
            actionOnTag1(ugiTag.getEpc().toString());
        }
    }


}
