// Stand-in for the vWand Bluetooth NFC reader's command layer, which is not in the repo.
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand;

public class Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The bytes as upper-case hex digits. */
    public static char[] getHexValue(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return out;
    }
}
