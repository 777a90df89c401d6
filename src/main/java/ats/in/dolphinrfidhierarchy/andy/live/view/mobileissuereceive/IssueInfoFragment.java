/*
 * Drives the issue screen for one RFID-tagged asset. It gathers the tag EPC from the reader
 * callback or from typing, customer details from the company picker or from typing, and a GPS
 * position with its street address. Every edit and every lookup result is mirrored into
 * IssueSilgletonClass.getInstance(), and initialiseUIFields reads the asset, existing customer and
 * coordinates back from there when the view is rebuilt. Two AsyncTasks call the server. One calls
 * MobileIssueReturnServlet and fills the asset, existing customer, record id and the shared issue
 * checklist. The other calls AssetInfoServlet and opens AssetDetailsActivity, after an optional
 * photo download. Background work hands its results to the UI thread through fields such as
 * jsonAssetObj and errorString, which are read only in onPostExecute or the Handler.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.IssueReceiveChecklist;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetDetailsActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.filtercompanylist.SelectCompanyName;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.gps.DisplayLocationOnMap;
import ats.in.dolphinrfidhierarchy.andy.util.gps.GPSTracker;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.ReadTagListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button and the asset name, and as the ReadTagListener
 * that receives single-read EPCs from the reader.
 */
public class IssueInfoFragment extends Fragment implements View.OnClickListener,ReadTagListener  {

	/**
	 * Request code passed to startActivityForResult for SelectCompanyName; onActivityResult acts
	 * only on this code.
	 */
	private static final int GET_CUSTOMER_NAME =20 ;
	Button btnReadTag,btnCheckLocally,btnCheckOnServer,btnGetGPSLocation,btnBrowsCustomer,btnClearLocation;
	public TextView tvAssetName;
	ImageButton ibLocationOnMap;
	public TextView lblAssetName,lblAssetId,lblcustomerName,lblUserName,lblDepartment,lblCustomerAddress,lblEmailId,lblCustomerAuthorityName,
						lblCustoemrAuthorityNo,tvExistingCustomerName,tvCurrentDate,tvLatitude,tvLongitude,tvLocationAddress
						,tvAssetId,tvUserName,lblTagID,lblExistingCustomerName;
	/**
	 * Each of these edit fields has a TextWatcher that copies its trimmed text into the matching
	 * IssueSilgletonClass setter on every change, including changes made by setText.
	 */
	public EditText edtTagId,edtCustomerName,edtCustomerAddress,edtEmailId,edtDepartment,edtCustomerAuthorityName,edtCustoemrAuthorityNo;
	View view;
	LabelProperties lblObj;
	/**
	 * Shared by both AsyncTasks: each onPreExecute replaces it with a new dialog, and the matching
	 * onPostExecute dismisses whichever dialog is current.
	 */
	private ProgressDialog pDialogMain;
	/**
	 * Written on the background thread by GetTagDetailsFromServerAsyncTask. Read on the UI thread
	 * by setDataInFields and showAlertDialog, which run only after a lookup that set no error.
	 */
	JSONObject jsonAssetObj=null,jsonExistingCustomerDetails=null;
	public DolphinLiteApplication appObject = DolphinLiteApplication.getInstance();
	/**
	 * Recreated on each getGPSLocation call, so it always reflects the most recent request.
	 */
	GPSTracker gps;

	/**
	 * Takes no arguments; all state comes from IssueSilgletonClass and preferences in
	 * initialiseUIFields.
	 */
	public static IssueInfoFragment newInstance() {
		IssueInfoFragment fragment=new IssueInfoFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Test", "IssueInfoFragment");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view=inflater.inflate(R.layout.issue_info_fragment, container,false);
		lblObj=new LabelProperties(getActivity());
		// Must run after the inflate above, because every findViewById in it searches the field
		// view.
		initialiseUIFields();
		return view;
	}

	/**
	 * Binds the views, installs the mirroring TextWatchers and click listeners, sets the label
	 * captions, then refills the asset, existing customer and coordinates from
	 * IssueSilgletonClass. It also shows the login user name and today's date.
	 */
	private void initialiseUIFields() {

		lblTagID = (TextView) view.findViewById(R.id.tv_tag_id_issue_info_fragment_ID);
		lblAssetId=(TextView)view.findViewById(R.id.lbl_asset_id_issue_info_fragment_ID);
		lblAssetName=(TextView)view.findViewById(R.id.lbl_asset_name__issue_info_fragment_ID);
		lblcustomerName=(TextView)view.findViewById(R.id.lbl_customer_name_issue_info_fragment_ID);
		lblCustomerAddress=(TextView)view.findViewById(R.id.lbl_customer_address_issue_info_fragment_ID);
		lblEmailId=(TextView)view.findViewById(R.id.lbl_customer_email_address_issue_info_fragment_ID);
		lblDepartment=(TextView)view.findViewById(R.id.lbl_customer_department_issue_info_fragment_ID);
		lblCustomerAuthorityName=(TextView)view.findViewById(R.id.lbl_customer_authority_name_issue_info_fragment_ID);
		lblCustoemrAuthorityNo =(TextView)view.findViewById(R.id.lbl_customer_mo_no_issue_info_fragment_ID);
		lblUserName=(TextView)view.findViewById(R.id.lbl_user_name_issue_info_fragment_ID);
		lblExistingCustomerName=(TextView)view.findViewById(R.id.lbl_existing_customer_name_issue_info_fragment_ID);

		tvAssetId = (TextView) view.findViewById(R.id.tv_asset_id_issue_info_fragment_ID);
		tvAssetName =(TextView)view.findViewById(R.id.tv_asset_name_issue_info_fragment_ID);
		tvAssetName.setOnClickListener(this);
		tvUserName=(TextView)view.findViewById(R.id.tv_user_name_issue_info_fragment_ID);
		tvCurrentDate=(TextView)view.findViewById(R.id.tv_current_date_issue_info_fragment_ID);
		tvLongitude=(TextView)view.findViewById(R.id.tv_longitude_issue_info_fragment_ID);
		tvLatitude=(TextView)view.findViewById(R.id.tv_latitude_issue_info_fragment_ID);
		tvLocationAddress=(TextView)view.findViewById(R.id.tv_location_issue_info_fragment_ID);
		tvExistingCustomerName=(TextView)view.findViewById(R.id.tv_existing_customer_name_issue_info_fragment_ID);

		edtTagId=(EditText)view.findViewById(R.id.edt_read_tag_id_issue_info_fragment_ID);
		edtTagId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				// Called on programmatic changes too, so clearFields, onSingleRead and
				// onActivityResult all keep the stored EPC in step with the field.
				IssueSilgletonClass.getInstance().setTagEpc(edtTagId.getText().toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		edtCustomerName=(EditText)view.findViewById(R.id.edt_customer_name_issue_info_fragment_ID);
		edtCustomerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setCustomerName(edtCustomerName.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		edtCustomerAddress=(EditText)view.findViewById(R.id.edt_customer_address_issue_info_fragment_ID);
		edtCustomerAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setCustomerAddress(edtCustomerAddress.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		edtEmailId=(EditText)view.findViewById(R.id.edt_customer_email_address_issue_info_fragment_ID);
		edtEmailId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setEmailId(edtEmailId.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		edtDepartment=(EditText)view.findViewById(R.id.edt_customer_department_issue_info_fragment_ID);
		edtDepartment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setDepartment(edtDepartment.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		edtCustomerAuthorityName=(EditText)view.findViewById(R.id.edt_customer_authority_name_issue_info_fragment_ID);
		edtCustomerAuthorityName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setCustomerAuthorityName(edtCustomerAuthorityName.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		edtCustoemrAuthorityNo=(EditText)view.findViewById(R.id.edt_customer_mo_no_issue_info_fragment_ID);
		edtCustoemrAuthorityNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				IssueSilgletonClass.getInstance().setCustomerAuthorityNumber(edtCustoemrAuthorityNo.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		btnReadTag=(Button) view.findViewById(R.id.btn_read_tag_issue_info_fragment_ID);
		btnReadTag.setOnClickListener(this);

		btnCheckOnServer=(Button)view.findViewById(R.id.btn_get_tag_details_from_server_issue_info_fragment_ID);
		btnCheckOnServer.setOnClickListener(this);

		btnGetGPSLocation=(Button)view.findViewById(R.id.btn_gps_location_issue_info_fragment_ID);
		btnGetGPSLocation.setOnClickListener(this);

		btnClearLocation=(Button)view.findViewById(R.id.btn_clear_gps_location_issue_info_fragment_ID);
		btnClearLocation.setOnClickListener(this);

		btnBrowsCustomer=(Button)view.findViewById(R.id.btn_brows_customer_name_issue_info_fragment_ID);
		btnBrowsCustomer.setOnClickListener(this);

		ibLocationOnMap=(ImageButton)view.findViewById(R.id.ibtn_location_on_map_issue_info_fragment_ID);
		ibLocationOnMap.setOnClickListener(this);

		// Captions are built from LabelProperties keys, for example getName("ASSET") + " " +
		// getName("ID"). If any call throws, the captions after it keep their layout text.
		try{
			lblTagID.setText(LabelProperties.getName("TAG_ID"));
			lblAssetId.setText(LabelProperties.getName("ASSET") +" "+LabelProperties.getName("ID"));
			lblAssetName.setText(LabelProperties.getName("ASSET") +" "+LabelProperties.getName("NAME"));
			lblUserName.setText(LabelProperties.getName("USER") +" "+LabelProperties.getName("NAME"));
			lblExistingCustomerName.setText("Existing "+LabelProperties.getName("CUSTOMER")+" "+LabelProperties.getName("NAME"));
			lblcustomerName.setText(LabelProperties.getName("CUSTOMER")+" "+LabelProperties.getName("NAME"));
			lblCustomerAddress.setText(LabelProperties.getName("CUSTOMER")+" "+"Address");
			lblCustomerAuthorityName.setText(LabelProperties.getName("CUSTOMER")+" "+"Authority "+LabelProperties.getName("NAME"));
			lblCustoemrAuthorityNo.setText(LabelProperties.getName("CUSTOMER")+" "+"Authority No.");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//ASSET DETAILS
		if(IssueSilgletonClass.getInstance().getAssetId() !=null){
			tvAssetId.setText(IssueSilgletonClass.getInstance().getAssetId());
		}
		if(IssueSilgletonClass.getInstance().getAssetName() !=null){
			tvAssetName.setText(IssueSilgletonClass.getInstance().getAssetName());
		}

		//EXISTING CUSTOMER
		if(IssueSilgletonClass.getInstance().getExistingCustomerName() !=null){
			tvExistingCustomerName.setText(IssueSilgletonClass.getInstance().getExistingCustomerName());
		}

		//GET LATITUDE AND LONGITUDE
		if(IssueSilgletonClass.getInstance().getLatitude() !=null){
			tvLatitude.setText(IssueSilgletonClass.getInstance().getLatitude());
		}
		if(IssueSilgletonClass.getInstance().getLongitude() !=null){
			tvLongitude.setText(IssueSilgletonClass.getInstance().getLongitude());
		}

		//USER NAME
		String userName=PreferenceConnector.readString(getActivity(), "LOGIN_USER_NAME",null);
		tvUserName.setText(userName);
		//CURRENT DATE
		Date date=new Date();
		// Day, English short month name and four-digit year, separated by colons. The same pattern
		// is used again in setDataInFields.
		SimpleDateFormat format= new SimpleDateFormat("dd:MMM:yyyy",Locale.ENGLISH);
		tvCurrentDate.setText(format.format(date));
	}


	@Override
	public void onClick(View v) {
		if(v==btnReadTag){
			// Runs for both start and stop, so stopping a read also wipes the tag, customer and
			// location fields.
			clearFields();
			// The button caption is the only read state. "Read Tag" starts a single read and
			// switches the caption to "Stop", and "Stop" switches it back. The host activity must
			// be a MobileIssueMainFragment, or the cast throws ClassCastException.
			if(btnReadTag.getText().toString().equalsIgnoreCase("Read Tag")){
				((MobileIssueMainFragment)getActivity()).startSingleReadForFragment();
				btnReadTag.setText("Stop");
			}else if(btnReadTag.getText().toString().equalsIgnoreCase("Stop")){
				((MobileIssueMainFragment)getActivity()).changeButtonLabelToStop1();
				btnReadTag.setText("Read Tag");
			}
		}else if(v==btnCheckLocally){

		}else if(v==btnCheckOnServer){
			getTagDetailsFromServer();
		}else if(v==btnGetGPSLocation){
			getGPSLocation();
		}else if(v==btnClearLocation){
			clearLocationData();
		}else if(v==btnBrowsCustomer){
			Intent in=new Intent(getActivity(),SelectCompanyName.class);
			startActivityForResult(in, GET_CUSTOMER_NAME);
		}else if(v==ibLocationOnMap){
			// The map opens only once a latitude has been shown. getGPSLocation fills both
			// coordinate fields with Double.toString output, which parseDouble reads back.
			if(tvLatitude.getText().toString().trim().length()>0){
				Intent in=new Intent(getActivity(),DisplayLocationOnMap.class);
				in.putExtra("longitude", Double.parseDouble(tvLongitude.getText().toString().trim()));
				in.putExtra("latitude", Double.parseDouble(tvLatitude.getText().toString().trim()));
				startActivity(in);
			}
		}else if(v==tvAssetName){
			// Tapping the asset name fetches the full asset record for the current tag and opens
			// its details screen.
			getTagDetailsFromServer(edtTagId.getText().toString().trim());
		}
	}

	public void getTagDetailsFromServer(String tagEPC) {
		if(tagEPC!=null && tagEPC.toString().trim().length()>0){
			if(Util.isHavingServerDetails(getActivity())){
				String ip_address = PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP",null);
				int port = PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT",8070);
				String url="https://"+ip_address+":"+port+"/ANDYLITESERVER/AssetInfoServlet";
				System.out.println("URL::"+url);
				new GetTagDetailsFromServer().execute(url,tagEPC,"getAssetEPCInfo");

			}else{
				Toast.makeText(getActivity(), "Please Check settings.", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(), "Please read tag First.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same checks as the public overload, but it takes the EPC from edtTagId and targets
	 * MobileIssueReturnServlet through GetTagDetailsFromServerAsyncTask.
	 */
	private void getTagDetailsFromServer() {
		if(edtTagId.getText().toString().trim().length()>0){
			if(Util.isHavingServerDetails(getActivity())){
				String ip_address = PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP",null);
				int port = PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT",8070);
				String url="https://"+ip_address+":"+port+"/ANDYLITESERVER/MobileIssueReturnServlet";
				System.out.println("URL::"+url);
				new GetTagDetailsFromServerAsyncTask().execute(url,edtTagId.getText().toString().trim());
			}else{
				Toast.makeText(getActivity(), "Please Check settings.", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(), "Please read tag First.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each setText("") fires that field's TextWatcher, so the matching IssueSilgletonClass values
	 * become empty strings too.
	 */
	private void clearFields() {
		edtTagId.setText("");
		edtCustomerName.setText("");
		edtCustomerAddress.setText("");
		edtEmailId.setText("");
		edtDepartment.setText("");
		edtCustomerAuthorityName.setText("");
		edtCustoemrAuthorityNo.setText("");
		tvExistingCustomerName.setText("");
		clearLocationData();
	}

	private void clearLocationData() {
		// Searches the activity's view tree rather than the fragment's view, so the fragment must
		// be attached with its layout in place.
		tvLocationAddress=(TextView)getActivity().findViewById(R.id.tv_location_issue_info_fragment_ID);
		tvLatitude.setText("");
		tvLongitude.setText("");
		tvLocationAddress.setText("");
		// Hides the map and clear buttons until getGPSLocation has a non-zero latitude again.
		ibLocationOnMap.setVisibility(View.GONE);
		btnClearLocation.setVisibility(View.GONE);
		IssueSilgletonClass.getInstance().setLatitude("");
		IssueSilgletonClass.getInstance().setLongitude("");
	}

	/**
	 * Requires internet connectivity before asking GPSTracker for a fix. Without it, only a toast
	 * is shown and the coordinates are left unchanged.
	 */
	private void getGPSLocation() {
		ConnectionDetector cd=new ConnectionDetector(getActivity());
		boolean isOnline=cd.canConnectToInternet();
		if(isOnline){
			gps = new GPSTracker(getActivity());
			// check if GPS enabled
			if(gps.canGetLocation()){
				Location loc=gps.getLocation();
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				String locationProvider=gps.getProviderName();
				tvLatitude.setText(Double.toString(latitude));
				tvLongitude.setText(Double.toString(longitude));
				IssueSilgletonClass.getInstance().setLatitude(Double.toString(latitude));
				IssueSilgletonClass.getInstance().setLongitude(Double.toString(longitude));
				System.out.println("locationProvider::"+locationProvider);
				Toast.makeText(getActivity(), "Location Provider:-"+locationProvider, Toast.LENGTH_LONG).show();	
				// A latitude of exactly 0 is treated as no fix. The fields show "0.0", but the map
				// and clear buttons stay hidden and no address is looked up.
				if(latitude!=0){
					ibLocationOnMap.setVisibility(View.VISIBLE);
					btnClearLocation.setVisibility(View.VISIBLE);
					// Geocoding runs on a separate thread, and its result comes back to the
					// handler field below on its own thread.
					getAddressFromLocation(loc, handler);		
					Toast.makeText(getActivity(), "Collecting location address please wait.", Toast.LENGTH_LONG).show();
				}
			}else{
				// can't get location
				// GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				gps.showSettingsAlert();
			}
		}else{
			Toast.makeText(getActivity(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs Geocoder on a new thread and always posts one message to handler, with the key
	 * "address" holding the joined lines or null.
	 */
	public void getAddressFromLocation(final Location location, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
				String result = null;
				try {
					System.out.println("double latitude = ["+location.getLatitude()+"]\tdouble longitude = "+location.getLongitude());
					List<Address> list = geocoder.getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					System.out.println("<Address> list::"+list);
					if (list != null && list.size() > 0) {
						int size=list.size();
						for(int index=0;index<size;index++){
							Address address = list.get(index);
							System.out.println("address::"+index+"::"+address);
							if(address!=null){
								// Up to the first three lines are used, joined as
								// "line0, line1, line2". With maxResults 1 the loop sees at most
								// one address. An address without lines leaves result null, and
								// the user is told to try again.
								if(address.getMaxAddressLineIndex()>=0){
									result = address.getAddressLine(0);
									// Math.min caps the extra lines at indices 1 and 2. For
									// example, a maximum index of 1 runs the loop once and gives
									// "line0, line1".
									for(int l=1;l<=Math.min(2,address.getMaxAddressLineIndex());l++)
										result += ", " + address.getAddressLine(l);
									System.out.println("result::"+index+"::"+result);
									// Stops at the first address that has at least one line.
									break;
								}
							}
						}
					}
					
				} catch (IOException e) {
					// A failed lookup, such as no network or no geocoder service, leaves result
					// null, and the finally block reports that.
					Log.e("TAG", "Impossible to connect to Geocoder", e);
					e.printStackTrace();
				} finally {
					// always report back, with a null address on failure
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("address", result);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		};
		thread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * handleMessage runs there and can touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The fragment may have been detached while geocoding ran; the address is dropped in
			// that case.
			if(getActivity()==null)
				return;
			String result = message.getData().getString("address");  
			// A null address means the lookup failed or found nothing, and the user is asked to
			// retry instead.
			if(result!=null){
				tvLocationAddress=(TextView)getActivity().findViewById(R.id.tv_location_issue_info_fragment_ID);
				tvLocationAddress.setText(result);
			}else{
				Toast.makeText(getActivity(), "Unable to get location address please try again.", Toast.LENGTH_LONG).show();
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity=getActivity();
		System.out.println("inside onActivityResult");
		if(requestCode==GET_CUSTOMER_NAME && resultCode==Activity.RESULT_OK){
			Bundle bundle=data.getExtras();
			if (bundle!=null && bundle.containsKey("CUSTOMER_NAME")){
				String customerName=bundle.getString("CUSTOMER_NAME");
				String customerAddress=bundle.getString("CUSTOMER_ADDRESS");
				String emailId=bundle.getString("EMAIL_ID");
				String department=bundle.getString("DEPARTMENT");
				String authorityName=bundle.getString("AUTH_NAME");
				String authorityNo=bundle.getString("AUTH_NO");
				IssueSilgletonClass.getInstance().setCustomerId(bundle.getString("CUSTOMER_ID"));
				System.out.println("received customerName::"+customerName);
				edtCustomerName.setText(customerName);
				edtCustomerName.setFocusable(false);
				IssueSilgletonClass.getInstance().setCustomerName(customerName);
				edtCustomerAddress.setText(customerAddress);
				edtCustomerAddress.setFocusable(false);
				edtCustomerAddress.setFocusableInTouchMode(false);
				IssueSilgletonClass.getInstance().setCustomerAddress(customerAddress);
				edtEmailId.setText(emailId);
				edtEmailId.setFocusable(false);
				edtEmailId.setFocusableInTouchMode(false);
				IssueSilgletonClass.getInstance().setEmailId(emailId);
				// A null or literal "null" department leaves the field's current text, but the
				// setter below still stores the raw value.
				if(department !=null && !department.equals("null")){
					edtDepartment.setText(department);
				}
				edtDepartment.setFocusable(false);
				edtDepartment.setFocusableInTouchMode(false);
				IssueSilgletonClass.getInstance().setDepartment(department);
				edtCustomerAuthorityName.setText(authorityName);
				edtCustomerAuthorityName.setFocusable(false);
				edtCustomerAuthorityName.setFocusableInTouchMode(false);
				IssueSilgletonClass.getInstance().setCustomerAuthorityName(authorityName);
				edtCustoemrAuthorityNo.setText(authorityNo);
				edtCustoemrAuthorityNo.setFocusable(false);
				edtCustoemrAuthorityNo.setFocusableInTouchMode(false);
				IssueSilgletonClass.getInstance().setCustomerAuthorityNumber(authorityNo);

			}

		}
	}

	/**
	 * Called only after a lookup that set no error, when jsonAssetObj and
	 * jsonExistingCustomerDetails are both set. A JSONException at any step skips the remaining
	 * steps, including the checklist refresh and the warning.
	 */
	private void setDataInFields() {
		try {
			Date date=new Date();
			SimpleDateFormat format= new SimpleDateFormat("dd:MMM:yyyy",Locale.ENGLISH);
			tvAssetId.setText(jsonAssetObj.getString("ASSETID"));
			tvAssetName.setText(jsonAssetObj.getString("ASSETNM"));
			IssueSilgletonClass.getInstance().setAssetId(jsonAssetObj.getString("ASSETID"));
			IssueSilgletonClass.getInstance().setAssetName(jsonAssetObj.getString("ASSETNM"));

			// Stored before the views are updated, so a rebuilt view shows the same existing
			// customer.
			IssueSilgletonClass.getInstance().setExistingCustomerName(jsonExistingCustomerDetails.getString("CUSTOMER_NAME"));
			tvAssetName.setTextColor(Color.BLUE);
			tvExistingCustomerName.setText(jsonExistingCustomerDetails.getString("CUSTOMER_NAME"));
			tvCurrentDate.setText(format.format(date));
			String userName=PreferenceConnector.readString(getActivity(), "LOGIN_USER_NAME", null);
			tvUserName.setText(userName);
			//CHECKLIST RULE: the checklist page, if shown, lists the new checklist
			((MobileIssueMainFragment) getActivity()).updateListMobileIssueMainFrag();

			//CHECK IF ITEM IS ALREADY ISSUED TO ANY OF CUSTOMERS
			if(jsonExistingCustomerDetails.getString("STATUS").equals("1")){
				showAlertDialog();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The positive button, captioned "NO", finishes the host activity. The negative button,
	 * "Continue", only closes the dialog and keeps the fetched fields on screen.
	 */
	private void showAlertDialog() {
		try{
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setTitle("Warning!!!");
			builder.setMessage("This "+LabelProperties.getName("ASSET")+"is already issued to "+jsonExistingCustomerDetails.getString("CUSTOMER_NAME")+" . Is it okey to auto receive from "+jsonExistingCustomerDetails.getString("CUSTOMER_NAME"));
			builder.setPositiveButton("NO", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			});

			builder.setNegativeButton("Continue", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
		}catch(JSONException e){
			e.printStackTrace();
		}
	}



	/**
	 * Looks up the asset, its current issue record and its issue checklist for one EPC. It expects
	 * params as url and epc. A null errorString signals success to onPostExecute, which then calls
	 * setDataInFields.
	 */
	class GetTagDetailsFromServerAsyncTask extends AsyncTask<String,String,String>{

		Date startTime,endTime;
		String errorString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset here so a failure from an earlier lookup does not suppress this one's result.
			errorString=null;
			startTime=new Date();
			pDialogMain=new ProgressDialog(getActivity());
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Cleared before the request, so a failed lookup leaves no checklist, asset id or
			// record id from the previous tag.
			DolphinLiteApplication.arrIssueReceiveCheckList.clear();
			IssueSilgletonClass.getInstance().setAssetId(null);
			IssueSilgletonClass.getInstance().setId(null);
			System.out.println("inside doInBackground");
			String url=params[0];
			String epc=params[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::"+url+":::"+epc);

			try {
				// Keys and values are paired by position: three credential entries, then the EPC
				// under "getAssetInfoUsingTag".
				String[] keys={"IMEI","PASSWORD","USER_NAME","getAssetInfoUsingTag"};
				ArrayList<String> values=new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+"  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				values.add(epc);
				String latLongWithHttpResponse = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(url,values,keys,getActivity()));
				JSONObject jsonObject=new JSONObject(latLongWithHttpResponse);
				System.out.println("received json::"+jsonObject);
				jsonAssetObj=(JSONObject) jsonObject.get("ASSET");
				// A missing ASSETID makes getString throw a JSONException, which is reported
				// through errorString. An ASSETID of "-1" marks a tag the server does not know.
				if(jsonAssetObj.getString("ASSETID") !=null && !jsonAssetObj.getString("ASSETID").equals("-1")){
					jsonExistingCustomerDetails=jsonObject.getJSONObject("MobileIssueReturn");

					IssueSilgletonClass.getInstance().setId(jsonExistingCustomerDetails.getString("ID"));
					// getJSONArray throws when ASSET_ISSUE_CHECKLIST is absent, so a response
					// without it is reported as an error even though the asset was found.
					JSONArray array=jsonObject.getJSONArray("ASSET_ISSUE_CHECKLIST");
					if(array !=null){
						int size=array.length();
						for(int index=0;index<size;index++){
							JSONObject jObj=array.getJSONObject(index);
							// Each server entry becomes one IssueReceiveChecklist, with the
							// status, mandatory flag and comment in that order and false as the
							// last argument. Entries are appended to the shared list in server
							// order.
							IssueReceiveChecklist chkObj=new IssueReceiveChecklist(jObj.getString("CHECKLIST_STATUS"),jObj.getString("CHECKLIST_ISMANDATORY"),
									jObj.getString("CHECKLIST_COMMENT"), false);
							DolphinLiteApplication.arrIssueReceiveCheckList.add(chkObj);
						}
					}

				}else{
					errorString="This tag is not registered on server.";
				}

			}catch (JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch (HttpHostConnectException e) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch(SocketTimeoutException ex){
				errorString="Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch(Exception ex){
				errorString=ex.getMessage();
				ex.printStackTrace();
			}
			// The return value is unused; results travel through errorString and the outer fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before branching, so the dialog closes on both success and failure.
			pDialogMain.dismiss();
			if(errorString!=null){
				Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
			}
			else{
				setDataInFields();
			}

		}
	}



	@Override
	public void onSingleRead(String epc) {
		edtTagId.setText(epc);
		IssueSilgletonClass.getInstance().setTagEpc(epc);
	}




	/**
	 * Fetches one asset's full record and opens AssetDetailsActivity with it as a JSON string. It
	 * expects params as url, epc and the key name under which the EPC is sent.
	 */
	class GetTagDetailsFromServer extends AsyncTask<String,String,String>{
		String errorString;
		private JSONObject assetJsonObj;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString=null;
			pDialogMain=new ProgressDialog(getActivity());
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url=params[0];
			String epc=params[1].trim();

			try {
				// params[2] must be present; the public getTagDetailsFromServer passes
				// "getAssetEPCInfo".
				String[] keys=new String[]{"IMEI","PASSWORD","USER_NAME",params[2]};
				ArrayList<String> values=new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+"  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				values.add(epc);
				String latLongWithHttpResponse = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(url,values,keys,getActivity()));
				JSONObject jsonObject=new JSONObject(latLongWithHttpResponse);
				System.out.println("received json::"+jsonObject);

				// Starts as an empty object and is replaced only when assetDetails has more than
				// one key. For example, an object with a single key is reported as missing
				// details.
				assetJsonObj=new JSONObject();
				// getJSONObject throws when assetDetails is absent, so that case lands in the
				// JSONException catch.
				JSONObject assetJo=jsonObject.getJSONObject("assetDetails");	
				System.out.println("asset jObj ::"+assetJo.toString());
				if(assetJo !=null && assetJo.length()>1){
					assetJsonObj=assetJo;
				}else{
					errorString="TAG details does not exists on server.";
				}
				// The result is not kept. A response without tagDetails throws here and is
				// reported as an unregistered tag, even after assetDetails was accepted.
				jsonObject.getJSONObject("tagDetails");


			}
			catch (JSONException e) {
				// Every JSON parsing failure in this task maps to this one message.
				errorString="This tag is not registered on server.";
				e.printStackTrace();
			}
			catch (HttpHostConnectException e) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch(SocketTimeoutException ex){
				errorString="Request time out. Please try again.";
			}
			catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} 
			catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch(Exception ex){
				errorString=ex.getMessage();
				ex.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogMain.dismiss();
			if(errorString!=null){
				// Cleared on failure so no stale record can be opened from this task.
				assetJsonObj=null;
				Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
			}
			else{
				
				// mkdir creates one level only, so the DolphinATSLite folder must exist before the
				// image folder below it is created.
				File checkFile=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/");
				if(!checkFile.exists()){
					checkFile.mkdir();
				}

				String imageName=null;
				try {
					// A missing PHOTO key leaves imageName null, and the details screen opens at
					// once.
					imageName=assetJsonObj.getString("PHOTO");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				File checkImageFolder=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/HH$$IMAGES/");
				if(!checkImageFolder.exists()){
					checkImageFolder.mkdir();
				}

				// Names of one character or fewer are treated as no photo.
				if(imageName !=null && imageName.length()>1){
					System.out.println("imageName name::"+imageName);

					final DownloadImage downloadImage=new DownloadImage(getActivity());
					// The folder path and file name are passed to DownloadImage. The details
					// screen is then left to the Runnable given to whenDone.
					downloadImage.execute(checkImageFolder.toString(),imageName);
					downloadImage.whenDone(new Runnable() {
						@Override
						public void run() {
							if(assetJsonObj !=null){
								Intent in=new Intent(getActivity(),AssetDetailsActivity.class);
								in.putExtra("data", assetJsonObj.toString());
								startActivity(in);
							}
						}
					});
					// Returning here keeps the direct start below from also firing, so the details
					// screen opens only once.
					return;
				}
				
				
				// When there is no photo to fetch, the details screen opens immediately, with the
				// asset JSON in the "data" extra.
				if(assetJsonObj !=null){
					Intent in=new Intent(getActivity(),AssetDetailsActivity.class);
					in.putExtra("data", assetJsonObj.toString());
					startActivity(in);
				}
			}
		}
	}





}
