/*
 * Models a vendor-specific custom LLRP access-command result parameter that holds a result code,
 * the opSpecID it answers, a length-prefixed byte array in calibrateData and any nested Custom
 * parameters. Binary encoding appends the vendor identifier, subtype, result, opSpecID,
 * calibrateData and the nested Customs, in that order. decodeBinarySpecific walks the same order
 * with a bit cursor and pads after the byte array up to a byte boundary before it reads the nested
 * parameters. XML round-trips the Result, OpSpecID, CalibrateData and Custom children, while the
 * vendor identifier and subtype are fixed by the constructors.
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
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomTagOpSpecResultType;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByteArray;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicNXPG2ICalibrateOpSpecResult extends Custom
implements
AccessCommandOpSpecResult{
	
	
	/**
	 * Equals the value that the field-setting constructors put into parameterSubtype, one above
	 * the 49 used by ThingMagicNXPG2ICalibrate.
	 */
	public static final int PARAMETER_SUBTYPE = 50;
	private static final Logger LOGGER = org.apache.log4j.Logger.getLogger(ThingMagicNXPG2ICalibrateOpSpecResult.class);
	protected ThingMagicCustomTagOpSpecResultType result;
	protected UnsignedShort opSpecID;
	protected UnsignedByteArray calibrateData;
	/**
	 * Starts empty rather than null, so a new instance encodes no nested parameters unless some
	 * are added.
	 */
	private java.util.List<Custom> customList = new LinkedList<Custom>();
	
	
	public ThingMagicNXPG2ICalibrateOpSpecResult(){
		this.vendorIdentifier = new UnsignedInteger (26554);
		this.parameterSubtype = new UnsignedInteger (50);
	}
	
	/**
	 * XML holds no vendor identifier or subtype, so they are fixed here before decodeXML reads the
	 * other fields.
	 */
	public ThingMagicNXPG2ICalibrateOpSpecResult (org.jdom.Element element) throws InvalidLLRPMessageException{
	this.vendorIdentifier = new UnsignedInteger (26554);
	this.parameterSubtype = new UnsignedInteger (50);		
		decodeXML(element);
	}
	/**
	 * Re-decodes the generic Custom from its own bits, so its vendor identifier and subtype are
	 * the ones kept.
	 */
	public ThingMagicNXPG2ICalibrateOpSpecResult(Custom custom){
		decodeBinary(custom.encodeBinary());
	}
	public ThingMagicNXPG2ICalibrateOpSpecResult(LLRPBitList binary){
		decodeBinary(binary);
	}
	@Override
	public LLRPBitList encodeBinarySpecific(){
		LLRPBitList result = new LLRPBitList();
 					{
				if (vendorIdentifier == null ){
					LOGGER.warn(" vendorIdentifier not set");
				}
				result.append(vendorIdentifier.encodeBinary());
		
			}
			{
				if (parameterSubtype == null ){
					LOGGER.warn(" parameterSubtype not set");
				}
				result.append(parameterSubtype.encodeBinary());
		
			}
	
		// Here this.result is the field, while the bare name result refers to the local bit list
		// being built, which hides the field inside this method.
		if (this.result==null){
			LOGGER.warn(" result not set");
		}
		result.append(this.result.encodeBinary());
		
		if (opSpecID==null){
			LOGGER.warn(" opSpecID not set");
		}
		result.append(opSpecID.encodeBinary());
		
		if (calibrateData==null){
			LOGGER.warn(" calibrateData not set");
		}
		result.append(calibrateData.encodeBinary());
		
		// A null list is only logged and contributes no bits.
		if (customList == null){
			LOGGER.info(" customList not set");
		}else{
		for (Custom custom : customList){
			result.append(custom.encodeBinary());
		}
		}
		return result;
	} 

	@Override
	public Content encodeXML(String reference, Namespace namespace) {
		// The namespace argument is ignored; every child goes into this fixed extension namespace.
		Namespace ns1 = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(reference,ns1);
	
		// XML encoding throws MissingParameterException for a null result, opSpecID or
		// calibrateData, in that order.
		if (result == null){
				LOGGER.warn(" result not set");
				throw new MissingParameterException(" result not set");
			}
			element.addContent(result.encodeXML("Result", ns1));
			if (opSpecID == null){
				LOGGER.warn(" opSpecID not set");
				throw new MissingParameterException(" opSpecID not set");
			}
			element.addContent(opSpecID.encodeXML("OpSpecID", ns1));
			if (calibrateData == null){
				LOGGER.warn(" calibrateData not set");
				throw new MissingParameterException(" calibrateData not set");
			}
			element.addContent(calibrateData.encodeXML("CalibrateData", ns1));
	
		if (customList == null){
			LOGGER.info("customList not set");
		}else{
		for (Custom custom:customList){
			// The child element name is the class name with its package prefix removed, so a plain
			// Custom is written as a Custom element that decodeXML can find again.
			element.addContent(custom.encodeXML(custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName()+".", ""), ns1));
		}
		}
		return element;
	}

	
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary){
		int cursor = 0;
		this.vendorIdentifier = new UnsignedInteger(binary.subList(cursor, UnsignedInteger.length()));
		cursor = cursor + UnsignedInteger.length();
		this.parameterSubtype = new UnsignedInteger(binary.subList(cursor, UnsignedInteger.length()));		
		cursor = cursor + UnsignedInteger.length();
		
	// The result code is read with its enumeration's own length(), which keeps the cursor aligned
	// for opSpecID.
	result = new ThingMagicCustomTagOpSpecResultType(binary.subList(cursor, ThingMagicCustomTagOpSpecResultType.length()));
	cursor = cursor + ThingMagicCustomTagOpSpecResultType.length();
	
	opSpecID = new UnsignedShort(binary.subList(cursor, UnsignedShort.length()));
	cursor = cursor + UnsignedShort.length();
	{
		// Reading the array element count; the array field includes its count prefix
		short calibrateDataCount = (new UnsignedShort(binary.subList(cursor, UnsignedShort.length()))).toShort();
		// The array's bit span is the element count times the per-element length() plus the 16-bit
		// count, so subList gives UnsignedByteArray its prefix as well; with 8-bit elements, a
		// count of 3 spans 3*8+16 = 40 bits.
		int tempByteLength = calibrateDataCount * UnsignedByteArray.length() + UnsignedShort.length();
		calibrateData = new UnsignedByteArray( binary.subList(cursor, tempByteLength));
		cursor = cursor + tempByteLength;
		// Rounds the cursor up to the next multiple of 8 bits past the array; for example, a span
		// of 42 gives padding 2, so 6 more bits are skipped, while a span of 40 skips nothing.
		int padding = tempByteLength%8;
		if (padding > 0){
			cursor += 8-padding;
		}
		
	}

	// initializing values
	customList = new LinkedList<Custom>();
	// Every bit left after the fixed fields is read as a run of nested Custom parameters, each one
	// sized by its own header.
	while (cursor<binary.length() ){
		// Reading defined parameter length
		SignedShort t  = new SignedShort(binary.subList(cursor+6, 10));
		// The 16 bits at offset 16 of each nested header hold its length in bytes; for example, 20
		// bytes means 160 bits.
		UnsignedShort pLength = new UnsignedShort(binary.subList(cursor+16, 16));
		int Length = pLength.toShort()*8;
		// A length of zero or less would stop the cursor from moving, and one beyond the bits left
		// would overrun the list, so either case throws.
		if (Length <= 0 || Length > binary.length() - cursor){
			throw new IllegalArgumentException("invalid parameter length " + Length + " in ThingMagicNXPG2ICalibrateOpSpecResult");
		}
		Custom parameter = new Custom(binary.subList(cursor, Length));
		customList.add(parameter);
		cursor = cursor + Length;
	}

	} 
	
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException{
		
// An absent Result, OpSpecID or CalibrateData child keeps that field's existing value, which may
// be null; nothing is thrown here.
Element result = element.getChild("Result", element.getNamespace());
if (result != null){
	this.result = new ThingMagicCustomTagOpSpecResultType(result);
}
Element opSpecID = element.getChild("OpSpecID", element.getNamespace());
if (opSpecID != null){
	this.opSpecID = new UnsignedShort(opSpecID);
}
Element CalibrateData = element.getChild("CalibrateData", element.getNamespace());
if (CalibrateData != null){
	this.calibrateData = new UnsignedByteArray(CalibrateData);
}
		
	// A fresh list replaces the old one, so nested parameters from any earlier decode are dropped.
	customList = new LinkedList<Custom>();
		java.util.List<org.jdom.Element> elementCustomList = element.getChildren("Custom", element.getNamespace());
		if (elementCustomList != null && !elementCustomList.isEmpty()){
			for (Element param : elementCustomList){
				this.customList.add(new Custom(param));
				LOGGER.debug("adding Custom to customList ");
			}
		}else{
			LOGGER.info("ThingMagicNXPG2ICalibrateOpSpecResult misses non optional parameter of type customList");
		}
	}

	// attribute getters and setters	
	/**
     * @param result the result to set
     */
    public void setResult(ThingMagicCustomTagOpSpecResultType result) {
	    this.result = result;
    }

    /**
     * @param opSpecID the opSpecID to set
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
	    this.opSpecID = opSpecID;
    }

    /**
     * @param calibrateData the calibrateData to set
     */
    public void setCalibrateData(UnsignedByteArray calibrateData) {
	    this.calibrateData = calibrateData;
    }

	/**
     * @param customList the customList to set
     */
    public void setCustomList(List<Custom> customList) {
	    // Stores the caller's list object itself, not a copy, so later changes to that list appear
	    // in the encoded output.
	    this.customList = customList;
    }



    /**
     * @return the result
     */
    public ThingMagicCustomTagOpSpecResultType getResult() {
	    return result;
    }

    /**
     * @return the opSpecID
     */
    public UnsignedShort getOpSpecID() {
	    return opSpecID;
    }

    /**
     * @return the calibrateData
     */
    public UnsignedByteArray getCalibrateData() {
	    return calibrateData;
    }

	/**
     * @return the customList
     */
    public List<Custom> getCustomList() {
	    return customList;
    }

    /**
     * Lazily creates the list again if it was set to null, so appending does not fail.
     */
    public void addToCustomList(Custom element){
    	if (customList == null){
    		customList = new LinkedList<Custom>();
    	}
    	customList.add(element);
    }

	
	
	/**
	 * Always 0, since the encoded size varies with calibrateData and the nested parameters.
	 */
	public static Integer length(){
		return 0;
	} 
	 
	
	
	@Override
	public String getName(){
		return "ThingMagicNXPG2ICalibrateOpSpecResult";
	}

}
