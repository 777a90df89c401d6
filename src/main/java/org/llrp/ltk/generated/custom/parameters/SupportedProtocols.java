/*
 * Holds one protocol identifier plus trailing generic Custom parameters, converting them between
 * LLRP binary bit lists and JDOM XML. Binary encoding writes the vendor identifier, subtype,
 * protocol and custom list in that order. decodeBinarySpecific reads the fixed-width fields back
 * and treats every remaining bit as Custom parameters. XML encoding requires the protocol and
 * throws MissingParameterException without it.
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
import org.llrp.ltk.generated.custom.enumerations.ProtocolID;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * <p>
 * Custom parameter naming a supported protocol.
 * </p>
 *
 */

public class SupportedProtocols
    extends Custom
{
  public static final int PARAMETER_SUBTYPE = 12;

  private static final Logger LOGGER = Logger
    .getLogger(SupportedProtocols.class);

  /**
   * Both encoders need this value; XML encoding throws when it is null.
   */
  protected ProtocolID protocol;
  private List<Custom> customList = new LinkedList<Custom>();

  /**
   * constructor.
   */
  public SupportedProtocols()
  {
    vendorIdentifier = new UnsignedInteger(26554);
    parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public SupportedProtocols(final Element element)
		  throws InvalidLLRPMessageException 
  {
  // Header values are set first because decodeXML reads only child elements.
  vendorIdentifier = new UnsignedInteger(26554);
  parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  decodeXML(element);
  }

  /**
   * constructor decoding a generic custom parameter.
   *
   * @param custom
   *          Custom.
   */
  public SupportedProtocols(Custom custom)
  {
    // Re-parses a generic Custom through its binary form; the header values come from those bits.
    decodeBinary(custom.encodeBinary());
  }

  /**
   * decoding constructor.
   *
   * @param leftover
   *          LLRPBitlist.
   */
  public SupportedProtocols(LLRPBitList leftover)
  {
    decodeBinary(leftover);
  }

  /**
   * encodes single parameter.
   *
   * @return LLRPBitList.
   */
  public LLRPBitList encodeBinarySpecific()
  {
    // Field order must match decodeBinarySpecific: header, protocol, then the custom list.
    LLRPBitList resultBitList = new LLRPBitList();
  if (this.vendorIdentifier == null)
  {
	LOGGER.warn(" vendorIdentifier not set");
  }
  resultBitList.append(this.vendorIdentifier.encodeBinary());
  if (this.parameterSubtype == null)
  {
	LOGGER.warn(" parameterSubtype not set");
  }
  resultBitList.append(this.parameterSubtype.encodeBinary());
  if (this.protocol == null)
  {
	LOGGER.warn(" protocol not set");
  }
  resultBitList.append(this.protocol.encodeBinary());

	if (this.customList == null)
	{
	LOGGER.info(" customList not set");
	}
	else
	{
	for (Custom element : this.customList)
	{
		resultBitList.append(element.encodeBinary());
	}
	}

    return resultBitList;
  }

  public Content encodeXML(String elementname, Namespace parameterNamespace)
  {
    Namespace namespace = Namespace
        .getNamespace("thingmagic",
            "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
    Element encodeXML = new Element(elementname, namespace);
    if (this.protocol == null) 
    {
      LOGGER.warn(" protocol not set");
      throw new MissingParameterException(" protocol not set");
    }

    // Written as a child named Protocol, the name decodeXML looks up.
    encodeXML.addContent(protocol.encodeXML("Protocol", namespace));

  if (this.customList == null) {	LOGGER.info("customList not set"); }
  else{
	for (Custom var : this.customList)
	{
		// The child name is the class name without its package prefix, so a generic Custom becomes
		// Custom.
		encodeXML.addContent(var.encodeXML(var.getClass().getName().replaceAll(var.getClass().getPackage().getName() + ".", ""), namespace));
	}
  }
    return encodeXML;
  }

  protected void decodeBinarySpecific(final LLRPBitList leftover) 
  {
  int currentEnd = 0;
    // subList takes a start position and a length
    this.vendorIdentifier = new UnsignedInteger(leftover.subList(currentEnd, UnsignedInteger.length()));
    currentEnd += UnsignedInteger.length();
    this.parameterSubtype = new UnsignedInteger(leftover.subList(currentEnd, UnsignedInteger.length()));
    currentEnd += UnsignedInteger.length();
    // The protocol has a fixed width, so there is no count or padding; currentEnd just moves past
    // ProtocolID.length() bits.
    this.protocol = new ProtocolID(leftover.subList(currentEnd, ProtocolID.length()));
    currentEnd += ProtocolID.length();

	this.customList=new LinkedList<Custom>();
    int length = 0;
	// The remaining bits are read as TLV Custom parameters; a byte count of 4 at offset 16
	// consumes 32 bits.
	while(currentEnd < leftover.length())
	{
	  	SignedShort type = new SignedShort(leftover.subList(currentEnd + 6,10));
		UnsignedShort tmpLength = new UnsignedShort(leftover.subList(currentEnd + 16, 16));
		length = tmpLength.toShort() * 8;
		// A non-positive length would not advance currentEnd, so decoding stops with the
		// parameters read so far.
		if (length <= 0)
		{
			LOGGER.warn("invalid Custom parameter length " + length);
			break;
		}
		Custom element = new Custom(leftover.subList(currentEnd, length));
		this.customList.add(element);
		currentEnd += length;
	}
  }

  public void decodeXML(Element root)
		  throws InvalidLLRPMessageException
  {
   	// A missing Protocol element leaves the field unchanged, so a later XML encode throws if it
   	// was never set.
   	Element protocolElement =  root.getChild("Protocol", root.getNamespace());
	if (protocolElement != null) {
    this.protocol  = new ProtocolID(protocolElement);

	}
	// Always replaced, so repeated decodes do not accumulate entries.
	customList = new LinkedList<Custom>();
	List<Element> customListElements = root.getChildren("Custom", root.getNamespace());
	if  (customListElements != null && !customListElements.isEmpty()){
	for (Element element : customListElements)
	{
	  customList.add(new Custom(element));
	  LOGGER.debug("adding Custom to customList ");
	}}	else
	{
	  LOGGER.info("SupportedProtocols misses non optional parameter of type customList");
	}
  }

  public  void setProtocol(ProtocolID value)
  {
    this.protocol = value;
  }

  public  void setCustomList(List<Custom> value)
  {
    this.customList = value;
  }

  public  ProtocolID getProtocol()
  {
    return this.protocol;
  }

  public List<Custom> getCustomList()
  {
    return this.customList;
  }

	/**
	 * Recreates the list when setCustomList left it null.
	 */
	public void addToCustomList(Custom item)
	{
	  if (customList == null)	{
	    customList = new LinkedList<Custom>();}
	  customList.add(item);
	}

	/**
	 * Always returns 0.
	 */
	public static Integer length()
	{
		 int length = 0;
		 return length;
	}

	public String getName()
	{
	  return "SupportedProtocols";
	}
}
