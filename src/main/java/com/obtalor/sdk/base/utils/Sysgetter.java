/*
 * Tells whether a package is installed by asking the PackageManager for its info.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Sysgetter {

    public static boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
