/*
 * Binds a settings screen to shared preferences: the server IP, port, database name, user name and
 * password fields and two check boxes each write their value to a preference key as soon as it
 * changes. Clearing a text field removes its key. Once the listeners are attached, readPerson
 * loads the stored values into the widgets, so the screen opens showing what was saved. A ping
 * button starts a background thread that tests the typed host twenty times. Each timestamped
 * result is posted to the UI thread and prepended to a status box.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The widget fields are null until onCreateView has run initialiseUIFields on the inflated layout.
 */
public class DatabaseSettingFragment extends Fragment {

	EditText edtDBUserName;
	EditText edtDBPassword;
	EditText edtDBName;
	EditText edtServerPort;
	EditText edtServerIP;
	CheckBox checkBoxTruncateTableHistory;
	CheckBox checkBoxIsLive;
	Button btnPing;
	EditText etPingStatus;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.e("Test", "hello");
	}
	public void onActivityCreated(Bundle user){
		super.onActivityCreated(user);
	}
	/**
	 * Inflates without attaching to container, because the fragment manager adds the returned view
	 * itself, then wires and fills the widgets.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle user) {
		View view = inflater.inflate(R.layout.lite_database_settings, container, false);
		initialiseUIFields(view);
		return view;
	}

	
	/**
	 * Looks up each widget, attaches its listener, and only then calls readPerson. Because of that
	 * order, loading the saved values goes through the same listeners and writes them back to
	 * preferences.
	 */
	private void initialiseUIFields(View view) {
		checkBoxTruncateTableHistory = (CheckBox) view.findViewById(R.id.checkBox_truncate_table_history);
		checkBoxIsLive = (CheckBox) view.findViewById(R.id.checkBox_isLive);
		checkBoxTruncateTableHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is committed at once, and commit writes synchronously, so the screen
				// needs no separate save step.
				PreferenceConnector.getEditor(getActivity())
						.putBoolean("BOOLIAN_TRUNCATE_HISTORY", isChecked)
						.commit();
			}
		});
		checkBoxIsLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceConnector.getEditor(getActivity())
						.putBoolean("BOOLIAN_IS_ONLINE", isChecked)
						.commit();
			}
		});
		edtServerIP = (EditText) view
				.findViewById(R.id.editText_ServerIP_Settings);
		edtServerIP.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtServerIP.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							getActivity(),
							"LITE_SERVER_IP",
							edtServerIP.getText().toString().trim());
				} else {
					PreferenceConnector.getEditor(getActivity())
							.remove("LITE_SERVER_IP")
							.commit();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtServerPort = (EditText) view
				.findViewById(R.id.editText_Server_Port_Settings);
		edtServerPort.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtServerPort.getText().toString().trim().length() != 0) {
					try {
					// Text such as "70000000000" passes the emptiness test but exceeds the int
					// range, so parseInt throws and the catch below leaves the preference
					// unchanged.
					PreferenceConnector.writeInteger(
							getActivity(),
							"LITE_SERVER_PORT", Integer
									.parseInt(edtServerPort.getText()
											.toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				} else {
					// With the key removed, readPerson later shows the default 8070 rather than a
					// blank field.
					PreferenceConnector.getEditor(getActivity())
							.remove("LITE_SERVER_PORT")
							.commit();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtDBName = (EditText) view
				.findViewById(R.id.editText_Server_DB_Name_Settings);
		edtDBName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtDBName.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							getActivity(),
							"SERVER_DATABASE_NAME",
							edtDBName.getText().toString().trim());
				} else {
					PreferenceConnector.getEditor(getActivity())
							.remove("SERVER_DATABASE_NAME")
							.commit();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtDBUserName = (EditText) view
				.findViewById(R.id.editText_Server_DB_User_Name_Settings);
		edtDBUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtDBUserName.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							getActivity(),
							"SERVER_DATABASE_USER_NAME",
							edtDBUserName.getText().toString().trim());
				} else {
					PreferenceConnector.getEditor(getActivity())
							.remove("SERVER_DATABASE_USER_NAME")
							.commit();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtDBPassword = (EditText) view
				.findViewById(R.id.editText_Server_DB_Password_Settings);
		edtDBPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptiness is tested on the trimmed text, but the untrimmed text is stored, so
				// spaces around a password are kept. A whitespace-only entry still removes the
				// key.
				if (edtDBPassword.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							getActivity(),
							"SERVER_DATABASE_PASSWORD",
							edtDBPassword.getText().toString());
				} else {
					PreferenceConnector.getEditor(getActivity())
							.remove("SERVER_DATABASE_PASSWORD")
							.commit();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPingStatus=(EditText)view.findViewById(R.id.tv_ping_ats_database_settingID);
		btnPing = (Button) view.findViewById(R.id.btn_ping_ats_database_settingID);
		btnPing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Handler is created inside the click callback, on the UI thread, so the
				// runnables posted to it run there and may change views.
				final Handler myHandler = new Handler();
				Thread mythread = new Thread(new Runnable() {

					@Override
					public void run() {
						// ping the server 20 times, posting each result to the UI thread
						for(int i=0;i<20;i++)
						{
						 // Each pass sleeps 2 s and then waits up to 10 s in isReachable, so the
						 // twenty passes take roughly 40 s to 240 s, all off the UI thread.
						 final String res=doLongOperation();
						 
						 // Each result is captured in a final local and posted on its own, so the
						 // status box gains one entry per pass.
						 myHandler.post(new Runnable() {
							 @Override
								public void run() {
									updateUI(res);
								}
						});
						}
					}
					private String doLongOperation() {
						// The IP field is read on every pass, so editing it while the loop runs
						// changes the host for the later passes.
						String ipAddress = edtServerIP.getText().toString().trim();
						System.out.println("Ping Poller Starts...");
					 	Date date = new Date();
						// Every result begins with a timestamp line in day:month:year
						// hour:minute:second form.
						String result="at " + new SimpleDateFormat("dd:MMM:yy HH:mm:ss")
									.format(date) + "\n";
						try {
							Thread.sleep(2000);
							// getByName resolves a host name or parses a literal address. An
							// unresolvable name throws UnknownHostException.
							InetAddress inet = InetAddress.getByName(ipAddress);
							System.out.println("Sending Ping Request to "
									+ ipAddress);
							// isReachable waits up to 10000 ms. Depending on privileges it may use
							// ICMP or a TCP echo attempt, so false can also mean the probe was
							// blocked.
							if (inet.isReachable(10000)) {
								System.out.println("IP :" + ipAddress + " : is reachable");
								result+="IP :" + ipAddress + " : is reachable"+"\n";
							} else {
								System.out.println("IP :" + ipAddress
										+ " : is not reachable");
								result+="IP :" + ipAddress
										+ " : is not reachable"+"\n";
							}
						} catch (UnknownHostException e) {
							// UnknownHostException is a subclass of IOException, so this catch
							// must come first to report a lookup failure separately.
							System.err.println("Host does not exists");
							result+="Host does not exists"+"\n";
						} catch (IOException e) {
							System.err.println("Error in reaching the Host");
							result+="Error in reaching the Host"+"\n";
						} catch (InterruptedException e) {
							// An interrupted sleep leaves only the timestamp line in the returned
							// result.
							e.printStackTrace();
						}
						return result;
					}
				});
				mythread.start();

				
				return ;
			}
		});
		readPerson();
		return ;
	}
		/**
		 * Puts the new result above the old text. For example, old text "A" and result "B\n" give
		 * "B\n\nA".
		 */
		private void updateUI(String result) {
		String result1=etPingStatus.getText().toString();
			etPingStatus.setText(result+"\n"+result1);
	}

	/**
	 * A missing string key reads as null, which setText shows as an empty field. Because the
	 * watchers are already attached, each setText can fire them, storing the loaded value or
	 * removing an empty key.
	 */
	private void readPerson() {
		String ip = PreferenceConnector.readString(getActivity(),
				"LITE_SERVER_IP", null);
		edtServerIP.setText(ip);
		// readInteger defaults to 8070, so with no stored port the field shows "8070" and its
		// watcher then stores 8070. A stored 0 is shown as an empty field instead.
		String port = ""
				+ PreferenceConnector.readInteger(getActivity(),
						"LITE_SERVER_PORT", 8070);
		edtServerPort.setText(port.equals("0") ? null : port);
		String dbName = PreferenceConnector.readString(getActivity(),
				"SERVER_DATABASE_NAME", null);
		edtDBName.setText(dbName);
		String dbUserName = PreferenceConnector.readString(getActivity(),
				"SERVER_DATABASE_USER_NAME", null);
		edtDBUserName.setText(dbUserName);
		String dbPassword = PreferenceConnector.readString(getActivity(),
				"SERVER_DATABASE_PASSWORD", null);
		edtDBPassword.setText(dbPassword);
		// boolian
		boolean boolianTruncateHistory = PreferenceConnector.readBoolean(
				getActivity(), "BOOLIAN_TRUNCATE_HISTORY", true);
		// The defaults are truncate on and live off. setChecked fires the listener, which commits
		// the same value, only when it changes the box's state.
		checkBoxTruncateTableHistory.setChecked(boolianTruncateHistory);
		
		boolean boolianIsLive = PreferenceConnector.readBoolean(
				getActivity(), "BOOLIAN_IS_ONLINE", false);
		checkBoxIsLive.setChecked(boolianIsLive);
	}
}
