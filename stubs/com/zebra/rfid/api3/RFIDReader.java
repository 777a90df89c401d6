// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// A reader handle. No Zebra reader is attached to this build, so it is never connected.
package com.zebra.rfid.api3;

public class RFIDReader {

    public final Events Events = new Events();
    public final Actions Actions = new Actions();

    public boolean isConnected() {
        return false;
    }
}
