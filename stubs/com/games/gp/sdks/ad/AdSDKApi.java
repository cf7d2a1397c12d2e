/*
 * Stand-in for the third-party ad service (com.games.gp.sdks.ad), which can't be had here. It
 * plays no video: Show answers OnSuccess on the main thread, as a watched ad would, and each view
 * is worth AD_PRICE.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.games.gp.sdks.ad.inf.AdResultCallback;

public class AdSDKApi {
	private static final String AD_PRICE = "2.5";
	private static Activity mActivity = null;

	public static void SetContext(Activity activity) {
		mActivity = activity;
	}

	public static Context GetContext() {
		return mActivity;
	}

	public static String getAdPrice() {
		return AD_PRICE;
	}

	public static void Show(final int position, final AdResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.OnSuccess(position);
			}
		});
	}
}
