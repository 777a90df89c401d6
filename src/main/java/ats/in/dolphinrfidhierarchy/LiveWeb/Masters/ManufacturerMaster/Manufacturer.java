/*
 * Lets the user list, add, edit and delete manufacturer records for the company id stored in
 * preferences. The list is drawn from the local manufacture table: getManufacturerData copies
 * DBHelper rows into the shared list and refreshes the adapter. Add, edit and delete each POST
 * JSON to the configured web server. On the expected success message, UpdateManufacturerFromServer
 * fetches the full list, insertresponseintoDB clears the table, getStringArray refills it row by
 * row, and the list is reloaded. Request errors go to processErrorResponse, and onDestroy cancels
 * pending requests by tag.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.ManufacturerMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import ats.in.dolphinrfidhierarchy.andy.bean.Manufacture;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manufacturer extends Activity {

	
	
	  ListView list;
	  /**
	   * Read once in onCreate, and -1 when COMPANY_ID was never stored. Add, delete and fetch send
	   * it as a string.
	   */
	  int companyID;
	  /**
	   * Backing list read directly by the adapter. getManufacturerData clears and refills it in
	   * place, so the adapter keeps the same list object.
	   */
	  private ArrayList<Manufacture> ManufacturerlistArrayList=new ArrayList<Manufacture>();
      /**
       * Created with the activity so onCreate can bind it, and so onDestroy can use it as a cancel
       * tag for delete requests.
       */
      ManufacturerListAdapter adapter=new ManufacturerListAdapter();
      /**
       * Built with the activity as context. getManufacturerData and getStringArray use it, while
       * insertresponseintoDB makes its own helper for the table wipe.
       */
      final DBHelper db = new DBHelper(this);
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manufacturer);
		companyID = PreferenceConnector.readInteger(Manufacturer.this, "COMPANY_ID", -1);
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(adapter);
		// Opening the screen shows only what the local table already holds. The server is asked
		// for the list only after a successful add, edit or delete.
		getManufacturerData();
	}
	
	
	@Override
	protected void onDestroy() {
		// Add, edit and fetch requests are tagged with the activity, and delete requests with the
		// adapter, so both tags are cancelled. Volley does not deliver callbacks for cancelled
		// requests, so pending ones cannot reach dialogs or toasts of a destroyed activity.
		RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
		queue.cancelAll(this);
		queue.cancelAll(adapter);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_manufacturer, menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		// Only the add item opens a dialog. Every item, including this one, is still passed on to
		// super.
		if (item.getItemId() == R.id.item_add_manufacturer) {
			final Dialog dialog =new Dialog(Manufacturer.this, android.R.style.Theme_Dialog);
			dialog.setContentView(R.layout.edit_manufacturer);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.gravity = Gravity.CENTER;
			// Centres the window and clears the blur-behind flag. setLayout then stretches the
			// dialog to fill the screen.
			lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			dialogWindow.setAttributes(lp);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			Button btnAddManufacturer	 = (Button)dialog.findViewById(R.id.btn_edit_Manufacturer);
			final EditText ManufacturerName = (EditText)dialog.findViewById(R.id.edt_manufacturer_name);
			final EditText Company = (EditText)dialog.findViewById(R.id.edt_Company);
			final EditText ContactPerson = (EditText)dialog.findViewById(R.id.edt_Contact_person);
			final EditText ContactNo = (EditText)dialog.findViewById(R.id.edt_Contact_NO);
			final EditText EmailID = (EditText)dialog.findViewById(R.id.edt_emailid);
			final EditText Remark = (EditText)dialog.findViewById(R.id.edt_Remark);
			final EditText Address = (EditText)dialog.findViewById(R.id.edt_Address);
			// The edit layout is reused for adding, so the button label is set here.
			btnAddManufacturer.setText("Add Manufacturer");
			dialog.show();
			
			btnAddManufacturer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The name is the only required field. Empty contact, number, email, address
					// or remark fields are sent as empty strings.
					if(ManufacturerName.getText().length()>0)
					{
						dialog.dismiss();
						// The input dialog closes first, and AddManufacturer then shows its own
						// progress dialog while the request runs.
						AddManufacturer(ManufacturerName.getText().toString(), ContactPerson.getText().toString(), ContactNo.getText().toString(), EmailID.getText().toString(), Address.getText().toString(), Remark.getText().toString());
					}
					else
					{
						Toast.makeText(Manufacturer.this, "Please Enter Manufacturer Name", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Posts a new manufacturer under the stored companyID. Guards run in order: network check,
	 * then a non-empty WEB_SERVER_IP. Each failed guard shows a short toast and sends nothing. Any
	 * exception while building the JSON is printed and dropped.
	 */
	private void AddManufacturer(String name ,String contactPerson ,String contactno ,String emailid ,String address, String remark)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(Manufacturer.this)) {
				final ProgressDialog EditManufacturerPD = new ProgressDialog(this);
			     String serverIpAddress = PreferenceConnector.readString(this, "WEB_SERVER_IP",null);
			     // The port falls back to 8080 when none is stored. The add, edit, delete and
			     // fetch calls differ only in the last path segment and the body.
			     int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);

			     if (StringUtils.isNotEmpty(serverIpAddress)) {
			    	 
			    	 EditManufacturerPD.setMessage("Adding Manufacturer");
			    	 EditManufacturerPD.setIndeterminate(true);
			    	 EditManufacturerPD.setCancelable(false);
			      EditManufacturerPD.show();
			     String serverUrl = "http://" + serverIpAddress + ":" + serverPort + "/EdgeWizard/op0011.2";
				 RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
				 JSONObject jsonObj = new JSONObject();
				 jsonObj.put("manufactureNm", name);
				 jsonObj.put("contPer", contactPerson);
				 jsonObj.put("contactNo", contactno);
				 jsonObj.put("email", emailid);
				 jsonObj.put("address", address);
				 jsonObj.put("remark", remark);
				 // For example, an id of 12 is sent as "12", and as "-1" when no id was stored.
				 jsonObj.put("companyId", String.valueOf(companyID));


				 JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, serverUrl,
			                jsonObj, new Response.Listener<JSONObject>() {
			                    @Override
			                    public void onResponse(JSONObject response) {
			                      
			                        System.out.println(response);
			                        Log.d("response", response.toString());
			                        try
			        				{
			                        	String responseString=response.getString("resMsg");
				                        // Success is recognised only by this exact message,
				                        // ignoring case. Any other message is shown as a long
				                        // toast.
				                        if(responseString.equalsIgnoreCase("Added Successfully"))
				                        {
				                        	EditManufacturerPD.dismiss();
				                        	// On success the whole list is fetched again rather
				                        	// than inserting the row locally. The new row's id and
				                        	// dates therefore come from the server.
				                        	UpdateManufacturerFromServer();
				                        }
				                        else
				                        {
				                        	EditManufacturerPD.dismiss();
				                        	Toast.makeText(Manufacturer.this, responseString, Toast.LENGTH_LONG).show();
				                        }
			        				}
			        				catch (JSONException e) 
					                {
						                e.printStackTrace();
					    	
					                }
			                       

			                    }
			                }, new Response.ErrorListener() {
			                    @Override
			                    public void onErrorResponse(VolleyError error) {

			                        processErrorResponse(error, EditManufacturerPD);

			                    }
			                }) {

			            @Override
			            public String getBodyContentType() {
			                // Volley's JSON requests otherwise declare "application/json;
			                // charset=utf-8". This override sends the bare type.
			                return "application/json";
			            }
			        };

				  // The timeout is 10000 ms with no retry, so a POST that times out reaches the
				  // server at most once.
				  jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				                10000, 0, 1.0f));
				  // Tagged with the activity so onDestroy can cancel it. Caching is off, so a
				  // response is never served from Volley's cache.
				  jsObjRequest.setTag(this);
				  jsObjRequest.setShouldCache(false);
				  requestQueue.add(jsObjRequest);
			
			     }
			     else 
					{
						Toast.makeText(Manufacturer.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}
			}
			else
			{
				Toast.makeText(Manufacturer.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adapter over ManufacturerlistArrayList. Its count follows the list size, and each row gets
	 * edit and delete buttons that act on that row's position.
	 */
	class ManufacturerListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
		
			return ManufacturerlistArrayList.size();
		}

		@Override
		public Object getItem(int paramInt) {
			
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			
			return 0;
		}

		/**
		 * Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs only when
		 * a row is first inflated.
		 */
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			 if(arg1 == null)
		        {
		            holder = new ViewHolder();
		            arg1 = View.inflate(Manufacturer.this, R.layout.manufacturer_listitem, null);
		            
		            holder.srno = (TextView)arg1.findViewById(R.id.tvSrNo);
		            holder.name = (TextView)arg1.findViewById(R.id.tvName);
		            holder.contactPerson = (TextView)arg1.findViewById(R.id.tvContactPerson);
		            holder.contactNo = (TextView)arg1.findViewById(R.id.tvContactNo);
		            holder.email = (TextView)arg1.findViewById(R.id.tvEmail);
					holder.remark = (TextView)arg1.findViewById(R.id.tvRemark);
					holder.address = (TextView)arg1.findViewById(R.id.tvAddress);
		            holder.ibEdit = (ImageButton)arg1.findViewById(R.id.ibEdit);
		            holder.ibRemove = (ImageButton)arg1.findViewById(R.id.ibRemove);
		           
		            
		            arg1.setTag(holder);
		        }
		        else
		        {
		            holder = (ViewHolder)arg1.getTag();   
		        }
		        // The serial number is one-based: position 0 shows 1, and position 4 shows 5.
		        holder.srno.setText((position+1)+"");
		        holder.name.setText((ManufacturerlistArrayList.get(position).getManufacture_nm()));
		        holder.contactPerson.setText((ManufacturerlistArrayList.get(position).getContper()));
				holder.contactNo.setText((ManufacturerlistArrayList.get(position).getCont_no())); 
				holder.email.setText((ManufacturerlistArrayList.get(position).getEmail()));
				holder.remark.setText((ManufacturerlistArrayList.get(position).getRemark()));
				holder.address.setText((ManufacturerlistArrayList.get(position).getAddr()));
		       
		        // Listeners are set on every bind, not only on inflate, because a recycled row
		        // must act on its new position.
		        holder.ibEdit.setOnClickListener(new OnClickListener() 
		           {
		               
					@Override
					public void onClick(View v) {
						final Dialog dialog =new Dialog(Manufacturer.this, android.R.style.Theme_Dialog);
						dialog.setContentView(R.layout.edit_manufacturer);
						Window dialogWindow = dialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();

						lp.gravity = Gravity.CENTER;
						lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
						dialogWindow.setAttributes(lp);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						Button btnEditManufacturer	 = (Button)dialog.findViewById(R.id.btn_edit_Manufacturer);
						final EditText ManufacturerName = (EditText)dialog.findViewById(R.id.edt_manufacturer_name);
						final EditText Company = (EditText)dialog.findViewById(R.id.edt_Company);
						final EditText ContactPerson = (EditText)dialog.findViewById(R.id.edt_Contact_person);
						final EditText ContactNo = (EditText)dialog.findViewById(R.id.edt_Contact_NO);
						final EditText EmailID = (EditText)dialog.findViewById(R.id.edt_emailid);

						final EditText Address = (EditText)dialog.findViewById(R.id.edt_Address);
						final EditText Remark = (EditText)dialog.findViewById(R.id.edt_Remark);
						
						// The manufacturer id is captured when the dialog opens. The company id is
						// read from the list again when Save is pressed.
						final int ManufacturerID=ManufacturerlistArrayList.get(position).getManufacture_id();
						
						dialog.show();
						ManufacturerName.setText(ManufacturerlistArrayList.get(position).getManufacture_nm());
						Company.setText("Add Company Name Here");
						ContactPerson.setText(ManufacturerlistArrayList.get(position).getContper());
						ContactNo.setText(ManufacturerlistArrayList.get(position).getCont_no());
						EmailID.setText(ManufacturerlistArrayList.get(position).getEmail());
						Remark.setText(ManufacturerlistArrayList.get(position).getRemark());
						Address.setText(ManufacturerlistArrayList.get(position).getAddr());
						
						btnEditManufacturer.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(ManufacturerName.getText().length()>0)
								{
									dialog.dismiss();
									// Edit sends the row's own company id, not the stored
									// companyID that add, delete and fetch use.
									EditManufacturer(ManufacturerName.getText().toString(), ContactPerson.getText().toString(), ContactNo.getText().toString(), EmailID.getText().toString(), Address.getText().toString(), Remark.getText().toString(),ManufacturerlistArrayList.get(position).getCompany_id(), ManufacturerID);
								}
								else
								{
									Toast.makeText(Manufacturer.this, "Please Enter Manufacturer Name", Toast.LENGTH_SHORT).show();
								}
								
								
							}
						});
						
	
						
					}
		           });
		        holder.ibRemove.setOnClickListener(new OnClickListener() 
		           {
		               
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(Manufacturer.this);

						builder.setTitle("Delete ?");
						builder.setMessage("Are You Sure you want to delete Manufacturer");

						// Add the buttons
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   // Runs only on Ok, and Cancel just closes the dialog. The
						        	   // id is read from the list by position at click time.
						        	   deleteManufacturer(ManufacturerlistArrayList.get(position).getManufacture_id());
						               // User clicked OK button
						           }
						       });
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						               // User cancelled the dialog
						           }
						       });
						
						builder.show();
						
					}
		        });
			
			return arg1;
		
	}
		/**
		 * Follows the same guard order as AddManufacturer. The body carries only the manufacturer
		 * id and the stored company id, both as strings.
		 */
		private void deleteManufacturer(int manufacturerId)
		{
			try
			{
				if (UtilityMethods.checkNetworkConnection(Manufacturer.this)) {
					final ProgressDialog DeleteManufacturerPD = new ProgressDialog(Manufacturer.this);
				     String serverIpAddress = PreferenceConnector.readString(Manufacturer.this, "WEB_SERVER_IP",null);
				     int serverPort = PreferenceConnector.readInteger(Manufacturer.this, "WEB_SERVER_PORT", 8080);

				     if (StringUtils.isNotEmpty(serverIpAddress)) {
				    	 
				    	 DeleteManufacturerPD.setMessage("Deleting Manufacturer");
				    	 DeleteManufacturerPD.setIndeterminate(true);
				    	 DeleteManufacturerPD.setCancelable(false);
				    	 DeleteManufacturerPD.show();
				     String serverUrl = "http://" + serverIpAddress + ":" + serverPort + "/EdgeWizard/op0011.4";
					 RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					 JSONObject jsonObj = new JSONObject();
					 jsonObj.put("manufactureId", String.valueOf(manufacturerId));
					 jsonObj.put("companyId", String.valueOf(companyID));

					 JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, serverUrl,
				                jsonObj, new Response.Listener<JSONObject>() {
				                    @Override
				                    public void onResponse(JSONObject response) {
				                      
				                        System.out.println(response);
				                        Log.d("response", response.toString());
				                        try
				                        {
					                        String responseString=response.getString("resMsg");
					                        // Dismissed before the message is checked, so the
					                        // dialog closes on both outcomes. Only "Successfully
					                        // Deleted", ignoring case, counts as success.
					                        DeleteManufacturerPD.dismiss();
					                        if(responseString.equalsIgnoreCase("Successfully Deleted"))
					                        {
					                        	Toast.makeText(Manufacturer.this, "Manufacturer Deleted Successfully", Toast.LENGTH_SHORT).show();
					                        	UpdateManufacturerFromServer();
					                        }
					                        else
					                        {
					                        	Toast.makeText(Manufacturer.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
					                        }
				                        }
				                        catch (JSONException e) 
						                {
							                e.printStackTrace();
						    	
						                }
				                       

				                    }
				                }, new Response.ErrorListener() {
				                    @Override
				                    public void onErrorResponse(VolleyError error) {

				                        processErrorResponse(error, DeleteManufacturerPD);

				                    }
				                }) {

				            @Override
				            public String getBodyContentType() {
				                return "application/json";
				            }
				        };

					  // One retry is allowed. Volley adds the timeout times the 1.0 multiplier, so
					  // a first attempt of 10000 ms is followed by one of 20000 ms, and the delete
					  // can reach the server twice.
					  jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
					                10000, 1, 1.0f));
					  // Here this is the adapter, not the activity, which is why onDestroy also
					  // cancels by the adapter tag.
					  jsObjRequest.setTag(this);
					  jsObjRequest.setShouldCache(false);
					  requestQueue.add(jsObjRequest); 
				
				     }
				     else 
						{
							Toast.makeText(Manufacturer.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
						}
				}
				else
				{
					Toast.makeText(Manufacturer.this, "Network not available", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	
	
	/**
	 * Caches one row's views, so rebinding a recycled row skips the view lookups.
	 */
	class ViewHolder
	{
	 public TextView srno;
	 public TextView name;
	 public TextView contactPerson;
	 public TextView contactNo;
	 public TextView email;
	 public TextView remark;
	 public TextView address;
	 public ImageButton ibEdit;
	 public ImageButton ibRemove;
	}
	
	}
	/**
	 * Clears and then refills the list in place from the local table. notifyDataSetChanged must
	 * follow, since the adapter reads the list directly.
	 */
	private void getManufacturerData() {
		ManufacturerlistArrayList.clear();
		ManufacturerlistArrayList.addAll(db.getManufacture());
		adapter.notifyDataSetChanged();
	}
	/**
	 * Same flow as AddManufacturer against the edit endpoint. The body adds the row's company id
	 * and the manufacturer id.
	 */
	private void EditManufacturer(String name ,String contactPerson ,String contactno ,String emailid ,String address, String remark,int companyid,int manufacturerId)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(Manufacturer.this)) {
				final ProgressDialog EditManufacturerPD = new ProgressDialog(this);
			     String serverIpAddress = PreferenceConnector.readString(this, "WEB_SERVER_IP",null);
			     int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);

			     if (StringUtils.isNotEmpty(serverIpAddress)) {
			    	 
			    	 EditManufacturerPD.setMessage("Editing Manufacturer");
			    	 EditManufacturerPD.setIndeterminate(true);
			    	 EditManufacturerPD.setCancelable(false);
			    	 EditManufacturerPD.show();
			     String serverUrl = "http://" + serverIpAddress + ":" + serverPort + "/EdgeWizard/op0011.3";
				 RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
				 JSONObject jsonObj = new JSONObject();
				 jsonObj.put("manufactureNm", name);
				 jsonObj.put("contPer", contactPerson);
				 jsonObj.put("contactNo", contactno);
				 jsonObj.put("email", emailid);
				 jsonObj.put("address", address);
				 jsonObj.put("remark", remark);
				 jsonObj.put("companyId", String.valueOf(companyid));
				 // manufactureId goes in as a JSON number, whereas companyId is sent as a string.
				 jsonObj.put("manufactureId", manufacturerId);
				 JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, serverUrl,
			                jsonObj, new Response.Listener<JSONObject>() {
			                    @Override
			                    public void onResponse(JSONObject response) {
			                      
			                        System.out.println(response);
			                        Log.d("response", response.toString());
			                        try
			        				{
			                        	String responseString=response.getString("resMsg");
				                        // Only "Successfully Modified", ignoring case, triggers a
				                        // refetch. Any other message closes the dialog and shows
				                        // as a long toast.
				                        if(responseString.equalsIgnoreCase("Successfully Modified"))
				                        {
				                        	EditManufacturerPD.dismiss();
				                        	UpdateManufacturerFromServer();
				                        }
				                        else
				                        {
				                        	EditManufacturerPD.dismiss();
				                        	Toast.makeText(Manufacturer.this, responseString, Toast.LENGTH_LONG).show();
				                        }
				                        
			        				}
			        				catch (JSONException e) 
					                {
						                e.printStackTrace();
					    	
					                }
			                       

			                    }
			                }, new Response.ErrorListener() {
			                    @Override
			                    public void onErrorResponse(VolleyError error) {

			                        processErrorResponse(error, EditManufacturerPD);

			                    }
			                }) {

			            @Override
			            public String getBodyContentType() {
			                return "application/json";
			            }
			        };

				  // One retry with a 10000 ms and then 20000 ms timeout, the same as delete.
				  jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				                10000, 1, 1.0f));
				  jsObjRequest.setTag(this);
				  jsObjRequest.setShouldCache(false);
				  requestQueue.add(jsObjRequest);
			
			     }
			     else 
					{
						Toast.makeText(Manufacturer.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}
			}
			else
			{
				Toast.makeText(Manufacturer.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the stored company's manufacturer list. Only the message "SUCCESS", ignoring
	 * case, replaces the local table. Any other message just closes the progress dialog and leaves
	 * the table unchanged.
	 */
	private void UpdateManufacturerFromServer()
	{
		try
		{if (UtilityMethods.checkNetworkConnection(Manufacturer.this)) {
			// On success this dialog is handed to insertresponseintoDB, which closes it only after
			// the table is rebuilt.
			final ProgressDialog DeleteManufacturerPD = new ProgressDialog(this);
		     String serverIpAddress = PreferenceConnector.readString(this, "WEB_SERVER_IP",null);
		     int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);

		     if (StringUtils.isNotEmpty(serverIpAddress)) {
		    	 
		    	 DeleteManufacturerPD.setMessage("Updating Manufacturer");
		    	 DeleteManufacturerPD.setIndeterminate(true);
		    	 DeleteManufacturerPD.setCancelable(false);
		    	 DeleteManufacturerPD.show();
		     String serverUrl = "http://" + serverIpAddress + ":" + serverPort + "/EdgeWizard/op0011.13";
			 RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
			 JSONObject jsonObj = new JSONObject();
			 // The fetch body carries only the stored company id.
			 jsonObj.put("companyId", String.valueOf(companyID));

			 JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, serverUrl,
		                jsonObj, new Response.Listener<JSONObject>() {
		                    @Override
		                    public void onResponse(JSONObject response) {
		                      
		                        System.out.println(response);
		                        Log.d("response", response.toString());
		                        try
		        				{
		                        	String responseString=response.getString("resMsg");
			                        if(responseString.equalsIgnoreCase("SUCCESS"))
			                        {
			                        	insertresponseintoDB(response,DeleteManufacturerPD);
			                        }
			                        else
			                        {
			                        	DeleteManufacturerPD.dismiss();
			                        }
			                      
		        				}
		        				catch (JSONException e) 
				                {
					                e.printStackTrace();
				    	
				                }
		                       

		                    }
		                }, new Response.ErrorListener() {
		                    @Override
		                    public void onErrorResponse(VolleyError error) {

		                        processErrorResponse(error, DeleteManufacturerPD);

		                    }
		                }) {

		            @Override
		            public String getBodyContentType() {
		                return "application/json";
		            }
		        };

			  jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
			                10000, 1, 1.0f));
			  jsObjRequest.setTag(this);
			  jsObjRequest.setShouldCache(false);
			  requestQueue.add(jsObjRequest);
		
		     }
		     else 
				{
					Toast.makeText(Manufacturer.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
		}
		else
		{
			Toast.makeText(Manufacturer.this, "Network not available", Toast.LENGTH_SHORT).show();
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	}
	
	/**
	 * The order matters. resData is read first, so a response without it throws before the table
	 * is cleared. Then the manufacture table is wiped, the new rows are inserted, the dialog is
	 * closed and the list is reloaded from the table.
	 */
	private void insertresponseintoDB(JSONObject response,ProgressDialog DeleteManufacturerPD) {
		try
		{
		 JSONArray jsonArray = response.getJSONArray("resData");
		 // A separate DBHelper on the base context does the wipe, while getStringArray inserts
		 // through the activity's db field.
		 DBHelper db = new DBHelper(getBaseContext());
		 db.deleteValuesFromTable("manufacture");
		 getStringArray(jsonArray);
		 DeleteManufacturerPD.dismiss();
		 getManufacturerData();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each JSON element into ten strings in a fixed column order and inserts it with
	 * db.addManufacture. A missing key or a non-object element throws JSONException, which skips
	 * only that element, and the rest still load. A null array inserts nothing.
	 */
	public void getStringArray(JSONArray arr) {
		  String[] tableRow = null;
		if (arr != null) {
	    int len = arr.length();
	    tableRow = new String[len];
	    for (int i=0;i<len;i++){
	         try {
	        	 String[] obj = new String[10];
					JSONObject jsonObject = arr.getJSONObject(i);
					// String.valueOf turns any value type into text. A numeric id 7 becomes "7",
					// and a JSON null becomes "null".
					obj[0] = String.valueOf(jsonObject.get("manufactureId"));
					obj[1] = String.valueOf(jsonObject.get("manufactureNm"));
					obj[2] = String.valueOf(jsonObject.get("contPer"));
					obj[3] = String.valueOf(jsonObject.get("contactNo"));
					obj[4] = String.valueOf(jsonObject.get("email"));
					obj[5] = String.valueOf(jsonObject.get("address"));
					obj[6] = String.valueOf(jsonObject.get("remark"));
					obj[7] = String.valueOf((jsonObject.get("crDate")));
					obj[8] = String.valueOf((jsonObject.get("modDate")));
					obj[9] = String.valueOf((jsonObject.get("companyId")));
					// Keeps the same order for addManufacture: index 0 is the id, 1 to 6 are the
					// text fields, 7 and 8 are the dates, and 9 is the company id.
					String[] manufacturerData = {obj[0],obj[1],obj[2],obj[3],obj[4],obj[5],obj[6],obj[7],obj[8],obj[9]};
					 db.addManufacture(manufacturerData);
					
					}

	         catch (JSONException e) {
	        	 e.printStackTrace();
			}
	        
	        
	    }
		}
		
	}
	
	/**
	 * Shared by all four requests. It closes the given dialog if there is one, then shows the same
	 * short toast for every Volley error, whether a timeout, no connection or a server error
	 * status.
	 */
	private void processErrorResponse(VolleyError error,ProgressDialog progressBar) {
		try {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			Toast.makeText(this,
					"Network connection not available",
					Toast.LENGTH_SHORT).show();

			error.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	
	
	
		
	
	
	
}
