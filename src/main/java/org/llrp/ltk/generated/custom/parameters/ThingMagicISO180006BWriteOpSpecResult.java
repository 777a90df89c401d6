/*
 * Holds the outcome of a write operation as an LLRP vendor Custom parameter. It carries a result
 * code, the OpSpec ID it answers, a count of bytes written, and any number of nested Custom
 * parameters. Values arrive through setters, through decodeXML from a JDOM element, or through
 * decodeBinarySpecific from an LLRPBitList, and leave through encodeBinarySpecific and encodeXML.
 * The binary encoder and decoder walk the fields in the same fixed order: vendor identifier,
 * subtype, result, OpSpec ID, bytes written, then the Custom list. That order is the wire layout,
 * so the two methods must be changed together.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomTagOpSpecResultType;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * ThingMagic [Custom] TLV Parameter.
 * ThingMagicISO180006BWriteOpSpecResult
 **/
public class ThingMagicISO180006BWriteOpSpecResult extends Custom implements  AccessCommandOpSpecResult{

	private static final Logger LOGGER = Logger.getLogger(ThingMagicISO180006BWriteOpSpecResult.class);
	/**
	 * Written into parameterSubtype by the no-argument and Element constructors;
	 * decodeBinarySpecific takes the subtype from the bits instead and never compares it with this
	 * constant.
	 */
	public static final int PARAMETER_SUBTYPE = 68;
	
    protected ThingMagicCustomTagOpSpecResultType result;
    protected UnsignedShort opSpecID;
    protected UnsignedShort numBytesWritten;
    /**
     * Starts empty rather than null; both decoders replace it with a new list, and setCustomList
     * may set it to null, in which case the encoders write no Custom parameters and log at info
     * level.
     */
    private java.util.List<Custom> customList = new java.util.LinkedList<Custom>();
    
    public ThingMagicISO180006BWriteOpSpecResult() {
		// Vendor identifier and subtype are preset here, so before encoding only result, opSpecID
		// and numBytesWritten still need setting.
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO180006BWriteOpSpecResult.PARAMETER_SUBTYPE);
	}
    
    /**
	 * Constructor 
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public ThingMagicISO180006BWriteOpSpecResult(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(26554);
		parameterSubtype = new UnsignedInteger(ThingMagicISO180006BWriteOpSpecResult.PARAMETER_SUBTYPE);
		// The identity fields are preset first because decodeXML reads only the Result, OpSpecID,
		// NumBytesWritten and Custom children, never a vendor identifier or subtype.
		decodeXML(element);
	}
	
	/**
	 * Constructor 
	 * @param custom
	 */
	public ThingMagicISO180006BWriteOpSpecResult(Custom custom) {
		// Round-trips a generic Custom through its bit form so this class can parse the fields;
		// nothing is preset here, and decodeBinarySpecific reads the vendor identifier and subtype
		// from those bits.
		this.decodeBinary(custom.encodeBinary());
	}
	
	/**
	 * Constructor 
	 * @param llrpBitList
	 */
	public ThingMagicISO180006BWriteOpSpecResult(LLRPBitList llrpBitList) {
		this.decodeBinary(llrpBitList);
	}
    
    /**
     * Appends fields in wire order: vendor identifier, subtype, result, opSpecID, numBytesWritten,
     * then each Custom's full encoding back to back in list order.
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
        
        if (this.result == null) {
			LOGGER.warn(" result not set");			
		}
        resultBits.append(this.result.encodeBinary());
        if (this.opSpecID == null) {
			LOGGER.warn(" opSpecID not set");			
		}
        resultBits.append(this.opSpecID.encodeBinary());
        if (this.numBytesWritten == null) {
			LOGGER.warn(" numBytesWritten not set");			
		}
        resultBits.append(this.numBytesWritten.encodeBinary());
        Custom tempCustom;
        // With a null list nothing follows numBytesWritten; an empty list gives the same bits
        // without the log line.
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
		// The namespace argument is not used; the element and every child are created in the fixed
		// vendor namespace built here.
		Namespace vnds = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element elem = new Element(tagName, vnds);
		// Each of the three fields is required: a null one is logged and raises
		// MissingParameterException, so no partly built element is returned.
		if (this.result == null) {
			LOGGER.warn(" result not set");
			throw new MissingParameterException(" result not set");
		}
		Content elemResult = this.result.encodeXML("Result",vnds);
		elem.addContent(elemResult);	
		if (this.opSpecID == null) {
			LOGGER.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		}
		Content elemOpSpecID = this.opSpecID.encodeXML("OpSpecID",vnds);
		elem.addContent(elemOpSpecID);	
		if (this.numBytesWritten == null) {
			LOGGER.warn(" numBytesWritten not set");
			throw new MissingParameterException(" numBytesWritten not set");
		}
		Content elemNumBytesWritten = this.numBytesWritten.encodeXML("NumBytesWritten",vnds);
		elem.addContent(elemNumBytesWritten);	
        if(this.customList == null){
        	LOGGER.info("customList not set");
        }else{
        	for (Custom custom : this.customList) {
    			// The child tag is the class name with its package and dot removed, so a plain
    			// Custom of class org.llrp.ltk.generated.parameters.Custom becomes the tag Custom,
    			// which decodeXML looks for; a subclass is written under its own simple name.
    			Content elemcustom = custom.encodeXML(
    							custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName()+".", ""), vnds);
    			elem.addContent(elemcustom);
    		}
        }
		return elem;
	}
    
    protected void decodeBinarySpecific(LLRPBitList list) {
		// currentPosition is a bit offset into list and moves past each field in the order
		// encodeBinarySpecific writes them.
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
		// Result, opSpecID and numBytesWritten sit directly after the subtype, each cut to its own
		// type's length() in bits.
		result = new ThingMagicCustomTagOpSpecResultType(list.subList( Integer.valueOf(currentPosition),
						Integer.valueOf(ThingMagicCustomTagOpSpecResultType.length())));
		currentPosition = currentPosition + ThingMagicCustomTagOpSpecResultType.length();
		opSpecID = new UnsignedShort(list.subList( Integer.valueOf(currentPosition), Integer.valueOf(UnsignedShort.length())));
		currentPosition = currentPosition + UnsignedShort.length();
		numBytesWritten = new UnsignedShort(list.subList( Integer.valueOf(currentPosition), Integer.valueOf(UnsignedShort.length())));
		currentPosition = currentPosition + UnsignedShort.length();
		// A fresh list drops any earlier entries; all bits after numBytesWritten are read as a run
		// of Custom parameters.
		this.customList = new java.util.LinkedList<Custom>();
		// each trailing Custom parameter: 6 reserved bits, 10-bit type, 16-bit length in bytes
		while (currentPosition < list.length()) {
			// indP keeps the start of this parameter so the whole parameter, header included, can
			// be cut out and the cursor can jump to its end.
			indP = currentPosition;
			currentPosition += 6;
			new SignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(10)));
			currentPosition += 10;
			// The 16-bit length counts bytes of the whole parameter, header included; masking with
			// 0xFFFF keeps it unsigned and multiplying by 8 gives bits, so a field of 12 gives 96
			// bits and 0x8000 gives 262144 rather than a negative number.
			aLengthToDecode = (new UnsignedShort(list.subList(Integer.valueOf(currentPosition), Integer.valueOf(16))).toShort() & 0xFFFF)*8;
			// A length under the 32-bit header would leave the cursor at or before indP and loop
			// forever; a length past the end is also rejected, so with 200 bits in list, indP at
			// 136 and a length field of 10, the 80 bits exceed the 64 left and an
			// IllegalArgumentException is thrown.
			if (aLengthToDecode < 32 || aLengthToDecode > list.length() - indP) {
				throw new IllegalArgumentException("invalid Custom parameter length " + aLengthToDecode);
			}
			aStartCutAt = indP;
			customList.add(new Custom(list.subList( Integer.valueOf(aStartCutAt),aLengthToDecode)));
			// Jumps from the parameter's start by its full length, not from the cursor that was
			// advanced through the header.
			currentPosition = indP + aLengthToDecode;
		}
	}
    
    /**
     * A missing child leaves its field unchanged, which is null for an object built from an
     * Element, so encodeXML would then throw MissingParameterException for it; Custom children are
     * matched by the tag Custom in the element's own namespace and kept as plain Custom objects.
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {	    
        Element ele;
        ele = element.getChild("Result", element.getNamespace());
		if (ele != null) {
			this.result = new ThingMagicCustomTagOpSpecResultType(ele);
        }
        ele = element.getChild("OpSpecID", element.getNamespace());
		if (ele != null) {
			this.opSpecID = new UnsignedShort(ele);
        }
        ele = element.getChild("NumBytesWritten", element.getNamespace());
		if (ele != null) {
			this.numBytesWritten = new UnsignedShort(ele);
        }
		// Replaced rather than appended to, so decoding into the same object twice does not
		// duplicate entries.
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
			LOGGER.info("ThingMagicISO180006BWriteOpSpecResult misses non optional parameter of type customList");		
		 }
    }


	/**
	 * @param result
	 */
	public void setResult(ThingMagicCustomTagOpSpecResultType result) {
		this.result = result;
	}

	/**
	 * @param opSpecID
	 */
	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	/**
	 * @param numBytesWritten
	 */
	public void setNumBytesWritten(UnsignedShort numBytesWritten) {
		this.numBytesWritten = numBytesWritten;
	}

	/**
	 * @param customList
	 */
	public void setCustomList(java.util.List<Custom> customList) {
		// Stores the caller's list itself, so later changes to that list show up in encoding; null
		// is accepted.
		this.customList = customList;
	}

	/**
	 *  @return ThingMagicCustomTagOpSpecResultType
	 */ 
	public ThingMagicCustomTagOpSpecResultType getResult() {
		return this.result;
	}

	/**
	 *  @return UnsignedShort
	 */ 
	public UnsignedShort getOpSpecID() {
		return this.opSpecID;
	}

	/**
	 *  @return UnsignedShort
	 */ 
	public UnsignedShort getNumBytesWritten() {
		return this.numBytesWritten;
	}

	/**
	 *  @return java.util.List<Custom>
	 */
	public java.util.List<Custom> getCustomList() {
		// Returns the live list, not a copy, so changes made through it affect later encoding.
		return this.customList;
	}

	/**
	 * @param aCustom
	 */
	public void addToCustomList(Custom aCustom) {
		// Recreates the list if setCustomList left it null, so the add below has a list to go
		// into.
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
	return "ThingMagicISO180006BWriteOpSpecResult";
	}
}
