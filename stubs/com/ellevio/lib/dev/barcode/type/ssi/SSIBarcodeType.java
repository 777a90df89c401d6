/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSIBarcodeType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSIBarcodeType {
	Code39((byte) 0x00),
	Code39FullASCII((byte) 0x01),
	Codabar((byte) 0x02),
	Code128((byte) 0x03),
	D2of5((byte) 0x04),
	IATA((byte) 0x05),
	I2of5((byte) 0x06),
	Code93((byte) 0x07),
	UPCA((byte) 0x08),
	UPCA_2((byte) 0x09),
	UPCA_5((byte) 0x0A),
	UPCE((byte) 0x0B),
	UPCE1((byte) 0x0C),
	UPCE_2((byte) 0x0D),
	UPCE1_2((byte) 0x0E),
	UPCE_5((byte) 0x0F),
	UPCE1_5((byte) 0x10),
	EAN8((byte) 0x11),
	EAN8_2((byte) 0x12),
	EAN8_5((byte) 0x13),
	EAN13((byte) 0x14),
	EAN13_2((byte) 0x15),
	EAN13_5((byte) 0x16),
	Code11((byte) 0x17),
	MSI((byte) 0x18),
	EAN128((byte) 0x19),
	PDF417((byte) 0x1A),
	TriopticCode39((byte) 0x1B),
	BooklandEAN((byte) 0x1C),
	CouponCode((byte) 0x1D),
	ISBT128((byte) 0x1E),
	MicroPDF((byte) 0x1F),
	DataMatrix((byte) 0x20),
	QRCode((byte) 0x21),
	Postnet((byte) 0x22),
	Planet((byte) 0x23),
	Code32((byte) 0x24),
	ISBT128Concat((byte) 0x25),
	PostalJapan((byte) 0x26),
	PostalAustralia((byte) 0x27),
	PostalDutch((byte) 0x28),
	Maxicode((byte) 0x29),
	PostbarCA((byte) 0x2A),
	PostalUK((byte) 0x2B),
	MacroPDF417((byte) 0x2C),
	RSS14((byte) 0x2D),
	RSSLimited((byte) 0x2E),
	RSSExpanded((byte) 0x2F),
	ParameterFNC3((byte) 0x30),
	ScanletWebcode((byte) 0x31),
	CCA_EAN128((byte) 0x32),
	CCA_EAN13((byte) 0x33),
	CCA_EAN8((byte) 0x34),
	CCA_RSSExpanded((byte) 0x35),
	CCA_RSSLimited((byte) 0x36),
	CCA_RSS14((byte) 0x37),
	CCA_UPCA((byte) 0x38),
	CCA_UPCE((byte) 0x39),
	CCC_EAN128((byte) 0x3A),
	CCB_EAN128((byte) 0x3B),
	CCB_EAN13((byte) 0x3C),
	CCB_EAN8((byte) 0x3D),
	CCB_RSSExpanded((byte) 0x3E),
	CCB_RSSLimited((byte) 0x3F),
	CCB_RSS14((byte) 0x40),
	CCB_UPCA((byte) 0x41),
	CCB_UPCE((byte) 0x42),
	TLC39((byte) 0x43),
	MultipacketFormat((byte) 0x44),
	MacroMicroPDF((byte) 0x45);

	private final byte mValue;

	SSIBarcodeType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIBarcodeType valueOf(byte value) {
		for (SSIBarcodeType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
