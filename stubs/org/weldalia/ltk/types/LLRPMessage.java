// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.transform.JDOMSource;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;

/**
 * Base of the messages. Binary header (80 bits): 3 reserved bits, 3-bit version, 10-bit type
 * number, 32-bit total length in bytes, 32-bit message id; the body follows.
 */
public abstract class LLRPMessage {

	private static final Logger LOGGER = Logger.getLogger(LLRPMessage.class);
	private static final int HEADER_LENGTH = 80;

	protected BitList version = new BitList(Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1));
	protected UnsignedInteger messageID = new UnsignedInteger(0);

	public abstract LLRPBitList encodeBinarySpecific() throws InvalidLLRPMessageException;

	public abstract void decodeBinarySpecific(LLRPBitList binary) throws InvalidLLRPMessageException;

	public abstract Document encodeXML() throws InvalidLLRPMessageException;

	public abstract void decodeXML(Document document) throws InvalidLLRPMessageException;

	public abstract SignedShort getTypeNum();

	public abstract String getName();

	public abstract String getResponseType();

	/**
	 * @return header and body as bytes
	 */
	public byte[] encodeBinary() throws InvalidLLRPMessageException {
		LLRPBitList body = encodeBinarySpecific();
		LLRPBitList result = new BitList(3).encodeBinary();
		result.append(version.encodeBinary());
		result.append(getTypeNum().encodeBinary().subList(6, 10));
		result.append(Bits.of((HEADER_LENGTH + body.length() + 7) / 8, UnsignedInteger.length()));
		result.append(messageID.encodeBinary());
		result.append(body);
		return result.toByteArray();
	}

	public void decodeBinary(byte[] binary) throws InvalidLLRPMessageException {
		LLRPBitList bits = new LLRPBitList(binary);
		if (bits.length() < HEADER_LENGTH) {
			throw new InvalidLLRPMessageException(getName() + ": " + binary.length
					+ " bytes are shorter than the message header");
		}
		try {
			SignedShort type = new SignedShort(bits.subList(6, 10));
			if (!type.equals(getTypeNum())) {
				throw new InvalidLLRPMessageException(getName() + ": message type " + type
						+ " instead of " + getTypeNum());
			}
			long length = new UnsignedInteger(bits.subList(16, 32)).toLong() * 8;
			if (length < HEADER_LENGTH || length > bits.length()) {
				throw new InvalidLLRPMessageException(getName() + ": invalid message length "
						+ length / 8 + " for " + binary.length + " bytes");
			}
			version = new BitList(bits.subList(3, 3));
			messageID = new UnsignedInteger(bits.subList(48, 32));
			decodeBinarySpecific(bits.subList(HEADER_LENGTH, (int) length - HEADER_LENGTH));
		} catch (IllegalArgumentException e) {
			throw new InvalidLLRPMessageException(getName() + ": " + e.getMessage());
		}
	}

	/**
	 * Validates the document against the schema resource at xsdPath. When the resource is not
	 * on the class path the document cannot be checked; it is then taken as valid.
	 */
	protected boolean isValidXMLMessage(Document document, String xsdPath) {
		URL xsd = LLRPMessage.class.getClassLoader().getResource(xsdPath);
		if (xsd == null) {
			LOGGER.warn("schema " + xsdPath + " not found, " + getName() + " not validated");
			return true;
		}
		try {
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd)
					.newValidator().validate(new JDOMSource(document));
			return true;
		} catch (Exception e) {
			LOGGER.warn(getName() + " does not match " + xsdPath + ": " + e.getMessage());
			return false;
		}
	}
}
