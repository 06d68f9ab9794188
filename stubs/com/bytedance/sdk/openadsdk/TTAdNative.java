/*
 * Stand-in for the CSJ ad SDK's loader (see TTAdSdk). Each load is answered later on the main
 * thread with placeholder ads: solid views of the requested size, one colour a kind.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each load with placeholder views made on the device, where the real SDK's loader fetches
 * ads over the network. The only checks are whether init has run and whether the code id is set.
 * Every result, including errors, reaches the listener through a post to the main thread.
 */
public class TTAdNative {
    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_NO_CODE_ID = 4001;
    static final int ERROR_RENDER = 4002;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    interface AdListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends AdListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends AdListener {
        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface RewardVideoAdListener extends AdListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends AdListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot, Color.rgb(0x2e, 0x7d, 0x32))));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(expressAds(slot, Color.rgb(0x6a, 0x1b, 0x9a))));
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(placeholder(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Color.rgb(0xef, 0x6c, 0x00)))));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // The cached callback is posted straight after the load with nothing downloaded, while
            // the real SDK calls it once the video file is stored.
            main().post(listener::onRewardVideoCached);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            main().post(listener::onFullScreenVideoCached);
        });
    }

    /**
     * Refuses a load before init or without a code id; either answer comes later on the main
     * thread.
     */
    private void answer(AdSlot slot, AdListener listener, Runnable load) {
        boolean initialized = TTAdSdk.initialized;
        main().post(() -> {
            if (!initialized) {
                listener.onError(ERROR_NOT_INIT, "sdk is not initialised");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                load.run();
            }
        });
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot, int color) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            View view = placeholder((int) slot.expressWidth, (int) slot.expressHeight, color);
            ads.add(new TTNativeExpressAd(view, slot.expressWidth, slot.expressHeight));
        }
        return ads;
    }

    private View placeholder(int width, int height, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
