/*
 * Runs a stock check of a chosen set of assets against RFID tag reads. The user picks assets in
 * GetAssetForSearch, and onActivityResult stores them both in a list drawn by the row adapter and
 * in a table keyed by EPC code, then resets the users, audited and remaining counters. The start
 * button (with a non-empty list) or key code 2 (once an adapter exists) starts a multi-read. Each
 * tag passed to actionOnTag beeps, marks a matching unchecked asset, updates the counters and
 * redraws the list so found rows turn green. On resume or restart a background thread opens a
 * connection when Wi-Fi and lite server details are present, and onDestroy closes it.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.stockCheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetails;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.lite.view.physicalassetsearch.GetAssetForSearch;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

public class LocalStockCheckActivity  extends BaseListActivity implements View.OnClickListener {

	private ListView listView;
	
	
	/**
	 * Request code sent with the asset picker intent and matched again in onActivityResult.
	 */
	private static final int GET_USERS_FOR_AUDIT = 0;
	
	TextView lblUsers,tvUsers,tvAudited,tvRemaining;
	Button btnGetUsers,btnStart;
	/**
	 * Selected assets in display order; a new pick replaces this list as a whole.
	 */
	ArrayList<AssetDetails> arrUserDetails = new ArrayList<AssetDetails>();
	
	/**
	 * users is the size of the selection, and audited plus remaining always equals it, since every
	 * change moves both counters at once.
	 */
	int users,audited,remaining;
	
	/**
	 * Holds the same AssetDetails objects as arrUserDetails, keyed by EPC code, so marking one in
	 * actionOnTag also changes the row the adapter draws. If two assets share an EPC code, only
	 * the last one is kept here.
	 */
	Hashtable<String,AssetDetails> htreadUser = new Hashtable<String,AssetDetails>();
	
	private UserAuditCustomAdapter customAdapter;
	
	/**
	 * Set by the worker thread in createConnection and closed in onDestroy.
	 */
	Connection conn = null;
	/**
	 * Volatile so the worker's reset to false is seen by the UI thread; while true,
	 * createConnection refuses to start another thread.
	 */
	private volatile boolean connecting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_stock_check_acivity);
		
		initialiseUIFields();
	}
	
	private void initialiseUIFields(){
		listView = (ListView)findViewById(R.id.list);
		lblUsers=(TextView)findViewById(R.id.tv_users);
		
		tvUsers=(TextView)findViewById(R.id.tv_users_count_user_audit_activity_ID);
		tvAudited=(TextView)findViewById(R.id.tv_audited_count_user_audit_activity_ID);
		tvRemaining=(TextView)findViewById(R.id.tv_remain_count_user_audit_activity_ID);
		btnGetUsers=(Button)findViewById(R.id.btn_get_users_user_audit_activity_ID);
		btnGetUsers.setOnClickListener(this);
		btnStart=(Button)findViewById(R.id.btn_start_user_audit_activity_ID);
		btnStart.setOnClickListener(this);
		
		try{
		btnGetUsers.setText("Get " + LabelProperties.getName("ASSET"));
		lblUsers.setText(LabelProperties.getName("ASSET")+"s");
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v){
		if(v==btnStart){
			if(arrUserDetails.size()!=0)
				startMultiRead();
			else
				Toast.makeText(this, "Please Select Assets First", Toast.LENGTH_SHORT).show();
		}
		else if(v==btnGetUsers) {
			Intent assetActivityIntent = new Intent(getBaseContext(), GetAssetForSearch.class);
			startActivityForResult(assetActivityIntent, GET_USERS_FOR_AUDIT);
		}
	}
	/** This code will be called when tag detected **/
	@Override
	public void actionOnTag(String tagID) {
		Log.d("======================","482");
	
		mp.play(mBeep, 1.0f,  1.0f, 0, 0, 1.0F);
		if(htreadUser.containsKey(tagID)){
			AssetDetails user = htreadUser.get(tagID);
			if(!user.isChecked()){
				user.updateStatus(true);
				audited+=1;
				tvAudited.setText(audited+"");
				remaining-=1;
				tvRemaining.setText(remaining+"");
			}
		}
		
		customAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void actionOnTag(String tagID,float tagText2Distance)
	{
		actionOnTag(tagID);
	}
	@Override
	public void actionOnTag(String epc, String assetID, String assetName, String assetDesc) {	
		actionOnTag(epc);
	}
	@Override
	public void onSingleRead(String epc) {
		
	}
	@Override
	public void onSingleRead(String epc, float tagDistance) {
		
	}
	@Override
	public void onSingleRead(String epc, String a, String b, String c) {
		
	}
	@Override
	public void changeButtonLableToStart() {	
		btnStart.setText("Start Read");
	}
	
	@Override
	public void changeButtonLableToStop() {
		btnStart.setText("Stop Read");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The adapter exists only after a selection has been returned, so this key does nothing
		// before then; the event is still passed to the superclass either way.
		if(keyCode==2 && customAdapter!=null){
			startMultiRead();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// createConnection returns at once while a connection exists or is being made, so
		// onRestart followed by onResume starts only one thread.
		createConnection();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.closeQuietly(conn);
		conn = null;
	}
	
	/**
	 * The test and the setting of connecting both happen on the calling thread before the worker
	 * starts, so a quick second call is turned away. The worker connects only over Wi-Fi that is
	 * both available and connected, and only when lite server details are stored. Each caught
	 * exception is just logged and leaves conn null. connecting is cleared at the end of the run,
	 * so a later resume can try again.
	 */
	private void createConnection() {
		if(conn==null && !connecting){
		connecting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    if(info.isAvailable() && info.isConnected()) {
				    if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
				    	try {
							conn = UtilityMethods.establishConnection(LocalStockCheckActivity.this);
							System.out.println("conn::" + conn);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (DeviceNotRegisteredException e) {
							e.printStackTrace();
						}
				    }
			    }
			    connecting = false;
			}
		}).start();
		}
	}

	/**
	 * Reads the activity's arrUserDetails field on every call rather than keeping its own copy, so
	 * notifyDataSetChanged is enough to show the checked states set in actionOnTag.
	 */
	public class UserAuditCustomAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private Bitmap mIcon1;
	    private LocalStockCheckActivity context;
	    public UserAuditCustomAdapter(LocalStockCheckActivity context) {
	        // Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	        this.context = context;
	    }
	    /**
	     * The number of items in the list is the number of selected assets.
	     *
	     * @see android.widget.ListAdapter#getCount()
	     */
	    public int getCount() {
	        return arrUserDetails.size();
	    }
	    /**
	     * Returns the asset at the given position, or null if it is out of range.
	     *
	     * @see android.widget.ListAdapter#getItem(int)
	     */
	    public AssetDetails getItem(int position) {
	        if(position<arrUserDetails.size())
	            return arrUserDetails.get(position);
	        return null;
	    }
	    /**
	     * Item ids are not used; always returns 0.
	     *
	     * @see android.widget.ListAdapter#getItemId(int)
	     */
	    public long getItemId(int position) {
	        return 0;
	    }
	    /**
	     * Make a view to hold each row.
	     *
	     * @see android.widget.ListAdapter#getView(int, android.view.View,
	     *      android.view.ViewGroup)
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A ViewHolder keeps references to children views to avoid unneccessary
	        // calls
	        // to findViewById() on each row.
	        ViewHolder holder;
	        // When convertView is not null, we can reuse it directly, there is no
	        // need
	        // to reinflate it. We only inflate a new View when the convertView
	        // supplied
	        // by ListView is null.
	        if (convertView == null) {
	        	System.out.println("convertView is null");
	            convertView = mInflater.inflate(R.layout.asset_row_layout, null);
	            // Creates a ViewHolder and store references to the children
	            // views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.assetID= (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
	            holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
	            holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
	            holder.epcCode= (TextView) convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
	            holder.quantity= (TextView) convertView.findViewById(R.id.tv_quantity_asset_row_layout_ID);
	            holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
	            // Bind the data efficiently with the holder.
	            convertView.setTag(holder);
	        } else {
	        	System.out.println("convertView is NOT null");
	            // Get the ViewHolder back to get fast access to the TextViews.
	            holder = (ViewHolder) convertView.getTag();
	            System.out.println("convertView.getTag()::" + convertView.getTag().toString());
	        }
	        // Reads the list directly instead of using getItem, so this relies on ListView passing
	        // a position below getCount.
	        final AssetDetails object = arrUserDetails.get(position);
	        holder.assetID.setText(object.getAssetID());
	        holder.assetName.setText(object.getAssetName());
	        holder.quantity.setText(object.getQuantity());
	        holder.epcCode.setText(object.getEpcCode());
	        // The checkbox is hidden on this screen; the checked state is shown by the row colour
	        // instead.
	        holder.cb.setVisibility(View.GONE);
	        	        
	        System.out.println("arrAssetDetail.get(positi).getIcon()::" + object.getIcon());
	        File sdcard = Environment.getExternalStorageDirectory();
			// The image is looked up by the asset's icon name in a fixed folder under external
			// storage.
			File file = new File(sdcard.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/" , object.getIcon());
			try {
				// An empty icon name or a missing file shows the no_photo placeholder. If decoding
				// runs out of memory, the error is only logged and a recycled row keeps the image
				// it showed before.
				if (object.getIcon().length() > 0 && file.exists()) {
					System.out.println("file exists::" + file.toString());
					Util m_utility = new Util();
					holder.icon.setImageBitmap(m_utility.new_decode(file.toString()));
				} else {
					System.out.println("file does not exists::" + file.toString());
					holder.icon.setImageResource(R.drawable.no_photo);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
	        
	        // Both branches set a colour because a recycled row would otherwise keep the previous
	        // row's background.
	        if(object.isChecked()){
	        	convertView.setBackgroundColor(Color.GREEN);
	        }
	        else{
	        	convertView.setBackgroundColor(Color.WHITE);
	        }
	        
	        return convertView;
	    }
	    class ViewHolder {
	    	TextView assetID;
	    	TextView assetName;
	    	TextView epcCode;
	        ImageView icon;
	        TextView quantity;
	        CheckBox cb;
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or any other request code, leaves the current selection and counters
		// as they were.
		if (requestCode == GET_USERS_FOR_AUDIT && resultCode == RESULT_OK) {
			// Both collections are rebuilt, so a new pick replaces the previous one rather than
			// adding to it; if the extras lack myarraylist, the list stays empty.
			htreadUser = new Hashtable<String,AssetDetails>();
			Bundle b=data.getExtras();
			arrUserDetails=new ArrayList<AssetDetails>();
			if(b!=null&&b.containsKey("myarraylist")){
				arrUserDetails=b.getParcelableArrayList("myarraylist");
			}
			for(AssetDetails bean : arrUserDetails){
				htreadUser.put(bean.getEpcCode(), bean);
			}
			System.out.println("received arrlist::" + arrUserDetails);
		    customAdapter=new UserAuditCustomAdapter(this);
			listView.setAdapter(customAdapter);
			customAdapter.notifyDataSetChanged();
			// Picking 7 assets, for example, shows 7 users, 0 audited and 7 remaining.
			remaining=users=arrUserDetails.size();
			audited=0;
			tvUsers.setText(users+"");
			tvAudited.setText(audited+"");
			tvRemaining.setText(remaining+"");
		}
	}
}
