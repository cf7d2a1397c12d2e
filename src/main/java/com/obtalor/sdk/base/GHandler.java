/*
 * Posts runnables to a Handler on the main looper, so any thread can hand work to the UI thread.
 */
package com.obtalor.sdk.base;

import android.os.Handler;
import android.os.Looper;

public class GHandler {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }
}
