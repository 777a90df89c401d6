/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D symbol complex length option screen
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.scan2d911;

/**
 * Option screen for a symbology's complex length settings; it only shows the symbology's title.
 */
public class OptionSymbolComplexLength extends OptionSymbol {
}
