/*
 * Represents a vendor-specific LLRP Custom parameter with subtype 7 and converts it between LLRP
 * binary bits and JDOM XML. It carries an optional Gen2Q child, an optional
 * thingMagicTargetStrategy child and any number of further Custom parameters. Constructors fix the
 * vendor identifier and subtype, then fill the children from an XML element through decodeXML or
 * from bits through the inherited decodeBinary. Encoding writes the vendor identifier, the subtype
 * and then the children in one fixed order, and binary decoding expects that order back. The three
 * child fields are shared by the encode, decode and accessor methods.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class Gen2CustomParameters extends Custom {
	/**
	 * Subtype value stored in parameterSubtype by the no-argument and Element constructors.
	 */
	public static final int PARAMETER_SUBTYPE = 7;
	private final static Logger LOGGER = Logger
			.getLogger(Gen2CustomParameters.class);
	/**
	 * parameter <code>Gen2Q</code>
	 */
	private Gen2Q gen2Q;
	/**
	 * parameter <code>ThingMagicTargetStrategy</code>
	 */
	private ThingMagicTargetStrategy thingMagicTargetStrategy;
	/**
	 * parameter <code>Custom</code>
	 */
	private List<Custom> customList = new LinkedList<Custom>();

	public Gen2CustomParameters() {
		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);

	}

	/**
	 * Vendor identifier and subtype are set before decodeXML because decodeXML fills only the
	 * child parameters, never these two fields.
	 */
	public Gen2CustomParameters(Element elem) throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(elem);
	}

	/**
	 * @param unknownParameter
	 * @see Custom
	 */
	public Gen2CustomParameters(Custom unknownParameter) {
		super();
		// Turns a generic Custom back into bits and decodes them, so the vendor identifier and
		// subtype come from those bits rather than being fixed here.
		LLRPBitList bitList = unknownParameter.encodeBinary();
		decodeBinary(bitList);
	}

	/**
	 * @param list
	 * @see LLRPBitList
	 */
	public Gen2CustomParameters(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	/**
	 * Builds the bits as vendorIdentifier, parameterSubtype, then gen2Q and
	 * thingMagicTargetStrategy when non-null, then each customList entry in list order;
	 * decodeBinarySpecific relies on exactly this order.
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {

		LLRPBitList resultBitList = new LLRPBitList();
		if (this.vendorIdentifier == null) {
			Gen2CustomParameters.LOGGER.warn(" vendorIdentifier not set");
		}
		resultBitList.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			Gen2CustomParameters.LOGGER.warn(" parameterSubtype not set");
		}
		resultBitList.append(this.parameterSubtype.encodeBinary());

		if (this.gen2Q != null) {
			Gen2CustomParameters.LOGGER.info(" gen2Q not set");
		resultBitList.append(this.gen2Q.encodeBinary());
		}
		if (this.thingMagicTargetStrategy != null) {
			Gen2CustomParameters.LOGGER.info(" thingMagicTargetStrategy not set");
		resultBitList.append(this.thingMagicTargetStrategy.encodeBinary());
		}
		// A null list, possible through setCustomList(null), writes no custom children, just as an
		// empty list does.
		if (this.customList == null) {
			Gen2CustomParameters.LOGGER.info(" customList not set");
		} else {
		for (Custom aCustomList : this.customList) {
			resultBitList.append(aCustomList.encodeBinary());
		}
		}
		return resultBitList;
	}

	/**
	 * Builds the element in a fixed prefixed namespace, which is also passed to every child, and
	 * adds Gen2Q, the target strategy and the custom entries in that order, skipping null fields.
	 */
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		Namespace defaultNS = Namespace.getNamespace("thingmagic",
				"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name, defaultNS);

		if (this.gen2Q == null) {
			Gen2CustomParameters.LOGGER.info("gen2Q not set");
		} else {
			element.addContent(this.gen2Q.encodeXML(this.gen2Q.getClass().getSimpleName(), defaultNS));
		}
		if (this.thingMagicTargetStrategy == null) {
			Gen2CustomParameters.LOGGER.info("thingMagicTargetStrategy not set");
		} else {
			element.addContent(this.thingMagicTargetStrategy.encodeXML(
					this.thingMagicTargetStrategy.getClass().getSimpleName(), defaultNS));
		}
		if (this.customList == null) {
			Gen2CustomParameters.LOGGER.info("customList not set");
		} else {
			for (Custom customList : this.customList) {
				// The child element name is the class name with its package prefix removed, e.g. a
				// class a.b.Foo yields Foo.
				element.addContent(customList.encodeXML(customList.getClass().getName().replaceAll(
						customList.getClass().getPackage().getName() + ".", ""), defaultNS));
			}
		}
		return element;

	}

	/**
	 * Reads vendorIdentifier and parameterSubtype, then tries the next parameter as Gen2Q, then
	 * the following one as the target strategy, and reads all remaining bits as Custom TLVs. The
	 * position moves forward only on a match, so a parameter that is not Gen2Q is retried as the
	 * target strategy and otherwise ends up in customList.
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
		if(parameterPos<bitList.length()){
			// A set leading bit marks a TV parameter whose 7-bit type follows. Otherwise it is a
			// TLV with 6 reserved bits, a 10-bit type and a 16-bit length in bytes, converted to
			// bits by * 8. For example, a length of 20 gives 160 bits covering the whole
			// parameter, header included.
			if (bitList.get(parameterPos)) {
				parameterTypeNum = new SignedShort(bitList.subList((parameterPos + 1),7));
			} else { // TLV parameter
				parameterTypeNum = new SignedShort(bitList.subList(parameterPos + 6,10));
				parameterLength = new UnsignedShort(bitList.subList((parameterPos + 16),16)).toShort() * 8;
				// Rejects a length that is zero or runs past the end of bitList before any subList
				// is taken with it.
				checkParameterLength(bitList, parameterPos, parameterLength);
			}
				if (parameterTypeNum.equals(Gen2Q.TYPENUM)) {
					if(bitList.get(parameterPos)){
						parameterLength = Gen2Q.length();
					}
					// The slice starts at the parameter's own header, not after it.
					this.gen2Q = new Gen2Q(bitList.subList(parameterPos,parameterLength));
					parameterPos += parameterLength;
				}else{
					LOGGER.info("parameter "+this.gen2Q+" not set");
				}//TyperNum.equals()
		}//length
		if(parameterPos<bitList.length()){
			if (bitList.get(parameterPos)) {
				parameterTypeNum = new SignedShort(bitList.subList((parameterPos + 1),7));
			} else { // TLV parameter
				parameterTypeNum = new SignedShort(bitList.subList(parameterPos + 6,10));
				parameterLength = new UnsignedShort(bitList.subList((parameterPos + 16),16)).toShort() * 8;
				checkParameterLength(bitList, parameterPos, parameterLength);
			}
				if (parameterTypeNum.equals(ThingMagicTargetStrategy.TYPENUM)) {
					if(bitList.get(parameterPos)){
						parameterLength = ThingMagicTargetStrategy.length();
					}
					this.thingMagicTargetStrategy = new ThingMagicTargetStrategy(bitList.subList(parameterPos,parameterLength));
					parameterPos += parameterLength;
				}else{
					LOGGER.info("parameter "+this.thingMagicTargetStrategy+" not set");
				}//TyperNum.equals()
		}//length
		// Each remaining parameter is read as a TLV header regardless of its leading bit, and the
		// loop ends once the position reaches the end of bitList.
		this.customList = new LinkedList<Custom>();
		while (parameterPos < bitList.length()){
			parameterTypeNum = new SignedShort(bitList.subList((parameterPos + 6),10));
			parameterLength = new UnsignedShort(bitList.subList((parameterPos + 16),16)).toShort() * 8;
			checkParameterLength(bitList, parameterPos, parameterLength);
			// Advancing by a checked, positive length guarantees progress, so the loop cannot spin
			// on a zero-length header.
			this.customList.add(new Custom(bitList.subList(parameterPos,parameterLength)));
			parameterPos += parameterLength;
		}//length
	}

	/**
	 * Throws IllegalArgumentException when the length is not positive or exceeds the bits left
	 * after parameterPos; e.g. with 200 bits and position 64, at most 136 bits are accepted.
	 */
	private static void checkParameterLength(LLRPBitList bitList, int parameterPos, int parameterLength) {
		if (parameterLength <= 0 || parameterLength > bitList.length() - parameterPos) {
			throw new IllegalArgumentException("invalid parameter length " + parameterLength
					+ " at position " + parameterPos);
		}
	}

	/**
	 * Looks up children by name in the incoming element's own namespace. A missing Gen2Q or target
	 * strategy only logs and leaves that field unchanged, while customList is replaced by a fresh
	 * list holding each Custom child.
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element elem = element.getChild("Gen2Q",element.getNamespace());
		if (elem != null) {
			this.gen2Q = new Gen2Q(elem);
			LOGGER.info("setting parameter gen2Q for parameter Gen2CustomParameters");
		} else {
		LOGGER.info("Gen2CustomParameters misses non optional parameter of type gen2Q");
		}

		elem = element.getChild("ThingMagicTargetStrategy",element.getNamespace());
		if (elem != null) {
			this.thingMagicTargetStrategy = new ThingMagicTargetStrategy(elem);
			LOGGER.info("setting parameter thingMagicTargetStrategy for parameter Gen2CustomParameters");
		} else {
		LOGGER.info("Gen2CustomParameters misses non optional parameter of type thingMagicTargetStrategy");
		}

		this.customList = new LinkedList<Custom>();
		// Only children named exactly Custom are collected, in document order.
		List<?> paramList = element.getChildren("Custom",element.getNamespace());
		if ((paramList != null) && (!paramList.isEmpty())) {
			for (Object aParamList : paramList) {
				elem = (Element) aParamList;
				this.customList.add(new Custom(elem));
				LOGGER.debug("adding Custom to customList ");
			}
		} else {
		LOGGER.info("Gen2CustomParameters misses non optional parameter of type customList");
		}
	}

	/**
	 * Set the Gen2Q.
	 * 
	 * @param gen2Q
	 *            Gen2Q
	 */
	public void setGen2Q(Gen2Q gen2Q) {
		this.gen2Q = gen2Q;
	}

	/**
	 * Set the ThingMagicTargetStrategy.
	 * 
	 * @param thingMagicTargetStrategy
	 *            ThingMagicTargetStrategy
	 */
	public void setThingMagicTargetStrategy(ThingMagicTargetStrategy thingMagicTargetStrategy) {
		this.thingMagicTargetStrategy = thingMagicTargetStrategy;
	}

	/**
	 * Set the Custom.
	 * 
	 * @param customList
	 *            List<Custom>
	 */
	public void setCustomList(List<Custom> customList) {
		// Stores the given list itself, so later changes to it show up in encoding; null is
		// accepted.
		this.customList = customList;
	}

	/**
	 * Get the Gen2Q.
	 * 
	 * @return Gen2Q
	 */
	public Gen2Q getGen2Q() {
		return this.gen2Q;
	}

	/**
	 * Get the ThingMagicTargetStrategy.
	 * 
	 * @return ThingMagicTargetStrategy
	 */
	public ThingMagicTargetStrategy getThingMagicTargetStrategy() {
		return this.thingMagicTargetStrategy;
	}

	/**
	 * Get the Custom.
	 * 
	 * @return List<Custom>
	 */
	public List<Custom> getCustomList() {
		// Returns the live list, so callers can change the children directly.
		return this.customList;
	}

	/**
	 * add a Custom to the customList.
	 * 
	 * @param customList
	 *            Custom
	 */
	public void addToCustomList(Custom customList) {
		// Recreates the list when setCustomList(null) left no instance.
		if (this.customList == null) {
			this.customList = new LinkedList<Custom>();
		}
		this.customList.add(customList);
	}

	@Override
	public String getName() {
		return "Gen2CustomParameters";
	}

	/**
	 * Always 0; this class declares no fixed encoded length.
	 */
	public static Integer length() {
		return 0;
	}
}
