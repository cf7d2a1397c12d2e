package com.obtalor.gamecenter.sdk.offline.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil
{
    private static AnimationUtil instance = null;

    public static AnimationUtil getInstance()
    {
        if (instance == null)
        {
            instance = new AnimationUtil();
        }
        return instance;
    }

    /**
     * Turns the view from fromDegrees to toDegrees about the centre of a width x height box, once
     * or, with repeat, without end.
     */
    public void rotateView(View view, float fromDegrees, float toDegrees, long duration,
            int width, int height, boolean repeat)
    {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, width / 2f,
                height / 2f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        if (repeat)
        {
            animation.setRepeatCount(Animation.INFINITE);
        }
        view.startAnimation(animation);
    }
}
