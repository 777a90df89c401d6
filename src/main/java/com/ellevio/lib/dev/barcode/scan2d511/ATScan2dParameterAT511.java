/*
 * Adapts an SE4710 scan module to the generic ATScanParameter interface. The constructor creates
 * the module, hands it this object as its SSI event listener, powers it on and reports
 * SystemPowerUp. connect, disconnect and destroy forward to the module and report each state
 * change to the listener held by the base class. Decode control and parameter calls pass straight
 * through. Decode events coming back are mapped to generic BarcodeType values before they reach
 * the listener.
 */
package com.ellevio.lib.dev.barcode.scan2d511;

import android.util.Log;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.ModuleSE4710;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIEventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.ScanSSIEventListener;

/**
 * Default parameters of Barcode engine
 */
public class ATScan2dParameterAT511 extends ATScanParameter implements ScanSSIEventListener {
	
	/**
	 * Text the module sends as a Code39 reading with status 'B' when nothing was read;
	 * onDecodeEvent turns that into a NoRead event with empty text.
	 */
	private final static String NO_READ = "NR";

	/**
	 * Created and powered on in the constructor and set to null by destroy(). Only destroy()
	 * checks for null, so every other method must be called before destroy().
	 */
	private ModuleSE4710 device;
	
	/**
	 * Construct default parameters.
	 */
	public ATScan2dParameterAT511(BarcodeEventListener listener) {
		super(listener);

		// TAG is inherited from the base class; setting it here makes every Log call below use
		// this class's simple name.
		TAG = ATScan2dParameterAT511.class.getSimpleName();

		// This object implements ScanSSIEventListener and is given to the module, which is how
		// onScannerEvent and onDecodeEvent below get called.
		device = new ModuleSE4710(this);
		device.powerOn();

		// Power-up is reported at construction, before any connect().
		this.listener.onStateChanged(EventType.SystemPowerUp);
	}

	@Override
	protected void destroy() {
		Debug_output("destroy()");

		// A second destroy() finds device null and does nothing, so SystemPowerDown is reported at
		// most once.
		if(device != null) {

			if(device.isConnected()) {
				// The link is closed before power is cut.
				device.disconnect();
			}

			device.powerOff();
			device = null;

			listener.onStateChanged(EventType.SystemPowerDown);
		}
	}

	@Override
	protected boolean connect() {
		Debug_output("connect()");

		if(!device.connect()) {
			Log.e(TAG, "ERROR. Failed to connect device");
			// On a failed connect, disconnect() closes the link; the device stays for a later
			// connect. DeviceConnect is reported only on success.
			disconnect();
			return false;
		}
		else {
			Log.i(TAG, "INFO. Connected device");
		}

		// Reached only when device.connect() succeeded.
		listener.onStateChanged(EventType.DeviceConnect);
		return true;
	}

	@Override
	protected void disconnect() {
		Debug_output("disconnect()");

		// Disconnect only; destroy() powers off and releases the device.
		device.disconnect();

		Log.i(TAG, "ERROR. Failed to disconnect device");

		listener.onStateChanged(EventType.DeviceDisconnect);
	}

	@Override
	protected boolean isConnected() {
		Debug_output("isConnected()");
		
		return device.isConnected();
	}

	@Override
	protected boolean startDecode() {
		Debug_output("startDecode()");
		
		return device.startDecode();
	}
	
	@Override
	protected void stopDecode() {
		Debug_output("stopDecode()");
		
		device.stopDecode();
	}
	
	@Override
	protected boolean isDecoding() {
		Debug_output("isDecoding()");
		
		return device.isDecode();
	}

	@Override
	protected String getVersion() {
		return device.getRevision();
	}

	private void Debug_output(String msg) {
		
		Log.d(TAG, "" + msg);
	}

	public boolean wakeUp() {

		return device.wakeUp();
	}

	public boolean sleep() {

		return device.sleep();
	}

	public boolean controlAim( boolean enable ) {

		if(enable) {
			// Returns whichever result the module gives for aimOn or aimOff.
			return device.aimOn();
		}
		else {
			return device.aimOff();
		}
	}

	public boolean controlLed( boolean enable ) {

		if(enable) {
			return device.ledOn();
		}
		else {
			return device.ledOff();
		}
	}

	public boolean enableScan( boolean enable ) {

		if(enable) {
			return device.scanEnable();
		}
		else {
			return device.scanDisable();
		}
	}

	public SSIParamValueList getParams(SSIParamName[] names) {

		// Names go to the module as one request, and the values come back as a single list.
		return device.paramRequest(names);
	}

	public boolean setParams(SSIParamValueList list) {

		return device.paramSend(list);
	}

	public boolean defaultParams() {

		return device.paramDefaults();
	}

	@Override
	public void onScannerEvent(SSIEventType type) {
		Log.i(TAG, "EVENT. onScannerEvent(" + type + ")");
	}

	@Override
	public void onDecodeEvent(SSIBarcodeType type, char isblStatus, String barcode) {

		// For example, type Code39 with status 'B' and text "NR" yields
		// listener.onDecodeEvent(NoRead, ""). Code39 with any other status or text takes the else
		// branch and is passed on unchanged as Code39.
		if( type == SSIBarcodeType.Code39 && isblStatus == 'B' &&
			barcode.equals(NO_READ) ) {
			listener.onDecodeEvent(BarcodeType.NoRead, "");
		}
		else {
			listener.onDecodeEvent(getBarcodeType(type), barcode);
		}
	}

	/**
	 * Collapses SSI variants into fewer generic types. The _2 and _5 add-on forms map to their
	 * base type, UPCE1 maps to UPCE, the three RSS forms map to RSS and MacroPDF417 maps to
	 * PDF417. Every CCA_ and CCB_ composite, as well as CCC_EAN128, maps to ComCode.
	 */
	private BarcodeType getBarcodeType(SSIBarcodeType type) {

		switch(type) {
		case Code39:
		case Code39FullASCII:
			return BarcodeType.Code39;
		case TriopticCode39:
			return BarcodeType.TriopticCode;
		case Codabar:
			return BarcodeType.Codabar;
		case Code128:
			return BarcodeType.Code128;
		case D2of5:
			return BarcodeType.D2of5;
        case I2of5:
            return BarcodeType.I2of5;
        case IATA:
        	return BarcodeType.IATA;
		case Code93:
			return BarcodeType.Code93;
        case UPCA:
        case UPCA_2:
        case UPCA_5:
            return BarcodeType.UPCA;
        case UPCE:
        case UPCE_2:
        case UPCE_5:
        case UPCE1:
		case UPCE1_2:
		case UPCE1_5:
            return BarcodeType.UPCE;
        case EAN8:
        case EAN8_2:
        case EAN8_5:
            return BarcodeType.EAN8;
        case EAN13:
        case EAN13_2:
        case EAN13_5:
            return BarcodeType.EAN13;
		case Code11:
            return BarcodeType.Code11;
		case MSI:
			return BarcodeType.MSI;
		case EAN128:
			return BarcodeType.EAN128;
		case RSSLimited	:
		case RSSExpanded:
		case RSS14:
			return BarcodeType.RSS;
		case PDF417:
			return BarcodeType.PDF417;
		case MacroPDF417:
			return BarcodeType.PDF417;
		case CCC_EAN128:
			return BarcodeType.ComCode;
		case TLC39:
			return BarcodeType.TLC39;
		case BooklandEAN:
			return BarcodeType.BooklandEAN;
		case CouponCode:
			return BarcodeType.EAN13CouponCode;
		case ISBT128:
			return BarcodeType.ISBT128;
		case MicroPDF:
			return BarcodeType.MicroPDF;
		case MacroMicroPDF:
			return BarcodeType.MacroMicroPDF;
		case Code32:
			return BarcodeType.Code32;
		case ISBT128Concat:
			return BarcodeType.ISBT128Concat;
		case ParameterFNC3:
			return BarcodeType.ParameterFNC3;
		case DataMatrix:
			return BarcodeType.DataMatrix;
		case QRCode:
			return BarcodeType.QRCode;
        case Postnet:
            return BarcodeType.Postnet;
        case Maxicode:
        	return BarcodeType.MaxiCode;
        case Planet:
        	return BarcodeType.PlanetCode;
        case PostalUK:
        	return BarcodeType.BritishPost;
        case PostalAustralia:
        	return BarcodeType.AustralianPost;
        case PostalJapan:
        	return BarcodeType.JapanesePost;
        case PostbarCA:
        	return BarcodeType.CanadianPost;
		case PostalDutch:
			return BarcodeType.KixPost;
		case CCB_EAN128:
		case CCB_EAN13:
		case CCB_EAN8:
		case CCB_UPCE:
		case CCB_UPCA:
		case CCB_RSS14:
		case CCB_RSSExpanded:
		case CCB_RSSLimited:
		case CCA_EAN128:
		case CCA_EAN13:
		case CCA_EAN8:
		case CCA_UPCE:
		case CCA_UPCA:
		case CCA_RSS14:
		case CCA_RSSExpanded:
		case CCA_RSSLimited:
			return BarcodeType.ComCode;
		case ScanletWebcode:
			return BarcodeType.ScanletWebcode;
		case MultipacketFormat:
			return BarcodeType.MultipacketFormat;
 		// Any SSI type not listed above is reported as NoRead, but the listener still receives its
 		// decoded text.
 		default:
			return BarcodeType.NoRead;
		}
	}
}
