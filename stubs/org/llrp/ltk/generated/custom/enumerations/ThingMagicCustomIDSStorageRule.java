// Stand-in for the missing part of the LLRP toolkit (org.llrp.ltk), written from the calls of the generated classes.
package org.llrp.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;

/**
 * ThingMagicCustomIDSStorageRule, an 8-bit enumerated field. Its names are not in this code base, so every byte value is
 * accepted and the XML text is the number.
 */
public class ThingMagicCustomIDSStorageRule extends NumberNamedByteEnumeration {

	public ThingMagicCustomIDSStorageRule(int value) {
		super(value);
	}

	public ThingMagicCustomIDSStorageRule(LLRPBitList binaryEncoding) {
		super(binaryEncoding);
	}

	public ThingMagicCustomIDSStorageRule(Element element) {
		super(element);
	}

	public static int length() {
		return UnsignedByte.length();
	}
}
