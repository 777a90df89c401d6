/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): RemoteKeyState
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The state of the reader's trigger key.
 */
public enum RemoteKeyState {
}
