/*
 * Lazily builds one shared instance around the application's manifest meta-data and answers
 * boolean settings from it.
 */
package com.obtalor.sdk.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

/**
 * The game's settings, read from the meta-data of its manifest once the SDK's modules are up.
 */
public class GameBaseConfig {
    private static GameBaseConfig instance = null;
    private Bundle mMetaData = new Bundle();

    private GameBaseConfig(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // When there is no meta-data or the lookup fails, the Bundle stays empty, so every
            // setting reads false.
            if (metaData != null) {
                mMetaData = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GLog.e("GameBaseConfig: " + e);
        }
    }

    /**
     * Built on first use from SDKConfig's activity, so SDKConfig.doModuleInit must run first;
     * later calls reuse that instance.
     */
    public static GameBaseConfig getInstance() {
        if (instance == null) {
            instance = new GameBaseConfig(SDKConfig.getActivity());
        }
        return instance;
    }

    public boolean showprivacypage() {
        // getBoolean gives false for a missing or non-boolean key.
        return mMetaData.getBoolean("showprivacypage");
    }
}
