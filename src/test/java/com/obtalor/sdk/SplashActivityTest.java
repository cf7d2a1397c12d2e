/*
 * Runs SplashActivity through each launch path: first launch with the privacy dialog agreed or
 * refused, a launch with consent already stored, and a second launch in the same process. Consent
 * lives under __allow_privacy__ in the preferences named after the package. On the logo path an
 * ImageView shows for BeginLogo.SHOW_TIME before the game starts, and the helpers check that
 * order.
 */
package com.obtalor.sdk;

import static com.obtalor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalor.TestSupport;
import com.obtalor.ad.MainActivity;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.splashlogo.BeginLogo;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void newProcess() throws Exception {
        // SDKConfig keeps a static activity; clearing it before each test makes every test start
        // like a fresh process, while within one test it survives between launches.
        TestSupport.clearStatic(SDKConfig.class, "mActivity");
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The begin logo shows, then the game's activity is started and the splash ends. */
    private void assertLogoThenGame(Activity splash) {
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        // Nothing may start while the logo is on screen; the game intent appears only after the
        // main looper is moved forward by SHOW_TIME.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BeginLogo.SHOW_TIME));
        assertGame(splash);
    }

    private void assertGame(Activity splash) {
        Intent game = shadowOf(splash).getNextStartedActivity();
        // The game is started by action, not by class, so the intent is resolved through the
        // package manager to prove that MainActivity answers it.
        assertEquals("joym.intent.action.SPLASH", game.getAction());
        assertEquals(MainActivity.class.getName(),
                app().getPackageManager().resolveActivity(game, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAgreeStoresConsentThenLogoThenGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy instanceof PrivacyConfirmDialog);
        assertTrue(privacy.isShowing());

        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .getInt("__allow_privacy__", 0));
        assertTrue(ShadowLog.getLogsForTag("GLog").toString().contains("event __allow_privacy__ {}"));
        assertLogoThenGame(splash);
    }

    @Test
    public void firstLaunchDisagreeEndsTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        SecurityManager before = System.getSecurityManager();
        // System.exit must not end the test JVM, so this manager turns the exit into a
        // SecurityException carrying its status. checkPermission is left empty so every other
        // check passes, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            // Reached only if refusing did not call System.exit.
            fail("the app goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing must leave no consent value at all, not even 0.
        assertFalse(app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .contains("__allow_privacy__"));
    }

    @Test
    public void launchWithConsentStoredGoesToTheLogo() {
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt("__allow_privacy__", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertLogoThenGame(splash);
    }

    @Test
    public void launchOnceModulesAreUpGoesStraightToTheGame() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first launch shows the privacy dialog and leaves it unanswered; resetting lets the
        // next check see only dialogs from the second launch.
        ShadowAlertDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second launch shows no dialog and starts the game at once, without waiting out the
        // logo time.
        assertGame(again);
    }
}
