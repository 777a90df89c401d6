// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A single bit field. XML text is 0 or 1 (true and false are read too).
 */
public class Bit {

	private boolean value;

	public Bit(boolean value) {
		this.value = value;
	}

	public Bit(int value) {
		this(Bits.check(value, 0, 1) == 1);
	}

	public Bit(LLRPBitList list) {
		value = Bits.read(list, length(), false) == 1;
	}

	public Bit(Element element) {
		String text = element.getTextTrim();
		if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
			value = true;
		} else if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
			value = false;
		} else {
			throw new IllegalArgumentException("not a bit: " + text);
		}
	}

	public LLRPBitList encodeBinary() {
		return Bits.of(value ? 1 : 0, length());
	}

	public Content encodeXML(String name, Namespace ns) {
		return Bits.element(name, ns, value ? "1" : "0");
	}

	public boolean toBoolean() {
		return value;
	}

	public Integer toInteger() {
		return Integer.valueOf(value ? 1 : 0);
	}

	public static int length() {
		return 1;
	}

	public boolean equals(Object other) {
		return other instanceof Bit && ((Bit) other).value == value;
	}

	public int hashCode() {
		return value ? 1 : 0;
	}

	public String toString() {
		return value ? "1" : "0";
	}
}
