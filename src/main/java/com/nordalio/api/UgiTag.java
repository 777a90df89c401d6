package com.nordalio.api;

import java.util.Date;

/**
 * Accessor and updater for an RFID tag.<br>
 *
 * @see UgiEpc
 */
public class UgiTag {
    /**
     * Retrieve the tag code.<br>
     * Use this as your guide to the tag's identity instead of the array of bytes.<br>
     * For example, call myTag.getEpc().equals(someEpc) instead of your own array comparison.<br>
     */
    public UgiEpc getEpc() {
        // changeEpc can replace this, so the same tag object may report a different EPC later.
        return epc;
    }
    private UgiEpc epc;
    /**
     * Retrieve the first read time of this tag.<br>
     */
    public Date getFirstRead() {
        // Returns a fresh Date so callers cannot change firstRead.
        return new Date(firstRead.getTime());
    }
    private final Date firstRead;
    /**
     * Retrieve the TID bytes (TID memory starting at byte 0) of this tag if known.<br>
     */
    public byte[] getTidBytes() {
        return Util.copyByteArray(tidBytes);
    }
    private byte[] tidBytes;
    /**
     * Retrieve the user bytes (user memory starting at byte 0) of this tag if known.<br>
     */
    public byte[] getUserBytes() {
        return Util.copyByteArray(userBytes);
    }
    private byte[] userBytes;
    /**
     * Retrieve the reserved bytes (reserved memory starting at byte 0) of this tag if known.<br>
     * That is, the access and kill passwords.<br>
     */
    public byte[] getReservedBytes() {
        return Util.copyByteArray(reservedBytes);
    }
    private byte[] reservedBytes;

    /**
     * Retrieve the device's signal processing output for this tag.<br>
     *
     * @see UgiTagReadState
     */
    public UgiTagReadState getTagReadState() {
        // Null until the first update.
        return tagReadState;
    }
    private UgiTagReadState tagReadState;

    @Override
    public String toString() {
        // epc must not be null. Byte arrays that are null (unknown) are left out of the string.
        String ret = epc.toString();
        if ( userBytes != null )
            ret += ", "+userBytes.length+" user bytes: "+Util.byteArrayToString(userBytes);
        if ( tidBytes != null )
            ret += ", "+tidBytes.length+" tid bytes: "+Util.byteArrayToString(tidBytes);
        if ( reservedBytes != null )
            ret += ", "+reservedBytes.length+" reserved bytes: "+Util.byteArrayToString(reservedBytes);
        return ret;
    }

    /**
     * Arrays are stored as given, not copied, and tagReadState stays null until update.
     */
    UgiTag(UgiEpc epcParam, byte[] tidParam, byte[] userParam, byte[] reservedParam, long firstReadTimeParam) {
        epc = epcParam;
        tidBytes = tidParam;
        userBytes = userParam;
        reservedBytes = reservedParam;
        firstRead = new Date(firstReadTimeParam);
    }

    /**
     * Replaces all three arrays, null included, and builds a new read state on every call. epc and
     * firstRead are left unchanged.
     */
    void update(byte[] tidParam, byte[] userParam, byte[] reservedParam, boolean cloudSaysRequiredTag,
                int trPos0, long timestampParam, double undampedReading, double healthMetric0To1, int[] rssiCodes
    ) {
        tidBytes = tidParam;
        userBytes = userParam;
        reservedBytes = reservedParam;
        tagReadState = new UgiTagReadState(this, cloudSaysRequiredTag, trPos0, timestampParam, undampedReading, healthMetric0To1, rssiCodes);
    }

    void changeEpc(final UgiEpc newEpc) {
        epc = newEpc;
    }
}
