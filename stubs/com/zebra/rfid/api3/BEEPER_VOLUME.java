// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// The app only declares fields of this type; no member is called.
package com.zebra.rfid.api3;

public class BEEPER_VOLUME {
}
