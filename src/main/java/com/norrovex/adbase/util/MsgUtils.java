package com.norrovex.adbase.util;

public class MsgUtils {

    /**
     * The error's type and message; the cause of a reflective call may be null.
     */
    public static String getError(Throwable throwable) {
        return throwable == null ? "unknown error" : throwable.toString();
    }
}
