package ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.PartsReplcaeItem;
import ats.in.dolphinrfidhierarchy.andy.bean.TaxDetails;
import ats.in.dolphinrfidhierarchy.bluprinterdemo.P25Printer;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class InvoicePrinterActivity extends Activity {

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    
    
    ArrayList<PartsReplcaeItem> arrPartsList = new ArrayList<PartsReplcaeItem>();
    ArrayList<TaxDetails> arrTaxList = new ArrayList<TaxDetails>();
    
	/**
	 * The "##.00" pattern always gives two decimals and no minimum integer digits, so 5 prints as
	 * "5.00", 1234.5 as "1234.50" and 0.5 as ".50".
	 */
	DecimalFormat df= new DecimalFormat("##.00");
	private P25Printer printer;	
	private boolean bInit = false;
	private boolean bConnect = false;
	private TextView mEdit;
	private Button mButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_invoice_activity);
		
		mEdit = (TextView) this.findViewById(R.id.editText);
		mButton = (Button)this.findViewById(R.id.button1);
		
		
		
		Intent intent 				= getIntent();
		Bundle bundle 				= intent.getExtras();
		// These lists replace the empty ones built at field creation, so the loops below depend on
		// the caller supplying both extras.
		arrPartsList 				= bundle.getParcelableArrayList("PART_LIST");
		arrTaxList					= bundle.getParcelableArrayList("TAX_LIST");
		
		double dPartsTotalCost		= intent.getDoubleExtra("PART_TOTAL_COST",0.0);
		double dServiceTaxAmount 	= intent.getDoubleExtra("SERVICE_TAX_AMOUNT",0.0);		
		double dServiceCharge		= intent.getDoubleExtra("SERVICE_CHARGE",0.0);
		double dGrandTotal 			= intent.getDoubleExtra("GRAND_TOTAL", 0.0);
		
		String companyName 			= intent.getStringExtra("COMPANY_NAME");
		String invoiceNumber 		= intent.getStringExtra("INVOICE_NO");
		String date 				= intent.getStringExtra("DATE");
		String companyAddress 		= intent.getStringExtra("COMPANY_ADDRESS");
		
		
		
		//format date for receipt
		String printDate 			= "";
		try {
			// If the date cannot be parsed, the date extra is printed as received.
			printDate 		= Util.getFormatedDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
			if (date != null) {
				printDate = date;
			}
		}
		if (printDate == null) {
			printDate = "";
		}
				
		
		// create string to print on receipt
		StringBuilder invoiceString = new StringBuilder();
		
		invoiceString.append("--------------------------------");
		invoiceString.append("\n");
		
		invoiceString.append("     ");
		invoiceString.append(companyName);
		invoiceString.append("\n");
		
		invoiceString.append(companyAddress);
		invoiceString.append("\n");
		invoiceString.append(" Invoice Number ");
		invoiceString.append(invoiceNumber);
		invoiceString.append("\n");
		
		invoiceString.append("DATE/TIME::");
		invoiceString.append(printDate);
		invoiceString.append("\n\n");
		
		invoiceString.append("--------------------------------");
		
		invoiceString.append("\n");

		invoiceString.append("List Of Replaced Part/s");
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");
		
		invoiceString.append("\n");
		
		
		int partsCount = arrPartsList.size();

		for (int i = 0; i < partsCount; i++) {
			
			invoiceString.append(arrPartsList.get(i).getAssetName());
			invoiceString.append("       ");
			try {
				// The parsed Number is formatted with df, so "12" prints as 12.00. An unparsable
				// cost is printed as received.
				invoiceString.append(df.format(df.parse(arrPartsList.get(i).getCost())));
			} catch (ParseException e) {
				e.printStackTrace();
				invoiceString.append(arrPartsList.get(i).getCost());
			}
			invoiceString.append("\n");
		}


		invoiceString.append("\n");
		invoiceString.append("Part/s Total Cost ");		
		invoiceString.append("    ");
		invoiceString.append(df.format(dPartsTotalCost));
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");
		
		invoiceString.append("\n");
		

		invoiceString.append("List Of Service/s Provided");
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");
		invoiceString.append("\n");

		
		int taxListCount = arrTaxList.size();
		
		for (int i = 0; i < taxListCount; i++) {
			
			invoiceString.append(arrTaxList.get(i).getTaxName());
			invoiceString.append("    ");
			invoiceString.append("    ");
			invoiceString.append(df.format(arrTaxList.get(i).getTaxAmount()));
			invoiceString.append("\n");
			
		}

		
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");
		invoiceString.append("\n");
		
		invoiceString.append("Service/s Total Cost  ");		
		invoiceString.append(df.format(dServiceCharge));
		invoiceString.append("\n");
		
		invoiceString.append("Service Tax 12.36% ");
		invoiceString.append("   ");
		invoiceString.append(df.format(dServiceTaxAmount));
		invoiceString.append("\n\n");

		
		invoiceString.append("\n");		
		invoiceString.append("--------------------------------");
		invoiceString.append("\n");

		invoiceString.append("--------------------------------");
		invoiceString.append("\n");
		invoiceString.append("Grand Total     ");
		invoiceString.append(df.format(dGrandTotal));
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");
		
		invoiceString.append("\n");
		invoiceString.append("--------------------------------");		
		invoiceString.append("\n\n");
		
		String strInfo = new String(invoiceString);
		// The text placed in mEdit is what printdata sends, so the receipt is built only once,
		// here.
		mEdit.setText(strInfo);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_printer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_print_data) {
			try {
				printdata(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.getItemId() == R.id.item_close_printer) {
			close(null);
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	public void connect2printer(View view) {
		// This is reset first so that any failed attempt below leaves printing blocked.
		bConnect = false;
		printer = new P25Printer("P25_055674_01");
		
		try {
			// bInit is not cleared before this call, so if init throws it keeps the value from an
			// earlier attempt.
			bInit = printer.init();
		} catch (Exception e1) {
			Toast.makeText(getApplicationContext(),
					"Bluetooth service init failed", Toast.LENGTH_LONG)
					.show();
		}
		
		if (bInit) {
			try {
				bConnect = printer.connect();
				if (bConnect) {
					// The connect button is disabled only after a successful connect and is
					// re-enabled by close.
					mButton.setEnabled(false);
					Toast.makeText(getApplicationContext(), "Connect Success",
							Toast.LENGTH_LONG
							).show();
				} else {
					try {
						// Errors from closing a failed connection are ignored so that the failure
						// toast still shows.
						printer.close();
					} catch (Exception e2) {
					}
					Toast.makeText(getApplicationContext(), "Connect Failed",
							Toast.LENGTH_LONG
							).show();
				}
			} catch (Exception e) {
				try {
					printer.close();
				} catch (Exception e2) {
				}
				Toast.makeText(
						getApplicationContext(),
						e.getMessage() + ":Connect Failed", Toast.LENGTH_LONG
						).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),"Cannot initialize printer.",
					Toast.LENGTH_LONG)
					.show();
		}

	}

	public void printdata(View view) throws Exception {
	
		// This prints whatever mEdit holds now, and only after connect2printer has set bConnect.
		if (bConnect) {
			String msg = mEdit.getText().toString();
			try {
				printer.print(msg, (byte) 0x31, (byte) 18, (byte) 0x1A,
						(byte) 0x00);
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(),
						ex.getMessage() + ": Check if Printer is connected.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),"Printer is not connected.",	Toast.LENGTH_LONG).show();
		}
	}

	public void close(View view) {
		// printer is created only in connect2printer; before that there is nothing to close.
		if (printer == null) {
			Toast.makeText(getApplicationContext(),"Printer is not connected.",	Toast.LENGTH_LONG).show();
			return;
		}
		boolean closed = printer.close();
		mButton.setEnabled(true);
		// This is cleared whether or not close reports success, so printdata refuses until the
		// next connect.
		bConnect = false;

		if (closed) {
			Toast.makeText(getApplicationContext(),
					"Bluetooth Closed Successfully",
					Toast.LENGTH_LONG
					).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (printer != null && bConnect) {
			try {
				printer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bConnect = false;
		}
		super.onDestroy();
	}
	
}
