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
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Vendor extension carried inside a Custom parameter as an access-command op spec. Its body is the
 * vendor identifier, the subtype, one command request, then any number of trailing Custom
 * parameters.
 */
public class ThingMagicDenatranIAVOBUAuthenticateFullPass1 extends Custom implements
        AccessCommandOpSpec {

    public static final int PARAMETER_SUBTYPE = 134;
    private static final Logger LOGGER = Logger.getLogger(ThingMagicDenatranIAVOBUAuthenticateFullPass1.class);
    private ThingMagicDenatranIAVCommandRequest thingMagicDenatranIAVCommandRequest;
    private List<Custom> customList = new LinkedList<Custom>();

    /**
     * empty constructor.
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1() {

        super();
        // The vendor identifier and subtype set here are what a decoded parameter carries; 134
        // must stay equal to PARAMETER_SUBTYPE.
        vendorIdentifier = new UnsignedInteger(26554);
        parameterSubtype = new UnsignedInteger(134);
    }

    /**
     * Constructor sets all parameters that are non optional.
     *
     * @param element is a JDOM element containing LLRP parameters
     * @throws org.llrp.ltk.exceptions.InvalidLLRPMessageException
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1(Element element) throws InvalidLLRPMessageException {
        super();
        vendorIdentifier = new UnsignedInteger(26554);
        parameterSubtype = new UnsignedInteger(134);
        this.decodeXML(element);
    }

    /**
     * Constructor converts a generic parameter into a specific one.
     *
     * @param custom is the generic Custom parameter
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1(Custom custom) {
        // Re-encodes the generic parameter and decodes it again, so the vendor identifier and
        // subtype come from its bits rather than being set here.
        this.decodeBinary(custom.encodeBinary());
    }

    /**
     * Decodes the binary representation of the parameter.
     *
     * @param bits is the binary representation
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1(LLRPBitList bits) {
        super();
        this.decodeBinary(bits);
    }

    /**
     * Encodes the parameter with the vendor specific format.
     *
     * @return the encoded message
     */
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            LOGGER
                    .warn(" vendorIdentifier not set");
        }
        // Fields are appended in the order decodeBinarySpecific reads them: vendor identifier,
        // subtype, command request, then each Custom.
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            LOGGER
                    .warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        if (thingMagicDenatranIAVCommandRequest == null) {
            LOGGER
                    .warn(" thingMagicDenatranIAVCommandRequest not set");
        }
        result.append(thingMagicDenatranIAVCommandRequest.encodeBinary());
        if (customList == null) {
            LOGGER
                    .info(" customList not set");
        }
        if (customList != null)
            for (Custom custom : customList)
                result.append(custom.encodeBinary());
        return result;
    }

    /**
     * Encodes the parameter with the vendor specific format.
     *
     * @param name name of the xml element
     * @param ns   namespace of the xml element
     * @return a JDOM element containing the vendor specific message parts
     */
    public Content encodeXML(String name, Namespace ns) {
        // The element and every child are created in this vendor namespace.
        Namespace xsi = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
        Element result = new Element(name, xsi);

        if (thingMagicDenatranIAVCommandRequest == null) {
            LOGGER
                    .info("thingMagicDenatranIAVCommandRequest not set");
            throw new MissingParameterException("thingMagicDenatranIAVCommandRequest not set");
        }
        // The child is named after the request's simple class name, which is the name decodeXML
        // looks up.
        result.addContent(thingMagicDenatranIAVCommandRequest.encodeXML(
                thingMagicDenatranIAVCommandRequest.getClass().getSimpleName(), xsi));
        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom c : customList) {
                // Strips the package prefix from the class name to leave the simple name;
                // replaceAll takes a regex, so each dot in the package name matches any character.
                result.addContent(c.encodeXML(c.getClass().getName().replaceAll(c.getClass().getPackage().getName() + ".", ""), xsi));
            }
        }
        return result;
    }

    /**
     * Decodes the vendor specific part of a binary LLRP message.
     *
     * @param bits is a binary LLRP message
     */
    protected void decodeBinarySpecific(LLRPBitList bits) {

        // Decoding starts at the vendor identifier, and index counts bits from there.
        int index = 0;
        int length = 0;
        vendorIdentifier = new UnsignedInteger(bits.subList(index, UnsignedInteger.length()));
        index += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(bits.subList(index, UnsignedInteger.length()));
        index += UnsignedInteger.length();
        SignedShort type;
        // A set first bit marks the short form, with a 7-bit type. Otherwise the long form has 6
        // reserved bits, a 10-bit type and a 16-bit length in bytes.
        if (bits.get(index)) {
            //Short form
            type = new SignedShort(bits.subList(index + 1, 7));
        } else {
            //Long form
            type = new SignedShort(bits.subList(index + 6, 10));
            // The length is in bytes and is converted to bits; for example, a length field of 12
            // gives 96.
            length = new UnsignedShort(bits.subList(index + 6 + 10, UnsignedShort.length())).toShort() * 8;
        }
        if (type.equals(ThingMagicDenatranIAVCommandRequest.TYPENUM)) {
            if (bits.get(index)) {
                // Short-form parameters carry no length field, so their size comes from the
                // request class.
                length = ThingMagicDenatranIAVCommandRequest.length();
            }
            thingMagicDenatranIAVCommandRequest = new ThingMagicDenatranIAVCommandRequest(bits.subList((index), length));
            index += length;
        } else {
            // On a type mismatch the request stays unset and index is not advanced, so those bits
            // are read by the loop below as Custom parameters.
            LOGGER.warn("parameter " + thingMagicDenatranIAVCommandRequest + " not set but it is not optional");
        }
        customList = new LinkedList<Custom>();
        // Every trailing parameter is read as long form, and index moves by each one's declared
        // length until the bits run out.
        while (index < bits.length()) {
            type = new SignedShort(bits.subList(index + 6, 10));
            length = new UnsignedShort(bits.subList(index + 6 + 10, 16)).toShort() * 8;
            Custom custom;
            custom = new Custom(bits.subList((index), length));
            customList.add(custom);
            index += length;
        }
    }

    /**
     * Decodes the parameter from its XML representation.
     *
     * @param element contains the vendor specific properties
     * @throws org.llrp.ltk.exceptions.InvalidLLRPMessageException
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {

        // The child is looked up in the parent element's own namespace; a missing request throws
        // MissingParameterException.
        Element e =
                element.getChild("ThingMagicDenatranIAVCommandRequest", element.getNamespace());
        if (e != null) {
            thingMagicDenatranIAVCommandRequest =
                    new ThingMagicDenatranIAVCommandRequest(e);
        } else {
            LOGGER.warn("ThingMagicDenatranIAVOBUAuthenticateFullPass1 misses non optional parameter of type thingMagicDenatranIAVCommandRequest");
            throw new MissingParameterException("ThingMagicDenatranIAVOBUAuthenticateFullPass1 misses non optional parameter of type thingMagicDenatranIAVCommandRequest");
        }
        LOGGER.info("setting parameter " + "thingMagicDenatranIAVCommandRequest" + " for parameter ThingMagicDenatranIAVOBUAuthenticateFullPass1");
        // The list is replaced, not appended to, so decoding twice does not accumulate entries; no
        // Custom children leaves it empty.
        customList = new LinkedList<Custom>();
        List tempList = element.getChildren("Custom", element.getNamespace());
        if (tempList != null && !tempList.isEmpty()) {
            Iterator iter = tempList.iterator();
            while (iter.hasNext()) {
                customList.add(new Custom((Element) iter.next()));
                LOGGER.debug("adding Custom to customList " + "");
            }
        } else {
            LOGGER.info("ThingMagicDenatranIAVOBUAuthenticateFullPass1 misses non optional parameter of type " + "customList");
        }
    }

    /**
     * Set method for parameter <code>thingMagicDenatranIAVCommandRequest</code>.
     *
     * @param thingMagicDenatranIAVCommandRequest the new value to set
     */
    public void setThingMagicDenatranIAVCommandRequest(ThingMagicDenatranIAVCommandRequest thingMagicDenatranIAVCommandRequest) {
        this.thingMagicDenatranIAVCommandRequest = thingMagicDenatranIAVCommandRequest;
    }

    /**
     * Set method for parameter <code>customList</code>.
     *
     * @param customList the new value to set
     */
    public void setCustomList(List<Custom> customList) {
        // Stores the given list itself. Null is allowed: encoding then writes no Custom
        // parameters, and addToCustomList creates a new list.
        this.customList = customList;
    }

    /**
     * Get method for parameter <code>thingMagicDenatranIAVCommandRequest</code>.
     *
     * @return the value of the parameter thingMagicDenatranIAVCommandRequest
     */
    public ThingMagicDenatranIAVCommandRequest getThingMagicDenatranIAVCommandRequest() {
        return thingMagicDenatranIAVCommandRequest;
    }

    /**
     * Get method for parameter <code>customList</code>.
     *
     * @return a list of customList
     */
    public List<Custom> getCustomList() {
        // Returns the live list, so changes made through it are encoded.
        return customList;
    }

    /**
     * Add method for array customList.
     *
     * @param customList the element to add
     */
    public void addToCustomList(Custom customList) {
        if (this.customList == null) {
            this.customList = new LinkedList<Custom>();
        }
        this.customList.add(customList);
    }

    /**
     * Returns the length of this parameter.
     *
     * @return always 0
     */
    public static Integer length() {
        return 0;
    }

    public String getName() {
        return "ThingMagicDenatranIAVOBUAuthenticateFullPass1";
    }

}
