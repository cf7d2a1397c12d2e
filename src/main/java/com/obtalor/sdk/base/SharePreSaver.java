/*
 * Reads and writes single int values in private mode.
 */
package com.obtalor.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints in the app's own preferences, the file named after its package.
 */
public class SharePreSaver {

    /**
     * Returns defValue when the key has never been set.
     */
    public static int get(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void set(Context context, String key, int value) {
        // commit() writes synchronously, blocking the caller until the value is stored.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
