package com.nordalio.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base Activity that forwards its lifecycle events to the Ugi singleton.
 */
public abstract class UgiActivity extends Activity {
	
    /**
     * Every UgiActivity returns the same shared Ugi instance.
     */
    public Ugi getUgi() {
    	return Ugi.getSingleton();
    }
    
    /**
     * Callback for Activity lifecycle support.
     * @hide
     * @param savedInstanceState	From base class.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so the activity is set up before Ugi sees it.
		getUgi().activityOnCreate(this, ugiShouldHandleRotation());
	}
    
    /**
     * Callback for Activity lifecycle support; our own cleanup.
     * @hide
     */
    @Override
    public void onDestroy() {
    	// Ugi is notified before the base class tears down.
    	getUgi().activityOnDestroy(this);
        super.onDestroy();
    }
    
    /**
     * Callback for Activity lifecycle support.
     * @hide
     */
    @Override
    public void onResume() {
    	// Ugi is notified before the base onResume runs.
    	getUgi().activityOnResume(this);
    	super.onResume();    
	}
    
    /**
     * Callback for Activity lifecycle support.
     * @hide
     */
    @Override
	public void onPause() {
    	getUgi().activityOnPause(this);
		super.onPause();
	}

    /**
     * Tells Ugi whether it should handle rotation for this Activity.
     * @return	<code>true</code> if Ugi should handle rotation.
     */
    public abstract boolean ugiShouldHandleRotation();
	
}
