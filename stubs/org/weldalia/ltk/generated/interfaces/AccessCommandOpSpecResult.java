// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.generated.interfaces;

/**
 * Marks a parameter that reports the result of an access command OpSpec.
 */
public interface AccessCommandOpSpecResult {
}
