/*
 * Installs a native scanner library once per VERSION by copying a bundled asset into the app's
 * files directory. init records that directory in INTERNAL_PATH and compares the stored
 * "atlib_version" preference against VERSION, calling copyLib only when they differ and saving the
 * new version afterwards.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ATLib {
	    /**
	     * Changing this value makes the next init copy the library again.
	     */
	    private static final String VERSION = "1.06";
	    public static String INTERNAL_PATH = "";
	    /**
	     * Reads the asset prefix+".s" into a buffer sized by available(), using one read call, and
	     * writes it as prefix+".so". Any IOException becomes a RuntimeException, so init stops
	     * before the version is saved and the next init retries.
	     */
	    private static void copyLib(Context context, String lilb_prefix) {
	        String target_lib = lilb_prefix + ".s";
	        try {
	            InputStream is = context.getAssets().open(target_lib);
	            try {
	                int size = is.available();
	                byte[] buf = new byte[size];
	                is.read(buf);
	                FileOutputStream fos = context.openFileOutput(target_lib +"o", Context.MODE_WORLD_READABLE);
	                try {
	                    fos.write(buf);
	                } finally {
	                    fos.close();
	                }
	            } finally {
	                is.close();
	            }
	        } catch (IOException e) {
	        	 throw new RuntimeException(e);
	        }
	       
	    }
	    public static void init(Context context) {
	        String libname = "libat_scanner_jni";

	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	        INTERNAL_PATH = context.getFilesDir().getAbsolutePath();
	        System.out.println("INTERNAL_PATH::"+INTERNAL_PATH);
	        // The empty default makes the first run on a device always copy.
	        if (!VERSION.equals(preferences.getString("atlib_version", ""))) {
	            copyLib(context, libname);
	            Log.i("ATLib", "2 library files copied");
 	           
	            // The version is stored only after copyLib returned, and commit writes it
	            // synchronously.
	            SharedPreferences.Editor e = preferences.edit();
	            e.putString("atlib_version", VERSION);
	            e.commit();
	        }

	       
	    }
}
