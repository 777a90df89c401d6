/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): ISO 18000-6B selection mask (no member is called)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

public class SelectionMask6b {
}
