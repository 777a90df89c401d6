/*
 * Adapts a 2D barcode module, ModuleIT5X80, to the ATScanParameter contract. The constructor
 * creates the module with this object as its Scan2dEventListener, powers it on and reports
 * SystemPowerUp to the listener held by the base class. connect, disconnect and destroy call the
 * module and then report the matching EventType to that listener, while the decode and version
 * methods return the module's results directly. The parameter accessors wrap single names or
 * values into the array or list form that the module's menu calls take. Decoded data comes back
 * from the module through onDecodeEvent, which converts the type to a BarcodeType before
 * forwarding it.
 */
package com.ellevio.lib.dev.barcode.params;

import android.util.Log;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.ModuleIT5X80;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dName;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValue;
import com.ellevio.lib.dev.barcode.param.scan2d.Param2dValueList;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.barcode.type.RangeIntValue;
import com.ellevio.lib.dev.barcode.type.scan2d.Barcode2dType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.Scan2dEventListener;

/**
 * Atid barcode scanner device parameter 2d Module 911
 * 
 */
public class ATScan2d911Parameter extends ATScanParameter implements
		Scan2dEventListener {
	
	// attributes
	private ModuleIT5X80 device;

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            barcode event listener
	 */
	public ATScan2d911Parameter(BarcodeEventListener listener) {
		// The base constructor supplies the listener field that every state and decode
		// notification in this class goes through.
		super(listener);
		
		// initialize
		TAG = "ATScan2d911Parameter";
		// Passing this registers the adapter as the module's event sink, so module decode results
		// arrive in onDecodeEvent below.
		this.device = new ModuleIT5X80(this);
		
		// power on
		this.device.powerOn();
		// Power-up is reported as soon as the object is built, before any connect call.
		this.listener.onStateChanged(EventType.SystemPowerUp);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#destroy()
	 */
	@Override
	protected void destroy() {

		// check device instance
		if (device == null) {
			// A null device means destroy has already run, so a repeated call returns here without
			// powering off again or sending a second SystemPowerDown.
			return;
		}
		
		// check device connection
		if (device.isConnected()) {
			// disconnect
			device.disconnect();
		}
		
		// power off
		device.powerOff();
		// Clearing the reference is what makes the null check above treat the object as destroyed.
		device = null;
		listener.onStateChanged(EventType.SystemPowerDown);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#connect()
	 */
	@Override
	protected boolean connect() {
		
		//connect
		if (!device.connect()) {
			// On failure no DeviceConnect event is sent, so listeners only see connects that
			// succeeded.
			Log.e(TAG, "ERROR. Failed to connect device");
			return false;
		}
		
		// notify event
		Log.i(TAG, "INFO. Connected scanner device");
		listener.onStateChanged(EventType.DeviceConnect);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#disconnect()
	 */
	@Override
	protected void disconnect() {
		
		//disconnect
		device.disconnect();
		
		// notify event
		Log.i(TAG, "INFO. Disconnected scanner device");
		// DeviceDisconnect is sent after the module call without checking whether a connection
		// existed.
		listener.onStateChanged(EventType.DeviceDisconnect);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#isConnected()
	 */
	@Override
	protected boolean isConnected() {
		return device.isConnected();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#startDecode()
	 */
	@Override
	protected boolean startDecode() {
		// Returns the module's trigger result, so false means decoding did not start.
		return device.triigerActivate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#stopDecode()
	 */
	@Override
	protected void stopDecode() {
		device.triggerDeactivate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#isDecoding()
	 */
	@Override
	protected boolean isDecoding() {
		return device.isDecode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.ATScanParameter#getVersion()
	 */
	@Override
	protected String getVersion() {
		return device.getRevision();
	}

	/**
	 * Queries the module with a one-element name array, then picks the value for that name out of
	 * the returned list.
	 */
	public Object getParam(Param2dName name) {
	
		// return parameter
		return device.getMenu(new Param2dName[] { name }).getValueAt(name);
	}

	public Param2dValueList getParams(Param2dName... name) {
		
		// return parameters
		return device.getMenu(name);
	}

	/**
	 * Range values come from getMenuRange rather than getMenu, and the cast expects the entry for
	 * name to be a RangeIntValue.
	 */
	public RangeIntValue getParamRange(Param2dName name) {
		
		// return parameter
		return (RangeIntValue) device.getMenuRange(new Param2dName[] { name }).getValueAt(name);
	}

	public Param2dValueList getParamRanges(Param2dName[] name) {
		
		// return parameters
		return device.getMenuRange(name);	}

	/**
	 * The single value is wrapped in a one-entry list because setMenu only accepts a
	 * Param2dValueList.
	 */
	public boolean setParam(Param2dValue value) {
		
		// set parameter
		return device.setMenu(new Param2dValueList(value));
	}

	/**
	 * Builds the Param2dValue from name and value, then applies it as a one-entry list, like the
	 * overload above.
	 */
	public boolean setParam(Param2dName name, Object value) {
		
		// set parameter
		return device.setMenu(new Param2dValueList(
				new Param2dValue(name, value)));
	}

	public boolean setParams(Param2dValueList list) {
		return device.setMenu(list);
	}

	/**
	 * Restores the module's menu defaults and returns its success flag.
	 */
	public boolean defaultParams() {
		return device.menuDefault();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ellevio.lib.dev.event.Scan2dEventListener#onDecodeEvent(com.ellevio.lib.dev.barcode.type.scan2d.Barcode2dType, java.lang.String)
	 */
	@Override
	public void onDecodeEvent(Barcode2dType type, String data) {
		
		// notify event
		listener.onDecodeEvent(getBarcodeType(type), data);
	}
	
	/**
	 * Get barcode type from 2d type
	 * 
	 * @param type
	 *            barcode 2d decode type
	 * @return barcode type
	 */
	private BarcodeType getBarcodeType(Barcode2dType type) {
		
		// return decode type
		switch (type) {
		case AustralianPost: return BarcodeType.AustralianPost;
		case AztecCode: return BarcodeType.AztecCode;
		case BritishPost: return BarcodeType.BritishPost;
		case CanadianPost: return BarcodeType.CanadianPost;
		case ChinaPost: return BarcodeType.ChinaPost;
		case Codabar: return BarcodeType.Codabar;
		case CodablockF: return BarcodeType.CodablockF;
		case Code11: return BarcodeType.Code11;
		case Code128: return BarcodeType.Code128;
		case Code16K: return BarcodeType.Code16K;			
		case Code32: return BarcodeType.Code32;			
		case Code39: return BarcodeType.Code39;						
		case Code49: return BarcodeType.Code49;	
		case Code93: return BarcodeType.Code93;
		case DataMatrix: return BarcodeType.DataMatrix;						
		case EAN13: return BarcodeType.EAN13;		
		case EAN8: return BarcodeType.EAN8;			
		case ComCode: return BarcodeType.ComCode;				
		case EAN13CouponCode: return BarcodeType.EAN13CouponCode;						
		case I2of5: return BarcodeType.I2of5;							
		case JapanesePost: return BarcodeType.JapanesePost;																		
		case KixPost: return BarcodeType.KixPost;									
		case KoreaPost: return BarcodeType.KoreaPost;										
		case X2of5: return BarcodeType.X2of5;											
		case MaxiCode: return BarcodeType.MaxiCode;		
		// The module's MicroPDF417 maps to BarcodeType.MicroPDF, the only case here whose target
		// name differs from the source name.
		case MicroPDF417: return BarcodeType.MicroPDF;				
		case MSI: return BarcodeType.MSI;			
		case OCR: return BarcodeType.OCR;					
		case PDF417: return BarcodeType.PDF417;						
		case PlanetCode: return BarcodeType.PlanetCode;								
		case PlesseyCode: return BarcodeType.PlesseyCode;										
		case PosiCode: return BarcodeType.PosiCode;											
		case Postnet: return BarcodeType.Postnet;												
		case QRCode: return BarcodeType.QRCode;																						
		case RSS: return BarcodeType.RSS;												
		case R2of5: return BarcodeType.R2of5;																						
		case TLC39: return BarcodeType.TLC39;													
		case Telepen: return BarcodeType.Telepen;														
		case TriopticCode: return BarcodeType.TriopticCode;	
		case EAN128: return BarcodeType.EAN128;			
		case UPCA: return BarcodeType.UPCA;			
		case UPCE: return BarcodeType.UPCE;			
		case VeriCode: return BarcodeType.VeriCode;
		// Any module type without a case above is reported as NoRead, so the listener still
		// receives the data but with no specific type.
		default: return BarcodeType.NoRead;
		}
	}

}
