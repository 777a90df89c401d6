/*
 * Lets the user pick a free RFID tag and pair it with the asset already chosen on the shared
 * application object. The list shows TAG_PAIRING rows whose CATEGORY and CATEGORYID are both '99'.
 * It is filtered by a typed prefix or the search button, or narrowed to one tag after a single
 * read. Clicking a row sets the application's selectedTagId, and save writes the pair, moves the
 * tag out of the '99' set and reloads. Each reload drops the tag selection, so a tag must be
 * picked again before the next save.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForAssetTagPairing;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.util.ArrayList;

/**
 * Tag tab of asset tag pairing: lists unpaired tags and pairs the selected tag
 * with the selected asset.
 */
public class TagTab extends BaseListActivity implements View.OnClickListener
   {
	/**
	 * Application object whose selectedAssetId, selectedAssetName, selectedTagId and
	 * selectedItemId fields carry the selection between the header views, the list and the save
	 * button; it is static, so each onCreate sets it again.
	 */
	private static DolphinLiteApplication objActivity;

	EditText edtDepartment;

	private CustomAdapterForTagAssetTagPairing adap;

	Button btnReadTag, btnSearch, btnSave;

	TextView tvAssetId, tvAssetName;
	
	String selectedLabel;
	
	int savedReaderId;

	int companyID;

	ListView listView;

	/**
	 * Index of the highlighted row, -1 when none; it is an adapter position, so setDataInList
	 * resets it whenever the list is rebuilt.
	 */
	int selectedTagItemPosition = -1;

	ArrayList<AssetDetailsForAssetTagPairing> arrTagList = new ArrayList<AssetDetailsForAssetTagPairing>();

	/**
	 * Reads the tag id from the message's "tagid" bundle entry, puts the read button label back to
	 * its idle text and passes the id to actionOnTag(String).
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		   {
			Bundle data = msg.getData();
			btnReadTag.setText("Read Tag");
			String tagId = data.getString("tagid");
			actionOnTag(tagId);
		   }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	   {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.assettag_pairing_tag_tab);

		objActivity = (DolphinLiteApplication) getApplication();
		
		// Preference index of the chosen reader, 0 if never saved; onResume reads it again so a
		// change made while this screen was paused is picked up.
		savedReaderId=PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("onClick::savedReaderId::"+savedReaderId);
		initialiseUIFields();

	   }

	private void initialiseUIFields()
	   {
		
		listView=(ListView)findViewById(R.id.list);
		System.out.println("objAct.getSelectedAssetId()::"+objActivity.getSelectedAssetId());
		System.out.println("objAct.getSelectedAssetName()::"+objActivity.getSelectedAssetName());
		tvAssetId = (TextView) findViewById(R.id.tv_asset_id_assettag_pairing_tag_tab_ID);
		// An id of 0 is treated as no asset chosen and leaves the layout's default text; the name
		// is shown only when non-null.
		if(objActivity.selectedAssetId!=0){
		tvAssetId.setText(objActivity.selectedAssetId+"");
		}
		tvAssetName = (TextView) findViewById(R.id.tv_asset_name_assettag_pairing_tag_tab_ID);
		if(objActivity.selectedAssetName!=null){
		tvAssetName.setText(objActivity.selectedAssetName);
		}

		edtDepartment = (EditText) findViewById(R.id.edt_serch_criteria_assettag_pairing_tag_tab_ID);

		// Reruns the prefix search on every change of the text, so the list follows typing without
		// pressing search.
		edtDepartment.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			   {
				// Single quotes are doubled to keep the SQL literal closed, after trimming: typing
				// "E2 " gives TAGID LIKE 'E2%', and an empty box gives LIKE '%', which lists every
				// tag in the '99' set. A % or _ typed by the user acts as a LIKE wildcard.
				String query = "SELECT TAGSRID,TAGID,SRNO FROM TAG_PAIRING WHERE CATEGORY='99' AND CATEGORYID='99' AND TAGID LIKE '" + edtDepartment.getText().toString().trim().replace("'", "''") + "%'";
				setDataInList(query);
			   }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			   {

			   }

			@Override
			public void afterTextChanged(Editable s)
			   {

			   }
		});

		btnSearch = (Button) findViewById(R.id.btn_serch_criteria_assettag_pairing_tag_tab_ID);
		btnSearch.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btn_save_assettag_pairing_tag_tab_ID);
		btnSave.setOnClickListener(this);
		btnReadTag = (Button) findViewById(R.id.btn_read_assettag_pairing_tag_tab_ID);
		btnReadTag.setOnClickListener(this);
		
	   }

	@Override
	public void onClick(View v)
	   {
		if (v == btnSearch)
		   {
			String query = "SELECT TAGSRID,TAGID,SRNO FROM TAG_PAIRING WHERE CATEGORY='99' AND CATEGORYID='99' AND TAGID LIKE '" + edtDepartment.getText().toString().trim().replace("'", "''") + "%'";
			setDataInList(query);
		   }
		else if (v == btnSave)
		   {
			System.out.println("objAct.selectedTagId::"+objActivity.selectedTagId);
			System.out.println("objAct.selectedItemId::"+objActivity.selectedItemId);
			System.out.println("objActivity.selectedAssetId::"+objActivity.selectedAssetId);
			System.out.println("objActivity.selectedAssetName::"+objActivity.selectedAssetName);
			// Saving needs both halves of the pair: a tag picked from the list and an asset id
			// above zero.
			if(objActivity.selectedTagId==null||objActivity.selectedAssetId<=0){
				Toast.makeText(getBaseContext(), "Please check wether you have selected asset and tag.", Toast.LENGTH_LONG).show();
			}
			else{
		DBHelper objDBHelper=new DBHelper(getBaseContext()); //update assettag pairing
		
		// Its return value is only logged; success of the save is judged by the TAG_PAIRING update
		// below.
		int auditColumnsAffected=objDBHelper.updateAuditMainTable("ASSET_PAIRING", "TAGID", "ASSETID", objActivity.selectedAssetId+"", objActivity.selectedTagId);
		System.out.println("columnsaffected in update ASSET_PAIRING =="+auditColumnsAffected);
		// The number getCount returns for this asset's ASSET_PAIRING row becomes the tag's new
		// CATEGORYID.
		int tagPairinfCatId=objDBHelper.getCount("SELECT CATEGORYID FROM ASSET_PAIRING WHERE ASSETID="+objActivity.selectedAssetId);
		// CATEGORY '0' takes the tag out of the '99' set, so this tab no longer lists it; the tag
		// id is quote-escaped as in the search.
		int tagUpdateCount=objDBHelper.updateTable("TAG_PAIRING", new String[]{"CATEGORY","CATEGORYID"},new String[]{"0",""+tagPairinfCatId}, "TAGID='"+objActivity.selectedTagId.replace("'", "''")+"'");
		System.out.println("tagUpdateCount::"+tagUpdateCount);
		// Only exactly one matched row counts as success; zero or several rows give the failure
		// toast and keep selectedAssetId.
		if(tagUpdateCount==1){
			String query = "SELECT TAGSRID,TAGID,SRNO FROM TAG_PAIRING WHERE CATEGORY='99' AND CATEGORYID='99' AND TAGID LIKE '" + edtDepartment.getText().toString().trim().replace("'", "''") + "%'";
			Toast.makeText(getBaseContext(), "Asset Tag Pairing Saved locally.", Toast.LENGTH_SHORT).show();
			// Clearing the asset id forces a new asset choice before the next save; the reload
			// also clears selectedTagId.
			objActivity.selectedAssetId = 0;
			setDataInList(query);
		}
		else{
			Toast.makeText(getBaseContext(), "Asset Tag Pairing Faild.", Toast.LENGTH_SHORT).show();
		}
		
			}

		}
		else if (v == btnReadTag)
		   {
			readTag();
		   }
	   }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
		// The soft-right key starts the same single read as the button; the event still goes to
		// the superclass for its default handling.
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT)
		   {
			readTag();
		   }
		return (super.onKeyDown(keyCode, event));
	  }

	static class ViewHolder
	   {
		TextView tvTagId, tvSrNo, tvtagName;

	   }
	
	
	@Override
	protected void onResume()
	   {		
		super.onResume();
		System.out.println("inside onResume of Tagtab");
		savedReaderId = PreferenceConnector.readInteger(
				getBaseContext(),
				"KEY_SAVED_RADIO_BUTTON_INDEX", 0);
		System.out.println("onClick::savedRadioIndex::" + savedReaderId);
		btnReadTag.setText("Read Tag");
	   }
	
	

	/**
	 * Clears the highlighted row and selectedTagId before loading, so a tag picked from the old
	 * list can't be saved against the new one. Each load builds a new adapter and sets it on the
	 * list view.
	 */
	public void setDataInList(String query)
	   {
		System.out.println("query in setDataInList::"+query);
		arrTagList.clear();
		selectedTagItemPosition = -1;
		objActivity.selectedTagId = null;
		DBHelper db = new DBHelper(getApplicationContext());
		arrTagList =db.getAssetDetailsForPairing(query);
		adap = new CustomAdapterForTagAssetTagPairing(arrTagList);
		listView.setAdapter(adap);
		adap.notifyDataSetChanged();
	   }

	/**
	 * No action is taken here; read tags are handled in onSingleRead.
	 */
	@Override
	public void actionOnTag(String tag)
	   {
		
	   }

	/**
	 * No action is taken here; read tags are handled in onSingleRead.
	 */
	@Override
	public void actionOnTag(String tag, float rssi)
	   {
		

	   }

	/**
	 * No action is taken here; read tags are handled in onSingleRead.
	 */
	@Override
	public void actionOnTag(String tag, String rssi, String antenna, String timeStamp)
	   {
		

	   }
	
	/**
	 * Beeps, shows the tag just read and lists it if it is still unpaired.
	 * 
	 * @param tag
	 *            , just read tag
	 */
	@Override
	public void onSingleRead(String tag)
	   {
		mp.play(mBeep, 1f, 1f, 0, 0, 1.0f);
		Toast.makeText(getBaseContext(), tag, Toast.LENGTH_SHORT).show();
		System.out.println("inside actionOnTag tagUID::"+tag);
		// Exact match on the tag just read: it is listed only while it is still in the '99' set,
		// otherwise the list comes back empty. A null tag becomes the text null, giving TAGID =
		// 'null'.
		String query = "SELECT TAGSRID,TAGID,SRNO FROM TAG_PAIRING WHERE CATEGORY='99' AND CATEGORYID='99' AND TAGID = '" + (tag == null ? null : tag.replace("'", "''")) + "'";
		setDataInList(query);

	   }

	/**
	 * Delegates to onSingleRead(String).
	 */
	@Override
	public void onSingleRead(String tag, float rssi)
	   {
		onSingleRead(tag);
	   }

	/**
	 * Delegates to onSingleRead(String).
	 */
	@Override
	public void onSingleRead(String tag, String rssi, String antenna, String timeStamp)
	   {
		onSingleRead(tag);
	   }
	
	
	/**
	 * No button label change is needed here.
	 */
	@Override
	public void changeButtonLableToStart()
   	  {
		
   	  }
	
	/**
	 * No button label change is needed here.
	 */
	@Override
	public void changeButtonLableToStop()
   	  {
		
   	  }
	
	private void readTag()
   	  {
		startSingleRead();
   	  }
	
	
	/**
	 * Adapter for the tag list; the row highlight follows selectedTagItemPosition, and clicking a
	 * row sets the tab's tag selection.
	 */
	public class CustomAdapterForTagAssetTagPairing extends BaseAdapter
	   {
		private LayoutInflater mInflater = LayoutInflater.from(getBaseContext());

		private ArrayList<AssetDetailsForAssetTagPairing> arrValues;

		public CustomAdapterForTagAssetTagPairing(ArrayList<AssetDetailsForAssetTagPairing> arrValues)
		   {
			super();
			this.arrValues = arrValues;
		   }

		@Override
		public int getCount()
		   {
			return arrValues.size();
		   }

		@Override
		public long getItemId(int position)
		   {
			
			return 0;
		   }

		@Override
		public AssetDetailsForAssetTagPairing getItem(int position)
		   {
			Log.v("inside getItem" + position, arrValues.get(position).toString());
			return (arrValues.get(position));
		   }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		   {
			ViewHolder holder;

			if (convertView == null)
			   {

				convertView = mInflater.inflate(R.layout.row_layout_for_asset_tag_pairing, null);
				holder = new ViewHolder();
				holder.tvTagId = (TextView) convertView.findViewById(R.id.tv_asset_ID_row_layout_for_asset_tag_pair_ID);
				holder.tvSrNo = (TextView) convertView.findViewById(R.id.tv_srno_row_layout_for_asset_tag_pair_ID);
				holder.tvtagName = (TextView) convertView.findViewById(R.id.tv_asset_name_row_layout_for_asset_tag_pair_ID);
				holder.tvSrNo.setVisibility(View.GONE);
				convertView.setTag(holder);
			   }
			else
			   {
				holder = (ViewHolder) convertView.getTag();
			   }

			AssetDetailsForAssetTagPairing singleUser = arrValues.get(position);

			holder.tvTagId.setText(singleUser.getAssetId());
			holder.tvtagName.setText(singleUser.getAssetName());

			// A new listener is set on every getView call because a recycled row can show another
			// position; the final position ties it to this one.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				   {
					
					selectedTagItemPosition = position;
					// The bean's id field must parse as an integer, or Integer.parseInt throws
					// NumberFormatException. selectedTagId takes the row's name field, which save
					// matches against TAG_PAIRING.TAGID.
					objActivity.selectedItemId = Integer.parseInt(arrValues.get(position).getAssetId());
					objActivity.selectedTagId = arrValues.get(position).getAssetName();
					System.out.println("selectedTagId::"+arrValues.get(position).getAssetName());
					// Redraws the list so the background code below moves the gray highlight to
					// the clicked row.
					adap.notifyDataSetChanged();
				   }
			});

			if (position == selectedTagItemPosition)
			   {
				convertView.setBackgroundColor(Color.GRAY);
			   }
			else
			   {
				convertView.setBackgroundColor(Color.WHITE);
			   }

			return convertView;
		   }

	   }
	

   }
