package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomAirProtocolList;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor-specific Custom parameter with subtype 66 carrying one ThingMagicCustomAirProtocolList
 * value. It has no Custom sub-parameter list, so nothing after the value is read or written.
 */
public class ThingMagicCustomAirProtocols extends Custom {
    public static final int PARAMETER_SUBTYPE = 66;
    private static final Logger LOGGER = Logger.getLogger(ThingMagicCustomAirProtocols.class);




	protected ThingMagicCustomAirProtocolList customProtocolId; 




    /**
     * Constructor - Create a ThingMagicCustomAirProtocols object.
     */
    public ThingMagicCustomAirProtocols() {
        // Only the blank and XML constructors set the identifier and subtype. The binary and
        // Custom constructors take both from the decoded bits.
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }



    /**
     * Constructor - Create a new ThingMagicCustomAirProtocols object from its binary representation.
     *
     * @param llrpBitList Binary representation
     */
    public ThingMagicCustomAirProtocols(LLRPBitList llrpBitList) {
        this.decodeBinary(llrpBitList);
    }

    /**
     * Constructor - Create a new ThingMagicCustomAirProtocols object from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException if the XML is invalid
    */
    public ThingMagicCustomAirProtocols(Element element) throws InvalidLLRPMessageException {
        this.vendorIdentifier = new UnsignedInteger(26554);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        this.decodeXML(element);
    }

    /**
     * Constructor - Create a new ThingMagicCustomAirProtocols object from its parent Custom.
     *
     * @param custom
     */
    public ThingMagicCustomAirProtocols(Custom custom) {
        // Re-encodes the parent so the value is parsed from the same bits a received parameter
        // would carry.
        this.decodeBinary(custom.encodeBinary());
    }


    /**
     * Encodes this ThingMagicCustomAirProtocols to its binary representation.
     *
     * @return ThingMagicCustomAirProtocols in binary form
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList encodedData = new LLRPBitList();
        
        
        
        
        if (this.vendorIdentifier == null) {
            LOGGER.warn(" vendorIdentifier not set");
        }
        encodedData.append(this.vendorIdentifier.encodeBinary());

        if (this.parameterSubtype == null) {
            LOGGER.warn(" parameterSubtype not set");
        }
        encodedData.append(this.parameterSubtype.encodeBinary());

        if (this.customProtocolId == null) { 
            LOGGER.warn(" customProtocolId not set"); 
        } 
        // The order must mirror decodeBinarySpecific: identifier, subtype, then the enumeration
        // value.
        encodedData.append(this.customProtocolId.encodeBinary()); 
        

        return encodedData;
    }

    /**
     * Encodes this ThingMagicCustomAirProtocols to its XML representation.
     *
     * @param elementName XML element name
     * @param namespace Namespace
     * @return ThingMagicCustomAirProtocols in XML form
     */
    public Content encodeXML(String elementName, Namespace namespace) {
        // The namespace argument is not used. Output always goes into the thingmagic namespace.
        Namespace thingmagicNamespace = Namespace.getNamespace("thingmagic",
                "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
        Element root = new Element(elementName, thingmagicNamespace);
        
        
        
        
         if (this.customProtocolId == null) { 
            LOGGER.warn(" customProtocolId not set"); 
            throw new MissingParameterException(" customProtocolId not set"); 
        } 
        // The child name "customProtocolId" must match the name decodeXML looks up, including its
        // lowercase first letter.
        root.addContent(this.customProtocolId.encodeXML("customProtocolId", thingmagicNamespace)); 
         
        

        return root;
    }

    /**
     *
     * @param bits Binary representation
     */
    protected void decodeBinarySpecific(LLRPBitList bits) {
        
        
        
        int index = 0;
        int end = UnsignedInteger.length();

        this.vendorIdentifier = new UnsignedInteger(bits.subList(index, end));
        index += end;

        end = UnsignedInteger.length();
        this.parameterSubtype = new UnsignedInteger(bits.subList(index, end));
        index += end;



        // The enumeration has a fixed width, so no length prefix or padding step is needed. Any
        // bits after it are ignored.
        end = ThingMagicCustomAirProtocolList.length();
        this.customProtocolId = new ThingMagicCustomAirProtocolList(bits.subList(index, end));
        index += end; 
        
        
    }

    @Override
    /**
     * Initialize the ThingMagicCustomAirProtocols from its XML representation.
     *
     * @param element XML element
     * @throws InvalidLLRPMessageException Invalid LLRP message
     * @see org.llrp.ltk.generated.parameters.Custom#decodeXML(org.jdom.Element)
     */
    public void decodeXML(Element element)  throws InvalidLLRPMessageException {
         
        Element e = null;

        
        // A missing child leaves customProtocolId unchanged, and encodeXML then rejects the
        // parameter.
        e = element.getChild("customProtocolId", element.getNamespace()); 
        if (e != null) { 
           this.customProtocolId = new ThingMagicCustomAirProtocolList(e); 
        } 
        
    }




    public void setCustomProtocolId(ThingMagicCustomAirProtocolList customProtocolId) { 
        this.customProtocolId = customProtocolId; 
    } 


    



    
    public ThingMagicCustomAirProtocolList getCustomProtocolId() { 
        return this.customProtocolId; 
    } 


    



    public String getName() { 
        return "ThingMagicCustomAirProtocols";
    }


    
    public static Integer length() {
        int length = 0;
        return length;
    }
    




}
