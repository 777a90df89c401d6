/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): UgiRfidConfiguration.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

/**
 * The settings an inventory runs with. Builder copies a configuration and changes it.
 */
public class UgiRfidConfiguration {

    public enum MemoryBank {
        Reserved, User
    }

    /**
     * The configuration for reading tags at a distance.
     */
    public static final UgiRfidConfiguration INVENTORY_DISTANCE = new UgiRfidConfiguration();

    private boolean forceTari25;
    private boolean delayAfterSelect;
    private boolean detailedPerReadData;
    private int detailedPerReadNumReads;
    private MemoryBank detailedPerReadMemoryBank1;
    private int detailedPerReadWordOffset1;
    private MemoryBank detailedPerReadMemoryBank2;
    private int detailedPerReadWordOffset2;
    private byte[] selectMask;
    private int selectMaskBitLength;
    private int selectOffset;
    private MemoryBank selectBank;
    private int minUserBytes;
    private int maxUserBytes;

    private UgiRfidConfiguration() {
    }

    private UgiRfidConfiguration copy() {
        UgiRfidConfiguration c = new UgiRfidConfiguration();
        c.forceTari25 = forceTari25;
        c.delayAfterSelect = delayAfterSelect;
        c.detailedPerReadData = detailedPerReadData;
        c.detailedPerReadNumReads = detailedPerReadNumReads;
        c.detailedPerReadMemoryBank1 = detailedPerReadMemoryBank1;
        c.detailedPerReadWordOffset1 = detailedPerReadWordOffset1;
        c.detailedPerReadMemoryBank2 = detailedPerReadMemoryBank2;
        c.detailedPerReadWordOffset2 = detailedPerReadWordOffset2;
        c.selectMask = Util.copyByteArray(selectMask);
        c.selectMaskBitLength = selectMaskBitLength;
        c.selectOffset = selectOffset;
        c.selectBank = selectBank;
        c.minUserBytes = minUserBytes;
        c.maxUserBytes = maxUserBytes;
        return c;
    }

    public static class Builder {
        private final UgiRfidConfiguration c;

        public Builder(UgiRfidConfiguration configuration) {
            c = configuration.copy();
        }

        public Builder withForceTari25(boolean value) {
            c.forceTari25 = value;
            return this;
        }

        public Builder withDelayAfterSelect(boolean value) {
            c.delayAfterSelect = value;
            return this;
        }

        public Builder withDetailedPerReadData(boolean value) {
            c.detailedPerReadData = value;
            return this;
        }

        public Builder withDetailedPerReadNumReads(int value) {
            c.detailedPerReadNumReads = value;
            return this;
        }

        public Builder withDetailedPerReadMemoryBank1(MemoryBank value) {
            c.detailedPerReadMemoryBank1 = value;
            return this;
        }

        public Builder withDetailedPerReadWordOffset1(int value) {
            c.detailedPerReadWordOffset1 = value;
            return this;
        }

        public Builder withDetailedPerReadMemoryBank2(MemoryBank value) {
            c.detailedPerReadMemoryBank2 = value;
            return this;
        }

        public Builder withDetailedPerReadWordOffset2(int value) {
            c.detailedPerReadWordOffset2 = value;
            return this;
        }

        public Builder withSelectMask(byte[] value) {
            c.selectMask = Util.copyByteArray(value);
            return this;
        }

        public Builder withSelectMaskBitLength(int value) {
            c.selectMaskBitLength = value;
            return this;
        }

        public Builder withSelectOffset(int value) {
            c.selectOffset = value;
            return this;
        }

        public Builder withSelectBank(MemoryBank value) {
            c.selectBank = value;
            return this;
        }

        public Builder withMinUserBytes(int value) {
            c.minUserBytes = value;
            return this;
        }

        public Builder withMaxUserBytes(int value) {
            c.maxUserBytes = value;
            return this;
        }

        public UgiRfidConfiguration build() {
            return c.copy();
        }
    }
}
