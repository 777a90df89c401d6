// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
// Only the constant the app uses.
package com.thingmagic;

public enum TagProtocol {
    GEN2
}
