/*
 * Loads a reward video ad and plays it once it is cached. The loaded ad is stored in the loader's
 * mTTRewardVideoAd and wired to a RewardVideoInteractionListener, which reads callback, codeId and
 * rewardVerified from this object. The cached event then shows the ad on the UI thread and clears
 * the field.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲视频广告加载监听器
 */
public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    public final CSJLoaderImpl loader;
    public final ADVideoCallback callback;
    public final String codeId;
    public final Activity activity;
    /**
     * Set only in onRewardVideoAdLoad; showAdIfReady plays nothing until it is true.
     */
    public boolean adLoaded;

    /**
     * Shared with the interaction listener, which sets it on completion or reward verification and
     * passes it to the callback on close or skip.
     */
    public boolean rewardVerified;

    public RewardVideoLoadListener(CSJLoaderImpl loader, ADVideoCallback callback, String codeId, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.activity = activity;
        adLoaded = false;
        rewardVerified = false;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.REWARD_VIDEO, codeId, code, message);
            callback.onError(code, message);
        }
        ADLog.d("show video failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        //广告数据加载成功，但此时还不能播放，在回调onRewardVideoCached后，才能播放.
        adLoaded = true;
        loader.mTTRewardVideoAd = ad;
        //设置交互监听
        loader.mTTRewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        //视频缓存到本地的回调，在UI线程中播放
        if (activity != null) {
            // Posting to the UI thread keeps the show on the main thread, whichever thread
            // delivers the cached event. With no activity, nothing is shown.
            activity.runOnUiThread(() -> showAdIfReady(activity));
        }
    }

    private void showAdIfReady(Activity activity) {
        // Clearing the field after the show makes a repeated cached event do nothing.
        if (loader.mTTRewardVideoAd != null && adLoaded) {
            loader.mTTRewardVideoAd.showRewardVideoAd(activity);
            loader.mTTRewardVideoAd = null;
        }
    }

}
