/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ParamValueList
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.barcode;

import com.obsanor.lib.barcode.type.ParamName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of scanner parameter values.
 */
public class ParamValueList implements Iterable<ParamValue> {

	private final List<ParamValue> mList = new ArrayList<ParamValue>();

	public ParamValueList() {
	}

	public void add(ParamName name, int value) {
		mList.add(new ParamValue(name, value));
	}

	@Override
	public Iterator<ParamValue> iterator() {
		return mList.iterator();
	}

	@Override
	public String toString() {
		return mList.toString();
	}
}
