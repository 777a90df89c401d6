/*
 * Holds an unsigned byte that may only be 1 or 4, the two 18K6B delimiter codes, and converts it
 * between int, symbolic name, bit list and XML text. Each constructor and each set method checks
 * the value or name and throws IllegalArgumentException for anything outside the two codes.
 * getName and getValue translate between numbers and names, and encodeXML writes the name, which
 * the Element constructor reads back.
 */
package org.llrp.ltk.generated.custom.enumerations;

import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * ThingMagicCustom18K6BDelimiter.java,
 * <br> ThingMagic 18K6B Delimiter.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */

public class ThingMagicCustom18K6BDelimiter extends UnsignedByte implements LLRPEnumeration {

/* Enumeration Values */
	public static final int ISO180006B_Delimiter1 = 1;
	/**
	 * Values 2 and 3 lie between the two constants but isValidValue rejects them, so set(2)
	 * throws.
	 */
	public static final int ISO180006B_Delimiter4 = 4;


	/* Enumeration constructors */
	public ThingMagicCustom18K6BDelimiter(int value) {
		super(value);
		// The base constructor stores the value before this check runs, but throwing here means
		// the rejected object never reaches the caller.
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * The name check is case-sensitive, so "iso180006b_delimiter1" throws even though getValue
	 * would match it; a null name throws NullPointerException from equals.
	 */
	public ThingMagicCustom18K6BDelimiter(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);
		signed = false;
	}

	public ThingMagicCustom18K6BDelimiter(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		// decodeBinary fills the value from the bit list, and the decoded number must then be 1 or
		// 4 or construction fails.
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustom18K6BDelimiter(Element element) {
		this(element.getText());
	}

	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name);
	}

	public final void set(int value) {
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}

	public Content encodeXML(String name, Namespace ns) {
		Element myelement = new Element(name, ns);
		myelement.setContent(new Text(toString()));
		return myelement;
	}

	Logger logger = Logger.getLogger(ThingMagicCustom18K6BDelimiter.class);

	public String toString() {
		return getName(this.toInteger().intValue());
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("ISO180006B_Delimiter1"))
			return ISO180006B_Delimiter1;
		if (name.equalsIgnoreCase("ISO180006B_Delimiter4"))
			return ISO180006B_Delimiter4;
		return -1;
	}

	public boolean isValidName(String name) {
		if (name.equals("ISO180006B_Delimiter1")) return true;
		if (name.equals("ISO180006B_Delimiter4")) return true;
		return false;
	}

	public static int length()
	{
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BDelimiter must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BDelimiter must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (1 == value) {
			return "ISO180006B_Delimiter1";
		}
		if (4 == value) {
			return "ISO180006B_Delimiter4";
		}

		return "";
	}

	public boolean isValidValue(int value) {
		if (value == 1 || value == 4)
			return true;
		return false;
	}
}
