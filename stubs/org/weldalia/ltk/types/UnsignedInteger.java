// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 32-bit unsigned number (0..4294967295).
 */
public class UnsignedInteger {

	private long value;

	public UnsignedInteger(int value) {
		this.value = Bits.check(value, 0, Integer.MAX_VALUE);
	}

	/**
	 * @param value decimal digits
	 */
	public UnsignedInteger(String value) {
		this.value = Bits.check(Long.parseLong(value), 0, 0xFFFFFFFFL);
	}

	public UnsignedInteger(LLRPBitList list) {
		value = Bits.read(list, length(), false);
	}

	public UnsignedInteger(Element element) {
		this.value = Bits.check(Bits.parse(element), 0, 0xFFFFFFFFL);
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value, length());
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, Long.toString(value));
	}

	public long toLong() {
		return value;
	}

	public String toString(int radix) {
		return Long.toString(value, radix);
	}

	public static int length() {
		return 32;
	}

	public boolean equals(Object other) {
		return other instanceof UnsignedInteger && ((UnsignedInteger) other).value == value;
	}

	public int hashCode() {
		return (int) value;
	}

	public String toString() {
		return Long.toString(value);
	}
}
