// Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3), which no package registry serves.
// The event registration of an RFIDReader, and the event data types the app names.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

public class Events {

    /**
     * Listeners are kept, but this stub never calls them, so no read or status event reaches the
     * app, unlike the Zebra SDK, which reports events from a connected reader.
     */
    private final List<RfidEventsListener> listeners = new ArrayList<RfidEventsListener>();

    public void addEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
        if (listener == null) {
            throw new InvalidUsageException("listener is null");
        }
        listeners.add(listener);
    }

    public void removeEventsListener(RfidEventsListener listener) throws InvalidUsageException, OperationFailureException {
        listeners.remove(listener);
    }

    public static class BatteryData {
    }

    public static class StatusEventData {

        public final HandheldTriggerEventData HandheldTriggerEventData;
        private final STATUS_EVENT_TYPE statusEventType;

        public StatusEventData(STATUS_EVENT_TYPE statusEventType, HandheldTriggerEventData handheldTriggerEventData) {
            this.statusEventType = statusEventType;
            this.HandheldTriggerEventData = handheldTriggerEventData;
        }

        public STATUS_EVENT_TYPE getStatusEventType() {
            return statusEventType;
        }
    }

    public static class HandheldTriggerEventData {

        private final HANDHELD_TRIGGER_EVENT_TYPE handheldEvent;

        public HandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE handheldEvent) {
            this.handheldEvent = handheldEvent;
        }

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
            return handheldEvent;
        }
    }
}
