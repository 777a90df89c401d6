/*
 * Fetches the maintenance history for one maintenance record from the live server and loads it
 * into the shared lists held by DolphinLiteApplication, then starts an image download for the
 * first entry. dowloadData builds the servlet URL from the stored server IP and port and starts
 * GetHistoryDetailsFromServer. Its onPreExecute shows a blocking progress dialog and clears the
 * four shared lists, doInBackground posts the request and fills those lists from the JSON, and
 * onPostExecute dismisses the dialog and either shows the error or selects entry 0 and starts
 * DownloadImageFromServer. The context given to the constructor is used for preferences, the
 * dialog, the request and the toast, so it must be able to show a dialog.
 */
package ats.in.dolphinrfidhierarchy.andy.view.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenanceChecklistHistory;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceHistoryFields;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskDetails {
	/**
	 * Used for reading preferences, showing the progress dialog and toast, passing to the HTTP
	 * request and starting the image download.
	 */
	Context context;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	private ProgressDialog pDialogMain;

	public DownloadTaskDetails(Context context) {
		this.context = context;

	}

	public void dowloadData(String maintenanceId) {
		String ip = PreferenceConnector.readString(context,
				"LIVE_SERVER_IP", null);
		int port = PreferenceConnector.readInteger(context,
				"LIVE_SERVER_PORT", 8070);
		String url = "https://" + ip + ":" + port
				+ "/ANDYLITESERVER/CloudAuthenticationServlet";
		// The URL goes at index 0 and the maintenance id at index 1; doInBackground reads them in
		// that order.
		new GetHistoryDetailsFromServer().execute(url, maintenanceId);

	}

	/**
	 * Runs the request and parsing off the UI thread and reports the outcome through errorString
	 * and the shared lists rather than through its result value.
	 */
	class GetHistoryDetailsFromServer extends AsyncTask<String, String, String> {
		/**
		 * Null means success; set by any caught failure or by an empty history, and checked in
		 * onPostExecute to choose between the toast and the image download.
		 */
		String errorString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Reset before the run so that only failures from this run decide what onPostExecute
			// shows.
			errorString = null;
			pDialogMain = new ProgressDialog(context);
			pDialogMain.setMessage("Downloading Please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
			// The four lists are cleared first so this response replaces the previous history
			// instead of being appended to it. Each complete loop pass adds one entry to each
			// list, so one index refers to the same history entry in all of them.
			DolphinLiteApplication.listOfChecklistType.clear();
			DolphinLiteApplication.arrMaintenanceHistoryFields.clear();
			DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.clear();
			DolphinLiteApplication.arrAssetPartRequirement.clear();

		}

		@Override
		protected String doInBackground(String... Url) {
			// Start index for reading each entry's parts; it is reset to 0 after every entry, so
			// each entry's parts are read from index 0.
			int partPosition = 0;
			String maintenanceId = Url[1];
			System.out.println("sending url and epc to getJSONFromUrl::"
					+ Url[0] + ":::" + maintenanceId);
			// Building Parameters
			String paramNames[] = new String[] { "IMEI", "PASSWORD", "USER_NAME",
					"getMaintenaceHistroyDetailsForAdmin" };

			// Values pair with paramNames by position, so the fourth value, the maintenance id, is
			// sent under the getMaintenaceHistroyDetailsForAdmin name.
			ArrayList<String> paramValues = new ArrayList<String>();
			paramValues.add(Parameters.IMEI);
			paramValues.add(Parameters.PASSWORD);
			paramValues.add(Parameters.USER_NAME);
			paramValues.add(maintenanceId);

			try {

				// A response that is not a JSON object makes the JSONObject constructor throw
				// JSONException, which is caught below and shown as the error.
				String json = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(
						Url[0], paramValues, paramNames, context));
				JSONObject jObject = new JSONObject(json);
				System.out.println("received json::" + jObject);
				JSONArray jsonArray = jObject.getJSONArray("MaintenanceHistory");
				System.out.println("jsonArray:::" + jsonArray);
				// Asset, warranty, category and vendor values are read once from the top level and
				// copied into every history entry built below.
				JSONObject assetObj = (JSONObject) jObject.get("ASSET");
				String warrantyStartDate = assetObj.getString("WARRANTSTDATE");
				String warrantyEndDate = assetObj.getString("WARRANTEDDATE");
				String categoryName = jObject.getString("CATEGORYNM");
				String vendorName = jObject.getString("VENDORNM");
				int size = jsonArray.length();
				System.out.println("size:" + size);
				// With an empty history the loop does not run, the lists stay empty and the error
				// makes onPostExecute show a toast instead of reading entry 0.
				if (size == 0) {
					errorString = "No maintenance history found";
				}
				for (int i = 0; i < size; i++) {

					JSONObject jobj = jsonArray.getJSONObject(i);

					JSONArray jSONPartArray = jobj.getJSONArray("PART_REQUIREMENT_VALUE");
					int sizeOfPart = jSONPartArray.length();

					// The entry's cost is the sum of its parts' APPROX_COST values: parts costing
					// "120.5" and "30" give 150.5, passed on as the text "150.5". A non-numeric
					// cost throws NumberFormatException, caught by the general catch.
					Double totalCost = 0.0;
					ArrayList<DataPair> partRequirements = new ArrayList<DataPair>();
					for (int j = partPosition; j < sizeOfPart; j++) {

						JSONObject objPart = jSONPartArray.getJSONObject(j);
						DataPair part = new DataPair(objPart.getString("PART_NAME"), objPart.getString("APPROX_COST"));
						partRequirements.add(part);
						System.out.println("adding sub objPart==" + part);

						totalCost = totalCost + Double.parseDouble(objPart.getString("APPROX_COST"));

					}
					// Added as one list per history entry, even when the entry has no parts, so
					// part lists keep the same index as their entries.
					DolphinLiteApplication.arrAssetPartRequirement.add(partRequirements);

					// Arguments are positional, so their order must match the
					// MaintenanceHistoryFields constructor.
					MaintenanceHistoryFields objMaintHistory = new MaintenanceHistoryFields(
							jobj.getString("CLIENT"),
							jobj.getString("PREVIOUS_MAINTENANCE_DATE"),
							jobj.getString("STATUS_VALUE"),
							jobj.getString("MAINTENANCE_REMARKS_VALUE"),
							jobj.getString("MAINTAIN_BY"), jobj
							.getString("WORKING_CONDITION_VALUE"),
							jobj.getString("MAINTENANCE_COMMENTS"),

							jobj.getString("CONTACT_NO"),
							jobj.getString("PROBLEM_COMMENTS"),
							jobj.getString("amcid"),
							jobj.getString("AUTHORITY_NAME"),
							totalCost + "",
							jobj.getString("PROBLEM_REMARKS_VALUE"),
							jobj.getString("ID"),
							jobj.getString("STATUS_COMMENTS"), null,
							jobj.getString("PHYSICAL_CONDITION_VALUE"),
							assetObj.getString("ASSETID"),
							assetObj.getString("ASSETNM"),
							assetObj.getString("TAGID"),
							warrantyStartDate,
							warrantyEndDate,
							categoryName,
							vendorName,
							jobj.getString("NEXT_MAINTENANACE_DATE"),
							jobj.getString("LONGITUDE"),
							jobj.getString("LATITUDE"),
							jobj.getString("CURENT_DATE"),
							jobj.getString("PHOTO"),
							jobj.getString("STATUS_ACTION"));

					JSONArray subArray = jobj.getJSONArray("ASSET_MAINTENANCE_CHECKLIST");
					int subSize = subArray.length();

					// Holds the entry's checklist items and its distinct checklist types, kept in
					// order of first appearance: types A, B, A give [A, B].
					ArrayList<AssetMaintenanceChecklistHistory> list = new ArrayList<AssetMaintenanceChecklistHistory>();
					List<String> listCheckType = new ArrayList<String>();
					for (int k = 0; k < subSize; k++) {
						JSONObject objSub = subArray.getJSONObject(k);
						// The mandatory and status flags arrive as strings and are parsed to int;
						// a non-numeric value throws and is caught by the general catch.
						AssetMaintenanceChecklistHistory objChecklist = new AssetMaintenanceChecklistHistory(
								Integer.parseInt(objSub.getString("CHECKLIST_ISMANDATORY")),
								Integer.parseInt(objSub.getString("CHECKLIST_STATUS")),
								objSub.getString("CHECKLIST_COMMENT"),
								objSub.getString("CHECKLIST_TYPE"));
						if (!listCheckType.contains(objSub.getString("CHECKLIST_TYPE"))) {
							listCheckType.add(objSub.getString("CHECKLIST_TYPE"));
						}

						list.add(objChecklist);
						System.out.println("adding sub object==" + objChecklist);

					}

					// The checklist list, type list and fields object are added together after all
					// parsing for the entry has succeeded.
					DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.add(list);
					DolphinLiteApplication.listOfChecklistType.add(listCheckType);
					System.out.println("adding in arrMaintenanceHistoryFields objMaintHistory::" + objMaintHistory);
					DolphinLiteApplication.arrMaintenanceHistoryFields.add(objMaintHistory);
					// Resets the part start index for the next entry.
					partPosition = 0;

				}

				System.out
						.println("applicationObject.arrMaintenanceHistoryFields.size=="
								+ DolphinLiteApplication.arrMaintenanceHistoryFields.size());

			} catch (JSONException e) {
				// Raised when a required key is missing or has the wrong type, which ends parsing
				// at that point.
				errorString = e.getMessage();
				e.printStackTrace();

			} catch (HttpHostConnectException e) {
				// The message shown is taken from the underlying cause of the connection failure,
				// not from the wrapper exception.
				errorString = e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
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
			} catch (Exception e) {
				// Catches everything else, including NumberFormatException from cost or checklist
				// values.
				errorString = e.getMessage();
				e.printStackTrace();
			}

			// The return value is unused; onPostExecute works only from errorString and the shared
			// lists.
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// The dialog is dismissed before either branch, so it closes on success and on
			// failure.
			if (pDialogMain != null)
				pDialogMain.dismiss();

			System.out.println("DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.toString()::" + DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.toString());
			System.out.println("DolphinLiteApplication.listOfChecklistType.toString()::" + DolphinLiteApplication.listOfChecklistType.toString());
			System.out.println("DolphinLiteApplication.arrMaintenanceHistoryFields.toString()::" + DolphinLiteApplication.arrMaintenanceHistoryFields.toString());

			if (errorString == null) {
				// Selects the first history entry; its id and photo value decide which image file
				// is fetched.
				Parameters.SELECTED_HISTORY_ITEM_INDEX=0;
				System.out.println("selected position=="+Parameters.SELECTED_HISTORY_ITEM_INDEX);
				
				// Target directory DolphinATSLive under external storage; mkdir creates only this
				// last level.
				String SDCardRoot = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/";
				File wallpaperDirectory = new File(
						SDCardRoot);
				// have the object build the directory structure, if needed.
				if (!wallpaperDirectory.exists()) {
					wallpaperDirectory.mkdir();
				}
				String maintenanceId=DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getId();
				// The file name depends on whether PHOTO is the text null: id 42 with a photo
				// gives ASSET_MAINTENANCE_ID_42.jpg, otherwise ASSET_MAINTENANCE_SIGNATURE_42.jpg.
				if(!DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getPhoto().equals("null")){
					String fileName = "ASSET_MAINTENANCE_ID_" + maintenanceId + ".jpg"; 
					System.out.println("file name::" + fileName);
					// Passes the directory, the file name and the maintenance id, in that order.
					new DownloadImageFromServer(context).execute(wallpaperDirectory.toString(), fileName, maintenanceId);
				}else{
					String fileName = "ASSET_MAINTENANCE_SIGNATURE_" + maintenanceId + ".jpg"; 
					
					new DownloadImageFromServer(context).execute(wallpaperDirectory.toString(), fileName, maintenanceId);
				}
				
				

			} else {
				// Shown for any failure or for an empty history; no image download is started.
				Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
