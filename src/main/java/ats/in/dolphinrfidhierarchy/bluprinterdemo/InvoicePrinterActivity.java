/*
 * Shows an e-seal receipt built from the launching intent's extras, then prints it on a Bluetooth
 * printer when the button is tapped. onCreate fills the text view once, and the button either
 * prints straight away or first runs ConnectTask, which initialises and connects the printer off
 * the main thread and prints on success. printer and bConnect are shared by the task, the click
 * handler, printData and onDestroy. printData needs a connected printer, so the first tap has to
 * go through ConnectTask. onDestroy closes the printer only when a connection was made.
 */
package ats.in.dolphinrfidhierarchy.bluprinterdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;

/**
 * Prints one e-seal on the Bluetooth P25 printer. The seal comes in the extras ChainwayUserRead
 * and ChainwayUserWrite send: IEC, shippingBillNo, shippingBillDate, inRegistrationDate,
 * Destination, container, trailerNumber, sealSerialNumber, mobileNumber, emailId, username,
 * latitude, longitude. The receipt is shown first; the button connects to the printer and prints
 * it. The printer is closed when the screen closes.
 */
public class InvoicePrinterActivity extends Activity {

	/**
	 * Created anew by ConnectTask on each connect attempt; stays null until the first tap.
	 */
	private P25Printer printer;
	/**
	 * Written on the background thread by ConnectTask and true only after connect() returned true;
	 * onDestroy resets it after closing. It decides whether a tap prints at once or connects
	 * first.
	 */
	private boolean bConnect = false;
	private TextView mEdit;
	private Button mButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_invoice_activity);
		setTitle("Print E-Seal");

		mEdit = (TextView) findViewById(R.id.editText);
		mButton = (Button) findViewById(R.id.button1);
		mButton.setText("Print");
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap after a successful connect reuses the open connection rather than
				// connecting again.
				if (bConnect) {
					printData();
				} else {
					new ConnectTask().execute();
				}
			}
		});
		// The receipt is built before any connection so the user sees what will print; printData
		// later sends exactly the text shown here.
		mEdit.setText(buildReceipt(getIntent()));
	}

	/**
	 * One field a line, 32 characters wide as the maintenance invoice.
	 */
	private String buildReceipt(Intent intent) {
		StringBuilder sb = new StringBuilder();
		sb.append("--------------------------------\n");
		sb.append("         E-SEAL DETAILS\n");
		sb.append("--------------------------------\n");
		// A missing extra prints as an empty value line rather than "null", because appendLine
		// maps null to "".
		appendLine(sb, "IEC Code", intent.getStringExtra("IEC"));
		appendLine(sb, "Shipping Bill No.", intent.getStringExtra("shippingBillNo"));
		appendLine(sb, "Shipping Bill Date", intent.getStringExtra("shippingBillDate"));
		appendLine(sb, "E-Seal No.", intent.getStringExtra("sealSerialNumber"));
		appendLine(sb, "Sealing Date/Time", intent.getStringExtra("inRegistrationDate"));
		appendLine(sb, "Destination", intent.getStringExtra("Destination"));
		appendLine(sb, "Container No.", intent.getStringExtra("container"));
		appendLine(sb, "Truck No.", intent.getStringExtra("trailerNumber"));
		sb.append("--------------------------------\n");
		appendLine(sb, "Sealed By", intent.getStringExtra("username"));
		appendLine(sb, "Mobile", intent.getStringExtra("mobileNumber"));
		appendLine(sb, "Email", intent.getStringExtra("emailId"));
		// The two coordinates are joined before appendLine sees them, so missing extras here print
		// as "null,null" and not as an empty line.
		appendLine(sb, "Location", intent.getStringExtra("latitude") + "," + intent.getStringExtra("longitude"));
		sb.append("--------------------------------\n\n");
		return sb.toString();
	}

	private void appendLine(StringBuilder sb, String label, String value) {
		sb.append(label);
		// The label and value go on separate lines, with the value indented two spaces; for
		// example label Mobile with value 98 gives "Mobile:\n  98\n".
		sb.append(":\n  ");
		sb.append(value == null ? "" : value);
		sb.append("\n");
	}

	/**
	 * Bluetooth connect runs off the main thread; a success prints at once.
	 */
	class ConnectTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// Keeps a second tap from starting another connect while this one runs; onPostExecute
			// re-enables the button whatever the outcome.
			mButton.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Each attempt makes a new printer object, which replaces any earlier one in the
			// shared field.
			printer = new P25Printer("P25_055674_01");
			boolean bInit;
			try {
				// An init that throws and an init that returns false give different messages, so
				// the toast tells which step failed.
				bInit = printer.init();
			} catch (Exception e) {
				return "Bluetooth service init failed";
			}
			if (!bInit) {
				return "Cannot initialize printer.";
			}
			try {
				bConnect = printer.connect();
			} catch (Exception e) {
				// On a thrown connect the flag is cleared and the printer closed, and any close
				// error is swallowed so that the connect error is the one reported.
				bConnect = false;
				try {
					printer.close();
				} catch (Exception e2) {
				}
				return e.getMessage() + ":Connect Failed";
			}
			if (!bConnect) {
				try {
					printer.close();
				} catch (Exception e) {
				}
				return "Connect Failed";
			}
			// null means success; onPostExecute treats any non-null string as the error to show.
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			mButton.setEnabled(true);
			if (error != null) {
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			} else {
				// Printing right after a successful connect means the first tap both connects and
				// prints.
				printData();
			}
		}
	}

	private void printData() {
		try {
			// Sends the on-screen text with fixed format bytes passed straight through; any
			// exception, such as a lost connection, ends in a toast instead of a crash.
			printer.print(mEdit.getText().toString(), (byte) 0x31, (byte) 18, (byte) 0x1A, (byte) 0x00);
			Toast.makeText(getApplicationContext(), "Printed", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage() + ": Check if Printer is connected.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes only a connected printer, because a failed connect already closed it inside
		// ConnectTask.
		if (printer != null && bConnect) {
			printer.close();
			bConnect = false;
		}
	}
}
