/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): Jni.
 * Only the members the present code calls; there is no native library.
 */
package com.nordalio.api;

import android.media.AudioManager;
import android.util.Log;

public class Jni {

    /**
     * Set when the Ugi singleton is created.
     */
    public static AudioManager audioManager;

    public static void log(String message) {
        Log.i("Ugi", message);
    }
}
