// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
package com.thingmagic;

public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }
}
