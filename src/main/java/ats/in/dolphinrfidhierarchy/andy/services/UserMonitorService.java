/*
 * Runs a background Android service that connects to a Bluetooth reader at the address passed in
 * the start intent and reacts to the messages that reader posts to mHandler. Each start command
 * stops any previous BluetoothService, builds a new one bound to mHandler, and connects it. For a
 * data message the bytes are parsed into an XtiveTag. When the tag has a CID and its switch flag
 * is set, the user owning that tag id is looked up in the local database, a timestamped row is
 * stored, and a custom notification is shown. Binding hands out MyBinder so clients can reach this
 * instance, and onDestroy stops the reader.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.live.view.UserMonitorListActivity;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.BluetoothService;
import ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.XtiveTag;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UserMonitorService extends Service {

	SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm",
			Locale.ENGLISH);

	/**
	 * Holds the single active reader connection; it is replaced on each start command and stopped
	 * and cleared on destroy.
	 */
	protected BluetoothService mBluetoothService = null;

	@Override
	public void onCreate() {
		super.onCreate();

		Toast.makeText(this, "Service created ...", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Toast.makeText(this, "Service destroyed ...", Toast.LENGTH_LONG).show();

		// The null check covers a destroy that happens before any start command created a reader.
		if (mBluetoothService != null) {
			mBluetoothService.stop();
			mBluetoothService = null;
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			startBluetoothReader(intent);
		}

		// 1 is the platform's START_STICKY value, so the system restarts the service after killing
		// it and may then pass a null intent, which the check above skips.
		return 1;
	}

	/**
	 * Reads the device address from the "address" extra and stops the earlier connection before
	 * replacing it, so only the newest BluetoothService stays running.
	 */
	private void startBluetoothReader(Intent intent) {
		String deviceaddress = intent.getStringExtra("address");

		Log.v("inside startBluetoothReader", String.valueOf(deviceaddress));

		if (mBluetoothService != null) {
			mBluetoothService.stop();
		}

		mBluetoothService = new BluetoothService(getBaseContext(), mHandler);

		startBluetoothService(deviceaddress);
	}

	protected void startBluetoothService(String deviceaddress) {
		// A missing or blank address returns early, leaving the freshly created reader
		// unconnected.
		if (deviceaddress == null || deviceaddress.trim().length() <= 0) {
			return;
		}

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(deviceaddress);

		// Attempt to connect to the device

		if (mBluetoothService != null) {
			mBluetoothService.connect(device);
			if (mBluetoothService.getState() == 0) {
				// Start the Bluetooth services
				mBluetoothService.start();
			}
		}

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Toast.makeText(getApplicationContext(), "ongoo", Toast.LENGTH_SHORT)
				.show();

		// Every bind returns the same MyBinder, whose getService lets a bound client call this
		// service instance directly.
		return binder;
	}

	MyBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		public UserMonitorService getService() {
			return UserMonitorService.this;
		}
	}

	/**
	 * The Handler that gets information back from the BluetoothService
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on the message code: 2 carries arg1 valid bytes in obj, 4 a device name,
			// 5 a toast text; any other code is ignored.
			switch (msg.what) {
			case 1:
				// state change: nothing to do
				break;
			case 2:
				byte[] readBuf = (byte[]) msg.obj;

				// The hex string is used only as a guard: it is null when the buffer is null or
				// arg1 is not positive, so such reads never reach XtiveTag.
				if (bytesToHexString(readBuf, msg.arg1) != null) {

					XtiveTag tag = new XtiveTag(readBuf, msg.arg1);

					if (tag.CID != null && tag.CID.trim().length() > 0) {

						SimpleDateFormat dateFormatter = new SimpleDateFormat(
								"dd-MMM-yy|HH:mm:ss", Locale.ENGLISH);

						SimpleDateFormat datetimeFormatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

						// One timestamp feeds both strings, so the short form shown in the
						// notification and the millisecond form stored in the table always agree.
						Date date = new Date();

						String dateFormatted = dateFormatter.format(date);
						String dateTimeFormatted = datetimeFormatter
								.format(date);

						String tagId = tag.CID;
						boolean isSwitchPressed = tag.SW;
						System.out.println("tagID::" + tagId + "  tag read at::"
								+ dateFormatted + "  is switch presswd::"
								+ isSwitchPressed);

						// Only reads with the switch flag set are stored and notified; other reads
						// are just printed.
						if (isSwitchPressed) {

							// Doubling each single quote keeps a quote inside the tag id within
							// the SQL string literal.
							String selectClause = "SELECT USERID,USERNM,USERPHOTO FROM USERS WHERE USERTAGID='"
									+ tagId.replace("'", "''") + "'";
							String[] selectColumns = { "USERID", "USERNM",
									"USERPHOTO" };

							DBHelper helper = new DBHelper(
									UserMonitorService.this);
							HashMap<String, String> userDetails = helper
									.getTableData(selectClause, selectColumns);
							System.out.println("userDetails::" + userDetails);

							// An unknown tag id gives null or empty details, so nothing is stored
							// or shown.
							if (userDetails != null && !userDetails.isEmpty()) {

								// The row stores the user id with the millisecond timestamp, and
								// it is written before the notification is raised.
								helper.addDataInTable(new String[] {
										userDetails.get("USERID"),
										dateTimeFormatted },
										"USER_INPUT_OUTPUT_MONITOR",
										new String[] { "USER_ID",
												"LAST_INPUT_DATE" });

								CustomNotification(userDetails, dateFormatted);
							}
						}

					}
				}

				break;
			case 4:
				String deviceName = msg.getData().getString("device_name");

				Toast.makeText(getBaseContext(), "Connected to " + deviceName,
						Toast.LENGTH_SHORT).show();

				break;
			case 5:
				Toast.makeText(getBaseContext(),
						msg.getData().getString("toast"),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

		// Builds a custom-layout notification showing the user id, name and read time, with the
		// app icon on the left and the user's photo on the right when the file is found; tapping
		// it opens UserMonitorListActivity and dismisses it.
		public void CustomNotification(HashMap<String, String> userDetails,
				String dateFormatted) {
			Uri soundUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// Using RemoteViews to bind custom layouts into Notification
			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.customnotification);

			String userId = userDetails.get("USERID");
			String userNm = userDetails.get("USERNM");

			// SET CONTENT TITLE, CONTENT TEXT AND LOGO in Notification Bar
			Intent notificationIntent = new Intent(UserMonitorService.this,
					UserMonitorListActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one pending
			// intent.
			PendingIntent contentIntent = PendingIntent.getActivity(
					UserMonitorService.this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder status = new NotificationCompat.Builder(
					UserMonitorService.this).setSmallIcon(R.drawable.ic_launcher)
					.setTicker(
							userNm
									+ " "
									+ UserMonitorService.this.getResources()
											.getString(R.string.need_help))
					.setAutoCancel(true).setContentIntent(contentIntent)
					.setSound(soundUri).setContent(views);

			views.setImageViewResource(R.id.imagenotileft,
					R.drawable.ic_launcher);

			// USERPHOTO is a file name inside a fixed folder on external storage; a missing file
			// is only logged and the right image stays unset.
			if (userDetails.get("USERPHOTO") != null
					&& userDetails.get("USERPHOTO").length() > 0) {
				File myDirectory = Environment.getExternalStorageDirectory();

				File f = new File(myDirectory.getAbsolutePath()
						+ "/DolphinATSLite/HHU$$IMAGES/", ""

						+ userDetails.get("USERPHOTO")

				);

				if (f.exists()) {
					System.out.println("file exists::" + f.toString());

					// Running out of memory while decoding the photo is caught, so the
					// notification is still posted without it.
					try {
						views.setImageViewBitmap(
								R.id.imagenotiright,
								new Util().new_decode(f.toString()));
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

				} else {
					System.out.println("file does not exists::" + f.toString());
				}

			}
			views.setTextViewText(R.id.title, userId);
			views.setTextViewText(R.id.text, userNm);
			views.setTextViewText(R.id.tv_date, dateFormatted);

			NotificationManager mNotificationManager = (NotificationManager) UserMonitorService.this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The fixed id 0 makes each new notification replace the previous one instead of
			// stacking.
			mNotificationManager.notify(0, status.build());

		}

		/**
		 * Converts the first count bytes to a space-separated hex string.
		 * 
		 * @return the hex string, or null if src is null or count is not
		 *         positive
		 */

		public String bytesToHexString(byte[] src, int count) {
			StringBuilder stringBuilder = new StringBuilder("");
			if (src == null || count <= 0) {
				return null;
			}
			// Each byte is masked to 0..255 and padded to two hex digits, so bytes 0x0A and 0xFF
			// with count 2 give "0a ff " with a trailing space; count must not exceed src.length.
			for (int i = 0; i < count; i++) {
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
				stringBuilder.append(" ");
			}
			return (stringBuilder.toString());
		}

	};
}
