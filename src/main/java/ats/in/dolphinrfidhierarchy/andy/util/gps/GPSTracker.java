package ats.in.dolphinrfidhierarchy.andy.util.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Current position through the LocationManager: GPS when it is on, otherwise the network
 * provider. The constructor already takes a reading; the location comes from the provider's
 * last known fix and is refreshed by the updates requested here until clearLocation.
 */
public class GPSTracker implements LocationListener {

	/** Minimum distance (metres) and time (ms) between updates. */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

	private final Context mContext;
	private LocationManager locationManager;

	private boolean isGPSEnabled = false;
	private boolean isNetworkEnabled = false;
	private boolean canGetLocation = false;

	private Location location;
	private double latitude;
	private double longitude;
	private String providerName;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	/**
	 * Takes a reading. Returns null when no provider is on, the location permission is
	 * missing or no provider has a fix yet; canGetLocation is true when a provider is on.
	 */
	public Location getLocation() {
		try {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!isGPSEnabled && !isNetworkEnabled) {
				canGetLocation = false;
				return null;
			}
			canGetLocation = true;
			if (isGPSEnabled) {
				readProvider(LocationManager.GPS_PROVIDER);
			}
			if (location == null && isNetworkEnabled) {
				readProvider(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// location permission not granted
			e.printStackTrace();
			canGetLocation = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	private void readProvider(String provider) {
		locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
				MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		providerName = provider;
		Location last = locationManager.getLastKnownLocation(provider);
		if (last != null) {
			setLocation(last);
		}
	}

	private void setLocation(Location loc) {
		location = loc;
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		providerName = loc.getProvider();
	}

	/**
	 * Stops the updates and forgets the reading.
	 */
	public void clearLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(GPSTracker.this);
		}
		location = null;
		latitude = 0;
		longitude = 0;
		providerName = null;
	}

	/** Latitude of the reading, 0 when there is none. */
	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}
		return latitude;
	}

	/** Longitude of the reading, 0 when there is none. */
	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}
		return longitude;
	}

	/** "gps" or "network": the provider the reading came from. */
	public String getProviderName() {
		return providerName;
	}

	public boolean canGetLocation() {
		return this.canGetLocation;
	}

	/**
	 * Asks the user to turn location on, opening the location settings on "Settings".
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
