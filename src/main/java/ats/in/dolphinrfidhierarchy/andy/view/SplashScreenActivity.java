/*
 * Shows a splash screen for up to four seconds, then checks runtime permissions and opens
 * LoginActivity. A background thread counts the wait in 100 ms steps while _active is true; a
 * touch clears _active to end the wait early. A CountDownTimer advances the progress bar
 * alongside. On API 23 and up, any missing permission from the list sends the user to
 * PermissionActivity, and onActivityResult starts the login screen only when that returns granted.
 * onResume separately records whether either of two store package names is installed.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.permissions.PermissionActivity;
import ats.in.dolphinrfidhierarchy.andy.permissions.PermissionsChecker;

import java.util.List;

/**
 * Splash screen activity
 *
 */
public class SplashScreenActivity extends Activity {

	protected boolean _active = true;
	/**
	 * Maximum wait in milliseconds; the timer's startTime uses the same 4000 so the bar and the
	 * wait end together.
	 */
	protected int _splashTime = 4000;
	private final long startTime = 4000;
	private final long interval = 1 * 1000;
	ProgressBar pB_progress;
	Thread splashTread;
    private MalibuCountDownTimer countDownTimer;
    /**
     * Never reset: each timer callback adds 25, so four callbacks bring the bar to 100.
     */
    int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.splash_screen);

        Log.d("Density", "" + getResources().getDisplayMetrics().density);
        // Built here on the main thread, so its callbacks that touch pB_progress run there.
        countDownTimer = new MalibuCountDownTimer(startTime, interval);

        pB_progress = (ProgressBar) findViewById(R.id.PB_progress);

        splashTread = new Thread() {
            public void run() {
                try {
                    countDownTimer.start();
                    int waited = 0;
                    // waited only grows while _active is true; a touch after 1.2 s ends the loop
                    // at its next check with waited at 1200 instead of 4000.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;

                        }
                    }
                }
                catch (InterruptedException e) {
                    // do nothing
                }
                finally {
                    // This runs on every exit path, whether timeout, touch or interrupt, so the
                    // permission check and the next screen follow unless the user has left with back.
                    countDownTimer.cancel();
                    // Skipped once the activity is finishing, so a back press during the splash
                    // does not open the next screen.
                    if (!isFinishing()) {
                        checkForPermmison();
                        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                    }
                    // Clears the field so this block acts once, then interrupts the thread, which
                    // is the one running here and has no work left.
                    if (splashTread != null) {
                        Thread moribund = splashTread;
                        splashTread = null;
                        moribund.interrupt();
                    }
                }
            }
        };
        splashTread.start();

    }

    /**
     * A new checker is made on each call. When nothing is missing, or below API 23, the splash
     * finishes and LoginActivity starts directly.
     */
    private void checkForPermmison() {
        checker = new PermissionsChecker(this);
        if (Build.VERSION.SDK_INT >= 23) {
            if (checker.lacksPermissions(permissions)) {
                PermissionActivity.startActivityForResult(this, PERMISSION_ALL, permissions);
            } else {
                finish();

                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            }
        } else {
            finish();
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code closes the splash; a denial leaves no next screen.
        if (requestCode == PERMISSION_ALL) {
            finish();
            if (resultCode == PermissionActivity.PERMISSIONS_GRANTED) {
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            }
        }
    }

	/**
     * countDownTimer class for show progress
     *
     */
	public class MalibuCountDownTimer extends CountDownTimer {


		public MalibuCountDownTimer(long startTime, long interval) {
			super(startTime, interval);

		}

		@Override
		public void onFinish() {
			count += 25;
			pB_progress.setProgress(count);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			count += 25;
			pB_progress.setProgress(count);
		}
	}

    /**
     * The permission list passed to both the checker and PermissionActivity.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Check system has permission
     *
     * @param context
     *            context
     * @param permissions
     *            permission string
     * @return true for has permission
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true below API 23 or when context or permissions is null; otherwise stops at the
        // first permission not granted and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private PermissionsChecker checker;

    /**
     * Request code that ties PermissionActivity's result back to onActivityResult.
     */
    int PERMISSION_ALL = 1;

    @Override
    protected void onResume() {
        super.onResume();
        checkForPlayStore();
    }

    private void checkForPlayStore() {
        // GET_UNINSTALLED_PACKAGES also lists packages removed but kept with data, so those count
        // as installed here.
        List<PackageInfo> packageInfo = getApplication().getPackageManager()
								.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        boolean isGooglePlayStoreInstalled = false;

        for (PackageInfo rr : packageInfo) {
            System.out.println("Package Name==" + rr.packageName);
            // Every package name is printed until the first match, which ends the scan.
            if (rr.packageName.equals("com.google.market") || rr.packageName.equals("com.android.vending")) {
                isGooglePlayStoreInstalled = true;
                break;
            }
        }
        PreferenceConnector.writeBoolean(SplashScreenActivity.this, "IS_GOOGLE_PLAY_STORE_INSTALLED", isGooglePlayStoreInstalled);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press ends the wait; returning true consumes every touch event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
