package ats.in.dolphinrfidhierarchy.bluprinterdemo;

import java.nio.charset.Charset;

/**
 * Wraps text for the pocket printer in one frame:
 * STX, command, bmp number, font type, alignment, 2-byte length (high byte first), text bytes,
 * an XOR checksum over the text bytes, ETX.
 */
public class PocketPos {

    public static final byte FRAME_STX = 0x02;
    public static final byte FRAME_ETX = 0x03;

    private static final Charset CHARSET = Charset.forName("US-ASCII");

    /**
     * @param message    text to print
     * @param offset     index of the first character to send
     * @param length     number of characters to send
     * @param bmpNo      bmp number (0 for text only)
     * @param fontType   font type and height
     * @param align      alignment
     * @param printerCmd command code
     * @return the frame to write to the printer socket
     */
    public static byte[] convertPrintData(String message, int offset, int length, byte bmpNo,
                                          byte fontType, byte align, byte printerCmd) {
        byte[] text = message.substring(offset, offset + length).getBytes(CHARSET);
        byte[] frame = new byte[text.length + 9];
        int i = 0;
        frame[i++] = FRAME_STX;
        frame[i++] = printerCmd;
        frame[i++] = bmpNo;
        frame[i++] = fontType;
        frame[i++] = align;
        frame[i++] = (byte) ((text.length >> 8) & 0xFF);
        frame[i++] = (byte) (text.length & 0xFF);
        byte checksum = 0;
        for (byte b : text) {
            frame[i++] = b;
            checksum ^= b;
        }
        frame[i++] = checksum;
        frame[i] = FRAME_ETX;
        return frame;
    }
}
