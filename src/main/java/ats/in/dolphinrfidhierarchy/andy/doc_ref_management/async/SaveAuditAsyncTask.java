/*
 * Saves a signed audit on a background thread: it saves the signature view, stamps the file
 * dispatch record with the submitter id, submission time and signature file name, serializes it to
 * JSON with Jackson, encrypts that text, and writes it to a .txt file in a secure folder under the
 * app's files directory. onPreExecute shows a non-cancelable progress dialog and reads the login
 * id that the save needs. onPostExecute closes the progress dialog; on success it closes the
 * signing dialog, returns the record in sendIntent with RESULT_OK and finishes the activity, which
 * requires the context to be an Activity; on failure it shows a toast and leaves the dialog open.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.DocReferenceConstants;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.ILMSEncryptor;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.view.signature.SignatureView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Async Task to save the signed asset audit as an encrypted file
 */
public class SaveAuditAsyncTask extends AsyncTask<Void,Void,Boolean> {

    private Context context;
    private ProgressDialog progressDialog;
    private View view;
    private SignatureView signatureView;
    /**
     * The record that is stamped, written to disk and handed back in the result intent.
     */
    private ILMSFileDispatch ilmsFileDispatch;
    String loginID;
    /**
     * Carries the saved record back to the caller as the activity result.
     */
    private Intent sendIntent;
    /**
     * Closed only after a successful save, so a failed save can be retried from it.
     */
    private AlertDialog dialog;

    public SaveAuditAsyncTask(Context context, View view, SignatureView signatureView, ILMSFileDispatch ilmsFileDispatch,Intent sendIntent,AlertDialog dialog) {
        this.context = context;
        this.view = view;
        this.signatureView = signatureView;
        this.ilmsFileDispatch = ilmsFileDispatch;
        this.sendIntent = sendIntent;
        this.dialog = dialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        DBHelper dbHelper = new DBHelper(context);
        // The login id is read here, before doInBackground starts, because saveAssetsAudit stores
        // it as the submitter.
        loginID = dbHelper.getUserID(PreferenceConnector.readString(context, "LOGIN_USER_ID", null), PreferenceConnector.readString(context, "LOGIN_PASSWORD", null),null);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The Boolean result is true only if no caught exception occurred during the save.
        return saveAssetsAudit();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if(aBoolean!=null) {
            if (aBoolean) {
                dialog.dismiss();


                sendIntent.putExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT, ilmsFileDispatch);
                // The context is cast to Activity here, so this task must be built with an
                // Activity context.
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, sendIntent);
                Toast.makeText(context,context.getString(R.string.app_audit_asset_saved_successfully), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(context, "Unable to save the audit. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
        super.onPostExecute(aBoolean);
    }

    private boolean saveAssetsAudit() {
        // Starts true and is set false by any of the caught exceptions below.
        boolean isSaved = true;
        try {
        // The view's drawing cache is switched on before the view is handed to signatureView.save.
        view.setDrawingCacheEnabled(true);
        signatureView.save(view);
        // The id must be numeric, and "0" is used when it is missing. A
        // NumberFormatException is not among the exceptions caught below.
        int userID = Integer.parseInt(loginID == null ? "0" : loginID);
        ilmsFileDispatch.setShSubmittedBy(userID);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.ENGLISH);
        ilmsFileDispatch.setShSubmittedDate(simpleDateFormat.format(new Date()));
        // Only the last path part is kept, so "/some/dir/sign.png" is stored as "sign.png".
        ilmsFileDispatch.setSignatureImagePath(FilenameUtils.getName(signatureView.getMypath()));
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Serialized after the submitter, date and signature fields are set, so the file holds
            // them.
            String serializedLabelObj = objectMapper.writeValueAsString(ilmsFileDispatch);
            ILMSEncryptor ilmsEncryptor = new ILMSEncryptor(context);
            // The encrypted text, not the JSON, is what goes to disk.
            String fileContent = ilmsEncryptor.encrypt1(serializedLabelObj);

            File file = context.getFilesDir();
            File secureDirectory = new File(file, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
            if(!secureDirectory.exists()) {
                // forceMkdir also creates any missing parent folders and throws IOException if it
                // cannot.
                FileUtils.forceMkdir(secureDirectory);
            }

            // A file name of "AUD01" gives "AUD01.txt"; FileUtils.write replaces any content
            // already there.
            File parentZipFolder = new File(secureDirectory,ilmsFileDispatch.getFileName() + ".txt");
            if(!parentZipFolder.exists())
                parentZipFolder.createNewFile();
            FileUtils.write(parentZipFolder, fileContent, "UTF-8");

        } catch (IOException e) {
            isSaved = false;
            e.printStackTrace();
        } catch (EmptyStringException e) {
            isSaved = false;
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            isSaved = false;
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            isSaved = false;
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            isSaved = false;
            e.printStackTrace();
        } catch (BadPaddingException e) {
            isSaved = false;
            e.printStackTrace();
        }
        return isSaved;
    }
}
