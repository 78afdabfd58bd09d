/*
 * Checks and requests Android permissions, reading declared permissions from the package info and
 * using the runtime check on Marshmallow and later.
 */
package app.ad.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;

            if (permissions != null) {
                for (String perName : permissions) {
                    // Matches when a declared name contains the argument, so a full name or a
                    // fragment of one returns true; a missing package or no declared permissions
                    // gives false.
                    if (perName.contains(permission)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Uses request code 1, so results reach the activity's permission callback with
                // that code; exceptions from the request are swallowed.
                ActivityCompat.requestPermissions(activity, permissions,1);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (isAtLeastM()) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Before Marshmallow permissions are granted at install, so the package manager check
            // reflects the manifest grant.
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean arePermissionsGranted(Context context, String... permissions) {
        // Stops at the first denied permission; an empty list returns true.
        for (String permission : permissions)
            if (!isPermissionGranted(context, permission)) return false;

        return true;
    }
}
