/*
 * Static entry point for the charge-point ad flow. initAd keeps the activity and registers a
 * playback listener. On each completed video, that listener sends a log, raises the play counts
 * for the ad and the charge point, and refreshes the open dialog. showChargeId hands a charge
 * point to ShowBiz, which opens that dialog.
 */
package com.obtalor.ad;

import android.app.Activity;

import com.obtalor.ad.adapter.JoymAdapter;
import com.obtalor.ad.biz.ShowBiz;
import com.obtalor.ad.ui.ShowInfoDialog;

public class AdSDKApi {
	public static Activity mContext = null;
	/**
	 * 初始化，激励广告上传数据
	 */
	public static void initAd(final Activity context) {
		mContext = context;
		JoymAdapter.getInstance().initAd(context, new AdPlayCallback() {
			public void onVideoStart(String adName) {
			}
			
			public void onVideoError(String adName, String error) {
			}
			
			public void onVideoCompletion(String adName) {
				ShowBiz.getInstance().sendSignLog(2);
				//获取广告播放总次数
				int adPlayTimes = ShowBiz.getInstance().getAdNameTimes(adName);
				// Pre-increment stores the old count plus one, so 4 becomes 5.
				ShowBiz.getInstance().setAdNameTimes(adName, ++adPlayTimes);
				//获取计费点播放广告总次数
				int chargeIdPlayTimes = ShowBiz.getInstance().getChargeIdAdTimes(ShowInfoDialog.chargeId);
				ShowBiz.getInstance().setChargeIdAdTimes(ShowInfoDialog.chargeId, ++chargeIdPlayTimes);
				//刷新界面
				if (null != ShowInfoDialog.adDialog) {
					ShowInfoDialog.adDialog.refreshPageHandler();
				}
			}
			
			public void onVideoClose(String adName) {
				if (null != ShowInfoDialog.adDialog) {
					ShowInfoDialog.adDialog.refreshPageHandler();
				}
			}
		});
	}
	
	/**
	 * 按照计费下弹窗显示广告
	 * @param chargeId: 计费标识(对应计费点名称)
	 * @param chargeName: 计费名称
	 * @param chargePrice: 计费价格
	 * @param callback: 回调
	 */
	public static void showChargeId(int chargeId, String chargeName, float chargePrice, AdResultCallback callback) {
		ShowBiz.getInstance().showDialog(chargeId, chargeName, chargePrice, callback);
	}
}
