// Stand-in for the DOTEL "Dot" UHF reader's command layer (its own Bluetooth command set), which is
// not in the repo. No Dot reader is found or connected: a scan reports an empty device list
// (message 101), a connect never reports message 103, and no tag (message 102) is ever sent.
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.UUID;

public class DotReaderController {

    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int MSG_DEVICE_LIST = 101;

    private final Handler mHandler;
    private final R900Manager mR900Manager = new R900Manager();

    public DotReaderController(Context context, Handler handler) {
        mHandler = handler;
    }

    /** The reader's Bluetooth manager; it has nothing to stop. */
    public static class R900Manager {
        public void stopDiscovery() {
        }
    }

    public R900Manager getmR900Manager() {
        return mR900Manager;
    }

    public void scanBluetoothDevice() {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(MSG_DEVICE_LIST);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DEVICE_LIST", new ArrayList<BluetoothDeviceDetail>());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void setEnabledLinkCtrl(boolean enabled) {
    }

    public void connectToBluetoothDevice(String address, UUID uuid) {
    }

    public void byeBluetoothDevice() {
    }

    public void setConnectionStatus(boolean connected) {
    }

    public void sendSettingTxPower(int power) {
    }

    public void sendInventoryReportingFormat(int format, int reportRssi) {
    }

    public void setSingleRead(boolean singleRead) {
    }

    public void setupOperationParameter() {
    }

    public void sendCmdInventory() {
    }

    public void sendCmdStop() {
    }
}
