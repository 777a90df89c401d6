package ats.in.dolphinrfidhierarchy.andy.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen without a layout that asks for the runtime permissions it is given and returns
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED to the activity that started it.
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;

	private static final int PERMISSION_REQUEST_CODE = 0;
	private static final String EXTRA_PERMISSIONS = "ats.in.dolphinrfidhierarchy.andy.permissions.EXTRA_PERMISSIONS";

	/**
	 * Starts the permission screen for a result.
	 *
	 * @param activity the activity that receives the result in onActivityResult
	 * @param requestCode request code passed back with the result
	 * @param permissions permissions to ask for
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaving by any other way than an answer to the request (e.g. Back) counts as denied.
		setResult(PERMISSIONS_DENIED);

		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		if (permissions == null) {
			permissions = new String[0];
		}
		PermissionsChecker checker = new PermissionsChecker(this);
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (checker.lacksPermissions(permission)) {
				missing.add(permission);
			}
		}

		if (missing.isEmpty()) {
			setResult(PERMISSIONS_GRANTED);
			finish();
		} else if (savedInstanceState == null) {
			// After a recreation the request already shown still reports to this activity.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]),
					PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != PERMISSION_REQUEST_CODE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An interrupted request comes back with no results and counts as denied.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				break;
			}
		}
		setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
		finish();
	}
}
