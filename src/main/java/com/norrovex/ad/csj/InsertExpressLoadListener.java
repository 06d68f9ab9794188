/*
 * Receives the result of an interaction express insert request from
 * CSJLoaderImpl.loadInsertScreen. It takes the first ad, starts its render and attaches an
 * InsertExpressInteractionListener, which shows the ad once it has rendered. A failure or an empty
 * result goes to the optional callback under INSERT_POP. The loader passed to the constructor is
 * not stored.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

/**
 * 穿山甲插屏广告加载监听器
 */
public class InsertExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ADInsertCallback callback;
    public final String codeId;
    public final Activity activity;

    public InsertExpressLoadListener(CSJLoaderImpl loader, ADInsertCallback callback, String codeId, Activity activity) {
        this.callback = callback;
        this.codeId = codeId;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.INSERT_POP, codeId, code, message);
            callback.onError(code, message);
        }
        ADLog.e("show insertScreen error " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result reports CODE_AD_NULL through onError only, with no SHOW_FAIL log entry
        // through printLog.
        if (ads == null || ads.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched insertScreen is null");
            }
            ADLog.e("show insertScreen is null " + ADVendorType.CSJ + " id = " + codeId);
            return;
        }
        //1.获得广告实例
        TTNativeExpressAd ad = ads.get(0);
        //2.开始渲染广告（渲染成功后才能获取到广告的宽高，在交互监听器中）
        ad.render();
        //3.设置广告更交互回调
        ad.setExpressInteractionListener(new InsertExpressInteractionListener(this, ad));
    }
}
