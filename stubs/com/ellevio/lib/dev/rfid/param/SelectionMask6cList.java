/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): Gen2 selection mask list
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

import java.util.ArrayList;
import java.util.List;

public class SelectionMask6cList {

	private final List<SelectionMask6cItem> mItems = new ArrayList<SelectionMask6cItem>();

	public void add(SelectionMask6cItem item) {
		mItems.add(item);
	}

	public SelectionMask6cItem get(int index) {
		return mItems.get(index);
	}

	public int size() {
		return mItems.size();
	}
}
