/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): UgiInventoryDelegate.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

/**
 * Marks the receiver of an inventory's events; each event has its own nested listener.
 */
public interface UgiInventoryDelegate {

    interface InventoryTagFoundListener {
        void inventoryTagFound(UgiTag tag, UgiInventory.DetailedPerReadData[] detailedPerReadData);
    }
}
