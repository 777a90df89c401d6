// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// One tag report of a reader. The stand-in reader reports none.
package com.zebra.rfid.api3;

public class TagData {

    public LocationInfo LocationInfo;
    private String tagID;
    private ACCESS_OPERATION_CODE opCode;
    private ACCESS_OPERATION_STATUS opStatus;
    private int pc;
    private short phase;
    private short channelIndex;
    private short peakRSSI;
    private short tagSeenCount;

    public String getTagID() {
        return tagID;
    }

    public ACCESS_OPERATION_CODE getOpCode() {
        return opCode;
    }

    public ACCESS_OPERATION_STATUS getOpStatus() {
        return opStatus;
    }

    public boolean isContainsLocationInfo() {
        return LocationInfo != null;
    }

    public int getPC() {
        return pc;
    }

    public short getPhase() {
        return phase;
    }

    public short getChannelIndex() {
        return channelIndex;
    }

    public short getPeakRSSI() {
        return peakRSSI;
    }

    public short getTagSeenCount() {
        return tagSeenCount;
    }
}
