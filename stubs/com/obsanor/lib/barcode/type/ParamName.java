/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ParamName
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.barcode.type;

/**
 * The scanner parameter names that ParamHelper translates to and from their wire codes.
 */
public enum ParamName {
	AimBrightness, AustraliaPost, AustraliaPostFormat, Aztec, AztecInverse, BaudRate,
	BeepAfterGoodDecode, BeeperDuration, BeeperTone, BeeperVolume, BitsPerPixel, BooklandEAN,
	BooklandISBNFormat, BootUpEvent, BottomPixel, BufferCode39, C2of5, CLSIEditing, CheckISBTTable,
	CheckParity, Codabar, CodabarCharDetection, CodabarLength1, CodabarLength2, Code11,
	Code11CheckDigitVerification, Code11Length1, Code11Length2, Code128, Code128Emul, Code128Length1,
	Code128Length2, Code32Prefix, Code39, Code39CheckDigitVerification, Code39FullASCIIConversion,
	Code39Length1, Code39Length2, Code93, Code93Length1, Code93Length2, CompositeBeepMode,
	CompositeCCAB, CompositeCCC, CompositeTLC39, ContinuousBarCodeRead, ConvertCode39toCode32,
	ConvertGS1DatabarToUPCEAN, ConvertI2of5toEAN13, ConvertUPCE1toA, ConvertUPCEtoA, CouponReport,
	D2of5, D2of5Length1, D2of5Length2, DataMatrix, DataMatrixInverse, DecodeAimingPattern,
	DecodeDataPacketFormat, DecodeEvent, DecodeLEDBehavior, DecodeMirrorImages, DecodeSessionTimeout,
	DecodeUPCEANSupply, DecodeUPCEANSupplyAIMID, DecodingAutoexposure, DecodingIllumination, EAN13,
	EAN8, EAN8Extend, EscapedChar, ExposureTime, FixedGain, FrameRate, Fuzzy1DProcessing, GS1128,
	GS1128EmulMode, GS1Databar, GS1DatabarExpanded, GS1DatabarLimited, GS1DatabarLimitedSecurityLevel,
	HostCharacterTimeout, HostRTSLineState, HostSerialResponseTimeout, I2of5,
	I2of5CheckDigitVerification, I2of5Length1, I2of5Length2, ISBT128, ISBTConcatenation,
	ISBTConcatenationRedundancy, ISSNEAN, IlluminationBrightness, ImageBrightness,
	ImageCaptureAutoexposure, ImageCaptureIllumination, ImageContrastEnhancement, ImageCropping,
	ImageEdgeSharpening, ImageEnhancement, ImageFileFormatSelection, ImageFileMetaData,
	ImageResolution, ImageRotation, IntercharacterGapSize, InterpacketDelay, Inverse1D,
	JPEGImageOptions, JPEGQualityValue, JPEGSizeValue, JapanPostal, K3of5, LEDIllumination, LeftPixel,
	LockParameterScanning, LowLightMotionDetection, M2of5, M2of5CheckDigit, M2of5Length1, M2of5Length2,
	MSI, MSICheckDigit, MSICheckDigitAlgorithm, MSILength1, MSILength2, MacroPDFTransmit, Maxicode,
	MicroPDF417, MicroQR, MirroredImage, MobilePhoneDisplayMode, MultipacketOption, NOTISEditing,
	NetherlandsKIXCode, PDF417, PDFPrioritization, PDFPrioritizationTimeout, ParameterEvent,
	ParameterScanning, Parity, PicklistMode, PowerMode, PresentationModeFieldofView, QRCode, QRInverse,
	RedundancyLevel, RightPixel, SSIPrefix, SSISuffix1, SSISuffix2, ScanDataTransmissionFormat,
	SecurityLevel, SnapshotAimingPattern, SnapshotModeTimeout, SoftwareHandshaking, StopBits,
	SuppressPowerupBeeps, TargetVideoFrameSize, TimeDelaytoLowPowerMode,
	TimeoutBetweenDecodesDifferentSymbols, TimeoutBetweenDecodesSameSymbol, TopPixel,
	TransmitCode11CheckDigit, TransmitCode39CheckDigit, TransmitCodeIDCharacter,
	TransmitI2of5CheckDigit, TransmitM2of5CheckDigit, TransmitMSICheckDigit,
	TransmitMacroPDFControlHeader, TransmitNoRead, TransmitUKPostalCheckDigit, TransmitUPCACheckDigit,
	TransmitUPCE1CheckDigit, TransmitUPCECheckDigit, TransmitUSPostalCheckDigit, TriggerModes,
	TriopticCode39, UCCCouponExtendCode, UKPostal, UPCA, UPCAPreamble, UPCCompositeMode, UPCE, UPCE1,
	UPCE1Preamble, UPCEANSupplyRedundancy, UPCEPreamble, UPUFICSPostal, USPS4CB, USPlanet, USPostnet,
	UniqueBarCodeReporting, UnlockParameterScanning, UserParameterPassThrough, UserProgrammableSupply1,
	UserProgrammableSupply2, ValidateConcatenatedParameterBarCodes, VideoResolution, VideoViewFinder,
	VideoViewFinderImageSize, VisualDecodeIndicatorDecodeBlinkDuration,
	VisualDecodeIndicatorDecodeBlinks
}
