package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

/**
 * About screen, opened from the login menu and the maintenance menu. It shows the application
 * name and version, the licence details the licence check left in Parameters (empty before a
 * licence was read), the device model and the local database version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("About");
		TextView textAbout = (TextView) findViewById(R.id.textDeviceAbout);

		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.app_name)).append("\n");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			sb.append("Version: ").append(info.versionName).append("\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("\n");
		sb.append("Licensed to: ").append(Parameters.COMPANY$NAME).append("\n");
		sb.append("Licence expiry: ").append(Parameters.EXPIRY$DATE).append("\n");
		sb.append("Assets: ").append(Parameters.ASSETS$COUNT).append("\n");
		sb.append("Users: ").append(Parameters.USERS$COUNT).append("\n");
		sb.append("Readers: ").append(Parameters.READERS$COUNT).append("\n");
		sb.append("\n");
		sb.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
		sb.append("Android: ").append(Build.VERSION.RELEASE).append("\n");
		try {
			sb.append("SQLite: ").append(new DBHelper(this).getSQLiteVersion()).append("\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		textAbout.setText(sb.toString());
	}
}
