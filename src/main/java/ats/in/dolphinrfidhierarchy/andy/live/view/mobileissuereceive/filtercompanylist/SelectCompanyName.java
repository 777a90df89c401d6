/*
 * Displays the companies stored in the local ISSUE_RECEIVE_COMPANY table, narrows them by name as
 * the user types, and hands the tapped record back to the calling activity as result extras.
 * onCreate loads the rows through getDatafromDB into a ListViewAdapter, and the search box's
 * watcher calls that adapter's filter. The update button builds a server URL from saved
 * preferences and runs UpdateCustomerListFromServer, which downloads the list, rewrites the table
 * and, on success, calls getDatafromDB again to rebuild the adapter. The activity and the task
 * share the arraylist, adapter and pDialogMain fields.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.filtercompanylist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import ats.in.dolphinrfidhierarchy.andy.bean.CustomerDetailClass;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCompanyName extends Activity implements View.OnClickListener {


	ListView list;
	ListViewAdapter adapter;
	EditText editsearch;
	Button btnCancel;
	Button btnUpdateList;
	private ProgressDialog pDialogMain;
	
	/**
	 * Starts empty and is replaced by getDatafromDB; the adapter receives this same object as its
	 * displayed list, so filtering clears and refills it in place.
	 */
	ArrayList<CustomerDetailClass> arraylist = new ArrayList<CustomerDetailClass>();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_company_list);

		btnCancel=(Button)findViewById(R.id.btn_cancel_filter_company_list_ID);
		btnCancel.setOnClickListener(this);

		btnUpdateList=(Button)findViewById(R.id.btn_update_list_filter_company_list_ID);
		btnUpdateList.setOnClickListener(this);


		list = (ListView) findViewById(R.id.listview);
		editsearch = (EditText) findViewById(R.id.search);
		// The rows must be loaded before the watcher is attached, because afterTextChanged relies
		// on the adapter created here.
		getDatafromDB();

		// Capture Text in EditText
		editsearch.addTextChangedListener(new TextWatcher() {




			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after every edit, so the list narrows on each keystroke; filter lower-cases
				// the text again with the same locale.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

	}

	/**
	 * Reads the table again on each call and builds a new adapter, so repeating the call after a
	 * download shows the new rows.
	 */
	private void getDatafromDB() {
		DBHelper dbHelper = new DBHelper(getBaseContext());
		arraylist = dbHelper.getIssueReceiveCustomerList("SELECT CUSTOMERID,CUSTOMERNM,ADDRESS,CITY,MOBILE_NO,CONTACT_PERSON,EMAIL_ID,DEPARTMENT FROM ISSUE_RECEIVE_COMPANY");
		// With no rows no adapter is created, and the search box is made unfocusable so it cannot
		// be typed into.
		if (arraylist.size() > 0 ) {
			editsearch.setFocusable(true);
			editsearch.setFocusableInTouchMode(true);
			adapter = new ListViewAdapter(this, arraylist);
			list.setAdapter(adapter);
		} else {
			editsearch.setFocusable(false);
			editsearch.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Keeps two lists: customerDatalist is what the ListView shows, and arraylist is a private
	 * full copy that filter always searches.
	 */
	public class ListViewAdapter extends BaseAdapter {

		// Declare Variables
		Context mContext;
		LayoutInflater inflater;
		private List<CustomerDetailClass> customerDatalist = null;
		private ArrayList<CustomerDetailClass> arraylist;

		public ListViewAdapter(Context context,
				List<CustomerDetailClass> customerList) {
			mContext = context;
			this.customerDatalist = customerList;
			inflater = LayoutInflater.from(mContext);
			this.arraylist = new ArrayList<CustomerDetailClass>();
			// Copying is needed because filter clears customerDatalist; without this copy the
			// cleared records could not be restored.
			this.arraylist.addAll(customerList);
		}

		public class ViewHolder {
			TextView companyId;
			TextView companyName;
			TextView tvCity;
		}

		@Override
		public int getCount() {
			return customerDatalist.size();
		}

		@Override
		public CustomerDetailClass getItem(int position) {
			return customerDatalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position in the current, possibly filtered, list rather than a
			// customer key.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated only when the ListView has none to reuse,
			// and the ViewHolder stored in its tag saves repeated findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.filter_list_item, null);
				// Locate the TextViews in filter_list_item.xml
				holder.companyId = (TextView) view.findViewById(R.id.tv_company_id);
				holder.companyName = (TextView) view.findViewById(R.id.tv_company_name);
				holder.tvCity = (TextView)view.findViewById(R.id.tv_city_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Set the results into TextViews
			holder.companyId.setText(customerDatalist.get(position).getCustomerId());
			holder.companyName.setText(customerDatalist.get(position).getCustomerName());
			holder.tvCity.setText(customerDatalist.get(position).getCity());
			// Listen for ListView Item Click
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Return the selected customer's details to the calling activity
					Intent intent = getIntent();
					intent.putExtra("CUSTOMER_ID", (customerDatalist.get(position).getCustomerId()));
					intent.putExtra("CUSTOMER_NAME", (customerDatalist.get(position).getCustomerName()));
					intent.putExtra("CUSTOMER_ADDRESS", (customerDatalist.get(position).getCustomerAddress()));
					intent.putExtra("EMAIL_ID", (customerDatalist.get(position).getEmailId()));
					intent.putExtra("DEPARTMENT", (customerDatalist.get(position).getDepartment()));
					// AUTH_NAME is filled from getAuthPerson and AUTH_NO from getMobileNo.
					intent.putExtra("AUTH_NAME", (customerDatalist.get(position).getAuthPerson()));
					intent.putExtra("AUTH_NO", (customerDatalist.get(position).getMobileNo()));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return view;
		}

		// Filter the list by customer name
		public void filter(String charText) {
			// Matches a substring anywhere in the name, case-insensitively: "ab" keeps "Abc Ltd"
			// and "Xab" but drops "Foo", and an empty string restores every record.
			charText = charText.toLowerCase(Locale.getDefault());
			customerDatalist.clear();
			if (charText.length() == 0) {
				customerDatalist.addAll(arraylist);
			} else {
				for (CustomerDetailClass cdc : arraylist) {
					if (cdc.getCustomerName().toLowerCase(Locale.getDefault()).contains(charText)) {
						customerDatalist.add(cdc);
					}
				}
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by object reference; clicks on any other view do nothing.
		if(view==btnCancel) {
			finish();
		} else if (view == btnUpdateList) {
			if(Util.isHavingServerDetails(getBaseContext())) {
				String serverIP = PreferenceConnector.readString(this, "LIVE_SERVER_IP",null);
				// The port falls back to 8070 when none is saved; the host comes from
				// LIVE_SERVER_IP and is joined into an https URL for the servlet.
				int serverPort=PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT",8070);
				String mRemoteAddress="https://"+serverIP+":"+serverPort+"/ANDYLITESERVER/MobileIssueReturnServlet";
				System.out.println("URL::"+mRemoteAddress);
				new UpdateCustomerListFromServer().execute(mRemoteAddress);
			} else {
				Toast.makeText(this, "Please Check settings.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The String result is not used; errorString alone tells onPostExecute whether the download
	 * failed.
	 */
	class UpdateCustomerListFromServer extends AsyncTask<String, String, String> {
		Date startTime,endTime;
		String errorString = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// A null errorString is what onPostExecute reads as success.
			errorString = null;
			startTime=new Date();
			pDialogMain = new ProgressDialog(SelectCompanyName.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... Url) {
			JSONObject jObj;
			DBHelper sqliteDb=new DBHelper(getBaseContext());
			System.out.println("inside doInBackground");
			try{
				// Four parameter names with four values added in the same order; the last name
				// carries the IMEI as its value.
				String[] urlParameters={"IMEI","PASSWORD","USER_NAME","getCustomerMasterList"};
				ArrayList<String> inputValues = new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+"  USER_NAME::"+Parameters.USER_NAME);
				inputValues.add(Parameters.IMEI);
				inputValues.add(Parameters.PASSWORD);
				inputValues.add(Parameters.USER_NAME);
				inputValues.add(Parameters.IMEI);
				String jsonString=String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(Url[0], inputValues, urlParameters, getBaseContext()));
				// Text that is not a JSON object makes this throw JSONException, whose message is
				// shown to the user.
				JSONObject   obj = new JSONObject(""+jsonString);
				System.out.println("received json::"+obj);
				JSONArray companyArray = obj.getJSONArray("ISSUE_RECEIVE_COMPANY");
				int companyArrLen= companyArray.length();
				// Existing rows are deleted only when the server returns at least one company, so
				// an empty array leaves the local list untouched.
				if(companyArrLen > 0) {
					sqliteDb.deleteValuesFromTable("ISSUE_RECEIVE_COMPANY",null);
					System.out.println("truncateAuditTables from liveAuditActivity");
				}
				for (int i = 0; i < companyArrLen; i++) {
					jObj= companyArray.getJSONObject(i);
					int objLen= jObj.length();
					// Fourteen fields are copied in the same order as the column names passed to
					// addDataInTable below; a missing key makes getString throw, which ends the
					// loop after the old rows are already deleted and only earlier companies
					// inserted.
					String[] values= new String[objLen];
					if (objLen > 0) {
						System.out.println("inserting dockdoor jObj::" + jObj);
						                     
						values[0] = jObj.getString("CUSTOMERID").trim();
						values[1] = jObj.getString("CUSTOMERNM").trim();
						values[2] = jObj.getString("ADDRESS").trim();
						values[3] = jObj.getString("COUNTRY").trim();
						values[4] = jObj.getString("CITY").trim();
						values[5] = jObj.getString("PHONE_NO").trim();
						values[6] = jObj.getString("MOBILE_NO").trim();
						values[7] = jObj.getString("CONTACT_PERSON").trim();
						values[8] = jObj.getString("EMAIL_ID").trim();
						values[9] = jObj.getString("REMARK").trim();
						values[10] = jObj.getString("CRDATE").trim();
						values[11] = jObj.getString("MODATE").trim();
						values[12] = jObj.getString("COMPANYID").trim();
						values[13] = jObj.getString("DEPARTMENT").trim();
					
						sqliteDb.addDataInTable(values, "ISSUE_RECEIVE_COMPANY", new String[]{"CUSTOMERID","CUSTOMERNM","ADDRESS","COUNTRY","CITY","PHONE_NO","MOBILE_NO","CONTACT_PERSON","EMAIL_ID","REMARK","CRDATE","MODATE","COMPANYID","DEPARTMENT"});
					}
				}
				System.out.println("company data inserted successfully");
			}catch(JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
					e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString="Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}  catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			// Always null; the outcome travels only through errorString.
			return null;
		}
/**
	 * After completing background task Dismiss the progress dialog 
	 * **/
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Runs on the UI thread, so the dialog can be dismissed and the list rebuilt here.
			pDialogMain.dismiss();
			if(errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_LONG).show();
			} else {
				// Rebuilding the adapter shows the downloaded rows, but any text already in the
				// search box is not applied to them again.
				getDatafromDB();
				Toast.makeText(getBaseContext(), "Company list updated successfully.", Toast.LENGTH_LONG).show();
			}

		}
	}


}
