/*
 * Lists the vendors of the current company and lets the user add, edit and delete them against a
 * web server, keeping a local database table as the list's source. The screen opens by loading
 * vendors from the local table into the list. Add, edit and delete each POST JSON to their own
 * server path and, on a success message, call UpdateVendorFromServer. That method fetches the
 * company's full vendor list, wipes the local vendor table, inserts every returned vendor and
 * reloads the list. Every request shows a non-cancelable progress dialog that the response or
 * error path dismisses, and onDestroy cancels any request still pending.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.VendorMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity; the local DB, the list and the adapter all share the in-memory vendor list
 * below.
 */
public class Vendor extends Activity{

	/**
	 * In-memory copy of the local vendor table that the adapter reads by position; getVendorData
	 * is the only method that refills it.
	 */
	private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Vendor> VendorlistArrayList=new ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Vendor>();
	ListView list;
	/**
	 * Read once in onCreate, with -1 when the preference is missing, and sent as a string in the
	 * add, refresh and delete bodies.
	 */
	int companyID;
	/**
	 * Created at field init, so onCreate can bind it to the list before any data is loaded.
	 */
	VendorListAdapter adapter=new VendorListAdapter();
	final DBHelper db=new DBHelper(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vendor);
		// The default of -1 is sent as "-1" if no company was stored.
		companyID = PreferenceConnector.readInteger(Vendor.this, "COMPANY_ID", -1);
		list=(ListView) findViewById(R.id.list);
		// The adapter is bound before getVendorData so that its notifyDataSetChanged redraws this
		// list.
		list.setAdapter(adapter);
		getVendorData();
	}

    @Override
    protected void onDestroy() {
        // Requests are tagged either with the activity (add, edit, refresh) or with the adapter
        // (delete, where this is the adapter), so both tags are cancelled to drop every pending
        // callback once the screen is gone.
        RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
        queue.cancelAll(this);
        queue.cancelAll(adapter);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       getMenuInflater().inflate(R.menu.add_vendor, menu);
       return true;
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Only the add item is handled here; every item, handled or not, still goes on to the
    	// super call and its result is returned.
    	if (item.getItemId() == R.id.item_add_vendor) { 
    		final Dialog dialog=new Dialog(Vendor.this,android.R.style.Theme_Dialog);
    		dialog.setContentView(R.layout.edit_vendor);
    		Window dialogWindow = dialog.getWindow();
    	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    	    lp.gravity = Gravity.CENTER;
    	    // Clears just the blur bit of the window flags, leaving all other flags as they were.
    	    lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
    	    dialogWindow.setAttributes(lp);
    	    // Stretches the dialog to fill the screen instead of wrapping its content.
    	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	    
    	    Button btn_add_vendor=(Button)dialog.findViewById(R.id.btn_edit_vendor);
    	    final EditText VendorName=(EditText)dialog.findViewById(R.id.edt_vendor_name);
    	    final EditText companyName=(EditText)dialog.findViewById(R.id.edt_Company);
    	    final EditText ContactPerson=(EditText)dialog.findViewById(R.id.edt_Contact_person);
    	    final EditText ContactNo=(EditText)dialog.findViewById(R.id.edt_Contact_NO);
    	    final EditText EmailID=(EditText)dialog.findViewById(R.id.edt_emailid);
    	    final EditText Remark=(EditText)dialog.findViewById(R.id.edt_Remark);
    	    final EditText Address=(EditText)dialog.findViewById(R.id.edt_Address);
    	    
    	    // The edit_vendor layout is shared with the edit flow, so the button caption is set to
    	    // mark this as an add.
    	    btn_add_vendor.setText("Add Vendor");
    	    dialog.show();
    	    btn_add_vendor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the vendor name is required; other fields may be sent as empty strings.
					if(VendorName.getText().length()>0){
						// The dialog closes before the request starts, so a failed add means
						// typing the values again.
						dialog.dismiss();
					AddVendor(VendorName.getText().toString(),ContactPerson.getText().toString(),ContactNo.getText().toString(),EmailID.getText().toString(),Address.getText().toString(),Remark.getText().toString());

					}else{
						Toast.makeText(Vendor.this, "Please Enter Vendor Name", Toast.LENGTH_SHORT).show();
					}
				}
			});
        }
    	return super.onMenuItemSelected(featureId, item);
    }
	
	/**
	 * Sends the new vendor to the server and, when the reply message says it was saved, reloads
	 * the full list from the server; any other message is shown as a toast. No request is made
	 * when there is no network or no server IP.
	 */
	private void AddVendor(String VendorName, String ContactPerson,
			String ContactNo, String EmailID, String Address, String Remark) {
		try {
			if (UtilityMethods.checkNetworkConnection(Vendor.this)) {
				final ProgressDialog EditVendorPD = new ProgressDialog(
						Vendor.this);
				String serverIP = PreferenceConnector.readString(
						Vendor.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(
						Vendor.this, "WEB_SERVER_PORT", 8080);
				// A null or empty IP shows a toast and sends nothing.
				if (StringUtils.isNotEmpty(serverIP)) {
					EditVendorPD.setMessage("Adding Vendor");
					EditVendorPD.setIndeterminate(true);
					EditVendorPD.setCancelable(false);
					EditVendorPD.show();
					String url = "http://" + serverIP + ":" + serverPort
							+ "/EdgeWizard/op0009.2";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("vendorName",VendorName);
					jsonObject.put("contPer",ContactPerson);
					jsonObject.put("contactNo",ContactNo);
					jsonObject.put("email",EmailID);
					jsonObject.put("address",Address);
					jsonObject.put("remark",Remark);
					// companyId goes out as a string, e.g. "-1" when no company was stored.
					jsonObject.put("companyId", String.valueOf(companyID));
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response",response.toString());
									try {
										String res_msg=response.getString("resMsg");
										// Success is recognised by the exact message text, case
										// ignored; any other message is shown as given.
										if(res_msg.equalsIgnoreCase("Vendor Detail Saved")){
											EditVendorPD.dismiss();
											UpdateVendorFromServer();
										}
										else{
											EditVendorPD.dismiss();
											Toast.makeText(Vendor.this, res_msg, Toast.LENGTH_LONG).show();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									processErrorResponse(error, EditVendorPD);
								}
							}) {
						// Overrides the content type so the server reads the body as plain JSON.
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// A single attempt of 10000 ms. A timed-out POST is not sent again, so one
					// add reaches the server at most once.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							0, 1.0f));
					// Here this is the activity, matching the cancelAll(this) in onDestroy.
					jsObjRequest.setTag(this);
					// Each POST is a fresh action, so its reply is never served from the cache.
					jsObjRequest.setShouldCache(false);
					requestQueue.add(jsObjRequest);
				} else {
					Toast.makeText(Vendor.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Vendor.this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	
		
	}
 
	
	/**
	 * Replaces the in-memory list with the current rows of the local vendor table and redraws the
	 * list; clearing first keeps removed vendors from lingering.
	 */
	private void getVendorData(){
		VendorlistArrayList.clear();
		VendorlistArrayList.addAll(db.getVendor());
		adapter.notifyDataSetChanged();
	} 
	
	/**
	 * Sends changed vendor details to the server with the row's own company and vendor ids; a
	 * reply saying the details were updated triggers a full reload from the server, any other
	 * message is shown as a toast.
	 */
	private void EditVendor(String VendorName, String ContactPerson,
			String ContactNo, String EmailID, String Address, String Remark,
			int companyId, int vendorId) {
		try {
			if (UtilityMethods.checkNetworkConnection(Vendor.this)) {
				final ProgressDialog EditVendorPD = new ProgressDialog(
						Vendor.this);
				String serverIP = PreferenceConnector.readString(
						Vendor.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(
						Vendor.this, "WEB_SERVER_PORT", 8080);
				if (StringUtils.isNotEmpty(serverIP)) {
					EditVendorPD.setMessage("Editing Vendor");
					EditVendorPD.setIndeterminate(true);
					EditVendorPD.setCancelable(false);
					EditVendorPD.show();
					String url = "http://" + serverIP + ":" + serverPort
							+ "/EdgeWizard/op0009.3";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("vendorName",VendorName);
					jsonObject.put("contPer",ContactPerson);
					jsonObject.put("contactNo",ContactNo);
					jsonObject.put("email",EmailID);
					jsonObject.put("address",Address);
					jsonObject.put("remark",Remark);
					jsonObject.put("companyId", String.valueOf(companyId));
					// vendorId is sent as a JSON number here, while deleteVendor sends it as a
					// string.
					jsonObject.put("vendorId", vendorId);
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response",response.toString());
									try {
										String res_msg=response.getString("resMsg");
										if(res_msg.equalsIgnoreCase("Vendor Detail Updated")){
											EditVendorPD.dismiss();
											UpdateVendorFromServer();
										}
										else{
											EditVendorPD.dismiss();
											Toast.makeText(Vendor.this, res_msg, Toast.LENGTH_LONG).show();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									processErrorResponse(error, EditVendorPD);
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// One retry: the first try waits 10000 ms, the second 10000 + 10000 × 1.0 =
					// 20000 ms, so a slow server may receive the same edit twice.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							1, 1.0f));
					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					requestQueue.add(jsObjRequest);
				} else {
					Toast.makeText(Vendor.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Vendor.this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	
		
	}
	
	
	
/**
 * Asks the server for every vendor of companyID and, when resCode is "res0000", hands the reply to
 * insertresponseintoDB, which also dismisses the progress dialog; any other code just dismisses it
 * and leaves the local table as it was.
 */
private void UpdateVendorFromServer() {
		
		try {
			if (UtilityMethods.checkNetworkConnection(Vendor.this)) {
				final ProgressDialog DeleteVendorPD = new ProgressDialog(Vendor.this);
				String serverIP = PreferenceConnector.readString(Vendor.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(Vendor.this, "WEB_SERVER_PORT", 8080);
				if (StringUtils.isNotEmpty(serverIP)) {
					DeleteVendorPD.setMessage("Updating Vendor");
					DeleteVendorPD.setIndeterminate(true);
					DeleteVendorPD.setCancelable(false);
					DeleteVendorPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard//op0009.13";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("companyId", String.valueOf(companyID));
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response",response.toString());
									try {
										String res_code = response.getString("resCode");
										// The code is compared case-insensitively, so "RES0000"
										// also counts as success.
										if(res_code.equalsIgnoreCase("res0000")){
											
											insertresponseintoDB(response,DeleteVendorPD);
										}
										else{
											DeleteVendorPD.dismiss();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									processErrorResponse(error, DeleteVendorPD);
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Same 10000 ms then 20000 ms schedule as the edit request; a repeated fetch
					// has no side effect on the server.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					requestQueue.add(jsObjRequest);
				} else {
					Toast.makeText(Vendor.this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Vendor.this, "Network not available", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

 /**
  * Replaces the local vendor table with the reply's resData array, then dismisses the dialog and
  * redraws the list. Wiping comes before inserting so that vendors removed on the server disappear
  * locally; if resData is missing the JSONException is thrown before the wipe and the table stays
  * untouched.
  */
 private void insertresponseintoDB(JSONObject response,
			android.app.ProgressDialog Page2PD) {
		try {
			JSONArray jarray = response.getJSONArray("resData");
			DBHelper db=new DBHelper(getBaseContext());
			db.deleteValuesFromTable("vendor");
			getStringArray(jarray);
			Page2PD.dismiss();	
			getVendorData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
 
 
 /**
  * Writes each vendor object of the array into the local table through the shared db field; a null
  * array writes nothing.
  */
 public void getStringArray(JSONArray jarray){
		  String[] modelList = null;
		  if (jarray != null) { 
		     int len = jarray.length();
		     modelList = new String[len];
		     for (int i=0;i<len;i++){ 
		        try {
					  
		        	// Ten slots, one per field, in the order addVendor receives them.
		        	String[] val=new String[10];
		        	JSONObject json=jarray.getJSONObject(i);
		        	
		        	// String.valueOf turns numbers into text and a JSON null into the string
		        	// "null".
		        	val[0]=String.valueOf(json.get("vendorId"));
		        	val[1]=String.valueOf(json.get("vendorName"));
		        	val[2]=String.valueOf(json.get("contPer"));
		        	val[3]=String.valueOf(json.get("contactNo"));
		        	val[4]=String.valueOf(json.get("email"));
		        	val[5]=String.valueOf(json.get("address"));
		        	val[6]=String.valueOf(json.get("remark"));
		        	val[7]=String.valueOf(json.get("crDate"));
		        	val[8]=String.valueOf(json.get("modDate"));	   
		        	val[9]=String.valueOf(json.get("companyId"));	    
		        	String[] strArr = new String[] { val[0],val[1],val[2],val[3],val[4],val[5],val[6],val[7],val[8],val[9]};
		        	db.addVendor(strArr);
		        } catch (JSONException e) {
					e.printStackTrace();
				}
		     } 
		  } 
		   
		}
 
 
 /**
  * Shared error path for all requests: dismisses the given dialog, if any, and shows one fixed
  * message for every Volley error, so timeouts and server error statuses look the same to the
  * user.
  */
 private void processErrorResponse(VolleyError error,
			final ProgressDialog dialog) {
		try {
			if (dialog != null)
				dialog.dismiss();
			Toast.makeText(Vendor.this, "Network connection not available",
					Toast.LENGTH_SHORT).show();
			error.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws one row per vendor from the in-memory list and wires each row's edit and remove
	 * buttons.
	 */
	class VendorListAdapter extends BaseAdapter {
 
		@Override
		public int getCount() {
			return VendorlistArrayList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// holder kept in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(Vendor.this, R.layout.manufacturer_listitem, null);
				holder.srno =(TextView)convertView.findViewById(R.id.tvSrNo);
				holder.name = (TextView) convertView.findViewById(R.id.tvName);
				holder.contactPerson = (TextView) convertView.findViewById(R.id.tvContactPerson);
				holder.contactNo = (TextView) convertView.findViewById(R.id.tvContactNo);
				holder.email = (TextView) convertView.findViewById(R.id.tvEmail);
				holder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
				holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
				holder.ibEdit=(ImageButton)convertView.findViewById(R.id.ibEdit);
				holder.ibRemove=(ImageButton)convertView.findViewById(R.id.ibRemove);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Serial numbers start at 1, so position 0 shows "1".
			holder.srno.setText(""+(position+1));
			holder.name.setText(VendorlistArrayList.get(position).getVendor_nm());
			holder.contactPerson.setText(VendorlistArrayList.get(position).getContper());
			holder.contactNo.setText(VendorlistArrayList.get(position).getCont_no());
			holder.email.setText(VendorlistArrayList.get(position).getEmail());
			holder.remark.setText(VendorlistArrayList.get(position).getRemark());
			holder.address.setText(VendorlistArrayList.get(position).getAddr());
			
			// Listeners are set again on every call, so a recycled row's buttons always use the
			// position it now shows.
			holder.ibEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final Dialog dialog=new Dialog(Vendor.this,android.R.style.Theme_Dialog);
		    		dialog.setContentView(R.layout.edit_vendor);
		    		Window dialogWindow = dialog.getWindow();
		    	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    	    lp.gravity = Gravity.CENTER;
		    	    lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		    	    dialogWindow.setAttributes(lp);
		    	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    	    
		    	    Button btn_edit_vendor=(Button)dialog.findViewById(R.id.btn_edit_vendor);
		    	    final EditText VendorName=(EditText)dialog.findViewById(R.id.edt_vendor_name);
		    	    final EditText companyName=(EditText)dialog.findViewById(R.id.edt_Company);
		    	    final EditText ContactPerson=(EditText)dialog.findViewById(R.id.edt_Contact_person);
		    	    final EditText ContactNo=(EditText)dialog.findViewById(R.id.edt_Contact_NO);
		    	    final EditText EmailID=(EditText)dialog.findViewById(R.id.edt_emailid);
		    	    final EditText Remark=(EditText)dialog.findViewById(R.id.edt_Remark);
		    	    final EditText Address=(EditText)dialog.findViewById(R.id.edt_Address);
		    	    // The id is taken when the dialog opens, so the edit targets this vendor even
		    	    // if the list is reloaded before saving.
		    	    final int VendorID=VendorlistArrayList.get(position).getVendor_id();
		    	 
		    	    
		    	    dialog.show();
		    	    VendorName.setText(VendorlistArrayList.get(position).getVendor_nm());
		    	    // This field is filled with placeholder text only; its value is never sent.
		    	    companyName.setText("Add Company Name Here");
		    	    ContactPerson.setText(VendorlistArrayList.get(position).getContper());
		    	    ContactNo.setText(VendorlistArrayList.get(position).getCont_no());
		    	    EmailID.setText(VendorlistArrayList.get(position).getEmail());
		    	    Remark.setText(VendorlistArrayList.get(position).getRemark());
		    	    Address.setText(VendorlistArrayList.get(position).getAddr());
		    	    		    	    
		    	    btn_edit_vendor.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(VendorName.getText().length()>0){
								dialog.dismiss();
							// The company id comes from the vendor row, not from the companyID
							// field used by add and delete.
							EditVendor(VendorName.getText().toString(),ContactPerson.getText().toString(),ContactNo.getText().toString(),EmailID.getText().toString(),Address.getText().toString(),Remark.getText().toString(),VendorlistArrayList.get(position).getCompany_id(),VendorID);

							}else{
								Toast.makeText(Vendor.this, "Please Enter Vendor Name", Toast.LENGTH_SHORT).show();
							}
						}
					});
					
				}
				

			});
			
			holder.ibRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Vendor.this);
		            myAlertDialog.setTitle("Delete ?");
		            myAlertDialog.setMessage("Are You Sure you want to delete Vendor");
		            myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface arg0, int arg1) {
		                     // The position is looked up when OK is pressed, against the list as
		                     // it is at that moment.
		                     deleteVendor(VendorlistArrayList.get(position).getVendor_id());
		                 }});
		            myAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface arg0, int arg1) {
		                 }});
		            myAlertDialog.show(); 
				}
			});
			
			
			
			return convertView;
		}
		
/**
 * Asks the server to delete one vendor of companyID; on a "Vendor deleted" reply it shows a
 * success toast and reloads the full list from the server, otherwise it shows the server message.
 */
private void deleteVendor(int VendorID) {
	try {
		if (UtilityMethods.checkNetworkConnection(Vendor.this)) {
			final ProgressDialog DeleteVendorPD = new ProgressDialog(Vendor.this);
			String serverIP = PreferenceConnector.readString(Vendor.this, "WEB_SERVER_IP", null);
			int serverPort = PreferenceConnector.readInteger(Vendor.this, "WEB_SERVER_PORT", 8080);
			if (StringUtils.isNotEmpty(serverIP)) {
				DeleteVendorPD.setMessage("Deleting Vendor");
				DeleteVendorPD.setIndeterminate(true);
				DeleteVendorPD.setCancelable(false);
				DeleteVendorPD.show();
				String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0009.4";
				RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("vendorId",String.valueOf(VendorID));
				jsonObject.put("companyId", String.valueOf(companyID));
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								Log.d("response",response.toString());
								try {
									String res_msg=response.getString("resMsg");
									
										// The dialog is dismissed before the message is checked,
										// because both branches need it gone.
										DeleteVendorPD.dismiss();
									if(res_msg.equalsIgnoreCase("Vendor deleted")){
										Toast.makeText(Vendor.this, "Vendor Deleted Successfully", Toast.LENGTH_SHORT).show();
										UpdateVendorFromServer();

									}else{
										Toast.makeText(Vendor.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
									}
									
									

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								processErrorResponse(error, DeleteVendorPD);
							}
						}) {
					@Override
					public String getBodyContentType() {
						return "application/json";
					}
				};
				jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
				// This is the adapter, not the activity, which is why onDestroy also cancels
				// requests tagged with the adapter.
				jsObjRequest.setTag(this);
				jsObjRequest.setShouldCache(false);
				requestQueue.add(jsObjRequest);
			} else {
				Toast.makeText(Vendor.this,
						"Please Enter Correct Server IP address in Web Settings",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(Vendor.this, "Network not available", Toast.LENGTH_SHORT)
					.show();
		}
	} catch (Exception e) {
		e.printStackTrace();

	}

}	
		/**
		 * Holds a row's looked-up views so that recycled rows skip findViewById.
		 */
		class ViewHolder {	
			public TextView address;
			public TextView contactNo;
			public TextView contactPerson;
			public TextView email;
			public TextView name;
			public TextView remark;
			public TextView srno;
			public ImageButton ibEdit,ibRemove;
		}}
	

}
