// Stand-in for the missing part of the LLRP toolkit (org.llrp.ltk), written from the calls of the generated classes.
package org.llrp.ltk.generated.custom.parameters;

import org.jdom.Element;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;

/**
 * ThingMagicDenatranIAVCommandRequest, a vendor Custom parameter. Its fields are not in this code base, so it keeps its body the
 * way Custom does (vendor identifier, subtype, data).
 */
public class ThingMagicDenatranIAVCommandRequest extends Custom {

	public ThingMagicDenatranIAVCommandRequest(LLRPBitList list) {
		super(list);
	}

	public ThingMagicDenatranIAVCommandRequest(Element element) throws InvalidLLRPMessageException {
		super(element);
	}

	/**
	 * @return 0: a Custom parameter has no fixed (TV) length, its header gives the length
	 */
	public static Integer length() {
		return 0;
	}
}
