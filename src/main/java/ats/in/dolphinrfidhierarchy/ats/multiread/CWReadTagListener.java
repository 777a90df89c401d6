/*
 * A callback that hands its implementer an array of UHF tag ID strings.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

public interface CWReadTagListener {
    public void onUHFReadByVW(String[] uhftagIDs);
}
