/*
 * Drives a 2D barcode engine over a serial port at 115200 baud, handing packet traffic and the
 * scan listener to a ProtocolIT5X80. The expected order is powerOn, then connect, which opens the
 * port, starts the protocol and writes the start-up menu settings; disconnect stops the protocol
 * before closing the port. The menu methods turn parameter lists or names into query text, append
 * MENU_STORAGE, send it as a Menu command and parse the text reply. The decode flag lives in the
 * protocol object: the trigger methods set it and isDecode reads it, all synchronized on this
 * instance.
 */
package com.ellevio.lib.dev.barcode;

import android.util.Log;

import com.ellevio.lib.dev.barcode.param.scan2d.Param2dMenu;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.protocol.ProtocolIT5X80;
import com.ellevio.lib.dev.barcode.scan2d911.IT5X80Command;
import com.ellevio.lib.dev.event.Scan2dEventListener;
import com.ellevio.lib.system.ModuleControl;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.system.comm.SerialPort;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.SysUtil;

public class ModuleIT5X80 extends Module {


	//region Private variables

	private static final String TAG = "DevIT5X80";

	private static final String PORT_NAME = "/dev/ttySAC1";
	
	private static final int B115200 = 115200;
	
	/**
	 * Appended after the command text of every menu query built in this class.
	 */
	private static final String MENU_STORAGE = ".";
	
	private ProtocolIT5X80 mProtocol;
	
	private IDevice mDevice;
	
	//endregion
	
	//region Constructor
	
	public ModuleIT5X80(Scan2dEventListener listener) {
		mDevice = new SerialPort(PORT_NAME, B115200);
		mProtocol = new ProtocolIT5X80(mDevice, listener);
	}

	//endregion
	
	//region IModuleControl Members

    public void powerOn() {
        // If the power call throws, the error is only logged and the 250 ms pause is skipped;
        // callers get no failure signal.
        try {
            ModuleControl.power2dBarcodeDevice(true);
        } catch (Exception e) {
            Log.e(TAG, "ERROR. Failed to power on 2D module", e);
            return;
        }

        // Pauses 250 ms after a successful power-on, before any connect.
        SysUtil.sleep(250);
    }

    public void powerOff() {
        try {
            ModuleControl.power2dBarcodeDevice(false);
        } catch (Exception e) {
            Log.e(TAG, "ERROR. Failed to power off 2D module", e);
        }
    }

	/**
	 * Returns false without starting the protocol if the port will not open. The protocol is
	 * started before initDeviceParam because that step sends menu packets through it. If
	 * initialization fails, disconnect stops the protocol and closes the port, so a failed connect
	 * leaves neither running.
	 */
	public boolean connect() {
		
		if(!mDevice.connect()) {
			Log.e(TAG, "ERROR. Failed to connect IT5X80 device");
			return false;
		}
		
		mProtocol.start();
		
		if(!initDeviceParam()) {
			Log.e(TAG, "ERROR. Failed to initialize device parameter");
			disconnect();
			return false;
		}
		
		SysUtil.sleep(200);
		
		return true;
	}
	
	public void disconnect() {
		mProtocol.stop();
		mDevice.disconnect();
	}
	
	/**
	 * Reports only the port state, not whether the protocol was started or the parameters were
	 * written.
	 */
	public boolean isConnected() {
		return mDevice.isConnected();
	}
	
	//endregion
	
	//region Private Methods

	private boolean initDeviceParam() {
		
		Param2dValueList params = new Param2dValueList(new Param2dValue[] {
				new Param2dValue(Param2dName.ClearAllDataFormat),
				new Param2dValue(Param2dName.AddPrefix, "995C80"),
				new Param2dValue(Param2dName.AddSuffix, "990D0A")
			});
		
		// The result of setMenu is checked; the result of getMenu is not.
		if(!this.setMenu(params)) {
			return false;
		}
		
		this.getMenu( new Param2dName[] { Param2dName.EnterDataFormat } );
		
		return true;
	}
	
	//endregion
	
	//region Public Methods
	
	public synchronized boolean isDecode() {
		return mProtocol.getIsDecodeing();
	}
	
	/**
	 * The flag is set before the trigger packet is posted, so it is already true while the post
	 * runs; if the post fails, the flag is put back to false.
	 */
	public synchronized boolean triigerActivate() {
		mProtocol.setDecoding(true);
		
		if(!mProtocol.postPacket(IT5X80Command.TriggerActivate)) {
			mProtocol.setDecoding(false);
			Log.e(TAG, "ERROR. Failed to post trigger activate packet");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Does nothing and returns true when not decoding. Otherwise the flag is cleared before
	 * posting, so it stays false even if the post fails.
	 */
	public synchronized boolean triggerDeactivate() {
		
		if(mProtocol.getIsDecodeing()) {
			mProtocol.setDecoding(false);
			
			if(!mProtocol.postPacket(IT5X80Command.TriggerDeactivate)) {
				Log.e(TAG, "ERROR. Failed to post trigger deactivate packet");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Success needs both a sent packet and a reply that paramToSet.validate accepts.
	 */
	public synchronized boolean setMenu(Param2dValueList paramToSet) {
		String queryMenu = paramToSet.getCommand() + MENU_STORAGE;
		StringBuilder response = new StringBuilder();
		
		if(!mProtocol.sendPacket(IT5X80Command.Menu, queryMenu, response)) {
			Log.e(TAG, "ERROR. Failed to set menu(" + queryMenu + ")");
			return false;
		}
		
		return paramToSet.validate(response.toString());
	}
	
	/**
	 * Returns null when sending fails, so callers must check before using the list.
	 */
	public synchronized Param2dValueList getMenu(Param2dName[] params) {
		String queryMenu = Param2dMenu.getQueryMenu(params) + MENU_STORAGE;
		StringBuilder response = new StringBuilder();
		
		if(!mProtocol.sendPacket(IT5X80Command.Menu, queryMenu, response)) {
			Log.e(TAG, "ERROR. Failed to get menu(" + queryMenu + ")");
			return null;
		}
		
		return Param2dValueList.parseParams(response.toString());
	}
	
	/**
	 * Like getMenu, this returns null on send failure, but it builds the query with getRangeMenu
	 * and parses the reply with false as the second argument.
	 */
	public synchronized Param2dValueList getMenuRange(Param2dName[] params) {
		String queryMenu = Param2dMenu.getRangeMenu(params) + MENU_STORAGE;
		StringBuilder response = new StringBuilder();
		
		if(!mProtocol.sendPacket(IT5X80Command.Menu, queryMenu, response)) {
			Log.e(TAG, "ERROR. Failed to get menu range(" + queryMenu + ")");
			return null;
		}
		
		return Param2dValueList.parseParams(response.toString(), false);
	}
	
	/**
	 * Restores the defaults, waits 3 s, then re-sends the start-up settings from initDeviceParam
	 * so the prefix and suffix are applied again.
	 */
	public synchronized boolean menuDefault() {
		Param2dValueList params = new Param2dValueList();
		params.add(Param2dName.Default);
		
		if(!this.setMenu(params)) {
			Log.e(TAG, "ERROR. Failed to default menu");
			return false;
		}
		SysUtil.sleep(3000);
		
		if(!this.initDeviceParam()) {
			Log.e(TAG, "ERROR. Failed to initalize device parameter");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the reply text up to the first CRLF, or "" if the send fails. For example,
	 * "ABC\r\nDEF" gives "ABC".
	 */
	public synchronized String getRevision() {
		StringBuilder response = new StringBuilder();
		String queryMenu = Param2dName.Revision.getTag() + MENU_STORAGE;
		
		if(!mProtocol.sendPacket(IT5X80Command.Menu, queryMenu, response)) {
			Log.e(TAG, "ERROR. Failed to request revision");
			return "";
		}
		
		String sResponse = response.toString();
		Log.d(TAG, "DEBUG. [" + StringUtil.dump(sResponse) + "]");
		
		String[] lines = sResponse.split("\r\n");
		
		// A reply made only of line breaks, such as "\r\n", splits into an empty array; this guard
		// then returns "".
		if(lines.length > 0) {
			return lines[0];
		}
		
		return "";
	}
	
	//endregion
	
}
