/*
 * Edits the image server address, user name, domain and password, saving each field to shared
 * preferences on every text change. Each of the four TextWatchers writes the trimmed text under
 * its IMAGE_SERVER_ key, or removes the key when the trimmed text is empty. readPreferenceSetting
 * runs last in initialiseUIFields, so filling the fields from stored values fires those watchers,
 * which write each value back or remove it.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

public class ImageServerSettingActivity extends Activity {
	/**
	 * These fields are assigned in initialiseUIFields. Each watcher reads the text of its own
	 * field.
	 */
	EditText edtServerIp, edtUserName, edtPassword;
	/**
	 * The domain field, named after its layout id, is saved under IMAGE_SERVER_DOMAIN.
	 */
	EditText editText_image_server_domain_image_settingts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all four EditText ids, or findViewById returns null and
		// attaching the watcher throws.
		setContentView(R.layout.lite_image_settings_xml);
		initialiseUIFields();
	}

	private void initialiseUIFields() {
		edtServerIp = (EditText) findViewById(R.id.editText_image_server_ip_image_settingts);
		edtServerIp.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtServerIp.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							ImageServerSettingActivity.this,
							"IMAGE_SERVER_IP", edtServerIp.getText()
									.toString().trim());
				} else
					PreferenceConnector.getEditor(
							ImageServerSettingActivity.this).remove(
							"IMAGE_SERVER_IP").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtUserName = (EditText) findViewById(R.id.editText_image_server_username_image_settingts);
		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtUserName.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							ImageServerSettingActivity.this,
							"IMAGE_SERVER_USERNAME", edtUserName
									.getText().toString().trim());
				} else
					PreferenceConnector.getEditor(
							ImageServerSettingActivity.this).remove(
							"IMAGE_SERVER_USERNAME").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editText_image_server_domain_image_settingts = (EditText) findViewById(R.id.editText_image_server_domain_image_settingts);
		editText_image_server_domain_image_settingts
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Same write-or-remove rule as the other fields, judged on the trimmed
						// text.
						if (editText_image_server_domain_image_settingts
								.getText().toString().trim().length() != 0) {
							PreferenceConnector
									.writeString(
											ImageServerSettingActivity.this,
											"IMAGE_SERVER_DOMAIN",
											editText_image_server_domain_image_settingts
													.getText().toString()
													.trim());
						} else
							PreferenceConnector.getEditor(
									ImageServerSettingActivity.this)
									.remove("IMAGE_SERVER_DOMAIN")
									.commit();

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

		edtPassword = (EditText) findViewById(R.id.editText_image_server_password_image_settingts);
		edtPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The check uses the trimmed text, but the stored password keeps any leading or
				// trailing spaces exactly as typed.
				if (edtPassword.getText().toString().trim().length() != 0) {
					PreferenceConnector.writeString(
							ImageServerSettingActivity.this,
							"IMAGE_SERVER_PASSWORD", edtPassword
									.getText().toString());
				} else
					PreferenceConnector.getEditor(
							ImageServerSettingActivity.this).remove(
							"IMAGE_SERVER_PASSWORD").commit();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// This must come after all four listeners are attached, so that each loaded value passes
		// through its watcher.
		readPreferenceSetting();
	}

	/**
	 * Each key defaults to null, which shows as an empty field and, through the watcher, removes
	 * the key. The order of the setText calls does not matter, since each watcher touches only its
	 * own key.
	 */
	private void readPreferenceSetting() {
		edtServerIp.setText(PreferenceConnector.readString(this,
				"IMAGE_SERVER_IP", null));
		edtUserName.setText(PreferenceConnector.readString(this,
				"IMAGE_SERVER_USERNAME", null));
		edtPassword.setText(PreferenceConnector.readString(this,
				"IMAGE_SERVER_PASSWORD", null));
		editText_image_server_domain_image_settingts.setText(PreferenceConnector
				.readString(this, "IMAGE_SERVER_DOMAIN", null));
	}

}
