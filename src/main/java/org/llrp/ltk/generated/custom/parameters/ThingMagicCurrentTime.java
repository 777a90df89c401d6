/*
 * Carries a reader's current time as a vendor Custom parameter and converts it between LLRP
 * binary, XML and object form. The no-argument and XML constructors set a fixed vendor identifier
 * and subtype 9. Binary encoding writes the vendor identifier, the subtype, the time string and
 * then each nested Custom item, in that order. decodeBinarySpecific reads the fields back in the
 * same order and splits the trailing bits into Custom items using their length fields. XML
 * encoding requires the time string, XML decoding fills whichever children are present, and every
 * decode rebuilds customList.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;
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

public class ThingMagicCurrentTime extends Custom {
    /**
     * Subtype written right after the vendor identifier; together the two fields mark the bits as
     * this parameter rather than another vendor Custom.
     */
    public static final int PARAMETER_SUBTYPE = 9;
    private static final Logger LOGGER = Logger.getLogger(ThingMagicCurrentTime.class);


	/**
	 * Time kept as a length-prefixed string; encodeXML throws MissingParameterException when it is
	 * null.
	 */
	protected UTF8String readerCurrentTime; 

	/**
	 * Nested Custom parameters that follow the time string, kept in wire order; the encoders skip
	 * this list when it is null.
	 */
	private List<Custom> customList = new LinkedList<Custom>();



    /**
     * Constructor - Create a ThingMagicCurrentTime object.
     */
    public ThingMagicCurrentTime() {
        // Sets the identity fields so that a newly built object encodes with the right vendor and
        // subtype before any other field is set.
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }


    /**
     * Constructor - Create a new ThingMagicCurrentTime object from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException if the XML is invalid
    */
    public ThingMagicCurrentTime(Element element) throws InvalidLLRPMessageException {
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        // The identity fields are set first because decodeXML reads only the ReaderCurrentTime and
        // Custom children and never touches them.
        this.decodeXML(element);
    }

    /**
     * Constructor - Create a new ThingMagicCurrentTime object from its parent Custom.
     *
     * @param custom
     */
    public ThingMagicCurrentTime(Custom custom) {
        // Passes the generic parameter through its binary form, so the vendor identifier, subtype
        // and payload all come from those bits rather than being set here.
        this.decodeBinary(custom.encodeBinary());
    }


    /**
     * Constructor - Create a new ThingMagicCurrentTime object from its binary representation.
     *
     * @param llrpBitList Binary representation
     */
    public ThingMagicCurrentTime(LLRPBitList llrpBitList) {
        this.decodeBinary(llrpBitList);
    }

    /**
     * Encodes this ThingMagicCurrentTime to its binary representation.
     *
     * @return ThingMagicCurrentTime in binary form
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList encodedData = new LLRPBitList();
        
        
        
        
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        // The field order here must match decodeBinarySpecific exactly: vendor identifier,
        // subtype, time string, then the Custom items.
        encodedData.append(this.vendorIdentifier.encodeBinary());

        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        encodedData.append(this.parameterSubtype.encodeBinary());

        if (this.readerCurrentTime == null) { 
            LOGGER.warn(" readerCurrentTime not set"); 
        } 
        // The string carries its own length prefix, which is how the decoder finds where the
        // nested Custom items begin.
        encodedData.append(this.readerCurrentTime.encodeBinary()); 
        
        if (this.customList == null) {
            LOGGER.info(" customList not set");
        } else {
        
        // Each item is appended whole, header included, so that the decoder can read its length
        // field to split the items apart.
        for (Custom customListItem : this.customList) {
            encodedData.append(customListItem.encodeBinary());
        }
        }
        

        return encodedData;
    }

    /**
     * Encodes this ThingMagicCurrentTime to its XML representation.
     *
     * @param elementName XML element name
     * @param namespace Namespace
     * @return ThingMagicCurrentTime in XML form
     */
    public Content encodeXML(String elementName, Namespace namespace) {
        Namespace thingmagicNamespace = Namespace.getNamespace("thingmagic",
                "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
        // All children go into the fixed vendor namespace built above rather than the namespace
        // passed in.
        Element root = new Element(elementName, thingmagicNamespace);
        Content e = null;
        
        
        
        
         if (this.readerCurrentTime == null) { 
            LOGGER.warn(" readerCurrentTime not set"); 
            throw new MissingParameterException(" readerCurrentTime not set"); 
        } 
        root.addContent(this.readerCurrentTime.encodeXML("ReaderCurrentTime", thingmagicNamespace)); 
         
        
        if (this.customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom customListItem : this.customList) {
                // The element name is the item's class name with its package prefix removed, so a
                // plain Custom becomes a Custom element, the name that decodeXML looks for.
                e = customListItem.encodeXML(
                        customListItem.getClass().getName().replaceAll(
                                customListItem.getClass().getPackage().getName() + ".", ""), thingmagicNamespace);
                root.addContent(e);
            }
        }
        

        return root;
    }

    /**
     *
     * @param bits Binary representation
     */
    protected void decodeBinarySpecific(LLRPBitList bits) {
        
        
        
        // index is a bit offset into bits, which starts at the vendor identifier. subList takes a
        // start and a length, so end holds a field width, not an end position.
        int index = 0;
        int end = UnsignedInteger.length();

        this.vendorIdentifier = new UnsignedInteger(bits.subList(index, end));
        index += end;

        end = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(bits.subList(index, end));
        index += end;



        // Width of the string field is the character count read at index plus that many
        // characters. For example, a count of 5 gives UnsignedShort.length() + 5 ×
        // UTF8String.length() bits.
        end = UnsignedShort.length() + UTF8String.length() * (new UnsignedShort(bits.subList(index, UnsignedShort.length())).toShort());
        this.readerCurrentTime = new UTF8String(bits.subList(index, end));
        index += end; 
        
        // Rounds index up to the next byte boundary when the string's width is not a multiple of
        // 8; a width of 37 would skip 3 more bits.
        int alignment = end % 8;
        if (alignment > 0) {
            index += (8 - alignment);
        }
        
        this.customList = new LinkedList<Custom>();
        // trailing Custom sub-parameters are parsed and stored in customList
        while (index < bits.length()) {
            new SignedShort(bits.subList(index + 6, 10));
            // Reads the item's length field, which starts 16 bits into its header and counts
            // bytes, and converts it to bits; a value of 20 gives 160.
            int nextLen = new UnsignedShort(bits.subList(index + 16, 16)).toShort() * 8;
            // A zero length would never advance index, and an oversized one would read past the
            // end, so either case stops decoding with an exception.
            if (nextLen <= 0 || nextLen > bits.length() - index) {
                throw new IllegalArgumentException("invalid Custom parameter length " + nextLen);
            }
            this.customList.add(new Custom(bits.subList(index, nextLen)));
            index += nextLen;
        }
        
    }

    @Override
    /**
     * Initialize the ThingMagicCurrentTime from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException Invalid LLRP message
     * @see org.llrp.ltk.generated.parameters.Custom#decodeXML(org.jdom.Element)
     */
    public void decodeXML(Element element)  throws InvalidLLRPMessageException {
         
        Element e = null;
        List<?> l = null;

        
        
        // Children are looked up in the element's own namespace; when ReaderCurrentTime is absent
        // the field keeps its earlier value.
        e = element.getChild("ReaderCurrentTime", element.getNamespace()); 
        if (e != null) { 
           this.readerCurrentTime = new UTF8String(e); 
        } 
         
        
        // The list is replaced, not appended to, so decoding the same object twice does not
        // duplicate items.
        this.customList = new LinkedList<Custom>();
        if (!((l = element.getChildren("Custom", element.getNamespace())) == null) && !l.isEmpty()) {
            Iterator<?> iterator1 = l.iterator();
            while (iterator1.hasNext()) {
                this.customList.add(new Custom((Element) iterator1.next()));
                LOGGER.debug("adding Custom to customList ");
            }
        } else {
            LOGGER.info("ThingMagicCurrentTime misses non optional parameter of type customList");
        }
        
    }





    public void setReaderCurrentTime(UTF8String readerCurrentTime) { 
        this.readerCurrentTime = readerCurrentTime; 
    } 


    
    public void setCustomList(java.util.List<Custom> customList) {
        this.customList = customList;
    }
    

    
    



    
    public UTF8String getReaderCurrentTime() { 
        return this.readerCurrentTime; 
    } 


    
    public java.util.List<Custom> getCustomList() {
        return this.customList;
    }
    

    
    


    
    /**
     * Creates the list on demand, since setCustomList may have stored null.
     */
    public void addToCustomList(Custom customList) {
        if (this.customList == null) {
            this.customList = new LinkedList<org.llrp.ltk.generated.parameters.Custom>();
        }
        this.customList.add(customList);
    }
    



    public String getName() { 
        return "ThingMagicCurrentTime";
    }


    
    /**
     * Returns 0 as the static size; the real encoded size depends on the string and the Custom
     * items.
     */
    public static Integer length() {
        int length = 0;
        return length;
    }
    




}
