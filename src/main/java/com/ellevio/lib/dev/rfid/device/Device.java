/*
 * Base for connectable devices. Subclasses implement connect() and disconnect(), fill the
 * protected reader and writer streams, and report progress through setState, which records the
 * state and passes each real change to the registered listener.
 */
package com.ellevio.lib.dev.rfid.device;

import com.ellevio.lib.dev.rfid.device.event.IConnectionStateListener;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.diagnostics.ATLog;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class Device {
    private static final String TAG = Device.class.getSimpleName();

    protected InputStream mReader;
    protected OutputStream mWriter;
    protected IConnectionStateListener mListener = null;

    protected ConnectionState mState = ConnectionState.Disconnected;


    public InputStream getReader() {
        return mReader;
    }

    public OutputStream getWriter() {
        return mWriter;
    }

    public ConnectionState getState() {
        return mState;
    }

    /**
     * Setting the current state again is ignored, so the listener hears only changes. Each change
     * is delivered on its own new thread, so the caller does not wait for the listener, and
     * back-to-back changes may reach it in either order.
     */
    protected void setState(final ConnectionState state) {
        if (mState == state) {
            return;
        }

        ATLog.i(TAG, "INFO. setState(%s)", state);

        mState = state;

        if (mListener == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                mListener.onStateChanged(state);
            }
        }).start();
    }

    public void setListener(IConnectionStateListener listener) {
        mListener = listener;
    }

    abstract public boolean connect();

    abstract public void disconnect();
}
