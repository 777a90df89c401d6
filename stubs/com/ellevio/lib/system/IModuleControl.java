/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): module power control
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system;

public interface IModuleControl {

	void powerOn();

	void powerOff();
}
