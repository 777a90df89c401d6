/*
 * Shows one stored image full screen. The name arrives as the "imageName" intent extra and is
 * resolved to a file under external storage. The file is decoded through Util.new_decode into the
 * image view, and a back button closes the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetinventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

import java.io.File;

public class AssetImageDisplayActivity extends Activity
{
	Button btnCancel;
	ImageView ivAssetImage;
	String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_image);

		Intent intent = getIntent();
		// This extra must be present, because initialiseUIFields calls contains on it and a
		// missing extra ends in a NullPointerException.
		imageName = intent.getStringExtra("imageName");

		initialiseUIFields();
	}

	private void initialiseUIFields()
	{
		ivAssetImage = (ImageView) findViewById(R.id.iv_asset_image_asset_image_activity_ID);


		File root = Environment.getExternalStorageDirectory();
		File file = null;
		// Names containing "Asset" are read from the HH$$IMAGES folder and all other names from
		// HHU$$IMAGES.
		if(imageName.contains("Asset")){
			file = new File(root.getAbsolutePath()+"/DolphinATSLite/HH$$IMAGES/",imageName);
		}else{
			file = new File(root.getAbsolutePath()+"/DolphinATSLite/HHU$$IMAGES/",imageName);
		}
		

		// When the file is absent, the image view keeps whatever the layout gives it.
		if(file.exists()){
			System.out.println("file exists::"+file.toString());
			try{
				Util util = new Util();
				ivAssetImage.setImageBitmap(util.new_decode(file.toString()));
			}catch(OutOfMemoryError oome){
				oome.printStackTrace();

			}

		}



		btnCancel = (Button) findViewById(R.id.btn_back_asset_image_activity_ID);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();        
			}
		});

	}
}
