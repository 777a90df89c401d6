/*
 * Shows how many locally registered assets and captured images are still pending, and uploads each
 * kind when its button is pressed. Both counts come from the local HH_AssetRegistrationLocal
 * table: RowId=0 marks an asset row not yet sent, and a non-empty ImageLocation marks an image not
 * yet sent. Asset rows are joined with their lookup tables so that names rather than ids are
 * inserted over a JDBC connection, and each inserted row is then flagged RowId=1 locally. Images
 * are copied from external storage to an SMB share and their ImageLocation is then cleared. Each
 * upload runs in an AsyncTask with a progress dialog, reports through a Toast and refreshes the
 * counts when it reports no error.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UploadFragment extends Fragment implements View.OnClickListener {

	/**
	 * onClick compares the clicked view against these references to decide which upload to start.
	 */
	Button btnUploadData, btnUploadImage;
	TextView tvAssetCount,tvImageCount;
	/**
	 * dialog belongs to the image task and dialogReaderId to the data task; each is created in its
	 * task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog dialog,dialogReaderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.asset_registration_upload_fragment,
				container, false);

		btnUploadData = (Button) v
				.findViewById(R.id.btn_upload_asset_asset_registration_upload_fragment_ID);
		btnUploadData.setOnClickListener(this);
		
		btnUploadImage = (Button) v.findViewById(R.id.btn_upload_image_asset_registration_upload_fragment_ID);
		btnUploadImage.setOnClickListener(this);
		
		tvAssetCount = (TextView) v.findViewById(R.id.tv_asset_count_asset_registration_upload_fragment_ID);
		tvImageCount = (TextView) v.findViewById(R.id.tv_image_count_asset_registration_upload_fragment_ID);
		return v;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The counts are reloaded every time the fragment becomes visible, so they reflect uploads
		// finished elsewhere.
		if (isVisibleToUser) {
			setCountInFields();
		}
	}

	/**
	 * Each count drops as its upload marks rows: the data upload sets RowId to 1 and the image
	 * upload blanks ImageLocation. For example, with 3 pending rows and 2 uploaded, the asset
	 * field then reads "1" followed by the label.
	 */
	private void setCountInFields() {
		DBHelper db = new DBHelper(getActivity());
		
		int assetCount = db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE RowId=0");
		int imageCount = db.getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE ImageLocation!='' ");
		
		tvAssetCount.setText(assetCount+" "+LabelProperties.getName("ASSET"));
		tvImageCount.setText(imageCount+" Images");
	}
	

	@Override
	public void onClick(View v) {
		if (v == btnUploadData) {
			// Server details are checked here on the UI thread, and doInBackground checks them
			// again before connecting.
			if (UtilityMethods.isHavingLiteServerDetails(getActivity()) ) {
				new UploadDataToServer().execute();
			} else {
				Toast.makeText(getActivity(),
						"Please check settings.", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v == btnUploadImage) {

			// A null default means the preference is unset, and all three must be set before an
			// image upload can start.
			String userName = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_USERNAME", null);
			String password = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_PASSWORD", null);
			String serverAddress = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_IP", null);
			
			if(userName!=null && password!=null && serverAddress!=null){
				// This count uses the same filter as the image count, so the task never starts
				// when there is nothing to send.
				if(new DBHelper(getActivity()).getCount("SELECT COUNT(*) FROM HH_AssetRegistrationLocal WHERE ImageLocation!=''")>0){
					new UploadCapturedImageToServer().execute();
				}else {
					Toast.makeText(getActivity(), "There is no Image to upload", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), "Please enter image server details first.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reads every pending local asset row, inserts it into the server's HH_AssetRegistrationLocal
	 * table, and flags it locally as sent.
	 */
	@SuppressWarnings("unchecked")
	class UploadDataToServer extends AsyncTask<String, String, String> {
		/**
		 * onPostExecute reports success only when errorStr is still null; strSuccess is returned
		 * but not read there.
		 */
		String strSuccess = "fail", errorStr;
		int ds_id = -1, RowId = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorStr = null;
			// The dialog is not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			dialogReaderId = new ProgressDialog(getActivity());
			dialogReaderId
					.setMessage("Updating data. Please wait...");
			dialogReaderId.setCancelable(false);
			dialogReaderId.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Without server details the whole body is skipped.
			if (UtilityMethods.isHavingLiteServerDetails(getActivity())) {
				try {

					Connection conn = UtilityMethods.establishConnection(getActivity());
					Statement st = null;
					try {
					st = conn.createStatement();
					DBHelper db = new DBHelper(getActivity());
					// Because every join is an inner join, a row whose lookup id has no match, or
					// whose category row has category other than 0, is left out and stays RowId=0.
					// The name array maps result columns to JSON keys, and each value is then read
					// back as a String.
					JSONArray jArrOfAData = db
							.getTableJsonArrayObject(
									"SELECT HHAR.AssetName,C.categorynm,B.batchnm,M.manufacturenm,V.vendornm,DR.docrefname,HHAR.Company,D.divisionnm,S.sectornm,L.locationnm,DP.departmentnm,HHAR.UnitCost,HHAR.Qty,HHAR.WarrantyStartDt,HHAR.WarrantyEndDt,HHAR.AcquisitionDt,HHAR.ExpiryDt,HHAR.MaintDt,HHAR.Description,HHAR.ImageLocation,HHAR.Tag,HHAR.GROUP_MASTER,HHAR.GROUP_SUB_MASTER,HHAR.RACK_ID,HHAR.SLAVE_ID,HHAR.ReaderId,HHAR.CreatedDate,HHAR.CreatedBy,HHAR.SERIALNO FROM HH_AssetRegistrationLocal AS HHAR INNER JOIN location L ON HHAR.Location = L.locationid INNER JOIN division D ON HHAR.Division = D.divisionid INNER JOIN category C ON HHAR.category = C.categoryid AND C.category=0 INNER JOIN sector S ON HHAR.Sector = S.sectorid INNER JOIN department DP ON HHAR.Department = DP.departmentid INNER JOIN manufacture M ON HHAR.Manufacturer = M.manufactureid INNER JOIN vendor V ON HHAR.Vendor = V.vendorid INNER JOIN batchlotno B ON HHAR.BatchLot = B.batchid INNER JOIN docrefno DR ON HHAR.DocRef = DR.docrefno WHERE RowId=0",
									new String[] { "AssetName","categorynm","batchnm","manufacturenm","vendornm","docrefname","Company","divisionnm","sectornm", "locationnm", 
											"departmentnm", "UnitCost", "Qty",
											"WarrantyStartDt", "WarrantyEndDt",
											"AcquisitionDt", "ExpiryDt",
											"MaintDt", "Description",
											"ImageLocation", "Tag",
											"GROUP_MASTER", "GROUP_SUB_MASTER",
											"RACK_ID", "SLAVE_ID", "ReaderId",
											"CreatedDate", "CreatedBy",
											"SERIALNO" });

					for (int i = 0; i < jArrOfAData.size(); i++) {
						JSONObject obj = (JSONObject) jArrOfAData.get(i);
						System.out.println("obj::" + obj.toString());
						
						// An empty Qty is sent as "0"; for example "" becomes "0" while "5" is
						// sent unchanged.
						String qty = (String) obj.get("Qty");
						if(qty.equals("")){
							qty="0";
						}
						
						PreparedStatement pstmt = null;
						try {
							// The column order must match the 29 placeholders and the setter
							// indexes below, with lookup names going into columns such as category
							// and Location.
							String query = "insert into HH_AssetRegistrationLocal (AssetName,category,BatchLot,Manufacturer,Vendor,DocRef,Company,Division,Sector,Location,Department,UnitCost,Qty,WarrantyStartDt,WarrantyEndDt,AcquisitionDt,ExpiryDt,MaintDt,Description,ImageLocation,Tag,GROUP_MASTER,GROUP_SUB_MASTER,RACK_ID,SLAVE_ID,ReaderId,CreatedDate,CreatedBy,SERIALNO) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

							pstmt = conn.prepareStatement(query);

							pstmt.setString(1, (String) obj.get("AssetName"));
							pstmt.setString(2, (String) obj.get("categorynm"));
							pstmt.setString(3, (String) obj.get("batchnm"));
							pstmt.setString(4, (String) obj.get("manufacturenm"));
							pstmt.setString(5, (String) obj.get("vendornm"));
							pstmt.setString(6, (String) obj.get("docrefname"));
							pstmt.setString(7, (String) obj.get("Company"));
							pstmt.setString(8, (String) obj.get("divisionnm"));
							pstmt.setString(9, (String) obj.get("sectornm"));
							pstmt.setString(10, (String) obj.get("locationnm"));
							pstmt.setString(11,(String) obj.get("departmentnm"));
							pstmt.setString(12,(String) obj.get("UnitCost"));
							pstmt.setString(13, qty);
							pstmt.setString(14, (String) obj.get("WarrantyStartDt"));
							pstmt.setString(15, (String) obj.get("WarrantyEndDt"));
							pstmt.setString(16, (String) obj.get("AcquisitionDt"));
							pstmt.setString(17, (String) obj.get("ExpiryDt"));
							pstmt.setString(18, (String) obj.get("MaintDt"));
							pstmt.setString(19, (String) obj.get("Description"));
							pstmt.setString(20, (String) obj.get("ImageLocation"));
							pstmt.setString(21, (String) obj.get("Tag"));
							// These five fields must hold integer text. A non-numeric value throws
							// NumberFormatException, which reaches the final catch, records its
							// message and ends the loop.
							pstmt.setInt(22,Integer.parseInt((String) obj.get("GROUP_MASTER")));
							pstmt.setInt(23,Integer.parseInt((String) obj.get("GROUP_SUB_MASTER")));
							pstmt.setInt(24,Integer.parseInt((String) obj.get("RACK_ID")));
							pstmt.setInt(25,Integer.parseInt((String) obj.get("SLAVE_ID")));
							pstmt.setInt(26,Integer.parseInt((String) obj.get("ReaderId")));
							pstmt.setString(27, (String) obj.get("CreatedDate"));
							pstmt.setString(28,(String) obj.get("CreatedBy"));
							pstmt.setString(29, (String) obj.get("SERIALNO"));

							// executeUpdate returns the number of rows inserted, and exactly 1 is
							// treated as success.
							int viserUserResult = pstmt.executeUpdate();
							pstmt.clearParameters();
							pstmt.close();

							System.out.println("insert HH_AssetRegistrationLocal result::"
											+ viserUserResult);

							// On any other count the error is recorded but the loop moves on, and
							// the row keeps RowId=0 so the next upload sends it again.
							if (viserUserResult != 1) {
								System.out.println("asset update Fail.");
								errorStr = "asset update Fail.";
							}else {
								// mark the local row as uploaded
								String[] columns = {"RowId"};
								String[] values  = {"1"};
								System.out.println("tag update successfully Tag:::"+(String) obj.get("Tag"));
								// The Tag value is escaped with sqlEscapeString, and every local
								// row with that Tag is flagged, not only the current one.
								int updatecount=db.updateTable("HH_AssetRegistrationLocal", columns, values, "Tag="+DatabaseUtils.sqlEscapeString(String.valueOf(obj.get("Tag"))));
								System.out.println("updatecount=="+updatecount);
							}

						} catch (SQLException e) {
							// Rethrowing stops the loop at the first SQL error, and rows flagged
							// before it stay flagged.
							throw e;
						} finally {
							if (pstmt != null) pstmt.close();
						}
					}

					} finally {
						// The statement and connection are closed whether the loop finishes or
						// throws.
						if (st != null) st.close();
						conn.close();
					}

				} catch (InstantiationException e) {
					// Each catch records the message, and onPostExecute shows it instead of the
					// success Toast.
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (SQLException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (DeviceNotRegisteredException e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (Exception e) {
					errorStr = e.getMessage();
					e.printStackTrace();
				}
			}
			return strSuccess;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			if (dialogReaderId.isShowing())
				dialogReaderId.dismiss();
			// Counts are refreshed only on the success path, because an error may have left some
			// rows unsent.
			if (errorStr != null) {
				Toast.makeText(getActivity(), errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getActivity(),
						"Data uploaded successfully.", Toast.LENGTH_SHORT)
						.show();
				setCountInFields();
			}
		}
	}

	/**
	 * Copies each distinct local image named in ImageLocation to the SMB share, clears that
	 * reference, and counts both the files sent and the files missing from the device.
	 */
	class UploadCapturedImageToServer extends  AsyncTask<String, String, String> {
		
		String errorString = null;
		/**
		 * These counters choose which final message onPostExecute shows.
		 */
		int uploadCount = 0, imagesNotAvailable = 0;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A horizontal bar from 0 to 100 shows the percent of the current file sent, fed by
			// onProgressUpdate.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Uploading file. Please wait...");
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setMax(100);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.show();

		}
	
		@Override
		protected String doInBackground(String... f_url) {
	
			try {
				String userName = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_USERNAME", null);
				String password = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_PASSWORD", null);
				String serverAddres = PreferenceConnector.readString(getActivity(), "IMAGE_SERVER_IP", null);
	
				System.out.println("strUserName::" + userName + "  strPassword::"
						+ "****" + "     serverAddres::+" + serverAddres);
	
				String shareFolder = "Assets";
				// The share URL is built from the stored user name, password and server address
				// under the Assets share. Spaces are then encoded as %20 because SmbFile parses it
				// as a URL.
				String Path = "smb://\"\";" + userName + ":" + password + "@"
						+ serverAddres + "/" + shareFolder + "#/";
	
				Path = Path.replaceAll(" ", "%20");
	
				String User = userName + ":" + password;
				System.out.println("User: " + userName);
	
				// The authentication object is built from the same "user:password" text.
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(User);
	
				// The path is logged with the password masked.
				System.out.println("Path: " + Path.replace(":" + password + "@", ":****@"));
				
				DBHelper mDBhelper = new DBHelper(getActivity());
				
				List<String> imageLocation = new ArrayList<String>();
	
				// DISTINCT sends each file once even when several rows reference it. The
				// DBHelper.SELECT entry is removed from the returned list if it is present.
				imageLocation =  mDBhelper.populateLables("SELECT DISTINCT ImageLocation FROM HH_AssetRegistrationLocal where ImageLocation!=''");
				imageLocation.remove(DBHelper.SELECT);
				
				int intImageLocation = imageLocation.size();
				
				String FolderName = "DolphinATSLite/";
	
				// Each ImageLocation is resolved as a path relative to the DolphinATSLite folder
				// on external storage.
				File imgFile = new File(Environment.getExternalStorageDirectory()
						.getPath() + File.separator + FolderName);
					
				for (int i = 0; i < intImageLocation; i++) {
					
				String	FolderName1 = imgFile + File.separator + imageLocation.get(i);
				
				
				File flie1 = new File(FolderName1);   
				
	
				// A missing file only increments imagesNotAvailable, and its ImageLocation is
				// kept, so it stays in the pending image count.
				if (flie1.exists()) {
					String strExistOFflie1 = String.valueOf(flie1.exists());
					System.out.println("exist:::" + strExistOFflie1);
					System.out.println(":Directory:" + flie1.isDirectory());
					System.out.println(":file:" + flie1.isFile());
					System.out.println(":Hidden:" + flie1.isHidden());
	
				// The remote file keeps the same relative name under the share.
				SmbFile dFile = new SmbFile(Path+imageLocation.get(i), auth);
	
				String strExistOFdFile = String.valueOf(dFile.exists());
				System.out.println(":d:exist:::" + strExistOFdFile);
				System.out.println(":d:Directory:" + dFile.isDirectory());
				System.out.println(":d:file:" + dFile.isFile());
				System.out.println(":d:Hidden:" + dFile.isHidden());
	
		
					
						
					    // The file length is the divisor for progress. For a 4096-byte file, the
					    // first 1024-byte chunk gives total=1024, so 1024*100/4096 publishes 25.
					    long dirSize =  flie1.length();
						System.out.println("directory size:::" + dirSize);
			
			
				System.out.println("imgFile::" + flie1);
	
				FileInputStream fis = new FileInputStream(flie1);
				try {
				System.out.println("fis::" + fis);
				System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());
				SmbFileOutputStream sfos = new SmbFileOutputStream(dFile);
				try {
				System.out.println("sfos::" + sfos);
	
				Date startTime = new Date();
				System.out.println("start time::::" + startTime);
				
				byte[] b = new byte[1024];  
				long total = 0;    
	
				// The file is read in 1 KB chunks until read returns -1, and each chunk is flushed
				// after it is written.
				for (int _bytes; (_bytes = fis.read(b)) != -1;) { 
					
					total += _bytes;   
					publishProgress(""+(int)((total*100)/dirSize)); 
					
					sfos.write(b,0,_bytes);
					sfos.flush();
				}
				
				sfos.flush();
	
				
				} finally {
				// The nested finally blocks close the remote stream first and then the local one,
				// even if a write fails.
				sfos.close();
				}
				} finally {
				fis.close();
				}
	
				Date endTime = new Date();
				System.out.println("end time::" + endTime);
				System.out.println("Successful");
	
				// A file is counted only after both streams have closed without an exception.
				uploadCount++;
				
				// clear the uploaded image reference locally
				String[] columns  = {"ImageLocation"};
				String[] values   = {""};
				System.out.println("image update successfully :::"+imageLocation.get(i));
				// Every row holding this location is cleared, so the image count drops once for
				// each such row.
				int updatecount = mDBhelper.updateTable("HH_AssetRegistrationLocal", columns, values, "ImageLocation="+DatabaseUtils.sqlEscapeString(String.valueOf(imageLocation.get(i))));
				System.out.println("updatecount=="+updatecount);
				} else {
					// image file is missing on the device storage
					imagesNotAvailable++;
					
					}
				
			}
	
			} catch (SmbException e) {
				// Any exception ends the loop. Files already sent keep their cleared locations,
				// and later files stay pending.
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (MalformedURLException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (UnknownHostException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}catch (Exception e) {
				errorString = e.getMessage();
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}
			return null;
		}
	
		@Override
		protected void onProgressUpdate(String... values) {
			// The value is the percent string published inside the copy loop.
			dialog.setProgress(Integer.parseInt(values[0]));
		}
			
		@Override
		protected void onPostExecute(String file_url) {
			
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		
			// An error takes priority, so partial counts are not shown and the fields are not
			// refreshed.
			if (errorString != null) {
				Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT)
						.show();
			} else if(imagesNotAvailable > 0 && uploadCount > 0){
				Toast.makeText(getActivity(),
						uploadCount+" Images uploaded successfully. "+
						imagesNotAvailable+" Images not found in SDCard."
						, Toast.LENGTH_LONG).show();
				
				setCountInFields();
			}else if(imagesNotAvailable > 0 && uploadCount == 0){
				
				Toast.makeText(getActivity(), 
						imagesNotAvailable+" Images not found in SDCard."
						,Toast.LENGTH_LONG).show();
				
				setCountInFields();
			}else {
				
				Toast.makeText(getActivity(),
						uploadCount+" Images uploaded successfully."
						, Toast.LENGTH_SHORT).show();
				setCountInFields();
			}
		}
	}

}
