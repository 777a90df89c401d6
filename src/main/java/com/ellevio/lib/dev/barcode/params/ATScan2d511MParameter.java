/*
 * Adapts a ModuleSE4710 scanner module to the ATScanParameter interface and forwards the module's
 * callbacks to a BarcodeEventListener. The constructor creates and powers on the module, passing
 * this object as its event listener. Lifecycle and decode calls are delegated straight to the
 * module. Decode results come back through onDecodeEvent, where the module's SSIBarcodeType is
 * translated into the generic BarcodeType before reaching the listener.
 */
package com.ellevio.lib.dev.barcode.params;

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

public class ATScan2d511MParameter extends ATScanParameter implements ScanSSIEventListener {

    /**
     * Set in the constructor and cleared by destroy; every method except destroy dereferences it
     * without a null check, so none may be called after destroy.
     */
    private ModuleSE4710 device;

    private static final String NO_READ = "NR";

    public ATScan2d511MParameter(BarcodeEventListener listener) {
        super(listener);

        TAG = "ATScan2d511Parameter";

        // The module gets this object as its listener, so its scanner and decode events arrive at
        // onScannerEvent and onDecodeEvent below.
        device = new ModuleSE4710(this);
        device.powerOn();

        // Sent only after powerOn has been called, so the listener hears about power-up once the
        // module has been switched on.
        this.listener.onStateChanged(EventType.SystemPowerUp);
    }

    @Override
    protected void destroy() {
        // The null check lets destroy be called twice: the second call finds device null and does
        // nothing, so SystemPowerDown is sent only once.
        if (device != null) {
            // An open connection is closed before power-off; this path calls the module directly,
            // so no DeviceDisconnect event is sent here.
            if (device.isConnected()) {
                device.disconnect();
            }

            device.powerOff();
            device = null;

            listener.onStateChanged(EventType.SystemPowerDown);
        }
    }

    @Override
    protected boolean connect() {
        // On failure the connection is torn down through disconnect(), so the listener receives
        // DeviceDisconnect even though DeviceConnect was never sent.
        if (!device.connect()) {
            Log.e(TAG, "ERROR. Failed to connect device");
            disconnect();
            return false;
        }

        Log.i(TAG, "INFO. Connected device");
        listener.onStateChanged(EventType.DeviceConnect);
        return true;
    }

    @Override
    protected void disconnect() {
        // Disconnects with no connected check, and DeviceDisconnect is sent whatever state the
        // module was in.
        device.disconnect();

        Log.i(TAG, "ERROR. Failed to disconnect device");
        listener.onStateChanged(EventType.DeviceDisconnect);
    }

    @Override
    protected boolean isConnected() {
        return device.isConnected();
    }

    @Override
    protected boolean startDecode() {
        return device.startDecode();
    }

    @Override
    protected void stopDecode() {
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

    /**
     * The following control and parameter methods are not overrides; they pass the module's
     * boolean or result back to the caller unchanged.
     */
    public boolean wakeUp() {
        return device.wakeUp();
    }

    public boolean sleep() {
        return device.sleep();
    }

    /**
     * The flag picks one of two module calls, e.g. controlAim(false) calls aimOff, and that call's
     * result is returned.
     */
    public boolean controlAim(boolean enable) {
        if (enable) {
            return device.aimOn();
        } else {
            return device.aimOff();
        }
    }

    public boolean controlLed(boolean enable) {
        if (enable) {
            return device.ledOn();
        } else {
            return device.ledOff();
        }
    }

    public boolean enableScan(boolean enable) {
        if (enable) {
            return device.scanEnable();
        } else {
            return device.scanDisable();
        }
    }

    /**
     * The names are passed to the module as one array, and the returned SSIParamValueList is given
     * to the caller unchanged.
     */
    public SSIParamValueList getParams(SSIParamName... names) {
        return device.paramRequest(names);
    }

    public boolean setParams(SSIParamValueList values) {
        return device.paramSend(values);
    }

    public boolean defaultParams() {
        return device.paramDefaults();
    }

    /**
     * Scanner events are only logged and never reach the BarcodeEventListener.
     */
    @Override
    public void onScannerEvent(SSIEventType event) {
        Log.i(TAG, "EVENT. onScannerEvent(" + event + ")");
    }

    @Override
    public void onDecodeEvent(SSIBarcodeType type, char flag, String barcode) {
        // A failed read is reported by the module as a Code39 "NR" result
        if ((type == SSIBarcodeType.Code39) && (flag == 'B') && barcode.equals(NO_READ)) {
            listener.onDecodeEvent(BarcodeType.NoRead, "");
        } else {
            listener.onDecodeEvent(getBarcodeType(type), barcode);
        }
    }

    /**
     * Maps module symbologies onto the smaller generic set, so several module types can share one
     * result. For example, UPCA_5 gives UPCA, MacroPDF417 gives PDF417, and every CCA, CCB and CCC
     * composite gives ComCode.
     */
    private BarcodeType getBarcodeType(SSIBarcodeType type) {
        switch (type) {
            case Code39:
            case Code39FullASCII:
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
            case UPCE:
            case UPCE1:
            case UPCE_2:
            case UPCE1_2:
            case UPCE_5:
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
            case RSSLimited:
            case RSSExpanded:
                return BarcodeType.RSS;
            case ParameterFNC3:
                return BarcodeType.ParameterFNC3;
            case ScanletWebcode:
                return BarcodeType.ScanletWebcode;
            case CCA_EAN128:
            case CCA_EAN13:
            case CCA_EAN8:
            case CCA_RSSExpanded:
            case CCA_RSSLimited:
            case CCA_RSS14:
            case CCA_UPCA:
            case CCA_UPCE:
            case CCC_EAN128:
            case CCB_EAN128:
            case CCB_EAN13:
            case CCB_EAN8:
            case CCB_RSSExpanded:
            case CCB_RSSLimited:
            case CCB_RSS14:
            case CCB_UPCA:
            case CCB_UPCE:
                return BarcodeType.ComCode;
            case TLC39:
                return BarcodeType.TLC39;
            case MultipacketFormat:
                return BarcodeType.MultipacketFormat;
            case MacroMicroPDF:
                return BarcodeType.MacroMicroPDF;
        }

        // Any type not listed above drops out of the switch and is reported as NoRead, so a
        // decoded barcode of an unmapped type reaches the listener as NoRead with its data still
        // attached.
        return BarcodeType.NoRead;
    }
}
