/*
 * Restricts an unsigned byte to four IDS SL900A password level codes, 0 to 3, and converts it
 * between int, name, bit list and XML text. Values are checked with isValidValue and names with
 * isValidName before the object is built or changed, and failures throw IllegalArgumentException.
 * toString, through getName, gives the symbolic name that encodeXML writes and the Element
 * constructor parses back.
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
 * ThingMagicCustomIDSPasswordLevel.java,
 * <br> ThingMagic Custom IDS Password Level.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */
public class ThingMagicCustomIDSPasswordLevel extends UnsignedByte implements LLRPEnumeration {

	/* Enumeration Values */
	public static final int IDSSL900A_PASSWORD_NOTALLOWED = 0;
	public static final int IDSSL900A_PASSWORD_SYSTEM = 1;
	public static final int IDSSL900A_PASSWORD_APPLICATION = 2;
	/**
	 * The codes are contiguous from 0 to 3, so any number above 3 or below 0 is rejected.
	 */
	public static final int IDSSL900A_PASSWORD_MEASUREMENT = 3;


	/* Enumeration constructors */
	public ThingMagicCustomIDSPasswordLevel(int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * A null name throws NullPointerException from equals before the IllegalArgumentException path
	 * is reached.
	 */
	public ThingMagicCustomIDSPasswordLevel(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);
		signed = false;
	}

	public ThingMagicCustomIDSPasswordLevel(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		// The decoded number is checked against the four codes; a decoded 4, for example, throws.
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustomIDSPasswordLevel(Element element) {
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
		// This runs only after the check, so the stored value stays unchanged on failure.
		this.value = value;
	}

	public Content encodeXML(String name, Namespace ns) {
		Element myelement = new Element(name, ns);
		myelement.setContent(new Text(toString()));
		return myelement;
	}

	Logger logger = Logger.getLogger(ThingMagicCustomIDSPasswordLevel.class);

	public String toString() {
		// For a stored 2 this returns IDSSL900A_PASSWORD_APPLICATION.
		return getName(this.toInteger().intValue());
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("IDSSL900A_PASSWORD_NOTALLOWED"))
			return IDSSL900A_PASSWORD_NOTALLOWED;
		if (name.equalsIgnoreCase("IDSSL900A_PASSWORD_SYSTEM"))
			return IDSSL900A_PASSWORD_SYSTEM;
		if (name.equalsIgnoreCase("IDSSL900A_PASSWORD_APPLICATION"))
			return IDSSL900A_PASSWORD_APPLICATION;
		if (name.equalsIgnoreCase("IDSSL900A_PASSWORD_MEASUREMENT"))
			return IDSSL900A_PASSWORD_MEASUREMENT;
		// Lookup ignores case and returns -1 when nothing matches.
		return -1;
	}

	public boolean isValidName(String name) {
		if (name.equals("IDSSL900A_PASSWORD_NOTALLOWED")) return true;
		if (name.equals("IDSSL900A_PASSWORD_SYSTEM")) return true;
		if (name.equals("IDSSL900A_PASSWORD_APPLICATION")) return true;
		if (name.equals("IDSSL900A_PASSWORD_MEASUREMENT")) return true;
		return false;
	}

	public static int length()
	{
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		logger.warn("ThingMagicCustomIDSPasswordLevel must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value)
	{
		// Logs a warning, then narrows with intValue, which keeps only the low 32 bits before the
		// range check.
		logger.warn("ThingMagicCustomIDSPasswordLevel must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (0 == value) {
			return "IDSSL900A_PASSWORD_NOTALLOWED";
		}
		if (1 == value) {
			return "IDSSL900A_PASSWORD_SYSTEM";
		}
		if (2 == value) {
			return "IDSSL900A_PASSWORD_APPLICATION";
		}
		if (3 == value) {
			return "IDSSL900A_PASSWORD_MEASUREMENT";
		}

		// Values outside 0 to 3 map to the empty string.
		return "";
	}

	public boolean isValidValue(int value) {
		// This check must list the same codes as getName so that every accepted value has a name
		// for toString and XML.
		if (value == 0 || value == 1 || value == 2 || value == 3)
			return true;
		return false;
	}
}
