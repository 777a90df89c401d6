// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// Passed to RfidEventsListener.eventReadNotify; the app reads the tags from the reader, not from the event.
package com.zebra.rfid.api3;

public class RfidReadEvents {
}
