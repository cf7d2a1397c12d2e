/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.opensdk), a billing service that can't be had
 * here. Nothing is paid: a pay request is answered ERR_USER_CANCEL, and the answer reaches the app
 * as WeChat's does, by starting <package>.wxapi.WXPayEntryActivity with it in the intent, where
 * handleIntent reads it.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "wx_resp_type";
	public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
	public static final String EXTRA_ERR_STR = "wx_resp_err_str";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent()
						.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
						.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
						.putExtra(EXTRA_ERR_STR, "not paid: WeChat Pay is not available here")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
