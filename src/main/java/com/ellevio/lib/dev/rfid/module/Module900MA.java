/*
 * Wraps the given Device in a Protocol900MA, which this module keeps as its protocol handler.
 */
package com.ellevio.lib.dev.rfid.module;

import com.ellevio.lib.dev.rfid.device.Device;
import com.ellevio.lib.dev.rfid.module.event.IModuleEventListener;
import com.ellevio.lib.dev.rfid.protocol.Protocol900MA;

public class Module900MA {
    private static final String TAG = Module900MA.class.getSimpleName();

    private static final int LEVEL = 2;

    private Protocol900MA mProtocol;

    // Module event listener
    private IModuleEventListener mListener;

    public Module900MA(Device device) {
        mProtocol = new Protocol900MA(device);
    }

}
