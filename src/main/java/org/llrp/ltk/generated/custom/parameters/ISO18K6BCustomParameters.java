/*
 * Carries three optional sub-parameters (a delimiter, a modulation depth and a link frequency)
 * plus any number of trailing generic Custom parameters. It converts them between LLRP binary bit
 * lists and JDOM XML. Binary encoding writes the vendor identifier and subtype, then each present
 * sub-parameter in a fixed order, then the custom list. Binary decoding reads that same order
 * back, so the encoder and decoder must stay in step. XML uses child elements in one fixed vendor
 * namespace. Fields are filled either by the decoding constructors or by the setters before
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
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ISO18K6BCustomParameters
    extends Custom
{
  /**
   * Subtype written right after the vendor identifier; the pair lets a generic Custom be
   * recognized as this parameter.
   */
  public static final int PARAMETER_SUBTYPE = 71;

  private static final Logger LOGGER = Logger
    .getLogger(ISO18K6BCustomParameters.class);

  /**
   * Each of these three is optional: null means absent, and both encoders then skip it.
   */
  private ThingMagicISO180006BDelimiter thingMagicISO180006BDelimiter;
  private ThingMagicISO18K6BModulationDepth thingMagicISO18K6BModulationDepth;
  private ThingMagicISO18K6BLinkFrequency thingMagicISO18K6BLinkFrequency;
  /**
   * Trailing generic Custom parameters; setCustomList may make this null, which the encoders
   * handle by logging and skipping it.
   */
  private List<Custom> customList = new LinkedList<Custom>();

  /**
   * constructor.
   */
  public ISO18K6BCustomParameters()
  {
    // Fixed vendor identifier and subtype, so a freshly built instance encodes a complete header
    // without further setup.
    vendorIdentifier = new UnsignedInteger(26554);
    parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  /**
   * The header values are set before decoding because decodeXML reads only child elements, never
   * the vendor identifier or subtype.
   */
  public ISO18K6BCustomParameters(final Element element)
		  throws InvalidLLRPMessageException 
  {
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
  public ISO18K6BCustomParameters(Custom custom)
  {
    // Round-trips a generic Custom through its binary form so the typed sub-parameters are parsed
    // out of its payload; the header values here come from those bits rather than being fixed.
    decodeBinary(custom.encodeBinary());
  }

  /**
   * decoding constructor.
   *
   * @param leftover
   *          LLRPBitlist.
   */
  public ISO18K6BCustomParameters(LLRPBitList leftover)
  {
    // Vendor identifier and subtype are taken from the bits themselves, as decodeBinarySpecific
    // reads them first.
    decodeBinary(leftover);
  }

  /**
   * encodes single parameter.
   *
   * @return LLRPBitList.
   */
  public LLRPBitList encodeBinarySpecific()
  {
    // Output order is header, delimiter, modulation depth, link frequency, then the custom list,
    // which is exactly the order decodeBinarySpecific expects.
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
  if (this.thingMagicISO180006BDelimiter != null)
  {
    LOGGER.info(" thingMagicISO180006BDelimiter not set");
  resultBitList.append(this.thingMagicISO180006BDelimiter.encodeBinary());
  }
  if (this.thingMagicISO18K6BModulationDepth != null)
  {
    LOGGER.info(" thingMagicISO18K6BModulationDepth not set");
  resultBitList.append(this.thingMagicISO18K6BModulationDepth.encodeBinary());
  }
  if (this.thingMagicISO18K6BLinkFrequency != null)
  {
    LOGGER.info(" thingMagicISO18K6BLinkFrequency not set");
  resultBitList.append(this.thingMagicISO18K6BLinkFrequency.encodeBinary());
  }

	// A null list is logged and skipped rather than encoded.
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

  /**
   * Every element, this one included, goes into the locally built vendor namespace rather than the
   * one passed in.
   */
  public org.jdom.Content encodeXML(String elementname, org.jdom.Namespace parameterNamespace)
  {
    Namespace namespace = Namespace
        .getNamespace("thingmagic",
            "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
    Element encodeXML = new Element(elementname, namespace);
    if (this.thingMagicISO180006BDelimiter == null) 
    {
      LOGGER.info("thingMagicISO180006BDelimiter not set");
    }
    else
    {
      // The child element name is the runtime simple class name, which must match the literal
      // names decodeXML looks up.
      Content subElement = thingMagicISO180006BDelimiter.encodeXML(thingMagicISO180006BDelimiter.getClass().getSimpleName(), namespace);
      encodeXML.addContent(subElement);
    }

    if (this.thingMagicISO18K6BModulationDepth == null) 
    {
      LOGGER.info("thingMagicISO18K6BModulationDepth not set");
    }
    else
    {
      Content subElement = thingMagicISO18K6BModulationDepth.encodeXML(thingMagicISO18K6BModulationDepth.getClass().getSimpleName(), namespace);
      encodeXML.addContent(subElement);
    }

    if (this.thingMagicISO18K6BLinkFrequency == null) 
    {
      LOGGER.info("thingMagicISO18K6BLinkFrequency not set");
    }
    else
    {
      Content subElement = thingMagicISO18K6BLinkFrequency.encodeXML(thingMagicISO18K6BLinkFrequency.getClass().getSimpleName(), namespace);
      encodeXML.addContent(subElement);
    }

  if (this.customList == null) {	LOGGER.info("customList not set"); }
  else{
	for (Custom var : this.customList)
	{
		// replaceAll strips the package prefix to leave the simple name, e.g.
		// org.llrp.ltk.generated.parameters.Custom becomes Custom; the package name is used as a
		// regular expression.
		encodeXML.addContent(var.encodeXML(var.getClass().getName().replaceAll(var.getClass().getPackage().getName() + ".", ""), namespace));
	}
  }
    return encodeXML;
  }

  protected void decodeBinarySpecific(final LLRPBitList leftover) 
  {
  // currentEnd is a bit offset into leftover, advanced by the bits each field consumes.
  int currentEnd = 0;
    // subList takes a start position and a length
    this.vendorIdentifier = new UnsignedInteger(leftover.subList(currentEnd, UnsignedInteger.length()));
    currentEnd += UnsignedInteger.length();
    this.parameterSubtype = new UnsignedInteger(leftover.subList(currentEnd, UnsignedInteger.length()));
    currentEnd += UnsignedInteger.length();

    int tmpLength;
    int length = 0;
    SignedShort type = null;
    // These are subList lengths, not offsets: 7 bits for a TV type and 10 bits for a TLV type.
    int parameterLengthStart = 7;
    int parameterNumberLengthStart = 10;

    // Each of the three optional slots is tried once, in the encoder's order; on a type mismatch
    // currentEnd is not advanced, so the next slot examines the same bits, and a sub-parameter out
    // of this order falls through to the custom-list loop.
    if (currentEnd < leftover.length())
    {
      // A set first bit marks TV encoding, with the type in the next 7 bits; a clear bit marks
      // TLV, where the type sits in bits 6 to 15 and a 16-bit byte count follows.
      if (leftover.get(currentEnd))//Tv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 1, parameterLengthStart));
      }
      else //Tlv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 6, parameterNumberLengthStart));
        // The length field counts bytes, so it is multiplied by 8 to get bits: a field of 12 gives
        // 96 bits.
        tmpLength = new UnsignedShort(leftover.subList(currentEnd + 6 + parameterNumberLengthStart, UnsignedShort.length())).toShort();
        length = tmpLength * 8;
      }

      if(type.equals(ThingMagicISO180006BDelimiter.TYPENUM))
      {
        if (leftover.get(currentEnd))//Tv Encoding
        {
          // TV parameters carry no length field, so the type's fixed length is used instead.
          length = ThingMagicISO180006BDelimiter.length();
        }
        // The sub-list starts at currentEnd, so the sub-parameter receives its own header along
        // with its body.
        this.thingMagicISO180006BDelimiter = new ThingMagicISO180006BDelimiter(leftover.subList(currentEnd, length));
        currentEnd += length;
      }
      else
      {
        LOGGER.info("parameter "+this.thingMagicISO180006BDelimiter+" not set");
      }
    }
    // Second slot: the same steps, matched against the modulation depth type.
    if (currentEnd < leftover.length())
    {
      if (leftover.get(currentEnd))//Tv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 1, parameterLengthStart));
      }
      else //Tlv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 6, parameterNumberLengthStart));
        tmpLength = new UnsignedShort(leftover.subList(currentEnd + 6 + parameterNumberLengthStart, UnsignedShort.length())).toShort();
        length = tmpLength * 8;
      }

      if(type.equals(ThingMagicISO18K6BModulationDepth.TYPENUM))
      {
        if (leftover.get(currentEnd))//Tv Encoding
        {
          length = ThingMagicISO18K6BModulationDepth.length();
        }
        this.thingMagicISO18K6BModulationDepth = new ThingMagicISO18K6BModulationDepth(leftover.subList(currentEnd, length));
        currentEnd += length;
      }
      else
      {
        LOGGER.info("parameter "+this.thingMagicISO18K6BModulationDepth+" not set");
      }
    }
    // Third slot: the same steps for the link frequency; whatever bits remain go to the custom
    // list.
    if (currentEnd < leftover.length())
    {
      if (leftover.get(currentEnd))//Tv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 1, parameterLengthStart));
      }
      else //Tlv Encoding
      {
        type = new SignedShort(leftover.subList(currentEnd + 6, parameterNumberLengthStart));
        tmpLength = new UnsignedShort(leftover.subList(currentEnd + 6 + parameterNumberLengthStart, UnsignedShort.length())).toShort();
        length = tmpLength * 8;
      }

      if(type.equals(ThingMagicISO18K6BLinkFrequency.TYPENUM))
      {
        if (leftover.get(currentEnd))//Tv Encoding
        {
          length = ThingMagicISO18K6BLinkFrequency.length();
        }
        this.thingMagicISO18K6BLinkFrequency = new ThingMagicISO18K6BLinkFrequency(leftover.subList(currentEnd, length));
        currentEnd += length;
      }
      else
      {
        LOGGER.info("parameter "+this.thingMagicISO18K6BLinkFrequency+" not set");
      }
    }

	// Everything left after the three slots is read as TLV Custom parameters until the bits run
	// out.
	this.customList=new LinkedList<Custom>();
	while(currentEnd < leftover.length())
	{
	  	type = new SignedShort(leftover.subList(currentEnd + 6, parameterNumberLengthStart));
		// Reads the 16-bit byte count at offset 16 of the header; a count of 8 consumes 64 bits.
		tmpLength = new UnsignedShort(leftover.subList(currentEnd + 16, 16)).toShort();
		length = tmpLength * 8;
		// A zero or negative length would never advance currentEnd and the loop would not end, so
		// decoding stops here and keeps the parameters already read.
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

  /**
   * A missing child is logged, and its field keeps whatever value it already had; the custom list
   * is always replaced.
   */
  public void decodeXML(Element root)
		  throws InvalidLLRPMessageException
  {
   	// Children are found by literal names in the root's own namespace, so these names must match
   	// what encodeXML produces from class names.
   	Element ThingMagicISO180006BDelimiterElement =  root.getChild("ThingMagicISO180006BDelimiter", root.getNamespace());
	if (ThingMagicISO180006BDelimiterElement != null) {
    this.thingMagicISO180006BDelimiter  = new ThingMagicISO180006BDelimiter(ThingMagicISO180006BDelimiterElement);

	  LOGGER.info("setting parameter thingMagicISO180006BDelimiter for parameter ISO18K6BCustomParameters");
	}
	else
	{
	  LOGGER.info("ISO18K6BCustomParameters misses non optional parameter of type thingMagicISO180006BDelimiter");
	}
   	Element ThingMagicISO18K6BModulationDepthElement =  root.getChild("ThingMagicISO18K6BModulationDepth", root.getNamespace());
	if (ThingMagicISO18K6BModulationDepthElement != null) {
    this.thingMagicISO18K6BModulationDepth  = new ThingMagicISO18K6BModulationDepth(ThingMagicISO18K6BModulationDepthElement);

	  LOGGER.info("setting parameter thingMagicISO18K6BModulationDepth for parameter ISO18K6BCustomParameters");
	}
	else
	{
	  LOGGER.info("ISO18K6BCustomParameters misses non optional parameter of type thingMagicISO18K6BModulationDepth");
	}
   	Element ThingMagicISO18K6BLinkFrequencyElement =  root.getChild("ThingMagicISO18K6BLinkFrequency", root.getNamespace());
	if (ThingMagicISO18K6BLinkFrequencyElement != null) {
    this.thingMagicISO18K6BLinkFrequency  = new ThingMagicISO18K6BLinkFrequency(ThingMagicISO18K6BLinkFrequencyElement);

	  LOGGER.info("setting parameter thingMagicISO18K6BLinkFrequency for parameter ISO18K6BCustomParameters");
	}
	else
	{
	  LOGGER.info("ISO18K6BCustomParameters misses non optional parameter of type thingMagicISO18K6BLinkFrequency");
	}
	// Rebuilt from scratch so that decoding twice does not append to earlier results.
	customList = new LinkedList<Custom>();
	List<Element> customListElements = root.getChildren("Custom", root.getNamespace());
	if  (customListElements != null && !customListElements.isEmpty()){
	for (Element element : customListElements)
	{
	  customList.add(new Custom(element));
	  LOGGER.debug("adding Custom to customList ");
	}}	else
	{
	  LOGGER.info("ISO18K6BCustomParameters misses non optional parameter of type customList");
	}
  }

  public  void setThingMagicISO180006BDelimiter(ThingMagicISO180006BDelimiter value)
  {
    this.thingMagicISO180006BDelimiter = value;
  }

  public  void setThingMagicISO18K6BModulationDepth(ThingMagicISO18K6BModulationDepth value)
  {
    this.thingMagicISO18K6BModulationDepth = value;
  }

  public  void setThingMagicISO18K6BLinkFrequency(ThingMagicISO18K6BLinkFrequency value)
  {
    this.thingMagicISO18K6BLinkFrequency = value;
  }

  /**
   * Stores the given reference as is; null is accepted and later treated as no custom parameters.
   */
  public  void setCustomList(List<Custom> value)
  {
    this.customList = value;
  }

  public  ThingMagicISO180006BDelimiter getThingMagicISO180006BDelimiter()
  {
    return this.thingMagicISO180006BDelimiter;
  }

  public  ThingMagicISO18K6BModulationDepth getThingMagicISO18K6BModulationDepth()
  {
    return this.thingMagicISO18K6BModulationDepth;
  }

  public  ThingMagicISO18K6BLinkFrequency getThingMagicISO18K6BLinkFrequency()
  {
    return this.thingMagicISO18K6BLinkFrequency;
  }

  public List<Custom> getCustomList()
  {
    return this.customList;
  }

	/**
	 * Recreates the list if setCustomList left it null, so the add call has a list to go into.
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

	/**
	 * A fixed name, independent of the runtime class.
	 */
	public String getName()
	{
	  return "ISO18K6BCustomParameters";
	}
}
