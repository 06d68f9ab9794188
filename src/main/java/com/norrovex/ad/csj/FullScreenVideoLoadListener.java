/*
 * Loads a full-screen video insert ad and shows it once the SDK has cached it. On load the ad is
 * stored in the loader's mTTFullScreenVideoAd and given an interaction listener. The cached event
 * then shows the ad on the stored activity and clears the field. Errors go to the optional
 * callback under INSERT_SCREEN.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲插屏广告加载监听器
 */
public class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final CSJLoaderImpl loader;
    public final ADInsertCallback callback;
    public final String codeId;
    public final Activity activity;
    /**
     * Set only in onFullScreenVideoAdLoad; until then the cached event shows nothing.
     */
    public boolean adLoaded;

    public FullScreenVideoLoadListener(CSJLoaderImpl loader, ADInsertCallback callback, String codeId, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.activity = activity;
        adLoaded = false;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.INSERT_SCREEN, codeId, code, message);
            callback.onError(code, message);
        }
        ADLog.e("show insertScreen error " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        //视频加载成功
        ADLog.d("show insertScreen onFullScreenVideoAdLoad() " + ADVendorType.CSJ + " id = " + codeId);
        adLoaded = true;
        // Stored on the shared loader field rather than locally, so onFullScreenVideoCached can
        // find it.
        loader.mTTFullScreenVideoAd = ad;
        loader.mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this));
    }

    @Override
    public void onFullScreenVideoCached() {
        //视频缓存完成
        ADLog.d("show insertScreen onFullScreenVideoCached() " + ADVendorType.CSJ + " id = " + codeId);
        // Shows only if this listener has loaded an ad and the loader still holds one. Clearing
        // the field afterwards makes a repeated cached event do nothing.
        if (loader.mTTFullScreenVideoAd != null && adLoaded) {
            loader.mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
            loader.mTTFullScreenVideoAd = null;
        }
    }
}
