/*
 * Restricts an unsigned byte to 0 or 1, the two 18K6B modulation depth codes, and converts it
 * between int, name, bit list and XML. Both constructors that take a number check it with
 * isValidValue, while the String and Element constructors check the name with isValidName; each
 * throws IllegalArgumentException when the check fails. toString turns the stored number back into
 * its name through getName, and encodeXML wraps that name in an element.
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
 * ThingMagicCustom18K6BModulationDepth.java,
 * <br> ThingMagic 18K6B Modulation Depth.
 * <br> This class provides a complete implementation of an LLRP-defined enumerated type.
 * <br> This class extends <code>UnsignedByte</code> and implements <code>LLRPEnumeration</code>.
 * @see UnsignedByte
 */
public class ThingMagicCustom18K6BModulationDepth extends UnsignedByte implements LLRPEnumeration {

	/* Enumeration Values */
	public static final int ISO180006B_ModulationDepth99percent = 0;
	/**
	 * Zero is a valid code here: 0 is the 99 percent setting and 1 the 11 percent setting.
	 */
	public static final int ISO180006B_ModulationDepth11percent = 1;


	/* Enumeration constructors */
	public ThingMagicCustom18K6BModulationDepth(int value) {
		super(value);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	public ThingMagicCustom18K6BModulationDepth(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		// getValue ignores case, but the isValidName check above it already demanded an exact
		// match, so the result is always 0 or 1.
		this.value = getValue(name);
		signed = false;
	}

	public ThingMagicCustom18K6BModulationDepth(LLRPBitList binaryEncoding) {
		this.decodeBinary(binaryEncoding);
		// The decoded byte is narrowed to an int and checked; any value other than 0 or 1 aborts
		// construction.
		if (!isValidValue(new Integer(this.toInteger().intValue()).intValue()))
			throw new IllegalArgumentException("Value not allowed");
	}

	public ThingMagicCustom18K6BModulationDepth(Element element) {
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

	Logger logger = Logger.getLogger(ThingMagicCustom18K6BModulationDepth.class);

	public String toString() {
		// The stored value is read through toInteger, so getName(0) yields
		// ISO180006B_ModulationDepth99percent.
		return getName(this.toInteger().intValue());
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("ISO180006B_ModulationDepth99percent"))
			return ISO180006B_ModulationDepth99percent;
		if (name.equalsIgnoreCase("ISO180006B_ModulationDepth11percent"))
			return ISO180006B_ModulationDepth11percent;
		return -1;
	}

	public boolean isValidName(String name) {
		if (name.equals("ISO180006B_ModulationDepth99percent")) return true;
		if (name.equals("ISO180006B_ModulationDepth11percent")) return true;
		return false;
	}

	public static int length()
	{
		return UnsignedByte.length();
	}
	
	private final String getName(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BModulationDepth must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return getName(value.intValue());
	}
	
	/**
	 * Logs a warning on each call, then narrows with intValue, which keeps only the low 32 bits; a
	 * BigInteger of 4294967297 narrows to 1 and passes.
	 */
	private final boolean isValidValue(BigInteger value)
	{
		logger.warn("ThingMagicCustom18K6BModulationDepth must convert BigInteger "
				+ value + " to Integer value " + value.intValue());
		return isValidValue(value.intValue());
	}

	public final String getName(int value) {
		if (0 == value) {
			return "ISO180006B_ModulationDepth99percent";
		}
		if (1 == value) {
			return "ISO180006B_ModulationDepth11percent";
		}

		// Unlisted values give the empty string rather than an exception.
		return "";
	}

	public boolean isValidValue(int value) {
		if (value == 0 || value == 1)
			return true;
		return false;
	}
}
