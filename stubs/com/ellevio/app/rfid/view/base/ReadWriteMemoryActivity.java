/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): base activity of the memory read/write screens
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.rfid.view.base;

import android.view.View;

/**
 * Base of the memory read/write screens; the screen handles its own button clicks.
 */
public abstract class ReadWriteMemoryActivity extends ActionActivity {
}
