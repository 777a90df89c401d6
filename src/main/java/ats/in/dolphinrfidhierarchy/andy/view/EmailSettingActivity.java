/*
 * Edits the outgoing and incoming mail settings and saves each field to shared preferences as it
 * is typed, with no separate save step. initialiseUIFields binds seven EditTexts and gives each
 * one a TextWatcher. The watcher writes the trimmed text under a fixed key, or removes the key
 * when the trimmed text is empty; the two port fields are stored as ints. readPreferenceSetting
 * fills the fields only after every watcher is attached, so loading a value fires its watcher and
 * writes the same value back. reset clears the keys and then reloads the now-empty fields.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailSettingActivity extends Activity {
	/**
	 * All seven fields are assigned in initialiseUIFields. Each watcher reads its own field's text
	 * rather than the CharSequence it is handed; at onTextChanged that text already holds the new
	 * content.
	 */
	EditText edtHostAddress, edtIncommingMailServer, edtPortNumber, edtPOP3,
			edtUserName, edtPassword, edtReceiverAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up in initialiseUIFields, or findViewById
		// returns null and the following addTextChangedListener call throws.
		setContentView(R.layout.lite_email_settings);
		initialiseUIFields();
	}

	private void initialiseUIFields() {
		edtHostAddress = (EditText) findViewById(R.id.editText_host_address_email_Settings);
		edtHostAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimmed length decides between writing and removing, so a field holding only
				// spaces removes the key rather than storing blanks. For example, " abc " is
				// stored as "abc".
				if (edtHostAddress.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(EmailSettingActivity.this,
							"EMAIL_HOST_ADDRESS", edtHostAddress
									.getText().toString().trim());
				} else
					PreferenceConnector.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_HOST_ADDRESS").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtIncommingMailServer = (EditText) findViewById(R.id.editText_pop_address_email_Settings);
		edtIncommingMailServer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Code that reads this key must use the same spelling,
				// EMAIL_INCOMMING_HOST_ADDRESS, which differs from the one-M spelling of the
				// incoming port key.
				if (edtIncommingMailServer.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(EmailSettingActivity.this,
							"EMAIL_INCOMMING_HOST_ADDRESS",
							edtIncommingMailServer.getText().toString().trim());
				} else
					PreferenceConnector
							.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_INCOMMING_HOST_ADDRESS")
							.commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtPortNumber = (EditText) findViewById(R.id.editText_email_host_port_Settings);
		edtPortNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The value is stored as an int; text that does not parse as one is not stored. An
				// empty field removes the key instead.
				if (edtPortNumber.getText().toString().trim().length() != 0) {
					// Parsing happens twice, once for the log line and once for the write; if the
					// first parse throws, neither runs. No range check is made, so "65536" or "-1"
					// parses and is stored, while "99999999999" overflows int and lands in the
					// catch.
					try {
					System.out.println("writing port number in pref::"
							+ Integer.parseInt(edtPortNumber.getText()
									.toString().trim()));
					PreferenceConnector
							.writeInteger(
									EmailSettingActivity.this,
									"EMAIL_SERVER_PORT_NUMBER",
									Integer.parseInt(edtPortNumber.getText()
											.toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				} else
					PreferenceConnector
							.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_SERVER_PORT_NUMBER")
							.commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		edtPOP3 = (EditText) findViewById(R.id.editText_incoming_email_host_port_Settings);
		edtPOP3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (edtPOP3.getText().toString().trim().length() != 0) {
					try {
					// Same rules as the outgoing port, stored under
					// EMAIL_INCOMING_SERVER_PORT_NUMBER.
					System.out.println("writing POP3 port number in pref::" + Integer.parseInt(edtPOP3.getText().toString().trim()));
					PreferenceConnector.writeInteger(EmailSettingActivity.this, "EMAIL_INCOMING_SERVER_PORT_NUMBER", Integer.parseInt(edtPOP3.getText().toString().trim()));
					} catch (NumberFormatException e) {
						// Keep the last stored port when the text is not a valid int.
					}
				} else
					PreferenceConnector.getEditor(EmailSettingActivity.this).remove("EMAIL_INCOMING_SERVER_PORT_NUMBER").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtUserName = (EditText) findViewById(R.id.editText_user_name_email_Settings);
		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtUserName.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(EmailSettingActivity.this,
							"EMAIL_USER_NAME", edtUserName.getText()
									.toString().trim());
				} else
					PreferenceConnector.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_USER_NAME").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtPassword = (EditText) findViewById(R.id.editText_password_email_Settings);
		edtPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptiness is judged on the trimmed text, but the password is stored untrimmed,
				// so leading or trailing spaces are kept. A password made only of spaces removes
				// the key.
				if (edtPassword.getText().toString().trim().length() != 0) {
					PreferenceConnector
							.writeString(EmailSettingActivity.this,
									"EMAIL_PASSWORD", edtPassword
											.getText().toString());
				} else
					PreferenceConnector.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_PASSWORD").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtReceiverAddress = (EditText) findViewById(R.id.editText_receiver_address_email_Settings);
		edtReceiverAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same write-or-remove rule as the other text fields, under
				// EMAIL_RECEIVER_ADDRESS.
				if (edtReceiverAddress.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(EmailSettingActivity.this,
							"EMAIL_RECEIVER_ADDRESS",
							edtReceiverAddress.getText().toString().trim());
				} else
					PreferenceConnector.getEditor(EmailSettingActivity.this)
							.remove("EMAIL_RECEIVER_ADDRESS")
							.commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// This must run after every watcher is attached. Each setText in it then fires
		// onTextChanged, which rewrites the loaded value, or removes the key if the value is null
		// or empty.
		readPreferenceSetting();

	}

	/**
	 * String keys default to null, which setText shows as an empty field.
	 */
	private void readPreferenceSetting() {
		edtHostAddress.setText(PreferenceConnector.readString(this,
				"EMAIL_HOST_ADDRESS", null));
		edtIncommingMailServer.setText(PreferenceConnector.readString(this,
				"EMAIL_INCOMMING_HOST_ADDRESS", null));
		// readInteger defaults to 0, and 0 is shown as an empty field, so a missing key and a
		// stored 0 look the same. For example, a stored 587 shows "587" and a missing key shows
		// nothing. Because the watcher is already live, the empty field then removes the key.
		String str = "" + PreferenceConnector.readInteger(this,
				"EMAIL_SERVER_PORT_NUMBER", 0);
		edtPortNumber.setText(str.equals("0") ? null : str);
		str = "" + PreferenceConnector.readInteger(this, "EMAIL_INCOMING_SERVER_PORT_NUMBER", 0);
		edtPOP3.setText(str.equals("0") ? null : str);
		edtUserName.setText(PreferenceConnector.readString(this,
				"EMAIL_USER_NAME", null));
		edtPassword.setText(PreferenceConnector.readString(this,
				"EMAIL_PASSWORD", null));
		edtReceiverAddress.setText(PreferenceConnector.readString(this,
				"EMAIL_RECEIVER_ADDRESS", null));

	}

	/**
	 * Removes each key with its own editor commit, including the BOOLIAN_DAILY_EMAIL and
	 * BOOLIAN_HOURLY_EMAIL keys that no field here shows. It then reloads, which blanks the fields
	 * and makes each empty-text watcher remove its key again.
	 */
	public void reset() {
		PreferenceConnector.getEditor(this)
				.remove("EMAIL_HOST_ADDRESS").commit();
		PreferenceConnector.getEditor(this)
				.remove("EMAIL_INCOMMING_HOST_ADDRESS").commit();
		PreferenceConnector.getEditor(this)
				.remove("EMAIL_SERVER_PORT_NUMBER").commit();
		PreferenceConnector.getEditor(this)
				.remove("EMAIL_INCOMING_SERVER_PORT_NUMBER").commit();
		PreferenceConnector.getEditor(this).remove("EMAIL_USER_NAME")
				.commit();
		PreferenceConnector.getEditor(this).remove("EMAIL_PASSWORD")
				.commit();
		PreferenceConnector.getEditor(this)
				.remove("EMAIL_RECEIVER_ADDRESS").commit();
		PreferenceConnector.getEditor(this)
				.remove("BOOLIAN_DAILY_EMAIL").commit();
		PreferenceConnector.getEditor(this)
				.remove("BOOLIAN_HOURLY_EMAIL").commit();

		readPreferenceSetting();
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression,
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

}
