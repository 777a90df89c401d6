/*
 * Keeps one of two 18K6B link frequency codes, 40 or 160, in an unsigned byte and moves it between
 * int, name, bit list and XML text. Every way of setting the value goes through isValidValue or
 * isValidName, and either check failing raises IllegalArgumentException. toString, and so
 * encodeXML, emit the symbolic name, for example getName(160) gives
 * ISO180006B_LINKFREQUENCY_160KHZ, and the Element constructor parses that same name back.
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
 * ThingMagicCustom18K6BLinkFrequency.java,
 * <br> ThingMagic 18K6B Link frequency.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */

public class ThingMagicCustom18K6BLinkFrequency extends UnsignedByte implements LLRPEnumeration {

/* Enumeration Values */
	public static final int ISO180006B_LINKFREQUENCY_40KHZ = 40;
	public static final int ISO180006B_LINKFREQUENCY_160KHZ = 160;


	/* Enumeration constructors */
	public ThingMagicCustom18K6BLinkFrequency(int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * Only the exact names pass; the number is then found with getValue, and the object is marked
	 * unsigned.
	 */
	public ThingMagicCustom18K6BLinkFrequency(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);
		signed = false;
	}

	public ThingMagicCustom18K6BLinkFrequency(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustom18K6BLinkFrequency(Element element) {
		// The element's text is read as a name, so it accepts exactly what encodeXML writes;
		// surrounding whitespace fails the equals match and throws.
		this(element.getText());
	}

	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name);
	}

	public final void set(int value) {
		// Validation comes before assignment, so a rejected value such as 100 leaves the current
		// value unchanged.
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

	Logger logger = Logger.getLogger(ThingMagicCustom18K6BLinkFrequency.class);

	public String toString() {
		return getName(this.toInteger().intValue());
	}

	/**
	 * Matching here ignores case and returns -1 for unknown names; the constructor and set(String)
	 * call it only after isValidName passes, so they never store -1.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("ISO180006B_LINKFREQUENCY_40KHZ"))
			return ISO180006B_LINKFREQUENCY_40KHZ;
		if (name.equalsIgnoreCase("ISO180006B_LINKFREQUENCY_160KHZ"))
			return ISO180006B_LINKFREQUENCY_160KHZ;
		return -1;
	}

	public boolean isValidName(String name) {
		if (name.equals("ISO180006B_LINKFREQUENCY_40KHZ")) return true;
		if (name.equals("ISO180006B_LINKFREQUENCY_160KHZ")) return true;
		return false;
	}

	public static int length()
	{
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BLinkFrequency must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BLinkFrequency must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (40 == value) {
			return "ISO180006B_LINKFREQUENCY_40KHZ";
		}
		if (160 == value) {
			return "ISO180006B_LINKFREQUENCY_160KHZ";
		}

		// Any value other than 40 or 160 maps to the empty string, which would then become the XML
		// text.
		return "";
	}

	public boolean isValidValue(int value) {
		if (value == 40 || value == 160)
			return true;
		return false;
	}
}
