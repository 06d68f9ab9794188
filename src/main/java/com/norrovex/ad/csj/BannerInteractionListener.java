/*
 * Receives render and click events for one express banner or dialog ad loaded by
 * BannerLoadListener, and reads that listener's callback, container, type and code id. A
 * successful render puts the view into the container and reports the ad to the optional callback.
 * A failed or empty render reports an error and clears the container. Clicks are forwarded, while
 * impressions are only logged.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

/**
 * 穿山甲广告交互监听器
 */
public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final BannerLoadListener loadListener;
    public final TTNativeExpressAd ad;

    public BannerInteractionListener(BannerLoadListener loadListener, TTNativeExpressAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        //广告被点击回调
        if (loadListener.callback != null) {
            loadListener.callback.onClickAD(ADVendorType.CSJ, loadListener.adType, loadListener.codeId);
        }
        ADLog.d("show " + loadListener.typeName + " onAdClicked() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        //广告展示回调
        ADLog.d("show " + loadListener.typeName + " onAdShow() " + ADVendorType.CSJ + " id = " + loadListener.codeId);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, loadListener.adType, loadListener.codeId, code, msg);
            loadListener.callback.onError(code, msg);
        }
        // This runs even when no callback is set, so every render failure empties and hides the
        // container and destroys this ad.
        loadListener.loader.autoRecycleAD(loadListener.container, ad);
        ADLog.e("show " + loadListener.typeName + " failed " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A null view is reported as CODE_AD_NULL. Only the container is recycled, because no ad
        // object is passed to autoRecycleAD.
        if (view == null) {
            if (loadListener.callback != null) {
                loadListener.callback.onError(ErrorCode.CODE_AD_NULL, "fetched "+loadListener.typeName+" view or container is null");
            }
            loadListener.loader.autoRecycleAD(loadListener.container);
            ADLog.e("show " + loadListener.typeName + " is null " + ADVendorType.CSJ + " id = " + loadListener.codeId);
            return;
        }
        //添加广告
        loadListener.loader.addADToContainer(loadListener.container, view);
        if (loadListener.callback != null) {
            loadListener.callback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, loadListener.adType, loadListener.codeId, 1, null);
            // The float size is truncated by the int casts, so for example 320.7 becomes 320.
            loadListener.callback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), (int) width, (int) height);
        }
        ADLog.d("show " + loadListener.typeName + " succeed " + ADVendorType.CSJ + " id = " + loadListener.codeId + ", width = " + width + ", height = " + height);
    }

}
