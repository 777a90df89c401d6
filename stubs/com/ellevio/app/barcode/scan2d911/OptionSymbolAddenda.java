/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D symbol addenda option screen
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.scan2d911;

/**
 * Option screen for a symbology's addenda settings; it only shows the symbology's title.
 */
public class OptionSymbolAddenda extends OptionSymbol {
}
