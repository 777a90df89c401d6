/*
 * Runs on a background thread and sends ISO 18000-6C inventory commands through the application
 * singleton again and again until a tag is counted. It then plays a read sound, may put the reader
 * to sleep, and returns the tag id with its spaces removed. The caller's activity supplies the
 * context for both the sound and the shared preferences that setPowerState reads, and
 * setPowerState runs only after the loop ends.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_Iso18k6cTagAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_PwrMgt;

class ReadTagActiveBluetooth extends AsyncTask <String,String,String>{

    private DolphinLiteApplication mUsbCommunicationApp = DolphinLiteApplication.getInstance();
	Activity curActivity = null;
	boolean flag = false;
	String lastTagId;
	private BluetoothAdapter mBluetoothAdapter = null;
	
     public ReadTagActiveBluetooth(Activity activity) {         
    	 curActivity = activity;
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        
    }
	
	
	@Override
	protected String doInBackground(String... args0) {

		String tagId = null;
		boolean reading = true;

		// keep running inventories until at least one tag is seen
		while (reading) 
		{
			// A new inventory command is built for each attempt; when setCmd returns false the
			// loop simply tries again.
			CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory inventory = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(
					mUsbCommunicationApp);

			if (inventory
					.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory)) 
			{

				tagId = inventory.getTagId();

				// lastTagId keeps the id as reported, spaces included, while tagId is stripped, so
				// "E2 00 1A" becomes "E2001A".
				lastTagId = inventory.getTagId();
				tagId = tagId.replaceAll(" ", "").trim();
				if (inventory.getTagNumber() > 0) {

					reading = false;
					MediaPlayer mp = MediaPlayer.create(curActivity,R.raw.tag_read);
					// Each successful read creates its own player, so the player releases itself
					// when playback ends.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
					mp.start();
				}

			}

		}
		
		setPowerState();
		return tagId;
	
	}

	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
       }
	
		private void setPowerState()
		{

			CMD_PwrMgt.RFID_PowerEnterPowerState cmd_EnterPwrState = new CMD_PwrMgt.RFID_PowerEnterPowerState(mUsbCommunicationApp);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(curActivity.getApplicationContext());
			// Sleep is entered only when "cfg_sleep_mode" is true; otherwise no power command is
			// sent.
			boolean sleep_mode = prefs.getBoolean("cfg_sleep_mode", false);
			if(sleep_mode) {   
			final CMD_PwrMgt.PowerState cmd = CMD_PwrMgt.PowerState.Sleep;
			cmd_EnterPwrState.setCmd(cmd);          
			}
		
		}
}
