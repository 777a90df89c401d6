// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.exceptions;

/**
 * Thrown when a message or parameter cannot be decoded or encoded.
 */
public class InvalidLLRPMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidLLRPMessageException(String message) {
		super(message);
	}
}
