/*
 * Searches a company's assets on a SQL server over Wi-Fi and lists them 500 rows per page. The
 * spinner chooses whether the name column (assetnm) or the serial column (serialno) is matched.
 * The search button captures the text and the column, then runs GetAssetListFromServer, which
 * reads one page into a new list that onPostExecute assigns to arrAssetDetail for MyCustomAdapter
 * to render. A search also counts the matches to set numberOfValues and numberOfPages, which the
 * four paging buttons reuse while paging by asset ID from the first or last row shown. Tapping a
 * row opens AssetDetailsInSearch with that row's asset ID.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch;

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
import android.widget.AdapterView;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click and spinner listener, so onClick and onItemSelected receive events from
 * every button and from the spinner wired in initialiseUIFields.
 */
public class AssetSearch extends ListActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	EditText edtAssetName;
	Button btnSearch;
	TextView tvPageCount,tvLBLassetCount,tvAssetCount;
	ImageButton imgBtnFullRewind,imgBtnFullForward,imgBtnSingleForward,imgBtnSingleRewind;
	/**
	 * Page size for the count arithmetic and for every page query except the last-page jump, which
	 * may ask for fewer rows.
	 */
	int limitNumber=500;
	/**
	 * currentPageNumber is 0 before any search and 1-based after one; numberOfPages and
	 * numberOfValues are set only by a search's count query and are then reused by paging.
	 */
	int currentPageNumber,numberOfPages,numberOfValues;
	TextView lblEnterAssetName;

	Spinner spSyncBy;
	String  asset_search_by;
	TextView tvValueLable;
	/**
	 * Search text captured when the search button was pressed; paging reuses it, so edits made to
	 * the field afterwards affect only the next search.
	 */
	String str="";
	/**
	 * Rows of the page on screen; each finished task replaces the list rather than appending to
	 * it. The adapter and the paging keys both read it through this field.
	 */
	public ArrayList<AssetDetails> arrAssetDetail=new ArrayList<AssetDetails>();
	private MyCustomAdapter customAdapter;

	/**
	 * Read once per search; in getView it decides whether row icons are fetched or the stub
	 * drawable is shown.
	 */
	boolean isHavingImageServerDetails=false;
	/**
	 * Tells the next task to rerun the count query; paging clears it so the counts from the last
	 * search are kept.
	 */
	boolean isButtonSearchClicked=false;
	/**
	 * Fixes the query column for a search and its later paging, even if the spinner is changed
	 * afterwards.
	 */
	String searchBy="";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_search_local_1);

		initialiseUIFields();
		// Binds an adapter over the still-empty list, so no rows show until a task completes.
		loadListData();
	}

	private void initialiseUIFields(){


		tvValueLable = (TextView)findViewById(R.id.tv_select_item_value_asset_asset_activity);
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);

		// The first entry is a placeholder that the search button rejects; the other two labels
		// are matched again in onItemSelected and doInBackground to pick the label text and the
		// query column.
		List<String> listSpinerValues = new ArrayList<String>();
		listSpinerValues.add("--SELECT--");
		listSpinerValues.add(LabelProperties.getName("ASSET"));
		listSpinerValues.add(LabelProperties.getName("PRODUCT_NO"));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listSpinerValues);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(dataAdapter);


		tvPageCount=(TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		tvLBLassetCount=(TextView) findViewById(R.id.tv_lbl_asset_count);
		tvAssetCount=(TextView) findViewById(R.id.tv_asset_count_asset_inventory_activity_ID);

		imgBtnFullRewind=(ImageButton) findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);

		imgBtnFullForward=(ImageButton) findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward=(ImageButton) findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);

		imgBtnSingleRewind=(ImageButton) findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);

		tvLBLassetCount.setText("Total "+LabelProperties.getName("ASSET")+" in DB= ");
		// Shows P(0/0) until a search sets the real page counts.
		currentPageNumber=0;
		tvPageCount.setText("P("+currentPageNumber+"/"+currentPageNumber+")");

		edtAssetName = (EditText) findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
		btnSearch = (Button) findViewById(R.id.btn_search_asset_search_activity_ID);
		btnSearch.setOnClickListener(this);
		
		lblEnterAssetName = (TextView) findViewById(R.id.tv_enter_asset_name_search_activity_ID);
		try {
			lblEnterAssetName.setText("Enter "+LabelProperties.getName("ASSET")+" Name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the label changes here; the choice reaches a query only when the search button
		// copies it into searchBy.
		String item = parent.getItemAtPosition(position).toString();
		asset_search_by=item;
		if(!asset_search_by.equals("--SELECT--"))
		{
			if(asset_search_by.equals(LabelProperties.getName("ASSET")))
			{
				tvValueLable.setText(LabelProperties.getName("ASSET"));
			}else if(asset_search_by.equals(LabelProperties.getName("PRODUCT_NO")))
			{
				tvValueLable.setText(LabelProperties.getName("PRODUCT_NO"));
			}		
		}else
		{
			tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.v("list item clicked "+position, "inside onListItemClick  "+arrAssetDetail.get(position).getAssetID());
		System.out.println("list item clicked::"+position);
		
		// getItemId returns 0 for every row, so the row is found by its position in
		// arrAssetDetail, the same list the adapter draws from.
		Intent intent=new Intent(getBaseContext(),AssetDetailsInSearch.class);
		intent.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
		startActivity(intent);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_search_asset_search_activity_ID:

			// Rejects the placeholder; any other choice starts a search from the first page.
			if(asset_search_by.equals("--SELECT--"))
			{
				Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
			}else{
				isButtonSearchClicked=true;

				isHavingImageServerDetails=UtilityMethods.isHavingImageServerDetails(this);
				str=edtAssetName.getText().toString().trim();
				searchBy=asset_search_by;
				// The query keeps ASSETID greater than the first argument, "3" here; 10 selects
				// the next-page query, and isButtonSearchClicked makes the task run the count
				// first.
				new GetAssetListFromServer().execute("3",Integer.toString(limitNumber),"10",str);

			}
			break;


			//imgBtnFullForward
		case R.id.forward_full_ID:
			System.out.println("inside imgBtnFullForward ");

			// Jumps to the last page with query 30, which takes the highest matching asset IDs
			// regardless of the rows shown now.
			if(currentPageNumber<numberOfPages){


				isButtonSearchClicked=false;
				currentPageNumber=numberOfPages;

				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");


				// the last page holds only the remainder of the records
				int limitNum=limitNumber;
				// For 1234 matches, 1234 % 500 = 234, so the last page asks for TOP 234; for 1000
				// matches the remainder is 0 and the limit stays 500.
				int dummyCount=numberOfValues%limitNum;
				if(dummyCount>0){
					limitNum=dummyCount;
				}
				new GetAssetListFromServer().execute("3",Integer.toString(limitNum),"30",str);

			}



			break;


			//imgBtnSingleForward
		case R.id.forward_single_ID:
			System.out.println("inside imgBtnSingleForward ");
			// The next page starts after the asset ID of the last row shown, the highest, because
			// rows arrive in ascending order; the non-empty check keeps the index in range.
			if(currentPageNumber<numberOfPages&&!arrAssetDetail.isEmpty()){
				isButtonSearchClicked=false;
				currentPageNumber++;

				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

				new GetAssetListFromServer().execute(arrAssetDetail.get(arrAssetDetail.size()-1).getAssetID(),Integer.toString(limitNumber),"10",str);

			}

			break;

			//imgBtnFullRewind
		case R.id.rewind_full_ID:
			System.out.println("inside imgBtnFullRewind ");
			// Returns to page 1 by rerunning the first-page query from the same starting ID as a
			// search, without recounting.
			if(currentPageNumber>1){
				isButtonSearchClicked=false;
				currentPageNumber=1;

				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

				new GetAssetListFromServer().execute("3",Integer.toString(limitNumber),"10",str);

			}


			break;

			//imgBtnSingleRewind
		case R.id.rewind_single_ID:
			System.out.println("inside imgBtnSingleRewind ");
			// Query 20 takes the 500 rows just below the first asset ID shown, which is the page
			// before the current one.
			if(currentPageNumber>1&&!arrAssetDetail.isEmpty()){
				isButtonSearchClicked=false;
				currentPageNumber--;

				tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

				new GetAssetListFromServer().execute(arrAssetDetail.get(0).getAssetID(),Integer.toString(limitNumber),"20",str);
			}
			break;
		}

	}


	/**
	 * Runs one page query off the UI thread. Its params are the key asset ID, the row limit, the
	 * query code and the search text, all as strings.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String>
	{
		/**
		 * Non-cancelable and modal, so the screen is blocked until this page is posted.
		 */
		private final ProgressDialog dialog = new ProgressDialog(AssetSearch.this);

		String errorStr;
		boolean status=false;
		ArrayList<AssetDetails> rows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();

			// Rows are collected into a list of this task's own. onPostExecute hands it to the
			// adapter on the UI thread and builds a fresh adapter over whatever rows were
			// added.
			rows=new ArrayList<AssetDetails>();
		}

		@Override
		protected String doInBackground(String... params) {

			String statementStr = null;

			String assetID=params[0];
			String limitNumber=params[1];
			// parseInt throws on a non-numeric code; onClick passes only 10, 20 or 30.
			int processID=Integer.parseInt(params[2]);
			String searchValue=params[3];

			String colName="assetnm";
			// The column follows the spinner label chosen for the last search, compared
			// case-insensitively, and falls back to assetnm.
			if(searchBy.equalsIgnoreCase(LabelProperties.getName("ASSET"))){
				colName="assetnm";
			}else if(searchBy.equalsIgnoreCase(LabelProperties.getName("PRODUCT_NO"))){
				colName="serialno";
			}

			errorStr=null;		
			status=false;
			// Falls back to -1 when no company ID is stored, and the queries then filter on
			// companyid=-1.
			int companyID=PreferenceConnector.readInteger(AssetSearch.this, "COMPANY_ID", -1);

			ConnectivityManager conMan = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Connection conn=null;
			try {

				// Without Wi-Fi or stored server details no query runs and errorStr stays null, so
				// onPostExecute shows an empty list and no error. A null connection below ends the
				// same way.
				if(wifi.isAvailable()&&wifi.isConnected()&&UtilityMethods.isHavingLiteServerDetails(getBaseContext())){

					conn=UtilityMethods.establishConnection(AssetSearch.this);

					System.out.println("conn::"+conn);
					if(conn==null){
						System.out.println("connection is null");
						return null;
					}
					Date date=new Date();
					long lngStartTime=date.getTime();

					// Runs only for a search. The count uses the same start key, column and
					// pattern as the first-page query, so numberOfValues is the number of matches
					// the paging walks through.
					if(isButtonSearchClicked){
						currentPageNumber=1;
						//for getting assetCount
						
						String queryString="SELECT COUNT(*) AS ASSET_COUNT FROM ASSET where ASSETID>"+assetID+" and "+colName+" like ? and STATUS<>6 and companyid="+companyID;
						System.out.println("query::"+queryString);
						PreparedStatement countSt=conn.prepareStatement(queryString);
						countSt.setString(1, "%"+searchValue+"%");
						ResultSet rs = countSt.executeQuery();
						Log.v("Col count"+rs.getMetaData().getColumnCount(), "row count::"+rs.getRow()+"result set count"+rs.getFetchSize());

						// Loop through the result set
						while (rs.next()) {

							// COUNT(*) yields a single row, read as a string and parsed.
							numberOfValues=Integer.parseInt(rs.getString("ASSET_COUNT"));

						}
						
						System.out.println("numberOfValues::"+numberOfValues);
						
						// The page count is the ceiling of matches over 500: 1234 gives 2 with a
						// remainder of 234, so 3 pages. Zero matches still give 1 page, so the
						// label reads P(1/1).
						numberOfPages=numberOfValues/AssetSearch.this.limitNumber;

						int dummyCount=numberOfValues%AssetSearch.this.limitNumber;
						if(dummyCount>0){
							numberOfPages++;
						}
						if(numberOfPages==0){
							numberOfPages=1;
						}
					}

					try {
						// 10: next page, 20: previous page, 30: last page
						switch (processID) {

						case 10:
							statementStr="SELECT TOP "+limitNumber+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET  WHERE ASSETID>"+assetID+" AND "+colName+" LIKE ? and STATUS<>6 AND COMPANYID="+companyID;
							break;
						case 20:
							// The inner query takes the TOP rows below the key in descending
							// order, and the outer query restores ascending order for display.
							statementStr="SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "+limitNumber+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<"+assetID+" AND "+colName+" LIKE ? and STATUS<>6 AND COMPANYID="+companyID+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";

							break;
						case 30:
							// Has no key: it takes the TOP rows with the highest IDs among all
							// matches, reordered ascending.
							statementStr="SELECT ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP "+limitNumber+" ASSETID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE "+colName+" LIKE ? and STATUS<>6 AND COMPANYID="+companyID+" Order By ASSETID DESC ) sub ORDER BY assetid ASC";
							break;
						default:
							break;
						}

						System.out.println("selectQuery::"+statementStr);

						PreparedStatement selectSt=conn.prepareStatement(statementStr);
						// Only the search text is a bound parameter; wrapping it in % makes any
						// value containing it a match.
						selectSt.setString(1, "%"+searchValue+"%");
						ResultSet rs = selectSt.executeQuery();

						Log.v("Col count"+rs.getMetaData().getColumnCount(), "row count::"+rs.getRow()+"result set count"+rs.getFetchSize());

						// Loop through the result set
						while (rs.next()) {

							System.out.println("ASSETID::"+rs.getString("ASSETID")+"   ASSETNM::"+rs.getString("ASSETNM"));

							rows.add(new AssetDetails(rs.getString("ASSETID"), rs.getString("ASSETNM"), rs.getString("PHOTO"), rs.getString("ASSET_QUNTY"), rs.getString("TAGID"), false));

						}

						date=new Date();
						long lngEndTimeSync=date.getTime();
						// The duration covers the count step as well as the page query.
						long lngSyncDuration=(lngEndTimeSync-lngStartTime);

						System.out.println("Time taken=="+lngSyncDuration);

						//closing the connection
						conn.close();
					} catch (Exception e) {
						e.printStackTrace();
						errorStr=e.getMessage();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				errorStr=e.getMessage();
			} finally {
				// After a normal run the connection is already closed here; closing a closed JDBC
				// connection has no effect, and after a failure this close releases it.
				try {
					if(conn!=null){
						conn.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(this.dialog.isShowing())
			{
				this.dialog.dismiss();
			}
			System.out.println("numberOfPages::"+numberOfPages);

			// The count step may have reset currentPageNumber to 1, so the label is rewritten
			// here.
			tvPageCount.setText("P("+currentPageNumber+"/"+numberOfPages+")");

			tvAssetCount.setText(""+numberOfValues);
			// On a failure the page label and count are still updated, and the rows already
			// added replace the list shown, but the adapter is not rebuilt.
			AssetSearch.this.arrAssetDetail=rows;
			if(errorStr!=null){
				Toast.makeText(AssetSearch.this, errorStr, Toast.LENGTH_SHORT).show();
				customAdapter.notifyDataSetChanged();
			}else{
				// Each successful page binds a new adapter with its own ImageLoader.
				loadListData();
			}
		}

	}

	/**
	 * The new adapter reads arrAssetDetail live, so the field must already hold the rows to show.
	 */
	private void loadListData(){

		customAdapter=new MyCustomAdapter(getBaseContext());
		setListAdapter(customAdapter);
	}

	/**
	 * Reads arrAssetDetail through the outer instance on every call and keeps no copy, so
	 * reassigning the field and calling notifyDataSetChanged is enough to show new rows.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		public MyCustomAdapter(Context c) {
			super();

			mInflater = LayoutInflater.from(c);
			imageLoader=new ImageLoader(c.getApplicationContext());

		}

		@Override
		public int getCount() {
			return AssetSearch.this.arrAssetDetail.size();
		}

		@Override
		public AssetDetails getItem(int position) {
			Log.v("inside getItem"+position, AssetSearch.this.arrAssetDetail.get(position).toString());
			return AssetSearch.this.arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Returns 0 for every row; the click handler uses the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.asset_row_layout, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.epcCode=(TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
				holder.cb=(CheckBox) convertView.findViewById(R.id.checkBox1);
				// The checkbox in the row layout is hidden once at inflation, since rows here are
				// not selectable.
				holder.cb.setVisibility(View.GONE);


				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				System.out.println("convertView is NOT null");

				holder = (ViewHolder) convertView.getTag();
				System.out.println("convertView.getTag()::"+convertView.getTag().toString());

			}


			// Bind the data efficiently with the holder.
			holder.assetID.setText(AssetSearch.this.arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(AssetSearch.this.arrAssetDetail.get(position).getAssetName());
			holder.quantity.setText(AssetSearch.this.arrAssetDetail.get(position).getQuantity());
			holder.epcCode.setText(AssetSearch.this.arrAssetDetail.get(position).getEpcCode());

			// A remote image is requested only when image server details existed at search time
			// and the row has a non-empty photo value; the stub branches also overwrite any image
			// left on a recycled row.
			if(isHavingImageServerDetails){
				if(AssetSearch.this.arrAssetDetail.get(position).getIcon()!=null&&AssetSearch.this.arrAssetDetail.get(position).getIcon().length()>0){
					imageLoader.DisplayImage(AssetSearch.this.arrAssetDetail.get(position).getIcon(), holder.icon);	
				}else{
					holder.icon.setImageResource(R.drawable.stub);
				}
			}else{
				holder.icon.setImageResource(R.drawable.stub);
			}

			return convertView;
		}

	}

	static class ViewHolder {
		TextView assetID;
		ImageView icon;
		TextView assetName;
		TextView quantity;
		TextView epcCode;
		CheckBox cb;	
	}


}
