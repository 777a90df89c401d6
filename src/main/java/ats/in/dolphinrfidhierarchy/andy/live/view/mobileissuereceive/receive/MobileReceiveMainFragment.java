/*
 * Runs the receive screen: a ViewPager of receive pages, a save button that turns the gathered
 * data into a JSON record, and the background tasks that send that record and then its photo and
 * signature to the server. The pages fill ReceiveSingletoneCloass, and the checklist lives in the
 * static DolphinLiteApplication.arrIssueReceiveCheckList; onClick reads both, validates them, and
 * either posts the record through SendReceiveDetailsToServer or offers to save it locally when
 * offline. The uploads of photo and signature through ConnectWithSeverUploadImage start only after
 * the record post succeeds, because they need the id taken from the server's reply. Tag reads from
 * the reader base class are passed on to the first page only.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueChecklistFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueDataManager;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.MaintenanceSettings;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileReceiveMainFragment extends BaseListActivity implements View.OnClickListener {
	
	
	MobileReceivePagerAdapter pagerAdapter;
	/**
	 * Index of the page now shown, kept up to date by the page-change listener; it starts at 0, so
	 * reads go to the first page until the user swipes.
	 */
	int pageIndex;
	
	Button btnSave;
	
	/**
	 * Found and hidden at start-up, so this screen has no local-upload action.
	 */
	Button btnLocal;



	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_issue_main_fragment);
		ViewPager viewPager=(ViewPager)findViewById(R.id.pager);
		
		
		FragmentManager fragmentManager=getSupportFragmentManager();
		pagerAdapter=new MobileReceivePagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		
		
		// Only onPageSelected does work here; it records the page so onSingleRead can tell whether
		// the info page is the one in front.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pageIndex) {
				
				MobileReceiveMainFragment.this.pageIndex=pageIndex;
				
			}
			
			@Override
			public void onPageScrolled(int pageIndex, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int stateIndex) {
				
			}
		});
		initialiseUIFields();
		
	}
	
	private void initialiseUIFields()
	{
		btnSave= (Button) findViewById(R.id.btn_upload_mobile_issue_main_page_ID);
		btnSave.setOnClickListener(this);
		
		
 		btnLocal= (Button) findViewById(R.id.btn_upload_local_data_mobile_issue_main_page_ID);

		btnLocal.setVisibility(View.GONE);
		
		
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("inside onStop");
	}
	
	/**
	 * Clears the shared receive singleton when the screen is destroyed, so the next receive
	 * session does not start with the previous tag, names or file paths.
	 */
	@Override
	protected void onDestroy() {
		

		super.onDestroy();

		System.out.println("inside onDestroy");

		ReceiveSingletoneCloass.clearReceiveSingletoneCloass();

	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater menuInflater=this.getMenuInflater();
		menuInflater.inflate(R.menu.menu_detail_inventory_activity, menu);
		return true;
		
	}
	
	
	/**
	 * Reader selection is refused while an inventory is running; otherwise the device model picks
	 * the reader-selection activity, with models whose name contains "AT 911" or "AT911N" getting
	 * their own variant.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.item_select_reader:
			
			if(!isInventoryRunning) {
				String androidOSVersion = Build.MODEL;
				
				if(androidOSVersion.contains("AT 911") || androidOSVersion.contains("AT911N")) {
					startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));

				}
				else {
					startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
				}
				
			}
			else {
				Toast.makeText(MobileReceiveMainFragment.this, "Please stop reader first", Toast.LENGTH_SHORT).show();

				
			}
			
			break;
		case R.id.menu_settings: 
			final Intent intent = new Intent(this, MaintenanceSettings.class);
            startActivity(intent);
            break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}



	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
	/**
	 * Save runs three gates in order: the server lookup ids must be present, then the info fields
	 * via checkCompulsoryFieldsINInfo, then every mandatory checklist item must be ticked. Only
	 * then is the JSON record built and sent, or kept locally if there is no connection.
	 */
	@Override
	public void onClick(View v) {
		
		
		if(v==btnSave) {
			
			String assetIdStr=ReceiveSingletoneCloass.getInstance().getAssetId();
			String idStr=ReceiveSingletoneCloass.getInstance().getId();
			
			// Asset id and id are only present after the tag details are fetched from the server;
			// without them there is nothing to attach the receive record to, so the method stops
			// here.
			if(assetIdStr==null || idStr==null) {
				Toast.makeText(getBaseContext(), "Please get tag details from server first.", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			String tagEPCStr=ReceiveSingletoneCloass.getInstance().getTagEpc();
			String fromStr=ReceiveSingletoneCloass.getInstance().getReceivedFrom();
			String authName=ReceiveSingletoneCloass.getInstance().getAuthorityName();
			
			boolean checkCompulsary=checkCompulsoryFieldsINInfo(tagEPCStr,fromStr,authName);
			if(checkCompulsary)
			{
				boolean statusStr=checkAllCompulsaryChecklist();
				if(statusStr)
				{
					Date d = new Date();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH);
					
					
					
					String emailIdStr=ReceiveSingletoneCloass.getInstance().getEmailId();
					String custAuthorityNum=ReceiveSingletoneCloass.getInstance().getAuthorityNumber();
					String latStr=ReceiveSingletoneCloass.getInstance().getLatitude();
					String longStr=ReceiveSingletoneCloass.getInstance().getLongitude();
					String signaturePath=ReceiveSingletoneCloass.getInstance().getSignaturePath();

					String picturePath=ReceiveSingletoneCloass.getInstance().getPhotoPath();
					
					
					// A missing latitude blanks both coordinates, so the record never carries one
					// coordinate without the other.
					if(latStr==null)
					{
						latStr="";
						longStr="";
					}
					if(custAuthorityNum==null) {
						custAuthorityNum="";
					}
					
					JSONObject obj = new JSONObject();

					try {
						String operator_byStr = PreferenceConnector.readString(
								MobileReceiveMainFragment.this.getBaseContext(),
								"LOGIN_USER_NAME", null);
						
						// Each checklist entry becomes one JSON object with its mandatory flag,
						// its comment and a status of "1" for checked or "0" for unchecked, kept
						// in list order.
						int count=DolphinLiteApplication.arrIssueReceiveCheckList.size();
						JSONArray array=new JSONArray();
						for (int i = 0; i < count; i++) {
							JSONObject jsonObject=new JSONObject();

							jsonObject.put("CHECKLIST_ISMANDATORY", DolphinLiteApplication.arrIssueReceiveCheckList.get(i).getIsMandatory());
							if(DolphinLiteApplication.arrIssueReceiveCheckList.get(i).isChecked()) {
								jsonObject.put("CHECKLIST_STATUS", "1");
							}else {
								jsonObject.put("CHECKLIST_STATUS", "0");
							}
							jsonObject.put("CHECKLIST_COMMENT", DolphinLiteApplication.arrIssueReceiveCheckList.get(i).getComment());
							System.out.println("obj::"+jsonObject);
							
							array.put(jsonObject);
						}
						obj.put("RECEIVE_CHECKLIST", array);
						
						obj.put("CURENT_DATE", df.format(d));
						obj.put("ASSET_ID", assetIdStr);
						obj.put("ID", idStr);
						obj.put("TAG_ID", tagEPCStr);
						obj.put("RECEIVED_FROM", fromStr);
						obj.put("CUSTOMER_AUTH_NAME", authName);
						obj.put("EMAIL_ID", emailIdStr);
						obj.put("CUSTOMER_AUTHORITY_NUMBER", custAuthorityNum);

						obj.put("LATITUDE", latStr);
						obj.put("LONGITUDE", longStr);

						obj.put("OPERATOR_BY",operator_byStr);

						//constant value
						obj.put("CUSTOMER_ID", "-1");
						obj.put("CUSTOMER_NAME", "");
						obj.put("CUSTOMER_ADDRESS", "");

						obj.put("DEPARTMENT", "");
						String jsonString=obj.toString();

						// The URL is built from the saved server address and port; the port falls
						// back to the default given when none has been stored.
						String serverURL= "https://" +
								PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP",null)
								+":"+PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT",
										8070)
								+ "/ANDYLITESERVER/MobileIssueReturnServlet";

						System.out.println("jsonString::"+jsonString);

						// With a connection the record, photo path and signature path go to the
						// send task in that order, which is the order its doInBackground reads
						// them; without one, the user is offered a local save instead.
						ConnectionDetector connDetector=new ConnectionDetector(getBaseContext());
						if (connDetector.canConnectToInternet())
						{

							(new SendReceiveDetailsToServer()).execute(serverURL,jsonString,picturePath, signaturePath);


						}
						else {

							showDialog(jsonString,picturePath,signaturePath);

						}


					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					Toast.makeText(getBaseContext(), "Kindly check all mandatory fields.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		
	}
	/**
	 * An empty checklist passes. Otherwise it returns false at the first item whose mandatory flag
	 * parses to 1 but is unchecked; for example, with items flagged "0" unchecked and "1" checked
	 * it returns true.
	 */
	private boolean checkAllCompulsaryChecklist()
	{	
		int count=DolphinLiteApplication.arrIssueReceiveCheckList.size();
		if(count>0)
		{
			for (int i = 0,size=DolphinLiteApplication.arrIssueReceiveCheckList.size(); i < size ; i++) {
				
				System.out.println("DolphinLiteApplication.arrIssueReceiveCheckList.get["+i+"]=="+DolphinLiteApplication.arrIssueReceiveCheckList.get(i).isChecked());
				
				if(Integer.parseInt(DolphinLiteApplication.arrIssueReceiveCheckList.get(i).getIsMandatory())==1)
				{
					if(!DolphinLiteApplication.arrIssueReceiveCheckList.get(i).isChecked())
						return false;
				}
					
				
			}
			
			return true;
		}
		else
		{
			return true;
		}
		
	}
	
	/**
	 * Checks the fields in a fixed order (tag EPC, then received-from, then authority name) and
	 * shows a toast only for the first one that is null or empty. An empty EPC therefore hides any
	 * message about the other two.
	 */
	private boolean checkCompulsoryFieldsINInfo(String epc,String fromStr,String authorityNameStr) {


		if(epc==null || epc.length()<=0) {
			Toast.makeText(getApplication(), "Please read tag first.", Toast.LENGTH_LONG).show();
			return false;
		}
		
		else if(fromStr!=null && fromStr.length()>0) {
			
			if(authorityNameStr!=null && authorityNameStr.length()>0) {
				
				return true;
				
			}else {
				Toast.makeText(getApplication(), "Please fill authority name field.", Toast.LENGTH_LONG).show();
				return false;
			}
			
		
			
		}else {
			
			Toast.makeText(getApplication(), "Please fill received from field.", Toast.LENGTH_LONG).show();
			return false;
		}
		
	}
	
	
	
	
	
	
	/* AsyncTask to send details to server */
	class SendReceiveDetailsToServer extends AsyncTask<String, String, String>{
		
		
		private final ProgressDialog pDialogMain = new ProgressDialog(MobileReceiveMainFragment.this);

		/**
		 * Non-null only when doInBackground caught an exception; onPostExecute treats any value
		 * here as failure and shows it.
		 */
		String errorString;
		String pathCaptuedImageFile=null;
		String signaturePath=null;	
		/**
		 * Starts empty and is set to the RESPONSE field of the server reply; it is only read when
		 * errorString is still null.
		 */
		String issueUpdateStatus=new String();


		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialogMain.setMessage("Updating Details Please wait...");
			pDialogMain.setIndeterminate(false);
			// Not cancellable, so the user cannot leave the dialog while the post is in flight.
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}


		@Override
		protected String doInBackground(String... aurl) {
			String response = "";

			try
			{


				pathCaptuedImageFile=aurl[2];							 
				signaturePath=aurl[3];
				System.out.println("pathCaptuedImageFile in mobileIssueMain fragment::--"+pathCaptuedImageFile);
				System.out.println("signaturePath in mobileIssueMain fragment::--"+signaturePath);
				String serverUrl=aurl[0];

				String jsonDataString=aurl[1];

				System.out.println("json data string ::"+jsonDataString);


				// The four parameter names are paired with the values below by position: device
				// IMEI, password, user name, then the JSON record.
				String[] paramString={"IMEI","PASSWORD","USER_NAME","updatedReturnData"};
				ArrayList<String> valueArrList=new ArrayList<String>();
				valueArrList.add(Parameters.IMEI);
				valueArrList.add(Parameters.PASSWORD);
				valueArrList.add(Parameters.USER_NAME);
				valueArrList.add(jsonDataString);
				response = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(serverUrl, 
																							valueArrList,
																							paramString,
																							getBaseContext()));

				// A reply that is not JSON or has no RESPONSE field throws JSONException, which
				// becomes the error shown to the user.
				JSONObject jObj=new JSONObject(response);

				issueUpdateStatus=jObj.getString("RESPONSE");


			}
			catch (JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch(SocketTimeoutException e){
				errorString="Request time out. Please try again.";

			}
			catch(HttpHostConnectException e){
				// The message of the underlying cause is what is shown for this exception.
				errorString=e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch (Exception e) {
				errorString=e.getMessage()!=null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pDialogMain.dismiss() ;

			if(errorString!=null)
			{

				Toast.makeText(MobileReceiveMainFragment.this.getBaseContext(), errorString, Toast.LENGTH_LONG).show();


			}
			else
			{
				System.out.println("issueUpdateStatus::"+issueUpdateStatus);

				// Only this exact reply counts as failure; any other reply is treated as a
				// successful update.
				if(issueUpdateStatus.equals("ERROR-Data Insert Error")) {
					Toast.makeText(getBaseContext(), "Data Updation failed....", Toast.LENGTH_LONG).show();

				}else {

					Toast.makeText(getBaseContext(), "Data Updated successfully....", Toast.LENGTH_LONG).show();

					// The last "-" separated part of the reply is passed as the id for naming the
					// uploads; for example "A-B-42" splits into three parts and gives "42".
					String[] statusStrArray=issueUpdateStatus.split("-");

					int statusLength=statusStrArray.length;


					// With neither path set there is nothing to upload, so the screen closes right
					// away. Otherwise each upload starts only if its path is non-blank and the
					// file exists on disk.
					if(pathCaptuedImageFile==null && signaturePath==null) {

						finish();
					}else {
						if(pathCaptuedImageFile!=null && pathCaptuedImageFile.trim().length()>0) {

							File f1=new File(this.pathCaptuedImageFile.trim());
							if(f1.exists()) {
								new ConnectWithSeverUploadImage().execute("ID",this.pathCaptuedImageFile.trim(),statusStrArray[statusLength-1]);

							}
						}
						if(signaturePath!=null && signaturePath.trim().length()>0) {

							File file = new File(signaturePath.trim());
							System.out.println("file path::"+file.toString());
							if(file.exists()) {
								new ConnectWithSeverUploadImage().execute("SIGNATURE",signaturePath.trim(),statusStrArray[statusLength-1]);

							}

						}
					}
				}
			}
		}



	}
	
	
	// AsyncTask to upload picture to server(Image Upload)
	class ConnectWithSeverUploadImage extends AsyncTask<String, String, String>{
		
		/**
		 * Encrypted form of fileName; it is both the name of the renamed file and the name used to
		 * delete it after a successful upload.
		 */
		String encrFileName;
		boolean flag=true;
		/**
		 * Folder on external storage that the file is moved into before upload.
		 */
		File path;
		String fileName;
		String id;
		String errorStr;
		private final ProgressDialog dialogImageUpload=new ProgressDialog(MobileReceiveMainFragment.this);
		
		String uploadStatus=new String();
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		
		dialogImageUpload.setMessage("Uploading Image Please Wait...");
		dialogImageUpload.setCancelable(false);
		dialogImageUpload.show();
		}



	@Override
	protected String doInBackground(String... aurl) {
	errorStr=null;
	
	String serverUrl="https://"+PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null)
			+":"+PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070)
			+"/ANDYLITESERVER/UploadImage";
	
	 // The folder is set before the exists check, so onPostExecute can still build the delete path
	 // from it.
	 path=new File(Environment.getExternalStorageDirectory().getPath() +
			File.separator+"DolphinATSLive/");
	
	File file = new File(aurl[1]);
	
	
	// If the source file is missing, nothing is uploaded and errorStr stays null.
	if (file.exists())
	{
		id=aurl[2];
	
		try {
			
		MCrypt crypt = new MCrypt(getBaseContext());
		// For kind "ID" and id "42" this gives "ASSET_RECEIVE_ID_42.jpg". onPostExecute later
		// tests for "ASSET_RECEIVE_ID" to tell the photo from the signature, which gives
		// "ASSET_RECEIVE_SIGNATURE_42.jpg".
		fileName="ASSET_RECEIVE_"+aurl[0]+"_"+id+".jpg";
		encrFileName=crypt.encrypt1(fileName);
		
		System.out.println("encrFileName::"+encrFileName);
		File to = new File(path, encrFileName);
		System.out.println("to::"+to.toString());
		
		// The source file is moved into the folder under the encrypted name, and it is this moved
		// file that is uploaded.
		file.renameTo(to);
		
		System.out.println("sending file::"+to.toString());
		
		String jsonDataString =String.valueOf(Util.uploadPictureToServer(to.toString(), serverUrl,getBaseContext()));
		
		JSONObject jObj=new JSONObject(jsonDataString);
		
		uploadStatus=jObj.getString("RESPONSE");
		
		System.out.println("received json::"+jObj);
		
		}catch (InvalidKeyException e) {
		errorStr=e.getMessage();
		e.printStackTrace();
	    }
		catch (InvalidAlgorithmParameterException e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
		catch (BadPaddingException e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
		catch (EmptyStringException e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
		catch (JSONException e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
		catch (Exception e) {
			errorStr=e.getMessage();
			e.printStackTrace();
		}
	}
	return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
	if(dialogImageUpload.isShowing())
	{
	dialogImageUpload.dismiss();
	}
	
	
	if(errorStr!=null) {
		
		System.out.println("error");
		Toast.makeText(MobileReceiveMainFragment.this.getBaseContext(), errorStr, Toast.LENGTH_LONG).show();
		
		
	}else {
	
		System.out.println("error null");
		// A reply starting with "SUCCESS" counts as uploaded; the moved file is then deleted. Only
		// a successful signature upload closes the screen, while a photo success just reports
		// itself.
		if(uploadStatus.startsWith("SUCCESS")) {
			
			
			
			if(fileName.contains("ASSET_RECEIVE_ID")) {
				Toast.makeText(getBaseContext(),"Image Uploaded Successfully",
						Toast.LENGTH_LONG).show();
				
				File sendfile = new File(path, encrFileName);
				if(sendfile.exists()) {
				sendfile.delete();	
				}
			}else {

				Toast.makeText(getBaseContext(),"Signature Uploaded Successfully",
						Toast.LENGTH_LONG).show();
				
				File sendfile = new File(path, encrFileName);
				if(sendfile.exists()) {
				sendfile.delete();	
				}
				finish();
			}
			

			
		}else {
			if(fileName.contains("ASSET_RECEIVE_ID")) {
				Toast.makeText(getBaseContext(),"Image Upload fail.",
					       Toast.LENGTH_LONG).show();	
			}else {
				Toast.makeText(getBaseContext(),"Signature Upload fail.",
					       Toast.LENGTH_LONG).show();	
			}

		}
		
	}
	

	
	}
	

	}

	/**
	 * Offline path: on OK the record string is parsed back into JSON and handed to
	 * IssueDataManager with both file paths. A result containing "SUCCESS-DATA Insert" closes the
	 * screen; anything else only reports failure. Dismissing the dialog without OK saves nothing.
	 */
	private void showDialog(final String jsonString, final String pathCaptuedImageFile, final String signaturePath) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setMessage("Internet connection is not available saving details locally.");
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				try {
					JSONObject jsonOBj=new JSONObject(jsonString);


					String result=new IssueDataManager(getBaseContext()).savtToLocalDB(jsonOBj,
							pathCaptuedImageFile,
							signaturePath, "2");
					System.out.println("result::"+result);

					if(result.contains("SUCCESS-DATA Insert")) {
						Toast.makeText(getBaseContext(), "Status updated successfully.", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(getBaseContext(), "Status update failed.", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		alertDialog.show();
	}

	

	/**
	 * Beeps on every read, but passes the tag only while the info page (index 0) is selected. Once
	 * inventory is no longer running, that page's read button goes back to "Read Tag".
	 */
	@Override
	public void onSingleRead(String single_tag) {

		mp.play(mBeep, 1, 1, 0, 0, 1);
		
		if (pageIndex == 0) {
			
			ReceiveInfoFragment infoObject= (ReceiveInfoFragment) pagerAdapter.getFragment(pageIndex);
			infoObject.onSingleRead(single_tag);
			
			if(!isInventoryRunning) {
				((ReceiveInfoFragment) pagerAdapter.getFragment(pageIndex)).btnReadTag.setText("Read Tag");
			}

		}
		
	}

	/**
	 * Public entry so pages can clear the running flag through changeButtonLableToStop.
	 */
	public void changeButtonLabelToStop1() {
		changeButtonLableToStop();
		
	}

	@Override
	public void changeButtonLableToStop() {
		if(isInventoryRunning) {
			isInventoryRunning=false;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Refreshes every checklist page that is still attached; the isAdded check skips pages that
	 * are not attached to the activity.
	 */
	public void updateListMobileIssueMainFrag() {		
		
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			if (pagerAdapter.getFragment(i) instanceof IssueChecklistFragment
					&& pagerAdapter.getFragment(i).isAdded()) {
				((IssueChecklistFragment) pagerAdapter.getFragment(i)).updateListView();
			}
		}
		
		
	}
	
	/**
	 * Lets a page start a single tag read through the reader base class.
	 */
	public void startSingleReadForFragment() {
		
		startSingleRead();
	}

	/**
	 * The RSSI value is dropped; the tag goes through the plain single-read path.
	 */
	@Override
	public void onSingleRead(String single_tag, float rssi) {

		onSingleRead(single_tag);
	}

	@Override
	public void actionOnTag(String single_tag) {
	}

	@Override
	public void actionOnTag(String single_tag, float rssi) {
	}

	@Override
	public void changeButtonLableToStart() {
	}

	/**
	 * Only the tag id is used; RSSI, phase and antenna are dropped.
	 */
	@Override
	public void onSingleRead(String uid, String rssi, String phase, String ant) {
		onSingleRead(uid);
	}

	@Override
	public void actionOnTag(String uid, String rssi, String phase, String ant) {}
}
