/*
 * Checked exception that carries a message together with its underlying cause.
 */
package elvavik;

public class EmbiDeviceException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmbiDeviceException(String message, Exception cause) {
		super(message, cause);
	}
}
