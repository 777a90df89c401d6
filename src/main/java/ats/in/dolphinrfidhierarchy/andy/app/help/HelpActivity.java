/*
 * Loads a local HTML help page into a zoomable WebView: the launching intent's "HelpFile" extra
 * plus ".html" names a file in a fixed help folder, and that file is loaded only if its canonical
 * path stays inside the folder.
 */
package ats.in.dolphinrfidhierarchy.andy.app.help;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import ats.in.dolphinrfidhierarchy.andy.R;

public class HelpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_activity);
		
		WebView webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setBuiltInZoomControls(true);
		
		if(getIntent()!=null && getIntent().getStringExtra("HelpFile")!=null){
			File helpDir = new File("/sdcard/DolphinATSLite/mobile_help");
			File helpFile = new File(helpDir, getIntent().getStringExtra("HelpFile")+".html");
			if(isInsideDir(helpDir, helpFile)){
				webView.loadUrl(Uri.fromFile(helpFile).toString());
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling folder whose name shares the folder's name as
			// a prefix from passing the test.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

}
