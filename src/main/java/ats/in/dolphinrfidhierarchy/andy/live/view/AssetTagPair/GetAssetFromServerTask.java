/*
 * Loads one page of untagged assets from the server database on a background thread, using the
 * same Wi-Fi and server-details checks as the count task. The query numbers the matching ASSET
 * rows by ASSETID and keeps those whose row number lies between the two Integer parameters. Each
 * row becomes an AssetTagInfoItem, with null numeric columns turned into 0 and null text into an
 * empty string. The base onPostExecute only dismisses the progress dialog, so callers override it
 * to consume the list, as GetAssetActivity does.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class GetAssetFromServerTask extends AsyncTask<Integer, String, ArrayList<AssetTagInfoItem>> {
	Context context;
	private final ProgressDialog dialog;
	/**
	 * Created in onPreExecute, which runs before doInBackground, so every return path has a
	 * non-null list, empty when nothing was loaded.
	 */
	ArrayList<AssetTagInfoItem> arrayList;

	public GetAssetFromServerTask(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		arrayList = new ArrayList<AssetTagInfoItem>();
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected ArrayList<AssetTagInfoItem> doInBackground(Integer... params) {

		PreferenceConnector.readInteger(context, "COMPANY_ID", -1);
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		try {
			if (netInfo.isAvailable() && netInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(context)) {
				Connection conn = UtilityMethods.establishConnection(context);
				System.out.println("conn::" + conn);
				if (conn != null) {
					try {
					Statement stmt = conn.createStatement();
					// Fetches one page (by row number) of the untagged assets
					String query = "select *  from ( select Row_Number() over (order by ASSETID) as RowNumber,";
					query = query + "ASSETID ,ASSETNM , TAGID , GROUP_MASTER , 	 ";
					query = query + "GROUP_SUB_MASTER , COMPANYID , DIVISIONID , SECTORID  , LOCATIONID  , 	 ";
					query = query + "DEPARTMENTID   ,  MANUFACTUREID   ,  VENDORID   ,  IN_DOCREFNO   , 	 ";
					query = query + "OUT_DOCREFNO   ,  CATEGORYID   ,  BATCHID   ,  PHOTO   ,  SERIALNO   , 	 ";
					query = query + "COST   ,  WARRANTSTDATE   ,  WARRANTEDDATE   ,  MAINTDATE   ,  AQUSATIONDATE   , 	 ";
					query = query + "EXPIRYDATE  ,  ASSETDESC   ,  CRDATE   ,  MODDATE   ,  STATUS   , 	 ";
					query = query + "ASSE_TAG_HIS   , FIRSTDATETIME   , OUT_STOCK_DATETIME   ,  ASSET_QUNTY   , 	 ";
					query = query + "IN_REGBY   ,  IN_REGDATE   ,  IN_VERIFBY   ,  IN_VERIFDATE   ,  OUT_REGBY   , 	 ";
					query = query + "OUT_REGDATE   ,  OUT_VERIFBY   ,  OUT_VERIFDATE   ,  AUDITID   ,  RACK_ID   , 	 ";
					query = query + "SLAVE_ID   ,  TAX_VALUE from ASSET WHERE TAGID = '0' AND ASSETID>3) as PagedTable  where ";
					// BETWEEN is inclusive at both ends, so execute(11, 20) returns the 11th to
					// 20th untagged assets in ASSETID order, up to ten rows.
					query = query + "RowNumber between '" + params[0] + "' AND '" + params[1] + "'";
					System.out.println("query::" + query);
					ResultSet resultSet = stmt.executeQuery(query);
					String attrs[] = { "ASSETID", "ASSETNM", "TAGID", "DATETIME", "CATEGORYID", "GROUP_MASTER", "GROUP_SUB_MASTER", "COMPANYID", "DIVISIONID", "SECTORID", "LOCATIONID", "DEPARTMENTID", "MANUFACTUREID", "VENDORID",
							"IN_DOCREFNO", "OUT_DOCREFNO", "CATEGORYID", "BATCHID", "PHOTO", "SERIALNO", "COST", "WARRANTSTDATE", "WARRANTEDDATE", "MAINTDATE", "AQUSATIONDATE", "EXPIRYDATE", "ASSETDESC", "CRDATE", "MODDATE",
							"STATUS", "ASSE_TAG_HIS", "FIRSTDATETIME", "OUT_STOCK_DATETIME", "ASSET_QUNTY", "IN_REGBY", "IN_REGDATE", "IN_VERIFBY", "IN_VERIFDATE", "OUT_REGBY", "OUT_REGDATE", "OUT_VERIFBY", "OUT_VERIFDATE", "AUDITID", "RACK_ID",
							"SLAVE_ID", "TAX_VALUE" };
					// The constructor arguments are positional: twenty integer columns, then the
					// text columns, and their order must match AssetTagInfoItem's constructor.
					while (resultSet.next()) {
						arrayList.add(new AssetTagInfoItem(resultSet.getInt("ASSETID"), checkForNullInt(resultSet.getString("GROUP_MASTER")), checkForNullInt(resultSet.getString("GROUP_SUB_MASTER")), checkForNullInt(resultSet.getString("COMPANYID")),
								checkForNullInt(resultSet.getString("DIVISIONID")), checkForNullInt(resultSet.getString("SECTORID")), checkForNullInt(resultSet.getString("LOCATIONID")), checkForNullInt(resultSet.getString("DEPARTMENTID")),
								checkForNullInt(resultSet.getString("MANUFACTUREID")), checkForNullInt(resultSet.getString("VENDORID")), checkForNullInt(resultSet.getString("IN_DOCREFNO")), checkForNullInt(resultSet.getString("OUT_DOCREFNO")),
								checkForNullInt(resultSet.getString("CATEGORYID")), checkForNullInt(resultSet.getString("BATCHID")), checkForNullInt(resultSet.getString("STATUS")), checkForNullInt(resultSet.getString("ASSET_QUNTY")),
								checkForNullInt(resultSet.getString("AUDITID")), checkForNullInt(resultSet.getString("RACK_ID")), checkForNullInt(resultSet.getString("SLAVE_ID")), checkForNullInt(resultSet.getString("TAX_VALUE")),
								checkForNull(resultSet.getString("ASSETNM")), checkForNull(resultSet.getString("TAGID")), checkForNull(resultSet.getString("PHOTO")), checkForNull(resultSet.getString("SERIALNO")),
								checkForNull(resultSet.getString("COST")), checkForNull(resultSet.getString("WARRANTSTDATE")), checkForNull(resultSet.getString("WARRANTEDDATE")), checkForNull(resultSet.getString("MAINTDATE")),
								checkForNull(resultSet.getString("AQUSATIONDATE")), checkForNull(resultSet.getString("EXPIRYDATE")), checkForNull(resultSet.getString("ASSETDESC")), checkForNull(resultSet.getString("CRDATE")),
								checkForNull(resultSet.getString("MODDATE")), checkForNull(resultSet.getString("ASSE_TAG_HIS")), checkForNull(resultSet.getString("FIRSTDATETIME")), checkForNull(resultSet.getString("OUT_STOCK_DATETIME")),
								checkForNull(resultSet.getString("IN_REGBY")), checkForNull(resultSet.getString("IN_REGDATE")), checkForNull(resultSet.getString("IN_VERIFBY")), checkForNull(resultSet.getString("IN_VERIFDATE")),
								checkForNull(resultSet.getString("OUT_REGBY")), checkForNull(resultSet.getString("OUT_REGDATE")), checkForNull(resultSet.getString("OUT_VERIFBY")),
								checkForNull(resultSet.getString("OUT_VERIFDATE"))));
					}

					return arrayList;
					} finally {
						conn.close();
					}
				} else {
					System.out.println("connection is null");
				}
			}
		} catch (Exception e) {
			// Any failure here, including a non-numeric value in an integer column, ends the loop
			// early and returns the rows already added.
			e.printStackTrace();
			return arrayList;
		}
		return arrayList;
	}

	/**
	 * The activity's anonymous subclass calls super here before using the result, so the dialog is
	 * dismissed before the list is shown.
	 */
	@Override
	protected void onPostExecute(ArrayList<AssetTagInfoItem> result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Maps a null column to 0; a non-null value must be a plain integer string, or parseInt throws
	 * and doInBackground stops reading rows.
	 */
	public int checkForNullInt(String str) {
		if (str != null) {
			return Integer.parseInt(str);
		} else {
			return 0;
		}
	}

	/**
	 * Maps a null column to an empty string so the item never holds null text.
	 */
	public String checkForNull(String str) {
		if (str != null) {
			return str;
		} else {
			return "";
		}
	}
}
