/*
 * Lets the user attach a camera photo and a captured signature to an issue, shows both as
 * previews, and opens either one full screen when it is tapped. The camera's target path is chosen
 * before launch and kept in pendingImageFilePath, which survives recreation through the saved
 * state. onActivityResult then recompresses the photo, shows its size, offers a retake above 500
 * KB and records the path in IssueSilgletonClass. The signature comes back from
 * CaptureSignatureActivity as a path in the result extras and is recorded in the same singleton,
 * while initialiseUIFields redraws both previews from the stored paths whenever the view is
 * rebuilt.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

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
 * Handles every click itself: onClick tells the buttons and previews apart by comparing view
 * references.
 */
public class IssuePhotoFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	Button btnCaptureImage,btnClientSignature;
	ImageView ivSignature,ivAssetImage;
	TextView tvImageSize;
	/**
	 * onActivityResult picks its branch by this code alone, so the two request codes must differ.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int SIGNATURE_ACTIVITY = 19;
	 
	 /**
	  * Set only after the camera reports success and the file exists, so an abandoned capture
	  * never replaces the accepted photo.
	  */
	 String captuedImageFilePath=null;
	 /**
	  * Not put in the saved state bundle, unlike the two photo paths, so only the same fragment
	  * instance keeps the signature path.
	  */
	 String signaturePath=null;
	 /**
	  * Overwritten on every camera launch, including a retake started from the size dialog.
	  */
	 String pendingImageFilePath=null;
	public static IssuePhotoFragment newInstance() {
		IssuePhotoFragment fragment = new IssuePhotoFragment();
		return fragment;
	}
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.e("onCreate ", "IssuePhotoFragment");
			// Restores both photo paths so that a camera result delivered to a recreated fragment
			// can still find its file.
			if(savedInstanceState!=null){
				captuedImageFilePath=savedInstanceState.getString("captuedImageFilePath");
				pendingImageFilePath=savedInstanceState.getString("pendingImageFilePath");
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
	        view = inflater.inflate(R.layout.issue_photo_fragment, container, false);
	     	Log.e("onCreateView ", "IssuePhotoFragment");
	     	initialiseUIFields();
	        return view;
	    } 
	    
		/**
		 * Runs each time the view is inflated, rewiring listeners and decoding the previews again
		 * from the stored paths; an OutOfMemoryError only leaves that preview blank.
		 */
		private void initialiseUIFields() {
			btnClientSignature =(Button)view.findViewById(R.id.btn_get_my_signature_issue_photo_fragment_ID);
			btnClientSignature.setOnClickListener(this);
			btnCaptureImage=(Button)view.findViewById(R.id.btn_capture_image_issue_photo_fragment_ID);
			btnCaptureImage.setOnClickListener(this);
			ivSignature=(ImageView)view.findViewById(R.id.iv_authority_signamture_issue_photo_fragment_ID);
			ivAssetImage=(ImageView)view.findViewById(R.id.iv_asset_issue_photo_fragment_ID);
			ivSignature.setOnClickListener(this);
			ivAssetImage.setOnClickListener(this);
			tvImageSize=(TextView)view.findViewById(R.id.tv_image_size_issue_photo_fragment_ID);
			if(captuedImageFilePath !=null){
				try {
					Util u=new Util();
					ivAssetImage.setImageBitmap(u.new_decode(captuedImageFilePath));
				} 
				catch (OutOfMemoryError e) {e.printStackTrace();}
			}
			if(signaturePath !=null){
				try {
					Util u=new Util();
					ivSignature.setImageBitmap(u.new_decode(signaturePath));
				} catch (OutOfMemoryError e) {e.printStackTrace();}
			}			
		}

		@Override
		public void onClick(View v) {
			// Both buttons start an activity for a result, while tapping a preview opens its file
			// only when a non-blank path is set, otherwise a toast is shown.
			if(v==btnCaptureImage){
				startCameraActivity();
			}else if(v==btnClientSignature){
				Intent intent = new Intent(getActivity(), CaptureSignatureActivity.class);
				startActivityForResult(intent, SIGNATURE_ACTIVITY);
			}else if(v==ivSignature){
				if(signaturePath!=null && signaturePath.trim().length()>0){
					showImageInFullScreen(signaturePath);
				}else{
					Toast.makeText(getActivity(), "Sorry image is not available Currently.", Toast.LENGTH_SHORT).show();
				}
			}else if(v==ivAssetImage){
				if(captuedImageFilePath!=null && captuedImageFilePath.trim().length()>0){
					showImageInFullScreen(captuedImageFilePath);
				}else{
					Toast.makeText(getActivity(), "Sorry image is not available Currently.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		/**
		 * Does nothing when the file is missing; otherwise it asks an image viewer to open the
		 * file through a file URI.
		 */
		public void showImageInFullScreen(String filePath) {
			System.out.println("filePath::"+filePath);
	        File file=new File(filePath.trim());
	        if (file.exists()){
	           Intent intent = new Intent();
	           intent.setAction(Intent.ACTION_VIEW); 
	           intent.setDataAndType(Uri.parse("file://"+filePath),"image/*");
	           startActivity(intent);
	        } 
		}		
		private void startCameraActivity() {
		    Log.i("MakeMachine", "startCameraActivity()");
		    // Photos go into one folder at the top of external storage, which is created on first
		    // use.
		    File file = new File(Environment.getExternalStorageDirectory().getPath() + 
		    		File.separator+ "DolphinATSLive/");
		    
		    if (!file.exists()) {
				file.mkdir();    
			}
		    
		    // The pattern only resolves to the minute, so two captures in the same minute share
		    // the date part and are told apart by the random suffix.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.ddHHmm", Locale.ENGLISH);
			Date date = new Date();
			String imageFileName=dateFormat.format(date)+"_"+Math.random();
			// onActivityResult reads this pending field to find the photo, so it must be assigned
			// before the camera is launched.
			pendingImageFilePath = file + File.separator + imageFileName + ".jpg";
			
		    File imageFile = new File(pendingImageFilePath);
		    // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
		    // a thumbnail, which is why onActivityResult reads the file and ignores the data
		    // intent.
		    Uri outputFileUri = Uri.fromFile(imageFile);
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    getActivity();
		    Log.i("onActivityResult", "resultCode: " + resultCode);
		    if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
		        switch (resultCode) {
		            // -1 is Activity.RESULT_OK; any code other than -1 or 0 leaves the switch with
		            // nothing done.
		            case -1:
		            	File file = new File(pendingImageFilePath);
		            	System.out.println("captuedImageFilePath::"+pendingImageFilePath);
		                // If the camera reported success but wrote no file, the previous photo and
		                // its preview stay unchanged.
		                if (file.exists()) {
		                    captuedImageFilePath = pendingImageFilePath;
		                    Bitmap b = null;
		                    try {
		                        // A full-size decode of a camera photo can run out of memory; b
		                        // then stays null, the recompression is skipped and the original
		                        // file is kept.
		                        b = BitmapFactory.decodeFile(captuedImageFilePath);
		                    } catch (OutOfMemoryError e) {
		                        e.printStackTrace();
		                    }
		                    if (b != null) {
		                    File tmpFile = new File(captuedImageFilePath + ".tmp");
		                    FileOutputStream out = null;
		                    boolean saved = false;
		                    try {
		                        // re-save the captured photo at lower JPEG quality to shrink it
		                        out = new FileOutputStream(tmpFile);
		                        // Quality 50 replaces the camera's file at the same path once the
		                        // smaller copy is fully written, so every later read sees the smaller version.
		                        saved = b.compress(Bitmap.CompressFormat.JPEG, 50, out);
		                        
		                        out.flush();
		                    }catch (FileNotFoundException e) {
		                        e.printStackTrace();
		                    } catch (IOException e) {
		                        saved = false;
		                        e.printStackTrace();
		                    } finally {
		                        if (out != null) {
		                            try { out.close(); } catch (IOException e) { saved = false; e.printStackTrace(); }
		                        }
		                        // Released in finally, after compress is done with it, whichever
		                        // way the write ended.
		                        b.recycle();
		                    }
		                    // Only a complete write replaces the camera's file; if compress fails
		                    // or the rename fails, the temporary copy is deleted and the original
		                    // photo stays.
		                    if (!(saved && tmpFile.renameTo(file))) {
		                        tmpFile.delete();
		                    }
		                    }
		                    
		                    File assetImageFile=new File(captuedImageFilePath)	;
		                    // length()/1024 is whole-number division done before widening to
		                    // double, so fractions are dropped: 1,536 bytes gives 1.0 Kb. At 1024
		                    // KB and above the size is shown in megabytes, so 2,097,152 bytes is
		                    // 2048 KB and prints as 2.00 Mb where the locale uses a decimal point.
		                    double file_size = assetImageFile.length()/1024; 
		                      String size=null;
		                      if(file_size<1024){
		                    	  size=file_size+" Kb";
		                    	  Log.v("size", size);
		                      }else{
		                    	   size=String.format("%.2f", file_size/1024)+" Mb" ;
		                    	  Log.v("size", size);
		                      }
		                      // The same truncated count as a long: 512,000 bytes is exactly 500
		                      // and gives no warning, while 513,024 bytes is 501 and does.
		                      long size_e=assetImageFile.length()/1024;
		                        // 500 KB is the limit above which the user is offered a retake. It
		                        // is measured after the recompression above, so it reflects the
		                        // shrunk file when that write succeeded.
		                        if(size_e>500){
		                    	  showAlertDialog(size);
		                      }
		                    // The path is recorded whether or not the preview decode below succeeds.
		                    IssueSilgletonClass.getInstance().setPhotoPath(captuedImageFilePath);
		                    // The preview is decoded again through Util because the bitmap above
		                    // has already been recycled.
		                    try{
		                    	  Util u=new Util();
				                  ivAssetImage.setImageBitmap(u.new_decode(captuedImageFilePath));
				               }catch (OutOfMemoryError e) {
					               Log.v("message", String.valueOf(e.getMessage()));
					               Log.v("cause", String.valueOf(e.getCause()));
					               e.printStackTrace();	
			                    }catch (Exception e) { e.printStackTrace(); }
		                    // The label is set even while the retake dialog is open; a retake only
		                    // changes it once its own result arrives.
		                    tvImageSize.setText(size);
		                }
		                break;
		            case 0: Log.i("capture image", "User cancelled");
		        }
		    }else if(requestCode==SIGNATURE_ACTIVITY && resultCode==Activity.RESULT_OK){
		    	Bundle b = data.getExtras(); 
			    String status  = b.getString("status");
			    if(status.equalsIgnoreCase("done")){
					signaturePath = b.getString("path");
					File file=new File(signaturePath);
					if(file.exists()){
						System.out.println("signature file existsat::"+signaturePath);
						// The signature file is shown as it is, without the recompression or size
						// check applied to the photo.
						Bitmap bitmap_new=BitmapFactory.decodeFile(signaturePath);
						ivSignature.setImageBitmap(bitmap_new);
						IssueSilgletonClass.getInstance().setSignaturePath(signaturePath);
					}else{
						System.out.println("signature file does not exists at::"+signaturePath);
					}
				}
		    		
		    }
		}
		/**
		 * YES launches the camera again with a new pending path, and the current photo stays
		 * recorded in the singleton until the new capture succeeds; Continue anyway just closes
		 * the dialog.
		 */
		private void showAlertDialog(String img_size) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                  builder.setTitle("Warning!!!");
                  builder.setMessage("This Image size is("+img_size+") too large to upload. Would you like to take new Image with low resolution.");
                  builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                              startCameraActivity(); 
                        }
                  });
                  builder.setNegativeButton("Continue anyway",new DialogInterface.OnClickListener() {							
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                  });			
                  builder.show();
		
	    }
}
