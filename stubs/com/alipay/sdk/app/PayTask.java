/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app), a billing service that can't be had here.
 * Nothing is paid: payV2 answers resultStatus 6001, the payer's cancel.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "not paid: Alipay is not available here");
		return result;
	}
}
