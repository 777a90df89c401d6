// Stand-in for the missing part of the LLRP toolkit (org.llrp.ltk): what the enumerations below share.
package org.llrp.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * An 8-bit enumerated field whose names are not in this code base: every byte value is accepted and a
 * value's name is its number.
 */
public abstract class NumberNamedByteEnumeration extends UnsignedByte implements LLRPEnumeration {

	protected NumberNamedByteEnumeration(int value) {
		super(value);
	}

	protected NumberNamedByteEnumeration(LLRPBitList binaryEncoding) {
		super(binaryEncoding);
	}

	protected NumberNamedByteEnumeration(Element element) {
		super(element);
	}

	public boolean isValidValue(int value) {
		return inRange(value);
	}

	public int getValue(String name) {
		return Integer.parseInt(name);
	}

	public String getName(int value) {
		return Integer.toString(value);
	}

	public boolean isValidName(String name) {
		try {
			return inRange(name);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name);
	}

	public void set(int value) {
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}
}
