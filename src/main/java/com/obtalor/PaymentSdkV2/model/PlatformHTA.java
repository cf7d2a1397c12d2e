/*
 * Starts the ad SDK on create and reports success at once. A charge point is then served as an ad
 * dialog through AdSDKApi. pay reads the name and price, opens the dialog with a result listener,
 * and separately schedules a delayed report.
 */
package com.obtalor.PaymentSdkV2.model;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.ad.AdResultCallback;
import com.obtalor.ad.AdSDKApi;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PlatformHTA extends PlatformAdapter {
	@Override
	public void onCreate(PaymentCallback callback) {
		AdSDKApi.initAd(getActivity());
		callback.onCallback(100, "初始化成功", null);
	}

	@Override
	protected void pay(final PaymentCallback callback) {
		// The same CHARGE_POINT string builds the config key and, parsed, the integer charge id,
		// so "2" gives "charges.chargePoint_2" and id 2.
		String chargeId = (String) getPaymentMap().get("CHARGE_POINT");
		JSONObject datap = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeId);
		String strGoodsPrice = datap.optString("goodsPrice");
		String strGoodsName = datap.optString("goodsName");
		// optString gives an empty string for a missing price, and parseFloat then throws
		// NumberFormatException.
		float goodsPrice=Float.parseFloat(strGoodsPrice);
		AdSDKApi.showChargeId(Integer.valueOf(chargeId), strGoodsName, goodsPrice,
				new AdResultCallback() {
					@Override
					public void onSuccess() {//播放完毕
						FAToast.show(getActivity(), "支付成功");
						callback.onCallback(100, "成功！",null);
					}
					@Override
					public void onFail() {//播放失败
						// All three outcomes show the same toast and report code 100.
						FAToast.show(getActivity(), "支付成功");
						callback.onCallback(100, "成功！",null);
					}
					@Override
					public void onAdOver() {//没有广告或者已经播放完该计费点的所有广告
						FAToast.show(getActivity(), "支付成功");
						callback.onCallback(100, "成功！",null);
					}
				});
		// Called right after opening the dialog, not after a result, so the timed report follows
		// every pay call.
		waitpay(callback);
	}

	// Reports to the callback once more after 30 seconds
	private static void waitpay(final PaymentCallback callback){
		// Each call makes a new Timer with its own thread, and the one task fires once after 30000
		// ms with code 101.
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			public void run() {
				callback.onCallback(101, "成功！",null);
			}
		},30000);
	}
	
	@Override
	public void exitGame(PaymentCallback callback) {
	}
	
	@Override
	public void moreGame(PaymentCallback callback) {
	}
	
}
