// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// A read plan: the antennas to read on and the tag protocol.
package com.thingmagic;

public class SimpleReadPlan {

    public final int[] antennas;
    public final TagProtocol protocol;

    public SimpleReadPlan(int[] antennaList, TagProtocol protocol) {
        this.antennas = antennaList;
        this.protocol = protocol;
    }
}
