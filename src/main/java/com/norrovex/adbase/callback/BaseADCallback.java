package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

/**
 * Shared base of every ad callback. ADLoader casts it to the interface for the requested ADType,
 * so a mismatched implementation fails at load time.
 */
public interface BaseADCallback {

    /**
     * 广告点击回调。
     *
     * @param vendor 供应商
     * @param type   广告类型
     * @param adId   广告ID
     */
    void onClickAD(ADVendorType vendor, ADType type, String adId);

    /**
     * 广告日志打印回调。
     *
     * @param logKey  对应的日志行为
     * @param vendor  日志对应的供应商
     * @param type    日志对应的广告类型
     * @param adId    广告ID
     * @param code    错误码
     * @param content 错误信息
     */
    void printLog(LogKey logKey, ADVendorType vendor, ADType type, String adId, int code, String content);

}
