// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import java.nio.charset.StandardCharsets;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A UTF-8 string. Binary form: a 16-bit count of bytes, then the bytes. length() is the width of
 * one element (8 bits), not counting the prefix.
 */
public class UTF8String {

	private String value;

	public UTF8String(String value) {
		this.value = value;
		Bits.check(bytes().length, 0, 65535);
	}

	/**
	 * @param list the count prefix followed by at least count bytes
	 */
	public UTF8String(LLRPBitList list) {
		int count = (int) Bits.read(list.subList(0, UnsignedShort.length()), UnsignedShort.length(), false);
		byte[] data = list.subList(UnsignedShort.length(), count * length()).toByteArray();
		value = new String(data, StandardCharsets.UTF_8);
	}

	public UTF8String(Element element) {
		value = element.getText();
	}

	private byte[] bytes() {
		return value.getBytes(StandardCharsets.UTF_8);
	}

	public LLRPBitList encodeBinary() {
		byte[] data = bytes();
		LLRPBitList list = Bits.of(data.length, UnsignedShort.length());
		list.append(new LLRPBitList(data));
		return list;
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, value);
	}

	public static int length() {
		return 8;
	}

	public boolean equals(Object other) {
		return other instanceof UTF8String && ((UTF8String) other).value.equals(value);
	}

	public int hashCode() {
		return value.hashCode();
	}

	public String toString() {
		return value;
	}
}
