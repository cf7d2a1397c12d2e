package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

/**
 * The payment SDK's start. The game names its platform ("hta", "wx"): the class
 * com.obtalor.PaymentSdkV2.model.Platform + that name in capitals, configured by
 * payment_res/joy_payment_<name>.txt.
 */
public class PaymentJoy {
	private static Activity mActivity = null;
	private static PlatformAdapter mPlatform = null;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void init(Activity activity, String platName, PaymentCallback callback) {
		mActivity = activity;
		try {
			mPlatform = (PlatformAdapter) Class.forName("com.obtalor.PaymentSdkV2.model.Platform"
					+ platName.toUpperCase()).newInstance();
		} catch (Exception e) {
			callback.onCallback(101, "初始化失败，" + e, null);
			return;
		}
		mPlatform.create(platName, callback);
	}

	public static void pay(int chargePoint, PaymentCallback callback) {
		mPlatform.pay(String.valueOf(chargePoint), callback);
	}
}
