/*
 * Holds four unsigned byte limit values plus a list of nested custom parameters, and converts them
 * to and from a binary bit list and an XML element. Binary encoding writes the vendor identifier,
 * the subtype, the four bytes in a fixed order, then each nested parameter. Binary decoding reads
 * the same order back and splits the remaining bits into nested parameters using each one's header
 * length. XML encoding requires all four values, while XML decoding fills only those it finds.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicIDSLogStateLimitCounter extends Custom implements
		AccessCommandOpSpecResult
{

	/**
	 * Subtype number that matches what the no-argument and XML constructors store in
	 * parameterSubtype; the two binary constructors take the subtype from the input bits instead.
	 */
	public static final int PARAMETER_SUBTYPE = 81;
	private static final Logger LOGGER = Logger.getLogger(ThingMagicIDSLogStateLimitCounter.class);
	protected UnsignedByte extremeLower;
	protected UnsignedByte lower;
	protected UnsignedByte upper;
	protected UnsignedByte extremeUpper;
	/**
	 * Nested parameters written after the four bytes; both encoders skip it when null, and every
	 * decode replaces it with a fresh list.
	 */
	private java.util.List<Custom> customList;

	public ThingMagicIDSLogStateLimitCounter() {
		super();
		this.customList = new LinkedList<Custom>();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(81);
	}

	/**
	 * Sets the fixed vendor identifier and subtype before decodeXML, because the XML form carries
	 * neither and decodeXML never assigns them.
	 */
	public ThingMagicIDSLogStateLimitCounter(Element e)
			throws InvalidLLRPMessageException {
		super();
		this.customList = new LinkedList<Custom>();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(81);
		this.decodeXML(e);
	}

	/**
	 * Re-encodes the generic parameter to bits and decodes those bits as this type, so the vendor
	 * identifier and subtype come from the input rather than the constants.
	 */
	public ThingMagicIDSLogStateLimitCounter(Custom custom) {
		this.decodeBinary(custom.encodeBinary());
	}

	public ThingMagicIDSLogStateLimitCounter(LLRPBitList list) {
		this.decodeBinary(list);
	}

	/**
	 * Field order here must mirror decodeBinarySpecific: vendor identifier, subtype, extremeLower,
	 * lower, upper, extremeUpper, then nested parameters. Reordering would shift every later value
	 * on decode.
	 */
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBitList = new LLRPBitList();
		if (this.vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");

		}
		resultBitList.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			LOGGER.warn(" parameterSubtype not set");

		}
		resultBitList.append(this.parameterSubtype.encodeBinary());

		if (this.extremeLower == null) {
			LOGGER.warn(" extremeLower not set");

		}
		resultBitList.append(this.extremeLower.encodeBinary());

		if (this.lower == null) {
			LOGGER.warn(" lower not set");

		}
		resultBitList.append(this.lower.encodeBinary());

		if (this.upper == null) {
			LOGGER.warn(" upper not set");

		}
		resultBitList.append(this.upper.encodeBinary());

		if (this.extremeUpper == null) {
			LOGGER.warn(" extremeUpper not set");

		}
		resultBitList.append(this.extremeUpper.encodeBinary());

		if (this.customList == null) {
			LOGGER.info(" customList not set");
		} else {
			for (Custom custom : this.customList) {
				resultBitList.append(custom.encodeBinary());
			}
		}

		return (resultBitList);
	}

	/**
	 * Ignores the namespace argument and places the element and all its children in its own
	 * prefixed namespace. The first missing limit throws MissingParameterException, so no partial
	 * element is returned.
	 */
	public Content encodeXML(String name, Namespace namespace) {
		Namespace tmNamespace = Namespace.getNamespace("thingmagic",
				"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name, tmNamespace);

		if (this.extremeLower == null) {
			LOGGER.warn(" extremeLower not set");
			throw new MissingParameterException(" extremeLower not set");
		} else {
			element.addContent(this.extremeLower.encodeXML("extremeLower",
					tmNamespace));
		}

		if (this.lower == null) {
			LOGGER.warn(" lower not set");
			throw new MissingParameterException(" lower not set");
		} else {
			element.addContent(this.lower.encodeXML("lower", tmNamespace));
		}

		if (this.upper == null) {
			LOGGER.warn(" upper not set");
			throw new MissingParameterException(" upper not set");
		} else {
			element.addContent(this.upper.encodeXML("upper", tmNamespace));
		}

		if (this.extremeUpper == null) {
			LOGGER.warn(" extremeUpper not set");
			throw new MissingParameterException(" extremeUpper not set");
		} else {
			element.addContent(this.extremeUpper.encodeXML("extremeUpper",
					tmNamespace));
		}

		if (this.customList == null) {
			LOGGER.info("customList not set");
		} else {
			// The child name is the class name with its package prefix removed. replaceAll treats
			// the package name as a regex whose dots match any character, including a literal dot,
			// so a class Custom in package a.b yields "Custom".
			for (Custom custom : this.customList) {
				element.addContent(custom.encodeXML(custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName() + ".", ""), tmNamespace));
			}
		}

		return (element);
	}

	/**
	 * Reads from bit 0, so the list must begin at the vendor identifier. After the fixed fields
	 * the offset equals two UnsignedInteger lengths plus four UnsignedByte lengths, and any bits
	 * beyond that are parsed as nested parameters.
	 */
	protected void decodeBinarySpecific(LLRPBitList binaryList) {
		int offset = 0;

		// subList takes a start position and a length
		vendorIdentifier = new UnsignedInteger(binaryList.subList(
				offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binaryList.subList(
				offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		extremeLower = new UnsignedByte(binaryList.subList(offset,
				UnsignedByte.length()));
		offset = offset + UnsignedByte.length();

		lower = new UnsignedByte(binaryList.subList(offset,
				UnsignedByte.length()));
		offset = offset + UnsignedByte.length();

		upper = new UnsignedByte(binaryList.subList(offset,
				UnsignedByte.length()));
		offset = offset + UnsignedByte.length();

		extremeUpper = new UnsignedByte(binaryList.subList(offset,
				UnsignedByte.length()));
		offset = offset + UnsignedByte.length();

		int length = 0;

		this.customList = new LinkedList<Custom>();
		// Each nested parameter is sized from its own header. The length field counts bytes, so a
		// value of 12 gives 96 bits, and masking with 0xFFFF keeps the value in the range 0 to
		// 65535 even when the short is negative.
		while (offset < binaryList.length()) {
			// parameter type: 10 bits starting at bit 6 of the header
			new SignedShort(binaryList.subList(offset + 6, 10));
			// parameter length in bytes: 16 bits starting at bit 16
			length = (new UnsignedShort(binaryList.subList(offset + 16, 16))
					.toShort() & 0xFFFF) * 8;
			// A zero length would never advance the offset and would loop forever, and a length
			// longer than the remaining bits would read past the end, so both abort the decode.
			if (length <= 0 || length > binaryList.length() - offset) {
				LOGGER.warn("invalid custom parameter length: " + length);
				throw new IllegalArgumentException(
						"invalid custom parameter length: " + length);
			}
			this.customList.add(new Custom(binaryList.subList(offset, length)));
			offset = offset + length;
		}
	}

	/**
	 * Looks up children in the element's own namespace, which matches what encodeXML writes. A
	 * missing child leaves that field unchanged, so it stays null on a freshly built object.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		Element extremeLowerElement = element.getChild("extremeLower",
				element.getNamespace());
		if (extremeLowerElement != null) {
			extremeLower = new UnsignedByte(extremeLowerElement);
		}

		Element lowerElement = element.getChild("lower", element.getNamespace());
		if (lowerElement != null) {
			lower = new UnsignedByte(lowerElement);
		}

		Element upperElement = element.getChild("upper", element.getNamespace());
		if (upperElement != null) {
			upper = new UnsignedByte(upperElement);
		}

		Element extremeUpperElement = element.getChild("extremeUpper",
				element.getNamespace());
		if (extremeUpperElement != null) {
			extremeUpper = new UnsignedByte(extremeUpperElement);
		}

		// The list is reset before reading, so nested parameters from an earlier decode do not
		// pile up.
		this.customList = new LinkedList<Custom>();
		List<?> customElements = element.getChildren("Custom", element.getNamespace());
		if ((customElements == null) || customElements.isEmpty()) {
			LOGGER.info("ThingMagicIDSLogStateLimitCounter misses non optional parameter of type customList" );
		} else {
			for (Object object : customElements) {
				Element customElement = (Element) object;
				this.customList.add(new Custom(customElement));
				LOGGER.debug("adding Custom to customList ");
			}			
		}

	}

	public void setextremeLower(UnsignedByte extremeLower) {
		this.extremeLower = extremeLower;
	}

	public void setlower(UnsignedByte lower) {
		this.lower = lower;
	}

	public void setupper(UnsignedByte upper) {
		this.upper = upper;
	}

	public void setextremeUpper(UnsignedByte extremeUpper) {
		this.extremeUpper = extremeUpper;
	}

	public void setCustomList(java.util.List<Custom> customList) {
		this.customList = customList;
	}

	public UnsignedByte getextremeLower() {
		return this.extremeLower;
	}

	public UnsignedByte getlower() {
		return this.lower;
	}

	public UnsignedByte getupper() {
		return this.upper;
	}

	public UnsignedByte getextremeUpper() {
		return this.extremeUpper;
	}

	public java.util.List<Custom> getCustomList() {
		return this.customList;
	}

	/**
	 * Recreates the list when setCustomList stored null, so adding still works after that.
	 */
	public void addToCustomList(Custom custom) {
		if (this.customList == null) {
			this.customList = new java.util.LinkedList<Custom>();
		}
		this.customList.add(custom);
	}

	public static Integer length() {
		return 0;
	}

	public String getName() {
		String name = "ThingMagicIDSLogStateLimitCounter";
		return name;
	}

}
