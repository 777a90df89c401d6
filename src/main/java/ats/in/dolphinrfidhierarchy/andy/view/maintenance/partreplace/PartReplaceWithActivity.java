/*
 * Lets the user swap an asset for another one identified by an RFID tag. The old asset's values
 * arrive as intent extras and are shown at once. The user reads or types a tag, fetches that tag's
 * asset from the live server, then sends a replacement request to the same server endpoint. The
 * two AsyncTasks share the activity's object field and progress dialog: the details task writes
 * object, and the Replace button and replace task read it. When the server reports success, the
 * new asset's details go back to the caller as the activity result.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.PartsReplcaeItem;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class PartReplaceWithActivity extends BaseListActivity implements View.OnClickListener {
	/**
	 * Old asset values copied from the launching intent; assetId, categoryId and groupId form the
	 * old side of the replacement request.
	 */
	String assetName,assetId,epc,cost,categoryId, groupId;
	Button btnReadTag,btnGetTegDetails,btnReplace;
	EditText edtTagId;
	TextView tvAssetName,tvAssetId,tvCost,tvNewAssetName,tvNewAssetId,tvNewCost;
	/**
	 * New asset from the last successful details fetch; it is null before any fetch, while a fetch
	 * runs and after a failed one.
	 */
	PartsReplcaeItem object;
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a fresh non-cancelable dialog,
	 * which blocks further clicks until onPostExecute dismisses it.
	 */
	private ProgressDialog pDialogMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_replace_with);
		// A missing extra leaves its field null, so its text view shows nothing and JSONObject.put
		// drops that key from the request.
		Intent intent = getIntent();
		assetName=intent.getStringExtra("ASSET_NAME");
		assetId=intent.getStringExtra("ASSET_ID");
		epc=intent.getStringExtra("TAG_EPC");
		cost=intent.getStringExtra("COST");
		categoryId=intent.getStringExtra("CATEGORY_ID");
		groupId=intent.getStringExtra("GROUP_ID");
		System.out.println("assetName::"+assetName+"  assetId::"+assetId+"   ");
		initialiseUIFields();

	}

	private void initialiseUIFields() {
		tvAssetId=(TextView) findViewById(R.id.tv_asset_id_part_replace_with_ID);
		tvAssetName=(TextView)findViewById(R.id.tv_asset_name_part_replace_with_ID);
		tvCost=(TextView)findViewById(R.id.tv_cost_part_replace_with_ID);

		tvNewAssetId=(TextView) findViewById(R.id.tv_new_asset_id_part_replace_with_ID);
		tvNewAssetName=(TextView)findViewById(R.id.tv_new_asset_name_part_replace_with_ID);
		tvNewCost=(TextView)findViewById(R.id.tv_new_cost_part_replace_with_ID);

		edtTagId=(EditText) findViewById(R.id.edt_read_tag_id_part_replace_with_ID);

		btnReadTag=(Button)findViewById(R.id.btn_read_tag_part_replace_with_ID);
		btnReadTag.setOnClickListener(this);
		btnGetTegDetails=(Button)findViewById(R.id.btn_get_tag_details_from_server_part_replace_with_ID);
		btnGetTegDetails.setOnClickListener(this);
		btnReplace=(Button)findViewById(R.id.btn_replace_part_replace_with_ID);
		btnReplace.setOnClickListener(this);

		tvAssetId.setText(assetId);
		tvAssetName.setText(assetName);
		tvCost.setText(cost);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		return true;
	}
	
	/*
	 * this method is overrided to start the next activity on menu selection.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the reader-selection item is handled here; every item is still passed to the
		// superclass afterwards.
		if (item.getItemId()==R.id.item_select_reader) {
			Intent intent=new Intent(this,ReaderSelectionActiity.class);
			startActivity(intent);
		} 
		return super.onMenuItemSelected(featureId, item);
	}


	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity against the fields set in initialiseUIFields.
		if (v==btnGetTegDetails) {
			getTagDetailsFromServer();
		}else if (v==btnReadTag) {
			startSingleRead();
		}else if (v==btnReplace) {
			// object is only assigned by GetNewTagDetailsFromServer, so Replace does nothing until
			// the latest details fetch has succeeded.
			if (object!=null) {
				// The new side comes from object and is trimmed, while the old side is sent
				// exactly as received in the intent.
				JSONObject obj = new JSONObject();
				try {
					obj.put("OLD_ASSET_ID", assetId);
					obj.put("OLD_CATEGORY_ID", categoryId);
					obj.put("NEW_ASSET_ID", object.getAssetId().toString().trim());
					obj.put("NEW_CATEGORY_ID", object.getCategoryId().toString().trim());
					obj.put("GROUP_ID", groupId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("obj::"+obj);
				String readOnlypartsReplaceItemJSONStringUrlEncoded ="";
				// The plain JSON text becomes the value of the replaceTheseAssets parameter in the
				// task.
				readOnlypartsReplaceItemJSONStringUrlEncoded=obj.toString();
				if (Util.isHavingServerDetails(PartReplaceWithActivity.this)) {
					String urlToPost="https://"+PreferenceConnector.readString(PartReplaceWithActivity.this, "LIVE_SERVER_IP",null)
							+":"+
							PreferenceConnector.readInteger(PartReplaceWithActivity.this, "LIVE_SERVER_PORT",8070)+"/ANDYLITESERVER/AssetReplacementInfo";
					System.out.println("URL::"+urlToPost);	
					new ReplaceThePartWithGiverAsset().execute(urlToPost,readOnlypartsReplaceItemJSONStringUrlEncoded);
				}else {
					Toast.makeText(PartReplaceWithActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getBaseContext(), "Please collect new asset details first.",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * this method asks the server for the details of the asset whose tag was read
	 */
	private void getTagDetailsFromServer() {
		// The tag text is trimmed before this check and again before sending, so a whitespace-only
		// entry counts as no tag.
		if (edtTagId.getText().toString().trim().length()>0) {
			if (Util.isHavingServerDetails(PartReplaceWithActivity.this)) {
				String urlToPost="https://"+PreferenceConnector.readString(PartReplaceWithActivity.this, "LIVE_SERVER_IP",null)
						+":"+
						PreferenceConnector.readInteger(PartReplaceWithActivity.this, "LIVE_SERVER_PORT",8070)+"/ANDYLITESERVER/AssetReplacementInfo";
				System.out.println("URL::"+urlToPost);
				// Clearing the views and object before the request means a failed fetch cannot
				// leave an earlier asset for Replace to submit.
				clearFields();
				object=null;
				new GetNewTagDetailsFromServer().execute(urlToPost,edtTagId.getText().toString().trim());
			}else {
				Toast.makeText(PartReplaceWithActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(PartReplaceWithActivity.this, "Please read tag First.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the new-asset views are cleared; the old asset's values stay on screen.
	 */
	private void clearFields() {
		tvNewAssetId.setText("");
		tvNewAssetName.setText("");
		tvNewCost.setText("");
	}

	/**
	 * Continuous-read callbacks do nothing here; this screen fills the tag field only from single
	 * reads.
	 */
	@Override
	public void actionOnTag(String tagId) {
	}

	@Override
	public void changeButtonLableToStart() {
	}
	
	@Override
	public void onSingleRead(String tagId) {
		// The beep confirms the read; the tag then lands in the editable field, where the user can
		// still change it before fetching details.
		mp.play(mBeep, 1, 1, 0, 0, (float) 1);
		System.out.println("received tagid::"+tagId);
		edtTagId.setText(tagId);
	}

	/**
	 * Posts the replacement JSON, with args[0] as the URL and args[1] as the JSON text;
	 * doInBackground returns null, so results travel through response and errorString.
	 */
	class ReplaceThePartWithGiverAsset extends AsyncTask<String, String, String> {
		String response=null,errorString;
		Date startTime,endTime;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// errorString decides which branch onPostExecute takes, so it starts null for each
			// run.
			errorString=null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(
					PartReplaceWithActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);;
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... args) {
			System.out.println("inside doInBackground");
			String epcFromHex=args[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::"+args[0]+":::"+epc);
			// SocketTimeoutException, HttpHostConnectException, UnsupportedEncodingException and
			// ClientProtocolException are all IOException subclasses, so their catches must stay
			// ahead of the IOException catch to keep their own messages.
			try {
				// paramList is filled in the same order as these names: IMEI, PASSWORD, USER_NAME,
				// then the payload under the operation name.
				String[]paramNames={"IMEI","PASSWORD","USER_NAME","replaceTheseAssets"};
				ArrayList<String> paramList=new ArrayList<String>();
				System.out.println("IMEI::"+(Parameters.IMEI)+"  USER_NAME::"+(Parameters.USER_NAME));
				paramList.add(Parameters.IMEI);
				paramList.add(Parameters.PASSWORD);
				paramList.add(Parameters.USER_NAME);
				paramList.add(epcFromHex);

				String result = String.valueOf(ServerHttpConnction
						.getInstance().getDataFromUrl(args[0], paramList, paramNames, getBaseContext()));
				JSONObject json = new JSONObject(result);
				System.out.println("received json::"+json);
				// A reply without RESPONSE throws JSONException here, so the user sees "JSON
				// Exception." instead of a server message.
				response=json.getString("RESPONSE");
				System.out.println("parts inserted in ");
			} catch (JSONException ex) {
				errorString="JSON Exception.";
				ex.printStackTrace();
			}catch (HttpHostConnectException e) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			}catch(UnsupportedEncodingException e1) {
				errorString=e1.getMessage();
				e1.printStackTrace();
			}catch (SocketTimeoutException e3) {
				errorString="Request time out. Please try again.";
			}catch (ClientProtocolException e2) {
				errorString=e2.getMessage();
				e2.printStackTrace();
			}catch (IOException e2) {
				errorString=e2.getMessage();
				e2.printStackTrace();
			}catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String strFromDoInBg) {
			super.onPostExecute(strFromDoInBg);
			if (errorString!=null) {
				Toast.makeText(getBaseContext(),errorString, Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(getBaseContext(), response, Toast.LENGTH_LONG).show();
				// Success is matched as a case-sensitive substring; any other reply is only shown
				// as a toast and the screen stays open for another attempt.
				if (response!=null && response.contains("Success")) {
					// The launching intent is reused, so extras not overwritten here pass back
					// unchanged; the keys match those read in onCreate, letting the caller take
					// the new asset as the current one.
					Intent intent = getIntent();
					intent.putExtra("ASSET_ID", object.getAssetId());
					intent.putExtra("ASSET_NAME", object.getAssetName());
					intent.putExtra("COST", object.getCost());
					intent.putExtra("TAG_EPC", object.getTagId());
					intent.putExtra("CATEGORY_ID", object.getCategoryId());
					intent.putExtra("GROUP_ID", object.getGroupMasterId());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			// Dismissed on both branches, which lets the screen take clicks again.
			pDialogMain.dismiss();
		}

	}
	/**
	 * Fetches the asset bound to a tag: args[1] is the tag ID, sent as the getNewAssetDetails
	 * parameter, and the parsed asset is stored in object.
	 */
	class GetNewTagDetailsFromServer extends AsyncTask<String, String, String> {
		String errorString;
		Date startTime,endTime;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString=null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(
					PartReplaceWithActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);;
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... args) {
			System.out.println("inside doInBackground");
			String epcFromHex=args[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::"+args[0]+":::"+epcFromHex);
			try {
				String[]paramNames={"IMEI","PASSWORD","USER_NAME","getNewAssetDetails"};
				ArrayList<String> paramList=new ArrayList<String>();
				System.out.println("IMEI::"+(Parameters.IMEI)+"  USER_NAME::"+(Parameters.USER_NAME));
				paramList.add(Parameters.IMEI);
				paramList.add(Parameters.PASSWORD);
				paramList.add(Parameters.USER_NAME);
				paramList.add(epcFromHex);
				
				String result = String.valueOf(ServerHttpConnction
						.getInstance().getDataFromUrl(args[0], paramList, paramNames, getBaseContext()));
				JSONObject json = new JSONObject(result);
				System.out.println("received json::"+json);
				// NEW_ASSET must be a nested object: a missing key throws JSONException, and a
				// value of another type throws ClassCastException, which the last catch reports
				// with its message.
				JSONObject newJSon = (JSONObject) json.get("NEW_ASSET");
				// All six getString calls run before the assignment, so a missing field leaves
				// object null rather than half-filled.
				object=new PartsReplcaeItem(newJSon.getString("ASSETID"),
						newJSon.getString("ASSETNM"), newJSon.getString("CATEGORYID"), 
						newJSon.getString("COST"), newJSon.getString("GROUP_MASTER_ID"), 
						newJSon.getString("TAGID"), false);
				System.out.println("parts inserted in ");
			} catch (JSONException ex) {
				errorString="JSON Exception.";
				ex.printStackTrace();
			}catch (HttpHostConnectException e) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			}catch(UnsupportedEncodingException e1) {
				errorString=e1.getMessage();
				e1.printStackTrace();
			}catch (SocketTimeoutException e3) {
				errorString="Request time out. Please try again.";
			}catch (ClientProtocolException e2) {
				errorString=e2.getMessage();
				e2.printStackTrace();
			}catch (IOException e2) {
				errorString=e2.getMessage();
				e2.printStackTrace();
			}catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String strFromDoInBg) {
			super.onPostExecute(strFromDoInBg);
			if (errorString!=null) {
				Toast.makeText(getBaseContext(),errorString, Toast.LENGTH_LONG).show();
			}else {
				// Runs on the UI thread after doInBackground has finished, so the views show the
				// object written there.
				tvNewAssetName.setText(object.getAssetName());
				tvNewAssetId.setText(object.getAssetId());
				tvNewCost.setText(object.getCost());
			}
			pDialogMain.dismiss();
		}

	}
	/**
	 * The RSSI value is dropped; each single-read overload passes only the tag ID on.
	 */
	@Override
	public void onSingleRead(String tagId, float rssi) {
		onSingleRead(tagId);
	}

	@Override
	public void changeButtonLableToStop() {
		
	}

	@Override
	public void actionOnTag(String tagId, String tidData, String rssi,
			String phase) {
		
	}

	/**
	 * TID, RSSI and phase are ignored; only the tag ID reaches the text field.
	 */
	@Override
	public void onSingleRead(String tagId, String tidData, String rssi,
			String phase) {
		onSingleRead(tagId);
	}

	@Override
	public void actionOnTag(String tagId, float rssi) {
		
	}

}
