// Stand-in for the Speedata UHF library (com.speedata.libuhf), which no package registry serves.
// Hands out the service of the built-in UHF module. This build has no such module, so
// getUHFService fails the way the app handles a missing module.
package com.speedata.libuhf;

import android.content.Context;

public class UHFManager {

    private static int stipulationLevel;

    public static void setStipulationLevel(int level) {
        stipulationLevel = level;
    }

    public static IUHFService getUHFService(Context context) {
        throw new IllegalStateException("UHF module does not exist");
    }
}
