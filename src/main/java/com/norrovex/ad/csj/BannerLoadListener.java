/*
 * Receives the result of a banner express request made by CSJLoaderImpl.loadBanner, for both plain
 * banners and dialog banners. It holds in public fields everything the request needs later, and
 * the interaction and dislike listeners it creates read those fields back. On success it takes the
 * first ad, starts its render and attaches those listeners. On failure or an empty result it
 * reports an error to the optional callback.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * 穿山甲广告相关加载监听器
 */
public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final CSJLoaderImpl loader;
    public final ADBannerCallback callback;
    public final String codeId;
    public final ViewGroup container;
    public final ADType adType;
    public final Activity activity;
    /**
     * Either "banner" or "dialog", as chosen by loadBanner from the ad type; it appears only in
     * log and error text.
     */
    public final String typeName;

    public BannerLoadListener(CSJLoaderImpl loader, ADBannerCallback callback, ADType adType, String codeId, String typeName, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.container = container;
        this.adType = adType;
        this.activity = activity;
        this.typeName = typeName;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            // On this failure the container is left as it is, unlike the empty-result path below.
            callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, adType, codeId, code, message);
            callback.onError(code, message);
        }
        ADLog.e("show " + typeName + " failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
            }
            // An empty result empties and hides the container, so an ad shown there earlier does
            // not stay visible.
            loader.autoRecycleAD(container);
            ADLog.e("show " + typeName + " failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + ErrorCode.CODE_AD_NULL + ", error msg = fetched banner is null");
            return;
        }
        //1.获得广告实例
        TTNativeExpressAd ad = ads.get(0);
        ad.setSlideIntervalTime(30 * 1000);
        //2.开始渲染广告（渲染成功后才能获取到广告的宽高，在交互监听器中）
        ad.render();
        //3.设置广告更交互回调
        ad.setExpressInteractionListener(new BannerInteractionListener(this, ad));
        //4.设置广告页面dislike事件回调
        ad.setDislikeCallback(activity, new BannerDislikeListener(this, ad));
    }

}
