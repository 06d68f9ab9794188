package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲视频广告交互监听
 */
public class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Reads callback and codeId from the load listener. Writes its rewardVerified flag, which
     * decides the value passed to onSuccess.
     */
    public final RewardVideoLoadListener loadListener;
    /**
     * Set once onSuccess has been reported, so a skip followed by the close reports only once.
     */
    private boolean settled;

    public RewardVideoInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        //广告展示回调
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, ADType.REWARD_VIDEO, loadListener.codeId, 1, null);
        }
        ADLog.d("show video onRewardVideoAdLoad() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onAdVideoBarClick() {
        //广告被点击回调
        if (loadListener.callback != null) {
            loadListener.callback.onClickAD(ADVendorType.CSJ, ADType.REWARD_VIDEO, loadListener.codeId);
        }
        ADLog.d("show video onAdVideoBarClick() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    /**
     * Close reports onSuccess with rewardVerified as it stands. That is true after onVideoComplete
     * or a reward verified true, and false otherwise. Nothing is reported if a skip already did.
     */
    @Override
    public void onAdClose() {
        //广告关闭回调
        if (loadListener.callback != null && !settled) {
            loadListener.callback.onSuccess(loadListener.rewardVerified);
        }
        settled = true;
        ADLog.d("show video onAdClose() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    /**
     * Finishing playback alone counts as rewarded, even before onRewardVerify arrives.
     */
    @Override
    public void onVideoComplete() {
        //视频播放完毕
        loadListener.rewardVerified = true;
        ADLog.d("show video onVideoComplete() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    /**
     * Playback errors are reported with CODE_AD_NULL.
     */
    @Override
    public void onVideoError() {
        //视频播放出错回调
        int code = ErrorCode.CODE_AD_NULL;
        if (loadListener.callback != null) {
            loadListener.callback.onError(code, "fetched video error, sdk callback error");
        }
        ADLog.d("show video failed " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", error code = " + code + ", error msg = " + "fetched video error, sdk callback error");
    }

    /**
     * Overwrites the flag, so a later done=false undoes a true set by onVideoComplete. The order
     * of these two callbacks decides the result.
     */
    @Override
    public void onRewardVerify(boolean done, int code, String message, int monetization, String type) {
        //广告奖励是否验证成功
        loadListener.rewardVerified = done;
        ADLog.d("show video reward is verified = " + done + ", " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", error code = " + code + ", error msg = " + message);
    }

    /**
     * Skipping also reports onSuccess, with the flag as it stands at that moment; the close that
     * follows then reports nothing more.
     */
    @Override
    public void onSkippedVideo() {
        //任意点跳过回调
        if (loadListener.callback != null && !settled) {
            loadListener.callback.onSuccess(loadListener.rewardVerified);
        }
        settled = true;
        ADLog.d("show video onSkippedVideo() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }
}
