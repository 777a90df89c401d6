/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner symbology ids (the ids are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.scan2d;

public enum Barcode2dType {
	AustralianPost('A'),
	AztecCode('B'),
	BritishPost('C'),
	CanadianPost('D'),
	ChinaPost('E'),
	Codabar('F'),
	CodablockF('G'),
	Code11('H'),
	Code128('I'),
	Code16K('J'),
	Code32('K'),
	Code39('L'),
	Code49('M'),
	Code93('N'),
	DataMatrix('O'),
	EAN13('P'),
	EAN8('Q'),
	ComCode('R'),
	EAN13CouponCode('S'),
	I2of5('T'),
	JapanesePost('U'),
	KixPost('V'),
	KoreaPost('W'),
	X2of5('X'),
	MaxiCode('Y'),
	MicroPDF417('Z'),
	MSI('a'),
	OCR('b'),
	PDF417('c'),
	PlanetCode('d'),
	PlesseyCode('e'),
	PosiCode('f'),
	Postnet('g'),
	QRCode('h'),
	RSS('i'),
	R2of5('j'),
	TLC39('k'),
	Telepen('l'),
	TriopticCode('m'),
	EAN128('n'),
	UPCA('o'),
	UPCE('p'),
	VeriCode('q');

	private final char mValue;

	Barcode2dType(char value) {
		mValue = value;
	}

	public char getCode() {
		return mValue;
	}

	public static Barcode2dType valueOf(char value) {
		for (Barcode2dType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
