// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
package com.zebra.rfid.api3;

public class RfidStatusEvents {

    public final Events.StatusEventData StatusEventData;

    public RfidStatusEvents(Events.StatusEventData statusEventData) {
        this.StatusEventData = statusEventData;
    }
}
