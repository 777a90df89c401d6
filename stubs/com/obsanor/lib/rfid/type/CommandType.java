/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): CommandType
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The command a completion event reports.
 */
public enum CommandType {
}
