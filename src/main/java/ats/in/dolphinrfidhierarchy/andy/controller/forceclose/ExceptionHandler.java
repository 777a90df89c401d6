package ats.in.dolphinrfidhierarchy.andy.controller.forceclose;

import android.app.Activity;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handler for uncaught exceptions, installed process-wide by the screens with
 * Thread.setDefaultUncaughtExceptionHandler. It writes the stack trace to the Android log and
 * to the app's log file, then ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ExceptionHandler";

	/** The screen that installed this handler; its class names the crash in the log file. */
	private final Activity myContext;

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Log.e(TAG, "Uncaught exception on thread " + thread.getName() + " (installed by "
				+ myContext.getClass().getName() + ")", exception);
		try {
			// Logger writes to Log.txt only when external storage is writable.
			Logger.getLogger().appendLog(myContext.getClass(), "FORCE CLOSE: " + stackTrace.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
