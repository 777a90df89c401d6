/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner command prefixes
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.scan2d911;

public enum IT5X80Command {
	Menu("\026M\r"),
	TriggerActivate("\026T\r"),
	TriggerDeactivate("\026U\r");

	private final String mValue;

	IT5X80Command(String value) {
		mValue = value;
	}

	public String getPrefix() {
		return mValue;
	}

}
