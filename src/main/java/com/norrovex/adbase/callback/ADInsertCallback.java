package com.norrovex.adbase.callback;

import com.norrovex.adbase.type.ADVendorType;

/**
 * Interstitial result callback; onSuccess names the vendor that filled the request.
 */
public interface ADInsertCallback extends BaseADCallback {

    /**
     * 加载成功回调。
     *
     * @param vendorType 供应商类型
     */
    void onSuccess(ADVendorType vendorType);

    /**
     * 加载失败回调。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
