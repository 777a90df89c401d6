/*
 * Application object that keeps process-wide state, most of it in static fields that activities
 * read and write directly: the connected RFID reader and its settings, inventory counters and tag
 * lists, plus per-instance master-data lists and current selections. It also runs a raw USB link.
 * setUsbInterface opens a device, claims its first interface, picks the IN and OUT endpoints and
 * starts a background thread. That thread waits on completed UsbRequests and returns them to a
 * shared pool, which getResponse draws from to queue reads, while sendCmd writes with control
 * transfers. onCreate sets up text-to-speech and the Volley helper, and reset returns inventory
 * and reader state to its defaults between sessions.
 */
package ats.in.dolphinrfidhierarchy.andy.app;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenanceChecklistHistory;
import ats.in.dolphinrfidhierarchy.andy.bean.Batchlotno;
import ats.in.dolphinrfidhierarchy.andy.bean.Category;
import ats.in.dolphinrfidhierarchy.andy.bean.Company;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.Department;
import ats.in.dolphinrfidhierarchy.andy.bean.Division;
import ats.in.dolphinrfidhierarchy.andy.bean.Docrefno;
import ats.in.dolphinrfidhierarchy.andy.bean.IssueReceiveChecklist;
import ats.in.dolphinrfidhierarchy.andy.bean.Location;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceHistoryFields;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;
import ats.in.dolphinrfidhierarchy.andy.bean.Manufacture;
import ats.in.dolphinrfidhierarchy.andy.bean.Sector;
import ats.in.dolphinrfidhierarchy.andy.bean.Vendor;
import ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection.InventoryListItem;
import ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection.MaxLimitArrayList;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION;
import com.zebra.rfid.api3.Events;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFModeTable;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.StartTrigger;
import com.zebra.rfid.api3.StopTrigger;
import com.zebra.rfid.api3.TagStorageSettings;
import com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements TextToSpeech.OnInitListener because onCreate passes this object to the TextToSpeech
 * constructor, so onInit receives the engine's start-up result.
 */
public class DolphinLiteApplication extends MultiDexApplication implements TextToSpeech.OnInitListener {
    public static  boolean EXPORT_DATA = false;

    private static final boolean DEBUG = false;
    public static String accessControlTag = null;
    private static final int DATA_LENGTH = 64;
    /**
     * Reusable read requests for the IN endpoint: the reader thread adds completed requests,
     * getInRequest removes them, and clearBuffer empties the pool; every access synchronizes on
     * the list itself.
     */
    private final LinkedList<UsbRequest> mInRequestPool = new LinkedList<UsbRequest>();
    private static UsbInterface mInterface;
    private static UsbDeviceConnection mDeviceConnection;
    private static UsbEndpoint mEndpointIn;
    private static UsbEndpoint mEndpointOut;
    private static UsbDevice mDevice;
    /**
     * Single 64-byte buffer that every IN read is queued into; getResponse hands back its backing
     * array, so each caller gets the same array, which later reads overwrite.
     */
    private static ByteBuffer mDataBuffer = ByteBuffer.allocate(DATA_LENGTH);
    private static Thread mThread;
    /**
     * Cleared by startThread and set by stopThread; the reader loop checks it once per iteration
     * before blocking again.
     */
    public static boolean mStop;
    public static int mTagMode = 0;
    public static final String TAG = "UsbControl";
    /**
     * Assigned only by newInstance, so getInstance returns null until newInstance has run.
     */
    private static DolphinLiteApplication usbCommApplication;
    /**
     * Static, so it is shared by all activities and reflects whichever of activityResumed or
     * activityPaused was called last.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    public static volatile boolean AUTO_DETECT_READERS;                            // auto detect readers
    public static volatile boolean AUTO_RECONNECT_READERS;                            // auto reconnect readers
    public static volatile boolean NOTIFY_BATTERY_STATUS;                            // battery level change event
    public static volatile boolean NOTIFY_READER_CONNECTION;
    public static volatile boolean NOTIFY_READER_AVAILABLE = false;

    /**
     * Zeroed together with the tag counters by reset.
     */
    public static volatile long mRRStartedTime=0;                                             // start time of the RR
    public static volatile boolean mIsInventoryRunning = false;

    public static int batchMode;
    public static Boolean isBatchModeInventoryRunning;
    public static VolleyHelper volleyHelper;
    public static BaseListActivity.EventHandler eventHandler;

    private TextToSpeech tts;
    public JSONObject rootJsonObject = new JSONObject(), subJsonObject = new JSONObject();
    public static TreeMap<String, Integer> inventoryList = new TreeMap<>();

    public ArrayList<Category> arrCategory = new ArrayList<>();
    public ArrayList<Batchlotno> arrBatchLot = new ArrayList<>();
    public ArrayList<Manufacture> arrManufacturer = new ArrayList<>();
    public ArrayList<Vendor> arrVendor = new ArrayList<>();
    public ArrayList<Docrefno> arrDocRefNo = new ArrayList<>();
    public ArrayList<Company> arrCompany = new ArrayList<>();
    public ArrayList<Division> arrDivision = new ArrayList<>();
    public ArrayList<Sector> arrSector = new ArrayList<>();
    public ArrayList<Location> arrLocation = new ArrayList<>();
    public ArrayList<Department> arrDepartment = new ArrayList<>();

    public String user_date_sync_by;
    public String date_sync_by;
    public String asset_sync_by;
    public String asset_id_from;
    public String asset_id_to;
    public String misc_sync_by;
    public String misc_sort_by;
    public ArrayList<MaintenanceSlave> arrMaintenanceChecklist = new ArrayList<>();
    public int misc_sync_by_id;
    public boolean IS_CHECK_LIST;

    public String from_date = "",to_date = "", compare_date = "";
    public static ArrayList<IssueReceiveChecklist> arrIssueReceiveCheckList = new ArrayList<IssueReceiveChecklist>();
    public static ArrayList<MaintenanceHistoryFields> arrMaintenanceHistoryFields = new ArrayList<MaintenanceHistoryFields>();
    public static ArrayList<ArrayList<AssetMaintenanceChecklistHistory>> arrAssetMaintenanceHistoryChecklist = new ArrayList<>();
    public static ArrayList<ArrayList<DataPair>> arrAssetPartRequirement = new ArrayList<ArrayList<DataPair>>();
    public static List checklistType = new ArrayList();;
    public static List<List> listOfChecklistType = new ArrayList<>();

    public String selectedLabel;
    public int selectedItemId;
    public int selectedAssetId;
    public String selectedTagId;
    public String edt_string;
    public String selectedAssetName;
    public String edt_string_userTabBar;

    public static volatile  int UNIQUE_TAGS =0;
    public static volatile int TOTAL_TAGS = 0;
    public static volatile  int TAG_READ_RATE=0;
    public static  int inventoryMode = 0;
    /**
     * updateTagIDs reads tag IDs from this list, and reset clears it but keeps the same list
     * object.
     */
    public static ArrayList<InventoryListItem> tagsReadInventory = new MaxLimitArrayList();
    /**
     * Stays null until updateTagIDs first finds tags in tagsReadInventory; after that it is
     * rebuilt in place and never replaced.
     */
    public static ArrayList<String> tagIDs;
    public static  int memoryBankId= -1;

    public static  PreFilters preFilters[]=null;
    public static boolean isAccessCriteriaRead=false;
    public static  int preFilterIndex=-1;
    public static int[] antennaPowerLevel;
    public static StartTrigger settings_startTrigger;
    public static StopTrigger settings_stopTrigger;
    public static DYNAMIC_POWER_OPTIMIZATION dynamicPowerSettings;

    public static Antennas.AntennaRfConfig antennaRfConfig;
    public static Antennas.SingulationControl singulationControl;

    public static Readers readers;
    public static volatile  int INTENT_ID = 100;
    public static RFIDReader mConnectedReader;
    public static ReaderDevice mConnectedDevice;
    public static ReaderDevice mReaderDisappeared;
    public static RegulatoryConfig regulatory;
    public static HashMap<String, String> versionInfo = new HashMap<String, String>(5);
    public static BEEPER_VOLUME beeperVolume = null;
    public static RFModeTable rfModeTable;
    public static TagStorageSettings tagStorageSettings;

    public static boolean isGettingTags;
    public static Boolean regionNotSet=false;

    public static boolean isLocatingTag=false;
    public static String locateTag=null;
    public static short TagProximityPercent=-1;
    public static Events.BatteryData BatteryData = null;
    public static UNIQUE_TAG_REPORT_SETTING reportUniquetags=null;
    public static boolean is_disconnection_requested = false;
    public static boolean is_connection_requested = false;
    public static Context applicationCon;

    /**
     * Rebuilds tagIDs from tagsReadInventory only when the sizes differ, so equal counts count as
     * up to date. For example, if both hold 3 entries, nothing is copied even when the tags
     * themselves differ.
     */
    public static void updateTagIDs()
    {
        // A null or empty inventory leaves tagIDs as it was, whether null or holding earlier IDs.
        if (tagsReadInventory == null) return;
        if (tagsReadInventory.size() == 0) return;
        if (tagIDs == null)
        {
            tagIDs = new ArrayList<>();
            for(InventoryListItem item : tagsReadInventory)
                tagIDs.add(item.getTagID());
        }
        else if (tagIDs.size() != tagsReadInventory.size())
        {
            tagIDs.clear();
            for(InventoryListItem item : tagsReadInventory)
                tagIDs.add(item.getTagID());
        }
    }
    /**
     * Returns the inventory counters, tag lists, reader settings, locate state and
     * connection-request flags to their initial values and drops the Readers handle. It does not
     * touch mConnectedReader, antenna and singulation config, dynamic power, RF mode table, tag
     * storage settings, unique-tag reporting or batch-mode fields.
     */
    public static void reset()
    {
        UNIQUE_TAGS =0;
        TOTAL_TAGS = 0;
        TAG_READ_RATE=0;
        mRRStartedTime = 0;

        if (tagsReadInventory != null)
            tagsReadInventory.clear();

        if (tagIDs != null)
            tagIDs.clear();

        mIsInventoryRunning = false;
        inventoryMode = 0;
        memoryBankId= -1;
        if(inventoryList!= null)
            inventoryList.clear();
        mConnectedDevice = null;
        // Restores the starting value given in the field initializer.
        INTENT_ID = 100;

        antennaPowerLevel = null;
        settings_startTrigger = null;
        settings_startTrigger = null;
        beeperVolume = null;
        accessControlTag = null;
        isAccessCriteriaRead = false;

        regulatory = null;
        regionNotSet = false;
        preFilters=null;
        preFilterIndex = -1;
        settings_startTrigger = null;
        settings_stopTrigger = null;
        if (versionInfo!= null)
            versionInfo.clear();

        BatteryData = null;
        isLocatingTag=false;
        TagProximityPercent = -1;
        locateTag = null;

        is_disconnection_requested = false;
        is_connection_requested = false;

        readers = null;
    }

    /**
     * Builds an instance with new, outside the Android lifecycle, so onCreate never runs for it;
     * each call replaces the object returned by getInstance.
     */
    public static DolphinLiteApplication newInstance() {
        usbCommApplication = new DolphinLiteApplication();
        return usbCommApplication;
    }

    public static DolphinLiteApplication getInstance() {
        return usbCommApplication;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public int getSelectedAssetId() {
        return selectedAssetId;
    }

    public void setSelectedAssetId(int selectedAssetId) {
        this.selectedAssetId = selectedAssetId;
    }

    public String getSelectedTagId() {
        return selectedTagId;
    }

    public void setSelectedTagId(String selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    public String getSelectedAssetName() {
        return selectedAssetName;
    }

    public void setSelectedAssetName(String selectedAssetName) {
        this.selectedAssetName = selectedAssetName;
    }

    /**
     * For a non-null device, first closes any earlier connection. It then opens the device, claims
     * interface 0 with force set so a kernel driver is detached, records the endpoints, starts the
     * reader thread and drains pending input. The result is true only when the claim succeeds and
     * both endpoint directions are found. A null device tears everything down and returns false.
     */
    public boolean setUsbInterface(UsbManager usbManager, UsbDevice device) {
        boolean result = true;
        if (device != null) {
            // Releasing the interface before closing keeps at most one claimed connection held in
            // the static fields.
            if (mDeviceConnection != null)   //already connect. should close it at first
            {
                if (mInterface != null) {
                    mDeviceConnection.releaseInterface(mInterface);
                    mInterface = null;
                }
                mDeviceConnection.close();
                mDeviceConnection = null;
                mDevice = null;
            }
            UsbInterface intf = device.getInterface(0);
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection != null) {
                if (connection.claimInterface(intf, true)) {
                    mDevice = device;
                    mInterface = intf;
                    mDeviceConnection = connection;
                    UsbEndpoint epOut = null;
                    UsbEndpoint epIn = null;
                    // When an interface has several endpoints with the same direction, the last
                    // one in endpoint order is kept.
                    for (int i = 0; i < intf.getEndpointCount(); i++) {
                        UsbEndpoint ep = intf.getEndpoint(i);

                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            epOut = ep;
                        } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                            epIn = ep;
                        }
                    }
                    if (epOut != null && epIn != null) {
                        mEndpointOut = epOut;
                        mEndpointIn = epIn;
                        // The thread has to run before clearBuffer, because requests queued there
                        // only return to the pool when the thread's requestWait picks them up.
                        startThread();
                        clearBuffer();
                    } else {
                        Log.e(TAG, "not all endpoints found");
                        // The device, interface and connection fields were already set above, so
                        // after this exception the new connection stays open with its interface
                        // claimed.
                        throw new IllegalArgumentException("not all endpoints found.");
                    }
                } else {
                    Log.e(TAG, "claim interface failed");
                    // Closes the unclaimed connection so it does not stay open; the static fields
                    // are not set in this branch.
                    connection.close();
                    result = false;
                }
            } else {
                Log.e(TAG, "open failed");
                result = false;
            }
        } else {
            // Drains and stops the reader thread before the connection it blocks on is closed.
            clearBuffer();
            stopThread();
            if (mDeviceConnection != null) {
                if (mInterface != null) {
                    mDeviceConnection.releaseInterface(mInterface);
                }
                mDeviceConnection.close();
            }
            mDeviceConnection = null;
            mInterface = null;
            mDevice = null;
            result = false;
        }
        return result;
    }

    /**
     * Queues one read, drops every pooled request so the next getInRequest creates a new one, then
     * queues a second read.
     */
    public void clearBuffer() {
        getResponse();
        synchronized (mInRequestPool) {
            mInRequestPool.clear();
        }
        getResponse();    //for the status of clear data
    }

    public UsbDevice getUsbDevice() {
        return mDevice;
    }

    // wrapper for synchronized control transfer.
    public int sendCmd(byte[] data, int len) {
        // Locks the application instance so transfers from different threads do not interleave;
        // the platform call returns the number of bytes sent or a negative value on failure.
        synchronized (this) {
            if (mDeviceConnection != null) {
                // A timeout of 0 means the call waits until the transfer finishes, with no time
                // limit.
                int r = mDeviceConnection.controlTransfer(0x21, 9, 0, 0, data, len, 0);
                return r;
            } else
                return 0;
        }
    }

    /**
     * Queues an asynchronous read into mDataBuffer and returns its backing array at once, without
     * waiting for the read to complete. A null request from getInRequest shows up here as a caught
     * NullPointerException. A heap buffer from ByteBuffer.allocate always has an array, so the
     * null return is not reached.
     */
    public byte[] getResponse() {
        try {
            getInRequest().queue(mDataBuffer, DATA_LENGTH);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mDataBuffer.hasArray()) {
            byte[] result = mDataBuffer.array();

            return result;
        }
        return null;
    }

    /**
     * Reuses a pooled request when one exists; otherwise it creates one bound to the current
     * connection and IN endpoint. If initialization fails, the error is printed and that
     * uninitialized request is still returned.
     */
    private UsbRequest getInRequest() {
        try {
            synchronized (mInRequestPool) {
                if (mInRequestPool.isEmpty()) {
                    UsbRequest r = new UsbRequest();
                    try {
                        r.initialize(mDeviceConnection, mEndpointIn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return r;
                }
                return mInRequestPool.removeFirst();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mStop must be cleared before the thread starts, or the loop would exit on its first check.
     * Each call creates a new thread and overwrites mThread.
     */
    private Thread startThread() {
        mStop = false;
        mThread = new Thread(new NewRunnable());
        mThread.start();
        return mThread;
    }

    /**
     * The loop checks mStop only between requestWait calls, so a thread blocked there exits once
     * requestWait returns, which becomes null after the connection is closed.
     */
    private void stopThread() {
        mStop = true;
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
    }

    private class NewRunnable implements Runnable {
        @Override
        public void run() {
            try {

                while (true) {
                    // Locks the runnable itself, not the application, so this block does not
                    // exclude sendCmd.
                    synchronized (this) {
                        if (mStop) {
                            Log.d(TAG, "Stop Thread");
                            return;
                        }
                    }
                    // Blocks until any request queued on this connection completes. A null result
                    // or an exception ends the thread, and nothing restarts it except another
                    // startThread.
                    UsbRequest response = mDeviceConnection.requestWait();
                    if (response == null) {
                        return;
                    }
                    // return the completed request to the pool for reuse
                    response.setClientData(null);
                    synchronized (mInRequestPool) {
                        mInRequestPool.add(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getTagMode() {
        return mTagMode;
    }

    public void setTagMode(int tMode) {
        mTagMode = tMode;
    }

    /**
     * The TTS engine starts asynchronously and reports back through onInit. Volley is set up with
     * the application context so its queue is not tied to any activity.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize TTS
        tts = new TextToSpeech(this, this);
        volleyHelper = VolleyHelper.getInstance(getApplicationContext());
    }

    /**
     * Cancels queued requests tagged with this application object, then stops the queue; any
     * exception is printed and ignored.
     */
    public void stopVolleyRequestQueue() {
        try {
            if (volleyHelper != null) {
                volleyHelper.getRequestQueue().cancelAll(this);
                volleyHelper.getRequestQueue().stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The platform only calls onTerminate in emulated processes, so on real devices this stop is
     * not reached through this path.
     */
    @Override
    public void onTerminate() {
        stopVolleyRequestQueue();
        super.onTerminate();
    }

    @Override
    public void onInit(int status) {
        // On a successful start, selects US English and, if that language is available, queues an
        // empty utterance; otherwise it only logs.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                tts.speak("", TextToSpeech.QUEUE_ADD, null);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }


    /**
     * Calls speak from a pool thread. QUEUE_ADD places each phrase after any speech still pending,
     * so repeated calls play in order. Before onInit has succeeded, the engine may not speak.
     */
    public void speakOut(String toSpeak) {

        new AsyncTask<String, String, Void>(){
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                tts.speak(values[0], TextToSpeech.QUEUE_ADD, null);
            }

            @Override
            protected Void doInBackground(String... params) {
                tts.speak(params[0], TextToSpeech.QUEUE_ADD, null);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,toSpeak);
    }
}
