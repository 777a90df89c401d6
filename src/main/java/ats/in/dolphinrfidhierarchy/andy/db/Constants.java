package ats.in.dolphinrfidhierarchy.andy.db;
public class Constants {
	public static String DUMP_TABLE;
}
