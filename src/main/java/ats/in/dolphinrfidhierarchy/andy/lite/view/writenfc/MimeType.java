/*
 * Holds the MIME type that ties written tags to the activity reading them.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.writenfc;

public class MimeType
{
	public static final String NFC_DEMO = "application/vnd.in.dolphinrfid.andy.lite.view.writenfc";
}
