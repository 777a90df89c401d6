package ats.in.dolphinrfidhierarchy.andy.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /**
     *This is used for check the permission state grant/deny
     * @param permissions permissions to check
     * @return true if at least one permission is denied
     */
    public boolean lacksPermissions(String... permissions) {
        // With no permissions passed this returns false; otherwise it stops at the first denied
        // one, so later permissions go unchecked.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // Return true if the permission is denied(lacks)
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
