/*
 * Forwards the events of a shown splash ad to the optional callback held by SplashLoadListener.
 * Impressions are logged as SHOW_SUCCESS and clicks are forwarded. Both a skip and the natural end
 * of the ad call onSuccess, so either way of leaving the splash reports success.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲开屏广告交互广告监听器
 */
public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    public final SplashLoadListener listener;

    public SplashInteractionListener(SplashLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        //广告被点击回调
        if (listener.callback != null) {
            listener.callback.onClickAD(ADVendorType.CSJ, ADType.SPLASH, listener.codeId);
        }
        ADLog.d("show splash onADClicked() " + ADVendorType.CSJ + " id = " + listener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        //广告展示回调
        if (listener.callback != null) {
            listener.callback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, ADType.SPLASH, listener.codeId, 1, null);
        }
        ADLog.d("show splash onAdShow() " + ADVendorType.CSJ + " id = " + listener.codeId);
    }

    @Override
    public void onAdSkip() {
        //当用户在开屏广告上发生跳过行为时调用的回调。
        if (listener.callback != null) {
            // Success here carries no flag, so the callback cannot tell a skip from a natural end.
            listener.callback.onSuccess();
        }
        ADLog.d("show splash onAdSkip() " + ADVendorType.CSJ + " id = " + listener.codeId);
    }

    @Override
    public void onAdTimeOver() {
        //当开屏广告结束时调用的回调。
        if (listener.callback != null) {
            listener.callback.onSuccess();
        }
        ADLog.d("show splash onAdTimeOver() " + ADVendorType.CSJ + " id = " + listener.codeId);
    }
}
