package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;

/**
 * Entry of the offline game-center SDK: the game hands it its activity and app id at start.
 */
public class SdkAPI
{
    private static Activity mActivity = null;
    private static int mAppId = 0;

    public static void initAPI(Activity activity, int appId)
    {
        mActivity = activity;
        mAppId = appId;
    }
}
