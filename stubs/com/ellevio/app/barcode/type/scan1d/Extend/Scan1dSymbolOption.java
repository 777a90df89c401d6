/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 1D symbol options
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.type.scan1d.Extend;

public enum Scan1dSymbolOption {
	UpcEan,
	Code128,
	Code39,
	Code93,
	Code11,
	I2of5,
	D2of5,
	Ch2of5,
	Codabar,
	Msi,
	Aztec,
	Data_Matrix,
	Maxicode,
	MicroPDF417,
	MicroQR,
	PDF417,
	QRCode,
	Matrix2of5,
	Korea_3of5,
	US_Postnet,
	US_Planet,
	Japan_Postal,
	Australia_Post,
	Netherlands_KIX_Code,
	USPS_4CB_OneCode_Inteligent_Mail,
	UPU_FICS_Postral,
	Composite,
	ISSN_EAN;

	/** The shown name: the constant's name with underscores as spaces. */
	public String getName() {
		return name().replace('_', ' ');
	}
}
