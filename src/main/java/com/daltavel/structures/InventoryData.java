/*
 * Holds one tag read result: antenna port, RSSI, an EPC byte buffer and a second data buffer, each
 * with its own length count. Setters assign fields directly with no checks, and the array setters
 * keep the caller's array rather than a copy.
 */
package com.daltavel.structures;

import java.util.Arrays;

/**
 * @brief The structure stored the info returned by the uhf read information.
 */
public class InventoryData {

    public int antennaPortNum;//!<anttena port num
    public int RSSI;//!< rssi value

    public byte[] EPC_Data = new byte[66];//!< EPC data
    public byte[] data = new byte[66];//!< TID data
    public int epcLength;//!< epc length
    public int dataLength;//!< TID length

    public InventoryData() {

    }

    /**
     * Replaces the EPC array reference and its length together; the antenna port and the data
     * buffer keep their previous values.
     */
    public void setValue(int RSSI, int epcLength, byte[] EPC) {
        this.RSSI = RSSI;
        this.EPC_Data = EPC;
        this.epcLength = epcLength;
    }

    public void setAntennaPortNum(int antennaPortNum) {
        this.antennaPortNum = antennaPortNum;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public void setEPC_Data(byte[] EPC_Data) {
        this.EPC_Data = EPC_Data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEpcLength(int epcLength) {
        this.epcLength = epcLength;
    }

    public void setDataLength(int tidLength) {
        this.dataLength = tidLength;
    }



    @Override
    public String toString() {
        // Prints both arrays in full, including any bytes past epcLength and dataLength.
        return "InventoryData{" +
                "antennaPortNum=" + antennaPortNum +
                ", RSSI=" + RSSI +
                ", EPC_Data=" + Arrays.toString(EPC_Data) +
                ", TID_Data=" + Arrays.toString(data) +
                ", epcLength=" + epcLength +
                ", tidLength=" + dataLength +
                '}';
    }
}
