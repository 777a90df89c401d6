// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Only the constants the app uses.
package com.zebra.rfid.api3;

public enum ACCESS_OPERATION_STATUS {
    ACCESS_SUCCESS
}
