package com.obtalor.sdk.splashlogo;

import android.content.Context;

import com.obtalor.sdk.base.GLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * The logo list from the app's assets: one line a logo, its name = the class that shows it.
 */
public class LogoConfig {
    private static LogoConfig instance = null;
    private Properties mLogos = new Properties();

    public static LogoConfig getInstance() {
        if (instance == null) {
            instance = new LogoConfig();
        }
        return instance;
    }

    public void loadConfigFile(String fileName, Context context) {
        mLogos = new Properties();
        try {
            InputStream in = context.getAssets().open(fileName);
            mLogos.load(in);
            in.close();
        } catch (Exception e) {
            GLog.e("LogoConfig: " + e);
        }
    }

    public Properties getLogos() {
        return mLogos;
    }
}
