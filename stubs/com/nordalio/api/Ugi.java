/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): Ugi.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The SDK singleton. No reader answers on the jack, so the connection state stays NOT_CONNECTED
 * and an inventory, once started, finds no tags until it is stopped.
 */
public class Ugi {

    public enum ConnectionStates {
        NOT_CONNECTED, CONNECTING, CONNECTED
    }

    public enum OngoingOperations {
        INACTIVE, INVENTORY
    }

    public interface ConnectionStateListener {
        void connectionStateChanged(ConnectionStates connectionState);
    }

    public interface ReportConnectionStateAndBatteryInfoPeriodicallyCallback {
        void exec(ConnectionStates connectionState, OngoingOperations ongoingOperations,
                  boolean hasBatteryInfo, boolean onCharger, boolean reportedCharging,
                  boolean reportedNotAtFullCharge, int batteryLevelIfNotCharging0_100,
                  String connectedDeviceNameIfConnected);
    }

    private static Ugi singleton;

    private final Context context;
    private Activity currentActivity;
    private boolean inOpenConnection;
    private UgiInventory activeInventory;
    private final List<ConnectionStateListener> connectionStateListeners = new ArrayList<ConnectionStateListener>();
    private final List<Object> reports = new ArrayList<Object>();

    private Ugi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Jni.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static Ugi getSingleton() {
        return singleton;
    }

    public static Ugi createSingleton(Context context) {
        if (singleton == null) {
            singleton = new Ugi(context);
        }
        return singleton;
    }

    public void activityOnCreate(Activity activity, boolean ugiShouldHandleRotation) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts listening on the jack. No reader answers, so the state stays NOT_CONNECTED.
     */
    public void openConnection() {
        inOpenConnection = true;
        Jni.log("openConnection: no reader");
    }

    public boolean isInOpenConnection() {
        return inOpenConnection;
    }

    public boolean isConnected() {
        return getConnectionState() == ConnectionStates.CONNECTED;
    }

    public ConnectionStates getConnectionState() {
        return ConnectionStates.NOT_CONNECTED;
    }

    public void addConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.add(listener);
    }

    public void removeConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.remove(listener);
    }

    /**
     * Starts an inventory and makes it the active one. Without a reader it reports no tags.
     */
    public UgiInventory startInventory(UgiInventoryDelegate delegate, UgiRfidConfiguration configuration) {
        activeInventory = new UgiInventory(this, delegate, configuration);
        return activeInventory;
    }

    public UgiInventory getActiveInventory() {
        return activeInventory;
    }

    void inventoryStopped(UgiInventory inventory) {
        if (activeInventory == inventory) {
            activeInventory = null;
        }
    }

    /**
     * Reports the connection state to the callback on the main thread, and again only when it
     * changes, until endReport... is called with the returned id. The state never changes here.
     */
    public Object reportConnectionStateAndBatteryInfoPeriodically(
            final ReportConnectionStateAndBatteryInfoPeriodicallyCallback callback) {
        final Object id = new Object();
        reports.add(id);
        Util.runOnMainThreadDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (reports.contains(id)) {
                    callback.exec(getConnectionState(),
                            activeInventory != null ? OngoingOperations.INVENTORY : OngoingOperations.INACTIVE,
                            false, false, false, false, 0, "");
                }
            }
        });
        return id;
    }

    public void endReportConnectionStateAndBatteryInfoPeriodically(Object id) {
        reports.remove(id);
    }

    // Versions: this stand-in has none of its own, and there is no reader to ask.

    public int getSdkVersionMajor() {
        return 0;
    }

    public int getSdkVersionMinor() {
        return 0;
    }

    public int getSdkVersionBuild() {
        return 0;
    }

    public Date getSdkVersionDateTime() {
        return new Date(0);
    }

    public int getSupportedProtocolVersion() {
        return 0;
    }

    public String getReaderHardwareModel() {
        return null;
    }

    public String getReaderSerialNumber() {
        return null;
    }

    public int getFirmwareVersionMajor() {
        return 0;
    }

    public int getFirmwareVersionMinor() {
        return 0;
    }

    public int getFirmwareVersionBuild() {
        return 0;
    }

    public int getReaderProtocolVersion() {
        return 0;
    }
}
