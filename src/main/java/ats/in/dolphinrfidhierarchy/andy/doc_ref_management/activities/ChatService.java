package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Bluetooth RFCOMM link between two devices running SendReceive. It listens for an incoming
 * connection (secure and insecure) and connects out on request; once connected it writes the
 * given bytes and hands every read to the handler. SendReceive sends "name#content@" frames and
 * treats a read that ends with '@' as the end of a frame, so reads are cut right after each '@'.
 * <p>
 * Handler messages (SendReceive's constants): MESSAGE_STATE_CHANGE with the state in arg1,
 * MESSAGE_READ with the bytes in obj and their length in arg1, MESSAGE_WRITE with the bytes sent,
 * MESSAGE_DEVICE_NAME and MESSAGE_TOAST with a Bundle.
 */
public class ChatService {

	private static final String TAG = "ChatService";

	private static final String NAME_SECURE = "ILMSFileTransferSecure";
	private static final String NAME_INSECURE = "ILMSFileTransferInsecure";
	private static final UUID UUID_SECURE = UUID.fromString("6c1a4e7e-2b0c-4f53-9d0e-8a4d3b5f1c21");
	private static final UUID UUID_INSECURE = UUID.fromString("0b9e5d2a-7f3c-4a61-b8e4-2c7d9f1a6e53");

	// Connection states, as SendReceive reads them
	private static final int STATE_NONE = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	private final BluetoothAdapter adapter;
	private final Handler handler;
	private AcceptThread secureAcceptThread;
	private AcceptThread insecureAcceptThread;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	private int state;

	public ChatService(Context context, Handler handler) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
		this.state = STATE_NONE;
	}

	private synchronized void setState(int state) {
		this.state = state;
		handler.obtainMessage(SendReceive.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return state;
	}

	/** Drops any connection and listens for incoming ones. */
	public synchronized void start() {
		cancelConnectThread();
		cancelConnectedThread();
		setState(STATE_LISTEN);
		if (secureAcceptThread == null) {
			secureAcceptThread = new AcceptThread(true);
			secureAcceptThread.start();
		}
		if (insecureAcceptThread == null) {
			insecureAcceptThread = new AcceptThread(false);
			insecureAcceptThread.start();
		}
	}

	/** Connects out to the device, dropping any pending attempt or current connection. */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		if (state == STATE_CONNECTING) {
			cancelConnectThread();
		}
		cancelConnectedThread();
		connectThread = new ConnectThread(device, secure);
		connectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelConnectThread();
		cancelConnectedThread();
		// One link at a time: stop listening while connected.
		cancelAcceptThreads();

		connectedThread = new ConnectedThread(socket);

		Message msg = handler.obtainMessage(SendReceive.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(SendReceive.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		// SendReceive starts its receive buffer on the connected state, so that message goes out
		// before the first read can.
		setState(STATE_CONNECTED);
		connectedThread.start();
	}

	public synchronized void stop() {
		cancelConnectThread();
		cancelConnectedThread();
		cancelAcceptThreads();
		setState(STATE_NONE);
	}

	/** Writes to the connected device; does nothing unless connected. */
	public void write(byte[] out) {
		ConnectedThread thread;
		synchronized (this) {
			if (state != STATE_CONNECTED)
				return;
			thread = connectedThread;
		}
		thread.write(out);
	}

	private void cancelConnectThread() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
	}

	private void cancelConnectedThread() {
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	private void cancelAcceptThreads() {
		if (secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}
		if (insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}
	}

	private void sendToast(String text) {
		Message msg = handler.obtainMessage(SendReceive.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(SendReceive.TOAST, text);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private synchronized void connectionFailed() {
		sendToast("Unable to connect device");
		// After stop() the service stays stopped.
		if (state != STATE_NONE)
			start();
	}

	private synchronized void connectionLost() {
		sendToast("Device connection was lost");
		if (state != STATE_NONE)
			start();
	}

	/** Waits for an incoming connection. */
	private class AcceptThread extends Thread {
		private final BluetoothServerSocket serverSocket;
		private final boolean secure;

		AcceptThread(boolean secure) {
			this.secure = secure;
			BluetoothServerSocket tmp = null;
			try {
				tmp = secure ? adapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, UUID_SECURE)
						: adapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE, UUID_INSECURE);
			} catch (IOException e) {
				Log.e(TAG, "listen failed (secure " + secure + ")", e);
			}
			serverSocket = tmp;
		}

		@Override
		public void run() {
			if (serverSocket == null)
				return;
			BluetoothSocket socket;
			while (ChatService.this.getState() != STATE_CONNECTED) {
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					Log.e(TAG, "accept ended (secure " + secure + ")", e);
					break;
				}
				if (socket != null) {
					synchronized (ChatService.this) {
						switch (state) {
							case STATE_LISTEN:
							case STATE_CONNECTING:
								connected(socket, socket.getRemoteDevice());
								break;
							default:
								// Not ready or already connected: drop this socket.
								try {
									socket.close();
								} catch (IOException e) {
									Log.e(TAG, "close of unwanted socket failed", e);
								}
								break;
						}
					}
				}
			}
		}

		void cancel() {
			try {
				if (serverSocket != null)
					serverSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close of server socket failed", e);
			}
		}
	}

	/** Makes an outgoing connection. */
	private class ConnectThread extends Thread {
		private final BluetoothSocket socket;
		private final BluetoothDevice device;

		ConnectThread(BluetoothDevice device, boolean secure) {
			this.device = device;
			BluetoothSocket tmp = null;
			try {
				tmp = secure ? device.createRfcommSocketToServiceRecord(UUID_SECURE)
						: device.createInsecureRfcommSocketToServiceRecord(UUID_INSECURE);
			} catch (IOException e) {
				Log.e(TAG, "socket create failed", e);
			}
			socket = tmp;
		}

		@Override
		public void run() {
			// Discovery slows a connection down.
			adapter.cancelDiscovery();
			try {
				if (socket == null)
					throw new IOException("No socket");
				socket.connect();
			} catch (IOException e) {
				cancel();
				synchronized (ChatService.this) {
					// Only the current attempt reports failure; a replaced one ends quietly.
					if (connectThread == this)
						connectionFailed();
				}
				return;
			}
			synchronized (ChatService.this) {
				connectThread = null;
			}
			connected(socket, device);
		}

		void cancel() {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close of connect socket failed", e);
			}
		}
	}

	/** Reads and writes over an open connection. */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream inStream;
		private final OutputStream outStream;
		private volatile boolean cancelled;

		ConnectedThread(BluetoothSocket socket) {
			this.socket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "streams not available", e);
			}
			inStream = tmpIn;
			outStream = tmpOut;
		}

		@Override
		public void run() {
			if (inStream == null) {
				connectionLost();
				return;
			}
			byte[] buffer = new byte[4096];
			while (true) {
				int bytes;
				try {
					bytes = inStream.read(buffer);
				} catch (IOException e) {
					if (!cancelled)
						connectionLost();
					break;
				}
				if (bytes < 0) {
					if (!cancelled)
						connectionLost();
					break;
				}
				// Each message gets its own copy, cut after every '@' so a frame end is always the
				// last byte of a read.
				int start = 0;
				for (int i = 0; i < bytes; i++) {
					if (buffer[i] == '@') {
						sendRead(Arrays.copyOfRange(buffer, start, i + 1));
						start = i + 1;
					}
				}
				if (start < bytes) {
					sendRead(Arrays.copyOfRange(buffer, start, bytes));
				}
			}
		}

		private void sendRead(byte[] chunk) {
			handler.obtainMessage(SendReceive.MESSAGE_READ, chunk.length, -1, chunk).sendToTarget();
		}

		void write(byte[] bytes) {
			try {
				if (outStream == null)
					throw new IOException("No output stream");
				outStream.write(bytes);
				outStream.flush();
				handler.obtainMessage(SendReceive.MESSAGE_WRITE, -1, -1, bytes).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
				sendToast("Sending failed");
			}
		}

		void cancel() {
			cancelled = true;
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close of connected socket failed", e);
			}
		}
	}
}
