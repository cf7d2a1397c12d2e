package com.obtalor.sdk.splashlogo;

import android.app.Activity;

/**
 * A logo that the launcher shows. Each is named in joy_logo.chg by the class that draws it.
 */
public abstract class AbsLogo {

    public abstract void showLogo(Activity activity) throws Exception;
}
