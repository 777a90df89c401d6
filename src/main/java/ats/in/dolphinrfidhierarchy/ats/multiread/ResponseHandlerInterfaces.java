package ats.in.dolphinrfidhierarchy.ats.multiread;

import ats.in.dolphinrfidhierarchy.andy.live.view.reader_connection.InventoryListItem;

import com.zebra.rfid.api3.RFIDResults;

/**
 * Callbacks through which Zebra reader events reach screens and fragments.
 */
public class ResponseHandlerInterfaces {

    /** Receives a stored or updated inventory tag. */
    public interface ResponseTagHandler {
        void handleTagResponse(InventoryListItem inventoryListItem, boolean isAddedToList);
    }

    /** Receives the reader's hand trigger. */
    public interface TriggerEventHandler {
        void triggerPressEventRecieved();

        void triggerReleaseEventRecieved();
    }

    /** Receives the result of a failed reader operation. */
    public interface ResponseStatusHandler {
        void handleStatusResponse(RFIDResults results);
    }
}
