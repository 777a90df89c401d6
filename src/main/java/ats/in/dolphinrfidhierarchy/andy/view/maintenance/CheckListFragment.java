/*
 * Shows the maintenance checklist held in the application object's arrMaintenanceChecklist as rows
 * of check boxes and keeps each row's ticked state in a parallel boolean array. On Save, every row
 * whose getValue2() parses to 1 must be ticked. The rows are then written into subJsonObject, and
 * the string of rootJsonObject is either posted by SendMaintenanceDetailsToServer or, without
 * connectivity, saved locally through MaintenanceDataManager after a dialog. After a successful
 * post, the last "-" field of the server status becomes the id for one ConnectWithSeverUploadImage
 * task per existing image or signature file. Back pops the back stack and Next swaps in
 * FRAG_History.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceSlave;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.reader.minime.FRAG_History;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.MaintenanceDataManager;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListFragment extends ListFragment implements View.OnClickListener {
	Button btnBack, btnNext, btnSave;
	/**
	 * Application singleton whose arrMaintenanceChecklist, subJsonObject and rootJsonObject this
	 * fragment reads, fills and clears.
	 */
	private DolphinLiteApplication mUsbCommunicationApp = DolphinLiteApplication.getInstance();
	/** Progress dialog instance. */
	private ProgressDialog pDialogMain;
	String  pathCaptuedImageFile, signaturePath;
	boolean isDeleteImageChecked;
	/** Array to set check box status. */
	boolean[] arrIsChecked = new boolean[mUsbCommunicationApp.arrMaintenanceChecklist.size()];
	/** custom adapter instance. */
	private MyCustomAdapterForListData customAdapter;
	/** View of layout. */
	private View mView;

	/**
	 * Puts the given number into the arguments bundle under "num"; onCreateView reads other keys
	 * from the same bundle.
	 */
	public static Fragment newInstance(int number){
		Fragment fragment = new CheckListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("num", number);
		fragment.setArguments(bundle);
		System.out.println("CheckListFragment static Fragment newInstance");

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v("CheckListFragment", "onAttach");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle b = getArguments();
		// Absent keys give null paths and, for "deleteImage", false; the paths are later checked
		// for null and blank before any upload.
		pathCaptuedImageFile = b.getString("assetImagePath", null);
		signaturePath = b.getString("signaturePath", null);
		isDeleteImageChecked = b.getBoolean("deleteImage");
		System.out.println("pathCaptuedImageFile::"+pathCaptuedImageFile);
		System.out.println("signaturePath::"+signaturePath);
		// The adapter reads the shared list on demand, so it can be set before the layout is
		// inflated.
		customAdapter = new MyCustomAdapterForListData(getActivity());
		setListAdapter(customAdapter);

		mView = inflater.inflate(R.layout.frag_check_list, container, false);
		initialseUIFields();
		return mView;
	}
	/**
	 * Method used to initialize variables.
	 */
	private void initialseUIFields() {
		btnBack = (Button) mView.findViewById(R.id.btn_back_fragment_check_list_ID);
		btnBack.setOnClickListener(this);
		btnNext = (Button) mView.findViewById(R.id.btn_next_fragment_check_list_ID);
		btnNext.setOnClickListener(this);
		btnSave = (Button) mView.findViewById(R.id.btn_save_fragment_check_list_ID);
		btnSave.setOnClickListener(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("sixe of boolean array =="+arrIsChecked.length);
		System.out.println("size of data array=="+mUsbCommunicationApp.arrMaintenanceChecklist.size());
	}
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle("Checklist");
	}
	@Override
	public void onClick(View view) {
		// Buttons are compared by identity with the views stored in initialseUIFields.
		if(view == btnBack){
			getActivity().getFragmentManager().popBackStack(); 
		} else if(view == btnNext){
			addFragmentToStack();
		} else if(view == btnSave){
			boolean isDataReadyToSend = true;
			// An empty list means no asset data has been loaded, so nothing is validated or sent.
			if(mUsbCommunicationApp.arrMaintenanceChecklist.size() > 0){
				int totalListSize = mUsbCommunicationApp.arrMaintenanceChecklist.size();
				int mandatorySize = totalListSize;	
				for(int i = 0 ; i < mandatorySize ; i++ ){					

					System.out.println("arrIsChecked["+i+"]=="+arrIsChecked[i]);
					// A value of 1 marks a mandatory row; for example, with rows [mandatory
					// ticked, mandatory unticked] the loop stops at i = 1 and the toast below is
					// shown. A non-numeric value makes parseInt throw, and this loop is outside
					// the try block.
					if(Integer.parseInt(mUsbCommunicationApp.arrMaintenanceChecklist.get(i).getValue2()) == 1 && !arrIsChecked[i]){					
						isDataReadyToSend = false;		
						break;
					}	
				}
				if(isDataReadyToSend){
					JSONArray jarrData = new JSONArray();
					try{
						// Every row is sent, mandatory or not, with status "1" for ticked and "0"
						// otherwise; the comment field carries getValue1(), the same text shown in
						// the row.
						for(int i = 0 ; i <totalListSize ; i++ ){
							JSONObject obj = new JSONObject();
							obj.put("CHECKLIST_ISMANDATORY", mUsbCommunicationApp.arrMaintenanceChecklist.get(i).getValue2());
							if(arrIsChecked[i]){
								obj.put("CHECKLIST_STATUS", "1");
							} else {
								obj.put("CHECKLIST_STATUS", "0");
							}						
							obj.put("CHECKLIST_COMMENT", mUsbCommunicationApp.arrMaintenanceChecklist.get(i).getValue1());
							System.out.println("obj::"+obj);
							jarrData.put(obj);

						}
						// put replaces any array already under this key, so a repeated save sends
						// only the current ticks.
						mUsbCommunicationApp.subJsonObject.put("MAINTENANCE_MASTER_CHECKLIST", jarrData);
						String sendData = mUsbCommunicationApp.rootJsonObject.toString();

						// Host and port come from preferences, with the port defaulting to 8070; a
						// missing IP is concatenated as the text "null".
						String serverUrl = "https://"
								+ PreferenceConnector.readString(
										getActivity(), "LIVE_SERVER_IP", null)
										+ ":"
										+ PreferenceConnector.readInteger(getActivity(),
												"LIVE_SERVER_PORT", 8070)
												+ "/ANDYLITESERVER/AssetInfoServlet";

						ConnectionDetector conDetect = new ConnectionDetector(getActivity());
						// With a connection the JSON is posted in the background; otherwise the
						// dialog offers to store it on the device.
						if(conDetect.canConnectToInternet()){
							new SendMaintenanceDetailsToServer().execute(serverUrl, sendData);
						} else {
							showDialog(sendData, pathCaptuedImageFile, signaturePath);
						}
					}catch(JSONException e){
						e.printStackTrace();
					} catch(Exception e){
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(), "Kindly check all mandatory fields.", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "Please read Asset First.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void addFragmentToStack()
	{
		Fragment newFragment = FRAG_History.newInstance(3);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.TagLayout, newFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/** Custom Adapter for displaying checklist data.
	 */
	public class MyCustomAdapterForListData extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		public MyCustomAdapterForListData(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Equals the list size; an empty list gives 0 rows.
			if(mUsbCommunicationApp.arrMaintenanceChecklist.size() > 0){
				return mUsbCommunicationApp.arrMaintenanceChecklist.size();
			}else{
				return 0;
			}
		}

		@Override
		public MaintenanceSlave getItem(int position) {
			Log.v("inside getItem" + position, mUsbCommunicationApp.arrMaintenanceChecklist.get(position).toString());
			return mUsbCommunicationApp.arrMaintenanceChecklist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are mapped back to entries by position, through
			// getPositionForView.
			return 0;
		}
		/**
		 * Reassigned on each getView call and only used within that call.
		 */
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.

			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered; recycled rows reuse
				// the holder stored in their tag.
				convertView = mInflater.inflate(R.layout.row_layout_for_checklist, null);

				holder = new ViewHolder();

				holder.count = (TextView) convertView.findViewById(R.id.tv_number_row_layout_for_checklist_ID);
				holder.compulsory = (TextView) convertView.findViewById(R.id.tv_condition_row_layout_for_checklist_ID);
				holder.description = (TextView) convertView.findViewById(R.id.tv_question_row_layout_for_checklist_ID);
				holder.cbIsChecked = (CheckBox) convertView.findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is removed before setChecked so that restoring a recycled row's state
			// does not fire onCheckedChanged and reset the adapter mid-bind.
			holder.cbIsChecked.setOnCheckedChangeListener(null);

			holder.cbIsChecked.setChecked(arrIsChecked[position]);
			holder.cbIsChecked.setOnCheckedChangeListener(mStarCheckedChanceChangeListener);
			holder.description.setText((mUsbCommunicationApp.arrMaintenanceChecklist.get(position).getValue1()));
			holder.count.setText(Integer.toString(position+1));		

			// Optional rows hide the mandatory marker and show green when ticked, black otherwise.
			// Mandatory rows show the marker and turn from red to green when ticked.
			if(Integer.parseInt(mUsbCommunicationApp.arrMaintenanceChecklist.get(position).getValue2()) != 1){
				holder.compulsory.setVisibility(View.GONE);	
				if(arrIsChecked[position]){
					holder.count.setTextColor(Color.GREEN);
					holder.description.setTextColor(Color.GREEN);
				} else {
					holder.count.setTextColor(Color.BLACK);	
					holder.description.setTextColor(Color.BLACK);
				}
			}else{
				holder.compulsory.setVisibility(View.VISIBLE);
				if(arrIsChecked[position]){
					holder.count.setTextColor(Color.GREEN);
					holder.description.setTextColor(Color.GREEN);
				} else {
					holder.count.setTextColor(Color.RED);	
					holder.description.setTextColor(Color.RED);
				}
			}
			return convertView;
		}

		/**
		 * Maps the toggled check box back to its row, stores the new state and rebinds the adapter
		 * so getView repaints the row colours; both branches do the same.
		 */
		private CompoundButton.OnCheckedChangeListener mStarCheckedChanceChangeListener = 
				new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// INVALID_POSITION is returned when the check box is not currently part of a list
				// row; the change is then ignored.
				int position = getListView().getPositionForView(buttonView);
				if (position != ListView.INVALID_POSITION) {
					arrIsChecked[position] = isChecked;
					if(arrIsChecked[position]){
						System.out.println("set green::position::"+position);
						setListAdapter(customAdapter);    		
						customAdapter.notifyDataSetChanged();			
					} else {
						System.out.println("set red::position::"+position);
						setListAdapter(customAdapter);    		
						customAdapter.notifyDataSetChanged();	
					}
				}
			}
		};

	}

	/** ViewHolder class keeps references to children views to avoid unneccessary calls
	 * to findViewById() on each row.
	 */
	static class ViewHolder {
		TextView count, compulsory, description;	
		CheckBox cbIsChecked;
	}
	/** Async task to connect with server to set maintenance details for asset.
	 */
	class SendMaintenanceDetailsToServer extends AsyncTask<String, String, String>{
		/** Holds status returned by server. */
		String maintenamceUpdateStatus = new String();
		/** Holds error message of this task. */
		String errorString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/** Set progress dialog. */
			pDialogMain = new ProgressDialog(getActivity());
			pDialogMain.setMessage("Updating Details Please wait...");
			pDialogMain.setIndeterminate(false);
			// Not cancelable, so the user cannot act on the screen until onPostExecute dismisses
			// it.
			pDialogMain.setCancelable(false);
			/** display progress dialog. */
			pDialogMain.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try{
				System.out.println("json data string ::"+params[1]);
				// Keys are paired with valueArray by index, so both must stay in the same order.
				String[] keyArray = { "IMEI", "PASSWORD", "USER_NAME", "setMaintenaceInfo" };
				ArrayList<String> valueArray = new ArrayList<String>();
				valueArray.add(Parameters.IMEI);
				valueArray.add(Parameters.PASSWORD);
				valueArray.add(Parameters.USER_NAME);
				valueArray.add(params[1]);// json data which has to be send to server
				ServerHttpConnction httpconn = ServerHttpConnction
						.getInstance();
				// If the call returns null, String.valueOf gives "null", which fails JSON parsing
				// and ends in the JSONException branch with errorString set.
				String response = String.valueOf(httpconn.getDataFromUrl(
						params[0], valueArray, keyArray, getActivity()));
				maintenamceUpdateStatus = new JSONObject(response).getString("RESPONSE");
			} catch (JSONException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}  catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (HttpHostConnectException e) {
				errorString = e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch(Exception e){
				errorString = e.getMessage();
				e.printStackTrace();
			}
			// Always null; onPostExecute decides success from errorString and
			// maintenamceUpdateStatus.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			/** Dismissing progress dialog. */
			pDialogMain.dismiss();
			// Any caught exception wins over the server status, and its message is shown as a
			// toast.
			if (errorString != null) {
				Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
			} else{			
				System.out.println("maintenamceUpdateStatus::"+maintenamceUpdateStatus);
				// Only this exact text is treated as failure; any other status counts as success.
				if(maintenamceUpdateStatus.equals("ERROR-Data Insert Error")){
					Toast.makeText(getActivity(), "Data Updation failed....", Toast.LENGTH_LONG).show();
				} else{
					Toast.makeText(getActivity(), "Data Updated successfully....", Toast.LENGTH_LONG).show();
					// Clearing touches only the shared list and the adapter; the file path fields
					// used below are kept.
					clearFieldsAfetSuccessfullyUpload();
					/** Split string received from server. */
					String[] receivedArray = maintenamceUpdateStatus.split("-");
					int lastIndex = receivedArray.length;
					/** Check assets captured image pathCaptuedImageFile. */
					if(pathCaptuedImageFile != null && pathCaptuedImageFile.trim().length()>0){
						File wasFile = new File(pathCaptuedImageFile.trim());
						if(wasFile.exists()){
							// The "ID" and "SIGNATURE" tags become part of the uploaded file name,
							// and the upload task tells image from signature by that name.
							new ConnectWithSeverUploadImage().execute("ID", pathCaptuedImageFile.trim(), receivedArray[lastIndex-1]);
						}
					}
					/** To check signature created path. */
					if(signaturePath != null && signaturePath.trim().length()>0){
						File signWasFile = new File(signaturePath.trim());
						System.out.println("file path::"+signWasFile.toString());
						if(signWasFile.exists()){
							new ConnectWithSeverUploadImage().execute("SIGNATURE", signaturePath.trim(), receivedArray[lastIndex-1]);
						}
					}
				}
			}
		}

	}
	/** Method used to create dialog.
	 * @param sendData JSON data to be saved locally.
	 * @param imagePath assets picture path.
	 * @param signaturePath Signature path.
	 */
	private void showDialog(final String sendData, final String imagePath, final String signaturePath){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Internet connection is not available saving details locally.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					JSONObject jsondata = new JSONObject(sendData);
					/** Object of Class MaintenanceDataManager. */
					MaintenanceDataManager mDataManager = new MaintenanceDataManager(getActivity());
					String status = mDataManager.savtToAssetMaintenance(jsondata, imagePath, signaturePath);
					System.out.println("result::"+status);
					if(status.contains("SUCCESS-DATA Insert")){
						Toast.makeText(getActivity(), "Status updated successfully.", Toast.LENGTH_SHORT).show();
						clearFieldsAfetSuccessfullyUpload();
					} else {
						Toast.makeText(getActivity(), "Status update failed.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		builder.show();
	}
	/**
	 * Empties the shared checklist and notifies the adapter, so the list shows no rows and a later
	 * Save shows the "read Asset" toast.
	 */
	private void clearFieldsAfetSuccessfullyUpload(){
		mUsbCommunicationApp.arrMaintenanceChecklist.clear();
		customAdapter.notifyDataSetChanged();
		new MaintenanceFragment().clearData();	
	}
	/**
	 * Async task to upload the captured image or signature to server.
	 */
	class ConnectWithSeverUploadImage extends AsyncTask<String, String, String>{
		String fileName, id, encrFileName;
		String errorStr;
		String uploadStatus = new String();
		File path;
		boolean flag = true;
		/**
		 * Created when the task object is built, which happens on the UI thread inside
		 * onPostExecute.
		 */
		private final ProgressDialog dialogImageUpload  = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			/** Start progress dialog. */

			dialogImageUpload.setMessage("Uploading Image Please Wait...");
			dialogImageUpload.setCancelable(false);
			dialogImageUpload.show();

		}

		@Override
		protected String doInBackground(String... f_url) 
		{  
			// Reset so that an error from an earlier run of this object is not reported again.
			errorStr = null;
			
			String serverUrl = "https://"+ PreferenceConnector.readString(getActivity(),"LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getActivity(),"LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/UploadImage";
			
			path = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");

			File f;
			f = new File(f_url[1]);
			// Callers execute this task only after checking that the file exists.
			if(f.exists())
			{
				id = f_url[2];

				try {

					MCrypt m = new MCrypt(getActivity());						
					// For tag "ID" and id "17" the plain name is "ASSET_MAINTENANCE_ID_17.jpg";
					// the encrypted form is what is stored and sent.
					fileName = "ASSET_MAINTENANCE_"+f_url[0]+ "_" +id+".jpg";
					encrFileName =  m.encrypt1(fileName);
					System.out.println("encrFileName::"+encrFileName);
					File to = new File(path, encrFileName);
					System.out.println("to::"+to.toString());

					// Moves the captured file into path under the encrypted name; the upload reads
					// from the new location.
					f.renameTo(to);
					System.out.println("sending file::"+to.toString());
					String jsonResponse = String.valueOf(Util.uploadPictureToServer(to.toString(), serverUrl, getActivity()));
					JSONObject jObj = new JSONObject(jsonResponse);
					// The server's "RESPONSE" value is kept for onPostExecute, which treats a
					// "SUCCESS" prefix as success.
					uploadStatus = jObj.getString("RESPONSE");
					System.out.println("received json::"+jObj);

				} catch (InvalidKeyException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (BadPaddingException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (EmptyStringException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (JSONException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (Exception e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				}
			}
			return null;
		}


		@Override
		protected void onPostExecute(String file_url) {				
			if(dialogImageUpload.isShowing())
			{
				dialogImageUpload.dismiss();
			}
			if (errorStr != null) {
				System.out.println("error");
				Toast.makeText(getActivity(), errorStr, Toast.LENGTH_LONG).show();
			} else{
				System.out.println("error null");
				// After a successful upload, an asset image is deleted only when the "deleteImage"
				// flag was set, while a signature file is always deleted.
				if(uploadStatus.startsWith("SUCCESS")){
					if(fileName.contains("ASSET_MAINTENANCE_ID")){
						Toast.makeText(getActivity(), "Image Uploaded Successfully", Toast.LENGTH_LONG).show();
						if(isDeleteImageChecked){
							File file = new File(path, encrFileName);
							if(file.exists()){
								file.delete();
							}
						}
					}else{
						Toast.makeText(getActivity(), "Signature Uploaded Successfully", Toast.LENGTH_LONG).show();
						/** Delete file after upload. */
						File signatureFile = new File(path, encrFileName);
						if(signatureFile.exists()){
							/** Delete file. */
							signatureFile.delete();
						}
					}
				}else{
					// A failed upload keeps the moved file in the DolphinATSLive folder under its
					// encrypted name.
					if(fileName.contains("ASSET_MAINTENANCE_ID")){
						Toast.makeText(getActivity(), "Image Upload fail.", Toast.LENGTH_LONG).show();
					} else{
						Toast.makeText(getActivity(), "Signature Upload fail.", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}


}
