// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 16-bit two's complement number (-32768..32767). Also holds parameter type numbers, which are
 * read from 10-bit (TLV) or 7-bit (TV) slices of a header as unsigned numbers.
 */
public class SignedShort {

	private int value;

	public SignedShort(int value) {
		this.value = (int) Bits.check(value, -32768, 32767);
	}

	public SignedShort(LLRPBitList list) {
		value = (int) Bits.read(list, length(), true);
	}

	public SignedShort(Element element) {
		this((int) Bits.parse(element));
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value, length());
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, Integer.toString(value));
	}

	public short toShort() {
		return (short) value;
	}

	public Integer toInteger() {
		return Integer.valueOf(value);
	}

	public static int length() {
		return 16;
	}

	public boolean equals(Object other) {
		return other instanceof SignedShort && ((SignedShort) other).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
