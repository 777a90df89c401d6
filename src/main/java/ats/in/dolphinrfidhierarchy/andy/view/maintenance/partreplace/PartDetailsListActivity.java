package ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.PartsReplcaeItem;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the child parts of the asset the screen was opened with. Each part can be replaced, and
 * the selected parts are passed on for invoicing.
 */
public class PartDetailsListActivity extends ListActivity implements View.OnClickListener {
	
	private ProgressDialog pDialogMain;
	private PartReplaceCustomAdapter adapterAssets;
	
	ArrayList<PartsReplcaeItem> arrParts = new ArrayList<PartsReplcaeItem>();

	TextView lblParentAssetId;
	TextView lblParentAssetName;
	
	TextView tvParentAssetId;
	TextView tvParentAssetName;

	Button btnCancel;
	Button btnInvoice;
	
	PartsReplcaeItem object;
	/**
	 * This holds the row whose replacement is pending. It is set just before the replace screen
	 * starts and read when its result comes back.
	 */
	int removeIndex;
	
	String assetName,  assetId, epc;
	
	private static final int PART_REPLACE_WITH = 10;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part_replace_list);
		
		Intent intent = getIntent();
		assetName = intent.getStringExtra("ASSET_NAME");
		assetId  = intent.getStringExtra("ASSET_ID");
		epc = intent.getStringExtra("EPC");
		// This must run before the fetch, because onPostExecute writes to the parent asset text
		// views it looks up.
		initialiseUIFields();
		getAssetFamilyDetails();
	}
	
	
	private void getAssetFamilyDetails() {

		if (Util.isHavingServerDetails(getBaseContext())) {

			// The port falls back to 8070 when none is stored.
			String url = "https://"
					+ PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null)
					+ ":"
					+ PreferenceConnector.readInteger(getBaseContext(),	"LIVE_SERVER_PORT", 8070)
					+ "/ANDYLITESERVER/AssetReplacementInfo";
			
			System.out.println("URL::" + url);

			new GetAssetFamilyDetailsFromServer().execute(url, epc);
			
		} else {
			Toast.makeText(getBaseContext(), "Please Check settings.",
					Toast.LENGTH_SHORT).show();
		}
	}
		
		private void initialiseUIFields() {
			lblParentAssetId		= (TextView) this.findViewById(R.id.lbl_parent_asset_id_part_replace_list_ID);
			lblParentAssetName		= (TextView) this.findViewById(R.id.lbl_parent_asset_name_part_replace_list_ID);
			
			tvParentAssetId			= (TextView) this.findViewById(R.id.tv_parent_asset_id_part_replace_list_ID);
			tvParentAssetName		= (TextView) this.findViewById(R.id.tv_parent_asset_name_part_replace_list_ID);
			
			
			btnCancel				= (Button)this.findViewById(R.id.btn_close_part_replace_list_ID);
			btnCancel.setOnClickListener(this);
			
			btnInvoice				= (Button)this.findViewById(R.id.btn_invoice_part_replace_list_ID);
			btnInvoice.setOnClickListener(this);
			
			try {
				
				lblParentAssetId.setText(LabelProperties.getName("PARENT_ASSETS")	+ " " + LabelProperties.getName("ID"));
				lblParentAssetName.setText(LabelProperties.getName("PARENT_ASSETS")	+ " " + LabelProperties.getName("NAME"));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PART_REPLACE_WITH) {
			if (resultCode == RESULT_OK) {
				
				Bundle details = data.getExtras();
				if ((details != null) && (details.containsKey("ASSET_ID"))) {
				
					String strCost = details.getString("COST");
					
					// An empty cost becomes "0" so that Double.parseDouble in the invoice total
					// can read it.
					if (strCost.length() <= 0) {
						strCost = "0";
					} 
					
					
					PartsReplcaeItem item = new PartsReplcaeItem(						
							details.getString("ASSET_ID"), 
							details.getString("ASSET_NAME"),							
							details.getString("CATEGORY_ID"),							
							strCost, 
							details.getString("GROUP_ID"),
							details.getString("TAG_EPC"),
							false 
							);
					
					
					System.out.println("received item::" + item);
					
					// The row is replaced in place, so list order is kept. The new item starts
					// unselected because of the false argument above.
					arrParts.remove(removeIndex);
					arrParts.add(removeIndex,item);

					adapterAssets.notifyDataSetChanged();
					
				}
				
			}
		}
	}



	public class PartReplaceCustomAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public PartReplaceCustomAdapter() {
			mInflater = LayoutInflater.from(PartDetailsListActivity.this);
		}

		@Override
		public int getCount() {
			return arrParts.size();
		}

		@Override
		public PartsReplcaeItem getItem(int position) {
			return arrParts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.asset_replacement_row,	null);
				holder = new ViewHolder();
				
				holder.tvAssetName = (TextView) convertView.findViewById(R.id.tv_part_name_asset_replace_row_ID);
				holder.tvAssetId = (TextView) convertView.findViewById(R.id.tv_part_id_asset_replace_row_ID);
				holder.tvEpc = (TextView) convertView.findViewById(R.id.tv_part_replace_date_asset_replace_row_ID);
				holder.cbSelected = (CheckBox) convertView.findViewById(R.id.cb_select_part_to_update_asset_replace_row_ID);
				holder.btnReplcae = (Button)convertView.findViewById(R.id.btn_replace_asset_replace_row_ID);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PartsReplcaeItem tempObj = arrParts.get(position);
			
			// Rows are recycled, so the listener is attached again on every bind to point at this
			// position's item.
			holder.cbSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vwid) {

					// keep the part's selection in step with the check box
					if (((CheckBox) vwid).isChecked()) {
						tempObj.setSelected(true);
					} else {
						tempObj.setSelected(false);
					}

					adapterAssets.notifyDataSetChanged();

				}
			});
			holder.cbSelected.setTag(position);
			// setChecked does not fire an OnClickListener, so restoring the box state here leaves
			// the item unchanged.
			holder.cbSelected.setChecked(tempObj.isSelected());

			holder.tvAssetId.setText(arrParts.get(position).getAssetId());
			holder.tvAssetName.setText(arrParts.get(position).getAssetName());
			holder.tvEpc.setText(arrParts.get(position).getTagId());

			// This highlights the part whose tag equals the EPC passed in. epc must therefore be
			// non-null.
			if (epc.equals(arrParts.get(position).getTagId())) {
				convertView.setBackgroundColor(Color.parseColor("#ffffcc"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));	
			}


			holder.btnReplcae.setOnClickListener(new View.OnClickListener() {
				
				private int pos = position;
				
				@Override
				public void onClick(View vwid) {
									
									Intent intent = new Intent(PartDetailsListActivity.this, PartReplaceWithActivity.class);
							
									intent.putExtra("ASSET_ID", arrParts.get(pos).getAssetId());
									intent.putExtra("ASSET_NAME", arrParts.get(pos).getAssetName());
									intent.putExtra("COST", arrParts.get(pos).getCost());
									intent.putExtra("TAG_EPC", arrParts.get(pos).getTagId());
									intent.putExtra("CATEGORY_ID", arrParts.get(pos).getCategoryId());
									intent.putExtra("GROUP_ID", arrParts.get(pos).getGroupMasterId());					
									
									// The position is stored before the launch so that
									// onActivityResult replaces this row.
									removeIndex = pos;
									startActivityForResult(intent, PART_REPLACE_WITH);
				}
			});
			
			return convertView;
		}
	}
	
	static class ViewHolder {
		TextView tvAssetName;
		TextView tvAssetId;
		TextView tvEpc;
		CheckBox cbSelected;
		Button btnReplcae;
	}

	@Override
	public void onClick(View v) {
		
		if (v == btnCancel) {
			finish();
		} else if(v == btnInvoice) {
			
			// Only checked parts are counted. With nothing checked, the invoice screen still opens
			// with an empty list and a total of 0.
			int checkedCount = 0;
			double dTotalCost = 0;
			
			
			ArrayList<PartsReplcaeItem> partsArray = new ArrayList<PartsReplcaeItem>();
			
			for( PartsReplcaeItem partItem: arrParts){
			      if (partItem.isSelected()) {
			    	  partsArray.add(partItem);
			    	  checkedCount++;	
			    	  
			    	  // Costs are summed as doubles, for example "120.5" and "0" give 120.5. An
			    	  // empty cost becomes "0", as for a replaced part, so that the invoice screen
			    	  // can read it; any other cost that is not numeric throws
			    	  // NumberFormatException here.
			    	  if (partItem.getCost().length() <= 0) {
			    		  partItem.setCost("0");
			    	  }
			    	  dTotalCost = dTotalCost + Double.parseDouble(partItem.getCost()); 
			      }
			}
			
			Bundle bundle = new Bundle();
			
			
			System.out.println("checkCount for invoice::" + checkedCount);
			System.out.println("selected assets to print::" + partsArray);
			
			Intent intent = new Intent(PartDetailsListActivity.this, InvoiceDisplayActivity.class);
			// These keys must match the ones the invoice screen reads.
			bundle.putParcelableArrayList("myarraylist", partsArray);
			intent.putExtras(bundle);
			intent.putExtra("PART_TOTAL_COST",dTotalCost);
			intent.putExtra("PARENT_ASSET_ID",assetId);
			startActivity(intent);
			
		}
		
	}
	

	class GetAssetFamilyDetailsFromServer extends AsyncTask<String, String, String> {
		String errorString;
		Date startTime;
		Date endTime;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			startTime = new Date();

			pDialogMain = new ProgressDialog(PartDetailsListActivity.this);
			pDialogMain
					.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... args) {
			System.out.println("inside doInBackground");
			String url = args[0];
			// The EPC is trimmed before sending, so stray spaces around the tag do not reach the
			// server.
			String epcCode = args[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::" + url + ":::" + epcCode);

			try {

				// Names are paired with values by position: IMEI, PASSWORD, USER_NAME, then the
				// EPC under "getFamilyAsset". Keep both lists in the same order.
				String paramsArray[] = { "IMEI",
						"PASSWORD", "USER_NAME",
						"getFamilyAsset"
						};
				ArrayList<String> paramValues = new ArrayList<String>();
				System.out.println("IMEI::" + Parameters.IMEI
						+ "  USER_NAME::"
						+ Parameters.USER_NAME
						);

				paramValues.add(Parameters.IMEI);
				paramValues.add(Parameters.PASSWORD);
				paramValues.add(Parameters.USER_NAME);
				paramValues.add(epcCode);
				
				String strData = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(
						url, paramValues, paramsArray,
						getBaseContext()
						));

				JSONObject jsonObject = new JSONObject(strData);
				System.out.println("received json::" + jsonObject);
				
				// getting PARENT object
				JSONObject json = (JSONObject) jsonObject.get("PARENT_ASSET");
				
				// object is written on the background thread. It is read in onPostExecute only
				// when no error was recorded.
				object = new PartsReplcaeItem(
						json.getString("ASSETID"),
						json.getString("ASSETNM"),
						json.getString("CATEGORYID"), 						
						json.getString("COST"), 						
						json.getString("GROUP_MASTER_ID"),
						json.getString("TAGID"), 
						false
						);

				JSONArray childArray = jsonObject.getJSONArray("CHILD_ASSET");
				
				int arrayLength = childArray.length();
				
				for (int i = 0; i < arrayLength; i++) {
									
					// getting Child object
					JSONObject jsonChild = childArray.getJSONObject(i);
					
					
					//adding item to array to display
					PartsReplcaeItem elementItem = new PartsReplcaeItem(
							jsonChild.getString("ASSETID"),
							jsonChild.getString("ASSETNM"),
							jsonChild.getString("CATEGORYID"), 						
							jsonChild.getString("COST"), 						
							jsonChild.getString("GROUP_MASTER_ID"),
							jsonChild.getString("TAGID"), 
							false
							);
					
					
					// Parts are added before any adapter exists. If parsing fails partway, the
					// rows already added stay in arrParts, but no list is shown.
					arrParts.add(elementItem);
					
				}
					
				System.out.println("parts inserted in array");
				
			} catch (JSONException e) {
				errorString = "JSON Exception.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			// The result is always null. Success or failure is signalled only through errorString.
			return null;
		}


		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// On error no adapter is set, so the list stays empty and the parent fields stay
			// blank.
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG)
						.show();
			} else {
				
				tvParentAssetName.setText(object.getAssetName());
				tvParentAssetId.setText(object.getAssetId());
				adapterAssets = new PartReplaceCustomAdapter();
				setListAdapter(adapterAssets);
			}
			// dismiss the dialog after done
			pDialogMain.dismiss();
		}
	}

}
