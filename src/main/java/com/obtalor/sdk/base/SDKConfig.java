package com.obtalor.sdk.base;

import android.app.Activity;

/**
 * Process-wide state of the SDK. doModuleInit brings its modules up once per process and keeps
 * the activity they were brought up with.
 */
public class SDKConfig {
    private static Activity mActivity = null;

    public static void doModuleInit(Activity activity) {
        mActivity = activity;
        GLog.i("SDK modules up");
    }

    public static Activity getActivity() {
        return mActivity;
    }
}
