/*
 * Reads one answer frame from the Bluetooth socket and returns its raw bytes. It discards input
 * until the 0xAA sync byte, then reads a type byte, one more byte, a two-byte length, that many
 * payload bytes and one trailing byte, keeping all of them, sync byte included.
 */
package elvavik;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskRead implements Callable<byte[]> {
	/**
	 * Tag.
	 */
	public static final String TAG = TaskRead.class.getSimpleName();

	/**
	 * The Bluetooth socket.
	 */
	private BluetoothSocket mmSocket;

	/**
	 * TaskRead constructor.
	 * 
	 * @param socket
	 */
	public TaskRead(BluetoothSocket socket) {
		mmSocket = socket;
	}

	/**
	 * Reads one answer frame from the socket.
	 * 
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public byte[] call() throws IOException {
		Log.v(TAG, "TASK READ call done.");

		List<Byte> list = new ArrayList<Byte>();
		int r = mmSocket.getInputStream().read();
		// A -1 end of stream casts to 0xFF, so it never matches the sync byte and is caught by the
		// check inside the loop.
		while ((byte) r != (byte) 0xAA) {
			if (r < 0) {
				throw new IOException("End of stream before sync byte");
			}
			r = mmSocket.getInputStream().read();

		}
		byte b = (byte) r;
		list.add(b);

		// type tram
		byte type = (byte) mmSocket.getInputStream().read();
		list.add(type);

		// No concerné.
		int num = mmSocket.getInputStream().read();
		list.add((byte) num);

		int a = mmSocket.getInputStream().read();
		list.add((byte) a);
		int b1 = mmSocket.getInputStream().read();
		list.add((byte) b1);

		// The length is big-endian, so a=0x01 and b1=0x02 give 258.
		int size = ((a % 256) * 256) + (b1 % 256);
		Log.v(TAG, "Size du read =" + size);

		for (int i = 0; i < size; i++) {
			byte c = (byte) mmSocket.getInputStream().read();
			list.add(c);

		}

		byte crc = (byte) mmSocket.getInputStream().read();
		list.add(crc);
		// The returned array holds size + 6 bytes.
		byte[] dataFinal = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			dataFinal[i] = list.get(i);
		}

		Log.v(TAG, " READ ANSWER = " + ElvavikTools.byteToHexString(dataFinal));

		return dataFinal;
	}
}
