// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.generated.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.weldalia.ltk.exceptions.InvalidLLRPMessageException;
import org.weldalia.ltk.exceptions.MissingParameterException;
import org.weldalia.ltk.types.BitList;
import org.weldalia.ltk.types.LLRPBitList;
import org.weldalia.ltk.types.SignedShort;
import org.weldalia.ltk.types.UnsignedInteger;
import org.weldalia.ltk.types.UnsignedShort;

/**
 * Vendor-specific parameter, and base of the vendor's parameters. Binary form: 6 reserved bits,
 * the 10-bit type number TYPENUM, a 16-bit length in bytes of the whole parameter, then the body
 * (vendor identifier, subtype, data). A plain Custom keeps the data after the subtype as it is.
 * XML: VendorIdentifier, ParameterSubtype and Data (hex) children.
 */
public class Custom {

	public static final SignedShort TYPENUM = new SignedShort(1023);
	private static final Logger LOGGER = Logger.getLogger(Custom.class);
	private static final int HEADER_LENGTH = 32;

	protected UnsignedInteger vendorIdentifier;
	protected UnsignedInteger parameterSubtype;
	private LLRPBitList data = new LLRPBitList();

	public Custom() {
	}

	public Custom(LLRPBitList list) {
		decodeBinary(list);
	}

	public Custom(Element element) throws InvalidLLRPMessageException {
		decodeXML(element);
	}

	/**
	 * @return header and body; a body that does not end on a byte boundary is padded with zeros
	 */
	public LLRPBitList encodeBinary() {
		LLRPBitList body = encodeBinarySpecific();
		if (body.length() % 8 != 0) {
			body.append(new BitList(8 - body.length() % 8).encodeBinary());
		}
		LLRPBitList result = new BitList(6).encodeBinary();
		result.append(TYPENUM.encodeBinary().subList(6, 10));
		result.append(new UnsignedShort((HEADER_LENGTH + body.length()) / 8).encodeBinary());
		result.append(body);
		return result;
	}

	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList result = new LLRPBitList();
		result.append(vendorIdentifier.encodeBinary());
		result.append(parameterSubtype.encodeBinary());
		result.append(data);
		return result;
	}

	/**
	 * @param list one whole parameter, header included
	 */
	public void decodeBinary(LLRPBitList list) {
		SignedShort type = new SignedShort(list.subList(6, 10));
		if (!TYPENUM.equals(type)) {
			throw new IllegalArgumentException("parameter type " + type + " is not " + TYPENUM);
		}
		int length = new UnsignedShort(list.subList(16, UnsignedShort.length())).toInteger() * 8;
		if (length < HEADER_LENGTH) {
			throw new IllegalArgumentException("invalid parameter length " + length / 8);
		}
		decodeBinarySpecific(list.subList(HEADER_LENGTH, length - HEADER_LENGTH));
	}

	protected void decodeBinarySpecific(LLRPBitList list) {
		int idLength = UnsignedInteger.length();
		vendorIdentifier = new UnsignedInteger(list.subList(0, idLength));
		parameterSubtype = new UnsignedInteger(list.subList(idLength, idLength));
		data = list.subList(2 * idLength, list.length() - 2 * idLength);
	}

	public Content encodeXML(String name, Namespace ns) {
		if (vendorIdentifier == null || parameterSubtype == null) {
			LOGGER.warn(getName() + ": vendorIdentifier or parameterSubtype not set");
			throw new MissingParameterException(getName() + ": vendorIdentifier or parameterSubtype not set");
		}
		Element element = new Element(name, ns);
		element.addContent(vendorIdentifier.encodeXML("VendorIdentifier", ns));
		element.addContent(parameterSubtype.encodeXML("ParameterSubtype", ns));
		StringBuilder hex = new StringBuilder();
		for (byte b : data.toByteArray()) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		element.addContent(new Element("Data", ns).setText(hex.toString()));
		return element;
	}

	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Namespace ns = element.getNamespace();
		Element vendor = element.getChild("VendorIdentifier", ns);
		Element subtype = element.getChild("ParameterSubtype", ns);
		if (vendor == null || subtype == null) {
			throw new InvalidLLRPMessageException(getName() + " misses VendorIdentifier or ParameterSubtype");
		}
		try {
			vendorIdentifier = new UnsignedInteger(vendor);
			parameterSubtype = new UnsignedInteger(subtype);
			String hex = element.getChildTextTrim("Data", ns);
			hex = hex == null ? "" : hex;
			if (hex.length() % 2 != 0) {
				throw new IllegalArgumentException("odd number of hex digits in Data");
			}
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			data = new LLRPBitList(bytes);
		} catch (IllegalArgumentException e) {
			throw new InvalidLLRPMessageException(getName() + ": " + e.getMessage());
		}
	}

	public String getName() {
		return getClass().getSimpleName();
	}
}
