/*
 * Shows, as a list, the asset hierarchy around the tag id passed in the intent's "KEY" extra. Each
 * onResume starts a background task that works in three database steps: getGroupDetails finds the
 * asset by tag and adds one row for its group (or for the asset itself when it has no group),
 * processHierarchy lists the group's members, and showGroupHierarchy adds each member plus, for
 * members with category id 2, the assets under them. Rows are built in the task's own list off the
 * UI thread and swapped into the activity's list in onPostExecute, after which the adapter
 * redraws.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.forklift;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class ShowHierarchyActivity extends Activity {

	private ListView listView;
	/**
	 * Read by the adapter on the UI thread; the task replaces it wholesale in onPostExecute
	 * instead of appending to it from the background thread.
	 */
	ArrayList<HierarchyListItem> arrayList=new ArrayList<HierarchyListItem>();
	HierarchyListAdapter adapter=new HierarchyListAdapter();
	/**
	 * Stays null when the intent has no "KEY" extra, and then no task is started and the list
	 * stays empty.
	 */
	String tagid=null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.show_hierarchy_activity);
		listView=(ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);

		Intent intent=getIntent();
		if(intent!=null && intent.getStringExtra("KEY")!=null)
		{
			tagid=intent.getStringExtra("KEY");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the hierarchy from the
		// database and replaces the previous rows.
		if(tagid!=null)
			new GetHieararchyTask().execute(tagid);
	}

	/**
	 * Rows are addressed only by position in arrayList; getView reads every field it shows
	 * straight from that list.
	 */
	class HierarchyListAdapter extends BaseAdapter
	{

		SimpleDateFormat dateFormat=new SimpleDateFormat("MM/dd HH:mm:ss",Locale.ENGLISH);
		SimpleDateFormat dateFormatrr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

		@Override
		public int getCount() {
			return arrayList.size();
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

			ViewHolder viewHolder=null;

			// Inflates only when no recycled row is offered; the holder is stored in the view's
			// tag so recycled rows skip the findViewById lookups.
			if(convertView==null)
			{
				viewHolder=new ViewHolder();
				convertView=View.inflate(ShowHierarchyActivity.this, R.layout.show_hierarchy_listitem, null);
				viewHolder.tvName=(TextView)convertView.findViewById(R.id.tvName);
				viewHolder.tvCategory=(TextView)convertView.findViewById(R.id.tvCategory);
				viewHolder.tvEPCcode=(TextView)convertView.findViewById(R.id.tvEPCcode);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder=(ViewHolder)convertView.getTag();
			}

			// String concatenation turns a null name into the text "null" instead of throwing.
			viewHolder.tvName.setText(""+arrayList.get(position).getName());
			viewHolder.tvName.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));

			viewHolder.tvCategory.setText(""+arrayList.get(position).getCategory());
			viewHolder.tvCategory.setBackgroundColor(Color.parseColor(getColor(arrayList.get(position).getCategory())));

			// Long EPC codes keep only their last 8 characters, e.g. a 12-character "ABCDEFGHIJKL"
			// becomes "...EFGHIJKL"; codes of 8 or fewer characters are shown whole.
			if(arrayList.get(position).getEpcCode().length()>8)
				viewHolder.tvEPCcode.setText("..."+arrayList.get(position).getEpcCode().substring(arrayList.get(position).getEpcCode().length()-8));
			else
				viewHolder.tvEPCcode.setText(arrayList.get(position).getEpcCode());
			viewHolder.tvEPCcode.setBackgroundColor(getColorForTV(arrayList.get(position).getStatus()));

			return convertView;
		}

		class ViewHolder
		{
			TextView tvName;//Asset name
			TextView tvCategory;//Category
			TextView tvEPCcode;//EPC code

		}

		/*
		 * return background color for text for given status value
		 */
		int getColorForTV(String status)
		{
			int rsColor=Color.TRANSPARENT;
			// Case-insensitive match, so "yes" also gives green; any other value leaves the
			// background transparent, and status must not be null because the method is called on
			// it.
			if(status.equalsIgnoreCase("YES"))
				rsColor=Color.GREEN;

			return rsColor;
		}

		/*
		 * return color for given category
		 */
		String getColor(String category)
		{
			String rsColor="#FFFFFF";
			// Groups and subgroups each get their own fixed color; every other category, including
			// "ASSET", gets white.
			if(category.equalsIgnoreCase("ASSET_GROUP"))
				rsColor="#FA9E0A";
			else if(category.equalsIgnoreCase("ASSET_SUBGROUP"))
				rsColor="#87DEF3";
			return rsColor;
		}
	}

	class GetHieararchyTask extends AsyncTask<String, Integer, Void>
	{
		/**
		 * Not cancelable, so the user waits until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialogUserSync = new ProgressDialog(ShowHierarchyActivity.this);
		String tagID;
		// Rows are collected in this task's own list and handed to the adapter in onPostExecute.
		ArrayList<HierarchyListItem> arrayList=new ArrayList<HierarchyListItem>();
		/*
		 * This method executes at the start of Asyntask execution, that is, it executes before background thread execution.
		 * This method shows progress dialog.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task's own list starts empty here. onPostExecute hands it to the adapter's
			// arrayList field and calls notifyDataSetChanged, so the rows appear then.
			arrayList=new ArrayList<HierarchyListItem>();
			dialogUserSync.setMessage("Loading Hierarchy. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		/*
		 * This method executes when publishProgress method of Asyntask is called. We can pass any no of parameters to this method 
		 * through publishProgress method.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// 1 is the only code doInBackground publishes, sent when no asset row was found for
			// the tag.
			if(values[0]==1)
			{
				Toast.makeText(ShowHierarchyActivity.this, "Unable to get information from server", Toast.LENGTH_SHORT).show();
			}
		}

		/*
		 * This is background thread. It is will be called after onPreExecute method. It does its work in background
		 * and updates its progress to foreground thread through publishProgress method. And eventually calls onProgressUpdate.
		 */
		@Override
		protected Void doInBackground(String... params) {
			tagID=params[0];
			// Each step feeds the next: the group details give the group id for processHierarchy,
			// whose member vectors drive showGroupHierarchy; a null at either step stops the
			// chain.
			Vector<Object> objGroupDetail=getGroupDetails(params[0]);
			if(objGroupDetail!=null)
			{
				Vector<Vector<String>> vHierarchy=processHierarchy(objGroupDetail);
				if(vHierarchy!=null)
					showGroupHierarchy(vHierarchy);
			}
			else
			{
				publishProgress(1);
			}
			return null;
		}

		/*
		 * This method executes when background thread completes his work. It dismisses the progress dialog
		 * and refreshes the list.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dialogUserSync.isShowing())
				dialogUserSync.dismiss();

			// Runs on the UI thread, so the adapter never sees the list while the background
			// thread is still filling it.
			ShowHierarchyActivity.this.arrayList=arrayList;
			adapter.notifyDataSetChanged();

		}

		/**
		 * This method gets Group details from ASSET table. Only the first matching row is used.
		 * @return group details, or null if no asset has the given tag
		 */
		public Vector<Object> getGroupDetails(String tagId)
		{
			// Falls back to company 0 when no company id has been saved.
			int companyId=PreferenceConnector.readInteger(ShowHierarchyActivity.this, "COMPANY_ID", 0);
			// The tag is bound as a parameter; the company id is inserted into the text. The
			// self-joins fetch the asset's group (AG) and subgroup (AGS), and C holds the group's
			// category name.
			String sql="SELECT A.ASSETID,A.ASSETNM, A.GROUP_MASTER AS GROUP_MASTER_ID,AG.ASSETNM AS GROUP_NAME, A.GROUP_SUB_MASTER AS SUB_GROUP_MASTER_ID,AGS.ASSETNM AS SUB_GROUP_NAME,AG.CATEGORYID AS AGCATEGORYID, AG.TAGID AS AG_TAGID,A.TAGID,  C.CATEGORYNM, AC.CATEGORYNM AS ACCATEGORYNM FROM ASSET AS A  LEFT OUTER JOIN ASSET AS AG ON AG.ASSETID = A.GROUP_MASTER AND AG.ASSETID > 0 LEFT OUTER JOIN ASSET AS AGS ON AGS.ASSETID = A.GROUP_SUB_MASTER AND AGS.ASSETID > 0 LEFT JOIN CATEGORY AC ON AC.CATEGORYID=A.CATEGORYID AND AC.CATEGORY=0  AND AC.COMPANYID="+companyId+" LEFT JOIN CATEGORY C ON C.CATEGORYID=AG.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="+companyId+" WHERE A.TAGID = ?";
			Connection conn=null;
			Vector<Object> vGroupDetail=null;

			try
			{
				conn=UtilityMethods.establishConnection(getBaseContext());
				PreparedStatement stmt=conn.prepareStatement(sql);
				stmt.setString(1, tagId);
				ResultSet rs=stmt.executeQuery();

				// Only the first matching row is read; further rows with the same tag are ignored.
				if(rs.next())
				{
					vGroupDetail=new Vector<Object>();

					// Fixed order: asset id, asset name, group id, group name, subgroup id,
					// subgroup name, group category name; processHierarchy reads the group id at
					// index 2.
					vGroupDetail.add(rs.getString("ASSETID"));
					vGroupDetail.add(rs.getString("ASSETNM"));
					vGroupDetail.add(rs.getString("GROUP_MASTER_ID"));
					vGroupDetail.add(rs.getString("GROUP_NAME"));
					vGroupDetail.add(rs.getString("SUB_GROUP_MASTER_ID"));
					vGroupDetail.add(rs.getString("SUB_GROUP_NAME"));
					vGroupDetail.add(rs.getString("CATEGORYNM"));

					// A group id of 0 means the asset is not in a group, so the asset itself
					// becomes the top row with category "ASSET"; otherwise the group becomes the
					// top row, with the group's own tag as its EPC code.
					if(Integer.parseInt(rs.getString("GROUP_MASTER_ID"))!=0)
					{
						String agTagID=rs.getString("AG_TAGID");
						HierarchyListItem hierarchyListItem=new HierarchyListItem();
						hierarchyListItem.setAssetId(rs.getString("GROUP_MASTER_ID"));
						hierarchyListItem.setGroupId(rs.getString("GROUP_MASTER_ID"));
						hierarchyListItem.setCategory(rs.getString("CATEGORYNM"));
						hierarchyListItem.setEpcCode(agTagID);
						hierarchyListItem.setName(rs.getString("GROUP_NAME"));
						arrayList.add(hierarchyListItem);
					}
					else
					{
						HierarchyListItem hierarchyListItem=new HierarchyListItem();
						hierarchyListItem.setAssetId(rs.getString("ASSETID"));
						hierarchyListItem.setGroupId("");
						hierarchyListItem.setCategory("ASSET");
						hierarchyListItem.setEpcCode(tagId);
						hierarchyListItem.setName(rs.getString("ASSETNM"));
						arrayList.add(hierarchyListItem);
					}
				}
				conn.close();
				return vGroupDetail;

			}catch (Exception e) {
				// The connection is rolled back and closed; the method still returns whatever
				// vector was built before the failure, or null if none was.
				e.printStackTrace();
				if(conn!=null)
				{
					try
					{
						conn.rollback();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
					try
					{
						conn.close();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
			return vGroupDetail;

		}

		/**
		 * This method shows Asset Hierarchy level wise. It adds asset info to arrayList which is then shown in list view.
		 * @param vHierarchy
		 */

		private void showGroupHierarchy(Vector<Vector<String>> vHierarchy)
		{
			// One connection and one Statement are shared by every subgroup query in the loop and
			// closed once at the end.
			Connection Conn=null;
			Statement stmt=null;

			try
			{
				Conn = UtilityMethods.establishConnection(getBaseContext());
				stmt = Conn.createStatement( );

			} catch (Exception e) {
				e.printStackTrace();
				if(Conn!=null)
				{
					try
					{
						Conn.rollback();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
				}

			}
			ResultSet rs;
			Enumeration<Vector<String>> enum1 = vHierarchy.elements();
			Vector<String> vData;
			String strAssetId="";
			String tagId="";
			String sql="";
			while (enum1.hasMoreElements()) 
			{
				vData = enum1.nextElement();

				//Asset Id  --0
				//Asset Name --1
				//TagID --2
				//Asset Sub master --3
				//CATEGORYID (2 --> means it is Subgroup) --4
				//CATEGORY NAME --5
				//Asset Master --6

				if (vData.size()<4)
					continue;

				strAssetId=vData.get(0);
				// Index 4 holds the CATEGORYID column, not GROUP_SUB_MASTER, which is at index 3.
				String asset_sub_master	=vData.get(4);									
				tagId=vData.get(2);

				HierarchyListItem hierarchyListItem=new HierarchyListItem();
				hierarchyListItem.setAssetId(strAssetId);
				hierarchyListItem.setGroupId(vData.get(6));
				hierarchyListItem.setCategory(vData.get(5));
				hierarchyListItem.setEpcCode(tagId);
				hierarchyListItem.setName(vData.get(1));
				// The member is added before its children, so each subgroup's assets appear
				// directly below it in the list.
				arrayList.add(hierarchyListItem);

				if(asset_sub_master.trim().equalsIgnoreCase("2"))
				{
					// Lists the assets whose GROUP_SUB_MASTER is this subgroup, excluding category
					// 2, so only one level below a subgroup is shown and nothing recurses deeper.
					sql="SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME   FROM ASSET A LEFT JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0  AND C.COMPANYID="+PreferenceConnector.readInteger(ShowHierarchyActivity.this, "COMPANY_ID", 0)+" LEFT OUTER JOIN LOCATION AS L ON L.LOCATIONID=A.LOCATIONID  LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID   LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID  AND RS.RACK_ID=RM.RACK_ID WHERE A.GROUP_SUB_MASTER > 0 AND  A.GROUP_SUB_MASTER = "+strAssetId+" AND A.CATEGORYID <> 2 ORDER BY A.CATEGORYID,A.ASSETID";
					try 
					{
						rs = stmt.executeQuery(sql);
						while (rs.next())
						{
							tagId=rs.getString("TAGID");

							HierarchyListItem hierarchyListItem2=new HierarchyListItem();
							hierarchyListItem2.setAssetId(rs.getString("ASSETID"));
							hierarchyListItem2.setGroupId(rs.getString("GROUP_MASTER"));
							hierarchyListItem2.setCategory(rs.getString("CATEGORYNM"));
							hierarchyListItem2.setEpcCode(tagId);
							hierarchyListItem2.setName(rs.getString("ASSETNM"));
							arrayList.add(hierarchyListItem2);

						}

					} catch (Exception e) {
						// A failed subgroup query is logged and rolled back, and the loop goes on
						// with the next member, so that subgroup simply shows no children.
						e.printStackTrace();
						if(Conn!=null)
						{
							try
							{
								Conn.rollback();
							}catch (SQLException e1) {
								e1.printStackTrace();
							}
						}

					}

				}
			}

			try 
			{
				// The statement is closed before its connection; a failure here is logged and the
				// connection is rolled back and closed again.
				stmt.close(); 
				Conn.close();
			}catch (Exception e) {
				e.printStackTrace();
				if(Conn!=null)
				{
					try
					{
						Conn.rollback();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
					try
					{
						Conn.close();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}	

		}

		/**
		 * Returns the assets under the asset group of the given group details,
		 * one vector per asset.
		 * @param objGroupDetail
		 * @return
		 */
		public Vector<Vector<String>> processHierarchy(Vector<Object> objGroupDetail)
		{
			Connection Conn=null;
			Statement stmt=null;
			ResultSet rs;
			Vector<Vector<String>> retVal=null;
			Vector<String>  vData;
			// Index 2 is the group id from getGroupDetails. For an ungrouped asset it is "0", and
			// since the query also needs GROUP_MASTER > 0, no rows match and the list holds only
			// the single asset row.
			long ASSET_MASTER=Long.parseLong(objGroupDetail.get(2).toString());
			//Sql to get Asset Details under given Asset Group 

			String strSqlAssetGroupDetails = "SELECT A.*,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM ASSET A  INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="+PreferenceConnector.readInteger(ShowHierarchyActivity.this, "COMPANY_ID", 0)+" INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID  LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID   LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID  AND RS.RACK_ID=RM.RACK_ID WHERE A.ASSETID <> "+ASSET_MASTER+" AND A.GROUP_MASTER > 0 AND A.GROUP_MASTER = "+ASSET_MASTER+" AND A.CATEGORYID <> 1 AND (A.CATEGORYID = 2 OR A.GROUP_SUB_MASTER = 0 OR (A.CATEGORYID > 128 AND A.GROUP_SUB_MASTER = 0 ) ) ORDER BY A.CATEGORYID,A.ASSETID";

			try
			{
				Conn = UtilityMethods.establishConnection(getBaseContext());
				
				stmt = Conn.createStatement();
				rs = stmt.executeQuery(strSqlAssetGroupDetails);
				// Created only after the query succeeds, so a failed connection or query returns
				// null and doInBackground skips showGroupHierarchy.
				retVal=new Vector<Vector<String>>();

				// Results come ordered by category id, then asset id, and showGroupHierarchy keeps
				// that order when adding rows.
				while(rs.next())
				{
					vData = new Vector<String>();
					vData.add(rs.getString("ASSETID"));
					vData.add(rs.getString("ASSETNM"));
					vData.add(rs.getString("TAGID"));
					vData.add(rs.getString("GROUP_SUB_MASTER"));
					vData.add(rs.getString("CATEGORYID"));
					vData.add(rs.getString("CATEGORYNM"));
					vData.add(rs.getString("GROUP_MASTER"));
					retVal.add(vData);
				}
				Conn.close();

			} catch (Exception e) {
				e.printStackTrace();
				if(Conn!=null)
				{
					try
					{
						Conn.rollback();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
					try
					{
						Conn.close();
					}catch (SQLException e1) {
						e1.printStackTrace();
					}
				}

			}
			return retVal;
		}
	}
}
