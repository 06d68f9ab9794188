/*
 * Handles the user closing a banner or dialog ad through the SDK's dislike menu; cancelling or
 * refusing the menu does nothing.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲广告关闭监听器
 */
public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final BannerLoadListener loadListener;
    public final TTNativeExpressAd ad;

    public BannerDislikeListener(BannerLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onSelected(int position, String value) {
        // The loader empties and hides the shared container and destroys this ad, so the closed ad
        // neither stays visible nor lingers. It then logs the reason the user picked.
        loadListener.loader.autoRecycleAD(loadListener.container, ad);
        ADLog.d("user close " + loadListener.typeName + " succeed " + ADVendorType.CSJ + " id = " + loadListener.codeId + " reason = " + value);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
