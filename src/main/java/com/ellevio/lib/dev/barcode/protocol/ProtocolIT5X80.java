/*
 * Runs a serial link to a 2D scanner with two background threads: a receive loop that buffers
 * incoming bytes, and a watcher that enforces a reply timeout. Outgoing data is the command prefix
 * plus optional data, written through the receive thread's synchronized write. sendPacket arms the
 * shared CommandResponse, writes, starts the watch clock and blocks until the receive thread hands
 * over an ACK- or NAK-terminated reply or the watcher flags a timeout. While the decoding flag is
 * set, CRLF-terminated input is reported to the listener as decode events instead. start must run
 * before any send.
 */
package com.ellevio.lib.dev.barcode.protocol;

import android.os.SystemClock;
import android.util.Log;

import com.ellevio.lib.dev.barcode.scan2d911.IT5X80Command;
import com.ellevio.lib.dev.barcode.type.scan2d.Barcode2dType;
import com.ellevio.lib.dev.event.Scan2dEventListener;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolIT5X80 
{
	private static final String TAG = "ProtocolIT5X80";
	@SuppressWarnings("unused")
	private static final boolean DEBUG	= true;

	/**
	 * Milliseconds. The watcher checks every 500 ms, so a reply is flagged late by up to about
	 * that much.
	 */
	private static final int DEFAULT_TIMEOUT	= 3000;

	private Scan2dEventListener			mListener;

	private DataRecvThread				mRecvThread;
	private Watcher						mWatcher;
	private CommandResponse				mCommandResponse;
	private IDevice 					mDevice;
	private InputStream					mReader;
	private OutputStream				mWriter;
	/**
	 * Volatile because the receive thread reads and clears it in Analyze without taking this
	 * object's lock.
	 */
	private volatile boolean			decoding;

	private int							timeout			= DEFAULT_TIMEOUT;
	/**
	 * Zero means no reply is being watched; otherwise it holds the elapsedRealtime value from when
	 * the current sendPacket began waiting.
	 */
	private long						watchingTime	= 0;

	public ProtocolIT5X80(IDevice device, Scan2dEventListener listener )
	{
		this.mListener 			= listener;
		this.mRecvThread 		= null;
		this.mWatcher 			= null;
		this.mCommandResponse 	= null;
		this.mDevice 			= device;
		this.mReader            = null;
		this.mWriter			= null;
		this.decoding			= false;
	}

	public void start()
	{
		synchronized(this)
		{
			// Resetting here keeps a decode mode left from an earlier run from diverting command
			// replies.
			decoding = false;
		}

		// The streams are fetched before either thread starts, since both threads use them.
		mReader					= mDevice.getInputStream();
		mWriter					= mDevice.getOutputStream();
		mCommandResponse		= new CommandResponse();

		mWatcher				= new Watcher();
		mWatcher.start();

		mRecvThread				= new DataRecvThread();
		mRecvThread.start();
	}

	public void stop()
	{
		if ( mWatcher != null )
		{
			mWatcher.cancel();
			mWatcher = null;
		}

		if ( mRecvThread != null )
		{
			mRecvThread.cancel();
			mRecvThread = null;
		}
	}

	public boolean getIsDecodeing()
	{
		synchronized(this)
		{
			return decoding;
		}
	}

	public void setDecoding( boolean decoding )
	{
		synchronized(this)
		{
			this.decoding = decoding;
		}
	}

	/**
	 * Returns true only when a non-empty reply was appended. For example, received "ABC" then 0x06
	 * '.' appends "ABC" followed by the 0x06 byte, because only the text from the last dot onward
	 * is stripped.
	 */
	public synchronized boolean sendPacket( IT5X80Command command, String szSendData, StringBuilder szRecvData )
	{
		// The request is armed before writing, so a fast reply finds isWaitResponse true;
		// otherwise setResponse would log it and drop it.
		mCommandResponse.setReqCommand( szSendData );

		if ( postPacket( command, szSendData ) != true )
		{
			Log.e( TAG, "ERROR. Failed to send pakcet(" + command.toString() + ", " + szSendData.toString() + StringUtil.dump( szSendData ) + ")" );
			return false;
		}

		try
		{
			Thread.sleep( 10 );
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// The timeout is measured from here, after the write and the short pause.
		watchStart();
		// Blocks until setResponse or setTimetout clears the wait flag; an interrupt is logged and
		// falls through to the checks below.
		mCommandResponse.waitResponse();

		if ( mCommandResponse.isTimeout() )
		{
			Log.e( TAG, "ERROR. Failed to send packet(" + command.toString() + ", " + szSendData.toString() + StringUtil.dump( szSendData ) + ") - Timeout"  );
			return false;
		}

		String strRecv = mCommandResponse.getRecv();
		if ( strRecv.isEmpty() != true )
		{
			szRecvData.append( strRecv );
		}
		else
		{
			Log.e( TAG, "ERROR. Failed to send packet(" + command.toString() + ", " + szSendData.toString() + StringUtil.dump( szSendData ) + ") - No Reponse");
			return false;
		}

		return true;
	}

	public synchronized boolean postPacket( IT5X80Command command ) {
		return postPacket( command, null );
	}

	public synchronized boolean postPacket( IT5X80Command command, String data ) {
		// With null data only the prefix is sent.
		String packet = command.getPrefix();
		if ( data != null ) {
			packet += data;
		}
		try {
			// Requires start to have created the receive thread.
			mRecvThread.write( packet );
			return true;
		}
		catch ( IOException e ) {
			Log.e( TAG, "ERROR. Failed to post packet", e );
		}
		return false;
	}

	public synchronized boolean write(String data)
	{
		try
		{
			mRecvThread.write( data );
			return true;
		}
		catch ( IOException e )
		{
			Log.e( TAG, "ERROR. Failed to write data", e );
		}
		return false;
	}

	public synchronized int getTimeout()
	{
		return timeout;
	}

	public synchronized void setTimeout( int timeout )
	{
		this.timeout			= timeout;
	}

	private void watchStart()
	{
		Log.d( TAG, "DEBUG. Watching Start!!!");
		watchingTime 	= SystemClock.elapsedRealtime();
	}

	private void watchReset()
	{
		Log.d( TAG, "DEBUG. Watching Reset!!!" );
		// Zero makes isWatching false, so the watcher goes idle until the next watchStart.
		watchingTime	= 0;
	}

	private boolean isWatching()
	{
		return watchingTime > 0;
	}

	private long watchElapsed()
	{
		return ( SystemClock.elapsedRealtime() - watchingTime );
	}

	private class Watcher extends Thread
	{
		private static final long WATCHER_SLEEP_TIME	= 500;

		/**
		 * Every 500 ms, once elapsed exceeds timeout, it flags a timeout only if timeout is
		 * positive and always resets the watch, so each watch fires at most once. With timeout
		 * 3000 set at t=0, the check near t=3500 fires. With timeout 0, the watch is dropped at
		 * the first check and sendPacket waits for a reply indefinitely.
		 */
		public void run()
		{
			Log.d( TAG, "DEBUG. Start Watching Thread" );

			while( true )
			{
				try
				{
					Thread.sleep( WATCHER_SLEEP_TIME );
				}
				catch ( InterruptedException e )
				{
					// An interrupt from cancel is the only way out of the loop.
					break;
				}

				if ( isWatching() )
				{
					long elapsed = watchElapsed();
					Log.d( TAG, "DEBUG. Watching [" + elapsed + ", " + timeout + "]" );
					if ( elapsed > timeout )
					{
						if ( timeout > 0 )
						{
							mCommandResponse.setTimetout();
						}
						watchReset();
					}
				}
			}
		}

		public void cancel()
		{
			interrupt();
			Log.d( TAG, "DEBUG. Stop Watching Thread" );
		}

	}

	/**
	 * Holds one outstanding request at a time; isWaitResponse is the condition that waitResponse
	 * blocks on.
	 */
	private class CommandResponse
	{
		private String		send			= "";
		private String 		recv			= "";
		private boolean 	isWaitResponse	= false;
		private boolean 	isTimeout		= false;

		public synchronized void setReqCommand( String strSend )
		{
			send		= strSend;
			recv		= "";

			isWaitResponse 	= true;
			isTimeout		= false;
		}

		public void waitResponse()
		{
			try
			{
				Log.i( TAG, "INFO. waitResponse()" );

				synchronized(this)
				{
					// Loops so that a spurious wakeup does not end the wait early.
					while ( isWaitResponse )
					{
						wait();
					}
				}
			}
			catch (InterruptedException e)
			{
				Log.e( TAG, "ERROR. Fialed to wait " + send + " command response", e );
			}
		}

		public synchronized void setResponse( String strResponse )
		{
			// A reply arriving when nobody is waiting is logged and discarded.
			if ( isWaitResponse )
			{
				recv		= strResponse;
				isTimeout	= false;

				synchronized(this)
				{
					notifyAll();
				}

				// The flag is cleared while the lock is still held, so the waiter sees it false
				// when it reacquires the monitor.
				isWaitResponse = false;
			}
			else
			{
				Log.e( TAG, "ERROR. Failed to setResponse(" + send + ")");
			}
		}

		public synchronized void setTimetout()
		{
			if ( isWaitResponse )
			{
				recv		= "";
				isTimeout	= true;

				synchronized(this)
				{
					notifyAll();
				}

				isWaitResponse = false;
			}
			else
			{
				Log.e( TAG, "ERROR. Failed to setTimeout(" + send + ")");
			}
		}

		public void cancel()
		{
			if ( isWaitResponse )
			{
				notifyAll();
				isWaitResponse = false;
			}
		}

		public synchronized boolean isWait()
		{
			return isWaitResponse;
		}

		public synchronized String getSend()
		{
			return send;
		}

		public synchronized String getRecv()
		{
			return recv;
		}

		public synchronized boolean isTimeout()
		{
			return isTimeout;
		}
	}

	private class DataRecvThread extends Thread
	{
		private static final int MAX_BUFFER_SIZE = 4096;


		private static final String RES_DECODE = "\r\n";
		/**
		 * Each reply terminator is two characters: a control byte followed by '.'.
		 */
		private final String RES_ACK			= new String(new byte[] { (byte)0x06, '.' });
		private final String RES_NAK			= new String(new byte[] { (byte)0x15, '.' });

		/**
		 * Cleared by stopThread to end the run loop.
		 */
		private boolean isAliveThread = false;

		public DataRecvThread()
		{ }

		public synchronized void write(String data) throws IOException {
			try
			{
				if ( mWriter != null )
				{
					Log.d( TAG, "SEND. " + StringUtil.dump( data ) );

					// Encodes with the platform default charset.
					byte[] sendData = data.getBytes();
					mWriter.write( sendData );
				}
			}
			catch ( IOException e )
			{
				Log.e( TAG, "ERROR. Failed to write send data", e );
				throw e;
			}
		}

		/**
		 * Closing the streams first ends the loop through a stream exception or the cleared flag,
		 * then join waits for the thread to finish.
		 */
		public synchronized void cancel()
		{
			stopThread();

			if ( ( isAlive() ) && ( ( mReader != null ) || ( mWriter != null ) ) )
			{
				try
				{
					join();
				}
				catch(Exception e)
				{
					Log.e( TAG, "ERROR. Failed to join data receive thread.", e );
				}
			}

			Log.i( TAG, "INFO. Cancel data receive thread" );
		}

		private void stopThread()
		{
			isAliveThread = false;

			try
			{
				if ( mReader != null )
				{
					mReader.close();
				}
			}
			catch(Exception e)
			{
				Log.e( TAG, "ERROR. Failed to close input stream.", e );
			}

			try
			{
				if ( mWriter != null )
				{
					mWriter.close();
				}
			}
			catch(Exception e)
			{
				Log.e( TAG, "ERROR. Failed to close output stream.", e );
			}
		}

		@Override
		public void run()
		{
			Log.i( TAG, "INFO. Start data receive thread" );

			byte[] buffer     		= new byte[ MAX_BUFFER_SIZE ];
			int dwReadSize 			= 0;
			isAliveThread 	= true;
			String receivedData = "";

			while( isAliveThread )
			{
				try
				{
					// Polls every 200 ms and reads only when available() reports bytes, so the
					// read does not block.
					Thread.sleep( 200 );

					if ( mReader.available() != 0 )
					{
						dwReadSize = mReader.read( buffer, 0, MAX_BUFFER_SIZE );

						String strRead2 = new String( buffer, 0, dwReadSize );
						// Bytes accumulate across reads until Analyze consumes a complete frame.
						receivedData += strRead2;

						Log.d( TAG, "RECV. " + StringUtil.dump( strRead2 ) );

						if ( dwReadSize > 0 )
						{
							int nPos = 0;
							// Analyze returns how many leading characters it handled; the rest
							// stays buffered. For example, "ABC" 0x06 '.' "XY" while waiting
							// consumes 5 and keeps "XY".
							if ( ( nPos = Analyze( receivedData ) ) > 0 )
							{
								if ( nPos < receivedData.length() )
								{
									receivedData = receivedData.substring( nPos );
								}
								else
								{
									receivedData = "";
								}
							}
						}
					}
				}
				catch(Exception e)
				{
					Log.e( TAG, "ERROR. Failed to receive data...", e );
					// Any failure, including a stream closed by cancel, stops the loop.
					stopThread();
				}
			}

			Log.i( TAG, "INFO. Stop data receive thread" );
		}

		// Parses decode results or command responses; returns the length of handled input
		private int Analyze( String data )
		{
			Log.d( TAG, "DEBUG. Analyze [" + StringUtil.dump( data ) + "]" );

			int nRemain =0;

			if ( decoding )
			{
				int nLength = data.length();
				int nPos = -1;
				// Example: "Aabc\r\nB" has length 7 and nPos 4. Since 7 > 6, strData becomes
				// "Aabc" and data becomes "B", so nRemain is 6.
				while( ( nPos = data.indexOf( RES_DECODE ) ) >= 0 )
				{
					String strData = "";
					if ( data.length() > nPos + RES_DECODE.length() )
					{
						strData = data.substring( 0, nPos );
						data = data.substring( nPos + RES_DECODE.length() );
					}
					else
					{
						strData = data;
						data = "";
					}

					// Counted from the original length, so an unterminated tail stays in the
					// receive buffer.
					nRemain = nLength - data.length();
					if ( strData.isEmpty() )
					{
						continue;
					}

					// The first character selects the barcode type, and the rest is the payload.
					Barcode2dType type = Barcode2dType.valueOf( strData.charAt( 0 ) );
					strData = strData.substring( 1 );

					// Cleared before notifying, so later reads are parsed as command replies
					// unless setDecoding(true) is called again.
					decoding = false;

					mListener.onDecodeEvent( type, strData );
				}
			}
			else if ( mCommandResponse.isWait() )
			{
				String strData = "";
				int nPos = -1;
				int nStart = -1;

				while( true )
				{
					nPos = data.indexOf( RES_ACK, nStart );
					if ( nPos < 0 )
					{
						nPos = data.indexOf( RES_NAK, nPos );
						if ( nPos < 0 )
						{
							break;
						}
						else
						{
							if ( data.length() >= nPos + RES_NAK.length() )
							{
								strData = data.substring( 0, nPos + RES_NAK.length() );
								data = data.substring( nPos + RES_NAK.length() );
							}
							else
							{
								strData = data;
								data = "";
							}
						}
					}
					else
					{
						if ( data.length() >= nPos + RES_ACK.length() )
						{
							strData = data.substring( 0, nPos + RES_ACK.length() );
							data = data.substring( nPos + RES_ACK.length() );
						}
						else
						{
							strData = data;
							data = "";
						}
					}

					nRemain = strData.length();

					// Stops the watcher from flagging a timeout for a reply that has already
					// arrived.
					watchReset() ;

					// Drops the trailing dot, so the reply keeps its ACK or NAK byte.
					int nLastDelimeter = strData.lastIndexOf( "." );
					if ( nLastDelimeter >= 0 )
					{
						strData = strData.substring( 0, nLastDelimeter );
					}

					mCommandResponse.setResponse( strData );

					nStart = nLastDelimeter;
				}
			}
			else
			{
				// Input arriving when neither decoding nor waiting is marked consumed and
				// discarded.
				nRemain = data.length();
			}

			return nRemain;
		}
	}
}
