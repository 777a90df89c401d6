/*
 * Lets the user pick a group or sub-group record from a remote database table and sends the chosen
 * id and name back to the screen that started it. onCreate reads KEY and GMID from the launching
 * intent, and KEY 2 adds a GROUP_MASTER filter bound to GMID. The search button and four paging
 * buttons each start a GetAssetListFromServer task. That task queries over a JDBC connection only
 * when Wi-Fi is connected, recounts matches after a search to derive the page totals, and fetches
 * one page bounded by ASSETID. onPostExecute swaps the fetched rows into arrAssetDetail, which
 * MyCustomAdapter reads on every getView, and tapping a row finishes with result code 111.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A list screen that is single-select, since a row click ends the activity at once. Its spinner
 * only relabels the value caption.
 */
public class SelectGMActivity extends ListActivity implements OnClickListener,
		OnItemSelectedListener {
	/**
	 * limitNumber is the page size. numberOfValues and numberOfPages are set only by the count
	 * query run after a search. currentPageNumber stays 0 until the first search and is 1-based
	 * afterwards.
	 */
	int limitNumber = 500, numberOfPages, currentPageNumber, numberOfValues;
	String searchText = "";
	TextView tvPageCount, tvAssetCount, tvLBLassetCount, lblEnterAssetName,
			tvValueLable;
	EditText edtAssetName;
	/**
	 * KEY feeds the categoryid filter of every query and is echoed back in the result. 1 labels
	 * the screen "Group Name" and 2 labels it "Sub Group Name".
	 */
	int KEY = 0;
	Spinner spSyncBy;
	ImageButton imgBtnFullForward, imgBtnFullRewind, imgBtnSingleForward,
			imgBtnSingleRewind;
	Button btnSearch;

	MyCustomAdapter customAdapter;
	public ArrayList<AssetDetails> arrAssetDetail = new ArrayList<AssetDetails>();
	/**
	 * The image flag is refreshed only when Search is pressed. The search flag tells the next task
	 * whether to run the count query and reset to page 1.
	 */
	boolean isHavingImageServerDetails = false, isButtonSearchClicked = false;
	private String GMID = null;
	/**
	 * Either empty or a GROUP_MASTER placeholder. When present, its placeholder is always the
	 * second one, after the LIKE pattern.
	 */
	String criteria2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_group_master);
		Intent intent = getIntent();

		if (intent != null) {

			KEY = intent.getIntExtra("KEY", 0);

			GMID = intent.getStringExtra("GMID");

			// criteria2 is set only for KEY 2, which matches the KEY == 2 checks that bind GMID in
			// the background task.
			if (KEY == 2)
				criteria2 = " AND GROUP_MASTER = ?";
		}

		initialiseUIFields();
		// The adapter starts over an empty list, so no rows appear until Search is pressed.
		loadListData();
	}

	/**
	 * Initialize UI Field
	 */
	private void initialiseUIFields() {

		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);

		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);

		spSyncBy.setOnItemSelectedListener(this);

		List<String> spinnerArray = new ArrayList<String>();

		// The spinner gets at most one entry; any KEY other than 1 or 2 leaves it empty.
		switch (KEY) {
		case 1:
			spinnerArray.add("Group Name");
			break;

		case 2:
			spinnerArray.add("Sub Group Name");
			break;

		default:
			break;
		}

		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerArray);

		adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSyncBy.setAdapter(adp1);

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
		// Shows P(0/0) until a search fills in the page totals.
		currentPageNumber = 0;
		tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages
				+ ")");

		edtAssetName = (EditText) findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
		btnSearch = (Button) findViewById(R.id.btn_search_asset_search_activity_ID);
		btnSearch.setOnClickListener(this);

		lblEnterAssetName = (TextView) findViewById(R.id.tv_enter_asset_name_search_activity_ID);
		try {
			lblEnterAssetName.setText("Enter "
					+ LabelProperties.getName("ASSET") + " Name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
		// Maps the spinner text onto the caption above the value field. Any entry other than the
		// two known names leaves the caption unchanged.
		String selectedItem = adv.getItemAtPosition(position).toString();
		if (!selectedItem.equals("--SELECT--")) {

			if (selectedItem.equals("Group Name")) {

				tvValueLable.setText("Group Name");
			} else if (selectedItem.equals("Sub Group Name")) {
				tvValueLable.setText("Sub Group Name");
			}

		} else {
			tvValueLable
					.setText(getResources()
							.getString(
									R.string.str_value_asset_asset_activity_ID));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position indexes arrAssetDetail directly. The id is parsed as an int, so a non-numeric
		// ASSETID throws NumberFormatException here.
		String id1 = arrAssetDetail.get(position).getAssetID();
		String name = arrAssetDetail.get(position).getAssetName();

		Intent returnIntent = new Intent();

		returnIntent.putExtra("assetID", Integer.parseInt(id1));
		returnIntent.putExtra("assetNM", name);
		returnIntent.putExtra("KEY", KEY);

		// Result code 111 and the echoed KEY let the caller tell which kind of selection came
		// back.
		setResult(111, returnIntent);
		finish();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView assetID;
		TextView assetName;
		ImageView icon;
		TextView quantity;
		TextView epcCode;
		CheckBox cb;
	}

	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageLoader imageLoader;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		/**
		 * Reads the outer list live, so reassigning arrAssetDetail and notifying the adapter is
		 * enough to refresh the count.
		 */
		public int getCount() {
			return arrAssetDetail.size();
		}

		public AssetDetails getItem(int position) {

			Log.v("inside getItem" + position,
					arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		/**
		 * Every row reports id 0. The click handler works from position instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when no recycled view is offered. The checkbox is hidden because
			// selection happens by tapping the row.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater
						.inflate(R.layout.asset_row_layout, null);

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
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.cb.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				System.out.println("convertView is NOT null");
				holder = (ViewHolder) convertView.getTag();
				System.out.println("convertView.getTag()::"
						+ convertView.getTag().toString());
			}

			holder.assetID.setText(arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(arrAssetDetail.get(position)
					.getAssetName());

			holder.quantity.setText(arrAssetDetail.get(position).getQuantity());
			holder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());

			// The image loader runs only when image server details were found at the last search
			// and the row has a non-empty photo path. Otherwise the stub is set, which also clears
			// an image left on a recycled row.
			if (isHavingImageServerDetails) {

				if (arrAssetDetail.get(position).getIcon() != null
						&& arrAssetDetail.get(position).getIcon().length() > 0) {
					imageLoader
							.DisplayImage(arrAssetDetail.get(position)
									.getIcon(), holder.icon);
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
	 * Creates a fresh adapter, and with it a new ImageLoader, every time. It runs once at start
	 * and again after each fetch that ends without error.
	 */
	private void loadListData() {

		customAdapter = new MyCustomAdapter(getBaseContext());
		setListAdapter(customAdapter);
	}

	@Override
	public void onClick(View v) {

		// Task arguments are ID boundary, row count, mode and search text. Mode 10 fetches rows
		// after the boundary, 20 fetches rows before it, and 30 fetches the last page and ignores
		// the boundary.
		switch (v.getId()) {
		case R.id.rewind_full_ID: {
			System.out.println("inside imgBtnFullRewind ");
			// Full rewind does nothing on page 1 or before the first search. It reloads the first
			// page with the same arguments the search button uses.
			if (currentPageNumber > 1) {
				isButtonSearchClicked = false;
				currentPageNumber = 1;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				GetAssetListFromServer listFromServer = new GetAssetListFromServer();
				listFromServer.execute("3",
						Integer.toString(limitNumber),
						"10", searchText);
			}
			break;
		}
		case R.id.rewind_single_ID: {
			System.out.println("inside imgBtnSingleRewind ");
			// The first row's ASSETID becomes the upper bound, so mode 20 returns the limitNumber
			// rows just below the current page.
			if (currentPageNumber > 1 && !arrAssetDetail.isEmpty()) {
				isButtonSearchClicked = false;
				currentPageNumber--;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				GetAssetListFromServer listFromServer = new GetAssetListFromServer();
				listFromServer.execute(arrAssetDetail.get(0).getAssetID(),
						Integer.toString(limitNumber),
						"20", searchText);
			}

			break;
		}

		case R.id.forward_full_ID: {
			System.out.println("inside imgBtnFullForward ");
			if (currentPageNumber < numberOfPages) {
				isButtonSearchClicked = false;
				currentPageNumber = numberOfPages;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				// The last page holds the remainder. With 1234 matches and a limit of 500, 1234 %
				// 500 = 234 rows; with exactly 1000 the remainder is 0, so a full 500 rows are
				// fetched.
				int pageSize = (numberOfValues % limitNumber > 0) ? numberOfValues
						% limitNumber
						: limitNumber;
				GetAssetListFromServer listFromServer = new GetAssetListFromServer();
				listFromServer.execute(
						"3",
						Integer.toString(pageSize),

						"30", searchText);
			}
			break;
		}
		case R.id.forward_single_ID: {

			System.out.println("inside imgBtnSingleForward ");
			// The last row's ASSETID becomes the lower bound for the next page, which relies on
			// pages being sorted by ascending ASSETID.
			if (currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()) {
				isButtonSearchClicked = false;
				currentPageNumber++;
				tvPageCount.setText("P(" + currentPageNumber + "/"
						+ numberOfPages + ")");
				GetAssetListFromServer listFromServer = new GetAssetListFromServer();
				listFromServer.execute(arrAssetDetail
						.get(arrAssetDetail.size() - 1).getAssetID(),
						Integer.toString(limitNumber),
						"10", searchText);
			}
			break;
		}

		case R.id.btn_search_asset_search_activity_ID: {
			// Setting this flag makes the task rerun the count query and reset to page 1 for the
			// new search text.
			isButtonSearchClicked = true;

			isHavingImageServerDetails = UtilityMethods
					.isHavingImageServerDetails(this);
			searchText = edtAssetName.getText().toString().trim();
			GetAssetListFromServer listFromServer = new GetAssetListFromServer();

			listFromServer.execute("3",
					Integer.toString(limitNumber),
					"10", searchText);
			break;
		}

		}

	}

	/**
	 * Each instance collects rows into its own list and hands that list over in onPostExecute, so
	 * a task instance is used for one execute only.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> {
		String errorStr;
		private final ArrayList<AssetDetails> fetchedAssets = new ArrayList<AssetDetails>();

		boolean status = false;
		private final ProgressDialog dialog = new ProgressDialog(
				SelectGMActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			// The boundary is spliced into the SQL text; only the LIKE pattern and GMID are bound
			// as parameters.
			String startEpc = arg0[0];

			String lastAssetID = startEpc;
			String numberOfItemsToFetch = arg0[1];
			int selectedButtonID = Integer.parseInt(arg0[2]);
			String searhStr = arg0[3];
			errorStr = null;
			status = false;

			String query = null;

			Connection conn = null;

			ResultSet rs;

			// The company id falls back to -1 when no COMPANY_ID preference is stored.
			int companyID = PreferenceConnector.readInteger(
					SelectGMActivity.this, "COMPANY_ID", -1);

			ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// the search text is bound as a parameter of the LIKE clause
			String likePattern = "%" + searhStr + "%";

			try {

				// Without connected Wi-Fi or server details nothing is queried and errorStr stays
				// null, so onPostExecute shows an empty list without a message.
				if (mWifi.isAvailable() && mWifi.isConnected()
						&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					conn = UtilityMethods.establishConnection(SelectGMActivity.this);

					System.out.println("conn::" + conn);

					if (conn != null) {

						long fetchStartTime = new Date().getTime();
						PreparedStatement stmt;

						if (isButtonSearchClicked) {

							// Page fields are written on the background thread and read in
							// onPostExecute once the task has finished.
							currentPageNumber = 1;

							query = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET where ASSETID>"
									+ lastAssetID
									+ " and assetnm like ? and STATUS<>6 and companyid="
									+ companyID + " and categoryid = "
									+ KEY + criteria2;

							System.out.println("query::" + query);

							stmt = conn.prepareStatement(query);
							stmt.setString(1, likePattern);
							if (KEY == 2)
								stmt.setString(2, GMID);
							rs = stmt.executeQuery();

							ResultSetMetaData rsmd = rs.getMetaData();

							int rowCount = rs.getRow();
							int resultSetCount = rs.getFetchSize();
							int columnsNumber = rsmd.getColumnCount();
							Log.v("Col count" + columnsNumber, "row count::"
									+ rowCount + "result set count"
									+ resultSetCount);

							// COUNT(*) yields one row; if several came back, the last value would
							// be kept.
							while (rs.next()) {

								numberOfValues = Integer.parseInt(rs.getString("ASSET_COUNT"));

							}

							System.out.println("numberOfValues::"
									+ numberOfValues);
							// Ceiling division. 1234 matches at 500 per page give 2 full pages
							// plus a remainder, so 3 pages. Zero matches give 0 pages, which the
							// next check turns into 1, so the label reads P(1/1).
							numberOfPages = numberOfValues / limitNumber;
							if (numberOfValues % limitNumber > 0) {
								numberOfPages += 1;
							}

							if (numberOfPages == 0) {
								numberOfPages = 1;

							}
						}

						// 10: set after the given ID, 20: set before the given ID, 30: last set
						switch (selectedButtonID) {
						case 10:

							query = "SELECT TOP "
									+ numberOfItemsToFetch
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET  WHERE ASSETID>"
									+ lastAssetID
									+ " AND assetnm LIKE ? and STATUS<>6 AND COMPANYID="
									+ companyID + " and categoryid = "
									+ KEY + criteria2;

							break;

						case 20:

							// The inner query takes the N highest ids below the bound in
							// descending order. The outer query re-sorts them ascending, so the
							// first row again holds the lowest id, which the next rewind needs.
							query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "
									+ numberOfItemsToFetch
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<"
									+ lastAssetID
									+ " AND assetnm LIKE ? and STATUS<>6 AND COMPANYID="
									+ companyID
									+ " and categoryid = "
									+ KEY + criteria2
									+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";

							break;

						case 30:

							// With no ID bound, the top N in descending order are the last N
							// matching rows. They are re-sorted ascending to match the other
							// modes.
							query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "
									+ numberOfItemsToFetch
									+ " ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE assetnm LIKE ? and STATUS<>6 AND COMPANYID="
									+ companyID
									+ " and categoryid = "
									+ KEY + criteria2
									+ " Order By ASSETID DESC ) sub ORDER BY assetid ASC";

							break;

						default:
							query = null;
							break;
						}

						System.out.println("selectQuery::" + query);

						// The binding order is the same as for the count query: pattern first,
						// then GMID when KEY is 2.
						stmt = conn.prepareStatement(query);
						stmt.setString(1, likePattern);
						if (KEY == 2)
							stmt.setString(2, GMID);
						rs = stmt.executeQuery();

						ResultSetMetaData rsmd = rs.getMetaData();

						int rowCount = rs.getRow();
						int resultSetCount = rs.getFetchSize();
						int columnsNumber = rsmd.getColumnCount();
						Log.v("Col count" + columnsNumber, "row count::"
								+ rowCount + "result set count" + resultSetCount);

						while (rs.next()) {
							System.out.println("ASSETID::"
									+ rs.getString("ASSETID") + "   ASSETNM::"
									+ rs.getString("ASSETNM"));

							fetchedAssets
									.add(new AssetDetails(rs.getString("ASSETID"), // ASSETID
											rs.getString("ASSETNM"), // ASSETNAME
											rs.getString("PHOTO"), // ICON
											rs.getString("ASSET_QUNTY"), // quantity
											rs.getString("TAGID"), // EPC Code
											false) // check box
											);

						}
						long timeTaken = new Date().getTime();
						System.out.println("Time taken==" + (timeTaken -fetchStartTime));
						// The connection is closed here on success and again in finally, where any
						// error from that second close is ignored.
						conn.close();
					} else {

						System.out.println("connection is null");
					}

				}
			} catch (Exception e) {

				e.printStackTrace();

				// The exception message is kept for onPostExecute to show as a toast. Rows fetched
				// before the failure are still handed over.
				errorStr = e.getMessage();
			} finally {
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception ignored) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// The task's list replaces the shown list even when the fetch failed or was skipped,
			// which can leave it empty.
			arrAssetDetail = fetchedAssets;
			customAdapter.notifyDataSetChanged();

			System.out.println("numberOfPages::" + numberOfPages);
			tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages
					+ ")");
			// This shows the match count from the latest search, not the number of rows on the
			// current page.
			tvAssetCount.setText("" + numberOfValues);
			if (errorStr != null) {

				Toast.makeText(SelectGMActivity.this, errorStr,
						Toast.LENGTH_SHORT).show();
			} else {

				// Only an error-free fetch rebuilds and reattaches the adapter over the new list.
				loadListData();
			}
		}

	}

}
