/*
 * Tests PermissionActivity through its static starter. A plain activity calls
 * startActivityForResult with request code 7 and two permissions, and the intent it records is
 * used to build the PermissionActivity. If every listed permission is already granted, the screen
 * finishes at once with PERMISSIONS_GRANTED and asks nothing. Otherwise it requests only the
 * missing ones, and a denial delivered to onRequestPermissionsResult finishes it with
 * PERMISSIONS_DENIED.
 */
package ats.in.dolphinrfidhierarchy.andy.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The permission screen that the splash screen starts before login. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    /**
     * Builds the screen from the intent the starter made, so its extras arrive the same way they
     * do in the app. setup() runs onCreate, where the permission check happens.
     */
    private ActivityController<PermissionActivity> start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity.startActivityForResult(caller, 7, PERMISSIONS);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, started).setup();
    }

    @Test
    public void grantedPermissionsReturnAtOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionActivity activity = start().get();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionActivity.PERMISSIONS_GRANTED, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingPermissionsAreAskedAndADenialIsReturned() {
        // Only the camera is granted, so the request must list the phone-state permission alone.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = start().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        // The user's denial is delivered with the request code the activity used, so the activity
        // can match it to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(PermissionActivity.PERMISSIONS_DENIED, shadowOf(activity).getResultCode());
    }
}
