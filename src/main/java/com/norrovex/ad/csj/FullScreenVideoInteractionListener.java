/*
 * Forwards the playback events of a full-screen video insert ad, attached by
 * FullScreenVideoLoadListener, to that listener's optional callback. The show event counts as
 * success and is logged as SHOW_SUCCESS under INSERT_SCREEN, and a bar click is reported as a
 * click. Close, completion and skip are only logged, so the callback hears nothing when the ad
 * ends.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲全屏视频插屏广告交互监听器
 */
public class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullScreenVideoLoadListener loadListener;

    public FullScreenVideoInteractionListener(FullScreenVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        //视频出现
        ADLog.d("show insertScreen succeed " + ADVendorType.CSJ + " id = " + loadListener.codeId);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, ADType.INSERT_SCREEN, loadListener.codeId, 1, null);
            // Success is reported when the video first appears, not when it finishes or is closed.
            loadListener.callback.onSuccess(ADVendorType.CSJ);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        //广告被点击回调
        ADLog.d("show insertScreen onAdVideoBarClick() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
        if (loadListener.callback != null) {
            loadListener.callback.onClickAD(ADVendorType.CSJ, ADType.INSERT_SCREEN, loadListener.codeId);
        }
    }

    @Override
    public void onAdClose() {
        //插屏广告关闭回调
        ADLog.d("show insertScreen onAdClose() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onVideoComplete() {
        //播放完毕
        ADLog.d("show insertScreen onVideoComplete() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onSkippedVideo() {
        //任意点跳过回调
        ADLog.d("show insertScreen onSkippedVideo() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }
}
