/*
 * Lets the user photograph an asset with the system camera, shrink the photo, preview it and pass
 * its path on. startCameraActivity builds a unique JPEG path under an external-storage folder and
 * launches the camera. onActivityResult recompresses the file at quality 50, shows its size, warns
 * above 500 KB, shows a decoded preview and stores the path in SingletonClass.
 * captuedImageFilePath is the shared state: it is saved in the instance bundle, restored in
 * onCreate, and read by onResume and onClick to redraw the image or show it full screen.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CaptureFragment extends Fragment implements View.OnClickListener
{

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 10;

	public CaptureFragment()
	{
	}

	Button btnCaptureImage;
	ImageView ivAssetImage;
	TextView tvImageSize;
	/**
	 * Set before the camera starts, and kept in the saved-instance bundle so it survives the
	 * fragment being recreated while the camera app is in front.
	 */
	String captuedImageFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			captuedImageFilePath = savedInstanceState.getString("captuedImageFilePath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("captuedImageFilePath", captuedImageFilePath);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.asset_registration_capture_fragment, container, false);
		
		btnCaptureImage=(Button)view.findViewById(R.id.btn_capture_image_asset_registration_capture_activity_ID);
		btnCaptureImage.setOnClickListener(this);
		ivAssetImage=(ImageView)view.findViewById(R.id.iv_asset_image_asset_registration_capture_activity_ID);
		ivAssetImage.setOnClickListener(this);
		tvImageSize=(TextView)view.findViewById(R.id.tv_image_size_asset_registration_capture_activity_ID);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Views are compared by identity against the two fields set in onCreateView.
		if(v==btnCaptureImage){
		startCameraActivity();
		}else if(v==ivAssetImage){
			if(captuedImageFilePath!=null && captuedImageFilePath.trim().length()>0){
				UtilityMethods utm=new UtilityMethods(getActivity());
				utm.showImageInFullScreen(captuedImageFilePath);
			}else{
			Toast.makeText(getActivity(), "Sorry image is not available Currently.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startCameraActivity()
	{
		Log.i("MakeMachine", "startCameraActivity()");
		// mkdir creates only the final folder under external storage.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
		if (!file.exists()) {
			file.mkdir();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
		// A minute-resolution timestamp plus "_" and a random double, so two shots in the same
		// minute still get distinct file names.
		String dt = sdf.format(new Date())+"_"+Math.random();
		captuedImageFilePath = file + File.separator +dt + ".jpg";

		File capturedFile = new File(captuedImageFilePath);
		
		Uri outputFileUri = null;
		// From API 24 a file URI passed to another app must be a content URI, so a FileProvider
		// with authority package name + ".provider" is used there.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			outputFileUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName()+".provider", capturedFile);
		}
		else
		{
			outputFileUri = Uri.fromFile(capturedFile);
		}

		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
		startActivityForResult(captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws the preview from the saved path, for example after recreation. A decode failure,
		// including running out of memory, is logged and leaves the image view as it was.
		if(captuedImageFilePath!=null){
			try
			{
				Util utility=new Util();
				Bitmap bmp = utility.new_decode(captuedImageFilePath);
				ivAssetImage.setImageBitmap(bmp);
			}
			catch (OutOfMemoryError e)
			{

				Log.v("message", String.valueOf(e.getMessage()));
				Log.v("cause", String.valueOf(e.getCause()));

				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.getLogger().appendLog(getClass(), e.fillInStackTrace().toString());
			}

		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Log.i("onActivityResult", "resultCode: " + resultCode);
	    // RESULT_OK processes the photo, RESULT_CANCELED only logs, and any other code does
	    // nothing.
	    switch (resultCode)
	    {
	        case Activity.RESULT_OK:
	            File file = new File(captuedImageFilePath);
	            System.out.println("captuedImageFilePath::"+captuedImageFilePath);
	            // When the camera wrote no file, nothing is shown and the size text is left
	            // unchanged.
	            if(file.exists()){
	            	Bitmap bitmap=BitmapFactory.decodeFile(captuedImageFilePath);
	                FileOutputStream out = null;
	                File tmpFile = new File(captuedImageFilePath + ".tmp");
						try
						{
							// Writes a JPEG at quality 50 to a temporary file and replaces the
							// original with it before its size is measured.
							out = new FileOutputStream (tmpFile);
							boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		     	            out.flush();
		     	            out.close();
		     	            out = null;
		     	            if (compressed) {
		     	            	// The original is replaced only when compress reports success. The
		     	            	// finally block deletes the temporary file in every case; after a
		     	            	// successful rename it no longer exists.
		     	            	tmpFile.renameTo(file);
		     	            }
		     	            bitmap.recycle();
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							tmpFile.delete();
						}

	            String size;
	            File image= new File(captuedImageFilePath);
	            // The division is on the long length before conversion, so 307200 bytes gives
	            // 300.0 Kb, and 1536000 bytes gives 1500, which is at least 1024, so it shows 1.46
	            // Mb.
	            double bytes = image.length()/1024;
	            double kilobytes = (bytes);
	            double megabytes = (kilobytes/1024);

	            if(kilobytes<1024){
	            	size=kilobytes+" Kb";
	            	Log.v("size", size);
	            }else{
	                size=String.format("%.2f", megabytes)+" Mb";
	            	Log.v("size", size);
	            }
	            // Measured after recompression; above 500 KB the user is offered a retake.
	            if((image.length()/1024)>500){
	            	showAlertDialog(size);
	            }
	            
	     	    
	            try
				{
					Util utility=new Util();
					Bitmap bmp = utility.new_decode(captuedImageFilePath);
					ivAssetImage.setImageBitmap(bmp);
					// Reached only if decoding succeeded, so a failed preview leaves the shared
					// path unset.
					SingletonClass.getInstance().setImagePath(captuedImageFilePath);
				}
				catch (OutOfMemoryError e)
				{

					Log.v("message", String.valueOf(e.getMessage()));
					Log.v("cause", String.valueOf(e.getCause()));

					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.getLogger().appendLog(getClass(), e.fillInStackTrace().toString());
				}
	            // The size text is updated even when the preview could not be decoded.
	            tvImageSize.setText(size);
	            }
	            break;

	        case Activity.RESULT_CANCELED:
	            Log.i("MakeMachine", "User cancelled");
	            break;
	    }
	}
	
	/**
	 * This Method will show the alert dialog to user if the captured image size is greater than 500 Kb. It will
	 * give user two options: retake the image or continue with it.
	 * 
	 * @param size
	 */
	private void showAlertDialog(String size)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Warning!!!");
		builder.setMessage("This Image size is("+size+") too large to upload. Would you like to take new Image with low resolution.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				// A retake makes a new file path and overwrites captuedImageFilePath; the earlier
				// photo is not deleted.
				startCameraActivity();
				}
		});

		// Continuing keeps the current photo and simply closes the dialog.
		builder.setNegativeButton("Continue anyway", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				

			}
		});
		builder.show();
	}
}
