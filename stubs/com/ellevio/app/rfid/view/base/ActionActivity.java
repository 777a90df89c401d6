/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): base activity of the reader screens
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.rfid.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.ATRfidReader;

/**
 * Base of the reader screens: holds the shared UHF reader, taken from ATRfidManager when the
 * screen is created. Subclasses start, stop and clear their own action.
 */
public abstract class ActionActivity extends FragmentActivity implements View.OnClickListener {

	protected ATRfidReader mReader;

	/** Sound ids the subclasses load and play. */
	protected int success1;
	protected int success2;
	protected int success3;
	protected int success4;
	protected int success5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReader = ATRfidManager.getInstance();
	}

	/** The screens' buttons report here; a screen handles the ones it has. */
	@Override
	public void onClick(View v) {
	}

	protected abstract void startAction();

	protected abstract void stopAction();

	protected abstract void clear();
}
