// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.exceptions;

/**
 * Thrown when a mandatory field or parameter is not set. Unchecked, because encodeXML(String,
 * Namespace) throws it without a throws clause.
 */
public class MissingParameterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MissingParameterException(String message) {
		super(message);
	}
}
