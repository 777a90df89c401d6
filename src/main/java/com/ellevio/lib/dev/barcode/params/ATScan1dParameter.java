package com.ellevio.lib.dev.barcode.params;

import android.util.Log;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.ModuleSE955;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIEventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.ScanSSIEventListener;

/**
 * Adapts a ModuleSE955 to the generic scan interface: the module is powered on at construction,
 * and its SSI decode events are translated into BarcodeType values for the listener.
 */
public class ATScan1dParameter extends ATScanParameter implements ScanSSIEventListener {

	/**
	 * Compared together with Code39 and option 'B' in onDecodeEvent to spot a no-read report.
	 */
	private static final String NO_READ = "NR";

	/*
	 *
	 * Field variable
	 *
	 **********************************************/

	/**
	 * A device instance
	 */
	private ModuleSE955 device;

	/**
	 *
	 * Constructor
	 *
	 * @param listener
	 */

	public ATScan1dParameter(BarcodeEventListener listener) {
		super(listener);

		// TAG is assigned after super() returns, so only logging done from here on uses this class
		// name.
		TAG = ATScan1dParameter.class.getSimpleName();

		// Create a device instance
		device = new ModuleSE955(this);

		// Power ON the module SE955
		device.powerOn();

		// Indicate the interface is changed to 'PowerUp'
		this.listener.onStateChanged(EventType.SystemPowerUp);
	}

	/**
	 *
	 * Override internal method
	 *
	 *
	 ************************************************************************************************************************************************/

	@Override
	protected void destroy() {

		// Stop the device
		if (device != null) {

			// Disconnect the device
			if (device.isConnected()) {
				// This calls the device directly rather than this.disconnect(), so destroy()
				// signals SystemPowerDown but never DeviceDisconnect.
				device.disconnect();
			}

			// Power OFF the module SE955
			device.powerOff();

			// Clearing the device makes a repeated destroy() a no-op, so SystemPowerDown is
			// signalled once. Every other method dereferences device unchecked and throws
			// NullPointerException after destroy().
			device = null;

			// Indicate the interface is changed to 'PowerDown'
			listener.onStateChanged(EventType.SystemPowerDown);
		}
	}

	@Override
	protected boolean connect() {

		// Connect the device
		if (!device.connect()) {
			Log.e(TAG, "ERROR. Failed to connect device");
			// On failure, listeners receive DeviceDisconnect before false is returned, and never
			// DeviceConnect.
			disconnect();
			return false;
		}
		Log.i(TAG, "INFO. Connected device");

		// Indicate the interface is changed to 'Connected'
		listener.onStateChanged(EventType.DeviceConnect);

		return true;
	}

	/**
	 * DeviceDisconnect is signalled on every call, whether or not the device was connected.
	 */
	@Override
	protected void disconnect() {

		// Disconnect the device
		device.disconnect();
		Log.i(TAG, "ERROR. Failed to disconnect device");

		// Indicate the interface is changed to 'Disconnected'
		listener.onStateChanged(EventType.DeviceDisconnect);
	}

	@Override
	protected boolean isConnected() {
		return device.isConnected();
	}

	@Override
	protected boolean startDecode() {

		// Start decoding
		return device.startDecode();
	}

	@Override
	protected void stopDecode() {

		// Stop decoding
		device.stopDecode();
	}

	@Override
	protected boolean isDecoding() {
		return device.isDecode();
	}

	@Override
	protected String getVersion() {
		return device.getRevision();
	}

	public boolean wakeUp() {
		return device.wakeUp();
	}

	public boolean sleep() {
		return device.sleep();
	}

	/**
	 *
	 * @param enable
	 *            Turn On/Off an aiming
	 * @return
	 */
	public boolean controlAim(boolean enable) {
		return enable ? device.aimOn() : device.aimOff();
	}

	/**
	 *
	 * @param enable
	 *            Turn On/Off a led
	 * @return
	 */
	public boolean controlLed(boolean enable) {
		return enable ? device.ledOn() : device.ledOff();
	}

	/**
	 *
	 * @param enable
	 *            Turn On/Off the device
	 * @return
	 */
	public boolean enableScan(boolean enable) {
		return enable ? device.scanEnable() : device.scanDisable();
	}

	/**
	 * Get a parameters
	 *
	 * @param names
	 *            A array for parameter
	 * @return Parameter information
	 */
	public SSIParamValueList getParams(SSIParamName[] names) {
		return device.paramRequest(names);
	}

	/**
	 * Set a parameters
	 *
	 * @param params
	 *            Parameter information
	 * @return Returns true if set correctly values else returns false
	 */
	public boolean setParams(SSIParamValueList params) {
		return device.paramSend(params);
	}

	/**
	 *
	 * Set a default parameters
	 *
	 * @return Returns true if set default correctly values else returns false
	 */
	public boolean defaultParams() {
		return device.paramDefaults();
	}

	/**
	 *
	 *
	 * Override scanner event listener
	 *
	 *********************************************************************************************************************************************************/

	@Override
	public void onScannerEvent(SSIEventType eventType) {
		// Scanner events are only logged and never forwarded to the listener.
		Log.i(TAG, "EVENT. onScannerEvent(" + eventType + ")");
	}

	@Override
	public void onDecodeEvent(SSIBarcodeType barcodeType, char option, String barcode) {
		// A Code39 read with option 'B' whose data is exactly "NR" is reported as NoRead with
		// empty data, not as a Code39 read. The equals call dereferences barcode only when the
		// first two tests pass, so a null barcode throws only in that case.
		if (barcodeType == SSIBarcodeType.Code39 && option == 'B' && barcode.equals(NO_READ))
			listener.onDecodeEvent(BarcodeType.NoRead, "");
		else
			listener.onDecodeEvent(getBarcodeType(barcodeType), barcode);
	}

	/**
	 * Several SSI variants collapse into one type: add-on and UPCE1 forms, Full ASCII Code39, and
	 * all composite CC types become ComCode. Any SSI type not listed falls back to NoRead.
	 */
	private BarcodeType getBarcodeType(SSIBarcodeType type) {
		switch (type) {
		case Code39FullASCII:
		case Code39:
			return BarcodeType.Code39;
		case Codabar:
			return BarcodeType.Codabar;
		case Code128:
			return BarcodeType.Code128;
		case D2of5:
			return BarcodeType.D2of5;
		case IATA:
			return BarcodeType.IATA;
		case I2of5:
			return BarcodeType.I2of5;
		case Code93:
			return BarcodeType.Code93;
		case UPCA:
		case UPCA_2:
		case UPCA_5:
			return BarcodeType.UPCA;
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
		case UPCE:
		case UPCE1:
		case UPCE_2:
		case UPCE1_2:
		case UPCE_5:
		case UPCE1_5:
			return BarcodeType.UPCE;
		case PDF417:
			return BarcodeType.PDF417;
		case TriopticCode39:
			return BarcodeType.TriopticCode;
		case BooklandEAN:
			return BarcodeType.BooklandEAN;
		case CouponCode:
			return BarcodeType.EAN13CouponCode;
		case ISBT128:
			return BarcodeType.ISBT128;
		case MicroPDF:
			return BarcodeType.MicroPDF;
		case DataMatrix:
			return BarcodeType.DataMatrix;
		case QRCode:
			return BarcodeType.QRCode;
		case Postnet:
			return BarcodeType.Postnet;
		case Planet:
			return BarcodeType.PlanetCode;
		case Code32:
			return BarcodeType.Code32;
		case ISBT128Concat:
			return BarcodeType.ISBT128Concat;
		case PostalJapan:
			return BarcodeType.JapanesePost;
		case PostalAustralia:
			return BarcodeType.AustralianPost;
		case PostalDutch:
			return BarcodeType.KixPost;
		case Maxicode:
			return BarcodeType.MaxiCode;
		case PostbarCA:
			return BarcodeType.CanadianPost;
		case PostalUK:
			return BarcodeType.BritishPost;
		case MacroPDF417:
			return BarcodeType.PDF417;
		case RSS14:
		case RSSExpanded:
		case RSSLimited:
			return BarcodeType.RSS;
		case ParameterFNC3:
			return BarcodeType.ParameterFNC3;
		case ScanletWebcode:
			return BarcodeType.ScanletWebcode;
		case CCC_EAN128:
		case CCB_EAN128:
		case CCA_EAN128:
		case CCA_EAN13:
		case CCB_EAN13:
		case CCA_EAN8:
		case CCB_EAN8:
		case CCA_RSSExpanded:
		case CCB_RSSExpanded:
		case CCA_RSSLimited:
		case CCB_RSSLimited:
		case CCA_RSS14:
		case CCB_RSS14:
		case CCA_UPCA:
		case CCB_UPCA:
		case CCA_UPCE:
		case CCB_UPCE:
			return BarcodeType.ComCode;
		case TLC39:
			return BarcodeType.TLC39;
		case MacroMicroPDF:
			return BarcodeType.MacroMicroPDF;
		case MultipacketFormat:
			return BarcodeType.MultipacketFormat;
		default:
			return BarcodeType.NoRead;
		}
	}
}
