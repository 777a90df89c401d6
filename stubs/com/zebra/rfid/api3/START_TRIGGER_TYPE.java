// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Only the constants the app uses.
package com.zebra.rfid.api3;

public enum START_TRIGGER_TYPE {
    START_TRIGGER_TYPE_IMMEDIATE, START_TRIGGER_TYPE_HANDHELD, START_TRIGGER_TYPE_PERIODIC
}
