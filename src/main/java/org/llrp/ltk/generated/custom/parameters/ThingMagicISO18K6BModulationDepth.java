/*
 * Wraps one enumerated value of type ThingMagicCustom18K6BModulationDepth, together with any
 * nested Custom parameters, as an LLRP vendor Custom parameter. Setters, decodeXML reading a JDOM
 * element, and decodeBinarySpecific reading an LLRPBitList fill the fields, while
 * encodeBinarySpecific and encodeXML write them out. Binary encoding and decoding follow one
 * order: vendor identifier, subtype, the modulation-depth value, then the Custom list, and the two
 * methods must keep that order in step.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustom18K6BModulationDepth;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * ThingMagic [Custom] TLV Parameter.
 * ThingMagicISO18K6BModulationDepth
 **/
public class ThingMagicISO18K6BModulationDepth extends Custom {

	private static final Logger LOGGER = Logger.getLogger(ThingMagicISO18K6BModulationDepth.class);
	/**
	 * Copied into parameterSubtype by the no-argument and Element constructors;
	 * decodeBinarySpecific takes the subtype from the incoming bits without checking it against
	 * this constant.
	 */
	public static final int PARAMETER_SUBTYPE = 73;
	
    protected ThingMagicCustom18K6BModulationDepth iSO18K6BModulationDepth;
    /**
     * Initialised empty; each decoder installs a new list, and if setCustomList stores null, the
     * encoders log at info level and write no Custom parameters.
     */
    private java.util.List<Custom> customList = new java.util.LinkedList<Custom>();
    
    public ThingMagicISO18K6BModulationDepth() {
		// Presetting vendor identifier and subtype leaves the modulation-depth value as the only
		// field to set before encoding.
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO18K6BModulationDepth.PARAMETER_SUBTYPE);
	}
    
    /**
	 * Constructor 
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public ThingMagicISO18K6BModulationDepth(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO18K6BModulationDepth.PARAMETER_SUBTYPE);
		// The identity fields come first because decodeXML reads only the ISO18K6BModulationDepth
		// and Custom children.
		decodeXML(element);
	}
	
	/**
	 * Constructor 
	 * @param custom
	 */
	public ThingMagicISO18K6BModulationDepth(Custom custom) {
		// Converts the generic Custom to bits and parses them here; nothing is preset, and the
		// vendor identifier and subtype come from the bits through decodeBinarySpecific.
		this.decodeBinary(custom.encodeBinary());
	}
	
	/**
	 * Constructor 
	 * @param llrpBitList
	 */
	public ThingMagicISO18K6BModulationDepth(LLRPBitList llrpBitList) {
		this.decodeBinary(llrpBitList);
	}
    
    /**
     * Output order is vendor identifier, subtype, modulation-depth value, then every Custom's full
     * encoding in list order.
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
        
        if (this.iSO18K6BModulationDepth == null) {
			LOGGER.warn(" iSO18K6BModulationDepth not set");			
		}
        resultBits.append(this.iSO18K6BModulationDepth.encodeBinary());
        Custom tempCustom;
        // No bits follow the modulation-depth value when the list is null or empty; the info log
        // is written only for null.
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
		// The namespace argument plays no part; the fixed vendor namespace built here is used for
		// the element and each child.
		Namespace vnds = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element elem = new Element(tagName, vnds);
		// XML output needs the value: a null one is logged and raises MissingParameterException,
		// so no element without it is returned.
		if (this.iSO18K6BModulationDepth == null) {
			LOGGER.warn(" iSO18K6BModulationDepth not set");
			throw new MissingParameterException(" iSO18K6BModulationDepth not set");
		}
		Content elemISO18K6BModulationDepth = this.iSO18K6BModulationDepth.encodeXML("ISO18K6BModulationDepth",vnds);
		elem.addContent(elemISO18K6BModulationDepth);	
        if(this.customList == null){
        	LOGGER.info("customList not set");
        }else{
        	for (Custom custom : this.customList) {
    			// The tag is the class name stripped of its package and dot, so a plain Custom of
    			// class org.llrp.ltk.generated.parameters.Custom is written as Custom, matching
    			// decodeXML's lookup; subclasses keep their own simple names.
    			Content elemcustom = custom.encodeXML(
    							custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName()+".", ""), vnds);
    			elem.addContent(elemcustom);
    		}
        }
		return elem;
	}
    
    protected void decodeBinarySpecific(LLRPBitList list) {
		// currentPosition is the bit index into list, advanced field by field in encoding order.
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
		// The modulation-depth value follows the subtype and is
		// ThingMagicCustom18K6BModulationDepth.length() bits wide.
		iSO18K6BModulationDepth = new ThingMagicCustom18K6BModulationDepth(list.subList( Integer.valueOf(currentPosition),
						Integer.valueOf(ThingMagicCustom18K6BModulationDepth.length())));
		currentPosition = currentPosition + ThingMagicCustom18K6BModulationDepth.length();
		// Any previous list is dropped; all bits left after the value are parsed as Custom
		// parameters one after another.
		this.customList = new java.util.LinkedList<Custom>();
		// each trailing Custom parameter: 6 reserved bits, 10-bit type, 16-bit length in bytes
		while (currentPosition < list.length()) {
			// indP records the parameter's first bit so the cut takes the whole parameter, header
			// included, and the jump below lands at its end.
			indP = currentPosition;
			currentPosition += 6;
			new SignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(10)));
			currentPosition += 10;
			// The byte count covers the full parameter including its header; masked to unsigned
			// and multiplied by 8 it becomes bits, so a field of 16 gives 128 bits.
			aLengthToDecode = (new UnsignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(16))).toShort() & 0xFFFF)*8;
			// A length under 32 bits would not move the cursor forward and the loop would never
			// end; one longer than the remaining bits is refused, so with 160 bits in list, indP
			// at 96 and a field of 9, the 72 bits exceed the 64 left and an
			// IllegalArgumentException is thrown.
			if (aLengthToDecode < 32 || aLengthToDecode > list.length() - indP) {
				throw new IllegalArgumentException("invalid Custom parameter length " + aLengthToDecode);
			}
			aStartCutAt = indP;
			customList.add(new Custom(list.subList( Integer.valueOf(aStartCutAt),aLengthToDecode)));
			// Advances from the start of this parameter by its full length, not from the cursor
			// inside the header.
			currentPosition = indP + aLengthToDecode;
		}
	}
    
    /**
     * Without an ISO18K6BModulationDepth child the field keeps its value, null for an
     * Element-built object, so encodeXML would throw for it; each Custom child in the element's
     * namespace is kept as a plain Custom.
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {	    
        Element ele;
        ele = element.getChild("ISO18K6BModulationDepth", element.getNamespace());
		if (ele != null) {
			this.iSO18K6BModulationDepth = new ThingMagicCustom18K6BModulationDepth(ele);
        }
		// Rebuilt on each call, so decoding twice into one object does not repeat entries.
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
			LOGGER.info("ThingMagicISO18K6BModulationDepth misses non optional parameter of type customList");		
		 }
    }


	/**
	 * @param iSO18K6BModulationDepth
	 */
	public void setISO18K6BModulationDepth(ThingMagicCustom18K6BModulationDepth iSO18K6BModulationDepth) {
		this.iSO18K6BModulationDepth = iSO18K6BModulationDepth;
	}

	/**
	 * @param customList
	 */
	public void setCustomList(java.util.List<Custom> customList) {
		// Stores the given list by reference, so later edits to it reach the encoders; null is
		// accepted.
		this.customList = customList;
	}

	/**
	 *  @return ThingMagicCustom18K6BModulationDepth
	 */ 
	public ThingMagicCustom18K6BModulationDepth getISO18K6BModulationDepth() {
		return this.iSO18K6BModulationDepth;
	}

	/**
	 *  @return java.util.List<Custom>
	 */
	public java.util.List<Custom> getCustomList() {
		// Returns the list itself rather than a copy; changes made through it show up in later
		// encoding.
		return this.customList;
	}

	/**
	 * @param aCustom
	 */
	public void addToCustomList(Custom aCustom) {
		// Recreates the list if it was set to null, so the add has a target.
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
	return "ThingMagicISO18K6BModulationDepth";
	}
}
