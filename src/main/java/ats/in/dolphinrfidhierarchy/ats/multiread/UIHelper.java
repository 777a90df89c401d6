/*
 * Static shortcuts for showing a toast, either with the short duration or with a length the caller
 * chooses.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.content.Context;
import android.widget.Toast;

public class UIHelper {

    public static void ToastMessage(final Context cont, final String msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload passes msg to Toast.makeText as a string resource ID, not as text.
     */
    public static void ToastMessage(final Context cont, final int msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The length goes straight to Toast, for example Toast.LENGTH_LONG.
     */
    public static void ToastMessage(final Context cont, final String msg, final int length) {
        Toast.makeText(cont, msg, length).show();
    }

}
