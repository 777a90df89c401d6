/*
 * Carries a Bluetooth device's name and address through a Parcel. writeToParcel writes the two
 * strings, and CREATOR rebuilds an object by reading them back in the same order.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and MAC address of a Bluetooth device found by a scan, passed in a Bundle as a
 * parcelable list under "DEVICE_LIST".
 */
public class BluetoothDeviceDetail implements Parcelable {

    private String name;
    private String address;

    public BluetoothDeviceDetail(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * The fields are read in the order writeToParcel wrote them, name then address. Changing one
     * order without the other would swap the two values.
     */
    protected BluetoothDeviceDetail(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BluetoothDeviceDetail> CREATOR = new Creator<BluetoothDeviceDetail>() {
        @Override
        public BluetoothDeviceDetail createFromParcel(Parcel in) {
            return new BluetoothDeviceDetail(in);
        }

        @Override
        public BluetoothDeviceDetail[] newArray(int size) {
            return new BluetoothDeviceDetail[size];
        }
    };
}
