// Stand-in for the missing part of the LLRP toolkit (org.weldalia.ltk), written from the calls of the generated classes.
package org.weldalia.ltk.types;

/**
 * Marks an enumerated field type. The enumerations extend UnsignedByte and define their own
 * names and values.
 */
public interface LLRPEnumeration {
}
