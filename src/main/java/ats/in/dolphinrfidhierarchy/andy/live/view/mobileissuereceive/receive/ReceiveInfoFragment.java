/*
 * Drives the receive step for an RFID-tagged asset. The user reads or types a tag EPC, then
 * fetches that tag's issue record or its asset details from the configured HTTPS server. The user
 * can also capture a GPS position with a geocoded address and fill in who returned the asset.
 * Every edited value and fetched result is written into the ReceiveSingletoneCloass singleton,
 * which initialiseUIFields reads back whenever the view is rebuilt. Server calls run in two
 * AsyncTask inner classes. Each shows a blocking progress dialog, parses JSON off the main thread
 * into fields or the application's static checklist list, and updates the UI in onPostExecute. Tag
 * reading and list refresh are handed to the host by casting it to MobileReceiveMainFragment, so
 * the host activity must be of that type.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive;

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
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueSilgletonClass;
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
import java.text.ParseException;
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
 *This class Display data of the Tag perform basic operations such as display data, set values etc..
 **/

public class ReceiveInfoFragment extends Fragment implements View.OnClickListener, ReadTagListener {

	public TextView lblTagID,lblAssetId,assetName,lblcustomerName,lblCustomerAddress,lblDepartment;
	public TextView lblCustomerAuthorityName,lblCustoemrAuthorityNo,lblUserName;
	public TextView tvAssetId,tvAssetName,tvUserName,tvCurrentDate,tvLongitude,tvLatitude,tvLocationAddress;
	public EditText edtCustomerName,edtCustomerAddress,edtDepartment,edtCustomerAuthorityName,edtCustoemrAuthorityNo;
	TextView tvIssuedBy,tvIssuedDate;
	public EditText edtTagId;	
	EditText edtReceivedFrom,edtReceivedAuthName,edtReceivedAuthNo,edtReceivedEmailId;
	
	Button btnReadTag,btnCheckOnServer,btnGetGPSLocation,btnClearLocation;
	
	View view;
    public DolphinLiteApplication appObject = DolphinLiteApplication.getInstance();
    
    /**
     * Both are filled by GetTagDetailsFromServerAsyncTask on its background thread and read by
     * setDataInFields in onPostExecute. They stay null until the first successful issue-record
     * fetch.
     */
    JSONObject jsonAssetObj=null;
	JSONObject jsonExistingCustomerDetails=null;
	/**
	 * Holds the most recently shown progress dialog. Both AsyncTask classes overwrite it in
	 * onPreExecute and dismiss whatever it holds in onPostExecute.
	 */
	private ProgressDialog pDialogMain;
	/**
	 * Rebuilt on each press of the GPS button in getGPSLocation.
	 */
	GPSTracker gps;
	ImageButton ibLocationOnMap;
	
	/**
	 * Takes no arguments. Restorable state comes from ReceiveSingletoneCloass rather than from a
	 * fragment arguments bundle.
	 */
	public static ReceiveInfoFragment newInstance()
	{
		ReceiveInfoFragment fragment=new ReceiveInfoFragment();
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
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching because the framework adds the returned view to
		// the container itself. The view field must be set before initialiseUIFields, since every
		// lookup there goes through it.
		view = inflater.inflate(R.layout.receive_info_fragment, container, false);
		
		initialiseUIFields();
		return view;
	}
	
	private void initialiseUIFields()
	{
		lblTagID=(TextView) view.findViewById(R.id.tv_tag_id_receive_info_fragment_ID);
		lblAssetId=(TextView) view.findViewById(R.id.lbl_asset_id_receive_info_fragment_ID);
		assetName=(TextView) view.findViewById(R.id.lbl_asset_name__receive_info_fragment_ID);
		lblcustomerName=(TextView) view.findViewById(R.id.lbl_customer_name_receive_info_fragment_ID);
		lblCustomerAddress=(TextView) view.findViewById(R.id.lbl_customer_address_receive_info_fragment_ID);
		lblDepartment=(TextView) view.findViewById(R.id.lbl_customer_department_receive_info_fragment_ID);
		lblCustomerAuthorityName=(TextView) view.findViewById(R.id.lbl_customer_authority_name_receive_info_fragment_ID);
		
		// The receiving-side authority label is kept local. It is relabelled once from
		// LabelProperties and not touched again.
		TextView lblreceivedauthName=(TextView) view.findViewById(R.id.lbl_authority_name_receive_info_fragment_ID);
		String authlabel = LabelProperties.getName("NAME");
		lblreceivedauthName.setText("Authority "+authlabel);

		
		lblCustoemrAuthorityNo=(TextView) view.findViewById(R.id.lbl_customer_mo_no_receive_info_fragment_ID);
		lblUserName=(TextView) view.findViewById(R.id.lbl_user_name_receive_info_fragment_ID);
				
		tvAssetId=(TextView) view.findViewById(R.id.tv_asset_id_receive_info_fragment_ID); 
		tvAssetName=(TextView) view.findViewById(R.id.tv_asset_name_receive_info_fragment_ID);
		tvAssetName.setOnClickListener(this);
		
		tvUserName=(TextView) view.findViewById(R.id.tv_user_name_receive_info_fragment_ID); 
		tvCurrentDate=(TextView) view.findViewById(R.id.tv_current_date_receive_info_fragment_ID); 
		tvLongitude=(TextView) view.findViewById(R.id.tv_longitude_receive_info_fragment_ID); 
		tvLatitude=(TextView) view.findViewById(R.id.tv_latitude_receive_info_fragment_ID); 
		tvLocationAddress=(TextView) view.findViewById(R.id.tv_location_receive_info_fragment_ID); 
		
		tvIssuedDate=(TextView) view.findViewById(R.id.tv_issue_date_receive_info_fragment_ID); 
		tvIssuedBy=(TextView) view.findViewById(R.id.tv_issued_by_receive_info_fragment_ID); 
		
		edtTagId=(EditText) view.findViewById(R.id.edt_read_tag_id_receive_info_fragment_ID);
		// Each text change pushes the trimmed text into the singleton, so the singleton mirrors
		// the field. The other received-by fields below follow the same pattern. Programmatic
		// setText calls, such as those in onSingleRead and clearFields, fire this watcher too.
		edtTagId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ReceiveSingletoneCloass.getInstance().setTagEpc(edtTagId.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtCustomerName=(EditText) view.findViewById(R.id.edt_customer_name_receive_info_fragment_ID);
		edtCustomerAddress=(EditText) view.findViewById(R.id.edt_customer_address_receive_info_fragment_ID);
		edtDepartment=(EditText) view.findViewById(R.id.edt_customer_department_receive_info_fragment_ID);
		edtCustomerAuthorityName=(EditText) view.findViewById(R.id.edt_customer_authority_name_receive_info_fragment_ID);
		edtCustoemrAuthorityNo=(EditText) view.findViewById(R.id.edt_customer_mo_no_receive_info_fragment_ID);

		edtReceivedFrom=(EditText) view.findViewById(R.id.edt_received_from_receive_info_fragment_ID);
		
		edtReceivedFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ReceiveSingletoneCloass.getInstance().setReceivedFrom(edtReceivedFrom.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtReceivedAuthName=(EditText) view.findViewById(R.id.edt_authority_name_receive_info_fragment_ID);
		edtReceivedAuthName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ReceiveSingletoneCloass.getInstance().setAuthorityName(edtReceivedAuthName.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		edtReceivedAuthNo=(EditText) view.findViewById(R.id.edt_mo_no_receive_info_fragment_ID);
		edtReceivedAuthNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ReceiveSingletoneCloass.getInstance().setAuthorityNumber(edtReceivedAuthNo.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtReceivedEmailId=(EditText) view.findViewById(R.id.edt_email_address_receive_info_fragment_ID);
		edtReceivedEmailId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ReceiveSingletoneCloass.getInstance().setEmailId(edtReceivedEmailId.getText().toString().trim());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btnReadTag=(Button) view.findViewById(R.id.btn_read_tag_receive_info_fragment_ID);
		btnReadTag.setOnClickListener(this);
		btnCheckOnServer=(Button) view.findViewById(R.id.btn_get_tag_details_from_server_receive_info_fragment_ID);
		btnCheckOnServer.setOnClickListener(this);
		btnGetGPSLocation=(Button) view.findViewById(R.id.btn_gps_location_receive_info_fragment_ID);
		btnGetGPSLocation.setOnClickListener(this);
		btnClearLocation =(Button) view.findViewById(R.id.btn_clear_gps_location_receive_info_fragment_ID);
		btnClearLocation.setOnClickListener(this);
		
		ibLocationOnMap =(ImageButton) view.findViewById(R.id.ibtn_location_on_map_receive_info_fragment_ID);
		ibLocationOnMap.setOnClickListener(this);

		// All label lookups share one try block. If any LabelProperties call throws, the labels
		// after it keep their layout defaults.
		try {
			lblTagID.setText(LabelProperties.getName("TAG_ID"));
			lblAssetId.setText(LabelProperties.getName("ASSET")+" Id");
			assetName.setText(LabelProperties.getName("ASSET")+" "+LabelProperties.getName("NAME"));
			lblUserName.setText(LabelProperties.getName("USER")+" "+LabelProperties.getName("NAME"));
			lblcustomerName.setText(LabelProperties.getName("CUSTOMER")+" "+LabelProperties.getName("NAME"));
			lblCustomerAddress.setText(LabelProperties.getName("CUSTOMER")+" Address");
			lblCustomerAuthorityName.setText(LabelProperties.getName("CUSTOMER")+" Authority "+LabelProperties.getName("NAME"));
			lblCustoemrAuthorityNo.setText(LabelProperties.getName("CUSTOMER")+" Authority No.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Restores values kept in the singleton from an earlier fetch or GPS read, so a rebuilt
		// view shows them again. A null value leaves the layout default. The empty strings written
		// by clearLocationData blank the field instead.
		if(ReceiveSingletoneCloass.getInstance().getAssetId()!=null)
			tvAssetId.setText(ReceiveSingletoneCloass.getInstance().getAssetId());
		if(ReceiveSingletoneCloass.getInstance().getAssetName()!=null)
			tvAssetName.setText(ReceiveSingletoneCloass.getInstance().getAssetName());
		if(ReceiveSingletoneCloass.getInstance().getIssuedBy()!=null)
		tvIssuedBy.setText((CharSequence) ReceiveSingletoneCloass.getInstance().getIssuedBy());
		if(ReceiveSingletoneCloass.getInstance().getLatitude()!=null)
			tvLatitude.setText(ReceiveSingletoneCloass.getInstance().getLatitude());
		if(ReceiveSingletoneCloass.getInstance().getLongitude()!=null)
			tvLongitude.setText(ReceiveSingletoneCloass.getInstance().getLongitude());
		// The stored issued date is reformatted through Util.getFormatedDate. If it cannot be
		// parsed, the field is left unchanged and only the stack trace is printed.
		if(ReceiveSingletoneCloass.getInstance().getIssuedDate()!=null){
			try {
				tvIssuedDate.setText(Util.getFormatedDate(ReceiveSingletoneCloass.getInstance().getIssuedDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Shows day, three-letter month and four-digit year separated by colons. Locale.ENGLISH
		// keeps the month name English whatever the device language.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd:MMM:yyyy",Locale.ENGLISH);
		tvCurrentDate.setText(sdf.format(date));
		
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so each branch matches only the exact widget bound in
		// initialiseUIFields.
		if(v==btnReadTag)
		{
			// The button's own label holds the read state. "Read Tag" starts a single read through
			// the host and flips the label to "Stop"; "Stop" asks the host to stop and flips it
			// back. Any other label does nothing. The cast throws ClassCastException if the host
			// activity is not a MobileReceiveMainFragment.
			if(btnReadTag.getText().toString().equalsIgnoreCase("Read Tag"))
			{
				((MobileReceiveMainFragment)getActivity()).startSingleReadForFragment();				
				btnReadTag.setText("Stop");
			}
			else if(btnReadTag.getText().toString().equalsIgnoreCase("Stop"))
			{
				((MobileReceiveMainFragment)getActivity()).changeButtonLabelToStop1();
				btnReadTag.setText("Read Tag");
			}
		}
		else if(v==btnCheckOnServer)
		{
			getTagDetailsFromServer();
		}
		else if(v==btnGetGPSLocation)
		{
			getGPSLocation();	
		}
		else if(v==btnClearLocation)
		{
			clearLocationData();
		}
		else if(v==ibLocationOnMap)
		{
			// The map opens only when the latitude text is non-empty. Both texts go through
			// Double.parseDouble, so they must hold plain numbers like those written by
			// getGPSLocation.
			if(tvLatitude.getText().toString().trim().length()>0)
			{
				Intent iLocationInMap=new Intent(getActivity(),DisplayLocationOnMap.class);
				iLocationInMap.putExtra("longitude", Double.parseDouble(tvLongitude.getText().toString().trim()));
				iLocationInMap.putExtra("latitude", Double.parseDouble(tvLatitude.getText().toString().trim()));
				startActivity(iLocationInMap);
			}
		}
		else if(v==tvAssetName)
		{
			// Tapping the asset name uses the public overload. It queries the asset-info servlet
			// and opens the details screen, whereas the check button loads the issue record.
			getTagDetailsFromServer(edtTagId.getText().toString().trim());	
		}
	}
	
	

	/**
	 * Looks up a tag's asset details. A null or blank id, or missing server settings, ends in a
	 * toast and no request is sent. The URL is https, then the stored server address, then the
	 * stored port (8070 when none is stored), then the servlet path. The action name
	 * getAssetEPCInfo goes to the task as its third argument.
	 */
	public void getTagDetailsFromServer(String tagId) {

		if(tagId!=null && tagId.toString().trim().length()>0)
		{
			if(Util.isHavingServerDetails(getActivity()))
			{
				String str_LiveServerUrl="https://"+PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetInfoServlet";
				System.out.println("URL::"+str_LiveServerUrl);
				new GetTagDetailsFromServer().execute(str_LiveServerUrl,tagId,"getAssetEPCInfo");
			}
			else
			{
				Toast.makeText(getActivity(), "Please Check settings.", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(getActivity(), "Please read tag First.", Toast.LENGTH_SHORT).show();
		}
	}

	
	 /**
	  * Loads the issue record for the tag in edtTagId from the issue-return servlet. It uses the
	  * same guard order and URL construction as the public overload, but the action name is fixed
	  * inside GetTagDetailsFromServerAsyncTask.
	  */
	 private void getTagDetailsFromServer() {
			if(edtTagId.getText().toString().trim().length()>0)
			{
				if(Util.isHavingServerDetails(getActivity()))
				{
					String str_LiveServerUrl="https://"+PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/MobileIssueReturnServlet";
					System.out.println("URL::"+str_LiveServerUrl);
					new GetTagDetailsFromServerAsyncTask().execute(str_LiveServerUrl,edtTagId.getText().toString().trim());
				}
				else
				{
					Toast.makeText(getActivity(), "Please Check settings.", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Please read tag First.", Toast.LENGTH_SHORT).show();
			}
		}
	 
	 /**
	  * Blanks the tag and customer fields, then resets the location. Clearing the tag field also
	  * empties the singleton's tag EPC through its watcher.
	  */
	 private void clearFields()
		{
			edtTagId.setText("");
			edtCustomerName.setText("");
			edtCustomerAddress.setText("");
			edtDepartment.setText("");
			edtCustomerAuthorityName.setText("");
			edtCustoemrAuthorityNo.setText("");
			edtCustomerName.setText("");
			
			clearLocationData();
		}
		
		private void clearLocationData()
		{
			// The address view is looked up again through the activity's view hierarchy, which
			// includes this fragment's attached view. The call therefore needs the fragment to be
			// attached.
			tvLocationAddress=(TextView) getActivity().findViewById(R.id.tv_location_receive_info_fragment_ID);
			tvLatitude.setText("");
			tvLongitude.setText("");
			tvLocationAddress.setText("");
			
			ibLocationOnMap.setVisibility(View.GONE);
			btnClearLocation.setVisibility(View.GONE);
			
			// Empty strings, not null, are stored, so initialiseUIFields later sets these fields
			// to empty text instead of skipping them.
			ReceiveSingletoneCloass.getInstance().setLatitude("");
			ReceiveSingletoneCloass.getInstance().setLongitude("");
		}
		
		private void getGPSLocation()
		{
            // The location is read only when ConnectionDetector reports internet access; otherwise
            // only a toast is shown.
            ConnectionDetector cd = new ConnectionDetector(getActivity());
			if(cd.canConnectToInternet())
			{
				// When this tracker cannot get a location, its settings alert is shown instead and
				// nothing is stored.
				gps = new GPSTracker(getActivity());
				if (gps.canGetLocation()) {
					Location locationFine=gps.getLocation();
				    double latitude = gps.getLatitude();
				    double longitude = gps.getLongitude();
				    String locationProvider=gps.getProviderName();
				    
				    // Coordinates are shown and stored as Double.toString text, which the map
				    // button later parses back.
				    tvLatitude.setText(Double.toString(latitude));
				    tvLongitude.setText(Double.toString(longitude));
				    
				    ReceiveSingletoneCloass.getInstance().setLatitude(Double.toString(latitude));
					ReceiveSingletoneCloass.getInstance().setLongitude(Double.toString(longitude));

				    System.out.println("locationProvider::"+locationProvider);
				    
				    Toast.makeText(getActivity(), "Location Provider:-"+locationProvider, Toast.LENGTH_LONG).show();

					// A latitude of exactly 0 is treated as no fix. The map and clear buttons stay
					// hidden and no address lookup starts, although the zero coordinates are still
					// displayed and stored.
					if(latitude!=0)
					{
					    ibLocationOnMap.setVisibility(View.VISIBLE);
					    btnClearLocation.setVisibility(View.VISIBLE);
					    
					    // The Location object from getLocation, not the separate getter values, is
					    // what gets geocoded. Its address arrives later through the handler.
					    getAddressFromLocation(locationFine,handler);
					    Toast.makeText(getActivity(), "Collecting location address please wait.", Toast.LENGTH_LONG).show(); 
					}
				} 
				else {
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Built with the no-argument constructor, so it is bound to the looper of the thread that
		 * creates the fragment. The geocoding thread's message is therefore handled on that
		 * thread. It returns early once the fragment is detached, because getActivity is then
		 * null. A null address means the lookup threw or found no usable line.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				
				if(getActivity()==null)
					return;
				
				String locationAddress = msg.getData().getString("address");
				
				if(locationAddress!=null)
				{
					tvLocationAddress=(TextView) getActivity().findViewById(R.id.tv_location_receive_info_fragment_ID);
					tvLocationAddress.setText(locationAddress);
					
				}
				else
				{
					Toast.makeText(getActivity(), "Unable to get location address please try again.", Toast.LENGTH_LONG).show();
				}
			}
		};
		
		/**
		 * Reverse-geocodes on a new thread because Geocoder.getFromLocation blocks on I/O. The
		 * finally block posts one message, carrying null when an IOException occurs or no address
		 * has a line.
		 */
		public void getAddressFromLocation(final Location location, final Handler handler) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
					String result = null;
					try {
							System.out.println("double latitude = ["
									+ location.getLatitude() + "]"+"	double longitude = "
									+ location.getLongitude());

							// At most one result is requested, so the loop below sees no more than
							// one address.
							List <Address> list = geocoder.getFromLocation(
									location.getLatitude(), location.getLongitude(), 1);
							System.out.println("<Address> list::"+list);
							
							if(list!=null && list.size()>0)
							{
								for(int i=0,size=list.size();i<size;i++)
								{
									Address add = list.get(i);
									System.out.println("address::"+i+"::"+add);
									
									if(add!=null && add.getMaxAddressLineIndex()>=0)
									{
										result = add.getAddressLine(0);
										for(int l=1;l<=Math.min(2,add.getMaxAddressLineIndex());l++)
											result += ", "+add.getAddressLine(l);
										System.out.println("result::"+i+"::"+result);
										break;
									}
								}
							}
						
					} catch (IOException e) {
						Log.e("TAG", "Impossible to connect to Geocoder", e);
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("address", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			};
			thread.start();
		}
	 
	 /**
	  * Fetches asset details for a tag and opens AssetDetailsActivity with them. When the reply
	  * names a photo, the photo is downloaded first.
	  */
	 class GetTagDetailsFromServer extends AsyncTask<String, String, String> {
			
			String errorString;
			/**
			 * Stays an empty object unless the server returns an assetDetails object with more
			 * than one key. onPostExecute sets it to null on any error.
			 */
			private JSONObject jsonAssetDetailObj1;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				errorString=null;
				
				pDialogMain = new ProgressDialog(getActivity());
				pDialogMain.setMessage("Downloading data please wait...");
				pDialogMain.setIndeterminate(false);
				pDialogMain.setCancelable(false);
				pDialogMain.show();
			}

			/**
			 * The arguments are URL, EPC and action name. It returns null in every case; the
			 * outcome travels only through errorString and jsonAssetDetailObj1.
			 */
			protected String doInBackground(String... args) {
				String str_URL=args[0];
				String str_EPC=args[1].trim();
				
				// The catches below run from specific to general. SocketTimeoutException,
				// HttpHostConnectException, ClientProtocolException and
				// UnsupportedEncodingException are all IOException subclasses, so they must come
				// before the IOException catch for the code to compile.
				try
				{
					// The four names and four values are built in matching order: IMEI, password
					// and user name from Parameters. The fourth name is the action string, while
					// the fourth value is the trimmed EPC.
					String params[] = {"IMEI","PASSWORD","USER_NAME",args[2]};

					ArrayList<String> listvalues = new ArrayList<String>();
	    			System.out.println("IMEI::" + Parameters.IMEI+ " PASSWORD::****  USER_NAME::" + Parameters.USER_NAME);
					listvalues.add(Parameters.IMEI);
					listvalues.add(Parameters.PASSWORD);
					listvalues.add(Parameters.USER_NAME);
					listvalues.add(str_EPC);
					
					
					ServerHttpConnction httpConnection = ServerHttpConnction.getInstance();
					Object response = httpConnection.getDataFromUrl(str_URL, listvalues, params, getActivity());
					// The response is turned into a string and parsed. A reply that is not JSON
					// throws JSONException, which is reported as an unregistered tag.
					JSONObject jsonLogData=new JSONObject(String.valueOf(response));
					System.out.println("received json::"+jsonLogData);
					jsonAssetDetailObj1=new JSONObject();
					
					JSONObject assetData=jsonLogData.getJSONObject("assetDetails");
					System.out.println("asset jObj ::"+assetData.toString());
					
					// An assetDetails object with one key or none counts as not found.
					if(assetData.length()>1)
					{
						jsonAssetDetailObj1=assetData;
					}
					else
					{
						errorString="TAG details does not exists on server.";
					}
					// The value is discarded, but a reply without a tagDetails object throws
					// JSONException here. That turns the fetch into the unregistered-tag error
					// even after the asset data was stored; onPostExecute then clears that data.
					jsonLogData.getJSONObject("tagDetails");
				} 
				catch (JSONException e) {
					errorString = "This tag is not registered on server.";
					e.printStackTrace();
				} 
				catch (HttpHostConnectException e) {
    				errorString = "Network is unreachable.";
    				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
    				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
    				e.printStackTrace();
    			} 
    			catch (UnsupportedEncodingException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			} 
    			catch (SocketTimeoutException e) {
    				errorString = "Request time out. Please try again.";
    			} 
    			catch (ClientProtocolException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			} 
    			catch (IOException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			}
    			catch (Exception e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			}
				return null;
			}

			protected void onPostExecute(String file_url) {
				super.onPostExecute(file_url);
				// Dismisses whichever dialog pDialogMain holds now.
				pDialogMain.dismiss();
				if(errorString!=null)
				{
					jsonAssetDetailObj1=null;
					Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
				}
				else
				{
					// mkdir creates only the last path level, so the parent folder is made first
					// and the image folder beneath it second.
					File dstDir1= new File(Environment.getExternalStorageDirectory().getPath()+File.separator + "DolphinATSLite/");
			   	    if(!dstDir1.exists())
			   	    	dstDir1.mkdir(); 
					
					String imageName=null;
					try {
						// A reply without PHOTO leaves imageName null, which skips the download.
						imageName = jsonAssetDetailObj1.getString("PHOTO");
						} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					File destinationDirectory = new File(Environment.getExternalStorageDirectory().getPath()+File.separator + "DolphinATSLite/HH$$IMAGES/"); 
			   	    if(!destinationDirectory.exists())
			   	    	destinationDirectory.mkdir(); 
					
			   	    // A name of one character or none counts as no photo. When a download runs,
			   	    // the details screen opens from the whenDone callback, and the early return
			   	    // stops it opening a second time below.
			   	    if(imageName!=null && imageName.length()>1)
			   	    {
			   	    	System.out.println("imageName name::"+imageName);
			   	    	final DownloadImage downloadImage = new DownloadImage(getActivity());
			   	    	downloadImage.execute(destinationDirectory.toString(),imageName);
			   	    	downloadImage.whenDone(new Runnable() {
			   	    		@Override
			   	    		public void run() {
			   	    			if(jsonAssetDetailObj1!=null)
			   	    			{
			   	    				Intent iAssetDetails=new Intent(getActivity(),AssetDetailsActivity.class);
			   	    				iAssetDetails.putExtra("data", jsonAssetDetailObj1.toString());
			   	    				startActivity(iAssetDetails);
			   	    			}
			   	    		}
			   	    	});
			   	    	return;
			   	    }
			   	    
					if(jsonAssetDetailObj1!=null)
					{
						Intent iAssetDetails=new Intent(getActivity(),AssetDetailsActivity.class);
						iAssetDetails.putExtra("data", jsonAssetDetailObj1.toString());
						startActivity(iAssetDetails);
					}
				}
			}
		}
	 
	 /**
	  * Copies the fetched asset and issue record into the views and the singleton, then asks the
	  * host to refresh its list. It runs only from onPostExecute after a fetch without
	  * errorString. getString throws for a missing key, so the first absent field jumps to the
	  * catch, and the later fields, the list refresh and the status check are all skipped.
	  */
	 private void setDataInFields()
	 {
			try {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("dd:MMM:yyyy",Locale.ENGLISH);
				
				tvAssetId.setText(jsonAssetObj.getString("ASSETID"));
				tvAssetName.setText(jsonAssetObj.getString("ASSETNM"));
				ReceiveSingletoneCloass.getInstance().setAssetId(jsonAssetObj.getString("ASSETID"));
				ReceiveSingletoneCloass.getInstance().setAssetName(jsonAssetObj.getString("ASSETNM"));
				tvAssetName.setTextColor(Color.BLUE);
				
				if(jsonExistingCustomerDetails.getString("CUSTOMER_NAME") !=null)
					edtCustomerName.setText(jsonExistingCustomerDetails.getString("CUSTOMER_NAME"));
				
				if(jsonExistingCustomerDetails.getString("CUSTOMER_ADDRESS") !=null)
					edtCustomerAddress.setText(jsonExistingCustomerDetails.getString("CUSTOMER_ADDRESS"));

				// For DEPARTMENT, a JSON null, which Android's getString returns as the text
				// "null", leaves the field unchanged.
				if((jsonExistingCustomerDetails.getString("DEPARTMENT") !=null)&&(!(jsonExistingCustomerDetails.getString("DEPARTMENT").equals("null"))))
					edtDepartment.setText(jsonExistingCustomerDetails.getString("DEPARTMENT"));
				
				if(jsonExistingCustomerDetails.getString("CUSTOMER_AUTHORITY_NAME") !=null)
					edtCustomerAuthorityName.setText(jsonExistingCustomerDetails.getString("CUSTOMER_AUTHORITY_NAME"));
				
				if(jsonExistingCustomerDetails.getString("CUSTOMER_AUTHORITY_NUMBER") !=null)
					edtCustoemrAuthorityNo.setText(jsonExistingCustomerDetails.getString("CUSTOMER_AUTHORITY_NUMBER"));
				
				tvCurrentDate.setText(sdf.format(date));
				
				// The user name comes from the stored login preference, not from the server reply.
				String str_UserName = PreferenceConnector.readString(getActivity(), "LOGIN_USER_NAME", null);
				tvUserName.setText(str_UserName);
				
				try {
					tvIssuedDate.setText(Util.getFormatedDate(jsonExistingCustomerDetails.getString("CURENT_DATE") ));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvIssuedBy.setText((CharSequence) jsonExistingCustomerDetails.getString("ISSUE_BY"));
				ReceiveSingletoneCloass.getInstance().setIssuedBy(jsonExistingCustomerDetails.getString("ISSUE_BY"));
				ReceiveSingletoneCloass.getInstance().setIssuedDate(jsonExistingCustomerDetails.getString("CURENT_DATE"));
				
					((MobileReceiveMainFragment)getActivity()).updateListMobileIssueMainFrag();
			
				// Any STATUS other than "1" shows the not-issued alert, which closes the host
				// activity when acknowledged.
				if(!jsonExistingCustomerDetails.getString("STATUS").equals("1"))
				{
					showAlertDialog();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	 
	 /**
	  * Its only button finishes the host activity, which ends the receive flow for this tag.
	  */
	 private void showAlertDialog()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Warning!!!");
			builder.setMessage("This "+LabelProperties.getName("ASSET")+"is not issued.");
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			});
			builder.show();
		}

		/**
		 * Loads the issue record for a tag, covering asset identity, the open issue entry and its
		 * checklist. On success it fills the form through setDataInFields.
		 */
		class GetTagDetailsFromServerAsyncTask extends AsyncTask<String, String, String> {
			
			String errorString;
			Date startTime,endTime;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				errorString=null;
				
				startTime=new Date();
				
				pDialogMain = new ProgressDialog(getActivity());
				pDialogMain.setMessage("Downloading data please wait...");
				pDialogMain.setIndeterminate(false);
				pDialogMain.setCancelable(false);
				pDialogMain.show();
			}

			protected String doInBackground(String... args) {
				// Shared state is reset before the request. A failed lookup therefore leaves the
				// checklist empty and the singleton's asset id and record id null, instead of
				// keeping the previous tag's values.
				DolphinLiteApplication.arrIssueReceiveCheckList.clear();
				ReceiveSingletoneCloass.getInstance().setAssetId(null);
				ReceiveSingletoneCloass.getInstance().setId(null);
				
				System.out.println("inside doInBackground");
				String str_URL=args[0];
				String str_EPC=args[1].trim();
				
				System.out.println("sending url and epc to getJSONFromUrl::"+str_URL+":::"+str_EPC);
				try
				{
				
					String params[] = {"IMEI","PASSWORD","USER_NAME","getIssueData"};

					ArrayList<String> listvalues = new ArrayList<String>();
	    			System.out.println("IMEI::" + Parameters.IMEI+ " PASSWORD::****  USER_NAME::" + Parameters.USER_NAME);
					listvalues.add(Parameters.IMEI);
					listvalues.add(Parameters.PASSWORD);
					listvalues.add(Parameters.USER_NAME);
					listvalues.add(str_EPC);
					
					 ServerHttpConnction httpConnection = ServerHttpConnction.getInstance();
					 Object response = httpConnection.getDataFromUrl(str_URL, listvalues, params, getActivity());
					 JSONObject jsonObj=new JSONObject(String.valueOf(response));
					 
					System.out.println("received json::"+jsonObj);
					
					// The cast throws ClassCastException if ASSET is not an object, and the final
					// generic catch reports it.
					jsonAssetObj=(JSONObject) jsonObj.get("ASSET");
					
					// An ASSETID of "-1" is treated as an unregistered tag. Only other ids go on
					// to read MobileIssueReturn and the checklist.
					if((jsonAssetObj.getString("ASSETID")!=null) &&  (!(jsonAssetObj.getString("ASSETID").equals("-1"))))
					{
						jsonExistingCustomerDetails=jsonObj.getJSONObject("MobileIssueReturn");
						ReceiveSingletoneCloass.getInstance().setId(jsonExistingCustomerDetails.getString("ID"));
						
						// getJSONArray throws when the key is missing, so a reply without
						// ASSET_ISSUE_CHECKLIST fails the whole fetch with the parser's message.
						JSONArray arrChecklist=jsonObj.getJSONArray("ASSET_ISSUE_CHECKLIST");
						
						if(arrChecklist!=null)
						{
							int countCheklist=arrChecklist.length();
							for(int m=0;m<countCheklist;m++)
							{
								JSONObject jobjReceiveCheckList=arrChecklist.getJSONObject(m);
								// Entries are added in server order. Each is built from status,
								// mandatory flag and comment, with false as its fourth argument.
								IssueReceiveChecklist objReceiveChecklist=new IssueReceiveChecklist(jobjReceiveCheckList.getString("CHECKLIST_STATUS"),jobjReceiveCheckList.getString("CHECKLIST_ISMANDATORY"),jobjReceiveCheckList.getString("CHECKLIST_COMMENT"),false);
								DolphinLiteApplication.arrIssueReceiveCheckList.add(objReceiveChecklist);
							}
						}
					}
					else//current TAG does not exists on server so showing error message
					{
						errorString="This tag is not registered on server.";
					}
				} 
				catch (JSONException e) {
					// A JSON error here shows the parser's own message, whereas the asset-info
					// task shows a fixed text.
					errorString = e.getMessage();
					e.printStackTrace();
				} 
				catch (HttpHostConnectException e) {
    				errorString = "Network is unreachable.";
    				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
    				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
    				e.printStackTrace();
    			} 
    			catch (UnsupportedEncodingException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			} 
    			catch (SocketTimeoutException e) {
    				errorString = "Request time out. Please try again.";
    			} 
    			catch (ClientProtocolException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			} 
    			catch (IOException e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			}
    			catch (Exception e) {
    				errorString = e.getMessage();
    				e.printStackTrace();
    			}
				return null;
			}

			/**
			 * If errorString is set, only a toast appears and the shared state stays reset. If it
			 * is unset, setDataInFields fills the form.
			 */
			protected void onPostExecute(String file_url) {
				super.onPostExecute(file_url);

				pDialogMain.dismiss();
				if(errorString!=null)
				{
					Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
				}
				else
				{
					setDataInFields();
				}
			}
		}

		/**
		 * ReadTagListener callback for a single tag read. Setting the text fires the tag field's
		 * watcher, which stores the trimmed text. The next line then stores epc exactly as passed.
		 */
		public void onSingleRead(String epc) {
			edtTagId.setText(epc);
			ReceiveSingletoneCloass.getInstance().setTagEpc(epc);
		}
}
