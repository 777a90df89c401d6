// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Location data of a TagData (TagData.LocationInfo).
package com.zebra.rfid.api3;

public class LocationInfo {

    private final short relativeDistance;

    public LocationInfo(short relativeDistance) {
        this.relativeDistance = relativeDistance;
    }

    public short getRelativeDistance() {
        return relativeDistance;
    }
}
