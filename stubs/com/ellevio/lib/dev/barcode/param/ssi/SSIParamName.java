/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI parameter names
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.param.ssi;

/**
 * SSI parameter numbers. The numbers here are placeholders, one byte each; the scanner's own
 * numbering is not rebuilt.
 */
public enum SSIParamName {
	BeeperVolume((byte) 0x01),
	BeeperTone((byte) 0x02),
	BeeperFrequencyAdjustment((byte) 0x03),
	LaserOnTime((byte) 0x04),
	AimDuration((byte) 0x05),
	TimeoutBetweenSameSymbol((byte) 0x06),
	HostSerialResponseTimeout((byte) 0x07),
	ScanAngle((byte) 0x08),
	PowerMode((byte) 0x09),
	TriggerMode((byte) 0x0A),
	BeepAfterGoodDecode((byte) 0x0B),
	TransmitNoReadMessage((byte) 0x0C),
	ParameterScanning((byte) 0x0D),
	BidirectionalRedundancy((byte) 0x0E),
	UPC_A((byte) 0x0F),
	UPC_E((byte) 0x10),
	UPC_E1((byte) 0x11),
	EAN_8((byte) 0x12),
	EAN_13((byte) 0x13),
	Bookland_EAN((byte) 0x14),
	Transmit_UPC_A_CheckDigit((byte) 0x15),
	Transmit_UPC_E_CheckDigit((byte) 0x16),
	Transmit_UPC_E1_CheckDigit((byte) 0x17),
	Convert_UPC_E_To_A((byte) 0x18),
	Convert_UPC_E1_To_A((byte) 0x19),
	EAN_8_ZeroExtend((byte) 0x1A),
	Convert_EAN_8_To_EAN_13_Type((byte) 0x1B),
	UCC_CouponExtendedCode((byte) 0x1C),
	Code128((byte) 0x1D),
	UCC_EAN_128((byte) 0x1E),
	ISBT128((byte) 0x1F),
	Code39((byte) 0x20),
	Trioptic_Code39((byte) 0x21),
	Convert_Code39_To_Code32((byte) 0x22),
	Code32_Prefix((byte) 0x23),
	Code39_CheckDigitVerification((byte) 0x24),
	Transmit_Code39_CheckDigit((byte) 0x25),
	Code39_Full_ASCII_Conversion((byte) 0x26),
	Code93((byte) 0x27),
	Code11((byte) 0x28),
	Transmit_Code11_CheckDigit((byte) 0x29),
	I2of5((byte) 0x2A),
	Transmit_I2of5_CheckDigit((byte) 0x2B),
	Convert_I2of5_To_EAN_13((byte) 0x2C),
	D2of5((byte) 0x2D),
	Ch2of5((byte) 0x2E),
	Codabar((byte) 0x2F),
	CLSI_Editing((byte) 0x30),
	NOTIS_Editing((byte) 0x31),
	MSI((byte) 0x32),
	Transmit_MSI_CheckDigit((byte) 0x33),
	RSS_14((byte) 0x34),
	RSS_Limited((byte) 0x35),
	RSS_Expanded((byte) 0x36),
	SoftwareHandshaking((byte) 0x37),
	DecodeEvent((byte) 0x38),
	BootUpEvent((byte) 0x39),
	ParameterEvent((byte) 0x3A),
	Matrix2of5((byte) 0x3B),
	Matrix2of5_Check_Digit((byte) 0x3C),
	Transmit_Matrix2of5_Check_Digit((byte) 0x3D),
	Korea_3of5((byte) 0x3E),
	US_Postnet((byte) 0x3F),
	US_Planet((byte) 0x40),
	Transmit_UK_Postal_Check_Digit((byte) 0x41),
	Japan_Postal((byte) 0x42),
	Australia_Post((byte) 0x43),
	Netherlands_KIX_Code((byte) 0x44),
	USPS_4CB_OneCode_Inteligent_Mail((byte) 0x45),
	UPU_FICS_Postral((byte) 0x46),
	ISSN_EAN((byte) 0x47),
	ISBT_Concatenation((byte) 0x48),
	Check_ISBT_Table((byte) 0x49),
	Composite_CC_C((byte) 0x4A),
	Composite_CC_AB((byte) 0x4B),
	Composite_TLC_39((byte) 0x4C),
	GS1_128_Emulation_Mode_for_Composite_Codes((byte) 0x4D),
	PDF417((byte) 0x4E),
	MicroPDF417((byte) 0x4F),
	Code128_Emulation((byte) 0x50),
	Data_Matrix((byte) 0x51),
	Maxicode((byte) 0x52),
	QRCode((byte) 0x53),
	MicroQR((byte) 0x54),
	Aztec((byte) 0x55),
	LinearCodeTypeSecurityLevels((byte) 0x56),
	Decode_UPC_EAN_Supplementals((byte) 0x57),
	Decode_UPC_EAN_SupplementalRedundancy((byte) 0x58),
	Code39_Length_Min((byte) 0x59),
	Code39_Length_Max((byte) 0x5A),
	Code93_Length_Min((byte) 0x5B),
	Code93_Length_Max((byte) 0x5C),
	Code11_Length_Min((byte) 0x5D),
	Code11_Length_Max((byte) 0x5E),
	I2of5_Length_Min((byte) 0x5F),
	I2of5_Length_Max((byte) 0x60),
	D2of5_Length_Min((byte) 0x61),
	D2of5_Length_Max((byte) 0x62),
	Codabar_Length_Min((byte) 0x63),
	Codabar_Length_Max((byte) 0x64),
	MSI_Length_Min((byte) 0x65),
	MSI_Length_Max((byte) 0x66),
	Prefix((byte) 0x67),
	Suffix1((byte) 0x68),
	Suffix2((byte) 0x69),
	BaudRate((byte) 0x6A),
	Parity((byte) 0x6B),
	DecodeDataPacketFormat((byte) 0x6C),
	StopBitSelect((byte) 0x6D),
	InterchracterDelay((byte) 0x6E),
	Matrix2of5_Length_Min((byte) 0x6F),
	Matrix2of5_Length_Max((byte) 0x70),
	Inverse_1D((byte) 0x71),
	Australia_Post_Format((byte) 0x72),
	RSS_Limited_Security_Level((byte) 0x73),
	Code128_Length_Min((byte) 0x74),
	Code128_Length_Max((byte) 0x75),
	ISBT_Concatenation_Redundancy((byte) 0x76),
	UPC_Composite_Mode((byte) 0x77),
	Composite_Beep_Mode((byte) 0x78),
	Data_Matrix_Inverse((byte) 0x79),
	Decode_Mirror_Image((byte) 0x7A),
	QR_Inverse((byte) 0x7B),
	Aztec_Inverse((byte) 0x7C),
	UPC_A_Preamble((byte) 0x7D),
	UPC_E_Preamble((byte) 0x7E),
	UPC_E1_Preamble((byte) 0x7F),
	UPC_EAN_SecurityLevel((byte) 0x80),
	Code11_CheckDigitVerification((byte) 0x81),
	I2of5_CheckDigitVerification((byte) 0x82),
	MSI_CheckDigit((byte) 0x83),
	MSI_CheckDigitAlgorithm((byte) 0x84),
	TransmitCodeIDCharacter((byte) 0x85),
	ScanDataTransmissionFormat((byte) 0x86),
	HostCharacterTimeout((byte) 0x87);

	private final byte mCode;

	SSIParamName(byte code) {
		mCode = code;
	}

	public byte[] toBytes() {
		return new byte[] { mCode };
	}

	public static SSIParamName valueOf(byte[] buffer, int offset) {
		if (buffer == null || offset < 0 || offset >= buffer.length)
			return null;
		for (SSIParamName item : values()) {
			if (item.mCode == buffer[offset])
				return item;
		}
		return null;
	}
}
