// Stand-in for the missing part of the LLRP toolkit (org.llrp.ltk), written from the calls of the generated classes.
package org.llrp.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * ThingMagicCustomTagOpSpecResultType, an 8-bit enumerated field. Its names are not in this code base, so every byte value is
 * accepted and the XML text is the number.
 */
public class ThingMagicCustomTagOpSpecResultType extends UnsignedByte implements LLRPEnumeration {

	public ThingMagicCustomTagOpSpecResultType(int value) {
		super(value);
	}

	public ThingMagicCustomTagOpSpecResultType(LLRPBitList binaryEncoding) {
		super(binaryEncoding);
	}

	public ThingMagicCustomTagOpSpecResultType(Element element) {
		super(element);
	}

	/**
	 * The names are not known here, so a value's name is its number.
	 */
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

	public static int length() {
		return UnsignedByte.length();
	}
}
