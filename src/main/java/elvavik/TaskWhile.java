package elvavik;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads one frame from the Bluetooth Elvavik device.<br />
 * 
 * Tag frames are sent to the UI with the Handler Messages arguments.
 * 
 */
public class TaskWhile implements Callable<String> {
	/**
	 * Tag.
	 */
	public static final String TAG = TaskWhile.class.getSimpleName();

	/**
	 * The booleen for know if it has to run.
	 */
	private boolean hasToRun;

	/**
	 * The Bluetooth socket.
	 */
	private BluetoothSocket mmSocket;

	/**
	 * The handler for communicate with the UI.
	 */
	private Handler mHandler;

	/**
	 * TaskWhile constructor.
	 * 
	 * @param socket
	 * @param handler
	 * @param booelan
	 */
	public TaskWhile(BluetoothSocket socket, Handler handler, boolean booelan) {
		mmSocket = socket;
		mHandler = handler;
		hasToRun = booelan;
	}

	/**
	 * Will run the listener Thread.
	 * 
	 * @throws IOException
	 */
	@Override
	public String call() throws IOException {
		// Same header layout as TaskRead: sync 0xAA, type, one byte, then a two-byte big-endian
		// length. Timing starts once the sync byte is found.
		List<Byte> list = new ArrayList<Byte>();
		int r = mmSocket.getInputStream().read();
		while ((byte) r != (byte) 0xAA) {
			if (r < 0) {
				throw new IOException("End of stream before sync byte");
			}
			r = mmSocket.getInputStream().read();
		}
		byte b = (byte) r;
		long initialTime = Calendar.getInstance().getTimeInMillis();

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

		int size = ((a % 256) * 256) + (b1 % 256);
		Log.v(TAG, "Size params =" + size);

		// These types carry tag EPCs. Any other type is read as payload plus two trailing bytes.
		if (type == (byte) 0x41 || type == (byte) 0x4B || type == (byte) 0x4C
				|| type == (byte) 0x4D || type == (byte) 0x6A || type == (byte) 0x6B
				|| type == (byte) 0xA1) {
			if (size > 0) {
				int stateTab = 0;
				int epcNumber = 0;
				if (type == (byte) 0x41 || type == (byte) 0x6A || type == (byte) 0x6B
						|| type == (byte) 0xA1) {
					// For these types one count byte is read beyond the length, so EPCs start at
					// list offset 6.
					epcNumber = mmSocket.getInputStream().read();
					list.add((byte) epcNumber);
					stateTab = 6;
				}
				// Here the count is derived as size / 16, and EPCs start at list offset 5.
				if (type == (byte) 0x4D || type == (byte) 0x4C || type == (byte) 0x4B) {
					epcNumber = size / 16;
					stateTab = 5;
				}
				Log.v(TAG, "number of tag =" + epcNumber);

				// The two trailing bytes after a tag payload are read but kept out of the list.
				for (int i = 0; i < size; i++) {

					byte val= (byte) mmSocket.getInputStream().read();
					list.add(val);

				}
				mmSocket.getInputStream().read();
				mmSocket.getInputStream().read();

				byte[] dataFinal = new byte[list.size()];
				for (int i = 0; i < list.size(); i++) {
					dataFinal[i] = list.get(i);
				}
				Log.v(TAG, " ANSWER Tag= " + ElvavikTools.byteToHexString(dataFinal));

				String[] strEPC = new String[64];
				// i ends as the number of EPCs actually converted
				int i;
				// Each EPC is 16 bytes, giving 32 hex characters. Conversion stops at the
				// announced count, at 64 EPCs, or when fewer than 16 bytes remain.
				for (i = 0; i < epcNumber && i < strEPC.length
						&& i * 16 + stateTab + 16 <= list.size(); i++) {
					// epc en cours.
					final byte[] epcArray = new byte[16];
					for (int j = 0; j < 16; j++) {
						epcArray[j] = list.get(i * 16 + stateTab + j);
					}

					strEPC[i] = ElvavikTools.byteToHexString(epcArray);
				}
				long finalTime = Calendar.getInstance().getTimeInMillis();
				long diffMillis = finalTime - initialTime;

				Log.v(TAG, "Message received. Treatment took : " + diffMillis + " ms");

				// Message 2 carries the converted count in arg1 and the 64-slot array in obj.
				// Slots past that count stay null.
				mHandler.obtainMessage(2, i, -1, strEPC)
						.sendToTarget();

			} else {
				// A tag frame with zero length still has two trailing bytes, read here and logged
				// with the frame.
				int num3 = mmSocket.getInputStream().read();
				list.add((byte) num3);
				byte crc = (byte) mmSocket.getInputStream().read();
				list.add(crc);
				byte[] dataFinal = new byte[list.size()];
				for (int i = 0; i < list.size(); i++) {
					dataFinal[i] = list.get(i);
				}

				Log.v(TAG, " ANSWER = " + ElvavikTools.byteToHexString(dataFinal));
			}
		} else {
			for (int i = 0; i < size; i++) {

				byte val=(byte) mmSocket.getInputStream().read();
				list.add(val);

			}
			byte crcSize = (byte) mmSocket.getInputStream().read();
			list.add(crcSize);
			byte crc = (byte) mmSocket.getInputStream().read();
			list.add(crc);
			byte[] dataFinal = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				dataFinal[i] = list.get(i);
			}

			Log.v(TAG, " ANSWER = " + ElvavikTools.byteToHexString(dataFinal));
			// Only these types clear hasToRun, and call() never sets it true.
			if (type == (byte) 0x42 || type == (byte) 0x6D || type == (byte) 0xA2) {
				this.hasToRun = false;
			}
		}

		// Always returns null, so results reach the caller only through mHandler.
		return null;
	}

	public boolean getHasToRun() {
		return hasToRun;
	}

	public void setHasToRun(boolean hasToRun) {
		this.hasToRun = hasToRun;
	}
}
