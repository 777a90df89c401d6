/*
 * Downloads a document for an asset by POSTing a JSON search to a given URL and saving the
 * response body in a DolphineDocuments folder under the public DCIM directory, showing progress on
 * a button. The constructor stores the button, file name and URL and then starts the background
 * task at once, so callers make no further call. The task's onPreExecute disables the button,
 * doInBackground does the network and file work off the UI thread, and onPostExecute picks the
 * button text from the outputFile field. A null outputFile is the failure signal shared between
 * the background step and the UI step.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.android.volley.AuthFailureError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class DownloadDocument
{

    /**
     * Tag for every log line written by this class and its task.
     */
    private static final String TAG = "Download Task";
    private Context context;
    private Button buttonText;
    private String downloadUrl = "", downloadFileName = "";

    /**
     * downloadFileName is both the searchValue sent to the server and the name of the saved file;
     * the fields are set before the task starts because doInBackground reads them.
     */
    public DownloadDocument(Context context, Button buttonText, String downloadFileName, String downloadUrl)
    {

        this.context = context;
        this.buttonText = buttonText;

        this.downloadUrl = downloadUrl;
        this.downloadFileName = downloadFileName;
        Log.e(TAG, downloadFileName);

        //Start Downloading Task
        new DownloadingTask().execute(new Void[0]);
    }

    /**
     * Builds the same request JSON as doInBackground but by string concatenation, inserting
     * docname as is; for docname "A1" the result is
     * {"companyId":"1","searchBy":"ASSET","searchValue":"A1"}, encoded with the platform default
     * charset.
     */
    public byte[] getBody(String docname) throws AuthFailureError
    {
        String body = "{" +
                "\"companyId\":\"1\"," +
                "\"searchBy\":\"ASSET\"," +
                "\"searchValue\":\"" + docname + "\"}";
        return body.getBytes();
    }

    /**
     * An AsyncTask instance can execute only once, so each download builds a new task.
     */
    private class DownloadingTask extends AsyncTask<Void, Void, Void>
    {

        File apkStorage = null;
        /**
         * Set in doInBackground once the target file is known and reset to null in its catch;
         * onPostExecute reads it on the UI thread after the background step has ended.
         */
        File outputFile = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            buttonText.setEnabled(false);
            buttonText.setText("Download started");
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                // A non-null outputFile means doInBackground finished the copy without an
                // exception.
                if (outputFile != null)
                {
                    buttonText.setEnabled(true);
                    buttonText.setText("Download completed");
                }
                else
                {

                    buttonText.setText("Download Failed");

                    // This Handler is bound to the UI thread's looper, so after 3000 ms (3 s) the
                    // button is re-enabled with a retry label; until then it stays disabled from
                    // onPreExecute.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            buttonText.setEnabled(true);
                            buttonText.setText("Download Again");
                        }
                    }, 3000);

                    Log.e(TAG, "Download Failed");

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                //Change button text if exception occurs

                buttonText.setText("Download Failed");
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        buttonText.setEnabled(true);
                        buttonText.setText("Download Again");
                    }
                }, 3000);
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }


            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            HttpURLConnection c = null;
            try
            {
                URL url = new URL(downloadUrl);//Create Download URl
                c = (HttpURLConnection) url.openConnection();
                // JSONObject escapes the values, so the body stays valid JSON whatever characters
                // the file name holds.
                JSONObject params=new JSONObject();
                params.put("companyId", "1");
                params.put("searchBy", "ASSET");
                params.put("searchValue", downloadFileName);

                String requestBody=params.toString();
                // Both limits are 20000 ms (20 s): one for opening the connection and one for each
                // wait on a read.
                c.setReadTimeout(20000);
                c.setConnectTimeout(20000);
                c.setRequestMethod("POST");
                c.setDoInput(true);

                c.setDoOutput(true);

                c.setRequestProperty("Content-Type", "application/json; utf-8");

                // The body has to be written before getResponseCode, because reading the response
                // sends the request; closing the stream finishes the upload.
                OutputStream os = new BufferedOutputStream(c.getOutputStream());
                os.write(requestBody.getBytes());
                os.close();

                c.connect();//Connect Using URL

                if (c.getResponseCode() != HttpURLConnection.HTTP_OK)// Check for Response status
                {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                }

                //Yes we're connected so lets read those Files
                File cRoot;
                // mkdirs also creates any missing parent folders of the target directory.
                cRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/DolphineDocuments");
                if (!cRoot.exists())
                {
                    cRoot.mkdirs();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(cRoot, downloadFileName);

                // Opening a FileOutputStream truncates an existing file, so an earlier download
                // with the same name is overwritten.
                if (!outputFile.exists())
                {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                InputStream is = c.getInputStream();
                try
                {
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try
                    {
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        // Each read returns at most 1024 bytes and -1 at end of stream; for
                        // example a 2500-byte body might arrive as 1024, 1024 and 452, and only
                        // len1 bytes of each chunk are written.
                        while ((len1 = is.read(buffer)) != -1)
                        {
                            fos.write(buffer, 0, len1);
                        }
                    }
                    finally
                    {
                        // The nested finally blocks close the file and then the input stream even
                        // when a read or write throws.
                        fos.close();
                    }
                }
                finally
                {
                    is.close();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Nulling outputFile here is what makes onPostExecute show the failure text, even
                // if part of the file was already written.
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            finally
            {
                if (c != null)
                {
                    // Runs on success and on failure, releasing the connection in both cases.
                    c.disconnect();
                }
            }
            return null;
        }
    }

    /**
     * Joins the object's entries into key=value pairs separated by &, each part URL-encoded as
     * UTF-8, in the order the key iterator gives; for searchBy ASSET and searchValue "a b" the
     * result is searchBy=ASSET&searchValue=a+b. An empty object gives an empty string.
     */
    private static String encodeParams(JSONObject params) throws Exception
    {
        StringBuilder encodedParams = new StringBuilder();
        boolean isFirst = true;
        Iterator iterator = params.keys();
        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            Object value = params.get(key);
            // isFirst puts the & only between pairs, never in front of the first one.
            if (isFirst)
            {
                isFirst = false;
            }
            else
            {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(key, "UTF-8"));
            encodedParams.append("=");
            encodedParams.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return encodedParams.toString();
    }
}
