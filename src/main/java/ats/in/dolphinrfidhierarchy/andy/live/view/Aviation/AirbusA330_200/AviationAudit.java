/*
 * Drives a search-then-audit flow in which each step starts the next. A click on Search runs
 * SearchFlightTask, its pick list starts GetFlightItemsTask, and that task refills arrayList,
 * which the grid adapter shares. Start Audit resets the statuses and calls startMultiRead from
 * BaseListActivity. Every read callback then funnels into actionOnTag, and
 * changeButtonLableToStart closes the pass. verifiedCount and arrayList are the state these steps
 * share, and showCount reads both after each change.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.Aviation.AirbusA330_200;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Manual flight search and audit, opened from SearchFlight when the flight cannot be found by its
 * main tag. The user searches the flights (group masters, CATEGORYID 1) by name on the lite server,
 * picks one, and its items (assets whose GROUP_MASTER is the flight) are shown in a grid. A
 * multi-read audit then marks each item read green (status 2); on stop the items not read turn
 * red (status 1). Items start yellow (status 0). The screen has no layout of its own, so its
 * views are built here; the grid uses CustomGridViewAdapter1 and seatrow_grid like NewFragment.
 */
public class AviationAudit extends BaseListActivity implements View.OnClickListener {

	EditText edtSearch;
	Button btnSearch, btnAudit;
	TextView tvFlight, tvCount;
	GridView gridView;
	/**
	 * The adapter is built over this same list object, so a new flight clears and refills it in
	 * place. Assigning a new list would leave the grid showing the old one.
	 */
	ArrayList<HierarchyListItem> arrayList = new ArrayList<HierarchyListItem>();
	CustomGridViewAdapter1 adapter;
	/** Flights found by the last search: ids and names, in the same order. */
	ArrayList<String> flightIds = new ArrayList<String>();
	ArrayList<String> flightNames = new ArrayList<String>();
	/**
	 * Counts items turned to status 2 since the flight was loaded or the audit restarted.
	 * showCount takes Remaining as size minus this, so 40 items with 12 read shows Total 40,
	 * Verified 12 and Remaining 28.
	 */
	int verifiedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Aviation Audit");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout searchRow = new LinearLayout(this);
		searchRow.setOrientation(LinearLayout.HORIZONTAL);
		edtSearch = new EditText(this);
		edtSearch.setHint("Flight name");
		edtSearch.setSingleLine(true);
		// The search field has width 0 and weight 1, so it takes the room the button leaves. The
		// grid has height 0 and weight 1, so it fills the space between the counts and the audit
		// button.
		searchRow.addView(edtSearch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		btnSearch = new Button(this);
		btnSearch.setText("Search");
		searchRow.addView(btnSearch);
		root.addView(searchRow);
		tvFlight = new TextView(this);
		root.addView(tvFlight);
		tvCount = new TextView(this);
		root.addView(tvCount);
		gridView = new GridView(this);
		gridView.setNumColumns(4);
		root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		btnAudit = new Button(this);
		btnAudit.setText("Start Audit");
		root.addView(btnAudit);
		setContentView(root);

		adapter = new CustomGridViewAdapter1(this, R.layout.seatrow_grid, arrayList);
		gridView.setAdapter(adapter);
		btnSearch.setOnClickListener(this);
		btnAudit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSearch) {
			// Picking a flight replaces the grid's list, so searching is refused while reading
			// runs.
			if (isInventoryRunning) {
				Toast.makeText(this, "Please Stop Verification First", Toast.LENGTH_SHORT).show();
			} else if (!UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
				Toast.makeText(this, "Please enter server details in settings.", Toast.LENGTH_SHORT).show();
			} else {
				// The trimmed text goes to the task, and an empty field becomes the pattern %%,
				// which matches every flight.
				new SearchFlightTask().execute(edtSearch.getText().toString().trim());
			}
		} else if (v == btnAudit) {
			if (arrayList.size() > 0) {
				// Only a fresh start resets the statuses and the count. When reading already runs,
				// the list is left as it is and startMultiRead is still called.
				if (!isInventoryRunning) {
					verifiedCount = 0;
					for (HierarchyListItem item : arrayList) {
						// Every item goes back to status 0, so the status 1 marks from a previous
						// stop are cleared before the new pass.
						item.setStatuscode(0);
					}
					adapter.notifyDataSetChanged();
					showCount();
				}
				startMultiRead();
			} else {
				Toast.makeText(this, "Please select a flight first.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showCount() {
		tvCount.setText("Total: " + arrayList.size() + "   Verified: " + verifiedCount
				+ "   Remaining: " + (arrayList.size() - verifiedCount));
	}

	/**
	 * Flights whose name contains the text; an empty text lists them all.
	 */
	class SearchFlightTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(AviationAudit.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// These lists are cleared on the UI thread before the background fill, so they hold
			// only this search's results when the pick list is built.
			flightIds.clear();
			flightNames.clear();
		}

		@Override
		protected String doInBackground(String... params) {
			Connection conn = null;
			try {
				conn = UtilityMethods.establishConnection(AviationAudit.this);
				// Rows with STATUS 6 are excluded, and rows are limited to the company id read
				// from the COMPANY_ID preference, with 1 passed as the fallback. Sorting by name
				// makes the pick list alphabetical.
				PreparedStatement st = conn.prepareStatement("SELECT ASSETID, ASSETNM FROM ASSET WHERE CATEGORYID=1"
						+ " AND STATUS<>6 AND COMPANYID=? AND ASSETNM LIKE ? ORDER BY ASSETNM");
				st.setInt(1, PreferenceConnector.readInteger(AviationAudit.this, "COMPANY_ID", 1));
				// The text is wrapped in % on both sides so it may appear anywhere in the name. It
				// is bound as a parameter rather than joined into the SQL.
				st.setString(2, "%" + params[0] + "%");
				ResultSet rs = st.executeQuery();
				while (rs.next()) {
					flightIds.add(rs.getString("ASSETID"));
					flightNames.add(rs.getString("ASSETNM"));
				}
				rs.close();
				st.close();
				// null means success, and any other return value is the message onPostExecute
				// shows.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage() == null ? "Unable to get flight data from server" : e.getMessage();
			} finally {
				// Closing in finally releases the connection when the query throws as well.
				closeQuietly(conn);
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (error != null) {
				Toast.makeText(AviationAudit.this, error, Toast.LENGTH_SHORT).show();
			} else if (flightIds.isEmpty()) {
				Toast.makeText(AviationAudit.this, "No flight found", Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(AviationAudit.this);
				builder.setTitle("Select Flight");
				// The dialog rows follow the order of flightNames, so which indexes both lists to
				// the same flight.
				builder.setItems(flightNames.toArray(new String[flightNames.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						GetFlightItemsTask task = new GetFlightItemsTask();
						// flightName is set before execute so onPostExecute can show it above the
						// grid.
						task.flightName = flightNames.get(which);
						task.execute(flightIds.get(which));
					}
				});
				builder.show();
			}
		}
	}

	/**
	 * The items of one flight, with their tags; items without a tag cannot be audited and are left
	 * out.
	 */
	class GetFlightItemsTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(AviationAudit.this);
		/**
		 * The task fills this list in the background and copies it into arrayList only in
		 * onPostExecute, so the grid's list is changed on the UI thread alone.
		 */
		final ArrayList<HierarchyListItem> items = new ArrayList<HierarchyListItem>();
		String flightName;

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading Flight data Please wait......");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Connection conn = null;
			try {
				// One bitmap is decoded per load and shared by every item.
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.seat_layout_screen_nor_avl);
				conn = UtilityMethods.establishConnection(AviationAudit.this);
				// The flight's own row is left out by ASSETID<>flight, as are rows with STATUS 6.
				// Ordering by category and then id sets the order of the grid.
				PreparedStatement st = conn.prepareStatement("SELECT ASSETID, ASSETNM, TAGID FROM ASSET WHERE GROUP_MASTER=?"
						+ " AND ASSETID<>? AND STATUS<>6 AND TAGID<>'0' ORDER BY CATEGORYID, ASSETID");
				st.setString(1, params[0]);
				st.setString(2, params[0]);
				ResultSet rs = st.executeQuery();
				while (rs.next()) {
					HierarchyListItem item = new HierarchyListItem(icon, rs.getString("ASSETID"), rs.getString("ASSETNM"), 0);
					item.setEpcCode(rs.getString("TAGID"));
					items.add(item);
				}
				rs.close();
				st.close();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage() == null ? "Unable to get flight data from server" : e.getMessage();
			} finally {
				closeQuietly(conn);
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (error != null) {
				// On error the previous flight's items and counts stay on screen.
				Toast.makeText(AviationAudit.this, error, Toast.LENGTH_SHORT).show();
				return;
			}
			arrayList.clear();
			arrayList.addAll(items);
			tvFlight.setText(flightName);
			// The new flight starts with no reads, so the counts show 0 verified and everything
			// remaining.
			verifiedCount = 0;
			adapter.notifyDataSetChanged();
			showCount();
		}
	}

	/**
	 * Any exception raised while closing is printed and swallowed, so cleanup never replaces the
	 * task's own result.
	 */
	private static void closeQuietly(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A read tag of the flight turns its item green once.
	 */
	@Override
	public void actionOnTag(String tagID) {
		for (HierarchyListItem item : arrayList) {
			// Tags are compared ignoring case. The status check keeps a repeated read of the same
			// tag from beeping or counting again. Every item is checked, so two items sharing one
			// tag would both count.
			if (item.getEpcCode() != null && item.getEpcCode().equalsIgnoreCase(tagID) && item.getStatuscode() != 2) {
				mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1);
				item.setStatuscode(2);
				verifiedCount++;
				adapter.notifyDataSetChanged();
				showCount();
			}
		}
	}

	/**
	 * This and the other read callbacks pass only the tag to actionOnTag(String), so rssi,
	 * antenna, dBm and frequency values are ignored.
	 */
	@Override
	public void actionOnTag(String tagID, float rssi) {
		actionOnTag(tagID);
	}

	@Override
	public void actionOnTag(String tagID, String antenna, String dBm, String freq) {
		actionOnTag(tagID);
	}

	@Override
	public void onSingleRead(String tagID) {
		actionOnTag(tagID);
	}

	@Override
	public void onSingleRead(String tagID, float rssi) {
		actionOnTag(tagID);
	}

	@Override
	public void onSingleRead(String tagID, String readerid, String antennaid, String rssi) {
		actionOnTag(tagID);
	}

	/**
	 * The audit stopped: the items not read are missing.
	 */
	@Override
	public void changeButtonLableToStart() {
		btnAudit.setText("Start Audit");
		// With 40 items and 12 read, 28 items become status 1. verifiedCount is left unchanged, so
		// the counts still show 12 verified and 28 remaining.
		for (HierarchyListItem item : arrayList) {
			if (item.getStatuscode() != 2) {
				item.setStatuscode(1);
			}
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void changeButtonLableToStop() {
		// The audit button shows Stop while reading runs and Start Audit again once
		// changeButtonLableToStart is called.
		btnAudit.setText("Stop");
	}
}
