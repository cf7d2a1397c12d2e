/*
 * Activity that WeChat opens to deliver a payment result. It builds an IWXAPI with PlatformWX's
 * static app id and passes the launching intent, and any later one from onNewIntent, to
 * handleIntent. onResp turns the response into a call on PlatformWX's current PaymentCallback and
 * then finishes the activity.
 */
package com.obtalor.armorbear.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformWX;
import com.obtalor.sdk.base.GLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// The app id is null until PlatformWX's onCreate task has run in this process.
		api = WXAPIFactory.createWXAPI(mContext, PlatformWX.getWxAppId());
		api.handleIntent(getIntent(), this);

		GLog.i("WXEntryActivity onCreate="+PlatformWX.getWxAppId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContext = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PaymentCallback callback = PlatformWX.getPayCallback();
		GLog.i("resp:"+resp.getType()+"|"+resp.errCode+"|"+resp.errStr);
		// Pay responses map ERR_OK to 100, user cancel to 102 and any other code to 101; a non-pay
		// response also reports 101. Each branch finishes the activity, and a null callback only
		// skips the report.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					if(callback != null)
						callback.onCallback(100, "支付成功", null);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if(callback != null)
						callback.onCallback(102, "支付取消", null);
					finish();
					break;
				default:
					if(callback != null)
						callback.onCallback(101, "支付失败", null);
					finish();
					break;
			}
		} else {
			if(callback != null)
				callback.onCallback(101, "支付失败", null);

			finish();
		}
	}
}
