/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI parameter value
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.param.ssi;

public class SSIParamValue {

	private final SSIParamName mName;
	private final Object mValue;

	public SSIParamValue(SSIParamName name, Object value) {
		mName = name;
		mValue = value;
	}

	public SSIParamName getName() {
		return mName;
	}

	public Object getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return mName + "=" + mValue;
	}
}
