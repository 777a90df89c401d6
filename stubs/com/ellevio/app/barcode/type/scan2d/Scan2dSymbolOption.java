/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D symbol options
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.type.scan2d;

public enum Scan2dSymbolOption {
	AztecCode,
	ChinaPost,
	Codabar,
	CodablockF,
	Code11,
	Code128,
	Code16K,
	Code39,
	Code49,
	Code93,
	Matrix,
	EAN13,
	EAN8,
	ComCode,
	I2of5,
	KoreaPost,
	X2of5,
	MaxiCode,
	MicroPDF,
	MSI,
	OCR,
	PDF417,
	Planet,
	PlesseyCode,
	PosiCode,
	Postnet,
	QRCode,
	RSSExp,
	A2of5,
	R2of5,
	Telepen,
	UPCA,
	UPCE0;
}
