/*
 * Wraps one UTF-8 read point description string plus trailing generic Custom parameters,
 * converting them between LLRP binary bit lists and JDOM XML. Binary encoding writes the vendor
 * identifier, subtype, string and custom list in that order. decodeBinarySpecific reads them back
 * in the same order and skips padding after the string. XML encoding requires the string and
 * throws MissingParameterException when it is null.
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
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UTF8String;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * <p>
 * Custom parameter holding a read point description string.
 * </p>
 *
 */

public class ReadPointDescription
    extends Custom
{
  public static final int PARAMETER_SUBTYPE = 17;

  private static final Logger LOGGER = Logger
    .getLogger(ReadPointDescription.class);

  /**
   * The description itself; both encoders need it, and XML encoding throws when it is null.
   */
  protected UTF8String readPointDescription;
  private List<Custom> customList = new LinkedList<Custom>();

  /**
   * constructor.
   */
  public ReadPointDescription()
  {
    vendorIdentifier = new UnsignedInteger(26554);
    parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public ReadPointDescription(final Element element)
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
  public ReadPointDescription(Custom custom)
  {
    // Re-parses a generic Custom through its binary form; the vendor identifier and subtype come
    // from those bits.
    decodeBinary(custom.encodeBinary());
  }

  /**
   * decoding constructor.
   *
   * @param leftover
   *          LLRPBitlist.
   */
  public ReadPointDescription(LLRPBitList leftover)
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
    // The field order here must match decodeBinarySpecific: header, then the string, then the
    // custom list.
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
  if (this.readPointDescription == null)
  {
	LOGGER.warn(" readPointDescription not set");
  }
  resultBitList.append(this.readPointDescription.encodeBinary());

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
    if (this.readPointDescription == null) 
    {
      LOGGER.warn(" readPointDescription not set");
      throw new MissingParameterException(" readPointDescription not set");
    }

    // The string becomes a child named ReadPointDescription, the same name decodeXML looks up.
    encodeXML.addContent(readPointDescription.encodeXML("ReadPointDescription", namespace));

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

    // The string starts with a 16-bit character count; its bit length is that count times the
    // per-character length.
    UnsignedShort readPointDescriptionCountCount = new UnsignedShort(leftover.subList(currentEnd, UnsignedShort.length()));
    int readPointDescriptionCount = UTF8String.length() * readPointDescriptionCountCount.toShort();

    // The count field is included so the UTF8String gets its own prefix: a count of 5 at 8 bits
    // per character gives 5*8+16 = 56 bits.
    int length = readPointDescriptionCount + UnsignedShort.length();
    this.readPointDescription = new UTF8String(leftover.subList(currentEnd, length));
    currentEnd += length;

    // Bits past the last whole byte are padding: a length of 60 leaves 4, so 4 more bits are
    // skipped to reach the boundary at 64.
    int resrvedLength =  length % 8;

	// skip padding up to the next byte boundary
	if (resrvedLength > 0)
	{
		currentEnd += (8 - resrvedLength );
	}

	this.customList=new LinkedList<Custom>();
    length = 0;
	// The remaining bits are read as TLV Custom parameters, each taking its byte count from offset
	// 16, times 8.
	while(currentEnd < leftover.length())
	{
	  	SignedShort type = new SignedShort(leftover.subList(currentEnd + 6,10));
		UnsignedShort tmpLength = new UnsignedShort(leftover.subList(currentEnd + 16, 16));
		length = tmpLength.toShort() * 8;
		// A non-positive length would not advance currentEnd, so decoding stops and keeps what was
		// already read.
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
   	// A missing element leaves readPointDescription unchanged, so a later XML encode throws if it
   	// was never set.
   	Element readPointDescriptionElement =  root.getChild("ReadPointDescription", root.getNamespace());
	if (readPointDescriptionElement != null) {
    this.readPointDescription  = new UTF8String(readPointDescriptionElement);

	}
	// Always replaced, never appended to, across repeated decodes.
	customList = new LinkedList<Custom>();
	List<Element> customListElements = root.getChildren("Custom", root.getNamespace());
	if  (customListElements != null && !customListElements.isEmpty()){
	for (Element element : customListElements)
	{
	  customList.add(new Custom(element));
	  LOGGER.debug("adding Custom to customList ");
	}}	else
	{
	  LOGGER.info("ReadPointDescription misses non optional parameter of type customList");
	}
  }

  public  void setReadPointDescription(UTF8String value)
  {
    this.readPointDescription = value;
  }

  public  void setCustomList(List<Custom> value)
  {
    this.customList = value;
  }

  public  UTF8String getReadPointDescription()
  {
    return this.readPointDescription;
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
	  return "ReadPointDescription";
	}
}
