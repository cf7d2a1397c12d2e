/*
 * Resolves resource ids by name within the app's own package; getIdentifier returns 0 when no such
 * resource exists.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

/**
 * The app's resources by name.
 */
public class Utils {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
