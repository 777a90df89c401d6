package com.dravevan.embidroid.activity;

import android.util.Log;

public class ReaderActivity extends EmbiDroidActivity {
	
	/**
	 * Used for SGTIN reader  
	 * (override in child)
	 */
	public void onMessageSgtinReceived(String[] data){
		// This is reached only when a subclass does not override this method.
		Log.e("ReaderActivity", "I should be overridden!!!");
	}
	
}
