package com.norrovex.adbase.callback;

/**
 * Splash result callback; onSuccess comes when the splash ends.
 */
public interface ADSplashCallback extends BaseADCallback {

    /**
     * 开屏结束回调。
     */
    void onSuccess();

    /**
     * 加载失败回调。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
