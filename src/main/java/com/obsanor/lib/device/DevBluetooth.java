/*
 * Manages one RFCOMM link to a remote Bluetooth device, either by dialing out with connect() or by
 * accepting a peer with listen(). A ConnectingThread or ListenThread obtains a socket and passes
 * it to startReceive, which cancels the other helper threads and starts a ReceiveThread. That
 * thread opens the shared pipe, sets the state to Connected and copies received bytes into the
 * pipe that callers read through getReader. The three thread fields are guarded by this object's
 * monitor, and write and flush reach the socket only while the state is Connected.
 */
package com.obsanor.lib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.diagnostics.Dump;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class DevBluetooth extends Device {

	
	/**
	 * The same UUID creates the client socket and registers the server record, so a connect on one
	 * device and a listen on another meet on the same service.
	 */
	private static final UUID VCP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String NAME = "RfidManager";
	private static final int MAX_BUF_SIZE = 1024;

	/**
	 * Each field holds at most one helper thread, and every method that replaces one cancels the
	 * previous instance first.
	 */
	private ConnectingThread connecting;
	private ListenThread listen;
	private ReceiveThread receive;

	public DevBluetooth() {
		super();
		TAG = DevBluetooth.class.getSimpleName();
		connecting = null;
		listen = null;
		receive = null;
	}
	
	
    /**
     * Device.setState calls this on the listener thread before delivering Connected; returning at
     * once means the listener is told immediately.
     */
    public void waitConnection() {}

	@Override
	public synchronized void connect(String address){
		if (DEBUG) ATLog.d(TAG, "DEBUG. connect('%s')", address);

		if (mState == ConnectionState.Connecting) {
			if (connecting != null) {
				connecting.cancel();
				connecting = null;
			}
		}

		if (receive != null) {
			receive.cancel();
			receive = null;
		}
		
		BluetoothDevice device = mAdapter.getRemoteDevice(address);
		
		connecting = new ConnectingThread(device);
		connecting.start();
		
		
		setState(ConnectionState.Connecting);
	}

	@Override
	public synchronized void listen() {
		if (DEBUG) ATLog.d(TAG, "DEBUG. listen()");
		
		if (connecting != null) {
			connecting.cancel();
			connecting = null;
		}

		if (receive != null) {
			receive.cancel();
			receive = null;
		}
		
		if (listen == null) {
			listen = new ListenThread();
			listen.start();
		}
		
		setState(ConnectionState.Listen);
	}

	@Override
	public synchronized void disconnect() {
		if (DEBUG) ATLog.d(TAG, "DEBUG. disconnect()");
		
		if (receive != null) {
			receive.cancel();
			receive = null;
		}
		
		if (connecting != null) {
			connecting.cancel();
			connecting = null;
		}
		
		if (listen != null) {
			listen.cancel();
			listen = null;
		}
		
		setState(ConnectionState.Disconnected);
	}

	@Override
	public synchronized String getName() {
		return "";
	}
	@Override
	public synchronized String getAddress() {
		return "";
	}
	
	@Override
	public void write(byte[] data) throws Exception {
		synchronized (this) {
			ReceiveThread thread = null;

			synchronized (this) {
				if (mState != ConnectionState.Connected) {
					return;
				}
				thread = receive;
			}

			try {
				thread.write(data);
			} catch (IOException e) {
				throw e;
			} 
		}
	}
	
	@Override
	public void flush() {
		ReceiveThread thread = null;

		synchronized (this) {
			if (mState != ConnectionState.Connected) {
				return;
			}
			thread = receive;
		}
		
		thread.flush();
	}	

	/**
	 * Callers guarantee the new socket is not closed here: ConnectingThread clears its field
	 * first, and ListenThread.cancel closes only the server socket.
	 */
	private synchronized void startReceive(BluetoothSocket socket, BluetoothDevice device) {
		if (DEBUG) ATLog.d(TAG, "DEBUG. start receive()");
		
		if (connecting != null) {
			connecting.cancel();
			connecting = null;
		}
		
		if (listen != null) {
			listen.cancel();
			listen = null;
		}

		if (receive != null) {
			receive.cancel();
			receive = null;
		}

		// The state is left unchanged here; ReceiveThread sets Connected once its pipe exists.
		receive = new ReceiveThread(socket);
		receive.start();
	}

	private void connectFailed() {
		setState(ConnectionState.Disconnected);
	}

	
	/**
	 * Socket creation runs in the constructor on the caller's thread, so a creation failure shows
	 * up only when run() finds a null socket.
	 */
	private class ConnectingThread extends Thread {
		
		private final BluetoothDevice mDevice;
		private final BluetoothSocket socket;

		public ConnectingThread(BluetoothDevice device) {
			
			mDevice = device;

			BluetoothSocket tempSocket = null;
			
			try
			{
				tempSocket = device.createInsecureRfcommSocketToServiceRecord(VCP_UUID);
			}
			catch (IOException e)
			{
				ATLog.e(TAG, e,"ERROR. $ConnectingThread.Contructor() - Failed to create bluetooth socket");
				tempSocket = null;
			}

			socket = tempSocket;
		}

		@Override
		public void run() {
			ATLog.i(TAG,"+++ INFO. $ConnectingThread.run()");

			// A socket that could not be created fails the attempt; the lock lets connect() set
			// Connecting first.
			if (socket == null) {
				synchronized (DevBluetooth.this) {
					connectFailed();
				}
				return;
			}

			mAdapter.cancelDiscovery();

			try
			{
				// This call blocks; cancel() closing the socket from another thread makes it
				// throw, which takes the failure path and sets Disconnected.
				socket.connect();
			}
			catch (IOException e)
			{
				// TODO: connection time-out?
				
				connectFailed();

				try
				{
					socket.close();
				}
				catch (IOException e1)
				{
					ATLog.e(TAG,e,	"--- ERROR. $ConnectingThread.run() - Failed to close bluetooth socket during connection failure");
				}

				return;
			}

			// Clearing the field before startReceive stops startReceive from cancelling this
			// thread, which would close the socket just connected.
			synchronized (DevBluetooth.this)
			{
				connecting = null;
			}

			startReceive(socket, mDevice);
			
			ATLog.i(TAG, "--- INFO. $ConnectingThread.run()");
		}

		public void cancel() {
			if (socket == null) {
				return;
			}
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				ATLog.e(TAG,e,	"ERROR. $ConnectingThrad.cancel() - Failed to close bluetooth socket");
			}
		}
	}

	private class ListenThread extends Thread {

		private final BluetoothServerSocket socket;

		public ListenThread() {
			BluetoothServerSocket tempSocket = null;

			try
			{
				tempSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, VCP_UUID);
			}
			catch (IOException e)
			{
				ATLog.e(TAG, e, "ERROR. $ListenThread.Contructor() - Failed to listen bluetooth server socket");
				tempSocket = null;
			}

			socket = tempSocket;
		}

		@Override
		public void run() {
			ATLog.i(TAG,"+++ INFO. $ListenThread.run()");

			BluetoothSocket socket = null;

			// Accept failures, including the one caused by cancel(), end the loop, as does a server
			// socket that could not be opened.
			while (this.socket != null && mState != ConnectionState.Connected)
			{
				try
				{
					socket = this.socket.accept();
				}
				catch (IOException e)
				{
					ATLog.e(TAG, e, "--- ERROR. $ListenThread.run() - Failed to accept slave socket");
					break;
				}

				if (socket != null)
				{
					synchronized (DevBluetooth.this)
					{
						// A socket accepted while Listen or Connecting becomes the link, replacing
						// any outgoing attempt; startReceive also closes the server socket, so the
						// next accept() throws and the loop ends. Sockets accepted in other states
						// are closed.
						switch (mState)
						{
						case Listen:
						case Connecting :
							startReceive(socket, socket.getRemoteDevice());
							break;
							
						case Disconnected:
						case Connected:
							try
							{
								socket.close();
							}
							catch (IOException e)
							{
								ATLog.e(TAG,e,"ERROR. $ListenThread.run() - Failed to could not close unwanted socket");
							}
							break;
						}
					}
				}
			}
			
			ATLog.i(TAG,"--- INFO. $ListenThread.run()");
		}

		public void cancel() {
			if (socket == null) {
				return;
			}
			try
			{
				socket.close();
			} catch (IOException e)
			{
				ATLog.e(TAG, e,"ERROR. $ListenThread.cancel() - Failed to close listen bluetooth server socket");
			}
		}
	}

	/**
	 * run() moves incoming bytes into the shared pipe, while write() and flush() send on the
	 * output stream from the caller's thread.
	 */
	private class ReceiveThread extends Thread {

		private final BluetoothSocket socket;
		private final InputStream input;
		private final OutputStream output;

		public ReceiveThread(BluetoothSocket socket) {
			this.socket = socket;

			InputStream tempIn = null;
			OutputStream tempOut = null;

			try
			{
				tempIn = socket.getInputStream();
				tempOut = this.socket.getOutputStream();
			}
			catch (IOException e)
			{
			}

			input = tempIn;
			output = tempOut;
		}

		@Override
		public void run() {
			ATLog.i(TAG,"+++ INFO. $ReceiveThread.run()");

			// One read can return up to 12288 bytes, and the pipe holds at most 16384 unread
			// bytes; when it is full, mWriter.write blocks until a reader drains it.
			byte[] data = new byte[MAX_BUFFER_SIZE];
			int size = 0;

			if (!createStream())
			{
				setState(ConnectionState.Disconnected);
				return;
			}
			else
			{
				// Connected is set only after the pipe exists, so a listener reacting to it can
				// call getReader and receive the new stream.
				setState(ConnectionState.Connected);

				// Reads until an exception ends the loop (including end of stream, where size is -1)
				try
				{									
					while (true)
					{
						size = input.read(data);

						if (DEBUG)
							ATLog.d(TAG, "RECV. [%4d] [%s]", size, Dump.dump(data, size));

						mWriter.write(data, 0, size);  // 데이타를 읽으면 바로 저장..

						ATLog.d(TAG, "@@@@ DEBUG. RECV. [%4d]", mReader.available());
					}

				}
				catch (Exception e)
				{
					// Closing the socket or pipe in cancel() also ends here; the later
					// Disconnected from disconnect() is then a repeat that setState ignores.
					ATLog.e(TAG,e,"ERROR. $ReceiveThread.run() - Failed to receive data... [%d]", size);
					setState(ConnectionState.Disconnected);
				}
			}
			
			ATLog.i(TAG,"--- INFO. $ReceiveThread.run()");
		}

		/**
		 * Closing the pipe and socket unblocks read() in run(), and join() waits for run() to
		 * return.
		 */
		public void cancel() {
			destroyStream();
			
			try
			{
				socket.close();
				input.close();
				output.close();
			}
			catch (IOException e)
			{
				ATLog.e(TAG,e,"ERROR. $ReceiveThread.cancel() - Failed to close bluetooth socket");
			}

			if (this.isAlive())
			{
				try
				{
					this.join();
				}
				catch (InterruptedException e) {}
				
			}
		}

		/**
		 * Synchronized on this thread object, so concurrent writes do not interleave their bytes
		 * on the output stream.
		 */
		public synchronized void write(byte[] data) throws IOException {
			if (DEBUG) ATLog.d(TAG, "SEND. [%4d] [%s]", data.length, Dump.dump(data));

			try
			{
				output.write(data);
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		
		public void flush() {			
			if (DEBUG) ATLog.d(TAG, "SEND. data flushing");
			
			try {
				output.flush();
			} catch (IOException e) {
				ATLog.e(TAG,e,"ERROR. $ReceiveThread.flush() - Failed to flush bluetooth socket");
			}
		}
		
		
	}
	
	@Override
	public String toString() {
		return "";
	}
}
