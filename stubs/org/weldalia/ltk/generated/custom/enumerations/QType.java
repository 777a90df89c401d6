// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.generated.custom.enumerations;

import org.jdom.Element;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.LLRPEnumeration;
import org.weldalia.ltk.types.UnsignedByte;

/**
 * QType, an 8-bit enumerated field. Its names are not in this code base, so every byte value is
 * accepted and the XML text is the number.
 */
public class QType extends UnsignedByte implements LLRPEnumeration {

	public QType(int value) {
		super(value);
	}

	public QType(LLRPBitList binaryEncoding) {
		super(binaryEncoding);
	}

	public QType(Element element) {
		super(element);
	}

	public static int length() {
		return UnsignedByte.length();
	}
}
