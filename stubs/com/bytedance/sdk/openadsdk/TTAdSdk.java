/*
 * Stand-in for the CSJ (Pangle) ad SDK, which can't be had here. It serves placeholder ads: each
 * load is answered later on the main thread, and a load before init or with an empty code id is
 * refused. Only the members the CSJ adapter calls are here.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static boolean initialized;

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }

        public String getSDKVersion() {
            return "stand-in";
        }
    }
}
