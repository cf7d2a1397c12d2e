/*
 * Drives one payment per platform, from a charge point to an order. create stores the platform
 * name and pay stores the charge point. The order step then reads that charge's price and name
 * from the platform's asset config and lets doBeforePayment approve it. Next it fetches an order
 * on a new thread by POSTing getOrderParams to getOrderUrl, and hands the result back on the main
 * thread to pay(param, orderItem, callback). Subclasses supply onCreate and exitGame and override
 * the hooks they need.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * A payment platform. PaymentJoy creates it by name, then create() and pay() set it going.
 */
public abstract class PlatformAdapter {
	private String mPlatName;
	private Map<String, Object> mPaymentMap = new HashMap<String, Object>();

	public void create(String platName, PaymentCallback callback) {
		mPlatName = platName;
		onCreate(callback);
	}

	public void pay(String chargePoint, PaymentCallback callback) {
		mPaymentMap.put("CHARGE_POINT", chargePoint);
		pay(callback);
	}

	public Activity getActivity() {
		return PaymentJoy.getActivity();
	}

	/**
	 * The pay request: "CHARGE_POINT", the charge point's number as text.
	 */
	public Map<String, Object> getPaymentMap() {
		return mPaymentMap;
	}

	public JSONObject getPaymentConfig() {
		return PlatformConfig.getPaymentConfig(getActivity(), getPlatName());
	}

	public void onAppCreate(Application application) {
	}

	protected abstract void onCreate(PaymentCallback callback);

	/**
	 * The order step: doBeforePayment, then the payment server makes the order at getOrderUrl
	 * from getOrderParams, then pay(param, orderItem, callback) on the main thread. An order
	 * that can't be had reaches it as an answer without "data".
	 */
	protected void pay(final PaymentCallback callback) {
		// The whole string is one top-level key: charge point 2 looks up "charges.chargePoint_2",
		// not a nested object.
		JSONObject charge = getPaymentConfig().optJSONObject(
				"charges.chargePoint_" + getPaymentMap().get("CHARGE_POINT"));
		// goodsPrice is kept as text and parsed, so "6" becomes 6.0f.
		final PayParam param = new PayParam(Float.parseFloat(charge.optString("goodsPrice")),
				charge.optString("goodsName"));
		doBeforePayment(param, new GAction2<Boolean, Object>() {
			@Override
			public void onResult(Boolean go, Object extra) {
				if (!go) {
					callback.onCallback(102, "支付取消", null);
					return;
				}
				// Set before the thread starts so that getOrderUrl and getOrderParams can read the
				// extra that was chosen.
				param.extra = extra;
				// Network work stays off the main thread, where Android refuses it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Stays empty when the request or the parsing throws, so the OrderItem has
						// no data and an empty orderId.
						JSONObject order = new JSONObject();
						try {
							order = new JSONObject(getOrderinfo(getOrderUrl(param), getOrderParams(param)));
						} catch (Exception e) {
							GLog.e("order: " + e);
						}
						final OrderItem orderItem = new OrderItem(order);
						GHandler.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								pay(param, orderItem, callback);
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * The default approves at once with no extra; each true answer starts its own order request.
	 */
	public void doBeforePayment(PayParam param, GAction2<Boolean, Object> call) {
		call.onResult(true, null);
	}

	/**
	 * With this empty default, new URL throws, so the order step reaches pay with an order that
	 * lacks data.
	 */
	public String getOrderUrl(PayParam param) {
		return "";
	}

	public JSONObject getOrderParams(PayParam param) {
		return new JSONObject();
	}

	/**
	 * Gets the order even when fetching it failed; this default does nothing, so the callback
	 * hears no answer.
	 */
	protected void pay(PayParam param, OrderItem orderItem, PaymentCallback callback) {
	}

	/**
	 * POSTs params as JSON to url and returns the answer's body.
	 */
	protected String getOrderinfo(String url, JSONObject params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(params.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		// The \A delimiter reads the whole body as one token; an empty body makes next() throw,
		// and error statuses make getInputStream throw.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	public abstract void exitGame(PaymentCallback callback);

	public void moreGame(PaymentCallback callback) {
	}

	public String getPlatName() {
		return mPlatName;
	}

	public boolean hasChannelLogin() {
		return false;
	}

	public void showChannelLogin(GAction<ChannelLoginResult> callback) {
	}

	public boolean hasChannelPreventAddition() {
		return false;
	}

	public boolean hasChannelCertification() {
		return false;
	}

	public boolean canShowChannelRealName() {
		return false;
	}

	public void getRealNameResult(String openid, GAction<ChannelRealNameResult> call) {
	}

	public void showChannelRealName(String openid, GAction<ChannelRealNameResult> call) {
	}
}
