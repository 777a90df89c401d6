/*
 * Represents a vendor-specific LLRP Custom parameter with subtype 14 and converts it between LLRP
 * bits and JDOM XML. It holds a Q type value, an initial Q value byte and any number of nested
 * Custom parameters. Constructors fix the vendor identifier and subtype, or take them from bits.
 * Binary encoding writes the vendor identifier, subtype, gen2QType, initQValue and then the custom
 * entries, and decodeBinarySpecific reads them back in the same order, using fixed widths for the
 * two values. XML encoding requires both values.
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
import org.llrp.ltk.generated.custom.enumerations.QType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class Gen2Q extends Custom{
	public static final int PARAMETER_SUBTYPE = 14;
	private final static Logger LOGGER = Logger
			.getLogger(Gen2Q.class);
	/**
	 * type <code>gen2QType</code>
	 */
	protected QType gen2QType;
	/**
	 * type <code>initQValue</code>
	 */
	protected UnsignedByte initQValue;
	/**
	 * parameter <code>Custom</code>
	 */
	private List<Custom> customList = new LinkedList<Custom>();

	public Gen2Q() {
		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * decodeXML fills only gen2QType, initQValue and customList, so the vendor identifier and
	 * subtype must be set here first.
	 */
	public Gen2Q(Element elem) throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(elem);
	}

	/**
	 * @param unknownParameter
	 * @see Custom
	 */
	public Gen2Q(Custom unknownParameter) {
		super();
		// Re-encodes the generic Custom to bits and decodes them, taking the vendor identifier and
		// subtype from those bits.
		LLRPBitList bitList = unknownParameter.encodeBinary();
		decodeBinary(bitList);
	}

	/**
	 * @param list
	 * @see LLRPBitList
	 */
	public Gen2Q(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	/**
	 * Appends fields in the order decodeBinarySpecific expects: the two header values,
	 * QType.length() bits of gen2QType, UnsignedByte.length() bits of initQValue, then each custom
	 * entry.
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {

		LLRPBitList resultBitList = new LLRPBitList();
		if (this.vendorIdentifier == null) {
			Gen2Q.LOGGER.warn(" vendorIdentifier not set");
		}
		resultBitList.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			Gen2Q.LOGGER.warn(" parameterSubtype not set");
		}
		resultBitList.append(this.parameterSubtype.encodeBinary());

		if (this.gen2QType == null) {
			Gen2Q.LOGGER.warn(" gen2QType not set");
		}
		resultBitList.append(this.gen2QType.encodeBinary());
		if (this.initQValue == null) {
			Gen2Q.LOGGER.warn(" initQValue not set");
		}
		resultBitList.append(this.initQValue.encodeBinary());
		if (this.customList == null) {
			Gen2Q.LOGGER.info(" customList not set");
		} else {
		for (Custom aCustomList : this.customList) {
			resultBitList.append(aCustomList.encodeBinary());
		}
		}
		return resultBitList;
	}

	@Override
	public Content encodeXML(String name, Namespace namespace) {
		Namespace defaultNS = Namespace.getNamespace("thingmagic",
				"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name, defaultNS);

		// Both values are required in XML; a null one throws MissingParameterException before any
		// element is returned.
		if (this.gen2QType == null) {
			Gen2Q.LOGGER.warn(" gen2QType not set");
			throw new MissingParameterException(" gen2QType not set");
		}
		element.addContent(this.gen2QType.encodeXML("Gen2QType", defaultNS));
		if (this.initQValue == null) {
			Gen2Q.LOGGER.warn(" initQValue not set");
			throw new MissingParameterException(" initQValue not set");
		}
		element.addContent(this.initQValue.encodeXML("InitQValue", defaultNS));
		if (this.customList == null) {
			Gen2Q.LOGGER.info("customList not set");
		} else {
			for (Custom customList : this.customList) {
				// The child element name is the class name without its package prefix, e.g.
				// a.b.Foo becomes Foo.
				element.addContent(customList.encodeXML(customList.getClass().getName().replaceAll(
						customList.getClass().getPackage().getName() + ".", ""), defaultNS));
			}
		}
		return element;

	}

	/**
	 * Reads fixed-width fields: two UnsignedInteger values, then QType.length() bits for gen2QType
	 * and UnsignedByte.length() bits for initQValue. Every bit after that must form a sequence of
	 * TLV Custom parameters.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList bitList) {
		int parameterPos = 0;
		int parameterLength = 0;

		this.vendorIdentifier = new UnsignedInteger(bitList.subList(parameterPos,UnsignedInteger.length()));
		parameterPos += UnsignedInteger.length();
		this.parameterSubtype = new UnsignedInteger(bitList.subList(parameterPos,UnsignedInteger.length()));
		parameterPos += UnsignedInteger.length();
		SignedShort parameterTypeNum;
		this.gen2QType = new QType(bitList.subList(parameterPos,QType.length()));
		parameterPos += QType.length();
		this.initQValue = new UnsignedByte(bitList.subList(parameterPos,UnsignedByte.length()));
		parameterPos += UnsignedByte.length();
		this.customList = new LinkedList<Custom>();
		while (parameterPos < bitList.length()){
			parameterTypeNum = new SignedShort(bitList.subList((parameterPos + 6),10));
			// The 16-bit length field counts bytes, so * 8 gives bits; e.g. 12 becomes 96,
			// measured from the parameter's own start.
			parameterLength = new UnsignedShort(bitList.subList((parameterPos + 16),16)).toShort() * 8;
			// Zero or overlong lengths throw, which also keeps the loop from stalling or slicing
			// past the end.
			if (parameterLength <= 0 || parameterLength > bitList.length() - parameterPos) {
				throw new IllegalArgumentException("invalid parameter length " + parameterLength
						+ " at position " + parameterPos);
			}
			this.customList.add(new Custom(bitList.subList(parameterPos,parameterLength)));
			parameterPos += parameterLength;
		}//length
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		// A missing Gen2QType or InitQValue child leaves that field as it was, which can be null
		// and then makes encodeXML throw.
		Element elem = element.getChild("Gen2QType",element.getNamespace());
		if (elem != null) {
		this.gen2QType = new QType(elem);
		}
		elem = element.getChild("InitQValue",element.getNamespace());
		if (elem != null) {
		this.initQValue = new UnsignedByte(elem);
		}

		// customList is replaced on every call; with no Custom children it stays empty and a
		// message is only logged.
		this.customList = new LinkedList<Custom>();
		List<?> paramList = element.getChildren("Custom",element.getNamespace());
		if ((paramList != null) && (!paramList.isEmpty())) {
			for (Object aParamList : paramList) {
				elem = (Element) aParamList;
				this.customList.add(new Custom(elem));
				LOGGER.debug("adding Custom to customList ");
			}
		} else {
		LOGGER.info("Gen2Q misses non optional parameter of type customList");
		}
	}

	/**
	 * Set the Gen2QType.
	 * 
	 * @param gen2QType
	 *            QType
	 */
	public void setGen2QType(QType gen2QType) {
		this.gen2QType = gen2QType;
	}

	/**
	 * Set the InitQValue.
	 * 
	 * @param initQValue
	 *            UnsignedByte
	 */
	public void setInitQValue(UnsignedByte initQValue) {
		this.initQValue = initQValue;
	}

	/**
	 * Set the Custom.
	 * 
	 * @param customList
	 *            List<Custom>
	 */
	public void setCustomList(List<Custom> customList) {
		// Keeps the caller's list reference; null is allowed and addToCustomList recovers from it.
		this.customList = customList;
	}

	/**
	 * Get the Gen2QType.
	 * 
	 * @return QType
	 */
	public QType getGen2QType() {
		return this.gen2QType;
	}

	/**
	 * Get the InitQValue.
	 * 
	 * @return UnsignedByte
	 */
	public UnsignedByte getInitQValue() {
		return this.initQValue;
	}

	/**
	 * Get the Custom.
	 * 
	 * @return List<Custom>
	 */
	public List<Custom> getCustomList() {
		// Returns the live list, not a copy made here.
		return this.customList;
	}

	/**
	 * add a Custom to the customList.
	 * 
	 * @param customList
	 *            Custom
	 */
	public void addToCustomList(Custom customList) {
		// Recreates the list if it was set to null, so adding never fails on a missing list.
		if (this.customList == null) {
			this.customList = new LinkedList<Custom>();
		}
		this.customList.add(customList);
	}

	@Override
	public String getName() {
		return "Gen2Q";
	}

	/**
	 * Always 0; no fixed encoded length is declared.
	 */
	public static Integer length() {
		return 0;
	}
}
