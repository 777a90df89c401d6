// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Namespace;

/**
 * A fixed number of bits read as one unsigned number, such as reserved fields or the 3-bit
 * message version. XML text is the number.
 */
public class BitList {

	private final int length;
	private long value;

	/**
	 * @param n number of bits, all zero
	 */
	public BitList(int n) {
		length = n;
	}

	/**
	 * @param bits each 0 or 1, most significant first
	 */
	public BitList(Integer... bits) {
		length = bits.length;
		for (Integer bit : bits) {
			value = (value << 1) | Bits.check(bit, 0, 1);
		}
	}

	public BitList(LLRPBitList list) {
		length = list.length();
		value = Bits.read(list, length, false);
	}

	/**
	 * @param value a number that fits the list's width
	 */
	public void setValue(Integer value) {
		this.value = Bits.check(value, 0, (1L << length) - 1);
	}

	public Integer toInteger() {
		return Integer.valueOf((int) value);
	}

	public int length() {
		return length;
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value, length);
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, Long.toString(value));
	}

	public boolean equals(Object other) {
		return other instanceof BitList && ((BitList) other).length == length
				&& ((BitList) other).value == value;
	}

	public int hashCode() {
		return (int) value * 31 + length;
	}

	public String toString() {
		return Long.toString(value);
	}
}
