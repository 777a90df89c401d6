/*
 * Lets the user pick a rack and column location from a database and returns it to the calling
 * activity. On creation GetLocationsTask loads the qualifying RACK_SLAVE rows, joined to their
 * rack names, into arrayList on a background thread, and only then binds the ListView to the
 * adapter, which reads arrayList directly. The search button clears the list and runs
 * SearchLocationsTask, which filters by rack name or cell name according to isRackSelected, set
 * from the radio group. Tapping a row sends that row back as the SelectedLocation extra with
 * result code 100 and finishes.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class BrowsLocationActiivity extends Activity implements
		OnItemClickListener, OnClickListener
{
	EditText etSearch;

	Button buttonSearch;

	ListView list;

	/**
	 * Sent as the result code instead of RESULT_OK (-1), so the caller must test for 100 in
	 * onActivityResult.
	 */
	public static final int RESULT_CODE_BrowsLocationActiivity = 100;

	LocationListAdapter adapter = new LocationListAdapter();

	/**
	 * Backing list shared by the adapter, the click handler and both tasks; ListView positions
	 * index straight into it.
	 */
	ArrayList<LocationListItem> arrayList = new ArrayList<LocationListItem>();

	/**
	 * Starts true, so searches match RACK_NAME until the column button is checked; any other
	 * checked id leaves it unchanged.
	 */
	boolean isRackSelected = true;

	RadioGroup radioGroup;

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.rbRack:
				isRackSelected = true;
				break;

			case R.id.rbColumn:
				isRackSelected = false;
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brows_location_activity);
		initializeUI();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Runs the full load once per onCreate; the adapter is attached only when this task
		// finishes.
		new GetLocationsTask().execute();
	}

	public void initializeUI()
	{
		radioGroup = (RadioGroup) findViewById(R.id.rgChoice);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		etSearch = (EditText) findViewById(R.id.etSearch);
		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id)
	{
		Intent intent = new Intent();
		// position indexes arrayList directly, the same list getCount and getView use, so the
		// tapped row is the item returned.
		intent.putExtra("SelectedLocation", arrayList.get(position));
		setResult(RESULT_CODE_BrowsLocationActiivity, intent);
		finish();
	}

	@Override
	public void onClick(View view)
	{
		if (view == buttonSearch)
		{
			// Clearing and notifying first removes the old rows at once; the task appends its
			// matches later in onPostExecute.
			arrayList.clear();
			adapter.notifyDataSetChanged();
			new SearchLocationsTask().execute(etSearch.getText().toString());
		}
	}

	class GetLocationsTask extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Non-cancelable, so it stays up until onPostExecute dismisses it, whether the query
		 * succeeded or failed.
		 */
		private final ProgressDialog dialogUserSync = new ProgressDialog(
				BrowsLocationActiivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogUserSync.setMessage("Loading locations. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Declared outside the try so the catch block can roll back and close a connection
			// opened before the failure.
			Connection connection = null;
			try
			{
				connection = UtilityMethods
						.establishConnection(getBaseContext());
				Statement statement = connection.createStatement();
				// The LEFT OUTER JOIN keeps cells whose rack has no RACK_MASTER row, giving them a
				// null RACK_NAME.
				ResultSet rs = statement
						.executeQuery("SELECT RS.RACK_ID,RM.RACK_NAME,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS  LEFT OUTER JOIN RACK_MASTER RM ON RS.RACK_ID = RM.RACK_ID  WHERE RS.SLAVE_ID > 1");
				while (rs.next())
				{
					LocationListItem item = new LocationListItem();
					item.setColumnName(rs.getString("CELL_NAME"));
					item.setRackName(rs.getString("RACK_NAME"));
					item.setRackID(rs.getString("RACK_ID"));
					item.setColumnID(rs.getString("SLAVE_ID"));
					// Rows go into the shared list from the background thread; the ListView has no
					// adapter yet, so it first reads the list after loading ends.
					arrayList.add(item);
				}
				// Reached only after every row was read; on an exception the catch block closes
				// instead.
				connection.close();

			} catch (Exception e)
			{
				e.printStackTrace();

				if (connection != null)
				{
					try
					{
						connection.rollback();
					} catch (SQLException e2)
					{
						e2.printStackTrace();
					}
					try
					{
						connection.close();
					} catch (SQLException e2)
					{
						e2.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (dialogUserSync.isShowing())
				dialogUserSync.dismiss();

			// Binding here makes the ListView draw the list as loaded; after a failure it shows
			// whatever rows were read before the error.
			list.setAdapter(adapter);
		}

	}

	class SearchLocationsTask extends AsyncTask<String, Void, Void>
	{

		private final ProgressDialog dialogUserSync = new ProgressDialog(
				BrowsLocationActiivity.this);

		/**
		 * Matches collect here off the UI thread and are merged into arrayList only in
		 * onPostExecute, on the UI thread.
		 */
		private final ArrayList<LocationListItem> results = new ArrayList<LocationListItem>();

		/**
		 * Set when the query throws, so onPostExecute can tell a failure from an empty result.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogUserSync.setMessage("Loading locations. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			String query1 = "SELECT RS.RACK_ID,RM.RACK_NAME,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS  LEFT OUTER JOIN RACK_MASTER RM ON RS.RACK_ID = RM.RACK_ID  WHERE RS.SLAVE_ID > 1 AND RACK_NAME LIKE ?";
			String query2 = "SELECT RS.RACK_ID,RM.RACK_NAME,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS  LEFT OUTER JOIN RACK_MASTER RM ON RS.RACK_ID = RM.RACK_ID  WHERE RS.SLAVE_ID > 1 AND CELL_NAME LIKE ?";
			String query;

			// The flag is read when doInBackground runs, not when the button was tapped.
			if (isRackSelected)
				query = query1;
			else
				query = query2;

			Connection connection = null;
			try
			{
				connection = UtilityMethods
						.establishConnection(getBaseContext());
				// search text is bound as a parameter, not concatenated
				PreparedStatement statement = connection.prepareStatement(query);
				// Wraps the text for a substring match: typing A1 binds %A1% and matches a name
				// such as RACK-A1-X; an empty box binds %% and matches every non-null name, so
				// rows with a null RACK_NAME never match a rack search. A typed % or _ also acts
				// as a wildcard.
				statement.setString(1, "%" + args[0] + "%");
				ResultSet rs = statement.executeQuery();
				while (rs.next())
				{
					LocationListItem item = new LocationListItem();
					item.setColumnName(rs.getString("CELL_NAME"));
					item.setRackName(rs.getString("RACK_NAME"));
					item.setRackID(rs.getString("RACK_ID"));
					item.setColumnID(rs.getString("SLAVE_ID"));
					results.add(item);
				}
				connection.close();

			} catch (Exception e)
			{
				e.printStackTrace();
				failed = true;

				if (connection != null)
				{
					try
					{
						connection.rollback();
					} catch (SQLException e2)
					{
						e2.printStackTrace();
					}
					try
					{
						connection.close();
					} catch (SQLException e2)
					{
						e2.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (dialogUserSync.isShowing())
				dialogUserSync.dismiss();

			// Appends after the clear done in onClick; after a failure, rows read before the error
			// are still added and shown.
			arrayList.addAll(results);
			adapter.notifyDataSetChanged();

			// A failed query shows its own message instead of the empty-result one.
			if (failed)
				Toast.makeText(BrowsLocationActiivity.this,
						"Could not search locations. Please try again.",
						Toast.LENGTH_SHORT).show();
			else if (arrayList.size() == 0)
				Toast.makeText(BrowsLocationActiivity.this,
						"No location found with this criteria",
						Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads arrayList at call time rather than holding a copy, so each change to that list needs
	 * notifyDataSetChanged to be shown.
	 */
	class LocationListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return arrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates a row only when no recycled view is passed; the holder kept in the tag lets
			// reused rows skip findViewById.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(BrowsLocationActiivity.this,
						R.layout.location_list_item, null);

				holder.tvRackName = (TextView) convertView
						.findViewById(R.id.tvRackName);
				holder.tvColumnName = (TextView) convertView
						.findViewById(R.id.tvColumnName);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Concatenating with an empty string turns a null name, as the outer join can give,
			// into the text null.
			holder.tvRackName.setText("" + arrayList.get(position).getRackName());
			holder.tvColumnName.setText(""
					+ arrayList.get(position).getColumnName());

			return convertView;
		}

		class ViewHolder
		{
			TextView tvRackName, tvColumnName;
		}

	}

}
