/*
 * Checks a user id, password and company name against a remote database on a worker thread. A
 * match caches the user's row locally and opens GeneralMenuActivity. onPreExecute shows a
 * non-cancelable progress dialog, and doInBackground runs a parameterized query and sets the
 * status field. onPostExecute then dismisses the dialog and branches on that field. The task must
 * be executed with three strings in that order.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class CheckLiteLoginStatusFromServer extends AsyncTask<String, String, String> {

	Context context;

	private final ProgressDialog dialog;

	String errorStr;
	/**
	 * Written on the worker thread and read in onPostExecute; it is true once at least one
	 * matching row has been stored.
	 */
	boolean status = false;

	public CheckLiteLoginStatusFromServer(Context context) {
		this.dialog = new ProgressDialog(context);
		this.context = context;
	}

	// can use UI thread here
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		this.dialog.setMessage("Please Wait...");
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	
	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		// Status is false both for no matching row and for any exception, so connection failures
		// also show the mismatch toast.
		if (status) {
			System.out.println("starting lite GeneralMenuActivity");
			Intent intent = new Intent(context, GeneralMenuActivity.class);
			context.startActivity(intent);

		} else {
			Toast.makeText(
					context,
					"Username or password does not match. Login Fali",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	// automatically done on worker thread (separate from UI thread)
	protected String doInBackground(final String... args) {
		errorStr = null;

		status = false;

		// Database Connection.

		Log.i("Android", " MySQL Connect Example.");
		Connection conn = null;
		try {

			conn = UtilityMethods.establishConnection(context);

			String insquery = "SELECT * FROM USERPASSWORD WHERE "
					+ "USERID=? AND PASSWORD=?"
					+ " and companyid = (select companyid from company where companynm=?)";

			System.out.println("query::" + insquery);

			PreparedStatement stmt = conn.prepareStatement(insquery);
			// With fewer than three arguments these calls throw; the catch below handles it and
			// the task ends as a failed login.
			stmt.setString(1, args[0]);
			stmt.setString(2, args[1]);
			stmt.setString(3, args[2]);

			ResultSet rs = stmt.executeQuery();

			ResultSetMetaData metadata = rs.getMetaData();
			int columnCount = metadata.getColumnCount();

			Log.v("Col count" + columnCount, "row count::" + rs.getRow()
					+ "result set count" + rs.getFetchSize());

			// Each matching row is copied column by column into data for local storage; with
			// several rows, the last row's COMPANYID is the one left in preferences.
			while (rs.next()) {

				String data[] = new String[columnCount];

				for (int i = 1; i <= columnCount; i++) {
					data[i - 1] = rs.getString(i);

				}

				System.out.println("resultset USERID::" + rs.getString("USERID"));
				System.out.println("COMPANYID::" + rs.getString("COMPANYID"));
				
				// parseInt throws on a non-numeric COMPANYID, which skips the store and the status
				// update for that row.
				PreferenceConnector.writeInteger(context, "COMPANY_ID", Integer.parseInt(rs.getString("COMPANYID")));

				new DBHelper(context).addUserpassword(data);

				status = true;

			}

			// Commit and close run only on the success path; failures roll back and close in the
			// catch.
			conn.commit();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();

			errorStr = e.getMessage();

			if (conn != null) {

				try {
					conn.rollback();
				} catch (SQLException e1) {
					// The outer exception's message is kept rather than the rollback error's.
					errorStr = e.getMessage();
					e1.printStackTrace();
				} finally {
					try {
						conn.close();
					} catch (SQLException e2) {
						e2.printStackTrace();
					}
				}

			}

			Log.w("Error connection", "" + e.getMessage());

		}

		// The result is always null; the outcome reaches onPostExecute only through status.
		return null;

	}

}
