// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// The operations of an RFIDReader. No reader is attached, so every operation fails with
// RFID_READER_NOT_CONNECTED and no tags are ever buffered.
package com.zebra.rfid.api3;

public class Actions {

    public final Inventory Inventory = new Inventory();
    public final TagLocationing TagLocationing = new TagLocationing();

    static OperationFailureException notConnected() {
        return new OperationFailureException(RFIDResults.RFID_READER_NOT_CONNECTED, "Reader not connected");
    }

    /**
     * Returns null: there is no reader, so no tag was read.
     */
    public TagData[] getReadTags(int maxTags) {
        return null;
    }

    public void purgeTags() {
    }

    public static class Inventory {

        public void perform() throws InvalidUsageException, OperationFailureException {
            throw notConnected();
        }

        public void stop() throws InvalidUsageException, OperationFailureException {
            throw notConnected();
        }
    }

    public static class TagLocationing {

        public void Perform(String tagPattern, String tagMask, Object antennaInfo) throws InvalidUsageException, OperationFailureException {
            throw notConnected();
        }

        public void Stop() throws InvalidUsageException, OperationFailureException {
            throw notConnected();
        }
    }
}
