package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries DownloadService's results back to the screen that started the download. The screen
 * registers itself with setReceiver; results sent while none is set are dropped.
 */
public class DownloadResultReceiver extends ResultReceiver {
	private Receiver mReceiver;

	public DownloadResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}

	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}
}
