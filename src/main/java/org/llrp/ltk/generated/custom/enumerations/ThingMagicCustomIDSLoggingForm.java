/*
 * Holds an unsigned byte limited to six IDS SL900A logging form codes, 0, 1, 3, 5, 6 and 7, and
 * converts it between int, name, bit list and XML text. The int and bit-list constructors and
 * set(int) check numbers with isValidValue; the String and Element constructors and set(String)
 * check names with isValidName. A failed check throws IllegalArgumentException. getName and
 * getValue map in both directions between the six codes and their names.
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
 * ThingMagicCustomIDSLoggingForm.java,
 * <br> ThingMagic Custom IDS Logging Form.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */
public class ThingMagicCustomIDSLoggingForm extends UnsignedByte implements LLRPEnumeration {

	/* Enumeration Values */
	public static final int IDSSL900A_LOGGINGFORM_DENSE = 0;
	public static final int IDSSL900A_LOGGINGFORM_OUTOFLIMITS = 1;
	/**
	 * The codes are not contiguous: 2 and 4 are skipped, and isValidValue rejects them, so set(4)
	 * throws.
	 */
	public static final int IDSSL900A_LOGGINGFORM_LIMITSCROSSING = 3;
	public static final int IDSSL900A_LOGGINGFORM_IRQ1 = 5;
	public static final int IDSSL900A_LOGGINGFORM_IRQ2 = 6;
	public static final int IDSSL900A_LOGGINGFORM_IRQ1IRQ2 = 7;


	/* Enumeration constructors */
	public ThingMagicCustomIDSLoggingForm(int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public ThingMagicCustomIDSLoggingForm(String name) {
		// A case-sensitive exact match is required; a null name throws NullPointerException from
		// equals.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);
		signed = false;
	}

	public ThingMagicCustomIDSLoggingForm(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		// After decodeBinary, a decoded 2 or 4 throws just like any number above 7.
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustomIDSLoggingForm(Element element) {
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
		// The text is the symbolic name, so a stored 7 is written as
		// IDSSL900A_LOGGINGFORM_IRQ1IRQ2 rather than as 7.
		myelement.setContent(new Text(toString()));
		return myelement;
	}

	Logger logger = Logger.getLogger(ThingMagicCustomIDSLoggingForm.class);

	public String toString() {
		return getName(this.toInteger().intValue());
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_DENSE"))
			return IDSSL900A_LOGGINGFORM_DENSE;
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_OUTOFLIMITS"))
			return IDSSL900A_LOGGINGFORM_OUTOFLIMITS;
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_LIMITSCROSSING"))
			return IDSSL900A_LOGGINGFORM_LIMITSCROSSING;
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_IRQ1"))
			return IDSSL900A_LOGGINGFORM_IRQ1;
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_IRQ2"))
			return IDSSL900A_LOGGINGFORM_IRQ2;
		if (name.equalsIgnoreCase("IDSSL900A_LOGGINGFORM_IRQ1IRQ2"))
			return IDSSL900A_LOGGINGFORM_IRQ1IRQ2;
		// Reached only for unknown names, which the validating callers have already rejected.
		return -1;
	}

	/**
	 * Unlike getValue, this uses equals, so case matters here; the two methods therefore differ
	 * for lower-case input.
	 */
	public boolean isValidName(String name) {
		if (name.equals("IDSSL900A_LOGGINGFORM_DENSE")) return true;
		if (name.equals("IDSSL900A_LOGGINGFORM_OUTOFLIMITS")) return true;
		if (name.equals("IDSSL900A_LOGGINGFORM_LIMITSCROSSING")) return true;
		if (name.equals("IDSSL900A_LOGGINGFORM_IRQ1")) return true;
		if (name.equals("IDSSL900A_LOGGINGFORM_IRQ2")) return true;
		if (name.equals("IDSSL900A_LOGGINGFORM_IRQ1IRQ2")) return true;
		return false;
	}

	public static int length()
	{
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		// Logs a warning and narrows the BigInteger to an int before looking up the name.
		logger.warn("ThingMagicCustomIDSLoggingForm must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value)
	{
		logger.warn("ThingMagicCustomIDSLoggingForm must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (0 == value) {
			return "IDSSL900A_LOGGINGFORM_DENSE";
		}
		if (1 == value) {
			return "IDSSL900A_LOGGINGFORM_OUTOFLIMITS";
		}
		if (3 == value) {
			return "IDSSL900A_LOGGINGFORM_LIMITSCROSSING";
		}
		if (5 == value) {
			return "IDSSL900A_LOGGINGFORM_IRQ1";
		}
		if (6 == value) {
			return "IDSSL900A_LOGGINGFORM_IRQ2";
		}
		if (7 == value) {
			return "IDSSL900A_LOGGINGFORM_IRQ1IRQ2";
		}

		// Unlisted values, including the gaps 2 and 4, produce the empty string.
		return "";
	}

	public boolean isValidValue(int value) {
		// The checked values mirror the six constants exactly; adding a code means updating this
		// test, getName, getValue and isValidName together.
		if (value == 0 || value == 1 || value == 3 || value == 5 || value == 6 || value == 7)
			return true;
		return false;
	}
}
