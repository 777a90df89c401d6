/*
 * Looks up the asset IDs passed in the ASSET_IDS intent extra in the ASSET table on a background
 * thread, and highlights maintenance and expiry dates that fall inside the check windows stored in
 * application_table. populateTableDetails fills two shared lists and two counters, and
 * onPostExecute then reads them on the UI thread to choose the outcome. The adapter shows every
 * returned asset, not only the flagged ones, and colours each date cell red from that asset's
 * flags.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists assets whose maintenance or expiry date falls inside the configured check window. It
 * finishes with RESULT_OK when none do, and with RESULT_CANCELED when the user presses back or
 * the query fails.
 */
public class WrongAssetsActivity extends Activity {

	private ListView listView;
	TextView tvMaintCount,tvExpCount;
	/**
	 * Holds only rows with at least one date inside its window, and its size alone decides whether
	 * onPostExecute finishes with RESULT_OK; allAssets below holds every returned row and backs
	 * the adapter.
	 */
	ArrayList<WrongAsset> wrongAssets = new ArrayList<WrongAssetsActivity.WrongAsset>();
	ArrayList<WrongAsset> allAssets = new ArrayList<WrongAssetsActivity.WrongAsset>();
	/**
	 * Incremented once per row in the background; a row with both dates in window counts in both
	 * counters.
	 */
	int noOfAssetsInMaintenanceDue = 0;
	int noOfExpiredAssets =0;
	/**
	 * Set only in the catch block, and checked first in onPostExecute, because after a failure
	 * wrongAssets may be empty and would otherwise read as success.
	 */
	boolean queryFailed = false;
	/**
	 * Column header labels, filled from LabelProperties; they are separate from the row views with
	 * the same names in ViewHolder.
	 */
	TextView tvID, tvName, tvMainDate, tvExpDate;
	TextView lblMainCount,lblExpCount;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong_assets_layout);



		tvMaintCount = (TextView) findViewById(R.id.tvMaintCount);
		tvExpCount = (TextView) findViewById(R.id.tvExpCount);
		listView = (ListView) findViewById(R.id.list);
		
		tvID=(TextView) findViewById(R.id.tvID);
		tvID.setText(LabelProperties.getName("Asset_ID1"));
		tvName=(TextView) findViewById(R.id.tvName);
		tvName.setText(LabelProperties.getName("Asset_Name1"));
		tvMainDate=(TextView) findViewById(R.id.tvMainDate);
		tvMainDate.setText(LabelProperties.getName("Maintenance_Date1"));
		tvExpDate=(TextView) findViewById(R.id.tvExpDate);
		tvExpDate.setText(LabelProperties.getName("Expiry_Date1"));
		lblMainCount=(TextView) findViewById(R.id.lblMainCount);
		lblExpCount=(TextView) findViewById(R.id.lblExpCount);
		
		lblMainCount.setText(LabelProperties.getName("No_of_Asssets_Maintenance_is_Due1"));
		lblExpCount.setText(LabelProperties.getName("No_of_Assets_Expired1"));

		// Without this extra no query runs, no result is set, and the screen shows only its labels
		// until back is pressed.
		if (getIntent().getStringArrayListExtra("ASSET_IDS") != null) {
			final ArrayList<String> assetIds = getIntent()
					.getStringArrayListExtra("ASSET_IDS");

			// The JDBC work runs in doInBackground; its results travel through the activity's
			// fields and are read in onPostExecute, which runs on the UI thread after the query
			// completes.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					populateTableDetails(assetIds);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (queryFailed) {
						setResult(RESULT_CANCELED);
						finish();
					} else if (wrongAssets.size() == 0) {
						setResult(RESULT_OK);
						finish();
					} else {
						WrongAssetsListAdapter adapter = new WrongAssetsListAdapter();
						listView.setAdapter(adapter);
						// The counters are shown only when the list is shown, since the other two
						// branches finish the activity.
						tvMaintCount.setText(noOfAssetsInMaintenanceDue + "");
						tvExpCount.setText(noOfExpiredAssets + "");
					}
				}
			}.execute();

		}

	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}




	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	public void populateTableDetails(ArrayList<String> assetIds) {
		WrongAssetsActivity.WrongAsset wrongAsset;
		// Builds one placeholder per ID, joined by commas, so the IN list matches the binding
		// loop; for example three IDs give "?,?,?".
		StringBuffer sb = new StringBuffer();
		String tag = "";
		for (int i = 0; i < assetIds.size(); i++) {
			sb.append(tag);
			sb.append("?");
			tag = ",";
		}

		// Maintenance and expiry dates are only returned when they fall within the configured check windows
		String assetQnry = "SELECT A.ASSETID,A.ASSETNM,CAST(A.AQUSATIONDATE AS VARCHAR)AS AQUSATION_DATE,case when( (select MAINTENDT_CHECK from application_table) > -1   AND (datediff(day, getdate(),A.MAINTDATE) <= (select MAINTENDT_CHECK from application_table)) ) then CAST(A.MAINTDATE AS VARCHAR) else '' end  MAINT_DATE, case when( (select EXPIRYDT_CHECK from application_table) > -1  AND (datediff(day, getdate(),A.EXPIRYDATE) <= (select EXPIRYDT_CHECK from application_table)) ) then CAST(A.EXPIRYDATE AS VARCHAR) else '' end EXPIRY_DATE FROM ASSET A WHERE A.ASSETID IN(" + sb + ")";
		
		System.out.println("FINAL QUARY:::" + assetQnry);

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = UtilityMethods.establishConnection(this);
			ps = con.prepareStatement(assetQnry);
			for (int i = 0; i < assetIds.size(); i++) {
				// JDBC parameter indexes start at 1, so ID i binds to index i + 1, after
				// assetIdValue removes any surrounding quotes.
				ps.setString(i + 1, assetIdValue(assetIds.get(i)));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				boolean mflag =false;
				boolean eflag =false;

				// Columns are read by position: ID, name, acquisition date, then maintenance and
				// expiry dates, which the query returns as '' when outside their windows.
				wrongAsset = new WrongAsset(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
				String maintDate = rs.getString(4);
				String expDate = rs.getString(5);
				// A non-empty value means the query kept the date because it is inside the window;
				// null or the text "null" counts as absent through checkForNull.
				if(checkForNull(maintDate).trim().length() > 0)
				{
					noOfAssetsInMaintenanceDue++;
					wrongAsset.setMaintFlag(true);
					mflag = true;
				}
				if(checkForNull(expDate).trim().length() > 0)
				{
					noOfExpiredAssets++;
					wrongAsset.setExpFlag(true);
					eflag = true;
				}
				
				// The same object goes into both lists, so its flags are seen by the adapter
				// through allAssets.
				allAssets.add(wrongAsset);
				if(mflag || eflag){
					wrongAssets.add(wrongAsset);
				}

				
			}
			rs.close();
			ps.close();
			con.close();

		} catch (Exception e) {
			// Rows added before the exception stay in the lists, but onPostExecute cancels without
			// showing them.
			queryFailed = true;
			e.printStackTrace();
		} finally {
			// The finally block closes whatever was opened when an exception cut the try short;
			// each close has its own try so one failure does not skip the rest.
			try { if (rs != null) rs.close(); } catch (Exception e) { }
			try { if (ps != null) ps.close(); } catch (Exception e) { }
			try { if (con != null) con.close(); } catch (Exception e) { }
		}
	}

	/**
	 * Removes one pair of enclosing single quotes and turns doubled quotes inside into single
	 * ones, e.g. 'AB''C' becomes AB'C; a value shorter than two characters, or not quoted at both
	 * ends, is returned as is.
	 */
	private String assetIdValue(String assetCode) {
		if (assetCode != null && assetCode.length() >= 2
				&& assetCode.startsWith("'") && assetCode.endsWith("'")) {
			return assetCode.substring(1, assetCode.length() - 1).replace("''", "'");
		}
		return assetCode;
	}

	/**
	 * Maps null and the string "null" in any letter case to "", otherwise returns the input
	 * unchanged; used both for the flag decisions and for display.
	 */
	String checkForNull(String input) {
		if (input == null)
			return "";
		else if (input.equalsIgnoreCase("null"))
			return "";
		else
			return input;
	}



	/**
	 * One returned row; both flags start false and are set only by populateTableDetails.
	 */
	class WrongAsset {

		String assetID, assetNAme, acqDate, mainDate, expDate;
		boolean maintFlag,expFlag;

		public WrongAsset(String assetID, String assetNAme, String acqDate,
				String mainDate, String expDate) {
			super();
			this.assetID = assetID;
			this.assetNAme = assetNAme;
			this.acqDate = acqDate;
			this.mainDate = mainDate;
			this.expDate = expDate;
			
			maintFlag = false;
			expFlag = false;
		}

		public boolean isMaintFlag() {
			return maintFlag;
		}

		public void setMaintFlag(boolean maintFlag) {
			this.maintFlag = maintFlag;
		}

		public boolean isExpFlag() {
			return expFlag;
		}

		public void setExpFlag(boolean expFlag) {
			this.expFlag = expFlag;
		}

		public String getAssetID() {
			return assetID;
		}

		public void setAssetID(String assetID) {
			this.assetID = assetID;
		}

		public String getAssetNAme() {
			return assetNAme;
		}

		public void setAssetNAme(String assetNAme) {
			this.assetNAme = assetNAme;
		}

		public String getAcqDate() {
			return acqDate;
		}

		public void setAcqDate(String acqDate) {
			this.acqDate = acqDate;
		}

		public String getMainDate() {
			return mainDate;
		}

		public void setMainDate(String mainDate) {
			this.mainDate = mainDate;
		}

		public String getExpDate() {
			return expDate;
		}

		public void setExpDate(String expDate) {
			this.expDate = expDate;
		}
	}

	/**
	 * Shows allAssets; getItem returns null and getItemId returns 0 for every position, so rows
	 * cannot be looked up through the adapter.
	 */
	class WrongAssetsListAdapter extends BaseAdapter {

		SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.ENGLISH);

		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		@Override
		public int getCount() {
			return allAssets.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WrongAssetsListAdapter.ViewHolder holder;

			// Row views are inflated once and their child views are cached in a ViewHolder stored
			// as the tag; a recycled view gets its holder back from the tag.
			if (convertView == null) {
				holder = new WrongAssetsListAdapter.ViewHolder();
				convertView = View.inflate(WrongAssetsActivity.this,R.layout.wrong_asset_list_item, null);
				holder.tvID = (TextView) convertView.findViewById(R.id.tvID);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvMaintDate = (TextView) convertView.findViewById(R.id.tvMaintDate);
				holder.tvExpDate = (TextView) convertView.findViewById(R.id.tvExpDAte);
				convertView.setTag(holder);
			} else {
				holder = (WrongAssetsListAdapter.ViewHolder) convertView.getTag();
			}


			holder.tvID.setText(""+ checkForNull(allAssets.get(position).getAssetID()));
			holder.tvName.setText(""
					+ checkForNull(allAssets.get(position).getAssetNAme()));

			holder.tvMaintDate.setText(""
					+ checkForNull(allAssets.get(position).getMainDate()));
			
			// The background is set in both branches because rows are recycled; without the else,
			// an unflagged row reusing a flagged view would stay red.
			if(allAssets.get(position).isMaintFlag())
			{
				holder.tvMaintDate.setBackgroundColor(Color.RED);

			}
			else
			{
				holder.tvMaintDate.setBackgroundColor(Color.TRANSPARENT);
			}
			
			
			holder.tvExpDate.setText(""
					+ checkForNull(allAssets.get(position).getExpDate()));
			
			if(allAssets.get(position).isExpFlag())
			{
				holder.tvExpDate.setBackgroundColor(Color.RED);

			}
			else
			{
				holder.tvExpDate.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

		class ViewHolder {
			public TextView tvID;
			public TextView tvName;
			public TextView tvMaintDate;
			public TextView tvExpDate;
		}
	}


}
