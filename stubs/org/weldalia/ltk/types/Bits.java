// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Element;

/**
 * Shared conversions between numbers and bit lists for the fixed-width types.
 */
final class Bits {

	private Bits() {
	}

	/**
	 * @return value in n bits, big-endian
	 */
	static LLRPBitList of(long value, int n) {
		LLRPBitList list = new LLRPBitList();
		for (int i = n - 1; i >= 0; i--) {
			list.add(((value >>> i) & 1) != 0);
		}
		return list;
	}

	/**
	 * Reads a field of at most n bits. A shorter list (such as the 10-bit type number of a
	 * parameter header) is read as an unsigned number; only a full-width signed field is
	 * sign-extended.
	 */
	static long read(LLRPBitList list, int n, boolean signed) {
		if (list == null || list.length() > n) {
			throw new IllegalArgumentException("a field of " + n + " bits cannot hold "
					+ (list == null ? "null" : list.length() + " bits"));
		}
		long value = 0;
		for (int i = 0; i < list.length(); i++) {
			value = (value << 1) | (list.get(i) ? 1 : 0);
		}
		if (signed && list.length() == n && list.get(0)) {
			value -= 1L << n;
		}
		return value;
	}

	static long check(long value, long min, long max) {
		if (value < min || value > max) {
			throw new IllegalArgumentException("value " + value + " outside " + min + ".." + max);
		}
		return value;
	}

	/**
	 * @return the element's number, surrounding white space ignored
	 */
	static long parse(Element element) {
		return Long.parseLong(element.getTextTrim());
	}

	static Element element(String name, org.jdom.Namespace ns, String text) {
		Element element = new Element(name, ns);
		element.setText(text);
		return element;
	}
}
