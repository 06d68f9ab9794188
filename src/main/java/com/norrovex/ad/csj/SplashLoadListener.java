/*
 * Receives the result of a splash request made by CSJLoaderImpl.loadSplash. On load it puts the
 * splash view into the container through the loader, replacing any existing children. It then
 * attaches a SplashInteractionListener that reports the outcome. Errors and timeouts go to the
 * optional callback, and a timeout reports CODE_TIMEOUT without a SHOW_FAIL log entry.
 */
package com.norrovex.ad.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲开屏广告加载监听器
 */
public class SplashLoadListener implements TTAdNative.SplashAdListener {
    public final CSJLoaderImpl loader;
    public final ADSplashCallback callback;
    public final String codeId;
    public final ViewGroup container;

    public SplashLoadListener(CSJLoaderImpl loader, ADSplashCallback callback, String codeId, ViewGroup container) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.container = container;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.SPLASH, codeId, code, message);
            callback.onError(code, message);
        }
        ADLog.e("show splash failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ADLog.d("show splash ad loaded " + ADVendorType.CSJ + " id = " + codeId);
        //获取SplashView
        View splashAdView = ad.getSplashView();
        //把SplashView 添加到ViewGroup中
        loader.addADToContainer(container, splashAdView);
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onError(ErrorCode.CODE_TIMEOUT, "request timeout");
        }
        ADLog.e("show splash failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + ErrorCode.CODE_TIMEOUT + ", error msg = " + "timeout");
    }
}
