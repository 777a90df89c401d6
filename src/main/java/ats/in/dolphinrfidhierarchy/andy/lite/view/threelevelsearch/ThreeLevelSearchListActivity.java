/*
 * Shows a paged list of assets read straight from a database over Wi-Fi, filtered by three WHERE
 * fragments that the launching Intent supplies and that are joined with AND. Each page load runs a
 * fresh GetAssetListFromServer task. The task counts the matching rows to get the page total, then
 * selects at most one page of rows by keyset paging on ASSETID. On success it swaps the rows into
 * arrAssetDetail and rebuilds the adapter. The four navigation buttons set currentPageNumber
 * before starting a task and choose its boundary id, row limit and query type. Tapping a row opens
 * the detail screen for that row's asset id.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.threelevelsearch;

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

public class ThreeLevelSearchListActivity extends ListActivity implements View.OnClickListener {

	TextView tvPageCount,tvLBLassetCount,tvAssetCount;
	ImageButton imgBtnFullRewind,imgBtnSingleRewind,imgBtnFullForward,imgBtnSingleForward;
	
	/**
	 * Page size is 500 rows. The other three values are recomputed by every task run, written on
	 * the background thread and read on the UI thread in onPostExecute.
	 */
	int limitNumber = 500,currentPageNumber,numberOfPages,numberOfValues; 
	
	private MyCustomAdapter customAdapter;
    /**
     * Holds the rows of the page on screen. The adapter reads it directly, and the single-step
     * buttons take their boundary ids from its first and last entries.
     */
    public ArrayList<AssetDetails> arrAssetDetail = new ArrayList<AssetDetails>();
    /**
     * Only when true does the adapter try to load row photos; otherwise every row gets the stub
     * image.
     */
    boolean isHavingImageServerDetails = false; 
    
    /**
     * The combined clause follows WHERE in both the count query and the page queries, so each of
     * the three parts must be a valid SQL condition on the ASSET table.
     */
    String whereClause = "",whereClause1="",whereClause2="",whereClause3="";
	
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_level_search_list_activity);
		
		Intent intent = getIntent();
		whereClause1 = intent.getStringExtra("whereClause1");
		whereClause2 = intent.getStringExtra("whereClause2");
		whereClause3 = intent.getStringExtra("whereClause3");

		// For example, parts "A=1", "B=2" and "C=3" give "A=1 AND B=2 AND C=3".
		whereClause = whereClause1+" AND "+whereClause2+" AND "+whereClause3;
		
		
		
		initialiseUIFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentPageNumber = 1;
		// Reloads from page 1 each time the activity comes to the front, with boundary "3" and
		// query type 10. The list then holds the first 500 matching rows with ASSETID above 3, in
		// ascending order.
		new GetAssetListFromServer().execute("3",Integer.toString(limitNumber),"10");
	}

	private void loadListData() {
		// A new adapter is built for each load and reads arrAssetDetail directly, so that field
		// must be replaced before this call.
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
		
		tvLBLassetCount.setText("Total "+LabelProperties.getName("ASSET")+" in DB= ");
		currentPageNumber =1;
		// Shown until the first task finishes and writes the real counts.
		tvPageCount.setText("P(" + 0 + "/" + 0 + ")");
	}

	
	/**
	 * params[0] is the boundary asset id, params[1] the row limit and params[2] the query type
	 * (10, 20 or 30). An AsyncTask instance can run only once, so every request creates a new one.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String>{

		boolean status = false;
		String errorStr;
		private final ProgressDialog dialog = new ProgressDialog(ThreeLevelSearchListActivity.this);
		/**
		 * Rows collected by this run only. They replace the shown list only if no error was
		 * recorded.
		 */
		private final ArrayList<AssetDetails> loadedAssets = new ArrayList<AssetDetails>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String lastAssetId = params[0];
			String limit = params[1];
			int rType = Integer.parseInt(params[2]);
			Connection conn = null;
			errorStr = null;
			status = false;

			PreferenceConnector.readInteger(ThreeLevelSearchListActivity.this,
					"COMPANY_ID", -1);			
			ConnectivityManager connMgr = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			try {
				// If Wi-Fi is not connected or no server details are saved, the task records an
				// error and runs no query.
				if (wifi.isAvailable() && wifi.isConnected()) {
					if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {						
						conn = UtilityMethods.establishConnection(ThreeLevelSearchListActivity.this);
						System.out.println("conn::" + conn);
						if (conn != null) {

							long t1 = new Date().getTime();
							Statement statement = conn.createStatement();

							String query1 = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE "+whereClause;
							System.out.println("query::" + query1);
							ResultSet resultSet1 = statement.executeQuery(query1);
							Log.v("Col count" + resultSet1.getMetaData().getColumnCount(), "row count::" + resultSet1.getRow() + "result set count" + resultSet1.getFetchSize());
							while (resultSet1.next()) {
								numberOfValues = Integer.parseInt(resultSet1.getString("ASSET_COUNT"));
							}
							System.out.println("numberOfValues::" + numberOfValues);
							// Rounds up: 1234 rows give 1234/500 = 2 with remainder 234, so 3
							// pages; 1000 rows give exactly 2.
							numberOfPages = numberOfValues/limitNumber;
							if(numberOfValues%limitNumber > 0)
								numberOfPages  = numberOfPages + 1; 
							
							// With zero matching rows the counter still reads one page instead of
							// zero.
							if(numberOfPages==0)
								numberOfPages = 1;

							String query = null;
							switch (rType) {
							case 10:
								// -------------TO GET NEXT LIMIT(i.e FORWARD SINGLE CLICKED)-----------
								query = "SELECT TOP "+limit+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET  WHERE ASSETID>" + lastAssetId+" AND "+whereClause+" ORDER BY ASSETID ASC";
								break;
							// Type 20 takes the limit rows just below the boundary id in
							// descending order, and the outer query puts them back in ascending
							// order for display.
							case 20:
								// -------------TO GET PREVIOUS LIMIT(i.e REWIND SINGLE CLICKED)----------
								query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "+limit+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<" + lastAssetId+" AND "+whereClause+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";
								break;
							// Type 30 ignores the boundary id. When the limit is the remainder,
							// for example 234 of 1234 rows, the inner select returns exactly the
							// rows of the last, partial page.
							case 30:
								//-----------TO GET LAST LIMIT OF PAGE (i.e FULL FORWARD CLICKED) ------
								query = "SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "+limit+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE "+whereClause+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";
								break;
							}
							System.out.println("selectQuery::" + query);
							ResultSet resultSet = statement.executeQuery(query);
							Log.v("Col count" + resultSet.getMetaData().getColumnCount(), "row count::" + resultSet.getRow() + "result set count" + resultSet.getFetchSize());
							// Each row becomes an AssetDetails with its checkbox flag false. The
							// constructor receives the columns in the order id, name, photo,
							// quantity, tag id.
							while (resultSet.next()) {
								System.out.println("ASSETID::" + resultSet.getString("ASSETID") + "   ASSETNM::"
										+ resultSet.getString("ASSETNM"));
								loadedAssets.add(new AssetDetails(resultSet.getString("ASSETID"),resultSet
										.getString("ASSETNM"),resultSet.getString("PHOTO"),resultSet.getString("ASSET_QUNTY"),resultSet.getString("TAGID"),false));
							}
							
							long t2 = new Date().getTime();
							System.out.println("Time taken=="+(t2-t1));
							conn.close();
							
						} else {
							System.out.println("connection is null");
							errorStr = "connection is null";
						}
					} else {
						errorStr = "Wi-Fi or server details not available";
					}
				} else {
					errorStr = "Wi-Fi or server details not available";
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Some exceptions have no message, so their toString is used to keep errorStr
				// non-null.
				errorStr = (e.getMessage() != null) ? e.getMessage() : e.toString();
			} finally {
				// Also runs on the error paths, so the connection is closed whatever happens;
				// failures while closing are ignored.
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
			super.onPostExecute(result);
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			System.out.println("numberOfPages::"+numberOfPages);
			// Shows the page number the caller set before starting the task, together with this
			// run's count totals, even when an error follows.
			tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
			tvAssetCount.setText("" + numberOfValues);

			// On error, arrAssetDetail and the adapter are left as they were, so the previous rows
			// stay on screen.
			if (errorStr != null) {
				Toast.makeText(ThreeLevelSearchListActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				arrAssetDetail = loadedAssets;
				loadListData();
			}

		}
	}
	
	
	/*********** Adapter containing required Items in the List **********/
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader=new ImageLoader(context.getApplicationContext());
		}

		@Override
		public int getCount() {
			return arrAssetDetail.size();
		}

		@Override
		public AssetDetails getItem(int position) {
			Log.v("inside getItem" + position, "" + arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onListItemClick relies on the position instead.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row view is inflated only when the list has none to recycle. Its child views are
			// cached in a ViewHolder stored as the tag, so recycled rows skip the lookups.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				// The row layout has a checkbox, but this list keeps it hidden.
				holder.cb.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				System.out.println("convertView is NOT null");
				holder = (ViewHolder) convertView.getTag();
				System.out.println("convertView.getTag()::" + convertView.getTag().toString());
			}

			holder.assetID.setText(arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(arrAssetDetail.get(position).getAssetName());
			holder.quantity.setText(arrAssetDetail.get(position).getQuantity());
			holder.epcCode.setText(arrAssetDetail.get(position).getEpcCode());
			// An absent or empty photo value falls back to the stub image.
			if (isHavingImageServerDetails) {
				if (arrAssetDetail.get(position).getIcon() == null || arrAssetDetail.get(position).getIcon().length() <= 0)
					holder.icon.setImageResource(R.drawable.stub);
				else {
					imageLoader.DisplayImage(arrAssetDetail.get(position).getIcon(), holder.icon);
				}
			} else {
				holder.icon.setImageResource(R.drawable.stub);
			}
			return convertView;
		}	
}/* END OF Adapter Class */
	
	
	static class ViewHolder {
		TextView assetID;
		ImageView icon;
		TextView assetName;
		TextView epcCode;
		TextView quantity;
		CheckBox cb;
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rewind_full_ID:
			System.out.println("inside imgBtnFullRewind ");
			// Full rewind repeats the onResume load, but only when not already on page 1.
			if(currentPageNumber>1){
				currentPageNumber = 1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				new GetAssetListFromServer().execute("3",Integer.toString(limitNumber),"10");
			}
			break;
		case R.id.forward_full_ID:
			System.out.println("inside imgBtnFullForward ");
			// For 1234 rows the last page is 3 and the limit becomes 234. For 1000 rows the
			// remainder is 0, so the limit stays 500 and the last 500 rows are fetched.
			if(currentPageNumber < numberOfPages){
				currentPageNumber = numberOfPages;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				int limitNumber1 = limitNumber;
				if(numberOfValues%limitNumber > 0 )
					limitNumber1 = numberOfValues%limitNumber;
				new GetAssetListFromServer().execute("3",Integer.toString(limitNumber1),"30");
			}
			break;
		case R.id.forward_single_ID:
			System.out.println("inside imgBtnSingleForward ");
			// Needs a non-empty list because the next page starts after the last shown ASSETID.
			if(currentPageNumber < numberOfPages && !arrAssetDetail.isEmpty()){
				currentPageNumber = currentPageNumber + 1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				new GetAssetListFromServer().execute(arrAssetDetail.get(arrAssetDetail.size()-1).getAssetID(),Integer.toString(limitNumber),"10");
			}
			break;
		case R.id.rewind_single_ID:
			System.out.println("inside imgBtnSingleRewind ");
			// Needs a non-empty list because the previous page ends before the first shown
			// ASSETID.
			if(currentPageNumber >1 && !arrAssetDetail.isEmpty()){
				currentPageNumber = currentPageNumber -1;
				tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
				new GetAssetListFromServer().execute(arrAssetDetail.get(0).getAssetID(),Integer.toString(limitNumber),"20");
			}
			break;
		}
	}

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes arrAssetDetail, the same list the adapter draws from, so it selects
		// the tapped row.
		Log.v("list item clicked "+position, "inside onListItemClick  "+arrAssetDetail.get(position).getAssetID());
		System.out.println("list item clicked::"+position);
		Intent it = new Intent(getBaseContext(),AssetDetailsInSearch.class);
		it.putExtra("assetID",arrAssetDetail.get(position).getAssetID());
		startActivity(it);
	}
	
	
}
