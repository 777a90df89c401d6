/*
 * Composes an SMS to the number passed in the "mobileNumber" extra and sends it through
 * PhoneUtilityMethods.sendSMS, showing a prompt instead when the message is blank.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;

public class WriteSMSActivity extends Activity {
	EditText edtTo;
	EditText edtText;
	Button btnSend;
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_sms_activity);
		// code to getting extra from calling activity
		Bundle bundleExtra = getIntent().getExtras();
		// The send action uses this stored value, so editing the To box does not change the
		// recipient.
		number = bundleExtra.getString("mobileNumber");

		assignUIFields();
	}

	private void assignUIFields() {
		edtTo = (EditText) this
				.findViewById(R.id.edt_to_number_write_sms_activity_ID);
		edtTo.setText(this.number);
		edtText = (EditText) this.findViewById(R.id.edt_text_write_sms_activity_ID);
		btnSend = (Button) this
				.findViewById(R.id.btn_send_sms_write_sms_activity_ID);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneUtilityMethods phUtility = new PhoneUtilityMethods();
				// Whitespace-only text counts as empty, and the same trimmed text is what gets
				// sent.
				if (edtText.getText().toString().trim().length() > 0) {
					Toast.makeText(getBaseContext(), "Sending SMS please wait.",
							Toast.LENGTH_SHORT).show();
					phUtility.sendSMS(WriteSMSActivity.this, number, edtText
							.getText().toString().trim());
				} else {
					Toast.makeText(getBaseContext(), "Please type message.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
