/*
 * Carries three deduplication flags as a vendor Custom parameter and converts it between LLRP
 * binary, XML and object form. In binary form each flag is followed by seven reserved bits. The
 * three flag-and-pad groups therefore follow the vendor identifier and subtype, and any nested
 * Custom items come after them. decodeBinarySpecific walks the same layout with a single bit
 * offset, skipping the reserved bits, and then splits the rest into Custom items using their
 * length fields. XML encoding requires all three flags, while XML decoding sets only the flags
 * that are present and always rebuilds customList.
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
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ThingMagicDeDuplication extends Custom {
    /**
     * Subtype written after the vendor identifier to tell this parameter apart from other vendor
     * Custom parameters.
     */
    public static final int PARAMETER_SUBTYPE = 10;
    private static final Logger LOGGER = Logger.getLogger(ThingMagicDeDuplication.class);


	/**
	 * One-bit flag carried as is; encodeXML throws MissingParameterException when it is null, and
	 * the binary form places it first after the subtype.
	 */
	protected Bit recordHighestRSSI; 

    /**
     * Seven padding bits written after recordHighestRSSI. The decoder skips them by their length
     * instead of reading them.
     */
    private BitList reserved0 = new BitList(7);

	protected Bit uniqueByAntenna; 
    /**
     * Seven padding bits after uniqueByAntenna, handled the same way as reserved0.
     */
    private BitList reserved1 = new BitList(7);

	protected Bit uniqueByData; 
    /**
     * Seven padding bits after uniqueByData; the Custom items begin right after them.
     */
    private BitList reserved2 = new BitList(7);

	/**
	 * Nested Custom parameters that follow the flags, kept in wire order; the encoders skip this
	 * list when it is null.
	 */
	private List<Custom> customList = new LinkedList<Custom>();



    /**
     * Constructor - Create a ThingMagicDeDuplication object.
     */
    public ThingMagicDeDuplication() {
        // Sets the identity fields so that a newly built object encodes with the right vendor and
        // subtype before any flag is set.
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }


    /**
     * Constructor - Create a new ThingMagicDeDuplication object from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException if the XML is invalid
    */
    public ThingMagicDeDuplication(Element element) throws InvalidLLRPMessageException {
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        // The identity fields are set first because decodeXML reads only the flag and Custom
        // children and never touches them.
        this.decodeXML(element);
    }

    /**
     * Constructor - Create a new ThingMagicDeDuplication object from its parent Custom.
     *
     * @param custom
     */
    public ThingMagicDeDuplication(Custom custom) {
        // Passes the generic parameter through its binary form, so the vendor identifier, subtype,
        // flags and items all come from those bits rather than being set here.
        this.decodeBinary(custom.encodeBinary());
    }


    /**
     * Constructor - Create a new ThingMagicDeDuplication object from its binary representation.
     *
     * @param llrpBitList Binary representation
     */
    public ThingMagicDeDuplication(LLRPBitList llrpBitList) {
        this.decodeBinary(llrpBitList);
    }

    /**
     * Encodes this ThingMagicDeDuplication to its binary representation.
     *
     * @return ThingMagicDeDuplication in binary form
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList encodedData = new LLRPBitList();
        
        
        
        
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        // The append order must match decodeBinarySpecific: vendor identifier, subtype, then each
        // flag followed by its pad, then the Custom items.
        encodedData.append(this.vendorIdentifier.encodeBinary());

        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        encodedData.append(this.parameterSubtype.encodeBinary());

        if (this.recordHighestRSSI == null) { 
            LOGGER.warn(" recordHighestRSSI not set"); 
        } 
        encodedData.append(this.recordHighestRSSI.encodeBinary()); 
        
        // The pad is written after each flag even though it carries no value, so each following
        // field keeps the position the decoder expects.
        encodedData.append(this.reserved0.encodeBinary()); 

        if (this.uniqueByAntenna == null) { 
            LOGGER.warn(" uniqueByAntenna not set"); 
        } 
        encodedData.append(this.uniqueByAntenna.encodeBinary()); 
        
        encodedData.append(this.reserved1.encodeBinary()); 

        if (this.uniqueByData == null) { 
            LOGGER.warn(" uniqueByData not set"); 
        } 
        encodedData.append(this.uniqueByData.encodeBinary()); 
        
        encodedData.append(this.reserved2.encodeBinary()); 
        
        if (this.customList == null) {
            LOGGER.info(" customList not set");
        } else {
            // Each item is appended whole, header included, so that the decoder can read its
            // length field to split the items apart.
            for (Custom customListItem : this.customList) {
                encodedData.append(customListItem.encodeBinary());
            }
        }
        

        return encodedData;
    }

    /**
     * Encodes this ThingMagicDeDuplication to its XML representation.
     *
     * @param elementName XML element name
     * @param namespace Namespace
     * @return ThingMagicDeDuplication in XML form
     */
    public Content encodeXML(String elementName, Namespace namespace) {
        Namespace thingmagicNamespace = Namespace.getNamespace("thingmagic",
                "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
        // All children go into the fixed vendor namespace built above rather than the namespace
        // passed in.
        Element root = new Element(elementName, thingmagicNamespace);
        Content e = null;
        
        
        
        
         // Each flag is checked before it is added, so a missing flag stops encoding with an
         // exception before the element is returned.
         if (this.recordHighestRSSI == null) { 
            LOGGER.warn(" recordHighestRSSI not set"); 
            throw new MissingParameterException(" recordHighestRSSI not set"); 
        } 
        root.addContent(this.recordHighestRSSI.encodeXML("RecordHighestRSSI", thingmagicNamespace)); 
         
        
         if (this.uniqueByAntenna == null) { 
            LOGGER.warn(" uniqueByAntenna not set"); 
            throw new MissingParameterException(" uniqueByAntenna not set"); 
        } 
        root.addContent(this.uniqueByAntenna.encodeXML("UniqueByAntenna", thingmagicNamespace)); 
         
        
         if (this.uniqueByData == null) { 
            LOGGER.warn(" uniqueByData not set"); 
            throw new MissingParameterException(" uniqueByData not set"); 
        } 
        root.addContent(this.uniqueByData.encodeXML("UniqueByData", thingmagicNamespace)); 
         
        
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



        // Each flag takes Bit.length() bits and is followed by its pad. For example, with a 1-bit
        // flag and 7 pad bits, uniqueByAntenna starts 8 bits after recordHighestRSSI and
        // uniqueByData starts 16 bits after it.
        end = Bit.length();
        this.recordHighestRSSI = new Bit(bits.subList(index, end));
        index += end; 
        
        // Advances past the pad by its declared length without reading it, so whatever values the
        // sender put there are ignored.
        index += this.reserved0.length(); 

        end = Bit.length();
        this.uniqueByAntenna = new Bit(bits.subList(index, end));
        index += end; 
        
        index += this.reserved1.length(); 

        end = Bit.length();
        this.uniqueByData = new Bit(bits.subList(index, end));
        index += end; 
        
        index += this.reserved2.length(); 
        
        // The list is replaced rather than appended to, so decoding the same object twice does not
        // duplicate items.
        this.customList = new LinkedList<Custom>();
        // trailing Custom sub-parameters are parsed and stored
        while (index < bits.length()) {
            new SignedShort(bits.subList(index + 6, 10));
            // Reads the item's length field, which starts 16 bits into its header and counts
            // bytes, and converts it to bits; a value of 12 gives 96.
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
     * Initialize the ThingMagicDeDuplication from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException Invalid LLRP message
     * @see org.llrp.ltk.generated.parameters.Custom#decodeXML(org.jdom.Element)
     */
    public void decodeXML(Element element)  throws InvalidLLRPMessageException {
         
        Element e = null;
        List<?> l = null;

        
        // Each flag child is looked up in the element's own namespace; an absent child leaves that
        // flag at its earlier value.
        e = element.getChild("RecordHighestRSSI", element.getNamespace()); 
        if (e != null) { 
           this.recordHighestRSSI = new Bit(e); 
        } 
         
        
        e = element.getChild("UniqueByAntenna", element.getNamespace()); 
        if (e != null) { 
           this.uniqueByAntenna = new Bit(e); 
        } 
         
        
        e = element.getChild("UniqueByData", element.getNamespace()); 
        if (e != null) { 
           this.uniqueByData = new Bit(e); 
        } 
         
        
        // The list is replaced on every XML decode, so earlier items are dropped even when no
        // Custom children are present.
        this.customList = new LinkedList<Custom>();
        if (!((l = element.getChildren("Custom", element.getNamespace())) == null) && !l.isEmpty()) {
            Iterator<?> iterator1 = l.iterator();
            while (iterator1.hasNext()) {
                this.customList.add(new Custom((Element) iterator1.next()));
                LOGGER.debug("adding Custom to customList ");
            }
        } else {
            LOGGER.info("ThingMagicDeDuplication misses non optional parameter of type customList");
        }
        
    }




    public void setRecordHighestRSSI(Bit recordHighestRSSI) { 
        this.recordHighestRSSI = recordHighestRSSI; 
    } 


    public void setUniqueByAntenna(Bit uniqueByAntenna) { 
        this.uniqueByAntenna = uniqueByAntenna; 
    } 


    public void setUniqueByData(Bit uniqueByData) { 
        this.uniqueByData = uniqueByData; 
    } 


    
    public void setCustomList(java.util.List<Custom> customList) {
        this.customList = customList;
    }
    

    



    
    public Bit getRecordHighestRSSI() { 
        return this.recordHighestRSSI; 
    } 


    
    public Bit getUniqueByAntenna() { 
        return this.uniqueByAntenna; 
    } 


    
    public Bit getUniqueByData() { 
        return this.uniqueByData; 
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
        return "ThingMagicDeDuplication";
    }


    
    /**
     * Returns 0 as the static size; the real encoded size grows with the Custom items.
     */
    public static Integer length() {
        int length = 0;
        return length;
    }
    




}
