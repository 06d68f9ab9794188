/*
 * Handles render and interaction events of an interaction express insert ad created by
 * InsertExpressLoadListener, and reports them under INSERT_POP. A successful render has the SDK
 * show the ad over the load listener's activity and then reports success. A failed render reports
 * the error. Clicks, impressions and dismissal are only logged, so the callback receives no click
 * for this ad type.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲插屏广告交互监听器
 */
public class InsertExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final InsertExpressLoadListener loadListener;
    public final TTNativeExpressAd ad;

    public InsertExpressInteractionListener(InsertExpressLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        //广告被点击回调
        ADLog.d("show insertScreen onAdClicked() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        //广告展示回调
        ADLog.d("show insertScreen onAdShow() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    /**
     * No container is involved for this ad type, so a failure only reports and logs.
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.INSERT_POP, loadListener.codeId, code, msg);
            loadListener.callback.onError(code, msg);
        }
        ADLog.e("show insertScreen error " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The ad is shown before success is reported, and it is not added to any container.
        ad.showInteractionExpressAd(loadListener.activity);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, ADType.INSERT_POP, loadListener.codeId, 1, null);
            loadListener.callback.onSuccess(ADVendorType.CSJ);
        }
        ADLog.d("show insertScreen succeed " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", width = " + width + ", height = " + height);
    }

    @Override
    public void onAdDismiss() {
        //关闭了广告
        ADLog.d("show insertScreen onAdDismiss() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }
}
