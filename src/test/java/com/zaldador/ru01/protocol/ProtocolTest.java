/*
 * Checks the frame layout in both directions with lengths above 127, the largest positive signed
 * byte. Frame.toBytes is checked with a 200-byte payload, and ResponseParser.parseWithCode with a
 * hand-built response carrying 128 data bytes.
 */
package com.zaldador.ru01.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaldador.util.ByteUtil;

import org.junit.Test;

import java.util.Arrays;

/** The audio-jack reader's frames: a command going out and a response coming back. */
public class ProtocolTest {

    /**
     * Byte i holds i, so values from 128 up wrap to negative bytes; for example 200 becomes -56.
     */
    private static byte[] block(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    @Test
    public void aCommandWithALongPayloadGoesOutWhole() {
        byte[] payload = block(200);
        Frame frame = new Frame(Frame.TYPE_09);
        frame.setPayload(payload);

        byte[] bytes = frame.toBytes();

        // command, length (payload and checksum), header sum, payload, checksum
        assertEquals(payload.length + 4, bytes.length);
        // The length byte counts the payload and its checksum, 200 + 1 = 201, which fits a byte
        // only as -55; the cast makes the expected value match.
        assertEquals((byte) 201, bytes[1]);
        assertArrayEquals(payload, Arrays.copyOfRange(bytes, 3, 3 + payload.length));
        assertEquals(ByteUtil.checksum(payload, 0, payload.length), bytes[bytes.length - 1]);
    }

    @Test
    public void aResponseWithLongDataIsParsedWhole() {
        byte[] data = block(128);
        byte[] bytes = new byte[data.length + 4];
        bytes[0] = 0x01;
        bytes[1] = (byte) data.length;
        bytes[2] = Frame.TYPE_05;
        System.arraycopy(data, 0, bytes, 3, data.length);
        // The checksum runs from byte 1 over data.length + 2 bytes, the length byte, the type byte
        // and the data, which is 130 bytes ending just before the checksum itself.
        bytes[bytes.length - 1] = ByteUtil.checksum(bytes, 1, data.length + 2);
        ResponseParser parser = new ResponseParser();

        // A return of 0 is expected, and getLength must give 128 even though the length byte read
        // as a signed byte is -128.
        assertEquals(0, parser.parseWithCode(bytes, Frame.TYPE_05));
        assertEquals(128, parser.getLength());
        assertArrayEquals(data, parser.data);
        assertEquals(bytes[bytes.length - 1], parser.trailer);
    }
}
