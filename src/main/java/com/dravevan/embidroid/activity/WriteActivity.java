package com.dravevan.embidroid.activity;

import android.os.Bundle;

import com.dravevan.embidroid.R;

/**
 * This {@link Activity} is called when the user clicks on the writer button on the main screen
 * 
 */
public class WriteActivity extends EmbiDroidActivity {

	/**
	 * Initialization of the platform
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// It only inflates activity_write; this screen has no behaviour of its own.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		
	}
	
	}
