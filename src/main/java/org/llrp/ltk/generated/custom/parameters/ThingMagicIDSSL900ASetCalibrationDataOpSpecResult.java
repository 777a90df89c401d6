/*
 * Represents a vendor Custom parameter that holds the outcome of a set-calibration-data tag
 * operation: a result code, the OpSpecID it answers, and any nested Custom parameters. It is built
 * empty and filled through setters, or read from a JDOM element or from LLRP bits.
 * encodeBinarySpecific and encodeXML write it back. The binary layout is vendorIdentifier,
 * parameterSubtype, result and opSpecID, then zero or more Custom TLVs that fill the remaining
 * bits.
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
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class ThingMagicIDSSL900ASetCalibrationDataOpSpecResult
 * Contains the result of a ThingMagicIDSSL900ASetCalibrationData operation.
 *   [R 1] @result indicates the success or failure of the command
 *   [R 1] @OpSpecID the OpSpecID this result belongs to
 */
public class ThingMagicIDSSL900ASetCalibrationDataOpSpecResult extends Custom implements
		AccessCommandOpSpecResult{
	/* Logger */
	private static final Logger LOGGER = Logger
			.getLogger(ThingMagicIDSSL900ASetCalibrationDataOpSpecResult.class);
    /**
     * Subtype that the no-argument and XML constructors write into parameterSubtype, next to the
     * fixed vendor identifier.
     */
    public static final int PARAMETER_SUBTYPE = 97;

	/* Class Members */
	protected ThingMagicCustomTagOpSpecResultType result;
	protected UnsignedShort opSpecID;
	/**
	 * Starts empty, so encoding an object with no nested parameters writes nothing after opSpecID.
	 * setCustomList may replace it with null, which both encoders handle by logging.
	 */
	private java.util.List<Custom> customList = new LinkedList<Custom>();

	/** Constructor
    * creates a new ThingMagicIDSSL900ASetCalibrationDataOpSpecResult object with default values
    */
	public ThingMagicIDSSL900ASetCalibrationDataOpSpecResult() {
		super();
		// The header fields are preset here because XML carries only Result, OpSpecID and Custom
		// children. The binary constructors take these fields from the bits instead.
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/** Constructor to build a message from Parameter XML (JDOM) 
	*/
	public ThingMagicIDSSL900ASetCalibrationDataOpSpecResult(Element element)
			throws InvalidLLRPMessageException {

		super();
		this.vendorIdentifier = new UnsignedInteger(26554);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/** Constructor to build a message from Custom object 
	*/
	public ThingMagicIDSSL900ASetCalibrationDataOpSpecResult(
			Custom customParameter) {

		super();
		// Passes the generic Custom through its own bits so the typed fields get parsed. No
		// defaults are set here: decodeBinarySpecific assigns vendorIdentifier and
		// parameterSubtype from the first two fields of those bits.
		decodeBinary(customParameter.encodeBinary());
	}

	/** Constructor to build a message from Binary 
	*/
	public ThingMagicIDSSL900ASetCalibrationDataOpSpecResult(
			LLRPBitList binaryRepresentation) {

		super();
		decodeBinary(binaryRepresentation);
	}

	/**
	 * returns the binary encoding of this parameter
	 */
	public LLRPBitList encodeBinarySpecific() {
		// Fields are appended in the same order that decodeBinarySpecific reads them, and
		// reordering them would make the output undecodable.
		LLRPBitList resultBuffer = new LLRPBitList();
		if (this.vendorIdentifier == null)
			LOGGER.warn(" vendorIdentifier not set");
		resultBuffer.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
			LOGGER.warn(" parameterSubtype not set");
		resultBuffer.append(this.parameterSubtype.encodeBinary());

		if (this.result == null)
			LOGGER.warn(" result not set");
		resultBuffer.append(this.result.encodeBinary());

		if (this.opSpecID == null)
			LOGGER.warn(" opSpecID not set");
		resultBuffer.append(this.opSpecID.encodeBinary());
		
		// Nested Custom parameters go last because the decoder treats all bits left after opSpecID
		// as a sequence of them.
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
		// The element uses the caller's name but always the vendor namespace built above.
		result = new Element(name, thingmagic);

		if (this.result == null) {
			LOGGER.warn(" result not set");
			 // Unlike binary encoding, XML output rejects a partly filled object: a null result or
			 // opSpecID throws MissingParameterException before any element is returned.
			 throw new MissingParameterException(" result not set");
		} else 
			result.addContent(this.result.encodeXML("Result", thingmagic));

		if (this.opSpecID == null) {
			LOGGER.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		} else 
			result.addContent(this.opSpecID.encodeXML("OpSpecID", thingmagic));
		
		// Each nested Custom element is named after its class without the package prefix, so a
		// class Foo in package a.b yields an element named Foo.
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
		// offset counts bits. Each fixed-width field advances it by its type's length(), so the
		// four header fields must be read in exactly this order.
		int offset = 0;
		this.vendorIdentifier =  new UnsignedInteger(binaryRepresentation.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype =  new UnsignedInteger(binaryRepresentation.subList(offset, UnsignedInteger.length()));
		offset += UnsignedInteger.length();

		this.result = new ThingMagicCustomTagOpSpecResultType(binaryRepresentation.subList(offset,ThingMagicCustomTagOpSpecResultType.length()));
		offset += ThingMagicCustomTagOpSpecResultType.length();;
		
		this.opSpecID = new UnsignedShort(binaryRepresentation.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();

		// A fresh list is made so that decoding again does not append to an earlier one.
		this.customList = new LinkedList<Custom>();
		//decode customList
		while (offset < binaryRepresentation.length()) {
			SignedShort vendorIdentifier = new SignedShort(binaryRepresentation.subList(offset + 6, 10));
			// Each nested parameter is read as a TLV whose bits 16 to 31 hold its total length in
			// bytes, and the next line multiplies that by 8. For example, a length field of 12
			// gives 96 bits, so the next parameter starts 96 bits later.
			UnsignedShort lengthField = new UnsignedShort(binaryRepresentation.subList(offset + 16, 16));
			int length = lengthField.toShort()*8;
			// A zero length would never advance offset and would loop forever, and an overlong one
			// would ask for bits past the end. Either case stops decoding and keeps the parameters
			// already parsed.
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
		// Children are looked up in the element's own namespace. A missing Result or OpSpecID
		// leaves that field unchanged (null on a new object), and encodeXML later rejects it.
		Element resultElement = element.getChild("Result", element.getNamespace());
		if (resultElement != null ) {
			this.result = new ThingMagicCustomTagOpSpecResultType(resultElement);
		}
		
		Element opSpecIDElement = element.getChild("OpSpecID", element.getNamespace());
		if (opSpecIDElement != null ) {
			this.opSpecID = new UnsignedShort(opSpecIDElement);
		}
		
		this.customList = new LinkedList<Custom>();
		List<?> customListList = element.getChildren("Custom", element.getNamespace());
		// Whatever the log text says, an absent or empty Custom list is only logged, and
		// customList stays empty.
		if (customListList == null || customListList.isEmpty() )
			LOGGER.info("ThingMagicIDSSL900ASetCalibrationDataOpSpecResult misses non optional parameter of type customList");
		else {
			for (Element customParameterElement : (List<Element>) customListList) {
				customList.add(new Custom(customParameterElement));
				LOGGER.debug( "adding Custom to customList ");
			}
		}

	}
	public void setResult(ThingMagicCustomTagOpSpecResultType result){
		this.result = result;
	}

	public void setOpSpecID(UnsignedShort opSpecID){
		this.opSpecID = opSpecID;
	}

	/**
	 * Stores the given list itself, so the caller's later changes show up in encoding. Null is
	 * accepted.
	 */
	public void setCustomList(java.util.List<Custom> customList){
		this.customList = customList;
	}

	public ThingMagicCustomTagOpSpecResultType getResult(){
		return this.result;
	}

	public UnsignedShort getOpSpecID(){
		return this.opSpecID;
	}

	public java.util.List<Custom> getCustomList(){
		return this.customList;
	}

	/**
	 * Recreates the list if setCustomList left it null, so adding works after that too.
	 */
	public void addToCustomList(Custom custom) {
		if (this.customList == null)
			customList = new LinkedList<Custom>();
		this.customList.add(custom);
	}
	public static Integer length() {
        return 0;
    }
	@Override
    public String getName() {
        return "ThingMagicIDSSL900ASetCalibrationDataOpSpecResult";
    }
}
