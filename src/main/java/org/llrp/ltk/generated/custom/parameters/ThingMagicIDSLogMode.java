package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomIDSLoggingForm;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomIDSStorageRule;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * ThingMagicIDSLogMode = 106
 * 
 */
public class ThingMagicIDSLogMode extends Custom implements AccessCommandOpSpecResult {
	
	
	/**
	 * subtype for this class
	 */
	public final static int PARAMETER_SUBTYPE = 106;
	
	/** Logger for this class. */
	private final static Logger LOGGER = Logger.getLogger(ThingMagicIDSLogMode.class);
	
	/**
	 * The four flag bits and the four reserved bits together fill one octet ahead of storageRule.
	 */
	protected Bit ext1Enable;
	
	protected Bit ext2Enable;
	
	protected Bit tempEnable;
	
	protected Bit battEnable;
	
	/**
	 * Written as-is on encode and skipped on decode, so nothing assigned here survives a round
	 * trip.
	 */
	private BitList reserved0 = new BitList(4);
	
	protected ThingMagicCustomIDSStorageRule storageRule;
	
	protected ThingMagicCustomIDSLoggingForm loggingForm;
	
	private List<Custom> customList = new LinkedList<Custom>();
	
	/**
	 * Default constructor
	 */
	public ThingMagicIDSLogMode() {
		super();
		// Every instance built this way encodes with this vendor identifier and PARAMETER_SUBTYPE,
		// which lead the binary form.
		vendorIdentifier=new UnsignedInteger(26554);
		parameterSubtype= new UnsignedInteger(PARAMETER_SUBTYPE);
	}
	
	/**
	 * Constructor from Element
	 * @param element JDOM element
	 * @throws InvalidLLRPMessageException
	 *             if the element does not contain a valid LLRP Message
	 */
	public ThingMagicIDSLogMode(Element element)
	throws InvalidLLRPMessageException {
		super();
		vendorIdentifier=new UnsignedInteger(26554);
		parameterSubtype= new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}
	
	/**
	 * Constructor from other Custom object
	 * @param other reference to other parameter
	 */
	public ThingMagicIDSLogMode(Custom other) {
		super();
		// The vendor identifier and subtype come from the other object's encoded bits, not from
		// this class's constants.
		this.decodeBinary(other.encodeBinary());
	}
	
	public ThingMagicIDSLogMode(LLRPBitList binaryString) {
		super();
		this.decodeBinary(binaryString);
	}
	
	/**
	 * encodes the parameter within a LLRPBitList
	 * 
	 * @return the LLRPBitList representing the Parameter
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Field order here must mirror decodeBinarySpecific: vendor identifier, subtype, four flag
		// bits, four reserved bits, storage rule, logging form, then nested Custom parameters.
		LLRPBitList resultBinaryList = new LLRPBitList();
		LLRPBitList tempBitList = null;
		

		
		//custom parameter vendor identifier
		if (this.vendorIdentifier == null) {
			// A missing field is only logged; the encodeBinary call below then fails on the null
			// value.
			LOGGER.warn("" + " vendorIdentifier not set");
		}
		tempBitList = vendorIdentifier.encodeBinary();
		resultBinaryList.append(tempBitList);
		
		//custom parameter subtype identifier
		if (this.parameterSubtype == null) {
			LOGGER.warn("" + " parameterSubtype not set");
		}
		tempBitList = this.parameterSubtype.encodeBinary();
		resultBinaryList.append(tempBitList);
		
		//ext1Enable of primitive type Bit
		if (this.ext1Enable == null) {
			LOGGER.warn("" + " ext1Enable not set");
		}
		resultBinaryList.append(this.ext1Enable.encodeBinary());
		
		//ext2Enable of primitive type Bit
		if (this.ext2Enable == null) {
			LOGGER.warn("" + " ext2Enable not set");
		}
		resultBinaryList.append(this.ext2Enable.encodeBinary());
		
		//tempEnable of primitive type Bit
		if (this.tempEnable == null) {
			LOGGER.warn("" + " tempEnable not set");
		}
		resultBinaryList.append(this.tempEnable.encodeBinary());
		
		//battEnable of primitive type Bit
		if (this.battEnable == null) {
			LOGGER.warn("" + " battEnable not set");
		}
		resultBinaryList.append(this.battEnable.encodeBinary());
		
		//reserved vendor reserved bits
		resultBinaryList.append(reserved0.encodeBinary());
		
		//storageRule of primitive type ThingMagicCustomIDSStorageRule
		if (this.storageRule == null) {
			LOGGER.warn("" + " storageRule not set");
		}
		resultBinaryList.append(this.storageRule.encodeBinary());
		
		//loggingForm of primitive type ThingMagicCustomIDSLoggingForm
		if (this.loggingForm == null) {
			LOGGER.warn("" + " loggingForm not set");
		}
		resultBinaryList.append(this.loggingForm.encodeBinary());

		
		//customList of type Custom
		if (this.customList == null) {
			LOGGER.info("" + "" + " customList not set");
		} else {
			// Each entry is encoded as a full parameter with its own header and appended after the
			// fixed fields.
			for (Custom entry : this.customList) {
				tempBitList=entry.encodeBinary();
				resultBinaryList.append(tempBitList);
			}
		}
		

		
		return (resultBinaryList);
	}

	
	/**
	 * encodes the element within the given name space
	 * 
	 * @param name
	 *            the name for the element
	 * @param ns
	 *            the JDOM name space
	 * @return the complete element as JDOM element
	 */
	public Content encodeXML(String name, Namespace ns) {

		// The ns argument is not used; this element and all its children go into this fixed
		// namespace.
		Namespace xsi = Namespace.getNamespace("thingmagic",
		"http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
		Element element = new Element(name,xsi);

		
		//ext1Enable of primitive type Bit
		if (this.ext1Enable == null) {
			LOGGER.warn("" + " ext1Enable not set");
			// Unlike the binary encoder, XML encoding stops with MissingParameterException at the
			// first unset field.
			throw new MissingParameterException(" ext1Enable not set");
		}
		element.addContent (this.ext1Enable.encodeXML ("Ext1Enable", xsi));
		
		//ext2Enable of primitive type Bit
		if (this.ext2Enable == null) {
			LOGGER.warn("" + " ext2Enable not set");
			throw new MissingParameterException(" ext2Enable not set");
		}
		element.addContent (this.ext2Enable.encodeXML ("Ext2Enable", xsi));
		
		//tempEnable of primitive type Bit
		if (this.tempEnable == null) {
			LOGGER.warn("" + " tempEnable not set");
			throw new MissingParameterException(" tempEnable not set");
		}
		element.addContent (this.tempEnable.encodeXML ("TempEnable", xsi));
		
		//battEnable of primitive type Bit
		if (this.battEnable == null) {
			LOGGER.warn("" + " battEnable not set");
			throw new MissingParameterException(" battEnable not set");
		}
		element.addContent (this.battEnable.encodeXML ("BattEnable", xsi));
		
		//storageRule of primitive type ThingMagicCustomIDSStorageRule
		if (this.storageRule == null) {
			LOGGER.warn("" + " storageRule not set");
			throw new MissingParameterException(" storageRule not set");
		}
		element.addContent (this.storageRule.encodeXML ("StorageRule", xsi));
		
		//loggingForm of primitive type ThingMagicCustomIDSLoggingForm
		if (this.loggingForm == null) {
			LOGGER.warn("" + " loggingForm not set");
			throw new MissingParameterException(" loggingForm not set");
		}
		element.addContent (this.loggingForm.encodeXML ("LoggingForm", xsi));

		
		//customList
		if (this.customList == null) {
			LOGGER.info("customList not set");
		}
		else {
				for (Custom entry : customList) {
					// The child element is named after the entry's simple class name, so
					// org.llrp.ltk.generated.parameters.Custom becomes "Custom".
					element.addContent(entry.encodeXML(entry.getClass().getName().replaceAll(entry.getClass()
					.getPackage().getName()+".",""),xsi));
				}

		}

		
		return (element);

	}


	/**
	 * specific part of decodeBinary
	 * @param binaryString the binary representation
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryString) {
		
		// Despite the name, byteIndex counts bits. Fields are read in exactly the order
		// encodeBinarySpecific writes them, so both methods must change together.
		int byteIndex = 0;
		int tempByteIndex = 0;
		
		int listLengthInBits = -1;
		
		//parameter vendorIdentifier
		listLengthInBits = UnsignedInteger.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.vendorIdentifier= new UnsignedInteger(
		binaryString.subList(tempByteIndex, listLengthInBits));
		
		//parameter parameterSubtype
		listLengthInBits = UnsignedInteger.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.parameterSubtype= new UnsignedInteger(
		binaryString.subList(tempByteIndex, listLengthInBits));
		
		// Parameter ext1Enable
		listLengthInBits = Bit.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.ext1Enable = new Bit (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		// Parameter ext2Enable
		listLengthInBits = Bit.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.ext2Enable = new Bit (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		// Parameter tempEnable
		listLengthInBits = Bit.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.tempEnable = new Bit (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		// Parameter battEnable
		listLengthInBits = Bit.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.battEnable = new Bit (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		//reserved0
		byteIndex += this.reserved0.length();
		
		// Parameter storageRule
		listLengthInBits = ThingMagicCustomIDSStorageRule.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.storageRule = new ThingMagicCustomIDSStorageRule (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		// Parameter loggingForm
		listLengthInBits = ThingMagicCustomIDSLoggingForm.length();
		tempByteIndex = byteIndex;
		byteIndex += listLengthInBits;
		this.loggingForm = new ThingMagicCustomIDSLoggingForm (binaryString.subList(tempByteIndex,
		listLengthInBits));
		
		//customList
		this.customList = new LinkedList<Custom>();

		//parse the custom parameters
		while (byteIndex < binaryString.length()) {
			//read the parameter type
			new SignedShort( binaryString
			.subList(byteIndex+6, 10));

			// The 16 bits after the type field hold the entry's length in bytes, so it is
			// multiplied by 8 to advance in bits; a length of 12 moves the cursor 96 bits.
			listLengthInBits = new UnsignedShort(binaryString.subList(byteIndex+16, 16)).
			toShort()*8; //get the parameter length

			// A zero length would leave byteIndex unchanged and loop forever on the same entry, so
			// it is rejected here.
			if (listLengthInBits <= 0) {
				LOGGER.warn("invalid custom parameter length " + listLengthInBits);
				throw new IllegalArgumentException("invalid custom parameter length " + listLengthInBits);
			}

			tempByteIndex = byteIndex; //set byte index to new value
			byteIndex += listLengthInBits; //update byte index
			
			//the entry is parsed and kept in customList
			this.customList.add(new Custom(binaryString.subList(tempByteIndex, listLengthInBits)));
		}

		
	}

	
	/**
	 * decodes this element from xml
	 * @param element the XML element
	 * @throws InvalidLLRPMessageException on decoding error
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		Element tempElement;
		

		// Parameter ext1Enable
		tempElement = element.getChild ("Ext1Enable", element.getNamespace());
		if (tempElement != null) {
			this.ext1Enable = new Bit( tempElement );
		}
		// Parameter ext2Enable
		tempElement = element.getChild ("Ext2Enable", element.getNamespace());
		if (tempElement != null) {
			this.ext2Enable = new Bit( tempElement );
		}
		// Parameter tempEnable
		tempElement = element.getChild ("TempEnable", element.getNamespace());
		if (tempElement != null) {
			this.tempEnable = new Bit( tempElement );
		}
		// Parameter battEnable
		tempElement = element.getChild ("BattEnable", element.getNamespace());
		if (tempElement != null) {
			this.battEnable = new Bit( tempElement );
		}
		// Parameter storageRule
		tempElement = element.getChild ("StorageRule", element.getNamespace());
		if (tempElement != null) {
			this.storageRule = new ThingMagicCustomIDSStorageRule( tempElement );
		}
		// Parameter loggingForm
		tempElement = element.getChild ("LoggingForm", element.getNamespace());
		if (tempElement != null) {
			this.loggingForm = new ThingMagicCustomIDSLoggingForm( tempElement );
		}

		// Any earlier entries are discarded; only Custom children of this element are kept.
		this.customList = new LinkedList<Custom>();
		
		Element nextElement = null;
		List children =element.getChildren("Custom", element.getNamespace());
		//non optional list of child elements found
		if ((children!=null) && (!children.isEmpty())){
			for ( Object child : children ) {
				nextElement = (Element) child;
				this.customList.add( new Custom(nextElement) );
				LOGGER.debug("adding Custom to customList ");
			}
		} else {
			// An empty list is only logged, so decoding still succeeds without Custom children.
			LOGGER.info("ThingMagicIDSLogMode"+" misses"
			+" non optional parameter"+" of type"+" customList");
		}
	}
	
	/**
	 * Sets Ext1Enable
	 * 
	 * @param ext1Enable
	 */
	public void setExt1Enable (Bit ext1Enable){
		this.ext1Enable = ext1Enable;
	}
	
	/**
	 * Sets Ext2Enable
	 * 
	 * @param ext2Enable
	 */
	public void setExt2Enable (Bit ext2Enable){
		this.ext2Enable = ext2Enable;
	}
	
	/**
	 * Sets TempEnable
	 * 
	 * @param tempEnable
	 */
	public void setTempEnable (Bit tempEnable){
		this.tempEnable = tempEnable;
	}
	
	/**
	 * Sets BattEnable
	 * 
	 * @param battEnable
	 */
	public void setBattEnable (Bit battEnable){
		this.battEnable = battEnable;
	}
	
	/**
	 * Sets StorageRule
	 * 
	 * @param storageRule
	 */
	public void setStorageRule (ThingMagicCustomIDSStorageRule storageRule){
		this.storageRule = storageRule;
	}
	
	/**
	 * Sets LoggingForm
	 * 
	 * @param loggingForm
	 */
	public void setLoggingForm (ThingMagicCustomIDSLoggingForm loggingForm){
		this.loggingForm = loggingForm;
	}
	
	/**
	 * Sets CustomList
	 * 
	 * @param customList
	 */
	public void setCustomList (List<Custom> customList){
		// Stores the caller's list itself, so later changes to it appear in the next encoding;
		// null is accepted and addToCustomList recreates the list.
		this.customList = customList;
	}
	
	/**
	 * Gets Ext1Enable
	 */
	public Bit getExt1Enable(){
		return (this.ext1Enable);
	}
	
	/**
	 * Gets Ext2Enable
	 */
	public Bit getExt2Enable(){
		return (this.ext2Enable);
	}
	
	/**
	 * Gets TempEnable
	 */
	public Bit getTempEnable(){
		return (this.tempEnable);
	}
	
	/**
	 * Gets BattEnable
	 */
	public Bit getBattEnable(){
		return (this.battEnable);
	}
	
	
	/**
	 * Gets StorageRule
	 */
	public ThingMagicCustomIDSStorageRule getStorageRule(){
		return (this.storageRule);
	}
	
	/**
	 * Gets LoggingForm
	 */
	public ThingMagicCustomIDSLoggingForm getLoggingForm(){
		return (this.loggingForm);
	}

	
	
	/**
	 * Gets CustomList
	 */
	public List<Custom> getCustomList(){
		// Returns the live list; changes made through it affect encoding.
		return (this.customList);
	}
	
	public void addToCustomList (Custom element) {
		// Recreates the list if it was set to null, so adding works after setCustomList(null).
		if (this.customList == null) {
			this.customList = new LinkedList<Custom>();
		}
		this.customList.add (element);	
	}
	
	public static Integer length() {
		return 0;
	}

	/**
	 * gets the name of the element
	 * @return the name
	 */
	public String getName() {
		return "ThingMagicIDSLogMode";
	}
	
}
