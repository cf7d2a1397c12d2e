/*
 * Checks every permission the manifest declares and asks the user only for those not yet granted,
 * through the support library's ActivityCompat.
 */
package com.obtalor.sdk.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * The same request code reaches both the direct grant and onRequestPermissionsResult, so a
     * handler can match either.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Asks for the manifest's permissions that are not granted yet; the answer comes to the
     * activity's onRequestPermissionsResult. With all granted, grant hears it at once.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        ArrayList<String> denied = new ArrayList<String>();
        try {
            String[] permissions = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest declares none; the loop then does
            // nothing and the grant follows at once.
            for (int i = 0; permissions != null && i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(activity, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves the list empty, so grant is called as though all
            // permissions were granted.
            e.printStackTrace();
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]),
                    CODE_MULTI_PERMISSION);
        }
    }
}
