// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Only the constants the app uses.
package com.zebra.rfid.api3;

public enum STATUS_EVENT_TYPE {
    DISCONNECTION_EVENT, INVENTORY_START_EVENT, INVENTORY_STOP_EVENT, OPERATION_END_SUMMARY_EVENT, HANDHELD_TRIGGER_EVENT
}
