/*
 * Stand-in for the missing part of the Embi reader SDK (com.dravevan.embidroid): InfoTrackingDevice.
 * Only the members the present code calls; it sends nothing.
 */
package com.dravevan.embidroid.services;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The task the SDK's main screen runs to report the device; this stand-in has nowhere to report
 * to and does nothing.
 */
public class InfoTrackingDevice extends AsyncTask<Void, Void, Void> {

	private final Context context;

	public InfoTrackingDevice(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
