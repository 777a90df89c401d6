/*
 * Declares the connect, disconnect and connection-state methods that barcode modules add on top of
 * IModuleControl.
 */
package com.ellevio.lib.dev.barcode;

import com.ellevio.lib.system.IModuleControl;

public abstract class Module implements IModuleControl {

    public abstract boolean connect();

    public abstract void disconnect();

    public abstract boolean isConnected();
}
