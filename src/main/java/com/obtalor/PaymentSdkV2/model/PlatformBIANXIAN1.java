/*
 * Reads an app id from a bundled JSON config when the adapter is created. It then waits on a
 * worker thread for a remote control value, and when that value is "1" it posts a request and runs
 * a call on the main thread with the app id. pay checks the network and reads the charge point's
 * name and price from the payment config. It then fetches an order on the pool and, on status 1,
 * stores the order id and hands control back to the main thread through doPay. The pool and
 * handler are created in onCreate, so onCreate must run before pay.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bttg.a;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.support.utils.Support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformBIANXIAN1 extends PlatformAdapter {

	private String goodsName = "";
	private String orderid = "";
	private String chargeindex = "";
	private PaymentCallback mcallback;
	private String goodsPrice = "";
	private String appname = "";
	private ExecutorService mThreadPool;
	private Handler mMainHandler;
	private String mappid;
	
	@Override
	public void onCreate(PaymentCallback callback) {
		// The cached pool starts threads as needed, and pay reuses this pool and the main-thread
		// handler below.
		mThreadPool = Executors.newCachedThreadPool();
		mMainHandler = new Handler(Looper.getMainLooper());
		mcallback = callback;
		FAJson fa = new FAJson(getActivity(), "payment_res/joy_payment_bianxian1.txt");
		JSONObject jo = fa.optJSONObject("bianxian1Config");
		// The appid under bianxian1Config is kept in a field for the main-thread call made once
		// the request succeeds.
		mappid = jo.optString("appid");
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the worker thread; only the exact string "1" goes on, so null or any
					// other value skips both the request and the main-thread call.
					String mEvolutionControl = Utils.waitFunctionContronlParams("EvolutionControl");
					FALog.i("mEvolutionControl=" + mEvolutionControl);
					if ("1".equals(mEvolutionControl)) {
						JSONObject params = new JSONObject();
						String usechannel = "2";
						// The request body carries the fixed value "2" under this key, not the
						// fetched control value.
						params.put("mEvolutionControl", usechannel);
						Support sp = new Support();
						String info = sp.post2(UrlConfig.URL_BIANXIAN_CODE, params);
						FALog.i("info=" + info);
						// The response is only logged; the main-thread call runs whenever post2
						// returns without throwing.
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								a.a(getActivity(), mappid);
							}
						});
					}
				} catch (Exception e) {

				}
			}
		});
		
	}

	@Override
	protected void pay(final PaymentCallback callback) {
		mcallback = callback;
		// The network is checked first, so when offline no config is read, no thread starts, and
		// the callback gets code 101.
		boolean isNetWorkOK = FAUtil.isNetworkAvailable(getActivity());
		if (!isNetWorkOK) {
			callback.onCallback(101, "网络不可用", null);
			return;
		}
		chargeindex = (String) getPaymentMap().get("CHARGE_POINT");
		appname = getPaymentConfig().optString("appName");
		// The key is built from CHARGE_POINT, so "3" gives "charges.chargePoint_3"; a missing
		// entry leaves datap null and the next line throws on the caller's thread.
		JSONObject datap = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeindex);
		goodsName = datap.optString("goodsName");
		FALog.i("appname" + appname);
		goodsPrice = datap.optString("goodsPrice");
		datap.optString("platIndex");
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://pay.example/order";
					String resp = getOrderinfo(url, null);
					FALog.i("resp:" + resp);
					JSONObject json = new JSONObject(resp);
					// The int status becomes a string, so 1 gives "1"; a missing or non-numeric
					// status throws and ends in the catch with code 101.
					String status = json.getInt("status") + "";
					if ("1".equals(status)) {
						JSONObject resdata = json.optJSONObject("data");
						// The order id is stored in the field before posting, so doPay on the main
						// thread can read it.
						orderid = resdata.getString("orderId");
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								PlatformBIANXIAN1.this.doPay();
							}
						});
					} else {
						// Failure callbacks from this block run on the worker thread, not the main
						// thread.
						callback.onCallback(101, "下单失败", null);
						return;
					}
				} catch (Exception e) {
					callback.onCallback(101, "支付失败 Exception" + e, null);
				}
			}
		});
	}

	@Override
	public void exitGame(PaymentCallback callback) {

	}

	/**
	 * Called on the main thread once orderid holds the new order's id.
	 */
	public void doPay() {

	}

	public static void onCreateOfApplication(Context context) {

	}

	public static void attachBaseContextOfApplication(Context context) {

	}

}
