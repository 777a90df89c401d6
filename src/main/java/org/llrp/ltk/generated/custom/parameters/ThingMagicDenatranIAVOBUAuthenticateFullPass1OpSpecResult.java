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
import org.llrp.ltk.generated.custom.enumerations.ThingMagicCustomTagOpSpecResultType;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByteArray;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Result of the op spec above, carried inside a Custom parameter. Its body is the vendor
 * identifier, the subtype, a result code, the op spec ID, a counted byte stream, then any trailing
 * Custom parameters.
 */
public class ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult extends Custom implements
        AccessCommandOpSpecResult {

    public static final int PARAMETER_SUBTYPE = 135;
    private static final Logger LOGGER = Logger.getLogger(ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult.class);
    protected ThingMagicCustomTagOpSpecResultType result;
    protected UnsignedShort opSpecID;
    protected UnsignedByteArray oBUAuthenticateFullPass1ByteStream;
    private List<Custom> customList = new LinkedList<Custom>();

    /**
     * empty constructor.
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult() {

        super();
        vendorIdentifier = new UnsignedInteger(26554);
        // 135 must stay equal to PARAMETER_SUBTYPE; the request class uses 134 with the same
        // vendor identifier.
        parameterSubtype = new UnsignedInteger(135);
    }

    /**
     * Constructor sets all parameters that are non optional.
     *
     * @param element is a JDOM element containing LLRP parameters
     * @throws org.llrp.ltk.exceptions.InvalidLLRPMessageException
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult(Element element) throws InvalidLLRPMessageException {
        super();
        vendorIdentifier = new UnsignedInteger(26554);
        parameterSubtype = new UnsignedInteger(135);
        this.decodeXML(element);
    }

    /**
     * Constructor converts a generic parameter into a specific one.
     *
     * @param custom is the generic Custom parameter
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult(Custom custom) {
        // Re-encodes the generic parameter and decodes it again, so the vendor identifier and
        // subtype come from its bits rather than being set here.
        this.decodeBinary(custom.encodeBinary());
    }

    /**
     * Decodes the binary representation of the parameter.
     *
     * @param bits is the binary representation
     */
    public ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult(LLRPBitList bits) {
        super();
        this.decodeBinary(bits);
    }

    /**
     * Encodes the parameter with the vendor specific format.
     *
     * @return the encoded message
     */
    public LLRPBitList encodeBinarySpecific() {
        // The local variable named result shadows the field, so the field is only reached as
        // this.result in this method.
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            LOGGER
                    .warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            LOGGER
                    .warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        if (this.result == null) {
            LOGGER
                    .warn(" result not set");
        }
        // The order must match decodeBinarySpecific: result, opSpecID, the byte stream with its
        // count prefix, then each Custom.
        result.append(this.result.encodeBinary());
        if (opSpecID == null) {
            LOGGER
                    .warn(" opSpecID not set");
        }
        result.append(opSpecID.encodeBinary());
        if (oBUAuthenticateFullPass1ByteStream == null) {
            LOGGER
                    .warn(" oBUAuthenticateFullPass1ByteStream not set");
        }
        result.append(oBUAuthenticateFullPass1ByteStream.encodeBinary());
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
        Namespace xsi = Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
        Element result = new Element(name, xsi);

        // Each required field is checked before it is added; the first one missing throws
        // MissingParameterException and no element is returned.
        if (this.result == null) {
            LOGGER
                    .warn(" result not set");
            throw new MissingParameterException(" result not set");
        }
        // The child names Result, OpSpecID and OBUAuthenticateFullPass1ByteStream are the ones
        // decodeXML looks up.
        result.addContent(this.result.encodeXML("Result", xsi));
        if (opSpecID == null) {
            LOGGER
                    .warn(" opSpecID not set");
            throw new MissingParameterException(" opSpecID not set");
        }
        result.addContent(opSpecID.encodeXML("OpSpecID", xsi));
        if (oBUAuthenticateFullPass1ByteStream == null) {
            LOGGER
                    .warn(" oBUAuthenticateFullPass1ByteStream not set");
            throw new MissingParameterException(" oBUAuthenticateFullPass1ByteStream not set");
        }
        result.addContent(oBUAuthenticateFullPass1ByteStream.encodeXML("OBUAuthenticateFullPass1ByteStream", xsi));
        if (customList == null) {
            LOGGER.info("customList not set");
        } else {
            for (Custom c : customList) {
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

        int index = 0;
        int length = 0;
        vendorIdentifier = new UnsignedInteger(bits.subList(index, UnsignedInteger.length()));
        index += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(bits.subList(index, UnsignedInteger.length()));
        index += UnsignedInteger.length();
        // The width of the result code comes from the enumeration's own length().
        this.result = new ThingMagicCustomTagOpSpecResultType(bits.subList(index, ThingMagicCustomTagOpSpecResultType.length()));
        index += ThingMagicCustomTagOpSpecResultType.length();
        opSpecID = new UnsignedShort(bits.subList(index, UnsignedShort.length()));
        index += UnsignedShort.length();
        // The count is read without advancing index because the byte array is built from a slice
        // that includes its own count prefix.
        int oBUAuthenticateFullPass1ByteStreamCount = new UnsignedShort(bits.subList(index, UnsignedShort.length())).toShort();
        // The slice length in bits is the 16-bit count prefix plus count elements; for example, a
        // count of 5 with 8-bit elements gives 16 + 40 = 56 bits.
        length += UnsignedShort.length() + (oBUAuthenticateFullPass1ByteStreamCount * UnsignedByteArray.length());
        oBUAuthenticateFullPass1ByteStream = new UnsignedByteArray(bits.subList(index, length));
        index += length;
        // pad to the next byte boundary
        int rest = length % 8;
        // For example, a length of 60 bits leaves rest 4, so index moves 4 more bits to reach 64.
        if (rest > 0) {
            index += 8 - rest;
        }
        customList = new LinkedList<Custom>();
        // Trailing parameters are all read as long form: 6 reserved bits, a 10-bit type, then a
        // 16-bit length in bytes that is converted to bits.
        while (index < bits.length()) {
            SignedShort type = new SignedShort(bits.subList(index + 6, 10));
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


        // A missing child leaves the matching field as it was rather than throwing, while both
        // encode methods still need all three fields set.
        Element e =
                element.getChild("Result", element.getNamespace());
        if (e != null) {
            result =
                    new ThingMagicCustomTagOpSpecResultType(e);
        }

        e =
                element.getChild("OpSpecID", element.getNamespace());
        if (e != null) {
            opSpecID =
                    new UnsignedShort(e);
        }

        e =
                element.getChild("OBUAuthenticateFullPass1ByteStream", element.getNamespace());
        if (e != null) {
            oBUAuthenticateFullPass1ByteStream =
                    new UnsignedByteArray(e);
        }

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
            LOGGER.info("ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult misses non optional parameter of type " + "customList");
        }
    }

    /**
     * Set method for parameter <code>result</code>.
     *
     * @param result the new value to set
     */
    public void setResult(ThingMagicCustomTagOpSpecResultType result) {
        this.result = result;
    }

    /**
     * Set method for parameter <code>opSpecID</code>.
     *
     * @param opSpecID the new value to set
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    /**
     * Set method for parameter <code>oBUAuthenticateFullPass1ByteStream</code>.
     *
     * @param oBUAuthenticateFullPass1ByteStream the new value to set
     */
    public void setOBUAuthenticateFullPass1ByteStream(UnsignedByteArray oBUAuthenticateFullPass1ByteStream) {
        this.oBUAuthenticateFullPass1ByteStream = oBUAuthenticateFullPass1ByteStream;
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
     * Get method for parameter <code>result</code>.
     *
     * @return the value of the parameter result
     */
    public ThingMagicCustomTagOpSpecResultType getResult() {
        return result;
    }

    /**
     * Get method for parameter <code>opSpecID</code>.
     *
     * @return the value of the parameter opSpecID
     */
    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    /**
     * Get method for parameter <code>oBUAuthenticateFullPass1ByteStream</code>.
     *
     * @return the value of the parameter oBUAuthenticateFullPass1ByteStream
     */
    public UnsignedByteArray getOBUAuthenticateFullPass1ByteStream() {
        return oBUAuthenticateFullPass1ByteStream;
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
        return "ThingMagicDenatranIAVOBUAuthenticateFullPass1OpSpecResult";
    }

}
