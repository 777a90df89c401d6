// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Result code carried by OperationFailureException; the stand-in only ever reports that no reader is connected.
package com.zebra.rfid.api3;

public enum RFIDResults {
    RFID_READER_NOT_CONNECTED
}
