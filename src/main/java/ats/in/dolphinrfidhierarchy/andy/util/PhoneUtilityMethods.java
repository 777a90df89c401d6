/*
 * Places a phone call to a number, and sends an SMS whose sent and delivered results appear as
 * toasts. sendSMS builds two broadcast PendingIntents and registers a one-shot receiver for each.
 * Only after that does it hand the message to the default SmsManager, so both receivers are in
 * place before any result can arrive.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

public class PhoneUtilityMethods {
	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, and it needs the
	 * CALL_PHONE permission.
	 */
	public void makePhoneCall(Context context,String mobileNumber){
		Intent i = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" +mobileNumber));
		context.startActivity(i);
	}
	public void sendSMS(final Context context,String mobileNumber,String bodyContent){
		// Because both intents use request code 0 and a fixed action with no flags, repeated calls
		// get back matching existing PendingIntents rather than distinct ones.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_SENT"), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_DELIVERED"), 0);

		// ---when the SMS has been sent---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// A result code not listed below shows no toast, but the receiver still
				// unregisters itself.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, "SMS sent",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(context, "Generic failure",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(context, "No service",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(context, "Null PDU",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(context, "Radio off",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Unregistering on the first result means each receiver handles exactly one
				// broadcast, so every sendSMS call adds and removes its own pair.
				context.unregisterReceiver(this);
			}
		}, new IntentFilter("SMS_SENT"));

		// ---when the SMS has been delivered---
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, "SMS delivered",
							Toast.LENGTH_SHORT).show();
					break;
				// RESULT_CANCELED is the code that reports a failed delivery here.
				case Activity.RESULT_CANCELED:
					Toast.makeText(context, "SMS not delivered",
							Toast.LENGTH_SHORT).show();
					break;
				}
				context.unregisterReceiver(this);
			}
		}, new IntentFilter("SMS_DELIVERED"));

		SmsManager sms = SmsManager.getDefault();
		// The null service-centre argument selects the default centre; the two PendingIntents
		// trigger the receivers registered above, and sending needs the SEND_SMS permission.
		sms.sendTextMessage(mobileNumber, null, bodyContent, sentPI,
				deliveredPI);
	}

}
