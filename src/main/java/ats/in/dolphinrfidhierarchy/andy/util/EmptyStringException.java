package ats.in.dolphinrfidhierarchy.andy.util;

/**
 * <b>Exception class to catch empty string error.</b>
 */
public class EmptyStringException extends Exception{


	/**
	 * A fixed serial version keeps serialized forms of this exception compatible.
	 */
	private static final long serialVersionUID = 1L;
	public EmptyStringException()
	{
		super();
	}
	
	public EmptyStringException(String s)
	{
		super(s);
	}
}
