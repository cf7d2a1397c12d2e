/*
 * Shows begin_logo.png from the assets as the whole activity content, then starts the game after a
 * delay.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obtalor.sdk.SplashActivity;

/**
 * The begin logo: its image from the assets for SHOW_TIME, then the game.
 */
public class BeginLogo extends AbsLogo {
    /**
     * Milliseconds before gotoGame runs.
     */
    public static final long SHOW_TIME = 2000;

    @Override
    public void showLogo(final Activity activity) throws Exception {
        ImageView logo = new ImageView(activity);
        // A missing asset throws out of showLogo; undecodable data gives a null drawable and a
        // blank view.
        logo.setImageDrawable(Drawable.createFromStream(activity.getAssets().open("begin_logo.png"), null));
        activity.setContentView(logo);
        // The activity must be a SplashActivity, or the cast fails when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SplashActivity) activity).gotoGame();
            }
        }, SHOW_TIME);
    }
}
