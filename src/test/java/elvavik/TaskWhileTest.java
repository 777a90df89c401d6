/*
 * Writes hand-built tag frames into a shadow Bluetooth socket, closes the feed, and calls
 * TaskWhile.call once per frame. Each message the listener sends to a main-looper Handler is
 * copied into received, and idling the main looper delivers the messages before the asserts.
 * tagFrame builds the frames, and epc builds 16-byte EPCs that are zero except for the last byte.
 * The tests check that a count byte of 0x80 still gives the EPCs in the frame, and that a trailing
 * byte equal to the sync byte does not cause the next frame to be lost.
 */
package elvavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The Embi reader's tag frames, as the inventory listener reads them from the Bluetooth socket. */
@RunWith(RobolectricTestRunner.class)
public class TaskWhileTest {

    /**
     * A copy of each message is kept, because the handler's message is recycled once it has been
     * handled.
     */
    private final List<Message> received = new ArrayList<>();

    /** Feeds the frames to a socket and lets the listener read one frame for each call. */
    private void listen(int calls, byte[]... frames) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        for (byte[] frame : frames) {
            shadowOf(socket).getInputStreamFeeder().write(frame);
        }
        // Closing the feeder ends the stream, so a read past the fed bytes reaches end of stream
        // instead of waiting.
        shadowOf(socket).getInputStreamFeeder().close();
        Handler handler = new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m)));
        TaskWhile task = new TaskWhile(socket, handler, true);
        for (int i = 0; i < calls; i++) {
            task.call();
        }
        // The messages are only posted to the main looper; idling runs them so that received is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sync, type, one byte, length, then the count byte for type 0x41, the EPCs and two trailing bytes. */
    private static byte[] tagFrame(int type, int count, int trailing, byte[]... epcs) {
        // 5 header bytes, a count byte when count is 0 or more, 16 bytes per EPC and 2 trailing
        // bytes; type 0x41 with two EPCs gives 5 + 1 + 32 + 2 = 40.
        byte[] frame = new byte[5 + (count < 0 ? 0 : 1) + 16 * epcs.length + 2];
        int at = 0;
        frame[at++] = (byte) 0xAA;
        frame[at++] = (byte) type;
        frame[at++] = 0;
        // The length is big-endian over two bytes and counts only the EPC bytes; two EPCs give
        // 0x00 then 0x20.
        frame[at++] = (byte) (16 * epcs.length >> 8);
        frame[at++] = (byte) (16 * epcs.length);
        if (count >= 0) {
            frame[at++] = (byte) count;
        }
        for (byte[] epc : epcs) {
            System.arraycopy(epc, 0, frame, at, 16);
            at += 16;
        }
        frame[at++] = (byte) trailing;
        frame[at] = 0x01;
        return frame;
    }

    private static byte[] epc(int last) {
        byte[] epc = new byte[16];
        epc[15] = (byte) last;
        return epc;
    }

    @Test
    public void aTagCountOf128OrMoreStillGivesTheEpcsTheFrameHolds() throws Exception {
        // 0x80 is 128, which is -128 as a signed byte, while the frame holds only two EPCs. Only
        // the first two entries are compared because the array may be longer.
        listen(1, tagFrame(0x41, 0x80, 0x00, epc(7), epc(8)));

        assertEquals(1, received.size());
        assertEquals(2, received.get(0).what);
        assertEquals(2, received.get(0).arg1);
        String[] epcs = (String[]) received.get(0).obj;
        assertEquals(Arrays.asList("00000000000000000000000000000007", "00000000000000000000000000000008"),
                Arrays.asList(epcs).subList(0, 2));
    }

    @Test
    public void aTrailingByteEqualToTheSyncByteDoesNotHideTheNextFrame() throws Exception {
        // The first frame ends with 0xAA, the sync byte, followed by 0x01; the second call still
        // has to produce a message for the EPC ending in 2.
        listen(2, tagFrame(0x4B, -1, 0xAA, epc(1)), tagFrame(0x4B, -1, 0x00, epc(2)));

        assertEquals(2, received.size());
        assertEquals(1, received.get(1).arg1);
        assertEquals("00000000000000000000000000000002", ((String[]) received.get(1).obj)[0]);
    }
}
