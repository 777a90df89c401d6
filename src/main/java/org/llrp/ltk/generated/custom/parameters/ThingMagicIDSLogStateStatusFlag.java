/*
 * Holds eight single-bit status flags plus a list of nested custom parameters, and converts them
 * to and from a binary bit list and an XML element. Binary encoding writes the vendor identifier,
 * the subtype, the eight flags one after another, then each nested parameter. decodeBinarySpecific
 * reads them back in the same order and splits the remaining bits into nested parameters using
 * each one's header length. encodeXML requires every flag and writes capitalised element names
 * such as Active and ADError, and decodeXML looks up those same names, filling only the flags it
 * finds. The constructors either set the fixed vendor identifier and subtype or take them from
 * decoded bits.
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
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicIDSLogStateStatusFlag extends Custom implements AccessCommandOpSpecResult
{

	/**
	 * Subtype number that matches what the no-argument and XML constructors store in
	 * parameterSubtype; the two binary constructors take the subtype from the input bits instead.
	 */
	public static final int PARAMETER_SUBTYPE = 83;
	private static final Logger LOGGER = Logger.getLogger(ThingMagicIDSLogStateStatusFlag.class);
	/**
	 * Each of the eight flags occupies one Bit length on the wire, and they follow the subtype
	 * back to back with no padding between them.
	 */
	protected Bit active;
	protected Bit full;
	protected Bit overwritten;
	protected Bit aDError;
	protected Bit lowBattery;
	protected Bit shelfLifeLow;
	protected Bit shelfLifeHigh;
	protected Bit shelfLifeExpired;
	/**
	 * Nested parameters written after the flags; both encoders skip it when null, and every decode
	 * replaces it with a fresh list.
	 */
	private java.util.List<Custom> customList;

	public ThingMagicIDSLogStateStatusFlag() {
		super();
		this.customList = new LinkedList<Custom>();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(83);
	}

	/**
	 * Sets the fixed vendor identifier and subtype before decodeXML, because the XML form carries
	 * neither and decodeXML never assigns them.
	 */
	public ThingMagicIDSLogStateStatusFlag(Element e)
			throws InvalidLLRPMessageException {
		super();
		this.customList = new LinkedList<Custom>();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(83);
		this.decodeXML(e);
	}

	/**
	 * Re-encodes the generic parameter to bits and decodes those bits as this type, so the vendor
	 * identifier and subtype come from the input rather than the constants.
	 */
	public ThingMagicIDSLogStateStatusFlag(Custom custom) {
		this.decodeBinary(custom.encodeBinary());
	}

	public ThingMagicIDSLogStateStatusFlag(LLRPBitList list) {
		this.decodeBinary(list);
	}

	/**
	 * Order must mirror decodeBinarySpecific: vendor identifier, subtype, Active, Full,
	 * Overwritten, ADError, LowBattery, ShelfLifeLow, ShelfLifeHigh, ShelfLifeExpired, then nested
	 * parameters. All flags have the same width, so swapping two here would silently swap their
	 * meanings on decode instead of failing.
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

		if (this.active == null) {
			LOGGER.warn(" active not set");

		}
		resultBitList.append(this.active.encodeBinary());

		if (this.full == null) {
			LOGGER.warn(" full not set");

		}
		resultBitList.append(this.full.encodeBinary());

		if (this.overwritten == null) {
			LOGGER.warn(" overwritten not set");

		}
		resultBitList.append(this.overwritten.encodeBinary());

		if (this.aDError == null) {
			LOGGER.warn(" aDError not set");

		}
		resultBitList.append(this.aDError.encodeBinary());

		if (this.lowBattery == null) {
			LOGGER.warn(" lowBattery not set");

		}
		resultBitList.append(this.lowBattery.encodeBinary());

		if (this.shelfLifeLow == null) {
			LOGGER.warn(" shelfLifeLow not set");

		}
		resultBitList.append(this.shelfLifeLow.encodeBinary());

		if (this.shelfLifeHigh == null) {
			LOGGER.warn(" shelfLifeHigh not set");

		}
		resultBitList.append(this.shelfLifeHigh.encodeBinary());

		if (this.shelfLifeExpired == null) {
			LOGGER.warn(" shelfLifeExpired not set");

		}
		resultBitList.append(this.shelfLifeExpired.encodeBinary());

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
	 * Ignores the namespace argument and uses its own prefixed namespace for the element and its
	 * children. Element names are capitalised and can differ from field names, as aDError becomes
	 * ADError, so decodeXML must use identical spellings or values are lost on a round trip. The
	 * first missing flag throws before the element is returned.
	 */
	public Content encodeXML(String name, Namespace namespace) {
		Namespace tmNamespace = Namespace.getNamespace("thingmagic",
				"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name, tmNamespace);

		if (this.active == null) {
			LOGGER.warn(" active not set");
			throw new MissingParameterException(" active not set");
		} else {
			element.addContent(this.active.encodeXML("Active", tmNamespace));
		}

		if (this.full == null) {
			LOGGER.warn(" full not set");
			throw new MissingParameterException(" full not set");
		} else {
			element.addContent(this.full.encodeXML("Full", tmNamespace));
		}

		if (this.overwritten == null) {
			LOGGER.warn(" overwritten not set");
			throw new MissingParameterException(" overwritten not set");
		} else {
			element.addContent(this.overwritten.encodeXML("Overwritten",
					tmNamespace));
		}

		if (this.aDError == null) {
			LOGGER.warn(" aDError not set");
			throw new MissingParameterException(" aDError not set");
		} else {
			element.addContent(this.aDError.encodeXML("ADError", tmNamespace));
		}

		if (this.lowBattery == null) {
			LOGGER.warn(" lowBattery not set");
			throw new MissingParameterException(" lowBattery not set");
		} else {
			element.addContent(this.lowBattery.encodeXML("LowBattery",
					tmNamespace));
		}

		if (this.shelfLifeLow == null) {
			LOGGER.warn(" shelfLifeLow not set");
			throw new MissingParameterException(" shelfLifeLow not set");
		} else {
			element.addContent(this.shelfLifeLow.encodeXML("ShelfLifeLow",
					tmNamespace));
		}

		if (this.shelfLifeHigh == null) {
			LOGGER.warn(" shelfLifeHigh not set");
			throw new MissingParameterException(" shelfLifeHigh not set");
		} else {
			element.addContent(this.shelfLifeHigh.encodeXML("ShelfLifeHigh",
					tmNamespace));
		}

		if (this.shelfLifeExpired == null) {
			LOGGER.warn(" shelfLifeExpired not set");
			throw new MissingParameterException(" shelfLifeExpired not set");
		} else {
			element.addContent(this.shelfLifeExpired.encodeXML(
					"ShelfLifeExpired", tmNamespace));
		}

		if (this.customList == null) {
			LOGGER.info("customList not set");
		} else {
			for (Custom custom : this.customList) {
				// The child name is the class name with its package prefix removed. replaceAll
				// treats the package name as a regex whose dots match any character, including a
				// literal dot, so a class Custom in package a.b yields "Custom".
				element.addContent(custom.encodeXML(custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName() + ".", ""), tmNamespace));
			}
		}

		return (element);
	}

	/**
	 * Reads from bit 0, so the list must begin at the vendor identifier. After the fixed part the
	 * offset equals two UnsignedInteger lengths plus eight Bit lengths. Any bits past that point
	 * are treated as a sequence of complete nested parameters.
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

		active = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		full = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		overwritten = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		aDError = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		lowBattery = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		shelfLifeLow = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		shelfLifeHigh = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

		shelfLifeExpired = new Bit(binaryList.subList(offset, Bit.length()));
		offset = offset + Bit.length();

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
			// longer than the remaining bits would read past the end, so both abort the decode
			// with IllegalArgumentException.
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
	 * missing child leaves that flag unchanged, so on a freshly built object it stays null, and a
	 * later encodeXML call would then throw MissingParameterException.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		Element activeElement = element.getChild("Active",
				element.getNamespace());
		if (activeElement != null) {
			active = new Bit(activeElement);
		}

		Element fullElement = element.getChild("Full", element.getNamespace());
		if (fullElement != null) {
			full = new Bit(fullElement);
		}

		Element overwrittenElement = element.getChild("Overwritten",
				element.getNamespace());
		if (overwrittenElement != null) {
			overwritten = new Bit(overwrittenElement);
		}

		Element aDErrorElement = element.getChild("ADError",
				element.getNamespace());
		if (aDErrorElement != null) {
			aDError = new Bit(aDErrorElement);
		}

		Element lowBatteryElement = element.getChild("LowBattery",
				element.getNamespace());
		if (lowBatteryElement != null) {
			lowBattery = new Bit(lowBatteryElement);
		}

		Element shelfLifeLowElement = element.getChild("ShelfLifeLow",
				element.getNamespace());
		if (shelfLifeLowElement != null) {
			shelfLifeLow = new Bit(shelfLifeLowElement);
		}

		Element shelfLifeHighElement = element.getChild("ShelfLifeHigh",
				element.getNamespace());
		if (shelfLifeHighElement != null) {
			shelfLifeHigh = new Bit(shelfLifeHighElement);
		}

		Element shelfLifeExpiredElement = element.getChild(
				"ShelfLifeExpired", element.getNamespace());
		if (shelfLifeExpiredElement != null) {
			shelfLifeExpired = new Bit(shelfLifeExpiredElement);
		}

		// The list is reset before reading, so nested parameters from an earlier decode do not
		// pile up.
		this.customList = new LinkedList<Custom>();
		List<?> customElements = element.getChildren("Custom", element.getNamespace());
		if ((customElements == null) || customElements.isEmpty()) {
			LOGGER.info("ThingMagicIDSLogStateStatusFlag misses non optional parameter of type customList" );
		} else {
			for (Object object : customElements) {
				Element customElement = (Element) object;
				this.customList.add(new Custom(customElement));
				LOGGER.debug("adding Custom to customList ");
			}			
		}

	}

	/**
	 * Setters store the given reference directly. Passing null makes encodeXML throw for that
	 * flag, and decoding overwrites whatever was set here.
	 */
	public void setActive(Bit active) {
		this.active = active;
	}

	public void setFull(Bit full) {
		this.full = full;
	}

	public void setOverwritten(Bit overwritten) {
		this.overwritten = overwritten;
	}

	public void setADError(Bit aDError) {
		this.aDError = aDError;
	}

	public void setLowBattery(Bit lowBattery) {
		this.lowBattery = lowBattery;
	}

	public void setShelfLifeLow(Bit shelfLifeLow) {
		this.shelfLifeLow = shelfLifeLow;
	}

	public void setShelfLifeHigh(Bit shelfLifeHigh) {
		this.shelfLifeHigh = shelfLifeHigh;
	}

	public void setShelfLifeExpired(Bit shelfLifeExpired) {
		this.shelfLifeExpired = shelfLifeExpired;
	}

	public void setCustomList(java.util.List<Custom> customList) {
		this.customList = customList;
	}

	public Bit getActive() {
		return this.active;
	}

	public Bit getFull() {
		return this.full;
	}

	public Bit getOverwritten() {
		return this.overwritten;
	}

	public Bit getADError() {
		return this.aDError;
	}

	public Bit getLowBattery() {
		return this.lowBattery;
	}

	public Bit getShelfLifeLow() {
		return this.shelfLifeLow;
	}

	public Bit getShelfLifeHigh() {
		return this.shelfLifeHigh;
	}

	public Bit getShelfLifeExpired() {
		return this.shelfLifeExpired;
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
		String name = "ThingMagicIDSLogStateStatusFlag";
		return name;
	}
}
