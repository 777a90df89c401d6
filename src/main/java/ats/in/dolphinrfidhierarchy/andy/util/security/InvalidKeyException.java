package ats.in.dolphinrfidhierarchy.andy.util.security;

/**
 * Thrown by DatsKeyDecoder when a licence key does not decode.
 */
public class InvalidKeyException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidKeyException(String s) {
		super(s);
	}
}
