// Stand-in for the Speedata UHF library (com.speedata.libuhf), which no package registry serves.
// One tag reported by an inventory.
package com.speedata.libuhf.bean;

public class SpdInventoryData {

    private final String epc;
    private final String rssi;

    public SpdInventoryData(String epc, String rssi) {
        this.epc = epc;
        this.rssi = rssi;
    }

    public String getEpc() {
        return epc;
    }

    public String getRssi() {
        return rssi;
    }
}
