/*
 * Shows the details of an NFC tag whose launching intent carries the app's MIME type, then records
 * the tag read either by uploading it to a database or through saveNFCTagLocally. onCreate copies
 * the tag facts and the first NDEF record from the intent into fields. displayCard fills the text
 * views and picks the storage path from an online preference, the stored server details and the
 * Wi-Fi state. The upload runs in ConnectWithSeverUploadDate, which shows dialog id 10 through
 * onCreateDialog, inserts the tag UID with the timestamp taken in onCreate, and reports back
 * through the shared errorStr field.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.writenfc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//Our Demo Activity will handle NFC tags with mime type "application/vnd.in.dolphinrfid.andy.lite.view.writenfc"
public class CardActivity extends Activity
{
    /**
     * Tag facts read in onCreate from the Ndef view of the tag and shown by displayCard; they keep
     * their defaults when the intent type does not match.
     */
    String         type;
    int            size;
    boolean        writable, canMakeReadOnly;
    TextView       tvTitle, tvSize, tvIsWrit, tvType, tvUID, tvCanMakeReadOnly;
    /**
     * dateString is set once in onCreate, so every upload from this activity instance carries that
     * creation time rather than the upload time.
     */
    String         tagUID, consoleName, dateString;
	private ProgressDialog pDialog;
    /** Progress Dialog id */
    public static final int progress_bar_type = 10;
    /**
     * Set only on a failed upload; onPostExecute treats null as success.
     */
    String errorStr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.nfc_tag_details);
	initialiseUIFieldsFromScreen();
	// The pattern gives a four-digit year, a dot-separated date and 24-hour time, and this text
	// goes into the DATETIMES column.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	dateString = sdf.format(new Date());
	//The Intent Used to Invoke our Demo App
	Intent intent = getIntent();

	// Only intents dispatched for the app's own MIME type are parsed; any other launch leaves the
	// fields unset and skips displayCard, so no storage path runs.
	if((intent.getType() != null) && (intent.getType().equals(MimeType.NFC_DEMO)))
	{
	//Tag is passed to our Android App in a Parcelable Object , so extract it
	Tag myTag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

	// The string built from the raw id bytes is used both for display and as the TAGID value of
	// the insert.
	tagUID = Util.ConvertbyteArrayToHexString(myTag.getId());
	Log.v("tag detected" + myTag.getId(), myTag.toString());
	Log.v("TagUID", tagUID);
	String[] techlist = myTag.getTechList();
	for (int i = 0; i < techlist.length; i++)
	{
	    Log.v("technologies available in this tag ", techlist[i]);
	}
	Ndef ndefTag = Ndef.get(myTag);
	size = ndefTag.getMaxSize(); // tag size
	writable = ndefTag.isWritable(); // is tag writable?
	type = ndefTag.getType(); // tag type
	canMakeReadOnly = ndefTag.canMakeReadOnly(); // can make read-only or not?
	NdefMessage ndefMesg = ndefTag.getCachedNdefMessage();
	NdefRecord[] recs = ndefMesg.getRecords();

	int len = recs.length;
	String[] recTypes = new String[len];
	for (int i = 0; i < len; i++)
	{
	    recTypes[i] = new String(recs[i].getType().toString());
	    Log.v("record type", recTypes[i]);
	}

	// The content comes from the first record of the first message in the extras, decoded with the
	// platform default charset; NFCTagWrite puts the entered text in exactly this payload.
	NdefMessage mesg = (NdefMessage) getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0];
	NdefRecord record = mesg.getRecords()[0]; // get first record
	consoleName = new String(record.getPayload());

	Log.v("tag", consoleName);
	displayCard(consoleName);
	}

	// Diagnostic output only: logs the top activity and, for up to ten running tasks, their id,
	// activity count and top class.
	System.out.println("getCurrentTopActivity::" + getCurrentTopActivity());
	ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(10);
	for(ActivityManager.RunningTaskInfo info : rt){
		
	int id = info.id;
	CharSequence description = info.description;
	int numOfActivities = info.numActivities;
	String topActivity=info.topActivity.getShortClassName();
	System.out.println("id=="+id);
	System.out.println("numOfActivities=="+numOfActivities);
	System.out.println("topActivity=="+topActivity);
	
	}
    }

    private void initialiseUIFieldsFromScreen()
    {
	tvUID = (TextView) findViewById(R.id.tvForTagUID);
	tvTitle = (TextView) findViewById(R.id.tvForTagContents);
	tvSize = (TextView) findViewById(R.id.tvForTagSize);
	tvIsWrit = (TextView) findViewById(R.id.tvForTagIsWritable);
	tvType = (TextView) findViewById(R.id.tvForTagType);
	tvCanMakeReadOnly = (TextView) findViewById(R.id.tvForCanMakeReadOnly);

    }

    private void displayCard(String cardTitle)
    {
	tvSize.setText("Tag Size is=" + size + " (Bytes)");
	tvIsWrit.setText("is writable=" + writable);
	tvType.setText("type=" + type);
	tvTitle.setText("Tag Contains:-" + cardTitle);
	tvUID.setText("Tag UID is=" + tagUID);
	tvCanMakeReadOnly.setText("Can Make Read Only==" + canMakeReadOnly);
	// The upload runs only when BOOLIAN_IS_ONLINE is true (default false), server details exist
	// and Wi-Fi is both available and connected; every other combination ends in
	// saveNFCTagLocally, with a toast only when server details are missing.
	if (PreferenceConnector.readBoolean(getBaseContext(), "BOOLIAN_IS_ONLINE", false)){
	//Check if server details are available
	if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){
		Log.d("NwtworkChecker", "Checking for WI-FI Network");
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo WiFiCheck = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (WiFiCheck.isAvailable() && WiFiCheck.isConnected())
		{
			new ConnectWithSeverUploadDate().execute();
			Log.i("NwtworkChecker", "Found WI-FI Network");

		}
		else
		{
			saveNFCTagLocally();
			
			Log.e("NwtworkChecker", "WI-FI Network not Found");
		}		
	}
		else{
			Toast.makeText(getBaseContext(), "Server Details are not available.Data Saved Locally.",
				    Toast.LENGTH_LONG).show();
			saveNFCTagLocally();
			}
	}
	else{
		saveNFCTagLocally();
		}
    
    

    }

    private void saveNFCTagLocally(){
    	
    }
    
    private String getCurrentTopActivity() {
   	 ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
   	 List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
   	 return taskInfo.get(0).topActivity.getClassName().toString();
   	}
    
    /**
  	 * Showing Dialog
  	 * */
  	@Override
  	protected Dialog onCreateDialog(int id) {
  	    // Builds the spinner for showDialog(progress_bar_type); any other id returns null, so no
  	    // dialog is shown.
  	    switch (id) 
  	    {
  	        case progress_bar_type:
  	            pDialog = new ProgressDialog(this);
  	        pDialog.setMessage("Uploading. Please wait...");
  	            pDialog.setIndeterminate(false);
  	            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  	            pDialog.setCancelable(true);
  	            pDialog.show();
  	            return pDialog;
  	        default:
  	            return null;
  	    }
  	}
  	
    /**
     * Runs the insert off the UI thread; it is started with no arguments, returns null, and reads
     * tagUID and dateString from the enclosing activity.
     */
    class ConnectWithSeverUploadDate extends AsyncTask<String, String, String>
	{
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			showDialog(progress_bar_type);
		}

		/**
		 * Inserting Data into the table
		 * */
		@Override
		protected String doInBackground(String... f_url)
		{
			Connection con= null;
			PreparedStatement statement = null;
			try
			{
				con = UtilityMethods.establishConnection(getBaseContext());

				// Each upload inserts one row with constant COMPANYID 0, ID 0, READERID 17,
				// CHANNELID 1 and WDAY '1'; only TAGID and DATETIMES vary.
				statement = con.prepareStatement("INSERT INTO " + Constants.DUMP_TABLE
						+ " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY) "
						+ " VALUES(0,0,'" + tagUID + "',17, 1, '"+dateString+"','1')");

				statement.executeUpdate();
				// The insert is committed explicitly; on any failure the catch block rolls back
				// instead.
				con.commit();
				con.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure, from connecting to committing, stores its text here so that
				// onPostExecute falls back to saveNFCTagLocally.
				errorStr = String.valueOf(e);
				try
				{
					if (con != null)
					{
						con.rollback();
					}
				}
				catch (SQLException e1)
				{
					errorStr = String.valueOf(e);
					e1.printStackTrace();
				}
				try
				{
					if (con != null)
						con.close();
				}
				catch (SQLException e3)
				{
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}
			finally
			{
				try
				{
					if (statement != null)
					{
						statement.close();
					}
				}
				catch (SQLException e2)
				{
					e2.printStackTrace();
				}
				try
				{
					if (con != null)
					{
						con.close();
					}
				}
				catch (SQLException e3)
				{
					e3.printStackTrace();
				}
			}
			Log.i("NwtworkChecker", "Found WI-FI Network");
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String withByteContraints)
		{
			dismissDialog(progress_bar_type);

			if (errorStr == null)
			{
				Toast.makeText(getBaseContext(), "Data Uploaded Successfully", Toast.LENGTH_LONG).show();
			}
			else
			{
				saveNFCTagLocally();
			}

		}

	}

}
