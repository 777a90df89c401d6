/*
 * Builds semicolon-separated command strings for 2D scanner parameters from each name's tag,
 * optionally followed by a one-character operation marker.
 */
package com.ellevio.lib.dev.barcode.param.scan2d;

public class Param2dMenu {
	
	private final static String DEFAULT_COMMAND = "^";
	private final static String	QUERY_COMMAND = "?";
	private final static String RANGE_COMMAND = "*";

	public static String getDefaultMenu(final Param2dName[] names) {
		return getMenuString(names, DEFAULT_COMMAND);
	}
	
	public static String getQueryMenu(final Param2dName[] names) {
		return getMenuString(names,  QUERY_COMMAND);
	}
	
	public static String getRangeMenu(final Param2dName[] names) {
		return getMenuString(names, RANGE_COMMAND);
	}
	
	/**
	 * Appends tag plus marker for each name, inserting ';' only once text exists: tags A and B
	 * with "?" give "A?;B?", and an empty array gives "".
	 */
	private static String getMenuString(final Param2dName[] names, final String command) {
		String sCommand = "";
		for(Param2dName name : names) {
			if (!sCommand.isEmpty()) {
				sCommand += ";";
			}
			sCommand += name.getTag() + command;
		}
		return sCommand;
	}

	public static String getQueryMenu(final Param2dName name) {
		return name.getTag() + QUERY_COMMAND;
	}

	/**
	 * Joins the same way but adds no marker, so tags A and B give "A;B".
	 */
	public static String getCommandMenu(final Param2dName[] names) {
		String sCommand = "";
		for(Param2dName name : names) {
			if (!sCommand.isEmpty()) {
				sCommand += ";";
			}
			sCommand += name.getTag();
		}
		return sCommand;
	}

}
