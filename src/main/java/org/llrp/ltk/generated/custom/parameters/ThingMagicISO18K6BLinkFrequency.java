/*
 * Wraps one enumerated value of type ThingMagicCustom18K6BLinkFrequency, plus any number of nested
 * Custom parameters, as an LLRP vendor Custom parameter. Values arrive through setters, decodeXML
 * from a JDOM element, or decodeBinarySpecific from an LLRPBitList, and leave through
 * encodeBinarySpecific and encodeXML. The binary pair shares one field order: vendor identifier,
 * subtype, the link-frequency value, then the Custom list, so a change to one side must be
 * mirrored in the other.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustom18K6BLinkFrequency;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * ThingMagic [Custom] TLV Parameter.
 * ThingMagicISO18K6BLinkFrequency
 **/
public class ThingMagicISO18K6BLinkFrequency extends Custom {

	private static final Logger LOGGER = Logger.getLogger(ThingMagicISO18K6BLinkFrequency.class);
	/**
	 * Put into parameterSubtype by the no-argument and Element constructors; binary decoding reads
	 * the subtype from the bits and never checks it against this value.
	 */
	public static final int PARAMETER_SUBTYPE = 74;
	
    protected ThingMagicCustom18K6BLinkFrequency iSO18K6BLinkFrequency;
    /**
     * Begins as an empty list; the decoders swap in a new one and setCustomList may store null,
     * which the encoders skip with an info log.
     */
    private java.util.List<Custom> customList = new java.util.LinkedList<Custom>();
    
    public ThingMagicISO18K6BLinkFrequency() {
		// With the identity fields preset, setISO18K6BLinkFrequency is the only call needed before
		// encoding.
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO18K6BLinkFrequency.PARAMETER_SUBTYPE);
	}
    
    /**
	 * Constructor 
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public ThingMagicISO18K6BLinkFrequency(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO18K6BLinkFrequency.PARAMETER_SUBTYPE);
		// decodeXML looks only at the ISO18K6BLinkFrequency and Custom children, so the vendor
		// identifier and subtype must be set beforehand.
		decodeXML(element);
	}
	
	/**
	 * Constructor 
	 * @param custom
	 */
	public ThingMagicISO18K6BLinkFrequency(Custom custom) {
		// Re-encodes the generic Custom and parses its bits here; no field is preset, and
		// decodeBinarySpecific fills the vendor identifier and subtype from the bits.
		this.decodeBinary(custom.encodeBinary());
	}
	
	/**
	 * Constructor 
	 * @param llrpBitList
	 */
	public ThingMagicISO18K6BLinkFrequency(LLRPBitList llrpBitList) {
		this.decodeBinary(llrpBitList);
	}
    
    /**
     * Writes vendor identifier, subtype and the link-frequency value, then appends each Custom's
     * full encoding in list order.
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList resultBits = new LLRPBitList();
        // vendor Identifier
        if (this.vendorIdentifier == null) {
			LOGGER.warn(" vendorIdentifier not set");			
		}
        resultBits.append(vendorIdentifier.encodeBinary());
        
        // parameter Subtype
        if (this.parameterSubtype == null) {
   			LOGGER.warn(" parameterSubtype not set");			
   		}
        resultBits.append(parameterSubtype.encodeBinary());
        
        if (this.iSO18K6BLinkFrequency == null) {
			LOGGER.warn(" iSO18K6BLinkFrequency not set");			
		}
        resultBits.append(this.iSO18K6BLinkFrequency.encodeBinary());
        Custom tempCustom;
        // A null list and an empty list both add no bits after the link-frequency value; only the
        // null case logs.
        if (customList == null) {
	        LOGGER.info(" customList not set");			
		} else {
        Iterator<Custom> iter = this.customList.iterator();
	    while (iter.hasNext()) {
	    	tempCustom = iter.next();
	    	resultBits.append(tempCustom.encodeBinary());
	    }
        }
	    return resultBits;
	}

    /**
	 * @param tagName
	 * @param namespace
	 * @return JDOM Element
	 */
	public Content encodeXML(String tagName, Namespace namespace) {
		// The namespace parameter is ignored; the element and all its children are placed in the
		// fixed vendor namespace created here.
		Namespace vnds = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element elem = new Element(tagName, vnds);
		// The value is required for XML output: when null, MissingParameterException is thrown
		// before any element is returned.
		if (this.iSO18K6BLinkFrequency == null) {
			LOGGER.warn(" iSO18K6BLinkFrequency not set");
			throw new MissingParameterException(" iSO18K6BLinkFrequency not set");
		}
		Content elemISO18K6BLinkFrequency = this.iSO18K6BLinkFrequency.encodeXML("ISO18K6BLinkFrequency",vnds);
		elem.addContent(elemISO18K6BLinkFrequency);	
        if(this.customList == null){
        	LOGGER.info("customList not set");
        }else{
        	for (Custom custom : this.customList) {
    			// Tag is the class name minus its package and dot, so
    			// org.llrp.ltk.generated.parameters.Custom yields Custom, the name decodeXML
    			// searches for, while a subclass is written under its own simple name.
    			Content elemcustom = custom.encodeXML(
    							custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName()+".", ""), vnds);
    			elem.addContent(elemcustom);
    		}
        }
		return elem;
	}
    
    protected void decodeBinarySpecific(LLRPBitList list) {
		// currentPosition counts bits from the start of list and moves forward past each field in
		// encoding order.
		int currentPosition = 0;
		Integer aLengthToDecode = Integer.valueOf(0);;
		int aStartCutAt;;
		int indP ;
	    // VendorID		
		vendorIdentifier = new UnsignedInteger(
				list.subList(Integer.valueOf(currentPosition),Integer.valueOf(UnsignedInteger.length())));
		//moving current position forward and up in bits array
		currentPosition = currentPosition + UnsignedInteger.length();
		// SubType		
		parameterSubtype = new UnsignedInteger(
				list.subList(Integer.valueOf(currentPosition),Integer.valueOf(UnsignedInteger.length())));
		//moving current position forward and up in bits array
		currentPosition = currentPosition + UnsignedInteger.length();
		// The link-frequency value starts right after the subtype and spans
		// ThingMagicCustom18K6BLinkFrequency.length() bits.
		iSO18K6BLinkFrequency = new ThingMagicCustom18K6BLinkFrequency(list.subList( Integer.valueOf(currentPosition),
						Integer.valueOf(ThingMagicCustom18K6BLinkFrequency.length())));
		currentPosition = currentPosition + ThingMagicCustom18K6BLinkFrequency.length();
		// Earlier entries are discarded; whatever bits remain after the value are parsed as
		// consecutive Custom parameters.
		this.customList = new java.util.LinkedList<Custom>();
		// each trailing Custom parameter: 6 reserved bits, 10-bit type, 16-bit length in bytes
		while (currentPosition < list.length()) {
			// Saves where this parameter begins, so the cut below includes its header and the
			// cursor can move to its end.
			indP = currentPosition;
			currentPosition += 6;
			new SignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(10)));
			currentPosition += 10;
			// The length field is in bytes and covers the whole parameter with its header; after
			// the unsigned mask it is multiplied by 8, so a field of 6 means 48 bits.
			aLengthToDecode = (new UnsignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(16))).toShort() & 0xFFFF)*8;
			// Anything below the 32-bit header would keep the cursor from moving forward and loop
			// forever, and anything longer than the bits left is rejected: with 120 bits total,
			// indP at 72 and a field of 8, 64 bits exceed the 48 remaining and an
			// IllegalArgumentException is thrown.
			if (aLengthToDecode < 32 || aLengthToDecode > list.length() - indP) {
				throw new IllegalArgumentException("invalid Custom parameter length " + aLengthToDecode);
			}
			aStartCutAt = indP;
			customList.add(new Custom(list.subList( Integer.valueOf(aStartCutAt),aLengthToDecode)));
			// Moves to the end of the parameter measured from indP, not from the header cursor.
			currentPosition = indP + aLengthToDecode;
		}
	}
    
    /**
     * A missing ISO18K6BLinkFrequency child leaves the field as it was, null when built from an
     * Element, and encodeXML later throws for it; each Custom child in the element's namespace
     * becomes a plain Custom.
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {	    
        Element ele;
        ele = element.getChild("ISO18K6BLinkFrequency", element.getNamespace());
		if (ele != null) {
			this.iSO18K6BLinkFrequency = new ThingMagicCustom18K6BLinkFrequency(ele);
        }
		// A new list each time, so repeated decoding into one object does not accumulate entries.
		this.customList = new java.util.LinkedList<Custom>();
		Element ccustom;
		java.util.List<Element> fieldlistLvParameter = element.getChildren("Custom", element.getNamespace());
		if (fieldlistLvParameter  != null && !fieldlistLvParameter.isEmpty()) {
			Iterator<Element> iter = fieldlistLvParameter.iterator();
			while (iter.hasNext()) {
				ccustom = iter.next();
				this.customList.add(new Custom(ccustom));
				LOGGER.debug("adding Custom to customList ");
			}
		}else{
			LOGGER.info("ThingMagicISO18K6BLinkFrequency misses non optional parameter of type customList");		
		 }
    }


	/**
	 * @param iSO18K6BLinkFrequency
	 */
	public void setISO18K6BLinkFrequency(ThingMagicCustom18K6BLinkFrequency iSO18K6BLinkFrequency) {
		this.iSO18K6BLinkFrequency = iSO18K6BLinkFrequency;
	}

	/**
	 * @param customList
	 */
	public void setCustomList(java.util.List<Custom> customList) {
		// Keeps the caller's list object itself, so later changes to it are encoded; null is
		// allowed.
		this.customList = customList;
	}

	/**
	 *  @return ThingMagicCustom18K6BLinkFrequency
	 */ 
	public ThingMagicCustom18K6BLinkFrequency getISO18K6BLinkFrequency() {
		return this.iSO18K6BLinkFrequency;
	}

	/**
	 *  @return java.util.List<Custom>
	 */
	public java.util.List<Custom> getCustomList() {
		// Hands back the live list, not a copy; edits through it change what is encoded.
		return this.customList;
	}

	/**
	 * @param aCustom
	 */
	public void addToCustomList(Custom aCustom) {
		// Replaces a null list left by setCustomList before adding.
		if(this.customList == null){
			this.customList = new java.util.LinkedList<Custom>();
		 }
		this.customList.add(aCustom);
	}

	/**
	 * @return Integer if length type
	 */
	 public static Integer length() {
		 return 0;
	 }

	public String getName() {
	return "ThingMagicISO18K6BLinkFrequency";
	}
}
