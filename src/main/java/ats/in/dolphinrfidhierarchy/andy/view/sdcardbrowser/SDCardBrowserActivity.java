/*
 * Lists the contents of an app-specific external-storage folder and lets the user copy a chosen
 * ".dat" file into a private app file. CollectInformationAsyncTask lists one directory on a worker
 * thread and builds an SDCardDetails entry for each child. On the main thread it then replaces
 * arrDetail, resets mStarStates, shows strRoot in tv, sorts the list and installs a new
 * MyCustomAdapter. Tapping a folder row, or pressing back, sets strRoot and starts a new task.
 * Changing a file row's checkbox reads the serialized object in that file, rewrites it to private
 * storage and closes the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.view.sdcardbrowser;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.SDCardDetails;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SDCardBrowserActivity extends ListActivity {

	/**
	 * Replaced by a new adapter each time a listing finishes, and when state is restored.
	 */
	private MyCustomAdapter adap;

	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/**
	 * The current listing, which the adapter reads directly by position. It stays null until a
	 * listing completes or saved state is restored.
	 */
	public ArrayList<SDCardDetails> arrDetail = null;

	/**
	 * Bundle key for mStarStates; the listing itself is saved under "key".
	 */
	private static final String STAR_STATES = "listviewtipsandtricks:star_states";

	TextView tv;

	/**
	 * Directory most recently listed, written by doInBackground on the worker thread. getView and
	 * onListItemClick join it with an entry title to rebuild that entry's full path.
	 */
	static File root1;

	/**
	 * One flag per listed entry, indexed by list position; it is reallocated to arrDetail.size()
	 * after every listing.
	 */
	private boolean[] mStarStates;

	File root;

	/**
	 * Path shown in tv once the next listing finishes; it is set before each task starts. tv's
	 * text later serves as the parent directory for the checked file and as input to the back
	 * button.
	 */
	String strRoot;

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView title;
		ImageView icon;
		TextView subTitle;
		CheckBox cBox;
	}

	Button btnBack;

	Date lastModified;

	String IMEINumber;

	/**
	 * Extension suffixes tested with endsWith, which is case-sensitive, so "a.PDF" matches none of
	 * them and gets the unknown icon.
	 */
	String _txt = ".txt";

	String _html = ".html";

	String _java = ".java";

	String _class = ".class";

	String _php = ".php";

	String _php3 = ".PHP3";

	String _php4 = ".PHP4";

	String _php5 = ".PHP5";

	String _phps = ".PHPS";

	String _xml = ".xml";

	String _pdf = ".pdf";

	String _docx = ".docx";

	String _doc = ".doc";

	String _ppt = ".ppt";

	String _js = ".js";

	String _css = ".css";

	String _xlsx = ".xlsx";

	String _jpg = ".jpg";

	String _png = ".png";

	String _bmp = ".bmp";

	String _gif = ".gif";

	String _jpeg = ".jpeg";

	String _mp3 = ".mp3";

	String _mp4 = ".mp4";

	String _amr = ".amr";

	String _mp2 = ".mp2";

	String _3gp = ".3gp";

	String _dat = ".dat";
	String _flv = ".flv";
	String _mpg = ".mpg";
	String _avi = ".avi";
	String _mpeg = ".mpeg";
	String _wmv = ".wmv";
	String _mkv = ".mkv";
	String _zip = ".zip";
	String _rar = ".rar";
	String _apk = ".apk";

	/**
	 * Both flags are set only in onCreate, to record whether external storage was found mounted.
	 */
	boolean mExternalStorageReadable = false;

	boolean mExternalStorageWriteable = false;

	/**
	 * Captured once when the activity object is constructed, before onCreate runs.
	 */
	String state = Environment.getExternalStorageState();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs a process-wide handler for uncaught exceptions on any thread, not just for this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				SDCardBrowserActivity.this));

		setContentView(R.layout.activity_brows_sdcard);

		// Holds the Settings.Secure ANDROID_ID value; the shown code only logs it when a ".dat"
		// file is loaded.
		IMEINumber = Settings.Secure.getString(getBaseContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// On recreation, the saved listing and check flags are restored and an adapter is set
		// without listing the disk again.
		if (savedInstanceState != null) {

			@SuppressWarnings({ "unchecked" })
			ArrayList<SDCardDetails> tempList = savedInstanceState
					.getParcelableArrayList("key");
			arrDetail = tempList;
			mStarStates = savedInstanceState.getBooleanArray(STAR_STATES);

			// Restore last state for checked position.
			adap = new MyCustomAdapter(this);
			setListAdapter(adap);
		} else {

			Log.v("state", state);

			// Only a mounted medium gets a listing, which starts in the app-specific "DolphinKey"
			// folder from getExternalFilesDir.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				root = getExternalFilesDir("DolphinKey");
				root1 = root;
				strRoot = root.toString();

				// The task starts before tv is looked up below. This works because onPostExecute
				// is posted to the main thread, so it runs only after onCreate has returned.
				new CollectInformationAsyncTask().execute(strRoot);
				Log.v("Environment.MEDIA_MOUNTED",
						"We can read and write the media");
				mExternalStorageWriteable = mExternalStorageReadable = true;
			} else {
				Log.v("else", "Something else is wrong.");

				// Something else is wrong. It may be one of many other states,
				// but all we need
				// to know is we can neither read nor write
				mExternalStorageWriteable = false;
				mExternalStorageReadable = false;
			}
		}

		tv = (TextView) findViewById(R.id.textView1);

		btnBack = (Button) findViewById(R.id.backButton);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.v("received string ", tv.getText().toString());

				// Drops the last path segment. For "/a/b/c", split gives ["", "a", "b", "c"], and
				// the loop over indexes 1 to 2 rebuilds "/a/b". Index 0 is skipped because a
				// leading slash yields an empty first element.
				String[] getParentDir = tv.getText().toString().split("/");
				String nextDir = "";

				for (int i = 1; i < getParentDir.length - 1; i++) {

					nextDir = nextDir + "/" + getParentDir[i];

					Log.v("sting  is " + i, getParentDir[i]);

				}
				nextDir = nextDir.trim();
				Log.v("sending file path"
						+ Environment.getExternalStorageDirectory().toString()
								.length(), "tr" + nextDir + nextDir.length());
				// Moves up only while the parent path string is at least as long as the external
				// storage root string. Only lengths are compared, not the path contents.
				if (nextDir.length() >= Environment
						.getExternalStorageDirectory().toString().length()) {
					strRoot = nextDir;
					new CollectInformationAsyncTask().execute(nextDir);

				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are restored in onCreate when savedInstanceState is non-null.
		outState.putBooleanArray(STAR_STATES, mStarStates);
		outState.putParcelableArrayList("key", arrDetail);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The full path comes from root1, the last directory listed, plus the entry title.
		File f = new File(root1 + "/"
				+ arrDetail.get(position).getFileTitle());

		Log.v("list item clicked " + position, "inside onListItemClick  "
				+ f.toString());

		// Testing whether its a folder or not

		if (f.isDirectory()) {
			strRoot = f.toString();
			Log.v("sending root as", f.toString());
			new CollectInformationAsyncTask().execute(f.toString());
		}

	}

	/**
	 * Reads the outer arrDetail directly, so a changed list needs a new adapter or a
	 * notifyDataSetChanged call. getItemId returns 0 for every row.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			return arrDetail.size();
		}

		@Override
		public SDCardDetails getItem(int position) {
			Log.v("inside getItem" + position, arrDetail.get(position).toString());
			return arrDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// This path is used only to decide whether the row's checkbox is shown.
			File f = new File(root1 + "/"
					+ arrDetail.get(position).getFileTitle());
			Log.v("fString data is", f.toString());

			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.row_layout_for_sdcard_details, null);

				holder = new ViewHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.titleTextViewID);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				holder.subTitle = (TextView) convertView
						.findViewById(R.id.subTitleTextView);

				holder.cBox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(String.valueOf(arrDetail.get(position)
					.getFileTitle()));
			holder.subTitle.setText(String.valueOf(arrDetail.get(position)
					.getFileSubtitle()));
			holder.icon.setImageResource(arrDetail.get(position).getImageId());

			// One shared listener serves all rows and is detached and reattached on each bind. The
			// checkbox's checked state is not set here from mStarStates.
			holder.cBox.setOnCheckedChangeListener(null);

			holder.cBox
					.setOnCheckedChangeListener(mStarCheckedChanceChangeListener);

			// Folder rows hide the checkbox, so only file rows can trigger a licence load.
			if (f.isDirectory()) {
				holder.cBox.setVisibility(View.GONE);
			} else {
				holder.cBox.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private CompoundButton.OnCheckedChangeListener mStarCheckedChanceChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The listener is shared by every row, so the row is found by mapping the checkbox
				// view back to its list position.
				int position = getListView().getPositionForView(buttonView);

				if (position != ListView.INVALID_POSITION) {
					mStarStates[position] = isChecked;
					String checkedFileName = arrDetail.get(position)
							.getFileTitle();
					// Runs on any change of checked state, unchecking as well as checking.
					LoadLicenceAndKeyInsertInFile(checkedFileName);
				}
			}
		};

		/**
		 * Copies the first serialized object from "<tv text>/<name>" into the private file
		 * "androidLic", then reads it back for logging. Names that do not end in ".dat" only get
		 * an error toast. In every case the activity finishes at the end.
		 */
		private void LoadLicenceAndKeyInsertInFile(String checkedFileName) {

			String fullFileName = null;

			String chckedFileName = checkedFileName;

			// The directory comes from tv, which holds strRoot from the last completed listing.
			fullFileName = tv.getText().toString();

			System.out.println("checked file directory::" + fullFileName);

			System.out.println("checked file name::" + chckedFileName);

			// insertion into private location

			if (checkedFileName.endsWith(".dat")) {

				Log.v("IMEI number", IMEINumber);
				Log.v("Environment.getExternalStorageDirectory()::",
						Environment.getExternalStorageDirectory().toString());
				try {
					String fname = "";
					FileInputStream fis = new FileInputStream(fullFileName
							+ File.separator + chckedFileName);

					ObjectInputStream is = new ObjectInputStream(fis);

					fname = "androidLic";

					File fileToDeleteIfExists = new File(fname);

					if (fileToDeleteIfExists.exists())
						fileToDeleteIfExists.delete();

					// In MODE_PRIVATE, openFileOutput replaces any existing content of
					// "androidLic" in the app's files directory.
					FileOutputStream fos = openFileOutput(fname, MODE_PRIVATE);

					ObjectOutputStream encryptionOutputStream = new ObjectOutputStream(
							fos);

					// Only the first object in the stream is copied. A class that the app cannot
					// resolve raises ClassNotFoundException, which is caught below.
					encryptionOutputStream.writeObject(is.readObject());
					encryptionOutputStream.flush();

					encryptionOutputStream.close();
					fos.flush();
					fos.close();

					File dir = getFilesDir();
					System.out.println("private files stored at::"
							+ dir.toString());
					StringBuffer fileContent = new StringBuffer();
					FileInputStream fis1 = openFileInput(fname);
					int ch;
					// Reads byte by byte and casts each byte to char, so the log shows the raw
					// serialized bytes, not readable text.
					while ((ch = fis1.read()) != -1)
						fileContent.append((char) ch);
					String data = new String(fileContent);
					System.out.println("read data file::" + data);

					Toast.makeText(getBaseContext(),
							"Software Licence file Added Successfully! Please login now.",
							Toast.LENGTH_LONG).show();

				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();

					Logger.getLogger().appendLog(getClass(),
							e.fillInStackTrace().toString());
					Logger.getLogger().appendLog(getClass(),
							e.getCause().toString());
				}
			} else {
				Toast.makeText(getBaseContext(),
						"Invalid Software Licence file!", Toast.LENGTH_LONG)
						.show();
			}
			// Runs after success, after any caught exception, and after the invalid-file toast.
			SDCardBrowserActivity.this.finish();
		}

	}

	/**
	 * Takes one path argument. doInBackground fills collected, and onPostExecute publishes it on
	 * the main thread.
	 */
	class CollectInformationAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Modal and not cancelable, so the user cannot interact with the list while a listing is
		 * loading.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SDCardBrowserActivity.this);

		private ArrayList<SDCardDetails> collected;

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();

			// A fresh list for each run, so results from an earlier listing never mix in.
			collected = new ArrayList<SDCardDetails>();
		}

		@Override
		protected String doInBackground(final String... args) {

			Log.v("localRoor", "" + args[0]);
			File localRoor = new File(args[0]);
			// root1 is updated here on the worker thread, before onPostExecute swaps in the new
			// entries.
			root1 = localRoor;

			try {

				Log.v("root", "" + localRoor.toString());

				File[] files = localRoor.listFiles();
				// listFiles returns null for a non-directory or an I/O error. Returning then
				// leaves collected empty, so the list shows no rows.
				if (files == null) {
					return null;
				}

				for (int i = 0, size = files.length; i < size; i++) {

					String localFileName = files[i].toString();

					// The display title is the last path segment; for "/x/y/report.dat" it is
					// "report.dat".
					String folderFileSplit[] = localFileName.split("/");

					String folderFileName = folderFileSplit[folderFileSplit.length - 1];

					SDCardDetails details = new SDCardDetails();

					Log.v("sucontains", files[i].toString());

					if (files[i].isDirectory()) {

						lastModified = new Date(files[i].lastModified());
						Log.v("Last modified", formatter.format(lastModified));

						Log.v("sucontains", folderFileName + "  is directory");

						details.setFileTitle(folderFileName);
						details.setImageId(R.drawable.folder);
						details.setFileSubtitle(formatter.format(lastModified));

						// One fixed path is skipped; the child count is only logged.
						if (!files[i].toString().equals(
								"/mnt/sdcard/.android_secure")) {
							String[] children = files[i].list();
							Log.v("directory contains",
									"" + (children != null ? children.length : 0));
						}

					}

					if (files[i].isFile()) {

						details.setFileTitle(folderFileName);

						// Integer division truncates at each step. 500 bytes shows "0Kb",
						// 1,572,864 bytes gives 1536 Kb and so shows "1Mb", and 1,048,575 bytes
						// shows "1023Kb".
						long filesizeKb = files[i].length() / 1024;

						if (filesizeKb < 1024) {

							Log.v("sucontains", folderFileName
									+ "  is file having  " + filesizeKb + "Kb");

							details.setFileSubtitle(filesizeKb + "Kb");

						} else {

							Log.v("sucontains", folderFileName
									+ "  is file having  "
									+ filesizeKb / 1024 + "Mb");

							details.setFileSubtitle(filesizeKb / 1024 + "Mb");

						}

						// The first suffix that matches picks the icon, and any file with no match
						// gets the unknown icon.
						if (folderFileName.endsWith(_txt)) {
							details.setImageId(R.drawable.txt);
							Log.v("file is ", _txt);
						} else {
							if (folderFileName.endsWith(_html)) {
								details.setImageId(R.drawable.html);
								Log.v("file is ", _html);
							} else {
								if (folderFileName.endsWith(_java)) {
									details.setImageId(R.drawable.java);
									Log.v("file is ", _java);
								} else {
									if (folderFileName.endsWith(_class)) {
										details.setImageId(R.drawable.class_file);
										Log.v("file is ", _class);
									} else {
										if (folderFileName.endsWith(_php)
												|| folderFileName.endsWith(_php3)
												|| folderFileName.endsWith(_php4)
												|| folderFileName.endsWith(_php5)
												|| folderFileName.endsWith(_phps)) {
											details.setImageId(R.drawable.php);
											Log.v("file is ", _html);
										} else {
											if (folderFileName.endsWith(_xml)) {
												details.setImageId(R.drawable.xml);
												Log.v("file is ", _xml);
											} else {
												if (folderFileName.endsWith(_pdf)) {
													details.setImageId(R.drawable.pdf);
													Log.v("file is ", _pdf);
												} else {
													if (folderFileName.endsWith(_docx)) {
														details.setImageId(R.drawable.docx);
														Log.v("file is ", _docx);
													} else {
														if (folderFileName.endsWith(_doc)) {
															details.setImageId(R.drawable.doc);
															Log.v("file is ", _doc);
														} else {
															if (folderFileName.endsWith(_ppt)) {
																details.setImageId(R.drawable.ppt);
																Log.v("file is ", _ppt);
															} else {
																if (folderFileName.endsWith(_js)) {
																	details.setImageId(R.drawable.js);
																	Log.v("file is ", _js);
																} else {
																	if (folderFileName.endsWith(_css)) {
																		details.setImageId(R.drawable.css);
																		Log.v("file is ", _css);
																	} else {
																		if (folderFileName.endsWith(_xlsx)) {
																			details.setImageId(R.drawable.xlsx);
																			Log.v("file is ", _xlsx);
																		} else {
																			if (folderFileName.endsWith(_jpg)) {
																				details.setImageId(R.drawable.jpg);
																				Log.v("file is ", _jpg);
																			} else {
																				if (folderFileName.endsWith(_png)) {
																					details.setImageId(R.drawable.png);
																					Log.v("file is ", _png);
																				} else {
																					if (folderFileName.endsWith(_bmp)) {
																						details.setImageId(R.drawable.bmp);
																						Log.v("file is ", _bmp);
																					} else {
																						if (folderFileName.endsWith(_gif)) {
																							details.setImageId(R.drawable.gif);
																							Log.v("file is ", _gif);
																						} else {
																							if (folderFileName.endsWith(_gif)) {
																								details.setImageId(R.drawable.gif);
																								Log.v("file is ", _gif);
																							} else {
																								if (folderFileName.endsWith(_jpeg)) {
																									details.setImageId(R.drawable.jpeg);
																									Log.v("file is ", _jpeg);
																								} else {
																									if (folderFileName.endsWith(_mp3)) {
																										details.setImageId(R.drawable.mp_t);
																										Log.v("file is ", _mp3);
																									} else {
																										if (folderFileName.endsWith(_mp4)) {
																											details.setImageId(R.drawable.mp_foyr);
																											Log.v("file is ", _mp4);
																										} else {
																											if (folderFileName.endsWith(_amr)) {
																												details.setImageId(R.drawable.a);
																												Log.v("file is ", _amr);
																											} else {
																												if (folderFileName.endsWith(_mp2)) {
																													details.setImageId(R.drawable.mptwo);
																													Log.v("file is ", _mp2);
																												} else {
																													if (folderFileName.endsWith(_3gp)) {
																														details.setImageId(R.drawable.three_gp);
																														Log.v("file is ", _3gp);
																													} else {
																														if (folderFileName.endsWith(_dat)) {
																															details.setImageId(R.drawable.dat);
																															Log.v("file is ", _dat);
																														} else if (folderFileName.endsWith(_flv)) {
																															details.setImageId(R.drawable.flv);
																															Log.v("file is ", _flv);
																														} else if (folderFileName.endsWith(_mpg)) {
																															details.setImageId(R.drawable.mpg);
																															Log.v("file is ", _mpg);
																														} else if (folderFileName.endsWith(_avi)) {
																															details.setImageId(R.drawable.avi);
																															Log.v("file is ", _avi);
																														} else if (folderFileName.endsWith(_mpeg)) {
																															details.setImageId(R.drawable.mpeg);
																															Log.v("file is ", _mpeg);
																														} else if (folderFileName.endsWith(_wmv)) {
																															details.setImageId(R.drawable.wmv);
																															Log.v("file is ", _wmv);
																														} else if (folderFileName.endsWith(_mkv)) {
																															details.setImageId(R.drawable.mkv);
																															Log.v("file is ", _mkv);
																														} else if (folderFileName.endsWith(_zip)) {
																															details.setImageId(R.drawable.zip);
																															Log.v("file is ", _zip);
																														} else if (folderFileName.endsWith(_rar)) {
																															details.setImageId(R.drawable.rar);
																															Log.v("file is ", _rar);
																														} else if (folderFileName.endsWith(_apk)) {
																															details.setImageId(R.drawable.apk);
																															Log.v("file is ", _apk);
																														} else {
																															details.setImageId(R.drawable.file_unknow_icon);
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}

					// These permission and hidden checks only log; they do not filter entries.
					if (files[i].canRead()) {

						Log.v("sucontains", files[i].toString()
								+ "  file can read");
					}

					if (files[i].canWrite()) {

						Log.v("sucontains", files[i].toString()
								+ "  is file can write");
					}

					if (files[i].isHidden()) {

						Log.v("sucontains", files[i].toString()
								+ "   file is hidden");
					}

					Log.v("adding object", details.toString());
					// Every child is added whether it is a file or a directory.
					collected.add(details);

				}

			} catch (Exception e) {
				// Any exception ends the scan but is only logged, so entries already collected are
				// still shown.
				Log.e("TAG", "Could not write file " + e.getMessage());
			}

			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String unused) {
			super.onPostExecute(unused);
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// The swap happens on the main thread, where the adapter reads arrDetail.
			arrDetail = collected;
			// The check flags are reset to all false and sized to the new list, so indexes stay in
			// range for the listener.
			mStarStates = new boolean[arrDetail.size()];

			tv.setText(strRoot);

			// The sort order comes from SDCardDetails' own compareTo, which Collections.sort
			// requires.
			Collections.sort(arrDetail);

			adap = new MyCustomAdapter(SDCardBrowserActivity.this
					.getBaseContext());

			// A new adapter is installed for each listing, so rows rebind against the new
			// arrDetail.
			setListAdapter(adap);
			adap.notifyDataSetChanged();
		}
	}
}
