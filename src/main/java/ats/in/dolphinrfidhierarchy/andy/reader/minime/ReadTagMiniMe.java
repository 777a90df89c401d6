package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;

/**
 * Reads one tag ID in the background and returns it with spaces removed; it keeps retrying until
 * the reader reports at least one tag, or gives null once the task is cancelled or its screen
 * is destroyed.
 */
public class ReadTagMiniMe extends AsyncTask<String, String, String> {
	private DolphinLiteApplication mUsbCommunicationApp = DolphinLiteApplication.getInstance();
	Activity curActivity = null;
	String tt;
	public ReadTagMiniMe(Activity curActivity) {
		this.curActivity =curActivity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		
		String s = null;
		boolean bStartAgain = true;
		// The loop ends after a successful inventory that reports a tag, or with no tag (null)
		// when the task is cancelled or its screen is destroyed. A failed command or a zero tag
		// count just retries.
		while (bStartAgain && !isCancelled() && !curActivity.isDestroyed()) {
			CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory mCMDInventory = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(
					mUsbCommunicationApp);
			if (mCMDInventory.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory)) {
				s = mCMDInventory.getTagId();
				tt = s;
				s = s.replaceAll(" ", "");
				if (mCMDInventory.getTagNumber() > 0) {
					s = s.trim();
					bStartAgain = false;
					MediaPlayer tagSound = MediaPlayer.create(curActivity, R.raw.tag_read);
					tagSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					tagSound.start(); // start media
				}
			}
		}
		// The reader is put to sleep only when the cfg_sleep_mode preference is true; it defaults
		// to false.
		setPowerState();
		return bStartAgain ? null : s;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
	
	private void setPowerState() {
		CMD_PwrMgt.RFID_PowerEnterPowerState mPowerState = new CMD_PwrMgt.RFID_PowerEnterPowerState(
				mUsbCommunicationApp);

		SharedPreferences mSharedpref = PreferenceManager.getDefaultSharedPreferences(curActivity
				.getApplicationContext());
		boolean sleep_mode = mSharedpref.getBoolean("cfg_sleep_mode", false);
		if (sleep_mode) {
			mPowerState.setCmd(CMD_PwrMgt.PowerState.Sleep);
		}
	}

}
