/*
 * Looks up one asset's row on the lite server and fills the shared asset details layout with it.
 * onCreate checks the id and the server settings first, and starts GetAssetDetailsFromServer only
 * when both are present. Its background step turns the first result row into a map keyed by
 * upper-cased column labels. onPostExecute then hands that map to
 * AssetInfoActivity.showAssetDetails or shows a toast. Labels and the OK button are set up before
 * any check, so the screen can be closed even when no lookup runs.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory.AssetInfoActivity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;

/**
 * Shows one asset of the server database (lite server, JDBC), chosen by the intent extra
 * "assetID" (a String or a number). It uses the same query and layout as AssetInfoActivity, which
 * shows a local asset.
 */
public class AssetDetailsInSearch extends Activity {

	String assetID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_asset_details);
		// A null id skips the lookup below and only shows a toast.
		assetID = AssetInfoActivity.readAssetId(getIntent());
		AssetInfoActivity.setLabels(this);
		Button btnOk = (Button) findViewById(R.id.btn_ok_view_asset_activity_ID);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (assetID == null) {
			Toast.makeText(getBaseContext(), "Unable to fetch data.", Toast.LENGTH_LONG).show();
		} else if (!UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
			Toast.makeText(getBaseContext(), "Please enter server details in settings.", Toast.LENGTH_LONG).show();
		} else {
			new GetAssetDetailsFromServer().execute(assetID);
		}
	}

	/**
	 * Reads the asset row over JDBC. errorStr carries a failure to onPostExecute; a null map with no
	 * error means the asset was not found.
	 */
	class GetAssetDetailsFromServer extends AsyncTask<String, String, HashMap<String, String>> {
		/**
		 * The dialog is built with this activity as context, so it appears on this screen. It is
		 * not cancelable, so the user waits until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(AssetDetailsInSearch.this);
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			errorStr = null;
			HashMap<String, String> asset = null;
			Connection conn = null;
			try {
				conn = UtilityMethods.establishConnection(AssetDetailsInSearch.this);
				if (conn == null) {
					errorStr = "Unable to connect to server.";
					return null;
				}
				PreparedStatement st = conn.prepareStatement(AssetInfoActivity.ASSET_DETAILS_QUERY);
				st.setString(1, params[0]);
				ResultSet rs = st.executeQuery();
				// Only the first row is used. With no row, asset stays null, and onPostExecute
				// reports that as not found.
				if (rs.next()) {
					asset = new HashMap<String, String>();
					ResultSetMetaData meta = rs.getMetaData();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						// Keys are upper-cased labels, for example a column labelled assetName is
						// stored as ASSETNAME. The keys therefore do not depend on the case in
						// which the database returns labels.
						asset.put(meta.getColumnLabel(i).toUpperCase(), rs.getString(i));
					}
				}
				rs.close();
				st.close();
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = e.getMessage();
			} finally {
				// Closed in finally, so the connection is released after a found row, a missing
				// row or a thrown exception alike.
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return asset;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> asset) {
			super.onPostExecute(asset);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The error is checked before the map, so a failure is not shown as not found.
			if (errorStr != null) {
				Toast.makeText(AssetDetailsInSearch.this, errorStr, Toast.LENGTH_SHORT).show();
			} else if (asset == null) {
				Toast.makeText(AssetDetailsInSearch.this, LabelProperties.getName("ASSET") + " not found.", Toast.LENGTH_SHORT).show();
			} else {
				AssetInfoActivity.showAssetDetails(AssetDetailsInSearch.this, asset);
			}
		}
	}
}
