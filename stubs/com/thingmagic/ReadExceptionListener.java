// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
package com.thingmagic;

public interface ReadExceptionListener {

    void tagReadException(Reader r, ReaderException re);
}
