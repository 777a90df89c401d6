/*
 * Converts parameter settings named by ParamName into a compact byte layout, and parses that
 * layout back into a ParamValueList. Each parameter has a code of one byte, of two bytes led by
 * F0, F1 or F2, or of three bytes led by F4 and then F0, F1 or F2. getBytes(ParamName[]) writes
 * the codes alone, while getBytes(ParamValueList) writes each code followed by its value: one byte
 * for one- and two-byte codes, and two big-endian bytes for F4 codes. getParamList walks such a
 * code-value stream and rebuilds the list. The same code tables appear in all three methods, so
 * adding or changing a parameter means editing each of them, and a new single-byte code must avoid
 * F0, F1, F2, F4 and F8, which the parser reads as prefixes. Both encoders fill a fixed 4096-byte
 * scratch buffer and return a copy trimmed to the bytes written.
 */
package com.obsanor.lib.barcode;

import com.obsanor.lib.barcode.type.ParamName;

/**
 * Has only static members and keeps no state between calls, so its methods can be called in any
 * order. The three switch tables are the only record of the code layout, and the encoders and the
 * parser depend on them agreeing byte for byte.
 */
public class ParamHelper {

	/**
	 * Size of the scratch buffer each encoder fills before trimming. Output must fit in it: the
	 * widest entry is five bytes (an F4 code plus a two-byte value), so 819 such entries fit, and
	 * 1365 three-byte codes fit in the names-only form. One more byte makes b[i++] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_BUFFER_SIZE = 4096;

	/**
	 * Writes only the code bytes for each name, in array order, with no values between them, so
	 * duplicates are written again each time they appear. The result is not the code-value layout
	 * that getParamList reads, because that method expects a value after every code. An empty
	 * array gives an empty result, and a null array throws NullPointerException at the for-each.
	 */
	public static byte[] getBytes(ParamName[] params) {
		// Writing into an oversized buffer first avoids a sizing pass over the names; the real
		// length is only known once the switch has run for every name.
		byte[] b = new byte[MAX_BUFFER_SIZE];
		// Serves both as the next write position and, at the end, as the count of bytes written.
		int i = 0;
		for (ParamName name : params) {
			// A switch on an enum throws NullPointerException when the element is null, so the
			// array must not contain nulls.
			switch (name) {
			// Two-byte code: prefix F0, then the code byte. AustraliaPost is written as F0 23,
			// which getParamList matches through its F0 branch.
			case AustraliaPost:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x23;
				break;
			// Three-byte codes start with F4 and then a second prefix. BottomPixel becomes F4 F0
			// 3B, which getParamList reads through its F4 and then F0 branches.
			case BottomPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3B;
				break;
			case LeftPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3C;
				break;
			case RightPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3D;
				break;
			case TopPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3E;
				break;
			case CompositeCCAB:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x56;
				break;
			case CompositeCCC:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x55;
				break;
			case CompositeBeepMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x8E;
				break;
			// The unlock and lock codes share F4 F2 and differ only in the last byte, 23 versus
			// 22, so a typo in that byte turns one into the other.
			case UnlockParameterScanning:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x23;
				break;
			case LockParameterScanning:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x22;
				break;
			case TargetVideoFrameSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x48;
				break;
			case VideoViewFinderImageSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x49;
				break;
			case BitsPerPixel:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2F;
				break;
			case FixedGain:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x38;
				break;
			// The F4 F1 group holds five three-byte codes: this one, ExposureTime, the two
			// UserProgrammableSupply codes and PDFPrioritizationTimeout.
			case JPEGSizeValue:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x31;
				break;
			case ExposureTime:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x37;
				break;
			// Single-byte code: the byte is the whole code, so the stream grows by one for this
			// name.
			case UPCEANSupplyRedundancy:
				b[i++] = (byte) 0x50;
				break;
			case JapanPostal:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x22;
				break;
			case USPS4CB:
				// F1 is the prefix for the largest group of two-byte codes; the second byte alone
				// tells them apart.
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x50;
				break;
			case Maxicode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x26;
				break;
			case PowerMode:
				b[i++] = (byte) 0x80;
				break;
			case ParameterEvent:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x03;
				break;
			case UniqueBarCodeReporting:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD3;
				break;
			case USPostnet:
				b[i++] = (byte) 0x59;
				break;
			case USPlanet:
				b[i++] = (byte) 0x5A;
				break;
			case IntercharacterGapSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x7D;
				break;
			case GS1Databar:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x52;
				break;
			case GS1DatabarLimited:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x53;
				break;
			case GS1DatabarExpanded:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x54;
				break;
			case ImageFileFormatSelection:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x30;
				break;
			case TransmitUSPostalCheckDigit:
				b[i++] = (byte) 0x5F;
				break;
			case UserProgrammableSupply2:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x44;
				break;
			case UCCCouponExtendCode:
				b[i++] = (byte) 0x55;
				break;
			case UserProgrammableSupply1:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x43;
				break;
			case JPEGImageOptions:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2B;
				break;
			case UPUFICSPostal:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x63;
				break;
			case UKPostal:
				b[i++] = (byte) 0x5B;
				break;
			case Code128:
				// Plain one-byte code; for the array { Code128, BottomPixel } the output is 08 F4
				// F0 3B, four bytes in all.
				b[i++] = (byte) 0x08;
				break;
			case SnapshotAimingPattern:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2C;
				break;
			case PicklistMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x92;
				break;
			case Code128Emul:
				b[i++] = (byte) 0x7B;
				break;
			case GS1128:
				b[i++] = (byte) 0x0E;
				break;
			case Code39:
				// Code 00 is a real code, and it still advances i, so a zero byte in the output is
				// counted in the length like any other.
				b[i++] = (byte) 0x00;
				break;
			case TriopticCode39:
				b[i++] = (byte) 0x0D;
				break;
			case Code39FullASCIIConversion:
				b[i++] = (byte) 0x11;
				break;
			case PDF417:
				b[i++] = (byte) 0x0F;
				break;
			case UPCA:
				b[i++] = (byte) 0x01;
				break;
			case UPCE:
				b[i++] = (byte) 0x02;
				break;
			case UPCE1:
				b[i++] = (byte) 0x0C;
				break;
			case UPCAPreamble:
				b[i++] = (byte) 0x22;
				break;
			case UPCEPreamble:
				b[i++] = (byte) 0x23;
				break;
			case UPCE1Preamble:
				b[i++] = (byte) 0x24;
				break;
			case TransmitCode39CheckDigit:
				b[i++] = (byte) 0x2B;
				break;
			case AztecInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4D;
				break;
			case TransmitCode11CheckDigit:
				b[i++] = (byte) 0x2F;
				break;
			case TransmitMSICheckDigit:
				b[i++] = (byte) 0x2E;
				break;
			case TransmitI2of5CheckDigit:
				b[i++] = (byte) 0x2C;
				break;
			case TransmitUPCACheckDigit:
				b[i++] = (byte) 0x28;
				break;
			case TransmitUPCECheckDigit:
				b[i++] = (byte) 0x29;
				break;
			case TransmitUPCE1CheckDigit:
				b[i++] = (byte) 0x2A;
				break;
			case DecodeDataPacketFormat:
				b[i++] = (byte) 0xEE;
				break;
			case DecodeSessionTimeout:
				b[i++] = (byte) 0x88;
				break;
			case TransmitCodeIDCharacter:
				b[i++] = (byte) 0x2D;
				break;
			case Code128Length1:
				b[i++] = (byte) 0xD1;
				break;
			case Code128Length2:
				b[i++] = (byte) 0xD2;
				break;
			case D2of5:
				b[i++] = (byte) 0x05;
				break;
			case EAN13:
				b[i++] = (byte) 0x03;
				break;
			case EscapedChar:
				b[i++] = (byte) 0xE9;
				break;
			case AimBrightness:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9C;
				break;
			case Aztec:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x3E;
				break;
			case BufferCode39:
				b[i++] = (byte) 0x71;
				break;
			case D2of5Length1:
				b[i++] = (byte) 0x14;
				break;
			case D2of5Length2:
				b[i++] = (byte) 0x15;
				break;
			case DecodeUPCEANSupply:
				b[i++] = (byte) 0x10;
				break;
			case EAN8:
				b[i++] = (byte) 0x04;
				break;
			case EAN8Extend:
				b[i++] = (byte) 0x27;
				break;
			case HostCharacterTimeout:
				b[i++] = (byte) 0xEF;
				break;
			case HostRTSLineState:
				b[i++] = (byte) 0x9A;
				break;
			case HostSerialResponseTimeout:
				b[i++] = (byte) 0x9B;
				break;
			case I2of5:
				b[i++] = (byte) 0x06;
				break;
			case I2of5Length1:
				b[i++] = (byte) 0x16;
				break;
			case I2of5Length2:
				b[i++] = (byte) 0x17;
				break;
			case CheckParity:
				b[i++] = (byte) 0x97;
				break;
			case Code32Prefix:
				b[i++] = (byte) 0xE7;
				break;
			case TransmitMacroPDFControlHeader:
				b[i++] = (byte) 0xB8;
				break;
			case MacroPDFTransmit:
				b[i++] = (byte) 0xBC;
				break;
			case TriggerModes:
				b[i++] = (byte) 0x8A;
				break;
			case ContinuousBarCodeRead:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x89;
				break;
			case MicroPDF417:
				b[i++] = (byte) 0xE3;
				break;
			case MobilePhoneDisplayMode:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCC;
				break;
			case Code39Length1:
				b[i++] = (byte) 0x12;
				break;
			case Code39Length2:
				b[i++] = (byte) 0x13;
				break;
			case PresentationModeFieldofView:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x61;
				break;
			case Code39CheckDigitVerification:
				b[i++] = (byte) 0x30;
				break;
			case GS1DatabarLimitedSecurityLevel:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD8;
				break;
			case NOTISEditing:
				b[i++] = (byte) 0x37;
				break;
			case BeeperVolume:
				b[i++] = (byte) 0x8C;
				break;
			case ISBTConcatenationRedundancy:
				b[i++] = (byte) 0xDF;
				break;
			case ISBTConcatenation:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x41;
				break;
			case ImageBrightness:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x86;
				break;
			case TimeoutBetweenDecodesSameSymbol:
				b[i++] = (byte) 0x89;
				break;
			case InterpacketDelay:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x4F;
				break;
			case TimeoutBetweenDecodesDifferentSymbols:
				b[i++] = (byte) 0x90;
				break;
			case LEDIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0xAD;
				break;
			case Code93:
				b[i++] = (byte) 0x09;
				break;
			case Code93Length1:
				b[i++] = (byte) 0x1A;
				break;
			case Code93Length2:
				b[i++] = (byte) 0x1B;
				break;
			case BaudRate:
				b[i++] = (byte) 0x9C;
				break;
			case BooklandEAN:
				b[i++] = (byte) 0x53;
				break;
			case K3of5:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x45;
				break;
			case BeeperTone:
				b[i++] = (byte) 0x91;
				break;
			case BeeperDuration:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x74;
				break;
			case Codabar:
				b[i++] = (byte) 0x07;
				break;
			case TransmitNoRead:
				b[i++] = (byte) 0x5E;
				break;
			case StopBits:
				b[i++] = (byte) 0x9D;
				break;
			case CodabarLength1:
				b[i++] = (byte) 0x18;
				break;
			case CodabarLength2:
				b[i++] = (byte) 0x19;
				break;
			case VisualDecodeIndicatorDecodeBlinks:
				// F2 leads the smallest group of two-byte codes: the two visual decode indicator
				// settings, LowLightMotionDetection and CodabarCharDetection.
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x5B;
				break;
			case VisualDecodeIndicatorDecodeBlinkDuration:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x5C;
				break;
			case GS1128EmulMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0xAB;
				break;
			case Code11:
				b[i++] = (byte) 0x0A;
				break;
			case AustraliaPostFormat:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCE;
				break;
			case Code11Length1:
				b[i++] = (byte) 0x1C;
				break;
			case Code11Length2:
				b[i++] = (byte) 0x1D;
				break;
			case MirroredImage:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x70;
				break;
			case CouponReport:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xDA;
				break;
			case MSI:
				b[i++] = (byte) 0x0B;
				break;
			case DataMatrixInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4C;
				break;
			case MSILength1:
				b[i++] = (byte) 0x1E;
				break;
			case MSILength2:
				b[i++] = (byte) 0x1F;
				break;
			case LowLightMotionDetection:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x2A;
				break;
			case ConvertUPCE1toA:
				b[i++] = (byte) 0x26;
				break;
			case ConvertUPCEtoA:
				b[i++] = (byte) 0x25;
				break;
			case MultipacketOption:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x4E;
				break;
			case RedundancyLevel:
				// Single-byte 4E and the two-byte F0 4E used for MultipacketOption do not clash,
				// because the F0 prefix is read first.
				b[i++] = (byte) 0x4E;
				break;
			case SecurityLevel:
				b[i++] = (byte) 0x4D;
				break;
			case CodabarCharDetection:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x57;
				break;
			case CheckISBTTable:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x42;
				break;
			case ConvertGS1DatabarToUPCEAN:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x8D;
				break;
			case JPEGQualityValue:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x31;
				break;
			case ScanDataTransmissionFormat:
				b[i++] = (byte) 0xEB;
				break;
			case Parity:
				b[i++] = (byte) 0x9E;
				break;
			case MicroQR:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x3D;
				break;
			case CompositeTLC39:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x73;
				break;
			case FrameRate:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xA2;
				break;
			case TransmitUKPostalCheckDigit:
				b[i++] = (byte) 0x60;
				break;
			case BooklandISBNFormat:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x40;
				break;
			case PDFPrioritizationTimeout:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD0;
				break;
			case SnapshotModeTimeout:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x43;
				break;
			case SoftwareHandshaking:
				b[i++] = (byte) 0x9F;
				break;
			case ConvertI2of5toEAN13:
				b[i++] = (byte) 0x52;
				break;
			case Fuzzy1DProcessing:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x02;
				break;
			case BootUpEvent:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x02;
				break;
			case SuppressPowerupBeeps:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD1;
				break;
			case DecodeEvent:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x00;
				break;
			case ImageCaptureIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x69;
				break;
			case PDFPrioritization:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCF;
				break;
			case ImageCaptureAutoexposure:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x68;
				break;
			case Inverse1D:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4A;
				break;
			case ConvertCode39toCode32:
				b[i++] = (byte) 0x56;
				break;
			case DecodeLEDBehavior:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xE8;
				break;
			case DecodeAimingPattern:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x32;
				break;
			case TimeDelaytoLowPowerMode:
				b[i++] = (byte) 0x92;
				break;
			case TransmitM2of5CheckDigit:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6F;
				break;
			case UPCCompositeMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x58;
				break;
			case DecodeUPCEANSupplyAIMID:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xA0;
				break;
			case M2of5CheckDigit:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6E;
				break;
			case ValidateConcatenatedParameterBarCodes:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xB4;
				break;
			case M2of5Length1:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6B;
				break;
			case QRInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4B;
				break;
			case M2of5Length2:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6C;
				break;
			case VideoResolution:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9B;
				break;
			case ISSNEAN:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x69;
				break;
			case IlluminationBrightness:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9D;
				break;
			case QRCode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x25;
				break;
			case ImageContrastEnhancement:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9A;
				break;
			case ImageEdgeSharpening:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x98;
				break;
			case ImageRotation:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x99;
				break;
			case ImageFileMetaData:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xB5;
				break;
			case DecodingAutoexposure:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x29;
				break;
			case DecodingIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2A;
				break;
			case ImageEnhancement:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x34;
				break;
			case MSICheckDigitAlgorithm:
				b[i++] = (byte) 0x33;
				break;
			case ParameterScanning:
				b[i++] = (byte) 0xEC;
				break;
			case BeepAfterGoodDecode:
				b[i++] = (byte) 0x38;
				break;
			case C2of5:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x98;
				break;
			case CLSIEditing:
				b[i++] = (byte) 0x36;
				break;
			case Code11CheckDigitVerification:
				b[i++] = (byte) 0x34;
				break;
			case DataMatrix:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x24;
				break;
			case DecodeMirrorImages:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x19;
				break;
			case I2of5CheckDigitVerification:
				b[i++] = (byte) 0x31;
				break;
			case ImageCropping:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2D;
				break;
			case ImageResolution:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2E;
				break;
			case ISBT128:
				b[i++] = (byte) 0x54;
				break;
			case M2of5:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6A;
				break;
			case MSICheckDigit:
				b[i++] = (byte) 0x32;
				break;
			case NetherlandsKIXCode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x46;
				break;
			case SSIPrefix:
				b[i++] = (byte) 0x69;
				break;
			case SSISuffix1:
				b[i++] = (byte) 0x68;
				break;
			case SSISuffix2:
				b[i++] = (byte) 0x6A;
				break;
			case UserParameterPassThrough:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x71;
				break;
			case VideoViewFinder:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x44;
				break;
			// Names with no case here write nothing and are dropped without error, so an array
			// made only of such names gives an empty result.
			default:
				break;
			}
		}
		// Trims the buffer to the bytes actually written; with three names of widths 1, 2 and 3, i
		// is 6 and the returned array has six bytes.
		byte[] r = new byte[i];
		System.arraycopy(b, 0, r, 0, i);
		return r;
	}

	/**
	 * Writes each ParamValue as its code followed by its value, in the list's iteration order,
	 * which is the layout getParamList reads back. One- and two-byte codes take one value byte; F4
	 * codes take two, most significant first. The same size limit as the names-only form applies,
	 * and a null list throws NullPointerException at the for-each.
	 */
	public static byte[] getBytes(ParamValueList params) {
		// Same oversize-then-trim approach as the names-only form, for the same reason.
		byte[] b = new byte[MAX_BUFFER_SIZE];
		int i = 0;
		for (ParamValue paramValue : params) {
			// 1: one value byte follows, 2: two value bytes (big endian) follow
			int type = 1;
			// The name comes from getName() and decides both the code bytes and the value width; a
			// null name throws NullPointerException here.
			switch (paramValue.getName()) {
			case AustraliaPost:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x23;
				break;
			// Every F4 case here sets type to 2 and no other case does, which is the rule
			// getParamList assumes when it reads two value bytes after any F4 code.
			case BottomPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3B;
				// BottomPixel with value 300 (0x012C) is written as F4 F0 3B 01 2C.
				type = 2;
				break;
			case LeftPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3C;
				type = 2;
				break;
			case RightPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3D;
				type = 2;
				break;
			case TopPixel:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x3E;
				type = 2;
				break;
			case CompositeCCAB:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x56;
				break;
			case CompositeCCC:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x55;
				break;
			case CompositeBeepMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x8E;
				break;
			case UnlockParameterScanning:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x23;
				// Three-byte codes carry values up to 65535; larger values keep only their low 16
				// bits.
				type = 2;
				break;
			case LockParameterScanning:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x22;
				type = 2;
				break;
			case TargetVideoFrameSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x48;
				break;
			case VideoViewFinderImageSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x49;
				break;
			case BitsPerPixel:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2F;
				break;
			case FixedGain:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x38;
				break;
			case JPEGSizeValue:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x31;
				type = 2;
				break;
			case ExposureTime:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x37;
				type = 2;
				break;
			case UPCEANSupplyRedundancy:
				b[i++] = (byte) 0x50;
				break;
			case JapanPostal:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x22;
				break;
			case USPS4CB:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x50;
				break;
			case Maxicode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x26;
				break;
			case PowerMode:
				b[i++] = (byte) 0x80;
				break;
			case ParameterEvent:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x03;
				break;
			case UniqueBarCodeReporting:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD3;
				break;
			case USPostnet:
				b[i++] = (byte) 0x59;
				break;
			case USPlanet:
				b[i++] = (byte) 0x5A;
				break;
			case IntercharacterGapSize:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x7D;
				break;
			case GS1Databar:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x52;
				break;
			case GS1DatabarLimited:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x53;
				break;
			case GS1DatabarExpanded:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x54;
				break;
			case ImageFileFormatSelection:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x30;
				break;
			case TransmitUSPostalCheckDigit:
				b[i++] = (byte) 0x5F;
				break;
			case UserProgrammableSupply2:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x44;
				type = 2;
				break;
			case UCCCouponExtendCode:
				b[i++] = (byte) 0x55;
				break;
			case UserProgrammableSupply1:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x43;
				type = 2;
				break;
			case JPEGImageOptions:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2B;
				break;
			case UPUFICSPostal:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x63;
				break;
			case UKPostal:
				b[i++] = (byte) 0x5B;
				break;
			// Code128 with value 1 comes out as 08 01, two bytes in all.
			case Code128:
				b[i++] = (byte) 0x08;
				break;
			case SnapshotAimingPattern:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2C;
				break;
			case PicklistMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x92;
				break;
			case Code128Emul:
				b[i++] = (byte) 0x7B;
				break;
			case GS1128:
				b[i++] = (byte) 0x0E;
				break;
			case Code39:
				b[i++] = (byte) 0x00;
				break;
			case TriopticCode39:
				b[i++] = (byte) 0x0D;
				break;
			case Code39FullASCIIConversion:
				b[i++] = (byte) 0x11;
				break;
			case PDF417:
				b[i++] = (byte) 0x0F;
				break;
			case UPCA:
				b[i++] = (byte) 0x01;
				break;
			case UPCE:
				b[i++] = (byte) 0x02;
				break;
			case UPCE1:
				b[i++] = (byte) 0x0C;
				break;
			case UPCAPreamble:
				b[i++] = (byte) 0x22;
				break;
			case UPCEPreamble:
				b[i++] = (byte) 0x23;
				break;
			case UPCE1Preamble:
				b[i++] = (byte) 0x24;
				break;
			case TransmitCode39CheckDigit:
				b[i++] = (byte) 0x2B;
				break;
			case AztecInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4D;
				break;
			case TransmitCode11CheckDigit:
				b[i++] = (byte) 0x2F;
				break;
			case TransmitMSICheckDigit:
				b[i++] = (byte) 0x2E;
				break;
			case TransmitI2of5CheckDigit:
				b[i++] = (byte) 0x2C;
				break;
			case TransmitUPCACheckDigit:
				b[i++] = (byte) 0x28;
				break;
			case TransmitUPCECheckDigit:
				b[i++] = (byte) 0x29;
				break;
			case TransmitUPCE1CheckDigit:
				b[i++] = (byte) 0x2A;
				break;
			case DecodeDataPacketFormat:
				b[i++] = (byte) 0xEE;
				break;
			case DecodeSessionTimeout:
				b[i++] = (byte) 0x88;
				break;
			case TransmitCodeIDCharacter:
				b[i++] = (byte) 0x2D;
				break;
			case Code128Length1:
				b[i++] = (byte) 0xD1;
				break;
			case Code128Length2:
				b[i++] = (byte) 0xD2;
				break;
			case D2of5:
				b[i++] = (byte) 0x05;
				break;
			case EAN13:
				b[i++] = (byte) 0x03;
				break;
			case EscapedChar:
				b[i++] = (byte) 0xE9;
				break;
			case AimBrightness:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9C;
				break;
			case Aztec:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x3E;
				break;
			case BufferCode39:
				b[i++] = (byte) 0x71;
				break;
			case D2of5Length1:
				b[i++] = (byte) 0x14;
				break;
			case D2of5Length2:
				b[i++] = (byte) 0x15;
				break;
			case DecodeUPCEANSupply:
				b[i++] = (byte) 0x10;
				break;
			case EAN8:
				b[i++] = (byte) 0x04;
				break;
			case EAN8Extend:
				b[i++] = (byte) 0x27;
				break;
			case HostCharacterTimeout:
				b[i++] = (byte) 0xEF;
				break;
			case HostRTSLineState:
				b[i++] = (byte) 0x9A;
				break;
			case HostSerialResponseTimeout:
				b[i++] = (byte) 0x9B;
				break;
			case I2of5:
				b[i++] = (byte) 0x06;
				break;
			case I2of5Length1:
				b[i++] = (byte) 0x16;
				break;
			case I2of5Length2:
				b[i++] = (byte) 0x17;
				break;
			case CheckParity:
				b[i++] = (byte) 0x97;
				break;
			case Code32Prefix:
				b[i++] = (byte) 0xE7;
				break;
			case TransmitMacroPDFControlHeader:
				b[i++] = (byte) 0xB8;
				break;
			case MacroPDFTransmit:
				b[i++] = (byte) 0xBC;
				break;
			case TriggerModes:
				b[i++] = (byte) 0x8A;
				break;
			case ContinuousBarCodeRead:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x89;
				break;
			case MicroPDF417:
				b[i++] = (byte) 0xE3;
				break;
			case MobilePhoneDisplayMode:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCC;
				break;
			case Code39Length1:
				b[i++] = (byte) 0x12;
				break;
			case Code39Length2:
				b[i++] = (byte) 0x13;
				break;
			case PresentationModeFieldofView:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x61;
				break;
			case Code39CheckDigitVerification:
				b[i++] = (byte) 0x30;
				break;
			case GS1DatabarLimitedSecurityLevel:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD8;
				break;
			case NOTISEditing:
				b[i++] = (byte) 0x37;
				break;
			case BeeperVolume:
				b[i++] = (byte) 0x8C;
				break;
			case ISBTConcatenationRedundancy:
				b[i++] = (byte) 0xDF;
				break;
			case ISBTConcatenation:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x41;
				break;
			case ImageBrightness:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x86;
				break;
			case TimeoutBetweenDecodesSameSymbol:
				b[i++] = (byte) 0x89;
				break;
			case InterpacketDelay:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x4F;
				break;
			case TimeoutBetweenDecodesDifferentSymbols:
				b[i++] = (byte) 0x90;
				break;
			case LEDIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0xAD;
				break;
			case Code93:
				b[i++] = (byte) 0x09;
				break;
			case Code93Length1:
				b[i++] = (byte) 0x1A;
				break;
			case Code93Length2:
				b[i++] = (byte) 0x1B;
				break;
			case BaudRate:
				b[i++] = (byte) 0x9C;
				break;
			case BooklandEAN:
				b[i++] = (byte) 0x53;
				break;
			case K3of5:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x45;
				break;
			case BeeperTone:
				b[i++] = (byte) 0x91;
				break;
			case BeeperDuration:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x74;
				break;
			case Codabar:
				b[i++] = (byte) 0x07;
				break;
			case TransmitNoRead:
				b[i++] = (byte) 0x5E;
				break;
			case StopBits:
				b[i++] = (byte) 0x9D;
				break;
			case CodabarLength1:
				b[i++] = (byte) 0x18;
				break;
			case CodabarLength2:
				b[i++] = (byte) 0x19;
				break;
			case VisualDecodeIndicatorDecodeBlinks:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x5B;
				break;
			case VisualDecodeIndicatorDecodeBlinkDuration:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x5C;
				break;
			case GS1128EmulMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0xAB;
				break;
			case Code11:
				b[i++] = (byte) 0x0A;
				break;
			case AustraliaPostFormat:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCE;
				break;
			case Code11Length1:
				b[i++] = (byte) 0x1C;
				break;
			case Code11Length2:
				b[i++] = (byte) 0x1D;
				break;
			case MirroredImage:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x70;
				break;
			case CouponReport:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xDA;
				break;
			case MSI:
				b[i++] = (byte) 0x0B;
				break;
			case DataMatrixInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4C;
				break;
			case MSILength1:
				b[i++] = (byte) 0x1E;
				break;
			case MSILength2:
				b[i++] = (byte) 0x1F;
				break;
			case LowLightMotionDetection:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x2A;
				break;
			case ConvertUPCE1toA:
				b[i++] = (byte) 0x26;
				break;
			case ConvertUPCEtoA:
				b[i++] = (byte) 0x25;
				break;
			case MultipacketOption:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x4E;
				break;
			// As in the names-only form, 4E here and F0 4E for MultipacketOption are told apart
			// only by the prefix.
			case RedundancyLevel:
				b[i++] = (byte) 0x4E;
				break;
			case SecurityLevel:
				b[i++] = (byte) 0x4D;
				break;
			case CodabarCharDetection:
				b[i++] = (byte) 0xF2;
				b[i++] = (byte) 0x57;
				break;
			case CheckISBTTable:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x42;
				break;
			case ConvertGS1DatabarToUPCEAN:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x8D;
				break;
			case JPEGQualityValue:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x31;
				break;
			case ScanDataTransmissionFormat:
				b[i++] = (byte) 0xEB;
				break;
			case Parity:
				b[i++] = (byte) 0x9E;
				break;
			case MicroQR:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x3D;
				break;
			case CompositeTLC39:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x73;
				break;
			case FrameRate:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xA2;
				break;
			case TransmitUKPostalCheckDigit:
				b[i++] = (byte) 0x60;
				break;
			case BooklandISBNFormat:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x40;
				break;
			case PDFPrioritizationTimeout:
				b[i++] = (byte) 0xF4;
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD0;
				type = 2;
				break;
			case SnapshotModeTimeout:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x43;
				break;
			case SoftwareHandshaking:
				b[i++] = (byte) 0x9F;
				break;
			case ConvertI2of5toEAN13:
				b[i++] = (byte) 0x52;
				break;
			case Fuzzy1DProcessing:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x02;
				break;
			case BootUpEvent:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x02;
				break;
			case SuppressPowerupBeeps:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xD1;
				break;
			case DecodeEvent:
				b[i++] = (byte) 0xF0;
				// DecodeEvent is F0 00, so its value byte follows a zero code byte; the parser
				// reads by position, not by value, so zeros cause no ambiguity.
				b[i++] = (byte) 0x00;
				break;
			case ImageCaptureIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x69;
				break;
			case PDFPrioritization:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xCF;
				break;
			case ImageCaptureAutoexposure:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x68;
				break;
			case Inverse1D:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4A;
				break;
			case ConvertCode39toCode32:
				b[i++] = (byte) 0x56;
				break;
			case DecodeLEDBehavior:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xE8;
				break;
			case DecodeAimingPattern:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x32;
				break;
			case TimeDelaytoLowPowerMode:
				b[i++] = (byte) 0x92;
				break;
			case TransmitM2of5CheckDigit:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6F;
				break;
			case UPCCompositeMode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x58;
				break;
			case DecodeUPCEANSupplyAIMID:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xA0;
				break;
			case M2of5CheckDigit:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6E;
				break;
			case ValidateConcatenatedParameterBarCodes:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xB4;
				break;
			case M2of5Length1:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6B;
				break;
			case QRInverse:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x4B;
				break;
			case M2of5Length2:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6C;
				break;
			case VideoResolution:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9B;
				break;
			case ISSNEAN:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x69;
				break;
			case IlluminationBrightness:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9D;
				break;
			case QRCode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x25;
				break;
			case ImageContrastEnhancement:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x9A;
				break;
			case ImageEdgeSharpening:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x98;
				break;
			case ImageRotation:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x99;
				break;
			case ImageFileMetaData:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0xB5;
				break;
			case DecodingAutoexposure:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x29;
				break;
			case DecodingIllumination:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2A;
				break;
			case ImageEnhancement:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x34;
				break;
			case MSICheckDigitAlgorithm:
				b[i++] = (byte) 0x33;
				break;
			case ParameterScanning:
				b[i++] = (byte) 0xEC;
				break;
			case BeepAfterGoodDecode:
				b[i++] = (byte) 0x38;
				break;
			case C2of5:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x98;
				break;
			case CLSIEditing:
				b[i++] = (byte) 0x36;
				break;
			case Code11CheckDigitVerification:
				b[i++] = (byte) 0x34;
				break;
			case DataMatrix:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x24;
				break;
			case DecodeMirrorImages:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x19;
				break;
			case I2of5CheckDigitVerification:
				b[i++] = (byte) 0x31;
				break;
			case ImageCropping:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2D;
				break;
			case ImageResolution:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x2E;
				break;
			case ISBT128:
				b[i++] = (byte) 0x54;
				break;
			case M2of5:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x6A;
				break;
			case MSICheckDigit:
				b[i++] = (byte) 0x32;
				break;
			case NetherlandsKIXCode:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x46;
				break;
			case SSIPrefix:
				b[i++] = (byte) 0x69;
				break;
			case SSISuffix1:
				b[i++] = (byte) 0x68;
				break;
			case SSISuffix2:
				b[i++] = (byte) 0x6A;
				break;
			case UserParameterPassThrough:
				b[i++] = (byte) 0xF1;
				b[i++] = (byte) 0x71;
				break;
			case VideoViewFinder:
				b[i++] = (byte) 0xF0;
				b[i++] = (byte) 0x44;
				break;
			// Skips the whole entry, value included; using break here would fall through to the
			// value switch and emit a value byte with no code before it, shifting every later
			// entry for the parser.
			default:
				continue;
			}
			// Appends the value right after the code bytes just written, so code and value stay
			// next to each other in the stream.
			switch (type) {
			case 1:
				// The cast keeps only the low 8 bits: 300 (0x12C) goes out as 0x2C, and -1 goes
				// out as 0xFF, which getParamList reads back as 255.
				b[i++] = (byte) paramValue.getValue();
				break;
			case 2:
				// Writes the high byte then the low byte: 0x1234 gives 12 34, and 70000 (0x11170)
				// gives 11 70, which reads back as 4464.
				int v = paramValue.getValue();
				b[i++] = (byte) (v >>> 8 & 0xFF);
				b[i++] = (byte) (v & 0xFF);
				break;
			default:
				break;
			}
		}
		// Returns exactly the bytes written; an empty list, or one whose names all hit the default
		// case, gives an empty array.
		byte[] r = new byte[i];
		System.arraycopy(b, 0, r, 0, i);
		return r;
	}

	/**
	 * Reads a code-value stream as written by getBytes(ParamValueList) and adds one name-value
	 * pair per recognised entry, in stream order. The first byte of an entry picks a single-byte
	 * code or one of the prefixes F0, F1, F2 or F4, and F4 entries carry a two-byte value. Unknown
	 * codes are passed over by their known width so the next entry still lines up. The input must
	 * end on an entry boundary: a recognised code without its value bytes makes the read run past
	 * the end and throw ArrayIndexOutOfBoundsException. A null array throws NullPointerException.
	 */
	public static ParamValueList getParamList(byte[] paramBytes) {
		// Created fresh for each call; nothing is shared with the caller's earlier lists.
		ParamValueList params = new ParamValueList();
		// Declared outside the switch so each branch can set it; every path that reaches
		// params.add has assigned it, and every other path ends in continue.
		ParamName name;
		// At the top of each pass i points at the first byte of an entry; each branch leaves i on
		// that entry's last byte so the loop's i++ lands on the next entry.
		for (int i = 0; i < paramBytes.length; i++) {
			// One value byte unless the F4 branch below changes it to two.
			int type = 1;
			// Java bytes are signed, so each case label is cast to byte to match codes from 80 to
			// FF.
			switch (paramBytes[i]) {
			// Single-byte codes: the name is known at once and i stays on the code byte until the
			// value read below.
			case (byte) 0x00:
				name = ParamName.Code39;
				break;
			case (byte) 0x01:
				name = ParamName.UPCA;
				break;
			case (byte) 0x02:
				name = ParamName.UPCE;
				break;
			case (byte) 0x03:
				name = ParamName.EAN13;
				break;
			case (byte) 0x04:
				name = ParamName.EAN8;
				break;
			case (byte) 0x05:
				name = ParamName.D2of5;
				break;
			case (byte) 0x06:
				name = ParamName.I2of5;
				break;
			case (byte) 0x07:
				name = ParamName.Codabar;
				break;
			case (byte) 0x08:
				name = ParamName.Code128;
				break;
			case (byte) 0x09:
				name = ParamName.Code93;
				break;
			case (byte) 0x0A:
				name = ParamName.Code11;
				break;
			case (byte) 0x0B:
				name = ParamName.MSI;
				break;
			case (byte) 0x0C:
				name = ParamName.UPCE1;
				break;
			case (byte) 0x0D:
				name = ParamName.TriopticCode39;
				break;
			case (byte) 0x0E:
				name = ParamName.GS1128;
				break;
			case (byte) 0x0F:
				name = ParamName.PDF417;
				break;
			case (byte) 0x10:
				name = ParamName.DecodeUPCEANSupply;
				break;
			case (byte) 0x11:
				name = ParamName.Code39FullASCIIConversion;
				break;
			case (byte) 0x12:
				name = ParamName.Code39Length1;
				break;
			case (byte) 0x13:
				name = ParamName.Code39Length2;
				break;
			case (byte) 0x14:
				name = ParamName.D2of5Length1;
				break;
			case (byte) 0x15:
				name = ParamName.D2of5Length2;
				break;
			case (byte) 0x16:
				name = ParamName.I2of5Length1;
				break;
			case (byte) 0x17:
				name = ParamName.I2of5Length2;
				break;
			case (byte) 0x18:
				name = ParamName.CodabarLength1;
				break;
			case (byte) 0x19:
				name = ParamName.CodabarLength2;
				break;
			case (byte) 0x1A:
				name = ParamName.Code93Length1;
				break;
			case (byte) 0x1B:
				name = ParamName.Code93Length2;
				break;
			case (byte) 0x1C:
				name = ParamName.Code11Length1;
				break;
			case (byte) 0x1D:
				name = ParamName.Code11Length2;
				break;
			case (byte) 0x1E:
				name = ParamName.MSILength1;
				break;
			case (byte) 0x1F:
				name = ParamName.MSILength2;
				break;
			case (byte) 0x22:
				name = ParamName.UPCAPreamble;
				break;
			case (byte) 0x23:
				name = ParamName.UPCEPreamble;
				break;
			case (byte) 0x24:
				name = ParamName.UPCE1Preamble;
				break;
			case (byte) 0x25:
				name = ParamName.ConvertUPCEtoA;
				break;
			case (byte) 0x26:
				name = ParamName.ConvertUPCE1toA;
				break;
			case (byte) 0x27:
				name = ParamName.EAN8Extend;
				break;
			case (byte) 0x28:
				name = ParamName.TransmitUPCACheckDigit;
				break;
			case (byte) 0x29:
				name = ParamName.TransmitUPCECheckDigit;
				break;
			case (byte) 0x2A:
				name = ParamName.TransmitUPCE1CheckDigit;
				break;
			case (byte) 0x2B:
				name = ParamName.TransmitCode39CheckDigit;
				break;
			case (byte) 0x2C:
				name = ParamName.TransmitI2of5CheckDigit;
				break;
			case (byte) 0x2D:
				name = ParamName.TransmitCodeIDCharacter;
				break;
			case (byte) 0x2E:
				name = ParamName.TransmitMSICheckDigit;
				break;
			case (byte) 0x2F:
				name = ParamName.TransmitCode11CheckDigit;
				break;
			case (byte) 0x30:
				name = ParamName.Code39CheckDigitVerification;
				break;
			case (byte) 0x31:
				name = ParamName.I2of5CheckDigitVerification;
				break;
			case (byte) 0x32:
				name = ParamName.MSICheckDigit;
				break;
			case (byte) 0x33:
				name = ParamName.MSICheckDigitAlgorithm;
				break;
			case (byte) 0x34:
				name = ParamName.Code11CheckDigitVerification;
				break;
			case (byte) 0x36:
				name = ParamName.CLSIEditing;
				break;
			case (byte) 0x37:
				name = ParamName.NOTISEditing;
				break;
			case (byte) 0x38:
				name = ParamName.BeepAfterGoodDecode;
				break;
			case (byte) 0x50:
				name = ParamName.UPCEANSupplyRedundancy;
				break;
			case (byte) 0x52:
				name = ParamName.ConvertI2of5toEAN13;
				break;
			case (byte) 0x53:
				name = ParamName.BooklandEAN;
				break;
			case (byte) 0x54:
				name = ParamName.ISBT128;
				break;
			case (byte) 0x55:
				name = ParamName.UCCCouponExtendCode;
				break;
			case (byte) 0x56:
				name = ParamName.ConvertCode39toCode32;
				break;
			case (byte) 0x59:
				name = ParamName.USPostnet;
				break;
			case (byte) 0x5A:
				name = ParamName.USPlanet;
				break;
			case (byte) 0x5B:
				name = ParamName.UKPostal;
				break;
			case (byte) 0x5E:
				name = ParamName.TransmitNoRead;
				break;
			case (byte) 0x5F:
				name = ParamName.TransmitUSPostalCheckDigit;
				break;
			case (byte) 0x60:
				name = ParamName.TransmitUKPostalCheckDigit;
				break;
			case (byte) 0x68:
				name = ParamName.SSISuffix1;
				break;
			case (byte) 0x69:
				name = ParamName.SSIPrefix;
				break;
			case (byte) 0x6A:
				name = ParamName.SSISuffix2;
				break;
			case (byte) 0x71:
				name = ParamName.BufferCode39;
				break;
			case (byte) 0x7B:
				name = ParamName.Code128Emul;
				break;
			case (byte) 0x80:
				name = ParamName.PowerMode;
				break;
			case (byte) 0x89:
				name = ParamName.TimeoutBetweenDecodesSameSymbol;
				break;
			case (byte) 0x8A:
				name = ParamName.TriggerModes;
				break;
			case (byte) 0x88:
				name = ParamName.DecodeSessionTimeout;
				break;
			case (byte) 0x8C:
				name = ParamName.BeeperVolume;
				break;
			case (byte) 0x90:
				name = ParamName.TimeoutBetweenDecodesDifferentSymbols;
				break;
			case (byte) 0x91:
				name = ParamName.BeeperTone;
				break;
			case (byte) 0x92:
				name = ParamName.TimeDelaytoLowPowerMode;
				break;
			case (byte) 0x97:
				name = ParamName.CheckParity;
				break;
			case (byte) 0x9A:
				name = ParamName.HostRTSLineState;
				break;
			case (byte) 0x9B:
				name = ParamName.HostSerialResponseTimeout;
				break;
			case (byte) 0x9C:
				name = ParamName.BaudRate;
				break;
			case (byte) 0x9D:
				name = ParamName.StopBits;
				break;
			case (byte) 0x9E:
				name = ParamName.Parity;
				break;
			case (byte) 0x9F:
				name = ParamName.SoftwareHandshaking;
				break;
			case (byte) 0xB8:
				name = ParamName.TransmitMacroPDFControlHeader;
				break;
			case (byte) 0xBC:
				name = ParamName.MacroPDFTransmit;
				break;
			case (byte) 0xD1:
				name = ParamName.Code128Length1;
				break;
			case (byte) 0xD2:
				name = ParamName.Code128Length2;
				break;
			case (byte) 0xDF:
				name = ParamName.ISBTConcatenationRedundancy;
				break;
			case (byte) 0xE3:
				name = ParamName.MicroPDF417;
				break;
			case (byte) 0xE7:
				name = ParamName.Code32Prefix;
				break;
			case (byte) 0xE9:
				name = ParamName.EscapedChar;
				break;
			case (byte) 0xEB:
				name = ParamName.ScanDataTransmissionFormat;
				break;
			case (byte) 0xEC:
				name = ParamName.ParameterScanning;
				break;
			case (byte) 0xEE:
				name = ParamName.DecodeDataPacketFormat;
				break;
			case (byte) 0xEF:
				name = ParamName.HostCharacterTimeout;
				break;
			// Case order has no effect on matching; 4D and 4E simply sit after the higher codes.
			case (byte) 0x4D:
				name = ParamName.SecurityLevel;
				break;
			case (byte) 0x4E:
				name = ParamName.RedundancyLevel;
				break;
			// Two-byte F1 codes: i moves to the second byte; if the stream ends right after F1,
			// this read throws ArrayIndexOutOfBoundsException.
			case (byte) 0xF1:
				i++;
				// Only the second byte is compared, so an F1 code byte can repeat a single-byte
				// code value, such as 38 for FixedGain, without clashing.
				switch (paramBytes[i]) {
				case (byte) 0xA0:
					name = ParamName.DecodeUPCEANSupplyAIMID;
					break;
				case (byte) 0x9C:
					name = ParamName.AimBrightness;
					break;
				case (byte) 0xCE:
					name = ParamName.AustraliaPostFormat;
					break;
				case (byte) 0xCF:
					name = ParamName.PDFPrioritization;
					break;
				case (byte) 0x3D:
					name = ParamName.MicroQR;
					break;
				case (byte) 0x3E:
					name = ParamName.Aztec;
					break;
				case (byte) 0x40:
					name = ParamName.BooklandISBNFormat;
					break;
				case (byte) 0x41:
					name = ParamName.ISBTConcatenation;
					break;
				case (byte) 0x42:
					name = ParamName.CheckISBTTable;
					break;
				case (byte) 0x45:
					name = ParamName.K3of5;
					break;
				case (byte) 0x4A:
					name = ParamName.Inverse1D;
					break;
				case (byte) 0x4B:
					name = ParamName.QRInverse;
					break;
				case (byte) 0x4C:
					name = ParamName.DataMatrixInverse;
					break;
				case (byte) 0x4D:
					name = ParamName.AztecInverse;
					break;
				case (byte) 0x69:
					name = ParamName.ISSNEAN;
					break;
				case (byte) 0x6A:
					name = ParamName.M2of5;
					break;
				case (byte) 0x6B:
					name = ParamName.M2of5Length1;
					break;
				case (byte) 0x6C:
					name = ParamName.M2of5Length2;
					break;
				case (byte) 0x6E:
					name = ParamName.M2of5CheckDigit;
					break;
				case (byte) 0x6F:
					name = ParamName.TransmitM2of5CheckDigit;
					break;
				case (byte) 0x70:
					name = ParamName.MirroredImage;
					break;
				case (byte) 0x71:
					name = ParamName.UserParameterPassThrough;
					break;
				case (byte) 0x9B:
					name = ParamName.VideoResolution;
					break;
				case (byte) 0x9D:
					name = ParamName.IlluminationBrightness;
					break;
				case (byte) 0x9A:
					name = ParamName.ImageContrastEnhancement;
					break;
				case (byte) 0x99:
					name = ParamName.ImageRotation;
					break;
				case (byte) 0x98:
					name = ParamName.ImageEdgeSharpening;
					break;
				case (byte) 0xB5:
					name = ParamName.ImageFileMetaData;
					break;
				case (byte) 0xCC:
					name = ParamName.MobilePhoneDisplayMode;
					break;
				case (byte) 0xD1:
					name = ParamName.SuppressPowerupBeeps;
					break;
				case (byte) 0xD3:
					name = ParamName.UniqueBarCodeReporting;
					break;
				case (byte) 0xD8:
					name = ParamName.GS1DatabarLimitedSecurityLevel;
					break;
				case (byte) 0xDA:
					name = ParamName.CouponReport;
					break;
				case (byte) 0xE8:
					name = ParamName.DecodeLEDBehavior;
					break;
				case (byte) 0x02:
					name = ParamName.Fuzzy1DProcessing;
					break;
				case (byte) 0x61:
					name = ParamName.PresentationModeFieldofView;
					break;
				case (byte) 0xB4:
					name = ParamName.ValidateConcatenatedParameterBarCodes;
					break;
				case (byte) 0x89:
					name = ParamName.ContinuousBarCodeRead;
					break;
				case (byte) 0xA2:
					name = ParamName.FrameRate;
					break;
				case (byte) 0x19:
					name = ParamName.DecodeMirrorImages;
					break;
				case (byte) 0x34:
					name = ParamName.ImageEnhancement;
					break;
				case (byte) 0x38:
					name = ParamName.FixedGain;
					break;
				case (byte) 0x50:
					name = ParamName.USPS4CB;
					break;
				case (byte) 0x63:
					name = ParamName.UPUFICSPostal;
					break;
				case (byte) 0x74:
					name = ParamName.BeeperDuration;
					break;
				default:
					// unknown code: skip its value byte
					i++;
					// Leaves i on the value byte, so the loop's i++ reaches the next entry; an
					// unknown F1 entry is three bytes. For F1 FF 05 07 01 the first three bytes
					// are passed over and 07 01 is read as Codabar with value 1.
					continue;
				}
				// Leaves the outer switch with name set and type still 1, so one value byte is
				// read next.
				break;
			// Two-byte F2 codes, handled the same way as the F1 group.
			case (byte) 0xF2:
				i++;
				switch (paramBytes[i]) {
				case (byte) 0x2A:
					name = ParamName.LowLightMotionDetection;
					break;
				case (byte) 0x5B:
					name = ParamName.VisualDecodeIndicatorDecodeBlinks;
					break;
				case (byte) 0x5C:
					name = ParamName.VisualDecodeIndicatorDecodeBlinkDuration;
					break;
				case (byte) 0x57:
					name = ParamName.CodabarCharDetection;
					break;
				default:
					// Steps over the value byte of an unknown F2 entry, as in the F1 group.
					i++;
					continue;
				}
				break;
			// Two-byte F0 codes, handled the same way as the F1 group.
			case (byte) 0xF0:
				i++;
				switch (paramBytes[i]) {
				case (byte) 0x03:
					name = ParamName.ParameterEvent;
					break;
				case (byte) 0x22:
					name = ParamName.JapanPostal;
					break;
				case (byte) 0x23:
					name = ParamName.AustraliaPost;
					break;
				case (byte) 0x24:
					name = ParamName.DataMatrix;
					break;
				case (byte) 0x25:
					name = ParamName.QRCode;
					break;
				case (byte) 0x26:
					name = ParamName.Maxicode;
					break;
				case (byte) 0x2B:
					name = ParamName.JPEGImageOptions;
					break;
				case (byte) 0x2C:
					name = ParamName.SnapshotAimingPattern;
					break;
				case (byte) 0x2D:
					name = ParamName.ImageCropping;
					break;
				case (byte) 0x2E:
					name = ParamName.ImageResolution;
					break;
				case (byte) 0x32:
					name = ParamName.DecodeAimingPattern;
					break;
				case (byte) 0x2F:
					name = ParamName.BitsPerPixel;
					break;
				case (byte) 0x2A:
					name = ParamName.DecodingIllumination;
					break;
				case (byte) 0x29:
					name = ParamName.DecodingAutoexposure;
					break;
				case (byte) 0x30:
					name = ParamName.ImageFileFormatSelection;
					break;
				case (byte) 0x48:
					name = ParamName.TargetVideoFrameSize;
					break;
				case (byte) 0x49:
					name = ParamName.VideoViewFinderImageSize;
					break;
				case (byte) 0x4E:
					name = ParamName.MultipacketOption;
					break;
				case (byte) 0x4F:
					name = ParamName.InterpacketDelay;
					break;
				case (byte) 0x68:
					name = ParamName.ImageCaptureAutoexposure;
					break;
				case (byte) 0x69:
					name = ParamName.ImageCaptureIllumination;
					break;
				case (byte) 0x31:
					name = ParamName.JPEGQualityValue;
					break;
				case (byte) 0x43:
					name = ParamName.SnapshotModeTimeout;
					break;
				case (byte) 0x46:
					name = ParamName.NetherlandsKIXCode;
					break;
				case (byte) 0x52:
					name = ParamName.GS1Databar;
					break;
				case (byte) 0x53:
					name = ParamName.GS1DatabarLimited;
					break;
				case (byte) 0x54:
					name = ParamName.GS1DatabarExpanded;
					break;
				case (byte) 0x55:
					name = ParamName.CompositeCCC;
					break;
				case (byte) 0x56:
					name = ParamName.CompositeCCAB;
					break;
				case (byte) 0x58:
					name = ParamName.UPCCompositeMode;
					break;
				case (byte) 0x44:
					name = ParamName.VideoViewFinder;
					break;
				case (byte) 0x7D:
					name = ParamName.IntercharacterGapSize;
					break;
				case (byte) 0x8D:
					name = ParamName.ConvertGS1DatabarToUPCEAN;
					break;
				case (byte) 0x86:
					name = ParamName.ImageBrightness;
					break;
				case (byte) 0xAB:
					name = ParamName.GS1128EmulMode;
					break;
				case (byte) 0xAD:
					name = ParamName.LEDIllumination;
					break;
				case (byte) 0x92:
					name = ParamName.PicklistMode;
					break;
				case (byte) 0x98:
					name = ParamName.C2of5;
					break;
				case (byte) 0x8E:
					name = ParamName.CompositeBeepMode;
					break;
				case (byte) 0x00:
					name = ParamName.DecodeEvent;
					break;
				case (byte) 0x73:
					name = ParamName.CompositeTLC39;
					break;
				case (byte) 0x02:
					name = ParamName.BootUpEvent;
					break;
				default:
					// Steps over the value byte of an unknown F0 entry, giving a three-byte skip
					// overall.
					i++;
					continue;
				}
				break;
			case (byte) 0xF4:
				// three-byte codes carrying a two-byte value
				i++;
				switch (paramBytes[i]) {
				// F4 F2 holds the lock and unlock codes, the last byte being 22 or 23.
				case (byte) 0xF2:
					i++;
					switch (paramBytes[i]) {
					case (byte) 0x22:
						name = ParamName.LockParameterScanning;
						break;
					case (byte) 0x23:
						name = ParamName.UnlockParameterScanning;
						break;
					default:
						// From the third byte, adding 2 lands on the second value byte, so an
						// unknown five-byte F4 F2 entry is passed over whole once the loop adds
						// one more.
						i += 2;
						continue;
					}
					break;
				// F4 F0 holds the four pixel-edge codes, 3B to 3E.
				case (byte) 0xF0:
					i++;
					switch (paramBytes[i]) {
					case (byte) 0x3B:
						name = ParamName.BottomPixel;
						break;
					case (byte) 0x3C:
						name = ParamName.LeftPixel;
						break;
					case (byte) 0x3D:
						name = ParamName.RightPixel;
						break;
					case (byte) 0x3E:
						name = ParamName.TopPixel;
						break;
					default:
						// Same five-byte skip as in the F4 F2 group.
						i += 2;
						continue;
					}
					break;
				// F4 F1 holds the five codes matching the encoders' F4 F1 group.
				case (byte) 0xF1:
					i++;
					switch (paramBytes[i]) {
					case (byte) 0x31:
						name = ParamName.JPEGSizeValue;
						break;
					case (byte) 0x37:
						name = ParamName.ExposureTime;
						break;
					case (byte) 0x43:
						name = ParamName.UserProgrammableSupply1;
						break;
					case (byte) 0x44:
						name = ParamName.UserProgrammableSupply2;
						break;
					case (byte) 0xD0:
						name = ParamName.PDFPrioritizationTimeout;
						break;
					default:
						// Same five-byte skip as in the other F4 groups.
						i += 2;
						continue;
					}
					break;
				default:
					// i is on the second byte here, so adding 3 reaches the last value byte of a
					// five-byte entry whose second byte is not F0, F1 or F2.
					i += 3;
					continue;
				}
				// Set after the inner switch so every recognised F4 code reads two value bytes,
				// matching the encoder's rule for F4 codes.
				type = 2;
				break;
			// F8 entries are not decoded: i moves from F8 to the third byte after it and the
			// loop's i++ steps past that, so an F8 entry is four bytes long and adds nothing to
			// the list.
			case (byte) 0xF8:
				i += 3;
				continue;
			// An unknown single-byte code is passed over together with its value byte, so the
			// loop's i++ lands on the next entry.
			default:
				// For 35 07 the code 35 has no case, so both bytes are passed over and parsing
				// resumes after them.
				i++;
				continue;
			}
			// Moves from the last code byte to the first value byte; a recognised code that ends
			// the stream makes the read below throw ArrayIndexOutOfBoundsException.
			i++;

			// type is 1 for all single-byte and two-byte codes and 2 only for recognised F4 codes.
			switch (type) {
			case 1:
				// The byte is read unsigned, so value bytes 0x80 to 0xFF come back as 128 to 255.
				// A value of 200, sent as C8, is read back as 200. Values 0 to 255 round-trip
				// unchanged.
				params.add(name, paramBytes[i] & 0xFF);
				break;
			case 2:
				// Builds an unsigned 16-bit value, high byte first; the ++i leaves i on the second
				// value byte so the loop moves past it. F4 F0 3B 01 2C gives BottomPixel with 0x01
				// * 256 + 0x2C = 300.
				int v = ((paramBytes[i] & 0xFF) << 8)
						+ ((paramBytes[++i] & 0xFF) << 0);
				// Results run from 0 to 65535, since each byte is masked with 0xFF before
				// shifting.
				params.add(name, v);
				break;
			default:
				break;
			}
		}

		// An empty input, or one made only of entries that are passed over, returns an empty list.
		return params;
	}

}
