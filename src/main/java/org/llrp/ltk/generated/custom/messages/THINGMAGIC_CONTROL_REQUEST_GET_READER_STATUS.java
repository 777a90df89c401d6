package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * LLRP custom message - binary de-/serialization and XML
 * de-/serialization.
 */
public class THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS extends LLRPMessage {

	
	/**
	 * response message this class is corresponding to.
	 */
	public static final  java.lang.String RESPONSETYPE = "THINGMAGIC_CONTROL_RESPONSE_GET_READER_STATUS";
	/**
	 * <code>vendor</code> : Vendor PEN CAN ALSO USE FIXED VALUE thingmagic.
	 */
	public static final org.llrp.ltk.types.UTF8String vendor = new org.llrp.ltk.types.UTF8String("thingmagic");
	/**
	 * <code>subtype</code> : subtype = 11.
	 */
	public static final org.llrp.ltk.types.UnsignedByte subtype = new org.llrp.ltk.types.UnsignedByte(new java.lang.Integer(11).byteValue());
	/**
	 * <code>vendorIdentifier</code> : Vendor PEN.
	 */
	public static final org.llrp.ltk.types.UnsignedInteger vendorIdentifier = new org.llrp.ltk.types.UnsignedInteger(26554);
	


    /**
     * reference to logger object.
     */
            private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS.class);
			
	
	
	/**
	 * messageSubtype is of type     <tt>        SignedByte      </tt>.
	 *
	 */
	private org.llrp.ltk.types.SignedByte messageSubtype;
	/**
	 * customList is of type     <tt>      Message --&gt; Custom     </tt>.
	 *
	 */
	private java.util.List<Custom> customList = new java.util.LinkedList<Custom>();
        
	/**
	 * default constructor.
	 */
	public THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS() {
		super();
	}

	/**
	 * constructor for doc objects.
	 *
	 * @param document xml document with root element <tt>Message</tt>.
	 * @throws InvalidLLRPMessageException
	 */
	public THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS(final org.jdom.Document document) throws InvalidLLRPMessageException {
		// Decoding runs inside the constructor, so a non-numeric Version fails construction with
		// InvalidLLRPMessageException.
		decodeXML(document);
	}

    /**
     *
     * constructor with binary representation as input.
     *
     * @param binaryRepresentation
     *            bit string representing LLRPMessage in binary format
     * @throws InvalidLLRPMessageException
     *             decoding fails
     */
    public THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS(final org.llrp.ltk.types.LLRPBitList binaryRepresentation) throws InvalidLLRPMessageException {
        // The bit list is turned back into bytes so that both binary constructors share the
        // byte-array decode path.
        decodeBinary(binaryRepresentation.toByteArray());
    }

	/**
	 * Constructor for byte array representation.
	 *
	 * @param binaryRepresentation
	 *            bytes representing the message in binary format
	 *
	 * @throws InvalidLLRPMessageException
	 */
	public THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS(final byte[] binaryRepresentation) throws InvalidLLRPMessageException {
		decodeBinary(binaryRepresentation);
	}

    /**
     * The body follows the common header as a 32-bit vendor identifier, an 8-bit subtype, then
     * each custom parameter in list order. decodeBinarySpecific reads the same order.
     */
    @Override
		public LLRPBitList encodeBinarySpecific() {
			LLRPBitList binary = new LLRPBitList();
			binary.append(vendorIdentifier.encodeBinary());
				// The fixed class subtype is written, not the decoded messageSubtype, so a
				// re-encoded message always carries subtype 11.
				binary.append(subtype.encodeBinary());
			
			if (customList==null){
				LOGGER.info("customList not set");
			}else{
				for (Custom customList_element : customList) {
					binary.append(customList_element.encodeBinary());
				}
			}
			return binary;
		}

	@Override
		public void decodeBinarySpecific(LLRPBitList binaryRepresentation) {
			int currentIndex = 0;
			// The 32-bit vendor identifier is skipped without being compared to 26554.
			currentIndex += UnsignedInteger.length();
			// Kept only for getMessageSubtype; the decoded value is not checked against the class
			// subtype.
			messageSubtype = new SignedByte(binaryRepresentation.subList(java.lang.Integer.valueOf(currentIndex),
					java.lang.Integer.valueOf(SignedByte.length())));
				currentIndex += SignedByte.length();
			customList = new java.util.LinkedList<Custom>();
			// Every bit after the subtype is read as a sequence of whole custom parameters.
			while(currentIndex < binaryRepresentation.length()) {
				org.llrp.ltk.types.SignedShort cust_header_678 = new org.llrp.ltk.types.SignedShort(binaryRepresentation.subList(java.lang.Integer.valueOf(currentIndex + 6),java.lang.Integer.valueOf(10)));
				// After this step the 16-bit length field, which starts 16 bits into the
				// parameter, lies at currentIndex + 6.
				currentIndex += 10;
				// parameter length in bytes, converted to bits
				int cust_length = new org.llrp.ltk.types.UnsignedShort(binaryRepresentation.subList(java.lang.Integer.valueOf(currentIndex + 6),java.lang.Integer.valueOf(UnsignedShort.length()))).toShort()*8;
				// toShort turns lengths above 32767 bytes negative, and a zero length would never
				// advance the index. Both cases are rejected instead of looping or reading
				// backwards.
				if (cust_length <= 0) {
					throw new IllegalArgumentException("invalid custom parameter length " + cust_length);
				}
				// currentIndex - 10 is the parameter's own start, so Custom receives its full
				// header and body.
				customList.add(new Custom(binaryRepresentation.subList(java.lang.Integer.valueOf(currentIndex-10),java.lang.Integer.valueOf(cust_length))));
				// move to the start of the next custom parameter
				currentIndex +=  cust_length -10 ;
			}
		}

    @Override
        public void decodeXML(final org.jdom.Document doc) throws InvalidLLRPMessageException  {
            // A non-numeric Version raises NumberFormatException, an IllegalArgumentException,
            // which is rethrown as InvalidLLRPMessageException.
            try {
                // validate xml document; the result is not used
                isValidXMLMessage(doc, "org/llrp/ltk/llrp-control-def.xsd");

                org.jdom.Element rootElement = doc.getRootElement();
                java.lang.String versionAsString = rootElement.getAttributeValue("Version");

				// Without a Version attribute, the version defaults to the bits 0,0,1.
				if (versionAsString!= null){
					this.version = new org.llrp.ltk.types.BitList(3);
					this.version.setValue(new Integer(versionAsString));
				}else{
					this.version = new org.llrp.ltk.types.BitList(java.lang.Integer.valueOf(0), java.lang.Integer.valueOf(0),java.lang.Integer.valueOf(1));
				}
				messageID = new org.llrp.ltk.types.UnsignedInteger(rootElement.getAttributeValue("MessageID"));

				// decode custom parameters
				customList = new java.util.LinkedList<Custom>();
				// Only Custom children in the root element's namespace are decoded.
				java.util.List<org.jdom.Element> customList_elements =
				rootElement.getChildren("Custom",rootElement.getNamespace());
				for (org.jdom.Element customList_element:customList_elements) {
					customList.add(new Custom(customList_element));
				}
            } catch (java.lang.IllegalArgumentException e) {
               throw new InvalidLLRPMessageException(e.getMessage());
            } catch (MissingParameterException e) {
				throw new InvalidLLRPMessageException(e.getMessage());
			}
        }

	@Override
		public org.jdom.Document encodeXML() throws InvalidLLRPMessageException {
			try{
            // build XML tree
            org.jdom.Namespace llrpNamespace = org.jdom.Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/");
            org.jdom.Element llrpMessage = new org.jdom.Element("THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS", llrpNamespace);
			llrpMessage.addNamespaceDeclaration(org.jdom.Namespace.getNamespace("llrp", "http://www.llrp.org/ltk/schema/core/encoding/xml/1.0"));
            llrpMessage.addNamespaceDeclaration(org.jdom.Namespace.getNamespace("thingmagic", "http://www.thingmagic.com/ltk/schema/extension/xml/1.0/"));
				// Version and MessageID are required, and a missing one ends encoding with
				// InvalidLLRPMessageException.
				if(version!=null){
					llrpMessage.setAttribute("Version",version.toInteger().toString());
				} else {
					throw new MissingParameterException("Version not set");
				}
				if(messageID!=null){
					llrpMessage.setAttribute("MessageID",messageID.toString(10));
				} else {
					throw new MissingParameterException("MessageID not set");
				}
				 if (customList==null){
						LOGGER.info("customList not set");
				}else{
					 for (Custom element:customList) {
						// The element name is the runtime class name without its package, so a
						// Custom subclass is written under its own name.
						java.lang.String name = element.getClass().getName();
						name = name.replaceAll(element.getClass().getPackage().getName()+".","");
						llrpMessage.addContent(element.encodeXML(name,llrpNamespace));
					}
				}

            //create document from root XML element
            org.jdom.Document xmldoc = new org.jdom.Document(llrpMessage);
            //validate XML document
            if (isValidXMLMessage(xmldoc, "org/llrp/ltk/llrp-control-def.xsd")) {
                // When the built document fails schema validation, null is returned instead of an
                // exception.
                return xmldoc;
            }
			return null;

            } catch (java.lang.IllegalArgumentException e) {
			throw new InvalidLLRPMessageException(e.getMessage());
            } catch (MissingParameterException e) {
			throw new InvalidLLRPMessageException(e.getMessage());
			}
		}


		/**
        * @param customList_to_set the element to set
        */
        public void setCustomList(final java.util.List<Custom> customList_to_set) {
            // Stores the caller's list itself.
            this.customList = customList_to_set;
        }


    	/**
         * @return the customList element
         */
        public java.util.List<Custom> getCustomList() {
            // Returns the live list, not a copy.
            return this.customList;
        }

		/**
        * @param custom_to_add the element to add to customList
        */
		public void addToCustomList(Custom custom_to_add) {
			// Recreates the list when setCustomList was given null.
			if(customList==null){
					customList=new java.util.LinkedList<Custom>();
			}
			customList.add(custom_to_add);
		}
	/**
         * @return the typeNum
         */
        @Override
        public org.llrp.ltk.types.SignedShort getTypeNum() {
			// Shares type 1023 with the other messages here; the vendor identifier and subtype
			// tell them apart.
			return new org.llrp.ltk.types.SignedShort(1023);
        }
	/**
         * @return the messageSubtype element
         */
        public org.llrp.ltk.types.SignedByte getMessageSubtype() {
            return this.messageSubtype;
        }

	/**
	* @return the name of this message.
	*/
	@Override
	public java.lang.String getName() {
		return "THINGMAGIC_CONTROL_REQUEST_GET_READER_STATUS";
	}

	/**
	 * @return the response message type during RPC execution.
	 */
	@Override
	public java.lang.String getResponseType() {
		return RESPONSETYPE;
	}
}
