// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
package com.zebra.rfid.api3;

public class StartTrigger {

    private final START_TRIGGER_TYPE triggerType;

    public StartTrigger(START_TRIGGER_TYPE triggerType) {
        this.triggerType = triggerType;
    }

    public START_TRIGGER_TYPE getTriggerType() {
        return triggerType;
    }
}
