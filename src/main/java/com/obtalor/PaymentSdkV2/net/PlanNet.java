package com.obtalor.PaymentSdkV2.net;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.BaseNet;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.support.utils.Support;

import org.json.JSONObject;

public class PlanNet extends BaseNet {

	public PlanNet(Context ctx) {
		super(ctx);
	}
	/**
	 * Uploads a usage record.
	 *
	 * @param paycode the code sent as both name and code
	 * @param payState unused
	 * @return the server response, or an empty string on failure
	 */
	public String uploaduseList(String paycode, String payState) {
		String info = "";
		try {
			JSONObject params = new JSONObject();
			params.put("usename", paycode);
			params.put("usecode", paycode);
			FALog.i("params=" + params.toString());
			Support sp = new Support();
			info = sp.post2(UrlConfig.URL_GET_SFCARD, params);
		} catch (Exception e) {
			FALog.printStackTrace(e);
		}
		return info;
	}
	
}
