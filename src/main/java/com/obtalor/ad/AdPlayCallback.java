/*
 * Receives playback events for one ad, keyed by its name.
 */
package com.obtalor.ad;

public interface AdPlayCallback {
    public void onVideoStart(String adname);
    
    public void onVideoClose(String adname);
    
    public void onVideoError(String adname, String error);
    
    public void onVideoCompletion(String adname);//完整地播放完了广告视频
}
