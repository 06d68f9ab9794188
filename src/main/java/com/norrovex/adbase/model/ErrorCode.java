package com.norrovex.adbase.model;

/**
 * 广告 SDK 自身的错误码
 */
public final class ErrorCode {
    public static final int CODE_PARAMS_NULL = 10001;   // 参数为空
    public static final int CODE_AD_NULL = 10002;       // 广告为空
    public static final int CODE_TIMEOUT = 10003;       // 请求超时

    private ErrorCode() {
    }
}
