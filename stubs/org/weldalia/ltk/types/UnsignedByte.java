// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 8-bit unsigned number (0..255). Base of the enumerations.
 */
public class UnsignedByte {

	protected int value;
	protected boolean signed = false;

	public UnsignedByte() {
	}

	public UnsignedByte(int value) {
		this.value = (int) Bits.check(value, 0, 255);
		signed = false;
	}

	public UnsignedByte(byte value) {
		this.value = value & 0xFF;
		signed = false;
	}

	public UnsignedByte(LLRPBitList list) {
		decodeBinary(list);
	}

	public UnsignedByte(Element element) {
		this((int) Bits.parse(element));
	}

	public void decodeBinary(LLRPBitList list) {
		value = (int) Bits.read(list, length(), signed);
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
		return other instanceof UnsignedByte && ((UnsignedByte) other).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
