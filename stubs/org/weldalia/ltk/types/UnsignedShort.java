// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 16-bit unsigned number (0..65535).
 */
public class UnsignedShort {

	private int value;

	public UnsignedShort(int value) {
		this.value = (int) Bits.check(value, 0, 65535);
	}

	public UnsignedShort(LLRPBitList list) {
		value = (int) Bits.read(list, length(), false);
	}

	public UnsignedShort(Element element) {
		this((int) Bits.parse(element));
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value, length());
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, Integer.toString(value));
	}

	/**
	 * @return the value as a Java short: values above 32767 come out negative
	 */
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
		return other instanceof UnsignedShort && ((UnsignedShort) other).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
