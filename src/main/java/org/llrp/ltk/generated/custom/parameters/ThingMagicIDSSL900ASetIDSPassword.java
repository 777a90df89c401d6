/*
 * Represents a vendor Custom access-command parameter that carries a new password level and an IDS
 * password value. It wraps a required ThingMagicIDSSL900ACommandRequest plus optional nested
 * Custom parameters. Objects come from setters, a JDOM element or LLRP bits, and
 * encodeBinarySpecific and encodeXML write them in one order: vendorIdentifier, parameterSubtype,
 * newPasswordLevel, newIDSPassword, the command request, then Custom TLVs. When decoding bits, the
 * command request is recognised by its type number, and its length comes from its TLV length field
 * or from its fixed TV length. XML decoding fails without the command request, and XML encoding
 * fails if any of the three body fields is null.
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
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomIDSPasswordLevel;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class ThingMagicIDSSL900ASetIDSPassword
 * 
 *   [R 1] ThingMagicIDSSL900ACommandRequest
 *   [O 1] Custom
 */
public class ThingMagicIDSSL900ASetIDSPassword extends Custom implements
		AccessCommandOpSpec {
	/* Logger */
	private static final Logger LOGGER = Logger
			.getLogger(ThingMagicIDSSL900ASetIDSPassword.class);
    /**
     * Subtype that the no-argument and XML constructors write, alongside the fixed vendor
     * identifier.
     */
    public static final int PARAMETER_SUBTYPE = 117;

	/* Class Members */
	protected ThingMagicCustomIDSPasswordLevel newPasswordLevel;
	protected UnsignedInteger newIDSPassword;
	/**
	 * Required sub-parameter: decodeXML throws without it, and encodeXML refuses to write without
	 * it.
	 */
	private ThingMagicIDSSL900ACommandRequest thingMagicIDSSL900ACommandRequest;
	private java.util.List<Custom> customList = new LinkedList<Custom>();

	/** Constructor
    * creates a new ThingMagicIDSSL900ASetIDSPassword object with default values
    */
	public ThingMagicIDSSL900ASetIDSPassword() {
		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/** Constructor to build a message from Parameter XML (JDOM) 
	*/
	public ThingMagicIDSSL900ASetIDSPassword(Element element)
			throws InvalidLLRPMessageException {

		super();
		// XML holds only the body fields, so the header fields are preset before decodeXML runs.
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/** Constructor to build a message from Custom object 
	*/
	public ThingMagicIDSSL900ASetIDSPassword(
			Custom customParameter) {

		super();
		// vendorIdentifier and parameterSubtype are taken from the re-encoded bits rather than
		// from constants.
		decodeBinary(customParameter.encodeBinary());
	}

	/** Constructor to build a message from Binary 
	*/
	public ThingMagicIDSSL900ASetIDSPassword(
			LLRPBitList binaryRepresentation) {

		super();
		decodeBinary(binaryRepresentation);
	}

	/**
	 * returns the binary encoding of this parameter
	 */
	public LLRPBitList encodeBinarySpecific() {
		// The append order must mirror the read order in decodeBinarySpecific, or the bits written
		// here cannot be parsed back.
		LLRPBitList resultBuffer = new LLRPBitList();
		if (this.vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		resultBuffer.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		resultBuffer.append(this.parameterSubtype.encodeBinary());

		if (this.newPasswordLevel == null)
			LOGGER.warn(" newPasswordLevel not set");
		resultBuffer.append(this.newPasswordLevel.encodeBinary());

		if (this.newIDSPassword == null)
			LOGGER.warn(" newIDSPassword not set");
		resultBuffer.append(this.newIDSPassword.encodeBinary());
		
		if (this.thingMagicIDSSL900ACommandRequest == null) 
			LOGGER.warn(" thingMagicIDSSL900ACommandRequest not set");
		// The command request sits between the password and the Custom list, which is where
		// decodeBinarySpecific looks for it.
		resultBuffer.append(this.thingMagicIDSSL900ACommandRequest.encodeBinary());
		
		if (this.customList == null) 
			LOGGER.info(" customList not set");
		else
        for (Custom custom : this.customList) {
			resultBuffer.append(custom.encodeBinary());
        }
		return resultBuffer;
	}
	/**
	 * returns the parameter as XML content
	 */
	public Content encodeXML(String name, Namespace namespace) {
		Namespace thingmagic = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		
		Element result;
		// The vendor namespace is used for this element and all its children, whatever namespace
		// the caller passes.
		result = new Element(name, thingmagic);

		if (this.newPasswordLevel == null) {
			LOGGER.warn(" newPasswordLevel not set");
			 throw new MissingParameterException(" newPasswordLevel not set");
		} else 
			result.addContent(this.newPasswordLevel.encodeXML("NewPasswordLevel", thingmagic));

		if (this.newIDSPassword == null) {
			LOGGER.warn(" newIDSPassword not set");
			throw new MissingParameterException(" newIDSPassword not set");
		} else 
			result.addContent(this.newIDSPassword.encodeXML("NewIDSPassword", thingmagic));
		
		// The command request element is named by its simple class name, which matches the child
		// name that decodeXML looks up, so XML written here can be read back.
		if (this.thingMagicIDSSL900ACommandRequest == null) {
			LOGGER.info("thingMagicIDSSL900ACommandRequest not set");
			throw new MissingParameterException("thingMagicIDSSL900ACommandRequest not set");
        } else 
			result.addContent(this.thingMagicIDSSL900ACommandRequest.encodeXML(
					this.thingMagicIDSSL900ACommandRequest.getClass().getSimpleName(), thingmagic));
		if (this.customList == null) 
			LOGGER.info("customList not set");
		else
			for (Custom custom : this.customList) 
				result.addContent(custom.encodeXML(custom.getClass().getName().replaceAll(custom.getClass().getPackage().getName() + ".",""), thingmagic));
		return result;
	}
	/**
	 * Decode this Parameter from binary 
	 */
	protected void decodeBinarySpecific( LLRPBitList binaryRepresentation) {
		// offset counts bits from the start of the vendor identifier, and each fixed field
		// advances it by its type's length().
		int offset = 0;
		this.vendorIdentifier =  new UnsignedInteger(binaryRepresentation.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype =  new UnsignedInteger(binaryRepresentation.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.newPasswordLevel = new ThingMagicCustomIDSPasswordLevel(binaryRepresentation.subList(offset,ThingMagicCustomIDSPasswordLevel.length()));
		offset += ThingMagicCustomIDSPasswordLevel.length();;
		
		this.newIDSPassword =  new UnsignedInteger(binaryRepresentation.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		// first bit set means TV encoding, otherwise TLV with a length field
		boolean hasTLV = binaryRepresentation.get(offset);
		int length = 0;
		SignedShort vendorIdentifier;
		if (hasTLV)
			vendorIdentifier = new SignedShort(binaryRepresentation.subList(offset + 1, 7));
		else {
			// In TLV form, the type number is the 10 bits after 6 leading bits, and bits 16 to 31
			// give the total length in bytes. For example, a length field of 16 becomes 128 bits.
			vendorIdentifier = new SignedShort(binaryRepresentation.subList(offset + 6, 10));
			UnsignedShort lengthField = new UnsignedShort(binaryRepresentation.subList(offset + 16, 16));
			length = lengthField.toShort()*8;
		}
		// The command request is consumed only when the header's type number matches its TYPENUM.
		// Otherwise offset stays where it is, the field stays null, and the following bits are
		// read as Custom parameters.
		if (vendorIdentifier.equals(ThingMagicIDSSL900ACommandRequest.TYPENUM)) {
			// For TV form, the request's fixed length() is used because no length field was read.
			if (binaryRepresentation.get(offset))
				length = ThingMagicIDSSL900ACommandRequest.length();
			this.thingMagicIDSSL900ACommandRequest =  new ThingMagicIDSSL900ACommandRequest(binaryRepresentation.subList(offset, length));
			offset = offset + length;
		} else 
			LOGGER.warn("parameter "+this.thingMagicIDSSL900ACommandRequest+" not set but it is not optional");
		
		// A fresh list is made so that decoding again does not keep earlier entries.
		this.customList = new LinkedList<Custom>();
		//decode customList
		while (offset < binaryRepresentation.length()) {
			SignedShort customVendorIdentifier = new SignedShort(binaryRepresentation.subList(offset + 6, 10));
			UnsignedShort lengthField = new UnsignedShort(binaryRepresentation.subList(offset + 16, 16));
			length = lengthField.toShort()*8;
			// A zero length would never advance offset, and an overlong one would run past the
			// end. Either case ends the loop and keeps the parameters parsed so far.
			if (length <= 0 || length > binaryRepresentation.length() - offset) {
				LOGGER.warn("invalid length of custom parameter: " + length);
				break;
			}
			Custom param = new Custom(binaryRepresentation.subList(offset, length));
			customList.add(param);
			offset += length;
		}

}
	/**
	 * Decode this Parameter from XML (JDOM)
	 */
	public void decodeXML(Element element)
			throws InvalidLLRPMessageException {
		// Missing NewPasswordLevel or NewIDSPassword children leave those fields unchanged.
		// encodeXML rejects them later if they are still null.
		Element newPasswordLevelElement = element.getChild("NewPasswordLevel", element.getNamespace());
		if (newPasswordLevelElement != null ) {
			this.newPasswordLevel = new ThingMagicCustomIDSPasswordLevel(newPasswordLevelElement);
		}
		
		Element newIDSPasswordElement = element.getChild("NewIDSPassword", element.getNamespace());
		if (newIDSPasswordElement != null ) {
			this.newIDSPassword = new UnsignedInteger(newIDSPasswordElement);
		}
		
		Element thingMagicIDSSL900ACommandRequestElement = element.getChild("ThingMagicIDSSL900ACommandRequest", element.getNamespace());
		// A missing command request aborts with MissingParameterException before the Custom
		// children are read. The password fields set above stay on the object.
		if (thingMagicIDSSL900ACommandRequestElement == null) {
			LOGGER.warn("ThingMagicIDSSL900ASetIDSPassword misses non optional parameter of type thingMagicIDSSL900ACommandRequest");
			throw new MissingParameterException("ThingMagicIDSSL900ASetIDSPassword misses non optional parameter of type thingMagicIDSSL900ACommandRequest");
		} else {
			this.thingMagicIDSSL900ACommandRequest = new ThingMagicIDSSL900ACommandRequest(thingMagicIDSSL900ACommandRequestElement);
			LOGGER.info("setting parameter thingMagicIDSSL900ACommandRequest for parameter ThingMagicIDSSL900ASetIDSPassword");
		}
		
		this.customList = new LinkedList<Custom>();
		List<?> customListList = element.getChildren("Custom", element.getNamespace());
		// Whatever the log text says, an absent or empty Custom list is only logged, and
		// customList stays empty.
		if (customListList == null || customListList.isEmpty() )
			LOGGER.info("ThingMagicIDSSL900ASetIDSPassword misses non optional parameter of type customList");
		else {
			for (Element customParameterElement : (List<Element>) customListList) {
				customList.add(new Custom(customParameterElement));
				LOGGER.debug( "adding Custom to customList ");
			}
		}

	}
	public void setNewPasswordLevel(ThingMagicCustomIDSPasswordLevel newPasswordLevel){
		this.newPasswordLevel = newPasswordLevel;
	}

	public void setNewIDSPassword(UnsignedInteger newIDSPassword){
		this.newIDSPassword = newIDSPassword;
	}

	public void setThingMagicIDSSL900ACommandRequest( ThingMagicIDSSL900ACommandRequest thingMagicIDSSL900ACommandRequest){
		this.thingMagicIDSSL900ACommandRequest = thingMagicIDSSL900ACommandRequest;
	}

	/**
	 * Stores the caller's list itself, and null is accepted. Encoding then logs and skips the
	 * nested parameters.
	 */
	public void setCustomList(java.util.List<Custom> customList){
		this.customList = customList;
	}

	public ThingMagicCustomIDSPasswordLevel getNewPasswordLevel(){
		return this.newPasswordLevel;
	}

	public UnsignedInteger getNewIDSPassword(){
		return this.newIDSPassword;
	}

	public ThingMagicIDSSL900ACommandRequest getThingMagicIDSSL900ACommandRequest(){
		return this.thingMagicIDSSL900ACommandRequest;
	}

	public java.util.List<Custom> getCustomList(){
		return this.customList;
	}

	/**
	 * Recreates the list when it was set to null, so an add after setCustomList(null) still works.
	 */
	public void addToCustomList(Custom custom) {
		if (this.customList == null)
			customList = new LinkedList<Custom>();
		this.customList.add(custom);
	}
	public static Integer length() {
        return 0;
    }
    /**
     * Get a printable name of this parameter
     */
	@Override
    public String getName() {
        return "ThingMagicIDSSL900ASetIDSPassword";
    }
}
