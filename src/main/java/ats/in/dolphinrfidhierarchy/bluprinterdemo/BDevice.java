package ats.in.dolphinrfidhierarchy.bluprinterdemo;

/**
 * The paired printer chosen for printing: its Bluetooth name and MAC address.
 */
public class BDevice {

    private String devicename;
    private String devicemac;

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicemac() {
        return devicemac;
    }

    public void setDevicemac(String devicemac) {
        this.devicemac = devicemac;
    }
}
