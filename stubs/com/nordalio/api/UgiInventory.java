/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): UgiInventory.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

/**
 * A running inventory. With no reader it finds nothing; stopping it ends it at once.
 */
public class UgiInventory {

    public interface StopInventoryCompletion {
        void exec();
    }

    public enum TagAccessReturnValues {
        OK, WRONG_PASSWORD, PASSWORD_REQUIRED, MEMORY_OVERRUN, TAG_NOT_FOUND, GENERAL_ERROR
    }

    /**
     * The words read from the two per-read locations of one tag read.
     */
    public static class DetailedPerReadData {
        private final int readData1;
        private final int readData2;

        DetailedPerReadData(int readData1, int readData2) {
            this.readData1 = readData1;
            this.readData2 = readData2;
        }

        public int getReadData1() {
            return readData1;
        }

        public int getReadData2() {
            return readData2;
        }
    }

    private final Ugi ugi;
    private final UgiInventoryDelegate delegate;
    private final UgiRfidConfiguration configuration;

    UgiInventory(Ugi ugi, UgiInventoryDelegate delegate, UgiRfidConfiguration configuration) {
        this.ugi = ugi;
        this.delegate = delegate;
        this.configuration = configuration;
    }

    /**
     * Ends the inventory and runs the completion on the main thread.
     */
    public void stopInventory(final StopInventoryCompletion completion) {
        ugi.inventoryStopped(this);
        Util.runOnMainThreadDelayed(0, new Runnable() {
            @Override
            public void run() {
                if (completion != null) {
                    completion.exec();
                }
            }
        });
    }
}
