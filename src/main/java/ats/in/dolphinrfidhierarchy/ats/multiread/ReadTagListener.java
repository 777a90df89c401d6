/*
 * A callback that hands its implementer one read result as a string.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

public interface ReadTagListener {
    public void onSingleRead(String str);
}
