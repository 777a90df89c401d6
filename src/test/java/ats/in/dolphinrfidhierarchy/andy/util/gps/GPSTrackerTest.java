/*
 * Checks GPSTracker against Robolectric's ShadowLocationManager after both location permissions
 * are granted. The tracker reads a last-known fix when it is constructed. It prefers the GPS fix
 * and takes the network fix when GPS has none. It also follows fixes that arrive later, which are
 * delivered on the main looper. With both providers off it reports that it cannot get a location:
 * a null location and a latitude of 0.
 */
package ats.in.dolphinrfidhierarchy.andy.util.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** The position the maintenance, receive and ILMS screens take, from Robolectric's LocationManager. */
@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

    private Application app;
    /**
     * Shadow of the app's LocationManager. Tests set provider states and last-known fixes on it
     * before building the tracker, because the tracker reads them in its constructor.
     */
    private ShadowLocationManager locations;

    @Before
    public void locationPermitted() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a fix for the given provider, stamped with the current time so it carries a real
     * timestamp rather than 0.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void gpsFixIsReadAndFollowsLaterFixes() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 18.52, 73.85));

        GPSTracker gps = new GPSTracker(app);

        assertTrue(gps.canGetLocation());
        // The tolerance of 1e-9 expects the coordinates to pass through unchanged.
        assertEquals(18.52, gps.getLatitude(), 1e-9);
        assertEquals(73.85, gps.getLongitude(), 1e-9);
        assertEquals("gps", gps.getProviderName());

        // simulateLocation is delivered only to listeners that have registered. The idle runs that
        // callback, so a changed latitude shows the tracker keeps listening.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 19.07, 72.87));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19.07, gps.getLatitude(), 1e-9);
    }

    @Test
    public void withoutGpsFixTheNetworkFixIsTaken() {
        // GPS is enabled but has no last-known fix, so the tracker must fall back to the network
        // provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 12.97, 77.59));

        GPSTracker gps = new GPSTracker(app);

        assertEquals(12.97, gps.getLatitude(), 1e-9);
        assertEquals("network", gps.getProviderName());
    }

    @Test
    public void withLocationOffItCannotGetALocation() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        GPSTracker gps = new GPSTracker(app);

        assertFalse(gps.canGetLocation());
        assertNull(gps.getLocation());
        // With no fix the latitude is exactly 0, hence the zero tolerance.
        assertEquals(0, gps.getLatitude(), 0);
    }
}
