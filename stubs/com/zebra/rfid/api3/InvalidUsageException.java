// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
package com.zebra.rfid.api3;

public class InvalidUsageException extends Exception {

    public InvalidUsageException(String message) {
        super(message);
    }
}
