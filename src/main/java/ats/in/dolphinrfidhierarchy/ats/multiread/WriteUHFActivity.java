/*
 * Programs EPCs on UHF tags: a tag's EPC is read into one field, and a zero-padded EPC from
 * another field is written through a single shared reader instance. Both actions finish
 * asynchronously in the listener callbacks. The isRead flag is set by the Read button and cleared
 * by performWrite, and it decides how displayCode reports the result. After a successful write the
 * counter, last EPC and timestamp are updated, and with the checkbox ticked the numeric tail of
 * the last EPC is incremented to prefill the next write.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.ellevio.app.rfid.view.base.ReadWriteMemoryActivity;
import com.ellevio.lib.dev.ATRfidManager;
import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.event.RfidReaderEventListener;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.BankType;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;
import com.dravevan.embidroid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WriteUHFActivity extends ReadWriteMemoryActivity implements RfidReaderEventListener {

	private ATRfidReader mReader;
	private Button buttonRead, buttonWrite, buttonCopy, buttonClear;
	private CheckBox cb;
	private EditText etRead, etWrite;
	private TextView tvPrevEPC, tvCalculation, tvDate, tvTotal, tvNextEPC;
	/**
	 * isAuto is true only while the checkbox is ticked and the EPC field passed the numeric-tail
	 * check; isRead tells whether the pending reader result belongs to a read or a write.
	 */
	private boolean isAuto = false, isRead = false;
	/**
	 * LASTEPC holds the padded EPC most recently sent to the reader; NEXTEPC holds the incremented
	 * value put back into the write field.
	 */
	private String LASTEPC = "", NEXTEPC = "";
	private String m_strPassword = "";
	/**
	 * Counts successful writes since this activity was created; the count is not stored anywhere.
	 */
	private int totalEPCWritten = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_on_uhf_activity);
		mReader = ATRfidManager.getInstance();
		mReader.setEventListener(this);
		try {
			// A failure to set power is only logged, so the screen still opens.
			mReader.setPower(PreferenceConnector.readInteger(WriteUHFActivity.this, "AT_READER_POWER", 300));
		} catch (ATRfidReaderException e) {
			e.printStackTrace();
		}
		cb = (CheckBox) findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Auto-increment can only be turned on once an EPC has been entered; otherwise the
				// box is unticked again at once.
				if(etWrite.getText() == null || etWrite.getText().toString().equalsIgnoreCase("")) {
					if(isChecked) {
						Toast.makeText(WriteUHFActivity.this, "Please enter EPC to Write", Toast.LENGTH_SHORT).show();
						cb.setChecked(false);
					}
				} else {
					if(isChecked) {
						String s = etWrite.getText().toString();
						// Only the last five characters are checked, e.g. "ABC0012345" checks
						// "12345"; a value shorter than five is checked whole.
						if(s != null && s.length() >= 5){	
    						s = s.substring(s.length()-5);
    					}
						if(isNumeric(s)){
							isAuto = true;
						} else {
							Toast.makeText(WriteUHFActivity.this, "Last 5 Digits Of EPC to Write Are Not Numeric", Toast.LENGTH_SHORT).show();
							cb.setChecked(false);
						}
					} else {
						isAuto = false;
					}
				}
			}
		});
		
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvCalculation = (TextView) findViewById(R.id.tvCalculation);
		tvNextEPC = (TextView) findViewById(R.id.tvNextEPC);
		tvPrevEPC = (TextView) findViewById(R.id.tvPrevEPC);
		
		etRead = (EditText) findViewById(R.id.etRead);
		etWrite = (EditText) findViewById(R.id.etWrite);
		
		buttonRead = (Button) findViewById(R.id.buttonRead);
		buttonWrite = (Button) findViewById(R.id.buttonWrite);
		buttonCopy = (Button) findViewById(R.id.buttonCopy);
		buttonClear = (Button) findViewById(R.id.buttonClear);
		
		buttonRead.setOnClickListener(this);
		buttonWrite.setOnClickListener(this);
		buttonCopy.setOnClickListener(this);
		buttonClear.setOnClickListener(this);
	}
	
	/**
	 * True when the string parses as a long, so a leading sign counts as numeric, while null,
	 * empty or out-of-range text returns false.
	 */
	public static boolean isNumeric(String value) {
	    try {
	        long d = Long.parseLong(value);
	    } catch(NumberFormatException nfe) {
	        return false;
	    }
	    return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The soft-right key writes the same way the Write button does, and the event still goes
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
			performWrite();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void performWrite() {
		// Clearing isRead here makes the coming result be reported as a write.
		isRead = false;
		
		if(etWrite.getText() == null || etWrite.getText().toString().length() == 0) {
			Toast.makeText(WriteUHFActivity.this, "Please enter EPC to Write", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Left-pad the EPC with zeros to 24 characters
			StringBuilder sb = new StringBuilder("");
			if(etWrite.getText().toString().length() < 24){
				// Zeros are added until padding plus input reach 24 characters, e.g. the
				// 6-character "ABC123" gets 18 zeros; input of 24 or more is sent unchanged.
				while(sb.length()!=24-etWrite.getText().toString().length()){
					sb.append("0");
				}
				sb.append(etWrite.getText().toString());			
			} else {
				sb.append(etWrite.getText().toString());
			}
			
			String str = sb.toString(); 
			mReader.writeMemory6c(BankType.EPC, 2 , str);
			// Stored before the result arrives, so that displayCode can show it and derive the
			// next EPC once the write succeeds.
			LASTEPC = str;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonRead :
			isRead = true;
			startAction();
			break;
		case R.id.buttonWrite :
			performWrite();
			break;
		case R.id.buttonClear :
			etWrite.setText("");
			break;
		case R.id.buttonCopy :
			if(etRead.getText() != null && etRead.getText().toString().length() != 0) {
				etWrite.setText("" + etRead.getText().toString());
			}
			break;
			
			default:
		}
	}

	@Override
	public void onReaderActionChanged(ATRfidReader reader, ActionState state) {
		
	}

	@Override
	public void onReaderReadTag(ATRfidReader reader, String tag, float rssi, float phase) {
		// Keeps only the trailing 24 characters, the same length performWrite pads to, so a longer
		// tag is trimmed from the front.
		if(tag != null && tag.length() >= 24){	
			tag = tag.substring(tag.length()-24);
		}
		etRead.setText(tag);
	}

	@Override
	public void onReaderResult(ATRfidReader reader, ResultCode code, ActionState action, String epc, String data, float rssi, float phase) {
		displayCode(code);
	}

	@Override
	public void onReaderStateChanged(ATRfidReader reader, ConnectionState state) {
		
	}
	
	private void displayCode(ResultCode result) {
		String error = "";
		// isRead is set by the Read button and cleared by performWrite, which tells a read result
		// apart from a write result. Any other ResultCode is shown as a failure.
		if(isRead && result == ResultCode.NoError) {
			error = "Read Successfully";
		} else if (!isRead && result == ResultCode.NoError) {
			// Only successful writes are counted; a failure leaves the counter and the last-EPC
			// labels unchanged.
			totalEPCWritten++;
			
			tvTotal.setText("Total EPC Programmed : " + totalEPCWritten);
			if(isAuto){
				// Increment the numeric tail of the last written EPC
				String LASTEPCSub = LASTEPC.substring(LASTEPC.length()-5);
				if(isNumeric(LASTEPCSub)){
					// The last five characters plus one replace as many trailing characters as the
					// sum has digits, e.g. tail "00099" gives 100 with TT 3, so "...00099" becomes
					// "...00100".
					long num = Long.parseLong(LASTEPC.substring(LASTEPC.length()-5)) + 1;
					StringBuilder sb = new StringBuilder(LASTEPC);
					int TT = ("" + num).length();
					sb.replace(sb.toString().length()-TT, sb.toString().length(), "" + num);
					NEXTEPC = sb.toString();
					etWrite.setText(NEXTEPC);
					tvCalculation.setText("Next Number is " + LASTEPC.substring(LASTEPC.length()-5) + " + 1 = " + num);
				} else {
					tvCalculation.setText("");
				}
			} else {
				// Without auto-increment the field is refilled with the padded EPC just written,
				// ready to be written again.
				etWrite.setText(LASTEPC);
			}			
			tvPrevEPC.setText("Last Programmed EPC : " + LASTEPC);
			// Stamps the local time at which the success result arrived.
			final Calendar cal = Calendar.getInstance();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(cal.getTime());
			tvDate.setText("Last EPC Programmed on : " + date);
			error = "Written Successfully";
		} else {
			// Any result other than NoError is shown with its code, labelled by the pending
			// action.
			error = (isRead ? "Read Failed : " : "Write Failed : ") + result;
		}
		Toast.makeText(WriteUHFActivity.this, error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches the listener that onPause removes and applies the stored power again on
		// return to the screen.
		mReader.setEventListener(this);
		try {
			mReader.setPower(PreferenceConnector.readInteger(WriteUHFActivity.this, "AT_READER_POWER", 100));
		} catch (ATRfidReaderException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// On these device models the reader is woken while the screen is visible and put to sleep
		// again in onStop.
		if (Build.MODEL.contains("AT 911") || Build.MODEL.contains("AT911N")) {
			ATRfidManager.wakeUp();
		}
	}

	@Override
	protected void onStop() {
		if (Build.MODEL.contains("AT 911") || Build.MODEL.contains("AT911N")) {
			ATRfidManager.sleep();
		}
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops reader callbacks from reaching this screen while it is paused.
		mReader.removeEventListener(this);
	}

	@Override
	protected void startAction() {
		// Starts an EPC read; the tag and the result come back through onReaderReadTag and
		// onReaderResult.
		if (mReader.readEpc6cTag() != ResultCode.NoError) {

		}
	}

	@Override
	protected void stopAction() {
		if (mReader.stop() != ResultCode.NoError) {

		}
	}

	@Override
	protected void clear() {

	}
	
}
