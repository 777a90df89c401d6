/*
 * Holds an ordered set of scanner parameter settings plus one beep code, and converts them to and
 * from a flat byte form. toBytes writes the beep code as the first byte, then for each entry the
 * bytes of its name followed by one value byte whose encoding depends on the name; parseParams
 * reads the same layout back into a new list. The two switch statements mirror each other, so a
 * change to how a name is encoded in one must be made in the other, or that value will not survive
 * a round trip. Entries keep insertion order, and duplicates are allowed.
 */
package com.ellevio.lib.dev.barcode.param.ssi;

import android.util.Log;

import com.ellevio.lib.dev.barcode.type.ssi.Code11CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.DecodeUpcEanSupplementals;
import com.ellevio.lib.dev.barcode.type.ssi.I2of5CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigitAlgorithm;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigits;
import com.ellevio.lib.dev.barcode.type.ssi.PowerMode1dType;
import com.ellevio.lib.dev.barcode.type.ssi.Preamble;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepCodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepToneType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIScanAngleType;
import com.ellevio.lib.dev.barcode.type.ssi.SSITriggerMode;
import com.ellevio.lib.dev.barcode.type.ssi.ScanDataTransmissionFormat;
import com.ellevio.lib.dev.barcode.type.ssi.TransmitCodeIdCharacter;
import com.ellevio.lib.dev.barcode.type.ssi.UpcEanSecurityLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Mutable and not synchronized; the shown methods only append entries and never remove or replace
 * them.
 */
public class SSIParamValueList {

    private static final String TAG = "SSIParamValueList";

    /**
     * Base value for BeeperFrequencyAdjustment: the wire byte holds the signed offset from it in
     * steps of 10, so one byte covers 2500 - 1280 = 1220 up to 2500 + 1270 = 3770.
     */
    private static final int DEFAULT_FREQUENCY = 2500; // 2500

    /**
     * Sent as the first byte of toBytes and set from the first byte in parseParams; stays NoChange
     * unless set.
     */
    private SSIBeepCodeType beepCode = SSIBeepCodeType.NoChange;
    /**
     * Kept in insertion order, which is the order toBytes writes the parameters in; the same name
     * may appear more than once.
     */
    private ArrayList<SSIParamValue> list = new ArrayList<SSIParamValue>();

    public SSIParamValueList() {
    }

    public SSIParamValueList(SSIParamValue value) {
        add(value);
    }

    /**
     * Adds each element in array order; a null array throws NullPointerException from the for-each
     * loop.
     */
    public SSIParamValueList(SSIParamValue[] values) {
        add(values);
    }

    public SSIBeepCodeType getBeepCode() {
        return beepCode;
    }

    public void setBeepCode(SSIBeepCodeType value) {
        beepCode = value;
    }

    /**
     * Duplicate names are counted separately.
     */
    public int getCount() {
        return list.size();
    }

    public void add(SSIParamValue item) {
        list.add(item);
    }

    public void add(SSIParamValue[] items) {
        for (SSIParamValue value : items) {
            list.add(value);
        }
    }

    /**
     * The value's runtime type must match the cast toBytes uses for that name, or toBytes throws
     * ClassCastException: Boolean for the on/off names, Float for the four time names, Integer for
     * the plain byte names, BeeperFrequencyAdjustment and HostCharacterTimeout, and the matching
     * enum type for the rest.
     */
    public void add(SSIParamName paramName, Object value) {
        list.add(new SSIParamValue(paramName, value));
    }

    /**
     * Linear search that returns the first entry with the name, so an earlier duplicate hides
     * later ones; returns null when nothing matches.
     */
    public SSIParamValue getAt(SSIParamName paramName) {
        for (SSIParamValue value : list) {
            if (value.getName().equals(paramName)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to getCount() - 1; the same holds
     * for getValue.
     */
    public SSIParamValue get(int index) {
        return list.get(index);
    }

    /**
     * The name must be present: getAt returns null otherwise, and the getValue call then throws
     * NullPointerException.
     */
    public Object getValueAt(SSIParamName paramName) {
        return getAt(paramName).getValue();
    }

    public Object getValue(int index) {
        return list.get(index).getValue();
    }

    /**
     * Builds the byte form in list order; even an empty list yields one byte, the beep code.
     * Returns null only if the final flush reports an IOException, and throws ClassCastException
     * if an entry's value has the wrong type for its name.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of its argument, and every
        // single-byte write below relies on that.
        stream.write(beepCode.getCode());
        for (SSIParamValue value : list) {
            SSIParamName paramName = value.getName();
            // write(byte[]) is declared by OutputStream to throw IOException, hence the catch even
            // though this stream writes to memory.
            try {
                stream.write(paramName.toBytes());
            } catch (IOException ex) {
                Log.e(TAG, String.format("ERROR. Failed to write %s parameter name", paramName.toString()), ex);
                // Skipping the entry keeps a value byte from being written without its name, which
                // would shift everything parseParams reads after it.
                continue;
            }
            // A name with no case below is written as name bytes only, with no value byte;
            // parseParams likewise reads no value byte for it.
            switch (paramName) {
                case BeeperVolume:
                    stream.write(((SSIBeepVolumeType) value.getValue()).getCode());
                    break;
                case BeeperTone:
                    stream.write(((SSIBeepToneType) value.getValue()).getCode());
                    break;
                // Example: 2700 gives (2700 - 2500) / 10 = 20, written as 0x14; 2300 gives -20,
                // which & 0xFF turns into 236 (0xEC). Integer division truncates toward zero, so
                // 2505 is sent as 0 and reads back as 2500.
                case BeeperFrequencyAdjustment:
                    // Encoded as steps of 10 relative to DEFAULT_FREQUENCY
                    stream.write((((Integer) value.getValue() - DEFAULT_FREQUENCY) / 10) & 0xFF);
                    break;
                // Time values are held as Float and sent in tenths, so 0.5 becomes 5. The cast
                // from Object unboxes a Float, so a Double or Integer value throws
                // ClassCastException. Products above 255 keep only their low 8 bits, so 25.5 is
                // the largest value that reads back intact.
                case LaserOnTime:
                case AimDuration:
                case TimeoutBetweenSameSymbol:
                case HostSerialResponseTimeout:
                    stream.write((byte) (((float) value.getValue()) * 10));
                    break;
                case ScanAngle:
                    stream.write(((SSIScanAngleType) value.getValue()).getCode());
                    break;
                case PowerMode:
                    stream.write(((PowerMode1dType) value.getValue()).getCode());
                    break;
                case TriggerMode:
                    stream.write(((SSITriggerMode) value.getValue()).getCode());
                    break;
                // On/off names: the Boolean value is sent as 1 for true and 0 for false.
                case BeepAfterGoodDecode:
                case TransmitNoReadMessage:
                case ParameterScanning:
                case BidirectionalRedundancy:
                case UPC_A:
                case UPC_E:
                case UPC_E1:
                case EAN_8:
                case EAN_13:
                case Bookland_EAN:
                case Transmit_UPC_A_CheckDigit:
                case Transmit_UPC_E_CheckDigit:
                case Transmit_UPC_E1_CheckDigit:
                case Convert_UPC_E_To_A:
                case Convert_UPC_E1_To_A:
                case EAN_8_ZeroExtend:
                case Convert_EAN_8_To_EAN_13_Type:
                case UCC_CouponExtendedCode:
                case Code128:
                case UCC_EAN_128:
                case ISBT128:
                case Code39:
                case Trioptic_Code39:
                case Convert_Code39_To_Code32:
                case Code32_Prefix:
                case Code39_CheckDigitVerification:
                case Transmit_Code39_CheckDigit:
                case Code39_Full_ASCII_Conversion:
                case Code93:
                case Code11:
                case Transmit_Code11_CheckDigit:
                case I2of5:
                case Transmit_I2of5_CheckDigit:
                case Convert_I2of5_To_EAN_13:
                case D2of5:
                case Ch2of5:
                case Codabar:
                case CLSI_Editing:
                case NOTIS_Editing:
                case MSI:
                case Transmit_MSI_CheckDigit:
                case RSS_14:
                case RSS_Limited:
                case RSS_Expanded:
                case SoftwareHandshaking:
                case DecodeEvent:
                case BootUpEvent:
                case ParameterEvent:
                case Matrix2of5:
                case Matrix2of5_Check_Digit:
                case Transmit_Matrix2of5_Check_Digit:
                case Korea_3of5:
                case US_Postnet:
                case US_Planet:
                case Transmit_UK_Postal_Check_Digit:
                case Japan_Postal:
                case Australia_Post:
                case Netherlands_KIX_Code:
                case USPS_4CB_OneCode_Inteligent_Mail:
                case UPU_FICS_Postral:
                case ISSN_EAN:
                case ISBT_Concatenation:
                case Check_ISBT_Table:
                case Composite_CC_C:
                case Composite_CC_AB:
                case Composite_TLC_39:
                case GS1_128_Emulation_Mode_for_Composite_Codes:
                case PDF417:
                case MicroPDF417:
                case Code128_Emulation:
                case Data_Matrix:
                case Maxicode:
                case QRCode:
                case MicroQR:
                case Aztec:
                    stream.write((byte) ((boolean) value.getValue() ? 1 : 0));
                    break;
                case LinearCodeTypeSecurityLevels:
                    stream.write(((LinearCodeTypeSecurityLevel) value.getValue()).getCode());
                    break;
                case Decode_UPC_EAN_Supplementals:
                    stream.write(((DecodeUpcEanSupplementals) value.getValue()).getCode());
                    break;
                // Plain byte names: only the low 8 bits of the Integer are sent, so 300 goes out
                // as 44, and values read back as 0 to 255.
                case Decode_UPC_EAN_SupplementalRedundancy:
                case Code39_Length_Min:
                case Code39_Length_Max:
                case Code93_Length_Min:
                case Code93_Length_Max:
                case Code11_Length_Min:
                case Code11_Length_Max:
                case I2of5_Length_Min:
                case I2of5_Length_Max:
                case D2of5_Length_Min:
                case D2of5_Length_Max:
                case Codabar_Length_Min:
                case Codabar_Length_Max:
                case MSI_Length_Min:
                case MSI_Length_Max:
                case Prefix:
                case Suffix1:
                case Suffix2:
                case BaudRate:
                case Parity:
                case DecodeDataPacketFormat:
                case StopBitSelect:
                case InterchracterDelay:
                case Matrix2of5_Length_Min:
                case Matrix2of5_Length_Max:
                case Inverse_1D:
                case Australia_Post_Format:
                case RSS_Limited_Security_Level:
                case Code128_Length_Min:
                case Code128_Length_Max:
                case ISBT_Concatenation_Redundancy:
                case UPC_Composite_Mode:
                case Composite_Beep_Mode:
                case Data_Matrix_Inverse:
                case Decode_Mirror_Image:
                case QR_Inverse:
                case Aztec_Inverse:
                    stream.write((int) value.getValue() & 0xFF);
                    break;
                case UPC_A_Preamble:
                case UPC_E_Preamble:
                case UPC_E1_Preamble:
                    stream.write(((Preamble) value.getValue()).getCode());
                    break;
                case UPC_EAN_SecurityLevel:
                    stream.write(((UpcEanSecurityLevel) value.getValue()).getCode());
                    break;
                case Code11_CheckDigitVerification:
                    stream.write(((Code11CheckDigitVerification) value.getValue()).getCode());
                    break;
                case I2of5_CheckDigitVerification:
                    stream.write(((I2of5CheckDigitVerification) value.getValue()).getCode());
                    break;
                case MSI_CheckDigit:
                    stream.write(((MsiCheckDigits) value.getValue()).getCode());
                    break;
                case MSI_CheckDigitAlgorithm:
                    stream.write(((MsiCheckDigitAlgorithm) value.getValue()).getCode());
                    break;
                case TransmitCodeIDCharacter:
                    stream.write(((TransmitCodeIdCharacter) value.getValue()).getCode());
                    break;
                case ScanDataTransmissionFormat:
                    stream.write(((ScanDataTransmissionFormat) value.getValue()).getCode());
                    break;

                // Sent divided by 10 with truncation: 200 goes out as 20, and 205 also goes out as
                // 20 and reads back as 200. Quotients above 255 keep only their low 8 bits.
                case HostCharacterTimeout:
                    stream.write((int) value.getValue() / 10);
                    break;
            }
        }
        // ByteArrayOutputStream inherits a flush that does nothing, but the method is declared to
        // throw IOException, so the failure path returns null rather than a partial array.
        try {
            stream.flush();
        } catch (IOException ex) {
            Log.e(TAG, "ERROR. Failed to flush parameter values", ex);
            return null;
        }

        return stream.toByteArray();
    }

    /**
     * Reverses toBytes: the first byte is the beep code, then name and value pairs follow until
     * the buffer ends. An empty buffer throws ArrayIndexOutOfBoundsException on the first read, as
     * does a buffer that ends right after a name whose case reads a value byte.
     */
    public static SSIParamValueList parseParams(byte[] buffer) {
        SSIParamValueList items = new SSIParamValueList();
        int offset = 0;
        // offset++ consumes the beep code byte, so the loop starts at the first name.
        items.setBeepCode(SSIBeepCodeType.valueOf(buffer[offset++]));
        while (offset < buffer.length) {
            // A null result means no known name starts at this byte; the loop steps forward one
            // byte and tries again, so unrecognised bytes are skipped one at a time.
            SSIParamName paramName = SSIParamName.valueOf(buffer, offset);
            if (paramName == null) {
                offset++;
                continue;
            } else {
                // A name can span more than one byte, so the offset moves past the full length of
                // the name's own byte form before the value is read.
                offset += paramName.toBytes().length;
            }
            // Each case reads exactly one value byte, mirroring toBytes; a name with no case
            // consumes nothing more, and the next byte is treated as the start of another name.
            switch (paramName) {
                case BeeperVolume:
                    items.add(paramName, SSIBeepVolumeType.valueOf(buffer[offset++]));
                    break;
                case BeeperTone:
                    items.add(paramName, SSIBeepToneType.valueOf(buffer[offset++]));
                    break;
                case BeeperFrequencyAdjustment:
                    // The byte is read as signed here, which undoes the & 0xFF in toBytes: 0xEC
                    // reads as -20 and gives 2500 - 200 = 2300.
                    items.add(paramName, DEFAULT_FREQUENCY + (buffer[offset++] * 10));
                    break;
                case LaserOnTime:
                case AimDuration:
                case TimeoutBetweenSameSymbol:
                case HostSerialResponseTimeout:
                    // Read unsigned, so 0xC8 becomes 200 and then 20.0 rather than a negative
                    // time.
                    items.add(paramName, (float) (buffer[offset++] & 0xFF) / 10.0f);
                    break;
                case ScanAngle:
                    items.add(paramName, SSIScanAngleType.valueOf(buffer[offset++]));
                    break;
                case PowerMode:
                    items.add(paramName, PowerMode1dType.valueOf(buffer[offset++]));
                    break;
                case TriggerMode:
                    items.add(paramName, SSITriggerMode.valueOf(buffer[offset++]));
                    break;
                case BeepAfterGoodDecode:
                case TransmitNoReadMessage:
                case ParameterScanning:
                case BidirectionalRedundancy:
                case UPC_A:
                case UPC_E:
                case UPC_E1:
                case EAN_8:
                case EAN_13:
                case Bookland_EAN:
                case Transmit_UPC_A_CheckDigit:
                case Transmit_UPC_E_CheckDigit:
                case Transmit_UPC_E1_CheckDigit:
                case Convert_UPC_E_To_A:
                case Convert_UPC_E1_To_A:
                case EAN_8_ZeroExtend:
                case Convert_EAN_8_To_EAN_13_Type:
                case UCC_CouponExtendedCode:
                case Code128:
                case UCC_EAN_128:
                case ISBT128:
                case Code39:
                case Trioptic_Code39:
                case Convert_Code39_To_Code32:
                case Code32_Prefix:
                case Code39_CheckDigitVerification:
                case Transmit_Code39_CheckDigit:
                case Code39_Full_ASCII_Conversion:
                case Code93:
                case Code11:
                case Transmit_Code11_CheckDigit:
                case I2of5:
                case Transmit_I2of5_CheckDigit:
                case Convert_I2of5_To_EAN_13:
                case D2of5:
                case Ch2of5:
                case Codabar:
                case CLSI_Editing:
                case NOTIS_Editing:
                case MSI:
                case Transmit_MSI_CheckDigit:
                case RSS_14:
                case RSS_Limited:
                case RSS_Expanded:
                case SoftwareHandshaking:
                case DecodeEvent:
                case BootUpEvent:
                case ParameterEvent:
                case Matrix2of5:
                case Matrix2of5_Check_Digit:
                case Transmit_Matrix2of5_Check_Digit:
                case Korea_3of5:
                case US_Postnet:
                case US_Planet:
                case Transmit_UK_Postal_Check_Digit:
                case Japan_Postal:
                case Australia_Post:
                case Netherlands_KIX_Code:
                case USPS_4CB_OneCode_Inteligent_Mail:
                case UPU_FICS_Postral:
                case ISSN_EAN:
                case ISBT_Concatenation:
                case Check_ISBT_Table:
                case Composite_CC_C:
                case Composite_CC_AB:
                case Composite_TLC_39:
                case GS1_128_Emulation_Mode_for_Composite_Codes:
                case PDF417:
                case MicroPDF417:
                case Code128_Emulation:
                case Data_Matrix:
                case Maxicode:
                case QRCode:
                case MicroQR:
                case Aztec:
                    // Compared as a signed byte, so only 1 to 127 read as true; 0 and bytes 0x80
                    // to 0xFF read as false.
                    items.add(paramName, buffer[offset++] > 0);
                    break;
                case LinearCodeTypeSecurityLevels:
                    items.add(paramName, LinearCodeTypeSecurityLevel.valueOf(buffer[offset++]));
                    break;
                case Decode_UPC_EAN_Supplementals:
                    items.add(paramName, DecodeUpcEanSupplementals.valueOf(buffer[offset++]));
                    break;
                case Decode_UPC_EAN_SupplementalRedundancy:
                case Code39_Length_Min:
                case Code39_Length_Max:
                case Code93_Length_Min:
                case Code93_Length_Max:
                case Code11_Length_Min:
                case Code11_Length_Max:
                case I2of5_Length_Min:
                case I2of5_Length_Max:
                case D2of5_Length_Min:
                case D2of5_Length_Max:
                case Codabar_Length_Min:
                case Codabar_Length_Max:
                case MSI_Length_Min:
                case MSI_Length_Max:
                case Prefix:
                case Suffix1:
                case Suffix2:
                case BaudRate:
                case Parity:
                case DecodeDataPacketFormat:
                case StopBitSelect:
                case InterchracterDelay:
                case Matrix2of5_Length_Min:
                case Matrix2of5_Length_Max:
                case Inverse_1D:
                case Australia_Post_Format:
                case RSS_Limited_Security_Level:
                case Code128_Length_Min:
                case Code128_Length_Max:
                case ISBT_Concatenation_Redundancy:
                case UPC_Composite_Mode:
                case Composite_Beep_Mode:
                case Data_Matrix_Inverse:
                case Decode_Mirror_Image:
                case QR_Inverse:
                case Aztec_Inverse:
                    // Masked to 0 to 255 and stored as Integer, the type toBytes casts back to.
                    items.add(paramName, buffer[offset++] & 0xFF);
                    break;
                case UPC_A_Preamble:
                case UPC_E_Preamble:
                case UPC_E1_Preamble:
                    items.add(paramName, Preamble.valueOf(buffer[offset++]));
                    break;
                case UPC_EAN_SecurityLevel:
                    items.add(paramName, UpcEanSecurityLevel.valueOf(buffer[offset++]));
                    break;
                case Code11_CheckDigitVerification:
                    items.add(paramName, Code11CheckDigitVerification.valueOf(buffer[offset++]));
                    break;
                case I2of5_CheckDigitVerification:
                    items.add(paramName, I2of5CheckDigitVerification.valueOf(buffer[offset++]));
                    break;
                case MSI_CheckDigit:
                    items.add(paramName, MsiCheckDigits.valueOf(buffer[offset++]));
                    break;
                case MSI_CheckDigitAlgorithm:
                    items.add(paramName, MsiCheckDigitAlgorithm.valueOf(buffer[offset++]));
                    break;
                case TransmitCodeIDCharacter:
                    items.add(paramName, TransmitCodeIdCharacter.valueOf(buffer[offset++]));
                    break;
                case ScanDataTransmissionFormat:
                    items.add(paramName, ScanDataTransmissionFormat.valueOf(buffer[offset++]));
                    break;
                case HostCharacterTimeout:
                    // Read unsigned and multiplied back by 10, so the stored values are multiples
                    // of 10 from 0 to 2550.
                    items.add(paramName, (buffer[offset++] & 0xFF) * 10);
                    break;
            }
        }
        return items;
    }
}
