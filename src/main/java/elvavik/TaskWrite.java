package elvavik;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.concurrent.Callable;

public class TaskWrite implements Callable<String> {

	/**
	 * Buffer of command & data.
	 */
	private byte[] mBuffer;

	/**
	 * The Bluetooth socket.
	 */
	private BluetoothSocket mmSocket;

	/**
	 * TaskWrite constructor.
	 * 
	 * @param bytes
	 * @param socket
	 */
	public TaskWrite(byte[] bytes, BluetoothSocket socket) {
		this.mBuffer = bytes;
		this.mmSocket = socket;
	}

	/**
	 * The method for send data.
	 * 
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public String call() throws IOException {
		// Sends the whole buffer in one write. mBuffer is held by reference, so changes made
		// before call() are sent.
		mmSocket.getOutputStream().write(mBuffer);
		return null;
	}

}
