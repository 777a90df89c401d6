/*
 * Background service that subscribes to fused location updates through a GoogleApiClient and saves
 * each fix's latitude, longitude and accuracy into shared preferences. The constructor reads the
 * stored interval, clamps it, builds the LocationRequest and starts an asynchronous connect. When
 * the client connects, onConnected calls startLocationUpdates, which needs location permission and
 * a connected client. onStartCommand can stop the service or apply a new interval, and onDestroy
 * removes updates before it disconnects. The client and the interval are static, so every instance
 * shares them.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class GPSLocationUpdateTracker extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private static final long FASTEST_INTERVAL = 1000; /* 1 secs */
    /**
     * Mutable and shared by every instance. updateLocationUpdateTime keeps it between 3000 and
     * 14999 ms and uses 5000 otherwise. It is read only in createLocationRequest, so a new value
     * takes effect only when the request is rebuilt.
     */
    private static long MIN_TIME_BW_UPDATES = 3000;

    private LocationRequest mLocationRequest;
    /**
     * Static, so each constructor run replaces the client built by an earlier instance, and
     * onDestroy clears it for all of them.
     */
    private static GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;
    private String mLastUpdateTime;

    private static final String TAG = "GPSLocationeTracker";

    /**
     * Starts as the service itself and is swapped for the application context when one is
     * available.
     */
    private Context context = this;

    public GPSLocationUpdateTracker() {
        super();

        if (DolphinLiteApplication.applicationCon != null) {
            context = DolphinLiteApplication.applicationCon;
        }
        try {
            if (context != null) {
                // get Interval time interval between onLocationChanged updates.
                String intervalStr = PreferenceConnector.readString(context,
                        "APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL",
                        "5");
                // The default "5" parses to 5, which is below 3000, so the interval becomes 5000
                // ms. A non-numeric value throws NumberFormatException, which the catch below
                // handles, so no request is built and no connection starts.
                if (StringUtils.isNotEmpty(intervalStr)) {
                    updateLocationUpdateTime(Long.parseLong(intervalStr.trim()));
                } else {
                    updateLocationUpdateTime(5000);
                }
                createLocationRequest();

                // The Play services check is only logged; the client is built and connected
                // whatever it returns.
                Log.d(TAG, String.valueOf(checkPlayServices()));
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API).addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                // connect is asynchronous; updates are requested later from onConnected, not here.
                mGoogleApiClient.connect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "GPSLocationTracker() on create() .......................");
    }

    private void startLocationUpdates() {
        int permissionCheckAccessFineLoc = ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // True when the permission is missing, despite its name.
        boolean accessFineLoc = (permissionCheckAccessFineLoc != PackageManager.PERMISSION_GRANTED);
        Log.d(TAG, "ACCESS_FINE_LOCATION:" + String.valueOf(accessFineLoc));
        int permissionCheckAccessCoarseLoc = ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean accessCoarseLoc = (permissionCheckAccessCoarseLoc != PackageManager.PERMISSION_GRANTED);
        Log.d(TAG, "ACCESS_COARSE_LOCATION:" + String.valueOf(accessCoarseLoc));

        // Denied only when both fine and coarse location are missing; either one is enough to go
        // on.
        if (accessCoarseLoc && accessFineLoc) {
            // Permissions are not fulfilled
            Log.e(TAG, "Permission Denied");
        } else {

            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API).addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                mGoogleApiClient.connect();
            }

            // A client built just above is not yet connected, so the request is skipped and
            // onConnected calls this method again once the connection is up.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest, this);
                Log.d(TAG, "Location update started ..............: ");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throws, so the service must be started with startService and cannot be bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Uses the clamped static interval; with the 1000 ms fastest interval, fixes requested by
        // other apps can arrive more often than this.
        mLocationRequest.setInterval(MIN_TIME_BW_UPDATES);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onConnected(Bundle arg0) {
        Log.d(TAG, "onConnected - isConnected ...............: "
                + mGoogleApiClient.isConnected());
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended" + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "Connection failed: " + result.toString());
    }

    @Override
    public void onLocationChanged(Location location) {

        Log.d(TAG, "Firing onLocationChanged..............................................");
        // Doubles are narrowed to float before saving, so stored coordinates lose precision.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        PreferenceConnector.writeFloat(context, "LAST_KNOWN_LAT",
                (float) location.getLatitude());
        PreferenceConnector.writeFloat(context, "LAST_KNOWN_LONG",
                (float) location.getLongitude());
        PreferenceConnector.writeFloat(context, "LOCATION_ACCURACY",
                location.getAccuracy());
        Log.d(TAG, "Loction : " + location + "Time:"
                + mLastUpdateTime);
    }

    /**
     * Returns false when there is no context or the Play services check fails. A user-resolvable
     * error is only logged and no resolution dialog is shown.
     */
    private boolean checkPlayServices() {
        // / Getting GooglePlayServices
        int suresID = 0;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        if (context == null) {
            context = DolphinLiteApplication.applicationCon;
        }

        if (context == null) {
            return false;
        }
        if (googleAPI == null) {
            return false;
        }
        suresID = googleAPI.isGooglePlayServicesAvailable(context);

        if (suresID != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(suresID)) {
                Log.e(TAG, "isUserResolvableError:" + String.valueOf(suresID));
            }

            return false;
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");

        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {

                // stopSelf does not return from this method, so an interval key in the same extras
                // is still applied.
                if (b.containsKey("stopself")) {
                    stopSelf();
                }
                if (b.containsKey("APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL")) {
                    // getLong gives 0 when the key holds a non-long value, and 0 clamps to 5000
                    // ms.
                    updateLocationUpdateTime(b.getLong("APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL"));
                    Log.d(TAG, String.valueOf(checkPlayServices()));
                    if (mGoogleApiClient == null) {
                        mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .build();
                    }
                    // connect does nothing on a client that is already connected. In that case
                    // startLocationUpdates sends the rebuilt request at once; otherwise
                    // onConnected sends it.
                    mGoogleApiClient.connect();
                    createLocationRequest();
                    startLocationUpdates();
                }
            }
        }

        // START_STICKY lets the system restart the service with a null intent; the constructor
        // then reconnects using the stored interval.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            if (mGoogleApiClient != null) {
                // Updates are removed first because removeLocationUpdates runs only while the
                // client is still connected.
                stopLocationUpdates();
                mGoogleApiClient.disconnect();
                mGoogleApiClient = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();

    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, (LocationListener) this);
            Log.d(TAG, "Location update stopped .......................");
        }
        Log.d(TAG, "Location update stopped .......................");
    }

    private void updateLocationUpdateTime(long time) {
        try {
            // 10000 is kept; 2000, 15000 and 20000 all become 5000. The lower bound 3000 is
            // included and the upper bound 15000 is excluded.
            if (time >= 3000 && time < 15000) {
                MIN_TIME_BW_UPDATES = time;
            } else {
                MIN_TIME_BW_UPDATES = 5000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MIN_TIME_BW_UPDATES = 5000;
        }

    }
}
