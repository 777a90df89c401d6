/*
 * Stand-in for the missing part of the Embi reader SDK (com.dravevan.embidroid): EmbiDroidActivity,
 * the base of its screens. Only what its subclasses use.
 */
package com.dravevan.embidroid.activity;

import android.app.Activity;

/**
 * The common base of the SDK's screens.
 */
public class EmbiDroidActivity extends Activity {

	/**
	 * Leaves this screen for the main one. Screens that save state first override it.
	 */
	public void startMainActivity() {
		finish();
	}
}
