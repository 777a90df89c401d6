// Stand-in for Icepick (icepick), which no reachable package registry serves.
// Icepick saves and restores the fields a class marks @State, through code its annotation
// processor generates. No class of the app marks a field @State, so, as with the real library,
// there is nothing to write to or read from the Bundle.
package icepick;

import android.os.Bundle;

public class Icepick {

    public static <T> void saveInstanceState(T target, Bundle state) {
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
    }
}
