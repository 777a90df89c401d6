package ats.in.dolphinrfidhierarchy.andy.db;

/**
 * Values shared across screens at run time.
 */
public class Constants {
	/** Server table that read tags are inserted into; LoginActivity sets it. */
	public static String DUMP_TABLE;
}
