/*
 * Shows a paged list of assets read over JDBC from a remote database, filtered by the SQL
 * condition passed in the launching intent under "whereClause1". onCreate stores that condition
 * and binds the page labels and four navigation buttons. onResume and each button click start a
 * GetAssetListFromServer task, which counts the matching rows, works out the page count and
 * fetches one page. On the UI thread it then replaces arrAssetDetail and installs a new
 * MyCustomAdapter. Paging is keyed on ASSETID: the next and previous fetches use the last or first
 * ASSETID of the page held in arrAssetDetail, while currentPageNumber only drives the "P(x/y)"
 * label. Tapping a row opens AssetDetailsInSearch with that row's asset id.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.SearchFilters;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class SearchListActivity extends ListActivity implements View.OnClickListener {

	private MyCustomAdapter customAdapter;
	TextView tvPageCount, tvAssetCount, tvLBLassetCount;
	ImageButton imgBtnFullForward, imgBtnFullRewind, imgBtnSingleForward,
			imgBtnSingleRewind;
	/**
	 * Page size, used both as the TOP row limit of each fetch and as the divisor when computing
	 * numberOfPages.
	 */
	int limitNumber = 500;
	/**
	 * Total matching rows from the last count query; written on the background thread in
	 * doInBackground and read on the UI thread in onPostExecute and onClick.
	 */
	int numberOfValues;
	int numberOfPages;
	/**
	 * One-based page shown in the label; onClick changes it before the fetch starts, and a failed
	 * fetch does not change it back.
	 */
	int currentPageNumber;
	/**
	 * Rows of the page on screen; the adapter reads this field directly, and onClick takes its
	 * first or last ASSETID as the key for the next fetch.
	 */
	public ArrayList<AssetDetails> arrAssetDetail = new ArrayList<AssetDetails>();
	/**
	 * While false, getView gives every row the stub drawable and loads no image.
	 */
	boolean isHavingImageServerDetails = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_level_search_list_activity);
		// Both fields get the extra, but whereClause is the one spliced verbatim after WHERE or
		// AND in every query the task builds.
		whereClause = whereClause1 = getIntent().getStringExtra("whereClause1");
		initialiseUIFields();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the detail screen, so the list always
		// goes back to page 1: mode 10 with key "3" fetches the first limitNumber rows whose
		// ASSETID is above 3.
		super.onResume();
		// here we will load the 1st records in the db
		currentPageNumber = 1;
		(new GetAssetListFromServer()).execute("3", Integer
				.toString(limitNumber), "10");

	}

	/**
	 * Called only from onPostExecute after a successful fetch; a new adapter is built each time
	 * rather than notifying the old one.
	 */
	private void loadListData() {
		customAdapter = new MyCustomAdapter(getBaseContext());
		setListAdapter(customAdapter);
	}

	private void initialiseUIFields() {
		tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		tvLBLassetCount = (TextView) findViewById(R.id.tv_lbl_asset_count);
		tvAssetCount = (TextView) findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);
		imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);
		tvLBLassetCount.setText("Total " + LabelProperties.getName("ASSET")
				+ " in DB= ");

		currentPageNumber = 1;
		// Shows P(0/0) until the first task's onPostExecute writes the real counts.
		tvPageCount.setText("P(" + 0 + "/" + 0 + ")");

	}

	/**
	 * Condition used by the count query and by all three page queries.
	 */
	String whereClause = "";
	String whereClause1 = "";
	String whereClause2 = "";
	String whereClause3 = "";

	/**
	 * Parameters are the ASSETID boundary key, the row limit and the mode code; results come back
	 * through fields, not the returned String.
	 */
	public class GetAssetListFromServer extends
			AsyncTask<String, String, String> {

		boolean status = false;

		/**
		 * A non-cancelable dialog stays up from onPreExecute until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SearchListActivity.this);
		String errorStr;
		ArrayList<AssetDetails> loadedAssets = new ArrayList<AssetDetails>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			loadedAssets = new ArrayList<AssetDetails>();
		}

		@Override
		protected String doInBackground(String... params) {
			String query = "";
			String firstValue = params[0];
			String limitValue = params[1];
			// The mode picks one of the three query shapes in the switch below.
			int mode = Integer.parseInt(params[2]);
			errorStr = null;
			status = false;

			PreferenceConnector.readInteger(
					SearchListActivity.this, "COMPANY_ID",
					-1);

			ConnectivityManager cm = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				// Needs Wi-Fi to be available and connected and lite server details to be saved;
				// otherwise no query runs and the error is shown as a toast while the old list
				// stays.
				if (nInfo.isAvailable() && nInfo.isConnected()
						&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					conn = UtilityMethods
							.establishConnection(SearchListActivity.this);
					System.out.println("conn::" + conn);

					if (conn == null) {
						System.out.println("connection is null");
						errorStr = "connection is null";
					} else {
						long startTime = (new Date()).getTime();
						stmt = conn.createStatement();
						query = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE "
								+ whereClause;

						System.out.println("query::" + query);
						// step5 execute query
						rs = stmt.executeQuery(query);
						Log.v("Col count" + rs.getMetaData().getColumnCount(),
								"row count::" + rs.getRow()
										+ "result set count" + rs.getFetchSize()
										+ "");
						// COUNT(*) yields a single row, so the loop leaves numberOfValues holding
						// that count.
						while (rs.next()) {
							numberOfValues = Integer.parseInt(rs
									.getString("ASSET_COUNT"));
						}

						System.out.println("numberOfValues::" + numberOfValues);
						// Ceiling division: 1234 rows at 500 per page gives 2 full pages plus a
						// remainder of 234, so 3 pages; 0 rows gives 0, raised to 1 below so the
						// label reads P(1/1).
						numberOfPages = numberOfValues / limitNumber;
						if ((numberOfValues % limitNumber) > 0) {
							numberOfPages = numberOfPages + 1;
						}

						if (numberOfPages == 0) {
							numberOfPages = 1;
						}

						// Now fetch the Data
						// 10: records after the given ASSETID, 20: records before it,
						// 30: the last page
						switch (mode) {
						// Next page: the first limitValue rows whose ASSETID is above the key, in
						// ascending order.
						case 10:

							query = "SELECT TOP "
									+ limitValue
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET "
									+ " WHERE ASSETID>" + firstValue + " AND "
									+ whereClause
									+ " ORDER BY ASSETID ASC";
							break;
						// Previous page: the inner query takes the limitValue rows just below the
						// key in descending order, and the outer query puts them back in ascending
						// order so they display like forward pages; with key 501 and limit 500 it
						// returns the 500 highest ids below 501.
						case 20:
							query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( "
									+ "SELECT TOP "
									+ limitValue
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<"
									+ firstValue
									+ " AND "
									+ whereClause
									+ " Order By ASSETID DESC ) sub"
									+ " ORDER BY assetid ASC";
							break;

						// Last page: the top limitValue rows of the whole filtered set by
						// descending id, reordered ascending; onClick passes the leftover count as
						// the limit, so 1234 rows fetch the last 234.
						case 30:
							query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( "
									+ "SELECT TOP "
									+ limitValue
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE "
									+ whereClause
									+ " Order By ASSETID DESC ) sub"
									+ " ORDER BY assetid ASC";
							break;

						default:
							query = null;
							break;
						}
						System.out.println("selectQuery::" + query);
						// step5 execute query
						rs = stmt.executeQuery(query);
						Log.v("Col count" + rs.getMetaData().getColumnCount(),
								"row count::" + rs.getRow()
										+ "result set count" + rs.getFetchSize()
										+ "");
						// Each row becomes an AssetDetails built from id, name, photo, quantity
						// and tag id in that order, with false as the last argument.
						while (rs.next()) {
							System.out.println("ASSETID::"
									+ rs.getString("ASSETID") + "   ASSETNM::"
									+ rs.getString("ASSETNM"));
							loadedAssets.add(new AssetDetails(rs
									.getString("ASSETID"), rs
									.getString("ASSETNM"), rs
									.getString("PHOTO"), rs
									.getString("ASSET_QUNTY"), rs
									.getString("TAGID"), false));
						}

						long endTime = (new Date()).getTime();

						System.out.println("Time taken==" + (endTime - startTime));

						// step6 close connection
						conn.close();

					}

				} else {
					errorStr = "Wi-Fi or server details not available";
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = (e.getMessage() != null) ? e.getMessage() : e.toString();
			} finally {
				// Each close has its own try, so a failure closing one resource still lets the
				// rest close; close errors are ignored.
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception e) {
				}
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (Exception e) {
				}
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (Exception e) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; the page label and total are refreshed even after an error,
			// using whatever counts the fields hold.
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// refresh page counts-
			{
				System.out.println("numberOfPages::" + numberOfPages);
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				tvAssetCount.setText("" + numberOfValues);
			}

			if (errorStr != null) {
				Toast.makeText(SearchListActivity.this, errorStr,
						Toast.LENGTH_SHORT).show();
			} else {
				// The whole list is swapped only on success, so after an error the previous page
				// stays on screen.
				arrAssetDetail = loadedAssets;
				loadListData();
			}

		}
	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView assetID;
		ImageView icon;
		TextView assetName;
		TextView epcCode;
		TextView quantity;
		CheckBox cb;
	}

	public class MyCustomAdapter extends BaseAdapter {
		public ImageLoader imageLoader;
		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context.getApplicationContext());

		}

		@Override
		public int getCount() {

			return arrAssetDetail.size();
		}

		@Override
		public AssetDetails getItem(int position) {
			Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onListItemClick looks rows up by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its checkbox is hidden
			// because this list offers no selection.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.asset_row_layout,
						null);

				holder = new ViewHolder();

				holder.assetID = (TextView) convertView
						.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView
						.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView
						.findViewById(R.id.tv_quantity_asset_row_layout_ID);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holder.cb.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				System.out.println("convertView is NOT null");
				holder = (ViewHolder) convertView.getTag();
				System.out.println("convertView.getTag()::"
						+ convertView.getTag().toString());
			}

			int i = position;

			holder.assetID.setText(arrAssetDetail.get(i).getAssetID());
			holder.assetName.setText(arrAssetDetail.get(i).getAssetName());
			holder.quantity.setText(arrAssetDetail.get(i).getQuantity());
			holder.epcCode.setText(arrAssetDetail.get(i).getEpcCode());

			// download image
			if (isHavingImageServerDetails) {

				// A null or empty photo value falls back to the stub drawable instead of calling
				// the loader.
				if (arrAssetDetail.get(i).getIcon() != null
						&& arrAssetDetail.get(i).getIcon().length() > 0) {
					imageLoader.DisplayImage(arrAssetDetail.get(i).getIcon(),
							holder.icon);
				} else {
					holder.icon.setImageResource(R.drawable.stub);
				}

			} else {
				holder.icon.setImageResource(R.drawable.stub);
			}

			return convertView;
		}

	}

	/**
	 * Each branch moves currentPageNumber and updates the label before starting the fetch, and
	 * does nothing when already at the matching end.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.forward_full_ID:
			System.out.println("inside imgBtnFullForward ");
			if (currentPageNumber < numberOfPages) {

				currentPageNumber = numberOfPages;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				// With 1234 rows the remainder is 234, so the last page asks for 234 rows; with an
				// exact multiple such as 1000 the remainder is 0 and a full 500 are fetched.
				int remainder = numberOfValues % limitNumber;
				int singlePageLimit = limitNumber;
				if (remainder > 0) {
					singlePageLimit = remainder;
				}
				// fetch the data from Database
				(new GetAssetListFromServer()).execute("3",
						Integer.toString(singlePageLimit), "30");
			}
			break;
		case R.id.forward_single_ID:
			System.out.println("inside imgBtnSingleForward ");
			// Needs a non-empty list because the key is the ASSETID of the last row on screen.
			if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {
				currentPageNumber = currentPageNumber + 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				// fetch the data from Database
				(new GetAssetListFromServer()).execute(
						arrAssetDetail.get(arrAssetDetail.size() - 1)
								.getAssetID(), Integer.toString(limitNumber),
						"10");

			}
			break;
		case R.id.rewind_full_ID:
			System.out.println("inside imgBtnFullRewind ");
			// Fetches the same first page that onResume loads.
			if (currentPageNumber > 1) {
				currentPageNumber = 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				// fetch the data from Database
				(new GetAssetListFromServer()).execute("3",
						Integer.toString(limitNumber), "10");

			}
			break;
		case R.id.rewind_single_ID:
			System.out.println("inside imgBtnSingleRewind ");
			// Uses the first row's ASSETID as the key with mode 20 to fetch the rows just below
			// it.
			if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
				currentPageNumber = currentPageNumber - 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				// fetch the data from Database
				(new GetAssetListFromServer()).execute(
						arrAssetDetail.get(0).getAssetID(),
						Integer.toString(limitNumber), "20");

			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes arrAssetDetail, which matches the adapter's rows because the
		// adapter reads the same list.
		Log.v("list item clicked " + position,
				"inside onListItemClick  " + arrAssetDetail.get(position).getAssetID());
		System.out.println("list item clicked::" + position);
		Intent i = new Intent(getBaseContext(), AssetDetailsInSearch.class);
		i.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
		startActivity(i);

	}

}
