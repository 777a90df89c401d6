/*
 * When the app's task is swiped away from recent apps, shows a toast, sends a fixed SMS text to a
 * fixed number through the default SmsManager, then stops itself.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

public class OnClearFromRecentService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("ClearFromRecentService", "Service Started");
		// The system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("ClearFromRecentService", "Service Destroyed");
		
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.e("ClearFromRecentService", "END");
		Toast.makeText(this, "app terminated", Toast.LENGTH_SHORT).show();
		
		SmsManager smgr = SmsManager.getDefault();
		smgr.sendTextMessage("00000000000", null, "app terminated", null, null);
		stopSelf();
	}
}
