/*
 * Lets the user pair an RFID tag's EPC with two typed fields and save the pair as a READNEXPORT
 * row, or save bare EPCs in bulk during a multi read. The onSingleRead overloads receive a single
 * read's tag and only fill the EPC box. The actionOnTag overloads receive each tag of a multi read
 * and write it straight to the table. Saving from the form and saving a multi read tag both go
 * through DBHelper and end in refreshTotalCount, which updates the row total and clears the form.
 * The two field captions live in preferences under READNEXPORT_LABLE1 and READNEXPORT_LABLE2, the
 * same keys the list screen and the export read.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.util.HashMap;

public class ReadNExportActivity extends BaseListActivity implements View.OnClickListener {

	Button buttonRead, buttonMultiread, buttonAdd, buttonShowList;
	EditText etAddmissionNo, etRollNo, etEPC;
	TextView tvLable1, tvLable2, tvTotal;
	ImageButton ibEdit, ibEdit2;
	/**
	 * Tags already handled by this activity instance, keyed and valued by EPC. It is never
	 * cleared, so a tag seen once is ignored by later multi reads until the screen is recreated.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readnexport_layout);

		buttonRead = (Button) findViewById(R.id.buttonRead);
		buttonMultiread = (Button) findViewById(R.id.buttonMultiread);
		buttonAdd = (Button) findViewById(R.id.buttonAdd);
		buttonShowList = (Button) findViewById(R.id.buttonShowList);

		buttonRead.setOnClickListener(this);
		buttonMultiread.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);
		buttonShowList.setOnClickListener(this);

		etAddmissionNo = (EditText) findViewById(R.id.etAddmissionNo);
		etRollNo = (EditText) findViewById(R.id.etRollNo);
		etEPC = (EditText) findViewById(R.id.etEPC);
		tvTotal = (TextView) findViewById(R.id.tvTotal);

		tvLable1 = (TextView) findViewById(R.id.tvLable1);
		tvLable2 = (TextView) findViewById(R.id.tvLable2);

		// The captions fall back to "Field 1*" and "Field 2" until the user renames them with the
		// edit buttons.
		tvLable1.setText(PreferenceConnector.readString(this, "READNEXPORT_LABLE1", "Field 1*"));
		tvLable2.setText(PreferenceConnector.readString(this, "READNEXPORT_LABLE2", "Field 2"));

		ibEdit = (ImageButton) findViewById(R.id.ibEdit);
		ibEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPasswordDialogue(ReadNExportActivity.this, 1);
			}
		});

		ibEdit2 = (ImageButton) findViewById(R.id.ibEdit2);
		ibEdit2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPasswordDialogue(ReadNExportActivity.this, 2);
			}
		});

		// Shows the stored row count on open. refreshTotalCount also empties the three input
		// fields.
		refreshTotalCount();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_user_audit2, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_reader_selection:
			// Picks the reader selection screen by device model string: a model matching either
			// substring gets the AT screen, and every other model gets the general one.
			if (Build.MODEL.contains("AT 911") || Build.MODEL.contains("AT911N")) {
				Intent intent = new Intent(getApplication(), ReaderSelectionActiityAT.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplication(), ReaderSelectionActiity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// The button's own text holds the read state: "Single Read" means idle and "Stop Read"
		// means a single read is pending. Pressing it while pending stops the read only if
		// isInventoryRunning is true, and onSingleRead turns the label back once the inventory has
		// stopped.
		case R.id.buttonRead:
			if (buttonRead.getText().toString().equalsIgnoreCase("Single Read")) {
				startSingleRead();
				buttonRead.setText("Stop Read");
			} else if (buttonRead.getText().toString().equalsIgnoreCase("Stop Read") && isInventoryRunning == true) {
				isInventoryRunning = false;
				buttonRead.setText("Single Read");
			}
			break;

		case R.id.buttonMultiread:
			startMultiRead();
			break;

		case R.id.buttonAdd:

			// Checks run in order: required fields, then admission number, then EPC. A duplicate
			// of either number blocks the insert and nothing is written; roll number may be empty.
			if (isDeatilsValid()) {
				DBHelper db = new DBHelper(getBaseContext());
				boolean isAddPresentInDB = db.isAddmissionNoPresentInReadNExport(etAddmissionNo.getText().toString());

				if (isAddPresentInDB) {
					Toast.makeText(this, PreferenceConnector.readString(this, "READNEXPORT_LABLE1", "Field 1*") + " already present", Toast.LENGTH_SHORT).show();
					return;
				}

				boolean isEPCPresentInDB = db.isTagPresentInReadNExport(etEPC.getText().toString());
				if (isEPCPresentInDB) {
					Toast.makeText(this, "EPC already present", Toast.LENGTH_SHORT).show();
				} else {
					long insertId = db.saveTagForExport(etEPC.getText().toString(), etAddmissionNo.getText().toString(), (etRollNo.getText() != null ? etRollNo.getText().toString() : ""));
					// An insert id of -1 is taken as failure. On success the total is refreshed
					// and the form cleared.
					if (insertId != -1) {
						Toast.makeText(this, "Successfully inserted into DB", Toast.LENGTH_SHORT).show();
						refreshTotalCount();
					} else {
						Toast.makeText(this, "Failed to insert into DB", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;

		case R.id.buttonShowList:
			startActivity(new Intent(this, ReadNExportListActivity.class));
			break;

		default:
			break;
		}
	};

	/**
	 * Key codes 139 and 2 start a multi read, as the Multi Read button does. The event is still
	 * passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 139:
		case 2:
			startMultiRead();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Counts all READNEXPORT rows, then calls refreshPage, so every caller also wipes the form.
	 */
	public void refreshTotalCount() {
		DBHelper dbHelper = new DBHelper(getBaseContext());
		int totalCount = dbHelper.getRowCount("READNEXPORT");
		tvTotal.setText("Total : " + totalCount);
		refreshPage();
	}

	/**
	 * Admission number and EPC are required, and roll number is not checked. Only the first
	 * missing field is reported, each with its own toast.
	 */
	public boolean isDeatilsValid() {

		if (etAddmissionNo.getText() != null && etAddmissionNo.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter " + PreferenceConnector.readString(this, "READNEXPORT_LABLE1", "Field 1*"), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (etEPC.getText() != null && etEPC.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Read/Enter EPC ID", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Asks for a new caption for field 1 or 2, chosen by field, and saves it in preferences so the
	 * list and the export show it too. An empty entry keeps the old caption and shows a toast.
	 */
	public void showPasswordDialogue(final Context context, final int field) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("New Lable");
		alert.setMessage("Please Enter new lable");

		final EditText input = new EditText(context);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String pass = input.getText().toString();
				if (pass.length() != 0) {

					if (field == 1) {
						tvLable1.setText(pass);
						PreferenceConnector.writeString(ReadNExportActivity.this, "READNEXPORT_LABLE1", pass);
					}

					if (field == 2) {
						tvLable2.setText(pass);
						PreferenceConnector.writeString(ReadNExportActivity.this, "READNEXPORT_LABLE2", pass);
					}
				} else
					Toast.makeText(context, "Please Enter new lable", Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	public void refreshPage() {
		etAddmissionNo.setText("");
		etEPC.setText("");
		etRollNo.setText("");
	}

	
	@Override
	public void actionOnTag(String currentRFIDDetected) {
		// Beeps on every detection, but only the first sighting of an EPC in this activity goes on
		// to insertIntoList. Example: one EPC seen five times in a multi read gives five beeps and
		// one database lookup.
		mp.play(mBeep, 1, 1, 0, 0, 1);
		if (!hashMap.containsKey(currentRFIDDetected)) {
			hashMap.put(currentRFIDDetected, currentRFIDDetected);
			insertIntoList(currentRFIDDetected);
		}
	}
	
	/**
	 * The temperature is ignored.
	 */
	@Override
	public void actionOnTag(String currentRFIDDetected, float temperature) {
		actionOnTag(currentRFIDDetected);
	}
	
	/**
	 * Only the EPC is kept; memory location, data and TID are dropped.
	 */
	@Override
	public void actionOnTag(String epc, String memoryLocation, String data, String tid) {
		actionOnTag(epc);
	}
	
	@Override
	public void changeButtonLableToStart() {
		buttonMultiread.setText("Multi Read");
	}

	@Override
	public void changeButtonLableToStop() {
		buttonMultiread.setText("Stop Reading");
	}
	
	/**
	 * Saves a multi read tag with empty admission and roll numbers, unless the EPC is already in
	 * READNEXPORT. Each new row refreshes the total and clears the form, including anything the
	 * user has typed.
	 */
	public void insertIntoList(String tagno) {
		DBHelper db = new DBHelper(getBaseContext());
		boolean isEPCPresentInDB = db.isTagPresentInReadNExport(tagno);
		if (!isEPCPresentInDB) {
			long insertId = db.saveTagForExport(tagno, "", "");
			if (insertId != -1) {
				refreshTotalCount();
			}
		}
	}
	
	@Override
	public void onSingleRead(String currentRFIDDetected) {
		mp.play(mBeep, 1, 1, 0, 0, 1);
		// A single read only fills the EPC box; the user still presses Add to save it.
		etEPC.setText(currentRFIDDetected);
		if (!isInventoryRunning) {
			buttonRead.setText("Single Read");
		}
	}
	
	@Override
	public void onSingleRead(String tag, float temperature) {
		onSingleRead(tag);
	}
	
	@Override
	public void onSingleRead(String epc, String memoryLocation, String data, String tid) {
		onSingleRead(epc);
	}
}
