/*
 * Collects RFID tag reads, looks up each new EPC's asset in a database server over JDBC, and shows
 * the found assets in a checkable list that can then be released on the server. Reads from the
 * base class funnel into actionOnTag, which records the EPC in hashMap and starts a background
 * lookup; the lookup's onPostExecute adds the asset to arrDetail and refreshes the adapter and
 * count label. arrDetail and hashMap are shared by reading, removing and releasing, and are only
 * changed on the UI thread. Releasing runs a fixed sequence of SQL updates per asset over one
 * connection, then drops the released assets from both collections.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.releasetag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class TagReleaseActivity extends BaseListActivity implements View.OnClickListener{
	
	/**
	 * buttonRead's label is switched between "Read Asset" and "Stop Read" by the changeButtonLable
	 * callbacks.
	 */
	Button buttonRead,buttonRelease;
	
	/**
	 * Holds each EPC as both key and value, so it works as the set of tags already handled; an EPC
	 * stays here even when its lookup finds no asset, so reading that tag again does nothing until
	 * it is removed.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	
	/** listview to show read tag **/
	private ListView listView;
	
	/**
	 * Assets shown in the list, in lookup-completion order; the adapter reads it directly, so each
	 * change must be followed by notifyDataSetChanged.
	 */
	public Vector<AssetDetailsForIssueReceive> arrDetail = new Vector<AssetDetailsForIssueReceive>();
	
	private MyCustomAdapter customAdapter;
	
	
	TextView tvTagCount ;
	private ImageButton btn_remove;
	private CheckBox checkBox1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_tag_release);
		
		checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
		// The header checkbox copies its state onto every row's model flag, and the redraw makes
		// the row checkboxes follow.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				for(AssetDetailsForIssueReceive temp: arrDetail){
					temp.setChecked(isChecked);
				}
				customAdapter.notifyDataSetChanged();
			}
		});
		
		btn_remove = (ImageButton)findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);
		
		buttonRead = (Button)findViewById(R.id.buttonRead);
		buttonRead.setOnClickListener(this);
		buttonRelease = (Button)findViewById(R.id.buttonRelease);
		buttonRelease.setOnClickListener(this);
		
		tvTagCount = (TextView)findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
		listView = (ListView)findViewById(R.id.list);
		customAdapter = new MyCustomAdapter(getBaseContext());
		listView.setAdapter(customAdapter);
		
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_remove:
			// Removal asks for confirmation first and only affects checked rows.
			showAlertDialog();
			break;
		case R.id.buttonRead:
			startMultiRead();
			break;
		case R.id.buttonRelease:
			// Release runs only when at least one asset is listed.
			if(arrDetail.size()!=0){
				new UploadToServer().execute("");
			}else{
				Toast.makeText(getBaseContext(), "Please read assets first", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
		// Both key codes start a multi-read, and the event still goes on to the default handling.
		case 2:
			startMultiRead();
			break;
		case 139:
			startMultiRead();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Warning!!!");
		builder.setMessage("Are you sure, you want to delete these "+LabelProperties.getName("ASSET")+"s from list.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The explicit iterator lets rows be removed while walking the Vector without a
				// ConcurrentModificationException.
				for (Iterator<AssetDetailsForIssueReceive> iterator = arrDetail.iterator(); iterator.hasNext();) {
					AssetDetailsForIssueReceive assetDetailsForIssueReceive = iterator.next();
					if(assetDetailsForIssueReceive.isChecked()==true){
						iterator.remove();
						// Dropping the EPC from the map lets the same tag be looked up again on a
						// later read.
						hashMap.remove(assetDetailsForIssueReceive.getEpcCode());
					}
				}
				customAdapter.notifyDataSetChanged();
				tvTagCount.setText("Total Assets : " + arrDetail.size());
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
	
	
	/**
	 * Releases every listed tag on the lite server over WiFi.
	 */
	class UploadToServer extends AsyncTask<String, String, String> {

		String errorString = null;
		
		/**
		 * Snapshot taken when the task is created in onClick, so assets looked up while the upload
		 * runs are neither released nor removed afterwards.
		 */
		private final Vector<AssetDetailsForIssueReceive> toRelease = new Vector<AssetDetailsForIssueReceive>(arrDetail);
		
		private final ProgressDialog dialog = new ProgressDialog(TagReleaseActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please wait...");
            // Cancelling the dialog only hides it; the task keeps running, which is why
            // onPostExecute checks isShowing before dismissing.
            this.dialog.setCancelable(true);
            this.dialog.setIndeterminate(true);
            this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = conMan
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Without a connected WiFi network and saved lite server details nothing is sent, and
			// only the error message is set.
			if (mWifi.isAvailable()
					&& mWifi.isConnected()
					&& UtilityMethods
							.isHavingLiteServerDetails(TagReleaseActivity.this)) {

				try {
					
					Connection conn= UtilityMethods.establishConnection(TagReleaseActivity.this);
		    		if(conn!=null){
		    			try {
		    			Statement statement = conn.createStatement();
		    			try {
						
						// Every asset listed when the release began is released, checked or not.
						// An SQLException on any tag stops the loop, so earlier tags stay released
						// and the list is kept for another try.
						for(int i =0;i<toRelease.size();i++){
							releaseTag(statement,toRelease.get(i));
						}
		    			} finally {
						statement.close();
		    			}
		    			} finally {
						conn.close();
		    			}
		    		} else {
		    			// A null connection counts as a failure, so the list is kept.
		    			errorString = "Unable to connect to server.";
		    		}
				} catch (InstantiationException e1) {
					errorString = e1.getMessage();
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					errorString = e1.getMessage();
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					errorString = e1.getMessage();
					e1.printStackTrace();
				} catch (SQLException e1) {
					errorString = e1.getMessage();
					e1.printStackTrace();
				}catch (DeviceNotRegisteredException e) {
					errorString = e.getMessage();
					e.printStackTrace();
				}

			} else {
				errorString = "Please connect to WiFi and enter lite settings.";
			}

			// The result is always null; errorString alone tells onPostExecute whether the release
			// succeeded.
			return null;
		}

		

		@Override
		protected void onPostExecute(String result) {
			if (this.dialog.isShowing())
                this.dialog.dismiss();

			// Handling exception.
			if (errorString != null) {

				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getBaseContext(), "Successfully released", Toast.LENGTH_SHORT).show();
				// Removing the released EPCs from the map too means the same tags can be read again after a release.
				for (AssetDetailsForIssueReceive released : toRelease) {
					arrDetail.remove(released);
					hashMap.remove(released.getEpcCode());
				}
				customAdapter.notifyDataSetChanged();
				// The count label is blanked rather than showing zero once the list is empty.
				tvTagCount.setText(arrDetail.isEmpty() ? "" : "Total Assets : " + arrDetail.size());
			}
		}
	}
	
	
	
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// The row count tracks arrDetail directly.
			return arrDetail.size();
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(
						R.layout.listitem_multiple_tag_release, null);
				holder = new ViewHolder();
				holder.tv_asset_id = (TextView) convertView
						.findViewById(R.id.tv_asset_id);
				holder.tv_asset_name = (TextView) convertView
						.findViewById(R.id.tv_asset_name);
				holder.tv_epc = (TextView) convertView
						.findViewById(R.id.tv_epc);
				holder.cb = (CheckBox)convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				convertView.setTag(R.id.checkBox1, holder.cb);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetDetailsForIssueReceive tempObj = arrDetail
					.get(position);

			holder.tv_asset_id.setText(tempObj.getAssetId());
			holder.tv_asset_name.setText(tempObj.getAssetName());
			try {
				// Long EPCs are shortened to "..." plus their last 10 characters, e.g. a
				// 24-character EPC shows characters 15 to 24; EPCs of 10 characters or fewer are
				// shown whole.
				if (tempObj.getEpcCode().length() > 10) {
					holder.tv_epc.setText("..."
							+ tempObj
									.getEpcCode()
									.substring(tempObj.getEpcCode().length() - 10));
				} else {
					holder.tv_epc.setText("" + tempObj.getEpcCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The listener is set on every bind because rows are recycled; it captures this
			// position's asset, so a click always updates the asset currently shown.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(((CheckBox)v).isChecked()){
						tempObj.setChecked(true);
					}else{
						tempObj.setChecked(false);
					}
					notifyDataSetChanged();
				}
			});//End Of Listener.
			holder.cb.setTag(position);
			// Restoring the checkbox from the model after the listener is set does not fire it,
			// since only clicks trigger an OnClickListener.
			holder.cb.setChecked(tempObj.isChecked());
			return convertView;
		}

		class ViewHolder {
			TextView tv_asset_id, tv_asset_name, tv_epc;
			CheckBox cb;
		}
	}//End Of Adapter Class



	
	
	@Override
	public void actionOnTag(String tagnumber) {
		// The play call runs on every read, duplicates included.
		mp.play(mBeep, 1, 1, 0, 0, 1);
		if (!hashMap.containsKey(tagnumber)) {
			hashMap.put(tagnumber, tagnumber);
			// Only the first read of an EPC starts a server lookup.
			getReadTagDetailsFromServer(tagnumber);
		}
		customAdapter.notifyDataSetChanged();
	}
	
	private void getReadTagDetailsFromServer(String epc){
		if(UtilityMethods.isHavingLiteServerDetails(this)){
			getDetailsOverWiFI(epc);
		}else{
			Toast.makeText(getBaseContext(), "Please enter lite settings.", Toast.LENGTH_LONG).show();
		}
	}
	
	private void getDetailsOverWiFI(String tagnumber){
		
		ConnectWithSeverDownloadAssetDate task= new ConnectWithSeverDownloadAssetDate();
		try{
			// The thread-pool executor lets lookups for several tags run at once; a rejected task
			// is only logged, and its EPC stays in hashMap, so that tag is not retried.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,tagnumber);
		}catch(RejectedExecutionException e){
			e.printStackTrace();
		}
		
	}

	
	class ConnectWithSeverDownloadAssetDate extends AsyncTask<String, String, AssetDetailsForIssueReceive> {
		String data;
		String tagids;
		private String errorStr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AssetDetailsForIssueReceive doInBackground(String... epc) {
			
			errorStr=null;
			data = new String();
			AssetDetailsForIssueReceive obj = null;
			// Falls back to company id 1 when no COMPANY_ID preference is stored.
			int companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
			
			
			try {
				Connection conn= UtilityMethods.establishConnection(getBaseContext());
				try {
				
				 // The EPC is bound as a parameter while the integer company id is concatenated;
				 // only the first matching row is used.
				 String selectQuery = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,A.LOCATIONID FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID WHERE A.TAGID=? AND A.STATUS<>6 AND A.COMPANYID="+companyId;
				
				 PreparedStatement statement = conn.prepareStatement(selectQuery);
				 try {
				 statement.setString(1, epc[0].trim());
				
				 System.out.println("selectQuery::"+selectQuery);
				 ResultSet rs1 = statement.executeQuery();
				 try {
				 Log.v(
							"Col count" + rs1.getMetaData().getColumnCount(),
							"row count::" + rs1.getRow() + "result set count"
									+ rs1.getFetchSize());
					if (rs1.next()) {
						obj = new AssetDetailsForIssueReceive();
						obj.setIsTagReadOrBrowsed(0);
						obj.setEpcCode(epc[0].trim());
						// Records the local time of the lookup, for example "05-03-2021 14:07:09",
						// in an English-locale format.
						obj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
						obj.setAssetId(rs1.getString("ASSETID"));
						obj.setAssetName(rs1.getString("ASSETNM"));
						obj.setAssetImage(rs1.getString("PHOTO"));
						obj.setCategoryName(rs1.getString("CATEGORYNM"));
						obj.setCategoryId(rs1.getString("CATEGORYID"));
						obj.setSerialNO(rs1.getString("SERIALNO"));
						obj.setLocationid(rs1.getString("LOCATIONID"));
						conn.close();
						return obj;
					}
				conn.close();
				 } finally {
					 rs1.close();
				 }
				 } finally {
					 statement.close();
				 }
				} finally {
					if (conn != null) {
						conn.close();
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				errorStr = e.getMessage();
			}
			// Null means either no matching asset or an exception; errorStr tells them apart.
			return null;
		}

		protected void onPostExecute(AssetDetailsForIssueReceive obj) {
			// An EPC with no matching asset is ignored without any message.
			if (errorStr == null) {
				
				if(obj != null){
					
					arrDetail.add(obj);
					customAdapter.notifyDataSetChanged();
					tvTagCount.setText("Total Assets : " + arrDetail.size());
					
				}
			} else {
				Toast.makeText(getBaseContext(), "exception occer:-" + errorStr, Toast.LENGTH_LONG).show();
			}
		}
	}
	

	/**
	 * Every tag callback variant with extra data is reduced to the EPC-only handler; the
	 * single-read callbacks do nothing.
	 */
	@Override
	public void actionOnTag(String EPC, float rssi) {
		actionOnTag(EPC);
	}



	@Override
	public void onSingleRead(String tagId, String readerid, String antennaid, String rssi) {
		onSingleRead(tagId);
	}

	@Override
	public void onSingleRead(String EPC) {
		
	}



	@Override
	public void onSingleRead(String EPC, float rssi) {
		
	}



	@Override
	public void changeButtonLableToStart() {
		buttonRead.setText("Read Asset");
	}



	@Override
	public void changeButtonLableToStop() {
		buttonRead.setText("Stop Read");
	}


	@Override
	public void actionOnTag(String tagnumber, String data, String memBank,
			String wordptr) {
		actionOnTag(tagnumber);
	}
	
	/** Runs an update with the given values bound in order to its placeholders. */
	private void executeBoundUpdate(Connection conn, String query, String... values) throws SQLException {
		PreparedStatement preparedStatement = conn.prepareStatement(query);
		try {
			for (int i = 0; i < values.length; i++) {
				preparedStatement.setString(i + 1, values[i]);
			}
			preparedStatement.executeUpdate();
		} finally {
			preparedStatement.close();
		}
	}
	
	/**
	 * Uses the statement only to reach its connection; each query runs as its own prepared update.
	 * An asset with a null or blank EPC is skipped without error.
	 */
	public void releaseTag(Statement statement,AssetDetailsForIssueReceive assetreleaseobj) throws SQLException  {
		
		if (assetreleaseobj.getEpcCode()!= null
				&& assetreleaseobj.getEpcCode().trim().length() > 0) {
			Connection conn = statement.getConnection();
			String updateQuery = "UPDATE TAG SET CATEGORY=" + 0
					+ ",CATEGORYID=?"
					+ ","
					+ "LOCATIONID=?"
					+ "  WHERE "
					+ "TAGID=?";

			// First moves the tag to the asset's category id and location and sets CATEGORY to 0.
			executeBoundUpdate(conn, updateQuery, assetreleaseobj.getCategoryId(),
					assetreleaseobj.getLocationid(), assetreleaseobj.getEpcCode());
			
			// Resets flag columns C1 to C128 to 1 and stamps MODDATE with the database's
			// getdate(), keyed by the EPC.
			String updateQuery2 = "UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=" + 0
					+ ",CATEGORYID=?"
					+ ","
					+"C1=1"+","
					+"C2=1"+","
					+"C3=1"+","
					+"C4=1"+","
					+"C5=1"+","
					+"C6=1"+","
					+"C7=1"+","
					+"C8=1"+","
					+"C9=1"+","
					+"C10=1"+","
					+"C11=1"+","
					+"C12=1"+","
					+"C13=1"+","
					+"C14=1"+","
					+"C15=1"+","
					+"C16=1"+","
					+"C17=1"+","
					+"C18=1"+","
					+"C19=1"+","
					+"C20=1"+","
					+"C21=1"+","
					+"C22=1"+","
					+"C23=1"+","
					+"C24=1"+","
					+"C25=1"+","
					+"C26=1"+","
					+"C27=1"+","
					+"C28=1"+","
					+"C29=1"+","
					+"C30=1"+","
					+"C31=1"+","
					+"C32=1"+","
					+"C33=1"+","
					+"C34=1"+","
					+"C35=1"+","
					+"C36=1"+","
					+"C37=1"+","
					+"C38=1"+","
					+"C39=1"+","
					+"C40=1"+","
					+"C41=1"+","
					+"C42=1"+","
					+"C43=1"+","
					+"C44=1"+","
					+"C45=1"+","
					+"C46=1"+","
					+"C47=1"+","
					+"C48=1"+","
					+"C49=1"+","
					+"C50=1"+","
					+"C51=1"+","
					+"C52=1"+","
					+"C53=1"+","
					+"C54=1"+","
					+"C55=1"+","
					+"C56=1"+","
					+"C57=1"+","
					+"C58=1"+","
					+"C59=1"+","
					+"C60=1"+","
					+"C61=1"+","
					+"C62=1"+","
					+"C63=1"+","
					+"C64=1"+","
					+"C65=1"+","
					+"C66=1"+","
					+"C67=1"+","
					+"C68=1"+","
					+"C69=1"+","
					+"C70=1"+","
					+"C71=1"+","
					+"C72=1"+","
					+"C73=1"+","
					+"C74=1"+","
					+"C75=1"+","
					+"C76=1"+","
					+"C77=1"+","
					+"C78=1"+","
					+"C79=1"+","
					+"C80=1"+","
					+"C81=1"+","
					+"C82=1"+","
					+"C83=1"+","
					+"C84=1"+","
					+"C85=1"+","
					+"C86=1"+","
					+"C87=1"+","
					+"C88=1"+","
					+"C89=1"+","
					+"C90=1"+","
					+"C91=1"+","
					+"C92=1"+","
					+"C93=1"+","
					+"C94=1"+","
					+"C95=1"+","
					+"C96=1"+","
					+"C97=1"+","
					+"C98=1"+","
					+"C99=1"+","
					+"C100=1"+","
					+"C101=1"+","
					+"C102=1"+","
					+"C103=1"+","
					+"C104=1"+","
					+"C105=1"+","
					+"C106=1"+","
					+"C107=1"+","
					+"C108=1"+","
					+"C109=1"+","
					+"C110=1"+","
					+"C111=1"+","
					+"C112=1"+","
					+"C113=1"+","
					+"C114=1"+","
					+"C115=1"+","
					+"C116=1"+","
					+"C117=1"+","
					+"C118=1"+","
					+"C119=1"+","
					+"C120=1"+","
					+"C121=1"+","
					+"C122=1"+","
					+"C123=1"+","
					+"C124=1"+","
					+"C125=1"+","
					+"C126=1"+","
					+"C127=1"+","
					+"C128=1"+","
					+"MODDATE=getdate()"
				    + " WHERE "
					+ "TAGID=?";

			executeBoundUpdate(conn, updateQuery2, assetreleaseobj.getCategoryId(),
					assetreleaseobj.getEpcCode());
			
			// Copies the asset's location into the tag's permission row.
			String locupdateQuery = "UPDATE TAG_PERMISSION SET LOCATIONID=?"
					+ " WHERE " + "TAGID=?";

			executeBoundUpdate(conn, locupdateQuery, assetreleaseobj.getLocationid(),
					assetreleaseobj.getEpcCode());
			
			/* update TAG table */
			String updateTagQuery = "UPDATE TAG SET CATEGORY=99,CATEGORYID=99  WHERE "
					+ "TAGID=?";
			// This runs after the first TAG update, so the tag ends with CATEGORY and CATEGORYID
			// both 99 while keeping the LOCATIONID set earlier.
			executeBoundUpdate(conn, updateTagQuery, assetreleaseobj.getEpcCode());
			String updateAssetQuery = "UPDATE ASSET SET TAGID=0  WHERE "
					+ "ASSETID=?";
			// Finally unlinks the asset from its tag by setting TAGID to 0, matched on the asset
			// id rather than the EPC.
			executeBoundUpdate(conn, updateAssetQuery, assetreleaseobj.getAssetId());
			
			
		}

	}

}
