// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// One tag read by a Reader. Readers are never connected here, so none is produced.
package com.thingmagic;

public class TagReadData {

    private final TagData tag;
    private final Reader reader;
    private final int antenna;
    private final int rssi;

    public TagReadData(TagData tag, Reader reader, int antenna, int rssi) {
        this.tag = tag;
        this.reader = reader;
        this.antenna = antenna;
        this.rssi = rssi;
    }

    public TagData getTag() {
        return tag;
    }

    public Reader getReader() {
        return reader;
    }

    public int getAntenna() {
        return antenna;
    }

    public int getRssi() {
        return rssi;
    }
}
