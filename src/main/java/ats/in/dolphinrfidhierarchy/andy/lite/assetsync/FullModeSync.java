/*
 * Copies asset rows from a server database, reached through JDBC statements, into the local
 * DBHelper store, and reports progress to the caller's Handler. assetSync inserts joined ASSET and
 * TAG rows and can download images. updatedAssetSync rewrites changed rows, and deletedAssetSync
 * removes rows the server marks as deleted. Both clear a per-handheld flag column c<filterValue>
 * in handheld_tag_flagset for each row they finish. Each method sends one message per row, with
 * PROGRESS and TOTAL capped at Parameters.ATIDS$MAX$ASSETS$COUNT and a "what" of 5, 6 or 4. Any
 * local or flag write that fails throws AssetIsetrionFail, and nothing in these methods rolls back
 * rows already processed.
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

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class FullModeSync {
	/**
	 * Runs strCountQuery only to size the progress bar, then walks stringQuery. Column 45 of each
	 * row must parse as an int and is used as tagsrid, and the last column acts as a change flag.
	 * The return value counts every row read, including rows that were skipped.
	 */
	public static int updatedAssetSync(Handler mParentHandle,String stringQuery,Statement statement,Statement statement2,DBHelper myDbHelper,int filterValue,String strCountQuery) throws SQLException,AssetIsetrionFail
	{
		
		String query=new String();
		String countQuery=new String();
		ResultSet assetRS;
		int rowscount = 0;
		Message msg;
		Bundle bundle;
		
		Log.v("number of rows in asset table",""+myDbHelper.getRowCount("ASSET"));
		query=stringQuery; 
		countQuery=strCountQuery;
		ResultSet rsAssetCount=statement.executeQuery(countQuery);
		// If the count query returns no row, TOTAL stays at the cap. Counts above the cap are
		// clamped, so with a cap of 1000 and 1500 matching rows, TOTAL is 1000 while PROGRESS
		// keeps counting.
		long totalCount=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
		if(rsAssetCount.next()){
			 totalCount=rsAssetCount.getLong(1);
			 if(totalCount > Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT))
				 totalCount=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
		 }
		
		// Re-executing the same Statement closes the count ResultSet, which is no longer needed at
		// this point.
		assetRS=statement.executeQuery(query);
		int colcount = assetRS.getMetaData().getColumnCount();
		Log.v("Col count"+colcount, "result set count"+assetRS.getFetchSize());
				
		while(assetRS.next())
		{
			rowscount++;
			msg = mParentHandle.obtainMessage();
			bundle=new Bundle();
			bundle.putLong("PROGRESS", rowscount);
			bundle.putLong("TOTAL", totalCount);
			msg.setData(bundle);
			msg.what = 5;
			mParentHandle.sendMessage(msg);

			// Holds every column in order, with JDBC column i stored at index i-1, and is handed
			// whole to updateAsset.
			String[] dataArr= new String[colcount];
			for(int i=1;i<=colcount;i++)
			{
				System.out.println("result set date["+i+"]"+assetRS.getString(i));
				dataArr[i-1]=assetRS.getString(i);
			}	
			// A null or non-numeric value here throws NumberFormatException and stops the sync.
			int asid=Integer.parseInt(assetRS.getString(45));
			String assetRSResult =assetRS.getString(colcount);
			// Only a last-column value of 1 is written. Any other value leaves the row untouched,
			// but it still counts toward the result.
			if(Integer.parseInt(assetRSResult)==1)
			{
				if(myDbHelper.updateAsset(dataArr)==-1)
				{
					throw new AssetIsetrionFail("Asset Updation Failed.");
				}
				else{
					// The flag is cleared only after the local update succeeded, so a failed local
					// write leaves the server flag set for the next run.
					String updateQuery="update handheld_tag_flagset set c"+filterValue+"=0 where tagsrid="+asid;
					System.out.println("update query::"+updateQuery);
					int result=statement2.executeUpdate(updateQuery);
					System.out.println("update handheld_tag_flagset result::"+result);
					// Exactly one flagset row must match the id. Zero or several matches abort the
					// whole sync.
					if(result!=1){
						throw new AssetIsetrionFail("Handheld Tag Flagset Updation Fail.");
					}
				}
			}
		}
		assetRS.close();
		
		return rowscount;
	}
	/**
	 * Finds tag ids whose flag column equals 2 and which no longer join to an asset through
	 * handheld_assets. For each one it deletes the local ASSET row, clears the flag, and then
	 * deletes the local TAG row.
	 */
	public static int deletedAssetSync(Handler mParentHandle,Statement statement,Statement statement2,DBHelper myDbHelper,int filterValue) throws SQLException,AssetIsetrionFail
	{
		
		ResultSet assetRS;
		Message msg;
		Bundle bundle;
		int rowscount = 0;
		
		String getDeletedAssets="select tagid FROM HANDHELD_TAG_FLAGSET where C"+filterValue+"=2 and tagid not in ( select tagid from handheld_assets inner join asset on asset.assetid=handheld_assets.assetid)";
		System.out.println("inside DeletedAssetSync");
		System.out.println("query::"+getDeletedAssets);
		ResultSet deletedAssetRS=statement.executeQuery(getDeletedAssets);
		
		
		
		// No count query runs here, so TOTAL is always the cap.
		long totalCount=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
		

		int colcount = deletedAssetRS.getMetaData().getColumnCount();
		Log.v("Col count"+colcount, "result set count"+deletedAssetRS.getFetchSize());
		
		while(deletedAssetRS.next())
		{
			rowscount++;
			msg = mParentHandle.obtainMessage();
			bundle=new Bundle();
			bundle.putLong("PROGRESS", rowscount);
			bundle.putLong("TOTAL", totalCount);
			msg.setData(bundle);
			msg.what = 6;
			mParentHandle.sendMessage(msg);

			System.out.println("resultset::"+deletedAssetRS);
			
			String tagId=deletedAssetRS.getString(1);
			
			
			// A return of 0 counts as failure, which includes the case where no local asset has
			// this tag id. The throw comes before the flag is reset, so the row still reads 2 on
			// the server.
			if(myDbHelper.deleteAssetOrTagstr("ASSET", tagId)==0)
			{
				throw new AssetIsetrionFail("Asset Deletion Failed.");
			}
			else{
				String deleteCountQuery="update HANDHELD_TAG_FLAGSET set C"+filterValue+"=0 where tagid=?";
				// A fresh PreparedStatement is built on statement2's connection for each row and
				// closed in finally, even when executeUpdate throws.
				PreparedStatement deleteCountStatement=statement2.getConnection().prepareStatement(deleteCountQuery);
				int deleteCountResult;
				try{
					deleteCountStatement.setString(1, tagId);
					deleteCountResult=deleteCountStatement.executeUpdate();
				}finally{
					deleteCountStatement.close();
				}
				if(deleteCountResult!=1){
					throw new AssetIsetrionFail("Handheld Tag Flagset Updation Fail.");
				}
				
				
				// Reads the same column 1 value as tagId, so the TAG row removed matches the asset
				// just deleted.
				if(myDbHelper.deleteAssetOrTagstr("TAG", deletedAssetRS.getString(1))==0)
				{
					throw new AssetIsetrionFail("TAG Deletion Failed.");
				}
			}
				
		}
		deletedAssetRS.close();		
	
		return rowscount;
	}
/**
 * Builds a TOP rowCountLimit query over ASSET joined to TAG, excluding assetid up to 3 and tag id
 * '0', and appends sortQuery after "and". The count query keeps only the text before the first
 * lowercase "order". For example, "assetid>0 order by assetid" becomes "assetid>0 ". A sortQuery
 * written with "ORDER" is not split.
 */
public static int assetSync(Handler mParentHandle,Long rowCountLimit,Statement statement,DBHelper myDbHelper,int filterValue,boolean isAvailableAssets,String sortQuery,Context context,boolean isImageDownload) throws SQLException,AssetIsetrionFail
{
	
	String query=new String();
	String countQuery=new String();
	ResultSet assetRS;
	int rowscount = 0;
	Message msg;
	Bundle bundle;
	String queryForCount=new String();
	
	if(isAvailableAssets)
	{
		
		String availableAssets=myDbHelper.getAvailableAssetIDFromAsset();
		System.out.println("availableAssets length::"+availableAssets.length());
		// An empty id list drops the "not in" clause, because "not in ()" would not be valid SQL.
		if(availableAssets.length()==0)
		{
			query="SELECT TOP "+rowCountLimit+" ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and "+sortQuery;
			queryForCount="SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and "+sortQuery.split("order")[0];
			
		}
		else
		{
			query="SELECT TOP "+rowCountLimit+" ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and assetid not in ("+availableAssets+") and "+sortQuery;
			queryForCount="SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and assetid not in ("+availableAssets+") and "+sortQuery.split("order")[0];
		}
		
	}
	else
	{
		System.out.println("AssetSync query::"+query);
		
		// A full download first resets this handheld's flag column on every flagset row; the
		// affected count is only logged.
		String serverQuery="update handheld_tag_flagset set c"+filterValue+"=0";
		System.out.println("serverQuery::"+serverQuery);
		int result=statement.executeUpdate(serverQuery);
		System.out.println("result::"+result);
		
		query= "SELECT TOP "+rowCountLimit+" ASSET.*, TAG.* FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and "+sortQuery;
		queryForCount="SELECT COUNT(ASSET.ASSETID) FROM ASSET INNER JOIN TAG ON ASSET.TAGID = TAG.TAGID where assetid>3 and  asset.tagid <> '0' and "+sortQuery.split("order")[0];
	}
	Log.v("Query", query);
	ResultSet rsAssetCount=statement.executeQuery(queryForCount);
	long totalCount=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
	if(rsAssetCount.next()){
		 totalCount=rsAssetCount.getLong(1);
		 if(totalCount > Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT))
			 totalCount=Long.parseLong(Parameters.ATIDS$MAX$ASSETS$COUNT);
	 }
	
	assetRS=statement.executeQuery(query);
	int colcount = assetRS.getMetaData().getColumnCount();
	Log.v("Col count in assetSync "+colcount, "result set count"+assetRS.getFetchSize());
			
	while(assetRS.next())
	{
		rowscount++;
		msg = mParentHandle.obtainMessage();
		bundle=new Bundle();
		bundle.putLong("PROGRESS", rowscount);
		bundle.putLong("TOTAL", totalCount);
		msg.setData(bundle);
		msg.what = 4;
		mParentHandle.sendMessage(msg);

		String[] dataArr= new String[colcount];
		// Sized to colcount but filled only from index 0 up to colcount-45. With 60 columns, slots
		// 0 to 15 hold tag data and the rest stay null.
		String[] tagdataArr=new String[colcount];
		for(int i=1;i<=colcount;i++)
		{
			dataArr[i-1]=assetRS.getString(i);
			Log.v("dataArr["+i+"]", assetRS.getString(i)+"");
		}
		
		// addAsset receives the whole joined row, tag columns included.
		if(myDbHelper.addAsset(dataArr,"ASSET")==-1)
		{
			throw new AssetIsetrionFail("Asset Insertion Failed.");
		}
		// Tag columns follow the asset columns, starting at column 45
		for(int i=45,j=0;i<=colcount;i++,j++)
		{
			tagdataArr[j]=assetRS.getString(i);
			Log.v(i+"tagDataArr["+j+"]", assetRS.getString(i)+"");
		}
		myDbHelper.addTag(tagdataArr, "TAG");
		
		
		System.out.println("image name::"+assetRS.getString(17));
		// Column 17 is treated as the image file name. A download happens only when that name is
		// non-empty, isImageDownload is true and image server details are configured. The returned
		// status does not affect the loop.
		if(assetRS.getString(17)!=null && !assetRS.getString(17).equals(""))
		{
			System.out.println("image is available :::"+assetRS.getString(17));				
			if (isImageDownload && UtilityMethods.isHavingImageServerDetails(context)){
				String downloadImage=UtilityMethods.downloadImage(context,assetRS.getString(17),"/Assets#/HH$$IMAGES/");
				downloadImage.equals("success");
			}
		}
		
	}
	assetRS.close();
	return rowscount;
}	
}
