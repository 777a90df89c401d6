/*
 * Downloads one image in the background from the server's DownloadImage servlet through
 * Util.downloadImageFromServer, behind a non-cancelable progress dialog. It reports the outcome by
 * toast. execute takes a path, a file name and an id, in that order, and onPostExecute may start a
 * follow-up download or open the asset history screen.
 */
package ats.in.dolphinrfidhierarchy.andy.view.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetHistoryActivity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

public class DownloadImageFromServer extends AsyncTask<String, String, String>{
	private Context mContext;
	private ProgressDialog Downloaddialog;
	/**
	 * Set in doInBackground and read in onPostExecute; id222 is carried into the follow-up
	 * download.
	 */
	String errorStr,path,fileName,id222;
	/**
	 * The context shows the dialog and toasts, reads preferences and starts the next activity.
	 */
	public DownloadImageFromServer(Context mContext) {
		this.mContext=mContext;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Downloaddialog=new ProgressDialog(mContext);
		Downloaddialog.setMessage("Downloading Image Please Wait...");
		Downloaddialog.setCancelable(false);
		Downloaddialog.show();

	}
	@Override
	protected String doInBackground(String... params) {
		// Order is path, file name, id; all three must be given or indexing throws.
		id222=params[2];
		errorStr=null;
		path=params[0];
		fileName=params[1];
		// Port falls back to 8070 when none is stored, as elsewhere in the app.
		String serverUrl="https://"+ PreferenceConnector.readString(mContext,"LIVE_SERVER_IP", null)+":"+ PreferenceConnector.readInteger(mContext,"LIVE_SERVER_PORT", 8070) +
				"/ANDYLITESERVER/DownloadImage";
		System.out.println("sending file::"+path);
		System.out.println("sending fileName::"+fileName);
		// A null return is the only failure signal checked; any other value counts as success.
		if(Util.downloadImageFromServer(path,fileName,serverUrl,mContext,"getMaintenaceHistroyImage")==null)
			errorStr="Image download failed.";
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		// Checked before dismissing, since the dialog is created per task in onPreExecute.
		if (Downloaddialog.isShowing()) {
			Downloaddialog.dismiss();
		}
		if (errorStr!=null) {
			Toast.makeText(mContext, errorStr, Toast.LENGTH_LONG).show();
		}else{
            Toast.makeText(mContext, "Data download process completed successfully.", Toast.LENGTH_SHORT).show();
		}
        // Chains the downloads, also after a failed one. After an ASSET_MAINTENANCE_ID file, the
        // matching signature image is fetched: id 42 gives ASSET_MAINTENANCE_SIGNATURE_42.jpg. That
        // name does not contain ASSET_MAINTENANCE_ID, so the chain ends by opening the history
        // screen. Any other name stops here.
        if(fileName.contains("ASSET_MAINTENANCE_ID")){
            String fileName222="ASSET_MAINTENANCE_SIGNATURE_"+id222+".jpg";
            new DownloadImageFromServer(mContext).execute(path,fileName222,id222);
        }else if(fileName.contains("ASSET_MAINTENANCE_SIGNATURE")){
            Intent intent=new Intent(mContext, AssetHistoryActivity.class);
            mContext.startActivity(intent);
        }

	}
}
