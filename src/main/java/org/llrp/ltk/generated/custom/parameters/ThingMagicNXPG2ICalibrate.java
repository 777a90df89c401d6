/*
 * Models a vendor-specific custom LLRP access-command parameter that carries an opSpecID, an
 * access password and any nested Custom parameters, and converts it to and from LLRP bit lists and
 * JDOM XML elements. Binary encoding writes the vendor identifier, subtype, opSpecID,
 * accessPassword and then each nested Custom, in that order. decodeBinarySpecific reads the fields
 * back in the same order, moving a bit cursor forward as it goes. XML encoding and decoding handle
 * only opSpecID, accessPassword and the Custom children; the vendor identifier and subtype come
 * from the constructors. Fields are filled through the setters or a decoding constructor before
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
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicNXPG2ICalibrate extends Custom
implements
AccessCommandOpSpec{
	
	
	/**
	 * Matches the subtype value that both field-setting constructors store in parameterSubtype.
	 */
	public static final int PARAMETER_SUBTYPE = 49;
	private static final Logger LOGGER = org.apache.log4j.Logger.getLogger(ThingMagicNXPG2ICalibrate.class);
	protected UnsignedInteger accessPassword;
	protected UnsignedShort opSpecID;
	/**
	 * Starts empty rather than null, so a fresh instance encodes no nested parameters;
	 * setCustomList can replace it with the caller's own list, or with null.
	 */
	private java.util.List<Custom> customList = new LinkedList<Custom>();
	
	
	public ThingMagicNXPG2ICalibrate(){
		this.vendorIdentifier = new UnsignedInteger (26554);
		this.parameterSubtype = new UnsignedInteger (49);
	}
	
	/**
	 * XML holds no vendor identifier or subtype, so they are set here before decodeXML fills the
	 * remaining fields.
	 */
	public ThingMagicNXPG2ICalibrate (org.jdom.Element element) throws InvalidLLRPMessageException{
	this.vendorIdentifier = new UnsignedInteger (26554);
	this.parameterSubtype = new UnsignedInteger (49);		
		decodeXML(element);
	}
	/**
	 * Round-trips the generic Custom through its binary form, so the vendor identifier and subtype
	 * are read from those bits instead of being set to fixed values.
	 */
	public ThingMagicNXPG2ICalibrate(Custom custom){
		decodeBinary(custom.encodeBinary());
	}
	public ThingMagicNXPG2ICalibrate(LLRPBitList binary){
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
	
		if (opSpecID==null){
			LOGGER.warn(" opSpecID not set");
		}
		result.append(opSpecID.encodeBinary());
		
		if (accessPassword==null){
			LOGGER.warn(" accessPassword not set");
		}
		result.append(accessPassword.encodeBinary());
		
		// A null list, which setCustomList(null) can produce, is only logged and adds nothing to
		// the output.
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
		// The namespace argument is not used; the element and all its children are written in this
		// fixed extension namespace.
		Namespace ns1 = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(reference,ns1);
	
		// Unlike binary encoding, XML encoding stops with MissingParameterException as soon as a
		// required field is null.
		if (opSpecID == null){
				LOGGER.warn(" opSpecID not set");
				throw new MissingParameterException(" opSpecID not set");
			}
			element.addContent(opSpecID.encodeXML("OpSpecID", ns1));
			if (accessPassword == null){
				LOGGER.warn(" accessPassword not set");
				throw new MissingParameterException(" accessPassword not set");
			}
			element.addContent(accessPassword.encodeXML("AccessPassword", ns1));
	
		if (customList == null){
			LOGGER.info("customList not set");
		}else{
		for (Custom custom:customList){
			// Each nested element is named by its class name with the package prefix removed, so a
			// plain Custom becomes a Custom element, the name decodeXML looks for.
			element.addContent(custom.encodeXML(custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName()+".", ""), ns1));
		}
		}
		return element;
	}

	
	
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary){
		// The cursor is a bit offset, and each fixed field moves it forward by its type's
		// length().
		int cursor = 0;
		this.vendorIdentifier = new UnsignedInteger(binary.subList(cursor, UnsignedInteger.length()));
		cursor = cursor + UnsignedInteger.length();
		this.parameterSubtype = new UnsignedInteger(binary.subList(cursor, UnsignedInteger.length()));		
		cursor = cursor + UnsignedInteger.length();
		
	opSpecID = new UnsignedShort(binary.subList(cursor, UnsignedShort.length()));
	cursor = cursor + UnsignedShort.length();
	
	accessPassword = new UnsignedInteger(binary.subList(cursor, UnsignedInteger.length()));
	cursor = cursor + UnsignedInteger.length();
	
	// initializing values
	customList = new LinkedList<Custom>();
	while (cursor<binary.length() ){
		// Reading defined parameter length
		SignedShort t  = new SignedShort(binary.subList(cursor+6, 10));
		// The nested parameter header keeps its total length in bytes in the 16 bits at offset 16;
		// for example, 12 bytes becomes 96 bits.
		UnsignedShort pLength = new UnsignedShort(binary.subList(cursor+16, 16));
		int Length = pLength.toShort()*8;
		// A zero or negative length would never move the cursor forward, and a length longer than
		// the bits left would read past the end, so both cases abort decoding.
		if (Length <= 0 || Length > binary.length() - cursor){
			throw new IllegalArgumentException("invalid parameter length " + Length + " in ThingMagicNXPG2ICalibrate");
		}
		Custom parameter = new Custom(binary.subList(cursor, Length));
		customList.add(parameter);
		cursor = cursor + Length;
	}

	} 
	
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException{
		
// A missing OpSpecID or AccessPassword child leaves the current field value as it was, and no
// error is raised here.
Element opSpecID = element.getChild("OpSpecID", element.getNamespace());
if (opSpecID != null){
	this.opSpecID = new UnsignedShort(opSpecID);
}
Element AccessPassword = element.getChild("AccessPassword", element.getNamespace());
if (AccessPassword != null){
	this.accessPassword = new UnsignedInteger(AccessPassword);
}
		
	// The list is replaced rather than appended to, so decoding into an instance drops any nested
	// parameters it held before.
	customList = new LinkedList<Custom>();
		java.util.List<org.jdom.Element> elementCustomList = element.getChildren("Custom", element.getNamespace());
		if (elementCustomList != null && !elementCustomList.isEmpty()){
			for (Element param : elementCustomList){
				this.customList.add(new Custom(param));
				LOGGER.debug("adding Custom to customList ");
			}
		}else{
			LOGGER.info("ThingMagicNXPG2ICalibrate misses non optional parameter of type customList");
		}
	}

	// attribute getters and setters	
	/**
     * @param opSpecID the opSpecID to set
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
	    this.opSpecID = opSpecID;
    }

    /**
     * @param accessPassword the accessPassword to set
     */
    public void setAccessPassword(UnsignedInteger accessPassword) {
	    this.accessPassword = accessPassword;
    }

	/**
     * @param customList the customList to set
     */
    public void setCustomList(List<Custom> customList) {
	    this.customList = customList;
    }



    /**
     * @return the opSpecID
     */
    public UnsignedShort getOpSpecID() {
	    return opSpecID;
    }

    /**
     * @return the accessPassword
     */
    public UnsignedInteger getAccessPassword() {
	    return accessPassword;
    }

	/**
     * @return the customList
     */
    public List<Custom> getCustomList() {
	    return customList;
    }

    /**
     * Recreates the list when it was set to null, so adding still works after setCustomList(null).
     */
    public void addToCustomList(Custom element){
    	if (customList == null){
    		customList = new LinkedList<Custom>();
    	}
    	customList.add(element);
    }

	
	
	/**
	 * Returns 0 whatever the content, because the encoded size depends on the nested parameters.
	 */
	public static Integer length(){
		return 0;
	} 
	 
	
	
	@Override
	public String getName(){
		return "ThingMagicNXPG2ICalibrate";
	}

}
