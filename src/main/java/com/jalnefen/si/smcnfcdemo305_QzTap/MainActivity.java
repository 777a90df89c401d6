/*
 * Drives an external NFC reader through the SmcNfcDevice305 library from one screen. The options
 * menu picks an operation, and one button either starts it or cancels the one in progress. Results
 * come back as Handler messages and are shown in toasts, with Ultralight reads also filling the
 * page fields. A click validates the hex input fields, arms a countdown and calls the matching
 * start method. The library's reply, the countdown reaching zero on the background tick thread, or
 * a second click each clear runNfcDevice and restore the button label. The music stream is forced
 * to maximum while the activity lives and is set back in onDestroy.
 */
package com.jalnefen.si.smcnfcdemo305_QzTap;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnefen.si.smcnfclib.MsgGetBatteryValue;
import com.jalnefen.si.smcnfclib.MsgReaderCheckTagABKey;
import com.jalnefen.si.smcnfclib.MsgReaderGetTagUID;
import com.jalnefen.si.smcnfclib.MsgReaderReadTagData;
import com.jalnefen.si.smcnfclib.MsgReaderReadTagSectorData;
import com.jalnefen.si.smcnfclib.MsgReaderReadUltralight;
import com.jalnefen.si.smcnfclib.MsgReaderSetTagABKey;
import com.jalnefen.si.smcnfclib.MsgReaderWriteTagData;
import com.jalnefen.si.smcnfclib.MsgReaderWriteTagSectorData;
import com.jalnefen.si.smcnfclib.MsgReaderWriteUltralight;
import com.jalnefen.si.smcnfclib.MsgRunIrDevice;
import com.jalnefen.si.smcnfclib.MsgTagCheckABKey;
import com.jalnefen.si.smcnfclib.MsgTagReadData;
import com.jalnefen.si.smcnfclib.MsgTagReadSectorData;
import com.jalnefen.si.smcnfclib.MsgTagSetABKey;
import com.jalnefen.si.smcnfclib.MsgTagUID;
import com.jalnefen.si.smcnfclib.MsgTagWriteData;
import com.jalnefen.si.smcnfclib.MsgTagWriteSectorData;
import com.jalnefen.si.smcnfclib.SmcNfcDevice305;

public class MainActivity extends Activity implements Runnable {
	/**
	 * Descending thresholds for ConvertBatteryValue: the index of the first entry the raw reading
	 * reaches sets the voltage in tenths.
	 */
	private static final int[] batteryValueTable = {
		159,156,152,148,144,140,137,133,129,127
	};
	
	
	/**
	 * Serves two purposes: it is the tick period in milliseconds in run(), and it is the
	 * Message.what that marks a tick in mHandler.
	 */
	public static final int	MESSAGE_UPDATE_TIMEOUT			= 100;
	/**
	 * Counted in ticks of MESSAGE_UPDATE_TIMEOUT, so 300 ticks of 100 ms gives a 30-second limit
	 * before the handler stops the command.
	 */
	public static final int	COMMAND_TIMEOUT				= 30 * 10;

	/**
	 * Values stored in nfcFunctionIndex by onOptionsItemSelected and switched on in ClickEvent.
	 * They are not the Message.what codes the results arrive with.
	 */
	public static final int FUNC_INDEX_TAG_GET_UID			= 0;
	public static final int FUNC_INDEX_TAG_SET_ABKEY		= 1;
	public static final int FUNC_INDEX_TAG_CHECK_ABKEY		= 2;
	public static final int FUNC_INDEX_TAG_WRITE_DATA		= 3;
	public static final int FUNC_INDEX_TAG_READ_DATA		= 4;
	public static final int FUNC_INDEX_TAG_READ_SECTOR_DATA	= 5;
	public static final int FUNC_INDEX_TAG_WRITE_SECTOR_DATA= 6;

	public static final int FUNC_INDEX_READER_GET_TAG_UID		= 8;
	public static final int FUNC_INDEX_READER_WRITE_TAG_DATA	= 9;
	public static final int FUNC_INDEX_READER_READ_TAG_DATA		= 10;
	public static final int FUNC_INDEX_READER_SET_TAG_AB_KEY	= 11;
	public static final int FUNC_INDEX_READER_CHECK_TAG_AB_KEY	= 12;

	public static final int FUNC_INDEX_READER_READ_TAG_SECTOR_DATA	= 13;
	public static final int FUNC_INDEX_READER_WRITE_TAG_SECTOR_DATA	= 14;
	public static final int FUNC_INDEX_READER_WRITE_ULTRALIGHT	= 16;
	public static final int FUNC_INDEX_READER_READ_ULTRALIGHT	= 17;

	public static final int FUNC_INDEX_GET_BATTERY_VALUE		= 18;
	
	public static final int FUNC_INDEX_TEST_IR_DEVICE			= 19;

	
	private SmcNfcDevice305 mNfcDevice;
	
	/**
	 * Page position and length of the last Ultralight read request. The result handler uses them
	 * to place the returned pages, and the defaults 4 and 12 cover the page 4 to 15 fields.
	 */
	private byte mPagePosition = 4;
	private byte mPageLength = 12;

	private HeadsetPlugReceiver headsetPlugReceiver;
	private byte[] mMsgData0;
	private byte[] mMsgData1;
	private byte[] mMsgData2;
	private int mNo;
	/**
	 * Three 16-byte blocks from the data fields, laid end to end by GetAllViewData for the
	 * sector-write calls.
	 */
	private byte[] mSectorData = new byte[48];
	/**
	 * Indexed by Ultralight page number so read results can pick a field directly. Slots 0 to 3
	 * are aliased to the page-4 field in onCreate.
	 */
	private EditText etPage[] = new EditText[16];

	private EditText etUltralightUID;
	private EditText etPagePosition;
	private EditText etPageLength;
	private EditText etPage4, etPage5, etPage6, etPage7;
	private EditText etPage8, etPage9, etPage10, etPage11;
	private EditText etPage12, etPage13, etPage14, etPage15;
	private EditText etMsgData0;
	private EditText etMsgData1;
	private EditText etMsgData2;
	private EditText etNo;
	private EditText etFreqHigh, etFreqLow;
	private Button btnDoNfcFunction;
	
	/**
	 * True from a successful start click until a result message, the countdown reaching zero, or a
	 * cancel click.
	 */
	private boolean runNfcDevice = false;
	private int nfcFunctionIndex;
	private int threadID;
	private int mFskType;
	
	private View layoutUltralight; // ultralight
	private View layoutMsgData0, layoutMsgData1, layoutMsgData2;
	private View layoutNo;

	/**
	 * Label restored on the button whenever a command ends, since the button shows the countdown
	 * while one runs.
	 */
	private String backupButtonText;
	/**
	 * Remaining ticks for the running command. It is decremented only on the UI thread, by the
	 * tick handler.
	 */
	private int timeoutCount = 0;
	
	private int maxMusicVolume = 0;
	private int lastMusicVolume;
	private AudioManager audioMa;
	
	View.OnClickListener clickEvent;
	private Vibrator mVibrator01;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		getResources().getString(R.string.app_name);
		
		etMsgData0 = (EditText)findViewById(R.id.editTextMsgData0);
		etMsgData1 = (EditText)findViewById(R.id.editTextMsgData1);
		etMsgData2 = (EditText)findViewById(R.id.editTextMsgData2);
		etNo = (EditText)findViewById(R.id.editTextNo);
				
		btnDoNfcFunction = (Button)findViewById(R.id.buttonDoNfcFunction);
		
		clickEvent = new ClickEvent();
		
		btnDoNfcFunction.setOnClickListener(clickEvent);
		
		audioMa = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Saves the current music volume so onDestroy can restore it after it is forced to the
		// maximum here.
		lastMusicVolume = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxMusicVolume = audioMa.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);
		
		layoutUltralight = findViewById(R.id.layoutUltralight);
		layoutMsgData0 = findViewById(R.id.layoutMsgData0);
		layoutMsgData1 = findViewById(R.id.layoutMsgData1);
		layoutMsgData2 = findViewById(R.id.layoutMsgData2);
		layoutNo = findViewById(R.id.layoutNo);
				
		etPagePosition = (EditText)findViewById(R.id.editTextPagePosition);
		etPageLength = (EditText)findViewById(R.id.editTextPageLength);
		
		etUltralightUID = (EditText)findViewById(R.id.editTextUltraLightUID);
		
		etPage4 = (EditText)findViewById(R.id.editTextPage4);
		etPage5 = (EditText)findViewById(R.id.editTextPage5);
		etPage6 = (EditText)findViewById(R.id.editTextPage6);
		etPage7 = (EditText)findViewById(R.id.editTextPage7);
		etPage8 = (EditText)findViewById(R.id.editTextPage8);
		etPage9 = (EditText)findViewById(R.id.editTextPage9);
		etPage10 = (EditText)findViewById(R.id.editTextPage10);
		etPage11 = (EditText)findViewById(R.id.editTextPage11);
		etPage12 = (EditText)findViewById(R.id.editTextPage12);
		etPage13 = (EditText)findViewById(R.id.editTextPage13);
		etPage14 = (EditText)findViewById(R.id.editTextPage14);
		etPage15 = (EditText)findViewById(R.id.editTextPage15);

		etPage[4] = etPage4;
		etPage[5] = etPage5;
		etPage[6] = etPage6;
		etPage[7] = etPage7;
		etPage[8] = etPage8;
		etPage[9] = etPage9;
		etPage[10] = etPage10;
		etPage[11] = etPage11;
		etPage[12] = etPage12;
		etPage[13] = etPage13;
		etPage[14] = etPage14;
		etPage[15] = etPage15;
		
		// Any page index below 4 maps to the page-4 field, so a read that starts below page 4
		// writes those pages into the same field, and the last one written stays visible.
		etPage[3] = etPage[2] = etPage[1] = etPage[0] = etPage4;
		
		registerHeadsetPlugReceiver();
		
		mVibrator01 = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);   
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Matches the initial nfcFunctionIndex of FUNC_INDEX_TAG_GET_UID, which needs no data
		// panels, so every panel starts hidden.
		backupButtonText = getResources().getString(R.string.tag_get_uid);
		btnDoNfcFunction.setText(backupButtonText);
		nfcFunctionIndex = FUNC_INDEX_TAG_GET_UID;

		layoutUltralight.setVisibility(View.GONE);
		layoutMsgData0.setVisibility(View.GONE);
		layoutMsgData1.setVisibility(View.GONE);
		layoutMsgData2.setVisibility(View.GONE);
		layoutNo.setVisibility(View.GONE);
		
		// Starts the tick thread that posts MESSAGE_UPDATE_TIMEOUT to mHandler every 100 ms for
		// the countdown.
		Thread t = new Thread(this);
		t.start();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	
	@Override
	protected void onResume() {
		// Fetches the shared device instance and points its result messages at this activity's
		// handler on each resume.
		mNfcDevice = SmcNfcDevice305.getInstance();
		mNfcDevice.setHandler(mHandler);

		super.onResume();
	}
	

	@Override
	protected void onPause() {
		// Releases the device only while a command is running. Idle pauses leave it alone.
		if(runNfcDevice) mNfcDevice.relesetDevice();
		
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(headsetPlugReceiver);

		// Puts back the music volume saved in onCreate before the process is ended.
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, lastMusicVolume, 0);
		Process.killProcess(Process.myPid());

		finish();
		
		super.onDestroy();
	}
	
	
	/**
	 * Listens for headset plug broadcasts. The receiver is unregistered in onDestroy.
	 */
	private void registerHeadsetPlugReceiver() {
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);

		registerReceiver(headsetPlugReceiver, filter);
	}

	
	private boolean CheckHeadsetState() {
		Toast viewToast;
		
		if(headsetPlugReceiver.getConnectState()) {
			audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);
			
			if(mNfcDevice.CheckNfcDevice()) {
				return true;				
			}
			
			audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);
			
			if(mNfcDevice.CheckNfcDevice()) {
				return true;				
			}
			
			viewToast = Toast.makeText(getApplicationContext(), "NFC device is ready", Toast.LENGTH_SHORT);
			viewToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			viewToast.show();

			return false;
		}
		else {
		    viewToast = Toast.makeText(getApplicationContext(), "Please plug in NFC device", Toast.LENGTH_SHORT);
		    viewToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			viewToast.show();

			return false;
		}
	}

	
	/**
	 * Shows the message centred on screen with an "Error:" prefix. Input validation uses it to
	 * report why a start was refused.
	 */
	private void ShowErrorToast(String errMsg) {
	    Toast viewToast = Toast.makeText(getApplicationContext(), "Error:" + errMsg, Toast.LENGTH_SHORT);
	    viewToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		viewToast.show();		
	}

	
	/**
	 * Converts pairs of hex characters into bytes, giving length/2 bytes. A trailing odd character
	 * is dropped, so "1A2" gives the single byte 0x1A. A pair that fails to parse makes the whole
	 * result null.
	 */
	private byte[] HexStringToByteArray(String s) {
		byte b[] = new byte[s.length() / 2];
		int idx = 0;
		int i;
		
		for(i = 0; i < s.length() - 1; i += 2) {
			String sub = s.substring(i, i + 2);
			
			try {
				// Parsing as a short and then narrowing lets pairs above 7F, such as "FF", become
				// negative bytes instead of failing.
				b[idx] = (byte) Short.parseShort(sub, 16);
			}
			catch(NumberFormatException e) {
				e.printStackTrace();
				return null;
			}

			idx++;
		}
		
		return b;
	}
	

	/**
	 * Runs before every command regardless of which panels are visible, so the hidden fields must
	 * still hold valid values. Each data field must be exactly 32 hex characters, which is 16
	 * bytes. The block number must be exactly two hex characters, so "0A" gives 10. Returns false
	 * after showing a toast on the first failure.
	 */
	private boolean GetAllViewData() {
		String num_str;
		
		// Check message data.
		num_str = etMsgData0.getText().toString();
		
		if(num_str.length() != 32) {
			ShowErrorToast("Data0 length isn't 16byte");
			return false;
			}
			
		mMsgData0 = HexStringToByteArray(num_str);
				
		if(mMsgData0 == null) {
			ShowErrorToast("Data format error");
			return false;
			}
		
		num_str = etMsgData1.getText().toString();

		if(num_str.length() != 32) {
			ShowErrorToast("Data1 lengthe isn't 16byte");
			return false;
			}
			
		mMsgData1 = HexStringToByteArray(num_str);
				
		if(mMsgData1 == null) {
			ShowErrorToast("Data1 format error");
			return false;
			}
		
		num_str = etMsgData2.getText().toString();

		if(num_str.length() != 32) {
			ShowErrorToast("Data2 lengthe isn't 16byte");
			return false;
			}
			
		mMsgData2 = HexStringToByteArray(num_str);
				
		if(mMsgData2 == null) {
			ShowErrorToast("Data formate error");
			return false;
			}
		
		// Data0 fills bytes 0 to 15, Data1 fills 16 to 31 and Data2 fills 32 to 47, so the sector
		// buffer follows the on-screen order.
		for(int i = 0; i < 16; i++) {
			mSectorData[i] = mMsgData0[i];
			mSectorData[i + 16] = mMsgData1[i];
			mSectorData[i + 32] = mMsgData2[i];
			}
		
		num_str = etNo.getText().toString();
		
		if(num_str.length() != 2) {
			ShowErrorToast("Block No length isn't 1byte");
			return false;
			}
			
		try {
			mNo = Integer.parseInt(num_str, 16);
		}
		catch(NumberFormatException e) {
			e.printStackTrace();
			ShowErrorToast("Block No format error");
			return false;
		}

		return true;
	}
	
	
	/**
	 * Packs pages 4 to 15 into 48 bytes, each page at offset (page-4)*4, so page 9 lands at 20.
	 * Pages 14 and 15 are capped at the buffer end. Bytes past four in an earlier page spill into
	 * the next page's slot and are overwritten when that page is copied. Returns null if any page
	 * isn't valid hex.
	 */
	private byte[] GetUltraLightPageData()
	{
		byte[] rval = new byte[48];
		byte[] page;
		int i, j;
				
		page = HexStringToByteArray(etPage4.getText().toString());
		if(page == null) return null;
		
		for(i = 0; i < page.length; i++)
		{
			rval[i + 0] = page[i];
		}
		
		page = HexStringToByteArray(etPage5.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 4] = page[i];
		}
		
		page = HexStringToByteArray(etPage6.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 8] = page[i];
		}
		
		page = HexStringToByteArray(etPage7.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 12] = page[i];
		}

		page = HexStringToByteArray(etPage8.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 16] = page[i];
		}
		
		page = HexStringToByteArray(etPage9.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 20] = page[i];
		}

		page = HexStringToByteArray(etPage10.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 24] = page[i];
		}
		
		page = HexStringToByteArray(etPage11.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 28] = page[i];
		}

		page = HexStringToByteArray(etPage12.getText().toString());
		if(page == null) return null;

		for(i = 0; i < page.length; i++)
		{
			rval[i + 32] = page[i];
		}
		
		page = HexStringToByteArray(etPage13.getText().toString());
		if(page == null) return null;
		
		for(i = 0; i < page.length; i++)
		{
			rval[i + 36] = page[i];
		}
		
		page = HexStringToByteArray(etPage14.getText().toString());
		if(page == null) return null;

		// This bound stops page 14 at byte 47. Bytes past its fourth land in page 15's slot and
		// are overwritten by the next copy.
		for(i = 0; i < page.length && i + 40 < rval.length; i++)
		{
			rval[i + 40] = page[i];
		}
		
		page = HexStringToByteArray(etPage15.getText().toString());
		if(page == null) return null;

		// Page 15 is the last slot, so at most four bytes are copied to keep the writes within
		// offsets 44 to 47.
		if(page.length > 4) j = 4;
		else j = page.length;
		
		for(i = 0; i < j; i++)
		{
			rval[i + 44] = page[i];
		}
		
		return rval;
	}
	

	@Override
	public void run() {
		try {
			while(true) {
				Thread.sleep(MESSAGE_UPDATE_TIMEOUT);
				
				// The countdown is decremented on the UI thread when this tick is handled.
				
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_TIMEOUT);
			}
		}
		catch(Throwable t) {
		}
	}
	
	
	/**
	 * Created during field initialisation, so it is bound to the UI thread's looper. Ticks from
	 * run() and library results are therefore handled in order on the thread that owns the views
	 * and the run state.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast viewToast;
			
			if(msg.what == MESSAGE_UPDATE_TIMEOUT) {
				// Clamped at zero so idle ticks do not go negative. While running, a count of 295
				// shows "Stop : 29 Sec." because the integer division by 10 converts ticks to
				// whole seconds.
				if(timeoutCount != 0) timeoutCount--;
				
				if(runNfcDevice == true) {
					if(timeoutCount == 0) {
						runNfcDevice = false;
						
						// The countdown ran out before any result arrived, so the command is
						// stopped and the label restored.
						mNfcDevice.stopMessage(0);
						btnDoNfcFunction.setText(backupButtonText);
					}
					else {
						String stopText = String.format("Stop : %d Sec.", timeoutCount / 10);
						btnDoNfcFunction.setText(stopText);
					}
				}
				else {
					btnDoNfcFunction.setText(backupButtonText);
				}
			}
			else {
				// Any message other than a tick is a command result, so the run ends here before
				// the result is decoded.
				runNfcDevice = false;
				btnDoNfcFunction.setText(backupButtonText);
				
				// Pushes the music stream back to its maximum after each result, in case the
				// volume was changed while the command ran.
				int maxMusicVolume = audioMa.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, maxMusicVolume, 0);
				
				// Result codes reported by the NFC library
				switch(msg.what) {
				case 1:
					{
						MsgTagUID msgTagUID = (MsgTagUID) msg.obj;
						
						String status;
						String uid;
						
						status = String.format(",%02X", msgTagUID.status);
						
						// A status of -1 is treated as failure. Any other value counts as success
						// and is shown after the data.
						if(msgTagUID.status != -1)
						{
							uid = CommonUtil.BytesToHexString(msgTagUID.uid);
							viewToast = Toast.makeText(getApplicationContext(), "Success,UID:" + uid + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 2:
					{
						MsgTagSetABKey msgTagSetABKey = (MsgTagSetABKey) msg.obj;
						String status;
						
						status = String.format(",%02X", msgTagSetABKey.status);
						
						if(msgTagSetABKey.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 3:
					{
						MsgTagCheckABKey msgTagCheckABKey = (MsgTagCheckABKey) msg.obj;
						String status;
						
						status = String.format(",%02X", msgTagCheckABKey.status);
						
						if(msgTagCheckABKey.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 4:
					{
						MsgTagWriteData msgTagWriteData = (MsgTagWriteData) msg.obj;
						String status;
						
						status = String.format(",%02X", msgTagWriteData.status);
						
						if(msgTagWriteData.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 5:
					{
						MsgTagReadData msgTagReadData = (MsgTagReadData) msg.obj;
						String status;
						String output;
						byte sign = 0;
						
						status = String.format(",%02X", msgTagReadData.status);
						
						// The checksum is the byte sum of all data wrapped to eight bits. For
						// example, 0x80 plus 0x90 is 0x110, which is stored as 0x10. It must match
						// the sign the result carries.
						for(int i = 0; i < msgTagReadData.data.length; i++)
						{
							sign += msgTagReadData.data[i];
						}
						
						if(msgTagReadData.status != -1 && msgTagReadData.sign == sign)
						{
							output = CommonUtil.BytesToHexString(msgTagReadData.data);
							viewToast = Toast.makeText(getApplicationContext(), "Success, Data:" + output + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 6:
					{
						MsgTagWriteSectorData msgTagWriteSectorData = (MsgTagWriteSectorData) msg.obj;
						String status;
						
						status = String.format(",%02X", msgTagWriteSectorData.status);
						
						if(msgTagWriteSectorData.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 7:
					{
						MsgTagReadSectorData msgTagReadSectorData = (MsgTagReadSectorData) msg.obj;
						String status;
						String output;
						byte sign = 0;
						
						status = String.format(",%02X", msgTagReadSectorData.status);
						
						for(int i = 0; i < msgTagReadSectorData.data.length; i++)
						{
							sign += msgTagReadSectorData.data[i];
						}
						
						if(msgTagReadSectorData.status != -1 && msgTagReadSectorData.sign == sign)
						{
							byte[] output_byte = new byte[16];
							output = "\n";
							
							// Splits the 48-byte sector into three 16-byte rows, one hex line
							// each, after a leading newline.
							for(int i = 0; i < 48; i += 16)
							{
								for(int j = 0; j < 16; j++) output_byte[j] = msgTagReadSectorData.data[i + j];
							
								output += CommonUtil.BytesToHexString(output_byte) + "\n";
							}

							viewToast = Toast.makeText(getApplicationContext(), "Success, Data:" + output + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 10:
					{
						MsgReaderGetTagUID msgReaderGetTagUID = (MsgReaderGetTagUID) msg.obj;
						String status;
						String uid;
						
						status = String.format(",%02X", msgReaderGetTagUID.status);
						
						if(msgReaderGetTagUID.status != -1)
						{
							uid = CommonUtil.BytesToHexString(msgReaderGetTagUID.uid);
							// Copies the UID into the Ultralight UID field so a following
							// Ultralight write can use it without retyping.
							etUltralightUID.setText(uid);
							viewToast = Toast.makeText(getApplicationContext(), "Success,UID:" + uid + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 11:
					{
						MsgReaderWriteTagData msgReaderWriteTagData = (MsgReaderWriteTagData) msg.obj;
						String status;
						
						status = String.format(",%02X", msgReaderWriteTagData.status);
						
						if(msgReaderWriteTagData.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success," + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 12:
					{
						MsgReaderReadTagData msgReaderReadTagData = (MsgReaderReadTagData) msg.obj;
						String status;
						String data;
						byte sign = 0;
						
						status = String.format(",%02X", msgReaderReadTagData.status);
						
						for(int i = 0; i < msgReaderReadTagData.data.length; i++)
						{
							sign += msgReaderReadTagData.data[i];
						}
						
						if(msgReaderReadTagData.status != -1 && msgReaderReadTagData.sign == sign)
						{
							data = CommonUtil.BytesToHexString(msgReaderReadTagData.data);
							viewToast = Toast.makeText(getApplicationContext(), "Success,Data:" + data + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 13:
					{
						MsgReaderSetTagABKey msgReaderSetTagABKey = (MsgReaderSetTagABKey) msg.obj;
						String status;
						
						status = String.format(",%02X", msgReaderSetTagABKey.status);
						
						if(msgReaderSetTagABKey.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 14:
					{
						MsgReaderCheckTagABKey msgReaderCheckTagABKey = (MsgReaderCheckTagABKey) msg.obj;
						String status;
						
						status = String.format(",%02X", msgReaderCheckTagABKey.status);
						
						if(msgReaderCheckTagABKey.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				// Same checksum rule and three-row layout as case 7, but without the leading
				// newline.
				case 17:
					{
						MsgReaderReadTagSectorData msgReaderReadTagSectorData = (MsgReaderReadTagSectorData) msg.obj;
						String status;
						String data;
						byte sign = 0;
						
						status = String.format(",%02X", msgReaderReadTagSectorData.status);
						
						for(int i = 0; i < msgReaderReadTagSectorData.data.length; i++)
						{
							sign += msgReaderReadTagSectorData.data[i];
						}
						
						if(msgReaderReadTagSectorData.status != -1 && msgReaderReadTagSectorData.sign == sign)
						{
							byte[] output_byte = new byte[16];
							data = "";
							
							for(int i = 0; i < 48; i += 16)
							{
								for(int j = 0; j < 16; j++) output_byte[j] = msgReaderReadTagSectorData.data[i + j];
							
								data += CommonUtil.BytesToHexString(output_byte) + "\n";
							}

							viewToast = Toast.makeText(getApplicationContext(), "Success, Data:" + data + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 16:
					{
						MsgReaderWriteTagSectorData msgReaderWriteTagSectorData = (MsgReaderWriteTagSectorData) msg.obj;
						String status;
						
						status = String.format(",%02X", msgReaderWriteTagSectorData.status);
						
						if(msgReaderWriteTagSectorData.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 64:
					{
						MsgReaderWriteUltralight msgReaderWriteUltralight = (MsgReaderWriteUltralight) msg.obj;
						String status;
						
						status = String.format(",%02X", msgReaderWriteUltralight.status);
						
						if(msgReaderWriteUltralight.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 65:
					{
						MsgReaderReadUltralight msgReaderReadUltralight = (MsgReaderReadUltralight) msg.obj;
						String status;
						byte sign = 0;
						
						status = String.format(",%02X", msgReaderReadUltralight.status);
						
						for(int i = 0; i < msgReaderReadUltralight.data.length; i++)
						{
							sign += msgReaderReadUltralight.data[i];
						}
						
						if(msgReaderReadUltralight.status != -1 && sign == msgReaderReadUltralight.sign)
						{
							byte[] output_byte = new byte[4];
							
							// Starts placing results at the page position saved by the read click,
							// because the returned data begins at that page.
							int pp = mPagePosition;
							
							// Stops at the requested page count, at the last page field (15), or
							// when the data has fewer pages. For example, position 6 and length 3
							// fill fields 6, 7 and 8 from data bytes 0 to 11.
							for(int i = 0; i < mPageLength && pp < etPage.length && i * 4 < msgReaderReadUltralight.data.length; i++)
							{
								for(int j = 0; j < 4; j++)
								{
									// Read data starts at the requested page position. Each page
									// is 4 bytes, and the page number picks the matching etPage
									// field.
									int x = i * 4 + j;
									output_byte[j] = msgReaderReadUltralight.data[x];
								}
								
								etPage[pp].setText(CommonUtil.BytesToHexString(output_byte));
								pp++;
							}
							
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 0:
					{
						MsgGetBatteryValue msgGetBatteryValue = (MsgGetBatteryValue) msg.obj;
						String status;
						String battery_score;
						
						status = String.format(",%02X", msgGetBatteryValue.status);
						
						// The raw reading is converted to tenths of a volt, so a score of 39 is
						// printed as "3.9V", followed by the raw value in hex.
						byte score = ConvertBatteryValue(msgGetBatteryValue.batteryValue);
						
						battery_score = String.format(",Battery capacity:%d.%dV (%02X)", score / 10, score % 10, msgGetBatteryValue.batteryValue);
						if(msgGetBatteryValue.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + battery_score + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				case 69:
					{
						MsgRunIrDevice msgRunIrDevice = (MsgRunIrDevice) msg.obj;						
						String status;
						
						status = String.format(",%02X", msgRunIrDevice.status);
						
						if(msgRunIrDevice.status != -1)
						{
							viewToast = Toast.makeText(getApplicationContext(), "Success" + status, Toast.LENGTH_SHORT);
						}
						else viewToast = Toast.makeText(getApplicationContext(), "Fail" + status, Toast.LENGTH_SHORT);
					}
					break;
				// Result codes without a case are shown as their number in an error toast.
				default:
					viewToast = Toast.makeText(getApplicationContext(), "Error Code:" + msg.what, Toast.LENGTH_SHORT);				
					break;
				}

				// Each branch above assigns viewToast, so one show call covers every result.
				viewToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				viewToast.show();
			}

		}
	};
	
	
	/**
	 * Handles the single action button. It starts the selected command when idle and cancels it
	 * when one is running.
	 */
	class ClickEvent implements View.OnClickListener
	{
		public void onClick(View v)
		{
			Button btn;
			
			btn = (Button) v;
			if(btn != btnDoNfcFunction) return;
			
			if(runNfcDevice == false)
			{
				if(GetAllViewData() == false) return;
			
				// Arms the countdown and the running flag before the start call, so the next tick
				// already shows the stop label.
				timeoutCount = COMMAND_TIMEOUT;
				runNfcDevice = true;
				
				// Saves the current label, which is the function name chosen from the menu, so it
				// can be restored when the command ends.
				backupButtonText = btnDoNfcFunction.getText().toString();
				
				switch(nfcFunctionIndex) {
				case FUNC_INDEX_TAG_GET_UID:
					threadID = mNfcDevice.startTagGetUID();
					break;
				case FUNC_INDEX_TAG_SET_ABKEY:
					threadID = mNfcDevice.startTagSetABKey((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_TAG_CHECK_ABKEY:
					threadID = mNfcDevice.startTagCheckABKey((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_TAG_WRITE_DATA:
					threadID = mNfcDevice.startTagWriteData((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_TAG_READ_DATA:
					threadID = mNfcDevice.startTagReadData((byte)mNo);
					break;
				case FUNC_INDEX_TAG_READ_SECTOR_DATA:
					threadID = mNfcDevice.startTagReadSectorData((byte)mNo);
					break;
				case FUNC_INDEX_TAG_WRITE_SECTOR_DATA:
					threadID = mNfcDevice.startTagWriteSectorData((byte)mNo, mSectorData);
					break;
				case FUNC_INDEX_READER_GET_TAG_UID:
					threadID = mNfcDevice.startReaderGetTagUID();
					break;
				case FUNC_INDEX_READER_WRITE_TAG_DATA:
					threadID = mNfcDevice.startReaderWriteTagData((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_READER_READ_TAG_DATA:
					threadID = mNfcDevice.startReaderReadTagData((byte)mNo);
					break;
				case FUNC_INDEX_READER_SET_TAG_AB_KEY:
					threadID = mNfcDevice.startReaderSetTagABKey((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_READER_CHECK_TAG_AB_KEY:
					threadID = mNfcDevice.startReaderCheckTagABKey((byte)mNo, mMsgData0);
					break;
				case FUNC_INDEX_READER_READ_TAG_SECTOR_DATA:
					threadID = mNfcDevice.startReaderReadTagSectorData((byte)mNo);
					break;
				case FUNC_INDEX_READER_WRITE_TAG_SECTOR_DATA:
					threadID = mNfcDevice.startReaderWriteTagSectorData((byte)mNo, mSectorData);
					break;
				case FUNC_INDEX_GET_BATTERY_VALUE:
					threadID = mNfcDevice.startGetBatteryValue();
					break;
				case FUNC_INDEX_READER_READ_ULTRALIGHT:
					{
						String plen, ppos;
						byte ipl, ipp;
						ipp = ipl = 0;
						
						ppos = etPagePosition.getText().toString();
						try
						{
							// The page position is read as hex. If parsing fails, the value stays
							// 0 and the request still goes out.
							ipp = (byte)Integer.parseInt(ppos, 16);
						}
						catch(NumberFormatException e)
						{
							
						}
						
						plen = etPageLength.getText().toString();
						try
						{
							ipl = (byte)Integer.parseInt(plen, 16);
						}
						catch(NumberFormatException e)
						{
							
						}
						
						// Saved for case 65 in the handler, which needs the same position and
						// length to map the returned bytes onto page fields.
						mPagePosition = ipp;
						mPageLength = ipl;
						
						threadID = mNfcDevice.startReaderReadUltralight(ipp, ipl);
					}
					break;
				case FUNC_INDEX_READER_WRITE_ULTRALIGHT:
					{
						byte[] pages = GetUltraLightPageData();
						if(pages == null)
						{
							// Undoes the countdown armed above, because no command was started and
							// no result will arrive to reset it.
							timeoutCount = 0;
							runNfcDevice = false;
							ShowErrorToast("Page data format error");
							break;
						}
						// Byte-sum checksum over all 48 page bytes, using the same wrapping rule
						// the read results are checked with.
						byte sign = 0;

						for(int i = 0; i < pages.length; i++)
						{
							sign += pages[i];
						}
						
						String uid = etUltralightUID.getText().toString();
						byte[] uid_bytes = HexStringToByteArray(uid);
						
						String ppos, plen;
						byte ipp, ipl;
						ipp = ipl = 0;
						
						ppos = etPagePosition.getText().toString();
						try
						{
							ipp = (byte)Integer.parseInt(ppos, 16);
						}
						catch(NumberFormatException e)
						{
							
						}
						
						plen = etPageLength.getText().toString();
						try
						{
							ipl = (byte)Integer.parseInt(plen, 16);
						}
						catch(NumberFormatException e)
						{
							
						}
						
						threadID = mNfcDevice.startReaderWriteUltralight(uid_bytes, ipp, ipl, pages, sign);
					}
					break;
				default:
					break;
				}
			}
			else
			{
				// A second click while running cancels: the countdown is cleared, the device is
				// told to stop, and the label is restored at once.
				timeoutCount = 0;
				runNfcDevice = false;		
				mNfcDevice.stopMessage(0);
				btnDoNfcFunction.setText(backupButtonText);
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id;
		
		// The chosen item's title becomes the button label and the text restored after each
		// command.
		backupButtonText = item.getTitle().toString();
		btnDoNfcFunction.setText(backupButtonText);
		
		id = item.getItemId();
		
		// Items 1 to 7 map to indices 0 to 6 and items 8 to 14 to indices 8 to 14. Items 15 to 17
		// map to the Ultralight write, Ultralight read and battery functions. An unmatched item
		// keeps the previous index.
		if(id == R.id.item1)
			nfcFunctionIndex = 0;
		else if(id == R.id.item2)
			nfcFunctionIndex = 1;
		else if(id == R.id.item3)
			nfcFunctionIndex = 2;
		else if(id == R.id.item4)
			nfcFunctionIndex = 3;
		else if(id == R.id.item5)
			nfcFunctionIndex = 4;
		else if(id == R.id.item6)
			nfcFunctionIndex = 5;
		else if(id == R.id.item7)
			nfcFunctionIndex = 6;
		else if(id == R.id.item8)
			nfcFunctionIndex = 8;
		else if(id == R.id.item9)
			nfcFunctionIndex = 9;
		else if(id == R.id.item10)
			nfcFunctionIndex = 10;
		else if(id == R.id.item11)
			nfcFunctionIndex = 11;
		else if(id == R.id.item12)
			nfcFunctionIndex = 12;
		else if(id == R.id.item13)
			nfcFunctionIndex = 13;
		else if(id == R.id.item14)
			nfcFunctionIndex = 14;
		else if(id == R.id.item15)
			nfcFunctionIndex = FUNC_INDEX_READER_WRITE_ULTRALIGHT;
		else if(id == R.id.item16)
			nfcFunctionIndex = FUNC_INDEX_READER_READ_ULTRALIGHT;
		else if(id == R.id.item17)
			nfcFunctionIndex = FUNC_INDEX_GET_BATTERY_VALUE;
		
		// All panels are hidden first so that only those the new function needs become visible
		// below.
		layoutUltralight.setVisibility(View.GONE);
		layoutMsgData0.setVisibility(View.GONE);
		layoutMsgData1.setVisibility(View.GONE);
		layoutMsgData2.setVisibility(View.GONE);
		layoutNo.setVisibility(View.GONE);
		
		switch(nfcFunctionIndex)
		{
		case FUNC_INDEX_READER_READ_ULTRALIGHT:
		case FUNC_INDEX_READER_WRITE_ULTRALIGHT:
			layoutUltralight.setVisibility(View.VISIBLE);
			break;
		case FUNC_INDEX_TAG_GET_UID:
		case FUNC_INDEX_READER_GET_TAG_UID:
		case FUNC_INDEX_GET_BATTERY_VALUE:
			break;
		case FUNC_INDEX_TAG_READ_DATA:
		case FUNC_INDEX_READER_READ_TAG_DATA:
		case FUNC_INDEX_TAG_READ_SECTOR_DATA:
		case FUNC_INDEX_READER_READ_TAG_SECTOR_DATA:
			layoutNo.setVisibility(View.VISIBLE);
			break;
		case FUNC_INDEX_TAG_WRITE_SECTOR_DATA:
		case FUNC_INDEX_READER_WRITE_TAG_SECTOR_DATA:
			layoutMsgData0.setVisibility(View.VISIBLE);
			layoutMsgData1.setVisibility(View.VISIBLE);
			layoutMsgData2.setVisibility(View.VISIBLE);
			layoutNo.setVisibility(View.VISIBLE);
			break;
		// Covers set key, check key and write data, which take one 16-byte value and a block
		// number.
		default:
			layoutMsgData0.setVisibility(View.VISIBLE);
			layoutNo.setVisibility(View.VISIBLE);
			break;		
		}
		
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Converts the raw byte to unsigned and finds the first table entry it reaches. The result is
	 * 42 minus that index. For example, 150 first reaches 148 at index 3 and gives 39, which is
	 * 3.9 V. A value below every entry gives index 10 and 32.
	 */
	private byte ConvertBatteryValue(byte batteryValue)
	{
		int rval, i;
		int bv = batteryValue;
		
		if(bv < 0) bv += 256;
		
		for(i = 0; i < batteryValueTable.length; i++)
		{
			if(bv >= batteryValueTable[i]) break;
		}
		
		rval = 42 - i;
		
		return (byte)rval;
	}
}
