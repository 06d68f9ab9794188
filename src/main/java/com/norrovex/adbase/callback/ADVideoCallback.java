package com.norrovex.adbase.callback;

/**
 * Video result callback; VideoADCallbackImpl reports a view only when isEnd is true.
 */
public interface ADVideoCallback extends BaseADCallback{

    /**
     * 视频回调。
     */
    void onSuccess(boolean isEnd);

    /**
     * 加载失败回调。
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
