/*
 * Holds one parameter as a ParamName plus an untyped value, with getters that cast the value to
 * the type the caller expects. The name is fixed at construction, while setValue can replace the
 * value at any time. Nothing ties the value's type to the name, so calling a getter whose type
 * doesn't match the stored object throws ClassCastException.
 */
package com.ellevio.lib.dev.barcode.param;

import com.ellevio.lib.dev.barcode.type.ssi.Code11CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.DecodeUpcEanSupplementals;
import com.ellevio.lib.dev.barcode.type.ssi.I2of5CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigitAlgorithm;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigits;
import com.ellevio.lib.dev.barcode.type.ssi.PowerMode1dType;
import com.ellevio.lib.dev.barcode.type.ssi.Preamble;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepToneType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIScanAngleType;
import com.ellevio.lib.dev.barcode.type.ssi.SSITriggerMode;
import com.ellevio.lib.dev.barcode.type.ssi.ScanDataTransmissionFormat;
import com.ellevio.lib.dev.barcode.type.ssi.TransmitCodeIdCharacter;
import com.ellevio.lib.dev.barcode.type.ssi.UpcEanSecurityLevel;

public class ParamValue {

    private ParamName name;
    /**
     * The runtime type of value decides which getter works, and replacing it through setValue can
     * change that type.
     */
    private Object value;

    public ParamValue(ParamName param, Object value) {
        this.name = param;
        this.value = value;
    }

    public ParamName getName() {
        return name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
    public Object getValue() {
        return value;
    }

    /**
     * getBoolean returns the wrapper, so a null value passes through, while getInteger and
     * getFloat unbox and throw NullPointerException on null.
     */
    public Boolean getBoolean() {
        return (Boolean)value;
    }
    public int getInteger() {
        return (Integer)value;
    }
    /**
     * The cast needs a Float object: a value stored as 25.5 (a Double) or as 25 (an Integer)
     * throws ClassCastException, while 25.5f works.
     */
    public float getFloat() {
        return (Float)value;
    }

    /**
     * Each enum getter is a plain cast with no conversion, so a value stored as an int code
     * instead of the enum constant fails here.
     */
    public SSIBeepVolumeType getBeeperVolume() {
        return (SSIBeepVolumeType)value;
    }
    public SSIBeepToneType getBeeperTone() {
        return (SSIBeepToneType)value;
    }
    public SSIScanAngleType getScanAngle() {
        return (SSIScanAngleType)value;
    }

    public PowerMode1dType getPowerMode() {
        return (PowerMode1dType)value;
    }
    public SSITriggerMode getTriggerMode() {
        return (SSITriggerMode)value;
    }
    public LinearCodeTypeSecurityLevel getLinearCodeTypeSecurityLevel() {
        return (LinearCodeTypeSecurityLevel)value;
    }
    public TransmitCodeIdCharacter getTransmitCodeIdCharacter() {
        return (TransmitCodeIdCharacter)value;
    }
    public ScanDataTransmissionFormat getScanDataTransmissionFormat() {
        return (ScanDataTransmissionFormat)value;
    }

    public DecodeUpcEanSupplementals getDecodeUpcEanSupplementals() {
        return (DecodeUpcEanSupplementals)value;
    }
    public UpcEanSecurityLevel getUpcEanSecurityLevel() {
        return (UpcEanSecurityLevel)value;
    }
    public Preamble getPreamble() {
        return (Preamble)value;
    }

    public Code11CheckDigitVerification getCode11CheckDigitVerification() {
        return (Code11CheckDigitVerification)value;
    }

    public I2of5CheckDigitVerification getI2of5CheckDigitVerification() {
        return (I2of5CheckDigitVerification)value;
    }

    public MsiCheckDigits getMsiCheckDigits() {
        return (MsiCheckDigits)value;
    }
    public MsiCheckDigitAlgorithm getMsiCheckDigitAlgorithm() {
        return (MsiCheckDigitAlgorithm)value;
    }

}
