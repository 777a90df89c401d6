// Stand-in for the ThingMagic Mercury API (com.thingmagic), which no package registry serves.
package com.thingmagic.util;

import android.util.Log;

public class LoggerUtil {

    public static void error(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
