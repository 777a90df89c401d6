// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// The tag of a TagReadData.
package com.thingmagic;

public class TagData {

    private final String epc;

    public TagData(String epc) {
        this.epc = epc;
    }

    public String epcString() {
        return epc;
    }
}
