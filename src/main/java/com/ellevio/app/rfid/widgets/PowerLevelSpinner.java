/*
 * Declares a class that has no fields, constructors or methods.
 */
package com.ellevio.app.rfid.widgets;

public class PowerLevelSpinner {
}
