/*
 * Abstract base activity that runs one of many RFID, NFC and barcode readers and hands every read
 * to the subclass through actionOnTag or onSingleRead. The reader is chosen from the device model
 * (Build.MODEL) and from the saved index KEY_SAVED_RADIO_BUTTON_INDEX, held in savedReaderId.
 * onCreate and onResume set up the matching driver, and startMultiRead sends each start/stop press
 * to that reader's toggle method. Readers report tags from their own threads, listeners or
 * Handlers, and these paths pass the tag to actionOnTag1, which moves delivery to the UI thread.
 * The shared flag isInventoryRunning decides whether a press starts or stops and gates most
 * deliveries, while isSingleRead turns the next delivered read into a one-shot that also stops the
 * reader.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.Manifest;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.DotReaderController;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection.InventoryListItem;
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
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.jalnefen.si.smcnfcdemo305_QzTap.CommonUtil;
import com.jalnefen.si.smcnfclib.MsgReaderGetTagUID;
import com.jalnefen.si.smcnfclib.SmcNfcDevice305;
import com.speedata.libuhf.IUHFService;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;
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
import com.zebra.rfid.api3.ACCESS_OPERATION_CODE;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.TagData;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

/**
 * Implements the listener interfaces of several reader libraries, so one instance can be
 * registered with whichever driver savedReaderId selects. Callbacks that carry a tag id or a
 * barcode forward it to actionOnTag1, and connection and state callbacks are left empty or only
 * log.
 */
public abstract class BaseListActivity extends ActionActivity implements CWReadTagListener, BTReaderListener, ATRfidEventListener,
        RfidReaderEventListener, BarcodeEventListener, UgiInventoryDelegate, UgiInventoryDelegate.InventoryTagFoundListener, ZaldaDorAdapter, ResponseHandlerInterfaces.ResponseTagHandler, ResponseHandlerInterfaces.TriggerEventHandler {

    /**
     * Substrings tested against Build.MODEL with contains(). A model matching any of the four gets
     * the RFIDWithUHFUART driver in ChReader, the ReaderSelectionActiityCW screen, and reader
     * index 14 when no index has been saved.
     */
    public static final String CWMODEL1 = "C4000";
    public static final String CWMODEL2 = "C4050";
    public static final String CWMODEL3 = "C4050-Q4";
    public static final String CWMODEL4 = "C72";

    protected static final boolean DEBUG = false;
    /**
     * Number of OEM data bytes read for the reader serial number in getReaderSn. One command is
     * sent per byte, at addresses i + 80 for i from 0 to 15, so addresses 80 to 95.
     */
    private static final int HEXA_SIZE = 16;
    /**
     * Request code for the RECORD_AUDIO request made for the audio jack reader (index 15), matched
     * in onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_PERMISSION = 1;

    /**
     * USB vendor and product ids that onResume compares against every attached device before
     * requesting permission for it.
     */
    protected static final int VID = 4901;
    protected static final int PID = 49193;
    public static final String UPDATE = "uhf.update";
    /**
     * Broadcast actions handled by receiver, which is registered only on SD60 models. They start
     * and stop the UHF inventory without the on-screen button.
     */
    public static final String START_SCAN = "com.spd.action.start_uhf";
    public static final String STOP_SCAN = "com.spd.action.stop_uhf";

    /**
     * Bluetooth
     */
    public static final int REQUEST_ENABLE_BT = 3;
    /**
     * Request code for ConnectActivity. On RESULT_OK while a read is running, onActivityResult
     * starts the vWand detection thread in readBluetoothNFCTag.
     */
    public static final int REQUEST_CONNECT = 4;

    /**
     * Non-null only while a Bluetooth reader session exists. stopReadingTags stops it and sets it
     * back to null, and reader index 2 treats its nullness, not isInventoryRunning, as the sign of
     * whether a press should start or stop.
     */
    public BluetoothService mBluetoothService = null;
    protected final static int REQUEST_CONNECT_BLUETOOTH_DEVICE = 2;
    /**
     * Value 1 also matches the literal request code that initBluetoothService uses for the
     * enable-Bluetooth screen, so that screen's result opens the device list through this case.
     */
    protected final static int REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE = 1;

    protected UsbManager mManager;
    protected PendingIntent mPermissionIntent;
    private MtiCmd mMtiCmd;
    /**
     * One-stream pool for the success beep. mBeep is loaded in onCreate and again in
     * initializeReaders, and onDestroy releases the pool.
     */
    protected SoundPool mp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    protected int mBeep;
    protected SharedPreferences mSharedpref;
    /**
     * Acquired once in onResume on AT 911 models (the null check stops a second lock on a later
     * resume) and released in onDestroy if it is still held.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Reset on every onResume and set true only after the background setup has attached the
     * scanner listener. at991BarcodeReaderBtnAction will not start decoding until it is true.
     */
    private boolean isBarcodeReaderReady = false;
    /**
     * Passed to the obsanor manager's stored mode.
     */
    protected boolean avoidDuplicate = true;

    /**
     * Rebuilt from the bonded Bluetooth devices by activateBluetoothNFC just before
     * ConnectActivity is started.
     */
    public static BDevicesArray devices = new BDevicesArray();
    public static VWand vWand = null;

    /**
     * Keeps TagThread polling. startreadUHFbyCW sets it only after startInventoryTag succeeds, and
     * stopreadUHFbyCW clears it, which ends the thread's loop after its current pass.
     */
    private boolean loopFlag = false;

    /**
     * Zebra tag data options
     */
    private boolean pc = false;
    /**
     * Together with pc, phase and channelIndex, selects which TagData fields ResponseHandlerTask
     * copies onto the stored InventoryListItem. With these values only the peak RSSI is copied,
     * which handleTagResponse then parses.
     */
    private boolean rssi = true;
    private boolean phase = false;
    private boolean channelIndex = false;

    /**
     * Barcode Reader
     */
    private ATScanner mScanner = null;

    /**
     * NFC Reader
     */
    private NfcAdapter mAdapter;

    private DotReaderController dotReaderController;
    private IUHFService iuhfService;
    private SmcNfcDevice305 mNfcDevice;

    /**
     * Main-thread handler passed to BluetoothService. Message 2 carries raw frame bytes in obj and
     * their length in arg1, message 4 a connected device name under device_name, and message 5
     * toast text under toast.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int arg = msg.arg1;
                    break;
                case 2:
                    byte[] temp = (byte[]) msg.obj;
                    int lenll = msg.arg1;

                    // The hex string only serves as a null check. It is null when the buffer is
                    // null or the length is zero or less, so empty frames are dropped before
                    // XtiveTag parses them.
                    String cardInfo = bytesToHexString(temp, lenll);
                    if (cardInfo != null) {
                        XtiveTag xtTag = new XtiveTag(temp, lenll);
                        // A frame whose parsed CID is null or blank is ignored, and tags are
                        // delivered only while a read is running.
                        if (xtTag.CID != null && xtTag.CID.trim().length() > 0) {
                            String tagId = xtTag.CID;
                            if (isInventoryRunning) {
                                actionOnTag1(tagId);
                            }
                        }
                    }
                    break;
                case 4:
                    // Save the connected device's name
                    String mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getBaseContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();

                    // For the Bluetooth service reader the running flag and the Stop label are set
                    // here, when the connection succeeds, not when the button is pressed. A failed
                    // connection leaves the label at Start.
                    isInventoryRunning = true;
                    changeButtonLableToStop1();

                    break;
                case 5:
                    String message = msg.getData().getString("toast");
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         *  Convert byte[] to hex
         */
        public String bytesToHexString(byte[] src, int len) {
            StringBuilder stringBuilder = new StringBuilder("");
            if (src == null || len <= 0) {
                return null;
            }
            for (int i = 0; i < len; i++) {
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
     * Receives tag ids under the "tagid" bundle key from the worker threads in readBluetoothNFCTag
     * and onStartButtonClick. Being created on the activity's thread, it runs delivery there, and
     * it drops ids that arrive after the running flag was cleared.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String tagId = bundle.getString("tagid");
            if (isInventoryRunning) {
                actionOnTag1(tagId);
            }
        }
    };

    /**
     * Message 102 from DotReaderController carries TAGID and RSSI strings. The RSSI is parsed
     * before the running check, so it must be a number string for every such message. Tag ids pass
     * through convetrToCapital before delivery.
     */
    private Handler mHandlerDot = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 102 && msg.getData() != null && msg.getData().getString("TAGID") != null) {
                float rssiValue = Float.parseFloat(msg.getData().getString("RSSI"));
                if (isInventoryRunning) {
                    actionOnTag1(convetrToCapital(msg.getData().getString("TAGID")), rssiValue);
                }
            }
        }
    };

    /**
     * Message 10 carries a MsgReaderGetTagUID, and a status of -1 is skipped. Otherwise the next
     * UID request is issued at once, before the running check, so each successful result requests
     * the following one.
     */
    private Handler mHandlerQZ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                MsgReaderGetTagUID tagUidMessage = (MsgReaderGetTagUID) msg.obj;
                String.format(",%02X", tagUidMessage.status);
                if (tagUidMessage.status != -1) {
                    String tagId = CommonUtil.BytesToHexString(tagUidMessage.uid);
                    mNfcDevice.startReaderGetTagUID();
                    if (isInventoryRunning) {
                        actionOnTag1(tagId);
                    }
                }
            }
        }
    };

    /**
     * Checked when USB permission is granted: only when true is the reader serial number read with
     * getReaderSn(true).
     */
    protected boolean bSavedInst = false;

    private DBHelper dbHelper;


    /**
     * USB channel handed to every MTI command object for power, serial number and inventory. Its
     * interface is set on attach or permission grant and cleared on detach.
     */
    protected DolphinLiteApplication mUsbCommunication = DolphinLiteApplication.newInstance();
    /**
     * Registered in onCreate only for models that are neither AT 911, a CW model nor SD60, and
     * onDestroy unregisters it under the same model test.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    //Set device to Connected
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    mUsbCommunication.setUsbInterface(mManager, device);
                    // The stored IS_MINI_ME_CONNECTED flag is what reader index 1 checks before it
                    // starts reading.
                    setUsbState(true);

                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    //Set device to Notconnected
                    mUsbCommunication.setUsbInterface(null, null);
                    setUsbState(false);
                    // On detach the stored serial number is replaced with "n/a".
                    getReaderSn(false);

                } else if ("in.dolphinrfid.andy.USB_PERMISSION".equals(action)) {
                    Log.d("UsbControl", "permission");
                    synchronized (this) {
                        UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            mUsbCommunication.setUsbInterface(mManager, device);
                            PreferenceConnector.writeBoolean(BaseListActivity.this, "IS_MINI_ME_CONNECTED", true);
                            // The 400 ms pause runs on the thread delivering the broadcast. It
                            // comes after the interface is set and before the serial number, power
                            // level and power state commands are sent.
                            sleep(400);
                            if (bSavedInst) {
                                getReaderSn(true);
                            }
                            setPowerLevel();
                            setPowerState();
                        } else {
                            // A denied permission closes the activity.
                            finish();
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private AudioManager audioMa;
    private int maxMusicVolume = 0;
    /**
     * Music volume saved by initializeReaders before it raises the stream to maximum, and restored
     * in onDestroy on non-AT 911 models.
     */
    private int lastMusicVolume;

    /**
     * Central running state. Each toggle method flips it and each delivery path checks it, and
     * onBackPressed and the reader selection menu refuse to act while it is true.
     */
    protected boolean isInventoryRunning = false;
    private static final int READ_BARCODE_ACTIVITY_REQUEST_CODE = 5;
    private BluetoothAdapter mBluetoothAdapter = null;


    /**
     * Index of the selected reader. It is read from KEY_SAVED_RADIO_BUTTON_INDEX and then adjusted
     * by model in onResume: on AT 911 a stored 0 becomes 12, CW models default to 14, and SD60
     * always uses 17. startMultiRead switches on it.
     */
    public int savedReaderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Icepick.restoreInstanceState(this, savedInstanceState);

        // Load the sound
        mBeep = mp.load(this, R.raw.success, 1);

        mSharedpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mManager = ((UsbManager) getSystemService(Context.USB_SERVICE));
        // The broadcast action here is the same string usbReceiver matches, so the permission
        // result of onResume's requestPermission comes back to that receiver.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("in.dolphinrfid.andy.USB_PERMISSION"), 0);

        dbHelper = new DBHelper(this);


        String model = Build.MODEL;

        // Nothing is set up here for AT 911 models. Their reader is woken in onStart and
        // configured in onResume.
        if (model.contains("AT 911") || model.contains("AT911N")) {
        } else if (model.contains(CWMODEL1) || model.contains(CWMODEL2) || model.contains(CWMODEL3) || model.contains(CWMODEL4)) {
            try {
                // InitTask runs ChReader.init() off the main thread, and only when getInstance
                // returned a driver.
                ChReader = RFIDWithUHFUART.getInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (ChReader != null) {
                new BaseListActivity.InitTask().execute();
            }

        } else if (model.contains("SD60")) {
            // Inventory strength level
            UHFManager.setStipulationLevel(0);

            try {
                // On failure a toast is shown, its text chosen by whether the locale country is
                // CN, and onCreate returns early. vWand and initializeReaders are then skipped for
                // this launch, and iuhfService stays null, which onResume, onStop and onDestroy
                // check.
                iuhfService = UHFManager.getUHFService(this);
            } catch (Exception e) {
                e.printStackTrace();
                String language = getApplicationContext().getResources().getConfiguration().locale.getCountry();
                if (language.equals("CN")) {
                    Toast.makeText(getApplicationContext(), "模块不存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Module does not exist", Toast.LENGTH_SHORT).show();
                }
                return;
            }


            // The library callback posts the data to handler1 as message 1, so actionOnTag1 runs
            // on the handler's thread, not the callback thread.
            iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
                @Override
                public void getInventoryData(SpdInventoryData inventoryData) {

                    handler1.sendMessage(handler1.obtainMessage(1, inventoryData));
                }
            });


            //释放时注销

            IntentFilter filter = new IntentFilter();
            filter.addAction(START_SCAN);
            filter.addAction(STOP_SCAN);

            // Registered only on SD60 after the service was obtained. onDestroy unregisters it
            // when savedReaderId is 17 and iuhfService is non-null, which matches this path
            // because onResume forces 17 on SD60.
            registerReceiver(receiver, filter);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction("in.dolphinrfid.andy.USB_PERMISSION");
            registerReceiver(usbReceiver, filter);
        }

        // Kept in a static field, so closevWandConnection and the detection thread share this one
        // instance.
        vWand = VWand.getInstance();
        initializeReaders();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Nothing needs resetting here for this base class.
     */
    @Override
    protected void clear() {
    }


    /**
     * ---------------------------------------------
     * Begin UHF Reader
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case START_SCAN:
                    if (inSearch) return;
                    startUhf();
                    break;
                case STOP_SCAN:
                    if (inSearch) {
                        stopUhf();
                    }
                    break;
            }

        }
    };

    /**
     * Starts the inventory only when nothing is running, but inSearch is set either way. So a
     * start broadcast during a button-started read marks the search active, and the next stop
     * broadcast ends that read.
     */
    private void startUhf() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            iuhfService.selectCard(1, "", false);
            iuhfService.inventoryStart();


            // The listener is registered again on each start and, like the one set in onCreate,
            // posts every result to handler1.
            iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
                @Override
                public void getInventoryData(SpdInventoryData inventoryData) {

                    handler1.sendMessage(handler1.obtainMessage(1, inventoryData));
                    Log.d("UHFService", "回调");
                }
            });

        }
        inSearch = true;
    }

    /**
     * Clears the flag, restores the Start label and stops the inventory even when no read was
     * running.
     */
    private void stopUhf() {

        isInventoryRunning = false;
        changeButtonLableToStart1();

        iuhfService.inventoryStop();
        inSearch = false;
    }

    /**
     * Turns SpdInventoryData into a delivery with the RSSI parsed as a float. It does not check
     * isInventoryRunning, so results that arrive after a stop still reach the subclass.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SpdInventoryData uhfTagInfo = (SpdInventoryData) msg.obj;
                actionOnTag1(uhfTagInfo.getEpc(), Float.parseFloat(uhfTagInfo.getRssi()));
            }
        }
    };

    private boolean inSearch = false;

    /**
     * ---------------------------------------------
     * End UHF Reader
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the AT 911 barcode button waits for the setup task below to finish on every
        // resume.
        isBarcodeReaderReady = false;

        // Looks for the reader by VID and PID, and the first match ends the search. Permission is
        // requested for it; a device that already has it gets the granted broadcast at once, which
        // runs the connect steps in usbReceiver.
        HashMap<String, UsbDevice> usbDeviceList = mManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = usbDeviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice dev = deviceIterator.next();
            if (dev.getProductId() == PID && dev.getVendorId() == VID) {
                mManager.requestPermission(dev, mPermissionIntent);
                break;
            }
        }
        // Default 0 for a fresh install. The model branches below may replace this value.
        savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        String model = Build.MODEL;
        System.out.println("model::" + model);
        if (model.contains("AT 911") || model.contains("AT911N")) {
            if (mWakeLock == null) {
                PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakeLock");
                mWakeLock.acquire();
            }
            // On AT 911 models a stored 0 becomes 12, so these devices start with the UHF reader,
            // not the NFC path.
            if (savedReaderId == 0) {
                savedReaderId = 12;
            }
            if (savedReaderId == 12
                    || savedReaderId == 13) {

                // Attaches this activity as the reader's event listener, turns on RSSI reporting
                // and applies the power stored under AT_READER_POWER (default 300), all off the
                // main thread. A failure in one step is only printed, so the later steps still
                // run.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        Toast.makeText(BaseListActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        mScanner = ATScanManager.getInstance();
                        mReader.setEventListener(BaseListActivity.this);

                        /* enable RSSI measurement if applicable */
                        try {
                            mReader.setReportRssi(true);
                        } catch (ATRfidReaderException e) {
                            e.printStackTrace();
                        }
                        try {
                            mReader.setPower(PreferenceConnector.readInteger(BaseListActivity.this, "AT_READER_POWER", 300));
                            mReader.getPower();

                            Log.d("", "");
                        } catch (ATRfidReaderException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Without a scanner, a dialog is shown that closes the activity on OK or
                        // on cancel.
                        if (mScanner == null) {
                            showDeviceDialog();
                            return;
                        }
                        mScanner.setEventListener(BaseListActivity.this);
                        isBarcodeReaderReady = true;
                        Toast.makeText(BaseListActivity.this, "Ready to use Barcode Reader", Toast.LENGTH_SHORT).show();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//以线程池方式执行异步任务
            }
        } else if (model.contains(CWMODEL1) || model.contains(CWMODEL2) || model.contains(CWMODEL3) || model.contains(CWMODEL4)) {


            // Reads the index again with 14 as the default, so CW models that never saved a choice
            // use the CW reader, not NFC.
            savedReaderId = PreferenceConnector.readInteger(this, "KEY_SAVED_RADIO_BUTTON_INDEX", 14);
        } else if (model.contains("SD60")) {
            this.savedReaderId = 17;
        } else {
            if (savedReaderId == 15) {
                // Audio jack reader needs the record permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasRecordPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                        // On Android M and later the service is opened only after the grant in
                        // onRequestPermissionsResult. The null checks stop a repeated onResume
                        // from opening a second service.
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
                // The QZ device is fetched for every reader on these models and its handler is set
                // again on each resume, so index 6 always has a device and handler ready.
                mNfcDevice = SmcNfcDevice305.getInstance();
                mNfcDevice.setHandler(mHandlerQZ);

                if (savedReaderId == 7) {
                    // A new controller is created on every resume for index 7, reporting through
                    // mHandlerDot. readTagThrougnDotReader relies on this, because the field is
                    // set nowhere else.
                    dotReaderController = new DotReaderController(this, mHandlerDot);
                } else if (savedReaderId == 11) {
                    // Paired with activityOnPause in onPause and activityOnDestroy in onDestroy
                    // for the same index.
                    getUgi().activityOnResume(this);
                }
            }
        }

        System.out.println("onClick::savedReaderId::" + savedReaderId);


        // Foreground NFC dispatch is turned on here and off in onPause, so tag intents reach this
        // activity only while it is in front.
        enableNFCReadMode();

        // Readers 8 and 9 share the obsanor manager prepared by initATRfidReader.
        if (savedReaderId == 8 || savedReaderId == 9) {
            initATRfidReader();

        }

        // The listener lives in a static field of DolphinLiteApplication, so it is added only when
        // none is present. It is removed in onDestroy and when locationing stops.
        if (savedReaderId == 16) {

            if (DolphinLiteApplication.mConnectedReader != null) {
                if (DolphinLiteApplication.eventHandler == null) {
                    DolphinLiteApplication.eventHandler = new EventHandler();
                    try {
                        DolphinLiteApplication.mConnectedReader.Events.addEventsListener(DolphinLiteApplication.eventHandler);
                    } catch (InvalidUsageException e1) {
                        e1.printStackTrace();
                    } catch (OperationFailureException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
        // openDev closes the activity when the service cannot open the device. Any exception from
        // it is only printed.
        if (savedReaderId == 17) {
            try {
                boolean hasPerm = ((iuhfService != null) && (openDev()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * A non-zero result from openDev() closes the activity and returns true. A result of zero
     * leaves it running and returns false.
     */
    private boolean openDev() {
        int openDev = iuhfService.openDev();
        if (openDev != 0) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Returns the Ugi singleton, creating it if needed
     */
    public Ugi getUgi() {
        if (Ugi.getSingleton() == null) {
            Ugi.createSingleton(this);
        }

        return Ugi.getSingleton();
    }


    /**
     * Swaps the case of every letter: lowercase becomes uppercase, and everything else goes
     * through toLowerCase, which leaves digits unchanged. For "a1Bc" the result is "A1bC". Used on
     * dot reader tag ids before delivery.
     */
    public String convetrToCapital(String tidOfUHFTagString) {
        StringBuilder sb = new StringBuilder(tidOfUHFTagString);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (Character.isLowerCase(c))
                sb.setCharAt(i, Character.toUpperCase(c));
            else
                // following can convert upper to lower case
                sb.setCharAt(i, Character.toLowerCase(c));
        }
        String finalUid = sb.toString();
        return finalUid;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopReadingTags touches only the Bluetooth service reader, and disableReadMode turns off
        // NFC dispatch. Other readers keep their own state across a pause.
        stopReadingTags();
        disableReadMode();
        String model = Build.MODEL;
        // On non-AT 911 models the QZ device is released only if a read was running when the
        // activity paused.
        if (!model.contains("AT 911") && !model.contains("AT911N")) {
            if (isInventoryRunning) {
                if (mNfcDevice != null) {
                    mNfcDevice.relesetDevice();
                }
            }
        }
        if (savedReaderId == 11) {
            getUgi().activityOnPause(this);
        }
    }

    /**
     * Any exception from disconnect is swallowed, so this can be called whether or not a
     * connection exists.
     */
    public void closevWandConnection() {
        try {
            vWand.disconnect();
        } catch (Exception e) {
        }
    }


    /**
     * Stores the flag that reader index 1 checks in startMultiRead before it starts reading.
     */
    protected void setUsbState(boolean setState) {
        //Set the value in the preference - IS_MINI_ME_CONNECTED
        PreferenceConnector.writeBoolean(this, "IS_MINI_ME_CONNECTED", setState);
    }

    /**
     * Set the antenna port power level on the USB reader.
     */
    protected final void setPowerLevel() {
        // Sends the antenna power command with the value 18. The result of setCmd is not checked.
        CMD_AntPortOp.RFID_AntennaPortSetPowerLevel setPwrLevel = new CMD_AntPortOp.RFID_AntennaPortSetPowerLevel(mUsbCommunication);
        setPwrLevel.setCmd((byte) 18);
    }

    /**
     * Put the USB reader to sleep if sleep mode is configured.
     */
    protected final void setPowerState() {
        // A command is sent only when the cfg_sleep_mode preference is true, followed by a 200 ms
        // pause. Otherwise the reader's power state is left as it is.
        CMD_PwrMgt.RFID_PowerEnterPowerState powerState = new CMD_PwrMgt.RFID_PowerEnterPowerState(mUsbCommunication);
        if (mSharedpref.getBoolean("cfg_sleep_mode", false)) {
            powerState.setCmd(CMD_PwrMgt.PowerState.Sleep);
            sleep(200);
        }
    }

    /**
     * Update reader's S/N to SharedPreference.
     */
    protected final void getReaderSn(boolean option) {
        // Builds the 16-byte serial number one OEM read at a time. A read that fails leaves its
        // byte at zero. The bytes are stored as an ASCII string, and commit() writes them at once,
        // before the method returns.
        if (option) {
            byte[] sn = new byte[HEXA_SIZE];
            for (int i = 0; i < HEXA_SIZE; i += 1) {
                CMD_FwAccess.RFID_MacReadOemData readOemData
                        = new CMD_FwAccess.RFID_MacReadOemData(mUsbCommunication);
                if (readOemData.setCmd(i + 80)) {
                    sn[i] = readOemData.getData();
                }
            }
            mSharedpref.edit().putString("about_reader_sn_sum", EncodingUtils.getAsciiString(sn)).commit();
        } else {
            mSharedpref.edit().putString("about_reader_sn_sum", "n/a").commit();
        }
    }

    /**
     * Wrapper for Thread.sleep
     */
    protected final void sleep(int ms) {
        // An interrupt ends the pause early and is otherwise ignored.
        java.util.concurrent.TimeUnit unit = java.util.concurrent.TimeUnit.MILLISECONDS;
        long millis = unit.toMillis((long) ms);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException timerEx) {

        }

    }

    /**
     * Returns true only when a BluetoothService was created. Asking to enable Bluetooth only opens
     * a screen and isEnabled is checked again right away, so a disabled adapter makes this call
     * return false, and the flow continues in onActivityResult under request code 1.
     */
    public boolean initBluetoothService(Handler handler, Context ctx) {
        // Get local Bluetooth adapter
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        System.out.println("mBluetoothAdapter::" + mBluetoothAdapter);
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(ctx, "Bluetooth is not available", Toast.LENGTH_LONG).show();

            return false;
        }
        //If BT is not on, request that it be enabled.
        System.out.println("mBluetoothAdapter.isEnabled():0:" + mBluetoothAdapter.isEnabled());
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 1);
        }
        System.out.println("mBluetoothAdapter.isEnabled():1:" + mBluetoothAdapter.isEnabled());
        if (mBluetoothAdapter.isEnabled()) {

            System.out.println("mBluetoothAdapter.isEnabled():2:" + mBluetoothAdapter.isEnabled());
            mBluetoothService = new BluetoothService(ctx, handler);
            // A stored MAC address connects straight away. A blank one opens DeviceListActivity,
            // whose pick arrives in onActivityResult and is saved for the next time.
            String connAddress = PreferenceConnector.readString(ctx, "KEY_BLUETOOTH_READER_MAC_ADD", "");
            System.out.println("onClick::KEY_BLUETOOTH_READER_MAC_ADD::[" + connAddress + "]");
            if (connAddress != null && connAddress.trim().length() > 0) {
                startBluetoothService(connAddress);
            } else {
                startActivityForResult(new Intent(getBaseContext(), DeviceListActivity.class),
                        REQUEST_CONNECT_BLUETOOTH_DEVICE);
            }
            return true;
        }
        return false;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // hands the results of screens started by a hosted fragment on to that fragment
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CONNECT_BLUETOOTH_DEVICE:
                if (resultCode == RESULT_OK) {
                    try {
                        // MAC Address of the device
                        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        PreferenceConnector.writeString(getBaseContext(), "KEY_BLUETOOTH_READER_MAC_ADD", address);
                        // The service can be null here when the list was opened through the enable
                        // path, so it is created with mHandler before the connection is made.
                        if (mBluetoothService == null) {
                            mBluetoothService = new BluetoothService(this, mHandler);
                        }
                        startBluetoothService(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), "Unable to connect to bluetooth reader please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_ON_AND_CONNECT_BLUETOOTH_DEVICE:

                // Opened for any result code, including a cancel of the enable screen.
                startActivityForResult(new Intent(getBaseContext(),
                        DeviceListActivity.class), REQUEST_CONNECT_BLUETOOTH_DEVICE);
                break;
            case REQUEST_CONNECT:
                if (resultCode == RESULT_OK && isInventoryRunning) {
                    readBluetoothNFCTag(handler);
                }
                break;
            // Camera scanning is a chain of one-shot scans. Each successful result is delivered
            // and, while the flag stays true, the scanner is opened again. The chain ends when a
            // scan does not return RESULT_OK or the flag has been cleared.
            case READ_BARCODE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                    // Handle successful scan
                    Log.i("xZing", "contents: " + contents + " format: " + format);
                    Toast toast = Toast.makeText(getBaseContext(), "contents: " + contents, Toast.LENGTH_LONG);
                    toast.show();
                    if (isInventoryRunning) {
                        actionOnTag1(contents);
                    }
                    // Continuing reading bar codes until user stop
                    if (isInventoryRunning) {
                        Intent callBarcodeReaderActivity = new Intent("com.google.zxing.client.android.SCAN");
                        startActivityForResult(callBarcodeReaderActivity, READ_BARCODE_ACTIVITY_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    /**
     * A blank or null address does nothing. When the service exists it is asked to connect, and
     * start() is called if getState() reports 0 after the connect call.
     */
    protected void startBluetoothService(String address) {
        if (address != null && address.trim().length() > 0) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Get the BLuetoothDevice object
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            // Attempt to connect to the device
            if (mBluetoothService != null) {
                mBluetoothService.connect(device);
                if (mBluetoothService.getState() == 0) {
                    mBluetoothService.start();
                }
            }
        }

    }


    /**
     * Stops only the Bluetooth service reader and clears the field, so the next press on index 2
     * creates a new service.
     */
    public void stopReadingTags() {

        if (mBluetoothService != null) {
            mBluetoothService.stop();
            mBluetoothService = null;
        }
    }

    /**
     * On non-AT 911 models the music stream is raised to its maximum (the old level is kept for
     * onDestroy), and index 11 opens the Ugi connection if it is not already open.
     */
    private void initializeReaders() {
        mBeep = mp.load(this, R.raw.success, 1);
        mAdapter = NfcAdapter.getDefaultAdapter(this);

        String model = Build.MODEL;
        if (model.contains("AT 911") || model.contains("AT911N")) {
        } else {
            audioMa = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            lastMusicVolume = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxMusicVolume = audioMa.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);

            savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
            if (savedReaderId == 11) {
                if (!getUgi().isInOpenConnection()) {
                    getUgi().openConnection();
                }
                getUgi().activityOnCreate(this, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_PERMISSION:
                // A grant opens the audio jack service. A denial shows a toast and closes the
                // activity, since that reader cannot work without recording.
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

    @Override
    public void onBackPressed() {

        // Leaving the screen is blocked while a read runs, so the reader must be stopped first.
        if (isInventoryRunning) {
            Toast.makeText(this, "Please Stop read ", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }

    //----BT Reader--------

    public void readTagThrougnBTreader() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            // On start, the stored tags are cleared, then this activity is set as current
            // activity, initialized with the application context and registered as listener before
            // the reader starts. Tags come back through onMessageSgtinReceived.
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

    //----Grokker Reader--------
    public void readTagThrougnGrokker() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            // Starts inventory with the INVENTORY_DISTANCE configuration. Tags arrive through
            // inventoryTagFound, and the stop shows a waiting indicator with an empty completion.
            UgiRfidConfiguration config = UgiRfidConfiguration.INVENTORY_DISTANCE;
            getUgi().startInventory(this, config);
        } else {
            isInventoryRunning = false;
            UgiUiUtil.stopInventoryWithCompletionShowWaiting(this,
                    new UgiInventory.StopInventoryCompletion() {
                        @Override
                        public void exec() {
                        }
                    });
            changeButtonLableToStart1();
        }
    }


    // Audio jack reader service
    ZaldaDorService service;

    // call method for Audio jack UHF Reader
    public void readTagThrougnAudioJackUHF() {
        // With no service the press only shows a toast and the running state is unchanged. The
        // read status byte 1 or 0 is sent from a new thread each time, and tags arrive through
        // onInventory.
        if (service != null) {

            if (!isInventoryRunning) {
                isInventoryRunning = true;
                changeButtonLableToStop1();
                new Thread(new StartTask()).start();
            } else {
                isInventoryRunning = false;
                changeButtonLableToStart1();
                new Thread(new StopTask()).start();
            }
        } else {
            Toast.makeText(this, "Reader not connected. Please reinsert audio jack reader.", Toast.LENGTH_SHORT).show();
        }
    }

    public void readTagThrougnDotReader() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();

            MaskActivity.SelectMask selectMask = MaskActivity.getSelectMask();
            // The select mask is cleared unless a mask is in use, except when Type is 1 and the
            // selected bank is 4, where it is cleared anyway. The inventory format, continuous
            // mode and operation parameters are then sent before the inventory command.
            if (!MaskActivity.UseMask || (MaskActivity.Type == 1 && selectMask.Bank == 4))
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

    //----------qz Tap Reader------------------

    public void readTagThrougnQZTapReader() {

        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            // Starts the UID request chain that mHandlerQZ keeps going, and stopMessage(0) is sent
            // on the stop press.
            mNfcDevice.startReaderGetTagUID();
        } else {
            isInventoryRunning = false;
            mNfcDevice.stopMessage(0);
            changeButtonLableToStart1();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_audit2, menu);


        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_reader_selection:

                // Blocked while reading. The selection screen depends on the model, SD60 models
                // get none, and the item is still passed on to super.
                if (!isInventoryRunning) {

                    String model = Build.MODEL;
                    if (model.contains("AT 911") || model.contains("AT911N")) {
                        Intent intentReaders = new Intent(getApplication(), ReaderSelectionActiityAT.class);
                        startActivity(intentReaders);
                    } else if (model.contains(CWMODEL1) || model.contains(CWMODEL2) || model.contains(CWMODEL3) || model.contains(CWMODEL4)) {
                        Intent intentCW = new Intent(getApplication(), ReaderSelectionActiityCW.class);
                        startActivity(intentCW);
                    } else if (model.contains("SD60")) {
                    } else {
                        Intent intentReaders = new Intent(getApplication(), ReaderSelectionActiity.class);
                        startActivity(intentReaders);
                    }
                } else {
                    Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
                }
                break;

        }
        return super.onMenuItemSelected(featureId, item);
    }


    @Override
    protected void onStart() {
        super.onStart();

        String model = Build.MODEL;

        if (model.contains("AT 911") || model.contains("AT911N")) {
            // Paired with ATRfidManager.sleep() in onStop, so the AT 911 reader is awake only
            // while the activity is started.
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
        } else if (Build.MODEL.contains("SD60") && iuhfService != null) {
            // On SD60 the inventory is stopped when the activity leaves the screen. inventoryStop
            // is called but isInventoryRunning is not cleared.
            iuhfService.inventoryStop();
        }

        super.onStop();
    }

    /** Shows a toast from any thread: a background task's message goes through the UI thread. */
    protected void showToastOnUiThread(final String message) {
        // Toast can only be shown from the UI thread, so the message is posted there with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        String model = Build.MODEL;
        // The wake lock and sound pool are released first, then each reader's resources are freed
        // under the same model and index tests used when they were set up.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mp.release();
        if (!(model.contains("AT 911") || model.contains("AT911N"))) {
            if (audioMa != null) {
                audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, lastMusicVolume, 0);
            }
            // Unregistered only for the models that registered usbReceiver in onCreate.
            // Unregistering a receiver that was never registered would throw.
            if (!(model.contains(CWMODEL1) || model.contains(CWMODEL2) || model.contains(CWMODEL3) || model.contains(CWMODEL4)) && !model.contains("SD60")) {
                unregisterReceiver(usbReceiver);
            }
            if (savedReaderId == 11) {
                getUgi().activityOnDestroy(this);
            }
        }

        if (savedReaderId == 15) {
            if (service != null) {
                service.close();
                service = null;
            }
        }

        if (savedReaderId == 16) {
            if (DolphinLiteApplication.mConnectedReader != null) {
                try {
                    // The shared listener is removed and the static field nulled, so the next
                    // activity that uses index 16 adds a fresh one.
                    DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
                    DolphinLiteApplication.eventHandler = null;
                } catch (InvalidUsageException e1) {
                    e1.printStackTrace();
                } catch (OperationFailureException e1) {
                    e1.printStackTrace();
                }

            }
        }

        // Matches the registration in onCreate, which happens only on SD60 after the service was
        // obtained.
        if (savedReaderId == 17 && iuhfService != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * on start multiread button click
     */
    public void startMultiRead() {
        Log.e("Reader Type", " Type " + savedReaderId);

        try {
            switch (savedReaderId) {

                case 0: // NFC
                    if (!isInventoryRunning) {
                        // NFC reads need no start command. Setting the flag lets onNewIntent
                        // deliver the next tag discovered through foreground dispatch.
                        if (mAdapter != null && mAdapter.isEnabled()) {
                            isInventoryRunning = true;
                            changeButtonLableToStop1();
                            Toast.makeText(this, "Ready to read NFC tag.", Toast.LENGTH_SHORT).show();
                        } else if (mAdapter != null && !mAdapter.isEnabled()) {
                            Toast.makeText(this, "NFC settings are not enablesd. Please check settings.", Toast.LENGTH_SHORT).show();
                            isInventoryRunning = true;
                        } else if (mAdapter == null) {
                            Toast.makeText(this, "NFC reader is not availabe in this device. Please select other reader from option.", Toast.LENGTH_SHORT).show();
                            System.out.println("NFC reader is not availabe in this device.");
                            isInventoryRunning = true;
                        }
                    } else {
                        isInventoryRunning = false;
                        changeButtonLableToStart1();
                    }
                    break;

                case 1: // USB mini reader
                    // Starts only when the USB permission handler has stored IS_MINI_ME_CONNECTED.
                    // A stop just clears the flag, and the polling thread ends after its current
                    // command.
                    if (PreferenceConnector.readBoolean(getBaseContext(), "IS_MINI_ME_CONNECTED", false)) {
                        if (!isInventoryRunning) {
                            isInventoryRunning = true;
                            changeButtonLableToStop1();
                            onStartButtonClick(handler);
                        } else {
                            isInventoryRunning = false;
                            changeButtonLableToStart1();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2: // Bluetooth service reader
                    // A live service means a session exists, so the press stops it. Otherwise the
                    // service is set up, and the running flag is set later by mHandler when the
                    // connection succeeds.
                    if (mBluetoothService != null) {
                        stopReadingTags();
                        isInventoryRunning = false;
                        changeButtonLableToStart1();
                    } else {
                        initBluetoothService(mHandler, getBaseContext());
                    }
                    break;

                case 3: // Camera barcode scanning
                    if (!isInventoryRunning) {
                        isInventoryRunning = true;
                        startBarcodeScanning();
                        changeButtonLableToStop1();
                    } else {
                        isInventoryRunning = false;
                        changeButtonLableToStart1();
                    }
                    break;

                case 4: // vWand bluetooth NFC

                        if (isInventoryRunning) {
                            isInventoryRunning = false;
                            closevWandConnection();
                            changeButtonLableToStart1();
                        } else {
                            // The flag is set before activateBluetoothNFC because the
                            // REQUEST_CONNECT result and the detection loop in readBluetoothNFCTag
                            // both require it to be true.
                            isInventoryRunning = true;
                            changeButtonLableToStop1();
                            activateBluetoothNFC();
                        }

                    break;

                case 5: //Bluetooth Reader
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
                case 12:

                    readButtonActionForUHF911();
                    break;
                case 13:
                    at991BarcodeReaderBtnAction();
                    break;

                case 11:
                    readTagThrougnGrokker();
                    break;
                case 14:
                    readUHFbyCW();

                    break;

                case 15:
                    readTagThrougnAudioJackUHF();
                    break;

                case 16:
                    /**
                     * Initialize Event Handler for getting Event notifications
                     */
                    if (DolphinLiteApplication.eventHandler == null) {
                        DolphinLiteApplication.eventHandler = new EventHandler();
                        try {
                            DolphinLiteApplication.mConnectedReader.Events.addEventsListener(DolphinLiteApplication.eventHandler);
                        } catch (InvalidUsageException e1) {
                            e1.printStackTrace();
                        } catch (OperationFailureException e1) {
                            e1.printStackTrace();
                        }
                    }

                    readtagthroughZebra();

                    break;
                case 17:

                    readtagthroughspeedata();
                    break;
                // Any index without a case, for example one saved by an older selection screen,
                // only shows an alert.
                default:
                    UtilityMethods utility1 = new UtilityMethods();
                    utility1.showAlertDialog(this, "Alert!!!", "Please check reader settings.");
                    break;
            }
        } catch (Exception e1) {
            Toast.makeText(getBaseContext(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    /**
     * Tags arrive through the listener set in onCreate and are posted to handler1. selectCard is
     * called before each inventory start.
     */
    private void readtagthroughspeedata() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            iuhfService.selectCard(1, "", false);
            iuhfService.inventoryStart();

        } else {
            isInventoryRunning = false;
            changeButtonLableToStart1();
            iuhfService.inventoryStop();

        }
    }

    /**
     * Clearing the id-to-index map at start makes ResponseHandlerTask treat every tag of this run
     * as new. The stop also clears DolphinLiteApplication.mIsInventoryRunning before the reader is
     * told to stop.
     */
    private void readtagthroughZebra() {

        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            DolphinLiteApplication.inventoryList.clear();

            try {
                DolphinLiteApplication.mConnectedReader.Actions.Inventory.perform();
            } catch (InvalidUsageException e) {
                e.printStackTrace();
            } catch (OperationFailureException e) {
                e.printStackTrace();
            }

        } else {
            isInventoryRunning = false;
            changeButtonLableToStart1();
            DolphinLiteApplication.mIsInventoryRunning = false;
            try {
                DolphinLiteApplication.mConnectedReader.Actions.Inventory.stop();
            } catch (InvalidUsageException e) {
                e.printStackTrace();
            } catch (OperationFailureException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locate Tag
     */
    public void handleLocateTagResponse() {

		// Called from EventHandler whenever the located tag reports a positive relative distance.
		// The tag being located is delivered each time without checking isInventoryRunning, so the
		// subclass sees one delivery per proximity report.
		System.out.println(DolphinLiteApplication.TagProximityPercent);
		actionOnTag1(DolphinLiteApplication.locateTag);

    }

    /**
     * Translates reader status events into the shared flags in DolphinLiteApplication. An
     * inventory start marks the inventory running unless an access-criteria read or a locate is in
     * progress. An inventory stop clears the access-criteria flag and purges the reader's tags
     * when a tag fetch had been pending.
     */
    private void notificationFromGenericReader(RfidStatusEvents rfidStatusEvents) {
        if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.DISCONNECTION_EVENT) {
            if (DolphinLiteApplication.mConnectedReader == null) {

            }
        } else if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.INVENTORY_START_EVENT) {
            if (!DolphinLiteApplication.isAccessCriteriaRead && !DolphinLiteApplication.isLocatingTag) {
                DolphinLiteApplication.mIsInventoryRunning = true;
            }
        }
        else if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT) {
            {
                if (DolphinLiteApplication.isAccessCriteriaRead) {
                    DolphinLiteApplication.isAccessCriteriaRead = false;
                }

                if ((!DolphinLiteApplication.mIsInventoryRunning) && DolphinLiteApplication.isGettingTags) {
                    DolphinLiteApplication.isGettingTags = false;
                    DolphinLiteApplication.mConnectedReader.Actions.purgeTags();

                    if (DolphinLiteApplication.EXPORT_DATA) {
                        if (DolphinLiteApplication.tagsReadInventory != null && !DolphinLiteApplication.tagsReadInventory.isEmpty()) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }

                    });
                }
            }
        } else if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {

        } else if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
            // A trigger press toggles the inventory when the start trigger type is immediate, and
            // a release toggles it when the stop trigger type is immediate. With both types
            // immediate, holding the trigger reads and releasing it stops.
            Boolean handheldTriggerEvent = false;
            if (rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
                handheldTriggerEvent = true;
            }

            if (handheldTriggerEvent &&
                    DolphinLiteApplication.settings_startTrigger.getTriggerType().
                            toString().equalsIgnoreCase(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE.toString())) {

                readtagthroughZebra();
            } else if (!handheldTriggerEvent &&
                    DolphinLiteApplication.settings_stopTrigger.getTriggerType().
                            toString().equalsIgnoreCase(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE.toString())) {
                readtagthroughZebra();
            }
        }
    }

    @Override
    public void triggerPressEventRecieved() {
        // Press and release both call the same toggle, so a press starts a stopped inventory and
        // the matching release stops it again.
        readtagthroughZebra();
    }


    @Override
    public void triggerReleaseEventRecieved() {
        readtagthroughZebra();
    }


    @Override
    public void handleTagResponse(InventoryListItem inventoryItem, boolean moreAvailable) {
        // A null item, which ResponseHandlerTask passes after a failure or for a tag it did not
        // store, is skipped. With the rssi option on, every stored item has its RSSI set, so
        // parseFloat gets a number string.
        if (inventoryItem != null) {
            actionOnTag1(inventoryItem.getTagID(),
                    Float.parseFloat(inventoryItem.getRSSI()));
        }
    }


    /**
     * Button event to Locate Tag
     */
    public void locationingButtonClicked() {

    	// Makes sure the shared event listener exists before locating, because proximity reports
    	// arrive through EventHandler.
    	if (DolphinLiteApplication.eventHandler == null && DolphinLiteApplication.mConnectedReader != null) {
			DolphinLiteApplication.eventHandler = new EventHandler();
			try {
				DolphinLiteApplication.mConnectedReader.Events.addEventsListener(DolphinLiteApplication.eventHandler);
			} catch (InvalidUsageException e1) {
				e1.printStackTrace();
			} catch (OperationFailureException e1) {
				e1.printStackTrace();
			}
		}

    	if ((DolphinLiteApplication.mConnectedReader != null) && DolphinLiteApplication.mConnectedReader.isConnected()) {

			// A first press starts locating the tag in DolphinLiteApplication.locateTag, and only
			// when it is not empty. A second press stops it. The proximity value is reset to 0
			// before each start.
			if (!DolphinLiteApplication.isLocatingTag) {

				DolphinLiteApplication.TagProximityPercent = 0;

				if (!DolphinLiteApplication.locateTag.isEmpty()) {

					DolphinLiteApplication.isLocatingTag = true;
				changeButtonLableToStop1();
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
					private InvalidUsageException invalidUsageException;
					private OperationFailureException operationFailureException;

					@Override
					protected Boolean doInBackground(Void... params) {
						try {

							// Locating starts off the main thread. The two exception types are
							// kept so onPostExecute can react on the UI thread.
							DolphinLiteApplication.mConnectedReader.Actions.TagLocationing.Perform(
									DolphinLiteApplication.locateTag, null,
									null);

						} catch (InvalidUsageException e) {
							this.invalidUsageException = e;
							e.printStackTrace();
						} catch (OperationFailureException e) {
							this.operationFailureException = e;
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (this.invalidUsageException != null) {

						} else if (this.operationFailureException != null) {
							// An operation failure is reported to the fragment tagged
							// "ContentFragment", but only if that fragment implements
							// ResponseStatusHandler.
							FragmentManager fragmentManager = getSupportFragmentManager();
							Fragment baseFragment = fragmentManager.findFragmentByTag("ContentFragment");
							if (baseFragment instanceof ResponseHandlerInterfaces.ResponseStatusHandler) {
								((ResponseHandlerInterfaces.ResponseStatusHandler) baseFragment).handleStatusResponse(this.operationFailureException
										.getResults());
							}

						}
					}

				};
				task.execute();
				}
			}
			else {
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
					private InvalidUsageException invalidUsageException;
					private OperationFailureException operationFailureException;

					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							DolphinLiteApplication.mConnectedReader.Actions.TagLocationing.Stop();

							if (((DolphinLiteApplication.settings_startTrigger == null) ||
									((DolphinLiteApplication.settings_startTrigger.getTriggerType() != START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD &&
									DolphinLiteApplication.settings_startTrigger.getTriggerType() != START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC)))) {
								if (DolphinLiteApplication.isBatchModeInventoryRunning != null && DolphinLiteApplication.isBatchModeInventoryRunning) {

								}
							}

						} catch (InvalidUsageException e) {
							this.invalidUsageException = e;
							e.printStackTrace();
						} catch (OperationFailureException e) {
							this.operationFailureException = e;
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Boolean result) {

						// After the stop, the label and isLocatingTag are reset and the shared
						// listener is removed and nulled. The next start therefore adds a new
						// listener through the check at the top of this method.
						changeButtonLableToStart1();
						DolphinLiteApplication.isLocatingTag = false;


						try {
							DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
							DolphinLiteApplication.eventHandler = null;
						} catch (InvalidUsageException e1) {
							e1.printStackTrace();
						} catch (OperationFailureException e1) {
							e1.printStackTrace();
						}

						if (this.invalidUsageException != null) {

						}
					}
				};
				task.execute();
			}
		}
    }

    public void startBarcodeScanning() {
        // Opens the scanner app through the SCAN intent only while reading. The result comes back
        // to onActivityResult under READ_BARCODE_ACTIVITY_REQUEST_CODE.
        if (isInventoryRunning) {
            Intent callBarcodeReaderActivity = new Intent("com.google.zxing.client.android.SCAN");
            startActivityForResult(callBarcodeReaderActivity, READ_BARCODE_ACTIVITY_REQUEST_CODE);
        }
    }


    /**
     * method to check Bluetooth is enable or activatebluetooth
     */
    public void activateBluetoothNFC() {
        System.out.println("inside activateBluetoothNFC");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Phone does not support Bluetooth so let the user know and exit.
        if (mBluetoothAdapter != null) {
            // A disabled adapter only opens the enable screen, under REQUEST_ENABLE_BT. With it
            // enabled and at least one bonded device, the device list is rebuilt and
            // ConnectActivity opened. With no bonded devices nothing more happens.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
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
        Intent intent = new Intent(this, ConnectActivity.class);
        startActivityForResult(intent, REQUEST_CONNECT);
    }

    private void readBluetoothNFCTag(final Handler handler) {
        System.out.println("inside readBluetoothNFCTag");
        // A do-while loop, so at least one detection runs even if the flag was cleared meanwhile.
        // startvWand is called on every pass. After a tag is found the thread sleeps 1000 ms, and
        // a failed pass is logged and the loop continues.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        vWand.startvWand();
                        Tag tag = vWand.startDetectCard();
                        if (tag != null) {
                            // The UID bytes are turned into hex with Util.getHexValue and sent to
                            // handler under "tagid", so delivery runs on the handler's thread.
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
                }
                while (isInventoryRunning);
            }
        });

        thread.start();
    }

    public void requestBeap(String savedReaderType) {
        // Sets up a Bluetooth session first if none exists, and gives up when that fails. The buzz
        // time comes from BUZZ_TIME_IN_SEC, 50 when unset, and a null reader type is sent as an
        // empty string.
        if (mBluetoothService == null) {
            if (!initBluetoothService(mHandler, getBaseContext())) {
                return;
            }
        }
        savedReaderType = savedReaderType != null ? savedReaderType.trim() : "";
        int timeInSec = PreferenceConnector.readInteger(this, "BUZZ_TIME_IN_SEC", 50);
        System.out.println("sending beep time::" + timeInSec);
        mBluetoothService.requestBeep(savedReaderType, timeInSec);
        Toast.makeText(this, "requestBeap", Toast.LENGTH_SHORT).show();
    }


    public void requestLED(String savedReaderType) {
        if (mBluetoothService == null) {
            if (!initBluetoothService(mHandler, getBaseContext())) {
                return;
            }
        }
        savedReaderType = savedReaderType != null ? savedReaderType.trim() : "";
        // Sends the LED request and then stops and clears the Bluetooth service right after it, so
        // each LED request uses its own session.
        mBluetoothService.requestled(savedReaderType, true, true, false);
        Toast.makeText(this, "request led", Toast.LENGTH_SHORT).show();
        stopReadingTags();
    }

    /**
     * NFC Reader related code starts here
     */

    private boolean mInWriteMode;


    private void disableReadMode() {
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mInWriteMode) {
            mInWriteMode = false;

            System.out.println("onNewIntent  isInventoryRunning::" + isInventoryRunning
                    + "  savedReaderId::" + savedReaderId);
            // Only the NFC reader (index 0) uses this intent, and only while reading. The tag's id
            // bytes are turned into a hex string before delivery.
            if (isInventoryRunning && savedReaderId == 0) {
                android.nfc.Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                byte[] tagUID = tag.getId();
                String tagUIDStr = ats.in.dolphinrfidhierarchy.andy.util.Util.ConvertbyteArrayToHexString(tagUID);//convertToHex
                System.out.println("inside onNewIntent tagUID::" + tagUIDStr);
                if (isInventoryRunning) {
                    actionOnTag1(tagUIDStr);
                }
            }
        }
    }

    public void enableNFCReadMode() {
        mInWriteMode = true;
        setUpPendingIntent();
    }

    private void setUpPendingIntent() {
        // Handle all of our received NFC intents in this activity
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Intent filter for discovered NFC tags.
        IntentFilter[] writeTagFilters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        };
        System.out.println("inside  setUpPendingIntent mAdapter::" + mAdapter);
        if (mAdapter != null && mAdapter.isEnabled()) {
            mAdapter.enableForegroundDispatch(this, pendingIntent, writeTagFilters, null);
        }
    }


    /*****
     * MINI READER START MTI
     */
    private void onStartButtonClick(final Handler handler) //start to read tag id
    {
        Thread mReadingThread = new Thread(new Runnable() {
            String tagId;

            @Override
            public void run() {

                while (isInventoryRunning) {
                    try {
                        mMtiCmd = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(mUsbCommunication);
                        // mMtiCmd is replaced on every pass, so it always holds the command of the
                        // latest pass.
                        CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory finalCmd = (CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory) mMtiCmd;

                        if (finalCmd.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory)) {
                            tagId = finalCmd.getTagId();
                            tagId = tagId.replaceAll(" ", "");
                            Logger.getLogger().appendLog(BaseListActivity.class, "tagId::" + tagId);
                            Logger.getLogger().appendLog(BaseListActivity.class, "finalCmd.getTagNumber()::" + finalCmd.getTagNumber());
                            if (finalCmd.getTagNumber() > 0) {

                                Logger.getLogger().appendLog(BaseListActivity.class, "before if tagId::" + tagId);

                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("tagid", tagId);

                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                finalCmd.setCmd(CMD_Iso18k6cTagAccess.Action.GetAllTags);
                            }

                        }
                    } catch (Exception e1) {
                        Log.v("Error", e1.toString());

                    }
                }
                setPowerState();

            }
        });
        mReadingThread.start();
    }


    @Override
    public void onMessageSgtinReceived(String[] sgtAndDate) {
        String tagId = null;
        for (String temp : sgtAndDate) {
            if (temp != null) {
                tagId = temp.substring(0, 24);
                if (isInventoryRunning) {
                    actionOnTag1(tagId);
                }
            }
        }
    }

    /**
     * Called on the UI thread by actionOnTag1 for reads that carry reader, antenna and RSSI
     * strings, which come from the ReadThread readers.
     */
    public abstract void actionOnTag(String tagId, String antenna, String dBm, String freq);

    public abstract void actionOnTag(String tagId);

    public abstract void actionOnTag(String tagId, float rssi);

    public void actionOnTag1(final String tagId, final String readerid, final String antennaid, final String rssi) {
        // In single-read mode the first tag calls startMultiRead again, which takes the stop
        // branch because a read is running. The flag is cleared only afterwards, so that stop
        // leaves the button label alone. The tag then goes to onSingleRead instead of actionOnTag.
        if (isSingleRead) {
            startMultiRead();
            isSingleRead = false;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onSingleRead(tagId, readerid, antennaid, rssi);
                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    actionOnTag(tagId, readerid, antennaid, rssi);
                }
            });
        }
    }

    /**
     * Same single-read handling as the four-string form, for readers that report only an id.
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
     * Same single-read handling, for readers that also report a numeric RSSI.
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
     * Receives the one tag of a single read, on the UI thread, after the reader has been stopped.
     */
    public abstract void onSingleRead(String tagId, String readerid, String antennaid, String rssi);

    public abstract void onSingleRead(String tagId);

    public abstract void onSingleRead(String tagId, float rssi);

    public abstract void changeButtonLableToStart();

    /**
     * While isSingleRead is set, label changes are suppressed. This covers the start made by
     * startSingleRead and the stop made by actionOnTag1.
     */
    public void changeButtonLableToStart1() {
        if (!isSingleRead) {
            changeButtonLableToStart();
        }
    }

    public abstract void changeButtonLableToStop();

    public void changeButtonLableToStop1() {
        if (!isSingleRead) {
            changeButtonLableToStop();
        }
    }

    /**
     * Starts the selected reader in single-read mode only when nothing runs. Otherwise a toast
     * says which mode is already running.
     */
    public void startSingleRead() {
        if (!isInventoryRunning) {
            isSingleRead = true;
            startMultiRead();
        } else {
            if (isSingleRead) {
                Toast.makeText(this, "Single read is already running", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Multi read is already running", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReaderStateChanged(ATRfidReader atRfidReader, ConnectionState connectionState) {

        switch (connectionState) {
            case Connecting:
                break;
            case Connected:
                break;
            case Disconnected:
                break;
        }
    }

    @Override
    public void onReaderReadTag(ATRfidReader atRfidReader, String rfidTag, float rssi, float price) {
        // Keeps the last 24 characters of a reading of at least 24 characters. A 28-character
        // reading gives characters 5 to 28, and a shorter one is passed unchanged.
        String targetTag = rfidTag;
        if (targetTag != null && (targetTag.length()) >= 24) {
            targetTag = targetTag.substring(targetTag.length() - 24);
        }
        if (isInventoryRunning) {
            actionOnTag1(targetTag, rssi);
        }
    }

    public boolean isSingleRead = false;//single read button;

    @Override
    protected void startAction() {
        final AsyncTask<Void, Void, Void> readRfid = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (mReader != null && mReader.inventory6cTag() != null) {

                    com.ellevio.lib.dev.rfid.type.ResultCode rst = com.ellevio.lib.dev.rfid.type.ResultCode.NoError;
                }
                return null;
            }
        };
        readRfid.execute();
    }

    @Override
    protected void stopAction() {
        // The result of stop() is compared with NoError, but either outcome continues the same
        // way.
        if (mReader.stop() != com.ellevio.lib.dev.rfid.type.ResultCode.NoError) {

        }
    }

    public void readTagThrougnRFBlasterUHF() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();

            try {
                // Continuous mode and stored mode (set from avoidDuplicate) are set before the
                // inventory. A failure of either is only printed and the inventory still starts,
                // reporting through onReadedTag.
                com.obsanor.lib.ATRfidManager.getInstance().setContinuousMode(true);
                com.obsanor.lib.ATRfidManager.getInstance().setStoredMode(avoidDuplicate);
            } catch (com.obsanor.lib.rfid.exception.ATRfidReaderException e) {
                e.printStackTrace();
            }
            com.obsanor.lib.ATRfidManager.getInstance().inventory();

            ResultCode rst = ResultCode.NoError;
        } else {
            isInventoryRunning = false;
            com.obsanor.lib.ATRfidManager.getInstance().stop();
            ResultCode rst = ResultCode.NoError;
            changeButtonLableToStart1();
        }
    }

    public void readTagThrougnRFBlasterBarcode() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            // Starts barcode decoding on the same manager. Results come through onDetactBarcode,
            // which restarts decoding after each code.
            com.obsanor.lib.ATRfidManager.getInstance().startDecode();

        } else {
            isInventoryRunning = false;
            com.obsanor.lib.ATRfidManager.getInstance().stopDecode();
            changeButtonLableToStart1();
        }
    }

    public void readButtonActionForUHF911() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            startAction();
        } else {
            isInventoryRunning = false;
            stopAction();

            changeButtonLableToStart1();
        }
    }

    public void at991BarcodeReaderBtnAction() {
        // Three cases: start when idle and the scanner is ready, stop when running, or ask the
        // user to wait while the setup task in onResume has not finished.
        if (!isInventoryRunning && isBarcodeReaderReady) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            mScanner.startDecode();
        } else if (isInventoryRunning) {
            isInventoryRunning = false;
            mScanner.stopDecode();

            changeButtonLableToStart1();
        } else if (!isBarcodeReaderReady) {
            Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();
        }
    }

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

    private void stopreadUHFbyCW() {
        // Stops only when the polling loop is active. Clearing loopFlag first ends TagThread even
        // when stopInventory reports failure.
        if (loopFlag) {
            loopFlag = false;
            if (!ChReader.stopInventory()) {
                UIHelper.ToastMessage(this, "uhf_msg_inventory_stop_fail");
            }

        }
    }

    private void startreadUHFbyCW() {
        // On success the buffer polling thread starts with 0 ms between reads. On failure the
        // inventory is stopped and a failure toast is shown.
        if (ChReader.startInventoryTag()) {
            loopFlag = true;
            new TagThread(0).start();
        } else {
            ChReader.stopInventory();
            UIHelper.ToastMessage(this, "uhf_msg_inventory_open_fail");
        }
    }

    public RFIDWithUHFUART ChReader;

    /**
     * Runs the blocking ChReader.init() in the background. onCreate starts it only when a driver
     * instance was obtained.
     */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return ChReader.init();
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

    /*
     * Thread for CW Reader UHF
     * */
    class TagThread extends Thread {

        HashMap<String, String> map;
        private int mBetween = 80;

        public TagThread(int between) {
            mBetween = between;
        }

        @Override
        public void run() {
            String strTid;
            UHFTAGInfo uhftagInfo;
            while (loopFlag) {
                uhftagInfo = ChReader.readTagFromBuffer();
                if (uhftagInfo != null) {
                    strTid = uhftagInfo.getTid();
                    // An all-zero TID of 16 or 24 characters is dropped but its "@" separator is
                    // kept, so the message keeps the same parts.
                    if (strTid.equals("0000000000000000") || strTid.equals("000000000000000000000000")) {
                        strTid = "@";
                    } else {
                        strTid = strTid + "@";
                    }

                    Message msg = cwHandler.obtainMessage();
                    msg.obj = strTid + "EPC:" + uhftagInfo.getEPC() + "@" + uhftagInfo.getRssi();
                    cwHandler.sendMessage(msg);

                }

                try {
                    // Inside this Thread subclass this resolves to Thread.sleep, not the
                    // activity's sleep helper, hence the InterruptedException catch. With mBetween
                    // 0, as passed by startreadUHFbyCW, there is no pause between buffer reads.
                    sleep(mBetween);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Handler cwHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Splitting "TID@EPC:epc@rssi" on "@" gives the TID, "EPC:" plus the EPC, and the
            // RSSI. A leading empty part from an all-zero TID is kept by split, so the positions
            // do not shift.
            final String str = msg.obj + "";
            String[] strings = str.split("@");
            onUHFReadByVW(strings);
        }
    };

    /**
     * Static handles to up to two readers used by ReadThread and setGPIO. A null handle is skipped
     * by the read paths, so one or both readers can be active.
     */
    public static Reader ashtraReader = null;
    public static Reader ashtraReader2 = null;
    /**
     * Static reference to the latest ReadThread. The stop paths and the listener classes reach the
     * running task through it.
     */
    private static ReadThread readThread;


    /**
     * On start, each present reader gets a read plan by model. "M6e Micro" or "unknown" reads
     * antennas 1 and 2, "M6e Nano" antenna 1, and other models keep their current plan. The stop
     * press only clears the reading flag, and the task then stops the readers itself.
     */
    public void readTagThrougnAshtraEX() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            try {
                if (ashtraReader != null) {
                    String model = (String) ashtraReader.paramGet("/reader/version/model");

                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int[] antennaList = new int[]{1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int[] antennaList = new int[]{1};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    }
                }
                if (ashtraReader2 != null) {
                    String model = (String) ashtraReader2.paramGet("/reader/version/model");

                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int[] antennaList = new int[]{1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int[] antennaList = new int[]{1};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    }
                }

                readThread = new ReadThread("asyncRead");
                readThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception nfe) {
                Toast.makeText(this, nfe.getMessage(), Toast.LENGTH_SHORT).show();
                LoggerUtil.error("ReaderView", "Exception", nfe);
            }
        } else {
            isInventoryRunning = false;

            if (readThread != null) {
                readThread.setReading(false);
            }
            changeButtonLableToStart1();
        }
    }

    /**
     * Start half of the toggle above, with no effect when a read is already running. Tags are
     * delivered through ReadThread's progress updates.
     */
    public void startReadTagThrougnAshtraEX() {
        if (!isInventoryRunning) {
            isInventoryRunning = true;
            changeButtonLableToStop1();
            try {
                if (ashtraReader != null) {
                    String model = (String) ashtraReader.paramGet("/reader/version/model");

                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int[] antennaList = new int[]{1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int[] antennaList = new int[]{1};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader.paramSet("/reader/read/plan", plan);
                    }
                }
                if (ashtraReader2 != null) {
                    String model = (String) ashtraReader2.paramGet("/reader/version/model");

                    if (model.equalsIgnoreCase("M6e Micro") || model.equalsIgnoreCase("unknown")) {
                        int[] antennaList = new int[]{1, 2};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    } else if (model.equalsIgnoreCase("M6e Nano")) {
                        int[] antennaList = new int[]{1};
                        SimpleReadPlan plan = new SimpleReadPlan(antennaList, TagProtocol.GEN2);
                        ashtraReader2.paramSet("/reader/read/plan", plan);
                    }
                }

                readThread = new ReadThread("asyncRead");
                readThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (Exception nfe) {
                Toast.makeText(this, nfe.getMessage(), Toast.LENGTH_SHORT).show();
                LoggerUtil.error("ReaderView", "Exception", nfe);
            }
        }
    }

    /**
     * Clears the flag and tells the task to leave its poll loop. The readers are stopped and their
     * listeners removed by the task, not here.
     */
    public void stopReadTagThrougnAshtraEX() {
        isInventoryRunning = false;

        if (readThread != null) {
            readThread.setReading(false);
        }
        changeButtonLableToStart1();
    }

    /**
     * "syncRead" does a single timed read per reader. Any other operation name runs a continuous
     * read until setReading(false), with results published as progress so delivery happens on the
     * UI thread.
     */
    public class ReadThread extends AsyncTask<Void, String, Void> {
        private boolean exceptionOccur = false;
        private String exception = "";
        private boolean reading = true;

        private String operation;

        /**
         * Each reader gets its own listener pair, so each can be removed from the reader it was
         * added to.
         */
        ReadExceptionListener exceptionListener = new TagReadExceptionReceiver();
        ReadListener readListener = new PrintListener();

        ReadExceptionListener exceptionListener2 = new TagReadExceptionReceiver();
        ReadListener readListener2 = new PrintListener();

        public ReadThread(String operation) {
            this.operation = operation;
        }

        @Override
        protected void onPreExecute() {
            exceptionOccur = false;
        }

        /**
         * "syncRead" does one 1000 ms read per reader. Any other operation registers listeners,
         * starts both readers and polls every 5 ms until setReading(false). That comes from a stop
         * or from an unexpected read exception. Readers are then stopped and listeners removed.
         */
        @Override
        protected Void doInBackground(Void... args) {
            try {

                if (operation.equalsIgnoreCase("syncRead")) {
                    if (ashtraReader != null) {
                        // Each reader gets one 1000 ms read, and every result goes through
                        // parseTag as a progress update.
                        TagReadData[] tagReads = ashtraReader.read(1000);
                        for (TagReadData tagRead : tagReads) {
                            parseTag(tagRead, false);
                        }
                    }
                    if (ashtraReader2 != null) {
                        TagReadData[] tagReads = ashtraReader2.read(1000);
                        for (TagReadData tagRead : tagReads) {
                            parseTag(tagRead, false);
                        }
                    }

                } else {
                    setReading(true);

                    if (ashtraReader != null) {
                        ashtraReader.addReadExceptionListener(exceptionListener);
                        ashtraReader.addReadListener(readListener);
                        ashtraReader.startReading();

                    }
                    if (ashtraReader2 != null) {
                        ashtraReader2.addReadExceptionListener(exceptionListener2);
                        ashtraReader2.addReadListener(readListener2);
                        ashtraReader2.startReading();

                    }

                    // Polls the flag every 5 ms. It is cleared by a stop press or by
                    // TagReadExceptionReceiver when an unexpected read error occurs.
                    while (isReading()) {
                        Thread.sleep(5);
                    }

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
            } catch (Exception e) {
                // The error message is published so a toast appears at once, and exceptionOccur
                // makes onPostExecute show it again after the task ends.
                exception = "" + e.getMessage();
                publishProgress("exception", e.getMessage());
                exceptionOccur = true;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... s) {
            // Progress values are either ("exception", message) or (epc, reader number, antenna,
            // rssi) from parseTag. Tag values reach the subclass only while reading.
            if (s[0].equalsIgnoreCase("exception")) {
                Toast.makeText(BaseListActivity.this, s[1], Toast.LENGTH_SHORT).show();
            } else {
                if (isInventoryRunning) {

                    actionOnTag1(s[0], s[1], s[2], s[3]);
                }

            }

        }

        @Override
        protected void onPostExecute(Void v) {
            if (exceptionOccur) {
                Toast.makeText(BaseListActivity.this, exception, Toast.LENGTH_SHORT).show();

            }
            Log.e("!!!!!!!!!!!!!!!!", exception);
            if (exceptionOccur) {
                if (exception != null) {
                    if (exception.equalsIgnoreCase("No connected antennas found")) {

                    }
                }
            }
        }

        /**
         * The reader number comes from comparing the reporting reader with the two static handles:
         * 1 or 2, or 0 if it matches neither. The antenna and integer RSSI are published as
         * strings with the EPC.
         */
        private void parseTag(TagReadData tagReadData, boolean isReadTag) {
            String info = "";
            int readerNumber = 0;
            String epc = tagReadData.getTag().epcString();
            Reader reader = tagReadData.getReader();
            int antanna = tagReadData.getAntenna();
            int rssi = tagReadData.getRssi();
            if (reader == ashtraReader) {
                info = "astra 1";
                readerNumber = 1;
            } else if (reader == ashtraReader2) {
                info = "astra 2";
                readerNumber = 2;
            }

            Log.d("@@@@@@@@@@@@@", info + "  : antenna " + antanna);

            publishProgress(epc, "" + readerNumber, "" + antanna, "" + rssi);

        }


        public boolean isReading() {
            return reading;
        }

        public void setReading(boolean reading) {
            this.reading = reading;
        }


        /**
         * High return loss, full tag buffer and no tags found are expected while reading and are
         * ignored. Any other error is recorded and stops the poll loop of the current task.
         */
        class TagReadExceptionReceiver implements ReadExceptionListener {

            @Override
            public void tagReadException(com.thingmagic.Reader r, final ReaderException re) {

                String message = re.getMessage() == null ? "" : re.getMessage();
                if (!message.contains("The module has detected high return loss") && !message.contains("Tag ID buffer full") && !message.contains("No tags found")) {
                    exception = message;
                    exceptionOccur = true;
                    readThread.setReading(false);


                }
            }
        }

        class PrintListener implements ReadListener {
            @Override
            public void tagRead(Reader r, TagReadData tr) {
                // Goes through the static readThread, so reads are published by the most recently
                // started task.
                readThread.parseTag(tr, true);
            }
        }
    }

    /**
     * Raises the selected output pins on reader 1 or 2, waits duration seconds, then lowers them.
     * Outputs map to pins as 2→1, 3→2, 4→5 and anything else→0. For outputs [3, 4] with duration
     * 2, pins 2 and 5 go high for 2000 ms. Any other reader number does nothing.
     */
    public void setGPIO(final int readernumber, final ArrayList<Integer> output, final int duration) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Create pin/state Array - all pins to state = high
                Reader.GpioPin[] state = new Reader.GpioPin[output.size()];
                Reader.GpioPin[] state2 = new Reader.GpioPin[output.size()];

                for (int i = 0; i < state.length; i++) {
                    output.get(i);
                    int pinno1 = output.get(i) == 2 ? 1 : 0;
                    pinno1 = output.get(i) == 3 ? 2 : pinno1;
                    pinno1 = output.get(i) == 4 ? 5 : pinno1;

                    state[i] = new Reader.GpioPin(pinno1, true);
                    state2[i] = new Reader.GpioPin(pinno1, false);

                    String log = "" + output.get(i);

                    long timestamp = new Date().getTime();

                    String[] columns = {"READERID", "OUTPUTID", "DURATION", "DTTIME"};

                }

                try {
                    switch (readernumber) {
                        case 1:
                            ashtraReader.gpoSet(state);
                            Thread.sleep(duration * 1000);
                            ashtraReader.gpoSet(state2);
                            break;
                        case 2:
                            ashtraReader2.gpoSet(state);
                            Thread.sleep(duration * 1000);
                            ashtraReader2.gpoSet(state2);
                            break;
                    }

                } catch (ReaderException re) {
                    re.printStackTrace();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class StartTask implements Runnable {

        @Override
        public void run() {
            // Byte 1 starts EPC reading on the audio jack service and StopTask's byte 0 stops it.
            // Both are sent from their own threads.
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
     * The dialog closes the activity whether it is confirmed or cancelled, since AT 911 reading
     * cannot go on without a scanner.
     */
    private void showDeviceDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                finish();
            }
        });

        dialog.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        finish();
                    }
                });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(R.string.device_error);
        dialog.setMessage(R.string.filaed_to_device);
        dialog.show();

    }

    @Override
    public void inventoryTagFound(UgiTag tag, UgiInventory.DetailedPerReadData[] detailedPerReadData) {
        // The EPC object is turned into a string and delivered only while reading.
        if (isInventoryRunning) {
            actionOnTag1(tag.getEpc().toString());
        }
    }

    @Override
    public void onUHFReadByVW(final String[] strings) {
        // Expects the split parts from cwHandler: index 1 is the result and index 2 the RSSI,
        // which stays null if it cannot be parsed. A 24-character result is delivered with its
        // RSSI, a longer one is cut to its last 24 characters, and a shorter one is passed as it
        // is.
        final String thisresult = strings[1];
        Float rssi = null;
        try {
            rssi = Float.valueOf(strings[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thisresult.length() == 24) {
            actionOnTag1(thisresult, rssi);
        } else if (thisresult.length() > 24) {
            // For a 24-character EPC the result holds "EPC:" plus the EPC, 28 characters, so this
            // branch removes the prefix and delivers the bare EPC, without RSSI.
            String serialized = thisresult.substring(thisresult.length() - 24);
            actionOnTag1(serialized);
        } else {
            actionOnTag1(thisresult);
        }
    }

    @Override
    public void onStatusChange(ZaldaDorStatus status) {
        switch (status) {
            case ijsDetecting:
                Toast.makeText(this, "Device detecting...", Toast.LENGTH_SHORT).show();
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The audio jack reader needs full music volume
                if (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                    new AlertDialog.Builder(this).setTitle("Please set the volume to maximum!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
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

    @Override
    public void onInventory(byte[] epc) {
        // Formats each byte as two uppercase hex digits with a space after every fourth byte, then
        // removes the spaces. Bytes 30 08 33 B2 DD become "300833B2 DD" and then "300833B2DD".
        // Delivery does not check isInventoryRunning.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < epc.length) {
            builder.append(String.format("%02X", epc[i]));
            i++;
            if (i % 4 == 0) {
                builder.append(" ");
            }
        }
        actionOnTag1(builder.toString().replaceAll(" ", ""));
    }

    @Override
    public void onStateChanged(EventType eventType) {

    }

    @Override
    public void onDecodeEvent(BarcodeType barcodeType, String barcode) {
        if (isInventoryRunning) {
            // Decoding is restarted after each barcode, so scanning continues until the stop press
            // calls stopDecode.
            mScanner.startDecode();
            actionOnTag1(barcode);
        }
    }

    @Override
    public void onReaderActionChanged(ATRfidReader atRfidReader, com.ellevio.lib.dev.rfid.type.ActionState actionState) {
    }

    @Override
    public void onReaderResult(ATRfidReader atRfidReader, com.ellevio.lib.dev.rfid.type.ResultCode resultCode,
            com.ellevio.lib.dev.rfid.type.ActionState actionState, String s, String s1, float v, float v1) {
    }

    /*
     * initialize reader to use
     */
    protected void initATRfidReader() {
        // The obsanor manager needs this context before getInstance. Tags stored from earlier runs
        // are cleared.
        com.obsanor.lib.ATRfidManager.setContext(this);
        com.obsanor.lib.ATRfidManager.getInstance().setEventListener(this);
        com.obsanor.lib.ATRfidManager.getInstance().removeAllStoredTags();
    }

    @Override
    public void onActionChanged(com.obsanor.lib.ATRfidReader atRfidReader, ActionState actionState) {

    }


    @Override
    public void onLoadTag(com.obsanor.lib.ATRfidReader atRfidReader, String epcId) {
    }

    @Override
    public void onAccessResult(com.obsanor.lib.ATRfidReader atRfidReader, ResultCode resultCode, ActionState actionState, String s, String s1, float v, float v1) {
    }

    @Override
    public void onCommandComplete(com.obsanor.lib.ATRfidReader atRfidReader, CommandType commandType) {

    }

    @Override
    public void onStateChanged(com.obsanor.lib.ATRfidReader atRfidReader, com.obsanor.lib.device.type.ConnectionState connectionState) {

        switch (connectionState) {
            case Connecting:
                break;
            case Connected:
                break;
            case Disconnected:
                // On disconnect the manager is asked for its result code and then told to
                // disconnect the device. Nothing else in this class is reset.
                com.obsanor.lib.ATRfidManager.getInstance().getResultCode();
                ResultCode resultcode = ResultCode.NotSupportFirmware;
                com.obsanor.lib.ATRfidManager.getInstance().disconnectDevice();

                break;
        }

    }


    @Override
    public void onDebugMessage(com.obsanor.lib.ATRfidReader atRfidReader, String s) {

    }

    @Override
    public void onDetactBarcode(com.obsanor.lib.ATRfidReader atRfidReader, com.obsanor.lib.barcode.type.BarcodeType barcodeType, String decodeSymbology, String decodeData) {
        // NoRead results are skipped. Otherwise decoding is restarted and the data delivered, so
        // barcode reading continues until stopDecode.
        if (barcodeType != com.obsanor.lib.barcode.type.BarcodeType.NoRead && isInventoryRunning) {
            com.obsanor.lib.ATRfidManager.getInstance().startDecode();
            actionOnTag1(decodeData);
        }
    }

    @Override
    public void onReadedTag(com.obsanor.lib.ATRfidReader atRfidReader, ActionState actionState, String epcId, float rssi, float phase) {
        // Keeps the last 24 characters of an EPC of at least 24 characters, as onReaderReadTag
        // does.
        String targetTag = epcId;
        if (targetTag != null && (targetTag.length()) >= 24) {
            targetTag = targetTag.substring(targetTag.length() - 24);
        }
        if (isInventoryRunning) {
            actionOnTag1(targetTag, rssi);
        }
    }

    @Override
    public void onRemoteKeyStateChanged(com.obsanor.lib.ATRfidReader atRfidReader, RemoteKeyState remoteKeyState) {
        Log.d("", "");

    }

    @Override
    public void onConnect(String macAddr) {
    }

    @Override
    public void onDisconnect() {
    }

    /**
     * Stores a tag read by the Zebra reader in the shared inventory list.
     */
    public class ResponseHandlerTask extends AsyncTask<Void, Void, Boolean> {
        private Fragment fragment;
        private InventoryListItem inventoryItem;
        private String memoryBank;
        private String memoryBankData;
        private InventoryListItem oldObject;
        private TagData tagData;

        ResponseHandlerTask(TagData tagData) {
            this.tagData = tagData;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean added = false;
            try {
                if (DolphinLiteApplication.inventoryList.containsKey(tagData.getTagID())) {
                    inventoryItem = new InventoryListItem(tagData.getTagID(), 1, null, null, null, null, null, null);
                    int index = DolphinLiteApplication.inventoryList.get(tagData.getTagID()).intValue();
                    if (index >= 0) {
                        oldObject = DolphinLiteApplication.tagsReadInventory.get(index);
                        if (pc) {
                            oldObject.setPC(Integer.toHexString(tagData.getPC()));
                        }
                        if (phase) {
                            oldObject.setPhase(Integer.toString(tagData.getPhase()));
                        }
                        if (channelIndex) {
                            oldObject.setChannelIndex(Integer.toString(tagData.getChannelIndex()));
                        }
                        if (rssi) {
                            oldObject.setRSSI(Integer.toString(tagData.getPeakRSSI()));
                        }
                    }
                } else if (DolphinLiteApplication.inventoryMode == 0
                        || (DolphinLiteApplication.inventoryMode == 1 && DolphinLiteApplication.UNIQUE_TAGS <= 30000)) {
                    short tagSeenCount = 0;
                    if (Integer.toString(tagData.getTagSeenCount()) != null) {
                        tagSeenCount = tagData.getTagSeenCount();
                    }
                    // A new tag adds its seen count to TOTAL_TAGS, or 1 when the count is 0. For a
                    // first tag seen 3 times with UNIQUE_TAGS at 0: TOTAL_TAGS rises by 3, the
                    // item is stored at index 0, the id maps to 0, and UNIQUE_TAGS becomes 1.
                    if (tagSeenCount != 0) {
                        DolphinLiteApplication.TOTAL_TAGS += tagSeenCount;
                        inventoryItem = new InventoryListItem(tagData.getTagID(), tagSeenCount, null, null, null, null, null, null);
                    } else {
                        DolphinLiteApplication.TOTAL_TAGS++;
                        inventoryItem = new InventoryListItem(tagData.getTagID(), 1, null, null, null, null, null, null);
                    }
                    added = DolphinLiteApplication.tagsReadInventory.add(inventoryItem);
                    if (added) {
                        DolphinLiteApplication.inventoryList.put(tagData.getTagID(), DolphinLiteApplication.UNIQUE_TAGS);
                        oldObject = DolphinLiteApplication.tagsReadInventory.get(DolphinLiteApplication.UNIQUE_TAGS);
                        if (pc) {
                            oldObject.setPC(Integer.toHexString(tagData.getPC()));
                        }
                        if (phase) {
                            oldObject.setPhase(Integer.toString(tagData.getPhase()));
                        }
                        if (channelIndex) {
                            oldObject.setChannelIndex(Integer.toString(tagData.getChannelIndex()));
                        }
                        if (rssi) {
                            oldObject.setRSSI(Integer.toString(tagData.getPeakRSSI()));
                        }
                        DolphinLiteApplication.UNIQUE_TAGS++;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Any failure leaves oldObject null, so onPostExecute passes nothing to the
                // subclass for this read.
                oldObject = null;
            } catch (Exception e) {
                oldObject = null;
            }
            inventoryItem = null;
            memoryBank = null;
            memoryBankData = null;
            return added;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            cancel(true);
            // Runs on the UI thread and hands the updated or new item, or null, to
            // handleTagResponse. The field is then cleared.
            handleTagResponse(oldObject, result);
            oldObject = null;
        }
    }

    /**
     * Receives read and status events from the connected Zebra reader.
     */
    public class EventHandler implements RfidEventsListener {

        @Override
        public void eventReadNotify(RfidReadEvents rfidReadEvents) {
            // Fetches the buffered reads on each read notification. For each one, location info
            // updates the proximity value and, when it is positive, calls handleLocateTagResponse.
            TagData[] readTags = DolphinLiteApplication.mConnectedReader.Actions.getReadTags(1000);
            if (readTags != null) {
                getSupportFragmentManager().findFragmentByTag("ContentFragment");
                for (int index = 0; index < readTags.length; index++) {
                    if (readTags[index].getOpCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ
                            && readTags[index].getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS
                            && DolphinLiteApplication.TagProximityPercent != -1) {
                        System.out.println(DolphinLiteApplication.TagProximityPercent);
                    }
                    if (readTags[index].isContainsLocationInfo()) {
                        DolphinLiteApplication.TagProximityPercent = readTags[index].LocationInfo.getRelativeDistance();
                        if (DolphinLiteApplication.TagProximityPercent > 0) {
                            handleLocateTagResponse();
                        }
                    }
                    // A read is stored only outside an access-criteria read, or while the
                    // inventory runs, and only when its status is absent or successful. Each
                    // accepted read gets its own ResponseHandlerTask.
                    if ((!DolphinLiteApplication.isAccessCriteriaRead || DolphinLiteApplication.mIsInventoryRunning)
                            && readTags[index] != null
                            && (readTags[index].getOpStatus() == null
                            || readTags[index].getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                        new ResponseHandlerTask(readTags[index]).execute();
                    }
                }
            }
        }

        @Override
        public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {
            System.out.println("Status Notification: " + rfidStatusEvents.StatusEventData.getStatusEventType());
            // Status events are handled by notificationFromGenericReader, which updates the shared
            // flags and reacts to handheld trigger events.
            notificationFromGenericReader(rfidStatusEvents);
        }
    }
}
