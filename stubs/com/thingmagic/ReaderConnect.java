// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// Opens a reader by URI (the app uses "tmr://" + host). No reader is reachable from this build,
// so connecting fails the way the app expects of an absent reader.
package com.thingmagic;

public class ReaderConnect {

    public static Reader connect(String uri) throws ReaderException {
        throw new ReaderException("failed to connect to " + uri);
    }
}
