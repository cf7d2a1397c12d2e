package com.obtalor.PaymentSdkV2.Logic;

/**
 * A payment's answer: 100 paid or done, 101 failed, 102 cancelled.
 */
public interface PaymentCallback {
	void onCallback(int code, String msg, Object extra);
}
