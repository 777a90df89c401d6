/*
 * Models a vendor-specific LLRP Custom parameter made of fourteen Bit flags, a two-bit reserved
 * field and a trailing list of nested Custom parameters, and converts it between field values,
 * LLRP binary and JDOM XML. Binary encoding writes the vendor identifier and subtype, then the
 * flags in a fixed order, the reserved bits and each nested Custom. decodeBinarySpecific reads the
 * same fields in the same order by slicing at a running offset. XML encoding emits one child
 * element per flag under a fixed vendor namespace and throws if any flag is null, while decodeXML
 * fills only the flags whose child elements are present. The Element, bit-list and Custom
 * constructors each end in a decode call, and the setters let a caller fill the flags before
 * encoding.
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
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * A typed view of one Custom parameter, tagged by the vendor identifier and subtype set in the
 * constructors. The fourteen Bit fields are protected so subclasses can reach them, while
 * reserved0 and customList stay private.
 */
@SuppressWarnings("unused")
public class ThingMagicNXPConfigWord extends Custom
{
	/**
	 * Written into parameterSubtype by the no-argument and Element constructors, so an encoded
	 * parameter carries it right after the vendor identifier.
	 */
	public static final int PARAMETER_SUBTYPE = 55;

	// Logger
	private static final Logger LOGGER = Logger.getLogger(ThingMagicNXPConfigWord.class);

	// Instance Variable Declarations - Name - Type
	protected Bit pSFAlarm;
	protected Bit readProtectTID;
	protected Bit readProtectEPC;
	protected Bit readProtectUser;
	protected Bit privacyMode;
	protected Bit digitalOutput;
	protected Bit maxBackscatterStrength;
	protected Bit conditionalReadRangeReduction_OpenShort;
	protected Bit conditionalReadRangeReduction_OnOff;
	protected Bit dataMode;
	protected Bit transparentMode;
	protected Bit invertDigitalOutput;
	protected Bit externalSupply;
	protected Bit tamperAlarm;
	/**
	 * Two padding bits appended after tamperAlarm. Nothing in this class changes them, and
	 * decodeBinarySpecific steps over their width instead of reading them.
	 */
	private BitList reserved0 = new BitList(2);
	/**
	 * Starts as an empty list rather than null. It can become null through setCustomList, and both
	 * encoders then log and skip it.
	 */
	private List<Custom> customList = new LinkedList<Custom>();

	/**
	 * Only the vendor identifier and subtype are set here. Every flag stays null until its setter
	 * is called, and encodeXML throws while any flag is null.
	 */
	public ThingMagicNXPConfigWord()
	{
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicNXPConfigWord.PARAMETER_SUBTYPE);
	}

	/**
	 * The identifiers must be set here because decodeXML reads only the flags and Custom children,
	 * never the identifiers.
	 */
	public ThingMagicNXPConfigWord( Element element ) throws InvalidLLRPMessageException
	{
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicNXPConfigWord.PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * Unlike the other constructors, this one does not preset the identifiers.
	 * decodeBinarySpecific reads both from the first bits of the input, so they reflect what was
	 * received.
	 */
	public ThingMagicNXPConfigWord( LLRPBitList binaryRepresentation )
	{
		decodeBinary(binaryRepresentation);
	}

	/**
	 * create a LLRP parameter representation containing a binary representation of the current parameter
	 *
	 * @return a binary representation of the current parameter
	 */
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Fields are appended in exactly the order decodeBinarySpecific slices them, so reordering
		// either side shifts every later field on decode.
		LLRPBitList binaryRepresentation = new LLRPBitList();

		if (vendorIdentifier == null)
		{
			LOGGER.warn(" vendorIdentifier not set");
		}
		binaryRepresentation.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null)
		{
			LOGGER.warn(" parameterSubtype not set");
		}
		binaryRepresentation.append(parameterSubtype.encodeBinary());

		if (pSFAlarm == null)
		{
			LOGGER.warn(" pSFAlarm not set");
		}
		binaryRepresentation.append(pSFAlarm.encodeBinary());

		if (readProtectTID == null)
		{
			LOGGER.warn(" readProtectTID not set");
		}
		binaryRepresentation.append(readProtectTID.encodeBinary());

		if (readProtectEPC == null)
		{
			LOGGER.warn(" readProtectEPC not set");
		}
		binaryRepresentation.append(readProtectEPC.encodeBinary());

		if (readProtectUser == null)
		{
			LOGGER.warn(" readProtectUser not set");
		}
		binaryRepresentation.append(readProtectUser.encodeBinary());

		if (privacyMode == null)
		{
			LOGGER.warn(" privacyMode not set");
		}
		binaryRepresentation.append(privacyMode.encodeBinary());

		if (digitalOutput == null)
		{
			LOGGER.warn(" digitalOutput not set");
		}
		binaryRepresentation.append(digitalOutput.encodeBinary());

		if (maxBackscatterStrength == null)
		{
			LOGGER.warn(" maxBackscatterStrength not set");
		}
		binaryRepresentation.append(maxBackscatterStrength.encodeBinary());

		if (conditionalReadRangeReduction_OpenShort == null)
		{
			LOGGER.warn(" conditionalReadRangeReduction_OpenShort not set");
		}
		binaryRepresentation.append(conditionalReadRangeReduction_OpenShort
				.encodeBinary());

		if (conditionalReadRangeReduction_OnOff == null)
		{
			LOGGER.warn(" conditionalReadRangeReduction_OnOff not set");
		}
		binaryRepresentation.append(conditionalReadRangeReduction_OnOff
				.encodeBinary());

		if (dataMode == null)
		{
			LOGGER.warn(" dataMode not set");
		}
		binaryRepresentation.append(dataMode.encodeBinary());

		if (transparentMode == null)
		{
			LOGGER.warn(" transparentMode not set");
		}
		binaryRepresentation.append(transparentMode.encodeBinary());

		if (invertDigitalOutput == null)
		{
			LOGGER.warn(" invertDigitalOutput not set");
		}
		binaryRepresentation.append(invertDigitalOutput.encodeBinary());

		if (externalSupply == null)
		{
			LOGGER.warn(" externalSupply not set");
		}
		binaryRepresentation.append(externalSupply.encodeBinary());

		if (tamperAlarm == null)
		{
			LOGGER.warn(" tamperAlarm not set");
		}
		binaryRepresentation.append(tamperAlarm.encodeBinary());

		// The reserved bits are appended unconditionally, so the flags are always followed by the
		// full reserved width before any nested Custom.
		binaryRepresentation.append(reserved0.encodeBinary());

		// A null list and an empty list both add no bits after the reserved field; only the null
		// case is logged.
		if (customList == null)
		{
			LOGGER.info(" customList not set");
		}
		else
		{
			// Each nested Custom is appended whole, header included, which is the form the
			// length-driven loop in decodeBinarySpecific walks back through.
			for (Custom customListElement : customList)
			{
				binaryRepresentation.append(customListElement.encodeBinary());
			}
		}
		return binaryRepresentation;
	}

	@Override
	public Content encodeXML( String name, Namespace namespace )
	{
		// Flags and Custom children are always written in this fixed vendor namespace; the
		// namespace argument is not used.
		Namespace thingMagicNamespace = Namespace
				.getNamespace(
						"thingmagic",
						"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name, thingMagicNamespace);
		// Unlike encodeBinarySpecific, a missing flag here aborts the whole encoding with
		// MissingParameterException after logging, so no partial element is returned.
		if (pSFAlarm == null)
		{
			LOGGER.warn(" pSFAlarm not set");
			throw new MissingParameterException(" pSFAlarm not set");
		}
		element.addContent(pSFAlarm.encodeXML("PSFAlarm", thingMagicNamespace));
		if (readProtectTID == null)
		{
			LOGGER.warn(" readProtectTID not set");
			throw new MissingParameterException(" readProtectTID not set");
		}
		element.addContent(readProtectTID.encodeXML("ReadProtectTID", thingMagicNamespace));
		if (readProtectEPC == null)
		{
			LOGGER.warn(" readProtectEPC not set");
			throw new MissingParameterException(" readProtectEPC not set");
		}
		element.addContent(readProtectEPC.encodeXML("ReadProtectEPC", thingMagicNamespace));
		if (readProtectUser == null)
		{
			LOGGER.warn(" readProtectUser not set");
			throw new MissingParameterException(" readProtectUser not set");
		}
		element.addContent(readProtectUser.encodeXML("ReadProtectUser", thingMagicNamespace));
		if (privacyMode == null)
		{
			LOGGER.warn(" privacyMode not set");
			throw new MissingParameterException(" privacyMode not set");
		}
		element.addContent(privacyMode.encodeXML("PrivacyMode", thingMagicNamespace));
		if (digitalOutput == null)
		{
			LOGGER.warn(" digitalOutput not set");
			throw new MissingParameterException(" digitalOutput not set");
		}
		element.addContent(digitalOutput.encodeXML("DigitalOutput", thingMagicNamespace));
		if (maxBackscatterStrength == null)
		{
			LOGGER.warn(" maxBackscatterStrength not set");
			throw new MissingParameterException(" maxBackscatterStrength not set");
		}
		element.addContent(maxBackscatterStrength.encodeXML("MaxBackscatterStrength", thingMagicNamespace));
		if (conditionalReadRangeReduction_OpenShort == null)
		{
			LOGGER.warn(" conditionalReadRangeReduction_OpenShort not set");
			throw new MissingParameterException(" conditionalReadRangeReduction_OpenShort not set");
		}
		element.addContent(conditionalReadRangeReduction_OpenShort.encodeXML("ConditionalReadRangeReduction_OpenShort", thingMagicNamespace));
		if (conditionalReadRangeReduction_OnOff == null)
		{
			LOGGER.warn(" conditionalReadRangeReduction_OnOff not set");
			throw new MissingParameterException(" conditionalReadRangeReduction_OnOff not set");
		}
		element.addContent(conditionalReadRangeReduction_OnOff.encodeXML("ConditionalReadRangeReduction_OnOff", thingMagicNamespace));
		if (dataMode == null)
		{
			LOGGER.warn(" dataMode not set");
			throw new MissingParameterException(" dataMode not set");
		}
		element.addContent(dataMode.encodeXML("DataMode", thingMagicNamespace));
		if (transparentMode == null)
		{
			LOGGER.warn(" transparentMode not set");
			throw new MissingParameterException(" transparentMode not set");
		}
		element.addContent(transparentMode.encodeXML("TransparentMode", thingMagicNamespace));
		if (invertDigitalOutput == null)
		{
			LOGGER.warn(" invertDigitalOutput not set");
			throw new MissingParameterException(" invertDigitalOutput not set");
		}
		element.addContent(invertDigitalOutput.encodeXML("InvertDigitalOutput", thingMagicNamespace));
		if (externalSupply == null)
		{
			LOGGER.warn(" externalSupply not set");
			throw new MissingParameterException(" externalSupply not set");
		}
		element.addContent(externalSupply.encodeXML("ExternalSupply", thingMagicNamespace));
		if (tamperAlarm == null)
		{
			LOGGER.warn(" tamperAlarm not set");
			throw new MissingParameterException(" tamperAlarm not set");
		}
		element.addContent(tamperAlarm.encodeXML("TamperAlarm", thingMagicNamespace));
		if (customList == null)
		{
			LOGGER.info("customList not set");
		}
		else
		{
			for (Custom customListElement : customList)
			{
				// Each nested Custom is named after its runtime class with the package prefix
				// removed. For example, org.llrp.ltk.generated.parameters.Custom becomes Custom,
				// which is the child name decodeXML collects.
				element.addContent(customListElement.encodeXML(customListElement.getClass().getName().replaceAll(customListElement.getClass().getPackage().getName()+".", ""), thingMagicNamespace));
			}
		}
		return element;
	}

	@Override
	protected void decodeBinarySpecific( LLRPBitList bits )
	{
		// offset is the running bit position. Each field is taken with subList(start, length), and
		// offset then advances by that field's length, so every read depends on all the earlier
		// ones.
		int offset = 0;
		vendorIdentifier = new UnsignedInteger(bits.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(bits.subList(offset, UnsignedInteger.length()));
		offset = offset + UnsignedInteger.length();

		pSFAlarm = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		readProtectTID = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		readProtectEPC = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		readProtectUser = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		privacyMode = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		digitalOutput = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		maxBackscatterStrength = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		conditionalReadRangeReduction_OpenShort = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		conditionalReadRangeReduction_OnOff = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		dataMode = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		transparentMode = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		invertDigitalOutput = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		externalSupply = new Bit(bits.subList(offset, Bit.length()));
		offset = offset + Bit.length();
		tamperAlarm = new Bit(bits.subList(offset, Bit.length()));
		// Adds reserved0's width without reading those bits, so the reserved bits in the input are
		// discarded and the nested list starts right after them.
		offset = offset + Bit.length() + reserved0.length();
		// Any bits left after the fixed part are treated as consecutive nested Custom parameters,
		// read until the input is used up.
		customList = new LinkedList<Custom>();
		while (offset < bits.length())
		{
			SignedShort vendorId = new SignedShort(bits.subList(offset+ 6, 10));
			// The 16 bits after the first 16 of each nested parameter hold its length in bytes.
			// For example, at offset 64 they are bits 80 to 95.
			UnsignedShort length = new UnsignedShort(bits.subList(offset + 16, 16));

			// Converts bytes to bits: a length field of 12 gives 96 bits.
			int nextCustomParameterLength = length.toShort() * 8;
			// A zero or negative length would keep offset from advancing, and a length beyond the
			// remaining bits would run past the input, so both are rejected. For example, with 80
			// bits left, a length of 12 (96 bits) throws.
			if (nextCustomParameterLength <= 0 || nextCustomParameterLength > bits.length() - offset)
			{
				throw new IllegalArgumentException("invalid Custom parameter length " + nextCustomParameterLength);
			}

			// The slice covers the whole nested parameter including its header, and offset then
			// moves past it so the next pass starts at the next header.
			Custom custom = new Custom(bits.subList(offset, nextCustomParameterLength));
			customList.add(custom);
			offset = offset + nextCustomParameterLength;
		}
	}

	/**
	 * Children are matched by name in the given element's own namespace. A flag whose child is
	 * absent keeps its previous value, which is null for an object built by the Element
	 * constructor, so encodeXML would then throw for it.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element pSFAlarmElement = element.getChild("PSFAlarm", element.getNamespace());
		if (pSFAlarmElement != null)
		{
			pSFAlarm = new Bit(pSFAlarmElement);
		}
		Element readProtectTIDElement = element.getChild("ReadProtectTID", element.getNamespace());
		if (readProtectTIDElement != null)
		{
			readProtectTID = new Bit(readProtectTIDElement);
		}
		Element readProtectEPCElement = element.getChild("ReadProtectEPC", element.getNamespace());
		if (readProtectEPCElement != null)
		{
			readProtectEPC = new Bit(readProtectEPCElement);
		}
		Element readProtectUserElement = element.getChild("ReadProtectUser", element.getNamespace());
		if (readProtectUserElement != null)
		{
			readProtectUser = new Bit(readProtectUserElement);
		}
		Element privacyModeElement = element.getChild("PrivacyMode", element.getNamespace());
		if (privacyModeElement != null)
		{
			privacyMode = new Bit(privacyModeElement);
		}
		Element digitalOutputElement = element.getChild("DigitalOutput", element.getNamespace());
		if (digitalOutputElement != null)
		{
			digitalOutput = new Bit(digitalOutputElement);
		}
		Element maxBackscatterStrengthElement = element.getChild("MaxBackscatterStrength", element.getNamespace());
		if (maxBackscatterStrengthElement != null)
		{
			maxBackscatterStrength = new Bit(maxBackscatterStrengthElement);
		}
		Element conditionalReadRangeReduction_OpenShortElement = element.getChild("ConditionalReadRangeReduction_OpenShort", element.getNamespace());
		if (conditionalReadRangeReduction_OpenShortElement != null)
		{
			conditionalReadRangeReduction_OpenShort = new Bit(conditionalReadRangeReduction_OpenShortElement);
		}
		Element conditionalReadRangeReduction_OnOffElement = element.getChild("ConditionalReadRangeReduction_OnOff", element.getNamespace());
		if (conditionalReadRangeReduction_OnOffElement != null)
		{
			conditionalReadRangeReduction_OnOff = new Bit(conditionalReadRangeReduction_OnOffElement);
		}
		Element dataModeElement = element.getChild("DataMode", element.getNamespace());
		if (dataModeElement != null)
		{
			dataMode = new Bit(dataModeElement);
		}
		Element transparentModeElement = element.getChild("TransparentMode", element.getNamespace());
		if (transparentModeElement != null)
		{
			transparentMode = new Bit(transparentModeElement);
		}
		Element invertDigitalOutputElement = element.getChild("InvertDigitalOutput", element.getNamespace());
		if (invertDigitalOutputElement != null)
		{
			invertDigitalOutput = new Bit(invertDigitalOutputElement);
		}
		Element externalSupplyElement = element.getChild("ExternalSupply", element.getNamespace());
		if (externalSupplyElement != null)
		{
			externalSupply = new Bit(externalSupplyElement);
		}
		Element tamperAlarmElement = element.getChild("TamperAlarm", element.getNamespace());
		if (tamperAlarmElement != null)
		{
			tamperAlarm = new Bit(tamperAlarmElement);
		}

		// Every child named Custom in that namespace is collected, in document order.
		List<Element> customListElementList = element.getChildren("Custom", element.getNamespace());
		// customList is always replaced, dropping any earlier entries, even when the element has
		// no Custom children.
		customList = new LinkedList<Custom>();
		if (customListElementList != null && !customListElementList.isEmpty())
		{
			for (Element customElement : customListElementList)
			{

				customList.add(new Custom(
						customElement));
				LOGGER.debug("adding Custom to customList ");
			}
		}
		else
		{
			// Only logged at info level; decoding completes with an empty list.
			LOGGER.info("ThingMagicNXPConfigWord misses non optional parameter of type customList");
		}
	}

	/**
	 * Each setter stores the given Bit as is, with no check. Passing null makes encodeXML throw
	 * for that flag.
	 */
	public void setPSFAlarm( Bit value )
	{
		pSFAlarm = value;
	}

	public void setReadProtectTID( Bit value )
	{
		readProtectTID = value;
	}

	public void setReadProtectEPC( Bit value )
	{
		readProtectEPC = value;
	}

	public void setReadProtectUser( Bit value )
	{
		readProtectUser = value;
	}

	public void setPrivacyMode( Bit value )
	{
		privacyMode = value;
	}

	public void setDigitalOutput( Bit value )
	{
		digitalOutput = value;
	}

	public void setMaxBackscatterStrength( Bit value )
	{
		maxBackscatterStrength = value;
	}

	public void setConditionalReadRangeReduction_OpenShort( Bit value )
	{
		conditionalReadRangeReduction_OpenShort = value;
	}

	public void setConditionalReadRangeReduction_OnOff( Bit value )
	{
		conditionalReadRangeReduction_OnOff = value;
	}

	public void setDataMode( Bit value )
	{
		dataMode = value;
	}

	public void setTransparentMode( Bit value )
	{
		transparentMode = value;
	}

	public void setInvertDigitalOutput( Bit value )
	{
		invertDigitalOutput = value;
	}

	public void setExternalSupply( Bit value )
	{
		externalSupply = value;
	}

	public void setTamperAlarm( Bit value )
	{
		tamperAlarm = value;
	}

	/**
	 * Accepts null. addToCustomList, encodeBinarySpecific and encodeXML all allow for that case.
	 */
	public void setCustomList( List<Custom> value )
	{
		customList = value;
	}

	/**
	 * Each getter returns the stored field, which is null if it was never set or decoded.
	 */
	public Bit getPSFAlarm()
	{
		return pSFAlarm;
	}

	public Bit getReadProtectTID()
	{
		return readProtectTID;
	}

	public Bit getReadProtectEPC()
	{
		return readProtectEPC;
	}

	public Bit getReadProtectUser()
	{
		return readProtectUser;
	}

	public Bit getPrivacyMode()
	{
		return privacyMode;
	}

	public Bit getDigitalOutput()
	{
		return digitalOutput;
	}

	public Bit getMaxBackscatterStrength()
	{
		return maxBackscatterStrength;
	}

	public Bit getConditionalReadRangeReduction_OpenShort()
	{
		return conditionalReadRangeReduction_OpenShort;
	}

	public Bit getConditionalReadRangeReduction_OnOff()
	{
		return conditionalReadRangeReduction_OnOff;
	}

	public Bit getDataMode()
	{
		return dataMode;
	}

	public Bit getTransparentMode()
	{
		return transparentMode;
	}

	public Bit getInvertDigitalOutput()
	{
		return invertDigitalOutput;
	}

	public Bit getExternalSupply()
	{
		return externalSupply;
	}

	public Bit getTamperAlarm()
	{
		return tamperAlarm;
	}

	/**
	 * Returns the list field itself, so changes made through it alter what is later encoded. It
	 * may be null after setCustomList(null).
	 */
	public List<Custom> getCustomList()
	{
		return customList;
	}

	/**
	 * Recreates the list when it was set to null, so adding works after setCustomList(null).
	 */
	public void addToCustomList( Custom value )
	{
		if (customList == null)
		{
			customList = new LinkedList<Custom>();
		}
		customList.add(value);
	}

	/**
	 * Returns a constant 0, whatever the field values or the size of the custom list.
	 */
	public static Integer length()
	{
		int length = 0;
		return length;
	}

	/**
	 * Converts a generic Custom into this typed view by re-encoding it to bits and decoding those
	 * bits through the inherited decodeBinary. The identifiers therefore come from the original's
	 * encoding, not from the constants.
	 */
	public ThingMagicNXPConfigWord( Custom originalCustom )
	{
		this.decodeBinary(originalCustom.encodeBinary());
	}

	/**
	 * Returns a fixed string that does not depend on the runtime class, so a subclass reports the
	 * same name unless it overrides this method.
	 */
	public String getName()
	{
		return "ThingMagicNXPConfigWord";
	}
}
