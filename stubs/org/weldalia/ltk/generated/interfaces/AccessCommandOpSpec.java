// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.generated.interfaces;

/**
 * Marks a parameter that can stand as an OpSpec of an access command.
 */
public interface AccessCommandOpSpec {
}
