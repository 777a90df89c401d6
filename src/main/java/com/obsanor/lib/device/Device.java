/*
 * Base for a Bluetooth connection that holds the connection state, notifies one listener of
 * changes, and owns a pipe through which a subclass's receiving thread hands incoming bytes to
 * readers of getReader. Subclasses call createStream when data can flow, destroyStream when it
 * stops, and setState as the link changes.
 */
package com.obsanor.lib.device;

import android.bluetooth.BluetoothAdapter;

import com.obsanor.lib.device.event.ConnectionStateListener;
import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.diagnostics.ATLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public abstract class Device {

	public static final int MAX_BUFFER_SIZE = 12 * 1024;
	public static final int MAX_STREAM_SIZE = 16 *1024;
		
	/**
	 * TAG is static, so a subclass constructor that assigns it changes the tag for every instance.
	 */
	protected static String TAG = Device.class.getSimpleName();
	protected boolean	DEBUG = false;
	
	protected ConnectionState mState = ConnectionState.Disconnected;
	protected ConnectionStateListener mStateChanged = null;
	
	protected BluetoothAdapter mAdapter;
    protected PipedOutputStream mWriter = null;
    protected PipedInputStream mReader = null;
    
    protected boolean mIsConnectComplete = false;
    
	public Device() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
    public void setStateChangedListener(ConnectionStateListener listener) {
    	mStateChanged = listener;
    }
    	
    /**
     * The listener thread reads mState when it runs instead of capturing it, so after two quick
     * changes both notifications can report the later state.
     */
    public void setState(ConnectionState state) {
    	
    	if (this.mState == state) return;
    	
    	this.mState = state;    	
    	if (mStateChanged != null) {
    		
    		Thread t = new Thread(new Runnable() {
    			
    			@Override
    			public void run() {
    		    	if (mState == ConnectionState.Connected) {
    		    		waitConnection();
    			    }   		
    				mStateChanged.onStateChanged(mState);
    			}
    		});
    		t.start();
    	}
    }

    
    public abstract void waitConnection();
    
    public ConnectionState getState() {
    	return this.mState;
    }
    
    /**
     * Returns null before createStream and after destroyStream, so fetch it after Connected is
     * reported.
     */
    public InputStream getReader() {
    	return mReader;
    }
    
	public abstract void connect(String address);
	public abstract void listen();
	public abstract void disconnect();
	
	public abstract void write(byte[] data) throws Exception;
	public abstract void flush();
	
	public abstract String getName();
	public abstract String getAddress();
	
	
	/**
	 * Both pipe ends are replaced by a new pair holding MAX_STREAM_SIZE bytes, and any earlier
	 * ends are not closed here.
	 */
	protected boolean createStream() {
		try
		{
			mWriter = new PipedOutputStream();
			mReader = new PipedInputStream(mWriter, MAX_STREAM_SIZE);
		}
		catch (IOException e)
		{
			ATLog.e(TAG, e,"ERROR. Failed to create stream");
			return false;
		}

		ATLog.i(TAG, "INFO. Create stream");			
		return true;
	}

	/**
	 * Close errors are ignored and both fields are nulled, so a second call only logs.
	 */
	protected void destroyStream() {
		if (mWriter != null)
		{
			try
			{
				mWriter.close();
			}
			catch (IOException e)
			{
			}

			mWriter = null;
		}
		
		if (mReader != null)
		{
			try
			{
				mReader.close();
			}
			catch (IOException e)
			{
			}

			mReader = null;
		}
		
		ATLog.i(TAG, "INFO. Destroy stream");
	}
	
}
