/*
 * Lets the user pick a stored text record and send it over a Bluetooth link, and saves records
 * that arrive the same way. On start the activity asks for Bluetooth to be enabled, then builds a
 * ChatService bound to the handler field. The handler turns the service's state, read and write
 * messages into status text and toasts. Received chunks are buffered in incoming until a chunk
 * ending in '@' arrives; that text is then split on '#' and written to the secure directory on a
 * background task, after which the list is reloaded. The list comes from decrypting and parsing
 * each .txt file in that directory, sorted newest first, and tapping a row sets selectedFile for
 * the send button.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.adapters.AssetFileRecyclerViewAdapter;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.DocReferenceConstants;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.ILMSEncryptor;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class SendReceive extends AppCompatActivity{

	/**
	 * Row taps only change the selected file while this is null; destroyActionMode resets it to
	 * null.
	 */
	private ActionMode mActionMode;

	private TextView tvInfo;
	private TextView tvInfo2;
	private Button btnSend;
	private String connectedDeviceName = null;
	/**
	 * Receive buffer, created when the link reaches the connected state and reset after each
	 * complete message, so partial text never carries over into the next file.
	 */
	private StringBuffer incoming;
	/**
	 * Name of the file in the secure directory that the send button reads; it comes from the
	 * launching intent's "KEY" extra or from a tapped row, where ".txt" is appended if the
	 * extension is missing.
	 */
	private String selectedFile;

	private BluetoothAdapter bluetoothAdapter = null;
	private ChatService chatService = null;
	/**
	 * Request codes let onActivityResult tell the secure picker, insecure picker and
	 * enable-Bluetooth results apart.
	 */
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	private static final int REQUEST_ENABLE_BT = 3;
	/**
	 * Message "what" codes posted by the ChatService; handleMessage switches on them.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	/**
	 * Parsed records keyed by file name, rebuilt together with assetFilesList; if two records
	 * share a name, the later one replaces the earlier here but both stay in the list.
	 */
	HashMap<String, ILMSFileDispatch> hashMap = new HashMap<>();
	private List<ILMSFileDispatch> assetFilesList;
	private AssetFileRecyclerViewAdapter filesListAdapter;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView assetFilesRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private GestureDetectorCompat onGestureDetector;

	/**
	 * Built during construction on the main thread, so this callback runs on the UI thread and may
	 * touch views directly; returning false also lets the Handler's own handleMessage run.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					// arg1 carries the chat service connection state
					switch (msg.arg1) {
						// A fresh buffer on each new connection drops any partial text left from
						// an earlier link.
						case 3:
							tvInfo.setText(getString(R.string.title_connected_to) + " : " + connectedDeviceName);
							incoming = new StringBuffer("");
							break;
						case 2:
							tvInfo.setText(getString(R.string.title_connecting));
							break;
						case 1:
						case 0:
							tvInfo.setText("Device name : " + bluetoothAdapter.getName() + "..." + getString(R.string.title_not_connected));
							break;
					}
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					String writeMessage = new String(writeBuf);
					// This toast appears for every write the service reports, whatever its
					// content.
					Toast.makeText(getBaseContext(), "File sent successfully", Toast.LENGTH_LONG).show();
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					// Only the first arg1 bytes of the shared read buffer belong to this read.
					String readMessage = new String(readBuf, 0, msg.arg1);
					// '@' marks the end of a transmitted file
                    if (readMessage.charAt(readMessage.length() - 1) == '@') {
						incoming.append(readMessage);
						incoming.deleteCharAt(incoming.length() - 1);
						// Parts are name, content, then an optional image name and Base64 image;
						// split drops trailing empty strings, so "a.txt#@" yields one part and is
						// reported as an error.
						final String tempStrings[] = incoming.toString().split("#");
						// The buffer is reset before the task starts, so the next message can
						// accumulate while this one is written off the UI thread.
						incoming = new StringBuffer("");
                        new AsyncTask<Void, Void, Integer>() {
							@Override
							protected Integer doInBackground(Void... params) {
								// Fewer than two parts means no content, so the task returns -1
								// without touching the disk.
								if (tempStrings.length > 1) {
									try {
										generateEncryptedFile(tempStrings);
									} catch (RuntimeException e) {
										return -1;
									}
									return 1;
								} else {
									return -1;
								}
							}

							@Override
							protected void onPostExecute(Integer user) {
								super.onPostExecute(user);
								if (user == -1) {
									Toast.makeText(getBaseContext(), "Error in receiving file. Please resend", Toast.LENGTH_LONG).show();
								} else {
                                    Toast.makeText(getBaseContext(), "File received successfully", Toast.LENGTH_LONG).show();
									// Passing 1 makes initFilesList toast for any record that
									// fails JSON mapping, so a corrupt transfer is reported to the
									// user.
									refreshDataAndUpdateRecyclerView(1);
									Intent intent = new Intent("com.dolphinrfid.logout");
									sendBroadcast(intent);
								}
							}
						}.execute();
                    } else {
						incoming.append(readMessage);
					}
                    break;
				case MESSAGE_DEVICE_NAME:
					// Kept so the connected-state title can show the peer's name.
					connectedDeviceName = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(getApplicationContext(), "Connected to " + connectedDeviceName, Toast.LENGTH_LONG).show();
					break;
				case MESSAGE_TOAST:
					Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_LONG).show();
					break;
			}
			return false;
		}
	});

	/**
	 * Sends the view's text only for IME_NULL on key up, which is the Enter key from a hardware
	 * keyboard; it returns true in every case, so the editor action is always consumed.
	 */
	private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
				String message = view.getText().toString();
				sendMessage(message);
			}
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_receive);
		Toolbar toolbar = (Toolbar) findViewById(R.id.app_audit_assets_send_receive_files_toolbar);
		setSupportActionBar(toolbar);

		// Calls setSupportActionBar again and turns on the up arrow, which onOptionsItemSelected
		// maps to onBackPressed.
		ActionBar actionBar = setToolBarAsActionBar(toolbar, true);

		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.app_audit_asset_send_receive_files));
		}

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		getWidgetReferences();

		// Loads records before initRecyclerView so the adapter built there wraps the already
		// filled list; -1 keeps parse errors silent at startup.
		initFilesList(-1);

		initSwipeRefreshLayout();

		initRecyclerView();

		bindEventHandler();

		// The UI is set up first, but without an adapter the activity finishes here, so onStart
		// and later code can assume bluetoothAdapter is non-null.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		tvInfo.setText("Device name : " + bluetoothAdapter.getName());
		Intent intent = getIntent();
		if (intent != null) {
			// A "KEY" extra preselects the file and opens the device picker at once; the secure
			// request code makes the result connect through connectDevice with secure set to true.
			String file = intent.getStringExtra("KEY");
			if (file != null && file.length() > 0) {
				selectedFile = file;
				tvInfo2.setText("Selected file : " + selectedFile);
				Intent serverIntent = new Intent(this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
			}
		}
	}

	/**
	 * Reloads in place by clearing and refilling the same list object, so an adapter holding it
	 * sees the change after notifyDataSetChanged. Nothing changes if the secure directory does not
	 * exist. With showToast 1, each file whose decrypted text fails JSON mapping shows a toast;
	 * every other failure is only logged, and that file is skipped.
	 */
	private void initFilesList(int showToast) {
		if (assetFilesList == null) {
			assetFilesList = new ArrayList<>(1);
			hashMap = new HashMap<>();
		}
		File file1 = getFilesDir();
		File file2 = new File(file1, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
		if (file2.exists()) {
			File[] listFile = file2.listFiles();
			assetFilesList.clear();
			hashMap.clear();
			ILMSEncryptor ILMSEncryptor = new ILMSEncryptor(this);
			ObjectMapper objectMapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so records with extra fields still load.
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			for (File file3 : listFile) {
				try {
					// Only regular files ending in .txt are read, so the signature image
					// subdirectory and PNG files are skipped.
					if (file3.isFile() && "txt".equalsIgnoreCase(FilenameUtils.getExtension(file3.getName()))) {
						String decryptTemp = ILMSEncryptor.decrypt1(FileUtils.readFileToString(file3, "UTF-8"));
						ILMSFileDispatch assetsFileDispatch = objectMapper.readValue(decryptTemp, ILMSFileDispatch.class);
						assetFilesList.add(assetsFileDispatch);
						hashMap.put(assetsFileDispatch.getFileName(), assetsFileDispatch);
					}
				} catch (JsonMappingException e) {
					e.printStackTrace();
					if (showToast == 1) {
						Toast.makeText(getBaseContext(), "Error in receiving file. Please resend", Toast.LENGTH_LONG).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (EmptyStringException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				}
			}
			// The comparator sorts ascending by created date, then by id. Reversing it puts the
			// newest files first. Entries without a date come after dated ones, ordered by id.
			Collections.sort(assetFilesList, Collections.reverseOrder(new Comparator<ILMSFileDispatch>() {
				@Override
				public int compare(ILMSFileDispatch lhs, ILMSFileDispatch rhs) {
					int compResult = compareCreatedOn(lhs, rhs);
					if (compResult == 0) {
						return compareWithFileGeneratedID(lhs, rhs);
					} else {
						return compResult;
					}
				}
			}));
		}
	}

	/**
	 * Orders ids ascending and returns 0 when they are equal. Example: ids 4 and 9 give -1, so
	 * after the reversed sort the record with id 9 is listed first.
	 */
	private int compareWithFileGeneratedID(ILMSFileDispatch lhs, ILMSFileDispatch rhs) {
		if (lhs.getId() != rhs.getId()) {
			if (lhs.getId() > rhs.getId()) {
				return 1;
			} else if (lhs.getId() < rhs.getId()) {
				return -1;
			}
		}
		return 0;
	}

	private int compareCreatedOn(ILMSFileDispatch lhs, ILMSFileDispatch rhs) {
		// Dates are expected as yyyy-MM-dd HH:mm:ss; parse reads from the start and accepts
		// trailing text after a valid prefix, and a null date throws inside parse, is caught and
		// leaves the value null.
		SimpleDateFormat simpleDateFormat = new
				SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date parsedDate = null;
		Date parsedDate2 = null;
		try {
			parsedDate = simpleDateFormat.parse(lhs.getFileCreatedDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			parsedDate2 = simpleDateFormat.parse(rhs.getFileCreatedDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A date that is empty or fails to parse ranks below any valid date. If neither
		// parses this returns 0, which makes the caller fall back to comparing ids.
		if (parsedDate != null && parsedDate2 != null) {
			return parsedDate.compareTo(parsedDate2);
		} else if (parsedDate != null) {
			return 1;
		} else if (parsedDate2 != null) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * The adapter made here is replaced by the one initRecyclerView attaches to the RecyclerView.
	 */
	private void getWidgetReferences() {
		tvInfo = findViewById(R.id.tvInfo);
		tvInfo2 = findViewById(R.id.tvInfo2);
		btnSend = findViewById(R.id.btnSend);
		assetFilesRecyclerView = findViewById(R.id.app_audit_assets_send_receive_files_list_recycler_view);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.app_audit_assets_send_receive_files_swipe_refresh_layout);
		filesListAdapter = new AssetFileRecyclerViewAdapter(this, assetFilesList);
	}

	/**
	 * Sets the spinner's color cycle and pulls its resting position 24dp below the top; a pull to
	 * refresh reloads the list with error toasts off.
	 */
	private void initSwipeRefreshLayout() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.green_accent_color),
					ContextCompat.getColor(this, R.color.red_accent_color),
					ContextCompat.getColor(this, R.color.blue),
					ContextCompat.getColor(this, R.color.orange_accent_color));
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setProgressViewOffset(false, 0,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

			}
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshDataAndUpdateRecyclerView(-1);
				}
			});
		}
	}

	/**
	 * The reload runs synchronously between the two spinner calls, so the spinner stops as soon as
	 * loading finishes. It is called from the swipe listener, setupChat and the receive task's
	 * onPostExecute, all on the UI thread.
	 */
	private void refreshDataAndUpdateRecyclerView(int showToast) {
		onRefreshingStateChanged(true);
		enableDisableSwipeRefresh(true);
		initFilesList(showToast);
		if (assetFilesList == null || assetFilesList.isEmpty()) {
			Toast.makeText(this, getString(R.string.app_no_files_found), Toast.LENGTH_SHORT).show();
		}
		// Update the adapter and notify data set changed
		if (assetFilesList != null) {
			filesListAdapter.notifyDataSetChanged();
			assetFilesRecyclerView.refreshDrawableState();
		}
		// Stop the refresh indicator
		onRefreshingStateChanged(false);
		enableDisableSwipeRefresh(true);
	}

	/**
	 * The offset is reapplied on each change; any view error is logged instead of being thrown.
	 */
	protected void onRefreshingStateChanged(boolean refreshing) {
		try {
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setProgressViewOffset(false, 0,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
				mSwipeRefreshLayout.setRefreshing(refreshing);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("onRefreshingStateChange", ex.getMessage());
		}
	}

	protected void enableDisableSwipeRefresh(boolean enable) {
		try {
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setEnabled(enable);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("enablDisablSwipeRefresh", ex.getMessage());
		}
	}

	/**
	 * Sets up a vertical list that starts at the top and attaches an adapter over assetFilesList,
	 * creating an empty list first if none exists yet. Row taps are detected through a gesture
	 * detector that the item touch listener feeds.
	 */
	private void initRecyclerView() {
		if (assetFilesRecyclerView != null) {
			assetFilesRecyclerView.setHasFixedSize(true);
			linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setRecycleChildrenOnDetach(false);
			linearLayoutManager.setSmoothScrollbarEnabled(false);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			linearLayoutManager.scrollToPosition(0);
			assetFilesRecyclerView.setLayoutManager(linearLayoutManager);
			if (assetFilesList == null) {
				assetFilesList = new ArrayList<>(1);
				hashMap = new HashMap<>();
			}
			filesListAdapter = new AssetFileRecyclerViewAdapter(this, assetFilesList);
			filesListAdapter.notifyDataSetChanged();
			assetFilesRecyclerView.setAdapter(filesListAdapter);

			onGestureDetector = new GestureDetectorCompat(this, new
					AuditAssetsSendReceiveFilesRecyclerViewOnGestureListener());
			assetFilesRecyclerView.addOnItemTouchListener(onRecyclerViewItemTouchListener);
		}
	}

	/**
	 * Only a confirmed single tap acts; the detector waits to rule out a double tap before calling
	 * onSingleTapConfirmed.
	 */
	private class AuditAssetsSendReceiveFilesRecyclerViewOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
			// Maps the tap coordinates to the row view under them; a tap between rows finds no
			// view and is ignored.
			View view = assetFilesRecyclerView.findChildViewUnder(motionEvent.getX(),
					motionEvent.getY());
			if (view != null) {
				onAuditAssetsFileItemClicked(view);
			}
			return super.onSingleTapConfirmed(motionEvent);
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {
			super.onLongPress(motionEvent);
		}

		@Override
		public boolean onDoubleTap(MotionEvent motionEvent) {
			return super.onDoubleTap(motionEvent);
		}
	}

	private RecyclerView.OnItemTouchListener onRecyclerViewItemTouchListener = new
			RecyclerView.OnItemTouchListener() {
				/* (non-Javadoc)
				 * @see android.support.v7.widget.RecyclerView.OnItemTouchListener#onInterceptTouchEvent(android.support.v7.widget.RecyclerView, android.view.MotionEvent)
				 */
				@Override
				public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
					// Returns false so the RecyclerView keeps handling scrolls; the detector only
					// observes the events.
					if (onGestureDetector != null) {
						onGestureDetector.onTouchEvent(motionEvent);
					}
					return false;
				}

				@Override
				public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				}

				@Override
				public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				}
			};

	/**
	 * The row's tag must hold its ILMSFileDispatch record; untagged rows are ignored and any
	 * exception is logged.
	 */
	private void onAuditAssetsFileItemClicked(View view) {
		try {
			ILMSFileDispatch assetsFileDispatch = (ILMSFileDispatch) view.getTag();
			if (assetsFileDispatch != null) {
				int position = assetFilesRecyclerView.getChildLayoutPosition(view);
				if (mActionMode == null)
					openAuditAssetFileToSend(assetsFileDispatch, position);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("onContactClicked(View)", ex.getMessage());
		}
	}

	/**
	 * Only the file name is used. Example: "report" becomes "report.txt", while "a.TXT" stays as
	 * it is because the extension check ignores case.
	 */
	private void openAuditAssetFileToSend(ILMSFileDispatch assetsFileDispatch, int position) {

		try {
			String name = assetsFileDispatch.getFileName();
			String ext = FilenameUtils.getExtension(name);
			if (!ext.equalsIgnoreCase("txt")) {
				name += ".txt";
				selectedFile = name;
			} else {
				selectedFile = name;
			}
			tvInfo2.setText("Selected file : " + selectedFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes the image file, recompresses it as JPEG at quality 40 and returns Base64 with the
	 * DEFAULT flag, which inserts line breaks.
	 */
	private String getBase64String(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int compressionCode = 40;
		bitmap.compress(Bitmap.CompressFormat.JPEG, compressionCode, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * The send button reads the selected file's stored text unchanged, so the receiver writes the
	 * same still-encrypted text into its own secure directory.
	 */
	private void bindEventHandler() {
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selectedFile != null && selectedFile.length() > 0) {
					File file1 = getFilesDir();
					File file2 = new File(file1, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
					File file3 = new File(file2, selectedFile);
					try {
						// Called for its side effect of creating the secure and signature
						// directories if they are missing.
						getSignatureImageDirectory();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String filename[] = selectedFile.split("\\.");

					if (file3.exists()) {
						try {
							// The receiver splits on '#' and treats a read ending in '@' as the
							// end of a file, so this framing relies on neither character appearing
							// in the name or content.
							byte[] encryptedBytes = FileUtils.readFileToString(file3, "UTF-8").getBytes();
							String encryptedString = new String(encryptedBytes);
							// Message format: name#content@
							sendMessage(file3.getName() + "#" + encryptedString + "@");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(SendReceive.this, "Please select file to send", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * mkdir creates a single level, which is enough because getFilesDir already exists.
	 */
	private File getSecureFilesDirectory() {
		File file = getFilesDir();
		File file2 = new File(file, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
		if (!file2.exists()) {
			file2.mkdir();
		}
		return file2;
	}

	/**
	 * Goes through getSecureFilesDirectory first so the parent exists before the single-level
	 * mkdir.
	 */
	private File getSignatureImageDirectory() throws IOException {
		File file = getSecureFilesDirectory();
		File file2 = new File(file, DocReferenceConstants._APPLICATION_SECURE_SIGNATURE_IMAGES_DIRECTORY);
		if (!file2.exists()) {
			file2.mkdir();
		}
		return file2;
	}

	/**
	 * A cancelled picker does nothing; a refused Bluetooth enable request closes the activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE_SECURE:
				if (resultCode == Activity.RESULT_OK) {
					connectDevice(data, true);
				}
				break;
			case REQUEST_CONNECT_DEVICE_INSECURE:
				if (resultCode == Activity.RESULT_OK) {
					connectDevice(data, false);
				}
				break;
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					setupChat();
				} else {
					Toast.makeText(this, getString(R.string.bt_not_enabled_leaving), Toast.LENGTH_LONG).show();
					finish();
				}
		}
	}

	/**
	 * Uses the address returned by DeviceListActivity and relies on setupChat having already
	 * created chatService.
	 */
	private void connectDevice(Intent data, boolean secure) {
		String address = data.getExtras().getString(DeviceListActivity.DEVICE_ADDRESS);
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		chatService.connect(device, secure);
	}

	protected ActionBar setToolBarAsActionBar(Toolbar objToolbarId, boolean show) {
		ActionBar objActionBar = null;
		try {
			setSupportActionBar(objToolbarId);
			objActionBar = getSupportActionBar();
			if (objActionBar != null) {
				objActionBar.setDisplayHomeAsUpEnabled(show);
				objActionBar.setHomeButtonEnabled(show);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return objActionBar;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.send_receive_option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent serverIntent = null;
		switch (item.getItemId()) {
			case R.id.secure_connect_scan:
				serverIntent = new Intent(this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
				return true;
			case R.id.insecure_connect_scan:
				serverIntent = new Intent(this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_INSECURE);
				return true;
			case R.id.discoverable:
				ensureDiscoverable();
				return true;
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return false;
	}

	/**
	 * Asks for 300 seconds of discoverability, but only when the adapter is not already
	 * connectable and discoverable.
	 */
	private void ensureDiscoverable() {
		if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	/**
	 * Drops the message with a toast unless the link is connected; an empty message is ignored,
	 * and the text is encoded with the platform default charset.
	 */
	private void sendMessage(String message) {
		// 3 is the chat service's connected state
		if (chatService.getState() != 3) {
			Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_LONG).show();
			return;
		}
		if (message.length() > 0) {
			byte[] send = message.getBytes();
			chatService.write(send);
		}
	}

	/**
	 * File.delete removes a directory only when it is empty.
	 */
	public void clearFilesDir() {
		File file = getFilesDir();
		File file2 = new File(file, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
		if (file2.exists()) {
			file2.delete();
		}
	}

	/**
	 * Loads the list, then binds a new service to the handler; the service is started later in
	 * onResume once it reports the idle state.
	 */
	private void setupChat() {
		refreshDataAndUpdateRecyclerView(-1);
		chatService = new ChatService(this, handler);
	}

	@Override
	public void onStart() {
		super.onStart();
		// If Bluetooth is off, setup waits for the enable result, where onActivityResult calls
		// setupChat.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		} else {
			// The null check makes setupChat run only once per activity instance.
			if (chatService == null) {
				setupChat();
			}
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (chatService != null) {
			// 0 is the chat service's idle state
			if (chatService.getState() == 0) {
				chatService.start();
			}
		}
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (chatService != null)
			chatService.stop();
	}

	/**
	 * Writes tempStrings[1] as a .txt file in the secure directory and, when parts 2 and 3 exist,
	 * decodes part 3 into a PNG in the signature directory. Example: "doc#XYZ#sig#<base64>" gives
	 * doc.txt containing XYZ and sig.png. Extensions are appended if missing, existing files are
	 * overwritten, and any IOException is rethrown as RuntimeException.
	 */
	private void generateEncryptedFile(String[] tempStrings) {
		try {
			// Empty content skips the text file, but a signature image in parts 2 and 3 can still
			// be written.
			if (StringUtils.isNotEmpty(tempStrings[1])) {
				File file = getFilesDir();
				file = new File(file, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
				if (!file.exists()) {
					FileUtils.forceMkdir(file);
				}
				String ext = FilenameUtils.getExtension(tempStrings[0]);
				if (!ext.equalsIgnoreCase("txt"))
					tempStrings[0] += ".txt";
				File directory = file;
				file = new File(directory, tempStrings[0]);
				// Rejects names that resolve outside the directory; for example, "../x.txt"
				// canonicalises to the parent and throws.
				if (!isInsideDirectory(directory, file)) {
					throw new IOException("Invalid file name: " + tempStrings[0]);
				}

				if (!file.exists()) {
					file.createNewFile();
				}
				FileUtils.write(file, tempStrings[1], "UTF-8");


			}
			if (tempStrings.length > 3 && StringUtils.isNotEmpty(tempStrings[3])) {
				File file = getSignatureImageDirectory();
				if (!file.exists()) {
					FileUtils.forceMkdir(file);
				}
				String ext = FilenameUtils.getExtension(tempStrings[2]);
				if (!ext.equalsIgnoreCase("png"))
					tempStrings[2] += ".png";
				File directory = file;
				file = new File(directory, tempStrings[2]);
				if (!isInsideDirectory(directory, file)) {
					throw new IOException("Invalid file name: " + tempStrings[2]);
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// A null bitmap means the decoded bytes are not a readable image, which is
				// reported as a failure.
				Bitmap bitmap = decodeBase64AndSetImage(tempStrings[3]);
				if (bitmap == null) {
					throw new IOException("Invalid image data: " + tempStrings[2]);
				}
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality argument of 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				} finally {
					fileOutputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * The trailing separator stops a sibling such as "secure2" from matching a base of "secure";
	 * canonical paths resolve ".." and symbolic links before the comparison.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	private Bitmap decodeBase64AndSetImage(String completeImageData) {

		String imageDataBytes = completeImageData;

		// Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
		// returns null for bytes that are not an image.
		InputStream stream = new ByteArrayInputStream(Base64.decode(imageDataBytes.getBytes(), Base64.DEFAULT));
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		return bitmap;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (chatService != null)
			chatService.stop();
	}

	/**
	 * Finishes both the given mode and the stored one, then clears the adapter's selection so no
	 * row stays highlighted.
	 */
	private void destroyActionMode(ActionMode actionMode) {
		if (actionMode != null) {
			actionMode.finish();
		}
		if (mActionMode != null) {
			mActionMode.finish();
		}
		mActionMode = null;
		filesListAdapter.clearSelections();
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		// Called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				default:
					break;
			}
			return false;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			destroyActionMode(mode);
		}
	};

}
