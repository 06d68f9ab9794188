package com.norrovex.adbase.util;

import android.util.Log;

/**
 * The SDK's log, written only while the toggle is on (the builder's debug flag).
 */
public class ADLog {
    private static final String TAG = "STARRY-AD";
    private static boolean logToggle;

    public static void setLogToggle(boolean toggle) {
        logToggle = toggle;
    }

    public static void v(String msg) {
        if (logToggle) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (logToggle) Log.d(TAG, msg);
    }

    public static void w(String msg) {
        if (logToggle) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (logToggle) Log.e(TAG, msg);
    }
}
