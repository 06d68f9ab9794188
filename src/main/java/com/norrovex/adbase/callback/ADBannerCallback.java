package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * Banner and dialog result callback; onSuccess hands over the entry to recycle later.
 */
public interface ADBannerCallback extends BaseADCallback {

    /**
     * 加载成功回调。
     *
     * @param entry  广告实体，用于回收
     * @param width  渲染宽度
     * @param height 渲染高度
     */
    void onSuccess(ADEntry entry, int width, int height);

    /**
     * 加载失败回调。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
