// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
package com.zebra.rfid.api3;

public class StopTrigger {

    private final STOP_TRIGGER_TYPE triggerType;

    public StopTrigger(STOP_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }

    public STOP_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }
}
