/*
 * Lazily created singleton that wraps the external ad SDK. initAd passes the activity to that SDK.
 * showAd plays an ad at the fixed placement -999 and turns its success, no-data and failure
 * results into AdPlayCallback events; other results are ignored.
 */
package com.obtalor.ad.adapter;

import android.app.Activity;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.obtalor.ad.AdPlayCallback;

public class JoymAdapter {
	private static String TAG = "JoymAdapter";
	private static JoymAdapter instance = null;
	private Activity mContext = null;
	public AdPlayCallback mcallback;
	
	public static JoymAdapter getInstance() {
		if (null == instance) {
			instance = new JoymAdapter();
		}
		return instance;
	}
	
	public void initAd(Activity context, AdPlayCallback callback) {
		mContext = context;
		AdSDKApi.SetContext(context);
	}
	
	public void showAd(final AdPlayCallback callback) {
		
		// The listener reads this field, so results go to the latest caller's callback; a later
		// showAd replaces it.
		mcallback = callback;
		
		AdSDKApi.Show(-999, new AdResultCallback() {
			
			@Override
			public void OnVIPSkip(int x) {
				
			}
			
			@Override
			public void OnSuccess(int x) {
				
				mcallback.onVideoCompletion("ad");
			}
			
			@Override
			public void OnPlaying(int x) {
				
			}
			
			@Override
			public void OnNoData(int x) {
				
				// No-data is reported as an error with the fixed text "OnNoData".
				mcallback.onVideoError("ad","OnNoData");
				
			}
			
			@Override
			public void OnLimit(int x) {
				
			}
			
			@Override
			public void OnGMGWallReward(float x) {
				
			}
			
			@Override
			public void OnFail(int x) {
				
				// The failure code is sent as text, so 3 becomes "3".
				mcallback.onVideoError("ad",x+"");
			}
			
			@Override
			public void OnCD(float x, int y) {
				
			}
		});
	}
}
