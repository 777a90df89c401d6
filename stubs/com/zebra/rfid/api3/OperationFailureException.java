// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
package com.zebra.rfid.api3;

public class OperationFailureException extends Exception {

    private final RFIDResults results;

    public OperationFailureException(RFIDResults results, String message) {
        super(message);
        this.results = results;
    }

    public RFIDResults getResults() {
        return results;
    }
}
