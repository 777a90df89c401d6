/*
 * Lets the user photograph an asset with the device camera and capture a signature in
 * CaptureSignatureActivity, then shows both as previews and records their file paths in
 * ReceiveSingletoneCloass. A camera request first stores a pending file path, and the camera
 * writes the photo there. onActivityResult then recompresses that photo in place, labels its size,
 * warns above 500 KB and shows a preview. The signature result carries a status and a path in its
 * extras. Tapping either preview opens the stored file in an external image viewer, and the
 * saved-state bundle carries the pending and accepted photo paths across recreation.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenanceSingletonClass;
import ats.in.dolphinrfidhierarchy.andy.view.signature.CaptureSignatureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles clicks for both buttons and both image views through one listener.
 */
public class ReceivePhotoFragment extends Fragment implements View.OnClickListener{
    private View view;
    Button btnClientSignature, btnCaptureImage;
    ImageView ivSignature, ivAssetImage;
    TextView tvImageSize;
    /**
     * Path of the last photo that the camera actually wrote; it stays null until a capture
     * succeeds.
     */
    String captuedImageFilePath = null;
    String signaturePath = null;
    /**
     * Target file handed to the camera; it is promoted to captuedImageFilePath only if the file
     * exists afterwards.
     */
    String pendingImageFilePath = null;
    /**
     * Request code for the signature screen; camera results use
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE (100), so the two results never collide.
     */
    public static final int SIGNATURE_ACTIVITY = 19;
    public static ReceivePhotoFragment newInstance() {
        return new ReceivePhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate ", "IssuePhotoFragment");
        // Restoring the pending path lets a camera result that arrives after the fragment was
        // recreated still find its file.
        if (savedInstanceState != null) {
            captuedImageFilePath = savedInstanceState.getString("captuedImageFilePath");
            pendingImageFilePath = savedInstanceState.getString("pendingImageFilePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captuedImageFilePath", captuedImageFilePath);
        outState.putString("pendingImageFilePath", pendingImageFilePath);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated ", "IssuePhotoFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field must be assigned before initialiseUIFields, which looks up every widget
        // through it.
        view = inflater.inflate(R.layout.issue_photo_fragment, container, false);
        Log.e("onCreateView ", "IssuePhotoFragment");
        initialiseUIFields();
        return view;
    }

    private void initialiseUIFields() {
        btnClientSignature = (Button)view.findViewById(R.id.btn_get_my_signature_issue_photo_fragment_ID);
        btnClientSignature.setOnClickListener(this);

        btnCaptureImage = (Button)view.findViewById(R.id.btn_capture_image_issue_photo_fragment_ID);
        btnCaptureImage.setOnClickListener(this);

        ivSignature = (ImageView)view.findViewById(R.id.iv_authority_signamture_issue_photo_fragment_ID);
        ivAssetImage = (ImageView)view.findViewById(R.id.iv_asset_issue_photo_fragment_ID);
        ivSignature.setOnClickListener(this);
        ivAssetImage.setOnClickListener(this);

        tvImageSize = (TextView)view.findViewById(R.id.tv_image_size_issue_photo_fragment_ID);

        // Restores the previews after recreation; an OutOfMemoryError while decoding leaves the
        // image view blank instead of crashing.
        if(captuedImageFilePath!=null) {
            try{
                Util util = new Util();
                Bitmap bmp = util.new_decode(captuedImageFilePath);
                ivAssetImage.setImageBitmap(bmp);
            }catch(OutOfMemoryError e){
                e.printStackTrace();
            }
        }
        if(signaturePath!=null)
        {
            try{
                Util util = new Util();
                Bitmap signbmp = util.new_decode(signaturePath);
                ivSignature.setImageBitmap(signbmp);
            }catch(OutOfMemoryError e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the widgets looked up in
        // initialiseUIFields.
        if(v==btnCaptureImage)
        {
            startCameraActivity();
        }
        else if(v==btnClientSignature)
        {
            Intent signatureReq = new Intent(getActivity(),CaptureSignatureActivity.class);
            startActivityForResult(signatureReq,SIGNATURE_ACTIVITY);
        }
        else if(v==ivSignature)
        {
            // A null, empty or whitespace-only path shows a toast instead of opening a viewer.
            if(signaturePath!=null && signaturePath.trim().length()>0)
            {
                showImageInFullScreen(signaturePath);
            }
            else{
                Toast.makeText(getActivity(),"Sorry image is not available Currently.",Toast.LENGTH_SHORT).show();
            }
        }
        else if(v==ivAssetImage)
        {
            if(captuedImageFilePath!=null && captuedImageFilePath.trim().length()>0)
            {
                showImageInFullScreen(captuedImageFilePath);
            }
            else{
                Toast.makeText(getActivity(),"Sorry image is not available Currently.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //To view saved image path in gallary
    public void showImageInFullScreen(String fileUri) {
        System.out.println("filePath::" + fileUri);
        File file = new File(fileUri.trim());
        if (file.exists()) {
            Intent showImage = new Intent();
            showImage.setAction(Intent.ACTION_VIEW);
            showImage.setDataAndType(Uri.parse("file://" + fileUri), "image/*");
            startActivity(showImage);
        }
    }

    /**** IMAGE CAPTURE : START *****/
    private void startCameraActivity()
    {
        Log.i("MakeMachine", "startCameraActivity()" );
        // mkdir creates only this last directory level under external storage.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/");

        if (!file.exists()) {
            file.mkdir();
        }
        // The minute-precision timestamp plus a random double keeps file names distinct when
        // several photos are taken within the same minute.
        String timeStamp = new SimpleDateFormat("yyyy.MM.ddHHmm", Locale.ENGLISH).format(new Date()) + "_" + Math.random();
        // The pending path is stored before the camera starts because the camera writes to
        // EXTRA_OUTPUT and onActivityResult reads this field to find the photo.
        pendingImageFilePath = file + File.separator + timeStamp + ".jpg";

        Uri outputFileUri = Uri.fromFile(new File(pendingImageFilePath));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file rather than
        // returning it in the result intent.
        intent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );

        startActivityForResult( intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );
    }

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        final Activity activity = getActivity();


        Log.i("onActivityResult", "resultCode: " + resultCode );

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

            switch ( resultCode ) {

                // 0 is Activity.RESULT_CANCELED, and nothing changes; -1 is RESULT_OK.
                case 0:
                    Log.i( "capture image", "User cancelled" );
                    break;

                case -1:
                    File file = new File(pendingImageFilePath);
                    System.out.println("captuedImageFilePath::" + pendingImageFilePath);
                    // If the camera wrote no file, the previously accepted photo, its preview and
                    // its size label stay as they were.
                    if (file.exists()) {
                        captuedImageFilePath = pendingImageFilePath;
                        Bitmap bitmap = null;
                        try {
                            // A failed decode leaves bitmap null, which skips the recompression
                            // and keeps the camera's original file.
                            bitmap = BitmapFactory.decodeFile(captuedImageFilePath);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        // Recompress the captured photo to reduce its size
                        if (bitmap != null) {
                            File tempFile = new File(captuedImageFilePath + ".tmp");
                            try {
                                // The photo is written at JPEG quality 50 to a temporary file,
                                // which replaces the original only if the write succeeds.
                                FileOutputStream stream = new FileOutputStream(tempFile);
                                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                                stream.flush();
                                stream.close();
                                bitmap.recycle();
                                // A failed rename also deletes the temporary file, so the
                                // uncompressed original remains the photo on disk.
                                if (!written || !tempFile.renameTo(file)) {
                                    tempFile.delete();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                tempFile.delete();
                            }
                        }

                        File myFile = new File(captuedImageFilePath);
                        // The division is on longs, so the kilobyte figure is truncated before
                        // widening: 2,150,400 bytes gives 2100.0, which is 1024 or more, so the
                        // label becomes 2100 / 1024.0 = "2.05 Mb"; 350,000 bytes gives 341, so the
                        // label is "341.0 Kb".
                        double length = myFile.length() / 1024;

                        String size;
                        if (length < 1024) {
                            size = length + " Kb";
                            Log.v("size", size);
                        } else {
                            size = String.format("%.2f", length / 1024.0) + " Mb";
                            Log.v("size", size);
                        }

                        long length1 = myFile.length();
                        // The warning threshold uses whole kilobytes: 512,000 bytes is 500 and
                        // gives no warning, while 513,024 bytes is 501 and shows the dialog.
                        length1 = length1 / 1024;

                        if (length1 > 500)
                            showAlertDialog(size);//show alert dialog to user

                        // The path is stored whether or not the preview decode succeeds.
                        ReceiveSingletoneCloass.getInstance().setPhotoPath(captuedImageFilePath);
                        try {

                            Util util = new Util();
                            // Preview decoding goes through Util.new_decode; any failure is only
                            // logged and leaves the previous preview in place.
                            Bitmap bmp = util.new_decode(captuedImageFilePath);
                            ivAssetImage.setImageBitmap(bmp);
                        } catch (OutOfMemoryError e) {
                            Log.v("message", String.valueOf(e.getMessage()));
                            Log.v("cause", String.valueOf(e.getCause()));
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The label reflects the file size after recompression, not the size the
                        // camera first wrote.
                        tvImageSize.setText(size);
                    }
                    break;
            }
        }
        else if (requestCode == SIGNATURE_ACTIVITY)
        {
            // The signature screen is expected to return extras holding a "status" string and,
            // when the status is "done" in any case, a "path".
            if (resultCode == Activity.RESULT_OK) {

                Bundle bundle   = data.getExtras();
                String status   = bundle.getString("status");
                if(status.equalsIgnoreCase("done"))
                {
                    String picName = bundle.getString("path");
                    // The path is kept even if the file is missing, but the preview and the
                    // singleton are updated only for an existing file.
                    signaturePath = picName;
                    File signatureFile = new File(picName);
                    if(signatureFile.exists())
                    {
                        System.out.println("signature file existsat::"+picName);
                        Bitmap bitmap   = BitmapFactory.decodeFile(picName);
                        ivSignature.setImageBitmap(bitmap);
                        ReceiveSingletoneCloass.getInstance().setSignaturePath(signaturePath);
                    }
                    else{
                        System.out.println("signature file does not exists at::"+picName);
                    }
                }

            }
        }
    }

    /**
     * method show a warning if image size goes beyond 500 kb
     * @param size // size of saved Image
     */
    private void showAlertDialog(String size) {
        // The message shows the size label computed by onActivityResult; the dialog is
        // non-blocking, so the photo has already been recorded when it appears.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Warning!!!");
        alertDialog.setMessage("This Image size is(" + size + ") too large to upload. Would you like to take new Image with low resolution.");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retaking starts a new capture with a fresh pending path; the oversized photo
                // stays recorded until a new capture succeeds.
                startCameraActivity();
            }
        });

        // Continuing just dismisses the dialog and keeps the current photo.
        alertDialog.setNegativeButton("Continue anyway", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**** IMAGE CAPTURE : END *****/

}
