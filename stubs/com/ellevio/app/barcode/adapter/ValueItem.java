/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): labelled value
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.adapter;

public class ValueItem<T> {

	private final String mName;
	private final T mValue;

	public ValueItem(String name, T value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public T getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return mName;
	}
}
