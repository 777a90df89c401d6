/*
 * Runs a continuous RFID inventory on a background thread, counts how often each distinct tag is
 * seen, and lists the results. The run button toggles isInventoryRunning, and onInventoryClick
 * starts a ReadTag worker. That worker loops on inventory commands while the flag is set and it is
 * still the current mInventoryThread. Each tag's first sighting in a run gets an asset-name lookup
 * and is saved locally with a timestamp, company id and reader id; later sightings only raise its
 * count. Snapshots are posted to the UI thread for RadTagAdapter, and a tap selects the tag on the
 * reader before the host activity is notified.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.MINIMETagDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_Iso18k6cTagAccess;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.CMD_PwrMgt;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.MtiCmd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AssetReadInventoryFragment extends ListFragment
										implements View.OnClickListener,
												   AdapterView.OnItemLongClickListener {
	
	TextView tvTagCount;
	String errorStr;
	TextView tvUsbState;
	Button btnRunInventory;
	private View mView;
	/**
	 * Backing list read by RadTagAdapter at draw time; it is replaced, never mutated here, both
	 * when a run starts and by updateResult on the UI thread.
	 */
	public ArrayList<MINIMETagDetails> arrDetail = new ArrayList<MINIMETagDetails>();;
	public static Fragment newInstance(){
		AssetReadInventoryFragment f = new AssetReadInventoryFragment();
		return f;
	}
	/**
	 * Counts inventory rounds that reported at least one tag, repeats included, and is reset at
	 * the start of each run; being static, it is shared by all instances.
	 */
	static int totalCount = 0;
	OnTagSelectedListener mListener; // Activity implement this interface
	private RadTagAdapter customAdapter;
	private MtiCmd mMtiCmd;
	private DolphinLiteApplication mUsbCommunicationApp = DolphinLiteApplication.getInstance();
	public interface OnTagSelectedListener{
		 public void onTagSelected(int position, String tagid);
		 public void onTagLongPress(int position, String tagId); 
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
	    try {
	        mListener = (OnTagSelectedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnTagSelectedListener");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Company id defaults to 1 and reader id to 0 when nothing is stored; both are later
		// written with every locally saved tag.
		setListAdapter(customAdapter = new RadTagAdapter(getActivity()));
		companyId = PreferenceConnector.readInteger(getActivity(),"COMPANY_ID", 1);
	    readerID = PreferenceConnector.readInteger(getActivity(), "READER_ID", 0);
		mView = inflater.inflate(R.layout.activity_mini_me_inventory, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		btnRunInventory = (Button)  mView.findViewById(R.id.button_run_inventory);
		btnRunInventory.setOnClickListener(this);
		
		mSharedpref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		getListView().setOnItemLongClickListener(this);
		// When the activity has no DetailLayout view, findViewById returns null and the
		// getResources call throws, so isPhone becomes true; if the view exists, isPhone stays
		// false.
		try{
		View vUser = getActivity().findViewById(R.id.DetailLayout);
		vUser.getResources();
		isPhone = false;
		}catch (Exception e) {
			isPhone = true;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		 // Starting clears arrDetail and launches a new worker. Stopping only clears the flag,
		 // which the worker checks at the top of each round, so the current round still completes.
		 if(v == btnRunInventory){
				  if(getUsbState()){
					  if(!isInventoryRunning ){
						  isInventoryRunning  = true;
						  btnRunInventory.setText(R.string.str_stop_inventory);
						  arrDetail = new ArrayList<MINIMETagDetails>();
						   onInventoryClick();
					  }
					  else 
					  { 
						  isInventoryRunning = false;
						  btnRunInventory.setText(R.string.btn_inventory); 
					  }
				  }else 
					  Toast.makeText(getActivity(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
		  }
	}
	
	private boolean isPhone = false;
	private void onInventoryClick(){
		isLocally = false;
		isOnline = false;
		if(getUsbState()){
			mInventoryThread = new Thread(new ReadTag());
			mInventoryThread.start();
		}else 
			 Toast.makeText(getActivity(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
	}
	
      class ReadTag implements Runnable{
    	  int numTags;
    	  String tagId;
    	  final Handler handler = new Handler();
    	  /**
    	   * Captured when ReadTag is constructed, before onInventoryClick assigns the new thread,
    	   * so this holds the previous worker, if any.
    	   */
    	  Thread previous = mInventoryThread;
    	  final ArrayList<MINIMETagDetails> tags = new ArrayList<MINIMETagDetails>();
    	  ArrayList<MINIMETagDetails> latest = new ArrayList<MINIMETagDetails>();
    	  /**
    	   * Handler was created on the thread that built ReadTag (the UI thread via onClick), so
    	   * this swap and refresh run there.
    	   */
    	  final Runnable updateResult = new Runnable(){
		   public void run() {
			  arrDetail = latest;
			  customAdapter.notifyDataSetChanged();
		   }
		 };
			 
			public void run(){
					// Waits for the previous worker to finish so two loops never send reader
					// commands at the same time after a quick stop and restart.
					if(previous != null){
						try { previous.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
						previous = null;
					}
					// Locks the screen to its current orientation for the whole run; the sensor
					// orientation is restored after the loop ends.
					setOrientationSensor(false);			        
			        tags.clear();
			        totalCount = 0;
					// The identity check makes an older worker exit as soon as a newer thread has
					// replaced mInventoryThread.
					while(isInventoryRunning && mInventoryThread == Thread.currentThread()){
						mMtiCmd = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(mUsbCommunicationApp);
						CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory cmd =  (CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory) mMtiCmd;
						boolean result = cmd.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory);
						if (result) {
							tagId = cmd.getTagId();
							// Spaces are removed before the id is compared, looked up and saved.
							tagId = tagId.replaceAll(" ","");
							numTags = cmd.getTagNumber();
							if(numTags > 0){
								    // Linear search by EPC over this run's tags: reading A, B, A
								    // leaves A with count 2, B with count 1 and totalCount at 3.
								    int arrSize = tags.size();
								    totalCount = totalCount + 1; 
									boolean flag = false;
									int itemNum = 0;
									
									// A short sound plays on every read, new or repeated, and each
									// player releases itself when playback completes.
									MediaPlayer tagSound = MediaPlayer.create(getActivity(), R.raw.tag_read);
									tagSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
											mp.release();
										}
									});
									tagSound.start();
									
									for(itemNum = 0; itemNum < arrSize ; itemNum++){
										if(tagId.equals(tags.get(itemNum).getTagEPCCode()))
											{
											flag = true;
												break;
											}
									}
									
									if(flag == false){	
										MINIMETagDetails tagDetails = new MINIMETagDetails();
										
										isTagRead = true;
										
												// quotes are doubled so the tag id cannot break out of the SQL literal
												String assetName = new DBHelper(getActivity()).getAssetNameFromTag("select assetnm from asset where tagid='"+tagId.replace("'", "''")+"' COLLATE NOCASE");
												
												tagDetails.setTagEPCCode(tagId);
												tagDetails.setCount(Integer.valueOf(1));   // we are inserting 1
												tagDetails.setTagName(assetName);
												
												// Only reached on a tag's first sighting in the run,
												// so each tag is stored once per run.
												saveTagLocally();
										
												
										tags.add(tagDetails);  // for this tagid, the count is 1
									}
									else
									{
										int value = tags.get(itemNum).getCount();
										tags.get(itemNum).setCount(value+1);	
									}
									
									cmd.setCmd(CMD_Iso18k6cTagAccess.Action.GetAllTags);
								}
							//update ui after inventory
							latest = new ArrayList<MINIMETagDetails>(tags);
							handler.post(updateResult);
						} 
			     	}
					setOrientationSensor(true);
			    	// Puts the reader to sleep if the sleep-mode preference is on.
			    	setPowerState();
			    }
			
			

			/**
			 * Stamps the current tagId with local time in the pattern year.month.day
			 * hour:minute:second and sets isLocally.
			 */
			private void saveTagLocally() {
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss",Locale.ENGLISH);
				 Date d1 = new Date();
				 String formattedDate = sdf.format(d1);
				 DBHelper dbHelper = new DBHelper(getActivity());
				 Log.v("by using simple date format",formattedDate);
				 dbHelper.saveTagLocally(tagId,formattedDate,companyId,readerID);
				 isLocally = true;
			}
	}
	
	
	/**
	 * Caches a row's three text views in the row's tag so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView tagName;
		TextView tagEPC;
		TextView tagCount;
	}
	
	
	private SharedPreferences mSharedpref;
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		 String strListItem = getListTagId(position);
		 // The host is notified only when the reader confirms the tag was selected.
		 if(onItemSelect(strListItem)) mListener.onTagSelected(position, strListItem);
	}
	/**
	 * Sends the select command up to three times and stops at the first success; for example fail,
	 * fail, succeed returns true after three tries. Returns false without retrying when the reader
	 * is not connected.
	 */
	private boolean onItemSelect(String itemStr){
		boolean bResult = false;
		if(getUsbState()){
			mMtiCmd = new CMD_Iso18k6cTagAccess.RFID_18K6CTagSelect(mUsbCommunicationApp);
			CMD_Iso18k6cTagAccess.RFID_18K6CTagSelect cmd = (CMD_Iso18k6cTagAccess.RFID_18K6CTagSelect) mMtiCmd;
			int count = 0;
			do
			{
			bResult = cmd.setCmd(cmd.byteCmd(itemStr.replace(" ", "")));
			count++;
			}while(!bResult && count < 3);
			if(!bResult){
				Toast.makeText(getActivity(), "The Tag is not available, please try again.", Toast.LENGTH_SHORT).show();
			}
			setPowerState();
		}else 
			Toast.makeText(getActivity(), "The Reader is not connected", Toast.LENGTH_SHORT).show();
		
		return bResult;
	}
	/**
	 * Passing true hands rotation back to the sensor. Passing false locks the current rotation,
	 * mapped differently by isPhone: at ROTATION_0 a phone locks portrait and otherwise landscape.
	 */
	private void setOrientationSensor(boolean isOrSensor){
		if(isOrSensor){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR); 
		}else 
		{
			Display mDisplay;
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			int iRot = mDisplay.getOrientation();
					
			switch (iRot) {
			case Surface.ROTATION_0:
				if(isPhone)getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_90:
				if(isPhone) getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE );
				else  getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_REVERSE_PORTRAIT );
				break;
			case Surface.ROTATION_180:
				if(isPhone)getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_REVERSE_PORTRAIT );
				else getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
				break;
			case Surface.ROTATION_270:
				if(isPhone)getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
				else getActivity().setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT );
				break;
			default:
				break;
			}
		}
	}
	
	public class RadTagAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public RadTagAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Yields 0 for an empty list, otherwise the number of distinct tags in the latest
			// snapshot.
			if(arrDetail.size() > 0)return arrDetail.size();
			else return 0;
		}

		@Override
		public MINIMETagDetails getItem(int i) {
			Log.v("inside getItem"+i, arrDetail.get(i).toString());
			return arrDetail.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0, so callers identify rows by position.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; recycled rows reuse their
			// cached holder.
			if(view == null){
				view = mInflater.inflate(R.layout.tag_row, null);
				holder = new ViewHolder();
				holder.tagName = (TextView) view.findViewById(R.id.tr_read_tag_asset_name);
				holder.tagEPC = (TextView) view.findViewById(R.id.tr_read_tag_epc_code);
				holder.tagCount = (TextView) view.findViewById(R.id.tr_read_tag_count);
				
				view.setTag(holder);
			}else 
				holder = (ViewHolder) view.getTag();
			
			holder.tagName.setText(String.valueOf("" + arrDetail.get(position).getTagName()));
			holder.tagEPC.setText(String.valueOf("" + arrDetail.get(position).getTagEPCCode()));
			holder.tagCount.setText(String.valueOf("" +arrDetail.get(position).getCount()));
			return view;
		}

	}
	
	private String getListTagId(int position){
		String strListItem = arrDetail.get(position).getTagEPCCode();
		return strListItem;
	}
	/**
	 * Does nothing unless cfg_sleep_mode is true in the default shared preferences.
	 */
	private void setPowerState(){
		CMD_PwrMgt.RFID_PowerEnterPowerState pwrState = new CMD_PwrMgt.RFID_PowerEnterPowerState(mUsbCommunicationApp);
		if(mSharedpref.getBoolean("cfg_sleep_mode", false)) {
			pwrState.setCmd(CMD_PwrMgt.PowerState.Sleep);
		}
	}
	/**
	 * Connection state is taken from the host activity's tv_usbstate label; only the exact text
	 * Connected counts as connected.
	 */
	private boolean getUsbState(){
		tvUsbState = (TextView) getActivity().findViewById(R.id.tv_usbstate);
		return tvUsbState.getText().equals("Connected");
	}
	/**
	 * Written on the UI thread by onClick and read by the worker loop on each round.
	 */
	private boolean isInventoryRunning = false;
	/**
	 * Volatile so the worker's identity check sees a replacement thread assigned from the UI
	 * thread.
	 */
	private volatile Thread mInventoryThread;
	int companyId,readerID;
	boolean isLocally = false;
	boolean isOnline  = false;
	boolean isTagRead = false;
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String strListItem = getListTagId(position);
		// Spaces are stripped before the id is passed on, and returning true consumes the press so
		// no click follows.
		mListener.onTagLongPress(position, strListItem.replace(" ", ""));
	return true;
	}
}
