/*
 * Maps logo names to AbsLogo objects built by reflection from the class names LogoConfig loaded,
 * so loadConfigFile must run first.
 */
package com.obtalor.sdk.splashlogo;

import com.obtalor.sdk.base.GLog;

import java.util.HashMap;

public class LogoManager {
    private static LogoManager instance = new LogoManager();
    private HashMap<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

    public static LogoManager getInstance() {
        return instance;
    }

    /**
     * Builds the logos that LogoConfig has loaded, by name.
     */
    public static void initLogos() {
        // Clearing first lets repeated calls rebuild the map without stale entries.
        instance.mLogoMap.clear();
        for (String name : LogoConfig.getInstance().getLogos().stringPropertyNames()) {
            try {
                instance.mLogoMap.put(name, (AbsLogo) Class.forName(
                        LogoConfig.getInstance().getLogos().getProperty(name)).newInstance());
            } catch (Exception e) {
                // A class that can't be loaded, built or cast to AbsLogo is logged and left out of
                // the map.
                GLog.e("LogoManager: " + name + " " + e);
            }
        }
    }

    public HashMap<String, AbsLogo> getLogoMap() {
        return mLogoMap;
    }
}
