// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 8-bit two's complement number (-128..127).
 */
public class SignedByte {

	private int value;

	public SignedByte(int value) {
		this.value = (int) Bits.check(value, -128, 127);
	}

	public SignedByte(LLRPBitList list) {
		value = (int) Bits.read(list, length(), true);
	}

	public SignedByte(Element element) {
		this((int) Bits.parse(element));
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value, length());
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, Integer.toString(value));
	}

	public Integer toInteger() {
		return Integer.valueOf(value);
	}

	public static int length() {
		return 8;
	}

	public boolean equals(Object other) {
		return other instanceof SignedByte && ((SignedByte) other).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
