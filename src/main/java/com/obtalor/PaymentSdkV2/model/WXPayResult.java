package com.obtalor.PaymentSdkV2.model;

import java.util.Map;

/**
 * Alipay's answer to payV2: "resultStatus" ("9000" is paid) and "result".
 */
public class WXPayResult {
	private String result;
	private String resultStatus;

	public WXPayResult(Map<String, String> rawResult) {
		result = rawResult.get("result");
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
