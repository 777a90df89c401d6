/*
 * Shows every READNEXPORT row in a list and exports them all to an .xls file on external storage.
 * The rows are loaded once in onCreate, so rows added after the screen opens appear only when it
 * is opened again. Export runs WriteExcel on a background task behind a modal progress dialog,
 * then reports either the saved path or a failure toast.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jxl.write.WriteException;

public class ReadNExportListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readnexport_list_activity);

		ListView lvListview = (ListView) findViewById(R.id.listview);
		TextView tvLblAddmissionNo = (TextView) findViewById(R.id.tvLblAddmissionNo);
		TextView tvLblRoll = (TextView) findViewById(R.id.tvLblRoll);

		tvLblAddmissionNo.setText(PreferenceConnector.readString(this, "READNEXPORT_LABLE1", "Field 1*"));
		tvLblRoll.setText(PreferenceConnector.readString(this, "READNEXPORT_LABLE2", "Field 2"));

		// WriteExcel runs this same query and column list, so the screen and the file show the
		// same rows.
		String query = "SELECT * FROM READNEXPORT";
		String[] columns = { "ADDMISSION_NO", "ROLL_NO", "TAGID" };
		DBHelper dbHelper = new DBHelper(this);
		ArrayList<ReadNExportListItem> arrayList = dbHelper.getReadNExportTableData(query, columns);

		ReadNExportListAdapter adapter = new ReadNExportListAdapter(arrayList, this);
		lvListview.setAdapter(adapter);

		Button export = (Button) findViewById(R.id.export);
		export.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// path is set in doInBackground and read in onPostExecute, which runs only after
				// the background step has returned.
				new AsyncTask<Void, Void, Boolean>() {

					String path;
					private final ProgressDialog dialogStatus = new ProgressDialog(ReadNExportListActivity.this);

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						dialogStatus.setMessage("Please wait...");
						// The dialog is not cancelable, so the user cannot dismiss it while the
						// file is being written.
						dialogStatus.setCancelable(false);
						dialogStatus.show();
					}

					@Override
					protected Boolean doInBackground(Void... params) {

						try {
							// Passing true selects the read-and-export layout, in which WriteExcel
							// loads the rows itself.
							WriteExcel exel = new WriteExcel(ReadNExportListActivity.this, true);
							// The timestamp gives each export its own file, to the second. HH is
							// the 24-hour clock, so morning and evening times differ.
							SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy_HH_mm_ss");
							String formattedDate = sdf.format(new Date());
							// the folder may not exist yet on a phone that has not synced images
							new File(Environment.getExternalStorageDirectory(), "DolphinATSLite").mkdirs();
							exel.setOutputFile(path = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/ReadNExport_Tag_List_" + formattedDate + ".xls");
							exel.write();

						} catch (WriteException exelEx) {
							// A write or I/O error becomes false, which shows the failure toast
							// instead of the path.
							return false;
						} catch (IOException ioEx) {
							return false;
						}
						return true;
					};

					protected void onPostExecute(Boolean result) {
						if (dialogStatus.isShowing()) {
							dialogStatus.dismiss();
						}

						if (result) {
							showPasswordDialogue(ReadNExportListActivity.this, path);
						} else {
							Toast.makeText(ReadNExportListActivity.this, "Failed to export", Toast.LENGTH_SHORT).show();
						}
					};
				}.execute();
			}
		});
	}

	/**
	 * Only reports the saved path; the Ok button just closes the dialog.
	 */
	public void showPasswordDialogue(Context context, String path) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Exported successfully");
		alert.setMessage("All records exported successfully at path : " + path);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alert.show();
	}
}
