/*
 * Copies asset and tag rows between a server database, reached through JDBC Statements, and the
 * local store behind DBHelper, in three passes: inserting new assets, applying updates and
 * applying deletions. Each pass walks a ResultSet row by row. For every row it posts a Handler
 * message with a "PROGRESS" count and a "TOTAL" estimate, using what codes 1 (insert), 2 (update)
 * and 3 (delete). After a local change succeeds, the matching per-reader flag column in
 * handheld_tag_flagset on the server is set to 0. Any failed step throws AssetIsetrionFail and
 * stops the pass, leaving earlier rows already applied. Each method returns the number of rows it
 * walked.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.assetsync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.customexceptions.AssetIsetrionFail;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class ControlledModeSync {

	/**
	 * Applies update rows from query, run on localStatement, to the local ASSET table and clears
	 * the server flag for each updated tag.
	 */
	public static int updatedAssetSync(Handler h, String query,
			Statement localStatement, Statement serverStatement,
			DBHelper datasource, int readerId, String logQueryAsset)
			throws SQLException, AssetIsetrionFail {
		// An empty local ASSET table skips both queries and returns 0.
		int insertCount = datasource.getRowCount("ASSET");
		Log.v("number of rows in asset table", insertCount + "");
		int progress = 0;
		if (insertCount > 0) {

			// total number of assets, capped at the configured maximum
			ResultSet rs1 = localStatement.executeQuery(logQueryAsset);
			// TOTAL starts at the configured cap, is replaced by the count query's result and is
			// capped again. Example: with a cap of 5000, a count of 7200 gives 5000 and a count of
			// 300 gives 300.
			long total_count = Long
					.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);

			if (rs1.next()) {

				total_count = rs1.getLong(1);
				if (total_count > Long
						.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT)) {
					total_count = Long
							.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
				}
			}

			// Re-executing the same Statement closes rs1, which has already been read by this
			// point.
			ResultSet rs = localStatement.executeQuery(query);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columns = rsmd.getColumnCount();
			Log.v("Col count" + columns, "result set count" + rs.getFetchSize());

			while (rs.next()) {
				// Every row counts toward progress, including rows that are not applied below.
				progress++;
				Message msg = h.obtainMessage();
				Bundle b = new Bundle();
				b.putLong("PROGRESS", progress);
				b.putLong("TOTAL", total_count);
				msg.setData(b);
				msg.what = 2;
				h.sendMessage(msg);
				// JDBC columns are 1-based, so column i lands at index i-1.
				String[] assetDataArr = new String[columns];
				for (int i = 1; i <= columns; i++) {
					System.out.println("result set date[" + i + "]"
							+ rs.getString(i));
					assetDataArr[i - 1] = rs.getString(i);
				}
				// Column 43 holds the tag serial id and the last column holds the update flag; a
				// null or non-numeric value throws NumberFormatException out of the method.
				int tagSrid = Integer.parseInt(rs.getString(43));
				int updateStatus = Integer.parseInt(rs.getString(columns));
				String EditQuery = "update handheld_tag_flagset set c"
						+ readerId + "=0 where tagsrid=" + tagSrid;
				// Only rows flagged 1 are applied. The server flag is cleared only after the local
				// update succeeds (-1 means failure), and that server update must touch exactly
				// one row.
				if (updateStatus == 1) {
					int ret = datasource.updateAsset(assetDataArr);
					System.out
							.println("after update asset affectedRows::" + ret);
					if (ret != -1) {
						ret = serverStatement.executeUpdate(EditQuery);
						System.out
								.println("update handheld_tag_flagset result::"
										+ ret);
						if (ret != 1) {
							throw new AssetIsetrionFail(
									"Handheld Tag Flagset Updation Fail.");
						}
					} else
						throw new AssetIsetrionFail("Asset Updation Failed.");
				}

			}

			rs.close();
			return progress;

		}
		return progress;
	}

	/**
	 * Deletes each asset listed in handheld_assets for this reader from the local store, then
	 * clears the server flag and deletes the asset's tag.
	 */
	public static int deletedAssetSync(Handler h, Statement localStatement,
			Statement serverStatement, DBHelper mDBConnection, int readerId)
			throws SQLException, AssetIsetrionFail {
		String query = "SELECT assetid from handheld_assets where assetid>3 and readerid="
				+ readerId;

		System.out.println("inside DeletedAssetSync");
		System.out.println("query::" + query);

		ResultSet rs = localStatement.executeQuery(query);
		// No count query is run, so TOTAL is always the configured cap.
		long total_count = Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
		int columns = rs.getMetaData().getColumnCount();
		Log.v("Col count" + columns, "result set count" + rs.getFetchSize());
		int progress = 0;
		while (rs.next()) {
			progress++;
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putLong("PROGRESS", progress);
			b.putLong("TOTAL", total_count);
			msg.setData(b);
			msg.what = 3;
			h.sendMessage(msg);
			String assetId = rs.getString(1);
			String tagIDQuery = "SELECT T.TAGSRID FROM TAG AS T INNER JOIN ASSET AS A ON A.TAGID=T.TAGID WHERE A.ASSETID="
					+ assetId;
			// The tag serial is looked up before the asset is deleted, because the join needs the
			// ASSET row to exist.
			int tagsrid = mDBConnection.populateID(tagIDQuery);
			Log.v("tagsrid", tagsrid + "");
			// The order is: delete the local asset (0 means failure), clear exactly one server
			// flag row, then delete the local tag. A failure at any step throws after the earlier
			// steps have already taken effect.
			int ret = mDBConnection.deleteAssetOrTag("ASSET",
					Integer.parseInt(assetId));
			if (ret != 0) {
				String updateString = "update HANDHELD_TAG_FLAGSET set C"
						+ readerId + "=0 where tagsrid=" + tagsrid;
				ret = serverStatement.executeUpdate(updateString);
				if (ret == 1) {
					ret = mDBConnection.deleteAssetOrTag("TAG", tagsrid);
					if (ret == 0) {
						throw new AssetIsetrionFail("TAG Deletion Failed.");
					}
				} else
					throw new AssetIsetrionFail(
							"Handheld Tag Flagset Updation Fail.");
			} else
				throw new AssetIsetrionFail("Asset Deletion Failed.");
		}
		rs.close();
		return progress;
	}

	/**
	 * Fetches asset rows joined with their tags from the server, inserts them locally and
	 * downloads their images if requested. refresh selects an incremental fetch instead of a full
	 * one.
	 */
	public static long assetSync(Handler h, Long count,
			Statement serverStatement, DBHelper mDBConnection, int readerId,
			boolean refresh, String area_offices, Context context,
			boolean isPicSync) throws SQLException, AssetIsetrionFail {

		String filePath = new String();
		String query = new String();
		String logQueryAsset = new String();
		String updateString = new String();
		if (refresh) {

			// The returned text is spliced into NOT IN (...), so it must already be an SQL value
			// list; an empty string drops the exclusion clause altogether.
			String availableAssets = mDBConnection.getAvailableAssetIDFromAsset();

			System.out.println("availableAssets length::"
					+ availableAssets.length());
			if (availableAssets.length() != 0) {
				// A refresh fetches at most count rows, skipping assets already stored locally.
				// area_offices is appended as a raw SQL condition after "and", so it must be a
				// valid condition.
				query = "SELECT TOP "
						+ count
						+ " ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId + " and ASSET.assetid not in ("
						+ availableAssets + ") and " + area_offices;
				logQueryAsset = "SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId
						+ " and ASSET.assetid not in ("
						+ availableAssets
						+ ") and " + area_offices;
			} else {
				query = "SELECT TOP "
						+ count
						+ " ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId + " and " + area_offices;
				logQueryAsset = "SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId + " and " + area_offices;
			}
		} else {
			System.out.println("AssetSync query::" + query);
			// A full sync first resets this reader's flag column on every server row; if no row is
			// affected it throws before fetching anything.
			updateString = "update handheld_tag_flagset set c" + readerId
					+ "=0";

			int ret = serverStatement.executeUpdate(updateString);
			if (ret > 0) {
				query = "SELECT ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId + " and " + area_offices;
				logQueryAsset = "SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID inner join  handheld_assets on handheld_assets.assetid=asset.assetid where asset.assetid>3 and  asset.tagid <> '0'  and readerid="
						+ readerId + " and " + area_offices;
			} else
				throw new AssetIsetrionFail(
						"Handheld Tag Flagset Updation Fail.");

		}
		Log.v("Query", query);

		// TOTAL is derived and capped the same way as in updatedAssetSync, but from the server.
		ResultSet rs1 = serverStatement.executeQuery(logQueryAsset);
		long total_count = Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
		if (rs1.next()) {
			total_count = rs1.getLong(1);
			if (total_count > Long
					.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT)) {
				total_count = Long
						.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
			}
		}

		ResultSet rs = serverStatement.executeQuery(query);

		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		Log.v("Col count in assetSync " + columns, "result set count"
				+ rs.getFetchSize());
		long progress = 0;

		while (rs.next()) {
			progress++;
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putLong("PROGRESS", progress);
			b.putLong("TOTAL", total_count);
			msg.setData(b);
			msg.what = 1;
			h.sendMessage(msg);
			// Both arrays are sized to the full column count; the tag array is only partly filled,
			// and its remaining slots stay null.
			String assetDataArr[] = new String[columns];
			String tagDataArr[] = new String[columns];
			long asset_insert = 0, tag_insert = 0;

			for (int i = 1; i <= columns; i++) {

				assetDataArr[i - 1] = rs.getString(i);

			}
			// The whole joined row, asset and tag columns together, is passed to addAsset; -1
			// means the insert failed.
			asset_insert = mDBConnection.addAsset(assetDataArr, "ASSET");
			if (asset_insert != -1) {
				int j = 0;
				// Columns 45 through columns-42 go into tagDataArr starting at index 0. Example:
				// 100 columns copy 45..58, 14 values, into indexes 0..13; with fewer than 87
				// columns nothing is copied.
				for (int i = 45; i <= columns - 42; i++) {
					tagDataArr[j] = rs.getString(i);
					Log.v(i + "tagDataArr[" + j + "]", String.valueOf(rs.getString(i)));
					j++;
				}
				tag_insert = mDBConnection.addTag(tagDataArr, "TAG");
				System.out.println("image name::" + rs.getString(17));
				// Column 17 holds the image name. The download runs only when isPicSync is set and
				// image server details exist; otherwise it is skipped silently. Any result other
				// than "success" throws.
				if (rs.getString(17) != null && !rs.getString(17).equals("")) {
					System.out.println("image is available :::"
							+ rs.getString(17));
					if (isPicSync) {
						if (UtilityMethods.isHavingImageServerDetails(context)) {
							String imageDownloadResult = UtilityMethods
									.downloadImage(context, rs.getString(17),
											"/Assets#/HH$$IMAGES/");
							if (!imageDownloadResult.equals("success")) {
								throw new AssetIsetrionFail(
										"Image download failed because:-"
												+ imageDownloadResult);
							}
						}
					}
				}

			} else {
				throw new AssetIsetrionFail("Asset Insertion Failed.");
			}
		}
		rs.close();

		// Returns the number of rows inserted; an exception partway through leaves earlier inserts
		// in place.
		return progress;
	}
}
