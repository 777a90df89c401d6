/*
 * Wraps an unsigned byte whose only allowed value is 2, the code named Iso180006b, and converts it
 * between int, name, bit list and XML text. Constructors and set methods throw
 * IllegalArgumentException for any other number or name. toString and encodeXML produce the name
 * "Iso180006b", which the Element constructor accepts back.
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
 * ThingMagicCustomAirProtocolList.java,
 * <br> ThingMagic Custom Air protocol List.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */
public class ThingMagicCustomAirProtocolList extends UnsignedByte implements LLRPEnumeration {

	/* Enumeration Values */
	public static final int Iso180006b = 2;


	/* Enumeration constructors */
	public ThingMagicCustomAirProtocolList(int value) {
		super(value);
		// Only 2 is allowed; 0, 1 and every other number throw.
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public ThingMagicCustomAirProtocolList(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);
		// The name must be exactly "Iso180006b"; "ISO180006B" fails the equals check even though
		// getValue would accept it.
		signed = false;
	}

	public ThingMagicCustomAirProtocolList(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustomAirProtocolList(Element element) {
		// Delegates to the String constructor, so the element text follows the same exact-name
		// rule.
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
		// Assignment happens only after the check, so a failed call leaves the old value.
		this.value = value;
	}

	public Content encodeXML(String name, Namespace ns) {
		Element myelement = new Element(name, ns);
		myelement.setContent(new Text(toString()));
		return myelement;
	}

	Logger logger = Logger.getLogger(ThingMagicCustomAirProtocolList.class);

	public String toString() {
		return getName(this.toInteger().intValue());
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("Iso180006b"))
			return Iso180006b;
		// Returns -1 for any other name; callers that check isValidName first never see it.
		return -1;
	}

	public boolean isValidName(String name) {
		if (name.equals("Iso180006b")) return true;
		return false;
	}

	public static int length()
	{
		// Returns the base type's length, so this enumeration encodes in the same width as an
		// UnsignedByte.
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		logger.warn("ThingMagicCustomAirProtocolList must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		// Logs a warning, then narrows with intValue before the name lookup.
		return getName(value.intValue());
	}
	
	private final boolean isValidValue(BigInteger value)
	{
		logger.warn("ThingMagicCustomAirProtocolList must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (2 == value) {
			return "Iso180006b";
		}

		return "";
	}

	public boolean isValidValue(int value) {
		if (value == 2)
			return true;
		return false;
	}
}
