/*
 * Declares an empty class with no fields or methods.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

public class ConnectWithSeverUploadDate {
}
