package com.obtalor.PaymentSdkV2.config;

import android.content.Context;

import com.obtalor.sdk.base.GLog;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class PlatformConfig {

	/**
	 * The platform's config, the JSON file payment_res/joy_payment_<platform>.txt in the assets;
	 * empty when it can't be read.
	 */
	public static JSONObject getPaymentConfig(Context context, String platform) {
		try {
			InputStream in = context.getAssets().open("payment_res/joy_payment_" + platform + ".txt");
			JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			return config;
		} catch (Exception e) {
			GLog.e("PlatformConfig " + platform + ": " + e);
		}
		return new JSONObject();
	}
}
