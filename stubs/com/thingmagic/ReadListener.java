// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
package com.thingmagic;

public interface ReadListener {

    void tagRead(Reader r, TagReadData t);
}
