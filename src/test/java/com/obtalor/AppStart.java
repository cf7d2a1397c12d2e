package com.obtalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would, from the launcher activity that the manifest names, and
 * prints what the screen shows. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        System.out.println("== screen of " + activity.getClass().getName());
        System.out.print(TestSupport.text(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== over it, the dialog " + dialog.getClass().getName());
            System.out.print(TestSupport.text(dialog.getWindow().getDecorView()));
        }
    }
}
