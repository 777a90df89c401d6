// Stand-in for the vWand Bluetooth NFC reader's command layer, which is not in the repo.
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class BDevicesArray {

    private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public void clearDevices() {
        devices.clear();
    }

    public void saveDevice(BluetoothDevice device) {
        devices.add(device);
    }
}
