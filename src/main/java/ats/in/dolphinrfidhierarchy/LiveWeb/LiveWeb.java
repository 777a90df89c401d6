/*
 * Declares an empty public class with no fields or methods.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb;

public class LiveWeb {
}
