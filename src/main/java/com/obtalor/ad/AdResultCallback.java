/*
 * Reports the outcome of one charge-point ad dialog.
 */
package com.obtalor.ad;

public interface AdResultCallback {
	/**
	 * 播放成功
	 */
	public void onSuccess();
	
	/**
	 * 播放失败
	 */
	public void onFail();
	
	/**
	 * 消耗计费点已经没有广告可以播放了
	 */
	public void onAdOver();
}
