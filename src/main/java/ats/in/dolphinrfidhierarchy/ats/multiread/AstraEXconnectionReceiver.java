/*
 * Reacts to broadcasts saying one of two networked readers came online or went offline, shows a
 * toast, and, if that reader is enabled in preferences, starts a background task to open or tear
 * down its connection. The live connections sit in the static fields BaseListActivity.ashtraReader
 * and ashtraReader2, which this code writes and the rest of the app shares. An online event
 * connects after a ten-second countdown, while an offline event disconnects at once. The task
 * reports failures by toast and starts a new connect attempt after a failed one. On success it
 * broadcasts a connected or disconnected intent carrying the reader number.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.thingmagic.ReaderConnect;

public class AstraEXconnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched case-insensitively, and any other action is ignored.
		if (intent.getAction()
				.equalsIgnoreCase("com.dolphinrfid.atra.online")) {
			// A missing READERNO extra gives 0, which matches neither case, so nothing is shown or
			// started.
			int receivedReaderNo = intent.getIntExtra("READERNO", 0);
			switch (receivedReaderNo) {
			case 1:
				Toast.makeText(
						context,
						PreferenceConnector.readString(context,
								"ASHTRA_EX_NAME1", "Astra EX 1") + " is online ",
						Toast.LENGTH_SHORT).show();
				final String uriString = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP1", "");
				// The toast appears for every online event, but a connection is only attempted
				// when this reader's enabled flag is true.
				if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED1", false)){
					// Give the reader time to come up before connecting
					new CountDownTimer(10000, 1000) {

					     public void onTick(long millisUntilFinished) {
					     }

					     // The countdown runs 10000 ms with 1000 ms ticks that do nothing.
					     // THREAD_POOL_EXECUTOR lets the tasks for both readers run in parallel
					     // instead of queueing one after the other on the default serial executor.
					     public void onFinish() {
					    	 new ReaderConnectionThread(1, context, uriString, "Connect").executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
					     }
					  }.start();
				}
				break;

			case 2:
				Toast.makeText(
						context,
						PreferenceConnector.readString(context,
								"ASHTRA_EX_NAME2", "Astra EX 2") + " is online ",
						Toast.LENGTH_SHORT).show();
				final String uriString2 = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP2", "");
				if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED2", false)){
					// Reader 2 gets the same ten-second delay and the same enabled check as reader
					// 1.
					new CountDownTimer(10000, 1000) {

					     public void onTick(long millisUntilFinished) {
					    	 
					     }

					     public void onFinish() {
					    	 new ReaderConnectionThread(2, context, uriString2, "Connect").executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
					     }
					  }.start();
				}
				break;
			}
		} else if (intent.getAction().equalsIgnoreCase(
				"com.dolphinrfid.atra.offline")) {
			int receivedReaderNo = intent.getIntExtra("READERNO", 0);
			switch (receivedReaderNo) {
			case 1:
				Toast.makeText(
						context,
						PreferenceConnector.readString(context,
								"ASHTRA_EX_NAME1", "Astra EX 1") + " is offline ",
						Toast.LENGTH_SHORT).show();
				final String uriString = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP1", "");
				if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED1", false)){
					// Unlike connect, disconnect starts with no delay.
					new ReaderConnectionThread(1, context, uriString, "Disconnect").executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;

			case 2:
				Toast.makeText(
						context,
						PreferenceConnector.readString(context,
								"ASHTRA_EX_NAME2", "Astra EX 2") + " is offline ",
						Toast.LENGTH_SHORT).show();
				final String uriString2 = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP2", "");
				if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED2", false)){
					new ReaderConnectionThread(2, context, uriString2, "Disconnect").executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			}
		}
	}

	/**
	 * Each instance performs one operation for one reader. Any operation string other than
	 * "Connect" (case-insensitive) takes the disconnect path in all three callbacks.
	 */
	class ReaderConnectionThread extends AsyncTask<String, String, String> {
		private String uriString = "";
		/**
		 * Starts true and is cleared only in the catch block, so onPostExecute uses it to choose
		 * between the retry path and the success path.
		 */
		private boolean operationStatus = true;
		private String operation;
		int readerNumber = 1;
		Context context;

		public ReaderConnectionThread(int readerNo, Context mContext, String str,
				String operation) {
			this.uriString = str;
			this.operation = operation;
			this.context = mContext;
			this.readerNumber = readerNo;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread and shows the exception message published from doInBackground,
			// which cannot show toasts itself.
			Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPreExecute() {
			// Only shows a progress toast, with the reader's stored name or its default label.
			if (operation.equalsIgnoreCase("Connect")) {
				switch (readerNumber) {
				case 1:
					
					Toast.makeText(
							context,
							"Connecting to "
									+ PreferenceConnector
											.readString(context, "ASHTRA_EX_NAME1",
													"Astra EX 1")
									+ ". Please wait...", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					
					Toast.makeText(
							context,
							"Connecting to "
									+ PreferenceConnector
											.readString(context, "ASHTRA_EX_NAME2",
													"Astra EX 2")
									+ ". Please wait...", Toast.LENGTH_SHORT).show();
					break;
				}

			} else {
				switch (readerNumber) {
				case 1:
					
					Toast.makeText(
							context,
							"DisConnecting to "
									+ PreferenceConnector
											.readString(context, "ASHTRA_EX_NAME1",
													"Astra EX 1")
									+ ". Please wait...", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					
					Toast.makeText(
							context,
							"DisConnecting to "
									+ PreferenceConnector
											.readString(context, "ASHTRA_EX_NAME2",
													"Astra EX 2")
									+ ". Please wait...", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Failure detail is appended to this prefix. For example, a message containing "failed
			// to connect" yields "Exception :Failed to connect ". On success the prefix is
			// returned unchanged.
			String s = "Exception :";
			try {
				if (readerNumber == 1) {
					if (operation.equalsIgnoreCase("Connect")) {
						// Replaces the shared static reader, so other code sees the new connection
						// as soon as it is assigned.
						BaseListActivity.ashtraReader = ReaderConnect.connect(uriString);
					} else {
						// The field is set to null after destroy so that other code can tell that
						// no reader is attached.
						BaseListActivity.ashtraReader.destroy();
						BaseListActivity.ashtraReader = null;
					}

				} else if (readerNumber == 2) {
					if (operation.equalsIgnoreCase("Connect")) {
						BaseListActivity.ashtraReader2 = ReaderConnect.connect(uriString);

					} else {
						BaseListActivity.ashtraReader2.destroy();
						BaseListActivity.ashtraReader2 = null;
					}
				}

			} catch (final Exception ex) {
				publishProgress(ex.getMessage());
				operationStatus = false;
				
				// The null check is needed because getMessage may return null, and contains would
				// then throw.
				if (ex.getMessage() != null && (ex.getMessage().contains("Connection is not created")
						|| ex.getMessage().contains("failed to connect"))) {
					s += "Failed to connect ";
				} else {
					s += ex.getMessage();
				}
				

			}

			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!operationStatus) {
				// A failed connect is retried while the reader stays enabled
				if (operation.equalsIgnoreCase("Connect")) {
					switch (readerNumber) {
					case 1:
						// Clears the shared field so no half-made reader stays visible after a
						// failed connect.
						BaseListActivity.ashtraReader = null;
						String uriString = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP1", "");
						// The IP and enabled flag are read again before each attempt. Each failed
						// connect therefore starts a new attempt with no delay, and this stops
						// only once the reader is disabled. A failed disconnect starts nothing.
						if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED1", false)){
							new ReaderConnectionThread(1, context, uriString,
									"Connect").executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
						break;
					case 2:
						BaseListActivity.ashtraReader2 = null;
						uriString = "tmr://" + PreferenceConnector.readString(context, "ASHTRA_EX_READER_IP2", "");
						if(PreferenceConnector.readBoolean(context, "ASHTRA_EX_READER_ENABLED2", false)){
							new ReaderConnectionThread(2, context, uriString,
									"Connect").executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
						break;
					}
					
				}

			} else {
				if (operation.equalsIgnoreCase("Connect")) {
					// Receivers of this broadcast read the reader number from the extra
					// "REDAERNO", not from the "READERNO" key used by the incoming online/offline
					// intents.
					Intent i = new Intent("com.dolphinrfid.astraex.connected");
					switch (readerNumber) {
					case 1:
						
						Toast.makeText(
								context,
								PreferenceConnector
										.readString(context, "ASHTRA_EX_NAME1",
												"Astra EX 1")
										+ " Connected successfully",
								Toast.LENGTH_SHORT).show();
						// Both readers store the same value, 10, under this key.
						PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
						i.putExtra("REDAERNO", 1);
						break;
					case 2:
						
						Toast.makeText(
								context,
								PreferenceConnector
										.readString(context, "ASHTRA_EX_NAME2",
												"Astra EX 2")
										+ " Connected successfully",
								Toast.LENGTH_SHORT).show();
						PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
						i.putExtra("REDAERNO", 2);
						break;
					}
					context.sendBroadcast(i);

				} else {
					// The disconnected broadcast uses the same "REDAERNO" extra as the connected
					// one.
					Intent i = new Intent("com.dolphinrfid.astraex.disconnected");
					switch (readerNumber) {
					case 1:
						
						Toast.makeText(
								context,
								PreferenceConnector
										.readString(context, "ASHTRA_EX_NAME1",
												"Astra EX 1")
										+ " Disconnected successfully",
								Toast.LENGTH_SHORT).show();
						i.putExtra("REDAERNO", 1);
						break;
					case 2:
						
						Toast.makeText(
								context,
								PreferenceConnector
										.readString(context, "ASHTRA_EX_NAME2",
												"Astra EX 2")
										+ " Disconnected successfully",
								Toast.LENGTH_SHORT).show();
						i.putExtra("REDAERNO", 2);
						break;
					}
					context.sendBroadcast(i);
				}
			}
		}
	}

}
