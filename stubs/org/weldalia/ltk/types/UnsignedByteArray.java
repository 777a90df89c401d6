// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import java.util.Arrays;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An array of 8-bit unsigned numbers. Binary form: a 16-bit count, then the bytes. XML text: the
 * numbers in decimal, separated by spaces. length() is the width of one element (8 bits).
 */
public class UnsignedByteArray {

	private byte[] value;

	public UnsignedByteArray(byte[] value) {
		Bits.check(value.length, 0, 65535);
		this.value = value.clone();
	}

	/**
	 * @param list the count prefix followed by at least count bytes
	 */
	public UnsignedByteArray(LLRPBitList list) {
		int count = (int) Bits.read(list.subList(0, UnsignedShort.length()), UnsignedShort.length(), false);
		value = list.subList(UnsignedShort.length(), count * length()).toByteArray();
	}

	public UnsignedByteArray(Element element) {
		String text = element.getTextTrim();
		String[] numbers = text.length() == 0 ? new String[0] : text.split("\\s+");
		value = new byte[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			value[i] = (byte) Bits.check(Integer.parseInt(numbers[i]), 0, 255);
		}
	}

	public byte[] toByteArray() {
		return value.clone();
	}

	public LLRPBitList encodeBinary() {
		LLRPBitList list = Bits.of(value.length, UnsignedShort.length());
		list.append(new LLRPBitList(value));
		return list;
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, toString());
	}

	public static int length() {
		return 8;
	}

	public boolean equals(Object other) {
		return other instanceof UnsignedByteArray && Arrays.equals(((UnsignedByteArray) other).value, value);
	}

	public int hashCode() {
		return Arrays.hashCode(value);
	}

	public String toString() {
		StringBuilder text = new StringBuilder();
		for (byte b : value) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(b & 0xFF);
		}
		return text.toString();
	}
}
